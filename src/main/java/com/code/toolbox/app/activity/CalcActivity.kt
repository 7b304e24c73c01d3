/*
 * Runs a calculator that keeps one pending operation as text in tv_calc. calcBtnClick matches the
 * clicked view against each button and appends a digit, a decimal point or an operator symbol to
 * that text. Before an operator is added, evaluatePending turns an existing "a op b" into its
 * Float result, so a chain such as 2+3×4 is worked out left to right one step at a time.
 * appendDecimalPoint looks only at the operand after the operator. Both helpers show an error tip
 * when an operand fails to parse.
 */
package com.code.toolbox.app.activity

import android.annotation.SuppressLint
import android.view.View
import android.widget.ScrollView

import com.code.cuasq.xteowdrjkvh.ad.AdActivity
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView

import kotlinx.android.synthetic.main.activity_calc.*

import qiqiersan.com.lishi.R

class CalcActivity : AdActivity() {
    // The minus operator: the sign of a negative result, such as "-3.0", or of an exponent, such as
    // "1.0E-4", is none.
    private val minus = Regex("(?<=[^E])-")

    override fun getLayoutId() = R.layout.activity_calc

    /**
     * One click handler is shared by every button, and the branch is chosen by comparing the
     * clicked view with each button reference; a view that matches none of them does nothing.
     */
    fun calcBtnClick(v: View) {
        if(v == qit_calc_c) {
            tv_calc.text = ""
        }else if (v == qib_calc_delete) {
            // Removes one character from the end, so "12+" becomes "12"; text of one character or
            // none becomes empty.
            if (tv_calc.length() > 1){
                tv_calc.text = tv_calc.text.subSequence(0, tv_calc.length() - 1)
            }else{
                tv_calc.text = ""
            }
            // The scroll is posted so it runs after the new text has been laid out, which keeps
            // the newest input in view.
            sl_calc.post{
                sl_calc.fullScroll(ScrollView.FOCUS_DOWN)
            }
        }else if (v == qit_calc_0 || v == qit_calc_1 || v == qit_calc_2 || v == qit_calc_3 || v == qit_calc_4 || v == qit_calc_5 || v == qit_calc_6 || v == qit_calc_7 || v == qit_calc_8 || v == qit_calc_9 || v == qit_calc_0) {
            // Digit buttons append their own label, so the text on the button is the digit that
            // gets entered.
            tv_calc.append((v as QMUIAlphaTextView).text.toString())
            sl_calc.post{
                sl_calc.fullScroll(ScrollView.FOCUS_DOWN)
            }
        }else if(v == qit_calc_dot){
            appendDecimalPoint()
        }else if (v == qit_calc_per_cent) {
            if (tv_calc.length() > 0){
                evaluatePending()
                // Any pending operation is collapsed first so the whole text parses as one number;
                // "50" becomes "0.5". Text that still is no number shows the tip.
                val number = tv_calc.text.toString().toFloatOrNull()
                if (number == null) showErrorTip(topBar, "操作异常") else tv_calc.text = (number / 100).toString()
            }
        }else if (v == qit_calc_divide) {
            if (tv_calc.length() > 0){
                // Operators do nothing on empty text. Otherwise the pending operation is resolved
                // first, so "12+3" followed by ÷ gives "15.0÷". A trailing operator is dropped and
                // the new one takes its place, so "12×" followed by + gives "12+".
                evaluatePending()
                tv_calc.append("÷")
            }
        }else if (v== qit_calc_multiply) {
            if (tv_calc.length() > 0){
                evaluatePending()
                tv_calc.append("×")
            }
        }else if (v == qit_calc_reduce) {
            if (tv_calc.length() > 0){
                evaluatePending()
                tv_calc.append( "-")
            }
        }else if (v == qit_calc_add) {
            if (tv_calc.length() > 0){
                evaluatePending()
                tv_calc.append("+")
            }
        }else if (v == qit_calc_equal) {
            // Equals only collapses the pending operation; "7×" just loses its trailing operator
            // and becomes "7".
            evaluatePending()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun evaluatePending() {
        if (tv_calc.length() == 0) {
            return
        }

        try {
            val expression = tv_calc.text.toString()
            // Operators are checked in the order ÷, ×, -, +, and only the first one found is
            // evaluated, using the text before and after it.
            when {
                expression.contains("÷") -> {
                    // A trailing operator has no second operand yet, so it is removed instead of
                    // being evaluated.
                    if (expression.endsWith("÷")) {
                        tv_calc.text = expression.replace("÷", "")
                    } else {
                        val operands = expression.split("÷")
                        // An empty or malformed operand, such as the "." in "3÷.", makes toFloat
                        // throw, and the catch below shows the tip.
                        val result = operands[0].toFloat() / operands[1].toFloat()
                        tv_calc.text = result.toString()
                    }
                }

                expression.contains("×") -> {
                    if (expression.endsWith("×")) {
                        tv_calc.text = expression.replace("×", "")
                    } else {
                        val operands = expression.split("×")
                        val result = operands[0].toFloat() * operands[1].toFloat()
                        tv_calc.text = result.toString()
                    }
                }

                // Using the regex lets "-3.0-2" split into "-3.0" and "2", giving -5.0. Plain
                // "-3.0" has no match and falls through unchanged.
                expression.contains(minus) -> {
                    if (expression.endsWith("-")) {
                        tv_calc.text = expression.replace(minus, "")
                    } else {
                        val operands = expression.split(minus)
                        val result = operands[0].toFloat() - operands[1].toFloat()
                        tv_calc.text = result.toString()
                    }
                }

                expression.contains("+") -> {
                    if (expression.endsWith("+")) {
                        tv_calc.text = expression.replace("+", "")
                    } else {
                        val operands = expression.split("+")
                        val result = operands[0].toFloat() + operands[1].toFloat()
                        tv_calc.text = result.toString()
                    }
                }
            }
        } catch (e: Exception) {
            // Any parse failure leaves the text as it was and only shows the tip.
            showErrorTip(topBar, "操作异常")
        }
    }

    /**
     * Adds a decimal point only when the number currently being typed does not already have one.
     */
    private fun appendDecimalPoint() {
        if (tv_calc.length() == 0) {
            // Starting with a point on empty text gives "0." so that the text still parses as a
            // number.
            tv_calc.text = "0."
            return
        }

        try {
            val expression = tv_calc.text.toString()
            when {
                expression.contains("÷") -> {
                    // When the text ends with an operator, nothing is appended. Otherwise only the
                    // second operand is checked, so "1.5+2" accepts a point and "1.5+2.5" does
                    // not.
                    if (!expression.endsWith("÷")) {
                        val operands = expression.split("÷")
                        if (!operands[1].contains(".")) {
                            tv_calc.append(".")
                        }
                    }
                }

                expression.contains("×") -> {
                    if (!expression.endsWith("×")) {
                        val operands = expression.split("×")
                        if (!operands[1].contains(".")) {
                            tv_calc.append(".")
                        }
                    }
                }

                expression.contains(minus) -> {
                    if (!expression.endsWith("-")) {
                        val operands = expression.split(minus)
                        if (!operands[1].contains(".")) {
                            tv_calc.append(".")
                        }
                    }
                }

                expression.contains("+") -> {
                    if (!expression.endsWith("+")) {
                        val operands = expression.split("+")
                        if (!operands[1].contains(".")) {
                            tv_calc.append(".")
                        }
                    }
                }

                // With no operator present, a point already in the text blocks another one, and
                // this includes results such as "15.0".
                expression.contains(".") -> {
                    // Do nothing, decimal point already exists
                }

                else -> {
                    tv_calc.append(".")
                }
            }
        } catch (e: Exception) {
            showErrorTip(topBar, "操作异常")
        }
    }

    /**
     * Sets the title, makes the back button close the screen, and fills both banner slots.
     */
    override fun init() {
        topBar.setTitle("计算器")
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }

        showBannerAd(bannerView, bannerView2)
    }

}
