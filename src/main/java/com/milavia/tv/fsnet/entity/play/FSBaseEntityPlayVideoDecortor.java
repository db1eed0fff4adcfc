/*
 * Copies a video detail entity field by field through its setters and replaces the info hash with
 * a SHA-1 digest of the original hash joined to the filename. The original hash is kept separately
 * and is returned by getfInfoHash.
 */
package com.milavia.tv.fsnet.entity.play;

import com.milavia.tv.fscommon.util.FSDigest;
import com.milavia.tv.fsnet.entity.PV.PVVideoEntityDetialInfoV5;

public class FSBaseEntityPlayVideoDecortor extends PVVideoEntityDetialInfoV5 {
    private String fInfoHash;
    public FSBaseEntityPlayVideoDecortor(PVVideoEntityDetialInfoV5 play){
        try{
            setCode(play.getCode());
            // Filename must be set before the info hash, because the overridden setInfohash reads
            // getFilename() to build the digest input.
            setFilename(play.getFilename());
            setFilesize(play.getFilesize());
            setFsp(play.getFsp());
            setHttp(play.getHttp());
            setInfohash(play.getInfohash());
            setName(play.getName());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void setInfohash(String infohash) {
        // The hash and filename are joined with no separator, and Java string concatenation turns
        // a null part into the text "null".
        String combine=infohash+getFilename();
        String finfohash = FSDigest.sha1(combine);
        this.infohash = finfohash;
        this.fInfoHash = infohash;
    }

    public String getfInfoHash() {
        return fInfoHash;
    }
}
