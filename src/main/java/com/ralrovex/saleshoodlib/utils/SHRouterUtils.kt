/*
 * Builds the Intents that move the app between its screens: login, huddles and their modules,
 * learning paths, stories, library content, user profiles, media viewers, leaderboards,
 * submissions, home and search. Most builders fill extras keyed by string literals that the target
 * activity reads back. Many take an autostart or autoStart flag: when it is true the intent is
 * started on the given Context at once, and the intent is returned either way so a caller can hold
 * it instead, for example to stack several with startIntentsWithBackTasks. The same keys
 * ("HuddleId", "KEY_HUDDLE_MODULE_ID", "AlertId", "UserId") recur across builders, so a screen
 * reads one name whichever builder made its intent. The object keeps no state of its own;
 * openUserProfileActivity consults UserPreferenceService, and openModuleWithModuleEventManager
 * writes into the ModuleEventManager it is handed.
 */
package com.ralrovex.saleshoodlib.utils

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View

import androidx.core.app.TaskStackBuilder

import com.ralrovex.saleshoodlib.activities.InvalidContentActivity
import com.ralrovex.saleshoodlib.managers.UserPreferenceService
import com.ralrovex.saleshoodlib.models.ContentRenderGuide
import com.ralrovex.saleshoodlib.models.Cookie
import com.ralrovex.saleshoodlib.models.Description
import com.ralrovex.saleshoodlib.models.Huddle
import com.ralrovex.saleshoodlib.models.LPEventWrapper
import com.ralrovex.saleshoodlib.models.LPPrerequisiteEvent
import com.ralrovex.saleshoodlib.models.Module
import com.ralrovex.saleshoodlib.models.ModuleEventManager
import com.ralrovex.saleshoodlib.models.ModuleSlide
import com.ralrovex.saleshoodlib.models.ModuleSlideTime
import com.ralrovex.saleshoodlib.models.Video
import com.ralrovex.saleshoodlib.ui.auth.lookupaccount.LookupAccountActivity
import com.ralrovex.saleshoodlib.ui.common.description.DescriptionActivity
import com.ralrovex.saleshoodlib.ui.common.media.FullScreenVideoActivity
import com.ralrovex.saleshoodlib.ui.common.media.FullscreenImageActivity
import com.ralrovex.saleshoodlib.ui.common.plugin.FullscreenPluginActivity
import com.ralrovex.saleshoodlib.ui.common.webview.WebViewContentActivity
import com.ralrovex.saleshoodlib.ui.huddle.HuddleEventHomeActivity
import com.ralrovex.saleshoodlib.ui.huddle.HuddleHomeActivity
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.HuddleEventModuleExerciseActivity
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.HuddleModuleExerciseActivity
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.participants.ExerciseParticipantsActivity
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.submissiondetail.HuddleExerciseSubmissionDetailActivity
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.link.HuddleEventModuleLinkActivity
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.link.HuddleModuleLinkActivity
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.liveevent.HuddleEventModuleLiveEventActivity
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.liveevent.HuddleModuleLiveEventActivity
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.liveevent.attendees.LiveEventAttendeesActivity
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.HuddleEventModulePitchActivity
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.HuddleModulePitchActivity
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.leaderboard.HuddleEventModulePitchLeaderboardActivity
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.submissiondetail.PitchSubmissionDetailActivity
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.plugin.HuddleEventModulePluginActivity
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.plugin.HuddleModulePluginActivity
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.HuddleEventModuleTestActivity
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.HuddleModuleTestActivity
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.leaderboard.HuddleEventModuleTestLeaderboardActivity
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.testresult.TestSubmissionDetailActivity
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.video.HuddleEventModuleVideoActivity
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.video.HuddleModuleVideoActivity
import com.ralrovex.saleshoodlib.ui.huddle.quickview.HuddleModuleQuickViewActivity
import com.ralrovex.saleshoodlib.ui.learningpath.LPDetailActivity
import com.ralrovex.saleshoodlib.ui.learningpath.LPHuddleEventHomeActivity
import com.ralrovex.saleshoodlib.ui.main.HomeActivity
import com.ralrovex.saleshoodlib.ui.main.library.category.LibraryCategoryDetailsActivity
import com.ralrovex.saleshoodlib.ui.main.library.content.ContentDetailsActivity
import com.ralrovex.saleshoodlib.ui.main.stories.StoryDetailActivity
import com.ralrovex.saleshoodlib.ui.search.SearchContentResultActivity
import com.ralrovex.saleshoodlib.ui.user.UserProfileActivity

