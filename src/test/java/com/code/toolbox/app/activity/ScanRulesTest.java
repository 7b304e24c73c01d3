package com.code.toolbox.app.activity;

import static com.code.toolbox.app.activity.ScanMakeJobsTest.*;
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
import com.code.cuasq.xteowdrjkvh.adapter.ColorAdapter;
import com.code.cuasq.xteowdrjkvh.entity.RecordModel;
import com.zendarel.media.picker.permission.PermissionDialog;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import qiqiersan.com.lishi.R;

/** The rules the scan and make jobs rest on: colour choice, the codes list, records, permissions. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanRulesTest {
    static void record(String type, String content) {
        RecordModel m = new RecordModel();
        m.setType(type);
        m.setContent(content);
        m.setRecordType("Make");
        m.save();
    }

    private static View row(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static void markerOnlyAt(RecyclerView list, int selected) {
        for (int i = 0; i < 8; i++) assertEquals(i == selected, row(list, i, R.id.iv_item1).getVisibility() == View.VISIBLE);
    }

    @Test
    public void colourChoiceMovesTheMarkerOnlyToANewValidPosition() {
        RecyclerView list = open(MakeCodeActivity.class).findViewById(R.id.recycler_foreground);
        ColorAdapter colours = (ColorAdapter) list.getAdapter();
        markerOnlyAt(list, 1);
        assertFalse(colours.selectPosition(1));
        assertFalse(colours.selectPosition(colours.getItemCount()));
        markerOnlyAt(list, 1);
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        idle();
        markerOnlyAt(list, 3);
    }

    private static RecyclerView codes(String type, String... lines) throws Exception {
        Activity screen = open(MakeCodesResultActivity.class, "Content", new ArrayList<>(Arrays.asList(lines)), "Type", type);
        RecyclerView list = screen.findViewById(R.id.recycler_codes);
        waitFor(() -> bmp(row(list, lines.length - 1, R.id.iv_item)) != null);
        return list;
    }

    private static void menu(RecyclerView list, String text) {
        click((Activity) list.getContext(), R.id.top_bar_right_image);
        choose(text);
    }

    @Test
    public void codesListTogglesTextAndRedrawsInANewColour() throws Exception {
        RecyclerView qr = codes("QrCode", "q1", "q2");
        assertEquals(View.VISIBLE, row(qr, 0, R.id.tv_item).getVisibility());
        menu(qr, "隐藏二维码内容");
        waitFor(() -> row(qr, 0, R.id.tv_item).getVisibility() == View.GONE);
        menu(qr, "显示二维码内容");
        waitFor(() -> row(qr, 0, R.id.tv_item).getVisibility() == View.VISIBLE);

        Bitmap black = bmp(row(qr, 0, R.id.iv_item));
        ((CodesAdapter) qr.getAdapter()).setTextColor(0xFF3F51B5);
        waitFor(() -> bmp(row(qr, 0, R.id.iv_item)) != black);
        assertEquals(0xFF3F51B5, bmp(row(qr, 0, R.id.iv_item)).getPixel(40, 40));
        assertEquals("q1", decode(bmp(row(qr, 0, R.id.iv_item))));

        RecyclerView bar = codes("Code", "C1");
        Bitmap withText = bmp(row(bar, 0, R.id.iv_item));
        menu(bar, "隐藏条码底部文字");
        waitFor(() -> bmp(row(bar, 0, R.id.iv_item)) != withText);
        assertTrue(bmp(row(bar, 0, R.id.iv_item)).getHeight() < withText.getHeight());
    }

    @Test
    public void aRecordWhoseContentMakesNoCodeIsDeletedFromListAndStore() throws Exception {
        record("Code", "条形码不能写中文");
        record("QrCode", "fine");
        RecyclerView list = open(RecordActivity.class, "Type", "Make").findViewById(R.id.recycler_scan_record);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, records("Make").size());
        assertEquals("fine", records("Make").get(0).getContent());
    }

    private static void answer(Activity activity, String permission, int result) {
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        int code = shadowOf(activity).getLastRequestedPermission().requestCode;
        activity.onRequestPermissionsResult(code, new String[]{permission}, new int[]{result});
        idle();
    }

    @Test
    public void deniedPermissionLeadsToTheSettingsAndGrantedOneGoesOn() throws Exception {
        new ScanMakeJobsTest().setUp();
        shadowOf(com.code.cuasq.xteowdrjkvh.App.getContext()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ScanCodeActivity scan = open(ScanCodeActivity.class, "Type", "Code");
        click(scan, R.id.tv_permission);
        PermissionDialog rationale = (PermissionDialog) ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());
        answer(scan, Manifest.permission.CAMERA, PackageManager.PERMISSION_DENIED);
        assertEquals(View.VISIBLE, scan.findViewById(R.id.ll_permission).getVisibility());
        choose("前往授予");
        assertFalse(rationale.isShowing());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(scan).getNextStartedActivity().getAction());

        record("QrCode", "share me");
        RecordActivity records = open(RecordActivity.class, "Type", "Make");
        RecyclerView list = records.findViewById(R.id.recycler_scan_record);
        waitFor(() -> list.getChildCount() == 1 && bmp(row(list, 0, R.id.iv_item)) != null);
        list.getChildAt(0).performClick();
        click(records, R.id.qib_share);
        answer(records, Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
        assertEquals(Intent.ACTION_SEND, shared(records).getAction());
    }
}
