/*
 * Sends the app's server calls and brings each reply back to the caller. Every public method picks
 * a service/entry pair, a method, trailing ids, a body and a Reply kind, then goes through send,
 * survey or enqueue. Those wrap the request in an Exchange, which adds it to the shared queue and
 * answers the listener once, through deliver on success or through fail. A 401 goes from the
 * Exchange to silentLogin, which parks it in waitingForToken while one token refresh runs, guarded
 * by refreshingToken, and takeWaiting then resends or fails every parked exchange. cancelWhere
 * cancels both queued requests and parked exchanges, and cached adds a stored-reply step before
 * the network call.
 */
package com.ralrovex.saleshoodlib.managers.communication

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.android.cbvolley.Request
import com.android.cbvolley.RequestQueue
import com.android.cbvolley.Response
import com.android.cbvolley.VolleyError
import com.android.cbvolley.toolbox.Volley
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.parsers.DataParser
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.managers.parsers.S3DataParser
import com.ralrovex.saleshoodlib.mention.MentionUser
import com.ralrovex.saleshoodlib.models.AccountProvider
import com.ralrovex.saleshoodlib.models.ActivityResultParser
import com.ralrovex.saleshoodlib.models.AllPrerequisiteEventsCompletion
import com.ralrovex.saleshoodlib.models.Authentication
import com.ralrovex.saleshoodlib.models.AuthenticationRefreshResponse
import com.ralrovex.saleshoodlib.models.AuthenticationResponse
import com.ralrovex.saleshoodlib.models.Comment
import com.ralrovex.saleshoodlib.models.ContentComment
import com.ralrovex.saleshoodlib.models.ContentRequest
import com.ralrovex.saleshoodlib.models.Cookie
import com.ralrovex.saleshoodlib.models.DescriptionPitchResponse
import com.ralrovex.saleshoodlib.models.EventTestCommentScore
import com.ralrovex.saleshoodlib.models.GenericStory
import com.ralrovex.saleshoodlib.models.Huddle
import com.ralrovex.saleshoodlib.models.HuddleCategoryResult
import com.ralrovex.saleshoodlib.models.HuddleEvent
import com.ralrovex.saleshoodlib.models.HuddleTestQuestion
import com.ralrovex.saleshoodlib.models.HuddleTestSubmission
import com.ralrovex.saleshoodlib.models.LPCompletion
import com.ralrovex.saleshoodlib.models.LPSummary
import com.ralrovex.saleshoodlib.models.LibraryContents
import com.ralrovex.saleshoodlib.models.Material
import com.ralrovex.saleshoodlib.models.Module
import com.ralrovex.saleshoodlib.models.Pitch
import com.ralrovex.saleshoodlib.models.PitchThumbnail
import com.ralrovex.saleshoodlib.models.PrerequisiteModules
import com.ralrovex.saleshoodlib.models.S3Params
import com.ralrovex.saleshoodlib.models.SHCalendar
import com.ralrovex.saleshoodlib.models.SearchContentRequest
import com.ralrovex.saleshoodlib.models.SearchContentResult
import com.ralrovex.saleshoodlib.models.SearchStoryRequest
import com.ralrovex.saleshoodlib.models.SharingUrl
import com.ralrovex.saleshoodlib.models.SlideTemplate
import com.ralrovex.saleshoodlib.models.StoryContent
import com.ralrovex.saleshoodlib.models.Submission
import com.ralrovex.saleshoodlib.models.TagsFilterResponse
import com.ralrovex.saleshoodlib.models.TestLeaderboardResponse
import com.ralrovex.saleshoodlib.models.User
import com.ralrovex.saleshoodlib.models.UserLocale
import com.ralrovex.saleshoodlib.models.UserPreference
import com.ralrovex.saleshoodlib.models.Vote
import com.ralrovex.saleshoodlib.models.alert.Alerts
import com.ralrovex.saleshoodlib.models.alert.PendingActivitiesAndAlerts
import com.ralrovex.saleshoodlib.models.attendee.AttendeesResponse
import com.ralrovex.saleshoodlib.models.exercise.HuddleExerciseAnswerForm
import com.ralrovex.saleshoodlib.models.exercise.HuddleExerciseComment
import com.ralrovex.saleshoodlib.models.pitchmodule.EventPitchGraderReviews
import com.ralrovex.saleshoodlib.models.pitchmodule.HuddleEventPitchSubmission
import com.ralrovex.saleshoodlib.models.pitchmodule.PitchLeaderboard
import com.ralrovex.saleshoodlib.models.pitchmodule.PitchModuleReview
import com.ralrovex.saleshoodlib.models.pitchmodule.PitchModuleReviewComment
import com.ralrovex.saleshoodlib.models.pitchmodule.PitchModuleReviews
import com.ralrovex.saleshoodlib.models.pitchmodule.RecipientResponse
import com.ralrovex.saleshoodlib.models.profile.Badge
import com.ralrovex.saleshoodlib.models.profile.ProfileBadges
import com.ralrovex.saleshoodlib.models.profile.ProfileLearningStats
import com.ralrovex.saleshoodlib.models.profile.ProfileStatistics
import com.ralrovex.saleshoodlib.models.recentwork.RecentWork
import com.ralrovex.saleshoodlib.models.recentwork.UpdateRecentWorkRequest
import com.ralrovex.saleshoodlib.models.request.StoryRequestParam
import com.ralrovex.saleshoodlib.models.response.CalendarBookmarks
import com.ralrovex.saleshoodlib.models.response.CalendarCompletedEvent
import com.ralrovex.saleshoodlib.models.response.CalendarHostedEvent
import com.ralrovex.saleshoodlib.models.response.CalendarPinnedEvent
import com.ralrovex.saleshoodlib.models.response.CalendarTodoEvent
import com.ralrovex.saleshoodlib.models.trash.TrashContents
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.models.ExerciseAnswersHistory
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.participants.viewmodels.ExerciseParticipantResponse
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.models.AttemptHistory
import com.ralrovex.saleshoodlib.ui.pitch.submission.SubmissionReviews
import com.ralrovex.saleshoodlib.utils.Log
import java.io.ByteArrayOutputStream
import java.io.File
import java.lang.reflect.Type
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import com.ralrovex.saleshoodlib.models.survey.Authentication as SurveyAuthentication
import com.ralrovex.saleshoodlib.models.survey.User as SurveyUser

/**
 * Every server call of the app. Each request method builds one request for a service/entry pair
 * (its URL is the `cloud.api.url.<Service>.<Entry>` key of the assets config, plus ids appended
 * as a trailing path), tags it with the caller's tag and puts it on one request queue. The reply
 * reaches the caller's listener on the main thread: parsed by DataParser into the model the
 * listener expects, or as true, Unit, null or the raw text for calls whose reply carries no
 * model. A cancelled request reports onError(error, true); any other failure onError(error,
 * false), never with a null error.
 *
 * A 401 on a request that allows it (CBRequest.shouldSilentLogin) refreshes the access token
 * through UserManager and sends the request once more; when the refresh fails the user is logged
 * out with the session-expired flag.
 */
class CommunicationManager(context: Context) {

    /**
     * One queue serves the whole manager, so cancelling by tag reaches every request made through
     * this instance.
     */
    private val requestQueue: RequestQueue = Volley.newRequestQueue(context)
    /**
     * Used to post work to the main thread: cached replies and the cancellation of parked
     * exchanges go through it, so listeners hear them on the same thread as network replies.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Requests that got a 401 while a token refresh is running; they are sent again, or failed,
     * when it ends. Touched on the main thread only, where Volley delivers.
     */
    private val waitingForToken = ArrayList<Exchange>()
    /**
     * True from the moment silentLogin starts a refresh until takeWaiting runs on its result.
     * While it is true, further 401s only join waitingForToken and do not start a second refresh.
     */
    private var refreshingToken = false

    //////////////////////////////////////////////////////////////////////////////////
    //  Cancel
    //////////////////////////////////////////////////////////////////////////////////

    fun cancelRequests(tag: String?) {
        // Matching is by equality with the request's tag, so a null tag cancels the requests that
        // were queued with a null tag, such as the survey and Google sign-in calls.
        cancelWhere { it == tag }
    }

    fun cancelAllRequests() {
        // Matches every tag, null included, so it also clears every exchange parked for a token
        // refresh.
        cancelWhere { true }
    }

    fun cancelAllRequestsExcept(tag: String?) {
        // Keeps only the requests whose tag equals tag. For example, with tag "home", requests
        // tagged "home" keep running and those tagged null or "calendar" are cancelled.
        cancelWhere { it != tag }
    }

    /**
     * Cancels queued and running requests whose tag matches, and those waiting for a token
     * refresh; each listener hears onError(error, true).
     */
    private fun cancelWhere(matches: (Any?) -> Boolean) {
        // The queue's own cancel covers requests it holds. Parked exchanges have no live request
        // in the queue, so they are collected from waitingForToken below.
        requestQueue.cancelAll(RequestQueue.RequestFilter { matches(it.tag) })
        // The exchanges are filtered and removed under the lock that takeWaiting uses, so each one
        // is either cancelled here or handed back for a resend there.
        val cancelled = synchronized(waitingForToken) {
            waitingForToken.filter { matches(it.tag) }.also { waitingForToken.removeAll(it) }
        }
        // Each cancel is posted to the main thread. onCanceled ends in fail, and its finished flag
        // stops a later reply or failure from answering the listener a second time.
        cancelled.forEach { exchange -> mainHandler.post { exchange.onCanceled() } }
    }

    //////////////////////////////////////////////////////////////////////////////////
    //  Authentication, user, device, settings
    //////////////////////////////////////////////////////////////////////////////////

    fun getAccessToken(tag: String?, params: JSONObject, listener: DataResponseListener<in AuthenticationResponse>) {
        // POST with the caller's params as the JSON body; the reply is parsed into
        // AuthenticationResponse.
        send(tag, "User", "Login", Request.Method.POST, listener, model(AuthenticationResponse::class.java), body = params)
    }

    /**
     * Same token endpoint as getAccessToken, with a refresh token instead of an oauth token. Being
     * User/Login, it is never itself retried after a silent login.
     */
    fun refreshAccessToken(tag: String?, params: JSONObject, listener: DataResponseListener<in AuthenticationRefreshResponse>) {
        // Differs from getAccessToken only in the model the reply is parsed into.
        send(tag, "User", "Login", Request.Method.POST, listener, model(AuthenticationRefreshResponse::class.java), body = params)
    }

    fun loginWithGoogleAuth(idToken: String, authToken: String, listener: DataResponseListener<in Authentication>) {
        // Both tokens go in one JSON body. GoogleAuthRequest is its own request type, so the call
        // goes through enqueue rather than send.
        val body = JSONObject().put("id_token", idToken).put("auth_token", authToken)
        // No tag is given, so only cancelRequests(null) or cancelAllRequests can cancel this
        // sign-in.
        enqueue(null, listener, model(Authentication::class.java)) { ok, err ->
            GoogleAuthRequest("User", "GoogleLogin", Request.Method.POST, body, ok, err)
        }
    }

    fun lookupProvider(email: String, listener: DataResponseListener<in AccountProvider>) {
        // A GET, so by send's rule the email goes in the query string rather than a body.
        send(null, "User", "LookupProvider", Request.Method.GET, listener, model(AccountProvider::class.java),
                body = JSONObject().put("email", email))
    }

    fun switchToAccount(tag: String?, accountId: Int, listener: DataResponseListener<in AuthenticationResponse>) {
        // The account id is the whole trailing path, e.g. accountId 42 gives "42".
        send(tag, "User", "SwitchAccount", Request.Method.POST, listener, model(AuthenticationResponse::class.java), "$accountId")
    }

    fun fetchPartnerAccounts(tag: String?, listener: DataResponseListener<in LinkedList<User>>) {
        // listReply makes DataParser build a LinkedList<User> from the reply array.
        send(tag, "User", "PartnerAccounts", Request.Method.GET, listener, listReply(User::class.java))
    }

