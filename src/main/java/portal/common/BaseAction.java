/*
 * Gives Struts actions shared helpers: lookups of the "success" and "failure" forwards on the
 * current mapping, and an HTML script snippet that shows a browser alert and then steps back in
 * history. The protected fields give subclasses a place for the request, the response, the chosen
 * forward and query strings.
 */
package portal.common;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class BaseAction extends Action {
    ////////////////////////////////////
    // PROPERTIES                     //
    ////////////////////////////////////
    protected Log log = LogFactory.getLog("BaseAction");
    
    protected ActionForward actionForward = null;
    protected HttpServletRequest request = null;
    protected HttpServletResponse response = null;
    
    protected String queryParam = "";
    protected String htmlQueryParam = "";
    
    ////////////////////////////////////
    // CONSTRUCT                      //
    ////////////////////////////////////
    public BaseAction () {
        super();
    }
    
    ////////////////////////////////////
    // PROTECTED METHODS              //
    ////////////////////////////////////
    
    protected ActionForward findFailure (ActionMapping mapping) {
        // The name must match a forward defined for this mapping in the Struts configuration.
        return mapping.findForward("failure");
    }
    
    protected ActionForward findSuccess (ActionMapping mapping) {
        return mapping.findForward("success");
    }
    
    /**
     * alert 정해진 메시지를 클라이언트 브라우저에 디스플레이
     */
    protected String alertMsg (String msg) {
        // Backslashes are doubled first, so the backslashes added later for quotes and line breaks
        // are not doubled again; e.g. it's becomes it\'s inside the single-quoted alert. A null
        // msg becomes the text null.
        StringBuffer buf = new StringBuffer();
        // 따옴표, 역슬래시, 줄바꿈, "</" 가 스크립트를 깨지 않도록 이스케이프한다.
        msg = String.valueOf(msg).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\r", "\\r").replace("\n", "\\n").replace("</", "<\\/");
        
        buf.append("<script type=\"text/javascript\">");
        buf.append("alert('" + msg + "');");
        // Runs after the alert is closed and returns the browser to the previous page.
        buf.append("history.back();");
        buf.append("</script>");
        
        // The caller must write this string into an HTML response for the script to run.
        return buf.toString();
    }
}
