package unnamed;

public final class SysNameComparator extends SortComparator {
  public final int compare(Object o1, Object o2) {
      SysEntry s1 = (SysEntry)o1, s2 = (SysEntry)o2;

      return (s1).getName().compareTo(s2.getName());
    }

    public final int compareToKey(Object o1, Object key) {
      SysEntry s1 = (SysEntry)o1;

      return (s1).getName().compareTo(((String)key));
    }
}
