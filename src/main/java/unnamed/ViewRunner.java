package unnamed;

// shows a view, then the next pending message
final class ViewRunner implements Runnable {

	// view
	private final BaseView view;
	// back command
	private final Command back;
	// back listener
	private final ActionListener backl;

	ViewRunner(BaseView outer, BaseView view, Command back, ActionListener backl) {
		this.view = view;
		this.back = back;
		this.backl = backl;
	}

	/**
	 * Shows the view, then at most one queued notification per run, oldest first.
	 */
	public final void run() {
		view.showWithBack(back, backl);
		if (BaseView.getMessages().size() > 0) {
			String msg = BaseView.getMessages().elementAt(0).toString();
			BaseView.getMessages().removeElementAt(0);
			BaseView.openUrl(view, msg);
		}
	}

}
