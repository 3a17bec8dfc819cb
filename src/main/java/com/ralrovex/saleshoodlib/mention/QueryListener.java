package com.ralrovex.saleshoodlib.mention;

/**
 * Told by Mentions about the text typed after an "@" while the user is writing a mention.
 */
public interface QueryListener {
    /**
     * @param query the text between the "@" and the caret, possibly empty
     */
    void onQueryReceived(String query);
}
