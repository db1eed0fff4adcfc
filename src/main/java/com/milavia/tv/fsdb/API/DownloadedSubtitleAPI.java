/*
 * Stores which downloaded files belong to a video file inside a torrent, keyed by the torrent hash
 * plus the file name. Rows are read by that pair, added with insert-or-replace so re-adding the
 * same key overwrites the row instead of failing, and deleted by ID with any error only logged.
 */
package com.milavia.tv.fsdb.API;

import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fsdb.dao.DaoSession;
import com.milavia.tv.fsdb.dao.DownloadedSubtitleDao;
import com.milavia.tv.fsdb.entity.DownloadedSubtitle;

import java.util.List;

/**
 * 针对视频文件的，包含字幕文件的
 * 记录已下载字幕资源
 */
public class DownloadedSubtitleAPI {
    private static final String TAG = "SearchHistoryAPI";

    private DaoSession mSession;
    private DownloadedSubtitleDao mDao;

    public DownloadedSubtitleAPI(DaoSession session) {
        mSession = session;
        mDao = mSession.getDownloadedSubtitleDao();
    }

    /**
     * @param infoHash 视频文件的 infoHash
     * @param filename 视频内文件的名称
     * @return 视频文件含其对应字幕等文件的记录
     */
    public List<DownloadedSubtitle> getDownloadedSubtitles(String infoHash, String filename) {
        // Both conditions must hold, so a matching hash with a different file name returns no
        // rows.
        List<DownloadedSubtitle> data = mDao.queryBuilder().orderAsc()
                .where(DownloadedSubtitleDao.Properties.Infohash.eq(infoHash), DownloadedSubtitleDao.Properties.FileName.eq(filename))
                .list();
        return data;
    }

    /**
     * 新增视频文件含其字幕文件的记录
     *
     * @param downloadedSubtitle 视频及对应字幕资源文件记录
     * @return 添加结果: true or false
     */
    public boolean addDownloadedSubtitle(DownloadedSubtitle downloadedSubtitle) {

        // insertOrReplace returns the row ID, so true here means the ID came back as anything
        // other than -1.
        return mDao.insertOrReplace(downloadedSubtitle) != -1;

    }

    /**
     * 删除一条视频文件含其字幕文件的记录
     *
     * @param id 根据ID删除记录
     */
    public void deleteDownloads(String id) {

        try {
            // Every row with this ID is deleted; a failure stops the loop and is only logged, so
            // the caller cannot tell it happened.
            List<DownloadedSubtitle> downloadedSubtitles = mDao.queryBuilder().orderAsc()
                    .where(DownloadedSubtitleDao.Properties.Id.eq(id)).list();
            for (DownloadedSubtitle downloadedSubtitle : downloadedSubtitles) {
                mDao.delete(downloadedSubtitle);
            }
        } catch (Exception e) {
            FSLogcat.e(TAG, e.getMessage());
        }

    }
}
