/*
 * Coordinates read-aloud playback on the reader screen. The panel owns two BookPlayer instances,
 * makes one of them current, wires the listening panel's buttons and seek bars, and keeps the play
 * icon, toolbar, brightness and eye-strain state in step with the player. A usual path runs as
 * follows: show() inflates and wires the panel; onBackPressed and startSpeaking fill a TextBuffer
 * from the TextDraw and start the player; player events return through PanelEventListener into
 * onSpeakingDone or onPlayPressed, which pause or finish playback. The flags showing, hidden and
 * panelShown are shared by the touch, key and dialog methods. release() drops both players, and
 * initPlayers or startPlayback creates new ones.
 */
package com.pelnevex.book.bookflip;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelnevex.book.AppConfig;
import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.ReaderActivity;
import com.pelnevex.book.bookread.EyestrainManager;
import com.pelnevex.book.bookread.text.textpanel.TextDraw;
import com.pelnevex.book.common.PageScroller;
import com.pelnevex.book.common.view.ViewTextHelper;
import com.pelnevex.book.common.widget.dialog.AlertDialog2;
import com.pelnevex.book.common.widget.dialog.DialogBuilder;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.book.setting.power.SavePower;
import com.pelnevex.book.util.skin.SkinManager;
import com.pelnevex.booklib.log.Logger;
import com.iflytek.cloud.speech.SynthesizerPlayerListener;

import java.text.DecimalFormat;

public final class ReaderControlPanel {
    BaseActivity activity; // The parent activity
    TextDraw textDraw; // The drawing component
    PlayerControl playerControl; // The playing controller
    TextView statusText; // The status text
    BookPlayer currentPlayer; // Current audio player
    /**
     * While true, hideDialog returns without hiding anything. show, onKey and hideProgressBar set
     * it back to false.
     */
    boolean panelShown = false;
    /**
     * The fraction that refreshProgress writes to the speed seek bar and its label; 0.25 becomes
     * progress 250 and "25.0%". show() resets it to 0.
     */
    private float progressRatio = 0;

    boolean showing = false; // If the toolbar is shown
    private BookPlayer xunFeiPlayer = null;
    private BookPlayer xunFeiTtsPlayer = null;
    /**
     * True while ttsControl is hidden; isPanelVisible returns its inverse. show and hideDialog set
     * it, and refreshProgress clears it.
     */
    private boolean hidden = false; // If text play dialog is NOT shown.
    RetryCounter retryCounter;
    /**
     * Set by requestPlayerLibrary while a library is fetched. onResume consumes it exactly once.
     */
    boolean pendingToggle = false;
    SleepTimerMenu sleepMenu;
    /**
     * Built the first time onKey needs it and then reused. startSpeaking checks whether it is on
     * screen to decide muting.
     */
    AlertDialog2 exitDialog = null;
    /**
     * Set only when onTouchEvent turns a tap above the toolbar into previous(). It stays set until
     * clearTouchConsumed is called.
     */
    private boolean touchConsumed = false;

    private PlayerEventListener playerListener = new PanelEventListener(this);

    View.OnClickListener ttsSettingsListener = new TtsSettingsClickListener(this);

    private SeekBar.OnSeekBarChangeListener speedSeekListener = new SpeedSeekBarListener(this);

    private SeekBar.OnSeekBarChangeListener progressSeekListener = new ProgressSeekBarListener(this);

    View.OnClickListener playToggleListener = new PlayToggleClickListener(this);

    private RadioGroup.OnCheckedChangeListener voiceRadioListener = new VoiceRadioListener(this);

    private View.OnClickListener resetListener = new ResetClickListener(this);

    private View.OnTouchListener prevTouchListener = new PrevButtonTouchListener(this);

    private View.OnTouchListener nextTouchListener = new NextButtonTouchListener(this);

    private View.OnTouchListener pressFeedbackListener = new PressFeedbackListener(this);
    private View.OnTouchListener imagePressFeedbackListener = new ImagePressFeedbackListener(this);

