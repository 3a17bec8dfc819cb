/*
 * Declares ahead of time which methods of each listed class receive which event types from a
 * greenrobot EventBus, so the bus can look a subscriber up in a map instead of scanning its
 * methods by reflection. A static block fills one class-keyed map through putIndex once, when the
 * class loads. During register, the bus calls getSubscriberInfo with each class it meets, and a
 * hit supplies the handler names, event types, thread modes, priorities and sticky flags. A null
 * result leaves that class to the bus's reflective lookup, and nothing writes to the map after
 * loading.
 */
package com.ralrovex.saleshoodlib;

import com.ralrovex.saleshoodlib.activities.record.BaseGenericRecordActivity;
import com.ralrovex.saleshoodlib.managers.BrandingManager;
import com.ralrovex.saleshoodlib.models.eventBus.AlertNumbersEvent;
import com.ralrovex.saleshoodlib.models.eventBus.BadgeCriterionEvent;
import com.ralrovex.saleshoodlib.models.eventBus.BookmarkMessageEvent;
import com.ralrovex.saleshoodlib.models.eventBus.DisableShareMyPitchEvent;
import com.ralrovex.saleshoodlib.models.eventBus.ExerciseEvent;
import com.ralrovex.saleshoodlib.models.eventBus.FileUploadEvent;
import com.ralrovex.saleshoodlib.models.eventBus.GenericPitchDetailEvent;
import com.ralrovex.saleshoodlib.models.eventBus.GetContentRatingEvent;
import com.ralrovex.saleshoodlib.models.eventBus.HuddleEventHomeEvent;
import com.ralrovex.saleshoodlib.models.eventBus.HuddleModuleMessageEvent;
import com.ralrovex.saleshoodlib.models.eventBus.InlineTimestampClickedEvent;
import com.ralrovex.saleshoodlib.models.eventBus.LearningPathEvent;
import com.ralrovex.saleshoodlib.models.eventBus.LiveEventEvent;
import com.ralrovex.saleshoodlib.models.eventBus.LoadMoreDataEvent;
import com.ralrovex.saleshoodlib.models.eventBus.MaterialNameChangedEvent;
import com.ralrovex.saleshoodlib.models.eventBus.NetworkErrorEvent;
import com.ralrovex.saleshoodlib.models.eventBus.OnSlideViewVisibleChangedEvent;
import com.ralrovex.saleshoodlib.models.eventBus.PendingActivityCountEvent;
import com.ralrovex.saleshoodlib.models.eventBus.PitchEvent;
import com.ralrovex.saleshoodlib.models.eventBus.PluginEvent;
import com.ralrovex.saleshoodlib.models.eventBus.RefreshLastWorkEvent;
import com.ralrovex.saleshoodlib.models.eventBus.TakePhotoEvent;
import com.ralrovex.saleshoodlib.models.eventBus.TestEvent;
import com.ralrovex.saleshoodlib.models.eventBus.UserProfileChangedEvent;
import com.ralrovex.saleshoodlib.ui.common.description.VideoSlideFragment;
import com.ralrovex.saleshoodlib.ui.huddle.HuddleEventHomeActivity;
import com.ralrovex.saleshoodlib.ui.huddle.HuddleHomeActivity;
import com.ralrovex.saleshoodlib.ui.huddle.modules.comments.CommentEvent;
import com.ralrovex.saleshoodlib.ui.huddle.modules.comments.views.CommentOptionEvent;
import com.ralrovex.saleshoodlib.ui.huddle.modules.commonviewholders.VideoPlayerViewHolder;
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.BaseCommentModuleEventActivity;
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.BaseModuleDetailAdapter;
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.BaseSlidingHuddleModuleEventActivity;
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.common.participants.ParticipantEvent;
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.HuddleEventModuleExerciseActivity;
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.HuddleModuleExerciseActivity;
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.answereditor.HuddleExerciseAnswerEditorActivity;
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.historyanswers.ExerciseHistoryAnswersView;
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.participants.ExerciseParticipantsActivity;
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.submissiondetail.HuddleExerciseSubmissionDetailActivity;
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.link.HuddleEventModuleLinkActivity;
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.liveevent.HuddleModuleLiveEventActivity;
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.liveevent.attendees.LiveEventAttendeesActivity;
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.HuddleEventModulePitchActivity;
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.HuddleModulePitchActivity;
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.leaderboard.HuddleEventModulePitchLeaderboardActivity;
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.submissiondetail.PitchSubmissionDetailActivity;
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.viewholders.HorizontalPitchGradersViewHolder;
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.plugin.HuddleModulePluginActivity;
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.HuddleEventModuleTestActivity;
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.HuddleModuleTestActivity;
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.attempthistory.AttemptHistoryView;
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.leaderboard.HuddleEventModuleTestLeaderboardActivity;
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.testresult.TestSubmissionDetailActivity;
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.video.HuddleEventModuleVideoActivity;
import com.ralrovex.saleshoodlib.ui.huddle.modules.pitch.HuddleEventPitchGradersDialogFragment;
import com.ralrovex.saleshoodlib.ui.huddle.modules.pitch.sharemypitch.SharedWithFragment;
import com.ralrovex.saleshoodlib.ui.huddle.modules.video.options.OnAutoplayChangedEvent;
import com.ralrovex.saleshoodlib.ui.huddle.modules.video.options.OnDownloadVideoEvent;
import com.ralrovex.saleshoodlib.ui.huddle.modules.video.options.OnPlaybackSpeedChangedEvent;
import com.ralrovex.saleshoodlib.ui.huddle.quickview.HuddleModuleQuickViewActivity;
import com.ralrovex.saleshoodlib.ui.learningpath.LPDetailActivity;
import com.ralrovex.saleshoodlib.ui.main.HomeActivity;
import com.ralrovex.saleshoodlib.ui.main.dashboard.DashboardFragment;
import com.ralrovex.saleshoodlib.ui.main.library.LibraryFragment;
import com.ralrovex.saleshoodlib.ui.main.library.category.LibraryCategoryDetailsActivity;
import com.ralrovex.saleshoodlib.ui.main.library.content.ContentDetailsActivity;
import com.ralrovex.saleshoodlib.ui.main.library.content.ContentFragment;
import com.ralrovex.saleshoodlib.ui.main.notifications.NotificationsFragment;
import com.ralrovex.saleshoodlib.ui.main.sliding.SlidingProfileFragment;
import com.ralrovex.saleshoodlib.ui.main.stories.StoryFragment;
import com.ralrovex.saleshoodlib.ui.main.stories.upload.StoryUploadFragment;
import com.ralrovex.saleshoodlib.ui.pitch.PitchBaseFragment;
import com.ralrovex.saleshoodlib.ui.pitch.PitchDetailFragment;
import com.ralrovex.saleshoodlib.ui.pitch.PitchDetailMessage;
import com.ralrovex.saleshoodlib.ui.user.BadgeDetailDialogFragment;
import com.ralrovex.saleshoodlib.ui.user.UserProfileActivity;
import com.ralrovex.saleshoodlib.ui.user.UserProfileEditorActivity;
import com.ralrovex.saleshoodlib.ui.user.badges.UserProfileBadgesFragment;
import com.ralrovex.saleshoodlib.ui.user.badges.badgecontroller.BadgeControllerDialogFragment;
import com.ralrovex.saleshoodlib.ui.user.profile.UserProfileFragment;
import com.ralrovex.saleshoodlib.views.SlideManagementFragment;
import com.ralrovex.saleshoodlib.views.media.MediaContainerView;
import com.ralrovex.saleshoodlib.views.media.MediaEventMessage;
import com.ralrovex.saleshoodlib.views.media.SHVideoView;
import com.ralrovex.saleshoodlib.views.slides.SlideChangeEvent;
import com.ralrovex.saleshoodlib.views.slides.SlidesSyncedVideoView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * The bus consults this index only when an instance is added to its builder with addIndex; without
 * that, every lookup below goes unused and subscribers are found by reflection.
 */
