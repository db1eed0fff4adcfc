/*
 * Times one playback session and sends three kinds of statistics through STAT. A first-buffer
 * report gives startup success or failure with buffer and wait times, a drag-buffer report covers
 * each seek, and a played-time report gives foreground time and stall totals. initForEveryPlay or
 * switchDefinition opens a session, videoUrlBack supplies its ids, setPrepareState marks it ready,
 * and playCompletion, exit or the next switchDefinition sends the closing report. Pause, stall and
 * drag calls fill counters in between, each send is gated on isNeed2Report, and most public
 * methods are synchronized over the shared fields.
 */
package com.milavia.tv.fsplayview.tools;

import android.content.Context;
import android.text.TextUtils;

import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fsnet.rest.STAT;

public class PlayReportKeeper {
    private final String TAG = "PlayReportKeeper";

    private Context mContext;

    private long requestTime;
    /**
     * Start of the current foreground stretch; onPause and playCompletion add the time since it to
     * remainTime.
     */
    private long foreground;
    private long bufferStartTime;
    private int startPlayPos;
    private long dragStart;
    private long dragEnd;
    private int beforeDrag;

    private String infoHash = "";
    private String eid = "";
    private String vid = "";
    private String isLian = "0";
    private String stype = "";
    private String tid = "";
    private long remainTime;
    private int stuckCount;
    private int stuckTotalTime;
    /**
     * 0 means no stall is in progress.
     */
    private long stuckStartTime;
    private int stkpos;
    private boolean isAutoPlay = true;
    private String cl = "0";
    private boolean isNeed2Report = false;
    private boolean isError = false;
    private boolean isPrepared = false;
    private boolean isPlayUrlKnown = false;

    /**
     * resetMember leaves isNeed2Report false, so nothing is sent until initForEveryPlay(true, ...)
     * or switchDefinition.
     */
    public PlayReportKeeper(Context context) {
        this.mContext = context;
        foreground = 0;
        stuckStartTime = 0;
        resetMember();
    }

    public synchronized void playCompletion(int endPos) {
        remainTime += System.currentTimeMillis() - foreground;
        sendPlayedTime(infoHash, "" + startPlayPos, "" + endPos, "" + remainTime, "" + stuckCount, "" + stuckTotalTime, cl, eid, vid, stype);
    }

    public synchronized void onResume() {
        foreground = System.currentTimeMillis();
    }

    public synchronized void onPause() {
        remainTime += System.currentTimeMillis() - foreground;
    }

    public synchronized void startDrag(int before) {
        beforeDrag = before;
        dragStart = System.currentTimeMillis();
    }

    public synchronized void setDragTarget(int target) {
        dragEnd = target;
    }

    /**
     * 清晰度转换
     */
    private String getDefinitionNumber(String definition) {
        // Example: "hd" returns "3" and an unknown value returns "0"; a null definition throws
        // NullPointerException from equals.
        return definition.equals(NPlayerConstant.FS_MEDIA_TV) ? "1" :
                definition.equals(NPlayerConstant.FS_MEDIA_DVD) ? "2" :
                        definition.equals(NPlayerConstant.FS_MEDIA_HD) ? "3" :
                                definition.equals(NPlayerConstant.FS_MEDIA_SDVD) ? "4" :
                                        definition.equals("1080P") ? "5":"0";
    }

    /**
     * seekBar拖动完成播放
     */
    public synchronized void endDrag(int ok) {
        // Reports only when both startDrag values are nonzero, so a drag begun at position 0 sends
        // nothing. Example: startDrag(30000) at T, setDragTarget(45000), then endDrag(1) at T+800
        // sends spos 30000, bpos 45000 and btm 800. The fields are then zeroed so a stray second
        // endDrag is a no-op.
        if (0 != beforeDrag && 0 != dragStart) {
            sendDragBuffer(infoHash, "" + ok, "" + beforeDrag, "" + dragEnd, "" + (System.currentTimeMillis() - dragStart), cl, stype);
            beforeDrag = 0;
            dragStart = 0;
            dragEnd = 0;
        }
    }

