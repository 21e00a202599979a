/*
 * Turns the static cadBeans lists into HCurve objects for HCurveCanvasView and exports them as
 * DXF. onCreate reads the file name, sets the title, gives getHCurve's curves to the view and
 * wires the DXF button to saveAsDXFFile. saveAsDXFFile writes getDXF's text as GBK to a path under
 * the FileUtil root, then offers to open or send the file. A null cadBeans gives an empty drawing,
 * because getHCurve returns an empty list for it.
 */
package com.nortetia.cad;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.android.util.FileUtil;
import com.nortetia.common.R;
import com.nortetia.common.activity.BaseActivity;
import com.nortetia.common.utils.TitleBarUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Shows the polylines in cadBeans (pan, pinch or double-tap to zoom) and saves them as a DXF
 * file named by the "fileName" extra.
 */
public class HCurveViewerActivity extends BaseActivity {
    /**
     * The drawing to show; set by the caller just before startActivity.
     */
    public static List<List<CadBean>> cadBeans;
    /**
     * Relative to the export root of FileUtil.getSd.
     */
    public static String filemainString = "/1示例导出文件/道路测量pro/CAD导出/";

    HCurveCanvasView hcurve_view;
    String fileName;

    @Override
    protected int setContentViewResId() {
        return R.layout.cad_activity_hcurve_viewer;
    }

