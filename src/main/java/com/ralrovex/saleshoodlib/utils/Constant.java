/*
 * Gathers the library's shared constants in one class with no behaviour of its own: string keys,
 * numeric request and status codes, sizes, durations and layout figures, plus nested interfaces
 * that group related codes and two enums. Fields that are static final with literal or
 * constant-expression values are compile-time constants that the Java compiler copies into each
 * class reading them, so changing one means recompiling those readers. Fields declared without
 * final, such as the log limits, time spans and thresholds, are read at run time and can be
 * reassigned by any caller. Static initializers run once, in declaration order, when the class is
 * first used.
 */
package com.ralrovex.saleshoodlib.utils;

public class Constant {
    /**
     * The product 10 * 1024 * 1024 = 10,485,760 bytes is computed in int arithmetic and only then
     * widened to long; it fits, but a limit of 2048 MB written the same way would overflow before
     * widening, so such a value needs an L suffix on the first factor.
     */
    public static long MAX_LOG_FILE_SIZE = 10 * 1024 * 1024; // 10Mb
    /**
     * Counted in days, not milliseconds; because this field is a long, multiplying it by the int
     * ONE_DAY gives a long, e.g. 14 * 86,400,000 = 1,209,600,000 ms with no int overflow.
     */
    public static long MAX_LOG_FILE_DAYS = 14; // 2 weeks

    public static final String LOG_FILENAME = "log.txt";
    public static final String LOG_FILENAME_OLD = "log_old.txt";
    public static final String BLANK = "";
    public static final String IMPORT_VIDEO_FILENAME = "import_video_filename.importfromphotos";

    /**
     * TWO_SECOND is built from this value when the class loads, so changing it changes TWO_SECOND
     * too, while ONE_WEEK_IN_SECONDS divides by a literal 1000 and does not follow it.
     */
    public static final int ONE_THOUSAND = 1000;
    public static final int ONE_HUNDRED_MILLISECONDS = 100;
    public static final int RECORD_PERMISSION_REQUEST_CODE = 7000;
    public static final int RECORD_PERMISSION_REQUEST_CODE_112 = 112;
    public static final int RECORD_PERMISSION_REQUEST_CODE_113 = 113;
    public static final int CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE = 200;
    public static final int PICK_VIDEO_FROM_GALLARY_REQUEST_CODE = 5000;

    /**
     * Shares the value 100 with ONE_HUNDRED_MILLISECONDS and HUDDLE_PROGRESS_COMPLETED, but they
     * are separate constants, so changing one leaves the others as they are.
     */
    public static final int HUDDLE_ALL_VIDEOS_COMPLETED = 100;
    public static final int HUDDLE_CATEGORY_TO_CONTENT_DETAIL_REQUEST_CODE = 5;
    /**
     * OUT_OF_INDEX and NOT_EXIST are both -1, so a test against either matches the same value; -1
     * lies below FIRST_ITEM, the zero-based first position, and so outside every valid index.
     */
    public static final int OUT_OF_INDEX = -1;
    public static final int NOT_EXIST = -1;
    public static final int FIRST_ITEM = 0;
    public static final int ONE_ITEM = 1;
    public static final int MINIMUM_ITEMS = 4;
    /**
     * Pages count from 1 here, unlike FIRST_ITEM, which is a zero-based position.
     */
    public static final int FIRST_PAGE = 1;
    public static final int SEARCH_CONTENT_TO_CONTENT_DETAIL_REQUEST_CODEX = 2;
    public static final int DEAL_TO_DEAL_DETAIL_REQUEST_CODE = 4;
    public static final long JOIN_PUBLIC_HUDDLE_VIEW_DELAY_MILLIS = 3000;
    // Feature filter tag
    public static final int KEY_FILTER_TAG_REQUEST_CODE = 8;
    /**
     * Equal to DEAL_TO_DEAL_DETAIL_REQUEST_CODE, both 4, so a receiver handling results for both
     * cannot tell them apart by request code alone.
     */
    public static final int KEY_FILTER_TAG_DETAIL_REQUEST_CODE = 4;
    public static final int FILTER_MORE_TAG_POSITION = 6;
    public static final String KEY_TAG_CURRENT_SELECTION_TAGS = "KEY_TAG_CURRENT_SELECTION_TAGS";
    public static final String KEY_TAG_GROUP = "KEY_TAG_GROUP";
    public static final String KEY_TAG_DETAIL = "KEY_TAG_DETAIL";
    public static final String KEY_TAG_GROUP_ON_ACTIVITY_RESULT = "KEY_TAG_GROUP_ON_ACTIVITY_RESULT";
    public static final String KEY_TAG_DETAIL_ON_ACTIVITY_RESULT = "KEY_TAG_DETAIL_ON_ACTIVITY_RESULT";

    public static final String HOME_SELECTED_TAB_KEY = "HOME_SELECTED_TAB_KEY";
    public static final int WAITING_TEXT_CHANGE_TIME = 300;//MiliSecond