    private View.OnClickListener stopTtsListener = new StopTtsClickListener(this);

    View.OnClickListener ttsToggleListener = new TtsToggleClickListener(this);

    public Handler speechEndHandler = new SpeechEndHandler(this);

    SynthesizerPlayerListener playbackListener = new PlaybackListener(this);

    private SpeechCallback speechCallback = new PlayStatusView(this);

    /** Optional listeners told when reading aloud starts and when the first sound plays. */
    ReadStartListener listener;
    SynthesizerPlayerListener playBeginListener;

    /**
     * Players are created before retryCounter exists, so the retry reset inside initPlayers is
     * skipped during construction. showing starts from the toolbar's current visibility.
     */
    public ReaderControlPanel(BaseActivity activity, TextDraw tb, PlayerControl pc) {
        this.activity = activity;
        this.textDraw = tb;
        this.playerControl = pc;
        PlaySettings.initDefaults(activity);
        initPlayers();
        showing = activity.findViewById(R.id.toolbar).getVisibility() == View.VISIBLE;
        retryCounter = new RetryCounter(this);
    }

    /**
     * Update the TextDraw.
     * 
     * @param textDraw
     *        The new text-draw to pass in.
     */
    public final void setTextDraw(TextDraw textDraw) {
        this.textDraw = textDraw;
    }

    /**
     * Resets the panel flags, inflates the ttsMenu stub the first time, wires every control, then
     * leaves only the toolbar part visible. ttsControl, ttsSetting, ttsPlay and ttsExtraPanel are
     * set to gone, which matches hidden being true. Calling show again rewires the same listeners.
     * The sleep menu is created once and kept until release.
     */
    public final void show() {
        showing = activity.findViewById(R.id.toolbar).getVisibility() == View.VISIBLE;
        progressRatio = 0;
        panelShown = false;
        hidden = true;
        pendingToggle = false;
        // The stub is inflated only while ttsControl is absent; after inflation ttsControl exists
        // and this step is skipped.
        if (activity.findViewById(R.id.ttsControl) == null)
            ((ViewStub) activity.findViewById(R.id.ttsMenu)).setVisibility(View.VISIBLE);

        // Set up the control panel.
        if (activity == null || activity.findViewById(R.id.ttsControl) == null)
            return;
        showListenPanel();
        if (AppConfig.getInstance().isSwitchMode()) {
            TextView pack = (TextView) activity.findViewById(R.id.playPack);
            if (pack != null)
                pack.setText(R.string.tts_switch_k);
        }
        final BaseActivity parent = activity;
        // Touch listeners give press feedback or stepping, and click listeners perform the action.
        // ttsPrev clicks go to ttsSettingsListener, and ttsPlayToggle touches go to
        // nextTouchListener.
        parent.findViewById(R.id.ttsStop).setOnTouchListener(imagePressFeedbackListener);
        parent.findViewById(R.id.ttsPlayToggle).setOnTouchListener(nextTouchListener);
        parent.findViewById(R.id.ttsPrev).setOnTouchListener(prevTouchListener);
        parent.findViewById(R.id.ttsReplay).setOnTouchListener(pressFeedbackListener);
        parent.findViewById(R.id.ttsStop).setOnClickListener(stopTtsListener);
        parent.findViewById(R.id.ttsPlayToggle).setOnClickListener(playToggleListener);
        parent.findViewById(R.id.ttsInterface).setOnClickListener(ttsToggleListener);
        parent.findViewById(R.id.ttsPrev).setOnClickListener(ttsSettingsListener);
        // The replay button and the close button share resetListener.
        parent.findViewById(R.id.ttsReplay)
                .setOnClickListener(resetListener);
        parent.findViewById(R.id.ttsControl).setVisibility(View.GONE);
        parent.findViewById(R.id.ttsSetting).setVisibility(View.GONE);
        parent.findViewById(R.id.ttsPlay).setVisibility(View.GONE);
        parent.findViewById(R.id.ttsToolbar).setVisibility(View.VISIBLE);
        parent.findViewById(R.id.ttsExtraPanel).setVisibility(View.GONE);

        // Setup seek bars
        ((SeekBar) parent.findViewById(R.id.speedSeek)).setOnSeekBarChangeListener(speedSeekListener);
        ((SeekBar) parent.findViewById(R.id.progressSeek)).setOnSeekBarChangeListener(progressSeekListener);
        ViewTextHelper.installSeekBarTouchGuard((SeekBar) parent.findViewById(R.id.speedSeek));
        ViewTextHelper.installSeekBarTouchGuard((SeekBar) parent.findViewById(R.id.progressSeek));
        ((RadioGroup) parent.findViewById(R.id.radioVoice)).setOnCheckedChangeListener(voiceRadioListener);
        parent.findViewById(R.id.close).setOnClickListener(resetListener);
        statusText = (TextView) parent.findViewById(R.id.status);
        // A new ReplayClickListener is attached on every show.
        statusText.setOnClickListener(new ReplayClickListener(this));
        if (sleepMenu == null)
            sleepMenu = new SleepTimerMenu(parent, speechCallback);
    }

