/*
 * Exports a road-survey project's control points and stake-out points to an .xls workbook using
 * jxl, copies a bundled template workbook to external storage, and imports such workbooks back as
 * a new or an existing project. On export, initExcelShuru calls format() to build the static cell
 * formats, creates the file, lays out one sheet through addKzd and one through addFyd, and then
 * offers open and send actions. On import, readExcelFileNew and readExcelFile find sheets by a
 * substring of their name, read eight header rows at fixed cells and the point rows from row 9 on,
 * then save through DlclDB or DlcllsBean. The cell formats are shared static state, so format()
 * must run before either sheet writer. All work runs on the calling thread while a ProgressDialog
 * is shown.
 */
package com.nortetia.daoluceliang.beans;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.android.util.FileUtil;
import com.nortetia.daoluceliang.DlclNewActivity;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.db.DlclDB;
import com.nortetia.java.bean.Angle;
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

import jxl.Cell;
import jxl.CellType;
import jxl.NumberCell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.format.VerticalAlignment;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

public class DlclExcel {

	/**
	 * Relative folder for both exports. It starts and ends with a slash, so it can be joined
	 * directly between getDB_PATH() and a file name.
	 */
	public static String filemainString = "/1示例导出文件/道路测量pro/坐标数据导出/";

	public static int index = 1;
	public static int row = 2;

	/**
	 * The font and format pairs are rebuilt on every format() call. In this file, addKzd and
	 * addFyd read only arial12format_2, for centred cells, and arial12format_3, for header lines.
	 */
	public static WritableFont arial12font;
	public static WritableCellFormat arial12format;
	
	public static WritableFont arial12font_2;
	public static WritableCellFormat arial12format_2;

	public static WritableFont arial12font_3;
	public static WritableCellFormat arial12format_3;
	
	public static WritableFont arial12font_4;
	public static WritableCellFormat arial12format_4;
	
	public static WritableFont arial12font_5;
	public static WritableCellFormat arial12format_5;

	public final static String UTF8_ENCODING = "UTF-8";
	public final static String GBK_ENCODING = "GBK";

