/*
 * Holds one page of library search results split by kind (files, huddles, folders, pitch programs,
 * paths) plus breadcrumbs and totals, as filled by Gson. getContents flattens the kinds into one
 * mixed list with a localized Section header before each kind, building it on first use and
 * caching it; appendContent adds a later page's items to the per-kind lists, and clearAllContents
 * drops the cache so the next getContents rebuilds with the appended items.
 */
package com.ralrovex.saleshoodlib.models;

import com.google.gson.annotations.SerializedName;
import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.managers.AppManager;

import java.util.LinkedList;
import java.util.List;

public class LibraryContents {
    @SerializedName("files")
    private LinkedList<ContentFile> mFiles;
    @SerializedName("huddles")
    private LinkedList<Content> mHuddles;
    @SerializedName("folders")
    private LinkedList<ContentFolder> mFolders;
    @SerializedName("pitch_programs")
    private LinkedList<Content> mPitches;
    @SerializedName("paths")
    private LinkedList<Content> mPaths;
    @SerializedName("breadcrumbs")
    private LinkedList<Breadcrumb> mBreadcrumbs;
    @SerializedName("totalResults")
    private int totalResults;
    @SerializedName("totalPages")
    private int totalPages;

    /**
     * Cached flat list of Section headers and items; null means it has not been built yet.
     */
    private LinkedList<Object> mContents;

    public LibraryContents() {
    }

    public LinkedList<ContentFolder> getFolders() {
        return mFolders;
    }

    public LinkedList<Content> getHuddles() {
        return mHuddles;
    }

    public LinkedList<ContentFile> getFiles() {
        return mFiles;
    }

    public LinkedList<Content> getPitches() {
        return mPitches;
    }

    public LinkedList<Content> getPaths() {
        return mPaths;
    }

    public LinkedList<Breadcrumb> getBreadcrumbs() {
        return mBreadcrumbs;
    }

    public LinkedList<Object> getContents() {
        if (mContents == null) {
            combineContents();
        }
        return mContents;
    }

    public void clearAllContents(){
        mContents = null;
    }

    public int getTotalResults() {
        return totalResults;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void combineContents() {
        // Order is folders, huddles, pitches, paths, files. A null list adds neither header nor
        // items, while an empty list still adds its header: with two folders, no huddles key and
        // three files, the result holds 7 entries, a header, two folders, a header, three files.
        mContents = new LinkedList<>();
        if (mFolders != null) {
            mContents.add(
                    new Section(AppManager.getInstance().getStringResourceById(R.string.library_section_folders), null));
            mContents.addAll(mFolders);
        }

        if (mHuddles != null) {
            mContents.add(
                    new Section(AppManager.getInstance().getStringResourceById(R.string.library_section_huddles), null));
            mContents.addAll(mHuddles);
        }

        if (mPitches != null) {
            mContents.add(
                    new Section(AppManager.getInstance().getStringResourceById(R.string.library_section_pitches), null));
            mContents.addAll(mPitches);
        }

        if (mPaths != null) {
            mContents.add(
                    new Section(AppManager.getInstance().getStringResourceById(R.string.library_sections_paths), null));
            mContents.addAll(mPaths);
        }

        if (mFiles != null) {
            mContents.add(
                    new Section(AppManager.getInstance().getStringResourceById(R.string.library_section_files), null));
            mContents.addAll(mFiles);
        }
    }

    public void appendContent(LibraryContents contents) {
        appendAllOfFiles(contents.getFiles(), contents.getHuddles(), contents.getFolders(), contents.getPitches(), contents.getPaths());
    }

    public void appendAllOfFiles(LinkedList<ContentFile> files,
                                 LinkedList<Content> huddles,
                                 LinkedList<ContentFolder> folders,
                                 LinkedList<Content> pitches,
                                 LinkedList<Content> paths) {
        // Each non-null incoming list is added to the matching list held here, which must then be
        // non-null itself; the cached combined list is not touched, so call clearAllContents
        // before getContents to see the new items.
        if (files != null) {
            this.getFiles().addAll(files);
        }

        if (huddles != null) {
            this.getHuddles().addAll(huddles);
        }

        if (folders != null) {
            this.getFolders().addAll(folders);
        }

        if (pitches != null) {
            this.getPitches().addAll(pitches);
        }

        if (paths != null) {
            this.getPaths().addAll(paths);
        }
    }

    public int getTotalOfContents() {
        // Counts only folders, huddles and files, ignoring pitches, paths and section headers: two
        // folders, one huddle, three files and four paths give 6.
        List<Object> totalList = new LinkedList<>();
        if (mFolders != null)
            totalList.addAll(mFolders);
        if (mHuddles != null)
            totalList.addAll(mHuddles);
        if (mFiles != null)
            totalList.addAll(mFiles);
        return totalList.size();
    }
}
