/*
 * Logs a message under the vendorPlayer tag, prefixed with the sender's simple class name and hash
 * code, so lines from separate player instances can be told apart.
 */
package com.milavia.tv.fsbaseplayer.base;

import com.milavia.tv.fscommon.log.FSLogcat;

public class FSPlayerUtil {
    public static void playerLog(Object who, String msg) {
        FSLogcat.i("vendorPlayer", who.getClass().getSimpleName() + ":" + who.hashCode() + " > " + msg);
    }

}
