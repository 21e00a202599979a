/*
 * Writes survey results into legacy Excel (.xls) workbooks with the jxl library, under a fixed
 * folder on external storage. There are two entry methods. One writes a single generic table
 * sheet, and the other writes five fixed report sheets from one GstylsData and one DlcllsBean.
 * Each entry method follows the same steps: build the shared static cell formats, show a progress
 * dialog, make the folder, replace the file, create the workbook, call the sheet writers with
 * their sheet index, write, close, and finally show a dialog that can open or send the file. The
 * sheet writers read the static formats set by format(), so format() has to run before any of
 * them. Each writer catches its own exceptions, so a sheet that fails stays partly written while
 * later sheets and the file write still go ahead.
 */
package com.nortetia.daoluceliang.gauss.excel;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.view.View;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.android.util.FileUtil;
import com.nortetia.common.bean.TableDataBean;
import com.nortetia.daoluceliang.beans.DlcllsBean;
import com.nortetia.daoluceliang.gauss.beans.Duobianxing;
import com.nortetia.daoluceliang.gauss.beans.GstylsData;
import com.nortetia.java.bean.Angle;
import com.nortetia.java.bean.Point;
import com.nortetia.java.util.FaiMath;
import com.nortetia.mathcommon.gauss.beans.ParamFansuan;
import com.nortetia.mathcommon.gauss.beans.ParamHuandai;
import com.nortetia.mathcommon.gauss.beans.ParamZhengsuan;
import com.nortetia.mathcommon.map_no.MapNo;
import com.nortetia.mathcommon.map_no.ResMapNo;
import com.qqm.util.DoubleUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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

public class GstyExcel {


    /**
     * Folder below the storage root that both exporters write into. It begins and ends with a
     * separator, so joining it to the root path and then to the file name needs no extra slash.
     */
    public static  String filemainString = "/1示例导出文件/道路测量pro/高斯投影导出/";

