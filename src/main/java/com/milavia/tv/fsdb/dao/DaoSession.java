/*
 * Holds one greenDAO DAO per entity for a single database and gives each DAO its own copy of its
 * configuration. The constructor first clones, for each DAO class, the DaoConfig from the supplied
 * map. It then sets up that config's identity scope with the requested type, builds the DAO
 * against this session and registers it under its entity class. The getters return these
 * instances, and clear() empties every identity scope.
 */
package com.milavia.tv.fsdb.dao;

import com.milavia.tv.fsdb.entity.DownloadVideo;
import com.milavia.tv.fsdb.entity.DownloadedSubtitle;
import com.milavia.tv.fsdb.entity.MyCollection;
import com.milavia.tv.fsdb.entity.PersonLike;
import com.milavia.tv.fsdb.entity.PlayHistory;
import com.milavia.tv.fsdb.entity.PlayRecord;
import com.milavia.tv.fsdb.entity.SearchHistory;
import com.milavia.tv.fsdb.entity.TorrentDownloadEntity;
import com.milavia.tv.fsdb.entity.TorrentFileInfoEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One DAO per table, created once in the constructor and returned by the matching getter to
     * every caller; the API classes take theirs through these getters.
     */
    private final DownloadedSubtitleDao downloadedSubtitleDao;
    private final DownloadVideoDao downloadVideoDao;
    private final MyCollectionDao myCollectionDao;
    private final PersonLikeDao personLikeDao;
    private final PlayHistoryDao playHistoryDao;
    private final PlayRecordDao playRecordDao;
    private final SearchHistoryDao searchHistoryDao;
    private final TorrentDownloadEntityDao torrentDownloadEntityDao;
    private final TorrentFileInfoEntityDao torrentFileInfoEntityDao;

    /**
     * Per-session copies of the DaoConfig objects; each holds this session's identity scope, the
     * cache that maps keys to entities already loaded.
     */
    private final DaoConfig downloadedSubtitleDaoConfig;
    private final DaoConfig downloadVideoDaoConfig;
    private final DaoConfig myCollectionDaoConfig;
    private final DaoConfig personLikeDaoConfig;
    private final DaoConfig playHistoryDaoConfig;
    private final DaoConfig playRecordDaoConfig;
    private final DaoConfig searchHistoryDaoConfig;
    private final DaoConfig torrentDownloadEntityDaoConfig;
    private final DaoConfig torrentFileInfoEntityDaoConfig;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own config and identity cache, so entities cached by
        // another session built from the same map are not shared. A map without an entry for a DAO
        // class makes get return null, and the clone call then throws NullPointerException.
        downloadedSubtitleDaoConfig = daoConfigMap.get(DownloadedSubtitleDao.class).clone();
        // The IdentityScopeType passed in decides caching: None loads a new object each time,
        // while Session keeps one object per key for the life of the session.
        downloadedSubtitleDaoConfig.initIdentityScope(type);

        downloadVideoDaoConfig = daoConfigMap.get(DownloadVideoDao.class).clone();
        downloadVideoDaoConfig.initIdentityScope(type);

        myCollectionDaoConfig = daoConfigMap.get(MyCollectionDao.class).clone();
        myCollectionDaoConfig.initIdentityScope(type);

        personLikeDaoConfig = daoConfigMap.get(PersonLikeDao.class).clone();
        personLikeDaoConfig.initIdentityScope(type);

        playHistoryDaoConfig = daoConfigMap.get(PlayHistoryDao.class).clone();
        playHistoryDaoConfig.initIdentityScope(type);

        playRecordDaoConfig = daoConfigMap.get(PlayRecordDao.class).clone();
        playRecordDaoConfig.initIdentityScope(type);

        searchHistoryDaoConfig = daoConfigMap.get(SearchHistoryDao.class).clone();
        searchHistoryDaoConfig.initIdentityScope(type);

        torrentDownloadEntityDaoConfig = daoConfigMap.get(TorrentDownloadEntityDao.class).clone();
        torrentDownloadEntityDaoConfig.initIdentityScope(type);

        torrentFileInfoEntityDaoConfig = daoConfigMap.get(TorrentFileInfoEntityDao.class).clone();
        torrentFileInfoEntityDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its identity scope, because each DAO
        // receives its config at construction.
        downloadedSubtitleDao = new DownloadedSubtitleDao(downloadedSubtitleDaoConfig, this);
        downloadVideoDao = new DownloadVideoDao(downloadVideoDaoConfig, this);
        myCollectionDao = new MyCollectionDao(myCollectionDaoConfig, this);
        personLikeDao = new PersonLikeDao(personLikeDaoConfig, this);
        playHistoryDao = new PlayHistoryDao(playHistoryDaoConfig, this);
        playRecordDao = new PlayRecordDao(playRecordDaoConfig, this);
        searchHistoryDao = new SearchHistoryDao(searchHistoryDaoConfig, this);
        torrentDownloadEntityDao = new TorrentDownloadEntityDao(torrentDownloadEntityDaoConfig, this);
        torrentFileInfoEntityDao = new TorrentFileInfoEntityDao(torrentFileInfoEntityDaoConfig, this);

        // Registration maps each entity class to its DAO, so the session's generic methods such as
        // insert, update or load can choose the DAO from the class of the entity passed in.
        registerDao(DownloadedSubtitle.class, downloadedSubtitleDao);
        registerDao(DownloadVideo.class, downloadVideoDao);
        registerDao(MyCollection.class, myCollectionDao);
        registerDao(PersonLike.class, personLikeDao);
        registerDao(PlayHistory.class, playHistoryDao);
        registerDao(PlayRecord.class, playRecordDao);
        registerDao(SearchHistory.class, searchHistoryDao);
        registerDao(TorrentDownloadEntity.class, torrentDownloadEntityDao);
        registerDao(TorrentFileInfoEntity.class, torrentFileInfoEntityDao);
    }
    
    /**
     * Empties only the identity caches; database rows stay, and later queries build fresh entity
     * objects instead of returning cached ones.
     */
    public void clear() {
        downloadedSubtitleDaoConfig.clearIdentityScope();
        downloadVideoDaoConfig.clearIdentityScope();
        myCollectionDaoConfig.clearIdentityScope();
        personLikeDaoConfig.clearIdentityScope();
        playHistoryDaoConfig.clearIdentityScope();
        playRecordDaoConfig.clearIdentityScope();
        searchHistoryDaoConfig.clearIdentityScope();
        torrentDownloadEntityDaoConfig.clearIdentityScope();
        torrentFileInfoEntityDaoConfig.clearIdentityScope();
    }

    public DownloadedSubtitleDao getDownloadedSubtitleDao() {
        return downloadedSubtitleDao;
    }

    public DownloadVideoDao getDownloadVideoDao() {
        return downloadVideoDao;
    }

    public MyCollectionDao getMyCollectionDao() {
        return myCollectionDao;
    }

    public PersonLikeDao getPersonLikeDao() {
        return personLikeDao;
    }

    public PlayHistoryDao getPlayHistoryDao() {
        return playHistoryDao;
    }

    public PlayRecordDao getPlayRecordDao() {
        return playRecordDao;
    }

    /**
     * Returns the same SearchHistoryDao instance on every call; SearchHistoryAPI stores it in its
     * mDao field.
     */
    public SearchHistoryDao getSearchHistoryDao() {
        return searchHistoryDao;
    }

    public TorrentDownloadEntityDao getTorrentDownloadEntityDao() {
        return torrentDownloadEntityDao;
    }

    public TorrentFileInfoEntityDao getTorrentFileInfoEntityDao() {
        return torrentFileInfoEntityDao;
    }

}
