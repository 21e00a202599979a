package com.nortetia.common.bean;

/**
 * One QQ group of the user list: its name and group number.
 */
public class QQGroupBean {
    private String name;
    private String number;

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }
}
