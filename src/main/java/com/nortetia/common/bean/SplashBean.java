package com.nortetia.common.bean;

/**
 * Splash reply: code 0 carries an image to show and a link to open when it is tapped.
 */
public class SplashBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String imageUrl;
        private String imageJump;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getImageJump() {
            return imageJump;
        }
    }
}
