/*
 * Wraps an incoming deep-link Uri and classifies it by its query parameters. The type parameter
 * picks the kind of destination, and each isXxxEvent check adds the id and other parameters that
 * kind needs. Getters return individual query values, null when absent, and getJsonObject bundles
 * them so they can be passed on. Every read goes through getQueryParameterValueBy on the wrapped
 * Uri, so after the no-argument constructor uri is null and any check throws NullPointerException.
 */
package com.ralrovex.saleshoodlib.models;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public class SchemeUri {

    //PARAM
    private static final String PARAM_TYPE = "type";
    private static final String PARAM_ID = "id";
    private static final String PARAM_HUDDLE_MODULE_ID = "mId";
    private static final String PARAM_ANSWER_ID = "aId";
    private static final String PARAM_HUDDLE_MODULE_TYPE = "mType";
    /**
     * Shares the mType key with the huddle module type, so getMaterialType and getHuddleModuleType
     * read the same value.
     */
    private static final String PARAM_MATERIAL_TYPE = "mType";
    private static final String PARAM_LEARNING_PATH_EVENT_ID = "eId";
    private static final String PARAM_SEARCH_TERM = "term";
    private static final String PARAM_LEANING_PATH_ON_BOARDING_EVENT_ID = "oId";
    private static final String PARAM_LEANING_PATH_CERTIFICATION_SUBMISSION_ID = "sId";
    /**
     * Declares the uploader id key, the pid key that getPitchId reads, and the user id key.
     */
    private static final String PARAM_EVENT_PITCH_UPLOADER_ID = "uploaderId",
            PARAM_CERTIFICATION_ID = "pid",
            PARAM_EVENT_USER_ID = "userId";

    private Uri uri;

    public SchemeUri() {
    }

    public SchemeUri(Uri uri) {
        this.uri = uri;
    }

    public String getEventType() {
        return getQueryParameterValueBy(PARAM_TYPE);
    }

    public String getPitchId() {
        return getQueryParameterValueBy(PARAM_CERTIFICATION_ID);
    }

    /**
     * JSONObject.put with a null value removes the key, so absent parameters simply don't appear.
     * mType is put twice with the same value, and the second put overwrites the first.
     */
    public JSONObject getJsonObject() {
        JSONObject object = new JSONObject();

        try {
            object.put(PARAM_ID, getId());
            object.put(PARAM_HUDDLE_MODULE_ID, getHuddleModuleId());
            object.put(PARAM_HUDDLE_MODULE_TYPE, getHuddleModuleType());
            object.put(PARAM_LEANING_PATH_ON_BOARDING_EVENT_ID, getLPOnBoardingEventId());
            object.put(PARAM_LEANING_PATH_CERTIFICATION_SUBMISSION_ID, getLPCertificationSubmissionId());
            object.put(PARAM_LEARNING_PATH_EVENT_ID, getLPEventId());
            object.put(PARAM_CERTIFICATION_ID, getPitchId());
            object.put(PARAM_TYPE, getEventType());
            object.put(PARAM_MATERIAL_TYPE, getMaterialType());
            object.put(PARAM_EVENT_PITCH_UPLOADER_ID, getHuddlePitchUploaderId());
            object.put(PARAM_EVENT_USER_ID, getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    public String getId() {
        return getQueryParameterValueBy(PARAM_ID);
    }

    /************* BEGIN HUDDLE EVENT *********************/
    public boolean isCertificationSubmissionEvent() {
        // Needs type pitchsubmission plus both id and pid present.
        return isCertificationSubmissionURIScheme()
                && isEventIdNotNull()
                && getPitchId() != null;
    }

    public boolean isHuddleTemplateEvent() {
        return isHuddleTemplateURIScheme()
                && isEventIdNotNull();
    }

    public boolean isHuddleEvent() {
        return isHuddleEventURIScheme()
                && isEventIdNotNull();
    }

    /************ END HUDDLE EVENT ************/


    /************** HUDDLE MODULE EVENT ***********/
    public boolean isHuddleModuleEvent() {
        // Checks only mId and mType, not the type parameter, so a learning-path module link also
        // passes; isLPHuddleModuleEvent is the stricter check.
        return hasQueryParameter(PARAM_HUDDLE_MODULE_ID)
                && hasQueryParameter(PARAM_HUDDLE_MODULE_TYPE);
    }

    public String getHuddleModuleId() {
        return getQueryParameterValueBy(PARAM_HUDDLE_MODULE_ID);
    }

    public boolean isCoachingExerciseAnswer() {
        // Callers need mType present, e.g. after isHuddleModuleEvent, because a null value throws
        // here; the comparison ignores case.
        return getHuddleModuleType().equalsIgnoreCase("CoachExercise");
    }

    public String getHuddleModuleAnswerId() {
        return getQueryParameterValueBy(PARAM_ANSWER_ID);
    }

    public String getHuddleModuleType() {
        return getQueryParameterValueBy(PARAM_HUDDLE_MODULE_TYPE);
    }

    /************** END HUDDLE MODULE EVENT ***********/


    /**
     * ************* LEARNING PATH HUDDLE EVENT ********
     */

    public boolean isLearningPathEvent() {
        return isLearningPathEventURIScheme() && isEventIdNotNull();
    }

    public boolean isLPHuddleEvent() {
        // Requires type lphuddleevent together with both eId and id.
        return isLPHuddleURIScheme() && hasQueryParameter(PARAM_LEARNING_PATH_EVENT_ID) && isEventIdNotNull();
    }

    public boolean isLPHuddleModuleEvent() {
        return isLPHuddleEvent()
                && hasQueryParameter(PARAM_HUDDLE_MODULE_ID)
                && hasQueryParameter(PARAM_HUDDLE_MODULE_TYPE);
    }

    public String getLPEventId() {
        return getQueryParameterValueBy(PARAM_LEARNING_PATH_EVENT_ID);
    }

    /**
     * Reads the same mId value as getHuddleModuleId.
     */
    public String getLPHuddleModuleId() {
        return getQueryParameterValueBy(PARAM_HUDDLE_MODULE_ID);
    }

    public String getLPHuddleModuleType() {
        return getQueryParameterValueBy(PARAM_HUDDLE_MODULE_TYPE);
    }

    /**
     * ************* LEARNING PATH HUDDLE EVENT ********
     */

    /**
     * ************ LEARNING PATH CERTIFICATION PITCH SUBMISSION ******
     */
    public boolean isLPPitchEvent() {
        // Needs type lppitchevent, id and oId; isLPCertificationSubmissionEvent additionally needs
        // sId.
        return isLPPitchURIScheme() && isEventIdNotNull() && hasQueryParameter(PARAM_LEANING_PATH_ON_BOARDING_EVENT_ID);
    }

    public boolean isEventPitchSubmissionEvent() {
        // Needs type eventpitchsubmission, id and an uploaderId.
        return isEventPitchSubmissionURIScheme() && isEventIdNotNull() && hasHuddlePitchUploaderId();
    }

    public boolean isLPCertificationSubmissionEvent() {
        return isLPPitchEvent()
                && hasQueryParameter(PARAM_LEANING_PATH_CERTIFICATION_SUBMISSION_ID);
    }

    /**
     * A badge link needs userId as well as id.
     */
    public boolean isNewBadgeEvent() {
        return isBadgeURIScheme()
                && hasQueryParameter(PARAM_EVENT_USER_ID)
                && isEventIdNotNull();
    }

    public boolean isProfileEvent() {
        return isProfileURIScheme() && isEventIdNotNull();
    }

    public boolean hasOnBoardingEventId() {
        // Unlike hasQueryParameter, this also rejects an empty oId, e.g. "oId=" gives false.
        return getLPOnBoardingEventId() != null && !getLPOnBoardingEventId().isEmpty();
    }

    public String getLPOnBoardingEventId() {
        return getQueryParameterValueBy(PARAM_LEANING_PATH_ON_BOARDING_EVENT_ID);
    }

    public String getLPCertificationSubmissionId() {
        return getQueryParameterValueBy(PARAM_LEANING_PATH_CERTIFICATION_SUBMISSION_ID);
    }

    /********* HomePage & Liberary *****/
    public boolean isHomePageEvent() {
        // Home page and library links need only the type; no id is checked.
        return isHomePageURIScheme();
    }

    public boolean isLibraryPageEvent() {
        return isLibraryPageURIScheme();
    }

    public boolean isCategoryEvent() {
        return isCategoryURIScheme() && isEventIdNotNull();
    }

    public boolean isCategoryFolderEvent() {
        return isCategoryFolderURIScheme() && isEventIdNotNull();
    }

    /***** Material ****/
    public boolean isMaterialEvent() {
        return isMaterialURIScheme() && isEventIdNotNull();
    }

    public String getMaterialType() {
        return getQueryParameterValueBy(PARAM_MATERIAL_TYPE);
    }

    public boolean isSearchResultEvent() {
        return isSearchResultURIScheme() && hasQueryParameter(PARAM_SEARCH_TERM);
    }

    public String getSearchTerm() {
        return getQueryParameterValueBy(PARAM_SEARCH_TERM);
    }


    public String getHuddlePitchUploaderId() {
        return getQueryParameterValueBy(PARAM_EVENT_PITCH_UPLOADER_ID);
    }

    public String getUserId() {
        return getQueryParameterValueBy(PARAM_EVENT_USER_ID);
    }

    public boolean hasHuddlePitchUploaderId() {
        return getHuddlePitchUploaderId() != null;
    }

    public boolean isLoginSSOByBrowserScheme() {
        // Matches anywhere in the full URI text, not only in the path.
        return uri.toString().contains("mobile_oauth_callback");
    }

    public String getOauthToken() {
        // Reads the query directly; returns null when oauth_token is absent.
        return uri.getQueryParameter("oauth_token");
    }

    public boolean isKnownScheme() {
        // True when type is any recognised value, without checking the ids each kind requires; the
        // specific isXxxEvent checks do that.
        return isHuddleEventURIScheme()
                || isCertificationSubmissionURIScheme()
                || isHuddleTemplateURIScheme()
                || isLearningPathEventURIScheme()
                || isLPHuddleURIScheme()
                || isLPPitchURIScheme()
                || isHomePageURIScheme()
                || isLibraryPageURIScheme()
                || isCategoryURIScheme()
                || isCategoryFolderURIScheme()
                || isMaterialURIScheme()
                || isSearchResultURIScheme()
                || isEventPitchSubmissionURIScheme()
                || isBadgeURIScheme()
                || isProfileURIScheme();
    }


    /***************** HELPERS *********************/

    public String getQueryParameterValueBy(String name) {
        // Android's Uri.getQueryParameter returns the decoded value or null when it is absent, and
        // throws UnsupportedOperationException for a non-hierarchical URI.
        return uri.getQueryParameter(name);
    }

    private boolean hasQueryParameter(String name) {
        return getQueryParameterValueBy(name) != null;
    }

    private boolean isEventIdNotNull() {
        return getId() != null;
    }

    /**
     * Type comparisons use equals with the literal as receiver, so they are case-sensitive and a
     * missing type simply yields false.
     */
    private boolean isEventPitchSubmissionURIScheme() {
        return "eventpitchsubmission".equals(getEventType());
    }

    private boolean isCertificationSubmissionURIScheme() {
        return "pitchsubmission".equals(getEventType());
    }

    private boolean isHuddleTemplateURIScheme() {
        return "huddletemplate".equals(getEventType());
    }

    private boolean isHuddleEventURIScheme() {
        return "huddleevent".equals(getEventType());
    }

    private boolean isLearningPathEventURIScheme() {
        return "learningpath".equals(getEventType());
    }

    private boolean isLPHuddleURIScheme() {
        return "lphuddleevent".equals(getEventType());
    }

    private boolean isLPPitchURIScheme() {
        return "lppitchevent".equals(getEventType());
    }

    private boolean isHomePageURIScheme() {
        return "homepage".equals(getEventType());
    }

    private boolean isLibraryPageURIScheme() {
        return "library".equals(getEventType());
    }

    private boolean isCategoryURIScheme() {
        return "category".equals(getEventType());
    }

    private boolean isCategoryFolderURIScheme() {
        return "categoryfolder".equals(getEventType());
    }

    private boolean isMaterialURIScheme() {
        return "material".equals(getEventType());
    }

    private boolean isSearchResultURIScheme() {
        return "searchresult".equals(getEventType());
    }

    private boolean isBadgeURIScheme() {
        return "badge".equals(getEventType());
    }

    private boolean isProfileURIScheme() {
        return "profile".equals(getEventType());
    }
}