    public synchronized void startStuck(int pos) {
        // Repeated calls during one stall are ignored, so stuckCount counts stalls rather than
        // calls.
        if (0 == stuckStartTime) {
            stkpos = pos;
            stuckCount++;
            stuckStartTime = System.currentTimeMillis();
        }
    }

    public synchronized void endStuck(int ok) {
        if (0 != stuckStartTime) {
            // Example: a stall from T to T+1500 adds 1500 ms to stuckTotalTime.
            long gap = System.currentTimeMillis() - stuckStartTime;
            stuckTotalTime += gap;
            stuckStartTime = 0;
        }
    }

    public synchronized void initForEveryPlay(boolean needReport, boolean isAuto) {
        // With reporting off, only the flag is cleared and the previous session's fields stay as
        // they were.
        if (!needReport) {
            isNeed2Report = false;
            return;
        }
        resetMember();
        isNeed2Report = needReport;
        isAutoPlay = isAuto;
    }

    public void setDefinition(String definition) {
        cl = getDefinitionNumber(definition);
    }

    public void setLian(String lian) {
        isLian = lian;
    }

    /**
     * 切换清晰度
     */
    public synchronized void switchDefinition(int lastPlayPos, String definition) {
        // finishPlaying must run before resetMember because it reads infoHash, startPlayPos and
        // the counters that resetMember clears, and it sends them with the old cl. Reporting is
        // then forced on, and requestTime and bufferStartTime restart now, so the next wtm is
        // measured from the switch.
        finishPlaying(lastPlayPos);
        String tempStr = isLian;
        resetMember();
        isNeed2Report = true;
        isLian = tempStr;
        bufferStartTime = System.currentTimeMillis();
        cl = getDefinitionNumber(definition);
    }

    public synchronized void videoUrlBack(String infoHash, String eid, String vid, String tid, boolean isMedia, boolean isChangeDefinition) {
        // Restarting the buffer clock here makes the btm sent by setPrepareState measure from URL
        // arrival; the play report is skipped when isChangeDefinition is true.
        bufferStartTime = System.currentTimeMillis();
        isPlayUrlKnown = true;
        this.infoHash = infoHash;
        this.eid = eid;
        this.vid = vid;
        this.tid = tid;
        if(!isChangeDefinition) {
            playReport(infoHash, isMedia, eid, vid, tid, isAutoPlay, "");
        }
    }

    public synchronized void setPrepareState(int startPos) {
        // Only the first call per session reports. With the request at T, the URL at T+300 and
        // preparation at T+1000, btm is 700, wtm is 1000 and ok is 0.
        if (!isPrepared) {
            isPrepared = true;
            startPlayPos = startPos;
            FSLogcat.d(TAG, "setPrepareState System.currentTimeMillis():" + System.currentTimeMillis());
            String btm = "" + (System.currentTimeMillis() - bufferStartTime);
            String wtm = "" + (System.currentTimeMillis() - requestTime);
            FSLogcat.d(TAG, "setPrepareState btm:" + btm);
            String pos = "" + (System.currentTimeMillis() - requestTime);
            sendFBuffer(infoHash, "0", btm, wtm, cl, eid, vid, isLian, stype, tid);
        }
    }

    public synchronized void errorSendReport(int errorPos) {
        FSLogcat.d(TAG, "errorSendReport errorPos:" + errorPos);
        isError = true;
        String btm = "" + (System.currentTimeMillis() - bufferStartTime);
        String wtm = "" + (System.currentTimeMillis() - requestTime);
        // Both branches send the failure report unless the URL is known and playback was already
        // prepared; isError then keeps finishPlaying from sending another report.
        if (!isPlayUrlKnown) {
            sendFBuffer(infoHash, "-1", btm, wtm, cl, eid, vid, isLian, stype, tid);
        } else {
            if (!isPrepared) {
                sendFBuffer(infoHash, "-1", btm, wtm, cl, eid, vid, isLian, stype, tid);
            }
        }
    }

    public synchronized void exit(int endPos) {
        finishPlaying(endPos);
    }

