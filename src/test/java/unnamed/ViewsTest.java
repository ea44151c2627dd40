package unnamed;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Each view the server drives, reached through the menus from Live Matches. */
public class ViewsTest extends AppTest {

	static List<String> commands() throws Throwable {
		List<String> out = new ArrayList<>();
		for (Object c : ((Pane) pane()).getMenuCommands()) out.add(c.toString());
		return out;
	}

	@Test
	public void htmlViewRendersAndItsMenuFetchesTheOtherScorecard() throws Throwable {
		startAndAgree();
		open("Live Matches");
		command("scorecard");
		assertEquals(asList("PAK v SL"), commands());
		command("PAK v SL");
		assertEquals(1, requests("cric/scorecard/PAK v SL").size());
		assertEquals("PAK v SL", title());
		assertTrue(html(), html().startsWith("*PAK* *v* *SL* Mumbai: SL won by 12 runs *Sri* *Lanka* *154/6* *(20)* "
			+ "Jayawardene 58 (41) *Pakistan* "));
	}

	@Test
	public void listAndListidScreensOpenTheirEntriesInfo() throws Throwable {
		startAndAgree();
		open("Live Matches");
		command("schedule");
		assertEquals("Schedule", title());
		assertEquals(asList("IND v PAK", "AUS v SL"), rows());
		command("details");
		assertEquals("IND v PAK at Mumbai, 2008-06-14 19:30.", message());
		assertEquals("IND v PAK", r(dialog(), "getTitle"));
		keys(SOFT);
		assertEquals("Live Matches", title());
		command("players");
		assertEquals("Players", title());
		assertEquals(asList("Dhoni 1981-07-07", "Kohli 1988-11-05", "Sharma 1987-04-30", "Ponting 1974-12-19",
			"Hussey 1975-05-27"), rows());
		keys(DOWN, FIRE);
		assertEquals(1, requests("cric/players/18/profile").size());
		assertEquals("Kohli plays for India as Batsman, born 1988-11-05.", message());
	}

	@Test
	public void userProfilesListTheirUsersAndSearchWithTheTamilField() throws Throwable {
		startAndAgree();
		open("Live Matches");
		command("fans");
		assertEquals(asList("Fans (5)"), rows());
		keys(FIRE);
		assertEquals("Fans", title());
		assertEquals(asList("chepaukfan", "sixerking", "\u0BB0\u0BBE\u0B9C\u0BBE", "\u0B95\u0BB5\u0BBF\u0BA4\u0BBE",
			"\u0B85\u0BB0\u0BC1\u0BA3\u0BCD"), rows());
		keys(BACK);
		command("search");
		type("kavitha");
		// the field's Tamil label, and the typed name in Tamil script as the server spells it
		assertEquals(asList("search", "\u0BA4\u0BAE\u0BBF\u0BB4\u0BBF\u0BB2\u0BCD", "\u0B95\u0BB5\u0BBF\u0BA4\u0BBE",
			"enter characters within the profile"), texts(Label.class));
		keys(SOFT);
		assertTrue(requests("user/search/").get(0).startsWith("POST user/search/ {like=kavitha}"));
		assertEquals(asList("Fans (5)", "Search: kavitha (1)"), rows());
		// the answer's notify shows as a banner over the screen
		assertTrue(((java.util.Vector<?>) get(pane(), "animations")).get(0) instanceof FadingBanner);
		command("refresh");
		assertTrue(requests("cric/fans/").get(0).startsWith("POST cric/fans/ {since=5, limit=5}"));
		keys(DOWN, FIRE);
		assertEquals("Search: kavitha", title());
		assertEquals(asList("\u0B95\u0BB5\u0BBF\u0BA4\u0BBE"), rows());
		keys(FIRE); // the fan chosen is asked of the profile's uri
		assertEquals("\u0B95\u0BB5\u0BBF\u0BA4\u0BBE (kavitha) is fan 2.", message());
		assertEquals(1, requests("cric/fans/2").size());
	}

	@Test
	public void locationShowsTheVenuesMapAndFetchesTheOthers() throws Throwable {
		startAndAgree();
		open("Live Matches");
		command("venue");
		assertEquals("Chepauk, Chennai", title());
		assertEquals(asList("Chennai", "Mumbai", "Kolkata"), commands());
		// the stand-in's map marks the venue red (at 58%, 78% of 176x144)
		int[] map = ((Pane) pane()).getStyle().getSource().getPixels();
		assertEquals(176 * 144, map.length);
		assertEquals(0xff0000, map[112 * 176 + 102] & 0xffffff);
		command("Kolkata");
		assertEquals("Eden Gardens, Kolkata", title());
		map = ((Pane) pane()).getStyle().getSource().getPixels();
		assertEquals(0xff0000, map[60 * 176 + 137] & 0xffffff);
		assertEquals(1, requests("map/Kolkata.png").size());
		// a value kept under the key of the stored map reads as no value, and the map as no map
		CacheStore cache = CacheStore.getInstance();
		assertNull(cache.getValue("locimg"));
		cache.putValue("locimg", "Chennai");
		assertNull(cache.getObject("locimg"));
		assertEquals("Chennai", cache.getValue("locimg"));
	}

	@Test
	public void formShowsItsWidgetsListsSuggestionsAsYouTypeAndKeepsDefaultsAfterRestart() throws Throwable {
		startAndAgree();
		open("Live Matches");
		command("quiz");
		assertEquals("Match Quiz", title());
		assertEquals(asList("Player of the match", "Winner", "Margin", "Nickname"), texts(Label.class));
		assertEquals(asList("under 10", "10 to 30", "over 30"), texts(Radio.class));
		assertEquals(asList("live suggestions", "Score alerts"), texts(Checkbox.class));
		keys(DOWN, FIRE, UP); // live suggestions on, back to the field
		type("sh");
		waitFor(() -> !requests("cric/suggest/sh").isEmpty());
		settle();
		ListModel suggested = items(ArrowPart.class).get(0).getModel();
		assertEquals(1, suggested.getCount());
		assertEquals("Sharma", suggested.getItemAt(0));
		// a suggestion that fails to come does not stop the next ones
		System.setProperty("http.proxyPort", "1"); // the service is out of reach a moment
		type("a");
		waitFor(() -> message() != null);
		keys(SOFT);
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		type("r");
		waitFor(() -> !requests("cric/suggest/shar").isEmpty());
		settle();
		// take it; Winner: Australia; Margin: over 30; Score alerts; Nickname
		keys(DOWN, DOWN, FIRE, DOWN, RIGHT, DOWN, DOWN, DOWN, FIRE, DOWN, FIRE, DOWN);
		type("ravi");
		keys(SOFT);
		assertEquals("Received:\nPlayer of the match: Sharma\nWinner: Australia\nMargin: over 30\nScore alerts: yes"
			+ "\nwidth: 176\nNickname: ravi", message());
		String sent = requests("cric/quiz/").get(0);
		assertTrue(sent, sent.startsWith("POST cric/quiz/ {player=Sharma, winner=1, margin=2, alerts=1, width=176, nick=ravi}"));
		keys(SOFT);
		restart(); // the fields with a 'c' key show their last values: submitted unchanged, they are sent again
		open("Live Matches");
		command("quiz");
		keys(SOFT);
		assertEquals(sent, requests("cric/quiz/").get(1));
	}
}
