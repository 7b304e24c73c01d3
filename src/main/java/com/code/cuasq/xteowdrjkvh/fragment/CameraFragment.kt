/*
 * Shows two scan options and a list of saved scan records. Tapping a scan option stores the chosen
 * type and shows an ad, and onAdClosed then starts ScanCodeActivity with that type. Tapping a
 * record slides up an action panel over a mask. Delete removes the record from LitePal and from
 * the adapter, while share saves the record's bitmap on a worker thread and shares the file.
 * selectedPosition links the record tap to these panel actions, and records reload from the
 * database on each onResume.
 */
package com.code.cuasq.xteowdrjkvh.fragment

import android.Manifest
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.code.toolbox.app.activity.ScanCodeActivity
import com.code.cuasq.xteowdrjkvh.ad.AdFragment
import com.code.cuasq.xteowdrjkvh.adapter.HomeAdapter
import com.code.cuasq.xteowdrjkvh.adapter.RecordAdapter
import com.code.cuasq.xteowdrjkvh.decoration.GridSpaceItemDecoration
import com.code.cuasq.xteowdrjkvh.entity.RecordModel
import com.code.cuasq.xteowdrjkvh.util.ImageSaver
import com.code.cuasq.xteowdrjkvh.util.ShareUtils
import com.zendarel.media.picker.permission.PermissionRequester
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.util.QMUIDirection
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIViewHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

import kotlinx.android.synthetic.main.fragment_camera.*
import org.litepal.LitePal
import qiqiersan.com.lishi.R
import kotlin.concurrent.thread

class CameraFragment : AdFragment() {
    /**
     * A scan menu tap sets this to 100 and every ad close resets it to -1, so onAdClosed opens a
     * scanner only after a menu tap.
     */
    private var actionCode = -1
    /**
     * Holds "Code" or "QrCode" from the menu, and an empty value means no scan is pending.
     */
    private var scanType = ""
    /**
     * Sets the filter for loadRecords, and since nothing here changes it, only "Scan" rows are
     * listed.
     */
    private var recordType = "Scan"
    private lateinit var mAdapter: RecordAdapter
    /**
     * Holds the adapter index of the record whose panel is open, and -1 means none, which makes
     * the delete confirmation do nothing.
     */
    private var selectedPosition = -1
    override fun getLayoutId(): Int {
        return R.layout.fragment_camera
    }

    /**
     * The list order fixes the menu positions used in initViews, where position 0 starts a "Code"
     * scan and position 1 a "QrCode" scan.
     */
    private fun getMenuIcons(): ArrayList<Int> {
        val icons = ArrayList<Int>()
        icons.add(R.mipmap.home_menu_bar)
        icons.add(R.mipmap.home_menu_qr)
        return icons
    }

    private fun initViews() {
        val adapter: HomeAdapter = HomeAdapter(getMenuIcons())
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // A position other than 0 or 1 would still set actionCode but leave scanType as it
                // was.
                actionCode = 100
                when (position) {
                    0 -> scanType = "Code"
                    1 -> scanType = "QrCode"
                }
                // The scanner is started later by onAdClosed, not here.
                showAd()
            }
        })
        rvScanCode.layoutManager = GridLayoutManager(context, 2)
        rvScanCode.addItemDecoration(GridSpaceItemDecoration(2, QMUIDisplayHelper.dp2px(mContext, 0), QMUIDisplayHelper.dp2px(mContext, 20)))
        rvScanCode.adapter = adapter

        mAdapter = RecordAdapter()
        mAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Remembers the tapped row for the delete and share buttons, then shows the mask
                // and slides the panel up over 200 ms.
                selectedPosition = position
                v_mask.visibility = View.VISIBLE
                QMUIViewHelper.slideIn(ll_record, 200, null, true, QMUIDirection.BOTTOM_TO_TOP)
            }
        })
        recycler_scan_record.layoutManager = LinearLayoutManager(mContext)
        recycler_scan_record.adapter = mAdapter
        mAdapter.setEmptyView(R.layout.empty_view)
        // Tapping the mask hides both the mask and the panel, and the panel buttons call this same
        // handler to close themselves.
        v_mask.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                v_mask.visibility = View.GONE
                QMUIViewHelper.slideOut(ll_record, 200, null, true, QMUIDirection.TOP_TO_BOTTOM)
            }
        })
        qib_delete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Only the panel closes here, and selectedPosition stays set so the confirm action
                // can still use it.
                v_mask.performClick()
                val builder = QMUIDialog.MessageDialogBuilder(mContext)
                builder.setMessage("确定删除此记录吗？")
                builder.addAction("取消", QMUIDialogAction.ActionListener { dialog, _ -> dialog.dismiss() })
                builder.addAction("确定", object : QMUIDialogAction.ActionListener {
                    override fun onClick(dialog: QMUIDialog, position: Int) {
                        dialog.dismiss()
                        // The database row is deleted by the item's id before the item leaves the
                        // adapter, and clearing the selection afterwards makes a second confirm do
                        // nothing.
                        if (selectedPosition != -1) {
                            LitePal.delete(RecordModel::class.java, mAdapter.getItem(selectedPosition).id)
                            mAdapter.removeAt(selectedPosition)
                            selectedPosition = -1
                        }
                    }
                })
                builder.show()
            }
        })
        qib_share.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                v_mask.performClick()
                PermissionRequester.requestPermissions(mContext, "在您使用分享条形码/二维码的功能时，需您同意授权存储权限", object : PermissionRequester.PermissionListener {
                    override fun onDenied() {
                        super.onDenied()
                    }

                    override fun onGranted() {
                        // A null or recycled bitmap skips saving and shows an error tip over
                        // fl_feed.
                        val bitmap = mAdapter.getBitmap(selectedPosition)
                        if (bitmap != null && !bitmap.isRecycled) {
                            showLoading("")
                            // The file is written off the main thread, and the loading indicator
                            // stays up until the UI-thread callback hides it and starts the share.
                            thread {
                                val imgPath = ImageSaver.saveBitmap(mContext, bitmap)
                                mContext.runOnUiThread(object : java.lang.Runnable {
                                    override fun run() {
                                        hideLoading()
                                        ShareUtils.shareImage(mContext, imgPath)
                                    }
                                })
                            }
                        } else {
                            showErrorTip(fl_feed, "分享失败")
                        }
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        })
    }

    private fun loadRecords() {
        // Replaces the adapter's list with every RecordModel row whose recordType column equals
        // recordType, and an empty result shows the empty view set in initViews.
        val records: MutableList<RecordModel> = LitePal.where("recordType=?", recordType).find(RecordModel::class.java)
        mAdapter.setList(records)
    }

    override fun init() {
        // loadRecords reads the lateinit mAdapter that initViews creates, so initViews has to run
        // before any resume loads records.
        initViews()
        getMenuIcons()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on each resume picks up rows written to the database while this fragment was
        // hidden.
        loadRecords()
    }

    // Opens the scanner chosen from the menu once the ad has been closed
    override fun onAdClosed() {
        super.onAdClosed()
        // scanType is cleared after starting the scanner, and actionCode is reset on every
        // close. A later ad close without a menu tap then opens nothing.
        fl_feed.post {
            // For example, a tap on the QR item sets actionCode to 100 and scanType to "QrCode",
            // so this close starts ScanCodeActivity with "QrCode" and then empties scanType.
            if (actionCode == 100) {
                if (!TextUtils.isEmpty(scanType)) {
                    ScanCodeActivity.start(context, scanType)
                    scanType = ""
                }
            }
            actionCode = -1
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
