/*
 * A checked exception that carries only a message, so callers must catch or declare it.
 */
package portal.common.exception;

/**
 * 포털 서비스 처리 중 잘못된 접근이나 입력을 알리는 예외.
 */
public class PortalServiceException extends Exception {

	public PortalServiceException(String msg) {
		super(msg);
	}
}
