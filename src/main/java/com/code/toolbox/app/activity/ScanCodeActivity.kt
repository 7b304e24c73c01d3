/*
 * Scans either a CODE_128 barcode or a QR code, chosen by the "Type" extra, from the live camera
 * or from a picked gallery image, and hands the decoded text on. The mode string decides the
 * layout, the title, the decode hints and the not-found message, and any value other than "Code"
 * is treated as the QR mode. The camera starts only once CAMERA is granted, whether at init, on
 * refresh or from the permission button. startCamera is the only place that sets cameraScan, and
 * the torch button and onDestroy both depend on it. Camera and gallery decoding both end in
 * handleResult, which stores a record, opens ScanCodeResultActivity and closes this screen.
 */
package com.code.toolbox.app.activity

import android.Manifest
import android.content.Context
import android.graphics.BitmapFactory
import android.view.View
import com.code.cuasq.xteowdrjkvh.ad.AdActivity
import com.code.cuasq.xteowdrjkvh.entity.RecordModel
import com.zendarel.media.picker.model.MediaPickerParameter
import com.zendarel.media.picker.result.contract.MediaPickerContract
import com.zendarel.media.picker.permission.PermissionRequester
import com.google.zxing.Result
import com.hjq.permissions.XXPermissions
import com.king.zxing.CameraScan
import com.king.zxing.DecodeConfig
import com.king.zxing.DecodeFormatManager
import com.king.zxing.DefaultCameraScan
import com.king.zxing.analyze.MultiFormatAnalyzer
import com.king.zxing.util.CodeUtils
import kotlinx.android.synthetic.main.activity_scan_code.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.uiThread
import qiqiersan.com.lishi.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ScanCodeActivity : AdActivity(), CameraScan.OnScanResultCallback {
    /**
     * Mode string where "Code" means barcode and any other value means QR; readIntentExtras
     * replaces it with the "Type" extra.
     */
    private var type       = "Code"
    /**
     * Stays null until startCamera runs, so null means the camera was never started.
     */
    private var cameraScan : CameraScan? = null

    companion object {
        fun start(context: Context?, type: String) {
            if (context != null) {
                context.startActivity<ScanCodeActivity>("Type" to type)
            }
        }
    }

    /**
     * Reads type, so the QR layout is picked only if readIntentExtras has already replaced the
     * default "Code".
     */
    override fun getLayoutId(): Int =
            if (type == "Code") R.layout.activity_scan_code else R.layout.activity_scan_qrcode

    override fun readIntentExtras() {
        intent.getStringExtra("Type")?.let { type = it }
    }

    override fun refresh() {
        super.refresh()
        // Re-checks CAMERA on each refresh; when it is granted, the permission panel gives way to
        // the flashlight button and a camera is started.
        if (XXPermissions.isGranted(mContext, Manifest.permission.CAMERA)) {
            qib_flashlight.visibility = View.VISIBLE
            ll_permission.visibility = View.GONE
            startCamera()
        }
    }

    override fun init() {
        topBar.setTitle(if (type == "Code") "条形码" else "二维码")
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        val mediaPicker = registerForActivityResult(MediaPickerContract()) { result ->
            // 处理返回的媒体文件数据
            if (result.isPicker) {
                scanImage(result.firstPath)
            }
        }
        topBar.addRightTextButton("相册", R.id.top_bar_right_text).setOnClickListener {
            mediaPicker.launch(MediaPickerParameter())
        }
        qib_flashlight.setOnClickListener {
            // cameraScan is null until permission is granted and startCamera has run, so before
            // that a tap only shows a hint.
            if (cameraScan != null) {
                cameraScan!!.enableTorch(!cameraScan!!.isTorchEnabled)
            }
            else {
                showErrorTip(topBar, "请先授权")
            }
        }

        if (XXPermissions.isGranted(mContext, Manifest.permission.CAMERA)) {
            qib_flashlight.visibility = View.VISIBLE
            ll_permission.visibility = View.GONE
            startCamera()
        }
        else {
            qib_flashlight.visibility = View.INVISIBLE
            ll_permission.visibility = View.VISIBLE
        }
        tv_permission.setOnClickListener {
            // The explanation text is shown with the request, and only a granted result is
            // handled.
            PermissionRequester.requestPermissions(
                        this,
                    "在您使用拍摄照片或视频的功能时，需您同意授权相机权限",
                    object : PermissionRequester.PermissionListener {
                        override fun onGranted() {
                            startCamera()
                        }
                    },
                    Manifest.permission.CAMERA)
        }
    }

    private fun startCamera() {
        val cameraScan = DefaultCameraScan(this, previewView)
        this.cameraScan = cameraScan
        cameraScan.setOnScanResultCallback(this) // 设置扫码结果回调

        val decodeConfig = DecodeConfig() // 解码配置
        // Limits decoding to one format: CODE_128 when the type is "Code" and QR for every other
        // type, so other symbologies are not reported.
        if (type == "Code") decodeConfig.setHints(DecodeFormatManager.CODE_128_HINTS) else decodeConfig.setHints(DecodeFormatManager.QR_CODE_HINTS) // 设置只识别的格式

        cameraScan.setVibrate(true)
        cameraScan.setAnalyzer(MultiFormatAnalyzer(decodeConfig)) // 设置分析器
        cameraScan.startCamera() // 开启相机并开始扫描
    }

    override fun onScanResultCallback(result: Result?): Boolean {
        if (result != null) {
            handleResult(result.text)
        }
        // Always returns false, whether or not a result was handled.
        return false
    }

    /**
     * Shared end point for camera and gallery results. The record is saved before the result
     * screen opens, and finish removes the scanner so that back does not return to it.
     */
    private fun handleResult(content: String) {
        val record = RecordModel().apply {
            this.type = this@ScanCodeActivity.type
            this.content = content
            // Stores the local time as year/month/day hour:minute:second, with slashes and a
            // 24-hour clock.
            this.time = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA).format(Calendar.getInstance().time)
        }
        record.save()
        ScanCodeResultActivity.start(this@ScanCodeActivity, content, type)
        finish()
    }

    private fun scanImage(path: String) {
        showLoading("")
        // Decoding the image file and parsing the code run off the main thread, and the view
        // updates go back through uiThread.
        doAsync {
            val result = CodeUtils.parseCode(BitmapFactory.decodeFile(path))
            uiThread {
                hideLoading()
                // A null or empty result counts as nothing found, and the screen stays open for
                // another try.
                if (result.isNullOrEmpty()) {
                    showTip(topBar, "未识别到" + if (type == "Code") "条形码" else "二维码")
                }
                else
                    handleResult(result)
            }
        }
    }

    override fun onDestroy() {
        // Releases the camera before the base class tears down; if the camera never started,
        // nothing is released.
        cameraScan?.release()
        super.onDestroy()
    }
}