    @Override
    protected void initView() {
        hcurve_view = (HCurveCanvasView) findViewById(R.id.hcurve_view);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fileName = getIntent().getStringExtra("fileName");
        TitleBarUtil.setFaiTitleBar(this, "CAD图形", 0, 0);
        hcurve_view.setmHCurve(getHCurve(cadBeans));
        findViewById(R.id.btn_dxf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the curves the view currently holds, not cadBeans.
                saveAsDXFFile(HCurveViewerActivity.this, hcurve_view.getmHCurve(), fileName);
            }
        });
    }

    /**
     * One HCurve per list. Points of type 0 and 3 are joined in order, an arc bean (type 1) joins
     * its two ends along the arc and adds its intersection point, and type 2 points are only
     * marked.
     */
    public static List<HCurve> getHCurve(List<List<CadBean>> lists) {
        List<HCurve> curves = new ArrayList<>();
        if (lists == null) {
            return curves;
        }
        for (List<CadBean> list : lists) {
            HCurve curve = new HCurve();
            for (CadBean bean : list) {
                // An arc bean gives two vertices, and only the start one carries the arc, so
                // start→end draws as the arc and end→next vertex as a line.
                if (bean.type == 1) {
                    HCurveVertex start = new HCurveVertex(bean.x1, bean.y1, bean.name1, 1);
                    start.arc = bean;
                    HCurveVertex end = new HCurveVertex(bean.x2, bean.y2, bean.name2, 1);
                    curve.mVertexArray.add(start);
                    curve.mVertexArray.add(end);
                    curve.mPointArray.add(start);
                    curve.mPointArray.add(end);
                    // The intersection point is only marked; it never joins the path.
                    curve.mInterPointArray.add(new HCurveVertex(bean.xJD, bean.yJD, bean.namejd, 1));
                } else {
                    HCurveVertex v = new HCurveVertex(bean.x1, bean.y1, bean.name1, bean.type);
                    // Type 2 points stay off the path so no segment reaches them.
                    if (bean.type != 2) {
                        curve.mVertexArray.add(v);
                    }
                    curve.mPointArray.add(v);
                }
            }
            curves.add(curve);
        }
        return curves;
    }

    /**
     * Writes the curves as an R12 DXF (LINE, ARC, POINT and TEXT; x east, y north) under
     * filemainString and offers to open or send it.
     */
    public static void saveAsDXFFile(final Context context, List<HCurve> curves, String fileName) {
        String sdPath = filemainString + fileName;
        final String path = FileUtil.getSd(context, sdPath);
        // Any older file of the same name is deleted first, so a repeat export replaces it; if
        // that fails, the dialog asks the user to check the storage card.
        if (!FileUtil.del_createNewFile(path)) {
            ContextUtils.showDialog(context, "创建文件失败,检查内存卡是否存在", null);
            return;
        }
        try {
            // GBK matches the ANSI_936 code page declared in the header, so Chinese point names
            // read back correctly.
            Writer w = new OutputStreamWriter(new FileOutputStream(path), "GBK");
            try {
                w.write(getDXF(curves));
            } finally {
                // The writer is closed even when writing throws; any exception here ends in the
                // export-failed dialog.
                w.close();
            }
        } catch (Exception e) {
            ContextUtils.showDialog(context, "导出失败", null);
            return;
        }
        // The dialog shows the relative sdPath, while the open and send buttons use the full path.
        ContextUtils.showTsDialog(context, "导出成功", "文件路径：" + sdPath, "打开", "发送",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FileUtil.openFile(context, new File(path));
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FileUtil.sendFile(context, new File(path));
                    }
                });
    }

    static String getDXF(List<HCurve> curves) {
        StringBuilder s = new StringBuilder();
        // The header declares version AC1009 (R12) and the drawing code page.
        s.append("0\nSECTION\n2\nHEADER\n9\n$ACADVER\n1\nAC1009\n9\n$DWGCODEPAGE\n3\nANSI_936\n0\nENDSEC\n");
        s.append("0\nSECTION\n2\nENTITIES\n");
        for (int i = 0; curves != null && i < curves.size(); i++) {
            HCurve curve = curves.get(i);
            // Curve n, counting from 1, puts its lines and arcs on CURVE_n, its intersection
            // points on JD_n, and its points and labels on POINT_n.
            String layer = "CURVE_" + (i + 1);
            for (int j = 0; j + 1 < curve.mVertexArray.size(); j++) {
                HCurveVertex a = curve.mVertexArray.get(j);
                HCurveVertex b = curve.mVertexArray.get(j + 1);
                if (a.arc != null) {
                    // DXF arcs run counter-clockwise, so a clockwise sweep starts at its far end.
                    double start = a.arc.arcStartAngle;
                    double end = start + a.arc.arcSweepAngle;
                    if (a.arc.arcSweepAngle < 0) {
                        end = start;
                        start = start + a.arc.arcSweepAngle;
                    }
                    s.append("0\nARC\n8\n").append(layer).append('\n');
                    xy(s, 10, a.arc.xo, a.arc.yo);
                    s.append("40\n").append(num(a.arc.dRadius)).append('\n');
                    // Java's % keeps the sign of the dividend, hence +360 and a second %360; e.g.
                    // start 30 with sweep -90 becomes start -60, written as 300, and end 30.
                    s.append("50\n").append(num((start % 360 + 360) % 360)).append('\n');
                    s.append("51\n").append(num((end % 360 + 360) % 360)).append('\n');
                } else {
                    s.append("0\nLINE\n8\n").append(layer).append('\n');
                    xy(s, 10, a.x, a.y);
                    xy(s, 11, b.x, b.y);
                }
            }
            for (HCurveVertex v : curve.mInterPointArray) {
                s.append("0\nPOINT\n8\nJD_").append(i + 1).append('\n');
                xy(s, 10, v.x, v.y);
            }
            for (HCurveVertex v : curve.mPointArray) {
                s.append("0\nPOINT\n8\nPOINT_").append(i + 1).append('\n');
                xy(s, 10, v.x, v.y);
                if (v.name.length() > 0) {
                    s.append("0\nTEXT\n8\nPOINT_").append(i + 1).append('\n');
                    xy(s, 10, v.x, v.y);
                    // The label height is fixed at 1.0 drawing units, and the text is anchored on
                    // the point itself.
                    s.append("40\n1.0\n1\n").append(v.name).append('\n');
                }
            }
        }
        s.append("0\nENDSEC\n0\nEOF\n");
        return s.toString();
    }

    private static void xy(StringBuilder s, int code, double x, double y) {
        // Group codes code, code+10 and code+20 hold x, y and z, e.g. 10/20/30 for the first point
        // and 11/21/31 for the second; z is always 0.0.
        s.append(code).append('\n').append(num(x)).append('\n')
                .append(code + 10).append('\n').append(num(y)).append('\n')
                .append(code + 20).append("\n0.0\n");
    }

    private static String num(double v) {
        // Locale.US keeps a dot as the decimal separator on any device, with four decimals, e.g.
        // 12.3 becomes "12.3000".
        return String.format(Locale.US, "%.4f", v);
    }
}
