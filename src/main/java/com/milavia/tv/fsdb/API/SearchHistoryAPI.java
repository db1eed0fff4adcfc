/*
 * Wraps the SearchHistoryDao taken from a DaoSession to look up, list, save and delete search
 * history rows by search name. Lookups and deletes match on the SearchName column, and listing
 * sorts by CreateTime. Errors in the update and delete paths are logged rather than thrown.
 */
package com.milavia.tv.fsdb.API;

import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fsdb.dao.DaoSession;
import com.milavia.tv.fsdb.dao.SearchHistoryDao;
import com.milavia.tv.fsdb.entity.SearchHistory;

import java.util.List;

public class SearchHistoryAPI {
    private static final String TAG = "SearchHistoryAPI";
    private SearchHistoryDao mDao;
    private DaoSession mSession;

    public SearchHistoryAPI(DaoSession session) {
        this.mSession = session;
        this.mDao = mSession.getSearchHistoryDao();
    }

    /**
     * Returns the first row whose SearchName equals the argument, or null when none match; if
     * several rows share the name, only the first in query order is returned.
     */
    public SearchHistory getHistory(String searchName) {
        List<SearchHistory> data = mDao.queryBuilder()
                .where(SearchHistoryDao.Properties.SearchName.eq(searchName))
                .list();
        return data == null || data.isEmpty() ? null : data.get(0);
    }

    public List<SearchHistory> getAllHistory(boolean desc) {
        return desc ? mDao.queryBuilder()
                .orderDesc(SearchHistoryDao.Properties.CreateTime)
                .list() : mDao.queryBuilder()
                .orderAsc(SearchHistoryDao.Properties.CreateTime)
                .list();
    }

    /**
     * insertOrReplace overwrites a row with the same key instead of failing, and any returned row
     * id other than -1 counts as success.
     */
    public boolean addHistory(SearchHistory history) {
        return mDao.insertOrReplace(history) != -1;
    }

    /**
     * 是否含有keyword的搜索历史
     */
    public boolean hasHistory(String searchName) {
        return mDao.queryBuilder()
                .where(SearchHistoryDao.Properties.SearchName.eq(searchName))
                .count() != 0;
    }


    //更新
    private boolean updateHistory(SearchHistory history) {
        boolean isSuccess = false;
        try {
            mDao.update(history);
            isSuccess = true;
        } catch (Exception e) {
            FSLogcat.e(TAG, e.getMessage());
        }
        return isSuccess;
    }

    public void deleteAllHistory() {
        try {
            mDao.deleteAll();
        } catch (Exception e) {
            FSLogcat.e(TAG, e.getMessage());
        }
    }

    /**
     * The row is looked up by name first, so an unknown name does nothing; with duplicate names,
     * only the first row found is deleted.
     */
    public void deleteHistory(final String searchName) {
        try {
            SearchHistory entity = getHistory(searchName);
            if (entity != null) {
                mDao.delete(entity);
            }
        } catch (Exception e) {
            FSLogcat.e(TAG, e.getMessage());
        }
    }
}
