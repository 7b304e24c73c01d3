/*
 * Builds the exchange screen in init(): a vertical list bound to ExchangeAdapter, and a watcher on
 * the CNY box whose afterTextChanged writes the box's text into every row and redraws the list.
 */
package com.code.toolbox.app.activity

import android.text.Editable
import android.text.TextWatcher
import androidx.recyclerview.widget.LinearLayoutManager
import com.code.cuasq.xteowdrjkvh.ad.AdActivity
import com.code.cuasq.xteowdrjkvh.adapter.ExchangeAdapter
import com.code.cuasq.xteowdrjkvh.entity.UiModel
import kotlinx.android.synthetic.main.activity_exchange.*
import qiqiersan.com.lishi.R

/**
 * Currency exchange: the amount in CNY typed by the user goes into each of the four
 * UiModel.getui() rows, which ExchangeAdapter shows converted.
 */
class ExchangeActivity : AdActivity() {
    private val adapter = ExchangeAdapter()

    override fun getLayoutId() = R.layout.activity_exchange

    override fun init() {
        topBar.setTitle("汇率换算")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        adapter.setList(UiModel.getui())
        et_cny.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // The text is stored exactly as typed, with no parsing here, so empty or partial
                // input such as 1. reaches every row unchanged.
                adapter.data.forEach { it.jine = s.toString() }
                // Every row changed at once, so the whole list is rebound.
                adapter.notifyDataSetChanged()
            }
        })
    }
}
