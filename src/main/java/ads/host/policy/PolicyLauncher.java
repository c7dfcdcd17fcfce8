/*
 * Opens the policy page in whichever activity handles a view intent for it.
 */
package ads.host.policy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the privacy policy page.
 */
public class PolicyLauncher {
    public static final String POLICY_URL = "http://www.studio.example/privacy";

    public static void open(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(POLICY_URL));
        // Needed when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
