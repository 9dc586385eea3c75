/*
 * Adds only two constructors to UploadHelperAbstract: an empty one and one that passes the request
 * up.
 */
package portal.common.util;

import javax.servlet.http.HttpServletRequest;

public class MbUpload extends UploadHelperAbstract {

	public MbUpload() {
	}

	public MbUpload(HttpServletRequest request) throws Exception {
		super(request);
	}
}
