/*
 * Runs a countdown that survives restarts: on first launch it offers a random span of 100 to 10000
 * days. A background task then lowers the static year, day, hour, minute and second fields once a
 * second and pushes the units that changed to the text views. Remaining seconds and the exit time
 * are saved to shared preferences, and the next launch subtracts the time spent away. When the
 * count passes zero the screen turns red, a notification is posted and, the first time only, a
 * calling screen opens. Message dialogs, sharing, ads and a purchase that resets the count to one
 * minute hang off the same screen.
 */
package com.robot.countdown;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.Date;
import java.util.Random;

public class CounterActivity extends Activity implements BillingProcessor.IBillingHandler {

    //The back-end stuff
    CounterTask task;
    /**
     * Preferences file PREFS_NAME, holding the launch flags, the saved remainder and the exit
     * time.
     */
    SharedPreferences prefs;
    /**
     * Holds this instance so anonymous listeners and toasts can reach the activity.
     */
    CounterActivity activity;

    /**
     * Editor opened once in onCreate and used by the first-launch dialog and initUIDeath; other
     * methods open their own editor.
     */
    SharedPreferences.Editor editor;


    //The back-end resources
    private static final String LAST_STATE = "lastState";
    /**
     * LAST_STATE stores the remaining count in seconds and PREFS_EXIT the epoch second of the last
     * exit; initAnyLaunch needs both to work out how much time passed while the app was closed.
     */
    private static final String PREFS_NAME = "data";
    private static final String PREFS_EXIT = "timeOfExiting";


    //background sound
    MediaPlayer mp;
    /**
     * mp is the launch sound started on every create, mps the death sound; both are stopped on
     * back and released on destroy.
     */
    MediaPlayer mps;

    //app status = open
    public static boolean app_open = false;


    //banner ad conditions
    private AdView mAdView;


    //counter state and views
    public int generatedRemainingSeconds;
    /**
     * Copied from the "ended" preference; once true, every later launch goes straight to the death
     * screen.
     */
    public boolean ends;
    public TextView years_text;
    public TextView days_text;
    public TextView hours_text;
    public TextView min_text;
    public TextView sec_text;

    /**
     * Replaced by a freshly loaded ad each time a shown one is closed.
     */
    private RewardedAd rewardedAd;

    //counter vars
    public static int years = 0;
    /**
     * Static so CounterTask's background thread and the UI thread work on one count; onBackPressed
     * and onDestroy turn these fields back into seconds through xconverter.
     */
    public static int days = 0;
    public static int hrs = 0;
    public static int mins = 0;
    public static int sec = 0;

    //shared preferences keys
    private static final String PREFS_YEARS = "years";
    /**
     * CounterTask writes these keys as units change, but the count is rebuilt on launch from
     * LAST_STATE, not from them.
     */
    private static final String PREFS_DAYS = "days";
    private static final String PREFS_HRS = "hours";
    private static final String PREFS_MIN = "mins";
    private static final String PREFS_SEC = "sec";

    //billing
    public BillingProcessor bp ;

