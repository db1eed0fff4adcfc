/*
 * Builds the player the application uses: each create call logs and returns a new FSPlayer bound
 * to the given callback.
 */
package com.milavia.tv.fsbaseplayer;

import com.milavia.tv.fsbaseplayer.base.FSPlayer;
import com.milavia.tv.fscommon.log.FSLogcat;

public class FSPlayerFactory {

    public static IFSPlayer create(FSPlayerCallback callback) {
        FSLogcat.d("IFSPlayer", "IFSPlayer create");
        return new FSPlayer(callback);
    }
}
