/*
 * Holds layout state for the whole process as static fields: screen dimensions that are assigned
 * elsewhere, plus the drawable and reference-width tables for one of four size buckets.
 * updateLayout reads screenWidth, screenHeight and screenSize, sets isWideScreen and then calls
 * one select method. That method points iconIds, referenceWidths, buttonIcons, scaleSizes and
 * tillIconsCurrent at the matching tables and records densityIndex and baseDensityDp. createSprite
 * scales a menu drawable by the ratio of the real width to that bucket's reference width. A select
 * method must therefore run before createSprite, or the current tables are still null.
 */
package com.alleto.leds;

import android.content.Context;
import game.engine.graphics.sprites.LedSprite;

public class LedConfig
{

  /**
   * Starts at 1080 and is overwritten with 240, 320, 720 or 1080 by whichever select method runs.
   */
  public static float baseDensityDp = 1080; //base dimension

  public static int screenHeight;

  public static int screenWidth;//window width

  /**
   * This is the only value that picks the bucket in updateLayout, so it must be assigned before
   * that call.
   */
  public static int screenSize;//minimal window dimension
  public static int screenSizeAlt;
  public static boolean isWideScreen=false;
  /**
   * Points at one of the menuIcons tables and is read at the same index as referenceWidths in
   * createSprite.
   */
  public static int[] iconIds;
  public static float[] referenceWidths;
  public static int adHeight;
  public static boolean hasAudio;

  /**
   * Set to 0, 1, 2 or 3 for the 240, 320, 720 and 1080 buckets.
   */
  public static int densityIndex;
  public static boolean soundEnabled;
  public static int[] buttonIcons;
  public static float[] scaleSizes;

  public static LedSprite createSprite(int which, Context context)
  {
    // Float division, because referenceWidths holds floats. On a 1080-wide screen in the 1080
    // bucket, index 0 gives 1080/1080 = 1 and index 3 gives 1080/720 = 1.5.
    float scale=LedConfig.screenWidth/LedConfig.referenceWidths[which];
    // The last argument is true only when the scale differs from 1 by more than 0.1, so 1.05 gives
    // false and 1.5 gives true. which must be 0 to 6, because iconIds has seven entries while
    // referenceWidths has nine.
    return new LedSprite(context,iconIds[which],scale,Math.abs(1-scale)>0.1);
  }
  /**
   * Every select method assigns the same seven fields, so switching buckets never leaves tables
   * from two buckets mixed.
   */
  public static void select720Layout() {
    densityIndex = 2;

    buttonIcons = buttonIcons720;
    scaleSizes = buttonSizes720;
    iconIds = menuIcons720;
    referenceWidths = menuSizes720;
    baseDensityDp = 720;
    tillIconsCurrent  = tillIcons720;
  }

  public static void select240Layout() {

    densityIndex = 0;
    buttonIcons = buttonIcons240;
    scaleSizes = buttonSizes240;
    iconIds = menuIcons240;
    referenceWidths = menuSizes240;
    baseDensityDp = 240;
    tillIconsCurrent  = tillIcons240;
  }
  public static void select320Layout() {
    densityIndex = 1;
    buttonIcons = buttonIcons320;
    scaleSizes = buttonSizes320;
    iconIds = menuIcons320;
    referenceWidths = menuSizes320;
    baseDensityDp = 320;
    tillIconsCurrent  = tillIcons320;
  }

  public static void select1080Layout() {
    densityIndex = 3;
    buttonIcons = buttonIcons1080;
    scaleSizes = buttonSizes1080;
    // Uses menuIconsBase, the set whose drawables carry no size suffix, rather than a table named
    // for 1080.
    iconIds = menuIconsBase;
    referenceWidths = menuSizes1080;
    baseDensityDp = 1080;
    tillIconsCurrent  = tillIcons1080;
  }

  public static void updateLayout(
    Context context,
    float displayDensityFactor) {
    // Reset first, so a true value left by an earlier call is cleared when the new ratio falls
    // below 0.75.
    isWideScreen = false;
    // True when the width/height ratio is at least 0.75: 540 / 720 = 0.75 gives true. A screenHeight of
    // 0 gives Infinity (true), or NaN (false) when screenWidth is also 0.
    if ((float) screenWidth / screenHeight>=0.75f)isWideScreen=true;

    // Each upper bound is inclusive: 320 picks the 320 bucket, 480 the 720 bucket and 800 the 1080
    // bucket, while zero or negative sizes land in the 240 bucket.
    if (screenSize <= 240) {
      select240Layout();
    } else if (screenSize <= 320) {
      select320Layout();
    } else if (screenSize <= 720) {
      select720Layout();
    } else {
      select1080Layout();
    }
  }




