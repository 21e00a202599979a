/*
 * Exports road-survey data held in a Q2x9lsData to .xls workbooks through jxl, and imports an
 * edited design-input workbook back into stored data. initExcelALL builds the results workbook: it
 * prepares the export folder and a fresh file, then writes sheets by explicit index. Most sheets
 * go through Q2x89Excel with a shared eight-line header, and the last two are the forward and
 * inverse calculation sheets built by addZhensuan and addFansuan, which evaluate each stored
 * input. initExcelShuru writes seven editable design-input sheets in the layout that readExcelFile
 * parses. readExcelFile finds sheets by keywords in their names, rebuilds the matching lists in a
 * copy of the record loaded from the q2x9ls table, then saves it and copies it into the cached
 * instance. initExcelMoban copies a bundled raw template into the same export folder.
 */
package com.nortetia.daoluceliang.q2x9.excel;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.View;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.android.util.FileUtil;
import com.nortetia.common.bean.TableDataBean;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.beans.DlcllsBean;
import com.nortetia.daoluceliang.db.DlclDB;
import com.nortetia.daoluceliang.q2x89.excel.Q2x89Excel;
import com.nortetia.daoluceliang.q2x9.math.Q2x9lsData;
import com.nortetia.daoluceliang.q2x9.math.input.InputFansuan;
import com.nortetia.daoluceliang.q2x9.math.input.InputZhengsuan;
import com.nortetia.excel.jkl.ExceljxlUtil;
import com.nortetia.java.bean.Angle;
import com.nortetia.java.bean.Point;
import com.nortetia.java.util.FaiMath;
import com.nortetia.mathcommon.q2x9.CenterParamItem;
import com.nortetia.mathcommon.q2x9.ContourClass;
import com.nortetia.mathcommon.q2x9.ContourItem;
import com.nortetia.mathcommon.q2x9.L_element12_14;
import com.nortetia.mathcommon.q2x9.L_element1_5;
import com.nortetia.mathcommon.q2x9.L_element21_25;
import com.nortetia.mathcommon.q2x9.L_element23_24;
import com.nortetia.mathcommon.q2x9.L_element25_26;
import com.nortetia.mathcommon.q2x9.L_element6_10;
import com.nortetia.mathcommon.q2x9.L_element_19;
import com.nortetia.mathcommon.q2x9.LuJiJiaKuanBean;
import com.nortetia.mathcommon.q2x9.Mat;
import com.nortetia.mathcommon.q2x9.SkewPosParamItem;
import com.nortetia.mathcommon.q2x9.SupportingParam;
import com.nortetia.mathcommon.q2x9.result.ResFansuan;
import com.nortetia.mathcommon.q2x9.result.ResZhengsuan;
import com.google.gson.Gson;
import com.qqm.util.DoubleUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * Holds only static members; each method takes the Context and the data it needs as arguments, so
 * the two string fields are the only state shared between calls. Row and column numbers in the
 * comments below are zero-based, as jxl uses them.
 */
public class Q2x9Excel {
    /**
     * Folder path, relative to whatever FileUtil.getSd resolves it against, used by all three
     * export methods and shown in their success dialogs. The open and send actions use the
     * resolved path instead. The field is public and not final, so changing it moves every later
     * export.
     */
    public static String filemainString = "/1示例导出文件/道路测量pro/Q2X9导出/";
    /**
     * Name under which initExcelMoban saves the template; the content comes from a raw resource,
     * so changing this only renames the output file.
     */
    public static String mobanName = "Q2X9导入设计数据模板_160504.xls";

