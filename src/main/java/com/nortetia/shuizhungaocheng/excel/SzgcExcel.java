/*
 * Exports every saved levelling station to a jxl .xls workbook: the old file is deleted and
 * recreated, a header row is written, then each szgcls row is decoded from its Gson JSON and
 * expanded into one sheet row per fore-sight reading. On an exception the cursor and workbook are
 * closed and a failure dialog is shown. On success a dialog offers to open or send the file.
 */
package com.nortetia.shuizhungaocheng.excel;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.android.util.FileUtil;
import com.nortetia.android.util.SqliteUtil;
import com.nortetia.java.util.TimeUtils;
import com.nortetia.shuizhungaocheng.bean.SzgcBean;
import com.nortetia.shuizhungaocheng.db.SzgcDB;
import com.google.gson.Gson;
import com.qqm.util.DoubleUtil;

import java.io.File;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.Number;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * Exports every szgcls record to one sheet, one row per fore-sight reading: 序号, 测站, 保存时间,
 * 后视点高程, 后视中丝, 前视中丝, 高差 = 后视中丝 − 前视中丝, 高程 = 后视点高程 + 高差 (m, 4 decimals).
 */
public class SzgcExcel {

	public static String filemainString = "/1示例导出文件/道路测量pro/水准高程导出/";
	public static String fileName = "水准高程历史记录.xls";

	public static void initExcelALL(final Context context) {
		final String filePath = filemainString + fileName;
		final String fileString = FileUtil.getSd(context, filePath);
		// Any earlier export is replaced; if the file cannot be created, the method stops before
		// touching the database.
		if (!FileUtil.del_createNewFile(fileString)) {
			ContextUtils.showDialog(context, "创建文件失败,检查内存卡是否存在", null);
			return;
		}
		WritableWorkbook book = null;
		Cursor cursor = null;
		try {
			book = Workbook.createWorkbook(new File(fileString));
			WritableSheet sheet = book.createSheet("水准高程", 0);
			String[] head = {"序号", "测站", "保存时间", "后视点高程(m)", "后视中丝(m)", "前视中丝(m)", "高差(m)", "高程(m)"};
			for (int i = 0; i < head.length; i++) {
				sheet.addCell(new Label(i, 0, head[i]));
			}
			// Sorting by id puts records in the order they were saved.
			cursor = SqliteUtil.query(SzgcDB.getDB(context).sDB, "select * from szgcls order by id");
			int row = 1;
			int no = 0;
			while (cursor.moveToNext()) {
				SzgcBean bean = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("beans")), SzgcBean.class);
				String time = TimeUtils.getStringDate(cursor.getLong(cursor.getColumnIndex("firstdate")));
				// no counts stations, not rows, so every fore-sight row of one station shares a
				// 序号. A station with an empty qianshizs list still uses up a number but writes no
				// row.
				no++;
				for (int i = 0; i < bean.qianshizs.size(); i++) {
					double qs = bean.qianshizs.get(i);
					sheet.addCell(new Number(0, row, no));
					sheet.addCell(new Label(1, row, bean.czh));
					sheet.addCell(new Label(2, row, time));
					sheet.addCell(new Number(3, row, bean.houshiH));
					sheet.addCell(new Number(4, row, bean.houshizs));
					sheet.addCell(new Number(5, row, qs));
					sheet.addCell(new Number(6, row, DoubleUtil.round(bean.houshizs - qs, 4, 4)));
					// The elevation is summed from the unrounded terms and then rounded half-up to
					// 4 decimals: houshiH 100.0, houshizs 1.2345 and qs 0.5 give 高差 0.7345 and 高程
					// 100.7345.
					sheet.addCell(new Number(7, row, DoubleUtil.round(bean.houshiH + bean.houshizs - qs, 4, 4)));
					row++;
				}
			}
			cursor.close();
			// write must come before close, or the rows never reach the file.
			book.write();
			book.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (cursor != null) {
				cursor.close();
			}
			if (book != null) {
				try {
					book.close();
				} catch (Exception ignored) {
				}
			}
			ContextUtils.showDialog(context, "导出失败", null);
			return;
		}
		// The message shows the relative path, while both buttons use the full path from
		// FileUtil.getSd.
		ContextUtils.showTsDialog(context, "导出成功", "文件路径：" + filePath, "打开", "发送", new View.OnClickListener() {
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
}
