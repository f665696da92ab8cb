/*
 * Shows an incoming-call dialog with the caller's name and accept and decline buttons, and plays a
 * looping ringtone while it is up. Each outcome is reported to the DialogListener with a reason
 * code. The on-screen buttons, Home and cancel pass 1, and the hardware call and end-call keys
 * pass 2. The button and key paths clear the listener after reporting, so the null-checked Home
 * and cancel paths stay quiet afterwards. setCallerName and setListener must be called before the
 * dialog is created, because onCreateDialog reads the name once. The ringtone starts in onResume
 * and stops on dismissal or after a 30-second delayed message.
 */
package com.fenrerex;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

public class DialogCall extends DialogFragment {
    public static final String CLASS_TAG = "DialogCall";
    private AlertDialog dialog;
    private String callerName;
    private DelayHandler delayHandler = new DelayHandler();
    private HomeWatcher mHomeWatcher;
    private MediaPlayer mediaPlayer;
    private DialogListener listener;

    /**
     * Keeps at most one player alive by releasing any existing one before building a new one. The
     * disturbMode flag picks one of two raw audio resources, addressed by an android.resource URI
     * built from the package name and the resource id. The player is prepared synchronously and
     * loops until stopped. Any exception is caught here, so callers never see a load failure.
     */
    private void playerPrepare(boolean disturbMode) {

        if(mediaPlayer!=null) {
            playerStop();
        }
        if (mediaPlayer == null) {

            mediaPlayer = new MediaPlayer();
            try {
                if (disturbMode) {
                    mediaPlayer.setDataSource(this.getActivity(), Uri
                            .parse("android.resource://com.fenrerex/" + R.raw.not_disturb));
                } else {
                    mediaPlayer.setDataSource(this.getActivity(), Uri
                            .parse("android.resource://com.fenrerex/" + R.raw.mysity_calling));
                }
                mediaPlayer.prepare();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
            } catch (Exception e) {
                Log.getStackTraceString(e);
            }
        }
    }

    /**
     * Dismissing goes through onDismiss, so the ringtone and the Home watcher are stopped too.
     */
    public void closeFragment() {
        this.dismiss();
    }

    /**
     * Reports a rejection with reason 1 only while a listener is still set. Touches outside never
     * reach here, because canceledOnTouchOutside is false.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (this.listener != null) {
            this.listener.onReject(1);
        }
        super.onCancel(dialog);
    }

    /**
     * The dialog comes from the dialog_call layout. The Home watcher started here stays active
     * until onDismiss stops it, so it must be paired with a dismissal.
     */
    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        View view = this.getActivity().getLayoutInflater().inflate(R.layout.dialog_call, null);
        builder.setView(view);
        this.dialog = builder.create();
        this.dialog.setCanceledOnTouchOutside(false);

        TextView textCallNumber = view.findViewById(R.id.text_incoming_call_number);
        View buttonAcceptCall = view.findViewById(R.id.button_accept);
        View buttonRejectCall = view.findViewById(R.id.button_decline);

        textCallNumber.setText(this.callerName);
        buttonAcceptCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The outcome is reported first and the listener is then nulled before dismissing,
                // so the null-checked cancel and Home handlers cannot report a second outcome.
                DialogCall.this.listener.onAnswer(1);
                DialogCall.this.listener =null;
                DialogCall.this.dismiss();
            }
        });
        buttonRejectCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogCall.this.listener.onReject(1);
                DialogCall.this.listener = null;
                DialogCall.this.dismiss();
            }
        });
        mHomeWatcher = new HomeWatcher(this.getActivity());
        // A Home press counts as a rejection with reason 1, and a long press does nothing. This
        // path leaves the listener set.
        mHomeWatcher.setOnHomePressedListener(new OnHomePressedListener() {
            public void onHomePressed() {
                if(DialogCall.this.listener!=null) {
                    DialogCall.this.listener.onReject(1);
                }
            }

            public void onHomeLongPressed() {

            }
        });
        mHomeWatcher.startWatch();
        return this.dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every way the dialog closes, whether by button, key, cancel or closeFragment, so
        // no ringtone or watcher outlives it.
        playerStop();
        if(mHomeWatcher!=null) {
            mHomeWatcher.stopWatch();
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the calling sound on each resume. playerPrepare releases the previous player, so
        // repeated resumes do not stack players. The key listener below relies on the dialog made
        // in onCreateDialog.
        playerStart(false, false);

        this.dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only key-up is handled, so one press reports once. Down events return false and
                // pass on to the dialog.
                if (event.getAction() != KeyEvent.ACTION_UP) {
                    return false;
                }
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENDCALL:
                        DialogCall.this.listener.onReject(2);
                        break;
                    case KeyEvent.KEYCODE_CALL:
                        DialogCall.this.listener.onAnswer(2);
                        break;
                    // Keys other than call and end-call are not consumed and leave the listener in
                    // place.
                    default:
                        return false;
                }
                DialogCall.this.listener = null;
                DialogCall.this.dismiss();
                return true;
            }
        });
    }

    /**
     * Removing any pending message 116 before posting a new one restarts the 30-second countdown
     * instead of stacking timers. For example, starting at 0 s and again at 10 s stops the sound
     * at 40 s.
     */
    public void playerStart(boolean isFromVideoCallActivity, boolean disturbMode) {
        try {
            playerPrepare(disturbMode);
            delayHandler.removeMessages(116);
            delayHandler.sendEmptyMessageDelayed(116, 30000L);
        } catch (IllegalStateException ex) {
            Log.getStackTraceString(ex);
        }
    }

    /**
     * Stops only when the player is playing, then always releases it and nulls the field, so the
     * next playerPrepare builds a fresh player.
     */
    public synchronized void playerStop() {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (IllegalStateException ex) {
            Log.getStackTraceString(ex);
            mediaPlayer.release();
            mediaPlayer = null;
        } catch (Exception ex) {
            Log.getStackTraceString(ex);
            mediaPlayer.release();
            mediaPlayer = null;
        }

    }


    public void setCallerName(String callerName) {
        this.callerName = callerName;
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    /**
     * Created during field initialisation, so it posts to the looper of the thread that constructs
     * the fragment. On message 116 it stops the ringtone only if the player still exists and is
     * playing.
     */
    public class DelayHandler extends Handler {
        private DelayHandler() {
        }

        public void handleMessage(Message msg) {
            if (msg.what == 116 && mediaPlayer != null && mediaPlayer.isPlaying()) {
                playerStop();
            }

        }
    }
}
