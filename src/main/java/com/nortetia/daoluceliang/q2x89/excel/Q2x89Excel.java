/*
 * Exports survey tables to Excel sheets through the jxl library. initExcelTableDataBean prepares
 * the target directory and file and shows a progress dialog. It creates a workbook, fills sheet 0
 * through addTableDataBean, then writes and closes the workbook. Its result dialog offers to open
 * or send the file. addLujihdm and addBianpo each add one sheet at index cc to a workbook the
 * caller supplies: seven project-info rows, a section title, a two-row header and one row per Mat
 * row. Every method creates its own ExceljxlUtil to get cell formats, so no state is shared
 * between calls.
 */
package com.nortetia.daoluceliang.q2x89.excel;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.android.util.FileUtil;
import com.nortetia.common.bean.TableDataBean;
import com.nortetia.daoluceliang.beans.DlcllsBean;
import com.nortetia.excel.jkl.ExceljxlUtil;
import com.nortetia.java.bean.Angle;
import com.nortetia.java.util.FaiMath;
import com.nortetia.mathcommon.q2x9.Mat;
import com.qqm.util.DoubleUtil;

import java.io.File;
import java.io.IOException;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * 路基测量导出EXCEL
 */
public class Q2x89Excel {

	public static void initExcelTableDataBean(final Context context, TableDataBean tableDataBean,
			final String fileName, final String SheetName, final String Sheetny,String[] sheet,WritableCellFormat[] jlformatsur) {
		// fileName is appended directly to Sheetny before FileUtil.getSd resolves it, and no
		// separator is inserted here, so Sheetny must already end with any separator the path
		// needs.
		final String fileSdString = FileUtil.getSd(context, Sheetny + fileName);

		// The dialog appears before any disk work, and each return path below dismisses it before
		// showing a result dialog.
		final ProgressDialog pd = ProgressDialog.show(context, "提示",
				"请稍后，导出中。。。");
		File file_zhixing0 = new File(FileUtil.getSd(context, Sheetny));
		boolean bb = false;
		// mkdirs is tried only when the directory is missing; if it fails, the export stops before
		// any file is touched.
		if (!file_zhixing0.exists()) {
			bb = file_zhixing0.mkdirs();

			if (!bb) {
				pd.dismiss();
				ContextUtils.showDialog(context, "创建文件失败,检查内存卡是否存在", null);

				return;
			}
		}

		try {

			// Any earlier export with the same name is deleted and an empty file is created in its
			// place; an IOException here reports the failure and stops the export.
			File file = new File(fileSdString);
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();

		} catch (IOException e) {

			e.printStackTrace();
			pd.dismiss();

			ContextUtils.showDialog(context, "创建文件失败,检查内存卡是否存在", null);
			return;
		}

		WritableWorkbook wwb = null;
					
		File file = new File(fileSdString);


		// 建立可写入数据的EXCEL工作簿
		try {

			// createWorkbook binds the workbook to this file, but nothing reaches the disk until
			// write() runs.
			wwb = Workbook.createWorkbook(file);
			
			//	创建数据页
			addTableDataBean(context, wwb, tableDataBean, 0, SheetName, sheet, jlformatsur);

			// write() must run before close(), because it is the step that serializes the sheets
			// into the file.
			wwb.write();

		} catch (Exception e) {
			e.printStackTrace();
			pd.dismiss();
			ContextUtils.showDialog(context, "导出失败", null);
			return;
		} finally {

			// The finally block closes the workbook after both success and failure. If close
			// throws, its return skips the success dialog below.
			try {
				if (wwb != null) {
					wwb.close();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
				pd.dismiss();
				ContextUtils.showDialog(context, "导出失败", null);
				return;
			}
		}

		pd.dismiss();
		// The message shows the relative name Sheetny + fileName, while both buttons act on the
		// resolved path fileSdString.
		ContextUtils.showTsDialog(context, "导出成功", "文件路径："
				+ Sheetny + fileName, "打开", "发送",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						FileUtil
								.openFile(
										context,
										new File(fileSdString));

					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						FileUtil
								.sendFile(
										context,
										new File(fileSdString));

					}
				});

	}
	
	/**
	 * Lays out caption rows, a header, data and two footer rows on a new sheet at index cc.
	 * Caption i uses format jlformatsur[i], so that array must be at least as long as sheet.
	 * Example with 2 captions, 3 titles and 4 data rows: captions fill rows 0–1, merged over
	 * columns 0–2; the header is row 2; data fills rows 3–6; footers are rows 7 and 8. Any
	 * exception is rethrown as RuntimeException, so the caller's catch shows the failure dialog.
	 */
	public static void addTableDataBean(Context context,
			WritableWorkbook wwb, TableDataBean tableDataBean,
			int cc, final String SheetName,String[] sheet,WritableCellFormat[] jlformatsur) {
		try{
		ExceljxlUtil l = new ExceljxlUtil();
		WritableSheet ws = wwb.createSheet(SheetName, cc);
		
		int count=0;
		for(int i=0;i<sheet.length;i++){
		
		// Each caption row is merged across as many columns as there are titles.
		ws.mergeCells(0 , count, 0
				+ tableDataBean.getStr_title().length - 1, count);

		Label labelT = new Label(0, count, sheet[i], jlformatsur[i]);

		ws.addCell(labelT);
		count++;
		}
		// Column widths are set here: 15 for the first column and 17 for the rest. The header row
		// sits at count, which equals sheet.length after the caption loop.
		for (int i = 0; i < tableDataBean.getStr_title().length; i++) {
			if (i == 0) {
				ws.setColumnView(i, 15);
			} else {
				ws.setColumnView(i, 17);
			}
			ws.addCell(new Label(0 + i, count, tableDataBean
					.getStr_title()[i], l.arial12format_2));
		}
		for (int i = 0; i < tableDataBean.getStr_data().size(); i++) {

			// count is advanced before each data row, so the first data row lands just below the
			// header.
			count++;
			// Each data row is written to its own length; it is not cut to the number of titles.
			for (int ii = 0; ii < tableDataBean.getStr_data().get(i).length; ii++) {

				ws.addCell(new Label(0 + ii, count, tableDataBean
						.getStr_data().get(i)[ii],
						l.arial12format_2));

			}
		}
		// The two footer rows follow the last data row and are merged across the title width.
		count++;
		ws.mergeCells(0, count,
				0 + tableDataBean.getStr_title().length - 1, count);

		Label label1 = new Label(0, count,
				"示例科技,http://www.company.example/",
				l.arial12format_3);

		ws.addCell(label1);
		count++;
		ws.mergeCells(0, count,
				0 +tableDataBean.getStr_title().length - 1, count);

		Label labelT = new Label(0, count, "技术支持：示例作者(support@mail.example)",
				l.arial12format_3);

		ws.addCell(labelT);
		// getRows() is one past the last used row, so getRows()-2 is the first footer row. In the
		// example above the call receives 2 and 7.
		ExceljxlUtil.writeDataToSheet(ws, sheet.length, ws.getRows()-2);
		}catch(Exception e){
			e.printStackTrace();
			throw new RuntimeException(e);
		}

	}

	/**
	 * Adds a sheet named (cc+1) + "路基" at index cc, for example "1路基" at index 0. Exceptions are
	 * only printed, so a failure can leave the sheet partly filled without telling the caller.
	 */
	public static void addLujihdm(Context context,
			WritableWorkbook wwb, Mat mxTs, DlcllsBean dlcllsbean,
			int cc) {
    	
		try{

			ExceljxlUtil l = new ExceljxlUtil();
			
			WritableSheet ws=null;

			ws = wwb.createSheet((cc+1) + "路基",
					cc);
			
			 	int ind0=0;
				// The seven project-info rows are each merged across columns 0–23, the full width
				// of the table below.
				ws.mergeCells(ind0, 0, ind0 + 23, 0);
				Label label = new Label(ind0, 0,
						"项目名："+ dlcllsbean.xmqc, l.arial12format_3);
				ws.addCell(label);
				ws.mergeCells(ind0, 1, ind0 + 23, 1);
				Label label1 = new Label(ind0, 1,
						"设计单位："+ dlcllsbean.sjdw, l.arial12format_3);
				ws.addCell(label1);
				ws.mergeCells(ind0, 2, ind0 + 23, 2);
				Label label2 = new Label(ind0, 2,
						"施工单位："+ dlcllsbean.sgdw, l.arial12format_3);
				ws.addCell(label2);
				ws.mergeCells(ind0, 3, ind0 + 23, 3);
				Label label3 = new Label(ind0, 3,
						"平面坐标系："+ dlcllsbean.pmzbx, l.arial12format_3);
				ws.addCell(label3);
				ws.mergeCells(ind0, 4, ind0 + 23, 4);
				Label label4 = new Label(ind0, 4,
						"中央子午线经度："+ new Angle(FaiMath.getDouble(dlcllsbean.zyzwxjd)).toStringdfm()+'E',
								l.arial12format_3);
				ws.addCell(label4);
				ws.mergeCells(ind0, 5, ind0 + 23, 5);
				Label label5 = new Label(ind0, 5,
						"投影面高程："+ dlcllsbean.tymgc.replaceAll("m", "") + "m",
						l.arial12format_3);
				ws.addCell(label5);
				ws.mergeCells(ind0, 6, ind0 + 23, 6);
				Label label6 = new Label(ind0, 6,
						"高程系："+ dlcllsbean.gcx,
						l.arial12format_3);
				ws.addCell(label6);

				ws.mergeCells(ind0, 7, ind0 + 23, 7);
				Label label7 = new Label(ind0, 7, "路基_项目共享数据",
						l.arial12format_5);
				ws.addCell(label7);

				// Column 0 spans header rows 8–9. Row 8 groups the columns: left subgrade 1–4,
				// right subgrade 5–8, then five layers of three columns each, from 9–11 up to
				// 21–23.
				ws.mergeCells(ind0 + 0, 8, ind0 + 0, 9);
				Label label8 = new Label(ind0 + 0, 8, "编号",
						l.arial12format_2);
				ws.addCell(label8);
				ws.mergeCells(ind0 + 1, 8, ind0 + 4, 8);
				Label label9 = new Label(ind0 + 1, 8, "左路基",
						l.arial12format_2);
				ws.addCell(label9);
				ws.mergeCells(ind0 + 5, 8, ind0 + 8, 8);
				Label label10 = new Label(ind0 + 5, 8, "右路基",
						l.arial12format_2);
				ws.addCell(label10);
				ws.mergeCells(ind0 + 9, 8, ind0 + 11, 8);
				Label label11 = new Label(ind0 + 9, 8, "面层",
						l.arial12format_2);
				ws.addCell(label11);
				ws.mergeCells(ind0 + 12, 8, ind0 + 14, 8);
				Label label12 = new Label(ind0 + 12, 8, "基层",
						l.arial12format_2);
				ws.addCell(label12);
				ws.mergeCells(ind0 + 15, 8, ind0 + 17, 8);
				Label label13 = new Label(ind0 + 15, 8, "底基层",
						l.arial12format_2);
				ws.addCell(label13);
				ws.mergeCells(ind0 + 18, 8, ind0 + 20, 8);
				Label label14 = new Label(ind0 + 18, 8, "垫层",
						l.arial12format_2);
				ws.addCell(label14);
				ws.mergeCells(ind0 + 21, 8, ind0 + 23, 8);
				Label label15 = new Label(ind0 + 21, 8, "路床",
						l.arial12format_2);
				ws.addCell(label15);

				ws.setColumnView(ind0 + 0, 15);
				String[] data = { "土路肩宽(m)", "土路肩横坡(%)", "路缘+车道+硬路肩宽(m)",
						"设计高程偏距(m)", "设计高程偏距(m)", "路缘+车道+硬路肩宽(m)", "土路肩横坡(%)",
						"土路肩宽(m)", "高差h(m)", "厚Δh(m)", "松浦系数λ", "高差h(m)",
						"厚Δh(m)", "松浦系数λ", "高差h(m)", "厚Δh(m)",
						"松浦系数λ", "高差h(m)", "厚Δh(m)", "松浦系数λ",
						"高差h(m)", "厚Δh(m)", "松浦系数λ" };
				// The 23 sub-headings fill row 9 in columns 1–23, matching the groups merged in
				// row 8.
				for (int i = 0; i < 23; i++) {
					ws.setColumnView(ind0 + 0 + i + 1, 15);
					Label labeld = new Label(ind0 + 0 + i + 1, 9, data[i],
							l.arial12format_2);
					ws.addCell(labeld);
				}

				// This placeholder sits in the same cell as the first row's label, so the label
				// replaces it when mxTs has rows.
				ws.addCell(new Label(ind0 + 0, 10, "没有数据", l.arial12format_3));
				ws.setColumnView(ind0 + 0, 15);
				int ii = 10;
				for (int i = 0; i < mxTs.row.size(); i++) {
					Label labelT = new Label(ind0 + 0, ii, "路基"
							+ (i + 1), l.arial12format_2);
					ws.addCell(labelT);

					for (int j = 0; j < mxTs.row.get(i).col.size(); j++) {

						// Value j of a row goes to column j+1. It is passed through
						// DoubleUtil.round(x, 4, 4) and DoubleUtil.killling and stored as a text
						// label, not a numeric cell.
						ws.addCell(new Label(ind0 + 0 + j + 1, ii,
								DoubleUtil.killling(DoubleUtil.round(
										mxTs.row.get(i).col.get(j).x, 4,
										4)), l.arial12format_2));
					}

					ii++;
				}
				// The footer starts at the row after the last data row, because ii was advanced
				// after each row.
				ws.mergeCells(ind0 + 0, ii, ind0 + 23, ii);

				Label label1111 = new Label(ind0 + 0, ii,
						"示例科技,http://www.company.example/",
						l.arial12format_3);

				ws.addCell(label1111);
				ii++;
				ws.mergeCells(ind0 + 0, ii, ind0 + 23, ii);

				Label labelT = new Label(ind0 + 0, ii, "技术支持：示例作者(support@mail.example)",
						l.arial12format_3);

				ws.addCell(labelT);

		}catch(Exception e){e.printStackTrace();}
	}
	
	/**
	 * Adds a sheet named (cc+1) + "边坡" at index cc. It holds a fill table from mxTs, then a cut
	 * table from mxTs1. The info rows are merged across columns 0–13. As in addLujihdm, exceptions
	 * are only printed.
	 */
	public static void addBianpo(Context context,
			WritableWorkbook wwb, Mat mxTs,
			Mat mxTs1, DlcllsBean dlcllsbean, int cc) {
		WritableSheet ws=null;
		try {
			ExceljxlUtil l = new ExceljxlUtil();
			ws = wwb.createSheet((cc + 1) + "边坡", cc);
			
			int ind0=0;
			ws.mergeCells(ind0, 0, ind0 + 13, 0);
			Label label = new Label(ind0, 0, "项目名："+dlcllsbean.xmqc, l.arial12format_3);
			ws.addCell(label);
			ws.mergeCells(ind0, 1, ind0 + 13, 1);
			Label label1 = new Label(ind0, 1, "设计单位："+dlcllsbean.sjdw, l.arial12format_3);
			ws.addCell(label1);
			ws.mergeCells(ind0, 2,ind0 + 13, 2);
			Label label2 = new Label(ind0, 2, "施工单位："+dlcllsbean.sgdw, l.arial12format_3);
			ws.addCell(label2);
			ws.mergeCells(ind0, 3,ind0 + 13, 3);
			Label label3 = new Label(ind0, 3, "平面坐标系："+dlcllsbean.pmzbx, l.arial12format_3);
			ws.addCell(label3);
			ws.mergeCells(ind0,4, ind0 + 13, 4);
			Label label4 = new Label(ind0, 4, "中央子午线经度："+ new Angle(FaiMath.getDouble(dlcllsbean.zyzwxjd)).toStringdfm()+'E', l.arial12format_3);
			ws.addCell(label4);
			ws.mergeCells(ind0, 5, ind0 + 13, 5);
			Label label5 = new Label(ind0, 5, "投影面高程："+dlcllsbean.tymgc.replaceAll("m", "")+"m", l.arial12format_3);
			ws.addCell(label5);
			ws.mergeCells(ind0, 6, ind0 + 13, 6);
			Label label6 = new Label(ind0, 6, "高程系："+dlcllsbean.gcx, l.arial12format_3);
			ws.addCell(label6);

			ws.mergeCells(ind0, 7, ind0 + 13, 7);
			Label label7 = new Label(ind0, 7, "边坡_项目共享数据", l.arial12format_5);
			ws.addCell(label7);
			
			// The widest mxTs row sets how many four-column level groups get headings.
			int mxTs0sc = 0;
			for (int i = 0; i < mxTs.row.size(); i++) {
				if (mxTs0sc < mxTs.row.get(i).col.size()) {
					mxTs0sc = mxTs.row.get(i).col.size();
				}
			}
			
			ws.setColumnView(ind0 + 0, 15);
			ws.setColumnView(ind0 + 1, 15);
			Label label8 = new Label(ind0+0, 8, "边坡级数",
					l.arial12format_2);
			ws.addCell(label8);
			
			// Integer division drops any partial group. With a widest row of 10 values, only
			// levels 1 and 2 get headings, over columns 1–4 and 5–8, and columns 9–10 get none.
			for (int i = 0; i < mxTs0sc / 4; i++) {

				ws.mergeCells(ind0 + 0 + i * 4 + 1, 8, ind0 + 0 + i * 4 + 4,
						8);
				Label label9 = new Label(ind0 + 0 + i * 4 + 1, 8, (i + 1)
						+ "级填方边坡", l.arial12format_2);
				ws.addCell(label9);
			}

			Label label10 = new Label(ind0+0, 9, "边坡参数",
					l.arial12format_2);
			ws.addCell(label10);
			for (int i = 0; i < mxTs0sc / 4; i++) {

				Label label11 = new Label(ind0 + 0 + i * 4 + 1, 9, "nT",
						l.arial12format_2);
				ws.addCell(label11);
				Label label12 = new Label(ind0 + 0 + i * 4 + 2, 9, "HT(m)",
						l.arial12format_2);
				
				ws.addCell(label12);
				Label label13 = new Label(ind0 + 0 + i * 4 + 3, 9, "iT(%)",
						l.arial12format_2);
				ws.addCell(label13);
				Label label14 = new Label(ind0 + 0 + i * 4 + 4, 9, "dT(m)",
						l.arial12format_2);
				ws.addCell(label14);
			}

			int ii = 10;

			Label label11 = new Label(ind0+0, ii, "没有数据", l.arial12format_3);
			ws.addCell(label11);

			// Fill rows start at row 10 and write value j to column j+1, so they line up under the
			// four-column groups.
			for (int i = 0; i < mxTs.row.size(); i++) {
				Label label12 = new Label(ind0+0, ii, "填方" + (i + 1),
						l.arial12format_2);
				
				ws.addCell(label12);

				for (int j = 0; j < mxTs.row.get(i).col.size(); j++) {

					ws.addCell(new Label(ind0 + 0 + j + 1, ii,
							DoubleUtil.killling(DoubleUtil.round(
									mxTs.row.get(i).col.get(j).x, 4, 4)),
							l.arial12format_2));
				}

				ii++;
			}

			int mxTs1sc = 0;
			for (int i = 0; i < mxTs1.row.size(); i++) {
				if (mxTs1sc < mxTs1.row.get(i).col.size()) {
					mxTs1sc = mxTs1.row.get(i).col.size();
				}
			}
			// This increment leaves one blank row between the fill table and the cut table.
			ii++;
			Label label17 = new Label(ind0+0, ii, "边坡级数",
					l.arial12format_2);
			ws.addCell(label17);
			// The ditch-plus-platform width column is merged over both cut header rows, so the cut
			// level groups start one column further right than the fill groups. For example, level
			// 1 covers columns 2–5.
			ws.mergeCells(ind0 + 1, ii,
					ind0+1, ii + 1);
			Label label18 = new Label(ind0 + 1, ii, "边沟+碎落台宽(m)",
					l.arial12format_2);
			ws.addCell(label18);

			// A cut row of 9 values gives 9 / 4 = 2 level headings: column 1 holds the width, and
			// columns 2–9 hold the two levels.
			for (int i = 0; i < mxTs1sc / 4; i++) {

				ws.mergeCells(ind0+0 + i * 4 + 2, ii, ind0 + 0 + i * 4 + 5, ii);
				Label label19 = new Label(ind0+0 + i * 4 + 2, ii, (i + 1)
						+ "级挖方边坡", l.arial12format_2);
				ws.addCell(label19);
			}

			ii++;
			ws.setColumnView(ind0 + 0, 15);
			Label label20 = new Label(ind0+0, ii, "边坡参数",l.arial12format_2);
			ws.addCell(label20);
			for (int i = 0; i < mxTs1sc / 4; i++) {

				Label label21 = new Label(ind0 + 0 + i * 4 + 2, ii, "nW",l.arial12format_2);
				ws.addCell(label21);
				Label label22= new Label(ind0 + 0 + i * 4 + 3, ii, "HW(m)",l.arial12format_2);
				ws.addCell(label22);
				Label label23= new Label(ind0 + 0 + i * 4 + 4, ii, "iW(%)",l.arial12format_2);
				ws.addCell(label23);
				Label label24= new Label(ind0 + 0 + i * 4 + 5, ii, "dW(m)",l.arial12format_2);
				ws.addCell(label24);
			}

			ii++;

			// As with the fill table, this placeholder shares its cell with the first cut row's
			// label.
			Label label25 = new Label(ind0+0, ii, "没有数据", l.arial12format_3);
			ws.addCell(label25);
			ws.setColumnView(ind0 + 0, 15);
			for (int i = 0; i < mxTs1.row.size(); i++) {
				Label label26 = new Label(ind0+0, ii, "挖方-" + (i + 1),l.arial12format_2);
				ws.addCell(label26);

				// Cut values also start at column 1, so the first value falls under the width
				// column and the next four fall under level 1.
				for (int j = 0; j < mxTs1.row.get(i).col.size(); j++) {
					Label label27 = new Label(ind0+0 + j + 1, ii,DoubleUtil.killling(DoubleUtil.round(mxTs1.row.get(i).col.get(j).x, 4, 4)),l.arial12format_2);
					ws.addCell(label27);
				}

				ii++;
			}

			// The two footer rows are merged across columns 0–13, the same width as the info rows.
			ws.mergeCells(ind0+0, ii, ind0 + 13, ii);

			Label label128 = new Label(ind0+0, ii, "示例科技,http://www.company.example/",l.arial12format_3);

			ws.addCell(label128);
			ii++;
			ws.mergeCells(ind0+0, ii, ind0 + 13, ii);

			Label labelT = new Label(ind0+0, ii, "技术支持：示例作者(support@mail.example)",l.arial12format_3);
			ws.addCell(labelT);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
