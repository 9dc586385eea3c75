package portal.common.action;

public abstract class AbstractAction extends BaseAction {
	
	/**
	 * Init Action Body ( Add, Remove, Update, Init )
	 */
	public abstract void init();
	
	/**
	 * Add Action Body.
	 * Init, Add, End Sequence Process 중 Add 부분을 실행.
	 */
	protected abstract String addBody() throws Exception;

	protected abstract void procBody() throws Exception;
	
	
	/**
	 * End Action Body ( Add, Remove, Update, Init )
	 */
	public abstract void end();
	
	/**
	 * Add Action Sequence Process
	 * - Init, Add, End Sequence Process
	 */
	public String add(){
		// end always runs, because any exception from addBody is printed and swallowed. In that
		// case the result stays "".
		init();
		String result = "";
		try {
			result = this.addBody();
		} catch (Exception e) {
			e.printStackTrace();
		}
		end();
		return result;
	}
	
	/**
	 * Update Action Sequence Process
	 * - Init only
	 */
	public void update(){
		// update, remove and list run only init. end is never called for them.
		init();
	}
	
	public void remove(){
		init();
	}
	
	/**
	 * Proc Action Sequence Process
	 * - Init, Proc, End Sequence Process
	 */
	public void proc(){
		// Exceptions from procBody never reach the caller. They are printed, and end still runs.
		init();
		try {
			procBody();
		} catch (Exception e) {
			e.printStackTrace();
		}
		end();
	}
	
	
	
	/**
	 * List Action Sequence Process
	 * - Init only
	 */
	public void list(){
		init();
	}
	
}
