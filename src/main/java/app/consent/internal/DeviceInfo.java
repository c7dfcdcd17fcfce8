package app.consent.internal;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.security.MessageDigest;

/**
 * Facts about this device that consent depends on.
 */
public class DeviceInfo {

   // An emulator counts as a test device.
   public static boolean isTestDevice() {
      return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator");
   }

   // The device's id as test device lists hold it: the MD5 of its Android id, in upper-case hex.
   public static String getDeviceId(Context context) {
      String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
      try {
         byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(androidId).getBytes("UTF-8"));
         StringBuilder id = new StringBuilder();
         for (byte b : digest) {
            id.append(String.format("%02X", b));
         }
         return id.toString();
      } catch (Exception e) {
         return "";
      }
   }
}
