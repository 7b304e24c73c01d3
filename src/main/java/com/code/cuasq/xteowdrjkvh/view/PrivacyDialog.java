/*
 * Agreement-consent dialog shown until the user accepts. showPrivacy reads the boolean "first"
 * from the "LuckyPrivacy" preferences (default true), shows the dialog only while it is true, and
 * returns it. onCreate sets a non-cancelable layout, builds the message with clickable links, and
 * wires the buttons; show rebuilds the message after each display. Accepting writes first=false
 * and calls onYesClick, so the dialog is not shown again; declining only calls onNoClick, so it
 * returns on the next showPrivacy call.
 */
package com.code.cuasq.xteowdrjkvh.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.code.toolbox.app.activity.PrivacyActivity;

import qiqiersan.com.lishi.R;

public class PrivacyDialog extends Dialog {
    private ImageView noBtn;
    private ImageView yesBtn;
    private TextView messageTv;
    public OnClickBottomListener onClickBottomListener;

    public PrivacyDialog(Context context, OnClickBottomListener onClickBottomListener) {
        super(context, R.style.CustomDialog);
        this.onClickBottomListener = onClickBottomListener;
    }

    private void initEvent() {
        yesBtn.setOnClickListener(this::onYesClicked);
        noBtn.setOnClickListener(this::onNoClicked);
    }

    private void onYesClicked(View v) {
        // The flag is saved before the listener runs, so later showPrivacy calls skip the dialog
        // even if the listener ends the app.
        getContext().getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE).edit().putBoolean("first", false).apply();
        onClickBottomListener.onYesClick();
        dismiss();
    }

    private void onNoClicked(View v) {
        // No preference is written, so the dialog shows again next time.
        onClickBottomListener.onNoClick();
        dismiss();
    }

    private void initView() {
        noBtn = findViewById(R.id.no);
        yesBtn = findViewById(R.id.yes);
        messageTv = findViewById(R.id.message);
        SpannableStringBuilder sp = new SpannableStringBuilder();
        sp.append("请您先阅读并了解《用户协议》和《隐私政策》我们将严格按照上述协议为您提供服务，保护您的信息安全，点击“同意”即表示您已阅读并同意全部条款，可以继续使用我们的产品和服务。");
        ClickableSpan userPrivacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.launch(getContext(), 1);
            }
        };
        ClickableSpan priPrivacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.launch(getContext(), 0);
            }
        };
        // In this text 《 is at index 8, so 9 to 13 covers the four characters of the first title
        // and 16 to 20 those inside the second 《》 pair; changing the text means recomputing these
        // offsets.
        sp.setSpan(userPrivacy, 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(priPrivacy, 16, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageTv.setText(sp);
        // Color spans are added to the same builder, and the setText below carries both the links
        // and the colors.
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#7A46FF")), 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#7A46FF")), 16, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is needed for the ClickableSpan onClick handlers to receive taps.
        messageTv.setMovementMethod(LinkMovementMethod.getInstance());
        messageTv.setText(sp);
    }

    private void refreshView() {
        SpannableStringBuilder sp = new SpannableStringBuilder();
        sp.append("  请你务必审慎阅读、充分理解”服务协议“和”隐私政策“各条款，包括但不限于：为了更好的想你提供服务，我们需要收集你的设备标识、操作日志等信息用于分析、优化应用性能。\n" +
                "  你可阅读完整的《用户协议》和《隐私政策》理解详细信息。如果你同意，请点击下面的按钮开始接受我们的服务");
        ClickableSpan userPrivacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.launch(getContext(), 1);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#529CF3"));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };
        ClickableSpan priPrivacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.launch(getContext(), 0);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#529CF3"));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };
        // The second 《 sits at index 93 after two leading spaces, the first sentence and the
        // newline with two more spaces, so 94 to 98 and 101 to 105 cover the text inside each
        // bracket pair; offsets must move if the text changes.
        sp.setSpan(userPrivacy, 94, 98, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(priPrivacy, 101, 105, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageTv.setMovementMethod(LinkMovementMethod.getInstance());
        messageTv.setText(sp);
    }

    /**
     * Returns true when the dialog was shown, letting the caller wait for the button callbacks
     * instead of going on.
     */
    public static boolean showPrivacy(Context context, OnClickBottomListener onClickBottomListener) {
        boolean first = context.getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE).getBoolean("first", true);
        if (first) {
            new PrivacyDialog(context, onClickBottomListener).show();
        }
        return first;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        setCanceledOnTouchOutside(false);
        // Back presses and outside taps cannot close it, so the user has to choose one of the two
        // buttons.
        setCancelable(false);
        initView();
        // refreshView replaces the message that initView set, so the longer text is what appears.
        refreshView();
        initEvent();
    }

    @Override
    public void show() {
        super.show();
        // On first display onCreate runs inside super.show, so messageTv exists before this
        // rebuild.
        refreshView();
    }


    public interface OnClickBottomListener {
        void onYesClick();

        void onNoClick();
    }

}
