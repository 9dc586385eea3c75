/*
 * Declares two checks with no result, isLogin and hasAuthor, which signal failure by throwing.
 */
package portal.common.test;

public interface PortalAuthorInterface {
	public void isLogin() throws Exception ;
	public void hasAuthor() throws Exception ;
}
