/*
 * Scans and makes bar and QR codes through the screens a user opens, with native graphics so that
 * drawn bitmaps hold real pixels that ZXing can decode back to text. Helpers open screens with
 * extras, run the main looper in 20 ms steps, answer the system picker, read share intents, and
 * hand camera results to a screen's scanner through reflection. Saved records are read from
 * LitePal by record type ("Scan" or "Make"), and exported files from the app's storage path.
 * `setUp` clears FileProvider's static folder cache and grants storage permission before every
 * test. Several helpers are also called from the other test classes.
 */
package com.code.toolbox.app.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.code.cuasq.xteowdrjkvh.App;
import com.code.cuasq.xteowdrjkvh.MainActivity;
import com.code.cuasq.xteowdrjkvh.adapter.CodesAdapter;
import com.code.cuasq.xteowdrjkvh.adapter.ColorAdapter;
import com.code.cuasq.xteowdrjkvh.entity.RecordModel;
import com.code.cuasq.xteowdrjkvh.fragment.CameraFragment;
import com.code.cuasq.xteowdrjkvh.fragment.HomeFragment;
import com.code.cuasq.xteowdrjkvh.fragment.Tab2Fragment;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.king.zxing.DefaultCameraScan;
import com.king.zxing.util.CodeUtils;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import qiqiersan.com.lishi.R;

