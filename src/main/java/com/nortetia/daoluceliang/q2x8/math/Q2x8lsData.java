/*
 * Keeps one road-alignment project as a single process-wide cached instance, loaded from the
 * q2x8ls table as Gson JSON, and turns the q2x8 computation model into text reports, table beans
 * and CAD drawing items. get caches the instance by project id, and bcsql writes the cached
 * instance back as JSON under that id. The forward, inverse and tunnel methods pass input beans to
 * q2x8 and format the results it returns. The toString* builders read lists and matrices from
 * q2x8, and most of them add a single "no data" row when the source is empty. Stake labels assume
 * main points run as a start point, then groups of four (ZH, HY, YH, HZ) per intersection point,
 * then an end point.
 */
package com.nortetia.daoluceliang.q2x8.math;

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
import com.nortetia.mathcommon.q2x9.L_element21_25;
import com.nortetia.mathcommon.q2x9.L_element23_24;
import com.nortetia.mathcommon.q2x9.L_element25_26;
import com.nortetia.mathcommon.q2x9.L_element_19;
import com.nortetia.mathcommon.q2x9.Mat;
import com.nortetia.mathcommon.q2x9.Q2X8;
import com.nortetia.mathcommon.q2x9.Q2X89;
import com.nortetia.mathcommon.q2x9.SkewPosParamItem;
import com.nortetia.mathcommon.q2x9.SupportingParam;
import com.nortetia.mathcommon.q2x9.X8_jiaodian_item;
import com.nortetia.mathcommon.q2x9.X8_zhudian_item;
import com.nortetia.mathcommon.q2x9.ZhuZhuangItem;
import com.nortetia.mathcommon.q2x9.result.ResFansuan;
import com.nortetia.mathcommon.q2x9.result.ResSuidao;
import com.nortetia.mathcommon.q2x9.result.ResZhengsuan;
import com.google.gson.Gson;
import com.qqm.util.DoubleUtil;

import java.util.ArrayList;
import java.util.List;

public class Q2x8lsData {
	/**
	 * Replaced on every get call, even when the cached instance is reused, and read later by bcsql
	 * for database access and the failure dialog. Gson skips static fields by default, so this
	 * field, xm_id and the cache are never written into the stored JSON.
	 */
	private static Context ctx;
    /**
     * Overwritten from the table's name column after each load, so the value stored inside the
     * JSON never reaches callers.
     */
    public String xm_name="";
    public int id;//文件id
    /**
     * Id of the project held in the cache; -1 means nothing is loaded yet, and querysql then
     * refuses to query.
     */
    private static int xm_id=-1;
    /**
     * The single cached instance returned by get and serialized by bcsql.
     */
    private static Q2x8lsData q2x8lsData;

    /**
     * The computation model behind every calculation and table here; as a non-static field it is
     * serialized with the instance, so its state survives bcsql and a later reload.
     */
    public Q2X8 q2x8=new Q2X8();

    public KzdBean kzdBean=new KzdBean();//控制点
    //*********中桩
    public int wc_zhudian=0;//中桩采样间距
    public double zz_jj =20;//中桩坐标计算间距
    public double zz_L=0;//偏距Bl
    public double zz_R=0;//偏距Br
    //*********正算
    public ArrayList<InputZhengsuan> inputZhengsuan =new ArrayList<>();
    //*********反算
    public ArrayList<InputFansuan> inputFansuan =new ArrayList<>();
    //*********隧道
    public ArrayList<InputSuidao> inputSuidao =new ArrayList<>();
    public int QZYid=-1;

    /**
     * Returns the cached instance and reloads only when nothing is cached or a different id is
     * asked for. Example: get(5) loads row 5, a second get(5) returns the same object without
     * touching the database, and get(7) then replaces the cache with row 7.
     */
    public static Q2x8lsData get(int id_, Context ctx_){
        ctx=ctx_;
        // xm_id must be assigned before querysql runs, because querysql selects by the static
        // xm_id.
        if(q2x8lsData==null||xm_id!=id_){
            xm_id=id_;
            q2x8lsData=querysql(ctx,xm_id);
            // querysql returns null only when xm_id is -1; an empty instance is cached then, so
            // callers never receive null.
            if(q2x8lsData==null){
                q2x8lsData=new Q2x8lsData();
            }
        }
        return q2x8lsData;
    }

    /**
     * Selects the row by the static xm_id, so callers set xm_id first, as get does. The beans
     * column becomes the object through Gson, and the name and id columns are then copied on top
     * of it. The cursor is closed in the finally block even when parsing throws.
     */
    public static Q2x8lsData querysql(Context ctx,int id_){
        if(xm_id!=-1){
            Cursor cursor= DlclDB.query(ctx,"select * from q2x8ls where id='"+xm_id+"'");
            try {
                // Only the first matching row is read.
                cursor.moveToFirst();
                String json=cursor.getString(cursor.getColumnIndex("beans"));
                // Gson builds a new instance from the JSON, including q2x8, the control point and
                // the three input lists.
                Q2x8lsData ind=new Gson().fromJson(json,Q2x8lsData.class);
                // Gson leaves these fields as stored in the JSON, so they are taken from the row's
                // own columns instead.
                ind.xm_name=cursor.getString(cursor.getColumnIndex("name"));
                ind.id=cursor.getInt(cursor.getColumnIndex("id"));
                return ind;
            } finally {
                cursor.close();
            }
        }else {
            // Shows a toast and returns null, which get replaces with an empty instance.
            ContextUtils.showToast(ctx,"文件id不对，返回文件列表！");
            return null;
        }
    }

    /**
     * Writes only the beans column of the row whose id is xm_id; the name column is not touched.
     * Any exception is turned into a save-failed dialog instead of reaching the caller.
     */
    public void bcsql(){
        try {
            ContentValues values = new ContentValues();
            // Serializes the static cached instance, the same object get hands out.
            values.put("beans", new Gson().toJson(q2x8lsData, Q2x8lsData.class));
            // The id is bound to the ? placeholder as a string through whereArgs.
            String[] whereArgs = new String[]{xm_id + ""};
            DlclDB.update(ctx, "q2x8ls", values, "id=?", whereArgs);
        }catch (Exception e){ContextUtils.showDialog(ctx,"保存失败",null);}
    }

    /**
     * Passes the forward-calculation inputs to zhengsuan_line in the order shown and returns the
     * result unchanged; exceptions reach the caller, and toStringZhengsuan catches them.
     */
    public ResZhengsuan jsZhengsuan(InputZhengsuan inputZhengsuan){
        return q2x8.zhengsuan_line(inputZhengsuan.z,inputZhengsuan.delt,inputZhengsuan.d,
                inputZhengsuan.left, inputZhengsuan.H, inputZhengsuan.backCZQ, inputZhengsuan.layer_num);
    }
    /**
     * Builds the forward-calculation report line by line. If computing or formatting throws part
     * way, the lines already appended stay in front of the error text.
     */
    public String toStringZhengsuan(InputZhengsuan inputZhengsuan){
        StringBuilder sb=new StringBuilder();
        try{
            ResZhengsuan res=jsZhengsuan(inputZhengsuan);
            sb.append("\r\n");
            sb.append("正算结果");
            sb.append("\r\n");
            sb.append("\r\n");
            // Stakes are formatted by FaiMath.getZH with a prefix of q2x8.getZstr() followed by
            // "K"; every stake in this class uses the same prefix.
            sb.append("加桩设计桩号 ="+ FaiMath.getZH(q2x8.getZstr()+"K",res.Zj));
            sb.append("\r\n");
            // Every number here and in the tables below goes through DoubleUtil.round(v,4,4) and
            // then killling before printing.
            sb.append("中桩坐标x ="+ DoubleUtil.killling(DoubleUtil.round(res.Xj,4,4)));
            sb.append("\r\n");
            sb.append("中桩坐标y ="+ DoubleUtil.killling(DoubleUtil.round(res.Yj,4,4)));
            sb.append("\r\n");
            sb.append("中桩设计高程H ="+ DoubleUtil.killling(DoubleUtil.round(res.Hj,4,4)));
            sb.append("\r\n");
            // The bearing is turned into text by Angle.toStringdfm.
            sb.append("中桩走向方位角 ="+new Angle(res.bearing_r).toStringdfm());
            sb.append("\r\n");
            sb.append("\r\n");
            // The left flag picks the side label for the next five lines: true gives 左 (left),
            // false gives 右 (right).
            String zy=((inputZhengsuan.left)?"左":"右");
            sb.append(zy+"边距w ="+ DoubleUtil.killling(DoubleUtil.round(res.w,4,4)));
            sb.append("\r\n");
            sb.append(zy+"路基横坡i(%) ="+ DoubleUtil.killling(DoubleUtil.round(res.i,4,4)));
            sb.append("\r\n");
            sb.append(zy+"边桩坐标x ="+ DoubleUtil.killling(DoubleUtil.round(res.x,4,4)));
            sb.append("\r\n");
            sb.append(zy+"边桩坐标y ="+ DoubleUtil.killling(DoubleUtil.round(res.y,4,4)));
            sb.append("\r\n");
            // The edge-stake elevation prints two values, H.x and H.y, separated by a comma.
            sb.append(zy+"边桩设计高程H ="+ DoubleUtil.killling(DoubleUtil.round(res.H.x,4,4))+
                    " , "+DoubleUtil.killling(DoubleUtil.round(res.H.y,4,4)));
            sb.append("\r\n");
            sb.append("\r\n");
        }catch (Exception e){
            sb.append("输入数据有误\n");
        }
        return sb.toString();
    }

