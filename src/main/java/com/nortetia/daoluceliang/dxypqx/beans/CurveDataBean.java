/*
 * Holds one alignment element's inputs and computed main-point values, loads and saves them as the
 * JSON column of table dxypqxls, and turns them into a stake-by-stake coordinate table and drawing
 * data. get() reads the row through Gson and takes xm_name from the name column; bcsql() writes
 * only the beans column back. Both output methods follow one path: stakes() picks the chainages
 * from startZ to endZ, stake() hands each one to a new CurveEventHandler built on this bean, and
 * the results are formatted as text rows or CadBean points. Because the handler is given this
 * bean, the output reflects whatever values its fields hold when the output is asked for.
 */
package com.nortetia.daoluceliang.dxypqx.beans;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.cad.CadBean;
import com.nortetia.common.bean.TableDataBean;
import com.nortetia.daoluceliang.beans.KzdBean;
import com.nortetia.daoluceliang.db.DlclDB;
import com.nortetia.java.bean.Angle;
import com.nortetia.java.util.FaiMath;
import com.google.gson.Gson;
import com.qqm.util.DoubleUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 单线元平曲线：一个线元（直线、圆曲线或缓和曲线）的输入、主点计算结果及正反算记录。
 * <p>
 * Stored as JSON in dxypqxls.beans. One instance per process is cached by project id, so the
 * screens share and edit the same object and save it through bcsql. Coordinates are x north and
 * y east, angles decimal degrees, and a radius of 0 or 1E30 means infinite.
 */
public class CurveDataBean {
    /**
     * Shared by every caller, so edits made through one reference are seen by all holders until a
     * different project id replaces the cached bean.
     */
    private static CurveDataBean curveDataBean;
    private static int cacheId = -1;

