// Start command host (not a test): runs the portal stand-in on 127.0.0.1:8980 and the app under
// Robolectric as Android would (the manifest's application, then its launcher activity), prints
// what the home screen shows once its list and pictures have arrived, and saves it as target/home.png.
package net.dravator.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.function.Predicate;
import net.dravator.d0432.R;
import net.dravator.main.common.HttpParams;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {
    @Test
    public void run() throws Exception {
        PortalStubServer server = new PortalStubServer(new File("stubs/portal-data.json"), new File("target/ftp-root")).start(8980, 8921);
        HttpParams.ACTION_CONFIG_INIT = server.baseUrl() + "config/init";
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        View root = activity.getWindow().getDecorView();
        // Unlike on a device, Robolectric runs main-looper work only when the looper is idled, so
        // this loop idles it every 50 ms for up to 15 s; it stops once the news list has been
        // requested, a list holds more than two rows and no shown picture is still a placeholder.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (server.requests().stream().anyMatch(r -> r.startsWith("News/GetNewsListByAll"))
                    && any(root, v -> v instanceof AbsListView && ((AbsListView) v).getCount() > 2)
                    && !any(root, v -> v.isShown() && v instanceof ImageView && placeholder(((ImageView) v).getDrawable()))) break;
        }
        shadowOf(Looper.getMainLooper()).idle();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        System.out.println("Requests: " + server.requests());
        System.out.println("Home screen shows:");
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
        server.stop();
    }

    private static boolean placeholder(Drawable d) {
        int res = d == null ? 0 : shadowOf(d).getCreatedFromResId();
        return res == R.drawable.news_default_bg || res == R.drawable.home_big_bg;
    }

    private static boolean any(View view, Predicate<View> test) {
        if (test.test(view)) return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (any(((ViewGroup) view).getChildAt(i), test)) return true;
        return false;
    }

    private static void print(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
}