    /**
     * From here the key values are short CamelCase words, while many keys further down repeat
     * their own field names; lookups compare the full string exactly, so changing a value makes
     * entries written under the old string unreachable.
     */
    public static final String KEY_SLIDE_INDEX = "SlideIndex";
    public static final String KEY_STORY_ID = "StoryId";
    public static final String KEY_USER_ID = "UserId";
    public static final String KEY_MODULE = "Module";
    public static final String KEY_CONTENT_ID = "ContentId";
    public static final String KEY_HUDDLE_ID = "HuddleId";
    public static final String KEY_CONTENT_TAB_INDEX = "ContentTabIndex";
    public static final String KEY_HUDDLE_CATEGORY_ID = "HuddleCategoryId";
    public static final String KEY_STORY_UPLOAD_FOLDER = "StoryUploadFolder";
    /**
     * KEY_TEXT_DESCRIPTION and KEY_EDITED_TEXT_DESCRIPTION hold the same string, Submission, so
     * within one key-value container an entry written under either name is read, and overwritten,
     * under the other.
     */
    public static final String KEY_TEXT_DESCRIPTION = "Submission";
    public static final String KEY_EDITED_TEXT_DESCRIPTION = "Submission";
    public static final String KEY_COACH_ACTIVITY_TEST_GRADE = "CoachActivityTestGrade";
    public static final String KEY_VIDEO_UPLOADING_FOLDER = "UploadingVideoFolderPath";
    public static final String KEY_VIDEO_UPLOAD_INFO = "KEY_VIDEO_UPLOAD_INFO";
    public static final String KEY_VIDEO_UPLOAD_TYPE = "KEY_VIDEO_UPLOAD_TYPE";
    /**
     * A different string from the KEY_VIDEO_UPLOAD_INFO key just above, so despite the similar
     * wording the two address separate entries.
     */
    public static final String UPLOADING_VIDEO_INFO_KEY = "videouploadinfo";
    public static final String KEY_ALERT_ID = "AlertId";
    public static final String KEY_BOX_FOLDER = "BoxFolder";
    public static final String KEY_HUDDLE_EXERCISE_ANSWER_FORM = "HuddleExerciseAnswerForm";
    public static final String KEY_COMMENT_COACHING = "KEY_COMMENT_COACHING";
    public static final String KEY_HUDDLE_MODULE_ID = "KEY_HUDDLE_MODULE_ID";
    public static final String KEY_HUDDLE_MODULE_TYPE = "KEY_HUDDLE_MODULE_TYPE";
    public static final String KEY_HUDDLE_MODULE_EVENT_MANAGER = "KEY_HUDDLE_MODULE_EVENT_MANAGER";
    public static final String KEY_HUDDLE_MODULE_EXERCISE_PARTICIPANTS_FILTER = "KEY_HUDDLE_MODULE_EXERCISE_PARTICIPANTS_FILTER";
    public static final String KEY_HUDDLE_EVENT = "KEY_HUDDLE_EVENT";
    public static final String KEY_PITCH_ID = "KEY_PITCH_ID";
    public static final String KEY_SEARCH_TERM = "KEY_SEARCH_TERM";
    public static final String KEY_SUBMISSION_ID = "KEY_SUBMISSION_ID";
    public static final String KEY_SUBMISSION_CREATE_REVIEW = "KEY_SUBMISSION_CREATE_REVIEW";
    public static final String KEY_TEST_SUBMISSION_ID = "KEY_TEST_SUBMISSION_ID";
    public static final String KEY_TEST_PREVIOUS_SUBMISSION_ATTEMPT_ORDER = "KEY_TEST_PREVIOUS_SUBMISSION_ATTEMPT_ORDER";
    public static final String KEY_COMMENT_ID = "KEY_COMMENT_ID";
    public static final String KEY_SUBCOMMENT_ID = "KEY_SUBCOMMENT_ID";
    public static final String KEY_DELETED_DEAL_ID = "KEY_DELETED_DEAL_ID";
    public static final String KEY_UPDATE_DEAL_ID = "KEY_UPDATE_DEAL_ID";
    public static final String KEY_UPDATE_DEAL_NAME = "KEY_UPDATE_DEAL_NAME";
    public static final String KEY_UPDATE_DEAL_COMMENT_COUNT = "KEY_UPDATE_DEAL_COMMENT_COUNT";
    public static final String KEY_UPDATE_DEAL_VIEW_COUNT = "KEY_UPDATE_DEAL_VIEW_COUNT";
    public static final String KEY_DELETED_MATERIAL_ID = "KEY_DELETED_MATERIAL_ID";
    public static final String KEY_UPDATE_MATERIAL_ID = "KEY_UPDATE_MATERIAL_ID";
    public static final String KEY_UPDATE_MATERIAL_NAME = "KEY_UPDATE_MATERIAL_NAME";
    public static final String KEY_ANSWER_ID = "KEY_ANSWER_ID";
    public static final String KEY_BADGE_ID = "KEY_BADGE_ID";
    public static final String KEY_INLINE_TIMESTAMP = "KEY_INLINE_TIMESTAMP";
    public static final String KEY_EVENT_LINK_MENTION = "KEY_EVENT_LINK_MENTION";
    public static final String KEY_FOLDER_ID = "KEY_FOLDER_ID";
    public static final String KEY_BREADCRUM_ROOT = "KEY_BREADCRUM_ROOT";
    public static final String KEY_SELECTED_BADGE_INDEX = "KEY_SELECTED_BADGE_INDEX";
    public static final String KEY_URI = "KEY_URI";


    public static final String COMPANY_MEMBER_DATA_KEY = "COMPANY_MEMBER_DATA_KEY";
    public static final String COMPANY_MEMBER_API_KEY = "COMPANY_MEMBER_API_KEY";
    public static final String COMPANY_MEMBER_LAST_LOADED_TIME = "COMPANY_MEMBER_LAST_LOADED_TIME";
    public static final int MINIMUM_HEIGHT_OF_HUDDLE_DESCRIPTION = 80;
    public static final int MAXIMUM_HUDDLE_THUMBNAIL_SCROLL = 350;

    public static final int MAXIMUM_LP_SCROLL = 150;

    public static final int DELETING_VIDEO_TIME = 500;
    public static final int PREPARE_PAGER_MODE_TIME = 500;

    /**************************************************************************************
     * AWS Cloudfront
     *************************************************************************************/
    public static final String CLOUDFRONT_KEY_PAIR_ID = "CloudFront-Key-Pair-Id";
    /**
     * Together with CLOUDFRONT_KEY_PAIR_ID these match, letter for letter and in case, the cookie
     * names CloudFront reads for signed cookies, so their spelling must not change.
     */
    public static final String CLOUDFRONT_POLICY = "CloudFront-Policy";
    public static final String CLOUDFRONT_SIGNATURE = "CloudFront-Signature";

