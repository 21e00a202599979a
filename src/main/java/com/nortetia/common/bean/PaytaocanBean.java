package com.nortetia.common.bean;

/**
 * A price plan. ResponeData names this type; no member of it is read anywhere.
 */
public class PaytaocanBean {
}
