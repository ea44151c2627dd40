package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;

import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.junit.runners.model.Statement;

/**
 * Runs each test as on a freshly switched-on phone: the test class, the app and MicroEmulator are
 * loaded anew for it (the JDK and JUnit are shared), so no static of an earlier test is seen.
 */
public final class Fresh extends BlockJUnit4ClassRunner {
	public Fresh(Class<?> type) throws InitializationError {
		super(type);
	}

	protected Statement methodInvoker(final FrameworkMethod method, Object unused) {
		return new Statement() {
			public void evaluate() throws Throwable {
				Class<?> type = new Loader().loadClass(getTestClass().getName());
				Object test = type.getConstructor().newInstance();
				try {
					type.getMethod(method.getName()).invoke(test);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				} finally {
					type.getMethod("cleanup").invoke(test);
				}
			}
		};
	}

	private static final class Loader extends ClassLoader {
		Loader() {
			super(Fresh.class.getClassLoader());
		}

		protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			synchronized (getClassLoadingLock(name)) {
				Class<?> c = findLoadedClass(name);
				if (c != null) return c;
				URL url = getParent().getResource(name.replace('.', '/') + ".class");
				if (url == null || url.getProtocol().equals("jrt") || name.matches("(org\\.junit|junit|org\\.hamcrest)\\..*"))
					return super.loadClass(name, resolve);
				try (InputStream in = url.openStream()) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
					return defineClass(name, out.toByteArray(), 0, out.size());
				} catch (java.io.IOException e) {
					throw new ClassNotFoundException(name, e);
				}
			}
		}
	}
}
