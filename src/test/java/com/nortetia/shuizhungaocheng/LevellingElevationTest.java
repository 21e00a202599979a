/*
 * Drives the levelling screen through Robolectric. One test types the readings, presses btn_js and
 * checks the two derived fields. It then saves the station, finds it in history and reads the
 * exported xls back with jxl. The other test checks the toasts for a compute with a field left
 * empty and for a save before any successful compute.
 */
package com.nortetia.shuizhungaocheng;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.nortetia.android.util.FileUtil;
import com.nortetia.common.views.OneEditView;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.RoadToolSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import jxl.Sheet;
import jxl.Workbook;

import static com.nortetia.testing.AppTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 水准高程 (height of instrument), opened from the small-tools grid (project cell 12, then cell 6,
 * tztype 1). Hand-worked: back-sight point 10.000, back-sight reading 1.500; fore-sight 1.200 →
 * 高差 1.5 − 1.2 = 0.3, 高程 10 + 0.3 = 10.3; fore-sight 2.345 → −0.845, 9.155.
 */
@RunWith(RobolectricTestRunner.class)
public class LevellingElevationTest extends RoadToolSupport {

    @Before
    public void noDialogs() {
        // Clears Robolectric's dialog record so that the help dialog taken as latest in
        // openLevelling was shown in this test.
        ShadowDialog.reset();
    }

    /** The screen as project → 小工具 → 水准高程 opens it, its one-time help dismissed. */
    static SzgcCountActivity openLevelling() {
        SzgcCountActivity szgc = smallTool(6, SzgcCountActivity.class);
        // The default 0 would mean the tool was opened without the tztype extra.
        assertEquals(1, szgc.getIntent().getIntExtra("tztype", 0));
        // Works only while the help dialog is the latest dialog shown, which the reset in
        // noDialogs ensures.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_qd).performClick();
        return szgc;
    }

    static OneEditView field(Activity a, int id) {
        // The cast throws ClassCastException if the id belongs to a view other than OneEditView.
        return (OneEditView) a.findViewById(id);
    }

    @Test
    public void foreSightsGiveHeightsAndTheStationIsSavedListedAndExported() throws Exception {
        SzgcCountActivity szgc = openLevelling();
        field(szgc, R.id.one_czh).setET("1");
        field(szgc, R.id.one_hsgc).setET("10.000");
        field(szgc, R.id.one_hszs).setET("1.500");
        field(szgc, R.id.one_qszs).setET("1.200");
        click(szgc, R.id.btn_js);
        // The fields are compared as text, so the display format is fixed too: "0.3" and "10.3",
        // with no trailing zeros.
        assertEquals("0.3 10.3", field(szgc, R.id.one_gc).getETStr() + " " + field(szgc, R.id.one_H).getETStr());
        // Only one_qszs changes, so the second compute reuses the other three values already
        // typed.
        field(szgc, R.id.one_qszs).setET("2.345");
        click(szgc, R.id.btn_js);
        assertEquals("-0.845 9.155", field(szgc, R.id.one_gc).getETStr() + " " + field(szgc, R.id.one_H).getETStr());
        // Both computed fore-sights are saved under station 1, as the three-row export shows.
        click(szgc, R.id.btn_bc);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // Menu 历史记录 (after the two account items).
        click(szgc, R.id.add_chat);
        // Item indexes count from zero, so 2 is the third menu entry.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        SzgcHistoryActivity history = follow(szgc, SzgcHistoryActivity.class);
        ListView list = history.findViewById(R.id.listview);
        // The two readings make a single history row because they share station 1.
        assertEquals(1, list.getAdapter().getCount());
        String row = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.no)).getText().toString();
        assertTrue(row, row.startsWith("1 测站1 "));

        click(history, R.id.btn_dc);
        File xls = new File(FileUtil.getSd(history, "/1示例导出文件/道路测量pro/水准高程导出/水准高程历史记录.xls"));
        Workbook book = Workbook.getWorkbook(xls);
        Sheet sheet = book.getSheet(0);
        // One header row plus one row for each fore-sight.
        assertEquals(3, sheet.getRows());
        assertEquals("高程(m)", sheet.getCell(7, 0).getContents());
        // The 10.000 typed into one_hsgc is read back as "10".
        assertEquals("1 10 1.5 1.2 0.3 10.3", cells(sheet, 1));
        assertEquals("1 10 1.5 2.345 -0.845 9.155", cells(sheet, 2));
        book.close();
    }

    /** 测站, 后视点高程, 后视中丝, 前视中丝, 高差, 高程 of one sheet row. */
    static String cells(Sheet sheet, int row) {
        String s = sheet.getCell(1, row).getContents();
        // Joins column 1 with columns 3 through 7, so columns 0 and 2 are not compared.
        for (int c = 3; c <= 7; c++) s += " " + sheet.getCell(c, row).getContents();
        return s;
    }

    @Test
    public void emptyFieldsAndAStationWithoutForeSightAreRefused() {
        SzgcCountActivity szgc = openLevelling();
        field(szgc, R.id.one_hsgc).setET("10");
        field(szgc, R.id.one_hszs).setET("1.5");
        click(szgc, R.id.btn_js);
        // One_qszs is still empty, so the compute is refused.
        assertEquals("有参数为空，请继续输入", ShadowToast.getTextOfLatestToast());
        click(szgc, R.id.btn_bc);
        // The refused compute counts as no calculation, so the save is refused as well.
        assertEquals("请先输入前视中丝并计算", ShadowToast.getTextOfLatestToast());
    }
}
