/*
 * Builds a barcode from typed text with chosen bar and caption colours, shows it, and lets the
 * user save or share the image. The make button checks the text and calls showAd. onAdClosed then
 * hides the keyboard, renders through renderBarcode and stores a RecordModel. The colour grids,
 * the picker dialog and the caption switch change foregroundColor, textColor or the switch state
 * and render again at once. The overflow menu sets pendingAction and asks for storage permission.
 * saveBarcodeImage then writes the shown ImageView to a file and reads pendingAction to choose
 * between the success tip and a share.
 */
package com.code.toolbox.app.activity

import android.Manifest
import android.annotation.SuppressLint
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.Switch

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.code.cuasq.xteowdrjkvh.App
import com.code.cuasq.xteowdrjkvh.util.ImageSaver
import com.code.cuasq.xteowdrjkvh.util.BarcodeCodec
import com.code.cuasq.xteowdrjkvh.util.ShareUtils
import com.code.cuasq.xteowdrjkvh.ad.AdActivity
import com.code.cuasq.xteowdrjkvh.adapter.ColorAdapter
import com.code.cuasq.xteowdrjkvh.entity.RecordModel
import com.code.cuasq.xteowdrjkvh.view.ColorPickerDialog
import com.zendarel.media.picker.permission.PermissionRequester
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import com.qmuiteam.qmui.widget.QMUITopBarLayout

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlin.concurrent.thread

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

import qiqiersan.com.lishi.R

class MakeCodeActivity : AdActivity() {

    /**
     * Text last accepted by the make button. renderBarcode does nothing while it is null or empty,
     * and saveRecord requires it to be non-null.
     */
    private var barcodeText: String? = null
    private var foregroundColor = Color.BLACK
    private var textColor = Color.BLACK
    /**
     * -1 means no pending request, 1 means save and 2 means share. The menu sets it before the
     * permission request, and saveBarcodeImage resets it to -1 when it finishes.
     */
    private var pendingAction = -1
    // Counts the renders started, so that only the latest one reaches the view.
    private var latestRender = 0

    /**
     * Compares the laid-out text height with the visible height minus compound padding. Example:
     * layout 500, height 220 and paddings 10 and 10 give an extent of 200 and a difference of 300,
     * so scrollY 0 returns true. A difference of zero returns false, and so does a negative one
     * while scrollY is 0.
     */
    private fun canScrollEditText(): Boolean {
        val et_content = findViewById<EditText>(R.id.et_content)
        val scrollY = et_content.scrollY
        val scrollRange = et_content.layout.height
        val scrollExtent = et_content.height - (et_content.compoundPaddingTop + et_content.compoundPaddingBottom)
        val scrollDifference = scrollRange - scrollExtent

        return scrollDifference != 0 && (scrollY > 0 || scrollY < scrollDifference - 1)
    }

