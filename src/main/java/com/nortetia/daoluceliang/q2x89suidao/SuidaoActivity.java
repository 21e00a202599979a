/*
 * Hosts the tunnel support-parameter input screen for the project given by the "id" extra, by
 * placing a DongShenZhiHuFragment in fragment_container. A toggle button flips the static bh flag
 * between protected (1) and unprotected (0) and forwards the change to the fragment through bh().
 * The spinner has a single entry and is hidden, so onCreate loads the fragment directly with
 * setFragment(0). Every onCreate resets bh to protected.
 */
package com.nortetia.daoluceliang.q2x89suidao;

import android.content.Intent;
import android.os.Bundle;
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
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class SuidaoActivity extends AppCompatActivity {
    private Spinner mSpinner_inputparam_type;
    int xm_id;
    /**
     * The fragment now on screen; bh() forwards protection changes to it.
     */
    Fragment topLevelFrgmt = null;
    /**
     * Public and static, so one value is shared across instances and readable outside this class;
     * onCreate resets it to 1.
     */
    public static int bh=1;  //1:保护   0:取消保护

    Button  btn_bh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.q2x9_activity_suidao);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        xm_id= bundle.getInt("id");

        PushAgent.getInstance(this).onAppStart();

        String xmname= SuidaolsBean.get(xm_id,SuidaoActivity.this).xm_name;
        TitleBarUtil.setFaiTitleBar(SuidaoActivity.this, "输入围岩洞身支护参数 [" + xmname + "]", 0, 0);
        findViews();
        initDatas();
        // This must run after initDatas, because btn_bh is only assigned there.
        bh=1;
        btn_bh.setText("取消保护");
        setFragment(0);
    }

    private void initDatas() {


        btn_bh=(Button) findViewById(R.id.btn_bh);
        btn_bh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag and relabels the button to the action it will perform next.
                if( bh==1){
                    bh=0;
                    btn_bh.setText("保护");
                }else {
                    bh=1;
                    btn_bh.setText("取消保护");
                }
                bh();
            }
        });

        String[] listString = {"输入围岩洞身支护参数"};
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter(this, R.layout.spinner_no, listString);
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_list);
        mSpinner_inputparam_type.setAdapter(spinnerAdapter);
        mSpinner_inputparam_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                setFragment(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        mSpinner_inputparam_type.setVisibility(View.GONE);
    }

    private void findViews() {
        mSpinner_inputparam_type = (Spinner) findViewById(R.id.spinner_inputparam_type);
    }

    private void setFragment(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", xm_id);

        // Only index 0 builds a new fragment; any other index reuses topLevelFrgmt, which is null
        // until an index-0 call has run.
        if (index == 0) {
            topLevelFrgmt = new DongShenZhiHuFragment();
        }

        // The fragment receives the project id under the same "id" key this activity was given.
        topLevelFrgmt.setArguments(bundle);
        this.replaceFragment(topLevelFrgmt);

        // Reminds the user on each load that editing requires turning protection off.
        if( bh==1) {
            ContextUtils.showToast(SuidaoActivity.this, "数据保护中，要修改数据请点击“取消保护”按钮");
        }
    }

    /*  数据保护  */
    public void bh(){
        // The instanceof check also returns false when no fragment has been set yet.
        if(topLevelFrgmt instanceof  DongShenZhiHuFragment){
            ((DongShenZhiHuFragment) topLevelFrgmt).bh();
        }
    }

    private void replaceFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragment_container, fragment);
        // commit schedules the replacement asynchronously instead of performing it at once.
        ft.commit();
    }

    @Override
    public void onResume() {
        // Umeng session tracking, paired with onPause.
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