    public final boolean isShowing() {
        return showing;
    }

    public final void setProgressRatio(float progressRatio) {
        this.progressRatio = progressRatio;
    }

    /**
     * Create missing players, reset both and select the TTS player.
     */
    public final void startPlayback() {
        // Unlike initPlayers, this resets both players even when they already exist. It then makes
        // the TTS player current and reopens listen_setting, and leaves the retry count alone.
        if (xunFeiTtsPlayer == null) {
            xunFeiTtsPlayer = new XunFeiTtsPlayer(activity);
            xunFeiTtsPlayer.setCallback(playerListener);
        }
        xunFeiTtsPlayer.reset();
        if (xunFeiPlayer == null) {
            xunFeiPlayer = new XunFeiPlayer(activity);
            xunFeiPlayer.setCallback(playerListener);
        }
        xunFeiPlayer.reset();
        currentPlayer = xunFeiTtsPlayer;
        showListenPanel();
    }

    /** Brings back the panel (the stub's listen_setting) that the reader's hideListenPanel closed. */
    private void showListenPanel() {
        View panel = activity.findViewById(R.id.listen_setting);
        if (panel != null)
            panel.setVisibility(View.VISIBLE);
    }

    /**
     * Creates only the missing players and leaves existing ones untouched. It makes the TTS player
     * current and resets the retry count when a counter exists.
     */
    final void initPlayers() {
        if (xunFeiTtsPlayer == null) {
            xunFeiTtsPlayer = new XunFeiTtsPlayer(activity);
            xunFeiTtsPlayer.setCallback(playerListener);
        }
        if (xunFeiPlayer == null) {
            xunFeiPlayer = new XunFeiPlayer(activity);
            xunFeiPlayer.setCallback(playerListener);
        }
        currentPlayer = xunFeiTtsPlayer;
        if (retryCounter != null) {
            retryCounter.resetRetryCount();
        }
    }

    public final boolean isPanelVisible() {
        return !hidden;
    }

