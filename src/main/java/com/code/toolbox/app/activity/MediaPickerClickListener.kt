/*
 * Launches the given media picker with a default MediaPickerParameter each time the view it is
 * attached to is clicked.
 */
package com.code.toolbox.app.activity

import android.view.View
import androidx.activity.result.ActivityResultLauncher
import com.zendarel.media.picker.model.MediaPickerParameter

internal class MediaPickerClickListener(private val launcher: ActivityResultLauncher<MediaPickerParameter>) : View.OnClickListener {

    override fun onClick(v: View) {
        launcher.launch(MediaPickerParameter())
    }

}
