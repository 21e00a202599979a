/*
 * Writes traverse adjustment results and generic tables to .xls files with jxl, copies a bundled
 * input template to external storage, and imports input data from an .xls into a DxpclsBean stored
 * as JSON in the database. Workbook exports share one path: format() rebuilds the shared static
 * cell formats, the export directory and file are created, one add* method fills a sheet, and the
 * workbook is written, closed and offered for opening or sending. initExcelALL picks the sheet
 * builder from the bean's type code, which readExcelFile derives from the counts of imported
 * points, angles and distances.
 */
package com.nortetia.daoluceliang.dxpc.beans;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.android.util.FileUtil;
import com.nortetia.common.bean.TableDataBean;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.beans.DlcllsBean;
import com.nortetia.daoluceliang.db.DlclDB;
import com.nortetia.java.bean.Angle;
import com.nortetia.java.bean.Point;
import com.nortetia.java.util.FaiMath;
import com.google.gson.Gson;
import com.qqm.util.DoubleUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.List;

import jxl.Cell;
import jxl.CellType;
import jxl.NumberCell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

/**
 * All members are static; the cell formats below are shared across calls, and each format() call
 * replaces them with new objects.
 */
public class DxpcExcel
{

    /**
     * Relative export directory; the leading slash joins it to the storage root from getDB_PATH()
     * and the trailing slash lets a file name be appended directly, as in getDB_PATH() +
     * filemainString + title.
     */
    public static String filemainString = "/1示例导出文件/道路测量pro/导线平差导出/";
    /**
     * File name given to the template copy that initExcelMoban writes into the export directory.
     */
    public static String mobanName      = "导线平差导入输入数据模板_150919.xls";

    /**
     * The font and format pairs start out null and are only filled by format(); the add* methods
     * pass the formats straight into Label, so format() must run before any of them, as
     * initExcelTableDataBean and initExcelALL arrange.
     */
    public static WritableFont         arial12font    = null;
    public static WritableCellFormat   arial12format  = null;
    public static WritableFont         arial12font_2    = null;
    public static WritableCellFormat   arial12format_2  = null;
    public static WritableFont         arial12font_3    = null;
    public static WritableCellFormat   arial12format_3  = null;
    public static WritableFont         arial12font_4    = null;
    public static WritableCellFormat   arial12format_4  = null;
    public static WritableFont         arial12font_5    = null;
    public static WritableCellFormat   arial12format_5  = null;
    public static final String        UTF8_ENCODING = "UTF-8";
    public static final String        GBK_ENCODING  = "GBK";
    public static int                 row            = 2;
    public static int                 index          = 1;


