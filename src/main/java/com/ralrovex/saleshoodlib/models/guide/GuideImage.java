package com.ralrovex.saleshoodlib.models.guide;

import android.graphics.Point;

import androidx.annotation.DrawableRes;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One image (usually an arrow) of a help overlay: drawable, position as margins (pixels), size
 * (pixels), rotation (degrees) and the RelativeLayout rules it is anchored with. It is passed to
 * the overlay as JSON.
 */
public class GuideImage {

    @SerializedName("imgId")
    @DrawableRes
    private int mImgId;

    @SerializedName("location")
    private Point mLocation = new Point();

    @SerializedName("width")
    private int mWidth;

    @SerializedName("height")
    private int mHeight;

    @SerializedName("rotation")
    private float mRotation;

    @SerializedName("rules")
    private List<Integer> mRules = new ArrayList<>();

    @DrawableRes
    public int getImgId() {
        return mImgId;
    }

    public void setImgId(@DrawableRes int imgId) {
        mImgId = imgId;
    }

    public Point getLocation() {
        return mLocation;
    }

    public void setLocation(Point location) {
        mLocation = location;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public float getRotation() {
        return mRotation;
    }

    public void setRotation(float rotation) {
        mRotation = rotation;
    }

    public List<Integer> getRules() {
        return mRules;
    }

    public void setRules(List<Integer> rules) {
        mRules = rules;
    }
}
