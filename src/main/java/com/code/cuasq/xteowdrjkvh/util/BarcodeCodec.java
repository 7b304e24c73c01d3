/*
 * encodeMatrix() asks ZXing for a bit matrix with fixed hints, and pixels() turns that matrix into
 * an ARGB array in two colours. The two public methods paint that array into a new bitmap, then
 * add the text or the logo. Null or empty content, and content that ZXing rejects, all come back
 * as null, so callers must check the result. QR codes get a margin of 1 and error-correction level
 * H; barcodes get a margin of 10.
 */
package com.code.cuasq.xteowdrjkvh.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws codes with ZXing: CODE_128 barcodes (optionally with their text under the bars) and QR
 * codes (optionally with a logo in the middle). Returns null when the content can't be encoded.
 */
public final class BarcodeCodec {
    private static final int BARCODE_WIDTH = 600;
    private static final int BARCODE_HEIGHT = 240;
    private static final int TEXT_SIZE = 40;
    private static final int QR_SIZE = 600;

    private BarcodeCodec() {
    }

    public static Bitmap createBarcode(String content, int foregroundColor, boolean showText, int textColor) {
        BitMatrix matrix = encodeMatrix(content, BarcodeFormat.CODE_128, BARCODE_WIDTH, BARCODE_HEIGHT);
        if (matrix == null) {
            return null;
        }
        // ZXing may return a larger matrix than was asked for when the code needs more room, so
        // the sizes are taken from the matrix.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // For example, TEXT_SIZE 40 gives a 60 px band below the bars; with the baseline at height
        // + 40, 20 px remain under the text for descenders.
        int textHeight = showText ? TEXT_SIZE * 3 / 2 : 0;
        Bitmap bitmap = Bitmap.createBitmap(width, height + textHeight, Bitmap.Config.ARGB_8888);
        // The bitmap is filled white first so that the text band stays white under the text.
        bitmap.eraseColor(Color.WHITE);
        // Only the top width × height area is set, with a stride of one matrix row.
        bitmap.setPixels(pixels(matrix, foregroundColor, Color.WHITE), 0, width, 0, 0, width, height);
        if (showText) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(textColor);
            paint.setTextSize(TEXT_SIZE);
            paint.setTextAlign(Paint.Align.CENTER);
            // The text is centred and not scaled, so text wider than the bitmap is cut off at both
            // sides.
            new Canvas(bitmap).drawText(content, width / 2f, height + TEXT_SIZE, paint);
        }
        return bitmap;
    }

    /**
     * A QR code in the two colours; a logo, when given, is scaled to a fifth of the side and
     * centred (the high error correction keeps the code readable under it).
     */
    public static Bitmap createQrCode(String content, Bitmap logo, int foregroundColor, int backgroundColor) {
        BitMatrix matrix = encodeMatrix(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
        if (matrix == null) {
            return null;
        }
        int size = matrix.getWidth();
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels(matrix, foregroundColor, backgroundColor), 0, size, 0, 0, size, size);
        if (logo != null) {
            // For example, a 600 px code gets a 120 px logo square running from 240 to 360 on both
            // axes.
            int side = size / 5;
            int left = (size - side) / 2;
            // The null source rect draws the whole logo scaled into the square, and the filter
            // flag smooths that scaling.
            new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, left, left + side, left + side),
                    new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        return bitmap;
    }

    private static BitMatrix encodeMatrix(String content, BarcodeFormat format, int width, int height) {
        if (content == null || content.isEmpty()) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // The UTF-8 character set lets non-ASCII text be encoded.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, format == BarcodeFormat.QR_CODE ? 1 : 10);
        if (format == BarcodeFormat.QR_CODE) {
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        }
        try {
            return new MultiFormatWriter().encode(content, format, width, height, hints);
        } catch (Exception e) {
            // WriterException, or IllegalArgumentException for text CODE_128 can't hold.
            return null;
        }
    }

    private static int[] pixels(BitMatrix matrix, int foregroundColor, int backgroundColor) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The array is row-major, indexed y × width + x, which is the layout setPixels
                // expects with a stride of width.
                pixels[y * width + x] = matrix.get(x, y) ? foregroundColor : backgroundColor;
            }
        }
        return pixels;
    }
}
