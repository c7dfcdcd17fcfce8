package app.consent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import app.consent.internal.ConsentInfo;

/**
 * Stand-in for the consent form that an ad service serves: a plain dialog in its place. Closing
 * it records consent as obtained and reports the dismissal.
 */
public class ConsentForm {
   private final ConsentInfo consentInfo;

   public ConsentForm(ConsentInfo consentInfo) {
      this.consentInfo = consentInfo;
   }

   public void show(Activity activity, final DismissListener listener) {
      new AlertDialog.Builder(activity)
            .setTitle("Ads consent")
            .setMessage("This app shows ads. The ad service's own consent form would show here.")
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {
                  consentInfo.setConsentStatus(ConsentInfo.OBTAINED);
                  listener.onDismissed(null);
               }
            })
            .show();
   }

   // Called when the form is dismissed; error is null when it closed normally.
   public interface DismissListener {
      void onDismissed(ConsentError error);
   }
}
