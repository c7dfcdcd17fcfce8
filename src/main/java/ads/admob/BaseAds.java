/*
 * Shared base for the banner and interstitial ads. Static flags, set by the host, gate every
 * instance through isReady, and lastShownTime paces all full-screen shows across instances.
 * buildAdRequest adds the consent-related network extras to each request. The mute helpers mute
 * the music stream around a full-screen ad and restore it only when this code changed it.
 */
package ads.admob;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import java.lang.reflect.Method;

// Higher level ad manager.
public class BaseAds {

   /**
    * When false, each request carries the npa extra set to "1".
    */
   public static boolean personalized = false;
   /**
    * isReady needs both this and consentAllowed to be true; resetFlags clears both.
    */
   public static boolean adsReady = false;
   public static boolean consentAllowed = false;
   protected Activity activity;
   protected Handler handler;
   protected boolean debugLogging;
   protected boolean disabled;
   protected boolean tagForChildEnabled = false;
   protected boolean tagForChild = true;
   protected boolean designedForFamilies = false;
   /**
    * Static, so pacing is measured across every ad instance, not per object.
    */
   protected static long lastShownTime;
   /**
    * Never null in this code, so the content-rating extra is always added.
    */
   private static String contentRating = "G";
   /**
    * The music stream's mute state as read by checkMuteState just before a show.
    */
   protected boolean muted = false;
   /**
    * While true, muteIfNeeded and unmuteIfNeeded do nothing; it starts true, so no sound change
    * happens until checkMuteState allows it.
    */
   protected boolean ignoreMuteChange = true;

   public static void resetAds() {
      resetFlags();
   }

   /**
    * Sets the global request configuration before initializing, so child-directed, under-age and
    * G-rating tags apply to every later request; which is passed as the second argument to
    * MobileAds.initialize.
    */
   public static void initializeAds(Context context, String which) {
      MobileAds.setRequestConfiguration(MobileAds.getRequestConfiguration().toBuilder().setTagForChildDirectedTreatment(1).setTagForUnderAgeOfConsent(1).setMaxAdContentRating("G").build());
      MobileAds.initialize(context, which);
   }

   private static void resetFlags() {
      consentAllowed = false;
      adsReady = false;
   }

   /**
    * Each request made by either subclass adds every entry in this list.
    */
   protected static String[] testDeviceIds = {
      "97FF083F7469F99354D570CDA633A0E2",
      "B62F5DAE26E9CDADD78AE543D4A12715",
      "E82B463BDD9E04AFAE65D543F36795B8",
      "925A7B0832209CF935D2524C4CFF66CC",
      "62D918E07B4A8C3142FA7BE80CE7F90F",
      "B15BF9128369817F8CCDCA6E905A8D13",
      "43980DD4624B0DD976C59DDA95E25F3A",
      "FBEBC71081EAEAEACEE1116096C3D522",
      "3F6D2AC3FF821D66EB0CED4DDF152FBA",
      "975B69D90EC103C83B915458FAEA3043",
      "E268EBD71EFDF300F39E4A913CF4092C",
      "A2DA2582201E1249C2F7C0A688FF3DED",
      "10512DF59BBDB3CCA9F0760BF46A6698",
      "98C61ED732BA0F1C8A5B875BC04837C6",
      "5306003C5AA8D926A2D5DB341CCA1770",
      "5134744F65745132C4BE69B4E2C160B5",
      "641F398772D134DCDF6565B4A0F6A63A",
      "8D0012E79696ACA1A6F615A3F58AEA96",
      "8E453A57F6705009C1B3A6645C5D783E",
      "94C801FE40FC6B8347580D1B35444ED1",
      "2D597250CD853E2C3625061D1F636BAB",
      "624D7E97A077A098F17D6D5CD16B6A16"
   };

    /**
     * Uses ADJUST_MUTE on API 23 and above, and setStreamMute on older versions; errors are
     * swallowed and logged only when debug logging is on.
     */
    protected void muteSound() {
      if(debugLogging) System.out.println("trying to Mute Sound");
      try{
         AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
         if (Build.VERSION.SDK_INT >= 23) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_MUTE,0);
         } else {
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
         }
      }catch(Exception e){
      if(debugLogging) System.out.println("trying to Mute Sound:"+e);
      }
    }

    protected void unmuteSound() {
      if(debugLogging) System.out.println("trying to unMute Sound");
      try{
         AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
         if (Build.VERSION.SDK_INT >= 23) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_UNMUTE, 0);
         } else {
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
         }
      }catch(Exception e){
      if(debugLogging) System.out.println("trying to unMute Sound:"+e);
      }
    }

   /**
    * The extras bundle is attached only when at least one setting was added; with contentRating
    * always set, it is always attached. Example: personalized false and not designed for families
    * gives npa "1" plus max_ad_content_rating "G".
    */
   protected AdRequest.Builder buildAdRequest(AdRequest.Builder builder, boolean designedForFamilies) {
      Bundle extras = new Bundle();
      boolean settingsFound = false;
      if(!personalized) {
         extras.putString("npa", "1");
         settingsFound = true;
         if(debugLogging) System.out.println("Adding npa info to admob");
      }
      if(designedForFamilies) {
         extras.putBoolean("is_designed_for_families", true );
         settingsFound = true;
         if(debugLogging) System.out.println("designed for families: true");
      }
      if(contentRating != null) {
         extras.putString("max_ad_content_rating", contentRating);
         settingsFound = true;
      }
      if(settingsFound) {
         builder = builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
         if(debugLogging) System.out.println("Something added to the adrequest!");
      }

      return builder;
   }

   public static interface AdCallback {
      void onAdFailed();
      void onAdClosed();
   }

   protected boolean isReady() {
      return consentAllowed && adsReady;
   }

   /**
    * Mutes only when the stream was not already muted, so a later unmute restores the state found
    * before the show.
    */
   protected void muteIfNeeded() {
      if(ignoreMuteChange) return;
      if(!muted) {
         muteSound();
      }
   }

   protected void unmuteIfNeeded() {
      if(ignoreMuteChange) return;
      if(!muted) {
         unmuteSound();
      }
      // After one restore, further calls do nothing until checkMuteState enables changes again.
      ignoreMuteChange = true;
   }

   public void markShown() {
      lastShownTime = System.currentTimeMillis();
   }

   /**
    * Changes stay disabled when debug is on, auto-mute is off, the reflective isStreamMute call
    * fails, or the stream is already muted. Example: debug false, auto-mute true, stream unmuted
    * gives muted false and ignoreMuteChange false, so muteIfNeeded will mute.
    */
   protected void checkMuteState(boolean debugEnabled, boolean autoMuteEnabled) {
        if(debugEnabled || !autoMuteEnabled)
            ignoreMuteChange = true;
        else {
            try{
               AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
               Method method = AudioManager.class.getMethod("isStreamMute", int.class);
               muted = (Boolean) method.invoke(audioManager, AudioManager.STREAM_MUSIC);
               ignoreMuteChange = false;
               if(debugLogging) System.out.println("ignoreChangeMute:"+ignoreMuteChange+" isMuted:"+muted);
               if(muted) {
               ignoreMuteChange = true;
               }
            } catch (Exception e){
               ignoreMuteChange = true;
               if(debugLogging) System.out.println( e );
            }
            if(debugLogging) System.out.println("ignoreChangeMute:"+ignoreMuteChange+" isMuted:"+muted);
        }
    }
}
