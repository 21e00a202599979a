package com.nortetia.jianzhuceliang.excel;

import android.content.Context;

import com.nortetia.android.util.Log;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.Number;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * Writes a list of beans to an .xls file: initExcel makes the file with its header row, then
 * writeObjListToExcel adds one row per bean below it.
 */
public class JXLUtil {

    /**
     * Creates (or overwrites) the workbook with one sheet whose first row holds colName. Column i
     * gets width colWidth[i] where given; the columns beyond colWidth keep the default width.
     */
    public static void initExcel(String fileName, String[] colName, int[] colWidth) {
        WritableWorkbook workbook = null;
        try {
            workbook = Workbook.createWorkbook(new File(fileName));
            WritableSheet sheet = workbook.createSheet("Sheet1", 0);
            for (int col = 0; col < colName.length; col++) {
                sheet.addCell(new Label(col, 0, colName[col]));
                if (col < colWidth.length) {
                    sheet.setColumnView(col, colWidth[col]);
                }
            }
            workbook.write();
        } catch (Exception e) {
            Log.e("JXLUtil.initExcel " + fileName, e);
        } finally {
            close(workbook);
        }
    }

    /**
     * Appends the beans to the first sheet from row 1: column 0 the serial number (1, 2, ...), then
     * column i+1 the text of field fieldNames[i], read through its getter (bh → getBh). context is
     * not used.
     */
    public static void writeObjListToExcel(List<?> objList, String fileName, String[] fieldNames, Context context) {
        if (objList == null || objList.isEmpty()) {
            return;
        }
        Workbook workbook = null;
        WritableWorkbook writebook = null;
        try {
            workbook = Workbook.getWorkbook(new File(fileName));
            writebook = Workbook.createWorkbook(new File(fileName), workbook);
            WritableSheet sheet = writebook.getSheet(0);
            for (int j = 0; j < objList.size(); j++) {
                Object bean = objList.get(j);
                sheet.addCell(new Number(0, j + 1, j + 1));
                for (int i = 0; i < fieldNames.length; i++) {
                    String name = fieldNames[i];
                    Method getter = bean.getClass().getMethod(
                            "get" + Character.toUpperCase(name.charAt(0)) + name.substring(1));
                    Object value = getter.invoke(bean);
                    sheet.addCell(new Label(i + 1, j + 1, value == null ? "" : value.toString()));
                }
            }
            writebook.write();
        } catch (Exception e) {
            Log.e("JXLUtil.writeObjListToExcel " + fileName, e);
        } finally {
            close(writebook);
            if (workbook != null) {
                workbook.close();
            }
        }
    }

    private static void close(WritableWorkbook book) {
        if (book != null) {
            try {
                book.close();
            } catch (Exception e) {
                Log.e("JXLUtil.close", e);
            }
        }
    }
}
