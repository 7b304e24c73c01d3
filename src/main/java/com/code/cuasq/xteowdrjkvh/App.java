/*
 * Keeps the running Application in a static field once onCreate runs, and starts LitePal so
 * database calls elsewhere work. It also offers clipboard copying and the export folder's path.
 * getContext() returns null until onCreate has run, so the static helpers that use it
 * (preferences, assets, storage) must only run after the app has started.
 */
package com.code.cuasq.xteowdrjkvh;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.io.File;

import org.litepal.LitePal;

/**
 * The application: starts LitePal and gives the screens the clipboard and the export folder.
 */
public class App extends Application {
    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LitePal.initialize(this);
    }

    public static App getContext() {
        return instance;
    }

    public void copyText(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip's label is empty; only the text matters when pasting.
        clipboard.setPrimaryClip(ClipData.newPlainText("", text));
    }

    /**
     * The folder exported files go to: the app's folder on the external storage, made when
     * missing.
     */
    public String getStoragePath() {
        // getExternalFilesDir returns null when shared storage isn't available, and then the
        // internal files folder is used instead.
        File dir = getExternalFilesDir(null);
        if (dir == null) {
            dir = getFilesDir();
        }
        // The result of mkdirs() is ignored because it is false for a folder that already exists.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