  /**
   * Seven menu drawables per bucket; index 3 is the logo, which is logo_160 here and logo_480 in
   * the other three sets.
   */
  public static final int[] menuIcons240 = new int[]{R.drawable.highscores_240,R.drawable.about_title_240,R.drawable.howtoplay_240,
    R.drawable.logo_160,R.drawable.name_profile_240,R.drawable.score_profile_240,R.drawable.level_profile_240};

  public static final int[] menuIcons320 = new int[]{
    R.drawable.highscores_320,R.drawable.about_title_320,R.drawable.howtoplay_320,
    R.drawable.logo_480,R.drawable.name_profile_320,R.drawable.score_profile_320,R.drawable.level_profile_320};

  public static final int[] menuIcons720= new int[]{
    R.drawable.highscores_720,R.drawable.about_title_720,R.drawable.howtoplay_720,
    R.drawable.logo_480,R.drawable.name_profile_720,R.drawable.score_profile_720,R.drawable.level_profile_720};
  public static final int[] menuIconsBase= new int[]{
    R.drawable.highscores,R.drawable.about_title,R.drawable.howtoplay,
    R.drawable.logo_480,R.drawable.name_profile,R.drawable.score_profile,R.drawable.level_profile};

  /**
   * Reference widths for createSprite. Index 3 is 720 in the 320 and 1080 tables, so in those
   * buckets the logo is scaled against 720 rather than the bucket width, giving 1080/720 = 1.5 on
   * a 1080-wide screen.
   */
  public static final float[] menuSizes240 = {
    240,240,240,
    240,240,240,240,240,240
  };

  public static final float[] menuSizes320 = {
    320,320,320,
    720,320,320,320,320,320
  };
  public static final float[] menuSizes720 = {
    720,720,720,
    720,720,720,720,720,720
  };
  public static final float[] menuSizes1080 = {
    1080,1080,1080,
    720,1080,1080,1080,1080,1080
  };



  /**
   * Null until a select method runs.
   */
  public static int[] tillIconsCurrent=null;

  /**
   * Each till table has 37 entries. Entries 0 and 1 repeat the same drawable, so till_N sits at
   * index N for N from 1 to 15, and indexes 16 to 20 hold the led and power images. Entries 21 and
   * 22 both repeat till_1a, which places till_Na at index 21 + N.
   */
  public static final int[] tillIcons1080 = {
    R.drawable.till_1,
    R.drawable.till_1,
    R.drawable.till_2,
    R.drawable.till_3,
    R.drawable.till_4,
    R.drawable.till_5,
    R.drawable.till_6,
    R.drawable.till_7,
    R.drawable.till_8,
    R.drawable.till_9,
    R.drawable.till_10,
    R.drawable.till_11,
    R.drawable.till_12,
    R.drawable.till_13,
    R.drawable.till_14,
    R.drawable.till_15,
    R.drawable.till_led_off,
    R.drawable.till_led_on1,
    R.drawable.till_led_on2,
    R.drawable.till_power,
    R.drawable.till_power_2,
    R.drawable.till_1a,
    R.drawable.till_1a,
    R.drawable.till_2a,
    R.drawable.till_3a,
    R.drawable.till_4a,
    R.drawable.till_5a,
    R.drawable.till_6a,
    R.drawable.till_7a,
    R.drawable.till_8a,
    R.drawable.till_9a,
    R.drawable.till_10a,
    R.drawable.till_11a,
    R.drawable.till_12a,
    R.drawable.till_13a,
    R.drawable.till_14a,
    R.drawable.till_15a,
  };

