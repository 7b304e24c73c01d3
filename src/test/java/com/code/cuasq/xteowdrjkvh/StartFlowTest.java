/*
 * Robolectric tests of the start flow, steered by the static switches in AdConfig and AdActivity.
 * @Before puts those statics back to known values, and @After stops any ConfigServer and clears
 * the lishi.server property, since both survive between tests. idleUntilStarted() and launch()
 * drive a LauncherActivity until it starts something. The tests then check the privacy dialog, the
 * launcher's config handling with and without a server, and the ad that runs before a
 * PasswordMakeActivity action.
 */
package com.code.cuasq.xteowdrjkvh;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.code.cuasq.xteowdrjkvh.ad.AdActivity;
import com.code.cuasq.xteowdrjkvh.ad.AdConfig;
import com.code.toolbox.app.activity.LauncherActivity;
import com.code.toolbox.app.activity.PasswordMakeActivity;
import com.code.toolbox.app.activity.PrivacyActivity;
import com.code.toolbox.app.activity.StartActivity;

import java.time.Duration;

import configserver.ConfigServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import qiqiersan.com.lishi.R;

/** The start flow: privacy dialog, launcher with its config, the main screen, and the ads. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    private ConfigServer server;

    @Before
    public void freshStart() {
        AdConfig.adClosed = false;
        AdConfig.adMode = 0;
        AdConfig.useSplash = true;
        AdActivity.adDelay = 7;
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.close();
        }
        System.clearProperty("lishi.server");
    }

    private static Intent idleUntilStarted(Activity activity) throws InterruptedException {
        // Allows 8 seconds of real time; each round advances the looper 100 ms and sleeps 20 ms so
        // background work can progress, then returns the first started intent.
        for (long end = System.currentTimeMillis() + 8000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        throw new AssertionError("nothing started");
    }

    private static Intent launch() throws InterruptedException {
        return idleUntilStarted(Robolectric.buildActivity(LauncherActivity.class).setup().get());
    }

    @Test
    public void privacyDialogDeclineAgreeAndLinks() {
        StartActivity first = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.no).performClick();
        assertTrue(first.isFinishing());
        assertNull(shadowOf(first).getNextStartedActivity());

        StartActivity second = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertNotSame("declining asks again next time", dialog, ShadowDialog.getLatestDialog());
        dialog = ShadowDialog.getLatestDialog();
        Spanned message = (Spanned) ((TextView) dialog.findViewById(R.id.message)).getText();
        // The first span covers 用户协议 and opens PrivacyActivity with type 1; the second opens it
        // with type 0.
        ClickableSpan[] links = message.getSpans(0, message.length(), ClickableSpan.class);
        assertEquals("用户协议", message.subSequence(message.getSpanStart(links[0]), message.getSpanEnd(links[0])).toString());
        // The spans are clicked with a null view, so they must not need it.
        links[0].onClick(null);
        Intent agreement = shadowOf(second).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(1, agreement.getIntExtra("type", -1));
        links[1].onClick(null);
        // getNextStartedActivity() consumes each intent, so this call returns the one the second
        // link started.
        assertEquals(0, shadowOf(second).getNextStartedActivity().getIntExtra("type", -1));

        dialog.findViewById(R.id.yes).performClick();
        assertEquals(LauncherActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.isFinishing());

        StartActivity third = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The latest dialog is still the earlier one, so no new dialog was shown; with consent
        // stored, StartActivity goes straight to the launcher.
        assertSame("agreed: no dialog", dialog, ShadowDialog.getLatestDialog());
        assertEquals(LauncherActivity.class.getName(), shadowOf(third).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void launcherReachesMainWithTheServerAndWithout() throws Exception {
        // Port 1 on localhost makes the config fetch fail, so the launcher must still reach the
        // main screen on defaults.
        System.setProperty("lishi.server", "http://localhost:1");
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
        assertEquals("a failed fetch stores nothing", "1", AdConfig.getConfigKey());
        assertEquals(7, AdActivity.adDelay);
        assertTrue("no code id: ads are off", AdConfig.adClosed);

        // From here the fetch succeeds, and the stored values come from the server's reply.
        server = ConfigServer.start();
        // Reset so that the next adClosed assertion reflects this run and not the failed one.
        AdConfig.adClosed = false;
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
        assertEquals("lishi", AdConfig.getConfigKey());
        assertEquals(60000, AdActivity.adDelay);
        assertEquals(1, AdConfig.adMode);
        assertTrue(AdConfig.adClosed);
    }

    @Test
    public void adConfigBranches() throws Exception {
        server = ConfigServer.start();
        // A code id is set so the no-code-id path from the previous test is not what closes the
        // ads.
        AdConfig.setThree("887000001");
        AdConfig.setAppName("lishi-review");
        launch();
        assertTrue("status 0 with this channel at 1.2 closes ads", AdConfig.adClosed);
        assertEquals("no adMode 1-5 keeps the vacation value", 4, AdConfig.adMode);
        assertEquals("a delay that is not a number is ignored", 7, AdActivity.adDelay);

        // adMode is not reset, so the value 4 must survive the failed reply.
        AdConfig.adClosed = false;
        AdConfig.setAppName("lishi-off");
        launch();
        assertTrue("a failed reply takes only closeAd", AdConfig.adClosed);
        assertEquals(4, AdConfig.adMode);
    }

    @Test
    public void splashThenAnInterstitialReachesItsHook() throws Exception {
        server = ConfigServer.start();
        AdConfig.setThree("887000001");
        AdConfig.setAppName("lishi");
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        FrameLayout splash = launcher.findViewById(R.id.splash_container);
        // Polls until the splash container gets a child, failing after 5 seconds of real time.
        for (long end = System.currentTimeMillis() + 5000; splash.getChildCount() == 0; Thread.sleep(20)) {
            assertTrue(System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNull("the splash shows first", shadowOf(launcher).getNextStartedActivity());
        assertFalse(AdConfig.adClosed);
        assertEquals(MainActivity.class.getName(), idleUntilStarted(launcher).getComponent().getClassName());

        PasswordMakeActivity screen = Robolectric.buildActivity(PasswordMakeActivity.class).setup().get();
        TextView password = screen.findViewById(R.id.tv5);
        String before = password.getText().toString();
        // With ads on, clicking start shows an AlertDialog first; the password is generated only
        // after its positive button is pressed, giving 12 characters.
        screen.findViewById(R.id.qib_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ad.isShowing());
        assertEquals("the hook waits for the ad", before, password.getText().toString());
        ad.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, password.getText().length());

        // Turning the static switch off makes the next click run the action at once.
        AdConfig.adClosed = true;
        screen.findViewById(R.id.qib_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame("ads off: no ad, the hook at once", ad, ShadowAlertDialog.getLatestAlertDialog());
        // Compared with the text from before the first click; a freshly generated password differs
        // from it.
        assertNotEquals(before, password.getText().toString());
    }
}
