/*
 * Lets the user style and export a barcode built from the string passed in the "Content" extra.
 * init wires a foreground color grid, a text color grid, a text switch and a custom color picker.
 * Each change updates foregroundColor or textColor and calls renderPreview, which builds the
 * bitmap off the main thread and shows only the newest result. Save and share from the bottom
 * sheet set pendingAction and then call onAdClosed, which asks for storage permission and runs
 * saveImage. saveImage reads pendingAction to choose between showing a tip and sharing, then
 * clears it.
 */
package com.code.toolbox.app.activity

import android.Manifest
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.Switch
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.code.cuasq.xteowdrjkvh.App
import qiqiersan.com.lishi.R
import com.code.cuasq.xteowdrjkvh.util.ImageSaver
import com.code.cuasq.xteowdrjkvh.util.BarcodeCodec
import com.code.cuasq.xteowdrjkvh.util.ShareUtils
import com.code.cuasq.xteowdrjkvh.ad.AdActivity
import com.code.cuasq.xteowdrjkvh.adapter.ColorAdapter
import com.code.cuasq.xteowdrjkvh.view.ColorPickerDialog
import com.zendarel.media.picker.permission.PermissionRequester
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.uiThread
import kotlin.concurrent.thread

class BeautifyCodeActivity : AdActivity() {
    override fun getLayoutId(): Int = qiqiersan.com.lishi.R.layout.activity_beautify_code
    private lateinit var content: String
    /**
     * Both colors are passed to BarcodeCodec.createBarcode on every render, and both start as
     * black.
     */
    private var foregroundColor = Color.BLACK
    private var textColor = Color.BLACK
    // 1 = save, 2 = share, -1 = nothing pending
    private var pendingAction = -1
    // Counts the renders started, so that only the latest one reaches the view.
    private var latestRender = 0

    /**
     * Turns the current iv_code image into a bitmap and saves it on a worker thread. Back on the
     * UI thread it shows a tip when pendingAction is 1 and shares the saved path for any other
     * value, such as 2. Clearing pendingAction last stops a later onAdClosed from repeating the
     * action.
     */
    private fun saveImage() {
        showLoading("")
        thread {
            val path = ImageSaver.saveBitmap(this, ImageSaver.viewToBitmap(findViewById<ImageView>(
                    R.id.iv_code)))
            runOnUiThread {
                hideLoading()
                if (pendingAction == 1) {
                    showTip(findViewById<QMUITopBarLayout>(R.id.topBar), "保存成功")
                } else {
                    ShareUtils.shareImage(mContext, path)
                }
                pendingAction = -1
            }
        }
    }

    /**
     * Builds a bottom sheet with save, share and cancel entries. The isShowing checks keep a
     * second tap on a closing sheet from firing the action twice.
     */
    private fun showMoreDialog() {
        val dialog = BottomSheetDialog(this, qiqiersan.com.lishi.R.style.CustomDialog)
        dialog.setContentView(qiqiersan.com.lishi.R.layout.dialog_code_more)
        dialog.setDismissWithAnimation(true)
        dialog.findViewById<QMUIAlphaTextView>(R.id.qtv_save)!!.setOnClickListener(View.OnClickListener { v: View? ->
            if (dialog.isShowing) {
                dialog.cancel()
                // Set before the request, because onAdClosed returns early while
                // pendingAction is -1.
                pendingAction = 1
                // Called directly so that save goes through the same permission-then-save path
                // that runs when an ad closes.
                onAdClosed()
            }
        })
        dialog.findViewById<QMUIAlphaTextView>(R.id.qtv_share)!!.setOnClickListener(View.OnClickListener { v: View? ->
            if (dialog.isShowing) {
                dialog.cancel()
                // Sharing also saves first, because saveImage only shares once the file has been
                // written.
                pendingAction = 2
                onAdClosed()
            }
        })
        dialog.findViewById<QMUIAlphaTextView>(R.id.qtv_cancle)!!.setOnClickListener(CancelClickListener(dialog))
        dialog.show()
    }

    private fun renderPreview() {
        // Takes a new number before the background work starts, and each task keeps its own copy
        // in render.
        val render = ++latestRender
        doAsync {
            // The text switch state is read at render time, so toggling the switch needs a fresh
            // render.
            val bitmap = BarcodeCodec.createBarcode(content, foregroundColor,
                    findViewById<Switch>(R.id.switch_text).isChecked, textColor)
            uiThread {
                // For example, if render 3 is still running when a color change starts render 4,
                // render 3 finishes with 3 != 4 and is dropped. An older bitmap therefore never
                // overwrites a newer one.
                if (render != latestRender) return@uiThread
                findViewById<ImageView>(R.id.iv_code).setImageBitmap(bitmap)
            }
        }
    }

