/*
 * Generates a password from a chosen character set and a length held between 6 and 30. The
 * checkboxes set charType, and the field plus the pre and next buttons adjust length. Only the
 * start button applies the field and asks for an ad, after which onAdClosed posts refreshPassword.
 * refreshPassword hands both values to PasswordGenerator and shows the result, and the copy button
 * copies whatever text is shown.
 */
package com.code.toolbox.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.code.cuasq.xteowdrjkvh.App;
import com.code.toolbox.app.util.PasswordGenerator;
import com.code.cuasq.xteowdrjkvh.ad.AdActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import qiqiersan.com.lishi.R;

public class PasswordMakeActivity extends AdActivity {
    @BindView(R.id.num)
    EditText num;
    @BindView(R.id.tv5)
    TextView passwordText;
    @BindView(R.id.cb_num)
    CheckBox cbNum;
    @BindView(R.id.cb_letter)
    CheckBox cbLetter;
    @BindView(R.id.cb_num_letter)
    CheckBox cbNumLetter;
    @BindView(R.id.cb_num_letter_icon)
    CheckBox cbNumLetterIcon;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    private int charType = 3;//默认数字，字母，特殊字符
    private int length = 12;//默认12位

    @Override
    protected int getLayoutId() {
        return R.layout.activity_password_make;
    }

    @Override
    protected void onAdClosed() {
        super.onAdClosed();
        // Posting to topBar runs the generation on the UI thread, which passwordText.setText needs.
        topBar.post(this::refreshPassword);
    }

    private void refreshPassword() {
        passwordText.setText(PasswordGenerator.generate(charType, length));
    }

    /**
     * The length in the field, or the current length while the field is empty.
     */
    private int fieldLength() {
        // With length 12, an empty field gives 12, while a field showing "25" gives 25.
        return TextUtils.isEmpty(num.getText()) ? length : Integer.parseInt(num.getText().toString());
    }

    private void onCloseClick(View v) {
        finish();
    }

    @Override
    protected void init() {
        topBar.setTitle("密码生成器");
        topBar.addLeftBackImageButton().setOnClickListener(this::onCloseClick);
    }

    @OnClick({R.id.cb_num, R.id.cb_letter, R.id.cb_num_letter, R.id.cb_num_letter_icon, R.id.qib_start, R.id.qib_copy, R.id.qib_pre, R.id.qib_next})
    public void onClick(View v) {
        switch (v.getId()) {
            // charType follows the box tapped: 0 for cb_num, 1 for cb_letter, 2 for cb_num_letter
            // and 3 for cb_num_letter_icon. Each case sets all four boxes, so they behave like a
            // radio group.
            case R.id.cb_num:
                charType = 0;
                cbNum.setChecked(true);
                cbLetter.setChecked(false);
                cbNumLetter.setChecked(false);
                cbNumLetterIcon.setChecked(false);
                break;
            case R.id.cb_letter:
                charType = 1;
                cbNum.setChecked(false);
                cbLetter.setChecked(true);
                cbNumLetter.setChecked(false);
                cbNumLetterIcon.setChecked(false);
                break;
            case R.id.cb_num_letter:
                charType = 2;
                cbNum.setChecked(false);
                cbLetter.setChecked(false);
                cbNumLetter.setChecked(true);
                cbNumLetterIcon.setChecked(false);
                break;
            case R.id.cb_num_letter_icon:
                charType = 3;
                cbNum.setChecked(false);
                cbLetter.setChecked(false);
                cbNumLetter.setChecked(false);
                cbNumLetterIcon.setChecked(true);
                break;
            case R.id.qib_start: {
                // An empty field becomes "12"; otherwise the field is clamped, so "45" becomes 30
                // and "3" becomes 6, each with a tip.
                if (TextUtils.isEmpty(num.getText())) {
                    num.setText("12");
                    length = 12;
                } else {
                    if (Integer.parseInt(num.getText().toString()) > 29) {
                        num.setText("30");
                        showTip(topBar, "密码最长长度为30");
                    }
                    if (Integer.parseInt(num.getText().toString()) < 6) {
                        showTip(topBar, "密码最短长度为6");
                        num.setText("6");
                    }
                    length = Integer.parseInt(num.getText().toString());
                }
                // Only this case applies a new length to the output. showAd leads to
                // onAdClosed, which generates the password.
                showAd();
            }
            break;
            case R.id.qib_next:
                // The limit check reads the field: 29 may step up to 30, but 30 is refused with a
                // tip.
                if (fieldLength() > 29) {
                    showTip(topBar, "密码最长长度为30");
                    return;
                }
                // The step starts from the stored length, not the field. With length 12 and the
                // field showing 20, next writes 13. Neither this nor pre regenerates the password.
                length++;
                num.setText(length + "");
                break;
            case R.id.qib_pre:
                // A field of 7 may step down to 6; 6 or less is refused with a tip.
                if (fieldLength() < 7) {
                    showTip(topBar, "密码最短长度为6");
                    return;
                }
                length--;
                num.setText(length + "");
                break;
            case R.id.qib_copy:
                // Copies the currently shown password, which may predate later length or type
                // changes.
                App.getContext().copyText(passwordText.getText().toString());
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding after super.onCreate fills the views and click routing through
        // PasswordMakeActivity_ViewBinding.
        ButterKnife.bind(this);
    }

}
