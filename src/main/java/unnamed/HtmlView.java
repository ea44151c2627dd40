package unnamed;

public final class HtmlView extends BaseView implements HtmlCallback {

	private static String[] tokens = new String[] { "tam" };

	ValueListener ml = null;

	// title
	private String title = null;
	// request uri for menu commands
	String uri = null;

	// html link menu
	private String[] menu = null;

	// text for loader
	private Label loader;

	// content path
	private String path = null;

	// payload
	Object payload = null;

	// html view
	private HtmlPanel body;

	public HtmlView(String title, String path, String url, String[] menu) {
		setContentPath(path);
		setTitle(title);
		this.uri = url;
		this.menu = menu;
	}

	public HtmlView(String title, String path) {
		this.title = title;
		this.path = path;
	}

	public final void setTitle(String message) {
		title = TextUtil.unescapeHtml(message);
	}

	public final void setContentPath(String path) {
		this.path = "content://" + path;
	}

	protected final void buildScreen(Pane form) {
		System.err.println("Show html form:" + title);
		form.setLayout(new BorderLayout());
		form.setScrollable(false);
		form.setFocusable(false);
		// A new HtmlPanel is built on each call. The callback is set before load so heading and
		// status updates reach the header.
		body = new HtmlPanel(new HtmlRequestHandler());
		body.getStyle().setPadding(0, 0, 3, 3);
		form.addAt("Center", body);
		Label label = new Label("Loading...");
		label.setPreferredWidth(form.getInnerWidth());
		label.getStyle().setFont(BaseView.getSmallFont());
		label.setText(body.getTitle());
		label.setFocusable(false);
		form.setHeader(label);
		this.loader = label;
		if (menu != null) {
			for (int i = 0; i < menu.length; i++) {
				String command = menu[i];
				// Commands are inserted at the menu's own positions, in order.
				form.addCommand(new LinkCommand(this, command), i);
			}
		}
		body.setCallback(this);
		body.load(path);
	}

	public final void setHeading(String title) {
		if (title == null || title.equals("")) {
			// An empty heading falls back to the view title, or "Untitled" when none is set.
			title = this.title == null ? "Untitled" : this.title;
		}
		loader.setText(title);
	}

	public final boolean logLine(String message) {
		System.out.println(message);
		return true;
	}

	/**
	 * shows the loading text when the status is 0
	 */

	public final void statusChanged(int status) {
		if (status == 0)
			loader.setText("Loading...");
	}

	public final String identity(String content) {
		return content;
	}

	public final void setMenu(String[] menu) {
		this.menu = menu;
	}

	public final void setListener(ValueListener listener) {
		this.ml = listener;
	}

	public final void setPayload(Object object) {
		this.payload = object;
	}

	public final String getKind() {
		return "html";
	}

	public final String getTitle() {
		return title;
	}

}
