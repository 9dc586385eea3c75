/*
 * Starts an Apache MINA SSHD server with an SFTP subsystem on the second SFTP_IP address, serving
 * a folder under target as its whole file system. It points user.home at a folder whose
 * known_hosts lists that server's key. SftpUtil must then copy a file under SFTP_ROOT_PATH,
 * SFTP_PATH, FILES and the folder, close every session, and delete the copy. It must report false
 * when the folder name is taken by a plain file or the server is down. The finally block restores
 * user.home and stops the server.
 */
package portal.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.security.KeyPair;
import java.util.Collections;

import org.apache.commons.io.FileUtils;
import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.auth.password.PasswordAuthenticator;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.session.ServerSession;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.Test;

import portal.common.PortalProperty;

public class SftpUtilTest {

	@Test
	public void copiesToTheOtherServersAndDeletes() throws Exception {
		File root = new File("target/sftp/root");
		FileUtils.deleteDirectory(root);
		// The virtual root stands for the server's "/", so the configured root path must exist
		// inside it before any upload.
		new File(root, PortalProperty.get("SFTP_ROOT_PATH")).mkdirs();
		String[] ips = PortalProperty.get("SFTP_IP").split(",");
		int port = Integer.parseInt(PortalProperty.get("SFTP_PORT"));

		SshServer sshd = SshServer.setUpDefaultServer();
		// every address but this machine's (the first) is a sibling server
		sshd.setHost(ips[1]);
		sshd.setPort(port);
		// The host key is generated by the provider; its public half is written into known_hosts
		// below.
		sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
		sshd.setPasswordAuthenticator(new PasswordAuthenticator() {
			public boolean authenticate(String username, String password, ServerSession session) {
				return PortalProperty.get("SFTP_ID").equals(username) && PortalProperty.get("SFTP_PASSWORD").equals(password);
			}
		});
		sshd.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
		// The SFTP user's view is mapped onto root, so remote paths land under target/sftp/root.
		sshd.setFileSystemFactory(new VirtualFileSystemFactory(root.getAbsoluteFile().toPath()));
		sshd.start();

		// SftpUtil checks host keys strictly against user.home/.ssh/known_hosts
		String home = System.getProperty("user.home");
		File sshHome = new File("target/sftp/home");
		// The first loaded key pair is the one the server presents in the handshake.
		KeyPair hostKey = sshd.getKeyPairProvider().loadKeys(null).iterator().next();
		FileUtils.writeStringToFile(new File(sshHome, ".ssh/known_hosts"),
				"[" + ips[1] + "]:" + port + " " + PublicKeyEntry.toString(hostKey.getPublic()) + "\n", "UTF-8");
		// This property is JVM-wide, hence the restore in finally.
		System.setProperty("user.home", sshHome.getAbsolutePath());
		try {
			File file = new File("target/sftp/notice.txt");
			FileUtils.writeStringToFile(file, "공지 첨부", "UTF-8");
			SftpUtil sftp = new SftpUtil();
			// The test relies on the first SFTP_IP entry being this machine, so the copy goes only
			// to the others.
			assertEquals(ServerUtil.getMachineIp(), ips[0]);
			assertTrue(sftp.sftpUpload(file, "board", "saved.txt"));
			// each copy closes its connection
			for (int i = 0; i < 50 && !sshd.getActiveSessions().isEmpty(); i++) {
				Thread.sleep(100);
			}
			assertEquals(0, sshd.getActiveSessions().size());

			File remote = new File(root, PortalProperty.get("SFTP_ROOT_PATH") + PortalProperty.get("SFTP_PATH")
					+ PortalProperty.get("FILES") + "board/saved.txt");
			assertEquals("공지 첨부", FileUtils.readFileToString(remote, "UTF-8"));

			assertTrue(sftp.sftpDelete("board", "saved.txt"));
			assertFalse(remote.exists());

			// a folder name taken by a plain file: the copy fails and says so
			FileUtils.writeStringToFile(new File(remote.getParentFile().getParentFile(), "taken"), "x", "UTF-8");
			assertFalse(sftp.sftpUpload(file, "taken", "saved.txt"));
			// the sibling server is down
			sshd.stop(true);
			assertFalse(sftp.sftpUpload(file, "board", "saved.txt"));
		} finally {
			System.setProperty("user.home", home);
			sshd.stop(true);
		}
	}
}
