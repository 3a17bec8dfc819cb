/*
 * Accumulates how long a user has watched a video asset inside some container, as a
 * Gson-serialized tracking record. The constructor stamps the creation time and sets the duration
 * to zero. Setters then fill in the container and video ids, and addPlayedTime adds watched spans.
 * isValid decides whether the record is complete enough to send.
 */
package com.ralrovex.saleshoodlib.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class TrackAsset {

    @SerializedName("user_id")
    private int user_id;

    @SerializedName("created_at")
    private long created_at;

    @SerializedName("duration_in_milisecond")
    private long duration_in_milisecond;

    @SerializedName("containerable_type")
    private String containerable_type;

    @SerializedName("containerable_id")
    private int containerable_id;

    @SerializedName("video_asset_id")
    private int video_asset_id;

    private long currentPlaybackTime = 0;

    public TrackAsset(int userId, String containerableType) {
        user_id = userId;
        // Milliseconds since the epoch, taken when the record is built.
        created_at = new Date().getTime();
        duration_in_milisecond = 0;
        containerable_type = containerableType;
    }

    public int getUserId() {
        return user_id;
    }

    public void setContainerable_type(String containerable_type) {
        this.containerable_type = containerable_type;
    }

    public void setContainerable_id(int containerable_id) {
        this.containerable_id = containerable_id;
    }

    public void setVideoAssetId(int video_asset_id) {
        this.video_asset_id = video_asset_id;
    }

    public int getVideoAssetId() {
        return video_asset_id;
    }

    public void clearPlayedDuration() {
        duration_in_milisecond = 0;
    }

    /**
     * Adds to the running total rather than replacing it, while the playback position is
     * overwritten; for example, spans of 1500 and 2000 give 3500.
     */
    public void addPlayedTime(long duration, long currentPlaybackTime) {
        duration_in_milisecond += duration;
        this.currentPlaybackTime = currentPlaybackTime;
    }

    public long getCurrentPlaybackTime() {
        return currentPlaybackTime;
    }

    /**
     * False when the type is empty or any of container id, video id or duration is zero, so a
     * record with no watched time is rejected.
     */
    public boolean isValid() {
        if (TextUtils.isEmpty(containerable_type) || containerable_id == 0 || duration_in_milisecond == 0 || video_asset_id == 0)
            return false;

        return true;
    }

    public long getDurationInMilisecond() {
        return duration_in_milisecond;
    }
}
