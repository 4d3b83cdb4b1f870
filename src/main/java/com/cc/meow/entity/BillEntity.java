/*
 * Carries one bill or transaction record: ids (unionid, dealcode), what happened (type, project,
 * operation time and mode, pay code), the account used, the cash and virtcash amounts, arrival
 * time, status text and creation time. Every field is a String with a matching getter and setter,
 * so nothing here parses, checks or converts values.
 */
package com.cc.meow.entity;

public class BillEntity {

    private String unionid;
    private String dealcode;

    private String type;
    private String project;
    private String operationtime;
    private String operationmode;
    private String paycode;

    private String accountname;
    private String accountcode;
    /**
     * Both amounts are Strings, so sums or comparisons need parsing first, and a malformed amount
     * only fails where it is parsed, not when it is set.
     */
    private String cash;
    private String virtcash;
    /**
     * Times are stored as given text; nothing here orders arrivetime against operationtime or
     * createtime.
     */
    private String arrivetime;
    /**
     * A status as text rather than a code; whatever string is set is returned unchanged.
     */
    private String statusvalue;
    private String createtime;

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getDealcode() {
        return dealcode;
    }

    public void setDealcode(String dealcode) {
        this.dealcode = dealcode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getOperationtime() {
        return operationtime;
    }

    public void setOperationtime(String operationtime) {
        this.operationtime = operationtime;
    }

    public String getOperationmode() {
        return operationmode;
    }

    public void setOperationmode(String operationmode) {
        this.operationmode = operationmode;
    }

    public String getPaycode() {
        return paycode;
    }

    public void setPaycode(String paycode) {
        this.paycode = paycode;
    }

    public String getAccountname() {
        return accountname;
    }

    public void setAccountname(String accountname) {
        this.accountname = accountname;
    }

    public String getAccountcode() {
        return accountcode;
    }

    public void setAccountcode(String accountcode) {
        this.accountcode = accountcode;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public String getVirtcash() {
        return virtcash;
    }

    public void setVirtcash(String virtcash) {
        this.virtcash = virtcash;
    }

    public String getArrivetime() {
        return arrivetime;
    }

    public void setArrivetime(String arrivetime) {
        this.arrivetime = arrivetime;
    }

    public String getStatusvalue() {
        return statusvalue;
    }

    public void setStatusvalue(String statusvalue) {
        this.statusvalue = statusvalue;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
