package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;

import org.junit.runner.RunWith;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;
import org.microemu.device.DeviceFactory;

import stubs.ContentServer;

/**
 * Runs the real MIDlet in MicroEmulator's headless mode, in this JVM, against the stand-in content
 * server, and presses keys on MicroEmulator's display as a user does. The helpers reach the app by
 * reflection in the running MIDlet's classes, so they also work after restart(), which starts the
 * MIDlet anew in MicroEmulator's own MIDlet class loader (fresh statics, as on a phone).
 */
@RunWith(Fresh.class)
public abstract class AppTest {
	static final String MENU = "Vextor JalvoVex (2.0.3)";
	// MicroEmulator's key codes of the game actions UP, DOWN, LEFT, RIGHT, FIRE, and the soft keys
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT = -6, BACK = -7;
	private static final String HOME = System.getProperty("user.home");

	ContentServer server;
	Path dir;

	/** Starts the stand-in (with these extra data lines) and the MIDlet on an empty record store. */
	void launch(String... data) throws Throwable {
		dir = Files.createTempDirectory("jalvovex");
		File files = new File("stubs/data");
		if (data.length > 0) {
			Path copy = Files.createDirectory(dir.resolve("data"));
			for (File f : files.listFiles()) Files.copy(f.toPath(), copy.resolve(f.getName()));
			Files.write(copy.resolve("test.txt"), Arrays.asList(data));
			files = copy.toFile();
		}
		server = ContentServer.start(0, files);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		System.setProperty("stubs.feedback", dir.resolve("feedback.txt").toString());
		System.setProperty("user.home", dir.toString()); // where MicroEmulator keeps the record store
		Headless.main(new String[] {"--usesystemclassloader", "--rms", "file", "jalvovex.JalvoVex"});
	}

	/** launch(), then agrees to the Terms of Service as a user does: Yes, Submit; the menu shows. */
	void startAndAgree(String... data) throws Throwable {
		launch(data);
		await("Terms of Service");
		keys(RIGHT, SOFT);
		await(MENU);
	}

	/** Starts the MIDlet again on the same record store; MicroEmulator ends the running one first. */
	static void restart() throws Throwable {
		Object old = MIDletBridge.getCurrentMIDlet();
		Headless.main(new String[] {"--rms", "file", "jalvovex.JalvoVex"});
		waitFor(() -> MIDletBridge.getCurrentMIDlet() != old && !ended() && pane() != null);
		idle();
	}

	public void cleanup() throws Throwable {
		System.setProperty("user.home", HOME);
		if (server != null) server.stop();
		if (dir != null) try (Stream<Path> all = Files.walk(dir)) {
			all.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		}
	}

	/** Calls a method (of any access) of an app object, or a static one of the named app class. */
	static Object r(Object target, String name, Object... args) throws Throwable {
		boolean isStatic = target instanceof String;
		for (Class<?> c = isStatic ? appClass((String) target) : target.getClass(); c != null; c = c.getSuperclass())
			for (Method m : c.getDeclaredMethods())
				if (m.getName().equals(name) && m.getParameterCount() == args.length) {
					m.setAccessible(true);
					List<Object> all = new ArrayList<>(Arrays.asList(args));
					if (!isStatic) all.add(0, target);
					return MethodHandles.lookup().unreflect(m).invokeWithArguments(all);
				}
		throw new NoSuchMethodException(name);
	}

	/** A field (of any access) of an app object. */
	static Object get(Object target, String name) throws Throwable {
		for (Class<?> c = target.getClass(); ; c = c.getSuperclass())
			for (Field f : c.getDeclaredFields())
				if (f.getName().equals(name)) {
					f.setAccessible(true);
					return f.get(target);
				}
	}

	static Class<?> appClass(String name) throws ClassNotFoundException {
		return MIDletBridge.getCurrentMIDlet().getClass().getClassLoader().loadClass(name);
	}

	/** Whether the MIDlet has ended: MicroEmulator shows its launcher then. */
	static boolean ended() {
		return MIDletBridge.getCurrentMIDlet() instanceof Launcher;
	}

	static Object pane() throws Throwable {
		Object animator = r("unnamed.Animator", "getInstance");
		return animator == null ? null : r(animator, "getCurrent");
	}

	static String title() throws Throwable {
		Object p = pane();
		return p == null ? null : (String) r(p, "getTitle");
	}

	/** The dialog over the current pane, or null. */
	static Object dialog() throws Throwable {
		Object top = r(r("unnamed.Animator", "getInstance"), "getTop");
		return top == pane() ? null : top;
	}

	/** The text of the message dialog shown, or null. */
	static String message() throws Throwable {
		Object d = dialog();
		return d == null ? null : (String) r(r(d, "getChild", 0), "getText");
	}

	/** Returns when MicroEmulator's event thread, then the app's, then MicroEmulator's (painting) are idle. */
	static void idle() throws Throwable {
		emulatorIdle();
		CountDownLatch done = new CountDownLatch(1);
		r(r("unnamed.Animator", "getInstance"), "post", (Runnable) done::countDown);
		assertTrue("the app's event thread is busy", done.await(10, TimeUnit.SECONDS));
		emulatorIdle();
	}

