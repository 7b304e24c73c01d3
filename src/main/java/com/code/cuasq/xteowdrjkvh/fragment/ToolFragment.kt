/*
 * Shows a feed ad and four buttons that each lead to a tool screen, with showAd called before any
 * of them opens. The first three buttons store action 1 to 3 in pendingAction. The fourth opens a
 * popup, built on first use, whose two entries set pendingCode and action 4. When onAdClosed
 * fires, the stored action runs on the feed container's message queue, and pendingAction is reset
 * to -1.
 */
package com.code.cuasq.xteowdrjkvh.fragment

import android.graphics.Color
import android.text.TextUtils
import android.widget.AdapterView
import android.widget.FrameLayout
import qiqiersan.com.lishi.R
import com.code.toolbox.app.activity.CalcActivity
import com.code.toolbox.app.activity.ExchangeActivity
import com.code.toolbox.app.activity.MakeQrCodeActivity
import com.code.toolbox.app.activity.ScanCodeActivity
import com.code.cuasq.xteowdrjkvh.ad.AdFragment
import com.code.cuasq.xteowdrjkvh.adapter.PopupAdapter
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import org.jetbrains.anko.startActivity

class ToolFragment : AdFragment(){

    /**
     * The popup is built on the first click of the fourth button and reused after that.
     */
    private var popup: QMUIPopup? = null
    // Action to run once the ad closes: 1-3 open a tool, 4 scans pendingCode, -1 = none
    private var pendingAction = -1
    /**
     * Holds the code type passed to ScanCodeActivity. It is empty when nothing is chosen and is
     * cleared after each launch.
     */
    private var pendingCode = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_tool
    }

    override fun init() {
        showFeedAd(requireView().findViewById<FrameLayout>(R.id.fl_feed))
        requireView().findViewById<QMUIAlphaImageButton>(R.id.qib1).setOnClickListener {
            pendingAction = 1
            showAd()
        }
        requireView().findViewById<QMUIAlphaImageButton>(R.id.qib2).setOnClickListener {
            pendingAction = 2
            showAd()
        }
        requireView().findViewById<QMUIAlphaImageButton>(R.id.qib3).setOnClickListener {
            pendingAction = 3
            showAd()
        }
        requireView().findViewById<QMUIAlphaImageButton>(R.id.qib4).setOnClickListener {
            // The popup is built only once. Later clicks show the same instance again, anchored to
            // this button.
            if(popup == null) openTypePopup()
            popup?.show(requireView().findViewById<QMUIAlphaImageButton>(R.id.qib4))
        }
    }

    override fun onAdClosed() {
        super.onAdClosed()
        requireView().findViewById<FrameLayout>(R.id.fl_feed).post {
            when (pendingAction) {
                1 -> requireActivity().startActivity<CalcActivity>()
                2 -> requireActivity().startActivity<ExchangeActivity>()
                3 -> requireActivity().startActivity<MakeQrCodeActivity>()
                4 -> {
                    // An empty pendingCode skips the launch, so action 4 does nothing unless a
                    // popup entry has set the type.
                    if (!TextUtils.isEmpty(pendingCode)) {
                        ScanCodeActivity.start(context, pendingCode)
                        pendingCode = ""
                    }
                }
            }
            pendingAction = -1
        }
    }


    private fun openTypePopup() {
        val listItems = listOf(
            "二维码",
            "条形码"
        )
        val popupAdapter = PopupAdapter(mContext, listItems)
        // Position 0 sets QrCode and position 1 sets Code. Any other position leaves pendingCode
        // as it was but still sets action 4 and asks for the ad.
        val listener = AdapterView.OnItemClickListener { parent, view, position, id ->
            when(position) {
                0 -> pendingCode = "QrCode"
                1 -> pendingCode = "Code"
            }
            pendingAction = 4
            showAd()
            popup?.dismiss()
        }
        // The popup size comes from 97dp and 100dp converted to pixels. It is white with 8dp
        // corners and a shadow, sits 15dp from the anchor whether above or below it, and keeps
        // 16dp from the screen edges.
        popup = QMUIPopups.listPopup(mContext, QMUIDisplayHelper.dpToPx(97), QMUIDisplayHelper.dpToPx(100), popupAdapter, listener).apply {
            bgColor(Color.WHITE)
            radius(QMUIDisplayHelper.dpToPx(8))
            shadow(true)
            offsetYIfTop(QMUIDisplayHelper.dpToPx(15))
            offsetYIfBottom(QMUIDisplayHelper.dpToPx(15))
            edgeProtection(QMUIDisplayHelper.dpToPx(16))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
