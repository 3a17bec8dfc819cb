package com.ralrovex.saleshoodlib.models

import com.google.gson.annotations.SerializedName
import java.util.LinkedList

/**
 * One page of stories with the paging totals, from the story list and story search requests.
 */
class StoryContent {
    @SerializedName("stories")
    var stories: LinkedList<GenericStory> = LinkedList()

    @SerializedName("totalPages")
    var totalPages = 0

    @SerializedName("totalResults")
    var totalResults = 0
}
