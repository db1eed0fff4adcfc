/*
 * Holds one search-history entry: a nullable id, the search text and a createTime.
 * SearchHistoryDao reads and writes it as a row.
 */
package com.milavia.tv.fsdb.entity;

/**
 * 搜索历史记录
 */
public class SearchHistory {

    private Long id;
    /**
     * 搜索关键字
     */
    private String searchName;
    /**
     * Unlike PlayHistory, there is no initializer here, so the no-arg constructor leaves this at 0
     * until it is set.
     */
    private long createTime;

    public SearchHistory() {
    }

    public SearchHistory(Long id, String searchName, long createTime) {
        this.id = id;
        this.searchName = searchName;
        this.createTime = createTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSearchName() {
        return searchName;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
