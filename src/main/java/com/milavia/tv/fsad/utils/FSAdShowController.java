/*
 * Tracks which queued ad is on screen: setTasks supplies the queue, shouldShow pops its head once
 * that ad's material has downloaded, and getShowingAd returns the most recently popped ad until
 * clear.
 */
package com.milavia.tv.fsad.utils;

import android.text.TextUtils;

import com.milavia.tv.fsad.net.entity.FSAdDownloadEntity;
import com.milavia.tv.fsad.net.entity.FSAdEntity;

import java.util.ArrayList;
import java.util.List;

public class FSAdShowController {

    private List<FSAdEntity.AD> mRemainTasks = new ArrayList<>();
    private FSAdEntity.AD mShowingTask;

    public List<FSAdEntity.AD> getRemainTask(){
        return mRemainTasks;
    }

    public void setTasks(List<FSAdEntity.AD> tasks){
        // Keeps the caller's list itself, so removals in shouldShow and clear change that list
        // too.
        mRemainTasks = tasks;
    }

    public boolean shouldShow(FSAdDownloadEntity downloadEntity){
        boolean shouldShow = false;
        if (mRemainTasks == null || mRemainTasks.isEmpty()){
            return false;
        }
        // Only the head of the queue can be shown; a finished download for any later ad returns
        // false and leaves the queue unchanged.
        FSAdEntity.AD curTask = mRemainTasks.get(0);
        if (TextUtils.equals(downloadEntity.getUrl(), curTask.getMaterial())){
            mShowingTask = mRemainTasks.remove(0);
            shouldShow = true;
        }
        return shouldShow;
    }

    public void clear(){
        mRemainTasks.clear();
        mShowingTask = null;
    }

    public FSAdEntity.AD getShowingAd() {
        return mShowingTask;
    }
}
