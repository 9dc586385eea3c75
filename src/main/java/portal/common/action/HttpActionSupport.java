/*
 * Holds the current request and servlet context, which Struts 2 passes in through the two aware
 * interfaces, so subclass actions can read them from the protected fields. Both stay null until
 * their setters have been called.
 */
package portal.common.action;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.util.ServletContextAware;

import com.opensymphony.xwork2.ActionSupport;

/**
 * Struts 2 가 넘겨주는 request 와 ServletContext 를 보관하는 Action 기반 클래스.
 */
public class HttpActionSupport extends ActionSupport implements ServletRequestAware, ServletContextAware {

	protected HttpServletRequest request;
	protected ServletContext context;

	public void setServletRequest(HttpServletRequest request) {
		this.request = request;
	}

	public void setServletContext(ServletContext context) {
		this.context = context;
	}
}
