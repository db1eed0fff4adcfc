/*
 * Maps a transfer library task state to a download state code: COMPLETE gives 2, NO_USER_PAUSE and
 * PAUSEONSPEED give -1, and any other state gives -2.
 */
package com.milavia.tv.download.utils;

import com.obrilor.video.mobile.manage.TransferConstants;

public class P2pStateConverter {

    public static int p2pState2Download( TransferConstants.TaskState state ) {
        // Switching on a null enum throws NullPointerException.
        switch (state) {
        case  NO_USER_PAUSE:
            return -1;
        case COMPLETE:
            return 2;
        case PAUSEONSPEED:
            return -1;
        default:
            return -2;
        }
     }
    
}
