package com.code.cuasq.xteowdrjkvh.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.code.cuasq.xteowdrjkvh.util.BarcodeCodec;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import qiqiersan.com.lishi.R;

/**
 * Renders each string as a barcode when mode is "Code" and as a QR code otherwise. Bitmaps are
 * cached by the string itself, drawn with the current colour and text setting.
 */
public class CodesAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private final String mode;
    private final Map<String, Bitmap> bitmapCache = Collections.synchronizedMap(new HashMap<>());
    private int textColor = Color.BLACK;
    private boolean showText = true;

    public CodesAdapter(List<String> data, String mode) {
        super(R.layout.item_codes, data);
        this.mode = mode;
        // Fills the cache off the main thread, so rows bound later can reuse the bitmaps.
        generateInBackground(data);
    }

    private void generateInBackground(List<String> data) {
        new Thread(() -> generateBitmaps(data)).start();
    }

    private void generateBitmaps(List<String> data) {
        int color = textColor;
        boolean text = showText;
        for (String item : data) {
            cache(item, draw(item, color, text), color, text);
        }
    }

    /** The item's barcode or QR code, in the given colour, with or without its text. */
    private Bitmap draw(String item, int color, boolean text) {
        if (mode.equals("Code")) {
            return BarcodeCodec.createBarcode(item, color, text, color);
        } else {
            return BarcodeCodec.createQrCode(item, null, color, Color.WHITE);
        }
    }

    /**
     * Caches a bitmap only while the colour and text setting it was drawn with still hold, so one
     * drawn before a change is not cached after the change cleared the cache.
     */
    private void cache(String item, Bitmap bitmap, int color, boolean text) {
        synchronized (bitmapCache) {
            if (bitmap != null && color == textColor && text == showText) {
                bitmapCache.put(item, bitmap);
            }
        }
    }

    /**
     * Runs on a worker thread, and only setImageBitmap is posted to the main looper. A null result
     * is still posted, which leaves the view without an image. The view is left alone when it has
     * been bound to another item, or a setting has changed, in the meantime.
     */
    private void renderBitmap(String item, ImageView imageView) {
        int color = textColor;
        boolean text = showText;
        Bitmap bitmap = draw(item, color, text);
        cache(item, bitmap, color, text);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (item.equals(imageView.getTag()) && color == textColor && text == showText) {
                imageView.setImageBitmap(bitmap);
            }
        });
    }

    private void showBitmap(ImageView imageView, String item) {
        imageView.setTag(item);
        Bitmap bitmap = bitmapCache.get(item);
        if (bitmap != null && !bitmap.isRecycled()) {
            imageView.setImageBitmap(bitmap);
        } else {
            // On a cache miss or a recycled bitmap, the code is encoded off the main thread.
            new Thread(() -> renderBitmap(item, imageView)).start();
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        showBitmap(holder.getView(R.id.iv_item), item);

        TextView txtReadable = holder.getView(R.id.tv_item);
        // The text label shows only in QR mode with showText on. Code mode passes showText to the
        // encoder instead.
        if (mode.equals("Code") || !showText) {
            txtReadable.setVisibility(View.GONE);
        } else {
            txtReadable.setText(item);
            txtReadable.setTextColor(textColor);
            txtReadable.setVisibility(View.VISIBLE);
        }
    }

    public int getTextColor() {
        return textColor;
    }

    public boolean isShowText() {
        return showText;
    }

    public void setTextColor(int color) {
        if (this.textColor != color) {
            // Cached bitmaps were drawn with the old color, so they are dropped and made again.
            synchronized (bitmapCache) {
                this.textColor = color;
                bitmapCache.clear();
            }
            generateInBackground(getData());
            notifyDataSetChanged();
        }
    }

    public void setShowText(boolean showText) {
        if (this.showText != showText) {
            // The old bitmaps were built with the previous showText value, so they are discarded.
            synchronized (bitmapCache) {
                this.showText = showText;
                bitmapCache.clear();
            }
            generateInBackground(getData());
            notifyDataSetChanged();
        }
    }
}
