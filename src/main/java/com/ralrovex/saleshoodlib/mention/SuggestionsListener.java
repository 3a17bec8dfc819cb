package com.ralrovex.saleshoodlib.mention;

/**
 * Told by Mentions when the list of mention suggestions should appear or go away.
 */
public interface SuggestionsListener {
    void displaySuggestions(boolean show);
}