    fun fetchAuthorizedAccountsIsAllowedToAccessContent(tag: String?, body: JSONObject, listener: DataResponseListener<in LinkedList<User>>) {
        // The body goes to the query string because the method is GET.
        send(tag, "User", "AuthorizedAccounts", Request.Method.GET, listener, listReply(User::class.java), body = body)
    }

    /**
     * ownToken: the request goes with a token the caller has just set (a sign-in's or another
     * user's key), so a 401 goes back to the caller and is not refreshed and resent.
     */
    @JvmOverloads
    fun getMyProfile(tag: String?, listener: DataResponseListener<in User>, ownToken: Boolean = false) {
        // refresh = !ownToken. With ownToken true, Exchange.onErrorResponse sees refresh false and
        // passes a 401 straight to fail instead of calling silentLogin.
        send(tag, "User", "Profile", Request.Method.GET, listener, model(User::class.java), refresh = !ownToken)
    }

    fun getUserProfile(tag: String?, userId: Int, listener: DataResponseListener<in User>) {
        // Same entry as getMyProfile with the user id as the trailing path. refresh keeps its
        // default, so a 401 here can trigger a silent login.
        send(tag, "User", "Profile", Request.Method.GET, listener, model(User::class.java), "$userId")
    }

    /**
     * Multipart: the title as text and the avatar as JPEG bytes, each only when given.
     */
    fun updateMyProfile(tag: String?, title: String?, avatar: Bitmap?, listener: DataResponseListener<in User>) {
        // The multipart request is its own Request type and is built here directly. Its
        // constructor takes the error listener before the success listener, the reverse of the
        // other builders.
        enqueue(tag, listener, model(User::class.java)) { ok, err ->
            MultipartRequest("User", "UpdateProfile", Request.Method.POST, err, ok, null).apply {
                // Each part is added only when its value is non-null; with both null the request
                // goes with no parts added.
                if (title != null) addPart("title", title)
                if (avatar != null) addPart("avatar", jpegBytes(avatar))
                // This runs inside build, so a resend after a token refresh rebuilds the parts and
                // compresses the avatar again.
                generateHttpEntity()
            }
        }
    }

    fun addDevice(tag: String?, deviceToken: String, androidId: String, listener: DataResponseListener<in Boolean>) {
        // The platform is fixed to "Android", and androidId is sent under the key "uuid".
        val body = JSONObject().put("device_token", deviceToken).put("uuid", androidId).put("platform", "Android")
        // Reply.Value(true): any 2xx reply gives the listener true, and the body is not read.
        send(tag, "Device", "Add", Request.Method.POST, listener, Reply.Value(true), body = body)
    }

    fun removeDeviceToken(tag: String?, uuid: String, listener: DataResponseListener<in Any>) {
        // DELETE with the uuid as the trailing path; Reply.Raw hands the body text to the listener
        // unparsed.
        send(tag, "Device", "Remove", Request.Method.DELETE, listener, Reply.Raw, uuid)
    }

    /**
     * Posts the time spent online; when the stored access token has expired it is refreshed first.
     */
    fun refreshAccessTokenOrPostOnlineTime(tag: String?, userId: Int, onlineTimeInSeconds: Long, listener: DataResponseListener<in Any>) {
        // Kept as a lambda so that the same send can run at once or from the refresh callback
        // below.
        val post = {
            val body = JSONObject().put("user_id", userId).put("online_time", onlineTimeInSeconds)
            send(tag, "Tracking", "OnlineTime", Request.Method.POST, listener, Reply.Raw, body = body)
        }
        // Token expiry is decided by UserManager; this method only reads the flag.
        val userManager = AppManager.getInstance().userManager
        // If the token has not expired, the post goes at once and no refresh is tried.
        if (!userManager.isAccessTokenExpired) {
            post()
            return
        }
        // The refresh is asked of UserManager directly. It does not go through silentLogin, so it
        // neither uses nor sets waitingForToken or refreshingToken.
        userManager.refreshAccessToken(object : DataResponseListener<AuthenticationRefreshResponse> {
            override fun onResponse(dataObj: AuthenticationRefreshResponse?) {
                // The refresh reply is not read; any success, even with a null body, leads to the
                // post.
                post()
            }

            override fun onError(error: NetworkResponseError?, isCancelled: Boolean) {
                // A null error is replaced by an empty NetworkResponseError, so the listener never
                // receives null on failure.
                listener.onError(error ?: NetworkResponseError(null, null), isCancelled)
            }
        })
    }

    fun getLocale(listener: DataResponseListener<in UserLocale>) {
        // No tag, so only a null-tag or cancel-all request reaches this call.
        send(null, "User", "Locale", Request.Method.GET, listener, model(UserLocale::class.java))
    }

    fun updateLocale(locale: String, listener: DataResponseListener<in Void>) {
        // PUT with the locale in the JSON body; Reply.Value(null) gives a Void listener null on
        // success.
        send(null, "User", "Locale", Request.Method.PUT, listener, Reply.Value(null), body = JSONObject().put("locale", locale))
    }

    fun getCompanyMembers(tag: String?, listener: DataResponseListener<in LinkedList<MentionUser>>) {
        // Returns a LinkedList<MentionUser> parsed from the reply array.
        send(tag, "Company", "Members", Request.Method.GET, listener, listReply(MentionUser::class.java))
    }

    fun getUserPreference(tag: String?, listener: DataResponseListener<in UserPreference>) {
        // GET without parameters, parsed into UserPreference.
        send(tag, "User", "Preference", Request.Method.GET, listener, model(UserPreference::class.java))
    }

    fun updateUserPreference(tag: String?, params: JSONObject, listener: DataResponseListener<in Void>) {
        // The caller's params are sent unchanged as the PUT body.
        send(tag, "User", "Preference", Request.Method.PUT, listener, Reply.Value(null), body = params)
    }

    /**
     * The listener gets the server's answer: whether to ask for a rating again.
     */
    fun updateUserRatingDialogChoice(tag: String?, userChoice: String, listener: DataResponseListener<in Boolean>) {
        // The inner listener asks for the raw text and turns it into a Boolean before the caller's
        // listener sees it.
        send(tag, "User", "RatingChoice", Request.Method.POST, object : DataResponseListener<String> {
            override fun onResponse(dataObj: String?) {
                // Only a body that is exactly "true" after trimming gives true. "false", "1", an
                // empty body or null all give false.
                listener.onResponse(dataObj?.trim() == "true")
            }

            override fun onError(error: NetworkResponseError?, isCancelled: Boolean) {
                // Errors pass through unchanged, the cancelled flag included.
                listener.onError(error, isCancelled)
            }
        }, Reply.Raw, body = JSONObject().put("choice", userChoice))
    }

    /**
     * The raw configuration JSON; SettingManager parses it itself.
     */
    fun getBrandingConfiguration(listener: DataResponseListener<in String>) {
        // Reply.Raw: the listener gets the body text as sent, with no parsing here.
        send(null, "Branding", "Configuration", Request.Method.GET, listener, Reply.Raw)
    }

    /**
     * The request tag comes first, as in every call (callers of AppManager.fetchUrlAndShare pass
     * their tag, the id, then the content type).
     */
    fun getContentUrl(tag: String?, contentId: String, contentType: String, listener: DataResponseListener<in SharingUrl>) {
        // Both values end up in the query string, because the request is a GET.
        val query = JSONObject().put("content_type", contentType).put("content_id", contentId)
        // The reply is parsed into SharingUrl.
        send(tag, "Share", "Url", Request.Method.GET, listener, model(SharingUrl::class.java), body = query)
    }

    /**
     * Fire and forget: nobody listens for the reply.
     */
    fun updateRecentWork(updateRecentWorkRequest: UpdateRecentWorkRequest) {
        // The listener is null, so on success Exchange delivers nothing and on failure fail does
        // nothing. The request object is turned into JSON with Gson and then into a JSONObject for
        // the body.
        send(null, "RecentWork", "Update", Request.Method.POST, null, Reply.Value(null),
                body = JSONObject(Gson().toJson(updateRecentWorkRequest)))
    }

    /**
     * The listener gets null when there is no recent work.
     */
    fun getRecentWork(listener: DataResponseListener<in RecentWork?>) {
        // With orNull, a blank body or the text "null" gives the listener null without calling
        // DataParser.
        send(null, "RecentWork", "Get", Request.Method.GET, listener, Reply.Json(RecentWork::class.java, null, orNull = true))
    }

    //////////////////////////////////////////////////////////////////////////////////
    //  Survey provider (its own token, params in the query string)
    //////////////////////////////////////////////////////////////////////////////////

    fun getSurveyAuthentication(listener: DataResponseListener<in SurveyAuthentication>) {
        // A client-credentials grant: the app's client id and secret from AppManager are the
        // params.
        val params = JSONObject().put("grant_type", "client_credentials")
                .put("client_id", AppManager.getInstance().clientId)
                .put("client_secret", AppManager.getInstance().clientSecret)
        // The access token argument is null, because this call is the one that obtains the survey
        // token.
        survey("Token", Request.Method.POST, null, params, null, listener, model(SurveyAuthentication::class.java))
    }

    fun getSurveyUserByEmail(accessToken: String, email: String, listener: DataResponseListener<in SurveyUser>) {
        // The survey token is passed in by the caller rather than taken from UserManager.
        // SurveyRequest is excluded from silent login, so a 401 goes straight to the listener.
        survey("EndUser", Request.Method.GET, accessToken, JSONObject().put("email", email), null, listener, model(SurveyUser::class.java))
    }

    fun createSurveyUser(accessToken: String, email: String, listener: DataResponseListener<in SurveyUser>) {
        // Same entry as getSurveyUserByEmail; the method, POST instead of GET, decides between
        // lookup and creation.
        survey("EndUser", Request.Method.POST, accessToken, JSONObject().put("email", email), null, listener, model(SurveyUser::class.java))
    }

    fun createSurveyResponse(accessToken: String, userId: Int, score: Int, text: String, listener: DataResponseListener<in Unit>) {
        val params = JSONObject().put("score", score).put("text", text)
        // The user id is the trailing path, and the listener gets Unit on success.
        survey("Response", Request.Method.POST, accessToken, params, "$userId", listener, Reply.Value(Unit))
    }

    fun createSurveyDecline(accessToken: String, userId: Int, listener: DataResponseListener<in Unit>) {
        // No params at all; only the method, the token and the trailing user id mark the decline.
        survey("Decline", Request.Method.POST, accessToken, null, "$userId", listener, Reply.Value(Unit))
    }

    //////////////////////////////////////////////////////////////////////////////////
    //  Tracking
    //////////////////////////////////////////////////////////////////////////////////

    /**
     * tracksJson is a JSON array of TrackAsset and is sent as the body unchanged.
     */
    fun postTrackingTime(tag: String?, tracksJson: String, listener: DataResponseListener<in String>) {
        // The string body is handed to CBRequest as it is, not wrapped in a JSONObject.
        send(tag, "Tracking", "AssetTime", Request.Method.POST, listener, Reply.Raw, body = tracksJson)
    }

    fun postTrackingPlaybackTime(tag: String?, videoAssetId: Int, playbackTimeInSeconds: Long, listener: DataResponseListener<in Void>) {
        // Both values go in a JSON body, since the request is a POST.
        val body = JSONObject().put("video_asset_id", videoAssetId).put("playback_time", playbackTimeInSeconds)
        // Reply.Value(null): a Void listener gets null once the server accepts the post.
        send(tag, "Tracking", "PlaybackTime", Request.Method.POST, listener, Reply.Value(null), body = body)
    }

    fun markAssetViewed(tag: String?, assetId: String, assetType: String, listener: DataResponseListener<in Void>) {
        // The asset id is the trailing path, and the type goes in the JSON body.
        send(tag, "Asset", "View", Request.Method.POST, listener, Reply.Value(null), assetId, JSONObject().put("type", assetType))
    }

    fun markDealViewed(tag: String?, storyId: String, listener: DataResponseListener<in Void>?) {
        // The listener may be null; then nobody hears the outcome.
        send(tag, "Story", "View", Request.Method.POST, listener, Reply.Value(null), storyId)
    }

    //////////////////////////////////////////////////////////////////////////////////
    //  Alerts and activities
    //////////////////////////////////////////////////////////////////////////////////

