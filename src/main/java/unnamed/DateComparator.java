package unnamed;

public final class DateComparator extends SortComparator {
  public final int compare(Object o1, Object o2) {
      Message s1 = (Message)o1, s2 = (Message)o2;

      return 
        (s2.getCreated() < s1.getCreated() ? -1
          : s2.getCreated() == s1.getCreated() ? 0
            : 1);
  }
  
  public final int compareToKey(Object o1, Object key) {
      Message s1 = (Message)o1;
      long lkey = ((Long)key).longValue();
      
      return 
      (s1.getCreated() > lkey ? -1
        : s1.getCreated() == lkey ? 0
          : 1);
  }
}
