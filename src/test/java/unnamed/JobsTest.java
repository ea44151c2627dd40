package unnamed;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.microemu.app.ui.Message;

/** One test for each thing the app does, done as a user does it. */
public class JobsTest extends AppTest {

	@Test
	public void startShowsSplashThenTermsThenMenuAndLaterStartsGoToTheMenu() throws Throwable {
		launch();
		assertTrue((Boolean) get(r("unnamed.Animator", "getInstance"), "splashing"));
		await("Terms of Service");
		assertTrue(texts(TextField.class).get(0).startsWith("By downloading and using this software"));
		assertEquals(0, items(Choice.class).get(0).getSelectedIndex()); // I agree: No
		keys(RIGHT, SOFT);
		await(MENU);
		assertEquals(asList("News Feeds", "Live Matches", "Themes", "Upgrade", "Feedback", "Help"), texts(IconButton.class));
		restart();
		assertEquals(MENU, title());
	}

	@Test
	public void exitAsksFirstThenEndsTheMidletWithTheStoreClosed() throws Throwable {
		startAndAgree();
		keys(BACK);
		assertEquals("Are you sure, you want to exit ?", message());
		keys(BACK); // No
		assertEquals(MENU, title());
		assertNull(dialog());
		keys(BACK, SOFT); // Exit, Yes
		assertTrue(ended());
		assertFalse(CacheStore.getInstance().getStore().isOpen());
	}

	@Test
	public void newsFeedsListsTheBoxesWithTheirCountsAndRefreshes() throws Throwable {
		startAndAgree();
		open("News Feeds");
		assertEquals(asList("Cricket News (0)", "Tech (0)"), rows());
		keys(FIRE, BACK); // the box fetches its messages
		assertEquals(asList("Cricket News (4)", "Tech (0)"), rows());
		command("refresh");
		assertEquals(2, requests("rss/").size());
		assertEquals(asList("Cricket News (4)", "Tech (0)"), rows());
		// a box the store gains after the screen was built shows at the next change
		MailboxStore store = MailboxStore.getAltInstance();
		store.putSysEntryIfAbsent("Scores", new SysEntry("Scores", "rss/scores/", 5, null, false));
		store.resetSysEntry(1, null);
		settle();
		assertEquals(asList("Cricket News (4)", "Scores (0)", "Tech (0)"), rows());
	}

	@Test
	public void feedBoxListsItsMessagesWhichOpenAsHtmlToBrowseAndDelete() throws Throwable {
		startAndAgree();
		open("News Feeds");
		keys(FIRE);
		assertTrue(requests("rss/cricket/").get(0).startsWith("POST rss/cricket/ {since=0, limit=5}"));
		assertEquals(4, rows().size());
		assertEquals("Ponting fit to play 2008-06-11 07:30", rows().get(0));
		keys(FIRE);
		assertEquals("Ponting fit to play", title());
		assertTrue(html(), html().startsWith("*From:* _ravi_ *Date:* _"));
		assertTrue(html(), html().endsWith("*Ponting* *fit* *to* *play* The captain passed a *fitness* *test* . "));
		command("next");
		assertEquals("Kohli stars in win", title());
		command("previous");
		assertEquals("Ponting fit to play", title());
		command("delete");
		assertEquals("Cricket News", title());
		assertEquals(3, rows().size());
		assertNull(MailboxStore.getAltInstance().getMessage(104));
		command("refresh");
		assertTrue(requests("rss/cricket/").get(1).startsWith("POST rss/cricket/ {since=104, limit=5}"));
		assertEquals(3, rows().size());
		command("delete all");
		assertEquals("Are you sure, you want to delete all ?", message());
		keys(SOFT);
		assertEquals(asList(), rows());
		assertEquals(0, MailboxStore.getAltInstance().findMessages("Cricket News").length);
	}

	@Test
	public void liveMatchesShowsTheTableWhoseCommandsFetchFurtherScreens() throws Throwable {
		startAndAgree();
		open("Live Matches");
		assertEquals(asList("Match", "Score", "Status"), texts(Label.class));
		assertEquals(asList("IND v AUS", "187/4 (20)", "Live", "PAK v SL", "142/9 (20)", "SL won by 12 runs"),
			texts(TextField.class));
		command("scorecard");
		assertEquals("IND v AUS", title());
		assertTrue(html(), html().startsWith("*IND* *v* *AUS* Chennai: Live *India* *187/4* *(20)* Sharma 45 (38)"));
		keys(BACK);
		assertEquals("Live Matches", title());
		// a table answer without rows opens as an empty table
		ApiClient.getInstance().getListener().openView("table", new ResponseData("{'title':'Later','result':[]}"));
		await("Later");
		assertEquals(asList(), texts(Label.class));
		keys(BACK);
		keys(BACK); // the menu shows the matches the answers announced
		assertEquals("IND v AUS: 187/4 (20), Live", texts(Label.class).get(0));
		// the announcement's see-through strip is tinted (once the menu has slid in), under the title bar
		waitFor(() -> pixel(170, 20) == 0xf5f5fd);
		assertEquals(0x003399, pixel(100, 0));
	}

