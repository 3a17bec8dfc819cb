/*
 * Event object about pitch reviews and public huddle membership. The constructor fixes a message
 * type string, and the setters attach whatever payload the sender has: the review id, whether the
 * deleted review was the user's own, or the review object. The four checks match the type against
 * the constants ignoring case. Payload fields that are never set stay 0, false or null.
 */
package com.ralrovex.saleshoodlib.models.eventBus;

import com.ralrovex.saleshoodlib.models.pitchmodule.PitchModuleReview;

public class HuddlePitchMessageEvent {

    public interface HuddlePitchEventType {
        String DELETE_REVIEW_EVENT = "DELETE_REVIEW_EVENT";
        String UPDATE_REVIEW_EVENT = "UPDATE_REVIEW_EVENT";
        String WRITE_REVIEW_EVENT = "WRITE_REVIEW_EVENT";
        String JOINED_PUBLIC_HUDDLE = "JOINED_PUBLIC_HUDDLE";
    }

    private int reviewId;
    private String messageType;
    private boolean isDeletedSelfReview;
    private PitchModuleReview review;

    public HuddlePitchMessageEvent(String messageType) {
        this.messageType = messageType;
    }

    public boolean isDeleteReviewEvent() {
        return HuddlePitchEventType.DELETE_REVIEW_EVENT.equalsIgnoreCase(messageType);
    }

    public boolean isUpdateReviewEvent() {
        return HuddlePitchEventType.UPDATE_REVIEW_EVENT.equalsIgnoreCase(messageType);
    }

    public boolean isWriteReviewEvent() {
        return HuddlePitchEventType.WRITE_REVIEW_EVENT.equalsIgnoreCase(messageType);
    }

    /**
     * Unlike the other checks, this one concerns joining a public huddle rather than a review.
     * Such an event carries no review payload unless the sender sets one.
     */
    public boolean justJoinedPublicHuddle() {
        return HuddlePitchEventType.JOINED_PUBLIC_HUDDLE.equalsIgnoreCase(messageType);
    }

    public int getReviewId() {
        return reviewId;
    }

    public void setReviewId(int reviewId) {
        this.reviewId = reviewId;
    }

    public boolean isDeletedSelfReview() {
        return isDeletedSelfReview;
    }

    public void setDeletedSelfReview(boolean deletedSelfReview) {
        isDeletedSelfReview = deletedSelfReview;
    }

    public PitchModuleReview getReview() {
        return review;
    }

    public void setReview(PitchModuleReview review) {
        this.review = review;
    }
}