	private static void emulatorIdle() throws Throwable {
		// (the display of a MIDlet that has just ended runs nothing more)
		Object midlet = MIDletBridge.getCurrentMIDlet();
		CountDownLatch done = new CountDownLatch(1);
		if (!(Boolean) get(midlet, "destroyed")) Display.getDisplay((MIDlet) midlet).callSerially(done::countDown);
		waitFor(() -> done.getCount() == 0 || (Boolean) get(midlet, "destroyed"));
	}

	interface Condition {
		boolean holds() throws Throwable;
	}

	static void waitFor(Condition condition) throws Throwable {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) fail("timed out on the screen '" + title() + "', message: " + message());
			Thread.sleep(20);
		}
	}

	/** Waits until no fetch is running (or a message shows) and its screen is up. */
	static void settle() throws Throwable {
		idle();
		waitFor(() -> {
			Object d = dialog();
			return ended() || !(Boolean) get(r("unnamed.ApiClient", "getInstance"), "fetching")
				|| d != null && r(d, "getTitle") != null;
		});
		idle();
	}

	/** Waits for the screen of this title with no dialog over it. */
	static void await(String title) throws Throwable {
		waitFor(() -> title.equals(title()) && dialog() == null);
		idle();
	}

	/** Presses and releases each key on MicroEmulator's display, and lets the app settle after each. */
	static void keys(int... codes) throws Throwable {
		for (int code : codes) {
			DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
			display.keyPressed(code);
			display.keyReleased(code);
			settle();
		}
	}

	/** Types the text on the keyboard, a key per character. */
	static void type(String text) throws Throwable {
		for (char c : text.toCharArray()) keys(c);
	}

	/** Fire on the focused text field, then in the phone's own editor: the text, and OK. */
	static void edit(String text) throws Throwable {
		keys(FIRE);
		TextBox box = (TextBox) Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
		box.setString(text);
		for (Object c : (Vector<?>) r(box, "getCommands"))
			if (((javax.microedition.lcdui.Command) c).getCommandType() == javax.microedition.lcdui.Command.OK)
				MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction((javax.microedition.lcdui.Command) c, box);
		settle();
	}

	static String focused() throws Throwable {
		return (String) r(r(pane(), "getFocusedItem"), "getText");
	}

	/** From the main menu, opens the entry of this name: arrows to its icon, then fire. */
	static void open(String entry) throws Throwable {
		keys(UP, UP, LEFT);
		for (int i = 0; i < 9 && !entry.equals(focused()); i++) {
			String was = focused();
			keys(RIGHT);
			if (was.equals(focused())) keys(DOWN, LEFT); // from the end of a row to the next
		}
		assertEquals(entry, focused());
		keys(FIRE);
	}

	/** Runs the current pane's command of this name: the left soft key, and in its menu down to it. */
	static void command(String name) throws Throwable {
		List<String> names = new ArrayList<>();
		for (Object c : (Vector<?>) r(pane(), "getMenuCommands")) names.add(c.toString());
		assertTrue(name + " not in " + names, names.contains(name));
		keys(SOFT);
		if (names.size() > 1) {
			for (int i = 0; i < names.indexOf(name); i++) keys(DOWN);
			keys(FIRE);
		}
	}

	/** The items of this type on the current pane, in order. */
	static <T> List<T> items(Class<T> type) throws Throwable {
		List<T> out = new ArrayList<>();
		collect((Item) pane(), type, out);
		return out;
	}

	private static <T> void collect(Item item, Class<T> type, List<T> out) {
		if (type.isInstance(item)) out.add(type.cast(item));
		for (int i = 0; item instanceof Group && i < ((Group) item).getChildCount(); i++)
			collect(((Group) item).getChild(i), type, out);
	}

	static List<String> texts(Class<? extends Item> type) throws Throwable {
		List<String> out = new ArrayList<>();
		for (Item item : items(type)) out.add(item.getText());
		return out;
	}

	/** The rows of the list shown: each entry's name and description. */
	static List<String> rows() throws Throwable {
		ListModel model = items(ArrowPart.class).get(0).getModel();
		List<String> out = new ArrayList<>();
		for (int i = 0; i < model.getCount(); i++) {
			ListEntry e = (ListEntry) model.getItemAt(i);
			out.add(e.getName() + (e.getDescription() == null ? "" : " " + e.getDescription()));
		}
		return out;
	}

	/** The words the HtmlPanel shown renders, *bold* and _italic_. */
	static String html() throws Throwable {
		StringBuilder out = new StringBuilder();
		for (Object run : (Vector<?>) get(items(HtmlPanel.class).get(0), "runs")) {
			int style = (Integer) get(run, "style");
			String mark = style == 1 ? "*" : style == 2 ? "_" : "";
			if (style >= 0) out.append(mark).append(get(run, "text")).append(mark).append(' ');
		}
		return out.toString();
	}

	/** The colour MicroEmulator's screen shows at this point. */
	static int pixel(int x, int y) {
		int[] rgb = new int[1];
		DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage().getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xffffff;
	}

	/** The stand-in's log: one line per request answered. */
	List<String> log() {
		return server.log();
	}

	/** The stand-in's log lines of requests for this path. */
	List<String> requests(String path) {
		List<String> out = new ArrayList<>();
		for (String line : server.log()) if (line.substring(line.indexOf(' ') + 1).startsWith(path + " {")) out.add(line);
		return out;
	}
}
