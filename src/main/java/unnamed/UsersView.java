package unnamed;

/**
 * A profile's users, listed; choosing one asks the profile's path for it
 */
public final class UsersView extends BaseView {

    // profile name
    String title = "";

    // the profile's users (KeyedRecord)
    Object[] users = null;

    // commands of the profile
    private String[] tags = null;

    // request path of the profile
    private String path = null;

    public UsersView(Object[] users) {
        this.users = users == null ? new Object[0] : users;
    }

    public final void setTags(String[] tags) {
        this.tags = tags;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getTitle() {
        return title;
    }

    public final String getKind() {
        return "users";
    }

    protected final void buildScreen(Pane form) {
        ListEntry[] items = new ListEntry[users.length];
        int count = 0;
        for (int i = 0; i < users.length; i++) {
            if (users[i] != null) {
                KeyedRecord user = (KeyedRecord) users[i];
                items[count++] = new ListEntry(user.getLabel(), null, null, null, user.getKey());
            }
        }
        ListEntry[] list = new ListEntry[count];
        System.arraycopy(items, 0, list, 0, count);
        ListPage page = new ListPage(title, list, tags, path);
        page.setDisplay(form);
        page.buildScreen(form);
    }
}
