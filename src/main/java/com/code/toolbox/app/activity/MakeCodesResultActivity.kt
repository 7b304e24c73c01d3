/*
 * Shows the codes built from a passed list of strings in a vertical list and lets the user change
 * the foreground colour, toggle the text, and export every code as saved images, shared images or
 * one PDF. init reads the "Content" and "Type" extras, closes the screen when there is no content,
 * builds the adapter and shows an ad. The menu stores a choice in action and calls onAdClosed
 * directly. onAdClosed asks for storage permission and, once it is granted, runs exportCodes.
 * action is the state shared between the menu and onAdClosed; at -1, an ad closing triggers no
 * export.
 */
package com.code.toolbox.app.activity

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.code.cuasq.xteowdrjkvh.App
import com.code.cuasq.xteowdrjkvh.ad.AdActivity
import com.code.cuasq.xteowdrjkvh.adapter.CodesAdapter
import com.code.cuasq.xteowdrjkvh.util.ImageSaver
import com.code.cuasq.xteowdrjkvh.util.ShareUtils
import com.code.cuasq.xteowdrjkvh.view.ColorPickerDialog
import com.zendarel.media.picker.permission.PermissionRequester
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.android.synthetic.main.activity_make_codes_result.*
import kotlinx.android.synthetic.main.dialog_code_more1.*
import org.jetbrains.anko.startActivity
import qiqiersan.com.lishi.R
import kotlin.concurrent.thread

class MakeCodesResultActivity : AdActivity() {

    /**
     * Assigned in init only after the content list passes its check; the menu and export read its
     * items and display settings.
     */
    private lateinit var mAdapter: CodesAdapter

    companion object Starter {

        /**
         * A null context is ignored; the list travels as an ArrayList extra under "Content".
         */
        fun start(context: Context?, content: ArrayList<String>, type: String) {
            context ?: return
            context.startActivity<MakeCodesResultActivity>(
                "Content" to content, "Type" to type
            )

        }

    }

    private var type = "Code"

    // 1 = save images, 2 = share images, 3 = save as PDF, -1 = nothing pending
    private var action = -1

    /**
     * Renders every adapter position into a fresh holder instead of using the RecyclerView's
     * visible children, so rows scrolled off screen are exported too.
     */
    private fun exportCodes() {

        // Bind every item into a fresh view holder and capture it as a bitmap
        val bitmaps = mutableListOf<Bitmap>()
        for (position in 0 until mAdapter.itemCount) {
            val viewHolder = mAdapter.createViewHolder(
                recycler_codes,
                mAdapter.getItemViewType(position)
            )

            // Binding by hand gives the detached holder the content of this position before it is
            // captured.
            mAdapter.onBindViewHolder(viewHolder, position)

            // Only the fl_item frame inside each row becomes the bitmap.
            bitmaps += ImageSaver.viewToBitmap(viewHolder.itemView.findViewById<FrameLayout>(R.id.fl_item))
        }

        // The bitmaps are built on the UI thread because they touch views; only the file writing
        // moves to a background thread.
        when (action) {
            1 -> {
                showLoading("")
                thread {

                    bitmaps.forEach {
                        ImageSaver.saveBitmap(this@MakeCodesResultActivity, it)
                    }

                    // Loading and tip views must be updated back on the UI thread.
                    runOnUiThread {
                        hideLoading()
                        showSuccessTip(topBar, "保存成功")
                    }
                }

            }
            2 -> {
                showLoading("")
                thread {

                    // Collects the path returned for each saved bitmap, in item order, for the
                    // share call.
                    val imagePaths = arrayListOf<String>()
                    bitmaps.forEach {
                        imagePaths.add(ImageSaver.saveBitmap(this@MakeCodesResultActivity, it))
                    }

                    runOnUiThread {
                        hideLoading()
                        ShareUtils.shareImages(this, imagePaths)
                    }
                }

            }
            3 -> {

                showLoading("")
                thread {

                    // All bitmaps go into a single PDF rather than one file each.
                    ImageSaver.saveAsPdf(bitmaps)

                    runOnUiThread {
                        hideLoading()
                        showSuccessTip(topBar, "保存成功")
                    }
                }
            }
        }

    }

    /**
     * Each option first checks isShowing and then cancels the sheet, so a second tap while it is
     * closing does nothing.
     */
    private fun showMoreMenu() {
        val dialog = BottomSheetDialog(this, R.style.CustomDialog)
        dialog.setContentView(R.layout.dialog_code_more1)
        dialog.dismissWithAnimation = true
        dialog.qtv_foreground.setOnClickListener {
            if (dialog.isShowing) {

                dialog.cancel()


                // The picker opens on the adapter's current textColor and writes the chosen colour
                // straight back to the adapter.
                ColorPickerDialog(false).setColor(mAdapter.textColor)
                    .setOnColorListener { color ->
                        mAdapter.textColor = color
                    }.show(supportFragmentManager, "foreground")
            }
        }


        // show is the inverse of the current state, so one tap toggles it; the label is chosen
        // from this value.
        val show = !mAdapter.isShowText

        if (type == "Code") {
            if (show) {
                dialog.qtv_text.setText("显示条码底部文字")
            }
        } else {
            if (show) {
                dialog.qtv_text.setText("显示二维码内容")
            } else {
                dialog.qtv_text.setText("隐藏二维码内容")
            }
        }


        dialog.qtv_text.setOnClickListener {
            if (dialog.isShowing) {
                dialog.cancel()
                mAdapter.isShowText = show
            }
        }
        // Save, share and PDF set action and then call onAdClosed directly, taking the same
        // permission-then-export path with no ad.
        dialog.qtv_save.setOnClickListener {
            if (dialog.isShowing) {
                dialog.cancel()
                action = 1
                onAdClosed()
            }
        }
        dialog.qtv_share.setOnClickListener {
            if (dialog.isShowing) {
                dialog.cancel()
                action = 2
                onAdClosed()
            }
        }

        dialog.qtv_pdf.setOnClickListener {
            if (dialog.isShowing) {
                dialog.cancel()
                action = 3
                onAdClosed()
            }
        }

        dialog.qtv_cancle.setOnClickListener(CancelClickListener(dialog))
        dialog.show()
    }

    override fun onAdClosed() {
        super.onAdClosed()

        // A value of -1 covers the ad shown from init closing without any export chosen; nothing
        // is requested then.
        val action = action

        if (action == -1) {
            return
        }

        // Posting to topBar delays the permission request until the current UI work, such as the
        // sheet's cancel, has been handled.
        topBar.post {

            PermissionRequester
                .requestPermissions(this, App.getContext().getString(R.string.permission_storage),
                    object : PermissionRequester.PermissionListener {
                        override fun onGranted() {
                            exportCodes()
                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }


    override fun init() {

        topBar.setTitle("生成结果")

        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        topBar
            .addRightImageButton(R.mipmap.ic_more, R.id.top_bar_right_image)
            .setOnClickListener {
                showMoreMenu()
            }

        // A missing or empty list closes the screen and returns before mAdapter is assigned.
        val contents: ArrayList<String>? = intent.getStringArrayListExtra("Content")
        if (contents.isNullOrEmpty()) {
            finish()
            return
        }

        // A missing extra keeps the default "Code".
        type = intent.getStringExtra("Type")?:type

        mAdapter = CodesAdapter(contents, type)

        recycler_codes.layoutManager = LinearLayoutManager(this)
        recycler_codes.adapter = mAdapter


        if (type == "Code") {

            showAd()

        } else {

            showAd()

        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_make_codes_result
    }


}
