/*
 * Robolectric tests that drive three app pieces as their callers do: ProgressView drawn into a
 * bitmap, ColorPickerDialog shown with its wheel dragged, and ChannelIdConfig read.
 */
package com.code.cuasq.xteowdrjkvh;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.code.cuasq.xteowdrjkvh.entity.ChannelIdConfig;
import com.code.cuasq.xteowdrjkvh.view.ColorPickerDialog;
import com.code.cuasq.xteowdrjkvh.view.ProgressView;
import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import qiqiersan.com.lishi.R;

/** ProgressView, ColorPickerDialog and ChannelIdConfig as their callers use them. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Native graphics mode makes draw() paint real pixels, so getPixel can see the bar.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void progressViewFillsItsPercentOfTheWidth() {
        ProgressView view = new ProgressView(context);
        view.layout(0, 0, 400, 20);
        // At 400 wide, 25 percent is 100 pixels, so x 98 must be red and x 102 still unpainted,
        // which reads as 0.
        view.setProgress(25);
        Bitmap bitmap = Bitmap.createBitmap(400, 20, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        assertEquals(Color.RED, bitmap.getPixel(98, 10));
        assertEquals(0, bitmap.getPixel(102, 10));
    }

    @Test
    public void colorPickerDialogReturnsThePickedColourOnConfirm() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A one-element array lets the lambda hand the colour back to the test.
        int[] confirmed = {0};
        ColorPickerDialog dialog = new ColorPickerDialog(false).setColor(Color.BLUE)
                .setOnColorListener(color -> confirmed[0] = color);
        dialog.show(activity.getSupportFragmentManager(), "color");
        // Idling the looper runs the pending fragment transaction, so requireView() has a view.
        shadowOf(Looper.getMainLooper()).idle();
        View root = dialog.requireView();
        assertEquals(View.GONE, root.findViewById(R.id.dialog_color_picker_opacity).getVisibility());

        // The user drags on the wheel's ring, right of its centre.
        ColorPicker picker = root.findViewById(R.id.dialog_color_picker_colorPicker);
        // The touch point is 1.9 times this value across and this value down, for example 380, 200
        // when the shorter side is 400.
        float centre = Math.min(picker.getWidth(), picker.getHeight()) / 2f;
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // Each event gets a fresh timestamp; down, move and up make one complete drag.
            long now = SystemClock.uptimeMillis();
            picker.dispatchTouchEvent(MotionEvent.obtain(now, now, action, centre * 1.9f, centre, 0));
        }
        int picked = picker.getColor();
        assertNotEquals(Color.BLUE, picked);

        root.findViewById(R.id.dialog_color_picker_sure).performClick();
        // Idling lets the dismissal finish, so isAdded() is false by the time of the assert.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(picked, confirmed[0]);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void channelIdConfigGivesTheAppChannelsValue() {
        assertEquals(Integer.valueOf(15), ChannelIdConfig.getValue());
    }
}
