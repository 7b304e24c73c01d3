/*
 * Checks batch scanning through the screens' views, with LitePal storage read directly to confirm
 * what each action saved. One scenario, `checkBatchList`, runs against both places that list
 * batches: the batch list screen and the third main tab. It covers creating, renaming, deleting
 * and opening, and expects a stored batch titled "old". The batch scan screen is then driven by
 * hand entry, camera results (through `ScanMakeTest.scanned`), album import, deletion and text
 * export. Helpers run the main looper, lay lists out, type into dialogs and press dialog buttons
 * found by their text.
 */
package com.code.toolbox.app.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.code.cuasq.xteowdrjkvh.App;
import com.code.cuasq.xteowdrjkvh.MainActivity;
import com.code.cuasq.xteowdrjkvh.entity.BatchItemModel;
import com.code.cuasq.xteowdrjkvh.entity.BatchModel;
import com.code.cuasq.xteowdrjkvh.fragment.Tab3Fragment;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.king.zxing.util.CodeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import qiqiersan.com.lishi.R;

/** Batch lists (ScanBatchListActivity with ScanFragment) and the batch scan screen, through their views. */
@RunWith(RobolectricTestRunner.class)
public class ScanBatchTest {

    /**
     * Runs every task already due on the main looper, such as click handlers posted after
     * `performClick`.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Unlike the other tests' helper, the loop stops at the 5000 ms deadline and the final
     * assertion reports failure, so the condition is checked once more after the last idle.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Depth-first search returning the first view whose whole text equals `text` exactly, or null
     * when none does.
     */
    static View byText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Types into the latest dialog (dialog_create_file) and presses its sure button. */
    static Dialog enter(String text) {
        // Expects the latest dialog to hold the `et_content` field and the `qtv_sure` button; it
        // returns the dialog so callers can check whether it stayed open.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText(text);
        dialog.findViewById(R.id.qtv_sure).performClick();
        idle();
        return dialog;
    }

