package com.ralrovex.saleshoodlib.models.guide;

import android.graphics.Point;

import com.google.gson.annotations.SerializedName;
import com.ralrovex.saleshoodlib.utils.Constant;

import java.util.List;

/**
 * One hint text of a help overlay: the text, which side its anchor arrow points to (a
 * Constant.GuideTextPosition value), where it sits (pixels) and optional RelativeLayout rules.
 * It is passed to the overlay as JSON.
 */
public class GuideText {

    @SerializedName("text")
    private String mText;

    @SerializedName("position")
    private int mPosition = Constant.GuideTextPosition.GuideTextPosition_Bottom;

    @SerializedName("location")
    private Point mLocation = new Point();

    @SerializedName("rules")
    private List<Integer> mRules;

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public Point getLocation() {
        return mLocation;
    }

    public void setLocation(Point location) {
        mLocation = location;
    }

    /**
     * Null when no rules were set.
     */
    public List<Integer> getRules() {
        return mRules;
    }

    public void setRules(List<Integer> rules) {
        mRules = rules;
    }

    public boolean isPositionLeft() {
        return mPosition == Constant.GuideTextPosition.GuideTextPosition_Left;
    }

    public boolean isPositionRight() {
        return mPosition == Constant.GuideTextPosition.GuideTextPosition_Right;
    }

    public boolean isPositionTop() {
        return mPosition == Constant.GuideTextPosition.GuideTextPosition_Top;
    }

    public boolean isPositionBottom() {
        return mPosition == Constant.GuideTextPosition.GuideTextPosition_Bottom;
    }
}