public class SHEventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact subscriber class, so a lookup for a subclass misses unless that subclass
     * has its own entry.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // Filled only inside this static initializer; the JVM's class-initialization guarantees
        // make the finished map visible to any thread that later calls getSubscriberInfo, and no
        // write follows.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Each entry gives the subscriber class, true so the bus also goes on to its superclasses,
        // and the handler list. The five-argument form sets thread mode, priority and sticky flag:
        // here both comment handlers run on the posting thread at priority 0 and are sticky, so
        // registering also delivers the last CommentEvent and CommentOptionEvent the bus holds.
        putIndex(new SimpleSubscriberInfo(BaseCommentModuleEventActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", CommentEvent.class, ThreadMode.POSTING, 0, true),
            new SubscriberMethodInfo("onEvent", CommentOptionEvent.class, ThreadMode.POSTING, 0, true),
        }));

        // Sticky with POSTING: a DisableShareMyPitchEvent stored before this fragment registers is
        // handed to it on the same thread that calls register.
        putIndex(new SimpleSubscriberInfo(SharedWithFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", DisableShareMyPitchEvent.class, ThreadMode.POSTING, 0, true),
        }));

        // MAIN delivers on the Android main thread, queuing the call when the post comes from
        // another thread; sticky lets a photo result posted before this activity registered still
        // reach it.
        putIndex(new SimpleSubscriberInfo(BaseGenericRecordActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", TakePhotoEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // Two methods take PitchEvent. onEvent gets only events posted while the activity is
        // registered, while onSubmissionEvent also gets the stored sticky PitchEvent at register.
        // Both run on the main thread at priority 0, so this entry fixes no order between them for
        // the same post.
        putIndex(new SimpleSubscriberInfo(HuddleEventModulePitchActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", PitchEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSubmissionEvent", PitchEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onEvent", CommentEvent.class, ThreadMode.POSTING, 0, true),
            new SubscriberMethodInfo("onEvent", CommentOptionEvent.class, ThreadMode.POSTING, 0, true),
        }));

        // Handler names must match real methods taking exactly the listed event type: when the
        // class registers, the bus resolves each by name and parameter type and throws if it
        // cannot find one, so renaming a handler needs the same change here.
        putIndex(new SimpleSubscriberInfo(ContentDetailsActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMaterialNameChanged", MaterialNameChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onInlineTimestampClicked", InlineTimestampClickedEvent.class, ThreadMode.MAIN),
        }));

        // The two-argument form means POSTING, priority 0 and not sticky: the handler runs
        // synchronously on whichever thread posts the ExerciseEvent, before post returns.
        putIndex(new SimpleSubscriberInfo(ExerciseHistoryAnswersView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ExerciseEvent.class),
        }));

        // The PitchEvent handler here is neither sticky nor main-thread, unlike the pitch activity
        // above; only the comment handlers receive stored events on register.
        putIndex(new SimpleSubscriberInfo(PitchSubmissionDetailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", PitchEvent.class),
            new SubscriberMethodInfo("onEvent", CommentEvent.class, ThreadMode.POSTING, 0, true),
            new SubscriberMethodInfo("onEvent", CommentOptionEvent.class, ThreadMode.POSTING, 0, true),
        }));

        // Receives LoadMoreDataEvent on the poster's thread; the badges fragment further down
        // subscribes the same method name to the same type, so one post reaches both while both
        // are registered.
        putIndex(new SimpleSubscriberInfo(BadgeControllerDialogFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMoreBadgesAdded", LoadMoreDataEvent.class),
        }));

        // All three handlers are sticky and on the main thread, so the pending count, alert
        // numbers and profile posted before this activity registered are delivered as soon as it
        // registers.
        putIndex(new SimpleSubscriberInfo(HomeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", PendingActivityCountEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onEvent", AlertNumbersEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onEvent", UserProfileChangedEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // onEvent runs on the poster's thread and sees only new ExerciseEvents; onSubmissionEvent
        // runs on the main thread and also receives the stored sticky ExerciseEvent when the
        // activity registers.
        putIndex(new SimpleSubscriberInfo(HuddleEventModuleExerciseActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ExerciseEvent.class),
            new SubscriberMethodInfo("onSubmissionEvent", ExerciseEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onEvent", FileUploadEvent.class),
        }));

        // ScrollToPositionEvent is a nested type of BaseModuleDetailAdapter; the event type is
        // matched by class, so any post of that nested class reaches this handler and every other
        // class subscribed to it.
        putIndex(new SimpleSubscriberInfo(HuddleModuleExerciseActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ExerciseEvent.class),
            new SubscriberMethodInfo("onEvent", BaseModuleDetailAdapter.ScrollToPositionEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(HuddleExerciseSubmissionDetailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ExerciseEvent.class),
            new SubscriberMethodInfo("onEvent", CommentEvent.class, ThreadMode.POSTING, 0, true),
            new SubscriberMethodInfo("onEvent", CommentOptionEvent.class, ThreadMode.POSTING, 0, true),
        }));

        // Three handlers with the same name are told apart only by their parameter type, which is
        // how the bus resolves each one here.
        putIndex(new SimpleSubscriberInfo(HuddleEventModuleVideoActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", HuddleModuleMessageEvent.class),
            new SubscriberMethodInfo("onEvent", CommentEvent.class, ThreadMode.POSTING, 0, true),
            new SubscriberMethodInfo("onEvent", BaseModuleDetailAdapter.ScrollToPositionEvent.class),
        }));

        // Default mode, so LiveEventEvent posted from a background thread is also handled on that
        // thread.
        putIndex(new SimpleSubscriberInfo(LiveEventAttendeesActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", LiveEventEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(AttemptHistoryView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", TestEvent.class),
        }));

        // Subscribing to Object means that, with the bus's default event inheritance, this handler
        // is called for every posted event of any type, on the main thread. Being sticky,
        // registration also delivers every sticky event the bus currently stores.
        putIndex(new SimpleSubscriberInfo(LibraryFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", Object.class, ThreadMode.MAIN, 0, true),
        }));

        // Same TakePhotoEvent settings as the record activity, so a stored photo event reaches
        // whichever of these classes registers.
        putIndex(new SimpleSubscriberInfo(UserProfileEditorActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", TakePhotoEvent.class, ThreadMode.MAIN, 0, true),
        }));

        putIndex(new SimpleSubscriberInfo(HuddleEventModuleLinkActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", CommentEvent.class, ThreadMode.POSTING, 0, true),
            new SubscriberMethodInfo("onEvent", BaseModuleDetailAdapter.ScrollToPositionEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(HuddleModulePitchActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", PitchEvent.class),
        }));

        // Both handlers are sticky on the main thread, so the quick view receives the current
        // huddle-home and learning-path state that was posted before it opened.
        putIndex(new SimpleSubscriberInfo(HuddleModuleQuickViewActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", HuddleEventHomeEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onEvent", LearningPathEvent.class, ThreadMode.MAIN, 0, true),
        }));

        putIndex(new SimpleSubscriberInfo(HuddleExerciseAnswerEditorActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ExerciseEvent.class),
            new SubscriberMethodInfo("onEvent", FileUploadEvent.class),
        }));

        // Same LiveEventEvent subscription as the attendees screen; one post reaches both when
        // both are registered.
        putIndex(new SimpleSubscriberInfo(HuddleModuleLiveEventActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", LiveEventEvent.class),
        }));

        // Runs on the main thread, so a visibility change posted from a worker thread is queued
        // rather than handled at once.
        putIndex(new SimpleSubscriberInfo(VideoSlideFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", OnSlideViewVisibleChangedEvent.class, ThreadMode.MAIN),
        }));

        // Also subscribes to Object, but in BACKGROUND mode: events posted from the main thread go
        // to the bus's background thread in order, and events posted from any other thread run
        // directly on that thread. Being sticky, it also receives every stored sticky event when
        // it registers.
        putIndex(new SimpleSubscriberInfo(BrandingManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", Object.class, ThreadMode.BACKGROUND, 0, true),
        }));

        // Unlike the HomeActivity entry, this AlertNumbersEvent handler is not sticky, so only
        // counts posted while the fragment is registered reach it.
        putIndex(new SimpleSubscriberInfo(NotificationsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", AlertNumbersEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(SlidingProfileFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", UserProfileChangedEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // onEvent and onStickyEvent both take HuddleModuleMessageEvent. A post while the activity
        // is registered reaches both, while the stored event delivered at register reaches only
        // the sticky onStickyEvent.
        putIndex(new SimpleSubscriberInfo(BaseSlidingHuddleModuleEventActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", HuddleModuleMessageEvent.class),
            new SubscriberMethodInfo("onStickyEvent", HuddleModuleMessageEvent.class, ThreadMode.MAIN, 0, true),
        }));

        putIndex(new SimpleSubscriberInfo(HuddleModulePluginActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", PluginEvent.class),
        }));

        // Not sticky here, whereas the event-home and quick-view activities take
        // HuddleEventHomeEvent sticky; this activity sees only posts made after it registers.
        putIndex(new SimpleSubscriberInfo(HuddleHomeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", HuddleEventHomeEvent.class),
        }));

        // Matches the subscription in VideoSlideFragment, so one visibility-change post reaches
        // both a fragment and any registered view holder.
        putIndex(new SimpleSubscriberInfo(VideoPlayerViewHolder.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", OnSlideViewVisibleChangedEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(HuddleEventPitchGradersDialogFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", PitchEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(TestSubmissionDetailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", TestEvent.class),
            new SubscriberMethodInfo("onEvent", BaseModuleDetailAdapter.ScrollToPositionEvent.class),
        }));

        // A BadgeCriterionEvent posted while both this dialog and the badges fragment are
        // registered is delivered to each of them on the main thread.
        putIndex(new SimpleSubscriberInfo(BadgeDetailDialogFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onCriterionClickedEvent", BadgeCriterionEvent.class, ThreadMode.MAIN),
        }));

        // Only the LearningPathEvent handler is sticky; HuddleEventHomeEvent is taken on the
        // posting thread and only while registered.
        putIndex(new SimpleSubscriberInfo(HuddleEventHomeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", LearningPathEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onEvent", HuddleEventHomeEvent.class),
        }));

        // PitchDetailMessage is delivered on the main thread and only while the fragment is
        // registered.
        putIndex(new SimpleSubscriberInfo(PitchDetailFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", PitchDetailMessage.class, ThreadMode.MAIN),
        }));

        // Not sticky, so a refresh request posted while the dashboard is unregistered is not
        // replayed later.
        putIndex(new SimpleSubscriberInfo(DashboardFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRefreshLastWorkEvent", RefreshLastWorkEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(HuddleEventModulePitchLeaderboardActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ParticipantEvent.class),
            new SubscriberMethodInfo("onEvent", PitchEvent.class),
        }));

        // onStickyEvent is sticky in POSTING mode: at register, the stored TestEvent is delivered
        // right away on the thread that calls register, while later TestEvents reach both onEvent
        // and onStickyEvent.
        putIndex(new SimpleSubscriberInfo(HuddleEventModuleTestLeaderboardActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ParticipantEvent.class),
            new SubscriberMethodInfo("onEvent", TestEvent.class),
            new SubscriberMethodInfo("onStickyEvent", TestEvent.class, ThreadMode.POSTING, 0, true),
        }));

        // Each playback option has its own handler and event type, all delivered on the main
        // thread while the view is registered.
        putIndex(new SimpleSubscriberInfo(SHVideoView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAutoPlayChangedEvent", OnAutoplayChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPlaybackSpeedChangedEvent", OnPlaybackSpeedChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDownloadVideoEvent", OnDownloadVideoEvent.class, ThreadMode.MAIN),
        }));

        // Default POSTING mode: media messages are handled on the poster's thread without being
        // moved to the main thread.
        putIndex(new SimpleSubscriberInfo(MediaContainerView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", MediaEventMessage.class),
        }));

        putIndex(new SimpleSubscriberInfo(SlidesSyncedVideoView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", SlideChangeEvent.class),
        }));

        // GenericPitchDetailEvent is also subscribed by LPDetailActivity, so one post reaches both
        // when both are registered.
        putIndex(new SimpleSubscriberInfo(PitchBaseFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", GenericPitchDetailEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(HorizontalPitchGradersViewHolder.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", PitchEvent.class, ThreadMode.MAIN),
        }));

        // Combines the badge dialog's criterion handler and the controller's load-more handler in
        // one class, each with its own thread mode.
        putIndex(new SimpleSubscriberInfo(UserProfileBadgesFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onCriterionClickedEvent", BadgeCriterionEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMoreBadgesAdded", LoadMoreDataEvent.class),
        }));

        // Sticky on the main thread: the latest BookmarkMessageEvent is replayed when the story
        // fragment registers.
        putIndex(new SimpleSubscriberInfo(StoryFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", BookmarkMessageEvent.class, ThreadMode.MAIN, 0, true),
        }));

        putIndex(new SimpleSubscriberInfo(HuddleEventModuleTestActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", TestEvent.class),
            new SubscriberMethodInfo("onEvent", BaseModuleDetailAdapter.ScrollToPositionEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(StoryUploadFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", TakePhotoEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // The profile change is sticky, but NetworkErrorEvent is not, so only network errors
        // posted while the activity is registered are shown to it.
        putIndex(new SimpleSubscriberInfo(UserProfileActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", UserProfileChangedEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onEvent", NetworkErrorEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(UserProfileFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", UserProfileChangedEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // Both handlers use the defaults and run on the poster's thread.
        putIndex(new SimpleSubscriberInfo(ExerciseParticipantsActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ParticipantEvent.class),
            new SubscriberMethodInfo("onEvent", ExerciseEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(LPDetailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", GenericPitchDetailEvent.class),
            new SubscriberMethodInfo("onEvent", LearningPathEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // onHuddleEvent is sticky on the main thread, while onEvent gets TestEvent on the poster's
        // thread only after registration.
        putIndex(new SimpleSubscriberInfo(HuddleModuleTestActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", TestEvent.class),
            new SubscriberMethodInfo("onHuddleEvent", HuddleEventHomeEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // Another catch-all Object subscriber on the main thread; being sticky, it gets every
        // stored sticky event at register as well as each later post.
        putIndex(new SimpleSubscriberInfo(LibraryCategoryDetailsActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", Object.class, ThreadMode.MAIN, 0, true),
        }));

        putIndex(new SimpleSubscriberInfo(SlideManagementFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", TakePhotoEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // The last entry; a class added to the bus later needs its own putIndex call here, or its
        // handlers are found by reflection instead.
        putIndex(new SimpleSubscriberInfo(ContentFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGetContentRating", GetContentRatingEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * Keys on the class reported by the info; a second call for the same class would replace the
     * earlier entry, so each class keeps one entry holding all of its handlers.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * Called by the bus for each class it examines during register; the answer covers only that
     * class's own handlers.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // An exact class match only: an unlisted class gets null, and the bus then finds that
        // class's handlers through reflection.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        // Both branches return the value the map lookup produced, null included.
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