    public ResFansuan jsFansuan(InputFansuan inputFansuan){
        return q2x8.fansuan_line(inputFansuan.x,inputFansuan.y, inputFansuan.H,(int)(inputFansuan.I-1.0), inputFansuan.layer_num);
    }

    /**
     * Builds the inverse-calculation report from jsFansuan's result, with the same error handling
     * as toStringZhengsuan.
     */
    public String toStringFansuan( InputFansuan inputFansuan){
        StringBuilder sb=new StringBuilder();
        try{
            ResFansuan res=jsFansuan(inputFansuan);
            sb.append("\r\n");
            sb.append("反算结果");
            sb.append("\r\n");
            sb.append("\r\n");
            sb.append("垂点中桩数据");
            sb.append("\r\n");
            // The stake is taken from res.Z.x.
            sb.append("垂点设计桩号：Z="+FaiMath.getZH(q2x8.getZstr()+"K",res.Z.x));
            sb.append("\r\n");
            sb.append("n=" +DoubleUtil.killling(DoubleUtil.round(res.n,4,4)));
            sb.append("\r\n");
            // The sign of d picks the label: negative gives dL, zero or positive gives dR.
            // Example: d=-2.5 prints as dL.
            if(res.d<0){
                sb.append("测点边距dL=" +DoubleUtil.killling(DoubleUtil.round(res.d,4,4)));
            }else{
                sb.append("测点边距dR=" +DoubleUtil.killling(DoubleUtil.round(res.d,4,4)));
            }
            sb.append("\r\n");
            sb.append("垂点中桩坐标");
            sb.append("\r\n");
            // The leading ideographic spaces indent the three coordinate lines under their
            // heading.
            sb.append("　　Xp=" + DoubleUtil.killling(DoubleUtil.round(res.xp,4,4)));
            sb.append("\r\n");
            sb.append("　　Yp=" + DoubleUtil.killling(DoubleUtil.round(res.yp,4,4)));
            sb.append("\r\n");
            sb.append("　　Hp=" + DoubleUtil.killling(DoubleUtil.round(res.Hp,4,4)));
            sb.append("\r\n");
            sb.append("\r\n");
            sb.append("路面至施工层高度=" +DoubleUtil.killling(DoubleUtil.round(res.Jp,4,4)));
            sb.append("\r\n");
            // Layer thickness, loosening factor, slope, elevations and line heights all come from
            // the nested mResSub2_9J result.
            sb.append("施工层厚度="+DoubleUtil.killling(DoubleUtil.round(res.mResSub2_9J.dhd,4,4)));
            sb.append("\r\n");
            sb.append("施工层松浦系数="+DoubleUtil.killling(DoubleUtil.round(res.mResSub2_9J.na,4,4)));
            sb.append("\r\n");
            sb.append("\r\n");
            sb.append("左路基超高横坡（%）="+DoubleUtil.killling(DoubleUtil.round(res.mResSub2_9J.i,4,4)));
            sb.append("\r\n");
            sb.append("测点路面设计高程="+DoubleUtil.killling(DoubleUtil.round(res.mResSub2_9J.Hdj,4,4)));
            sb.append("\r\n");
            sb.append("测点施工层面设计高程="+DoubleUtil.killling(DoubleUtil.round(res.mResSub2_9J.Hj,4,4)));
            sb.append("\r\n");
            sb.append("测点路面挂线高度 ="+DoubleUtil.killling(DoubleUtil.round(res.mResSub2_9J.ohdj,4,4)));
            sb.append("\r\n");
            sb.append("测点施工层面挂线高度="+DoubleUtil.killling(DoubleUtil.round(res.mResSub2_9J.ohj,4,4)));
            sb.append("\r\n");
        }catch (Exception e){
            sb.append("输入数据有误");
        }
        return sb.toString();
    }

    /**
     * Passes the measured point and contour line type to suidao_line and returns the tunnel result
     * unchanged.
     */
    public ResSuidao jsSuidao(InputSuidao inputSuidao){
        return q2x8.suidao_line(inputSuidao.x,inputSuidao.y, inputSuidao.H, inputSuidao.mContourLineType);
    }

    /**
     * Builds the tunnel report; an exception leaves the lines already appended, followed by the
     * error text.
     */
    public String toStringSuidao(InputSuidao inputSuidao){
        StringBuilder sb=new StringBuilder();
        try{
            ResSuidao res=jsSuidao(inputSuidao);
            sb.append("\r\n");
            sb.append("隧道结果");
            sb.append("\r\n");
            sb.append("\r\n");
            // The line-type text from the result is inserted as it is.
            sb.append(res.getLineType());
            sb.append("\r\n");
            sb.append("垂点设计桩号Zp="+FaiMath.getZH(q2x8.getZstr()+"K",res.Zp));
            sb.append("\r\n");
            sb.append("测点隧中偏距delt_3="+DoubleUtil.killling(DoubleUtil.round(res.delt_3,4,4)));
            sb.append("\r\n");
            sb.append("测点隧中坐标Xj="+DoubleUtil.killling(DoubleUtil.round(res.Xj,4,4)));
            sb.append("\r\n");
            sb.append("测点隧中坐标Yj="+DoubleUtil.killling(DoubleUtil.round(res.Yj,4,4)));
            sb.append("\r\n");
            sb.append("垂点设计高程Hp="+DoubleUtil.killling(DoubleUtil.round(res.Hp,4,4)));
            sb.append("\r\n");
            sb.append("测点超欠挖值delt_r="+DoubleUtil.killling(DoubleUtil.round(res.delt_r,4,4)));
            sb.append("\r\n");
            sb.append("测点水平移距h_dist="+DoubleUtil.killling(DoubleUtil.round(res.h_dist,4,4)));
            sb.append("\r\n");
            sb.append("测点垂直移距v_dist="+DoubleUtil.killling(DoubleUtil.round(res.v_dist,4,4)));
            sb.append("\r\n");
        }catch (Exception e){
            sb.append("输入数据有误");
        }
        return sb.toString();
    }

    /**
     * Lists every main point with its number, labelled stake, coordinates, elevation and bearing.
     * The first row is labelled QD_ and the last ZD_. Rows in between cycle through ZH, HY, YH and
     * HZ by (count-1)%4. countxn starts at 1 and advances after each HZ, so intersection point 0
     * never names a row. Example with 10 main points: 1 QD, 2-5 ZH/HY/YH/HZ of JD1, 6-9 of JD2, 10
     * ZD.
     */
    public TableDataBean toStringPqxqd(){
        String[] title={"序号","主点名与设计桩号","中桩x(m)","中桩y(m)","设计高程H(m)","走向方位角α"};
        List<String[]> stringList=new ArrayList<>();
        String name="";
        int count=1;
        int countxn=1;
        for(X8_zhudian_item x8zd:q2x8.getX8_zd()){
            if(count==1){
                name="QD_";
            }else if(count==q2x8.getX8_zd().size()){
                name="ZD_";
            }else {
                // Checked only after the first and last rows are handled, so a main point at
                // either end never receives a curve label.
                switch ((count-1)%4){
                    case 1:
                        name="ZH"+ q2x8.getX8_jd().get(countxn).name+"_";
                        break;
                    case 2:
                        name="HY"+ q2x8.getX8_jd().get(countxn).name+"_";
                        break;
                    case 3:
                        name="YH"+ q2x8.getX8_jd().get(countxn).name+"_";
                        break;
                    case 0:
                        name="HZ"+ q2x8.getX8_jd().get(countxn).name+"_";
                        // Each HZ closes a group of four, so the next ZH takes its name from the
                        // following intersection point.
                        countxn++;
                        break;
                }
            }
            // The stake is x8zd.Z passed through Q2X89.sub2_9B together with the L_element_19
            // list, the rows toStringDlz shows as chain breaks.
            String[] strings={count+"",
                    FaiMath.getZH(name + q2x8.getZstr() + "K", Q2X89.sub2_9B(q2x8.getL_elemen_19_list(),x8zd.Z)),
                    DoubleUtil.killling(DoubleUtil.round(x8zd.xy.x,4,4)),
                    DoubleUtil.killling(DoubleUtil.round(x8zd.xy.y,4,4)),
                    DoubleUtil.killling(DoubleUtil.round(x8zd.H,4,4)),
                    new Angle(x8zd.a).toStringdfm()};
            stringList.add(strings);
            count++;
        }
        // count is still 1 only when there are no main points; one "no data" row with blank cells
        // keeps the table at six columns.
        if(count==1){
            String[] strings={"没有数据","       ","       ","       ","       ","       "};
            stringList.add(strings);
        }
        TableDataBean tableDataBean=new TableDataBean();
        tableDataBean.setStr_data(stringList);
        tableDataBean.setStr_title(title);
        return tableDataBean;
    }

