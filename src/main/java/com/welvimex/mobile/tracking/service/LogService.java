/*
 * Buffers report URLs, sends them by HTTP GET on background timers and keeps them in a local
 * SQLite store so unsent ones survive. putUTUrl saves each URL and pushes it on preSendUrlStack.
 * SendUTUrlTask pops that stack every 10 s, or at once when 5 pile up, and sends through
 * sendAndSaveUTUrl. Failures go to preFailUTUrlStack, which FailSendUTUrlTask drains into
 * failSendUTUrlQueue and retries every 120 s; a URL is dropped after its fourth failed attempt.
 * quitSendUTUrl stops both timers and writes what is left in the two stacks back to the database.
 * Stacks pop newest first.
 */
package com.welvimex.mobile.tracking.service;

import android.content.Context;
import android.util.Log;

import com.welvimex.mobile.tracking.Constants;
import com.welvimex.mobile.tracking.domain.UTUrl;
import com.welvimex.mobile.tracking.util.HTTPUtil;
import com.welvimex.mobile.tracking.util.SDKInfoUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 数据发送使用的服务类
 */
public class LogService {
    /**
     * 本类服务实例
     */
    private static LogService logService = null;
    /**
     * 是否联网标志
     */
    private volatile String isConnected = "false";
    /**
     * 上下文对象
     */
    private Context context = null;
    /**
     * 可存放5条UtUrl,等待发送
     */
    private ArrayBlockingQueue<UTUrl> sendUTUrlQueue = null;
    /**
     * 无法发送的utUrl存到failSendUTUrlQueue队列，等待重发
     */
    private LinkedBlockingQueue<UTUrl> failSendUTUrlQueue = null;
    /**
     * 第一次启动时，将选出的UTUrl表中List<UtUrl>保存到preSendUrlStack堆栈中，然后转存到sendUTUrlQueue队列
     */
    private Stack<UTUrl> preSendUrlStack = null;
    /**
     * 将无法发送的UTUrl放入preFailUTUrlStack堆栈， 定时将preFailUTUrlStack堆栈中的UTUrl转存到failSendUTUrlQueue准备重发
     */
    private Stack<UTUrl> preFailUTUrlStack = null;
    /**
     * 用于定时sendUTUrl
     */
    private ScheduledExecutorService sendUTUrlTimer = null;
    /**
     * sendUrlTimer中执行定时任务对象
     */
    private SendUTUrlTask sendUTUrlTask = null;
    /**
     * 用于定时failSendUTUrl
     */
    private ScheduledExecutorService failSendUTUrlTimer = null;
    /**
     * 用于退出时执行保存UTUrl的任务
     */
    private ScheduledExecutorService quitTimer = null;
    /**
     * failSendUrlTimer中执行定时任务对象
     */
    private FailSendUTUrlTask failSendUTUrlTask = null;
    /**
     * 本地数据库服务对象
     */
    private SQLiteService sqLiteService = null;

    /**
     * 初始化SDK时执行本类构造方法
     */
    public LogService(Context context) {
        // init runs here, so building an instance also loads stored rows and starts both timers.
        this.context = context;
        init();
    }

    /**
     * 取得logService的实例
     */
    public synchronized static LogService getInstance(Context context) {
        // getInstance keeps one shared instance, but the constructor is public, so calling new
        // directly builds a second instance with its own timers.
        if (logService == null) {
            logService = new LogService(context);
        }
        return logService;
    }

