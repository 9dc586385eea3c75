/*
 * Checks the Struts 1 BaseAction. findSuccess and findFailure resolve the forwards named success
 * and failure on the mapping. alertMsg wraps the message in a script that shows it and then goes
 * back in history.
 */
package portal.common;

import static org.junit.Assert.assertEquals;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.junit.Test;

public class BaseActionTest {

	@Test
	public void forwardsAndAlertScript() {
		ActionMapping mapping = new ActionMapping();
		mapping.addForwardConfig(new ActionForward("success", "/ok.jsp", false));
		mapping.addForwardConfig(new ActionForward("failure", "/fail.jsp", false));
		BaseAction action = new BaseAction();

		assertEquals("/ok.jsp", action.findSuccess(mapping).getPath());
		assertEquals("/fail.jsp", action.findFailure(mapping).getPath());
		assertEquals("<script type=\"text/javascript\">alert('저장되었습니다.');history.back();</script>",
				action.alertMsg("저장되었습니다."));
	}
}
