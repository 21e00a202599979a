/*
 * Writes coordinate tables into .xls workbooks on external storage with the jxl library, then
 * offers to open or send the file. Both entry methods follow one flow: format() rebuilds the
 * static cell formats, the folder and an empty file are prepared, a workbook is created, one sheet
 * builder fills sheet 0, and the workbook is written and closed while a progress dialog is shown.
 * initExcelTableDataBean lays out a generic TableDataBean. initExcelALL picks one of two fixed
 * layouts, 13 or 14 columns wide, from hfjh.type. The sheet builders wrap any error in
 * RuntimeException so the entry method's handler reports it as a failed export.
 */
package com.nortetia.daoluceliang.hfjh.excel;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.view.View;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.android.util.FileUtil;
import com.nortetia.common.bean.TableDataBean;
import com.nortetia.daoluceliang.beans.DlcllsBean;
import com.nortetia.daoluceliang.hfjh.beans.HfjhBean;
import com.nortetia.daoluceliang.hfjh.beans.HfjhlsData;
import com.nortetia.java.bean.Angle;
import com.nortetia.java.util.FaiMath;
import com.qqm.util.DoubleUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;

import jxl.Cell;
import jxl.CellType;
import jxl.NumberCell;
import jxl.Workbook;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.VerticalAlignment;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

/**
 * 报告输出方法
 */
public class HfjhExcel {

	/**
	 * Folder below the storage root returned by getDB_PATH; both export methods append their file
	 * name to it and create it with mkdirs when missing, so changing it moves every export.
	 */
	public static String filemainString = "/1法爱导出文件/道路测量pro/后方交会导出/";

	public static int row = 2;
	public static int index = 1;

	/**
	 * Fonts and formats are static and rebuilt by format() on each export; every format is built
	 * on arial12font, and the sheet builders here use arial12format_2 for centred headings and
	 * data and arial12format_3 for text rows.
	 */
	public static WritableFont arial12font;
	public static WritableCellFormat arial12format;
	public static WritableFont arial12font_2;
	public static WritableCellFormat arial12format_2;
	public static WritableFont arial12font_3;
	public static WritableCellFormat arial12format_3;
	public static WritableFont arial12font_4;
	public static WritableCellFormat arial12format_4;

	public static final String UTF8_ENCODING = "UTF-8";
	public static final String GBK_ENCODING = "GBK";

