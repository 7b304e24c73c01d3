/*
 * Builds the home screen from two icon grids. The two-column scan grid goes through an ad before
 * opening the scanner. The three-column generator grid opens its activities at once. A scan tap
 * stores a request code and a scan type in fields and calls showAd. onAdClosed later reads and
 * clears them to start ScanCodeActivity. The two image buttons also skip the ad.
 */
package com.code.cuasq.xteowdrjkvh.fragment

import android.text.TextUtils
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.code.toolbox.app.activity.MakeCodeActivity
import com.code.toolbox.app.activity.MakeCodesActivity
import com.code.toolbox.app.activity.MakeQrCodeActivity
import com.code.toolbox.app.activity.RecordActivity
import com.code.toolbox.app.activity.ScanBatchListActivity
import com.code.toolbox.app.activity.ScanCodeActivity
import com.code.cuasq.xteowdrjkvh.ad.AdFragment
import com.code.cuasq.xteowdrjkvh.adapter.Home2Adapter
import com.code.cuasq.xteowdrjkvh.adapter.HomeAdapter
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import org.jetbrains.anko.support.v4.startActivity
import qiqiersan.com.lishi.R

/**
 * Scan actions don't start directly: a tap records the request, shows an ad, and the scan is
 * launched from onAdClosed once this fragment is visible again.
 */
class HomeFragment : AdFragment() {
    // Action to run once the fragment becomes visible again
    private var pendingRequest = -1
    /**
     * Scan type passed to ScanCodeActivity; empty means nothing to launch, and it is cleared after
     * each launch so a later ad close cannot reopen the scanner.
     */
    private var pendingType = ""

    override fun init() {
        setupScanCodeList()
        setupGeneratorList()
        scanItems
        requireView().findViewById<ImageView>(R.id.ivGeneratorQRCode).setOnClickListener {
            startActivity<MakeCodeActivity>()
        }
        requireView().findViewById<QMUIAlphaImageButton>(R.id.ivBatchScan).setOnClickListener {
            ScanBatchListActivity.Starter.start(mContext)
        }
    }


    override fun onAdClosed() {
        super.onAdClosed()
        // Posted so the check runs on the view's message queue after onAdClosed returns, not inside
        // it.
        requireView().findViewById<ImageView>(R.id.ivGeneratorQRCode).post {
            // Only code 100, set by a scan-grid tap, launches anything; e.g. a tap on position 1
            // leaves 100 and "QrCode" here, so ScanCodeActivity starts with "QrCode".
            if (pendingRequest == 100) {
                if (!TextUtils.isEmpty(pendingType)) {
                    ScanCodeActivity.start(context, pendingType)
                    pendingType = ""
                }
            }
            // Reset on every close, even when nothing launched, so a later ad close finds no
            // request unless a new tap sets one.
            pendingRequest = -1
        }
    }


    override fun getLayoutId(): Int = R.layout.fragment_home


    private fun setupScanCodeList() {
        val adapter = HomeAdapter(scanItems)
        adapter.setOnItemClickListener { adapter, view, position ->
            pendingRequest = 100
            // pendingRequest becomes 100 for any tap, but only positions 0 and 1, the two entries
            // of scanItems, also set a type and show the ad.
            when (position) {
                0 -> {
                    pendingType = "Code"
                    runAfterAd()
                }
                1 -> {
                    pendingType = "QrCode"
                    runAfterAd()
                }
            }
        }

        requireView().findViewById<RecyclerView>(R.id.rvScanCode).run {
            layoutManager = GridLayoutManager(this@HomeFragment.context, 2)
            this.adapter = adapter
        }
    }

    private fun runAfterAd() {
        showAd()
    }


    private fun setupGeneratorList() {
        val adapter = Home2Adapter(generatorItems)
        // Positions follow generatorItems: 0 and 2 start MakeCodeActivity and MakeQrCodeActivity,
        // 1 and 3 start MakeCodesActivity with "Code" or "QrCode", 4 and 5 start RecordActivity
        // with "Scan" or "Make".
        adapter.setOnItemClickListener { adapter, view, position ->
            when (position) {
                0 -> {
                    startActivity<MakeCodeActivity>()
                }
                1 -> {
                    MakeCodesActivity.Starter.start(context,"Code")
                }
                2 -> {
                    startActivity<MakeQrCodeActivity>()
                }
                3 -> {
                    MakeCodesActivity.Starter.start(context,"QrCode")
                }
                4 -> {
                    RecordActivity.start(context, "Scan")
                }
                5 -> {
                    RecordActivity.start(context, "Make")
                }
            }
        }

        requireView().findViewById<RecyclerView>(R.id.rvGenerator).run {
            // Three columns lay the six generator icons out as two rows of three.
            layoutManager = GridLayoutManager(this@HomeFragment.context, 3)
            this.adapter = adapter
        }
    }

    /**
     * Returns a fresh list on each read; its order fixes which scan type each grid position
     * selects.
     */
    private val scanItems: ArrayList<Int>
        get() {
            return arrayListOf(
                R.mipmap.ic_main2_item1,
                R.mipmap.ic_main2_item2
            )
        }

    private val generatorItems: ArrayList<Int>
        get() {
            return arrayListOf(
                R.mipmap.ic_main3_item1,
                R.mipmap.ic_main3_item2,
                R.mipmap.ic_main3_item3,
                R.mipmap.ic_main3_item4,
                R.mipmap.ic_main3_item5,
                R.mipmap.ic_main3_item6
            )
        }

}
