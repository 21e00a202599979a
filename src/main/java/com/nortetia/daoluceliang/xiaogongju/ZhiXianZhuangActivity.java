/*
 * Computes stakes along a straight line from point A (x1,y1) to point B (x2,y2), and keeps the
 * inputs of one saved record up to date. onCreate restores a ZxzBeans record from the launching
 * intent's JSON extra, fills the inputs and builds one distance row per comma-separated entry. It
 * then attaches watchers, so each later edit is written back into the bean and saved through
 * bcsql. js derives the bearing and length of AB, merges the user distances with regular stakes
 * spaced zzjj apart up to B, sorts them, and adds one result block per distance with centre, left
 * and right stake coordinates. setPrincipleView repeats the bearing step to build the diagram
 * shown in a dialog, and all layout changes are posted through mHand so they run in posting order.
 */
package com.nortetia.daoluceliang.xiaogongju;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.common.activity.BaseActivity;
import com.nortetia.common.utils.TitleBarUtil;
import com.nortetia.common.views.OneEditView;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.common.BaseTextWatcher;
import com.nortetia.daoluceliang.db.DlclDB;
import com.nortetia.daoluceliang.xiaogongju.beans.ZxzBeans;
import com.nortetia.daoluceliang.xiaogongju.view.ZxzyltView;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 直线桩计算
 */
public class ZhiXianZhuangActivity extends BaseActivity{
    /**
     * Holds the result blocks; cleanLayoutView empties it and addEditView fills it.
     */
    LinearLayout mInputLayout = null;				// 输入布局
    /**
     * Collects every result column that addEditView adds.
     */
    List<LinearLayout> mInputViewList=new ArrayList<LinearLayout>();
    private OneEditView et_x1;							//X坐标
    private OneEditView et_y1;							//Y坐标
    private OneEditView et_x2;							//X坐标
    private OneEditView et_y2;							//Y坐标
    /**
     * Receives the bearing of AB in decimal degrees; et_jl receives the length of AB.
     */
    private OneEditView et_D;
    private OneEditView et_jl;

    /**
     * The bearing of AB split into whole degrees, whole minutes, and seconds to three decimals.
     */
    private EditText 	et_d;
    private EditText 	et_f;
    private EditText 	et_m;

    /**
     * Left and right half widths, used as the perpendicular offsets of the side stakes, plus the
     * regular stake spacing zzjj.
     */
    private OneEditView et_l;
    private OneEditView et_r;
    private OneEditView et_zzjj;
    /**
     * Container of the extra distance rows; linaddViewList keeps the same rows in insertion order
     * and is what js, the delete buttons and the watcher read.
     */
    LinearLayout linadd = null;
    List<LinearLayout> linaddViewList=new ArrayList<LinearLayout>();

    private Button		btn_about;							// 按钮
    private Button		btn_count;							// 计算按钮

    private Button		btnadd;							// 添加距离输入行按钮
    private Button		btn20;							// 整桩间距设为20
    private Button		btn50;							// 整桩间距设为50


    /**
     * Created with the activity on the main thread, so posted runnables run on the UI thread in
     * the order they were posted.
     */
    Handler				mHand = new Handler();
    /**
     * Static, and overwritten on each onCreate.
     */
    public static int 		WIDTH;	// 接收屏幕的宽度
    public static int 		HIGHT;	// 接收屏幕的高度
    /**
     * The smaller screen side, used as both width and height of the diagram dialog and passed to
     * ZxzyltView.
     */
    int 		Rectangle;//取较小值做为正方形的一条边
    ZxzyltView mPrinView = null;
    /**
     * The record being edited; the watchers and delete buttons write into it, and bcsql stores it
     * under xm_id.
     */
    ZxzBeans xm_zxzBeans;
    int xm_id;
    String xm_name;

