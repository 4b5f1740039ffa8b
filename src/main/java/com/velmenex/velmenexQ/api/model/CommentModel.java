/*
 * Comment list entry holding the author, the content, flags for unread and expanded states, and a
 * nested list of replies. Replies arrive as JSON text and are turned into CommentReply objects by
 * setCommentReply. Each reply's parent_id tells whether it is first-level (0) or nested under
 * another reply.
 */
package com.velmenex.velmenexQ.api.model;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * 评论列表模型
 */
public class CommentModel extends BaseModel {

    /**
     * 评论id
     */
    public int id;

    /**
     * 专栏课程id号
     */
    public int obj_id;

    /**
     * 评论内容
     */
    public String content = "";

    /**
     * 用户id
     */
    public int user_id;

    /**
     * 用户昵称
     */
    public String nickname = "";

    /**
     * 用户头像
     */
    public String head_img = "";

    /**
     * 创建时间
     */
    public String create_time = "";

    /**
     * 类型
     */
    public String type = "";

    /**
     * 是否未读
     */
    public boolean unread;

    public boolean isexpand;

    /**
     * 记录是否查看了评论详情
     */
    public boolean isexpandreply;

    /**
     * 评论信息
     */
    public void setCommentReply(String CommentReply) {
        // The parameter shares the nested class's name, but CommentReply.class still names the
        // type. The previous list is replaced, not merged.
        mReplys = JSON.parseArray(CommentReply, CommentReply.class);
    }

    /**
     * 评论回复列表
     */
    public List<CommentReply> mReplys;

    /**
     * 评论回复
     */
    public static class CommentReply {

        /**
         * 回复id
         */
        public int id;

        /**
         * 评论id
         */
        public int commentId = 0;

        /**
         * 回复内容
         */
        public String content = "";

        /**
         * 用户id
         */
        public int reply_user_id;

        /**
         * 用户昵称
         */
        public String hnickname = "";

        /**
         * 用户昵称
         */
        public String nickname = "";

        /**
         * 用户id
         */
        public int user_id;

        /**
         * 如果是多级回复,最初的一级回复id
         * 既parent_id = 0 该评论为一级评论
         * parent_id != 0 该评论为多级评论
         */
        public int parent_id;
    }
}