    /**
     * Builds the full results workbook on the calling thread and reports the outcome in a dialog.
     * Sheets are placed at explicit indexes 0 to 12, and each sheet name starts with its index
     * plus one, so inserting a sheet means shifting every later index and name. A null bean field
     * used in the header lines, for example tymgc, throws inside the try and ends in the
     * export-failed dialog.
     */
    public static void initExcelALL(final Context context, Q2x9lsData q2x9dataP, DlcllsBean bean, String title) {
        // The name joins the caller's title with a six-digit yyMMdd stamp of the current time. Two
        // exports with the same title on the same day therefore map to one file, and the later
        // export replaces the earlier one.
        String exportName = "Q2X9成果文件_" + title + "_"
                + new SimpleDateFormat("yyMMdd").format(System.currentTimeMillis()) + ".xls";
        final String fileString = FileUtil.getSd(context, filemainString + exportName);


        // The dialog appears before any file work, so each early return below dismisses it before
        // showing its own message.
        final ProgressDialog mydialog = ProgressDialog.show(context, "提示", "请稍后，导出中。。。");

        // Only a failed mkdirs aborts the export; an existing folder is reused as it is.
        File file = new File(FileUtil.getSd(context, filemainString));
        if (!file.exists()) {
            if (!file.mkdirs()) {
                mydialog.dismiss();
                ContextUtils.showDialog(context, "创建文件失败,检查内存卡是否存在", null);
                return;
            }
        }

        // Any earlier file at this path is deleted and an empty one is created, so
        // Workbook.createWorkbook writes into a new file. Only an IOException takes the error
        // path; a false return from createNewFile does not.
        File file1 = null;
        try {
            file1 = new File(fileString);
            if (file1.exists()) {
                file1.delete();
            }
            file1.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            mydialog.dismiss();
            ContextUtils.showDialog(context, "创建文件失败,检查内存卡是否存在", null);
            return;
        }

        // This ExceljxlUtil supplies the formats for every header passed to Q2x89Excel here.
        // arial12format_3 is used for the seven project lines and arial12format_5 for the sheet
        // title line.
        ExceljxlUtil exceljxlUtil = null;
        WritableWorkbook book = null;
        try {
            exceljxlUtil = new ExceljxlUtil();
            book = Workbook.createWorkbook(file1);

            // Sheet 0 holds the horizontal-curve elements with their start data. Each table sheet
            // gets the same seven project lines from bean, followed by a title that appends the
            // data set's xm_name.
            TableDataBean tdb = q2x9dataP.toStringPqxy();
            // The header strings and the format array are parallel, eight entries each. The
            // elevation line strips every m from tymgc and appends one, so both "12.5m" and "12.5"
            // print as "12.5m". The meridian text is parsed with FaiMath.getDouble and printed
            // through Angle.toStringdfm with an E suffix.
            Q2x89Excel.addTableDataBean(context, book, tdb, 0, "1平曲线元",
                    new String[]{"项目名：" + bean.xmqc,
                            "设计单位：" + bean.sjdw,
                            "施工单位：" + bean.sgdw,
                            "平面坐标系：" + bean.pmzbx,
                            "中央子午线经度：" + new Angle(FaiMath.getDouble(bean.zyzwxjd)).toStringdfm() + "E",
                            "投影面高程：" + bean.tymgc.replaceAll("m", "") + "m",
                            "高程系：" + bean.gcx,
                            "平曲线元与起点数据" + "_" + q2x9dataP.xm_name}
                    , new WritableCellFormat[]{
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_5});

            // Sheet 1 is the vertical-curve and grade table from toStringSqxZp, with the same
            // header block and its own title.
            Q2x89Excel.addTableDataBean(context, book, q2x9dataP.toStringSqxZp(), 1, "2竖曲线",
                    new String[]{"项目名：" + bean.xmqc,
                            "设计单位：" + bean.sjdw,
                            "施工单位：" + bean.sgdw,
                            "平面坐标系：" + bean.pmzbx,
                            "中央子午线经度：" + new Angle(FaiMath.getDouble(bean.zyzwxjd)).toStringdfm() + "E",
                            "投影面高程：" + bean.tymgc.replaceAll("m", "") + "m",
                            "高程系：" + bean.gcx,
                            "竖曲线及纵坡表" + "_" + q2x9dataP.xm_name}
                    , new WritableCellFormat[]{
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_5});

            // Sheets 2 and 3 are built by Q2x89Excel from cross-section matrix A and from matrices
            // B and C. They receive bean rather than a header array, and only the index argument
            // keeps them in sequence with the sheets around them.
            Q2x89Excel.addLujihdm(context, book, q2x9dataP.q2x9.getA(), bean, 2);
            Q2x89Excel.addBianpo(context, book, q2x9dataP.q2x9.getMatB(), q2x9dataP.q2x9.getMatC(), bean, 3);

            //超高
            tdb = q2x9dataP.toStringLjcghp();
            // Sheets 4 to 10 repeat one pattern: a toString call on the data set produces a
            // TableDataBean, which is written with the shared header and a per-sheet title. The
            // title text and the sheet name are set separately and must be kept in step by hand.
            Q2x89Excel.addTableDataBean(context, book, tdb, 4, "5超高",
                    new String[]{"项目名：" + bean.xmqc,
                            "设计单位：" + bean.sjdw,
                            "施工单位：" + bean.sgdw,
                            "平面坐标系：" + bean.pmzbx,
                            "中央子午线经度：" + new Angle(FaiMath.getDouble(bean.zyzwxjd)).toStringdfm() + "E",
                            "投影面高程：" + bean.tymgc.replaceAll("m", "") + "m",
                            "高程系：" + bean.gcx,
                            "超高横坡" + "_" + q2x9dataP.xm_name}
                    , new WritableCellFormat[]{
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_5});

            //中分带加宽
            tdb = q2x9dataP.toStringZfdjk();
            // Sheet 5 takes the median widening table from toStringZfdjk.
            Q2x89Excel.addTableDataBean(context, book, tdb, 5, "6中分带加宽",
                    new String[]{"项目名：" + bean.xmqc,
                            "设计单位：" + bean.sjdw,
                            "施工单位：" + bean.sgdw,
                            "平面坐标系：" + bean.pmzbx,
                            "中央子午线经度：" + new Angle(FaiMath.getDouble(bean.zyzwxjd)).toStringdfm() + "E",
                            "投影面高程：" + bean.tymgc.replaceAll("m", "") + "m",
                            "高程系：" + bean.gcx,
                            "中分带加宽" + "_" + q2x9dataP.xm_name}
                    , new WritableCellFormat[]{
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_5});

            //路肩加宽
            tdb = q2x9dataP.toStringLjjk();
            // Sheet 6 takes the hard-shoulder widening table from toStringLjjk.
            Q2x89Excel.addTableDataBean(context, book, tdb, 6, "7硬路肩加宽",
                    new String[]{"项目名：" + bean.xmqc,
                            "设计单位：" + bean.sjdw,
                            "施工单位：" + bean.sgdw,
                            "平面坐标系：" + bean.pmzbx,
                            "中央子午线经度：" + new Angle(FaiMath.getDouble(bean.zyzwxjd)).toStringdfm() + "E",
                            "投影面高程：" + bean.tymgc.replaceAll("m", "") + "m",
                            "高程系：" + bean.gcx,
                            "硬路肩加宽" + "_" + q2x9dataP.xm_name}
                    , new WritableCellFormat[]{
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_5});

            //路基号
            tdb = q2x9dataP.toStringLjbh();
            // Sheet 7 lists subgrade numbers by station from toStringLjbh.
            Q2x89Excel.addTableDataBean(context, book, tdb, 7, "8路基号",
                    new String[]{"项目名：" + bean.xmqc,
                            "设计单位：" + bean.sjdw,
                            "施工单位：" + bean.sgdw,
                            "平面坐标系：" + bean.pmzbx,
                            "中央子午线经度：" + new Angle(FaiMath.getDouble(bean.zyzwxjd)).toStringdfm() + "E",
                            "投影面高程：" + bean.tymgc.replaceAll("m", "") + "m",
                            "高程系：" + bean.gcx,
                            "路基号" + "_" + q2x9dataP.xm_name}
                    , new WritableCellFormat[]{
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_5});

            //边坡号
            tdb = q2x9dataP.toStringBpbh();
            // Sheet 8 lists slope numbers by station from toStringBpbh.
            Q2x89Excel.addTableDataBean(context, book, tdb, 8, "9边坡号",
                    new String[]{"项目名：" + bean.xmqc,
                            "设计单位：" + bean.sjdw,
                            "施工单位：" + bean.sgdw,
                            "平面坐标系：" + bean.pmzbx,
                            "中央子午线经度：" + new Angle(FaiMath.getDouble(bean.zyzwxjd)).toStringdfm() + "E",
                            "投影面高程：" + bean.tymgc.replaceAll("m", "") + "m",
                            "高程系：" + bean.gcx,
                            "边坡号" + "_" + q2x9dataP.xm_name}
                    , new WritableCellFormat[]{
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_5});

            //平曲线主点
            tdb = q2x9dataP.toStringPqxqd();
            // Sheet 9 takes the horizontal-curve main points from toStringPqxqd.
            Q2x89Excel.addTableDataBean(context, book, tdb, 9, "10平曲线主点",
                    new String[]{"项目名：" + bean.xmqc,
                            "设计单位：" + bean.sjdw,
                            "施工单位：" + bean.sgdw,
                            "平面坐标系：" + bean.pmzbx,
                            "中央子午线经度：" + new Angle(FaiMath.getDouble(bean.zyzwxjd)).toStringdfm() + "E",
                            "投影面高程：" + bean.tymgc.replaceAll("m", "") + "m",
                            "高程系：" + bean.gcx,
                            "平曲线主点数据" + "_" + q2x9dataP.xm_name}
                    , new WritableCellFormat[]{
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_5});

            //逐桩坐标
            tdb = q2x9dataP.toStringZhuZhuangZuoBiao(q2x9dataP.zz_jj, q2x9dataP.zz_L, q2x9dataP.zz_R);
            // The pile-by-pile coordinate table is generated from the data set's zz_jj, zz_L and
            // zz_R values, so changing those fields before the call changes this sheet.
            Q2x89Excel.addTableDataBean(context, book, tdb, 10, "11逐桩坐标",
                    new String[]{"项目名：" + bean.xmqc,
                            "设计单位：" + bean.sjdw,
                            "施工单位：" + bean.sgdw,
                            "平面坐标系：" + bean.pmzbx,
                            "中央子午线经度：" + new Angle(FaiMath.getDouble(bean.zyzwxjd)).toStringdfm() + "E",
                            "投影面高程：" + bean.tymgc.replaceAll("m", "") + "m",
                            "高程系：" + bean.gcx,
                            "逐桩坐标成果" + "_" + q2x9dataP.xm_name}
                    , new WritableCellFormat[]{
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_3,
                            exceljxlUtil.arial12format_5});

            //坐标正算与反算
            addZhensuan(context, book, q2x9dataP, bean, 11);
            // Both calculation sheets catch their own exceptions and only print them. A failure in
            // either one leaves a partial sheet, book.write still runs, and the export reports
            // success.
            addFansuan(context, book, q2x9dataP, bean, 12);

            //写入Excel工作表
            book.write();
        } catch (Exception e) {
            // Any exception while building sheets or writing the book shows the export-failed
            // dialog; the finally block still closes the workbook.
            e.printStackTrace();
            mydialog.dismiss();
            ContextUtils.showDialog(context, "导出失败", null);
            return;
        } finally {
            // The close runs on both the success and the failure path. A close failure after a
            // successful write shows the failure dialog and returns before the success dialog can
            // appear.
            if (book != null) {
                try {
                    book.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    mydialog.dismiss();
                    ContextUtils.showDialog(context, "导出失败", null);
                    return;
                }
            }
        }
        // The success message shows the relative folder and the file name, while both listeners
        // act on the resolved fileString captured as final.
        mydialog.dismiss();
        ContextUtils.showTsDialog(context, "导出成功", "文件路径：" + filemainString + exportName, "打开", "发送",
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        FileUtil.openFile(context, new File(fileString));
                    }
                },
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        FileUtil.sendFile(context, new File(fileString));
                    }
                });
    }

    /**
     * Writes the forward-calculation sheet, named index plus one followed by 坐标正算, across columns
     * 0 to 20. Rows 0–7 hold the merged project header and rows 8–9 a two-level column header.
     * Data starts at row 10 and two merged footer rows follow it. With one input the data sits on
     * row 10 and the footers on rows 11 and 12. Exceptions are printed, not rethrown, so the
     * caller cannot tell a partial sheet from a complete one.
     */
    public static void addZhensuan(final Context context, WritableWorkbook book, final Q2x9lsData q2x9data, DlcllsBean bean, int index) {
        try {
            ExceljxlUtil exceljxlUtil = new ExceljxlUtil();
            WritableSheet sheet0 = book.createSheet(index + 1 + "坐标正算", index);
            // Widths in jxl character units follow the column map used below: 0 is the sequence
            // number, 1–4 the inputs, 5–9 the cross-section values, 10–13 the centre point, 14–15
            // the side point, 16–19 the elevations and layer, and 20 the timestamp.
            sheet0.setColumnView(0, 7);
            sheet0.setColumnView(1, 17);

            sheet0.setColumnView(2, 15);
            sheet0.setColumnView(3, 10);
            sheet0.setColumnView(4, 15);
            sheet0.setColumnView(5, 15);

            sheet0.setColumnView(6, 7);
            sheet0.setColumnView(7, 7);
            sheet0.setColumnView(8, 7);

            sheet0.setColumnView(9, 10);
            sheet0.setColumnView(10, 10);

            sheet0.setColumnView(11, 20);
            sheet0.setColumnView(12, 20);
            sheet0.setColumnView(13, 15);

            sheet0.setColumnView(14, 20);
            sheet0.setColumnView(15, 20);

            sheet0.setColumnView(16, 15);

            sheet0.setColumnView(17, 15);
            sheet0.setColumnView(18, 15);
            sheet0.setColumnView(19, 15);
            sheet0.setColumnView(20, 30);


            //************************合并单元格***********************

            int zhengsuan2x9Biaotoustart = 0;
            // The header starts at row 0 and currentRow advances once per line, giving eight
            // header rows, 0 to 7, each merged across all 21 columns.
            int currentRow = zhengsuan2x9Biaotoustart;

            currentRow = zhengsuan2x9Biaotoustart;
            sheet0.mergeCells(0, currentRow, 20, currentRow);
            sheet0.addCell(new Label(0, currentRow, "项目名：" + bean.xmqc, exceljxlUtil.arial12format_3));

            currentRow++;
            sheet0.mergeCells(0, currentRow, 20, currentRow);
            sheet0.addCell(new Label(0, currentRow, "设计单位：" + bean.sjdw, exceljxlUtil.arial12format_3));

            currentRow++;
            sheet0.mergeCells(0, currentRow, 20, currentRow);
            sheet0.addCell(new Label(0, currentRow, "施工单位：" + bean.sgdw, exceljxlUtil.arial12format_3));

            currentRow++;
            sheet0.mergeCells(0, currentRow, 20, currentRow);
            sheet0.addCell(new Label(0, currentRow, "平面坐标系：" + bean.pmzbx, exceljxlUtil.arial12format_3));

            currentRow++;
            sheet0.mergeCells(0, currentRow, 20, currentRow);
            double zyzwx = FaiMath.getDouble(bean.zyzwxjd);
            // The central meridian is parsed from bean text and formatted through
            // Angle.toStringdfm, the same way initExcelALL prints it on the table sheets.
            sheet0.addCell(new Label(0, currentRow, "中央子午线经度：" + new Angle(zyzwx).toStringdfm() + "E", exceljxlUtil.arial12format_3));

            currentRow++;
            sheet0.mergeCells(0, currentRow, 20, currentRow);
            sheet0.addCell(new Label(0, currentRow, "投影面高程：" + bean.tymgc.replaceAll("m", "") + "m", exceljxlUtil.arial12format_3));

            currentRow++;
            sheet0.mergeCells(0, currentRow, 20, currentRow);
            sheet0.addCell(new Label(0, currentRow, "高程系：" + bean.gcx, exceljxlUtil.arial12format_3));

            currentRow++;
            sheet0.mergeCells(0, currentRow, 20, currentRow);
            sheet0.addCell(new Label(0, currentRow, "坐标正算成果_" + q2x9data.xm_name, exceljxlUtil.arial12format_5));

            // The column header spans two rows. Columns that stand alone are merged vertically
            // over both rows, while the input, centre and side groups are merged across on the
            // first row and broken out into single columns on the second.
            currentRow++;
            int currentRow0 = currentRow;
            int currentRow1 = currentRow + 1;

            sheet0.mergeCells(0, currentRow0, 0, currentRow1);
            sheet0.addCell(new Label(0, currentRow0, "序号", exceljxlUtil.arial12format_2));


            sheet0.mergeCells(1, currentRow0, 4, currentRow0);
            sheet0.addCell(new Label(1, currentRow0, "正算输入数据", exceljxlUtil.arial12format_2));

            sheet0.mergeCells(5, currentRow0, 5, currentRow1);
            sheet0.addCell(new Label(5, currentRow0, "横坡i(%)", exceljxlUtil.arial12format_2));

            sheet0.mergeCells(6, currentRow0, 6, currentRow1);
            sheet0.addCell(new Label(6, currentRow0, "路基号", exceljxlUtil.arial12format_2));

            sheet0.mergeCells(7, currentRow0, 7, currentRow1);
            sheet0.addCell(new Label(7, currentRow0, "边坡号", exceljxlUtil.arial12format_2));

            sheet0.mergeCells(8, currentRow0, 8, currentRow1);
            sheet0.addCell(new Label(8, currentRow0, "中分带加宽(m)", exceljxlUtil.arial12format_2));

            sheet0.mergeCells(9, currentRow0, 9, currentRow1);
            sheet0.addCell(new Label(9, currentRow0, "硬路肩加宽(m)", exceljxlUtil.arial12format_2));

            sheet0.mergeCells(10, currentRow0, 13, currentRow0);
            sheet0.addCell(new Label(10, currentRow0, "中桩数据", exceljxlUtil.arial12format_2));

            sheet0.mergeCells(14, currentRow0, 15, currentRow0);
            sheet0.addCell(new Label(14, currentRow0, "边桩坐标", exceljxlUtil.arial12format_2));

            sheet0.mergeCells(16, currentRow0, 16, currentRow1);
            sheet0.addCell(new Label(16, currentRow0, "路面设计高程(m)", exceljxlUtil.arial12format_2));

            sheet0.mergeCells(17, currentRow0, 17, currentRow1);
            sheet0.addCell(new Label(17, currentRow0, "施工层", exceljxlUtil.arial12format_2));

            sheet0.mergeCells(18, currentRow0, 18, currentRow1);
            sheet0.addCell(new Label(18, currentRow0, "施工层面设计高程(m)", exceljxlUtil.arial12format_2));

            sheet0.mergeCells(19, currentRow0, 19, currentRow1);
            sheet0.addCell(new Label(19, currentRow0, "施工层挂线高度δh(m)", exceljxlUtil.arial12format_2));

            sheet0.mergeCells(20, currentRow0, 20, currentRow1);
            sheet0.addCell(new Label(20, currentRow0, "测量日期与时间", exceljxlUtil.arial12format_2));

            // currentRow now points at the second header row. Each data row below pre-increments
            // it, so the first input lands one row lower.
            currentRow++;

            sheet0.addCell(new Label(1, currentRow, "加桩设计桩号", exceljxlUtil.arial12format_2));
            sheet0.addCell(new Label(2, currentRow, "偏角θ", exceljxlUtil.arial12format_2));
            sheet0.addCell(new Label(3, currentRow, "边距(m)", exceljxlUtil.arial12format_2));
            sheet0.addCell(new Label(4, currentRow, "测点高程(m)", exceljxlUtil.arial12format_2));

            sheet0.addCell(new Label(10, currentRow, "x(m)", exceljxlUtil.arial12format_2));
            sheet0.addCell(new Label(11, currentRow, "y(m)", exceljxlUtil.arial12format_2));
            sheet0.addCell(new Label(12, currentRow, "H(m)", exceljxlUtil.arial12format_2));
            sheet0.addCell(new Label(13, currentRow, "α", exceljxlUtil.arial12format_2));
            sheet0.addCell(new Label(14, currentRow, "xL/R(m)", exceljxlUtil.arial12format_2));
            sheet0.addCell(new Label(15, currentRow, "yL/R(m)", exceljxlUtil.arial12format_2));

            // With no inputs, a placeholder goes in the first data row and currentRow is advanced,
            // so the footer still starts below it.
            if (q2x9data.inputZhengsuan.size() == 0) {
                sheet0.addCell(new Label(0, currentRow + 1, "没有数据", exceljxlUtil.arial12format_2));
                currentRow++;
            }

            for (int i = 0; i < q2x9data.inputZhengsuan.size(); i++) {
                // Each row has its own try, so one bad input does not stop later rows. If writing
                // the error note itself throws, the outer catch ends the whole sheet.
                try {
                    InputZhengsuan inputZhengsuan = q2x9data.inputZhengsuan.get(i);

                    currentRow++;
                    sheet0.addCell(new Label(0, currentRow, "" + (i + 1), exceljxlUtil.arial12format_2));
                    // The station text is built by FaiMath.getZH from the line's stake prefix with
                    // K appended and the numeric station z.
                    String zh = FaiMath.getZH(q2x9data.q2x9.getZstr() + "K", inputZhengsuan.z);
                    sheet0.addCell(new Label(1, currentRow, zh, exceljxlUtil.arial12format_2));
                    sheet0.addCell(new Label(2, currentRow, new Angle(inputZhengsuan.delt).toStringdfm(), exceljxlUtil.arial12format_2));
                    // Left-side offsets get a leading minus sign, so d = 3.5 with left set prints
                    // as -3.5; the sign comes from the left flag, not from d.
                    sheet0.addCell(new Label(3, currentRow, (inputZhengsuan.left ? "-" : "") + DoubleUtil.killling(DoubleUtil.round(inputZhengsuan.d, 4, 4)), exceljxlUtil.arial12format_2));
                    sheet0.addCell(new Label(4, currentRow, DoubleUtil.killling(DoubleUtil.round(inputZhengsuan.H, 4, 4)), exceljxlUtil.arial12format_2));
                    // The timestamp is written before the calculation, along with the other input
                    // columns, so it survives a failing row.
                    sheet0.addCell(new Label(20, currentRow, inputZhengsuan.date, exceljxlUtil.arial12format_2));

                    // jsZhengsuan runs only after all input cells are written, so a failure here
                    // still leaves the inputs visible next to the error note.
                    ResZhengsuan resZhengsuan = q2x9data.jsZhengsuan(inputZhengsuan);

                    sheet0.addCell(new Label(5, currentRow, DoubleUtil.killling(DoubleUtil.round(resZhengsuan.i, 4, 4)), exceljxlUtil.arial12format_2));
                    sheet0.addCell(new Label(6, currentRow, DoubleUtil.killling(DoubleUtil.round(resZhengsuan.sub2_9i.r, 4, 4)), exceljxlUtil.arial12format_2));
                    // θ holds a left and a right slope number as x and y, and left_bianpo selects
                    // which one is shown for this point.
                    sheet0.addCell(new Label(7, currentRow, DoubleUtil.killling(DoubleUtil.round(resZhengsuan.sub2_9i.left_bianpo ? resZhengsuan.sub2_9i.θ.x : resZhengsuan.sub2_9i.θ.y, 4, 4)), exceljxlUtil.arial12format_2));
                    sheet0.addCell(new Label(8, currentRow, DoubleUtil.killling(DoubleUtil.round(resZhengsuan.sub2_9i.MatQ2_20, 4, 4)), exceljxlUtil.arial12format_2));
                    sheet0.addCell(new Label(9, currentRow, DoubleUtil.killling(DoubleUtil.round(resZhengsuan.sub2_9i.MatQ1_14, 4, 4)), exceljxlUtil.arial12format_2));
                    sheet0.addCell(new Label(10, currentRow, DoubleUtil.killling(DoubleUtil.round(resZhengsuan.Xj, 4, 4)), exceljxlUtil.arial12format_2));
                    sheet0.addCell(new Label(11, currentRow, DoubleUtil.killling(DoubleUtil.round(resZhengsuan.Yj, 4, 4)), exceljxlUtil.arial12format_2));
                    sheet0.addCell(new Label(12, currentRow, DoubleUtil.killling(DoubleUtil.round(resZhengsuan.Hj, 4, 4)), exceljxlUtil.arial12format_2));
                    // The bearing at the centre point is formatted through Angle.toStringdfm, like
                    // the deflection-angle input in column 2.
                    sheet0.addCell(new Label(13, currentRow, new Angle(resZhengsuan.bearing_r).toStringdfm(), exceljxlUtil.arial12format_2));
                    sheet0.addCell(new Label(14, currentRow, DoubleUtil.killling(DoubleUtil.round(resZhengsuan.x, 4, 4)), exceljxlUtil.arial12format_2));
                    sheet0.addCell(new Label(15, currentRow, DoubleUtil.killling(DoubleUtil.round(resZhengsuan.y, 4, 4)), exceljxlUtil.arial12format_2));

                    // H carries two elevations: x goes to the road design elevation column, and y
                    // to the construction-layer elevation column two columns later.
                    sheet0.addCell(new Label(16, currentRow, DoubleUtil.killling(DoubleUtil.round(resZhengsuan.H.x, 4, 4)), exceljxlUtil.arial12format_2));
                    // layer_num indexes the static layer_str table; an index outside it throws and
                    // is handled by this row's catch.
                    sheet0.addCell(new Label(17, currentRow, ResZhengsuan.layer_str[resZhengsuan.layer_num], exceljxlUtil.arial12format_2));
                    sheet0.addCell(new Label(18, currentRow, DoubleUtil.killling(DoubleUtil.round(resZhengsuan.H.y, 4, 4)), exceljxlUtil.arial12format_2));
                    sheet0.addCell(new Label(19, currentRow, DoubleUtil.killling(DoubleUtil.round(resZhengsuan.res94.ohj, 4, 4)), exceljxlUtil.arial12format_2));

                } catch (Exception e) {
                    // The error note goes into column 7 of the current row, and cells written
                    // before the failure remain.
                    sheet0.addCell(new Label(7, currentRow, "输入数据不正确", exceljxlUtil.arial12format_2));
                }
            }

            // Two footer rows, merged across all 21 columns, follow the last data row or the
            // placeholder.
            currentRow++;

            sheet0.mergeCells(0, currentRow, 20, currentRow);
            sheet0.addCell(new Label(0, currentRow, "示例工程技术有限公司,http://www.company.example/", exceljxlUtil.arial12format_3));

            currentRow++;
            sheet0.mergeCells(0, currentRow, 20, currentRow);
            sheet0.addCell(new Label(0, currentRow, "技术支持：王明教授(support@company.example)", exceljxlUtil.arial12format_3));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes the inverse-calculation sheet, named index plus one followed by 坐标反算, across columns
     * 0 to 21. It uses the same header, data and footer row layout as addZhensuan. Each
     * InputFansuan holds measured x, y, H and a search start element number I, and is solved with
     * q2x9data.jsFansuan. The result supplies the station, element number, offset and foot point.
     * Exceptions are printed, not rethrown.
     */
    public static void addFansuan(final Context context, final WritableWorkbook book, final Q2x9lsData q2x9data, DlcllsBean bean, int index) {
        try {
            ExceljxlUtil exceljxlUtil = new ExceljxlUtil();
            WritableSheet sheet0 = book.createSheet(index + 1 + "坐标反算", index);
            // Widths follow the column map: 0 is the sequence number, 1–4 the inputs, 5–9 the
            // cross-section values, 10–16 the foot-point data, 17–20 the elevations and layer, and
            // 21 the timestamp.
            sheet0.setColumnView(0, 10);
            sheet0.setColumnView(1, 20);
            sheet0.setColumnView(2, 20);
            sheet0.setColumnView(3, 15);
            sheet0.setColumnView(4, 20);

            sheet0.setColumnView(5, 10);
            sheet0.setColumnView(6, 10);
            sheet0.setColumnView(7, 10);
            sheet0.setColumnView(8, 10);
            sheet0.setColumnView(9, 10);

            sheet0.setColumnView(10, 20);
            sheet0.setColumnView(11, 20);
            sheet0.setColumnView(12, 20);
            sheet0.setColumnView(13, 20);
            sheet0.setColumnView(14, 20);
            sheet0.setColumnView(15, 20);
            sheet0.setColumnView(16, 20);


            sheet0.setColumnView(17, 15);
            sheet0.setColumnView(18, 15);
            sheet0.setColumnView(19, 15);
            sheet0.setColumnView(20, 15);

            sheet0.setColumnView(21, 30);


            //************************合并单元格***********************

            int zhengsuan2x9Biaotoustart = 0;
            // Header rows 0–7 are written exactly as on the forward sheet, but merged to column
            // 21.
            int currentRow = zhengsuan2x9Biaotoustart;

            currentRow = zhengsuan2x9Biaotoustart;
            sheet0.mergeCells(0, currentRow, 21, currentRow);
            sheet0.addCell(new Label(0, currentRow, "项目名：" + bean.xmqc, exceljxlUtil.arial12format_3));

            currentRow++;
            sheet0.mergeCells(0, currentRow, 21, currentRow);
            sheet0.addCell(new Label(0, currentRow, "设计单位：" + bean.sjdw, exceljxlUtil.arial12format_3));

            currentRow++;
            sheet0.mergeCells(0, currentRow, 21, currentRow);
            sheet0.addCell(new Label(0, currentRow, "施工单位：" + bean.sgdw, exceljxlUtil.arial12format_3));

            currentRow++;
            sheet0.mergeCells(0, currentRow, 21, currentRow);
            sheet0.addCell(new Label(0, currentRow, "平面坐标系：" + bean.pmzbx, exceljxlUtil.arial12format_3));

            currentRow++;
            sheet0.mergeCells(0, currentRow, 21, currentRow);
            double zyzwx = FaiMath.getDouble(bean.zyzwxjd);
            sheet0.addCell(new Label(0, currentRow, "中央子午线经度：" + new Angle(zyzwx).toStringdfm() + "E", exceljxlUtil.arial12format_3));

            currentRow++;
            sheet0.mergeCells(0, currentRow, 21, currentRow);
            sheet0.addCell(new Label(0, currentRow, "投影面高程：" + bean.tymgc.replaceAll("m", "") + "m", exceljxlUtil.arial12format_3));

            currentRow++;
            sheet0.mergeCells(0, currentRow, 21, currentRow);
            sheet0.addCell(new Label(0, currentRow, "高程系：" + bean.gcx, exceljxlUtil.arial12format_3));

            currentRow++;
            sheet0.mergeCells(0, currentRow, 21, currentRow);
            sheet0.addCell(new Label(0, currentRow, "坐标反算成果_" + q2x9data.xm_name, exceljxlUtil.arial12format_5));

            currentRow++;
            int currentRow0 = currentRow;
            int currentRow1 = currentRow + 1;

            sheet0.mergeCells(0, currentRow0, 0, currentRow1);
            sheet0.addCell(new Label(0, currentRow0, "序号", exceljxlUtil.arial12format_2));


            sheet0.mergeCells(1, currentRow0, 4, currentRow0);
            sheet0.addCell(new Label(1, currentRow0, "反算输入数据", exceljxlUtil.arial12format_2));

            sheet0.mergeCells(5, currentRow0, 5, currentRow1);
            sheet0.addCell(new Label(5, currentRow0, "横坡i(%)", exceljxlUtil.arial12format_2));

            sheet0.mergeCells(6, currentRow0, 6, currentRow1);
            sheet0.addCell(new Label(6, currentRow0, "路基号", exceljxlUtil.arial12format_2));

            sheet0.mergeCells(7, currentRow0, 7, currentRow1);
            sheet0.addCell(new Label(7, currentRow0, "边坡号", exceljxlUtil.arial12format_2));

            sheet0.mergeCells(8, currentRow0, 8, currentRow1);
            sheet0.addCell(new Label(8, currentRow0, "中分带加宽(m)", exceljxlUtil.arial12format_2));

            sheet0.mergeCells(9, currentRow0, 9, currentRow1);
            sheet0.addCell(new Label(9, currentRow0, "硬路肩加宽(m)", exceljxlUtil.arial12format_2));

            // The foot-point group covers seven columns, 10 to 16. The forward sheet's centre and
            // side groups together cover six, which is why this sheet has one more column.
            sheet0.mergeCells(10, currentRow0, 16, currentRow0);
            sheet0.addCell(new Label(10, currentRow0, "测点垂点数据", exceljxlUtil.arial12format_2));

            sheet0.mergeCells(17, currentRow0, 17, currentRow1);
            sheet0.addCell(new Label(17, currentRow0, "路面设计高程(m)", exceljxlUtil.arial12format_2));

            sheet0.mergeCells(18, currentRow0, 18, currentRow1);
            sheet0.addCell(new Label(18, currentRow0, "\t施工层", exceljxlUtil.arial12format_2));

            sheet0.mergeCells(19, currentRow0, 19, currentRow1);
            sheet0.addCell(new Label(19, currentRow0, "施工层设计高程(m)", exceljxlUtil.arial12format_2));

            sheet0.mergeCells(20, currentRow0, 20, currentRow1);
            sheet0.addCell(new Label(20, currentRow0, "施工层挂线高度δh(m)", exceljxlUtil.arial12format_2));

            sheet0.mergeCells(21, currentRow0, 21, currentRow1);
            sheet0.addCell(new Label(21, currentRow0, "测量日期与时间", exceljxlUtil.arial12format_2));


            currentRow++;

            sheet0.addCell(new Label(1, currentRow, "x(m)", exceljxlUtil.arial12format_2));
            sheet0.addCell(new Label(2, currentRow, "y(m)", exceljxlUtil.arial12format_2));
            sheet0.addCell(new Label(3, currentRow, "H(m)", exceljxlUtil.arial12format_2));
            sheet0.addCell(new Label(4, currentRow, "搜索起始线元号", exceljxlUtil.arial12format_2));


            sheet0.addCell(new Label(10, currentRow, "设计桩号", exceljxlUtil.arial12format_2));
            sheet0.addCell(new Label(11, currentRow, "平曲线元号", exceljxlUtil.arial12format_2));
            sheet0.addCell(new Label(12, currentRow, "边距(m)", exceljxlUtil.arial12format_2));
            sheet0.addCell(new Label(13, currentRow, "xp(m)", exceljxlUtil.arial12format_2));
            sheet0.addCell(new Label(14, currentRow, "yp(m)", exceljxlUtil.arial12format_2));
            sheet0.addCell(new Label(15, currentRow, "Hp(m)", exceljxlUtil.arial12format_2));
            sheet0.addCell(new Label(16, currentRow, "αp", exceljxlUtil.arial12format_2));


            // With no inputs, a placeholder takes the first data row and currentRow moves past it,
            // so the footer starts below it.
            if (q2x9data.inputFansuan.size() == 0) {
                sheet0.addCell(new Label(0, currentRow + 1, "没有数据", exceljxlUtil.arial12format_2));
                currentRow++;
            }

            for (int i = 0; i < q2x9data.inputFansuan.size(); i++) {
                // The outer try covers fetching the input and writing its sequence number, and the
                // inner try covers its values and the calculation. Both catches write the same
                // note into column 6.
                try {
                    InputFansuan inputFansuan = q2x9data.inputFansuan.get(i);

                    // currentRow is incremented before the inner try, so any error note from the
                    // calculation lands on this input's own row.
                    currentRow++;
                    sheet0.addCell(new Label(0, currentRow, "" + (i + 1), exceljxlUtil.arial12format_2));

                    try {
                        sheet0.addCell(new Label(1, currentRow, DoubleUtil.killling(DoubleUtil.round(inputFansuan.x, 4, 4)), exceljxlUtil.arial12format_2));
                        sheet0.addCell(new Label(2, currentRow, DoubleUtil.killling(DoubleUtil.round(inputFansuan.y, 4, 4)), exceljxlUtil.arial12format_2));
                        sheet0.addCell(new Label(3, currentRow, DoubleUtil.killling(DoubleUtil.round(inputFansuan.H, 4, 4)), exceljxlUtil.arial12format_2));
                        sheet0.addCell(new Label(4, currentRow, DoubleUtil.killling(DoubleUtil.round(inputFansuan.I, 4, 4)), exceljxlUtil.arial12format_2));

                        sheet0.addCell(new Label(21, currentRow, inputFansuan.date, exceljxlUtil.arial12format_2));

                        // jsFansuan runs after the input cells and the timestamp are written, so
                        // its failure leaves them shown.
                        ResFansuan resFansuan = q2x9data.jsFansuan(inputFansuan);


                        sheet0.addCell(new Label(5, currentRow, DoubleUtil.killling(DoubleUtil.round(resFansuan.mResSub2_9J.i, 4, 4)), exceljxlUtil.arial12format_2));
                        // Column 6 takes resFansuan.dc, whereas the forward sheet fills the same
                        // column from sub2_9i.r. The other cross-section values come from
                        // mResSub2_9J.sub2_9i, read the same way as in addZhensuan.
                        sheet0.addCell(new Label(6, currentRow, DoubleUtil.killling(DoubleUtil.round(resFansuan.dc, 4, 4)), exceljxlUtil.arial12format_2));
                        sheet0.addCell(new Label(7, currentRow, DoubleUtil.killling(DoubleUtil.round(resFansuan.mResSub2_9J.sub2_9i.left_bianpo ? resFansuan.mResSub2_9J.sub2_9i.θ.x : resFansuan.mResSub2_9J.sub2_9i.θ.y, 4, 4)), exceljxlUtil.arial12format_2));
                        sheet0.addCell(new Label(8, currentRow, DoubleUtil.killling(DoubleUtil.round(resFansuan.mResSub2_9J.sub2_9i.MatQ2_20, 4, 4)), exceljxlUtil.arial12format_2));
                        sheet0.addCell(new Label(9, currentRow, DoubleUtil.killling(DoubleUtil.round(resFansuan.mResSub2_9J.sub2_9i.MatQ1_14, 4, 4)), exceljxlUtil.arial12format_2));
                        // The station is Z.x formatted by FaiMath.getZH with the stake prefix plus
                        // K, the same way the forward sheet formats its input station.
                        sheet0.addCell(new Label(10, currentRow, FaiMath.getZH(q2x9data.q2x9.getZstr() + "K", resFansuan.Z.x), exceljxlUtil.arial12format_2));
                        sheet0.addCell(new Label(11, currentRow, DoubleUtil.killling(DoubleUtil.round(resFansuan.n, 4, 4)), exceljxlUtil.arial12format_2));

                        sheet0.addCell(new Label(12, currentRow, DoubleUtil.killling(DoubleUtil.round(resFansuan.d, 4, 4)), exceljxlUtil.arial12format_2));
                        sheet0.addCell(new Label(13, currentRow, DoubleUtil.killling(DoubleUtil.round(resFansuan.xp, 4, 4)), exceljxlUtil.arial12format_2));
                        sheet0.addCell(new Label(14, currentRow, DoubleUtil.killling(DoubleUtil.round(resFansuan.yp, 4, 4)), exceljxlUtil.arial12format_2));
                        sheet0.addCell(new Label(15, currentRow, DoubleUtil.killling(DoubleUtil.round(resFansuan.Hp, 4, 4)), exceljxlUtil.arial12format_2));

                        // Jp is formatted through Angle.toStringdfm, like the bearing on the
                        // forward sheet.
                        sheet0.addCell(new Label(16, currentRow, new Angle(resFansuan.Jp).toStringdfm(), exceljxlUtil.arial12format_2));

                        // The road design elevation, the layer elevation and ohj come from
                        // mResSub2_9J. The layer name between them indexes the static
                        // ResFansuan.layer_str, and an index outside it throws into the row's
                        // catch.
                        sheet0.addCell(new Label(17, currentRow, DoubleUtil.killling(DoubleUtil.round(resFansuan.mResSub2_9J.Hdj, 4, 4)), exceljxlUtil.arial12format_2));
                        sheet0.addCell(new Label(18, currentRow, ResFansuan.layer_str[resFansuan.layer_num], exceljxlUtil.arial12format_2));
                        sheet0.addCell(new Label(19, currentRow, DoubleUtil.killling(DoubleUtil.round(resFansuan.mResSub2_9J.Hj, 4, 4)), exceljxlUtil.arial12format_2));
                        sheet0.addCell(new Label(20, currentRow, DoubleUtil.killling(DoubleUtil.round(resFansuan.mResSub2_9J.ohj, 4, 4)), exceljxlUtil.arial12format_2));


                    } catch (Exception e) {
                        sheet0.addCell(new Label(6, currentRow, "输入数据不正确", exceljxlUtil.arial12format_2));
                    }


                } catch (Exception e) {
                    sheet0.addCell(new Label(6, currentRow, "输入数据不正确", exceljxlUtil.arial12format_2));

                }


            }

            // Two footer rows, merged across all 22 columns, follow the last data row or the
            // placeholder.
            currentRow++;

            sheet0.mergeCells(0, currentRow, 21, currentRow);
            sheet0.addCell(new Label(0, currentRow, "示例工程技术有限公司,http://www.company.example/", exceljxlUtil.arial12format_3));

            currentRow++;
            sheet0.mergeCells(0, currentRow, 21, currentRow);
            sheet0.addCell(new Label(0, currentRow, "技术支持：王明教授(support@company.example)", exceljxlUtil.arial12format_3));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes the editable design-input workbook that readExcelFile reads back. It uses the same
     * folder, delete-and-create and dialog handling as initExcelALL. The import finds sheets by
     * keywords in their names, not by position, so the order here affects only how the file looks.
     * Renaming a sheet can stop it from being imported.
     */
    public static void initExcelShuru(final Context context, final Q2x9lsData q2x9dataP, String title) {
        // Same yyMMdd naming rule as the results file but with another prefix, so same-day exports
        // under one title replace each other.
        String exportName = "Q2X9输入数据_" + title + "_"
                + new SimpleDateFormat("yyMMdd").format(System.currentTimeMillis()) + ".xls";
        final String fileString = FileUtil.getSd(context, filemainString + exportName);


        final ProgressDialog mydialog = ProgressDialog.show(context, "提示", "请稍后，导出中。。。");

        File file = new File(FileUtil.getSd(context, filemainString));
        if (!file.exists()) {
            if (!file.mkdirs()) {
                mydialog.dismiss();
                ContextUtils.showDialog(context, "创建文件失败,检查内存卡是否存在", null);
                return;
            }
        }

        File file1 = null;
        try {
            file1 = new File(fileString);
            if (file1.exists()) {
                file1.delete();
            }
            file1.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            mydialog.dismiss();
            ContextUtils.showDialog(context, "创建文件失败,检查内存卡是否存在", null);
            return;
        }

        // No ExceljxlUtil is created here because each addShuru method creates its own.
        WritableWorkbook book = null;
        try {
            book = Workbook.createWorkbook(file1);

            // Seven input sheets are written at indexes 0 to 6. Each addShuru method prints and
            // swallows its own exceptions, so book.write still runs after a partial sheet.
            addShuruZqb(context, book, q2x9dataP, 0);
            addShuruSqx(context, book, q2x9dataP, 1);

            addShuruLjcg(context, book, q2x9dataP, 2);
            addShuruLjbh(context, book, q2x9dataP, 3);
            addShurubpbh(context, book, q2x9dataP, 4);

            // The road widening sheet goes to index 5 and the median widening sheet to index 6;
            // readExcelFile tells them apart by name.
            addShuruLujijk(context, book, q2x9dataP, 5);
            addShuruzfdjk(context, book, q2x9dataP, 6);

            //写入Excel工作表
            book.write();
        } catch (Exception e) {
            e.printStackTrace();
            mydialog.dismiss();
            ContextUtils.showDialog(context, "导出失败", null);
            return;
        } finally {
            if (book != null) {
                try {
                    book.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    mydialog.dismiss();
                    ContextUtils.showDialog(context, "导出失败", null);
                    return;
                }
            }
        }
        mydialog.dismiss();
        ContextUtils.showTsDialog(context, "导出成功", "文件路径：" + filemainString + exportName, "打开", "发送",
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        FileUtil.openFile(context, new File(fileString));
                    }
                },
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        FileUtil.sendFile(context, new File(fileString));
                    }
                });
    }

    /**
     * 添加平曲线表
     *
     * @param book
     */
    public static void addShuruZqb(final Context context, WritableWorkbook book, final Q2x9lsData q2x9data, int index) {
        // Row 0 holds three merged group headings, row 1 the column headings, and data starts at
        // row 2. The start point from the first L_element6_10 fills columns 0–4 of row 2 only. The
        // curve elements fill columns 5–8 and the chain-break pairs columns 9–10, each list
        // running down from row 2 on its own, so rows can be partly filled.
        try {
            ExceljxlUtil exceljxlUtil = new ExceljxlUtil();
            WritableSheet sheet0 = book.createSheet(index + 1 + "平曲线", index);

            int w0 = 15;
            int w1 = 15;
            int w2 = 15;
            int w3 = 15;
            int w4 = 15;

            int w5 = 15;
            int w6 = 15;
            int w7 = 15;
            int w8 = 15;

            int w9 = 15;
            int w10 = 15;

            sheet0.setColumnView(0, w0);
            sheet0.setColumnView(1, w1);
            sheet0.setColumnView(2, w2);
            sheet0.setColumnView(3, w3);
            sheet0.setColumnView(4, w4);

            sheet0.setColumnView(5, w5);
            sheet0.setColumnView(6, w6);
            sheet0.setColumnView(7, w7);
            sheet0.setColumnView(8, w8);

            sheet0.setColumnView(9, w9);
            sheet0.setColumnView(10, w10);


            int row0 = 0;
            int row1 = 1;
            int xm_name_row = 2;

            // The labeled block only groups statements; nothing breaks out of it.
            later:
            {

                sheet0.mergeCells(0, row0, 4, row0);
                sheet0.mergeCells(5, row0, 8, row0);
                sheet0.mergeCells(9, row0, 10, row0);

                sheet0.addCell(new Label(0, row0, "平曲线起点", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(5, row0, "平曲线线元", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(9, row0, "断链桩", exceljxlUtil.arial12format_2));

                sheet0.addCell(new Label(0, row1, "桩号字符", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(1, row1, "起点设计桩号", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(2, row1, "起点中桩x(m)", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(3, row1, "起点中桩y(m)", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(4, row1, "走向方位角α(ddd.mmss)", exceljxlUtil.arial12format_2));


                sheet0.addCell(new Label(5, row1, "起点半径(m)", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(6, row1, "终点半径(m)", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(7, row1, "线长(m)", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(8, row1, "偏转系数", exceljxlUtil.arial12format_2));


                sheet0.addCell(new Label(9, row1, "断链桩后桩号", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(10, row1, "断链桩前桩号", exceljxlUtil.arial12format_2));


                // An empty L_element6_10 list makes get(0) throw. The outer catch prints it,
                // leaving a sheet that has only headings.
                row0 = xm_name_row;
                // The stake prefix written in column 0 is the text readExcelFile passes back to
                // setZstr on import.
                sheet0.addCell(new Label(0, row0, q2x9data.q2x9.getZstr(), exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(1, row0, DoubleUtil.killling(q2x9data.q2x9.getL_element6_10_list().get(0).List6_Z), exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(2, row0, DoubleUtil.killling(q2x9data.q2x9.getL_element6_10_list().get(0).List78_xy.x), exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(3, row0, DoubleUtil.killling(q2x9data.q2x9.getL_element6_10_list().get(0).List78_xy.y), exceljxlUtil.arial12format_2));
                // The bearing is written through Angle.todfm, and readExcelFile reads this column
                // back with Angle.getdfmTodu, so the two forms must stay matched.
                sheet0.addCell(new Label(4, row0, new Angle(q2x9data.q2x9.getL_element6_10_list().get(0).List10_bearing).todfm(), exceljxlUtil.arial12format_2));


                for (int j = 0; j < q2x9data.q2x9.getL_element1_5_list().size(); j++) {
                    L_element1_5 e1_5 = q2x9data.q2x9.getL_element1_5_list().get(j);
                    sheet0.addCell(new Label(5, row0, DoubleUtil.killling(e1_5.List1_Rs), exceljxlUtil.arial12format_2));
                    sheet0.addCell(new Label(6, row0, DoubleUtil.killling(e1_5.List2_Re), exceljxlUtil.arial12format_2));
                    sheet0.addCell(new Label(7, row0, DoubleUtil.killling(e1_5.List3_Lse), exceljxlUtil.arial12format_2));
                    sheet0.addCell(new Label(8, row0, DoubleUtil.killling(e1_5.List4_Factor), exceljxlUtil.arial12format_2));
                    row0++;
                }

                // row0 is reset so the chain-break list starts beside the first curve element, not
                // below the last one.
                row0 = xm_name_row;
                for (int j = 0; j < q2x9data.q2x9.getL_elemen_19_list().size(); j++) {
                    L_element_19 e = q2x9data.q2x9.getL_elemen_19_list().get(j);
                    sheet0.addCell(new Label(9, row0, DoubleUtil.killling(e.ba), exceljxlUtil.arial12format_2));
                    sheet0.addCell(new Label(10, row0, DoubleUtil.killling(e.fr), exceljxlUtil.arial12format_2));
                    row0++;
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加竖曲线表
     *
     * @param book
     */
    public static void addShuruSqx(final Context context, WritableWorkbook book, final Q2x9lsData q2x9data, int index) {
        // One heading row, then one row per vertical-curve point from row 1. The zone column
        // writes "0" when backCZQ is true and "1" otherwise. readExcelFile sets backCZQ to value
        // != 1, so "0" reads back as true and "1" as false.
        try {
            ExceljxlUtil exceljxlUtil = new ExceljxlUtil();
            WritableSheet sheet0 = book.createSheet(index + 1 + "竖曲线", index);

            sheet0.setColumnView(0, 15);
            sheet0.setColumnView(1, 15);
            sheet0.setColumnView(2, 15);
            sheet0.setColumnView(3, 20);


            int row0 = 0;

            later:
            {
                sheet0.addCell(new Label(0, row0, "设计桩号", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(1, row0, "高程(m)", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(2, row0, "竖曲线半径(m)", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(3, row0, "长链重桩区选择\n后重桩区填0\n前重桩区填1", exceljxlUtil.arial12format_2));


                for (int j = 0; j < q2x9data.q2x9.getL_elemen12_14_list().size(); j++) {
                    L_element12_14 e = q2x9data.q2x9.getL_elemen12_14_list().get(j);
                    row0++;
                    sheet0.addCell(new Label(0, row0, DoubleUtil.killling(e.Z), exceljxlUtil.arial12format_2));
                    sheet0.addCell(new Label(1, row0, DoubleUtil.killling(e.H), exceljxlUtil.arial12format_2));
                    sheet0.addCell(new Label(2, row0, DoubleUtil.killling(e.R), exceljxlUtil.arial12format_2));
                    sheet0.addCell(new Label(3, row0, e.backCZQ ? "0" : "1", exceljxlUtil.arial12format_2));

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加路基标准横断面表
     *
     * @param book
     */
    public static void addShuruLujihdm(final Context context, WritableWorkbook book, final Q2x9lsData q2x9data, int index) {
        // Rows 0–2 are fixed headings for the road, fill-slope and cut-slope rows, with column 0
        // merged over them. Matrix A is read in groups of three rows, each drawn at row xuhao*3+3:
        // the first type fills rows 3–5 as 1类横断面, the second rows 6–8. If the row count of A is
        // not a multiple of three, get(i+1) or get(i+2) throws and the outer catch ends the sheet
        // there.
        try {
            ExceljxlUtil exceljxlUtil = new ExceljxlUtil();
            WritableSheet sheet0 = book.createSheet(index + 1 + "路基标准横断面设计数据", index);

            sheet0.setColumnView(0, 15);
            sheet0.setColumnView(1, 15);


            int row0 = 0;

            later:
            {

                row0 = 0;

                sheet0.mergeCells(0, row0, 0, row0 + 2);
                sheet0.addCell(new Label(0, row0, "横断面", exceljxlUtil.arial12format_2));

                sheet0.addCell(new Label(1, row0, "路基", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(2, row0, "左土路基宽", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(3, row0, "左土路基横坡(%)", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(4, row0, "左路缘+车道+硬路肩宽", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(5, row0, "左中分带宽", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(6, row0, "右中分带宽", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(7, row0, "右路缘+车道+硬路肩宽", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(8, row0, "右土路基横坡(%)", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(9, row0, "右土路基宽", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(10, row0, "边沟+碎落台宽", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(11, row0, "设计面至施工层高差", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(12, row0, "施工层厚", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(13, row0, "施工层松铺系数\t", exceljxlUtil.arial12format_2));

                row0++;
                sheet0.addCell(new Label(1, row0, "填方", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(2, row0, "1级填方边坡坡率", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(3, row0, "1级填方边坡坡高", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(4, row0, "1级填方边坡平台横坡(%)", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(5, row0, "1级填方边坡宽", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(6, row0, "2级填方边坡坡率", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(7, row0, "2级填方边坡坡高", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(8, row0, "2级填方边坡平台横坡(%)", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(9, row0, "2级填方边坡宽", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(10, row0, "3级填方边坡坡率", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(11, row0, "3级填方边坡坡高", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(12, row0, "3级填方边坡平台横坡(%)", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(13, row0, "3级填方边坡宽", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(14, row0, "4级填方边坡坡率", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(15, row0, "4级填方边坡坡高", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(16, row0, "4级填方边坡平台横坡(%)", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(17, row0, "4级填方边坡宽", exceljxlUtil.arial12format_2));

                row0++;
                sheet0.addCell(new Label(1, row0, "挖方", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(2, row0, "1级挖方边坡坡率", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(3, row0, "1级挖方边坡坡高", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(4, row0, "1级挖方边坡平台横坡(%)", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(5, row0, "1级挖方边坡宽", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(6, row0, "2级挖方边坡坡率", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(7, row0, "2级挖方边坡坡高", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(8, row0, "2级挖方边坡平台横坡(%)", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(9, row0, "2级挖方边坡宽", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(10, row0, "3级挖方边坡坡率", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(11, row0, "3级挖方边坡坡高", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(12, row0, "3级挖方边坡平台横坡(%)", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(13, row0, "3级挖方边坡宽", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(14, row0, "4级挖方边坡坡率", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(15, row0, "4级挖方边坡坡高", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(16, row0, "4级挖方边坡平台横坡(%)", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(17, row0, "4级挖方边坡宽", exceljxlUtil.arial12format_2));

                row0++;
                int xuhao = 0;
                for (int i = 0; i < q2x9data.q2x9.getA().row.size(); i += 3) {
                    int row3 = xuhao * 3 + 3;
                    sheet0.mergeCells(0, row3, 0, row3 + 2);
                    // xuhao is pre-incremented inside the label, so the row position above uses
                    // the old value and the label shows the new one.
                    sheet0.addCell(new Label(0, row3, (++xuhao) + "类横断面", exceljxlUtil.arial12format_2));

                    sheet0.addCell(new Label(1, row3, "路基数据", exceljxlUtil.arial12format_2));
                    sheet0.addCell(new Label(1, row3 + 1, "填方边坡数据", exceljxlUtil.arial12format_2));
                    sheet0.addCell(new Label(1, row3 + 2, "挖方边坡数据", exceljxlUtil.arial12format_2));
                    int ll = 0;
                    for (int j = 0; j < q2x9data.q2x9.getA().row.get(i).col.size(); j++) {
                        // Values start in column 2, and only each Point's x is written.
                        // readExcelFile rebuilds these rows from column 2 to the end of the row,
                        // with y set to 0.
                        sheet0.addCell(new Label(0 + ll + 2, row3, DoubleUtil.killling(q2x9data.q2x9.getA().row.get(i).col.get(j).x), exceljxlUtil.arial12format_2));
                        ll++;
                    }

                    ll = 0;
                    for (int j = 0; j < q2x9data.q2x9.getA().row.get(i + 1).col.size(); j++) {
                        sheet0.addCell(new Label(0 + ll + 2, row3 + 1, DoubleUtil.killling(q2x9data.q2x9.getA().row.get(i + 1).col.get(j).x), exceljxlUtil.arial12format_2));
                        ll++;
                    }

                    ll = 0;
                    for (int j = 0; j < q2x9data.q2x9.getA().row.get(i + 2).col.size(); j++) {
                        sheet0.addCell(new Label(0 + ll + 2, row3 + 2, DoubleUtil.killling(q2x9data.q2x9.getA().row.get(i + 2).col.get(j).x), exceljxlUtil.arial12format_2));
                        ll++;
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加超高表
     *
     * @param book
     */
    public static void addShuruLjcg(final Context context, WritableWorkbook book, final Q2x9lsData q2x9data, int index) {
        // Superelevation rows start at row 1, one per L_element21_25. The transition mode is
        // written once, in column 4 of row 1, which is also the first data row. readExcelFile sets
        // the line type only from the first imported row, so the text must stay on that row. Only
        // whether it contains 三次 matters when reading back.
        try {
            ExceljxlUtil exceljxlUtil = new ExceljxlUtil();
            WritableSheet sheet0 = book.createSheet(index + 1 + "路基超高横坡设计数据", index);

            sheet0.setColumnView(0, 15);
            sheet0.setColumnView(1, 20);
            sheet0.setColumnView(2, 20);
            sheet0.setColumnView(3, 20);
            sheet0.setColumnView(4, 20);


            int row0 = 0;

            later:
            {


                sheet0.addCell(new Label(0, row0, "设计桩号", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(1, row0, "长链重桩区选择\n后重桩区填0\n前重桩区填1", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(2, row0, "左路基超高横坡(%)", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(3, row0, "右路基超高横坡(%)", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(4, row0, "渐变方式(线性渐变/三次抛物线渐变)", exceljxlUtil.arial12format_2));
                row0++;
                sheet0.addCell(new Label(4, row0, q2x9data.q2x9.isPaowuxian() ? "三次抛物线渐变" : "线性渐变", exceljxlUtil.arial12format_2));
                for (int j = 0; j < q2x9data.q2x9.getL_elemen_21_25_list().size(); j++) {
                    L_element21_25 elemen_21_25 = q2x9data.q2x9.getL_elemen_21_25_list().get(j);

                    sheet0.addCell(new Label(0, row0, DoubleUtil.killling(elemen_21_25.Zc), exceljxlUtil.arial12format_2));
                    // The zone flag is written as "0" for backCZQ true. The import treats any
                    // value other than 1 as true, so the flag round-trips.
                    sheet0.addCell(new Label(1, row0, elemen_21_25.backCZQ ? "0" : "1", exceljxlUtil.arial12format_2));
                    sheet0.addCell(new Label(2, row0, DoubleUtil.killling(elemen_21_25.iL), exceljxlUtil.arial12format_2));
                    sheet0.addCell(new Label(3, row0, DoubleUtil.killling(elemen_21_25.iR), exceljxlUtil.arial12format_2));

                    row0++;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加路基编号表
     *
     * @param book
     */
    public static void addShuruLjbh(final Context context, WritableWorkbook book, final Q2x9lsData q2x9data, int index) {
        // A header row, then one row per L_element23_24 from row 1: the station from
        // List23_ZR_Z.x, the zone flag, and the subgrade number List24_N. These are the three
        // columns readExcelFile reads for a sheet named with 路基编号.
        try {
            ExceljxlUtil exceljxlUtil = new ExceljxlUtil();
            WritableSheet sheet0 = book.createSheet(index + 1 + "路基编号", index);

            sheet0.setColumnView(0, 15);
            sheet0.setColumnView(1, 20);
            sheet0.setColumnView(2, 20);

            int row0 = 0;

            later:
            {

                sheet0.addCell(new Label(0, row0, "路基设计桩号", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(1, row0, "长链重桩区选择\n后重桩区填0\n前重桩区填1", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(2, row0, "路基号", exceljxlUtil.arial12format_2));

                row0++;
                for (int j = 0; j < q2x9data.q2x9.getL_elemen_23_24_list().size(); j++) {
                    L_element23_24 e = q2x9data.q2x9.getL_elemen_23_24_list().get(j);

                    sheet0.addCell(new Label(0, row0, DoubleUtil.killling(e.List23_ZR_Z.x), exceljxlUtil.arial12format_2));
                    sheet0.addCell(new Label(1, row0, e.backCZQ ? "0" : "1", exceljxlUtil.arial12format_2));
                    sheet0.addCell(new Label(2, row0, DoubleUtil.killling(e.List24_N), exceljxlUtil.arial12format_2));

                    row0++;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加边坡编号表
     *
     * @param book
     */
    public static void addShurubpbh(final Context context, WritableWorkbook book, final Q2x9lsData q2x9data, int index) {
        // A header row, then one row per L_element25_26 from row 1. List26_L_R carries the left
        // slope number in x and the right in y, written to columns 2 and 3 and read back into the
        // same fields.
        try {
            ExceljxlUtil exceljxlUtil = new ExceljxlUtil();
            WritableSheet sheet0 = book.createSheet(index + 1 + "边坡编号", index);

            sheet0.setColumnView(0, 15);
            sheet0.setColumnView(1, 20);
            sheet0.setColumnView(2, 20);
            sheet0.setColumnView(3, 20);

            int row0 = 0;

            later:
            {

                sheet0.addCell(new Label(0, row0, "边坡设计桩号", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(1, row0, "长链重桩区选择\n后重桩区填0\n前重桩区填1", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(2, row0, "左边坡号", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(3, row0, "右边坡号", exceljxlUtil.arial12format_2));

                row0++;
                for (int j = 0; j < q2x9data.q2x9.getL_elemen_25_26_list().size(); j++) {
                    L_element25_26 e = q2x9data.q2x9.getL_elemen_25_26_list().get(j);

                    sheet0.addCell(new Label(0, row0, DoubleUtil.killling(e.List25_ZS_Z.x), exceljxlUtil.arial12format_2));
                    sheet0.addCell(new Label(1, row0, e.backCZQ ? "0" : "1", exceljxlUtil.arial12format_2));
                    sheet0.addCell(new Label(2, row0, DoubleUtil.killling(e.List26_L_R.x), exceljxlUtil.arial12format_2));
                    sheet0.addCell(new Label(3, row0, DoubleUtil.killling(e.List26_L_R.y), exceljxlUtil.arial12format_2));

                    row0++;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加中分带加宽表
     *
     * @param book
     */
    public static void addShuruzfdjk(final Context context, WritableWorkbook book, final Q2x9lsData q2x9data, int index) {
        // Each MatD row needs at least two points, or get(1) throws and ends the sheet. Point 0's
        // x is the station, and point 1's x and y are the left and right widening. Only
        // backCZQ_left is written as the zone flag, and readExcelFile rebuilds each row with
        // exactly these two points.
        try {
            ExceljxlUtil exceljxlUtil = new ExceljxlUtil();
            WritableSheet sheet0 = book.createSheet(index + 1 + "中分带加宽", index);

            sheet0.setColumnView(0, 15);
            sheet0.setColumnView(1, 20);
            sheet0.setColumnView(2, 20);
            sheet0.setColumnView(3, 20);

            int row0 = 0;

            later:
            {

                sheet0.addCell(new Label(0, row0, "中分带加宽设计桩号", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(1, row0, "长链重桩区选择\n后重桩区填0\n前重桩区填1", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(2, row0, "左中分带加宽", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(3, row0, "右中分带加宽", exceljxlUtil.arial12format_2));

                row0++;
                for (int j = 0; j < q2x9data.q2x9.getMatD().row.size(); j++) {
                    Mat.Item item = q2x9data.q2x9.getMatD().row.get(j);

                    sheet0.addCell(new Label(0, row0, DoubleUtil.killling(item.col.get(0).x), exceljxlUtil.arial12format_2));
                    sheet0.addCell(new Label(1, row0, item.backCZQ_left ? "0" : "1", exceljxlUtil.arial12format_2));
                    sheet0.addCell(new Label(2, row0, DoubleUtil.killling(item.col.get(1).x), exceljxlUtil.arial12format_2));
                    sheet0.addCell(new Label(3, row0, DoubleUtil.killling(item.col.get(1).y), exceljxlUtil.arial12format_2));


                    row0++;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加路基加宽表
     *
     * @param book
     */
    public static void addShuruLujijk(final Context context, WritableWorkbook book, final Q2x9lsData q2x9data, int index) {
        // The left and right widening lists come from Mat.MattoJiaKuanBean applied to matrix PM.
        // They are written side by side, left in columns 0–3 and right in columns 4–7, both
        // starting at row 1.
        try {
            ExceljxlUtil exceljxlUtil = new ExceljxlUtil();
            WritableSheet sheet0 = book.createSheet(index + 1 + "路基加宽设计数据", index);

            sheet0.setColumnView(0, 15);
            sheet0.setColumnView(1, 20);
            sheet0.setColumnView(2, 15);
            sheet0.setColumnView(3, 20);
            sheet0.setColumnView(4, 15);
            sheet0.setColumnView(5, 20);
            sheet0.setColumnView(6, 15);
            sheet0.setColumnView(7, 20);


            int row0 = 0;

            later:
            {

                sheet0.addCell(new Label(0, row0, "左路基设计桩号", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(1, row0, "左路基长链重桩区选择\n后重桩区填0\n前重桩区填1", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(2, row0, "左路基加宽(m)", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(3, row0, "左路基渐变方式(线性渐变/三次抛物线渐变)", exceljxlUtil.arial12format_2));

                sheet0.addCell(new Label(4, row0, "右路基设计桩号", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(5, row0, "右路基长链重桩区选择\n后重桩区填0\n前重桩区填1", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(6, row0, "右路基加宽(m)", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(7, row0, "右路基渐变方式(线性渐变/三次抛物线渐变)", exceljxlUtil.arial12format_2));

                row0++;
                List<List<LuJiJiaKuanBean>> list0 = Mat.MattoJiaKuanBean(q2x9data.q2x9.getPM());
                for (int j = 0; j < list0.get(0).size(); j++) {

                    sheet0.addCell(new Label(0, row0, DoubleUtil.killling(list0.get(0).get(j).Z.x), exceljxlUtil.arial12format_2));
                    sheet0.addCell(new Label(1, row0, list0.get(0).get(j).backCZQ ? "0" : "1", exceljxlUtil.arial12format_2));
                    sheet0.addCell(new Label(2, row0, DoubleUtil.killling(list0.get(0).get(j).W.x), exceljxlUtil.arial12format_2));
                    // W.y equal to 1 marks a cubic transition. readExcelFile stores 1 for text
                    // containing 三次 and 0 otherwise, so the mode round-trips.
                    sheet0.addCell(new Label(3, row0, list0.get(0).get(j).W.y == 1D ? "三次抛物线渐变" : "线性渐变", exceljxlUtil.arial12format_2));
                    row0++;
                }
                // row0 moves back by the left list's length to the first data row. With three left
                // entries it goes from 4 back to 1, so the right list starts level with the left
                // one.
                row0 = row0 - list0.get(0).size();
                for (int j = 0; j < list0.get(1).size(); j++) {
                    sheet0.addCell(new Label(4, row0, DoubleUtil.killling(list0.get(1).get(j).Z.x), exceljxlUtil.arial12format_2));
                    sheet0.addCell(new Label(5, row0, list0.get(1).get(j).backCZQ ? "0" : "1", exceljxlUtil.arial12format_2));
                    sheet0.addCell(new Label(6, row0, DoubleUtil.killling(list0.get(1).get(j).W.x), exceljxlUtil.arial12format_2));
                    sheet0.addCell(new Label(7, row0, list0.get(1).get(j).W.y == 1D ? "三次抛物线渐变" : "线性渐变", exceljxlUtil.arial12format_2));
                    row0++;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each SkewPosParamItem gets a pair of columns, group k at columns 2k and 2k+1. Each group has
     * a merged heading on row 0, such as 2类墩 for the second group, X and Y headings on row 1, and
     * its points from row 2 down. The placeholder 没有数据 is written first at cell (0,0), the cell
     * where the first group's heading goes.
     */
    public static void addShuruDuntaixj(final Context context, WritableWorkbook book, final Q2x9lsData q2x9data, int index) {
        try {
            ExceljxlUtil exceljxlUtil = new ExceljxlUtil();
            WritableSheet sheet0 = book.createSheet(index + 1 + "桩基与盖梁角点墩台中心斜交坐标", index);

            sheet0.addCell(new Label(0, 0, "没有数据", exceljxlUtil.arial12format_2));

            int l = 0;
            int xjh = 0;
            for (SkewPosParamItem skewPosParamItem : q2x9data.q2x9.getSkewParam()) {

                sheet0.mergeCells(0 + l, 0, 0 + l + 1, 0);
                sheet0.addCell(new Label(0 + l, 0, (++xjh) + "类墩", exceljxlUtil.arial12format_2));
                sheet0.setColumnView(0 + l, 15);
                sheet0.setColumnView(0 + l + 1, 15);
                sheet0.addCell(new Label(0 + l, 1, "∠X(m)", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(0 + l + 1, 1, "∠Y(m)", exceljxlUtil.arial12format_2));

                // current starts at 1, so the first point lands on row 2, below the two heading
                // rows.
                int current = 1;
                for (Point point : skewPosParamItem.list) {
                    sheet0.addCell(new Label(0 + l, 0 + current + 1, DoubleUtil.killling(point.x), exceljxlUtil.arial12format_2));
                    sheet0.addCell(new Label(0 + l + 1, 0 + current + 1, DoubleUtil.killling(point.y), exceljxlUtil.arial12format_2));
                    current++;
                }

                // l steps by 2 so the next group starts in the column after this group's Y column.
                l += +2;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two heading rows, then one row per CenterParamItem from row 2. Values come in left/right
     * pairs: item2 holds the stations, each with its own zone flag, item3 the offsets, and item4
     * the angles written through Angle.todfm.
     */
    public static void addShuruDuntaiZx(final Context context, WritableWorkbook book, final Q2x9lsData q2x9data, int index) {
        try {
            ExceljxlUtil exceljxlUtil = new ExceljxlUtil();
            WritableSheet sheet0 = book.createSheet(index + 1 + "墩台中心设计参数", index);

            sheet0.setColumnView(0, 12);
            sheet0.setColumnView(1, 10);
            sheet0.setColumnView(2, 20);
            sheet0.setColumnView(3, 25);
            sheet0.setColumnView(4, 20);
            sheet0.setColumnView(5, 25);
            sheet0.setColumnView(6, 15);
            sheet0.setColumnView(7, 15);
            sheet0.setColumnView(8, 20);
            sheet0.setColumnView(9, 20);

            sheet0.mergeCells(0, 0, 0, 1);
            sheet0.addCell(new Label(0, 0, "墩台类号", exceljxlUtil.arial12format_2));

            sheet0.mergeCells(1, 0, 1, 1);
            sheet0.addCell(new Label(1, 0, "右墩数", exceljxlUtil.arial12format_2));


            sheet0.mergeCells(2, 0, 5, 0);
            sheet0.addCell(new Label(2, 0, "墩台中心设计桩号", exceljxlUtil.arial12format_2));

            sheet0.mergeCells(6, 0, 7, 0);
            sheet0.addCell(new Label(6, 0, "X轴偏距(m)", exceljxlUtil.arial12format_2));

            sheet0.mergeCells(8, 0, 9, 0);
            sheet0.addCell(new Label(8, 0, "X轴偏角(ddd.mmss)", exceljxlUtil.arial12format_2));


            sheet0.addCell(new Label(2, 1, "左墩", exceljxlUtil.arial12format_2));
            sheet0.addCell(new Label(3, 1, "左墩长链重桩区选择\n后重桩区填0\n前重桩区填1", exceljxlUtil.arial12format_2));

            sheet0.addCell(new Label(4, 1, "右墩", exceljxlUtil.arial12format_2));
            sheet0.addCell(new Label(5, 1, "右墩长链重桩区选择\n后重桩区填0\n前重桩区填1", exceljxlUtil.arial12format_2));


            sheet0.addCell(new Label(6, 1, "左墩", exceljxlUtil.arial12format_2));
            sheet0.addCell(new Label(7, 1, "右墩", exceljxlUtil.arial12format_2));

            sheet0.addCell(new Label(8, 1, "左墩", exceljxlUtil.arial12format_2));
            sheet0.addCell(new Label(9, 1, "右墩", exceljxlUtil.arial12format_2));


            // xjh starts at 1 and is pre-incremented per item, so the first item lands on row 2.
            // With no items, the placeholder takes row 2 instead.
            int xjh = 1;
            if (q2x9data.q2x9.getCenterParam().size() == 0) {
                sheet0.addCell(new Label(0, xjh + 1, "没有数据", exceljxlUtil.arial12format_2));
                xjh++;
            }

            for (int i = 0; i < q2x9data.q2x9.getCenterParam().size(); i++) {
                CenterParamItem centerParamItem = q2x9data.q2x9.getCenterParam().get(i);

                //第i类墩
                xjh++;
                sheet0.addCell(new Label(0, xjh, DoubleUtil.killling(centerParamItem.item1.x), exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(1, xjh, DoubleUtil.killling(centerParamItem.rightNum), exceljxlUtil.arial12format_2));


                sheet0.addCell(new Label(2, xjh, DoubleUtil.killling(centerParamItem.item2.x), exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(3, xjh, centerParamItem.backCZQ_L ? "0" : "1", exceljxlUtil.arial12format_2));

                sheet0.addCell(new Label(4, xjh, DoubleUtil.killling(centerParamItem.item2.y), exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(5, xjh, centerParamItem.backCZQ_R ? "0" : "1", exceljxlUtil.arial12format_2));

                sheet0.addCell(new Label(6, xjh, DoubleUtil.killling(centerParamItem.item3.x), exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(7, xjh, DoubleUtil.killling(centerParamItem.item3.y), exceljxlUtil.arial12format_2));

                sheet0.addCell(new Label(8, xjh, new Angle(centerParamItem.item4.x).todfm(), exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(9, xjh, new Angle(centerParamItem.item4.y).todfm(), exceljxlUtil.arial12format_2));


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like the pier sheet, but each ContourClass gets five columns, group k at columns 5k to
     * 5k+4. Items are written in order, item1 to item5, under the Xo, Yo, R, X and Y headings from
     * row 2 down. The placeholder at (0,0) shares its cell with the first group's heading.
     */
    public static void addShuruSuidaoLkxzd(final Context context, WritableWorkbook book, final Q2x9lsData q2x9data, int index) {
        try {
            ExceljxlUtil exceljxlUtil = new ExceljxlUtil();
            WritableSheet sheet0 = book.createSheet(index + 1 + "隧道轮廓线主点数据", index);

            sheet0.addCell(new Label(0, 0, "没有数据", exceljxlUtil.arial12format_2));

            int l = 0;
            int xjh = 0;
            for (ContourClass contourClass : q2x9data.q2x9.getContourlist()) {
                sheet0.mergeCells(0 + l, 0, 0 + l + 4, 0);
                sheet0.addCell(new Label(0 + l, 0, (++xjh) + "类轮廓线主点数据", exceljxlUtil.arial12format_2));
                sheet0.setColumnView(0 + l, 15);
                sheet0.setColumnView(0 + l + 1, 15);
                sheet0.setColumnView(0 + l + 2, 15);
                sheet0.setColumnView(0 + l + 3, 15);
                sheet0.setColumnView(0 + l + 4, 15);


                sheet0.addCell(new Label(0 + l, 1, "Xo(m)", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(0 + l + 1, 1, "Yo(m)", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(0 + l + 2, 1, "R(m)", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(0 + l + 3, 1, "X(m)", exceljxlUtil.arial12format_2));
                sheet0.addCell(new Label(0 + l + 4, 1, "Y(m)", exceljxlUtil.arial12format_2));

                int current = 1;
                for (ContourItem point : contourClass.list) {
                    sheet0.addCell(new Label(0 + l, 0 + current + 1, DoubleUtil.killling(point.item1), exceljxlUtil.arial12format_2));
                    sheet0.addCell(new Label(0 + l + 1, 0 + current + 1, DoubleUtil.killling(point.item2), exceljxlUtil.arial12format_2));
                    sheet0.addCell(new Label(0 + l + 2, 0 + current + 1, DoubleUtil.killling(point.item3), exceljxlUtil.arial12format_2));
                    sheet0.addCell(new Label(0 + l + 3, 0 + current + 1, DoubleUtil.killling(point.item4), exceljxlUtil.arial12format_2));
                    sheet0.addCell(new Label(0 + l + 4, 0 + current + 1, DoubleUtil.killling(point.item5), exceljxlUtil.arial12format_2));

                    current++;
                }
                l += 5;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One heading row of nine labels in columns 0–8, then one SupportingParam per row from row 1.
     * Widths are set only for columns 0–7, so column 8 keeps the default width.
     */
    public static void addShuruDszh(final Context context, WritableWorkbook book, final Q2x9lsData q2x9data, int index) {
        try {
            ExceljxlUtil exceljxlUtil = new ExceljxlUtil();
            WritableSheet sheet0 = book.createSheet(index + 1 + "隧道洞身支护参数", index);

            sheet0.setColumnView(0, 15);
            sheet0.setColumnView(1, 20);
            sheet0.setColumnView(2, 15);
            sheet0.setColumnView(3, 15);
            sheet0.setColumnView(4, 15);
            sheet0.setColumnView(5, 15);
            sheet0.setColumnView(6, 15);
            sheet0.setColumnView(7, 15);

            sheet0.addCell(new Label(0, 0, "围岩设计桩号", exceljxlUtil.arial12format_2));
            sheet0.addCell(new Label(1, 0, "长链重桩区选择\n后重桩区填0\n前重桩区填1", exceljxlUtil.arial12format_2));
            sheet0.addCell(new Label(2, 0, "二衬轮廓线类号", exceljxlUtil.arial12format_2));
            sheet0.addCell(new Label(3, 0, "初期支护轮廓线类号", exceljxlUtil.arial12format_2));
            sheet0.addCell(new Label(4, 0, "开挖轮廓线号", exceljxlUtil.arial12format_2));
            sheet0.addCell(new Label(5, 0, "二衬厚+预留变形量", exceljxlUtil.arial12format_2));
            sheet0.addCell(new Label(6, 0, "喷射砼厚", exceljxlUtil.arial12format_2));
            sheet0.addCell(new Label(7, 0, "隧中偏距", exceljxlUtil.arial12format_2));
            sheet0.addCell(new Label(8, 0, "线性内插控制数值0或1", exceljxlUtil.arial12format_2));


            // Data rows start at row 1, directly under the single heading row; xjh advances after
            // each item.
            int xjh = 1;


            for (int i = 0; i < q2x9data.q2x9.getSupportParam().size(); i++) {
                SupportingParam supportingParam = q2x9data.q2x9.getSupportParam().get(i);

                //桩号
                sheet0.addCell(new Label(0, xjh, DoubleUtil.killling(supportingParam.Z), exceljxlUtil.arial12format_2));
                //长链重桩区选择
                sheet0.addCell(new Label(1, xjh, supportingParam.backCZQ ? "0" : "1", exceljxlUtil.arial12format_2));
                //二衬轮廓线类号
                sheet0.addCell(new Label(2, xjh, DoubleUtil.killling(supportingParam.eclkxh), exceljxlUtil.arial12format_2));
                //初期支护轮廓线类号
                sheet0.addCell(new Label(3, xjh, DoubleUtil.killling(supportingParam.cqzhlkxh), exceljxlUtil.arial12format_2));
                //开挖轮廓线号
                sheet0.addCell(new Label(4, xjh, DoubleUtil.killling(supportingParam.kwlkxh), exceljxlUtil.arial12format_2));
                //二衬厚+预留变形量
                sheet0.addCell(new Label(5, xjh, DoubleUtil.killling(supportingParam.ech_ylbxl), exceljxlUtil.arial12format_2));
                //喷射砼厚
                sheet0.addCell(new Label(6, xjh, DoubleUtil.killling(supportingParam.psch), exceljxlUtil.arial12format_2));
                //隧中偏距
                sheet0.addCell(new Label(7, xjh, DoubleUtil.killling(supportingParam.szpj.x), exceljxlUtil.arial12format_2));

                //线性内插控制数值0或1
                sheet0.addCell(new Label(8, xjh, DoubleUtil.killling(supportingParam.szpj.y), exceljxlUtil.arial12format_2));


                xjh++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Imports a design-input workbook into the stored data set with the given id. The record is
     * loaded from the q2x9ls table as JSON. Each sheet whose name contains a known keyword has its
     * target list cleared and rebuilt from the rows whose key column parses as a number, and the
     * whole record is then saved back. Lists whose sheets are absent keep their stored contents,
     * while a matching sheet with no numeric rows leaves its list empty. Any exception during
     * parsing shows an error, and nothing is saved.
     */
    public static void readExcelFile(final Context c, String filepath, final int id) {
        File file1 = new File(filepath);
        // The path must name a file ending in .xls; directories and other extensions are rejected
        // before anything is read.
        if (file1.isDirectory() || !file1.getAbsolutePath().endsWith(".xls")) {
            ContextUtils.showDialog(c, "请选择.xls文件", null);
            return;
        }
        // Only -1 is rejected as an id; any other value goes on to the database lookup.
        if (id != -1) {
        } else {
            ContextUtils.showDialog(c, "文件id不对，返回文件列表！", null);
            return;
        }

        // The record's JSON is read from the beans column of the first matching row and parsed
        // with Gson into a fresh Q2x9lsData. The lists cleared and refilled below therefore belong
        // to this copy, not to the cached instance.
        String sql = "select * from q2x9ls where id='" + id + "'";
        Cursor cursor = DlclDB.query(c, sql);
        cursor.moveToFirst();
        String beanstr = cursor.getString(cursor.getColumnIndex("beans"));
        Gson gson = new Gson();
        Q2x9lsData q2x9lsData = gson.fromJson(beanstr, Q2x9lsData.class);
        cursor.close();

        // weicha stays -1 unless a horizontal-curve or vertical-curve sheet is read. In that case
        // it becomes 0, and wc_zhudian is later set to 0.
        int weicha = -1;

        FileInputStream fis = null;
        Workbook book = null;
        try {
            ExceljxlUtil exceljxlUtil = new ExceljxlUtil();

            fis = new FileInputStream(file1);
            book = Workbook.getWorkbook(fis);
            // Each sheet is tested against every keyword with separate ifs, so a sheet whose name
            // contains two keywords is parsed into both targets.
            for (Sheet sheet : book.getSheets()) {
                int rows = sheet.getRows();
                int cols = sheet.getColumns();
                String name = sheet.getName();
                // The horizontal-curve sheet is scanned three times, once per column group. The
                // start point, the curve elements and the chain breaks sit in separate columns and
                // are not aligned row by row.
                if (name.indexOf("平曲") != -1) {
                    ArrayList<L_element6_10> l_element6_10_list = q2x9lsData.q2x9.getL_element6_10_list();
                    l_element6_10_list.clear();
                    for (int i = 0; i < rows; i++) {
                        //判断桩号是不是数字
                        try {
                            // A cell whose text is not a number, such as a heading, throws here
                            // and the row is skipped. Any failure reading the cell is treated the
                            // same way, since it is inside the try.
                            Double.parseDouble(sheet.getCell(1, i).getContents());
                        } catch (Exception e) {
                            continue;
                        }

                        l_element6_10_list.add(new L_element6_10());

                        for (int j = 0; j < cols; j++) {
                            // The loop breaks after the first numeric row, so the list holds one
                            // entry here, and the stake prefix comes from column 0 of that row.
                            if (l_element6_10_list.size() == 1 && j == 0) {
                                q2x9lsData.q2x9.setZstr(sheet.getCell(j, i).getContents());
                            }

                            if (j == 1) {
                                l_element6_10_list.get(l_element6_10_list.size() - 1).List6_Z = FaiMath.getDouble(exceljxlUtil.getnumber(sheet.getCell(j, i)));
                            } else if (j == 2) {
                                l_element6_10_list.get(l_element6_10_list.size() - 1).List78_xy.x = FaiMath.getDouble(exceljxlUtil.getnumber(sheet.getCell(j, i)));
                            } else if (j == 3) {
                                l_element6_10_list.get(l_element6_10_list.size() - 1).List78_xy.y = FaiMath.getDouble(exceljxlUtil.getnumber(sheet.getCell(j, i)));
                            } else if (j == 4) {
                                // Column 4 holds the bearing in the ddd.mmss form named in its
                                // heading and written by addShuruZqb; Angle.getdfmTodu converts it
                                // for storage.
                                l_element6_10_list.get(l_element6_10_list.size() - 1).List10_bearing = Angle.getdfmTodu(FaiMath.getDouble(exceljxlUtil.getnumber(sheet.getCell(j, i))));
                            }
                        }
                        // Only the first row with a numeric station becomes a start point; later
                        // rows in columns 0–4 are ignored.
                        break;
                    }
                    ArrayList<L_element1_5> l_element1_5_list = q2x9lsData.q2x9.getL_element1_5_list();
                    l_element1_5_list.clear();

                    // Curve elements come from every row whose column 5 is numeric, reading
                    // columns 5 to 8 into one L_element1_5 each.
                    for (int i = 0; i < rows; i++) {
                        //判断桩号是不是数字
                        try {
                            Double.parseDouble(sheet.getCell(5, i).getContents());
                        } catch (Exception e) {
                            continue;
                        }

                        l_element1_5_list.add(new L_element1_5());

                        for (int j = 5; j < cols; j++) {
                            if (j == 5) {
                                l_element1_5_list.get(l_element1_5_list.size() - 1).List1_Rs = FaiMath.getDouble(exceljxlUtil.getnumber(sheet.getCell(j, i)));
                            } else if (j == 6) {
                                l_element1_5_list.get(l_element1_5_list.size() - 1).List2_Re = FaiMath.getDouble(exceljxlUtil.getnumber(sheet.getCell(j, i)));
                            } else if (j == 7) {
                                l_element1_5_list.get(l_element1_5_list.size() - 1).List3_Lse = FaiMath.getDouble(exceljxlUtil.getnumber(sheet.getCell(j, i)));
                            } else if (j == 8) {
                                l_element1_5_list.get(l_element1_5_list.size() - 1).List4_Factor = FaiMath.getDouble(exceljxlUtil.getnumber(sheet.getCell(j, i)));
                            }
                        }

                    }


                    ArrayList<L_element_19> l_elemen_19_list = q2x9lsData.q2x9.getL_elemen_19_list();
                    l_elemen_19_list.clear();

                    for (int i = 0; i < rows; i++) {
                        //判断桩号是不是数字
                        try {
                            Double.parseDouble(sheet.getCell(9, i).getContents());
                        } catch (Exception e) {
                            continue;
                        }

                        L_element_19 l = new L_element_19();

                        double ba = 0;
                        double fr = 0;
                        // The width checks let a sheet without chain-break columns still be read;
                        // a missing value stays 0.
                        if (9 < cols) {
                            ba = FaiMath.getDouble(exceljxlUtil.getnumber(sheet.getCell(9, i)));
                        }
                        if (10 < cols) {
                            fr = FaiMath.getDouble(exceljxlUtil.getnumber(sheet.getCell(10, i)));
                        }

                        // Each chain-break row becomes its own L_element_19 holding one ba and fr
                        // pair.
                        l.add(ba, fr);

                        l_elemen_19_list.add(l);

                    }

                    // Reaching the end of this sheet marks the curve data as reloaded for the
                    // later wc_zhudian reset.
                    weicha = 0;

                }
                // Columns 0 to 3 map to station, elevation, radius and zone flag. The flag is true
                // for any value other than 1, so 0, as the export writes for backCZQ true, reads
                // back as true.
                if (name.indexOf("竖曲") != -1) {
                    ArrayList<L_element12_14> l_elemen12_14_list = q2x9lsData.q2x9.getL_elemen12_14_list();
                    l_elemen12_14_list.clear();
                    for (int i = 0; i < rows; i++) {
                        //判断桩号是不是数字
                        try {
                            Double.parseDouble(sheet.getCell(0, i).getContents());
                        } catch (Exception e) {
                            continue;
                        }

                        l_elemen12_14_list.add(new L_element12_14());

                        for (int j = 0; j < cols; j++) {
                            if (j == 0) {
                                l_elemen12_14_list.get(l_elemen12_14_list.size() - 1).Z = FaiMath.getDouble(exceljxlUtil.getnumber(sheet.getCell(j, i)));
                            } else if (j == 1) {
                                l_elemen12_14_list.get(l_elemen12_14_list.size() - 1).H = FaiMath.getDouble(exceljxlUtil.getnumber(sheet.getCell(j, i)));
                            } else if (j == 2) {
                                l_elemen12_14_list.get(l_elemen12_14_list.size() - 1).R = FaiMath.getDouble(exceljxlUtil.getnumber(sheet.getCell(j, i)));
                            } else if (j == 3) {
                                l_elemen12_14_list.get(l_elemen12_14_list.size() - 1).backCZQ = FaiMath.getDouble(exceljxlUtil.getnumber(sheet.getCell(j, i))) != 1D;
                            }
                        }
                    }

                    weicha = 0;

                }
                // Cross-section rows are taken where column 2 is numeric, which skips the heading
                // and label rows. Each row becomes a Mat.Item with one point per cell from column
                // 2 to the row's end, y set to 0. The export's three-row grouping survives only
                // through row order, and this sheet does not change weicha.
                if (name.indexOf("横断面") != -1) {
                    ArrayList<Mat.Item> matrixDataArrayList = q2x9lsData.q2x9.getA().row;
                    matrixDataArrayList.clear();
                    for (int i = 0; i < rows; i++) {
                        //判断桩号是不是数字
                        try {
                            Double.parseDouble(sheet.getCell(2, i).getContents());
                        } catch (Exception e) {
                            continue;
                        }

                        matrixDataArrayList.add(new Mat.Item());

                        for (int j = 2; j < sheet.getRow(i).length; j++) {
                            matrixDataArrayList.get(matrixDataArrayList.size() - 1).col.add(new Point(FaiMath.getDouble(exceljxlUtil.getnumber(sheet.getCell(j, i))), 0));
                        }
                    }

                }
                // Superelevation rows map columns 0 to 3 to station, zone flag, left slope and
                // right slope, with the flag true for any value other than 1.
                if (name.indexOf("超高") != -1) {
                    List<L_element21_25> l_elemen_21_25_list = q2x9lsData.q2x9.getL_elemen_21_25_list();
                    l_elemen_21_25_list.clear();
                    for (int i = 0; i < rows; i++) {
                        //判断桩号是不是数字
                        try {
                            Double.parseDouble(sheet.getCell(0, i).getContents());
                        } catch (Exception e) {
                            continue;
                        }

                        l_elemen_21_25_list.add(new L_element21_25());

                        for (int j = 0; j < cols; j++) {
                            if (j == 0) {
                                l_elemen_21_25_list.get(l_elemen_21_25_list.size() - 1).Zc = FaiMath.getDouble(exceljxlUtil.getnumber(sheet.getCell(j, i)));
                            } else if (j == 1) {
                                l_elemen_21_25_list.get(l_elemen_21_25_list.size() - 1).backCZQ = FaiMath.getDouble(exceljxlUtil.getnumber(sheet.getCell(j, i))) != 1;
                            } else if (j == 2) {
                                l_elemen_21_25_list.get(l_elemen_21_25_list.size() - 1).iL = FaiMath.getDouble(exceljxlUtil.getnumber(sheet.getCell(j, i)));
                            } else if (j == 3) {
                                l_elemen_21_25_list.get(l_elemen_21_25_list.size() - 1).iR = FaiMath.getDouble(exceljxlUtil.getnumber(sheet.getCell(j, i)));
                            } else if (j == 4) {
                                // Only the first imported row's column 4 sets the line type, to
                                // cubic when the text contains 三次. This matches the single mode
                                // cell that addShuruLjcg writes on the first data row.
                                if (l_elemen_21_25_list.size() == 1) {
                                    q2x9lsData.q2x9.setLineType(sheet.getCell(j, i).getContents().indexOf("三次") != -1);
                                }
                            }
                        }

                    }

                }

                // Subgrade numbering rows map column 0 to the station, column 1 to the zone flag
                // and column 2 to the subgrade number.
                if (name.indexOf("路基编号") != -1) {
                    List<L_element23_24> l_elemen_23_24_list = q2x9lsData.q2x9.getL_elemen_23_24_list();
                    l_elemen_23_24_list.clear();
                    for (int i = 0; i < rows; i++) {
                        //判断桩号是不是数字
                        try {
                            Double.parseDouble(sheet.getCell(0, i).getContents());
                        } catch (Exception e) {
                            continue;
                        }

                        l_elemen_23_24_list.add(new L_element23_24());

                        for (int j = 0; j < cols; j++) {
                            if (j == 0) {
                                l_elemen_23_24_list.get(l_elemen_23_24_list.size() - 1).List23_ZR_Z.x = FaiMath.getDouble(exceljxlUtil.getnumber(sheet.getCell(j, i)));
                            } else if (j == 1) {
                                l_elemen_23_24_list.get(l_elemen_23_24_list.size() - 1).backCZQ = FaiMath.getDouble(exceljxlUtil.getnumber(sheet.getCell(j, i))) != 1;
                            } else if (j == 2) {
                                l_elemen_23_24_list.get(l_elemen_23_24_list.size() - 1).List24_N = FaiMath.getDouble(exceljxlUtil.getnumber(sheet.getCell(j, i)));
                            }
                        }

                    }

                }

                // Slope numbering rows map column 0 to the station, column 1 to the zone flag, and
                // columns 2 and 3 to the left and right slope numbers.
                if (name.indexOf("边坡编号") != -1) {
                    List<L_element25_26> l_elemen_25_26_list = q2x9lsData.q2x9.getL_elemen_25_26_list();
                    l_elemen_25_26_list.clear();
                    for (int i = 0; i < rows; i++) {
                        //判断桩号是不是数字
                        try {
                            Double.parseDouble(sheet.getCell(0, i).getContents());
                        } catch (Exception e) {
                            continue;
                        }

                        l_elemen_25_26_list.add(new L_element25_26());

                        for (int j = 0; j < cols; j++) {
                            if (j == 0) {
                                l_elemen_25_26_list.get(l_elemen_25_26_list.size() - 1).List25_ZS_Z.x = FaiMath.getDouble(exceljxlUtil.getnumber(sheet.getCell(j, i)));
                            } else if (j == 1) {
                                l_elemen_25_26_list.get(l_elemen_25_26_list.size() - 1).backCZQ = FaiMath.getDouble(exceljxlUtil.getnumber(sheet.getCell(j, i))) != 1;
                            } else if (j == 2) {
                                l_elemen_25_26_list.get(l_elemen_25_26_list.size() - 1).List26_L_R.x = FaiMath.getDouble(exceljxlUtil.getnumber(sheet.getCell(j, i)));
                            } else if (j == 3) {
                                l_elemen_25_26_list.get(l_elemen_25_26_list.size() - 1).List26_L_R.y = FaiMath.getDouble(exceljxlUtil.getnumber(sheet.getCell(j, i)));
                            }
                        }

                    }

                }

                // Each median widening row starts with two empty points, so columns 0, 2 and 3 can
                // be stored by index. The zone flag is stored only as backCZQ_left.
                if (name.indexOf("中分带加宽") != -1) {
                    ArrayList<Mat.Item> matrixDataArrayList = q2x9lsData.q2x9.getMatD().row;
                    matrixDataArrayList.clear();
                    for (int i = 0; i < rows; i++) {
                        //判断桩号是不是数字
                        try {
                            Double.parseDouble(sheet.getCell(0, i).getContents());
                        } catch (Exception e) {
                            continue;
                        }

                        Mat.Item item = new Mat.Item();
                        item.col.add(new Point());
                        item.col.add(new Point());
                        matrixDataArrayList.add(item);

                        for (int j = 0; j < cols; j++) {
                            if (j == 0) {
                                matrixDataArrayList.get(matrixDataArrayList.size() - 1).col.get(0).x = FaiMath.getDouble(exceljxlUtil.getnumber(sheet.getCell(j, i)));
                            } else if (j == 1) {
                                matrixDataArrayList.get(matrixDataArrayList.size() - 1).backCZQ_left = FaiMath.getDouble(exceljxlUtil.getnumber(sheet.getCell(j, i))) != 1;
                            } else if (j == 2) {
                                matrixDataArrayList.get(matrixDataArrayList.size() - 1).col.get(1).x = FaiMath.getDouble(exceljxlUtil.getnumber(sheet.getCell(j, i)));
                            } else if (j == 3) {
                                matrixDataArrayList.get(matrixDataArrayList.size() - 1).col.get(1).y = FaiMath.getDouble(exceljxlUtil.getnumber(sheet.getCell(j, i)));
                            }
                        }

                    }

                }


                // The road widening sheet holds left and right lists side by side, so both size
                // counters are reset before reading. Each sheet row becomes one four-point item:
                // points 0 and 1 hold the left station and width/mode, and points 2 and 3 the
                // right.
                if (name.indexOf("路基加宽") != -1) {
                    ArrayList<Mat.Item> matrixDataArrayList = q2x9lsData.q2x9.getPM().row;
                    matrixDataArrayList.clear();
                    q2x9lsData.q2x9.getPM().right_size = 0;
                    q2x9lsData.q2x9.getPM().left_size = 0;
                    for (int i = 0; i < rows; i++) {
                        //判断左或右桩号是不是数字
                        try {
                            // A row is kept when either column 0 or column 4 parses as a number,
                            // so rows where only one side continues are not dropped.
                            Double.parseDouble(sheet.getCell(0, i).getContents());
                        } catch (Exception e) {
                            try {
                                Double.parseDouble(sheet.getCell(4, i).getContents());
                            } catch (Exception e2) {
                                continue;
                            }
                        }

                        Mat.Item item = new Mat.Item();
                        item.col.add(new Point());
                        item.col.add(new Point());
                        item.col.add(new Point());
                        item.col.add(new Point());
                        matrixDataArrayList.add(item);

                        for (int j = 0; j < cols; j++) {
                            if (j == 0) {
                                matrixDataArrayList.get(matrixDataArrayList.size() - 1).col.get(0).x = FaiMath.getDouble(exceljxlUtil.getnumber(sheet.getCell(j, i)));
                                // Rows with a stake count towards that side's size.
                                if (!sheet.getCell(j, i).getContents().trim().equals("")) q2x9lsData.q2x9.getPM().left_size = matrixDataArrayList.size();
                            } else if (j == 1) {
                                matrixDataArrayList.get(matrixDataArrayList.size() - 1).backCZQ_left = FaiMath.getDouble(exceljxlUtil.getnumber(sheet.getCell(j, i))) != 1;
                            } else if (j == 2) {
                                matrixDataArrayList.get(matrixDataArrayList.size() - 1).col.get(1).x = FaiMath.getDouble(exceljxlUtil.getnumber(sheet.getCell(j, i)));
                            } else if (j == 3) {
                                // The mode is stored as 1 when the text contains 三次 and 0
                                // otherwise, the value the export compares W.y against.
                                matrixDataArrayList.get(matrixDataArrayList.size() - 1).col.get(1).y = sheet.getCell(j, i).getContents().indexOf("三次") != -1 ? 1 : 0;
                            } else if (j == 4) {
                                // right_size ends as the item count up to the last row with a
                                // right station. With three left rows and five right rows, five
                                // items are built, left_size is 3 and right_size is 5.
                                matrixDataArrayList.get(matrixDataArrayList.size() - 1).col.get(2).x = FaiMath.getDouble(exceljxlUtil.getnumber(sheet.getCell(j, i)));
                                if (!sheet.getCell(j, i).getContents().trim().equals("")) q2x9lsData.q2x9.getPM().right_size = matrixDataArrayList.size();
                            } else if (j == 5) {
                                matrixDataArrayList.get(matrixDataArrayList.size() - 1).backCZQ_right = FaiMath.getDouble(exceljxlUtil.getnumber(sheet.getCell(j, i))) != 1;
                            } else if (j == 6) {
                                matrixDataArrayList.get(matrixDataArrayList.size() - 1).col.get(3).x = FaiMath.getDouble(exceljxlUtil.getnumber(sheet.getCell(j, i)));
                            } else if (j == 7) {
                                matrixDataArrayList.get(matrixDataArrayList.size() - 1).col.get(3).y = sheet.getCell(j, i).getContents().indexOf("三次") != -1 ? 1 : 0;
                            }
                        }

                    }

                }

            }
            // The workbook is closed here on the normal path and in the catch on the error path;
            // the input stream is closed in finally either way.
            book.close();
        } catch (Exception e1) {
            // On a parse error the local copy is dropped, so neither the database nor the cached
            // instance changes.
            if (book != null) {
                book.close();
            }
            ContextUtils.showDialog(c, "解析文件错误", null);
            return;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        try {
            if (weicha != -1) {
                q2x9lsData.wc_zhudian = weicha;
            }
            // The whole modified copy is serialised back into the beans column of the row with
            // this id.
            ContentValues values = new ContentValues();
            values.put("beans", new Gson().toJson(q2x9lsData, Q2x9lsData.class));
            DlclDB.update(c, "q2x9ls", values, "id=?", new String[]{id + ""});
            // The cached copy takes the import too, so the next open does not save it over.
            Q2x9lsData.get(id, c).q2x9 = q2x9lsData.q2x9;
            // Only q2x9 and wc_zhudian are copied into the cached instance; its other fields keep
            // their values.
            Q2x9lsData.get(id, c).wc_zhudian = q2x9lsData.wc_zhudian;
        } catch (Exception e) {
            // If the database update succeeded before a later step failed, the row keeps the
            // imported JSON even though the failure dialog appears.
            ContextUtils.showDialog(c, "保存失败", null);
            return;
        }

        ContextUtils.showDialog(c, "导入成功", null);
    }

    /**
     * Copies the bundled raw template into the export folder under mobanName and offers to open or
     * send it. An existing file of that name is overwritten. The dialog handling matches the
     * export methods.
     */
    public static void initExcelMoban(final Context context) {
        final String fileString = FileUtil.getSd(context, filemainString + mobanName);

        final ProgressDialog mydialog = ProgressDialog.show(context, "提示", "请稍后，导出中。。。");

        File file = new File(FileUtil.getSd(context, filemainString));
        if (!file.exists()) {
            if (!file.mkdirs()) {
                mydialog.dismiss();
                ContextUtils.showDialog(context, "创建文件夹失败,检查内存卡是否存在", null);
                return;
            }
        }

        InputStream is = null;
        OutputStream myOutput = null;
        try {
            is = context.getResources().openRawResource(R.raw.q2x9_160504);
            myOutput = new FileOutputStream(fileString);
            // Copies in 1 KB chunks until read returns no more bytes. The streams are closed here
            // and again in finally, and closing an already closed stream has no effect.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
            myOutput.close();
            is.close();
        } catch (FileNotFoundException e) {
            Log.e("Database", "File not found");
            e.printStackTrace();
            mydialog.dismiss();
            ContextUtils.showDialog(context, "模板不存在", null);
            return;
        } catch (IOException e) {
            Log.e("Database", "IO exception");
            e.printStackTrace();
            mydialog.dismiss();
            ContextUtils.showDialog(context, "导出错误", null);
            return;
        } finally {
            try {
                if (myOutput != null) {
                    myOutput.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The success dialog shows the relative template path, while the listeners open or send
        // the resolved fileString.
        mydialog.dismiss();
        ContextUtils.showTsDialog(context, "导出成功", "文件路径：" + filemainString + mobanName, "打开", "发送",
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        FileUtil.openFile(context, new File(fileString));
                    }
                },
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        FileUtil.sendFile(context, new File(fileString));
                    }
                });
        return;
    }
}
