/*
 * Comment list response: an EntityBase whose comments field holds CommentItem entries. CommentItem
 * is a static nested Serializable bean, so it can be created and serialized without an outer
 * instance, and VMISCommentResponseEntity reuses it for replies.
 */
package com.milavia.tv.fsnet.entity.VMIS;

import com.milavia.tv.fsnet.entity.EntityBase;

import java.io.Serializable;
import java.util.List;

/**
 * 评论列表
 */
public class VMISCommentEntity extends EntityBase {

    private List<CommentItem> comments;

    public List<CommentItem> getComments() {
        return comments;
    }

    /**
     * Every field, counts and time included, is a String with a getter and setter. Callers must
     * parse likenum, replynum or ctime themselves before any arithmetic or sorting, and a null
     * value stays null.
     */
    public static class CommentItem implements Serializable {
        private String comment_id;
        private String content;
        private String ctime;
        private String likenum;
        private String replynum;
        private String uicon;
        private String uname;

        public String getComment_id() {
            return comment_id;
        }

        public void setComment_id(String comment_id) {
            this.comment_id = comment_id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public String getLikenum() {
            return likenum;
        }

        public void setLikenum(String likenum) {
            this.likenum = likenum;
        }

        public String getReplynum() {
            return replynum;
        }

        public void setReplynum(String replynum) {
            this.replynum = replynum;
        }

        public String getUicon() {
            return uicon;
        }

        public void setUicon(String uicon) {
            this.uicon = uicon;
        }

        public String getUname() {
            return uname;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }
    }
}
