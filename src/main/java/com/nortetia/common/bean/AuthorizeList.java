package com.nortetia.common.bean;

/**
 * The bought period of an account, as the personal centre shows it.
 */
public class AuthorizeList {
    /** ms */
    private long expiredTime;

    public long getExpiredTime() {
        return expiredTime;
    }
}
