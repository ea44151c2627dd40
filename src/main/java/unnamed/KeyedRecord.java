package unnamed;

public final class KeyedRecord extends Record {
  private String label = null;
  private String note = null;
  private long key = 48815L;
  private short flags = 0;
  
  public KeyedRecord() {}
  
  public KeyedRecord(String label, long key, String note) {
      this.label = label;
      this.key = key;
      this.flags = 0;
      this.note = note;
  }
  
  public final long getKey() {
    return key;
  }
  
  public final String getLabel() {
    return label;
  }

  public final void readFields(RecordReader data) {
    long key = data.readLong();
    String label = data.readString();
    int flags = data.readShort();
    String note = data.readString();

    this.label = label;
    this.key = key;
    this.flags = (short)flags;
    this.note = note;
  }

  public final void writeFields(RecordWriter data) {
    data.write(this.key);
    data.write(this.label);
    data.write(this.flags);
    data.write(note);
  }
}
