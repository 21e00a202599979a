package com.nortetia.common.utils;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.nortetia.common.R;
import com.nortetia.common.activity.BaseActivity;

/**
 * Fills the shared title bar (layout fai_titlebar: titlehome, btn_back, title_text, add_chat,
 * btn_right) of the current screen. A background or colour of 0 keeps the layout's own.
 */
public class TitleBarUtil {

    /**
     * Back closes the screen. The menu button (add_chat) opens the screen's menu on a BaseActivity
     * (screens may set their own listener on it afterwards) and is hidden elsewhere.
     */
    public static void setFaiTitleBar(final Activity activity, String title, int bgResId, int color) {
        setBar(activity, title, bgResId, color, null);
        View menu = activity.findViewById(R.id.add_chat);
        if (activity instanceof BaseActivity) {
            menu.setVisibility(View.VISIBLE);
            menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseActivity) activity).showMenu();
                }
            });
        } else {
            menu.setVisibility(View.GONE);
        }
    }

    /**
     * Title and back only.
     */
    public static void setHomeTitleBack(Activity activity, String title) {
        setBar(activity, title, 0, 0, null);
        activity.findViewById(R.id.add_chat).setVisibility(View.GONE);
    }

    /**
     * Title bar of a home or project screen. type 4 (a stand-alone home) has no back button. The
     * menu button shows only with a listener. backListener null: back closes the screen.
     */
    public static void setHomeTitle(Activity activity, int type, String title, int bgResId, int color,
                                    View.OnClickListener backListener, View.OnClickListener titleListener,
                                    View.OnClickListener menuListener) {
        setHomeTitle(activity, type, title, bgResId, color, backListener, titleListener, menuListener, null);
    }

    /**
     * As above, plus a right-hand button (btn_right) shown with rightListener.
     */
    public static void setHomeTitle(Activity activity, int type, String title, int bgResId, int color,
                                    View.OnClickListener backListener, View.OnClickListener titleListener,
                                    View.OnClickListener menuListener, View.OnClickListener rightListener) {
        setBar(activity, title, bgResId, color, backListener);
        activity.findViewById(R.id.btn_back).setVisibility(type == 4 ? View.GONE : View.VISIBLE);
        if (titleListener != null) {
            activity.findViewById(R.id.title_text).setOnClickListener(titleListener);
        }
        showButton(activity, R.id.add_chat, menuListener);
        showButton(activity, R.id.btn_right, rightListener);
    }

    private static void setBar(final Activity activity, String title, int bgResId, int color,
                               View.OnClickListener backListener) {
        TextView titleText = (TextView) activity.findViewById(R.id.title_text);
        titleText.setText(title);
        if (color != 0) {
            titleText.setTextColor(color);
        }
        if (bgResId != 0) {
            activity.findViewById(R.id.titlehome).setBackgroundResource(bgResId);
        }
        if (backListener == null) {
            backListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            };
        }
        activity.findViewById(R.id.btn_back).setOnClickListener(backListener);
    }

    private static void showButton(Activity activity, int id, View.OnClickListener listener) {
        View button = activity.findViewById(id);
        button.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        button.setOnClickListener(listener);
    }
}
