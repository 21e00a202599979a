package com.nortetia.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The version check of a stand-alone start, given the date window of this version ("yyyy-MM-dd")
 * and the address of the new version. Outside the window the version is out of date: a dialog that
 * can't be cancelled says where the new version is, and closes the screen. It contacts nothing.
 */
public class CheckUpdata {
    /** Set once this check has run. */
    public boolean isRuned;
    private final Context context;
    private final String startDate;
    private final String endDate;
    private final String url;

    public CheckUpdata(Context context, String startDate, String endDate, String url) {
        this.context = context;
        this.startDate = startDate;
        this.endDate = endDate;
        this.url = url;
    }

    public void execute() {
        isRuned = true;
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        if (today.compareTo(startDate) >= 0 && today.compareTo(endDate) <= 0) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("当前版本已过期，请下载新版本：\n" + url)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                })
                .show();
    }
}