    /**
     * One row per L_element23_24 entry, holding its stake (List23_ZR_Z.x) and the value List24_N.
     */
    public TableDataBean toStringLjbh(){
        String[] title={"序号","路基设计桩号","路基号"};
        List<String[]> stringList=new ArrayList<>();
        int count=1;
        for(L_element23_24 list23_24:q2x8.getL_elemen_23_24_list()){
            String[] strings={count+"",
                    FaiMath.getZH( q2x8.getZstr()+ "K", list23_24.List23_ZR_Z.x),
                    DoubleUtil.killling(DoubleUtil.round(list23_24.List24_N,4,4))};
            stringList.add(strings);
            count++;
        }
        // Same empty-list placeholder as the other tables, sized to three columns.
        if(count==1){
            String[] strings={"没有数据","       ","       "};
            stringList.add(strings);
        }
        TableDataBean tableDataBean=new TableDataBean();
        tableDataBean.setStr_data(stringList);
        tableDataBean.setStr_title(title);
        return tableDataBean;
    }
    //边坡编号
    public TableDataBean toStringBpbh(){
        // One row per L_element25_26 entry, with the stake from List25_ZS_Z.x and the left and
        // right slope numbers from List26_L_R.x and .y.
        String[] title={"序号","边坡设计桩号","左边坡号","右边坡号"};
        List<String[]> stringList=new ArrayList<>();
        int count=1;
        for(L_element25_26 list25_26:q2x8.getL_elemen_25_26_list()){
            String[] strings={count+"",
                    FaiMath.getZH( q2x8.getZstr()+ "K", list25_26.List25_ZS_Z.x),
                    DoubleUtil.killling(DoubleUtil.round(list25_26.List26_L_R.x,4,4)),
                    DoubleUtil.killling(DoubleUtil.round(list25_26.List26_L_R.y,4,4))};
            stringList.add(strings);
            count++;
        }
        if(count==1){
            String[] strings={"没有数据","       ","       ","       "};
            stringList.add(strings);
        }
        TableDataBean tableDataBean=new TableDataBean();
        tableDataBean.setStr_data(stringList);
        tableDataBean.setStr_title(title);
        return tableDataBean;
    }
    //中分带加宽
    public TableDataBean toStringZfdjk(){
        // Reads the getMatD matrix row by row: column 0's x is the stake, and column 1's x and y
        // are the left and right widening.
        String[] title={"序号","中分带加宽设计桩号","左中分带加宽","右中分带加宽"};
        List<String[]> stringList=new ArrayList<>();
        int count=1;
        // ColRow takes the column first and the row second.
        for(int i=0;i<q2x8.getMatD().row.size();i++){
            String[] strings={count+"",
                    FaiMath.getZH( q2x8.getZstr()+ "K", q2x8.getMatD().ColRow(0,i).x),
                    DoubleUtil.killling(DoubleUtil.round(q2x8.getMatD().ColRow(1,i).x,4,4)),
                    DoubleUtil.killling(DoubleUtil.round(q2x8.getMatD().ColRow(1,i).y,4,4))};
            stringList.add(strings);
            count++;
        }
        if(count==1){
            String[] strings={"没有数据","       ","       ","       "};
            stringList.add(strings);
        }
        TableDataBean tableDataBean=new TableDataBean();
        tableDataBean.setStr_data(stringList);
        tableDataBean.setStr_title(title);
        return tableDataBean;
    }
    public TableDataBean toStringPqxy(){//平曲线要素
        String[] title={"序号","起点半径Rs(m)","终点半径Re(m)","线长L(m)","偏转系数/直转角","A"};
        List<String[]> stringList=new ArrayList<>();

        TableDataBean tableDataBean=new TableDataBean();
        tableDataBean.setStr_data(stringList);
        tableDataBean.setStr_title(title);
        return tableDataBean;
    }
    /**
     * Lists L_element12_14 entries. The first becomes the start row SQD, the last the end row SZD,
     * and the ones between become SJD rows that add the name and radius R. Example with three
     * entries: SQD, SJD<name>, SZD. A single entry is shown only as SQD, because the first test
     * wins.
     */
    public TableDataBean toStringSqx(){//竖曲线要素
        String[] title={"序号","设计桩号","高程H_SJD(m)","竖曲线半径R(m)"};
        List<String[]> stringList=new ArrayList<>();
        int count=0;
        for(L_element12_14 l_12_14:q2x8.getL_elemen12_14_list()){
            if(count==0){
                String string[]={"竖曲线起点SQD", FaiMath.getZH(q2x8.getZstr()+"K",l_12_14.Z), DoubleUtil.killling(DoubleUtil.round(l_12_14.H,4,4)),""};
                stringList.add(string);
            }else if(count==q2x8.getL_elemen12_14_list().size()-1){
                String string[]={"竖曲线终点SZD", FaiMath.getZH(q2x8.getZstr()+"K",l_12_14.Z), DoubleUtil.killling(DoubleUtil.round(l_12_14.H,4,4)),""};
                stringList.add(string);
            }else {
                String string[]={"变坡点SJD"+l_12_14.name, FaiMath.getZH(q2x8.getZstr()+"K",l_12_14.Z), DoubleUtil.killling(DoubleUtil.round(l_12_14.H,4,4)), DoubleUtil.killling(DoubleUtil.round(l_12_14.R,4,4))};
                stringList.add(string);
            }
            count++;
        }
        // count stays 0 only when the list is empty.
        if(count==0){
            String[] strings={"没有数据","       ","       ","       "};
            stringList.add(strings);
        }
        TableDataBean tableDataBean=new TableDataBean();
        tableDataBean.setStr_data(stringList);
        tableDataBean.setStr_title(title);
        return tableDataBean;
    }
    /**
     * Fills 14-column rows by index from three lists in turn. Vertical curve points take columns
     * 0-3, chain breaks take columns 11-13, and grade data takes columns 4-10. Each later list
     * writes into rows that already exist and appends new rows only when it runs past the current
     * row count.
     */
    public TableDataBean toStringSqxZp(){//竖曲线要素及纵坡
        String[] title={"点名","设计桩号","高程(m)","竖曲线半径(m)","切线长(m)","外距(m)","纵坡(%)",
                "SZY点设计桩号","SZY点高程(m)","SYZ点设计桩号","SYZ点高程(m)","断链后桩号","断链前桩号","断链值(m)"};
        List<String[]> stringList=new ArrayList<>();
        int count=0;
        for(L_element12_14 l_12_14:q2x8.getL_elemen12_14_list()){
            if(count==0){
                String string[]={"竖曲线起点SQD", FaiMath.getZH(q2x8.getZstr()+"K",l_12_14.Z), DoubleUtil.killling(DoubleUtil.round(l_12_14.H,4,4)),"","","","","","","","","","",""};
                stringList.add(string);
            }else if(count==q2x8.getL_elemen12_14_list().size()-1){
                String string[]={"竖曲线终点SZD", FaiMath.getZH(q2x8.getZstr()+"K",l_12_14.Z), DoubleUtil.killling(DoubleUtil.round(l_12_14.H,4,4)),"","","","","","","","","","",""};
                stringList.add(string);
            }else {
                String string[]={"变坡点SJD"+l_12_14.name, FaiMath.getZH(q2x8.getZstr()+"K",l_12_14.Z), DoubleUtil.killling(DoubleUtil.round(l_12_14.H,4,4)), DoubleUtil.killling(DoubleUtil.round(l_12_14.R,4,4)),"","","","","","","","","",""};
                stringList.add(string);
            }
            count++;
        }
        // When there are no curve points, the placeholder becomes row 0, so the chain-break and
        // grade loops below can still write into it.
        if(count==0){
            String[] strings={"没有数据","       ","       ","       ","       ","       ","       ","       ","       ","       ","       ","       ","       ","       "};
            stringList.add(strings);
        }
        // Index of the row that the k-th chain break fills.
        int zfcount=0;
        for(L_element_19 list19:q2x8.getL_elemen_19_list()){
            // The chain break's after-break stake, before-break stake and value overwrite cells
            // 11-13 of the existing row.
            if(zfcount<stringList.size()){
                stringList.get(zfcount)[11]= FaiMath.getZH(q2x8.getZstr()+"K", list19.ba);
                stringList.get(zfcount)[12]= FaiMath.getZH(q2x8.getZstr()+"K", list19.fr);
                stringList.get(zfcount)[13]=DoubleUtil.killling(DoubleUtil.round( list19.value,4,4));
            }else {
                // Extra chain breaks get their own row, with columns 0-10 left empty.
                String string[]={"","","","","","","","","","","",
                        FaiMath.getZH(q2x8.getZstr()+"K", list19.ba),FaiMath.getZH(q2x8.getZstr()+"K", list19.fr),DoubleUtil.killling(DoubleUtil.round( list19.value,4,4))};
                stringList.add(string);
            }
            zfcount++;
        }
        // Index of the row that the k-th grade entry fills.
        int zzcount=0;
        for(L_element15_18 l_15_18:q2x8.getL_elemen_15_18_list()){
            if(zzcount<stringList.size()){
                // The first grade entry writes only the grade in column 6. The last one leaves its
                // row unchanged. Example with four entries and four rows: row 0 gets a grade, rows
                // 1 and 2 get every grade column, and row 3 stays as it was.
                if(zzcount==0){
                    stringList.get(zzcount)[6]=DoubleUtil.killling(DoubleUtil.round(l_15_18.i,4,4));
                }else if(zzcount==q2x8.getL_elemen_15_18_list().size()-1){}
                else {
                    // Middle entries write tangent length T, external distance E, grade i, and the
                    // SZY and SYZ stakes (passed through sub2_9B) with their elevations.
                    stringList.get(zzcount)[4]=DoubleUtil.killling(DoubleUtil.round(l_15_18.T,4,4));
                    stringList.get(zzcount)[5]=DoubleUtil.killling(DoubleUtil.round(l_15_18.E,4,4));
                    stringList.get(zzcount)[6]=DoubleUtil.killling(DoubleUtil.round(l_15_18.i,4,4));
                    stringList.get(zzcount)[7]= FaiMath.getZH(q2x8.getZstr()+"K", Q2X89.sub2_9B(q2x8.getL_elemen_19_list(),l_15_18.Zzy));
                    stringList.get(zzcount)[8]=DoubleUtil.killling(DoubleUtil.round(l_15_18.Hzy,4,4));
                    stringList.get(zzcount)[9]= FaiMath.getZH(q2x8.getZstr()+"K", Q2X89.sub2_9B(q2x8.getL_elemen_19_list(),l_15_18.Zyz));
                    stringList.get(zzcount)[10]=DoubleUtil.killling(DoubleUtil.round(l_15_18.Hyz,4,4));
                }
            }else {
                // Grade entries past the existing rows get a new row with columns 4-10 filled;
                // here the Zzy and Zyz stakes are formatted directly, without sub2_9B.
                String string[]={"","","","",DoubleUtil.killling(DoubleUtil.round(l_15_18.T,4,4)),DoubleUtil.killling(DoubleUtil.round(l_15_18.E,4,4)),
                        DoubleUtil.killling(DoubleUtil.round(l_15_18.i,4,4)), FaiMath.getZH(q2x8.getZstr()+"K",l_15_18.Zzy),
                        DoubleUtil.killling(DoubleUtil.round(l_15_18.Hzy,4,4)), FaiMath.getZH(q2x8.getZstr()+"K",l_15_18.Zyz),
                        DoubleUtil.killling(DoubleUtil.round(l_15_18.Hyz,4,4)),"","",""};
                stringList.add(string);
            }
            zzcount++;
        }
        TableDataBean tableDataBean=new TableDataBean();
        tableDataBean.setStr_data(stringList);
        tableDataBean.setStr_title(title);
        return tableDataBean;
    }
    /**
     * Each intersection point adds three rows: one with the start label, the stake word and the
     * stake written twice, one labelled N with xy.x, and one labelled E with xy.y.
     */
    public TableDataBean toStringZhiQuBiao(){
        String[] title={"序号","设计桩号","高程H_SJD(m)","竖曲线半径R(m)","纵坡(%)","SZY点桩号","\tSZY点高程","SYZ点桩号","SYZ点高程","断链后桩","断链前桩","断链值"};
        List<String[]> stringList=new ArrayList<>();
        for(X8_jiaodian_item x8_jd:q2x8.getX8_jd()){
            // Cells that are not assigned in these 18-element arrays stay null.
            String string[]=new String[18];
            string[0]="起点";
            string[1]="桩";
            string[2]=FaiMath.getZH(q2x8.getZstr()+"K",x8_jd.Z);
            string[3]=FaiMath.getZH(q2x8.getZstr()+"K",x8_jd.Z);
            stringList.add(string);
                String string1[]=new String[18];
                string1[1]="N";
                string1[2]=DoubleUtil.killling(DoubleUtil.round(x8_jd.xy.x,4,4));
                stringList.add(string1);
                String string2[]=new String[18];
                string2[1]="E";
                string2[2]=DoubleUtil.killling(DoubleUtil.round(x8_jd.xy.y,4,4));
                stringList.add(string2);
        }
        // Checks the row list itself, since this loop keeps no counter.
        if(stringList.isEmpty()){
            String[] strings={"没有数据","       ","       ","       ","       ","       ","       ","       ","       ","       ","       ","       "};
            stringList.add(strings);
        }
        TableDataBean tableDataBean=new TableDataBean();
        tableDataBean.setStr_data(stringList);
        tableDataBean.setStr_title(title);
        return tableDataBean;
    }

