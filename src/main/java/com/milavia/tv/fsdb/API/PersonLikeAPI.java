/*
 * Keeps the list of liked items: likes are inserted without any duplicate check, read all at once,
 * and looked up or deleted by their Id column compared against a string. Deletion logs failures
 * instead of throwing.
 */
package com.milavia.tv.fsdb.API;

import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fsdb.dao.DaoSession;
import com.milavia.tv.fsdb.dao.PersonLikeDao;
import com.milavia.tv.fsdb.entity.PersonLike;

import java.util.List;

public class PersonLikeAPI {

    private final static String TAG = "PersonLikeAPI";

    private DaoSession mSession;
    private PersonLikeDao mDao;

    public PersonLikeAPI(DaoSession session) {
        this.mSession = session;
        mDao = this.mSession.getPersonLikeDao();
    }

    public long addNewLike(PersonLike personLike) {
        long id = mDao.insert(personLike);
        return id;
    }

    public List<PersonLike> getAllPersonLike() {
        List<PersonLike> data = mDao.loadAll();
        return data;
    }

    public void deletePersonLike(String favouriteId) {
        try {
            // Every row with that Id is removed; an exception stops the loop and is only logged.
            List<PersonLike> personLikes = mDao.queryBuilder().orderAsc()
                    .where(PersonLikeDao.Properties.Id.eq(favouriteId)).list();
            for (PersonLike personLike : personLikes) {
                mDao.delete(personLike);
            }
        } catch (Exception e) {
            FSLogcat.e(TAG, e.getMessage());
        }

    }

    public PersonLike getLikeById(String favouriteId) {
        // Returns the first matching row, or null when none matches, so callers must handle null.
        List<PersonLike> data = mDao.queryBuilder().orderAsc()
                .where(PersonLikeDao.Properties.Id.eq(favouriteId)).list();
        if (data != null && data.size() > 0) {
            return data.get(0);
        }

        return null;
    }

}
