/*
 * Exercises the upload helpers MbUpload, MbUploadForSpring and MbUploadForStruts against one
 * hand-built multipart body, writing under target/upload. Each follows the same order: set up with
 * the request, setRepositoryPath and optional limits, init to parse, then upload, which saves
 * files and returns FileInfoVO records. After that the form's plain fields can be read or bound
 * onto a bean. The tests check refusals at init, IOException when a file cannot be written,
 * PortalServiceException for server scripts and for extensions outside a per-field grant list, and
 * how save names are chosen.
 */
package portal.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;
import org.apache.struts2.ServletActionContext;
import org.apache.struts2.dispatcher.multipart.JakartaMultiPartRequest;
import org.apache.struts2.dispatcher.multipart.MultiPartRequestWrapper;
import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.multipart.MultipartFile;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.LocaleProvider;

import portal.common.exception.PortalServiceException;
import portal.common.model.FileInfoVO;
import portal.common.security.seed.SeedUtil;

public class UploadTest {

	/** a multipart/form-data POST with the fields title, age, h-name (encrypted), tag (twice) and one file */
	static MockHttpServletRequest multipart(String fileName) throws Exception {
		// Parts are separated by "--XyZ" with CRLF line ends, and the body closes with "--XyZ--".
		// The file name carries a Windows path, which must be reduced to its last segment, as the
		// "a0.txt" and "a.txt" names below show.
		String body = "--XyZ\r\nContent-Disposition: form-data; name=\"title\"\r\n\r\n공지 제목\r\n"
				+ "--XyZ\r\nContent-Disposition: form-data; name=\"age\"\r\n\r\n30\r\n"
				+ "--XyZ\r\nContent-Disposition: form-data; name=\"h-name\"\r\n\r\n" + SeedUtil.encryptStr("홍길동") + "\r\n"
				+ "--XyZ\r\nContent-Disposition: form-data; name=\"tag\"\r\n\r\na\r\n"
				+ "--XyZ\r\nContent-Disposition: form-data; name=\"tag\"\r\n\r\nb\r\n"
				+ "--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"C:\\docs\\" + fileName + "\"\r\n"
				+ "Content-Type: text/plain\r\n\r\nhello\r\n--XyZ--\r\n";
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/upload.do");
		request.setContentType("multipart/form-data; boundary=XyZ");
		// Encoded as UTF-8, so the Hangul title and the decrypted name must read back as the same
		// text.
		request.setContent(body.getBytes("UTF-8"));
		return request;
	}

	static File folder(String name) throws Exception {
		File dir = new File("target/upload", name);
		// Clears what an earlier run left, so the only name clashes are with files the test writes
		// itself; the folder is not recreated here.
		FileUtils.deleteDirectory(dir);
		return dir;
	}

	@After
	public void tearDown() {
		ActionContext.setContext(null);
		RequestContextHolder.resetRequestAttributes();
	}

	@Test
	public void uploadHelperChecksStoresAndReadsFields() throws Exception {
		// A POST that is not multipart is refused at init, and so is a multipart one with no
		// repository path set.
		assertInitRefused(new MbUpload(new MockHttpServletRequest("POST", "/upload.do")));
		assertInitRefused(new MbUpload(multipart("a.txt")));

		File dir = folder("struts1");
		dir.mkdirs();
		// With an "a.txt" already present, the new file must be stored as "a0.txt" and the old
		// content left untouched; both name and save name report the new name.
		FileUtils.writeStringToFile(new File(dir, "a.txt"), "older");
		MbUpload tooLarge = new MbUpload(multipart("a.txt"));
		tooLarge.setRepositoryPath(dir.getPath());
		// The body is far longer than 10 bytes, so init must fail before anything is stored.
		tooLarge.setSizeMax(10);
		assertInitRefused(tooLarge);
		assertWriteFails(new MbUpload(multipart("a.txt")), dir);
		MbUpload upload = new MbUpload(multipart("a.txt"));
		upload.setRepositoryPath(dir.getPath());
		upload.init();
		// Without a field name, upload returns every file part, here just one.
		List<FileInfoVO> files = upload.upload();
		assertEquals(1, files.size());
		FileInfoVO info = files.get(0);
		assertEquals("file", info.getFieldName());
		assertEquals("a0.txt", info.getName());
		assertEquals("a0.txt", info.getSaveName());
		assertEquals("txt", info.getExt());
		// The size counts only the part's content, the 5 bytes of "hello".
		assertEquals(5, info.getSize());
		assertEquals("text/plain", info.getMimeType());
		assertEquals("hello", FileUtils.readFileToString(new File(dir, "a0.txt")));
		assertEquals("older", FileUtils.readFileToString(new File(dir, "a.txt")));
		assertEquals("공지 제목", upload.getParameter("title"));
		assertArrayEquals(new String[] { "a", "b" }, upload.getParameterValues("tag"));
		assertFormBound(upload);

		// A ".jsp" name is refused even with no grant list. With a grant list, only the listed
		// extensions pass for that field, so "txt" is refused for "file".
		assertUploadRefused(new MbUpload(multipart("shell.jsp")), dir, null);
		HashMap<String, String> grant = new HashMap<String, String>();
		grant.put("file", "gif,jpg");
		assertUploadRefused(new MbUpload(multipart("a.txt")), dir, grant);
	}

