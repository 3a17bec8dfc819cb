/*
 * Extends Asset with a user's profile, company, role list and rating flag, read from JSON by Gson
 * and passed between components as a Parcelable. All role checks scan mRoles, a list of Assets
 * whose ids are compared with Constant.UserRole values. isAdmin looks for one exact id, while
 * isManagerAndAbove and isCoachOrAbove accept any id at or above a threshold. role and intRole
 * pick the last id from ROLE_REGISTER up to, but not including, ROLE_COMPANY_ADMIN. intRole sorts
 * mRoles in place by id, which also changes the order that role and getRoleString see afterwards.
 */
package com.ralrovex.saleshoodlib.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ralrovex.saleshoodlib.utils.Constant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class User extends Asset {

    @SerializedName("userName")
    private String mUserName;
    @SerializedName("fullName")
    private String mFullName;

    @SerializedName("timeZone")
    private String mTimeZone;
    @SerializedName("title")
    private String mTitle;

    @SerializedName("email")
    private String mEmail;

    @SerializedName("company")
    private Company mCompany;

    @SerializedName("roles")
    private List<Asset> mRoles;

    @SerializedName("shouldAskForRating")
    private boolean shouldAskForRating;

    @SerializedName("segment")
    private String segment;

    @SerializedName("primaryManager")
    private User primaryManager;

    public User() {
    }

    /**
     * Reads the Asset fields first through super, then this class's fields in the same order
     * writeToParcel writes them.
     */
    protected User(Parcel in) {
        super(in);
        mUserName = in.readString();
        mFullName = in.readString();
        mTimeZone = in.readString();
        mTitle = in.readString();
        mEmail = in.readString();
        mCompany = in.readParcelable(Company.class.getClassLoader());
        mRoles = in.createTypedArrayList(Asset.CREATOR);
        shouldAskForRating = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mUserName);
        dest.writeString(mFullName);
        dest.writeString(mTimeZone);
        dest.writeString(mTitle);
        dest.writeString(mEmail);
        dest.writeParcelable(mCompany, flags);
        dest.writeTypedList(mRoles);
        dest.writeByte((byte) (shouldAskForRating ? 1 : 0));
    }

    public String getUserName() {
        return mUserName;
    }

    public Company getCompany() {
        return mCompany;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getFullName() {
        // Falls back to the Asset name when the full name is null or empty.
        if(TextUtils.isEmpty(mFullName)) return getName();
        return mFullName;
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public String getCompanyName(){
        return mCompany.getName();
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public boolean isMe(int userId) {
        return getId() ==(userId);
    }

    public boolean isMe(User user) {
        if(user == null) return false;
        return getId() == user.getId();
    }

    public boolean isManagerAndAbove(){
        return isRoleAtLeast(Constant.UserRole.ROLE_MANAGER);
    }

    public boolean isCoachOrAbove(){
        return isRoleAtLeast(Constant.UserRole.ROLE_COACH);
    }
    public boolean isAdmin(){
        if(mRoles == null) return false;
        for(Asset role: mRoles){
            if(role.getId() == Constant.UserRole.ROLE_ADMIN) return true;
        }
        return false;
    }

    /**
     * Returns true if any single role's id reaches needRole, so one high role is enough whatever
     * the others are; a null list gives false.
     */
    private boolean isRoleAtLeast(int needRole){
        if(mRoles == null) return false;
        for(Asset role: mRoles){
            if(role.getId()>= needRole) return true;
        }
        return false;
    }

    /**
     * Joins the role names with " - "; for example, roles named A and B give "A - B", and an empty
     * list gives an empty string.
     */
    public String getRoleString(){
        List<String> roles = new ArrayList<>();
        if(mRoles == null) return "";
        for(Asset role: mRoles){
            roles.add(role.mName);
        }

        return TextUtils.join(" - ", roles);
    }

    public String role() {
        if(mRoles == null || mRoles.size() == 0){
            return "";
        }

        // Scans from the end of the list without sorting, so the result is the last in-range role
        // in the list's current order.
        for(int i = mRoles.size()-1;i >=0;i--){
            if(mRoles.get(i).getId() >= Constant.UserRole.ROLE_REGISTER && mRoles.get(i).getId() < Constant.UserRole.ROLE_COMPANY_ADMIN){
                return mRoles.get(i).getName();
            }
        }

        return "";
    }

    public int intRole(){
        if(mRoles == null || mRoles.size() == 0){
            return Constant.UserRole.ROLE_REGISTER;// return default the role with lowest level
        }

        // Sorting by ascending id before the backward scan makes the result the highest id in the
        // range. Ids at or above ROLE_COMPANY_ADMIN are skipped, and ROLE_REGISTER is returned
        // when no id is in range.
        sortRoles();
        for(int i = mRoles.size()-1;i >=0;i--){
            if(mRoles.get(i).getId() >= Constant.UserRole.ROLE_REGISTER && mRoles.get(i).getId() < Constant.UserRole.ROLE_COMPANY_ADMIN){
                return mRoles.get(i).getId();
            }
        }
        return Constant.UserRole.ROLE_REGISTER;// return default the role with lowest level
    }

    private void sortRoles(){
        if(mRoles == null || mRoles.size() == 0) return;
        Collections.sort(mRoles, (role,otherRole)-> Integer.compare(role.getId(), otherRole.getId()));
    }

    public boolean shouldAskForRating(){
        return shouldAskForRating;
    }

    public void setShouldAskForRating(boolean shouldAskForRating){
        this.shouldAskForRating = shouldAskForRating;
    }

    /**
     * Delegates to the inherited thumbnail and returns its first usable image URL, or an empty
     * string when none exists.
     */
    public String getAvatar() {
        return getThumbnailUrl().getImageUrlIfExist();
    }

    public String getTimeZone() {
        return mTimeZone;
    }

    public String getSegment() {
        return segment;
    }

    public User getPrimaryManager() {
        return primaryManager;
    }
}