object SHRouterUtils {

    fun openLoginScreen(context: Context) {
        context.startActivity(Intent(context, LookupAccountActivity::class.java))
    }

    /**
     * The template id goes under "HuddleId", the same key openHuddleEvent uses, but the target
     * here is HuddleHomeActivity. With autostart false the intent is only built and returned.
     */
    fun openHuddleTemplate(context: Context, templateId: Int, autostart: Boolean = true): Intent {
        val huddleTemplateIntent = Intent(context, HuddleHomeActivity::class.java).apply {
            putExtra("HuddleId", templateId)
        }

        if (autostart) {
            context.startActivity(huddleTemplateIntent)
        }
        return huddleTemplateIntent
    }

    /**
     * The start happens inside apply, after the three putExtra calls, so the extras are in place
     * when the intent is handed to startActivity. The path id is stored as an Int here, while
     * openLearningPath stores "KEY_LEARNING_PATH_ID" as a String for LPDetailActivity.
     */
    fun getHuddleInLPIntent(context: Context, huddleEventId: Int, lpId: Int, autoStart: Boolean = true): Intent {
        return Intent(context, LPHuddleEventHomeActivity::class.java).apply {
            putExtra("HuddleId", huddleEventId)
            putExtra("KEY_LEARNING_PATH_ID", lpId)
            // This literal is the same type string that openLearningPathEvent matches to reach
            // this builder.
            putExtra("KEY_LEARNING_PATH_EVENT_TYPE", "learning_path_HuddleEvent")
            if (autoStart) {
                context.startActivity(this)
            }
        }

    }

    /**
     * "AlertId" is written only for a non-null alertId, so the receiving screen sees the key
     * absent rather than a default value.
     */
    fun openHuddleEvent(context: Context, huddleEventId: Int, alertId: Int? = null, autostart: Boolean = true): Intent {
        val huddleEventIntent = Intent(context, HuddleEventHomeActivity::class.java).apply {
            putExtra("HuddleId", huddleEventId)
            alertId?.let {
                putExtra("AlertId", it)
            }
        }

        if (autostart) {
            context.startActivity(huddleEventIntent)
        }

        return huddleEventIntent
    }

    /**
     * The id is sent as text, for example 42 becomes "42", so the reader must fetch it as a String
     * extra.
     */
    fun openLearningPath(context: Context, lpId: Int, lpName: String, autostart: Boolean = true): Intent {
        val lpIntent = Intent(context, LPDetailActivity::class.java).apply {
            putExtra("KEY_LEARNING_PATH_ID", lpId.toString())
            putExtra("KEY_LEARNING_PATH_NAME", lpName)
        }

        if (autostart) {
            context.startActivity(lpIntent)
        }
        return lpIntent
    }

    /**
     * Uses the same two keys as openLearningPath and adds the whole wrapper; putExtra accepts the
     * wrapper only because it is Parcelable or Serializable.
     */
    fun openLearningPathWithEvent(context: Context, lpEventData: LPEventWrapper, autostart: Boolean = true): Intent {
        val lpIntent = Intent(context, LPDetailActivity::class.java).apply {
            putExtra("KEY_LEARNING_PATH_ID", lpEventData.lpId.toString())
            putExtra("KEY_LEARNING_PATH_NAME", lpEventData.lpName)
            putExtra("KEY_LEARNING_PATH_EVENT_WRAPPER", lpEventData)
        }
        if (autostart) {
            context.startActivity(lpIntent)
        }
        return lpIntent
    }