/** Scanning and making codes from the screen a user opens, through its views. Ads are off. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanMakeTest {
    // Helpers, also for ScanRulesTest.
    static <T extends Activity> T open(Class<T> screen, Object... extras) {
        Intent intent = new Intent(App.getContext(), screen);
        // Extras come as key, value pairs, so `open(X, "Type", "QrCode")` adds one String extra;
        // every value must be Serializable.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra((String) extras[i], (Serializable) extras[i + 1]);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void idle() {
        // Advances the main looper's clock by 20 ms, so tasks posted with short delays run too,
        // not only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Allows up to 20 s, since drawing and decoding run off the main thread, and idles once
        // before the first check.
        long end = System.currentTimeMillis() + 20000;
        for (idle(); !condition.getAsBoolean(); idle()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Clicks the last view with this text in the dialog shown last (its buttons come last). */
    static void choose(String text) {
        ArrayList<View> found = new ArrayList<>();
        // Collects every view whose text contains `text`; the last one is taken because a dialog's
        // buttons come after its message.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(found.size() - 1).performClick();
        idle();
    }

    static Bitmap bmp(View view) {
        Object d = ((ImageView) view).getDrawable();
        // Null while the view shows no bitmap, for example before a code is drawn.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    static String decode(Bitmap b) throws Exception {
        // Copies the pixels into an RGB luminance source and decodes with every supported format;
        // with no code in the image, ZXing throws.
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    static File png(Bitmap bitmap) throws Exception {
        // A new temp file in the cache for every call, so images never overwrite each other.
        File file = File.createTempFile("album", ".png", App.getContext().getCacheDir());
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
        return file;
    }

    /** Answers the system picker with this file. */
    static void pick(Activity activity, File file) {
        // Consumes the picker intent, checks it is a pick action and returns the file's URI as its
        // result.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    static Intent started(Activity a, Class<?> screen) {
        // Consumes the next started intent and checks it targets `screen`.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The intent in the share sheet. */
    static Intent shared(Activity activity) throws InterruptedException {
        // The share sheet starts asynchronously; the started intent is a chooser whose
        // `EXTRA_INTENT` holds the actual send.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Hands a code to the camera scanner that the screen started, as its analyzer does. */
    @SuppressWarnings("unchecked")
    static void scanned(Activity screen, String text, BarcodeFormat format) throws Exception {
        // The screen's `cameraScan` field must hold a DefaultCameraScan; setting its result
        // LiveData on the main thread reaches the screen's observer the way a real decode does, so
        // the screen must be started.
        Field scanner = screen.getClass().getDeclaredField("cameraScan");
        scanner.setAccessible(true);
        Field results = DefaultCameraScan.class.getDeclaredField("mResultLiveData");
        results.setAccessible(true);
        ((MutableLiveData<Result>) results.get(scanner.get(screen))).setValue(new Result(text, null, null, format));
        idle();
    }

    static List<RecordModel> records(String recordType) {
        // Records of one type in store order, so `get(0)` is the first one saved.
        return LitePal.where("recordType=?", recordType).find(RecordModel.class);
    }

    /** FileProvider caches the folders of the first test statically; each test has its own. */
    @Before
    public void setUp() throws Exception {
        // The cache is a static map, and clearing it before every test makes FileProvider resolve
        // paths against this test's folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        shadowOf(App.getContext()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static File[] exported(String suffix) {
        // Lists exported files in the app's storage path by suffix, such as ".png" or ".pdf".
        return new File(App.getContext().getStoragePath()).listFiles((d, n) -> n.endsWith(suffix));
    }

    /** Waits for a code image other than old. */
    private static Bitmap code(Activity a, Bitmap old) throws Exception {
        // Compares by identity, so a redraw counts only once a new Bitmap object is shown.
        View view = a.findViewById(R.id.iv_code);
        waitFor(() -> bmp(view) != null && bmp(view) != old);
        return bmp(view);
    }

    private static void menu(Activity a, int item) {
        // Opens the top bar's menu dialog and presses one of its items.
        click(a, R.id.top_bar_right_image);
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
        idle();
    }

    private static void make(Activity a, String text) {
        // The first press, with empty input, must show a tip dialog and save nothing; the second
        // press, after typing, makes the code.
        click(a, R.id.qib_make);
        assertTrue(ShadowDialog.getLatestDialog() instanceof QMUITipDialog);
        assertTrue(records("Make").isEmpty());
        ((EditText) a.findViewById(R.id.et_content)).setText(text);
        click(a, R.id.qib_make);
    }

    private static ScanCodeActivity scanAlbum(String type, Bitmap image) throws Exception {
        // The top bar's text button opens the album picker, which is then answered with the image
        // as a PNG file.
        ScanCodeActivity scan = open(ScanCodeActivity.class, "Type", type);
        click(scan, R.id.top_bar_right_text);
        pick(scan, png(image));
        return scan;
    }

    @Test
    public void albumImagesOfAQrCodeAndABarcodeAreScannedSavedAndOpened() throws Exception {
        // Each pair is the screen's "Type" and the content encoded: a QR code and a CODE_128
        // barcode.
        String[][] cases = {{"QrCode", "lishi scan 1"}, {"Code", "LISHI-128"}};
        for (int i = 0; i < 2; i++) {
            ScanCodeActivity scan = scanAlbum(cases[i][0], i == 0 ? CodeUtils.createQRCode(cases[i][1], 400)
                    : CodeUtils.createBarCode(cases[i][1], BarcodeFormat.CODE_128, 400, 160));
            waitFor(scan::isFinishing);
            Intent result = started(scan, ScanCodeResultActivity.class);
            assertEquals(cases[i][1], result.getStringExtra("Content"));
            assertEquals(cases[i][0], result.getStringExtra("Type"));
            // Records keep scan order, so the i-th record belongs to the i-th case.
            assertEquals(cases[i][0], records("Scan").get(i).getType());
            assertEquals(cases[i][1], records("Scan").get(i).getContent());
        }
        // An image with no code: a tip, no record, the scanner stays.
        ScanCodeActivity none = scanAlbum("QrCode", Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof QMUITipDialog);
        assertFalse(none.isFinishing());
        assertEquals(2, records("Scan").size());
    }

    @Test
    public void cameraResultOpensTheResultScreenWhichRedrawsCopiesAndBeautifies() throws Exception {
        shadowOf(App.getContext()).grantPermissions(Manifest.permission.CAMERA);
        ScanCodeActivity scan = open(ScanCodeActivity.class, "Type", "QrCode");
        assertEquals(View.GONE, scan.findViewById(R.id.ll_permission).getVisibility());
        scanned(scan, "camera 77", BarcodeFormat.QR_CODE);
        // A camera result saves a record and finishes the scanner, after starting the result
        // screen.
        assertTrue(scan.isFinishing());
        assertEquals("camera 77", records("Scan").get(0).getContent());
        ScanCodeResultActivity result = Robolectric.buildActivity(ScanCodeResultActivity.class,
                shadowOf(scan).getNextStartedActivity()).setup().get();
        assertEquals("camera 77", ((TextView) result.findViewById(R.id.tv_code)).getText().toString());
        // The result screen draws its own code image from the content, which must decode back to
        // the same text.
        assertEquals("camera 77", decode(code(result, null)));
        click(result, R.id.qib_copy);
        ClipboardManager clip = (ClipboardManager) App.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("camera 77", clip.getPrimaryClip().getItemAt(0).getText().toString());
        click(result, R.id.qib_beautify);
        assertEquals("camera 77", started(result, BeautifyQrCodeActivity.class).getStringExtra("Content"));

        // With type "Code" the result screen draws a barcode, and beautify opens the barcode
        // editor instead of the QR one.
        ScanCodeResultActivity bar = open(ScanCodeResultActivity.class, "Content", "BAR-9", "Type", "Code");
        assertEquals("BAR-9", decode(code(bar, null)));
        click(bar, R.id.qib_beautify);
        started(bar, BeautifyCodeActivity.class);
    }

    @Test
    public void makeBarcodeTipsOnEmptyInputThenDrawsSavesARecordAndTheImage() throws Exception {
        MakeCodeActivity screen = open(MakeCodeActivity.class);
        make(screen, "LISHI2024");
        assertEquals("LISHI2024", decode(code(screen, null)));
        assertEquals("Code", records("Make").get(0).getType());
        assertEquals("LISHI2024", records("Make").get(0).getContent());
        menu(screen, R.id.qtv_save);
        // The PNG is written on another thread, so the wait requires the file both to exist and to
        // decode.
        waitFor(() -> exported(".png").length == 1 && BitmapFactory.decodeFile(exported(".png")[0].getPath()) != null);
        assertEquals("LISHI2024", decode(BitmapFactory.decodeFile(exported(".png")[0].getPath())));
    }

    @Test
    public void makeQrCodeWithALogoAndAColourSavesARecordAndShares() throws Exception {
        MakeQrCodeActivity screen = open(MakeQrCodeActivity.class);
        // The logo tab's picker takes the green image as the logo.
        click(screen, R.id.rb_logo);
        click(screen, R.id.qib_picker);
        Bitmap logo = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        logo.eraseColor(0xFF00FF00);
        pick(screen, png(logo));
        make(screen, "hello lishi");
        Bitmap withLogo = code(screen, null);
        assertEquals("hello lishi", decode(withLogo));
        // The logo sits at the centre of the code, so the centre pixel has its colour.
        assertEquals(0xFF00FF00, withLogo.getPixel(withLogo.getWidth() / 2, withLogo.getHeight() / 2));
        assertEquals("QrCode", records("Make").get(0).getType());

        // The colour list: the marker moves only to a new, valid position.
        click(screen, R.id.rb_foreground);
        RecyclerView colours = screen.findViewById(R.id.recycler_foreground);
        ColorAdapter adapter = (ColorAdapter) colours.getAdapter();
        assertFalse(adapter.selectPosition(1));
        // A position equal to the item count is out of range, so the marker does not move.
        assertFalse(adapter.selectPosition(adapter.getItemCount()));
        // Index 6 of the foreground list; passing 0 as the list id means the view given is already
        // the RecyclerView.
        item(colours, 0, 6).performClick();
        Bitmap indigo = code(screen, withLogo);
        // Only the chosen colour, at position 6, shows its marker among the first eight items.
        for (int i = 0; i < 8; i++) assertEquals(i == 6, item(colours, 0, i).findViewById(R.id.iv_item1).getVisibility() == View.VISIBLE);
        // Checks a pixel near the top-left corner, one twentieth into each side, which must have
        // the new foreground colour.
        assertEquals(0xFF3F51B5, indigo.getPixel(indigo.getWidth() / 20, indigo.getHeight() / 20));
        menu(screen, R.id.qtv_share);
        Intent send = shared(screen);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared image goes out as a content URI through FileProvider, not as a file path.
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }

    @Test
    public void beautifyRedrawsBarcodeWithoutTextAndQrCodeOnANewBackground() throws Exception {
        BeautifyCodeActivity bar = open(BeautifyCodeActivity.class, "Content", "BEAUTY-1");
        Bitmap withText = code(bar, null);
        // Switching off the text under the barcode must give a shorter image that still decodes.
        click(bar, R.id.rb_text);
        ((Switch) bar.findViewById(R.id.switch_text)).setChecked(false);
        Bitmap plain = code(bar, withText);
        assertTrue(plain.getHeight() < withText.getHeight());
        assertEquals("BEAUTY-1", decode(plain));

        BeautifyQrCodeActivity qr = open(BeautifyQrCodeActivity.class, "Content", "beauty qr");
        Bitmap white = code(qr, null);
        click(qr, R.id.rb_background);
        ((RecyclerView) qr.findViewById(R.id.recycler_background)).findViewHolderForAdapterPosition(7).itemView.performClick();
        assertEquals(0xFF2196F3, code(qr, white).getPixel(0, 0));
        menu(qr, R.id.qtv_save);
        waitFor(() -> exported(".png").length == 1);
    }

    @Test
    @Config(shadows = ShadowPdfDocument.class)
    public void batchMakeSavesARecordPerLineListsThemAndExportsAPdfAndAShare() throws Exception {
        // After a colour change, each saved image, on screen or not, holds its own line, however short.
        List<String> lines = Arrays.asList("7", "Z9", "a somewhat longer label for a QR row", "Q4");
        MakeCodesResultActivity qr = open(MakeCodesResultActivity.class, "Content", new ArrayList<>(lines), "Type", "QrCode");
        RecyclerView rows = qr.findViewById(R.id.recycler_codes);
        // Fewer rows are on screen than there are lines, so the check below covers images for rows
        // never shown.
        assertTrue(rows.getChildCount() < lines.size());
        // The adapter's private bitmap cache holds one image per line, on screen or not, and is
        // read through reflection.
        Field field = CodesAdapter.class.getDeclaredField("bitmapCache");
        field.setAccessible(true);
        Map<?, ?> cache = (Map<?, ?>) field.get(rows.getAdapter());
        waitFor(() -> cache.size() == lines.size());
        // The foreground menu item shows a colour picker dialog fragment tagged "foreground".
        menu(qr, R.id.qtv_foreground);
        View picker = ((DialogFragment) qr.getSupportFragmentManager().findFragmentByTag("foreground")).requireView();
        View wheel = picker.findViewById(R.id.dialog_color_picker_colorPicker);
        // Touches the wheel at 1.9 times its half-size to the right of its left edge, on its
        // vertical centre, as a down, move and up.
        float centre = Math.min(wheel.getWidth(), wheel.getHeight()) / 2f;
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, centre * 1.9f, centre, 0));
        }
        picker.findViewById(R.id.dialog_color_picker_sure).performClick();
        // After the colour change the cache must refill with one image per line before saving.
        waitFor(() -> cache.size() == lines.size());
        menu(qr, R.id.qtv_save);
        waitFor(() -> ToolScreensTest.tipShown("保存成功"));
        List<String> saved = new ArrayList<>();
        // Every saved PNG is decoded, and together they must cover every line.
        for (File file : exported(".png")) saved.add(decode(BitmapFactory.decodeFile(file.getPath())));
        assertTrue(saved.containsAll(lines));

        MakeCodesActivity make = open(MakeCodesActivity.class, "Type", "Code");
        ((EditText) make.findViewById(R.id.et_content)).setText("A1\nB2\n\nC3");
        click(make, R.id.qib_next);
        assertEquals(3, records("Make").size());
        Intent next = shadowOf(make).getNextStartedActivity();
        assertEquals(Arrays.asList("A1", "B2", "C3"), next.getStringArrayListExtra("Content"));

        MakeCodesResultActivity result = Robolectric.buildActivity(MakeCodesResultActivity.class, next).setup().get();
        RecyclerView list = result.findViewById(R.id.recycler_codes);
        // Waits until all three rows are bound and show their images before exporting.
        waitFor(() -> list.getChildCount() == 3 && bmp(list.getChildAt(0).findViewById(R.id.iv_item)) != null
                && bmp(list.getChildAt(1).findViewById(R.id.iv_item)) != null && bmp(list.getChildAt(2).findViewById(R.id.iv_item)) != null);
        menu(result, R.id.qtv_pdf);
        // The tip comes after the file: wait for it, or it covers the next menu.
        waitFor(() -> exported(".pdf").length == 1 && ToolScreensTest.tipShown("保存成功"));
        // The shadow keeps each page's bitmap, one per line in order, so page 3 decodes to "C3".
        assertEquals(3, ShadowPdfDocument.written.size());
        assertEquals("C3", decode(ShadowPdfDocument.written.get(2)));
        menu(result, R.id.qtv_share);
        Intent send = shared(result);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // Sharing many codes sends one stream per line.
        assertEquals(3, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void recordsListOpensThePanelBackClosesItDeleteAsksAndShareSends() throws Exception {
        ScanRulesTest.record("QrCode", "rec one");
        ScanRulesTest.record("Code", "条形码不能写中文");
        ScanRulesTest.record("Code", "REC2");
        RecordActivity records = open(RecordActivity.class, "Type", "Make");
        RecyclerView list = records.findViewById(R.id.recycler_scan_record);
        // A record whose content gives no code leaves the list and the store.
        waitFor(() -> list.getChildCount() == 2 && bmp(list.getChildAt(1).findViewById(R.id.iv_item)) != null);
        assertEquals(2, records("Make").size());
        // Tapping a row opens its panel, and back closes the panel and mask without finishing the
        // screen.
        list.getChildAt(1).performClick();
        idle();
        assertEquals(View.VISIBLE, records.findViewById(R.id.ll_record).getVisibility());
        records.onBackPressed();
        idle();
        assertEquals(View.GONE, records.findViewById(R.id.v_mask).getVisibility());
        assertFalse(records.isFinishing());

        list.getChildAt(1).performClick();
        click(records, R.id.qib_share);
        assertEquals(Intent.ACTION_SEND, shared(records).getAction());
        // Row 0 is "rec one"; after confirming the delete only "REC2" is left.
        list.getChildAt(0).performClick();
        click(records, R.id.qib_delete);
        choose("确定");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("REC2", records("Make").get(0).getContent());
    }

    private static View tab(MainActivity main, int index, Class<?> page) {
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(index);
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) return f.requireView();
        }
        throw new AssertionError(page);
    }

    private static void opens(MainActivity main, View tile, Class<?> screen, String type) {
        // Checks the screen started and its "Type" extra, which is null for screens opened without
        // one.
        tile.performClick();
        idle();
        assertEquals(type, started(main, screen).getStringExtra("Type"));
    }

    private static View item(View page, int list, int position) {
        // A list id of 0 means `page` is the RecyclerView itself.
        RecyclerView r = list == 0 ? (RecyclerView) page : page.findViewById(list);
        return r.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void homeTilesAndTheScanAndMakeTabsOpenTheirScreensAndListRecords() throws Exception {
        ScanRulesTest.record("QrCode", "made");
        // The direct callback saves a "Scan" record, which the camera tab lists below.
        ScanCodeActivity scan = open(ScanCodeActivity.class, "Type", "Code");
        scan.onScanResultCallback(new Result("SCANNED", null, null, BarcodeFormat.CODE_128));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = tab(main, 0, HomeFragment.class);
        // The first two scan tiles open the scanner for barcodes and then for QR codes.
        opens(main, item(home, R.id.rvScanCode, 0), ScanCodeActivity.class, "Code");
        opens(main, item(home, R.id.rvScanCode, 1), ScanCodeActivity.class, "QrCode");
        // Each pair is the screen a generator tile opens and the "Type" it must pass, null meaning
        // none.
        Object[][] tiles = {{MakeCodeActivity.class, null}, {MakeCodesActivity.class, "Code"}, {MakeQrCodeActivity.class, null},
                {MakeCodesActivity.class, "QrCode"}, {RecordActivity.class, "Scan"}, {RecordActivity.class, "Make"}};
        for (int i = 0; i < 6; i++) opens(main, item(home, R.id.rvGenerator, i), (Class<?>) tiles[i][0], (String) tiles[i][1]);
        opens(main, home.findViewById(R.id.ivGeneratorQRCode), MakeCodeActivity.class, null);
        opens(main, home.findViewById(R.id.ivBatchScan), ScanBatchListActivity.class, null);

        View camera = tab(main, 1, CameraFragment.class);
        opens(main, item(camera, R.id.rvScanCode, 1), ScanCodeActivity.class, "QrCode");
        // Selecting the only scan record and confirming its delete leaves no scan records.
        item(camera, R.id.recycler_scan_record, 0).performClick();
        camera.findViewById(R.id.qib_delete).performClick();
        idle();
        choose("确定");
        assertTrue(records("Scan").isEmpty());

        View make = tab(main, 2, Tab2Fragment.class);
        // The make tab lists the single "Make" record saved at the start.
        assertEquals(1, ((RecyclerView) make.findViewById(R.id.recycler_scan_record)).getAdapter().getItemCount());
        opens(main, make.findViewById(R.id.qib_start), MakeCodeActivity.class, null);
        // The QR and bar buttons switch which screen the start button opens.
        make.findViewById(R.id.qib_qr).performClick();
        opens(main, make.findViewById(R.id.qib_start), MakeQrCodeActivity.class, null);
        make.findViewById(R.id.qib_bar).performClick();
        opens(main, make.findViewById(R.id.qib_start), MakeCodeActivity.class, null);
    }
}