    /**
     * 初始化一部分参数
     */
    public void init() {
        try {
            SDKInfoUtil.initSDKInfo(this.context);
            sendUTUrlQueue = new ArrayBlockingQueue<UTUrl>(5, true);
            failSendUTUrlQueue = new LinkedBlockingQueue<UTUrl>();
            sqLiteService = SQLiteService.getInstance(context, "utsdk", 1);
            if (sqLiteService != null) {
                // Trimming comes before loading, so the stack only receives rows that stay within
                // the row limit.
                keepLocalLogMaxRows();
                // Rows stored before start come back as the first stack and go out on the first
                // send round.
                preSendUrlStack = sqLiteService.selectUrlStack();
                // The timers are created only when the database service exists.
                this.prepareAndSendUTUrl();
            }

        } catch (Exception ex) {
            if (Constants.UTSDK_LOG_DEBUG) {
                Log.e("UTSDK[MobileTracking]", ex.getMessage());
            }
        }

    }

    /**
     * 启动定时发送和失败重发任务
     */
    public void prepareAndSendUTUrl() {
        // 定时发送上报
        sendUTUrlTimer = new ScheduledThreadPoolExecutor(2);
        sendUTUrlTask = new SendUTUrlTask();
        // Fixed delay: the first run comes 10 s after start, and each later run 10 s after the
        // previous one finishes, so a slow send never overlaps the next scheduled run.
        sendUTUrlTimer.scheduleWithFixedDelay(sendUTUrlTask, 10000L, 10000L, TimeUnit.MILLISECONDS);
        failSendUTUrlTimer = new ScheduledThreadPoolExecutor(2);
        failSendUTUrlTask = new FailSendUTUrlTask();
        // The first retry round comes 10 s after start, then 120 s after each round ends.
        failSendUTUrlTimer.scheduleWithFixedDelay(failSendUTUrlTask, 10000L, 120000L, TimeUnit.MILLISECONDS);
    }

    /**
     * 传来的Log数据，首先存储在本地数据库中缓存
     */
    public synchronized void putUTUrl(UTUrl utUrl) {
        try {
            if (preSendUrlStack == null) {
                preSendUrlStack = new Stack<UTUrl>();
            }
            // The URL is saved before it is pushed, so it carries its database id;
            // sendAndSaveUTUrl deletes by this id after a successful send.
            int id = sqLiteService.saveUTUrl(utUrl);
            if (utUrl != null) {
                utUrl.setId(id);
            }
            preSendUrlStack.push(utUrl);
            // Reaching 5 queued entries adds a one-shot immediate run on the same two-thread
            // executor, besides the periodic one.
            if (preSendUrlStack.size() >= 5) {
                sendUTUrlTask = new SendUTUrlTask();
                sendUTUrlTimer.schedule(sendUTUrlTask, 0, TimeUnit.SECONDS);
            }
        } catch (Exception ex) {
            if (Constants.UTSDK_LOG_DEBUG) {
                Log.e("UTSDK[MobileTracking]", ex.getMessage());
            }
        }
    }

    /**
     * 退出
     */
    public synchronized void quitSendUTUrl() {
        // Runs on its own single thread, so the caller returns at once.
        quitTimer = new ScheduledThreadPoolExecutor(1);
        quitTimer.schedule(new QuitSendUTUrlTask(), 0, TimeUnit.SECONDS);
    }

    /**
     * 删除UTUrl表中超出本地保存最大数的数据
     */
    private void keepLocalLogMaxRows() {
        try {
            if (sqLiteService != null) {
                // Deletes every row whose id is below the value selectMinId returns for 400, which
                // keeps the table bounded.
                int minId = sqLiteService.selectMinId(400);
                sqLiteService.deleteUTUrlWithOperator(minId, "<");
            }
        } catch (Exception ex) {
            if (Constants.UTSDK_LOG_DEBUG) {
                Log.e("UTSDK[MobileTracking]", ex.getMessage());
            }
        }
    }