    fun getRecentAlerts(tag: String?, dataCacheKey: String, apiCacheKey: String,
                        cacheListener: DataResponseListener<in Alerts>?, listener: DataResponseListener<in Alerts>) {
        // Alerts take no query parameters, so cached gets a null params object.
        cached(tag, "Alert", "Recent", null, dataCacheKey, apiCacheKey, cacheListener, listener, Alerts::class.java)
    }

    fun markAlertViewed(tag: String?, alertId: String, listener: DataResponseListener<in String>) {
        // PUT with the alert id as the trailing path; the listener gets the raw body.
        send(tag, "Alert", "View", Request.Method.PUT, listener, Reply.Raw, alertId)
    }

    fun markAllAlertViewed(tag: String?, listener: DataResponseListener<in Void>) {
        // No id and no body: one PUT marks every alert.
        send(tag, "Alert", "ViewAll", Request.Method.PUT, listener, Reply.Value(null))
    }

    fun deleteAlert(tag: String?, alertId: String, listener: DataResponseListener<in Boolean>) {
        // DELETE; the listener gets true once the server accepts it.
        send(tag, "Alert", "Delete", Request.Method.DELETE, listener, Reply.Value(true), alertId)
    }

    fun getNumberOfUnreadAlertsAndPendingActivities(tag: String?, listener: DataResponseListener<in PendingActivitiesAndAlerts>) {
        // Returns one model that holds both counts.
        send(tag, "Alert", "UnreadCount", Request.Method.GET, listener, model(PendingActivitiesAndAlerts::class.java))
    }

    fun getPendingActivities(page: Int, perPage: Int, listener: DataResponseListener<in ActivityResultParser>) {
        // paging supplies page and per_page, which go in the query string, e.g. page 2 and perPage
        // 20 give page=2 and per_page=20.
        send(null, "Activity", "Pending", Request.Method.GET, listener, model(ActivityResultParser::class.java), body = paging(page, perPage))
    }

    fun getCompletedActivities(page: Int, perPage: Int, listener: DataResponseListener<in ActivityResultParser>) {
        // Same paging and model as getPendingActivities; only the entry differs.
        send(null, "Activity", "Completed", Request.Method.GET, listener, model(ActivityResultParser::class.java), body = paging(page, perPage))
    }

    fun markActivityViewed(activityId: Int, listener: DataResponseListener<in Void>?) {
        // The activity id is the trailing path, and the listener may be null.
        send(null, "Activity", "View", Request.Method.PUT, listener, Reply.Value(null), "$activityId")
    }

    fun dismissActivity(activityId: Int, listener: DataResponseListener<in Void>) {
        // PUT with only the trailing id; Void listener gets null.
        send(null, "Activity", "Dismiss", Request.Method.PUT, listener, Reply.Value(null), "$activityId")
    }

    fun dismissAllPendingActivity(listener: DataResponseListener<in Void>) {
        // PUT with no id or body.
        send(null, "Activity", "DismissAll", Request.Method.PUT, listener, Reply.Value(null))
    }

    //////////////////////////////////////////////////////////////////////////////////
    //  Dashboard calendar (cached first page)
    //////////////////////////////////////////////////////////////////////////////////

    fun getCalendarTodoEvents(tag: String?, params: JSONObject, dataCacheKey: String, apiCacheKey: String,
                              cacheListener: DataResponseListener<in CalendarTodoEvent>?, listener: DataResponseListener<in CalendarTodoEvent>) {
        // The calendar params become the query string. See cached for how the two cache keys and
        // the service/entry pair make up the stored key.
        cached(tag, "Calendar", "Todo", params, dataCacheKey, apiCacheKey, cacheListener, listener, CalendarTodoEvent::class.java)
    }

    fun getCalendarPinnedEvents(tag: String?, params: JSONObject, dataCacheKey: String, apiCacheKey: String,
                                cacheListener: DataResponseListener<in CalendarPinnedEvent>?, listener: DataResponseListener<in CalendarPinnedEvent>) {
        // Same flow as getCalendarTodoEvents; the entry and model class differ, so the stored key
        // differs too.
        cached(tag, "Calendar", "Pinned", params, dataCacheKey, apiCacheKey, cacheListener, listener, CalendarPinnedEvent::class.java)
    }

    fun getCalendarHostedEvents(tag: String?, params: JSONObject, dataCacheKey: String, apiCacheKey: String,
                                cacheListener: DataResponseListener<in CalendarHostedEvent>?, listener: DataResponseListener<in CalendarHostedEvent>) {
        // Same cached flow, stored under the Hosted entry.
        cached(tag, "Calendar", "Hosted", params, dataCacheKey, apiCacheKey, cacheListener, listener, CalendarHostedEvent::class.java)
    }

    fun getCalendarCompletedEvents(tag: String?, params: JSONObject, dataCacheKey: String, apiCacheKey: String,
                                   cacheListener: DataResponseListener<in CalendarCompletedEvent>?, listener: DataResponseListener<in CalendarCompletedEvent>) {
        // Same cached flow, stored under the Completed entry.
        cached(tag, "Calendar", "Completed", params, dataCacheKey, apiCacheKey, cacheListener, listener, CalendarCompletedEvent::class.java)
    }

    fun getCalendarBookmarks(tag: String?, params: JSONObject, dataCacheKey: String, apiCacheKey: String,
                             cacheListener: DataResponseListener<in CalendarBookmarks>?, listener: DataResponseListener<in CalendarBookmarks>) {
        // Same cached flow, stored under the Bookmarks entry.
        cached(tag, "Calendar", "Bookmarks", params, dataCacheKey, apiCacheKey, cacheListener, listener, CalendarBookmarks::class.java)
    }

    fun getAllLPEventItemsByWeek(tag: String?, lpId: Int, weekId: Int, listener: DataResponseListener<in LinkedList<SHCalendar>>) {
        // Two ids form the trailing path, e.g. lpId 3 and weekId 5 give "3/5".
        send(tag, "LearningPath", "WeekEvents", Request.Method.GET, listener, listReply(SHCalendar::class.java), "$lpId/$weekId")
    }

    //////////////////////////////////////////////////////////////////////////////////
    //  Bookmarks and learning paths
    //////////////////////////////////////////////////////////////////////////////////

    /**
     * POST bookmarks, DELETE removes the bookmark; once the server accepts it, the listener gets
     * the new bookmarked state.
     */
    fun setBookmark(tag: String?, contentId: String, contentType: String?, value: Boolean, listener: DataResponseListener<in Boolean>) {
        // contentType may be null. JSONObject.put with a null value leaves the key out, so the
        // body then holds only the id.
        val body = JSONObject().put("id", contentId).put("type", contentType)
        // value true bookmarks with POST, and value false removes with DELETE.
        val method = if (value) Request.Method.POST else Request.Method.DELETE
        // The listener gets value itself, not anything parsed. For example, a successful DELETE
        // gives false.
        send(tag, "Bookmark", "Set", method, listener, Reply.Value(value), body = body)
    }

    fun fetchPrerequisiteEventCompletion(tag: String?, onboardingEventId: String, listener: DataResponseListener<in AllPrerequisiteEventsCompletion>) {
        // The onboarding event id is the trailing path.
        send(tag, "LearningPath", "PrerequisiteCompletion", Request.Method.GET, listener,
                model(AllPrerequisiteEventsCompletion::class.java), onboardingEventId)
    }

    fun getLPSummary(tag: String?, lpId: String, listener: DataResponseListener<in LPSummary>) {
        // The string lpId is the trailing path as given.
        send(tag, "LearningPath", "Summary", Request.Method.GET, listener, model(LPSummary::class.java), lpId)
    }

    fun getLPSummaryStats(tag: String?, lpId: Int, listener: DataResponseListener<in LPSummary>) {
        // The int lpId is turned into the same kind of trailing text, e.g. 7 gives "7".
        send(tag, "LearningPath", "Stats", Request.Method.GET, listener, model(LPSummary::class.java), "$lpId")
    }

    fun getLastworkInLP(tag: String?, lpId: Int, listener: DataResponseListener<in LPCompletion>) {
        // The reply is parsed into LPCompletion.
        send(tag, "LearningPath", "LastWork", Request.Method.GET, listener, model(LPCompletion::class.java), "$lpId")
    }

    fun getNextEventInLP(tag: String?, lpId: Int, currentEventId: Int, eventType: String?, listener: DataResponseListener<in LPCompletion>) {
        // A null eventType leaves event_type out of the query, while event_id is always present.
        val query = JSONObject().put("event_id", currentEventId).put("event_type", eventType)
        // The learning-path id is the trailing path, and the current event's id and type go in the
        // query string.
        send(tag, "LearningPath", "NextEvent", Request.Method.GET, listener, model(LPCompletion::class.java), "$lpId", query)
    }

    fun participatePublicLp(tag: String?, lpId: String, isJoining: Boolean, listener: DataResponseListener<in Unit>) {
        // joinOrLeave picks the method: joining sends POST and leaving sends DELETE. The listener
        // gets Unit either way.
        send(tag, "LearningPath", "Participate", joinOrLeave(isJoining), listener, Reply.Value(Unit), lpId)
    }

    fun markHuddleEventExternalCompleted(tag: String?, eventId: Int, listener: DataResponseListener<in Boolean>?) {
        // The event id is the trailing path; the listener may be null and gets true on success.
        send(tag, "LearningPath", "MarkExternalCompleted", Request.Method.POST, listener, Reply.Value(true), "$eventId")
    }

    //////////////////////////////////////////////////////////////////////////////////
    //  Library, content, search, tags, trash
    //////////////////////////////////////////////////////////////////////////////////

    fun getHuddleCategories(tag: String?, dataCacheKey: String, apiCacheKey: String, page: Int, perPage: Int,
                            cacheListener: DataResponseListener<in HuddleCategoryResult>?, listener: DataResponseListener<in HuddleCategoryResult>) {
        // The paging params are sent, but the cache key is made only from the two keys and
        // service/entry, not from page or perPage. Which pages get cached depends on the keys the
        // caller passes.
        cached(tag, "Library", "Categories", paging(page, perPage), dataCacheKey, apiCacheKey, cacheListener, listener, HuddleCategoryResult::class.java)
    }

    fun getLibraryContentByCategory(tag: String?, contentRequest: ContentRequest, listener: DataResponseListener<in LibraryContents>) {
        // The request's breadcrumId is the trailing path, and its getParams() becomes the query
        // string.
        send(tag, "Library", "CategoryContent", Request.Method.GET, listener, model(LibraryContents::class.java),
                "${contentRequest.breadcrumId}", contentRequest.getParams())
    }

    fun getLibraryContentByFolder(tag: String?, contentRequest: ContentRequest, listener: DataResponseListener<in LibraryContents>) {
        // Same as getLibraryContentByCategory under the FolderContent entry.
        send(tag, "Library", "FolderContent", Request.Method.GET, listener, model(LibraryContents::class.java),
                "${contentRequest.breadcrumId}", contentRequest.getParams())
    }

    fun getContentPreview(tag: String?, contentId: String, listener: DataResponseListener<in Material>) {
        // The content id is the trailing path.
        send(tag, "Content", "Preview", Request.Method.GET, listener, model(Material::class.java), contentId)
    }

    fun getContentDetails(tag: String?, contentId: String, listener: DataResponseListener<in Material>) {
        // Same trailing id and model as getContentPreview under the Detail entry.
        send(tag, "Content", "Detail", Request.Method.GET, listener, model(Material::class.java), contentId)
    }

    fun deleteContentPreview(tag: String?, contentId: String, listener: DataResponseListener<in Void>) {
        // DELETE; a Void listener gets null on success.
        send(tag, "Content", "Delete", Request.Method.DELETE, listener, Reply.Value(null), contentId)
    }

    fun updateMaterialName(tag: String?, contentId: String, name: String, listener: DataResponseListener<in Material>) {
        // PUT with the new name in the JSON body; the reply is the updated Material.
        send(tag, "Content", "Rename", Request.Method.PUT, listener, model(Material::class.java), contentId, JSONObject().put("name", name))
    }

