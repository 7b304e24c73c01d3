/*
 * Lists saved scan records, each with a barcode or QR image drawn off the main thread. convert
 * calls showBitmap, which uses the cache keyed by content|type or starts a thread to draw the
 * image. The result is posted back to the main looper, where onBitmapReady caches and shows it.
 * When drawing returns null, onBitmapReady deletes the record from LitePal and removes it from the
 * list. getBitmap reads the same cache, so it returns null until that record's image has been
 * drawn, and again after clearCache.
 */
package com.code.cuasq.xteowdrjkvh.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.code.cuasq.xteowdrjkvh.util.BarcodeCodec;
import com.code.cuasq.xteowdrjkvh.entity.RecordModel;

import java.util.HashMap;
import java.util.Map;

import org.litepal.LitePal;

import qiqiersan.com.lishi.R;

public class RecordAdapter extends BaseQuickAdapter<RecordModel, BaseViewHolder> {

    /**
     * Read and written by showBitmap and onBitmapReady, both of which run on the main thread,
     * because decodeInBackground posts its result back before anything is cached.
     */
    private final Map<String, Bitmap> bitmapCache = new HashMap<>();

    public RecordAdapter() {
        super(R.layout.item_record);
    }

    private void onBitmapReady(Bitmap bitmap, String key,
                               ImageView imageView, RecordModel item) {
        if (bitmap != null) {
            bitmapCache.put(key, bitmap);
            // A view rebound to another record meanwhile is left to that record's bitmap.
            if (key.equals(imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
            }
        } else {
            // A null result is treated as a record that cannot be drawn: it is deleted from the
            // database by id and removed from the adapter.
            LitePal.delete(RecordModel.class, item.getId());
            remove(item);
        }
    }

    private void decodeInBackground(RecordModel item, String key,
                                    ImageView imageView) {
        Bitmap result;
        // Type "Code" draws a black barcode with its text. Any other type draws a black-on-white
        // QR code.
        if (item.getType().equals("Code")) {
            result = BarcodeCodec.createBarcode(item.getContent(), Color.BLACK, true, Color.BLACK);
        } else {
            result = BarcodeCodec.createQrCode(item.getContent(), null, Color.BLACK, Color.WHITE);
        }
        new Handler(Looper.getMainLooper()).post(() ->
                onBitmapReady(result, key, imageView, item));
    }

    private void showBitmap(ImageView imageView, RecordModel item) {
        // Content and type together form the key, for example "123|Code", so the same text shown
        // as a barcode and as a QR code caches two bitmaps.
        String key = item.getContent() + "|" + item.getType();
        imageView.setTag(key);
        Bitmap cached = bitmapCache.get(key);
        if (cached != null && !cached.isRecycled()) {
            imageView.setImageBitmap(cached);
        } else {
            // The view shows no image, rather than the record it showed before, until this
            // record's bitmap is ready.
            imageView.setImageDrawable(null);
            new Thread(() ->
                    decodeInBackground(item, key, imageView)
            ).start();
        }
    }

    public void clearCache() {
        bitmapCache.clear();
    }

    @Override
    protected void convert(BaseViewHolder holder, RecordModel item) {
        showBitmap(holder.getView(R.id.iv_item), item);
        holder.setText(R.id.tv_item1, item.getType().equals("Code")
                ? "条形码"
                : "二维码");
        holder.setText(R.id.tv_item2, item.getTime());
    }

    public Bitmap getBitmap(int position) {
        RecordModel item = getItem(position);
        String key = item.getContent() + "|" + item.getType();
        return bitmapCache.get(key);
    }
}
