/*
 * Binds the button with id qib_start into HeartChild07Fragment.qibStart; findRequiredViewAsType
 * throws when the view is absent or not a QMUIAlphaImageButton.
 */
package com.code.cuasq.xteowdrjkvh.fragment.heart;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import qiqiersan.com.lishi.R;

public class HeartChild07Fragment_ViewBinding implements Unbinder {
    @UiThread
    public HeartChild07Fragment_ViewBinding(HeartChild07Fragment heartChild07Fragment, View view) {
        heartChild07Fragment.qibStart = Utils.findRequiredViewAsType(view, R.id.qib_start, "field 'qibStart'", QMUIAlphaImageButton.class);
    }

    /**
     * Nothing is released; the fragment keeps its button reference.
     */
    @Override
    public void unbind() {
    }
}
