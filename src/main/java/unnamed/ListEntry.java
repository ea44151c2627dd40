/*
 * Holds one list row: a name, a URL, an image, a description and a numeric id. The name is cleaned
 * of two HTML entities.
 */
package unnamed;

public final class ListEntry {

    private String name;
    private String url;
    private Bitmap image;
    private String description;
    private long id;

    public ListEntry(String label, String action, String desc, Bitmap img, long key) {
        String l_name = label;

		// i >= 0 is correct. Do NOT use i>0; The strings could start with this index
		// drop "&reg;" and reduce "&amp;" to "&"
		if (l_name != null) {
			// Only the first occurrence of each entity is handled. "A&reg;B" becomes "AB", and
			// "A&amp;B" becomes "A&B", because the prefix keeps the '&' and the rest resumes after
			// the five-character entity.
			int i = -1;
			if ((i = l_name.indexOf("&reg;")) >= 0) {
				l_name = (new StringBuffer()).append(l_name.substring(0, i)).append(l_name.substring(i + 5)).toString();
			}
			if ((i = l_name.indexOf("&amp;")) >= 0) {
				l_name = (new StringBuffer()).append(l_name.substring(0, i + 1)).append(l_name.substring(i + 5)).toString();
			}
		}
		
		this.name = l_name;
        this.url = action;
        this.image = img;
        this.description = desc;
        this.id = key;
    }

    public final String getName() {
        return this.name;
    }

    public final String getUrl() {
        return this.url;
    }

    public final Bitmap getImage() {
        return this.image;
    }

    public final String getDescription() {
        return this.description;
    }

    public final long getId() {
        return this.id;
    }

    /**
     * Matches when the ids are equal, the three strings are both null or equal, and both entries
     * refer to the same image object.
     */
    public final boolean sameAs(ListEntry e) {
        return 
			this.id == e.id 
			&& (
				this.name == e.name
				|| (this.name != null && this.name.equals(e.name))
			)
			&& (
				this.url == e.url
				|| (this.url != null && this.url.equals(e.url))
			)
			&& (
				this.description == e.description
				|| (this.description != null && this.description.equals(e.description))
			)
			&& this.image == e.image;
    }
}
