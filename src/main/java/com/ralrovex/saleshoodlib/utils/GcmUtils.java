/*
 * Fetches the Firebase instance ID token asynchronously and reports the result to a single
 * listener. When no listener is set, an empty fallback listener stands in, so the callback never
 * calls through null.
 */
package com.ralrovex.saleshoodlib.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;

public class GcmUtils {

   @SuppressWarnings("unused")
   private static final String TAG = "GcmUtils";

   private Context mContext;
   private GCMRegistrationListener mRegListener;
   /**
    * Empty implementation used whenever no real listener is set, so register can call mRegListener
    * without a null check.
    */
   private GCMRegistrationListener fakeListener = new GCMRegistrationListener() {
      public void onRegisterSuccess(String registrationId) {
      }

      public void onRegisterFail() {
      }
   };

   private GcmUtils() {
   }

   public GcmUtils(Context context) {
      super();
      this.mContext = context;
      mRegListener = fakeListener;
   }

   /**
    * Passing null puts the empty fallback listener back.
    */
   public void setListener(GCMRegistrationListener listener) {
      mRegListener = listener;
      if (mRegListener == null) {
         mRegListener = fakeListener;
      }
   }

   /**
    * The result arrives later, in the completion callback, and goes to whichever listener is set
    * at that moment. Success requires both a successful task and a non-empty token; anything else
    * calls onRegisterFail.
    */
   public void register() {
      FirebaseInstanceId.getInstance().getInstanceId()
              .addOnCompleteListener(task -> {
                 String registrationId = null;
                 if (task.isSuccessful()) {
                    registrationId = task.getResult().getToken();
                 }
                 if (!TextUtils.isEmpty(registrationId)) {
                    mRegListener.onRegisterSuccess(registrationId);
                 } else {
                    mRegListener.onRegisterFail();
                 }
              });

   }

   public interface GCMRegistrationListener {
      public void onRegisterSuccess(String token);

      public void onRegisterFail();
   }
}