    /**
     * The type is compared ignoring case. Any type other than the two listed does nothing.
     */
    fun openLearningPathEvent(context: Context, event: LPPrerequisiteEvent) {
        if ("learning_path_HuddleEvent".equals(event.type, true)) {
            // The builder is called with autoStart false because this line starts the intent
            // itself, so it is started once.
            context.startActivity(getHuddleInLPIntent(context, event.id, event.onboardingEventId.toInt(), false))
        } else if ("learning_path_ExternalEvent".equals(event.type, true)) {
            // The external link becomes an implicit ACTION_VIEW intent, so the system picks
            // whichever app handles the Uri.
            val url = Uri.parse(event.externalLink)
            context.startActivity(Intent(Intent.ACTION_VIEW).apply { this.data = url})
        }
    }

    fun openHuddleModule(context: Context, huddleId: Int, moduleId: Int, moduleType: String, alertId: Int? = null, autoStart: Boolean = true): Intent {
        // Only the seven listed type strings give the intent a target activity. Any other value
        // keeps this bare Intent(), which still gets the extras below and is returned but never
        // started.
        var huddleModuleIntent = Intent()
        // The match is exact and case-sensitive. For example, "eventpitch", or a template type
        // such as "Video", takes no branch.
        when (moduleType) {
            "EventPitch" -> {
                huddleModuleIntent = Intent(context, HuddleEventModulePitchActivity::class.java)
            }
            "EventVideo" -> {
                huddleModuleIntent = Intent(context, HuddleEventModuleVideoActivity::class.java)
            }
            "EventLiveEvent" -> {
                huddleModuleIntent =
                    Intent(context, HuddleEventModuleLiveEventActivity::class.java)
            }
            "EventExercise" -> {
                huddleModuleIntent =
                    Intent(context, HuddleEventModuleExerciseActivity::class.java)
            }
            "EventPlugin" -> {
                huddleModuleIntent =
                    Intent(context, HuddleEventModulePluginActivity::class.java)
            }
            "EventLink" -> {
                huddleModuleIntent = Intent(context, HuddleEventModuleLinkActivity::class.java)
            }
            "EventTest" -> {
                huddleModuleIntent = Intent(context, HuddleEventModuleTestActivity::class.java)
            }
        }

        // The extras are written whether or not a target was chosen, so a returned intent still
        // carries the ids.
        huddleModuleIntent.putExtra("KEY_HUDDLE_MODULE_ID", moduleId)
        huddleModuleIntent.putExtra("HuddleId", huddleId)
        alertId?.let {
            huddleModuleIntent.putExtra("AlertId", it)
        }

        // A caller that passes autoStart false should check component on the returned intent
        // before starting it, since a non-null component is the only sign that a type matched.
        if (autoStart && huddleModuleIntent.component != null){
            context.startActivity(huddleModuleIntent)
        }
        return huddleModuleIntent
    }

    /**
     * Same shape as openHuddleModule, but it maps the template module type names and carries no
     * alert id. An unmatched type leaves an intent without a component, which the check below
     * keeps from being started.
     */
    fun openHuddleTemplateModule(context: Context, huddleId: Int, moduleId: Int, moduleType: String, autostart: Boolean = true): Intent {
        var huddleModuleIntent = Intent()
        when(moduleType){
            "LinkModule" -> {
                huddleModuleIntent = Intent(context, HuddleModuleLinkActivity::class.java)
            }
            "LiveEvent" -> {
                huddleModuleIntent = Intent(context, HuddleModuleLiveEventActivity::class.java)
            }
            "HuddlePlugin" -> {
                huddleModuleIntent = Intent(context, HuddleModulePluginActivity::class.java)
            }
            "TestTemplate" -> {
                huddleModuleIntent = Intent(context, HuddleModuleTestActivity::class.java)
            }
            "Pitch" -> {
                huddleModuleIntent = Intent(context, HuddleModulePitchActivity::class.java)
            }
            "Video" -> {
                huddleModuleIntent = Intent(context, HuddleModuleVideoActivity::class.java)
            }
            "Exercise" -> {
                huddleModuleIntent = Intent(context, HuddleModuleExerciseActivity::class.java)
            }
        }

        huddleModuleIntent.putExtra("KEY_HUDDLE_MODULE_ID", moduleId)
        huddleModuleIntent.putExtra("HuddleId", huddleId)

        if (autostart && huddleModuleIntent.component != null) {
            context.startActivity(huddleModuleIntent)
        }
        return huddleModuleIntent
    }

