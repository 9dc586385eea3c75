/*
 * Checks a user id with StringUtil.isEmpty and throws an Exception with a message when it reports
 * empty; hasAuthor does nothing.
 */
package portal.common.test;

import portal.common.util.StringUtil;

public class PortalAdminAuthorImpl implements PortalAuthorInterface {
	@Override
	public void isLogin() throws Exception {
		String userId = "";
		
		if (StringUtil.isEmpty(userId)) {
			throw new Exception("로그인이 필요합니다."); 
		}
		
		
	}
	
	
	@Override
	public void hasAuthor() throws Exception {
		
	}

}
