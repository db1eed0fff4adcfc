/*
 * A record for one report URL waiting to be sent: its database id, the URL, how many send attempts
 * have failed, two status fields and a log date. equals and hashCode use only id, url and logdate,
 * so changing sendTimes or the status fields keeps an instance equal to itself. LogService relies
 * on this when it removes an entry from its queues by equality.
 */
package com.welvimex.mobile.tracking.domain;

/**
 * <code>UTUrl</code> 用于保存上报URL的实体类
 * 
 */
public class UTUrl {

    private int id;

    private String url;

    private int sendTimes;

    /**
     * Starts at 0; neither constructor sets it, so only setLastStatus changes it.
     */
    private int lastStatus = 0;

    private int status;

    private String logdate;

    public UTUrl() {
    }

    /**
     * Takes status before sendTimes, which is not the order in which the fields are declared.
     */
    public UTUrl(int id, String url, int status, int sendTimes, String logdate) {
        this.id = id;
        this.url = url;
        this.status = status;
        this.sendTimes = sendTimes;
        this.logdate = logdate;
    }

    public String getLogdate() {
        return logdate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setLogdate(String logdate) {
        this.logdate = logdate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getSendTimes() {
        return sendTimes;
    }

    public void setSendTimes(int sendTimes) {
        this.sendTimes = sendTimes;
    }

    public int getLastStatus() {
        return lastStatus;
    }

    public void setLastStatus(int lastStatus) {
        this.lastStatus = lastStatus;
    }

    // 判断相等的函数
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        UTUrl utUrl = (UTUrl) o;

        if (id != utUrl.id)
            return false;
        // Null-safe comparison: two null URLs count as equal, and a null against a non-null one
        // does not.
        if (url != null ? !url.equals(utUrl.url) : utUrl.url != null)
            return false;
        return !(logdate != null ? !logdate.equals(utUrl.logdate) : utUrl.logdate != null);
    }

    // 生成hashCode的函数
    @Override
    public int hashCode() {
        // The usual 31-multiplier combination over the same three fields equals checks, with null
        // fields adding 0, so equal objects get equal hash codes.
        int result = id;
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (logdate != null ? logdate.hashCode() : 0);
        return result;
    }
}
