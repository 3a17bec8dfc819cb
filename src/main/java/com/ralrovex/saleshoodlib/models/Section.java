package com.ralrovex.saleshoodlib.models;

/**
 * Header row placed between groups of a mixed list (library contents, alerts). It carries only a
 * title and, when given, a thumbnail.
 */
public class Section extends Content {

    public Section(String name, ThumbnailUrl thumbnailUrl) {
        super();
        mName = name;
        mThumbnailUrl = thumbnailUrl;
    }
}
