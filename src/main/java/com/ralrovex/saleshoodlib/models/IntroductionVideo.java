/*
 * Holds the title and streaming URL of an introduction video, read through getters.
 */
package com.ralrovex.saleshoodlib.models;

public class IntroductionVideo {

    private String title;

    private String streamingUrl;

    public String getStreamingUrl() {
        return streamingUrl;
    }

    public String getTitle() {
        return title;
    }

}
