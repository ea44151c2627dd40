/*
 * Screen listing one capsule's messages from a MailboxStore, with "refresh" and "delete all" menu
 * actions. buildScreen fills a ListPage from stored messages and fetches from the server when the
 * list is empty. Choosing a message opens a shared HtmlView whose next, previous and delete menu
 * calls back into handle(String, Object). Both handle methods turn action names into indices, with
 * message actions offset by 50, and route them through handleAction. handleAction also records
 * whether the selection is first or last, which trims the message menu.
 */
package unnamed;

import java.util.Vector;

final public class MailboxView extends BaseView implements ValueListener, ItemListener, ActionListener {

	// capsule name
	private String title = "";
	// local store
	private MailboxStore store = null;
	// system message record
	private SysEntry spec = null;
	// list view
	private ListPage view = null;
	// html view
	private HtmlView htmlView = null;
	// full message flag
	private boolean fullText = true;

	// actions

	private static final String[] selectedActions = { "refresh", "delete all" };

	private static final String[] listActions = { "next", "previous", "delete" };

	// state
	private boolean first = true;
	private boolean last = true;
	private boolean allow = true;

	public final String getTitle() {
		return title;
	}

	public MailboxView(String caption, SysEntry sys, MailboxStore local) {
		this.title = caption;
		this.spec = sys;
		this.store = local;
	}

	public final void disableFullText() {
		this.fullText = false;
	}

	protected final void buildScreen(Pane form) {
		System.err.println("**** show mailbox ... ");
		view = new ListPage(title);
		// remove existing action commands
		for (int j = 0; j < selectedActions.length; j++) {
			// Removes one earlier command for each action name so that repeated builds do not
			// duplicate them.
			for (int i = 0; i < form.getCommandCount(); i++) {
				Command cmd = form.getCommand(i);
				if (cmd.getName().equalsIgnoreCase(selectedActions[j])) {
					form.removeCommand(cmd);
					break;
				}
			}
		}
		view.labels = selectedActions;
		view.handler = this;
		view.pending = false;
		view.model.addItems(buildItems());
		view.setDisplay(form);
		view.buildScreen(form);
		showNextAnnouncement();
		// An empty list starts a server fetch at once.
		if (view.model.getCount() == 0) {
			System.err.println("************ Model size:" + view.model.getCount());
			fetchCapsule(this.spec, this.store);
		}
	}

	public final int getItemCount() {
		return store.findMessages(title).length;
	}

	/**
	 * Null messages leave a null entry. Without fullText, entries show the message truncated to
	 * the screen's characters per line.
	 */
	private ListEntry[] buildItems() {
		Object[] messages = store.findMessages(title);
		ListEntry[] items = new ListEntry[messages.length];
		for (int i = 0; i < messages.length; i++) {
			Object object = messages[i];
			if (object == null) {
				continue;
			}
			Message message = (Message) object;
			if (fullText) {
				items[i] = new ListEntry(message.getSender(), message.getPreview(), TextUtil
				        .formatDate(message.getCreated()), null, message.getId());
			} else {
				items[i] = new ListEntry(message.truncate(BaseView.width), null, TextUtil
				        .formatDate(message.getCreated()), null, message.getId());
			}
		}
		return items;
	}

	/**
	 * update spec
	 * 
	 * @param spec
	 */

	public final void setCapsuleSpec(SysEntry spec) {
		this.spec = spec;
		if (form != null && view != null) {
			// The list model is rebuilt only while the form is on screen.
			if (form.isShown()) {
				ItemList model = view.model;
				model.clear();
				model.addItems(buildItems());
				model.fireRangeChanged(2, -1);
			}
		}
	}

	private void deleteAllMessages() {
		Object[] messages = store.findMessages(title);
		for (int i = 0; i < messages.length; i++) {
			Message message = (Message) messages[i];
			if (message != null) {
				store.removeMessage(message.getId());
			}
		}
		store.resetSysEntry(1, null);
	}

	public final String getKind() {
		return "capsule";
	}

	/**
	 * utility function for reuse
	 * 
	 * @param spec
	 * @param store
	 */