	/**
	 * Must run before any sheet builder, since those read the static formats directly; a
	 * WriteException is printed and swallowed, so formats assigned before it keep their new
	 * objects and the rest keep what an earlier call left, or null.
	 */
	public static void format() {
		try {
			arial12font = new WritableFont(WritableFont.ARIAL, 12);

			arial12format = new WritableCellFormat(arial12font);
			arial12format.setAlignment(jxl.format.Alignment.CENTRE);
			arial12format.setVerticalAlignment(VerticalAlignment.CENTRE);
			arial12format.setBorder(Border.ALL, BorderLineStyle.THIN); // 线条
			arial12format.setWrap(true); // 是否换行

			arial12format.setShrinkToFit(true);

			arial12font_2 = new WritableFont(WritableFont.ARIAL, 12);

			arial12format_2 = new WritableCellFormat(arial12font);
			arial12format_2.setAlignment(jxl.format.Alignment.CENTRE);
			arial12format_2.setVerticalAlignment(VerticalAlignment.CENTRE);
			arial12format_2.setBorder(Border.ALL, BorderLineStyle.THIN); // 线条
			arial12format_2.setWrap(true); // 是否换行
			arial12format_2.setShrinkToFit(true);

			arial12font_3 = new WritableFont(WritableFont.ARIAL, 12);

			// No horizontal alignment is set, so this format keeps the default; it is used for the
			// descriptive text lines and the footer rows.
			arial12format_3 = new WritableCellFormat(arial12font);
			arial12format_3.setVerticalAlignment(VerticalAlignment.CENTRE);
			arial12format_3.setBorder(Border.ALL, BorderLineStyle.THIN); // 线条
			arial12format_3.setWrap(true); // 是否换行
			arial12format_3.setShrinkToFit(true);

			arial12font_4 = new WritableFont(WritableFont.ARIAL, 12);

			arial12format_4 = new WritableCellFormat(arial12font);
			// Right-aligned variant; the four formats share font, border, wrap and shrink settings
			// and differ only in horizontal alignment.
			arial12format_4.setAlignment(jxl.format.Alignment.RIGHT);
			arial12format_4.setVerticalAlignment(VerticalAlignment.CENTRE);
			arial12format_4.setBorder(Border.ALL, BorderLineStyle.THIN); // 线条
			arial12format_4.setWrap(true); // 是否换行
			arial12format_4.setShrinkToFit(true);

		} catch (WriteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the external storage root only when its state is MEDIA_MOUNTED; otherwise it returns
	 * an empty string, and callers then build a path that starts directly with filemainString.
	 */
	public static String getDB_PATH() {
		String state = Environment.getExternalStorageState();
		String SDCardRoot = "";
		if (state.equals(Environment.MEDIA_MOUNTED))
			SDCardRoot = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
		return SDCardRoot;
	}

	/**
	 * Exports one TableDataBean as a one-sheet workbook named filename: string becomes the sheet
	 * name, each entry of string2 a merged heading row, and arial12format22 must hold at least as
	 * many formats as string2 has entries. It runs on the caller's thread while the progress
	 * dialog is up.
	 */
	public static void initExcelTableDataBean(final Context context,
			TableDataBean wybdmtsbean, String filename, String string,
			String[] string2, WritableCellFormat[] arial12format22) {
		// Rebuilt here because addTableDataBean reads arial12format_2 and arial12format_3 from the
		// static fields.
		format();
		String filepath_str = filemainString + filename;

		final String path = getDB_PATH() + filepath_str;
		// Shown before any file work; each return below calls pd.dismiss() before showing its
		// message.
		final ProgressDialog pd = ProgressDialog.show(context, "提示",
				"请稍后，导出中。。。");

		File file_dir = new File(
				getDB_PATH() + HfjhExcel.filemainString);
		// Only the folder is made here; mkdirs returning false ends the export with the storage
		// message.
		if (!file_dir.exists()) {
			boolean success = file_dir.mkdirs();
			if (!success) {
				pd.dismiss();
				ContextUtils.showDialog(context, "创建文件失败,检查内存卡是否存在",
						null);
				return;
			}
		}

		File file = null;
		try {
			file = new File(path);
			// A file with the same name is deleted first so the new workbook replaces it;
			// createNewFile then makes the empty file the workbook is created on.
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();

		} catch (IOException e) {
			e.printStackTrace();
			pd.dismiss();
			ContextUtils.showDialog(context, "创建文件失败,检查内存卡是否存在",
					null);
			return;
		}

		WritableWorkbook wwb = null;
		try {
			// Failures in createWorkbook, the sheet builder, write or close all reach this
			// handler.
			wwb = Workbook.createWorkbook(file);
			// Sheet 0 is the only sheet. A jxl error, or arial12format22 being shorter than
			// string2, is rethrown by addTableDataBean as RuntimeException and lands in the catch
			// below.
			addTableDataBean(context, wwb, wybdmtsbean, 0, string, string2,
					arial12format22);

			wwb.write();

		} catch (Exception e) {
			e.printStackTrace();
			pd.dismiss();
			ContextUtils.showDialog(context, "导出失败", null);
			return;

		} finally {
			// close runs on both the success and the failure path; a failure in close shows its
			// own error and returns before the success dialog.
			if (wwb != null) {
				try {
					wwb.close();
				} catch (Exception e) {
					e.printStackTrace();
					pd.dismiss();
					ContextUtils.showDialog(context, "导出失败", null);
					return;
				}
			}
		}
		pd.dismiss();
		// Both buttons use the absolute path captured in the final local, while the message shows
		// only the part below the storage root.
		ContextUtils.showTsDialog(context, "导出成功", "文件路径：" + filepath_str, "打开",
				"发送", new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						FileUtil.openFile(context, new File(path));

					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						FileUtil.sendFile(context, new File(path));

					}
				});

	}

