package unnamed;

/**
 * Location page
 */
public final class LocationPage extends BaseView {

    /** most recent location */
    private static String storedLocation = null;

    /** url to get location image */
    private static String baseUrl = null;

    /** location image */
    private static Bitmap locationImage = null;

    /** location tags */
    private static String[] imageNames = null;

    /** location image url */
    protected static String imageUrl = null;

    /** current location of this page */
    private String languageCode = null;

    /**
     * @return current location
     */
    public final String getTitle() {
        return languageCode;
    }

    /**
     * @param u base url
     */
    public LocationPage(String u) {

        // A different base url drops the in-memory image and the stored "locimg" entry, so a map
        // built for the old url is not reused. gc then frees the old bitmap.
        if ((baseUrl == null) || (! baseUrl.equals(u))) {
            baseUrl = u;
            locationImage = null;
            CacheStore.getInstance().remove("locimg");

            System.gc();
        }
    }

    /**
     * Stores a non-blank location
     */
    public final void load(String location) {
        // Blank or whitespace-only locations are ignored. A null location throws.
        if (location.trim().length() > 0) {
            System.err.println("location:" + location);
            storedLocation = location;
            // Persisted under the "loc" kind so buildScreen can restore it in a later session.
            CacheStore.getInstance().putValue(getKind(), storedLocation);
            languageCode = storedLocation;
        }
    }

    /**
     * Set image tags
     * @param names names of image tags
     */
    public static void setImageNames(String[] names) {
        imageNames = names;
    }

    /**
     * Set image URL
     * @param u location of image to use
     */
    public static void setImageUrl(String u) {
        imageUrl = u;
    }

    /**
     * create screen and display
     */
    protected final void buildScreen(Pane parent) {

        //read latest location
        if (storedLocation == null) {
            // Fields are static, so the store is read only while no location is known in this
            // process.
            storedLocation = CacheStore.getInstance().getValue(getKind());
        }

        //get location and load it
        if (storedLocation != null) {
            languageCode = storedLocation;
            form.setTitle(languageCode);
        }

        //if image not loaded try to retrieve from store
        if (locationImage == null) {
            // The cached image also restores the tags and image url saved with it.
            CachedImage image = (CachedImage)CacheStore.getInstance().getObject("locimg");
            if (image != null) {
                locationImage = image.toImage();
                imageNames = image.getTags();
                imageUrl = image.getName();
            }
        }

        //no location known yet, request it
        if (storedLocation == null) {
            // With no location yet, either the listener is asked for options or the image url is
            // fetched.
            if (imageUrl == null) {
                ApiClient.getInstance().getListener().applyOptions(
                        languageCode, null);
            } else {
                ApiClient.getInstance().fetchWithDialog(
                        ApiClient.getInstance().newRequest(imageUrl, null), "loading");
            }
        }

        //build map and add to screen
        if ((locationImage == null) && (baseUrl != null)) {

            // The cache entry records the image url and tags as they are before the download.
            String localImageUrl = imageUrl;
            Bitmap mapImage = downloadMapImage(baseUrl);
            if (mapImage != null) {
                System.err.println("image set");
                locationImage = mapImage;
                CachedImage image = new CachedImage(localImageUrl, mapImage, imageNames);
                CacheStore.getInstance().putObject("locimg", image);
            }
        }
        form.removeAll();
        form.setBackgroundImage(locationImage);

        // add tags to map
        if (imageNames != null) {
            for (int i=0; i< imageNames.length; i++) {
                String nLocation = imageNames[i];
                // One FetchItemAction per tag, placed at command position i.
                parent.addCommand(new FetchItemAction(this, nLocation), i);
            }
        }
    }

    /**
     * @return command for this page
     */
    public final String getKind() {
        return "loc";
    }
}
