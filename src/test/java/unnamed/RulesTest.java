package unnamed;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;

/** The rules and error paths the jobs rest on, through the app's own classes. */
public class RulesTest extends AppTest {

	static Message message(long id, String sender, long created) {
		Message m = new Message(sender, "blog", "title " + id, "body");
		m.setId(id);
		m.setCreated(created);
		m.setTag("Box");
		return m;
	}

	static List<Long> ids(Object[] messages) {
		List<Long> out = new ArrayList<>();
		for (Object m : messages) out.add(((Message) m).getId());
		return out;
	}

	static long time(int year, int month, int day, int hour, int minute, int second) {
		return new GregorianCalendar(year, month - 1, day, hour, minute, second).getTimeInMillis();
	}

	@Test
	public void formRefusesAMultiLineFieldOutsideItsRowsTimesColumnsAndPostsNothing() throws Throwable {
		startAndAgree();
		open("Feedback");
		type("ann");
		keys(DOWN);
		type("ann@x.org");
		keys(DOWN);
		edit("too short"); // desc: at least 10 characters ('csz'), at most 5 rows of 40
		keys(SOFT);
		assertEquals("Invalid input in field 'desc'; Atleast 10 characters expected!. Please fix it.", message());
		keys(SOFT);
		edit(new String(new char[201]).replace('\0', 'x'));
		keys(SOFT);
		assertEquals("Field 'desc' should NOT exceed 200 characters!. Please fix it.", message());
		keys(SOFT);
		assertEquals(asList(), requests("feedback/"));
	}

	@Test
	public void sentStampsOfFeedMessagesBecomeTheirTimeAndABadOneLeavesTheDefault() throws Throwable {
		startAndAgree("feed|Stamps|rss/stamps/|5|false|refresh", "msg|Stamps|301|ann|2008-06-12 10:20:30|Plain|a",
			"msg|Stamps|302|ann|2008-06-12 10:20:30.25|Fraction|b", "msg|Stamps|303|ann|12/06/2008 10:20|Bad|c");
		open("News Feeds");
		assertEquals("Stamps (0)", rows().get(1));
		long before = System.currentTimeMillis();
		keys(DOWN, FIRE);
		long after = System.currentTimeMillis();
		MailboxStore box = MailboxStore.getAltInstance();
		assertEquals(time(2008, 6, 12, 10, 20, 30), box.getMessage(301).getCreated());
		assertEquals(time(2008, 6, 12, 10, 20, 30) + 250, box.getMessage(302).getCreated());
		long created = box.getMessage(303).getCreated(); // when it was received
		assertTrue(created >= before && created <= after);
	}

	@Test
	public void mailboxIndexesFindBySenderAndTagCountAndTrimToTheLimit() throws Throwable {
		startAndAgree();
		MailboxStore box = MailboxStore.getAltInstance();
		SortedIndex summaries = (SortedIndex) get(box, "summaryIndex");
		box.putSysEntryIfAbsent("Box", new SysEntry("Box", "rss/box/", 3, null, false));
		for (int i = 1; i <= 5; i++) box.addMessage(message(i, i % 2 == 0 ? "bob" : "ann", i * 1000), "Box");
		box.addMessage(message(3, "eve", 9000), "Box"); // the same id again is refused
		assertEquals(asList(5L, 4L, 3L, 2L, 1L), ids(box.findMessages("Box"))); // by tag, newest first
		assertEquals(asList(5L, 3L, 1L), ids(box.findMessages("ann"))); // by sender
		assertEquals(asList(), ids(box.findMessages("eve")));
		assertEquals(5, ((FolderSummary) summaries.find("Box")).messageCount);
		assertEquals(3, ((FolderSummary) summaries.find("ann")).messageCount);
		assertEquals(2L, box.removeMessage(2).getId());
		assertEquals(asList(5L, 4L, 3L, 1L), ids(box.findMessages("Box")));
		assertEquals(4, ((FolderSummary) summaries.find("Box")).messageCount);
		assertEquals(1, ((FolderSummary) summaries.find("bob")).messageCount);
		box.resetSysEntry(1, "Box"); // keeps the newest 3
		assertEquals(asList(5L, 4L, 3L), ids(box.findMessages("Box")));
		assertNull(box.getMessage(1));
		assertEquals(5, ((SysEntry) box.getSysEntries()[0]).getStamp()); // the next fetch asks since 5
	}

