/*
 * Builds a QR code from typed text, chosen foreground and background colors and an optional logo
 * image, then lets the user save or share it. Pressing make stores the text and shows an ad.
 * Closing the ad hides the keyboard, saves a history record and renders the code. Every color or
 * logo change calls drawQrCode, which only renders once content is set. The menu sets
 * pendingAction before asking for storage permission, and saveImage reads it to choose between
 * saving and sharing.
 */
package com.code.toolbox.app.activity

import android.Manifest
import android.annotation.SuppressLint
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.code.cuasq.xteowdrjkvh.App
import com.code.cuasq.xteowdrjkvh.util.BarcodeCodec
import com.code.cuasq.xteowdrjkvh.util.ImageSaver
import com.code.cuasq.xteowdrjkvh.util.ShareUtils
import com.code.cuasq.xteowdrjkvh.ad.AdActivity
import com.code.cuasq.xteowdrjkvh.adapter.ColorAdapter
import com.code.cuasq.xteowdrjkvh.entity.RecordModel
import com.code.cuasq.xteowdrjkvh.view.ColorPickerDialog
import com.zendarel.media.picker.permission.PermissionRequester
import com.zendarel.media.picker.result.MediaPickerResult
import com.zendarel.media.picker.result.contract.MediaPickerContract
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import kotlinx.android.synthetic.main.activity_make_qrcode.*
import kotlinx.android.synthetic.main.dialog_code_more.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.concurrent.thread
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class MakeQrCodeActivity : AdActivity() {

    /**
     * Set only by the make button. Until then drawQrCode returns at once, so color and logo
     * choices change only the selection.
     */
    private var content: String? = null
    /**
     * Null or empty means no logo. The file is decoded again on every render.
     */
    private var logoPath: String? = null
    private var foregroundColor = Color.BLACK
    private var backgroundColor = Color.WHITE
    // 1：保存图片，2：分享图片，-1：无
    private var pendingAction = -1
    // Counts the renders started, so that only the latest one reaches the view.
    private var latestRender = 0

    override fun getLayoutId() = qiqiersan.com.lishi.R.layout.activity_make_qrcode

    @SuppressLint("ClickableViewAccessibility")
    override fun init() {
        topBar.setTitle("二维码制作")
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        topBar.addRightImageButton(qiqiersan.com.lishi.R.mipmap.ic_more, qiqiersan.com.lishi.R.id.top_bar_right_image)
            .setOnClickListener {
                // iv_code becomes visible only in the render callback, so the menu opens only
                // after a code has been drawn.
                if (iv_code.visibility == View.VISIBLE) {
                    showMoreDialog()
                } else {
                    showTip(topBar, "请先生成二维码")
                }

            }
        // Each radio button shows exactly one of the foreground grid, the logo row or the
        // background grid and hides the other two.
        rg_code.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                qiqiersan.com.lishi.R.id.rb_foreground -> {
                    recycler_foreground.visibility = View.VISIBLE
                    ll_logo.visibility = View.GONE
                    recycler_background.visibility = View.GONE
                }
                qiqiersan.com.lishi.R.id.rb_background -> {
                    recycler_foreground.visibility = View.GONE
                    ll_logo.visibility = View.GONE
                    recycler_background.visibility = View.VISIBLE
                }
                qiqiersan.com.lishi.R.id.rb_logo -> {
                    recycler_foreground.visibility = View.GONE
                    ll_logo.visibility = View.VISIBLE
                    recycler_background.visibility = View.GONE
                }
            }
        }
        val foregroundAdapter = ColorAdapter()
        foregroundAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Position 0 opens the custom color dialog, seeded with the current foreground
                // color. Other positions are preset colors from the adapter.
                if (position == 0) {
                    ColorPickerDialog(false).setColor(foregroundColor).setOnColorListener(object :
                        ColorPickerDialog.OnColorListener {
                        override fun onEnsure(color: Int) {
                            // Picking the color already in use does nothing. Otherwise the custom
                            // swatch at position 0 is marked selected before redrawing.
                            if (foregroundColor != color) {
                                foregroundAdapter.selectPosition(0)
                                foregroundColor = color
                                drawQrCode()
                            }
                        }
                    }).show(supportFragmentManager, "foreground")
                } else {
                    // The color update and redraw happen only when selectPosition returns true.
                    if (foregroundAdapter.selectPosition(position)) {
                        foregroundColor = foregroundAdapter.getItem(position)
                        drawQrCode()
                    }
                }
            }
        })
        // Eight swatches per row.
        recycler_foreground.layoutManager = GridLayoutManager(this, 8)
        (recycler_foreground.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_foreground.adapter = foregroundAdapter

        // AndroidX requires registerForActivityResult to be called before the activity is started,
        // so the launcher is registered during setup rather than inside the click handler.
        val launcher = registerForActivityResult(MediaPickerContract(), object :
            ActivityResultCallback<MediaPickerResult> {
            override fun onActivityResult(result: MediaPickerResult) {
                // Only a successful pick counts, and only its first path is used. Picking the same
                // file again skips the redraw.
                if (result.isPicker) {
                    val path = result.firstPath
                    if (logoPath != path) {
                        logoPath = path
                        drawQrCode()
                    }
                }
            }

        })
        qib_picker.setOnClickListener(MediaPickerClickListener(launcher))
        // Clears the logo and redraws only if a logo was set.
        qib_none.setOnClickListener {
            if (logoPath != null) {
                logoPath = null
                drawQrCode()
            }
        }

        val backgroundAdapter = ColorAdapter()
        backgroundAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (position == 0) {
                    ColorPickerDialog(false).setColor(backgroundColor).setOnColorListener(object :
                        ColorPickerDialog.OnColorListener {
                        override fun onEnsure(color: Int) {
                            if (backgroundColor != color) {
                                backgroundAdapter.selectPosition(0)
                                backgroundColor = color
                                drawQrCode()
                            }
                        }
                    }).show(supportFragmentManager, "background")
                } else {
                    if (backgroundAdapter.selectPosition(position)) {
                        backgroundColor = backgroundAdapter.getItem(position)
                        drawQrCode()
                    }
                }
            }
        })
        recycler_background.layoutManager = GridLayoutManager(this, 8)
        (recycler_background.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_background.adapter = backgroundAdapter

        // The text is read only here. Drawing waits until onAdClosed, after showAd.
        qib_make.setOnClickListener {
            content = et_content.text.toString()
            if (content.isNullOrEmpty()) {
                showTip(topBar, "请输入二维码内容")
            } else {
                showAd()
            }
        }
        // While the text overflows, the parent is told not to intercept touches so the field can
        // scroll; it is released on ACTION_UP. Returning false lets the EditText still handle the
        // event.
        et_content.setOnTouchListener { v, event ->
            if (canScrollEditText()) {
                et_content.parent.requestDisallowInterceptTouchEvent(true)
                if (event.action == MotionEvent.ACTION_UP) {
                    et_content.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            false
        }

    }

    /**
     * Posting to topBar runs the steps after the current main-thread work. saveRecord comes before
     * drawQrCode and relies on content set by the make button.
     */
    override fun onAdClosed() {
        super.onAdClosed()
        topBar.post {
            QMUIKeyboardHelper.hideKeyboard(et_content)
            saveRecord()
            drawQrCode()
        }
    }

    // 判断输入框的内容是否超出可见区域、可以滚动
    private fun canScrollEditText(): Boolean {
        val scrollY = et_content.scrollY
        // The visible text height is the view height minus the compound paddings. For example,
        // height 300 with paddings 20 and 20 gives 260. A layout height of 400 then gives a scroll
        // range of 140, and scrollY 0 is below 139, so the result is true.
        return et_content.layout.height != (et_content.height - et_content.compoundPaddingTop - et_content.compoundPaddingBottom)
                && (scrollY > 0 || scrollY < (et_content.layout.height - (et_content.height - et_content.compoundPaddingTop - et_content.compoundPaddingBottom)) - 1)
    }

    private fun saveRecord() {
        val record = RecordModel()
        record.type = "QrCode"
        // The !! relies on content having been set by the make button before the ad closed.
        record.content = content!!
        // Gives a 24-hour stamp in year/month/day hour:minute:second order.
        val simpleDateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA)
        val calendar = Calendar.getInstance()
        record.time = simpleDateFormat.format(calendar.time)
        record.recordType = "Make"
        // Saves the history entry tagged "QrCode" and "Make".
        record.save()
    }

    private fun drawQrCode() {
        if (content.isNullOrEmpty()) {
            return
        }
        // Each call takes a new number. If renders 3 and 4 overlap and 3 finishes last, 3 != 4
        // makes it drop its bitmap.
        val render = ++latestRender
        doAsync {
            // The logo bitmap is decoded on the background thread with the QR encoding, keeping
            // file reads off the main thread.
            val logo = if (logoPath.isNullOrEmpty()) {
                null
            } else {
                BitmapFactory.decodeFile(logoPath)
            }
            val encoded = BarcodeCodec.createQrCode(content, logo, foregroundColor, backgroundColor)
            uiThread {
                if (render != latestRender) return@uiThread
                iv_code.visibility = View.VISIBLE
                // The view's background is set to the same color as the code's background.
                iv_code.setBackgroundColor(backgroundColor)
                iv_code.setImageBitmap(encoded)
            }
        }
    }

    private fun showMoreDialog() {
        val dialog = BottomSheetDialog(this, qiqiersan.com.lishi.R.style.CustomDialog)
        dialog.setContentView(qiqiersan.com.lishi.R.layout.dialog_code_more)
        dialog.setDismissWithAnimation(true)
        dialog.qtv_save.setOnClickListener {
            if (dialog.isShowing) {
                dialog.cancel()
            }
            // Set before the permission request because onGranted only calls saveImage, which
            // reads this value to decide between saving and sharing.
            pendingAction = 1
            PermissionRequester.requestPermissions(this, App.getContext().getString(
                qiqiersan.com.lishi.R.string.permission_storage), object :
                PermissionRequester.PermissionListener {
                override fun onGranted() {
                    saveImage()
                }

            }, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        dialog.qtv_share.setOnClickListener {
            if (dialog.isShowing) {
                dialog.cancel()
            }
            // Same flow as save, but value 2 makes saveImage share the file.
            pendingAction = 2
            PermissionRequester.requestPermissions(this, App.getContext().getString(
                qiqiersan.com.lishi.R.string.permission_storage), object :
                PermissionRequester.PermissionListener {
                override fun onGranted() {
                    saveImage()
                }

            }, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        // The cancel item just closes the sheet.
        dialog.qtv_cancle.setOnClickListener(CancelClickListener(dialog))
        dialog.show()
    }

    private fun saveImage() {
        // The loading view covers the capture and file write done on the worker thread.
        showLoading("")
        thread {
            // Captures whatever iv_code currently shows, background included. The returned path is
            // what sharing uses.
            val path = ImageSaver.saveBitmap(this, ImageSaver.viewToBitmap(iv_code))
            runOnUiThread {
                hideLoading()
                // Value 1 only shows a tip. Any other value shares the saved file.
                if (pendingAction == 1) {
                    showSuccessTip(topBar, "保存成功")
                } else {
                    ShareUtils.shareImage(mContext, path)

                }
                // Reset so the next menu action starts from no pending action.
                pendingAction = -1

            }
        }
    }
}
