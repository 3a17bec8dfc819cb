/*
 * Implements PitchRepo by passing each call unchanged to the communication service held by the
 * AppManager singleton. The repository keeps no state of its own, and it adds no checks or extra
 * steps around the calls.
 */
package com.ralrovex.saleshoodlib.repo;

import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener;
import com.ralrovex.saleshoodlib.models.DescriptionPitchResponse;
import com.ralrovex.saleshoodlib.models.Pitch;
import com.ralrovex.saleshoodlib.models.Submission;

import org.json.JSONObject;

public class PitchRepoImpl implements PitchRepo {
    @Override
    public void createBlankSubmission(String accessToken, String pitchId, String userId, DataResponseListener<Submission> dataResponseListener) {
        // The service is looked up on every call rather than cached, so each call uses whatever
        // AppManager holds at that moment.
        AppManager.getInstance().getCommService().createBlankSubmission(accessToken, pitchId, userId, dataResponseListener);
    }

    @Override
    public void getPitchDescription(String accessToken, String pitchId, String userId, DataResponseListener<DescriptionPitchResponse> dataResponseListener) {
        AppManager.getInstance().getCommService().getPitchDescription(accessToken, pitchId, userId, dataResponseListener);
    }

    @Override
    public void fetchPitchBasicInfo(String accessToken, String pitchId, DataResponseListener<Pitch> dataResponseListener) {
        // Passes to getPitchBasicInfo; the repository name and the service name differ, but the
        // arguments go straight through.
        AppManager.getInstance().getCommService().getPitchBasicInfo(accessToken, pitchId, dataResponseListener);
    }

    @Override
    public void fetchPitchReviewInfo(String accessToken, String pitchId, JSONObject body, DataResponseListener<Pitch> dataResponseListener) {
        AppManager.getInstance().getCommService().getPitchReviewInfo(accessToken, pitchId, body, dataResponseListener);
    }

    @Override
    public void searchPitchSubmissionByName(String accessToken, String pitchId, JSONObject body, DataResponseListener<Pitch> dataResponseListener) {
        // The name search maps to fetchResultOfSearchingPitchSubmissionsByName, with the caller's
        // JSON body passed on untouched.
        AppManager.getInstance().getCommService().fetchResultOfSearchingPitchSubmissionsByName(accessToken, pitchId, body, dataResponseListener);
    }
}
