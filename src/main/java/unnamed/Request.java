/*
 * A mutable request description (command url, processor path, parameters, headers and optional
 * callback), plus static helpers that encode primitives, dates and strings into a byte array at a
 * given offset, high byte first. Each write has a matching read at the same offset. None checks
 * the array bounds, so callers size the buffers themselves.
 */
package unnamed;

import java.util.Date;

public class Request {

    public String url; //command
    public String path; //processor

    public WidgetKey[] params;
    public WidgetKey[] headers;
    
    public Callback listener;

    /**
     * Starts url and path as empty strings, so concatenating them never yields "null".
     */
    public Request( ApiClient client ) {
        url = "";
        path = "";
        params = null;
        headers = null;
        listener = null;
    }

    public Request() {}

    public static void writeShort( byte[] dst, int index, short value ) {
        dst[ index++ ] =  (byte)( value >> 8 );
        dst[ index ] = (byte)value;
    }

    public static short readShort( byte[] src, int index ) {
        return (short)( 0 | 
            ( ( src[ index++ ] & 0xFF ) << 8 ) | 
            ( ( src[ index ] & 0xFF ) << 0 )
        );
    }

    public static void writeChar( byte[] dst, int index, char value ) {
        dst[ index++ ] =  (byte)( value >> 8 );
        dst[ index ] = (byte)value;
    }

    public static char readChar( byte[] src, int index ) {
        return (char)( 0 | 
            ( ( src[ index++ ] & 0xFF ) << 8 ) | 
            ( ( src[ index ] & 0xFF ) << 0 )
        );
    }

    public static void writeBoolean( byte[] dst, int index, boolean value ) 
    {
        dst[ index ] =  (byte)( value ? 1 : 0 );
    }

    public static void writeInt( byte[] dst, int index, int value ) {
        dst[ index++ ] =  (byte)( value >> 24 );
        dst[ index++ ] = (byte)( value >> 16 );
        dst[ index++ ] = (byte)( value >> 8 );
        dst[index] = (byte)value;
    }

    /**
     * The first byte is not masked because its sign bits are shifted out past bit 31 anyway.
     */
    public static int readInt( byte[] src, int index ) {
        return 0 | 
            ( src[ index++ ] << 24 ) | 
            ( ( src[ index++ ] & 0xFF ) << 16 ) | 
            ( ( src[ index++ ] & 0xFF ) << 8 ) |
            ( ( src[ index++ ] & 0xFF ) << 0 );
    }

    public static void writeLong( byte[] dst, int index, long value ) {
        writeInt( dst, index, ( int )( value >> 32 ) );
        writeInt( dst, index+4, (int)value );
    }

    /**
     * The low half is masked to 32 bits so that a negative low int does not fill the high half
     * with ones: bytes 00 00 00 01 80 00 00 00 read back as 0x180000000.
     */
    public static long readLong( byte[] src, int index ) {
        return ( ( long )readInt( src, index ) << 32 ) 
            | ( readInt( src, index + 4 ) & 0xFFFFFFFFL );
    }

    /**
     * null is stored as -1, and readDate returns null for any negative value.
     */
    public static void writeDate( byte[] dst, int index, Date value ) 
    {
        writeLong( dst, index, ( value == null ? -1 : value.getTime() ) );		
    }

    public static Date readDate( byte[] src, int index ) {
        long timestamp = readLong( src, index );
        if ( timestamp < 0 ) {
            return null;
        }
        return new Date( timestamp );
    }

    /**
     * Layout is a 2-byte length followed by 2 bytes per char, 2 + 2n bytes in all; null writes
     * length -1 and no chars. The length is a short, so only strings of up to 32767 chars
     * round-trip.
     */
    public static void writeString( byte[] dst, int index, String value ) {
        if ( value == null ) {
            writeShort( dst, index, (short)-1 );
            return;
        }
        int n = value.length();

        writeShort( dst, index, (short)n );
        index += 2;

        for ( int i = 0; i < n; ++i ) {
            writeChar( dst, index, value.charAt( i )  );
            index += 2;
        }		
    }

    public static String readString( byte[] src, int index ) {
        short n = readShort( src, index );

        index += 2;

        if ( n < 0 ) {
            return null;
        }

        char[] arr = new char[ n ];

        for ( int i = 0; i < n; ++i ) {
            arr[ i ] = readChar( src, index );
            index += 2;
        }

        return new String( arr );	
    }
}
