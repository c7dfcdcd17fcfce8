package app.consent;

import android.app.Activity;

/**
 * Obtained through ConsentHelper.getConsentManager. BaseAdActivity checks canRequestAds inside the
 * success callback.
 */
public interface ConsentManager {
   boolean canRequestAds();
   void requestConsentInfo(final Activity activity, ConsentRequest consentRequest, SuccessCallback successCallback, ErrorCallback errorCallback);
   int getConsentStatus();
   void requestUpdate();

   interface SuccessCallback {
      void onSuccess();
   }

   // Called when there is an error requesting a consent info update.
   interface ErrorCallback {
      void onError(ConsentError error);
   }
}
