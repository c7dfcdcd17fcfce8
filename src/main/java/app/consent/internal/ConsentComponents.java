package app.consent.internal;

import android.content.Context;

import app.consent.ConsentError;
import app.consent.ConsentForm;
import app.consent.ConsentHelper;
import app.consent.ConsentManager;

/**
 * The consent parts for one context; the consent state itself lives in ConsentInfo's preferences.
 */
public class ConsentComponents {
   private final ConsentInfo consentInfo;

   private ConsentComponents(Context context) {
      consentInfo = new ConsentInfo(context.getApplicationContext());
   }

   public static ConsentComponents get(Context context) {
      return new ConsentComponents(context);
   }

   public ConsentManager getConsentManager() {
      return consentInfo;
   }

   public FormLoader getFormLoader() {
      return new FormLoader();
   }

   public class FormLoader {
      // A form needs consent info: before any request there is none, and the error listener hears.
      public void load(ConsentHelper.LoadSuccessListener successListener, ConsentHelper.LoadErrorListener errorListener) {
         if (consentInfo.getConsentStatus() == ConsentInfo.UNKNOWN) {
            errorListener.onError(new ConsentError(1, "consent info was not requested"));
            return;
         }
         successListener.onLoaded(new ConsentForm(consentInfo));
      }
   }
}
