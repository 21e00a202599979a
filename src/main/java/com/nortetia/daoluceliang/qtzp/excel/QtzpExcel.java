/*
 * Writes bridge-abutment cone-slope results and generic table data to .xls workbooks on external
 * storage, using the jxl library. The two entry points, initExcelTableDataBean and initExcelALL,
 * follow the same sequence. Each calls format() to rebuild the shared static cell formats, builds
 * a path from the storage root plus filemainString, shows a progress dialog and recreates the
 * file. It then passes the open workbook to a sheet builder (addTableDataBean or addJG) before
 * writing and closing it. Sheet builders catch and print their own exceptions, so a failing sheet
 * is left partial while the workbook is still written and the success dialog offers to open or
 * send the file.
 */
package com.nortetia.daoluceliang.qtzp.excel;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.view.View;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.android.util.FileUtil;
import com.nortetia.common.bean.TableDataBean;
import com.nortetia.daoluceliang.beans.DlcllsBean;
import com.nortetia.daoluceliang.qtzp.beans.QtzplsData;
import com.nortetia.daoluceliang.utils.FoematIntegerUtil;
import com.nortetia.java.bean.Angle;
import com.nortetia.java.bean.Point;
import com.nortetia.java.util.FaiMath;
import com.nortetia.mathcommon.qiaotaizuipo.BridgeAbutment;
import com.nortetia.mathcommon.qiaotaizuipo.Cone;
import com.qqm.util.DoubleUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;

import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.VerticalAlignment;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

/**
 * 生成excel表格的类
 *
 */
public class QtzpExcel {

    public static final String UTF8_ENCODING = "UTF-8";
    public static final String GBK_ENCODING = "GBK";

    /**
     * Shared cell formats filled in by format(); they stay null until it runs, so each export
     * calls format() before any sheet builder reads them.
     */
    public static WritableFont arial12font = null;
    public static WritableCellFormat arial12format = null;
    public static WritableFont arial12font_2 = null;
    public static WritableCellFormat arial12format_2 = null;
    public static WritableFont arial12font_3 = null;
    public static WritableCellFormat arial12format_3 = null;
    public static WritableFont arial12font_4 = null;
    public static WritableCellFormat arial12format_4 = null;
    /**
     * Folder appended to the storage root; it is also the start of the path shown to the user in
     * the success dialog.
     */
    public static String filemainString = "/1示例导出文件/道路测量pro/桥台锥坡导出/";
    public static int index = 1;
    public static int row = 2;


    /**
     * Rebuilds all four formats on every call. Formats 1 and 2 centre text both ways, format 3
     * centres only vertically and keeps the library's default horizontal alignment, and format 4
     * right-aligns. All four have thin borders on every side, wrap and shrink to fit. A
     * WriteException is only printed, so later fields can keep their previous values.
     */
    public static void format() {
        try {

            arial12font = new WritableFont(WritableFont.ARIAL, 12);
            arial12format = new WritableCellFormat(arial12font);
            arial12format.setAlignment(Alignment.CENTRE);// 每一列标题居中 对齐格式
            arial12format.setVerticalAlignment(VerticalAlignment.CENTRE);// 每一列标题居中
            arial12format.setBorder(Border.ALL, BorderLineStyle.THIN);
            arial12format.setWrap(true);// 设置自动换行
            arial12format.setShrinkToFit(true);

            arial12font_2 = new WritableFont(WritableFont.ARIAL, 12);
            // 用于具体数据
            // 具体内容写入时，绝对居中
            arial12format_2 = new WritableCellFormat(arial12font);
            arial12format_2.setAlignment(Alignment.CENTRE);// 每一列标题居中 对齐格式
            arial12format_2.setVerticalAlignment(VerticalAlignment.CENTRE);// 每一列标题居中
            arial12format_2.setBorder(Border.ALL, BorderLineStyle.THIN);
            arial12format_2.setWrap(true);// 设置自动换行
            arial12format_2.setShrinkToFit(true);

            arial12font_3 = new WritableFont(WritableFont.ARIAL, 12);
            // 用于具体数据
            // 具体内容写入时，竖直居中
            arial12format_3 = new WritableCellFormat(arial12font);
            arial12format_3.setVerticalAlignment(VerticalAlignment.CENTRE);// 每一列标题居中
            arial12format_3.setBorder(Border.ALL, BorderLineStyle.THIN);
            arial12format_3.setWrap(true);// 设置自动换行
            arial12format_3.setShrinkToFit(true);

            arial12font_4 = new WritableFont(WritableFont.ARIAL, 12);
            // 用于具体数据
            // 具体内容写入时，右对齐，竖直居中
            arial12format_4 = new WritableCellFormat(arial12font);
            arial12format_4.setAlignment(Alignment.RIGHT);// 右对齐
            arial12format_4.setVerticalAlignment(VerticalAlignment.CENTRE);// 竖直居中
            arial12format_4.setBorder(Border.ALL, BorderLineStyle.THIN);
            arial12format_4.setWrap(true);// 设置自动换行
            arial12format_4.setShrinkToFit(true);

        } catch (WriteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取SD卡的相对路径头
     *
     * @return SD卡根目录路径，未挂载时为空字符串
     */
    public static String getDB_PATH() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();// SD卡根目录
        }

        // Callers concatenate this result directly, so when storage is not mounted the export path
        // becomes filemainString alone.
        return "";
    }