    fun getCookie(tag: String?, contentId: String, listener: DataResponseListener<in List<Cookie>>) {
        // The listener is typed List, but listReply still produces a LinkedList.
        send(tag, "Content", "Cookies", Request.Method.GET, listener, listReply(Cookie::class.java), contentId)
    }

    fun getContentComments(tag: String?, contentId: String, listener: DataResponseListener<in LinkedList<ContentComment>>) {
        // GET on the Comments entry; postContentComment uses the same entry with POST.
        send(tag, "Content", "Comments", Request.Method.GET, listener, listReply(ContentComment::class.java), contentId)
    }

    fun postContentComment(tag: String?, contentId: String, body: JSONObject, listener: DataResponseListener<in ContentComment>) {
        // The caller's JSON body goes unchanged; the reply is the created comment.
        send(tag, "Content", "Comments", Request.Method.POST, listener, model(ContentComment::class.java), contentId, body)
    }

    fun getHuddleEvent(templateId: Int, listener: DataResponseListener<in HuddleEvent>) {
        // The template id is the trailing path, and there is no tag.
        send(null, "HuddleEvent", "ByTemplate", Request.Method.GET, listener, model(HuddleEvent::class.java), "$templateId")
    }

    fun getSearchDataOnHuddle(tag: String?, request: SearchContentRequest, listener: DataResponseListener<in SearchContentResult>) {
        // The request's params become the query string.
        send(tag, "Search", "Content", Request.Method.GET, listener, model(SearchContentResult::class.java), body = request.params)
    }

    fun getSearchLibrarySuggestion(tag: String?, request: SearchContentRequest, listener: DataResponseListener<in SearchContentResult>) {
        // Same params and model as getSearchDataOnHuddle under the Suggestion entry.
        send(tag, "Search", "Suggestion", Request.Method.GET, listener, model(SearchContentResult::class.java), body = request.params)
    }

    fun getSearchRecentlyVisited(tag: String?, listener: DataResponseListener<in SearchContentResult>) {
        // No parameters.
        send(tag, "Search", "RecentlyVisited", Request.Method.GET, listener, model(SearchContentResult::class.java))
    }

    fun getFilterTagByTerm(tag: String?, term: String?, listener: DataResponseListener<in TagsFilterResponse>) {
        // A null term is sent as an empty string, so the term key is always present.
        send(tag, "TagFilter", "Search", Request.Method.GET, listener, model(TagsFilterResponse::class.java),
                body = JSONObject().put("term", term ?: ""))
    }

    /**
     * The caller names the service and entry.
     */
    fun getTagFilter(service: String, entry: String, tag: String?, listener: DataResponseListener<in TagsFilterResponse>) {
        // GET with no trailing path and no body.
        send(tag, service, entry, Request.Method.GET, listener, model(TagsFilterResponse::class.java))
    }

    fun saveTagFilterSelected(service: String, entry: String, tagIds: List<Int?>, tag: String?, listener: DataResponseListener<in Void>) {
        // Null ids are dropped before the array is built, e.g. [1, null, 3] is sent as [1,3]; an
        // empty list sends an empty array.
        val body = JSONObject().put("tag_ids", JSONArray(tagIds.filterNotNull()))
        // POST with the tag_ids body; a Void listener gets null.
        send(tag, service, entry, Request.Method.POST, listener, Reply.Value(null), body = body)
    }

    fun getTrashItems(tag: String?, params: JSONObject, listener: DataResponseListener<in TrashContents>) {
        // The caller's params become the query string.
        send(tag, "Trash", "List", Request.Method.GET, listener, model(TrashContents::class.java), body = params)
    }

    //////////////////////////////////////////////////////////////////////////////////
    //  Stories
    //////////////////////////////////////////////////////////////////////////////////

    fun getStories(tag: String?, storyRequestParam: StoryRequestParam, dataCacheKey: String, apiCacheKey: String,
                   cacheListener: DataResponseListener<in StoryContent>?, listener: DataResponseListener<in StoryContent>) {
        // The story params become the query string, but they are not part of the cache key.
        cached(tag, "Story", "List", storyRequestParam.params, dataCacheKey, apiCacheKey, cacheListener, listener, StoryContent::class.java)
    }

    fun getSearchDataOnStories(tag: String?, searchStoryRequest: SearchStoryRequest, listener: DataResponseListener<in StoryContent>) {
        // Searches are not cached; this goes through send directly.
        send(tag, "Story", "Search", Request.Method.GET, listener, model(StoryContent::class.java), body = searchStoryRequest.params)
    }

    fun getGenericDealDetail(tag: String?, storyId: String, listener: DataResponseListener<in LinkedList<GenericStory>>) {
        // The reply is a LinkedList of GenericStory, even though one story id is asked for.
        send(tag, "Story", "Detail", Request.Method.GET, listener, listReply(GenericStory::class.java), storyId)
    }

    fun updateStoryName(tag: String?, storyId: String, name: String, listener: DataResponseListener<in GenericStory>) {
        // PUT with the new name; the reply is the updated story.
        send(tag, "Story", "Rename", Request.Method.PUT, listener, model(GenericStory::class.java), storyId, JSONObject().put("name", name))
    }

    fun deleteStory(tag: String?, storyId: String, listener: DataResponseListener<in Void>) {
        // DELETE with the story id; a Void listener gets null.
        send(tag, "Story", "Delete", Request.Method.DELETE, listener, Reply.Value(null), storyId)
    }

    fun getDealComments(tag: String?, storyId: String, listener: DataResponseListener<in LinkedList<Comment>>) {
        // GET with the story id; the reply is a LinkedList of Comment.
        send(tag, "Story", "Comments", Request.Method.GET, listener, listReply(Comment::class.java), storyId)
    }

    fun postDealComment(tag: String?, storyId: String, comment: String, rating: Int, listener: DataResponseListener<in Comment>) {
        // The rating is sent as rating_value next to the comment text.
        val body = JSONObject().put("comment", comment).put("rating_value", rating)
        // POST on the same entry that getDealComments reads.
        send(tag, "Story", "Comments", Request.Method.POST, listener, model(Comment::class.java), storyId, body)
    }

    /**
     * Multipart: the thumbnail image, the name, the story type and the items JSON.
     */
    fun createStoryRecord(postType: String, name: String, thumbnail: File, itemsJson: String,
                          listener: DataResponseListener<in GenericStory>, progressListener: UploadProgressListener?, tag: String?) {
        // Multipart through enqueue. progressListener may be null and is passed to the request
        // unchanged.
        enqueue(tag, listener, model(GenericStory::class.java)) { ok, err ->
            MultipartRequest("Story", "Create", Request.Method.POST, err, ok, progressListener).apply {
                // The thumbnail file is added first, and the name, type and items follow as text
                // parts. itemsJson is not parsed here.
                addImagePart("thumbnail", thumbnail)
                addPart("name", name)
                addPart("type", postType)
                addPart("items", itemsJson)
                generateHttpEntity()
            }
        }
    }

    //////////////////////////////////////////////////////////////////////////////////
    //  Votes (any votable: comments, reviews, submissions)
    //////////////////////////////////////////////////////////////////////////////////

    fun voteUpHuddleEvent(tag: String?, votableType: String?, votableId: Int, listener: DataResponseListener<in Vote>) {
        // votable builds the body. A null votableType leaves votable_type out of the body.
        send(tag, "Vote", "Up", Request.Method.POST, listener, model(Vote::class.java), body = votable(votableType, votableId))
    }

    fun unVoteHuddleEvent(tag: String?, votableType: String?, votableId: Int, listener: DataResponseListener<in Vote>) {
        // DELETE, so the votable fields go in the query string rather than a body.
        send(tag, "Vote", "Down", Request.Method.DELETE, listener, model(Vote::class.java), body = votable(votableType, votableId))
    }

    //////////////////////////////////////////////////////////////////////////////////
    //  Huddles and their modules
    //////////////////////////////////////////////////////////////////////////////////

    fun getHuddleHome(tag: String?, huddleId: String, listener: DataResponseListener<in LinkedList<HuddleEvent>>) {
        // The huddle id is the trailing path; the reply is a LinkedList of HuddleEvent.
        send(tag, "Huddle", "Home", Request.Method.GET, listener, listReply(HuddleEvent::class.java), huddleId)
    }

    fun getHuddleEventHome(tag: String?, huddleId: String, listener: DataResponseListener<in LinkedList<HuddleEvent>>) {
        // Same reply shape as getHuddleHome under the HuddleEvent service.
        send(tag, "HuddleEvent", "Home", Request.Method.GET, listener, listReply(HuddleEvent::class.java), huddleId)
    }

    fun getScheduledHuddleEvents(tag: String?, huddleId: String, listener: DataResponseListener<in List<Huddle>>) {
        // The listener is typed List; the parsed value is a LinkedList.
        send(tag, "Huddle", "Scheduled", Request.Method.GET, listener, listReply(Huddle::class.java), huddleId)
    }

    fun participatePublicHuddleEvent(tag: String?, huddleId: String, isJoining: Boolean, listener: DataResponseListener<in Unit>) {
        // Same join/leave rule as participatePublicLp: POST joins and DELETE leaves.
        send(tag, "HuddleEvent", "Participate", joinOrLeave(isJoining), listener, Reply.Value(Unit), huddleId)
    }

    fun getHuddleModule(tag: String?, huddleId: String, moduleId: String, listener: DataResponseListener<in Module>) {
        // Two ids form the trailing path, e.g. "12/34".
        send(tag, "Huddle", "Module", Request.Method.GET, listener, model(Module::class.java), "$huddleId/$moduleId")
    }

    fun getHuddleEventModuleVideo(tag: String?, huddleId: String, moduleId: String, listener: DataResponseListener<in Module>) {
        // Same trailing path as getHuddleModule under the HuddleEvent service.
        send(tag, "HuddleEvent", "Video", Request.Method.GET, listener, model(Module::class.java), "$huddleId/$moduleId")
    }

    fun getHuddleEventModuleLink(tag: String?, moduleId: String, listener: DataResponseListener<in Module>) {
        // Link, plugin, test, pitch, exercise and live-event modules each have their own entry.
        // All of them parse into Module with the module id as the trailing path.
        send(tag, "HuddleEvent", "Link", Request.Method.GET, listener, model(Module::class.java), moduleId)
    }

    fun getHuddleEventModulePlugin(tag: String?, moduleId: String, listener: DataResponseListener<in Module>) {
        send(tag, "HuddleEvent", "Plugin", Request.Method.GET, listener, model(Module::class.java), moduleId)
    }

    fun getHuddleEventModuleTest(tag: String?, moduleId: String, listener: DataResponseListener<in Module>) {
        send(tag, "HuddleEvent", "Test", Request.Method.GET, listener, model(Module::class.java), moduleId)
    }

    fun getHuddleEventModulePitch(tag: String?, moduleId: String, listener: DataResponseListener<in Module>) {
        send(tag, "HuddleEvent", "Pitch", Request.Method.GET, listener, model(Module::class.java), moduleId)
    }

    fun getHuddleEventExercise(tag: String?, moduleId: String, listener: DataResponseListener<in Module>) {
        send(tag, "HuddleEvent", "Exercise", Request.Method.GET, listener, model(Module::class.java), moduleId)
    }

    fun getLiveEventModuleDetailsInHuddle(tag: String?, moduleId: String, listener: DataResponseListener<in Module>) {
        // Parsed into Module like the other module fetches.
        send(tag, "HuddleEvent", "LiveEvent", Request.Method.GET, listener, model(Module::class.java), moduleId)
    }

    //////////////////////////////////////////////////////////////////////////////////
    //  Module comments: video, plugin, live event, link/file, exercise answer
    //////////////////////////////////////////////////////////////////////////////////

    fun getHuddleEventVideoComment(tag: String?, moduleId: String, listener: DataResponseListener<in LinkedList<HuddleExerciseComment>>) {
        // getComments fixes GET and a LinkedList of HuddleExerciseComment; only the service, entry
        // and trailing path vary.
        getComments(tag, "HuddleEvent", "VideoComment", moduleId, listener)
    }

