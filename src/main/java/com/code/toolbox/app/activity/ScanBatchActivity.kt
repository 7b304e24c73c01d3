/*
 * Collects scanned codes into one stored batch, saves each distinct code as a database row, and
 * lists them newest first. Codes come from three sources: the live camera callback, an image
 * picked from the album and decoded on a background thread, or a manual-entry dialog. All three go
 * through addItem, which drops content already stored for this batch. The export button routes
 * through onAdClosed, which asks for storage permission and, once granted, writes every listed
 * code to a text file named after the batch title. The camera starts only if camera permission is
 * already granted, from init or again from refresh, and onDestroy releases it.
 */
package com.code.toolbox.app.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.BitmapFactory
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.code.cuasq.xteowdrjkvh.App
import com.code.cuasq.xteowdrjkvh.ad.AdActivity
import com.code.cuasq.xteowdrjkvh.adapter.BatchAdapter
import com.code.cuasq.xteowdrjkvh.entity.BatchItemModel
import com.code.cuasq.xteowdrjkvh.entity.BatchModel
import com.code.cuasq.xteowdrjkvh.fragment.DismissDialogListener
import com.code.cuasq.xteowdrjkvh.util.FileWriter
import com.zendarel.media.picker.permission.PermissionRequester
import com.zendarel.media.picker.result.contract.MediaPickerContract
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.google.zxing.Result
import com.king.zxing.CameraScan
import com.king.zxing.DefaultCameraScan
import com.king.zxing.util.CodeUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import kotlinx.android.synthetic.main.activity_scan_batch.*
import kotlinx.android.synthetic.main.dialog_create_file.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.uiThread
import org.litepal.LitePal
import qiqiersan.com.lishi.R

/**
 * 批量扫码
 */
@SuppressLint("SetTextI18n")
class ScanBatchActivity : AdActivity(), CameraScan.OnScanResultCallback {

    /**
     * The id travels under the "Id" key that init reads back; a null context means nothing is
     * started.
     */
    companion object Starter {
        fun start(context: Context?, id: Long) {
            context?.startActivity<ScanBatchActivity>("Id" to id)
        }
    }

    /**
     * Stays null until startCamera runs, so the flashlight button treats null as camera permission
     * not yet granted.
     */
    private var cameraScan: CameraScan? = null
    /**
     * Zero means no batch: init finishes the activity when the "Id" extra is missing or zero.
     */
    private var batchId = 0L
    private lateinit var adapter: BatchAdapter

    private fun startCamera() {
        // Binds scanning to previewView, and every decoded frame comes back to
        // onScanResultCallback.
        val cameraScan = DefaultCameraScan(this, previewView)
        this.cameraScan = cameraScan
        cameraScan.setOnScanResultCallback(this)
        cameraScan.startCamera()
    }

    private fun addItem(content: String) {
        // The duplicate check queries the database rather than the adapter, so scanning the same
        // code twice adds one row and then shows the "already exists" toast.
        val list = LitePal.where("content=? and batchId=?", content, "$batchId")
            .find(BatchItemModel::class.java)
        if (list.isNullOrEmpty()) {
            val batchItemModel = BatchItemModel()
            batchItemModel.content = content
            batchItemModel.batchId = batchId
            batchItemModel.save()
            // Inserted at position 0 to match the "id desc" order used when init loads the list.
            adapter.addData(0, batchItemModel)
            tv_num.text = "数量：${adapter.itemCount}"
        } else {
            Toast.makeText(this, "数据已存在！", Toast.LENGTH_SHORT).show()
        }
    }

    private fun exportToFile() {
        showLoading("正在导出")
        // The batch is looked up on the main thread before the background work starts, and its
        // title becomes the file name.
        val batch = LitePal.find(BatchModel::class.java, batchId)
        val filename = batch.title

        doAsync {
            val sb = StringBuffer()
            // One code per line with a trailing newline, so codes a and b are written as "a\nb\n".
            for (item in adapter.data) {
                sb.append(item.content)
                sb.append("\n")
            }
            val filePath = "${App.getContext().getStoragePath()}/${filename}.txt"
            FileWriter.write(filePath, sb.toString())

            uiThread {
                hideLoading()
                showSuccessTip(topBar,"导出成功，存储在手机${App.getContext().getStoragePath()}目录下")
            }
        }
    }

    private fun recognizeImage(path: String) {
        showLoading("")
        doAsync {

            // Decoding runs off the main thread, and a null or empty result shows the error tip
            // instead of adding an item.
            val bitmap = BitmapFactory.decodeFile(path)
            val result = CodeUtils.parseCode(bitmap)

            uiThread {
                hideLoading()
                if (result.isNullOrEmpty()) {
                    showErrorTip(topBar,"未识别到条形码或二维码")
                } else {
                    addItem(result)
                }
            }

        }
    }

