/*
 * Renders the text passed in the "Content" extra as a QR code and lets the user restyle it with a
 * foreground color, a background color and an optional logo image, then save or share the result.
 * Each style change updates its field and calls generateQrCode, which renders off the UI thread;
 * the latestRender counter lets only the newest render reach iv_code. The more dialog sets
 * saveAction and calls onAdClosed, which asks for storage permission before saveQrCode captures
 * iv_code. init must run first, because it assigns mContent before the first render.
 */
package com.code.toolbox.app.activity

import android.Manifest
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.code.cuasq.xteowdrjkvh.App
import com.code.cuasq.xteowdrjkvh.ad.AdActivity
import com.code.cuasq.xteowdrjkvh.adapter.ColorAdapter
import com.code.cuasq.xteowdrjkvh.util.BarcodeCodec
import com.code.cuasq.xteowdrjkvh.util.ImageSaver
import com.code.cuasq.xteowdrjkvh.util.ShareUtils
import com.code.cuasq.xteowdrjkvh.view.ColorPickerDialog
import com.zendarel.media.picker.permission.PermissionRequester
import com.zendarel.media.picker.result.MediaPickerResult
import com.zendarel.media.picker.result.contract.MediaPickerContract
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.android.synthetic.main.activity_beautify_qrcode.*
import kotlinx.android.synthetic.main.dialog_code_more.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.uiThread
import qiqiersan.com.lishi.R
import kotlin.concurrent.thread

class BeautifyQrCodeActivity : AdActivity() {

    companion object {
        /**
         * Does nothing when context is null; otherwise starts the activity with content under the
         * "Content" extra key, which init reads back.
         */
        fun start(context: Context?, content: String) {
            if (context != null) {
                context.startActivity<BeautifyQrCodeActivity>("Content" to content)
            }
        }
    }

    /**
     * Path of the logo drawn into the code; generateQrCode treats null and empty the same, as no
     * logo.
     */
    private var logoPath: String? = null

    /**
     * Both colors are passed to BarcodeCodec.createQrCode, and every change to either one starts a
     * new render.
     */
    private var foregroundColor = Color.BLACK
    private var backgroundColor = Color.WHITE

    // 1 = save to gallery, 2 = share, -1 = no pending action
    private var saveAction = -1
    // Counts the renders started, so that only the latest one reaches the view.
    private var latestRender = 0

    /**
     * Assigned in init from the intent extra; generateQrCode reads it, so no render may start
     * before that assignment.
     */
    private lateinit var mContent: String

    /**
     * Captures what iv_code shows now rather than rendering again, so the saved image matches the
     * preview, including its view background. Saving runs on a worker thread, and the UI work is
     * posted back with runOnUiThread.
     */
    private fun saveQrCode() {
        showLoading("")
        thread {
            val code = ImageSaver.viewToBitmap(iv_code)
            val path = ImageSaver.saveBitmap(this@BeautifyQrCodeActivity, code)
            runOnUiThread {
                hideLoading()
                // saveAction 1 shows a tip; any other value, which here is 2, shares the saved
                // file path.
                if (saveAction == 1) {
                    showTip(topBar, "保存成功")
                } else {
                    ShareUtils.shareImage(mContext, path)
                }
                // Cleared only after the result is handled, so a later onAdClosed with no
                // choice made returns early.
                saveAction = -1
            }
        }
    }

    /**
     * Each action button acts only while the dialog is still showing, so a second tap after cancel
     * is ignored.
     */
    private fun showMoreDialog() {
        val dialog = BottomSheetDialog(this, R.style.CustomDialog)
        dialog.setContentView(R.layout.dialog_code_more)
        dialog.setDismissWithAnimation(true)
        dialog.qtv_save.setOnClickListener {
            if (dialog.isShowing) {
                dialog.cancel()
                // Must be set before onAdClosed, which returns early while saveAction is -1.
                saveAction = 1
                onAdClosed()
            }
        }
        dialog.qtv_share.setOnClickListener {
            if (dialog.isShowing) {
                dialog.cancel()
                saveAction = 2
                onAdClosed()
            }
        }
        dialog.qtv_cancle.setOnClickListener(CancelClickListener(dialog))
        dialog.show()
    }

    private fun generateQrCode() {
        // The captured number identifies this job. For example, if three quick changes start
        // renders 1, 2 and 3, only render 3 passes the check below.
        val render = ++latestRender
        doAsync {
            // logoPath is read on the worker thread, so the job uses whatever value it holds when
            // it runs. BitmapFactory.decodeFile returns null when the file cannot be decoded, and
            // that null is passed on just as if there were no logo.
            val bitmap = if (logoPath.isNullOrEmpty()) null else BitmapFactory.decodeFile(logoPath)
            val code = BarcodeCodec.createQrCode(mContent, bitmap, foregroundColor, backgroundColor)
            uiThread {
                // An older render that finishes after a newer one has started is dropped, so a
                // slow job cannot overwrite the newer image.
                if (render != latestRender) return@uiThread
                // backgroundColor is read again on the UI thread when the latest job finishes.
                iv_code.setBackgroundColor(backgroundColor)
                iv_code.setImageBitmap(code)
            }
        }
    }

