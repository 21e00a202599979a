/*
 * Holds one session of Gauss projection work: the project details, plus a shared parameter object
 * and a list of point records for each of forward, inverse and zone-change calculation. Callers
 * fill the shared objects and the input lists, then read the lists through the getters. Each
 * getter stamps the shared settings onto every record in place and returns the same list object.
 * The shared parameters must therefore be set before a getter is called, and any later change to
 * them needs another getter call to reach the records.
 */
package com.nortetia.daoluceliang.gauss.beans;

import com.nortetia.mathcommon.gauss.beans.ParamFansuan;
import com.nortetia.mathcommon.gauss.beans.ParamHuandai;
import com.nortetia.mathcommon.gauss.beans.ParamZhengsuan;

import java.util.ArrayList;

public class GstylsData {
    /**
     * These name arrays are looked up by index; for example, getcoorSys turns a coordinate-system
     * code into an index for coorsys_type_names.
     */
    public static String[] coorsys_type_names = {"1980西安坐标系", "1954北京坐标系", "WGS-84坐标系", "2000国家大地坐标系"};
    public static String[] gauss_type_names = {"高斯投影正算", "高斯投影反算", "高斯投影换带计算"};
    public static String[] method_type_names = {"椭球膨胀法", "椭球变形法"}; //计算方法名称
    public static String[] dudai_type_names = {"统一3度带", "统一6度带", "自定义中央子午线经度"};

    public int lastType = 0; //正算/反算/换带计算

    public String xmqc = ""; //项目名称
    public String sjdw = ""; //设计单位
    public String sgdw = ""; //施工单位

    public int Zhengsuanend = 0; //记录是否进行过正算操作
    public int Fansuanend = 0; //记录是否进行过反算操作
    public int Huandaiend = 0; //记录是否进行过换带操作

    public ParamZhengsuan Zhengsuan = new ParamZhengsuan(); //正算公共参数
    public ParamFansuan Fansuan = new ParamFansuan(); //反算公共参数
    public ParamHuandai Huandai = new ParamHuandai(); //换带公共参数

    public ArrayList<ParamZhengsuan> inputZhengsuan = new ArrayList<>(); //用于存储正算数据的数组
    public ArrayList<ParamFansuan> inputFansuan = new ArrayList<>(); //用于存储反算数据的数组
    public ArrayList<ParamHuandai> inputHuandai = new ArrayList<>(); //用于存储换带数据的数组

    //由坐标系代号获得坐标系序号（对应 coorsys_type_names）
    public int getcoorSys(int ch) {
        int result = 0;
        switch (ch) {
            case 80:
                result = 0; //1980西安坐标系
                break;
            case 54:
                result = 1; //1954北京坐标系
                break;
            case 84:
                result = 2; //WGS-84坐标系
                break;
            case 2:
                result = 3; //2000国家大地坐标系
                break;
        }
        // A code not listed in the switch, such as 0, leaves result at 0, so it is treated the
        // same as code 80.
        return result;
    }

    //获得正算数据的数组
    public ArrayList<ParamZhengsuan> getZhengsuan() {
        //将公共参数赋给数组中的对象
        for (int i = 0; i < inputZhengsuan.size(); i++) {
            ParamZhengsuan temp = inputZhengsuan.get(i);
            temp.coorSys = Zhengsuan.coorSys;
            temp.n_type = Zhengsuan.n_type;
            temp.L0 = Zhengsuan.L0;
            temp.n = Zhengsuan.n;
            temp.H = Zhengsuan.H;
            temp.xp = Zhengsuan.xp;
            temp.yp = Zhengsuan.yp;
        }
        return inputZhengsuan;
    }

    //获得反算数据的数组
    public ArrayList<ParamFansuan> getFansuan() {
        //将公共参数赋给数组中的对象
        for (int i = 0; i < inputFansuan.size(); i++) {
            ParamFansuan temp = inputFansuan.get(i);
            temp.coorSys = Fansuan.coorSys;
            temp.n_type = Fansuan.n_type;
            temp.L0 = Fansuan.L0;
            temp.n = Fansuan.n;
            temp.H = Fansuan.H;
            temp.xp = Fansuan.xp;
            temp.yp = Fansuan.yp;
        }
        return inputFansuan;
    }

    //获得换带数据的数组
    public ArrayList<ParamHuandai> getHuandai() {
        //将公共参数赋给数组中的对象
        Huandai.n_type = 2; //换带计算固定使用自定义中央子午线经度
        for (int i = 0; i < inputHuandai.size(); i++) {
            ParamHuandai temp = inputHuandai.get(i);
            temp.coorSys = Huandai.coorSys;
            temp.n_type = Huandai.n_type;
            temp.L0 = Huandai.L0;
            temp.n = Huandai.n;
            temp.H = Huandai.H;
            temp.xp = Huandai.xp;
            temp.yp = Huandai.yp;
            // Zone change also copies the second-zone parameters (the _2 fields), which the
            // forward and inverse getters do not have.
            temp.L0_2 = Huandai.L0_2;
            temp.H_2 = Huandai.H_2;
            temp.xp_2 = Huandai.xp_2;
            temp.yp_2 = Huandai.yp_2;
        }
        return inputHuandai;
    }

}