  public static final int[] tillIcons720 = {
    R.drawable.till_1_720,
    R.drawable.till_1_720,
    R.drawable.till_2_720,
    R.drawable.till_3_720,
    R.drawable.till_4_720,
    R.drawable.till_5_720,
    R.drawable.till_6_720,
    R.drawable.till_7_720,
    R.drawable.till_8_720,
    R.drawable.till_9_720,
    R.drawable.till_10_720,
    R.drawable.till_11_720,
    R.drawable.till_12_720,
    R.drawable.till_13_720,
    R.drawable.till_14_720,
    R.drawable.till_15_720,
    R.drawable.till_led_off_720,
    R.drawable.till_led_on1_720,
    R.drawable.till_led_on2_720,
    R.drawable.till_power_720,
    R.drawable.till_power_2_720,
    R.drawable.till_1a_720,
    R.drawable.till_1a_720,
    R.drawable.till_2a_720,
    R.drawable.till_3a_720,
    R.drawable.till_4a_720,
    R.drawable.till_5a_720,
    R.drawable.till_6a_720,
    R.drawable.till_7a_720,
    R.drawable.till_8a_720,
    R.drawable.till_9a_720,
    R.drawable.till_10a_720,
    R.drawable.till_11a_720,
    R.drawable.till_12a_720,
    R.drawable.till_13a_720,
    R.drawable.till_14a_720,
    R.drawable.till_15a_720,
  };
  public static final int[] tillIcons320 = {
    R.drawable.till_1_320,
    R.drawable.till_1_320,
    R.drawable.till_2_320,
    R.drawable.till_3_320,
    R.drawable.till_4_320,
    R.drawable.till_5_320,
    R.drawable.till_6_320,
    R.drawable.till_7_320,
    R.drawable.till_8_320,
    R.drawable.till_9_320,
    R.drawable.till_10_320,
    R.drawable.till_11_320,
    R.drawable.till_12_320,
    R.drawable.till_13_320,
    R.drawable.till_14_320,
    R.drawable.till_15_320,
    R.drawable.till_led_off_320,
    R.drawable.till_led_on1_320,
    R.drawable.till_led_on2_320,
    R.drawable.till_power_320,
    R.drawable.till_power_2_320,
    R.drawable.till_1a_320,
    R.drawable.till_1a_320,
    R.drawable.till_2a_320,
    R.drawable.till_3a_320,
    R.drawable.till_4a_320,
    R.drawable.till_5a_320,
    R.drawable.till_6a_320,
    R.drawable.till_7a_320,
    R.drawable.till_8a_320,
    R.drawable.till_9a_320,
    R.drawable.till_10a_320,
    R.drawable.till_11a_320,
    R.drawable.till_12a_320,
    R.drawable.till_13a_320,
    R.drawable.till_14a_320,
    R.drawable.till_15a_320,
  };
  public static final int[] tillIcons240 = {
    R.drawable.till_1_240,
    R.drawable.till_1_240,
    R.drawable.till_2_240,
    R.drawable.till_3_240,
    R.drawable.till_4_240,
    R.drawable.till_5_240,
    R.drawable.till_6_240,
    R.drawable.till_7_240,
    R.drawable.till_8_240,
    R.drawable.till_9_240,
    R.drawable.till_10_240,
    R.drawable.till_11_240,
    R.drawable.till_12_240,
    R.drawable.till_13_240,
    R.drawable.till_14_240,
    R.drawable.till_15_240,
    R.drawable.till_led_off_240,
    R.drawable.till_led_on1_240,
    R.drawable.till_led_on2_240,
    R.drawable.till_power_240,
    R.drawable.till_power_2_240,
    R.drawable.till_1a_240,
    R.drawable.till_1a_240,
    R.drawable.till_2a_240,
    R.drawable.till_3a_240,
    R.drawable.till_4a_240,
    R.drawable.till_5a_240,
    R.drawable.till_6a_240,
    R.drawable.till_7a_240,
    R.drawable.till_8a_240,
    R.drawable.till_9a_240,
    R.drawable.till_10a_240,
    R.drawable.till_11a_240,
    R.drawable.till_12a_240,
    R.drawable.till_13a_240,
    R.drawable.till_14a_240,
    R.drawable.till_15a_240,
  };

