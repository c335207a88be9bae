/*
 * Walks through the app screen by screen and asserts nothing. A backend built by BackendStandIn is
 * started once and its URL is put in the system property that BPNetwork names. Then the launcher
 * activity is built and idled, its visible texts are printed, and its window is drawn to a PNG.
 * The activity it starts next becomes the following step, until none is started or ten steps have
 * run. Native graphics mode makes Robolectric draw real pixels into the saved pictures.
 */
package co.lanvevio.lanvevio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import backend.BackendStandIn;
import com.lanvevio.blazepodnetwork.BPNetwork;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (tools/start.sh), not a test of the suite: starts the backend stand-in and points the app at it,
 * then the launcher activity under Robolectric and each activity it starts, printing what each screen shows and
 * saving a picture of it to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTour {

    /** Before the app starts: the backend stand-in (stubs/backend) on a free port, as the app's `lanvevio.api.url`. */
    @BeforeClass
    public static void backend() {
        String url = new BackendStandIn().start(0);
        // The property is set in a static @BeforeClass, so it is in place before Robolectric
        // creates the application.
        System.setProperty(BPNetwork.BASE_URL_PROPERTY, url);
        System.out.println("backend stand-in: " + url);
    }

    @Test
    public void tour() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // When no basedir property is set the pictures go under the working directory; mkdirs does
        // nothing if the folder already exists.
        File dir = new File(System.getProperty("basedir", "."), "target/screens");
        dir.mkdirs();
        // Stops when nothing was started, when the intent names no component to build, or after
        // ten screens, so two activities that keep starting each other still end the tour.
        for (int step = 1; intent != null && intent.getComponent() != null && step <= 10; step++) {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // The intent the previous screen sent is passed on, so each activity gets the extras
            // it was started with.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            System.out.println("== " + step + ". " + type.getName());
            print(root, "  ");
            File picture = new File(dir, step + "-" + type.getSimpleName() + ".png");
            save(root, picture);
            System.out.println("   picture: " + picture.getAbsolutePath());
            // getNextStartedActivity returns the first activity this screen started; any others it
            // started are not visited.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextViews with empty text are left out; children keep the same indent, so the output is
        // a flat list of the screen's texts.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }

    private static void save(View root, File file) throws Exception {
        // A view that was never laid out has zero size, and createBitmap rejects a zero dimension,
        // hence the 1-pixel minimum.
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
