package unnamed;

import java.util.Vector;

/**
 * special case mail box showing all mail boxes with un read messages
 * populated in style of MessageBox
 */
public final class MailBoxes extends BaseView
        implements MailboxListener, ItemListener, ActionListener {

    /** title for this page */
    private String title = "";

    /** resource path of this page */
    private String folderPath = "rss/";

    /** store to provide msgBox */
    private MailboxStore store = null;

    /** list of items which created for this page */
    private Vector entries = null;

    /** page showing changed boxes and its change count */
    private ListPage listView = null;

    /** commands for menu items */
    private static final String[]
        commands = new String[] { "refresh" };

    /** singleton instance MailBoxes */
    private static MailBoxes instance = null;

    /**
     * @return title string representing this page
     */
    public final String getTitle() {
        return title;
    }

    /** singleton .ctor */
    private MailBoxes(MailboxStore st) {
        entries = new Vector();
        store = st;
        // Registration makes store changes arrive in onChanged.
        store.addListener(this);
        reset();
    }

    /**
     * get singleton instance
     */
    public static MailBoxes getInstance() {
        if (instance == null) {
            instance = new MailBoxes(MailboxStore.getAltInstance());
        }
        return instance;
    }

    /**
     * Title representing this page
     */
    public final void setTitle(String title) {
        this.title = title;
    }

    /** reset */
    private void reset() {
        entries.removeAllElements();
    }

    /**
     * create screen and display
     */
    protected final void buildScreen(Pane parent) {
        System.err.println("************* Show mail boxes ...");

        //build a new list view
        listView = new ListPage(title);

        //remove menu items of the screen which carry these commands
        for (int i=0; i< commands.length; i++) {
            // Removes the first command per name, case-insensitively, so the list page's own
            // commands are not duplicated on the screen.
            for (int itemIndex=0; itemIndex<parent.getCommandCount(); itemIndex++) {
                Command item = parent.getCommand(itemIndex);
                if (item.getName().equalsIgnoreCase(commands[i])) {
                    parent.removeCommand(item);
                    break;
                }
            }
        }

        //add commands also to list
        listView.labels = commands;
        listView.handler = this;

        //get boxes and update info
        Object[] boxes = store.getSysEntries();
        // Entries are cleared before the rebuild because each row id below is an index into
        // entries.
        reset();

        // Sized for every box, so null boxes leave null entries at the end of infos.
        ListEntry[] infos = new ListEntry[boxes.length];
        int count = 0;
        for (int i=0; boxes != null && i<boxes.length; i++) {
            if (boxes[i] != null) {
                SysEntry row = (SysEntry)boxes[i];
                String box = row.getName();

                //create a box
                MailboxView msgBox = new MailboxView(box, row, store);
                // Only the singleton's boxes get full text disabled.
                if (this == instance) {
                    msgBox.disableFullText(); //sync entries
                }
                entries.addElement(msgBox);

                // update row title
                infos[count] =
                    new ListEntry(box, null, "(" +
                            msgBox.getItemCount() + ")", null, count);
                count ++;
            }
        }
        listView.model.addItems(infos);

        //now show which has new msgs as listview
        listView.setDisplay(parent);
        listView.buildScreen(parent);

        showNextAnnouncement();
        //no boxes yet, get them
        if (listView.model.getCount() == 0) {
            refreshBoxes();
        }
    }

    /**
     * @return command for this page
     */
    public final String getKind() {
        return "mbox";
    }

    /**
     * Release this screen, form is reused
     */
    public final void release() {
        if (listView != null) {
            if (listView.view != null) {
                // Resets the selection so the next build starts at the top.
                listView.view.setSelectedIndex(0);
            }
            listView = null;
        }
        // Any exception from clearing the form is ignored so release always completes.
        try {
            form.removeAll();
            form.removeAllCommands();
        } catch (Exception e) {};
    }

    /**
     * sync boxes, or fetch them for the singleton
     */
    private void refreshBoxes() {
        if (this != instance) { //sync
            Object[] boxes = store.getSysEntries();

            for (int indexSync=0;
                    boxes != null && indexSync<boxes.length;
                        indexSync++) {

                if (boxes[indexSync] != null) {
                    SysEntry row = (SysEntry)boxes[indexSync];
                    // Each non-null box fetches its own capsule; null boxes are skipped.
                    MailboxView.fetchCapsule(row, store);
                }
            }
        } else { //fetch

            //post fetch request
            ApiClient.getInstance().fetchWithDialog(
                    ApiClient.getInstance().newRequest(folderPath, null), "loading...");
        }
    }

   /**
     * Handle menuCommands, context menu is not yet handled for list.
     *
     * @return taking care of events itself
     */
    public final boolean handle(ListEntry item, String c) {

        //find if this is global command
        int index = -1;
        // Matching is case-insensitive. The position in commands selects the action, and 0 is
        // refresh.
        for (int i=0; c != null && i<commands.length; i++) {
            if (c.equalsIgnoreCase(commands[i])) {
                index = i;
                break;
            }
        }

        //dispatch item specific command to item
        //and global item to self
        if (index == -1) {
            //handle item click if selection
            if ((item != null) && (item.getId() < entries.size())) {
                MailboxView msgBox =
                    (MailboxView)entries.elementAt((int) item.getId());
                if (msgBox != null) {
                    msgBox.showWithBack(null, this);
                    return true;
                }
            }
        } else if (index == 0) {
            refreshBoxes();
            return true;
        }
        return false;
    }

    /**
     * store data changed: positive types update the rows,
     * others rebuild the screen
     * @param type indicates type of notification
     */
    public final void onChanged(int type) {
        System.err.println("-[MessageBox]-------- data changed --------");

        //no need for any processing
        if (listView == null) {
            return;
        }

        // A positive type with an unchanged box count updates the rows in place. Anything else
        // rebuilds the whole screen.
        if (type > 0 && store.getSysEntries().length == entries.size()) {
            System.err.println("************* update mail boxes ...");

            // update mail boxes
            ItemList nl = listView.model;

            Object[] boxes = store.getSysEntries();
            // Counts only non-null boxes, matching the ids and entry positions assigned in
            // buildScreen.
            int countNl = 0;

            for (int index=0;
                    boxes != null && index<boxes.length; index++) {

                //get mail box row
                if (boxes[index] != null) {
                    SysEntry row = (SysEntry)boxes[index];
                    String box = row.getName();

                    // update row title
                    ListEntry item =
                        new ListEntry(box, null, "(" +
                                store.findMessages(box).length + ")", null, countNl);
                    // Fires a change only when the entry is found by name and differs from the new
                    // one.
                    nl.replaceItem(box, item);

                    //update object
                    MailboxView msgBox =
                        (MailboxView)entries.elementAt(countNl);
                    msgBox.setCapsuleSpec(row);
                    countNl ++;
                }
            }
            return;
        }
        // Release first, so the rebuild does not stack onto the old form contents and commands.
        release();
        buildScreen(form);
    }
}
