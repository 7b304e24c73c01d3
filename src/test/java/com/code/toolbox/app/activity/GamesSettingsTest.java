/*
 * Drives the main screen's games and settings tabs, and the feedback, privacy and filing lookup
 * screens they lead to, under Robolectric, checking what the views show and which screens they
 * start. `tab` builds a fresh main screen for each call and keeps it in `host`, so started intents
 * are read from the latest one. `waitFor` polls while running the main looper, because network
 * loads deliver their results there. The `lishi.server` system property points the app at a test
 * server or a dead address, and `clearServer` removes it after every test.
 */
package com.code.toolbox.app.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.code.cuasq.xteowdrjkvh.MainActivity;
import com.code.cuasq.xteowdrjkvh.ad.AdSdkManager;
import com.code.cuasq.xteowdrjkvh.fragment.ArticleFragment;
import com.code.cuasq.xteowdrjkvh.fragment.MineFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.sun.net.httpserver.HttpServer;

import configserver.ConfigServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import qiqiersan.com.lishi.R;

/** Games tab, settings tab, feedback, privacy pages and the ICP lookup, from their starts. */
@RunWith(RobolectricTestRunner.class)
public class GamesSettingsTest {

    /**
     * Runs after every test, so a server address set by one test never reaches the next one's app.
     */
    @After
    public void clearServer() {
        System.clearProperty("lishi.server");
    }

    /**
     * The main screen built by the latest `tab` call; a second call replaces it, and later
     * `getNextStartedActivity` reads then come from the new screen.
     */
    private MainActivity host;