	/**
	 * Returns the external storage root only when it is mounted. Otherwise it returns an empty
	 * string, so joined paths begin with filemainString's leading slash and point at the
	 * file-system root.
	 */
	public static String getDB_PATH() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		} else {
		return "";
		}
	}

	/**
	 * Builds bordered, wrapping, shrink-to-fit formats: the base, _2 and _5 formats are centred
	 * (_5 also gets a light grey fill), _3 keeps the default horizontal alignment, and _4 is
	 * right-aligned. A WriteException is only printed, so every field after the failing setter
	 * keeps whatever it held before.
	 */
	public static void format() {
		try {
			arial12font = new WritableFont(WritableFont.ARIAL, 12);
			arial12format = new WritableCellFormat(arial12font);
			arial12format.setAlignment(Alignment.CENTRE);// 水平对齐
			arial12format.setVerticalAlignment(VerticalAlignment.CENTRE);// 垂直对齐
			arial12format.setBorder(Border.ALL, BorderLineStyle.THIN);// 设置边框
			arial12format.setWrap(true);// 设置自动换行
			arial12format.setShrinkToFit(true);

			arial12font_2 = new WritableFont(WritableFont.ARIAL, 12);
			arial12format_2 = new WritableCellFormat(arial12font);
			arial12format_2.setAlignment(Alignment.CENTRE);// 水平对齐
			arial12format_2.setVerticalAlignment(VerticalAlignment.CENTRE);// 垂直对齐
			arial12format_2.setBorder(Border.ALL, BorderLineStyle.THIN);// 设置边框
			arial12format_2.setWrap(true);// 设置自动换行
			arial12format_2.setShrinkToFit(true);
			
			arial12font_3 = new WritableFont(WritableFont.ARIAL, 12);
			arial12format_3 = new WritableCellFormat(arial12font);
			arial12format_3.setVerticalAlignment(VerticalAlignment.CENTRE);// 垂直对齐
			arial12format_3.setBorder(Border.ALL, BorderLineStyle.THIN);// 设置边框
			arial12format_3.setWrap(true);// 设置自动换行
			arial12format_3.setShrinkToFit(true);
			
			arial12font_4 = new WritableFont(WritableFont.ARIAL, 12);
			arial12format_4 = new WritableCellFormat(arial12font);
			arial12format_4.setAlignment(Alignment.RIGHT);// 水平对齐
			arial12format_4.setVerticalAlignment(VerticalAlignment.CENTRE);// 垂直对齐
			arial12format_4.setBorder(Border.ALL, BorderLineStyle.THIN);// 设置边框
			arial12format_4.setWrap(true);// 设置自动换行
			arial12format_4.setShrinkToFit(true);
			
			arial12font_5 = new WritableFont(WritableFont.ARIAL, 12);
			arial12format_5 = new WritableCellFormat(arial12font);
			arial12format_5.setAlignment(Alignment.CENTRE);// 水平对齐
			arial12format_5.setVerticalAlignment(VerticalAlignment.CENTRE);// 垂直对齐
			arial12format_5.setBorder(Border.ALL, BorderLineStyle.THIN);// 设置边框
			arial12format_5.setWrap(true);// 设置自动换行
			arial12format_5.setShrinkToFit(true);
			arial12format_5.setBackground(Colour.GRAY_25);
			

		} catch (WriteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Exports bb into a file named from its project name plus a yyMMdd stamp. For example, xmqc
	 * "K1" gives 坐标数据_K1_ followed by six date digits and .xls, so one export per project per day
	 * keeps the same name.
	 */
	public static void initExcelShuru(final Context context,DlcllsBean bb,String xmqc) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd");

		final String name = "坐标数据_" + xmqc+"_"+sdf.format(System.currentTimeMillis()) + ".xls";
		// Must come before addKzd and addFyd, because both read the static formats this call
		// builds.
		format();

		// messString is the storage-relative path shown to the user; filename is the absolute path
		// used for writing and by both dialog listeners.
		final String messString = filemainString + name;
		final String filename = getDB_PATH() + messString;
		final ProgressDialog dialog = ProgressDialog.show(context, "提示",
				"请稍后，导出中。。。");
		File dir = new File(getDB_PATH() + filemainString);
		// The empty branch means go on when the folder already exists or was just created;
		// otherwise the dialog is closed and the export stops.
		if (dir.exists() || dir.mkdirs()) {

		} else {
			dialog.dismiss();
			ContextUtils.showDialog(context, "创建文件失败,检查内存卡是否存在", null);
			return;
		}
		File file = null;
		try {
			// 创建文件
			file = new File(filename);
			// An export with the same name from earlier that day is deleted first, so exporting
			// again replaces it.
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();

		} catch (IOException e) {
			e.printStackTrace();

			dialog.dismiss();
			ContextUtils.showDialog(context, "创建文件失败,检查内存卡是否存在", null);
			return;
		}
		WritableWorkbook book = null;
		try {
			// 创建一个工作簿
			book = Workbook.createWorkbook(file);
			addKzd(context, book, bb, 0);
			addFyd(context, book, bb, 1);
			// write() has to come before close(). Both sheet writers wrap their errors in a
			// RuntimeException, which the catch below reports as a failed export.
			book.write();
			
		} catch (Exception e) {
			e.printStackTrace();

			dialog.dismiss();
			ContextUtils.showDialog(context, "导出失败", null);
			return;
		}
		finally {
			// Closing runs on every path. A failure while closing also reports the export as
			// failed and returns before the success dialog.
			try {
				if (book != null) {
					book.close();
				}
			} catch (Exception e) {
				e.printStackTrace();

				dialog.dismiss();
				ContextUtils.showDialog(context, "导出失败", null);
				return;
			}
		}
		dialog.dismiss();
		// The first listener opens the written file and the second sends it, both through FileUtil
		// with the captured absolute path.
		ContextUtils.showTsDialog(context, "导出成功", "文件路径：" + messString, "打开","发送",new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				FileUtil.openFile(context, new File(filename));
			}
		},new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				FileUtil.sendFile(context, new File(filename));
			}
		});
	}

	// 导入模板名
	public static String mobanName = "坐标数据导入模板_160519.xls";

	// 导出导入模板
	public static void initExcelMoban(final Context context) {
		// The template always goes to the same fixed name, and FileOutputStream truncates an
		// existing file, so each call overwrites the previous copy.
		final String messString = filemainString + mobanName;
		final String filename = getDB_PATH() + messString;
		final ProgressDialog dialog = ProgressDialog.show(context, "提示",
				"请稍后，导出中。。。");
		File dir = new File(getDB_PATH() + filemainString);
		if (dir.exists() || dir.mkdirs()) {

		} else {
			dialog.dismiss();
			ContextUtils
					.showDialog(context, "创建文件夹失败,检查内存卡是否存在", null);
			return;
		}

		InputStream in = null;
		OutputStream out = null;
		byte[] buffer;
		int length;

		try {
			in = context.getResources().openRawResource(
					R.raw.dlcl_160519);
			out = new FileOutputStream(filename);
			buffer = new byte[1024];
			// Copies the raw resource in 1024-byte chunks until read reports no more data.
			while ((length = in.read(buffer)) > 0) {
				out.write(buffer, 0, length);
			}
			// The streams are closed here on success; the finally block closes them again on every
			// path, which also covers exits through the catch blocks.
			out.flush();
			out.close();
			in.close();
		} catch (FileNotFoundException e) {
			Log.e("Database", "File not found");
			e.printStackTrace();

			dialog.dismiss();
			ContextUtils.showDialog(context, "模板不存在", null);
			return;
		} catch (IOException e) {
			Log.e("Database", "IO exception");
			e.printStackTrace();

			dialog.dismiss();
			ContextUtils.showDialog(context, "导出错误", null);
			return;
		} finally {
			closeQuietly(out);
			closeQuietly(in);
		}

		dialog.dismiss();
		ContextUtils.showTsDialog(context, "导出成功", "文件路径：" + messString, "打开","发送",new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				FileUtil.openFile(context, new File(filename));
			}
		},new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				FileUtil.sendFile(context, new File(filename));
			}
		});
	}

	/**
	 * Writes the control-point sheet. Rows 0 to 7 are merged header lines, row 8 holds the column
	 * titles, and data starts at row 9. The readers depend on this layout. Errors are rethrown, so
	 * the caller reports the export as failed.
	 */
	public static void addKzd(Context context, WritableWorkbook book,
			DlcllsBean bb, int i) {
		// Column 0 is 15 character units wide and columns 1 to 8 are 20. Every header line is
		// merged across columns 0 to 8, and k always holds the next free row.
		try {

			WritableSheet sheet = book.createSheet("控制点坐标", i);
			sheet.setColumnView(0, 15);
			sheet.setColumnView(1, 20);
			sheet.setColumnView(2, 20);
			sheet.setColumnView(3, 20);
			sheet.setColumnView(4, 20);
			sheet.setColumnView(5, 20);
			sheet.setColumnView(6, 20);
			sheet.setColumnView(7, 20);
			sheet.setColumnView(8, 20);

			int k = 0;
			sheet.mergeCells(0, k, 8, k);
			sheet.addCell(new Label(0, k++, bb.xmqc, arial12format_2));

			sheet.mergeCells(0, k, 8, k);
			sheet.addCell(new Label(0, k++, "控制点坐标表", arial12format_2));

			sheet.mergeCells(0, k, 8, k);
			sheet.addCell(new Label(0, k++, "设计单位："+bb.sjdw, arial12format_3));

			sheet.mergeCells(0, k, 8, k);
			sheet.addCell(new Label(0, k++, "施工单位："+bb.sgdw, arial12format_3));

			sheet.mergeCells(0, k, 8, k);
			sheet.addCell(new Label(0, k++, "平面坐标系："+bb.pmzbx, arial12format_3));

			sheet.mergeCells(0, k, 8, k);
			// The stored longitude text is parsed to a double and written as
			// degrees-minutes-seconds with an "E" suffix; the importers strip the label and the
			// "E" and parse it back.
			sheet.addCell(new Label(0, k++, "中央子午线经度："+new Angle(FaiMath.getDouble(bb.zyzwxjd)).toStringdfm()+"E", arial12format_3));

			sheet.mergeCells(0, k, 8, k);
			// Every "m" is removed before one is appended, so both "12.5m" and "12.5" become
			// "12.5m".
			sheet.addCell(new Label(0, k++, "投影面高程："+bb.tymgc.replaceAll("m", "")+"m", arial12format_3));

			sheet.mergeCells(0, k, 8, k);
			sheet.addCell(new Label(0, k++, "高程系："+bb.gcx, arial12format_3));

			sheet.addCell(new Label(0, k, "点号", arial12format_2));
			sheet.addCell(new Label(1, k, "点名", arial12format_2));
			sheet.addCell(new Label(2, k, "x(m)", arial12format_2));
			sheet.addCell(new Label(3, k, "y(m)", arial12format_2));
			sheet.addCell(new Label(4, k, "H(m)", arial12format_2));
			sheet.addCell(new Label(5, k, "平面等级", arial12format_2));
			sheet.addCell(new Label(6, k, "高程等级", arial12format_2));
			sheet.addCell(new Label(7, k, "施测单位", arial12format_2));
			sheet.addCell(new Label(8, k, "导入日期", arial12format_2));
			k++;

			// j and k advance together, so point j lands on row 9 + j. The point number is the
			// 1-based position in the list, not a stored value.
			for (int j = 0; j < bb.KzdList.size(); j++, k++) {
				sheet.addCell(new Label(0, k, (j + 1) + "", arial12format_2));
				sheet.addCell(new Label(1, k, bb.KzdList.get(j).dm,
						arial12format_2));
				// Coordinates are written as text labels, not numeric cells, after
				// DoubleUtil.round and DoubleUtil.killling.
				sheet.addCell(new Label(2, k, DoubleUtil.killling(DoubleUtil.round(bb.KzdList.get(j).x, 4,4)),
						arial12format_2));
				sheet.addCell(new Label(3, k, DoubleUtil.killling(DoubleUtil.round(bb.KzdList.get(j).y, 4,4)),
						arial12format_2));
				// An elevation of exactly 0 is written as an empty cell, so zero is treated as
				// having no elevation.
				sheet.addCell(new Label(4, k, bb.KzdList.get(j).H==0?"":DoubleUtil.killling(DoubleUtil.round(bb.KzdList.get(j).H, 4,4)),
						arial12format_2));
				sheet.addCell(new Label(5, k, bb.KzdList.get(j).pmdj,
						arial12format_2));
				sheet.addCell(new Label(6, k, bb.KzdList.get(j).gcdj,
						arial12format_2));
				sheet.addCell(new Label(7, k, bb.KzdList.get(j).scdw,
						arial12format_2));
				// The importers ignore this date column and stamp each point with the import time
				// instead.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
				sheet.addCell(new Label(8, k,
						sdf.format(bb.KzdList.get(j).date), arial12format_2));
			}
			// Leaves one empty row between the last point and the footer lines. The importers skip
			// that row because its x cell does not parse as a number.
			k++;

			sheet.mergeCells(0, k, 8, k);
			sheet.addCell(new Label(0, k++,  "示例测量科技,http://www.roadsurvey.example/", arial12format_3));

			sheet.mergeCells(0, k, 8, k);
			sheet.addCell(new Label(0, k++, "技术支持：示例专家(support@mail.example)", arial12format_3));
			
		} catch (Exception e) {
			e.printStackTrace();
			// Wrapped and rethrown so that initExcelShuru's catch shows the failure message.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Writes the stake-out sheet with the same eight header rows as addKzd, but merged across
	 * columns 0 to 6. Design chainage sits in column 2, which moves x, y and H to columns 3 to 5,
	 * and there are no grade or surveying-unit columns. Data starts at row 9, which the importers
	 * rely on.
	 */
	public static void addFyd(Context context, WritableWorkbook book,
			DlcllsBean bb, int i) {
		try {

			WritableSheet sheet = book.createSheet("放样点坐标", i);
			sheet.setColumnView(0, 15);
			sheet.setColumnView(1, 20);
			sheet.setColumnView(2, 20);
			sheet.setColumnView(3, 20);
			sheet.setColumnView(4, 20);
			sheet.setColumnView(5, 20);
			sheet.setColumnView(6, 20);

			int k = 0;
			sheet.mergeCells(0, k, 6, k);
			sheet.addCell(new Label(0, k++, bb.xmqc, arial12format_2));

			sheet.mergeCells(0, k, 6, k);
			sheet.addCell(new Label(0, k++, "放样点坐标表", arial12format_2));

			sheet.mergeCells(0, k, 6, k);
			sheet.addCell(new Label(0, k++, "设计单位："+bb.sjdw, arial12format_3));

			sheet.mergeCells(0, k, 6, k);
			sheet.addCell(new Label(0, k++, "施工单位："+bb.sgdw, arial12format_3));

			sheet.mergeCells(0, k, 6, k);
			sheet.addCell(new Label(0, k++, "平面坐标系："+bb.pmzbx, arial12format_3));

			sheet.mergeCells(0, k, 6, k);
			sheet.addCell(new Label(0, k++, "中央子午线经度："+new Angle(FaiMath.getDouble(bb.zyzwxjd)).toStringdfm()+"E", arial12format_3));

			sheet.mergeCells(0, k, 6, k);
			sheet.addCell(new Label(0, k++, "投影面高程："+bb.tymgc.replaceAll("m", "")+"m", arial12format_3));

			sheet.mergeCells(0, k, 6, k);
			sheet.addCell(new Label(0, k++, "高程系："+bb.gcx, arial12format_3));

			sheet.addCell(new Label(0, k, "点号", arial12format_2));
			sheet.addCell(new Label(1, k, "点名", arial12format_2));
			sheet.addCell(new Label(2, k, "设计桩号", arial12format_2));
			sheet.addCell(new Label(3, k, "x(m)", arial12format_2));
			sheet.addCell(new Label(4, k, "y(m)", arial12format_2));
			sheet.addCell(new Label(5, k, "设计高程H(m)", arial12format_2));
			sheet.addCell(new Label(6, k, "导入日期", arial12format_2));
			k++;

			for (int j = 0; j < bb.FydList.size(); j++, k++) {
				sheet.addCell(new Label(0, k, (j + 1) + "", arial12format_2));
				sheet.addCell(new Label(1, k, bb.FydList.get(j).dm,
						arial12format_2));
				sheet.addCell(new Label(2, k, bb.FydList.get(j).sjzh,
						arial12format_2));
				sheet.addCell(new Label(3, k, DoubleUtil.killling(DoubleUtil.round(bb.FydList.get(j).x, 4,4)),
						arial12format_2));
				sheet.addCell(new Label(4, k, DoubleUtil.killling(DoubleUtil.round(bb.FydList.get(j).y, 4,4)),
						arial12format_2));
				// Same rule as the control points: a zero design elevation is exported as a blank
				// cell.
				sheet.addCell(new Label(5, k, bb.FydList.get(j).H==0?"":DoubleUtil.killling(DoubleUtil.round(bb.FydList.get(j).H, 4,4)),
						arial12format_2));
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
				sheet.addCell(new Label(6, k,
						sdf.format(bb.FydList.get(j).date), arial12format_2));
			}

			k++;

			sheet.mergeCells(0, k, 6, k);
			sheet.addCell(new Label(0, k++,  "示例测量科技,http://www.roadsurvey.example/", arial12format_3));

			sheet.mergeCells(0, k, 6, k);
			sheet.addCell(new Label(0, k++, "技术支持：示例专家(support@mail.example)", arial12format_3));
			
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Imports a workbook as a new project. It accepts only a path ending in ".xls", rebuilds a
	 * fresh DlcllsBean from the sheets, and inserts it only when the name is non-empty and not
	 * already used in dlclls.
	 */
	public static void readExcelFileNew(final Context context,
			final String excelFileName) {
		File mm = new File(excelFileName);
		// The check looks only at the path suffix and the directory flag; a file that is not a
		// valid workbook fails later in Workbook.getWorkbook.
		if (mm.isDirectory() || !mm.getAbsolutePath().endsWith(".xls")) {
			ContextUtils.showDialog(context, "请选择.xls文件", null);
			return;
		}

		final ProgressDialog dialog = ProgressDialog.show(context, "提示",
				"请稍后，导入中。。。");
		DlcllsBean bb = new DlcllsBean();
		FileInputStream fis = null;
		Workbook book = null;

		try {
			fis = new FileInputStream(mm);
			book = Workbook.getWorkbook(fis);
			Sheet[] sheetarray = book.getSheets();
			for (int j = 0; j < sheetarray.length; j++) {
				Sheet sheet = sheetarray[j];
				int Rows = sheet.getRows();
				sheet.getColumns();
				String csName = sheet.getName();

				// Matching is by substring, so a renamed sheet such as "控制点坐标(2)" is still read. A
				// sheet whose name contains neither title is ignored.
				if (csName.indexOf("控制点坐标") != -1) {
					// Header layout mirrors addKzd: row 0 holds the project name, row 1 the table
					// title (not read), and rows 2 to 7 hold labelled values whose label prefix is
					// stripped.
					bb.xmqc = sheet.getCell(0, 0).getContents();

					bb.sjdw = sheet.getCell(0, 2).getContents()
							.replaceAll("设计单位：", "");
					bb.sgdw = sheet.getCell(0, 3).getContents()
							.replaceAll("施工单位：", "");
					bb.pmzbx = sheet.getCell(0, 4).getContents()
							.replaceAll("平面坐标系：", "");
					// Removes the label and every "E", parses the degrees-minutes-seconds text
					// with Angle.getStringTodu, and stores the resulting angle value as a string.
					bb.zyzwxjd =Angle.getStringTodu( sheet.getCell(0, 5).getContents()
							.replaceAll("中央子午线经度：", "")
							.replaceAll("E", "")).angle+"";
					bb.tymgc = sheet.getCell(0, 6).getContents()
							.replaceAll("投影面高程：", "").replaceAll("m", "");
					bb.gcx = sheet.getCell(0, 7).getContents()
							.replaceAll("高程系：", "");

					// Clears both the list and the map so that only the sheet's rows remain.
					bb.KzdList.clear();
					bb.KzdMap.clear();

					// Rows whose x cell does not parse as a double are skipped. This drops the
					// blank spacer row, the footer lines and any incomplete row.
					for (int cs = 9; cs < Rows; cs++) {
						// 遍历每一行
						try {
							Double.parseDouble(sheet.getCell(2, cs).getContents());
						} catch (Exception e) {
							continue;
						}
						KzdBean bean = new KzdBean();
						bean.dm = sheet.getCell(1, cs).getContents();
						// getnumber gives the full numeric value for number cells and the
						// displayed text for everything else.
						bean.x = FaiMath.getDouble(getnumber(sheet
								.getCell(2, cs)));
						bean.y = FaiMath.getDouble(getnumber(sheet
								.getCell(3, cs)));
						bean.H = FaiMath.getDouble(getnumber(sheet
								.getCell(4, cs)));
						bean.pmdj = sheet.getCell(5, cs).getContents();
						bean.gcdj = sheet.getCell(6, cs).getContents();
						bean.scdw = sheet.getCell(7, cs).getContents();
						// The sheet's date column is not read; each point gets the import time.
						bean.date = System.currentTimeMillis();

						bb.addKzd(context, bean, 1, false);
					}
				}
				// Same row rules as above, but the x column is 3 here because of the
				// design-chainage column.
				if (csName.indexOf("放样点坐标") != -1) {
					bb.FydList.clear();
					bb.FydMap.clear();
					for (int cs = 9; cs < Rows; cs++) {
						// 遍历每一行
						try {
							Double.parseDouble(sheet.getCell(3, cs).getContents());
						} catch (Exception e) {
							continue;
						}
						FydBean bean = new FydBean();
						bean.dm = sheet.getCell(1, cs).getContents();
						bean.sjzh = sheet.getCell(2, cs).getContents();
						bean.x = FaiMath.getDouble(getnumber(sheet
								.getCell(3, cs)));
						bean.y = FaiMath.getDouble(getnumber(sheet
								.getCell(4, cs)));
						bean.H = FaiMath.getDouble(getnumber(sheet
								.getCell(5, cs)));
						bean.date = System.currentTimeMillis();

						bb.addFyd(context, bean, false);
					}
				}
			}

			book.close();
			// A blank name in cell (0,0) blocks the import.
			if (!bb.xmqc.equals("")) {
				Cursor c = DlclDB.query(
						context,
						"dlclls",
						null,
						"name = ?",
						new String[] { bb.xmqc },
						null, null, "id");
				// Names must be unique in dlclls; a match on any existing row rejects the import.
				if (c.getCount() == 0) {

					ContentValues cv = new ContentValues();
					cv.put("name", bb.xmqc);
					// The whole bean is stored as Gson JSON in the beans column, next to a
					// timestamp string, with end and type set to 0.
					cv.put("beans", new Gson().toJson(bb, DlcllsBean.class));
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒");
					cv.put("date",sdf.format(System.currentTimeMillis()));
					cv.put("end", 0);
					cv.put("type", 0);

					DlclDB.insert(context, "dlclls", cv);
					
					ContextUtils.showDialog(context, "添加成功！", null);
					((DlclNewActivity) context).refreshUI();
				} else {
					ContextUtils.showDialog(context, "项目名称已经存在！请修改后重新导入", null);
				}
				// The cursor is closed only on the path where a name was given, because it is not
				// opened otherwise.
				c.close();
			} else {
				ContextUtils.showDialog(context, "请填写项目名称！请修改后重新导入", null);
			}

		} catch (Exception e) {
			// Any failure while reading or saving, including bad header text or cell access, ends
			// in one generic parse-error dialog.
			ContextUtils.showDialog(context, "解析文件错误", null);
		} finally {
			if (book != null) {
				book.close();
			}
			closeQuietly(fis);
		}
		// Runs after the finally block on every path, so the progress dialog is always closed.
		dialog.dismiss();
	}

	// 导入到已有项目，参数为项目id
	public static void readExcelFile(final Context context,
			final String excelFileName,int projectId) {
		// Imports a workbook into the project with id projectId; the file path rules are the same
		// as in readExcelFileNew.
		File mm = new File(excelFileName);
		if (mm.isDirectory() || !mm.getAbsolutePath().endsWith(".xls")) {
			ContextUtils.showDialog(context, "请选择.xls文件", null);
			return;
		}

		// The project is loaded before the progress dialog appears, so an unknown id returns
		// without leaving a dialog open.
		DlcllsBean bb= DlcllsBean.querysql(context, projectId);
		if(bb==null){
			ContextUtils.showDialog(context, "项目id错误", null);
			return;
		}
		
		final ProgressDialog dialog = ProgressDialog.show(context, "提示",
				"请稍后，导入中。。。");
		FileInputStream fis = null;
		Workbook book = null;

		try {
			fis = new FileInputStream(mm);
			book = Workbook.getWorkbook(fis);
			Sheet[] sheetarray = book.getSheets();
			for (int j = 0; j < sheetarray.length; j++) {
				Sheet sheet = sheetarray[j];
				int Rows = sheet.getRows();
				sheet.getColumns();
				String csName = sheet.getName();

				if (csName.indexOf("控制点坐标") != -1) {
					// A blank name cell keeps the project's current name instead of clearing it.
					if(!sheet.getCell(0, 0).getContents().equals("")){
						bb.xmqc = sheet.getCell(0, 0).getContents();
					}

					bb.sjdw = sheet.getCell(0, 2).getContents()
							.replaceAll("设计单位：", "");
					bb.sgdw = sheet.getCell(0, 3).getContents()
							.replaceAll("施工单位：", "");
					bb.pmzbx = sheet.getCell(0, 4).getContents()
							.replaceAll("平面坐标系：", "");
					bb.zyzwxjd =Angle.getStringTodu( sheet.getCell(0, 5).getContents()
							.replaceAll("中央子午线经度：", "")
							.replaceAll("E", "")).angle+"";
					bb.tymgc = sheet.getCell(0, 6).getContents()
							.replaceAll("投影面高程：", "").replaceAll("m", "");
					bb.gcx = sheet.getCell(0, 7).getContents()
							.replaceAll("高程系：", "");

					// Point lists are replaced only for sheets that are present. For example, a
					// workbook without a stake-out sheet leaves the existing stake-out points
					// unchanged.
					bb.KzdList.clear();
					bb.KzdMap.clear();

					for (int cs = 9; cs < Rows; cs++) {
						// 遍历每一行
						try {
							Double.parseDouble(sheet.getCell(2, cs).getContents());
						} catch (Exception e) {
							continue;
						}
						KzdBean bean = new KzdBean();
						bean.dm = sheet.getCell(1, cs).getContents();
						bean.x = FaiMath.getDouble(getnumber(sheet
								.getCell(2, cs)));
						bean.y = FaiMath.getDouble(getnumber(sheet
								.getCell(3, cs)));
						bean.H = FaiMath.getDouble(getnumber(sheet
								.getCell(4, cs)));
						bean.pmdj = sheet.getCell(5, cs).getContents();
						bean.gcdj = sheet.getCell(6, cs).getContents();
						bean.scdw = sheet.getCell(7, cs).getContents();
						bean.date = System.currentTimeMillis();

						bb.addKzd(context, bean, 1, false);
					}
				}
				if (csName.indexOf("放样点坐标") != -1) {
					bb.FydList.clear();
					bb.FydMap.clear();
					for (int cs = 9; cs < Rows; cs++) {
						// 遍历每一行
						try {
							Double.parseDouble(sheet.getCell(3, cs).getContents());
						} catch (Exception e) {
							continue;
						}
						FydBean bean = new FydBean();
						bean.dm = sheet.getCell(1, cs).getContents();
						bean.sjzh = sheet.getCell(2, cs).getContents();
						bean.x = FaiMath.getDouble(getnumber(sheet
								.getCell(3, cs)));
						bean.y = FaiMath.getDouble(getnumber(sheet
								.getCell(4, cs)));
						bean.H = FaiMath.getDouble(getnumber(sheet
								.getCell(5, cs)));
						bean.date = System.currentTimeMillis();

						bb.addFyd(context, bean, false);
					}
				}
			}

			book.close();
			
			// The name check leaves out this project's own row (id_2), so importing a workbook
			// that has the same name still passes.
			Cursor c = DlclDB.query(
					context,
					"dlclls",
					null,
					"name = ? and id != ?",
					new String[] { bb.xmqc,bb.id_2 },
					null, null, "id");
			if (c.getCount() == 0) {

				// Saved through DlcllsBean.bcsql with the success message to show. The context
				// must be a DlclNewActivity for the refresh that follows.
				DlcllsBean.bcsql(context, bb, "保存成功");

				((DlclNewActivity) context).refreshUI();
			} else {
				ContextUtils.showDialog(context, "项目名称已经存在！请修改后重新导入", null);
			}
			c.close();

		} catch (Exception e) {
			ContextUtils.showDialog(context, "解析文件错误", null);
		} finally {
			if (book != null) {
				book.close();
			}
			closeQuietly(fis);
		}
		dialog.dismiss();
	}

	/**
	 * For a NUMBER cell, the value is taken from getValue() rather than the displayed text. For
	 * example, a cell showing "1.23" but holding 1.2345 gives "1.2345". Files from this class's
	 * export hold text labels, so they take the plain-contents path.
	 */
	public static String getnumber(Cell cell) {
		String ss = cell.getContents();
		if (cell.getType() == CellType.NUMBER) {
			NumberCell nc = (NumberCell) cell;
			ss = "" + nc.getValue();
		}
		return ss;
	}

	/**
	 * Closes c when it is not null; an IOException is only printed, so cleanup in finally blocks
	 * never throws.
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
