package com.ralrovex.saleshoodlib.mention;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

import com.ralrovex.shcomponents.views.rte.RichTextView;

import org.wordpress.aztec.AztecAttributes;
import org.wordpress.aztec.spans.IAztecInlineSpan;
import org.wordpress.aztec.spans.RalrovexMentionSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * The "@" mention engine of an editor. While the user types "@" followed by a name, it passes the
 * typed name to the QueryListener (which fills the suggestion list) and asks the
 * SuggestionsListener to show the list; when the caret leaves the mention it hides the list.
 * insertMention replaces the typed "@name" with the chosen member as one unit: the text
 * "@Full Name" under a RalrovexMentionSpan whose HTML attributes carry the member's id
 * (RichTextView.MENTION_ID_ATTRIBUTE) and type (RichTextView.MENTION_TYPE_ATTRIBUTE), so the
 * HTML of the comment, as sent to the server, holds every mention as
 * {@code <span data-mention-id="42" data-mention-type="user">@Full Name</span>}.
 * Deleting any character of a mention removes the whole mention.
 */
public class Mentions {
    private static final char MENTION_CHAR = '@';
    /**
     * Longer text after an "@" is not taken for a name being typed.
     */
    private static final int MAX_QUERY_LENGTH = 50;

    private final EditText mEditText;
    private final QueryListener mQueryListener;
    private final SuggestionsListener mSuggestionsListener;

    /**
     * Index of the "@" of the mention being typed, or -1.
     */
    private int mQueryStart = -1;
    private boolean mIsChangingText = false;
    private final List<IAztecInlineSpan> mMentionsToRemove = new ArrayList<>();

    public static class Builder {
        private final EditText mEditText;
        private QueryListener mQueryListener;
        private SuggestionsListener mSuggestionsListener;

        /**
         * @param context the screen of the editor; everything the engine shows goes through the
         *                listeners, and the editor's own context is used for the rest
         */
        public Builder(Context context, EditText editText) {
            mEditText = editText;
        }

        public Builder suggestionsListener(SuggestionsListener suggestionsListener) {
            mSuggestionsListener = suggestionsListener;
            return this;
        }

        public Builder queryListener(QueryListener queryListener) {
            mQueryListener = queryListener;
            return this;
        }

        public Mentions build() {
            return new Mentions(this);
        }
    }

    private Mentions(Builder builder) {
        mEditText = builder.mEditText;
        mQueryListener = builder.mQueryListener;
        mSuggestionsListener = builder.mSuggestionsListener;
        mEditText.addTextChangedListener(new MentionTextWatcher());
    }

    /**
     * Replaces the "@name" being typed with the mention.
     */
    public void insertMention(Mention mention) {
        insertMention(mention, true);
    }

