/*
 * Hosts the game in a full-screen portrait activity with banner and interstitial ads. onCreate
 * stores display metrics in LedConfig and creates GameState2, the orientation listener and the ad
 * objects. The LedBoardView is built later, in onScreenReady, once the listener reports a mode and
 * size. Pause stops the render thread and joins it, resume restarts it when a surface exists, stop
 * saves progress, and destroy releases the listener, banner and sounds. Link and dialog actions
 * are posted to the handler so they run on its thread.
 */
package com.alleto.leds;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import ads.host.BaseAdActivity;
import ads.admob.BaseAds;
import ads.admob.BannerAd;
import ads.admob.InterstitialAd;
import ads.host.core.display.OrientationListener;
import ads.host.core.progress.ProgressLoader;

public class MainActivity extends BaseAdActivity implements OrientationListener.Callback, BannerAd.BannerListener, BaseAds.AdCallback {

    /**
     * Null until onScreenReady, so every lifecycle method checks it first.
     */
    public LedBoardView gameView;
    public View bannerView;
    ProgressLoader adLoader;
    private float density;
    private AudioManager audioManager;
    private GameState2 gameState;
    private OrientationListener orientationListener;
    private boolean hasPendingFocus = false;
    private long focusLostTime = 0;
    protected boolean resumeEnabled = true;
    private RelativeLayout rootLayout;
    static boolean started = false;

