/*
 * Holds the "new" and "earlier" alert lists from Gson and flattens them into one list with a
 * Section header before each non-empty group. The combined list is built lazily, and it is rebuilt
 * whenever it is found empty or after a removal. The source lists stay the data of record.
 */
package com.ralrovex.saleshoodlib.models.alert;

import com.google.gson.annotations.SerializedName;
import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.models.Section;

import java.util.LinkedList;

public class Alerts {

    @SerializedName("new")
    private LinkedList<Alert> mNewAlerts;

    @SerializedName("earlier")
    private LinkedList<Alert> mEarlierAlerts;

    /**
     * Mixed list of Section and Alert objects, in the order header, its alerts, next header and so
     * on.
     */
    private LinkedList<Object> mAlertsWithSection;

    public Alerts() {
        setNewAlerts(new LinkedList<>());
        setEarlierAlerts(new LinkedList<>());
    }

    /**
     * Copies only the list references, so both instances share the same Alert objects; the
     * source's lists must be non-null, since addAll throws on null.
     */
    public Alerts(Alerts alerts) {
        mNewAlerts = new LinkedList<>();
        mEarlierAlerts = new LinkedList<>();

        mNewAlerts.addAll(alerts.getNewAlerts());
        mEarlierAlerts.addAll(alerts.getEarlierAlerts());

        combineAlertsWithSections();
    }

    public LinkedList<Object> getAlertsWithSections() {
        // An empty list is treated like a missing one, so after clear() the next call rebuilds
        // everything from the source lists.
        if( mAlertsWithSection == null || (mAlertsWithSection!= null && mAlertsWithSection.isEmpty())) {
            combineAlertsWithSections();
        }
        return mAlertsWithSection;
    }

    private void combineAlertsWithSections() {
        mAlertsWithSection = new LinkedList<>();

        AppManager appManager = AppManager.getInstance();

        // A group that is null or empty gets no header. For example, zero new alerts and two
        // earlier ones give three items: the earlier header plus both alerts.
        if (getNewAlerts() != null && getNewAlerts().size() > 0) {
            mAlertsWithSection.add(new Section(appManager.getStringResourceById(R.string.general_new), null));
            mAlertsWithSection.addAll(getNewAlerts());

        }

        if (getEarlierAlerts() != null && getEarlierAlerts().size() > 0) {
            mAlertsWithSection.add(new Section(appManager.getStringResourceById(R.string.general_earlier), null));
            mAlertsWithSection.addAll(getEarlierAlerts());

        }
    }

    public LinkedList<Alert> getNewAlerts() {
        return mNewAlerts;
    }

    public void setNewAlerts(LinkedList<Alert> newAlerts) {
        this.mNewAlerts = newAlerts;
    }

    public LinkedList<Alert> getEarlierAlerts() {
        return mEarlierAlerts;
    }

    public void setEarlierAlerts(LinkedList<Alert> earlierAlerts) {
        this.mEarlierAlerts = earlierAlerts;
    }

    /**
     * Empties only the combined list; the new and earlier lists keep their alerts.
     */
    public void clear() {
        if( mAlertsWithSection != null) {
            mAlertsWithSection.clear();
        }
    }

    /**
     * May trigger a rebuild, so it returns true only when both source lists are empty or null.
     */
    public boolean isEmpty() {
        return getAlertsWithSections().isEmpty();
    }

    /**
     * Alert declares no equals, so removal matches the same instance. The rebuild that follows
     * drops a header once its group becomes empty.
     */
    public void remove(Alert alert) {
        if( mAlertsWithSection != null)
            mAlertsWithSection.remove(alert);

        if( mNewAlerts != null)
            mNewAlerts.remove(alert);

        if( mEarlierAlerts != null) {
            mEarlierAlerts.remove(alert);
        }

        if( mAlertsWithSection != null) {
            combineAlertsWithSections();
        }
    }
}
