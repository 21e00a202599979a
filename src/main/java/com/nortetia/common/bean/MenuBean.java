package com.nortetia.common.bean;

/**
 * One menu entry. ResponeData names this type; no member of it is read anywhere.
 */
public class MenuBean {
}
