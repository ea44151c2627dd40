package unnamed;

/**
 * Location page
 */
public final class LocationPage extends ad {

    /** most recent location */
    private static String storedLocation = null;

    /** url to get location image */
    private static String baseUrl = null;

    /** location image */
    private static ce locationImage = null;

    /** location tags */
    private static String[] imageNames = null;

    /** location image url */
    protected static String imageUrl = null;

    /** current location of this page */
    private String languageCode = null;

    /**
     * @return current location
     */
    public final String a() {
        return languageCode;
    }

    /**
     * @param u base url
     */
    public LocationPage(String u) {

        if ((baseUrl == null) || (! baseUrl.equals(u))) {
            baseUrl = u;
            locationImage = null;
            f.b().e("locimg");

            System.gc();
        }
    }

    /**
     * Stores a non-blank location
     */
    public final void e(String location) {
        if (location.trim().length() > 0) {
            System.err.println("location:" + location);
            storedLocation = location;
            f.b().a(b(), storedLocation);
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
    protected final void a(cb parent) {

        //read latest location
        if (storedLocation == null) {
            storedLocation = f.b().b(b());
        }
        String prevImageName = storedLocation;

        //get location and load it
        if (storedLocation != null) {
            languageCode = storedLocation;
            a.f(languageCode);
        }

        //if image not loaded try to retrieve from store
        if (locationImage == null) {
            m image = (m)f.b().d("locimg");
            if (image != null) {
                locationImage = image.a();
                imageNames = image.b();
                imageUrl = image.c();
            }
        }

        //no location known yet, request it
        ce img = locationImage;
        if (storedLocation == null) {
            if (imageUrl == null) {
                h.a().e().a(
                        languageCode, (fo[]) null);
            } else {
                h.a().a(
                        h.a().a(imageUrl, (String) null), "loading");
            }
        }

        //build map and add to screen
        if ((locationImage == null) && (baseUrl != null)) {

            String localImageUrl = imageUrl;
            ce mapImage = b(baseUrl);
            if (mapImage != null) {
                System.err.println("image set");
                locationImage = mapImage;
                m image = new m(localImageUrl, mapImage, imageNames);
                f.b().a("locimg", image);
            }
        }
        a.r();
        a.a(locationImage);

        // add tags to map
        if (imageNames != null) {
            for (int i=0; i< imageNames.length; i++) {
                String nLocation = imageNames[i];
                parent.a(new FetchItemAction(this, nLocation), i);
            }
        }
    }

    /**
     * @return command for this page
     */
    public final String b() {
        return "loc";
    }
}
