/*
 * Immutable consent configuration built by ConfigBuilder. build marks consent as required when
 * DeviceInfo reports a test device, when the device id is in the builder's list, or when
 * forceConsent is set; geography keeps the builder's value, 0 by default.
 */
package app.consent;

import android.content.Context;

import app.consent.internal.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

// Configuration for consent.
public class ConsentConfig {
   private final boolean required;
   private final int geography;

   private ConsentConfig(boolean required, ConfigBuilder configBuilder) {
      this.required = required;
      this.geography = configBuilder.geography;
   }
  
   public int getGeography() {
      return geography;
   }

   public boolean isRequired() {
      return required;
   }

   public static class ConfigBuilder {
      private final Context context;
      private final List<String> testDeviceIds = new ArrayList<>();
      private int geography = 0;
      private boolean forceConsent;

      public ConfigBuilder(Context context) {
         // Holds the application context rather than the caller's, so the builder does not keep an
         // activity alive.
         this.context = context.getApplicationContext();
      }

      public ConsentConfig build() {
         boolean required = DeviceInfo.isTestDevice() || testDeviceIds.contains(DeviceInfo.getDeviceId(context));
         required = required || forceConsent;
         return new ConsentConfig(required, this);
      }

   }
}
