/*
 * Both save methods write into a new, uniquely named file in the export folder and return its
 * absolute path, and I/O failures are rethrown as IllegalStateException. viewToBitmap() makes the
 * bitmaps that these methods take. In the PDF, each page's size in points equals its bitmap's size
 * in pixels.
 */
package com.code.cuasq.xteowdrjkvh.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.view.View;

import com.code.cuasq.xteowdrjkvh.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * Writes code images to the app's export folder (App.getStoragePath()): one PNG per bitmap, or all
 * bitmaps as the pages of one PDF; and draws a view into a bitmap.
 */
public final class ImageSaver {

    private ImageSaver() {
    }

    /**
     * Saves the bitmap as a PNG and returns the file's path.
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        try {
            // createTempFile adds a random part to the name, so saves never overwrite each other;
            // the file is kept and isn't deleted when the app exits.
            File file = File.createTempFile("code_", ".png", folder());
            try (OutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Draws the view as it shows; a view not laid out yet (one bound outside a list) is measured
     * and laid out at its wanted size first.
     */
    public static Bitmap viewToBitmap(View view) {
        // A zero width or height means the view hasn't been laid out; measuring with UNSPECIFIED
        // lets it take its wanted size.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(unspecified, unspecified);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // If the view still measures to zero, createBitmap throws IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Writes the bitmaps as the pages of one PDF, each page the size of its bitmap, and returns
     * the file's path.
     */
    public static String saveAsPdf(List<Bitmap> bitmaps) {
        PdfDocument document = new PdfDocument();
        try {
            for (int i = 0; i < bitmaps.size(); i++) {
                Bitmap bitmap = bitmaps.get(i);
                PdfDocument.Page page = document.startPage(
                        new PdfDocument.PageInfo.Builder(bitmap.getWidth(), bitmap.getHeight(), i + 1).create());
                page.getCanvas().drawBitmap(bitmap, 0, 0, null);
                document.finishPage(page);
            }
            File file = File.createTempFile("codes_", ".pdf", folder());
            try (OutputStream out = new FileOutputStream(file)) {
                document.writeTo(out);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } finally {
            // The document is closed on every path, which frees its resources even when writing
            // fails.
            document.close();
        }
    }

    private static File folder() {
        return new File(App.getContext().getStoragePath());
    }
}
