/*
 * Base playback record of channel code and id, played time and online flag; it counts as legal
 * while playedTime is non-negative.
 */
package com.milavia.tv.fsnet.entity.play;

public abstract class DataForPlay {
    public String channelCode;
    public String channelId;
    public int playedTime=0;
    public boolean isOnline=false;

    public boolean isLegal(){
        return playedTime >= 0;
    }
}
