/*
 * Tracks whether a file within a torrent has been watched successfully: a record is inserted for a
 * hash and file name pair, later looked up by that pair, and marked as played.
 */
package com.milavia.tv.fsdb.API;

import com.milavia.tv.fsdb.dao.DaoSession;
import com.milavia.tv.fsdb.dao.PlayRecordDao;
import com.milavia.tv.fsdb.entity.PlayRecord;

import java.util.List;

/**
 * 成功观看记录
 */
public class PlayRecordAPI {

    public static final String TAG = "PlayRecordAPI";

    private DaoSession mSession;
    private PlayRecordDao mDao;

    public PlayRecordAPI(DaoSession session) {
        mSession = session;
        mDao = mSession.getPlayRecordDao();
    }

    public boolean addPlayRecord(PlayRecord record) {
        boolean ret = false;
        // Every call inserts a new row with no check for an existing pair, while lookups return
        // only the first match.
        ret = mDao.insert(record) != -1;

        return ret;
    }

    public PlayRecord getPlayRecord(String infoHash, String fileName) {
        List<PlayRecord> records = mDao.queryBuilder().where(PlayRecordDao.Properties.InfoHash.eq(infoHash), PlayRecordDao.Properties.FileName.eq(fileName)).list();
        if (records == null || records.size() <= 0) {
            return null;
        }

        return records.get(0);
    }

    /**
     * Returns true only when a record exists and its update succeeds; without an earlier
     * addPlayRecord for the pair nothing is marked and false comes back.
     */
    public boolean setPlayRecord(String infoHash, String fileName) {
        boolean setRet = false;
        PlayRecord playRecord = getPlayRecord(infoHash, fileName);
        if (playRecord != null) {
            playRecord.setIsPlayed(true);
            try {
                mDao.update(playRecord);
                setRet = true;
            } catch (Exception e) {
                setRet = false;
            }
        }

        return setRet;
    }
}
