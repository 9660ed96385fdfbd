package com.robot.countdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class CounterActivityTest {

    private final Phone phone = new Phone();

    @After
    public void close() {
        phone.close();
    }

    @Test
    public void launcherOpensCounterPlaysSoundAndAsksToStart() {
        CounterActivity counter = (CounterActivity) phone.launch().top();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(counter.mp).getState());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(phone.app.getString(R.string.startYourTime), shadowOf(dialog).getMessage());
    }
}
