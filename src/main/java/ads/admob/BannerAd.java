/*
 * Manages up to two banner views, a primary and an optional secondary, docked at the bottom centre
 * of a host RelativeLayout. Calls must come in order: attachToLayout builds the views and their
 * load listeners, then loadAd posts one delayed request to both views. When a view reports a load,
 * the callback goes through showPendingAd, which posts a swap on the handler so the view chosen by
 * pendingAdType replaces whatever is shown. currentAdType records what sits in the container, the
 * loading and loaded flags gate display, and destroyed stops queued work from touching the layout.
 */
package ads.admob;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class BannerAd extends BaseAds {
    private BannerListener listener;
    private RelativeLayout container;
    private AdView  primaryAdView;
    private AdView secondaryAdView;
    // ad types: 0 none, 1 primary view, 2 secondary view
    private int currentAdType = 0;
    /**
     * The view code showPendingAd tries to display, using the same codes as currentAdType; it
     * starts at 1, the primary view.
     */
    private int pendingAdType = 1;
    /**
     * Set when loadAd posts a request and cleared by attachToLayout. While it is true, a further
     * loadAd only retries the display, and showPendingAd refuses to show anything while it is
     * false.
     */
    private boolean loading=false;
    /**
     * Makes onBannerLoaded fire once, on the first view placed in the container.
     */
    private boolean firstLoad=true;
    protected boolean primaryLoaded=false;
    protected boolean secondaryLoaded=false;
    private String adUnitId;
    private String secondaryAdUnitId;
    /**
     * While true, load callbacks do not show a view; loadAd and showPendingAd reset it to false.
     */
    private boolean suppressed=false;
    /**
     * Set by destroy so posted runnables skip the layout and request work.
     */
    private boolean destroyed = false;
    /**
     * Static, so it applies to every instance. It is read only when a view is created, so it must
     * be set before attachToLayout or getAdHeight builds the views.
     */
    private static boolean largeBanner = false;
    
    public BannerAd(Activity activity,  Handler handler, boolean disabled, boolean debugging, String unitId,
                      String secondaryUnitId, BannerListener listen, boolean childAds, boolean isChild, boolean designed) {
        tagForChildEnabled = childAds;
        tagForChild = isChild;
        designedForFamilies = designed;
        this.activity = activity;
        listener = listen;
        adUnitId = unitId;
        secondaryAdUnitId = secondaryUnitId;
        this.handler = handler;
        this.disabled = disabled;
        debugLogging = debugging;
    }

    public interface BannerListener{
        void onBannerLoaded();
    }
    
    /**
     * Does nothing without a handler; the swap runs later on the handler's thread, so the
     * container is only changed there.
     */
    private void showAdView(final AdView adView, final int adType) {
         if(handler!=null) {
         handler.post(new Runnable() {
            public void run() {
            // Returns early when there is no view, or when there is no container while still live.
            // After destroy it goes on, but skips the layout changes.
            if(adView == null || (container == null && destroyed == false)) return;
            
            // Clears the slot first, so at most one banner is in the container at a time.
            if(destroyed == false) removeAdViews();

            try {
               if (destroyed == false) {
                  // The height comes from the primary view's ad size, so both view types get the
                  // same slot height.
                  RelativeLayout.LayoutParams layout1 = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.WRAP_CONTENT,
                        getAdHeight(activity));
                    layout1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layout1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    container.addView(adView, layout1);
                }

                // Records the shown type even after destroy, which keeps the early return in
                // showPendingAd consistent.
                currentAdType = adType;
                if(firstLoad) {
                    firstLoad = false;
                    if(listener!=null){
                        listener.onBannerLoaded();
                        }
                    }
                    } catch (Exception e) {
                    }
         }
    });
    }
    }

    public static void setLargeBanner(boolean val){
        largeBanner = val;
    }
    
    /**
     * Creates the primary view once, lazily; its size is fixed from largeBanner at the moment of
     * creation.
     */
    private void createAdView() {
      if(primaryAdView == null) {
            primaryAdView = new AdView( activity );
            primaryAdView.setAdUnitId(adUnitId);
            if(largeBanner) primaryAdView.setAdSize(AdSize.LARGE_BANNER);
            else  primaryAdView.setAdSize(AdSize.BANNER);
      }
   }

   /**
    * Removes only the view that currentAdType says is shown, swallowing any removal error, then
    * marks the slot as empty (0).
    */
   private synchronized void removeAdViews() {
      if( currentAdType == 1) {
                try {
                    if(primaryAdView != null && container != null) container.removeView(primaryAdView);
                } catch (Exception ex1) {}
            }
            if( currentAdType == 2) {
                try {
                    if(secondaryAdView != null && container != null) container.removeView(secondaryAdView);
                } catch (Exception ex2) {}
            }

            currentAdType = 0;
   }

      /**
       * Every load callback goes through showPendingAd, which picks the view by pendingAdType and
       * the loaded flags rather than by the caller's type.
       */
      private synchronized void onAdLoaded(int adType) {
    if (suppressed) return;
    showPendingAd();
  }
    
      /**
       * The container is stored even when disabled, but no views or listeners are created in that
       * case.
       */
      public void attachToLayout(RelativeLayout relativeLayout){
        container = relativeLayout;
        if(disabled) return;
        createAdView();
    
        // A new secondary view is built on every call, replacing and destroying any earlier one.
        if(secondaryAdUnitId != null){
                if(secondaryAdView != null) secondaryAdView.destroy();
                secondaryAdView = new AdView( activity );
                secondaryAdView.setAdUnitId(secondaryAdUnitId);
                if(largeBanner)secondaryAdView.setAdSize(AdSize.LARGE_BANNER);
                else secondaryAdView.setAdSize(AdSize.BANNER);
        }
        // Layout parameters are set only when a layout was given; the same bottom-centre rules are
        // used by showAdView.
        if(relativeLayout != null) {
        RelativeLayout.LayoutParams paramsAd = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, getAdHeight(activity));
                    paramsAd.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    paramsAd.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    
                    if(primaryAdView != null)primaryAdView.setLayoutParams(paramsAd);
                    if(secondaryAdView != null)secondaryAdView.setLayoutParams(paramsAd);
                    }
                    // Clears any earlier request state, so the next loadAd issues a fresh request
                    // for the new views.
                    loading = false;
                    
                    if( primaryAdView!= null){
          primaryAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
              super.onAdLoaded();
              // The flag must be set before the callback so that showPendingAd sees this view as
              // ready.
              primaryLoaded = true;
              BannerAd.this.onAdLoaded(1);
            }
          });
        }    
                    if( secondaryAdView!= null){
          secondaryAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
              super.onAdLoaded();
              secondaryLoaded = true;
              BannerAd.this.onAdLoaded(2);
            }
          });
        }
   }

    
        /**
         * Guards run in order: disabled, no request issued, pending type already shown, pending
         * view not yet loaded. Example: pendingAdType 1, primaryLoaded true, currentAdType 0 leads
         * to showAdView(primaryAdView, 1); calling again once currentAdType is 1 returns without
         * re-adding the view.
         */
        public synchronized void showPendingAd() {
            if (disabled) return;
        suppressed  = false;
        if (loading == false) return;
        if (currentAdType == pendingAdType) return;
        AdView pendingView=null;
        if(pendingAdType == 1 ){
            if(primaryLoaded == false) return;
            pendingView = primaryAdView;
        }
        if(pendingAdType == 2 ){
            if(secondaryLoaded == false) return;
            pendingView = secondaryAdView;
        }

        showAdView(pendingView, pendingAdType);
    
    }

    /**
     * Needs both consent flags through isReady. It issues at most one request per attachment and
     * only retries the display while that request is outstanding.
     */
    public void loadAd() {
  if(!isReady()) return;
  if (disabled) return;

  suppressed = false;

  if(loading) {
    showPendingAd();
    return;
  }
  if(handler!=null) {
      loading = true;
      // Runs 200 ms later; destroyed is checked at run time, so a destroy in between cancels the
      // request.
      handler.postDelayed(new Runnable(){
         public void run(){
            if(destroyed) return;

            AdRequest.Builder builder = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB"); 


            // Registers every id from the shared BaseAds list on this request.
            for (int i = 0; i < testDeviceIds.length; i++) {
                builder = builder.addTestDevice(testDeviceIds[i]);
            }

            if(tagForChildEnabled) {
                builder = builder.tagForChildDirectedTreatment(tagForChild);
                if(debugLogging) System.out.println("tagForChild ExternalAds: "+tagForChild);
            }
            // buildAdRequest attaches the non-personalized, families and content-rating extras
            // before the request is built.
            AdRequest request = buildAdRequest(builder, designedForFamilies).build();

            // Both views get the same request. Each load has its own try block, so an error in one
            // does not stop the other.
            if (primaryAdView != null) {
               try {
               primaryAdView.loadAd(request);
               if(debugLogging) System.out.println("admobView loadAd Started");
               } catch (Exception e) {
               }
            }

            if (secondaryAdView != null) {
               try {
               secondaryAdView.loadAd(request);
               if(debugLogging) System.out.println("admobViewSecondary loadAd Started");
               } catch (Exception e) {
               }
            }
         }
      }, 200);
   }
    }

    /**
     * Returns the primary view's height in pixels, or 0 when disabled or when the size is unknown,
     * and creates the view as a side effect. Example: BANNER is 50 dp tall, so at density 2 it
     * returns 100.
     */
    public int getAdHeight(Context context) {
        int height = 0;
        if(disabled == false) {
            createAdView();
            if (primaryAdView != null ) {
                AdSize size = primaryAdView.getAdSize();
                if (size != null) {
                    height = size.getHeightInPixels(context);
                }
            }
        }
        return height;
    }

    public void destroy() {
        // Detaches the shown view before the views' own cleanup calls; a queued show or load then
        // leaves the views alone.
        destroyed = true;
        removeAdViews();
      
        if (primaryAdView != null) {
            primaryAdView.destroy();
        }

        if (secondaryAdView != null) {
            secondaryAdView.destroy();
        }
        
    }

    /**
     * Forwards pause to each view that exists; resume below does the same for resume.
     */
    public void pause() {
         if (primaryAdView != null) {
        primaryAdView.pause();
      }

      if (secondaryAdView != null) {
        secondaryAdView.pause();
      }

    }

    public void resume() {
      if (primaryAdView != null) {
         primaryAdView.resume();
      }

      if (secondaryAdView != null) {
         secondaryAdView.resume();
      }
    }
}
