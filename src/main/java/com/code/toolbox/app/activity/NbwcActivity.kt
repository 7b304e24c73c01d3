/*
 * Shows ZhutiContent records from the LitePal database as horizontally paged cards, one card per
 * swipe. init reads the "title" extra and loads either every record with that exact title or, for
 * "随机", ten consecutive records from a random offset into the contents list, which the TextAdapter
 * displays. The list stays hidden behind qib_tg and tv_tip until qib_tg is tapped. A scroll
 * listener compares the last visible position with contents.size and, when a swipe comes to rest
 * on the final card, offers a dialog that can close the activity.
 */
package com.code.toolbox.app.activity

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.code.cuasq.xteowdrjkvh.ad.AdActivity
import com.code.cuasq.xteowdrjkvh.adapter.TextAdapter
import com.code.cuasq.xteowdrjkvh.entity.ZhutiContent
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import kotlinx.android.synthetic.main.activity_nbwc1.*
import org.litepal.LitePal
import qiqiersan.com.lishi.R
import kotlin.random.Random

class NbwcActivity : AdActivity() {

    private val dialogStyle = R.style.QMUI_Dialog
    private var adapter = TextAdapter()
    /**
     * Readable from outside but written only here; loadThemes reassigns it and the scroll listener
     * reads its size to spot the last card, so it must stay the same list the adapter shows.
     */
    var contents = arrayListOf<ZhutiContent>()
        private set

    private fun loadThemes(title: String) {
        if (TextUtils.equals("随机", title)) {
            val count = LitePal.count(ZhutiContent::class.java)
            // Takes ten rows from a random start in [0, count - 10), e.g. with 50 rows the offset
            // falls in 0..39, so the window of ten never runs past row 49.
            contents = LitePal.limit(10)
                .offset(Random.nextInt(count - 10))
                .find(ZhutiContent::class.java) as ArrayList<ZhutiContent>
        } else {
            // Any other title, including the empty fallback from init, is matched exactly against
            // the title column.
            contents = LitePal.where("title = ?", title)
                .find(ZhutiContent::class.java) as ArrayList<ZhutiContent>
        }
        adapter.setList(contents)
    }

    override fun init() {
        val title = intent.getStringExtra("title") ?: ""

        // Runs before rv has its adapter; the list is pushed to the adapter again after it is
        // attached below.
        loadThemes(title)

        showBannerAd(bannerView, findViewById<ViewGroup>(R.id.bannerView2))
        // 右边 QMUIAlphaImageButton 响应
        topbar.addLeftImageButton(
                R.mipmap.back_white_icon,
                R.id.topbar_right_btn
        ).setOnClickListener(object  : View.OnClickListener{
            override fun onClick(view: View ) {
                finish()
            }

        })

        qib_tg.setOnClickListener(object  : View.OnClickListener{
            override fun onClick(view: View) {
                // Reveals the cards and hides the tip and its button for the rest of the
                // activity's life.
                qib_tg.visibility = View.GONE
                tv_tip.visibility = View.GONE
                rv.visibility = View.VISIBLE
            }

        })

        // 设置布局管理器
        val layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        rv.layoutManager = layoutManager

        // Snapping each fling to one card means that at rest the last visible position is the card
        // on screen.
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(rv)

        // 设置Adapter
        rv.adapter = adapter
        adapter.setList(contents)

        // 侦听器
        rv.addOnScrollListener(object: RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val lastItemPosition: Int = layoutManager.findLastVisibleItemPosition()
                // 滑动到最后一个的时候, once the swipe has come to rest
                if (newState == RecyclerView.SCROLL_STATE_IDLE && contents.size == lastItemPosition + 1) {
                    val builder = QMUIDialog.MessageDialogBuilder(mContext)
                    builder.setTitle("关闭")
                    builder.setMessage("已经是最后一个了？")
                    builder.setSkinManager(QMUISkinManager.defaultInstance(mContext))
                    builder.addAction("取消") { dialog, _ -> dialog.dismiss() }
                    builder.addAction(
                            0,
                            "关闭",
                            QMUIDialogAction.ACTION_PROP_NEGATIVE,
                            object  : QMUIDialogAction.ActionListener{
                                override fun onClick(dialog: QMUIDialog?, index: Int) {
                                    finish()
                                    dialog?.dismiss()
                                }
                            }
                    )
                    builder.create(dialogStyle).show()
                }
            }

        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_nbwc1
    }
}