    fun getHuddleEventVideoSubComment(tag: String?, moduleId: String, commentId: String, listener: DataResponseListener<in LinkedList<HuddleExerciseComment>>) {
        // The trailing path joins the module and parent comment ids, e.g. "5/9".
        getComments(tag, "HuddleEvent", "VideoSubComment", "$moduleId/$commentId", listener)
    }

    fun postHuddleEventComment(tag: String?, moduleId: Int, body: JSONObject, listener: DataResponseListener<in HuddleExerciseComment>) {
        // writeComment sends the body and parses the saved comment. The Int module id becomes
        // trailing text like "5".
        writeComment(tag, "HuddleEvent", "VideoComment", Request.Method.POST, "$moduleId", body, listener)
    }

    fun postHuddleEventSubComment(tag: String?, moduleId: Int, parentId: Int, body: JSONObject, listener: DataResponseListener<in HuddleExerciseComment>) {
        // A reply posts under its parent: module 5 and parent 9 give "5/9".
        writeComment(tag, "HuddleEvent", "VideoSubComment", Request.Method.POST, "$moduleId/$parentId", body, listener)
    }

    fun updateHuddleEventComment(tag: String?, moduleId: Int, commentId: Int, body: JSONObject, listener: DataResponseListener<in HuddleExerciseComment>) {
        // An update uses PUT and adds the comment id, e.g. "5/11".
        writeComment(tag, "HuddleEvent", "VideoComment", Request.Method.PUT, "$moduleId/$commentId", body, listener)
    }

    fun updateHuddleEventSubComment(tag: String?, moduleId: Int, parentId: Int, commentId: Int, body: JSONObject,
                                    listener: DataResponseListener<in HuddleExerciseComment>) {
        // Three ids form the trailing path, e.g. "5/9/11".
        writeComment(tag, "HuddleEvent", "VideoSubComment", Request.Method.PUT, "$moduleId/$parentId/$commentId", body, listener)
    }

    fun deleteHuddleEventVideoComment(tag: String?, moduleId: String, commentId: String, listener: DataResponseListener<in Boolean>) {
        // deleteComment sends DELETE, and the listener gets true on success.
        deleteComment(tag, "HuddleEvent", "VideoComment", "$moduleId/$commentId", listener)
    }

    fun deleteHuddleEventVideoSubComment(tag: String?, moduleId: String, parentId: String, commentId: String, listener: DataResponseListener<in Boolean>) {
        // The trailing path is "module/parent/comment", e.g. "5/9/11".
        deleteComment(tag, "HuddleEvent", "VideoSubComment", "$moduleId/$parentId/$commentId", listener)
    }

    fun getHuddleEventPluginComment(tag: String?, moduleId: String, listener: DataResponseListener<in LinkedList<HuddleExerciseComment>>) {
        // Same pattern as the video comments under the PluginComment entry.
        getComments(tag, "HuddleEvent", "PluginComment", moduleId, listener)
    }

    fun getHuddleEventPluginSubComment(tag: String?, moduleId: String, commentId: String, listener: DataResponseListener<in LinkedList<HuddleExerciseComment>>) {
        // Sub-comments of one plugin comment, e.g. "5/9".
        getComments(tag, "HuddleEvent", "PluginSubComment", "$moduleId/$commentId", listener)
    }

    fun postHuddleEventPluginComment(tag: String?, moduleId: Int, body: JSONObject, listener: DataResponseListener<in HuddleExerciseComment>) {
        // POST with the caller's body under PluginComment.
        writeComment(tag, "HuddleEvent", "PluginComment", Request.Method.POST, "$moduleId", body, listener)
    }

    fun postHuddleEventPluginSubComment(tag: String?, moduleId: Int, parentId: Int, body: JSONObject, listener: DataResponseListener<in HuddleExerciseComment>) {
        // Reply under parent, path "module/parent".
        writeComment(tag, "HuddleEvent", "PluginSubComment", Request.Method.POST, "$moduleId/$parentId", body, listener)
    }

    fun updateHuddleEventPluginComment(tag: String?, moduleId: Int, commentId: Int, body: JSONObject, listener: DataResponseListener<in HuddleExerciseComment>) {
        // PUT with "module/comment".
        writeComment(tag, "HuddleEvent", "PluginComment", Request.Method.PUT, "$moduleId/$commentId", body, listener)
    }

    fun updateHuddleEventPluginSubComment(tag: String?, moduleId: Int, parentId: Int, commentId: Int, body: JSONObject,
                                          listener: DataResponseListener<in HuddleExerciseComment>) {
        // PUT with "module/parent/comment".
        writeComment(tag, "HuddleEvent", "PluginSubComment", Request.Method.PUT, "$moduleId/$parentId/$commentId", body, listener)
    }

    fun deleteHuddleEventPluginComment(tag: String?, moduleId: String, commentId: String, listener: DataResponseListener<in Boolean>) {
        // DELETE with "module/comment".
        deleteComment(tag, "HuddleEvent", "PluginComment", "$moduleId/$commentId", listener)
    }

    fun deleteHuddleEventPluginSubComment(tag: String?, moduleId: String, parentId: String, commentId: String, listener: DataResponseListener<in Boolean>) {
        // DELETE with "module/parent/comment".
        deleteComment(tag, "HuddleEvent", "PluginSubComment", "$moduleId/$parentId/$commentId", listener)
    }

    fun getLiveEventComments(tag: String?, moduleId: String, listener: DataResponseListener<in LinkedList<HuddleExerciseComment>>) {
        // Live-event comments follow the same shapes as the video ones.
        getComments(tag, "HuddleEvent", "LiveEventComment", moduleId, listener)
    }

    fun getLiveEventSubComment(tag: String?, moduleId: String, commentId: String, listener: DataResponseListener<in LinkedList<HuddleExerciseComment>>) {
        // Sub-comments, path "module/comment".
        getComments(tag, "HuddleEvent", "LiveEventSubComment", "$moduleId/$commentId", listener)
    }

    fun postLiveEventComment(tag: String?, moduleId: Int, body: JSONObject, listener: DataResponseListener<in HuddleExerciseComment>) {
        // POST, path "module".
        writeComment(tag, "HuddleEvent", "LiveEventComment", Request.Method.POST, "$moduleId", body, listener)
    }

    fun postLiveEventSubComment(tag: String?, moduleId: Int, parentId: Int, body: JSONObject, listener: DataResponseListener<in HuddleExerciseComment>) {
        // POST, path "module/parent".
        writeComment(tag, "HuddleEvent", "LiveEventSubComment", Request.Method.POST, "$moduleId/$parentId", body, listener)
    }

    fun updateLiveEventComment(tag: String?, moduleId: Int, commentId: Int, body: JSONObject, listener: DataResponseListener<in HuddleExerciseComment>) {
        // PUT, path "module/comment".
        writeComment(tag, "HuddleEvent", "LiveEventComment", Request.Method.PUT, "$moduleId/$commentId", body, listener)
    }

    fun updateLiveEventSubComment(tag: String?, moduleId: Int, parentId: Int, commentId: Int, body: JSONObject,
                                  listener: DataResponseListener<in HuddleExerciseComment>) {
        // PUT, path "module/parent/comment".
        writeComment(tag, "HuddleEvent", "LiveEventSubComment", Request.Method.PUT, "$moduleId/$parentId/$commentId", body, listener)
    }

    fun deleteLiveEventComment(tag: String?, moduleId: Int, commentId: Int, listener: DataResponseListener<in Boolean>) {
        // The ids are Ints here, unlike the String ids of the other delete methods, but the
        // trailing text comes out the same, e.g. "5/11".
        deleteComment(tag, "HuddleEvent", "LiveEventComment", "$moduleId/$commentId", listener)
    }

    fun deleteLiveEventSubComment(tag: String?, moduleId: Int, parentId: Int, commentId: Int, listener: DataResponseListener<in Boolean>) {
        // DELETE, path "module/parent/comment".
        deleteComment(tag, "HuddleEvent", "LiveEventSubComment", "$moduleId/$parentId/$commentId", listener)
    }

    /**
     * Link and file modules: the caller names the service and entry (note the argument order).
     */
    fun getNormalComment(moduleId: Int, service: String, entry: String, tag: String?, listener: DataResponseListener<in LinkedList<HuddleExerciseComment>>) {
        // moduleId comes first and tag fourth, unlike the tag-first methods above.
        getComments(tag, service, entry, "$moduleId", listener)
    }

    fun addNormalComment(service: String, entry: String, moduleId: Int, body: JSONObject, tag: String?,
                         listener: DataResponseListener<in HuddleExerciseComment>) {
        // The service and entry come from the caller, and the module id is the whole trailing
        // path.
        writeComment(tag, service, entry, Request.Method.POST, "$moduleId", body, listener)
    }

    fun updateNormalComment(service: String, entry: String, moduleId: Int, commentId: Int, body: JSONObject, tag: String?,
                            listener: DataResponseListener<in HuddleExerciseComment>) {
        // PUT with "module/comment" under the caller's service and entry.
        writeComment(tag, service, entry, Request.Method.PUT, "$moduleId/$commentId", body, listener)
    }

    fun deleteNormalComment(service: String, entry: String, moduleId: Int, commentId: Int, tag: String?, listener: DataResponseListener<in Boolean>) {
        // DELETE with "module/comment"; true on success.
        deleteComment(tag, service, entry, "$moduleId/$commentId", listener)
    }

    // Exercise answer comments: ExerciseCommentRepo calls these with named arguments.

    fun getHuddleEventExerciseAnswerFormNormalComment(tag: String?, answerId: String, callback: DataResponseListener<in LinkedList<HuddleExerciseComment>>) {
        // The answer id, not a module id, is the trailing path.
        getComments(tag, "HuddleEvent", "ExerciseAnswerComment", answerId, callback)
    }

    fun postHuddleEventAnswerComment(tag: String?, answerId: Int, commentRequestBody: JSONObject, callback: DataResponseListener<in HuddleExerciseComment>) {
        // POST, path "answer".
        writeComment(tag, "HuddleEvent", "ExerciseAnswerComment", Request.Method.POST, "$answerId", commentRequestBody, callback)
    }

    fun updateHuddleEventAnswerComment(tag: String?, answerId: Int, commentId: Int, commentRequestBody: JSONObject,
                                       listener: DataResponseListener<in HuddleExerciseComment>) {
        // PUT, path "answer/comment".
        writeComment(tag, "HuddleEvent", "ExerciseAnswerComment", Request.Method.PUT, "$answerId/$commentId", commentRequestBody, listener)
    }

    fun deleteHuddleEventExerciseAnswerComment(tag: String?, answerId: Int, commentId: Int, callback: DataResponseListener<in Boolean>) {
        // DELETE, path "answer/comment"; true on success.
        deleteComment(tag, "HuddleEvent", "ExerciseAnswerComment", "$answerId/$commentId", callback)
    }

    //////////////////////////////////////////////////////////////////////////////////
    //  Exercise module
    //////////////////////////////////////////////////////////////////////////////////

    fun getCurrentUserLatestHuddleEventExerciseAnswerDetail(tag: String?, moduleId: Int, listener: DataResponseListener<in HuddleExerciseAnswerForm>) {
        // The module id alone is the trailing path; the server picks the current user's latest
        // answer.
        send(tag, "HuddleEvent", "ExerciseLatestAnswer", Request.Method.GET, listener, model(HuddleExerciseAnswerForm::class.java), "$moduleId")
    }

    fun getHuddleEventExerciseAnswerDetail(tag: String?, moduleId: Int, answerId: Int, listener: DataResponseListener<in HuddleExerciseAnswerForm>) {
        // The same entry serves GET by "module/answer", POST by "module" and PUT by
        // "module/answer".
        send(tag, "HuddleEvent", "ExerciseAnswer", Request.Method.GET, listener, model(HuddleExerciseAnswerForm::class.java), "$moduleId/$answerId")
    }

    fun postHuddleEventAnswer(tag: String?, moduleId: Int, body: JSONObject, listener: DataResponseListener<in HuddleExerciseAnswerForm>) {
        // POST with the answer body; the reply is the saved form.
        send(tag, "HuddleEvent", "ExerciseAnswer", Request.Method.POST, listener, model(HuddleExerciseAnswerForm::class.java), "$moduleId", body)
    }