	/**
	 * Writes one sheet at index sheetnum: one merged heading row per entry of biaotimingcheng, a
	 * header row from getStr_title(), one row per getStr_data() entry and two merged footer rows.
	 * With 5 column titles, 2 heading lines and 3 data rows, headings fill rows 0-1 merged over
	 * columns 0-4, the header row 2, data rows 3-5 and footers rows 6 and 7.
	 */
	public static void addTableDataBean(Context context,
			WritableWorkbook wwb, TableDataBean wybdmtsbean, int sheetnum,
			String sheetname, String[] biaotimingcheng,
			WritableCellFormat[] jxl_write_format) {
		WritableSheet ws = null;
		try {

			int rown = 0;

			ws = wwb.createSheet(sheetname, sheetnum);

			/************** 标题 ******************/

			for (int j = 0; j < biaotimingcheng.length; j++) {
				// Merges from column 0 to the last header column, so each heading spans the table;
				// jxl_write_format[j] gives each heading its own format.
				ws.mergeCells(0, rown, 0 - 1 + wybdmtsbean.getStr_title().length, rown);
				ws.addCell(new jxl.write.Label(0, rown, biaotimingcheng[j],
						jxl_write_format[j]));
				rown++;
			}

			// Column 0 is 15 characters wide and every other column 25; widths are set only for
			// columns that have a title.
			for (int j = 0; j < wybdmtsbean.getStr_title().length; j++) {
				if (j == 0) {
					ws.setColumnView(j, 15);
				} else {
					ws.setColumnView(j, 25);
				}
				ws.addCell(new jxl.write.Label(0 + j, rown,
						wybdmtsbean.getStr_title()[j], arial12format_2));
			}

			/************** 具体数据 ******************/

			for (int j1 = 0; j1 < wybdmtsbean.getStr_data().size(); j1++) {
				// Incremented before writing, so the first data row sits right below the header.
				// Each row writes as many cells as its own array holds, which may differ from the
				// number of titles.
				rown++;

				for (int j = 0; j < wybdmtsbean.getStr_data().get(j1).length; j++) {
					ws.addCell(new jxl.write.Label(0 + j,
							rown, wybdmtsbean.getStr_data().get(j1)[j],
							arial12format_2));
				}

			}
			// rown still points at the last data row, or at the header row when getStr_data() is
			// empty, so this moves to the first footer row.
			rown++;
			ws.mergeCells(0, rown, 0 - 1 + wybdmtsbean.getStr_title().length, rown);
			ws.addCell(new jxl.write.Label(0, rown,
					"示例工程技术有限公司,http://www.company.example/",
					arial12format_3));
			rown++;
			ws.mergeCells(0, rown, 0 - 1 + wybdmtsbean.getStr_title().length, rown);
			ws.addCell(new jxl.write.Label(0, rown, "技术支持：示例教授(support@example.com)",
					arial12format_3));

		} catch (Exception e) {
			// Passed on, so a half-written sheet is reported as a failed export.
			throw new RuntimeException(e);
		}
	}

