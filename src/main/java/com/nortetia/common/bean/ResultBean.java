/*
 * Parsed personal-centre reply with public fields; the nested user's registration time is a long
 * in milliseconds.
 */
package com.nortetia.common.bean;

/**
 * Personal-centre reply. Status "000000" is success.
 */
public class ResultBean {
    public String Status;
    public UserBean user;
    public AuthorizeList authorizeList;

    public static class UserBean {
        /** ms */
        private long registerTime;

        public long getRegisterTime() {
            return registerTime;
        }
    }
}