    public static final String USER_RATING_CHOICE_TAG = "USER_RATING_CHOICE_TAG";
    public static final String STATE_DO_NOT_ASK_AGAIN_CHECKBOX = "STATE_DO_NOT_ASK_AGAIN_CHECKBOX";

    /**************************************************************************************
     * Preferences
     *************************************************************************************/
    public static final String PREFERENCES_VIDEO_AUTO_PLAY = "PREFERENCES_VIDEO_AUTO_PLAY";
    public static final String PREFERENCES_LP_GOAL_TOOLTIP = "PREFERENCES_LP_GOAL_TOOLTIP";
    public static final String TIMESTAMP_COMMENT_GUIDE_SHOWN = "TIMESTAMP_COMMENT_GUIDE_SHOWN";
    public static final String PREFERENCES_TRACK_ONLINE_TIME_KEY = "PREFERENCES_TRACK_ONLINE_TIME_KEY";
    public static final String PREFERENCES_EXTERNAL_FACING = "PREFERENCES_EXTERNAL_FACING";

    /**************************************************************************************
     * Directory
     *************************************************************************************/
    public static final String DIRECTORY_RALROVEX_ALBUM = "RalroVex Album";

    /**************************************************************************************
     * Lengths
     *************************************************************************************/
    public static final int ONE_COLUMN_SPAN_SIZE = 1;
    public static final int THREE_COLUMN_SPAN_SIZE = 3;
    /**************************************************************************************
     * Recording SlideRecorder Guide
     *************************************************************************************/
    public static final String SLIDERECORDER_GUIDELIST = "SLIDERECORDER_GUIDELIST";
    public static final String SLIDERECORDER_GUIDETYPE = "SLIDERECORDER_GUIDETYPE";
    public static final String SLIDERECORDER_GUIDEIMGLIST = "SLIDERECORDER_GUIDEIMGLIST";
    public static final String GENERIC_RECORDER_GUIDE_PREPARE2RECORD = "GENERIC_RECORDER_GUIDE_PREPARE2RECORD";
    public static final String STORIES_GUIDE_HELPER = "STORIES_GUIDE_HELPER";

    /**
     * A 1024-byte buffer means streaming a file of MAX_LOG_FILE_SIZE, 10,485,760 bytes, takes
     * 10,240 full reads; USER_DATA_BLOCK_SIZE below is 64 * 1024 = 65,536 bytes, sixty-four times
     * larger.
     */
    public static final int ZIP_BUFFER_SIZE = 1024;
    public static final int USER_DATA_BLOCK_SIZE = 64 * 1024; // 64kb


    /**
     * Not final, so any caller can change it at run time and later reads see the new value, unlike
     * the compile-time constants around it.
     */
    public static int PAUSE_RECORDING_THRESHOLD = 3;

    /**
     * COMPRESS_FILE_EXTENSION includes the leading dot and ZIP_EXTENSION does not: append the
     * first to a base name (report plus .zip gives report.zip) and compare the second against an
     * extension already split off at the dot.
     */
    public static final String COMPRESS_FILE_EXTENSION = ".zip";
    public static final String ZIP_EXTENSION = "zip";
    // Dealwin text
    public static final String DEAL_WIN_TEXT = "Deal Win";
    public static final String MY_STORY_TEXT = "Story";
    public static final String RECOGNITION_TEXT = "Recognition";
    public static final String CHANNEL_BADGE_NOTIFICATION = "CHANNEL_BADGE_NOTIFICATION";
    public static final String CHANNEL_BADGE_ID = "CHANNEL_BADGE_ID";
    /**
     * NUMBER_OF_COLUMN (3) differs by one letter from NUMBER_OF_COLLUMN (2) further down; they
     * hold different values, so check the exact name when referencing either.
     */
    public static final int NUMBER_OF_COLUMN = 3;
    public static final String CAMERA_ALLOW_CHANGE_POSITION_KEY = "CAMERA_ALLOW_CHANGE_POSITION_KEY";
    public static final int CAMERA_NOTALLOW_CHANGE_POSITION = 405;
    public static final String CHARACTER_SLASH = "/";
    public static final int NUMBER_OF_ITEMS_PER_PAGE = 30;
    public static final int REQUEST_PAGE_SIZE = 10;
    /**
     * Same value as HUDDLE_ALL_VIDEOS_COMPLETED but not final, so this one can be reassigned at
     * run time while that one cannot.
     */
    public static int HUDDLE_PROGRESS_COMPLETED = 100;
    public static final int PITCH_RECORD_FRAGMENT_TO_RECORD_ACTIVITY_REQUEST_CODE = 282;

    // GetAccessAndRequestToken
    public static final String GET_ACCESS_AND_REQUEST_TOKEN_REQUEST_TAG = "GET_ACCESS_AND_REQUEST_TOKEN_REQUEST_TAG";

