package app.consent;

import android.content.Context;

import app.consent.internal.ConsentComponents;

// Consent helper.
public final class ConsentHelper {
   // Fetch the consent form.
   public static void loadConsentForm(Context context, final LoadSuccessListener successListener, final LoadErrorListener errorListener) {
      // Results arrive only through the listeners, never as a return value. Callers need nothing
      // but a Context because ConsentComponents.get resolves the loader.
      ConsentComponents.get(context).getFormLoader().load(successListener, errorListener);
   }

   // Call to determine status of consents.
   public static ConsentManager getConsentManager(Context context) {
      // Resolved through ConsentComponents on each call.
      return ConsentComponents.get(context).getConsentManager();
   }

   // Called when there is a successful consent form load.
   public interface LoadSuccessListener {
      void onLoaded(ConsentForm form);
   }

   // Called when there is an error loading the consent form.
   public interface LoadErrorListener {
      void onError(ConsentError error);
   }
}
