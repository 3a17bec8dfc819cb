/*
 * Carries a result or an error published on a named channel to IChannel listeners, along with an
 * integer event type. The shorter constructors delegate to the full one, leaving the missing part
 * null and the event type 0.
 */
package com.ralrovex.saleshoodlib.models;

public class ChannelEvent {
    private String mChannel;
    private Object mResult;
    private Error mError;
    private int eventType;

    public ChannelEvent(String channel, Object result) {
        this(channel, result, null, 0);
    }

    public ChannelEvent(String channel, Object result, int eventType) {
        this(channel, result, null, eventType);
    }

    public ChannelEvent(String channel, Error error) {
        this(channel, null, error, 0);
    }

    /**
     * Result and error are not checked against each other, so an event may carry both or neither.
     * Listeners decide by which one is non-null.
     */
    public ChannelEvent(String channel, Object result, Error error, int eventType)  {
        mChannel = channel;
        mResult = result;
        mError = error;
        this.eventType = eventType;
    }

    public String getChannel() {
        return mChannel;
    }

    public Object getResult() {
        return mResult;
    }

    public void setResult(Object result) {
        mResult = result;
    }

    public Error getError() {
        return mError;
    }

    public void setError(Error error) {
        mError = error;
    }

    public int getEventType () {
        return eventType;
    }

    /**
     * Listener for events dispatched on a channel.
     */
    public interface IChannel {
        void onDispatch(ChannelEvent channelEvent);
    }
}
