/*
 * Response holding a replys list whose items are VMISCommentEntity.CommentItem, so a reply carries
 * exactly the fields of a top-level comment.
 */
package com.milavia.tv.fsnet.entity.VMIS;

import com.milavia.tv.fsnet.entity.EntityBase;

import java.util.List;

/**
 * 评论的回复列表
 */
public class VMISCommentResponseEntity extends EntityBase {

    private List<VMISCommentEntity.CommentItem> replys;

    public List<VMISCommentEntity.CommentItem> getReplys() {
        return replys;
    }
}
