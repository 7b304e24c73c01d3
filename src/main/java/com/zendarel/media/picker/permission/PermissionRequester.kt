/*
 * Requests a set of Android runtime permissions through XXPermissions, placing a rationale dialog
 * on screen while the system prompt runs and steering users who refused permanently to the app
 * settings page. requestPermissions shows the rationale only if some permission is still missing,
 * then routes the interceptor's denial hook and the result callback through one local flag, so the
 * settings dialog and the listener's onDenied run at most once per call. The singleton keeps only
 * a weak reference to the current rationale dialog, and dismissDialog closes it when a result
 * arrives or a settings-dialog button is tapped.
 */
package com.zendarel.media.picker.permission

import android.app.Activity
import android.content.Context
import android.widget.Toast
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.OnPermissionInterceptor
import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import java.lang.ref.WeakReference

/**
 * 权限请求器，对外提供权限检查，对内维护对话的生命周期
 */
object PermissionRequester {

    /**
     * Refers to the latest rationale dialog only, and may be empty once the dialog has been
     * collected.
     */
    private var dialogRef: WeakReference<PermissionDialog>? = null

    /**
     * 权限申请的结果回调
     */
    interface PermissionListener {
        /**
         * 授权成功
         */
        fun onGranted()

        /**
         * 授权失败，默认不关心被拒绝的事件
         */
        fun onDenied() {

        }
    }

