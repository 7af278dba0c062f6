package net.dravator;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.google.gson.Gson;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.function.UnaryOperator;

import net.dravator.d0432.R;
import net.dravator.main.activity.FragmentActivity;
import net.dravator.main.common.HttpParams;
import net.dravator.stub.PortalStubServer;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.data.TempHttpParams;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

	/** A second stand-in on its own ports, serving the stand-in's data as changed by change. */
	protected static PortalStubServer serverWith(UnaryOperator<String> change) throws Exception {
		String data = new String(Files.readAllBytes(new File("stubs/portal-data.json").toPath()), "UTF-8");
		File changed = File.createTempFile("data", ".json");
		Files.write(changed.toPath(), change.apply(data).getBytes("UTF-8"));
		return new PortalStubServer(changed, ftpRoot).start(0, 0);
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

	/** Waits until no request task is running, then runs what their replies posted. */
	protected static void waitForRequests() throws InterruptedException {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Scrolls the list as a user does until its last row is in view. */
	protected static void scrollToEnd(ListView list) {
		while (list.getLastVisiblePosition() < list.getCount() - 1) {
			list.scrollListBy(list.getHeight());
		}
	}

	/** Removes the page before the replies to its requests come, then lets them come. */
	protected static void leave(Fragment page) throws InterruptedException {
		page.getFragmentManager().beginTransaction().remove(page).commit();
		page.getFragmentManager().executePendingTransactions();
		waitForRequests();
	}

	protected static ShowLinkedModel model(String json) {
		return new Gson().fromJson(json, ShowLinkedModel.class);
	}

	/** The one-fragment host on a show item given as JSON. */
	protected static FragmentActivity open(String json) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class);
		return Robolectric.buildActivity(FragmentActivity.class, intent.putExtra("data", model(json))).setup().get();
	}

	protected static Fragment shown(FragmentActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.left_menu_frame);
	}

	protected static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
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
