/*
 * Batch form of two surveying calculations: forward (style 1: start point, bearing in degrees and
 * distance give the end point) and inverse (style 2: start and end points give bearing and
 * distance). Each input row is a horizontal LinearLayout of six EditTexts, added empty or filled
 * from a .txt file picked through FileChooserActivity; the last two fields are read-only and
 * receive the results. putData walks the rows, computes each complete one and stores it in the
 * "seach" table unless an identical row already exists for the same day. After each insert, inData
 * rewrites an Excel workbook holding the whole history.
 */
package com.nortetia.jianzhuceliang;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nortetia.common.utils.TitleBarUtil;
import com.nortetia.java.bean.Angle;
import com.nortetia.java.util.FaiMath;
import com.nortetia.jianzhuceliang.db.MyDB;
import com.nortetia.jianzhuceliang.excel.JXLUtil;
import com.nortetia.jianzhuceliang.excel.KeypointAcquisitionBean;
import com.nortetia.jianzhuceliang.item.Item;
import com.qqm.afilechooser.FileChooserActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BatchActivity extends Activity implements OnClickListener {



    /**
     * Ties the FileChooserActivity result back to this activity in onActivityResult.
     */
    private static final int REQUEST_CODE = 6384;

    /* 设定各列 的宽度(自动列如:编号) */
    public static final int[] COLWIDTH_ARR = {5, 15, 30 };
    /* 生成Excel文件时文件的第一行 */
    public static final String[] FIELD_ARR1 = { "序号", "编号：", "起点：X", "起点：Y",
            "终点：X", "终点：Y", "方位角：", "距离" };
    /* 导出Excel时对应的字段名 */
    public static final String[] FIELD_ARR = { "bh", "qdx", "qdy", "zdx", "zdy",
            "fwj", "jl" };

    // 保存到本地的文件
    File file;
    // 批量计算方式
    int mStyle = -1;

    TextView mToBatch = null;

    Button mAddBatch = null;

    Button mStartBatch = null;

    LinearLayout mInputLayout = null;

    /**
     * Rows are appended here at once, although their views are attached later through mHand, so
     * putData reads the list and not the layout.
     */
    List<LinearLayout> mInputViewList = new ArrayList<LinearLayout>();

    MyDB mDB = null;

    Handler mHand = new Handler();

    /**
     * Rebuilt from the database on every inData call, newest row first.
     */
    List<Item> mData = new ArrayList<Item>();

    /**
     * Rounds to three decimals. Locale.ROOT keeps '.' as the decimal separator, which
     * Double.parseDouble needs when the text is parsed back; e.g. 12.34567 becomes "12.346" and
     * then 12.346.
     */
    NumberFormat formatter = new DecimalFormat("#0.000", DecimalFormatSymbols.getInstance(Locale.ROOT));



    /*有则不创建目录
     * 创建目录
     * */
    public static void  makeDir(File dir){
        // Recursion creates the missing ancestors from the top down before this directory; mkdir
        // on an existing directory changes nothing.
        if(!dir.getParentFile().exists()){
            makeDir(dir.getParentFile());
        }

        dir.mkdir();

    }


    /**
     * 获取存储路径
     * 优先存放本地的外置卡路径<br>
     * 如果没有(如手机SD卡挂载为内部存储器),则返回应用的内部数据目录
     *
     * @return
     */
    public static String getSDPath() {
        // Fallback path: "/data", then the data directory's absolute path, then the package name
        // from MyDB.packageNames().
        String filesDir = "/data" + Environment.getDataDirectory().getAbsolutePath()//获取内部文件路径："/data"
                + "/" + MyDB.packageNames();
        // The external storage root is used only when its state is exactly MEDIA_MOUNTED.
        return Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED) ? Environment
                .getExternalStorageDirectory().getAbsolutePath() : filesDir;//优先获取外部文件路径

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jzcl_layout_batch);
        PushAgent.getInstance(this).onAppStart();
        TitleBarUtil.setFaiTitleBar(this, "批量计算", 0, 0);

        // A missing extra closes the activity before any database or view setup. A value other
        // than 1 still runs, but with empty hints and the inverse calculation, since putData only
        // tests for 1.
        mStyle = getIntent().getIntExtra("style", -1);
        if (mStyle == -1) {
            finish();
            return;
        }
        mDB = MyDB.getDB(this);
        // initView must run before addEditView, which does nothing while mInputLayout is null.
        initView();
        // 添加一个空的计算编辑框
        addEditView(null);
    }

    private void initView() {
        mToBatch = (TextView) findViewById(R.id.to_batch_text);
        mInputLayout = (LinearLayout) findViewById(R.id.add_content);
        mAddBatch = (Button) findViewById(R.id.addBatch);
        mStartBatch = (Button) findViewById(R.id.startBatch);
        // set listener
        mToBatch.setOnClickListener(this);
    }

    private void addEditView(double[] data) {
        if (mInputLayout != null) {
            final LinearLayout child = new LinearLayout(this);
            child.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < 6; i++) {
                EditText tmp = getEditText(i);
                // Fields 4 and 5 hold results, so they cannot be edited.
                if (i == 4 || i == 5) {
                    tmp.setKeyListener(null);
                    tmp.setEnabled(false);
                }
                if (data != null) {
                    // Only the first four values are used, so data needs at least four elements.
                    if (i < 4) {
                        tmp.setText(data[i] + "");
                    }
                }
                child.addView(tmp);
            }
            // Attaching is deferred to the handler, while the list entry below is added right
            // away.
            mHand.post(new Runnable() {
                @Override
                public void run() {
                    mInputLayout.addView(child, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT));
                }
            });
            mInputViewList.add(child);
        }
    }

    private void cleanLayoutView() {
        mInputViewList.clear();
        // Removal is posted. When ansyData clears and then adds rows, this runnable is queued
        // first, so the new rows survive.
        mHand.post(new Runnable() {
            @Override
            public void run() {
                if (mInputLayout != null) {
                    mInputLayout.removeAllViews();
                }
            }
        });
    }

    private EditText getEditText(int index) {
        EditText input = new EditText(this);
        input.setBackgroundResource(R.drawable.selector_et);
        input.setSingleLine();
        // Opens a numeric keyboard that allows a sign and a decimal point.
        input.setInputType(InputType.TYPE_CLASS_NUMBER
                | InputType.TYPE_NUMBER_FLAG_DECIMAL
                | InputType.TYPE_NUMBER_FLAG_SIGNED);
        // Input is capped at 15 characters, the same limit isTooLengthOrError checks.
        InputFilter lengthFilter = new InputFilter.LengthFilter(15);
        input.setFilters(new InputFilter[] { lengthFilter });
        input.setHint(getHintText(index));
        input.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
        return input;
    }

    /**
     * Hints follow field order: forward inputs are point, bearing and distance, with the end point
     * as output; inverse inputs are both points, with bearing and distance as output. Any other
     * style or index gets "".
     */
    private String getHintText(int index) {
        if (mStyle == 1) {
            if (index == 0) {
                return "起点X";
            } else if (index == 1) {
                return "起点Y";
            } else if (index == 2) {
                return "方位角";
            } else if (index == 3) {
                return "距离";
            } else if (index == 4) {
                return "终点X";
            } else if (index == 5) {
                return "终点Y";
            }

        } else if (mStyle == 2) {
            if (index == 0) {
                return "起点X";
            } else if (index == 1) {
                return "起点Y";
            } else if (index == 2) {
                return "终点X";
            } else if (index == 3) {
                return "终点Y";
            } else if (index == 4) {
                return "方位角";
            } else if (index == 5) {
                return "距离";
            }
        }
        return "";

    }

    private void startCalculation(boolean isFromFile) {
        // The file path and the button path both end here.
        putData();
    }

    private void putData() {
        for (LinearLayout tmp : mInputViewList) {
            // Rows that do not hold exactly six fields are skipped.
            if (tmp.getChildCount() != 6) {
                continue;
            }
            String str1, str2, str3, str4;
            str1 = ((EditText) tmp.getChildAt(0)).getText().toString();
            str2 = ((EditText) tmp.getChildAt(1)).getText().toString();
            str3 = ((EditText) tmp.getChildAt(2)).getText().toString();
            str4 = ((EditText) tmp.getChildAt(3)).getText().toString();
            // A lone sign or point is not a number yet, so such a row is skipped like an empty one.
            if (!FaiMath.getNoNumber(str1) && !FaiMath.getNoNumber(str2) && !FaiMath.getNoNumber(str3)
                    && !FaiMath.getNoNumber(str4)) {
                Item item = new Item();
                // Stored style is 0 for forward and 1 for inverse.
                item.style = (byte) (mStyle == 1 ? 0 : 1);
                item.input1 = getFormatDouble(str1);
                item.input2 = getFormatDouble(str2);
                String[] result = null;

                if(mStyle==1){
                    item.input5 = getFormatDouble(str3);
                    item.input6 = getFormatDouble(str4);
                    // Results come back as rounded strings and are parsed, so stored values equal
                    // the displayed three-decimal text.
                    result = positiveCalculation(item.input1, item.input2, item.input5, item.input6);
                    item.input3 = Double.parseDouble(result[0]);
                    item.input4 = Double.parseDouble(result[1]);
                }else{
                    item.input3 = getFormatDouble(str3);
                    item.input4 = getFormatDouble(str4);
                    result = negativeCalculation(item.input1,item.input2,item.input3,item.input4);
                    item.input5 = Double.parseDouble(result[0]);
                    item.input6 = Double.parseDouble(result[1]);
                }


                ((EditText) tmp.getChildAt(4)).setText(result[0]);
                ((EditText) tmp.getChildAt(5)).setText(result[1]);



                //获取当前时间
                String h1 = new SimpleDateFormat("yyyy年MM月dd日").format(
                        System.currentTimeMillis());
                // Opens the database file at MyDB.getDB_PATH() + "seack_data" directly, only for
                // this duplicate check.
                SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
                        new File(MyDB.getDB_PATH() + "seack_data"),
                        null);
                //查询当天是否已有i_1至i_6数值都相同的记录
                Cursor c = db.query("seach", null,
                        "i_time like '%" + h1 + "%' and i_1='" + item.input1
                        + "' and i_2='" + item.input2 + "' and i_3='"
                        + item.input3 + "' and i_4='" + item.input4+ "' and i_5='"
                            + item.input5 + "' and i_6='" + item.input6 + "'" , null, null, null, null);
                int s = c.getCount();//如果s等于0则说明满足上面条件的不存在重复数据，如果s等于大于0则说明满足上面条件的存在重复数据
                if(s==0){




                    // 计算成功存入数据库
                    ContentValues value = new ContentValues();
                    value.put("i_1",item.input1);
                    value.put("i_2",item.input2);
                    value.put("i_3",item.input3);
                    value.put("i_4",item.input4);
                    value.put("i_5",item.input5);
                    value.put("i_6",item.input6);
                    value.put("style",item.style);
                    value.put("i_time", new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒")
                            .format(System.currentTimeMillis()));
                    // 插入数据库
                    MyDB.insert("seach", value);
                    // The whole workbook is rewritten after each inserted row, so n new rows
                    // export n times.
                    inData();

                }

                // Both are closed whether or not a row was inserted.
                c.close();
                db.close();


            }

        }

    }


    /**
     * Reads every "seach" row (order by id desc), maps each to a KeypointAcquisitionBean and
     * writes the list to the workbook under the storage path.
     */
    public void inData() {
        // 新建文件夹
        file = new File(getSDPath() + "/1建筑测量pro");
        // 有则不创建目录
        makeDir(file);

        // The workbook is created with headers and column widths before the rows are written.
        JXLUtil.initExcel(file.toString()
                + "/建筑测量pro正算、反算历史记录.xls", FIELD_ARR1, COLWIDTH_ARR);

        StringBuilder sql = new StringBuilder();
        sql.append("select * from seach").append(" order by id desc");
        Cursor cursor = MyDB.query(sql.toString());
        mData = new ArrayList<Item>();
        while (cursor.moveToNext()) {
            Item item = new Item();
            item.id = cursor.getInt(cursor.getColumnIndex("id"));
            item.input1 = cursor.getDouble(cursor.getColumnIndex("i_1"));
            item.input2 = cursor.getDouble(cursor.getColumnIndex("i_2"));
            item.input3 = cursor.getDouble(cursor.getColumnIndex("i_3"));
            item.input4 = cursor.getDouble(cursor.getColumnIndex("i_4"));
            item.input5 = cursor.getDouble(cursor.getColumnIndex("i_5"));
            item.input6 = cursor.getDouble(cursor.getColumnIndex("i_6"));
            item.style = (byte) cursor.getInt(cursor.getColumnIndex("style"));
            item.time = cursor.getString(cursor.getColumnIndex("i_time"));
            mData.add(item);
        }
        cursor.close();
        List<KeypointAcquisitionBean> objList = new ArrayList<KeypointAcquisitionBean>();
        // 设置保存的内容
        for (Item bean : mData) {
            KeypointAcquisitionBean ob = new KeypointAcquisitionBean();

            // Style 0 is labelled forward, any other value inverse, followed by the stored time.
            if(bean.style==0){
                ob.setBh("正算：" + bean.time);
            }else{
                ob.setBh("反算：" + bean.time);
            }
            ob.setQdx(bean.input1+"");
            ob.setQdy(bean.input2+"");
            // input3/input4 are the end point in both styles (computed for forward, typed for
            // inverse), so the end-point columns are always filled the same way.
            ob.setZdx(bean.input3+"");
            ob.setZdy(bean.input4+"");

            // The bearing is written in decimal degrees, followed by Angle's toStringdfm("2") form
            // in parentheses.
            Angle angle = new Angle(bean.input5);
            String result = angle.toStringdfm("2");
            ob.setFwj(bean.input5+"("+result+")");
            ob.setJl(bean.input6+"");
            objList.add(ob);
        }

        JXLUtil.writeObjListToExcel(
                objList,
                getSDPath() + "/1建筑测量pro/建筑测量pro正算、反算历史记录.xls",
                FIELD_ARR, this);

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE:
                // If the file selection was successful
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        final Uri uri = data.getData();
                        // The URI's path component is taken as the file path.
                        final String path = uri.getPath();
                        readDataFromFile(path);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void readDataFromFile(String path) {
        try {
            File f = new File(path);
            ansyData(f);

            mHand.post(new Runnable() {
                @Override
                public void run() {
                    // Runs only after ansyData succeeds and disables adding and starting for the
                    // rows it loaded.
                    mAddBatch.setClickable(false);
                    mStartBatch.setClickable(false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a missing file, shows this format hint.
            mHand.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BatchActivity.this, "文件解析失败，请检查文件格式，\n每行四个数据，数据使用空格隔开", Toast.LENGTH_SHORT)
                            .show();
                }
            });
        }
    }

    private void ansyData(File fp) throws Exception {
        if (!fp.exists()) {
            throw new Exception();
        }
        // Existing rows are dropped before the file is parsed.
        cleanLayoutView();
        String text = ReadFileUtil.ReadTxtFile(fp.getAbsolutePath());
        String temp = "";
        // Matches one signed decimal number with optional exponent and optional d/D suffix; "100.5
        // 200 45 30" gives four matches.
        String patternReal = "[-+]?(\\d+(\\.\\d*)?|\\.\\d+)([eE]([-+]?([012]?\\d{1,2}|30[0-7])|-3([01]?[4-9]|[012]?[0-3])))?[dD]?";
        Pattern pat = Pattern.compile(patternReal);

        // Lines are split on "\n" only; a trailing "\r" does not affect matching.
        String[] rows = text.split("\n");

        for (int i = 0; i < rows.length; i++) {
            temp = rows[i];
            Matcher m = pat.matcher(temp);

            String res1 = "";
            String res2 = "";
            String res3 = "";
            String res4 = "";
            // 只有一行中找到四个数时才添加一行输入框
            while (m.find()) {
                // Matches fill res1 to res4 in order. The fourth adds a row and stops, so extra
                // numbers are ignored and a line with fewer than four adds nothing.
                if (res1.equals("")) {
                    res1 = m.group();
                } else if (res2.equals("")) {
                    res2 = m.group();
                } else if (res3.equals("")) {
                    res3 = m.group();
                } else {
                    res4 = m.group();
                    addEditView(new double[] { getFormatDouble(res1),
                            getFormatDouble(res2), getFormatDouble(res3),
                            getFormatDouble(res4) });
                    break;
                }

            }

        }

        // The loaded rows are calculated at once. Their fields already exist even if the posted
        // attach has not run yet.
        startCalculation(true);

    }

    private boolean isTooLengthOrError(String[] data) {
        for (String tmp : data) {
            // True as soon as any string is longer than 15 characters.
            if (tmp.length() > 15) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (R.id.startBatch == id) {
            startCalculation(false);
        } else if (R.id.addBatch == id) {
            addEditView(null);
        } else if (R.id.to_batch_text == id) {

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The chooser receives ".txt" as "format" and "/" as "split"; its result returns under
            // REQUEST_CODE.
            bundle.putString("format", ".txt");
            bundle.putString("split", "/");
            intent.setClass(this, FileChooserActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_CODE);
        }
    }

    private double getFormatDouble(double value) {
        return Double.parseDouble(formatter.format(value));
    }

    private double getFormatDouble(String data) {

        // Null or empty text counts as 0.0. Non-numeric text makes Double.parseDouble throw
        // NumberFormatException.
        if (data == null || "".equals(data)) {
            return 0.0;
        } else {
            return Double.parseDouble(formatter.format(Double
                    .parseDouble(data)));
        }

    }

    // 正算
    private String[] positiveCalculation(double x, double y , double fwj, double juli) {
        String[] text = new String[2];
        text[0] = "";
        text[1] = "";

        // The bearing is converted from degrees to radians. The float literal 180f widens exactly
        // to 180.0.
        double thisfwjarc = fwj * Math.PI / 180f;
        // X takes the cosine and Y the sine, so the bearing is measured from the X axis toward Y;
        // e.g. (100, 200), 90°, 50 gives (100.0, 250.0) after rounding.
        double thisDeltax = juli * Math.cos(thisfwjarc);
        double thisDeltay = juli * Math.sin(thisfwjarc);
        double x2 = x + thisDeltax;
        double y2 = y + thisDeltay;
        double d1 = getFormatDouble(x2);
        double d2 = getFormatDouble(y2);
        text[0] = String.valueOf(d1);
        text[1] = String.valueOf(d2);
        return text;
    }

    // 反算
    private String[] negativeCalculation(double x1, double y1, double x2, double y2) {

        String[] text = new String[2];
        text[0] = "";
        text[1] = "";
        // These differences have the opposite sign to end minus start, but they are only squared,
        // so the distance is unaffected.
        double Deltax =  x1 - x2;
        double Deltay = y1 - y2;
        double juli = Math.sqrt((Deltax * Deltax + Deltay * Deltay));
        // Gives the acute angle in [0, π/2]; the branches below place it in its quadrant. When x2
        // equals x1 this divides by zero, but every such case is overwritten by a later branch.
        double arc = Math.atan(Math.abs((y2 - y1)) / Math.abs((x2 - x1)));
        if (x2 > x1 && y2 > y1) {
            // 第一象限，角度不变
        }
        else if (x2 > x1 && y2 < y1) {
            arc = Math.PI * 2 - arc;
        }
        else if (x2 < x1 && y2 > y1) {
            // e.g. (0,0) to (-3,4): atan(4/3) is 53.130°, so the bearing is 180 − 53.130 = 126.87
            // and the distance 5.0.
            arc = Math.PI - arc;
        }
        else if (x2 < x1 && y2 < y1) {
            arc = Math.PI + arc;
        }
        else if (x2 == x1 && y2 > y1) {
            arc = Math.PI / 2f;
        }
        else if (x2 == x1 && y2 < y1) {
            arc = Math.PI * 3f / 2f;
        }
        else if (x2 < x1 && y2 == y1) {
            arc = Math.PI;
        }
        else {
            // Covers points due +X and identical points; both give 0.
            arc = 0;
        }
        // The result lies in [0, 360) degrees.
        double thisfwjdu = arc * 180f / Math.PI;

        double d1 = getFormatDouble(thisfwjdu);
        double d2 = getFormatDouble(juli);
        text[0] = String.valueOf(d1);
        text[1] = String.valueOf(d2);
        return text;

    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        // Landscape is requested on every resume, but only when not already set.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
        // Pairs with MobclickAgent.onResume for session tracking.
        MobclickAgent.onPause(this);
    }
}