    /**
     * Also runs when an ad closes with nothing pending, and in that case it only does the base
     * work.
     */
    override fun onAdClosed() {
        super.onAdClosed()
        if (pendingAction == -1) {
            return
        }
        // Posting to the top bar delays the permission request until the current click or close
        // callback has finished.
        findViewById<QMUITopBarLayout>(R.id.topBar).post {
            PermissionRequester.requestPermissions(this@BeautifyCodeActivity,
                    App.getContext().getString(qiqiersan.com.lishi.R.string.permission_storage), object : PermissionRequester.PermissionListener {
                // Only the granted case is handled here, and saveImage then reads pendingAction to
                // decide between saving and sharing.
                override fun onGranted() {
                    saveImage()
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("条形码")
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setOnClickListener { v: View? -> finish() }
        findViewById<QMUITopBarLayout>(R.id.topBar).addRightImageButton(qiqiersan.com.lishi.R.mipmap.ic_more,  qiqiersan.com.lishi.R.id.top_bar_right_image)
                .setOnClickListener { v: View? -> showMoreDialog() }
        // The key must match the one used by launch.
        val content = intent.getStringExtra("Content")
        // Leaves before content is assigned, so the lateinit field is only read by renderPreview
        // once it holds a non-empty string.
        if (content == null || content.isEmpty()) {
            finish()
            return
        }
        this.content = content
        renderPreview()
        // Shows one color panel at a time: either the foreground presets or the text panel.
        findViewById<RadioGroup>(R.id.rg_code).setOnCheckedChangeListener { group: RadioGroup?, checkedId: Int ->
            when (checkedId) {
                qiqiersan.com.lishi.R.id.rb_foreground ->{
                    findViewById<RecyclerView>(R.id.recycler_foreground).visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.cl_text).visibility = View.GONE
                }
                qiqiersan.com.lishi.R.id.rb_text -> {
                    findViewById<RecyclerView>(R.id.recycler_foreground).visibility = View.GONE
                    findViewById<ConstraintLayout>(R.id.cl_text).visibility = View.VISIBLE
                }
            }
        }
        var foregroundAdapter: ColorAdapter
        foregroundAdapter = ColorAdapter()
        foregroundAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
            if (position != 0) {
                // The color and the preview change only when selectPosition returns true.
                if (foregroundAdapter.selectPosition(position)) {
                    foregroundColor = foregroundAdapter.getItem(position)
                    renderPreview()
                }
                return@setOnItemClickListener
            }
            ColorPickerDialog(false)
                    .setColor(foregroundColor)
                    .setOnColorListener(object : ColorPickerDialog.OnColorListener {
                        override fun onEnsure(color: Int) {
                            // Picking the color already in use changes nothing. Otherwise slot 0
                            // is marked as selected to show that a custom color is in use.
                            if (foregroundColor != color) {
                                foregroundAdapter.selectPosition(0)
                                foregroundColor = color
                                renderPreview()
                            }
                        }
                    })
                    .show(supportFragmentManager, "foreground")
        }
        // Shows eight swatches per row.
        findViewById<RecyclerView>(R.id.recycler_foreground).layoutManager = GridLayoutManager(this, 8)
        (findViewById<RecyclerView>(R.id.recycler_foreground).itemAnimator!! as SimpleItemAnimator).supportsChangeAnimations = false
        findViewById<RecyclerView>(R.id.recycler_foreground).adapter = foregroundAdapter
        // Any toggle re-renders, because the switch state is an input to createBarcode.
        findViewById<Switch>(R.id.switch_text).setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean -> renderPreview() }
        var textAdapter: ColorAdapter
        textAdapter = ColorAdapter()
        textAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
            if (position != 0) {
                if (textAdapter.selectPosition(position)) {
                    textColor = textAdapter.getItem(position)
                    // While the switch is off, the new textColor is only stored, and the next
                    // render picks it up.
                    if (findViewById<Switch>(R.id.switch_text).isChecked) {
                        renderPreview()
                    }
                }
                return@setOnItemClickListener
            }
            ColorPickerDialog(false)
                    .setColor(textColor)
                    .setOnColorListener(object : ColorPickerDialog.OnColorListener {
                        override fun onEnsure(color: Int) {
                            if (textColor != color) {
                                textAdapter.selectPosition(0)
                                textColor = color
                                if (findViewById<Switch>(R.id.switch_text).isChecked) {
                                    renderPreview()
                                }
                            }
                        }
                    })
                    .show(supportFragmentManager, "text")
        }
        findViewById<RecyclerView>(R.id.recycler_text).layoutManager = GridLayoutManager(this, 8)
        (findViewById<RecyclerView>(R.id.recycler_text).itemAnimator!! as SimpleItemAnimator).supportsChangeAnimations = false
        findViewById<RecyclerView>(R.id.recycler_text).adapter = textAdapter
    }

    companion object {
        /**
         * Null contexts are ignored. The string is sent under the "Content" key that init reads
         * back.
         */
        fun launch(context: Context?, content: String) {
            if (context == null) {
                return
            }
            context.startActivity<BeautifyCodeActivity>(
                    Pair("Content", content))
        }
    }
}
