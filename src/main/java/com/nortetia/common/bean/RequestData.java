/*
 * Carries the fields of a request sent to the server as a plain mutable bean with getters and
 * setters. Two pairs of fields are aliases, phone with cellPhone and identifying with verifyCode.
 * Either setter of a pair writes both fields, so either getter returns the last value set. The
 * public day, month, year and biaoshi fields have no accessors and are read and written directly.
 */
package com.nortetia.common.bean;

public class RequestData {
    private int queryCmd;

    private String appName;

    private String invitationCode;

    private String password;

    private String cellPhone;

    private String phone;

    private String verifyCode;

    private String identifying;

    private int cmd;

    private String date;

    private String newPassword;
    private String email;

    private long magic;

    private String userImei;

    private int payYear;

    private String appPackage;
    /**
     * Public with no getters or setters, unlike the private fields above; the ints default to 0
     * and biaoshi to null.
     */
    public int day;
    public int month;
    public int year;
    public String biaoshi;

    public int getPayYear() {
        return payYear;
    }

    public void setPayYear(int payYear) {
        this.payYear = payYear;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
        // Writes cellPhone too; for example, setPhone("138") makes getCellPhone() return "138".
        this.cellPhone = phone;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public void setCellPhone(String cellPhone) {
        // Mirror of setPhone, so whichever of the two setters ran last decides both values.
        this.phone = cellPhone;
        this.cellPhone = cellPhone;
    }


    public String getIdentifying() {
        return identifying;
    }

    public void setIdentifying(String identifying) {
        // Keeps verifyCode equal to identifying; a null argument clears both.
        this.verifyCode = identifying;
        this.identifying = identifying;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        // Mirror of setIdentifying, so whichever of the two setters ran last decides both values.
        this.identifying = verifyCode;
        this.verifyCode = verifyCode;
    }

    public int getQueryCmd() {
        return queryCmd;
    }

    public void setQueryCmd(int queryCmd) {
        this.queryCmd = queryCmd;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }


    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public long getMagic() {
        return magic;
    }

    public void setMagic(long magic) {
        this.magic = magic;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getUserImei() {
        return userImei;
    }

    public void setUserImei(String userImei) {
        this.userImei = userImei;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }
}