    /**
     * One row per chain break: the after-break stake (ba), the before-break stake (fr) and the
     * value.
     */
    public TableDataBean toStringDlz(){
        String[] title={"序号","断链后桩号","断链前桩号","断链值(m)"};
        List<String[]> stringList=new ArrayList<>();
        int count=1;
        for(L_element_19 list19:q2x8.getL_elemen_19_list()){
            String[] strings={count+"", FaiMath.getZH(q2x8.getZstr()+"K", list19.ba), FaiMath.getZH(q2x8.getZstr()+"K", list19.fr),DoubleUtil.killling(DoubleUtil.round( list19.value,4,4))};
            stringList.add(strings);
            count++;
        }
        if(count==1){
            String[] strings={"没有数据","       ","       ","       "};
            stringList.add(strings);
        }
        TableDataBean tableDataBean=new TableDataBean();
        tableDataBean.setStr_data(stringList);
        tableDataBean.setStr_title(title);
        return tableDataBean;
    }

    public TableDataBean toStringZhudian(){
        String[] title={"序号","Isjd(%)","Zm/m","Hm/m","t/R"};
        List<String[]> stringList=new ArrayList<>();
        int count=1;
        for(L_element15_18 list15_18:q2x8.getL_elemen_15_18_list()){
            // Uses grade i, the SZY stake Zzy formatted directly, its elevation Hzy and t from
            // each L_element15_18 entry.
            String[] strings={count+"", DoubleUtil.killling(DoubleUtil.round(list15_18.i,4,4)),FaiMath.getZH(q2x8.getZstr()+"K", list15_18.Zzy), DoubleUtil.killling(DoubleUtil.round(list15_18.Hzy,4,4)),DoubleUtil.killling(DoubleUtil.round( list15_18.t,4,4))};
            stringList.add(strings);
            count++;
        }
        if(count==1){
            String[] strings={"没有数据","       ","       ","       ","       "};
            stringList.add(strings);
        }
        TableDataBean tableDataBean=new TableDataBean();
        tableDataBean.setStr_data(stringList);
        tableDataBean.setStr_title(title);
        return tableDataBean;
    }

    /**
     * Each contour adds a heading row numbered from 1, followed by its items numbered from 1, with
     * item1 through item5 in the five data columns.
     */
    public TableDataBean toStringLkxzd(){
        String[] title={"序号","Xo1","Yo1","R1","X2","Y2"};
        List<String[]> stringList=new ArrayList<>();
        int count=0;
        for(ContourClass list:q2x8.getContourlist()){
            String[] string={"轮廓线"+(count+1),"","","","",""};
            stringList.add(string);
            int count2=1;
            // get(count) returns the same contour as the loop variable, because count advances
            // once per outer pass.
            for(ContourItem item:q2x8.getContourlist().get(count).list){
                String[] strings={count2+"",DoubleUtil.killling(DoubleUtil.round(item.item1,4,4)), DoubleUtil.killling(DoubleUtil.round(item.item2,4,4)),
                        DoubleUtil.killling(DoubleUtil.round(item.item3,4,4)), DoubleUtil.killling(DoubleUtil.round(item.item4,4,4)),
                        DoubleUtil.killling(DoubleUtil.round(item.item5,4,4))};
                stringList.add(strings);
                count2++;
            }
            count++;
        }
        if(count==0){
            String[] strings={"没有数据","       ","       ","       ","       ","       "};
            stringList.add(strings);
        }
        TableDataBean tableDataBean=new TableDataBean();
        tableDataBean.setStr_data(stringList);
        tableDataBean.setStr_title(title);

        return tableDataBean;
    }


