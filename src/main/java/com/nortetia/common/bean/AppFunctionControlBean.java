package com.nortetia.common.bean;

/**
 * One function switch. ResponeData names this type; no member of it is read anywhere.
 */
public class AppFunctionControlBean {
}
