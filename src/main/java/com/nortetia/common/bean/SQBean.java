package com.nortetia.common.bean;

/**
 * One phone authorisation record. ResponeData names this type; no member of it is read anywhere.
 */
public class SQBean {
}
