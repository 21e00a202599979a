package com.qqm.afilechooser.utils;

import android.net.Uri;

import java.io.File;

/**
 * Stand-in for aFileChooser's FileUtils: the File behind a file:// Uri such as
 * FileChooserActivity returns.
 */
public class FileUtils {

    public static File getFile(Uri uri) {
        return uri == null ? null : new File(uri.getPath());
    }
}