    /**
     * The story id goes under "StoryId". The alert id is added only when given.
     */
    fun openStoryVideo(context: Context, storyId: Int, alertId: Int? = null, autoStart: Boolean = true): Intent {
        val storyDetailIntent = Intent(context, StoryDetailActivity::class.java).apply {
            putExtra("StoryId", storyId)
            alertId?.let {
                putExtra("AlertId", it)
            }
        }

        if (autoStart) {
            context.startActivity(storyDetailIntent)
        }
        return storyDetailIntent
    }

    fun openMaterial(
        context: Context,
        materialId: Int,
        alertId: Int? = null,
        openFromLibrary: Boolean = false,
        autoStart: Boolean = true
    ): Intent {
        // "KEY_OPEN_FROM_LIBRARY" is always written, false by default. openInvalidContentActivity
        // later reads it back from a ContentDetailsActivity's intent.
        val materialIntent = Intent(context, ContentDetailsActivity::class.java).apply {
            putExtra("ContentId", materialId)
            alertId?.let {
                putExtra("AlertId", it)
            }
            putExtra("KEY_OPEN_FROM_LIBRARY", openFromLibrary)
        }

        if (autoStart) {
            context.startActivity(materialIntent)
        }
        return materialIntent
    }

    /**
     * The library flag is chosen by the caller's type: a LibraryCategoryDetailsActivity gives
     * true, and a ContentDetailsActivity forwards the flag it was opened with. Any other activity
     * sends no flag key, so the receiver falls back to its own default.
     */
    fun openInvalidContentActivity(activity: Activity, errorCode: Int) {
        val invalidActivity = Intent(activity, InvalidContentActivity::class.java).apply {
            putExtra("EXTRA_ERROR_CODE", errorCode)
            if (activity is LibraryCategoryDetailsActivity) {
                putExtra("KEY_OPEN_FROM_LIBRARY", true)
            } else if (activity is ContentDetailsActivity) {
                putExtra("KEY_OPEN_FROM_LIBRARY", activity.intent.getBooleanExtra("KEY_OPEN_FROM_LIBRARY", false))
            }

        }
        activity.startActivity(invalidActivity)
        // Called right after startActivity so the fade pair replaces the default transition for
        // this launch.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * Returns null and starts nothing when canAccessUserProfile refuses this user id, so callers
     * must handle a null intent.
     */
    fun openUserProfileActivity(context: Context, userId: Int, badgeId: Int? = null, autostart: Boolean = true): Intent? {
        if (UserPreferenceService.getInstance().canAccessUserProfile(userId)) {
            val userProfileIntent = Intent(context, UserProfileActivity::class.java).apply {
                putExtra("UserId", userId)
                badgeId?.let {
                    putExtra("KEY_BADGE_ID", it)
                }
            }
            if (autostart) {
                context.startActivity(userProfileIntent)
            }
            return userProfileIntent
        }
        return null
    }

    fun openDescriptionDetail(
        context: Context,
        title: String,
        descriptions: ArrayList<Description>?,
        video: Video? = null,
        slides: ArrayList<ModuleSlide>? = null,
        slideTimings: ArrayList<ModuleSlideTime>? = null
    ) {
        // The nullable lists and video are passed through as they are, so DescriptionActivity must
        // handle each extra being null.
        val intent = Intent(context, DescriptionActivity::class.java).apply {
            putExtra("EXTRA_TITLE", title)
            putParcelableArrayListExtra("EXTRA_HTML_DESCRIPTIONS_CONTENT", descriptions)
            putExtra("VIDEO_EXTRA", video)
            putParcelableArrayListExtra("SLIDES_EXTRA", slides)
            putParcelableArrayListExtra("SLIDE_TIMINGS_EXTRA", slideTimings)
        }
        context.startActivity(intent)
    }

    fun openURLContentDetail(
        context: Context,
        url: String,
        contentId: Int,
        contentRenderGuide: ContentRenderGuide
    ) {
        // The content id travels under "ContentId", the same key openMaterial uses for
        // ContentDetailsActivity.
        val intent = Intent(context, WebViewContentActivity::class.java).apply {
            putExtra("EXTRA_URL", url)
            putExtra("EXTRA_CONTENT_RENDER", contentRenderGuide)
            putExtra("ContentId", contentId)
        }
        context.startActivity(intent)
    }

    fun openHuddleQuickView(
        context: Context,
        modulePosition: Int,
        huddle: Huddle? = null,
        isHuddleTemplate: Boolean = false,
        canJoinPublicHuddle: Boolean = false,
        eventType: String = "",
        lpId: Int? = null
    ) {
        // A missing huddle ends the call silently, with no screen opened.
        if (huddle == null) return

        // Learning path huddles get a manager that carries the path's id, name and event type
        val moduleEventManager = lpId?.let {
            // canJoinPublicHuddle reaches only the non-path manager below. The path branch passes
            // false in its place and is the only one that uses eventType, which defaults to an
            // empty string.
            ModuleEventManager(
                it,
                huddle.name,
                eventType,
                huddle.modules,
                huddle.id,
                0,
                huddle.hasArchivedEvents(),
                false
            )
        } ?: ModuleEventManager(huddle.modules, huddle.id, 0, huddle.hasArchivedEvents(), canJoinPublicHuddle)

        // The manager built above is the only huddle data sent. The quick view opens at
        // modulePosition within it.
        val intent = Intent(context, HuddleModuleQuickViewActivity::class.java).apply {
            putExtra("KEY_MODULE_POSITION", modulePosition)
            putExtra("KEY_HUDDLE_MODULE_EVENT_MANAGER", moduleEventManager)
            putExtra("KEY_IS_HUDDLE_TEMPLATE", isHuddleTemplate)
        }
        context.startActivity(intent)
    }

    /**
     * When Utils.getHuddleModuleEventIntentBy returns null, nothing happens. The manager object is
     * shared with the caller, and its moduleId is overwritten with this module's id before it is
     * attached.
     */
    fun openModuleWithModuleEventManager(activity: Activity, module: Module, moduleEventManager: ModuleEventManager, transitionView: View? = null) {
        val intent = Utils.getHuddleModuleEventIntentBy(activity, module)
        intent?.apply {
            moduleEventManager.moduleId = module.id
            putExtra("KEY_HUDDLE_MODULE_EVENT_MANAGER", moduleEventManager)
            transitionView?.let {
                // Request code 1000 routes the result back to this activity's onActivityResult.
                // With a transition view, a shared-element animation links that view to the view
                // named "quickview_transition" in the target layout.
                activity.startActivityForResult(
                    this, 1000, ActivityOptions
                        .makeSceneTransitionAnimation(activity, it, "quickview_transition")
                        .toBundle()
                )
            } ?: activity.startActivityForResult(this, 1000)


        }
    }

    /**
     * Both image overloads, like both video overloads below, leave building the intent to the
     * target activity's newInstance factory, which takes either a URL string or a Uri.
     */
    fun openFullScreenImage(context: Context, imageUrl: String) {
        context.startActivity(FullscreenImageActivity.newInstance(context, imageUrl))
    }

    fun openFullScreenImage(context: Context, imageUri: Uri) {
        context.startActivity(FullscreenImageActivity.newInstance(context, imageUri))
    }

    fun openFullScreenVideo(context: Context, videoUri: Uri) {
        context.startActivity(FullScreenVideoActivity.newInstance(context, videoUri))
    }

    fun openFullScreenVideo(context: Context, video: Video) {
        context.startActivity(FullScreenVideoActivity.newInstance(context, video))
    }

    /**
     * The minimum score is always written, -1 when the caller gives none, so the leaderboard reads
     * -1 in that case.
     */
    fun openTestLeaderboard(context: Context, moduleId: Int, minimumRequiredScore: Int = -1) {
        val intent = Intent(context, HuddleEventModuleTestLeaderboardActivity::class.java).apply {
            putExtra("KEY_HUDDLE_MODULE_ID", moduleId)
            putExtra("KEY_MINIMUM_SCORE", minimumRequiredScore)
        }
        context.startActivity(intent)
    }

    /**
     * Needs both ids, unlike the test leaderboard, which takes only the module id.
     */
    fun openPitchLeaderboard(context: Context, huddleId: Int, moduleId: Int) {
        val intent = Intent(context, HuddleEventModulePitchLeaderboardActivity::class.java).apply {
            putExtra("HuddleId", huddleId)
            putExtra("KEY_HUDDLE_MODULE_ID", moduleId)
        }
        context.startActivity(intent)
    }

    /**
     * The attempt order defaults to 0 and is always sent along with the submission id.
     */
    fun openTestSubmission(context: Context, moduleId: Int, submissionId: Int, attemptOrder: Int = 0, autoStart: Boolean = true): Intent {
        val intent = Intent(context, TestSubmissionDetailActivity::class.java).apply {
            putExtra("KEY_HUDDLE_MODULE_ID", moduleId)
            putExtra("KEY_TEST_SUBMISSION_ID", submissionId)
            putExtra("KEY_TEST_PREVIOUS_SUBMISSION_ATTEMPT_ORDER", attemptOrder)
        }
        if (autoStart) {
            context.startActivity(intent)
        }
        return intent
    }

    /**
     * The answer id identifies the exercise submission. The alert id is optional, as in the other
     * builders.
     */
    fun openExerciseSubmission(context: Context, moduleId: Int, answerId: Int, alertId: Int? = null, autoStart: Boolean = true): Intent {
        val intent = Intent(context, HuddleExerciseSubmissionDetailActivity::class.java).apply {
            putExtra("KEY_HUDDLE_MODULE_ID", moduleId)
            putExtra("KEY_ANSWER_ID", answerId)
            alertId?.let {
                putExtra("AlertId", it)
            }
        }
        if (autoStart) {
            context.startActivity(intent)
        }
        return intent
    }

    /**
     * Intents are stacked in call order: firstIntent at the bottom, the vararg intents above it,
     * and the last one shown on top. For example, (home, module) shows the module screen, and Back
     * returns to home. TaskStackBuilder starts the stack as a new task, and it throws
     * IllegalStateException when no intent was added.
     */
    fun startIntentsWithBackTasks(context: Context, firstIntent: Intent? = null, vararg intents: Intent) {
        val taskStackBuilder = TaskStackBuilder.create(context)
        firstIntent?.let {
            taskStackBuilder.addNextIntent(it)
        }
        intents.forEach {
            taskStackBuilder.addNextIntent(it)
        }
        taskStackBuilder.startActivities()
    }

    /**
     * A plain home intent with no extras or flags, unlike the two home builders below.
     */
    fun openHomeActivity(context: Context, autoStart: Boolean = true): Intent {
        val intent = Intent(context, HomeActivity::class.java)
        if (autoStart) {
            context.startActivity(intent)
        }
        return intent
    }

    fun clearTopAndOpenHomeScreen(context: Context, shortcutExtra: String?, autostart: Boolean = true): Intent {
        val intent = Intent(context, HomeActivity::class.java)
        shortcutExtra?.let {
            intent.putExtra("shortcut", it)
        }
        // CLEAR_TOP finishes any activities above an existing HomeActivity in the task rather than
        // stacking a second copy. The shortcut extra is added only when non-null.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        if (autostart) {
            context.startActivity(intent)
        }
        return intent
    }

