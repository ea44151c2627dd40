/*
 * Shared base for screens that turns a server response into a view or a store update, builds each
 * view's form with a back command, and applies themes and fonts. openView chooses a branch by a
 * type string. The list and page branches build a view and post it to the Animator inside a
 * ViewRunner. "capsule", "mbox" and "user" fill the mailbox or user stores, and unrecognised types
 * go to the callback listener. Static fields hold state that all views share: the back command and
 * listener, the current panel, theme resources, queued notification texts and a rotating
 * announcement list. init sets the callback, the theme resources and the characters-per-line width
 * that later calls read.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Font;

public abstract class BaseView implements ViewListener, ActionListener, ReadListener {

	// main form
	protected Pane				form = null;

	// back command and listener
	private static Command back_m = null;
	/**
	 * Back command and listener kept from the last showWithBack call that supplied both; later
	 * views that pass nulls reuse them.
	 */
	private static ActionListener back_l = null;
	private static Command default_back_m = null;
	private static ActionListener default_back_l = null;
	/**
	 * Set by setCurrentPanel. Only this view shows announcements, and applyTheme refreshes its
	 * form.
	 */
	private static BaseView current_view = null;
	private static IconMenu left_panel;

	// callback listener
	private static ViewListener callback = null;

	// resource data
	private static ThemeResources res = null;

	// pending notification messages
	private static Vector msgs = new Vector();
	/**
	 * Announcement texts from the last response with a non-empty "announce" list; serviceIdx is
	 * the next one to show and wraps to 0.
	 */
	private static String[] services = null;
	private static int serviceIdx = 0;

	// fonts
	private static Font f_small = Font.getDefaultFont();
	private static Font f_large = Font.getDefaultFont();

	protected static boolean s_loading = false;

	// characters per line
	protected static int width = 30;

	// default commands
	protected final static Command backCommand = new Command("Back", 1);

	/**
	 * Queues a translated, non-blank "notify" text for ViewRunner to show after the next view. The
	 * announcement list is replaced only when "announce" has entries, so an empty list keeps the
	 * old one. Any exception is logged and returns false.
	 */
	public final boolean applyNotifyParams(ResponseData view) {
		try {
			String notify = translate(view.getString("notify"));
			String[] msgList = view.getValues("announce");
			if (notify != null && notify.trim().length() > 0) {
				msgs.addElement(notify);
			}
			if (msgList != null && msgList.length > 0) {
				services = msgList;
			}
		} catch (Exception e) {
			System.err.println("BaseView Exception:" + e.getMessage());
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Matches the type case-insensitively. Returns false only when an exception is thrown,
	 * including a non-numeric id in any row; an unrecognised type with no callback still returns
	 * true and shows nothing.
	 */
	public final boolean openView(String type, ResponseData view) {
		try {
			String rawTitle = view.getString("title");
			String title = translate(rawTitle);
			String uri = view.getString("uri");
			String[] menu = view.getValues("menu");
			BaseView run = null;
			// Runs for every type, even those later handed to the callback.
			applyNotifyParams(view);
			if (type.equalsIgnoreCase("html")) {
				String result = view.getString("result");
				run = new HtmlView(title, result, uri, menu);
			} else if (type.equalsIgnoreCase("list")) {
				String[] items = view.getValues("result");
				run = new ListPage(title, items, menu, uri);
			} else if (type.equalsIgnoreCase("listid")) {
				// Each row is read from indexed keys such as "result[0].id", and the id must parse
				// as a long.
				int cnt = view.getLength("result");
				ListEntry[] items = new ListEntry[cnt];
				for (int i = 0; i < cnt; i++) {
					 String id = view.getString("result[" + i + "].id");
					 String name = view.getString("result[" + i + "].name");
					 String desc = view.getString("result[" + i + "].desc");
					 String date = view.getString("result[" + i + "].dateStr");
					 items[i] = new ListEntry(name, desc, date, null, Long.parseLong(id));
				}
				run = new ListPage(title, items, menu, uri);
			} else if (type.equalsIgnoreCase("table")) {
				String[] items = view.getValues("result");
				run = new TablePage(title, items, menu, uri);
			} else if (type.equalsIgnoreCase("capsule")) {
				// Capsule specs are registered by name in the alternate mailbox store; no view is
				// posted for this type.
				MailboxStore mailbox = MailboxStore.getAltInstance();
				int cnt = view.getLength("result");
				for (int i = 0; i < cnt; i++) {
					String name = view.getString("result[" + i + "].key");
					String url = view.getString("result[" + i + "].uri");
					int pos = view.getInt("result[" + i + "].limit");
					String[] nitems = view.getValues("result[" + i + "].menu");
					boolean flag = view.getBoolean("result[" + i + "].full");
					SysEntry entry = new SysEntry(name, url, pos, nitems, flag);
					mailbox.putSysEntryIfAbsent(entry.getName(), entry);
				}
				mailbox.resetSysEntry(0, null);
			} else if (type.equalsIgnoreCase("mbox")) {
				int cnt = view.getLength("result");
				String name = view.getString("name");
				MailboxStore mailbox = null;
				boolean html = false;
				// The "rss" mailbox uses the alternate store and keeps its HTML; every other
				// mailbox has subject, body and sender HTML-escaped.
				if (name.equalsIgnoreCase("rss")) {
					mailbox = MailboxStore.getAltInstance();
					html = true;
				} else {
					mailbox = MailboxStore.getInstance();
				}
				for (int i = 0; i < cnt; i++) {
					String subj = view.getString("result[" + i + "].title");
					String body = view.getString("result[" + i + "].text");
					String uname = view.getString("result[" + i + "].sender.username");
					String create = view.getString("result[" + i + "].sent");
					String id = view.getString("result[" + i + "].id");
					if (!html) {
						subj = TextUtil.escapeHtml(subj);
						body = TextUtil.escapeHtml(body);
						uname = TextUtil.escapeHtml(uname);
					}
					Message message = new Message(uname, "blog", subj, body);
					message.setId(Long.parseLong(id));
					// Any malformed or missing sent time is swallowed by the empty catch, so
					// setCreated is simply not called for that message.
					try {
						// parse "yyyy-mm-dd hh:mm:ss[.fffffffff]"
						int nanos = 0;
						String formatError = "Timestamp format must be yyyy-mm-dd hh:mm:ss.fffffffff";
						String zeros = "000000000";
						if (create == null) {
							throw new IllegalArgumentException("null string");
						}
						String stamp = create.trim();
						int space = stamp.indexOf(' ');
						if (space <= 0) {
							throw new IllegalArgumentException(formatError);
						}
						String datePart = stamp.substring(0, space);
						String timePart = stamp.substring(space + 1);
						int dash1 = datePart.indexOf('-');
						int dash2 = datePart.indexOf('-', dash1 + 1);
						if (timePart == null) {
							throw new IllegalArgumentException(formatError);
						}
						int colon1 = timePart.indexOf(':');
						int colon2 = timePart.indexOf(':', colon1 + 1);
						int dot = timePart.indexOf('.', colon2 + 1);
						// Needs two dashes and at least one character after the second. The
						// non-short-circuit & gives the same result as && here.
						if (!(dash1 > 0 & dash2 > 0 & dash2 < datePart.length() - 1)) {
							throw new IllegalArgumentException(formatError);
						}
						int year = Integer.parseInt(datePart.substring(0, dash1));
						// The month becomes zero-based: "03" gives 2.
						int month = Integer.parseInt(datePart.substring(dash1 + 1, dash2)) - 1;
						int day = Integer.parseInt(datePart.substring(dash2 + 1));
						if (!(colon1 > 0 & colon2 > 0 & colon2 < timePart.length() - 1)) {
							throw new IllegalArgumentException();
						}
						int hour = Integer.parseInt(timePart.substring(0, colon1));
						int minute = Integer.parseInt(timePart.substring(colon1 + 1, colon2));
						int second;
						// A fraction is read only when a dot follows the seconds with at least one
						// character after it. A trailing dot is rejected below.
						if (dot > 0 & dot < timePart.length() - 1) {
							second = Integer.parseInt(timePart.substring(colon2 + 1, dot));
							String fraction = timePart.substring(dot + 1);
							if (fraction.length() > 9) {
								throw new IllegalArgumentException(formatError);
							}
							if (!Character.isDigit(fraction.charAt(0))) {
								throw new IllegalArgumentException(formatError);
							}
							// Right-pads the fraction to nine digits so it counts nanoseconds: "5"
							// becomes "500000000".
							nanos = Integer.parseInt(fraction + zeros.substring(0, 9 - fraction.length()));
						} else {
							if (dot > 0) {
								throw new IllegalArgumentException(formatError);
							}
							second = Integer.parseInt(timePart.substring(colon2 + 1));
						}
						message.setCreated(new Timestamp(year, month, day, hour, minute, second, nanos).getTime());
					} catch (Exception e) {
					}
					// Messages are tagged and filed under the response title, which groups them by
					// capsule.
					message.setTag(title);
					mailbox.addMessage(message, title);
				}
				mailbox.resetSysEntry(1, title);
			} else if (type.equalsIgnoreCase("user")) {
				int cnt = view.getLength("result");
				UserStore users = UserStore.getInstance();
				// The profile is recorded before its users, and the users are saved before the
				// shared UsersPage is shown.
				users.addProfile(title, uri, cnt, menu);
				for (int i = 0; i < cnt; i++) {
					String name = view.getString("result[" + i + "].username");
					name = TextUtil.escapeHtml(name);
					String id = view.getString("result[" + i + "].id");
					users.addUser(new KeyedRecord(name, Long.parseLong(id),
							title), title);
				}
				UserStore.saveUsers();
				run = UsersPage.getInstance();
			} else if (type.equalsIgnoreCase("form")) {
				run = FormPage.create(title, view.getString("result"), uri.trim()
						.length() == 0 ? null : uri);
			} else if (type.equalsIgnoreCase("info")) {
				// Uses the untranslated title, then navigates back; no view is posted.
				Dialog.show(rawTitle, view.getString("result"), "OK", null);
				Navigator.getInstance().back();
			} else if (type.equalsIgnoreCase("loc")) {
				LocationPage location = new LocationPage(view.getString("result.img"));
				location.load(view.getString("result.place"));
				LocationPage.setImageNames(menu);
				LocationPage.setImageUrl(uri);
				run = location;
			} else if (type.equalsIgnoreCase("icon")) {
				// Clearing the current panel also clears the ApiClient listener through
				// setCurrentPanel.
				run = null;
				setCurrentPanel(null);
			} else if (callback != null) {
				// The callback's answer is returned directly, which skips the posting below.
				return callback.openView(type, view);
			}
			// Posting through the Animator shows the view via ViewRunner, which then shows the
			// first queued notification.
			if (null != run)
				Animator.getInstance().post(new ViewRunner(this, run, null, null));
		} catch (Exception e) {
			System.err.println("BaseView Exception:" + e.getMessage());
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * download map image
	 */
	protected final Bitmap downloadMapImage(String params) {
		// Asks for PNG and returns null on a connection error or any status other than 200,
		// closing the connection in each case.
		HttpConnection conn = null;
		int response = -1;
		try {
			conn = (HttpConnection) Connector.open(params);
			conn.setRequestProperty("Accept", "image/png");
			response = conn.getResponseCode();
		} catch (IOException e) {
			System.err.println("Error downloading map image:" + e.getMessage());
			try {
				if (conn != null) {
					conn.close();
				}
			} catch (IOException e2) {
			}
			return null;
		}
		if (response != HttpConnection.HTTP_OK) {
			System.err.println("HTTP error downloading map image: " + response);
			try {
				conn.close();
			} catch (IOException e) {
			}
			return null;
		}
		Bitmap bmp = null;
		try {
			// The length comes from content-length and is 0 when absent. It goes to
			// ProgressInputStream along with this view as its listener.
			int len = conn.getHeaderFieldInt("content-length", 0);
			ProgressInputStream in = new ProgressInputStream(conn
					.openInputStream(), len, this, null, 512);
			bmp = Bitmap.load(in);
			in.close();
		} catch (IOException e) {
			System.err.println("Failed to create map image :" + e.getMessage());
			// The finally block still closes the connection after this return.
			return null;
		} finally {
			try {
				conn.close();
			} catch (IOException e) {
			}
		}
		return bmp;
	}

	public static String passThrough(String rsrcRequest) {
		return rsrcRequest;
	}

	/**
	 * Each "theme" option switches the theme by index before the callback sees all options. A
	 * non-numeric value throws out of this method.
	 */
	public final boolean applyOptions(String tag, WidgetKey[] options) {
		for (int i = 0; options != null && i < options.length; i++) {
			if (options[i].getKey().equalsIgnoreCase("theme")) {
				applyTheme(Integer.parseInt(options[i].getValue()));
			}
		}
		if (callback != null) {
			return callback.applyOptions(tag, options);
		}
		return true;
	}

	/**
	 * Without a callback the text is returned unchanged.
	 */
	public final String translate(String meta) {
		if (callback != null) {
			return callback.translate(meta);
		} else {
			return meta;
		}
	}

	public final void setDisplay(Pane view) {
		form = view;
	}

	public abstract String getTitle();

	public abstract String getKind();

	public final void showWithBack(Command backCommand, ActionListener backListener) {
		System.gc();
		// Every call builds a new form, so earlier contents are dropped; "icon" views get a
		// WrapperPanel.
		if (getKind() == "icon") {
			form = new WrapperPanel(getTitle());
		} 
		else
			form = new Pane(getTitle());

		// set back command and listener
		if (backCommand != null && backListener != null) {
			// Both values are stored only when both are given. A listener passed alone applies to
			// this form only.
			back_m = backCommand;
			back_l = backListener;
		}
		// Falls back to the stored listener when none is passed.
		ActionListener backl = BaseView.back_l;
		if (backListener != null) {
			backl = backListener;
		}

		// setup form
		form.setBackCommand(back_m);
		form.setCommandListener(backl);
		form.addCommand(back_m);
		System.err.println("Back:" + back_m + "," + backl + " => this:" + this);
		// build view content
		buildScreen(form);
		// show view
		Navigator.getInstance().show(this);
	}

	protected abstract void buildScreen(Pane form);

	/**
	 * Shows the form and then, only for the current panel, passes the next announcement to
	 * onAnnouncement. With three entries the index runs 0, 1, 2, 0.
	 */
	protected final void showNextAnnouncement() {
		form.show();
		if (this == current_view) {
			if (services != null && services.length > 0) {
				if (serviceIdx >= services.length) {
					serviceIdx = 0;
				}
				onAnnouncement(services[serviceIdx++]);
			}
		}
	}

	protected void onAnnouncement(String message) {
		// do nothing
	}

	public static Group buildLayout(String message, Item field, int width) {
		return buildLayout(new Label(message), field, width);
	}

	/**
	 * The label goes west, widened to at least width, and the field fills the centre. A preferred
	 * label width of 40 with width 60 becomes 60.
	 */
	public static Group buildLayout(Label label, Item field, int width) {

		Group container = new Group(new BorderLayout());
		Dimension dim = label.getPreferredSize();
		dim.setWidth(Math.max(dim.getWidth(), width));
		label.setPreferredSize(dim);
		container.addAt("West", label);
		container.addAt("Center", field);
		return container;

	}

	public void release() {
	}

	/**
	 * The panel also becomes the ApiClient's listener.
	 */
	public static void setCurrentPanel(IconMenu view) {
		current_view = view;
		ApiClient.getInstance().setListener(view);
	}

	public static void setMainMenu(IconMenu menu) {
		left_panel = menu;
		setCurrentPanel(menu);
	}

	public static BaseView getCurrentView() {
		return current_view;
	}

	public static Font getSmallFont() {
		return f_small;
	}

	public static Font getLargeFont() {
		return f_large;
	}

	/**
	 * width is the screen width divided by the large font's width of 'W', so 240 / 8 gives 30. If
	 * the resource fails to load, res stays null and applyTheme does nothing. The theme index
	 * comes from the cache under themeKey and defaults to 0.
	 */
	public static void init(ViewListener client, String resource, String themeKey) {
		// init screen dimensions
		int c = f_large.charWidth('W');
		width = Animator.getInstance().getWidth() / c;
		callback = client;
		try {
			res = ThemeResources.open(resource);
		} catch (IOException e) {
			System.err.println("Unable to load resource:" + resource);
			System.err.println("Exception:" + e.getMessage());
		}
		int idx = 0;
		CacheStore cache = CacheStore.getInstance();
		String value = cache.getValue(themeKey);
		if (value != null) {
			idx = Integer.parseInt(value);
		}
		applyTheme(idx);
	}

	/**
	 * idx must be a valid index into the theme names. Refreshes the shown pane and the current
	 * panel's form, and sends the back command to the shown pane when it is not that form.
	 */
	private static void applyTheme(int idx) {
		if (res != null) {
			String themes[] = res.getThemeNames();
			String theme = themes[idx];
			ThemeManager.getInstance().setTheme(res.getTheme(theme));
			Pane current = Animator.getInstance().getCurrent();
			if (current != null) {
				current.refresh();
			}
			if (current_view != null) {
				BaseView view = current_view;
				Pane form = view.form;
				form.refresh();
				if (form != current) {
					Event event = new Event(current);
					current.dispatchCommand(backCommand, event);
				}
			}
		}
	}

	public static String getThemeNames() {
		// Builds a single-quoted list with a trailing comma: themes A and B give "['A','B',]", and
		// no resources give "[]".
		String json = "[";
		if (res != null) {
			String themes[] = res.getThemeNames();
			for (int i = 0; i < themes.length; i++) {
				json += "'" + themes[i] + "'" + ",";
			}
		}
		return json + "]";
	}

	/**
	 * main cmd processing function
	 */

	public void onCommand(Event cevent) {
		// A null command only refreshes the form. Id 1, the id of backCommand, navigates back, and
		// other ids are ignored.
		Command cmd = cevent.getCommand();
		if (cmd == null) {
			form.refresh();
		} else {
			switch (cmd.getId()) {
			case 1:
				Navigator.getInstance().back();
				break;
			}
		}
	}

	/**
	 * listener part
	 */

	public final void onReadStart(int type, int codes) {
		// Logs its first argument as a byte count.
		logLoading(type + " bytes");
	}

	public final void onReadProgress(int amount, int total) {
		logLoading(amount + " bytes");
	}

	private static void logLoading(String msg) {
		System.err.println("Loading: " + msg);
	}

	/**
	 * Shared queue filled by applyNotifyParams; ViewRunner removes and shows its head.
	 */
	static Vector getMessages() {
		return msgs;
	}

	static void openUrl(BaseView view, String url) {
		new FadingBanner(view.form, 8000, url);
	}

}
