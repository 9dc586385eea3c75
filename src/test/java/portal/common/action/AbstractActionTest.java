/*
 * Drives a recording subclass through AbstractAction's public entry points to fix their call
 * order. add and proc run their body hook between init and end. An exception from the body still
 * reaches end and makes add return an empty string. update, remove and list call only init.
 */
package portal.common.action;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AbstractActionTest {

	static class RecordingAction extends AbstractAction {
		StringBuilder calls = new StringBuilder();
		boolean fail;

		public void init() {
			calls.append("init,");
		}

		protected String addBody() throws Exception {
			calls.append("addBody,");
			// One flag makes both hooks fail, so the second action shows that add and proc catch
			// the exception instead of passing it on.
			if (fail) {
				throw new Exception("addBody failed");
			}
			return "success";
		}

		protected void procBody() throws Exception {
			calls.append("procBody,");
			if (fail) {
				throw new Exception("procBody failed");
			}
		}

		public void end() {
			calls.append("end,");
		}
	}

	@Test
	public void sequencesRunInOrderAndSwallowBodyExceptions() {
		RecordingAction action = new RecordingAction();
		assertEquals("success", action.add());
		action.proc();
		assertEquals("init,addBody,end,init,procBody,end,", action.calls.toString());

		RecordingAction failing = new RecordingAction();
		failing.fail = true;
		assertEquals("", failing.add());
		failing.proc();
		assertEquals("init,addBody,end,init,procBody,end,", failing.calls.toString());

		RecordingAction initOnly = new RecordingAction();
		initOnly.update();
		initOnly.remove();
		initOnly.list();
		assertEquals("init,init,init,", initOnly.calls.toString());
	}
}
