package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads back what a RecordWriter wrote. A read past the end or of bad data
 * throws a RuntimeException.
 */
public final class RecordReader {
    private final DataInputStream in;
    private final Store store;

    /**
     * A reader of bytes written by a RecordWriter of its own.
     */
    public RecordReader(byte[] data) {
        this(data, null);
    }

    /** A reader that resolves record references through the store. */
    RecordReader(byte[] data, Store store) {
        this.in = new DataInputStream(new ByteArrayInputStream(data));
        this.store = store;
    }

    public final String readString() {
        try {
            int length = this.in.readInt();
            if (length < 0) {
                return null;
            }
            StringBuffer text = new StringBuffer(length);
            while (text.length() < length) {
                text.append(this.in.readUTF());
            }
            return text.toString();
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }

    public final int readInt() {
        try {
            return this.in.readInt();
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }

    public final long readLong() {
        try {
            return this.in.readLong();
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }

    public final short readShort() {
        try {
            return this.in.readShort();
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }

    public final boolean readBoolean() {
        try {
            return this.in.readBoolean();
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }

    public final String[] readStringArray() {
        int length = readInt();
        if (length < 0) {
            return null;
        }
        String[] values = new String[length];
        for (int i = 0; i < length; i++) {
            values[i] = readString();
        }
        return values;
    }

    public final int[] readIntArray() {
        int length = readInt();
        if (length < 0) {
            return null;
        }
        int[] values = new int[length];
        for (int i = 0; i < length; i++) {
            values[i] = readInt();
        }
        return values;
    }

    /**
     * Reads an array of nulls, Strings and Records.
     */
    public final Object[] readObjectArray() {
        int length = readInt();
        if (length < 0) {
            return null;
        }
        Object[] values = new Object[length];
        for (int i = 0; i < length; i++) {
            int tag;
            try {
                tag = this.in.readByte();
            } catch (IOException e) {
                throw new RuntimeException(e.toString());
            }
            if (tag == RecordWriter.TAG_STRING) {
                values[i] = readString();
            } else if (tag == RecordWriter.TAG_REFERENCE) {
                int id = readInt();
                if (this.store == null) {
                    throw new IllegalStateException("record reference without a store");
                }
                values[i] = this.store.load(id);
            } else if (tag == RecordWriter.TAG_INLINE) {
                Record record = newRecord(readString());
                record.readFields(this);
                values[i] = record;
            } else if (tag != RecordWriter.TAG_NULL) {
                throw new IllegalStateException("bad element tag " + tag);
            }
        }
        return values;
    }

    /** Creates an empty record of the named class. */
    static Record newRecord(String className) {
        try {
            return (Record) Class.forName(className).newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + className + ": " + e.toString());
        }
    }
}
