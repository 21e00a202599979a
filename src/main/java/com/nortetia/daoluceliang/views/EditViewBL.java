/*
 * A latitude/longitude input made of two angle fields. One button opens GstyMapNoActivity for the
 * entered point, and another fills the fields from a GPS fix. The GPS button starts GpsUtil and a
 * worker thread that waits for it. The worker then posts back to the UI thread, which stops the
 * updates, reads GpsUtil.loc and sends handler a message that closes the shared progress dialog
 * and reports the outcome. Initial angles, labels and the type come from XML attributes read once
 * in the constructor.
 */
package com.nortetia.daoluceliang.views;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.common.views.AngleEditView;
import com.nortetia.common.views.GpsUtil;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.gauss.GstyMapNoActivity;

public class EditViewBL extends LinearLayout {
    Context con;
    public AngleEditView layout_lon;// 经度
    public AngleEditView layout_lan;// 纬度
    public Button btn_bili;
    public Button btn_gps;

    /**
     * Prefix placed before the EditText's text in the name passed to the map screen; it is used
     * only after setName has supplied an EditText.
     */
    public String tvname = "";
    public EditText name = null;

    public void setTvname(String tvname) {
        this.tvname = tvname;
    }

    public void setName(EditText name) {
        this.name = name;
    }

    public EditViewBL(final Context context, AttributeSet attrs) {
        super(context, attrs);
        con = context;
        LayoutInflater.from(context).inflate(R.layout.dlcl_layout_edit_jwd,
                this);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.EditViewBL);
        btn_bili = (Button) findViewById(R.id.btn_bili);
        btn_bili.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // getNoNumber blocks the launch when either angle is not a number. The context
                // must be an Activity, since it is cast to one for the intent and the cast throws
                // otherwise.
                if (getNoNumber()) {
                    ContextUtils.showToast(con, "有参数为空");
                } else {
                    Intent intent = new Intent();
                    intent.setClass((Activity) con, GstyMapNoActivity.class);
                    Bundle bundle = new Bundle();
                    if (name != null) {
                        // The trailing line break is part of the label, so tvname "P" and text "1"
                        // give "P1\n". Without an EditText the name is an empty string.
                        bundle.putString("name", tvname + name.getText().toString() + "\n");
                    } else {
                        bundle.putString("name", "");
                    }

                    bundle.putDouble("lon", layout_lon.getAngle());
                    bundle.putDouble("lan", layout_lan.getAngle());
                    intent.putExtras(bundle);
                    con.startActivity(intent);
                }
            }
        });
        btn_gps = (Button) findViewById(R.id.btn_gps);
        btn_gps.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog = ProgressDialog.show(con, "提示",
                        "获取GPS数据中。。。");
                GpsUtil.gps(con, progressDialog, 0);
                final Handler mHandler = new Handler();
                Thread show = new Thread(new Thread() {
                    public void run() {
                        try {
                            int num = 0;
                            // Polls once a second for at most 40 seconds and stops early when
                            // GpsUtil.cs reaches 10 or GpsUtil.falg turns false. falg is then
                            // cleared whether or not a fix arrived.
                            while (GpsUtil.cs < 10 && num < 40 && GpsUtil.falg) {
                                num++;
                                sleep(1000);// 毫秒
                            }
                            GpsUtil.falg = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // mHandler was created inside the click handler on the UI thread, so this
                        // runnable runs there, where the angle fields and the dialog may be
                        // touched.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // GpsUtil stops the updates itself only at a fix, and a wait
                                // that timed out may have had none.
                                GpsUtil.gpsRemove();
                                if (GpsUtil.loc == null) {
                                    Message message = new Message();
                                    message.what = 1;
                                    handler.sendMessage(message);
                                } else {
                                    Message message = new Message();
                                    message.what = 2;
                                    handler.sendMessage(message);
                                    double wd = GpsUtil.loc.getLatitude();
                                    double jd = GpsUtil.loc.getLongitude();
                                    // Longitude goes to layout_lon and latitude to layout_lan. The
                                    // fields change only when a location exists, so a failed
                                    // attempt keeps the earlier values.
                                    layout_lon.setAngle(jd, "5");
                                    layout_lan.setAngle(wd, "5");
                                }
                            }
                        });
                    }
                });
                show.start();
            }
        });
        layout_lon = (AngleEditView) findViewById(R.id.layout_lon);
        layout_lan = (AngleEditView) findViewById(R.id.layout_lan);
        String lonleftLable = mTypedArray
                .getString(R.styleable.EditViewBL_lonleftLable);
        layout_lon.setName(lonleftLable);
        // 1000 is the default for each missing attribute. The preset angle is skipped only when
        // all three are missing, so giving just degrees still sets the angle, with 1000 for
        // minutes and seconds.
        float lonjd = mTypedArray.getFloat(R.styleable.EditViewBL_londu, 1000);
        float lonfen = mTypedArray.getFloat(R.styleable.EditViewBL_lonfen, 1000);
        float lonmiao = mTypedArray.getFloat(R.styleable.EditViewBL_lonmiao,
                1000);
        if (!(lonjd == 1000 && lonfen == 1000 && lonmiao == 1000)) {
            layout_lon.setAngle(lonjd, lonfen, lonmiao, "5");
        }

        String lanleftLable = mTypedArray
                .getString(R.styleable.EditViewBL_lanleftLable);
        layout_lan.setName(lanleftLable);
        float landu = mTypedArray.getFloat(R.styleable.EditViewBL_landu, 1000);
        float lanfen = mTypedArray.getFloat(R.styleable.EditViewBL_lanfen, 1000);
        float lanmiao = mTypedArray
                .getFloat(R.styleable.EditViewBL_lanmiao, 1000);
        if (!(landu == 1000 && lanfen == 1000 && lanmiao == 1000)) {
            layout_lan.setAngle(landu, lanfen, lanmiao, "5");
        }
        // Read before recycle. setType needs btn_gps and both angle fields, so it must run after
        // they are looked up above.
        int type = mTypedArray.getInt(R.styleable.EditViewBL_type, 0);
        setType(type);
        mTypedArray.recycle();
    }

    public Boolean getisEmpty() {
        return layout_lon.getisEmpty() || layout_lan.getisEmpty();
    }

    public Boolean getNoNumber() {
        return layout_lon.getNoNumber() || layout_lan.getNoNumber();
    }

    /**
     * Type 1 hides the GPS button, and every type, 0 included, is also passed to both angle
     * fields. Setting another type later does not show the button again.
     */
    public void setType(int type) {
        if (type == 1) {
            btn_gps.setVisibility(View.GONE);
        }
        layout_lon.setType(type);
        layout_lan.setType(type);
    }

    /**
     * Shared between the GPS click and handler, so cases 1 and 2 dismiss whichever dialog was
     * shown last.
     */
    ProgressDialog progressDialog = null;
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 0 opens a new progress dialog and restarts GpsUtil, without the waiting
                // thread that the button starts.
                case 0:
                    progressDialog = ProgressDialog.show(con, "提示",
                            "获取GPS数据中。。。");
                    GpsUtil.gps(con, progressDialog, 0);
                    break;
                case 1:
                    progressDialog.dismiss();
                    ContextUtils.showDialog(con, "GPS数据获取失败,请在室外和允许定位权限", null);
                    break;
                case 2:
                    progressDialog.dismiss();
                    ContextUtils.showDialog(con, "GPS数据获取成功\n" + GpsUtil.satelliteInfo, null);
            }
            super.handleMessage(msg);
        }
    };
}
