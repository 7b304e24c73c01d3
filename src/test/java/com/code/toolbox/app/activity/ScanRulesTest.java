/*
 * Robolectric tests, with native graphics so code bitmaps have real pixels, covering the codes
 * list and the permission flow. Screens are opened through the helpers imported from ScanMakeTest.
 * codes() opens the results screen and returns its list once both ends have bitmaps, row() reads a
 * view from a bound row, and menu() taps the top-bar image and picks an entry by its text.
 * answer() replies to the last permission request under that request's own code. Records are saved
 * with record() before RecordActivity is opened, and the record tests open that screen with the
 * same "Make" type.
 */
package com.code.toolbox.app.activity;

import static com.code.toolbox.app.activity.ScanMakeTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.code.cuasq.xteowdrjkvh.adapter.CodesAdapter;
import com.code.cuasq.xteowdrjkvh.adapter.RecordAdapter;
import com.code.cuasq.xteowdrjkvh.entity.RecordModel;
import com.zendarel.media.picker.permission.PermissionDialog;
import com.zendarel.media.picker.permission.PermissionRequester;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.function.IntFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import qiqiersan.com.lishi.R;

/** Rules that scanning and making codes rest on: the codes list and permissions (colours and undrawable records: ScanMakeTest). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanRulesTest {
    /**
     * Saves a record with the "Make" record type, which is the type the record screen is opened
     * with below.
     */
    static void record(String type, String content) {
        RecordModel m = new RecordModel();
        m.setType(type);
        m.setContent(content);
        m.setRecordType("Make");
        m.save();
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position with no laid-out holder, so
     * this throws NullPointerException for a row that is not on screen.
     */
    private static View row(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * The lines go in as the "Content" list extra and the code type as "Type". The list is
     * returned only after its first and last rows both hold a bitmap, so both ends are drawn
     * before the caller reads them.
     */
    private static RecyclerView codes(String type, String... lines) throws Exception {
        Activity screen = open(MakeCodesResultActivity.class, "Content", new ArrayList<>(Arrays.asList(lines)), "Type", type);
        RecyclerView list = screen.findViewById(R.id.recycler_codes);
        waitFor(() -> bmp(row(list, 0, R.id.iv_item)) != null && bmp(row(list, lines.length - 1, R.id.iv_item)) != null);
        return list;
    }

    /**
     * The top bar's right image opens the menu, and choose then picks the entry with that text.
     */
    private static void menu(RecyclerView list, String text) {
        click((Activity) list.getContext(), R.id.top_bar_right_image);
        choose(text);
    }

    @Test
    public void codesListTogglesTextAndRedrawsInANewColour() throws Exception {
        // QR rows start with their text visible; the two menu entries hide it and then show it
        // again.
        RecyclerView qr = codes("QrCode", "q1", "q2");
        assertEquals(View.VISIBLE, row(qr, 0, R.id.tv_item).getVisibility());
        menu(qr, "隐藏二维码内容");
        waitFor(() -> row(qr, 0, R.id.tv_item).getVisibility() == View.GONE);
        menu(qr, "显示二维码内容");
        waitFor(() -> row(qr, 0, R.id.tv_item).getVisibility() == View.VISIBLE);

        ((CodesAdapter) qr.getAdapter()).setTextColor(0xFF3F51B5);
        // The pixel at (40, 40) taking the new colour shows the redraw used it. Decoding the same
        // bitmap checks that the recoloured code still reads as its content, q1.
        waitFor(() -> bmp(row(qr, 0, R.id.iv_item)).getPixel(40, 40) == 0xFF3F51B5);
        assertEquals("q1", decode(bmp(row(qr, 0, R.id.iv_item))));

        // For barcodes, the menu entry removes the text under the bars, which shows as a bitmap
        // shorter than the one measured with the text.
        RecyclerView bar = codes("Code", "C1");
        int withText = bmp(row(bar, 0, R.id.iv_item)).getHeight();
        menu(bar, "隐藏条码底部文字");
        waitFor(() -> bmp(row(bar, 0, R.id.iv_item)).getHeight() < withText);
    }

    /**
     * Checks that a permission request was started, then hands the results to the activity under
     * the request code the request was made with. results pair with permissions by index. The call
     * to idle lets the handlers' posted work run.
     */
    private static void answer(Activity activity, String[] permissions, int... results) {
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        int code = shadowOf(activity).getLastRequestedPermission().requestCode;
        activity.onRequestPermissionsResult(code, permissions, results);
        idle();
    }

    @Test
    public void deniedPermissionLeadsToTheSettingsAndGrantedOneGoesOn() throws Exception {
        // This class has no set-up of its own, so ScanMakeTest's setUp is run by hand.
        new ScanMakeTest().setUp();
        shadowOf(com.code.cuasq.xteowdrjkvh.App.getContext()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ScanCodeActivity scan = open(ScanCodeActivity.class, "Type", "Code");
        // The tapped permission prompt shows the rationale dialog, which is kept to check later
        // that it closes.
        click(scan, R.id.tv_permission);
        PermissionDialog rationale = (PermissionDialog) ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());
        // A denied camera leaves the permission panel visible and the dialog open. Choosing the
        // dialog's entry then dismisses it and starts the app-details settings screen.
        answer(scan, new String[]{Manifest.permission.CAMERA}, PackageManager.PERMISSION_DENIED);
        assertEquals(View.VISIBLE, scan.findViewById(R.id.ll_permission).getVisibility());
        choose("前往授予");
        assertFalse(rationale.isShowing());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(scan).getNextStartedActivity().getAction());

        // With storage granted, sharing the single record from the record screen ends in an
        // ACTION_SEND intent.
        record("QrCode", "share me");
        RecordActivity records = open(RecordActivity.class, "Type", "Make");
        RecyclerView list = records.findViewById(R.id.recycler_scan_record);
        // Waits for the single row and its bitmap before clicking the row and then the share
        // button.
        waitFor(() -> list.getChildCount() == 1 && bmp(row(list, 0, R.id.iv_item)) != null);
        list.getChildAt(0).performClick();
        click(records, R.id.qib_share);
        answer(records, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PackageManager.PERMISSION_GRANTED);
        assertEquals(Intent.ACTION_SEND, shared(records).getAction());

        // Of two, the one denied is named for the settings.
        records = open(RecordActivity.class, "Type", "Make");
        PermissionRequester.INSTANCE.requestPermissions(records, "", null,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Results pair with the permissions by index, so the camera is granted here and storage
        // denied.
        answer(records, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
        assertEquals("没有存储权限，请前往应用设置打开权限", ShadowToast.getTextOfLatestToast());
    }

    /** Each row on screen shows the code cached for its own item. */
    private static void ownCodes(RecyclerView list, IntFunction<Bitmap> code) throws Exception {
        // Every attached row must have a bitmap before the identity check below, or that check
        // would race the drawing.
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (bmp(list.getChildAt(i).findViewById(R.id.iv_item)) == null) return false;
            }
            return true;
        });
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // assertSame, not equals: the row must hold the very bitmap object cached for its own
            // adapter position. A bitmap left over from the row's previous position fails this.
            assertSame(code.apply(list.getChildAdapterPosition(row)), bmp(row.findViewById(R.id.iv_item)));
        }
    }

    @Test
    public void rowsScrolledBeforeTheirCodesArriveShowTheirOwnCodes() throws Exception {
        // The main thread is not run while the list scrolls, so codes drawn for the rows that left wait in its queue.
        // Long lines take a while to draw, so the rows bound after a colour change wait for theirs.
        ArrayList<String> lines = new ArrayList<>();
        // Each line is its index followed by 50 copies of " long line", so about 500 characters,
        // e.g. "0 long line long line…".
        for (int i = 0; i < 20; i++) lines.add(i + String.join("", Collections.nCopies(50, " long line")));
        RecyclerView codes = open(MakeCodesResultActivity.class, "Content", lines, "Type", "QrCode").findViewById(R.id.recycler_codes);
        // The adapter's private cache is read by reflection. Its keys are the content lines, as
        // the lookup passed to ownCodes below shows.
        Field field = CodesAdapter.class.getDeclaredField("bitmapCache");
        field.setAccessible(true);
        Map<?, ?> cache = (Map<?, ?>) field.get(codes.getAdapter());
        menu(codes, "隐藏二维码内容");
        // Hiding the text must leave one cached bitmap per line, 20 in all, before the colour
        // changes.
        waitFor(() -> cache.size() == lines.size());
        ((CodesAdapter) codes.getAdapter()).setTextColor(0xFF3F51B5);
        codes.scrollBy(0, 0);
        // Sleeps on the test thread without running the main looper, for at most 20 seconds, until
        // the cache holds one entry per line.
        for (long end = System.currentTimeMillis() + 20000; cache.size() < lines.size(); Thread.sleep(20)) {
            assertTrue(System.currentTimeMillis() < end);
        }
        // Scrolling three list heights binds new rows while the drawn results still wait in the
        // main queue. ownCodes then runs the looper and checks that each row ends with its own
        // line's bitmap.
        codes.scrollBy(0, 3 * codes.getHeight());
        ownCodes(codes, p -> (Bitmap) cache.get(lines.get(p)));

        // Thirty records give the record list room to scroll a full height down and back. Each row
        // bound on the way must show adapter.getBitmap for its own position.
        for (int i = 0; i < 30; i++) record("QrCode", "rec " + i);
        RecyclerView list = open(RecordActivity.class, "Type", "Make").findViewById(R.id.recycler_scan_record);
        RecordAdapter adapter = (RecordAdapter) list.getAdapter();
        ownCodes(list, adapter::getBitmap);
        list.scrollBy(0, list.getHeight());
        list.scrollBy(0, -list.getHeight());
        ownCodes(list, adapter::getBitmap);
    }
}
