/*
 * Exports one levelling project, chosen by index, to an .xls workbook with a single
 * levelling-record sheet. initExcelALL_zpcl prepares the export folder and a fresh file and opens
 * a jxl workbook. It then hands the workbook to addZpcl to fill sheet 0, writes and closes it, and
 * offers to open or send the file. addZpcl writes a title block and a two-row column header, then
 * one block per run of stations, each followed by a closure row. A block ends at a bean whose
 * foresight name lacks "TP", or at the last written bean. Both methods re-read the project through
 * SzcllsBean.get(index, context) on every access.
 */
package com.nortetia.shuizhunceliang.excel;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.android.util.FileUtil;
import com.nortetia.excel.jkl.ExceljxlUtil;
import com.nortetia.java.util.TimeUtils;
import com.nortetia.shuizhunceliang.beans.SzcllsBean;
import com.qqm.util.DoubleUtil;

import java.io.File;
import java.io.IOException;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public class SzclExcel {

	/**
	 * Export folder; it goes through FileUtil.getSd both to create the directory and, with the
	 * file name appended, to build the target path, and the same relative path is shown to the
	 * user on success.
	 */
	public static String filemainString = "/1星河导出文件/水准测量Pro/水准导出/";

	/**
	 * Runs the whole export synchronously between showing and dismissing the progress dialog; each
	 * failure path dismisses it, shows its own message and returns before the success dialog.
	 */
	public static void initExcelALL_zpcl(final Context context, int index) {
		// The file is named after the project's gc_name, so projects sharing a gc_name write to
		// the same file.
		final String fileName = SzcllsBean.get(index, context).gc_name + ".xls";
		final String filePath = filemainString + fileName;
		final String fileString = FileUtil.getSd(context, filePath);
		final ProgressDialog pd = ProgressDialog.show(context, "提示", "请稍后，导出中。。。");

		File f = new File(FileUtil.getSd(context, filemainString));
		if (!f.exists() && !f.mkdirs()) {
			pd.dismiss();
			ContextUtils.showDialog(context, "创建文件失败,检查内存卡是否存在", null);
			return;
		}
		File file = null;
		try {
			file = new File(fileString);
			// An earlier export with the same name is deleted first so jxl starts from an empty
			// file.
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
			pd.dismiss();
			ContextUtils.showDialog(context, "创建文件失败,检查内存卡是否存在", null);
			return;
		}

		WritableWorkbook book = null;
		try {
			new ExceljxlUtil();
			book = Workbook.createWorkbook(file);
			// Position 0 makes this the first sheet; any exception from addZpcl arrives wrapped in
			// a RuntimeException and is reported as a failed export.
			addZpcl(context, index, book, 0);
			book.write();
		} catch (Exception e) {
			e.printStackTrace();
			pd.dismiss();
			ContextUtils.showDialog(context, "导出失败", null);
			return;
		} finally {
			if (book != null) {
				try {
					book.close();
				} catch (Exception e) {
					e.printStackTrace();
					pd.dismiss();
					ContextUtils.showDialog(context, "导出失败", null);
					return;
				}
			}
		}
		pd.dismiss();
		// Both listeners capture fileString, so open and send act on the full path while the
		// dialog text shows only the relative filePath.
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

	/**
	 * size_pc is the position index passed to createSheet.
	 */
	public static void addZpcl(Context context, int index, WritableWorkbook book, int size_pc) {
		try {
			ExceljxlUtil myexcelUtil = new ExceljxlUtil();
			// gcsj_type 0.0 titles the sheet for station-count adjustment; every other value, not
			// only 1.0, gives the sight-distance title.
			WritableSheet sheet = book.createSheet(
					SzcllsBean.get(index, context).gcsj_type == 0.0 ? "中平测量手簿(站数平差)" : "中平测量手簿(视距平差)",
					size_pc);
			int row = 0;
			// Eleven columns, 0 to 10, matching the 11-cell blank fills and the 0-to-10 merges
			// below.
			sheet.setColumnView(0, 19);
			sheet.setColumnView(1, 10);
			sheet.setColumnView(2, 10);
			sheet.setColumnView(3, 10);
			sheet.setColumnView(4, 10);
			sheet.setColumnView(5, 14);
			sheet.setColumnView(6, 14);
			sheet.setColumnView(7, 14);
			sheet.setColumnView(8, 15);
			sheet.setColumnView(9, 12);
			sheet.setColumnView(10, 15);
			sheet.mergeCells(0, row, 10, row);
			sheet.addCell(new Label(0, row, "中平测量手簿", myexcelUtil.arial12format_2));
			row++;
			sheet.mergeCells(0, row, 10, row);
			// The end time comes from the second-to-last bean, the last one the loop below writes.
			// With fewer than two beans, get(-1) throws, and the catch at the bottom passes it on
			// to the caller as a failed export.
			sheet.addCell(new Label(0,row,
					"测自    " + SzcllsBean.get(index, context).gc_qd + "   至   " + SzcllsBean.get(index, context).gc_zd + "  日期：" + TimeUtils.getStringDate("yyyy/MM/dd", SzcllsBean.get(index, context).szZpclBeans.get(0).date) + "       开始时间：" + TimeUtils.getStringDate(TimeUtils.date_gs4, SzcllsBean.get(index, context).szZpclBeans.get(0).date) + "       结束时间：" + TimeUtils.getStringDate(TimeUtils.date_gs4, SzcllsBean.get(index, context).szZpclBeans.get(SzcllsBean.get(index, context).szZpclBeans.size() -2).date),myexcelUtil.arial12format_3));
			row++;
			sheet.mergeCells(0, row, 10, row);
			sheet.addCell(new Label(0, row,
					"仪器型号：" + SzcllsBean.get(index, context).gc_yqxh + "             仪器编号：" + SzcllsBean.get(index, context).gc_yqbh
							+ "           观测者：" + SzcllsBean.get(index, context).gc_gcy + "             记录员："
							+ SzcllsBean.get(index, context).gc_jly + "             天气：" + SzcllsBean.get(index, context).gc_tq
							+ "          成象：" + SzcllsBean.get(index, context).gc_cx,
					myexcelUtil.arial12format_3));
			row++;
			sheet.mergeCells(0, row, 10, row);
			sheet.addCell(new Label(0, row,
					"项目名称：" + SzcllsBean.get(index, context).gc_xmmc + "                                            单位："
							+ SzcllsBean.get(index, context).gc_cldw,
					myexcelUtil.arial12format_3));
			row++;
			// Columns 0 and 4 to 10 are merged over both header rows, while columns 1 to 3 share
			// one heading above the backsight, intermediate and foresight sub-headings on the next
			// row.
			sheet.mergeCells(0, row, 0, row + 1);
			sheet.mergeCells(1, row, 3, row);
			sheet.mergeCells(4, row, 4, row + 1);
			sheet.mergeCells(5, row, 5, row + 1);
			sheet.mergeCells(6, row, 6, row + 1);
			sheet.mergeCells(7, row, 7, row + 1);
			sheet.mergeCells(8, row, 8, row + 1);
			sheet.mergeCells(9, row, 9, row + 1);
			sheet.mergeCells(10, row, 10, row + 1);
			sheet.addCell(new Label(0, row, "桩号或测点编号", myexcelUtil.arial12format_2));
			// gc_ff of 13 labels the readings in mm, every other value in m; only the heading text
			// depends on it here.
			sheet.addCell(new Label(1, row,
					SzcllsBean.get(index, context).gc_ff == 13 ? "水准尺中丝读数/mm" : "水准尺中丝读数/m",
					myexcelUtil.arial12format_2));
			sheet.addCell(new Label(4, row, "视距/m", myexcelUtil.arial12format_2));
			sheet.addCell(new Label(5, row, "中视高差/m", myexcelUtil.arial12format_2));
			sheet.addCell(new Label(6, row, "转点高差/m", myexcelUtil.arial12format_2));
			sheet.addCell(new Label(7, row, "改正数/mm", myexcelUtil.arial12format_2));
			sheet.addCell(new Label(8, row, "视线高/m", myexcelUtil.arial12format_2));
			sheet.addCell(new Label(9, row, "高程/m", myexcelUtil.arial12format_2));
			sheet.addCell(new Label(10, row, "改正后高程/m", myexcelUtil.arial12format_2));
			row++;
			sheet.addCell(new Label(1, row, "后视", myexcelUtil.arial12format_2));
			sheet.addCell(new Label(2, row, "中视", myexcelUtil.arial12format_2));
			sheet.addCell(new Label(3, row, "前视", myexcelUtil.arial12format_2));

			// getpc() runs once, before the loop reads the per-station values such as gzs, gzhgc,
			// bhc and xc.
			SzcllsBean.get(index, context).getpc();
			int zd = 0;
			// The last bean is never written. Example: with foresight names TP1, TP2, BM1, TP3, X
			// (size 5), i=2 closes a block of beans 0 to 2, i=3 closes a block of bean 3 alone,
			// and bean 4 is skipped.
			for (int i = 0; i < SzcllsBean.get(index, context).szZpclBeans.size() - 1; i++) {
				if (SzcllsBean.get(index, context).szZpclBeans.get(i).qsname.indexOf("TP") == -1
						|| i == SzcllsBean.get(index, context).szZpclBeans.size() - 2) {
					// Rows are shared between stations: each station writes its foresight at row +
					// 1 without advancing row, so the next station's row++ lands on that same row
					// and adds its backsight there. A turning point thus shows its foresight and
					// backsight readings on one row.
					for (int j = zd; j <= i; j++) {
						row++;
						// Only a block's first station blank-fills its backsight row; for later
						// stations that row was already filled as the previous foresight row.
						if (j == zd) {
							for (int k = 0; k < 11; k++) {
								sheet.addCell(new Label(0 + k, row, "", myexcelUtil.arial12format_2));
							}
						}
						// The very first station takes its backsight name from the start point
						// gc_qd. Later stations reuse the previous bean's foresight name, in
						// format_7 only at block starts.
						if (j == 0) {
							sheet.addCell(
									new Label(0, row, SzcllsBean.get(index, context).gc_qd, myexcelUtil.arial12format_7));
						} else {
							sheet.addCell(new Label(0, row, SzcllsBean.get(index, context).szZpclBeans.get(j - 1).qsname,
									j == zd ? myexcelUtil.arial12format_7 : myexcelUtil.arial12format_2));
						}
						sheet.addCell(new Label(1, row,
								DoubleUtil.killling(SzcllsBean.get(index, context).szZpclBeans.get(j).hshm),
								myexcelUtil.arial12format_7));
						sheet.addCell(new Label(8, row,
								DoubleUtil.killling(DoubleUtil.round(
										SzcllsBean.get(index, context).szZpclBeans.get(j).sxgc(SzcllsBean.get(index, context).gc_ff), 5, 4)),
								myexcelUtil.arial12format_2));
						sheet.addCell(new Label(9, row,
								DoubleUtil.killling(DoubleUtil.round(
										SzcllsBean.get(index, context).szZpclBeans.get(j).qdgc, 5, 4)),
								j == zd ? myexcelUtil.arial12format_7 : myexcelUtil.arial12format_2));
						// gzhgc holds corrected elevations in order: index 0 for the backsight
						// point, 1 to n for the intermediate sights and the last index for the
						// foresight point.
						sheet.addCell(new Label(10, row,
								DoubleUtil.killling(DoubleUtil.round(
										SzcllsBean.get(index, context).szZpclBeans.get(j).gzhgc.get(0), 5, 4)),
								myexcelUtil.arial12format_8));
						// One row per intermediate sight, placed after the backsight row.
						for (int k = 0; k < SzcllsBean.get(index, context).szZpclBeans.get(j).zsdianBeans.size(); k++) {
							row++;
							for (int k2 = 0; k2 < 11; k2++) {
								sheet.addCell(new Label(0 + k2, row, "", myexcelUtil.arial12format_2));
							}
							sheet.addCell(new Label(0, row, SzcllsBean.get(index, context).szZpclBeans.get(j).zsdianBeans
									.get(k).getZH(SzcllsBean.get(index, context).zhzf), myexcelUtil.arial12format_2));
							sheet.addCell(new Label(2, row,
									DoubleUtil.killling(SzcllsBean.get(index, context).szZpclBeans.get(j).zsdianBeans.get(k).zshm),
									myexcelUtil.arial12format_2)); // 中视中丝读数
							// The pair from houzhong supplies the intermediate height difference
							// from x and that sight's elevation from y.
							sheet.addCell(new Label(5, row, DoubleUtil.killling(DoubleUtil.round(
									SzcllsBean.get(index, context).szZpclBeans.get(j).houzhong(SzcllsBean.get(index, context).gc_ff,
											SzcllsBean.get(index, context).szZpclBeans.get(j).zsdianBeans.get(k)).x, 5, 4)),
									myexcelUtil.arial12format_2));
							sheet.addCell(new Label(9, row, DoubleUtil.killling(DoubleUtil.round(
									SzcllsBean.get(index, context).szZpclBeans.get(j).houzhong(SzcllsBean.get(index, context).gc_ff,
											SzcllsBean.get(index, context).szZpclBeans.get(j).zsdianBeans.get(k)).y, 5, 4)),
									myexcelUtil.arial12format_2));
							// ++k reads gzhgc at k + 1, past the backsight entry, and the k--
							// after it restores k so every intermediate sight is still visited;
							// for k = 0 this reads gzhgc.get(1).
							sheet.addCell(new Label(10, row, DoubleUtil.killling(DoubleUtil.round(
									SzcllsBean.get(index, context).szZpclBeans.get(j).gzhgc.get(++k), 5, 4)),
									myexcelUtil.arial12format_8));
							k--;
						}
						// 前视
						for (int k = 0; k < 11; k++) {
							sheet.addCell(new Label(0 + k, row + 1, "", myexcelUtil.arial12format_2));
						}
						sheet.addCell(new Label(0, row + 1, SzcllsBean.get(index, context).szZpclBeans.get(j).qsname,
								myexcelUtil.arial12format_7));
						sheet.addCell(new Label(3, row + 1,
								DoubleUtil.killling(SzcllsBean.get(index, context).szZpclBeans.get(j).qshm),
								myexcelUtil.arial12format_7));
						// houqian's x fills the turning-point height difference and its y the
						// elevation of the foresight point.
						sheet.addCell(new Label(6, row + 1,
								DoubleUtil.killling(DoubleUtil.round(
										SzcllsBean.get(index, context).szZpclBeans.get(j)
												.houqian(SzcllsBean.get(index, context).gc_ff).x,
										5, 4)),
								myexcelUtil.arial12format_7));
						sheet.addCell(new Label(7, row + 1,
								DoubleUtil.killling(
										DoubleUtil.round(SzcllsBean.get(index, context).szZpclBeans.get(j).gzs, 5, 4)),
								myexcelUtil.arial12format_8));
						sheet.addCell(new Label(9, row + 1,
								DoubleUtil.killling(
										DoubleUtil.round(SzcllsBean.get(index, context).szZpclBeans.get(j)
												.houqian(SzcllsBean.get(index, context).gc_ff).y, 5, 4)),
								myexcelUtil.arial12format_7));
						sheet.addCell(new Label(10, row + 1,
								DoubleUtil.killling(DoubleUtil.round(
										SzcllsBean.get(index, context).szZpclBeans.get(j).gzhgc
												.get(SzcllsBean.get(index, context).szZpclBeans.get(j).gzhgc.size() - 1),
										5, 4)),
								myexcelUtil.arial12format_8));
						// Sight distance is written only for sight-distance adjustment (gcsj_type
						// 1.0), as hsj + qsj.
						if (SzcllsBean.get(index, context).gcsj_type != 0.0) {
							if (SzcllsBean.get(index, context).gcsj_type == 1.0) {
								sheet.addCell(new Label(4, row + 1,
										DoubleUtil.killling(DoubleUtil.round(SzcllsBean.get(index, context).szZpclBeans.get(j).hsj
												+ SzcllsBean.get(index, context).szZpclBeans.get(j).qsj, 5, 4)),
										myexcelUtil.arial12format_2));
							}
						}
					}
					// After the last station, row still points one above its foresight row; adding
					// 2 moves past that foresight row to the closure row.
					row += 2;
					for (int k = 0; k < 11; k++) {
						sheet.addCell(new Label(0 + k, row, "", myexcelUtil.arial12format_8));
					}
					sheet.addCell(new Label(0, row, "闭合差/mm", myexcelUtil.arial12format_8));
					// Closure values come from bean i, the bean that ended the block.
					sheet.addCell(new Label(1, row,
							DoubleUtil.killling(DoubleUtil
									.round(SzcllsBean.get(index, context).szZpclBeans.get(i).bhc(SzcllsBean.get(index, context).gc_ff), 5, 4)),
							myexcelUtil.arial12format_8));
					sheet.addCell(new Label(8, row, "已知终点高程", myexcelUtil.arial12format_8));
					sheet.addCell(
							new Label(9, row,
									DoubleUtil.killling(DoubleUtil
											.round(SzcllsBean.get(index, context).szZpclBeans.get(i).cdzdgc, 5, 4)),
									myexcelUtil.arial12format_8));

					// Station-count adjustment reports Σn and Σh, and sight-distance adjustment
					// reports ΣD; any other gcsj_type leaves columns 3 to 6 of this row blank.
					if (SzcllsBean.get(index, context).gcsj_type == 0.0) {
						sheet.addCell(new Label(3, row, "Σn", myexcelUtil.arial12format_8));
						sheet.addCell(new Label(4, row, DoubleUtil
								.killling(DoubleUtil.round(SzcllsBean.get(index, context).szZpclBeans.get(i).En, 5, 4)),
								myexcelUtil.arial12format_8));
						sheet.addCell(new Label(5, row, "Σh/m", myexcelUtil.arial12format_8));
						sheet.addCell(new Label(6, row, DoubleUtil
								.killling(DoubleUtil.round(SzcllsBean.get(index, context).szZpclBeans.get(i).Eh, 5, 4)),
								myexcelUtil.arial12format_8));
					} else if (SzcllsBean.get(index, context).gcsj_type == 1.0) {
						sheet.addCell(new Label(3, row, "ΣD/m", myexcelUtil.arial12format_8));
						sheet.addCell(new Label(4, row, DoubleUtil
								.killling(DoubleUtil.round(SzcllsBean.get(index, context).szZpclBeans.get(i).ED, 5, 4)),
								myexcelUtil.arial12format_8));
					}
					// The tolerance label goes in column 2 of the block's last foresight row,
					// which foresight rows leave empty, with its value just below it; xc is
					// rounded with 2 where the other values use 5.
					sheet.addCell(new Label(2, row - 1, "限差", myexcelUtil.arial12format_6));
					sheet.addCell(new Label(2, row, DoubleUtil.killling(
							DoubleUtil.round(SzcllsBean.get(index, context).szZpclBeans.get(i).xc, 2, 4)),
							myexcelUtil.arial12format_6));
					// The next block starts at the bean after the one that ended this block.
					zd = i + 1;
				}
			}
			// Two merged footer rows of fixed text close the sheet.
			row++;
			sheet.mergeCells(0, row, 10, row);
			sheet.addCell(new Label(0, row, "星河工程技术有限公司,http://www.xinghe.example/",
					myexcelUtil.arial12format_3));
			row++;
			sheet.mergeCells(0, row, 10, row);
			sheet.addCell(new Label(0, row, "技术支持：李明教授(support@xinghe.example)", myexcelUtil.arial12format_3));
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}

	}

}