    /**
     * 请求权限，如果没有授权，则会在上方浮现一个说明框，
     * @param activity 发起权限请求的 Activity
     * @param permissionObjective 需要对用户说明的 权限用途，如：扫描二维码、保存图片
     * @param permissions vararg String，所有权限
     * @param listener 授权的回调结果，如果成功会通过[PermissionListener.onGranted]通知，如果失败会通过[PermissionListener.onDenied]通知
     */
    fun requestPermissions(
        activity: Activity,
        permissionObjective: String,
        listener: PermissionListener?,
        vararg permissions: String
    ) {
        // Built once from every requested permission and reused by the rationale and the callback's
        // onDenied below.
        val permissionDesc = PermissionDescriptions.describe(activity, permissions.toList())
        // 如果尚未获得所有权限，先展示一个说明性对话
        if (!XXPermissions.isGranted(activity, permissions)) {
            // Shown before the request is made, so the explanation is already up when the system
            // prompt appears.
            showRationale(
                activity,
                "${permissionDesc}权限说明",
                permissionObjective
            )
        }

        // Captured by both anonymous objects below and created fresh on each call, so it never
        // carries over between requests.
        var deniedHandled = false
        XXPermissions.with(activity).permission(permissions)
            .interceptor(object : OnPermissionInterceptor {
                override fun deniedPermissionRequest(
                    activity: Activity,
                    allPermissions: MutableList<String>,
                    deniedPermissions: MutableList<String>,
                    doNotAskAgain: Boolean,
                    callback: OnPermissionCallback?
                ) {
                    // Only a "don't ask again" refusal opens the settings dialog. A plain denial
                    // just closes the rationale, so the permission can be asked for again later.
                    if (doNotAskAgain && !deniedHandled) {
                        // Names only the refused subset, unlike permissionDesc. For example,
                        // asking for camera and microphone with only the microphone refused
                        // describes just the microphone.
                        val deniedPermissionsDesc =
                            PermissionDescriptions.describe(activity, deniedPermissions)
                        handleDenied(activity, deniedPermissionsDesc, deniedPermissions)
                        deniedHandled = true
                        listener?.onDenied()
                    } else {
                        dismissDialog()
                    }
                }

            })
            .request(object : OnPermissionCallback {
                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    // Uses the same rule as the interceptor. If both paths see the same refusal,
                    // the flag keeps the user to one settings dialog and one onDenied.
                    if (!deniedHandled && doNotAskAgain) {
                        handleDenied(activity, permissionDesc, permissions)
                        deniedHandled = true
                        listener?.onDenied()
                    } else {
                        dismissDialog()
                    }
                }

                override fun onGranted(granted: MutableList<String>, allGranted: Boolean) {
                    // A partial grant is handled like a denial of the rest the first time it is
                    // seen.
                    if (allGranted) {
                        // The rationale is closed before the listener runs, so any UI the listener
                        // opens is not covered by it.
                        dismissDialog()
                        listener?.onGranted()
                    } else if (!deniedHandled) {
                        // Filters the outer vararg. For example, requesting [A, B] with granted
                        // [A] gives denied [B].
                        val denied = permissions.filterNot { it in granted }
                        handleDenied(activity, PermissionDescriptions.describe(activity, denied), denied)
                        deniedHandled = true
                        listener?.onDenied()
                    } else {
                        dismissDialog()
                    }
                }
            })
    }

    /**
     * 处理拒绝事件，其包含了以下内容：
     * 1.显示一个对话，告知用户前去设置页面
     * 2.启动应用设置
     * @param permissionName 权限的文字描述，如：相机、麦克风、存储空间等
     * @param permissions 需要前往设置页授予的权限
     */
    private fun handleDenied(
        activity: Activity,
        permissionName: String,
        permissions: List<String>
    ) {
        // The settings page opens only after the user picks the positive action.
        showDeniedDialog(activity, permissionName) {
            XXPermissions.startPermissionActivity(activity, permissions)
        }
    }

    /**
     * 创建一个对话，以便在其中添加说明性文字。
     */
    private fun showRationale(
        context: Context?,
        permissionName: String,
        permissionObjective: String
    ) {
        // A null context shows nothing and leaves dialogRef unchanged.
        context ?: return
        // Closing any earlier rationale first keeps a single one on screen before the reference is
        // replaced.
        dismissDialog()
        val dialog = PermissionDialog(context)
        dialog.setTitleText(permissionName)
        dialog.setContentText(permissionObjective)
        dialog.show()
        dialogRef = WeakReference(dialog)
    }

    private fun showDeniedDialog(
        context: Context,
        permissionName: String,
        onGrant: () -> Unit
    ) {
        Toast.makeText(
            context,
            "没有${permissionName}权限，请前往应用设置打开权限",
            Toast.LENGTH_SHORT
        ).show()

        // Not cancelable, so only its two actions close it, and each of them also closes the
        // rationale.
        QMUIDialog.MessageDialogBuilder(context)
            .setMessage("${permissionName}权限被拒绝，需要您手动去授权后功能才能正常使用")
            .setTitle("【${permissionName}】")
            .addAction(
                0,
                "取消授予",
                QMUIDialogAction.ACTION_PROP_NEGATIVE,
                CancelClickListener
            )
            .addAction(
                0,
                "前往授予",
                QMUIDialogAction.ACTION_PROP_POSITIVE,
                object : QMUIDialogAction.ActionListener {
                    override fun onClick(dialog: QMUIDialog, index: Int) {
                        // Closes the rationale and then this dialog before leaving for settings.
                        dismissDialog()
                        dialog.dismiss()
                        onGrant()
                    }
                }
            )
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .show()
    }

    /**
     * 取消授予按钮点击事件
     */
    private object CancelClickListener : QMUIDialogAction.ActionListener {
        /**
         * Does not notify the listener, because onDenied was already sent when this dialog was
         * opened.
         */
        override fun onClick(dialog: QMUIDialog, index: Int) {
            dismissDialog()
            dialog.dismiss()
        }
    }


    /**
     * 关闭当前显示的权限说明弹窗
     */
    private fun dismissDialog() {
        // Does nothing if no dialog was shown, the reference was cleared, or the dialog is already
        // closed.
        if (dialogRef?.get()?.isShowing == true) {
            dialogRef?.get()?.dismiss()
        }
    }
}
