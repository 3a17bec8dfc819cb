/*
 * Declares pitch operations that take an access token and a pitch id and hand back their results
 * through a DataResponseListener instead of a return value.
 */
package com.ralrovex.saleshoodlib.repo;

import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener;
import com.ralrovex.saleshoodlib.models.DescriptionPitchResponse;
import com.ralrovex.saleshoodlib.models.Pitch;
import com.ralrovex.saleshoodlib.models.Submission;

import org.json.JSONObject;

public interface PitchRepo {

    /**
     * this service to create blank submission pitch
     */
    void createBlankSubmission(String accessToken, String pitchId, String userId, DataResponseListener<Submission> dataResponseListener);
    void getPitchDescription(String accessToken, String pitchId, String userId, DataResponseListener<DescriptionPitchResponse> dataResponseListener);
    void fetchPitchBasicInfo(String accessToken, String pitchId, DataResponseListener<Pitch> dataResponseListener);
    /**
     * The review-info and name-search calls take a JSONObject body built by the caller. Both
     * report a single Pitch rather than a list of submissions.
     */
    void fetchPitchReviewInfo(String accessToken, String pitchId, JSONObject body, DataResponseListener<Pitch> dataResponseListener);
    void searchPitchSubmissionByName(String accessToken, String pitchId, JSONObject body, DataResponseListener<Pitch> dataResponseListener);
}
