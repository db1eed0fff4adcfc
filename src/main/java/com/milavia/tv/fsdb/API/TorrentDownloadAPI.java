/*
 * Stores torrent download tasks through the TorrentDownloadEntityDao taken from a DaoSession,
 * keeping at most one task per infohash. addTorrentDownload checks hasDownload before it inserts.
 * Lookups and deletes go by Id, and listing sorts by CreateTime. Update and delete failures are
 * logged and swallowed, and the update methods report them as false.
 */
package com.milavia.tv.fsdb.API;

import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fsdb.dao.DaoSession;
import com.milavia.tv.fsdb.dao.TorrentDownloadEntityDao;
import com.milavia.tv.fsdb.entity.TorrentDownloadEntity;

import java.util.List;

public class TorrentDownloadAPI {
    private static final String TAG = "SearchHistoryAPI";
    private TorrentDownloadEntityDao mDao;
    private DaoSession mSession;

    public TorrentDownloadAPI(DaoSession session) {
        this.mSession = session;
        this.mDao = mSession.getTorrentDownloadEntityDao();
    }

    /**
     * The id is compared as its decimal string form; the first matching row is returned, or null
     * when nothing matches.
     */
    public TorrentDownloadEntity getTorrentDownloadEntity(long id) {
        List<TorrentDownloadEntity> data = mDao.queryBuilder()
                .where(TorrentDownloadEntityDao.Properties.Id.eq("" + id))
                .list();
        return data == null || data.isEmpty() ? null : data.get(0);
    }

    public List<TorrentDownloadEntity> getAllTorrentDownloadEntity(boolean desc) {
        return desc ? mDao.queryBuilder()
                .orderDesc(TorrentDownloadEntityDao.Properties.CreateTime)
                .list() : mDao.queryBuilder()
                .orderAsc(TorrentDownloadEntityDao.Properties.CreateTime)
                .list();
    }

    /**
     * Returns -1 without writing when a task with the same infohash already exists, otherwise the
     * row id from insert; adding the same infohash twice therefore yields a row id and then -1.
     */
    public long addTorrentDownload(TorrentDownloadEntity entity) {
        if (hasDownload(entity.getInfohash())) {
            return -1;
        } else {
            return mDao.insert(entity);
        }
    }

    /**
     * 是否已存在该infohash的下载任务
     */
    public boolean hasDownload(String infohash) {
        return mDao.queryBuilder()
                .where(TorrentDownloadEntityDao.Properties.Infohash.eq(infohash))
                .count() != 0;
    }


    //更新
    public boolean updateDownload(TorrentDownloadEntity entity) {
        boolean isSuccess = false;
        try {
            mDao.update(entity);
            isSuccess = true;
        } catch (Exception e) {
            FSLogcat.e(TAG, e.getMessage());
        }
        return isSuccess;
    }

    //批量更新
    public boolean updateDownloads(List<TorrentDownloadEntity> entities) {
        boolean isSuccess = false;
        try {
            // updateInTx writes the whole list in one greenDAO transaction, so an exception rolls
            // back every row in the batch and the method returns false.
            mDao.updateInTx(entities);
            isSuccess = true;
        } catch (Exception e) {
            FSLogcat.e(TAG, e.getMessage());
        }
        return isSuccess;
    }

    /**
     * The entity is resolved by id first, so an unknown id deletes nothing.
     */
    public void deleteDownloads(long id) {
        try {
            TorrentDownloadEntity entity = getTorrentDownloadEntity(id);
            if (entity != null) {
                mDao.delete(entity);
            }
        } catch (Exception e) {
            FSLogcat.e(TAG, e.getMessage());
        }
    }
}