    /** The main screen turned to the tab at index, and that tab's view. */
    private View tab(int index, Class<? extends Fragment> type) throws InterruptedException {
        // Each call builds a new main screen, so whatever one test sees on a second call comes
        // from state the app persisted, not from the old views. It switches the pager, idles so
        // the page's fragment gets a view, and waits for the games grid before searching
        // fragments; with no fragment of the type it throws an AssertionError.
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) host.findViewById(R.id.vp_main)).setCurrentItem(index);
        shadowOf(Looper.getMainLooper()).idle();
        gamesShown(host);
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.requireView();
            }
        }
        throw new AssertionError(type + " not shown");
    }

    /**
     * Waits until the games page, where the main screen holds it, shows its first rows. A load
     * still running when a test ends lands in the next test's setup, before the app is installed
     * there, and the first Glide call then fails for every later test.
     */
    static void gamesShown(MainActivity main) throws InterruptedException {
        // Only waits when the pager already holds an ArticleFragment; otherwise it returns at
        // once.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ArticleFragment) {
                RecyclerView grid = fragment.requireView().findViewById(R.id.rv);
                waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null);
            }
        }
    }

    /**
     * Checks first and returns at once when the condition already holds; otherwise it idles the
     * main looper and sleeps 20 ms per round, failing with "timed out" once 5000 ms have passed.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Depth-first concatenation of every TextView's text, each followed by a newline, so a group
     * holding "A" and then "B" gives "A\nB\n"; other leaf views add nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private static String latestDialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives "" when no dialog has been shown, so a `contains` check fails instead of throwing.
        return dialog == null ? "" : texts(dialog.getWindow().getDecorView());
    }

    private static View row(RecyclerView list, int position) {
        // The row must already be bound and laid out, because a missing holder makes this line
        // throw.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void aCategoryFillsTheGridAndAGameOpensItsDetail() throws Exception {
        // Pager index 6 is the games page, and the default category shows four games.
        View view = tab(6, ArticleFragment.class);
        RecyclerView categories = view.findViewById(R.id.funList);
        RecyclerView grid = view.findViewById(R.id.rv);
        waitFor(() -> grid.getAdapter().getItemCount() == 4 && grid.findViewHolderForAdapterPosition(0) != null);
        assertEquals("泡泡消消乐", title(grid, 0));

        // Choosing category 2 reloads the grid, marks that row as selected and hides the check
        // mark on row 0.
        row(categories, 2).performClick();
        waitFor(() -> "星落之境".equals(title(grid, 0)));
        assertTrue(row(categories, 2).findViewById(R.id.title).isSelected());
        assertEquals(View.VISIBLE, row(categories, 2).findViewById(R.id.check).getVisibility());
        assertEquals(View.INVISIBLE, row(categories, 0).findViewById(R.id.check).getVisibility());
        ImageView image = row(grid, 1).findViewById(R.id.img);
        // Waits for the second game's image to load before the tap, so no load is still running
        // when the detail screen opens.
        waitFor(() -> image.getDrawable() != null);

        row(grid, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The detail intent is taken from `host`, the screen whose grid was tapped, and the detail
        // screen is then built from it to check its title and description.
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(DbDetailActivity.class.getName(), detail.getComponent().getClassName());
        DbDetailActivity screen = Robolectric.buildActivity(DbDetailActivity.class, detail).setup().get();
        assertEquals("龙脊传说", ((QMUITopBarLayout) screen.findViewById(R.id.topBar))
                .getTopBar().getTitle().toString());
        assertTrue(((TextView) screen.findViewById(R.id.des)).getText().toString().contains("巨龙"));
    }

    @Test
    public void theAdSwitchFlipsAndPersistsAndTheRowsOpenTheirScreens() throws Exception {
        // Pager index 7 is the settings page, and the personalised-ad switch starts out open.
        View view = tab(7, MineFragment.class);
        ImageView notice = view.findViewById(R.id.qib_user_notice);
        assertEquals(R.mipmap.icon_set_notice_open, shadowOf(notice.getDrawable()).getCreatedFromResId());
        notice.performClick();
        assertEquals("个性化广告已关闭", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.icon_set_notice_close, shadowOf(notice.getDrawable()).getCreatedFromResId());
        assertFalse(AdSdkManager.isPersonalizedAdEnabled());

        // A new main screen still showing the closed icon proves the switch was saved and not only
        // drawn.
        View again = tab(7, MineFragment.class);
        ImageView reopened = again.findViewById(R.id.qib_user_notice);
        assertEquals(R.mipmap.icon_set_notice_close, shadowOf(reopened.getDrawable()).getCreatedFromResId());
        reopened.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("个性化广告已开启", ShadowToast.getTextOfLatestToast());
        assertTrue(AdSdkManager.isPersonalizedAdEnabled());

        // The two arrays pair up by index: each row id starts the screen at the same position.
        int[] rows = {R.id.qib_advice, R.id.qib_private, R.id.qib_user, R.id.tv_icp};
        Class<?>[] screens = {AdviceActivity.class, PrivacyActivity.class, PrivacyActivity.class, IcpActivity.class};
        for (int i = 0; i < rows.length; i++) {
            again.findViewById(rows[i]).performClick();
            // ButterKnife takes the next click only after the main looper ran: idle after each,
            // the last too, or later tests get no clicks.
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(host).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            if (screens[i] == PrivacyActivity.class) {
                // The privacy rows sit at i = 1 and 2, so they expect types 0 and 1: the privacy
                // policy and then the user agreement.
                assertEquals(i - 1, started.getIntExtra("type", -1));
            }
        }
    }

    @Test
    public void adviceTipsOnEmptyInputAndThanksOnFilled() {
        AdviceActivity screen = Robolectric.buildActivity(AdviceActivity.class).setup().get();
        TextView advice = screen.findViewById(R.id.et_advice);
        // Submitting with nothing typed must only show a tip dialog.
        screen.findViewById(R.id.btn_submit).performClick();
        assertTrue(latestDialogText().contains("请输入您的意见或建议"));

        advice.setText("希望增加深色模式");
        screen.findViewById(R.id.btn_submit).performClick();
        assertTrue(latestDialogText().contains("感谢您的反馈"));
        // A successful submit empties the input field.
        assertEquals("", advice.getText().toString());
    }

    private static WebView page(int type) throws InterruptedException {
        // The privacy screen picks its page from the "type" extra and may load its URL after a
        // fetch, so this waits until the WebView has been given one.
        PrivacyActivity screen = Robolectric.buildActivity(PrivacyActivity.class,
                new Intent().putExtra("type", type)).setup().get();
        WebView web = screen.findViewById(R.id.webView);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        return web;
    }

    private static String loadedUrl(int type) throws InterruptedException {
        return shadowOf(page(type)).getLastLoadedUrl();
    }

    @Test
    public void privacyPagesComeFromTheServer() throws Exception {
        // The config server runs only inside the try block and is closed after it; type 0 and type
        // 1 load the two page URLs it names.
        try (ConfigServer server = ConfigServer.start()) {
            assertEquals("http://pages.example/m/privacy_policy.html", loadedUrl(0));
            assertEquals("http://pages.example/m/user_agreement.html", loadedUrl(1));
        }
    }

    @Test
    public void privacyPagesComeFromTheAssetsWhenTheServerIsDown() throws Exception {
        // Nothing answers at this address, so the fetch fails and the screen falls back to the
        // pages bundled as assets.
        System.setProperty("lishi.server", "http://localhost:1");
        assertEquals("file:///android_asset/privacy_policy.html", loadedUrl(0));
        WebView web = page(1);
        assertEquals("file:///android_asset/user_agreement.html", shadowOf(web).getLastLoadedUrl());

        // The shadow WebView never finishes a page by itself, so the client's callback is called
        // by hand; it must then inject the app name through `textModify`.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals("textModify('扫码工具箱')", shadowOf(web).getLastEvaluatedJavascript());
        // Both asset pages must define the two functions the screen may call, or the injected
        // script would fail.
        for (String asset : new String[]{"privacy_policy.html", "user_agreement.html"}) {
            try (java.util.Scanner in = new java.util.Scanner(web.getContext().getAssets().open(asset), "UTF-8")) {
                // The `\A` delimiter makes the whole stream one token, so `next()` returns the
                // entire file.
                String html = in.useDelimiter("\\A").next();
                assertTrue(html.contains("function setCompany(name)") && html.contains("function textModify(appName)"));
            }
        }
    }

    private static ProviderActivity lookUp(Intent intent) throws InterruptedException {
        // The lookup runs as soon as the screen is set up, and the result view stays empty until
        // an answer arrives.
        ProviderActivity screen = Robolectric.buildActivity(ProviderActivity.class, intent).setup().get();
        TextView result = screen.findViewById(R.id.result);
        waitFor(() -> result.getText().length() > 0);
        return screen;
    }

    @Test
    public void theAppsFilingIsFoundAndAnUnfiledNameIsNot() throws Exception {
        try (ConfigServer server = ConfigServer.start()) {
            IcpActivity icp = Robolectric.buildActivity(IcpActivity.class).setup().get();
            // The query button starts the lookup screen with the app's own name in the "provider"
            // extra.
            icp.findViewById(R.id.btn_query).performClick();
            Intent intent = shadowOf(icp).getNextStartedActivity();
            assertEquals("扫码工具箱", intent.getStringExtra("provider"));

            ProviderActivity screen = lookUp(intent);
            TextView result = screen.findViewById(R.id.result);
            assertTrue(result.getText().toString().contains("示ICP备00000000号-1A"));
            // A filing found is shown in this colour, and a missing one in red below.
            assertEquals(Color.parseColor("#2E00E5"), result.getCurrentTextColor());

            // Clearing the result first makes the wait below see the new answer rather than the
            // old one.
            result.setText("");
            ((TextView) screen.findViewById(R.id.search)).setText("无此应用");
            screen.findViewById(R.id.qib_search).performClick();
            waitFor(() -> result.getText().length() > 0);
            assertEquals("App未备案/备案号填写错误", result.getText().toString());
            assertEquals(Color.parseColor("#FF0606"), result.getCurrentTextColor());
            // Besides the red "not filed" text, an unknown name also leaves a failure dialog.
            assertTrue(latestDialogText().contains("查询失败，请稍候再试"));
        }
    }

    @Test
    public void theLookupTriesThreeTimesOnErrorAndAnEmptyListIsNoFiling() throws Exception {
        // Counts every request the stub server gets, across both lookups.
        AtomicInteger tries = new AtomicInteger();
        // Port 0 lets the system choose a free port, read back below through `getAddress()`.
        HttpServer failing = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        failing.createContext("/", e -> {
            tries.incrementAndGet();
            // Only a query ending in `name=empty` gets a 200 whose `list` is a JSON string holding
            // an empty array; every other request gets a 500 with no body (length -1).
            if (e.getRequestURI().getQuery().endsWith("name=empty")) {
                byte[] body = "{\"code\":200,\"data\":{\"list\":\"[]\"}}".getBytes(StandardCharsets.UTF_8);
                e.sendResponseHeaders(200, body.length);
                e.getResponseBody().write(body);
            } else {
                e.sendResponseHeaders(500, -1);
            }
            e.close();
        });
        failing.start();
        try {
            System.setProperty("lishi.server", "http://localhost:" + failing.getAddress().getPort());
            // Provider "x" gets a 500 on every try, so the screen retries and then gives up with
            // the failure dialog.
            ProviderActivity screen = Robolectric.buildActivity(ProviderActivity.class,
                    new Intent().putExtra("provider", "x")).setup().get();
            waitFor(() -> latestDialogText().contains("查询失败，请稍候再试"));
            // Three requests are counted before the dialog, and the result view stays empty.
            assertEquals(3, tries.get());
            TextView result = screen.findViewById(R.id.result);
            assertEquals("", result.getText().toString());
            ((TextView) screen.findViewById(R.id.search)).setText("empty");
            // An empty list counts as "no filing" and shows the red message instead of the failure
            // dialog.
            screen.findViewById(R.id.qib_search).performClick();
            waitFor(() -> result.getText().length() > 0);
            assertEquals("App未备案/备案号填写错误", result.getText().toString());
        } finally {
            // Stops the stub server with no delay, even when an assertion above failed.
            failing.stop(0);
        }
    }
}
