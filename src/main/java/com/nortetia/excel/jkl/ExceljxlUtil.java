/*
 * Builds a set of jxl cell formats when an instance is created, and offers two helpers: one sizes
 * sheet columns to fit their text, and one reads a cell as a string. The constructor calls
 * format(), so the eight public format fields are filled as soon as the object exists.
 * writeDataToSheet is static and needs no instance. All formats share one 12-point Arial font,
 * thin borders on every side, wrap and shrink-to-fit. They differ only in horizontal alignment and
 * background colour.
 */
package com.nortetia.excel.jkl;

import jxl.Cell;
import jxl.CellType;
import jxl.NumberCell;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.format.VerticalAlignment;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WriteException;

public class ExceljxlUtil {

	/**
	 * Each format stays null until format() assigns it. If a WriteException is thrown partway
	 * through, the fields after that point stay null.
	 */
	public WritableCellFormat arial12format = null;
	public WritableCellFormat arial12format_2 = null;
	public WritableCellFormat arial12format_3 = null;
	public WritableCellFormat arial12format_4 = null;

	public WritableCellFormat arial12format_5 = null;
	public WritableCellFormat arial12format_6 = null;

	public WritableCellFormat arial12format_7 = null;
	public WritableCellFormat arial12format_8 = null;

	public String UTF8_ENCODING = "UTF-8";
	public String GBK_ENCODING = "GBK";

	public ExceljxlUtil() {
		format();
	}

	/**
	 * Sets each column's width from the longest text in rows ps (inclusive) to pe (exclusive). The
	 * width is the byte length of the text plus 5. It prints every cell and its computed width to
	 * standard output as it scans.
	 */
	public static void writeDataToSheet(WritableSheet sheet, int ps, int pe) {

		// column[ii] holds the largest width seen so far for column ii, starting from 0.
		int column[] = new int[sheet.getColumns()];

		for (int ii = 0; ii < column.length; ii++) {
			column[ii] = 0;

		}

		int count = 0;

		for (int ii = 0; ii < sheet.getColumns(); ii++) {

			for (int jj = ps; jj < pe; jj++) {

				System.out.println(sheet.getCell(ii, jj).getContents());
				// getBytes() uses the platform default charset, so the width depends on it. For
				// example, "abc" gives 3 + 5 = 8. In UTF-8, each Chinese character counts as 3
				// bytes.
				count = sheet.getCell(ii, jj).getContents().getBytes().length + 5;
				System.out.println("i=" + ii + ",j=" + jj + "，" + count);
				if (column[ii] < count) {
					column[ii] = count;
				}
			}

		}
		// When ps >= pe, no row is scanned and every column is set to width 0.
		for (int ii = 0; ii < column.length; ii++) {
			sheet.setColumnView(ii, column[ii]);
		}
	}

	/**
	 * All eight formats are built from one shared WritableFont. The first format gets a GRAY_25
	 * background, and _2 has the same settings without a background. _3 and _5 set no horizontal
	 * alignment, so jxl's default applies to them. _4 is right-aligned. _6, _7 and _8 are centred
	 * and add a yellow, green and tan background.
	 */
	public void format() {
		try {
			WritableFont arial12font = new WritableFont(WritableFont.ARIAL, 12);
			arial12format = new WritableCellFormat(arial12font);
			arial12format.setAlignment(Alignment.CENTRE);
			arial12format.setVerticalAlignment(VerticalAlignment.CENTRE);
			arial12format.setBorder(Border.ALL, BorderLineStyle.THIN);
			arial12format.setWrap(true);
			arial12format.setShrinkToFit(true);
			arial12format.setBackground(Colour.GRAY_25);

			arial12format_2 = new WritableCellFormat(arial12font);
			arial12format_2.setAlignment(Alignment.CENTRE);
			arial12format_2.setVerticalAlignment(VerticalAlignment.CENTRE);
			arial12format_2.setBorder(Border.ALL, BorderLineStyle.THIN);
			arial12format_2.setWrap(true);
			arial12format_2.setShrinkToFit(true);

			arial12format_3 = new WritableCellFormat(arial12font);
			arial12format_3.setVerticalAlignment(VerticalAlignment.CENTRE);
			arial12format_3.setBorder(Border.ALL, BorderLineStyle.THIN);
			arial12format_3.setWrap(true);
			arial12format_3.setShrinkToFit(true);

			arial12format_4 = new WritableCellFormat(arial12font);
			arial12format_4.setAlignment(Alignment.RIGHT);
			arial12format_4.setVerticalAlignment(VerticalAlignment.CENTRE);
			arial12format_4.setBorder(Border.ALL, BorderLineStyle.THIN);
			arial12format_4.setWrap(true);
			arial12format_4.setShrinkToFit(true);

			arial12format_5 = new WritableCellFormat(arial12font);
			arial12format_5.setVerticalAlignment(VerticalAlignment.CENTRE);
			arial12format_5.setBorder(Border.ALL, BorderLineStyle.THIN);
			arial12format_5.setWrap(true);
			arial12format_5.setShrinkToFit(true);
			arial12format_5.setBackground(Colour.LIGHT_GREEN);

			arial12format_6 = new WritableCellFormat(arial12font);
			arial12format_6.setAlignment(Alignment.CENTRE);
			arial12format_6.setVerticalAlignment(VerticalAlignment.CENTRE);
			arial12format_6.setBorder(Border.ALL, BorderLineStyle.THIN);
			arial12format_6.setWrap(true);
			arial12format_6.setShrinkToFit(true);
			arial12format_6.setBackground(Colour.VERY_LIGHT_YELLOW);

			arial12format_7 = new WritableCellFormat(arial12font);
			arial12format_7.setAlignment(Alignment.CENTRE);
			arial12format_7.setVerticalAlignment(VerticalAlignment.CENTRE);
			arial12format_7.setBorder(Border.ALL, BorderLineStyle.THIN);
			arial12format_7.setWrap(true);
			arial12format_7.setShrinkToFit(true);
			arial12format_7.setBackground(Colour.LIGHT_GREEN);

			arial12format_8 = new WritableCellFormat(arial12font);
			arial12format_8.setAlignment(Alignment.CENTRE);
			arial12format_8.setVerticalAlignment(VerticalAlignment.CENTRE);
			arial12format_8.setBorder(Border.ALL, BorderLineStyle.THIN);
			arial12format_8.setWrap(true);
			arial12format_8.setShrinkToFit(true);
			arial12format_8.setBackground(Colour.TAN);

		} catch (WriteException e) {
			// The exception is only printed. The object is still built, with any formats that were
			// not yet assigned left null.
			e.printStackTrace();
		}
	}

	/**
	 * Returns the cell's displayed contents. For a NUMBER cell it returns the numeric value as a
	 * double string instead, so a cell showing "12" yields "12.0" and one showing "1,234" yields
	 * "1234.0".
	 */
	public String getnumber(Cell cell) {
		String geshu = cell.getContents();
		if (cell.getType() == CellType.NUMBER) {

			geshu = "" + ((NumberCell) cell).getValue();

		}

		return geshu;
	}
}
