/*
 * Gives Glide's custom view-target tag id the value of the app's own resource id, so Glide tags
 * views with an id the app defines.
 */
package com.bumptech.glide;

/**
 * Stand-in for Glide's generated R$id, which the build doesn't generate for this package (see
 * R$string beside it): the one id Glide's view targets tag their views with, the app's own.
 */
public final class R$id {
    public static final int glide_custom_view_target_tag = qiqiersan.com.lishi.R.id.glide_custom_view_target_tag;

    private R$id() {
    }
}
