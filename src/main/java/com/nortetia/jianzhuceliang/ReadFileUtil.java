package com.nortetia.jianzhuceliang;

import com.qqm.util.DoubleUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import jxl.Cell;
import jxl.CellType;
import jxl.NumberCell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

/**
 * Reads an import file as text, one line per line (.txt) or per row of the first sheet (.xls).
 * The callers pick the numbers out of each line.
 */
public class ReadFileUtil {

    /** The whole text file (UTF-8), lines separated by "\n". */
    public static String ReadTxtFile(String path) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } finally {
            reader.close();
        }
        return sb.toString();
    }

    /**
     * The first sheet of an .xls workbook, one line per row with its cells separated by spaces.
     * Number cells are written in full (their value), not in the cell's display format.
     */
    public static String readExcelFile(String path) throws IOException, BiffException {
        Workbook book = Workbook.getWorkbook(new File(path));
        StringBuilder sb = new StringBuilder();
        try {
            Sheet sheet = book.getSheet(0);
            for (int r = 0; r < sheet.getRows(); r++) {
                for (Cell cell : sheet.getRow(r)) {
                    if (cell.getType() == CellType.NUMBER) {
                        sb.append(DoubleUtil.killling(((NumberCell) cell).getValue()));
                    } else {
                        sb.append(cell.getContents());
                    }
                    sb.append(' ');
                }
                sb.append('\n');
            }
        } finally {
            book.close();
        }
        return sb.toString();
    }
}
