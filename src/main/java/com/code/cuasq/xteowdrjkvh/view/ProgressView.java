/*
 * Horizontal progress bar drawn as a filled rectangle from the left edge. onSizeChanged caches the
 * view size, setProgress stores a percentage and requests a redraw, and onDraw fills width ×
 * progress / 100. setColor changes the paint used on the next draw.
 */
package com.code.cuasq.xteowdrjkvh.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class ProgressView extends View {

    private Paint mPaint;
    private int progress;
    private int mWidth, mHeight;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(10);
        mPaint.setColor(Color.RED);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Width 400 and progress 25 fill up to x = 100; progress is not clamped, so values above
        // 100 reach past the width.
        canvas.drawRect(0f, 0f, mWidth * progress / 100f, mHeight, mPaint);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Both stay 0 until the first layout, so nothing is drawn before then.
        mWidth = w;
        mHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setColor(int color) {
        // No invalidate here, so the new color shows on the next redraw.
        mPaint.setColor(color);
    }

    public void setProgress(int  progress){
        this.progress = progress;
        this.invalidate();
    }
}
