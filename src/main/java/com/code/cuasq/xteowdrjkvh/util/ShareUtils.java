/*
 * Both share methods turn file paths into content URIs through FileProvider, using the authority
 * "<package>.fileprovider". start() then sets the image type, grants read access and opens a
 * chooser titled "分享" (share). The paths must lie in folders that the provider's configuration
 * exposes, or getUriForFile throws IllegalArgumentException.
 */
package com.code.cuasq.xteowdrjkvh.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Offers saved images to other apps through the system's share sheet; the files are handed out
 * through the app's FileProvider.
 */
public final class ShareUtils {

    private ShareUtils() {
    }

    public static void shareImage(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uriOf(context, path));
        start(context, intent);
    }

    public static void shareImages(Context context, List<String> paths) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            uris.add(uriOf(context, path));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        start(context, intent);
    }

    private static Uri uriOf(Context context, String path) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
    }

    private static void start(Context context, Intent intent) {
        intent.setType("image/*");
        // Without this grant, the receiving app can't open the content URIs.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, "分享");
        // A context that isn't an activity has no task to start into, so the chooser needs
        // NEW_TASK.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