    /**
     * 发送并保存utUrl
     */
    private void sendAndSaveUTUrl(UTUrl utUrl, @SuppressWarnings("rawtypes") BlockingQueue utUrlQueue) {
        try {
            // An empty, blank or "NULL" URL is not sent, but it is still removed from the queue
            // below.
            if (utUrl != null && utUrl.getUrl() != null && !utUrl.getUrl().trim().equals("") && !utUrl.getUrl().trim().equals("NULL")) {
                boolean isRequestOk = HTTPUtil.isRequestOkByGet(utUrl.getUrl());
                if (isRequestOk) {
                    sqLiteService.deleteUTUrlWithOperator(utUrl.getId(), "=");
                } else {
                    // The count rises on each failure: 0→1, 1→2 and 2→3 are kept for retry, and
                    // 3→4 is deleted, so a URL gets at most four attempts.
                    utUrl.setSendTimes(utUrl.getSendTimes() + 1);
                    if (utUrl.getSendTimes() < 4) {
                        if (preFailUTUrlStack == null) {
                            preFailUTUrlStack = new Stack<UTUrl>();
                        }
                        preFailUTUrlStack.push(utUrl);
                        // The row is saved again with the new count; the stored id is replaced
                        // only when the URL had none (id <= 0).
                        int id = sqLiteService.saveUTUrl(utUrl);
                        if (utUrl.getId() <= 0) {
                            utUrl.setId(id);
                        }
                    } else {
                        sqLiteService.deleteUTUrlWithOperator(utUrl.getId(), "=");
                    }
                }
            }
            // The URL leaves the queue whatever the outcome; FailSendUTUrlTask's peek loop ends
            // only because each sent head is removed here.
            utUrlQueue.remove(utUrl);
        } catch (Exception ex) {
            if (Constants.UTSDK_LOG_DEBUG) {
                Log.e("UTSDK[MobileTracking]", ex.getMessage());
            }
        }
    }

    /**
     * 退出时保存未发送数据的任务
     */
    class QuitSendUTUrlTask implements Runnable {

        @Override
        public void run() {
            if (Constants.UTSDK_LOG_DEBUG) {
                Log.i("UTSDK[MobileTracking]", "Quit begin");
            }
            try {
                // shutdown cancels future periodic runs but lets a run already in progress finish.
                if (sendUTUrlTimer != null) {
                    sendUTUrlTimer.shutdown();
                    sendUTUrlTimer = null;
                }

                if (failSendUTUrlTimer != null) {
                    failSendUTUrlTimer.shutdown();
                    failSendUTUrlTimer = null;
                }
                // Failed URLs are collected first, then pending ones, each stack popped newest
                // first.
                List<UTUrl> utUrlList = new ArrayList<UTUrl>();
                if (preFailUTUrlStack != null && !preFailUTUrlStack.isEmpty()) {
                    if (preFailUTUrlStack != null && !preFailUTUrlStack.isEmpty()) {
                        while (!preFailUTUrlStack.isEmpty()) {
                            UTUrl utUrl = preFailUTUrlStack.pop();
                            utUrlList.add(utUrl);
                        }

                    }
                }
                if (preSendUrlStack != null && !preSendUrlStack.isEmpty()) {
                    if (preSendUrlStack != null && !preSendUrlStack.isEmpty()) {
                        while (!preSendUrlStack.isEmpty()) {
                            UTUrl utUrl = preSendUrlStack.pop();
                            utUrlList.add(utUrl);
                        }

                    }
                }

                if (utUrlList != null && utUrlList.size() > 0 && sqLiteService != null) {
                    // Everything still unsent is written back to the database in one list.
                    sqLiteService.saveUTUrlList(utUrlList);
                }

                // Trimming after the save keeps the table within its limit even with the rows just
                // added.
                keepLocalLogMaxRows();

                if (preSendUrlStack != null) {
                    preSendUrlStack.clear();
                }

                if (sendUTUrlQueue != null) {
                    sendUTUrlQueue.clear();
                }
                if (preFailUTUrlStack != null) {
                    preFailUTUrlStack.clear();
                }
                if (failSendUTUrlQueue != null) {
                    failSendUTUrlQueue.clear();
                }
                // The quit executor shuts itself down from inside its own task, and shutdown lets
                // this task finish.
                if (quitTimer != null) {
                    quitTimer.shutdown();
                    quitTimer = null;
                }
            } catch (Exception ex) {
                if (Constants.UTSDK_LOG_DEBUG) {
                    Log.e("UTSDK[MobileTracking]", ex.getMessage());
                }
            }

        }

    }

