/*
 * Builds the IMediaPlayer for a player type. PLAYER_SYSTEM gives a SystemPlayer; any other value
 * gives a SoftPlayer whose timeout types 0 and 1 are both set to 40 before it is returned.
 */
package com.milavia.tv.fsplayer;

import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fsplayer.iplay.IMediaPlayer;
import com.milavia.tv.fsplayer.iplay.IMediaPlayerCallback;

public class PlayerFactory {
    /**
     * 播放器类型(SysTem)
     */
    public static final int PLAYER_SYSTEM = 1;

    /**
     * 播放器类型(软解)
     */
    public static final int PLAYER_SOFT = 2;

    /**
     * 播放器超时时间
     */
    public static final int PREPARE_TIMEOUT = 40;

    /**
     * 连接(断)超时时间
     */
    public static final int NETWOK_DISCONNECTED_TIMEOUT = 40;

    private static final String TAG = "PlayerFactory";

    /**
     * Every value other than PLAYER_SYSTEM, including unknown ones, takes the SoftPlayer branch.
     * The literal 40 used there equals both timeout constants above.
     */
    public static IMediaPlayer getMediaPlayer(int type, IMediaPlayerCallback callback) {
        IMediaPlayer player;
        if (type == PLAYER_SYSTEM) {
            player = new SystemPlayer(callback);
            FSLogcat.d(TAG,"PLAYER_SYSTEM");
        } else {
            player = new SoftPlayer(callback);
            ((SoftPlayer) player).setTimeout(0, 40);
            ((SoftPlayer) player).setTimeout(1, 40);
            FSLogcat.d(TAG,"PLAYER_SOFT");
        }
        return player;
    }
}
