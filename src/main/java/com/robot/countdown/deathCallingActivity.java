/*
 * The call screen starts ringing on open. Answering stops the ringtone, disables the answer button
 * and starts the bundled call audio, while declining only shows a toast and the ringtone keeps
 * playing. Back and onStop stop that audio, and onDestroy stops both sounds and releases the
 * player.
 */
package com.robot.countdown;

import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Incoming-call screen opened after the first death. It plays the default ringtone until the call
 * is answered or the screen is closed.
 */
public class deathCallingActivity extends AppCompatActivity {

    public ImageButton answer;
    public ImageButton decline;
    public Ringtone ringtone;
    private MediaPlayer mp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_death_calling);

        answer = findViewById(R.id.answerButton);
        decline = findViewById(R.id.declineButton);

        //calling ringtone
        Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
         ringtone = RingtoneManager.getRingtone(getApplicationContext(), ringtoneUri);
        ringtone.play();


    }

    public void callDeclined(View view) {

        Toast.makeText(this , getResources().getString(R.string.youcant) , Toast.LENGTH_SHORT).show();
    }

    public void callAnswered(View view) {

        Toast.makeText(this , getResources().getString(R.string.answeredCall) , Toast.LENGTH_SHORT).show();
        ringtone.stop();


        // Disabling answer stops a second press from creating another player on top of the first.
        answer.setEnabled (false);

        mp = MediaPlayer.create(deathCallingActivity.this, R.raw.deathcall);
        mp.start();
        

    }

    @Override
    public void onBackPressed() {
        if (mp!= null)
        {
            mp.stop();
        }

        super.onBackPressed();
    }

    /**
     * Only the call audio is stopped here; the ringtone keeps playing until the call is answered
     * or the screen is destroyed.
     */
    @Override
    protected void onStop() {
        super.onStop();

        if (mp!= null)
        {
            mp.stop();
        }

    }

    @Override
    protected void onDestroy() {
    super.onDestroy();
    // Stopping the ringtone here covers leaving the screen without answering.
    ringtone.stop();
    if (mp!= null)
    {
        mp.stop();
        mp.release();
    }


    }
}