    /**
     * Sends nothing after an error or with reporting off. If preparation never happened, it sends
     * a failed first-buffer report with zero times. Otherwise onPause folds the current foreground
     * stretch into remainTime before the played-time report.
     */
    private void finishPlaying(int endPos) {
        if (isNeed2Report && !isError) {
            if (!isPrepared) {
                sendFBuffer(infoHash, "-1", "0", "0", cl, eid, vid, isLian, stype, tid);
            } else {
                onPause();
                sendPlayedTime(infoHash, "" + startPlayPos, "" + endPos, "" + remainTime, "" + stuckCount, "" + stuckTotalTime, cl, eid, vid, stype);
                // The stall is closed only after sending, so a stall still in progress at that
                // moment is left out of the reported total.
                endStuck(-1);
            }
        }
    }

    /**
     * Leaves cl, isLian, stype, tid, isAutoPlay, dragStart and dragEnd as they were. foreground
     * starts at requestTime, so time from the reset onward counts as watched until onPause.
     */
    private void resetMember() {
        isPlayUrlKnown = false;
        isNeed2Report = false;
        isPrepared = false;
        requestTime = System.currentTimeMillis();
        bufferStartTime = 0;
        foreground = requestTime;
        remainTime = 0;
        stuckStartTime = 0;
        startPlayPos = 0;
        stuckCount = 0;
        stuckTotalTime = 0;
        stuckStartTime = 0;
        infoHash = "";
        beforeDrag = 0;
        eid = "";
        vid = "";
        isError = false;
    }

    private void sendFBuffer(String infoHash, String ok, String btm, String wtm, String cl, String eid, String vid, String lian, String stype, String tid) {
        if (isNeed2Report) {
            // Without an infoHash, which is normally set by videoUrlBack, the first-buffer report
            // is dropped; callers pass "0" for success and "-1" for failure.
            if (!TextUtils.isEmpty(infoHash)) {
                STAT.instance().reportFBuffer(infoHash, ok, btm, wtm, cl, eid, vid, lian, stype, tid, mContext);
                FSLogcat.d(TAG, "sendFBuffer->"
                        + "infohash: "
                        + infoHash
                        + "-ok:" + ok
                        + "-btm:" + btm
                        + "-wtm:" + wtm
                        + "-cl:" + cl
                        + "-lian:" + lian
                        + "-eid:" + eid
                        + "-vid:" + vid);
            }
        }
    }

    private void sendDragBuffer(String infoHash, String ok, String spos, String bpos, String btm, String cl, String stype) {
        if (isNeed2Report) {
            // Arguments are reordered for STAT, with btm passed before cl, spos and bpos.
            STAT.instance().reportDbuffer(infoHash, ok, btm, cl, spos, bpos, stype, mContext);
            FSLogcat.d(TAG, "sendDragBuffer->"
                    + "infohash: "
                    + infoHash
                    + "-ok:" + ok
                    + "-spos:" + spos
                    + "-bpos:" + bpos
                    + "-btm:" + btm
                    + "-cl:" + cl
                    + "stype" + stype);
        }
    }

    private void sendPlayedTime(String infoHash, String spos, String epos, String vtm, String pn, String tu, String cl, String eid, String vid, String stype) {
        if (isNeed2Report) {
            // vtm is the foreground ms, pn the stall count and tu the total stall ms; STAT takes
            // eid and vid before pn.
            STAT.instance().reportPlaytm(infoHash, spos, epos, vtm, eid, vid, pn, tu, cl, stype, mContext);
            FSLogcat.d(TAG, "sendPlayedTime->"
                    + "infohash: "
                    + infoHash
                    + "-spos:" + spos
                    + "-epos:" + epos
                    + "-vtm:" + vtm
                    + "-pn:" + pn
                    + "-tu:" + tu
                    + "-cl:" + cl
                    + "-eid:" + eid
                    + "-vid:" + vid
                    + "stype" + stype);
        }
    }

    /**
     * Only logs; the action reads lian for automatic plays and click otherwise.
     */
    public void playReport(String ih, boolean isMedia, String eid, String vid, String tid, boolean isAuto, String fr) {
        if (isNeed2Report) {
            FSLogcat.d(TAG, "playReport->"
                    + "infohash: "
                    + ih
                    + "-isMedia:" + isMedia
                    + "-eid:" + eid
                    + "-vid:" + vid
                    + "-action:" + (isAuto ? "lian" : "click")
                    + "-tid:" + tid);
        }
    }
}