	@Test
	public void fetchedFeedAndItsDeletionsAreKeptInTheStoreAcrossRestart() throws Throwable {
		startAndAgree();
		open("News Feeds");
		keys(FIRE, FIRE); // Cricket News, its newest message
		command("delete");
		restart();
		Object[] kept = (Object[]) r(r("unnamed.MailboxStore", "getAltInstance"), "findMessages", "Cricket News");
		assertEquals(3, kept.length);
		assertEquals("Kohli stars in win", get(kept[0], "title"));
		assertEquals("ravi", r(kept[0], "getSender"));
		assertEquals(time(2008, 6, 10, 21, 5, 0), r(kept[0], "getCreated"));
		open("News Feeds");
		keys(FIRE); // the box shows what it kept, and asks only for newer messages
		assertEquals(1, requests("rss/cricket/").size());
		command("refresh");
		assertTrue(requests("rss/cricket/").get(1).startsWith("POST rss/cricket/ {since=104, limit=5}"));
	}

	@Test
	public void sortedIndexKeepsOrderAndFindsRanges() {
		SortedIndex byDate = new SortedIndex(new DateComparator(), false);
		Message a = message(1, "ann", 2000), b = message(2, "bob", 2000);
		for (Message m : new Message[] {message(3, "cy", 1000), a, message(4, "di", 3000), b}) assertTrue(byDate.add(m));
		assertEquals(asList(4L, 1L, 2L, 3L), ids(byDate.toArray())); // newest first, equals in the order added
		assertEquals(asList(1L, 2L, 3L), ids(byDate.findAll(2500L, 1000L)));
		assertSame(a, byDate.find(2000L));
		assertTrue(byDate.remove(b));
		assertEquals(asList(4L, 1L, 3L), ids(byDate.toArray()));
		SortedIndex byId = new SortedIndex(new UidComparator(), true);
		assertTrue(byId.add(a));
		assertFalse(byId.add(message(1, "eve", 5000)));
		assertEquals(asList(1L), ids(byId.toArray()));
		SortedIndex byTag = new SortedIndex(new TagComparator(), false);
		Message untagged = message(5, "fay", 4000);
		untagged.setTag(null);
		for (Message m : new Message[] {a, untagged, b}) assertTrue(byTag.add(m));
		assertEquals(asList(5L, 1L, 2L), ids(byTag.toArray())); // untagged first, then by tag
		assertEquals(asList(1L, 2L), ids(byTag.findAll("Box", "Box")));
	}

	@Test
	public void responseDataReadsAnswersByPath() throws Throwable {
		ResponseData list = new ResponseData("{\"view\":\"mbox\",\"result\":[{\"id\":101,\"sender\":{\"username\":\"ravi\"}},"
			+ "{\"id\":102,\"full\":true,\"menu\":[\"refresh\",\"\u0B95\u0BB5\u0BBF\u0BA4\u0BBE\"]}]}");
		assertEquals("ravi", list.getString("result[0].sender.username"));
		assertEquals(102, list.getInt("result[1].id"));
		assertTrue(list.getBoolean("result[1].full"));
		assertArrayEquals(new String[] {"refresh", "\u0B95\u0BB5\u0BBF\u0BA4\u0BBE"}, list.getValues("result[1].menu"));
		assertEquals(2, list.getLength("result"));
		assertEquals("", list.getString("result[2].sender.username"));
		ResponseData handshake = new ResponseData("{\"view\":\"none\",\"result\":{\"appid\":\"JV-1\",\"route\":{\"rss\":\"http://r/\"}}}");
		assertEquals("http://r/", handshake.getString("result.route.rss"));
		assertEquals("JV-1", handshake.getString("result.appid"));
	}

	@Test
	public void anAnswerMarkedCacheIsServedFromTheCacheOthersAreFetchedAgain() throws Throwable {
		startAndAgree();
		open("Live Matches");
		command("players");
		keys(BACK);
		command("players");
		keys(BACK, BACK);
		open("Live Matches");
		assertEquals("Live Matches", title());
		assertEquals("IND v AUS", texts(TextField.class).get(0));
		assertEquals(1, requests("cric/matches/").size());
		assertEquals(2, requests("cric/matches/players").size());
		// a request with a processor path is kept under the key it is looked up by
		ApiClient client = ApiClient.getInstance();
		client.fetchWithDialog(client.newRequest("cric/", "matches"), "loading");
		settle();
		client.fetchWithDialog(client.newRequest("cric/", "matches"), "loading");
		settle();
		assertEquals(1, requests("cric/matches").size());
	}

	@Test
	public void unreachableServerShowsTheErrorDialog() throws Throwable {
		startAndAgree();
		open("Live Matches");
		keys(BACK);
		server.stop();
		open("Upgrade");
		assertEquals("Error connecting to service - please try again", message());
		assertEquals("Error", r(dialog(), "getTitle"));
		keys(SOFT);
		assertNull(dialog());
		assertEquals(MENU, title());
	}
}
