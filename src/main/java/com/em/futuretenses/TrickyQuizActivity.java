/*
 * Runs a 20-question drag-and-drop gap-fill quiz on questions read from a raw JSON resource, which
 * each onCreate parses and shuffles into a static array. showQuestion fills the question and three
 * option views from the entry at QIndex and keeps the correct option's text in corantxt. The user
 * drags an option onto the gap view, and onDrag compares the dropped text with corantxt, scores,
 * colours the views and disables the options. Next advances QIndex and re-enables them; on the
 * last question Finish opens a dialog that restarts the quiz or closes the activity.
 */
package com.em.futuretenses;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is touch listener for the three options and drag listener for the gap, so both the
 * start of a drag and its drop are handled by this one instance.
 */
public class TrickyQuizActivity extends AppCompatActivity implements android.view.View.OnTouchListener, View.OnDragListener {
    private AdView adView;
    private TextView scoreTV, text1, text2, text3, text5;
    private TextView Finish, Next, tVquest;

    /**
     * Text of the current question's correct option, set by showQuestion; onDrag judges a drop by
     * comparing text with it, not by option position.
     */
    private String corantxt;
    /**
     * QIndex is the position in the shuffled list and is kept in 0 to 19 by nextListener, whatever
     * the list length.
     */
    private int score, QIndex = 0;
    private String scoreTxt;
    /**
     * Static, so every instance of the activity shares one list; each onCreate reloads and
     * reshuffles it.
     */
    private static JSONArray questList;
    private BufferedReader bReader = null;
    /**
     * Per-question cache of the correct option index, sized to the list length; -1 means the index
     * has not yet been read from the JSON.
     */
    private int[] correctAns = null;
    private InterstitialAd mInterstitialAd;

