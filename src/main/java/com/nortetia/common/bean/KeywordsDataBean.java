package com.nortetia.common.bean;

/**
 * One keyword record. ResponeData names this type; no member of it is read anywhere.
 */
public class KeywordsDataBean {
}
