/*
 * Lists saved RecordModel rows of one record type and lets the user delete or share a chosen
 * entry. init reads the "Type" extra (default "Scan") and fills a RecordAdapter from LitePal;
 * tapping a row stores its position in selectedPosition and slides the action panel ll_record in
 * above the v_mask overlay. The delete and share buttons first dismiss the panel through v_mask,
 * then act on the stored position. Back closes an open panel before leaving, and onDestroy clears
 * the adapter's cache before the base teardown.
 */
package com.code.toolbox.app.activity

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.code.cuasq.xteowdrjkvh.App
import com.code.cuasq.xteowdrjkvh.util.ImageSaver
import com.code.cuasq.xteowdrjkvh.util.ShareUtils
import com.code.cuasq.xteowdrjkvh.ad.AdActivity
import com.code.cuasq.xteowdrjkvh.adapter.RecordAdapter
import com.code.cuasq.xteowdrjkvh.entity.RecordModel
import com.zendarel.media.picker.permission.PermissionRequester
import com.qmuiteam.qmui.util.QMUIDirection
import com.qmuiteam.qmui.util.QMUIViewHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import kotlinx.android.synthetic.main.activity_record.*
import org.jetbrains.anko.startActivity
import org.litepal.LitePal
import qiqiersan.com.lishi.R
import kotlin.concurrent.thread

class RecordActivity : AdActivity() {

    /**
     * Also serves as the LitePal filter value; any type other than "Scan" gets the
     * generated-records title.
     */
    private var recordType = "Scan"
    private lateinit var mAdapter: RecordAdapter
    /**
     * -1 means no row is chosen; an item tap sets it and only a confirmed delete resets it.
     */
    private var selectedPosition = -1

    override fun readIntentExtras() {
        super.readIntentExtras()

    }

    /**
     * 设置数据为空时显示的view
     */
    private fun createEmptyView(): View {
        // Fills the whole list area so the empty icon sits centered when the type has no rows.
        val view = ImageView(mContext)
        view.setImageResource(R.mipmap.icon_empty_tool)
        view.scaleType = ImageView.ScaleType.CENTER_INSIDE
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return view
    }

    override fun init() {
        recordType = intent.getStringExtra("Type") ?: recordType
        topBar.setTitle(if (recordType == "Scan") "扫描记录" else "生成记录")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        mAdapter = RecordAdapter()
        mAdapter.setList(LitePal.where("recordType=?", recordType).find(RecordModel::class.java))
        mAdapter.setEmptyView(createEmptyView())
        mAdapter.setOnItemClickListener(OnItemClickListener { _, _, position ->
            selectedPosition = position
            // The mask is shown with the panel so a tap outside it reaches v_mask's listener and
            // slides the panel back out.
            v_mask.visibility = View.VISIBLE
            QMUIViewHelper.slideIn(ll_record, 200, null, true, QMUIDirection.BOTTOM_TO_TOP)
        })
        recycler_scan_record.layoutManager = LinearLayoutManager(this)
        recycler_scan_record.adapter = mAdapter
        v_mask.setOnClickListener {
            v_mask.visibility = View.GONE
            QMUIViewHelper.slideOut(ll_record, 200, null, true, QMUIDirection.TOP_TO_BOTTOM)
        }

        qib_delete.setOnClickListener {
            // Reuses the mask's click handler to hide the panel; selectedPosition is left intact
            // for the dialog's confirm action.
            v_mask.performClick()

            val builder =  QMUIDialog.MessageDialogBuilder(this)
            builder.setMessage("确定删除此记录吗？")
            builder.addAction("取消") { dialog, _ -> dialog.dismiss() }
            builder.addAction("确定", { dialog, _ ->
                dialog.dismiss()
                if (selectedPosition != -1) {
                    // The database row is removed by id before the adapter item, and the position
                    // is then cleared so a repeated confirm does nothing.
                    LitePal.delete(RecordModel::class.java, mAdapter.getItem(selectedPosition).id)
                    mAdapter.removeAt(selectedPosition)
                    selectedPosition = -1
                }
            })
            builder.show()
        }

        qib_share.setOnClickListener {
            v_mask.performClick()
            PermissionRequester.requestPermissions(
                this,
                App.getContext().getString(R.string.permission_storage),
                object : PermissionRequester.PermissionListener {
                    override fun onGranted() {
                        // The bitmap comes from the adapter for the stored position; a null or
                        // recycled one stops the share with a tip instead of saving.
                        val bitmap: Bitmap? = mAdapter.getBitmap(selectedPosition)
                        if (bitmap == null || bitmap.isRecycled) {
                            showTip(topBar, "分享失败")
                            return
                        }
                        showLoading("")
                        // Saving to storage runs on a worker thread, while hiding the loading view
                        // and starting the share must return to the UI thread.
                        thread {
                            val path = ImageSaver.saveBitmap(mContext, bitmap)
                            runOnUiThread {
                                hideLoading()
                                ShareUtils.shareImage(mContext, path)
                            }
                        }
                    }
                },
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_record
    }

    override fun onDestroy() {
        mAdapter.clearCache()
        super.onDestroy()
    }

    override fun doOnBackPressed() {
        // While the action panel is open, back only closes it through the mask's handler.
        if (ll_record.visibility == View.VISIBLE) {
            v_mask.performClick()
        } else {
            super.doOnBackPressed()
        }
    }

    companion object {
        fun start(context: Context?, type: String) {
            // A null context starts nothing; the type travels as the "Type" extra that init reads.
            context?.startActivity<RecordActivity>(
                "Type" to type
            )
        }
    }
}
