package com.ralrovex.saleshoodlib.managers.parsers;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParseException;
import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError;
import com.ralrovex.saleshoodlib.models.alert.Alert;
import com.ralrovex.saleshoodlib.models.alert.AlertDeserializer;

import java.lang.reflect.Type;

/**
 * Turns a server reply into the object a request asked for and hands it to the request's listener.
 * The target is either dataClass (a model class) or type (a generic type such as
 * {@code new TypeToken<LinkedList<User>>(){}.getType()}); when both are given, type wins. An
 * optional deserializer is registered for that target. Alerts are always read by AlertDeserializer
 * (their asset's class depends on the alert's type).
 * Replies for Void, Boolean, String, Object and kotlin.Unit targets are not JSON-parsed: the
 * listener gets null, true, the raw reply, the raw reply and Unit. An empty reply for a model
 * target is reported as "no data found", a reply that doesn't parse as "incorrect data".
 * Subclasses (S3DataParser) override parse for other formats and report through mListner.
 */
public class DataParser<T> {

    /**
     * Listener of the request; may be null when the caller wants no result.
     */
    protected DataResponseListener<T> mListner;

    /**
     * Request method (Volley numbering: GET 0, POST 1, PUT 2, DELETE 3), or -1 when not given.
     */
    protected int mMethod = -1;

    protected Class<?> mDataClass;

    protected Type mType;

    protected JsonDeserializer<?> mDeserializer;

    public DataParser(DataResponseListener<T> listener, Class<?> dataClass, Type type) {
        mListner = listener;
        mDataClass = dataClass;
        mType = type;
    }

    public DataParser(DataResponseListener<T> listener, int method, Class<?> dataClass, Type type) {
        this(listener, dataClass, type);
        mMethod = method;
    }

    public DataParser(DataResponseListener<T> listener, int method, Class<?> dataClass, Type type,
                      JsonDeserializer<?> deserializer) {
        this(listener, method, dataClass, type);
        mDeserializer = deserializer;
    }

    public int getMethod() {
        return mMethod;
    }

    public DataResponseListener<T> getListener() {
        return mListner;
    }

    /**
     * Parses a successful reply and delivers the result, or reports why it could not.
     */
    @SuppressWarnings("unchecked")
    public void parse(String response) {
        if (mListner == null) {
            return;
        }

        Type target = getTarget();
        if (target == Void.class || target == void.class) {
            mListner.onResponse(null);
            return;
        }
        if (target == Boolean.class || target == boolean.class) {
            mListner.onResponse((T) Boolean.TRUE);
            return;
        }
        if (target == kotlin.Unit.class) {
            mListner.onResponse((T) kotlin.Unit.INSTANCE);
            return;
        }
        if (target == String.class || target == Object.class) {
            mListner.onResponse((T) (response == null ? "" : response));
            return;
        }

        if (TextUtils.isEmpty(response) || target == null) {
            onError(new NetworkResponseError(null, getString(R.string.text_no_data_found)), false);
            return;
        }

        T result;
        try {
            result = buildGson().fromJson(response, target);
        } catch (JsonParseException | IllegalStateException e) {
            e.printStackTrace();
            onError(new NetworkResponseError(null, getString(R.string.text_incorrect_data)), false);
            return;
        }
        // A reply of "null" parses to nothing: treated like an empty reply.
        if (result == null) {
            onError(new NetworkResponseError(null, getString(R.string.text_no_data_found)), false);
            return;
        }
        mListner.onResponse(result);
    }

    /**
     * Reports a failed request (network or server error, or a cancel) to the listener, if any.
     */
    public void onError(NetworkResponseError error, boolean isCancelled) {
        if (mListner != null) {
            mListner.onError(error, isCancelled);
        }
    }

    /**
     * The type to parse into: type when given, else dataClass; null when neither was given.
     */
    protected Type getTarget() {
        return mType != null ? mType : mDataClass;
    }

    protected Gson buildGson() {
        GsonBuilder builder = new GsonBuilder().registerTypeAdapter(Alert.class, new AlertDeserializer());
        if (mDeserializer != null && getTarget() != null) {
            builder.registerTypeAdapter(getTarget(), mDeserializer);
        }
        return builder.create();
    }

    private static String getString(int resId) {
        return AppManager.getInstance().getStringResourceById(resId);
    }
}