	public static void initExcelALL(final Context context,
			HfjhlsData selectlsData, DlcllsBean selectlsData1, String mc) {

		// The name combines mc with the current day as yyMMdd, so a second export for the same mc
		// on the same day deletes and replaces the first file.
		String filesname = "后方交会成果文件_" + mc + "_"
				+ new SimpleDateFormat("yyMMdd").format(System.currentTimeMillis())
				+ ".xls";
		// Needed before addCejiao or addBianjiao, which read the static formats.
		format();
		String filepath_str = filemainString + filesname;

		final String path = getDB_PATH() + filepath_str;
		final ProgressDialog pd = ProgressDialog.show(context, "提示",
				"请稍后，导出中。。。");

		File file_dir = new File(getDB_PATH()
				+ HfjhExcel.filemainString);
		if (!file_dir.exists()) {
			boolean success = file_dir.mkdirs();
			if (!success) {
				pd.dismiss();
				ContextUtils.showDialog(context, "创建文件失败,检查内存卡是否存在",
						null);
				return;
			}
		}

		File file = null;
		try {
			file = new File(path);
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();

		} catch (IOException e) {
			e.printStackTrace();
			pd.dismiss();
			ContextUtils.showDialog(context, "创建文件失败,检查内存卡是否存在",
					null);
			return;
		}

		WritableWorkbook wwb = null;
		try {
			wwb = Workbook.createWorkbook(file);
			// hfjh.type 0 selects addCejiao's 13-column layout; any other value selects
			// addBianjiao, which adds an HD column for 14 columns. Either sheet is written at
			// index 0.
			if (selectlsData.hfjh.type == 0) {
				addCejiao(context, wwb, selectlsData, selectlsData1, 0);
			} else {
				addBianjiao(context, wwb, selectlsData, selectlsData1, 0);
			}

			wwb.write();

		} catch (Exception e) {
			e.printStackTrace();
			pd.dismiss();
			ContextUtils.showDialog(context, "导出失败", null);
			return;

		} finally {
			if (wwb != null) {
				try {
					wwb.close();
				} catch (Exception e) {
					e.printStackTrace();
					pd.dismiss();
					ContextUtils.showDialog(context, "导出失败", null);
					return;
				}
			}
		}
		pd.dismiss();
		ContextUtils.showTsDialog(context, "导出成功", "文件路径：" + filepath_str, "打开",
				"发送", new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						FileUtil.openFile(context, new File(path));

					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						FileUtil.sendFile(context, new File(path));

					}
				});

	}

	/**
	 * Builds the type-0 sheet over columns 0-12: eight merged project rows (0-7), group headings
	 * in row 8, column headings in row 9, then from row 10 one row per point, the result in the
	 * row-10 cells of columns 8-12, the time merged over columns 10-12 in row 11, and two footer
	 * rows after the last point. Any error, including a null field, is wrapped and rethrown.
	 */
	public static void addCejiao(Context context,
			WritableWorkbook wwb, HfjhlsData selectlsData, DlcllsBean selectlsData1,
			int sheetnum) {

		WritableSheet ws = null;
		try {

			int rown = 0;

			ws = wwb.createSheet("测角后方交会", sheetnum);

			/************** 表头 ******************/

			ws.setColumnView(0, 15);

			// Widths in characters; columns 0 and 6 are 15, the rest 20.
			ws.setColumnView(1, 20);
			ws.setColumnView(2, 20);
			ws.setColumnView(3, 20);
			ws.setColumnView(4, 20);
			ws.setColumnView(5, 20);
			ws.setColumnView(6, 15);

			ws.setColumnView(7, 20);
			ws.setColumnView(8, 20);
			ws.setColumnView(9, 20);
			ws.setColumnView(10, 20);
			ws.setColumnView(11, 20);
			ws.setColumnView(12, 20);

			ws.mergeCells(0, rown, 12, rown);
			ws.addCell(new jxl.write.Label(0, rown++, selectlsData1.xmqc,
					arial12format_2));

			ws.mergeCells(0, rown, 12, rown);
			ws.addCell(new jxl.write.Label(0, rown++,
					selectlsData.hjdm + "点成果表", arial12format_2));

			ws.mergeCells(0, rown, 12, rown);
			ws.addCell(new jxl.write.Label(0, rown++, "设计单位："
					+ selectlsData1.sjdw, arial12format_3));

			ws.mergeCells(0, rown, 12, rown);
			ws.addCell(new jxl.write.Label(0, rown++, "施工单位："
					+ selectlsData1.sgdw, arial12format_3));

			ws.mergeCells(0, rown, 12, rown);
			ws.addCell(new jxl.write.Label(0, rown++, "平面坐标系："
					+ selectlsData1.pmzbx, arial12format_3));

			ws.mergeCells(0, rown, 12, rown);
			// zyzwxjd is parsed with FaiMath.getDouble and printed through Angle.toStringdfm with
			// an E suffix.
			ws.addCell(new jxl.write.Label(
					0,
					rown++,
					"中央子午线经度："
							+ (new Angle(FaiMath.getDouble(selectlsData1.zyzwxjd)))
									.toStringdfm() + "E", arial12format_3));

			ws.mergeCells(0, rown, 12, rown);
			// Every 'm' in tymgc is stripped before one is appended, so "50m" and "50" both print
			// as 50m.
			ws.addCell(new jxl.write.Label(0, rown++, "投影面高程："
					+ selectlsData1.tymgc.replaceAll("m", "") + "m",
					arial12format_3));

			ws.mergeCells(0, rown, 12, rown);
			ws.addCell(new jxl.write.Label(0, rown++, "高程系："
					+ selectlsData1.gcx, arial12format_3));

			// Group headings over the three blocks, columns 0-4, 5-9 and 10-12; they must stay in
			// line with the column headings written next.
			ws.mergeCells(0, rown, 4, rown);
			ws.addCell(new jxl.write.Label(0, rown, "控制点已知数据",
					arial12format_2));

			ws.mergeCells(5, rown, 9, rown);
			ws.addCell(new jxl.write.Label(5, rown, "测角后方交会点观测与计算数据",
					arial12format_2));

			ws.mergeCells(10, rown, 12, rown);
			ws.addCell(new jxl.write.Label(10, rown++, "测角后方交会点坐标计算成果",
					arial12format_2));

			ws.addCell(new jxl.write.Label(0, rown, "点号",
					arial12format_2));
			ws.addCell(new jxl.write.Label(1, rown, "点名",
					arial12format_2));
			ws.addCell(new jxl.write.Label(2, rown, "x(m)",
					arial12format_2));
			ws.addCell(new jxl.write.Label(3, rown, "y(m)",
					arial12format_2));
			ws.addCell(new jxl.write.Label(4, rown, "平面等级",
					arial12format_2));
			ws.addCell(new jxl.write.Label(5, rown, "HR",
					arial12format_2));

			ws.addCell(new jxl.write.Label(6, rown, "x(m)",
					arial12format_2));

			ws.addCell(new jxl.write.Label(7, rown, "y(m)",
					arial12format_2));
			ws.addCell(new jxl.write.Label(8, rown, "mx(m)",
					arial12format_2));
			ws.addCell(new jxl.write.Label(9, rown, "my(m)",
					arial12format_2));

			ws.addCell(new jxl.write.Label(10, rown, "点名",
					arial12format_2));
			ws.addCell(new jxl.write.Label(11, rown, "x(m)",
					arial12format_2));

			ws.addCell(new jxl.write.Label(12, rown, "y(m)",
					arial12format_2));

			// 无数据时的占位，有数据时被第一行覆盖
			ws.addCell(new jxl.write.Label(0,
					++rown, "没有数据", arial12format_3));

			int j = 0;
			int n = 0;
			for (HfjhBean bean : selectlsData.hfjh.hfjhList) {
				// Point rows start at the fixed row 10, which equals rown only because the heading
				// block is exactly ten rows; adding a heading row means changing every 10 in this
				// method. n ends as the number of points.
				rown = 10 + j;

				ws.addCell(new jxl.write.Label(0,
						rown, bean.hao, arial12format_2));
				ws.addCell(new jxl.write.Label(1,
						rown, bean.name, arial12format_2));
				ws.addCell(new jxl.write.Label(
						2,
						rown,
						DoubleUtil.killling(DoubleUtil.round(bean.x, 4, 4)),
						arial12format_2));
				ws.addCell(new jxl.write.Label(
						3,
						rown,
						DoubleUtil.killling(DoubleUtil.round(bean.y, 4, 4)),
						arial12format_2));
				ws.addCell(new jxl.write.Label(4,
						rown, bean.pmdj, arial12format_2));
				ws.addCell(new jxl.write.Label(5,
						rown, new Angle(bean.HR).toStringdfm(),
						arial12format_2));
				j++;
				n = j;
			}
			int l = 0;
			// List11 and List12 are placed by their own index, so the k-th value sits beside the
			// k-th point only if their order matches hfjhList; their length is not checked against
			// n.
			for (Double jieguo : selectlsData.hfjh.List11) {
				rown = 10 + l;
				ws.addCell(new jxl.write.Label(
						6,
						rown,
						DoubleUtil.killling(DoubleUtil.round(jieguo.doubleValue(),
								4, 4)), arial12format_2));
				l++;
			}
			l = 0;
			for (Double jieguo : selectlsData.hfjh.List12) {
				rown = 10 + l;
				ws.addCell(new jxl.write.Label(
						7,
						rown,
						DoubleUtil.killling(DoubleUtil.round(jieguo.doubleValue(),
								4, 4)), arial12format_2));
				l++;
			}
			// The single result fills row 10 whatever the number of points.
			ws.addCell(new jxl.write.Label(8, 10, DoubleUtil
					.killling(DoubleUtil.round(selectlsData.hfjh.hfjhResult.mx, 4, 4)),
					arial12format_2));
			ws.addCell(new jxl.write.Label(9, 10, DoubleUtil
					.killling(DoubleUtil.round(selectlsData.hfjh.hfjhResult.my, 4, 4)),
					arial12format_2));
			ws.addCell(new jxl.write.Label(10, 10,
					selectlsData.hjdm, arial12format_2));
			ws.addCell(new jxl.write.Label(11, 10, DoubleUtil
					.killling(DoubleUtil.round(selectlsData.hfjh.hfjhResult.x, 4, 4)),
					arial12format_2));
			ws.addCell(new jxl.write.Label(12, 10, DoubleUtil
					.killling(DoubleUtil.round(selectlsData.hfjh.hfjhResult.y, 4, 4)),
					arial12format_2));
			SimpleDateFormat sdfdate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			ws.mergeCells(10, 11, 12, 11);
			ws.addCell(new jxl.write.Label(10,
					11, "计算时间："
							+ sdfdate.format(selectlsData.hfjh.date),
					arial12format_2));
			// Footer rows follow the last point: with 4 points, rows 10-13 hold points and the
			// footers go to rows 14 and 15. With fewer than two points they fall on row 10 or 11,
			// where the result cells and the time merge already are.
			ws.mergeCells(0, 10 + n, 12, 10 + n);
			ws.addCell(new jxl.write.Label(0, 10 + n,
					"示例工程技术有限公司,http://www.company.example/",
					arial12format_3));

			n++;
			ws.mergeCells(0, 10 + n, 12, 10 + n);
			ws.addCell(new jxl.write.Label(0, 10 + n,
					"技术支持：示例教授(support@example.com)", arial12format_3));

		} catch (Exception e) {
			// Passed on, so a half-written sheet (e.g. no result with too few points) is reported
			// as a failed export.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Same layout as addCejiao with an extra HD column at 6, so later columns shift right by one:
	 * List11 in 7, List12 in 8, mx and my in 9-10, hjdm, x and y in 11-13, the time merged over
	 * 11-13 in row 11, and full-width merges reach column 13.
	 */
	public static void addBianjiao(Context context,
			WritableWorkbook wwb, HfjhlsData selectlsData, DlcllsBean selectlsData1,
			int sheetnum) {

		WritableSheet ws = null;
		try {

			int rown = 0;

			ws = wwb.createSheet("边角后方交会", sheetnum);

			/************** 表头 ******************/

			ws.setColumnView(0, 15);

			ws.setColumnView(1, 20);
			ws.setColumnView(2, 20);
			ws.setColumnView(3, 20);
			ws.setColumnView(4, 20);
			ws.setColumnView(5, 20);
			ws.setColumnView(6, 15);

			ws.setColumnView(7, 20);
			ws.setColumnView(8, 20);
			ws.setColumnView(9, 20);
			ws.setColumnView(10, 20);
			ws.setColumnView(11, 20);
			ws.setColumnView(12, 20);
			ws.setColumnView(13, 20);

			ws.mergeCells(0, rown, 13, rown);
			ws.addCell(new jxl.write.Label(0, rown++, selectlsData1.xmqc,
					arial12format_2));

			ws.mergeCells(0, rown, 13, rown);
			ws.addCell(new jxl.write.Label(0, rown++,
					selectlsData.hjdm + "点成果表", arial12format_2));

			ws.mergeCells(0, rown, 13, rown);
			ws.addCell(new jxl.write.Label(0, rown++, "设计单位："
					+ selectlsData1.sjdw, arial12format_3));

			ws.mergeCells(0, rown, 13, rown);
			ws.addCell(new jxl.write.Label(0, rown++, "施工单位："
					+ selectlsData1.sgdw, arial12format_3));

			ws.mergeCells(0, rown, 13, rown);
			ws.addCell(new jxl.write.Label(0, rown++, "平面坐标系："
					+ selectlsData1.pmzbx, arial12format_3));

			ws.mergeCells(0, rown, 13, rown);
			ws.addCell(new jxl.write.Label(
					0,
					rown++,
					"中央子午线经度："
							+ (new Angle(FaiMath.getDouble(selectlsData1.zyzwxjd)))
									.toStringdfm() + "E", arial12format_3));

			ws.mergeCells(0, rown, 13, rown);
			ws.addCell(new jxl.write.Label(0, rown++, "投影面高程："
					+ selectlsData1.tymgc.replaceAll("m", "") + "m",
					arial12format_3));

			ws.mergeCells(0, rown, 13, rown);
			ws.addCell(new jxl.write.Label(0, rown++, "高程系："
					+ selectlsData1.gcx, arial12format_3));

			ws.mergeCells(0, rown, 4, rown);
			ws.addCell(new jxl.write.Label(0, rown, "控制点已知数据",
					arial12format_2));

			// The observation block widens to columns 5-10 to take in HD, and the result block
			// moves to 11-13.
			ws.mergeCells(5, rown, 10, rown);
			ws.addCell(new jxl.write.Label(5, rown, "边角后方交会点观测与计算数据",
					arial12format_2));

			ws.mergeCells(11, rown, 13, rown);
			ws.addCell(new jxl.write.Label(11, rown++, "边角后方交会坐标点计算成果",
					arial12format_2));

			ws.addCell(new jxl.write.Label(0, rown, "点号",
					arial12format_2));
			ws.addCell(new jxl.write.Label(1, rown, "点名",
					arial12format_2));
			ws.addCell(new jxl.write.Label(2, rown, "x(m)",
					arial12format_2));
			ws.addCell(new jxl.write.Label(3, rown, "y(m)",
					arial12format_2));
			ws.addCell(new jxl.write.Label(4, rown, "平面等级",
					arial12format_2));
			ws.addCell(new jxl.write.Label(5, rown, "HR",
					arial12format_2));

			ws.addCell(new jxl.write.Label(6, rown, "HD(m)",
					arial12format_2));

			ws.addCell(new jxl.write.Label(7, rown, "x(m)",
					arial12format_2));

			ws.addCell(new jxl.write.Label(8, rown, "y(m)",
					arial12format_2));
			ws.addCell(new jxl.write.Label(9, rown, "mx(m)",
					arial12format_2));
			ws.addCell(new jxl.write.Label(10, rown, "my(m)",
					arial12format_2));

			ws.addCell(new jxl.write.Label(11, rown, "点名",
					arial12format_2));
			ws.addCell(new jxl.write.Label(12, rown, "x(m)",
					arial12format_2));

			ws.addCell(new jxl.write.Label(13, rown, "y(m)",
					arial12format_2));

			// 无数据时的占位，有数据时被第一行覆盖
			ws.addCell(new jxl.write.Label(0,
					++rown, "没有数据", arial12format_3));

			int j = 0;
			int n = 0;
			// Same fixed start row 10 as addCejiao; each point row also carries HD in column 6.
			for (HfjhBean bean : selectlsData.hfjh.hfjhList) {
				rown = 10 + j;

				ws.addCell(new jxl.write.Label(0,
						rown, bean.hao, arial12format_2));
				ws.addCell(new jxl.write.Label(1,
						rown, bean.name, arial12format_2));
				ws.addCell(new jxl.write.Label(
						2,
						rown,
						DoubleUtil.killling(DoubleUtil.round(bean.x, 4, 4)),
						arial12format_2));
				ws.addCell(new jxl.write.Label(
						3,
						rown,
						DoubleUtil.killling(DoubleUtil.round(bean.y, 4, 4)),
						arial12format_2));
				ws.addCell(new jxl.write.Label(4,
						rown, bean.pmdj, arial12format_2));
				ws.addCell(new jxl.write.Label(5,
						rown, new Angle(bean.HR).toStringdfm(),
						arial12format_2));

				ws.addCell(new jxl.write.Label(
						6,
						rown,
						DoubleUtil.killling(DoubleUtil.round(bean.HD, 4, 4)),
						arial12format_2));
				j++;
				n = j;
			}
			int l = 0;
			// One column right of addCejiao because of HD; values are still placed by list index.
			for (Double jieguo : selectlsData.hfjh.List11) {
				rown = 10 + l;
				ws.addCell(new jxl.write.Label(
						7,
						rown,
						DoubleUtil.killling(DoubleUtil.round(jieguo.doubleValue(),
								4, 4)), arial12format_2));
				l++;
			}
			l = 0;
			for (Double jieguo : selectlsData.hfjh.List12) {
				rown = 10 + l;
				ws.addCell(new jxl.write.Label(
						8,
						rown,
						DoubleUtil.killling(DoubleUtil.round(jieguo.doubleValue(),
								4, 4)), arial12format_2));
				l++;
			}
			ws.addCell(new jxl.write.Label(9, 10, DoubleUtil
					.killling(DoubleUtil.round(selectlsData.hfjh.hfjhResult.mx, 4, 4)),
					arial12format_2));
			ws.addCell(new jxl.write.Label(10, 10, DoubleUtil
					.killling(DoubleUtil.round(selectlsData.hfjh.hfjhResult.my, 4, 4)),
					arial12format_2));
			ws.addCell(new jxl.write.Label(11, 10,
					selectlsData.hjdm, arial12format_2));
			ws.addCell(new jxl.write.Label(12, 10, DoubleUtil
					.killling(DoubleUtil.round(selectlsData.hfjh.hfjhResult.x, 4, 4)),
					arial12format_2));
			ws.addCell(new jxl.write.Label(13, 10, DoubleUtil
					.killling(DoubleUtil.round(selectlsData.hfjh.hfjhResult.y, 4, 4)),
					arial12format_2));
			SimpleDateFormat sdfdate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			ws.mergeCells(11, 11, 13, 11);
			ws.addCell(new jxl.write.Label(11,
					11, "计算时间："
							+ sdfdate.format(selectlsData.hfjh.date),
					arial12format_2));
			// Footer rows start at 10 + n, n being the number of points, as in addCejiao.
			ws.mergeCells(0, 10 + n, 13, 10 + n);
			ws.addCell(new jxl.write.Label(0, 10 + n,
					"示例工程技术有限公司,http://www.company.example/",
					arial12format_3));

			n++;
			ws.mergeCells(0, 10 + n, 13, 10 + n);
			ws.addCell(new jxl.write.Label(0, 10 + n,
					"技术支持：示例教授(support@example.com)", arial12format_3));

		} catch (Exception e) {
			// Passed on, so a half-written sheet (e.g. no result with too few points) is reported
			// as a failed export.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns getContents() for most cells, but for numeric cells the raw double from NumberCell
	 * as a string, so a cell holding 3 yields "3.0" and one shown as 12.50 yields "12.5".
	 */
	public static String getnumber(Cell cell) {

		String content = cell.getContents();
		if (cell.getType() == CellType.NUMBER) {
			content = ((NumberCell) cell).getValue() + "";
		}
		return content;
	}

}
