package com.ralrovex.saleshoodlib.mention;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.managers.AppManager;

import java.util.List;

/**
 * Mention suggestions for a comment box that is not the screen's main editor (reply boxes, the
 * comment box of module screens). It does what BaseActivity does for the main editor, but with
 * the suggestion list that belongs to this comment box: the views with ids mentions_list_layout
 * and mentions_list nearest to the box (inside it, or inside the layout that holds it).
 */
public class MentionInSubCommentListener implements QueryListener, SuggestionsListener {

    private final ViewGroup mLayoutCommentBox;
    private UsersAdapter mUsersAdapter;

    public MentionInSubCommentListener(ViewGroup layoutCommentBox) {
        mLayoutCommentBox = layoutCommentBox;
    }

    public UsersAdapter getUsersAdapter() {
        return mUsersAdapter;
    }

    public void setUsersAdapter(UsersAdapter usersAdapter) {
        mUsersAdapter = usersAdapter;
    }

    @Override
    public void onQueryReceived(String query) {
        List<MentionUser> users = AppManager.getInstance().getMentionsLoaderManager().searchUsers(query);
        // As in BaseActivity: with no matches the layout stays and only the list is hidden.
        if (users != null && !users.isEmpty() && mUsersAdapter != null) {
            mUsersAdapter.clear();
            mUsersAdapter.setCurrentQuery(query);
            mUsersAdapter.addAll(users);
            showMentionsList(true);
        } else {
            showMentionsList(false);
        }
    }

    @Override
    public void displaySuggestions(boolean show) {
        setVisible(R.id.mentions_list_layout, show);
    }

    private void showMentionsList(boolean show) {
        setVisible(R.id.mentions_list_layout, true);
        setVisible(R.id.mentions_list, show);
    }

    private void setVisible(int viewId, boolean visible) {
        View view = findNearView(viewId);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Looks inside the comment box first, then in each enclosing layout, so the list found is the
     * one closest to this box even when the screen holds several comment boxes.
     */
    private View findNearView(int viewId) {
        View view = mLayoutCommentBox.findViewById(viewId);
        ViewParent parent = mLayoutCommentBox.getParent();
        while (view == null && parent instanceof View) {
            view = ((View) parent).findViewById(viewId);
            parent = parent.getParent();
        }
        return view;
    }
}
