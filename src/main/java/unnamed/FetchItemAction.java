package unnamed;

/**
 * action that retrieves content from server
 */
final class FetchItemAction extends Command {

    /** location tag */
    FetchItemAction(LocationPage e, String loc) {
        super(loc);
    }

    /**
     * fetch content for the chosen tag
     */
    public final void perform(Event e) {
        Command command = e.getCommand();

        String url = LocationPage.imageUrl;
        // Appends a slash only when missing, so newRequest always gets exactly one separator
        // between the image url and the command name.
        if (! url.endsWith("/")) {
            url = url + "/";
        }
        ApiClient.getInstance().fetchWithDialog(
                ApiClient.getInstance().newRequest(url, command.getName()), "fetching...");
    }
}
