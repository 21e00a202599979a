package com.nortetia.yhzbzd.fragment;

import android.support.v4.app.Fragment;

/**
 * The third tab of the arc setting-out screen (button btn_yhzb_hxzd). Only its class name and
 * tab are known, so it is a plain fragment without content.
 */
public class HXZDFragment extends Fragment {
}
