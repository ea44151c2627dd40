package jalvovex;

/**
 * Runs when the splash animation ends: shows the first screen
 */
final class StartupTask implements Runnable
{
	private final JalvoVex midlet;

	StartupTask(JalvoVex midlet) {
		this.midlet = midlet;
	}

	public final void run() {
		midlet.showTermsIfNeeded();
	}
}
