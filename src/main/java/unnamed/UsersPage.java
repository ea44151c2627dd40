package unnamed;

import java.util.Vector;

/**
 * Users screen
 */
public final class UsersPage extends ad implements ao, cx {

    /** title for this page */
    private String title = "";

    /** user store which holds all records */
    private aa userStore = null;

    /** list of items which created for this page */
    private Vector users = null;

    /** page showing users and their entry count */
    private av listView = null;

    /** commands for menu items */
    private static final String[]
        commands = new String[] { "refresh", "search" };

    /** singleton this instance */
    private static UsersPage instance = null;

    /**
     * @return title string representing this page
     */
    public final String a() {
        return title;
    }

    /** Singleton */
    private UsersPage() {
        users = new Vector();
        userStore = aa.a();
        reset();
    }

    /**
     * get singleton instance of self
     */
    public static UsersPage getInstance() {
        if (instance == null) {
            instance = new UsersPage();
        }
        return instance;
    }

    /** reset data for this local */
    private void reset() {
        users.removeAllElements();
    }

    /**
     * create screen and display
     */
    protected final void a(cb parent) {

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

        //read users and default update info
        Object[] profiles = userStore.c();
        reset();

        au[] infos = new au[users.size() + profiles.length];
        int count = 0;
        for (count=0; count<users.size(); count++) {
            // update row title
            bl user = (bl)users.elementAt(count);
            String userName = user.e;
            infos[count] =
                new au(userName, null, "(" +
                        user.f.length + ")", null, count);
        }
        for (int i=0; profiles != null && i<profiles.length; i++) {

            if (profiles[i] != null) {
                v row = (v)profiles[i];
                String uName = row.a();

                //create a user
                Object[] raw = userStore.a(uName);
                bl user = new bl(raw);
                user.a(row.e());
                user.f(row.b());
                user.e(uName);

                // add to list
                users.addElement(user);

                // update row title
                infos[count] =
                    new au(uName, null, "(" +
                            user.f.length + ")", null, count);
                count ++;
            }
        }
        listView.e.addItems(infos);

        //now show users as listview
        listView.b(parent);
        listView.a(parent);
    }

    /**
     * @return command for this page
     */
    public final String b() {
        return "user";
    }

    /**
     * Release this screen, form is reused
     */
    public final void d() {
        if (listView != null) {
            listView.g.d(0);
            listView = null;
        }
        a.r();
        a.ac();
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
            if ((item != null) && (item.e() < users.size())) {
                bl user =
                    (bl)users.elementAt((int) item.e());
                if (user != null) {
                    user.a(null, this);
                    return true;
                }
            }
        } else {

            //search users, the user records based on meta data
            if (index == 1) {
                System.err.println("search command called");
                String meta = //search bar
                        "[{'name':'like', 'type': 'text', 'l':'search', 'lang':'thamizhil','w':20, 'r':1, 'csz':2}," +
                        "{'name':'lbl1', 'type': 'label','l':'enter characters within the profile'}," +
                        "]";
                //show the meta data as a form
                aj restore =
                    aj.a("Search Profiles", meta, "user/search");
                restore.a(null, this);
                return true;
            }

            //refresh all users by fetching them from their hosts
            else if (index == 0) {
                System.err.println("refresh command called");
                Object[] profiles = userStore.c();

                for (int i=0; profiles != null && i<profiles.length; i++) {

                    if (profiles[i] != null) {
                        v profile = (v)profiles[i];

                        // mark as read for given users
                        if (profile.f()) {
                            userStore.a(profile.a(),
                                    userStore.a(profile.a()));
                        }

                        j folderReq =
                            h.a().a(profile.b(), "");
                        folderReq.c = new fo[2];
                        folderReq.c[0] =
                            new fo("since",
                                    String.valueOf(profile.d()));
                        folderReq.c[1] =
                            new fo("limit",
                                    String.valueOf(profile.c()));

                        // fetch
                        h.a().a(
                                folderReq, "fetching ...");
                    }
                }
                return true;
            }
        }
        return false;
    }
}
