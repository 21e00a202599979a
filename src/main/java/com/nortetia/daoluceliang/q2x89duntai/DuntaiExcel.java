/*
 * Writes road-survey pier and culvert results to .xls workbooks with the jxl library, reads
 * skew-point and center-parameter tables back from such workbooks, and copies a bundled template
 * to storage. Each export method follows the same path. It shows a progress dialog, makes the
 * output folder under the path FileUtil.getSd resolves, and recreates the file. Sheet builders
 * then add numbered sheets to one WritableWorkbook, which is written and closed, and a dialog
 * offers to open or send the file. Most sheet builders share one layout: seven merged header lines
 * from a DlcllsBean, a title line, column headers, data rows, then two footer rows.
 * duntailsBean.type picks q2x8ls or q2x9ls as the data source, and duntaitype 0 or 1 picks the
 * pier or the culvert layout. Import walks every sheet and refills the bean's lists in place
 * before saving the bean by id.
 */
package com.nortetia.daoluceliang.q2x89duntai;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.android.util.FileUtil;
import com.nortetia.common.bean.TableDataBean;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.beans.DlcllsBean;
import com.nortetia.daoluceliang.q2x8.excel.Q2x8Excel;
import com.nortetia.daoluceliang.q2x8.math.Q2x8lsData;
import com.nortetia.daoluceliang.q2x89.excel.Q2x89Excel;
import com.nortetia.excel.jkl.ExceljxlUtil;
import com.nortetia.java.bean.Angle;
import com.nortetia.java.bean.Point;
import com.nortetia.java.util.FaiMath;
import com.nortetia.mathcommon.q2x9.CenterParamItem;
import com.nortetia.mathcommon.q2x9.ContourClass;
import com.nortetia.mathcommon.q2x9.ContourItem;
import com.nortetia.mathcommon.q2x9.L_element12_14;
import com.nortetia.mathcommon.q2x9.L_element_19;
import com.nortetia.mathcommon.q2x9.Mat;
import com.nortetia.mathcommon.q2x9.Q2X89;
import com.nortetia.mathcommon.q2x9.SkewPosParamItem;
import com.nortetia.mathcommon.q2x9.X8_jiaodian_item;
import com.nortetia.mathcommon.q2x9.X8_zhudian_item;
import com.nortetia.mathcommon.q2x9.result.ResDuntai;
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
import java.util.ArrayList;

import jxl.Sheet;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * All members are static; the only shared state is the two path strings below, which every export
 * and the template copy read.
 */
public class DuntaiExcel {

	/**
	 * Folder, relative to the root FileUtil.getSd resolves, that every export and the template
	 * copy write into. File names are appended to it directly, so it must keep its trailing slash
	 * or the name would fuse with the folder name.
	 */
	public static String filemainString = "/1示例导出文件/道路测量pro/Q2X89墩台导出/";
	/**
	 * Name the template copy gets inside filemainString; the bytes themselves come from a raw
	 * resource in initExcelMoban, not from this name.
	 */
	public static String mobanName = "墩台导入设计数据模板_151111.xls";

