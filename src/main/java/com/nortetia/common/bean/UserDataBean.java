package com.nortetia.common.bean;

/**
 * One registered device. ResponeData names this type; no member of it is read anywhere.
 */
public class UserDataBean {
}
