/*
 * A single long Robolectric run walks the start flow and photographs each screen: the privacy
 * dialog, agreement, the launcher, the main screen the launcher starts, then every tab of its
 * ViewPager. shoot() lays a view out at 480 by 800 and writes it as a PNG. next() builds whatever
 * activity the previous one started.
 */
package com.code.cuasq.xteowdrjkvh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.code.toolbox.app.activity.LauncherActivity;
import com.code.toolbox.app.activity.StartActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import configserver.ConfigServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import qiqiersan.com.lishi.R;

/**
 * The start command (README): runs the app from StartActivity as a user would, with the config
 * server replacement running, and writes a PNG of each screen to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Relative to the test's working directory; mkdirs() creates it on each run.
     */
    private final File screens = new File("target/screens");

    @Test
    public void run() throws Exception {
        screens.mkdirs();
        // try-with-resources stops the server even when a step fails.
        try (ConfigServer server = ConfigServer.start()) {
            StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
            Dialog privacy = ShadowDialog.getLatestDialog();
            shoot(privacy.getWindow().getDecorView(), "1-privacy");
            privacy.findViewById(R.id.yes).performClick();
            LauncherActivity launcher = next(start, LauncherActivity.class);
            shoot(launcher.getWindow().getDecorView(), "2-launcher");
            Intent main = null;
            // Up to 200 rounds, each advancing the looper 50 ms and sleeping 10 ms of real time
            // for work off the main thread: about 10 seconds of looper time before giving up.
            for (int i = 0; i < 200 && main == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(10);
                main = shadowOf(launcher).getNextStartedActivity();
            }
            org.junit.Assert.assertNotNull("the launcher started no main screen", main);
            MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
            ViewPager pager = mainActivity.findViewById(R.id.vp_main);
            for (int tab = 0; tab < pager.getAdapter().getCount(); tab++) {
                pager.setCurrentItem(tab, false);
                // Each tab gets 500 ms of looper time to load before it is drawn.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                // File names sort by step, for example 3-tab0- followed by the tab's title.
                shoot(mainActivity.getWindow().getDecorView(), "3-tab" + tab + "-" + pager.getAdapter().getPageTitle(tab));
            }
        }
    }

    private <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private void shoot(View view, String name) throws Exception {
        // Exact specs force a 480 by 800 layout whatever the emulated display is, so every PNG has
        // the same size.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(screens, name + ".png"))) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
