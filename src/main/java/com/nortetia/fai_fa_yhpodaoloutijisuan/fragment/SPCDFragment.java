package com.nortetia.fai_fa_yhpodaoloutijisuan.fragment;

import android.support.v4.app.Fragment;

/**
 * Page 1 of YHPDMainActivity (通排数据). No button leads to it and its content is not known, so it
 * is a plain fragment without content.
 */
public class SPCDFragment extends Fragment {
}
