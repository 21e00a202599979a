/*
 * Turns the first sheet of an .xls workbook into KML points and passes them to KmlOut.out. Each
 * row whose first two cells parse as numbers becomes one point, read as longitude then latitude.
 * The point is converted to WGS-84 from GCJ-02 or BD-09 through GPS when asked, and named from the
 * third cell or by a running count. Rows that fail the numeric check, such as a header row, are
 * skipped silently. Each failure path ends in a dialog on the given Context, not an exception to
 * the caller.
 */
package com.nortetia.kml.excel;

import android.content.Context;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.excel.jkl.ExceljxlUtil;
import com.nortetia.java.util.FaiMath;
import com.nortetia.kml.GPS;
import com.nortetia.kml.KML;
import com.nortetia.kml.KmlOut;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;

public class KMLExcel {

    /**
     * Passed unchanged to KmlOut.out as the output location argument; it is public and non-final,
     * so callers can change it before a call.
     */
    public static String filemainString = "/1示例导出文件/KML导出";

    /**
     * from selects the source datum: 1 for GCJ-02, 2 for BD-09, and 0 or any other value keeps the
     * coordinates as read. The path must be a non-directory ending in .xls, or only a prompt is
     * shown.
     */
    public static void readExcelFile(Context context, String fname, int from) {
        int i;
        ExceljxlUtil exceljxlUtil = new ExceljxlUtil();
        File file = new File(fname);
        boolean isdri = file.isDirectory();
        if (isdri || !file.getAbsolutePath().endsWith(".xls")) {
            ContextUtils.showDialog(context, "请选择.xls文件", null);
            return;
        }
        FileInputStream fis = null;
        Workbook rwb = null;
        try {
            fis = new FileInputStream(file);
            rwb = Workbook.getWorkbook(fis);
            Sheet[] sheets = rwb.getSheets();
            List inC = new ArrayList<>();
            if (sheets.length > 0) {
                Sheet sheet = sheets[0];
                int rows = sheet.getRows();
                sheet.getColumns();
                sheet.getName();
                for (i = 0; i < rows; i++) {
                    double newlon;
                    double newlat;
                    try {
                        Double.parseDouble(sheet.getCell(0, i).getContents());
                        Double.parseDouble(sheet.getCell(1, i).getContents());
                    } catch (Exception ec) {
                        continue;
                    }

                    newlon = FaiMath.getDouble(exceljxlUtil.getnumber(sheet.getCell(0, i)));
                    newlat = FaiMath.getDouble(exceljxlUtil.getnumber(sheet.getCell(1, i)));
                    if (from == 1) {//gcj02
                        // The GPS converters take latitude first, then longitude.
                        GPS.Point_BL p = GPS.gcj02_to_wgs84(newlat, newlon);
                        newlon = p.lon;
                        newlat = p.lat;
                    } else {
                        if (from == 2) {//bd09
                            GPS.Point_BL p = GPS.bd09_to_wgs84(newlat, newlon);
                            newlon = p.lon;
                            newlat = p.lat;
                        }
                    }
                    // Concatenation runs left to right, so the count is added before "" is
                    // appended: with two points already collected the default name is "3". If
                    // reading the third column throws, this default is kept.
                    String mingcheng = inC.size() + 1 + "";
                    try {
                        if(sheet.getCell(2, i).getContents().equals(""))
                            mingcheng = inC.size()+1 + "";
                        else
                            mingcheng = sheet.getCell(2, i).getContents();
                    } catch (Exception ee) {

                    }
                    // For a converted source the description records the datum and the longitude
                    // and latitude as read from the cells, not the converted values; with from 0
                    // it is empty.
                    inC.add(new KML.KMLPoint(newlon, newlat,

                            mingcheng,
                            (from == 0) ? "" :

                                    ("数据源-->" +
                                            (
                                                    (from == 1) ? "GCJ-02(中国坐标偏移标准，Google Map、高德、腾讯使用):"
                                                            : ((from == 2) ? "BD-09(百度坐标偏移标准，Baidu Map使用):" : ""))

                                            + "\n"

                                            + ("经度 " + FaiMath.getDouble(exceljxlUtil.getnumber(sheet.getCell(0, i)))
                                            + "\n" + "纬度 " + FaiMath.getDouble(exceljxlUtil.getnumber(sheet.getCell(1, i)))))

                    ));

                }
            }
            // Nulling after close stops the finally block from closing the workbook a second time.
            rwb.close();
            rwb = null;
            if (inC.size() > 0)
                KmlOut.out(context, inC, filemainString, "KML线");
            else
                ContextUtils.showDialog(context, "没有解析到数据", null);


        } catch (Exception e) {
            ContextUtils.showDialog(context, "解析文件错误", null);
        } finally {
            if (rwb != null)
                rwb.close();
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ignored) {
                }
            }
        }
    }


}
