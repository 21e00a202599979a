package com.nortetia.common.bean;

/**
 * One message. ResponeData names this type; no member of it is read anywhere.
 */
public class MsgDataBean {
}