    /**
     * A negative width means use the display's pixel size. screenSize is the shorter side and
     * screenSizeAlt the longer side: for 1080x1920 they are 1080 and 1920.
     */
    private void updateScreenMetrics(int width, int height) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.density = displayMetrics.density;
        if (width >= 0) {
            LedConfig.screenWidth = width;
            LedConfig.screenHeight = height;
        } else {
            LedConfig.screenWidth = displayMetrics.widthPixels;
            LedConfig.screenHeight = displayMetrics.heightPixels;
        }
        LedConfig.screenSize = Math.min(LedConfig.screenWidth, LedConfig.screenHeight);
        LedConfig.screenSizeAlt = Math.max(LedConfig.screenWidth, LedConfig.screenHeight);
        LedConfig.updateLayout(this, this.density);
    }

    /**
     * Does nothing when handler is null. Exceptions from startActivity, such as when no app can
     * open the URL, are swallowed.
     */
    private void openDeveloperPage() {
        if (handler != null)
            handler.post(new Runnable() {
                public void run() {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MarketLinks.publisherMarketUrl()));
                        startActivity(intent);
                    } catch (Exception ignored) {
                    }
                }
            });
    }

    @Override
    public void onScreenReady(int mode, int w, int h) {
        updateScreenMetrics(w, h);
        LedConfig.updateLayout(getApplicationContext(), this.density);
        gameView = new LedBoardView(this, gameState, mode);
        rootLayout = new RelativeLayout(this);
        rootLayout.addView(gameView);
        setContentView(rootLayout);
        banner.attachToLayout(rootLayout);
        if (!LedConfig.hasAudio) {
            LedConfig.adHeight = banner.getAdHeight(this);
        }
    }

    public void openPromoPage() {
        if (handler != null)
            handler.post(new Runnable() {
                public void run() {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MarketLinks.appMarketUrl()));
                        startActivity(intent);
                    } catch (Exception ignored) {
                    }
                }
            });
    }

    /**
     * Offers the interstitial, passing whether the game is paused.
     */
    public void reloadAds() {
        if (interstitial != null) {
            interstitial.tryShow(gameState.paused, false);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created first because the link and dialog methods post to it.
        handler = new Handler();
        super.setTag("YOUR_ADMOB_APP_ID");
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        PrivacyDialog.clearAccepted();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.density = displayMetrics.density;
        // Passes -1 so the display's own pixel size is used.
        updateScreenMetrics(-1, -1);
        LedConfig.updateLayout(getApplicationContext(), this.density);
        BannerAd.setLargeBanner(true);
        // Must come before any setContentView; content is set later, in onScreenReady.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setWindowAnimations(android.R.style.Animation_Toast);
        final LedBoardView ledView = this.gameView;
        if (ledView != null) {
            GameLoopThread loopThread = ledView.renderThread;
            if (loopThread != null) {
                loopThread.setRunning(false);
                try {
                    this.gameView.renderThread.join();
                    this.gameView.renderThread = null;
                } catch (Exception ignored) {
                }
            }
        }
        if (gameState != null) {
            gameState = null;
            this.gameView = null;
            System.gc();
        }
        if (gameState == null) {
            // Creates the shared game state that the view and screens are built around.
            gameState = new GameState2(this, getApplicationContext());
        }
        orientationListener = new OrientationListener(this, new Handler(), LedConfig.screenWidth, this);
        interstitial = new InterstitialAd(this, new Handler(), LedConfig.hasAudio, false, "YOUR_INTERSTITIAL_AD_UNIT_ID", 35000L, 420000L, 60000L, true, true, true, this);

        banner = new BannerAd(this, new Handler(), LedConfig.hasAudio, false, "YOUR_BANNER_AD_UNIT_ID", null, this, true, true, true);
        BaseAds.resetAds();
    }

    @Override
    public void onDestroy() {
        // Listener and banner are released before super.onDestroy; sounds are released after it.
        if (orientationListener != null) {
            orientationListener.release();
        }
        if (banner != null) {
            banner.destroy();
        }
        super.onDestroy();
        if (gameState != null) {
            SoundPlayer soundPlayer = gameState.audio;
            if (soundPlayer != null) {
                soundPlayer.releaseSounds();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys adjust the music stream with the system UI shown and are always consumed.
        if (audioManager != null) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
            }
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The current screen gets back first. If it declines, the render loop is told to stop
            // without waiting for it, and the activity finishes.
            if (gameState.screen.consumesBack()) {
                return true;
            }
            if (gameView != null) {
                GameLoopThread loopThread = gameView.renderThread;
                if (loopThread != null) {
                    loopThread.setRunning(false);
                }
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (banner != null) {
            banner.pause();
        }
        LedBoardView ledView = gameView;
        if (ledView != null) {
            ledView.releaseMediaPlayer();
            GameLoopThread loopThread = gameView.renderThread;
            if (loopThread != null) {
                loopThread.setRunning(false);
                try {
                    gameView.renderThread.join();
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (banner != null) {
            banner.resume();
        }
        if (adLoader != null) {
            throw null;
        }
        // Progress is reloaded if it was cleared, and a paused view is marked dirty.
        if (gameState != null) {
            if (gameState.progress == null) {
                gameState.progress = GameState.loadGame(this, gameState);
            }
            if (gameState.paused && gameState.gameView != null) {
                gameState.gameView.dirty = true;
            }
        }
        // The render thread restarts only when the view has a surface.
        if (gameView != null && !gameView.noSurface) {
            gameView.restartRenderThread();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Progress is saved each time the activity stops.
        super.onStop();
        if (interstitial != null) {
            interstitial.restoreSound();
        }
        if (gameState != null) {
            GameState.saveGame(this, gameState.progress);
        }
    }

    boolean focusLost = false;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (gameState != null && gameState.screen != null) {
            gameState.screen.onFocusChanged(hasFocus);
        }
        if (hasFocus) {
            focusLost = false;
        } else {
            focusLost = true;
            focusLostTime = System.currentTimeMillis();
        }
    }

    public void openRatePage() {
        if (handler != null)
            handler.post(new Runnable() {
                public void run() {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MarketLinks.marketUrlFor("com.alleto.leds")));
                        startActivity(intent);
                    } catch (Exception ignored) {
                    }
                }
            });
    }

    /**
     * Builds and shows the dialog on the handler's thread. OK opens the developer page and Later
     * only dismisses.
     */
    public void showOurGamesDialog() {
        if (handler != null)
            handler.post(new Runnable() {
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setMessage(R.string.our_games_body).setTitle(R.string.our_games);
                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            MainActivity.this.openDeveloperPage();
                        }
                    });
                    builder.setNegativeButton(R.string.later, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            });
    }

    /**
     * Unlike the market links, startActivity here has no try block.
     */
    public void openWebsite() {
        if (handler != null)
            handler.post(new Runnable() {
                public void run() {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.studio.example"));
                    startActivity(intent);
                }
            });
    }

    /**
     * The ad callbacks take no action.
     */
    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdFailed() {
    }

    @Override
    public void onBannerLoaded() {
    }
}