    /**
     * One row per support parameter: the starting stake, the three contour line numbers, the two
     * thicknesses, and szpj.x and szpj.y in the last two columns.
     */
    public TableDataBean toStringDszh(){
        String[] title={"序号","起始设计桩号","二衬轮廓线号","初期支护轮廓线号","开挖轮廓线号","二衬厚+预留变形量δ1(m)","喷射层厚δ2(m)","隧中偏距δ3(m)","线性内插"};
        List<String[]> stringList=new ArrayList<>();
        int count=1;
        for(SupportingParam item: q2x8.getSupportParam()){
            String[] strings={count+"", FaiMath.getZH( q2x8.getZstr()+"K", item.Z),
                    DoubleUtil.killling(DoubleUtil.round(item.eclkxh,4,4)),
                    DoubleUtil.killling(DoubleUtil.round(item.cqzhlkxh,4,4)),
                    DoubleUtil.killling(DoubleUtil.round(item.kwlkxh,4,4)),
                    DoubleUtil.killling(DoubleUtil.round(item.ech_ylbxl,4,4)),
                    DoubleUtil.killling(DoubleUtil.round(item.psch,4,4)), DoubleUtil.killling(DoubleUtil.round(item.szpj.x,4,4)),DoubleUtil.killling(DoubleUtil.round(item.szpj.y,4,4))};
            count++;
            stringList.add(strings);
        }
        if(count==1){
            String[] strings={"没有数据","       ","       ","       ","       ","       ","       ","       ","       "};
            stringList.add(strings);
        }
        TableDataBean tableDataBean=new TableDataBean();
        tableDataBean.setStr_data(stringList);
        tableDataBean.setStr_title(title);
        return tableDataBean;
    }
    /**
     * Reads the getA matrix rows in a repeating cycle of base data, fill slopes and cut slopes;
     * count advances only on base rows.
     */
    public TableDataBean toStringLjbzhdm(){
        String[] title={"序号","数据类型","边坡坡率","边坡高度(m)","平台坡度(%)","平台宽度(m)"};
        List<String[]> stringList=new ArrayList<>();
        int count=1;
        // rows cycle in groups of three: base data, fill slopes, cut slopes
        int linecount=0;
        for(Mat.Item list: q2x8.getA().row){
            if(linecount==0){

                // A base row holds at least 12 values in columns 0-11, shown as three table rows
                // with four labelled values each.
                String[] strings={" "+count, "基础数据","左土路肩宽(m)="+ DoubleUtil.killling(DoubleUtil.round(list.col.get(0).x,4,4)),
                        "左土路肩横坡(%)="+ DoubleUtil.killling(DoubleUtil.round(list.col.get(1).x,4,4)),
                        "左路缘+车道+硬路肩宽(m)="+ DoubleUtil.killling(DoubleUtil.round(list.col.get(2).x,4,4)),
                        "中央分隔带左宽度(m)="+ DoubleUtil.killling(DoubleUtil.round(list.col.get(3).x,4,4))};
                stringList.add(strings);
                String[] strings1={"","", "中央分隔带右宽度(m)="+ DoubleUtil.killling(DoubleUtil.round(list.col.get(4).x,4,4)),
                        "右路缘+车道+硬路肩宽(m)="+ DoubleUtil.killling(DoubleUtil.round(list.col.get(5).x,4,4)),
                        "右土路肩横坡(%)="+ DoubleUtil.killling(DoubleUtil.round(list.col.get(6).x,4,4)),
                        "右土路肩宽(m)="+ DoubleUtil.killling(DoubleUtil.round(list.col.get(7).x,4,4))};
                stringList.add(strings1);
                String[] strings2={"","", "边沟+碎落台宽度(m)="+ DoubleUtil.killling(DoubleUtil.round(list.col.get(8).x,4,4)),
                        "设计面至施工层高差h(m)="+ DoubleUtil.killling(DoubleUtil.round(list.col.get(9).x,4,4)),
                        "施工层厚度Δh(m)="+DoubleUtil.killling(DoubleUtil.round(list.col.get(10).x,4,4)),
                        "施工层松铺系数λ="+DoubleUtil.killling(DoubleUtil.round(list.col.get(11).x,4,4))};
                stringList.add(strings2);
                count++;
            }
            if (linecount == 1) {
                int count1 = 0;
                // Integer division keeps only whole groups of four (slope ratio, height, platform
                // grade, platform width). Example: 10 values give rows 填方1 from columns 0-3 and
                // 填方2 from columns 4-7, and the last two values are not shown.
                for (int i = 0; i < list.col.size() / 4; i++) {
                    String[] strings3 = {"", "填方" + (i + 1), DoubleUtil.killling(DoubleUtil.round(list.col.get(count1 * 4).x, 4, 4)),
                            DoubleUtil.killling(DoubleUtil.round(list.col.get(count1 * 4 + 1).x, 4, 4)),
                            DoubleUtil.killling(DoubleUtil.round(list.col.get(count1 * 4 + 2).x, 4, 4)),
                            DoubleUtil.killling(DoubleUtil.round(list.col.get(count1 * 4 + 3).x, 4, 4))};
                    stringList.add(strings3);
                    count1++;
                }
            }
            if(linecount==2){
                int count1=0;
                for(int i=0;i<list.col.size()/4;i++){
                    String[] strings3={"","挖方"+(i+1),DoubleUtil.killling(DoubleUtil.round(list.col.get(count1*4).x,4,4)),
                            DoubleUtil.killling(DoubleUtil.round(list.col.get(count1*4+1).x,4,4)),
                            DoubleUtil.killling(DoubleUtil.round(list.col.get(count1*4+2).x,4,4)),
                            DoubleUtil.killling(DoubleUtil.round(list.col.get(count1*4+3).x,4,4))};
                    stringList.add(strings3);
                    count1++;
                }
                // Set to -1 so the increment below brings the cycle back to a base row.
                linecount=-1;
            }
            linecount++;
        }
        // count is still 1 when no base row was read.
        if(count==1){
            String[] strings={"没有数据","       ","       ","       ","       ","       "};
            stringList.add(strings);
        }
        TableDataBean tableDataBean=new TableDataBean();
        tableDataBean.setStr_data(stringList);
        tableDataBean.setStr_title(title);
        return tableDataBean;
    }

    /**
     * One row per L_element21_25 entry with stake Zc and the left and right slopes. Only the first
     * row names the transition mode: linear when isPaowuxian() is false, cubic parabola when it is
     * true.
     */
    public TableDataBean toStringLjcghp(){
        String[] title={"序号","设计桩号","左横坡(%)","右横坡(%)","渐变方式"};
        List<String[]> stringList=new ArrayList<>();
        int count=1;
        String  name="";
        for(L_element21_25 list21_25:q2x8.getL_elemen_21_25_list()){
            if(count==1){
                if(!q2x8.isPaowuxian()){
                    name="线性渐变";
                }else{
                    name="三次抛物线渐变";
                }
            }else {
                name="";
            }
            String[] strings={count+"", FaiMath.getZH(q2x8.getZstr() + "K", list21_25.Zc),DoubleUtil.killling(DoubleUtil.round(list21_25.iL,4,4)),DoubleUtil.killling(DoubleUtil.round(list21_25.iR,4,4)),name};
            stringList.add(strings);
            count++;
        }
        // The empty table still shows the transition mode in its last column.
        if(count==1){
            if(!q2x8.isPaowuxian()){
                name="线性渐变";
            }else{
                name="三次抛物线渐变";
            }
            String[] strings={"没有数据","       ","       ","       ",name};
            stringList.add(strings);
        }
        TableDataBean tableDataBean=new TableDataBean();
        tableDataBean.setStr_data(stringList);
        tableDataBean.setStr_title(title);
        return tableDataBean;
    }

