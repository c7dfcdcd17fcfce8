/*
 * Immutable request made by RequestBuilder; only debug can be set through the builder. flags is
 * always 0, the alternate and fallback ids are always null, and publisherId and config are copied
 * from the builder's fields as they stand.
 */
package app.consent;

// Starting point for triggering an update of consent info.
public class ConsentRequest {
   private final boolean debug;
   private final int flags;
   private final ConsentConfig config;
   private final String alternateId;
   private final String fallbackId;
   private final String publisherId;

   private ConsentRequest(RequestBuilder requestBuilder) {
      this.debug = requestBuilder.debug;
      this.flags = 0;
      this.fallbackId = null;
      this.alternateId = null;
      this.publisherId = requestBuilder.publisherId;
      this.config = requestBuilder.config;
   }

   public ConsentConfig getConfig() {
      return config;
   }

   public boolean isDebug() {
      return debug;
   }

   public final String getPublisherId() {
      return publisherId;
   }

   public static final class RequestBuilder {
      private boolean debug;
      private int mode = 0;
      private String publisherId;
      private ConsentConfig config;

      /**
       * Returns the builder so calls can be chained before build.
       */
      public final RequestBuilder setDebug(boolean debug) {
         this.debug = debug;
         return this;
      }

      public final ConsentRequest build() {
         return new ConsentRequest(this);
      }
   }
}
