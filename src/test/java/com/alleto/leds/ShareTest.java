/*
 * Robolectric tests of the score-sharing screen and of OnlineService: the name dialog, how a name
 * is trimmed and cut, Share with no score, Share against a running local ScoreServer, and Share
 * with nothing listening. Network calls reach the local port through the JVM's HTTP proxy
 * properties, which proxyTo sets and noProxy clears after every test so that later tests connect
 * directly. scoreScreen opens the share screen from the menu, with or without a recorded win.
 */
package com.alleto.leds;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;

import scores.ScoreServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @After
    public void noProxy() {
        // These are process-wide system properties, so leaving them set would send every later
        // HTTP request from the JVM to the same port.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    static void proxyTo(int port) {
        // HttpURLConnection reads http.proxyHost and http.proxyPort, so requests to the score host
        // go to this local port instead.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    static int closedPort() throws Exception {
        // Port 0 asks for a free port. The socket closes on return, so the test is left with a
        // port number that it does not listen on.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Taps Share and answers the toast that it shows. */
    static String shareToast(AppHost host) {
        host.tapHit(1);
        // Waits until exactly one toast has been shown before reading it.
        host.await(() -> ShadowToast.shownToastCount() == 1);
        return ShadowToast.getTextOfLatestToast();
    }

    static AppHost scoreScreen(boolean won) {
        AppHost host = AppHost.start();
        if (won) {
            // A win on level 0 with score 7 and time 2000 gives the screen a score to share.
            host.game.save.recordResult(0, 2000, 7);
        }
        host.toMenu().tapHit(1);
        host.await(() -> host.game.screen instanceof ShareScreen);
        return host;
    }

    @Test
    public void theNameDialogKeepsTheTrimmedNameAndRebuildsTheScreen() {
        AppHost host = scoreScreen(false);
        Screen before = host.game.screen;
        // Button 0 opens the name dialog. Saving rebuilds the screen, which is why the wait looks
        // for a different ShareScreen object.
        host.tapHit(0);
        AlertDialog dialog = host.dialog("Enter your name");
        ((EditText) shadowOf(dialog).getView()).setText("   Ann Example   ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.await(() -> host.game.screen != before && host.game.screen instanceof ShareScreen);
        assertEquals("Ann Example", host.game.save.getLabel());
        // A fresh GameSave reads the label from storage, which shows that the name was saved and
        // not only held in memory.
        assertEquals("Ann Example", new GameSave(host.activity, 0).getLabel());
        host.stop();
    }

    @Test
    public void aNameIsTrimmedFirstThenCutToThirtyCharacters() {
        AppHost host = scoreScreen(false);
        EditText input = new EditText(host.activity);
        // Trimming leaves 31 characters (29 x, y, z), and cutting to 30 gives 29 x plus y. If the
        // cut came first, the two leading spaces would be kept and "yz" lost.
        input.setText("  " + "x".repeat(29) + "yz  ");
        ((ShareScreen) host.game.screen).saveName(input);
        assertEquals("x".repeat(29) + "y", host.game.save.label);
        host.stop();
    }

    @Test
    public void shareWithoutAScoreShowsTheHint() {
        AppHost host = scoreScreen(false);
        assertEquals(host.activity.getString(R.string.shareLevelInfo), shareToast(host));
        host.stop();
    }

    @Test
    public void shareSendsTheScoreAndOpensItsPageOnTheServer() throws Exception {
        ScoreServer server = new ScoreServer(0);
        try {
            proxyTo(server.port());
            AppHost host = scoreScreen(true);
            host.game.save.label = "Ann";
            host.tapHit(1);
            Intent[] opened = new Intent[1];
            // Polls until the app starts an activity, which is the score page being opened.
            host.await(() -> (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
            String page = opened[0].getData().toString();
            // The code 1000 in the page address is the code that ScoreServer answered for the
            // submitted score.
            assertTrue(page, page.startsWith("http://scores.example/games/leds/leds.php?kod=1000&"));
            HttpURLConnection connection = (HttpURLConnection) new URL(page).openConnection();
            String body;
            try (InputStream in = connection.getInputStream()) {
                body = new String(in.readAllBytes(), "UTF-8");
            }
            // The page shows the name, the score, and level 1 for the level stored as 0.
            assertTrue(body, body.contains("<td>name</td><td>Ann</td>") && body.contains("<td>punkty</td><td>7</td>") && body.contains("<td>level</td><td>1</td>"));
            assertEquals(0, ShadowToast.shownToastCount());
            host.stop();
        } finally {
            server.stop();
        }
    }

    @Test
    public void shareWithTheServerDownShowsAConnectionProblem() throws Exception {
        proxyTo(closedPort());
        AppHost host = scoreScreen(true);
        assertEquals(host.activity.getString(R.string.connectionProblem), shareToast(host));
        // When the send fails, no page is opened and the only sign is the toast.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        host.stop();
    }

    @Test
    public void onlineServiceAnswersTheServersCodeOrFailsWithNone() throws Exception {
        ScoreServer server = new ScoreServer(0);
        try {
            proxyTo(server.port());
            OnlineService service = new OnlineService();
            // With the server up, submitScore returns the server's code and failed stays false.
            // With nothing listening on the port, it returns null and sets failed.
            assertEquals("1000", service.submitScore(RuntimeEnvironment.getApplication(), "Bo", 1, 2, 3, "T", 1, 4));
            assertFalse(service.failed);
        } finally {
            server.stop();
        }
        proxyTo(closedPort());
        OnlineService down = new OnlineService();
        assertNull(down.submitScore(RuntimeEnvironment.getApplication(), "Bo", 1, 2, 3, "T", 1, 4));
        assertTrue(down.failed);
    }
}
