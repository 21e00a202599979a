/*
 * Loads one project's road-alignment model from the local database, runs its forward, inverse and
 * tunnel calculations, and turns the model and the results into report text, display tables and
 * CAD point lists. The static get() keeps a single cached instance per project id, filled by
 * querysql from Gson JSON in the q2x9ls table; bcsql() writes that cached instance back as JSON to
 * the same row. The public fields are the persisted state. The js methods pass stored inputs to
 * the q2x9 solvers, and the toString methods format results and q2x9's element lists. Most tables
 * add a "没有数据" filler row when their source list is empty.
 */
package com.nortetia.daoluceliang.q2x9.math;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.cad.CadBean;
import com.nortetia.common.bean.TableDataBean;
import com.nortetia.daoluceliang.beans.KzdBean;
import com.nortetia.daoluceliang.db.DlclDB;
import com.nortetia.daoluceliang.q2x9.math.input.InputFansuan;
import com.nortetia.daoluceliang.q2x9.math.input.InputSuidao;
import com.nortetia.daoluceliang.q2x9.math.input.InputZhengsuan;
import com.nortetia.java.bean.Angle;
import com.nortetia.java.bean.Point;
import com.nortetia.java.util.FaiMath;
import com.nortetia.mathcommon.q2x9.CenterParamItem;
import com.nortetia.mathcommon.q2x9.ContourClass;
import com.nortetia.mathcommon.q2x9.ContourItem;
import com.nortetia.mathcommon.q2x9.L_element12_14;
import com.nortetia.mathcommon.q2x9.L_element15_18;
import com.nortetia.mathcommon.q2x9.L_element1_5;
import com.nortetia.mathcommon.q2x9.L_element21_25;
import com.nortetia.mathcommon.q2x9.L_element23_24;
import com.nortetia.mathcommon.q2x9.L_element25_26;
import com.nortetia.mathcommon.q2x9.L_element6_10;
import com.nortetia.mathcommon.q2x9.L_element_19;
import com.nortetia.mathcommon.q2x9.Mat;
import com.nortetia.mathcommon.q2x9.Q2X89;
import com.nortetia.mathcommon.q2x9.Q2X9;
import com.nortetia.mathcommon.q2x9.SkewPosParamItem;
import com.nortetia.mathcommon.q2x9.SupportingParam;
import com.nortetia.mathcommon.q2x9.ZhuZhuangItem;
import com.nortetia.mathcommon.q2x9.result.ResFansuan;
import com.nortetia.mathcommon.q2x9.result.ResSuidao;
import com.nortetia.mathcommon.q2x9.result.ResZhengsuan;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import static com.nortetia.java.util.FaiMath.cos;
import static com.nortetia.java.util.FaiMath.dist;
import static com.nortetia.java.util.FaiMath.sin;
import static com.qqm.util.DoubleUtil.killling;
import static com.qqm.util.DoubleUtil.round;

public class Q2x9lsData {
    /**
     * The one cached instance shared by every caller in the process; get() replaces it whenever it
     * is asked for a different project id, and bcsql() always serialises this object.
     */
    private static Q2x9lsData q2x9lsData;
    /**
     * Id of the project now cached; -1 means nothing has been requested yet, and querysql refuses
     * to query while it holds -1.
     */
    private static int xm_id = -1;
    /**
     * Context captured on every get() call, even on a cache hit, and reused later by bcsql for the
     * database update and its failure dialog.
     */
    private static Context ctx;

    /**
     * Returns the cached instance when the id matches; otherwise records the new id, loads the row
     * and caches the result. For example, get(5) twice hits the database once, and a later get(7)
     * reloads. If no row is found, an empty instance is cached under the new id, so repeated calls
     * with that id do not query again.
     */
    public static Q2x9lsData get(int id, Context ctx) {
        Q2x9lsData.ctx = ctx;
        if ((q2x9lsData == null || xm_id != id)) {
            // Must be assigned before querysql runs, because querysql builds its SQL from this
            // static field.
            xm_id = id;
            q2x9lsData = querysql(ctx, id);
            // A missing row (or no id) still yields a usable object with default fields rather
            // than null.
            if (q2x9lsData == null) {
                q2x9lsData = new Q2x9lsData();
            }
        }
        return q2x9lsData;
    }

