/*
 * Parses an S3 XML response string with a pull parser and delivers the upload key through the
 * listener. Start tags push their names onto a stack, and text events record the latest text. Each
 * end tag joins the stack into a slash path and keeps that text when the path ends in
 * PostResponse/Key or PostResponse/Location. A null or empty input, or a parse failure, reports an
 * error instead of a response.
 */
package com.ralrovex.saleshoodlib.managers.parsers;

import android.text.TextUtils;

import com.google.gson.JsonDeserializer;
import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Class which manages parsing some key from xml response
 *
 */
public class S3DataParser<T> extends com.ralrovex.saleshoodlib.managers.parsers.DataParser {

    private String s3Location;
    /**
     * Passed to onResponse; null if no matching Key element was seen, since fields are not reset
     * between parse calls.
     */
    private String s3Key;
    /**
     * Text of the most recent TEXT event, not cleared at end tags, so an empty Key element would
     * take the text seen before it.
     */
    private String value;

    /**
     * Open element names, outermost first; the parse loop adds on START_TAG and removes the last
     * entry after handling END_TAG.
     */
    private List<String> tagStacks;

    public S3DataParser(DataResponseListener listner, Class dataClass, Type type) {
        super(listner, dataClass, type);
        initializeParser();
    }

    public S3DataParser(DataResponseListener listner, int method, Class dataClass, Type type) {
        super(listner, method, dataClass, type);
        initializeParser();
    }

    public S3DataParser(DataResponseListener listner, int method, Class dataClass, Type type, JsonDeserializer deserializer) {
        super(listner, method, dataClass, type, deserializer);
        initializeParser();
    }

    private void initializeParser() {
        tagStacks = new LinkedList<String>();
    }

    @Override
    public void parse(String xmlString) {
        // Nothing to parse: the no-data error is sent and onResponse is never called.
        if (TextUtils.isEmpty(xmlString)) {
            if (mListner != null) {
                mListner.onError(new NetworkResponseError(null, AppManager.getInstance().getStringResourceById(R.string.text_no_data_found)), false);
            }
            return;
        }
        XmlPullParserFactory pullParserFactory;
        try {
            pullParserFactory = XmlPullParserFactory.newInstance();
            // With namespace awareness getName returns the local name without a prefix, so path
            // matching ignores prefixes.
            pullParserFactory.setNamespaceAware(true);
            XmlPullParser parser = pullParserFactory.newPullParser();
            parser.setInput(new StringReader(xmlString));

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_DOCUMENT) {

                } else if (eventType == XmlPullParser.START_TAG) {
                    tagStacks.add(parser.getName());
                } else if (eventType == XmlPullParser.TEXT) {
                    this.value = parser.getText();
                } else if (eventType == XmlPullParser.END_TAG) {
                    // The path is built before the pop, so it still ends with the closing element,
                    // e.g. /PostResponse/Key.
                    foundDataAtPath(getFullPath(), parser.getName(), this.value);
                    tagStacks.remove(tagStacks.size() - 1);
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            // Malformed XML or read failure reports the incorrect-data error and skips onResponse.
            notifyDataError();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            notifyDataError();
            return;
        }
        // Runs only when parsing completed without error.
        if (mListner != null) {
            mListner.onResponse(this.s3Key);
        }
    }

    private void notifyDataError() {
        if (mListner != null) {
            mListner.onError(new NetworkResponseError(null, AppManager.getInstance().getStringResourceById(R.string.text_incorrect_data)), false);
        }
    }

    /**
     * Stack [PostResponse, Key] gives "/PostResponse/Key"; an empty stack gives "".
     */
    private String getFullPath() {
        StringBuilder xmlPath = new StringBuilder();
        for (String tag : tagStacks) {
            xmlPath.append("/").append(tag);
        }
        return xmlPath.toString();
    }

    /**
     * Stores the s3Key or the location when found at the given xml path
     * @param path - xml element path
     * @param tag - tag name
     * @param value - textual value of the element
     */
    private void foundDataAtPath(String path, String tag, String value) {
        if (path.endsWith("/PostResponse/Key")) {
            s3Key = value;
        } else if (path.endsWith("/PostResponse/Location")) {
            s3Location = value;
        }
    }

}
