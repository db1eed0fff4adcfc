/*
 * Keeps playback history, where an entry is identified by mis_vid plus the value stored in its
 * subtitle column, which the methods treat as the video title. Adding checks for that pair: an
 * existing row is overwritten with every value from the argument through the update method, and a
 * new pair is inserted. Both paths force the type to "video" unless it is already "video" or
 * "media". Listing sorts by create time; update and delete catch and log errors.
 */
package com.milavia.tv.fsdb.API;

import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fsdb.dao.DaoSession;
import com.milavia.tv.fsdb.dao.PlayHistoryDao;
import com.milavia.tv.fsdb.entity.PlayHistory;

import java.util.List;

public class PlayHistoryAPI {
    public static final String TAG = "PlayHistoryAPI";
    private DaoSession mSession;
    private PlayHistoryDao mDao;

    public PlayHistoryAPI(DaoSession session) {
        mSession = session;
        mDao = mSession.getPlayHistoryDao();
    }

    /**
     * 把播放记录插入到数据库中，已存在则更新
     */
    public boolean addPlayHistory(PlayHistory playHistory) {
        boolean ret = false;
        // The lookup passes the subtitle field as the title, matching how update and delete find
        // rows.
        PlayHistory entity = getPlayHistory(playHistory.getMis_vid(), playHistory.getSubtitle());
        if (entity != null) {
            // Unlike the favourites table, all fields come from the new record, including its
            // create time and play position, so re-adding refreshes both the saved progress and
            // the entry's place in the time-sorted list.
            ret = updatePlayHistory(playHistory.getType(), playHistory.getMis_vid(), playHistory.getVideo_id(), playHistory.getInfoHash(), playHistory.getSubtitle(), playHistory.getStill(),
                    playHistory.getPlaynum(), playHistory.getDuration(), playHistory.getPlayPos(), playHistory.getShareUrl(), playHistory.getTopic_id()
                    , playHistory.getTopic_desc(), playHistory.getStp(), playHistory.getLikenum(), playHistory.getComment_num(), playHistory.getCreateTime());
        } else {

            // Any type other than the two accepted values is replaced before the insert; for
            // example "audio" is stored as "video".
            if (!playHistory.getType().equals("video") && !playHistory.getType().equals("media")) {
                playHistory.setType("video");
            }

            ret = mDao.insert(playHistory) != -1;
        }
        return ret;
    }

    /**
     * @param misid mis id
     * @param title 视频播放的名称
     * @return 播放记录实体
     */
    public PlayHistory getPlayHistory(String misid, String title) {
        List<PlayHistory> data = mDao.queryBuilder().where(PlayHistoryDao.Properties.Mis_vid.eq(misid), PlayHistoryDao.Properties.Subtitle.eq(title)).list();
        // If several rows share the pair, only the first one returned is used, and update and
        // delete rely on this same lookup.
        if (data == null || data.size() <= 0) {
            return null;
        }
        return data.get(0);
    }

    /**
     * 获取所有的播放记录，并以播放时间排序
     *
     * @param aOperatTime 是否按时间倒序排序
     */
    public List<PlayHistory> getAllPlayHistory(boolean aOperatTime) {
        if (aOperatTime) {//最新的播放时间在顶部
            return mDao.queryBuilder().orderDesc(PlayHistoryDao.Properties.CreateTime).list();

        }
        return mDao.queryBuilder().orderAsc(PlayHistoryDao.Properties.CreateTime).list();

    }

    /**
     * 更新已存在的播放记录
     */
    public boolean updatePlayHistory(String type, String misid, String videoID, String infoHash, String title, String movie_still, String playnum, int duration, int playpos, String shareUrl, String topic_id, String topic_desc, String stp, int likenum, String comment_num, Long create_time) {
        boolean ret = false;
        PlayHistory entity;
        try {
            // The row is found again by misid and title, so those two arguments both select the
            // row and are written back unchanged.
            entity = getPlayHistory(misid, title);
            if (entity != null) {

                if (!type.equals("video") && !type.equals("media")) {
                    type = "video";
                }

                entity.setType(type);
                entity.setMis_vid(misid);
                entity.setVideo_id(videoID);
                entity.setInfoHash(infoHash);
                entity.setSubtitle(title);
                entity.setStill(movie_still);
                entity.setPlaynum(playnum);
                entity.setDuration(duration);
                entity.setPlayPos(playpos);
                entity.setShareUrl(shareUrl);
                entity.setTopic_id(topic_id);
                entity.setTopic_desc(topic_desc);
                entity.setStp(stp);
                entity.setLikenum(likenum);
                entity.setComment_num(comment_num);
                entity.setCreateTime(create_time);
                mDao.update(entity);

                ret = true;
            }
        } catch (Exception e) {
            // The result is false both when no row matches and when the lookup or update throws.
            FSLogcat.e(TAG, e.getMessage());
            ret = false;
        }
        return ret;
    }

    public void deletePlayHistory(String misid, String title) {
        try {
            PlayHistory entity = getPlayHistory(misid, title);
            if (entity != null) {
                mDao.delete(entity);
            }
        } catch (Exception e) {
            FSLogcat.e(TAG, e.getMessage());
        }
    }

}
