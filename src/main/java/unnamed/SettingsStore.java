/*
 * A serializable settings record with two tables: one for text values and one that holds both
 * string labels and Value entries in a shared key space. Getters check the stored type, so a key
 * set as a label reads as null through getEntry, and a key set as an entry reads as null through
 * getLabel.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public final class SettingsStore extends Record {
    private Hashtable strings = new Hashtable();
    private Hashtable objects = new Hashtable();
    
    /**
     * Expects a key array followed by a value array of the same length. A length mismatch gives an
     * empty table, and pairs with a null key or value are skipped.
     */
    private static Hashtable readTable( RecordReader in ) 
    {
        Hashtable arr = new Hashtable();
        
        String[] keys = in.readStringArray();		
        Object[] values = in.readObjectArray();		
        
        if ( keys.length != values.length ) {
            return arr;
        }
        
        for ( int i = 0; i < keys.length; ++i ) {
            if ( keys[ i ] == null || values[ i ] == null ) {
                continue;
            }
            arr.put( keys[ i ], values[ i ] );
        }
        
        return arr;
    }
    
    private static void writeTable( RecordWriter out, Hashtable arr ) 
    {
        if ( arr == null ) {
            return;
        }
        
        // Keys and values are written as two parallel arrays; both enumerations walk the same
        // unmodified table, so their positions line up.
        Enumeration t = arr.keys();
        String[] a1 = new String[ arr.size() ];
        
        int i = 0;
        while ( t.hasMoreElements() ) {
            a1[ i ] = (String)t.nextElement();
            ++i;
        }
          
        out.write( a1 );		

        Object[] a2 = new Object[ arr.size() ];
        Enumeration t2 = arr.elements();
        
        i = 0;
        while ( t2.hasMoreElements() ) {
            a2[ i ] = t2.nextElement();
            ++i;
        }
         
        out.write( a2 );
    }
    
    public final void readFields( RecordReader in ) 
    {
        strings = readTable( in );
        objects = readTable( in );
    }
    
    public final void writeFields( RecordWriter out ) 
    {
        writeTable( out, strings );
        writeTable( out, objects );
    }
    
    public final String getLabel( String key ) 
    {
        if ( objects.get( key ) instanceof String ) {
            return (String)objects.get(key);
        }
        return null;
    }
    
    public final String getText( String key ) 
    {
        if ( strings.containsKey( key ) ) {
            return (String)strings.get( key );
        }
        return null;
    }
    
    public final Value getEntry( String key ) 
    {
        if ( objects.get( key ) instanceof Value ) {
            return (Value)objects.get( key );
        }
        return null;
    }
    
    public final void setLabel( String key, String value ) 
    {
        objects.put( key, value );
    }

    /**
     * Disposes the entry only if it is a Value; a label under the key is removed without disposal.
     * Returns the disposed entry, or null.
     */
    public final Record remove( String key ) 
    {
        Record entity = (Record)getEntry( key );
        if ( entity != null ) {
            entity.dispose();
        }
        objects.remove( key );
        return entity;
    }
        
    public final void setEntry( String key, Value value ) 
    {
        objects.put( key, value );
    }
    
    /**
     * Hashtable rejects null keys and values, so a null here throws NullPointerException.
     */
    public final void setText( String key, String value ) 
    {
        strings.put( key, value );
    }
}