    /**
     * @param replaceQuery true to replace the "@name" being typed; false to insert the mention at
     *                     the caret whatever is typed there (e.g. the mention that starts a reply)
     */
    public void insertMention(Mention mention, boolean replaceQuery) {
        Editable text = mEditText.getText();
        if (text == null || mention == null) {
            return;
        }

        int selectionStart = Math.max(mEditText.getSelectionStart(), 0);
        int selectionEnd = Math.max(mEditText.getSelectionEnd(), 0);
        int start = Math.min(Math.min(selectionStart, selectionEnd), text.length());
        int end = Math.min(Math.max(selectionStart, selectionEnd), text.length());
        if (replaceQuery) {
            int queryStart = findQueryStart(text, end);
            if (queryStart >= 0) {
                start = queryStart;
            }
        }

        String name = mention.getMentionName() == null ? "" : mention.getMentionName();
        String mentionText = MENTION_CHAR + name;

        mIsChangingText = true;
        try {
            text.replace(start, end, mentionText + " ");

            AztecAttributes attributes = new AztecAttributes();
            if (mention.getType() != null) {
                attributes.setValue(RichTextView.MENTION_TYPE_ATTRIBUTE, mention.getType());
            }
            int mentionEnd = start + mentionText.length();
            text.setSpan(new RalrovexMentionSpan(mention.getMentionId(), RichTextView.MENTION_ID_ATTRIBUTE, attributes),
                    start, mentionEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new ForegroundColorSpan(mEditText.getLinkTextColors().getDefaultColor()),
                    start, mentionEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mEditText.setSelection(Math.min(mentionEnd + 1, text.length()));
        } finally {
            mIsChangingText = false;
        }

        mQueryStart = -1;
        if (mSuggestionsListener != null) {
            mSuggestionsListener.displaySuggestions(false);
        }
    }

    /**
     * The index of the "@" that starts the name typed before position, or -1 when the text before
     * position is not an "@name" being typed: the "@" must start a word, the name stays on one
     * line, and neither lies inside an existing mention.
     */
    private int findQueryStart(CharSequence text, int position) {
        if (position <= 0 || position > text.length()) {
            return -1;
        }
        int lowest = Math.max(0, position - MAX_QUERY_LENGTH - 1);
        for (int i = position - 1; i >= lowest; i--) {
            char c = text.charAt(i);
            if (c == '\n') {
                return -1;
            }
            if (c == MENTION_CHAR) {
                boolean startsWord = i == 0 || isSeparator(text.charAt(i - 1));
                boolean nameStartsWithSpace = i + 1 < position && isSeparator(text.charAt(i + 1));
                if (!startsWord || nameStartsWithSpace || isInsideMention(text, i, position)) {
                    return -1;
                }
                return i;
            }
        }
        return -1;
    }

    private static boolean isSeparator(char c) {
        // Aztec marks the end of the text and empty lines with a zero-width space.
        return Character.isWhitespace(c) || c == '\u200B';
    }

    private static boolean isInsideMention(CharSequence text, int start, int end) {
        if (!(text instanceof Spanned)) {
            return false;
        }
        Spanned spanned = (Spanned) text;
        for (IAztecInlineSpan span : spanned.getSpans(start, end, IAztecInlineSpan.class)) {
            if (isMention(span) && spanned.getSpanStart(span) < end && spanned.getSpanEnd(span) > start) {
                return true;
            }
        }
        return false;
    }

    /**
     * A mention inserted here, or one read back from HTML (the editor then holds it as an inline
     * span with the same attributes).
     */
    private static boolean isMention(IAztecInlineSpan span) {
        return span.getAttributes().hasAttribute(RichTextView.MENTION_ID_ATTRIBUTE);
    }

    private void updateQuery(Editable text) {
        int queryStart = findQueryStart(text, mEditText.getSelectionEnd());
        if (queryStart >= 0) {
            mQueryStart = queryStart;
            String query = text.subSequence(queryStart + 1, mEditText.getSelectionEnd()).toString();
            if (mSuggestionsListener != null) {
                mSuggestionsListener.displaySuggestions(true);
            }
            if (mQueryListener != null) {
                mQueryListener.onQueryReceived(query);
            }
        } else if (mQueryStart >= 0) {
            mQueryStart = -1;
            if (mSuggestionsListener != null) {
                mSuggestionsListener.displaySuggestions(false);
            }
        }
    }

    private class MentionTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (mIsChangingText || count == 0 || !(s instanceof Spanned)) {
                return;
            }
            // Characters of a mention are about to be removed or replaced: the whole mention goes.
            Spanned spanned = (Spanned) s;
            int end = start + count;
            for (IAztecInlineSpan span : spanned.getSpans(start, end, IAztecInlineSpan.class)) {
                if (isMention(span) && spanned.getSpanStart(span) < end && spanned.getSpanEnd(span) > start) {
                    mMentionsToRemove.add(span);
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (mIsChangingText) {
                return;
            }
            if (!mMentionsToRemove.isEmpty()) {
                removeMentions(editable);
            }
            updateQuery(editable);
        }
    }

    private void removeMentions(Editable editable) {
        List<IAztecInlineSpan> spans = new ArrayList<>(mMentionsToRemove);
        mMentionsToRemove.clear();
        mIsChangingText = true;
        try {
            for (IAztecInlineSpan span : spans) {
                int spanStart = editable.getSpanStart(span);
                int spanEnd = editable.getSpanEnd(span);
                if (spanStart < 0 || spanEnd < spanStart) {
                    continue;
                }
                for (ForegroundColorSpan colorSpan : editable.getSpans(spanStart, spanEnd, ForegroundColorSpan.class)) {
                    if (editable.getSpanStart(colorSpan) >= spanStart && editable.getSpanEnd(colorSpan) <= spanEnd) {
                        editable.removeSpan(colorSpan);
                    }
                }
                editable.removeSpan(span);
                editable.delete(spanStart, spanEnd);
            }
        } finally {
            mIsChangingText = false;
        }
    }
}
