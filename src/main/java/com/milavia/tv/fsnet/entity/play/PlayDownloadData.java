/*
 * Serializable record of a downloaded episode for playback: media, episode, definition, local
 * path, hashes, size and progress. isLegal checks that the identifying text fields are filled, and
 * printSelf logs them.
 */
package com.milavia.tv.fsnet.entity.play;

import android.text.TextUtils;

import com.milavia.tv.fscommon.log.FSLogcat;

import java.io.Serializable;

public class PlayDownloadData extends DataForPlay implements Serializable{
    private static final long serialVersionUID = 8754056910998887666L;
    private final String TAG = "PlayDownloadData";
    public String mediaName;     //media name
    public String mediaId;
    public String episodeId;
    public String episodeName;
    public String episodeNumber;
    public boolean isMedia;       //media mark
    public String definitionCode;
    public String definitionName;
    public String localPath;
    public String infoHash;
    public String finfoHash;
    public String duration="0";
    public long fileSize;
    public boolean existPre;
    public boolean existNext;
    public int downloadProgress;



    @Override
    public boolean isLegal() {
        // Each of mediaName, mediaId, episodeId, episodeName, definitionCode, localPath,
        // definitionName and infoHash must be non-empty. episodeNumber, finfoHash, duration and
        // fileSize are not checked. super.isLegal is not called, so playedTime is not checked
        // here. On failure the fields are logged before false is returned.
        if(TextUtils.isEmpty(mediaName)
                ||TextUtils.isEmpty(mediaId)
                ||TextUtils.isEmpty(episodeId)||TextUtils.isEmpty(episodeName)
                ||TextUtils.isEmpty(definitionCode)||TextUtils.isEmpty(localPath)
                ||TextUtils.isEmpty(definitionName)||TextUtils.isEmpty(infoHash)){
            printSelf();
            return false;
        }
        return true;
    }

    public void printSelf(){
        FSLogcat.d(TAG,"mediaName="+mediaName+", mediaId="+mediaId+",episodeId="+episodeId
                +",episodeName="+episodeName
                +", definitionCode="+definitionCode+",localPath="+localPath
                +",definitionName="+definitionName+",infoHash="+
                infoHash+", existPre="+existPre+",existNext="+existNext);

    }

}
