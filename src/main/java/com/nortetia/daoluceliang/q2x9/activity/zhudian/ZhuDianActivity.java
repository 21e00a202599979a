/*
 * Hosts a screen for entering road design data and computing main-point data for one project: a
 * spinner chooses one of nine input fragments shown in a container, a toggle button flips the
 * static protection flag and forwards it to the visible fragment, and a submit button runs the
 * calculation. The calculation reads the project's parameters from Q2x9lsData by xm_id and
 * serializes them with Gson. It sends them to Clienthttp.MathCloud on a worker thread, then
 * handles the reply on the main thread through a Handler. A good reply is stored back into the
 * project, marked complete with wc_zhudian and saved with bcsql. The static bh flag is shared by
 * every instance, and the result field is written by the worker and read by the posted callback.
 */
package com.nortetia.daoluceliang.q2x9.activity.zhudian;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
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
import com.nortetia.daoluceliang.q2x9.activity.zhengfansuan.BianPoBianHaoFragment;
import com.nortetia.daoluceliang.q2x9.activity.zhengfansuan.LuJiBianHaoFragment;
import com.nortetia.daoluceliang.q2x9.activity.zhengfansuan.LuJiChaoGaoHengPoFragment;
import com.nortetia.daoluceliang.q2x9.activity.zhengfansuan.LuJiJiaKuanFragment;
import com.nortetia.daoluceliang.q2x9.activity.zhengfansuan.ZhongFenDaiJiaKuanFragment;
import com.nortetia.daoluceliang.q2x9.math.Q2x9lsData;
import com.nortetia.java.bean.Angle;
import com.nortetia.java.util.FaiMath;
import com.nortetia.mathcommon.q2x9.L_element6_10;
import com.nortetia.mathcommon.q2x9.Q2X89;
import com.nortetia.mathcommon.q2x9.beans.ZhudianParam;
import com.nortetia.service.Clienthttp;
import com.nortetia.service.ResMathCloud;
import com.google.gson.Gson;
import com.qqm.util.DoubleUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

/**
 * 设计数据输入与主点计算
 */
public class ZhuDianActivity extends AppCompatActivity {
    /**
     * Both ids come from the intent extras and are passed on unchanged, under the same keys, to
     * every fragment that setFragment creates.
     */
    int xm_id, dlcl_id;
    /**
     * Static, so the value is shared by all instances and outlives this screen; a spinner change
     * and a successful calculation both set it back to 1.
     */
    public static int bh = 1;//保护状态，0=不保护，1=保护中
    /**
     * The page currently placed in the container; it is null until the first spinner selection,
     * and bh() uses its runtime type to pick the call.
     */
    Fragment topLevelFrgmt = null;
    Button btn_bh;
    private Spinner mSpinner_inputparam_type;
    ProgressDialog proDialog;
    /**
     * Set in onDestroy and checked by the posted callback, so a reply that arrives late only
     * stores data and never touches the dialog or views.
     */
    private boolean mDestroyed = false;
    /**
     * Reset to null at the start of each worker run, so a reply from an earlier calculation is
     * never reused when the new request fails.
     */
    ResMathCloud result = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getIntent().getExtras();
        // Bundle.getInt returns 0 when a key is missing, so both ids fall back to 0 rather than
        // failing here.
        dlcl_id = args.getInt("dlclid");
        xm_id = args.getInt("id");
        // The layout must be set before findViews and the submit lookup, because they fetch
        // btn_bh, the spinner and the submit button from it.
        setContentView(R.layout.q2x9_activity_zhengfansuan);

        PushAgent.getInstance(ZhuDianActivity.this).onAppStart();

        TitleBarUtil.setFaiTitleBar(this, "设计数据输入与主点数据计算 [" + Q2x9lsData.get(xm_id, this).xm_name + "]", 0, 0);

