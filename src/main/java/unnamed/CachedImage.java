/*
 * Keeps a bitmap as a Record (name, size, creation time, raw pixels and tags) so it can be written
 * out and rebuilt as a Bitmap later.
 */
package unnamed;

public final class CachedImage extends Record {
    
    private String name = null;
    private int width = 0;
    private int height = 0;
    private long timestamp = 0;
    private int[] pixels = null;
    private String[] tags = null;
    
    public CachedImage(){}
    
    /**
     * b must not be null.
     */
    public CachedImage( String name, Bitmap b, String[] tags ) 
    {
        this.name = name;
        this.width = b.getWidth();
        this.height = b.getHeight();
        // Capture time in milliseconds; it is only read and written during serialization.
        this.timestamp = System.currentTimeMillis();
        this.pixels = b.getPixels();
        this.tags = tags;
    }
     
    public final Bitmap toImage()  {
        return Bitmap.fromPixels( pixels, height, width ); 
    }
    
    public final String[] getTags() {
        return tags;
    }

    public final String getName() { 
        return this.name; 
    }
        
    /**
     * Reads fields in exactly the order writeFields writes them; changing one order without the
     * other breaks every stored image.
     */
    public final void readFields( RecordReader in ) 
    {
        this.name = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.timestamp = in.readLong();
        this.pixels = in.readIntArray();
        this.tags = in.readStringArray();        
    }
        
    public final void writeFields( RecordWriter out ) 
    {
        out.write( name );
        out.write( width );
        out.write( height );
        out.write( timestamp );
        out.write( pixels );
        out.write( tags );
    }
}