    /**
     * Walks the getPM matrix with left widening in columns 0-1 and right widening in columns 2-3.
     * Each side fills only rows below its own left_size or right_size, so a shorter side is padded
     * with blanks. Example: three rows with left_size 3 and right_size 1 leave the right cells of
     * rows 2 and 3 empty.
     */
    public TableDataBean toStringLjjk(){
        String[] title={"序号","左设计桩号","左加宽(m)","左渐变方式","右设计桩号","右加宽(m)","右渐变方式"};
        List<String[]> stringList=new ArrayList<>();
        int count=1;
        String mScale1,mScale2,mScale3,mScale4,mScale5,mScale6;
        for(int i=0;i<q2x8.getPM().row.size();i++){
            if(i<q2x8.getPM().left_size){
                mScale1= FaiMath.getZH(q2x8.getZstr()+"K", q2x8.getPM().ColRow(0,i).x);
                mScale2=DoubleUtil.killling(DoubleUtil.round(q2x8.getPM().ColRow(1,i).x,4,4));
                // A y of exactly 0 in the widening column means linear transition; any other value
                // means cubic parabola.
                if(q2x8.getPM().ColRow(1,i).y==0){
                    mScale3="线性渐变";
                }else {
                    mScale3="三次抛物线渐变";
                }
            }else {
                mScale1="";
                mScale2="";
                mScale3="";
            }
            if(i<q2x8.getPM().right_size){
                mScale4= FaiMath.getZH(q2x8.getZstr()+"K", q2x8.getPM().ColRow(2,i).x);
                mScale5=DoubleUtil.killling(DoubleUtil.round(q2x8.getPM().ColRow(3,i).x,4,4));
                if(q2x8.getPM().ColRow(3,i).y==0){
                    mScale6="线性渐变";
                }else {
                    mScale6="三次抛物线渐变";
                }
            }
            else {
                mScale4="";
                mScale5="";
                mScale6="";
            }
            String[] strings={count+"",mScale1,mScale2,mScale3,mScale4,mScale5,mScale6};
            stringList.add(strings);
            count++;
        }
        if(count==1){
            String[] strings={"没有数据","       ","       ","       ","       ","       ","       "};
            stringList.add(strings);
        }
        TableDataBean tableDataBean=new TableDataBean();
        tableDataBean.setStr_data(stringList);
        tableDataBean.setStr_title(title);
        return tableDataBean;
    }


    /**
     * Lists piers and abutments with a zero-based label: the first and last entries are abutments
     * (#桥台) and the rest are piers (#桥墩). Example with four entries: 0#桥台, 1#桥墩, 2#桥墩, 3#桥台. A
     * single entry is an abutment.
     */
    public TableDataBean toStringDuntaizx(){
        String[] title={"序号","墩台类号","设计桩号\n(左右墩设计桩号相同时，右墩为0)","X轴偏距","X轴偏角"};
        List<String[]> stringList=new ArrayList<>();
        int count=0;
        for(CenterParamItem list: q2x8.getCenterParam()){
            // The stake cell joins item2.x and item2.y as the text "a + bi", and item4.x is shown
            // as an angle.
            String[] strings={count + (count==0||count==q2x8.getCenterParam().size()-1?"#桥台":"#桥墩"), DoubleUtil.killling(DoubleUtil.round(list.item1.x,4,4)),FaiMath.getZH( q2x8.getZstr()+"K", list.item2.x)+" + "+FaiMath.getZH( q2x8.getZstr()+"K", list.item2.y)+"i",
                    DoubleUtil.killling(DoubleUtil.round(list.item3.x,4,4)), new Angle(list.item4.x).toStringdfm()};
            stringList.add(strings);
            count++;
        }
        if(count==0){
            String[] strings={"没有数据","       ","       ","       ","       "};
            stringList.add(strings);
        }
        TableDataBean tableDataBean=new TableDataBean();
        tableDataBean.setStr_data(stringList);
        tableDataBean.setStr_title(title);
        return tableDataBean;
    }

    /**
     * Each skew parameter adds a heading row numbered from 1, followed by its points numbered from
     * 1, with x and y in the two data columns.
     */
    public TableDataBean toStringDuntaixj(){
        String[] title={"序号","斜交坐标∠X(m)","斜交坐标∠Y(m)"};
        List<String[]> stringList=new ArrayList<>();
        int count=0;
        for(SkewPosParamItem list: q2x8.getSkewParam()){
            String[] strings={"墩类号"+(count+1),"",""};
            stringList.add(strings);
            int count2=1;
            for(Point point:q2x8.getSkewParam().get(count).list){
                String[] strings2={count2+"", DoubleUtil.killling(DoubleUtil.round(point.x,4,4)), DoubleUtil.killling(DoubleUtil.round(point.y,4,4))};
                stringList.add(strings2);
                count2++;
            }
            count++;
        }
        if(count==0){
            String[] strings={"没有数据","       ","       "};
            stringList.add(strings);
        }
        TableDataBean tableDataBean=new TableDataBean();
        tableDataBean.setStr_data(stringList);
        tableDataBean.setStr_title(title);
        return tableDataBean;
    }