    fun updateHuddleEventAnswer(tag: String?, moduleId: Int, answerId: Int, body: JSONObject, listener: DataResponseListener<in HuddleExerciseAnswerForm>) {
        // PUT replaces the answer named by "module/answer".
        send(tag, "HuddleEvent", "ExerciseAnswer", Request.Method.PUT, listener, model(HuddleExerciseAnswerForm::class.java),
                "$moduleId/$answerId", body)
    }

    fun deleteHuddleEventAnswer(tag: String?, moduleId: Int, answerId: Int, listener: DataResponseListener<in Boolean>) {
        // DELETE; the listener gets true on success.
        send(tag, "HuddleEvent", "ExerciseAnswer", Request.Method.DELETE, listener, Reply.Value(true), "$moduleId/$answerId")
    }

    fun getCurrentUserSubmittedExerciseAnswers(tag: String?, moduleId: Int, listener: DataResponseListener<in ExerciseAnswersHistory>) {
        // The same entry as getUserSubmittedExerciseAnswers, without a user id.
        send(tag, "HuddleEvent", "ExerciseAnswerHistory", Request.Method.GET, listener, model(ExerciseAnswersHistory::class.java), "$moduleId")
    }

    fun getUserSubmittedExerciseAnswers(tag: String?, moduleId: Int, userId: Int?, listener: DataResponseListener<in ExerciseAnswersHistory>) {
        // A null userId leaves user_id out of the query, which makes this request the same as
        // getCurrentUserSubmittedExerciseAnswers.
        send(tag, "HuddleEvent", "ExerciseAnswerHistory", Request.Method.GET, listener, model(ExerciseAnswersHistory::class.java),
                "$moduleId", JSONObject().put("user_id", userId))
    }

    /**
     * The reply is a bare number.
     */
    fun getCountSubmissionsOfParticipants(tag: String?, moduleId: Int, status: String, listener: DataResponseListener<in Number>) {
        // The status goes in the query string, and DataParser is given Number as the class.
        send(tag, "HuddleEvent", "ExerciseSubmissionCount", Request.Method.GET, listener, model(Number::class.java),
                "$moduleId", JSONObject().put("status", status))
    }

    fun getExerciseParticipants(tag: String?, moduleId: Int, params: JSONObject, listener: DataResponseListener<in ExerciseParticipantResponse>) {
        // The caller's params become the query string.
        send(tag, "HuddleEvent", "ExerciseParticipants", Request.Method.GET, listener, model(ExerciseParticipantResponse::class.java),
                "$moduleId", params)
    }

    //////////////////////////////////////////////////////////////////////////////////
    //  Test module
    //////////////////////////////////////////////////////////////////////////////////

    fun getHuddleTestQuestions(tag: String?, moduleId: String, listener: DataResponseListener<in LinkedList<HuddleTestQuestion>>) {
        // Same shape as getHuddleEventTestQuestions but under the Huddle service.
        send(tag, "Huddle", "TestQuestions", Request.Method.GET, listener, listReply(HuddleTestQuestion::class.java), moduleId)
    }

    fun getHuddleEventTestQuestions(tag: String?, moduleId: String, listener: DataResponseListener<in LinkedList<HuddleTestQuestion>>) {
        // The module id is the trailing path; the reply is a LinkedList of questions.
        send(tag, "HuddleEvent", "TestQuestions", Request.Method.GET, listener, listReply(HuddleTestQuestion::class.java), moduleId)
    }

    fun postHuddleEventTestAnswer(tag: String?, moduleId: Int, body: JSONObject, listener: DataResponseListener<in HuddleTestSubmission>) {
        // POST with the answers; the reply is the submission.
        send(tag, "HuddleEvent", "TestSubmission", Request.Method.POST, listener, model(HuddleTestSubmission::class.java), "$moduleId", body)
    }

    fun getHuddleEventTestSubmission(tag: String?, moduleId: Int, listener: DataResponseListener<in HuddleTestSubmission>) {
        // GET with the module id only.
        send(tag, "HuddleEvent", "TestSubmission", Request.Method.GET, listener, model(HuddleTestSubmission::class.java), "$moduleId")
    }

    fun getTestSubmission(tag: String?, moduleId: Int, submissionId: Int, listener: DataResponseListener<in HuddleTestSubmission>) {
        // GET with "module/submission" for one particular submission.
        send(tag, "HuddleEvent", "TestSubmission", Request.Method.GET, listener, model(HuddleTestSubmission::class.java), "$moduleId/$submissionId")
    }

    fun postHuddleEventTestGrades(tag: String?, moduleId: Int, submissionId: Int, body: JSONObject, listener: DataResponseListener<in Boolean>) {
        // POST of grades; the listener gets true on success.
        send(tag, "HuddleEvent", "TestGrades", Request.Method.POST, listener, Reply.Value(true), "$moduleId/$submissionId", body)
    }

    fun retakeHuddleEventTest(tag: String?, moduleId: Int, listener: DataResponseListener<in Boolean>) {
        // POST with no body; the listener gets true on success.
        send(tag, "HuddleEvent", "TestRetake", Request.Method.POST, listener, Reply.Value(true), "$moduleId")
    }

    fun getHuddleEventTestSubmissionHistoryResult(tag: String?, moduleId: Int, listener: DataResponseListener<in AttemptHistory>) {
        // Parsed into AttemptHistory.
        send(tag, "HuddleEvent", "TestAttempts", Request.Method.GET, listener, model(AttemptHistory::class.java), "$moduleId")
    }

    fun getHuddleEventTestManagerScoreComment(tag: String?, moduleId: Int, questionId: Int, listener: DataResponseListener<in EventTestCommentScore>) {
        // Two ids form the trailing path, e.g. "5/2" for question 2 of module 5.
        send(tag, "HuddleEvent", "TestScoreComment", Request.Method.GET, listener, model(EventTestCommentScore::class.java), "$moduleId/$questionId")
    }

    /**
     * filters is the comma-joined filter names, e.g. "my_team,not_graded".
     */
    fun getHuddleEventTestLeaderboard(tag: String?, moduleId: Int, term: String, page: Int, perPage: Int, filters: String,
                                      listener: DataResponseListener<in TestLeaderboardResponse>) {
        // Paging fields come first and term and filter are added to the same object. For example,
        // page 1, perPage 10, term "" and filters "my_team" give
        // {"page":1,"per_page":10,"term":"","filter":"my_team"}.
        val query = paging(page, perPage).put("term", term).put("filter", filters)
        // The module id is the trailing path and the object above is the query string.
        send(tag, "HuddleEvent", "TestLeaderboard", Request.Method.GET, listener, model(TestLeaderboardResponse::class.java), "$moduleId", query)
    }

    fun getHuddleEventTestPrerequisiteModules(tag: String?, moduleId: Int, listener: DataResponseListener<in PrerequisiteModules>) {
        // Prerequisites under HuddleEvent, keyed by module id.
        send(tag, "HuddleEvent", "TestPrerequisites", Request.Method.GET, listener, model(PrerequisiteModules::class.java), "$moduleId")
    }

    fun getHuddleTemplatePrerequisites(tag: String?, huddleId: Int, moduleId: Int, listener: DataResponseListener<in PrerequisiteModules>) {
        // Under Huddle, with "huddle/module" as the trailing path.
        send(tag, "Huddle", "TestPrerequisites", Request.Method.GET, listener, model(PrerequisiteModules::class.java), "$huddleId/$moduleId")
    }

    //////////////////////////////////////////////////////////////////////////////////
    //  Pitch module
    //////////////////////////////////////////////////////////////////////////////////

    fun getHuddleEventModulePitchSubmission(tag: String?, moduleId: String, userId: String, listener: DataResponseListener<in HuddleEventPitchSubmission>) {
        // The path joins module and user ids, e.g. "8/42".
        send(tag, "HuddleEvent", "PitchSubmission", Request.Method.GET, listener, model(HuddleEventPitchSubmission::class.java), "$moduleId/$userId")
    }

    fun deleteEventPitchSubmission(tag: String?, moduleId: String, submissionId: Int, listener: DataResponseListener<in Void>) {
        // DELETE on the same entry, with "module/submission"; a Void listener gets null.
        send(tag, "HuddleEvent", "PitchSubmission", Request.Method.DELETE, listener, Reply.Value(null), "$moduleId/$submissionId")
    }

    fun setPitchSubmissionPrivate(tag: String?, moduleId: Int, submissionId: Int, isPrivate: Boolean, listener: DataResponseListener<in Void>) {
        // PUT with is_private in the body.
        send(tag, "HuddleEvent", "PitchSubmissionPrivacy", Request.Method.PUT, listener, Reply.Value(null),
                "$moduleId/$submissionId", JSONObject().put("is_private", isPrivate))
    }

    /**
     * Module asset id plus the recorded items; the reply is the new submission.
     */
    fun createGenericPitchModuleSubmission(assetId: Int, itemsJson: String, listener: DataResponseListener<in HuddleEventPitchSubmission>, tag: String?) {
        // The asset id is the trailing path. items wraps the recorded items as {"items": [...]}.
        send(tag, "HuddleEvent", "PitchSubmission", Request.Method.POST, listener, model(HuddleEventPitchSubmission::class.java),
                "$assetId", items(itemsJson))
    }

    fun getHuddleEventModulePitchLeaderboard(tag: String?, moduleId: String, query: JSONObject, listener: DataResponseListener<in PitchLeaderboard>) {
        // The caller's query object becomes the query string.
        send(tag, "HuddleEvent", "PitchLeaderboard", Request.Method.GET, listener, model(PitchLeaderboard::class.java), moduleId, query)
    }

    fun getHuddleEventModulePitchGradersReviews(tag: String?, moduleId: Int, submissionId: Int, page: Int, perPage: Int,
                                                listener: DataResponseListener<in EventPitchGraderReviews>) {
        // Paging in the query string, path "module/submission".
        send(tag, "HuddleEvent", "PitchGraderReviews", Request.Method.GET, listener, model(EventPitchGraderReviews::class.java),
                "$moduleId/$submissionId", paging(page, perPage))
    }

    fun getHuddleEventModulePitchReviews(tag: String?, moduleId: String, submissionId: String, page: Int, perPage: Int,
                                         listener: DataResponseListener<in PitchModuleReviews>) {
        // Same path and paging for the PitchReview entry.
        send(tag, "HuddleEvent", "PitchReview", Request.Method.GET, listener, model(PitchModuleReviews::class.java),
                "$moduleId/$submissionId", paging(page, perPage))
    }

    fun postHuddlePitchEventReview(tag: String?, moduleId: Int, submissionId: Int, comment: String, scoreDetail: JSONArray,
                                   listener: DataResponseListener<in PitchModuleReview>) {
        // The comment text goes as message next to the score array.
        val body = JSONObject().put("message", comment).put("score_detail", scoreDetail)
        // POST under "module/submission"; the reply is the created review.
        send(tag, "HuddleEvent", "PitchReview", Request.Method.POST, listener, model(PitchModuleReview::class.java), "$moduleId/$submissionId", body)
    }

    fun updateHuddlePitchEventReview(tag: String?, moduleId: Int, submissionId: Int, reviewId: Int, comment: String, scoreDetail: JSONArray,
                                     listener: DataResponseListener<in PitchModuleReview>) {
        val body = JSONObject().put("message", comment).put("score_detail", scoreDetail)
        // PUT with the review id added to the path.
        send(tag, "HuddleEvent", "PitchReview", Request.Method.PUT, listener, model(PitchModuleReview::class.java),
                "$moduleId/$submissionId/$reviewId", body)
    }

    /**
     * Removes a review, or a reply to one: both live under the submission with their own ids.
     */
    fun removeHuddlePitchEventReview(tag: String?, moduleId: Int, submissionId: Int, reviewId: Int, listener: DataResponseListener<in Boolean>) {
        // DELETE under "module/submission/review"; true on success.
        send(tag, "HuddleEvent", "PitchReview", Request.Method.DELETE, listener, Reply.Value(true), "$moduleId/$submissionId/$reviewId")
    }