	@Test
	public void themesRepaintInTheChosenThemeWhichIsKeptAfterRestart() throws Throwable {
		startAndAgree();
		waitFor(() -> pixel(100, 0) == 0x003399); // the title bar, light
		open("Themes");
		assertEquals(asList("light", "dark"), texts(Radio.class));
		keys(DOWN, FIRE, SOFT); // dark, Submit
		assertEquals(0x000000, ThemeManager.getInstance().getColor("Title", "bg", -1));
		waitFor(() -> pixel(100, 0) == 0x000000);
		restart();
		assertEquals(0x000000, r(r("unnamed.ThemeManager", "getInstance"), "getColor", "Title", "bg", -1));
		waitFor(() -> pixel(100, 0) == 0x000000);
	}

	@Test
	public void upgradeHandsTheDownloadUrlToThePlatformAndEnds() throws Throwable {
		startAndAgree();
		List<String> platform = new Vector<>();
		Message.addListener((level, title, text, e) -> platform.add(text));
		open("Upgrade");
		assertEquals("JalvoVex 2.0.3 is installed; version 2.1.0 is available.", texts(TextField.class).get(0));
		String url = "http://m.mobileapp.example/m/download/jalvovex-2.1.0.jad";
		assertEquals(url, texts(TextChoice.class).get(0));
		keys(SOFT);
		waitFor(() -> !platform.isEmpty());
		assertEquals("MIDlet requests that the device handle the following URL: " + url, platform.get(0));
		assertTrue(ended());
		assertFalse("the store is closed", CacheStore.getInstance().getStore().isOpen());
	}

	@Test
	public void feedbackRefusesTooShortAndTooLongFieldsAndPostsAGoodOne() throws Throwable {
		startAndAgree();
		open("Feedback");
		type("an");
		keys(SOFT);
		assertEquals("Invalid input in field 'name'; Atleast 3 characters expected!. Please fix it.", message());
		assertEquals("[Feedback]", r(dialog(), "getTitle"));
		keys(SOFT);
		type(new String(new char[39]).replace('\0', 'n')); // name: 41 letters
		keys(SOFT);
		assertEquals("Field 'name' should NOT exceed 40 characters!. Please fix it.", message());
		keys(SOFT);
		edit("ann");
		keys(DOWN);
		type("ann@x.org");
		keys(DOWN);
		edit("The scores are great but slow");
		keys(DOWN, RIGHT); // Report a problem
		assertEquals(0, requests("feedback/").size());
		keys(SOFT);
		assertEquals("Thank you, ann. Your feedback (Report a problem) was received.", message());
		String stored = new String(Files.readAllBytes(dir.resolve("feedback.txt")), "UTF-8");
		assertTrue(stored, stored.endsWith(" | ann | ann@x.org | Report a problem | The scores are great but slow\n"));
	}

	@Test
	public void helpRendersTheHelpPage() throws Throwable {
		startAndAgree();
		open("Help");
		assertEquals("Help", title());
		assertEquals("JalvoVex Help", items(HtmlPanel.class).get(0).getTitle());
		assertEquals("JalvoVex Help", ((Label) get(pane(), "header")).getText());
		assertTrue(html(), html().startsWith("*JalvoVex* brings news, live cricket and more to your phone. *Main* *menu* "));
	}

	@Test
	public void handshakeCarriesAppIdAndSessionAndKeepsThemAcrossRestarts() throws Throwable {
		startAndAgree();
		open("Live Matches");
		assertTrue(log().get(0), log().get(0).matches("POST admin/init \\{app=JalvoVex, ver=2.0.3, mem=\\d+\\} httparg:ok "
			+ "appid:none session:none -> 200 none appid=null session=new"));
		// the next request carries the session cookie set by the first answer, the next the app id
		assertTrue(log().get(1), log().get(1).matches("GET reg \\{\\} appid:none session:known -> 200 none appid=JV-\\w+ "
			+ "session=kept"));
		assertEquals("GET cric/matches/ {} appid:known session:known -> 200 table", log().get(2));
		restart(); // both were kept: no new registration, the session goes on
		open("Live Matches");
		assertEquals(5, log().size());
		String appId = log().get(1).split(" ")[8];
		assertTrue(log().get(3), log().get(3).endsWith("httparg:ok appid:known session:known -> 200 none " + appId + " session=kept"));
		assertEquals("GET cric/matches/ {} appid:known session:known -> 200 table", log().get(4));
	}
}
