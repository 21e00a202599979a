/*
 * Exports road-design data held in Q2x8lsData to JXL .xls workbooks and imports such workbooks
 * back into it. initExcelALL writes a results workbook of thirteen sheets, indices 0 to 12. Some
 * sheets come from Q2x89Excel helpers; the straight/curve table and the forward and inverse
 * computation sheets are built here. initExcelShuru writes a seven-sheet input workbook whose
 * sheet names contain the keywords that readExcelFile matches, so it can be re-imported.
 * readExcelFile clears and refills the lists on Q2x8lsData.get(dbindex, context).q2x8 and then
 * calls bcsql. initExcelMoban copies a bundled template file; each export shows a progress dialog,
 * makes sure the folder exists and ends with an open/send dialog.
 */
package com.nortetia.daoluceliang.q2x8.excel;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.android.util.FileUtil;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.beans.DlcllsBean;
import com.nortetia.daoluceliang.q2x8.math.Q2x8lsData;
import com.nortetia.daoluceliang.q2x89.excel.Q2x89Excel;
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
import com.nortetia.mathcommon.q2x9.L_element21_25;
import com.nortetia.mathcommon.q2x9.L_element23_24;
import com.nortetia.mathcommon.q2x9.L_element25_26;
import com.nortetia.mathcommon.q2x9.L_element_19;
import com.nortetia.mathcommon.q2x9.LuJiJiaKuanBean;
import com.nortetia.mathcommon.q2x9.Mat;
import com.nortetia.mathcommon.q2x9.Q2X89;
import com.nortetia.mathcommon.q2x9.SkewPosParamItem;
import com.nortetia.mathcommon.q2x9.SupportingParam;
import com.nortetia.mathcommon.q2x9.X8_jiaodian_item;
import com.nortetia.mathcommon.q2x9.X8_zhudian_item;
import com.nortetia.mathcommon.q2x9.result.ResFansuan;
import com.nortetia.mathcommon.q2x9.result.ResZhengsuan;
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
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * All members are static. The only state is the two public path strings, which the exports, the
 * template copy and the success messages all read.
 */
