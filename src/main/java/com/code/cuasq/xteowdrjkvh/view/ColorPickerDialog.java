/*
 * Dialog fragment that lets the user pick a color and reports it to an OnColorListener when the
 * confirm button is tapped. Callers set the starting color and listener through the chained
 * setters before showing it. onCreateView finds the views, links the SV and opacity bars to the
 * picker, and seeds it with color. Every picker change is stored in color, so confirming sends the
 * last picked value and closes the dialog.
 */
package com.code.cuasq.xteowdrjkvh.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import qiqiersan.com.lishi.R;

public class ColorPickerDialog extends DialogFragment {

    private final String title;

    private final boolean showTransparency;

    /**
     * ARGB starting color, opaque blue, used when setColor is never called.
     */
    private int color = 0xFF0000FF;

    private TextView tvTitle;
    private QMUIAlphaImageButton ibSure;
    private ColorPicker colorPicker;
    private SVBar svBar;
    private OpacityBar opacityBar;

    private OnColorListener listener;

    public ColorPickerDialog() {
        this("颜色选择");
    }

    public ColorPickerDialog(boolean showTransparency) {
        this("颜色选择", showTransparency);
    }

    public ColorPickerDialog(String title) {
        this(title, true);
    }

    /**
     * With showTransparency false the opacity bar and its label are hidden in initView.
     */
    public ColorPickerDialog(String title, boolean showTransparency) {
        this.title = title;
        this.showTransparency = showTransparency;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run first because initData and initEvent use the fields it fills.
        View view = inflater.inflate(R.layout.dialog_color_picker, container, false);
        initView(view);
        initData();
        initEvent();
        return view;
    }

    private void updateColor(int color) {
        this.color = color;
    }

    private void initData() {
        tvTitle.setText(title);
        colorPicker.addSVBar(svBar);
        colorPicker.addOpacityBar(opacityBar);
        // The bars are attached before the color is applied.
        colorPicker.setColor(color);
    }

    private void initEvent() {

        // Each change from the picker overwrites color, so the confirm button always sends the
        // latest choice.
        colorPicker.setOnColorChangedListener(this::updateColor);
        ibSure.setOnClickListener(this::onSureClick);

    }

    private void initView(View view) {
        tvTitle = view.findViewById(R.id.dialog_color_picker_title);
        ibSure = view.findViewById(R.id.dialog_color_picker_sure);
        colorPicker = view.findViewById(R.id.dialog_color_picker_colorPicker);
        svBar = view.findViewById(R.id.dialog_color_picker_svbar);
        opacityBar = view.findViewById(R.id.dialog_color_picker_opacity);
        // The hidden opacity bar is still attached to the picker in initData.
        if (!showTransparency) {
            view.findViewById(R.id.dialog_color_picker_tv_opacity).setVisibility(View.GONE);
            opacityBar.setVisibility(View.GONE);
        }
    }

    private void onSureClick(View v) {
        // setOnColorListener must have been called before the user can confirm, or listener is
        // null here.
        listener.onEnsure(color);
        dismiss();
    }

    /**
     * color is read into the picker only when the view is created, so call this before showing;
     * later calls change only the value sent on confirm.
     */
    public ColorPickerDialog setColor(int color) {
        this.color = color;
        return this;
    }

    public ColorPickerDialog setOnColorListener(OnColorListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnColorListener {
        void onEnsure(int color);
    }

}
