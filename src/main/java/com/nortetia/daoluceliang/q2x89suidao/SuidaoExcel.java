/*
 * Exports a tunnel survey record to .xls workbooks with the jxl library, and imports contour
 * points and lining support parameters back from such workbooks. Each export entry point (full
 * results, input data, template copy) follows the same path: make the export folder through
 * FileUtil.getSd, replace the target file, build sheets through the add helpers by sheet index,
 * write and close the book, then offer to open or send the file. Every tunnel branch checks
 * SuidaolsBean.type: 0 reads the q2x8ls data, and any other value reads q2x9ls. readExcelFile
 * picks sheets by name substrings that both export layouts contain, refills the bean's lists in
 * place and then saves them, including a shared contour row.
 */
package com.nortetia.daoluceliang.q2x89suidao;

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
import com.nortetia.daoluceliang.q2x8.excel.Q2x8Excel;
import com.nortetia.daoluceliang.q2x8.math.Q2x8lsData;
import com.nortetia.daoluceliang.q2x89.excel.Q2x89Excel;
import com.nortetia.daoluceliang.q2x9.math.input.InputSuidao;
import com.nortetia.excel.jkl.ExceljxlUtil;
import com.nortetia.java.bean.Angle;
import com.nortetia.java.util.FaiMath;
import com.nortetia.mathcommon.q2x9.ContourClass;
import com.nortetia.mathcommon.q2x9.ContourItem;
import com.nortetia.mathcommon.q2x9.L_element12_14;
import com.nortetia.mathcommon.q2x9.L_element_19;
import com.nortetia.mathcommon.q2x9.SupportingParam;
import com.nortetia.mathcommon.q2x9.X8_jiaodian_item;
import com.nortetia.mathcommon.q2x9.result.ResSuidao;
import com.google.gson.Gson;
import com.qqm.util.DoubleUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import jxl.Sheet;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public class SuidaoExcel {

	/**
	 * Relative export folder. Every export method resolves it with FileUtil.getSd and creates it
	 * when missing, so result, input and template files all end up side by side.
	 */
	public static String filemainString = "/1示例导出文件/道路测量pro/Q2X89隧道导出/";
	/**
	 * Fixed file name of the template copy written by initExcelMoban. The name carries no date, so
	 * each new copy replaces the previous one.
	 */
	public static String mobanName = "隧道导入设计数据模板_160504.xls";

	/**
	 * Writes the full results workbook with five sheets at indices 0 to 4: the alignment table,
	 * the vertical curve table, contour main points, lining support parameters and the over/under
	 * excavation results. It runs on the calling thread while a progress dialog shows, and every
	 * return path dismisses that dialog before showing a result or error dialog.
	 */
	public static void initExcelALL(final Context context, final SuidaolsBean homeLsBean, DlcllsBean dsBean, String excelName) {

		// The name joins excelName with the day as yyMMdd. Two exports of the same record on one
		// day therefore get the same name, and the later one replaces the earlier.
		String fileNameEND = "隧道成果文件_" + excelName + "_" + (new SimpleDateFormat("yyMMdd")).format(System.currentTimeMillis()) + ".xls";

		final ExceljxlUtil exceljxlUtil = new ExceljxlUtil();
		final String filePath = filemainString + fileNameEND;
		// filePath stays relative for the success message, while fileString is the absolute path
		// used to create, open and send the file.
		final String fileString = FileUtil.getSd(context, filePath);

		final ProgressDialog progressDialog = ProgressDialog.show(context, "提示", "请稍后，导出中。。。");
		// mkdirs runs only when the folder is missing. A false result aborts before any file is
		// touched.
		File file2 = new File(FileUtil.getSd(context, filemainString));
		if (!file2.exists()) {
			if (!file2.mkdirs()) {
				progressDialog.dismiss();
				ContextUtils.showDialog(context, "创建文件失败,检查内存卡是否存在", null);
				return;
			}
		}

		try {
			File file = new File(fileString);
			// The old file of the same name is deleted and an empty one is created first, so a
			// creation failure is reported before jxl starts writing.
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
			progressDialog.dismiss();
			ContextUtils.showDialog(context, "创建文件失败,检查内存卡是否存在", null);
			return;
		}

		// 创建Excel

		WritableWorkbook book = null;
		try {
			book = Workbook.createWorkbook(new File(fileString));
			// Sheet 0 depends on the data kind: any type other than 0 writes the q2x9 line element
			// table through Q2x89Excel, and type 0 writes the straight-and-curve table through
			// Q2x8Excel.
			if (homeLsBean.type != 0) {
				TableDataBean pqxyBean = homeLsBean.q2x9ls.toStringPqxy();
				// Eight title lines: seven project header lines from dsBean and one sheet title.
				// The format array must have the same length, with the first seven plain and the
				// last in the title format. tymgc has every m removed before one m is appended, so
				// both 120 and 120m print as 120m.
				String[] pqxyTitles = new String[] { "项目名：" + dsBean.xmqc, "设计单位：" + dsBean.sjdw, "施工单位：" + dsBean.sgdw,
						"平面坐标系：" + dsBean.pmzbx, "中央子午线经度：" + (new Angle(FaiMath.getDouble(dsBean.zyzwxjd))).toStringdfm() + "E",
						"投影面高程：" + dsBean.tymgc.replaceAll("m", "") + "m", "高程系：" + dsBean.gcx,
						"平曲线线元表与起点数据_" + homeLsBean.q2x9ls.xm_name };
				WritableCellFormat[] pqxyFormats = new WritableCellFormat[] { exceljxlUtil.arial12format_3, exceljxlUtil.arial12format_3,
						exceljxlUtil.arial12format_3, exceljxlUtil.arial12format_3, exceljxlUtil.arial12format_3, exceljxlUtil.arial12format_3,
						exceljxlUtil.arial12format_3, exceljxlUtil.arial12format_5 };
				Q2x89Excel.addTableDataBean(context, book, pqxyBean, 0, "1线元表", pqxyTitles, pqxyFormats);
			} else {
				Q2x8Excel.addZhiQuBiao(context, book, homeLsBean.q2x8ls, dsBean, 0);
			}

			TableDataBean sqxBean;
			// The vertical curve table comes from whichever data object type selects; both provide
			// toStringSqxZp.
			if (homeLsBean.type != 0) {
				sqxBean = homeLsBean.q2x9ls.toStringSqxZp();
			} else {
				sqxBean = homeLsBean.q2x8ls.toStringSqxZp();
			}
			// These are the same header lines as sheet 0; only the last title differs, and it
			// takes xm_name from the same data object as the table.
			String[] sqxTitles = new String[] { "项目名：" + dsBean.xmqc, "设计单位：" + dsBean.sjdw, "施工单位：" + dsBean.sgdw,
					"平面坐标系：" + dsBean.pmzbx, "中央子午线经度：" + (new Angle(FaiMath.getDouble(dsBean.zyzwxjd))).toStringdfm() + "E",
					"投影面高程：" + dsBean.tymgc.replaceAll("m", "") + "m", "高程系：" + dsBean.gcx,
					"竖曲线及纵坡表_" + (homeLsBean.type != 0 ? homeLsBean.q2x9ls.xm_name : homeLsBean.q2x8ls.xm_name) };
			WritableCellFormat[] sqxFormats = new WritableCellFormat[] { exceljxlUtil.arial12format_3, exceljxlUtil.arial12format_3,
					exceljxlUtil.arial12format_3, exceljxlUtil.arial12format_3, exceljxlUtil.arial12format_3, exceljxlUtil.arial12format_3,
					exceljxlUtil.arial12format_3, exceljxlUtil.arial12format_5 };
			Q2x89Excel.addTableDataBean(context, book, sqxBean, 1, "2竖曲线", sqxTitles, sqxFormats);

			// The helpers prefix each sheet name with index + 1, so index 2 gives a name starting
			// with 3, and readExcelFile later finds the sheet by the text after that digit. Sheets
			// 2 and 4 catch and print their own exceptions, so a failure inside them leaves a
			// partial sheet and the export still continues.
			addSuidaoLkxzd(context, book, homeLsBean, dsBean, 2);

			TableDataBean dszhBean;
			if (homeLsBean.type != 0) {
				dszhBean = homeLsBean.q2x9ls.toStringDszh();
			} else {
				dszhBean = homeLsBean.q2x8ls.toStringDszh();
			}
			String[] dszhTitles = new String[] { "项目名：" + dsBean.xmqc, "设计单位：" + dsBean.sjdw, "施工单位：" + dsBean.sgdw,
					"平面坐标系：" + dsBean.pmzbx, "中央子午线经度：" + (new Angle(FaiMath.getDouble(dsBean.zyzwxjd))).toStringdfm() + "E",
					"投影面高程：" + dsBean.tymgc.replaceAll("m", "") + "m", "高程系：" + dsBean.gcx,
					"隧道围岩洞身支护参数_" + homeLsBean.xm_name };
			WritableCellFormat[] dszhFormats = new WritableCellFormat[] { exceljxlUtil.arial12format_3, exceljxlUtil.arial12format_3,
					exceljxlUtil.arial12format_3, exceljxlUtil.arial12format_3, exceljxlUtil.arial12format_3, exceljxlUtil.arial12format_3,
					exceljxlUtil.arial12format_3, exceljxlUtil.arial12format_5 };
			Q2x89Excel.addTableDataBean(context, book, dszhBean, 3, "4洞身支护参数", dszhTitles, dszhFormats);

			addSuidaoCqw(context, book, homeLsBean, dsBean, 4);

			// write must run before close, because jxl puts the sheets into the file only on
			// write.
			book.write();

		} catch (Exception e) {
			e.printStackTrace();
			progressDialog.dismiss();
			ContextUtils.showDialog(context, "导出失败", null);
			return;
		} finally {
			// book stays null when createWorkbook throws, so close is only attempted on a created
			// book.
			if (book != null) {
				try {
					book.close();
				} catch (Exception e) {
					e.printStackTrace();
					progressDialog.dismiss();
					ContextUtils.showDialog(context, "导出失败", null);
					return;
				}
			}
		}
		progressDialog.dismiss();
		// The success dialog shows the relative path, and its two listeners open or send the
		// absolute file through FileUtil.
		ContextUtils.showTsDialog(context, "导出成功", "文件路径：" + filePath, "打开", "发送", new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				FileUtil.openFile(context, new File(fileString));
			}
		}, new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				FileUtil.sendFile(context, new File(fileString));
			}
		});

	}

	/**
	 * Lays contour classes out two per band. Class i takes columns 5*(i%2) to 5*(i%2)+4, so even
	 * classes sit in columns 0-4 and odd ones in 5-9, and a new band starts at every even i after
	 * the first. Each class has a label row, a header row and one row per point, rounded to four
	 * places.
	 */
	public static void addSuidaoLkxzd(Context context, WritableWorkbook book, SuidaolsBean homeLsBean, DlcllsBean dsBean, int index) {
		try {
			ExceljxlUtil exceljxlUtil = new ExceljxlUtil();
			WritableSheet sheet = book.createSheet((index + 1) + "轮廓线主点", index);
			sheet.mergeCells(0, 0, 9, 0);
			sheet.addCell(new Label(0, 0, "项目名：" + dsBean.xmqc, exceljxlUtil.arial12format_3));
			sheet.mergeCells(0, 1, 9, 1);
			sheet.addCell(new Label(0, 1, "设计单位：" + dsBean.sjdw, exceljxlUtil.arial12format_3));
			sheet.mergeCells(0, 2, 9, 2);
			sheet.addCell(new Label(0, 2, "施工单位：" + dsBean.sgdw, exceljxlUtil.arial12format_3));
			sheet.mergeCells(0, 3, 9, 3);
			sheet.addCell(new Label(0, 3, "平面坐标系：" + dsBean.pmzbx, exceljxlUtil.arial12format_3));
			sheet.mergeCells(0, 4, 9, 4);
			sheet.addCell(new Label(0, 4, "中央子午线经度：" + (new Angle(FaiMath.getDouble(dsBean.zyzwxjd))).toStringdfm() + "E", exceljxlUtil.arial12format_3));
			sheet.mergeCells(0, 5, 9, 5);
			sheet.addCell(new Label(0, 5, "投影面高程：" + dsBean.tymgc.replaceAll("m", "") + "m", exceljxlUtil.arial12format_3));
			sheet.mergeCells(0, 6, 9, 6);
			sheet.addCell(new Label(0, 6, "高程系：" + dsBean.gcx, exceljxlUtil.arial12format_3));
			sheet.mergeCells(0, 7, 9, 7);
			sheet.addCell(new Label(0, 7, "隧道轮廓线主点数据", exceljxlUtil.arial12format_5));

			// maxSize holds the point count of the tallest class in the current band, which fixes
			// how far the next band moves down.
			int maxSize; // 最大点数
			int maxY = 8;
			// The first class label overwrites this placeholder at row 8, so it only remains when
			// the list is empty.
			sheet.addCell(new Label(0, maxY, "没有数据", exceljxlUtil.arial12format_3));

			ArrayList<ContourClass> contourlist;
			if (homeLsBean.type == 0) {
				contourlist = homeLsBean.q2x8ls.q2x8.getContourlist();
			} else {
				contourlist = homeLsBean.q2x9ls.q2x9.getContourlist();
			}
			maxSize = 0;
			for (int i = 0; i < contourlist.size(); i++) {
				ContourClass contourClass = contourlist.get(i);
				// Worked example: the first band starts at row 8 with classes of 3 and 5 points,
				// so maxSize is 5. Rows 10 to 14 hold points, and the next band starts at 8 + 5 +
				// 2 = 15, where the 2 covers its label and header rows.
				if (i != 0 && i % 2 == 0) {
					maxY = maxY + maxSize + 2;
					maxSize = 0;
				}
				sheet.mergeCells(5 * (i % 2) + 0, maxY, 5 * (i % 2) + 0 + 4, maxY);
				sheet.addCell(new Label(5 * (i % 2) + 0, maxY, (i + 1) + " 号轮廓线", exceljxlUtil.arial12format_6));
				sheet.setColumnView(5 * (i % 2) + 0, 15);
				sheet.setColumnView(5 * (i % 2) + 0 + 1, 15);
				sheet.setColumnView(5 * (i % 2) + 0 + 2, 15);
				sheet.setColumnView(5 * (i % 2) + 0 + 3, 15);
				sheet.setColumnView(5 * (i % 2) + 0 + 4, 15);
				sheet.addCell(new Label(5 * (i % 2) + 0, maxY + 1, "Xo(m)", exceljxlUtil.arial12format_2));
				sheet.addCell(new Label(5 * (i % 2) + 0 + 1, maxY + 1, "Yo(m)", exceljxlUtil.arial12format_2));
				sheet.addCell(new Label(5 * (i % 2) + 0 + 2, maxY + 1, "R(m)", exceljxlUtil.arial12format_2));
				sheet.addCell(new Label(5 * (i % 2) + 0 + 3, maxY + 1, "X(m)", exceljxlUtil.arial12format_2));
				sheet.addCell(new Label(5 * (i % 2) + 0 + 4, maxY + 1, "Y(m)", exceljxlUtil.arial12format_2));
				// The tallest count is updated before the points are written, so the band height
				// covers both classes in the band.
				if (maxSize < contourClass.list.size()) {
					maxSize = contourClass.list.size();
				}
				// yIn starts at 1, so the first point sits two rows under the label and one row
				// under the header.
				int yIn = 1;
				for (ContourItem contourItem : contourClass.list) {
					sheet.addCell(new Label(5 * (i % 2) + 0, maxY + 1 + yIn, DoubleUtil.killling(DoubleUtil.round(contourItem.item1, 4, 4)),
							exceljxlUtil.arial12format_2));
					sheet.addCell(new Label(5 * (i % 2) + 0 + 1, maxY + 1 + yIn, DoubleUtil.killling(DoubleUtil.round(contourItem.item2, 4, 4)),
							exceljxlUtil.arial12format_2));
					sheet.addCell(new Label(5 * (i % 2) + 0 + 2, maxY + 1 + yIn, DoubleUtil.killling(DoubleUtil.round(contourItem.item3, 4, 4)),
							exceljxlUtil.arial12format_2));
					sheet.addCell(new Label(5 * (i % 2) + 0 + 3, maxY + 1 + yIn, DoubleUtil.killling(DoubleUtil.round(contourItem.item4, 4, 4)),
							exceljxlUtil.arial12format_2));
					sheet.addCell(new Label(5 * (i % 2) + 0 + 4, maxY + 1 + yIn, DoubleUtil.killling(DoubleUtil.round(contourItem.item5, 4, 4)),
							exceljxlUtil.arial12format_2));
					++yIn;
				}
			}

			// The footer goes right after the last band's tallest class. A single band at row 8
			// with maxSize 5 ends its points at row 14 and puts the footer at 8 + 2 + 5 = 15 and
			// 16. With no classes the footer sits at rows 10 and 11, under the placeholder.
			maxY = maxY + 2 + maxSize;
			sheet.mergeCells(0, maxY, 9, maxY);
			sheet.addCell(new Label(0, maxY, "某测量单位,http://www.vendor.example/", exceljxlUtil.arial12format_3));
			++maxY;
			sheet.mergeCells(0, maxY, 9, maxY);
			sheet.addCell(new Label(0, maxY, "技术支持：某专家(support@vendor.example)", exceljxlUtil.arial12format_3));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the over/under excavation sheet: 17 columns with set widths, the common project
	 * header in rows 0 to 7, a two-row table header, then one row per measured point. Each point
	 * is computed on the spot by jsSuidao of the selected data object.
	 */
	public static void addSuidaoCqw(Context context, WritableWorkbook book, SuidaolsBean homeLsBean, DlcllsBean dsBean, int index) {
		try {
			ExceljxlUtil exceljxlUtil = new ExceljxlUtil();
			WritableSheet sheet = book.createSheet((index + 1) + "隧道超欠挖测量", index);
			sheet.setColumnView(0, 10);
			sheet.setColumnView(1, 20);
			sheet.setColumnView(2, 20);
			sheet.setColumnView(3, 15);
			sheet.setColumnView(4, 20);
			sheet.setColumnView(5, 15);
			sheet.setColumnView(6, 20);
			sheet.setColumnView(7, 10);
			sheet.setColumnView(8, 10);
			sheet.setColumnView(9, 20);
			sheet.setColumnView(10, 20);
			sheet.setColumnView(11, 15);
			sheet.setColumnView(12, 15);
			sheet.setColumnView(13, 10);
			sheet.setColumnView(14, 10);
			sheet.setColumnView(15, 10);
			sheet.setColumnView(16, 30);

			sheet.mergeCells(0, 0, 16, 0);
			sheet.addCell(new Label(0, 0, "项目名：" + dsBean.xmqc, exceljxlUtil.arial12format_3));
			sheet.mergeCells(0, 1, 16, 1);
			sheet.addCell(new Label(0, 1, "设计单位：" + dsBean.sjdw, exceljxlUtil.arial12format_3));
			sheet.mergeCells(0, 2, 16, 2);
			sheet.addCell(new Label(0, 2, "施工单位：" + dsBean.sgdw, exceljxlUtil.arial12format_3));
			sheet.mergeCells(0, 3, 16, 3);
			sheet.addCell(new Label(0, 3, "平面坐标系：" + dsBean.pmzbx, exceljxlUtil.arial12format_3));
			sheet.mergeCells(0, 4, 16, 4);
			sheet.addCell(new Label(0, 4, "中央子午线经度：" + (new Angle(FaiMath.getDouble(dsBean.zyzwxjd))).toStringdfm() + "E", exceljxlUtil.arial12format_3));
			sheet.mergeCells(0, 5, 16, 5);
			sheet.addCell(new Label(0, 5, "投影面高程：" + dsBean.tymgc.replaceAll("m", "") + "m", exceljxlUtil.arial12format_3));
			sheet.mergeCells(0, 6, 16, 6);
			sheet.addCell(new Label(0, 6, "高程系：" + dsBean.gcx, exceljxlUtil.arial12format_3));
			sheet.mergeCells(0, 7, 16, 7);
			sheet.addCell(new Label(0, 7, "隧道超欠挖测量成果_" + homeLsBean.xm_name, exceljxlUtil.arial12format_5));

			// Row 8 holds the group titles. Single fields merge down across rows 8 and 9, and
			// groups merge across their columns and get sub-headers in row 9.
			sheet.mergeCells(0, 8, 0, 9);
			sheet.addCell(new Label(0, 8, "序号", exceljxlUtil.arial12format_2));
			sheet.mergeCells(1, 8, 3, 8);
			sheet.addCell(new Label(1, 8, "隧道掌子面测点三维坐标", exceljxlUtil.arial12format_2));
			sheet.mergeCells(4, 8, 5, 8);
			sheet.addCell(new Label(4, 8, "测点垂点数据", exceljxlUtil.arial12format_2));
			sheet.mergeCells(6, 8, 6, 9);
			sheet.addCell(new Label(6, 8, "计算基准线", exceljxlUtil.arial12format_2));
			sheet.mergeCells(7, 8, 7, 9);
			sheet.addCell(new Label(7, 8, "轮廓线号", exceljxlUtil.arial12format_2));
			sheet.mergeCells(8, 8, 8, 9);
			sheet.addCell(new Label(8, 8, "隧中偏距δ3(m)", exceljxlUtil.arial12format_2));
			sheet.mergeCells(9, 8, 10, 8);
			sheet.addCell(new Label(9, 8, "测点隧中坐标", exceljxlUtil.arial12format_2));
			sheet.mergeCells(11, 8, 11, 9);
			sheet.addCell(new Label(11, 8, "拱脚线高度Yg(m)", exceljxlUtil.arial12format_2));
			sheet.mergeCells(12, 8, 12, 9);
			sheet.addCell(new Label(12, 8, "测点拱脚线高差Y'(m)", exceljxlUtil.arial12format_2));
			sheet.mergeCells(13, 8, 15, 8);
			sheet.addCell(new Label(13, 8, "测点超欠挖计算结果", exceljxlUtil.arial12format_2));
			sheet.mergeCells(16, 8, 16, 9);
			sheet.addCell(new Label(16, 8, "测量日期与时间", exceljxlUtil.arial12format_2));

			sheet.addCell(new Label(1, 9, "x(m)", exceljxlUtil.arial12format_2));
			sheet.addCell(new Label(2, 9, "y(m)", exceljxlUtil.arial12format_2));
			sheet.addCell(new Label(3, 9, "H(m)", exceljxlUtil.arial12format_2));
			sheet.addCell(new Label(4, 9, "设计桩号", exceljxlUtil.arial12format_2));
			sheet.addCell(new Label(5, 9, "Hp(m)", exceljxlUtil.arial12format_2));
			sheet.addCell(new Label(9, 9, "X(m)", exceljxlUtil.arial12format_2));
			sheet.addCell(new Label(10, 9, "Y(m)", exceljxlUtil.arial12format_2));
			sheet.addCell(new Label(13, 9, "δr(m)", exceljxlUtil.arial12format_2));
			sheet.addCell(new Label(14, 9, "δH(m)", exceljxlUtil.arial12format_2));
			sheet.addCell(new Label(15, 9, "δV(m)", exceljxlUtil.arial12format_2));

			ArrayList<InputSuidao> inputSuidao;
			if (homeLsBean.type == 0) {
				inputSuidao = homeLsBean.q2x8ls.inputSuidao;
			} else {
				inputSuidao = homeLsBean.q2x9ls.inputSuidao;
			}
			// maxY starts on the last header row and is advanced before each write, so the data
			// begin at row 10.
			int maxY = 9;
			// An empty list writes one placeholder row, which puts the footer at rows 11 and 12.
			// With n points the footer is at rows 10 + n and 11 + n.
			if (inputSuidao.size() == 0) {
				++maxY;
				sheet.addCell(new Label(0, maxY, "没有数据", exceljxlUtil.arial12format_2));
			}
			for (int i = 0; i < inputSuidao.size(); ++i) {
				try {
					InputSuidao suidaoData = inputSuidao.get(i);
					++maxY;
					sheet.addCell(new Label(0, maxY, (i + 1) + "", exceljxlUtil.arial12format_2));
					// The coordinates and date are written before jsSuidao runs. A point whose
					// computation throws keeps them, and the inner handler puts an error text in
					// column 4.
					try {
						sheet.addCell(new Label(1, maxY, DoubleUtil.killling(DoubleUtil.round(suidaoData.x, 4, 4)), exceljxlUtil.arial12format_2));
						sheet.addCell(new Label(2, maxY, DoubleUtil.killling(DoubleUtil.round(suidaoData.y, 4, 4)), exceljxlUtil.arial12format_2));
						sheet.addCell(new Label(3, maxY, DoubleUtil.killling(DoubleUtil.round(suidaoData.H, 4, 4)), exceljxlUtil.arial12format_2));

						sheet.addCell(new Label(16, maxY, suidaoData.date, exceljxlUtil.arial12format_2));

						String zhuangzhuiK;
						ResSuidao resSuidao;
						if (homeLsBean.type == 0) {
							// The station prefix is the data object's Zstr with K appended.
							// FaiMath.getZH combines it with the computed Zp for column 4.
							zhuangzhuiK = homeLsBean.q2x8ls.q2x8.getZstr() + "K";
							resSuidao = homeLsBean.q2x8ls.jsSuidao(suidaoData);
						} else {
							zhuangzhuiK = homeLsBean.q2x9ls.q2x9.getZstr() + "K";
							resSuidao = homeLsBean.q2x9ls.jsSuidao(suidaoData);
						}

						sheet.addCell(new Label(4, maxY, FaiMath.getZH(zhuangzhuiK, resSuidao.Zp), exceljxlUtil.arial12format_2));
						sheet.addCell(new Label(5, maxY, DoubleUtil.killling(DoubleUtil.round(resSuidao.Hp, 4, 4)), exceljxlUtil.arial12format_2));
						// The text in resSuidao.str is picked by mContourLineType. An index
						// outside str throws, and the inner handler then marks the row.
						sheet.addCell(new Label(6, maxY, resSuidao.str[resSuidao.mContourLineType], exceljxlUtil.arial12format_2));
						sheet.addCell(new Label(7, maxY, DoubleUtil.killling(DoubleUtil.round(resSuidao.type_r, 4, 4)), exceljxlUtil.arial12format_2));
						sheet.addCell(new Label(8, maxY, DoubleUtil.killling(DoubleUtil.round(resSuidao.delt_3, 4, 4)), exceljxlUtil.arial12format_2));
						sheet.addCell(new Label(9, maxY, DoubleUtil.killling(DoubleUtil.round(resSuidao.Xj, 4, 4)), exceljxlUtil.arial12format_2));
						sheet.addCell(new Label(10, maxY, DoubleUtil.killling(DoubleUtil.round(resSuidao.Yj, 4, 4)), exceljxlUtil.arial12format_2));
						sheet.addCell(new Label(11, maxY, DoubleUtil.killling(DoubleUtil.round(resSuidao.Yg, 4, 4)), exceljxlUtil.arial12format_2));
						sheet.addCell(new Label(12, maxY, DoubleUtil.killling(DoubleUtil.round(resSuidao.Y, 4, 4)), exceljxlUtil.arial12format_2));
						sheet.addCell(new Label(13, maxY, DoubleUtil.killling(DoubleUtil.round(resSuidao.delt_r, 4, 4)), exceljxlUtil.arial12format_2));
						sheet.addCell(new Label(14, maxY, DoubleUtil.killling(DoubleUtil.round(resSuidao.h_dist, 4, 4)), exceljxlUtil.arial12format_2));
						sheet.addCell(new Label(15, maxY, DoubleUtil.killling(DoubleUtil.round(resSuidao.v_dist, 4, 4)), exceljxlUtil.arial12format_2));
					} catch (Exception e) {
						sheet.addCell(new Label(4, maxY, "输入数据不正确", exceljxlUtil.arial12format_2));
					}
				} catch (Exception e) {
					sheet.addCell(new Label(4, maxY, "输入数据不正确", exceljxlUtil.arial12format_2));
				}
			}

			++maxY;
			sheet.mergeCells(0, maxY, 16, maxY);
			sheet.addCell(new Label(0, maxY, "某测量单位,http://www.vendor.example/", exceljxlUtil.arial12format_3));
			++maxY;
			sheet.mergeCells(0, maxY, 16, maxY);
			sheet.addCell(new Label(0, maxY, "技术支持：某专家(support@vendor.example)", exceljxlUtil.arial12format_3));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 导入信息
	public static void initExcelShuru(final Context context, SuidaolsBean homeLsBean, String excelName) {

		// Input-data export. It uses the same folder and replace steps as initExcelALL but writes
		// only two sheets, contours at index 0 and support parameters at index 1, which are the
		// layouts readExcelFile parses back.
		String fileNameEND = "隧道输入数据_" + excelName + "_" + (new SimpleDateFormat("yyMMdd")).format(System.currentTimeMillis()) + ".xls";

		new ExceljxlUtil();
		final String filePath = filemainString + fileNameEND;
		final String fileString = FileUtil.getSd(context, filePath);

		final ProgressDialog progressDialog = ProgressDialog.show(context, "提示", "请稍后，导出中。。。");
		File file2 = new File(FileUtil.getSd(context, filemainString));
		if (!file2.exists()) {
			if (!file2.mkdirs()) {
				progressDialog.dismiss();
				ContextUtils.showDialog(context, "创建文件失败,检查内存卡是否存在", null);
				return;
			}
		}

		try {
			File file = new File(fileString);
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
			progressDialog.dismiss();
			ContextUtils.showDialog(context, "创建文件失败,检查内存卡是否存在", null);
			return;
		}

		// 创建Excel

		WritableWorkbook book = null;
		try {
			book = Workbook.createWorkbook(new File(fileString));
			// Neither helper writes the project header, so these sheets start their tables at row
			// 0.
			addShuruSuidaoLkxzd(context, book, homeLsBean, 0);
			addShuruDszh(context, book, homeLsBean, 1);

			book.write();

		} catch (Exception e) {
			e.printStackTrace();
			progressDialog.dismiss();
			ContextUtils.showDialog(context, "导出失败", null);
			return;
		} finally {
			if (book != null) {
				try {
					book.close();
				} catch (Exception e) {
					e.printStackTrace();
					progressDialog.dismiss();
					ContextUtils.showDialog(context, "导出失败", null);
					return;
				}
			}
		}
		progressDialog.dismiss();
		ContextUtils.showTsDialog(context, "导出成功", "文件路径：" + filePath, "打开", "发送", new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				FileUtil.openFile(context, new File(fileString));
			}
		}, new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				FileUtil.sendFile(context, new File(fileString));
			}
		});

	}

	/**
	 * Writes the q2x8 alignment input table: headers in row 0, then one row per intersection point
	 * from row 1. The first point is named QD and the last ZD, and the others keep their names;
	 * with a single point only the QD branch applies. Only the first row carries the start
	 * station, and the other station cells get empty strings.
	 */
	public static void addShuruZqb(Context context, WritableWorkbook book, Q2x8lsData q2x8Data, int index) {
		try {

			ExceljxlUtil exceljxlUtil = new ExceljxlUtil();
			WritableSheet sheet = book.createSheet((index + 1) + "直曲表", index);
			sheet.setColumnView(0, 15);
			sheet.setColumnView(1, 15);
			sheet.setColumnView(2, 15);
			sheet.setColumnView(3, 15);
			sheet.setColumnView(4, 15);
			sheet.setColumnView(5, 15);
			sheet.setColumnView(6, 15);
			sheet.setColumnView(7, 15);
			sheet.setColumnView(8, 15);
			sheet.setColumnView(9, 15);
			sheet.setColumnView(10, 20);
			sheet.setColumnView(11, 15);
			sheet.setColumnView(12, 15);
			sheet.setColumnView(13, 15);
			sheet.addCell(new Label(0, 0, "点名", exceljxlUtil.arial12format_2));
			sheet.addCell(new Label(1, 0, "起点设计桩号", exceljxlUtil.arial12format_2));
			sheet.addCell(new Label(2, 0, "坐标x", exceljxlUtil.arial12format_2));
			sheet.addCell(new Label(3, 0, "坐标y", exceljxlUtil.arial12format_2));
			sheet.addCell(new Label(4, 0, "第一缓曲参数A1(m)", exceljxlUtil.arial12format_2));
			sheet.addCell(new Label(5, 0, "起点半径RZH", exceljxlUtil.arial12format_2));
			sheet.addCell(new Label(6, 0, "圆曲线半径R", exceljxlUtil.arial12format_2));
			sheet.addCell(new Label(7, 0, "第二缓曲参数A2(m)", exceljxlUtil.arial12format_2));
			sheet.addCell(new Label(8, 0, "终点半径RHZ", exceljxlUtil.arial12format_2));

			sheet.addCell(new Label(9, 0, "回头曲线\n左转填0\n右转填1", exceljxlUtil.arial12format_2));
			sheet.addCell(new Label(10, 0, "回头曲线交点桩号>上一点桩号填0 , <=上一点桩号填1", exceljxlUtil.arial12format_2));

			sheet.addCell(new Label(11, 0, "断链桩后桩号", exceljxlUtil.arial12format_2));
			sheet.addCell(new Label(12, 0, "断链桩前桩号", exceljxlUtil.arial12format_2));

			sheet.addCell(new Label(13, 0, "桩号字符", exceljxlUtil.arial12format_2));

			// The station prefix string appears once, in row 1 under its header.
			sheet.addCell(new Label(13, 1, q2x8Data.q2x8.getZstr(), exceljxlUtil.arial12format_2));

			int yIn = 0;
			for (X8_jiaodian_item jd_item : q2x8Data.q2x8.getX8_jd()) {
				String pName = "";
				if (yIn == 0) {
					pName = "QD";
				} else if (yIn == q2x8Data.q2x8.getX8_jd().size() - 1) {
					pName = "ZD";
				} else {
					pName = jd_item.name;
				}
				sheet.addCell(new Label(0, 1 + yIn, pName, exceljxlUtil.arial12format_2));
				String zxd;
				if (yIn == 0) {
					zxd = DoubleUtil.killling(jd_item.Z);
				} else {
					zxd = "";
				}
				sheet.addCell(new Label(1, 1 + yIn, zxd, exceljxlUtil.arial12format_2));
				sheet.addCell(new Label(2, 1 + yIn, DoubleUtil.killling(jd_item.xy.x), exceljxlUtil.arial12format_2));
				sheet.addCell(new Label(3, 1 + yIn, DoubleUtil.killling(jd_item.xy.y), exceljxlUtil.arial12format_2));
				sheet.addCell(new Label(4, 1 + yIn, DoubleUtil.killling(jd_item.A1.x), exceljxlUtil.arial12format_2));
				sheet.addCell(new Label(5, 1 + yIn, DoubleUtil.killling(jd_item.A1.y), exceljxlUtil.arial12format_2));
				sheet.addCell(new Label(6, 1 + yIn, DoubleUtil.killling(jd_item.R), exceljxlUtil.arial12format_2));
				sheet.addCell(new Label(7, 1 + yIn, DoubleUtil.killling(jd_item.A2.x), exceljxlUtil.arial12format_2));
				sheet.addCell(new Label(8, 1 + yIn, DoubleUtil.killling(jd_item.A2.y), exceljxlUtil.arial12format_2));
				String string;
				// Flags are written as 0 or 1 text to match the header hints: isLeft gives 0,
				// otherwise 1; isBigZ0 gives 0, otherwise 1.
				if (jd_item.isLeft) {
					string = "0";
				} else {
					string = "1";
				}
				sheet.addCell(new Label(9, 1 + yIn, string, exceljxlUtil.arial12format_2));
				String string2;
				if (jd_item.isBigZ0) {
					string2 = "0";
				} else {
					string2 = "1";
				}
				sheet.addCell(new Label(10, 1 + yIn, string2, exceljxlUtil.arial12format_2));

				yIn++;
			}

			// Broken-chain pairs restart at row 1 in columns 11 and 12, independent of the point
			// rows, so the two lists may differ in length.
			yIn = 0;
			for (L_element_19 element : q2x8Data.q2x8.getL_elemen_19_list()) {

				sheet.addCell(new Label(11, 1 + yIn, DoubleUtil.killling(element.ba), exceljxlUtil.arial12format_2));
				sheet.addCell(new Label(12, 1 + yIn, DoubleUtil.killling(element.fr), exceljxlUtil.arial12format_2));
				yIn++;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 导入信息
	public static void addShuruSqx(Context context, WritableWorkbook book, Q2x8lsData q2x8Data, int index) {
		// Vertical curve input sheet: one row per element from row 1, with station, elevation and
		// radius written unrounded. backCZQ true writes 0 and false writes 1, the same code
		// readExcelFile uses for support rows.
		try {

			ExceljxlUtil exceljxlUtil = new ExceljxlUtil();
			WritableSheet sheet = book.createSheet((index + 1) + "竖曲线", index);
			sheet.setColumnView(0, 15);
			sheet.setColumnView(1, 15);
			sheet.setColumnView(2, 15);
			sheet.setColumnView(3, 20);
			sheet.addCell(new Label(0, 0, "设计桩号", exceljxlUtil.arial12format_2));
			sheet.addCell(new Label(1, 0, "高程(m)", exceljxlUtil.arial12format_2));
			sheet.addCell(new Label(2, 0, "竖曲线半径(m)", exceljxlUtil.arial12format_2));
			sheet.addCell(new Label(3, 0, "长链重桩区选择\n后重桩区填0\n前重桩区填1", exceljxlUtil.arial12format_2));
			int yIn = 1;
			for (L_element12_14 element : q2x8Data.q2x8.getL_elemen12_14_list()) {

				sheet.addCell(new Label(0, yIn, DoubleUtil.killling(element.Z), exceljxlUtil.arial12format_2));
				sheet.addCell(new Label(1, yIn, DoubleUtil.killling(element.H), exceljxlUtil.arial12format_2));
				sheet.addCell(new Label(2, yIn, DoubleUtil.killling(element.R), exceljxlUtil.arial12format_2));
				String string;
				if (element.backCZQ) {
					string = "0";
				} else {
					string = "1";
				}
				sheet.addCell(new Label(3, yIn, string, exceljxlUtil.arial12format_2));
				yIn++;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 导入信息
	public static void addShuruSuidaoLkxzd(Context context, WritableWorkbook book, SuidaolsBean homeLsBean, int index) {
		// Input layout of the contour sheet. All classes share header row 1 and start their points
		// at row 2, side by side with no bands. Values are written unrounded, unlike the
		// four-place rounding in addSuidaoLkxzd.
		try {

			ExceljxlUtil exceljxlUtil = new ExceljxlUtil();
			WritableSheet sheet = book.createSheet((index + 1) + "隧道轮廓线主点数据", index);

			// The first class label overwrites this placeholder at (0,0), so it stays only when
			// there are no classes.
			sheet.addCell(new Label(0, 0, "没有数据", exceljxlUtil.arial12format_2));
			ArrayList<ContourClass> contourlist;
			if (homeLsBean.type == 0) {
				contourlist = homeLsBean.q2x8ls.q2x8.getContourlist();
			} else {
				contourlist = homeLsBean.q2x9ls.q2x9.getContourlist();
			}
			int yID = 0;
			for (ContourClass contourClass : contourlist) {
				// 每类轮廓线占5列，列号在序号递增前确定
				int x0 = 5 * yID + 0;
				sheet.mergeCells(x0, 0, x0 + 4, 0);
				sheet.addCell(new Label(x0, 0, (++yID) + "类轮廓线主点数据", exceljxlUtil.arial12format_2));
				sheet.setColumnView(x0, 15);
				sheet.setColumnView(x0 + 1, 15);
				sheet.setColumnView(x0 + 2, 15);
				sheet.setColumnView(x0 + 3, 15);
				sheet.setColumnView(x0 + 4, 15);
				sheet.addCell(new Label(x0, 1, "Xo(m)", exceljxlUtil.arial12format_2));
				sheet.addCell(new Label(x0 + 1, 1, "Yo(m)", exceljxlUtil.arial12format_2));
				sheet.addCell(new Label(x0 + 2, 1, "R(m)", exceljxlUtil.arial12format_2));
				sheet.addCell(new Label(x0 + 3, 1, "X(m)", exceljxlUtil.arial12format_2));
				sheet.addCell(new Label(x0 + 4, 1, "Y(m)", exceljxlUtil.arial12format_2));
				// yIn starts at 1, so the first point lands at row 2. For example, the third class
				// writes columns 10 to 14 from row 2.
				int yIn = 1;
				for (ContourItem contourItem : contourClass.list) {

					sheet.addCell(new Label(x0, 0 + yIn + 1, DoubleUtil.killling(contourItem.item1), exceljxlUtil.arial12format_2));
					sheet.addCell(new Label(x0 + 1, 0 + yIn + 1, DoubleUtil.killling(contourItem.item2), exceljxlUtil.arial12format_2));
					sheet.addCell(new Label(x0 + 2, 0 + yIn + 1, DoubleUtil.killling(contourItem.item3), exceljxlUtil.arial12format_2));
					sheet.addCell(new Label(x0 + 3, 0 + yIn + 1, DoubleUtil.killling(contourItem.item4), exceljxlUtil.arial12format_2));
					sheet.addCell(new Label(x0 + 4, 0 + yIn + 1, DoubleUtil.killling(contourItem.item5), exceljxlUtil.arial12format_2));

					yIn++;
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 导入信息
	public static void addShuruDszh(Context context, WritableWorkbook book, SuidaolsBean homeLsBean, int index) {
		// Support parameter input sheet: headers in row 0 and one row per SupportingParam from row
		// 1, across columns 0 to 8, which is the column order readExcelFile reads back.
		try {

			ExceljxlUtil exceljxlUtil = new ExceljxlUtil();
			WritableSheet sheet = book.createSheet((index + 1) + "隧道洞身支护参数", index);
			sheet.setColumnView(0, 15);
			sheet.setColumnView(1, 20);
			sheet.setColumnView(2, 15);
			sheet.setColumnView(3, 15);
			sheet.setColumnView(4, 15);
			sheet.setColumnView(5, 15);
			sheet.setColumnView(6, 15);
			sheet.setColumnView(7, 15);
			sheet.addCell(new Label(0, 0, "围岩设计桩号", exceljxlUtil.arial12format_2));
			sheet.addCell(new Label(1, 0, "长链重桩区选择\n后重桩区填0\n前重桩区填1", exceljxlUtil.arial12format_2));
			sheet.addCell(new Label(2, 0, "二衬轮廓线类号", exceljxlUtil.arial12format_2));
			sheet.addCell(new Label(3, 0, "初期支护轮廓线类号", exceljxlUtil.arial12format_2));
			sheet.addCell(new Label(4, 0, "开挖轮廓线号", exceljxlUtil.arial12format_2));
			sheet.addCell(new Label(5, 0, "二衬厚+预留变形量", exceljxlUtil.arial12format_2));
			sheet.addCell(new Label(6, 0, "喷射砼厚", exceljxlUtil.arial12format_2));
			sheet.addCell(new Label(7, 0, "隧中偏距", exceljxlUtil.arial12format_2));
			sheet.addCell(new Label(8, 0, "线性内插控制数值0或1", exceljxlUtil.arial12format_2));

			ArrayList<SupportingParam> supportingParam;
			if (homeLsBean.type == 0) {
				supportingParam = homeLsBean.q2x8ls.q2x8.getSupportParam();
			} else {
				supportingParam = homeLsBean.q2x9ls.q2x9.getSupportParam();
			}
			int yID = 1;
			for (SupportingParam supportingParam2 : supportingParam) {

				sheet.addCell(new Label(0, yID, DoubleUtil.killling(supportingParam2.Z), exceljxlUtil.arial12format_2));

				String string;
				// backCZQ true is written as 0 and false as 1. The import maps any value other
				// than 1 back to true.
				if (supportingParam2.backCZQ) {
					string = "0";
				} else {
					string = "1";
				}
				sheet.addCell(new Label(1, yID, string, exceljxlUtil.arial12format_2));

				sheet.addCell(new Label(2, yID, DoubleUtil.killling(supportingParam2.eclkxh), exceljxlUtil.arial12format_2));
				sheet.addCell(new Label(3, yID, DoubleUtil.killling(supportingParam2.cqzhlkxh), exceljxlUtil.arial12format_2));
				sheet.addCell(new Label(4, yID, DoubleUtil.killling(supportingParam2.kwlkxh), exceljxlUtil.arial12format_2));
				sheet.addCell(new Label(5, yID, DoubleUtil.killling(supportingParam2.ech_ylbxl), exceljxlUtil.arial12format_2));
				sheet.addCell(new Label(6, yID, DoubleUtil.killling(supportingParam2.psch), exceljxlUtil.arial12format_2));
				// szpj splits into two columns, with x in column 7 and y in column 8.
				sheet.addCell(new Label(7, yID, DoubleUtil.killling(supportingParam2.szpj.x), exceljxlUtil.arial12format_2));
				sheet.addCell(new Label(8, yID, DoubleUtil.killling(supportingParam2.szpj.y), exceljxlUtil.arial12format_2));
				yID++;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Imports contours and support parameters from an .xls file into the tunnel record beanId.
	 * Sheets are chosen by name: names holding the contour substring feed the contour list, names
	 * holding the support substring feed the support list, and other sheets are ignored. Both the
	 * results layout and the input layout can therefore be read.
	 */
	public static void readExcelFile(final Context context, String filename, int beanId) {
		File file = new File(filename);
		// The extension check runs on the absolute path and is case-sensitive, so a name ending in
		// .XLS is rejected.
		if (file.isDirectory() || !file.getAbsolutePath().endsWith(".xls")) {
			ContextUtils.showDialog(context, "请选择.xls文件", null);
			return;
		}

		SuidaolsBean homeLsBean = SuidaolsBean.get(beanId, context);
		if (homeLsBean == null) {
			ContextUtils.showDialog(context, "文件id错误", null);
			return;
		}

		// The progress dialog appears only after both checks, so the early returns have nothing to
		// dismiss.
		final ProgressDialog progressDialog = ProgressDialog.show(context, "提示", "请稍后，导入中。。。");
		FileInputStream fis = null;
		Workbook book = null;
		try {
			ExceljxlUtil jxlUtil = new ExceljxlUtil();
			fis = new FileInputStream(file);
			book = Workbook.getWorkbook(fis);
			Sheet[] sheets = book.getSheets();
			ArrayList<ContourClass> importedContours = null;
			for (int i = 0; i < sheets.length; i++) {
				Sheet sheet = sheets[i];

				int rowCount = sheet.getRows();
				int columnCount = sheet.getColumns();
				String sheetName = sheet.getName();
				if (sheetName.indexOf("轮廓线主点") != -1) {
					ArrayList<ContourClass> contourlist;
					if (homeLsBean.type == 0) {
						contourlist = homeLsBean.q2x8ls.q2x8.getContourlist();
					} else {
						contourlist = homeLsBean.q2x9ls.q2x9.getContourlist();
					}
					// The bean's own list is cleared and refilled in place. A later sheet with a
					// matching name clears it again, so the last such sheet wins, and a parse
					// failure midway leaves the list partly filled.
					contourlist.clear();
					// The reference is kept so the contours can be copied to the shared record
					// after the book is closed.
					importedContours = contourlist;

					// Each 5-column block becomes one ContourClass, matching the layout of
					// addShuruSuidaoLkxzd. A block adds a class even when none of its rows hold
					// numbers, so the class count follows the sheet's used column count. Example:
					// 12 used columns give blocks at 0, 5 and 10, so 3 classes. A header row in
					// the first block after the first starts a new band of blocks, as in the
					// two-per-band layout of addSuidaoLkxzd, whose classes are added at their headers.
					int blocks = (columnCount + 4) / 5;
					int base = 0;
					boolean seenHeader = false;
					for (int col = 0; col < columnCount; col += 5) {
						contourlist.add(new ContourClass());
					}
					for (int row = 0; row < rowCount; row++) {
						for (int col = 0; col < columnCount; col += 5) {
							String text = sheet.getCell(col, row).getContents();
							// Worked example for the two-per-band results layout, where
							// columnCount is 10 and blocks is 2. The first header row sets
							// seenHeader at column 0, and its classes go to 0 and 1. The next
							// band's header at column 0 raises base to 2, so its classes map to 2
							// and 3.
							if (text.equals("Xo(m)")) {
								if (col == 0 && seenHeader) {
									base += blocks;
								}
								seenHeader = true;
								// Grows the list when a band brings classes beyond those created
								// up front.
								while (contourlist.size() <= base + col / 5) {
									contourlist.add(new ContourClass());
								}
							}
							// Only the first cell of a block is tested as a number, and title,
							// label and header cells fail the test and are skipped. The other four
							// cells of a point row are read with getnumber whatever they hold.
							try {
								Double.parseDouble(text);
							} catch (Exception e) {
								continue;
							}

							contourlist.get(base + col / 5).add(new ContourItem(
									col >= columnCount ? 0 : FaiMath.getDouble(jxlUtil.getnumber(sheet.getCell(col, row))), col + 1 >= columnCount ? 0 : FaiMath
											.getDouble(jxlUtil.getnumber(sheet.getCell(col + 1, row))), col + 2 >= columnCount ? 0 : FaiMath.getDouble(jxlUtil
											.getnumber(sheet.getCell(col + 2, row))), col + 3 >= columnCount ? 0 : FaiMath.getDouble(jxlUtil
											.getnumber(sheet.getCell(col + 3, row))), col + 4 >= columnCount ? 0 : FaiMath.getDouble(jxlUtil
											.getnumber(sheet.getCell(col + 4, row)))));

						}
					}
				}
				// Support rows are recognised by a numeric first column, which skips the header
				// row and any text rows.
				if (sheetName.indexOf("洞身支护") != -1) {
					ArrayList<SupportingParam> supportParam;
					if (homeLsBean.type == 0) {
						supportParam = homeLsBean.q2x8ls.q2x8.getSupportParam();
					} else {
						supportParam = homeLsBean.q2x9ls.q2x9.getSupportParam();
					}
					supportParam.clear();

					for (int row = 0; row < rowCount; row++) {
						try {
							Double.parseDouble(sheet.getCell(0, row).getContents());
						} catch (Exception e) {
							continue;
						}

						// The new entry is filled column by column. Columns past 8 are ignored,
						// and a sheet narrower than 9 columns leaves the remaining fields at their
						// SupportingParam defaults.
						supportParam.add(new SupportingParam());

						for (int col = 0; col < columnCount; col++) {

							if (col == 0) {
								supportParam.get(supportParam.size() - 1).Z = FaiMath.getDouble(jxlUtil.getnumber(sheet.getCell(col, row)));
							} else if (col == 1) {
								// Any value other than 1, such as 0 or 2, sets backCZQ true,
								// mirroring the 0/1 codes the exports write.
								supportParam.get(supportParam.size() - 1).backCZQ = FaiMath.getDouble(jxlUtil.getnumber(sheet.getCell(col, row))) != 1;
							} else if (col == 2) {
								supportParam.get(supportParam.size() - 1).eclkxh = FaiMath.getDouble(jxlUtil.getnumber(sheet.getCell(col, row)));
							} else if (col == 3) {
								supportParam.get(supportParam.size() - 1).cqzhlkxh = FaiMath.getDouble(jxlUtil.getnumber(sheet.getCell(col, row)));
							} else if (col == 4) {
								supportParam.get(supportParam.size() - 1).kwlkxh = FaiMath.getDouble(jxlUtil.getnumber(sheet.getCell(col, row)));
							} else if (col == 5) {
								supportParam.get(supportParam.size() - 1).ech_ylbxl = FaiMath.getDouble(jxlUtil.getnumber(sheet.getCell(col, row)));
							} else if (col == 6) {
								supportParam.get(supportParam.size() - 1).psch = FaiMath.getDouble(jxlUtil.getnumber(sheet.getCell(col, row)));
							} else if (col == 7) {
								supportParam.get(supportParam.size() - 1).szpj.x = FaiMath.getDouble(jxlUtil.getnumber(sheet.getCell(col, row)));
							} else if (col == 8) {
								supportParam.get(supportParam.size() - 1).szpj.y = FaiMath.getDouble(jxlUtil.getnumber(sheet.getCell(col, row)));
							}

						}

					}
				}
			}
			// The book is closed and set to null before saving, so the catch below will not close
			// it a second time.
			book.close();
			book = null;
			// The shared record is updated only when a contour sheet was found; a file without one
			// leaves it unchanged.
			if (importedContours != null) {
				saveSharedContours(context, beanId, importedContours);
			}

			// bcsql receives the bean id and a success text. The lists edited above belong to the
			// bean that SuidaolsBean.get returned.
			SuidaolsBean.bcsql(context, beanId, "导入成功");

		} catch (Exception e) {
			if (book != null) {
				book.close();
			}
			// Any failure shows a single parse error dialog, and lists already cleared stay as
			// they were left.
			ContextUtils.showDialog(context, "解析文件错误", null);
		} finally {
			closeQuietly(fis);
		}

		// The dialog is dismissed after success and failure alike, since neither branch returns
		// early.
		progressDialog.dismiss();
	}

	/**
	 * Opening a tunnel file (SuidaoNewActivity) lays the project's shared contours, the
	 * suidaozhudianls row of its dlclid, over the file's own, so imported contours are stored there.
	 */
	private static void saveSharedContours(Context context, int beanId, ArrayList<ContourClass> contourlist) {
		// A row with id beanId is expected to exist, since getString reads the cursor's first row
		// right after moveToFirst.
		Cursor cursor = DlclDB.query(context, "suidaols", null, "id = ?", new String[] { beanId + "" }, null, null, null);
		cursor.moveToFirst();
		String dlclid = cursor.getString(cursor.getColumnIndex("dlclid"));
		cursor.close();
		cursor = DlclDB.query(context, "suidaozhudianls", null, "dlclid = ?", new String[] { dlclid }, null, null, null);
		// The first shared row with this dlclid gets the contour list assigned by reference and is
		// saved through bcsql. When no such row exists, a new one is inserted with name and dlclid
		// both set to dlclid, the bean as Gson JSON, a timestamp, end 0 and type 0.
		if (cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex("id"));
			SuidaozhudianlsBean.get(id, context).contourlist = contourlist;
			SuidaozhudianlsBean.bcsql(context, id, "");
		} else {
			SuidaozhudianlsBean bean = new SuidaozhudianlsBean();
			bean.contourlist = contourlist;
			ContentValues values = new ContentValues();
			values.put("name", dlclid);
			values.put("beans", new Gson().toJson(bean, SuidaozhudianlsBean.class));
			values.put("date", new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒").format(System.currentTimeMillis()));
			values.put("end", 0);
			values.put("dlclid", dlclid);
			values.put("type", 0);
			DlclDB.insert(context, "suidaozhudianls", values);
		}
		// This closes the second cursor on both branches.
		cursor.close();
	}

	/**
	 * Null-safe close for the finally blocks. A close error is printed and dropped, so it cannot
	 * replace an earlier exception, and closing a stream already closed in the try has no effect
	 * under the Closeable contract.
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

	/**
	 * Copies the bundled raw template into the export folder under mobanName, then offers to open
	 * or send it.
	 */
	public static void initExcelMoban(final Context context) {
		final String filePath = filemainString + mobanName;

		final String fileString = FileUtil.getSd(context, filePath);

		final ProgressDialog progressDialog = ProgressDialog.show(context, "提示", "请稍后，导出中。。。");
		File file2 = new File(FileUtil.getSd(context, filemainString));
		if (!file2.exists()) {
			if (!file2.mkdirs()) {
				progressDialog.dismiss();
				ContextUtils.showDialog(context, "创建文件夹失败,检查内存卡是否存在", null);
				return;
			}
		}

		InputStream is = null;
		FileOutputStream fos = null;
		try {
			is = context.getResources().openRawResource(R.raw.suidao_160504);

			// FileOutputStream truncates an existing template copy, so no delete step is needed
			// here.
			fos = new FileOutputStream(fileString);
			byte[] buffer = new byte[1024];
			int count = 0;
			// read returns -1 at the end of the stream, which ends the loop. Each chunk of up to
			// 1024 bytes is written with its real length, count.
			while ((count = is.read(buffer)) > 0) {
				fos.write(buffer, 0, count);
			}
			fos.flush();
			fos.close();
			is.close();

		} catch (FileNotFoundException e) {
			Log.e("Database", "File not found");
			e.printStackTrace();
			progressDialog.dismiss();
			ContextUtils.showDialog(context, "模板不存在", null);
			return;
		} catch (IOException e) {
			Log.e("Database", "IO exception");
			e.printStackTrace();
			progressDialog.dismiss();
			ContextUtils.showDialog(context, "导出错误", null);
			return;
		} finally {
			// The explicit closes above have already run on success, so these cover the error
			// paths.
			closeQuietly(fos);
			closeQuietly(is);
		}

		progressDialog.dismiss();
		ContextUtils.showTsDialog(context, "导出成功", "文件路径：" + filePath, "打开", "发送", new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				FileUtil.openFile(context, new File(fileString));
			}
		}, new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				FileUtil.sendFile(context, new File(fileString));
			}
		});

	}

}
