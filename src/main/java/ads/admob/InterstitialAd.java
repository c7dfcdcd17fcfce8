/*
 * Loads and shows a paced full-screen ad. loadAd builds a new interstitial on the handler and
 * requests it, subject to a delay since construction and a global gap since the last show; tryShow
 * posts a show that first marks the time and mutes music. The loading and showRequested flags are
 * shared by both methods to block duplicate loads and repeated show posts. Close and
 * leave-application events restore sound and notify the callback.
 */
package ads.admob;

import android.app.Activity;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

//Interstitial ad.
public class InterstitialAd extends BaseAds {
    private com.google.android.gms.ads.InterstitialAd  interstitial;
    private String adUnitId;
    /**
     * lastLoadTime is set only in the constructor, so loadInterval and showDelay are both measured
     * from construction.
     */
    private long loadInterval;
    private long showDelay;
    private long globalInterval;
    private long lastLoadTime = 0;
    private boolean showRequested = false;
    private boolean loading = false;
    private AdCallback callback = null;

    public InterstitialAd(Activity activity,  Handler handler, boolean disabled, boolean debugging, String unitId,
                      long loadTime, long paceTime, long showTime, boolean childAds, boolean isChild, boolean designed, AdCallback adcallback) {
        // Resets the static show time shared by all BaseAds subclasses, so a new instance starts
        // with no pacing gap.
        lastShownTime = 0;
        tagForChildEnabled = childAds;
        tagForChild = isChild;
        designedForFamilies = designed;
        loadInterval = loadTime;
        showDelay = showTime;
        globalInterval = paceTime;
        this.activity = activity;
        adUnitId = unitId;
        this.handler = handler;
        lastLoadTime = System.currentTimeMillis();
        showRequested = false;
        debugLogging = debugging;
        this.disabled = disabled;
        callback = adcallback;
    }

    public void loadAd() {
    if(!isReady()) return;
    if(disabled) return;

    // Example: loadInterval 30000 on an object built 10 s ago returns without loading.
    if(System.currentTimeMillis() - lastLoadTime < loadInterval) return;

    // Once a show was requested, loading waits until globalInterval has passed since the last
    // show, then clears the request.
    if (showRequested && System.currentTimeMillis() - lastShownTime < globalInterval) return;
      showRequested = false;

    if(loading) return;

      loading = true;
      
      handler.post(new Runnable() {
          public void run() {
              // Each load creates a new interstitial that replaces the field, so tryShow always
              // works on the latest one.
              interstitial = new com.google.android.gms.ads.InterstitialAd(activity);
              interstitial.setAdUnitId(adUnitId);

              interstitial.setAdListener(new AdListener() {
                  @Override
                  public void onAdClosed() {
                      if(callback!=null) callback.onAdClosed();
                      super.onAdClosed();
                  }


                  @Override
                  public void onAdFailedToLoad(int errorCode) {
                      loading = false;
                      super.onAdFailedToLoad(errorCode);
           
                  }
              });

              AdRequest.Builder builder = new AdRequest.Builder()
              .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB"); 


            for (int i = 0; i < testDeviceIds.length; i++) {
                builder = builder.addTestDevice(testDeviceIds[i]);
            }

            if(tagForChildEnabled) {
                builder = builder.tagForChildDirectedTreatment(tagForChild);
                 if(debugLogging) System.out.println("tagForChild FullAds: "+tagForChild);
            }
            AdRequest request = buildAdRequest(builder, designedForFamilies).build();
              try {
                  interstitial.loadAd(request);
              } catch (Exception e) {
              }

              // Setting this listener replaces the one set above, so these handlers are the ones
              // active for the loaded ad.
              interstitial.setAdListener(new AdListener() {
                  @Override
                  public void onAdClosed() {
                      if(debugLogging) System.out.println("onAdClosed");
                      unmuteIfNeeded();
                      if(callback!=null) callback.onAdClosed();
                      super.onAdClosed();
                  }

                  @Override
                  public void onAdLeftApplication() {
                      if(debugLogging) System.out.println("onAdLeftApplication");
                      unmuteIfNeeded();
                      super.onAdLeftApplication();
                  }

                  @Override
                  public void onAdFailedToLoad(int errorCode) {
                      // A failed load clears loading, so the next loadAd can retry.
                      loading = false;
                      super.onAdFailedToLoad(errorCode);
                  }
                  
              });
          }
      });
    }

         /**
          * Restores sound when the host knows the ad is gone; it does nothing unless a mute by
          * this code is pending.
          */
         public void restoreSound(){
    unmuteIfNeeded();
   }

    /**
     * The returned value is whether a load was in progress at call time, not whether the ad
     * showed. The real decision is made later on the handler, which reports onAdFailed when
     * nothing has loaded.
     */
    public boolean tryShow(boolean debugEnabled, boolean autoMuteEnabled) {
     if(!isReady()) return false;
    if (disabled) return false;

    if(System.currentTimeMillis() - lastLoadTime < showDelay) return false;

    if(System.currentTimeMillis() - lastShownTime < globalInterval) return false;

    // showRequested blocks repeated posts; it stays true after a show until the next loadAd, and
    // is reset when the ad was not loaded.
    if (interstitial != null && (showRequested == false)) {
      showRequested = true;
      boolean willShow = loading;
      handler.post(new Runnable() {
          public void run() {
            if (interstitial.isLoaded()) {
            // Marks the time before the show so that pacing counts from when the show starts.
            markShown();
            loading = false;
            // The mute state is read right before showing, so the restore on close matches it.
            checkMuteState(debugEnabled, autoMuteEnabled);
            muteIfNeeded();
            interstitial.show();
          } else {
            showRequested = false;
            if(callback!=null) callback.onAdFailed();
          }
        }
      });
      return willShow;
    }
    return false;
   }
   
}
