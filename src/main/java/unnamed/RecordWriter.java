package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Writes the fields of a Record into a byte array; RecordReader reads them
 * back. Strings and arrays may be null. Records inside an Object[] are
 * written as references when the writer belongs to a Store, and in full
 * (class name and fields) otherwise.
 */
public final class RecordWriter {
    static final int TAG_NULL = 0;
    static final int TAG_STRING = 1;
    static final int TAG_REFERENCE = 2;
    static final int TAG_INLINE = 3;

    /** characters per writeUTF call, well within its 64K byte limit */
    static final int CHUNK = 16000;

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);
    private final Store store;
    private final Vector found;

    /**
     * A writer that writes nested records in full.
     */
    public RecordWriter() {
        this.store = null;
        this.found = null;
    }

    /** A writer that writes nested records as references into the store. */
    RecordWriter(Store store) {
        this.store = store;
        this.found = null;
    }

    /** A writer that only collects the nested records into found. */
    RecordWriter(Vector found) {
        this.store = null;
        this.found = found;
    }

    /**
     * Returns the bytes written so far.
     */
    public final byte[] toByteArray() {
        try {
            this.out.flush();
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
        return this.bytes.toByteArray();
    }

    public final void write(String value) {
        try {
            if (value == null) {
                this.out.writeInt(-1);
                return;
            }
            int length = value.length();
            this.out.writeInt(length);
            for (int i = 0; i < length; i += CHUNK) {
                this.out.writeUTF(value.substring(i, Math.min(length, i + CHUNK)));
            }
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }

    public final void write(int value) {
        try {
            this.out.writeInt(value);
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }

    public final void write(long value) {
        try {
            this.out.writeLong(value);
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }

    public final void write(short value) {
        try {
            this.out.writeShort(value);
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }

    public final void write(boolean value) {
        try {
            this.out.writeBoolean(value);
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }

    public final void write(int[] values) {
        if (values == null) {
            write(-1);
            return;
        }
        write(values.length);
        for (int i = 0; i < values.length; i++) {
            write(values[i]);
        }
    }

    public final void write(String[] values) {
        if (values == null) {
            write(-1);
            return;
        }
        write(values.length);
        for (int i = 0; i < values.length; i++) {
            write(values[i]);
        }
    }

    /**
     * Writes an array whose elements are null, String or Record
     * (a SortedIndex is a Record).
     */
    public final void write(Object[] values) {
        if (values == null) {
            write(-1);
            return;
        }
        write(values.length);
        for (int i = 0; i < values.length; i++) {
            Object value = values[i];
            if (value == null) {
                writeTag(TAG_NULL);
            } else if (value instanceof String) {
                writeTag(TAG_STRING);
                write((String) value);
            } else if (value instanceof Record) {
                Record record = (Record) value;
                if (this.store != null) {
                    writeTag(TAG_REFERENCE);
                    write(this.store.reference(record));
                } else if (this.found != null) {
                    this.found.addElement(record);
                    writeTag(TAG_REFERENCE);
                    write(0);
                } else {
                    writeTag(TAG_INLINE);
                    write(record.getClass().getName());
                    record.writeFields(this);
                }
            } else {
                throw new IllegalArgumentException("cannot store " + value.getClass().getName());
            }
        }
    }

    private void writeTag(int tag) {
        try {
            this.out.writeByte(tag);
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }
}