public class Q2x8Excel {
	/**
	 * Export folder, relative to the base that FileUtil.getSd resolves. Each export creates it on
	 * demand, and the success dialogs show paths built on it.
	 */
	public static String filemainString = "/1示例导出文件/道路测量pro/Q2X8导出/";
	/**
	 * Fixed file name for the template copy, so each template export overwrites the previous copy
	 * in the same folder.
	 */
	public static String mobanName = "Q2X8导入设计数据模板_160504.xls";
	/**
	 * Builds the full results workbook on the calling thread while a progress dialog is shown.
	 * dlcllsBean supplies the seven project-header lines repeated at the top of each sheet, and pm
	 * becomes part of the file name.
	 */
	public static void initExcelALL(final Context context,final Q2x8lsData q2x8lsData,DlcllsBean dlcllsBean,String pm){
		// The yyMMdd stamp makes the name unique per day only. Two exports with the same pm on one
		// day get the same name, and the second deletes the first further down.
		String fileString = "Q2X8成果文件_"+pm+"_"+new SimpleDateFormat("yyMMdd").format(System.currentTimeMillis())+".xls";
		final String file1 = filemainString+fileString;
		// filePath is the absolute location used for writing and by the open/send buttons; file1
		// stays relative and is only shown to the user.
		final String filePath = FileUtil.getSd(context,file1);
		// The dialog is dismissed before each early return below, and again before the success
		// dialog, so a new exit path must dismiss it too.
		final ProgressDialog dialog = ProgressDialog.show(context, "提示", "请稍后，导出中。。。");
		//检查路径
		File dirFile = new File(FileUtil.getSd(context, filemainString));
		// mkdirs is tried only when the folder is missing. If it fails, no file is created and the
		// user is told to check the storage card.
		if(!dirFile.exists() && !dirFile.mkdirs()){
			dialog.dismiss();
			ContextUtils.showDialog(context, "创建文件失败,检查内存卡是否存在", null);
			return;
		}
		WritableWorkbook wWorkbook = null;
		File file = null;
		try {
			 // Any earlier file with the same name is deleted and an empty one created, so the
			 // workbook is written to a fresh target. An IOException here ends the export before
			 // any workbook exists.
			 file = new File(filePath);   
			 if(file.exists()){
				 file.delete();
			 }
			 file.createNewFile(); 
		} catch (IOException e) {
			e.printStackTrace();
			dialog.dismiss();
			ContextUtils.showDialog(context, "创建文件失败,检查内存卡是否存在", null);
			return;
		}
		try {
    		// Only the cell formats are taken from this helper: arial12format_3 for the seven info
    		// lines and arial12format_5 for the title line. Each Q2x89Excel.addTableDataBean call
    		// below receives them as an eight-entry array that matches its eight header strings.
    		ExceljxlUtil jxlUtil = new ExceljxlUtil();
    	    // 创建Excel工作簿
    	    wWorkbook = Workbook.createWorkbook(file);   
    	    //直曲表
    	    addZhiQuBiao(context,wWorkbook, q2x8lsData,dlcllsBean,0);
    	    //竖曲线
    	    Q2x89Excel.addTableDataBean(context,wWorkbook, q2x8lsData.toStringSqxZp(), 1, "2竖曲线"
    	    		, new String[]{"项目名："+dlcllsBean.xmqc,"设计单位："+dlcllsBean.sjdw,"施工单位："+dlcllsBean.sgdw
    	    			,"平面坐标系："+dlcllsBean.pmzbx,"中央子午线经度："+new Angle(FaiMath.getDouble(dlcllsBean.zyzwxjd)).toStringdfm()+"E"
    	    			,"投影面高程："+dlcllsBean.tymgc.replaceAll("m", "")+"m","高程系："+dlcllsBean.gcx,"竖曲线及纵坡表_"+q2x8lsData.xm_name}
    	    		, new WritableCellFormat[]{jxlUtil.arial12format_3,jxlUtil.arial12format_3,jxlUtil.arial12format_3,jxlUtil.arial12format_3,jxlUtil.arial12format_3,jxlUtil.arial12format_3,jxlUtil.arial12format_3,jxlUtil.arial12format_5} );
    	    // Sheet indices are positional: each helper creates the sheet at the index it is
    	    // given, so they must run 0 to 12 without gaps, and inserting a sheet means
    	    // renumbering every later call. Matrix A, which holds the cross-section types, goes to
    	    // sheet index 2.
    	    Q2x89Excel.addLujihdm(context, wWorkbook, q2x8lsData.q2x8.getA(),dlcllsBean,2);
    		// The slope sheet at index 3 is built from matrices B and C together.
    		Q2x89Excel.addBianpo(context,wWorkbook, q2x8lsData.q2x8.getMatB(), q2x8lsData.q2x8.getMatC(), dlcllsBean, 3);
    		// The table sheets share one pattern: a text table from a Q2x8lsData toString method,
    		// the sheet index, and a sheet name whose leading number is index plus one (index 4
    		// gives "5超高"). They also take eight header lines, of which only the last differs, and
    		// eight matching formats.
    		Q2x89Excel.addTableDataBean(context, wWorkbook, q2x8lsData.toStringLjcghp(), 4, "5超高"
    				, new String[]{"项目名："+dlcllsBean.xmqc,"设计单位："+dlcllsBean.sjdw,"施工单位："+dlcllsBean.sgdw
	    			,"平面坐标系："+dlcllsBean.pmzbx,"中央子午线经度："+new Angle(FaiMath.getDouble(dlcllsBean.zyzwxjd)).toStringdfm()+"E"
	    			,"投影面高程："+dlcllsBean.tymgc.replaceAll("m", "")+"m","高程系："+dlcllsBean.gcx,"超高横坡_"+q2x8lsData.xm_name}
    	    		, new WritableCellFormat[]{jxlUtil.arial12format_3,jxlUtil.arial12format_3,jxlUtil.arial12format_3,jxlUtil.arial12format_3,jxlUtil.arial12format_3,jxlUtil.arial12format_3,jxlUtil.arial12format_3,jxlUtil.arial12format_5} );
    	    Q2x89Excel.addTableDataBean(context,wWorkbook, q2x8lsData.toStringZfdjk(), 5, "6中分带加宽"
    	    		, new String[]{"项目名："+dlcllsBean.xmqc,"设计单位："+dlcllsBean.sjdw,"施工单位："+dlcllsBean.sgdw
    		,"平面坐标系："+dlcllsBean.pmzbx,"中央子午线经度："+new Angle(FaiMath.getDouble(dlcllsBean.zyzwxjd)).toStringdfm()+"E"
    		,"投影面高程："+dlcllsBean.tymgc.replaceAll("m", "")+"m","高程系："+dlcllsBean.gcx,"中分带加宽_"+q2x8lsData.xm_name}
    	    , new WritableCellFormat[]{jxlUtil.arial12format_3,jxlUtil.arial12format_3,jxlUtil.arial12format_3,jxlUtil.arial12format_3,jxlUtil.arial12format_3,jxlUtil.arial12format_3,jxlUtil.arial12format_3,jxlUtil.arial12format_5} );
    	    Q2x89Excel.addTableDataBean(context, wWorkbook, q2x8lsData.toStringLjjk(), 6, "7硬路肩加宽"
    	    		, new String[]{"项目名："+dlcllsBean.xmqc,"设计单位："+dlcllsBean.sjdw,"施工单位："+dlcllsBean.sgdw
    		,"平面坐标系："+dlcllsBean.pmzbx,"中央子午线经度："+new Angle(FaiMath.getDouble(dlcllsBean.zyzwxjd)).toStringdfm()+"E"
    		,"投影面高程："+dlcllsBean.tymgc.replaceAll("m", "")+"m","高程系："+dlcllsBean.gcx,"硬路肩加宽_"+q2x8lsData.xm_name}
    		, new WritableCellFormat[]{jxlUtil.arial12format_3,jxlUtil.arial12format_3,jxlUtil.arial12format_3,jxlUtil.arial12format_3,jxlUtil.arial12format_3,jxlUtil.arial12format_3,jxlUtil.arial12format_3,jxlUtil.arial12format_5} );
    		Q2x89Excel.addTableDataBean(context,wWorkbook,q2x8lsData.toStringLjbh(),7,"8路基号"
		          ,new String[]{"项目名："+dlcllsBean.xmqc,"设计单位："+dlcllsBean.sjdw,"施工单位："+dlcllsBean.sgdw
					   ,"平面坐标系："+dlcllsBean.pmzbx,"中央子午线经度："+new Angle(FaiMath.getDouble(dlcllsBean.zyzwxjd)).toStringdfm()+"E"
					   ,"投影面高程："+dlcllsBean.tymgc.replaceAll("m", "")+"m","高程系："+dlcllsBean.gcx,"路基号_"+q2x8lsData.xm_name}
		         , new WritableCellFormat[]{jxlUtil.arial12format_3,jxlUtil.arial12format_3,jxlUtil.arial12format_3,jxlUtil.arial12format_3,jxlUtil.arial12format_3,jxlUtil.arial12format_3,jxlUtil.arial12format_3,jxlUtil.arial12format_5} );
    		Q2x89Excel.addTableDataBean(context,wWorkbook,q2x8lsData.toStringBpbh(),8,"9边坡号"
    		          ,new String[]{"项目名："+dlcllsBean.xmqc,"设计单位："+dlcllsBean.sjdw,"施工单位："+dlcllsBean.sgdw
					   ,"平面坐标系："+dlcllsBean.pmzbx,"中央子午线经度："+new Angle(FaiMath.getDouble(dlcllsBean.zyzwxjd)).toStringdfm()+"E"
					   ,"投影面高程："+dlcllsBean.tymgc.replaceAll("m", "")+"m","高程系："+dlcllsBean.gcx,"边坡号_"+q2x8lsData.xm_name}
		         , new WritableCellFormat[]{jxlUtil.arial12format_3,jxlUtil.arial12format_3,jxlUtil.arial12format_3,jxlUtil.arial12format_3,jxlUtil.arial12format_3,jxlUtil.arial12format_3,jxlUtil.arial12format_3,jxlUtil.arial12format_5} );
    	    Q2x89Excel.addTableDataBean(context,wWorkbook,q2x8lsData.toStringPqxqd(),9,"10平曲线主点"
  	          ,new String[]{"项目名："+dlcllsBean.xmqc,"设计单位："+dlcllsBean.sjdw,"施工单位："+dlcllsBean.sgdw
  				   ,"平面坐标系："+dlcllsBean.pmzbx,"中央子午线经度："+new Angle(FaiMath.getDouble(dlcllsBean.zyzwxjd)).toStringdfm()+"E"
  				   ,"投影面高程："+dlcllsBean.tymgc.replaceAll("m", "")+"m","高程系："+dlcllsBean.gcx,"平曲线主点数据_"+q2x8lsData.xm_name}
  	         , new WritableCellFormat[]{jxlUtil.arial12format_3,jxlUtil.arial12format_3,jxlUtil.arial12format_3,jxlUtil.arial12format_3,jxlUtil.arial12format_3,jxlUtil.arial12format_3,jxlUtil.arial12format_3,jxlUtil.arial12format_5} );
    	    // The stake-by-stake coordinate table is generated from the three values zz_jj, zz_L
    	    // and zz_R held on q2x8lsData, passed straight to toStringZhuZhuangZuoBiao, rather
    	    // than from a stored list.
    	    Q2x89Excel.addTableDataBean(context,wWorkbook,q2x8lsData.toStringZhuZhuangZuoBiao(q2x8lsData.zz_jj,q2x8lsData.zz_L, q2x8lsData.zz_R),10,"11逐桩坐标"
  	          ,new String[]{"项目名："+dlcllsBean.xmqc,"设计单位："+dlcllsBean.sjdw,"施工单位："+dlcllsBean.sgdw
  				   ,"平面坐标系："+dlcllsBean.pmzbx,"中央子午线经度："+new Angle(FaiMath.getDouble(dlcllsBean.zyzwxjd)).toStringdfm()+"E"
  				   ,"投影面高程："+dlcllsBean.tymgc.replaceAll("m", "")+"m","高程系："+dlcllsBean.gcx,"逐桩坐标成果_"+q2x8lsData.xm_name}
  	         , new WritableCellFormat[]{jxlUtil.arial12format_3,jxlUtil.arial12format_3,jxlUtil.arial12format_3,jxlUtil.arial12format_3,jxlUtil.arial12format_3,jxlUtil.arial12format_3,jxlUtil.arial12format_3,jxlUtil.arial12format_5} );
    	    // The forward and inverse sheets recompute every stored input with jsZhengsuan and
    	    // jsFansuan during the export, so their results follow the design data as it stands at
    	    // export time.
    	    addZhensuan(context,wWorkbook, q2x8lsData,dlcllsBean,11);
    	    addFansuan(context,wWorkbook, q2x8lsData,dlcllsBean,12);
    	    // write() has to come after all sheets are added; the finally block then closes the
    	    // workbook whether or not writing succeeded.
    	    wWorkbook.write();
		} catch (Exception e) {
			// The sheet builders defined in this class catch their own exceptions, so failures
			// reaching here come from the Q2x89Excel calls, the header strings or write(). The
			// partly written file is not deleted.
			e.printStackTrace();
			dialog.dismiss();
			ContextUtils.showDialog(context, "导出失败", null);
			return;
		}finally{
			// Close runs on both the success and the failure path. If it throws, the failure
			// dialog is shown and the method returns before the success dialog.
			if(wWorkbook!=null){
				try {
					wWorkbook.close();
				} catch (Exception e) {
					e.printStackTrace();
					dialog.dismiss();
					ContextUtils.showDialog(context, "导出失败", null);
					return;
				}
			}
		}
		// The message shows the relative path file1, while both buttons act on the absolute
		// filePath captured by the listeners.
		dialog.dismiss();
		ContextUtils.showTsDialog(context, "导出成功", "文件路径："+file1, "打开", "发送"
				, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						FileUtil.openFile(context, new File(filePath));
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						FileUtil.sendFile(context, new File(filePath));
					}
				});
	}
	/**
	 * Writes the straight-line, curve and turning-angle table. It uses twenty columns, eight
	 * header lines and a four-row column heading. Each intersection point then gets three rows
	 * (stake, N, E), followed by any leftover broken-chain rows and two footer lines. Exceptions
	 * are printed and swallowed, so a failure leaves the cells already written and the caller goes
	 * on with the next sheet.
	 */
	public static void addZhiQuBiao(Context context,WritableWorkbook wwb,Q2x8lsData q2x8lsData,DlcllsBean dlcllsBean,int index) {
		try {
			ExceljxlUtil jxlUtil = new ExceljxlUtil();
			// The sheet name is index plus one followed by the title; index 0 gives "1直曲表".
			WritableSheet ws = wwb.createSheet(index+1+"直曲表", index);
			// The narrow columns 1, 9, 11, 13 and 15 hold the 桩/N/E labels that sit to the left of
			// their value columns.
			ws.setColumnView(0, 10);
			ws.setColumnView(1, 5);
			ws.setColumnView(2, 20);
			ws.setColumnView(3, 20);
			ws.setColumnView(4, 15);
			ws.setColumnView(5, 15);
			ws.setColumnView(6, 15);
			ws.setColumnView(7, 15);
			ws.setColumnView(8, 15);
			ws.setColumnView(9, 5);
			ws.setColumnView(10, 20);
			ws.setColumnView(11, 5);
			ws.setColumnView(12, 20);
			ws.setColumnView(13, 5);
			ws.setColumnView(14, 20);
			ws.setColumnView(15, 5);
			ws.setColumnView(16, 20);
			ws.setColumnView(17, 20);
			ws.setColumnView(18, 20);
			ws.setColumnView(19, 15);
			int row1 = 0;
			{
				// Each header line is merged across columns 0 to 19 before its label is added, and
				// row1 advances after each one, so the fixed heading block below starts at row 8.
				ws.mergeCells(0, row1, 19, row1);
				ws.addCell(new Label(0, row1++, "项目名："+dlcllsBean.xmqc,jxlUtil.arial12format_3));
				ws.mergeCells(0, row1, 19, row1);ws.addCell(new Label(0, row1++, "设计单位："+dlcllsBean.sjdw,jxlUtil.arial12format_3));
				ws.mergeCells(0, row1, 19, row1);ws.addCell(new Label(0, row1++, "施工单位："+dlcllsBean.sgdw,jxlUtil.arial12format_3));
				ws.mergeCells(0, row1, 19, row1);ws.addCell(new Label(0, row1++, "平面坐标系："+dlcllsBean.pmzbx,jxlUtil.arial12format_3));
				ws.mergeCells(0, row1, 19, row1);ws.addCell(new Label(0, row1++, "中央子午线经度："+new Angle(FaiMath.getDouble(dlcllsBean.zyzwxjd)).toStringdfm()+"E",jxlUtil.arial12format_3));
				ws.mergeCells(0, row1, 19, row1);ws.addCell(new Label(0, row1++, "投影面高程："+dlcllsBean.tymgc.replaceAll("m", "")+"m",jxlUtil.arial12format_3));
				ws.mergeCells(0, row1, 19, row1);ws.addCell(new Label(0, row1++, "高程系："+dlcllsBean.gcx,jxlUtil.arial12format_3));
				
				ws.mergeCells(0, row1, 19, row1);ws.addCell(new Label(0, row1++, "直线、曲线及转角表_"+q2x8lsData.xm_name,jxlUtil.arial12format_5));
			}
			//合并
			{
				// The heading merges cover rows 8 to 11. Each label written next sits at the
				// top-left cell of its merged range, which is the cell a merged range displays.
				ws.mergeCells(0,8, 0, 11);
				ws.mergeCells(1,8, 2, 11);
				ws.mergeCells(3,8, 3, 11);
				ws.mergeCells(4,8, 8, 8);
				ws.mergeCells(9,8, 16, 8);
				ws.mergeCells(9,9, 10, 11);
				ws.mergeCells(11,9, 12, 11);
				ws.mergeCells(13,9, 14, 11);
				ws.mergeCells(15,9, 16, 11);
				ws.mergeCells(17,8, 19, 8);
				ws.mergeCells(17,9, 17, 11);
				ws.mergeCells(18,9, 18, 11);
				ws.mergeCells(19,9, 19, 11);
			}
				
			{
				// These headings fix the data layout below. Columns 4 to 8 hold curve elements in
				// three sub-rows, columns 9 to 16 hold four main points as label/value pairs, and
				// columns 17 to 19 hold broken-chain entries.
				ws.addCell(new Label(0,8, "交点号",jxlUtil.arial12format_2));
				ws.addCell(new Label(1,8, "交点桩号\n及\n交点坐标",jxlUtil.arial12format_2));
				ws.addCell(new Label(3,8, "交点转角\n负数左转角\n正数右转角",jxlUtil.arial12format_2));
				ws.addCell(new Label(4,8, "曲线要素",jxlUtil.arial12format_2));
				ws.addCell(new Label(9,8, "曲线主点数据",jxlUtil.arial12format_2));
				ws.addCell(new Label(17,8, "断链数据",jxlUtil.arial12format_2));
				ws.addCell(new Label(4,9, "第一缓曲参数A1",jxlUtil.arial12format_2));
				ws.addCell(new Label(5,9, "圆曲线半径R",jxlUtil.arial12format_2));
				ws.addCell(new Label(6,9, "第二缓曲参数A2",jxlUtil.arial12format_2));
				ws.addCell(new Label(7,9, "切线长T1",jxlUtil.arial12format_2));
				ws.addCell(new Label(8,9, "外距E",jxlUtil.arial12format_2));
				
				
				ws.addCell(new Label(9,9, "第一缓曲起点ZH",jxlUtil.arial12format_2));
				ws.addCell(new Label(11,9, "第一缓曲终点HY",jxlUtil.arial12format_2));
				ws.addCell(new Label(13,9, "第二缓曲起点YH",jxlUtil.arial12format_2));
				ws.addCell(new Label(15,9, "第二缓曲终点HZ",jxlUtil.arial12format_2));
				ws.addCell(new Label(17,9, "断链后桩号",jxlUtil.arial12format_2));
				ws.addCell(new Label(18,9, "断链前桩号",jxlUtil.arial12format_2));
				ws.addCell(new Label(19,9, "断链值(m)",jxlUtil.arial12format_2));
				
				ws.addCell(new Label(4,10, "第一缓曲起点半径RZH",jxlUtil.arial12format_2));
				ws.addCell(new Label(6,10, "第二缓曲起点半径RHZ",jxlUtil.arial12format_2));
				ws.addCell(new Label(4,11, "第一缓曲线长Ls1",jxlUtil.arial12format_2));
				ws.addCell(new Label(5,11, "圆曲线长Lc",jxlUtil.arial12format_2));
				ws.addCell(new Label(6,11, "第二缓曲线长Ls2",jxlUtil.arial12format_2));
				ws.addCell(new Label(7,11, "切线长T2",jxlUtil.arial12format_2));
				ws.addCell(new Label(8,11, "切曲差J",jxlUtil.arial12format_2));
			}
			//copy数据
			int col = 0;
			// Data starts directly under the four heading rows, and each intersection point uses
			// rows row, row+1 and row+2.
			int row = 12;
			// Intersection points are written in list order. The first is labelled 起点 and the last
			// 终点, and only the points between them get curve elements and main points.
			for(int jdi = 0;jdi<q2x8lsData.q2x8.getX8_jd().size();jdi++){
				X8_jiaodian_item x8_jd = q2x8lsData.q2x8.getX8_jd().get(jdi);
				{
					//占格子
					for(int future_ui = 0;future_ui<20;future_ui++){
						// Every cell of the three-row block is first filled with an empty bordered
						// label so the grid is complete. JXL replaces a cell when a label is added
						// at the same position, so the real values written next overwrite these
						// placeholders.
						ws.addCell(new Label(col+future_ui, row, "",jxlUtil.arial12format_2));
						ws.addCell(new Label(col+future_ui, row+1, "",jxlUtil.arial12format_2));
						ws.addCell(new Label(col+future_ui, row+2, "",jxlUtil.arial12format_2));
					}
					ws.addCell(new Label(1,row, "桩",jxlUtil.arial12format_2));
					ws.addCell(new Label(1,row+1, "N",jxlUtil.arial12format_2));
					ws.addCell(new Label(1,row+2, "E",jxlUtil.arial12format_2));
					// The point's Z goes through Q2X89.sub2_9B together with the broken-chain list
					// before FaiMath.getZH formats it with the stake prefix followed by K. The
					// sheet therefore shows the mapped stake, not the stored Z.
					ws.addCell(new Label(2,row, FaiMath.getZH(q2x8lsData.q2x8.getZstr()+"K", Q2X89.sub2_9B(q2x8lsData.q2x8.getL_elemen_19_list(),x8_jd.Z)),jxlUtil.arial12format_2));
					// Numbers on this sheet are rounded with DoubleUtil.round(value, 4, 4) and
					// then passed to DoubleUtil.killling. N takes xy.x and E takes xy.y.
					ws.addCell(new Label(2,row+1,DoubleUtil.killling(DoubleUtil.round(x8_jd.xy.x,4,4)),jxlUtil.arial12format_2));
					ws.addCell(new Label(2,row+2,DoubleUtil.killling(DoubleUtil.round(x8_jd.xy.y,4,4)),jxlUtil.arial12format_2));
					
					// The name cell and the turning-angle cell each span the three rows of the
					// block.
					ws.mergeCells(0,row,0, row+2);
					ws.mergeCells(3,row,3, row+2);
					
					
					// With a single point, only the first branch runs and it is labelled 起点. With
					// two points there is no middle point, so no curve data or main points are
					// written.
					if(jdi==0){
						ws.addCell(new Label(0,row, "起点",jxlUtil.arial12format_2));
					}else if(jdi==q2x8lsData.q2x8.getX8_jd().size()-1){
						ws.addCell(new Label(0,row, "终点",jxlUtil.arial12format_2));
					}else{
						ws.addCell(new Label(0,row, q2x8lsData.q2x8.getZstr()+"JD"+x8_jd.name,jxlUtil.arial12format_2));
						// xc_index is used only to select main points; the curve-element list
						// below is indexed by jdi itself.
						int xc_index = jdi-1;
						// Curve elements are written only when the curve list has an entry at jdi;
						// otherwise those cells keep their empty placeholders. The first row gets
						// the angle (d7), T1 (d8) and E (d13). The third row gets Ls1 (d10), Lc
						// (d11), Ls2 (d12), T2 (d9) and J (d14), matching the headings.
						if(jdi<q2x8lsData.q2x8.getX8_xc().size()){
							ws.addCell(new Label(3,row, ""+new Angle(q2x8lsData.q2x8.getX8_xc().get(jdi).d7).toStringdfm(),jxlUtil.arial12format_2));
							ws.addCell(new Label(7,row, ""+DoubleUtil.killling(DoubleUtil.round(q2x8lsData.q2x8.getX8_xc().get(jdi).d8,4,4)),jxlUtil.arial12format_2));
							ws.addCell(new Label(8,row, ""+DoubleUtil.killling(DoubleUtil.round(q2x8lsData.q2x8.getX8_xc().get(jdi).d13,4,4)),jxlUtil.arial12format_2));
							
							ws.addCell(new Label(4,row+2,""+DoubleUtil.killling(DoubleUtil.round(q2x8lsData.q2x8.getX8_xc().get(jdi).d10,4,4)),jxlUtil.arial12format_2));
							ws.addCell(new Label(5,row+2,""+DoubleUtil.killling(DoubleUtil.round(q2x8lsData.q2x8.getX8_xc().get(jdi).d11,4,4)),jxlUtil.arial12format_2));
							ws.addCell(new Label(6,row+2,""+DoubleUtil.killling(DoubleUtil.round(q2x8lsData.q2x8.getX8_xc().get(jdi).d12,4,4)),jxlUtil.arial12format_2));
							ws.addCell(new Label(7,row+2,""+DoubleUtil.killling(DoubleUtil.round(q2x8lsData.q2x8.getX8_xc().get(jdi).d9,4,4)),jxlUtil.arial12format_2));
							ws.addCell(new Label(8,row+2,""+DoubleUtil.killling(DoubleUtil.round(q2x8lsData.q2x8.getX8_xc().get(jdi).d14,4,4)),jxlUtil.arial12format_2));
						}
						
						// A1 and A2 hold the two spiral parameters in x, written to the first row.
						// Their y values, the start and end radii RZH and RHZ, go to the middle
						// row under their own headings.
						ws.addCell(new Label(4,row,""+DoubleUtil.killling(DoubleUtil.round(x8_jd.A1.x,4,4)),jxlUtil.arial12format_2));
						ws.addCell(new Label(5,row,""+DoubleUtil.killling(DoubleUtil.round(x8_jd.R,4,4)),jxlUtil.arial12format_2));
						ws.addCell(new Label(6,row,""+DoubleUtil.killling(DoubleUtil.round(x8_jd.A2.x,4,4)),jxlUtil.arial12format_2));
						
						ws.addCell(new Label(4,row+1,""+DoubleUtil.killling(DoubleUtil.round(x8_jd.A1.y,4,4)),jxlUtil.arial12format_2));
						ws.addCell(new Label(6,row+1,""+DoubleUtil.killling(DoubleUtil.round(x8_jd.A2.y,4,4)),jxlUtil.arial12format_2));
						
						// Four main points (ZH, HY, YH, HZ) per inner intersection are read from
						// X8_zd starting at xc_index*4+1. For jdi=1 that is entries 1 to 4 and for
						// jdi=2 entries 5 to 8, so entry 0 is not shown. Point k goes to label
						// column 9+2k and value column 10+2k; indices past the end of the list are
						// skipped.
						for(int zd8_data=0;zd8_data<4;zd8_data++){
							int zd8 = xc_index*4 + 1 + zd8_data;
							if(zd8 < q2x8lsData.q2x8.getX8_zd().size()){
								X8_zhudian_item x8_zd = q2x8lsData.q2x8.getX8_zd().get(zd8);
								//一个主点包括 桩 N E
								ws.addCell(new Label(9+zd8_data*2,row, "桩",jxlUtil.arial12format_2));
								ws.addCell(new Label(9+zd8_data*2,row+1, "N",jxlUtil.arial12format_2));
								ws.addCell(new Label(9+zd8_data*2,row+2, "E",jxlUtil.arial12format_2));
								
								ws.addCell(new Label(10+zd8_data*2, row,""+FaiMath.getZH(q2x8lsData.q2x8.getZstr()+"K", Q2X89.sub2_9B(q2x8lsData.q2x8.getL_elemen_19_list(),x8_zd.Z)),jxlUtil.arial12format_2));
								ws.addCell(new Label(10+zd8_data*2, row+1,""+DoubleUtil.killling(DoubleUtil.round(x8_zd.xy.x,4,4)),jxlUtil.arial12format_2));
								ws.addCell(new Label(10+zd8_data*2, row+2,""+DoubleUtil.killling(DoubleUtil.round(x8_zd.xy.y,4,4)),jxlUtil.arial12format_2));
							}
						}
					}
					//断链
					for(int dlpos8_data=0;dlpos8_data<3;dlpos8_data++){
						int dlpos8 = jdi*3 + dlpos8_data;
						if(dlpos8 < q2x8lsData.q2x8.getL_elemen_19_list().size()){
							L_element_19 dlList = q2x8lsData.q2x8.getL_elemen_19_list().get(dlpos8);
							ws.addCell(new Label(17, row+dlpos8_data, FaiMath.getZH(q2x8lsData.q2x8.getZstr()+"K", dlList.ba),jxlUtil.arial12format_2));
							ws.addCell(new Label(18, row+dlpos8_data, FaiMath.getZH(q2x8lsData.q2x8.getZstr()+"K", dlList.fr),jxlUtil.arial12format_2));
							ws.addCell(new Label(19, row+dlpos8_data, DoubleUtil.killling(DoubleUtil.round(dlList.value, 4, 4)),jxlUtil.arial12format_2));
						}
					}

				}
				row+=3;
			}
			
			// Entries beyond the 3 × point-count slots get one row each after the last block. For
			// example, 4 points and 15 entries put entries 12 to 14 in three extra rows. These
			// rows have cells only in columns 17 to 19, without the bordered placeholders.
			if (q2x8lsData.q2x8.getX8_jd().size()*3<q2x8lsData.q2x8.getL_elemen_19_list().size()) {
				for(int dlpos8 = q2x8lsData.q2x8.getX8_jd().size()*3;dlpos8<q2x8lsData.q2x8.getL_elemen_19_list().size();dlpos8++){
					L_element_19 dlList = q2x8lsData.q2x8.getL_elemen_19_list().get(dlpos8);
					ws.addCell(new Label(17, row, FaiMath.getZH(q2x8lsData.q2x8.getZstr()+"K", dlList.ba),jxlUtil.arial12format_2));
					ws.addCell(new Label(18, row, FaiMath.getZH(q2x8lsData.q2x8.getZstr()+"K", dlList.fr),jxlUtil.arial12format_2));
					ws.addCell(new Label(19, row, DoubleUtil.killling(DoubleUtil.round(dlList.value, 4, 4)),jxlUtil.arial12format_2));
					row++;
				}
			}
			{
				// The two footer lines follow the last row written and are merged across all
				// twenty columns.
				ws.mergeCells(0,row, 19, row);
				ws.addCell(new Label(0, row++, "示例测绘公司,http://www.roadsurvey.example/",jxlUtil.arial12format_3));
				ws.mergeCells(0,row, 19, row);
				ws.addCell(new Label(0, row++, "技术支持：示例团队(support@roadsurvey.example)",jxlUtil.arial12format_3));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Writes the forward-computation sheet over 21 columns, with one row per stored InputZhengsuan
	 * under a two-row heading. Each row lists the inputs and recomputes the result with
	 * q2x8lsData.jsZhengsuan. It then writes cross slope, roadbed and slope numbers, both
	 * widenings, the centre-line point, the side-stake point, the elevations and the construction
	 * layer.
	 */
	public static void addZhensuan(Context context,WritableWorkbook wwb,Q2x8lsData q2x8lsData,DlcllsBean dlcllsBean,int index) {
		try {
			ExceljxlUtil jxlUtil = new ExceljxlUtil();
			WritableSheet ws = wwb.createSheet(index+1+"坐标正算", index);
			ws.setColumnView(0, 7);
			ws.setColumnView(1, 17);
			ws.setColumnView(2, 15);
			ws.setColumnView(3, 10);
			ws.setColumnView(4, 15);
			ws.setColumnView(5, 15);
			ws.setColumnView(6, 7);
			ws.setColumnView(7, 7);
			ws.setColumnView(8, 7);
			ws.setColumnView(9, 10);
			ws.setColumnView(10, 10);
			ws.setColumnView(11, 20);
			ws.setColumnView(12, 20);
			ws.setColumnView(13, 15);
			ws.setColumnView(14, 20);
			ws.setColumnView(15, 20);
			ws.setColumnView(16, 15);
			ws.setColumnView(17, 15);
			ws.setColumnView(18, 15);
			ws.setColumnView(19, 15);
			ws.setColumnView(20, 30);
			// r tracks the row just written. After the eight header lines it is 8, and the heading
			// block then uses rows 8 and 9.
			int r = 0;
			ws.mergeCells(0, r, 20, r);ws.addCell(new Label(0, r++, "项目名："+dlcllsBean.xmqc,jxlUtil.arial12format_3));
			ws.mergeCells(0, r, 20, r);ws.addCell(new Label(0, r++, "设计单位："+dlcllsBean.sjdw,jxlUtil.arial12format_3));
			ws.mergeCells(0, r, 20, r);ws.addCell(new Label(0, r++, "施工单位："+dlcllsBean.sgdw,jxlUtil.arial12format_3));
			ws.mergeCells(0, r, 20, r);ws.addCell(new Label(0, r++, "平面坐标系："+dlcllsBean.pmzbx,jxlUtil.arial12format_3));
			ws.mergeCells(0, r, 20, r);ws.addCell(new Label(0, r++, "中央子午线经度："+new Angle(FaiMath.getDouble(dlcllsBean.zyzwxjd)).toStringdfm()+"E",jxlUtil.arial12format_3));
			ws.mergeCells(0, r, 20, r);ws.addCell(new Label(0, r++, "投影面高程："+dlcllsBean.tymgc.replaceAll("m", "")+"m",jxlUtil.arial12format_3));
			ws.mergeCells(0, r, 20, r);ws.addCell(new Label(0, r++, "高程系："+dlcllsBean.gcx,jxlUtil.arial12format_3));
			
			ws.mergeCells(0, r, 20, r);ws.addCell(new Label(0, r++, "坐标正算成果_"+q2x8lsData.xm_name,jxlUtil.arial12format_5));
			// Single-column headings are merged over both heading rows. The grouped headings
			// (inputs in 1 to 4, centre line in 10 to 13, side stake in 14 to 15) span one row,
			// with their sub-headings on the next.
			ws.mergeCells(0,r ,0, r+1);ws.addCell(new Label(0,r,"序号",jxlUtil.arial12format_2));
			ws.mergeCells(1,r ,4, r);ws.addCell(new Label(1,r,"正算输入数据",jxlUtil.arial12format_2));
			ws.mergeCells(5,r ,5, r+1);ws.addCell(new Label(5,r,"横坡i(%)",jxlUtil.arial12format_2));
			ws.mergeCells(6,r ,6, r+1);ws.addCell(new Label(6,r,"路基号",jxlUtil.arial12format_2));
			ws.mergeCells(7,r ,7, r+1);ws.addCell(new Label(7,r,"边坡号",jxlUtil.arial12format_2));
			ws.mergeCells(8,r ,8, r+1);ws.addCell(new Label(8,r,"中分带加宽(m)",jxlUtil.arial12format_2));
			ws.mergeCells(9,r ,9, r+1);ws.addCell(new Label(9,r,"硬路肩加宽(m)",jxlUtil.arial12format_2));
			ws.mergeCells(10,r ,13, r);ws.addCell(new Label(10,r,"中桩数据",jxlUtil.arial12format_2));
			ws.mergeCells(14,r ,15, r);ws.addCell(new Label(14,r,"边桩坐标",jxlUtil.arial12format_2));
			ws.mergeCells(16,r ,16, r+1);ws.addCell(new Label(16,r,"路面设计高程(m)",jxlUtil.arial12format_2));
			ws.mergeCells(17,r ,17, r+1);ws.addCell(new Label(17,r,"施工层",jxlUtil.arial12format_2));
			ws.mergeCells(18,r ,18, r+1);ws.addCell(new Label(18,r,"施工层面设计高程(m)",jxlUtil.arial12format_2));
			ws.mergeCells(19,r ,19, r+1);ws.addCell(new Label(19,r,"施工层挂线高度δh(m)",jxlUtil.arial12format_2));
			ws.mergeCells(20,r ,20, r+1);ws.addCell(new Label(20,r,"测量日期与时间",jxlUtil.arial12format_2));
			
			r++;
			ws.addCell(new Label(1,r,"加桩设计桩号",jxlUtil.arial12format_2));
			ws.addCell(new Label(2,r,"偏角θ",jxlUtil.arial12format_2));
			ws.addCell(new Label(3,r,"边距(m)",jxlUtil.arial12format_2));
			ws.addCell(new Label(4,r,"测点高程(m)",jxlUtil.arial12format_2));
			
			ws.addCell(new Label(10,r,"x(m)",jxlUtil.arial12format_2));
			ws.addCell(new Label(11,r,"y(m)",jxlUtil.arial12format_2));
			ws.addCell(new Label(12,r,"H(m)",jxlUtil.arial12format_2));
			ws.addCell(new Label(13,r,"α",jxlUtil.arial12format_2));
			
			ws.addCell(new Label(14,r,"xL/R(m)",jxlUtil.arial12format_2));
			ws.addCell(new Label(15,r,"yL/R(m)",jxlUtil.arial12format_2));
			
			// An empty input list still gets one 没有数据 row, so the footer lands below a body row.
			if (q2x8lsData.inputZhengsuan.size()==0) {
				r++;
				ws.addCell(new Label(0,r,"没有数据",jxlUtil.arial12format_2));
			}
			
			for(int zi=0;zi<q2x8lsData.inputZhengsuan.size();zi++){
				// Each input has its own try, so a failing input marks only its own row and the
				// loop continues with the next one.
				try {
					InputZhengsuan data = q2x8lsData.inputZhengsuan.get(zi);
					r++;
					ws.addCell(new Label(0,r,(zi+1)+"",jxlUtil.arial12format_2));
					// The inputs are written before the computation, so they stay visible even
					// when jsZhengsuan throws for that row.
					ws.addCell(new Label(1,r,FaiMath.getZH(q2x8lsData.q2x8.getZstr()+"K", data.z),jxlUtil.arial12format_2));
					ws.addCell(new Label(2,r,new Angle(data.delt).toStringdfm(),jxlUtil.arial12format_2));
					// The offset is stored as a magnitude with a left flag; left offsets are shown
					// with a leading minus in front of the rounded value.
					ws.addCell(new Label(3,r,(data.left?"-":"")+DoubleUtil.killling(DoubleUtil.round(data.d, 4, 4)),jxlUtil.arial12format_2));
					ws.addCell(new Label(4,r,DoubleUtil.killling(DoubleUtil.round(data.H, 4, 4)),jxlUtil.arial12format_2));
					ws.addCell(new Label(20,r,data.date,jxlUtil.arial12format_2));
					ResZhengsuan res = q2x8lsData.jsZhengsuan(data);//根据新的数据进行结算

					ws.addCell(new Label(5,r,DoubleUtil.killling(DoubleUtil.round(res.i, 4, 4)),jxlUtil.arial12format_2));
					ws.addCell(new Label(6,r,DoubleUtil.killling(DoubleUtil.round(res.sub2_9i.r, 4, 4)),jxlUtil.arial12format_2));
					// The slope-number column shows θ.x when the result's left_bianpo is set and
					// θ.y otherwise.
					ws.addCell(new Label(7,r,DoubleUtil.killling(DoubleUtil.round(res.sub2_9i.left_bianpo?res.sub2_9i.θ.x:res.sub2_9i.θ.y, 4, 4)),jxlUtil.arial12format_2));
					// MatQ2_20 fills the median-strip widening column and MatQ1_14 the
					// hard-shoulder widening column, in that order.
					ws.addCell(new Label(8,r,DoubleUtil.killling(DoubleUtil.round(res.sub2_9i.MatQ2_20, 4, 4)),jxlUtil.arial12format_2));
					ws.addCell(new Label(9,r,DoubleUtil.killling(DoubleUtil.round(res.sub2_9i.MatQ1_14, 4, 4)),jxlUtil.arial12format_2));


					ws.addCell(new Label(10,r,DoubleUtil.killling(DoubleUtil.round(res.Xj, 4, 4)),jxlUtil.arial12format_2));
					ws.addCell(new Label(11,r,DoubleUtil.killling(DoubleUtil.round(res.Yj, 4, 4)),jxlUtil.arial12format_2));
					ws.addCell(new Label(12,r,DoubleUtil.killling(DoubleUtil.round(res.Hj, 4, 4)),jxlUtil.arial12format_2));
					ws.addCell(new Label(13,r,new Angle(res.bearing_r).toStringdfm(),jxlUtil.arial12format_2));

					ws.addCell(new Label(14,r,DoubleUtil.killling(DoubleUtil.round(res.x, 4, 4)),jxlUtil.arial12format_2));
					ws.addCell(new Label(15,r,DoubleUtil.killling(DoubleUtil.round(res.y, 4, 4)),jxlUtil.arial12format_2));

					// res.H carries two elevations. x is written as the road-surface design
					// elevation and y as the construction-layer elevation, one on each side of the
					// layer name.
					ws.addCell(new Label(16,r,DoubleUtil.killling(DoubleUtil.round(res.H.x, 4, 4)),jxlUtil.arial12format_2));
					// layer_num indexes the static name table. An index outside that table throws,
					// and the row gets the error mark.
					ws.addCell(new Label(17,r,ResZhengsuan.layer_str[res.layer_num],jxlUtil.arial12format_2));//施工层
					ws.addCell(new Label(18,r,DoubleUtil.killling(DoubleUtil.round(res.H.y, 4, 4)),jxlUtil.arial12format_2));
					ws.addCell(new Label(19,r,DoubleUtil.killling(DoubleUtil.round(res.res94.ohj, 4, 4)),jxlUtil.arial12format_2));


				} catch (Exception e) {
					// The error text goes into column 7 of the current row and replaces the slope
					// number if that had already been written.
					ws.addCell(new Label(7,r,"输入数据不正确",jxlUtil.arial12format_2));
				}
			}
			{
				// The footer rows use r+1 and r+2 without advancing r, so they sit directly under
				// the last data row or the 没有数据 row.
				ws.mergeCells(0,r+1, 20, r+1);
				ws.addCell(new Label(0, r+1, "示例测绘公司,http://www.roadsurvey.example/",jxlUtil.arial12format_3));
				ws.mergeCells(0,r+2, 20, r+2);
				ws.addCell(new Label(0, r+2, "技术支持：示例团队(support@roadsurvey.example)",jxlUtil.arial12format_3));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Writes the inverse-computation sheet over columns 0 to 21. Each InputFansuan supplies a
	 * measured x, y, H and a starting element number I. q2x8lsData.jsFansuan then finds the foot
	 * point on the alignment. The row gets the stake, element number, offset, foot-point
	 * coordinates and elevation, bearing, design elevations, layer and string-line height.
	 */
	public static void addFansuan(Context context,WritableWorkbook wwb,Q2x8lsData q2x8lsData,DlcllsBean dlcllsBean,int index) {
		try {
			ExceljxlUtil jxlUtil = new ExceljxlUtil();
			WritableSheet ws = wwb.createSheet(index+1+"坐标反算", index);
			ws.setColumnView(0, 10);
			ws.setColumnView(1, 20);
			ws.setColumnView(2, 20);
			ws.setColumnView(3, 15);
			ws.setColumnView(4, 20);
			ws.setColumnView(5, 10);
			ws.setColumnView(6, 10);
			ws.setColumnView(7, 10);
			ws.setColumnView(8, 10);
			ws.setColumnView(9, 10);
			ws.setColumnView(10, 20);
			ws.setColumnView(11, 20);
			ws.setColumnView(12, 20);
			ws.setColumnView(13, 20);
			ws.setColumnView(14, 20);
			ws.setColumnView(15, 20);
			ws.setColumnView(16, 20);
			ws.setColumnView(17, 15);
			ws.setColumnView(18, 15);
			ws.setColumnView(19, 15);
			ws.setColumnView(20, 15);
			ws.setColumnView(21, 30);
			int r = 0;
			ws.mergeCells(0, r, 21, r);ws.addCell(new Label(0, r++, "项目名："+dlcllsBean.xmqc,jxlUtil.arial12format_3));
			ws.mergeCells(0, r, 21, r);ws.addCell(new Label(0, r++, "设计单位："+dlcllsBean.sjdw,jxlUtil.arial12format_3));
			ws.mergeCells(0, r, 21, r);ws.addCell(new Label(0, r++, "施工单位："+dlcllsBean.sgdw,jxlUtil.arial12format_3));
			ws.mergeCells(0, r, 21, r);ws.addCell(new Label(0, r++, "平面坐标系："+dlcllsBean.pmzbx,jxlUtil.arial12format_3));
			ws.mergeCells(0, r, 21, r);ws.addCell(new Label(0, r++, "中央子午线经度："+new Angle(FaiMath.getDouble(dlcllsBean.zyzwxjd)).toStringdfm()+"E",jxlUtil.arial12format_3));
			ws.mergeCells(0, r, 21, r);ws.addCell(new Label(0, r++, "投影面高程："+dlcllsBean.tymgc.replaceAll("m", "")+"m",jxlUtil.arial12format_3));
			ws.mergeCells(0, r, 21, r);ws.addCell(new Label(0, r++, "高程系："+dlcllsBean.gcx,jxlUtil.arial12format_3));
			
			ws.mergeCells(0, r, 21, r);ws.addCell(new Label(0, r++, "坐标反算成果_"+q2x8lsData.xm_name,jxlUtil.arial12format_5));
			// The heading block uses two rows, as on the forward sheet. Single-column headings are
			// merged over both rows, and the grouped ones get sub-headings on the next row.
			ws.mergeCells(0,r ,0, r+1);ws.addCell(new Label(0,r,"序号",jxlUtil.arial12format_2));
			ws.mergeCells(1,r ,4, r);ws.addCell(new Label(1,r,"反算输入数据",jxlUtil.arial12format_2));
			ws.mergeCells(5,r ,5, r+1);ws.addCell(new Label(5,r,"横坡i(%)",jxlUtil.arial12format_2));
			ws.mergeCells(6,r ,6, r+1);ws.addCell(new Label(6,r,"路基号",jxlUtil.arial12format_2));
			ws.mergeCells(7,r ,7, r+1);ws.addCell(new Label(7,r,"边坡号",jxlUtil.arial12format_2));
			ws.mergeCells(8,r ,8, r+1);ws.addCell(new Label(8,r,"中分带加宽(m)",jxlUtil.arial12format_2));
			ws.mergeCells(9,r ,9, r+1);ws.addCell(new Label(9,r,"硬路肩加宽(m)",jxlUtil.arial12format_2));
			// 测点垂点数据 spans columns 10 to 16, and its seven sub-headings follow on the next row.
			ws.mergeCells(10,r ,16, r);ws.addCell(new Label(10,r,"测点垂点数据",jxlUtil.arial12format_2));
			ws.mergeCells(17,r ,17, r+1);ws.addCell(new Label(17,r,"路面设计高程(m)",jxlUtil.arial12format_2));
			ws.mergeCells(18,r ,18, r+1);ws.addCell(new Label(18,r,"\t施工层",jxlUtil.arial12format_2));
			ws.mergeCells(19,r ,19, r+1);ws.addCell(new Label(19,r,"施工层设计高程(m)",jxlUtil.arial12format_2));
			ws.mergeCells(20,r ,20, r+1);ws.addCell(new Label(20,r,"施工层挂线高度δh(m)",jxlUtil.arial12format_2));
			ws.mergeCells(21,r ,21, r+1);ws.addCell(new Label(21,r,"测量日期与时间",jxlUtil.arial12format_2));
			r++;
			ws.addCell(new Label(1,r,"x(m)",jxlUtil.arial12format_2));
			ws.addCell(new Label(2,r,"y(m)",jxlUtil.arial12format_2));
			ws.addCell(new Label(3,r,"H(m)",jxlUtil.arial12format_2));
			ws.addCell(new Label(4,r,"搜索起始线元号",jxlUtil.arial12format_2));
			
			ws.addCell(new Label(10,r,"设计桩号",jxlUtil.arial12format_2));
			ws.addCell(new Label(11,r,"平曲线元号",jxlUtil.arial12format_2));
			ws.addCell(new Label(12,r,"边距(m)",jxlUtil.arial12format_2));
			ws.addCell(new Label(13,r,"xp(m)",jxlUtil.arial12format_2));
			ws.addCell(new Label(14,r,"yp(m)",jxlUtil.arial12format_2));
			ws.addCell(new Label(15,r,"Hp(m)",jxlUtil.arial12format_2));
			ws.addCell(new Label(16,r,"αp",jxlUtil.arial12format_2));
			
			// An empty list still produces one 没有数据 row so the footer position works the same way.
			if (q2x8lsData.inputFansuan.size()==0) {
				r++;
				ws.addCell(new Label(0,r,"没有数据",jxlUtil.arial12format_2));
			}
			for(int fi=0;fi<q2x8lsData.inputFansuan.size();fi++){
				try {
					InputFansuan data = q2x8lsData.inputFansuan.get(fi);
					r++;
					ws.addCell(new Label(0,r,(fi+1)+"",jxlUtil.arial12format_2));
					// The inner try catches computation failures and the outer one anything else.
					// Both write the error mark into column 6 of the current row, after the row
					// number and any inputs already written.
					try{
						ws.addCell(new Label(1,r,DoubleUtil.killling(DoubleUtil.round(data.x, 4, 4)),jxlUtil.arial12format_2));
						ws.addCell(new Label(2,r,DoubleUtil.killling(DoubleUtil.round(data.y, 4, 4)),jxlUtil.arial12format_2));
						ws.addCell(new Label(3,r,DoubleUtil.killling(DoubleUtil.round(data.H, 4, 4)),jxlUtil.arial12format_2));
						ws.addCell(new Label(4,r,DoubleUtil.killling(DoubleUtil.round(data.I, 4, 4)),jxlUtil.arial12format_2));
						ws.addCell(new Label(21,r,data.date,jxlUtil.arial12format_2));
						ResFansuan res = q2x8lsData.jsFansuan(data);

						// Most results come from the nested mResSub2_9J object. The roadbed-number
						// column, however, takes res.dc directly from the outer result.
						ws.addCell(new Label(5,r,DoubleUtil.killling(DoubleUtil.round(res.mResSub2_9J.i, 4, 4)),jxlUtil.arial12format_2));
						ws.addCell(new Label(6,r,DoubleUtil.killling(DoubleUtil.round(res.dc, 4, 4)),jxlUtil.arial12format_2));
						// The slope number is θ.x or θ.y depending on left_bianpo, the same choice
						// as on the forward sheet.
						ws.addCell(new Label(7,r,DoubleUtil.killling(DoubleUtil.round(res.mResSub2_9J.sub2_9i.left_bianpo?res.mResSub2_9J.sub2_9i.θ.x:res.mResSub2_9J.sub2_9i.θ.y, 4, 4)),jxlUtil.arial12format_2));
						ws.addCell(new Label(8,r,DoubleUtil.killling(DoubleUtil.round(res.mResSub2_9J.sub2_9i.MatQ2_20, 4, 4)),jxlUtil.arial12format_2));
						ws.addCell(new Label(9,r,DoubleUtil.killling(DoubleUtil.round(res.mResSub2_9J.sub2_9i.MatQ1_14, 4, 4)),jxlUtil.arial12format_2));

						// Z.x is the found stake, formatted with the stake prefix followed by K.
						// Unlike the straight/curve sheet, it is not passed through sub2_9B first.
						ws.addCell(new Label(10,r,FaiMath.getZH(q2x8lsData.q2x8.getZstr()+"K", res.Z.x),jxlUtil.arial12format_2));
						ws.addCell(new Label(11,r,DoubleUtil.killling(DoubleUtil.round(res.n, 4, 4)),jxlUtil.arial12format_2));
						ws.addCell(new Label(12,r,DoubleUtil.killling(DoubleUtil.round(res.d, 4, 4)),jxlUtil.arial12format_2));
						ws.addCell(new Label(13,r,DoubleUtil.killling(DoubleUtil.round(res.xp, 4, 4)),jxlUtil.arial12format_2));
						ws.addCell(new Label(14,r,DoubleUtil.killling(DoubleUtil.round(res.yp, 4, 4)),jxlUtil.arial12format_2));
						ws.addCell(new Label(15,r,DoubleUtil.killling(DoubleUtil.round(res.Hp, 4, 4)),jxlUtil.arial12format_2));
						ws.addCell(new Label(16,r,new Angle(res.Jp).toStringdfm(),jxlUtil.arial12format_2));
						
						// Hdj is written as the road-surface design elevation, Hj as the
						// construction-layer elevation and ohj as the string-line height.
						ws.addCell(new Label(17,r,DoubleUtil.killling(DoubleUtil.round(res.mResSub2_9J.Hdj, 4, 4)),jxlUtil.arial12format_2));
						ws.addCell(new Label(18,r,ResFansuan.layer_str[res.layer_num],jxlUtil.arial12format_2));//施工层
						ws.addCell(new Label(19,r,DoubleUtil.killling(DoubleUtil.round(res.mResSub2_9J.Hj, 4, 4)),jxlUtil.arial12format_2));
						ws.addCell(new Label(20,r,DoubleUtil.killling(DoubleUtil.round(res.mResSub2_9J.ohj, 4, 4)),jxlUtil.arial12format_2));
					}catch(Exception e){
						ws.addCell(new Label(6,r,"输入数据不正确",jxlUtil.arial12format_2));
					}
				
				}catch(Exception e){
					ws.addCell(new Label(6,r,"输入数据不正确",jxlUtil.arial12format_2));
				}
			}
			{
				// Footer rows sit at r+1 and r+2 and are merged across columns 0 to 21.
				ws.mergeCells(0,r+1, 21, r+1);
				ws.addCell(new Label(0, r+1, "示例测绘公司,http://www.roadsurvey.example/",jxlUtil.arial12format_3));
				ws.mergeCells(0,r+2, 21, r+2);
				ws.addCell(new Label(0, r+2, "技术支持：示例团队(support@roadsurvey.example)",jxlUtil.arial12format_3));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Exports the current design inputs as a seven-sheet workbook that readExcelFile can import
	 * again. File naming, the folder check, the dialogs and the close handling follow
	 * initExcelALL, but there is no project header. The sheets are, at indices 0 to 6:
	 * straight/curve, vertical curve, superelevation, roadbed numbers, slope numbers, roadbed
	 * widening and median-strip widening.
	 */
	public static void initExcelShuru(Context context,Q2x8lsData q2x8lsData,String pm){
		// Same yyMMdd naming as the results export, but with the 输入数据 prefix, so same-day exports
		// with the same pm overwrite each other.
		String fileString = "Q2X8输入数据_"+pm+"_"+new SimpleDateFormat("yyMMdd").format(System.currentTimeMillis())+".xls";
		final String file1 = filemainString+fileString;
		final String filePath = FileUtil.getSd(context,file1);
		final ProgressDialog dialog = ProgressDialog.show(context, "提示", "请稍后，导出中。。。");
		//检查路径
		File dirFile = new File(FileUtil.getSd(context, filemainString));
		if(!dirFile.exists() && !dirFile.mkdirs()){
			dialog.dismiss();
			ContextUtils.showDialog(context, "创建文件失败,检查内存卡是否存在", null);
			return;
		}
		WritableWorkbook wWorkbook = null;
		File file = null;
		try {
			 file = new File(filePath);   
			 if(file.exists()){
				 file.delete();
			 }
			 file.createNewFile(); 
		} catch (IOException e) {
			e.printStackTrace();
			dialog.dismiss();
			ContextUtils.showDialog(context, "创建文件失败,检查内存卡是否存在", null);
			return;
		}
		try {
	    	    // 创建Excel工作簿
	    	    wWorkbook = Workbook.createWorkbook(file);   
	    	    // Each helper catches its own exceptions, so a failing sheet stays partly filled
	    	    // and the export still reports success.
	    	    addShuruZqb(context,wWorkbook, q2x8lsData,0);
	    	    addShuruSqx(context,wWorkbook, q2x8lsData,1);
	    	    addShuruLjcg(context,wWorkbook, q2x8lsData,2);
	    	    addShuruLjbh(context,wWorkbook, q2x8lsData,3);
	    	    addShurubpbh(context,wWorkbook, q2x8lsData,4);
	    	    addShuruLujijk(context,wWorkbook,q2x8lsData,5);
	    	    addShuruzfdjk(context,wWorkbook,q2x8lsData,6);
	    	    wWorkbook.write();
		} catch (Exception e) {
			e.printStackTrace();
			dialog.dismiss();
			ContextUtils.showDialog(context, "导出失败", null);
			return;
		}finally{
			// Close runs on both paths. A failure there shows 导出失败 and returns before the success
			// dialog.
			if(wWorkbook!=null){
				try {
					wWorkbook.close();
				} catch (Exception e) {
					e.printStackTrace();
					dialog.dismiss();
					ContextUtils.showDialog(context, "导出失败", null);
					return;
				}
			}
		}
		dialog.dismiss();
		ContextUtils.showTsDialog(context, "导出成功", "文件路径："+file1, "打开", "发送"
				, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						FileUtil.openFile(context, new File(filePath));
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						FileUtil.sendFile(context, new File(filePath));
					}
				});
	}
	//直曲表
	public static void addShuruZqb(Context context,WritableWorkbook wwb,Q2x8lsData q2x8lsData,int index) {
		// Writes one header row, then one row per intersection point, in the column order
		// readExcelFile reads back. The columns are name, start stake, x, y, A1, RZH, R, A2, RHZ
		// and two 0/1 flags, then broken-chain after/before stakes and the stake prefix. For both
		// flags a true value is written as 0 and a false value as 1; readExcelFile turns them back
		// with value != 1.
		try {
			ExceljxlUtil jxlUtil = new ExceljxlUtil();
			WritableSheet ws = wwb.createSheet(index+1+"直曲表", index);
			ws.setColumnView(0, 15);
			ws.setColumnView(1, 15);
			ws.setColumnView(2, 15);
			ws.setColumnView(3, 15);
			ws.setColumnView(4, 15);
			ws.setColumnView(5, 15);
			ws.setColumnView(6, 15);
			ws.setColumnView(7, 15);
			ws.setColumnView(8, 15);
			ws.setColumnView(9, 15);
			ws.setColumnView(10, 20);
			ws.setColumnView(11, 15);
			ws.setColumnView(12, 15);
			ws.setColumnView(13, 15);
			ws.addCell(new Label(0, 0, "点名", jxlUtil.arial12format_2));
			ws.addCell(new Label(1, 0, "起点设计桩号", jxlUtil.arial12format_2));
			ws.addCell(new Label(2, 0, "坐标x", jxlUtil.arial12format_2));
			ws.addCell(new Label(3, 0, "坐标y", jxlUtil.arial12format_2));
			ws.addCell(new Label(4, 0, "第一缓曲参数A1(m)", jxlUtil.arial12format_2));
			ws.addCell(new Label(5, 0, "起点半径RZH", jxlUtil.arial12format_2));
			ws.addCell(new Label(6, 0, "圆曲线半径R", jxlUtil.arial12format_2));
			ws.addCell(new Label(7, 0, "第二缓曲参数A2(m)", jxlUtil.arial12format_2));
			ws.addCell(new Label(8, 0, "终点半径RHZ", jxlUtil.arial12format_2));
			ws.addCell(new Label(9, 0, "回头曲线\n左转填0\n右转填1", jxlUtil.arial12format_2));
			ws.addCell(new Label(10, 0, "回头曲线交点桩号>上一点桩号填0 , <=上一点桩号填1", jxlUtil.arial12format_2));
			ws.addCell(new Label(11, 0, "断链桩后桩号", jxlUtil.arial12format_2));
			ws.addCell(new Label(12, 0, "断链桩前桩号", jxlUtil.arial12format_2));
			ws.addCell(new Label(13, 0, "桩号字符", jxlUtil.arial12format_2));
			// The stake prefix appears once, in column 13 of the first data row, which is where
			// readExcelFile takes it from.
			ws.addCell(new Label(13, 1, q2x8lsData.q2x8.getZstr(), jxlUtil.arial12format_2));
			
			int row = 1;
			for(X8_jiaodian_item item : q2x8lsData.q2x8.getX8_jd()){
				// 点名
				String name = "";
				// row starts at 1, so comparing it with the list size spots the last point. With 5
				// points, rows 1 to 5 get QD, three stored names, then ZD; a single point gets QD
				// because the first test wins. These labels replace the stored names when the file
				// is imported.
				if(row==1){
					name = "QD";
				}else if(row == q2x8lsData.q2x8.getX8_jd().size()){
					name = "ZD";
				}else{
					name = item.name;
				}
				ws.addCell(new Label(0, row, name, jxlUtil.arial12format_2));
				// 起点设计桩号
				String QDZstr = "";
				// Only the first point carries the start stake; later rows leave that cell empty.
				if(row==1){
					QDZstr = DoubleUtil.killling(item.Z);
				}
				ws.addCell(new Label(1, row, QDZstr, jxlUtil.arial12format_2));
				// 坐标x
				ws.addCell(new Label(2, row, DoubleUtil.killling(item.xy.x), jxlUtil.arial12format_2));
				// 坐标y
				ws.addCell(new Label(3, row, DoubleUtil.killling(item.xy.y), jxlUtil.arial12format_2));
				// 第一缓曲参数A1
				ws.addCell(new Label(4, row, DoubleUtil.killling(item.A1.x), jxlUtil.arial12format_2));
				// 起点半径RZH
				ws.addCell(new Label(5, row, DoubleUtil.killling(item.A1.y), jxlUtil.arial12format_2));
				// 圆曲线半径R
				ws.addCell(new Label(6, row, DoubleUtil.killling(item.R), jxlUtil.arial12format_2));
				// 第二缓曲参数A2(m)
				ws.addCell(new Label(7, row, DoubleUtil.killling(item.A2.x), jxlUtil.arial12format_2));
				// 终点半径
				ws.addCell(new Label(8, row, DoubleUtil.killling(item.A2.y), jxlUtil.arial12format_2));
				// 回头曲线左转填0
				ws.addCell(new Label(9, row, item.isLeft?"0":"1", jxlUtil.arial12format_2));
				// 回头曲线交点桩号
				ws.addCell(new Label(10, row, item.isBigZ0?"0":"1", jxlUtil.arial12format_2));
				
				row++;
			}
			// Broken-chain entries restart at row 1 in columns 11 and 12, independent of the
			// number of points. The two lists share rows only by position.
			row = 1;
			for(L_element_19 item:q2x8lsData.q2x8.getL_elemen_19_list()){
				// 断链后桩号
				ws.addCell(new Label(11, row, DoubleUtil.killling(item.ba), jxlUtil.arial12format_2));
				// 断链前桩号
				ws.addCell(new Label(12, row, DoubleUtil.killling(item.fr), jxlUtil.arial12format_2));
				row++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * One row per vertical-curve point: stake, elevation, radius and the long-chain zone flag. A
	 * true backCZQ is written as 0, matching the 竖曲 branch of readExcelFile.
	 */
	public static void addShuruSqx(Context context,WritableWorkbook wwb,Q2x8lsData q2x8lsData,int index) {
		try {
			ExceljxlUtil jxlUtil = new ExceljxlUtil();
			WritableSheet ws = wwb.createSheet(index+1+"竖曲线", index);
			ws.setColumnView(0, 15);
			ws.setColumnView(1, 15);
			ws.setColumnView(2, 15);
			ws.setColumnView(3, 20);
			ws.addCell(new Label(0, 0, "设计桩号", jxlUtil.arial12format_2));
			ws.addCell(new Label(1, 0, "高程(m)", jxlUtil.arial12format_2));
			ws.addCell(new Label(2, 0, "竖曲线半径(m)", jxlUtil.arial12format_2));
			ws.addCell(new Label(3, 0, "长链重桩区选择\n后重桩区填0\n前重桩区填1", jxlUtil.arial12format_2));
			
			int row = 1;
			for(L_element12_14 item : q2x8lsData.q2x8.getL_elemen12_14_list()){
				// 设计桩号
				ws.addCell(new Label(0, row, DoubleUtil.killling(item.Z), jxlUtil.arial12format_2));
				// 高程(m)
				ws.addCell(new Label(1, row, DoubleUtil.killling(item.H), jxlUtil.arial12format_2));
				// 竖曲线半径(m)
				ws.addCell(new Label(2, row, DoubleUtil.killling(item.R), jxlUtil.arial12format_2));
				// 长链重桩区选择
				ws.addCell(new Label(3, row, item.backCZQ?"0":"1", jxlUtil.arial12format_2));
				row++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes matrix A as cross-section types. Each type takes three matrix rows (roadbed data,
	 * fill-slope data, cut-slope data), with values starting in column 2 under the three header
	 * rows.
	 */
	public static void addShuruLujihdm(Context context,WritableWorkbook wwb,Q2x8lsData q2x8lsData,int index) {
		try {
			ExceljxlUtil jxlUtil = new ExceljxlUtil();
			WritableSheet ws = wwb.createSheet(index+1+"路基标准横断面设计数据", index);
			ws.setColumnView(0, 15);
			ws.setColumnView(1, 15);
			ws.mergeCells(0, 0, 0, 2);
			ws.addCell(new Label(0, 0, "横断面", jxlUtil.arial12format_2));
			ws.addCell(new Label(1, 0, "路基", jxlUtil.arial12format_2));
			ws.addCell(new Label(2, 0, "左土路基宽", jxlUtil.arial12format_2));
			ws.addCell(new Label(3, 0, "左土路基横坡(%)", jxlUtil.arial12format_2));
			ws.addCell(new Label(4, 0, "左路缘+车道+硬路肩宽", jxlUtil.arial12format_2));
			ws.addCell(new Label(5, 0, "左中分带宽", jxlUtil.arial12format_2));
			ws.addCell(new Label(6, 0, "右中分带宽", jxlUtil.arial12format_2));
			ws.addCell(new Label(7, 0, "右路缘+车道+硬路肩宽", jxlUtil.arial12format_2));
			ws.addCell(new Label(8, 0, "右土路基横坡(%)", jxlUtil.arial12format_2));
			ws.addCell(new Label(9, 0, "右土路基宽", jxlUtil.arial12format_2));
			ws.addCell(new Label(10, 0, "边沟+碎落台宽", jxlUtil.arial12format_2));
			ws.addCell(new Label(11, 0, "设计面至施工层高差", jxlUtil.arial12format_2));
			ws.addCell(new Label(12, 0, "施工层厚", jxlUtil.arial12format_2));
			ws.addCell(new Label(13, 0, "施工层松铺系数\t", jxlUtil.arial12format_2));
			ws.addCell(new Label(1, 1, "填方", jxlUtil.arial12format_2));
			ws.addCell(new Label(2, 1, "1级填方边坡坡率", jxlUtil.arial12format_2));
			ws.addCell(new Label(3, 1, "1级填方边坡坡高", jxlUtil.arial12format_2));
			ws.addCell(new Label(4, 1, "1级填方边坡平台横坡(%)", jxlUtil.arial12format_2));
			ws.addCell(new Label(5, 1, "1级填方边坡宽", jxlUtil.arial12format_2));
			ws.addCell(new Label(6, 1, "2级填方边坡坡率", jxlUtil.arial12format_2));
			ws.addCell(new Label(7, 1, "2级填方边坡坡高", jxlUtil.arial12format_2));
			ws.addCell(new Label(8, 1, "2级填方边坡平台横坡(%)", jxlUtil.arial12format_2));
			ws.addCell(new Label(9, 1, "2级填方边坡宽", jxlUtil.arial12format_2));
			ws.addCell(new Label(10, 1, "3级填方边坡坡率", jxlUtil.arial12format_2));
			ws.addCell(new Label(11, 1, "3级填方边坡坡高", jxlUtil.arial12format_2));
			ws.addCell(new Label(12, 1, "3级填方边坡平台横坡(%)", jxlUtil.arial12format_2));
			ws.addCell(new Label(13, 1, "3级填方边坡宽", jxlUtil.arial12format_2));
			ws.addCell(new Label(14, 1, "4级填方边坡坡率", jxlUtil.arial12format_2));
			ws.addCell(new Label(15, 1, "4级填方边坡坡高", jxlUtil.arial12format_2));
			ws.addCell(new Label(16, 1, "4级填方边坡平台横坡(%)", jxlUtil.arial12format_2));
			ws.addCell(new Label(17, 1, "4级填方边坡宽", jxlUtil.arial12format_2));
			ws.addCell(new Label(1, 2, "挖方", jxlUtil.arial12format_2));
			ws.addCell(new Label(2, 2, "1级挖方边坡坡率", jxlUtil.arial12format_2));
			ws.addCell(new Label(3, 2, "1级挖方边坡坡高", jxlUtil.arial12format_2));
			ws.addCell(new Label(4, 2, "1级挖方边坡平台横坡(%)", jxlUtil.arial12format_2));
			ws.addCell(new Label(5, 2, "1级挖方边坡宽", jxlUtil.arial12format_2));
			ws.addCell(new Label(6, 2, "2级挖方边坡坡率", jxlUtil.arial12format_2));
			ws.addCell(new Label(7, 2, "2级挖方边坡坡高", jxlUtil.arial12format_2));
			ws.addCell(new Label(8, 2, "2级挖方边坡平台横坡(%)", jxlUtil.arial12format_2));
			ws.addCell(new Label(9, 2, "2级挖方边坡宽", jxlUtil.arial12format_2));
			ws.addCell(new Label(10, 2, "3级挖方边坡坡率", jxlUtil.arial12format_2));
			ws.addCell(new Label(11, 2, "3级挖方边坡坡高", jxlUtil.arial12format_2));
			ws.addCell(new Label(12, 2, "3级挖方边坡平台横坡(%)", jxlUtil.arial12format_2));
			ws.addCell(new Label(13, 2, "3级挖方边坡宽", jxlUtil.arial12format_2));
			ws.addCell(new Label(14, 2, "4级挖方边坡坡率", jxlUtil.arial12format_2));
			ws.addCell(new Label(15, 2, "4级挖方边坡坡高", jxlUtil.arial12format_2));
			ws.addCell(new Label(16, 2, "4级挖方边坡平台横坡(%)", jxlUtil.arial12format_2));
			ws.addCell(new Label(17, 2, "4级挖方边坡宽", jxlUtil.arial12format_2));
			// 每类横断面占三行：路基、填方边坡、挖方边坡
			int type = 0;
			// Type k, counting from 1, occupies rows 3k to 3k+2, so a matrix of 6 rows gives type
			// 1 in rows 3 to 5 and type 2 in rows 6 to 8. If the row count is not a multiple of 3,
			// reading ai+1 or ai+2 throws. The catch below then ends the sheet, and the earlier
			// types stay written.
			for(int ai = 0;ai<q2x8lsData.q2x8.getA().row.size();ai+=3){
				int row = type*3+3;
				ws.mergeCells(0, row, 0, row+2);
				ws.addCell(new Label(0, row, ++type+"类横断面", jxlUtil.arial12format_2));
				ws.addCell(new Label(1, row, "路基数据", jxlUtil.arial12format_2));
				ws.addCell(new Label(1, row+1, "填方边坡数据", jxlUtil.arial12format_2));
				ws.addCell(new Label(1, row+2, "挖方边坡数据", jxlUtil.arial12format_2));
				// Only the x part of each matrix entry is written; readExcelFile rebuilds each
				// entry as Point(value, 0).
				for(int aj = 0;aj<q2x8lsData.q2x8.getA().row.get(ai).col.size();aj++){
					ws.addCell(new Label(aj+2, row, DoubleUtil.killling(q2x8lsData.q2x8.getA().row.get(ai).col.get(aj).x), jxlUtil.arial12format_2));
				}
				for(int aj = 0;aj<q2x8lsData.q2x8.getA().row.get(ai+1).col.size();aj++){
					ws.addCell(new Label(aj+2, row+1, DoubleUtil.killling(q2x8lsData.q2x8.getA().row.get(ai+1).col.get(aj).x), jxlUtil.arial12format_2));
				}
				for(int aj = 0;aj<q2x8lsData.q2x8.getA().row.get(ai+2).col.size();aj++){
					ws.addCell(new Label(aj+2, row+2, DoubleUtil.killling(q2x8lsData.q2x8.getA().row.get(ai+2).col.get(aj).x), jxlUtil.arial12format_2));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Superelevation rows hold the stake, zone flag and left and right cross slopes. The
	 * transition type is a single setting written once, in column 4 of the first data row, where
	 * readExcelFile reads it back.
	 */
	public static void addShuruLjcg(Context context,WritableWorkbook wwb,Q2x8lsData q2x8lsData,int index) {
		try {
			ExceljxlUtil jxlUtil = new ExceljxlUtil();
			WritableSheet ws = wwb.createSheet(index+1+"路基超高横坡设计数据", index);
			ws.setColumnView(0, 15);
			ws.setColumnView(1, 20);
			ws.setColumnView(2, 20);
			ws.setColumnView(3, 20);
			ws.setColumnView(4, 20);
			
			ws.addCell(new Label(0, 0, "设计桩号", jxlUtil.arial12format_2));
			ws.addCell(new Label(1, 0, "长链重桩区选择\n后重桩区填0\n前重桩区填1", jxlUtil.arial12format_2));
			ws.addCell(new Label(2, 0, "左路基超高横坡(%)", jxlUtil.arial12format_2));
			ws.addCell(new Label(3, 0, "右路基超高横坡(%)", jxlUtil.arial12format_2));
			ws.addCell(new Label(4, 0, "渐变方式(线性渐变/三次抛物线渐变)", jxlUtil.arial12format_2));
			ws.addCell(new Label(4, 1, q2x8lsData.q2x8.isPaowuxian()?"三次抛物线渐变":"线性渐变", jxlUtil.arial12format_2));
			int row = 1;
			for(L_element21_25 item : q2x8lsData.q2x8.getL_elemen_21_25_list()){
				// 设计桩号
				ws.addCell(new Label(0, row, DoubleUtil.killling(item.Zc), jxlUtil.arial12format_2));
				// 长链重桩区选择
				ws.addCell(new Label(1, row, item.backCZQ ? "0" : "1", jxlUtil.arial12format_2));
				// 左路基超高横坡(%)
				ws.addCell(new Label(2, row, DoubleUtil.killling(item.iL), jxlUtil.arial12format_2));
				// 右路基超高横坡(%)
				ws.addCell(new Label(3, row, DoubleUtil.killling(item.iR), jxlUtil.arial12format_2));
				row++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Roadbed-number rows: the stake from List23_ZR_Z.x, the zone flag (true written as 0) and the
	 * number from List24_N.
	 */
	public static void addShuruLjbh(Context context,WritableWorkbook wwb,Q2x8lsData q2x8lsData,int index) {
		try {
			ExceljxlUtil jxlUtil = new ExceljxlUtil();
			WritableSheet ws = wwb.createSheet(index+1+"路基编号", index);
			ws.setColumnView(0, 15);
			ws.setColumnView(1, 20);
			ws.setColumnView(2, 20);
			
			ws.addCell(new Label(0, 0, "路基设计桩号", jxlUtil.arial12format_2));
			ws.addCell(new Label(1, 0, "长链重桩区选择\n后重桩区填0\n前重桩区填1", jxlUtil.arial12format_2));
			ws.addCell(new Label(2, 0, "路基号", jxlUtil.arial12format_2));
			
			int row = 1;
			for(L_element23_24 item : q2x8lsData.q2x8.getL_elemen_23_24_list()){
				// 路基设计桩号
				ws.addCell(new Label(0, row, DoubleUtil.killling(item.List23_ZR_Z.x), jxlUtil.arial12format_2));
				// 长链重桩区选择
				ws.addCell(new Label(1, row, item.backCZQ?"0":"1", jxlUtil.arial12format_2));
				// 路基号
				ws.addCell(new Label(2, row, DoubleUtil.killling(item.List24_N), jxlUtil.arial12format_2));
				
				row++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Slope-number rows: the stake from List25_ZS_Z.x, the zone flag, and the left and right slope
	 * numbers from the x and y of List26_L_R.
	 */
	public static void addShurubpbh(Context context,WritableWorkbook wwb,Q2x8lsData q2x8lsData,int index) {
		try {
			ExceljxlUtil jxlUtil = new ExceljxlUtil();
			WritableSheet ws = wwb.createSheet(index+1+"边坡编号", index);
			ws.setColumnView(0, 15);
			ws.setColumnView(1, 20);
			ws.setColumnView(2, 20);
			ws.setColumnView(3, 20);
			ws.addCell(new Label(0, 0, "边坡设计桩号", jxlUtil.arial12format_2));
			ws.addCell(new Label(1, 0, "长链重桩区选择\n后重桩区填0\n前重桩区填1", jxlUtil.arial12format_2));
			ws.addCell(new Label(2, 0, "左边坡号", jxlUtil.arial12format_2));
			ws.addCell(new Label(3, 0, "右边坡号", jxlUtil.arial12format_2));
			int row = 1;
			for(L_element25_26 item : q2x8lsData.q2x8.getL_elemen_25_26_list()){
				//边坡设计桩号
				ws.addCell(new Label(0, row, DoubleUtil.killling(item.List25_ZS_Z.x), jxlUtil.arial12format_2));
				//长链重桩区选择
				ws.addCell(new Label(1, row, item.backCZQ?"0":"1", jxlUtil.arial12format_2));
				//左边坡号
				ws.addCell(new Label(2, row, DoubleUtil.killling(item.List26_L_R.x), jxlUtil.arial12format_2));
				//右边坡号
				ws.addCell(new Label(3, row, DoubleUtil.killling(item.List26_L_R.y), jxlUtil.arial12format_2));
				row++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Matrix D rows hold the stake in col(0).x and the left and right widenings in col(1).x and
	 * col(1).y. The zone flag comes from backCZQ_left only.
	 */
	public static void addShuruzfdjk(Context context,WritableWorkbook wwb,Q2x8lsData q2x8lsData,int index) {
		try {
			ExceljxlUtil jxlUtil = new ExceljxlUtil();
			WritableSheet ws = wwb.createSheet(index+1+"中分带加宽", index);
			ws.setColumnView(0, 15);
			ws.setColumnView(1, 20);
			ws.setColumnView(2, 20);
			ws.setColumnView(3, 20);
			ws.addCell(new Label(0, 0, "中分带加宽设计桩号", jxlUtil.arial12format_2));
			ws.addCell(new Label(1, 0, "长链重桩区选择\n后重桩区填0\n前重桩区填1", jxlUtil.arial12format_2));
			ws.addCell(new Label(2, 0, "左中分带加宽", jxlUtil.arial12format_2));
			ws.addCell(new Label(3, 0, "右中分带加宽", jxlUtil.arial12format_2));
			int row = 1;
			for(Mat.Item item : q2x8lsData.q2x8.getMatD().row){
				//中分带加宽设计桩号
				ws.addCell(new Label(0, row, DoubleUtil.killling(item.col.get(0).x), jxlUtil.arial12format_2));
				//长链重桩区选择
				ws.addCell(new Label(1, row, item.backCZQ_left?"0":"1", jxlUtil.arial12format_2));
				// 左中分带加宽
				ws.addCell(new Label(2, row, DoubleUtil.killling(item.col.get(1).x), jxlUtil.arial12format_2));
				// 右中分带加宽
				ws.addCell(new Label(3, row, DoubleUtil.killling(item.col.get(1).y), jxlUtil.arial12format_2));
				row++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the left and right widening side by side. MattoJiaKuanBean splits matrix PM into list
	 * 0 for the left side and list 1 for the right. Each entry gives a stake Z.x, a width W.x and
	 * a transition type W.y, where 1 is written as the cubic parabola and any other value as
	 * linear.
	 */
	public static void addShuruLujijk(Context context,WritableWorkbook wwb,Q2x8lsData q2x8lsData,int index) {
		try {
			ExceljxlUtil jxlUtil = new ExceljxlUtil();
			WritableSheet ws = wwb.createSheet(index+1+"路基加宽设计数据", index);
			ws.setColumnView(0, 15);
			ws.setColumnView(1, 20);
			ws.setColumnView(2, 15);
			ws.setColumnView(3, 20);
			ws.setColumnView(4, 15);
			ws.setColumnView(5, 20);
			ws.setColumnView(6, 15);
			ws.setColumnView(7, 20);
			ws.addCell(new Label(0, 0, "左路基设计桩号", jxlUtil.arial12format_2));
			ws.addCell(new Label(1, 0, "左路基长链重桩区选择\n后重桩区填0\n前重桩区填1", jxlUtil.arial12format_2));
			ws.addCell(new Label(2, 0, "左路基加宽(m)", jxlUtil.arial12format_2));
			ws.addCell(new Label(3, 0, "左路基渐变方式(线性渐变/三次抛物线渐变)", jxlUtil.arial12format_2));
			
			ws.addCell(new Label(4, 0, "右路基设计桩号", jxlUtil.arial12format_2));
			ws.addCell(new Label(5, 0, "右路基长链重桩区选择\n后重桩区填0\n前重桩区填1", jxlUtil.arial12format_2));
			ws.addCell(new Label(6, 0, "右路基加宽(m)", jxlUtil.arial12format_2));
			ws.addCell(new Label(7, 0, "右路基渐变方式(线性渐变/三次抛物线渐变)", jxlUtil.arial12format_2));
			int row = 1;
			// The result must contain lists at index 0 and 1. A shorter result throws, the
			// exception is caught, and only the headers are left.
			List<List<LuJiJiaKuanBean>> ljjk = Mat.MattoJiaKuanBean(q2x8lsData.q2x8.getPM());
			for(int i = 0;i<ljjk.get(0).size();i++){
				ws.addCell(new Label(0, row, DoubleUtil.killling(ljjk.get(0).get(i).Z.x), jxlUtil.arial12format_2));
				ws.addCell(new Label(1, row, ljjk.get(0).get(i).backCZQ?"0":"1", jxlUtil.arial12format_2));
				ws.addCell(new Label(2, row, DoubleUtil.killling(ljjk.get(0).get(i).W.x), jxlUtil.arial12format_2));
				ws.addCell(new Label(3, row, ljjk.get(0).get(i).W.y==1?"三次抛物线渐变":"线性渐变", jxlUtil.arial12format_2));
				row++;
			}
			// relRow works out to 1 whatever the left count: 3 left rows leave row at 4, and 4 − 3
			// = 1. The right side therefore starts level with the left, and the two column groups
			// may run to different lengths.
			int relRow = row - ljjk.get(0).size();
			for(int i = 0;i<ljjk.get(1).size();i++){
				ws.addCell(new Label(4, relRow, DoubleUtil.killling(ljjk.get(1).get(i).Z.x), jxlUtil.arial12format_2));
				ws.addCell(new Label(5, relRow, ljjk.get(1).get(i).backCZQ?"0":"1", jxlUtil.arial12format_2));
				ws.addCell(new Label(6, relRow, DoubleUtil.killling(ljjk.get(1).get(i).W.x), jxlUtil.arial12format_2));
				ws.addCell(new Label(7, relRow, ljjk.get(1).get(i).W.y==1?"三次抛物线渐变":"线性渐变", jxlUtil.arial12format_2));
				relRow++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Writes each skew-parameter class as a two-column group of x and y values, numbered by
	 * col/2+1 (col 0 gives 1, col 2 gives 2). The 没有数据 placeholder at the top-left is overwritten
	 * by the first group's title when any class exists.
	 */
	public static void addShuruDuntaixj(Context context,WritableWorkbook wwb,Q2x8lsData q2x8lsData,int index) {
		try {
			ExceljxlUtil jxlUtil = new ExceljxlUtil();
			WritableSheet ws = wwb.createSheet(index+1+"桩基与盖梁角点墩台中心斜交坐标", index);

			ws.addCell(new Label(0, 0, "没有数据", jxlUtil.arial12format_2));
			int col = 0;int row = 0;
			for(SkewPosParamItem item : q2x8lsData.q2x8.getSkewParam()){
				ws.mergeCells(col, row, col+1, row);
				ws.addCell(new Label(col, row, ""+(col/2+1)+"类墩", jxlUtil.arial12format_2));
				ws.setColumnView(col, 15);ws.setColumnView(col+1, 15);
				ws.addCell(new Label(col, row+1, "∠X(m)", jxlUtil.arial12format_2));
				ws.addCell(new Label(col+1, row+1, "∠Y(m)", jxlUtil.arial12format_2));
				{
					int id = 1;
					// Points start two rows below the group title, under the ∠X and ∠Y headings,
					// one point per row.
					for(Point p : item.list){
						ws.addCell(new Label(col, row+id+1, DoubleUtil.killling(p.x), jxlUtil.arial12format_2));
						ws.addCell(new Label(col+1, row+id+1, DoubleUtil.killling(p.y), jxlUtil.arial12format_2));
						id++;
					}
				}
				col+=2;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Writes pier and abutment centre parameters, one row per CenterParamItem. Each row holds the
	 * class number, right-pier count, left and right stakes with their zone flags, offsets from
	 * item3, and angles from item4 formatted with Angle.todfm.
	 */
	public static void addShuruDuntaiZx(Context context,WritableWorkbook wwb,Q2x8lsData q2x8lsData,int index) {
		try {
			ExceljxlUtil jxlUtil = new ExceljxlUtil();
			WritableSheet ws = wwb.createSheet(index+1+"墩台中心设计参数", index);
			ws.setColumnView(0, 12);
			ws.setColumnView(1, 10);
			ws.setColumnView(2, 20);
			ws.setColumnView(3, 25);
			ws.setColumnView(4, 20);
			ws.setColumnView(5, 25);
			ws.setColumnView(6, 15);
			ws.setColumnView(7, 15);
			ws.setColumnView(8, 20);
			ws.setColumnView(9, 20);

			ws.mergeCells(0, 0, 0, 1);
			ws.addCell(new Label(0, 0, "墩台类号", jxlUtil.arial12format_2));
			ws.mergeCells(1, 0, 1, 1);
			ws.addCell(new Label(1, 0, "右墩数", jxlUtil.arial12format_2));
			ws.mergeCells(2, 0, 5, 0);
			ws.addCell(new Label(2, 0, "墩台中心设计桩号", jxlUtil.arial12format_2));
			ws.mergeCells(6, 0, 7, 0);
			ws.addCell(new Label(6, 0, "X轴偏距(m)", jxlUtil.arial12format_2));
			ws.mergeCells(8, 0, 9, 0);
			ws.addCell(new Label(8, 0, "X轴偏角(ddd.mmss)", jxlUtil.arial12format_2));


			ws.addCell(new Label(2, 1, "左墩", jxlUtil.arial12format_2));
			ws.addCell(new Label(3, 1, "左墩长链重桩区选择\n后重桩区填0\n前重桩区填1", jxlUtil.arial12format_2));
			ws.addCell(new Label(4, 1, "右墩", jxlUtil.arial12format_2));
			ws.addCell(new Label(5, 1, "右墩长链重桩区选择\n后重桩区填0\n前重桩区填1", jxlUtil.arial12format_2));
			ws.addCell(new Label(6, 1, "左墩", jxlUtil.arial12format_2));
			ws.addCell(new Label(7, 1, "右墩", jxlUtil.arial12format_2));
			ws.addCell(new Label(8, 1, "左墩", jxlUtil.arial12format_2));
			ws.addCell(new Label(9, 1, "右墩", jxlUtil.arial12format_2));
			
			
			int row = 1;
			// With no items, 没有数据 goes in row 2. Otherwise the loop increments row before writing,
			// so the first item also lands in row 2, right under the two-row heading.
			if (q2x8lsData.q2x8.getCenterParam().size()==0) {
				row = 2;ws.addCell(new Label(0, row, "没有数据", jxlUtil.arial12format_2));
			}
			for(int pi =0;pi<q2x8lsData.q2x8.getCenterParam().size();pi++){
				CenterParamItem item = q2x8lsData.q2x8.getCenterParam().get(pi);
				row++;
				ws.addCell(new Label(0, row, DoubleUtil.killling(item.item1.x), jxlUtil.arial12format_2));
				ws.addCell(new Label(1, row, DoubleUtil.killling(item.rightNum), jxlUtil.arial12format_2));
				ws.addCell(new Label(2, row, DoubleUtil.killling(item.item2.x), jxlUtil.arial12format_2));
				ws.addCell(new Label(3, row, item.backCZQ_L ? "0" : "1", jxlUtil.arial12format_2));
				ws.addCell(new Label(4, row, DoubleUtil.killling(item.item2.y), jxlUtil.arial12format_2));
				ws.addCell(new Label(5, row, item.backCZQ_R ? "0" : "1", jxlUtil.arial12format_2));
				ws.addCell(new Label(6, row, DoubleUtil.killling(item.item3.x), jxlUtil.arial12format_2));
				ws.addCell(new Label(7, row, DoubleUtil.killling(item.item3.y), jxlUtil.arial12format_2));
				ws.addCell(new Label(8, row, new Angle(item.item4.x).todfm(), jxlUtil.arial12format_2));
				ws.addCell(new Label(9, row, new Angle(item.item4.y).todfm(), jxlUtil.arial12format_2));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Writes tunnel contour classes side by side, five columns each (Xo, Yo, R, X, Y), numbered by
	 * col/5+1; the third class starts at column 10 and is titled 3. As on the skew sheet, the
	 * first title overwrites the 没有数据 placeholder.
	 */
	public static void addShuruSuidaoLkxzd(Context context,WritableWorkbook wwb,Q2x8lsData q2x8lsData,int index) {
		try {
			ExceljxlUtil jxlUtil = new ExceljxlUtil();
			WritableSheet ws = wwb.createSheet(index+1+"隧道轮廓线主点数据", index);
			
			ws.addCell(new Label(0, 0, "没有数据", jxlUtil.arial12format_2));
			int col = 0;int row = 0;
			for(ContourClass cc : q2x8lsData.q2x8.getContourlist()){
				ws.mergeCells(col, row, col+4, row);
				ws.addCell(new Label(col, row, (col/5+1)+"类轮廓线主点数据", jxlUtil.arial12format_2));
				{
					ws.setColumnView(col, 15);
					ws.setColumnView(col+1, 15);
					ws.setColumnView(col+2, 15);
					ws.setColumnView(col+3, 15);
					ws.setColumnView(col+4, 15);
					ws.addCell(new Label(col, row+1, "Xo(m)", jxlUtil.arial12format_2));
					ws.addCell(new Label(col+1, row+1, "Yo(m)", jxlUtil.arial12format_2));
					ws.addCell(new Label(col+2, row+1, "R(m)", jxlUtil.arial12format_2));
					ws.addCell(new Label(col+3, row+1, "X(m)", jxlUtil.arial12format_2));
					ws.addCell(new Label(col+4, row+1, "Y(m)", jxlUtil.arial12format_2));
					int r_loop = 1;
					for(ContourItem cItem : cc.list){
						int r = row+r_loop+1;
						ws.addCell(new Label(col, r, DoubleUtil.killling(cItem.item1), jxlUtil.arial12format_2));
						ws.addCell(new Label(col+1, r, DoubleUtil.killling(cItem.item2), jxlUtil.arial12format_2));
						ws.addCell(new Label(col+2, r, DoubleUtil.killling(cItem.item3), jxlUtil.arial12format_2));
						ws.addCell(new Label(col+3, r, DoubleUtil.killling(cItem.item4), jxlUtil.arial12format_2));
						ws.addCell(new Label(col+4, r, DoubleUtil.killling(cItem.item5), jxlUtil.arial12format_2));
						r_loop++;
					}
				}
				col+=5;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Tunnel-support rows hold the stake and zone flag, three contour class numbers, and the
	 * lining and shotcrete thicknesses. They also hold szpj, whose x is written under the
	 * tunnel-centre offset heading and y under the 0/1 interpolation heading.
	 */
	public static void addShuruDszh(Context context,WritableWorkbook wwb,Q2x8lsData q2x8lsData,int index) {
		try {
			ExceljxlUtil jxlUtil = new ExceljxlUtil();
			WritableSheet ws = wwb.createSheet(index+1+"隧道洞身支护参数", index);
			ws.setColumnView(0, 15);
			ws.setColumnView(1, 20);
			ws.setColumnView(2, 15);
			ws.setColumnView(3, 15);
			ws.setColumnView(4, 15);
			ws.setColumnView(5, 15);
			ws.setColumnView(6, 15);
			ws.setColumnView(7, 15);
			ws.addCell(new Label(0, 0, "围岩设计桩号", jxlUtil.arial12format_2));
			ws.addCell(new Label(1, 0, "长链重桩区选择\n后重桩区填0\n前重桩区填1", jxlUtil.arial12format_2));
			ws.addCell(new Label(2, 0, "二衬轮廓线类号", jxlUtil.arial12format_2));
			ws.addCell(new Label(3, 0, "初期支护轮廓线类号", jxlUtil.arial12format_2));
			ws.addCell(new Label(4, 0, "开挖轮廓线号", jxlUtil.arial12format_2));
			ws.addCell(new Label(5, 0, "二衬厚+预留变形量", jxlUtil.arial12format_2));
			ws.addCell(new Label(6, 0, "喷射砼厚", jxlUtil.arial12format_2));
			ws.addCell(new Label(7, 0, "隧中偏距", jxlUtil.arial12format_2));
			ws.addCell(new Label(8, 0, "线性内插控制数值0或1", jxlUtil.arial12format_2));
			int row = 1;
			for(SupportingParam item : q2x8lsData.q2x8.getSupportParam()){
				//设计桩号
				ws.addCell(new Label(0, row, DoubleUtil.killling(item.Z), jxlUtil.arial12format_2));
				// 长链重桩区
				ws.addCell(new Label(1, row, item.backCZQ?"0":"1", jxlUtil.arial12format_2));
				// 二衬轮廓线类号
				ws.addCell(new Label(2, row, DoubleUtil.killling(item.eclkxh), jxlUtil.arial12format_2));
				// 初期支护轮廓线类号
				ws.addCell(new Label(3, row, DoubleUtil.killling(item.cqzhlkxh), jxlUtil.arial12format_2));
				// 开挖轮廓线类号
				ws.addCell(new Label(4, row, DoubleUtil.killling(item.kwlkxh), jxlUtil.arial12format_2));
				// 二衬厚度
				ws.addCell(new Label(5, row, DoubleUtil.killling(item.ech_ylbxl), jxlUtil.arial12format_2));
				// 喷射砼厚度
				ws.addCell(new Label(6, row, DoubleUtil.killling(item.psch), jxlUtil.arial12format_2));
				// 隧中偏移
				ws.addCell(new Label(7, row, DoubleUtil.killling(item.szpj.x), jxlUtil.arial12format_2));
				// 内插
				ws.addCell(new Label(8, row, DoubleUtil.killling(item.szpj.y), jxlUtil.arial12format_2));
				
				row++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Imports a design workbook into the data set selected by dbindex. Each sheet is recognised by
	 * a keyword in its name. A recognised sheet clears its target list before refilling it, so
	 * lists whose sheet is absent keep their old contents. Within a sheet, a row is kept only when
	 * its key cell parses as a double, which skips headings and blank rows. Afterwards bcsql is
	 * called and a dialog reports success or a parse error.
	 */
	public static void readExcelFile(final Context context,String filePath,final int dbindex) {
		File file = new File(filePath);
		// The extension test is case-sensitive and exact, so names ending in .XLS or .xlsx are
		// rejected here.
		if(file.isDirectory() || !file.getAbsolutePath().endsWith(".xls")){
			ContextUtils.showDialog(context, "请选择.xls文件", null);
			return;
		}
		Workbook wwb = null;
		try {
			ExceljxlUtil jxlUtil = new ExceljxlUtil();
			wwb = Workbook.getWorkbook(file);
			Sheet[] shs = wwb.getSheets();  //获取所有的Sheet
			// finder_z0 stays -1 unless a straight/curve or vertical-curve sheet is imported. It
			// then becomes 0 and is stored as wc_zhudian after all sheets are read.
			int finder_z0 = -1;
			for(int sheetNum = 0;sheetNum< shs.length;sheetNum++){
				Sheet sh = shs[sheetNum]; 
				int nRows = sh.getRows();  
    		    int nCols = sh.getColumns();
    		    String shName = sh.getName();
				// Keywords are tested one after another without else, so a sheet whose name
				// contains two keywords is parsed by both branches.
				if (shName.indexOf("直曲") != -1) {
					ArrayList<X8_jiaodian_item> x8_jd_list = Q2x8lsData.get(dbindex, context).q2x8.getX8_jd();
					x8_jd_list.clear();
					// Column 2, the x coordinate, must parse for a row to count as a point. Each
					// kept row appends a new X8_jiaodian_item, and the column loop then fills the
					// last entry.
					for(int ai=0;ai<nRows;ai++){//nRows 行数
						try {
							Double.parseDouble(sh.getCell(2, ai).getContents());//坐标x不能为空
						} catch (Exception e) {
							continue;
						}
						// The flags in columns 9 and 10 come back as true for any value other than
						// 1, reversing the 0/1 written by addShuruZqb.
						x8_jd_list.add(new X8_jiaodian_item());
						for(int aj=0;aj<nCols;aj++){
							// The stake prefix is taken only from column 13 of the first kept row.
							// When the sheet has 13 or fewer columns, the loop never reaches it
							// and the previous prefix stays.
							if(x8_jd_list.size()==1&&aj==13){
								Q2x8lsData.get(dbindex, context).q2x8.setZstr(sh.getCell(aj, ai).getContents());
							}
							if(aj==0){
								//名称
								x8_jd_list.get(x8_jd_list.size()-1).name = sh.getCell(aj, ai).getContents();
							}else if(aj==1){
								//Z0
								x8_jd_list.get(x8_jd_list.size()-1).Z = FaiMath.getDouble(jxlUtil.getnumber(sh.getCell(aj, ai)));
							}else if(aj==2){
								//坐标x
								x8_jd_list.get(x8_jd_list.size()-1).xy.x = FaiMath.getDouble(jxlUtil.getnumber(sh.getCell(aj, ai)));
							}else if(aj==3){
								//坐标y
								x8_jd_list.get(x8_jd_list.size()-1).xy.y = FaiMath.getDouble(jxlUtil.getnumber(sh.getCell(aj, ai)));
							}else if(aj==4){
								//第一缓曲参数A1
								x8_jd_list.get(x8_jd_list.size()-1).A1.x = FaiMath.getDouble(jxlUtil.getnumber(sh.getCell(aj, ai)));
							}else if(aj==5){
								//起点半径RZH
								x8_jd_list.get(x8_jd_list.size()-1).A1.y = FaiMath.getDouble(jxlUtil.getnumber(sh.getCell(aj, ai)));
							}else if(aj==6){
								//圆曲线半径R
								x8_jd_list.get(x8_jd_list.size()-1).R = FaiMath.getDouble(jxlUtil.getnumber(sh.getCell(aj, ai)));
							}else if(aj==7){
								//第二缓曲参数A2(m)
								x8_jd_list.get(x8_jd_list.size()-1).A2.x = FaiMath.getDouble(jxlUtil.getnumber(sh.getCell(aj, ai)));
							}else if(aj==8){
								//终点半径RHZ
								x8_jd_list.get(x8_jd_list.size()-1).A2.y = FaiMath.getDouble(jxlUtil.getnumber(sh.getCell(aj, ai)));
							}else if(aj==9){
								//回头曲线左转
								x8_jd_list.get(x8_jd_list.size()-1).isLeft = FaiMath.getDouble(jxlUtil.getnumber(sh.getCell(aj, ai)))!=1;
							}else if(aj==10){
								//回头曲线交点桩号
								x8_jd_list.get(x8_jd_list.size()-1).isBigZ0 = FaiMath.getDouble(jxlUtil.getnumber(sh.getCell(aj, ai)))!=1;
							}
						}
					}
					//断链
					ArrayList<L_element_19> l_elemen_19_list = Q2x8lsData.get(dbindex, context).q2x8
							.getL_elemen_19_list();
					// Broken-chain rows are read in a second pass over the same sheet, keyed on
					// column 11 and independent of which rows held points. Each of the two values
					// falls back to 0 when the sheet is too narrow to have its column.
					l_elemen_19_list.clear();
					for(int ai=0;ai<nRows;ai++){//nRows 行数
						try {
							Double.parseDouble(sh.getCell(11, ai).getContents());//断链后桩号不能为空
						} catch (Exception e) {
							continue;
						}
						L_element_19 add19 = new L_element_19();
						add19.add(11<nCols ? FaiMath.getDouble(jxlUtil.getnumber(sh.getCell(11, ai))):0, 12<nCols ? FaiMath.getDouble(jxlUtil.getnumber(sh.getCell(12, ai))):0);
						l_elemen_19_list.add(add19);
					}
					// Marking the straight/curve sheet as found leads to wc_zhudian being reset to
					// 0 once all sheets are read.
					finder_z0 = 0;
				}
				// Vertical-curve rows are kept when column 0 parses; column 3 becomes backCZQ as
				// value != 1.
				if (shName.indexOf("竖曲") != -1) {
					ArrayList<L_element12_14> l_elemen12_14_list = Q2x8lsData.get(dbindex, context).q2x8
							.getL_elemen12_14_list();
					l_elemen12_14_list.clear();
					for(int ai=0;ai<nRows;ai++){//nRows 行数
						try {
							Double.parseDouble(sh.getCell(0, ai).getContents());//设计桩号不能为空
						} catch (Exception e) {
							continue;
						}
						l_elemen12_14_list.add(new L_element12_14());
						for(int aj=0;aj<nCols;aj++){
							if(aj == 0){
								l_elemen12_14_list.get(l_elemen12_14_list.size()-1)
								.Z = FaiMath.getDouble(jxlUtil.getnumber(sh.getCell(aj, ai)));
							}else if(aj == 1){
								l_elemen12_14_list.get(l_elemen12_14_list.size()-1)
								.H = FaiMath.getDouble(jxlUtil.getnumber(sh.getCell(aj, ai)));
							}else if(aj == 2){
								l_elemen12_14_list.get(l_elemen12_14_list.size()-1)
								.R = FaiMath.getDouble(jxlUtil.getnumber(sh.getCell(aj, ai)));
							}else if(aj == 3){
								l_elemen12_14_list.get(l_elemen12_14_list.size()-1)
								.backCZQ = FaiMath.getDouble(jxlUtil.getnumber(sh.getCell(aj, ai)))!=1;
							}
						}
					}
					finder_z0 = 0;
				}
				// Cross-section rows keep each cell from column 2 to the end of that row as
				// Point(value, 0). Unlike the other branches, this uses the row's own length
				// rather than nCols, so a matrix row's length follows the file.
				if (shName.indexOf("横断面") != -1) {
					ArrayList<Mat.Item> row_a = Q2x8lsData.get(dbindex, context).q2x8
							.getA().row;
					row_a.clear();
					for(int ai=0;ai<nRows;ai++){//nRows 行数
						try {
							Double.parseDouble(sh.getCell(2, ai).getContents());//首个数据不能为空
						} catch (Exception e) {
							continue;
						}
						row_a.add(new Mat.Item());
						for(int aj=2;aj<sh.getRow(ai).length;aj++){
							double ai1 = FaiMath.getDouble(jxlUtil.getnumber(sh.getCell(aj, ai)));
							row_a.get(row_a.size()-1).col.add(new Point(ai1, 0));
						}
					}
				}
				// Superelevation rows are keyed on column 0, with the zone flag in column 1 and
				// the left and right slopes in columns 2 and 3.
				if (shName.indexOf("超高") != -1) {
					ArrayList<L_element21_25> L_elemen_21_25_list = Q2x8lsData.get(dbindex, context).q2x8
							.getL_elemen_21_25_list();
					L_elemen_21_25_list.clear();
					for(int ai=0;ai<nRows;ai++){//nRows 行数
						try {
							Double.parseDouble(sh.getCell(0, ai).getContents());//设计桩号不能为空
						} catch (Exception e) {
							continue;
						}
						L_elemen_21_25_list.add(new L_element21_25());
						for(int aj=0;aj<nCols;aj++){
							if(aj == 0){
								L_elemen_21_25_list.get(L_elemen_21_25_list.size()-1)
								.Zc = FaiMath.getDouble(jxlUtil.getnumber(sh.getCell(aj, ai)));
							}else if(aj == 1){
								L_elemen_21_25_list.get(L_elemen_21_25_list.size()-1)
								.backCZQ = FaiMath.getDouble(jxlUtil.getnumber(sh.getCell(aj, ai)))!=1;
							}else if(aj == 2){
								L_elemen_21_25_list.get(L_elemen_21_25_list.size()-1)
								.iL = FaiMath.getDouble(jxlUtil.getnumber(sh.getCell(aj, ai)));
							}else if(aj == 3){
								L_elemen_21_25_list.get(L_elemen_21_25_list.size()-1)
								.iR = FaiMath.getDouble(jxlUtil.getnumber(sh.getCell(aj, ai)));
							}else if(aj == 4 && L_elemen_21_25_list.size() == 1){
								String sx = sh.getCell(aj, ai).getContents();
								Q2x8lsData.get(dbindex, context).q2x8.setLineType(sx.indexOf("三次") != -1);
							}
						}
					}
				}
				// Roadbed-number rows: stake in column 0, zone flag in column 1, number in column
				// 2.
				if (shName.indexOf("路基编号") != -1) {
					List<L_element23_24> L_elemen_23_24_list = Q2x8lsData.get(dbindex, context).q2x8.getL_elemen_23_24_list();
					L_elemen_23_24_list.clear();
					for(int ai=0;ai<nRows;ai++){//nRows 行数
						try {
							Double.parseDouble(sh.getCell(0, ai).getContents());//设计桩号不能为空
						} catch (Exception e) {
							continue;
						}
						L_elemen_23_24_list.add(new L_element23_24());
						for(int aj=0;aj<nCols;aj++){
							if(aj == 0){
								L_elemen_23_24_list.get(L_elemen_23_24_list.size()-1)
								.List23_ZR_Z.x = FaiMath.getDouble(jxlUtil.getnumber(sh.getCell(aj, ai)));
							}else if(aj == 1){
								L_elemen_23_24_list.get(L_elemen_23_24_list.size()-1)
								.backCZQ = FaiMath.getDouble(jxlUtil.getnumber(sh.getCell(aj, ai)))!=1;
							}else if(aj == 2){
								L_elemen_23_24_list.get(L_elemen_23_24_list.size()-1)
								.List24_N = FaiMath.getDouble(jxlUtil.getnumber(sh.getCell(aj, ai)));
							}
						}
					}
				}
				// Slope-number rows: stake in column 0, zone flag in column 1, and left and right
				// numbers in columns 2 and 3.
				if (shName.indexOf("边坡编号") != -1) {
					List<L_element25_26> L_elemen_25_26_list = Q2x8lsData.get(dbindex, context).q2x8.getL_elemen_25_26_list();
					L_elemen_25_26_list.clear();
					for(int ai=0;ai<nRows;ai++){//nRows 行数
						try {
							Double.parseDouble(sh.getCell(0, ai).getContents());//设计桩号不能为空
						} catch (Exception e) {
							continue;
						}
						L_elemen_25_26_list.add(new L_element25_26());
						for(int aj=0;aj<nCols;aj++){
							if(aj == 0){
								L_elemen_25_26_list.get(L_elemen_25_26_list.size()-1)
								.List25_ZS_Z.x = FaiMath.getDouble(jxlUtil.getnumber(sh.getCell(aj, ai)));
							}else if(aj == 1){
								L_elemen_25_26_list.get(L_elemen_25_26_list.size()-1)
								.backCZQ = FaiMath.getDouble(jxlUtil.getnumber(sh.getCell(aj, ai)))!=1;
							}else if(aj == 2){
								L_elemen_25_26_list.get(L_elemen_25_26_list.size()-1)
								.List26_L_R.x = FaiMath.getDouble(jxlUtil.getnumber(sh.getCell(aj, ai)));
							}else if(aj == 3){
								L_elemen_25_26_list.get(L_elemen_25_26_list.size()-1)
								.List26_L_R.y = FaiMath.getDouble(jxlUtil.getnumber(sh.getCell(aj, ai)));
							}
						}
					}
				}
				// Each median-strip row gets two points up front, so the column loop can write
				// into col(0) and col(1) without checking the list size.
				if (shName.indexOf("中分带加宽") != -1) {
					List<Mat.Item> matd = Q2x8lsData.get(dbindex, context).q2x8.getMatD().row;
					matd.clear();
					for(int ai=0;ai<nRows;ai++){//nRows 行数
						try {
							Double.parseDouble(sh.getCell(0, ai).getContents());//设计桩号不能为空
						} catch (Exception e) {
							continue;
						}
						Mat.Item add = new Mat.Item();
						add.col.add(new Point());add.col.add(new Point());
						matd.add(add);
						for(int aj=0;aj<nCols;aj++){
							if(aj == 0){
								matd.get(matd.size()-1).col.get(0)
								.x = FaiMath.getDouble(jxlUtil.getnumber(sh.getCell(aj, ai)));
							}else if(aj == 1){
								matd.get(matd.size()-1)
								.backCZQ_left = FaiMath.getDouble(jxlUtil.getnumber(sh.getCell(aj, ai)))!=1;
							}else if(aj == 2){
								matd.get(matd.size()-1).col.get(1)
								.x = FaiMath.getDouble(jxlUtil.getnumber(sh.getCell(aj, ai)));
							}else if(aj == 3){
								matd.get(matd.size()-1).col.get(1)
								.y = FaiMath.getDouble(jxlUtil.getnumber(sh.getCell(aj, ai)));
							}
						}
					}
				}
				// left_size and right_size are reset, then set to pm.size() whenever a row has a
				// non-blank stake on that side. Each therefore ends as the position of the last
				// such row: 3 left and 5 right stakes, both starting at the first kept row, give
				// left_size 3 and right_size 5.
				if (shName.indexOf("路基加宽") != -1) {
					List<Mat.Item> pm = Q2x8lsData.get(dbindex, context).q2x8.getPM().row;
					pm.clear();
					Q2x8lsData.get(dbindex, context).q2x8.getPM().right_size = 0;
					Q2x8lsData.get(dbindex, context).q2x8.getPM().left_size = 0;
					// A row is kept when its left or right stake parses.
					for(int ai=0;ai<nRows;ai++){//nRows 行数
						// A row counts if either the left stake in column 0 or the right stake in
						// column 4 parses, so one side can be longer than the other.
						try {
							Double.parseDouble(sh.getCell(0, ai).getContents());//设计桩号不能为空
						} catch (Exception e) {
							try {
								Double.parseDouble(sh.getCell(4, ai).getContents());
							} catch (Exception e2) {
								continue;
							}
						}
						Mat.Item add = new Mat.Item();
						// Four points per row: col(0) left stake, col(1) left width and type,
						// col(2) right stake, col(3) right width and type. A type is 1 when its
						// text contains 三次 and 0 otherwise.
						add.col.add(new Point());add.col.add(new Point());add.col.add(new Point());add.col.add(new Point());
						pm.add(add);
						for(int aj=0;aj<nCols;aj++){
							if(aj == 0){
								pm.get(pm.size()-1).col.get(0)
								.x = FaiMath.getDouble(jxlUtil.getnumber(sh.getCell(aj, ai)));
								// Rows with a stake count towards that side's size.
								if(!sh.getCell(aj, ai).getContents().trim().equals("")) Q2x8lsData.get(dbindex, context).q2x8.getPM().left_size = pm.size();
							}else if(aj == 1){
								pm.get(pm.size()-1)
								.backCZQ_left = FaiMath.getDouble(jxlUtil.getnumber(sh.getCell(aj, ai)))!=1;
							}else if(aj == 2){
								pm.get(pm.size()-1).col.get(1)
								.x = FaiMath.getDouble(jxlUtil.getnumber(sh.getCell(aj, ai)));
							}else if(aj == 3){
								pm.get(pm.size()-1).col.get(1)
								.y = sh.getCell(aj, ai).getContents().indexOf("三次")!=-1?1:0;
							}else if(aj == 4){
								pm.get(pm.size()-1).col.get(2)
								.x = FaiMath.getDouble(jxlUtil.getnumber(sh.getCell(aj, ai)));
								if(!sh.getCell(aj, ai).getContents().trim().equals("")) Q2x8lsData.get(dbindex, context).q2x8.getPM().right_size = pm.size();
							}else if(aj == 5){
								pm.get(pm.size()-1)
								.backCZQ_right = FaiMath.getDouble(jxlUtil.getnumber(sh.getCell(aj, ai)))!=1;
							}else if(aj == 6){
								pm.get(pm.size()-1).col.get(3)
								.x = FaiMath.getDouble(jxlUtil.getnumber(sh.getCell(aj, ai)));
							}else if(aj == 7){
								pm.get(pm.size()-1).col.get(3)
								.y = sh.getCell(aj, ai).getContents().indexOf("三次")!=-1?1:0;
							}
						}
					}
				}
			}
			// The workbook is closed and set to null before bcsql, so the catch below closes it
			// only when an exception came earlier.
			wwb.close();
			wwb = null;
			if (finder_z0 != -1) {
				Q2x8lsData.get(dbindex, context).wc_zhudian = finder_z0;
			}
			// bcsql runs only after every sheet has parsed. An exception here or earlier shows
			// 解析文件错误 and leaves any lists already cleared or refilled as they are.
			Q2x8lsData.get(dbindex, context).bcsql();
			ContextUtils.showDialog(context, "导入成功", null);
		} catch (Exception e) {
			if (wwb != null) wwb.close();
			ContextUtils.showDialog(context, "解析文件错误", null);
		}

	}
	/**
	 * Closes a stream if one is given, printing rather than rethrowing an IOException, so cleanup
	 * in a finally block cannot replace the original outcome.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null) return;
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Copies the bundled raw template resource into the export folder under mobanName, overwriting
	 * any previous copy, then offers open and send like the other exports.
	 */
	public static void initExcelMoban(final Context context){
		final String file1 = filemainString + mobanName;
		final String filePath = FileUtil.getSd(context,file1);
		final ProgressDialog dialog = ProgressDialog.show(context, "提示", "请稍后，导出中。。。");
		//检查路径
		File dirFile = new File(FileUtil.getSd(context,filemainString));
		// As in the other exports, a missing folder that cannot be created ends the method after
		// dismissing the dialog.
		if(!dirFile.exists() && !dirFile.mkdirs()){
			dialog.dismiss();
			ContextUtils.showDialog(context, "创建文件夹失败,检查内存卡是否存在", null);
			return;
		}

		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getResources().openRawResource(R.raw.q2x8_160504);
			out = new FileOutputStream(filePath);
			// The copy uses 1 KB chunks until read returns -1. read on a non-empty buffer returns
			// at least one byte or -1, so the > 0 test stops only at the end of the stream.
			byte[] buff = new byte[1024];
			int len;
			while ((len = in.read(buff)) > 0) {
				out.write(buff, 0, len);
			}

			// The streams are closed here on success. The finally block closes them again, which
			// the Closeable contract treats as having no effect, and it also covers the error
			// paths.
			out.flush();
			out.close();
			in.close();
		} catch (FileNotFoundException e) {
			// In this try, only the FileOutputStream constructor declares FileNotFoundException,
			// and it is caught before the general IOException branch.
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
		ContextUtils.showTsDialog(context, "导出成功", "文件路径："+file1, "打开", "发送"
				, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						FileUtil.openFile(context, new File(filePath));
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						FileUtil.sendFile(context, new File(filePath));
					}
				});
	}
}
