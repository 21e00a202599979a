/*
 * Builds and shows a full-screen, non-cancelable personal-center dialog that displays the user's
 * own invitation code. When the friend code passed in equals the "000000" sentinel, it also shows
 * an input and a button for binding a friend's code. The bind button checks the network, shows a
 * progress dialog and calls Client.RequestInvite on a new thread. It then posts back through a
 * Handler created on the clicking thread, which hides the progress dialog and acts on the returned
 * status. The dialog, its views, the progress dialog and the last response are static fields
 * shared by startDialog and the callbacks, so each call to startDialog replaces those of any
 * earlier call.
 */
package com.nortetia.common.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.common.Client;
import com.nortetia.common.R;
import com.nortetia.common.bean.ResponeData;
import com.nortetia.common.utils.ShareUtil;

public class PerosnalDialog {
    /**
     * Static, so the back, share and bind callbacks all reach whichever dialog startDialog created
     * last.
     */
    static Dialog ggDialog;
    private static Button tjButton;
    private static Button btn_yaoqing_fz;
    private static EditText yqEditText;
    private static TextView myInvitation, invitation, txt_YaoQingma2;
    static ProgressDialog proDialog_jf;
    /**
     * Holds the bind response; it is written on the worker thread and read in the posted runnable,
     * and null there means the request threw.
     */
    static ResponeData result_tjinviteCode;

    /**
     * Preconditions: ctx must be an Activity, since it is cast to get the window manager, and
     * inviteCode must be non-null, since equals is called on it; a null MYINVITATION shows as the
     * text "null" through the string concatenation.
     */
    public static void startDialog(final Context ctx, final String MYINVITATION, final String inviteCode) {
        ggDialog = new Dialog(ctx, R.style.dialogback);
        LayoutInflater factory = LayoutInflater.from(ctx);

        final View view = factory.inflate(R.layout.fai_activity_personal, null);
        TextView title_text = (TextView) view.findViewById(R.id.title_text);
        title_text.setText("个人中心");

        Button btn_back = (Button) view.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                ggDialog.dismiss();
            }
        });

        Button btn_feedback = (Button) view.findViewById(R.id.btn_menu);
        // INVISIBLE hides the menu button but keeps its space in the title bar.
        btn_feedback.setVisibility(View.INVISIBLE);

        tjButton = (Button) view.findViewById(R.id.btn_YaoQingma);
        yqEditText = (EditText) view.findViewById(R.id.et_YaoQingma);
        myInvitation = (TextView) view.findViewById(R.id.txt_myYaoQingma);
        invitation = (TextView) view.findViewById(R.id.txt_YaoQingma);
        txt_YaoQingma2 = (TextView) view.findViewById(R.id.txt_YaoQingma2);
        btn_yaoqing_fz = (Button) view.findViewById(R.id.btn_yaoqing_fz);
        myInvitation.setText("" + MYINVITATION);
        invitation.setText("" + inviteCode);
        btn_yaoqing_fz.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share call receives the user's own code, and the dialog is dismissed right
                // after it.
                ShareUtil.openShareYaoQingMa(ctx, MYINVITATION);
                ggDialog.dismiss();
            }
        });
        if (inviteCode.equals("000000")) {  //没有填写过好友邀请码,可以去绑定好有邀请码
            tjButton.setVisibility(View.VISIBLE);
            yqEditText.setVisibility(View.VISIBLE);
            invitation.setVisibility(View.GONE);
            txt_YaoQingma2.setVisibility(View.GONE);
            tjButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Trimmed at click time, so surrounding spaces never reach the server; the
                    // same trimmed value is shown if binding succeeds.
                    final String invitations = yqEditText.getText().toString().trim();
                    result_tjinviteCode = new ResponeData();
                    if (!ContextUtils.isNetworkAvailable(ctx)) {
                        ContextUtils.showDialog(ctx, "没有网络!", null);
                    } else {
                        proDialog_jf = ProgressDialog.show(ctx, "提示", "正在绑定好友邀请码。。。");
                        // Created on the clicking (UI) thread, so runnables posted to it from the
                        // worker run back on that thread, where views may be touched.
                        final Handler mHandler = new Handler();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Reset to null first so that a thrown exception leaves null,
                                // which the posted runnable reports as a communication failure;
                                // the ResponeData assigned on click is always replaced here.
                                result_tjinviteCode = null;
                                try {
                                    // 10002 is passed unchanged along with the trimmed code.
                                    result_tjinviteCode = Client.RequestInvite(ctx, 10002, invitations);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The progress dialog is closed before any outcome is
                                        // shown.
                                        proDialog_jf.dismiss();
                                        if (result_tjinviteCode == null) {
                                            ContextUtils.showDialog(ctx, "与服务器通讯失败!", null);
                                            return;
                                        }
                                        // Status 0 switches to display mode with the entered code,
                                        // -3 reports an earlier binding and hides the entry
                                        // controls, and -4 only reports a wrong code; any other
                                        // status shows nothing beyond the closed progress dialog.
                                        switch (result_tjinviteCode.getStatus()) {
                                            case 0:
                                                ContextUtils.showToast(ctx, "绑定好友邀请码成功!");
                                                tjButton.setVisibility(View.GONE);
                                                yqEditText.setVisibility(View.GONE);
                                                invitation.setVisibility(View.VISIBLE);
                                                txt_YaoQingma2.setVisibility(View.VISIBLE);
                                                invitation.setText("" + invitations);
                                                break;
                                            case -3:
                                                ContextUtils.showDialog(ctx, "之前已经填写过好友邀请码 ", null);
                                                tjButton.setVisibility(View.GONE);
                                                yqEditText.setVisibility(View.GONE);
                                                break;
                                            case -4:
                                                ContextUtils.showDialog(ctx, "邀请码不正确!", null);
                                                break;
                                        }
                                    }
                                });
                            }
                        }).start();

                    }
                }
            });
        } else {
            // Any value other than the sentinel is shown as an already bound code, and the bind
            // controls get no click handler.
            invitation.setText("" + inviteCode);
            invitation.setVisibility(View.VISIBLE);
        }
        ggDialog.setContentView(view);
        // Not cancelable, so the Back key and outside touches do not close it; it closes through
        // dismiss calls such as those of the back and share buttons.
        ggDialog.setCancelable(false);
        /** 设置dialog大小*/
        WindowManager m = ((Activity) ctx).getWindowManager();
        m.getDefaultDisplay();
        Window dialogWindow = ggDialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); //获取对话框当前的参数值
        // -1 equals WindowManager.LayoutParams.MATCH_PARENT, so both dimensions fill the screen.
        p.height = -1; //高度铺满
        p.width = -1;  //宽度铺满
        dialogWindow.setAttributes(p);

        ggDialog.show();

    }

    /**
     * Dismisses the shared dialog for Back, Menu, Search and either volume key, and returns false
     * in every case, so the event is reported as not consumed.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ggDialog.dismiss();
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            ggDialog.dismiss();
        } else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            ggDialog.dismiss();
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            ggDialog.dismiss();
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            ggDialog.dismiss();
        }
        return false;
    }
}