    /**
     * userId and alertId arrive as Strings and are parsed with toInt, for example "17" becomes 17,
     * so "UserId" holds an Int as in openUserProfileActivity. A non-numeric string throws
     * NumberFormatException before any intent is started.
     */
    fun openHomeScreenWithBadge(context: Context, badgeId: Int, userId: String?, alertId: String? = null, autoStart: Boolean = true): Intent {
        val homeActivityIntent = Intent(context, HomeActivity::class.java).apply {
            putExtra("KEY_BADGE_ID", badgeId)
            userId?.let {
                putExtra("UserId", it.toInt())
            }
            alertId?.let {
                putExtra("AlertId", it.toInt())
            }
        }
        if (autoStart) {
            context.startActivity(homeActivityIntent)
        }
        return homeActivityIntent
    }

    /**
     * The filter is written even when null, so the participants screen receives a null filter
     * rather than a missing key.
     */
    fun openExerciseParticipants(context: Context, moduleId: Int, filter: String? = null) {
        context.startActivity(Intent(context, ExerciseParticipantsActivity::class.java).apply {
            putExtra("KEY_HUDDLE_MODULE_ID", moduleId)
            putExtra("KEY_HUDDLE_MODULE_EXERCISE_PARTICIPANTS_FILTER", filter)
        })
    }

