package unnamed;

import java.util.Vector;

/**
 * special case mail box showing all mail boxes with un read messages
 * populated in style of MessageBox
 */
public final class MailBoxes extends ad
        implements an, ao, cx {

    /** title for this page */
    private String title = "";

    /** resource path of this page */
    private String folderPath = "rss/";

    /** store to provide msgBox */
    private t store = null;

    /** list of items which created for this page */
    private Vector entries = null;

    /** page showing changed boxes and its change count */
    private av listView = null;

    /** commands for menu items */
    private static final String[]
        commands = new String[] { "refresh" };

    /** singleton instance MailBoxes */
    private static MailBoxes instance = null;

    /**
     * @return title string representing this page
     */
    public final String a() {
        return title;
    }

    /** singleton .ctor */
    private MailBoxes(t st) {
        entries = new Vector();
        store = st;
        store.a(this);
        reset();
    }

    /**
     * get singleton instance
     */
    public static MailBoxes getInstance() {
        if (instance == null) {
            instance = new MailBoxes(t.b());
        }
        return instance;
    }

    /**
     * Title representing this page
     */
    public final void e(String title) {
        this.title = title;
    }

    /** reset */
    private void reset() {
        entries.removeAllElements();
    }

    /**
     * create screen and display
     */
    protected final void a(cb parent) {
        System.err.println("************* Show mail boxes ...");

        //build a new list view
        listView = new av(title);

        //remove menu items of the screen which carry these commands
        for (int i=0; i< commands.length; i++) {
            for (int itemIndex=0; itemIndex<parent.aZ(); itemIndex++) {
                br item = parent.o(itemIndex);
                if (item.b().equalsIgnoreCase(commands[i])) {
                    parent.f(item);
                    break;
                }
            }
        }

        //add commands also to list
        listView.f = commands;
        listView.h_3 = this;

        //get boxes and update info
        Object[] boxes = store.c();
        reset();

        au[] infos = new au[boxes.length];
        int count = 0;
        for (int i=0; boxes != null && i<boxes.length; i++) {
            if (boxes[i] != null) {
                v row = (v)boxes[i];
                String box = row.a();

                //create a box
                ah msgBox = new ah(box, row, store);
                if (this == instance) {
                    msgBox.j(); //sync entries
                }
                entries.addElement(msgBox);

                // update row title
                infos[count] =
                    new au(box, null, "(" +
                            msgBox.k() + ")", null, count);
                count ++;
            }
        }
        listView.e.addItems(infos);

        //now show which has new msgs as listview
        listView.b(parent);
        listView.a(parent);

        c();
        //no boxes yet, get them
        if (listView.e.a() == 0) {
            refreshBoxes();
        }
    }

    /**
     * @return command for this page
     */
    public final String b() {
        return "mbox";
    }

    /**
     * Release this screen, form is reused
     */
    public final void d() {
        if (listView != null) {
            if (listView.g != null) {
                listView.g.d(0);
            }
            listView = null;
        }
        try {
            a.r();
            a.ac();
        } catch (Exception e) {};
    }

    /**
     * sync boxes, or fetch them for the singleton
     */
    private void refreshBoxes() {
        if (this != instance) { //sync
            Object[] boxes = store.c();

            for (int indexSync=0;
                    boxes != null && indexSync<boxes.length;
                        indexSync++) {

                if (boxes[indexSync] != null) {
                    v row = (v)boxes[indexSync];
                    ah.a(row, store);
                }
            }
        } else { //fetch

            //post fetch request
            h.a().a(
                    h.a().a(folderPath, (String) null), "loading...");
        }
    }

   /**
     * Handle menuCommands, context menu is not yet handled for list.
     *
     * @return taking care of events itself
     */
    public final boolean a(au forElement, String c) {

        //find if this is global command
        int index = -1;
        for (int i=0; c != null && i<commands.length; i++) {
            if (c.equalsIgnoreCase(commands[i])) {
                index = i;
                break;
            }
        }

        //dispatch item specific command to item
        //and global item to self
        if (index == -1) {
            au item = forElement;
            //handle item click if selection
            if ((item != null) && (item.e() < entries.size())) {
                ah msgBox =
                    (ah)entries.elementAt((int) item.e());
                if (msgBox != null) {
                    msgBox.a(null, this);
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
    public final void a(int type) {
        System.err.println("-[MessageBox]-------- data changed --------");

        //no need for any processing
        if (listView == null) {
            return;
        }

        if (type > 0) {
            System.err.println("************* update mail boxes ...");

            // update mail boxes
            ItemList nl = listView.e;

            Object[] boxes = store.c();
            int countNl = 0;

            for (int index=0;
                    boxes != null && index<boxes.length; index++) {

                //get mail box row
                if (boxes[index] != null) {
                    v row = (v)boxes[index];
                    String box = row.a();

                    // update row title
                    au item =
                        new au(box, null, "(" +
                                store.a(box).length + ")", null, countNl);
                    nl.replaceItem(box, item);

                    //update object
                    ah msgBox =
                        (ah)entries.elementAt(countNl);
                    msgBox.a(row);
                    countNl ++;
                }
            }
            return;
        }
        d();
        a(a);
    }
}