    //保存记录
    private fun saveRecord() {
        val recordModel = RecordModel()
        recordModel.type = "Code"
        // The !! relies on callers running this only after the make button has stored non-empty
        // text.
        recordModel.content = barcodeText!!
        // The pattern and locale are fixed, so the stored time string does not depend on the
        // device locale.
        val sdf = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA)
        val currentTime = Calendar.getInstance()
        recordModel.time = sdf.format(currentTime.time)
        recordModel.recordType = "Make"
        recordModel.save()
    }

    /**
     * 存储条形码图片，之后提示保存成功或分享
     */
    private fun saveBarcodeImage() {
        showLoading("")
        // The capture and the file write run off the main thread. The loading view, tip and share
        // are posted back through runOnUiThread.
        thread {
            val barcodeFilePath = ImageSaver.saveBitmap(this@MakeCodeActivity, ImageSaver.viewToBitmap(findViewById<ImageView>(R.id.iv_code)))
            runOnUiThread {
                hideLoading()
                // Any value other than 1, including 2 from the share item, shares the saved file.
                if (pendingAction == 1) {
                    showSuccessTip(findViewById(R.id.topBar), "保存成功")
                } else {
                    ShareUtils.shareImage(mContext, barcodeFilePath)
                }
                // Cleared after each save, so a later save does not act on a stale request.
                pendingAction = -1
            }
        }
    }

    private fun showMoreMenu() {
        val dialog = BottomSheetDialog(this, R.style.CustomDialog)
        dialog.setContentView(R.layout.dialog_code_more)
        dialog.setDismissWithAnimation(true)
        // Both items first cancel the sheet and record the chosen action, then continue only
        // through onGranted. If permission is refused, pendingAction stays set and nothing is
        // saved.
        dialog.findViewById<QMUIAlphaTextView>(R.id.qtv_save)!!.setOnClickListener {
            if (dialog.isShowing)
                dialog.cancel()
            pendingAction = 1
            PermissionRequester.requestPermissions(this@MakeCodeActivity
                    , App.getContext().getString(R.string.permission_storage)
                    , object : PermissionRequester.PermissionListener {

                override fun onGranted() {
                    saveBarcodeImage()
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        dialog.findViewById<QMUIAlphaTextView>(R.id.qtv_share)!!.setOnClickListener {
            if (dialog.isShowing)
                dialog.cancel()
            pendingAction = 2
            PermissionRequester.requestPermissions(this@MakeCodeActivity
                    , App.getContext().getString(R.string.permission_storage)
                    , object : PermissionRequester.PermissionListener {

                override fun onGranted() {
                    saveBarcodeImage()
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        dialog.findViewById<QMUIAlphaTextView>(R.id.qtv_cancle)!!.setOnClickListener(CancelClickListener(dialog))
        dialog.show()
    }

    private fun renderBarcode() {
        if (barcodeText.isNullOrEmpty()) return
        // Each call takes a new number. Example: if renders 1 and 2 overlap and 1 finishes last,
        // its check (1 != 2) drops its bitmap, so the view keeps the newest colours.
        val render = ++latestRender
        doAsync {
            // The switch state and both colours are read when the background task runs, so the
            // image reflects the state at that moment.
            val barcodeImage = BarcodeCodec.createBarcode(
                    barcodeText
                    , foregroundColor
                    , findViewById<Switch>(R.id.switch_text).isChecked
                    , textColor)
            uiThread {
                if (render != latestRender) return@uiThread
                findViewById<ImageView>(R.id.iv_code).apply {
                    // Making the image visible here is what lets the overflow button in init open
                    // the menu.
                    visibility = View.VISIBLE
                }.setImageBitmap(barcodeImage)
            }
        }
    }

    override fun onAdClosed() {
        super.onAdClosed()
        // Posting defers the work until the top bar's message queue runs it, after this callback
        // returns. The keyboard is hidden, the image is rendered, then the record is saved with
        // the same barcodeText.
        findViewById<QMUITopBarLayout>(R.id.topBar).post {
            QMUIKeyboardHelper.hideKeyboard(findViewById<EditText>(R.id.et_content))
            renderBarcode()
            saveRecord()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("生成条形码")
        findViewById<QMUITopBarLayout>(R.id.topBar)
                .addLeftBackImageButton()
                .setOnClickListener {
                    finish()
                }

        findViewById<QMUITopBarLayout>(R.id.topBar)
                .addRightImageButton(R.mipmap.ic_more, R.id.top_bar_right_image)
                .setOnClickListener {
                    // iv_code becomes visible only from renderBarcode, so saving or sharing is
                    // refused until a barcode has been shown.
                    if (findViewById<ImageView>(R.id.iv_code).visibility == View.VISIBLE) {
                        showMoreMenu()
                    } else {
                        showErrorTip(findViewById(R.id.topBar), "请先生成条形码")
                    }
                }

        // Shows either the bar-colour grid or the caption panel. Any other id changes nothing.
        findViewById<RadioGroup>(R.id.rg_code).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_foreground -> {
                    findViewById<RecyclerView>(R.id.recycler_foreground).visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.cl_text).visibility = View.GONE
                }
                R.id.rb_text -> {
                    findViewById<RecyclerView>(R.id.recycler_foreground).visibility = View.GONE
                    findViewById<ConstraintLayout>(R.id.cl_text).visibility = View.VISIBLE
                }
            }
        }

        val foregroundAdapter = ColorAdapter().apply {
            setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // Cell 0 opens the custom picker, seeded with the current colour. The other
                    // cells hold colour values.
                    if (position == 0) {
                        ColorPickerDialog(false)
                                .setColor(foregroundColor)
                                .setOnColorListener(object : ColorPickerDialog.OnColorListener {
                                    override fun onEnsure(color: Int) {
                                        // Picking the same colour is ignored, so the selection and
                                        // the image are not redone. Otherwise cell 0 is marked
                                        // selected before the render.
                                        if (foregroundColor != color) {
                                            selectPosition(0)
                                            foregroundColor = color
                                            renderBarcode()
                                        }
                                    }
                                })
                                .show(supportFragmentManager, "foreground")
                    } else {
                        // The colour and the render change only when selectPosition returns true.
                        if (selectPosition(position)) {
                            // The item is read as a Number and narrowed to an Int colour.
                            foregroundColor = (adapter.getItem(position) as Number).toInt()
                            renderBarcode()
                        }
                    }
                }
            })
        }

        findViewById<RecyclerView>(R.id.recycler_foreground).apply {
            // Eight colour cells per row. Turning off change animations lets a selection change
            // redraw the cells without the default cross-fade.
            this.layoutManager = GridLayoutManager(this@MakeCodeActivity, 8)
            (this.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            this.adapter = foregroundAdapter
        }

        // Toggling the caption renders again with the current text and colours.
        findViewById<Switch>(R.id.switch_text).setOnCheckedChangeListener { buttonView, isChecked ->
            renderBarcode()
        }

        val textAdapter = ColorAdapter().apply {
            setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    if (position == 0) {
                        ColorPickerDialog(false)
                                .setColor(textColor)
                                .setOnColorListener(object : ColorPickerDialog.OnColorListener {
                                    override fun onEnsure(color: Int) {
                                        if (textColor != color) {
                                            selectPosition(0)
                                            textColor = color
                                            // A caption colour change renders again only while the
                                            // caption switch is on. With the switch off, the
                                            // colour is just stored for the next render.
                                            if (findViewById<Switch>(R.id.switch_text).isChecked)
                                                renderBarcode()
                                        }
                                    }
                                })
                                .show(supportFragmentManager, "text")
                    } else {
                        if (selectPosition(position)) {
                            // Same rule as the bar grid: the item is narrowed to an Int and
                            // applied only when selectPosition returns true.
                            textColor = (adapter.getItem(position) as Number).toInt()
                            if (findViewById<Switch>(R.id.switch_text).isChecked)
                                renderBarcode()
                        }
                    }
                }
            })
        }

        findViewById<RecyclerView>(R.id.recycler_text).apply {
            // Same eight-column grid setup as the bar-colour list.
            this.layoutManager = GridLayoutManager(this@MakeCodeActivity, 8)
            (this.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            this.adapter = textAdapter
        }

        findViewById<QMUIAlphaImageButton>(R.id.qib_make).setOnClickListener {
            // The text is captured here, while the render and the record are left to onAdClosed
            // after showAd.
            barcodeText = findViewById<EditText>(R.id.et_content).text.toString()
            if (barcodeText.isNullOrEmpty()) {
                showErrorTip(findViewById(R.id.topBar), "请输入条形码内容")
            } else {
                showAd()
            }
        }

        // While the field can scroll, the parent is told not to intercept the gesture until the
        // finger lifts, so the field scrolls its own text.
        findViewById<EditText>(R.id.et_content).setOnTouchListener { view, event ->
            if (canScrollEditText()) {
                //设置Edittext可滚动
                findViewById<EditText>(R.id.et_content).parent.requestDisallowInterceptTouchEvent(true)
                if (event.action == MotionEvent.ACTION_UP) {
                    findViewById<EditText>(R.id.et_content).parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            // Returning false lets the EditText still handle the touch normally.
            false
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_make_code
    }
}