    /**
     * The cookies travel as a Parcelable list alongside the plugin URL.
     */
    fun openFullScreenPlugin(context: Context, url: String, cookies: ArrayList<Cookie>) {
        val intent = Intent(context, FullscreenPluginActivity::class.java).apply {
            putExtra("KEY_URI", url)
            putParcelableArrayListExtra("KEY_COOKIES", cookies)
        }
        context.startActivity(intent)
    }

    /**
     * Only the module id is sent to the attendees screen.
     */
    fun openLiveEventAttendees(context: Context, moduleId: Int) {
        context.startActivity(Intent(context, LiveEventAttendeesActivity::class.java).apply {
            putExtra("KEY_HUDDLE_MODULE_ID", moduleId)
        })
    }

    /**
     * The user id selects whose pitch submission is shown within the huddle module.
     */
    fun openPitchSubmissionDetail(context: Context, huddleId: Int, moduleId: Int, userId: Int, alertId: Int? = null, autoStart: Boolean = true): Intent {
        val intent = Intent(context, PitchSubmissionDetailActivity::class.java).apply {
            putExtra("HuddleId", huddleId)
            putExtra("KEY_HUDDLE_MODULE_ID", moduleId)
            putExtra("UserId", userId)
            alertId?.let {
                putExtra("AlertId", it)
            }
        }
        if (autoStart) {
            context.startActivity(intent)
        }
        return intent
    }

    /**
     * The caller chooses the extra key through content.first. For example, Pair(key, 5) puts 5
     * under key, so the category screen must read whichever key the caller used, and the value is
     * always an Int.
     */
    fun openLibraryCategoryScreen(context: Context, content: Pair<String, Int>, autoStart: Boolean = true): Intent {
        val intent = Intent(context, LibraryCategoryDetailsActivity::class.java).apply {
            putExtra(content.first, content.second)
        }
        if (autoStart) {
            context.startActivity(intent)
        }
        return intent
    }

    /**
     * The search term is passed as given under "KEY_SEARCH_TERM".
     */
    fun openSearchScreen(context: Context, searchTerm: String, autoStart: Boolean = true): Intent {
        val intent = Intent(context, SearchContentResultActivity::class.java).apply {
            putExtra("KEY_SEARCH_TERM", searchTerm)
        }
        if (autoStart) {
            context.startActivity(intent)
        }
        return intent
    }
}
