/*
 * Declares story and deal operations keyed by an access token and a user or room id, each
 * reporting through a DataResponseListener. Comments come back as a LinkedList, and deletion
 * reports Void.
 */
package com.ralrovex.saleshoodlib.repo;

import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener;
import com.ralrovex.saleshoodlib.models.Comment;
import com.ralrovex.saleshoodlib.models.GenericStory;

import java.util.LinkedList;

public interface StoryRepo {
    void getDealDetail(String accessToken, String userId, DataResponseListener<GenericStory> dataResponseListener);
    void getDealComments(String accessToken, String userId, DataResponseListener<LinkedList<Comment>> dataResponseListener);
    /**
     * Takes the comment text plus an int linkType and reports the created Comment.
     */
    void postComment(String accessToken, String userId, String text, int linkType, DataResponseListener<Comment> dataResponseListener);
    void markDealViewed(String accessToken, String userId, DataResponseListener<String> dataResponseListener);
    void deleteStory(String accessToken, String roomId, DataResponseListener<Void> dataResponseListener);
    void updateStoryName(String accessToken, String roomId, String name, DataResponseListener<GenericStory> dataResponseListener);
}
