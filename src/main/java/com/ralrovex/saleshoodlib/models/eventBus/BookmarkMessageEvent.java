/*
 * Carries a bookmark change through an event bus. The constructor fixes a message type string, the
 * setters add the item id and the bookmarked flag, and the isBookmark...Event checks let a
 * receiver tell which kind of item changed. Each check compares ignoring case, so "bookmark_story"
 * matches BOOKMARK_STORY, and a null type matches none of them.
 */
package com.ralrovex.saleshoodlib.models.eventBus;

public class BookmarkMessageEvent {

    /**
     * These constants are the message types the checks recognise. An event built with any other
     * string returns false from every check.
     */
    public interface BookmarkEventType {
        String BOOKMARK_CATEGORY = "BOOKMARK_CATEGORY";
        String BOOKMARK_MATERIAL = "BOOKMARK_MATERIAL";
        String BOOKMARK_HUDDLE = "BOOKMARK_HUDDLE";
        String BOOKMARK_PATH = "BOOKMARK_PATH";
        String BOOKMARK_STORY = "BOOKMARK_STORY";
    }

    private boolean isBookmarked = false;
    private int itemId;
    private String messageType;

    public BookmarkMessageEvent(String messageType) {
        this.messageType = messageType;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public boolean isBookmarked() {
        return isBookmarked;
    }

    public void setBookmarked(boolean bookmarked) {
        isBookmarked = bookmarked;
    }

    public boolean isBookmarkCategoryEvent() {
        return BookmarkEventType.BOOKMARK_CATEGORY.equalsIgnoreCase(messageType);
    }

    public boolean isBookmarkMaterialEvent() {
        return BookmarkEventType.BOOKMARK_MATERIAL.equalsIgnoreCase(messageType);
    }

    public boolean isBookmarkHuddleEvent() {
        return BookmarkEventType.BOOKMARK_HUDDLE.equalsIgnoreCase(messageType);
    }

    public boolean isBookmarkPathEvent() {
        return BookmarkEventType.BOOKMARK_PATH.equalsIgnoreCase(messageType);
    }

    public boolean isBookmarkStoryEvent() {
        return BookmarkEventType.BOOKMARK_STORY.equalsIgnoreCase(messageType);
    }
}