    /**
     * Builds CAD items: the centreline list always, and the left and right offset lists only when
     * dis_L or dis_R is positive, so the second list returned is the right line whenever dis_L is
     * not positive. The loop walks the main points in order and uses count as a cursor into the
     * stake list shared across them. Before each main point it emits every remaining stake whose Z
     * is below that point's converted stake, then skips one stake that equals it exactly.
     */
    public List<List<CadBean>> toStringCad( double d,double dis_L, double dis_R){
        List<List<CadBean>> listresouce=new ArrayList<>();
        ArrayList<ZhuZhuangItem> mList;
        try {
            // If stake generation throws, an empty list is used, so only main points, arcs and
            // offset lines are drawn.
            mList=q2x8.getZhuZhuangList( d,dis_L, dis_R);
        }catch (Exception e){
            mList=new ArrayList<>();
        }

        List<CadBean> mListZH=new ArrayList<>();
        List<CadBean> mListL=new ArrayList<>();
        List<CadBean> mListR=new ArrayList<>();
        int count=0;
        // i is the 1-based main point number; it is also advanced inside the HY branch.
        for(int i=1;i<=q2x8.getX8_zd().size();i++){
            X8_zhudian_item item1=q2x8.getX8_zd().get(i-1);
            // Stakes emitted before HY, and later before HZ, carry code 3; stakes before QD, ZD,
            // ZH and YH carry code 2.
            if(i < q2x8.getX8_zd().size()&& (i-1)%  4==2){
                /************HY-YH 圆曲线*********/
                while(count<mList.size()&& mList.get(count).Z<Q2X89.sub2_9B(q2x8.getL_elemen_19_list(), item1.Z)) {
                    ZhuZhuangItem zhuang = mList.get(count);
                    mListZH.add(new CadBean(zhuang.pos_m.x,zhuang.pos_m.y,FaiMath.getZH(q2x8.getZstr() + "K", zhuang.Z),3));
                    mListL.add(new CadBean(zhuang.pos_l.x,zhuang.pos_l.y,"L",3));
                    mListR.add(new CadBean(zhuang.pos_r.x,zhuang.pos_r.y,"R",3));
                    count++;
                }
                // A stake exactly at the main point is skipped so the main point marker is not
                // doubled.
                if (count < mList.size() && mList.get(count).Z == Q2X89.sub2_9B(q2x8.getL_elemen_19_list(), item1.Z)) {
                    count++;
                }

                // get(i) is the next main point (YH), and the post-increment makes the loop's own
                // i++ land on HZ. Example: HY at i=3 reads YH at index 3 and continues at i=5,
                // which the switch treats as HZ.
                X8_zhudian_item item2=q2x8.getX8_zd().get(i++);
                // The arc is drawn only when HY and YH differ at float precision. When they
                // coincide, the stakes before YH are left for the next main point.
                if((float)item1.xy.x!=(float)item2.xy.x||(float)item1.xy.y!=(float)item2.xy.y){
                    while(count<mList.size()&& mList.get(count).Z<Q2X89.sub2_9B(q2x8.getL_elemen_19_list(), item2.Z)){
                        ZhuZhuangItem zhuang=mList.get(count);
                        mListZH.add(new CadBean(zhuang.pos_m.x,zhuang.pos_m.y,FaiMath.getZH(q2x8.getZstr()+"K",zhuang.Z),2));
                        mListL.add(new CadBean(zhuang.pos_l.x,zhuang.pos_l.y,"L",2));
                        mListR.add(new CadBean(zhuang.pos_r.x,zhuang.pos_r.y,"R",2));
                        count++;
                    }

                    if (count < mList.size() && mList.get(count).Z == Q2X89.sub2_9B(q2x8.getL_elemen_19_list(), item2.Z)) {
                        count++;
                    }
                    // (i+2)/4, capped at the last index, picks the intersection point. After the
                    // increment i=4 gives JD1 and i=8 gives JD2.
                    String str_HY= "HY"+q2x8.getX8_jd().get((i+2)/4>q2x8.getX8_jd().size()-1?q2x8.getX8_jd().size()-1:(i+2)/4).name+"_";
                    String str_YH= "YH"+q2x8.getX8_jd().get((i+2)/4>q2x8.getX8_jd().size()-1?q2x8.getX8_jd().size()-1:(i+2)/4).name+"_";
                    // The arc item takes the HY and YH coordinates, the radius Rs, Factor, the two
                    // labelled stakes and the intersection point's coordinates and name.
                    mListZH.add(new CadBean(item1.xy.x,item1.xy.y,item2.xy.x,item2.xy.y,item1.Rs,item1.Factor,
                            str_HY + FaiMath.getZH(q2x8.getZstr() + "K", Q2X89.sub2_9B(q2x8.getL_elemen_19_list(), item1.Z)),
                            str_YH + FaiMath.getZH(q2x8.getZstr() + "K", Q2X89.sub2_9B(q2x8.getL_elemen_19_list(), item2.Z)),
                            q2x8.getX8_jd().get((i+2)/4>q2x8.getX8_jd().size()-1 ? q2x8.getX8_jd().size()-1:(i+2)/4).xy.x,
                            q2x8.getX8_jd().get((i+2)/4>q2x8.getX8_jd().size()-1 ? q2x8.getX8_jd().size()-1:(i+2)/4).xy.y,
                            "JD" + q2x8.getX8_jd().get((i+2)/4>q2x8.getX8_jd().size()-1 ? q2x8.getX8_jd().size()-1:(i+2)/4).name));
                    /*******路基线********/
                    if(dis_L>0){
                        // Left offsets use bearing a-90 and right offsets a+90, each scaled by its
                        // distance. The offset radius adds Factor times the distance back to the
                        // main point on the left and subtracts it on the right. Example: Rs 500,
                        // Factor 1 and a distance of 10 give 510 on the left and 490 on the right.
                        mListL.add(new CadBean(
                                item1.xy.x+ FaiMath.cos(item1.a-90)*dis_L,
                                item1.xy.y+ FaiMath.sin(item1.a-90)*dis_L,
                                item2.xy.x+ FaiMath.cos(item2.a-90)*dis_L,
                                item2.xy.y+ FaiMath.sin(item2.a-90)*dis_L,
                                (item1.Rs+ item1.Factor*FaiMath.dist(item1.xy.x+ FaiMath.cos(item1.a-90)*dis_L,item1.xy.y+ FaiMath.sin(item1.a-90)*dis_L,item1.xy.x,item1.xy.y)),
                                item1.Factor,str_HY+"L",str_YH+"L",0,0,""));
                    }
                    if(dis_R>0){
                        mListR.add(new CadBean(
                                item1.xy.x+ FaiMath.cos(item1.a+90)*dis_R,
                                item1.xy.y+ FaiMath.sin(item1.a+90)*dis_R,
                                item2.xy.x+ FaiMath.cos(item2.a+90)*dis_R,
                                item2.xy.y+ FaiMath.sin(item2.a+90)*dis_R,
                                (item1.Rs- item1.Factor*FaiMath.dist(item1.xy.x+ FaiMath.cos(item1.a+90)*dis_R,item1.xy.y+ FaiMath.sin(item1.a+90)*dis_R,item1.xy.x,item1.xy.y)),
                                item1.Factor,str_HY+"R",str_YH+"R",0,0,""));
                    }
                }
            }else {
                // The start point gets a QD_ marker with code 0, after any stakes before it.
                if(i==1){
                    /**************QD**********/
                    while(count<mList.size()&& mList.get(count).Z<Q2X89.sub2_9B(q2x8.getL_elemen_19_list(), item1.Z)){
                        ZhuZhuangItem zhuang=mList.get(count);
                        mListZH.add(new CadBean(zhuang.pos_m.x,zhuang.pos_m.y, FaiMath.getZH(q2x8.getZstr()+"K", zhuang.Z),2));
                        mListL.add(new CadBean(zhuang.pos_l.x,zhuang.pos_l.y,"L",2));
                        mListR.add(new CadBean(zhuang.pos_r.x,zhuang.pos_r.y,"R",2));
                        count++;
                    }
                    if (count < mList.size() && mList.get(count).Z == Q2X89.sub2_9B(q2x8.getL_elemen_19_list(), item1.Z)) {
                        count++;
                    }
                    /*****************起点****************/
                    CadBean bean = new CadBean(item1.xy.x, item1.xy.y, "QD_" + FaiMath
                            .getZH(q2x8.getZstr() + "K", Q2X89.sub2_9B(q2x8.getL_elemen_19_list(),item1.Z)),0);
                    // Marker coordinates are the main point's own values; only the offset points
                    // below are rounded.
                    mListZH.add(bean);

                    if(dis_L>0){
                        mListL.add(new CadBean(
                                DoubleUtil.round(item1.xy.x+ FaiMath.cos(item1.a-90)*dis_L,4,4),
                                DoubleUtil.round(item1.xy.y+ FaiMath.sin(item1.a-90)*dis_L,4,4),
                                "QD_L",0));
                    }
                    if(dis_R>0){
                     mListR.add(new CadBean(
                             DoubleUtil.round(item1.xy.x+ FaiMath.cos(item1.a+90)*dis_R,4,4),
                             DoubleUtil.round(item1.xy.y+ FaiMath.sin(item1.a+90)*dis_R,4,4),
                             "QD_R",0));
                     }
                }else if(i==q2x8.getX8_zd().size()){
                    /**************ZD**********/
                    while(count<mList.size()&& mList.get(count).Z<Q2X89.sub2_9B(q2x8.getL_elemen_19_list(), item1.Z)){
                        ZhuZhuangItem zhuang=mList.get(count);
                        mListZH.add(new CadBean(zhuang.pos_m.x,zhuang.pos_m.y, FaiMath.getZH(q2x8.getZstr()+"K", zhuang.Z),2));
                        mListL.add(new CadBean(zhuang.pos_l.x,zhuang.pos_l.y,"L",2));
                        mListR.add(new CadBean(zhuang.pos_r.x,zhuang.pos_r.y,"R",2));
                        count++;
                    }
                    // Same skip of an exactly equal stake as for the other main points.
                    if (count < mList.size() && mList.get(count).Z == Q2X89.sub2_9B(q2x8.getL_elemen_19_list(), item1.Z)) {
                        count++;
                    }
                    /*****************Zd****************/
                    CadBean bean = new CadBean(item1.xy.x, item1.xy.y, "ZD_" + FaiMath
                            .getZH(q2x8.getZstr() + "K", Q2X89.sub2_9B(q2x8.getL_elemen_19_list(),item1.Z)),0);
                    mListZH.add(bean);

                    if(dis_L>0){
                        mListL.add(new CadBean(
                                DoubleUtil.round(item1.xy.x+ FaiMath.cos(item1.a-90)*dis_L,4,4),
                                DoubleUtil.round(item1.xy.y+ FaiMath.sin(item1.a-90)*dis_L,4,4),
                                "ZD_L",0));
                    }
                    if(dis_R>0){
                        mListR.add(new CadBean(
                                DoubleUtil.round(item1.xy.x+ FaiMath.cos(item1.a+90)*dis_R,4,4),
                                DoubleUtil.round(item1.xy.y+ FaiMath.sin(item1.a+90)*dis_R,4,4),
                                "ZD_R",0));
                    }
                }else {
                    // Only ZH (1) and HZ (0) are handled here: YH was consumed by the HY branch,
                    // and HY never reaches this switch except as the last point.
                    switch ((i-1)%4){
                        case 1:/***********ZH*************/
                            /***********中桩************/
                            while(count<mList.size()&& mList.get(count).Z<Q2X89.sub2_9B(q2x8.getL_elemen_19_list(), item1.Z)){
                                ZhuZhuangItem zhuang=mList.get(count);
                                mListZH.add(new CadBean(zhuang.pos_m.x,zhuang.pos_m.y,FaiMath.getZH(q2x8.getZstr()+"K",zhuang.Z),2));
                                mListL.add(new CadBean(zhuang.pos_l.x,zhuang.pos_l.y,"L",2));
                                mListR.add(new CadBean(zhuang.pos_r.x,zhuang.pos_r.y,"R",2));
                                count++;
                            }
                            // Skips a stake that sits exactly on the ZH point.
                            if (count < mList.size() && mList.get(count).Z == Q2X89.sub2_9B(q2x8.getL_elemen_19_list(), item1.Z)) {
                                count++;
                            }
                            // The ZH marker and its offset points are added only when the next
                            // main point lies elsewhere, that is, when the spiral has length.
                            if(i<q2x8.getX8_zd().size()){
                                X8_zhudian_item item2=q2x8.getX8_zd().get(i);
                                if((float)item1.xy.x!=(float)item2.xy.x||(float)item1.xy.y!=(float)item2.xy.y){
                                    String str="ZH"+q2x8.getX8_jd().get((i+2)/4>q2x8.getX8_jd().size()-1?q2x8.getX8_jd().size()-1:(i+2)/4).name+"_";
                                    CadBean bean = new CadBean(item1.xy.x, item1.xy.y, str + FaiMath
                                            .getZH(q2x8.getZstr() + "K", Q2X89.sub2_9B(q2x8.getL_elemen_19_list(), item1.Z)),3);
                                    mListZH.add(bean);
                                    /*******路基线****/
                                    if(dis_L>0){
                                        mListL.add(new CadBean(
                                                DoubleUtil.round(item1.xy.x+ FaiMath.cos(item1.a-90)*dis_L,4,4),
                                                DoubleUtil.round(item1.xy.y+ FaiMath.sin(item1.a-90)*dis_L,4,4),
                                                str+"L",3));
                                    }
                                    if(dis_R>0){
                                        mListR.add(new CadBean(
                                                DoubleUtil.round(item1.xy.x+ FaiMath.cos(item1.a+90)*dis_R,4,4),
                                                DoubleUtil.round(item1.xy.y+ FaiMath.sin(item1.a+90)*dis_R,4,4),
                                                str+"R",3));
                                    }
                                }
                            }
                            break;
                        // HZ markers use code 0 and ZH markers use code 3; the same
                        // distinct-next-point test applies.
                        case 0:/***********HZ*************/
                            /***********中桩************/
                            while(count<mList.size()&& mList.get(count).Z<Q2X89.sub2_9B(q2x8.getL_elemen_19_list(), item1.Z)){
                                ZhuZhuangItem zhuang=mList.get(count);
                                mListZH.add(new CadBean(zhuang.pos_m.x,zhuang.pos_m.y,FaiMath.getZH(q2x8.getZstr()+"K",zhuang.Z),3));
                                mListL.add(new CadBean(zhuang.pos_l.x,zhuang.pos_l.y,"L",3));
                                mListR.add(new CadBean(zhuang.pos_r.x,zhuang.pos_r.y,"R",3));
                                count++;
                            }
                            if (count < mList.size() && mList.get(count).Z == Q2X89.sub2_9B(q2x8.getL_elemen_19_list(), item1.Z)) {
                                count++;
                            }
                            if(i<q2x8.getX8_zd().size()){
                                X8_zhudian_item item2=q2x8.getX8_zd().get(i);
                                if((float)item1.xy.x!=(float)item2.xy.x||(float)item1.xy.y!=(float)item2.xy.y){
                                    String str="HZ"+q2x8.getX8_jd().get((i+2)/4>q2x8.getX8_jd().size()-1?q2x8.getX8_jd().size()-1:(i+2)/4).name+"_";
                                    CadBean bean = new CadBean(item1.xy.x, item1.xy.y, str + FaiMath
                                            .getZH(q2x8.getZstr() + "K", Q2X89.sub2_9B(q2x8.getL_elemen_19_list(), item1.Z)),0);
                                    mListZH.add(bean);
                                    /*******路基线****/
                                    if(dis_L>0){
                                        mListL.add(new CadBean(
                                                DoubleUtil.round(item1.xy.x+ FaiMath.cos(item1.a-90)*dis_L,4,4),
                                                DoubleUtil.round(item1.xy.y+ FaiMath.sin(item1.a-90)*dis_L,4,4),
                                                str+"L",0));
                                    }
                                    if(dis_R>0){
                                        mListR.add(new CadBean(
                                                DoubleUtil.round(item1.xy.x+ FaiMath.cos(item1.a+90)*dis_R,4,4),
                                                DoubleUtil.round(item1.xy.y+ FaiMath.sin(item1.a+90)*dis_R,4,4),
                                                str+"R",0));
                                    }
                                }
                            }
                            break;
                    }
                }
            }
        }
        // The left and right lists are filled with stake points in every case but are returned
        // only for a positive distance.
        listresouce.add(mListZH);
        if(dis_L>0){listresouce.add(mListL);}
        if(dis_R>0){listresouce.add(mListR);}
        return listresouce;
    }

