/*
 * Plain data holder for one downloadable video: identifiers, display data, file details, download
 * state and two timestamps, each with a getter and setter and no further logic. The two
 * constructors differ in defaults: the no-argument one keeps the field initializers (state 0,
 * empty definition and path strings, both timestamps set at creation), while the 21-argument one
 * overwrites every field with what it is passed, nulls included. No method checks or adjusts
 * values beyond plain assignment, so ranges such as the download state are left to callers.
 */
package com.milavia.tv.fsdb.entity;

public class DownloadVideo {
    /**
     * Boxed Long so it can be null while no stored row exists; the other numeric fields are
     * primitives and cannot be null.
     */
    private Long recordID;
    /**
     * mis 视频唯一标识
     */
    private String mis_vid;
    /**
     * 视频ID
     */
    private String video_id;
    /**
     * 剧集标题
     */
    private String title;
    /**
     * 截图预览图
     */
    private String still;
    /**
     * 播放量
     */
    private String playnum;

    /**
     * Kept as a String, unlike the int duration in MyCollection, so code moving a value between
     * the two must convert it.
     */
    private String duration;
    /**
     * 文件名
     */
    protected String name;
    /**
     * 格式化名
     */
    protected String code;
    /**
     * Like the other protected fields, it can be read and written directly from subclasses and
     * same-package classes without going through the setters.
     */
    protected String infohash;
    protected String finfohash;
    /**
     * 文件名
     */
    protected String filename;
    /**
     * 文件大小
     */
    protected long filesize;
    /**
     * 视频地址
     */
    protected String http;
    /**
     * fs地址
     */
    protected String fsp;
    /**
     * 下载状态 0:未下载 1：正在下载 2：暂停 3：已完成
     */
    private int downloadState = 0;
    /**
     * 格式化名
     */
    private String definitionCode = "";
    /**
     * 格式化名
     */
    private String definitionName = "";
    /**
     * 文件路径
     */
    private String path = "";

    /**
     * 最后更新时间
     */
    private long updateTM = System.currentTimeMillis();

    /**
     * 创建/历史更新时间
     */
    private long createTM = System.currentTimeMillis();

    /**
     * Keeps all initializers: downloadState 0, definitionCode, definitionName and path "", and
     * updateTM and createTM both equal to System.currentTimeMillis() at construction; every other
     * reference field stays null.
     */
    public DownloadVideo() {
    }

    /**
     * Parameters follow field declaration order. The initializers run first but each is then
     * overwritten, so passing null for definitionCode, definitionName or path leaves them null
     * rather than "".
     */
    public DownloadVideo(Long recordID, String mis_vid, String video_id, String title, String still, String playnum,
                         String duration, String name, String code, String infohash, String finfohash, String filename,
                         long filesize, String http, String fsp, int downloadState, String definitionCode,
                         String definitionName, String path, long updateTM, long createTM) {
        this.recordID = recordID;
        this.mis_vid = mis_vid;
        this.video_id = video_id;
        this.title = title;
        this.still = still;
        this.playnum = playnum;
        this.duration = duration;
        this.name = name;
        this.code = code;
        this.infohash = infohash;
        this.finfohash = finfohash;
        this.filename = filename;
        this.filesize = filesize;
        this.http = http;
        this.fsp = fsp;
        // Stored as given; nothing here keeps it within the 0 to 3 states listed on the field.
        this.downloadState = downloadState;
        this.definitionCode = definitionCode;
        this.definitionName = definitionName;
        this.path = path;
        // Both timestamps come from the arguments, so the construction-time defaults no longer
        // apply.
        this.updateTM = updateTM;
        this.createTM = createTM;
    }

    public Long getRecordID() {
        return recordID;
    }

    public void setRecordID(Long recordID) {
        this.recordID = recordID;
    }

    public String getMis_vid() {
        return mis_vid;
    }

    public void setMis_vid(String mis_vid) {
        this.mis_vid = mis_vid;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStill() {
        return still;
    }

    public void setStill(String still) {
        this.still = still;
    }

    public String getPlaynum() {
        return playnum;
    }

    public void setPlaynum(String playnum) {
        this.playnum = playnum;
    }


    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getInfohash() {
        return infohash;
    }

    public void setInfohash(String infohash) {
        this.infohash = infohash;
    }

    public String getFinfohash() {
        return finfohash;
    }

    public void setFinfohash(String finfohash) {
        this.finfohash = finfohash;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public long getFilesize() {
        return filesize;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    public String getHttp() {
        return http;
    }

    public void setHttp(String http) {
        this.http = http;
    }

    public String getFsp() {
        return fsp;
    }

    public void setFsp(String fsp) {
        this.fsp = fsp;
    }

    public int getDownloadState() {
        return downloadState;
    }

    /**
     * Any int is accepted, and updateTM is not touched; callers that change the state must refresh
     * updateTM themselves if it should track the change.
     */
    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public String getDefinitionCode() {
        return definitionCode;
    }

    public void setDefinitionCode(String definitionCode) {
        this.definitionCode = definitionCode;
    }

    public String getDefinitionName() {
        return definitionName;
    }

    public void setDefinitionName(String definitionName) {
        this.definitionName = definitionName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getUpdateTM() {
        return updateTM;
    }

    /**
     * No other setter updates this value, so it only changes when a caller sets it here or through
     * the full constructor.
     */
    public void setUpdateTM(long updateTM) {
        this.updateTM = updateTM;
    }

    public long getCreateTM() {
        return createTM;
    }

    public void setCreateTM(long createTM) {
        this.createTM = createTM;
    }
}
