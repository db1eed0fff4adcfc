/*
 * Integer error codes grouped into descending ranges. The system player's range runs from -10000
 * to -10499 and the soft player's from -11000 to -11999. Inside the soft range, codes are grouped
 * by hundreds per subsystem, such as network, EGL, memory, FFmpeg, OpenSL ES, OpenGL ES and bad
 * calls. FSPlayer stores the received code as the error to report, and it tests codes against the
 * system range to decide whether to ignore them.
 */
package com.milavia.tv.fsbaseplayer;

public class FSPlayerErrorCode {
    // No Error Status
    public final static int ERROR_NO                                   = 0;
    
    // System Player : [ 从-10000 ~ -10499 ]    
    public final static int ERROR_SYS_PLAYER_BEGIN                     = -10000;
    
    /**
     * Codes grow more negative away from BEGIN, so each range's BEGIN is its highest value and its
     * END its lowest.
     */
    public final static int ERROR_SYS_PLAYER_UNKNOWN                   = -10001;
    public final static int ERROR_SYS_PLAYER_IO                        = -10002;
    public final static int ERROR_SYS_PLAYER_MALFORMED                 = -10003;
    public final static int ERROR_SYS_PLAYER_UNSUPPORTED               = -10004;
    public final static int ERROR_SYS_PLAYER_TIMEOUT                   = -10005;
    
    public final static int ERROR_SYS_PLAYER_DATASOURCE                = -10100;
    public final static int ERROR_SYS_PLAYER_PREPAREASYNC              = -10101;
    
    /**
     * FSPlayer.onError tests what>=END && what<=BEGIN for this range. For example, -10002 falls
     * inside it, so a soft player that reports it has the code ignored and handled.
     */
    public final static int ERROR_SYS_PLAYER_END                       = -10499;

    // Soft Player : [ 从-11000 ~ -11999 ]
    public final static int ERROR_SOFT_PLAYER_BEGIN                    = -11000;
    
    public final static int ERROR_SOFT_PLAYER_UNKNOWN                  = -11001;
    
    public final static int ERROR_SOFT_PLAYER_DNS_TIMEOUT              = -11002;
    public final static int ERROR_SOFT_PLAYER_DNS_FAILED               = -11003;
    public final static int ERROR_SOFT_PLAYER_HTTP_3XX                 = -11004;
    public final static int ERROR_SOFT_PLAYER_HTTP_4XX                 = -11005;
    public final static int ERROR_SOFT_PLAYER_PREPARE_TIMEOUT          = -11006;
    public final static int ERROR_SOFT_PLAYER_UNSUPPORTED              = -11007;
    public final static int ERROR_SOFT_PLAYER_ADDRESS_NULL             = -11008;
    public final static int ERROR_SOFT_PLAYER_SEEK_FAILED              = -11009;
    public final static int ERROR_SOFT_PLAYER_PREPARE_ERROR            = -11010;
    public final static int ERROR_SOFT_PLAYER_SOCKET_CONNECT_TIMEOUT   = -11011;
    
    /**
     * Errors that occur during playback sit in the -11100 block, apart from the setup and connect
     * errors above.
     */
    public final static int ERROR_SOFT_PLAYER_NETWORK_DISCONNECTED     = -11100;
    public final static int ERROR_SOFT_PLAYER_AV_READ_FRAME_FAILED     = -11101;
    /**
     * FSPlayer.onError handles this code only for live playback. It reports it once and returns
     * true without entering the error state, so playback goes on.
     */
    public final static int ERROR_SOFT_PLAYER_NETWORK_DISCONNECTED_CHECK    = -11102; //for live播放出现网络故障,用以做监控
    
    public final static int ERROR_SOFT_PLAYER_INITI_EGL_FAILED         = -11200;
    
    public final static int ERROR_SOFT_PLAYER_NO_MEMORY                = -11300;
    
    public final static int ERROR_SOFT_PLAYER_FFMPEG                   = -11400;
    
    public final static int ERROR_SOFT_PLAYER_OPENSLES                 = -11500;
    
    public final static int ERROR_SOFT_PLAYER_OPENGLES                 = -11600;
    
    public final static int ERROR_SOFT_PLAYER_BAD_INVOKE               = -11700;
    
    /**
     * Lowest value of the soft player range.
     */
    public final static int ERROR_SOFT_PLAYER_END                      = -11999;

    // Player wrapper errors
    public final static int ERROR_PLAYER_PREPARE_TIMEOUT               = -10501;
    /**
     * These wrapper codes, -10501 and -10502, lie between the two ranges, below system END
     * (-10499) and above soft BEGIN (-11000), so the system range test does not match them.
     */
    public final static int ERROR_PLAYER_NETWORK_DISCONNECTED          = -10502;
}
