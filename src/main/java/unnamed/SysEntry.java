package unnamed;

public final class SysEntry extends Record {
  String name;
  private String path;
  long stamp = 0;
  int position;
  private String tags[] = null;
  private boolean flagged = false;
  
  public SysEntry() {}
  
  public SysEntry(String name, String path, int position, String tags[], boolean flagged) {
    this.name = name;
    this.path = path;
    this.position = position;
    this.tags = tags;
    this.flagged = flagged;
  }
  
  public SysEntry(SysEntry entry) {
    this.name = entry.name;
    this.path = entry.path;
    this.stamp = entry.stamp;
    this.position = entry.position;
    this.tags = entry.tags;
    this.flagged = entry.flagged;
  }
  
  public final String getName() {
    return this.name;
  }
  
  public final String getPath() {
    return this.path;
  }
  
  public final int getPosition() {
    return this.position;
  }
  
  public final long getStamp() {
    return this.stamp;
  }
  
  public final String[] getTags() {
    return this.tags;
  }
  
  public final boolean getFlagged() {
    return this.flagged;
  }
  
  public final String toString() {
    String sep = "|";
    return new StringBuffer(String.valueOf(this.name)).append(sep).append(this.path).append(sep)
      .append(this.stamp).append(sep).append(this.position).append(sep)
      .append(this.flagged).append(sep).append(this.tags == null ? 0 : this.tags.length)
      .toString();
  }
  
  public final void readFields(RecordReader data) {
    String name = data.readString();
    String path = data.readString();
    long stamp = data.readLong();
    int position = data.readInt();
    String tags[] = data.readStringArray();
    boolean flagged = data.readBoolean();

    this.name = name;
    this.path = path;
    this.stamp = stamp;
    this.position = position;
    this.tags = tags;
    this.flagged = flagged;
  }

  public final void writeFields(RecordWriter data) {
    data.write(this.name);
    data.write(this.path);
    data.write(this.stamp);
    data.write(this.position);
    data.write(this.tags);
    data.write(this.flagged);
  }
}
