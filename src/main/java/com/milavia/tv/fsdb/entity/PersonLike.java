/*
 * Holds a like record: a numeric recordID plus a string id, set through the constructor or the
 * setters.
 */
package com.milavia.tv.fsdb.entity;

/**
 * 点赞记录
 */
public class PersonLike {

    /**
     * recordID is the boxed numeric key, separate from the string id field below, which holds the
     * video identifier.
     */
    private Long recordID;
    /**
     * 视频 mis_vid
     */
    private String id;

    public PersonLike() {
    }

    public PersonLike(Long recordID, String id) {
        this.recordID = recordID;
        this.id = id;
    }

    public Long getRecordID() {
        return recordID;
    }

    public void setRecordID(Long recordID) {
        this.recordID = recordID;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