    fun postHuddlePitchEventComment(tag: String?, moduleId: Int, submissionId: Int, parentReviewId: Int, comment: String,
                                    listener: DataResponseListener<in PitchModuleReviewComment>) {
        // The parent review id ends the path, e.g. "8/3/17".
        send(tag, "HuddleEvent", "PitchReviewComment", Request.Method.POST, listener, model(PitchModuleReviewComment::class.java),
                "$moduleId/$submissionId/$parentReviewId", JSONObject().put("comment", comment))
    }

    fun updateHuddlePitchEventComment(tag: String?, moduleId: Int, submissionId: Int, commentId: Int, comment: String,
                                      listener: DataResponseListener<in PitchModuleReviewComment>) {
        // The comment's own id ends the path for an update.
        send(tag, "HuddleEvent", "PitchReviewComment", Request.Method.PUT, listener, model(PitchModuleReviewComment::class.java),
                "$moduleId/$submissionId/$commentId", JSONObject().put("comment", comment))
    }

    fun getSharedWithRecipients(tag: String?, moduleId: Int, submissionId: Int, params: JSONObject, listener: DataResponseListener<in RecipientResponse>) {
        // The caller's params become the query string.
        send(tag, "HuddleEvent", "PitchSharedWith", Request.Method.GET, listener, model(RecipientResponse::class.java), "$moduleId/$submissionId", params)
    }

    fun searchRecipients(tag: String?, moduleId: Int, submissionId: Int, params: JSONObject, listener: DataResponseListener<in RecipientResponse>) {
        // Same path as getSharedWithRecipients under the PitchRecipients entry.
        send(tag, "HuddleEvent", "PitchRecipients", Request.Method.GET, listener, model(RecipientResponse::class.java), "$moduleId/$submissionId", params)
    }

    fun sharePitch(tag: String?, moduleId: Int, submissionId: Int, userIds: List<Int>, message: String, listener: DataResponseListener<in Void>) {
        // The user ids go as a JSON array next to the message.
        val body = JSONObject().put("user_ids", JSONArray(userIds)).put("message", message)
        // POST; a Void listener gets null.
        send(tag, "HuddleEvent", "PitchShare", Request.Method.POST, listener, Reply.Value(null), "$moduleId/$submissionId", body)
    }

    fun getPitchModuleTemplateSlide(tag: String?, moduleId: Int, listener: DataResponseListener<in SlideTemplate>) {
        // The module id is the trailing path.
        send(tag, "HuddleEvent", "PitchSlideTemplate", Request.Method.GET, listener, model(SlideTemplate::class.java), "$moduleId")
    }

    fun getSlideTemplateSlide(tag: String?, slideTemplateType: String, listener: DataResponseListener<in SlideTemplate>) {
        // The slide template type goes in the query string; there is no trailing id.
        send(tag, "Slide", "Template", Request.Method.GET, listener, model(SlideTemplate::class.java), body = JSONObject().put("type", slideTemplateType))
    }

    fun getLiveEventAttendees(tag: String?, liveEventId: Int, params: JSONObject, listener: DataResponseListener<in AttendeesResponse>) {
        // The live event id is the trailing path and params become the query string.
        send(tag, "HuddleEvent", "LiveEventAttendees", Request.Method.GET, listener, model(AttendeesResponse::class.java), "$liveEventId", params)
    }

    //////////////////////////////////////////////////////////////////////////////////
    //  Certification pitch
    //////////////////////////////////////////////////////////////////////////////////

    fun createBlankSubmission(tag: String?, pitchId: String, userId: String, listener: DataResponseListener<in Submission>) {
        // The pitch id is the trailing path, with user_id in the POST body.
        send(tag, "Pitch", "BlankSubmission", Request.Method.POST, listener, model(Submission::class.java), pitchId, JSONObject().put("user_id", userId))
    }

    fun getPitchDescription(tag: String?, pitchId: String, userId: String, listener: DataResponseListener<in DescriptionPitchResponse>) {
        // Path "pitch/user", e.g. "4/42".
        send(tag, "Pitch", "Description", Request.Method.GET, listener, model(DescriptionPitchResponse::class.java), "$pitchId/$userId")
    }

    fun putPitchDescription(tag: String?, pitchId: String, userId: String, html: String, listener: DataResponseListener<in DescriptionPitchResponse>) {
        // PUT with the HTML under description.
        send(tag, "Pitch", "Description", Request.Method.PUT, listener, model(DescriptionPitchResponse::class.java),
                "$pitchId/$userId", JSONObject().put("description", html))
    }

    fun getPitchBasicInfo(tag: String?, pitchId: String, listener: DataResponseListener<in Pitch>) {
        // The pitch id is the trailing path.
        send(tag, "Pitch", "Basic", Request.Method.GET, listener, model(Pitch::class.java), pitchId)
    }

    fun getPitchReviewInfo(tag: String?, pitchId: String, body: JSONObject, listener: DataResponseListener<in Pitch>) {
        // The GET body becomes the query string.
        send(tag, "Pitch", "Review", Request.Method.GET, listener, model(Pitch::class.java), pitchId, body)
    }

    fun fetchResultOfSearchingPitchSubmissionsByName(tag: String?, pitchId: String, body: JSONObject, listener: DataResponseListener<in Pitch>) {
        // Same shape as getPitchReviewInfo under SearchSubmissions.
        send(tag, "Pitch", "SearchSubmissions", Request.Method.GET, listener, model(Pitch::class.java), pitchId, body)
    }

    fun getPitchSubmissions(tag: String?, submissionId: String, listener: DataResponseListener<in LinkedList<Submission>>) {
        // The argument named submissionId is the trailing path.
        send(tag, "Pitch", "Submissions", Request.Method.GET, listener, listReply(Submission::class.java), submissionId)
    }

    fun getReviewsForSubmission(tag: String?, submissionId: String, page: Int, perPage: Int, listener: DataResponseListener<in SubmissionReviews>) {
        // Paging in the query string.
        send(tag, "Pitch", "SubmissionReviews", Request.Method.GET, listener, model(SubmissionReviews::class.java), submissionId, paging(page, perPage))
    }

    fun postReviewForSubmission(tag: String?, submissionId: String?, reviewInfo: JSONObject?, listener: DataResponseListener<in Comment>) {
        // submissionId and reviewInfo may be null. Then there is no trailing path or body, just as
        // when send's defaults apply.
        send(tag, "Pitch", "SubmissionReviews", Request.Method.POST, listener, model(Comment::class.java), submissionId, reviewInfo)
    }

    fun createGenericPitchSubmission(assetId: Int, itemsJson: String, listener: DataResponseListener<in Submission>, tag: String?) {
        // Same items wrapper as the module version, parsed into Submission.
        send(tag, "Pitch", "CreateSubmission", Request.Method.POST, listener, model(Submission::class.java), "$assetId", items(itemsJson))
    }

    fun getThumbnailUrlByAssetId(tag: String?, assetId: String, listener: DataResponseListener<in PitchThumbnail>) {
        // The asset id is the trailing path.
        send(tag, "Asset", "Thumbnail", Request.Method.GET, listener, model(PitchThumbnail::class.java), assetId)
    }

    //////////////////////////////////////////////////////////////////////////////////
    //  Badges and profile statistics
    //////////////////////////////////////////////////////////////////////////////////

    fun getUserBadges(tag: String?, userId: Int, query: JSONObject, listener: DataResponseListener<in ProfileBadges>) {
        // The user id is the trailing path and the query object becomes the query string.
        send(tag, "Profile", "Badges", Request.Method.GET, listener, model(ProfileBadges::class.java), "$userId", query)
    }

    fun getBadgeDetail(tag: String?, badgeId: Int, userId: Int, listener: DataResponseListener<in Badge>) {
        // The path puts the user id first, e.g. userId 42 and badgeId 3 give "42/3".
        send(tag, "Profile", "Badge", Request.Method.GET, listener, model(Badge::class.java), "$userId/$badgeId")
    }

    fun getProfileStatistic(tag: String?, userId: Int, listener: DataResponseListener<in ProfileStatistics>) {
        // The user id is the trailing path.
        send(tag, "Profile", "Statistics", Request.Method.GET, listener, model(ProfileStatistics::class.java), "$userId")
    }

    fun getProfileLearningStats(tag: String?, userId: Int, listener: DataResponseListener<in ProfileLearningStats>) {
        // The user id is the trailing path.
        send(tag, "Profile", "LearningStats", Request.Method.GET, listener, model(ProfileLearningStats::class.java), "$userId")
    }

    //////////////////////////////////////////////////////////////////////////////////
    //  S3 direct upload
    //////////////////////////////////////////////////////////////////////////////////

    fun getS3DirectUploadParams(tag: String?, params: JSONObject, listener: DataResponseListener<in S3Params>) {
        // POST with the caller's params; the reply gives the upload parameters used by the two
        // upload methods below.
        send(tag, "Asset", "S3DirectUploadParams", Request.Method.POST, listener, model(S3Params::class.java), body = params)
    }

    /**
     * POST form upload straight to the bucket the params name; the reply is S3's XML, from which
     * the stored key is delivered.
     */
    fun uploadFileToS3Server(file: File, s3Params: S3Params, listener: DataResponseListener<in String>,
                             progressListener: UploadProgressListener?, tag: String?) {
        // Reply.S3Key sends the body through S3DataParser. The request is an S3FileUploadRequest,
        // not a CBRequest, so a 401 fails without a silent login.
        enqueue(tag, listener, Reply.S3Key) { ok, err -> S3FileUploadRequest(file, s3Params, ok, err, progressListener) }
    }

    fun uploadFileUriToS3Server(fileUri: Uri, s3Params: S3Params, listener: DataResponseListener<in String>,
                                progressListener: UploadProgressListener?, tag: String?) {
        // Same as uploadFileToS3Server, reading the content from a Uri.
        enqueue(tag, listener, Reply.S3Key) { ok, err -> S3UriUploadRequest(fileUri, s3Params, ok, err, progressListener) }
    }

    fun putS3DirectToAsset(assetId: String, body: JSONObject, listener: DataResponseListener<in S3Params.UploadAssetKey>, tag: String?) {
        // PUT with the asset id as the trailing path, recording the uploaded key.
        send(tag, "Asset", "S3Key", Request.Method.PUT, listener, model(S3Params.UploadAssetKey::class.java), assetId, body)
    }

    fun putS3LogResultToAsset(assetId: String, body: JSONObject, listener: DataResponseListener<in S3Params.UploadAssetKey>, tag: String?) {
        // Same shape as putS3DirectToAsset under the S3LogKey entry.
        send(tag, "Asset", "S3LogKey", Request.Method.PUT, listener, model(S3Params.UploadAssetKey::class.java), assetId, body)
    }

    //////////////////////////////////////////////////////////////////////////////////
    //  Shared plumbing
    //////////////////////////////////////////////////////////////////////////////////

    /**
     * What the listener gets from a 2xx reply.
     */
    private sealed class Reply {
        /**
         * The body parsed by DataParser into a class or a generic type; with orNull an empty or
         * "null" body means "there is none" and the listener gets null.
         */
        class Json(val dataClass: Class<*>?, val type: Type?, val orNull: Boolean = false) : Reply()

        /** A fixed value: true, Unit, or null for Void listeners. */
        class Value(val value: Any?) : Reply()

        /** The body text itself. */
        object Raw : Reply()

        /** S3's XML reply, from which S3DataParser takes the stored key. */
        object S3Key : Reply()
    }

    /**
     * orNull stays false, so every body goes to DataParser.
     */
    private fun model(dataClass: Class<*>): Reply = Reply.Json(dataClass, null)

    /** Callers expect a LinkedList for every list reply. */
    private fun listReply(itemClass: Class<*>): Reply =
            Reply.Json(null, TypeToken.getParameterized(LinkedList::class.java, itemClass).type)