            /**
             * Sound, billing and ads start first; the first_launch flag then decides between
             * offering a new random span and resuming the saved one.
             */
            @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_counter);

        //plays sound on every start
        mp = MediaPlayer.create(CounterActivity.this, R.raw.launchsound);

        //initialize the context
        activity = this;

        //start the billing processor
        bp = BillingProcessor.newBillingProcessor(this,
                "YOUR_LICENSE_KEY"
                , this);
        // Billing results come back through the IBillingHandler callbacks at the end of this
        // class.
        bp.initialize();

        // to initialize the banner
        initBanner();
        init_rewarded_ad();

        //this app is open
        app_open = true;

        //shared preference's xml file declaration and initialization
        prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();

        // The default of true makes a prefs file without the key count as a first launch; the flag
        // is cleared only when the user accepts the dialog, so declining brings the offer back
        // next time.
        if (prefs.getBoolean("first_launch", true)) {//1st launch
            mp.start();
            // show() returns at once, so generatedRemainingSeconds below is assigned before the
            // user can press yes.
            displayMessage();
            //you can't die
            SharedPreferences.Editor editor = prefs.edit();
            // Arms the one-time calling screen for the first time this count runs out.
            editor.putBoolean("first_time_dead" , true);
            editor.apply();

            //generating time to be displayed on 1st launch
            generatedRemainingSeconds = generateSeconds();
            // Records now as the exit time so a later launch has a baseline to measure from.
            editor.putLong(PREFS_EXIT, new Date().getTime() / 1000);
            editor.apply();
        } else {//further launches after the first
            mp.start();
            initAnyLaunch();
        }

    }



    //initializes any launches after the first one
    public void  initAnyLaunch()
    {
        // The elapsed time is subtracted from the saved remainder and clamped at zero; e.g.
        // LAST_STATE 3600 with an exit 600 s ago leaves 3000 s, which is 0 y 0 d 0 h 50 m 0 s.
        // Because of Math.abs, a current time earlier than the saved exit still counts as elapsed
        // time.
        long now = new Date().getTime() / 1000;


            //counting the time difference between the time he left and the time to be left with
            long durationLeft = Math.max(0, prefs.getLong(LAST_STATE , 0) - Math.abs(now - prefs.getLong(PREFS_EXIT , 0)));


            //converting it to (????  yrs , ??? days , ?? hrs , ?? mins , ?? sec)
            int[] time = converter(durationLeft);
            years = time[0];
            days = time[1];
            hrs = time[2];
            mins = time[3];
            sec=  time[4];


            //if the task was destroyed recreate it else just resume it
            if(task == null)
            {
                // The new task is only created here; it is started below unless the count has
                // already ended.
                task = new CounterTask();
            }
            else
            {
                task.cancel(true);
                task.execute();
            }

            //gets whether or not the time has ended
            ends = prefs.getBoolean("ended" , false);

            // "ended" is written by CounterTask when the count passes zero, so the death state
            // carries over across restarts.
            if(ends)
            {
                initUIDeath();
            }
            else
            {
                //should initiate the text views to display the timer
                initTextViews();

                //start the timer
                task.execute();
            }

    }


    //initializes the death activity and resources
    private void initUIDeath() {

        //Death screem and style
        mps = MediaPlayer.create(CounterActivity.this , R.raw.death);
        LinearLayout back = findViewById(R.id.mainLayout);

        Drawable d  = ContextCompat.getDrawable(CounterActivity.this , R.drawable.death);

        back.setBackground(d);

        // Zeroing the shared count makes the saves in onBackPressed and onDestroy store 0 seconds
        // remaining.
        years = 0;
        days = 0;
        hrs = 0;
        mins = 0;
        sec = 0;

        initTextViews();

        //make the text color red
        years_text.setTextColor(Color.RED);
        days_text.setTextColor(Color.RED);
        hours_text.setTextColor(Color.RED);
        min_text.setTextColor(Color.RED);
        sec_text.setTextColor(Color.RED);

        //notify the user
        notifyDeath();

        // The flag is cleared before deathCall, so only the first death opens the calling screen
        // and later deaths play the death sound instead.
        if (prefs.getBoolean("first_time_dead" ,true))
        {

            editor.putBoolean("first_time_dead" , false);
            editor.apply();

            //call
            deathCall();
        }
        else
        {
            mps.start();
        }


        //stops the CounterTask
        task.cancel(true);

    }

    /**
     * Waits 3 s on a plain thread so the UI keeps running, then opens the calling screen; an
     * interrupt during the wait skips the launch.
     */
    private void deathCall() {

        //thread
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    Thread.sleep(3000);


                    //initializes another phone call activity
                    Intent myIntent = new Intent(getApplicationContext(), deathCallingActivity.class);
                    startActivity(myIntent);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    //code generating random seconds to be displayed on the 1st launch
    public int generateSeconds() {
        // nextInt(855360001) yields 0..855360000; adding 8640000 gives 8640000..864000000 seconds,
        // i.e. 100 to 10000 days of 86400 s.
        Random r = new Random();

        //100 to 10000 days
        return r.nextInt(855360001) + 8640000;
    }


    //showing message on the first launch
    public void displayMessage() {

        //get messages from the language files
        String message = getResources().getString(R.string.startYourTime);
        String yes =  getResources().getString(R.string.yes);
        String no = getResources().getString(R.string.no);

        //message pop up to be executed anytime ( (: )
        new AlertDialog.Builder(
                CounterActivity.this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("")
                .setMessage(message)
                .setPositiveButton(yes,
                        new DialogInterface.OnClickListener() {
                            // The dialog cannot be dismissed by back or an outside touch, so one
                            // of the two buttons must be pressed; yes starts the count through
                            // init, which also clears first_launch.
                            public void onClick(DialogInterface dialog, int which) {


                                //it's not the first launch anymore
                                init(editor, generatedRemainingSeconds);


                            }
                        })
                .setNegativeButton(no, new DialogInterface.OnClickListener() {
                    // Closing this screen and the activity held in MainActivity.activity leaves
                    // first_launch set, so the offer returns on the next start.
                    public void onClick(DialogInterface dialog, int which) {
                        CounterActivity.this.finish();
                        MainActivity.activity.finish();

                    }
                }).setCancelable(false)
                .show();


    }


    //sends outhe notification for death
    private void notifyDeath() {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification notification = new Notification.Builder(getApplicationContext())
                .setContentTitle("DEATH IS HERE")
                .setContentText("YOUR TIME IS UP")
                .setContentTitle("DEATH IS HERE").setSmallIcon(R.drawable.iconlaunch)
                .build();
                // FLAG_AUTO_CANCEL removes the notification when the user taps it.
                notification.flags |= Notification.FLAG_AUTO_CANCEL;


        // A fixed id of 0 means each death replaces the previous notification instead of adding
        // another.
        mNotificationManager.notify(0, notification);
    }


    //initializing text views
    public  void initTextViews()
    {
        // Looks up the five counters and prints the shared fields without padding; CounterTask
        // then updates them unit by unit.
        years_text =findViewById(R.id.years_count);
        days_text= findViewById(R.id.days_count);
        hours_text= findViewById(R.id.hours_count);
        min_text = findViewById(R.id.min_count);
        sec_text = findViewById(R.id.sec_count);

        years_text.setText(years + "");
        days_text.setText(days+ "");
        hours_text.setText(hrs + "");
        min_text.setText(mins + "");
        sec_text.setText(sec + "");
    }

    //to generate a random message
    public int Generate() {
        // Returns 0..19, matching the twenty entries in result, so every generated index is in
        // range.
        Random r = new Random();
        return r.nextInt(20);
    }


    //storing the messages here
    public String result(int i) {
        String[] s = {"HEY YOU <3 ", "no", "watch out he is behind you", "one day you will know why"
                , "just wait for it", "i know what you did :)", "in the end you will wake up from this dream", "i still know what you did :)"
                , "i can't help you ", "wanna be my imaginary friend? call me mark" ,
                "I can’t move, breathe, speak or hear and it’s so dark all the time." +
                        "can you stay with me ?" ,
                "I woke up to hear knocking on glass. At first, I though it was the window until I heard it come from the mirror again"
                ,"There was a picture in my phone of me sleeping. I live alone." ,
                "She asked why I was breathing so heavily. I wasn’t."
                ,"My wife woke me up last night to tell me there was an intruder in our house. She was murdered by an intruder 2 years ago."
                ,"You hear the scream across the hallway, but your eyes won’t open and you can’t move."
                ,"The upstairs neighbors are awfully noisy. I told my landlord… it’s been vacant for months."
                ,"you have to stop pressing the button"
                ,"i saw you today you looked lovely in white :)"
                ,"did you hear that ??!!!"};

        // Callers must pass 0..19; any other index throws ArrayIndexOutOfBoundsException.
        return s[i];
    }

    //generating message on click
    public void generateMessage (View v)
    {
        String message = result(Generate());


        //creating and alertDialog to view the message
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // set dialog message
        alertDialogBuilder.setMessage(message);
        // Cancelable, so back or an outside touch closes the message as well as the button.
        alertDialogBuilder.setCancelable(true)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // if this button is clicked, close the dialog
                        dialog.cancel();
                    }
                });

        //create dialog and show it
        alertDialogBuilder.create().show();
    }


    //method called to intialize first launch of the program
    public void init(SharedPreferences.Editor editor,int generatedRemainingSeconds)
    {
        // Same split as initAnyLaunch, but applied to the newly generated span; e.g. 8640000 s
        // gives 0 y 100 d 0 h 0 m 0 s.
        int[] arr = converter(generatedRemainingSeconds);

        //years , days , hours , min , sec
        years = arr[0];
        days = arr[1];
        hrs = arr[2];
        mins = arr[3];
        sec = arr[4];


        //initialising the timers to their corr values
        years_text =findViewById(R.id.years_count);
        days_text= findViewById(R.id.days_count);
        hours_text= findViewById(R.id.hours_count);
        min_text = findViewById(R.id.min_count);
        sec_text = findViewById(R.id.sec_count);

        years_text.setText(years + "");
        days_text.setText(days+ "");
        hours_text.setText(hrs + "");
        min_text.setText(mins + "");
        sec_text.setText(sec + "");



        //store the time length in the start in every value
        editor.putLong(LAST_STATE ,xconverter(years , days , hrs , mins , sec));

        //first launch is over
        editor.putBoolean("first_launch", false);

        //the time has not ended yet
        editor.putBoolean("ended" , false);

        // LAST_STATE, first_launch and ended are applied together; PREFS_EXIT was already set in
        // onCreate.
        editor.apply();


        //IMPORTANT
        //it has to be an instance of counterTask so that we can cancel it
        if(task == null)
        {
            // On a first launch there is no task yet, so this branch creates and starts one.
            task = new CounterTask();
            task.execute();
        }
        else
        {
            task.cancel(true);
            task.execute();
        }
    }


    /**
     * Saves only the remainder here; onDestroy, reached after finish, also writes the exit time.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        System.out.println("pressed back");
        SharedPreferences.Editor editor = prefs.edit();



        //store the time left to have it on the next launch

        editor.putLong(LAST_STATE ,xconverter(years , days , hrs , mins , sec));

        editor.apply();




        // The players are only stopped here; releasing them is left to onDestroy.
        if(mp!= null)
        {
            mp.stop();
        }


        if(mps!= null)
        {
            mps.stop();
        }

        if(task!= null)
        {
            task.cancel(true);
        }


        finish();
        // Also closes the activity held in MainActivity.activity so back does not return to it.
        MainActivity.activity.finish();



    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("pressed destroy");
        // The exit time and the remaining time are written on every destroy, so the next launch
        // measures elapsed time from this point.
        SharedPreferences.Editor editor = prefs.edit();
        //storing the last time the user left



        editor.putLong(PREFS_EXIT , new Date().getTime()/1000);
        // The current static fields, converted back to seconds, become the new LAST_STATE that the
        // next launch counts down from.
        editor.putLong(LAST_STATE ,xconverter(years , days , hrs , mins , sec));

        editor.apply();


        if(mp!= null)
        {
            mp.stop();
            mp.release();
        }

        if(mps!= null)
        {
            mps.stop();
            mps.release();
        }

        // Releases the billing processor created in onCreate.
        if(bp!= null)
        {
            bp.release();
        }


        if(task != null)
        {
            task.cancel(true);
        }

        finish();


    }

    /**
     * this converter is to convert seconds to years,days,hrs,min,sec
     */
    public int[] converter(long seconds) {
        // Successive subtraction peels off each unit, with a year of 31556952 s (365.2425 days)
        // and a day of 86400 s; e.g. 100000 s gives 0 y, then 1 d leaving 13600, 3 h leaving 2800,
        // 46 m and 40 s.
        int[] converted = {0, 0, 0, 0, 0};
        // year's conversion

        converted[0] = (int) (seconds / 31556952);

        converted[1] = (int) (seconds - (converted[0] * 31556952)) / 86400;

        converted[2] = (int) (seconds - (converted[0] * 31556952)- (converted[1] * 86400)) / 3600;

        converted[3] = (int) (seconds - (converted[0] * 31556952) - (converted[1] * 86400)- ((converted[2] * 3600))) / 60;

        converted[4] = (int) ((seconds - (converted[0] * 31556952) - (converted[1] * 86400) - (converted[2] * 3600) - (converted[3] * 60)));

        return converted;
    }



    /**
     * Inverse of converter with the same unit sizes; e.g. (0, 1, 3, 46, 40) gives back 100000.
     */
    public long xconverter(int years , int days , int hrs , int min , int sec)
    {
        return (years * 31556952) + (days*86400) + (hrs*3600) + (min*60) + sec;
    }



    /**
     * This member class defines Asyndtask that will countdown every element one by one
     * until ends
     * publishing progress will publish a specific element so that no need to go to zero each time
     */
    private class CounterTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected Void doInBackground(Void... voids) {


            // One editor for the whole run; each branch puts the units it changed and apply runs
            // once per tick.
            SharedPreferences.Editor editor = prefs.edit();

            //to modify the prefs according to the current state of that is going
            while (years >= 0 && !isCancelled()) {
                try {
                    // cancel(true) interrupts this sleep; the catch jumps to the loop test, where
                    // isCancelled ends the loop.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    System.out.println("catched exception");
                    continue;
                }
                // Each tick lowers sec first; the branches below borrow from a larger unit only
                // once sec drops below zero.
                sec--;
                editor.putInt(PREFS_SEC, sec);

                System.out.println( sec + "*******");

                // The order of the branches means each later branch only runs when the smaller
                // units are already zero; e.g. 0 y 0 d 1 h 0 m 0 s becomes sec -1 with mins 0, so
                // the second branch sets 0 h 59 m 59 s and publishes (59, 59, 0).
                if (sec < 0 && mins > 0) {
                    mins--;
                    sec = 59;
                    editor.putInt(PREFS_SEC, sec);
                    editor.putInt(PREFS_MIN, mins);
                    // Values are always published in the order sec, mins, hrs, days, years;
                    // onProgressUpdate uses how many there are to decide which views to refresh.
                    publishProgress(sec , mins  );

                }  else if(sec < 0 && mins == 0 && hrs > 0)
                {
                    hrs--;
                    mins = 59;
                    sec = 59;
                    editor.putInt(PREFS_SEC, sec);
                    editor.putInt(PREFS_MIN, mins);
                    editor.putInt(PREFS_HRS, hrs);
                    publishProgress(sec , mins , hrs);
                }
                else if(sec < 0 && hrs == 0 && days > 0)
                {
                    days--;
                    hrs = 23;
                    mins = 59;
                    sec = 59;
                    editor.putInt(PREFS_SEC, sec);
                    editor.putInt(PREFS_MIN, mins);
                    editor.putInt(PREFS_DAYS, days);
                    editor.putInt(PREFS_HRS, hrs);
                    publishProgress(sec , mins , hrs , days);
                }
                else if (sec < 0 && days == 0 && years>0)
                {
                    years--;
                    days = 364;
                    hrs = 23;
                    mins = 59;
                    sec = 59;
                    editor.putInt(PREFS_SEC, sec);
                    editor.putInt(PREFS_MIN, mins);
                    editor.putInt(PREFS_HRS, hrs);
                    editor.putInt(PREFS_YEARS, years);
                    editor.putInt(PREFS_DAYS, days);
                    publishProgress(sec , mins , hrs , days , years);
                }
                else if(years == 0 && days == 0 && hrs == 0 && mins == 0 && sec == -1)
                {
                    //the time has ended
                    editor.putBoolean("ended" , true);
                    // The ended flag is applied before the death signal is published, so a restart
                    // also sees the death state.
                    editor.apply();
                    // A single value of 999 tells onProgressUpdate to switch to the death screen.
                    publishProgress(999);
                   // Cancelling makes the loop stop at its next check instead of counting below
                   // zero.
                   task.cancel(true);
                }
                else
                {
                    System.out.println("published in lastElse");
                    // Plain tick with no borrow: only the seconds view changes.
                    publishProgress(sec);
                }

                editor.apply();

            }




            return null;
        }

        //updating only the modified arrays and leaving the rest as they are

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            //only update the views while the app is open

            if(app_open )
            {
                System.out.println("published progress");

                // Whether to zero-pad is decided from the shared sec field, while the text itself
                // comes from values[0].
                if(sec < 10)
                {
                    System.out.println("published progress if 1");
                    sec_text.setText("0" + values[0]);

                }
                else
                {
                    System.out.println("published progress else 1");
                    sec_text.setText("" + values[0]);
                }

                //death has occured
                if(values.length == 1 && values[0] == 999)
                {
                    // onProgressUpdate runs on the UI thread, so initUIDeath can change views from
                    // here.
                    initUIDeath();
                }

                // Lengths 2 to 5 add minutes, then hours, days and years, in the order they were
                // published.
                if (values.length ==2)
                {
                    System.out.println("published progress if 2");
                    min_text.setText(values[1] +"");
                }
                else if(values.length==3)
                {
                    System.out.println("published progress if 3");
                    min_text.setText(values[1] +"");
                    hours_text.setText(values[2] + "");
                }
                else if(values.length==4)
                {
                    System.out.println("published progress if 4");
                    min_text.setText(values[1] +"");
                    hours_text.setText(values[2] + "");
                    days_text.setText(values[3] + "");
                }
                else if(values.length==5)
                {
                    System.out.println("published progress if 5");
                    min_text.setText(values[1] +"");
                    hours_text.setText(values[2] + "");
                    days_text.setText(values[3] + "");
                    years_text.setText(values[4] + "");
                }


            }



        }
    }





    /**
     * Sends a plain-text ACTION_SEND through a chooser so the user picks the app to share with.
     */
    public void shareApp(View v)
    {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, " App");
        String sAux = "Now you can get the app on play store for free \n";
        sAux = sAux + " https://play.google.com/store/apps/details?id=com.robot.countdown";
        intent.putExtra(Intent.EXTRA_TEXT, sAux);
        startActivity(Intent.createChooser(intent, "Share via"));
    }


    //initializing banner ad
    public void initBanner()
    {
        //Banner ad
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // The banner starts loading without waiting for the initialization callback, which does
        // nothing.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    //initialize rewarded ads
    public void init_rewarded_ad()
    {
        // Each call creates a new RewardedAd and starts loading it; the load callbacks only log
        // the result.
        rewardedAd = new RewardedAd(this, "YOUR_AD_UNIT_ID");
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Ad successfully loaded.
                super.onRewardedAdLoaded();
                System.out.println("rewarded ad loaded succefully");

            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                // Ad failed to load.
                super.onRewardedAdFailedToLoad(errorCode);
                System.out.println("failed to load rewarded ad");
            }
        };
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
    }

    //to show the ad
    public void show_rewarded_ad()
    {
        // Only a loaded ad is shown, and closing it loads the next one; otherwise a toast asks the
        // user to try again.
        if (rewardedAd.isLoaded()) {
            RewardedAdCallback adCallback = new RewardedAdCallback() {
                @Override
                public void onRewardedAdClosed() {
                    // Ad closed.
                    init_rewarded_ad();
                }

                @Override
                public void onUserEarnedReward(@NonNull RewardItem reward) {
                    // User earned reward.
                    System.out.println("user earned reward");

                }
            };
            rewardedAd.show(this, adCallback);
        } else {

            //ad failed to load

            Toast.makeText(activity , "failed to load ad try again" , Toast.LENGTH_LONG).show();
            System.out.println("failed to load ad");
        }
    }


    /**
     * Asks before buying; the negative button just closes the dialog.
     */
    public void timerSettings(View v)
    {


        String message = getResources().getString(R.string.popUp);



        AlertDialog.Builder builder = new AlertDialog.Builder(this);


        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(
                "purchase",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // An owned copy of change_countdown is consumed first so the product can
                        // be bought again; a completed purchase then resets the count through
                        // onProductPurchased.
                        if(bp.isPurchased("change_countdown"))
                        {
                            bp.consumePurchase("change_countdown");
                        }
                        bp.purchase(activity , "change_countdown");


                    }
                });
        builder.setNegativeButton(
                "cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        builder.create().show();
    }



    /**
     * Sets the remaining time to one minute, saves it as LAST_STATE with the exit time of now and
     * relaunches this activity. The new instance rebuilds its counter from LAST_STATE.
     */
    public void change_time()
    {
        years = 0;
        days = 0;
        hrs = 0;
        mins = 1;
        sec = 0;

        SharedPreferences.Editor editor = prefs.edit();

        editor.putLong(LAST_STATE ,xconverter(years , days , hrs , mins , sec));
        // With an exit time of now, the relaunched instance subtracts almost nothing; e.g. if 2 s
        // pass before it starts, initAnyLaunch shows 0 y 0 d 0 h 0 m 58 s.
        editor.putLong(PREFS_EXIT , new Date().getTime()/1000);

        editor.apply();
        Intent myIntent = new Intent(CounterActivity.this , CounterActivity.class);
        finish();
        startActivity(myIntent);
    }


    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
      // Every successful purchase triggers the reset, whatever the productId.
      change_time();
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // Every billing error shows the same short toast; errorCode and error are not inspected.
        Toast.makeText(activity , "purchase failed" , Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBillingInitialized() {

        System.out.println("billing initialized");


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing processor gets the first chance at the purchase flow's result; anything it
        // does not handle goes to the default handling.
        if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }
}
