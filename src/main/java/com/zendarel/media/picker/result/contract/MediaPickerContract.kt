/*
 * createIntent() starts a plain image pick and keeps the application context. parseResult() turns
 * the reply into a MediaPickerResult, with pathOf() choosing between the URI's own path and a
 * cached copy.
 */
package com.zendarel.media.picker.result.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract
import com.zendarel.media.picker.model.MediaPickerParameter
import com.zendarel.media.picker.result.MediaPickerResult
import java.io.File

/**
 * Asks the system for an image and hands back its file path; a picked content:// image is copied
 * into the app's cache first.
 */
class MediaPickerContract : ActivityResultContract<MediaPickerParameter, MediaPickerResult>() {
    /**
     * Set by createIntent(), so parseResult() on the same instance must come after it.
     */
    private lateinit var context: Context

    override fun createIntent(context: Context, input: MediaPickerParameter): Intent {
        this.context = context.applicationContext
        return Intent(Intent.ACTION_PICK).setType("image/*")
    }

    override fun parseResult(resultCode: Int, intent: Intent?): MediaPickerResult {
        val uri = intent?.data
        if (resultCode != Activity.RESULT_OK || uri == null) {
            return MediaPickerResult(false, "")
        }
        return MediaPickerResult(true, pathOf(uri))
    }

    private fun pathOf(uri: Uri): String {
        // A URI with no scheme or with the file scheme already names a file, so its path is used
        // directly.
        if (uri.scheme == null || uri.scheme == "file") {
            return uri.path!!
        }
        // The timestamp gives each pick its own cache file, and use() closes both streams even if
        // the copy fails.
        val file = File(context.cacheDir, "picked_${System.currentTimeMillis()}")
        context.contentResolver.openInputStream(uri)!!.use { input ->
            file.outputStream().use { input.copyTo(it) }
        }
        return file.absolutePath
    }
}
