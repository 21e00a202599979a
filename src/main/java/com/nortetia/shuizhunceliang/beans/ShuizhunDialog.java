/*
 * Shows a dialog that deletes levelling stations from a chosen start station through the last one.
 * one_2 is filled with the station count and one_1 takes the start number, with the keyboard
 * opened on it. Confirming checks the range and shows a warning naming the start station. A second
 * confirmation trims the station list, calls the caller's listener and closes the dialog. ctx must
 * be an Activity, because the dialog width is taken from its window manager.
 */
package com.nortetia.shuizhunceliang.beans;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.android.util.InputMethodUtils;
import com.nortetia.common.views.OneEditView;
import com.nortetia.shuizhunceliang.R;

public class ShuizhunDialog {

    public static void delDialog(final Context ctx, final SzcllsBean szcllsBean, final View.OnClickListener listener) {
        final Dialog smDialog = new Dialog(ctx, R.style.dialogback);
        View view = LayoutInflater.from(ctx).inflate(R.layout.shuizhun_dialog_qc, null);

        TextView title_text = (TextView) view.findViewById(R.id.title_text);

        final OneEditView one_1 = (OneEditView) view.findViewById(R.id.one_1);
        final OneEditView one_2 = (OneEditView) view.findViewById(R.id.one_2);

        // Methods 13 and 14 keep their stations in szZpclBeans and the other methods use SzList,
        // so each step below picks the list in the same way.
        if (szcllsBean.gc_ff == 13 || szcllsBean.gc_ff == 14) {
            one_2.setET(szcllsBean.szZpclBeans.size());
        } else {
            one_2.setET(szcllsBean.SzList.size());
        }

        Button btn_gb = (Button) view.findViewById(R.id.btn_gb);
        btn_gb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smDialog.dismiss();
            }
        });
        Button btn_qd = (Button) view.findViewById(R.id.btn_qd);
        btn_qd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start must satisfy 1 ≤ start < count; with 5 stations, 1 to 4 pass and 5 is
                // rejected.
                if (one_1.getET() < 1 || one_1.getET() >= one_2.getET()) {
                    ContextUtils.showToast(ctx, "起始站号应大于0小于" + (int) one_2.getET() + "的整数,请重新输入起始站号");
                } else {

                    InputMethodUtils.closeInput(one_1);
                    // Station 1 starts at the route start point gc_qd. A later start station n
                    // takes its name from the entry at index n-2; for example, start 3 reads index
                    // 1.
                    String startName = szcllsBean.gc_qd;
                    if (szcllsBean.SzList.size() != 1 && one_1.getET() != 1) {
                        if (szcllsBean.gc_ff == 13 || szcllsBean.gc_ff == 14) {
                            startName = szcllsBean.szZpclBeans.get((int) (one_1.getET() - 2)).qsname;
                        } else {
                            startName = szcllsBean.SzList.get((int) (one_1.getET() - 2)).jl_name;
                        }
                    }

                    ContextUtils.showTsDialog(ctx, "警告", "测站" + (int) one_1.getET() + "起点名：" + startName + "\n将删除测站"
                            + (int) one_1.getET() + "至" + (int) one_2.getET() + "数据，不可恢复，确定删除？", "取消", "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancelling the warning leaves the data untouched and reopens the
                            // keyboard on the start field.
                            InputMethodUtils.openInput(ctx, one_1.et);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (szcllsBean.gc_ff == 13 || szcllsBean.gc_ff == 14) {
                                // Removes from the end while the index is above start-1, so start
                                // entries remain and gc_num drops once per removal; 5 entries with
                                // start 3 removes indices 4 and 3.
                                for (int i = szcllsBean.szZpclBeans.size() - 1; i > (int) (one_1.getET() -1 ); i--) {
                                    szcllsBean.szZpclBeans.remove(i);
                                    szcllsBean.gc_num--;
                                }
                                // With two or more entries left, gc_zd becomes the name on the
                                // second-to-last entry; with one entry left, gc_zd keeps its old
                                // value.
                                if (szcllsBean.szZpclBeans .size() > 1) {
                                    szcllsBean.gc_zd = szcllsBean.szZpclBeans .get(szcllsBean.szZpclBeans.size() - 2).qsname;
                                }
                                // The open station holds a sighting again, as a new station does.
                                SzZpclBean open = szcllsBean.szZpclBeans.get(szcllsBean.szZpclBeans.size() - 1);
                                // Gives the remaining last station one empty sighting if it has
                                // none, using the bean's zhtype as a new station gets.
                                if (open.zsdianBeans.isEmpty()) {
                                    open.zsdianBeans.add(new SzZpclBean.ZsdianBean(szcllsBean.zhtype));
                                }
                            } else {
                                // The other methods leave the trimming to szcllsBean.del with the
                                // start number.
                                szcllsBean.del((int) one_1.getET());
                            }

                            // The listener runs after the data has changed, so the caller can
                            // refresh from the trimmed lists.
                            listener.onClick(v);
                            smDialog.dismiss();
                        }
                    });

                }
            }
        });
        smDialog.setContentView(view);
        // The back key cannot close the dialog; only its buttons close it.
        smDialog.setCancelable(false);
        Display display = ((Activity) ctx).getWindowManager().getDefaultDisplay();
        Window dialogWindow = smDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Sets the dialog to 80% of the default display width, with height wrapped to its content.
        lp.width = (int) (display.getWidth() * 0.8);
        dialogWindow.setAttributes(lp);
        smDialog.show();
        InputMethodUtils.openInput(ctx, one_1.et);
    }
}
