package com.nortetia.common.bean;

/**
 * Login reply. code 0 is success; data.registerVO.freeUse says whether the account may use the app
 * without buying it, authorizeVO (null when unpaid) holds the end of the bought period.
 */
public class LoginResultBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private RegisterVOBean registerVO;
        private AuthorizeVOBean authorizeVO;

        public RegisterVOBean getRegisterVO() {
            return registerVO;
        }

        public AuthorizeVOBean getAuthorizeVO() {
            return authorizeVO;
        }
    }

    public static class RegisterVOBean {
        private boolean freeUse;
        /** ms */
        private long registerTime;

        public boolean isFreeUse() {
            return freeUse;
        }

        public long getRegisterTime() {
            return registerTime;
        }
    }

    public static class AuthorizeVOBean {
        /** ms */
        private long expiredTime;

        public long getExpiredTime() {
            return expiredTime;
        }
    }
}
