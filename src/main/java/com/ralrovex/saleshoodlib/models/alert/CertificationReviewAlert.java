/*
 * Alert variant for certification reviews that also carries the review Comment, as created by
 * AlertFactory.
 */
package com.ralrovex.saleshoodlib.models.alert;

import com.ralrovex.saleshoodlib.models.Comment;

public class CertificationReviewAlert extends Alert {

    private Comment review;

    public Comment getReview() {
        return review;
    }

    public void setReview(Comment review) {
        this.review = review;
    }
}