    /**
     * 把一个表格数据导出为excel文件
     *
     * @param context
     * @param tdb            表格数据
     * @param excelName      文件名
     * @param firstSheetName sheet名称
     * @param strTitles      表头各行文字
     * @param titleFormats   表头各行格式
     */
    public static void initExcelTableDataBean(Context context, TableDataBean tdb, String excelName, String firstSheetName, String[] strTitles, WritableCellFormat[] titleFormats) {
        format();

        String filePathString = filemainString + excelName;
        // For example, excelName "a.xls" gives storage root + "/1示例导出文件/道路测量pro/桥台锥坡导出/a.xls".
        // Only filePathString, without the root, appears in the success message.
        final String fileString = QtzpExcel.getDB_PATH() + filePathString;

        // The dialog is shown before any file work, so every return below dismisses it first.
        final ProgressDialog Dialog = ProgressDialog.show(context, "提示", "请稍后，导出中。。。");


        File jhFiledir = new File(QtzpExcel.getDB_PATH() + filemainString);
        // exists() is checked first because mkdirs() also returns false for a folder that is
        // already there, and that case must not be reported as a failure.
        if (!jhFiledir.exists() && !jhFiledir.mkdirs()) {
            Dialog.dismiss();

            ContextUtils.showDialog(context, "创建文件失败,检查内存卡是否存在", null);

            return;
        }

        File fileExcel = null;
        try {
            fileExcel = new File(fileString);
            // An existing file with the same name is deleted and recreated, so a repeat export
            // replaces it. The result of delete() is not checked.
            if (fileExcel.exists()) {
                fileExcel.delete();
            }
            fileExcel.createNewFile();
        } catch (IOException e1) {
            e1.printStackTrace();

            Dialog.dismiss();
            ContextUtils.showDialog(context, "创建文件失败,检查内存卡是否存在", null);

            return;
        }

        // 1.创建一个workbook 对应一个excel文件
        WritableWorkbook wwb = null;
        try {
            // The workbook is built in memory against this file; its contents reach the file only
            // through write() and the close() in finally.
            wwb = Workbook.createWorkbook(fileExcel);
            // 创建sheet 对应workbook的sheet
            int sheetNumber = 0;

            // Index 0 puts the single sheet first in the workbook.
            addTableDataBean(context, wwb, tdb, sheetNumber, firstSheetName, strTitles, titleFormats);

            wwb.write();
            // wwb.write方法表示写入到excel文件中 ，之后如果有新的内容需要写入进来，则重复调用就要，再调用wwb.write方法，否则，以前所写的数据不会再存在。
            // 关闭工作薄,关闭流
        } catch (Exception e) {
            e.printStackTrace();
            Dialog.dismiss();
            ContextUtils.showDialog(context, "导出失败", null);

            return;
        } finally {
            // finally also runs after the catch above has returned. The return inside this inner
            // catch keeps the success dialog from appearing when close() fails after a successful
            // write.
            if (wwb != null)
                try {
                    wwb.close();
                } catch (Exception e) {
                    e.printStackTrace();

                    Dialog.dismiss();
                    ContextUtils.showDialog(context, "导出失败", null);
                    return;
                }
        }

        Dialog.dismiss();
        // Both buttons rebuild a File from fileString on each click, so they act on whatever is at
        // that path at click time.
        ContextUtils.showTsDialog(context, "导出成功", "文件路径：" + filePathString, "打开", "发送", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FileUtil.openFile(context, new File(fileString));
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FileUtil.sendFile(context, new File(fileString));
            }
        });

    }

    /**
     * 生成一个sheet页面
     *
     * @param context
     * @param wwb
     * @param tableDataBean 数据
     * @param sheetNumber   第几个sheet，从0开始
     * @param SheetName     sheet名称
     * @param strTitles     表头各行文字
     * @param titleFormats  表头各行格式
     */
    public static void addTableDataBean(Context context, WritableWorkbook wwb, TableDataBean tableDataBean, int sheetNumber, String SheetName,
                                        String[] strTitles, WritableCellFormat[] titleFormats) {
        // Layout from the top: one merged row per title string, the column-header row, one row per
        // data entry, then two merged footer rows. Example: 2 titles, 4 columns and 3 data rows
        // give titles on rows 0–1, header on row 2, data on rows 3–5 and footer on rows 6–7.
        try {
            // 1.创建一个sheet 对应workbook的sheet
            // createSheet(sheet名称,sheet数目)
            WritableSheet ws = wwb.createSheet(SheetName, sheetNumber);

            int firstRow = 0;

            // titleFormats must be at least as long as strTitles. Otherwise indexing throws, the
            // catch below ends the sheet early, and the export still reports success.
            for (int i = 0; i < strTitles.length; i++) {

                // Each merge spans columns 0 to n−1, where n is the number of column headers.
                ws.mergeCells(0, firstRow, tableDataBean.getStr_title().length - 1, firstRow);
                ws.addCell(new Label(0, firstRow, strTitles[i], titleFormats[i]));
                firstRow++;
            }

            for (int i = 0; i < tableDataBean.getStr_title().length; i++) {
                // The first column is 15 characters wide and every other column is 25.
                if (i == 0) {
                    ws.setColumnView(i + 0, 15);
                } else {
                    ws.setColumnView(i + 0, 25);
                }
                ws.addCell(new Label(i + 0, firstRow, tableDataBean.getStr_title()[i], arial12format_2));
            }

            // Each element is cast to String[]; any other element type throws and ends the sheet.
            // Cells are written only for the entries a row actually has, so rows shorter than the
            // header leave blanks.
            List<?> list_data = tableDataBean.getStr_data();
            for (int a = 0; a < list_data.size(); a++) {
                firstRow++;
                for (int b = 0; b < ((String[]) list_data.get(a)).length; b++) {
                    ws.addCell(new Label(b + 0, firstRow, ((String[]) list_data.get(a))[b], arial12format_2));
                }
            }

            firstRow++;
            ws.mergeCells(0, firstRow, tableDataBean.getStr_title().length - 1, firstRow);
            ws.addCell(new Label(0, firstRow, "示例科技公司,http://www.demo.example/", arial12format_3));

            firstRow++;
            ws.mergeCells(0, firstRow, tableDataBean.getStr_title().length - 1, firstRow);
            ws.addCell(new Label(0, firstRow, "技术支持：李明教授(support@demo.example)", arial12format_3));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 导出四个桥台锥坡的计算成果
     *
     * @param context
     * @param qtzplsData
     * @param dlcllsBean
     * @param tableName
     */
    public static void initExcelALL(Context context, QtzplsData qtzplsData, DlcllsBean dlcllsBean, String tableName) {

        // The yyMMdd date makes the name change only once per day, so a second export with the
        // same tableName on the same day replaces the earlier file.
        String date = new SimpleDateFormat("yyMMdd").format(System.currentTimeMillis());
        String t = "桥台锥坡成果文件_" + tableName + "_" + date + ".xls";

        // From here on, the flow matches initExcelTableDataBean except that four sheets are added.
        format();

        String filePathString = filemainString + t;
        final String fileString = QtzpExcel.getDB_PATH() + filePathString;

        final ProgressDialog Dialog = ProgressDialog.show(context, "提示", "请稍后，导出中。。。");


        File jhFiledir = new File(QtzpExcel.getDB_PATH() + filemainString);
        if (!jhFiledir.exists() && !jhFiledir.mkdirs()) {
            Dialog.dismiss();

            ContextUtils.showDialog(context, "创建文件失败,检查内存卡是否存在", null);

            return;
        }

        File fileExcel = null;
        try {
            fileExcel = new File(fileString);
            if (fileExcel.exists()) {
                fileExcel.delete();
            }
            fileExcel.createNewFile();
        } catch (IOException e1) {
            e1.printStackTrace();

            Dialog.dismiss();
            ContextUtils.showDialog(context, "创建文件失败,检查内存卡是否存在", null);

            return;
        }

        // 1.创建一个workbook 对应一个excel文件
        WritableWorkbook wwb = null;
        try {
            wwb = Workbook.createWorkbook(fileExcel);
            // 创建sheet 对应workbook的sheet
            int sheetNumber = 0;

            // One sheet per abutment slope object, qtzp through qtzp4, at sheet indices 0 to 3.
            // Each addJG call catches its own errors, so one bad slope does not stop the others.
            addJG(context, wwb, qtzplsData, qtzplsData.qtzp, dlcllsBean, sheetNumber);
            ++sheetNumber;
            addJG(context, wwb, qtzplsData, qtzplsData.qtzp2, dlcllsBean, sheetNumber);
            ++sheetNumber;
            addJG(context, wwb, qtzplsData, qtzplsData.qtzp3, dlcllsBean, sheetNumber);
            ++sheetNumber;
            addJG(context, wwb, qtzplsData, qtzplsData.qtzp4, dlcllsBean, sheetNumber);

            wwb.write();
            // wwb.write方法表示写入到excel文件中 ，之后如果有新的内容需要写入进来，则重复调用就要，再调用wwb.write方法，否则，以前所写的数据不会再存在。
            // 关闭工作薄,关闭流
        } catch (Exception e) {
            e.printStackTrace();
            Dialog.dismiss();
            ContextUtils.showDialog(context, "导出失败", null);

            return;
        } finally {
            if (wwb != null)
                try {
                    wwb.close();
                } catch (Exception e) {
                    e.printStackTrace();

                    Dialog.dismiss();
                    ContextUtils.showDialog(context, "导出失败", null);
                    return;
                }
        }

        Dialog.dismiss();
        ContextUtils.showTsDialog(context, "导出成功", "文件路径：" + filePathString, "打开", "发送", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FileUtil.openFile(context, new File(fileString));
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FileUtil.sendFile(context, new File(fileString));
            }
        });

    }

    /**
     * 生成一个桥台锥坡计算成果的sheet页面
     *
     * @param context
     * @param wwb
     * @param qtzplsData
     * @param abutment_jg 桥台锥坡数据
     * @param dlcllsBean  项目信息
     * @param sheetNumber 第几个sheet，从0开始
     */
    public static void addJG(Context context, WritableWorkbook wwb, QtzplsData qtzplsData, BridgeAbutment abutment_jg, DlcllsBean dlcllsBean, int sheetNumber) {
        try {
            // The sheet name combines the abutment number and its side.
            WritableSheet ws = wwb.createSheet(abutment_jg.abutment_no + "#桥台" + (abutment_jg.isLeft ? "左侧" : "右侧") + "锥坡", sheetNumber);

            int rowNum = 0;

            // Fixes widths for the six columns that the merged header and footer rows span (0–5).
            ws.setColumnView(0, 15);
            ws.setColumnView(1, 20);
            ws.setColumnView(2, 20);
            ws.setColumnView(3, 15);
            ws.setColumnView(4, 20);
            ws.setColumnView(5, 20);

            // Rows 0–10 form an 11-line header: project name, title, units, coordinate system,
            // meridian, projection height, height system, top coordinates, bearing and angle.
            ws.mergeCells(0, rowNum, 5, rowNum);
            ws.addCell(new Label(0, rowNum, dlcllsBean.xmqc, arial12format_2));
            rowNum++;

            ws.mergeCells(0, rowNum, 5, rowNum);
            ws.addCell(new Label(0, rowNum, abutment_jg.abutment_no + "#桥台" + (abutment_jg.isLeft ? "左侧" : "右侧") + "锥坡曲线计算成果", arial12format_2));
            rowNum++;

            ws.mergeCells(0, rowNum, 5, rowNum);
            ws.addCell(new Label(0, rowNum, "设计单位：" + dlcllsBean.sjdw, arial12format_3));
            rowNum++;

            ws.mergeCells(0, rowNum, 5, rowNum);
            ws.addCell(new Label(0, rowNum, "施工单位：" + dlcllsBean.sgdw, arial12format_3));
            rowNum++;

            ws.mergeCells(0, rowNum, 5, rowNum);
            ws.addCell(new Label(0, rowNum, "平面坐标系：" + dlcllsBean.pmzbx, arial12format_3));
            rowNum++;

            ws.mergeCells(0, rowNum, 5, rowNum);
            // The longitude text is parsed with FaiMath.getDouble, wrapped in an Angle, formatted
            // with toStringdfm and suffixed with E.
            ws.addCell(new Label(0, rowNum, "中央子午线经度：" + new Angle(FaiMath.getDouble(dlcllsBean.zyzwxjd)).toStringdfm() + "E", arial12format_3));
            rowNum++;

            ws.mergeCells(0, rowNum, 5, rowNum);
            // Every "m" is stripped before one is appended, so "12.5m" and "12.5" both print as
            // "12.5m". A null tymgc throws and ends the sheet here.
            ws.addCell(new Label(0, rowNum, "投影面高程：" + dlcllsBean.tymgc.replaceAll("m", "") + "m", arial12format_3));
            rowNum++;

            ws.mergeCells(0, rowNum, 5, rowNum);
            ws.addCell(new Label(0, rowNum, "高程系：" + dlcllsBean.gcx, arial12format_3));
            rowNum++;

            ws.mergeCells(0, rowNum, 5, rowNum);
            // Coordinates are rounded with DoubleUtil.round(value, 4, 4) and passed through
            // DoubleUtil.killling, the same treatment as the point rows below.
            ws.addCell(new Label(0, rowNum, abutment_jg.abutment_no + "#桥台" + (abutment_jg.isLeft ? "左侧" : "右侧") + "锥坡坡顶坐标：" + "xO_" + abutment_jg.abutment_no + "#"
                    + (abutment_jg.isLeft ? "L" : "R") + "(m)=" + DoubleUtil.killling(DoubleUtil.round(abutment_jg.O_xy.x, 4, 4)) + "，" + "yO_" + abutment_jg.abutment_no + "#"
                    + (abutment_jg.isLeft ? "L" : "R") + "(m)=" + DoubleUtil.killling(DoubleUtil.round(abutment_jg.O_xy.y, 4, 4)), arial12format_3));
            rowNum++;

            ws.mergeCells(0, rowNum, 5, rowNum);
            ws.addCell(new Label(0, rowNum, "+Y'轴方位角：" + "α_" + abutment_jg.abutment_no + "#" + (abutment_jg.isLeft ? "L" : "R") + "Y'="
                    + abutment_jg.bearing.toStringdfm("5"), arial12format_3));
            rowNum++;

            ws.mergeCells(0, rowNum, 5, rowNum);
            ws.addCell(new Label(0, rowNum, "锥坡夹角：" + "θ_" + abutment_jg.abutment_no + "#" + (abutment_jg.isLeft ? "L" : "R") + "=" + abutment_jg.sita.toStringdfm("5"), arial12format_3));
            rowNum++;


            // Tracks the largest point count among all cone levels and starts at 1. The footer
            // position below depends on it.
            int rowNum_max = 1;

            // Despite its name this is a column offset: level i uses columns 3i to 3i+2. For
            // example, level 2 (i=1) uses columns 3, 4 and 5.
            int firstRow2 = 0;

            // 每一级锥坡占三列，并排输出
            for (int i = 0; i < abutment_jg.list.size(); i++) {
                firstRow2 = 0 + i * 3;

                // Widths are set for each level's block, so blocks from the third level on extend
                // past the six columns the header spans.
                ws.setColumnView(firstRow2, 15);
                ws.setColumnView(firstRow2 + 1, 20);
                ws.setColumnView(firstRow2 + 2, 20);

                Cone cone = abutment_jg.list.get(i);

                // Starting at row 11, each block puts a on row 11, b on row 12, its title on row
                // 13, column labels on row 14 and points from row 15.
                ws.mergeCells(firstRow2, rowNum, firstRow2 + 2, rowNum);
                ws.addCell(new Label(firstRow2, rowNum, "长半轴：a" + (i + 1) + "_" + abutment_jg.abutment_no + "#" + (abutment_jg.isLeft ? "L" : "R") + "=" + cone.a, arial12format_3));
                rowNum++;

                ws.mergeCells(firstRow2, rowNum, firstRow2 + 2, rowNum);
                ws.addCell(new Label(firstRow2, rowNum, "短半轴：b" + (i + 1) + "_" + abutment_jg.abutment_no + "#" + (abutment_jg.isLeft ? "L" : "R") + "=" + cone.b, arial12format_3));
                rowNum++;

                ws.mergeCells(firstRow2, rowNum, firstRow2 + 2, rowNum);
                ws.addCell(new Label(firstRow2, rowNum, abutment_jg.abutment_no + "#桥台" + (abutment_jg.isLeft ? "左侧" : "右侧") + FoematIntegerUtil.foematInteger((i + 1) + "") + "级锥坡碎部点坐标计算成果",
                        arial12format_2));
                rowNum++;

                ws.addCell(new Label(firstRow2, rowNum, "点号", arial12format_2));
                ws.addCell(new Label(firstRow2 + 1, rowNum, "x_" + abutment_jg.abutment_no + "#" + (abutment_jg.isLeft ? "L" : "R") + "(m)", arial12format_2));
                ws.addCell(new Label(firstRow2 + 2, rowNum, "y_" + abutment_jg.abutment_no + "#" + (abutment_jg.isLeft ? "L" : "R") + "(m)", arial12format_2));
                rowNum++;


                for (int j = 0; j < cone.list.size(); j++) {
                    Point point = cone.list.get(j);
                    // Point names join abutment, side, level and point index. For example,
                    // abutment 2, left side, level 1, point 3 gives "2#L1_3".
                    ws.addCell(new Label(firstRow2, rowNum, abutment_jg.abutment_no + "#" + (abutment_jg.isLeft ? "L" : "R") + (i + 1) + "_" + (j + 1), arial12format_3));
                    // 显示x值和y值
                    ws.addCell(new Label(firstRow2 + 1, rowNum, DoubleUtil.killling(DoubleUtil.round(point.x, 4, 4)), arial12format_3));
                    ws.addCell(new Label(firstRow2 + 2, rowNum, DoubleUtil.killling(DoubleUtil.round(point.y, 4, 4)), arial12format_3));
                    rowNum++;
                }

                // With no points, the marker goes on row 15, directly under the column labels.
                if (cone.list.size() == 0) {
                    ws.addCell(new Label(firstRow2, rowNum, "没有计算", arial12format_2));
                }

                if (rowNum_max < cone.list.size()) {
                    rowNum_max = cone.list.size();
                }

                // 下一级锥坡从同一行开始
                rowNum = 11;

            }

            // With no levels, the marker sits on row 11 and the footer takes rows 12 and 13.
            if (abutment_jg.list.size() == 0) {
                ws.addCell(new Label(0, rowNum, "没有数据", arial12format_2));
                rowNum = 12;
            } else {
                // After the loop rowNum is 11, so the footer starts at 15 + rowNum_max, the row
                // after the tallest block's last point. Example: a longest level of 5 points fills
                // rows 15–19, and the footer lands on 11 + 5 + 1 + 3 = 20. If every level is
                // empty, rowNum_max stays 1 and the footer falls on row 16, below the markers.
                rowNum += rowNum_max + 1;
                rowNum += 3;

            }

            // The two footer rows are merged across columns 0–5, like the header.
            ws.mergeCells(0, rowNum, 5, rowNum);
            ws.addCell(new Label(0, rowNum, "示例科技公司,http://www.demo.example/", arial12format_3));
            rowNum++;

            ws.mergeCells(0, rowNum, 5, rowNum);
            ws.addCell(new Label(0, rowNum, "技术支持：李明教授(support@demo.example)", arial12format_3));

        } catch (Exception e) {
            // Errors are only printed, so initExcelALL goes on to the next slope and still reports
            // success.
            e.printStackTrace();
        }
    }

}