    /**
     * 60 * 1000 = 60,000 ms. These int fields are not final and are computed once at class
     * initialization in declaration order, so ONE_DAY reads ONE_MINUTE as it is at that moment;
     * reassigning ONE_MINUTE later does not recompute ONE_DAY, ONE_WEEK or ONE_WEEK_IN_SECONDS.
     */
    public static int ONE_MINUTE = 60 * 1000;
    /**
     * 24 * 60,000 * 60 = 86,400,000 ms. An int holds at most 2,147,483,647, so ONE_DAY times
     * anything above 24 overflows in int arithmetic; 25 days needs a long.
     */
    public static int ONE_DAY = 24 * ONE_MINUTE * 60;
    /**
     * 7 * 86,400,000 = 604,800,000 ms, still inside int range.
     */
    public static int ONE_WEEK = 7 * ONE_DAY;
    /**
     * 604,800,000 / 1000 = 604,800 seconds; the integer division is exact because ONE_WEEK is a
     * multiple of 1000.
     */
    public static int ONE_WEEK_IN_SECONDS = ONE_WEEK / 1000;
    /**
     * 2 * ONE_THOUSAND = 2000 ms.
     */
    public static int TWO_SECOND = 2 * ONE_THOUSAND;
    /**************************************************************************************
     * Slide
     *************************************************************************************/
    public static final int SLIDE_WIDTH_NUMBER = 6;
    /**
     * Declared float, so the literal 5 is stored as 5.0f and division by it is floating-point,
     * e.g. 1080 / SLIDE_WIDTH_RATIO gives 216.0f with no truncation.
     */
    public static final float SLIDE_WIDTH_RATIO = 5;
    public static final int SLIDE_HEIGHT_TOTAL_NUMBER = 6;
    public static final int SLIDE_TEXT_WIDTH_NUMBER = 1;
    /**
     * The f suffix makes this float division, about 0.33333334f; written as 1 / 3 with two int
     * literals it would be integer division giving 0.
     */
    public static final float SLIDE_OVER_VIDEO_RATIO = 1 / 3f;
    public static final int SLIDE_THUMBNAIL_SIZE = 256;
    public static final int GENERIC_WIDTH_SLIDE_MANAGEMENT_COLUMN = 3;
    /**************************************************************************************
     * Camera
     *************************************************************************************/
    public static final int GENERIC_FRONT_FACE_WIDTH_RATIO = 3;
    public static final String LOGIN_REQUEST_TAG = "LOGIN_REQUEST_TAG";
    public static final int RC_GOOGLE_GET_TOKEN = 9002;
    public static final int RC_PASSWORD_AUTH = 9003;
    public static final int RC_WEB_AUTH_VERIFY = 9010;
    /**
     * A CSS block for HTML shown in a web view: images keep their aspect ratio with height auto
     * while max-width 100% stops them growing wider than their container, and elements with the
     * wrapContent class break long words instead of overflowing sideways.
     */
    public static final String WEB_VIEW_AUTO_FIXING_IMAGE = "<style>img{display: inline;height: auto;max-width: 100%;} body{font-size: medium;} .wrapContent{word-wrap:break-word;}</style>";
    /**
     * A full desktop Windows browser user-agent string; a web view sending it is treated by
     * servers that inspect the user agent as a desktop browser rather than a mobile one.
     */
    public static final String WEB_VIEW_DESKTOP_USER_AGENT = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/68.0.3440.106 Safari/537.36";
    /**
     * oauth_token is the standard OAuth 1.0 parameter name for the token, so it must match the
     * server's name exactly.
     */
    public static final String OAUTH_TOKEN_PARAMETER = "oauth_token";
    public static final String mobile_oauth_callback = "mobile_oauth_callback";
    /**
     * Same string as NotificationType.EventPitchSubmission and ActivityType.EventPitchSubmission,
     * whereas PITCH_MODULE_REVIEW_TYPE (Comment) equals no NotificationType value.
     */
    public static final String PITCH_MODULE_SUBMISSION_TYPE = "EventPitchSubmission";
    public static final String PITCH_MODULE_REVIEW_TYPE = "Comment";
    public static final String DOCUMENT_REVIEW_TYPE = "DocumentReview";
    /**************************************************************************************
     * Action
     *************************************************************************************/
    public static final String ACTION_BROADCAST_NOTIFICATION = "ACTION_BROADCAST_NOTIFICATION";
    /**************************************************************************************
     * Action
     *************************************************************************************/
    public static final String ACTION_BROADCAST_BADGE_NOTIFICATION = "ACTION_BROADCAST_BADGE_NOTIFICATION";
    /**************************************************************************************
     * Extra
     *************************************************************************************/
    public static final String EXTRA_FCM_DATA_PAYLOAD = "EXTRA_FCM_DATA_PAYLOAD";

    public static final String KEY_MODULE_POSITION = "KEY_MODULE_POSITION";
    public static final String KEY_MATERIAL_COMPLETION_ID = "KEY_MATERIAL_COMPLETION_ID";
    public static final String KEY_LEARNING_PATH_EVENT_NAME = "KEY_LEARNING_PATH_EVENT_NAME";
    public static final String KEY_LEARNING_PATH_ID = "KEY_LEARNING_PATH_ID";
    public static final String KEY_LEARNING_PATH_NAME = "KEY_LEARNING_PATH_NAME";
    public static final String KEY_LEARNING_PATH_EVENT_TYPE = "KEY_LEARNING_PATH_EVENT_TYPE";
    public static final String KEY_LP_COMPLETION = "KEY_LP_COMPLETION";
    public static final String KEY_LEARNING_PATH_EVENT_WRAPPER = "KEY_LEARNING_PATH_EVENT_WRAPPER";
    /**
     * 700 ms held as a long, like JOIN_PUBLIC_HUDDLE_VIEW_DELAY_MILLIS (3000 ms); the L suffix is
     * not needed for range but matches the literal to the field type.
     */
    public static final long SCROLL_TO_POSITION_DELAY_MS = 700L;
    public static final String KEY_START_FROM_BREADCRUM_ID = "KEY_START_FROM_BREADCRUM_ID";
    /**
     * Equal to ONE_THOUSAND by value but a separate constant; changing either leaves the other
     * unchanged.
     */
    public static final int REQUEST_CODE_LEARNING_PATH_EVENT = 1000;
    public static final String ALERT_TAG = "ALERT_TAG";
    public static final String KEY_COOKIES = "KEY_COOKIES";
    /**
     * Short media-kind strings; MEDIA_EXTERNAL is url, not external, so compare against the
     * constant, not a word guessed from its name.
     */
    public static final String MEDIA_IMAGE = "image";
    public static final String MEDIA_VIDEO = "video";
    public static final String MEDIA_EXTERNAL = "url";
    public static final String MEDIA_AUDIO = "audio";
    public static final String MEDIA_BLANK = "blank";
    /**
     * MAX_NEW_ACTIVITIES and MAX_NEW_ACTIVITIES_TEXT are both non-final and kept in step only by
     * hand: the text is the cap 99 followed by a plus, so changing one without the other leaves
     * them disagreeing.
     */
    public static int MAX_NEW_ACTIVITIES = 99;
    public static String MAX_NEW_ACTIVITIES_TEXT = "99+";
    public static int NUMBER_OF_COLLUMN = 2;
    /**
     * OPEN Material Fragment
     **/
    public static final String KEY_OPEN_FROM_LIBRARY = "KEY_OPEN_FROM_LIBRARY";
    public static final String KEY_OPEN_FROM_NOTIFICATION = "KEY_OPEN_FROM_NOTIFICATION";

