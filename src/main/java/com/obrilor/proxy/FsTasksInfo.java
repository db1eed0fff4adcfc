/*
 * Holds the outcome of one proxy request: a status code (0 for success, 1 to 4 for failure kinds),
 * the response command it answers, a mode value, a load-finished flag and a list of task entries.
 * FsTransferProxy builds failed query results from status and resp_cmd alone. A successful query
 * returns whatever FsProxyUtil decodes.
 */
package com.obrilor.proxy;

import java.util.ArrayList;

public class FsTasksInfo
{
    //请求成功
    public static final int STATUS_SUCCESS = 0;

    //连接失败
    public static final int STATUS_FAIL_CONNECT = 1;

    //请求格式错误
    public static final int STATUS_FAIL_REQFORMAT = 2;

    //响应格式错误
    public static final int STATUS_FAIL_RESPFORMAT = 3;

    //proxy未初始化
    public static final int STATUS_FAIL_UNINITIALIZED = 4;

    /**
     * Response command codes stored in resp_cmd; every failed query built in FsTransferProxy uses
     * 102.
     */
    public static final int RESPCODE_ADDTASK = 101;
    public static final int RESPCODE_QUERYTASK = 102;
    public static final int RESPCODE_MANAGETASK = 103;
    public static final int RESPCODE_SETGOBALPARAM = 104;
    public static final int RESPCODE_REPORTSTH = 105;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getResp_cmd() {
        return resp_cmd;
    }

    public void setResp_cmd(int resp_cmd) {
        this.resp_cmd = resp_cmd;
    }

    public long getMode() {
        return mode;
    }

    public void setMode(long mode) {
        this.mode = mode;
    }

    public boolean isLoad_task_finished() {
        return load_task_finished;
    }

    public void setLoad_task_finished(boolean load_task_finished) {
        this.load_task_finished = load_task_finished;
    }

    public ArrayList<FsTaskInfo> getTask_list() {
        return task_list;
    }

    public void setTask_list(ArrayList<FsTaskInfo> task_list) {
        this.task_list = task_list;
    }

    private int status;
    private int resp_cmd;
    private long mode;
    private boolean load_task_finished;
    /**
     * Starts null; the getter returns this list object itself, so changes a caller makes to it
     * show through here.
     */
    private ArrayList<FsTaskInfo> task_list;
}
