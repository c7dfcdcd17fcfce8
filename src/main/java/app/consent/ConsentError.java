package app.consent;

// Error reported by the consent operations.
public class ConsentError {
   private final int errorCode;
   private final String message;

   /**
    * Both values are stored as given, with no range or null check.
    */
   public ConsentError(int errorCode, String message) {
      this.errorCode = errorCode;
      this.message = message;
   }
}
