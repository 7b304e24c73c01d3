/*
 * Each click builds a default MediaPickerParameter and launches the picker through the injected
 * launcher, so the picked result goes to whatever callback was registered with that launcher.
 */
package com.code.toolbox.app.activity

import android.view.View
import androidx.activity.result.ActivityResultLauncher
import com.zendarel.media.picker.model.MediaPickerParameter

class AlbumClickListener(
    private val albumLauncher: ActivityResultLauncher<MediaPickerParameter>
): View.OnClickListener {
    override fun onClick(v: View?) {
        val parameter = MediaPickerParameter()
        albumLauncher.launch(parameter)
    }
}