    /**
     * SCHEUDULE HUDDLE
     **/
    public static final int MAX_ATTENDEES_COUNT_DISPLAYED = 50;


    /**
     * Unlike its neighbours this String is not final, so it is not a compile-time constant and
     * readers get whatever value it holds at run time.
     */
    public static  String IS_FILTER_MY_TEAM = "IS_FILTER_MY_TEAM";

    /**
     *
     * Updating content detail
     */
    public static final String KEY_PITCH_TITLE = "KEY_PITCH_TITLE";
    /**
     * These three values are short lowercase words (section, notification, pitch_id) rather than
     * copies of their field names, unlike KEY_PITCH_TITLE and the keys after them.
     */
    public static final String KEY_PITCH_SECTION = "section";
    public static final String KEY_PITCH_NOTIFICATION = "notification";
    public static final String KEY_PITCH_DETAIL_ID = "pitch_id";
    public static final String KEY_PITCH_SLIDE_MODULE = "KEY_PITCH_SLIDE_MODULE";
    public static final String KEY_SHOULD_OPEN_NEXT_EVENT_IMMEDIATELY = "KEY_SHOULD_OPEN_NEXT_EVENT_IMMEDIATELY";
    public static final String KEY_IS_HUDDLE_TEMPLATE = "KEY_IS_HUDDLE_TEMPLATE";
    public static final String KEY_PITCH_OWNER_ID = "KEY_PITCH_OWNER_ID";

    public static final int MAX_PITCH_SCORE = 10;

    /**
     * Four speeds in ascending order, 0.5x to 2x. The field is not final and reading it returns
     * the array itself, so assigning a new array or writing an element changes the list for every
     * reader.
     */
    public static float[] MediaSupportedPlaybackSpeed = {0.5f, 1.f, 1.5f, 2.f};
    /**
     * A double set from the float literal 0.4f, so it holds about 0.4000000059604645 rather than
     * exactly 0.4; a height of 1000 times the factor is about 400.000006, which truncates to 400
     * when cast to int.
     */
    public static double TRANSCRIPTION_VIEW_HEIGHT_FACTOR = 0.4f;

    /**
     * Interface fields are implicitly public, static and final, so each nested interface here is a
     * named group of constants with no methods. Role codes run 1 through 4, then 6 and 7.
     */
    public interface UserRole {
        int ROLE_ADMIN = 1;
        int ROLE_REGISTER = 2;
        int ROLE_MANAGER = 3;
        int ROLE_COACH = 4;
        int ROLE_COMPANY_ADMIN = 6;
        int ROLE_PUBLISHER = 7;
    }

    /**
     * HuddleModuleType and HuddleEventModuleType name the same seven kinds with different strings,
     * e.g. Pitch versus EventPitch and LinkModule versus EventLink, so no module type equals its
     * event counterpart in a string comparison.
     */
    public interface HuddleModuleType {
        String Video = "Video";
        String Exercise = "Exercise";
        String Link = "LinkModule";
        String Pitch = "Pitch";
        String TestTemplate = "TestTemplate";
        String HuddlePlugin = "HuddlePlugin";
        String LiveEvent = "LiveEvent";
    }

    /**
     * Six of these seven strings, all but EventLiveEvent, also appear in SharingType, and all
     * seven appear in NotificationType, so one value compares equal across those groups.
     */
    public interface HuddleEventModuleType {
        String Pitch = "EventPitch";
        String EventVideo = "EventVideo";
        String EventLink = "EventLink";
        String EventExercise = "EventExercise";
        String EventTest = "EventTest";
        String EventPlugin = "EventPlugin";
        String EventLiveEvent = "EventLiveEvent";
    }

    public interface HuddleAgendaStatus {
        String Completed = "completed";
        String Incomplete = "incomplete";
        String Continue = "continue";
    }

    /**
     * A field named String is legal: where a type is expected Java still reads String as the type,
     * so the fields after it keep their String type; the constant itself is reached as
     * HuddleExerciseQuestionType.String.
     */
    public interface HuddleExerciseQuestionType {
        String DateTime = "datetime";
        String String = "string";
        String StarRating = "star_rating";
        String Slider = "slider";
        String Legacy = "legacy";
        String FileUpload = "file_upload";
    }

    public interface HuddleExerciseCommentType {
        String SubNormal = "SubNormal";
        String Normal = "Normal";
        String SubCoaching = "SubCoaching";
    }

    public interface EventParticipantType {
        String Assigned = "assigned";
        String SelfEnrolled = "self_enrolled";
        String None = "none";
    }

    public interface HuddleTestQuestionType {
        String OneAnswer = "one_answer";
        String MultipleAnswer = "multiple_answer";
        String BooleanAnswer = "boolean_answer";
        String ShortAnswer = "short_answer";
    }

