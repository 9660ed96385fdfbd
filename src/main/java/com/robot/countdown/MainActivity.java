package com.robot.countdown;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher: opens the counter screen and stays beneath it. CounterActivity closes it through
 * {@link #activity} when back leaves the app.
 */
public class MainActivity extends Activity {

    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        startActivity(new Intent(this, CounterActivity.class));
    }
}
