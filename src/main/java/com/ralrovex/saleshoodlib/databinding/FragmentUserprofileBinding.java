/*
 * Binds the fragment_userprofile layout, whose root is a NestedScrollView, and holds typed
 * references to eight child views, mostly text views plus a manager avatar and a LinearLayout.
 * Both inflate methods inflate the layout and hand it to bind, which can also be called directly
 * on a view inflated earlier. bind resolves the children one after another and builds the object
 * only after every one is found. The first missing child stops the search and produces a
 * NullPointerException that names its ID.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class FragmentUserprofileBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts its argument to NestedScrollView, so the layout root must be
     * that class or a subclass.
     */
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final CircleImageView ivYourManager;

    @NonNull
    public final LinearLayout llBasicInfo;

    @NonNull
    public final TextView tvEmail;

    @NonNull
    public final TextView tvRole;

    @NonNull
    public final TextView tvSegment;

    @NonNull
    public final TextView tvTimeZone;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvYourManager;

    /**
     * Called only after bind has found all eight children, so none of the stored references is
     * null.
     */
    private FragmentUserprofileBinding(@NonNull NestedScrollView rootView,
            @NonNull CircleImageView ivYourManager, @NonNull LinearLayout llBasicInfo,
            @NonNull TextView tvEmail, @NonNull TextView tvRole, @NonNull TextView tvSegment,
            @NonNull TextView tvTimeZone, @NonNull TextView tvTitle, @NonNull TextView tvYourManager) {
        this.rootView = rootView;
        this.ivYourManager = ivYourManager;
        this.llBasicInfo = llBasicInfo;
        this.tvEmail = tvEmail;
        this.tvRole = tvRole;
        this.tvSegment = tvSegment;
        this.tvTimeZone = tvTimeZone;
        this.tvTitle = tvTitle;
        this.tvYourManager = tvYourManager;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentUserprofileBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is involved, so the returned root is detached and its layout parameters come
        // from the XML alone.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentUserprofileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only shapes the layout parameters. addView below attaches the
        // view only when asked, and it needs a non-null parent in that case.
        View root = inflater.inflate(R.layout.fragment_userprofile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentUserprofileBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is reported by its ID.
        int id;
        // Breaking from this label skips the return, so the throw below runs only when a lookup
        // failed. For example, if the first four children exist but tvSegment does not, id is
        // R.id.tvSegment and the last three lookups are skipped.
        missingId: {
            id = R.id.ivYourManager;
            CircleImageView ivYourManager = rootView.findViewById(id);
            if (ivYourManager == null) {
                break missingId;
            }

            id = R.id.llBasicInfo;
            LinearLayout llBasicInfo = rootView.findViewById(id);
            if (llBasicInfo == null) {
                break missingId;
            }

            id = R.id.tvEmail;
            TextView tvEmail = rootView.findViewById(id);
            if (tvEmail == null) {
                break missingId;
            }

            id = R.id.tvRole;
            TextView tvRole = rootView.findViewById(id);
            if (tvRole == null) {
                break missingId;
            }

            id = R.id.tvSegment;
            TextView tvSegment = rootView.findViewById(id);
            if (tvSegment == null) {
                break missingId;
            }

            id = R.id.tvTimeZone;
            TextView tvTimeZone = rootView.findViewById(id);
            if (tvTimeZone == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tvYourManager;
            TextView tvYourManager = rootView.findViewById(id);
            if (tvYourManager == null) {
                break missingId;
            }

            // The cast runs only after all children are found, so a root of the wrong type shows
            // up as a ClassCastException rather than a missing-view error.
            return new FragmentUserprofileBinding((NestedScrollView) rootView, ivYourManager,
                    llBasicInfo, tvEmail, tvRole, tvSegment, tvTimeZone, tvTitle, tvYourManager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
