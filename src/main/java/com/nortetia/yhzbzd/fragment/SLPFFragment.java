/*
 * Computes a circular arc of a given radius between two points A and B, then splits it into
 * equally spaced points shown in a list. yuanxing reads five inputs: A's x and y, B's x and y, and
 * the radius. It stores the centre and the bearings from the centre to A and to B in fields, and
 * shows the centre, segment area and arc length. zhengsuan reads those fields, so it must run
 * after yuanxing; the button runs both in that order. Text watchers rerun yuanxing on edits and
 * empty the point list so stale points are not left on screen.
 */
package com.nortetia.yhzbzd.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.common.utils.ListViewUtil;
import com.nortetia.common.views.OneEditView;
import com.nortetia.java.util.FaiMath;
import com.nortetia.java.util.SanJiaoXingUtils;
import com.nortetia.yhzb.R;
import com.nortetia.yhzbzd.adapter.SPLFadapter;

import java.util.ArrayList;
import java.util.HashMap;

public class SLPFFragment extends Fragment {

    private double x1;
    private double y1;
    private double x2;
    private double y2;
    private double r;
    private OneEditView one_1,one_2,one_3,one_4,one_6,one_7,one_5,one_8,one_9,one_10;
    private ListView listView;
    private double degreeAB;
    /**
     * Bearings in degrees from the centre to A and to B; zhengsuan steps from degreeCA through the
     * sweep toward degreeCB.
     */
    private double degreeCA;
    private double degreeCB;
    private double degreeABC;
    private double x3;
    private double y3;
    Button jsButton;
    private double distanceAB;
    private double distanceCA;
    private double distanceCB;
    private int dian;
    private SPLFadapter fadapter;
    /**
     * Rows shown by the list. zhengsuan replaces this list and the text watchers empty it. The
     * watchers always reach the list held by the current adapter, because fadapter is replaced
     * together with it.
     */
    private ArrayList<HashMap<String, Object>> lists = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yhzb_fragment_slpf, container,false);
        init(view);
        return view;
    }



    private void init(View view) {
        one_1 = (OneEditView) view.findViewById(R.id.one_1);
        one_2 = (OneEditView) view.findViewById(R.id.one_2);
        one_3 = (OneEditView) view.findViewById(R.id.one_3);
        one_4 = (OneEditView) view.findViewById(R.id.one_4);
        one_6 = (OneEditView) view.findViewById(R.id.one_6);
        one_7 = (OneEditView) view.findViewById(R.id.one_7);
        one_5 = (OneEditView) view.findViewById(R.id.one_5);
        one_8 = (OneEditView) view.findViewById(R.id.one_8);
        listView = (ListView) view.findViewById(R.id.lv_slpf_list);
        one_9 = (OneEditView) view.findViewById(R.id.one_9);
        one_10 = (OneEditView) view.findViewById(R.id.one_10);
        // Pressing the keyboard action in a field moves focus to the next coordinate field, from
        // A's x through to B's y.
        one_1.et.setOnEditorActionListener(new EditorAction(one_1.et,one_2.et));
        one_2.et.setOnEditorActionListener(new EditorAction(one_2.et,one_3.et));
        one_3.et.setOnEditorActionListener(new EditorAction(one_3.et,one_4.et));
        one_1.et.addTextChangedListener(new CustomTextWatcher(one_1.et));
        one_2.et.addTextChangedListener(new CustomTextWatcher(one_2.et));
        one_3.et.addTextChangedListener(new CustomTextWatcher(one_3.et));
        one_4.et.addTextChangedListener(new CustomTextWatcher(one_4.et));
        one_5.et.addTextChangedListener(new CustomTextWatcher(one_5.et));
        one_8.et.addTextChangedListener(new CustomTextWatcher(one_8.et));
        jsButton = (Button) view.findViewById(R.id.btn_1);
        jsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The division count one_8 is not checked here; zhengsuan refuses counts below 1
                // itself.
                if (one_1.getNoNumber()||one_2.getNoNumber()||one_3.getNoNumber()||one_4.getNoNumber()||one_5.getNoNumber()){
                    ContextUtils.showToast(getActivity(),"有参数为空，请继续输入");
                }else {
                    yuanxing();
                    zhengsuan();
                }
            }
        });
        fadapter = new SPLFadapter(getActivity(),lists);
        listView.setAdapter(fadapter);
    }

    /**
     *  接收参数进行计算
     */
    private void yuanxing() {
        x1 = one_1.getET();
        y1 = one_2.getET();
        x2 = one_3.getET();
        y2 = one_4.getET();
        r = one_5.getET();
        // The .r part is used as the bearing A to B in degrees and .x as the distance.
        degreeAB = FaiMath.distBearing(x1,y1,x2,y2).r;
        distanceAB = FaiMath.distBearing(x1,y1,x2,y2).x;
        // The centre lies off A at the bearing to B plus the base angle of the isosceles triangle
        // A, B, centre, which is acos((AB/2)/r). For example, AB=10 and r=10 give acos(0.5)=60. If
        // r is below AB/2, the argument exceeds 1 and the results become NaN.
        degreeABC = degreeAB + Math.toDegrees(Math.acos((distanceAB/2)/r));
        x3 = + x1 + r*Math.cos(Math.toRadians(degreeABC));
        y3 = + y1 + r*Math.sin(Math.toRadians(degreeABC));
        one_6.setET(x3);
        one_7.setET(y3);
        degreeCA=FaiMath.distBearing(x3,y3,x1,y1).r;
        distanceCA=FaiMath.distBearing(x3,y3,x1,y1).x;
        degreeCB=FaiMath.distBearing(x3,y3,x2,y2).r;
        distanceCB=FaiMath.distBearing(x3,y3,x2,y2).x;
        // Sweep from the bearing centre to A to the bearing centre to B, kept in 0..360. For
        // example, CA=350 and CB=20 give (20-350+360)%360=30.
        double v = (degreeCB - degreeCA + 360) % 360;
        double mianji = Math.pow(r,2)*Math.PI*v/360;
        double ddd = SanJiaoXingUtils.getArea_abc(distanceCB, distanceCA, distanceAB);
        // Segment area is the sector of angle v minus the triangle formed by the centre, A and B,
        // found from its three side lengths.
        double area = mianji - ddd;
        one_9.setET(area);
        double fenjiao = Math.abs(degreeCB - degreeCA);
        // Arc length is the radius times the central angle found from the chord. For example,
        // chord 10 and r 10 give 20*asin(0.5), about 10.47.
        double fff = r*2 * Math.asin(Math.sqrt((x1-x2)*(x1-x2) + ((y1-y2)*(y1-y2)))/ (r*2));
        one_10.setET(fff);
    }



    /**
     *  正算结果包
     */
    private void zhengsuan() {
        // The cast truncates, so 0.9 counts as 0 and is refused, while 2.7 gives 2 points.
        if ((int)one_8.getET()<=0){
            ContextUtils.showToast(getActivity(),"弧线平分点数请输入大于0的整数");
        }else {
            dian  = (int)one_8.getET();
            double AABB = (degreeCB - degreeCA + 360) % 360;
            // Dividing by dian+1 puts the dian points strictly inside the arc, leaving out A and
            // B. For example, a sweep of 90 with dian=2 gives a step of 30 and points at CA+30 and
            // CA+60.
            double BBCC = AABB /(dian+1);
            double CCDD = degreeCA;
            // A fresh list and adapter replace the old ones so only this run's points are shown;
            // the list height is then recomputed from the new rows.
            lists = new ArrayList<>();
            for (int i = 0; i < dian; i++) {
                CCDD = CCDD + BBCC;
                double xitem = x3 + r*Math.cos(Math.toRadians(CCDD));
                double yitem = y3 + r*Math.sin(Math.toRadians(CCDD));
                HashMap<String , Object> map = new HashMap<>();
                map.put("unm",i);
                map.put("xitme",xitem);
                map.put("yitme",yitem);
                lists.add(map);
            }
            fadapter = new SPLFadapter(getActivity(),lists);
            listView.setAdapter(fadapter);
            ListViewUtil.setListViewHeightBasedOnChildren(listView);
        }
    }






    /**
     * Ignores the action id and always moves focus to the given next field, returning true so the
     * action is consumed.
     */
    private class EditorAction implements TextView.OnEditorActionListener{
        EditText mEditText;
        EditText nextEditText;
        public EditorAction(EditText mEditText, EditText nextEditText) {
            this.mEditText = mEditText;
            this.nextEditText = nextEditText;
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            nextEditText.requestFocus();
            return true;
        }
    }

    private class CustomTextWatcher implements TextWatcher {
        EditText editText;
        public CustomTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // With all five inputs present the outputs are recomputed live; otherwise they are
            // blanked.
            if (one_1.getNoNumber()||one_2.getNoNumber()||one_3.getNoNumber()||one_4.getNoNumber()||one_5.getNoNumber()){
                one_6.setET("");
                one_7.setET("");
                one_9.setET("");
                one_10.setET("");
            }else {
                yuanxing();
            }
            // Any watched edit, including to the count one_8, empties the points because they no
            // longer match the inputs; the points come back only through the button.
            lists.clear();
            fadapter.notifyDataSetChanged();
        }
    }
}
