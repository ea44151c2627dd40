package unnamed;

import java.util.Vector;

/**
 * A persistent object. A Store keeps each record in its own RMS record,
 * written as the class name followed by writeFields; records it refers to
 * are written as references to their own RMS records. A subclass needs a
 * public no-arg constructor: records are recreated by class name.
 */
public abstract class Record implements Value {

    /** the store this record was last read from or written to, or null */
    Store store = null;

    /** its RMS record id in that store, 0 when none */
    int recordId = 0;

    /** the bytes last read from or written to the store */
    byte[] image = null;

    /**
     * Reads the fields in the order writeFields wrote them.
     */
    public abstract void readFields(RecordReader in);

    /**
     * Writes the fields; other records go through write(Object[]).
     */
    public abstract void writeFields(RecordWriter out);

    /**
     * Disposes the records this one refers to, then releases this one.
     * Used when the record is dropped together with what it holds.
     */
    public void dispose() {
        dispose(new Vector());
    }

    private void dispose(Vector done) {
        for (int i = 0; i < done.size(); i++) {
            if (done.elementAt(i) == this) {
                return;
            }
        }
        done.addElement(this);
        Vector children = new Vector();
        writeFields(new RecordWriter(children));
        for (int i = 0; i < children.size(); i++) {
            ((Record) children.elementAt(i)).dispose(done);
        }
        release();
    }

    /**
     * Drops what the store holds for this record in memory: its cached
     * bytes, and the store's tracking of it. Its RMS record is reclaimed by
     * the next flush of the root; if the record is still reachable then, it
     * is written again under a new id. delete() still removes the record.
     */
    public void release() {
        Store owner = this.store;
        if (owner != null) {
            owner.forget(this);
        }
        this.image = null;
    }

    /**
     * Deletes this record's RMS record from its store now.
     */
    public void delete() {
        Store owner = this.store;
        if (owner != null) {
            owner.delete(this);
        }
        this.image = null;
    }
}
