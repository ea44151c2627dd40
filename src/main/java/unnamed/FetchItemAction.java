package unnamed;

/**
 * action that retrieves content from server
 */
final class FetchItemAction extends br {

    /** location tag */
    FetchItemAction(LocationPage e, String loc) {
        super(loc);
    }

    /**
     * fetch content for the chosen tag
     */
    public final void a(cw e) {
        br etm = e.b();

        String url = LocationPage.imageUrl;
        if (! url.endsWith("/")) {
            url = url + "/";
        }
        h.a().a(
                h.a().a(url, etm.b()), "fetching...");
    }
}
