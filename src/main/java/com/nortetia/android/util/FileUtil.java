package com.nortetia.android.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

/**
 * Export files: paths under the external storage root, where the project's own code keeps its
 * databases and exports (or the app's internal files folder when no storage is mounted), and
 * opening or sharing them through the FileProvider
 * "<package>.fileprovider" (res/xml/fai_file_paths.xml).
 */
public class FileUtil {

    /** The storage root + relPath, e.g. getSd(ctx, "/1示例导出文件/道路测量pro/Q2X9导出/"). */
    public static String getSd(Context context, String relPath) {
        File root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory() : context.getFilesDir();
        return root.getAbsolutePath() + (relPath.startsWith("/") ? "" : "/") + relPath;
    }

    /** Deletes the file if present, creates its parent folders and a new empty file; true on success. */
    public static boolean del_createNewFile(String absPath) {
        File file = new File(absPath);
        if (file.exists() && !file.delete()) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /** Opens the file in another app (ACTION_VIEW). */
    public static void openFile(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri(context, file), mimeType(file));
        start(context, intent);
    }

    /** Shares the file (ACTION_SEND). */
    public static void sendFile(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType(file));
        intent.putExtra(Intent.EXTRA_STREAM, uri(context, file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(context, Intent.createChooser(intent, "发送"));
    }

    /** Shares text (ACTION_SEND, text/plain). */
    public static void sendText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        start(context, Intent.createChooser(intent, "发送"));
    }

    private static Uri uri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    private static String mimeType(File file) {
        String name = file.getName().toLowerCase();
        if (name.endsWith(".xls")) {
            return "application/vnd.ms-excel";
        } else if (name.endsWith(".kml")) {
            return "application/vnd.google-earth.kml+xml";
        } else if (name.endsWith(".txt")) {
            return "text/plain";
        }
        return "application/octet-stream";
    }

    private static void start(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可以打开此文件的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
