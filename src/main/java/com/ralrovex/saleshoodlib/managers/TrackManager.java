/*
 * Keeps two queues of viewing data, tracked assets and playback positions, in memory and mirrors
 * each to application preferences as Gson JSON so they survive restarts. Callers build a
 * TrackAsset with one of the create methods and queue it with addTrackAsset, which also queues its
 * playback time. postTrackingAssetTime sends the entries that belong to the signed-in user,
 * removes them from the cache first, and queues them again when a request fails. Entries with user
 * id 0 or another user's id stay queued.
 */
package com.ralrovex.saleshoodlib.managers;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError;
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener;
import com.ralrovex.saleshoodlib.models.Asset;
import com.ralrovex.saleshoodlib.models.GenericStory;
import com.ralrovex.saleshoodlib.models.Huddle;
import com.ralrovex.saleshoodlib.models.Pitch;
import com.ralrovex.saleshoodlib.models.Submission;
import com.ralrovex.saleshoodlib.models.TrackAsset;
import com.ralrovex.saleshoodlib.models.TrackPlaybackTimeAsset;
import com.ralrovex.saleshoodlib.models.User;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

public class TrackManager {
    /**
     * These are the preference keys for the two persisted lists; the constructor reads them, and
     * every change rewrites them.
     */
    private static String PREFERENCES_TRACK_ASSET_KEY = "PREFERENCES_TRACK_ASSET_KEY";
    private static String PREFERENCES_TRACKPLAYBACKTIME_ASSET_KEY = "PREFERENCES_TRACKPLAYBACKTIME_ASSET_KEY";

    private List<TrackAsset> tracks;
    private List<TrackPlaybackTimeAsset> playbackTimeAssets;

    /**
     * Reads AppManager's preferences while being built, so AppManager must already be able to
     * return them.
     */
    TrackManager() {
        tracks = new LinkedList<>();
        playbackTimeAssets = new LinkedList<>();

        String restoredTracks = AppManager.getInstance().getAppPreference().getString(PREFERENCES_TRACK_ASSET_KEY);
        if (!TextUtils.isEmpty(restoredTracks)) {
            restoreTrackList(tracks, restoredTracks, new TypeToken<LinkedList<TrackAsset>>() {}.getType());
        }

        String playbackTimes = AppManager.getInstance().getAppPreference().getString(PREFERENCES_TRACKPLAYBACKTIME_ASSET_KEY);
        if (!TextUtils.isEmpty(playbackTimes)) {
            restoreTrackList(playbackTimeAssets, playbackTimes, new TypeToken<LinkedList<TrackPlaybackTimeAsset>>() {}.getType());
        }
    }

