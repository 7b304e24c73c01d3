/*
 * Hosts a ScanFragment inside the flBatchScanCode container of its layout and adds no behaviour of
 * its own. start opens it without extras.
 */
package com.code.toolbox.app.activity

import android.content.Context
import com.code.cuasq.xteowdrjkvh.util.FragmentHelper
import com.code.cuasq.xteowdrjkvh.ad.AdActivity
import com.code.cuasq.xteowdrjkvh.fragment.ScanFragment
import org.jetbrains.anko.startActivity
import qiqiersan.com.lishi.R

class ScanBatchListActivity : AdActivity() {

    companion object Starter {
        fun start(context: Context) {
            context.startActivity<ScanBatchListActivity>()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_scan_batch_list
    }

    override fun init() {
        // The fragment is added on each init call, placing a new ScanFragment instance into the
        // container.
        FragmentHelper.add(supportFragmentManager, ScanFragment(), R.id.flBatchScanCode)
    }
}
