/*
 * Lists the batch records stored through LitePal, newest first, and lets the user create, rename,
 * delete or open one. Creating or opening a batch first shows an ad. The click stores the wanted
 * step in pendingAction, and selectedId when opening, then calls showAd; onAdClosed later carries
 * the step out and resets pendingAction to -1. Rename and delete act at once, without an ad, and
 * change both the database and the adapter, so the list stays in step without a reload. The list
 * is also reloaded from the database in init and on every onResume.
 */
package com.code.cuasq.xteowdrjkvh.fragment

import android.app.Dialog
import android.content.ContentValues
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.code.toolbox.app.activity.ScanBatchActivity
import com.code.cuasq.xteowdrjkvh.ad.AdFragment
import com.code.cuasq.xteowdrjkvh.adapter.ScanBatchAdapter
import com.code.cuasq.xteowdrjkvh.entity.BatchModel
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import org.litepal.LitePal
import qiqiersan.com.lishi.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class Tab3Fragment : AdFragment() {

    private lateinit var adapter: ScanBatchAdapter
    /**
     * Holds the id of the tapped row. onAdClosed reads it only when pendingAction is 202.
     */
    private var selectedId: Long = 0
    // Action to run once the ad closes: 0 = create batch, 202 = open selected batch, -1 = none
    private var pendingAction = -1
    /**
     * Formats the creation time saved on new batches: four-digit year, month and day, then the
     * time on a 24-hour clock.
     */
    private val dateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA)

    override fun getLayoutId(): Int {
        return R.layout.fragment_tab3
    }

    override fun init() {

        // The start button does not open the create dialog itself. It waits until the ad closes,
        // and onAdClosed then calls showBatchDialog(null).
        requireView().findViewById<QMUIAlphaImageButton>(R.id.qib_start).setOnClickListener {
            pendingAction = 0
            showAd()
        }
        adapter = ScanBatchAdapter().apply {
            // Only these three child views fire the listener below. The row opens the batch, the
            // first button renames it and the second deletes it.
            addChildClickViewIds(R.id.cl_item, R.id.qib_item1, R.id.qib_item2)
            setOnItemChildClickListener { _, view, position ->
                val model = getItem(position)
                when (view.id) {
                    R.id.cl_item -> {
                        pendingAction = 202
                        selectedId = model.id
                        showAd()
                    }
                    R.id.qib_item1 -> {
                        showBatchDialog(model)
                    }
                    R.id.qib_item2 -> {
                        QMUIDialog.MessageDialogBuilder(this@Tab3Fragment.context).apply {
                            setMessage("确定删除${model.title}？")
                            addAction("取消", DismissDialogListener)
                            // Confirming deletes the record by id and then removes the same object
                            // from the adapter, so the row disappears without a reload.
                            addAction("确定", QMUIDialogAction.ActionListener { dialog, index ->
                                dialog.dismiss()
                                LitePal.delete(BatchModel::class.java, model.id)
                                adapter.remove(model)
                            })
                            show()
                        }
                    }
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_sacn_batch).layoutManager = LinearLayoutManager(context)
        (requireView().findViewById<RecyclerView>(R.id.recycler_sacn_batch).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        requireView().findViewById<RecyclerView>(R.id.recycler_sacn_batch).adapter = adapter
        // This view shows whenever the list is empty, for example after the last batch is deleted.
        adapter.setEmptyView(R.layout.empty_view)
        loadBatches()
    }

    override fun onResume() {
        super.onResume()

        loadBatches()
    }

    private fun loadBatches() {
        // Replaces the whole list with every stored batch, highest id first. New batches are
        // inserted at position 0, which matches this order.
        adapter.setList(LitePal.order("id desc").find(BatchModel::class.java))
    }

    override fun onAdClosed() {
        super.onAdClosed()
        // The pending step runs later on the view's message queue. pendingAction is then cleared,
        // so a later ad close with no new click does nothing.
        requireView().findViewById<FrameLayout>(R.id.fl_feed).post {
            when (pendingAction) {
                0 -> showBatchDialog(null)
                // Any other value, including -1, matches neither branch, and only the reset below
                // runs.
                202 -> ScanBatchActivity.Starter.start(context, selectedId)
            }
            pendingAction = -1
        }
    }

    // Creates a new batch when model is null, otherwise renames the given one
    private fun showBatchDialog(model: BatchModel?) {
        Dialog(mContext, R.style.CustomDialog).apply {
            setContentView(R.layout.dialog_create_file)
            // In create mode the layout's default heading and empty field are kept. Renaming fills
            // the field with the current title.
            if(model != null) {
                findViewById<TextView>(R.id.tv_title).text = "修改文件名"
                findViewById<EditText>(R.id.et_content).setText(model.title)
            }
            findViewById<QMUIAlphaTextView>(R.id.qtv_cancle).setOnClickListener(DismissClickListener(this))
            findViewById<QMUIAlphaTextView>(R.id.qtv_sure).setOnClickListener {
                val newTitle = findViewById<EditText>(R.id.et_content).text.toString().trim()
                // Input made only of spaces trims to empty and is rejected with a toast. The
                // dialog stays open.
                if (newTitle.isEmpty()) Toast.makeText(
                    requireActivity(),
                    "请输入文件名！",
                    Toast.LENGTH_SHORT
                ).show()
                else {
                    if(model == null) {
                        // Titles must be unique, so creation is refused if any stored batch
                        // already has exactly this title.
                        val titleList = LitePal.where("title=?", newTitle).find(BatchModel::class.java)
                        if (titleList.isNullOrEmpty()) {
                            dismiss()

                            BatchModel().apply {
                                title = newTitle
                                time = dateFormat.format(Calendar.getInstance().time)
                                // save() fills in the generated id, which the insert at position 0
                                // and the activity launch both use.
                                save()
                                adapter.addData(0, this)
                                ScanBatchActivity.Starter.start(this@Tab3Fragment.context, id)
                            }
                        } else {
                            Toast.makeText(requireActivity(), "文件已存在！", Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        // If the title is unchanged, the dialog closes without touching the
                        // database.
                        if(newTitle == model.title) {
                            dismiss()
                        } else {
                            // The id filter leaves out the batch being renamed, so only other
                            // batches with the same title block the rename.
                            val titleList = LitePal.where("title=? and id!=?", newTitle, model.id.toString()).find(BatchModel::class.java)

                            if (titleList.isNullOrEmpty()) {
                                dismiss()

                                val values = ContentValues().apply {
                                    put("title", newTitle)
                                }
                                // Only the title column is written. The in-memory model is then
                                // updated and its row refreshed at its current adapter position.
                                LitePal.update(BatchModel::class.java, values, model.id)

                                model.title = newTitle
                                adapter.setData(adapter.getItemPosition(model), model)
                            } else {
                                Toast.makeText(requireActivity(), "文件已存在！", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }
            }
            show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