	/**
	 * Closes a stream, ignoring null and only printing an IOException. This lets error paths and
	 * finally blocks release streams without replacing the outcome they are already handling.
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
	 * 导出墩台/涵洞成果文件
	 * @param context
	 * @param duntailsBean
	 * @param dlcllsBean
	 * @param filename 文件名
	 */
	public static void initExcelALL(Context context , DuntailsBean duntailsBean , DlcllsBean dlcllsBean,String filename){

		// Starts as the bare name, so a duntaitype other than 0 or 1 gets neither a prefix nor a
		// date nor the .xls extension.
		String filename2 = filename;
		// yyMMdd yields a six-digit day stamp. Two exports with the same name on the same day
		// therefore map to one path, and the delete below makes the later export replace the
		// earlier one.
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyMMdd");
		String ss = mSimpleDateFormat.format(System.currentTimeMillis());

		String outFileName;

		// For example, filename "A1" with duntaitype 0 becomes 墩台成果文件_A1_ plus the six-digit stamp
		// plus .xls; duntaitype 1 uses the culvert prefix instead.
		if(duntailsBean.duntaitype == 0){
			filename2 = "墩台成果文件_"+filename+"_"+ss+".xls";
		}else if(duntailsBean.duntaitype == 1){
			filename2 = "涵洞成果文件_"+filename+"_"+ss+".xls";
		}

		// outFileName stays relative and is only shown to the user in the success dialog;
		// outFileNameSd is the absolute path used for all file access.
		outFileName = filemainString +filename2;	//导出的文件名

		String outFileNameSd = FileUtil.getSd(context , outFileName);

		File file;
		WritableWorkbook writableWorkbook = null;
		// sheetN is post-incremented at each sheet creation, so the five sheets get indices 0 to 4
		// in call order. Each sheet builder prefixes the sheet name with index plus one.
		int sheetN = 0;

		// The dialog blocks the UI while the workbook is built, and every return path below must
		// dismiss it; each early return does so before showing its message.
		ProgressDialog progressDialog = ProgressDialog.show(context , "提示" , "请稍后，导出中。。。");

		File file1 = new File(FileUtil.getSd(context,filemainString));

		// mkdirs also creates missing parents; if it fails, the method stops before touching any
		// file and reports a storage problem.
		if(!file1.exists()){
			if(!file1.mkdirs()){
				progressDialog.dismiss();
				String msg = "创建文件失败,检查内存卡是否存在";
				ContextUtils.showDialog(context , msg , null);
				return ;
			}
		}

		try {
			file = new File(outFileNameSd);
			// An old file at the same path is deleted and a new empty one created. An IOException
			// from createNewFile aborts with the same storage message as a failed mkdirs.
			if(file.exists()){
				file.delete();
			}
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
			progressDialog.dismiss();
			String msg = "创建文件失败,检查内存卡是否存在";
			ContextUtils.showDialog(context , msg, null);
			return;
		}
		try {
			/**
			 * 创建工作簿
			 */
			ExceljxlUtil excelUtil = new ExceljxlUtil();
			// Nothing reaches disk until write() below; until then all sheets live in this
			// in-memory workbook.
			writableWorkbook = Workbook.createWorkbook(file);

			// With type 0 the curve table comes from the q2x8ls data through Q2x8Excel. Otherwise
			// the line-element table of q2x9ls is turned into a TableDataBean and written by the
			// generic table writer with its own header lines.
			if(duntailsBean.type == 0){
				//直曲表
				Q2x8Excel.addZhiQuBiao(context,writableWorkbook,duntailsBean.q2x8ls,dlcllsBean,sheetN++);
			}else {
				/**
				 * 平曲线线元表
				 */
				TableDataBean pqbT = duntailsBean.q2x9ls.toStringPqxy();


				String name = "1线元表";

				String filename3 = "项目名："+dlcllsBean.xmqc;
				String sjdw = "设计单位："+dlcllsBean.sjdw;
				String sgdw = "施工单位："+dlcllsBean.sgdw;
				String pmzbStr = "平面坐标系："+dlcllsBean.pmzbx;
				// zyzwxjd is stored as text; it is parsed to a double, formatted by
				// Angle.toStringdfm, and suffixed with E.
				String zyzwStr = "中央子午线经度："+new Angle(FaiMath.getDouble(dlcllsBean.zyzwxjd)).toStringdfm()+"E";
				// Every "m" already in tymgc is removed before one is appended, so both "12.5m"
				// and "12.5" print as 12.5m.
				String tymgc =  "投影面高程："+dlcllsBean.tymgc.replaceAll("m", "")+"m";
				String gxcStr = "高程系："+dlcllsBean.gcx;
				String filename2_ = "平曲线线元表与起点数据_"+duntailsBean.q2x9ls.xm_name;


				// The eight formats pair by index with the eight strings below: seven header lines
				// in arial12format_3 and the title line last in arial12format_5.
				WritableCellFormat wcellFormats[] = new WritableCellFormat[]{
						excelUtil.arial12format_3,
						excelUtil.arial12format_3,
						excelUtil.arial12format_3,
						excelUtil.arial12format_3,
						excelUtil.arial12format_3,
						excelUtil.arial12format_3,
						excelUtil.arial12format_3,
						excelUtil.arial12format_5,
				};

				String[] strsStrings = new String[]{
						filename3,
						sjdw,
						sgdw,
						pmzbStr,
						zyzwStr,
						tymgc,
						gxcStr,
						filename2_,
				};

				Q2x89Excel.addTableDataBean(context , writableWorkbook , pqbT , sheetN++ , name , strsStrings , wcellFormats);
			}

			// The vertical-curve table is taken from the same data set that type selected above,
			// so both sheets always describe the same line.
			TableDataBean sqBean;
			if(duntailsBean.type == 0){
				sqBean = duntailsBean.q2x8ls.toStringSqxZp();
			}else {
				sqBean = duntailsBean.q2x9ls.toStringSqxZp();
			}
			/**
			 * 竖曲线
			 */
			{
				TableDataBean pqbT = sqBean;
				String[] strsStrings;
				WritableCellFormat[] wcellFormats;
				{
					String name = "2竖曲线";
					String filename3 = "项目名："+dlcllsBean.xmqc;
					String sjdw = "设计单位："+dlcllsBean.sjdw;
					String sgdw = "施工单位："+dlcllsBean.sgdw;
					String pmzbStr = "平面坐标系："+dlcllsBean.pmzbx;
					String zyzwStr = "中央子午线经度："+new Angle(FaiMath.getDouble(dlcllsBean.zyzwxjd)).toStringdfm()+"E";
					String tymgc =  "投影面高程："+dlcllsBean.tymgc.replaceAll("m", "")+"m";
					String gxcStr = "高程系："+dlcllsBean.gcx;
					String filename2_ = "竖曲线及纵坡表_";
					// The title suffix uses the project name of whichever data set type selects,
					// matching the source of sqBean.
					filename2_ = duntailsBean.type == 0 ? filename2_ + duntailsBean.q2x8ls.xm_name : filename2_ + duntailsBean.q2x9ls.xm_name;



					wcellFormats = new WritableCellFormat[]{
							excelUtil.arial12format_3,
							excelUtil.arial12format_3,
							excelUtil.arial12format_3,
							excelUtil.arial12format_3,
							excelUtil.arial12format_3,
							excelUtil.arial12format_3,
							excelUtil.arial12format_3,
							excelUtil.arial12format_5,
					};

					strsStrings = new String[]{
							filename3,
							sjdw,
							sgdw,
							pmzbStr,
							zyzwStr,
							tymgc,
							gxcStr,
							filename2_,
					};

					Q2x89Excel.addTableDataBean(context , writableWorkbook , pqbT , sheetN++ , name , strsStrings , wcellFormats);
				}
			}

			/**
			 * 中心设计参数表
			 */
			addDuntaiZx(context,writableWorkbook,duntailsBean,dlcllsBean,sheetN++);
			/**
			 * 中心坐标表
			 */
			addDuntaixj(context , writableWorkbook , duntailsBean , dlcllsBean , sheetN++);
			/**
			 * 坐标表
			 */
			addDunTai(context , writableWorkbook , duntailsBean , dlcllsBean ,sheetN++);


			/**
			 * 写入工作簿
			 */
			writableWorkbook.write();
		} catch (Exception e) {
			// Reached when workbook creation, a table writer or write() throws. The finally block
			// still runs and closes the workbook before this return takes effect.
			e.printStackTrace();
			progressDialog.dismiss();
			String msg = "导出失败";
			ContextUtils.showDialog(context , msg , null);
			return ;
		} finally {
			try {
				// The workbook is null when createWorkbook itself threw, so there is nothing to
				// close.
				if (writableWorkbook !=null)
				{
					writableWorkbook.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				progressDialog.dismiss();
				String msg = "导出失败";
				ContextUtils.showDialog(context , msg , null);
				return ;
			}
		}
		// Success path: the dialog is dismissed only here or on an error path, never twice on the
		// same run.
		progressDialog.dismiss();
		String title = "导出成功";
		// Copied into final locals so the anonymous listeners below can capture them.
		final Context context22 = context;
		final String outFileNameSd2 = outFileNameSd;
		String msg = "文件路径："+outFileName;
		// The left button opens the exported file and the right one sends it, both through
		// FileUtil with the absolute path.
		ContextUtils.showTsDialog(context, title, msg, "打开", "发送", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FileUtil.openFile(context22,new File(outFileNameSd2));
			}
		}, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FileUtil.sendFile(context22,new File(outFileNameSd2));
			}
		});

	}

	/**
	 * 添加直曲表
	 * @param context
	 * @param writableWorkbook 工作簿
	 * @param data
	 * @param dlcllsBean
	 * @param sheetN 表格索引
	 */
	public static void addZhiQuBiao(Context context , WritableWorkbook writableWorkbook , Q2x8lsData data , DlcllsBean dlcllsBean , int sheetN)
	{
		// Builds a 20-column curve table on a new sheet. It has eight header lines, a four-row
		// column header, and then three rows (stake, N, E) for each intersection, followed by any
		// leftover chain-break rows and two footer rows.
		try {
			//新建表格
			ExceljxlUtil excelUtil = new ExceljxlUtil();
			// The sheet name carries the index plus one, e.g. sheetN 0 gives 1直曲表.
			WritableSheet sheet = writableWorkbook.createSheet(((sheetN+1)+"直曲表") , sheetN);

			// Columns 1, 9, 11, 13 and 15 keep the default width; they only hold the short labels
			// 桩, N and E beside the wider value columns.
			int colwwidth = 10;

			sheet.setColumnView(0, colwwidth);

			int colwwidth2 = 20;

			sheet.setColumnView(2, colwwidth2);
			sheet.setColumnView(3, colwwidth2);

			int colwwidth3 = 15;

			sheet.setColumnView(4, colwwidth3);
			sheet.setColumnView(5, colwwidth3);
			sheet.setColumnView(6, colwwidth3);
			sheet.setColumnView(7, colwwidth3);
			sheet.setColumnView(8, colwwidth3);

			sheet.setColumnView(10, colwwidth2);
			sheet.setColumnView(12, colwwidth2);
			sheet.setColumnView(14, colwwidth2);
			sheet.setColumnView(16, colwwidth2);
			sheet.setColumnView(17, colwwidth2);
			sheet.setColumnView(18, colwwidth2);
			sheet.setColumnView(19, colwwidth3);

			//准备各个文本
			int startn = 0;
			{
				{
					// Every header line is merged across columns 0 to 19, the full width of the
					// table.
					sheet.mergeCells(0,  startn , 19, startn);
					sheet.addCell(new Label(0 , startn , dlcllsBean.xmqc , excelUtil.arial12format_2));
					startn++;
				}
				{
					sheet.mergeCells(0,  startn , 19, startn);
					sheet.addCell(new Label(0 , startn , "直线、曲线及转角表" , excelUtil.arial12format_2));
					startn++;
				}
				{
					sheet.mergeCells(0,  startn , 19, startn);
					/**
					 * 设计单位
					 */
					String sjdw = "设计单位："+dlcllsBean.sjdw;
					sheet.addCell(new Label(0,startn,sjdw,excelUtil.arial12format_3));
					startn++;
				}
				{
					sheet.mergeCells(0, startn , 19, startn);
					/**
					 * 施工单位
					 */
					String sgdw = "施工单位："+dlcllsBean.sgdw;
					sheet.addCell(new Label(0 , startn , sgdw , excelUtil.arial12format_3));
					startn++;
				}
				{
					sheet.mergeCells(0,  startn , 19, startn);
					/**
					 *  平面坐标系
					 */
					String pmzbStr = "平面坐标系："+dlcllsBean.pmzbx;
					sheet.addCell(new Label(0 , startn , pmzbStr ,excelUtil.arial12format_3));
					startn++;
				}
				{
					sheet.mergeCells(0, startn , 19, startn);
					/**
					 * 中央子午线经度
					 */
					String zyzwStr = "中央子午线经度："+new Angle(FaiMath.getDouble(dlcllsBean.zyzwxjd)).toStringdfm()+"E";
					sheet.addCell(new Label(0,startn,zyzwStr,excelUtil.arial12format_3));

					startn++;
				}
				{
					sheet.mergeCells(0, startn , 19, startn);
					/**
					 * 投影面高程
					 */
					String tymgc =  "投影面高程："+(dlcllsBean.tymgc.replaceAll("m", ""))+"m";
					sheet.addCell(new Label(0 , startn , tymgc , excelUtil.arial12format_3));
					startn++;
				}
				{
					sheet.mergeCells(0, startn , 19, startn);
					/**
					 * 高程系
					 */
					String gcxStr = "高程系："+dlcllsBean.gcx;
					sheet.addCell(new Label( 0, startn, gcxStr, excelUtil.arial12format_3 ));

					startn++;

				}
				{
					/**
					 * 表头合并单元格
					 */
					sheet.mergeCells(0, startn,0, startn + 3);
					// The column header spans rows startn to startn+3. Columns 0, 1 to 2 and 3 are
					// merged down all four rows, and startn advances by four once the labels are
					// written.
					sheet.mergeCells(1, startn , 2 , startn + 3);
					sheet.mergeCells(3, startn , 3 , startn + 3);
					/**
					 * 曲线要素
					 */
					sheet.mergeCells(4, startn , 8 , startn);
					/**
					 * 曲线主点数据
					 */
					sheet.mergeCells(9, startn , 16 , startn);
					// Each of the four main-point groups uses a column pair, a label column and a
					// value column, merged down the three sub-header rows.
					sheet.mergeCells(9, startn+1,10, startn+3);
					sheet.mergeCells(11, startn+1,12, startn+3);
					sheet.mergeCells(13, startn+1,14, startn+3);
					sheet.mergeCells(15, startn+1,16, startn+3);
					/**
					 * 断链数据
					 */
					sheet.mergeCells( 17 , startn , 19 , startn);
					sheet.mergeCells( 17 , startn+1 , 17 , startn+3);
					sheet.mergeCells( 18 , startn+1 , 18 , startn+3);
					sheet.mergeCells( 19 ,startn+1 , 19 , startn+3);


					sheet.addCell(new Label(0, startn, "交点号", excelUtil.arial12format_2));
					sheet.addCell(new Label(1, startn, "交点桩号\n及\n交点坐标", excelUtil.arial12format_2));
					sheet.addCell(new Label(3, startn, "交点转角\n负数左转角\n正数右转角", excelUtil.arial12format_2));
					sheet.addCell(new Label(4, startn, "曲线要素", excelUtil.arial12format_2));
					sheet.addCell(new Label(9, startn, "曲线主点数据", excelUtil.arial12format_2));
					sheet.addCell(new Label(17, startn, "断链数据", excelUtil.arial12format_2));

					sheet.addCell(new Label(4, startn + 1, "第一缓曲参数A1", excelUtil.arial12format_2));
					sheet.addCell(new Label(5, startn + 1, "圆曲线半径R", excelUtil.arial12format_2));
					sheet.addCell(new Label(6, startn + 1, "第二缓曲参数A2", excelUtil.arial12format_2));
					sheet.addCell(new Label(7, startn + 1, "切线长T1", excelUtil.arial12format_2));
					sheet.addCell(new Label(8, startn + 1, "外距E", excelUtil.arial12format_2));

					sheet.addCell(new Label(9, startn+1, "第一缓曲起点ZH",excelUtil.arial12format_2));
					sheet.addCell(new Label(11, startn + 1, "第一缓曲终点HY", excelUtil.arial12format_2));
					sheet.addCell(new Label(13, startn + 1, "第二缓曲起点YH", excelUtil.arial12format_2));
					sheet.addCell(new Label(15, startn + 1, "第二缓曲终点HZ", excelUtil.arial12format_2));

					sheet.addCell(new Label(17, startn + 1, "断链后桩号", excelUtil.arial12format_2));
					sheet.addCell(new Label(18, startn + 1, "断链前桩号", excelUtil.arial12format_2));
					sheet.addCell(new Label(19,startn + 1, "断链值(m)", excelUtil.arial12format_2));

					// The third and fourth header rows label the values written on the second and
					// third row of each intersection block.
					sheet.addCell(new Label(4, startn+2, "第一缓曲起点半径RZH", excelUtil.arial12format_2));
					sheet.addCell(new Label(6, startn+2, "第二缓曲起点半径RHZ",excelUtil.arial12format_2));


					sheet.addCell(new Label( 4 , startn + 3, "第一缓曲线长Ls1", excelUtil.arial12format_2));
					sheet.addCell(new Label( 5 , startn + 3, "圆曲线长Lc", excelUtil.arial12format_2));
					sheet.addCell(new Label( 6 , startn + 3, "第二缓曲线长Ls2", excelUtil.arial12format_2));
					sheet.addCell(new Label( 7 , startn + 3, "切线长T2", excelUtil.arial12format_2));
					sheet.addCell(new Label( 8 , startn + 3, "切曲差J",excelUtil.arial12format_2));

					startn+=4;
				}

				// Counts intersections so the first can be labelled start, the last end, and the
				// others can look up their curve elements and main points by position.
				int XDjIndex =  0;

				for (X8_jiaodian_item item : data.q2x8.getX8_jd()) {

					int col = 0;

					// All 20 columns of the block's three rows are first filled with empty
					// bordered labels so the grid has no gaps. The real values below are then
					// written over the same cells.
					for (int i=0;i<20;i++) {

						sheet.addCell(new Label(col,startn,"",excelUtil.arial12format_2));
						sheet.addCell(new Label(col,startn+1,"",excelUtil.arial12format_2));
						sheet.addCell(new Label(col,startn+2,"",excelUtil.arial12format_2));

						col++;
					}
					{
						sheet.addCell(new Label(1 , startn ,"桩", excelUtil.arial12format_2));
						sheet.addCell(new Label(1 , startn + 1 ,"N", excelUtil.arial12format_2));
						sheet.addCell(new Label(1 , startn + 2 ,"E", excelUtil.arial12format_2));

						col = 2;

						String mm = data.q2x8.getZstr()+"K";

						// The stake is first passed with the chain-break list through
						// Q2X89.sub2_9B. It is then formatted by FaiMath.getZH with the line's
						// prefix string followed by K.
						sheet.addCell(new Label(col,startn,FaiMath.getZH(mm, Q2X89.sub2_9B(data.q2x8.getL_elemen_19_list(),item.Z)), excelUtil.arial12format_2));
						sheet.addCell(new Label(col,startn+1, DoubleUtil.killling(DoubleUtil.round(item.xy.x, 4, 4)),excelUtil.arial12format_2));
						sheet.addCell(new Label(col,startn+2, DoubleUtil.killling(DoubleUtil.round(item.xy.y, 4, 4)),excelUtil.arial12format_2));

						// Columns 0 and 3 are merged down the block's three rows, so the name and
						// the deflection angle each show once per intersection.
						sheet.mergeCells(0, startn, 0, startn + 2);
						sheet.mergeCells(3, startn, 3, startn + 2);

					}
					{
						// With a single intersection only the start branch runs. Only interior
						// intersections get a JD name, curve elements and main points.
						if (XDjIndex == 0) {
							sheet.addCell(new Label(0 , startn , "起点", excelUtil.arial12format_2));
						} else if (XDjIndex == data.q2x8.getX8_jd().size() - 1) {
							sheet.addCell(new Label(0, startn,"终点",excelUtil.arial12format_2));
						}else {

							sheet.addCell(new Label( 0, startn, data.q2x8.getZstr()+"JD"+item.name, excelUtil.arial12format_2));	
							// n2 numbers the interior intersections from 0, e.g. the second
							// intersection (XDjIndex 1) has n2 0.
							int n2 = XDjIndex-1;
							if (n2 < data.q2x8.getX8_xc().size()) {
								sheet.addCell(new Label(3, startn, ""+new Angle(data.q2x8.getX8_xc().get(XDjIndex).d7).toStringdfm(), excelUtil.arial12format_2));

								sheet.addCell(new Label(7, startn, ""+ DoubleUtil.killling(DoubleUtil.round(data.q2x8.getX8_xc().get(XDjIndex).d8, 4, 4)), excelUtil.arial12format_2));
								sheet.addCell(new Label(8, startn, ""+DoubleUtil.killling(DoubleUtil.round(data.q2x8.getX8_xc().get(XDjIndex).d13, 4, 4)), excelUtil.arial12format_2));

								sheet.addCell(new Label(4, startn+2, ""+DoubleUtil.killling(DoubleUtil.round(data.q2x8.getX8_xc().get(XDjIndex).d10, 4, 4)), excelUtil.arial12format_2));
								sheet.addCell(new Label(5, startn+2, ""+DoubleUtil.killling(DoubleUtil.round(data.q2x8.getX8_xc().get(XDjIndex).d11, 4, 4)), excelUtil.arial12format_2));
								sheet.addCell(new Label(6, startn+2, ""+DoubleUtil.killling(DoubleUtil.round(data.q2x8.getX8_xc().get(XDjIndex).d12, 4, 4)), excelUtil.arial12format_2));
								sheet.addCell(new Label(7, startn+2, ""+DoubleUtil.killling(DoubleUtil.round(data.q2x8.getX8_xc().get(XDjIndex).d9, 4, 4)), excelUtil.arial12format_2));
								sheet.addCell(new Label(8, startn+2, ""+DoubleUtil.killling(DoubleUtil.round(data.q2x8.getX8_xc().get(XDjIndex).d14, 4, 4)), excelUtil.arial12format_2));
							}
							sheet.addCell(new Label(4, startn, ""+DoubleUtil.killling(DoubleUtil.round(item.A1.x, 4, 4)), excelUtil.arial12format_2));
							sheet.addCell(new Label(5, startn, ""+DoubleUtil.killling(DoubleUtil.round(item.R, 4, 4)), excelUtil.arial12format_2));
							sheet.addCell(new Label(6, startn, ""+DoubleUtil.killling(DoubleUtil.round(item.A2.x, 4, 4)), excelUtil.arial12format_2));
							sheet.addCell(new Label(4, startn+1, ""+DoubleUtil.killling(DoubleUtil.round(item.A1.y, 4, 4)), excelUtil.arial12format_2));
							sheet.addCell(new Label(6, startn+1, ""+DoubleUtil.killling(DoubleUtil.round(item.A2.y, 4, 4)), excelUtil.arial12format_2));

							//每个交点对应4个主点
							for (int i=0 ; i<4 ; i++) {

								// Main points are taken four per interior intersection starting at
								// list index 1. For example, n2 0 reads entries 1 to 4 and n2 2
								// reads entries 9 to 12; indexes past the list end are skipped.
								int hh = n2*4+i+1;

								if (hh < data.q2x8.getX8_zd().size()) {

									X8_zhudian_item item2 = data.q2x8.getX8_zd().get(hh);

									// Main point i uses label column 9+2i and value column 10+2i,
									// e.g. i 3 writes its labels in column 15 and its values in
									// column 16.
									int st2 = 2*i;
									{
										sheet.addCell(new Label(9 + st2 ,startn,"桩", excelUtil.arial12format_2));
										sheet.addCell(new Label(9+st2, startn+1, "N", excelUtil.arial12format_2));
										sheet.addCell(new Label(9+st2, startn+2, "E", excelUtil.arial12format_2));
									}
									{
										st2 ++;
										sheet.addCell(new Label(9+st2, startn, "" + FaiMath.getZH(data.q2x8.getZstr() + "K", Q2X89.sub2_9B(data.q2x8.getL_elemen_19_list(), item2.Z)), excelUtil.arial12format_2));
										sheet.addCell(new Label(9+st2, startn+1 ,"" + DoubleUtil.killling(DoubleUtil.round(item2.xy.x, 4, 4)), excelUtil.arial12format_2));
										sheet.addCell(new Label(9+st2,startn+2, "" + DoubleUtil.killling(DoubleUtil.round(item2.xy.y, 4, 4)), excelUtil.arial12format_2));
									}
								}
							}
						}

						//每个交点对应3行断链数据
						int hh = XDjIndex * 3;
						// Each intersection block also carries up to three chain-break rows.
						// Intersection k takes entries 3k to 3k+2, e.g. XDjIndex 2 takes entries
						// 6, 7 and 8, one per block row.
						for (int i=0 ; i<3 ; i++) {
							if (hh+i<data.q2x8.getL_elemen_19_list().size()) {
								L_element_19 item2 = data.q2x8.getL_elemen_19_list().get(hh+i);
								{
									sheet.addCell(new Label(17, startn+i, FaiMath.getZH(data.q2x8.getZstr()+"K",item2.ba), excelUtil.arial12format_2));
									sheet.addCell(new Label(18, startn+i, FaiMath.getZH(data.q2x8.getZstr()+"K",item2.fr), excelUtil.arial12format_2));
									sheet.addCell(new Label(19, startn+i, DoubleUtil.killling(DoubleUtil.round(item2.value, 4, 4)), excelUtil.arial12format_2));
								}
							}
						}
					}

					XDjIndex++;
					// Moves to the next three-row block.
					startn = startn+3;
				}

				// Breaks beyond three per intersection follow the last block, one per row. For
				// example, with 2 intersections and 8 breaks, entries 6 and 7 get their own rows
				// here.
				if (data.q2x8.getX8_jd().size()*3<data.q2x8.getL_elemen_19_list().size())
				{
					for (int i=data.q2x8.getX8_jd().size()*3;i<data.q2x8.getL_elemen_19_list().size();i++) {
						L_element_19 item2 = data.q2x8.getL_elemen_19_list().get(i);
						sheet.addCell(new Label(17,startn,FaiMath.getZH(data.q2x8.getZstr()+"K",item2.ba),excelUtil.arial12format_2));
						sheet.addCell(new Label(18,startn,FaiMath.getZH(data.q2x8.getZstr()+"K",item2.fr),excelUtil.arial12format_2));
						sheet.addCell(new Label(19,startn,DoubleUtil.killling(DoubleUtil.round(item2.value, 4, 4)),excelUtil.arial12format_2));
						startn++;
					}

				}

				//页脚信息
				sheet.mergeCells(0, startn, 19, startn);
				// Two footer rows merged across all 20 columns close the sheet.
				sheet.addCell(new Label(0,startn,"示例软件公司,http://www.company.example/",excelUtil.arial12format_3));
				startn++;
				sheet.mergeCells(0, startn, 19, startn);
				sheet.addCell(new Label(0,startn,"技术支持：示例专家(support@company.example)",excelUtil.arial12format_3));
			}
		} catch (Exception e) {
			// Errors are printed only, and the caller goes on with whatever cells were already
			// written.
			e.printStackTrace();
		}

	}


	/**
	 * 添加中心坐标表
	 * @param context
	 * @param wwb 工作簿
	 * @param duntailsBean 墩台信息
	 * @param dlcllsBean 道路测量信息
	 * @param sheetn 表格索引
	 */
	public static void addDuntaixj(Context context , WritableWorkbook wwb , DuntailsBean duntailsBean,DlcllsBean dlcllsBean,int sheetn)
	{
		// Writes the skew-point table. Each class of points takes three columns side by side
		// (point number, X, Y), below the shared header and title lines.
		try {

			ExceljxlUtil excelUtil = new ExceljxlUtil();


			String outfilename = "";

			String sheetName;

			// colcount is the last column index used by the merged header and footer rows: 8 for
			// piers and 5 for every other type.
			int colcount = 0;
			//新建表格
			if (duntailsBean.duntaitype == 0) {
				outfilename = "桩基中心坐标";
				colcount = 8;

				sheetName = "墩台桩基与盖梁角点中心坐标";

			} else {
				// A type other than 0 or 1 gets an empty sheet name suffix and an empty title, so
				// the sheet is named by its number alone, e.g. 4.
				if (duntailsBean.duntaitype == 1) {
					outfilename = "碎部点中心坐标";
					sheetName = "涵洞碎部点中心坐标";
				} else {
					outfilename = "";
					sheetName = "";
				}
				colcount = 5;
			}

			// For example, sheetn 3 with duntaitype 0 creates the sheet 4桩基中心坐标.
			WritableSheet sheet = wwb.createSheet((sheetn+1)+outfilename, sheetn);

			int rown = 0;

			{
				sheet.mergeCells(0, rown, colcount, rown);

				sheet.addCell(new Label(0,rown,"项目名："+dlcllsBean.xmqc,excelUtil.arial12format_3));
				rown++;			
			}

			{
				sheet.mergeCells(0, rown, colcount, rown);

				sheet.addCell(new Label(0,rown,"设计单位："+dlcllsBean.sjdw,excelUtil.arial12format_3));
				rown++;	
			}


			{
				sheet.mergeCells(0, rown, colcount, rown);

				String st = "施工单位："+dlcllsBean.sgdw;

				sheet.addCell(new Label(0,rown,st,excelUtil.arial12format_3));
				rown++;	
			}	

			{
				sheet.mergeCells(0, rown, colcount, rown);

				String st = "平面坐标系："+dlcllsBean.pmzbx;

				sheet.addCell(new Label(0,rown,st,excelUtil.arial12format_3));
				rown++;	
			}

			{
				sheet.mergeCells(0, rown, colcount, rown);

				String zyzwStr = "中央子午线经度："+new Angle(FaiMath.getDouble(dlcllsBean.zyzwxjd)).toStringdfm()+"E";

				sheet.addCell(new Label(0,rown,zyzwStr,excelUtil.arial12format_3));
				rown++;	
			}

			{
				sheet.mergeCells(0, rown, colcount, rown);

				String tymgc =  "投影面高程："+(dlcllsBean.tymgc.replaceAll("m", ""))+"m";

				sheet.addCell(new Label(0,rown,tymgc,excelUtil.arial12format_3));
				rown++;	
			}

			{
				sheet.mergeCells(0, rown, colcount, rown);

				String gcxStr = "高程系："+dlcllsBean.gcx;

				sheet.addCell(new Label(0,rown,gcxStr,excelUtil.arial12format_3));
				rown++;	

			}


			{
				sheet.mergeCells(0, rown, colcount, rown);

				sheet.addCell(new Label(0,rown,sheetName+"_"+duntailsBean.xm_name,excelUtil.arial12format_5));
				rown++;
			}

			// The list comes from the data set type selects, the same source readExcelFile
			// refills.
			ArrayList<SkewPosParamItem> skewPosParamItems;

			if (duntailsBean.type == 0) {
				skewPosParamItems = duntailsBean.q2x8ls.q2x8.getSkewParam();
			} else {
				skewPosParamItems = duntailsBean.q2x9ls.q2x9.getSkewParam();
			}

			int maxrow = 0;

			//有数据时被表头覆盖
			sheet.addCell(new Label(0,rown,"没有数据",excelUtil.arial12format_2));

			// The placeholder sits on the row where class headings go. For piers the first heading
			// overwrites it; for culverts rown is stepped back once, so the first column header
			// lands on it instead.
			rown++;

			int colwwidth3 = 10;
			int colwwidth3v2 = 15;

			int colount = 0;

			// Each item takes three columns and colount advances by three. For piers the heading
			// number is colount/3+1, e.g. colount 6 gives 3类墩.
			for (SkewPosParamItem skewPosParamItem : skewPosParamItems) {

				if (duntailsBean.duntaitype == 0) {
					sheet.mergeCells(colount, rown-1, colount+2, rown-1);
					sheet.addCell(new Label(colount,rown-1,(colount/3+1)+"类墩",excelUtil.arial12format_2));
				}else if (duntailsBean.duntaitype == 1 && colount == 0) {
					rown--;
				}

				sheet.setColumnView(colount, colwwidth3);
				sheet.setColumnView(colount+1, colwwidth3v2);
				sheet.setColumnView(colount+2, colwwidth3v2);

				sheet.addCell(new Label(colount,rown,"点号",excelUtil.arial12format_2));
				sheet.addCell(new Label(colount+1,rown,"∠X(m)",excelUtil.arial12format_2));
				sheet.addCell(new Label(colount+2,rown,"∠Y(m)",excelUtil.arial12format_2));

				// maxrow keeps the longest point list so the footer goes below every column, not
				// just below the last class written.
				if (maxrow < skewPosParamItem.list.size()) {

					maxrow = skewPosParamItem.list.size();

				}

				int indext = 1;

				for (Point point : skewPosParamItem.list) {

					// Points are numbered from 1 on the rows just below the column header.
					sheet.addCell(new Label(colount,rown+indext,""+indext,excelUtil.arial12format_2));
					sheet.addCell(new Label(colount+1,rown+indext, DoubleUtil.killling(DoubleUtil.round(point.x, 4,4)),excelUtil.arial12format_2));
					sheet.addCell(new Label(colount+2,rown+indext, DoubleUtil.killling(DoubleUtil.round(point.y, 4,4)),excelUtil.arial12format_2));

					indext++;			
				}

				colount = colount+3;
			}

			// rown+maxrow lands on the last data row and the increment moves to the first free
			// row. For example, a header at row 9 with at most 4 points puts data on rows 10 to 13
			// and the footer on row 14.
			rown = rown+maxrow;

			rown++;


			//页脚信息
			sheet.mergeCells(0, rown, colcount, rown);
			sheet.addCell(new Label(0,rown,"示例软件公司,http://www.company.example/",excelUtil.arial12format_3));
			rown++;
			sheet.mergeCells(0, rown, colcount, rown);
			sheet.addCell(new Label(0,rown,"技术支持：示例专家(support@company.example)",excelUtil.arial12format_3));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 导出中心设计参数
	 * @param context
	 * @param wwb 工作簿
	 * @param duntailsBean 墩台信息
	 * @param dlcllsBean 道路测量信息
	 * @param sheetn 表格索引
	 */
	public static void addDuntaiZx(Context context, WritableWorkbook wwb, DuntailsBean duntailsBean,DlcllsBean dlcllsBean,int sheetn)
	{
		// Writes the center design parameters. Piers get left and right values in paired columns
		// under a two-row header; culverts get one value per column under a one-row header.
		try {
			
			ExceljxlUtil excelUtil = new ExceljxlUtil();
			
			// Types other than 0 and 1 get empty names, no column widths and a merge width of 10,
			// and their table later stays empty.
			int duntaitype = duntailsBean.duntaitype;
			
			String outfilename = "";
			String sheetName = "";
			int colcount = 0;
			//新建表格
			if (duntaitype 
					== 0) {
				outfilename = "中心设计参数";
				sheetName = "墩台中心设计参数";
				colcount = 9;
				
			} else if (duntaitype == 1) {
				outfilename = "中心设计参数";
				sheetName = "涵洞中心设计参数";
				colcount = 4;
			} else {
				colcount = 10;
			}
			
			// The sheet name is the index plus one followed by outfilename, e.g. 3中心设计参数 for
			// sheetn 2.
			WritableSheet sheet = wwb.createSheet((sheetn+1)+outfilename, sheetn);

			if (duntaitype == 0) {
				int colwwidth3 = 12;
				
				int colwwidth2v1 = 10;
				int colwwidth2 = 20;
				
				int colwwidth3v2 = 15;
				
				sheet.setColumnView(0, colwwidth3);
				
				sheet.setColumnView(1, colwwidth2v1);
				
				
				sheet.setColumnView(2, colwwidth2);
				sheet.setColumnView(3, colwwidth2);
				sheet.setColumnView(4, colwwidth3v2);
				sheet.setColumnView(5, colwwidth3v2);
				
				sheet.setColumnView(6, colwwidth2);
				sheet.setColumnView(7, colwwidth2);
				
				sheet.setColumnView(8, colwwidth2);
				sheet.setColumnView(9, colwwidth2);
				
			} else if (duntaitype == 1) {
				int colwwidth3 = 12;
				
				int colwwidth2 = 20;
				
				int colwwidth3v2 = 15;
				
				sheet.setColumnView(0, colwwidth3);
				
				sheet.setColumnView(1, colwwidth2);
				
				sheet.setColumnView(2, colwwidth2);
				sheet.setColumnView(3, colwwidth2);
				sheet.setColumnView(4, colwwidth3v2);
				
				
				sheet.setColumnView(5, colwwidth3v2);
			}

			int rown = 0;
			
			{
				sheet.mergeCells(0, rown, colcount, rown);
				
				sheet.addCell(new Label(0,rown,"项目名："+dlcllsBean.xmqc,excelUtil.arial12format_3));
				rown++;			
			}
			
			{
				sheet.mergeCells(0, rown, colcount, rown);
				
				sheet.addCell(new Label(0,rown,"设计单位："+dlcllsBean.sjdw,excelUtil.arial12format_3));
				rown++;	
			}
			
			
			{
				sheet.mergeCells(0, rown, colcount, rown);
				
				String st = "施工单位："+dlcllsBean.sgdw;
				
				sheet.addCell(new Label(0,rown,st,excelUtil.arial12format_3));
				rown++;	
			}	
			
			{
				sheet.mergeCells(0, rown, colcount, rown);
				
				String st = "平面坐标系："+dlcllsBean.pmzbx;
				
				sheet.addCell(new Label(0,rown,st,excelUtil.arial12format_3));
				rown++;	
			}
			
			{
				sheet.mergeCells(0, rown, colcount, rown);
				
				String zyzwStr = "中央子午线经度："+new Angle(FaiMath.getDouble(dlcllsBean.zyzwxjd)).toStringdfm()+"E";
				
				sheet.addCell(new Label(0,rown,zyzwStr,excelUtil.arial12format_3));
				rown++;	
			}
			
			{
				sheet.mergeCells(0, rown, colcount, rown);
				
				String tymgc =  "投影面高程："+(dlcllsBean.tymgc.replaceAll("m", ""))+"m";
				
				sheet.addCell(new Label(0,rown,tymgc,excelUtil.arial12format_3));
				rown++;	
			}
			
			{
				sheet.mergeCells(0, rown, colcount, rown);
				
				String gcxStr = "高程系："+dlcllsBean.gcx;
				
				sheet.addCell(new Label(0,rown,gcxStr,excelUtil.arial12format_3));
				rown++;	
				
			}
			
			
			{
				sheet.mergeCells(0, rown, colcount, rown);
				
				
				sheet.addCell(new Label(0,rown,sheetName+"_"+duntailsBean.xm_name,excelUtil.arial12format_5));
				rown++;
			}
			
			
			ArrayList<CenterParamItem> centerParamItems;
			
			// Prefix for stake formatting, taken from the same data set as the items; it stays
			// empty for other types, which write no stakes.
			String zstrString="";
			if (duntaitype == 0) {
				// The pier header uses two rows. Class and right-count are merged down both rows,
				// and each of the four quantities spans a left/right column pair labelled on the
				// second row.
				sheet.mergeCells(0, rown, 0, rown+1);
				sheet.addCell(new Label(0,rown,"墩台类号",excelUtil.arial12format_2));
				
				sheet.mergeCells(1, rown, 1, rown+1);
				sheet.addCell(new Label(1,rown,"右墩数",excelUtil.arial12format_2));
				
				
				sheet.mergeCells(2, rown, 3, rown);
				sheet.addCell(new Label(2,rown,"墩台中心设计桩号",excelUtil.arial12format_2));
				
				sheet.mergeCells(4, rown, 5, rown);
				sheet.addCell(new Label(4,rown,"X轴偏距d(m)",excelUtil.arial12format_2));
				
				sheet.mergeCells(6, rown, 7, rown);
				sheet.addCell(new Label(6,rown,"X轴偏角θ",excelUtil.arial12format_2));
				
				sheet.mergeCells(8, rown, 9, rown);
				sheet.addCell(new Label(8,rown,"坐标系夹角β",excelUtil.arial12format_2));
				
				rown++;
				
				sheet.addCell(new Label(2,rown,"左墩",excelUtil.arial12format_2));
				sheet.addCell(new Label(3,rown,"右墩",excelUtil.arial12format_2));
				
				
				sheet.addCell(new Label(4,rown,"左墩",excelUtil.arial12format_2));
				sheet.addCell(new Label(5,rown,"右墩",excelUtil.arial12format_2));
				
				sheet.addCell(new Label(6,rown,"左墩",excelUtil.arial12format_2));
				sheet.addCell(new Label(7,rown,"右墩",excelUtil.arial12format_2));
				
				sheet.addCell(new Label(8,rown,"左墩",excelUtil.arial12format_2));
				sheet.addCell(new Label(9,rown,"右墩",excelUtil.arial12format_2));
				
				rown++;
				
				if (duntailsBean.type == 0) {
					
					centerParamItems = duntailsBean.q2x8ls.q2x8.getCenterParam();
					zstrString = duntailsBean.q2x8ls.q2x8.getZstr();
					
				}else {
					
					centerParamItems = duntailsBean.q2x9ls.q2x9.getCenterParam();
					zstrString = duntailsBean.q2x9ls.q2x9.getZstr();
					
				}
				
			} else if (duntaitype == 1) {
				
				sheet.addCell(new Label(0,rown,"涵洞类号",excelUtil.arial12format_2));
				
				sheet.addCell(new Label(1,rown,"涵洞中心设计桩号",excelUtil.arial12format_2));
				
				sheet.addCell(new Label(2,rown,"X轴偏距d(m)",excelUtil.arial12format_2));
				
				sheet.addCell(new Label(3,rown,"X轴偏角θ",excelUtil.arial12format_2));
				
				sheet.addCell(new Label(4,rown,"坐标系夹角β",excelUtil.arial12format_2));
				
				rown++;
				
				if (duntailsBean.type == 0) {
					
					centerParamItems = duntailsBean.q2x8ls.q2x8.getCenterParam();
					zstrString = duntailsBean.q2x8ls.q2x8.getZstr();
					
				}else {
					
					centerParamItems = duntailsBean.q2x9ls.q2x9.getCenterParam();
					zstrString = duntailsBean.q2x9ls.q2x9.getZstr();
					
				}
				
			} else {
				// An empty list makes the loop below write nothing.
				centerParamItems = new ArrayList<CenterParamItem>();
			}
			
			
			
			// An empty list puts the placeholder on the first data row. Otherwise rown is stepped
			// back because the loop increments before writing: with 2 items after a header ending
			// at R-1, they land on rows R and R+1 and the footer on R+2.
			if (centerParamItems.size() == 0 && (duntaitype == 0 || duntaitype == 1)) {
				sheet.addCell(new Label(0,rown,"没有数据",excelUtil.arial12format_2));
			}else {
				//数据从当前行开始
				rown--;
			}			
			
			for (int i=0;i<centerParamItems.size();i++) {
				
				CenterParamItem item = centerParamItems.get(i);
				
				rown = rown+1;


				// Pier rows write the x half of each pair to the left column and the y half to the
				// right one. Stakes go through FaiMath.getZH, offsets are rounded, and angles are
				// formatted by Angle.toStringdfm.
				if (duntaitype == 0) {
					sheet.addCell(new Label(0,rown,""+DoubleUtil.killling(DoubleUtil.round(item.item1.x, 4,4)),excelUtil.arial12format_2));
					sheet.addCell(new Label(1,rown,""+DoubleUtil.killling(DoubleUtil.round(item.rightNum, 4,4)),excelUtil.arial12format_2));
					
					sheet.addCell(new Label(2,rown,""+FaiMath.getZH(zstrString+"K", item.item2.x),excelUtil.arial12format_2));
					sheet.addCell(new Label(3,rown,""+FaiMath.getZH(zstrString+"K", item.item2.y),excelUtil.arial12format_2));
					
					sheet.addCell(new Label(4,rown,""+DoubleUtil.killling(DoubleUtil.round(item.item3.x, 4,4)),excelUtil.arial12format_2));
					sheet.addCell(new Label(5,rown,""+DoubleUtil.killling(DoubleUtil.round(item.item3.y, 4,4)),excelUtil.arial12format_2));
					
					sheet.addCell(new Label(6,rown,""+new Angle(item.item4.x).toStringdfm(),excelUtil.arial12format_2));
					sheet.addCell(new Label(7,rown,""+new Angle(item.item4.y).toStringdfm(),excelUtil.arial12format_2));
					
					sheet.addCell(new Label(8,rown,""+new Angle(item.item5.x).toStringdfm(),excelUtil.arial12format_2));
					sheet.addCell(new Label(9,rown,""+new Angle(item.item5.y).toStringdfm(),excelUtil.arial12format_2));
				}else if (duntaitype == 1) {
					// Culvert rows use only the x half of each pair, one value per column.
					sheet.addCell(new Label(0,rown,""+DoubleUtil.killling(DoubleUtil.round(item.item1.x, 4,4)),excelUtil.arial12format_2));
					
					sheet.addCell(new Label(1,rown,""+FaiMath.getZH(zstrString+"K", item.item2.x),excelUtil.arial12format_2));
					
					sheet.addCell(new Label(2,rown,""+DoubleUtil.killling(DoubleUtil.round(item.item3.x, 4,4)),excelUtil.arial12format_2));
					
					sheet.addCell(new Label(3,rown,""+new Angle(item.item4.x).toStringdfm(),excelUtil.arial12format_2));
					
					sheet.addCell(new Label(4,rown,""+new Angle(item.item5.x).toStringdfm(),excelUtil.arial12format_2));
				}
				
				

			}			
			
			rown++;
			

			//页脚信息
			sheet.mergeCells(0, rown, colcount, rown);
			sheet.addCell(new Label(0,rown,"示例软件公司,http://www.company.example/",excelUtil.arial12format_3));
			rown++;
			sheet.mergeCells(0, rown, colcount, rown);
			sheet.addCell(new Label(0,rown,"技术支持：示例专家(support@company.example)",excelUtil.arial12format_3));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes the computed coordinates returned by duntaiAll. For piers, each result's points are
	 * grouped under a merged number cell; for culverts, all points are listed in one column set.
	 */
	public static void addDunTai(Context context , WritableWorkbook writableWorkbook , DuntailsBean duntailsBean , DlcllsBean dlcllsBean ,int sheetN)
	{
		ArrayList<ResDuntai> dtlist;

		// Any exception while computing results is turned into an empty list, so the sheet shows
		// its placeholder instead of being skipped.
		try{
			if(duntailsBean.type == 0){
				/**
				 * 获得结果
				 */
				dtlist = duntailsBean.q2x8ls.q2x8.duntaiAll();
				String zstr = duntailsBean.q2x8ls.q2x8.getZstr();
			}else{
				/**
				 * 获得结果
				 */
				dtlist = duntailsBean.q2x9ls.q2x9.duntaiAll();
				String zstr = duntailsBean.q2x9ls.q2x9.getZstr();
			}
		}catch (Exception e) {
			dtlist = new ArrayList<ResDuntai>() ;
		}
		try{
			ExceljxlUtil excelUtil = new ExceljxlUtil();
			String outfilename = "";
			String sheetName = "";
			int colcount = 0;
			//新建表格
			if(duntailsBean.duntaitype == 0){
				/**
				 * 墩台
				 */
				outfilename = "桩基坐标";
				sheetName = "墩台桩基与盖梁角点坐标";
				// colcount is the last column index for the merged header and footer rows: 3 for
				// the four pier columns and 2 for the three culvert columns.
				colcount = 3;
			}else if(duntailsBean.duntaitype == 1){
				/**
				 * 碎部点坐标
				 */
				outfilename = "碎部点坐标";
				sheetName = "涵洞碎部点坐标";
				colcount = 2;
			}else {
				colcount = 10;
			}
			WritableSheet sheet = writableWorkbook.createSheet((sheetN+1)+outfilename , sheetN);
			if(duntailsBean.duntaitype == 0){
				sheet.setColumnView(0, 10);
				sheet.setColumnView(2, 25);
				sheet.setColumnView(3, 25);
			}else if(duntailsBean.duntaitype == 1){
				sheet.setColumnView(0, 10);
				sheet.setColumnView(1, 25);
				sheet.setColumnView(2, 25);
			}
			int rown = 0;
			{
				sheet.mergeCells(0 , rown , colcount , rown);
				/**
				 * 项目名
				 */
				String xm = "项目名："+dlcllsBean.xmqc;
				sheet.addCell(new Label(0 , rown , xm , excelUtil.arial12format_3));
				rown++;		
			}
			{
				sheet.mergeCells(0 , rown , colcount , rown);
				/**
				 * 设计单位
				 */
				String sjdw = "设计单位："+dlcllsBean.sjdw;
				sheet.addCell(new Label(0 , rown , sjdw , excelUtil.arial12format_3));
				rown++;
			}
			{
				sheet.mergeCells(0, rown , colcount , rown);
				/**
				 * 施工单位
				 */
				String sgdw = "施工单位："+dlcllsBean.sgdw;
				sheet.addCell(new Label(0 , rown , sgdw , excelUtil.arial12format_3));
				rown++;
			}
			{
				sheet.mergeCells(0,rown,colcount,rown);
				/**
				 * 平面坐标系
				 */
				String pmzbStr = "平面坐标系："+dlcllsBean.pmzbx;
				sheet.addCell(new Label(0 , rown , pmzbStr , excelUtil.arial12format_3));
				rown++;	
			}
			{
				sheet.mergeCells(0 , rown , colcount , rown);
				/**
				 * 中央子午线经度
				 */
				String zyzwStr = "中央子午线经度："+ new Angle(FaiMath.getDouble(dlcllsBean.zyzwxjd)).toStringdfm()+"E";
				sheet.addCell(new Label(0 , rown , zyzwStr , excelUtil.arial12format_3));
				rown++;	
			}
			{
				sheet.mergeCells(0, rown  , colcount , rown);
				/**
				 * 投影面高程
				 */
				String tymgc =  "投影面高程："+(dlcllsBean.tymgc.replaceAll("m", ""))+"m";
				sheet.addCell(new Label(0 , rown , tymgc , excelUtil.arial12format_3));
				rown++;	
			}
			{
				sheet.mergeCells(0, rown, colcount , rown);
				/**
				 * 高程系
				 */
				String gcxStr = "高程系："+ dlcllsBean.gcx;
				sheet.addCell(new Label(0 , rown , gcxStr , excelUtil.arial12format_3));
				rown++;	
			}
			{
				sheet.mergeCells(0, rown, colcount, rown);
				sheet.addCell(new Label(0 , rown , sheetName+"_"+duntailsBean.xm_name , excelUtil.arial12format_5));
				rown++;
			}
			if(duntailsBean.duntaitype == 0){
				sheet.addCell(new Label(0 , rown ,"墩台号", excelUtil.arial12format_2));
				sheet.addCell(new Label(1 , rown , "点号", excelUtil.arial12format_2));
				sheet.addCell(new Label(2 , rown , "x/m", excelUtil.arial12format_2));
				sheet.addCell(new Label(3 , rown , "y/m", excelUtil.arial12format_2));
				// With no results, the placeholder takes the first data row and rown skips past
				// it. For example, a header at row 8 puts the placeholder on row 9 and the footer
				// on row 10; with results, data starts on row 9.
				if(dtlist.size()==0)
				{
					sheet.addCell(new Label(0,rown+1, "没有数据", excelUtil.arial12format_2));
					rown++;
				}
				rown++;
				for (int i = 0; i < dtlist.size(); i++) {
					// Column 0 is merged down over this result's points and labelled with its
					// zero-based index, e.g. 0# for the first result.
					sheet.mergeCells(0, rown, 0, rown + dtlist.get(i).posList.size() - 1);
					sheet.addCell(new Label(0 , rown , ""+i+"#", excelUtil.arial12format_2 ));
					// Point numbers restart at 1 for each result, and the coordinates come from
					// the x point of each position entry.
					for (int j = 0; j < dtlist.get(i).posList.size(); j++) {
						sheet.addCell(new Label(1 , rown , ""+(j+1), excelUtil.arial12format_2 ));
						sheet.addCell(new Label(2 , rown , DoubleUtil.killling(DoubleUtil.round(dtlist.get(i).posList.get(j).x.x, 4, 4)), excelUtil.arial12format_2 ));
						sheet.addCell(new Label(3 , rown , DoubleUtil.killling(DoubleUtil.round(dtlist.get(i).posList.get(j).x.y, 4, 4)), excelUtil.arial12format_2 ));
						rown ++ ;
					}
				}

			}else if(duntailsBean.duntaitype == 1){
				sheet.addCell(new Label(0 , rown , "点号", excelUtil.arial12format_2 ));
				sheet.addCell(new Label(1 , rown , "x/m", excelUtil.arial12format_2 ));
				sheet.addCell(new Label(2 , rown , "y/m", excelUtil.arial12format_2 ));
				if(dtlist.size()==0)
				{
					sheet.addCell(new Label(0,rown+1, "没有数据",excelUtil.arial12format_2));
					rown++;
				}
				rown++;
				// Culvert results are written one after another with no grouping column, so point
				// numbering restarts at 1 at each result boundary.
				for (int i = 0; i < dtlist.size(); i++) {
					for (int j = 0; j < dtlist.get(i).posList.size(); j++) {
						sheet.addCell(new Label(0 , rown , ""+(j+1), excelUtil.arial12format_2 ));
						sheet.addCell(new Label(1 , rown , DoubleUtil.killling(DoubleUtil.round(dtlist.get(i).posList.get(j).x.x, 4, 4)), excelUtil.arial12format_2 ));
						sheet.addCell(new Label(2 , rown , DoubleUtil.killling(DoubleUtil.round(dtlist.get(i).posList.get(j).x.y, 4, 4)), excelUtil.arial12format_2 ));
						rown ++ ;
					}
				}
			}else {
				rown--;
			}
			/**
			 * 页脚信息
			 */
			sheet.mergeCells(0, rown, colcount, rown);
			sheet.addCell(new Label(0 , rown , "示例软件公司,http://www.company.example/" , excelUtil.arial12format_3));
			rown++;
			sheet.mergeCells(0, rown, colcount, rown);
			sheet.addCell(new Label(0 , rown , "技术支持：示例专家(support@company.example)" , excelUtil.arial12format_3));
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 导出墩台输入数据
	 * @param context
	 */
	public static void initExcelShuru(Context context,DuntailsBean duntailsBean,String filename)
	{
		// The input-data file always uses the pier prefix, e.g. filename "A1" gives 墩台输入数据_A1_
		// plus the six-digit day stamp plus .xls.
		String filename2 = "墩台输入数据_"+filename;
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyMMdd");
		filename2 = filename2+"_"+mSimpleDateFormat.format(System.currentTimeMillis());
		filename2 = filename2+".xls";
		String outfilename = filemainString+filename2;

		// st is the absolute path used for file access; outfilename stays relative and is only
		// shown in the dialog.
		String st = FileUtil.getSd(context, outfilename);

		File file;
		WritableWorkbook wwb = null;

		ProgressDialog dialog = ProgressDialog.show(context, "提示", "请稍后，导出中。。。");

		// Same folder check as the full export: if the folder cannot be created, the method stops
		// before any file is created.
		File duntaiPathoutfile = new File(FileUtil.getSd(context, filemainString));

		if(!duntaiPathoutfile.exists())
		{
			if (!duntaiPathoutfile.mkdirs()) {
				dialog.dismiss();

				String dialogMsg = "创建文件失败,检查内存卡是否存在";

				ContextUtils.showDialog(context, dialogMsg, null);

				return;
			}
		}

		try {
			// An existing file is deleted and recreated empty before the workbook is opened on it.
			file = new File(st);

			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
		} catch (IOException e2) {
			e2.printStackTrace();

			dialog.dismiss();

			String dialogMsg = "创建文件失败,检查内存卡是否存在";

			ContextUtils.showDialog(context, dialogMsg, null);

			return;
		}

		try {

			wwb = Workbook.createWorkbook(file);

			//表格
			addShuruDuntaixj(context, wwb, duntailsBean, 0);
			// Only the skew-point sheet (index 0) and the center-parameter sheet (index 1) are
			// written. Their names contain 斜交 and 中心, which readExcelFile matches when such a file
			// is imported.
			addShuruDuntaiZx(context, wwb, duntailsBean, 1);
			

			// Cells exist only in memory until write(); the finally block then closes the workbook
			// on both the success and the failure path.
			wwb.write();		

		} catch (Exception e) {

			e.printStackTrace();

			dialog.dismiss();
			ContextUtils.showDialog(context, "导出失败", null);			
			return;
		} finally{
			try{
				if(wwb!=null) 
				{
					wwb.close();
				}
			}catch (Exception e) 
			{
				e.printStackTrace();

				dialog.dismiss();
				ContextUtils.showDialog(context, "导出失败", null);

				return;
			}					
		}	

		dialog.dismiss();

		final Context context2 = context;

		final String outfilename2 = st;

		String dialogMsg = "文件路径："+outfilename;
		// The listeners capture the final copies so the open and send buttons act on the absolute
		// path of the file just written.
		View.OnClickListener leftClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				FileUtil.openFile(context2, new File(outfilename2));
			}
		};

		View.OnClickListener rightClickListener =  new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				FileUtil.sendFile(context2, new File(outfilename2));
			}
		};

		ContextUtils.showTsDialog(context, "导出成功", dialogMsg, "打开", "发送", leftClickListener, rightClickListener);

	}
	
	
	/**
	 * 添加直曲表输入数据
	 * @param context
	 * @param wwb
	 */
	public static void addShuruZqb(Context context,WritableWorkbook wwb,Q2x8lsData data,int sheetn)
	{
		// Writes the curve input table: one row per intersection from row 1, in the column order
		// the headers list, with the chain-break pairs in columns 11 and 12.
		try {

			ExceljxlUtil excelUtil = new ExceljxlUtil();

			WritableSheet sheet = wwb.createSheet((sheetn+1)+"直曲表", sheetn);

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

			int n = 0;

			{
				sheet.addCell(new Label(0,n,"点名",excelUtil.arial12format_2));
				sheet.addCell(new Label(1,n,"起点设计桩号",excelUtil.arial12format_2));
				sheet.addCell(new Label(2,n,"坐标x",excelUtil.arial12format_2));
				sheet.addCell(new Label(3,n,"坐标y",excelUtil.arial12format_2));
				sheet.addCell(new Label(4,n,"第一缓曲参数A1(m)",excelUtil.arial12format_2));
				sheet.addCell(new Label(5,n,"起点半径RZH",excelUtil.arial12format_2));
				sheet.addCell(new Label(6,n,"圆曲线半径R",excelUtil.arial12format_2));
				sheet.addCell(new Label(7,n,"第二缓曲参数A2(m)",excelUtil.arial12format_2));
				sheet.addCell(new Label(8,n,"终点半径RHZ",excelUtil.arial12format_2));
				sheet.addCell(new Label(9,n,"回头曲线\n左转填0\n右转填1",excelUtil.arial12format_2));
				sheet.addCell(new Label(10,n,"回头曲线交点桩号>上一点桩号填0 , <=上一点桩号填1",excelUtil.arial12format_2));
				sheet.addCell(new Label(11,n,"断链桩后桩号",excelUtil.arial12format_2));
				sheet.addCell(new Label(12,n,"断链桩前桩号",excelUtil.arial12format_2));
				sheet.addCell(new Label(13,n,"桩号字符",excelUtil.arial12format_2));

				n++;

				// The line's prefix string is written once, in column 13 of the first data row.
				String zsssString = data.q2x8.getZstr();

				sheet.addCell(new Label(13,n,zsssString,excelUtil.arial12format_2));
			}


			int index = 0;

			for (X8_jiaodian_item item : data.q2x8.getX8_jd()) {

				{

					String dhString = "";

					// The first row is named QD and the last ZD, and only the first row carries a
					// start stake. The others get the item name and an empty stake cell.
					if (index == 0) {

						dhString = "QD";
					}else if (index == data.q2x8.getX8_jd().size()-1) {
						dhString = "ZD";
					}else {
						dhString = item.name;
					}

					int col = 0;

					sheet.addCell(new Label(col,n,dhString,excelUtil.arial12format_2));
					col++;

					{
						String c2 = "";

						if (index == 0) {
							c2 = DoubleUtil.killling(item.Z);
						}

						sheet.addCell(new Label(col,n,c2,excelUtil.arial12format_2));
						col++;
					}

					String c2 = DoubleUtil.killling(item.xy.x);
					sheet.addCell(new Label(col,n,c2,excelUtil.arial12format_2));
					col++;

					c2 = DoubleUtil.killling(item.xy.y);
					sheet.addCell(new Label(col,n,c2,excelUtil.arial12format_2));
					col++;
					
					//第一缓曲参数A1

					c2 = DoubleUtil.killling(item.A1.x);
					sheet.addCell(new Label(col,n,c2,excelUtil.arial12format_2));
					col++;
					
					//起点半径RZH

					c2 = DoubleUtil.killling(item.A1.y);
					sheet.addCell(new Label(col,n,c2,excelUtil.arial12format_2));
					col++;
					
					//圆曲线半径R

					c2 = DoubleUtil.killling(item.R);
					sheet.addCell(new Label(col,n,c2,excelUtil.arial12format_2));
					col++;
					
					//第二缓曲参数A2

					c2 = DoubleUtil.killling(item.A2.x);
					sheet.addCell(new Label(col,n,c2,excelUtil.arial12format_2));
					col++;
					
					//终点半径RHZ
					
					c2 = DoubleUtil.killling(item.A2.y);
					sheet.addCell(new Label(col,n,c2,excelUtil.arial12format_2));
					col++;
					
					// Booleans are written as 0 when true and 1 when false, as the column header
					// asks the user to fill them.
					c2 = item.isLeft?"0":"1";
					sheet.addCell(new Label(col,n,c2,excelUtil.arial12format_2));
					col++;
					
					c2 = item.isBigZ0?"0":"1";
					sheet.addCell(new Label(col,n,c2,excelUtil.arial12format_2));
					col++;

					n++;
					index++;

				}

			}

			//断链数据从第二行开始
			n = 1;
			// Chain-break pairs restart at row 1, so they share rows with the intersections but
			// sit in their own columns.
			for (L_element_19 item : data.q2x8.getL_elemen_19_list()) {

				{
					String c2 = "";

					c2 = DoubleUtil.killling(item.ba);
					sheet.addCell(new Label(11,n,c2,excelUtil.arial12format_2));

					c2 = DoubleUtil.killling(item.fr);
					sheet.addCell(new Label(12,n,c2,excelUtil.arial12format_2));

					n++;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	

	/**
	 * 添加竖曲线表
	 * @param context
	 * @param wwb
	 */
	public static void addShuruSqx(Context context,WritableWorkbook wwb,Q2x8lsData data,int sheetn)
	{
		// Writes one row per vertical-curve element from row 1: stake, elevation, radius and a 0/1
		// flag. The flag is 0 when backCZQ is true.
		try {

			ExceljxlUtil excelUtil = new ExceljxlUtil();

			WritableSheet sheet = wwb.createSheet((sheetn+1)+"竖曲线", sheetn);


			sheet.setColumnView(0, 15);
			sheet.setColumnView(1, 15);
			sheet.setColumnView(2, 15);
			sheet.setColumnView(3, 20);

			int n = 0;
			//设计桩号
			{
				sheet.addCell(new Label(0,n,"设计桩号",excelUtil.arial12format_2));
			}

			{
				sheet.addCell(new Label(1,n,"高程(m)",excelUtil.arial12format_2));			
			}

			{
				sheet.addCell(new Label(2,n,"竖曲线半径(m)",excelUtil.arial12format_2));			
			}

			{
				sheet.addCell(new Label(3,n,"长链重桩区选择\n后重桩区填0\n前重桩区填1",excelUtil.arial12format_2));			
			}
			
			n++;

			{
				for (L_element12_14 item : data.q2x8.getL_elemen12_14_list()) {


					{
						//设计桩号
						{
							sheet.addCell(new Label(0,n, DoubleUtil.killling(item.Z),excelUtil.arial12format_2));
						}

						{
							sheet.addCell(new Label(1,n,DoubleUtil.killling(item.H),excelUtil.arial12format_2));			
						}

						{
							sheet.addCell(new Label(2,n,DoubleUtil.killling(item.R),excelUtil.arial12format_2));			
						}

						{
							sheet.addCell(new Label(3,n,item.backCZQ?"0":"1",excelUtil.arial12format_2));		
						}					

						n++;

					}

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	

	/**
	 * 添加路基标准横断面设计数据
	 * @param context
	 * @param wwb
	 */
	public static void addShuruLujihdm(Context context,WritableWorkbook wwb,Q2x8lsData data,int sheetn)
	{
		// Writes the cross-section classes. The header takes rows 0 to 2 and each class then takes
		// three rows read from three consecutive rows of getA(): subgrade, fill slope and cut
		// slope.
		try {

			ExceljxlUtil excelUtil = new ExceljxlUtil();

			WritableSheet sheet = wwb.createSheet((sheetn+1)+"路基标准横断面设计数据", sheetn);


			sheet.setColumnView(0, 15);
			sheet.setColumnView(1, 15);

			int n = 0;

			int c = 0 ;

			
			{
				sheet.mergeCells(0, n, 0, n+2);
				sheet.addCell(new Label(0,n,"横断面",excelUtil.arial12format_2));
			}

			{
				sheet.addCell(new Label(1,n,"路基",excelUtil.arial12format_2));			
			}

			{

				sheet.addCell(new Label(2,n,"左土路基宽",excelUtil.arial12format_2));			
			}

			{

				sheet.addCell(new Label(3,n,"左土路基横坡(%)",excelUtil.arial12format_2));			
			}
			
			{
				sheet.addCell(new Label(4,n,"左路缘+车道+硬路肩宽",excelUtil.arial12format_2));			
			}

			{
				sheet.addCell(new Label(5,n,"左中分带宽",excelUtil.arial12format_2));			
			}

			{
				sheet.addCell(new Label(6,n,"右中分带宽",excelUtil.arial12format_2));			
			}

			{
				sheet.addCell(new Label(7,n,"右路缘+车道+硬路肩宽",excelUtil.arial12format_2));			
			}

			{
				sheet.addCell(new Label(8,n,"右土路基横坡(%)",excelUtil.arial12format_2));			
			}

			{
				sheet.addCell(new Label(9,n,"右土路基宽",excelUtil.arial12format_2));			
			}

			{
				sheet.addCell(new Label(10,n,"边沟+碎落台宽",excelUtil.arial12format_2));			
			}

			{
				sheet.addCell(new Label(11,n,"设计面至施工层高差",excelUtil.arial12format_2));			
			}

			{
				sheet.addCell(new Label(12,n,"施工层厚",excelUtil.arial12format_2));			
			}

			{
				sheet.addCell(new Label(13,n,"施工层松铺系数\t",excelUtil.arial12format_2));			
			}

			// Row 1 holds the fill-slope headings in columns 2 to 17, four levels of four values
			// each.
			n++;

			{
				sheet.addCell(new Label(1,n,"填方",excelUtil.arial12format_2));			
			}

			{

				sheet.addCell(new Label(2,n,"1级填方边坡坡率",excelUtil.arial12format_2));			
			}

			{

				sheet.addCell(new Label(3,n,"1级填方边坡坡高",excelUtil.arial12format_2));			
			}

			{
				sheet.addCell(new Label(4,n,"1级填方边坡平台横坡(%)",excelUtil.arial12format_2));			
			}

			{
				sheet.addCell(new Label(5,n,"1级填方边坡宽",excelUtil.arial12format_2));			
			}

			{
				sheet.addCell(new Label(6,n,"2级填方边坡坡率",excelUtil.arial12format_2));			
			}

			{
				sheet.addCell(new Label(7,n,"2级填方边坡坡高",excelUtil.arial12format_2));			
			}

			{
				sheet.addCell(new Label(8,n,"2级填方边坡平台横坡(%)",excelUtil.arial12format_2));			
			}

			{
				sheet.addCell(new Label(9,n,"2级填方边坡宽",excelUtil.arial12format_2));			
			}

			{
				sheet.addCell(new Label(10,n,"3级填方边坡坡率",excelUtil.arial12format_2));			
			}

			{
				sheet.addCell(new Label(11,n,"3级填方边坡坡高",excelUtil.arial12format_2));			
			}

			{
				sheet.addCell(new Label(12,n,"3级填方边坡平台横坡(%)",excelUtil.arial12format_2));			
			}

			{
				sheet.addCell(new Label(13,n,"3级填方边坡宽",excelUtil.arial12format_2));			
			}

			{
				sheet.addCell(new Label(14,n,"4级填方边坡坡率",excelUtil.arial12format_2));			
			}

			{
				sheet.addCell(new Label(15,n,"4级填方边坡坡高",excelUtil.arial12format_2));			
			}

			{
				sheet.addCell(new Label(16,n,"4级填方边坡平台横坡(%)",excelUtil.arial12format_2));			
			}

			{
				sheet.addCell(new Label(17,n,"4级填方边坡宽",excelUtil.arial12format_2));			
			}

			// Row 2 holds the matching cut-slope headings in the same columns.
			n++;

			{
				sheet.addCell(new Label(1,n,"挖方",excelUtil.arial12format_2));			
			}

			{

				sheet.addCell(new Label(2,n,"1级挖方边坡坡率",excelUtil.arial12format_2));			
			}

			{

				sheet.addCell(new Label(3,n,"1级挖方边坡坡高",excelUtil.arial12format_2));			
			}

			{
				sheet.addCell(new Label(4,n,"1级挖方边坡平台横坡(%)",excelUtil.arial12format_2));			
			}

			{
				sheet.addCell(new Label(5,n,"1级挖方边坡宽",excelUtil.arial12format_2));			
			}

			{
				sheet.addCell(new Label(6,n,"2级挖方边坡坡率",excelUtil.arial12format_2));			
			}

			{
				sheet.addCell(new Label(7,n,"2级挖方边坡坡高",excelUtil.arial12format_2));			
			}

			{
				sheet.addCell(new Label(8,n,"2级挖方边坡平台横坡(%)",excelUtil.arial12format_2));			
			}

			{
				sheet.addCell(new Label(9,n,"2级挖方边坡宽",excelUtil.arial12format_2));			
			}

			{
				sheet.addCell(new Label(10,n,"3级挖方边坡坡率",excelUtil.arial12format_2));			
			}

			{
				sheet.addCell(new Label(11,n,"3级挖方边坡坡高",excelUtil.arial12format_2));			
			}

			{
				sheet.addCell(new Label(12,n,"3级挖方边坡平台横坡(%)",excelUtil.arial12format_2));			
			}

			{
				sheet.addCell(new Label(13,n,"3级挖方边坡宽",excelUtil.arial12format_2));			
			}

			{
				sheet.addCell(new Label(14,n,"4级挖方边坡坡率",excelUtil.arial12format_2));			
			}

			{
				sheet.addCell(new Label(15,n,"4级挖方边坡坡高",excelUtil.arial12format_2));			
			}

			{
				sheet.addCell(new Label(16,n,"4级挖方边坡平台横坡(%)",excelUtil.arial12format_2));			
			}

			{
				sheet.addCell(new Label(17,n,"4级挖方边坡宽",excelUtil.arial12format_2));			
			}

			n++;

			//每类横断面占三行：路基、填方边坡、挖方边坡
			for (int i=0;i<data.q2x8.getA().row.size();i=i+3) {

				{
					
					// nn equals n at the start of each pass, since both start at 3 and grow by
					// three per class; e.g. the second class (c 1) spans rows 6 to 8.
					int nn = c*3+3;
					
					sheet.mergeCells(0, nn, 0, nn+2);
					sheet.addCell(new Label(0,nn,(++c)+"类横断面",excelUtil.arial12format_2));
				}
				
				{
					sheet.addCell(new Label(1,n,"路基数据",excelUtil.arial12format_2));	
					n++;

					sheet.addCell(new Label(1,n,"填方边坡数据",excelUtil.arial12format_2));	
					n++;

					sheet.addCell(new Label(1,n,"挖方边坡数据",excelUtil.arial12format_2));	
					n++;

					// Values start at column 2 and take the x of each column entry. If the row
					// count is not a multiple of three, the get for the missing row throws and the
					// catch ends the sheet there.
					for (int c2=0;c2<data.q2x8.getA().row.get(i).col.size();c2++) {
						sheet.addCell(new Label(c2+2, n-3,DoubleUtil.killling(data.q2x8.getA().row.get(i).col.get(c2).x), excelUtil.arial12format_2));
					}

		            for (int c2=0;c2<data.q2x8.getA().row.get(i+1).col.size();c2++) {

		                sheet.addCell(new Label(c2+2, n-2, DoubleUtil.killling(data.q2x8.getA().row.get(i+1).col.get(c2).x), excelUtil.arial12format_2));
		            }

		            for (int c2=0;c2<data.q2x8.getA().row.get(i+2).col.size();c2++) {
		                sheet.addCell(new Label(c2+2, n-1, DoubleUtil.killling(data.q2x8.getA().row.get(i+2).col.get(c2).x), excelUtil.arial12format_2));
		            }
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	

	/**
	 * 添加路基加宽设计数据
	 * @param context
	 * @param wwb
	 */
	public static void addShuruLujijk(Context context,WritableWorkbook wwb,Q2x8lsData data,int sheetn)
	{
		// Writes one row per entry of getPM() with four left-side and four right-side columns:
		// stake, heavy-stake flag, widening and transition mode.
		try {

			ExceljxlUtil excelUtil = new ExceljxlUtil();

			WritableSheet sheet = wwb.createSheet((sheetn+1)+"路基加宽设计数据", sheetn);
			
			sheet.setColumnView(0, 15);
			sheet.setColumnView(1, 20);
			sheet.setColumnView(2, 15);
			sheet.setColumnView(3, 20);
			sheet.setColumnView(4, 15);
			sheet.setColumnView(5, 20);
			sheet.setColumnView(6, 15);
			sheet.setColumnView(7, 20);

			int n = 0;


			{
				int c = 0;

				{
					sheet.addCell(new Label(c++,n,"左路基设计桩号",excelUtil.arial12format_2));
				}

				{
					sheet.addCell(new Label(c++,n,"左路基长链重桩区选择\n后重桩区填0\n前重桩区填1",excelUtil.arial12format_2));			
				}

				{
					sheet.addCell(new Label(c++,n,"左路基加宽(m)",excelUtil.arial12format_2));			
				}

				{
					sheet.addCell(new Label(c++,n,"左路基渐变方式(线性渐变/三次抛物线渐变)",excelUtil.arial12format_2));			
				}

				{
					sheet.addCell(new Label(c++,n,"右路基设计桩号",excelUtil.arial12format_2));			
				}

				{

					sheet.addCell(new Label(c++,n,"右路基长链重桩区选择\n后重桩区填0\n前重桩区填1",excelUtil.arial12format_2));			
				}

				{

					sheet.addCell(new Label(c++,n,"右路基加宽(m)",excelUtil.arial12format_2));			
				}

				{
					sheet.addCell(new Label(c++,n,"右路基渐变方式(线性渐变/三次抛物线渐变)",excelUtil.arial12format_2));			
				}
			}

			n++;

			for (Mat.Item item : data.q2x8.getPM().row) {

				{
					int c = 0;

					String c2change = "";

					{
						sheet.addCell(new Label(c++,n,DoubleUtil.killling(item.col.get(0).x),excelUtil.arial12format_2));
					}

					{
						// The flag is written as 0 when true and 1 when false, matching the column
						// header.
						c2change = item.backCZQ_left?"0":"1";
						sheet.addCell(new Label(c++,n,c2change,excelUtil.arial12format_2));			
					}

					{
						sheet.addCell(new Label(c++,n,DoubleUtil.killling(item.col.get(1).x),excelUtil.arial12format_2));			
					}

					{
						// A y of exactly 1 means the cubic-parabola transition; any other value is
						// written as linear.
						sheet.addCell(new Label(c++,n,item.col.get(1).y==1?"三次抛物线渐变":"线性渐变",excelUtil.arial12format_2));			
					}

					{
						sheet.addCell(new Label(c++,n,DoubleUtil.killling(item.col.get(2).x),excelUtil.arial12format_2));			
					}

					{

						c2change = item.backCZQ_right?"0":"1";
						sheet.addCell(new Label(c++,n,c2change,excelUtil.arial12format_2));			
					}

					{

						sheet.addCell(new Label(c++,n,DoubleUtil.killling(item.col.get(3).x),excelUtil.arial12format_2));			
					}

					{
						sheet.addCell(new Label(c++,n,item.col.get(3).y==1?"三次抛物线渐变":"线性渐变",excelUtil.arial12format_2));			
					}
				}

				n++;
			}

	
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	
	/**
	 * Writes the skew points in the layout readExcelFile reads back. Each class takes a column
	 * pair with its heading on row 0, axis labels on row 1 and points from row 2; values are
	 * written without the rounding used in the result sheets.
	 */
	public static void addShuruDuntaixj(Context context,WritableWorkbook wwb,DuntailsBean duntailsBean,int sheetn)
	{

		try {

			ExceljxlUtil excelUtil = new ExceljxlUtil();

			WritableSheet sheet = wwb.createSheet((sheetn+1)+"桩基与盖梁角点墩台中心斜交坐标", sheetn);

			{
				int c = 0;

				// The placeholder at row 0, column 0 is overwritten by the first class heading
				// whenever the list is not empty.
				sheet.addCell(new Label(c,0,"没有数据",excelUtil.arial12format_2));

			}

			ArrayList<SkewPosParamItem> skewPosParamItems;

			if (duntailsBean.type == 0) {
				skewPosParamItems = duntailsBean.q2x8ls.q2x8.getSkewParam();
			} else {
				skewPosParamItems = duntailsBean.q2x9ls.q2x9.getSkewParam();
			}

			int n = 0;

			for (SkewPosParamItem skewPosParamItem : skewPosParamItems) {

				// Class n takes columns 2n and 2n+1, e.g. the third class uses columns 4 and 5 and
				// is headed 3类墩.
				int c = n*2 + 0 ;

				sheet.mergeCells(c, 0,c+1, 0);
				sheet.addCell(new Label(c,0,(++n)+"类墩",excelUtil.arial12format_2));

				{
					sheet.setColumnView(c, 15);
					sheet.setColumnView(c+1, 15);

					sheet.addCell(new Label(c,1,"∠X(m)",excelUtil.arial12format_2));
					sheet.addCell(new Label(c+1,1,"∠Y(m)",excelUtil.arial12format_2));
				}

				int n2 = 1;

				for (Point point : skewPosParamItem.list) {
					sheet.addCell(new Label(c,n2+1, DoubleUtil.killling(point.x),excelUtil.arial12format_2));
					sheet.addCell(new Label(c+1,n2+1, DoubleUtil.killling(point.y),excelUtil.arial12format_2));
					n2++;			
				}			
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes the center parameters in the ten-column order readExcelFile expects, so a round trip
	 * puts each value back into the same field.
	 */
	public static void addShuruDuntaiZx(Context context , WritableWorkbook wwb , DuntailsBean duntailsBean , int sheetn)
	{

		try {

			ExceljxlUtil excelUtil = new ExceljxlUtil();

			//新建表格
			WritableSheet sheet = wwb.createSheet((sheetn+1)+"墩台中心设计参数", sheetn);

			sheet.setColumnView(0, 12);
			sheet.setColumnView(1, 10);
			sheet.setColumnView(2, 20);
			sheet.setColumnView(3, 25);
			sheet.setColumnView(4, 20);
			sheet.setColumnView(5, 25);
			sheet.setColumnView(6, 15);
			sheet.setColumnView(7, 15);
			sheet.setColumnView(8, 20);
			sheet.setColumnView(9, 20);
			{
				sheet.mergeCells(0, 0, 0, 1);
				sheet.addCell(new Label(0,0,"墩台类号",excelUtil.arial12format_2));
			}
			{
				sheet.mergeCells(1, 0, 1, 1);
				sheet.addCell(new Label(1,0,"右墩数",excelUtil.arial12format_2));
			}
			{
				// The stake heading spans columns 2 to 5 because each stake is followed by its
				// heavy-stake flag column.
				sheet.mergeCells(2, 0, 5, 0);
				sheet.addCell(new Label(2,0,"墩台中心设计桩号",excelUtil.arial12format_2));
			}
			{
				sheet.mergeCells(6, 0, 7, 0);
				sheet.addCell(new Label(6,0,"X轴偏距(m)",excelUtil.arial12format_2));
			}
			{
				sheet.mergeCells(8, 0, 9, 0);
				sheet.addCell(new Label(8,0,"X轴偏角(ddd.mmss)",excelUtil.arial12format_2));
			}
			{
				sheet.addCell(new Label(2,1,"左墩",excelUtil.arial12format_2));
			}
			{
				sheet.addCell(new Label(3,1,"左墩长链重桩区选择\n后重桩区填0\n前重桩区填1",excelUtil.arial12format_2));
			}
			{
				sheet.addCell(new Label(4,1,"右墩",excelUtil.arial12format_2));
			}
			{
				sheet.addCell(new Label(5,1,"右墩长链重桩区选择\n后重桩区填0\n前重桩区填1",excelUtil.arial12format_2));
			}
			{
				sheet.addCell(new Label(6,1,"左墩",excelUtil.arial12format_2));				
			}
			{
				sheet.addCell(new Label(7,1,"右墩",excelUtil.arial12format_2));				
			}
			{
				sheet.addCell(new Label(8,1,"左墩",excelUtil.arial12format_2));				
			}
			{
				sheet.addCell(new Label(9,1,"右墩",excelUtil.arial12format_2));				
			}	


			ArrayList<CenterParamItem> centerParamItems;

			if (duntailsBean.type == 0) {
				centerParamItems = duntailsBean.q2x8ls.q2x8.getCenterParam();
			}else {
				centerParamItems = duntailsBean.q2x9ls.q2x9.getCenterParam();
			}
			int n = 0;

			// Data starts on row 2. With no items the placeholder takes that row; otherwise n
			// starts at 1 because the loop increments before writing.
			if (centerParamItems.size() == 0) {

				sheet.addCell(new Label(0,2,"没有数据",excelUtil.arial12format_2));

				n++;

				n++;
			}else {

				n = 1;
			}			

			for (CenterParamItem item : centerParamItems) {

				n++;

				int c = 0;

				{
					sheet.addCell(new Label(c,n,DoubleUtil.killling(item.item1.x),excelUtil.arial12format_2));
					c++;
				}

				{
					sheet.addCell(new Label(c,n,DoubleUtil.killling(item.rightNum),excelUtil.arial12format_2));
					c++;
				}

				{
					sheet.addCell(new Label(c,n,DoubleUtil.killling(item.item2.x),excelUtil.arial12format_2));
					c++;
				}

				{
					// Flags are written as 0 when true and 1 when false; import reads any value
					// other than 1 back as true.
					sheet.addCell(new Label(c,n,item.backCZQ_L?"0":"1",excelUtil.arial12format_2));
					c++;
				}

				{
					sheet.addCell(new Label(c,n,DoubleUtil.killling(item.item2.y),excelUtil.arial12format_2));
					c++;
				}

				{
					sheet.addCell(new Label(c,n,item.backCZQ_R?"0":"1",excelUtil.arial12format_2));
					c++;
				}

				{
					sheet.addCell(new Label(c,n,DoubleUtil.killling(item.item3.x),excelUtil.arial12format_2));
					c++;
				}

				{
					sheet.addCell(new Label(c,n,DoubleUtil.killling(item.item3.y),excelUtil.arial12format_2));
					c++;
				}

				{
					// Offsets and angles fill columns 6 to 9. The angles are written with
					// Angle.todfm, which import reverses through Angle.getdfmTodu.
					sheet.addCell(new Label(c,n,new Angle(item.item4.x).todfm(),excelUtil.arial12format_2));
					c++;
				}

				{
					sheet.addCell(new Label(c,n,new Angle(item.item4.y).todfm(),excelUtil.arial12format_2));
					c++;
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 添加隧道轮廓线主点数据
	 * @param context
	 * @param wwb
	 */
	public static void addShuruSuidaoLkxzd(Context context,WritableWorkbook wwb,Q2x8lsData data,int sheetn)
	{
		// Writes the contour main points: five columns per contour class with its heading on row
		// 0, column labels on row 1 and items from row 2.
		try {

			ExceljxlUtil excelUtil = new ExceljxlUtil();

			WritableSheet sheet = wwb.createSheet((sheetn+1)+"隧道轮廓线主点数据", sheetn);

			{
				int c = 0;

				sheet.addCell(new Label(c,0,"没有数据",excelUtil.arial12format_2));

			}

			int n = 0;

			for (ContourClass contourClass : data.q2x8.getContourlist()) {
				// n is incremented before use, so class n takes columns 5n-5 to 5n-1, e.g. the
				// second class uses columns 5 to 9.
				int c = (++n)*5-5;

				sheet.mergeCells(c, 0,c+4, 0);
				sheet.addCell(new Label(c,0,(n)+"类轮廓线主点数据",excelUtil.arial12format_2));

				{
					sheet.setColumnView(c, 15);
					sheet.setColumnView(c+1, 15);
					sheet.setColumnView(c+2, 15);
					sheet.setColumnView(c+3, 15);
					sheet.setColumnView(c+4,15);

					sheet.addCell(new Label(c,1,"Xo(m)",excelUtil.arial12format_2));
					sheet.addCell(new Label(c+1,1,"Yo(m)",excelUtil.arial12format_2));
					sheet.addCell(new Label(c+2,1,"R(m)",excelUtil.arial12format_2));
					sheet.addCell(new Label(c+3,1,"X(m)",excelUtil.arial12format_2));
					sheet.addCell(new Label(c+4,1,"Y(m)",excelUtil.arial12format_2));

				}

				int n2 = 1;

				for (ContourItem contourItem : contourClass.list) {
					sheet.addCell(new Label(c,n2+1,DoubleUtil.killling(contourItem.item1),excelUtil.arial12format_2));
					sheet.addCell(new Label(c+1,n2+1,DoubleUtil.killling(contourItem.item2),excelUtil.arial12format_2));
					sheet.addCell(new Label(c+2,n2+1,DoubleUtil.killling(contourItem.item3),excelUtil.arial12format_2));
					sheet.addCell(new Label(c+3,n2+1,DoubleUtil.killling(contourItem.item4),excelUtil.arial12format_2));
					sheet.addCell(new Label(c+4,n2+1,DoubleUtil.killling(contourItem.item5),excelUtil.arial12format_2));
					n2++;			
				}			
			}

		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	

	/**
	 * 导入excel
	 * @param context
	 * @param filename 文件路径
	 * @param beanId 墩台id
	 */
	public static void readExcelFile(Context context,String filename , int beanId)
	{		
		// Imports skew points and center parameters into the bean with the given id. Sheets are
		// chosen by substrings of their names, and the lists are cleared and refilled in place.
		File file =new File(filename);
		/**
		 * 不是.xls文件时返回
		 */
		if(file.isDirectory() || !file.getAbsolutePath().endsWith(".xls")){
			ContextUtils.showDialog(context, "请选择.xls文件", null);
			return ;
		}
		// An unknown id stops the import before the progress dialog is shown.
		DuntailsBean duntailsBean = DuntailsBean.get(beanId,context);
		if (duntailsBean == null) {
			ContextUtils.showDialog(context, "文件id错误", null);
			return ;
		}
		// From here on, every return path dismisses this dialog itself, and the finally block
		// closes the workbook and the stream.
		ProgressDialog dialog = ProgressDialog.show(context, "提示", "请稍后，导入中。。。");
		FileInputStream fis = null;
		Workbook wb = null;
		try
		{
			ExceljxlUtil excelUtil;
			try {
				excelUtil = new ExceljxlUtil();		
			} catch (Exception e) {
				String dialogMsg = "解析文件错误";
				ContextUtils.showDialog(context, dialogMsg, null);

				dialog.dismiss();

				return ;
			}
			fis = new FileInputStream(file);
			wb = Workbook.getWorkbook(fis);

			Sheet[] sheets;
			try {
				sheets = wb.getSheets();
			} catch (Exception e) {
				String dialogMsg = "解析文件错误";
				ContextUtils.showDialog(context, dialogMsg, null);

				dialog.dismiss();

				return ;
			}
			// A failure inside any sheet returns without saving, but lists cleared or refilled by
			// earlier sheets stay changed in memory.
			for(int ii =0 ;ii<sheets.length ; ii++)
			{
				try {
					Sheet sheet = sheets[ii];
					int rows = sheet.getRows();
					int columns = sheet.getColumns();
					String titleStr = sheet.getName();
					/**
					 * 斜交坐标表
					 */
					if (titleStr.indexOf("斜交") != -1) {
						// A sheet whose name contains 斜交 replaces the whole skew list, including
						// sheets whose names also contain 中心.
						ArrayList<SkewPosParamItem> skewPosParamItems;
						if (duntailsBean.type == 0) {
							skewPosParamItems = duntailsBean.q2x8ls.q2x8.getSkewParam();
						}else {
							skewPosParamItems = duntailsBean.q2x9ls.q2x9.getSkewParam();
						}
						skewPosParamItems.clear();
						/**
						 * 每两列为一类
						 */
						for (int j=0;j<columns;j=j+2) {
							// Every column pair (j, j+1) adds one item even when it holds no
							// numeric rows, so five used columns yield three items.
							skewPosParamItems.add(new SkewPosParamItem());
							for (int i=0;i<rows;i++) {
								try {
									/**
									 * 跳过非数字行
									 */
									double dx = Double.parseDouble(sheet.getCell(j,i).getContents());
								} catch (Exception e) {
									continue;								
								}
								ArrayList<Point> ss = skewPosParamItems.get(skewPosParamItems.size()-1).list;
								double x=0,y=0;
								if (j<columns) {
									try {
										// The value itself goes through excelUtil.getnumber and
										// FaiMath.getDouble, not through the raw contents used for
										// the check above.
										x  = FaiMath.getDouble(excelUtil.getnumber(sheet.getCell(j, i)));	
									} catch (Exception e) {
										String dialogMsg = "解析文件错误";
										ContextUtils.showDialog(context, dialogMsg, null);

										dialog.dismiss();

										return ;
									}								
								}
								// A pair cut off at the last column has no Y cell, so its points
								// keep y at 0, e.g. column 4 of a five-column sheet.
								if (j+1<columns) {
									try {
										y  = FaiMath.getDouble(excelUtil.getnumber(sheet.getCell(j+1, i)));	
									} catch (Exception e) {
										String dialogMsg = "解析文件错误";
										ContextUtils.showDialog(context, dialogMsg, null);

										dialog.dismiss();

										return ;
									}								
								}
								try {
									ss.add(new Point(x, y));		
								} catch (Exception e) {
									String dialogMsg = "解析文件错误";
									ContextUtils.showDialog(context, dialogMsg, null);

									dialog.dismiss();

									return ;
								}							
							}
						}

					}
					/**
					 * 中心设计参数表
					 */
					if (titleStr.indexOf("中心") != -1 && titleStr.indexOf("斜交") == -1){
						// The 斜交 test keeps the skew sheet, whose name also contains 中心, out of
						// this branch.
						ArrayList<CenterParamItem> centerParamItems;
						if (duntailsBean.type == 0) {
							centerParamItems = duntailsBean.q2x8ls.q2x8.getCenterParam();
						}else {
							centerParamItems = duntailsBean.q2x9ls.q2x9.getCenterParam();
						}

						centerParamItems.clear();


						// Every row whose first cell parses as a number becomes one item, so the
						// two header rows written by addShuruDuntaiZx are skipped.
						for (int i=0;i<rows;i++) {

							try {
								//跳过首列非数字行
								double dd = Double.parseDouble(sheet.getCell(0, i).getContents());		
							} catch (Exception e) {
								continue;					
							}

							{
								try {
									centerParamItems.add(new CenterParamItem());	
								} catch (Exception e) {
									String dialogMsg = "解析文件错误";
									ContextUtils.showDialog(context, dialogMsg, null);

									dialog.dismiss();

									return ;
								}
							}

							// Only the columns present in the sheet are read, so a shorter sheet
							// leaves the trailing fields at their defaults.
							for (int n = 0;n<columns;n++) {
								if (n == 0) {
									centerParamItems.get(centerParamItems.size()-1).item1.x  = FaiMath.getDouble(excelUtil.getnumber(sheet.getCell(0, i)));
								}else if (n == 1) {
									// The right-count is truncated by the int cast, e.g. 2.9
									// becomes 2.
									centerParamItems.get(centerParamItems.size()-1).rightNum  = (int)FaiMath.getDouble(excelUtil.getnumber(sheet.getCell(1, i)));
								}else if (n == 2) {
									centerParamItems.get(centerParamItems.size()-1).item2.x  = FaiMath.getDouble(excelUtil.getnumber(sheet.getCell(2, i)));
								}else if (n == 3) {
									// Any value other than exactly 1.0 sets the flag true, so 0,
									// blank-as-0 and 2 all mean true and only 1 means false.
									centerParamItems.get(centerParamItems.size()-1).backCZQ_L = FaiMath.getDouble(excelUtil.getnumber(sheet.getCell(3, i))) != 1.0;
								}else if (n == 4) {
									centerParamItems.get(centerParamItems.size()-1).item2.y  = FaiMath.getDouble(excelUtil.getnumber(sheet.getCell(4, i)));
								}else if (n == 5) {
									centerParamItems.get(centerParamItems.size()-1).backCZQ_R = FaiMath.getDouble(excelUtil.getnumber(sheet.getCell(5, i))) != 1.0;
								}else if (n == 6) {
									centerParamItems.get(centerParamItems.size()-1).item3.x =		FaiMath.getDouble(excelUtil.getnumber(sheet.getCell(6, i)));
								}else if (n == 7) {
									centerParamItems.get(centerParamItems.size()-1).item3.y =		FaiMath.getDouble(excelUtil.getnumber(sheet.getCell(7, i)));
								}else if (n == 8) {
									// Angles were written by Angle.todfm on export, and
									// Angle.getdfmTodu converts them back here.
									centerParamItems.get(centerParamItems.size()-1).item4.x =		Angle.getdfmTodu(FaiMath.getDouble(excelUtil.getnumber(sheet.getCell(8, i))));
								}else if (n == 9) {
									centerParamItems.get(centerParamItems.size()-1).item4.y =		Angle.getdfmTodu(FaiMath.getDouble(excelUtil.getnumber(sheet.getCell(9, i))));
								}
							}

						}
					}
				} catch (Exception e) {
					String dialogMsg = "解析文件错误";
					ContextUtils.showDialog(context, dialogMsg, null);

					dialog.dismiss();

					return ;
				}

			}

			wb.close();  	

			// Reached only when every sheet parsed without error. An earlier return leaves the
			// in-memory lists changed but skips this call.
			DuntailsBean.bcsql(context, beanId, "导入成功");
			
		}
		catch(Exception e){			
			String dialogMsg = "解析文件错误";
			ContextUtils.showDialog(context, dialogMsg, null);

			dialog.dismiss();

			return ;
		}
		finally {
			// Runs on every path, including the early returns inside the sheet loop, so the
			// workbook and the input stream are always released.
			if (wb != null) {
				wb.close();
			}
			closeQuietly(fis);
		}

		// Only the success path reaches this; each error path has already dismissed the dialog.
		dialog.dismiss();
	}
	


	/**
	 * Copies the raw template resource into the export folder under mobanName and then offers to
	 * open or send it. An existing copy is replaced, because FileOutputStream truncates the file.
	 */
	public static void initExcelMoban(Context context)
	{		
		String outfilename = filemainString+mobanName;
		InputStream inputStream = null;
		OutputStream os = null;

		String st = FileUtil.getSd(context, outfilename);

		ProgressDialog dialog = ProgressDialog.show(context, "提示", "请稍后，导出中。。。");

		File duntaiPathoutfile = new File(FileUtil.getSd(context, filemainString));

		if(!duntaiPathoutfile.exists())
		{
			if (!duntaiPathoutfile.mkdirs()) {
				dialog.dismiss();

				String dialogMsg = "创建文件夹失败,检查内存卡是否存在";

				ContextUtils.showDialog(context, dialogMsg, null);

				return;
			}
		}

		try{  
			
			inputStream = context.getResources().openRawResource(R.raw.duntai_151111);
			os = new FileOutputStream(st); 
			
			byte[] buffer = new byte[1024];
			int len=0;
			// read returns -1 at the end of the resource, which ends the loop, and each chunk of
			// up to 1024 bytes is written with its actual length.
			while((len=inputStream.read(buffer))>0)
			{
				os.write(buffer, 0, len);
			}
			
			// 刷新缓冲区  
			os.flush();  
			// Streams are closed explicitly on success. An IOException from these closes falls
			// into the catch below, which closes both again quietly.
			os.close();  
			inputStream.close(); 

		}   

		catch (FileNotFoundException e){   
				Log.e("Database", "File not found");   
				e.printStackTrace();   

				dialog.dismiss();

				// Both streams may still be open or null at this point, so they are released
				// through closeQuietly before the message is shown.
				closeQuietly(inputStream);
				closeQuietly(os);

				String dialogMsg = "模板不存在";

				ContextUtils.showDialog(context, dialogMsg, null);

				return;
		}   	

		catch (IOException e) 

		{   
				Log.e("Database", "IO exception");   
				e.printStackTrace();  

				dialog.dismiss();

				closeQuietly(inputStream);
				closeQuietly(os);

				String dialogMsg = "导出错误";

				ContextUtils.showDialog(context, dialogMsg, null);

				return;
		} 


		dialog.dismiss();

		final Context context2 = context;

		final String outfilename2 = st;

		// The dialog shows the relative path, while the listeners act on the absolute path st.
		String dialogMsg = "文件路径："+outfilename;
		View.OnClickListener leftClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				FileUtil.openFile(context2, new File(outfilename2));
			}
		};

		View.OnClickListener rightClickListener =  new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				FileUtil.sendFile(context2, new File(outfilename2));
			}
		};

		ContextUtils.showTsDialog(context, "导出成功", dialogMsg, "打开", "发送", leftClickListener, rightClickListener);
	}

}
