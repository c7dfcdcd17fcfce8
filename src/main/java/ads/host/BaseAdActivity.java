/*
 * Asks a consent manager for status, shows the consent form while the status calls for it, and
 * then stores the outcome in the BaseAds static flags. After a 200 ms delay it initializes ads
 * under tag and loads the banner if one is set. The handler is created in onCreate, so consent
 * calls must come after it.
 */
package ads.host;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import ads.admob.BaseAds;
import ads.admob.BannerAd;
import ads.admob.InterstitialAd;

import app.consent.ConsentError;
import app.consent.ConsentForm;
import app.consent.ConsentHelper;
import app.consent.ConsentManager;
import app.consent.ConsentRequest;

// Activity that gathers consent before the ads are initialized.
public abstract class BaseAdActivity extends Activity {
   protected ConsentManager consentManager;
   protected ConsentForm consentForm;
   public InterstitialAd interstitial;
   public BannerAd banner;
   private String tag;
   public Handler handler;
   private boolean autoLoad = false;

   /**
    * On success, either goes straight on or loads the form; errors stop the flow with no further
    * call.
    */
   public void requestConsent(boolean testing) {
      ConsentRequest consentRequest = new ConsentRequest.RequestBuilder().setDebug(testing).build();
      consentManager = ConsentHelper.getConsentManager(this);
      // Asks the manager for an update before requesting consent info, but only when auto-load was
      // enabled.
      if(autoLoad) consentManager.requestUpdate();
      consentManager.requestConsentInfo(this, consentRequest, new ConsentManager.SuccessCallback() {
         @Override
         public void onSuccess() {
            // If ads may be requested, the form is skipped and ads start straight away with
            // personalization off.
            if(consentManager.canRequestAds()) {
               onConsentFinished(false, false, true);
            } else {
               loadConsentForm();
            }
         }
      }, new ConsentManager.ErrorCallback() {
         @Override
         public void onError(ConsentError error) {
            // errors are ignored
         }
      });
   }

   public void loadConsentForm() {
      ConsentHelper.loadConsentForm(this, new ConsentHelper.LoadSuccessListener() {
         @Override
         public void onLoaded(ConsentForm form) {
            consentForm = form;
            // Status 2 shows the form; any other status goes straight on.
            if(consentManager.getConsentStatus() == 2) {
               // status 2: show the form, then check again once it is dismissed
               form.show(BaseAdActivity.this, new ConsentForm.DismissListener() {
                  @Override
                  public void onDismissed(ConsentError error) {
                     // Reloading after each dismissal repeats the form until the status is no
                     // longer 2.
                     loadConsentForm();
                  }
               });
            } else {
               onConsentFinished(false, false, true);
            }
         }
      }, new ConsentHelper.LoadErrorListener() {
         @Override
         public void onError(ConsentError error) {
            // errors are ignored
         }
      });
   }

   /**
    * Every call in this class passes false, false, true: personalization off, adsReady on,
    * AdsState unchanged. isReady also needs BaseAds.consentAllowed, which this method leaves as
    * is.
    */
   public void onConsentFinished(boolean allowPersonalized, boolean updated, boolean allowAds) {
      BaseAds.personalized = allowPersonalized;
      BaseAds.adsReady = allowAds;
      if(updated) AdsState.enableAds();
      continueAfterDelay();
   }

   protected void setTag(String whichApp){
      tag = whichApp;
   }

   public void setAutoLoad(boolean state) {
      autoLoad = state;
   }

   /**
    * Needs handler from onCreate; setTag and banner should be set before the delay runs, since
    * both are read then.
    */
   public void continueAfterDelay() {
      // initialize the ads after fetching consent, then load the banner.
      handler.postDelayed(new Runnable(){
         public void run(){
            BaseAds.initializeAds(BaseAdActivity.this, tag);
            if(banner != null) banner.loadAd();
         }
      }, 200);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Keeps a handler a subclass may already have set; otherwise binds to the current thread's
      // looper, falling back to the no-argument constructor.
      if(handler==null){
         try {
            handler = new Handler( Looper.myLooper() );
         } catch (Exception e) {
            handler = new Handler();
         }
      }
   }
}
