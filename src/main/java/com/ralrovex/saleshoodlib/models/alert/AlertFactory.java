/*
 * Picks the Alert subclass for a type: certification reviews get CertificationReviewAlert, every
 * other type a plain Alert.
 */
package com.ralrovex.saleshoodlib.models.alert;

import com.ralrovex.saleshoodlib.utils.Constant;

public class AlertFactory {

    public static Alert createAlertWithType(Constant.AlertType alertType) {

        switch (alertType) {
            case ALERT_CERTIFICATION_REVIEW:
                return new CertificationReviewAlert();
        }
        return new Alert();
    }
}
