/*
 * Binds the fragment_upload_story layout and exposes eleven child views plus the root itself. The
 * root is exposed twice, as the private rootView and as the public rlRootView. Both inflate
 * methods inflate the layout and pass it to bind, which can also be used on an existing view. bind
 * checks ten children by ID and does no lookup for rlRootView, which it takes directly from the
 * root. If a child is missing, it throws a NullPointerException naming the first missing ID.
 * Otherwise it builds the instance with every reference fixed.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class FragmentUploadStoryBinding implements ViewBinding {
    /**
     * Returned by getRoot and always the same object as rlRootView.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout btnUpload;

    @NonNull
    public final TextView captureArtName;

    @NonNull
    public final RelativeLayout capturePhotoview;

    @NonNull
    public final ImageView captureThumbnail;

    @NonNull
    public final TextView captureUsername;

    @NonNull
    public final ImageView imgThumbnail;

    @NonNull
    public final LinearLayout ltMainUpload;

    @NonNull
    public final RelativeLayout ltThumbnail;

    /**
     * Not searched for by ID. bind fills it by casting the root, so it refers to the same
     * RelativeLayout as rootView, and code using either field acts on the same view.
     */
    @NonNull
    public final RelativeLayout rlRootView;

    @NonNull
    public final TextView tvTapToRetake;

    @NonNull
    public final TextView tvThumbnail;

    /**
     * Typed as EditText, so callers can read and change the entered text through this reference.
     */
    @NonNull
    public final EditText txtName;

    /**
     * Takes rootView and rlRootView separately, but bind passes the same object for both.
     */
    private FragmentUploadStoryBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout btnUpload,
            @NonNull TextView captureArtName, @NonNull RelativeLayout capturePhotoview,
            @NonNull ImageView captureThumbnail, @NonNull TextView captureUsername,
            @NonNull ImageView imgThumbnail, @NonNull LinearLayout ltMainUpload,
            @NonNull RelativeLayout ltThumbnail, @NonNull RelativeLayout rlRootView,
            @NonNull TextView tvTapToRetake, @NonNull TextView tvThumbnail, @NonNull EditText txtName) {
        this.rootView = rootView;
        this.btnUpload = btnUpload;
        this.captureArtName = captureArtName;
        this.capturePhotoview = capturePhotoview;
        this.captureThumbnail = captureThumbnail;
        this.captureUsername = captureUsername;
        this.imgThumbnail = imgThumbnail;
        this.ltMainUpload = ltMainUpload;
        this.ltThumbnail = ltThumbnail;
        this.rlRootView = rlRootView;
        this.tvTapToRetake = tvTapToRetake;
        this.tvThumbnail = tvThumbnail;
        this.txtName = txtName;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentUploadStoryBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflate(inflater, null, false). No parent is available for layout
        // parameters, and the root is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentUploadStoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the method itself decides whether to call addView.
        // That call requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_upload_story, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentUploadStoryBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is reported by its ID.
        int id;
        // Ten lookups run inside this block, and the first null breaks out to the throw. For
        // example, if btnUpload through imgThumbnail are found but ltMainUpload is missing, id is
        // R.id.ltMainUpload when the block exits, and the later lookups never run.
        missingId: {
            id = R.id.btnUpload;
            LinearLayout btnUpload = rootView.findViewById(id);
            if (btnUpload == null) {
                break missingId;
            }

            id = R.id.captureArtName;
            TextView captureArtName = rootView.findViewById(id);
            if (captureArtName == null) {
                break missingId;
            }

            id = R.id.capturePhotoview;
            RelativeLayout capturePhotoview = rootView.findViewById(id);
            if (capturePhotoview == null) {
                break missingId;
            }

            id = R.id.captureThumbnail;
            ImageView captureThumbnail = rootView.findViewById(id);
            if (captureThumbnail == null) {
                break missingId;
            }

            id = R.id.captureUsername;
            TextView captureUsername = rootView.findViewById(id);
            if (captureUsername == null) {
                break missingId;
            }

            id = R.id.imgThumbnail;
            ImageView imgThumbnail = rootView.findViewById(id);
            if (imgThumbnail == null) {
                break missingId;
            }

            id = R.id.ltMainUpload;
            LinearLayout ltMainUpload = rootView.findViewById(id);
            if (ltMainUpload == null) {
                break missingId;
            }

            id = R.id.ltThumbnail;
            RelativeLayout ltThumbnail = rootView.findViewById(id);
            if (ltThumbnail == null) {
                break missingId;
            }

            // Needs no null check because rootView itself is the value. It still throws
            // ClassCastException if the root is not a RelativeLayout.
            RelativeLayout rlRootView = (RelativeLayout) rootView;

            id = R.id.tvTapToRetake;
            TextView tvTapToRetake = rootView.findViewById(id);
            if (tvTapToRetake == null) {
                break missingId;
            }

            id = R.id.tvThumbnail;
            TextView tvThumbnail = rootView.findViewById(id);
            if (tvThumbnail == null) {
                break missingId;
            }

            id = R.id.txtName;
            EditText txtName = rootView.findViewById(id);
            if (txtName == null) {
                break missingId;
            }

            // The root is cast a second time here for the rootView field. Both casts apply to one
            // object, so they succeed or fail together.
            return new FragmentUploadStoryBinding((RelativeLayout) rootView, btnUpload, captureArtName,
                    capturePhotoview, captureThumbnail, captureUsername, imgThumbnail, ltMainUpload,
                    ltThumbnail, rlRootView, tvTapToRetake, tvThumbnail, txtName);
        }
        // id can only hold one of the ten looked-up IDs here. rlRootView has no ID of its own in
        // this method, so it can never be reported as missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