    /**
     * Reads the first row of q2x9ls whose id equals the static xm_id and rebuilds the object from
     * the JSON in its beans column. It then overwrites xm_name and id from the row's own name and
     * id columns, so those columns win over whatever the JSON held. Returns null when no rows
     * match or when xm_id is -1.
     */
    public static Q2x9lsData querysql(Context ctx, int id) {
        Q2x9lsData lsdata = null;
        if (xm_id != -1) {
            String sql = "select * from q2x9ls where id='" + xm_id + "'";
            Cursor cursor = DlclDB.query(ctx, sql);
            try {
                // With zero rows lsdata stays null and the caller decides what to do.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    String beans = cursor.getString(cursor.getColumnIndex("beans"));
                    lsdata = new Gson().fromJson(beans, Q2x9lsData.class);
                    // Taken from table columns after deserialising, so renaming the row is
                    // reflected even if the stored JSON still carries an old name.
                    lsdata.xm_name = cursor.getString(cursor.getColumnIndex("name"));
                    lsdata.id = cursor.getInt(cursor.getColumnIndex("id"));
                }
            } finally {
                // Closes the cursor even when Gson or a column lookup throws, and the exception
                // still propagates to the caller.
                cursor.close();
            }
        } else {
            // No project id set: the user sees a toast and null is returned without touching the
            // database.
            ContextUtils.showToast(ctx, "文件id不对，返回文件列表！");
        }
        return lsdata;
    }

    /**
     * Serialises the static cached instance, whichever object this is called on, and writes the
     * JSON into the beans column of the row whose id is xm_id. Only beans is updated; the name
     * column is untouched. Any exception is swallowed and shown as a save-failure dialog using the
     * context from the last get() call.
     */
    public void bcsql() {
        try {
            ContentValues cv = new ContentValues();
            cv.put("beans", new Gson().toJson(q2x9lsData, Q2x9lsData.class));
            DlclDB.update(ctx, "q2x9ls", cv, "id=?", new String[]{xm_id + ""});
        } catch (Exception e) {
            ContextUtils.showDialog(ctx, "保存失败", null);
        }
    }

    /**
     * Row id; querysql sets it from the id column after the JSON is read.
     */
    public int id;
    /**
     * Display name; querysql overwrites it from the name column.
     */
    public String xm_name = "";
    /**
     * The alignment model that every calculation and table in this class reads; it is saved and
     * restored as part of the JSON.
     */
    public Q2X9 q2x9 = new Q2X9();
    public KzdBean kzdBean = new KzdBean();
    public int wc_zhudian = 0;

    public double zz_jj = 20d;
    public double zz_L = 0d;//左边距
    public double zz_R = 0d;//右边距

    /**
     * Entered calculation cases; because they are fields, bcsql persists them and querysql
     * restores them with the project.
     */
    public ArrayList<InputZhengsuan> inputZhengsuan = new ArrayList<>();
    public ArrayList<InputFansuan> inputFansuan = new ArrayList<>();
    public ArrayList<InputSuidao> inputSuidao = new ArrayList<>();
    public int QZYid = -1;

    //------------------正算：计算结果和String结果例子 ---------
    public ResZhengsuan jsZhengsuan(InputZhengsuan input) {
        // Hands the input's fields straight to q2x9.zhengsuan_line; any exception from the solver
        // reaches the caller, and toStringZhengsuan is the one that catches it.
        ResZhengsuan res = q2x9.zhengsuan_line(input.z, input.delt, input.d, input.left, input.H, input.backCZQ, input.layer_num);
        return res;
    }

    /**
     * Builds a CRLF-separated report of centre-line and side-stake results. Every number is
     * rounded with round(v,4,4) and then passed through killling. If the solver throws, nothing
     * has been appended yet, so the output is only the error line. A failure while formatting a
     * later field leaves the text written so far, followed by the error line.
     */
    public String toStringZhengsuan(InputZhengsuan input) {
        StringBuilder sb = new StringBuilder();
        try {
            ResZhengsuan res = jsZhengsuan(input);
            sb.append("\r\n");
            sb.append("正算结果");
            sb.append("\r\n");
            sb.append("\r\n");
            // Stations are formatted by FaiMath.getZH with the model's prefix string plus "K";
            // this pattern is used for every station in the class.
            sb.append("加桩设计桩号 ="+ FaiMath.getZH(this.q2x9.getZstr()+"K",res.Zj));
            sb.append("\r\n");
            sb.append("中桩坐标x ="+killling(round(res.Xj,4,4)));
            sb.append("\r\n");
            sb.append("中桩坐标y ="+killling(round(res.Yj,4,4)));
            sb.append("\r\n");
            sb.append("中桩设计高程H ="+killling(round(res.Hj,4,4)));
            sb.append("\r\n");
            // Bearings are shown through Angle.toStringdfm rather than as raw numbers.
            sb.append("中桩走向方位角 ="+new Angle(res.bearing_r).toStringdfm());
            sb.append("\r\n");
            sb.append("\r\n");
            // Only the label prefix depends on input.left; the side values w, i, x, y and H are
            // whatever the solver returned for the requested side.
            String dir = input.left?"左":"右";
            sb.append(dir+"边距w ="+killling(round(res.w,4,4)));
            sb.append("\r\n");
            sb.append(dir+"路基横坡i(%) ="+killling(round(res.i,4,4)));
            sb.append("\r\n");
            sb.append(dir+"边桩坐标x ="+killling(round(res.x,4,4)));
            sb.append("\r\n");
            sb.append(dir+"边桩坐标y ="+killling(round(res.y,4,4)));
            sb.append("\r\n");
            // The side elevation is a point whose x and y are both printed, separated by a comma.
            sb.append(dir+"边桩设计高程H ="+killling(round(res.H.x,4,4))+" , "+killling(round(res.H.y,4,4)));
            sb.append("\r\n");
            sb.append("\r\n");
        } catch (Exception e) {
            sb.append("输入数据有误\n");
        }
        return sb.toString();
    }

    /**
     * Turns input.I into the solver's zero-based RG by subtracting 1 and truncating toward zero,
     * e.g. I=3.0 gives RG=2, and I=1.9 gives 0.9, which becomes 0.
     */
    public ResFansuan jsFansuan(InputFansuan input) {
        int RG = (int) (input.I - 1);
        ResFansuan res = q2x9.fansuan_line(input.x, input.y, input.H, RG, input.layer_num);
        return res;
    }

    /**
     * Formats the inverse result: the foot-point station from res.Z.x, the offset, foot-point
     * coordinates and elevation, then layer values from res.mResSub2_9J. A missing sub-result ends
     * the text early with the error line appended.
     */
    public String toStringFansuan(InputFansuan input) {
        StringBuilder sb = new StringBuilder();
        try {
            ResFansuan res = jsFansuan(input);
            sb.append("\r\n");
            sb.append("反算结果");
            sb.append("\r\n");
            sb.append("\r\n");
            sb.append("垂点中桩数据");
            sb.append("\r\n");
            sb.append("垂点设计桩号：Z=" + FaiMath.getZH(this.q2x9.getZstr()+"K",res.Z.x));
            sb.append("\r\n");
            sb.append("n=" + killling(round(res.n, 4, 4)));
            sb.append("\r\n");
            // The sign of d only picks the label: negative gives dL, zero or positive gives dR;
            // the printed value keeps its sign.
            if (res.d < 0) {
                sb.append("测点边距dL=" + killling(round(res.d, 4, 4)));
            } else {
                sb.append("测点边距dR=" + killling(round(res.d, 4, 4)));
            }
            sb.append("\r\n");
            sb.append("垂点中桩坐标");
            sb.append("\r\n");
            sb.append("　　Xp=" + killling(round(res.xp, 4, 4)));
            sb.append("\r\n");
            sb.append("　　Yp=" + killling(round(res.yp, 4, 4)));
            sb.append("\r\n");
            sb.append("　　Hp=" + killling(round(res.Hp, 4, 4)));
            sb.append("\r\n");
            sb.append("\r\n");
            sb.append("路面至施工层高度=" + killling(round(res.Jp, 4, 4)));
            sb.append("\r\n");
            // Thickness, factor, crossfall, elevations and stringline heights all come from the
            // nested mResSub2_9J result, not from res itself.
            sb.append("施工层厚度=" + killling(round(res.mResSub2_9J.dhd, 4, 4)));
            sb.append("\r\n");
            sb.append("施工层松浦系数=" + killling(round(res.mResSub2_9J.na, 4, 4)));
            sb.append("\r\n");
            sb.append("\r\n");
            sb.append("左路基超高横坡（%）=" + killling(round(res.mResSub2_9J.i, 4, 4)));
            sb.append("\r\n");
            sb.append("测点路面设计高程=" + killling(round(res.mResSub2_9J.Hdj, 4, 4)));
            sb.append("\r\n");
            sb.append("测点施工层面设计高程=" + killling(round(res.mResSub2_9J.Hj, 4, 4)));
            sb.append("\r\n");
            sb.append("测点路面挂线高度 =" + killling(round(res.mResSub2_9J.ohdj, 4, 4)));
            sb.append("\r\n");
            sb.append("测点施工层面挂线高度 =" + killling(round(res.mResSub2_9J.ohj, 4, 4)));
            sb.append("\r\n");
        } catch (Exception e) {
            sb.append("输入数据有误");
        }
        return sb.toString();
    }

    /**
     * Passes the measured point and the chosen contour line type to q2x9.suidao_line; exceptions
     * go to the caller.
     */
    public ResSuidao jsSuidao(InputSuidao input) {
        ResSuidao res = q2x9.suidao_line(input.x, input.y, input.H, input.mContourLineType);
        return res;
    }

    /**
     * Formats the tunnel result. The line-type text from the result is printed as is, followed by
     * station, offset, coordinates, design elevation, over/under-break value and the horizontal
     * and vertical shifts. Any exception appends the error line instead.
     */
    public String toStringSuidao(InputSuidao input) {
        StringBuilder sb = new StringBuilder();
        try {
            ResSuidao res = jsSuidao(input);
            sb.append("\r\n");
            sb.append("隧道结果");
            sb.append("\r\n");
            sb.append("\r\n");
            sb.append(res.getLineType());
            sb.append("\r\n");
            sb.append("垂点设计桩号Zp=" + FaiMath.getZH(this.q2x9.getZstr()+"K",res.Zp));
            sb.append("\r\n");
            sb.append("测点隧中偏距delt_3="+ killling(round(res.delt_3,4,4)));
            sb.append("\r\n");
            sb.append("测点隧中坐标Xj="+killling(round(res.Xj,4,4)));
            sb.append("\r\n");
            sb.append("测点隧中坐标Yj="+killling(round(res.Yj,4,4)));
            sb.append("\r\n");
            sb.append("垂点设计高程Hp="+killling(round(res.Hp,4,4)));
            sb.append("\r\n");
            sb.append("测点超欠挖值delt_r="+killling(round(res.delt_r,4,4)));
            sb.append("\r\n");
            sb.append("测点水平移距h_dist="+killling(round(res.h_dist,4,4)));
            sb.append("\r\n");
            sb.append("测点垂直移距v_dist="+killling(round(res.v_dist,4,4)));
            sb.append("\r\n");
        } catch (Exception e) {
            sb.append("输入数据有误");
        }
        return sb.toString();
    }

    /**
     * Builds the main-point table. Each L_element1_5 is classified by its start radius Rs and end
     * radius Re. Each junction between neighbouring elements then gets a code, and each
     * L_element6_10 point becomes a row. The first point is labelled 起点, the last 终点, and each
     * interior point gets the code of the junction it sits on.
     */
    public TableDataBean toStringPqxqd() {
        String[] str_title = {"序号", "主点名及设计桩号", "中桩x(m)", "中桩y(m)", "高程H(m)", "走向方位角α"};
        List<String[]> mStr_data = new ArrayList<>();
        String[] pqx = new String[q2x9.getL_element1_5_list().size()];
        int d=0;
        for (L_element1_5 grid : q2x9.getL_element1_5_list()) {
            // Equal radii that are 0 or exactly 1e30 mean a straight. Other equal radii below 1e30
            // mean a circular curve. Unequal radii mean a transition once 0 is read as 1e30, e.g.
            // Rs=0, Re=500 compares 1e30 > 500 and gives 缓和曲线.
            if (grid.List1_Rs == grid.List2_Re && (grid.List1_Rs == 0 ||(grid. List1_Rs == Math.pow(10,30)))) {
                pqx[d] = "直线";
            } else if (grid.List1_Rs == grid.List2_Re && grid.List1_Rs < Math.pow(10,30)) {
                pqx[d] = "圆曲线";
            } else if ((grid.List1_Rs == 0?Math.pow(10,30):grid.List1_Rs) > (grid.List2_Re == 0?Math.pow(10,30):grid.List2_Re)) {
                pqx[d]= "缓和曲线";
            } else if ((grid.List1_Rs == 0?Math.pow(10,30):grid.List1_Rs) < (grid.List2_Re == 0?Math.pow(10,30):grid.List2_Re)) {
                pqx[d] = "缓和曲线";
            }
            d++;
        }
        // Rewrites pqx in place, which still works because pqx[j+1] is read before its own
        // iteration rewrites it. The last entry is never rewritten and keeps its raw type name.
        for (int j = 0; j < pqx.length - 1; j++) {
            if (pqx[j].equals("直线") && pqx[j + 1].equals("缓和曲线")) {
                pqx[j] = "ZH";
            } else if (pqx[j].equals("缓和曲线") && pqx[j + 1].equals("圆曲线")) {
                pqx[j] = "HY";
            } else if (pqx[j].equals("圆曲线") && pqx[j + 1].equals("缓和曲线")) {
                pqx[j] = "YH";
            } else if (pqx[j].equals("缓和曲线") && pqx[j + 1].equals("直线")) {
                pqx[j] = "HZ";
            } else if (pqx[j].equals("缓和曲线") && pqx[j + 1].equals("缓和曲线")) {
                pqx[j] = "GQ";
            } else if (pqx[j].equals("圆曲线") && pqx[j + 1].equals("圆曲线")) {
                pqx[j] = "GQ";
            } else if (pqx[j].equals("直线") && pqx[j + 1].equals("圆曲线")) {
                pqx[j] = "ZY";
            } else if (pqx[j].equals("圆曲线") && pqx[j + 1].equals("直线")) {
                pqx[j] = "YZ";
            } else {
                pqx[j] = "";
            }
        }

        // i is the index of the point being written. Point i sits between elements i-1 and i, so
        // interior rows use the junction label pqx[i-1].
        int i = 0;
        for (L_element6_10 grid : q2x9.getL_element6_10_list()) {
            if (i == 0) {
                // Point stations go through Q2X89.sub2_9B with the L_element_19 list before
                // formatting, here and in every later use of List6_Z.
                String start[] = {"起点", FaiMath.getZH(q2x9.getZstr()+"K", Q2X89.sub2_9B(q2x9.getL_elemen_19_list(), grid.List6_Z)), killling(round(grid.List78_xy.x, 4, 4)), killling(round(grid.List78_xy.y, 4, 4)), killling(round(grid.List9_design_H, 4, 4)), new Angle(grid.List10_bearing).toStringdfm()};
                i++;
                mStr_data.add(start);
            } else if (i == q2x9.getL_element6_10_list().size() - 1) {
                String[] end = {"终点", FaiMath.getZH(q2x9.getZstr()+"K", Q2X89.sub2_9B(q2x9.getL_elemen_19_list(), grid.List6_Z)), killling(round(grid.List78_xy.x, 4, 4)), killling(round(grid.List78_xy.y, 4, 4)), killling(round(grid.List9_design_H, 4, 4)), new Angle(grid.List10_bearing).toStringdfm()};
                mStr_data.add(end);
            } else {
                // Example: elements 0 and 1 are 直线 and 缓和曲线, so the row for point 1 is labelled
                // ZH.
                String[] lc_to_lc = {pqx[i - 1]+"", FaiMath.getZH(q2x9.getZstr()+"K", Q2X89.sub2_9B(q2x9.getL_elemen_19_list(), grid.List6_Z)), killling(round(grid.List78_xy.x, 4, 4)), killling(round(grid.List78_xy.y, 4, 4)), killling(round(grid.List9_design_H, 4, 4)), new Angle(grid.List10_bearing).toStringdfm()};
                i++;
                mStr_data.add(lc_to_lc);
            }
        }

        // i stays 0 only when there are no points, so the table then shows a single filler row.
        if(i==0) {
            String[] end = {"没有数据", "       ", "       ", "       ", "       ", "       " };
            mStr_data.add(end);
        }

        TableDataBean bean = new TableDataBean();
        bean.setStr_data(mStr_data);
        bean.setStr_title(str_title);

        return bean;
    }

    /**
     * One row per L_element23_24, numbered from 1, with the station taken from List23_ZR_Z.x and
     * the subgrade number List24_N rounded to 4 places. i still being 1 after the loop means the
     * list was empty.
     */
    public TableDataBean toStringLjbh() {

        String[] str_title = {"序号", "路基设计桩号", "路基号"};
        List<String[]> mStr_data = new ArrayList<>();
        int i = 1;

        for (L_element23_24 grid : q2x9.getL_elemen_23_24_list()) {
            String[] pqx = new String[str_title.length];

            pqx[0] = i+"";
            pqx[1] = FaiMath.getZH(q2x9.getZstr()+"K", grid.List23_ZR_Z.x);
            pqx[2] = killling(round(grid.List24_N, 4, 4));

            mStr_data.add(pqx);
            i++;
        }

        if (i == 1) {
            String[] end = {"没有数据", "       ", "       "};
            mStr_data.add(end);
        }

        TableDataBean bean = new TableDataBean();
        bean.setStr_data(mStr_data);
        bean.setStr_title(str_title);

        return bean;
    }

    /**
     * One row per L_element25_26, numbered from 1: the station comes from List25_ZS_Z.x, and the
     * left and right slope numbers come from the x and y of List26_L_R.
     */
    public TableDataBean toStringBpbh() {

        String[] str_title = {"序号", "边坡设计桩号", "左边坡号", "右边坡号"};
        List<String[]> mStr_data = new ArrayList<>();
        int i = 1;

        for (L_element25_26 grid : q2x9.getL_elemen_25_26_list()) {
            String[] pqx = new String[str_title.length];

            pqx[0] = i+"";
            pqx[1] = FaiMath.getZH(q2x9.getZstr()+"K", grid.List25_ZS_Z.x);
            pqx[2] = killling(round(grid.List26_L_R.x, 4, 4));
            pqx[3] = killling(round(grid.List26_L_R.y, 4, 4));

            mStr_data.add(pqx);
            i++;
        }

        if (i == 1) {
            String[] end = {"没有数据", "       ", "       ", "       "};
            mStr_data.add(end);
        }

        TableDataBean bean = new TableDataBean();
        bean.setStr_data(mStr_data);
        bean.setStr_title(str_title);

        return bean;
    }

    /**
     * Reads the median-widening matrix from getMatD() row by row: column 0's x is the station, and
     * column 1's x and y are the left and right widening. ColRow takes the column first and the
     * row second.
     */
    public TableDataBean toStringZfdjk() {

        String[] str_title = {"序号", "中分带加宽设计桩号", "左中分带加宽", "右中分带加宽"};
        List<String[]> mStr_data = new ArrayList<>();


        int i = 1;

        for (int y = 0; y < q2x9.getMatD().row.size(); y++) {
            String[] pqx = new String[str_title.length];
            pqx[0] = i + "";
            pqx[1] = FaiMath.getZH(q2x9.getZstr() + "K", q2x9.getMatD().ColRow(0, y).x);
            pqx[2] = killling(round(q2x9.getMatD().ColRow(1, y).x, 4, 4));
            pqx[3] = killling(round(q2x9.getMatD().ColRow(1, y).y, 4, 4));
            mStr_data.add(pqx);
            i++;
        }

        if (i == 1) {
            String[] end = {"没有数据", "       ", "       ", "       "};
            mStr_data.add(end);
        }

        TableDataBean bean = new TableDataBean();
        bean.setStr_data(mStr_data);
        bean.setStr_title(str_title);

        return bean;
    }

    /**
     * Builds the horizontal element table. The start point goes in row 0 and a second header row
     * in row 1, followed by one row per L_element1_5 with columns 6 to 8 left blank. Chain records
     * then fill those columns starting at row 2. With 3 elements and 4 chain records, rows 2 to 4
     * are filled and a fifth row is appended holding only chain data.
     */
    public TableDataBean toStringPqxy() {

        String[] str_title = {"起点设计桩号", "中桩x(m)", "中桩y(m)", "走向方位角α", "       ", "       ", "       ", "       ", "       "};
        List<String[]> mStr_data = new ArrayList<>();

        // The start-point row is added only when points exist. It uses the first L_element6_10's
        // converted station, coordinates and bearing, padded with blanks to the 9 title columns.
        if (q2x9.getL_element6_10_list().size() > 0)
            mStr_data.add(new String[]{FaiMath.getZH(q2x9.getZstr()+"K", Q2X89.sub2_9B(q2x9.getL_elemen_19_list(), ((L_element6_10) q2x9.getL_element6_10_list().get(0)).List6_Z)), killling(round(((L_element6_10) q2x9.getL_element6_10_list().get(0)).List78_xy.x, 4, 4)), killling(round(((L_element6_10) q2x9.getL_element6_10_list().get(0)).List78_xy.y, 4, 4)), new Angle(((L_element6_10) q2x9.getL_element6_10_list().get(0)).List10_bearing).toStringdfm(), "       ", "       ", "       ", "       ", "       "});

        int i = 1;
        for (L_element1_5 grid : q2x9.getL_element1_5_list()) {
            // Inserted once, just before the first element row, so element rows begin at index 2
            // when the start row exists.
            if (i == 1) {
                mStr_data.add(new String[]{"线元号", "起点半径(m)", "终点半径(m)", "线长(m)", "偏转系数", "缓曲参数A", "断链后桩号", "断链前桩号", "断链值(m)"});
            }
            String[] pqx = new String[str_title.length];

            pqx[0] = i+"";
            pqx[1] = killling(round(grid.List1_Rs, 4, 4));
            pqx[2] = killling(round(grid.List2_Re, 4, 4));
            pqx[3] = killling(round(grid.List3_Lse, 4, 4));

            pqx[4] = killling(round(grid.List4_Factor, 4, 4));
            pqx[5] = killling(round(grid.List5_A, 4, 4));
            pqx[6] = "";
            pqx[7] = "";
            pqx[8] = "";
            mStr_data.add(pqx);
            i++;
        }

        // With no elements a filler row takes the place of the element rows, which shifts where
        // the chain records land.
        if (i == 1) {
            String[] end = {"没有数据", "       ", "       ", "       ", "       ", "       ", "       ", "       ", "       "};
            mStr_data.add(end);
        }

        // Starts at 2 so the first chain record lines up with the first element row. Records
        // beyond the existing rows get rows of their own.
        int s = 2;
        for (L_element_19 grid : q2x9.getL_elemen_19_list()) {
            if (s < mStr_data.size()) {
                mStr_data.get(s)[6] = FaiMath.getZH(q2x9.getZstr()+"K", grid.ba);
                mStr_data.get(s)[7] = FaiMath.getZH(q2x9.getZstr()+"K", grid.fr);
                mStr_data.get(s)[8] = killling(round(grid.value, 4, 4));
            } else {
                String[] end = {"", "", "", "", "", "", FaiMath.getZH(q2x9.getZstr()+"K", grid.ba), FaiMath.getZH(q2x9.getZstr()+"K", grid.fr), killling(round(grid.value, 4, 4))};
                mStr_data.add(end);
            }
            s++;
        }

        TableDataBean bean = new TableDataBean();
        bean.setStr_data(mStr_data);
        bean.setStr_title(str_title);

        return bean;
    }

    /**
     * Vertical-curve table from L_element12_14: the first item is labelled SQD, the last SZD, and
     * the others 变坡点SJD plus the item's name. With a single item it is labelled only as the start.
     */
    public TableDataBean toStringSqx() {

        String[] str_title = {"序号", "设计桩号", "高程H_SJD(m)", "竖曲线半径R(m)"};
        List<String[]> mStr_data = new ArrayList<>();

        int i = 0;
        for (L_element12_14 grid : q2x9.getL_elemen12_14_list()) {
            if (i == 0) {
                String start[] = {"竖曲线起点SQD", FaiMath.getZH(q2x9.getZstr()+"K", grid.Z), killling(round(grid.H, 4, 4)), killling(round(grid.R, 4, 4))};
                mStr_data.add(start);
            } else if (i == q2x9.getL_elemen12_14_list().size() - 1) {
                String[] end = {"竖曲线终点SZD", FaiMath.getZH(q2x9.getZstr()+"K", grid.Z), killling(round(grid.H, 4, 4)), killling(round(grid.R, 4, 4))};
                mStr_data.add(end);
            } else {
                String[] lc_to_lc = {"变坡点SJD" + grid.name, FaiMath.getZH(q2x9.getZstr()+"K", grid.Z), killling(round(grid.H, 4, 4)), killling(round(grid.R, 4, 4))};
                mStr_data.add(lc_to_lc);
            }
            i++;
        }

        if (i == 0) {
            String[] end = {"没有数据", "       ", "       ", "       "};
            mStr_data.add(end);
        }

        TableDataBean bean = new TableDataBean();
        bean.setStr_data(mStr_data);
        bean.setStr_title(str_title);

        return bean;
    }

    /**
     * Builds the 14-column vertical-profile table in three overlays by row index. First, one row
     * per L_element12_14 gives station and elevation, plus the radius on interior rows only. Then
     * chain records fill columns 11 to 13 from row 0. Then each L_element15_18 item b fills
     * columns 4 to 10 of row b. Items past the last row are appended as new rows.
     */
    public TableDataBean toStringSqxZp() {

        String[] str_title = {"序号", "设计桩号", "设计高程H(m)", "竖曲线半径(m)", "切线长(m)", "外距(m)", "纵坡(%)", "SZY点设计桩号", "SZY点高程(m)", "SYZ点设计桩号", "SYZ点高程(m)", "断链后桩号", "断链前桩号", "断链值(m)"};
        List<String[]> mStr_data = new ArrayList<>();

        int i = 0;
        for (L_element12_14 grid : q2x9.getL_elemen12_14_list()) {
            if (i == 0) {
                String start[] = {"竖曲线起点SQD", FaiMath.getZH(q2x9.getZstr()+"K", grid.Z), killling(round(grid.H, 4, 4)), "", "", "", "", "", "", "", "", "", "", ""};
                mStr_data.add(start);
            } else if (i == q2x9.getL_elemen12_14_list().size() - 1) {
                String[] end = {"竖曲线终点SZD", FaiMath.getZH(q2x9.getZstr()+"K", grid.Z), killling(round(grid.H, 4, 4)), "", "", "", "", "", "", "", "", "", "", ""};
                mStr_data.add(end);
            } else {
                String[] lc_to_lc = {"变坡点SJD" + grid.name, FaiMath.getZH(q2x9.getZstr()+"K", grid.Z), killling(round(grid.H, 4, 4)), killling(round(grid.R, 4, 4)), "", "", "", "", "", "", "", "", "", ""};
                mStr_data.add(lc_to_lc);
            }
            i++;
        }

        if (i == 0) {
            String[] end = {"没有数据", "       ", "       ", "       ", "       ", "       ", "       ", "       ", "       ", "       ", "       ", "       ", "       ", "       "};
            mStr_data.add(end);
        }

        // Unlike the horizontal table, chain data starts at row 0 because this table has no inner
        // header row.
        int a = 0;
        for (L_element_19 grid : q2x9.getL_elemen_19_list()) {
            if (a < mStr_data.size()) {
                mStr_data.get(a)[11] = FaiMath.getZH(q2x9.getZstr()+"K", grid.ba);
                mStr_data.get(a)[12] = FaiMath.getZH(q2x9.getZstr()+"K", grid.fr);
                mStr_data.get(a)[13] = killling(round(grid.value, 4, 4));
            } else {
                String[] end = {"", "", "", "", "", "", "", "", "", "", "", FaiMath.getZH(q2x9.getZstr()+"K", grid.ba), FaiMath.getZH(q2x9.getZstr()+"K", grid.fr), killling(round(grid.value, 4, 4))};
                mStr_data.add(end);
            }
            a++;
        }

        int b = 0;
        // Item b is matched to profile row b by position only; no stations are compared.
        for (L_element15_18 grid : q2x9.getL_elemen_15_18_list()) {
            if (b < mStr_data.size()) {
                // On the first row only the grade i is written, leaving tangent, external distance
                // and curve-point columns blank.
                if (b == 0) {
                    mStr_data.get(b)[6] = killling(round(grid.i, 4, 4));
                } else if (b == q2x9.getL_elemen_15_18_list().size() - 1) {

                } else {
                    mStr_data.get(b)[4] = killling(round(grid.T, 4, 4));
                    mStr_data.get(b)[5] = killling(round(grid.E, 4, 4));
                    mStr_data.get(b)[6] = killling(round(grid.i, 4, 4));

                    mStr_data.get(b)[7] = FaiMath.getZH(q2x9.getZstr()+"K", grid.Zzy);
                    mStr_data.get(b)[8] = killling(round(grid.Hzy, 4, 4));
                    mStr_data.get(b)[9] = FaiMath.getZH(q2x9.getZstr()+"K", grid.Zyz);
                    mStr_data.get(b)[10] = killling(round(grid.Hyz, 4, 4));
                }
            } else {
                // Appended rows get every curve column, whatever their position in the list.
                String[] end = {"", "", "", "", killling(round(grid.T, 4, 4)), killling(round(grid.E, 4, 4)), killling(round(grid.i, 4, 4)), FaiMath.getZH(q2x9.getZstr()+"K", grid.Zzy), killling(round(grid.Hzy, 4, 4)), FaiMath.getZH(q2x9.getZstr()+"K", grid.Zyz), killling(round(grid.Hyz, 4, 4)), "", "", ""};
                mStr_data.add(end);
            }
            b++;
        }

        TableDataBean bean = new TableDataBean();
        bean.setStr_data(mStr_data);
        bean.setStr_title(str_title);

        return bean;
    }

    /**
     * One row per L_element_19, numbered from 1: stations ba and fr formatted as stations, and
     * value rounded to 4 places.
     */
    public TableDataBean toStringDlz() {

        String[] str_title = {"序号", "断链后桩号", "断链前桩号", "断链值(m)"};
        List<String[]> mStr_data = new ArrayList<>();
        int i = 1;

        for (L_element_19 grid : q2x9.getL_elemen_19_list()) {
            String[] pqx = new String[str_title.length];

            pqx[0] = i+"";
            pqx[1] = FaiMath.getZH(q2x9.getZstr()+"K", grid.ba);
            pqx[2] = FaiMath.getZH(q2x9.getZstr()+"K", grid.fr);
            pqx[3] = killling(round(grid.value, 4, 4));

            mStr_data.add(pqx);
            i++;
        }

        if (i == 1) {
            String[] end = {"没有数据", "       ", "       ", "       "};
            mStr_data.add(end);
        }

        TableDataBean bean = new TableDataBean();
        bean.setStr_data(mStr_data);
        bean.setStr_title(str_title);

        return bean;
    }

    /**
     * One row per L_element15_18, numbered from 1, showing grade i, station Zzy, elevation Hzy and
     * t.
     */
    public TableDataBean toStringZhudian() {

        String[] str_title = {"序号", "Isjd(%)", "Zm/m", "Hm/m", "t/R"};
        List<String[]> mStr_data = new ArrayList<>();
        int i = 1;
        for (L_element15_18 grid : q2x9.getL_elemen_15_18_list()) {
            String[] pqx = new String[str_title.length];

            pqx[0] = i+"";
            pqx[1] = killling(round(grid.i, 4, 4));
            pqx[2] = FaiMath.getZH(q2x9.getZstr()+"K", grid.Zzy);
            pqx[3] = killling(round(grid.Hzy, 4, 4));
            pqx[4] = killling(round(grid.t, 4, 4));
            mStr_data.add(pqx);
            i++;
        }

        if (i == 1) {
            String[] end = {"没有数据", "       ", "       ", "       ", "       "};
            mStr_data.add(end);
        }

        TableDataBean bean = new TableDataBean();
        bean.setStr_data(mStr_data);
        bean.setStr_title(str_title);

        return bean;
    }

    /**
     * Writes one header row per contour ("轮廓线" plus its 1-based number), followed by that
     * contour's items numbered from 1 with item1 to item5 rounded. The inner loop fetches element
     * q of the contour list, which is the same element as grid.
     */
    public TableDataBean toStringLkxzd() {

        String[] str_title = {"序号", "Xo1", "Yo1", "R1", "X2", "Y2"};
        List<String[]> mStr_data = new ArrayList<>();

        int q = 0;
        for (ContourClass grid : q2x9.getContourlist()) {
            String[] pqx = new String[6];

            pqx[0] = "轮廓线" + (q + 1);
            pqx[1] = "";
            pqx[2] = "";
            pqx[3] = "";
            pqx[4] = "";
            pqx[5] = "";
            mStr_data.add(pqx);

            int i = 1;
            for (ContourItem item : ((ContourClass) q2x9.getContourlist().get(q)).list) {
                pqx = new String[str_title.length];

                pqx[0] = i+"";
                pqx[1] = killling(round(item.item1, 4, 4));
                pqx[2] = killling(round(item.item2, 4, 4));
                pqx[3] = killling(round(item.item3, 4, 4));
                pqx[4] = killling(round(item.item4, 4, 4));
                pqx[5] = killling(round(item.item5, 4, 4));

                mStr_data.add(pqx);
                i++;
            }
            q++;
        }

        // q counts contours, so the filler row appears only when the contour list is empty, not
        // when a contour has no items.
        if (q == 0) {
            String[] end = {"没有数据", "       ", "       ", "       ", "       ", "       "};
            mStr_data.add(end);
        }

        TableDataBean bean = new TableDataBean();
        bean.setStr_data(mStr_data);
        bean.setStr_title(str_title);

        return bean;
    }

    /**
     * One row per SupportingParam, numbered from 1. The start station is formatted, the three
     * contour numbers and two thicknesses are rounded, and szpj supplies the last two columns
     * through its x and y.
     */
    public TableDataBean toStringDszh() {
        String str_title[] = {"序号", "起始设计桩号", "二衬轮廓线号", "初期支护轮廓线号", "开挖轮廓线号", "二衬厚+预留变形量δ1(m)", "喷射层厚δ2(m)", "隧中偏距δ3(m)", "线性内插"};
        List<String[]> mStr_data = new ArrayList<>();
        int i = 1;
        for (SupportingParam item : q2x9.getSupportParam()) {

            String[] pqx = new String[str_title.length];
            pqx[0] = i + "";
            pqx[1] = FaiMath.getZH(q2x9.getZstr() + "K", item.Z);
            pqx[2] = killling(round(item.eclkxh, 4, 4));
            pqx[3] = killling(round(item.cqzhlkxh, 4, 4));
            pqx[4] = killling(round(item.kwlkxh, 4, 4));
            pqx[5] = killling(round(item.ech_ylbxl, 4, 4));
            pqx[6] = killling(round(item.psch, 4, 4));
            pqx[7] = killling(round(item.szpj.x, 4, 4));
            pqx[8] = killling(round(item.szpj.y, 4, 4));
            mStr_data.add(pqx);
            i++;
        }

        if (i == 1) {
            String[] end = {"没有数据", "       ", "       ", "       ", "       ", "       ", "       ", "       ", "       "};
            mStr_data.add(end);
        }

        TableDataBean bean = new TableDataBean();
        bean.setStr_data(mStr_data);
        bean.setStr_title(str_title);

        return bean;
    }

    /**
     * Walks the rows of matrix A in cycles of three: a base row, a fill row and a cut row. The
     * base row's first 12 values are shown as labelled text across three display rows. Fill and
     * cut rows are read in groups of four values per slope step, e.g. 10 values give 2 groups and
     * the last 2 are ignored. Only the x of each Point is used.
     */
    public TableDataBean toStringLjbzhdm() {

        String[] str_title = {"序号", "数据类型", "边坡坡率", "边坡高度(m)", "平台坡度(%)", "平台宽度(m)"};
        List<String[]> mStr_data = new ArrayList<>();
        int z = 1;

        // i is the position within the current three-row cycle (0 base, 1 fill, 2 cut); z numbers
        // the cycles, e.g. six rows in A give the labels " 1" and " 2".
        int i = 0;
        for (Mat.Item grid : q2x9.getA().row) {
            if (i == 0) {
                String[] pqx = new String[str_title.length];
                pqx[0] = " " + z;
                pqx[1] = "基础数据";
                pqx[2] = "左土路肩宽(m)=" + killling(round(((Point) grid.col.get(0)).x, 4, 4));
                pqx[3] = "左土路肩横坡(%)=" + killling(round(((Point) grid.col.get(1)).x, 4, 4));
                pqx[4] = "左路缘+车道+硬路肩宽(m)=" + killling(round(((Point) grid.col.get(2)).x, 4, 4));
                pqx[5] = "中央分隔带左宽度(m)=" + killling(round(((Point) grid.col.get(3)).x, 4, 4));
                mStr_data.add(pqx);

                pqx = new String[str_title.length];
                pqx[0] = "";
                pqx[1] = "";
                pqx[2] = "中央分隔带右宽度(m)=" + killling(round(((Point) grid.col.get(4)).x, 4, 4));
                pqx[3] = "右路缘+车道+硬路肩宽(m)=" + killling(round(((Point) grid.col.get(5)).x, 4, 4));
                pqx[4] = "右土路肩横坡(%)=" + killling(round(((Point) grid.col.get(6)).x, 4, 4));
                pqx[5] = "右土路肩宽(m)=" + killling(round(((Point) grid.col.get(7)).x, 4, 4));
                mStr_data.add(pqx);

                pqx = new String[str_title.length];
                pqx[0] = "";
                pqx[1] = "";
                pqx[2] = "边沟+碎落台宽度(m)=" + killling(round(((Point) grid.col.get(8)).x, 4, 4));
                pqx[3] = "设计面至施工层高差h(m)=" + killling(round(((Point) grid.col.get(9)).x, 4, 4));
                pqx[4] = "施工层厚度Δh(m)=" + killling(round(((Point) grid.col.get(10)).x, 4, 4));
                pqx[5] = "施工层松铺系数λ=" + killling(round(((Point) grid.col.get(11)).x, 4, 4));
                mStr_data.add(pqx);
                z++;
            }
            if (i == 1) {
                for (int b = 0; b < grid.col.size() / 4; b++) {
                    String[] pqx = new String[str_title.length];
                    pqx[0] = "";
                    pqx[1] = "填方" + (b + 1);
                    pqx[2] = killling(round(((Point) grid.col.get(b * 4 + 0)).x, 4, 4));
                    pqx[3] = killling(round(((Point) grid.col.get(b * 4 + 1)).x, 4, 4));
                    pqx[4] = killling(round(((Point) grid.col.get(b * 4 + 2)).x, 4, 4));
                    pqx[5] = killling(round(((Point) grid.col.get(b * 4 + 3)).x, 4, 4));
                    mStr_data.add(pqx);
                }
            }

            if (i == 2) {
                for (int b = 0; b < grid.col.size() / 4; b++) {
                    String[] pqx = new String[str_title.length];
                    pqx[0] = "";
                    pqx[1] = "挖方" + (b + 1);
                    pqx[2] = killling(round(((Point) grid.col.get(b * 4 + 0)).x, 4, 4));
                    pqx[3] = killling(round(((Point) grid.col.get(b * 4 + 1)).x, 4, 4));
                    pqx[4] = killling(round(((Point) grid.col.get(b * 4 + 2)).x, 4, 4));
                    pqx[5] = killling(round(((Point) grid.col.get(b * 4 + 3)).x, 4, 4));
                    mStr_data.add(pqx);
                }
                // Set to -1 so the i++ below brings the next row back to 0 and starts a new cycle.
                i = -1;
            }
            i++;
        }

        // z is only advanced on base rows, so it is still 1 exactly when A had no rows.
        if (z == 1) {
            String[] end = {"没有数据", "       ", "       ", "       ", "       ", "       "};
            mStr_data.add(end);
        }

        TableDataBean bean = new TableDataBean();
        bean.setStr_data(mStr_data);
        bean.setStr_title(str_title);

        return bean;
    }

    /**
     * One row per L_element21_25 with station Zc and the left and right crossfall. The
     * transition-mode column is filled only on the first row: 线性渐变 when isPaowuxian() is false,
     * 三次抛物线渐变 when it is true. The filler row for an empty list shows the mode as well.
     */
    public TableDataBean toStringLjcghp() {

        String str_title[] = {"序号", "设计桩号", "左横坡(%)", "右横坡(%)", "渐变方式"};
        List<String[]> mStr_data = new ArrayList<>();
        int i = 1;
        for (L_element21_25 item : q2x9.getL_elemen_21_25_list()) {

            String str_Zh = i == 1 ? (!q2x9.isPaowuxian() ? "线性渐变" : "三次抛物线渐变") : "";
            String[] pqx = new String[str_title.length];
            pqx[0] = i+"";
            pqx[1] = FaiMath.getZH(q2x9.getZstr()+"K", item.Zc);
            pqx[2] = killling(round(item.iL, 4, 4));
            pqx[3] = killling(round(item.iR, 4, 4));
            pqx[4] = str_Zh;
            mStr_data.add(pqx);
            i++;
        }

        if (i == 1) {
            String[] end = {"没有数据", "       ", "       ", "       ", !q2x9.isPaowuxian() ? "线性渐变" : "三次抛物线渐变"};
            mStr_data.add(end);
        }

        TableDataBean bean = new TableDataBean();
        bean.setStr_data(mStr_data);
        bean.setStr_title(str_title);

        return bean;
    }

    /**
     * Lays the left and right widening series side by side from matrix PM: columns 0 and 1 hold
     * left data, 2 and 3 hold right data. Each side is filled only while i is below its own
     * left_size or right_size. For example, with 3 rows, left_size 3 and right_size 1, rows 2 and
     * 3 have a blank right side.
     */
    public TableDataBean toStringLjjk() {
        String str_title[] = {"序号", "左设计桩号", "左加宽(m)", "左渐变方式", "右设计桩号", "右加宽(m)", "右渐变方式"};
        List<String[]> mStr_data = new ArrayList<>();
        int i = 0;
        int s = 1;

        while (i < q2x9.getPM().row.size()) {
            String pqx[] = new String[str_title.length];

            String ZH_L = "", JK_L = "", FS_L = "", ZH_R = "", JK_R = "", FS_R = "";

            if (i < q2x9.getPM().left_size) {
                ZH_L = FaiMath.getZH(q2x9.getZstr()+"K", q2x9.getPM().ColRow(0, i).x);
                JK_L = killling(round(q2x9.getPM().ColRow(1, i).x, 4, 4));
                // A y of exactly 0 in the widening cell means linear transition; any other value
                // is shown as cubic parabola.
                FS_L =(q2x9.getPM().ColRow(1, i).y == 0?"线性渐变":"三次抛物线渐变");
            }

            if (i < q2x9.getPM().right_size) {
                ZH_R = FaiMath.getZH(q2x9.getZstr()+"K", q2x9.getPM().ColRow(2, i).x);
                JK_R = killling(round(q2x9.getPM().ColRow(3, i).x, 4, 4));
                FS_R =(q2x9.getPM().ColRow(3, i).y == 0?"线性渐变":"三次抛物线渐变");
            }

            pqx[0] = s+"";
            pqx[1] = ZH_L;
            pqx[2] = JK_L;
            pqx[3] = FS_L;
            pqx[4] = ZH_R;
            pqx[5] = JK_R;
            pqx[6] = FS_R;
            mStr_data.add(pqx);
            i++;
            s++;
        }

        if (s == 1) {
            String[] end = {"没有数据", "       ", "       ", "       ", "       ", "       ", "       "};
            mStr_data.add(end);
        }

        TableDataBean bean = new TableDataBean();
        bean.setStr_data(mStr_data);
        bean.setStr_title(str_title);

        return bean;
    }

    /**
     * One row per CenterParamItem, numbered from 0. The first and last items are labelled 桥台 and
     * the rest 桥墩, so a single item is labelled 桥台. The station column formats item2.x and item2.y
     * each as a station, joined by " + " and ending in "i". The offset angle goes through Angle.
     */
    public TableDataBean toStringDuntaizx() {
        String[] str_title = {"序号", "墩台类号", "设计桩号\n(左右墩设计桩号相同时，右墩为0)", "X轴偏距", "X轴偏角"};
        List<String[]> mStr_data = new ArrayList<>();

        int i = 0;
        for (CenterParamItem item : q2x9.getCenterParam()) {
            String pqx[] = new String[str_title.length];

            String zd = "#桥墩";
            if (i == 0 || i == (q2x9.getCenterParam().size() - 1)) {
                zd = "#桥台";
            }
            pqx[0] = i+zd;
            pqx[1] = killling(round(item.item1.x, 4, 4));
            pqx[2] = FaiMath.getZH(q2x9.getZstr()+"K", item.item2.x) + " + " + FaiMath.getZH(q2x9.getZstr()+"K", item.item2.y) + "i";
            pqx[3] = killling(round(item.item3.x, 4, 4));
            pqx[4] = new Angle(item.item4.x).toStringdfm();
            mStr_data.add(pqx);
            i++;
        }

        if (i == 0) {
            String[] end = {"没有数据", "       ", "       ", "       ", "       "};
            mStr_data.add(end);
        }

        TableDataBean bean = new TableDataBean();
        bean.setStr_data(mStr_data);
        bean.setStr_title(str_title);

        return bean;
    }

    /**
     * For each SkewPosParamItem, writes a header row "墩类号" with its 1-based number, then that
     * item's points numbered from 1 with x and y rounded.
     */
    public TableDataBean toStringDuntaixj() {
        String[] str_title = {"序号", "斜交坐标∠X(m)", "斜交坐标∠Y(m)"};
        List<String[]> mStr_data = new ArrayList<>();

        int i = 0;
        for (SkewPosParamItem item : q2x9.getSkewParam()) {
            String ZD[] = new String[3];
            ZD[0] = "墩类号" + (i + 1);
            ZD[1] = "";
            ZD[2] = "";
            mStr_data.add(ZD);

            int z = 1;
            for (Point p : ((SkewPosParamItem) q2x9.getSkewParam().get(i)).list) {
                String pqx[] = new String[str_title.length];
                pqx[0] = z+"";
                pqx[1] = killling(round(p.x, 4, 4));
                pqx[2] = killling(round(p.y, 4, 4));
                mStr_data.add(pqx);
                z++;
            }
            i++;
        }

        if (i == 0) {
            String[] end = {"没有数据", "       ", "       "};
            mStr_data.add(end);
        }

        TableDataBean bean = new TableDataBean();
        bean.setStr_data(mStr_data);
        bean.setStr_title(str_title);

        return bean;
    }

    /**
     * Builds CAD lists for the centre line and optionally the left and right offset lines. Station
     * points from getZhuZhuangList are merged with the main points in station order, and circular
     * elements are emitted as arc entries. The returned list always has the centre first, then
     * left if zdmLeft > 0, then right if zdmRight > 0, so index 1 holds the right line when only
     * zdmRight is positive.
     */
    public List<List<CadBean>> toStringCad(double szLeftDis, double zdmLeft, double zdmRight) {
        List<List<CadBean>> shuju_CAD = new ArrayList<>();

        ArrayList<ZhuZhuangItem> zzlist;
        try {
            // If station generation fails, the empty list means only main points and arcs are
            // drawn.
            zzlist = q2x9.getZhuZhuangList(szLeftDis, zdmLeft, zdmRight);
        } catch (Exception e) {
            zzlist = new ArrayList<>();
        }

        // Same radius classification as toStringPqxqd, kept in pqx without rewriting so the raw
        // types stay available next to the junction codes in PQX_yxz.
        String[] pqx = new String[q2x9.getL_element1_5_list().size()];
        int d=0;
        for (L_element1_5 grid : q2x9.getL_element1_5_list()) {
            if (grid.List1_Rs == grid.List2_Re && (grid.List1_Rs == 0 ||(grid. List1_Rs == Math.pow(10,30)))) {
                pqx[d] = "直线";
            } else if (grid.List1_Rs == grid.List2_Re && grid.List1_Rs < Math.pow(10,30)) {
                pqx[d] = "圆曲线";
            } else if ((grid.List1_Rs == 0?Math.pow(10,30):grid.List1_Rs) > (grid.List2_Re == 0?Math.pow(10,30):grid.List2_Re)) {
                pqx[d]= "缓和曲线";
            } else if ((grid.List1_Rs == 0?Math.pow(10,30):grid.List1_Rs) < (grid.List2_Re == 0?Math.pow(10,30):grid.List2_Re)) {
                pqx[d] = "缓和曲线";
            }
            d++;
        }

        // Junction codes go to a separate array; its last slot is never assigned.
        String PQX_yxz[] = new String[q2x9.getL_element1_5_list().size()];
        for (int j = 0; j < PQX_yxz.length - 1; j++) {
            if (pqx[j].equals("直线") && pqx[j + 1].equals("缓和曲线")) {
                PQX_yxz[j] = "ZH";
            } else if (pqx[j].equals("缓和曲线") && pqx[j + 1].equals("圆曲线")) {
                PQX_yxz[j] = "HY";
            } else if (pqx[j].equals("圆曲线") && pqx[j + 1].equals("缓和曲线")) {
                PQX_yxz[j] = "YH";
            } else if (pqx[j].equals("缓和曲线") && pqx[j + 1].equals("直线")) {
                PQX_yxz[j] = "HZ";
            } else if (pqx[j].equals("缓和曲线") && pqx[j + 1].equals("缓和曲线")) {
                PQX_yxz[j] = "GQ";
            } else if (pqx[j].equals("圆曲线") && pqx[j + 1].equals("圆曲线")) {
                PQX_yxz[j] = "GQ";
            } else if (pqx[j].equals("直线") && pqx[j + 1].equals("圆曲线")) {
                PQX_yxz[j] = "ZY";
            } else if (pqx[j].equals("圆曲线") && pqx[j + 1].equals("直线")) {
                PQX_yxz[j] = "YZ";
            } else {
                PQX_yxz[j] = "";
            }
        }

        List<CadBean> czx = new ArrayList<>();
        List<CadBean> zbx = new ArrayList<>();
        List<CadBean> ybx = new ArrayList<>();
        // Cursor into the station list. Every loop emits stations below the next main point's
        // converted station and then skips one station that equals it, which assumes zzlist is in
        // ascending Z order.
        int iter_MZ = 0;

        // i is a 1-based point number: grid is point i-1, and L_element1_5 entry i-1 is the
        // element starting there.
        for(int i=1;i<=q2x9.getL_element6_10_list().size();i++) {
            L_element6_10 grid = q2x9.getL_element6_10_list().get(i-1);

            if(i==q2x9.getL_element6_10_list().size()) {
                // Before the end point, remaining stations are tagged with the last element's
                // kind: 2 for 圆曲线, 3 for 缓和曲线, and 0 otherwise.
                while (iter_MZ < zzlist.size() && zzlist.get(iter_MZ).Z<Q2X89.sub2_9B(q2x9.getL_elemen_19_list(),grid.List6_Z)) {
                    // curve type of the last line element
                    int IsQX=pqx[pqx.length-1].equals("圆曲线")?2:(pqx[pqx.length-1].equals("缓和曲线")?3:0);

                    ZhuZhuangItem zz=zzlist.get(iter_MZ);
                    czx.add(new CadBean(zz.pos_m.x, zz.pos_m.y,FaiMath.getZH(q2x9.getZstr()+"K",zz.Z),IsQX));
                    zbx.add(new CadBean(zz.pos_l.x, zz.pos_l.y, "L",IsQX));
                    ybx.add(new CadBean(zz.pos_r.x, zz.pos_r.y, "R",IsQX));
                    iter_MZ++;
                }
                // A station that coincides with the main point is skipped so the point is not
                // drawn twice; the same check follows each later loop.
                if (iter_MZ < zzlist.size() && zzlist.get(iter_MZ).Z== Q2X89.sub2_9B(q2x9.getL_elemen_19_list(),grid.List6_Z)) {
                    iter_MZ++;
                }
                czx.add(new CadBean(grid.List78_xy.x, grid.List78_xy.y,"ZD_"+FaiMath.getZH(q2x9.getZstr()+"K",Q2X89.sub2_9B(q2x9.getL_elemen_19_list(),grid.List6_Z)),0));
                // Offset points lie perpendicular to the point's bearing, at bearing-90 for the
                // left side and bearing+90 for the right, scaled by the offset distance and
                // rounded to 4 places.
                if(zdmLeft>0) {
                    zbx.add(new CadBean(round(grid.List78_xy.x + cos(grid.List10_bearing - 90) * (zdmLeft), 4, 4),
                            round(grid.List78_xy.y + sin(grid.List10_bearing - 90) * (zdmLeft), 4, 4), "ZD_"+"L",0));
                }
                if(zdmRight>0) {
                    ybx.add(new CadBean(round(grid.List78_xy.x + cos(grid.List10_bearing + 90) * (zdmRight), 4, 4),
                            round(grid.List78_xy.y + sin(grid.List10_bearing + 90) * (zdmRight), 4, 4), "ZD_"+"R",0));
                }
            }else if (i==1&&(pqx[0].equals("圆曲线"))||i>1&&PQX_yxz[i-2].equals("HY")||i>1&&PQX_yxz[i-2].equals("ZY")) {
                if (i>1&&PQX_yxz[i-2].equals("HY")) {
                    while (iter_MZ < zzlist.size() && zzlist.get(iter_MZ).Z<Q2X89.sub2_9B(q2x9.getL_elemen_19_list(),grid.List6_Z)) {
                        ZhuZhuangItem zz=zzlist.get(iter_MZ);
                        czx.add(new CadBean(zz.pos_m.x, zz.pos_m.y,FaiMath.getZH(q2x9.getZstr()+"K",zz.Z),3));
                        zbx.add(new CadBean(zz.pos_l.x, zz.pos_l.y, "L",3));
                        ybx.add(new CadBean(zz.pos_r.x, zz.pos_r.y, "R",3));
                        iter_MZ++;
                    }
                } else if(i>1&&PQX_yxz[i-2].equals("ZY")){
                    while (iter_MZ < zzlist.size() && zzlist.get(iter_MZ).Z<Q2X89.sub2_9B(q2x9.getL_elemen_19_list(),grid.List6_Z)) {
                        ZhuZhuangItem zz=zzlist.get(iter_MZ);
                        czx.add(new CadBean(zz.pos_m.x, zz.pos_m.y,FaiMath.getZH(q2x9.getZstr()+"K",zz.Z),2));
                        zbx.add(new CadBean(zz.pos_l.x, zz.pos_l.y, "L",2));
                        ybx.add(new CadBean(zz.pos_r.x, zz.pos_r.y, "R",2));
                        iter_MZ++;
                    }
                }
                if (iter_MZ < zzlist.size() && zzlist.get(iter_MZ).Z== Q2X89.sub2_9B(q2x9.getL_elemen_19_list(),grid.List6_Z)) {
                    iter_MZ++;
                }

                // The point after grid (list index i) ends the circular element, so its station
                // bounds the stations placed on the arc.
                L_element6_10 next=(L_element6_10)q2x9.getL_element6_10_list().get(i);
                while (iter_MZ < zzlist.size() && zzlist.get(iter_MZ).Z<Q2X89.sub2_9B(q2x9.getL_elemen_19_list(),next.List6_Z)) {
                    ZhuZhuangItem zz=zzlist.get(iter_MZ);
                    czx.add(new CadBean(zz.pos_m.x, zz.pos_m.y,FaiMath.getZH(q2x9.getZstr()+"K",zz.Z),2));
                    zbx.add(new CadBean(zz.pos_l.x, zz.pos_l.y, "L",2));
                    ybx.add(new CadBean(zz.pos_r.x, zz.pos_r.y, "R",2));
                    iter_MZ++;
                }

                if (iter_MZ < zzlist.size() && zzlist.get(iter_MZ).Z== Q2X89.sub2_9B(q2x9.getL_elemen_19_list(),next.List6_Z)) {
                    iter_MZ++;
                }

                // The start label is QD_ for the first point, otherwise the junction code before
                // this point. The end label is ZD_ when the next point is the last one, otherwise
                // the junction code at the next point.
                String ZHX_QBH=((i==1)?("QD_"):(PQX_yxz[i-2]+"_"));
                String ZHX_ZBH = ((i + 1 == q2x9.getL_element6_10_list().size()) ? ("ZD_") :(PQX_yxz[i-1]+"_"));

                czx.add(new CadBean(grid.List78_xy.x, grid.List78_xy.y, next.List78_xy.x, next.List78_xy.y,
                        q2x9.getL_element1_5_list().get(i - 1).List1_Rs, q2x9.getL_element1_5_list().get(i - 1).List4_Factor, ZHX_QBH+FaiMath.getZH(q2x9.getZstr()+"K", Q2X89.sub2_9B(q2x9.getL_elemen_19_list(), grid.List6_Z)), ZHX_ZBH+FaiMath.getZH(q2x9.getZstr()+"K", Q2X89.sub2_9B(q2x9.getL_elemen_19_list(), next.List6_Z)),0,0,""));

                // The left offset arc's radius is Rs plus List4_Factor times the offset distance,
                // and the right arc uses minus. Since dist here equals the offset, Rs=500, factor
                // 1 and offset 10 give a left radius of 510 and a right radius of 490.
                if(zdmLeft>0) {
                    zbx.add(new CadBean(grid.List78_xy.x +cos(grid.List10_bearing-90)*(zdmLeft),
                            grid.List78_xy.y + sin(grid.List10_bearing-90)*(zdmLeft),
                            next.List78_xy.x +cos(next.List10_bearing-90)*(zdmLeft),
                            next.List78_xy.y + sin(next.List10_bearing-90)*(zdmLeft),q2x9.getL_element1_5_list().get(i-1).List1_Rs+q2x9.getL_element1_5_list().get(i-1).List4_Factor*dist(grid.List78_xy.x+cos(grid.List10_bearing-90)*(zdmLeft), grid.List78_xy.y + sin(grid.List10_bearing - 90) * (zdmLeft), grid.List78_xy.x, grid.List78_xy.y),q2x9.getL_element1_5_list().get(i-1).List4_Factor, ZHX_QBH+"L",ZHX_ZBH+"L",0,0,""));
                }

                if(zdmRight>0) {
                    ybx.add(new CadBean(grid.List78_xy.x +cos(grid.List10_bearing+90)*(zdmRight),
                            grid.List78_xy.y + sin(grid.List10_bearing+90)*(zdmRight),
                            next.List78_xy.x +cos(next.List10_bearing+90)*(zdmRight),
                            next.List78_xy.y + sin(next.List10_bearing+90)*(zdmRight),q2x9.getL_element1_5_list().get(i-1).List1_Rs-q2x9.getL_element1_5_list().get(i-1).List4_Factor*dist(grid.List78_xy.x +cos(grid.List10_bearing+90)*(zdmRight),
                            grid.List78_xy.y + sin(grid.List10_bearing+90)*(zdmRight),grid.List78_xy.x, grid.List78_xy.y), q2x9.getL_element1_5_list().get(i - 1).List4_Factor, ZHX_QBH+"R",ZHX_ZBH+"R",0,0,""));
                }
                // the arc already ends at the next point, so that point is skipped
                i++;
            }else if((i==1&&pqx[0].equals("缓和曲线"))||(i>1&&PQX_yxz[i-2].equals("ZH"))) {
                while (iter_MZ < zzlist.size() && zzlist.get(iter_MZ).Z<Q2X89.sub2_9B(q2x9.getL_elemen_19_list(),grid.List6_Z)) {
                    ZhuZhuangItem zz=zzlist.get(iter_MZ);
                    czx.add(new CadBean(zz.pos_m.x, zz.pos_m.y,FaiMath.getZH(q2x9.getZstr()+"K",zz.Z),2));
                    zbx.add(new CadBean(zz.pos_l.x, zz.pos_l.y, "L",2));
                    ybx.add(new CadBean(zz.pos_r.x, zz.pos_r.y, "R",2));
                    iter_MZ++;
                }
                if (iter_MZ < zzlist.size() && zzlist.get(iter_MZ).Z== Q2X89.sub2_9B(q2x9.getL_elemen_19_list(),grid.List6_Z)) {
                    iter_MZ++;
                }

                String ZHX_QBH=((i==1)?("QD_"):("ZH_"));
                czx.add(new CadBean(grid.List78_xy.x,grid.List78_xy.y,ZHX_QBH+FaiMath.getZH(q2x9.getZstr()+"K", Q2X89.sub2_9B(q2x9.getL_elemen_19_list(), grid.List6_Z)),3));

                if(zdmLeft>0) {
                    zbx.add(new CadBean(round(grid.List78_xy.x + cos(grid.List10_bearing - 90) * (zdmLeft), 4, 4),
                            round(grid.List78_xy.y + sin(grid.List10_bearing - 90) * (zdmLeft), 4, 4), ZHX_QBH+"L",3));
                }
                if(zdmRight>0) {
                    ybx.add(new CadBean(round(grid.List78_xy.x + cos(grid.List10_bearing + 90) * (zdmRight), 4, 4),
                            round(grid.List78_xy.y + sin(grid.List10_bearing + 90) * (zdmRight), 4, 4), ZHX_QBH+"R",3));
                }

            }else{
                // Every other point: earlier stations are tagged 3, and the point and its offsets
                // are tagged 0 and labelled with QD_ or the preceding junction code.
                while (iter_MZ < zzlist.size() && zzlist.get(iter_MZ).Z<Q2X89.sub2_9B(q2x9.getL_elemen_19_list(),grid.List6_Z)) {
                    ZhuZhuangItem zz=zzlist.get(iter_MZ);
                    czx.add(new CadBean(zz.pos_m.x, zz.pos_m.y,FaiMath.getZH(q2x9.getZstr()+"K",zz.Z),3));
                    zbx.add(new CadBean(zz.pos_l.x, zz.pos_l.y, "L",3));
                    ybx.add(new CadBean(zz.pos_r.x, zz.pos_r.y, "R",3));
                    iter_MZ++;
                }
                if (iter_MZ < zzlist.size() && zzlist.get(iter_MZ).Z== Q2X89.sub2_9B(q2x9.getL_elemen_19_list(),grid.List6_Z)) {
                    iter_MZ++;
                }

                String ZHX_QBH=((i==1)?("QD_"):(PQX_yxz[i-2]+"_"));
                czx.add(new CadBean(grid.List78_xy.x,grid.List78_xy.y,ZHX_QBH+FaiMath.getZH(q2x9.getZstr()+"K", Q2X89.sub2_9B(q2x9.getL_elemen_19_list(), grid.List6_Z)),0));

                if(zdmLeft>0) {
                    zbx.add(new CadBean(round(grid.List78_xy.x + cos(grid.List10_bearing - 90) * (zdmLeft), 4, 4),
                            round(grid.List78_xy.y + sin(grid.List10_bearing - 90) * (zdmLeft), 4, 4), ZHX_QBH+"L",0));
                }

                if(zdmRight>0) {
                    ybx.add(new CadBean(round(grid.List78_xy.x + cos(grid.List10_bearing + 90) * (zdmRight), 4, 4),
                            round(grid.List78_xy.y + sin(grid.List10_bearing + 90) * (zdmRight), 4, 4), ZHX_QBH+"R",0));
                }

            }
        }
        shuju_CAD.add(czx);

        // Offset lines are added only when their distance is positive, matching the zdmLeft and
        // zdmRight checks used while filling them.
        if (zdmLeft > 0) {
            shuju_CAD.add(zbx);
        }
        if (zdmRight > 0) {
            shuju_CAD.add(ybx);
        }


        return shuju_CAD;
    }

    /**
     * Builds a coordinate table in two sections. First come interior main points, with their
     * junction code, centre coordinates, elevation and bearing, plus optional left and right
     * offset rows. Then every generated station follows, labelled 起点, 终点 or its index. Offset rows
     * appear only for positive distances, and their label shows the distance through Java's double
     * text, e.g. 10 gives "左边距10.0".
     */
    public TableDataBean toStringZhuZhuangZuoBiao(double szLeftDis, double zdmLeft, double zdmRight) {

        ArrayList<ZhuZhuangItem> zzlist;
        try {
            zzlist = q2x9.getZhuZhuangList(szLeftDis, zdmLeft, zdmRight);
        } catch (Exception e) {
            // A failure in station generation only removes the second section; the main-point rows
            // are still produced.
            zzlist = new ArrayList<>();
        }

        String[] str_title = {"序号", "设计桩号", "桩位", "X(m)", "Y(m)", "设计高程H(m)", "走向方位角α"};
        List<String[]> mStr_data = new ArrayList<>();

        String[] pqx = new String[q2x9.getL_element1_5_list().size()];
        int d=0;
        for (L_element1_5 grid : q2x9.getL_element1_5_list()) {
            if (grid.List1_Rs == grid.List2_Re && (grid.List1_Rs == 0 ||(grid. List1_Rs == Math.pow(10,30)))) {
                pqx[d] = "直线";
            } else if (grid.List1_Rs == grid.List2_Re && grid.List1_Rs < Math.pow(10,30)) {
                pqx[d] = "圆曲线";
            } else if ((grid.List1_Rs == 0?Math.pow(10,30):grid.List1_Rs) > (grid.List2_Re == 0?Math.pow(10,30):grid.List2_Re)) {
                pqx[d]= "缓和曲线";
            } else if ((grid.List1_Rs == 0?Math.pow(10,30):grid.List1_Rs) < (grid.List2_Re == 0?Math.pow(10,30):grid.List2_Re)) {
                pqx[d] = "缓和曲线";
            }
            d++;
        }

        for (int j = 0; j < pqx.length - 1; j++) {
            if (pqx[j].equals("直线") && pqx[j + 1].equals("缓和曲线")) {
                pqx[j] = "ZH";
            } else if (pqx[j].equals("缓和曲线") && pqx[j + 1].equals("圆曲线")) {
                pqx[j] = "HY";
            } else if (pqx[j].equals("圆曲线") && pqx[j + 1].equals("缓和曲线")) {
                pqx[j] = "YH";
            } else if (pqx[j].equals("缓和曲线") && pqx[j + 1].equals("直线")) {
                pqx[j] = "HZ";
            } else if (pqx[j].equals("缓和曲线") && pqx[j + 1].equals("缓和曲线")) {
                pqx[j] = "GQ";
            } else if (pqx[j].equals("圆曲线") && pqx[j + 1].equals("圆曲线")) {
                pqx[j] = "GQ";
            } else if (pqx[j].equals("直线") && pqx[j + 1].equals("圆曲线")) {
                pqx[j] = "ZY";
            } else if (pqx[j].equals("圆曲线") && pqx[j + 1].equals("直线")) {
                pqx[j] = "YZ";
            } else {
                pqx[j] = "";
            }
        }

        int i = 0;
        for (L_element6_10 grid : q2x9.getL_element6_10_list()) {
            // The first and last points are left out of the first section; only interior points
            // get rows.
            if (!(i == 0 || i == q2x9.getL_element6_10_list().size() - 1 )) {
                // pqx[i-1] is the junction code between elements i-1 and i, the same labelling as
                // the main-point table.
                String[] ZH = {pqx[i-1], FaiMath.getZH(q2x9.getZstr()+"K", Q2X89.sub2_9B(q2x9.getL_elemen_19_list(), grid.List6_Z)), "中桩", killling(round(grid.List78_xy.x, 4, 4)), killling(round(grid.List78_xy.y, 4, 4)), killling(round(grid.List9_design_H, 4, 4)), new Angle(grid.List10_bearing).toStringdfm()};
                mStr_data.add(ZH);
                if(zdmLeft>0) {
                    ZH = new String[]{"", FaiMath.getZH(q2x9.getZstr()+"K", Q2X89.sub2_9B(q2x9.getL_elemen_19_list(), grid.List6_Z))+"L","左边距"+zdmLeft,killling(round(grid.List78_xy.x + cos(grid.List10_bearing-90)*(zdmLeft), 4,4)),killling(round(grid.List78_xy.y + sin(grid.List10_bearing-90)*(zdmLeft), 4,4)),"",""};
                    mStr_data.add(ZH);
                }
                if(zdmRight>0) {
                    ZH = new String[]{"", FaiMath.getZH(q2x9.getZstr()+"K", Q2X89.sub2_9B(q2x9.getL_elemen_19_list(), grid.List6_Z))+"R","右边距"+zdmRight,killling(round(grid.List78_xy.x + cos(grid.List10_bearing+90)*(zdmRight), 4,4)),killling(round(grid.List78_xy.y + sin(grid.List10_bearing+90)*(zdmRight), 4,4)),"",""};
                    mStr_data.add(ZH);
                }
                i++;
            } else {
                i++;
            }
        }

        int a = 0;
        for (ZhuZhuangItem item : zzlist) {
            String start = "";
            // A single station is labelled 起点, because the first check wins over the last.
            if (a == 0) {
                start = "起点";
            } else if (a == zzlist.size() - 1) {
                start = "终点";
            } else {
                start = a+"";
            }
            a++;
            mStr_data.add(new String[]{start, FaiMath.getZH(q2x9.getZstr()+"K", item.Z), "中桩", killling(round(item.pos_m.x, 4, 4)), killling(round(item.pos_m.y, 4, 4)), killling(round(item.H, 4, 4)), new Angle(item.a).toStringdfm()});
            if(zdmLeft>0) {
                mStr_data.add(new String[]{"", FaiMath.getZH(q2x9.getZstr()+"K", item.Z)+"L", "左边距"+zdmLeft, killling(round(item.pos_l.x, 4, 4)), killling(round(item.pos_l.y, 4, 4)), "",""});
            }
            if(zdmRight>0) {
                mStr_data.add(new String[]{"", FaiMath.getZH(q2x9.getZstr()+"K", item.Z)+"R","右边距"+zdmRight, killling(round(item.pos_r.x, 4, 4)), killling(round(item.pos_r.y, 4, 4)), "",""});
            }
        }
        // The filler row depends only on the station list, so it can follow main-point rows when
        // stations are empty.
        if (a == 0) {
            mStr_data.add(new String[]{"没有数据", "       ", "       ", "       ", "       ", "       ", "       "});
        }

        TableDataBean bean = new TableDataBean();
        bean.setStr_data(mStr_data);
        bean.setStr_title(str_title);

        return bean;
    }
}
