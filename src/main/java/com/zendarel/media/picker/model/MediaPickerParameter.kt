package com.zendarel.media.picker.model

/**
 * What to pick: one image from the system's picker.
 */
class MediaPickerParameter
