/*
 * Runs in native graphics mode so drawing the decor view yields real pixels, on a fixed 360 by 640
 * dp xhdpi screen so the image size is stable. The launcher activity is found by asking the
 * package manager for MAIN and LAUNCHER within this package. Each hop waits five seconds of
 * main-looper time, so starts posted with a delay fire before the next intent is read.
 */
package com.jaldanix.rider.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, as the host does it (not a job test): launches the manifest's launcher activity,
 * follows each activity it starts until one stays, prints the chain and saves a PNG of the
 * screen it rests on under target/screens/. Run: mvn -B -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    @Test
    public void start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(intent, 0).get(0);
        intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        List<String> chain = new ArrayList<>();
        Activity current = null;
        // Ends when an activity starts nothing within its five-second wait, and current is then
        // the screen the app rests on.
        while (intent != null) {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            current = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            chain.add(type.getSimpleName());
            intent = shadowOf(current).getNextStartedActivity();
        }
        System.out.println("START " + String.join(" -> ", chain));
        View root = current.getWindow().getDecorView();
        // At xhdpi each dp is two pixels, so the 360 by 640 dp screen gives a bitmap of about 720
        // by 1280 pixels.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File dir = new File("target/screens");
        // The directory may already exist; only the file write below must succeed.
        dir.mkdirs();
        File png = new File(dir, chain.get(chain.size() - 1) + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("SCREEN " + png.getPath());
    }
}
