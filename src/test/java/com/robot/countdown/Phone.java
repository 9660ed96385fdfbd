package com.robot.countdown;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The phone's part, for the start and the tests: it knows the app's media, rings at full volume,
 * starts the launcher and each activity that the app starts, and closes the activities that finish.
 */
class Phone {

    final Application app = RuntimeEnvironment.getApplication();
    final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    Phone() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_RING, audio.getStreamMaxVolume(AudioManager.STREAM_RING), 0);
    }

    /** Taps the app's icon. */
    Phone launch() {
        screens.push(Robolectric.buildActivity(MainActivity.class).setup());
        settle();
        return this;
    }

    Activity top() {
        return screens.isEmpty() ? null : screens.peek().get();
    }

    /**
     * Runs the main thread's due work, opens the activities the app started and closes the ones
     * that finished. Returns the last started intent that names no activity (a chooser), or null.
     */
    Intent settle() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent other = null;
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() == null) {
                other = intent;
            } else {
                screens.push(Robolectric.buildActivity(activityClass(intent), intent).setup());
            }
        }
        screens.removeIf(screen -> screen.get().isFinishing() && screen.pause().stop().destroy() != null);
        shadowOf(Looper.getMainLooper()).idle();
        return other;
    }

    /** The dialog on the screen, if one is open. */
    AlertDialog openDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    /** Taps the button of the open dialog, else of the top screen, named by its text, description or id. */
    boolean tap(String name) {
        AlertDialog dialog = openDialog();
        View root = dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
        View view = find(root, name);
        return view != null && view.performClick();
    }

    private View find(View view, String name) {
        boolean named = view.getId() != View.NO_ID && view.getResources().getResourceEntryName(view.getId()).equals(name);
        if (view instanceof Button && ((Button) view).getText().toString().equalsIgnoreCase(name)
                || name.equalsIgnoreCase(String.valueOf(view.getContentDescription())) || named) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
    /** Lets the given seconds pass, then settles. */
    Intent pass(double seconds) throws InterruptedException {
        Thread.sleep((long) (seconds * 1000));
        return settle();
    }

    /** Closes every open screen, so that no countdown outlives its test. */
    void close() {
        screens.forEach(screen -> screen.get().finish());
        settle();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
