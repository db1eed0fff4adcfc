/*
 * Logs a playback failure with its URL, position, error code and player type, then packs the same
 * four values as string-valued HTTP parameters. The PLAYER_TYPE constants are integer codes for
 * player kinds that a caller can pass as ptype.
 */
package com.milavia.tv.fsbaseplayer.report;

import com.milavia.tv.fscommon.log.FSLogcat;
import com.obrilor.http.FSHttpParams;

public class FSPlayerReporter {
    private final static String TAG = "FSPlayerReporter";

    public final static int PLAYER_TYPE_SYS = 0;
    public final static int PLAYER_TYPE_SOFT = 1;
    public final static int PLAYER_TYPE_LIVE = 2;
    public final static int PLAYER_TYPE_PRE_AD = 3;
    public final static int PLAYER_TYPE_AGGREGATION = 6;
    public final static int PLAYER_TYPE_HEVC = 7;

    public static void reportPlayFailed(String url, int pos, int err, int ptype) {
        FSLogcat.i(TAG, "reportPlayFailed:url="+url +",pos="+pos+",err="+err+",ptype="+ptype);
        // Each int is turned into its decimal string because the parameter values are strings, for
        // example pos 1500 becomes "1500". The put calls chain, so each put returns the params
        // object.
        FSHttpParams params = new FSHttpParams()
                .put("url", url)
                .put("pos", String.valueOf(pos))
                .put("err", String.valueOf(err))
                .put("ptype", String.valueOf(ptype))
                ;
    }
}
