/*
 * Thin wrapper over one greenDAO session for video download records: built from a session, it
 * lists all rows or the rows of one torrent hash, inserts, updates, and deletes by record ID. Only
 * the delete path catches exceptions; the other calls let database errors reach the caller.
 */
package com.milavia.tv.fsdb.API;

import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fsdb.dao.DaoSession;
import com.milavia.tv.fsdb.dao.DownloadVideoDao;
import com.milavia.tv.fsdb.entity.DownloadVideo;

import java.util.List;

/**
 * 视频下载任务的API接口
 * 用于添加，修改，删除下载记录
 */
public class DownloadVideoAPI {
    private static final String TAG = "SearchHistoryAPI";

    private DaoSession mSession;
    private DownloadVideoDao mDao;

    public DownloadVideoAPI(DaoSession session) {
        mSession = session;
        // The DAO is fetched once from the session passed in, and every method below goes through
        // it.
        mDao = mSession.getDownloadVideoDao();
    }

    /**
     * 获取所有的下载记录
     *
     * @return 该表所有的数据
     */
    public List<DownloadVideo> getAllDownloadVideos() {

        List<DownloadVideo> data = mDao.queryBuilder().list();
        return data;

    }

    /**
     * 获取指定种子的记录
     *
     * @param infoHash 种子的hash
     * @return 该种子的下载记录
     */
    public List<DownloadVideo> getDownloadVideos(String infoHash) {
        List<DownloadVideo> data = mDao.queryBuilder().orderAsc().where(DownloadVideoDao.Properties.Infohash.eq(infoHash)).list();
        return data;
    }

    /**
     * 添加新的下载
     *
     * @param downloadVideo 视频下载记录
     * @return 在数据库中的ID
     */
    public long addNewDownload(DownloadVideo downloadVideo) {

        // Returns the row ID produced by the insert, which callers can keep to address the record
        // later.
        long id = mDao.insert(downloadVideo);
        return id;

    }

    /**
     * 更新下载记录信息
     *
     * @param downloadVideo 视频下载记录
     */
    public void updateDownloadVideo(DownloadVideo downloadVideo) {

        mDao.update(downloadVideo);

    }

    /**
     * 删除指定的下载记录
     *
     * @param id 指定到要删除的数据
     */
    public void deleteDownloads(String id) {

        try {
            // All rows whose RecordID equals the given string are removed one by one, so zero
            // matches deletes nothing and duplicates are all deleted; a failure is only logged and
            // not reported to the caller.
            List<DownloadVideo> downloadVideos = mDao.queryBuilder().orderAsc()
                    .where(DownloadVideoDao.Properties.RecordID.eq(id)).list();
            for (DownloadVideo downloadVideo : downloadVideos) {
                mDao.delete(downloadVideo);
            }
        } catch (Exception e) {
            FSLogcat.e(TAG, e.getMessage());
        }

    }
}
