/*
 * Robolectric tests that drive the tool screens by tapping their views, then check texts, dialogs,
 * the clipboard and the intents started. The shared static helpers do the driving. idle runs 100
 * ms of main-looper time. await alternates real sleeps with idling until a condition holds or five
 * seconds pass. click taps ids in order, idling after each. find searches a view tree for a text,
 * and tipShown looks for that text in the latest dialog. Started screens are only recorded, so
 * tests read each intent with getNextStartedActivity and, where the test goes on, build the target
 * activity from it, as next does.
 */
package com.code.toolbox.app.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.code.cuasq.xteowdrjkvh.MainActivity;
import com.code.cuasq.xteowdrjkvh.config.AppConfig;
import com.code.cuasq.xteowdrjkvh.entity.ZhutiContent;
import com.code.cuasq.xteowdrjkvh.fragment.Tab1Fragment;
import com.code.cuasq.xteowdrjkvh.fragment.ToolFragment;
import com.code.cuasq.xteowdrjkvh.fragment.heart.HeartChild02Fragment;
import com.code.cuasq.xteowdrjkvh.fragment.heart.HeartChild07Fragment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import qiqiersan.com.lishi.R;

/** The tool screens from their starts, through their own views (ads are off, so they close at once). */
@RunWith(RobolectricTestRunner.class)
public class ToolScreensTest {

    /**
     * Advances the paused main looper by 100 ms and runs what comes due, so work posted with a
     * delay of up to 100 ms also runs.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Background work: idles the main looper until the condition holds (a few seconds at most). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before any idling, so one that already holds returns at once.
        // The assertion fails once 5000 ms of wall time have passed.
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
        }
    }

    /**
     * The looper is idled after each tap, so work posted by one tap runs before the next tap.
     */
    static void click(Activity a, int... ids) {
        for (int id : ids) {
            a.findViewById(id).performClick();
            idle();
        }
    }

