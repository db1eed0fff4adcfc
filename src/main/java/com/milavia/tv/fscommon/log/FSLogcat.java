/*
 * Gates Android log output behind the static DEBUG switch and serves a fixed list of feedback
 * issues. The i, d and e methods forward to android.util.Log only when tag and message are
 * non-null and DEBUG is true. getIssuesHardcode builds the internal _Issue list once and caches it
 * in the shared static mIssues. The callback then gets Issue objects that expose only title and
 * reproduce prompt, keeping whitelist and level internal.
 */
package com.milavia.tv.fscommon.log;

import android.util.Log;

import java.util.ArrayList;

public class FSLogcat {

    /**
     * Upper bound applied when an issue's tag whitelist is read; longer lists are trimmed from the
     * end.
     */
    private static final int MAX_WHITELIST_SIZE = 20;
    private static final String TAG_ENABLE_ALL = "AEFUDWYN";
    private static boolean DEBUG = false;
    /**
     * Cache of hardcoded issues; null until the first getIssuesHardcode call fills it.
     */
    private static ArrayList<_Issue> mIssues = null;

    /**
     * A null TAG or msg skips logging silently, even when DEBUG is true.
     */
    public static void i(String TAG, String msg) {
        if (TAG != null && msg != null) {
            if (DEBUG) {
                Log.i(TAG, msg);
            }
        }
    }

    /**
     * Logs msg at info level and prints t's stack trace to standard error, not to the Android log.
     */
    public static void i(String TAG, String msg, Throwable t) {
        if (TAG != null && msg != null) {
            if (DEBUG) {
                Log.i(TAG, msg);
                t.printStackTrace();
            }
        }
    }

    public static void d(String TAG, String msg) {
        if (TAG != null && msg != null) {
            if (DEBUG) {
                Log.d(TAG, msg);
            }
        }
    }

    public static void d(String TAG, String msg, Throwable t) {
        if (TAG != null && msg != null) {
            if (DEBUG) {
                Log.d(TAG, msg);
                t.printStackTrace();
            }
        }
    }

    public static void e(String TAG, String msg) {
        if (TAG != null && msg != null) {
            if (DEBUG) {
                Log.e(TAG, msg);
            }
        }
    }

    public static void e(String TAG, String msg, Throwable t) {
        if (TAG != null && msg != null) {
            if (DEBUG) {
                Log.e(TAG, msg);
                t.printStackTrace();
            }
        }
    }

    /**
     * Null title or prompt is replaced by an empty string, so the getters never return null.
     */
    public static class Issue {
        private String mTitle = "";
        private String mReproducePrompt = "";

        public Issue(String title, String reproducePrompt) {
            if (title != null) {
                mTitle = title;
            }
            if (reproducePrompt != null) {
                mReproducePrompt = reproducePrompt;
            }
        }

        public String getReproducePrompt() {
            return mReproducePrompt;
        }

        public String getTitle() {
            return mTitle;
        }
    }

    public static interface IssuesCallback {
        public void onFailed(String error);

        public void onSuccess(ArrayList<Issue> issues);
    }

    /**
     * Internal record that also holds a tag whitelist and a log level; getIssues copies only its
     * title and prompt into Issue.
     */
    private static class _Issue {
        private String mTitle = "";
        private ArrayList<String> mTagWhitelist = null;
        private int mAllowedLevel = Log.ERROR;
        private String mReproducePrompt = "";

        // if title parameter is null, it will be set with ""
        // if the whitelist's size is larger then MAX_WHITELIST_SIZE, part of
        // the tags will be cut off when it is read
        // if reproduce prompt parameter is null, it will be set with ""
        private _Issue(String title, ArrayList<String> whitelist,
                int allowedlevel, String reproducePrompt) {
            if (title != null) {
                mTitle = title;
            }
            mTagWhitelist = whitelist;
            mAllowedLevel = allowedlevel;
            if (reproducePrompt != null) {
                mReproducePrompt = reproducePrompt;
            }
        }

        private String getTitle() {
            return mTitle;
        }

        private String getReproducePrompt() {
            return mReproducePrompt;
        }

        /**
         * Trims the stored list itself, not a copy, dropping trailing tags until 20 remain; for
         * example, 23 tags lose the last 3. An exception while trimming replaces the list with
         * null, and a null whitelist is returned as null.
         */
        private ArrayList<String> getTagWhitelist() {
            if (null != mTagWhitelist) {
                if (mTagWhitelist.size() > MAX_WHITELIST_SIZE) {
                    try {
                        while (mTagWhitelist.size() > MAX_WHITELIST_SIZE) {
                            mTagWhitelist.remove(mTagWhitelist.size() - 1);
                        }
                    } catch (Exception e) {
                        mTagWhitelist = null;
                    }
                }
            }
            return mTagWhitelist;
        }

        private int getAllowedLevel() {
            return mAllowedLevel;
        }
    }

    // This is hard code pattern
    public static void getIssuesHardcode(final IssuesCallback callback) {
        if (mIssues != null) {
            try {
                callback.onSuccess(getIssues(mIssues));
            } catch (Exception e) {
            }
        } else {
            try {
                mIssues = new ArrayList<_Issue>();
                ArrayList<String> whitelist = new ArrayList<String>();
                whitelist.add("FSDevice");
                whitelist.add("action");
                whitelist.add("FeedbackActivity");
                whitelist.add("sdcard");
                whitelist.add("SettingActivity");
                mIssues.add(new _Issue("没法缓存到SD卡", whitelist, Log.DEBUG,
                        "请您填写问题描述后提交，小风会努力解决"));
                // A fresh list is needed because the first issue keeps a reference to the previous
                // one.
                whitelist = new ArrayList<String>();
                whitelist.add("AEFUDWYN");
                mIssues.add(new _Issue("已经缓存的视频看不了", whitelist, Log.DEBUG, null));
                mIssues.add(new _Issue("其他", null, Log.ERROR, null));
                callback.onSuccess(getIssues(mIssues));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns a new list on every call. A null input gives an empty list, and an exception
     * mid-loop returns the issues copied so far.
     */
    private static ArrayList<Issue> getIssues(ArrayList<_Issue> isus) {
        ArrayList<Issue> ret = new ArrayList<Issue>();
        if (isus != null) {
            try {
                for (_Issue i : isus) {
                    ret.add(new Issue(i.getTitle(), i.getReproducePrompt()));
                }
            } catch (Exception e) {
            }
        }
        return ret;
    }
}