    /**
     * A CBRequest for service/entry with optional trailing ids and body (query string for GET and
     * DELETE, JSON body for POST and PUT).
     */
    private fun send(tag: String?, service: String, entry: String, method: Int, listener: DataResponseListener<*>?,
                     reply: Reply, trailing: String? = null, body: Any? = null, cacheKey: String? = null, refresh: Boolean = true) {
        // build is called on each send, a resend included. The trailing path is set after the
        // request is built.
        enqueue(tag, listener, reply, cacheKey, refresh) { ok, err ->
            CBRequest(service, entry, method, body, ok, err).apply { trailingUrl = trailing }
        }
    }

    /**
     * The tag is always null, so only a null-tag cancel or cancelAllRequests reaches survey calls.
     */
    private fun survey(entry: String, method: Int, accessToken: String?, params: JSONObject?, trailing: String?,
                       listener: DataResponseListener<*>, reply: Reply) {
        // A SurveyRequest under the "Survey" service; Exchange never runs a silent login for it.
        enqueue(null, listener, reply) { ok, err ->
            SurveyRequest("Survey", entry, method, accessToken, params, ok, err).apply { trailingUrl = trailing }
        }
    }

    private fun getComments(tag: String?, service: String, entry: String, trailing: String, listener: DataResponseListener<*>) {
        // Every module comment list parses into a LinkedList of HuddleExerciseComment.
        send(tag, service, entry, Request.Method.GET, listener, listReply(HuddleExerciseComment::class.java), trailing)
    }

    private fun writeComment(tag: String?, service: String, entry: String, method: Int, trailing: String, body: JSONObject,
                             listener: DataResponseListener<*>) {
        // The reply is parsed into the single saved comment.
        send(tag, service, entry, method, listener, model(HuddleExerciseComment::class.java), trailing, body)
    }

    private fun deleteComment(tag: String?, service: String, entry: String, trailing: String, listener: DataResponseListener<*>) {
        // DELETE; the listener gets true on success.
        send(tag, service, entry, Request.Method.DELETE, listener, Reply.Value(true), trailing)
    }

    /**
     * Cache-then-network: with a data cache key, the reply last stored under it goes to
     * cacheListener first (when there is one), then the fresh reply is stored and goes to
     * listener. Empty keys (paging) mean no cache at all.
     */
    private fun cached(tag: String?, service: String, entry: String, params: JSONObject?, dataCacheKey: String, apiCacheKey: String,
                       cacheListener: DataResponseListener<*>?, listener: DataResponseListener<*>, dataClass: Class<*>) {
        val key = if (TextUtils.isEmpty(dataCacheKey)) null else "API_CACHE_${dataCacheKey}_${apiCacheKey}_$service.$entry"
        // With no key, nothing is read and stored stays null.
        val stored = key?.let { AppManager.getInstance().appPreference.getString(it) }
        // An empty stored string counts as no cache, so cacheListener is then not called.
        if (cacheListener != null && !TextUtils.isEmpty(stored)) {
            // The post is made before the network request is added to the queue. ResponsesOnly
            // drops parse errors and null results, so the cache step can only call onResponse.
            mainHandler.post { deliver(ResponsesOnly(cacheListener), model(dataClass), stored!!) }
        }
        // cacheKey lets Exchange save the fresh body under the same key on success; a null key
        // saves nothing.
        send(tag, service, entry, Request.Method.GET, listener, model(dataClass), body = params, cacheKey = key)
    }

    /**
     * Builds the request through build (again for a resend after a silent login), tags it and
     * adds it to the queue. A request that cannot be built fails at once.
     */
    private fun enqueue(tag: String?, listener: DataResponseListener<*>?, reply: Reply, cacheKey: String? = null, refresh: Boolean = true,
                        build: (Response.Listener<String>, Response.ErrorListener) -> Request<*>) {
        // The Exchange holds everything a resend needs, since build is kept and run again.
        Exchange(tag, listener, reply, cacheKey, refresh, build).send()
    }

    /**
     * One call from the caller's point of view: it answers the listener exactly once, whether the
     * request succeeds, fails, is cancelled or is resent after a token refresh.
     */
    private inner class Exchange(val tag: String?, val listener: DataResponseListener<*>?, val reply: Reply, val cacheKey: String?, val refresh: Boolean,
                                 val build: (Response.Listener<String>, Response.ErrorListener) -> Request<*>)
        : Response.Listener<String>, Response.ErrorListener {

        /**
         * compareAndSet lets only the first of reply, failure or cancel reach the listener.
         */
        private val finished = AtomicBoolean(false)
        /**
         * The access token at the last build, compared in silentLogin with the current one.
         */
        var sentToken: String? = null
        /**
         * Set before the one silent login. A second 401 after the resend skips the refresh and
         * fails.
         */
        var resent = false
        /**
         * Kept so that a failed refresh reports this request's own 401 rather than the refresh's
         * error.
         */
        var unauthorized: VolleyError? = null

        fun send() {
            try {
                // Read just before build, so it records the token that was current when this
                // request was made.
                sentToken = AppManager.getInstance().userManager.accessToken
                val request = build(this, this)
                // The tag is set here for every builder, so cancelling by tag works for multipart
                // and upload requests too.
                request.setTag(tag)
                requestQueue.add(request)
            } catch (e: Exception) {
                // Any exception from building or queueing, e.g. a JSONException, ends here.
                Log.e(LOG_TAG, "Cannot build request: $e")
                // The error carries no VolleyError, only the exception's message, and is not
                // reported as cancelled.
                fail(NetworkResponseError(null, e.message), false)
            }
        }

        override fun onResponse(response: String?) {
            // A reply that comes after a cancel or failure is dropped.
            if (!finished.compareAndSet(false, true)) return
            // The raw text is saved before delivery and only on success, so a body that later
            // fails to parse is still stored.
            if (cacheKey != null && response != null) {
                AppManager.getInstance().appPreference.saveString(cacheKey, response)
            }
            // A null body is delivered as an empty string.
            if (listener != null) deliver(listener, reply, response ?: "")
        }

        override fun onCanceled() {
            // Reports cancelled = true with a fixed message.
            fail(NetworkResponseError(null, CANCELLED_MESSAGE), true)
        }

        override fun onErrorResponse(error: VolleyError?, request: Request<*>?) {
            // Only reads the flag: the 401 path must leave the exchange open for its resend, and
            // fail sets the flag later.
            if (finished.get()) return
            // Null when there is no network response, e.g. a timeout, so such errors go straight
            // to fail.
            val status = error?.networkResponse?.statusCode
            // A silent login needs a 401, refresh allowed, no earlier resend, and a CBRequest that
            // is not a SurveyRequest and asks for it. Every other error fails.
            if (status == 401 && refresh && !resent && request is CBRequest && request !is SurveyRequest && request.shouldSilentLogin()) {
                resent = true
                unauthorized = error
                // Returns without answering; silentLogin will resend or fail this exchange later.
                silentLogin(this)
                return
            }
            // Wraps the error with no message.
            fail(NetworkResponseError(error, null), false)
        }

        fun fail(error: NetworkResponseError, cancelled: Boolean) {
            // The first fail wins, and later calls do nothing.
            if (!finished.compareAndSet(false, true)) return
            // A null listener means nobody is told.
            listener?.onError(error, cancelled)
        }
    }

    /**
     * Refreshes the access token once for every request that got a 401 meanwhile, then resends
     * them; when the refresh fails they fail with their 401 and the user is logged out. A 401 that
     * arrives after the token already changed is resent at once.
     */
    private fun silentLogin(exchange: Exchange) {
        val userManager = AppManager.getInstance().userManager
        // The token changed after this request was built, for example by a refresh that finished
        // while it was in flight, so there is no need to refresh again.
        if (exchange.sentToken != userManager.accessToken) {
            // A new request is built with sentToken updated; resent stays true, so another 401
            // fails.
            exchange.send()
            return
        }
        // The exchange is parked under the same lock cancelWhere and takeWaiting use.
        synchronized(waitingForToken) { waitingForToken.add(exchange) }
        // A refresh is already running; this exchange just waits for its result.
        if (refreshingToken) return
        refreshingToken = true
        Log.d(LOG_TAG, "401: refreshing the access token")
        userManager.refreshAccessToken(object : DataResponseListener<AuthenticationRefreshResponse> {
            override fun onResponse(dataObj: AuthenticationRefreshResponse?) {
                // Each parked exchange is rebuilt and queued again, recording the new token.
                takeWaiting().forEach { it.send() }
            }

            override fun onError(error: NetworkResponseError?, isCancelled: Boolean) {
                // Each parked exchange fails with its own saved 401.
                takeWaiting().forEach { it.fail(NetworkResponseError(it.unauthorized, null), false) }
                // Logout runs after the waiting listeners have been answered; true is the
                // session-expired flag.
                AppManager.getInstance().logoutIfLoggedIn(true)
            }
        })
    }

    private fun takeWaiting(): List<Exchange> {
        // Cleared first, so a 401 during the resends starts a new refresh instead of waiting
        // forever.
        refreshingToken = false
        synchronized(waitingForToken) {
            // Copied and cleared under the lock, so resends and failures run outside it.
            val waiting = ArrayList(waitingForToken)
            waitingForToken.clear()
            return waiting
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun deliver(listener: DataResponseListener<*>, reply: Reply, body: String) {
        // Unchecked: the listener's type argument must match what the Reply yields, e.g.
        // model(User) with a User listener.
        val target = listener as DataResponseListener<Any?>
        when (reply) {
            is Reply.Value -> target.onResponse(reply.value)
            is Reply.Raw -> target.onResponse(body)
            is Reply.Json -> if (reply.orNull && (body.isBlank() || body.trim() == "null")) {
                // The empty-reply case only applies with orNull; otherwise the blank body goes to
                // DataParser.
                target.onResponse(null)
            } else {
                // DataParser is given the listener and answers it itself.
                DataParser<Any?>(target, reply.dataClass, reply.type).parse(body)
            }
            is Reply.S3Key -> S3DataParser<String>(target, null, null).parse(body)
        }
    }

    /**
     * Lets a cached reply through to onResponse only: a stale or unreadable cache is not an error.
     */
    private class ResponsesOnly(private val listener: DataResponseListener<*>) : DataResponseListener<Any?> {
        /**
         * Wraps cacheListener so that only successful, non-null cache parses reach it.
         */
        @Suppress("UNCHECKED_CAST")
        override fun onResponse(dataObj: Any?) {
            // A null parse result is dropped rather than delivered.
            if (dataObj != null) (listener as DataResponseListener<Any?>).onResponse(dataObj)
        }

        /**
         * Errors from reading the cache are swallowed.
         */
        override fun onError(error: NetworkResponseError?, isCancelled: Boolean) {
        }
    }

    /**
     * E.g. page 2 and perPage 20 give {"page":2,"per_page":20}.
     */
    private fun paging(page: Int, perPage: Int): JSONObject = JSONObject().put("page", page).put("per_page", perPage)

    /**
     * A null type leaves votable_type out, because put with null leaves the key out.
     */
    private fun votable(votableType: String?, votableId: Int): JSONObject =
            JSONObject().put("votable_type", votableType).put("votable_id", votableId)

    /**
     * POST joins and DELETE leaves.
     */
    private fun joinOrLeave(isJoining: Boolean): Int = if (isJoining) Request.Method.POST else Request.Method.DELETE

    /** {"items": [...]} from the items JSON array text, kept as text if it is not an array. */
    private fun items(itemsJson: String): JSONObject {
        // Text that parses as an array is sent as a JSON array, e.g. "[1,2]" gives
        // {"items":[1,2]}.
        val items: Any = try {
            JSONArray(itemsJson)
        } catch (e: JSONException) {
            // Text that does not parse, e.g. "{}", is kept as a plain string value.
            itemsJson
        }
        return JSONObject().put("items", items)
    }

    private fun jpegBytes(bitmap: Bitmap): ByteArray {
        val out = ByteArrayOutputStream()
        // JPEG at quality 90, written into memory.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
        return out.toByteArray()
    }

    companion object {
        /**
         * Tag for this class's log lines.
         */
        private const val LOG_TAG = "CommunicationManager"
        /**
         * The message of every cancellation error, from the queue or from cancelWhere.
         */
        private const val CANCELLED_MESSAGE = "Request cancelled"
    }
}
