/*
 * Manages the favourites table, where an entry is identified by its mis_vid and title together.
 * Adding looks that pair up first: a new pair is inserted, while an existing one goes through the
 * update method, which looks the row up again and overwrites all its columns. Listing sorts by
 * create time, and deletion removes the first row matching the pair. Update and delete catch and
 * log exceptions; lookups and inserts do not.
 */
package com.milavia.tv.fsdb.API;

import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fsdb.dao.DaoSession;
import com.milavia.tv.fsdb.dao.MyCollectionDao;
import com.milavia.tv.fsdb.entity.MyCollection;

import java.util.List;

public class MyCollectionAPI {

    private final String TAG = "MyCollectionAPI";

    private DaoSession mSession;
    private MyCollectionDao mDao;

    public MyCollectionAPI(DaoSession session) {
        mSession = session;
        mDao = mSession.getMyCollectionDao();
    }

    public boolean addMyCollection(MyCollection myCollection) {
        boolean ret = false;
        // When the pair already exists, the stored row's own values are passed back into the
        // update and only the create time is taken from the argument; for example re-adding a
        // favourite with create time 500 keeps its old still and play position but moves it to
        // time 500 in the sorted list.
        MyCollection entity = getMyCollection(myCollection.getMis_vid(), myCollection.getTitle());
        if (entity != null) {
            MyCollection localMyCollection = entity;
            ret = updateMyCollection(localMyCollection.getTemplate(), localMyCollection.getMis_vid(), localMyCollection.getVideo_id(), localMyCollection.getInfoHash(), localMyCollection.getTitle(), localMyCollection.getStill(), localMyCollection.getPlaynum(), localMyCollection.getDuration(), localMyCollection.getPlayPos(), localMyCollection.getShareUrl(), localMyCollection.getTopic_Id(), localMyCollection.getTopic_desc(), localMyCollection.getStp(), localMyCollection.getLikenum(), localMyCollection.getComment_num(), myCollection.getCreateTime());
        } else {
            // insert returns the new row ID, which is compared with -1 to give the result.
            ret = mDao.insert(myCollection) != -1;
        }
        return ret;
    }

    public MyCollection getMyCollection(String mis_vid, String title) {
        List<MyCollection> data = mDao.queryBuilder().where(MyCollectionDao.Properties.Mis_vid.eq(mis_vid), MyCollectionDao.Properties.Title.eq(title)).list();
        // When several rows share the pair, only the first one returned is used, here and
        // therefore in update and delete as well.
        if (data == null || data.size() <= 0) {
            return null;
        }
        return data.get(0);
    }

    public boolean updateMyCollection(String template, String mis_vid, String videoID, String infoHash, String title, String movie_still, String playnum, int duration, int playpos, String shareUrl, String topic_id, String topic_desc, String stp, int likenum, String comment_num, Long createTime) {
        boolean ret = false;
        MyCollection entity;
        // Returns true only when a matching row was found and the update call did not throw; no
        // match leaves the database untouched and returns false.
        try {
            entity = getMyCollection(mis_vid, title);
            if (entity != null) {
                entity.setTemplate(template);
                entity.setMis_vid(mis_vid);
                entity.setVideo_id(videoID);
                entity.setInfoHash(infoHash);
                entity.setTitle(title);
                entity.setStill(movie_still);
                entity.setPlaynum(playnum);
                entity.setDuration(duration);
                entity.setPlayPos(playpos);
                entity.setShareUrl(shareUrl);
                entity.setTopic_Id(topic_id);
                entity.setTopic_desc(topic_desc);
                entity.setStp(stp);
                entity.setLikenum(likenum);
                entity.setComment_num(comment_num);
                entity.setCreateTime(createTime);
                mDao.update(entity);
                ret = true;
            }
        } catch (Exception e) {
            FSLogcat.e(TAG, e.getMessage());
            ret = false;
        }
        return ret;
    }

    public List<MyCollection> getAllMyCollection(boolean aOperatTime) {
        // true puts the newest create time first, e.g. stored times 100, 300, 200 come back as
        // 300, 200, 100; false gives 100, 200, 300.
        if (aOperatTime) {
            return mDao.queryBuilder().orderDesc(MyCollectionDao.Properties.CreateTime).list();
        }
        return mDao.queryBuilder().orderAsc(MyCollectionDao.Properties.CreateTime).list();
    }

    public void deleteMyCollection(String misId, String title) {
        try {
            MyCollection entity = getMyCollection(misId, title);
            if (entity != null) {
                mDao.delete(entity);
            }
        } catch (Exception e) {
            FSLogcat.e(TAG, e.getMessage());
        }
    }
}