    @Override
    protected int setContentViewResId() {
        return R.layout.xgj_zxz_count;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WIDTH = getWindowManager().getDefaultDisplay().getWidth();
        HIGHT = getWindowManager().getDefaultDisplay().getHeight();
        Rectangle=WIDTH<=HIGHT?WIDTH:HIGHT;

        // Expects the extras 'beans' (a ZxzBeans as JSON), 'name' for the title, and 'id', the row
        // key bcsql updates.
        Bundle bundle = getIntent().getExtras();
        Gson gson = new Gson();
        String beans =bundle.getString("beans");
        xm_zxzBeans = gson.fromJson(beans,ZxzBeans.class);
        xm_name =bundle.getString("name");
        xm_id =bundle.getInt("id");

        TitleBarUtil.setFaiTitleBar(this, "直线桩["+xm_name+"]",0,0);

        et_x1 		= (OneEditView)this.findViewById(R.id.value11);
        et_y1 		= (OneEditView)this.findViewById(R.id.value12);

        et_x2 		= (OneEditView)this.findViewById(R.id.value21);
        et_y2 		= (OneEditView)this.findViewById(R.id.value22);

        et_D 		= (OneEditView)this.findViewById(R.id.value31);
        et_jl 		= (OneEditView)this.findViewById(R.id.value32);

        et_d 		= (EditText)this.findViewById(R.id.et7);
        et_f 		= (EditText)this.findViewById(R.id.et8);
        et_m 		= (EditText)this.findViewById(R.id.et9);

        et_l 		= (OneEditView)this.findViewById(R.id.value51);
        et_r 		= (OneEditView)this.findViewById(R.id.value52);
        et_zzjj 		= (OneEditView)this.findViewById(R.id.value6);


        mInputLayout = (LinearLayout)this.findViewById(R.id.linearlayout1);
        linadd = (LinearLayout)this.findViewById(R.id.linadd);

        // The fields are filled before the watchers are attached below, so restoring the saved
        // values does not trigger saves.
        et_x1.setET(xm_zxzBeans.x1+"");
        et_y1.setET(xm_zxzBeans.y1+"");
        et_x2.setET(xm_zxzBeans.x2+"");
        et_y2.setET(xm_zxzBeans.y2+"");
        et_l.setET(xm_zxzBeans.bfkl+"");
        et_r.setET(xm_zxzBeans.bfkr+"");
        et_zzjj.setET(xm_zxzBeans.zzjj+"");
        // Saved distances look like 'a,b,'. String.split drops the trailing empty piece, so each
        // value gets one row, while an empty xzjl yields a single blank row.
        String[] split = xm_zxzBeans.xzjl.split(",");
        for (int i = 0; i < split.length; i++) {
            addjl(split[i]);
        }

        // Each watcher maps its field back onto the bean and saves the whole record on every text
        // change.
        et_x1.et.addTextChangedListener(new CustomTextWatcher(et_x1.et));
        et_y1.et.addTextChangedListener(new CustomTextWatcher(et_y1.et));
        et_x2.et.addTextChangedListener(new CustomTextWatcher(et_x2.et));
        et_y2.et.addTextChangedListener(new CustomTextWatcher(et_y2.et));
        et_l.et.addTextChangedListener(new CustomTextWatcher(et_l.et));
        et_r.et.addTextChangedListener(new CustomTextWatcher(et_r.et));
        et_zzjj.et.addTextChangedListener(new CustomTextWatcher(et_zzjj.et));

        btn20= (Button) this.findViewById(R.id.btn20);
        btn50= (Button) this.findViewById(R.id.btn50);
        btnadd = (Button) this.findViewById(R.id.btnadd);
        // Adds an empty distance row.
        btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addjl(null);
            }
        });
        btn_about = (Button)this.findViewById(R.id.btn1);
        btn_count = (Button)this.findViewById(R.id.btn2);
        // Shortcuts that set the stake spacing.
        btn20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_zzjj.setET("20");
            }
        });
        btn50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_zzjj.setET("50");
            }
        });
        btn_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                js();
            }
        });
        // setPrincipleView builds mPrinView only when all four coordinates pass the getNoNumber
        // check; otherwise mPrinView keeps its earlier value, which is null if it was never built.
        btn_about.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                /** 显示公式图片 */
                setPrincipleView();
                if(mPrinView != null){
                    /** 提示对话框 */
                    Dialog dlg = new Dialog(ZhiXianZhuangActivity.this,R.style.principleDialog);
                    dlg.setContentView(mPrinView);
                    WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
                    // Square dialog sized to the smaller screen side.
                    lp.width = Rectangle;
                    lp.height = Rectangle;
                    dlg.getWindow().setAttributes(lp);
                    dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    });
                    dlg.show();
                }else{
                    Toast.makeText(ZhiXianZhuangActivity.this, "有参数为空，请继续输入", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * Computes the bearing and length of AB, then lists the stake coordinates when the half widths
     * and spacing are given; if coordinates or widths are missing, a toast is shown instead.
     */
    private void js() {

        if(!et_x1.getNoNumber()&&!et_y1.getNoNumber()&&!et_x2.getNoNumber()&&!et_y2.getNoNumber())
        {
            double x1 = et_x1.getET();
            double y1 = et_y1.getET();
            double x2 = et_x2.getET();
            double y2= et_y2.getET();
            // The absolute deltas feed atan. The quadrant branches below turn that acute angle
            // into a bearing measured from the +X axis toward +Y, in the range [0, 2π).
            double x=Math.abs(x2 - x1);
            double y  = Math.abs(y2 -y1);
            double AB = 0;
            // Example: A(0,0) and B(-3,4) take the third branch: π − atan(4/3) = 2.2143 rad, which
            // is 126.87°.
            if(x2>x1&&y2>y1)
            {
                AB = Math.atan(y/x);
            }
            else if(x2>x1&&y2<y1)
            {
                // Integer 360/180 is 2, so this is 2π − atan(y/x).
                AB = 360/180*Math.PI-Math.atan(y/x);
            }
            else if(x2<x1&&y2>y1)
            {
                AB = (180/180*Math.PI-Math.atan(y/x));
            }
            else if(x2<x1&&y2<y1)
            {
                AB = (180/180*Math.PI+Math.atan(y/x));
            }
            else if(x2==x1&&y2>y1)
            {
                AB = (90.0/180*Math.PI);
            }
            else if(x2==x1&&y2<y1)
            {
                AB = (270.0/180*Math.PI);
            }
            else if(x2<x1&&y2==y1)
            {
                AB = (180/180*Math.PI);
            }
            else
            {
                // Reached when y2 equals y1 and x2 is at least x1, including A equal to B; the
                // bearing is 0.
                AB = 0;
            }


            // From here on AB is in degrees.
            AB = AB*180/Math.PI;
            // Splits the angle into degrees, minutes and seconds by truncation: 126.8699° gives
            // 126°, then 0.8699×60 = 52.19 gives 52′, then 0.19×60 gives about 11.63″.
            double d = (int)AB;
            double f = AB-d;
            f*=60;
            double f1 = (int)f;
            // Length of AB; for the example above, sqrt(9+16) = 5.
            double D = Math.sqrt((x1-x2)*(x1-x2)+(y1-y2)*(y1-y2));
            DecimalFormat df =new DecimalFormat( "#0.0000");
            DecimalFormat df1 = new DecimalFormat("#0.000");
            et_D.setET(AB);
            et_jl.setET(D);
            et_d.setText(String.valueOf((int)d));
            et_f.setText(String.valueOf((int)f1));
            et_m.setText(String.valueOf(df1.format((f-f1)*60)));
            // The bearing and length are already shown even when this check fails.
            if(!et_l.getNoNumber()&&!et_r.getNoNumber()&&!et_zzjj.getNoNumber())
            {
                // Checked before cleanLayoutView, so a zero spacing leaves the previous results on
                // screen.
                if(et_zzjj.getET() == 0)
                {
                    Toast.makeText(this, "整桩间距不能为0，请继续输入", Toast.LENGTH_SHORT).show();
                    return;
                }
                // This only posts the removal. It runs before the additions posted by addEditView
                // because mHand runs runnables in order.
                cleanLayoutView();//清除布局上面的所有控件
                double r = Double.valueOf(et_r.getET());
                double l = Double.valueOf(et_l.getET());
                double zzjj = Double.valueOf(et_zzjj.getET());
                List<Double> list =new ArrayList<Double>();
                // Child 1 of each row is its EditText (see addjl); blank rows are left out.
                for(LinearLayout linAdd:linaddViewList)
                {
                    EditText editText = (EditText) linAdd.getChildAt(1);
                    String string = editText.getText().toString();
                    if(!string.equals(""))
                    {
                        try {
                            list.add(Double.valueOf(string));
                        } catch (NumberFormatException e) {
                            // A lone sign or point is not a distance yet; the row is skipped.
                        }
                    }
                }


                // Locale.ROOT keeps '.' as the decimal separator, so Double.valueOf can parse the
                // rounded length.
                DecimalFormat df2 = new DecimalFormat("#0.000", new DecimalFormatSymbols(Locale.ROOT));
                // 整桩里程：每隔zzjj一个，最后一个为终点B (listed once when D is a whole multiple)
                int count = (int)Math.ceil(Double.valueOf(df2.format(D))/zzjj)-1;
                // count = ceil(D/zzjj) − 1 regular stakes at zzjj, 2·zzjj, and so on, then B at D
                // itself. For D=45 and zzjj=20, ceil(2.25) − 1 = 2, giving 20, 40, 45. D=40 gives
                // count 1 and 20, 40, so B is not repeated. D=0 gives count −1 and no stakes.
                for(int j=0;j<=count;j++)
                {
                    double d2;
                    if(j == count)
                    {
                        d2 = Double.valueOf(df2.format(D));
                    }
                    else
                    {
                        d2 = (j+1)*zzjj;
                    }
                    list.add(d2);
                }
                // Bubble sort into ascending distance. Duplicates, such as a user distance equal
                // to a regular stake, are kept.
                if(list.size()!=0)
                {
                    for(int i=0;i<list.size()-1;i++)
                    {
                        for(int j =0;j<list.size()-i-1;j++)
                        {
                            if(list.get(j)>list.get(j+1))
                            {
                                double temp = list.get(j);
                                list.set(j, list.get(j+1));
                                list.set(j+1, temp);
                            }
                        }
                    }
                }
                if(list.size()!=0)
                {
                    for(int i=0;i<list.size();i++)
                    {
                        // The centre point lies list.get(i) along the bearing from A. The left
                        // stake is offset l at bearing − 90° and the right stake r at bearing +
                        // 90°. Example: A(0,0), bearing 0°, distance 20 and l=r=5 give centre
                        // (20,0), left (20,−5), right (20,5).
                        double X = (x1+list.get(i)*Math.cos(AB*Math.PI/180));
                        double Y = (y1+list.get(i)*Math.sin(AB*Math.PI/180));
                        double dX = (X+l*Math.cos((AB-90)*Math.PI/180));
                        double dY = (Y+l*Math.sin((AB-90)*Math.PI/180));
                        double dX1 = (X+r*Math.cos((AB+90)*Math.PI/180));
                        double dY1 = (Y+r*Math.sin((AB+90)*Math.PI/180));
                        // Passes left X,Y and then right X,Y, which addEditView receives as l,l1
                        // and r,r1.
                        addEditView(list.get(i),X,Y,dX,dY,dX1,dY1);

                    }

                }

            }
            else
            {
                Toast.makeText(this, "半幅宽、整桩间距有参数为空，请继续输入", Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            Toast.makeText(this, "A、B点坐标有参数为空，请继续输入", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 清除输入布局上的所有控件，
     * 去除每计算一次就会多出前一次计算的控件
     */
    private void cleanLayoutView() {
        // The removal happens when the main thread reaches this runnable, not when the method
        // returns.
        mHand.post(new Runnable() {
            @Override
            public void run() {
                if(mInputLayout != null){
                    mInputLayout.removeAllViews();
                }
            }
        });

    }


    /**
     * Alternates between 0 and 1 on each addEditView call and is not reset by cleanLayoutView.
     * Every second result block's centre row gets the purple background, counted across
     * calculations.
     */
    int ys = 0;
    /**   * 动态添加布局控件   */
    private void addEditView(final double b1, final double x, final double y, final double l, final double l1, final double r, final double r1) {
        if(mInputLayout == null) return;


        final DecimalFormat nf = new DecimalFormat( "#0.000");

        final LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        final LinearLayout row1 = new LinearLayout(this);
        row1.setOrientation(LinearLayout.HORIZONTAL);
        final LinearLayout rowl = new LinearLayout(this);
        rowl.setOrientation(LinearLayout.HORIZONTAL);
        final LinearLayout rowr = new LinearLayout(this);
        rowr.setOrientation(LinearLayout.HORIZONTAL);

        // Only the j values 0, 1 and 2 occur, one per row; the loop just selects each branch once.
        for(int j = 0;j<3;j++)
        {
            if(j==0)
            {
                EditText b1et =getEditText();
                b1et.setText(String.valueOf(b1));
                b1et.setLayoutParams(new LinearLayout.LayoutParams(30,LinearLayout.LayoutParams.MATCH_PARENT, 2.0f));
                EditText xet =getEditText();
                xet.setText("X:"+nf.format(x));
                EditText yet =getEditText();
                yet.setText("Y:"+nf.format(y));
                //按钮
                final Button jia =getButton();
                // The button text tracks state: '+' means the side rows are hidden and '-' means
                // they are shown. getButton starts it at '+', matching the hidden rows.
                jia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(jia.getText().equals("-"))
                        {
                            jia.setText("+");
                            rowl.setVisibility(View.GONE);
                            rowr.setVisibility(View.GONE);
                        }
                        else
                        {
                            jia.setText("-");
                            rowl.setVisibility(View.VISIBLE);
                            rowr.setVisibility(View.VISIBLE);
                        }

                    }
                });
                if(ys ==1)
                {
                    row1.setBackgroundColor(0xff9400d3);
                    ys = 0;
                }
                else{
                    ys = 1;
                }
                row1.addView(b1et);
                row1.addView(xet);
                row1.addView(yet);
                row1.addView(jia);


            }
            if(j==1)
            {
                EditText b1et =getEditText();
                b1et.setText("左桩");
                b1et.setLayoutParams(new LinearLayout.LayoutParams(30,LinearLayout.LayoutParams.MATCH_PARENT, 2.0f));
                EditText xet =getEditText();
                xet.setText("X:"+nf.format(l));
                EditText yet =getEditText();
                yet.setText("Y:"+nf.format(l1));

                rowl.addView(b1et);
                rowl.addView(xet);
                rowl.addView(yet);
                rowl.setVisibility(View.GONE);
                rowl.setBackgroundColor(0xffff00ff);

            }
            if(j==2)
            {
                EditText b1et =getEditText();
                b1et.setText("右桩");
                b1et.setLayoutParams(new LinearLayout.LayoutParams(30,LinearLayout.LayoutParams.MATCH_PARENT, 2.0f));
                EditText xet =getEditText();
                xet.setText("X:"+nf.format(r));
                EditText yet =getEditText();
                yet.setText("Y:"+nf.format(r1));
                rowr.addView(b1et);
                rowr.addView(xet);
                rowr.addView(yet);
                rowr.setVisibility(View.GONE);
                rowr.setBackgroundColor(0xffff00ff);
            }


        }
        column.addView(row1);
        column.addView(rowl);
        column.addView(rowr);
        // Posted after the removal queued by cleanLayoutView, so the new column survives it.
        mHand.post(new Runnable() {
            @Override
            public void run() {
                mInputLayout.addView(column, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }
        });

        mInputViewList.add(column);

    }

    /**   * 设置背景   */
    private EditText getEditText() {
        EditText et = new EditText(this);
        // Base width of 60 px with weight 3, so the fields share the row width.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(60,LinearLayout.LayoutParams.MATCH_PARENT, 3.0f);
        et.setBackgroundResource(R.drawable.selector_et);
        et.setLayoutParams(layoutParams);
        return et;
    }

    /** 设置显示格式 */
    private TextView getTextView() {
        TextView tv = new TextView(this);
        //最长显示行数
        tv.setSingleLine();
        tv.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(20,
                LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        tv.setLayoutParams(layoutParams);
        return tv;
    }
    /**
     * Starts with '+' as its text; addjl relabels it.
     */
    private Button getButton() {
        Button sb = new Button(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(20,
                LinearLayout.LayoutParams.MATCH_PARENT, 0.8f);
        sb.setText("+");
        sb.setBackgroundResource(R.drawable.selector_btn_1);
        sb.setLayoutParams(layoutParams);
        return sb;
    }

    /**   * 显示图片   */
    private void setPrincipleView() {
        // Repeats the bearing, length and degree-minute-second steps of js and fills the same
        // output fields. It then builds the diagram from A, B, the bearing in degrees, the length
        // and the dialog side.
        if(!et_x1.getNoNumber()&&!et_y1.getNoNumber()&&!et_x2.getNoNumber()&&!et_y2.getNoNumber())
        {
            double x1 = et_x1.getET();
            double y1 = et_y1.getET();
            double x2 = et_x2.getET();
            double y2= et_y2.getET();
            double x=Math.abs(x2 - x1);
            double y  = Math.abs(y2 -y1);
            double AB = 0;
            if(x2>x1&&y2>y1)
            {
                AB = Math.atan(y/x);
            }
            else if(x2>x1&&y2<y1)
            {
                AB = 360/180*Math.PI-Math.atan(y/x);
            }
            else if(x2<x1&&y2>y1)
            {
                AB = (180/180*Math.PI-Math.atan(y/x));
            }
            else if(x2<x1&&y2<y1)
            {
                AB = (180/180*Math.PI+Math.atan(y/x));
            }
            else if(x2==x1&&y2>y1)
            {
                AB = (90.0/180*Math.PI);
            }
            else if(x2==x1&&y2<y1)
            {
                AB = (270.0/180*Math.PI);
            }
            else if(x2<x1&&y2==y1)
            {
                AB = (180/180*Math.PI);
            }
            else
            {
                AB = 0;
            }

            AB = AB*180/Math.PI;
            double d = (int)AB;
            double f = AB-d;
            f*=60;
            double f1 = (int)f;
            double D = Math.sqrt((x1-x2)*(x1-x2)+(y1-y2)*(y1-y2));
            DecimalFormat df =new DecimalFormat( "#0.0000");
            DecimalFormat df1 = new DecimalFormat("#0.000");
            et_D.setET(AB);
            et_jl.setET(D);
            et_d.setText(String.valueOf((int)d));
            et_f.setText(String.valueOf((int)f1));
            et_m.setText(String.valueOf(df1.format((f-f1)*60)));
            // A new view is made on each successful call.
            mPrinView = new ZxzyltView(this);
            mPrinView.initView(x1,y1,x2,y2,AB,D,Rectangle);
        }

    }

    private void setResultText(double h1, double h2, double ha, double S, double F, double Q) {
        DecimalFormat df = new DecimalFormat("#0.0000");
        DecimalFormat nf = new DecimalFormat( "#0.000");
    }

    /**
     * Appends one distance row holding a label, an EditText and a delete button, in that order.
     * js, the delete handler and CustomTextWatcher all rely on child index 1 being the EditText.
     */
    private void addjl(String s) {
        if(linadd == null) return;
        final DecimalFormat nf = new DecimalFormat( "#0.000");

        final LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);

        for(int j = 0;j<3;j++)
        {
            if(j==0)
            {
                TextView tixt = getTextView();
                tixt.setText("填写与A点的距离:");
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(60,LinearLayout.LayoutParams.MATCH_PARENT, 2.0f);
                tixt.setLayoutParams(layoutParams);
                EditText b1et =getEditText();
                b1et.setLayoutParams(layoutParams);
                b1et.setText(s);
                // Accepts signed decimal input.
                b1et.setInputType( InputType.TYPE_NUMBER_FLAG_DECIMAL |InputType.TYPE_NUMBER_FLAG_SIGNED |InputType.TYPE_CLASS_NUMBER);
                // Its watcher falls through to the last branch of afterTextChanged, which rebuilds
                // xzjl.
                b1et.addTextChangedListener(new CustomTextWatcher(b1et));

                final Button add =getButton();
                add.setText("删除");
                add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rebuilds xzjl from the rows still listed, each non-empty value followed
                        // by a comma (e.g. '12.5,30,'), and saves it.
                        linadd.removeView(row);
                        linaddViewList.remove(row);
                        String label = "";
                        for(LinearLayout linAdd:linaddViewList)
                        {
                            EditText editText = (EditText)linAdd.getChildAt(1);
                            String et_dim =editText.getText().toString();
                            if(!et_dim.equals(""))
                            {
                                label+=et_dim+",";
                            }
                        }
                        xm_zxzBeans.xzjl=label;
                        bcsql();
                    }
                });


                row.addView(tixt);
                row.addView(b1et);
                row.addView(add);

            }
        }

        // Posted, so the row appears later, while linaddViewList is updated right away below.
        mHand.post(new Runnable() {
            @Override
            public void run() {
                linadd.addView(row);
            }
        });

        linaddViewList.add(row);

    }

    @Override
    public void onResume() {
        super.onResume();

    }
    /**
     * Stores the whole bean as JSON in the 'beans' column of table zxzls for row xm_id. Any
     * exception is reported in a dialog instead of being thrown on.
     */
    public void bcsql(){
        try {
            ContentValues cv = new ContentValues();
            Gson gson = new Gson();
            String json =gson.toJson(xm_zxzBeans,ZxzBeans.class);
            cv.put("beans",json);
            DlclDB.update(this,"zxzls",cv, "id=?",new String[]{xm_id+""});
        } catch (Exception e){
            ContextUtils.showDialog(this,"保存失败",null);
        }
    }
    /**
     * Identifies the field by EditText reference. Any EditText other than the seven fixed fields
     * is treated as a distance row.
     */
    private class CustomTextWatcher extends BaseTextWatcher {
        public CustomTextWatcher(EditText editText) {
            super();
            setEditText(editText);
        }

        @Override
        public void afterTextChanged(Editable s) {
            EditText editText = getEditText();
            if(editText ==et_x1.et){
                xm_zxzBeans.x1=et_x1.getET();
            }else if(editText ==et_y1.et) {
                xm_zxzBeans.y1=et_y1.getET();
            }else if(editText ==et_x2.et) {
                xm_zxzBeans.x2=et_x2.getET();
            }else if(editText ==et_y2.et) {
                xm_zxzBeans.y2=et_y2.getET();
            }else if(editText ==et_l.et) {
                xm_zxzBeans.bfkl=et_l.getET();
            }else if(editText ==et_r.et) {
                xm_zxzBeans.bfkr=et_r.getET();
            }else if(editText ==et_zzjj.et) {
                xm_zxzBeans.zzjj=et_zzjj.getET();
            }else{
                // Rebuilds the full list rather than one entry, because the watcher does not know
                // which row changed.
                String label = "";
                for (LinearLayout linAdd : linaddViewList) {
                    EditText editText1 = (EditText) linAdd.getChildAt(1);
                    String et_dim = editText1.getText().toString();
                    if (!et_dim.equals("")) {
                        label += et_dim + ",";
                    }
                }
                xm_zxzBeans.xzjl = label;
            }
            // Runs on every text change, so each keystroke writes to the database.
            bcsql();

        }

    }
}