    /**
     * Returns the absolute external storage root when it is mounted, otherwise an empty string;
     * every export path in this class is built by appending to this value.
     */
    public static String getDB_PATH() {
        File sdDir = null;
        // Only the MEDIA_MOUNTED state counts, so storage mounted read-only is treated the same as
        // absent.
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();// 获取根目录
            return sdDir.getAbsolutePath();
        }
        return "";
    }

    /**
     * Copies the bundled raw template into the export directory under mobanName, replacing any
     * earlier copy, then shows a dialog whose buttons open or send the copied file. Failures are
     * reported through dialogs rather than thrown.
     */
    public static void initExcelMoban(final Context context) {

        // filename stays relative so the success dialog shows the path under the storage root;
        // filepath is the absolute path used for I/O and is final so the button listeners can
        // capture it.
        String filename = filemainString + mobanName;
        final String filepath = getDB_PATH() + filename;

        // The progress dialog is shown on the calling thread, which then performs the copy itself,
        // so the dialog is dismissed before any result dialog appears.
        final ProgressDialog dlg = ProgressDialog.show(context, "提示",
                "请稍后，导出中。。。");

        // The directory is created only when missing; a failing mkdirs ends the export before any
        // stream is opened.
        File outFilemain = new File(getDB_PATH() + filemainString);
        if (!outFilemain.exists()) {
            if (!outFilemain.mkdirs()) {// 创建文件夹
                dlg.dismiss();
                ContextUtils.showDialog(context, "创建文件夹失败,检查内存卡是否存在", null);
                return;
            }
        }

        OutputStream os = null;
        InputStream is = null;
        try {
            is = context.getResources().openRawResource(
                    R.raw.dxpc_150919);

            // FileOutputStream truncates an existing file at this path, so a repeated export
            // overwrites the earlier copy instead of appending to it.
            os = new FileOutputStream(filepath);

            // Copies at most 1024 bytes per read; read returns -1 at the end of the stream, which
            // ends the loop, and each chunk is written with its actual length, so a short final
            // read of, say, 904 bytes writes only those 904 bytes.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
            os.flush();
            // Both streams are closed here on success; the finally block closes them again, which
            // covers paths where an exception skipped these lines, and a second close of an
            // already closed stream has no effect.
            os.close();
            is.close();
        } catch (FileNotFoundException e) {
            Log.e("Database", "File not found");
            e.printStackTrace();
            dlg.dismiss();
            ContextUtils.showDialog(context, "模板不存在", null);
            return;
        } catch (IOException e) {
            Log.e("Database", "IO exception");
            e.printStackTrace();
            dlg.dismiss();
            ContextUtils.showDialog(context, "导出错误", null);
            return;
        } finally {
            // finally also runs after the return statements in the catch blocks, so streams opened
            // before a failure are still closed.
            closeQuietly(os);
            closeQuietly(is);
        }

        // Only reached when the copy finished without an exception.
        dlg.dismiss();

        // Both buttons act on the same absolute path: the first opens the file through
        // FileUtil.openFile, the second hands it to FileUtil.sendFile.
        ContextUtils.showTsDialog(context, "导出成功", "文件路径：" + filename,
                "打开",
                "发送",
                new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v) {
                        FileUtil.openFile(context, new File(filepath));

                    }
                },
                new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v) {
                        FileUtil.sendFile(context, new File(filepath));
                    }
                });
    }

    /**
     * Exports one TableDataBean as a single-sheet workbook: title is the file name, extension
     * included, under the export directory, fileTitle the sheet name, and str_title with arial are
     * parallel arrays of heading lines and their formats. An existing file with that name is
     * deleted first.
     */
    public static void initExcelTableDataBean(final Context context, TableDataBean bean, String title, String fileTitle, String[] str_title, WritableCellFormat[] arial) {
        // Runs first because addTableDataBean uses arial12format_2 and arial12format_3; the
        // caller's arial array was built before this call, so it holds whatever format objects
        // existed at that time, not the ones created here.
        format();
        String filename = filemainString + title;
        final String filepath = getDB_PATH() + filename;

        final ProgressDialog dlg = ProgressDialog.show(context, "提示",
                "请稍后，导出中。。。");

        File outFilemain = new File(getDB_PATH() + filemainString);
        if (!outFilemain.exists()) {
            if (!outFilemain.mkdirs()) {// 创建文件夹
                dlg.dismiss();
                ContextUtils.showDialog(context, "创建文件失败,检查内存卡是否存在", null);
                return;
            }
        }
        WritableWorkbook wwb = null;
        File file = new File(filepath);
        // 创建文件
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            dlg.dismiss();
            ContextUtils.showDialog(context, "创建文件失败,检查内存卡是否存在", null);
            return;
        }

        try {
            // createWorkbook only sets up the writable workbook over the file; sheet contents
            // reach the disk when write() runs.
            wwb = Workbook.createWorkbook(file);
        } catch (Exception e) {
            e.printStackTrace();
            dlg.dismiss();
            ContextUtils.showDialog(context, "导出失败", null);
            return;
        }

        try {
            // addTableDataBean catches its own exceptions, so a failure while adding cells does
            // not reach the catch below; that catch mainly sees failures from write().
            addTableDataBean(context, wwb, bean, 0, fileTitle, str_title, arial);
            // write() serializes every sheet added so far and has to come before close().
            wwb.write();
        } catch (Exception e) {
            e.printStackTrace();
            dlg.dismiss();
            ContextUtils.showDialog(context, "导出失败", null);
            return;
        } finally {
            // Closing in finally releases the file even when filling or writing failed; a close
            // failure shows an error and returns, so the success dialog below is reached only when
            // write and close both succeeded.
            if (wwb != null) {
                try {
                    wwb.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    dlg.dismiss();
                    ContextUtils.showDialog(context, "导出失败", null);
                    return;
                }
            }
        }

        dlg.dismiss();

        // Offers the same open and send choices as initExcelMoban, pointing at the new workbook.
        ContextUtils.showTsDialog(context, "导出成功", "文件路径：" + filename,
                "打开",
                "发送",
                new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v) {
                        FileUtil.openFile(context, new File(filepath));

                    }
                },
                new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v) {
                        FileUtil.sendFile(context, new File(filepath));
                    }
                });
    }

    /**
     * Fills a new sheet at position index: one merged row per heading line in str_title, then the
     * column header row from bean.getStr_title(), then one row per entry of bean.getStr_data(),
     * then two merged footer rows. Example: two heading lines, three columns and four data rows
     * give headings on rows 0-1, the header on row 2, data on rows 3-6 and footers on rows 7-8.
     */
    public static void addTableDataBean(final Context context, WritableWorkbook wwb, TableDataBean bean, int index, String fileTitle, String[] str_title, WritableCellFormat[] arial) {
        try {
            WritableSheet ws = wwb.createSheet(fileTitle, index);
            // ii is the next row to write and is advanced by every block below, so the blocks have
            // to stay in this order.
            int ii = 0;
            for (int i = 0; i < str_title.length; i++) {
                // Each heading is merged across as many columns as the header row has, columns 0
                // to 2 for three headers; the width follows bean.getStr_title() and not the data
                // rows.
                ws.mergeCells(0, ii, bean.getStr_title().length + 0 - 1, ii);
                // arial[i] formats str_title[i], so arial needs at least as many entries as
                // str_title; a shorter array throws inside the try and the sheet stays partly
                // filled.
                ws.addCell(new Label(0, ii, str_title[i], arial[i]));
                ii++;
            }

            for (int i = 0; i < bean.getStr_title().length; i++) {
                // The first column gets width 15 and the others 25, in jxl's character-based width
                // units.
                if (i == 0) {
                    ws.setColumnView(i, 15);
                } else {
                    ws.setColumnView(i, 25);
                }
                // The header row uses ii without advancing it; the data loop below advances before
                // writing, so the first data row lands just under the header.
                ws.addCell(new Label(0 + i, ii, bean.getStr_title()[i], arial12format_2));
            }

            for (int i = 0; i < bean.getStr_data().size(); i++) {
                ii++;
                // A data row may have any length; cells beyond the header's column count are still
                // written but get no width set and sit outside the merged heading and footer
                // ranges.
                for (int j = 0; j < bean.getStr_data().get(i).length; j++) {
                    ws.addCell(new Label(0 + j, ii, bean.getStr_data().get(i)[j], arial12format_2));
                }
            }
            // Two footer rows follow the last data row, merged across the same header width and
            // written with arial12format_3.
            ii++;
            ws.mergeCells(0, ii, bean.getStr_title().length + 0 - 1, ii);
            ws.addCell(new Label(0, ii, "示例工程技术有限公司,http://www.company.example/", arial12format_3));
            ii++;
            ws.mergeCells(0, ii, bean.getStr_title().length + 0 - 1, ii);
            ws.addCell(new Label(0, ii, "技术支持：示例教授(support@mail.example)", arial12format_3));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 成果文件
     */
    public static void initExcelALL(final Context context, DxpclsBean dxpclsBean, DlcllsBean dlclllsBean, String time) {
        // The file name is the fixed prefix, the caller's time text, an underscore, today's date
        // as yyMMdd and .xls; two exports on the same day with the same time text share a name,
        // and the later one replaces the earlier file.
        String fileTitle = "导线平差成果文件_" + time+"_";
        // DateFormat.format accepts the Long from currentTimeMillis as a millisecond timestamp, so
        // no Date object is needed.
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd");
        fileTitle += sdf.format(System.currentTimeMillis());
        fileTitle += ".xls";
        // Builds the static formats that every add* method below reads.
        format();
        String filename = filemainString + fileTitle;
        final String filepath = getDB_PATH() + filename;

        final ProgressDialog dlg = ProgressDialog.show(context, "提示",
                "请稍后，导出中。。。");

        File outFilemain = new File(getDB_PATH() + filemainString);
        if (!outFilemain.exists()) {
            if (!outFilemain.mkdirs()) {// 创建文件夹
                dlg.dismiss();
                ContextUtils.showDialog(context, "创建文件失败,检查内存卡是否存在", null);
                return;
            }
        }
        WritableWorkbook wwb = null;
        File file = new File(filepath);
        // 创建文件
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            dlg.dismiss();
            ContextUtils.showDialog(context, "创建文件失败,检查内存卡是否存在", null);
            return;
        }

        try {
            wwb = Workbook.createWorkbook(file);
        } catch (Exception e) {
            e.printStackTrace();
            dlg.dismiss();
            ContextUtils.showDialog(context, "导出失败", null);
            return;
        }

        try {
            // Type codes match those readExcelFile assigns, and the sheet names show their
            // meaning: 0 closed, 1 connecting, 2 one-side no-orientation, 3 two-side
            // no-orientation, 4 open traverse. For any other code no add method runs before
            // write().
            if (dxpclsBean.type == 0) {
                addClosed(context, wwb, dxpclsBean, dlclllsBean, 0);
            } else if (dxpclsBean.type == 1) {
                addConnect(context, wwb, dxpclsBean, dlclllsBean, 0);
            } else if (dxpclsBean.type == 2) {
                addOne(context, wwb, dxpclsBean, dlclllsBean, 0);
            } else if (dxpclsBean.type == 3) {
                addDouble(context, wwb, dxpclsBean, dlclllsBean, 0);
            } else if (dxpclsBean.type == 4) {
                addOpen(context, wwb, dxpclsBean, dlclllsBean, 0);
            }
            wwb.write();
        } catch (Exception e) {
            e.printStackTrace();
            dlg.dismiss();
            ContextUtils.showDialog(context, "导出失败", null);
            return;
        } finally {
            if (wwb != null) {
                try {
                    wwb.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    dlg.dismiss();
                    ContextUtils.showDialog(context, "导出失败", null);
                    return;
                }
            }
        }

        dlg.dismiss();

        ContextUtils.showTsDialog(context, "导出成功", "文件路径：" + filename,
                "打开",
                "发送",
                new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v) {
                        FileUtil.openFile(context, new File(filepath));

                    }
                },
                new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v) {
                        FileUtil.sendFile(context, new File(filepath));
                    }
                });
    }

    /**
     * Builds the closed-traverse sheet on 14 columns: rows 0-8 carry project and calculator
     * details, rows 9-10 a two-row column header, rows from 11 on the stations, and after them a
     * summary label and value row and two footer rows. Values copied from the input lists use the
     * grey arial12format_5, computed values arial12format_2.
     */
    public static void addClosed(final Context context, WritableWorkbook wwb, DxpclsBean dxpclsBean, DlcllsBean dlclllsBean, int index) {
        try {
            WritableSheet ws = wwb.createSheet("闭合导线", index);

            // Widths are set for all 14 columns in jxl's character units; the adjusted x and y
            // columns 12 and 13 get 20.
            ws.setColumnView(0, 10);
            ws.setColumnView(1, 20);
            ws.setColumnView(2, 15);
            ws.setColumnView(3, 20);
            ws.setColumnView(4, 20);
            ws.setColumnView(5, 15);
            ws.setColumnView(6, 15);
            ws.setColumnView(7, 15);
            ws.setColumnView(8, 20);
            ws.setColumnView(9, 20);
            ws.setColumnView(10, 15);
            ws.setColumnView(11, 15);
            ws.setColumnView(12, 20);
            ws.setColumnView(13, 20);

            // Each information line is merged across columns 0 to 13 so it spans the whole table
            // width.
            ws.mergeCells(0, 0, 13, 0);
            ws.addCell(new Label(0, 0, "闭合导线近似平差计算成果", arial12format_2));
            ws.mergeCells(0, 1, 13, 1);
            ws.addCell(new Label(0, 1, "项目全称：" + dlclllsBean.xmqc, arial12format_3));
            ws.mergeCells(0, 2, 13, 2);
            ws.addCell(new Label(0, 2, "设计单位：" + dlclllsBean.sjdw, arial12format_3));
            ws.mergeCells(0, 3, 13, 3);
            ws.addCell(new Label(0, 3, "施工单位：" + dlclllsBean.sgdw, arial12format_3));
            ws.mergeCells(0, 4, 13, 4);
            ws.addCell(new Label(0, 4, "平面坐标系：" + dlclllsBean.pmzbx, arial12format_3));
            ws.mergeCells(0, 5, 13, 5);
            // zyzwxjd is a string, turned into a number by FaiMath.getDouble and rendered with
            // Angle.toStringdfm, then suffixed with E.
            ws.addCell(new Label(0, 5, "中央子午线经度：" + new Angle(FaiMath.getDouble(dlclllsBean.zyzwxjd)).toStringdfm() + "E", arial12format_3));
            ws.mergeCells(0, 6, 13, 6);
            // Removing every m before appending one leaves a single unit: 35.5m and 35.5 both
            // print as 35.5m. replaceAll takes a regex, and the plain letter m matches only
            // itself.
            ws.addCell(new Label(0, 6, "投影面高程：" + dlclllsBean.tymgc.replaceAll("m", "") + "m", arial12format_3));
            ws.mergeCells(0, 7, 13, 7);
            ws.addCell(new Label(0, 7, "高程系：" + dlclllsBean.gcx, arial12format_3));
            ws.mergeCells(0, 8, 13, 8);
            ws.addCell(new Label(0, 8, "计算人：" + dxpclsBean.jsr + "，计算时间：" + dxpclsBean.date, arial12format_3));


            // Headings without sub-labels are merged down over rows 9 and 10; the groups for
            // increments, increment corrections, corrected increments and adjusted coordinates are
            // merged across two columns on row 9, with x and y sub-labels on row 10. Column 1
            // stays unmerged because row 10 holds its left/right angle sign note.
            ws.mergeCells(0, 9, 0, 10);
            ws.mergeCells(2, 9, 2, 10);
            ws.mergeCells(3, 9, 3, 10);
            ws.mergeCells(4, 9, 4, 10);
            ws.mergeCells(5, 9, 5, 10);
            ws.mergeCells(6, 9, 7, 9);
            ws.mergeCells(8, 9, 9, 9);
            ws.mergeCells(10, 9, 11, 9);
            ws.mergeCells(12, 9, 13, 9);

            ws.addCell(new Label(0, 9, "点名", arial12format_2));
            ws.addCell(new Label(1, 9, "水平角β", arial12format_2));
            ws.addCell(new Label(2, 9, "水平角改正数vβ", arial12format_2));
            ws.addCell(new Label(3, 9, "水平角β平差值", arial12format_2));
            ws.addCell(new Label(4, 9, "导线边方位角", arial12format_2));
            ws.addCell(new Label(5, 9, "平距D(m)", arial12format_2));
            ws.addCell(new Label(6, 9, "坐标增量", arial12format_2));
            ws.addCell(new Label(8, 9, "坐标增量改正数", arial12format_2));
            ws.addCell(new Label(10, 9, "改正后坐标增量", arial12format_2));
            ws.addCell(new Label(12, 9, "坐标平差值", arial12format_2));

            ws.addCell(new Label(1, 10, " +左角/-右角", arial12format_2));
            ws.addCell(new Label(6, 10, "Δx(m)", arial12format_2));
            ws.addCell(new Label(7, 10, "Δy(m)", arial12format_2));
            ws.addCell(new Label(8, 10, "δΔx(m)", arial12format_2));
            ws.addCell(new Label(9, 10, "δΔy(m)", arial12format_2));
            ws.addCell(new Label(10, 10, "Δx(m)", arial12format_2));
            ws.addCell(new Label(11, 10, "Δy(m)", arial12format_2));
            ws.addCell(new Label(12, 10, "x(m)", arial12format_2));
            ws.addCell(new Label(13, 10, "y(m)", arial12format_2));

            // Known points go to row 11+i; only the first two also get a second row lower down, at
            // j = num+3 for index 0 and num+1 for index 1. With num 3 point 0 lands on rows 11 and
            // 17 and point 1 on rows 12 and 16. For later indexes j stays 0, so the second write
            // lands on the same cells as the first.
            for (int i = 0; i < dxpclsBean.inC.size(); i++) {
                int inti = 11;
                ws.addCell(new Label(0, inti + i, dxpclsBean.inC.get(i).name, arial12format_2));
                ws.addCell(new Label(12, inti + i, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.inC.get(i).x, 4, 4)), arial12format_5));
                ws.addCell(new Label(13, inti + i, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.inC.get(i).y, 4, 4)), arial12format_5));

                int j = 0;
                if (i == 0) {
                    j = dxpclsBean.num + 3;
                }
                if (i == 1) {
                    j = dxpclsBean.num + 1;
                }
                ws.addCell(new Label(0, inti + i + j, dxpclsBean.inC.get(i).name, arial12format_2));
                ws.addCell(new Label(12, inti + i + j, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.inC.get(i).x, 4, 4)), arial12format_5));
                ws.addCell(new Label(13, inti + i + j, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.inC.get(i).y, 4, 4)), arial12format_5));

            }

            // Observed angle i sits on row 12+i, one row under the first known point, so angle 0
            // shares row 12 with point 1.
            for (int i = 0; i < dxpclsBean.inAngle.size(); i++) {
                int inti = 11;
                ws.addCell(new Label(1, inti + i + 1, new Angle(dxpclsBean.inAngle.get(i)).toStringdfm(), arial12format_5));
            }
            // Distances use the same 12+i rows in column 5, as do the corrections, increments and
            // corrected increments below, so one row holds the values of one station.
            for (int i = 0; i < dxpclsBean.inSide.size(); i++) {
                int inti = 11;
                ws.addCell(new Label(5, inti + i + 1, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.inSide.get(i), 4, 4)), arial12format_5));
            }

            // Each outAngle_c entry carries two values: x goes under the angle-correction heading
            // in column 2, formatted with toStringdfm("4") and with a leading zero-degree,
            // zero-minute prefix removed so small corrections show only the rest; y goes under the
            // adjusted-angle heading in column 3.
            for (int i = 0; i < dxpclsBean.closed.outAngle_c.size(); i++) {
                int inti = 11;
                ws.addCell(new Label(2, inti + i + 1, new Angle(dxpclsBean.closed.outAngle_c.get(i).x).toStringdfm("4").replace("0° 0′ ", ""), arial12format_2));
                ws.addCell(new Label(3, inti + i + 1, new Angle(dxpclsBean.closed.outAngle_c.get(i).y).toStringdfm(), arial12format_2));
            }
            int inti = 11;
            // Each total sits just below its own list, so the Σvβ label row follows inAngle while
            // its value row follows outAngle_c; they share a row only when both lists have the
            // same length, for 5 entries each row 17.
            ws.addCell(new Label(1, inti + dxpclsBean.inAngle.size() + 1, "Σvβ", arial12format_2));
            ws.addCell(new Label(2, inti + dxpclsBean.closed.outAngle_c.size() + 1, new Angle(dxpclsBean.closed.sum_vb).toStringdfm("4").replace("0° 0′ ", ""), arial12format_2));
            // ΣD takes two rows in column 5, the label directly under the last distance and the
            // mdist value under the label.
            ws.addCell(new Label(5, inti + dxpclsBean.inSide.size() + 1, "ΣD(m)", arial12format_2));
            ws.addCell(new Label(5, inti + dxpclsBean.inSide.size() + 2, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.closed.mdist, 4, 4)), arial12format_2));
            // Azimuths start at row 11, one row above the angle column, so azimuth i is on row
            // 11+i while angle i is on row 12+i.
            for (int i = 0; i < dxpclsBean.closed.outlineAngle.size(); i++) {
                ws.addCell(new Label(4, 11 + i, new Angle(dxpclsBean.closed.outlineAngle.get(i)).toStringdfm(), arial12format_2));
            }
            // Raw coordinate increments fill columns 6 and 7 from row 12; directly below the last
            // one come the fx and fy labels and then the two components of closed.f.
            for (int i = 0; i < dxpclsBean.closed.outDeltaCoor.size(); i++) {
                ws.addCell(new Label(6, inti + i + 1, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.closed.outDeltaCoor.get(i).x, 4, 4)), arial12format_2));
                ws.addCell(new Label(7, inti + i + 1, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.closed.outDeltaCoor.get(i).y, 4, 4)), arial12format_2));
            }
            ws.addCell(new Label(6, inti + dxpclsBean.closed.outDeltaCoor.size() + 1, "fx(m)", arial12format_2));
            ws.addCell(new Label(6, inti + dxpclsBean.closed.outDeltaCoor.size() + 2, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.closed.f.x, 4, 4)), arial12format_2));
            ws.addCell(new Label(7, inti + dxpclsBean.closed.outDeltaCoor.size() + 1, "fy(m)", arial12format_2));
            ws.addCell(new Label(7, inti + dxpclsBean.closed.outDeltaCoor.size() + 2, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.closed.f.y, 4, 4)), arial12format_2));

            // Increment corrections and corrected increments follow the same 12+i rows in columns
            // 8-9 and 10-11.
            for (int i = 0; i < dxpclsBean.closed.outDeltaCoor_c.size(); i++) {
                ws.addCell(new Label(8, inti + i + 1, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.closed.outDeltaCoor_c.get(i).x, 4, 4)), arial12format_2));
                ws.addCell(new Label(9, inti + i + 1, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.closed.outDeltaCoor_c.get(i).y, 4, 4)), arial12format_2));
            }
            for (int i = 0; i < dxpclsBean.closed.outDeltaCoor_e.size(); i++) {
                ws.addCell(new Label(10, inti + i + 1, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.closed.outDeltaCoor_e.get(i).x, 4, 4)), arial12format_2));
                ws.addCell(new Label(11, inti + i + 1, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.closed.outDeltaCoor_e.get(i).y, 4, 4)), arial12format_2));
            }

            // Station names from wzdm are copied onto the computed points starting at outCoor
            // index 2, stopping at whichever list ends first; the names are written into
            // dxpclsBean's own list, so they remain on that object after the export.
            for (int i = 0; i < dxpclsBean.wzdm.size(); i++) {
                if (i + 2 >= dxpclsBean.closed.outCoor.size()) {
                    break;
                }
                dxpclsBean.closed.outCoor.get(i + 2).name = dxpclsBean.wzdm.get(i);
            }
            // Computed coordinates are written for indexes 2 up to size-3, leaving out two entries
            // at each end, on row 11+i; with seven entries, indexes 2, 3 and 4 go to rows 13, 14
            // and 15.
            for (int i = 2; i < dxpclsBean.closed.outCoor.size() - 2; i++) {
                ws.addCell(new Label(0, inti + i, dxpclsBean.closed.outCoor.get(i).name, arial12format_2));
                ws.addCell(new Label(12, inti + i, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.closed.outCoor.get(i).x, 4, 4)), arial12format_2));
                ws.addCell(new Label(13, inti + i, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.closed.outCoor.get(i).y, 4, 4)), arial12format_2));
            }


            // The loop leaves i at 11 + num + 4, the row of the summary labels; with num 3 that is
            // row 18, values on 19 and footers on 20 and 21.
            int i = 11;
            for (int j = 0; j < dxpclsBean.num + 4; j++) {
                i++;
            }
            ws.addCell(new Label(1, i, "角度闭合差fβ", arial12format_2));
            ws.addCell(new Label(3, i, "全长闭合差f(m)", arial12format_2));
            ws.addCell(new Label(4, i, "全长相对闭合差", arial12format_2));
            ws.addCell(new Label(5, i, "平均边长(m)", arial12format_2));
            i++;

            // The angular misclosure is formatted like the corrections above, with the
            // zero-degree, zero-minute prefix stripped.
            ws.addCell(new Label(1, i, new Angle(dxpclsBean.closed.ang_close).toStringdfm("4").replace("0° 0′ ", ""), arial12format_2));
            ws.addCell(new Label(3, i, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.closed.fside, 4, 4)), arial12format_2));
            // close_k is cast to int, which drops the fraction, and written after "1/": a value of
            // 12345.7 shows as 1/12345.
            ws.addCell(new Label(4, i, "1/" + ((int) dxpclsBean.closed.close_k), arial12format_2));
            ws.addCell(new Label(5, i, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.closed.avg_side, 4, 4)), arial12format_2));

            i++;
            // Footer rows reuse the full-width merge of the information rows.
            ws.mergeCells(0, i, 13, i);
            ws.addCell(new Label(0, i, "示例工程技术有限公司,http://www.company.example/", arial12format_3));
            i++;
            ws.mergeCells(0, i, 13, i);
            ws.addCell(new Label(0, i, "技术支持：示例教授(support@mail.example)", arial12format_3));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the connecting-traverse sheet with the same 14-column layout, headings, lists and
     * summary as addClosed; it differs in where the known points go and reads every computed list
     * from dxpclsBean.connect.
     */
    public static void addConnect(final Context context, WritableWorkbook wwb, DxpclsBean dxpclsBean, DlcllsBean dlclllsBean, int index) {
        try {
            WritableSheet ws = wwb.createSheet("附合导线", index);

            ws.setColumnView(0, 10);
            ws.setColumnView(1, 20);
            ws.setColumnView(2, 15);
            ws.setColumnView(3, 20);
            ws.setColumnView(4, 20);
            ws.setColumnView(5, 15);
            ws.setColumnView(6, 15);
            ws.setColumnView(7, 15);
            ws.setColumnView(8, 20);
            ws.setColumnView(9, 20);
            ws.setColumnView(10, 15);
            ws.setColumnView(11, 15);
            ws.setColumnView(12, 20);
            ws.setColumnView(13, 20);

            ws.mergeCells(0, 0, 13, 0);
            ws.addCell(new Label(0, 0, "附合导线近似平差计算成果", arial12format_2));
            ws.mergeCells(0, 1, 13, 1);
            ws.addCell(new Label(0, 1, "项目全称：" + dlclllsBean.xmqc, arial12format_3));
            ws.mergeCells(0, 2, 13, 2);
            ws.addCell(new Label(0, 2, "设计单位：" + dlclllsBean.sjdw, arial12format_3));
            ws.mergeCells(0, 3, 13, 3);
            ws.addCell(new Label(0, 3, "施工单位：" + dlclllsBean.sgdw, arial12format_3));
            ws.mergeCells(0, 4, 13, 4);
            ws.addCell(new Label(0, 4, "平面坐标系：" + dlclllsBean.pmzbx, arial12format_3));
            ws.mergeCells(0, 5, 13, 5);
            ws.addCell(new Label(0, 5, "中央子午线经度：" + new Angle(FaiMath.getDouble(dlclllsBean.zyzwxjd)).toStringdfm() + "E", arial12format_3));
            ws.mergeCells(0, 6, 13, 6);
            ws.addCell(new Label(0, 6, "投影面高程：" + dlclllsBean.tymgc.replaceAll("m", "") + "m", arial12format_3));
            ws.mergeCells(0, 7, 13, 7);
            ws.addCell(new Label(0, 7, "高程系：" + dlclllsBean.gcx, arial12format_3));
            ws.mergeCells(0, 8, 13, 8);
            ws.addCell(new Label(0, 8, "计算人：" + dxpclsBean.jsr + "，计算时间：" + dxpclsBean.date, arial12format_3));


            ws.mergeCells(0, 9, 0, 10);
            ws.mergeCells(2, 9, 2, 10);
            ws.mergeCells(3, 9, 3, 10);
            ws.mergeCells(4, 9, 4, 10);
            ws.mergeCells(5, 9, 5, 10);
            ws.mergeCells(6, 9, 7, 9);
            ws.mergeCells(8, 9, 9, 9);
            ws.mergeCells(10, 9, 11, 9);
            ws.mergeCells(12, 9, 13, 9);

            ws.addCell(new Label(0, 9, "点名", arial12format_2));
            ws.addCell(new Label(1, 9, "水平角β", arial12format_2));
            ws.addCell(new Label(2, 9, "水平角改正数vβ", arial12format_2));
            ws.addCell(new Label(3, 9, "水平角β平差值", arial12format_2));
            ws.addCell(new Label(4, 9, "导线边方位角", arial12format_2));
            ws.addCell(new Label(5, 9, "平距D(m)", arial12format_2));
            ws.addCell(new Label(6, 9, "坐标增量", arial12format_2));
            ws.addCell(new Label(8, 9, "坐标增量改正数", arial12format_2));
            ws.addCell(new Label(10, 9, "改正后坐标增量", arial12format_2));
            ws.addCell(new Label(12, 9, "坐标平差值", arial12format_2));

            ws.addCell(new Label(1, 10, " +左角/-右角", arial12format_2));
            ws.addCell(new Label(6, 10, "Δx(m)", arial12format_2));
            ws.addCell(new Label(7, 10, "Δy(m)", arial12format_2));
            ws.addCell(new Label(8, 10, "δΔx(m)", arial12format_2));
            ws.addCell(new Label(9, 10, "δΔy(m)", arial12format_2));
            ws.addCell(new Label(10, 10, "Δx(m)", arial12format_2));
            ws.addCell(new Label(11, 10, "Δy(m)", arial12format_2));
            ws.addCell(new Label(12, 10, "x(m)", arial12format_2));
            ws.addCell(new Label(13, 10, "y(m)", arial12format_2));

            // The first two known points take rows 11 and 12; from index 2 on, the row moves down
            // by num. With four points and num 3 they land on rows 11, 12, 16 and 17, below the
            // computed stations.
            for (int i = 0; i < dxpclsBean.inC.size(); i++) {
                int inti = 11;
                int j = 0;
                if (i > 1) {
                    j = dxpclsBean.num;
                }
                ws.addCell(new Label(0, inti + i + j, dxpclsBean.inC.get(i).name, arial12format_2));
                ws.addCell(new Label(12, inti + i + j, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.inC.get(i).x, 4, 4)), arial12format_5));
                ws.addCell(new Label(13, inti + i + j, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.inC.get(i).y, 4, 4)), arial12format_5));
            }
            for (int i = 0; i < dxpclsBean.inAngle.size(); i++) {
                int inti = 11;
                ws.addCell(new Label(1, inti + i + 1, new Angle(dxpclsBean.inAngle.get(i)).toStringdfm(), arial12format_5));
            }

            for (int i = 0; i < dxpclsBean.inSide.size(); i++) {
                int inti = 11;
                ws.addCell(new Label(5, inti + i + 1, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.inSide.get(i), 4, 4)), arial12format_5));
            }

            for (int i = 0; i < dxpclsBean.connect.outAngle_c.size(); i++) {
                int inti = 11;
                ws.addCell(new Label(2, inti + i + 1, new Angle(dxpclsBean.connect.outAngle_c.get(i).x).toStringdfm("4").replace("0° 0′ ", ""), arial12format_2));
                ws.addCell(new Label(3, inti + i + 1, new Angle(dxpclsBean.connect.outAngle_c.get(i).y).toStringdfm(), arial12format_2));
            }
            int inti = 11;
            ws.addCell(new Label(1, inti + dxpclsBean.inAngle.size() + 1, "Σvβ", arial12format_2));
            ws.addCell(new Label(2, inti + dxpclsBean.connect.outAngle_c.size() + 1, new Angle(dxpclsBean.connect.sum_vb).toStringdfm("4").replace("0° 0′ ", ""), arial12format_2));
            ws.addCell(new Label(5, inti + dxpclsBean.inSide.size() + 1, "ΣD(m)", arial12format_2));
            ws.addCell(new Label(5, inti + dxpclsBean.inSide.size() + 2, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.connect.mdist, 4, 4)), arial12format_2));
            for (int i = 0; i < dxpclsBean.connect.outlineAngle.size(); i++) {
                ws.addCell(new Label(4, 11 + i, new Angle(dxpclsBean.connect.outlineAngle.get(i)).toStringdfm(), arial12format_2));
            }
            for (int i = 0; i < dxpclsBean.connect.outDeltaCoor.size(); i++) {
                ws.addCell(new Label(6, inti + i + 1, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.connect.outDeltaCoor.get(i).x, 4, 4)), arial12format_2));
                ws.addCell(new Label(7, inti + i + 1, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.connect.outDeltaCoor.get(i).y, 4, 4)), arial12format_2));
            }
            ws.addCell(new Label(6, inti + dxpclsBean.connect.outDeltaCoor.size() + 1, "fx(m)", arial12format_2));
            ws.addCell(new Label(6, inti + dxpclsBean.connect.outDeltaCoor.size() + 2, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.connect.f.x, 4, 4)), arial12format_2));
            ws.addCell(new Label(7, inti + dxpclsBean.connect.outDeltaCoor.size() + 1, "fy(m)", arial12format_2));
            ws.addCell(new Label(7, inti + dxpclsBean.connect.outDeltaCoor.size() + 2, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.connect.f.y, 4, 4)), arial12format_2));
            for (int i = 0; i < dxpclsBean.connect.outDeltaCoor_c.size(); i++) {
                ws.addCell(new Label(8, inti + i + 1, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.connect.outDeltaCoor_c.get(i).x, 4, 4)), arial12format_2));
                ws.addCell(new Label(9, inti + i + 1, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.connect.outDeltaCoor_c.get(i).y, 4, 4)), arial12format_2));
            }
            for (int i = 0; i < dxpclsBean.connect.outDeltaCoor_e.size(); i++) {
                ws.addCell(new Label(10, inti + i + 1, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.connect.outDeltaCoor_e.get(i).x, 4, 4)), arial12format_2));
                ws.addCell(new Label(11, inti + i + 1, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.connect.outDeltaCoor_e.get(i).y, 4, 4)), arial12format_2));
            }


            // Same renaming as in addClosed, here into connect.outCoor, from index 2 until either
            // list runs out.
            for (int i = 0; i < dxpclsBean.wzdm.size(); i++) {
                if (i + 2 >= dxpclsBean.connect.outCoor.size()) {
                    break;
                }
                dxpclsBean.connect.outCoor.get(i + 2).name = dxpclsBean.wzdm.get(i);
            }
            // Writes computed points 2 up to size-3 on row 11+i, the rows between the first two
            // and the last two known points.
            for (int i = 2; i < dxpclsBean.connect.outCoor.size() - 2; i++) {
                ws.addCell(new Label(0, inti + i, dxpclsBean.connect.outCoor.get(i).name, arial12format_2));
                ws.addCell(new Label(12, inti + i, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.connect.outCoor.get(i).x, 4, 4)), arial12format_2));
                ws.addCell(new Label(13, inti + i, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.connect.outCoor.get(i).y, 4, 4)), arial12format_2));
            }


            // Summary labels go to row 11 + num + 4, values on the next row, footers on the two
            // after.
            int i = 11;
            for (int j = 0; j < dxpclsBean.num + 4; j++) {
                i++;
            }
            ws.addCell(new Label(1, i, "角度闭合差fβ", arial12format_2));
            ws.addCell(new Label(3, i, "全长闭合差f(m)", arial12format_2));
            ws.addCell(new Label(4, i, "全长相对闭合差", arial12format_2));
            ws.addCell(new Label(5, i, "平均边长(m)", arial12format_2));
            i++;

            ws.addCell(new Label(1, i, new Angle(dxpclsBean.connect.ang_close).toStringdfm("4").replace("0° 0′ ", ""), arial12format_2));
            ws.addCell(new Label(3, i, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.connect.fside, 4, 4)), arial12format_2));
            ws.addCell(new Label(4, i, "1/" + ((int) dxpclsBean.connect.close_k), arial12format_2));
            ws.addCell(new Label(5, i, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.connect.avg_side, 4, 4)), arial12format_2));

            i++;
            ws.mergeCells(0, i, 13, i);
            ws.addCell(new Label(0, i, "示例工程技术有限公司,http://www.company.example/", arial12format_3));
            i++;
            ws.mergeCells(0, i, 13, i);
            ws.addCell(new Label(0, i, "技术支持：示例教授(support@mail.example)", arial12format_3));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the one-side no-orientation sheet on 10 columns from dxpclsBean.oneDirection: there
     * are no angle-correction or increment-correction columns, and the summary adds the scale
     * parameter λ and rotation parameter θ beside the misclosure figures.
     */
    public static void addOne(final Context context, WritableWorkbook wwb, DxpclsBean dxpclsBean, DlcllsBean dlclllsBean, int index) {
        try {
            WritableSheet ws = wwb.createSheet("单边无定向导线", index);

            ws.setColumnView(0, 10);
            ws.setColumnView(1, 20);
            ws.setColumnView(2, 20);
            ws.setColumnView(3, 15);
            ws.setColumnView(4, 15);
            ws.setColumnView(5, 15);
            ws.setColumnView(6, 15);
            ws.setColumnView(7, 15);
            ws.setColumnView(8, 20);
            ws.setColumnView(9, 20);

            ws.mergeCells(0, 0, 9, 0);
            ws.addCell(new Label(0, 0, "单边无定向导线近似平差计算成果", arial12format_2));
            ws.mergeCells(0, 1, 9, 1);
            ws.addCell(new Label(0, 1, "项目全称：" + dlclllsBean.xmqc, arial12format_3));
            ws.mergeCells(0, 2, 9, 2);
            ws.addCell(new Label(0, 2, "设计单位：" + dlclllsBean.sjdw, arial12format_3));
            ws.mergeCells(0, 3, 9, 3);
            ws.addCell(new Label(0, 3, "施工单位：" + dlclllsBean.sgdw, arial12format_3));
            ws.mergeCells(0, 4, 9, 4);
            ws.addCell(new Label(0, 4, "平面坐标系：" + dlclllsBean.pmzbx, arial12format_3));
            ws.mergeCells(0, 5, 9, 5);
            ws.addCell(new Label(0, 5, "中央子午线经度：" + new Angle(FaiMath.getDouble(dlclllsBean.zyzwxjd)).toStringdfm() + "E", arial12format_3));
            ws.mergeCells(0, 6, 9, 6);
            ws.addCell(new Label(0, 6, "投影面高程：" + dlclllsBean.tymgc.replaceAll("m", "") + "m", arial12format_3));
            ws.mergeCells(0, 7, 9, 7);
            ws.addCell(new Label(0, 7, "高程系：" + dlclllsBean.gcx, arial12format_3));
            ws.mergeCells(0, 8, 9, 8);
            ws.addCell(new Label(0, 8, "计算人：" + dxpclsBean.jsr + "，计算时间：" + dxpclsBean.date, arial12format_3));

            // Point name, azimuth and distance headings are merged over rows 9 and 10; increments,
            // corrected increments and adjusted coordinates are two-column groups on row 9 with x
            // and y beneath them on row 10.
            ws.mergeCells(0, 9, 0, 10);
            ws.mergeCells(2, 9, 2, 10);
            ws.mergeCells(3, 9, 3, 10);
            ws.mergeCells(4, 9, 5, 9);
            ws.mergeCells(6, 9, 7, 9);
            ws.mergeCells(8, 9, 9, 9);

            ws.addCell(new Label(0, 9, "点名", arial12format_2));
            ws.addCell(new Label(1, 9, "水平角β", arial12format_2));
            ws.addCell(new Label(2, 9, "导线边方位角", arial12format_2));
            ws.addCell(new Label(3, 9, "平距D(m)", arial12format_2));
            ws.addCell(new Label(4, 9, "坐标增量", arial12format_2));
            ws.addCell(new Label(6, 9, "改正后坐标增量", arial12format_2));
            ws.addCell(new Label(8, 9, "坐标平差值", arial12format_2));

            ws.addCell(new Label(1, 10, " +左角/-右角", arial12format_2));
            ws.addCell(new Label(4, 10, "Δx(m)", arial12format_2));
            ws.addCell(new Label(5, 10, "Δy(m)", arial12format_2));
            ws.addCell(new Label(6, 10, "Δx(m)", arial12format_2));
            ws.addCell(new Label(7, 10, "Δy(m)", arial12format_2));
            ws.addCell(new Label(8, 10, "x(m)", arial12format_2));
            ws.addCell(new Label(9, 10, "y(m)", arial12format_2));

            // Known points 0 and 1 take rows 11 and 12, and index 2 and later move down by num;
            // with three points and num 2 the third point lands on row 15.
            for (int i = 0; i < dxpclsBean.inC.size(); i++) {
                int inti = 11;
                int j = 0;
                if (i > 1) {
                    j = dxpclsBean.num;
                }
                ws.addCell(new Label(0, inti + i + j, dxpclsBean.inC.get(i).name, arial12format_2));
                ws.addCell(new Label(8, inti + i + j, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.inC.get(i).x, 4, 4)), arial12format_5));
                ws.addCell(new Label(9, inti + i + j, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.inC.get(i).y, 4, 4)), arial12format_5));
            }
            for (int i = 0; i < dxpclsBean.inAngle.size(); i++) {
                int inti = 11;
                ws.addCell(new Label(1, inti + i + 1, new Angle(dxpclsBean.inAngle.get(i)).toStringdfm(), arial12format_5));
            }

            // Distances sit on rows 12+i in column 3; the ΣD label and value follow on the next
            // two rows.
            for (int i = 0; i < dxpclsBean.inSide.size(); i++) {
                int inti = 11;
                ws.addCell(new Label(3, inti + i + 1, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.inSide.get(i), 4, 4)), arial12format_5));
            }
            int inti = 11;
            ws.addCell(new Label(3, inti + dxpclsBean.inSide.size() + 1, "ΣD(m)", arial12format_2));
            ws.addCell(new Label(3, inti + dxpclsBean.inSide.size() + 2, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.oneDirection.mdist, 4, 4)), arial12format_2));
            // Azimuths begin at row 11 in column 2, one row above the angles.
            for (int i = 0; i < dxpclsBean.oneDirection.outlineAngle.size(); i++) {
                ws.addCell(new Label(2, 11 + i, new Angle(dxpclsBean.oneDirection.outlineAngle.get(i)).toStringdfm(), arial12format_2));
            }

            for (int i = 0; i < dxpclsBean.oneDirection.outDeltaCoor.size(); i++) {
                ws.addCell(new Label(4, inti + i + 1, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.oneDirection.outDeltaCoor.get(i).x, 4, 4)), arial12format_2));
                ws.addCell(new Label(5, inti + i + 1, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.oneDirection.outDeltaCoor.get(i).y, 4, 4)), arial12format_2));
            }

            // The fx and fy labels and values come straight under the last raw increment, in the
            // same columns 4 and 5.
            ws.addCell(new Label(4, inti + dxpclsBean.oneDirection.outDeltaCoor.size() + 1, "fx(m)", arial12format_2));
            ws.addCell(new Label(4, inti + dxpclsBean.oneDirection.outDeltaCoor.size() + 2, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.oneDirection.f.x, 4, 4)), arial12format_2));
            ws.addCell(new Label(5, inti + dxpclsBean.oneDirection.outDeltaCoor.size() + 1, "fy(m)", arial12format_2));
            ws.addCell(new Label(5, inti + dxpclsBean.oneDirection.outDeltaCoor.size() + 2, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.oneDirection.f.y, 4, 4)), arial12format_2));
            // Only corrected increments are written here, since this sheet has no
            // increment-correction columns.
            for (int i = 0; i < dxpclsBean.oneDirection.outDeltaCoor_e.size(); i++) {
                ws.addCell(new Label(6, inti + i + 1, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.oneDirection.outDeltaCoor_e.get(i).x, 4, 4)), arial12format_2));
                ws.addCell(new Label(7, inti + i + 1, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.oneDirection.outDeltaCoor_e.get(i).y, 4, 4)), arial12format_2));
            }

            for (int i = 0; i < dxpclsBean.wzdm.size(); i++) {
                if (i + 2 >= dxpclsBean.oneDirection.outCoor.size()) {
                    break;
                }
                dxpclsBean.oneDirection.outCoor.get(i + 2).name = dxpclsBean.wzdm.get(i);
            }
            // Computed points run from index 2 to size-2, one more at the end than addClosed and
            // addConnect write, each on row 11+i.
            for (int i = 2; i < dxpclsBean.oneDirection.outCoor.size() - 1; i++) {
                ws.addCell(new Label(0, inti + i, dxpclsBean.oneDirection.outCoor.get(i).name, arial12format_2));
                ws.addCell(new Label(8, inti + i, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.oneDirection.outCoor.get(i).x, 4, 4)), arial12format_2));
                ws.addCell(new Label(9, inti + i, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.oneDirection.outCoor.get(i).y, 4, 4)), arial12format_2));
            }

            // The summary label row is 11 + num + 4; with num 2 labels sit on row 17 and values on
            // row 18.
            int i = 11;
            for (int j = 0; j < dxpclsBean.num + 4; j++) {
                i++;
            }
            ws.addCell(new Label(1, i, "全长闭合差f(m)", arial12format_2));
            ws.addCell(new Label(2, i, "全长相对闭合差", arial12format_2));
            ws.addCell(new Label(3, i, "平均边长(m)", arial12format_2));
            ws.addCell(new Label(8, i, "尺度参数λ", arial12format_2));
            ws.addCell(new Label(9, i, "旋转参数θ", arial12format_2));
            i++;

            ws.addCell(new Label(1, i, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.oneDirection.fside, 4, 4)), arial12format_2));
            // close_k is an int in the one-direction line, so it needs no cast here.
            ws.addCell(new Label(2, i, "1/" + dxpclsBean.oneDirection.close_k, arial12format_2));
            ws.addCell(new Label(3, i, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.oneDirection.avg_side, 4, 4)), arial12format_2));
            ws.addCell(new Label(8, i, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.oneDirection.k, 12, 4)), arial12format_2));
            // sita is shown as an angle through Angle.toStringdfm, without the prefix stripping
            // used for corrections.
            ws.addCell(new Label(9, i, new Angle(dxpclsBean.oneDirection.sita).toStringdfm(), arial12format_2));

            i++;
            ws.mergeCells(0, i, 9, i);
            ws.addCell(new Label(0, i, "示例工程技术有限公司,http://www.company.example/", arial12format_3));
            i++;
            ws.mergeCells(0, i, 9, i);
            ws.addCell(new Label(0, i, "技术支持：示例教授(support@mail.example)", arial12format_3));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the two-side no-orientation sheet on 10 columns from dxpclsBean.doubleDirection; its
     * headings call the azimuths and increments assumed ones, and unlike the other builders its
     * distances, azimuths and increments start on row 11 rather than 12.
     */
    public static void addDouble(final Context context, WritableWorkbook wwb, DxpclsBean dxpclsBean, DlcllsBean dlclllsBean, int index) {
        try {
            WritableSheet ws = wwb.createSheet("双边无定向导线", index);

            ws.setColumnView(0, 10);
            ws.setColumnView(1, 20);
            ws.setColumnView(2, 20);
            ws.setColumnView(3, 15);
            ws.setColumnView(4, 15);
            ws.setColumnView(5, 15);
            ws.setColumnView(6, 15);
            ws.setColumnView(7, 15);
            ws.setColumnView(8, 20);
            ws.setColumnView(9, 20);

            ws.mergeCells(0, 0, 9, 0);
            ws.addCell(new Label(0, 0, "双边无定向导线近似平差计算成果", arial12format_2));
            ws.mergeCells(0, 1, 9, 1);
            ws.addCell(new Label(0, 1, "项目全称：" + dlclllsBean.xmqc, arial12format_3));
            ws.mergeCells(0, 2, 9, 2);
            ws.addCell(new Label(0, 2, "设计单位：" + dlclllsBean.sjdw, arial12format_3));
            ws.mergeCells(0, 3, 9, 3);
            ws.addCell(new Label(0, 3, "施工单位：" + dlclllsBean.sgdw, arial12format_3));
            ws.mergeCells(0, 4, 9, 4);
            ws.addCell(new Label(0, 4, "平面坐标系：" + dlclllsBean.pmzbx, arial12format_3));
            ws.mergeCells(0, 5, 9, 5);
            ws.addCell(new Label(0, 5, "中央子午线经度：" + new Angle(FaiMath.getDouble(dlclllsBean.zyzwxjd)).toStringdfm() + "E", arial12format_3));
            ws.mergeCells(0, 6, 9, 6);
            ws.addCell(new Label(0, 6, "投影面高程：" + dlclllsBean.tymgc.replaceAll("m", "") + "m", arial12format_3));
            ws.mergeCells(0, 7, 9, 7);
            ws.addCell(new Label(0, 7, "高程系：" + dlclllsBean.gcx, arial12format_3));
            ws.mergeCells(0, 8, 9, 8);
            ws.addCell(new Label(0, 8, "计算人：" + dxpclsBean.jsr + "，计算时间：" + dxpclsBean.date, arial12format_3));

            ws.mergeCells(0, 9, 0, 10);
            ws.mergeCells(2, 9, 2, 10);
            ws.mergeCells(3, 9, 3, 10);
            ws.mergeCells(4, 9, 5, 9);
            ws.mergeCells(6, 9, 7, 9);
            ws.mergeCells(8, 9, 9, 9);

            ws.addCell(new Label(0, 9, "点名", arial12format_2));
            ws.addCell(new Label(1, 9, "水平角β", arial12format_2));
            ws.addCell(new Label(2, 9, "假定方位角", arial12format_2));
            ws.addCell(new Label(3, 9, "平距D(m)", arial12format_2));
            ws.addCell(new Label(4, 9, "假定坐标增量", arial12format_2));
            ws.addCell(new Label(6, 9, "改正后坐标增量", arial12format_2));
            ws.addCell(new Label(8, 9, "坐标平差值", arial12format_2));

            ws.addCell(new Label(1, 10, " +左角/-右角", arial12format_2));
            ws.addCell(new Label(4, 10, "Δx(m)", arial12format_2));
            ws.addCell(new Label(5, 10, "Δy(m)", arial12format_2));
            ws.addCell(new Label(6, 10, "Δx(m)", arial12format_2));
            ws.addCell(new Label(7, 10, "Δy(m)", arial12format_2));
            ws.addCell(new Label(8, 10, "x(m)", arial12format_2));
            ws.addCell(new Label(9, 10, "y(m)", arial12format_2));

            // Known point 0 takes row 11 and any later point moves down by num; with two points
            // and num 3 the second lands on row 15.
            for (int i = 0; i < dxpclsBean.inC.size(); i++) {
                int inti = 11;
                int j = 0;
                if (i > 0) {
                    j = dxpclsBean.num;
                }
                ws.addCell(new Label(0, inti + i + j, dxpclsBean.inC.get(i).name, arial12format_2));
                ws.addCell(new Label(8, inti + i + j, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.inC.get(i).x, 4, 4)), arial12format_5));
                ws.addCell(new Label(9, inti + i + j, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.inC.get(i).y, 4, 4)), arial12format_5));
            }
            for (int i = 0; i < dxpclsBean.inAngle.size(); i++) {
                int inti = 11;
                ws.addCell(new Label(1, inti + i + 1, new Angle(dxpclsBean.inAngle.get(i)).toStringdfm(), arial12format_5));
            }

            // Distance i is on row 11+i here, so the ΣD label follows at 11+size and its value one
            // row lower; with 4 distances that is rows 15 and 16.
            for (int i = 0; i < dxpclsBean.inSide.size(); i++) {
                int inti = 11;
                ws.addCell(new Label(3, inti + i, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.inSide.get(i), 4, 4)), arial12format_5));
            }
            int inti = 11;
            ws.addCell(new Label(3, inti + dxpclsBean.inSide.size(), "ΣD(m)", arial12format_2));
            ws.addCell(new Label(3, inti + dxpclsBean.inSide.size() + 1, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.doubleDirection.mdist, 4, 4)), arial12format_2));
            for (int i = 0; i < dxpclsBean.doubleDirection.outlineAngle.size(); i++) {
                ws.addCell(new Label(2, 11 + i, new Angle(dxpclsBean.doubleDirection.outlineAngle.get(i)).toStringdfm(), arial12format_2));
            }

            // Raw and corrected increments both start on row 11, in line with the distances; no fx
            // or fy rows are written on this sheet.
            for (int i = 0; i < dxpclsBean.doubleDirection.outDeltaCoor.size(); i++) {
                ws.addCell(new Label(4, 11 + i, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.doubleDirection.outDeltaCoor.get(i).x, 4, 4)), arial12format_2));
                ws.addCell(new Label(5, 11 + i, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.doubleDirection.outDeltaCoor.get(i).y, 4, 4)), arial12format_2));
            }
            for (int i = 0; i < dxpclsBean.doubleDirection.outDeltaCoor_e.size(); i++) {
                ws.addCell(new Label(6, 11 + i, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.doubleDirection.outDeltaCoor_e.get(i).x, 4, 4)), arial12format_2));
                ws.addCell(new Label(7, 11 + i, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.doubleDirection.outDeltaCoor_e.get(i).y, 4, 4)), arial12format_2));
            }

            // wzdm names are copied onto outCoor starting at index 1, one position earlier than in
            // the other builders.
            for (int i = 0; i < dxpclsBean.wzdm.size(); i++) {
                if (i + 1 >= dxpclsBean.doubleDirection.outCoor.size()) {
                    break;
                }
                dxpclsBean.doubleDirection.outCoor.get(i + 1).name = dxpclsBean.wzdm.get(i);
            }
            // Computed points 1 up to size-2 go on row 11+i, so point 1 is on row 12, directly
            // under known point 0.
            for (int i = 1; i < dxpclsBean.doubleDirection.outCoor.size() - 1; i++) {
                ws.addCell(new Label(0, inti + i, dxpclsBean.doubleDirection.outCoor.get(i).name, arial12format_2));
                ws.addCell(new Label(8, inti + i, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.doubleDirection.outCoor.get(i).x, 4, 4)), arial12format_2));
                ws.addCell(new Label(9, inti + i, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.doubleDirection.outCoor.get(i).y, 4, 4)), arial12format_2));
            }

            // The summary label row is 11 + num + 3, one row higher than in addOne; with num 3
            // labels are on row 17 and values on 18.
            int i = 11;
            for (int j = 0; j < dxpclsBean.num + 3; j++) {
                i++;
            }
            ws.addCell(new Label(1, i, "全长闭合差f(m)", arial12format_2));
            ws.addCell(new Label(2, i, "全长相对闭合差", arial12format_2));
            ws.addCell(new Label(3, i, "平均边长(m)", arial12format_2));
            ws.addCell(new Label(8, i, "尺度参数λ", arial12format_2));
            ws.addCell(new Label(9, i, "旋转参数θ", arial12format_2));
            i++;

            ws.addCell(new Label(1, i, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.doubleDirection.fside, 4, 4)), arial12format_2));
            ws.addCell(new Label(2, i, "1/" + ((int) dxpclsBean.doubleDirection.close_k), arial12format_2));
            ws.addCell(new Label(3, i, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.doubleDirection.avg_side, 4, 4)), arial12format_2));
            ws.addCell(new Label(8, i, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.doubleDirection.k, 12, 4)), arial12format_2));
            ws.addCell(new Label(9, i, new Angle(dxpclsBean.doubleDirection.sita).toStringdfm(), arial12format_2));

            i++;
            ws.mergeCells(0, i, 9, i);
            ws.addCell(new Label(0, i, "示例工程技术有限公司,http://www.company.example/", arial12format_3));
            i++;
            ws.mergeCells(0, i, 9, i);
            ws.addCell(new Label(0, i, "技术支持：示例教授(support@mail.example)", arial12format_3));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the open-traverse sheet on 8 columns from dxpclsBean.open: no corrections or
     * misclosure, only raw increments, coordinates and the average distance in the summary.
     */
    public static void addOpen(final Context context, WritableWorkbook wwb, DxpclsBean dxpclsBean, DlcllsBean dlclllsBean, int index) {
        try {
            WritableSheet ws = wwb.createSheet("支导线", index);

            ws.setColumnView(0, 10);
            ws.setColumnView(1, 20);
            ws.setColumnView(2, 20);
            ws.setColumnView(3, 15);
            ws.setColumnView(4, 15);
            ws.setColumnView(5, 15);
            ws.setColumnView(6, 20);
            ws.setColumnView(7, 20);

            ws.mergeCells(0, 0, 7, 0);
            ws.addCell(new Label(0, 0, "支导线坐标计算成果", arial12format_2));
            ws.mergeCells(0, 1, 7, 1);
            ws.addCell(new Label(0, 1, "项目全称：" + dlclllsBean.xmqc, arial12format_3));
            ws.mergeCells(0, 2, 7, 2);
            ws.addCell(new Label(0, 2, "设计单位：" + dlclllsBean.sjdw, arial12format_3));
            ws.mergeCells(0, 3, 7, 3);
            ws.addCell(new Label(0, 3, "施工单位：" + dlclllsBean.sgdw, arial12format_3));
            ws.mergeCells(0, 4, 7, 4);
            ws.addCell(new Label(0, 4, "平面坐标系：" + dlclllsBean.pmzbx, arial12format_3));
            ws.mergeCells(0, 5, 7, 5);
            ws.addCell(new Label(0, 5, "中央子午线经度：" + new Angle(FaiMath.getDouble(dlclllsBean.zyzwxjd)).toStringdfm() + "E", arial12format_3));
            ws.mergeCells(0, 6, 7, 6);
            ws.addCell(new Label(0, 6, "投影面高程：" + dlclllsBean.tymgc.replaceAll("m", "") + "m", arial12format_3));
            ws.mergeCells(0, 7, 7, 7);
            ws.addCell(new Label(0, 7, "高程系：" + dlclllsBean.gcx, arial12format_3));
            ws.mergeCells(0, 8, 7, 8);
            ws.addCell(new Label(0, 8, "计算人：" + dxpclsBean.jsr + "，计算时间：" + dxpclsBean.date, arial12format_3));

            ws.mergeCells(0, 9, 0, 10);
            ws.mergeCells(2, 9, 2, 10);
            ws.mergeCells(3, 9, 3, 10);
            ws.mergeCells(4, 9, 5, 9);
            ws.mergeCells(6, 9, 7, 9);

            ws.addCell(new Label(0, 9, "点名", arial12format_2));
            ws.addCell(new Label(1, 9, "水平角β", arial12format_2));
            ws.addCell(new Label(2, 9, "导线边方位角", arial12format_2));
            ws.addCell(new Label(3, 9, "平距D(m)", arial12format_2));
            ws.addCell(new Label(4, 9, "坐标增量", arial12format_2));
            ws.addCell(new Label(6, 9, "坐标平差值", arial12format_2));

            ws.addCell(new Label(1, 10, " +左角/-右角", arial12format_2));
            ws.addCell(new Label(4, 10, "Δx(m)", arial12format_2));
            ws.addCell(new Label(5, 10, "Δy(m)", arial12format_2));
            ws.addCell(new Label(6, 10, "x(m)", arial12format_2));
            ws.addCell(new Label(7, 10, "y(m)", arial12format_2));

            // Known points sit on consecutive rows from 11 with no offset, so two points take rows
            // 11 and 12, and the angles start on row 12 beside the second.
            for (int i = 0; i < dxpclsBean.inC.size(); i++) {
                int inti = 11;
                ws.addCell(new Label(0, inti + i, dxpclsBean.inC.get(i).name, arial12format_2));
                ws.addCell(new Label(6, inti + i, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.inC.get(i).x, 4, 4)), arial12format_5));
                ws.addCell(new Label(7, inti + i, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.inC.get(i).y, 4, 4)), arial12format_5));
            }

            for (int i = 0; i < dxpclsBean.inAngle.size(); i++) {
                int inti = 11;
                ws.addCell(new Label(1, inti + i + 1, new Angle(dxpclsBean.inAngle.get(i)).toStringdfm(), arial12format_5));
            }

            for (int i = 0; i < dxpclsBean.inSide.size(); i++) {
                int inti = 11;
                ws.addCell(new Label(3, inti + i + 1, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.inSide.get(i), 4, 4)), arial12format_5));
            }

            int inti = 11;
            ws.addCell(new Label(3, inti + dxpclsBean.inSide.size() + 1, "ΣD(m)", arial12format_2));
            ws.addCell(new Label(3, inti + dxpclsBean.inSide.size() + 2, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.open.mdist, 4, 4)), arial12format_2));
            for (int i = 0; i < dxpclsBean.open.outlineAngle.size(); i++) {
                ws.addCell(new Label(2, 11 + i, new Angle(dxpclsBean.open.outlineAngle.get(i)).toStringdfm(), arial12format_2));
            }

            for (int i = 0; i < dxpclsBean.open.outDeltaCoor.size(); i++) {
                ws.addCell(new Label(4, inti + i + 1, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.open.outDeltaCoor.get(i).x, 4, 4)), arial12format_2));
                ws.addCell(new Label(5, inti + i + 1, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.open.outDeltaCoor.get(i).y, 4, 4)), arial12format_2));
            }

            // Names from wzdm are copied onto open.outCoor from index 2 on, until either list runs
            // out.
            for (int i = 0; i < dxpclsBean.wzdm.size(); i++) {
                if (i + 2 >= dxpclsBean.open.outCoor.size()) {
                    break;
                }
                dxpclsBean.open.outCoor.get(i + 2).name = dxpclsBean.wzdm.get(i);
            }

            // Unlike the closed and connecting sheets, every computed point from index 2 to the
            // end is written, on row 11+i, so index 2 comes right after the known point on row 12.
            for (int i = 2; i < dxpclsBean.open.outCoor.size(); i++) {
                ws.addCell(new Label(0, inti + i, dxpclsBean.open.outCoor.get(i).name, arial12format_2));
                ws.addCell(new Label(6, inti + i, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.open.outCoor.get(i).x, 4, 4)), arial12format_2));
                ws.addCell(new Label(7, inti + i, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.open.outCoor.get(i).y, 4, 4)), arial12format_2));
            }

            // The summary label row is 11 + num + 3; readExcelFile sets num to the angle count for
            // this type, so 3 angles put it on row 17.
            int i = 11;
            for (int j = 0; j < dxpclsBean.num + 3; j++) {
                i++;
            }
            ws.addCell(new Label(3, i, "平均边长(m)", arial12format_2));
            i++;

            // Only the average distance is summarized, its value one row under its label in column
            // 3.
            ws.addCell(new Label(3, i, DoubleUtil.killling(DoubleUtil.round(dxpclsBean.open.avg_side, 4, 4)), arial12format_2));

            i++;
            ws.mergeCells(0, i, 7, i);
            ws.addCell(new Label(0, i, "示例工程技术有限公司,http://www.company.example/", arial12format_3));
            i++;
            ws.mergeCells(0, i, 7, i);
            ws.addCell(new Label(0, i, "技术支持：示例教授(support@mail.example)", arial12format_3));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Imports input data from an .xls file into the DxpclsBean stored for project id: reads known
     * points, observed angles, distances and station names from the first sheet whose name
     * contains the input-data title, infers the traverse type and station count, and saves the
     * bean back as JSON. Results and errors are reported through dialogs.
     */
    public static void readExcelFile(final Context context, String readPath, int id) {
        File file = new File(readPath);

        // Only a non-directory path ending in lowercase .xls is accepted; endsWith is
        // case-sensitive, so a name ending in .XLS takes the else branch.
        if (!file.isDirectory() && (file.getAbsolutePath().endsWith(".xls"))) {
            // -1 marks a missing project id; the method stops before touching the database.
            if (id == -1) {
                ContextUtils.showDialog(context, "项目id不对，返回项目列表！", null);
                return;
            }

            // Loads the existing bean from the beans column of the dxpcls row with this id; the
            // import replaces only its input lists, type, num and, when a sheet matches, wc, so
            // its other fields keep their stored values.
            Cursor cursor = DlclDB.query(context, "select * from dxpcls where id='" + id + "'");
            cursor.moveToFirst();
            DxpclsBean bean = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("beans")), DxpclsBean.class);
            cursor.close();
            Workbook workbook2 = null;
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                // jxl reads the workbook from the stream here; a file it cannot read throws and is
                // reported as a parse error by the outer catch.
                workbook2 = Workbook.getWorkbook(fis);

                // 在每个工作表上遍历数据，读出数据并放入列表中
                int ll = 0;
                // result stays -1 unless a matching sheet is processed; it later decides whether
                // wc is updated.
                int result = -1;
                Sheet[] sheets = workbook2.getSheets();
                for (Sheet sheet : sheets) {
                    // getRows gives the number of rows in the sheet, the bound for every scan
                    // below.
                    int x = sheet.getRows();
                    sheet.getColumns();
                    // Sheets whose name lacks the input-data title are skipped; the break at the
                    // end of the body means only the first matching sheet is read.
                    if (sheet.getName().indexOf("导线平差输入数据") == -1) {
                        continue;
                    }
                    ll = x;
                    // The bean's own lists are cleared and refilled in place, so stored values are
                    // replaced only when a matching sheet exists.
                    List<Point> list = bean.inC;
                    list.clear();
                    // A row yields a known point only when column 1 parses as a number, which
                    // skips heading and blank rows; the name comes from column 0, x and y from
                    // columns 1 and 2 through getnumber. Points on rows 2 to 5 give four points
                    // and the connecting type below.
                    for (int i = 0; i < ll; i++) {
                        try {
                            Double.parseDouble(sheet.getCell(1, i).getContents());
                        } catch (Exception e) {
                            continue;
                        }
                        list.add(new Point());
                        list.get(list.size() - 1).name = sheet.getCell(0, i).getContents();
                        list.get(list.size() - 1).x = FaiMath.getDouble(getnumber(sheet.getCell(1, i)));
                        list.get(list.size() - 1).y = FaiMath.getDouble(getnumber(sheet.getCell(2, i)));
                    }

                    List<Double> list2 = bean.inAngle;
                    list2.clear();
                    // Angles are collected from column 4 in a separate pass, so their rows need
                    // not line up with the point rows; each value goes through Angle.getdfmTodu
                    // before it is stored.
                    for (int i = 0; i < ll; i++) {
                        try {
                            Double.parseDouble(sheet.getCell(4, i).getContents());
                        } catch (Exception e) {
                            continue;
                        }
                        list2.add(Angle.getdfmTodu(FaiMath.getDouble(getnumber(sheet.getCell(4, i)))));
                    }

                    List<Double> list3 = bean.inSide;
                    list3.clear();
                    // Distances come from column 5 in the same independent way and are stored as
                    // plain numbers.
                    for (int i = 0; i < ll; i++) {
                        try {
                            Double.parseDouble(sheet.getCell(5, i).getContents());
                        } catch (Exception e) {
                            continue;
                        }
                        list3.add(FaiMath.getDouble(getnumber(sheet.getCell(5, i))));
                    }

                    // Type follows the counts: 4 points give 1, 3 points give 2, 2 points with as
                    // many angles as distances give 4, 2 points with one distance more than angles
                    // give 3, and every other case stays 0. Example: 2 points, 3 angles and 4
                    // distances give type 3.
                    bean.type = 0;
                    if (bean.inC.size() == 4) {//附合导线
                        bean.type = 1;
                    } else if (bean.inC.size() == 3) {//单边无定向导线
                        bean.type = 2;
                    } else if (bean.inC.size() == 2) {
                        if (bean.inAngle.size() == bean.inSide.size()) {//支导线
                            bean.type = 4;
                        } else if (bean.inAngle.size() + 1 == bean.inSide.size()) {
                            bean.type = 3;//双边无定向导线
                        }
                    }

                    // num comes from the angle count per type: minus 2 for types 0 and 1, minus 1
                    // for type 2, unchanged for types 3 and 4. Five angles therefore give 3 for a
                    // connecting traverse and 4 for a one-side one.
                    if (bean.type == 0) {
                        bean.num = bean.inAngle.size() - 2;
                    } else if (bean.type == 1) {
                        bean.num = bean.inAngle.size() - 2;
                    } else if (bean.type == 2) {
                        bean.num = bean.inAngle.size() - 1;
                    } else if (bean.type == 3) {
                        bean.num = bean.inAngle.size();
                    } else if (bean.type == 4) {
                        bean.num = bean.inAngle.size();
                    }

                    // A negative result, such as type 0 with a single angle (1 - 2), is clamped to
                    // 0.
                    if (bean.num < 0) {
                        bean.num = 0;
                    }

                    List<String> list4 = bean.wzdm;
                    list4.clear();
                    // Station names come from column 3 on rows 1 to num, skipping row 0 and
                    // without any check of the content; with num 3 rows 1, 2 and 3 are read, and
                    // the loop also stops at the sheet's last row.
                    for (int i = 1; i < ll; i++) {
                        if (i > bean.num) {
                            break;
                        }
                        list4.add(sheet.getCell(3, i).getContents());
                    }
                    // Marks success and stops after the first matching sheet.
                    result = 0;
                    break;
                }
                // Closed here and set to null so the finally block does not close it a second
                // time.
                workbook2.close();
                workbook2 = null;

                try {
                    // wc is set to 0 only when a sheet matched; otherwise the bean is saved back
                    // with its loaded values and the success message is still shown.
                    if (result != -1) {
                        bean.wc = result;
                    }
                    ContentValues values = new ContentValues();
                    // The bean is serialized with Gson into the same beans column it was loaded
                    // from, for the row with this id.
                    values.put("beans", new Gson().toJson(bean, DxpclsBean.class));
                    DlclDB.update(context, "dxpcls", values, "id=?", new String[]{"" + id});
                } catch (Exception e) {
                    // A failed save returns after its own dialog; the finally block still closes
                    // the input stream.
                    ContextUtils.showDialog(context, "保存失败", null);
                    return;
                }
                ContextUtils.showDialog(context, "导入成功", null);

            } catch (Exception e) {
                ContextUtils.showDialog(context, "解析文件错误", null);
            } finally {
                // workbook2 is non-null here only when an exception came before the close above.
                if (workbook2 != null) {
                    workbook2.close();
                }
                closeQuietly(fis);
            }

        } else {
            ContextUtils.showDialog(context, "请选择.xls文件", null);
            return;
        }
    }

    /**
     * Creates five font and format pairs and stores them in the static fields, replacing earlier
     * objects; the sheet builders in this class use formats 2, 3 and 5.
     */
    public static void format() {
        try {
            arial12font = new WritableFont(WritableFont.ARIAL, 12);
            arial12format = new WritableCellFormat(arial12font);
            arial12format.setAlignment(jxl.format.Alignment.CENTRE);//对齐
            arial12format.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
            arial12format.setBorder(jxl.format.Border.ALL, jxl.format.BorderLineStyle.THIN);//边框
            arial12format.setWrap(true);//自动换行
            arial12format.setShrinkToFit(true);//压缩字符


            // Format 2 has the same settings as the first format and is used for titles, column
            // headings and computed values.
            arial12font_2 = new WritableFont(WritableFont.ARIAL, 12);
            arial12format_2 = new WritableCellFormat(arial12font);
            arial12format_2.setAlignment(jxl.format.Alignment.CENTRE);//对齐
            arial12format_2.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
            arial12format_2.setBorder(jxl.format.Border.ALL, jxl.format.BorderLineStyle.THIN);//边框
            arial12format_2.setWrap(true);//自动换行
            arial12format_2.setShrinkToFit(true);//压缩字符


            arial12font_3 = new WritableFont(WritableFont.ARIAL, 12);
            // Format 3 sets no horizontal alignment, only vertical centering, border, wrap and
            // shrink; it is used for the project information lines and footers.
            arial12format_3 = new WritableCellFormat(arial12font);
            arial12format_3.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
            arial12format_3.setBorder(jxl.format.Border.ALL, jxl.format.BorderLineStyle.THIN);//边框
            arial12format_3.setWrap(true);//自动换行
            arial12format_3.setShrinkToFit(true);//压缩字符


            arial12font_4 = new WritableFont(WritableFont.ARIAL, 12);
            arial12format_4 = new WritableCellFormat(arial12font);
            // Format 4 differs from the first format only in its right alignment.
            arial12format_4.setAlignment(jxl.format.Alignment.RIGHT);//对齐
            arial12format_4.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
            arial12format_4.setBorder(jxl.format.Border.ALL, jxl.format.BorderLineStyle.THIN);//边框
            arial12format_4.setWrap(true);//自动换行
            arial12format_4.setShrinkToFit(true);//压缩字符


            // Format 5 adds a 25% grey background; the sheet builders use it for values copied
            // directly from the input lists, so inputs stand apart from computed results.
            arial12font_5 = new WritableFont(WritableFont.ARIAL, 12);
            arial12format_5 = new WritableCellFormat(arial12font);
            arial12format_5.setAlignment(jxl.format.Alignment.CENTRE);//对齐
            arial12format_5.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
            arial12format_5.setBorder(jxl.format.Border.ALL, jxl.format.BorderLineStyle.THIN);//边框
            arial12format_5.setWrap(true);//自动换行
            arial12format_5.setShrinkToFit(true);//压缩字符
            arial12format_5.setBackground(jxl.format.Colour.GRAY_25);//灰色背景

        } catch (WriteException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns a numeric cell's stored double as Java text instead of its displayed text: a cell
     * showing 123.46 that holds 123.4567 yields "123.4567", 3500000 yields "3500000.0" and values
     * of 10^7 or more use exponent form such as "1.0E7"; any other cell type yields its display
     * contents.
     */
    public static String getnumber(Cell cell) {
        String contents = cell.getContents();
        if (cell.getType() == CellType.NUMBER) {
            contents = "" + ((NumberCell) cell).getValue();
        }
        return contents;
    }

    /**
     * Closes c when it is not null and prints any IOException instead of throwing, so it can sit
     * in finally blocks without replacing an earlier exception.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
