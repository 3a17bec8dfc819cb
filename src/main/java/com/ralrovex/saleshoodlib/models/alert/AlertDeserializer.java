/*
 * Deserializes an alert in two passes. The event is read first because its type picks the concrete
 * Alert subclass, and the asset is then read separately as the class that the alert's kind maps
 * to.
 */
package com.ralrovex.saleshoodlib.models.alert;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralrovex.saleshoodlib.models.Asset;
import com.ralrovex.saleshoodlib.models.Event;
import com.ralrovex.saleshoodlib.models.GenericStory;
import com.ralrovex.saleshoodlib.models.Huddle;
import com.ralrovex.saleshoodlib.models.Material;
import com.ralrovex.saleshoodlib.models.Module;
import com.ralrovex.saleshoodlib.models.Submission;
import com.ralrovex.saleshoodlib.models.pitchmodule.HuddleEventPitchSubmission;

import java.lang.reflect.Type;

/**
 * Reads an alert as AlertFactory makes it for its type, with its "asset" read as the item the
 * alert's type is about (what the alert list and its taps cast it to).
 */
public class AlertDeserializer implements JsonDeserializer<Alert> {

    @Override
    public Alert deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject object = json.getAsJsonObject();
        // The event is read through the context, so adapters registered with the calling Gson
        // apply to it.
        Event event = context.deserialize(object.get("event"), Event.class);
        // The factory's instance is used only for its class. A new Gson without registered
        // adapters fills that class, so this deserializer is not called again for the same object.
        Alert alert = new Gson().fromJson(object, AlertFactory.createAlertWithType(event.getEventType()).getClass());
        JsonElement asset = object.get("asset");
        // An absent or JSON-null asset skips setAsset.
        if (asset != null && !asset.isJsonNull()) {
            alert.setAsset(context.deserialize(asset, assetClassOf(alert)));
        }
        return alert;
    }

    /**
     * Checks run in order and the first match wins, so an alert matching two kinds takes the
     * earlier class; one matching none gets a plain Asset.
     */
    private static Class<? extends Asset> assetClassOf(Alert alert) {
        if (alert.isHuddleEventAlert()) {
            return Huddle.class;
        } else if (alert.isDealAlert() || alert.isStoryAlert()) {
            return GenericStory.class;
        } else if (alert.isSubmissionAlert()) {
            return Submission.class;
        } else if (alert.isEventPitchAlert()) {
            return HuddleEventPitchSubmission.class;
        } else if (alert.isMaterialAlert()) {
            return Material.class;
        } else if (alert.isEventExerciseAlert() || alert.isHuddleModuleEventAlert() || alert.isEventFailedLastAttemptAlert()) {
            return Module.class;
        }
        return Asset.class;
    }
}
