package ads.host;

// Current state of ads.
public abstract class AdsState {

   public static boolean adsEnabled = false;

   /**
    * One-way switch: nothing here sets adsEnabled back to false.
    */
   public static void enableAds() {
      adsEnabled = true;
   }
}
