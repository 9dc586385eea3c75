/*
 * A plain bean for one uploaded file. Every field has a getter and a setter, and nothing is
 * checked or derived, so the strings stay null and size stays zero until a caller fills them.
 */
package portal.common.model;

/**
 * 업로드된 파일 정보.
 */
public class FileInfoVO {

	private String fieldName;
	private String name;
	private String saveName;
	private String folder;
	private String ext;
	private String mimeType;
	/**
	 * A long, so sizes beyond the int range of about two gigabytes still fit.
	 */
	private long size;

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSaveName() {
		return saveName;
	}

	public void setSaveName(String saveName) {
		this.saveName = saveName;
	}

	public String getFolder() {
		return folder;
	}

	public void setFolder(String folder) {
		this.folder = folder;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}
}
