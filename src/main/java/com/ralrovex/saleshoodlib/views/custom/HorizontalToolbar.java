/*
 * Inflates a row of formatting buttons into a horizontal scroll view and wires them to a
 * RichEditor once setEditor is called. Until then the buttons have no listeners and the activity
 * and editor stay null. Undo, redo, bold, bullets and numbers call the editor directly. Link and
 * colour each build an AlertDialog in code and apply the result on a tap. Image insertion is split
 * in two: pickImage launches the gallery through the activity, and the host later calls
 * insertImageUrl with the uploaded URL.
 */
package com.ralrovex.saleshoodlib.views.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.databinding.HorizontalToolbarBinding;

import jp.wasabeef.richeditor.RichEditor;

/**
 * The formatting bar shown above the keyboard while a RichEditor is edited: undo, redo, bold,
 * text colour, bullets, numbers, link and image. Picking an image starts the gallery for result
 * with request code 2; the host uploads the picked file and hands the resulting URL back through
 * insertImageUrl.
 */
public class HorizontalToolbar extends HorizontalScrollView {

    /**
     * The request code the host activity checks in onActivityResult for a picked image.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 2;

    /**
     * Swatch colours in the order they appear in the dialog, as ARGB ints; the hex entries carry
     * alpha FF, so every swatch is fully opaque.
     */
    private static final int[] TEXT_COLORS = {
            Color.BLACK, Color.DKGRAY, Color.RED, 0xFFFF9800, 0xFF4CAF50, Color.BLUE, 0xFF9C27B0
    };

    private HorizontalToolbarBinding binding;
    /**
     * Held so pickImage can launch through the activity, which then receives the result.
     */
    private Activity activity;
    private RichEditor editor;

    public HorizontalToolbar(Context context) {
        super(context);
        init();
    }

    public HorizontalToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HorizontalToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setHorizontalScrollBarEnabled(false);
        // Passing true attaches the inflated button row as this scroll view's child.
        binding = HorizontalToolbarBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    /**
     * Binds the buttons to the editor. The activity starts the image picker and receives its
     * result.
     */
    public void setEditor(Activity activity, RichEditor editor) {
        // A second call rebinds every button to the new activity and editor, replacing the earlier
        // listeners.
        this.activity = activity;
        this.editor = editor;

        binding.actionUndo.setOnClickListener(v -> editor.undo());
        binding.actionRedo.setOnClickListener(v -> editor.redo());
        binding.actionBold.setOnClickListener(v -> editor.setBold());
        binding.actionInsertBullets.setOnClickListener(v -> editor.setBullets());
        binding.actionInsertNumbers.setOnClickListener(v -> editor.setNumbers());
        binding.actionTxtColor.setOnClickListener(v -> showTextColorPicker());
        binding.actionInsertLink.setOnClickListener(v -> showInsertLinkDialog());
        binding.actionInsertImage.setOnClickListener(v -> pickImage());
    }

    /**
     * Inserts an uploaded image at the caret, scaled to the editor's width.
     */
    public void insertImageUrl(String imageUrl) {
        if (editor == null || TextUtils.isEmpty(imageUrl)) {
            return;
        }
        // Focusing first makes the insertion land at the editor's caret.
        editor.focusEditor();
        // The width is in CSS pixels, which the web view maps to density-independent pixels.
        int editorWidthCss = (int) (editor.getWidth() / getResources().getDisplayMetrics().density);
        // Before layout getWidth returns 0, so no width is passed; a 1080 px editor at density
        // 2.75 gives 392 CSS pixels.
        if (editorWidthCss > 0) {
            editor.insertImage(imageUrl, "image", editorWidthCss);
        } else {
            editor.insertImage(imageUrl, "image");
        }
    }

    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // The picked image comes back to the activity's onActivityResult under
        // REQUEST_CODE_PICK_IMAGE, not to this view.
        activity.startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

    private void showInsertLinkDialog() {
        final EditText input = new EditText(getContext());
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        input.setHint("https://");
        int padding = dp(16);
        LinearLayout container = new LinearLayout(getContext());
        // The bottom padding is 0 because the dialog's buttons follow directly below the field.
        container.setPadding(padding, padding, padding, 0);
        container.addView(input, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        new AlertDialog.Builder(getContext())
                .setView(container)
                .setPositiveButton(R.string.general_ok, (dialog, which) -> {
                    String url = input.getText().toString().trim();
                    // An empty or all-blank entry closes the dialog without inserting anything.
                    if (url.isEmpty()) {
                        return;
                    }
                    // A bare host gets a scheme, so the link opens in a browser.
                    if (!url.contains("://")) {
                        url = "https://" + url;
                    }
                    editor.focusEditor();
                    // The URL serves as both the link target and its visible text.
                    editor.insertLink(url, url);
                })
                .setNegativeButton(R.string.general_cancel, null)
                .show();
    }

    private void showTextColorPicker() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        int padding = dp(12);
        row.setPadding(padding, padding, padding, padding);
        // The dialog is created before the swatches so that each swatch's click handler can
        // dismiss it.
        final AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setView(row)
                .setNegativeButton(R.string.general_cancel, null)
                .create();
        int size = dp(32);
        // Adds one 32 dp circle per colour with 4 dp margins on each side; a tap applies that
        // colour through the editor and closes the dialog.
        for (final int color : TEXT_COLORS) {
            View swatch = new View(getContext());
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(color);
            swatch.setBackground(circle);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(dp(4), 0, dp(4), 0);
            swatch.setOnClickListener(v -> {
                editor.focusEditor();
                editor.setTextColor(color);
                dialog.dismiss();
            });
            row.addView(swatch, params);
        }
        dialog.show();
    }

    private int dp(int value) {
        // The cast truncates, so a fractional pixel result such as 43.75 becomes 43.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