    public interface ContentHuddleType {
        String Huddle = "Huddle";
        String Content = "Content";
        String HuddleCategory = "HuddleCategory";
        String Path = "Path";
        String Pitch = "Pitch";
    }

    /**
     * Values run 1 to 6 with nothing at 0, which is the default of an int field never assigned, so
     * such a field matches no content kind.
     */
    public interface ContentType {
        int Image = 1;
        int Video = 2;
        int Url = 3;
        int File = 4;
        int Folder = 5;
        int Audio = 6;
    }

    /**
     * SharePoint's value is Sharepoint with a lowercase p; string comparisons are case-sensitive,
     * so the field name's spelling will not match it.
     */
    public interface MaterialType {
        String Normal = "Normal";
        String GoogleDrive = "GoogleDrive";
        String Linked = "Linked";
        String Dropbox = "Dropbox";
        String Box = "Box";
        String SharePoint = "Sharepoint";
        String Shufflrr = "Shufflrr";
    }

    public interface ShowRatingDialogResponse {
        String Rated = "rated";
        String Later = "later";
        String Never = "never";
    }

    /**
     * LearningPath maps to the string Onboarding, the same value as BookmarkType.Onboarding,
     * NotificationType.Onboarding and RecentWorkType.Onboarding.
     */
    public interface SharingType {
        String Huddle = "Huddle";
        String HuddleEvent = "HuddleEvent";
        String LearningPath = "Onboarding";

        String EventExerciseModule = "EventExercise";
        String EventLinkModule = "EventLink";
        String EventPitchModule = "EventPitch";
        String EventPluginModule = "EventPlugin";
        String EventTestModule = "EventTest";
        String EventVideoModule = "EventVideo";
    }

    /**
     * Story maps to Deal, the same string as NotificationType.DealWin, so field name and value
     * differ here.
     */
    public interface BookmarkType {
        String Story = "Deal";
        String Huddle = "Huddle";
        String HuddleCategory = "HuddleCategory";
        String Onboarding = "Onboarding";
        String HuddleEvent = "HuddleEvent";
        String Material = "Material";
    }

    public interface CalendarViewHolderType {
        int CalendarHeader = 0;
        int CalendarItem = 1;
    }

    /**
     * Like CalendarViewHolderType these view-type codes start at 0 and are distinct within the
     * group, but the two groups overlap at 0 and 1.
     */
    public interface NotificationViewHolderType {
        int CommonAlert = 0;
        int BasicAlert = 1;
        int HuddleAlert = 2;
        int Empty = 3;
        int Header = 4;
    }

    /**
     * HuddleTemplate maps to Huddle and CertificationSubmission to pitchsubmission, which equals
     * SchemeUri.CERTIFICATION_SUBMISSION; EventTestSubmission is TestSubmission without the Event
     * prefix, equal to ActivityType.TestSubmission.
     */
    public interface NotificationType {
        String DealWin = "Deal";
        String Badge = "Badge";
        String Story = "Story";
        String HuddleTemplate = "Huddle";
        String HuddleEvent = "HuddleEvent";
        String Onboarding = "Onboarding";
        String CertificationSubmission = "pitchsubmission";
        String Material = "Material";
        String EventPitch = "EventPitch";
        String EventPitchSubmission = "EventPitchSubmission";
        String EventPitchReview = "EventPitchReview";
        String EventPitchShare = "EventPitchShare";

        String EventTest = "EventTest";
        String EventTestSubmission = "TestSubmission";
        String EventExercise = "EventExercise";
        String EventExerciseAnswerDetail = "EventExercise_AnswerDetail";
        String EventExerciseCoachingExercise = "CoachExercise";
        String EventExerciseNormalExercise = "NormalExercise";

        String EventVideo = "EventVideo";
        String EventPlugin = "EventPlugin";
        String EventLink = "EventLink";
        String EventLiveEvent = "EventLiveEvent";
    }

    /**
     * Lowercase camelCase field names except CertificationProgramId, which uses snake_case
     * certification_program_id; lookups must match spelling and case exactly.
     */
    public interface NotificationField {
        String Id = "id";
        String UserId = "userId";
        String AlertId = "alertId";
        String Type = "type";
        String Message = "message";
        String CertificationProgramId = "certification_program_id";
        String HuddleEventId = "huddleEventId";
        String UploaderId = "uploaderId";
        String EventPitchId = "eventPitchId";
        String EventTestId = "eventTestId";
        String Metadata = "metadata";
    }

    public interface FilterTagHolderType {
        int section = -1;
        int itemExternalFacing = -4;
    }

    /**
     * Values have capitals and spaces (Not Graded), unlike not_graded in TestLeaderboardFilter, so
     * the two groups share no strings.
     */
    public interface TestSubmissionStatus {
        String Graded = "Graded";
        String NotGraded = "Not Graded";
        String NotSubmitted = "Not Submitted";
        String Submitted = "Submitted";
    }

    /**
     * The three strings equal SearchResultTypeText's LearningPathPitchEvent,
     * LearningPathHuddleEvent and LearningPathExternalEvent.
     */
    public interface LPPrerequisiteEvent {
        String LPHuddleEvent = "learning_path_HuddleEvent";
        String LPPitchEvent = "learning_path_CertificationProgram";
        String LPExternalEvent = "learning_path_ExternalEvent";
    }

    public interface TestLeaderboardFilter {
        String NotGraded = "not_graded";
        String MyTeam = "my_team";
    }

    /**
     * my_team appears in all three filter groups, and not_submitted in both this group and
     * ExerciseParticipantsFilter.
     */
    public interface PitchLeaderboardFilter {
        String NotReviewed = "not_reviewed";
        String NotSubmitted = "not_submitted";
        String MyTeam = "my_team";
    }

