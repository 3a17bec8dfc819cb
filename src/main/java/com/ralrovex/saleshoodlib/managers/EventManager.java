/*
 * Routes ChannelEvent objects to listeners registered under a channel name. putListener and
 * removeListener edit a map from channel name to listener list. Both dispatch overloads deliver an
 * event to every listener of one channel, in registration order. All four methods lock the same
 * instance, so listeners run while that lock is held.
 */
package com.ralrovex.saleshoodlib.managers;

import android.content.Context;

import com.ralrovex.saleshoodlib.models.ChannelEvent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class EventManager {

    public interface CHANNEL {
        String CHANNEL_TRANSCODING = "CHANNEL_TRANSCODING";
        String CHANNEL_UPLOAD_STORY = "CHANNEL_UPLOAD_STORY";
        String CHANNEL_UPLOAD_DEAL = "CHANNEL_UPLOAD_DEAL";
        String CHANNEL_UPLOAD_PITCH_IMAGE = "CHANNEL_UPLOAD_PITCH_IMAGE";
        String CHANNEL_PITCH_MODULE = "CHANNEL_PITCH_MODULE";
        String CHANNEL_CERTIFICATIONPROGRAM = "CHANNEL_CERTIFICATIONPROGRAM";
        String CHANNEL_UPLOAD_HUDDLE_ANSWER_FILE = "CHANNEL_UPLOAD_HUDDLE_ANSWER_FILE";
    }

    public interface EventType {
        int EventTypeUnknown = 0;
        int EventTypeCertificationUploaded = 1;
        int EventTypeCertificationMarkViewed = 2;
    }

    public interface ResultType {
        String Story = "story";
        String Submission = "submission";
        String EventPitchSubmission = "EventPitchSubmission";
        String GenericDealWin = "genericDeal";
    }

    /**
     * Maps a channel name to its listeners; lists are never removed, so a channel can map to an
     * empty list after removals.
     */
    private HashMap<String, LinkedList<ChannelEvent.IChannel>> channels;
    private Context mContext;

    public EventManager(Context context) {
        this.mContext = context;
        channels = new HashMap<>();
    }

    public synchronized void putListener(ChannelEvent.IChannel listener,
                                         String channel) {
        LinkedList<ChannelEvent.IChannel> list = channels.get(channel);
        if (list == null) {
            list = new LinkedList<>();
        }

        // contains uses equals, so registering the same listener twice on one channel keeps a
        // single entry; the same listener can still be on several channels.
        if (!list.contains(listener)) // avoid duplicate putting
            list.add(listener);

        channels.put(channel, list);
    }

    /**
     * Walks every channel and removes the listener from each one that holds it.
     */
    public synchronized void removeListener(ChannelEvent.IChannel listener) {
        Iterator<String> keys = channels.keySet().iterator();
        LinkedList<ChannelEvent.IChannel> list = null;

        while (keys.hasNext()) {
            list = channels.get(keys.next());
            if (list.contains(listener)) {
                list.remove(listener);
            }
        }
    }

    public synchronized void dispatch(String channelName, ChannelEvent event) {
        LinkedList<ChannelEvent.IChannel> list = channels.get(channelName);
        if (list == null) {
            return;
        }

        // A listener that adds a new listener to this channel, or removes one, from inside
        // onDispatch changes the list mid-iteration, and LinkedList's iterator rejects that with
        // ConcurrentModificationException.
        for (ChannelEvent.IChannel listener : list) {
            listener.onDispatch(event);
        }
    }

    public synchronized void dispatch(ChannelEvent event) {
        // Works like the overload above, but the channel name comes from the event itself.
        LinkedList<ChannelEvent.IChannel> list = channels.get(event.getChannel());
        if (list == null) {
            return;
        }

        for (ChannelEvent.IChannel listener : list) {
            listener.onDispatch(event);
        }
    }
}
