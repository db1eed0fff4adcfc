/*
 * Serial executor for player commands, backed by one worker thread and an unbounded FIFO queue, so
 * tasks run one at a time in submission order.
 */
package com.milavia.tv.fsplayer.pool;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 播放器工作线程：一个线程，按提交顺序执行（reset → setDataSource → prepareAsync → start/pause/seek）
 */
public class PlayerThreadPool {
    private final LinkedBlockingQueue<Runnable> mQueue = new LinkedBlockingQueue<Runnable>();
    private final ThreadPoolExecutor mExecutor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, mQueue);

    public void executeTask(Runnable task) {
        // Once shut down, a task is dropped here instead of being handed to the executor.
        if (!isShutdown()) {
            mExecutor.execute(task);
        }
    }

    /** 丢弃尚未执行的任务，正在执行的不受影响 */
    public void clearQueue() {
        mQueue.clear();
    }

    public boolean isShutdown() {
        return mExecutor.isShutdown();
    }

    /** 可在工作线程内调用：不等待，已提交的任务执行完后线程退出 */
    public void shutdown() {
        mExecutor.shutdown();
    }
}
