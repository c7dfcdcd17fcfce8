package app.consent.internal;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import app.consent.ConsentConfig;
import app.consent.ConsentError;
import app.consent.ConsentManager;
import app.consent.ConsentRequest;

/**
 * The consent status, kept in preferences across starts: 0 unknown, 1 not required, 2 required
 * (the form must show), 3 obtained.
 */
public class ConsentInfo implements ConsentManager {
   public static final int UNKNOWN = 0;
   public static final int NOT_REQUIRED = 1;
   public static final int REQUIRED = 2;
   public static final int OBTAINED = 3;

   private final SharedPreferences prefs;
   private boolean updateRequested = false;

   public ConsentInfo(Context context) {
      prefs = context.getSharedPreferences("consent", Context.MODE_PRIVATE);
   }

   // Ads may be requested once consent is not required or was obtained.
   @Override
   public boolean canRequestAds() {
      int status = getConsentStatus();
      return status == NOT_REQUIRED || status == OBTAINED;
   }

   // An obtained consent is kept unless an update was asked for; otherwise the status is worked
   // out again: a debug request or a required config needs the form.
   @Override
   public void requestConsentInfo(Activity activity, ConsentRequest consentRequest, SuccessCallback successCallback, ErrorCallback errorCallback) {
      try {
         ConsentConfig config = consentRequest.getConfig() != null ? consentRequest.getConfig() : new ConsentConfig.ConfigBuilder(activity).build();
         if (getConsentStatus() != OBTAINED || updateRequested) {
            setConsentStatus(consentRequest.isDebug() || config.isRequired() ? REQUIRED : NOT_REQUIRED);
         }
         updateRequested = false;
      } catch (RuntimeException e) {
         errorCallback.onError(new ConsentError(2, String.valueOf(e.getMessage())));
         return;
      }
      successCallback.onSuccess();
   }

   @Override
   public int getConsentStatus() {
      return prefs.getInt("status", UNKNOWN);
   }

   public void setConsentStatus(int status) {
      prefs.edit().putInt("status", status).commit();
   }

   // The next request works the status out again, so an obtained consent is asked anew.
   @Override
   public void requestUpdate() {
      updateRequested = true;
   }
}
