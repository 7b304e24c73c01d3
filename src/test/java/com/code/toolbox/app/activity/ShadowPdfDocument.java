/*
 * Robolectric shadow for PdfDocument. Each started page is drawn into a white ARGB_8888 bitmap of
 * the page's size, and the caller gets a real Page wrapping a Canvas on that bitmap. writeTo puts
 * no bytes in the stream. Instead it replaces the static written list with this document's pages,
 * so tests read the pages of the last written document from there. finishPage and close do
 * nothing.
 */
package com.code.toolbox.app.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;

import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test shadow: Robolectric has no PdfDocument natives. Pages are drawn into bitmaps; writeTo keeps
 * the pages of the document written last (the PDF encoding itself is the platform's).
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    /**
     * Static, so it is shared by every shadowed document in the run; each writeTo clears it first.
     */
    static final List<Bitmap> written = new ArrayList<>();
    private final List<Bitmap> pages = new ArrayList<>();

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo info) throws Exception {
        Bitmap page = Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        pages.add(page);
        // The constructor taking a Canvas and a PageInfo is not public, so it is reached by
        // reflection and made accessible before use.
        Constructor<PdfDocument.Page> make =
                PdfDocument.Page.class.getDeclaredConstructor(Canvas.class, PdfDocument.PageInfo.class);
        make.setAccessible(true);
        return make.newInstance(new Canvas(page), info);
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
    }

    @Implementation
    protected void writeTo(OutputStream out) {
        written.clear();
        written.addAll(pages);
    }

    @Implementation
    protected void close() {
    }
}
