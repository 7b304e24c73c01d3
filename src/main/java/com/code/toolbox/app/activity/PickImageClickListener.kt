/*
 * Starts the given media picker launcher with default MediaPickerParameter settings each time the
 * attached view is clicked.
 */
package com.code.toolbox.app.activity

import android.view.View
import androidx.activity.result.ActivityResultLauncher
import com.zendarel.media.picker.model.MediaPickerParameter

class PickImageClickListener(private val launcher: ActivityResultLauncher<MediaPickerParameter>) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        launcher.launch(
            MediaPickerParameter()
        )
    }
}
