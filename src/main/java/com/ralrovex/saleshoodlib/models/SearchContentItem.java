/*
 * Holds one search hit: ids, display text, thumbnail, video container, rating, plus local flags
 * for folder, box material and completion. Its type string drives a set of case-insensitive
 * predicates that callers use to tell kinds of content apart. A null type makes every one of those
 * predicates false.
 */
package com.ralrovex.saleshoodlib.models;

public class SearchContentItem {
    private int id;
    private String name;
    private String description;
    private int onboardingEventId;
    private String type;
    private String typeTitle;
    private String externalLink;

    private ThumbnailUrl thumbnailUrl;
    private String videoContainerType;
    private int videoContainerId;
    private float rating;
    private boolean isPublic;

    /**
     * isFolder and isBoxMaterial start false and have no setters here; isBoxFolder and
     * isMaterialBox are their only readers. completed changes only through setCompleted.
     */
    private boolean isFolder = false;
    private boolean isBoxMaterial = false;
    private boolean completed = false;

    public void setId(int id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public int getId() {
        return id;
    }

    public String getTypeTitle() {
        return typeTitle;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public ThumbnailUrl getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getVideoContainerType() {
        return videoContainerType;
    }

    public int getVideoContainerId() {
        return videoContainerId;
    }

    public int getOnboardingEventId() {
        return onboardingEventId;
    }

    public void setOnboardingEventId(int onboardingEventId) {
        this.onboardingEventId = onboardingEventId;
    }

    /**
     * Zero is the int default, so an item whose onboarding event id was never set reports false.
     */
    public boolean hasOnboardingEventId() {
        return onboardingEventId != 0;
    }

    /**
     * Divides the stored rating by 20, e.g. a rating of 80 gives 4.0 and 50 gives 2.5.
     */
    public float getRatingStar() {
        return rating / 20;
    }

    /**
     * Reads the isFolder field, which is separate from the type-based isFolder() check further
     * down, so the two can disagree.
     */
    public boolean isBoxFolder() {
        return isFolder;
    }

    public boolean isMaterialBox() {
        return isBoxMaterial;
    }

    public String getExternalLink() {
        return externalLink;
    }

    public void setExternalLink(String externalLink) {
        this.externalLink = externalLink;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    /**
     * Each type predicate compares the type string ignoring case; equalsIgnoreCase returns false
     * for a null argument, so an item without a type matches none of them.
     */
    public boolean isLearningPath() {
        return "learningpath".equalsIgnoreCase(type);
    }

    public boolean isHuddleTemplate() {
        return "huddle".equalsIgnoreCase(type);
    }

    public boolean isOpenHuddleEvent() {
        return "huddle_open_event".equalsIgnoreCase(type);
    }

    public boolean isScheduledHuddleEvent() {
        return "huddle_scheduled_event".equalsIgnoreCase(type);
    }

    public boolean isCertificationProgram() {
        return "certification_program".equalsIgnoreCase(type);
    }

    public boolean isVideoFile() {
        return "video_file".equalsIgnoreCase(type);
    }

    public boolean isMaterial() {
        return "material".equalsIgnoreCase(type);
    }

    /**
     * The learning-path literals keep their mixed-case suffixes, but matching still ignores case,
     * so "learning_path_huddleevent" also matches.
     */
    public boolean isLPHuddleEvent() {
        return "learning_path_HuddleEvent".equalsIgnoreCase(type);
    }

    public boolean isLPPitchEvent() {
        return "learning_path_CertificationProgram".equalsIgnoreCase(type);
    }

    public boolean isLPExternalEvent() {
        return "learning_path_ExternalEvent".equalsIgnoreCase(type);
    }

    public boolean isCategory() {
        return "category".equalsIgnoreCase(type);
    }

    /**
     * Tests the type string, unlike isBoxFolder, which returns the separate isFolder flag.
     */
    public boolean isFolder() {
        return "folder".equalsIgnoreCase(type);
    }

    public boolean isPublic() {
        return isPublic;
    }
}
