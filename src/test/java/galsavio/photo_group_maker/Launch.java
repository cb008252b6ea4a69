/*
 * Asks the package manager for the package's launch intent, so the activity started is whichever
 * one the manifest marks as the launcher. Robolectric builds that activity and runs pending
 * main-looper work, and the decor view is then drawn into a bitmap saved as PNG. Native graphics
 * mode makes the drawing produce real pixels rather than an empty image.
 */
package galsavio.photo_group_maker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app the way Android does (the launcher activity the manifest names), draws its
 * window into target/launch.png and prints the path. Not a test: run with
 * {@code mvn -q test -Dtest=Launch}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when no launcher activity is declared, and the
        // next line would then throw.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        // Runs queued main-thread work so the window is laid out before its size is read.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        // createBitmap needs a width and height above zero, so this relies on the decor view
        // having been measured.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // Made absolute so the printed path can be found from any working directory.
        File out = new File("target/launch.png").getAbsoluteFile();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Launcher drawn to " + out);
    }
}
