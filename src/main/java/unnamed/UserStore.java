package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Persistent store of users, grouped by name, with a meta data set
 * of the names present in the system.
 */
public final class UserStore
{
	private static UserStore	instance = null;
	
	// Name -> set of users
	private Hashtable		usersByName = new Hashtable();
	private SortedIndex		userSet;
	
	public static UserStore	getInstance() {
		if (instance == null) {
			instance = new UserStore();
		}
		return instance;
	}
	
	private UserStore() {
		loadUsers("");
	}
	// Initialize the meta data from the store
	private void loadUsers(String pack) {
		// Check if it is necessary to write back the store
		boolean		toWrite = false;
		Store	store = CacheStore.getInstance().getStore();
		SettingsStore ss = (SettingsStore) store.getSettings();
		
		// Meta data stores the names currently available
		userSet = (SortedIndex) ss.getEntry(pack + "users.sys");
		// Create a new entry which will be a set of names in the system
		if (userSet == null) {
			userSet = new SortedIndex(new SysNameComparator(), true);
			ss.setEntry(pack + "users.sys", userSet);
			toWrite = true;
		}
		Enumeration	en = userSet.elements();
		while (en.hasMoreElements()) {
			SysEntry	profile = (SysEntry) en.nextElement();
			if (profile != null) {
				// Load or create the set of users for this name
				SortedIndex userByNameSet =  (SortedIndex) ss
										.getEntry(
											pack + profile.name	+ "users"
										);
				if (userByNameSet == null) {
					userByNameSet = new SortedIndex(new KeyComparator(), true);
					ss.setEntry(pack + profile.name + "users", userByNameSet);
					toWrite = true;
				}
				usersByName.put(profile.name, userByNameSet);
			}
		}
		
		// Check if it has been modified, then write back
		if (toWrite) {
			CacheStore.getInstance().save();
		}
		printMetaData("Meta Data", userSet.toArray());
		Enumeration	enu = usersByName.keys();
		while (enu.hasMoreElements()) {
			String	uname = (String) enu.nextElement();
			printUsers("Users - by "+uname, getUsers(uname));
		}
	}
	/**
	 * Tries to find the given user if exists in the user store
	 */
	public final KeyedRecord findUser(String uname, long stamp) {
		Long	kl = new Long(stamp);
		if (usersByName.containsKey(uname)) {
			SortedIndex	uset = (SortedIndex) usersByName.get(uname);
			return (KeyedRecord) uset.find(kl);
		}
		return null;
	}
	/**
	 * Add the given user to the store if it does not exist
	 */
	public final void addUser(KeyedRecord u, String name) {
		// Push user with the given name into the user store
		SortedIndex	uset;
		if (	usersByName.containsKey(name) &&
				!(uset = (SortedIndex) usersByName.get(name)).add(u)) {
			System.err.println("user already present:" + u.getKey());
			return;
		}
		// Update meta data here
		SysEntry ie, newie;
		long stamp = u.getKey();
		if ((ie = (SysEntry) userSet.find(name)) != null) {
			if (ie.stamp <= stamp) {
				userSet.remove(ie);
				newie = new SysEntry(ie);
				newie.stamp = stamp;
				userSet.add(newie);
			}
		}
	}
	
	/**
	 * Add a profile to the meta data, with an empty set of users, unless known
	 */
	public final void addProfile(String name, String path, int limit, String[] tags) {
		if (usersByName.containsKey(name)) {
			return;
		}
		SettingsStore ss = (SettingsStore) CacheStore.getInstance().getStore().getSettings();
		SortedIndex userByNameSet = new SortedIndex(new KeyComparator(), true);
		ss.setEntry(name + "users", userByNameSet);
		usersByName.put(name, userByNameSet);
		userSet.add(new SysEntry(name, path, limit, tags, false));
	}

	/**
	 * Save the updates made so far to the persistent store
	 */
	public static void saveUsers() {
		CacheStore.getInstance().save();
	}
	
	/**
	 * Print a list of users
	 */
	private static void printUsers(String title, Object[] list) {
		System.err.println("Title:" + title);
		for (int i = 0; list != null && i < list.length; i++) {
			if (list[i] != null) {
				KeyedRecord u = (KeyedRecord) list[i];
				System.err.println("" + (i + 1) + " => " + u.toString());
			}
		}
	}
	/**
	 * Print the meta data
	 */
	private static void printMetaData(String title, Object[] list) {
		System.err.println("Title:" + title);
		for (int i = 0; list != null && i < list.length; i++) {
			if (list[i] != null) {
				SysEntry e = (SysEntry) list[i];
				System.err.println("" + (i + 1) + "/" + e.toString());
			}
		}
	}
	/**
	 * Remove all users given in the selection, skipping null entries
	 */
	public final void removeUsers(String uname, Object[] selection) {
		for (int i = 0; selection != null && i < selection.length; i++) {
			if (selection[i] != null) {
				KeyedRecord u = (KeyedRecord) selection[i];
				System.err.println("" + (i + 1) + " => [d] " + u.toString());
				KeyedRecord	cr;
				if ((cr = findUser(uname, u.getKey())) != null) {
					((SortedIndex) usersByName.get(uname)).remove(cr);
					cr.delete();
				}
			}
		}
	}
	/**
	 * Returns the array of users for the given name
	 */
	public final Object[] getUsers(String uname) {
		if (usersByName.containsKey(uname)) {
			return ((SortedIndex) usersByName.get(uname)).toArray();
		}
		return null;
	}
	public final Object[] getMetaData() {
		return userSet.toArray();
	}
}