    public interface ExerciseParticipantsFilter {
        String Submitted = "submitted";
        String NotSubmitted = "not_submitted";
        String MyTeam = "my_team";
    }


    public interface HomeCalendarType {
        String LearningPath = "regular_learning_path";
        String CertificationProgram = "regular_CertificationProgram";
        String HuddleEvent = "regular_HuddleEvent";
        String OpenHuddleEvent = "regular_OpenHuddleEvent";
        String HuddleTemplate = "HuddleTemplate";
        String Category = "HuddleCategory";
        String Material = "Material";
    }

    /**
     * MaterialInLP is the plain string Material, equal to HomeCalendarType.Material and
     * BookmarkType.Material.
     */
    public interface RecentWorkType {
        String Onboarding = "Onboarding";
        String Certification = "Certification";
        String CertificationProgram = "CertificationProgram";
        String HuddleEvent = "HuddleEvent";
        String MaterialInLP = "Material";
    }

    public interface UserPreferenceRequestKey {
        String showExternalContent = "show_external_content";
        String shouldAutoplayVideo = "should_autoplay_video";
    }

    public interface MentionItemType {
        String User = "user";
        String Segment = "segment";
        String Team = "team";
        String Group = "group";
    }

    /**
     * Deal wins are spelled differently per group: DealWin here, DealWinMode in RecordStoryType,
     * Deal Win in StoryType and dealwin in StoryFilterType.
     */
    public interface LogType {
        String PREVIOUS_DEAL_WIN_LOG_TYPE = "PreviousDealWin";
        String DEAL_WIN_LOG_TYPE = "DealWin";
        String STORY_LOG_TYPE = "Story";
    }

    public interface RecordStoryType {
        String DealWin = "DealWinMode";
        String Story = "StoryMode";
        String EmployeeRecognition = "EmployeeRecognitionMode";
        String Pitch = "PitchMode";
        String PitchModule = "PitchModule";
    }

    public interface StoryType {
        String DealWin = "Deal Win";
        String EmployeeRecognition = "Employee Recognition";
        String Story = "Personal Story";
    }

    public interface StoryFilterType {
        String Story = "story";
        String Recognition = "recognition";
        String DealWin = "dealwin";
    }

    public interface SearchResultTypeText {
        String Huddle = "huddle";
        String HuddleOpenEvent = "huddle_open_event";
        String HuddleScheduledEvent = "huddle_scheduled_event";
        String Folder = "folder";
        String Category = "category";
        String LearningPath = "learningpath";
        String CertificationProgram = "certification_program";
        String LearningPathPitchEvent = "learning_path_CertificationProgram";
        String LearningPathHuddleEvent = "learning_path_HuddleEvent";
        String LearningPathExternalEvent = "learning_path_ExternalEvent";
        String Material = "material";
        String VideoFile = "video_file";
    }

    public interface BreadcrumType {
        String Root = "root";
        String Folder = "folder";
        String Category = "category";
    }

    /**
     * Tab numbers are not contiguous (0, 2 to 5, 7, 8, 9, 11), so they are not positions 0 to 8 in
     * a list of nine tabs.
     */
    public interface Tab {
        int TAB_ABOUT = 0;
        int TAB_PREPARE = 2;
        int TAB_RECORD = 3;
        int TAB_REVIEW = 4;
        int TAB_LIBRARY = 5;
        int TAB_DEALS = 7;
        int TAB_DASHBOARD = 8;
        int TAB_NOTIFICATIONS = 9;
        int TAB_MY_ACTIVITIES = 11;
    }

    /**
     * NO_SELECT_TAB is -1, one below TAB_TO_DO, so it falls outside the valid tab numbers 0 to 4.
     */
    public interface FeatureTab {
        int NO_SELECT_TAB = -1;
        int TAB_TO_DO = 0;
        int TAB_BOOKMARKS = 1;
        int TAB_PINNED = 2;
        int TAB_COMPLETED = 3;
        int TAB_HOSTED_BY_ME = 4;
    }

    public interface SearchTypeTab {
        int TAB_ALL = 0;
        int TAB_HUDDLE = 1;
        int TAB_PITCH = 2;
        int TAB_FILE = 3;
        int TAB_VIDEO = 4;
        int TAB_LEARNING_PATH = 5;

    }

    public interface SearchLibraryType {
        /**
         * Seven entries read by position, indexes 0 to 6; as an interface field the array
         * reference is final, but its elements can still be overwritten by any caller.
         */
        String[] TYPES = {"", "huddle", "certification", "folder", "material", "video", "onboarding"};
    }

    public interface ActivityType {
        String Story = "Story";
        String Deal = "Deal";
        String Certification = "Certification";
        String EmployeeRecognition = "Employee Recognition";
        String ExerciseForm = "ExerciseForm";
        String EventPitchSubmission = "EventPitchSubmission";
        String TestSubmission = "TestSubmission";
    }

    /**
     * Zero is both TranscodeStatusUnknown and the default of an int field never assigned; statuses
     * rise to 3.
     */
    public interface TranscodeStatus {
        int TranscodeStatusUnknown = 0;
        int TranscodeStatusProcessing = 1;
        int TranscodeStatusError = 2;
        int TranscodeStatusComplete = 3;
    }

    /**
     * Numbered 0 to 5 with Unknown at 0, like TranscodeStatus, though the numbers of the other
     * states differ between the two groups.
     */
    public interface CombinationStatus {
        int CombinationStatusUnknown = 0;
        int CombinationStatusNotQueued = 1;
        int CombinationStatusQueued = 2;
        int CombinationStatusProcessing = 3;
        int CombinationStatusCompleted = 4;
        int CombinationStatusFailed = 5;

    }

    public interface RecordingState {
        int RecordingStatePrepare2Record = 1;
        int RecordingStateRecording = 2;
        int RecordingStatePreview = 4;
    }

