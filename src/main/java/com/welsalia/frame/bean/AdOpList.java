/*
 * Plain holder for one entry of AdData's adOpList list, with five string fields that are set and
 * read through simple accessors.
 */
package com.welsalia.frame.bean;

public class AdOpList {
    private String auditStatus;
    private String memberStatus;
    /**
     * Stored as text like every other field here, so no numeric check or conversion happens on set
     * and any parsing falls to the reader.
     */
    private String numValue;
    private String onlineStatus;
    private String operation;

    /**
     * Each getter returns null until its setter has been called, because no field has an initial
     * value.
     */
    public String getAuditStatus() {
        return auditStatus;
    }

    public String getMemberStatus() {
        return memberStatus;
    }

    public String getNumValue() {
        return numValue;
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }

    public String getOperation() {
        return operation;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setMemberStatus(String memberStatus) {
        this.memberStatus = memberStatus;
    }

    public void setNumValue(String numValue) {
        this.numValue = numValue;
    }

    public void setOnlineStatus(String onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }
}
