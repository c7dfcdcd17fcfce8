/*
 * Shows a consent or notice dialog built from string resources and reports the choice through a
 * listener. showPrivacy stores the game state in a static field and posts work to the given
 * handler that assembles the message and calls showConsentDialog, which reads that field for the
 * stored flag. Accepting sets adsEnabled and calls onAccept; with a checkbox the dialog is skipped
 * when the flag is stored or consent was already given, and Exit calls onExit. revokeConsent and
 * clearAccepted reset that state.
 */
package com.alleto.leds;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ads.host.AdsState;
import ads.host.policy.PolicyLauncher;

public class PrivacyDialog extends AdsState {

	public interface ConsentListener {
		public void onAccept();
		public void onExit();
	}
	
	public static void showPrivacy(final GameState2 gameState,final Activity activity, Handler ui,final boolean useIds,final boolean isProVersion,final ConsentListener userListener){
        // Set before posting because showConsentDialog and its checkbox and Exit handlers read the
        // static game field, which must be set whenever agreeCheckBox is true.
        game = gameState;
        ui.post(new Runnable() {
        	@Override
        	public void run() {
        		String messageTxt = activity.getString(R.string.priv_body);
        		if (LedConfig.hasAudio) {
	        		messageTxt += activity.getString(R.string.priv_licence);
	        	} else {
	        		messageTxt += activity.getString(R.string.priv_adv_family);
	        	}

				// The about text is appended only when IDs are used in the free version.
				if (useIds && !isProVersion) {
	        		messageTxt += activity.getString(R.string.priv_about);
	        	}
				showConsentDialog( activity, R.string.priv_title, messageTxt, "privacy", useIds, userListener);
			}
        });
    }

    public static int dpToPx(int dp,Context c) {
        float scale = c.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; 10 dp at density 1.5 is 15 +
        // 0.5, giving 15.
        return (int) (dp * scale + 0.5f);   
    }

    public static void clearAccepted() {
    	// Clears only the in-memory acceptance; the stored flag stays, so a checkbox dialog is
    	// still skipped if it was ticked.
    	adsEnabled = false;
    }
    
    static GameState2 game;
    
    public static void revokeConsent(GameState2 gameState) {
        gameState.setFlag("privacy", false);
    	adsEnabled = false;
    }

	//	Shows the dialog unless a consent dialog was already accepted or dismissed
	//	for good; returns true if it was shown.
	public static boolean showConsentDialog( final Context context, int titleKey,String messageText, final String flag, final boolean agreeCheckBox, final ConsentListener listener) {

		// A dialog without a checkbox always shows; with one it shows only while neither the
		// stored flag nor adsEnabled is set.
		if(!agreeCheckBox || (!game.getFlag(flag) && !adsEnabled)){
			AlertDialog.Builder alert = new AlertDialog.Builder( context );
	        TextView messageTextView = new TextView(context);
	        final CheckBox checkBox = new CheckBox(context);
	        LinearLayout linear = new LinearLayout(context);
	        
	        linear.setBackgroundColor(0xFFD5F0FF);
	        messageTextView.setTextColor(0xFF555555);
	        linear.setOrientation(LinearLayout.VERTICAL);
	        checkBox.setTextColor(Color.BLACK);
	        
	        checkBox.setText(R.string.do_not_show_again);
	        checkBox.setChecked(false);
	        linear.addView(messageTextView);
	        if (agreeCheckBox) {
	        	linear.addView(checkBox);
	        }
	        
	        ScrollView scroll = new ScrollView(context);
	        scroll.addView(linear);
	
	        messageTextView.setText(messageText);
	        messageTextView.setPadding(dpToPx(10,context),dpToPx(10,context),dpToPx(10,context),dpToPx(10,context));
	        
	        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	            @Override
	            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	            	// The flag is stored on every toggle, before any button is pressed; Exit clears it.
	            	game.setFlag(flag, isChecked);
	            }
	        });
	
	        alert.setView(scroll);
	        alert.setTitle(titleKey);
	        // Agree with a checkbox, OK for a plain notice.
	        alert.setPositiveButton(agreeCheckBox ?  R.string.i_agree : android.R.string.ok, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            	adsEnabled = true;       
	                if(listener != null){
	                	listener.onAccept();
	                }
	                dialog.cancel();
	            }
	        });
	        
	        alert.setNeutralButton( R.string.read_online, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            	dialog.cancel();
	            }
	        });
	        
	        if( agreeCheckBox ){
	            alert.setNegativeButton(R.string.priv_exit, new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                	//	Declining is reported to the listener without registering acceptance, and a
	                	//	ticked box is not kept.
	                	game.setFlag(flag, false);
		        		if(listener != null){
		                	listener.onExit();
		                }
	                }
	            });
	        }
	        
	        // The dialog cannot be dismissed by back or outside taps, so one of its buttons
	        // decides.
	        alert.setCancelable(false);
	        AlertDialog dialog = alert.show();

			//	The neutral button opens the policy instead of closing the dialog.
			Button button = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
			if (button != null) {
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							PolicyLauncher.open(context);
						} catch (Exception e) {
						}
					}
				});
			}
	        
	        return true;
		}else{
			// Skipped dialogs still report acceptance.
			if(listener != null){
				listener.onAccept();
			}
			return false;
		}
        
    }

}