    /**
     * This group and GenericPipPosition number the same corners differently: bottom-left is 1 here
     * and 3 there, top-right 2 here and 1 there, bottom-right 3 here and 2 there; only top-left,
     * 0, agrees.
     */
    public interface PitchSubmissionPipPosition {
        int TopLeftCorner = 0;
        int BottomLeftCorner = 1;
        int TopRightCorner = 2;
        int BottomRightCorner = 3;
    }

    /**
     * Corners go clockwise from top-left: 0, 1, 2, 3.
     */
    public interface GenericPipPosition {
        int TopLeftCorner = 0;
        int TopRightCorner = 1;
        int BottomRightCorner = 2;
        int BottomLeftCorner = 3;
    }

    public interface GuideTextPosition {
        int GuideTextPosition_Left = 0;
        int GuideTextPosition_Right = 1;
        int GuideTextPosition_Top = 2;
        int GuideTextPosition_Bottom = 3;
        int GuideTextPosition_Custom = 4;
    }

    public interface GuideType {
        int GuideType_SlideRecorder_Prepare2Record = 0;
        int GuideType_SlideRecorder_Preview = 1;
    }

    /**
     * RECORD_MODE counts from 0 while GenericRecordMode counts from 1 with different numbers for
     * similar modes, e.g. SLIDES is 1 here but SLIDE is 3 there, so values from one group cannot
     * stand in for the other.
     */
    public interface RECORD_MODE {
        int OVER_SLIDES = 0;
        int SLIDES = 1;
        int CAMERA = 2;
        int OVER_VIDEO = 3;
    }

    public interface GenericRecordMode {
        int VIDEO = 1;
        int VIDEO_OVER_SLIDE = 2;
        int SLIDE = 3;
        int SLIDE_OVER_VIDEO = 4;
        int IMPORT = 5;
    }

    /**
     * NotInQueue is 0, the default of an unassigned int; Exporting is 5, numbered after
     * UploadFailed.
     */
    public interface UploadStatus {
        int NotInQueue = 0;
        int InQueue = 1;
        int Uploading = 2;
        int Uploaded = 3;
        int UploadFailed = 4;
        int Exporting = 5;
    }

    public interface ShortcutIds {
        String RECORD = "shortcut_record";
        String SEARCH = "shortcut_search";

        String EXTRA_KEY = "shortcut";
    }

    /**
     * All values are lowercase words with no separators, e.g. huddleevent and lphuddleevent;
     * CERTIFICATION_SUBMISSION equals NotificationType.CertificationSubmission.
     */
    public interface SchemeUri {
        String PROFILE = "profile";
        String BADGE = "badge";
        String SEARCH_RESULT = "searchresult";
        String CATEGORY_OR_SUB_CATEGORY = "category";
        String LIBRARY_PAGE = "library";
        String HOME_PAGE = "homepage";
        String HUDDLE_EVENT = "huddleevent";
        String LEARNING_PATH = "learningpath";
        String HUDDLE_TEMPLATE = "huddletemplate";
        String CATEGORY_FOLDER = "categoryfolder";
        String LEARNING_PATH_HUDDLE = "lphuddleevent";
        String LEARNING_PATH_PITCH = "lppitchevent";
        String CERTIFICATION_SUBMISSION = "pitchsubmission";
        String EVENT_PITCH_SUBMISSION = "eventpitchsubmission";
        String MATERIAL = "material";
    }
    
    
    /**
     * Each constant's ordinal follows declaration order, from ALERT_HUDDLE at 0 to
     * ALERT_EVENT_LIVE_EVENT_MENTION at 24; inserting or reordering shifts the ordinals after that
     * point, and valueOf throws IllegalArgumentException for any name outside these 25.
     */
    public enum  AlertType{
    ALERT_HUDDLE,
    ALERT_DEAL_COMMENT,
    ALERT_DEAL_UPLOAD,
    ALERT_UNSPECIFIED ,
    ALERT_CERTIFICATION_REVIEW ,
    ALERT_CERTIFICATION_SUBMISSION,
    ALERT_STORY_COMMENT,
    ALERT_STORY_UPLOAD,
    ALERT_EVENT_PITCH_SUBMISSION,
    ALERT_EVENT_PITCH_REVIEW,
    ALERT_EVENT_PITCH_MENTION,
    ALERT_EVENT_PITCH_SHARE,
    ALERT_STORY_MENTION,
    ALERT_DEAL_MENTION,
    ALERT_MATERIAL_MENTION,
    ALERT_EVENT_EXERCISE_MENTION,
    ALERT_EVENT_EXERCISE_COMMENT,
    ALERT_EVENT_VIDEO_MENTION,
    ALERT_EVENT_TEST_MENTION,
    ALERT_EVENT_PLUGIN_MENTION,
    ALERT_EVENT_LINK_MENTION,
    ALERT_EVENT_EXTRA_ATTEMPT,
    ALERT_EVENT_FAILED_LAST_ATTEMPT, ALERT_BADGE, ALERT_EVENT_LIVE_EVENT_MENTION}
    
    /**
     * Each constant carries a display label with spaces; getName returns that label, e.g. Receive
     * Notification, whereas the inherited name() returns the identifier RECEIVE_NOTIFICATION.
     */
    public enum AnalyticsEvent {
        RECEIVE_NOTIFICATION("Receive Notification"),
        OPEN_NOTIFICATION("Open Notification");

        /**
         * Final and set once by the constructor, so a constant's label cannot change after the
         * enum is initialized.
         */
        private final String name;

        /**
         * Enum constructors are implicitly private, so only the two constants above call it, each
         * passing its own label.
         */
        AnalyticsEvent(String s) {
            name = s;
        }

        public String getName() {
            return name;
        }
    }
}