    /**
     * Appends the decoded entries to trackList. A parse failure or a null result leaves the list
     * unchanged, because addAll runs only after a full decode and every exception is swallowed.
     */
    private void restoreTrackList(List trackList,
                                  String jsonString,
                                  Type trackType) {

        try {
            Gson gson = new Gson();
            List savedTracks = gson.fromJson(jsonString, trackType);
            if (savedTracks != null) {
                trackList.addAll(savedTracks);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * The containerable type comes from the asset's runtime class, so a Huddle gives HuddleEvent;
     * an unmatched class gives an empty type.
     */
    public TrackAsset createTrackAssetWithAsset(Asset asset,int videoAssetId) {
        return createTrackAsset(getContainerableTypeForAsset(asset), asset.getId(), videoAssetId);
    }

    public TrackAsset createTrackAssetForMaterial(int trackableId,int videoAssetId) {
        return createTrackAsset("Material", trackableId,videoAssetId);
    }

    public TrackAsset createTrackAssetForHuddle(int trackableId,int videoAssetId) {
        return createTrackAsset("Huddle", trackableId,videoAssetId);
    }

    public TrackAsset createTrackAssetForHuddleEvent(int trackableId,int videoAssetId) {
        return createTrackAsset("HuddleEvent", trackableId,videoAssetId);
    }

    private TrackAsset createTrackAsset(String trackableType, int trackableId,int videoAssetId) {
        // With no signed-in user the id is 0, and entries with user id 0 are never sent.
        int userId = (AppManager.getInstance().getUserManager().getUser() != null) ?
                AppManager.getInstance().getUserManager().getUser().getId() : 0;

        // The same string is used as both the trackable type and the containerable type.
        TrackAsset trackAsset = new TrackAsset(userId, trackableType);
        trackAsset.setVideoAssetId(videoAssetId);
        trackAsset.setContainerable_type(trackableType);
        trackAsset.setContainerable_id(trackableId);

        return trackAsset;
    }

    private String getContainerableTypeForAsset(Asset asset) {
        // Checks run in order, so an asset that is an instance of several of these types gets the
        // first match.
        if (asset == null) {
            return "";
        } else if (asset instanceof GenericStory) {
            return "Deal";
        } else if (asset instanceof Huddle) {
            return "HuddleEvent";
        } else if (asset instanceof Pitch) {
            return "CertificationProgram";
        } else if (asset instanceof Submission) {
            return "Certification";
        } else {
            return "";
        }
    }

    public synchronized void addTrackAsset(TrackAsset trackAsset) {
        // isValid decides what can be queued; rejected assets are dropped without any signal.
        if (trackAsset == null || !trackAsset.isValid())
            return;

        Gson gson = new Gson();
        // The Gson round trip stores a separate copy, so later changes to the caller's object do
        // not alter the queued entry.
        TrackAsset newTrackAsset = gson.fromJson(gson.toJson(trackAsset), TrackAsset.class);
        tracks.add(newTrackAsset);

        // save to local
        String jsonString = gson.toJson(tracks);
        // The whole list is rewritten on each add.
        AppManager.getInstance().getAppPreference().saveString(PREFERENCES_TRACK_ASSET_KEY,
                jsonString);

        // Each queued track also queues its video asset id and current playback time.
        TrackPlaybackTimeAsset trackPlaybackTimeAsset = new TrackPlaybackTimeAsset(trackAsset.getVideoAssetId(),
                trackAsset.getCurrentPlaybackTime());
        playbackTimeAssets.add(trackPlaybackTimeAsset);
        String playbackTimes = gson.toJson(playbackTimeAssets);
        AppManager.getInstance().getAppPreference().saveString(PREFERENCES_TRACKPLAYBACKTIME_ASSET_KEY, playbackTimes);
    }

    private synchronized void addTrackPlaybackTimeAsset(TrackPlaybackTimeAsset trackPlaybackTimeAsset) {
        // Entries with video asset id 0 are ignored.
        if (trackPlaybackTimeAsset == null || trackPlaybackTimeAsset.getVideoAssetId() == 0 )
            return;

        Gson gson = new Gson();
        playbackTimeAssets.add(trackPlaybackTimeAsset);
        String jsonString = gson.toJson(playbackTimeAssets);
        AppManager.getInstance().getAppPreference().saveString(PREFERENCES_TRACKPLAYBACKTIME_ASSET_KEY, jsonString);

    }

    public synchronized void postTrackingAssetTime() {

        // Selection and removal run under this instance's lock; failure callbacks queue entries
        // again through the synchronized add methods.
        if (tracks.size() > 0) {
            postWatchingTimes();
        }

        if (playbackTimeAssets.size() > 0) {
            postCurrentPlaybackTimes();
        }
    }

    private void postWatchingTimes() {
        List<TrackAsset> trackedAssets = new LinkedList<>();
        User user = AppManager.getInstance().getUserManager().getUser();

        for (TrackAsset trackAsset : tracks) {
            // Only entries tagged with the signed-in user's id are sent; with no user signed in,
            // nothing is sent.
            if (trackAsset.getUserId() != 0 && user != null
                    && user.getId() == trackAsset.getUserId()) {
                trackedAssets.add(trackAsset);
            }
        }

        // The cache is trimmed and saved before the request, so a later call does not send these
        // entries again while this request is pending.
        tracks.removeAll(trackedAssets);

        // keep only the unsent tracks in app preference
        AppManager.getInstance().getAppPreference().saveString(PREFERENCES_TRACK_ASSET_KEY, new Gson().toJson(tracks));

        Gson gson = new Gson();
        String jsonString = gson.toJson(trackedAssets);

        AppManager.getInstance().getCommService().postTrackingTime("", jsonString,
                new DataResponseListener<String>() {
                    @Override
                    public void onError(NetworkResponseError error, boolean isCancelled) {
                        // add all posted assets back to the cache
                        for (TrackAsset asset : trackedAssets) {
                            // Queuing again through addTrackAsset makes a fresh copy and also
                            // appends a new playback-time entry for each restored track.
                            addTrackAsset(asset);
                        }
                    }

                    @Override
                    public void onResponse(String data) {
                        // success, do nothing.
                    }

                });
    }

    private void postCurrentPlaybackTimes() {
        List<TrackPlaybackTimeAsset> trackedTimeAssets = new LinkedList<>();
        User user = AppManager.getInstance().getUserManager().getUser();

        for (TrackPlaybackTimeAsset trackPlaybackTimeAsset : playbackTimeAssets) {
            if (trackPlaybackTimeAsset.getUserId() != 0 && user != null
                    && user.getId() == trackPlaybackTimeAsset.getUserId()) {
                trackedTimeAssets.add(trackPlaybackTimeAsset);
            }
        }

        playbackTimeAssets.removeAll(trackedTimeAssets);

        // keep only the unsent playback times in app preference
        AppManager.getInstance().getAppPreference().saveString(PREFERENCES_TRACKPLAYBACKTIME_ASSET_KEY, new Gson().toJson(playbackTimeAssets));

        for (TrackPlaybackTimeAsset trackPlaybackTimeAsset : trackedTimeAssets) {
            // Each playback time goes out as its own request. The value is divided by 1000 with
            // integer division, so 90500 is sent as 90. On failure the entry is queued again,
            // unless its video asset id is 0.
            AppManager.getInstance().getCommService().postTrackingPlaybackTime("", trackPlaybackTimeAsset.getVideoAssetId(),
                    trackPlaybackTimeAsset.getPlaybackTime() / 1000L,
                    new DataResponseListener<Void>() {
                        @Override
                        public void onError(NetworkResponseError error, boolean isCancelled) {
                            // add the posted playback time back to the cache
                            addTrackPlaybackTimeAsset(trackPlaybackTimeAsset);
                        }

                        @Override
                        public void onResponse(Void data) {
                            // do nothing.
                        }
                    });
        }
    }
}
