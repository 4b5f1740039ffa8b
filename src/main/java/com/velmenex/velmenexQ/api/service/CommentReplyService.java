/*
 * Two stateless calls with literal "commentReply/" paths. Both forward the caller's params
 * unchanged to WTService.postRequest, so which reply or comment is saved or deleted is set
 * entirely by that map.
 */
package com.velmenex.velmenexQ.api.service;

import com.velmenex.velmenexQ.app.Constants;

import java.util.Map;

/**
 * 评论回复接口: replies to comments.
 * Each call posts to Constants.SERVER_ADDRESS_URL + its path and returns that url, which is
 * also the request's tag.
 */
public class CommentReplyService {

    public static String saveCommentReply(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + "commentReply/saveCommentReply";
        WTService.postRequest(url, params, listener);
        return url;
    }

    public static String delComment(Map<String, Object> params, OnNetListener listener) {
        String url = Constants.SERVER_ADDRESS_URL + "commentReply/delComment";
        WTService.postRequest(url, params, listener);
        return url;
    }
}
