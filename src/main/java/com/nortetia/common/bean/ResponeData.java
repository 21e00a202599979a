/*
 * Holds one parsed server response as a mutable bean: a status/code pair, message texts, an
 * optional JSONObject payload, timestamps, and typed lists for different kinds of query.
 * PerosnalDialog reads getStatus to choose the outcome of an invitation bind. The typed lists are
 * public and start null until assigned, while list starts empty and phone starts as an empty
 * string, so those two can be read without a null check.
 */
package com.nortetia.common.bean;

import java.util.ArrayList;

import org.json.JSONObject;

public class ResponeData {

    //获取云盘
    public ArrayList<ShareCloudPanBean> cloudList;
    //功能管理
    public ArrayList<AppFunctionControlBean> appFunctionList;
    //套餐信息
    public PaytaocanBean paytaocanBean;
    //手机授权数据
    public ArrayList<SQBean> sqBeans;
    //手机验证码应用 菜单数据
    public ArrayList<MenuBean> menuBeans;

    //帐号
    public ArrayList<String> list = new ArrayList<>();
    public String phone = "";

    //关键词数据

    public ArrayList<KeywordsDataBean> keywordsList;

    //消息数据
    public ArrayList<MsgDataBean> msgList;

    /**
     * Returns the stored list object itself, so changes made through it are seen by this response.
     */
    public ArrayList<MsgDataBean> getMsgList() {
        return msgList;
    }

    public void setMsgList(ArrayList<MsgDataBean> msgList) {
        this.msgList = msgList;
    }

    //注册硬件数据

    public ArrayList<UserDataBean> users;
    /**
     * imei and payYear are public fields without accessors; payYear defaults to 0 and imei to
     * null.
     */
    public String imei;
    public int payYear;


    public ArrayList<AppFunctionControlBean> getAppFunctionList() {
        return appFunctionList;
    }

    public void setAppFunctionList(ArrayList<AppFunctionControlBean> appFunctionList) {
        this.appFunctionList = appFunctionList;
    }

    private String invitation;

    public String getInvitation() {
        return invitation;
    }

    public void setInvitation(String invitation) {
        this.invitation = invitation;
    }

    /**
     * amount :  剩余条数
     */

    private int amount;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }


    public ArrayList<ShareCloudPanBean> getCloudList() {
        return cloudList;
    }

    public void setCloudList(ArrayList<ShareCloudPanBean> cloudList) {
        this.cloudList = cloudList;
    }

    public ArrayList<KeywordsDataBean> getKeywordsList() {
        return keywordsList;
    }

    public void setKeywordsList(ArrayList<KeywordsDataBean> keywordsList) {
        this.keywordsList = keywordsList;
    }

    /**
     * expiredTime, time and authorizeTime are longs that stay 0 until set; this class sets no unit
     * for them.
     */
    private long expiredTime;

    public long getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    private long magic;

    public long getMagic() {
        return magic;
    }

    public void setMagic(long magic) {
        this.magic = magic;
    }

    // status 与 code 始终保持同一个值
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
        // Setting one also sets the other; for example, setStatus(-4) makes getCode() return -4 as
        // well.
        this.code = status;
    }

    private int status;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        // The same pairing from the other side, so whichever setter ran last decides both.
        this.status = code;
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    private int code;

    /**
     * msg and message are separate fields with no syncing, unlike status and code.
     */
    private String msg;

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    /**
     * Raw JSON payload, null until setData is called.
     */
    private JSONObject data;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    private long time;


    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    private String message;

    public long getAuthorizeTime() {
        return authorizeTime;
    }

    public void setAuthorizeTime(long authorizeTime) {
        this.authorizeTime = authorizeTime;
    }

    private long authorizeTime;

}
