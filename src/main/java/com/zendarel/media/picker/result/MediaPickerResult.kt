package com.zendarel.media.picker.result

/**
 * What the picker gave back: isPicker is false when nothing was picked.
 */
class MediaPickerResult(val isPicker: Boolean, val firstPath: String)
