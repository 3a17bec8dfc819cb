/*
 * Binds the fragment_transcription layout and keeps typed references to six of its child views, so
 * callers can skip repeated lookups. A caller gets an instance from either inflate method, which
 * inflates the layout and passes it to bind, or by calling bind on a view that is already
 * inflated. bind finds each child by ID and builds the object only when every child is present.
 * Otherwise it throws a NullPointerException that names the first ID it could not find.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.views.transcription.TranscriptionSearchView;

public final class FragmentTranscriptionBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts the given view to LinearLayout, so the layout's root element
     * must be of that type or a ClassCastException follows.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView cancelButton;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RelativeLayout progressLayout;

    @NonNull
    public final TranscriptionSearchView searchView;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final RecyclerView transcriptionRecyclerView;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null.
     */
    private FragmentTranscriptionBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelButton,
            @NonNull ProgressBar progressBar, @NonNull RelativeLayout progressLayout,
            @NonNull TranscriptionSearchView searchView, @NonNull TextView statusText,
            @NonNull RecyclerView transcriptionRecyclerView) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.progressBar = progressBar;
        this.progressLayout = progressLayout;
        this.searchView = searchView;
        this.statusText = statusText;
        this.transcriptionRecyclerView = transcriptionRecyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTranscriptionBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the returned root stays detached and gets no layout parameters from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTranscriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing the parent while attachToRoot is false lets the inflater build layout parameters
        // suited to that parent, and the addView below does the attaching. When attachToParent is
        // true, parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.fragment_transcription, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTranscriptionBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is reported by its ID.
        int id;
        // A break out of this labeled block skips the return and falls through to the throw, with
        // id still holding the failing ID. For example, if cancelButton is found but progressBar
        // is not, the message names progressBar and the last four IDs are never looked up.
        missingId: {
            id = R.id.cancelButton;
            TextView cancelButton = rootView.findViewById(id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.progressLayout;
            RelativeLayout progressLayout = rootView.findViewById(id);
            if (progressLayout == null) {
                break missingId;
            }

            id = R.id.searchView;
            TranscriptionSearchView searchView = rootView.findViewById(id);
            if (searchView == null) {
                break missingId;
            }

            id = R.id.statusText;
            TextView statusText = rootView.findViewById(id);
            if (statusText == null) {
                break missingId;
            }

            id = R.id.transcriptionRecyclerView;
            RecyclerView transcriptionRecyclerView = rootView.findViewById(id);
            if (transcriptionRecyclerView == null) {
                break missingId;
            }

            return new FragmentTranscriptionBinding((LinearLayout) rootView, cancelButton, progressBar,
                    progressLayout, searchView, statusText, transcriptionRecyclerView);
        }
        // getResourceName gives the full package:type/entry name, so the message ends with
        // something like ":id/progressBar" after the package.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
