/*
 * Keeps its own list of rows in mUsers and reports each change to the RecyclerView by range, so
 * only the changed rows animate. The query set by setCurrentQuery is read at bind time: each bound
 * row gets its name from highlightQuery and its picture from ImageLoader, with the placeholder
 * drawable shown until the image loads.
 */
package com.ralrovex.saleshoodlib.mention;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.databinding.ItemUserBinding;
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The mention suggestions: one row per member with picture and name. The part of the name that
 * matches the current query is shown in bold.
 */
public class UsersAdapter extends RecyclerView.Adapter<UsersAdapter.UserViewHolder> {

    private final Context mContext;
    private final List<MentionUser> mUsers = new ArrayList<>();
    private String mCurrentQuery = "";

    public UsersAdapter(Context context) {
        mContext = context;
    }

    public void clear() {
        // The size is read before clearing so that the removal covers every old row; with no rows
        // it reports an empty range.
        int count = mUsers.size();
        mUsers.clear();
        notifyItemRangeRemoved(0, count);
    }

    public void addAll(List<MentionUser> users) {
        // New rows go after the existing ones: with 3 rows present and 2 added, positions 3 and 4
        // are reported as inserted.
        int start = mUsers.size();
        mUsers.addAll(users);
        notifyItemRangeInserted(start, users.size());
    }

    /**
     * Returns null for a position outside the list, e.g. a tap that lands after the list changed.
     */
    public MentionUser getItem(int position) {
        if (position < 0 || position >= mUsers.size()) {
            return null;
        }
        return mUsers.get(position);
    }

    /**
     * Rows bound after this call highlight the new query, so call it before addAll.
     */
    public void setCurrentQuery(String query) {
        // A null query is stored as "", which turns highlighting off.
        mCurrentQuery = query == null ? "" : query;
    }

    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UserViewHolder(ItemUserBinding.inflate(LayoutInflater.from(mContext), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull UserViewHolder holder, int position) {
        MentionUser user = mUsers.get(position);
        holder.binding.userFullName.setText(highlightQuery(user.getFullName()));
        ImageLoader.with(mContext)
                .placeholder(R.drawable.ic_avatar_placeholder)
                .load(user.getThumbnailUrlInString())
                .into(holder.binding.userPicture);
    }

    @Override
    public int getItemCount() {
        return mUsers.size();
    }

    private CharSequence highlightQuery(String name) {
        if (TextUtils.isEmpty(mCurrentQuery)) {
            return name;
        }
        // Only the first match is bolded, and it may sit anywhere in the name. Both strings are
        // lower-cased in the default locale, so query "an" in "Dana Ann" gives start 1 and bolds
        // characters 1 to 3.
        int start = name.toLowerCase(Locale.getDefault()).indexOf(mCurrentQuery.toLowerCase(Locale.getDefault()));
        if (start < 0) {
            return name;
        }
        SpannableString highlighted = new SpannableString(name);
        // The end is capped at the name's length because lower-casing can change a string's
        // length, so start plus the query length could pass the end of the name.
        highlighted.setSpan(new StyleSpan(Typeface.BOLD), start, Math.min(start + mCurrentQuery.length(), name.length()),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return highlighted;
    }

    static class UserViewHolder extends RecyclerView.ViewHolder {
        final ItemUserBinding binding;

        UserViewHolder(ItemUserBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
