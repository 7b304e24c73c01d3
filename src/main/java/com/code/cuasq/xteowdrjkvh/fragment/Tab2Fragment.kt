/*
 * Lists the saved records of type "Make" and lets the user pick barcode or QR mode, then opens the
 * matching maker screen once an ad has closed. The start button stores the chosen mode in
 * pendingAction, and onAdClosed reads it and then resets it. Tapping a record stores its position
 * in selectedPosition and slides up an action panel over a mask. Delete, after the user confirms,
 * removes the record from the database and the list. Share saves the record's bitmap on a
 * background thread and shares the saved file. The list is reloaded at the end of init and again
 * on each onResume.
 */
package com.code.cuasq.xteowdrjkvh.fragment

import android.Manifest
import android.graphics.Bitmap
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.code.toolbox.app.activity.MakeCodeActivity
import com.code.toolbox.app.activity.MakeQrCodeActivity
import com.code.cuasq.xteowdrjkvh.ad.AdFragment
import com.code.cuasq.xteowdrjkvh.adapter.RecordAdapter
import com.code.cuasq.xteowdrjkvh.entity.RecordModel
import com.code.cuasq.xteowdrjkvh.util.ImageSaver
import com.code.cuasq.xteowdrjkvh.util.ShareUtils
import com.zendarel.media.picker.permission.PermissionRequester
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.util.QMUIDirection
import com.qmuiteam.qmui.util.QMUIViewHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import kotlinx.android.synthetic.main.fragment_tab2.*
import org.jetbrains.anko.support.v4.startActivity
import org.litepal.LitePal
import qiqiersan.com.lishi.R
import kotlin.concurrent.thread

class Tab2Fragment : AdFragment() {
    private lateinit var mAdapter: RecordAdapter

    // Action to run after the ad: 0 opens the barcode maker, 1 the QR code maker, -1 nothing
    private var pendingAction: Int = -1

    // Code type chosen with the mode buttons: 0 barcode, 1 QR code; barcode is shown chosen at first
    private var codeType = 0
    /**
     * Value matched against the recordType column when loading records.
     */
    private var recordType = "Make"

    override fun getLayoutId(): Int {
        return R.layout.fragment_tab2
    }

    /**
     * Clears both mode buttons before marking the given one, so only one of the two ever shows as
     * selected.
     */
    private fun updateModeButtons(selected: QMUIAlphaImageButton) {
        qib_bar.isSelected = false
        qib_qr.isSelected = false
        selected.isSelected = true
    }

    /**
     * Replaces the whole adapter list with the rows whose recordType column equals recordType; the
     * query runs on the calling thread.
     */
    private fun reloadRecords() {
        val records = LitePal.where("recordType=?", recordType).find(RecordModel::class.java)
        mAdapter.setList(records)
    }

    override fun init() {
        // Matches the initial codeType of 0, so the barcode button starts out selected.
        updateModeButtons(qib_bar)
        qib_bar.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                codeType = 0
                bg_top.setImageResource(R.mipmap.code_bar_ic)
                updateModeButtons(qib_bar)
            }
        })
        qib_qr.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                codeType = 1
                bg_top.setImageResource(R.mipmap.code_qr_ic)
                updateModeButtons(qib_qr)
            }
        })
        qib_start.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // Copies the chosen type for onAdClosed.
                pendingAction = codeType
                showAd()
            }
        })
        // The adapter must exist before reloadRecords at the end of init, since mAdapter is
        // lateinit and reading it earlier throws.
        mAdapter = RecordAdapter()
        mAdapter.setOnItemClickListener { _, _, position ->
            selectedPosition = position
            v_mask.visibility = View.VISIBLE
            QMUIViewHelper.slideIn(ll_record, 200, null, true, QMUIDirection.BOTTOM_TO_TOP)
        }
        recycler_scan_record.layoutManager = LinearLayoutManager(mContext)
        recycler_scan_record.adapter = mAdapter
        mAdapter.setEmptyView(R.layout.empty_view)
        // A tap on the mask hides the panel; delete and share call performClick on it so the panel
        // closes before they act.
        v_mask.setOnClickListener(object :
                View.OnClickListener {
            override fun onClick(v: View?) {
                v_mask.visibility = View.GONE
                QMUIViewHelper.slideOut(ll_record, 200, null, true, QMUIDirection.TOP_TO_BOTTOM)
            }
        })
        qib_delete.setOnClickListener(object :
                View.OnClickListener {
            override fun onClick(v: View) {
                v_mask.performClick()

                val builder = QMUIDialog.MessageDialogBuilder(mContext)
                builder.setMessage("确定删除此记录吗？")
                builder.addAction("取消", DismissDialogListener)
                builder.addAction("确定", QMUIDialogAction.ActionListener { dialog, index ->
                    dialog.dismiss()
                    // Skips the delete when no record is selected. Resetting to -1 afterwards
                    // makes a second confirmation do nothing.
                    if (selectedPosition != -1) {
                        // Reads the item's id before removeAt shifts the later items down, so the
                        // database row and the list entry refer to the same record.
                        LitePal.delete(RecordModel::class.java, mAdapter.getItem(selectedPosition).id)
                        mAdapter.removeAt(selectedPosition)
                        selectedPosition = -1
                    }
                })
                builder.show()
            }
        })
        qib_share.setOnClickListener(object :
                View.OnClickListener {
            override fun onClick(v: View) {
                v_mask.performClick()
                PermissionRequester.requestPermissions(mContext,
                        "在您使用分享条形码/二维码的功能时，需您同意授权存储权限",
                        object : PermissionRequester.PermissionListener {
                            override fun onDenied() {
                                super.onDenied()
                            }

                            override fun onGranted() {
                                val resultBitmap: Bitmap? = mAdapter.getBitmap(selectedPosition)
                                // Shares only a bitmap that exists and has not been recycled;
                                // otherwise it shows a failure tip.
                                if (resultBitmap != null && !resultBitmap.isRecycled()) {
                                    showLoading("")
                                    // Saving runs off the main thread, and the result is passed
                                    // back through runOnUiThread because hideLoading and sharing
                                    // touch the UI.
                                    thread(start = true) {
                                        val imagePath: String = ImageSaver.saveBitmap(mContext, resultBitmap)
                                        mContext.runOnUiThread(object : Runnable {
                                            override fun run() {
                                                hideLoading()
                                                ShareUtils.shareImage(mContext, imagePath)
                                            }
                                        })
                                    }
                                } else {
                                    showTip(fl_feed, "分享失败")
                                }
                            }
                        }, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        })
        reloadRecords()
    }

    override fun onResume() {
        super.onResume()

        // Reloading here shows records added in the maker screens once the user returns.
        reloadRecords()
    }

    override fun onAdClosed() {
        super.onAdClosed()
        // Posting the launch to fl_feed's queue makes it run in a later main-thread pass instead
        // of inside the ad callback.
        fl_feed.post(object : Runnable {
            override fun run() {
                when (pendingAction) {
                    0 -> startActivity<MakeCodeActivity>()
                    1 -> startActivity<MakeQrCodeActivity>()
                }
                // Resetting to -1 means a later ad close, without a fresh tap on start, opens
                // nothing.
                pendingAction = -1
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Holds -1 when no record is selected. An item click sets it, and a confirmed delete clears
     * it.
     */
    private var selectedPosition = -1
}
