/*
 * Shows one of three input pages in fragment_container, switched by a radio group, and gives each
 * page the "dlclid" extra that started the activity. onCreate reads that extra before showing the
 * first page, because setFragment copies dlcl_id into every new fragment's arguments. The radio
 * listener is attached only after that first page is in place. Every switch builds a new fragment
 * instance and replaces the current one, so a fragment object is never reused across switches.
 */
package com.nortetia.daoluceliang.q2x89luji;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.widget.RadioGroup;

import com.nortetia.common.utils.TitleBarUtil;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.q2x89bianpo.BianPoFragment;
import com.nortetia.daoluceliang.q2x89suidao.LunKuoLineFragment;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class LujiZhuDianActivity extends AppCompatActivity {

    int dlcl_id;

    RadioGroup rg;

    /**
     * Re-entry guard for xz: it is true while a page switch runs, so a checked-change fired during
     * that switch returns early instead of starting another.
     */
    Boolean changeedGroup = false;

    Fragment topLevelFrgmt = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dlcl_id = getIntent().getExtras().getInt("dlclid");
        setContentView(R.layout.q2x89_luji_activity_zhengfansuan);
        PushAgent.getInstance(this).onAppStart();
        TitleBarUtil.setFaiTitleBar(this, "输入项目共享设计数据",0,0);
        // Page 0 is shown before the radio listener exists, so this first call never goes through
        // xz.
        setFragment(0);
        findViews();
        initDatas();
    }

    //initdata
    private void initDatas() {
        rg = findViewById(R.id.radio_group);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                LujiZhuDianActivity.this.xz(group, checkedId);
            }
        });

    }


    /**
     * Maps the checked radio to a page: radio_1 to 0, radio_2 to 1, radio_3 to 2. Any other id
     * switches nothing but still clears the guard.
     */
    public void xz(RadioGroup group, int checkedId) {


        if(changeedGroup == false){
            changeedGroup = true;
        }else{
            return;
        }

        if (checkedId == R.id.radio_1) {
            setFragment(0);
        }  else if(checkedId == R.id.radio_2){
            setFragment(1);
        }else if(checkedId == R.id.radio_3){
            setFragment(2);
        }
        changeedGroup = false;
    }

    /**
     * Each call makes a fresh fragment whose arguments hold dlcl_id under "dlclid"; for example,
     * page 1 gets a new BianPoFragment.
     */
    private void setFragment(int pagenum) {

        Bundle bundle = new Bundle();
        bundle.putInt("dlclid", dlcl_id);
        if(pagenum == 0){
            topLevelFrgmt = new LujiHengDuanMianFragment();
        } else if (pagenum == 1){
            topLevelFrgmt = new BianPoFragment();
        }else if(pagenum == 2){
            topLevelFrgmt = new LunKuoLineFragment();
        }
        topLevelFrgmt.setArguments(bundle);

        replaceFragment(topLevelFrgmt);
    }

    private void replaceFragment (Fragment fragment){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container,fragment);
        transaction.commit();
    }
    private void findViews() {

    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
