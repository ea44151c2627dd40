/*
 * A message record with sender, recipient, title, body and tag, plus creation and expiry times,
 * that can be previewed as short text, shown as HTML and serialized.
 */
package unnamed;

public final class Message extends Record {
    private String sender = null;
    private String recipient = null;
    private String title = null;
    private String body = null;
    private String tag = null;
    private long id = 0xBEEF;
    private long created = 0;
    private long expires = 0;
    private short flags = 0;
    private short version = 0;
    /**
     * Shared counter that gives ids to messages created with content; the no-argument constructor,
     * used before readFields, keeps the default id.
     */
    private static int nextId = 0xDEAD;
    
    public Message(){}
    
    public Message(  String sender, String recipient, String title, String body ) 
    {
        this.sender = sender;
        this.recipient = recipient;
        this.title = title;
        this.body = body;
        this.tag = null;
        this.created = System.currentTimeMillis();
        this.expires = this.created + 259200000;  //3 days               
        this.flags = 2;
        this.id = nextId++;
    }
    
    public final String getPreview() 
    {
        return truncate( 30 );
    }
    
    /**
     * Uses the title, or the body when the title is empty, cut to at most max chars, with max
     * raised to at least 15. It first looks from position max back to max/2 for a space, colon or
     * comma and cuts there without an ellipsis; otherwise it cuts at max and adds "...". With max
     * 30 and a space at 24, a 40-char title becomes its first 24 chars.
     */
    public final String truncate( int max ) 
    {
        max = Math.max( 15, max ); 
        String text = title == null || title.length() <= 0 ? body : title;
        if ( text == null ) {
            return "";
        }
        if ( text.length() <= max ) {
            return text;
        }
        // text is longer than max here, so charAt(max) is in range.
        for ( int i = max; i >= max / 2; --i ) {
            char c  = text.charAt( i );
            if ( c == ' ' || c == ':' || c == ',' ) {
                return text.substring( 0, i );            
            }
        }
        return text.substring( 0, max ) + "...";
    }      
    
    /**
     * Sender, tag and title are left out when null or empty; the date text comes from DateText.
     */
    public final String toHtml() 
    {
        return 
            ( this.sender != null && this.sender.length() > 0 ? "<b>From: </b><i>" + this.sender + "</i><br>" : "" ) +
            "<b>Date: </b><i>" + new DateText( created ).toString() + "</i><br>" +
            ( this.tag != null && tag.length() > 0 ? "<b>Tag: </b>" + this.tag + "<br/>" : "" ) +
            "<hr/>" +            
            ( this.title != null && this.title.length() > 0 ? "<b>" + this.title + "</b><br/><br/>" : "" ) + 
            this.body;
    }    
    
    public final long getCreated() {
        return this.created;
    }    
    
    public final void setCreated( long millis ) {
        this.created = millis;
    }    
    
    public final String getTag() {
        return this.tag;
    }
        
    public final void setTag( String val ) {
        this.tag = val;
    }
    
    public final void setId( long id ) {
        this.id = id;
    }
    
    public final long getId() {
        return this.id;
    }
     
    public final String getSender() {
        return this.sender;
    }        
    
    /**
     * Pipe-separated dump of the fields, in which null fields appear as null.
     */
    public final String toString() {
        String sep = "|";		
        return this.id + sep + this.sender + sep + this.recipient + sep +
                this.title + sep + this.body + sep + this.tag  + sep +
                this.created + sep + this.expires + sep + this.flags;
    }
    
    /**
     * Field order must match writeFields exactly.
     */
    public final void readFields( RecordReader in ) 
    {
        this.id = in.readLong();
        this.sender = in.readString();
        this.recipient = in.readString();
        this.title = in.readString();
        this.body = in.readString();
        this.tag = in.readString();
        this.created = in.readLong();
        this.expires = in.readLong();
        this.flags = in.readShort();
        this.version = in.readShort();
    }
        
    public final void writeFields( RecordWriter out ) 
    {
        out.write( id );
        out.write( sender );
        out.write( recipient );
        out.write( title );
        out.write( body );
        out.write( tag );
        out.write( created );
        out.write( expires );
        out.write( flags );
        out.write( version );
    }
}