	public static void fetchCapsule(SysEntry spec, MailboxStore store) {
		// A flagged spec clears the stored messages first. The request sends since as the spec's
		// stamp and limit as its position.
		if (spec.getFlagged()) {
			// delete all
			Object[] list = store.findMessages(spec.getName());
			store.removeMessages(list);
		}
		Request request = ApiClient.getInstance().newRequest(spec.getPath(), "");
		// apply parameters
		request.params = new WidgetKey[2];
		request.params[0] = new WidgetKey("since", String.valueOf(spec.getStamp()));
		request.params[1] = new WidgetKey("limit", String.valueOf(spec.getPosition()));
		ApiClient.getInstance().fetchWithDialog(request, "fetching ...");
	}

	/**
	 * release view
	 */

	public final void release() {
		// Resets the selection to the top before dropping the ListPage.
		if (view != null) {
			if (view.view != null) {
				view.view.setSelectedIndex(0);
			}
			view = null;
		}
		try {
			form.removeAll();
			form.removeAllCommands();
		} catch (Exception e) {
		}
	}

	/**
	 * handle list and menu actions
	 */
	private boolean handleAction(ListEntry item, int idx) {
		if (view != null) {
			ArrowPart list = view.view;
			if (list != null) {
				// first and last are taken from the current selection before any action runs.
				first = list.getSelectedIndex() == 0;
				last = list.getSelectedIndex() == list.getModel().getCount() - 1;
			}
		}
		if (idx == -1) {
			if (item == null) {
				return false;
			}
			Message message = store.getMessage(item.getId());
			if (message == null) {
				return false;
			}
			String content = message.toHtml();
			String title = message.getPreview();
			if (htmlView == null) {
				htmlView = new HtmlView(title, content, null, null);
				htmlView.setListener(this);
			} else {
				htmlView.setTitle(title);
				htmlView.setContentPath(content);
			}
			HtmlView html = htmlView;
			Vector vec = new Vector();
			// apply options
			for (int i = 0; i < listActions.length; i++) {
				vec.addElement(listActions[i]);
			}
			// Removing from the highest index down keeps earlier indices valid. For a single
			// message with delete allowed, [next, previous, delete] loses previous, then next,
			// leaving [delete].
			if (!allow) {
				vec.removeElementAt(2);
			}
			if (first) {
				vec.removeElementAt(1);
			}
			if (last) {
				vec.removeElementAt(0);
			}
			String buf[] = new String[vec.size()];
			for (int i = 0; i < vec.size(); i++) {
				buf[i] = (String) vec.elementAt(i);
			}
			html.setMenu(buf);
			htmlView.setPayload(item);
			htmlView.showWithBack(null, this);
			return true;
		} else {
			// 0 and 1 are the list menu actions, and 50 to 52 are next, previous and delete from
			// the message view.
			if (idx == 0) {
				// refresh
				fetchCapsule(spec, store);
				return true;
			} else if (idx == 50) {
				// next message
				view.view.setSelectedIndex(view.view.getSelectedIndex() + 1, true);
				item = (ListEntry) view.view.getSelected();
				return handleAction(item, -1);
			} else if (idx == 51) {
				// previous message
				view.view.setSelectedIndex(view.view.getSelectedIndex() - 1, true);
				item = (ListEntry) view.view.getSelected();
				return handleAction(item, -1);
			} else if (idx == 52 && item != null) {
				// delete message
				long id = item.getId();
				// After deleting, the screen is rebuilt so the list drops the message.
				store.removeMessage(id);
				store.resetSysEntry(1, null);
				release();
				buildScreen(form);
				showNextAnnouncement();
				return true;
			} else if (idx == 1 && item != null) {
				// delete all
				boolean rc = Dialog.show("Confirmation", "Are you sure, you want to delete all ?",
				        "Yes", "No");
				if (rc) {
					deleteAllMessages();
					release();
					buildScreen(form);

				}
				return true;
			}
		}
		return false;
	}

	public final boolean handle(ListEntry item, String action) {
		int idx = -1;
		// A null or unknown action keeps -1, which opens the selected message.
		for (int i = 0; action != null && i < selectedActions.length; i++) {
			if (action.equalsIgnoreCase(selectedActions[i])) {
				idx = i;
				break;
			}
		}
		return handleAction(item, idx);
	}

	public final boolean handle(String action, Object item) {
		int idx = -1;
		for (int i = 0; action != null && i < listActions.length; i++) {
			if (action.equalsIgnoreCase(listActions[i])) {
				idx = i;
				break;
			}
		}
		// Unknown actions or a missing item return false without acting.
		if (idx != -1 && item != null) {
			ListEntry rec = (ListEntry) item;
			return handleAction(rec, 50 + idx);

		} else {
			return false;
		}
	}

}
