/*
 * Process-wide entry point to the app's SQLite database. instance() lazily creates the single
 * object, and init() must then be called with a context to open the database file through the open
 * helper and build one API object per table, each on its own DAO session from the same DaoMaster.
 * The getters only return those objects, so they give null until init has run, and calling init
 * again replaces every API with new ones on a newly created helper.
 */
package com.milavia.tv.fsdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.milavia.tv.fsdb.API.DownloadVideoAPI;
import com.milavia.tv.fsdb.API.DownloadedSubtitleAPI;
import com.milavia.tv.fsdb.API.FSDBSQLiteOpenHelper;
import com.milavia.tv.fsdb.API.MyCollectionAPI;
import com.milavia.tv.fsdb.API.PersonLikeAPI;
import com.milavia.tv.fsdb.API.PlayHistoryAPI;
import com.milavia.tv.fsdb.API.PlayRecordAPI;
import com.milavia.tv.fsdb.API.SearchHistoryAPI;
import com.milavia.tv.fsdb.API.TorrentDownloadAPI;
import com.milavia.tv.fsdb.API.TorrentFileInfoAPI;
import com.milavia.tv.fsdb.dao.DaoMaster;

public class FSDB {

    /**
     * Created lazily by instance() and never cleared afterwards.
     */
    private static FSDB _instance = null;
    private static final String DB_NAME = "vplus.db";
    private FSDBSQLiteOpenHelper fsdbsqLiteOpenHelper;
    private DaoMaster mDaoMaster;

    private SearchHistoryAPI mSearchHistoryAPI;         //搜索历史记录
    private MyCollectionAPI myCollectionAPI;            //我的收藏
    private PlayHistoryAPI mPlayHistoryAPI;             //播放历史记录
    private PlayRecordAPI mPlayRecordAPI;               //播放成功的记录
    private TorrentDownloadAPI mTorrentDownloadAPI;     //种子下载信息
    private TorrentFileInfoAPI mTorrentFileInfoAPI;     //种子文件信息
    private DownloadedSubtitleAPI mDownloadedSubtitleAPI;//视频文件字幕文件记录
    private DownloadVideoAPI mDownloadVideoAPI;         //视频直接下载
    private PersonLikeAPI mPersonLikeAPI;

    /**
     * The null check outside the lock skips synchronization once the object exists; the second
     * check inside stops two threads that both saw null from creating two objects.
     */
    public static FSDB instance() {
        if (_instance == null) {
            synchronized (FSDB.class) {
                if (_instance == null) {
                    _instance = new FSDB();
                }
            }
        }

        return _instance;
    }

    private FSDB() {}

    public void init(Context ctx) {
        fsdbsqLiteOpenHelper = new FSDBSQLiteOpenHelper(ctx, DB_NAME, null);
        // The writable database is opened before the DaoMaster is built, since every session below
        // works on it.
        SQLiteDatabase db = fsdbsqLiteOpenHelper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);

        // Each API gets a separate session, so each keeps its own entity cache while all of them
        // write to the same database.
        mSearchHistoryAPI = new SearchHistoryAPI(daoMaster.newSession());
        mPlayHistoryAPI = new PlayHistoryAPI(daoMaster.newSession());
        mPlayRecordAPI = new PlayRecordAPI(daoMaster.newSession());
        mTorrentDownloadAPI = new TorrentDownloadAPI(daoMaster.newSession());
        mTorrentFileInfoAPI = new TorrentFileInfoAPI(daoMaster.newSession());
        mDownloadedSubtitleAPI = new DownloadedSubtitleAPI(daoMaster.newSession());
        mDownloadVideoAPI = new DownloadVideoAPI(daoMaster.newSession());
        mPersonLikeAPI = new PersonLikeAPI(daoMaster.newSession());
        myCollectionAPI = new MyCollectionAPI(daoMaster.newSession());

        mDaoMaster = daoMaster;
    }

    public PersonLikeAPI getPersonLikeAPI() {
        return mPersonLikeAPI;
    }

    public SearchHistoryAPI getSearchHistoryAPI() {
        return mSearchHistoryAPI;
    }

    public MyCollectionAPI getMyCollectionAPI() {
        return myCollectionAPI;
    }

    public PlayHistoryAPI getPlayHistoryAPI() {
        return mPlayHistoryAPI;
    }

    public PlayRecordAPI getPlayRecordAPI() {
        return mPlayRecordAPI;
    }

    public TorrentDownloadAPI getTorrentDownloadAPI() {
        return mTorrentDownloadAPI;
    }

    public TorrentFileInfoAPI getTorrentFileInfoAPI() {
        return mTorrentFileInfoAPI;
    }

    public DownloadedSubtitleAPI getDownloadedSubtitleAPI() {
        return mDownloadedSubtitleAPI;
    }

    public DownloadVideoAPI getDownloadVideoAPI() {
        return mDownloadVideoAPI;
    }
}
