/*
 * Launches the app as a device would: it resolves the launcher intent for the app's own package
 * and builds that activity under Robolectric once the StandInServer is up. It idles the main
 * looper twenty times with 50 ms pauses so posted work settles. It then lays the window out at
 * 1080 by 1920 px and prints the screen's class and every visible, non-empty text. Under native
 * graphics it also draws that layout into a PNG.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInServer;

/**
 * The README's start command (not a test: surefire runs it only when named with -Dtest): starts the
 * stand-in server, starts the app's launcher as a phone does and prints the texts on the screen it
 * shows. With native graphics (-Drobolectric.graphicsMode=NATIVE, which Robolectric has on x86 only)
 * it also writes that screen to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreen {
    @Test
    public void start() throws Exception {
        StandInServer.start(0);
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        // The class named in the launch intent is loaded and checked to be an Activity, so
        // whichever activity the launcher names can be built.
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // About one second of idling lets delayed posts and background results reach the screen.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        // Exact measure specs force a 1080 by 1920 px layout, so the drawing and the text walk see
        // the same sizes.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        System.out.println("screen: " + activity.getClass().getName());
        // Only native mode writes the image; the text listing runs in every mode.
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE) {
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  written to " + png.getAbsolutePath());
        }
        printTexts(root);
    }

    static void printTexts(View view) {
        // A view that is not visible ends the walk for its whole subtree, so texts inside hidden
        // parents are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Every TextView subclass, buttons included, is printed if its text is non-empty.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
