/*
 * Shows a scanned text, draws it again as a QR code or barcode image, and lets the user copy it or
 * open a beautify screen for it. The "Content" and "Type" extras are read in init, and a missing
 * or empty content closes the screen before anything else is set up. Only the type "QrCode"
 * selects the QR path; every other value, including the "Code" default, is drawn as a barcode.
 */
package com.code.toolbox.app.activity

import android.content.Context
import com.code.cuasq.xteowdrjkvh.App
import com.code.cuasq.xteowdrjkvh.ad.AdActivity
import com.king.zxing.util.CodeUtils
import kotlinx.android.synthetic.main.activity_scan_code_result.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.uiThread
import qiqiersan.com.lishi.R

class ScanCodeResultActivity : AdActivity() {
    /**
     * Assigned in init only after the empty check, so the generators and the copy and beautify
     * handlers never read it uninitialised.
     */
    private lateinit var result: String
    private var type = "Code"

    companion object {
        fun start(context: Context?, result: String, type: String) {
            if (context != null) {
                context.startActivity<ScanCodeResultActivity>("Content" to result, "Type" to type)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_scan_code_result

    override fun init() {
        topBar.setTitle("扫描详情")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }

        val content = intent.getStringExtra("Content")
        if (content.isNullOrEmpty()) {
            finish()
            return
        }
        result = content
        intent.getStringExtra("Type")?.let { type = it }

        tv_code.text = result
        if (type == "QrCode")
            generateQrCode()
        else
            generateBarcode()
        qib_copy.setOnClickListener {
            App.getContext().copyText(result)
            showSuccessTip(topBar, "复制成功")
        }
        // The beautify target uses the same "QrCode" test as image generation.
        qib_beautify.setOnClickListener {
            if (type == "QrCode") BeautifyQrCodeActivity.start(this, result)
            else BeautifyCodeActivity.launch(this, result)
        }
        if (type == "Code") {

        }
    }

    private fun generateQrCode() {
        qib_beautify.setImageResource(R.mipmap.ic_beautify_qrcode)
        doAsync {
            try {
                // Draws a 600-pixel QR image on a background thread; if encoding fails, the
                // beautify button is disabled instead of showing an image.
                val bitmap = CodeUtils.createQRCode(result, 600)
                uiThread {
                    iv_code.setImageBitmap(bitmap)
                }
            } catch (e: Exception) {
                uiThread {
                    showErrorTip(topBar, "二维码错误")
                    qib_beautify.isEnabled = false
                }
            }
        }
    }

    private fun generateBarcode() {
        doAsync {
            try {
                // Draws a 600 by 300 pixel barcode; content the barcode writer rejects ends up in
                // the catch.
                val bitmap = CodeUtils.createBarCode(result, 600, 300)
                uiThread {
                    iv_code.setImageBitmap(bitmap)
                }
            } catch (e: Exception) {
                uiThread {
                    showErrorTip(topBar, "条形码错误")
                    qib_beautify.isEnabled = false
                }
            }
        }
    }
}