	/** the form's plain and "h-" fields are bound onto a bean, the latter decrypted */
	private void assertFormBound(UploadHelper upload) throws Exception {
		// RequestHelperTest's Member serves as the bean: "h-name" must reach setName decrypted and
		// "age" the int setter, while "title" and "tag" have no setter.
		RequestHelperTest.Member member = new RequestHelperTest.Member();
		upload.getParamDecodeAll(member);
		assertEquals(30, member.age);
		assertEquals("홍길동", member.name);
	}

	/**
	 * Catches any Exception, so it also passes when a helper refuses at init with something other
	 * than PortalServiceException.
	 */
	private void assertInitRefused(UploadHelper upload) {
		try {
			upload.init();
			fail("init passed");
		} catch (Exception e) {
			// expected
		}
	}

	/** the repository path lies under a plain file, so the file cannot be stored */
	private void assertWriteFails(UploadHelper upload, File dir) throws Exception {
		// "a.txt" is a file written earlier in dir, so no folder can be created beneath it, and
		// upload must throw IOException rather than return a record for an unsaved file.
		upload.setRepositoryPath(new File(dir, "a.txt/sub").getPath());
		upload.init();
		try {
			upload.upload("file");
			fail("unsaved file reported as stored");
		} catch (IOException e) {
			// expected
		}
	}

	private void assertUploadRefused(MbUpload upload, File dir, HashMap<String, String> grant) throws Exception {
		upload.setRepositoryPath(dir.getPath());
		if (grant != null) {
			upload.setGrantExtMap(grant);
		}
		upload.init();
		try {
			upload.upload("file");
			fail("upload passed");
		} catch (PortalServiceException e) {
			// expected
		}
	}

	@Test
	public void springUpload() throws Exception {
		// as Spring's DispatcherServlet binds the request to the thread
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(multipart("a.txt")));
		File dir = folder("spring");
		MbUploadForSpring upload = new MbUploadForSpring();
		upload.setRepositoryPath(dir.getPath());
		upload.init();
		// The folder was deleted and not recreated, yet the file is stored there; with no clash
		// the original name is kept.
		assertEquals("a.txt", upload.upload("file").get(0).getSaveName());
		assertEquals("공지 제목", upload.getParameter("title"));
		assertFormBound(upload);
		assertWriteFails(new MbUploadForSpring(), dir);
		MbUploadForSpring tooLarge = new MbUploadForSpring();
		tooLarge.setRepositoryPath(dir.getPath());
		tooLarge.setSizeMax(10);
		assertInitRefused(tooLarge);

		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
		MultipartFile photo = new MockMultipartFile("photo", "my.photo.png", "image/png", png.toByteArray());
		// Files given as MultipartFile get a generated save name of 14 digits, 36 hex digits and
		// dashes, and the extension after the last dot. getName keeps the original "my.photo.png".
		FileInfoVO info = upload.upload(new MultipartFile[] { photo }, "photo").get(0);
		assertTrue(info.getSaveName().matches("\\d{14}[0-9a-f-]{36}\\.png"));
		assertEquals("my.photo.png", info.getName());
		assertEquals(png.size(), info.getSize());
		// The stored size must equal the bytes given, both in the record and on disk.
		assertEquals(png.size(), new File(dir, info.getSaveName()).length());
		assertEquals("png", info.getExt());
		assertEquals("image/png", info.getMimeType());
		// Shell and JSPX names are refused even for a field with no grant list and with no content
		// type.
		for (String name : new String[] { "run.sh", "page.jspx" }) {
			try {
				upload.upload(new MultipartFile[] { new MockMultipartFile("photo", name, null, new byte[1]) }, "photo");
				fail("server script stored: " + name);
			} catch (PortalServiceException e) {
				// expected
			}
		}
	}

	@Test
	public void struts2Upload() throws Exception {
		File dir = folder("struts2");
		// Struts 2 parses the body itself and saves the file part in a temporary folder before
		// MbUploadForStruts stores it in dir.
		MultiPartRequestWrapper wrapper = struts2Request();
		// as Struts 2 sets them for the running action
		ActionContext.setContext(new ActionContext(new HashMap<String, Object>()));
		ServletActionContext.setRequest(wrapper);

		MbUploadForStruts upload = new MbUploadForStruts(wrapper);
		upload.setRepositoryPath(dir.getPath());
		upload.init();
		FileInfoVO info = upload.upload("file").get(0);
		assertEquals("a.txt", info.getSaveName());
		assertEquals(5, info.getSize());
		assertEquals("hello", FileUtils.readFileToString(new File(dir, "a.txt")));
		assertEquals("공지 제목", upload.getParameter("title"));
		assertArrayEquals(new String[] { "a", "b" }, upload.getParameterValues("tag"));
		// A fresh wrapper is needed because this helper takes its request in the constructor.
		assertWriteFails(new MbUploadForStruts(struts2Request()), dir);
	}

	/** the multipart form as Struts 2 wraps it, its file saved under a temporary folder */
	private MultiPartRequestWrapper struts2Request() throws Exception {
		File tmp = new File("target/upload/struts2-tmp");
		tmp.mkdirs();
		JakartaMultiPartRequest multi = new JakartaMultiPartRequest();
		// 2097152 bytes (2 MiB) is far above this body's size, so the parse never hits the limit.
		multi.setMaxSize("2097152");
		MockHttpServletRequest request = multipart("a.txt");
		// Struts 2's Dispatcher sets struts.i18n.encoding on the request before it wraps it
		request.setCharacterEncoding("UTF-8");
		return new MultiPartRequestWrapper(multi, request, tmp.getPath(), new LocaleProvider() {
			public Locale getLocale() {
				return Locale.KOREA;
			}
		});
	}
}
