/*
 * Lets the user enter road design data across eight input screens and request a cloud computation
 * of main-point data. A spinner picks which input fragment fills the container, and the static
 * flag bh, switched by a button, is pushed to the shown fragment through its own bh() method. The
 * submit button turns the project's data into JSON and sends it to the server on a worker thread.
 * A Handler brings the reply back to the main thread, where it is stored on the project data and
 * the protection flag is reset.
 */
package com.nortetia.daoluceliang.q2x8.activity.zhudian;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.common.utils.TitleBarUtil;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.q2x8.activity.zhengfansuan.BianPoBianHaoFragment;
import com.nortetia.daoluceliang.q2x8.activity.zhengfansuan.LuJiBianHaoFragment;
import com.nortetia.daoluceliang.q2x8.activity.zhengfansuan.LuJiChaoGaoHengPoFragment;
import com.nortetia.daoluceliang.q2x8.activity.zhengfansuan.LuJiJiaKuanFragment;
import com.nortetia.daoluceliang.q2x8.activity.zhengfansuan.ZhongFenDaiJiaKuanFragment;
import com.nortetia.daoluceliang.q2x8.math.Q2x8lsData;
import com.nortetia.java.util.FaiMath;
import com.nortetia.mathcommon.q2x9.Q2X89;
import com.nortetia.mathcommon.q2x9.X8_jiaodian_item;
import com.nortetia.mathcommon.q2x9.beans.ZhudianParamX8;
import com.nortetia.service.Clienthttp;
import com.nortetia.service.ResMathCloud;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

public class ZhuDianActivity extends AppCompatActivity {
    // 数据保护模式标志
    public static int bh = 1;

    // 当前显示的Fragment
    Fragment topLevelFrgmt = null;

    /**
     * Both ids are read from the launching intent under the keys "dlclid" and "id", and are handed
     * on to each fragment under the same keys.
     */
    int dlcl_id; // 当前要设计的对象的道路工程Id
    int xm_id; // 当前要设计的对象的项目Id

    Button btn_bh; // 数据保护按钮

    private Spinner mSpinner_inputparam_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = this.getIntent().getExtras();
        // Assumes the launching intent always carries extras; both ids default to 0 if a key is
        // absent.
        dlcl_id = bundle.getInt("dlclid");
        xm_id = bundle.getInt("id");

