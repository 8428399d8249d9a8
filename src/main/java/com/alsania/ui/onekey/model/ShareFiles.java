package com.alsania.ui.onekey.model;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.Utils;

import java.io.File;

/**
 * Local images handed to the share SDKs: a file shared out of the app goes as a content URI of
 * the app's file provider (authority "PACKAGE.fileprovider"), readable by the app it is given to.
 */
public class ShareFiles {

    public static File getFile(String localPath) {
        return new File(localPath);
    }

    /** The content URI of the file, or the path itself when the provider does not cover it. */
    public static String getUri(String localPath) {
        File file = getFile(localPath);
        Context context = Utils.getApp();
        try {
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            return uri.toString();
        } catch (IllegalArgumentException e) {
            return file.getAbsolutePath();
        }
    }
}
