package unnamed;

import java.util.Vector;

/**
 * Users screen
 */
public final class UsersPage extends BaseView implements ItemListener, ActionListener {

    /** title for this page */
    private String title = "";

    /** user store which holds all records */
    private UserStore userStore = null;

    /** list of items which created for this page */
    private Vector users = null;

    /** page showing users and their entry count */
    private ListPage listView = null;

    /** commands for menu items */
    private static final String[]
        commands = new String[] { "refresh", "search" };

    /** singleton this instance */
    private static UsersPage instance = null;

    /**
     * @return title string representing this page
     */
    public final String getTitle() {
        return title;
    }

    /** Singleton */
    private UsersPage() {
        users = new Vector();
        userStore = UserStore.getInstance();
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
    protected final void buildScreen(Pane parent) {

        //build a new list view
        listView = new ListPage(title);

        //remove menu items of the screen which carry these commands
        for (int i=0; i< commands.length; i++) {
            // Removes the first command per name, case-insensitively, so the list page's own
            // commands are not duplicated.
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

        //read users and default update info
        Object[] profiles = userStore.getMetaData();
        // Users are cleared here, so every row id below indexes the users rebuilt from profiles.
        reset();

        // Sized for all profiles, so null profiles leave null entries at the end of infos.
        ListEntry[] infos = new ListEntry[users.size() + profiles.length];
        int count = 0;
        for (count=0; count<users.size(); count++) {
            // update row title
            UsersView user = (UsersView)users.elementAt(count);
            String userName = user.title;
            infos[count] =
                new ListEntry(userName, null, "(" +
                        user.users.length + ")", null, count);
        }
        for (int i=0; profiles != null && i<profiles.length; i++) {

            if (profiles[i] != null) {
                SysEntry row = (SysEntry)profiles[i];
                String uName = row.getName();

                //create a user
                Object[] raw = userStore.getUsers(uName);
                UsersView user = new UsersView(raw);
                user.setTags(row.getTags());
                user.setPath(row.getPath());
                user.setTitle(uName);

                // add to list
                users.addElement(user);

                // update row title
                infos[count] =
                    new ListEntry(uName, null, "(" +
                            user.users.length + ")", null, count);
                count ++;
            }
        }
        listView.model.addItems(infos);

        //now show users as listview
        listView.setDisplay(parent);
        listView.buildScreen(parent);
    }

    /**
     * @return command for this page
     */
    public final String getKind() {
        return "user";
    }

    /**
     * Release this screen, form is reused
     */
    public final void release() {
        if (listView != null) {
            // Resets the selection so the next build starts at the top.
            listView.view.setSelectedIndex(0);
            listView = null;
        }
        form.removeAll();
        form.removeAllCommands();
    }

    /**
     * Handle menuCommands, context menu is not yet handled for list.
     *
     * @return taking care of events itself
     */
    public final boolean handle(ListEntry item, String c) {

        //find if this is global command
        int index = -1;
        // Matching is case-insensitive. Index 0 is refresh and 1 is search.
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
            if ((item != null) && (item.getId() < users.size())) {
                UsersView user =
                    (UsersView)users.elementAt((int) item.getId());
                if (user != null) {
                    user.showWithBack(null, this);
                    return true;
                }
            }
        } else {

            //search users, the user records based on meta data
            if (index == 1) {
                System.err.println("search command called");
                // Form definition for the search page; results are requested from user/search.
                String meta = //search bar
                        "[{'name':'like', 'type': 'text', 'l':'search', 'lang':'thamizhil','w':20, 'r':1, 'csz':2}," +
                        "{'name':'lbl1', 'type': 'label','l':'enter characters within the profile'}," +
                        "]";
                //show the meta data as a form
                FormPage searchPage =
                    FormPage.create("Search Profiles", meta, "user/search");
                searchPage.showWithBack(null, this);
                return true;
            }

            //refresh all users by fetching them from their hosts
            else if (index == 0) {
                System.err.println("refresh command called");
                Object[] profiles = userStore.getMetaData();

                for (int i=0; profiles != null && i<profiles.length; i++) {

                    if (profiles[i] != null) {
                        SysEntry profile = (SysEntry)profiles[i];

                        // mark as read for given users
                        if (profile.getFlagged()) {
                            userStore.removeUsers(profile.getName(),
                                    userStore.getUsers(profile.getName()));
                        }

                        Request folderReq =
                            ApiClient.getInstance().newRequest(profile.getPath(), "");
                        // Each fetch asks for records since the profile's stamp, limited by its
                        // position value.
                        folderReq.params = new WidgetKey[2];
                        folderReq.params[0] =
                            new WidgetKey("since",
                                    String.valueOf(profile.getStamp()));
                        folderReq.params[1] =
                            new WidgetKey("limit",
                                    String.valueOf(profile.getPosition()));

                        // fetch
                        ApiClient.getInstance().fetchWithDialog(
                                folderReq, "fetching ...");
                    }
                }
                // Refresh reports handled even when there are no profiles.
                return true;
            }
        }
        return false;
    }
}