    /*
     * 发送失败后再次发送
     */
    class FailSendUTUrlTask implements Runnable {

        int i = 0;

        @Override
        public void run() {
            if (Constants.UTSDK_LOG_DEBUG) {
                Log.i("UTSDK[MobileTracking]", "FailSend begin");
            }
            // Does nothing when no failed URLs are waiting, even if failSendUTUrlQueue still holds
            // some.
            if (preFailUTUrlStack != null && !preFailUTUrlStack.isEmpty()) {
                // The network is checked once per round; when offline, failed URLs stay in the
                // stack for the next round.
                if (SDKInfoUtil.isNetWorkEnable(LogService.this.context)) {
                    try {
                        while (preFailUTUrlStack != null && !preFailUTUrlStack.isEmpty() && failSendUTUrlQueue != null) {
                            UTUrl utUrl = preFailUTUrlStack.pop();
                            failSendUTUrlQueue.put(utUrl);
                        }

                        while (!failSendUTUrlQueue.isEmpty()) {
                            // 利用peek()取得queue中的第一个UtUrl
                            UTUrl utUrl = null;
                            try {
                                // peek leaves the head in place; sendAndSaveUTUrl removes it after
                                // the attempt.
                                utUrl = failSendUTUrlQueue.peek();
                            } catch (Exception ex) {
                                if (Constants.UTSDK_LOG_DEBUG) {
                                    Log.e("UTSDK[MobileTracking]", ex.getMessage());
                                }
                            }
                            // A URL that fails again is pushed to preFailUTUrlStack, not back onto
                            // this queue, so it waits for the next round.
                            sendAndSaveUTUrl(utUrl, failSendUTUrlQueue);
                        }
                    } catch (Exception ex) {
                        if (Constants.UTSDK_LOG_DEBUG) {
                            Log.e("UTSDK[MobileTracking]", ex.getMessage());
                        }
                    }
                }
            }

        }
    }

    /**
     * 发送utUrl
     */
    class SendUTUrlTask implements Runnable {
        @Override
        public void run() {
            if (Constants.UTSDK_LOG_DEBUG) {
                Log.i("UTSDK[MobileTracking]", "SendUT begin");
            }
            if (preSendUrlStack != null && !preSendUrlStack.isEmpty()) {
                if (SDKInfoUtil.isNetWorkEnable(LogService.this.context)) {
                    try {
                        // Each URL is put and then removed in the same pass, so the queue holds at
                        // most one entry per running task and stays under its capacity of 5.
                        while (preSendUrlStack != null && !preSendUrlStack.isEmpty() && sendUTUrlQueue != null) {
                            UTUrl utUrl = preSendUrlStack.pop();
                            sendUTUrlQueue.put(utUrl);
                            sendAndSaveUTUrl(utUrl, sendUTUrlQueue);
                        }
                    } catch (Exception ex) {
                        if (Constants.UTSDK_LOG_DEBUG) {
                            Log.e("UTSDK[MobileTracking]", ex.getMessage());
                        }
                    }
                }
            }
        }
    }

    private SQLiteService getSqLiteService() {
        return sqLiteService;
    }

    private Stack<UTUrl> getPreSendUrlStack() {
        return preSendUrlStack;
    }

    private ArrayBlockingQueue<UTUrl> getSendUTUrlQueue() {
        return sendUTUrlQueue;
    }

    private Stack<UTUrl> getPreFailUTUrlStack() {
        return preFailUTUrlStack;
    }

    private LinkedBlockingQueue<UTUrl> getFailSendUTUrlQueue() {
        return failSendUTUrlQueue;
    }

    private String getIsConnected() {
        return isConnected;
    }

}
