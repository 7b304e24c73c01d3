/*
 * Takes multi-line text from the user, keeps each non-empty line as one entry and shows an ad once
 * at least one line is collected. When the ad closes, each line is saved as a "Make" record with
 * the current time, and the result screen opens with the whole list. The mode comes from the
 * "Type" extra; "Code" limits typing to ASCII letters, digits and newline. The next button fills
 * contents before showAd, and onAdClosed only acts when contents is non-empty, so this order must
 * hold.
 */
package com.code.toolbox.app.activity

import android.content.Context
import android.text.method.DigitsKeyListener
import com.code.cuasq.xteowdrjkvh.ad.AdActivity
import com.code.cuasq.xteowdrjkvh.entity.RecordModel
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import kotlinx.android.synthetic.main.activity_make_codes.*
import org.jetbrains.anko.startActivity
import qiqiersan.com.lishi.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class MakeCodesActivity : AdActivity() {

    companion object Starter {

        /**
         * A null context is ignored; the type goes under the "Type" extra that init reads back.
         */
        fun start(context: Context?, type: String) {
            context ?: return
            context.startActivity<MakeCodesActivity>(
                "Type" to type
            )


        }

    }

    /**
     * Only the value "Code" is checked; any other value takes the else branches.
     */
    private var type = "Code"

    /**
     * Cleared and refilled on each next-button tap, so repeated taps do not pile up duplicate
     * lines before onAdClosed reads them.
     */
    private val contents = arrayListOf<String>()

    /**
     * Each line becomes its own record, tagged "Make" and stamped by dateFormat, then stored
     * through save().
     */
    private fun saveRecord(content: String) {
        val recordModel = RecordModel()
        recordModel.type = type
        recordModel.content = content
        val cal = Calendar.getInstance()
        recordModel.time = dateFormat.format(cal.time)
        recordModel.recordType = "Make"
        recordModel.save()
    }

    /**
     * Produces year/month/day followed by a 24-hour hours:minutes:seconds time.
     */
    private val dateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA)

    /**
     * Posted to topBar so the work runs on the UI thread; if contents is empty, nothing is saved
     * and the screen stays open.
     */
    override fun onAdClosed() {
        super.onAdClosed()
        topBar.post {
            if (contents.isNotEmpty()) {

                contents.forEach {
                    saveRecord(it)
                }

                MakeCodesResultActivity.Starter.start(this, contents, type)

                finish()
            }
        }
    }

    override fun init() {

        // A missing extra keeps the default "Code".
        type = intent.getStringExtra("Type")?:type

        if (type == "Code") {
            topBar.setTitle("批量生成条形码")

            // Newline stays in the allowed set so several lines can be entered, one code per line.
            et_content.keyListener = DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ\n")

        } else {
            topBar.setTitle("批量生成二维码")
        }
        topBar.addLeftBackImageButton().setOnClickListener {

            finish()
        }


        qib_next.setOnClickListener {

            val content = et_content.text.toString()
            if (content.isEmpty()) {
                showErrorTip(topBar, "请输入文本内容")
            } else {
                QMUIKeyboardHelper.hideKeyboard(et_content)
                contents.clear()
                // One code per non-empty line
                content.split("\n").forEach {
                    if (it.isNotEmpty()) {
                        contents.add(it)
                    }
                }

                // Input made only of newlines, such as "\n\n", splits into empty strings that are
                // all dropped, so the same error tip appears.
                if (contents.isNotEmpty()) {

                    if (type == "Code") {
                        showAd()
                    } else {
                        showAd()
                    }

                } else {
                    showErrorTip(topBar, "请输入文本内容")
                }
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_make_codes
    }
}