        // findViews must run before initDatas, whose listeners use the button and spinner fields.
        findViews();
        initDatas();
    }

    private void initDatas() {
        // The label names the action the next tap performs: while protected (1) it reads 取消保护,
        // otherwise 保护; after flipping the flag, bh() passes the new state to the current page.
        btn_bh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // An entry's position in this array is the index that setFragment receives, so reordering
        // entries requires changing the index chain there to match.
        String[] str = new String[]{
                "输入平曲起点设计数据",
                "输入平曲线元设计数据",
                "输入断链桩设计数据",
                "输入竖曲线设计数据",
                "输入超高横坡设计数据",
                "输入路基编号设计数据",
                "输入边坡编号设计数据",
                "输入硬路肩加宽设计数据",
                "输入中分带加宽设计数据",
        };
        ArrayAdapter<String> sp_linetype_choice = new ArrayAdapter<String>(this, R.layout.spinner_no, str);
        sp_linetype_choice.setDropDownViewResource(R.layout.spinner_list);
        mSpinner_inputparam_type.setAdapter(sp_linetype_choice);
        mSpinner_inputparam_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // 切换输入类型时重新打开数据保护
                bh = 1;
                btn_bh.setText("取消保护");
                // The flag and label are reset first, so the new page is created while protection
                // is on and the toast in setFragment always shows.
                setFragment(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Selecting position 0 lets the listener load the first input page with protection on.
        mSpinner_inputparam_type.setSelection(0);

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 主点数据计算
                doCalcute();
            }
        });
    }

    private void findViews() {
        btn_bh = (Button) findViewById(R.id.btn_bh);
        mSpinner_inputparam_type = (Spinner) findViewById(R.id.spinner_inputparam_type);
    }

    private void setFragment(int i) {
        // A fresh Bundle is built for each page, so every page receives the same two ids as
        // arguments.
        Bundle args = new Bundle();
        args.putInt("id", xm_id);
        args.putInt("dlclid", dlcl_id);
        //0=平曲起点设计
        //1=平曲线元设计
        //2=断链桩设计
        //3=竖曲线设计
        //4=超高横坡设计
        //5=路基编号设计
        //6=边坡编号设计
        //7=硬路肩加宽设计
        //8=中分带加宽设计
        if (i == 0) {
            // Each selection creates a new fragment instance, even when the same position is
            // chosen again.
            topLevelFrgmt = new PingquqidianFragment();
        } else if (i == 1) {
            topLevelFrgmt = new PingquxianyuanFragment();
        } else if (i == 2) {
            topLevelFrgmt = new DuanlianzhuangFragment();
        } else if (i == 3) {
            topLevelFrgmt = new ShuquxianFragment();
        } else if (i == 4) {
            topLevelFrgmt = new LuJiChaoGaoHengPoFragment();
        } else if (i == 5) {
            topLevelFrgmt = new LuJiBianHaoFragment();
        } else if (i == 6) {
            topLevelFrgmt = new BianPoBianHaoFragment();
        } else if (i == 7) {
            topLevelFrgmt = new LuJiJiaKuanFragment();
        } else if (i == 8) {
            topLevelFrgmt = new ZhongFenDaiJiaKuanFragment();
        }
        topLevelFrgmt.setArguments(args);
        replaceFragment(topLevelFrgmt);
        if (bh == 1) {
            ContextUtils.showToast(this, "数据保护中，要修改数据请点击“取消保护”按钮");
        }
    }

    /**
     * 数据保护
     */
    public void bh() {
        // Each page class is tested and cast separately, so a new input page needs a branch here
        // as well as in setFragment and the spinner array.
        if (topLevelFrgmt instanceof PingquqidianFragment) {//平曲起点数据
            ((PingquqidianFragment) topLevelFrgmt).bh();
        } else if (topLevelFrgmt instanceof PingquxianyuanFragment) {//平曲线元数据
            ((PingquxianyuanFragment) topLevelFrgmt).bh();
        } else if (topLevelFrgmt instanceof DuanlianzhuangFragment) {//断链桩数据
            ((DuanlianzhuangFragment) topLevelFrgmt).bh();
        } else if (topLevelFrgmt instanceof ShuquxianFragment) {//竖曲线数据
            ((ShuquxianFragment) topLevelFrgmt).bh();
        } else if (topLevelFrgmt instanceof LuJiChaoGaoHengPoFragment) {//路基超高横坡数据
            ((LuJiChaoGaoHengPoFragment) topLevelFrgmt).bh();
        } else if (topLevelFrgmt instanceof LuJiBianHaoFragment) {//路基编号数据
            ((LuJiBianHaoFragment) topLevelFrgmt).bh();
        } else if (topLevelFrgmt instanceof BianPoBianHaoFragment) {//边坡编号数据
            ((BianPoBianHaoFragment) topLevelFrgmt).bh();
        } else if (topLevelFrgmt instanceof LuJiJiaKuanFragment) {//路基加宽数据
            ((LuJiJiaKuanFragment) topLevelFrgmt).bh();
        } else if (topLevelFrgmt instanceof ZhongFenDaiJiaKuanFragment) {//中分带加宽
            ((ZhongFenDaiJiaKuanFragment) topLevelFrgmt).bh();
        }
    }

    /**
     * 主点数据计算（参数完整性判断、提示用户等待）
     */
    public void doCalcute() {
        // With an empty element list nothing is sent; the user is asked for 平曲线元 data and the
        // method returns.
        if (Q2x9lsData.get(xm_id, this).q2x9.getL_element1_5_list().size() == 0) {
            ContextUtils.showDialog(ZhuDianActivity.this, "请输入平曲线元设计数据!", null);
            return;
        }
        // Both values are final so the worker thread can capture them; serializing happens on the
        // main thread before the request starts.
        final ZhudianParam mZhudianParam = Q2x9lsData.get(xm_id, this).q2x9.getZhudianParamClient();
        final String resqData = new Gson().toJson(mZhudianParam, ZhudianParam.class);

        // The network check comes before the progress dialog, so an offline attempt leaves no
        // dialog open.
        if (!ContextUtils.isNetworkAvailable(this)) { //提示无网
            ContextUtils.showDialog(this, "计算平竖曲线主点数据，需要通过网络使用服务器进行云计算，请确保网络畅通。", null);
            return;
        }
        proDialog = ProgressDialog.show(this, "提示", "计算主点数据中。。。");

        // Created on the main thread, this Handler runs the posted Runnable on the UI thread,
        // where dialogs and the button may be updated.
        final Handler mHandler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                result = null;
                try {
                    // Any exception leaves result null, which the callback reports as a
                    // communication failure.
                    result = Clienthttp.MathCloud(ZhuDianActivity.this, resqData, 10010);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Once the screen is destroyed, a successful reply is still stored,
                        // flagged and saved, but no dialog or view is touched.
                        if (mDestroyed) {
                            // The screen is gone, so only the result is kept.
                            if (result != null && result.getStatus() == 0) {
                                Q2x9lsData.get(xm_id, ZhuDianActivity.this).q2x9.setZhudianData(new Gson().fromJson(result.getData(), ZhudianParam.class));
                                Q2x9lsData.get(xm_id, ZhuDianActivity.this).wc_zhudian = 1;
                                Q2x9lsData.get(xm_id, ZhuDianActivity.this).bcsql();
                            }
                            return;
                        }
                        // The progress dialog is closed before any outcome dialog is shown.
                        proDialog.dismiss();
                        if (result == null) {
                            ContextUtils.showDialog(ZhuDianActivity.this, "与服务器通讯失败", null);
                            return;
                        }
                        // A non-zero status means the server rejected the data, so nothing is
                        // stored and the user is told which inputs to check.
                        if (result.getStatus() != 0) {
                            ContextUtils.showDialog(ZhuDianActivity.this, "数据错误!\n检查 平曲起点设计数据、平曲线元设计数据、断链桩设计数据、竖曲线设计数据 是否正确", null);
                            return;
                        } else {
                            ZhudianParam mZhudianParam = new Gson().fromJson(result.getData(), ZhudianParam.class);
                            Q2x9lsData.get(xm_id, ZhuDianActivity.this).q2x9.setZhudianData(mZhudianParam);
                            // The flag is set before bh() refreshes the page and before bcsql(), so
                            // the fresh results show at once and are saved with the main-point data.
                            Q2x9lsData.get(xm_id, ZhuDianActivity.this).wc_zhudian = 1;//标记主点计算完成了
                            // 打开数据保护
                            bh = 1;
                            btn_bh.setText("取消保护");
                            bh();
                            ArrayList<L_element6_10> l_element6_list = Q2x9lsData.get(xm_id, ZhuDianActivity.this).q2x9.getL_element6_10_list();
                            // The last element is treated as the end of the horizontal curve; for
                            // example, with three elements index 2 is used.
                            L_element6_10 l_element6_10 = l_element6_list.get(l_element6_list.size() - 1);
                            // x and y are passed through DoubleUtil.round with 4 and 4 and then
                            // DoubleUtil.killling, the bearing is shown with Angle.toStringdfm,
                            // and the station joins the getZstr prefix and "K" with the value
                            // Q2X89.sub2_9B returns for List6_Z and the L_elemen_19 list.
                            ContextUtils.showDialog(ZhuDianActivity.this
                                    , "已完成主点数据计算!"
                                            + "\n平曲线终点中桩数据"
                                            + "\n设计桩号 Z=" + FaiMath.getZH(Q2x9lsData.get(xm_id, ZhuDianActivity.this).q2x9.getZstr() + "K", Q2X89.sub2_9B(Q2x9lsData.get(xm_id, ZhuDianActivity.this).q2x9.getL_elemen_19_list(), l_element6_10.List6_Z))
                                            + "\nx=" + DoubleUtil.killling(DoubleUtil.round(l_element6_10.List78_xy.x, 4, 4))
                                            + "\ny=" + DoubleUtil.killling(DoubleUtil.round(l_element6_10.List78_xy.y, 4, 4))
                                            + "\n走向方位角 α=" + new Angle(l_element6_10.List10_bearing).toStringdfm()
                                    , null);
                            // The save runs after the stored data and the wc_zhudian flag are both
                            // updated.
                            Q2x9lsData.get(xm_id, ZhuDianActivity.this).bcsql();//保存
                        }
                    }
                });
            }
        }).start();
    }

    private void replaceFragment(Fragment fragment) {
        // replace removes whatever page is in fragment_container, and commit schedules the change
        // rather than applying it at once.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // 替换 fragment_container 中的 fragment
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The onResume and onPause reports go to the analytics SDK as a pair, so each resume has a
        // matching pause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The flag is set before the dialog is closed and before super.onDestroy, so a callback
        // posted afterwards sees the screen as gone.
        mDestroyed = true;
        if (proDialog != null && proDialog.isShowing()) {
            proDialog.dismiss();
        }
        super.onDestroy();
    }
}
