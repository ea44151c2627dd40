/*
 * Shows a titled, full-width list of entries and turns a selection into an action. buildScreen
 * sets up the list view and installs either one Select command or one ItemCommand per label.
 * onCommand, the commands and select all end in loadItem. loadItem either hands the selected entry
 * and command to a registered ItemListener, or fetches "<id>/<cmd>" from the list's type endpoint.
 */
package unnamed;

public final class ListPage extends BaseView implements ActionListener {

    private String title = null;

	ItemList model = new ItemList();
	String[] labels = null;

	String type = null;
    ArrowPart view = null;
	private int selected;

	/**
	 * When set, it takes over from the network request in loadItem.
	 */
	ItemListener handler = null;
	boolean pending = false;

    public final String getTitle() {
        return title;
    }

    public ListPage(String title) {
        this.title = title;
    }

    public ListPage(String title, String[] items, String[] cmds, String type) {
        this.title = title;
        this.model.addLabels(items);
        this.labels = cmds;
        this.type = type;
    }

    public ListPage(String title, ListEntry[] items, String[] cmds, String type) {
        this.title = title;
        this.model.addItems(items);
        this.labels = cmds;
        this.type = type;
    }

    protected final void buildScreen(Pane panel) {
        panel.setLayout(new BorderLayout());
        panel.setScrollable(false);

        ListPage that = this;
        Label label;
        (label = new Label(this.title)).setPreferredWidth(panel.getInnerWidth());
        label.getStyle().setFont(getSmallFont());
        panel.setHeader(label);

        FourFieldPanel fp = new FourFieldPanel(this);
		
		TypeAheadList view = new TypeAheadList(that, that.model);
		
        // The selection is reset to the first row each time the screen is built.
        that.selected = 0;
        view.getStyle().setOpacity(100);
        view.setCellRenderer(fp);
        view.setSelectedIndex(that.selected);
		view.setFillWidth(true);
        view.setActionListener(this);

        that.view = view;
		panel.addAt("Center", view);

        
		// With no command labels, a single default Select command triggers a plain selection;
		// otherwise each label becomes a command at position k.
		if (this.labels == null || this.labels.length == 0) {
            panel.setDefaultCommand(new SelectCommand(this, "Select", view));
            return;
        }
		
        for (int k = 0; k < this.labels.length; k++) {
            String label2 = this.labels[k];
            panel.addCommand(new ItemCommand(this, label2, view), k);
        }
    }

    private void loadItem(String cmd, ArrowPart view) {
        ListEntry le = null;
        String ids = "";

        if (view.getSelectedIndex() >= 0 && view.getSelected() != null) {
			Object p = view.getSelected();
            // An id of -1 means the entry's name is used as its identifier. For example, id 42
            // with cmd "edit" gives "42/edit"; with no selection, ids stays "" and the uri is
            // "/edit".
            if ((le = (ListEntry) p).getId() == -1L) {
                ids = le.getName();
            } else {
                ids = Long.toString(le.getId());
            }
        }
		
        // The handler gets a null entry when nothing is selected and a null cmd for a plain
        // selection.
        if (handler != null) {
			handler.handle(le, cmd);
            return;
        }

        String slash = (cmd == null ? "" : (new StringBuffer()).append("/").append(cmd).toString());
        String uri = (new StringBuffer()).append(ids).append(slash).toString();

        Request request = ApiClient.getInstance().newRequest(this.type, uri);
        ApiClient.getInstance().fetchWithDialog(request, "loading...");
    }

    public final String getKind() {
        return "list";
    }

    public final void onCommand(Event ev) {
        String cmd = null;
		
		if(ev.getCommand() != null)
			cmd = ev.getCommand().getName();
		
		// a single command is used for the middle button unless it is a plain refresh/select
		if (cmd == null && labels != null && labels.length == 1) {
			// For example, a single label "Delete" is used as cmd, while a single "Refresh" or
			// "Select" in any case falls back to a plain selection.
			cmd = labels[0];
            if (cmd.equalsIgnoreCase("refresh") || cmd.equalsIgnoreCase("select")) {
                cmd = null;
            }
        }
		
        System.err.println((new StringBuffer()).append("Middle button:").append(cmd).toString());
        ListPage.select(this, cmd, this.view);
    }

	// from ItemCommand and SelectCommand
    static void select(ListPage listpage, String cmd, ArrowPart view) {
        listpage.loadItem(cmd, view);
    }

}
