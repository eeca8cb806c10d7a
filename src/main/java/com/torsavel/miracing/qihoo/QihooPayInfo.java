/*
 * The order and role data of one 360 payment, as QihooLoginAndPay builds it for the pay screen's
 * intent. Every value is a string.
 */
package com.torsavel.miracing.qihoo;

/**
 * A mutable holder with no checks: every field starts null and holds exactly what its setter last
 * stored, and each getter returns that same reference.
 */
public class QihooPayInfo {
    private String qihooUserId;
    /**
     * The amount is text like every other field here, so the caller turns any number into a string
     * before setting it.
     */
    private String moneyAmount;
    private String productName;
    private String productId;
    private String notifyUri;
    private String appName;
    private String appUserName;
    private String appUserId;
    private String appOrderId;
    private String appExt1;
    private String role_servername;
    private String role_userparty;
    /**
     * Level and balance are text here, whereas HuaWeiPayInfo keeps role_level as an int and
     * role_balance as a long; a caller that fills both kinds of request has to convert.
     */
    private String role_level;
    private String role_vip;
    private String role_balance;
    /**
     * The count is also held as text.
     */
    private String count;
    private String role_id;
    private String exchangeRate;
    private String orderIdS;
    private String tokenIdS;
    private String description;
    private String role_serverid;

    /**
     * No getter or setter trims, parses or checks its value, so an empty string and null stay
     * different.
     */
    public String getQihooUserId() {
        return qihooUserId;
    }

    public void setQihooUserId(String qihooUserId) {
        this.qihooUserId = qihooUserId;
    }

    public String getMoneyAmount() {
        return moneyAmount;
    }

    public void setMoneyAmount(String moneyAmount) {
        this.moneyAmount = moneyAmount;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getNotifyUri() {
        return notifyUri;
    }

    public void setNotifyUri(String notifyUri) {
        this.notifyUri = notifyUri;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppUserName() {
        return appUserName;
    }

    public void setAppUserName(String appUserName) {
        this.appUserName = appUserName;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public String getAppOrderId() {
        return appOrderId;
    }

    public void setAppOrderId(String appOrderId) {
        this.appOrderId = appOrderId;
    }

    public String getAppExt1() {
        return appExt1;
    }

    public void setAppExt1(String appExt1) {
        this.appExt1 = appExt1;
    }

    public String getRole_servername() {
        return role_servername;
    }

    public void setRole_servername(String role_servername) {
        this.role_servername = role_servername;
    }

    public String getRole_userparty() {
        return role_userparty;
    }

    public void setRole_userparty(String role_userparty) {
        this.role_userparty = role_userparty;
    }

    public String getRole_level() {
        return role_level;
    }

    public void setRole_level(String role_level) {
        this.role_level = role_level;
    }

    public String getRole_vip() {
        return role_vip;
    }

    public void setRole_vip(String role_vip) {
        this.role_vip = role_vip;
    }

    public String getRole_balance() {
        return role_balance;
    }

    public void setRole_balance(String role_balance) {
        this.role_balance = role_balance;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    /**
     * Each setter replaces the earlier value, and setting null clears it.
     */
    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setOrderIdS(String orderIdS) {
        this.orderIdS = orderIdS;
    }

    public void setTokenIdS(String tokenIdS) {
        this.tokenIdS = tokenIdS;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRole_serverid() {
        return role_serverid;
    }

    /**
     * This setter's name starts with a capital S, unlike the other setters, so code that looks for
     * setRole_serverid by name will not find it.
     */
    public void SetRole_serverid(String role_serverid) {
        this.role_serverid = role_serverid;
    }
}