    /**
     * Lists the main points between start and end with their labels, then every generated stake.
     * Offset rows follow each point when the distance is positive; they hold computed coordinates
     * and leave elevation and bearing blank.
     */
    public TableDataBean toStringZhuZhuangZuoBiao(double d, double dis_L, double dis_R){
        ArrayList<ZhuZhuangItem> mList;
        try {
            // If stake generation throws, only the main point rows are produced.
            mList=q2x8.getZhuZhuangList( d, dis_L, dis_R);
        }catch (Exception e){
            mList=new ArrayList<>();
        }

        String[] title={"序号","设计桩号","桩位","X(m)","Y(m)","设计高程H(m)","走向方位角α"};
        List<String[]> stringList=new ArrayList<>();
        int count=1;
        for(X8_zhudian_item item:q2x8.getX8_zd()){
            // start and end main points are skipped
            if(count==1||count==q2x8.getX8_zd().size()){
                count++;
                continue;
            }
            String str="";
            // Labels follow the ZH, HY, YH, HZ cycle by (count-1)%4, with the intersection point
            // at (count+2)/4 capped at the last index. Example: count 2 to 5 give JD1, and 6 gives
            // JD2.
            switch ((count-1)%4){
                case 1:str="ZH"+q2x8.getX8_jd().get((count+2)/4>q2x8.getX8_jd().size()-1?q2x8.getX8_jd().size()-1:(count+2)/4).name;break;
                case 2:str="HY"+q2x8.getX8_jd().get((count+2)/4>q2x8.getX8_jd().size()-1?q2x8.getX8_jd().size()-1:(count+2)/4).name;break;
                case 3:str="YH"+q2x8.getX8_jd().get((count+2)/4>q2x8.getX8_jd().size()-1?q2x8.getX8_jd().size()-1:(count+2)/4).name;break;
                case 0:str="HZ"+q2x8.getX8_jd().get((count+2)/4>q2x8.getX8_jd().size()-1?q2x8.getX8_jd().size()-1:(count+2)/4).name;break;
            }
            count++;

            // The main point stake is passed through sub2_9B; generated stakes below are formatted
            // directly.
            stringList.add(new String[]{str, FaiMath.getZH(q2x8.getZstr()+"K",
                    Q2X89.sub2_9B(q2x8.getL_elemen_19_list(), item.Z)),"中桩",
                    DoubleUtil.killling(DoubleUtil.round(item.xy.x,4,4)),
                    DoubleUtil.killling(DoubleUtil.round(item.xy.y,4,4)),
                    DoubleUtil.killling(DoubleUtil.round(item.H,4,4)),
                    new Angle(item.a).toStringdfm()});
            // Offset coordinates use bearing a-90 for the left and a+90 for the right, scaled by
            // the distance.
            if(dis_L>0){
                stringList.add(new String[]{"",FaiMath.getZH(q2x8.getZstr()+"K",
                        Q2X89.sub2_9B(q2x8.getL_elemen_19_list(),item.Z))+"L","左边距"+dis_L,
                        DoubleUtil.killling(DoubleUtil.round(item.xy.x+ FaiMath.cos(item.a-90)*dis_L,4,4)),
                        DoubleUtil.killling(DoubleUtil.round(item.xy.y+ FaiMath.sin(item.a-90)*dis_L,4,4)),"",""});
            }
            if(dis_R>0){
                stringList.add(new String[]{"", FaiMath.getZH(q2x8.getZstr()+"K",
                        Q2X89.sub2_9B(q2x8.getL_elemen_19_list(), item.Z))+"R","右边距"+dis_R,
                        DoubleUtil.killling(DoubleUtil.round(item.xy.x+ FaiMath.cos(item.a+90)*dis_R,4,4)),
                        DoubleUtil.killling(DoubleUtil.round(item.xy.y+ FaiMath.sin(item.a+90)*dis_R,4,4)),"",""});
            }
        }
        int count2=0;
        for(ZhuZhuangItem item:mList){
            String str="";
            // The first stake is labelled start and the last end, and the rest carry their index.
            // A single stake is labelled start only.
            if(count2==0){
                str="起点";
            }else  if(count2 == mList.size()-1){
                str="终点";
            }else {
                str=""+count2;
            }
            count2++;
            stringList.add(new String[]{str, FaiMath.getZH(q2x8.getZstr() + "K", item.Z),
                    "中桩",
                    DoubleUtil.killling(DoubleUtil.round(item.pos_m.x, 4, 4)),
                    DoubleUtil.killling(DoubleUtil.round(item.pos_m.y, 4, 4)),
                    DoubleUtil.killling(DoubleUtil.round(item.H, 4, 4)),
                    new Angle(item.a).toStringdfm()});
            if (dis_L > 0) {
                stringList.add(new String[]{"", FaiMath.getZH(q2x8.getZstr() + "K", item.Z) + "L", "左边距" + dis_L, DoubleUtil.killling(DoubleUtil.round(item.pos_l.x, 4, 4)), DoubleUtil.killling(DoubleUtil.round(item.pos_l.y, 4, 4)), "", ""});
            }
            if (dis_R > 0) {
                stringList.add(new String[]{"", FaiMath.getZH(q2x8.getZstr() + "K", item.Z) + "R", "右边距" + dis_R, DoubleUtil.killling(DoubleUtil.round(item.pos_r.x, 4, 4)), DoubleUtil.killling(DoubleUtil.round(item.pos_r.y, 4, 4)), "", ""});
            }
        }

        // The no-data row depends only on the stake list being empty, so it can follow main point
        // rows.
        if(count2==0){
            String[] strings={"没有数据","       ","       ","       ","       ","       ","       "};
            stringList.add(strings);
        }
        TableDataBean tableDataBean=new TableDataBean();
        tableDataBean.setStr_data(stringList);
        tableDataBean.setStr_title(title);
        return tableDataBean;
    }

}
