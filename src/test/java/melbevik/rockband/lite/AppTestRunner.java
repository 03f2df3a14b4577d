package melbevik.rockband.lite;

import gameserver.GameServer;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runs the app under Robolectric with httpclient 4.5 from the classpath rather than the partial
 * org.apache.http copy inside android-all, and with the game server stand-in running on the port
 * that R.string.server_path names (one server for the whole test run, shared with the sandbox).
 */
public class AppTestRunner extends RobolectricTestRunner {
	/**
	 * Static, so the runners of every test class share one server for the JVM; it is never
	 * stopped.
	 */
	private static GameServer server;

	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
		// Locking on the class stops two runners built at once from starting two servers.
		synchronized (AppTestRunner.class) {
			if (server == null) {
				try {
					server = GameServer.start(18765);
				} catch (java.io.IOException e) {
					throw new InitializationError(e);
				}
			}
		}
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// Classes in these packages load outside Robolectric's instrumenting loader, so tests and
		// server see the same classes.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http")
				.doNotAcquirePackage("gameserver")
				.build();
	}
}
