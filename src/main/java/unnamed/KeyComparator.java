package unnamed;

public final class KeyComparator extends SortComparator {
  public final int compare(Object o1, Object o2) {
      KeyedRecord s1 = (KeyedRecord)o1, s2 = (KeyedRecord)o2;

      return 
        (s2.getKey() < s1.getKey() ? -1
          : s2.getKey() == s1.getKey() ? 0
            : 1);
  }
  
  public final int compareToKey(Object o1, Object key) {
      KeyedRecord s1 = (KeyedRecord)o1;
      long lkey = ((Long)key).longValue();
      
      return 
      (s1.getKey() > lkey ? -1
        : s1.getKey() == lkey ? 0
          : 1);
  }
}
