/*
 * Loads the player's native library by passing the fixed name "fsplayer" to the shared native
 * library loader.
 */
package com.milavia.tv.fsbaseplayer.natives;

import com.milavia.tv.fscommon.natives.FSNativeLibraryLoader;

/**
 * 加载软解播放器的 native 库；失败只记录，不抛出
 */
public class FSLibraryLoader {
    private static final String PLAYER_LIB = "fsplayer";

    public static void loadLibrary() {
        FSNativeLibraryLoader.loadLibrary(PLAYER_LIB);
    }
}