    /**
     * Show control panel and update its progress.
     */
    public final void refreshProgress() {
        // Shows ttsControl, writes progressRatio to the speed seek bar and label, and syncs the
        // play icon with the player state. It then switches the ttsPrev button to a stop image and
        // text, marks the panel visible, and runs the ttsPrev click handler followed by
        // onSpeakingDone. Any exception, such as a missing view or no current player, is logged,
        // and the remaining steps are skipped.
        try {
            if (hidden) {
                // Make it visible.
                activity.findViewById(R.id.ttsControl).setVisibility(View.VISIBLE);
            }
            // Refresh status
            DecimalFormat f = new DecimalFormat("###0.0");
            ((SeekBar) activity.findViewById(R.id.speedSeek)).setProgress(Math.round(progressRatio * 1000));
            ((TextView) activity.findViewById(R.id.speedPercent)).setText(f.format(progressRatio * 100) + "%");
            updateIcon(currentPlayer.getState());
            hideProgressBar();
            ((ImageView) activity.findViewById(R.id.ttsPrevImg)).setBackgroundResource(R.drawable.button_listen_stop);
            ((TextView) activity.findViewById(R.id.ttsPrevText)).setText(R.string.tts_stop);
            SkinManager.getInstance().applySkin(((ImageView) activity.findViewById(R.id.ttsPrevImg)), false);
            // Display
            activity.findViewById(R.id.ttsControl).setVisibility(View.VISIBLE);
            // hidden is cleared before the click handler and onSpeakingDone run, so both see the
            // panel as visible.
            hidden = false;
            ttsSettingsListener.onClick(activity.findViewById(R.id.ttsPrev));
            // onSpeakingDone sets icon state 2 and pauses the player, or finishes playback if the
            // activity is waiting. So opening the panel this way halts speech.
            onSpeakingDone();
        } catch (Exception e) {
            Logger.debug("$$$ try catch NullPointerException.");
        }
    }

    /**
     * After a library request, this clicks ttsStop once, but only when the current player is ready
     * and is not the XunFeiPlayer. The flag is cleared even if that check fails, so there is no
     * later attempt. Without a pending request, it only syncs the play icon.
     */
    public final void onResume() {
        if (pendingToggle) {
            pendingToggle = false;
            if (currentPlayer != null && !(currentPlayer instanceof XunFeiPlayer) && isPlayerReady(currentPlayer) && activity != null) {
                View v = activity.findViewById(R.id.ttsStop);
                if (v != null) {
                    v.performClick();
                }
            }
        } else {
            if (currentPlayer != null) {
                updateIcon(currentPlayer.getState());
            }
        }
    }

