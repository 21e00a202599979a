/*
 * Holds one traverse adjustment job: header fields, the known coordinates, observed angles, side
 * lengths and point names, plus a type code 0–4 that chooses which of five traverse solvers
 * calculate() runs. calculate() replaces only the chosen solver field with a fresh instance and
 * feeds it the four shared input lists, so results left in the other solver fields from an earlier
 * run with another type stay in place. On any exception all five solver fields are reset to new
 * instances and false is returned; otherwise true.
 */
package com.nortetia.daoluceliang.dxpc.beans;

import com.nortetia.android.util.Log;
import com.nortetia.java.bean.Point;
import com.nortetia.mathcommon.daoxianpingcha.ClosedTraverseLine;
import com.nortetia.mathcommon.daoxianpingcha.ConnectTraverseLine;
import com.nortetia.mathcommon.daoxianpingcha.DoubleDirectionTraverseLine;
import com.nortetia.mathcommon.daoxianpingcha.OneDirectionTraverseLine;
import com.nortetia.mathcommon.daoxianpingcha.OpenTraverseLine;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class DxpclsBean {
    public String xmqc;
    public String sgdw;
    public String jsr;
    public String date;
    public int num;

    public int wc = 0;
    /**
     * Selects the solver in calculate(): 0 closed, 1 connect, 2 oneDirection, 3 doubleDirection, 4
     * open; any other value runs no solver yet still returns true.
     */
    public int type = 0;
    public List<Point> inC = new ArrayList<>();
    public List<Double> inAngle = new ArrayList<>();
    public List<Double> inSide = new ArrayList<>();
    public List<String> wzdm = new ArrayList<>();
    public ClosedTraverseLine closed = new ClosedTraverseLine();
    public ConnectTraverseLine connect = new ConnectTraverseLine();
    public DoubleDirectionTraverseLine doubleDirection = new DoubleDirectionTraverseLine();
    public OneDirectionTraverseLine oneDirection = new OneDirectionTraverseLine();
    public OpenTraverseLine open = new OpenTraverseLine();

    public boolean calculate(){
        try{
            if(type == 0){
                closed = new ClosedTraverseLine();
                closed.calculate(inC,inAngle,inSide,wzdm);
            }else if(type == 1){
                connect = new ConnectTraverseLine();
                connect.calculate(inC,inAngle,inSide,wzdm);
            }else if(type == 2){
                oneDirection = new OneDirectionTraverseLine();
                oneDirection.calculate(inC,inAngle,inSide,wzdm);
            }else if(type == 3){
                doubleDirection = new DoubleDirectionTraverseLine();
                doubleDirection.calculate(inC,inAngle,inSide,wzdm);
            }else if(type == 4){
                open = new OpenTraverseLine();
                open.calculate(inC,inAngle,inSide,wzdm);
            }
            // The JSON string is discarded; the call only means that a failure while serializing
            // the bean also ends in the catch, resets every solver field and gives false.
            new Gson().toJson(this);
            return true;
        }catch (Exception e){
            Log.e("ssss计算错误",e);
            closed = new ClosedTraverseLine();
            connect = new ConnectTraverseLine();
            doubleDirection = new DoubleDirectionTraverseLine();
            oneDirection = new OneDirectionTraverseLine();
            open = new OpenTraverseLine();
            return false;
        }
    }
}
