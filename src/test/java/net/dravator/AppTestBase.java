package net.dravator;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import net.dravator.main.common.HttpParams;
import net.dravator.stub.PortalStubServer;
import net.dravator.temp.data.TempHttpParams;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs the app under Robolectric against the portal stub server, which this base starts once. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static PortalStubServer server;
	protected static File ftpRoot;

	@Before
	public void pointAppAtStub() throws Exception {
		if (server == null) {
			ftpRoot = Files.createTempDirectory("ftp").toFile();
			server = new PortalStubServer(new File("stubs/portal-data.json"), ftpRoot).start(0, 0);
		}
		TempHttpParams.appConfing[0] = server.baseUrl();
		HttpParams.ACTION_CONFIG_INIT = server.baseUrl() + "config/init";
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}

	protected static boolean requested(String call) {
		for (String request : server.requests()) {
			if (request.startsWith(call)) {
				return true;
			}
		}
		return false;
	}
}
