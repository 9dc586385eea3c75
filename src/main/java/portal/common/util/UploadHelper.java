/*
 * Describes a multipart upload handler: configure it with the setters, call init, then save files
 * with upload and read form fields with the parameter getters.
 */
package portal.common.util;

import java.util.List;

import portal.common.model.FileInfoVO;

public interface UploadHelper {

	void init() throws Exception;

	List<FileInfoVO> upload()  throws Exception;

	List<FileInfoVO> upload(String parameterNm)  throws Exception;

	public void setEncodingType(String encodingType);

	public void setRepositoryPath(String repositoryPath);

	public void setSizeMax(long sizeMax);

	public void setThreshold(int sizeThreshold);

	public boolean isOverwriteFile() ;

	public void setOverwriteFile(boolean overwriteFile) ;

	String getParameter(String name) ;

	String[] getParameterValues(String name) throws Exception;

	/**
	 * Fills obj's setters from request parameters by reflection.
	 */
	void getParameterAll(Object obj) throws Exception;

	void getParamDecodeAll(Object obj) throws Exception;

}
