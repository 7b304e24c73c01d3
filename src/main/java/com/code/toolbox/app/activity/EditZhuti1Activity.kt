/*
 * Edits the list of options stored under the title "自定义". When the screen opens, the stored
 * ZhutiContent rows are shown one per line, and the matching ZhutiEntity is remembered. On save,
 * the text is split into lines and needs at least two. The remembered entity is then updated or a
 * new one is created, the old content rows are replaced, and NbwcActivity opens with that title.
 */
package com.code.toolbox.app.activity

import android.content.Context
import android.view.ViewGroup

import com.code.cuasq.xteowdrjkvh.ad.AdActivity
import com.code.cuasq.xteowdrjkvh.entity.ZhutiContent
import com.code.cuasq.xteowdrjkvh.entity.ZhutiEntity

import kotlinx.android.synthetic.main.activity_edit_zhuti1.*

import org.jetbrains.anko.startActivity
import org.litepal.LitePal
import org.litepal.extension.deleteAll
import org.litepal.extension.find

import qiqiersan.com.lishi.R

class EditZhuti1Activity : AdActivity() {
    /**
     * Set by loadCustomContent; when it is not null, saveCustomContent updates this entity instead
     * of inserting a new one.
     */
    private var entity: ZhutiEntity? = null
    companion object {
        fun start(context: Context) {
            context.startActivity<EditZhuti1Activity>()
        }
    }

    override fun init() {
        topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        topbar.setTitle("编辑主题")

        btnSave.setOnClickListener {
            saveCustomContent()
        }

        loadCustomContent()

        showBannerAd(bannerView, findViewById<ViewGroup>(R.id.bannerView2))
    }

    private fun loadCustomContent() {
        // 获取自定义标题的内容列表
        val contentList = LitePal.where("title = ?", "自定义").find<ZhutiContent>()
        entity = LitePal.where("title = ?", "自定义").find<ZhutiEntity>().firstOrNull()

        // 将内容列表显示在 EditText 中
        var content = ""
        // Each item is followed by a newline, so the text ends with one; the trim in
        // saveCustomContent removes it.
        for (item in contentList) {
            content += item.content + "\n"
        }
        etContent.setText(content)
    }

    override fun getLayoutId() = R.layout.activity_edit_zhuti1
    private fun saveCustomContent() {
        // 获取编辑框中输入的内容
        val content = etContent.text.toString()
        val newContent = content.trim()

        // 检查输入内容是否为空
        if (newContent.isEmpty()) {
            showErrorTip(topbar, "请输入内容选项")
            return
        }

        // 将内容拆分为多个内容项
        val items = newContent.split("\n")

        // 检查内容项数量是否少于2个
        if (items.size < 2) {
            showErrorTip(topbar, "内容选项不能少于2个")
            return
        }

        // 保存自定义标题
        val currentTime = System.currentTimeMillis()
        if (entity != null) {
            // The old rows are deleted after the update so the rows saved below replace them
            // rather than adding to them.
            entity?.sysId = currentTime
            entity?.title = "自定义"
            //更新
            entity?.update(entity?.id!!)
            //清空旧的内容
            LitePal.deleteAll<ZhutiContent>("title = ?", "自定义")
        } else {
            entity = ZhutiEntity()
            entity?.title = "自定义"
            entity?.sysId = currentTime
            entity?.save()
        }

        // 逐个保存内容项
        for (item in items) {
            // Only lines that are exactly empty are skipped; a line holding only spaces is saved
            // as an item.
            if (item.isEmpty()) {
                continue
            }
            val contentItem = ZhutiContent()
            contentItem.content = item
            contentItem.title = "自定义"
            contentItem.save()
        }

        // After the tip, the result screen opens with the same title and this editor finishes.
        showSuccessTip(topbar, "保存成功")
        //直接跳转到NbwcActivity
        startActivity<NbwcActivity>("title" to "自定义")
        finish()
    }
}
