/*
 * Keeps the per-file rows of a torrent, grouped by owner infohash, in step with a newly supplied
 * file list. updateOrAddTorrentDownloadEntities loads the saved rows for the owner and matches
 * incoming and saved entries by file name. It updates matched saved rows, inserts unmatched
 * incoming entries and deletes saved rows whose name no longer appears. Passing null as the list
 * deletes every saved row for that owner. deleteDownloads removes an owner's rows one at a time
 * and logs any error.
 */
package com.milavia.tv.fsdb.API;

import android.text.TextUtils;

import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fsdb.dao.DaoSession;
import com.milavia.tv.fsdb.dao.TorrentFileInfoEntityDao;
import com.milavia.tv.fsdb.entity.TorrentFileInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class TorrentFileInfoAPI {
    private static final String TAG = "SearchHistoryAPI";
    private TorrentFileInfoEntityDao mDao;
    private DaoSession mSession;

    public TorrentFileInfoAPI(DaoSession session) {
        this.mSession = session;
        this.mDao = mSession.getTorrentFileInfoEntityDao();
    }


    /**
     * Returns every row whose OwnerInfohash equals the argument, in query order, without catching
     * errors.
     */
    public List<TorrentFileInfoEntity> getTorrentDownloadEntities(String ownerInfoHash) {
        List<TorrentFileInfoEntity> data = mDao.queryBuilder()
                .where(TorrentFileInfoEntityDao.Properties.OwnerInfohash.eq(ownerInfoHash))
                .list();
        return data;
    }

    /**
     * @param torrentFileInfoEntities 为null时代表删除所有同ownerInfoHash的bt任务
     */
    public void updateOrAddTorrentDownloadEntities(String owenrInfoHash, List<TorrentFileInfoEntity> torrentFileInfoEntities) {
        List<TorrentFileInfoEntity> savedTorrentDownloadEntities = getTorrentDownloadEntities(owenrInfoHash);
        List<TorrentFileInfoEntity> updateEntities = new ArrayList<>();
        List<TorrentFileInfoEntity> insertEntities = new ArrayList<>();
        List<TorrentFileInfoEntity> deleteEntities = new ArrayList<>();

        if (torrentFileInfoEntities != null) {
            for (TorrentFileInfoEntity fileInfoEntity : torrentFileInfoEntities) {
                boolean isExisted = false;
                // Names are matched with TextUtils.equals, so two null names also match. The saved
                // entity object is changed in place and queued for update, which keeps its
                // existing key and row.
                for (TorrentFileInfoEntity savedFileInfoEntity : savedTorrentDownloadEntities) {//更新需要更新的torrentInfo
                    if (TextUtils.equals(fileInfoEntity.getFileName(), savedFileInfoEntity.getFileName())) {
                        savedFileInfoEntity.setPlayUrl(fileInfoEntity.getPlayUrl());
                        savedFileInfoEntity.setFileName(fileInfoEntity.getFileName());
                        savedFileInfoEntity.setFileSize(fileInfoEntity.getFileSize());
                        savedFileInfoEntity.setFileID(fileInfoEntity.getFileID());
                        savedFileInfoEntity.setIsDownloading(fileInfoEntity.getIsDownloading());
                        updateEntities.add(savedFileInfoEntity);
                        isExisted = true;
                    }
                }
                if (!isExisted) {//添加需要添加的torrentInfo
                    insertEntities.add(fileInfoEntity);
                }
            }
        }

        // Updates run first, then inserts, then deletes, and each batch runs in its own greenDAO
        // transaction rather than in one shared transaction.
        if (updateEntities.size() > 0) {
            mDao.updateInTx(updateEntities);
        }
        if (insertEntities.size() > 0) {
            mDao.insertInTx(insertEntities);
        }

        //清除需要删除的torrentInfo
        if (torrentFileInfoEntities == null) {
            deleteEntities = savedTorrentDownloadEntities;
        } else {
            for (TorrentFileInfoEntity savedFileInfoEntity : savedTorrentDownloadEntities) {
                boolean isExisted = false;
                for (TorrentFileInfoEntity fileInfoEntity : torrentFileInfoEntities) {
                    if (TextUtils.equals(fileInfoEntity.getFileName(), savedFileInfoEntity.getFileName())) {
                        isExisted = true;
                    }
                }
                if (!isExisted) {
                    deleteEntities.add(savedFileInfoEntity);
                }
            }
        }
        mDao.deleteInTx(deleteEntities);
    }

    /**
     * Each row is deleted with its own call; an exception stops the loop and is logged, and rows
     * already deleted stay deleted.
     */
    public void deleteDownloads(String ownerInfoHash) {
        try {
            List<TorrentFileInfoEntity> fileInfoEntities = getTorrentDownloadEntities(ownerInfoHash);
            for (TorrentFileInfoEntity fileInfoEntity : fileInfoEntities) {
                mDao.delete(fileInfoEntity);
            }
        } catch (Exception e) {
            FSLogcat.e(TAG, e.getMessage());
        }
    }
}
