/*
 * Checks the incoming-call screen on its own. It is built straight from an intent rather than
 * reached through a countdown, and its button clicks and back presses are checked against the
 * toasts shown and the state of each media player.
 */
package com.robot.countdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeathCallingActivityTest {

    @Test
    public void declineKeepsRingingAnswerStopsItAndPlaysCallUntilLeft() {
        // Built only for its constructor, which sets media durations and the ring volume before
        // the screen starts.
        new Phone();
        List<MediaPlayer> players = new ArrayList<>();
        // Records every MediaPlayer created from here on, so the player that answering creates can
        // be found.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), deathCallingActivity.class);
        deathCallingActivity screen = Robolectric.buildActivity(deathCallingActivity.class, intent).setup().get();
        assertTrue(screen.ringtone.isPlaying());

        screen.decline.performClick();
        assertEquals(screen.getString(R.string.youcant), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.ringtone.isPlaying());

        screen.answer.performClick();
        assertEquals(screen.getString(R.string.answeredCall), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.ringtone.isPlaying());
        assertFalse(screen.answer.isEnabled());
        // The test takes the most recently created player as the call sound that answering
        // started.
        MediaPlayer call = players.get(players.size() - 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(call).getState());

        screen.onBackPressed();
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(call).getState());

        // A second screen is left by back without answering. Once it is destroyed, its ringtone
        // must no longer be playing.
        ActivityController<deathCallingActivity> unanswered = Robolectric.buildActivity(deathCallingActivity.class, intent).setup();
        unanswered.get().onBackPressed();
        unanswered.pause().stop().destroy();
        assertFalse(unanswered.get().ringtone.isPlaying());
    }
}