  /**
   * 26 drawables per set, in the same order across all four sets. The first three are the _l
   * variants here, while the 320, 720 and 1080 sets share one drawable for each of them.
   */
  public static int[] buttonIcons240=new int[]{
    R.drawable.no_bez_dzwieku_l,
    R.drawable.no_z_dzwiekiem_l,
    R.drawable.no_koperta_l,
    R.drawable.level_240,
    R.drawable.przycisk_share_240,
    R.drawable.tlo_240,
    R.drawable.select_level_240,
    R.drawable.przycisk_240,
    R.drawable.przycisk_aktywny_240,
    R.drawable.resume_240,
    R.drawable.new_game_240,
    R.drawable.good_work_240,
    R.drawable.great_240,
    R.drawable.once_again_240,
    R.drawable.splash_240,
    R.drawable.about_240,
    R.drawable.play_240,
    R.drawable.score_240,
    R.drawable.apps_240,
    R.drawable.rules_240,
    R.drawable.score_small_240,
    R.drawable.level_off_240,
    R.drawable.level_on1_240,
    R.drawable.most_240,
    R.drawable.level_on2_240,
    R.drawable.mr_led_240
  };
  public static int[] buttonIcons320=new int[]{
    R.drawable.no_bez_dzwieku,
    R.drawable.no_z_dzwiekiem,
    R.drawable.no_koperta,
    R.drawable.level_320,
    R.drawable.przycisk_share_320,
    R.drawable.tlo_320,
    R.drawable.select_level_320,
    R.drawable.przycisk_320,
    R.drawable.przycisk_aktywny_320,
    R.drawable.resume_320,
    R.drawable.new_game_320,
    R.drawable.good_work_320,
    R.drawable.great_320,
    R.drawable.once_again_320,
    R.drawable.splash_320,
    R.drawable.about_320,
    R.drawable.play_320,
    R.drawable.score_320,
    R.drawable.apps_320,
    R.drawable.rules_320,
    R.drawable.score_small_320,
    R.drawable.level_off_320,
    R.drawable.level_on1_320,
    R.drawable.most_320,
    R.drawable.level_on2_320,
    R.drawable.mr_led_320
  };
  public static int[] buttonIcons720=new int[]{
    R.drawable.no_bez_dzwieku,
    R.drawable.no_z_dzwiekiem,
    R.drawable.no_koperta,
    R.drawable.level_720,
    R.drawable.przycisk_share_720,
    R.drawable.tlo_720,
    R.drawable.select_level_720,
    R.drawable.przycisk_720,
    R.drawable.przycisk_aktywny_720,
    R.drawable.resume_720,
    R.drawable.new_game_720,
    R.drawable.good_work_720,
    R.drawable.great_720,
    R.drawable.once_again_720,
    R.drawable.splash_720,
    R.drawable.about_720,
    R.drawable.play_720,
    R.drawable.score_720,
    R.drawable.apps_720,
    R.drawable.rules_720,
    R.drawable.score_small_720,
    R.drawable.level_off_720,
    R.drawable.level_on1_720,
    R.drawable.most_720,
    R.drawable.level_on2_720,
    R.drawable.mr_led_720
  };

  public static int[] buttonIcons1080=new int[]{
    R.drawable.no_bez_dzwieku,
    R.drawable.no_z_dzwiekiem,
    R.drawable.no_koperta,
    R.drawable.level,
    R.drawable.przycisk_share,
    R.drawable.tlo,
    R.drawable.select_level,
    R.drawable.przycisk,
    R.drawable.przycisk_aktywny,
    R.drawable.resume,
    R.drawable.new_game,
    R.drawable.good_work,
    R.drawable.great,
    R.drawable.once_again,
    R.drawable.splash,
    R.drawable.about,
    R.drawable.play,
    R.drawable.score,
    R.drawable.apps,
    R.drawable.rules,
    R.drawable.score_small,
    R.drawable.level_off,
    R.drawable.level_on1,
    R.drawable.most,
    R.drawable.level_on2,
    R.drawable.mr_led
  };





  /**
   * 48 entries each: three leading values, then nine per row.
   */
  public static float[] buttonSizes240=new float[]{
    240,240,240,
    240,240,240,240,240,240,240,240,240,
    240,240,240,240,240,240,240,240,240,
    240,240,240,240,240,240,240,240,240,
    240,240,240,240,240,240,240,240,240,
    240,240,240,240,240,240,240,240,240
  };

  /**
   * The first three values are 720 in the 320, 720 and 1080 tables, matching the three buttonIcons
   * positions whose drawables are shared across those sets; the remaining values equal the bucket
   * width.
   */
  public static float[] buttonSizes320=new float[]{
    720,720,720,
    320,320,320,320,320,320,320,320,320,
    320,320,320,320,320,320,320,320,320,
    320,320,320,320,320,320,320,320,320,
    320,320,320,320,320,320,320,320,320,
    320,320,320,320,320,320,320,320,320
  };
  public static float[] buttonSizes720=new float[]{
    720,720,720,
    720,720,720,720,720,720,720,720,720,
    720,720,720,720,720,720,720,720,720,
    720,720,720,720,720,720,720,720,720,
    720,720,720,720,720,720,720,720,720,
    720,720,720,720,720,720,720,720,720
  };

  public static float[] buttonSizes1080=new float[]{
    720,720,720,
    1080,1080,1080,1080,1080,1080,1080,1080,1080,
    1080,1080,1080,1080,1080,1080,1080,1080,1080,
    1080,1080,1080,1080,1080,1080,1080,1080,1080,
    1080,1080,1080,1080,1080,1080,1080,1080,1080,
    1080,1080,1080,1080,1080,1080,1080,1080,1080
  };
}