    private static JSONArray getQuesList() {
        return questList;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Configuration config = getResources().getConfiguration();
        // Screens whose smallest width is at least 480dp get the landscape layout and are locked
        // to landscape; all others get the portrait layout.
        if (config.smallestScreenWidthDp >= 480) // large screen device
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setContentView(R.layout.quiz_land);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.quiz_port);
        }



        // A load failure is only logged here. initViews then fails when it reads the list length
        // and shows its own toast.
        try {
            loadQuestions();
        } catch (Exception e) {
            e.printStackTrace();
        }

        initViews();
        MobileAds.initialize(getBaseContext(), "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");


        adView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);

        // The interstitial is only loaded here; it is shown from the Home button of the finish
        // dialog if loading has completed by then.
        mInterstitialAd = new InterstitialAd(getBaseContext());
        mInterstitialAd.setAdUnitId(getString(R.string.BanF3));

        AdRequest adRequest2 = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest2);
    }

    private void initViews() {

        try {

            TextView msgComp = findViewById(R.id.textView1);
            msgComp.setText("FILL THE GAP WITH AN APPROPRIATE OPTION FROM THE LIST.");

            tVquest = findViewById(R.id.tVquest);

            text1 = findViewById(R.id.text1);
            text2 = findViewById(R.id.text2);
            text3 = findViewById(R.id.text3);

            text5 = findViewById(R.id.text5);

            // Resetting here lets Retake start again from zero, because the dialog calls initViews
            // again.
            score = 0;
            scoreTxt = String.valueOf(score);

            scoreTV = findViewById(R.id.scoreTV);
            scoreTV.setText("Your score so far is: " + scoreTxt + " / 20");

            Next = findViewById(R.id.Next);
            Finish = findViewById(R.id.Finish);

            Next.setOnClickListener(nextListener);
            Finish.setOnClickListener(finishListener);

            text1.setOnTouchListener(this);
            text2.setOnTouchListener(this);
            text3.setOnTouchListener(this);

            text5.setOnDragListener(this);

            // This throws if loadQuestions left questList null, so the views below are wired but
            // no question is shown.
            correctAns = new int[getQuesList().length()];
            Arrays.fill(correctAns, -1);

            showQuestion();

        } catch (Exception e) {
            Toast.makeText(this,
                    "Sorry, an exception has occurred", Toast.LENGTH_SHORT)
                    .show();

        }

    }

    private final android.view.View.OnClickListener finishListener = new android.view.View.OnClickListener() {
        public void onClick(View v) {

            AlertDialog.Builder builder = new AlertDialog.Builder(
                    TrickyQuizActivity.this);
            builder.setTitle("Fine!");
            builder.setMessage("That's it! your score is: " + scoreTxt
                    + "/ 20. Tap RETAKE to have another go or HOME to go home.");

            builder.setPositiveButton("Retake",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // restart query
                            initViews();
                            enableOptions();
                            // initViews has already reset the score and the answer cache; the
                            // index is reset after it so the redisplay starts at the first
                            // question.
                            QIndex = 0;
                            showQuestion();
                        }

                    });

            builder.setNegativeButton("Home",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Take user back to main screen
                            dialog.dismiss();
                            // If the ad has not finished loading, the activity closes without it;
                            // finish() runs in both cases.
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            }
                            finish();
                        }
                    });

            builder.show();

        }
    };

    private final android.view.View.OnClickListener nextListener = new android.view.View.OnClickListener() {
        public void onClick(View v) {
            // Example: at 19, tapping Next gives 20, which is clamped back to 19, so the last
            // question is shown again.
            QIndex++;

            if (QIndex >= 20) {
                QIndex = 19;
            }
            showQuestion();

            enableOptions();
        }

    };

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Check the dropped answer and show the result in the drop target.
        if (event.getAction() == DragEvent.ACTION_DROP) {

            // The local state is the option view passed to startDrag in onTouch, so the cast
            // always gets the dragged TextView.
            TextView dropped = (TextView) event.getLocalState();
            TextView gap = (TextView) v;

            dropped.setVisibility(View.VISIBLE);

            // A correct drop adds one point, colours both gap and option green and hides the other
            // options; because the options are then disabled, each question can score at most once
            // until Next or Retake.
            if (dropped.getText().toString().equals(corantxt)) {
                updateScore();
                gap.setText("Yes, " + "\"" + dropped.getText().toString()
                        + "\"" + " is the correct answer.");
                gap.setBackgroundColor(ContextCompat.getColor(this,R.color.mygreen));
                dropped.setVisibility(View.VISIBLE);
                dropped.setBackgroundColor(ContextCompat.getColor(this,R.color.mygreen));

                if (!text1.getText().toString().equals(corantxt)) {
                    // After a correct drop, only the matching option stays on screen.
                    text1.setVisibility(View.GONE);
                }
                if (!text2.getText().toString().equals(corantxt)) {
                    text2.setVisibility(View.GONE);
                }
                if (!text3.getText().toString().equals(corantxt)) {
                    text3.setVisibility(View.GONE);
                }
                // Disabled views no longer deliver touches to onTouch, so no further drag can
                // start until enableOptions() runs.
                disableOptions();
            } else {

                // A wrong drop leaves the score and all options visible, shows the correct text in
                // red and disables the options.
                gap.setText("No, " + "\"" + corantxt + "\""
                        + " is the correct answer.");
                gap.setBackgroundColor(ContextCompat.getColor(this,R.color.Red));
                dropped.setVisibility(View.VISIBLE);
                disableOptions();
            }

        }

        // Returning true for every event, including the drag-started one, keeps the gap registered
        // for the rest of the drag so it gets the drop.
        return true;
    }

    private void updateScore() {
        // scoreTxt must change together with score, because the finish dialog reads the text
        // field rather than the number.
        score += 1;
        // scoreTxt must change with score because the finish dialog reads the text field, not the
        // number.
        scoreTV = findViewById(R.id.scoreTV);
        scoreTxt = String.valueOf(score);
        scoreTV.setText(
                "Your score so far is: " + scoreTxt + " / 20");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // A drag starts as soon as a finger goes down; the touched view is passed as local state
        // so onDrag knows which option was dropped.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            // startDragAndDrop exists from API 24; older releases use the earlier startDrag with
            // the same arguments.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                v.startDragAndDrop(null, shadowBuilder, v, 0);
            } else {
                v.startDrag(null, shadowBuilder, v, 0);
            }

            // Any other touch action is not consumed and goes to the view's default handling.
            return true;
        } else {
            return false;
        }
    }



    private void loadQuestions() throws Exception {
        try {

            String line;

            // The whole resource is joined line by line into one string; line breaks are dropped,
            // which JSON parsing does not need.
            bReader = new BufferedReader(
                    new InputStreamReader(getBaseContext().getResources().openRawResource(R.raw.futures)));

            StringBuilder result = new StringBuilder();

            while ((line = bReader.readLine()) != null) {
                result.append(line);
            }

            JSONObject obj = new JSONObject(result.toString());
            questList = obj.getJSONArray("Questions");

            Random rnd = new Random();
            rnd.setSeed(System.currentTimeMillis());

            // Fisher-Yates shuffle from the end: each slot i swaps with a random slot in 0..i.
            // Example with three entries: i=2 picks j in 0..2, i=1 picks j in 0..1, i=0 swaps with
            // itself.
            for (int i = questList.length() - 1; i >= 0; i--) {
                int j = rnd.nextInt(i + 1);
                // Simple swap
                Object object = questList.get(j);
                questList.put(j, questList.get(i));
                questList.put(i, object);
            }

        } catch (Exception e) {
            Toast.makeText(this,
                    "Sorry, an exception has occurred", Toast.LENGTH_SHORT)
                    .show();

        } finally {
            bReader.close();
        }

    }

    private void showQuestion() {
        try {
            // Any missing key, short answer array or index past the list end lands in the catch
            // below and shows a toast instead of the question.
            JSONObject jo = getQuesList().getJSONObject(QIndex);
            tVquest.setText(jo.getString("Question"));
            Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move2);
            tVquest.startAnimation(myAnim);

            // The index is parsed once per question and reused on later visits. Example:
            // CorrectAnswer "2" makes corantxt the third answer, shown in text3.
            if (correctAns[QIndex] == -1) {
                correctAns[QIndex] = Integer.parseInt(jo
                        .getString("CorrectAnswer"));
            }
            JSONArray jArray = jo.getJSONArray("Answers");
            String string = jArray.getJSONObject(0).getString("Answer");
            text1.setText(string.toCharArray(), 0, string.length());
            String string2 = jArray.getJSONObject(1).getString("Answer");
            text2.setText(string2.toCharArray(), 0, string2.length());
            String string3 = jArray.getJSONObject(2).getString("Answer");
            text3.setText(string3.toCharArray(), 0, string3.length());
            corantxt = jArray.getJSONObject(correctAns[(QIndex)]).getString(
                    "Answer");

            text1.setVisibility(View.VISIBLE);
            text1.setBackgroundColor(ContextCompat.getColor(this, R.color.LightSalmon));
            text2.setVisibility(View.VISIBLE);
            text2.setBackgroundColor(ContextCompat.getColor(this,R.color.LightSalmon));
            text3.setVisibility(View.VISIBLE);
            text3.setBackgroundColor(ContextCompat.getColor(this,R.color.LightSalmon));

            text5.setBackgroundColor(ContextCompat.getColor(this, R.color.Bisque));
            text5.setText("");

            Animation amTxt = AnimationUtils.loadAnimation(
                    getApplicationContext(), R.anim.move);
            text1.startAnimation(amTxt);
            text2.startAnimation(amTxt);
            text3.startAnimation(amTxt);
            text5.startAnimation(amTxt);

            // Only the last question shows Finish instead of Next, so the dialog is reachable only
            // after reaching index 19.
            if (QIndex == 19) {
                Next.setVisibility(View.GONE);
                Next.setEnabled(false);
                Finish.setVisibility(View.VISIBLE);
            }

            if (QIndex < 19) {
                Next.setVisibility(View.VISIBLE);
                Next.setEnabled(true);
                Finish.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            Toast.makeText(this,
                    "Sorry, an exception has occurred at showing quest",
                    Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Options are disabled after every drop; this runs from Next and Retake so the next question
     * can be dragged again.
     */
    private void enableOptions() {

        text1.setEnabled(true);
        text2.setEnabled(true);
        text3.setEnabled(true);
    }

    private void disableOptions() {

        text1.setEnabled(false);
        text2.setEnabled(false);
        text3.setEnabled(false);
    }



    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;

        switch (item.getItemId()) {
            case R.id.menu_item_rate:
                intent = new Intent(Intent.ACTION_VIEW);

                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.em.futuretenses&hl=en_US"));
                // Limiting the intent to the store app's package makes startActivity throw
                // ActivityNotFoundException when that app is absent, which is caught and reported
                // with a toast.
                intent.setPackage("com.android.vending");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "Sorry, an exception has occurred", Toast.LENGTH_SHORT).show();
                }
                return true;

            case R.id.menu_item_share:
                // Shearing option

                Intent sharingIntent = new Intent(
                        android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");

                sharingIntent.putExtra(
                        android.content.Intent.EXTRA_SUBJECT, "Subject here");

                sharingIntent
                        .putExtra(android.content.Intent.EXTRA_TEXT, "Check out this: https://play.google.com/store/apps/details?id=com.em.futuretenses&hl=en_US");

                // The chooser lists every app that accepts plain text, and this call has no catch
                // around it.
                startActivity(Intent.createChooser(sharingIntent,
                        "Shearing Option"));

                return true;

            case R.id.menu_item_other:
                intent = new Intent(Intent.ACTION_VIEW);

                intent.setData(Uri.parse("https://play.google.com/store/search?q=Sample%20Developer&c=apps"));
                intent.setPackage("com.android.vending");

                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "Sorry, an exception has occurred", Toast.LENGTH_SHORT).show();
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    // Called when leaving the activity
    public void onPause() {
        // The banner is paused before and resumed after the superclass callbacks, and destroyed
        // with the activity; the null check covers a banner that was never assigned.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    // Called when returning to the activity
    public void onResume() {
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }

    // Called before the activity is destroyed
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

}