        setContentView(R.layout.q2x9_activity_zhengfansuan);
        PushAgent.getInstance(this).onAppStart();
        // The project name comes from the project data for xm_id, so that data must be loadable
        // before the layout is titled.
        String title = "设计数据输入与主点数据计算 [" + Q2x8lsData.get(xm_id, this).xm_name + "]";
        TitleBarUtil.setFaiTitleBar(this, title, 0, 0);
        // Views must be found before initDatas, which attaches listeners to btn_bh and the
        // spinner.
        findViews();
        initDatas();
    }

    private void initDatas() {
        btn_bh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with bh at 1, a tap sets bh to 0 and the label to "保护", so the next tap
                // restores 1 and "取消保护"; the fragment is then told the new state.
                if (bh == 1) {
                    bh = 0;
                    btn_bh.setText("保护");
                } else {
                    bh = 1;
                    btn_bh.setText("取消保护");
                }
                bh();
            }
        });

        String[] strs = new String[]{
                "输入平曲线设计数据",
                "输入断链桩设计数据",
                "输入竖曲线设计数据",
                "输入超高横坡设计数据",
                "输入路基编号设计数据",
                "输入边坡编号设计数据",
                "输入硬路肩加宽设计数据",
                "输入中分带加宽设计数据"};
        // 声明一个下拉列表的数组适配器
        ArrayAdapter<String> adapter_strs_type = new ArrayAdapter<String>(this, R.layout.spinner_no, strs);
        // 设置下拉列表的风格
        adapter_strs_type.setDropDownViewResource(R.layout.spinner_list);
        mSpinner_inputparam_type.setAdapter(adapter_strs_type);
        mSpinner_inputparam_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Every screen switch puts protection back on, so a fragment never opens in edit
                // mode carried over from the one before.
                bh = 1;
                btn_bh.setText("取消保护");

                setFragment(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Shows the first input screen once the spinner reports this selection, which goes through
        // onItemSelected like a user choice.
        mSpinner_inputparam_type.setSelection(0);

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doCalcute();
            }
        });
    }

    private void findViews() {
        btn_bh = (Button) findViewById(R.id.btn_bh);
        mSpinner_inputparam_type = (Spinner) findViewById(R.id.spinner_inputparam_type);
    }


    private void setFragment(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", xm_id);
        bundle.putInt("dlclid", dlcl_id);
        // The positions match the order of strs: 0 to 7 give the eight input screens.
        if (position == 0) { // 输入平曲线设计数据
            topLevelFrgmt = new PingquxianyuanFragment();
        } else if (position == 1) { // 输入断链桩设计数据
            topLevelFrgmt = new DuanlianzhuangFragment();
        } else if (position == 2) { // 输入竖曲线设计数据
            topLevelFrgmt = new ShuquxianFragment();
        } else if (position == 3) { // 输入超高横坡设计数据
            topLevelFrgmt = new LuJiChaoGaoHengPoFragment();
        } else if (position == 4) { // 输入路基编号设计数据
            topLevelFrgmt = new LuJiBianHaoFragment();
        } else if (position == 5) {// 输入边坡编号设计数据
            topLevelFrgmt = new BianPoBianHaoFragment();
        } else if (position == 6) {
            topLevelFrgmt = new LuJiJiaKuanFragment();
        } else if (position == 7) {
            topLevelFrgmt = new ZhongFenDaiJiaKuanFragment();
        }

        // Each new fragment gets fresh arguments carrying both ids, so it can load the same
        // project's data.
        topLevelFrgmt.setArguments(bundle);
        replaceFragment(topLevelFrgmt);
        // 切换界面后taost数据保护
        if (bh == 1) {
            ContextUtils.showToast(this, "数据保护中，要修改数据请点击“取消保护”按钮");
        }
    }


    // 刷新 当前显示的Fragment
    public void bh() {
        // Each fragment type has its own bh(), so the call is dispatched by type; with no fragment
        // shown yet, nothing happens.
        if (topLevelFrgmt instanceof PingquxianyuanFragment) {
            ((PingquxianyuanFragment) topLevelFrgmt).bh();
        } else if (topLevelFrgmt instanceof DuanlianzhuangFragment) {
            ((DuanlianzhuangFragment) topLevelFrgmt).bh();
        } else if (topLevelFrgmt instanceof ShuquxianFragment) {
            ((ShuquxianFragment) topLevelFrgmt).bh();
        } else if (topLevelFrgmt instanceof LuJiChaoGaoHengPoFragment) {
            ((LuJiChaoGaoHengPoFragment) topLevelFrgmt).bh();
        } else if (topLevelFrgmt instanceof LuJiBianHaoFragment) {
            ((LuJiBianHaoFragment) topLevelFrgmt).bh();
        } else if (topLevelFrgmt instanceof BianPoBianHaoFragment) {
            ((BianPoBianHaoFragment) topLevelFrgmt).bh();
        } else if (topLevelFrgmt instanceof LuJiJiaKuanFragment) {
            ((LuJiJiaKuanFragment) topLevelFrgmt).bh();
        } else if (topLevelFrgmt instanceof ZhongFenDaiJiaKuanFragment) {
            ((ZhongFenDaiJiaKuanFragment) topLevelFrgmt).bh();
        }
    }

    /**
     * Created only when the network check passes, so it is null until the first request is sent.
     */
    ProgressDialog proDialog;
    /**
     * Written by the worker thread and read in the runnable posted back to the main thread; it is
     * cleared at the start of each request.
     */
    ResMathCloud result = null;
    /**
     * Set in onDestroy so a reply that arrives late skips all dialogs and view updates.
     */
    private boolean mDestroyed = false;

    public void doCalcute() {
        // At least three curve items must exist before a request is sent; with fewer the user is
        // told to enter curve data and nothing is sent.
        if (Q2x8lsData.get(xm_id, this).q2x8.getX8_jd().size()<3){
            ContextUtils.showDialog(this, "请输入平曲线元设计数据!", null);
            return;
        }

        ZhudianParamX8 paramdata = Q2x8lsData.get(xm_id, this).q2x8.getZhudianParamClient();
        // The request body is built on the main thread before the worker starts, so the worker
        // only sends a finished string.
        final String resqData = new Gson().toJson(paramdata, ZhudianParamX8.class);

        if (!ContextUtils.isNetworkAvailable(ZhuDianActivity.this)) {
            ContextUtils.showDialog(ZhuDianActivity.this, "计算平竖曲线主点数据，需要通过网络使用服务器进行云计算，请确保网络畅通。", null);
        } else {
            proDialog = ProgressDialog.show(ZhuDianActivity.this, "提示", "计算主点数据中。。。");
            // Created here on the main thread, so posted runnables run on the main thread and may
            // touch views.
            final Handler mHandler = new Handler();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    result = null;
                    try {
                        // Any exception leaves result null, which the posted runnable reports as a
                        // failed connection.
                        result = Clienthttp.MathCloud(ZhuDianActivity.this, resqData, 10011);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // After the screen is gone, a successful result is still saved and
                            // marked complete, but no dialog or button is touched.
                            if (mDestroyed) {
                                // The screen is gone, so only the result is kept.
                                if (result != null && result.getStatus() == 0) {
                                    ZhudianParamX8 zhudianResponse = new Gson().fromJson(result.getData(), ZhudianParamX8.class);
                                    Q2x8lsData.get(xm_id, ZhuDianActivity.this).q2x8.setZhudianData(zhudianResponse);
                                    Q2x8lsData.get(xm_id, ZhuDianActivity.this).wc_zhudian = 1;
                                    Q2x8lsData.get(xm_id, ZhuDianActivity.this).bcsql();
                                }
                                return;
                            }
                            proDialog.dismiss();
                            // Three cases: a null result means the call failed; a non-zero status
                            // means the server rejected the data; zero means success.
                            if (result == null) {
                                ContextUtils.showDialog(ZhuDianActivity.this, "与服务器通讯失败", null);
                            } else if (result.getStatus() != 0) {
                                ContextUtils.showDialog(ZhuDianActivity.this, "数据错误!\n检查 平曲线元设计数据、断链桩设计数据、竖曲线设计数据 是否正确", null);
                            } else {
                                ZhudianParamX8 zhudianResponse = new Gson().fromJson(result.getData(), ZhudianParamX8.class);
                                Q2x8lsData.get(xm_id, ZhuDianActivity.this).q2x8.setZhudianData(zhudianResponse);

                                // The end station is worked out from the last curve item's Z value
                                // and the element list, then formatted with the project's station
                                // prefix plus "K".
                                ArrayList<X8_jiaodian_item> x8_jiaodians = Q2x8lsData.get(xm_id, ZhuDianActivity.this).q2x8.getX8_jd();
                                ContextUtils.showDialog(ZhuDianActivity.this
                                        , "已完成主点数据计算!\n终点设计桩号：\n"
                                                + FaiMath.getZH(Q2x8lsData.get(xm_id, ZhuDianActivity.this).q2x8.getZstr() + "K", Q2X89.sub2_9B(Q2x8lsData.get(xm_id, ZhuDianActivity.this).q2x8.getL_elemen_19_list(), x8_jiaodians.get(x8_jiaodians.size() - 1).Z))
                                        , null);

                                // Marks main-point data as computed and saves the project only
                                // after the new data has been set.
                                Q2x8lsData.get(xm_id, ZhuDianActivity.this).wc_zhudian = 1;
                                Q2x8lsData.get(xm_id, ZhuDianActivity.this).bcsql();

                                // 重置数据保护模式
                                bh = 1;
                                btn_bh.setText("取消保护");

                                // 刷新界面
                                bh();

                            }
                        }
                    });
                }
            }).start();
        }
    }

    private void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Replaces whatever is in fragment_container, so only one input fragment is attached at a
        // time.
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
    }

    @Override
    public void onResume() {
        //友盟统计
        super.onResume();
        // Paired with the onPause call so analytics can measure how long this screen is shown.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        //友盟统计
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Set before the dialog is dismissed so any reply posted after this point takes the
        // save-only path.
        mDestroyed = true;
        if (proDialog != null && proDialog.isShowing()) {
            proDialog.dismiss();
        }
        super.onDestroy();
    }

}