    static String text(Activity a, int id) {
        // The view must be a TextView, or the cast throws.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The last view under root showing text, or null. */
    static View find(View root, String text) {
        // The root counts only if no descendant matches, since any match from a child overwrites
        // it. Among children, a later match replaces an earlier one, so the last match in child
        // order is returned.
        View found = root instanceof TextView && text.contentEquals(((TextView) root).getText()) ? root : null;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                found = v != null ? v : found;
            }
        }
        return found;
    }

    static boolean tipShown(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the most recent dialog is searched, and only while it is still showing; an earlier
        // dialog with the same text is not found.
        return d != null && d.isShowing() && find(d.getWindow().getDecorView(), text) != null;
    }

    static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // getPrimaryClip is null when nothing was copied, so this throws in that case.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    static View row(RecyclerView rv, int position) {
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Switches the main ViewPager and returns the first attached fragment of the given type.
     * Neighbouring pages are attached too, so the type, not the index, picks the fragment.
     */
    static Fragment tab(MainActivity main, int index, Class<? extends Fragment> type) {
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(index);
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no tab " + type);
    }

    /**
     * Each call takes one recorded intent, so calls must follow the order of the taps.
     */
    static Intent opens(MainActivity main, View page, int id, Class<?> screen) {
        page.findViewById(id).performClick();
        idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void toolTabsOpenTheirScreens() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Page 4 holds ToolFragment; its first three tiles each start a screen directly.
        Fragment tool = tab(main, 4, ToolFragment.class);
        View tools = tool.requireView();
        opens(main, tools, R.id.qib1, CalcActivity.class);
        opens(main, tools, R.id.qib2, ExchangeActivity.class);
        opens(main, tools, R.id.qib3, MakeQrCodeActivity.class);
        // The fourth tile shows a popup list instead. The popup is taken from the fragment's
        // private field, and its entry is clicked as a ListView item, which must start a scan with
        // "Code" as its type.
        tools.findViewById(R.id.qib4).performClick();
        idle();
        Field field = ToolFragment.class.getDeclaredField("popup");
        field.setAccessible(true);
        View barcode = find(((QMUIPopup) field.get(tool)).getDecorView(), "条形码");
        ListView list = (ListView) barcode.getParent();
        list.performItemClick(barcode, list.getPositionForView(barcode), 1);
        idle();
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(ScanCodeActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("Code", scan.getStringExtra("Type"));

        // Page 5 holds Tab1Fragment, whose six tiles map in order to the six screens.
        View fun = tab(main, 5, Tab1Fragment.class).requireView();
        Class<?>[] screens = {XiaohauActivity.class, ReadHeartActivity.class, Xiaohau1Activity.class,
                NbActivity.class, PasswordMakeActivity.class, MakeQrCodeActivity.class};
        int[] tiles = {R.id.qib1, R.id.qib2, R.id.qib3, R.id.qib4, R.id.qib5, R.id.qib6};
        for (int i = 0; i < 6; i++) {
            opens(main, fun, tiles[i], screens[i]);
        }
        GamesSettingsTest.gamesShown(main);
    }

    @Test
    public void calculatorEvaluatesEachPendingOperatorAndTipsOnABadExpression() {
        CalcActivity a = Robolectric.buildActivity(CalcActivity.class).setup().get();
        // Digits and operators build the expression text. Equals replaces the text with the double
        // result, hence 3.0 rather than 3.
        click(a, R.id.qit_calc_1, R.id.qit_calc_2, R.id.qit_calc_divide, R.id.qit_calc_4);
        assertEquals("12÷4", text(a, R.id.tv_calc));
        click(a, R.id.qit_calc_equal);
        assertEquals("3.0", text(a, R.id.tv_calc));
        // An operator typed after a result goes on from it: 3.0×5 is evaluated when + is pressed,
        // giving 15.0+.
        click(a, R.id.qit_calc_multiply, R.id.qit_calc_5, R.id.qit_calc_add);
        assertEquals("15.0+", text(a, R.id.tv_calc));
        // 5 and minus give 15.0+5-; delete removes the minus, and percent evaluates 15.0+5 = 20
        // and divides by 100, giving 0.2.
        click(a, R.id.qit_calc_5, R.id.qit_calc_reduce, R.id.qib_calc_delete, R.id.qit_calc_per_cent);
        assertEquals("0.2", text(a, R.id.tv_calc));

        // C clears the text. Division by zero is done in doubles, so it shows Infinity and no tip.
        click(a, R.id.qit_calc_c, R.id.qit_calc_1, R.id.qit_calc_divide, R.id.qit_calc_0, R.id.qit_calc_equal);
        assertEquals("Infinity", text(a, R.id.tv_calc));

        // A negative result goes on as the first operand, and the operand after its minus takes a point.
        click(a, R.id.qit_calc_c, R.id.qit_calc_2, R.id.qit_calc_reduce, R.id.qit_calc_5, R.id.qit_calc_equal);
        assertEquals("-3.0", text(a, R.id.tv_calc));
        // Equals with no operator keeps -3.0. Then + 1 followed by minus evaluates -3.0+1 to -2.0
        // and appends the minus.
        click(a, R.id.qit_calc_equal, R.id.qit_calc_add, R.id.qit_calc_1, R.id.qit_calc_reduce);
        assertEquals("-2.0-", text(a, R.id.tv_calc));
        // -2.0 - 2.5 gives -4.5, and no tip has come up along the way.
        click(a, R.id.qit_calc_2, R.id.qit_calc_dot, R.id.qit_calc_5, R.id.qit_calc_equal);
        assertEquals("-4.5", text(a, R.id.tv_calc));
        assertFalse(tipShown("操作异常"));
        // Percent of what is no number tips and leaves the text.
        click(a, R.id.qib_calc_delete, R.id.qib_calc_delete, R.id.qib_calc_delete, R.id.qit_calc_per_cent);
        assertTrue(tipShown("操作异常"));
        assertEquals("-", text(a, R.id.tv_calc));
    }

    @Test
    public void calculatorPointRule() {
        CalcActivity a = Robolectric.buildActivity(CalcActivity.class).setup().get();
        // At the start a point becomes "0.", and a second point in the same operand is dropped.
        click(a, R.id.qit_calc_dot, R.id.qit_calc_dot, R.id.qit_calc_5);
        assertEquals("0.5", text(a, R.id.tv_calc));
        // A point straight after an operator is dropped rather than given a leading zero.
        click(a, R.id.qit_calc_add, R.id.qit_calc_dot);
        assertEquals("0.5+", text(a, R.id.tv_calc));
        click(a, R.id.qit_calc_2, R.id.qit_calc_dot, R.id.qit_calc_dot, R.id.qit_calc_5);
        assertEquals("0.5+2.5", text(a, R.id.tv_calc));
        click(a, R.id.qit_calc_equal);
        // 0.5 + 2.5 = 3.0.
        assertEquals("3.0", text(a, R.id.tv_calc));
    }

    @Test
    public void exchangeTurnsCnyIntoTheFourCurrencies() {
        ExchangeActivity a = Robolectric.buildActivity(ExchangeActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_cny)).setText("100");
        idle();
        RecyclerView rv = a.findViewById(R.id.rv);
        // Titles and amounts alternate, at indexes 2i and 2i+1. For 100 CNY each amount is shown
        // to three decimals.
        String[] expected = {"美元", "15.680", "欧元", "13.850", "港币", "122.110", "澳门币", "125.700"};
        for (int i = 0; i < 4; i++) {
            assertEquals(expected[2 * i], ((TextView) row(rv, i).findViewById(R.id.title)).getText().toString());
            assertEquals(expected[2 * i + 1], ((TextView) row(rv, i).findViewById(R.id.et_jine)).getText().toString());
        }
        ((EditText) a.findViewById(R.id.et_cny)).setText("");
        idle();
        for (int i = 0; i < 4; i++) {
            assertEquals("", ((TextView) row(rv, i).findViewById(R.id.et_jine)).getText().toString());
        }
    }

    @Test
    public void tappingAJokeCopiesIt() throws InterruptedException {
        XiaohauActivity a = Robolectric.buildActivity(XiaohauActivity.class).setup().get();
        // The list fills in the background, so await polls for all 25 items, and the extra idle
        // lets the rows bind.
        await(() -> a.rv.getAdapter().getItemCount() == 25);
        idle();
        assertEquals("稻草人", ((TextView) row(a.rv, 0).findViewById(R.id.title)).getText().toString());
        // A tap copies the joke's body, not the title the row shows.
        row(a.rv, 0).performClick();
        idle();
        assertEquals("什么人从来不吃饭？", clipboard());

        Xiaohau1Activity b = Robolectric.buildActivity(Xiaohau1Activity.class).setup().get();
        // 600 ms of looper time, rather than await, lets the second list fill; it ends with 80
        // items.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(80, b.rv.getAdapter().getItemCount());
        assertEquals("《闹钟》", ((TextView) row(b.rv, 0).findViewById(R.id.title)).getText().toString());
        row(b.rv, 0).performClick();
        assertEquals("闹钟响了三次，我关了三次，它终于学会不响了。", clipboard());
    }

    @SuppressWarnings("unchecked")
    static List<Integer> cards(ReadHeartActivity a) throws InterruptedException {
        a.vvPager.setCurrentItem(1, false);
        idle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof HeartChild02Fragment && f.getView() != null) {
                RecyclerView rv = f.getView().findViewById(R.id.rv);
                await(() -> rv.getAdapter().getItemCount() == 6);
                return ((BaseQuickAdapter<Integer, ?>) rv.getAdapter()).getData();
            }
        }
        throw new AssertionError("no card page");
    }

    @Test
    public void cardTrickRestartsAtTheFirstPageWithTheOtherSet() throws InterruptedException {
        // The two card sets the trick shows, as mipmap ids.
        List<Integer> low = Arrays.asList(R.mipmap.card_2_01, R.mipmap.card_2_03, R.mipmap.card_3_02,
                R.mipmap.card_3_04, R.mipmap.card_4_02, R.mipmap.card_4_03);
        List<Integer> high = Arrays.asList(R.mipmap.card_j_02, R.mipmap.card_j_04, R.mipmap.card_q_01,
                R.mipmap.card_q_03, R.mipmap.card_k_01, R.mipmap.card_k_04);
        // Opening the screen flips AppConfig.lowCards, so the value from before is compared
        // against after both the open and the restart.
        boolean before = AppConfig.lowCards;
        ReadHeartActivity a = Robolectric.buildActivity(ReadHeartActivity.class).setup().get();
        idle();
        assertEquals(!before, AppConfig.lowCards);
        assertTrue((AppConfig.lowCards ? low : high).containsAll(cards(a)));
        // Paging on to page 6 brings HeartChild07Fragment into play, and its start button restarts
        // the trick.
        for (int page = 2; page <= 6; page++) {
            a.vvPager.setCurrentItem(page, false);
            idle();
        }
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof HeartChild07Fragment) {
                f.requireView().findViewById(R.id.qib_start).performClick();
            }
        }
        idle();
        // The restart goes back to page 0 and flips the set back to the value from before.
        assertEquals(0, a.vvPager.getCurrentItem());
        assertEquals(before, AppConfig.lowCards);
        assertTrue((AppConfig.lowCards ? low : high).containsAll(cards(a)));
    }

    static <T extends Activity> T next(Activity from, Class<T> type, String title) {
        // Takes the next recorded intent, checks its target and its "title" extra, and builds the
        // screen from that same intent so the screen sees the same extras.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        assertEquals(title, intent.getStringExtra("title"));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    static List<String> words(Activity nbwc) {
        // The content of each adapter item, in list order.
        List<String> words = new ArrayList<>();
        RecyclerView rv = nbwc.findViewById(R.id.rv);
        for (ZhutiContent c : ((BaseQuickAdapter<ZhutiContent, ?>) rv.getAdapter()).getData()) {
            words.add(c.getContent());
        }
        return words;
    }

    @Test
    public void guessGameShowsAThemesWordsAndClosesAfterTheLast() throws InterruptedException {
        NbActivity menu = Robolectric.buildActivity(NbActivity.class).setup().get();
        // The third menu entry opens a theme of 15 words, starting with the one checked here.
        click(menu, R.id.qibMenu3);
        NbwcActivity a = next(menu, NbwcActivity.class, "电影人物");
        assertEquals(15, words(a).size());
        assertEquals("孙悟空", words(a).get(0));

        // The tap on qib_tg shows the list, each of whose rows is itself a TextView.
        click(a, R.id.qib_tg);
        RecyclerView rv = a.findViewById(R.id.rv);
        assertEquals(View.VISIBLE, rv.getVisibility());
        assertEquals("孙悟空", ((TextView) row(rv, 0)).getText().toString());
        // With the last word in place, a drag from x 200 to x 100 is a swipe past the end; await
        // lets the scroll settle.
        rv.scrollToPosition(14);
        idle();
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 100, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 100, 0));
        await(() -> rv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        // One dialog for the swipe, whatever scroll states it passes.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Closing through the dialog finishes the screen.
        find(dialog.getWindow().getDecorView(), "关闭").performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void customThemeNeedsTwoLinesAndReplacesTheOldWords() {
        NbActivity menu = Robolectric.buildActivity(NbActivity.class).setup().get();
        click(menu, R.id.qibMenu1);
        assertEquals(EditZhuti1Activity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        EditZhuti1Activity e = Robolectric.buildActivity(EditZhuti1Activity.class).setup().get();
        EditText content = e.findViewById(R.id.etContent);
        // Saving refuses an empty input first, then a single line, each with its own tip, before
        // it accepts two lines.
        click(e, R.id.btnSave);
        assertTrue(tipShown("请输入内容选项"));
        content.setText("猫");
        click(e, R.id.btnSave);
        assertTrue(tipShown("内容选项不能少于2个"));
        content.setText("猫\n狗");
        click(e, R.id.btnSave);
        assertTrue(e.isFinishing());
        assertEquals(Arrays.asList("猫", "狗"), words(next(e, NbwcActivity.class, "自定义")));

        EditZhuti1Activity again = Robolectric.buildActivity(EditZhuti1Activity.class).setup().get();
        content = again.findViewById(R.id.etContent);
        // A new editor shows the saved words, each followed by a newline.
        assertEquals("猫\n狗\n", content.getText().toString());
        // The blank line is dropped, and the three new words replace the old two rather than
        // adding to them.
        content.setText("鱼\n\n虾\n蟹\n");
        click(again, R.id.btnSave);
        assertEquals(Arrays.asList("鱼", "虾", "蟹"), words(next(again, NbwcActivity.class, "自定义")));
        // The other themes keep their 60 stored words.
        assertEquals(60, LitePal.where("title <> ?", "自定义").find(ZhutiContent.class).size());
    }

    @Test
    public void randomThemeIsTenRowsInARowOfTheTable() {
        Robolectric.buildActivity(NbActivity.class).setup();
        List<String> all = new ArrayList<>();
        // all is the whole table in its stored order; each random theme must be a run of ten of
        // these rows.
        for (ZhutiContent c : LitePal.where().find(ZhutiContent.class)) {
            all.add(c.getContent());
        }
        for (int i = 0; i < 5; i++) {
            Intent intent = new Intent().putExtra("title", "随机");
            List<String> words = words(Robolectric.buildActivity(NbwcActivity.class, intent).setup().get());
            assertEquals(10, words.size());
            // The first word's index marks where the run starts, and the next nine words must
            // follow it in table order.
            int from = all.indexOf(words.get(0));
            assertEquals(all.subList(from, from + 10), words);
        }
    }

    static void password(PasswordMakeActivity a, int type, String length) {
        // Checks the type box, sets the length text, then taps start, idling after each tap.
        click(a, type);
        a.num.setText(length);
        click(a, R.id.qib_start);
    }

    @Test
    public void passwordsOfEachTypeAndLength() {
        PasswordMakeActivity a = Robolectric.buildActivity(PasswordMakeActivity.class).setup().get();
        // An empty length falls back to 12.
        password(a, R.id.cb_num, "");
        assertEquals("12", a.num.getText().toString());
        assertTrue(a.passwordText.getText().toString().matches("[0-9]{12}"));
        // 45 is capped at 30. The type boxes act as one choice, so only the letter box stays
        // checked.
        password(a, R.id.cb_letter, "45");
        assertEquals("30", a.num.getText().toString());
        assertTrue(a.passwordText.getText().toString().matches("[a-zA-Z]{30}"));
        assertTrue(a.cbLetter.isChecked() && !a.cbNum.isChecked());
        // 3 is raised to 6, the shortest allowed.
        password(a, R.id.cb_num_letter, "3");
        assertEquals("6", a.num.getText().toString());
        assertTrue(a.passwordText.getText().toString().matches("[0-9a-zA-Z]{6}"));

        // From 6, next, next, pre gives 7; two more pre stop at 6 and show a tip.
        click(a, R.id.qib_next, R.id.qib_next, R.id.qib_pre);
        assertEquals("7", a.num.getText().toString());
        click(a, R.id.qib_pre, R.id.qib_pre);
        assertEquals("6", a.num.getText().toString());
        assertTrue(tipShown("密码最短长度为6"));
        // An empty length counts as 6 here, so next gives 7.
        a.num.setText("");
        click(a, R.id.qib_next);
        assertEquals("7", a.num.getText().toString());
        // The fourth type gives a password of exactly the length asked.
        password(a, R.id.cb_num_letter_icon, "8");
        assertEquals(8, a.passwordText.getText().length());

        // Each type draws from all of its characters and from no others.
        int[] types = {R.id.cb_num, R.id.cb_letter, R.id.cb_num_letter, R.id.cb_num_letter_icon};
        // [\x21-\x7e] is printable ASCII without the space.
        String[] only = {"[0-9]*", "[a-zA-Z]*", "[0-9a-zA-Z]*", "[\\x21-\\x7e]*"};
        String[] some = {"\\d", "[a-z]", "[A-Z]", "[^0-9a-zA-Z]"};
        for (int type = 0; type < 4; type++) {
            StringBuilder drawn = new StringBuilder();
            // Five 30-character passwords, 150 characters per type, are joined so every class the
            // type draws from is all but sure to appear.
            for (int i = 0; i < 5; i++) {
                password(a, types[type], "30");
                drawn.append(a.passwordText.getText());
            }
            String p = drawn.toString();
            assertTrue(p, p.matches(only[type]));
            for (int s = 0; s < 4; s++) {
                // A digit is expected unless the type is letters only, both cases unless it is
                // digits only, and a non-alphanumeric character only for type 3. For example, type
                // 2 expects a digit and both cases but no symbol.
                boolean expected = s == 0 ? type != 1 : s < 3 ? type != 0 : type == 3;
                assertEquals(type + " " + some[s], expected, p.matches(".*" + some[s] + ".*"));
            }
        }
        // Copy puts the password last shown on the clipboard.
        click(a, R.id.qib_copy);
        assertEquals(a.passwordText.getText().toString(), clipboard());
    }
}