    /** Presses a button of the latest (QMUI) dialog. */
    static void press(String action) {
        // Presses the first view in the latest dialog whose text equals `action`, then idles so
        // the action's effects are visible.
        byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), action).performClick();
        idle();
    }

    static View row(RecyclerView list, int position, int id) {
        // Forces a 1080×1920 measure and layout first, so rows added or changed since the last
        // pass have holders and real widths before the lookup.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    static String text(View row) {
        return ((TextView) row).getText().toString();
    }

    static List<BatchModel> batches() {
        // Newest first by id, so `get(0)` is the batch saved last.
        return LitePal.order("id desc").find(BatchModel.class);
    }

    static void swipe(RecyclerView list, float fromX, float toX) {
        // A down at `fromX`, five moves in equal steps and an up at `toX`, all at y = 30 and 1 ms
        // apart; from 900 to 100 the moves land at 740, 580, 420, 260 and 100.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 30, 0));
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, 30, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 6, MotionEvent.ACTION_UP, toX, 30, 0));
    }

    static BatchModel savedBatch(String title) {
        BatchModel batch = new BatchModel();
        batch.setTitle(title);
        batch.save();
        return batch;
    }

    /** The batch lists on the page that shows them (ScanFragment, Tab3Fragment); batch "old" is stored. */
    static void checkBatchList(Activity activity, View page, int createButton) {
        RecyclerView list = page.findViewById(R.id.recycler_sacn_batch);
        page.findViewById(createButton).performClick();
        idle();
        // A name of only spaces is refused with a toast.
        Dialog dialog = enter("   ");
        assertEquals("请输入文件名！", ShadowToast.getTextOfLatestToast());
        // Names are trimmed before the duplicate check, so " old " clashes with the stored "old",
        // and the dialog stays open.
        enter(" old ");
        assertEquals("文件已存在！", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // A valid name closes the dialog, saves the trimmed title and starts the batch scan screen
        // with the new batch's id.
        enter("  Box A ");
        assertFalse(dialog.isShowing());
        BatchModel box = batches().get(0);
        assertEquals("Box A", box.getTitle());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScanBatchActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(box.getId(), started.getLongExtra("Id", 0));
        // The list shows the new batch first, above the stored one.
        assertEquals("Box A", text(row(list, 0, R.id.tv_item1)));
        assertEquals("old", text(row(list, 1, R.id.tv_item1)));

        // Sliding the row left shows its rename and delete buttons.
        View item = list.findViewHolderForAdapterPosition(0).itemView;
        swipe(list, 900, 100);
        // A full left slide scrolls the row by two button widths, which assumes the rename and
        // delete buttons are equally wide.
        assertEquals(row(list, 0, R.id.qib_item1).getWidth() * 2, item.getScrollX());

        row(list, 0, R.id.qib_item1).performClick();
        // Renaming a batch to its own name is not a clash, so the dialog simply closes.
        dialog = enter("Box A");
        assertFalse(dialog.isShowing());
        row(list, 0, R.id.qib_item1).performClick();
        dialog = enter("old");
        assertEquals("文件已存在！", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        enter(" Box B ");
        // A rename saves the trimmed title and leaves the batch's time unchanged.
        assertEquals("Box B", LitePal.find(BatchModel.class, box.getId()).getTitle());
        assertEquals(box.getTime(), LitePal.find(BatchModel.class, box.getId()).getTime());
        assertEquals("Box B", text(row(list, 0, R.id.tv_item1)));

        // Row 1 is now "old"; deleting it needs the dialog's confirm button, after which both the
        // store and the list hold one batch.
        row(list, 1, R.id.qib_item2).performClick();
        press("确定");
        assertEquals(1, batches().size());
        assertEquals(1, list.getAdapter().getItemCount());

        // Tapping a row opens that batch's scan screen.
        row(list, 0, R.id.cl_item).performClick();
        idle();
        assertEquals(box.getId(), shadowOf(activity).getNextStartedActivity().getLongExtra("Id", 0));
    }

    @Test
    public void batchListCreatesRenamesDeletesAndOpensNewestFirst() {
        savedBatch("old");
        ScanBatchListActivity activity = Robolectric.buildActivity(ScanBatchListActivity.class).setup().get();
        checkBatchList(activity, activity.getWindow().getDecorView(), R.id.top_bar_right_image);
    }

    @Test
    public void tab3ListCreatesRenamesDeletesAndOpensNewestFirst() {
        savedBatch("old");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.vp_main)).setCurrentItem(3);
        idle();
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            // If no Tab3Fragment were found the scenario would not run, and the title check below,
            // which needs the "Box B" rename, would then fail.
            if (page instanceof Tab3Fragment) checkBatchList(activity, page.requireView(), R.id.qib_start);
        }
        assertEquals("Box B", batches().get(0).getTitle());
    }

    static ActivityController<ScanBatchActivity> openBatch(String title) {
        // The screen reads the batch from the "Id" extra, so the batch is saved first to get its
        // id.
        BatchModel batch = savedBatch(title);
        Intent intent = new Intent(App.getContext(), ScanBatchActivity.class).putExtra("Id", batch.getId());
        return Robolectric.buildActivity(ScanBatchActivity.class, intent).setup();
    }

    static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A missing or unreadable file gives "", so a `waitFor` on the content keeps polling
            // until the writer is done.
            return "";
        }
    }

    static String count(Activity activity) {
        return text(activity.findViewById(R.id.tv_num));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void batchScanAddsByHandCallbackAndImageWithoutDuplicatesInTheBatch() throws Exception {
        // An item with the same content in another batch, so the duplicate check can be shown to
        // apply per batch only.
        BatchItemModel elsewhere = new BatchItemModel();
        elsewhere.setContent("abc");
        elsewhere.setBatchId(999);
        elsewhere.save();
        // With the camera allowed, the permission hint is hidden.
        shadowOf(App.getContext()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<ScanBatchActivity> screen = openBatch("Box");
        ScanBatchActivity activity = screen.get();
        assertEquals(View.GONE, activity.findViewById(R.id.tv_permission).getVisibility());
        RecyclerView list = activity.findViewById(R.id.recycler_batch);
        assertEquals("数量：0", count(activity));

        activity.findViewById(R.id.qib_edit).performClick();
        // Content of only spaces is refused with a toast, and the dialog stays open.
        Dialog dialog = enter("  ");
        assertEquals("请输入内容！", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // The trimmed "abc" is added, even though another batch already holds it.
        enter(" abc ");
        assertEquals("数量：1", count(activity));

        ScanMakeTest.scanned(activity, "123", BarcodeFormat.QR_CODE);
        assertEquals("数量：2", count(activity));
        // Back from the system settings page the screen starts its scanner again.
        screen.pause().stop().restart().start().resume();
        // After the restart a camera result that is already in this batch only shows a toast and
        // does not change the count.
        ScanMakeTest.scanned(activity, "abc", BarcodeFormat.QR_CODE);
        assertEquals("数据已存在！", ShadowToast.getTextOfLatestToast());
        assertEquals("数量：2", count(activity));

        File image = new File(activity.getCacheDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // Writes a real QR image, which the screen must decode from the picked file.
            CodeUtils.createQRCode("img-7", 300).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.findViewById(R.id.qib_album_import).performClick();
        // Answers the album picker with the image's file URI; decoding finishes later, hence the
        // wait on the count.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(image)));
        waitFor(() -> count(activity).equals("数量：3"));

        // Items are listed newest first: the album image, then the camera code, then the hand
        // entry.
        assertEquals("img-7", text(row(list, 0, R.id.tv_item)));
        assertEquals("123", text(row(list, 1, R.id.tv_item)));
        assertEquals("abc", text(row(list, 2, R.id.tv_item)));
        long batchId = activity.getIntent().getLongExtra("Id", 0);
        // This batch holds three items, while "abc" exists twice in the store: once here and once
        // in batch 999.
        assertEquals(3, LitePal.where("batchId=?", "" + batchId).find(BatchItemModel.class).size());
        assertEquals(2, LitePal.where("content=?", "abc").find(BatchItemModel.class).size());
    }

    @Test
    public void batchScanDeletesAnItemAndExportsTheBatch() throws Exception {
        ScanBatchActivity activity = openBatch("Box").get();
        RecyclerView list = activity.findViewById(R.id.recycler_batch);
        for (String content : new String[]{"a1", "b2", "c3"}) {
            // Calls the scan callback directly, with no camera, to add three items.
            activity.onScanResultCallback(new Result(content, null, null, BarcodeFormat.QR_CODE));
        }
        // Newest first, the list reads c3, b2, a1, so row 1 is b2, removed once the delete is
        // confirmed.
        row(list, 1, R.id.qtv_item).performClick();
        press("确定");
        assertEquals("数量：2", count(activity));
        assertTrue(LitePal.where("content=?", "b2").find(BatchItemModel.class).isEmpty());

        shadowOf(App.getContext()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The export writes `<title>.txt` to the app's storage path on another thread, one item
        // per line, newest first.
        activity.findViewById(R.id.qtv_txt).performClick();
        File file = new File(App.getContext().getStoragePath(), "Box.txt");
        // Read until the writer on its thread is done.
        waitFor(() -> read(file).equals("c3\na1\n"));
    }

    @Test
    public void batchScanNeedsABatchIdAndTheCameraForTheTorch() {
        // With no "Id" extra the screen finishes at once.
        assertTrue(Robolectric.buildActivity(ScanBatchActivity.class).setup().get().isFinishing());
        ScanBatchActivity activity = openBatch("Box").get();
        // Without camera permission the torch button asks for it in a dialog.
        activity.findViewById(R.id.qib_flashlight).performClick();
        assertNotNull(byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请先授权"));
    }
}
