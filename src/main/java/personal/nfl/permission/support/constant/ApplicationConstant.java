package personal.nfl.permission.support.constant;

import android.app.Activity;

/**
 * State shared with the permission aspects.
 */
public class ApplicationConstant {
    /** The screen in front, which hosts the permission requests. */
    public static Activity nowActivity;
}