    /**
     * Returns the absolute path of the external storage root, or an empty string when the storage
     * state is not MEDIA_MOUNTED. In the empty case the export path is filemainString alone, and
     * the following mkdirs call decides whether the export can go on.
     */
    public static String getDB_PATH() {
        String sdcardPath = "";
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            sdcardPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
        }
        return sdcardPath;
    }


    /**
     * Rebuilds the four shared 12-point Arial formats on every call, replacing the objects from
     * any earlier export. All four get a thin border on every side, vertical centring, wrapping
     * and shrink-to-fit. _2 is centred and used for titles and data, _3 sets no horizontal
     * alignment and is used for info and footer text, and _4 is right-aligned.
     */
    public static void format() {
        try {
            arial12font = new WritableFont(WritableFont.ARIAL, 12);
            arial12format = new WritableCellFormat(arial12font);
            arial12format.setAlignment(Alignment.CENTRE);// 对齐格式
            arial12format.setVerticalAlignment(VerticalAlignment.CENTRE);//设置垂直对齐
            arial12format.setBorder(Border.ALL, BorderLineStyle.THIN);// 设置边框
            arial12format.setWrap(true);//是否换行
            arial12format.setShrinkToFit(true);//是否自适应大小

            arial12font_2 = new WritableFont(WritableFont.ARIAL, 12);
            arial12format_2 = new WritableCellFormat(arial12font);
            arial12format_2.setAlignment(Alignment.CENTRE);// 对齐格式
            arial12format_2.setVerticalAlignment(VerticalAlignment.CENTRE);//设置垂直对齐
            arial12format_2.setBorder(Border.ALL, BorderLineStyle.THIN);// 设置边框
            arial12format_2.setWrap(true);//是否换行
            arial12format_2.setShrinkToFit(true);//是否自适应大小

            arial12font_3 = new WritableFont(WritableFont.ARIAL, 12);
            arial12format_3 = new WritableCellFormat(arial12font);
            arial12format_3.setVerticalAlignment(VerticalAlignment.CENTRE);//设置垂直对齐
            arial12format_3.setBorder(Border.ALL, BorderLineStyle.THIN);// 设置边框
            arial12format_3.setWrap(true);//是否换行
            arial12format_3.setShrinkToFit(true);//是否自适应大小

            arial12font_4 = new WritableFont(WritableFont.ARIAL, 12);
            arial12format_4 = new WritableCellFormat(arial12font);
            arial12format_4.setAlignment(Alignment.RIGHT);// 对齐格式
            arial12format_4.setVerticalAlignment(VerticalAlignment.CENTRE);//设置垂直对齐
            arial12format_4.setBorder(Border.ALL, BorderLineStyle.THIN);// 设置边框
            arial12format_4.setWrap(true);//是否换行
            arial12format_4.setShrinkToFit(true);//是否自适应大小


        } catch (WriteException e) {
            // A WriteException is only printed, and the formats set before the failing call stay
            // in place.
            e.printStackTrace();
        }
    }

    /**
     * The sheet writers declare their own local row and take an index parameter, which hide these
     * static fields inside those methods.
     */
    public static int row = 2;
    public static int index = 1;
    public static final String UTF8_ENCODING = "UTF-8";
    public static final String GBK_ENCODING = "GBK";
    public static WritableFont arial12font;
    public static WritableCellFormat arial12format;
    public static WritableFont arial12font_2;
    public static WritableCellFormat arial12format_2;
    public static WritableFont arial12font_3;
    public static WritableCellFormat arial12format_3;
    public static WritableFont arial12font_4;
    public static WritableCellFormat arial12format_4;

    /**
     * Exports one TableDataBean as a single sheet. Each entry of header becomes a merged title row
     * that uses the format at the same position in formatheader, so formatheader needs at least as
     * many entries as header.
     */
    public static void initExcelTableDataBean(final Context context, final TableDataBean tableDataBean,
                                              String excelName, String sheetName, String[] header, WritableCellFormat[] formatheader) {
        // Has to run before addTableDataBean, which writes with arial12format_2 and
        // arial12format_3.
        format();
        // SD_path is the path relative to the storage root that the success dialog shows. str_path
        // is the absolute path used for file access and by the open and send buttons.
        final String SD_path = filemainString + excelName;
        final String str_path = getDB_PATH() + SD_path;
        // The dialog is dismissed on every exit path below, both before each early return and
        // before the success message.
        final ProgressDialog ad = ProgressDialog.show(context, "提示", "请稍后，导出中。。。");
        File destDir = new File(getDB_PATH() + filemainString);
        // The folder is only created when it is missing. If mkdirs fails, the export stops before
        // any file is touched.
        if (!destDir.exists()) {
            if (!destDir.mkdirs()) {
                ad.dismiss();
                ContextUtils.showDialog(context, "创建文件失败,检查内存卡是否存在", null);
                return;
            }
        }
        File file = null;
        try {
            file = new File(str_path);
            // A file left at the same path is deleted and created again, so a new export with the
            // same name replaces the old one.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();// 创建文件
        } catch (IOException e1) {
            e1.printStackTrace();
            ad.dismiss();
            ContextUtils.showDialog(context, "创建文件失败,检查内存卡是否存在", null);
            return;
        }

        WritableWorkbook workbook = null;
        try {
            // Any failure while creating the workbook ends the export with a generic error dialog.
            // The empty file created above is left in place.
            workbook = Workbook.createWorkbook(file);
        } catch (Exception e) {
            e.printStackTrace();
            ad.dismiss();
            ContextUtils.showDialog(context, "导出失败", null);
            return;
        }

        try {
            // The table always becomes sheet 0. write() has to come before close(), because the
            // finally block closes the workbook on every path once it exists.
            addTableDataBean(context, workbook, tableDataBean, 0, sheetName, header, formatheader);
            workbook.write();
        } catch (Exception e) {
            e.printStackTrace();
            ad.dismiss();
            ContextUtils.showDialog(context, "导出失败", null);
            return;
        } finally {
            if (workbook != null) {
                try {
                    workbook.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    ad.dismiss();
                    ContextUtils.showDialog(context, "导出失败", null);
                    return;
                }
            }
        }
        // Reached only when writing and closing both succeeded. The two listeners give the
        // dialog's open and send buttons their actions.
        ad.dismiss();
        ContextUtils.showTsDialog(context, "导出成功", "文件路径：" + SD_path, "打开", "发送", new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Builds the File from str_path when the button is clicked, so it acts on whatever
                // is at that path at that moment.
                FileUtil.openFile(context, new File(str_path));
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Sends the exported file through FileUtil, using the same absolute path as the
                // open button.
                FileUtil.sendFile(context, new File(str_path));
            }
        });

    }


    /**
     * Lays out one sheet top to bottom: merged header rows, one row of column names, one row for
     * each data array, then two merged footer rows. For example, with 2 headers, 4 titles and 3
     * data rows, rows 0–1 are merged over columns A–D, row 2 holds the names, rows 3–5 the data
     * and rows 6–7 the footer. Exceptions are printed and swallowed, so the caller still writes
     * whatever cells were added.
     */
    public static void addTableDataBean(Context context, WritableWorkbook book, TableDataBean tableDataBean,
                                        int index, String sheetName, String[] header, WritableCellFormat[] formatheader) {

        try {
            int row = 0;//行
            int col = 0;//列
            //创建工作表
            WritableSheet sheet = book.createSheet(sheetName, index);
            //设置标题
            for (int i = 0; i < header.length; i++) {
                // Each header row is merged across as many columns as there are titles, so the
                // header width follows str_title, not the data.
                sheet.mergeCells(col, row, col + tableDataBean.getStr_title().length - 1, row);//合并单元格
                sheet.addCell(new Label(col, row, header[i], formatheader[i]));// 列to行
                row++;
            }
            //设置列名
            for (int i = 0; i < tableDataBean.getStr_title().length; i++) {
                if (i == 0) {
                    // The first column is 15 characters wide and the others are 25. Only columns
                    // that have a title get a width.
                    sheet.setColumnView(i, 15);// 设置列宽
                } else {
                    sheet.setColumnView(i, 25);// 设置列宽
                }
                sheet.addCell(new Label(col + i, row, tableDataBean.getStr_title()[i], arial12format_2));
            }
            //填入数据内容
            for (int i = 0; i < tableDataBean.getStr_data().size(); i++) {
                // row is advanced before each data row, so the first data row sits directly under
                // the column names.
                row++;
                // Each data row writes its own array length, so a row longer than str_title runs
                // past the merged header width.
                for (int j = 0; j < tableDataBean.getStr_data().get(i).length; j++) {
                    //表格行
                    sheet.addCell(new Label(col + j, row, tableDataBean.getStr_data().get(i)[j], arial12format_2));
                }
            }
            //填入附注
            row++;
            sheet.mergeCells(col, row, col + tableDataBean.getStr_title().length - 1, row);//合并单元格
            sheet.addCell(new Label(col, row, "示例工程技术有限公司,http://www.company.example/", arial12format_3));
            row++;
            sheet.mergeCells(col, row, col + tableDataBean.getStr_title().length - 1, row);//合并单元格
            sheet.addCell(new Label(col, row, "技术支持：示例教授(support@company.example)", arial12format_3));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /***
     * 保存表格中的数据到excel文件  全部的
     *
     * @param context
     */
    public static void initExcelALL(final Context context,final GstylsData g,final DlcllsBean mDlcllsBean,String _xmBH) {
        // The file name joins the project number with a yyMMdd date, so exporting the same project
        // twice on one day replaces the earlier file.
        String excelName = "高斯投影成果文件_"+_xmBH+"_"+new SimpleDateFormat("yyMMdd").format(System.currentTimeMillis())+".xls";
        // Has to run before the five sheet writers below, which all write with the static formats.
        format();
        final String SD_path = filemainString + excelName;
        final String str_path = getDB_PATH() + SD_path;

        // As in the single-table export, the dialog is dismissed before each early return and
        // before the final message.
        final ProgressDialog ad = ProgressDialog.show(context, "提示", "请稍后，导出中。。。");
        File destDir = new File(getDB_PATH() + filemainString);
        if (!destDir.exists()) {
            if (!destDir.mkdirs()) {
                ad.dismiss();
                ContextUtils.showDialog(context, "创建文件失败,检查内存卡是否存在", null);
                return;
            }
        }
        File file = null;
        try {
            file = new File(str_path);
            // An existing file with the same name is removed first, so the workbook is always
            // written into a new empty file.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();// 创建文件
        } catch (IOException e1) {
            e1.printStackTrace();
            ad.dismiss();
            ContextUtils.showDialog(context, "创建文件失败,检查内存卡是否存在", null);
            return;
        }

        WritableWorkbook workbook = null;
        try {
            workbook = Workbook.createWorkbook(file);
        } catch (Exception e) {
            e.printStackTrace();
            ad.dismiss();
            ContextUtils.showDialog(context, "导出失败", null);
            return;
        }

        try {
            // The five sheets are added in a fixed order. Each index both places the sheet and
            // prefixes its name with index+1, so the sheet names start 1 to 5. The writers swallow
            // their own exceptions, so a failing sheet does not reach the catch below and the
            // export still reports success.
            addZhensuan(context,workbook,g,mDlcllsBean,0);
            addFansuan(context,workbook,g,mDlcllsBean,1);
            addHuandai(context,workbook,g,mDlcllsBean,2);
            addMapNo(context,workbook,g,mDlcllsBean,3);
            addMapNoXnj(context,workbook,g,mDlcllsBean,4);
            workbook.write();
        } catch (Exception e) {
            e.printStackTrace();
            ad.dismiss();
            ContextUtils.showDialog(context, "导出失败", null);
            return;
        } finally {
            // Closes the workbook on every path once it exists. A close failure shows the error
            // dialog and returns before the success dialog.
            if (workbook != null) {
                try {
                    workbook.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    ad.dismiss();
                    ContextUtils.showDialog(context, "导出失败", null);
                    return;
                }
            }
        }
        // The success dialog offers open and send actions, both of which rebuild the File from the
        // absolute str_path.
        ad.dismiss();
        ContextUtils.showTsDialog(context, "导出成功", "文件路径：" + SD_path, "打开", "发送", new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                FileUtil.openFile(context, new File(str_path));
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                FileUtil.sendFile(context, new File(str_path));
            }
        });

    }
    /**
     * Writes the forward projection sheet over columns A–G. Rows 0–7 are merged project info
     * lines, rows 8–10 hold the projection settings, row 11 holds the column names, and the point
     * rows, an optional polygon summary and two footer rows follow. Any exception that escapes the
     * row loop is printed, and the sheet stays as written so far.
     */
    public static void addZhensuan(final Context context, WritableWorkbook book, final GstylsData g, final DlcllsBean mDlcllsBean, int index) {

        String sheetName = (index + 1) + "高斯投影正算";
        WritableSheet sheet;
        try {
            sheet = book.createSheet(sheetName, index);
            // Fixes widths for the seven columns used: 10 for the serial, 15 for the name and 20
            // for the rest.
            sheet.setColumnView(0, 10);// 设置列宽
            sheet.setColumnView(1, 15);// 设置列宽
            sheet.setColumnView(2, 20);// 设置列宽
            sheet.setColumnView(3, 20);// 设置列宽
            sheet.setColumnView(4, 20);// 设置列宽
            sheet.setColumnView(5, 20);// 设置列宽
            sheet.setColumnView(6, 20);// 设置列宽

            int row = 0;
            sheet.mergeCells(0, row, 0 + 6, row);
            sheet.addCell(new Label(0, row, "抵偿高程面高斯投影正算成果(椭球膨胀法)", arial12format_2));

            row++;
            sheet.mergeCells(0, row, 0 + 6, row);
            sheet.addCell(new Label(0, row, mDlcllsBean.xmqc, arial12format_2));

            row++;
            sheet.mergeCells(0, row, 0 + 6, row);
            sheet.addCell(new Label(0, row, "设计单位：" + mDlcllsBean.sjdw, arial12format_3));

            row++;
            sheet.mergeCells(0, row, 0 + 6, row);
            sheet.addCell(new Label(0, row, "施工单位：" + mDlcllsBean.sgdw, arial12format_3));

            row++;
            sheet.mergeCells(0, row, 0 + 6, row);
            sheet.addCell(new Label(0, row, "平面坐标系：" + mDlcllsBean.pmzbx, arial12format_3));

            row++;
            sheet.mergeCells(0, row, 0 + 6, row);
            // The project meridian is stored as text. FaiMath.getDouble turns it into degrees, and
            // Angle renders that value in degrees, minutes and seconds with an E suffix.
            double zyzwx_jinduF = FaiMath.getDouble(mDlcllsBean.zyzwxjd);
            Angle angle = new Angle(zyzwx_jinduF);
            sheet.addCell(new Label(0, row, "中央子午线经度：" + angle.toStringdfm() + "E", arial12format_3));


            row++;
            sheet.mergeCells(0, row, 0 + 6, row);
            // Every "m" in tymgc is removed and exactly one is added back, so both "1500m" and
            // "1500" display as "1500m".
            sheet.addCell(new Label(0, row, "投影面高程：" + mDlcllsBean.tymgc.replaceAll("m", "") + "m".replaceAll("m", "") + "m", arial12format_3));

            row++;
            sheet.mergeCells(0, row, 0 + 6, row);
            sheet.addCell(new Label(0, row, "高程系：" + mDlcllsBean.gcx, arial12format_3));

            row++;
            sheet.mergeCells(0, row, 0 + 2, row);
            // getcoorSys turns the stored coordinate system code into the position used to read
            // its display name.
            sheet.addCell(new Label(0, row, "坐标系：" + g.coorsys_type_names[g.getcoorSys(g.Zhengsuan.coorSys)], arial12format_3));

            sheet.mergeCells(0 + 3, row, 0 + 6, row);
            // Type 0 makes getJingdu find the zone from the first input longitude, or from 0 when
            // the list is empty. For a 3-degree zone with a first L of 114.2, getN gives 38 and
            // the meridian is 3 × 38 = 114.
            double inCenter = getJingdu(0, g.Zhengsuan.n_type, g.Zhengsuan.L0, g.inputZhengsuan.size() > 0 ? g.inputZhengsuan.get(0).L : 0, g.Zhengsuan.n);
            angle = new Angle(inCenter);
            sheet.addCell(new Label(0 + 3, row, "中央子午线经度：" + angle.toStringdfm("5") + "E", arial12format_3));

            row++;
            sheet.mergeCells(0, row, 0 + 1, row);
            sheet.addCell(new Label(0, row, "坐标系投影参数：", arial12format_3));

            sheet.mergeCells(0 + 2, row, 0 + 3, row);
            String str;
            // n_type 2 means a user-given meridian, so only the type name is shown. For zone types
            // the zone number is derived again from the first point's longitude, just as for the
            // meridian above.
            if (g.Zhengsuan.n_type == 2) {
                str = g.dudai_type_names[g.Zhengsuan.n_type];
            } else {
                str = g.dudai_type_names[g.Zhengsuan.n_type] + "，带号" + getN(g.Zhengsuan.n_type, g.inputZhengsuan.size() > 0 ? g.inputZhengsuan.get(0).L : 0);
            }
            sheet.addCell(new Label(0 + 2, row, str, arial12format_3));

            sheet.mergeCells(0 + 4, row, 0 + 6, row);
            // The height and the two constants are passed through DoubleUtil.round and then
            // killling before being written as text.
            sheet.addCell(new Label(0 + 4, row, "投影面高程(m)：" + DoubleUtil.killling(DoubleUtil.round(g.Zhengsuan.H, 4, 4)), arial12format_3));

            row++;
            // Columns A–B on this row are merged but left empty, so the two constants line up
            // under the zone text and the height from the row above.
            sheet.mergeCells(0, row, 0 + 1, row);
            sheet.mergeCells(0 + 2, row, 0 + 3, row);
            sheet.addCell(new Label(0 + 2, row, "x坐标加常数(m)：" + DoubleUtil.killling(DoubleUtil.round(g.Zhengsuan.xp, 4, 4)), arial12format_3));

            sheet.mergeCells(0 + 4, row, 0 + 6, row);
            sheet.addCell(new Label(0 + 4, row, "y坐标加常数(m)：" + DoubleUtil.killling(DoubleUtil.round(g.Zhengsuan.yp, 4, 4)), arial12format_3));

            row++;
            sheet.addCell(new Label(0, row, "序号", arial12format_2));// 列to行
            sheet.addCell(new Label(1, row, "点名", arial12format_2));// 列to行
            sheet.addCell(new Label(2, row, "经度E", arial12format_2));// 列to行
            sheet.addCell(new Label(3, row, "纬度N", arial12format_2));// 列to行
            sheet.addCell(new Label(4, row, "x(m)", arial12format_2));// 列to行
            sheet.addCell(new Label(5, row, "y(m)", arial12format_2));// 列to行
            sheet.addCell(new Label(6, row, "子午线收敛角", arial12format_2));// 列to行


            // An empty input list still gets one "没有数据" row, so the table body is never blank.
            if (g.inputZhengsuan.size() == 0) {
                row++;
                sheet.addCell(new Label(0, row, "没有数据", arial12format_2));// 列to行
            }
            for (int i = 0; i < g.inputZhengsuan.size(); i++) {
                try {
                    ParamZhengsuan paramZhengsuan = g.inputZhengsuan.get(i);
                    // A list holding only one point with L and B both 0 is treated as an empty
                    // placeholder. It is reported as no data and the loop stops.
                    if (g.inputZhengsuan.size() == 1 && paramZhengsuan.L == 0 && paramZhengsuan.B == 0) {
                        row++;
                        sheet.addCell(new Label(0, row, "没有数据", arial12format_2));// 列to行
                        break;
                    } else {
                        row++;
                    }
                    sheet.addCell(new Label(0, row, (i + 1) + "", arial12format_2));// 列to行

                    sheet.addCell(new Label(1, row, paramZhengsuan.name, arial12format_2));// 列to行

                    angle = new Angle(paramZhengsuan.L);
                    sheet.addCell(new Label(2, row, angle.toStringdfm("5"), arial12format_2));// 列to行

                    angle = new Angle(paramZhengsuan.B);
                    sheet.addCell(new Label(3, row, angle.toStringdfm("5"), arial12format_2));// 列to行


                    // When this point has no result, or the sheet's end flag is 0, only column 4
                    // gets "未计算" and columns 5–6 stay blank.
                    if (paramZhengsuan.re == null || g.Zhengsuanend == 0) {
                        sheet.addCell(new Label(4, row, "未计算", arial12format_2));// 列to行
                    } else {
                        sheet.addCell(new Label(4, row, DoubleUtil.killling(DoubleUtil.round(paramZhengsuan.re.x, 4, 4)), arial12format_2));// 列to行
                        sheet.addCell(new Label(5, row, DoubleUtil.killling(DoubleUtil.round(paramZhengsuan.re.y, 4, 4)), arial12format_2));// 列to行
                        angle = new Angle(paramZhengsuan.re.r);
                        sheet.addCell(new Label(6, row, angle.toStringdfm("5"), arial12format_2));// 列to行
                    }
                } catch (Exception e) {
                    // A failure inside one row writes the message into column 4 of that row, and
                    // the loop moves on to the next point.
                    sheet.addCell(new Label(4, row, "输入数据不正确", arial12format_2));// 列to行
                }
            }

            // The summary depends on having at least 3 input rows. Vertices come only from points
            // with a result while Zhengsuanend is 1, so uncomputed points are simply left out of
            // the polygon.
            if(g.inputZhengsuan.size()>=3)
            {
                List<Point> points = new ArrayList<>();
                for (int i = 0; i < g.inputZhengsuan.size(); i++) {
                    if(g.inputZhengsuan.get(i).re!=null&&g.Zhengsuanend==1) {
                        double x = g.inputZhengsuan.get(i).re.x;
                        double y = g.inputZhengsuan.get(i).re.y;
                        points.add(new Point(x,y));
                    }
                }
                row++;

                sheet.mergeCells(0, row, 0 + 2, row);
                sheet.addCell(new Label(0, row, "多边形周长(m)", arial12format_2));
                // Perimeter and area are computed by Duobianxing from the projected x,y of the
                // collected vertices. The area is computed again for each of the three unit rows
                // below.
                sheet.addCell(new Label(0 + 3, row, DoubleUtil.killling(DoubleUtil.round(Duobianxing.zhouchang(points),4,4)), arial12format_3));// 列to行

                sheet.addCell(new Label(0 + 4, row, "多边形面积", arial12format_2));

                sheet.mergeCells(0 + 5, row, 0 + 6, row);
                sheet.addCell(new Label(0 + 5, row, DoubleUtil.killling(DoubleUtil.round(Duobianxing.mianji_touyingx(points),4,4))+"平方米", arial12format_3));

                row++;
                sheet.mergeCells(0 + 5, row, 0 + 6, row);
                // Hectares are the square metres divided by 10000 and kept to 8 decimals. For
                // example, 25000 m² becomes 2.5 here and 37.5 in the mu row below (25000 /
                // 666.66666666).
                sheet.addCell(new Label(0 + 5, row, DoubleUtil.killling(DoubleUtil.round(Duobianxing.mianji_touyingx(points)/10000,8,4))+"公顷", arial12format_3));
                row++;
                sheet.mergeCells(0 + 5, row, 0 + 6, row);
                sheet.addCell(new Label(0 + 5, row, DoubleUtil.killling(DoubleUtil.round(Duobianxing.mianji_touyingx(points)/666.66666666,4,4))+"亩", arial12format_3));

            }


            // Two footer rows merged across A–G close the sheet, placed directly after whatever
            // row was written last.
            row++;
            sheet.mergeCells(0, row, 0 + 6, row);
            sheet.addCell(new Label(0, row, "示例工程技术有限公司,http://www.company.example/", arial12format_3));
            row++;
            sheet.mergeCells(0, row, 0 + 6, row);
            sheet.addCell(new Label(0, row, "技术支持：示例教授(support@company.example)", arial12format_3));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Writes the inverse projection sheet with the same A–G layout as the forward sheet. Here the
     * inputs are planar x,y and the results are longitude, latitude and convergence. The zone
     * number comes from the stored setting, not from the points.
     */
    public static void addFansuan(final Context context, WritableWorkbook book, final GstylsData g, final DlcllsBean mDlcllsBean, int index) {

        String sheetName = (index + 1) + "高斯投影反算";
        WritableSheet sheet;
        try {
            sheet = book.createSheet(sheetName, index);
            sheet.setColumnView(0, 10);// 设置列宽
            sheet.setColumnView(1, 15);// 设置列宽
            sheet.setColumnView(2, 20);// 设置列宽
            sheet.setColumnView(3, 20);// 设置列宽
            sheet.setColumnView(4, 20);// 设置列宽
            sheet.setColumnView(5, 20);// 设置列宽
            sheet.setColumnView(6, 20);// 设置列宽
            int row = 0;
            sheet.mergeCells(0, row, 0 + 6, row);
            sheet.addCell(new Label(0, row, "抵偿高程面高斯投影反算成果(椭球膨胀法)", arial12format_2));

            row++;
            sheet.mergeCells(0, row, 0 + 6, row);
            sheet.addCell(new Label(0, row, mDlcllsBean.xmqc, arial12format_2));

            row++;
            sheet.mergeCells(0, row, 0 + 6, row);
            sheet.addCell(new Label(0, row, "设计单位：" + mDlcllsBean.sjdw, arial12format_3));

            row++;
            sheet.mergeCells(0, row, 0 + 6, row);
            sheet.addCell(new Label(0, row, "施工单位：" + mDlcllsBean.sgdw, arial12format_3));

            row++;
            sheet.mergeCells(0, row, 0 + 6, row);
            sheet.addCell(new Label(0, row, "平面坐标系：" + mDlcllsBean.pmzbx, arial12format_3));

            row++;
            sheet.mergeCells(0, row, 0 + 6, row);
            // Same project meridian line as on the forward sheet, parsed from text and shown in
            // degrees, minutes and seconds.
            double zyzwx_jinduF = FaiMath.getDouble(mDlcllsBean.zyzwxjd);
            Angle angle = new Angle(zyzwx_jinduF);
            sheet.addCell(new Label(0, row, "中央子午线经度：" + angle.toStringdfm() + "E", arial12format_3));


            row++;
            sheet.mergeCells(0, row, 0 + 6, row);
            sheet.addCell(new Label(0, row, "投影面高程：" + mDlcllsBean.tymgc.replaceAll("m", "") + "m", arial12format_3));

            row++;
            sheet.mergeCells(0, row, 0 + 6, row);
            sheet.addCell(new Label(0, row, "高程系：" + mDlcllsBean.gcx, arial12format_3));

            row++;
            sheet.mergeCells(0, row, 0 + 2, row);
            sheet.addCell(new Label(0, row, "坐标系：" + g.coorsys_type_names[g.getcoorSys(g.Fansuan.coorSys)], arial12format_3));

            sheet.mergeCells(0 + 3, row, 0 + 6, row);
            // Type 1 uses the stored zone number g.Fansuan.n, and the 0 passed as the coordinate
            // is not read. In a 6-degree zone, n = 20 gives 6 × 20 − 3 = 117.
            double inCenter = getJingdu(1, g.Fansuan.n_type, g.Fansuan.L0, 0, g.Fansuan.n);
            angle = new Angle(inCenter);
            sheet.addCell(new Label(0 + 3, row, "中央子午线经度：" + angle.toStringdfm("5") + "E", arial12format_3));

            row++;
            sheet.mergeCells(0, row, 0 + 1, row);
            sheet.addCell(new Label(0, row, "坐标系投影参数：", arial12format_3));

            sheet.mergeCells(0 + 2, row, 0 + 3, row);
            String str;
            // For zone types, the zone number shown is the stored n, matching the one used for the
            // meridian above.
            if (g.Fansuan.n_type == 2) {
                str = g.dudai_type_names[g.Fansuan.n_type];
            } else {
                str = g.dudai_type_names[g.Fansuan.n_type] + "，带号：" + g.Fansuan.n;
            }
            sheet.addCell(new Label(0 + 2, row, str, arial12format_3));

            sheet.mergeCells(0 + 4, row, 0 + 6, row);
            sheet.addCell(new Label(0 + 4, row, "投影面高程(m)：" + DoubleUtil.killling(DoubleUtil.round(g.Fansuan.H, 4, 4)), arial12format_3));

            row++;
            sheet.mergeCells(0, row, 0 + 1, row);
            sheet.mergeCells(0 + 2, row, 0 + 3, row);
            sheet.addCell(new Label(0 + 2, row, "x坐标加常数(m)：" + DoubleUtil.killling(DoubleUtil.round(g.Fansuan.xp, 4, 4)), arial12format_3));

            sheet.mergeCells(0 + 4, row, 0 + 6, row);
            sheet.addCell(new Label(0 + 4, row, "y坐标加常数(m)：" + DoubleUtil.killling(DoubleUtil.round(g.Fansuan.yp, 4, 4)), arial12format_3));


            row++;
            sheet.addCell(new Label(0, row, "序号", arial12format_2));// 列to行
            sheet.addCell(new Label(1, row, "点名", arial12format_2));// 列to行
            sheet.addCell(new Label(2, row, "x(m)", arial12format_2));// 列to行
            sheet.addCell(new Label(3, row, "y(m)", arial12format_2));// 列to行
            sheet.addCell(new Label(4, row, "经度E", arial12format_2));// 列to行
            sheet.addCell(new Label(5, row, "纬度N", arial12format_2));// 列to行
            sheet.addCell(new Label(6, row, "子午线收敛角", arial12format_2));// 列to行


            // An empty input list gets a single "没有数据" row under the column names.
            if (g.inputFansuan.size() == 0) {
                row++;
                sheet.addCell(new Label(0, row, "没有数据", arial12format_2));// 列to行
            }
            for (int i = 0; i < g.inputFansuan.size(); i++) {
                try {
                    ParamFansuan paramZhengsuan = g.inputFansuan.get(i);
                    // A single point with x and y both 0 counts as an empty placeholder, gets the
                    // no-data row, and ends the loop.
                    if (g.inputFansuan.size() == 1 && paramZhengsuan.x == 0 && paramZhengsuan.y == 0) {
                        row++;
                        sheet.addCell(new Label(0, row, "没有数据", arial12format_2));// 列to行
                        break;
                    } else {
                        row++;
                    }
                    sheet.addCell(new Label(0, row, (i + 1) + "", arial12format_2));// 列to行

                    sheet.addCell(new Label(1, row, paramZhengsuan.name, arial12format_2));// 列to行

                    // The input x,y are written for every point, whether or not a result exists.
                    sheet.addCell(new Label(2, row, DoubleUtil.killling(DoubleUtil.round(paramZhengsuan.x, 4, 4)), arial12format_2));// 列to行

                    sheet.addCell(new Label(3, row, DoubleUtil.killling(DoubleUtil.round(paramZhengsuan.y, 4, 4)), arial12format_2));// 列to行

                    // Without a result, or when Fansuanend is 0, only column 4 shows "未计算" and the
                    // latitude and convergence cells stay empty.
                    if (paramZhengsuan.re == null || g.Fansuanend == 0) {
                        sheet.addCell(new Label(4, row, "未计算", arial12format_2));// 列to行
                    } else {
                        sheet.addCell(new Label(4, row, new Angle(paramZhengsuan.re.L).toStringdfm("5"), arial12format_2));// 列to行
                        sheet.addCell(new Label(5, row, new Angle(paramZhengsuan.re.B).toStringdfm("5"), arial12format_2));// 列to行
                        sheet.addCell(new Label(6, row, new Angle(paramZhengsuan.re.r).toStringdfm("5"), arial12format_2));// 列to行
                    }
                } catch (Exception e) {
                    // A row that throws gets the message in column 4, and later points are still
                    // written.
                    sheet.addCell(new Label(4, row, "输入数据不正确", arial12format_2));// 列to行
                }
            }
            // Unlike the forward sheet, the polygon here uses the input x,y of every row, so it
            // does not depend on whether results were computed.
            if(g.inputFansuan.size()>=3)
            {
                List<Point> points = new ArrayList<>();
                for (int i = 0; i < g.inputFansuan.size(); i++) {
                    points.add(new Point(g.inputFansuan.get(i).x,g.inputFansuan.get(i).y));

                }
                row++;
                sheet.mergeCells(0, row, 0 + 2, row);
                sheet.addCell(new Label(0, row, "多边形周长(m)", arial12format_2));

                sheet.addCell(new Label(0 + 3, row, DoubleUtil.killling(DoubleUtil.round(Duobianxing.zhouchang(points),4,4)), arial12format_3));// 列to行

                sheet.addCell(new Label(0 + 4, row, "多边形面积", arial12format_2));// 列to行

                sheet.mergeCells(0 + 5, row, 0 + 6, row);
                sheet.addCell(new Label(0 + 5, row, DoubleUtil.killling(DoubleUtil.round(Duobianxing.mianji_touyingx(points),4,4))+"平方米", arial12format_3));

                row++;
                sheet.mergeCells(0 + 5, row, 0 + 6, row);
                // Same unit chain as the forward sheet: square metres, then /10000 for hectares at
                // 8 decimals, then /666.66666666 for mu.
                sheet.addCell(new Label(0 + 5, row, DoubleUtil.killling(DoubleUtil.round(Duobianxing.mianji_touyingx(points)/10000,8,4))+"公顷", arial12format_3));
                row++;
                sheet.mergeCells(0 + 5, row, 0 + 6, row);
                sheet.addCell(new Label(0 + 5, row, DoubleUtil.killling(DoubleUtil.round(Duobianxing.mianji_touyingx(points)/666.66666666,4,4))+"亩", arial12format_3));

            }
            // Footer rows merged across A–G.
            row++;
            sheet.mergeCells(0, row, 0 + 6, row);
            sheet.addCell(new Label(0, row, "示例工程技术有限公司,http://www.company.example/", arial12format_3));
            row++;
            sheet.mergeCells(0, row, 0 + 6, row);
            sheet.addCell(new Label(0, row, "技术支持：示例教授(support@company.example)", arial12format_3));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Writes the zone-change sheet across eight columns A–H. It shows the source and target
     * projection settings, a two-row header, each point's source x,y and convergence beside its
     * target x,y and convergence, and polygon summaries for both systems.
     */
    public static void addHuandai(final Context context, WritableWorkbook book, final GstylsData g, final DlcllsBean mDlcllsBean, int index) {

        String sheetName = (index + 1) + "高斯投影换带计算";
        WritableSheet sheet;
        try {
            sheet = book.createSheet(sheetName, index);
            sheet.setColumnView(0, 10);// 设置列宽
            sheet.setColumnView(1, 15);// 设置列宽
            sheet.setColumnView(2, 20);// 设置列宽
            sheet.setColumnView(3, 20);// 设置列宽
            sheet.setColumnView(4, 20);// 设置列宽
            sheet.setColumnView(5, 20);// 设置列宽
            sheet.setColumnView(6, 20);// 设置列宽
            sheet.setColumnView(7, 20);// 设置列宽
            // Columns A–H all get widths here because the source and target groups take three
            // columns each, after the serial and name columns.
            int row = 0;
            sheet.mergeCells(0, row, 0 + 7, row);
            sheet.addCell(new Label(0, row, "抵偿高程面高斯投影换带计算成果(椭球膨胀法)", arial12format_2));

            row++;
            sheet.mergeCells(0, row, 0 + 7, row);
            sheet.addCell(new Label(0, row, mDlcllsBean.xmqc, arial12format_2));

            row++;
            sheet.mergeCells(0, row, 0 + 7, row);
            sheet.addCell(new Label(0, row, "设计单位：" + mDlcllsBean.sjdw, arial12format_3));

            row++;
            sheet.mergeCells(0, row, 0 + 7, row);
            sheet.addCell(new Label(0, row, "施工单位：" + mDlcllsBean.sgdw, arial12format_3));

            row++;
            sheet.mergeCells(0, row, 0 + 7, row);
            sheet.addCell(new Label(0, row, "平面坐标系：" + mDlcllsBean.pmzbx, arial12format_3));

            row++;
            sheet.mergeCells(0, row, 0 + 7, row);
            double zyzwx_jinduF = FaiMath.getDouble(mDlcllsBean.zyzwxjd);
            Angle angle = new Angle(zyzwx_jinduF);
            sheet.addCell(new Label(0, row, "中央子午线经度：" + angle.toStringdfm() + "E", arial12format_3));


            row++;
            sheet.mergeCells(0, row, 0 + 7, row);
            sheet.addCell(new Label(0, row, "投影面高程：" + mDlcllsBean.tymgc.replaceAll("m", "") + "m", arial12format_3));

            row++;
            sheet.mergeCells(0, row, 0 + 7, row);
            sheet.addCell(new Label(0, row, "高程系：" + mDlcllsBean.gcx, arial12format_3));

            row++;
            sheet.mergeCells(0, row, 0 + 7, row);
            sheet.addCell(new Label(0, row, "坐标系：" + g.coorsys_type_names[g.getcoorSys(g.Huandai.coorSys)], arial12format_3));

            // Source settings: meridian L0 in C–E and height H in F–H. The row below holds the
            // source constants, with A–B merged and left empty.
            row++;
            sheet.mergeCells(0, row, 0 + 1, row);
            sheet.addCell(new Label(0, row, "源坐标系投影参数：", arial12format_3));

            sheet.mergeCells(0 + 2, row, 0 + 4, row);
            angle = new Angle(g.Huandai.L0);
            sheet.addCell(new Label(0 + 2, row, "中央子午线经度：" + angle.toStringdfm("5") + "E", arial12format_3));

            sheet.mergeCells(0 + 5, row, 0 + 7, row);
            sheet.addCell(new Label(0 + 5, row, "投影面高程(m)：" + DoubleUtil.killling(DoubleUtil.round(g.Huandai.H, 4, 4)), arial12format_3));

            row++;
            sheet.mergeCells(0, row, 0 + 1, row);
            sheet.mergeCells(0 + 2, row, 0 + 4, row);
            sheet.addCell(new Label(0 + 2, row, "x坐标加常数(m)：" + DoubleUtil.killling(DoubleUtil.round(g.Huandai.xp, 4, 4)), arial12format_3));

            sheet.mergeCells(0 + 5, row, 0 + 7, row);
            sheet.addCell(new Label(0 + 5, row, "y坐标加常数(m)：" + DoubleUtil.killling(DoubleUtil.round(g.Huandai.yp, 4, 4)), arial12format_3));

            // Target settings use the _2 fields and have the same layout as the source rows above.
            row++;
            sheet.mergeCells(0, row, 0 + 1, row);
            sheet.addCell(new Label(0, row, "目标坐标系投影参数：", arial12format_3));

            sheet.mergeCells(0 + 2, row, 0 + 4, row);
            angle = new Angle(g.Huandai.L0_2);
            sheet.addCell(new Label(0 + 2, row, "中央子午线经度：" + angle.toStringdfm("5") + "E", arial12format_3));

            sheet.mergeCells(0 + 5, row, 0 + 7, row);
            sheet.addCell(new Label(0 + 5, row, "投影面高程(m)：" + DoubleUtil.killling(DoubleUtil.round(g.Huandai.H_2, 4, 4)), arial12format_3));

            row++;
            sheet.mergeCells(0, row, 0 + 1, row);
            sheet.mergeCells(0 + 2, row, 0 + 4, row);
            sheet.addCell(new Label(0 + 2, row, "x坐标加常数(m)：" + DoubleUtil.killling(DoubleUtil.round(g.Huandai.xp_2, 4, 4)), arial12format_3));

            sheet.mergeCells(0 + 5, row, 0 + 7, row);
            sheet.addCell(new Label(0 + 5, row, "y坐标加常数(m)：" + DoubleUtil.killling(DoubleUtil.round(g.Huandai.yp_2, 4, 4)), arial12format_3));

            row++;
            // Serial and name cells are merged downward over both header rows, while the group
            // titles above merge across three columns each.
            sheet.mergeCells(0, row, 0, row + 1);
            sheet.addCell(new Label(0, row, "序号", arial12format_2));// 列to行
            sheet.mergeCells(1, row, 1, row + 1);
            sheet.addCell(new Label(1, row, "点名", arial12format_2));// 列to行
            sheet.mergeCells(0 + 2, row, 0 + 4, row);
            sheet.addCell(new Label(0 + 2, row, "源坐标系", arial12format_2));// 列to行

            sheet.mergeCells(0 + 5, row, 0 + 7, row);
            sheet.addCell(new Label(0 + 5, row, "目标坐标系", arial12format_2));// 列to行

            // The second header row names the three columns under each group. Source columns are
            // C–E and target columns are F–H.
            row++;
            sheet.addCell(new Label(0 + 2, row, "x(m)", arial12format_2));// 列to行
            sheet.addCell(new Label(0 + 2 + 1, row, "y(m)", arial12format_2));// 列to行
            sheet.addCell(new Label(0 + 2 + 2, row, "子午线收敛角", arial12format_2));// 列to行

            sheet.addCell(new Label(0 + 2 + 3, row, "x(m)", arial12format_2));// 列to行
            sheet.addCell(new Label(0 + 2 + 4, row, "y(m)", arial12format_2));// 列to行
            sheet.addCell(new Label(0 + 2 + 5, row, "子午线收敛角", arial12format_2));// 列to行

            if (g.inputHuandai.size() == 0) {
                row++;
                sheet.addCell(new Label(0, row, "没有数据", arial12format_2));// 列to行
            }
            for (int i = 0; i < g.inputHuandai.size(); i++) {
                try {
                    ParamHuandai paramZhengsuan = g.inputHuandai.get(i);
                    // A single point with x and y both 0 is treated as a placeholder. It writes no
                    // data and stops the loop.
                    if (g.inputHuandai.size() == 1 && paramZhengsuan.x == 0 && paramZhengsuan.y == 0) {
                        row++;
                        sheet.addCell(new Label(0, row, "没有数据", arial12format_2));// 列to行
                        break;
                    } else {
                        row++;
                    }
                    sheet.addCell(new Label(0, row, (i + 1) + "", arial12format_2));// 列to行

                    sheet.addCell(new Label(1, row, paramZhengsuan.name, arial12format_2));// 列to行

                    sheet.addCell(new Label(0 + 2, row, DoubleUtil.killling(DoubleUtil.round(paramZhengsuan.x, 4, 4)), arial12format_2));// 列to行
                    sheet.addCell(new Label(0 + 3, row, DoubleUtil.killling(DoubleUtil.round(paramZhengsuan.y, 4, 4)), arial12format_2));// 列to行
                    // Without a result, or when Huandaiend is 0, column 4 shows "未计算" and all
                    // target columns stay blank.
                    if (paramZhengsuan.re == null || g.Huandaiend == 0) {
                        sheet.addCell(new Label(0 + 4, row, "未计算", arial12format_2));// 列to行
                    } else {
                        // The source convergence comes from r_src on the result, so it only
                        // appears once a result exists, even though the source x,y come from the
                        // input.
                        sheet.addCell(new Label(0 + 4, row, new Angle(paramZhengsuan.re.r_src).toStringdfm("5"), arial12format_2));// 列to行


                        sheet.addCell(new Label(0 + 5, row, DoubleUtil.killling(DoubleUtil.round(paramZhengsuan.re.x, 4, 4)), arial12format_2));// 列to行
                        sheet.addCell(new Label(0 + 6, row, DoubleUtil.killling(DoubleUtil.round(paramZhengsuan.re.y, 4, 4)), arial12format_2));// 列to行
                        sheet.addCell(new Label(0 + 7, row, new Angle(paramZhengsuan.re.r).toStringdfm("5"), arial12format_2));// 列to行
                    }
                } catch (Exception e) {
                    // An exception in a row puts the message in column 4 and the loop continues
                    // with the next point.
                    sheet.addCell(new Label(0 + 4, row, "输入数据不正确", arial12format_2));// 列to行
                }
            }

            // At 3 or more rows, two summary blocks are written. The first uses every input x,y in
            // the source system. The second uses the result x,y of computed points while
            // Huandaiend is 1. Column H of each block's first row names the system.
            if(g.inputHuandai.size()>=3)
            {
                List<Point> points = new ArrayList<>();
                for (int i = 0; i < g.inputHuandai.size(); i++) {
                    points.add(new Point(g.inputHuandai.get(i).x,g.inputHuandai.get(i).y));
                }
                row++;
                sheet.mergeCells(0, row, 0 + 2, row);
                sheet.addCell(new Label(0, row, "多边形周长(m)", arial12format_2));

                sheet.addCell(new Label(0 + 3, row, DoubleUtil.killling(DoubleUtil.round(Duobianxing.zhouchang(points),4,4)), arial12format_3));// 列to行

                sheet.addCell(new Label(0 + 4, row, "多边形面积", arial12format_2));// 列to行

                sheet.mergeCells(0 + 5, row, 0 + 6, row);
                sheet.addCell(new Label(0 + 5, row, DoubleUtil.killling(DoubleUtil.round(Duobianxing.mianji_touyingx(points),4,4))+"平方米", arial12format_3));

                // Labels this block as the source-system figures, in the column the following unit
                // rows leave free.
                sheet.addCell(new Label(0+7, row, "源坐标系计算", arial12format_3));// 列to行

                row++;
                sheet.mergeCells(0 + 5, row, 0 + 6, row);
                sheet.addCell(new Label(0 + 5, row, DoubleUtil.killling(DoubleUtil.round(Duobianxing.mianji_touyingx(points)/10000,8,4))+"公顷", arial12format_3));
                row++;
                sheet.mergeCells(0 + 5, row, 0 + 6, row);
                sheet.addCell(new Label(0 + 5, row, DoubleUtil.killling(DoubleUtil.round(Duobianxing.mianji_touyingx(points)/666.66666666,4,4))+"亩", arial12format_3));


                // Points without a result, or all points while Huandaiend is not 1, are left out,
                // so the target polygon can have fewer vertices than the source polygon.
                List<Point> points2 = new ArrayList<>();
                for (int i = 0; i < g.inputHuandai.size(); i++) {
                    if(g.inputHuandai.get(i).re!=null&&g.Huandaiend==1) {

                        points2.add(new Point(g.inputHuandai.get(i).re.x,g.inputHuandai.get(i).re.y));
                    }
                }
                row++;

                sheet.mergeCells(0, row, 0 + 2, row);
                sheet.addCell(new Label(0, row, "多边形周长(m)", arial12format_2));

                sheet.addCell(new Label(0 + 3, row, DoubleUtil.killling(DoubleUtil.round(Duobianxing.zhouchang(points2),4,4)), arial12format_3));// 列to行

                sheet.addCell(new Label(0 + 4, row, "多边形面积", arial12format_2));// 列to行

                sheet.mergeCells(0 + 5, row, 0 + 6, row);
                sheet.addCell(new Label(0 + 5, row, DoubleUtil.killling(DoubleUtil.round(Duobianxing.mianji_touyingx(points2),4,4))+"平方米", arial12format_3));
                sheet.addCell(new Label(0+7, row, "目标坐标系计算", arial12format_3));// 列to行

                row++;
                sheet.mergeCells(0 + 5, row, 0 + 6, row);
                // Target area converted to hectares and mu by the same divisors as the source
                // block.
                sheet.addCell(new Label(0 + 5, row, DoubleUtil.killling(DoubleUtil.round(Duobianxing.mianji_touyingx(points2)/10000,8,4))+"公顷", arial12format_3));
                row++;
                sheet.mergeCells(0 + 5, row, 0 + 6, row);
                sheet.addCell(new Label(0 + 5, row, DoubleUtil.killling(DoubleUtil.round(Duobianxing.mianji_touyingx(points2)/666.66666666,4,4))+"亩", arial12format_3));


            }
            // Footer rows merged across all eight columns.
            row++;
            sheet.mergeCells(0, row, 0 + 7, row);
            sheet.addCell(new Label(0, row, "示例工程技术有限公司,http://www.company.example/", arial12format_3));
            row++;
            sheet.mergeCells(0, row, 0 + 7, row);
            sheet.addCell(new Label(0, row, "技术支持：示例教授(support@company.example)", arial12format_3));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Lists map-sheet numbers at eight scales for every point from the three input lists, one row
     * per point. Forward points use their input L,B, while inverse and zone-change points use
     * their computed re.L,re.B. Rows 0–7 hold project info and row 8 the scale header, so a row
     * still equal to 8 at the end means no point row was written.
     */
    public static void addMapNo(final Context context, WritableWorkbook book, final GstylsData g, final DlcllsBean mDlcllsBean, int index) {

        String sheetName = (index + 1) + "地形图图幅编号";
        WritableSheet sheet;
        try {
            sheet = book.createSheet(sheetName, index);
            sheet.setColumnView(0, 10);// 设置列宽
            sheet.setColumnView(1, 15);// 设置列宽
            sheet.setColumnView(2, 15);// 设置列宽
            sheet.setColumnView(3, 15);// 设置列宽
            sheet.setColumnView(4, 15);// 设置列宽
            sheet.setColumnView(5, 15);// 设置列宽
            sheet.setColumnView(6, 20);// 设置列宽
            sheet.setColumnView(7, 20);// 设置列宽
            sheet.setColumnView(8, 20);// 设置列宽
            sheet.setColumnView(9, 20);// 设置列宽
            int row = 0;


            // Info rows are merged across all ten columns, A–J.
            sheet.mergeCells(0, row, 0 + 9, row);
            sheet.addCell(new Label(0, row, "国家基本比例尺地形图图幅编号", arial12format_2));// 列to行

            row++;
            sheet.mergeCells(0, row, 0 + 9, row);
            sheet.addCell(new Label(0, row, mDlcllsBean.xmqc, arial12format_2));

            row++;
            sheet.mergeCells(0, row, 0 + 9, row);
            sheet.addCell(new Label(0, row, "设计单位：" + mDlcllsBean.sjdw, arial12format_3));

            row++;
            sheet.mergeCells(0, row, 0 + 9, row);
            sheet.addCell(new Label(0, row, "施工单位：" + mDlcllsBean.sgdw, arial12format_3));

            row++;
            sheet.mergeCells(0, row, 0 + 9, row);
            sheet.addCell(new Label(0, row, "平面坐标系：" + mDlcllsBean.pmzbx, arial12format_3));

            row++;
            sheet.mergeCells(0, row, 0 + 9, row);
            double zyzwx_jinduF = FaiMath.getDouble(mDlcllsBean.zyzwxjd);
            Angle angle = new Angle(zyzwx_jinduF);
            sheet.addCell(new Label(0, row, "中央子午线经度：" + angle.toStringdfm() + "E", arial12format_3));


            row++;
            sheet.mergeCells(0, row, 0 + 9, row);
            sheet.addCell(new Label(0, row, "投影面高程：" + mDlcllsBean.tymgc.replaceAll("m", "") + "m", arial12format_3));

            row++;
            sheet.mergeCells(0, row, 0 + 9, row);
            sheet.addCell(new Label(0, row, "高程系：" + mDlcllsBean.gcx, arial12format_3));

            row++;
            sheet.addCell(new Label(0, row, "序号", arial12format_2));// 列to行
            sheet.addCell(new Label(1, row, "点名", arial12format_2));// 列to行
            sheet.addCell(new Label(2, row, "1:100万", arial12format_2));// 列to行
            sheet.addCell(new Label(3, row, "1:50万", arial12format_2));// 列to行
            sheet.addCell(new Label(4, row, "1:25万", arial12format_2));// 列to行
            sheet.addCell(new Label(5, row, "1:10万", arial12format_2));// 列to行
            sheet.addCell(new Label(6, row, "1:5万", arial12format_2));// 列to行
            sheet.addCell(new Label(7, row, "1:2.5万", arial12format_2));// 列to行
            sheet.addCell(new Label(8, row, "1:1万", arial12format_2));// 列to行
            sheet.addCell(new Label(9, row, "1:5000", arial12format_2));// 列to行

            // Forward points always have a longitude and latitude, so each non-placeholder point
            // gets a row without checking for a result.
            for (int i = 0; i < g.inputZhengsuan.size(); i++) {
                try {
                    ParamZhengsuan paramZhengsuan = g.inputZhengsuan.get(i);
                    // The single zero placeholder is skipped without adding a row, which keeps row
                    // at 8 if nothing else follows.
                    if (g.inputZhengsuan.size() == 1 && paramZhengsuan.L == 0 && paramZhengsuan.B == 0) {
                        break;
                    } else {
                        row++;
                    }
                    sheet.addCell(new Label(0, row, "正算" + (i + 1), arial12format_2));// 列to行
                    sheet.addCell(new Label(1, row, paramZhengsuan.name, arial12format_2));// 列to行
                    MapNo m = new MapNo();
                    // Entry j of the MapNo list is written to column j+2, so the list order
                    // decides which scale header each number sits under. Eight entries fill C
                    // through J.
                    ArrayList<ResMapNo> zxmlocation = m.getList(paramZhengsuan.L,paramZhengsuan.B);
                    for (int j = 0; j < zxmlocation.size(); j++) {
                        sheet.addCell(new Label(0 + j + 2, row, zxmlocation.get(j).No, arial12format_2));// 列to行
                    }

                } catch (Exception e) {
                    // A forward point whose lookup throws gets the message in column C. The
                    // inverse and zone-change groups below put theirs in column E.
                    sheet.addCell(new Label(0 + 2, row, "经纬度不正确", arial12format_2));// 列to行
                }
            }
            for (int i = 0; i < g.inputFansuan.size(); i++) {
                try {
                    ParamFansuan paramZhengsuan = g.inputFansuan.get(i);
                    if (g.inputFansuan.size() == 1 && paramZhengsuan.x == 0 && paramZhengsuan.y == 0) {
                        break;
                    } else {

                        // Before the first inverse point the row advances one extra step when rows
                        // already follow the titles, leaving one empty row above this group.
                        if (i == 0) {
                            if (row != 8) {
                                row++;
                            }
                        }
                        row++;
                    }
                    sheet.addCell(new Label(0, row, "反算" + (i + 1), arial12format_2));// 列to行
                    sheet.addCell(new Label(1, row, paramZhengsuan.name, arial12format_2));// 列to行


                    // An inverse point without a result still gets its label row, with "未计算" in
                    // column C.
                    if (paramZhengsuan.re == null || g.Fansuanend == 0) {
                        sheet.addCell(new Label(0 + 2, row, "未计算", arial12format_2));// 列to行
                    } else {
                        MapNo m = new MapNo();
                        ArrayList<ResMapNo> zxmlocation = m.getList(paramZhengsuan.re.L,paramZhengsuan.re.B);
                        for (int j = 0; j < zxmlocation.size(); j++) {
                            sheet.addCell(new Label(0 + j + 2, row, zxmlocation.get(j).No, arial12format_2));// 列to行
                        }
                    }

                } catch (Exception e) {
                    sheet.addCell(new Label(0 + 4, row, "经纬度不正确", arial12format_2));// 列to行
                }
            }
            for (int i = 0; i < g.inputHuandai.size(); i++) {
                try {
                    ParamHuandai paramZhengsuan = g.inputHuandai.get(i);
                    if (g.inputHuandai.size() == 1 && paramZhengsuan.x == 0 && paramZhengsuan.y == 0) {
                        break;
                    } else {

                        // Same spacing as the inverse group, so one empty row sits above the first
                        // zone-change point when rows precede it.
                        if (i == 0) {
                            if (row != 8) {
                                row++;
                            }
                        }
                        row++;
                    }
                    sheet.addCell(new Label(0, row, "换带" + (i + 1), arial12format_2));// 列to行
                    sheet.addCell(new Label(1, row, paramZhengsuan.name, arial12format_2));// 列to行


                    // Same result check as the inverse group, using Huandaiend and the converted
                    // coordinates.
                    if (paramZhengsuan.re == null || g.Huandaiend == 0) {
                        sheet.addCell(new Label(0 + 2, row, "未计算", arial12format_2));// 列to行
                    } else {
                        MapNo m = new MapNo();
                        ArrayList<ResMapNo> zxmlocation = m.getList(paramZhengsuan.re.L,paramZhengsuan.re.B);
                        for (int j = 0; j < zxmlocation.size(); j++) {
                            sheet.addCell(new Label(0 + j + 2, row, zxmlocation.get(j).No, arial12format_2));// 列to行
                        }

                    }

                } catch (Exception e) {
                    sheet.addCell(new Label(0 + 4, row, "经纬度不正确", arial12format_2));// 列to行
                }
            }

            // row still being 8 means none of the three groups wrote a line, so a single no-data
            // row goes directly under the header.
            if (row == 8) {
                row++;
                sheet.addCell(new Label(0, row, "没有数据", arial12format_2));// 列to行
            }
            // Two footer rows merged across A–J close the sheet.
            row++;
            sheet.mergeCells(0, row, 0 + 9, row);
            sheet.addCell(new Label(0, row, "示例工程技术有限公司,http://www.company.example/", arial12format_3));
            row++;
            sheet.mergeCells(0, row, 0 + 9, row);
            sheet.addCell(new Label(0, row, "技术支持：示例教授(support@company.example)", arial12format_3));


        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Lists each distinct map sheet touched by any point, with its scale and southwest corner. It
     * first gathers one MapNo result list per usable point, then writes the distinct sheets scale
     * by scale, with one serial number per sheet.
     */
    public static void addMapNoXnj(final Context context, WritableWorkbook book, final GstylsData g, final DlcllsBean mDlcllsBean, int index) {

        String sheetName = (index + 1) + "地形图图幅西南角经纬度";
        WritableSheet sheet;
        try {
            sheet = book.createSheet(sheetName, index);
            sheet.setColumnView(0, 10);// 设置列宽
            sheet.setColumnView(1, 20);// 设置列宽
            sheet.setColumnView(2, 20);// 设置列宽
            sheet.setColumnView(3, 20);// 设置列宽
            sheet.setColumnView(4, 20);// 设置列宽
            int row = 0;


            sheet.mergeCells(0, row, 0 + 4, row);
            sheet.addCell(new Label(0, row, "国家基本比例尺地形图图幅西南角经纬度", arial12format_2));// 列to行

            row++;
            sheet.mergeCells(0, row, 0 + 4, row);
            sheet.addCell(new Label(0, row, mDlcllsBean.xmqc, arial12format_2));

            row++;
            sheet.mergeCells(0, row, 0 + 4, row);
            sheet.addCell(new Label(0, row, "设计单位：" + mDlcllsBean.sjdw, arial12format_3));

            row++;
            sheet.mergeCells(0, row, 0 + 4, row);
            sheet.addCell(new Label(0, row, "施工单位：" + mDlcllsBean.sgdw, arial12format_3));

            row++;
            sheet.mergeCells(0, row, 0 + 4, row);
            sheet.addCell(new Label(0, row, "平面坐标系：" + mDlcllsBean.pmzbx, arial12format_3));

            row++;
            sheet.mergeCells(0, row, 0 + 4, row);
            double zyzwx_jinduF = FaiMath.getDouble(mDlcllsBean.zyzwxjd);
            Angle angle = new Angle(zyzwx_jinduF);
            sheet.addCell(new Label(0, row, "中央子午线经度：" + angle.toStringdfm() + "E", arial12format_3));


            row++;
            sheet.mergeCells(0, row, 0 + 4, row);
            sheet.addCell(new Label(0, row, "投影面高程：" + mDlcllsBean.tymgc.replaceAll("m", "") + "m", arial12format_3));

            row++;
            sheet.mergeCells(0, row, 0 + 4, row);
            sheet.addCell(new Label(0, row, "高程系：" + mDlcllsBean.gcx, arial12format_3));

            row++;
            sheet.addCell(new Label(0, row, "序号", arial12format_2));// 列to行
            sheet.addCell(new Label(1, row, "图幅名", arial12format_2));// 列to行
            sheet.addCell(new Label(2, row, "比例尺", arial12format_2));// 列to行
            sheet.addCell(new Label(3, row, "经度E", arial12format_2));// 列to行
            sheet.addCell(new Label(4, row, "纬度N", arial12format_2));// 列to行



            // 每个点各比例尺的图幅列表
            List<ArrayList<ResMapNo>> mapNos = new ArrayList<>();
            // Forward points always add a list unless they are the single zero placeholder. A
            // lookup that throws is silently skipped, so that point adds nothing.
            for (int i = 0; i < g.inputZhengsuan.size(); i++) {
                try {
                    ParamZhengsuan paramZhengsuan = g.inputZhengsuan.get(i);
                    if (g.inputZhengsuan.size() == 1 && paramZhengsuan.L == 0 && paramZhengsuan.B == 0) {
                        break;
                    }
                    MapNo m = new MapNo();
                    mapNos.add(m.getList(paramZhengsuan.L,paramZhengsuan.B));
                } catch (Exception e) {
                }
            }
            for (int i = 0; i < g.inputFansuan.size(); i++) {
                try {
                    ParamFansuan paramZhengsuan = g.inputFansuan.get(i);
                    if (g.inputFansuan.size() == 1 && paramZhengsuan.x == 0 && paramZhengsuan.y == 0) {
                        break;
                    }
                    // Inverse and zone-change points add a list only when a result exists and the
                    // end flag is not 0.
                    if (paramZhengsuan.re != null && g.Fansuanend != 0) {
                        MapNo m = new MapNo();
                        mapNos.add(m.getList(paramZhengsuan.re.L,paramZhengsuan.re.B));
                    }
                } catch (Exception e) {
                }
            }
            for (int i = 0; i < g.inputHuandai.size(); i++) {
                try {
                    ParamHuandai paramZhengsuan = g.inputHuandai.get(i);
                    if (g.inputHuandai.size() == 1 && paramZhengsuan.x == 0 && paramZhengsuan.y == 0) {
                        break;
                    }
                    if (paramZhengsuan.re != null && g.Huandaiend != 0) {
                        MapNo m = new MapNo();
                        mapNos.add(m.getList(paramZhengsuan.re.L,paramZhengsuan.re.B));
                    }
                } catch (Exception e) {
                }
            }

            List<String> mapNames = new ArrayList<>();
            // With no lists at all, the else branch writes the no-data row instead.
            if(mapNos.size()>0) {

                // The outer loop walks scales in the order of the first list and the inner loop
                // walks points, so rows group by scale from coarse to fine. For example, two
                // points in one 1:100万 sheet but different 1:5000 sheets give one row at the first
                // scale and two rows at the last.
                for (int i = 0; i < mapNos.get(0).size(); i++) {
                    for (int j = 0; j < mapNos.size(); j++) {
                        // Every list is read at the positions of the first list. A shorter list
                        // throws, which ends the sheet at the method's catch before the footer is
                        // written.
                        ResMapNo no = mapNos.get(j).get(i);
                        // Sheet numbers already written are found by a linear search in mapNames,
                        // so each number appears once even when many points share it.
                        if(mapNames.indexOf(no.No)==-1)
                        {
                            row++;
                            mapNames.add(no.No);
                            // The serial is the count of distinct sheets after this one is added,
                            // giving 1, 2, 3 and so on down the table.
                            sheet.addCell(new Label(0, row, ""+mapNames.size(), arial12format_2));

                            sheet.addCell(new Label(1, row, no.No, arial12format_2));
                            // Removing "地形图编号" from the ResMapNo name leaves the scale text for
                            // this column.
                            sheet.addCell(new Label(2, row, no.name.replace("地形图编号",""), arial12format_2));
                            angle = new Angle(no.B);
                            // Zero minute-and-second or zero-second parts are removed from the
                            // degree text, so whole-degree and whole-minute corners show shorter
                            // values.
                            sheet.addCell(new Label(3, row, angle.toStringdfm().replace(" 0′ 0″","").replace(" 0″",""), arial12format_2));
                            angle = new Angle(no.L);
                            sheet.addCell(new Label(4, row, angle.toStringdfm().replace(" 0′ 0″","").replace(" 0″",""), arial12format_2));
                        }
                    }
                }
            }else
            {
                row++;
                // Written at the fixed row 9, which is where row now points, because the header
                // sits on row 8.
                sheet.addCell(new Label(0, 9, "没有数据", arial12format_2));// 列to行
            }

            // Footer rows merged across the five columns A–E, after the last sheet row.
            row++;
            sheet.mergeCells(0, row, 0 + 4, row);
            sheet.addCell(new Label(0, row, "示例工程技术有限公司,http://www.company.example/", arial12format_3));
            row++;
            sheet.mergeCells(0, row, 0 + 4, row);
            sheet.addCell(new Label(0, row, "技术支持：示例教授(support@company.example)", arial12format_3));


        } catch (Exception e) {
            e.printStackTrace();
        }

    }




    /***
     * 根据分带方式计算中央子午线经度：type为0时由经度inXorY推算带号，type为1时使用customM0N带号
     * @return 中央子午线的经度
     */
    public static double getJingdu(int type,int n_type, double L0, double inXorY, int customM0N) {

        //用户自定义中央子午线经度
        if (n_type == 2) {
            // A user-given meridian is returned unchanged, whatever the type, and getN is never
            // called in this case.
            return L0;
        }

        // Type 0 derives the zone from a longitude and type 1 uses the caller's zone number. Any
        // other type leaves the zone at 0, which gives 0 for a 3-degree zone and −3 for a 6-degree
        // zone.
        int m0_n;
        if (type==0) {
            m0_n = getN(n_type, inXorY);
        } else if(type==1){
            m0_n = customM0N;
        }else {
            m0_n = 0;
        }
        //3度带
        if (n_type == 0) {
            // A 3-degree zone's meridian is 3 times its number. Zone 38 gives 114.
            double L = 3 * m0_n;
            return L;
        }

        //6度带
        if (n_type==1) {
            // A 6-degree zone's meridian is the midpoint of its span: 6n − 3. Zone 20 gives 117.
            double L = 6 * m0_n - 3;
            return L;
        }

        // Reached only for n_type values other than 0, 1 and 2, and it falls back to the given L0.
        return L0;
    }


    /***
     * 根据分带方式（0为3度带，1为6度带）和经度，计算带号N
     *
     * @param y 经度
     * @return 带号N
     */
    public static int getN( int n_type,double y) {
        // 3-degree zones round y / 3 to the nearest integer: y = 114.2 gives 38 and y = 115.6
        // gives 39. 6-degree zones take the whole part of y / 6 plus one: y = 114.5 gives 20
        // (central meridian 117). getJingdu returns before calling this for n_type 2.
        return n_type == 1 ? (int) (y / 6) + 1 : (int) (y / 3 + 0.5);
    }

}
