/*
 * Binds the fragment_unauthorized_information layout, whose root is a RelativeLayout, and holds
 * typed references to eight of its children, including an avatar image from the circleimageview
 * library and several text views. Both inflate methods lead to bind, and bind can also be called
 * directly on a view that was inflated earlier. bind looks the children up one after another and
 * constructs the object only when all eight are found. If any is missing, it throws a
 * NullPointerException that names the first one.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class FragmentUnauthorizedInformationBinding implements ViewBinding {
    /**
     * Same object as the view passed to bind. If that view is not a RelativeLayout, the cast in
     * bind fails.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CircleImageView ivProfileAvatar;

    @NonNull
    public final RelativeLayout rlSwitchAccount;

    @NonNull
    public final TextView tvCompany;

    @NonNull
    public final TextView tvNotHavePermission;

    @NonNull
    public final TextView tvSwitchAccount;

    @NonNull
    public final TextView tvSwitchToAnotherAccount;

    @NonNull
    public final TextView tvUsername;

    /**
     * Typed as plain View, so whatever widget carries this ID in the layout satisfies the lookup
     * without a cast error.
     */
    @NonNull
    public final View vLineAboveSwitchAccount;

    /**
     * Each argument arrives already null-checked by bind. The fields are final and never
     * reassigned after this point.
     */
    private FragmentUnauthorizedInformationBinding(@NonNull RelativeLayout rootView,
            @NonNull CircleImageView ivProfileAvatar, @NonNull RelativeLayout rlSwitchAccount,
            @NonNull TextView tvCompany, @NonNull TextView tvNotHavePermission,
            @NonNull TextView tvSwitchAccount, @NonNull TextView tvSwitchToAnotherAccount,
            @NonNull TextView tvUsername, @NonNull View vLineAboveSwitchAccount) {
        this.rootView = rootView;
        this.ivProfileAvatar = ivProfileAvatar;
        this.rlSwitchAccount = rlSwitchAccount;
        this.tvCompany = tvCompany;
        this.tvNotHavePermission = tvNotHavePermission;
        this.tvSwitchAccount = tvSwitchAccount;
        this.tvSwitchToAnotherAccount = tvSwitchToAnotherAccount;
        this.tvUsername = tvUsername;
        this.vLineAboveSwitchAccount = vLineAboveSwitchAccount;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentUnauthorizedInformationBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflate(inflater, null, false). The result is not attached to anything and
        // has no parent layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentUnauthorizedInformationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters here. Attachment happens through the explicit
        // addView call, which needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_unauthorized_information, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentUnauthorizedInformationBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is reported by its ID.
        int id;
        // The lookups run in declaration order and stop at the first null. If ivProfileAvatar and
        // rlSwitchAccount are found but tvCompany is missing, id ends as R.id.tvCompany, the
        // remaining five lookups are skipped, and control jumps past the return to the throw
        // below.
        missingId: {
            id = R.id.ivProfileAvatar;
            // findViewById is generic, so assigning the result to a CircleImageView inserts a
            // cast, and a view of another type under this ID raises ClassCastException instead of
            // a null.
            CircleImageView ivProfileAvatar = rootView.findViewById(id);
            if (ivProfileAvatar == null) {
                break missingId;
            }

            id = R.id.rlSwitchAccount;
            RelativeLayout rlSwitchAccount = rootView.findViewById(id);
            if (rlSwitchAccount == null) {
                break missingId;
            }

            id = R.id.tvCompany;
            TextView tvCompany = rootView.findViewById(id);
            if (tvCompany == null) {
                break missingId;
            }

            id = R.id.tvNotHavePermission;
            TextView tvNotHavePermission = rootView.findViewById(id);
            if (tvNotHavePermission == null) {
                break missingId;
            }

            id = R.id.tvSwitchAccount;
            TextView tvSwitchAccount = rootView.findViewById(id);
            if (tvSwitchAccount == null) {
                break missingId;
            }

            id = R.id.tvSwitchToAnotherAccount;
            TextView tvSwitchToAnotherAccount = rootView.findViewById(id);
            if (tvSwitchToAnotherAccount == null) {
                break missingId;
            }

            id = R.id.tvUsername;
            TextView tvUsername = rootView.findViewById(id);
            if (tvUsername == null) {
                break missingId;
            }

            id = R.id.vLineAboveSwitchAccount;
            View vLineAboveSwitchAccount = rootView.findViewById(id);
            if (vLineAboveSwitchAccount == null) {
                break missingId;
            }

            return new FragmentUnauthorizedInformationBinding((RelativeLayout) rootView, ivProfileAvatar,
                    rlSwitchAccount, tvCompany, tvNotHavePermission, tvSwitchAccount, tvSwitchToAnotherAccount,
                    tvUsername, vLineAboveSwitchAccount);
        }
        // Reached only through a break, with id naming the view that was not found. The resource
        // name is resolved solely to build the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
