/*
 * Lists saved scan batches from the LitePal database, newest first, and lets the user create,
 * rename, delete or open them. Creating and opening wait for the ad. The tap stores a request code
 * (201 create, 202 open) and the batch id in fields and calls showAd. onAdClosed then acts on them
 * and resets the code. Renaming and deleting act at once through dialogs, which write to the
 * database and then patch the adapter list in place rather than reloading it.
 */
package com.code.cuasq.xteowdrjkvh.fragment

import android.app.Dialog
import android.content.ContentValues
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.code.toolbox.app.activity.ScanBatchActivity
import com.code.cuasq.xteowdrjkvh.ad.AdFragment
import com.code.cuasq.xteowdrjkvh.adapter.ScanBatchAdapter
import com.code.cuasq.xteowdrjkvh.entity.BatchModel
import com.code.cuasq.xteowdrjkvh.view.SlideRecyclerView
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import org.litepal.LitePal
import qiqiersan.com.lishi.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Batches are stored with LitePal and listed newest first; opening or creating a batch waits for
 * the ad and runs from onAdClosed.
 */
class ScanFragment : AdFragment() {
    /**
     * Stamps new batches with a year/month/day and 24-hour time string.
     */
    private val dateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA)
    private lateinit var batchAdapter: ScanBatchAdapter
    // Action to run once the fragment becomes visible again
    private var pendingRequest = -1
    /**
     * Id of the batch to open for request 202, captured at tap time so the batch tapped is the one
     * opened once the ad closes.
     */
    private var batchId = 0L

    override fun init() {
        requireView().findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("批量扫描")
        requireView().findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setOnClickListener {
            // Back finishes the activity held in mContext.
            mContext.finish()
        }
        requireView().findViewById<QMUITopBarLayout>(R.id.topBar).addRightImageButton(
            R.mipmap.ic_scan_add,
            R.id.top_bar_right_image
        ).setOnClickListener {
            pendingRequest = 201
            runAfterAd()
        }
        batchAdapter = ScanBatchAdapter()
        batchAdapter.setEmptyView(createEmptyView())
        // Only these three child views report clicks; the when below tells them apart by view id:
        // the row body opens, the first button renames, the second deletes.
        batchAdapter.addChildClickViewIds(R.id.cl_item, R.id.qib_item1, R.id.qib_item2)
        batchAdapter.setOnItemChildClickListener { adapter, view, position ->
            val model = batchAdapter.getItem(position)
            when (view.id) {
                R.id.cl_item -> {
                    pendingRequest = 202
                    batchId = model.id
                    runAfterAd()
                }
                R.id.qib_item1 -> {
                    openBatchDialog(model)
                }
                R.id.qib_item2 -> {
                    QMUIDialog
                        .MessageDialogBuilder(context)
                        .run {
                            setMessage("确定删除${model.title}？")
                            addAction(
                                "取消",
                                DismissDialogListener
                            )
                            addAction(
                                "确定",
                                QMUIDialogAction.ActionListener { dialog, index ->
                                    dialog.dismiss()
                                    // Deletes the database row by id first, then removes the same
                                    // object from the adapter so the list matches without a
                                    // reload.
                                    LitePal.delete(BatchModel::class.java, model.id)
                                    batchAdapter.remove(model)
                                })
                        }
                        .show()
                }
            }
        }
        // Vertical list with change animations switched off, so a renamed row replaced via setData
        // redraws without a cross-fade.
        requireView().findViewById<SlideRecyclerView>(R.id.recycler_sacn_batch).run {
            layoutManager = LinearLayoutManager(this@ScanFragment.context)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = batchAdapter
        }
        // Descending id puts the newest batch on top, matching addData(0, ...) for newly created
        // ones.
        batchAdapter.setList(LitePal.order("id desc").find(BatchModel::class.java))
    }

    private fun openBatchDialog(batchModel: BatchModel?) {
        val dialog = Dialog(mContext, R.style.CustomDialog)
        dialog.setContentView(R.layout.dialog_create_file)
        // A non-null model puts the dialog in rename mode, prefilled with the current title; null
        // means create.
        if (batchModel != null) {
            dialog.findViewById<TextView>(R.id.tv_title).text = "修改文件名"
            dialog.findViewById<EditText>(R.id.et_content).setText(batchModel.title)
        }
        dialog.findViewById<QMUIAlphaTextView>(R.id.qtv_cancle).setOnClickListener(DismissClickListener(dialog))
        dialog.findViewById<QMUIAlphaTextView>(R.id.qtv_sure).setOnClickListener {
            // Titles are trimmed before the checks, so "  A " is saved and compared as "A"; an
            // empty result shows a toast and keeps the dialog open.
            val title = dialog.findViewById<EditText>(R.id.et_content).text.toString().trim()
            if (title.isEmpty()) {
                Toast.makeText(requireActivity(), "请输入文件名！", Toast.LENGTH_SHORT).show()
            } else if (batchModel == null) {
                //创建
                val findByName = LitePal.where("title=?", title).find(BatchModel::class.java)
                // Titles must be unique: creation is refused if any batch already has this title,
                // and the dialog stays open.
                if (findByName == null || findByName.isEmpty()) {
                    dialog.dismiss()
                    val model = BatchModel()
                    model.title = title
                    model.time = dateFormat.format(Calendar.getInstance().time)
                    // save assigns model.id, which the new top row and the ScanBatchActivity start
                    // both rely on.
                    model.save()
                    batchAdapter.addData(0, model)
                    ScanBatchActivity.Starter.start(context, model.id)
                } else {
                    Toast.makeText(requireActivity(), "文件已存在！", Toast.LENGTH_SHORT).show()
                }
            } else if (title == batchModel.title) {
                // An unchanged title needs no database write, so the dialog just closes.
                dialog.dismiss()
            } else {
                // Excludes the batch itself, so only another batch with the new title blocks the
                // rename.
                val findByName = LitePal.where("title=? and id!=?", title, batchModel.id.toString())
                    .find(BatchModel::class.java)
                if (findByName == null || findByName.isEmpty()) {
                    dialog.dismiss()
                    //重命名
                    val values = ContentValues().apply {
                        put("title", title);
                    }
                    // Writes only the title column; the in-memory model is then updated and its
                    // row replaced at its current position.
                    LitePal.update(BatchModel::class.java, values, batchModel.id)
                    batchModel.title = title
                    batchAdapter.setData(batchAdapter.getItemPosition(batchModel), batchModel)
                } else {
                    Toast.makeText(requireActivity(), "文件已存在！", Toast.LENGTH_SHORT).show()
                }
            }
        }
        dialog.show()
    }

    private fun createEmptyView(): View {
        // Full-size centered icon that the adapter shows when the batch list is empty.
        val imageView = ImageView(mContext)
        imageView.setImageResource(R.mipmap.icon_empty_tool)
        imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return imageView
    }

    override fun onAdClosed() {
        super.onAdClosed()
        requireView().findViewById<QMUITopBarLayout>(R.id.topBar).post {
            // Code -1 means no tap is waiting, so nothing runs.
            if (pendingRequest == -1) return@post
            if (pendingRequest == 201) {
                openBatchDialog(null)
            } else if (pendingRequest == 202) {
                ScanBatchActivity.Starter.start(context, batchId)
            }
            // Cleared after acting, so the next ad close does not repeat the create dialog or
            // reopen the batch.
            pendingRequest = -1
        }
    }

    private fun runAfterAd() {
        showAd()
    }

    override fun getLayoutId(): Int = R.layout.fragment_scan

}
