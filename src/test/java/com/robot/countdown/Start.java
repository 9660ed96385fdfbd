/*
 * Runs the app from a console. main hands this class to JUnit so that Robolectric can host the
 * app, and run then loops over lines from standard input. Each line becomes a back press, a tap by
 * name or, when blank, one second of waiting, and is always followed by a settle. After every
 * step, show reports what changed. It uses the two counters below so that each toast and
 * notification is printed once, then describes the top screen and any open dialog. The loop ends
 * when no screen is left or input ends.
 */
package com.robot.countdown;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

/**
 * The app's start. Robolectric, the host here, runs an app only inside a test runner, so main runs
 * this class through JUnit. It does the phone's part (see {@link Phone}), prints what the screen
 * shows and takes typed lines as taps: a button's text, description or id, a dialog's button,
 * "back", or an empty line to let a second pass. It answers nothing for the user.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        // This is set before JUnitCore starts the Robolectric runner. The exit status is 0 only if
        // run finished without failing.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
    }

    private final Phone phone = new Phone();
    /**
     * These count the toasts and notifications already printed. show prints only the ones beyond
     * these counts and then moves the counts up.
     */
    private int toasts;
    private int notifications;

    @Test
    public void run() throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        phone.launch();
        show(null);
        // The screen check comes first, so once the app has closed no further line is read.
        for (String line; phone.top() != null && (line = in.readLine()) != null; ) {
            Intent other;
            if (line.trim().isEmpty()) {
                // An empty line sleeps one second before settling, which gives the countdown a
                // tick.
                other = phone.pass(1);
            } else {
                // Back goes to an open dialog first, and only reaches the screen when no dialog is
                // showing.
                if (line.trim().equals("back") && phone.openDialog() != null) {
                    phone.openDialog().onBackPressed();
                } else if (line.trim().equals("back")) {
                    phone.top().onBackPressed();
                } else if (!phone.tap(line.trim())) {
                    System.out.println("> no button \"" + line.trim() + "\" on this screen");
                }
                other = phone.settle();
            }
            show(other);
        }
        phone.close();
        System.out.println("> the app is closed");
    }

    private void show(Intent other) {
        if (other != null) {
            // A chooser wraps the intent it offers. If it has none, the whole intent is printed
            // instead.
            Intent sent = other.getParcelableExtra(Intent.EXTRA_INTENT);
            System.out.println("> opened \"" + other.getStringExtra(Intent.EXTRA_TITLE) + "\": "
                    + (sent == null ? other : sent.getStringExtra(Intent.EXTRA_TEXT)));
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("> toast: " + ShadowToast.getTextOfLatestToast());
        }
        NotificationManager manager = (NotificationManager) phone.app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // Picks up from the last printed index, so that only notifications posted since the last
        // step are shown.
        for (; notifications < posted.size(); notifications++) {
            Notification n = posted.get(notifications);
            System.out.println("> notification: " + shadowOf(n).getContentTitle() + " / " + shadowOf(n).getContentText());
        }
        if (phone.top() == null) {
            return;
        }
        StringBuilder screen = new StringBuilder("> " + phone.top().getClass().getSimpleName() + ":");
        describe(phone.top().getWindow().getDecorView(), screen);
        System.out.println(screen);
        AlertDialog dialog = phone.openDialog();
        if (dialog != null) {
            System.out.println("> dialog: " + shadowOf(dialog).getMessage() + " " + dialogButtons(dialog));
        }
    }

    private void describe(View view, StringBuilder screen) {
        // A hidden view hides its whole subtree, so its children are not described.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Button is checked before TextView because Button is a TextView and would otherwise print
        // without brackets.
        if (view instanceof Button) {
            screen.append(" [").append(((Button) view).getText()).append("]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            screen.append(" ").append(((TextView) view).getText());
        } else if (view instanceof ImageButton) {
            screen.append(" [").append(view.getContentDescription())
                    .append(view.isEnabled() ? "" : ", disabled").append("]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), screen);
            }
        }
    }

    private String dialogButtons(AlertDialog dialog) {
        StringBuilder buttons = new StringBuilder();
        // Only the positive and negative buttons are listed, and only when they are visible.
        for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            Button button = dialog.getButton(which);
            if (button != null && button.getVisibility() == View.VISIBLE) {
                buttons.append("[").append(button.getText()).append("]");
            }
        }
        return buttons.toString();
    }
}
