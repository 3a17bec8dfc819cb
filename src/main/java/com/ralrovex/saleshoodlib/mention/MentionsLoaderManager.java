package com.ralrovex.saleshoodlib.mention;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError;
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener;
import com.ralrovex.saleshoodlib.utils.ApplicationPreference;
import com.ralrovex.saleshoodlib.utils.Constant;
import com.ralrovex.saleshoodlib.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Holds the members of the user's company that can be mentioned, and searches them for the
 * mention suggestions. The list is fetched from the server and kept in the preferences under
 * Constant.COMPANY_MEMBER_DATA_KEY, with the time of the fetch under
 * Constant.COMPANY_MEMBER_LAST_LOADED_TIME; AppManager.clearCompanyMemberCache wipes both when
 * the account changes, and the next loadUsers then fetches again.
 */
public class MentionsLoaderManager {
    /**
     * A cached list younger than this is used without asking the server again.
     */
    private static final long CACHE_DURATION_MS = 60 * 60 * 1000L;

    private volatile List<MentionUser> mUsers = Collections.emptyList();
    private boolean mIsLoading = false;
    private int mLoadGeneration = 0;

    /**
     * Called on every start of the home screen and after switching accounts. Uses the cached list
     * while it is fresh, fetches it otherwise. Must be called on the main thread.
     */
    public void loadUsers() {
        ApplicationPreference preference = AppManager.getInstance().getAppPreference();
        boolean hasCache = preference.contains(Constant.COMPANY_MEMBER_DATA_KEY);
        if (!hasCache) {
            // The cache was cleared (log out, other account): the old members must not be offered.
            mUsers = Collections.emptyList();
            // A fetch still running may belong to the previous account: drop its result and fetch again.
            mIsLoading = false;
        } else if (mUsers.isEmpty()) {
            mUsers = readCache(preference);
        }

        long loadedAt = preference.getLong(Constant.COMPANY_MEMBER_LAST_LOADED_TIME, 0);
        boolean isFresh = hasCache && System.currentTimeMillis() - loadedAt < CACHE_DURATION_MS;
        if (isFresh || mIsLoading) {
            return;
        }

        mIsLoading = true;
        final int generation = ++mLoadGeneration;
        AppManager.getInstance().getCommService().getCompanyMembers(Constant.COMPANY_MEMBER_API_KEY,
                new DataResponseListener<LinkedList<MentionUser>>() {
                    @Override
                    public void onResponse(LinkedList<MentionUser> users) {
                        if (generation != mLoadGeneration) {
                            return;
                        }
                        mIsLoading = false;
                        List<MentionUser> loaded = users == null ? new ArrayList<>() : new ArrayList<>(users);
                        mUsers = loaded;
                        ApplicationPreference preference = AppManager.getInstance().getAppPreference();
                        preference.saveString(Constant.COMPANY_MEMBER_DATA_KEY, Utils.toJson(loaded));
                        preference.saveLong(Constant.COMPANY_MEMBER_LAST_LOADED_TIME, System.currentTimeMillis());
                    }

                    @Override
                    public void onError(NetworkResponseError error, boolean isCancelled) {
                        // The cached list, if any, stays in use and the next loadUsers tries again.
                        if (generation != mLoadGeneration) {
                            return;
                        }
                        mIsLoading = false;
                    }
                });
    }

    /**
     * Members whose full name, or one of its words, starts with the query (ignoring case); the
     * ones whose full name starts with it come first. An empty query gives every member.
     */
    public List<MentionUser> searchUsers(String query) {
        List<MentionUser> users = mUsers;
        String needle = query == null ? "" : query.trim().toLowerCase(Locale.getDefault());
        if (needle.isEmpty()) {
            return new ArrayList<>(users);
        }

        List<MentionUser> nameMatches = new ArrayList<>();
        List<MentionUser> wordMatches = new ArrayList<>();
        for (MentionUser user : users) {
            String name = user.getFullName().toLowerCase(Locale.getDefault());
            if (name.startsWith(needle)) {
                nameMatches.add(user);
            } else if (name.contains(" " + needle)) {
                wordMatches.add(user);
            }
        }
        nameMatches.addAll(wordMatches);
        return nameMatches;
    }

    /**
     * The member of type user with this id, or null when the loaded list does not hold it.
     */
    public MentionUser findUser(int userId) {
        for (MentionUser user : mUsers) {
            // A member without a type is a user.
            boolean isUser = user.getType() == null || Constant.MentionItemType.User.equals(user.getType());
            if (isUser && user.getId() == userId) {
                return user;
            }
        }
        return null;
    }

    private static List<MentionUser> readCache(ApplicationPreference preference) {
        String json = preference.getString(Constant.COMPANY_MEMBER_DATA_KEY);
        if (TextUtils.isEmpty(json)) {
            return Collections.emptyList();
        }
        try {
            List<MentionUser> users = Utils.jsonToObj(json, new TypeToken<ArrayList<MentionUser>>() {}.getType());
            return users == null ? Collections.<MentionUser>emptyList() : users;
        } catch (RuntimeException e) {
            // An unreadable cache counts as no cache; the next fetch replaces it.
            return Collections.emptyList();
        }
    }
}
