/*
 * Exports spreadsheet points as KML in two stages. xzDialog stores the chosen datum in the static
 * from field and starts the file chooser. The host activity must forward its results to Result,
 * which hands the picked path and datum to KMLExcel. out then builds the styles, placemarks, one
 * line and two folders through KML and writes the file, reporting success or failure in a dialog.
 */
package com.nortetia.kml;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.android.util.FileUtil;
import com.nortetia.kml.excel.KMLExcel;
import com.qqm.afilechooser.FileChooserActivity;
import com.qqm.afilechooser.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 经纬度转KML: pick the datum of the spreadsheet, pick the .xls (first sheet: longitude,
 * latitude, name), and write the points and a line through them as a KML file.
 */
public class KmlOut {
    /**
     * Request code of the file chooser started by xzDialog.
     */
    public static final int REQUEST_CODE = 6390;
    /**
     * Datum of the chosen file: 0 WGS-84, 1 GCJ-02, 2 BD-09.
     */
    public static int from = 0;

    public static void xzDialog(final Activity activity) {
        String[] items = {"WGS-84(GPS原始经纬度)", "GCJ-02(中国坐标偏移标准，Google Map、高德、腾讯使用)",
                "BD-09(百度坐标偏移标准，Baidu Map使用)"};
        new AlertDialog.Builder(activity)
                .setTitle("选择Excel中经纬度的坐标系")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Kept static because the datum is needed only later, when Result runs in
                        // the host's onActivityResult.
                        from = which;
                        Intent intent = new Intent(activity, FileChooserActivity.class);
                        // Limits the chooser to .xls files; its result comes back with
                        // REQUEST_CODE.
                        intent.putExtra("format", ".xls");
                        intent.putExtra("split", "/");
                        activity.startActivityForResult(intent, REQUEST_CODE);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Takes every activity result of the host; only the chosen file of xzDialog is read.
     */
    public static void Result(Activity activity, int requestCode, int resultCode, Intent data) {
        // Results with other request codes, cancellations and empty intents are ignored, so the
        // host may forward all of its results here.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            String path = FileUtils.getFile(data.getData()).getAbsolutePath();
            // Passes the datum chosen earlier in xzDialog.
            KMLExcel.readExcelFile(activity, path, from);
        }
    }

    /**
     * Writes folder + "/KML_yyMMddHHmmss.kml" under the export root: one placemark per point and
     * the line name through all points. folder has no trailing "/".
     */
    public static void out(final Context context, List<KML.KMLPoint> points, String folder, String name) {
        List<String> styles = new ArrayList<>();
        KML.StyleBean sl = new KML.StyleBean();
        // These ids must stay distinct from the point style ids below. getLine receives sl.id and
        // getDiBiao receives pl.id, so each placemark references a StyleMap.
        sl.n_id = "kml_sn_1";
        sl.h_id = "kml_sh_1";
        sl.id = "kml_s_1";
        sl.n_Line_color = KML.yellow_color;
        // Normal line width 2, widened to 3 when highlighted.
        sl.n_Line_width = 2;
        sl.h_Line_color = KML.white_color;
        sl.h_Line_width = 3;
        styles.add(KML.getStyleLine(sl));

        KML.StyleBean pl = new KML.StyleBean();
        pl.n_id = "db_sn_1";
        pl.h_id = "db_sh_1";
        pl.id = "db_s_1";
        pl.n_Icon_color = KML.red_color;
        // Icon and label scales grow when highlighted, e.g. the icon goes from 0.5 to 0.7.
        pl.n_Icon_scale = 0.5;
        pl.h_Icon_color = KML.yellow_color;
        pl.h_Icon_scale = 0.7;
        pl.n_Label_color = KML.green_color;
        pl.n_Label_scale = 0.7;
        pl.h_Label_color = KML.yellow_color;
        pl.h_Label_scale = 0.9;
        styles.add(KML.getStyleDiBiao(pl));

        List<String> diBiao = new ArrayList<>();
        // One placemark per point, kept in list order.
        for (KML.KMLPoint p : points) {
            diBiao.add(KML.getDiBiao(pl.id, p));
        }
        List<String> lines = new ArrayList<>();
        // A single line runs through all the points in list order and is titled with name.
        lines.add(KML.getLine(sl.id, name, "", points));
        List<String> folders = new ArrayList<>();
        // The points folder and the line folder go into the document in this order.
        folders.add(KML.getFolder("点", diBiao));
        folders.add(KML.getFolder(name, lines));

        // The timestamp has second resolution, so two exports in the same second produce the same
        // name. The same text also becomes the document name inside the KML.
        String fileName = "KML_" + new SimpleDateFormat("yyMMddHHmmss").format(System.currentTimeMillis()) + ".kml";
        String sdPath = folder + "/" + fileName;
        // getSd turns the relative path into the file actually written. The success dialog shows
        // the relative sdPath.
        final String path = FileUtil.getSd(context, sdPath);
        // If the file can't be prepared, the user sees a dialog and nothing is written.
        if (!FileUtil.del_createNewFile(path)) {
            ContextUtils.showDialog(context, "创建文件失败,检查内存卡是否存在", null);
            return;
        }
        try {
            // The file is written as UTF-8 to match the XML header, and closed in finally even if
            // the write fails.
            FileOutputStream fos = new FileOutputStream(path);
            try {
                fos.write(KML.getKML(fileName, "示例软件官网", "http://www.sample-soft.example/", styles, folders).getBytes("UTF-8"));
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            // Any failure shows a dialog and returns before the success dialog.
            ContextUtils.showDialog(context, "导出失败", null);
            return;
        }
        // The two buttons open or send the written file; path is final so the listeners can use
        // it.
        ContextUtils.showTsDialog(context, "导出成功", "文件路径：" + sdPath, "谷歌地球展点", "发送",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FileUtil.openFile(context, new File(path));
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FileUtil.sendFile(context, new File(path));
                    }
                });
    }
}