    /**
     * Acts only on ACTION_UP and returns true when it used the tap. The order of checks matters: a
     * shown toolbar is hidden first; otherwise, with panelShown, a tap outside the visible
     * ttsSetting area closes it; otherwise, with the panel visible, a tap above the top edge of
     * ttsToolbar calls previous() and sets touchConsumed.
     */
    public final boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (showing) {
                // Hide toolbar at tap first
                hideToolbar();
                return true;
            } else if (currentPlayer != null && panelShown) {
                View tl = activity.findViewById(R.id.ttsSetting);
                int[] loc = new int[2];
                tl.getLocationOnScreen(loc);
                if (tl.getVisibility() == View.VISIBLE) {
                    int my = loc[1];
                    // Compares the raw screen Y with the panel's on-screen top and bottom. With
                    // the top at 900 and a height of 300, taps from 900 to 1200 count as inside.
                    if (event.getRawY() < my || event.getRawY() > my + tl.getHeight()) {
                        // Tapped outside the panel: hide it and consume the event
                        hideProgressBar();
                        hideDialog();
                        return true;
                    }
                }
            } else if (!hidden) {
                if (activity.findViewById(R.id.ttsButtonBar) != null && currentPlayer != null) {
                    int[] loc = new int[2];
                    activity.findViewById(R.id.ttsToolbar).getLocationOnScreen(loc);
                    if (event.getRawY() < loc[1]) {
                        playerControl.previous();
                        touchConsumed = true;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Indicates if the previous touch event is consumed.
     * 
     * @return true if the previous touch event was consumed
     */
    public final boolean isTouchConsumed() {
        return touchConsumed;
    }

    public final void clearTouchConsumed() {
        touchConsumed = false;
    }

    /**
     * Returns true when it handled the key. A visible panel is hidden for any key. Otherwise, Back
     * with a play state other than 3 hides ttsControl if it is visible, or else shows the exit
     * confirmation.
     */
    public final boolean onKey(int keyCode) {
        boolean res = false;
        if (!hidden) {
            // hide playToolBar
            panelShown = false;
            hideDialog();
            res = true;
        } else if (getPlayState() != 3 && keyCode == KeyEvent.KEYCODE_BACK) {
            if (activity.findViewById(R.id.ttsControl) != null && activity.findViewById(R.id.ttsControl).getVisibility() == View.VISIBLE) {
                panelShown = false;
                hideDialog();
            } else {
                // Quit confirmation dialog
                if (exitDialog == null) {
                    DialogBuilder builder = new DialogBuilder(activity);
                    builder.setTitle(R.color.dialog_title_color);
                    builder.setTitle(R.string.confirm_exit);
                    ScrollView sv = new ScrollView(activity);
                    TextView tv = new TextView(activity);
                    tv.setTextColor(activity.getResources().getColor(R.color.default_text_color));
                    tv.setTextSize(20);
                    tv.setPadding(10, 10, 10, 10);
                    tv.setText(activity.getString(R.string.confirm_stop_browsing));
                    tv.setScrollContainer(true);
                    sv.addView(tv);

                    builder.setView(sv);
                    builder.setPositiveButton(R.string.ok, new StopDialogListener(this));
                    builder.setNegativeButton(R.string.cancel, new CancelDialogListener(this));
                    exitDialog = builder.create();
                }
                exitDialog.show();
            }
            res = true;
        }
        return res;
    }

    /**
     * Clears panelShown and returns true only when ttsSetting is visible. It changes no view
     * itself, but clearing the flag lets a following hideDialog proceed.
     */
    private boolean hideProgressBar() {
        boolean res = false;
        if (activity.findViewById(R.id.ttsSetting).getVisibility() == View.VISIBLE) {
            panelShown = false;
            res = true;
        }
        return res;
    }

    /**
     * Both branches leave play-book mode, hide the panel if it is visible, step previous and pause
     * through the controller, and reset the player. When the state is not 0, finishPlayback runs
     * first and the sleep menu is reset at the end.
     */
    public final void onPlayPressed() {
        textDraw.setPlayBookMode(false); // Reset playback state.
        if (currentPlayer.getState() == 0) {
            if (activity != null && activity.findViewById(R.id.ttsControl) != null && activity.findViewById(R.id.ttsControl).getVisibility() == View.VISIBLE) {
                hideDialog();
            }
            playerControl.previous();
            playerControl.pause();
            currentPlayer.reset();
        } else if (currentPlayer.getState() != 0) {
            if (currentPlayer != null) {
                finishPlayback(true, true);
            }
            if (activity != null && activity.findViewById(R.id.ttsControl) != null && activity.findViewById(R.id.ttsControl).getVisibility() == View.VISIBLE) {
                hideDialog();
            }
            playerControl.previous();
            playerControl.pause();
            currentPlayer.reset();
            if (sleepMenu != null)
                sleepMenu.reset();
        }
    }

    /**
     * Does nothing while panelShown is true. Otherwise it marks the panel hidden, drops the
     * force-not-fullscreen flag, and hides ttsControl. It then calls pausePlayer, which resumes
     * the current player and the sleep timer, and tells textDraw the listen setting is gone.
     */
    public final void hideDialog() {
        if (panelShown) {
            return; // Cannot hide it now.
        }
        hidden = true;
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        View playDiv = activity.findViewById(R.id.ttsControl);
        if (playDiv != null) // Hide it
            playDiv.setVisibility(View.GONE);
        pausePlayer();
        if (textDraw != null) {
            textDraw.setListenSettingShow(false);// Now listen setting no longer show.
        }
    }

    /**
     * A null player counts as not ready.
     */
    static boolean isPlayerReady(BookPlayer pl) {
        if (pl == null) {
            return false;
        }
        return pl.isLibraryReady();
    }

    /**
     * A XunFeiPlayer gets the resource-not-found message, and any other or null player gets the
     * updated-resource message. The OK listener receives the same player.
     */
    void showConfirmDialog(BookPlayer pl) {
        DialogBuilder builder = new DialogBuilder(activity);
        builder.setTitle(R.string.interface_text_istyte_tips);
        if ((pl != null && pl instanceof XunFeiPlayer)) {
            builder.setMessage(R.string.speech_error_resource_not_found);
        } else {
            builder.setMessage(R.string.speech_resource_updateed);
        }
        builder.setPositiveButton(R.string.ok, new ConfirmDialogListener(this, pl));
        builder.setNegativeButton(R.string.cancel, new DismissDialogListener(this));
        builder.show();
    }

    /**
     * Sets icon state 2 and pauses the sleep timer. If the activity is in its waiting state,
     * playback is finished fully; finishPlayback keeps play-book mode, resets eye-strain and sets
     * icon state 0. Otherwise the player is only paused.
     */
    final void onSpeakingDone() {
        updateIcon(2);
        if (activity.isWaiting()) {
            finishPlayback(false, true);
        } else {
            if (currentPlayer != null)
                currentPlayer.pause();
        }
        if (sleepMenu != null) {
            sleepMenu.pauseTimer();
        }
    }

    /**
     * Update image and text of play button.
     * 
     * @param status
     *        The player state.
     */
    void updateIcon(int status) {
        // States 0 and 2 show the play image with tts_pause text, and state 1 shows the pause
        // image with tts_play text. Other values leave the image unchanged but still reapply the
        // skin. Nothing happens while the panel is not inflated.
        ImageView iv = (ImageView) activity.findViewById(R.id.ttsPlayToggleImg);
        if (iv != null) {
            switch (status) {
                case 0:
                    iv.setBackgroundResource(R.drawable.button_listen_play);
                    ((TextView) activity.findViewById(R.id.ttsPlayToggleText)).setText(R.string.tts_pause);
                    break;
                case 1:
                    iv.setBackgroundResource(R.drawable.button_listen_pause);
                    ((TextView) activity.findViewById(R.id.ttsPlayToggleText)).setText(R.string.tts_play);
                    break;
                case 2:
                    iv.setBackgroundResource(R.drawable.button_listen_play);
                    ((TextView) activity.findViewById(R.id.ttsPlayToggleText)).setText(R.string.tts_pause);
                    break;
            }
            SkinManager.getInstance().applySkin(iv, false);
        }
    }

    /**
     * Returns true only if the toolbar was showing. It forces non-fullscreen, hides the toolbar
     * and restores brightness. System brightness is used when that setting is on; the default
     * power-save mode resets SavePower and restores its brightness; any other mode applies the
     * stored brightness.
     */
    public final boolean hideToolbar() {
        boolean res = false;
        if (showing) {
            showing = false;
            this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            this.activity.findViewById(R.id.toolbar).setVisibility(View.GONE);
            BaseActivity p = this.activity;
            // Restore the screen brightness
            if (p != null) {
                if (SettingManager.getInstance().isSystemBrightness()) {
                    PageScroller.setScreenBrightness(p, -1);
                } else {
                    SettingManager.getInstance();
                    if (SettingManager.getPowerSaveMode() == SavePower.MODE_DEFAULT) {
                        SavePower.getInstance().reset();
                        SavePower.restoreBrightness(p);
                    } else {
                        SavePower.applyBrightness(p, SettingManager.getInstance().getBrightness());
                    }
                }
            }
            res = true;
        }
        return res;
    }

    /**
     * Dim the screen, keep it on and show the toolbar.
     */
    public final void dimScreen() {
        // Sets window brightness to 0.04 on Android's 0 to 1 window scale and adds the
        // keep-screen-on flag. hideToolbar later restores brightness and hides the toolbar.
        showing = true;
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        android.view.WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        attrs.screenBrightness = 0.04f;
        activity.getWindow().setAttributes(attrs);
        View tb = activity.findViewById(R.id.toolbar);
        tb.setVisibility(View.VISIBLE);
    }

    /**
     * Get play state.
     * 
     * @return The state of the current player, or 0 if there is none.
     */
    public final int getPlayState() {
        return (currentPlayer != null) ? currentPlayer.getState() : 0;
    }

    /**
     * Pause play.
     */
    public final void stopPlayer() {
        // Calls pause on the current player and does nothing when there is none. The sleep timer
        // is not touched.
        if (currentPlayer != null) {
            currentPlayer.pause();
        }
    }

    /**
     * Resume play.
     */
    public final void pausePlayer() {
        // Sets icon state 1, resumes the current player and resumes the sleep timer. It does
        // nothing when there is no current player.
        if (currentPlayer != null) {
            updateIcon(1);
            currentPlayer.resume();
            if (sleepMenu != null) {
                sleepMenu.resumeTimer();
            }
        }
    }

    /**
     * Each player is released before its listener and observer are cleared, and then the reference
     * is dropped. currentPlayer is not cleared here; initPlayers or startPlayback replaces it with
     * new players.
     */
    public final void release() {
        if (sleepMenu != null) {
            sleepMenu.dismiss();
            sleepMenu = null;
        }
        if (xunFeiPlayer != null) {
            xunFeiPlayer.release();
            xunFeiPlayer.setPlayerListener(null);
            xunFeiPlayer.setObserver(null);
            xunFeiPlayer = null;
        }
        if (xunFeiTtsPlayer != null) {
            xunFeiTtsPlayer.release();
            xunFeiTtsPlayer.setPlayerListener(null);
            xunFeiTtsPlayer.setObserver(null);
            xunFeiTtsPlayer = null;
        }
        if (retryCounter != null) {
            retryCounter = null;
        }
    }

    /**
     * Stop playing and cleanup resources.
     * 
     * @param updateButton
     *        Also leave play-book mode of the text view
     * @param releaseWakeLock
     *        Also reset the eye-strain state
     */
    public final void finishPlayback(boolean updateButton, boolean releaseWakeLock) {
        // Always clears the activity's and textDraw's waiting state and ends with icon state 0.
        // The player steps run only when a player exists: notify the activity of the stop, stop
        // the player, clear the highlight, redraw and pause the controller.
        activity.hideWaiting();
        if (textDraw != null) {
            textDraw.setWaiting(false); // Reset busy state
        }
        if (currentPlayer != null) {
            notifyActivity(false);
            currentPlayer.stop();
            textDraw.clearSpeechHighlight();
            if (updateButton) {
                textDraw.setPlayBookMode(false);
            }
            textDraw.invalidate();
            playerControl.pause();
        }

        // Resets the eye-strain state and lifts the suppression that startSpeaking sets.
        if (releaseWakeLock) {
            EyestrainManager.resetState();
            EyestrainManager.setSuppressed(false);
        }

        // Reset button status
        updateIcon(0);
    }

    /**
     * Starts speech only when the current player's library is ready, calling loadLibrary first.
     * Otherwise it shows the confirm dialog and returns false. resubmit triggers
     * sleepMenu.doNothing and is also passed to startSpeaking as its audio check.
     */
    public final boolean onBackPressed(boolean resubmit) {
        boolean res = false;
        if (!isPlayerReady(currentPlayer)) {
            showConfirmDialog(currentPlayer);
            res = false;
        } else {
            if (currentPlayer != null) {
                currentPlayer.loadLibrary();
            }

            if (sleepMenu != null && resubmit) {
                sleepMenu.doNothing();
            }

            res = startSpeaking(resubmit);
        }
        return res;
    }

    /**
     * Start play.
     * 
     * @param allowMixOtherMedia
     *        Check first whether other audio is playing.
     * @return Indicates if we started speaking successfully
     */
    public final boolean startSpeaking(boolean allowMixOtherMedia) {
        // If other music is active while the player state is neither 1 nor 2, this waits 200 ms on
        // the calling thread and checks again. If music is still active, it calls next() and
        // returns false without speaking.
        if (allowMixOtherMedia) {
            // If other audio plays, move on instead of speaking
            AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            if (am.isMusicActive() && currentPlayer.getState() != 1 && currentPlayer.getState() != 2) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    Logger.error(e);
                }
                if (am.isMusicActive()) {
                    playerControl.next();
                    return false;
                }
            }
        }
        // Pending speech continues without a new start. The sleep menu's tickAndCheck decides
        // whether setMute runs, and setMute receives true unless the exit dialog is on screen.
        if (textDraw != null && textDraw.isSpeechPending()) {
            if (sleepMenu == null || sleepMenu.tickAndCheck()) {
                if (exitDialog != null) {
                    playerControl.setMute(!exitDialog.isShowing());
                } else {
                    playerControl.setMute(true);
                }
            }
            return true; // We've continued play
        } else {
            // The first run attaches a fresh TextBuffer and the playback listener to the player
            // and resumes the controller. Later runs reuse the existing observer.
            TextBuffer obs = currentPlayer.getObserver();
            if (obs == null) {
                obs = new TextBuffer();
                obs.reset();
                currentPlayer.setObserver(obs);
                currentPlayer.setPlayerListener(playbackListener);
                playerControl.resume();
            }
            if (textDraw != null) {
                // When the page yields no speech text, the last page leaves play-book mode. Any
                // other page suppresses eye-strain and sets icon state 1. Both cases return false.
                if (!textDraw.prepareSpeechText(obs)) {
                    if (textDraw.isLastPage()) {
                        textDraw.setPlayBookMode(false);// Reset status.
                        return false;
                    }
                    EyestrainManager.cancelTimer();
                    EyestrainManager.setSuppressed(true);
                    updateIcon(1);
                    return false;
                }
                // The waiting state is shown only if it is not already showing.
                if (!activity.isWaiting()) {
                    activity.showWaiting(false, 0);
                    if (textDraw != null)
                        textDraw.setWaiting(true);
                }
                notifyActivity(true);
                textDraw.setPlayBookMode(true);
                currentPlayer.start();
                playerControl.resume();
            }
            // Also reached when textDraw is null. In that case no speech starts, but eye-strain is
            // still suppressed and true is returned.
            EyestrainManager.cancelTimer();
            EyestrainManager.setSuppressed(true);
            updateIcon(1);
            return true;
        }
    }

    /**
     * Show the reading progress of the text on the seek bar and its label.
     */
    static void syncProgressFromText(ReaderControlPanel panel) {
        // A reading progress of 0.4567 gives seek progress 457 and, with the pattern ###0.0, the
        // label "45.7%". Exceptions are logged, and the remaining steps are skipped.
        try {
            if (panel.activity != null) {
                SeekBar bar = (SeekBar) panel.activity.findViewById(R.id.speedSeek);
                if (bar != null) {
                    bar.setProgress(Math.round(panel.textDraw.getReadingProgress() * 1000.0F));
                }
                TextView view = (TextView) panel.activity.findViewById(R.id.speedPercent);
                if (view != null) {
                    DecimalFormat format = new DecimalFormat("###0.0");
                    view.setText(format.format(panel.textDraw.getReadingProgress() * 100.0F) + "%");
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Ask a player whose library is not ready to install it; playing continues on resume.
     */
    static void requestPlayerLibrary(ReaderControlPanel panel, BookPlayer player) {
        // Acts only on a non-null player whose library is not ready. It sets pendingToggle so that
        // onResume can continue once the download is done.
        if (player != null && !isPlayerReady(player)) {
            panel.pendingToggle = true;
            player.downloadLibrary();
        }
    }

    /**
     * Notify the activity class that text playback starts or stops.
     * 
     * @param play
     *        true if speaking started; false if stopped.
     */
    private void notifyActivity(boolean play) {
        // Only a ReaderActivity receives the speaking state; other activities are skipped.
        if (activity != null && activity instanceof ReaderActivity) {
            ((ReaderActivity) activity).onSpeakingStateChanged(play);
        }
    }
}