    private fun showManualInput() {
        val dialog = Dialog(mContext, R.style.CustomDialog)
        dialog.setContentView(R.layout.dialog_create_file)
        dialog.tv_title.text = "手动导入"
        dialog.qtv_cancle.setOnClickListener(DismissClickListener(dialog))
        dialog.qtv_sure.setOnClickListener {
            // Input is trimmed, so whitespace-only text counts as empty and leaves the dialog
            // open.
            val content = dialog.et_content.text.toString().trim()
            if (content.isEmpty()) {
                Toast.makeText(this, "请输入内容！", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            dialog.dismiss()
            addItem(content)
        }

        dialog.show()
    }

    /**
     * Re-checks camera permission, so a grant made through the settings screen opened by
     * tv_permission starts the camera here.
     */
    override fun refresh() {
        super.refresh()
        if (XXPermissions.isGranted(mContext, Permission.CAMERA)) {
            tv_permission.visibility = View.GONE
            startCamera()
        }
    }

    /**
     * Besides its ad role, this is the export entry point, called by the export button whenever
     * the list is non-empty.
     */
    override fun onAdClosed() {
        super.onAdClosed()

        // Queued on the main thread instead of run inline; export starts only from the onGranted()
        // callback.
        topBar.post {
            val message = App.getContext().getString(R.string.permission_storage)
            PermissionRequester.requestPermissions(this@ScanBatchActivity, message,
                object: PermissionRequester.PermissionListener {
                    // Denial only runs the listener's default behaviour, and nothing is exported.
                    override fun onDenied() {
                        super.onDenied()
                    }

                    override fun onGranted() {
                        exportToFile()
                    }

                }, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_scan_batch
    }

    override fun init() {

        topBar.addLeftImageButton(R.mipmap.icon_back_white, R.id.top_bar_left_image)
            .setOnClickListener { finish() }
        batchId = intent.getLongExtra("Id", batchId)
        if (batchId == 0L) {
            finish()
            return
        }

        qib_edit.setOnClickListener { showManualInput() }

        // Only a real pick triggers recognition, and only the first selected path is decoded.
        val albumLauncher = registerForActivityResult(MediaPickerContract()) { result ->
            if (result.isPicker) {
                recognizeImage(result.firstPath)
            }
        }
        qib_album_import.setOnClickListener(MediaPickerClickListener(albumLauncher))

        // Toggles the torch to the opposite of its current state; without a started camera it
        // shows a prompt to grant permission instead.
        qib_flashlight.setOnClickListener {
            val cs = cameraScan
            if (cs != null) {
                val isTorchOn = cs.isTorchEnabled
                cs.enableTorch(!isTorchOn)
            } else {
                showTip(topBar,"请先授权")
            }
        }

        qtv_txt.setOnClickListener {
            if (adapter.itemCount > 0) {
                onAdClosed()
            } else {
                showErrorTip(topBar,"无可导出数据")
            }
        }

        // Loads this batch's stored items newest first, the same order addItem keeps by inserting
        // at the top.
        adapter = BatchAdapter(
            LitePal.where("batchId=?", "$batchId").order("id desc")
                .find(BatchItemModel::class.java)
        ).apply {
            addChildClickViewIds(R.id.qtv_item)
            // Tapping an item's qtv_item view asks for confirmation, then deletes the database
            // row, removes the item from the adapter and updates the count.
            setOnItemChildClickListener { _, _, position ->
                val item = getItem(position)
                QMUIDialog.MessageDialogBuilder(this@ScanBatchActivity)
                    .setMessage("确定删除${item.content}？")
                    .addAction("取消", DismissDialogListener)
                    .addAction("确定") { dialog, _ ->
                        dialog.dismiss()
                        LitePal.delete(BatchItemModel::class.java, item.id)
                        remove(item)
                        tv_num.text = "数量：${itemCount}"
                    }
                    .show()
            }
        }
        recycler_batch.layoutManager = LinearLayoutManager(this)
        recycler_batch.adapter = adapter

        tv_num.text = "数量：${adapter.itemCount}"

        if (XXPermissions.isGranted(mContext, Permission.CAMERA)) {
            tv_permission.visibility = View.GONE
            startCamera()
        } else {
            tv_permission.visibility = View.VISIBLE
        }
        tv_permission.setOnClickListener {
            // Opens the app's permission settings; returning from there is handled by refresh.
            XXPermissions.startPermissionActivity(this)
        }
    }

    override fun isAdShown(): Boolean = false

    override fun onDestroy() {
        // Releases the camera before the superclass teardown.
        cameraScan?.release()
        super.onDestroy()
    }

    /**
     * Every non-null result goes through addItem's duplicate check, and true is returned for every
     * result.
     */
    override fun onScanResultCallback(result: Result?): Boolean {
        result?.let {
            addItem(result.text)
        }
        return true
    }
}
