/*
 * Shows the user-notice layout and sets its title bar through TitleBarUtil with the same notice
 * title the login screen links to.
 */
package personal.nfl.fai.commonlogin2.activity;

import android.os.Bundle;

import com.nortetia.common.activity.CommonActivity;
import com.nortetia.common.utils.TitleBarUtil;

import personal.nfl.fai.commonlogin2.R;

/**
 * Description: 用户必读
 */

public class NoticeActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);

        TitleBarUtil.setHomeTitleBack(this, "用户必读");
    }
}
