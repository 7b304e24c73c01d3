/*
 * Connects PasswordMakeActivity's views: the length field and output text are bound by id, the
 * four checkboxes are bound as fields and also wired to onClick, and four buttons only get
 * onClick. Every listener passes the clicked view, so onClick tells them apart by id. A missing or
 * wrongly typed view makes binding fail at once.
 */
package com.code.toolbox.app.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import qiqiersan.com.lishi.R;

public class PasswordMakeActivity_ViewBinding implements Unbinder {
    @UiThread
    public PasswordMakeActivity_ViewBinding(final PasswordMakeActivity target, View source) {
        target.num = Utils.findRequiredViewAsType(source, R.id.num, "field 'num'", EditText.class);
        target.passwordText = Utils.findRequiredViewAsType(source, R.id.tv5, "field 'passwordText'", TextView.class);
        // One local is reused for each wired view before it is cast or given a listener.
        View view;
        // Each checkbox is looked up once. castView then checks that it is a CheckBox, failing
        // with the field's description if not, and the same instance receives the click listener.
        view = Utils.findRequiredView(source, R.id.cb_num, "field 'cbNum' and method 'onClick'");
        target.cbNum = Utils.castView(view, R.id.cb_num, "field 'cbNum'", CheckBox.class);
        // The debouncing listener ignores clicks that come very quickly after a handled one, so a
        // double tap on start does not request two ads.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.cb_letter, "field 'cbLetter' and method 'onClick'");
        target.cbLetter = Utils.castView(view, R.id.cb_letter, "field 'cbLetter'", CheckBox.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.cb_num_letter, "field 'cbNumLetter' and method 'onClick'");
        target.cbNumLetter = Utils.castView(view, R.id.cb_num_letter, "field 'cbNumLetter'", CheckBox.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.cb_num_letter_icon, "field 'cbNumLetterIcon' and method 'onClick'");
        target.cbNumLetterIcon = Utils.castView(view, R.id.cb_num_letter_icon, "field 'cbNumLetterIcon'", CheckBox.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // topBar is bound between the checkbox and button wiring. Its position has no effect,
        // because clicks are handled only after this constructor returns.
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
        // qib_start, qib_copy, qib_pre and qib_next have no fields; only their clicks are routed
        // to onClick.
        view = Utils.findRequiredView(source, R.id.qib_start, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.qib_copy, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.qib_pre, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.qib_next, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    /**
     * unbind clears nothing, so the fields and listeners remain set.
     */
    @Override
    public void unbind() {
    }
}
