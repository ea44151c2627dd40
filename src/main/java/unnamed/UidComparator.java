package unnamed;

public final class UidComparator extends SortComparator {
  public final int compare(Object o1, Object o2) {
      Message s1 = (Message)o1, s2 = (Message)o2;

      return 
        (s2.getId() < s1.getId() ? -1
          : s2.getId() == s1.getId() ? 0
            : 1);
  }

  public final int compareToKey(Object o1, Object key) {
      Message s1 = (Message)o1;
      long lkey = ((Long)key).longValue();

      return 
        (s1.getId() > lkey ? -1
          : s1.getId() == lkey ? 0
            : 1);
  }
}