    /**
     * The cached bean of project id, loaded again only when another id is asked for. A missing
     * row gives a new bean.
     */
    public static CurveDataBean get(int id, Context ctx) {
        if (curveDataBean == null || cacheId != id) {
            // The id is recorded and the bean cleared before the query. If the query throws, the
            // null bean forces a reload on the next call.
            cacheId = id;
            curveDataBean = null;
            Cursor cursor = DlclDB.query(ctx, "dxypqxls", null, "id=?", new String[]{id + ""}, null, null, null);
            // Only the first matching row is read. Gson returns null for a null JSON string, which
            // is why the result is checked before xm_name is set.
            if (cursor.moveToFirst()) {
                curveDataBean = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("beans")), CurveDataBean.class);
                if (curveDataBean != null) {
                    // xm_name comes from the name column and overrides any value stored in the
                    // JSON.
                    curveDataBean.xm_name = cursor.getString(cursor.getColumnIndex("name"));
                }
            }
            cursor.close();
            // A missing row or empty JSON gives a default bean (type_xianyuan -1, end 0, zz_jj
            // 20). Nothing is inserted into the database here.
            if (curveDataBean == null) {
                curveDataBean = new CurveDataBean();
            }
        }
        return curveDataBean;
    }

    /**
     * 保存：bean 写入 dxypqxls 第 id 行；msg 非空时提示。
     */
    public static void bcsql(Context ctx, CurveDataBean bean, int id, String msg) {
        try {
            ContentValues cv = new ContentValues();
            // Every field is serialized, including the private intermediate results and the record
            // lists. The name column is not touched.
            cv.put("beans", new Gson().toJson(bean, CurveDataBean.class));
            DlclDB.update(ctx, "dxypqxls", cv, "id=?", new String[]{id + ""});
            // The dialog appears only after the update returns; a null or empty msg saves
            // silently.
            if (msg != null && !msg.equals("")) {
                ContextUtils.showDialog(ctx, msg, null);
            }
        } catch (Exception e) {
            // Any exception from serializing or updating ends in this dialog and is not rethrown,
            // so callers cannot tell that the save failed.
            ContextUtils.showDialog(ctx, "保存失败", null);
        }
    }

    /**
     * Filled from the name column on load, not from the JSON.
     */
    public String xm_name = "";
    /**
     * Put before "K" in every stake label passed to FaiMath.getZH, in the table, the CAD labels
     * and the arc bean labels.
     */
    public String zhzf = "";//桩号注记符
    /**
     * 0 主点数据未计算，1 已计算
     */
    public int end = 0;
    /**
     * 0 直线，1 圆曲线，2 缓和曲线，-1 未定
     */
    public int type_xianyuan = -1;
    /**
     * 圆曲线由弦长推曲线长：0 劣弧，1 优弧（按照曲线长L）
     */
    public int type_L = 0;
    /**
     * 缓和曲线：-1 终点桩号与曲线长都可输入，0 输入终点桩号，1 输入曲线长
     */
    public int type_e_l = -1;
    /**
     * 偏转系数：-1 左偏，1 右偏，0 直线
     */
    public int deflectionCoefficient = 0;

    /**
     * Whether startR equals endR decides the drawing type in toStringCad: equal and 0 or 1E30
     * gives a straight, equal and finite gives an arc, and anything else gives a spiral.
     */
    public double startZ, startX, startY, startR;
    public double endZ, endX, endY, endR;
    public double L;//曲线长
    public double A;//缓和曲线参数
    public double startAzimuth, endAzimuth;

    public KzdBean kzdBean = new KzdBean();//测站
    public int QZYid;//全站仪型号

    /**
     * toStringZhuZhuangZuoBiao overwrites these, so the last interval and offsets used are kept in
     * the saved JSON.
     */
    public double zz_jj = 20;//逐桩间距
    public double zz_L = 0;//左边距
    public double zz_R = 0;//右边距

    // 主点计算的中间结果
    private double lineLength, startEndAzimuth, startEndChordLength, arcR;
    /**
     * Gson also serializes private fields, so these values survive a save and reload.
     */
    private double oX, oY, startZO, oStartZ, endZO;
    private double startSpB, startSpX, startSpY, endSpB, endSpX, endSpY;

    /**
     * The getters hand out these live lists, so callers add records directly and bcsql stores them
     * with the bean.
     */
    private List<PositiveOperatorPutData> in_zs = new ArrayList<>();
    private List<InverseOperatorPutData> in_zjfs = new ArrayList<>();
    private List<ObliqueReversePutData> in_xjfs = new ArrayList<>();

    /**
     * Takes over the main-point results of a computed bean. CurveEventHandler computes in place,
     * so the argument is usually this bean itself.
     */
    public void Jieguo(CurveDataBean c) {
        // Only the radii, A, the azimuths and the private intermediate values are copied.
        // Chainages, coordinates, L, deflectionCoefficient and end keep this bean's values.
        if (c == this) {
            return;
        }
        startR = c.startR;
        endR = c.endR;
        A = c.A;
        startAzimuth = c.startAzimuth;
        endAzimuth = c.endAzimuth;
        lineLength = c.lineLength;
        startEndAzimuth = c.startEndAzimuth;
        startEndChordLength = c.startEndChordLength;
        arcR = c.arcR;
        oX = c.oX;
        oY = c.oY;
        startZO = c.startZO;
        oStartZ = c.oStartZ;
        endZO = c.endZO;
        startSpB = c.startSpB;
        startSpX = c.startSpX;
        startSpY = c.startSpY;
        endSpB = c.endSpB;
        endSpX = c.endSpX;
        endSpY = c.endSpY;
    }

    /**
     * Stakes of the element: startZ, every multiple of jj in between, and endZ.
     */
    private List<Double> stakes(double jj) {
        // Example: startZ 105, endZ 160, jj 20. k starts at floor(5.25)+1 = 6, which adds 120 and
        // 140; 160 fails the loop test and is added once as endZ, giving 105, 120, 140, 160.
        List<Double> list = new ArrayList<>();
        list.add(startZ);
        if (jj > 0) {
            // The 1e-6 margins stop a multiple that lies within rounding of either end from
            // appearing twice. If endZ is below startZ, no multiple is added.
            for (long k = (long) Math.floor(startZ / jj) + 1; k * jj < endZ - 1e-6; k++) {
                if (k * jj > startZ + 1e-6) {
                    list.add(k * jj);
                }
            }
        }
        // Equal ends give a single stake. A jj of 0 or less gives only the two ends.
        if (endZ != startZ) {
            list.add(endZ);
        }
        return list;
    }

    /**
     * Forward calculation of one stake with the offsets square to the centre line.
     */
    private PositiveOperatorData stake(double z, double zdmLeft, double zdmRight) {
        PositiveOperatorPutData putData = new PositiveOperatorPutData();
        putData.setzNum(z);
        putData.setDecAngle(90);
        putData.setSideL(zdmLeft);
        putData.setSideR(zdmRight);
        // A fresh handler on this bean is made for each stake. The result is looked up under the
        // same chainage key, and null, meaning nothing was stored for z, is skipped by both
        // callers.
        CurveEventHandler handler = new CurveEventHandler(this);
        handler.positiveOperator(putData);
        return handler.poOperatorMap.get(z);
    }

    /**
     * 逐桩坐标表：每个桩号三行（中桩、左边桩、右边桩）。The interval and offsets are kept in
     * zz_jj, zz_L and zz_R.
     */
    public TableDataBean toStringZhuZhuangZuoBiao(double jj, double zdmLeft, double zdmRight) {
        // These fields are only set here; they persist only once the caller calls bcsql.
        zz_jj = jj;
        zz_L = zdmLeft;
        zz_R = zdmRight;
        String[] str_title = {"序号", "设计桩号", "桩位", "X(m)", "Y(m)", "走向方位角α"};
        List<String[]> mStr_data = new ArrayList<>();
        List<Double> zs = stakes(jj);
        // Row labels come from the index in zs, so a skipped stake still uses up its number. For
        // 105, 120, 140, 160 the labels are 起点, 1, 2, 终点. If the first stake is skipped, no 起点 row
        // appears.
        for (int i = 0; i < zs.size(); i++) {
            PositiveOperatorData d = stake(zs.get(i), zdmLeft, zdmRight);
            if (d == null) {
                continue;
            }
            String start = i == 0 ? "起点" : (i == zs.size() - 1 ? "终点" : i + "");
            String zh = FaiMath.getZH(zhzf + "K", zs.get(i));
            mStr_data.add(new String[]{start, zh, "中桩", f4(d.getMidX()), f4(d.getMidY()), new Angle(d.getMidAzimuth()).toStringdfm()});
            mStr_data.add(new String[]{"", zh + "L", "左边距" + DoubleUtil.killling(zdmLeft), f4(d.getLX()), f4(d.getLy()), ""});
            mStr_data.add(new String[]{"", zh + "R", "右边距" + DoubleUtil.killling(zdmRight), f4(d.getrX()), f4(d.getrY()), ""});
        }
        // The placeholder has six cells to match the six titles.
        if (mStr_data.size() == 0) {
            mStr_data.add(new String[]{"没有数据", "       ", "       ", "       ", "       ", "       "});
        }
        TableDataBean bean = new TableDataBean();
        bean.setStr_data(mStr_data);
        bean.setStr_title(str_title);
        return bean;
    }

    private static String f4(double v) {
        return DoubleUtil.killling(DoubleUtil.round(v, 4, 4));
    }

    /**
     * 图形数据：中线，以及边距大于 0 时的左、右边线。A straight gives points of type 0, a spiral
     * points of type 3, and an arc one arc bean with its stakes as type 2 points.
     */
    public List<List<CadBean>> toStringCad(double jj, double zdmLeft, double zdmRight) {
        List<List<CadBean>> shuju_CAD = new ArrayList<>();
        List<CadBean> czx = new ArrayList<>();
        List<CadBean> zbx = new ArrayList<>();
        List<CadBean> ybx = new ArrayList<>();
        // The 1E30 test is an exact comparison. Examples: startR = endR = 0 gives type 0; both 500
        // gives an arc (type 2); startR 1E30 with endR 500 gives a spiral (type 3).
        boolean line = startR == endR && (startR == 0 || startR == Math.pow(10, 30));
        boolean arc = startR == endR && !line && startR < Math.pow(10, 30);
        int type = line ? 0 : (arc ? 2 : 3);
        List<Double> zs = stakes(jj);
        PositiveOperatorData first = null, last = null;
        for (int i = 0; i < zs.size(); i++) {
            PositiveOperatorData d = stake(zs.get(i), zdmLeft, zdmRight);
            if (d == null) {
                continue;
            }
            String zh = FaiMath.getZH(zhzf + "K", zs.get(i));
            // first and last stay null when the end stakes return no data, and then no arc bean is
            // drawn.
            if (i == 0) {
                first = d;
                zh = "QD_" + zh;
            } else if (i == zs.size() - 1) {
                last = d;
                zh = "ZD_" + zh;
            }
            // The ends of an arc are carried by the arc bean itself.
            if (arc && (i == 0 || i == zs.size() - 1)) {
                continue;
            }
            // On a straight every point is type 0. On a spiral every point is type 3 except the
            // last, which is type 0. On an arc the middle stakes stay type 2.
            int t = i == zs.size() - 1 && !arc ? 0 : type;
            czx.add(new CadBean(d.getMidX(), d.getMidY(), zh, t));
            zbx.add(new CadBean(d.getLX(), d.getLy(), i == 0 ? "QD_L" : (i == zs.size() - 1 ? "ZD_L" : "L"), t));
            ybx.add(new CadBean(d.getrX(), d.getrY(), i == 0 ? "QD_R" : (i == zs.size() - 1 ? "ZD_R" : "R"), t));
        }
        // The arc bean is appended after the middle stake points, so in each list it follows them.
        if (arc && first != null && last != null) {
            String zh1 = "QD_" + FaiMath.getZH(zhzf + "K", startZ);
            String zh2 = "ZD_" + FaiMath.getZH(zhzf + "K", endZ);
            czx.add(new CadBean(first.getMidX(), first.getMidY(), last.getMidX(), last.getMidY(),
                    startR, deflectionCoefficient, zh1, zh2, 0, 0, ""));
            // The left edge lies outside a right turn (radius R + L) and inside a left turn.
            zbx.add(new CadBean(first.getLX(), first.getLy(), last.getLX(), last.getLy(),
                    startR + deflectionCoefficient * zdmLeft, deflectionCoefficient, "QD_L", "ZD_L", 0, 0, ""));
            // Example for the right edge: R 500 on a right turn (coefficient 1) with a right
            // offset of 10 gives 490; on a left turn (−1) it gives 510.
            ybx.add(new CadBean(first.getrX(), first.getrY(), last.getrX(), last.getrY(),
                    startR - deflectionCoefficient * zdmRight, deflectionCoefficient, "QD_R", "ZD_R", 0, 0, ""));
        }
        shuju_CAD.add(czx);
        // Edge lists are added only for positive offsets. With a left offset of 0, the right edge
        // becomes the second list instead of the third.
        if (zdmLeft > 0) {
            shuju_CAD.add(zbx);
        }
        if (zdmRight > 0) {
            shuju_CAD.add(ybx);
        }
        return shuju_CAD;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<PositiveOperatorPutData> getIn_zs() {
        return in_zs;
    }

    public List<InverseOperatorPutData> getIn_zjfs() {
        return in_zjfs;
    }

    public List<ObliqueReversePutData> getIn_xjfs() {
        return in_xjfs;
    }

    public int getDeflectionCoefficient() {
        return deflectionCoefficient;
    }

    public double getStartZ() {
        return startZ;
    }

    public void setStartZ(double startZ) {
        this.startZ = startZ;
    }

    public double getStartX() {
        return startX;
    }

    public void setStartX(double startX) {
        this.startX = startX;
    }

    public double getStartY() {
        return startY;
    }

    public void setStartY(double startY) {
        this.startY = startY;
    }

    public double getStartR() {
        return startR;
    }

    public void setStartR(double startR) {
        this.startR = startR;
    }

    public double getEndZ() {
        return endZ;
    }

    public void setEndZ(double endZ) {
        this.endZ = endZ;
    }

    public double getEndX() {
        return endX;
    }

    public void setEndX(double endX) {
        this.endX = endX;
    }

    public double getEndY() {
        return endY;
    }

    public void setEndY(double endY) {
        this.endY = endY;
    }

    public double getEndR() {
        return endR;
    }

    public void setEndR(double endR) {
        this.endR = endR;
    }

    public double getA() {
        return A;
    }

    public void setA(double a) {
        A = a;
    }

    public double getStartAzimuth() {
        return startAzimuth;
    }

    public void setStartAzimuth(double startAzimuth) {
        this.startAzimuth = startAzimuth;
    }

    public double getEndAzimuth() {
        return endAzimuth;
    }

    public void setEndAzimuth(double endAzimuth) {
        this.endAzimuth = endAzimuth;
    }

    /**
     * Public setters are the only way code outside this class can write the private intermediate
     * results that Jieguo copies and Gson stores.
     */
    public double getLineLength() {
        return lineLength;
    }

    public void setLineLength(double lineLength) {
        this.lineLength = lineLength;
    }

    public double getStartEndAzimuth() {
        return startEndAzimuth;
    }

    public void setStartEndAzimuth(double startEndAzimuth) {
        this.startEndAzimuth = startEndAzimuth;
    }

    public double getStartEndChordLength() {
        return startEndChordLength;
    }

    public void setStartEndChordLength(double startEndChordLength) {
        this.startEndChordLength = startEndChordLength;
    }

    public double getArcR() {
        return arcR;
    }

    public void setArcR(double arcR) {
        this.arcR = arcR;
    }

    public double getoX() {
        return oX;
    }

    public void setoX(double oX) {
        this.oX = oX;
    }

    public double getoY() {
        return oY;
    }

    public void setoY(double oY) {
        this.oY = oY;
    }

    public void setStartZO(double startZO) {
        this.startZO = startZO;
    }

    public double getoStartZ() {
        return oStartZ;
    }

    public void setoStartZ(double oStartZ) {
        this.oStartZ = oStartZ;
    }

    public double getEndZO() {
        return endZO;
    }

    public void setEndZO(double endZO) {
        this.endZO = endZO;
    }

    public double getStartSpB() {
        return startSpB;
    }

    public void setStartSpB(double startSpB) {
        this.startSpB = startSpB;
    }

    public double getStartSpX() {
        return startSpX;
    }

    public void setStartSpX(double startSpX) {
        this.startSpX = startSpX;
    }

    public double getStartSpY() {
        return startSpY;
    }

    public void setStartSpY(double startSpY) {
        this.startSpY = startSpY;
    }

    public double getEndSpB() {
        return endSpB;
    }

    public void setEndSpB(double endSpB) {
        this.endSpB = endSpB;
    }

    public double getEndSpX() {
        return endSpX;
    }

    public void setEndSpX(double endSpX) {
        this.endSpX = endSpX;
    }

    public double getEndSpY() {
        return endSpY;
    }

    public void setEndSpY(double endSpY) {
        this.endSpY = endSpY;
    }
}
