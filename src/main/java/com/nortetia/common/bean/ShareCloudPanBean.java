package com.nortetia.common.bean;

/**
 * A cloud-disk share entry. ResponeData names this type; no member of it is read anywhere.
 */
public class ShareCloudPanBean {
}