    /**
     * Besides closing ads, this is called directly from the more dialog; super.onAdClosed runs on
     * every call either way.
     */
    override fun onAdClosed() {
        super.onAdClosed()
        if (saveAction == -1) {
            return
        }
        // Posting to topBar runs this after the current UI work. saveQrCode runs only from
        // onGranted, which is passed with the storage text and WRITE_EXTERNAL_STORAGE.
        topBar.post {
            PermissionRequester.requestPermissions(
                this,
                App.getContext().getString(R.string.permission_storage),
                object : PermissionRequester.PermissionListener {
                    override fun onGranted() {
                        saveQrCode()
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
    }

    override fun init() {
        topBar.setTitle("二维码")
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        topBar.addRightImageButton(
            R.mipmap.ic_more,
            R.id.top_bar_right_image
        ).setOnClickListener {
            showMoreDialog()
        }

        // A missing or empty extra closes the activity before any render, and mContent stays
        // unassigned.
        val content = intent.getStringExtra("Content")
        if (content.isNullOrEmpty()) {
            finish()
            return
        }
        this.mContent = content
        generateQrCode()

        // Shows exactly one of the three editing panels for the checked button; any other id
        // changes nothing.
        rg_code.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_foreground -> {
                    recycler_foreground.visibility = View.VISIBLE
                    ll_logo.visibility = View.GONE
                    recycler_background.visibility = View.GONE
                }
                R.id.rb_logo -> {
                    recycler_foreground.visibility = View.GONE
                    ll_logo.visibility = View.VISIBLE
                    recycler_background.visibility = View.GONE
                }
                R.id.rb_background -> {
                    recycler_foreground.visibility = View.GONE
                    ll_logo.visibility = View.GONE
                    recycler_background.visibility = View.VISIBLE
                }
                else -> {

                }
            }
        }

        val foregroundAdapter = ColorAdapter()
        // Position 0 opens a color picker seeded with the current color; every other position
        // selects a preset color from the adapter.
        foregroundAdapter.setOnItemClickListener { _, _, position ->
            if (position == 0) {
                ColorPickerDialog(false).setColor(foregroundColor)
                    .setOnColorListener(object : ColorPickerDialog.OnColorListener {
                        override fun onEnsure(color: Int) {
                            // An equal color keeps the current selection and skips the render;
                            // otherwise position 0 is marked selected before rendering again.
                            if (foregroundColor != color) {
                                foregroundAdapter.selectPosition(0)
                                foregroundColor = color
                                generateQrCode()
                            }
                        }
                    })
                    .show(supportFragmentManager, "foreground")
            } else {
                // The code is regenerated only when selectPosition reports a change.
                if (foregroundAdapter.selectPosition(position)) {
                    foregroundColor = foregroundAdapter.getItem(position)
                    generateQrCode()
                }
            }
        }
        // Eight swatches per row. Change animations are turned off, so selection updates redraw
        // without the change cross-fade.
        recycler_foreground.layoutManager = GridLayoutManager(this, 8)
        (recycler_foreground.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_foreground.adapter = foregroundAdapter

        //Logo图片
        // Registered here, before the activity is started. Clicks only launch it.
        val pickerLauncher =
            registerForActivityResult(MediaPickerContract()) { result: MediaPickerResult ->
                if (result.isPicker) {
                    val path = result.firstPath
                    // Picking the same file again does nothing; a new path replaces the logo and
                    // renders again.
                    if (logoPath != path) {
                        logoPath = path
                        generateQrCode()
                    }
                }
            }
        qib_picker.setOnClickListener(MediaPickerClickListener(pickerLauncher))
        // Removes the logo, and renders again only when a path was set.
        qib_none.setOnClickListener {
            if (logoPath != null) {
                logoPath = null
                generateQrCode()
            }
        }

        val backgroundAdapter = ColorAdapter()
        // Mirrors the foreground adapter but sets backgroundColor, which is also applied to
        // iv_code's view background when the latest render lands.
        backgroundAdapter.setOnItemClickListener { _, _, position ->
            if (position == 0) {
                ColorPickerDialog(false).setColor(backgroundColor)
                    .setOnColorListener(object : ColorPickerDialog.OnColorListener {
                        override fun onEnsure(color: Int) {
                            if (backgroundColor != color) {
                                backgroundAdapter.selectPosition(0)
                                backgroundColor = color
                                generateQrCode()
                            }
                        }
                    })
                    .show(supportFragmentManager, "background")
            } else {
                if (backgroundAdapter.selectPosition(position)) {
                    backgroundColor = backgroundAdapter.getItem(position)
                    generateQrCode()
                }
            }
        }
        recycler_background.layoutManager = GridLayoutManager(this, 8)
        (recycler_background.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_background.adapter = backgroundAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_beautify_qrcode
    }

}
