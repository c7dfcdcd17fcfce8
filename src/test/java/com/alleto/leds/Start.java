/*
 * run turns the steps into a list that always opens with a 2-second wait. When the steps come from
 * a file, the list grows as lines arrive. Each step goes through one switch and then report.
 * report waits briefly, copies the last frame, paints the surface's sibling views over the copy,
 * writes the PNG and prints what changed. idle is the only way time passes: it runs the looper in
 * 20 ms slices and notes each screen change, so a new screen is printed even when it appears
 * during a step.
 */
package com.alleto.leds;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric and plays the host's part: it creates the surface (SurfaceShadow
 * gives it a canvas), idles the main looper while the game's thread runs, and carries out the steps given in -Dsteps, separated by
 * commas: "wait MS", "tap X Y" (or its halves "down X Y", "up X Y"), "key BACK" (any KEYCODE_ name), "dialog positive|negative|neutral",
 * "check" (the dialog's check box), "text WORDS" (into the dialog's field), "restart" (stop the
 * app and start it again). -Dsteps=@FILE reads the steps from FILE a line each, waiting for more
 * lines until one says "quit". After each step it saves a PNG of the last frame that the game drew in -Dout and prints the
 * screen's class, any dialog's text, toasts and opened pages. -Dsize=small runs at 320x470.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * One AppHost serves the whole run; restart stops it and launches it again.
     */
    private final AppHost host = new AppHost();
    /**
     * Counts the toasts already printed, so that report prints only new ones.
     */
    private int toasts = 0;
    /**
     * The last screen that idle printed, compared by identity.
     */
    private Screen screen;

    @Test
    public void run() throws Exception {
        if (!"small".equals(System.getProperty("size"))) {
            // Without size=small the device is set to 360x640 dp at xxhdpi; otherwise
            // Robolectric's own qualifiers are kept.
            RuntimeEnvironment.setQualifiers("w360dp-h640dp-xxhdpi");
        }
        File out = new File(System.getProperty("out", "target/screens"));
        out.mkdirs();
        host.launch();
        String steps = System.getProperty("steps", "");
        java.io.BufferedReader input = steps.startsWith("@") ? new java.io.BufferedReader(new java.io.FileReader(steps.substring(1))) : null;
        java.util.List<String> list = new java.util.ArrayList<>(java.util.Arrays.asList(
                ("wait 2000," + (steps.isEmpty() ? "wait 1500,wait 3000" : input != null ? "" : steps)).split(",")));
        // The loop keeps going while steps are pending or the steps file is still being read.
        for (int i = 0; i < list.size() || input != null; i++) {
            while (i >= list.size()) {
                String line = input.readLine();
                if (line == null) {
                    // Reaching the end of the file so far means no more lines yet. The loop idles
                    // and reads again, so the file can be appended to while the app runs.
                    idle(200);
                } else if (line.trim().equals("quit")) {
                    input = null;
                    break;
                } else if (!line.trim().isEmpty()) {
                    list.add(line);
                }
            }
            // Reached after "quit" when no step is left in the list.
            if (i >= list.size()) {
                break;
            }
            String line = list.get(i).trim();
            String[] words = line.split(" +", 2);
            // Unlike words, arg comes from the line with only leading whitespace removed, so for
            // "text" the typed words keep their inner and trailing spaces. For example, "text Ann
            // B" gives "Ann  B".
            String arg = words.length > 1 ? list.get(i).stripLeading().substring(words[0].length() + 1) : "";
            MainActivity activity = host.activity;
            switch (words[0]) {
                case "wait":
                    idle(Integer.parseInt(arg));
                    break;
                case "tap":
                case "down":
                case "up":
                    String[] xy = arg.split(" ");
                    // "tap" sends a press, waits 100 ms, then sends a release. "down" and "up"
                    // send only their own half.
                    if (!words[0].equals("up")) {
                        host.touch(MotionEvent.ACTION_DOWN, Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
                        idle(100);
                    }
                    if (!words[0].equals("down")) {
                        host.touch(MotionEvent.ACTION_UP, Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
                        idle(400);
                    }
                    break;
                case "key":
                    // The key's name is given without its prefix, e.g. "key BACK" becomes
                    // KEYCODE_BACK. Only a key-down event is delivered, straight to the activity.
                    int code = KeyEvent.keyCodeFromString("KEYCODE_" + arg);
                    activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
                    idle(400);
                    // Volume keys print the music stream's volume, so their effect shows in the
                    // output.
                    if (arg.startsWith("VOLUME")) {
                        android.media.AudioManager audio = (android.media.AudioManager) activity.getSystemService(android.content.Context.AUDIO_SERVICE);
                        System.out.println("    music volume: " + audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC));
                    }
                    break;
                case "dialog":
                    // Any word other than positive or negative presses the neutral button.
                    int which = arg.equals("positive") ? Dialog.BUTTON_POSITIVE : arg.equals("negative") ? Dialog.BUTTON_NEGATIVE : Dialog.BUTTON_NEUTRAL;
                    ((android.app.AlertDialog) topDialog()).getButton(which).performClick();
                    idle(400);
                    break;
                case "check":
                    find(topDialog().getWindow().getDecorView(), CheckBox.class).performClick();
                    idle(100);
                    break;
                case "text":
                    // No idle here: setting the text has no timed effect, and report idles before
                    // it takes the frame.
                    find(topDialog().getWindow().getDecorView(), EditText.class).setText(arg);
                    break;
                case "restart":
                    host.stop();
                    // The restarted app gets a new screen object, so the next idle prints it even
                    // if it has the same class as before.
                    host.launch();
                    idle(500);
                    break;
                default:
                    throw new IllegalArgumentException("unknown step: " + list.get(i));
            }
            report(i, list.get(i).trim(), out);
        }
        host.stop();
    }

    /** Runs the main looper for ms of real time, its clock keeping pace; prints each new screen. */
    private void idle(int ms) {
        // Time is rounded up to whole 20 ms slices, so idle(50) runs three slices (60 ms) and
        // idle(0) runs none.
        for (int t = 0; t < ms; t += 20) {
            Screen now = host.game.screen;
            if (now != screen) {
                screen = now;
                // Screen numbers are shown from 1, as mode + 1.
                System.out.println("    screen: " + now.getClass().getSimpleName() + (now instanceof GameRunState ? " level " + (host.game.mode + 1) : ""));
            }
            host.idle(20);
        }
    }

    private void report(int index, String step, File out) throws Exception {
        // The short idle lets the game draw the state that the step produced before the frame is
        // copied.
        idle(60);
        MainActivity activity = host.activity;
        LedBoardView view = activity.gameView;
        Bitmap bitmap;
        synchronized (view.getHolder()) {
            // The copy is made under the holder's monitor, and as a mutable bitmap, so views can
            // be painted onto it without changing the frame itself.
            bitmap = ((SurfaceShadow.Screen) view.getHolder()).frame.copy(Bitmap.Config.ARGB_8888, true);
        }
        Canvas canvas = new Canvas(bitmap);
        ViewGroup root = (ViewGroup) view.getParent();
        // The surface bitmap holds only what the game drew, so the other children of the same
        // parent are painted at their own offsets to make the PNG look like the screen.
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child != view) {
                canvas.save();
                canvas.translate(child.getLeft(), child.getTop());
                child.draw(canvas);
                canvas.restore();
            }
        }
        // Runs of characters that are not letters or digits become "_". For example, step 3 "tap
        // 100 200" is saved as 03-tap_100_200.png.
        File file = new File(out, String.format("%02d-%s.png", index, step.replaceAll("[^A-Za-z0-9]+", "_")));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("[" + index + "] " + step + " -> " + host.game.screen.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : "") + "  " + file);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                StringBuilder text = new StringBuilder();
                texts(dialog.getWindow().getDecorView(), text);
                System.out.println("    dialog: " + text);
            }
        }
        // Only the latest toast is printed, even if several appeared since the last report.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("    toast: " + ShadowToast.getTextOfLatestToast());
        }
        // Takes every activity started since the last report and prints each page that was opened.
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            System.out.println("    opened: " + intent.getData());
        }
    }

    private static void texts(View view, StringBuilder text) {
        // A hidden or gone view is skipped together with everything inside it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // A check box's text is prefixed [x] or [ ] by its state. Line breaks are flattened
            // and every text ends in " | ".
            text.append(view instanceof CheckBox ? (((CheckBox) view).isChecked() ? "[x] " : "[ ] ") : "")
                    .append(((TextView) view).getText().toString().replace('\n', ' ').trim()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    private static Dialog topDialog() {
        // Keeps the last showing dialog in the order they were shown, or null if none is showing.
        Dialog top = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                top = dialog;
            }
        }
        return top;
    }

    /**
     * Searches depth first, parent before children, and returns the first view of the given type,
     * or null if there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
