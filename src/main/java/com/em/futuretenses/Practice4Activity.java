/*
 * Runs a twenty-item, two-choice quiz read from a JSON raw resource, with a banner ad and an
 * interstitial shown on leaving. onCreate picks a layout, starts the ads, then calls loadQuestions
 * before initViews, because initViews sizes its per-question arrays from the static list that
 * loadQuestions fills. showQuestion draws the item at quesIndex and stores the correct option's
 * text in corantxt. The checkanswer listener compares the tapped button's text with corantxt to
 * show one of two markers. Next advances quesIndex, and on the last item Finish opens a dialog
 * that either restarts from the first item or closes the activity.
 */
package com.em.futuretenses;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class Practice4Activity extends AppCompatActivity {

    /**
     * The two visible options; initViews hides a third layout button, a2, so each item offers only
     * these two choices.
     */
    private RadioButton answer1, answer2;
    /**
     * Banner ad whose pause, resume and destroy calls are forwarded from the activity lifecycle
     * methods at the end of the class.
     */
    private AdView adView3;
    /**
     * Group holding a0 and a1; showQuestion clears it with check(-1) before drawing each item, so
     * a new item starts with nothing checked.
     */
    private RadioGroup answers;
    /**
     * Result markers: imageView3 is shown for a correct pick and imageView4 for a wrong one.
     */
    private ImageView imageView3, imageView4;
    /**
     * Text of the correct option for the item on screen, set by showQuestion from correctAns.
     * Because checkanswer matches by text, the wording of the correct option decides the result,
     * not its position.
     */
    private String corantxt;
    /**
     * Loaded in onCreate and shown only from the Home button of the finish dialog, and only if
     * loading has completed by then.
     */
    private InterstitialAd mInterstitialAd;
    // A reference to the JSON object that holds the list of questions
    private static JSONArray questList = null;
    /**
     * Reader over the raw question resource, opened and closed within loadQuestions.
     */
    private BufferedReader bReader = null;
    /**
     * Question text plus the Finish and Next controls; showQuestion keeps only one of the two
     * controls visible at a time.
     */
    private TextView question, Finish, Next;

    /**
     * Shows the item position, for example "Item N°: 1 / 20" when quesIndex is 0.
     */
    private TextView scoreTV;

    //To check if the user is right in her selection
    private final View.OnClickListener checkanswer = new View.OnClickListener() {
        // Runs after a tap on either option. A RadioButton tap checks the button before its click
        // listener runs, so the group's checked id is the tapped button. Any marker still showing
        // is hidden first, then imageView3 is shown if the button text equals corantxt and
        // imageView4 if it does not.
        @Override
        public void onClick(View v) {

            // Get a reference to the RadioGroup holding all the questions
            answers = findViewById(R.id.answers);
            imageView3 = Practice4Activity.this.findViewById(R.id.imageView3);
            imageView4 = Practice4Activity.this.findViewById(R.id.imageView4);
            // Hide any previous right/wrong marker
            if (imageView3.getVisibility() == View.VISIBLE || imageView4.getVisibility() == View.VISIBLE) {
                imageView3.setVisibility(View.GONE);
                imageView4.setVisibility(View.GONE);
            }
            //this code gets the id of the selected button
            RadioButton answer = findViewById(answers.getCheckedRadioButtonId());

            if (answer.getText().toString().equals(corantxt)) //if you get the correct answer
            {
                imageView3.setVisibility(View.VISIBLE);
            } else {
                imageView4.setVisibility(View.VISIBLE);
            }
        }
    };
    // List that will hold the selection of the radio button by the user throughout the quiz
    private int[] selected = null;
    // Index of the correct answer for each question
    private int[] correctAns = null;
    // Current question
    private int quesIndex = 0;

    // Called when the user hits the 'Finish' button
    private final View.OnClickListener finishListener = new View.OnClickListener() {
        // Only reachable on the last item, since showQuestion makes Finish visible only when
        // quesIndex is 19.
        public void onClick(View v) {

            // Create an alert box
            AlertDialog.Builder quesDialog = new AlertDialog.Builder(Practice4Activity.this);
            quesDialog.setTitle("Fine!");
            quesDialog.setMessage("That was a 20 item practice session. Tap Retake to take the test again. Practice makes perfect!");
            quesDialog.setPositiveButton("Retake",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int i) {
                            // initViews resets selected and correctAns to -1 and redraws the item
                            // at the old index. Setting quesIndex to 0 afterwards and calling
                            // showQuestion again is what brings back the first item.
                            initViews();
                            quesIndex = 0;
                            showQuestion();
                        }
                    });
            // Dismisses the dialog, shows the interstitial only if it has finished loading, and
            // then finishes the activity either way.
            quesDialog.setNegativeButton("Home",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int i) {
                            dialog.dismiss();
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            }
                            Practice4Activity.this.finish();
                        }
                    });

            quesDialog.show();
        }
    };

    // Called when the user hits the 'Next' button
    private final View.OnClickListener nextListener = new View.OnClickListener() {
        // Moves one item forward and clamps at 19, the last index of the fixed 20-item run; a tap
        // at index 18 gives 19, and another tap there stays at 19. The limit 20 does not come from
        // the list length, so a list shorter than 20 makes showQuestion's getJSONObject throw and
        // show its toast.
        public void onClick(View v) {
            quesIndex++;
            if (quesIndex >= 20) quesIndex = 19;
            showQuestion();
        }
    };

    // Returns the JSON Array housing the list of questions
    private static JSONArray getQuesList() {
        // The list is static, so every instance of this activity in the process shares it; each
        // successful loadQuestions call replaces it.
        return questList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // smallestScreenWidthDp does not change with rotation, so a device at least 480dp wide on
        // its shorter side is locked to landscape with practice_land, and smaller ones to portrait
        // with practice_port; a 360dp phone gets portrait.
        int dimension = getResources().getConfiguration().smallestScreenWidthDp;

        if (dimension >= 480) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            setContentView(R.layout.practice_land);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.practice_port);
        }


        //Mobile Ads
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        // The banner view comes from whichever layout was set above, so both layouts need an
        // adView3; its request is sent at once.
        adView3 = findViewById(R.id.adView3);
        AdRequest adRequest3 = new AdRequest.Builder().build();
        adView3.loadAd(adRequest3);

        // Starts loading now so the ad can be ready by the time the user taps Home; the unit id
        // comes from the interAdF1 string resource.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interAdF1));
        AdRequest adRequestInterstitial = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequestInterstitial);


        // load json
        try {
            // Questions must load before initViews, which sizes its arrays from the list. If
            // questList is still null, that sizing throws and initViews ends with a toast.
            loadQuestions();
        } catch (Exception e) {
            // loadQuestions reports its own failures with toasts, so this only prints whatever
            // still escapes it.
            e.printStackTrace();
        }

        //now call to create buttons in the view
        initViews();
    }


    // Loads the views for the activity
    private void initViews() {

        // All setup sits in one try, so any failure, such as a missing view or a null question
        // list, stops the remaining steps and shows a single toast. Both layouts need every id
        // used here.
        try {

            ((TextView) Practice4Activity.this.findViewById(R.id.textView1)).setText("Complete with will + Verb OR Present Contunuous.");

            question = findViewById(R.id.question);
            answers = findViewById(R.id.answers);
            answer1 = findViewById(R.id.a0);
            answer2 = findViewById(R.id.a1);
            // GONE hides the third option and also removes the space it would take.
            findViewById(R.id.a2).setVisibility(View.GONE);

            // Both options share one listener, which runs on every tap, including a tap on an
            // option that is already checked.
            answer1.setOnClickListener(checkanswer);
            answer2.setOnClickListener(checkanswer);

            scoreTV = findViewById(R.id.scoreTV);

            imageView3 = Practice4Activity.this.findViewById(R.id.imageView3);
            imageView4 = Practice4Activity.this.findViewById(R.id.imageView4);
            // INVISIBLE keeps the markers' space in the layout, unlike the GONE used in
            // checkanswer.
            imageView3.setVisibility(ImageView.INVISIBLE);
            imageView4.setVisibility(ImageView.INVISIBLE);
            Finish = findViewById(R.id.Finish);
            Finish.setOnClickListener(finishListener);

            Next = findViewById(R.id.Next);
            Next.setOnClickListener(nextListener);

            // One slot per question, with -1 meaning not yet set; a list of 20 questions gives 20
            // slots in each array. showQuestion fills correctAns lazily.
            selected = new int[getQuesList().length()];
            Arrays.fill(selected, -1);
            correctAns = new int[getQuesList().length()];
            Arrays.fill(correctAns, -1);

            showQuestion();
        } catch (Exception e) {
            Toast.makeText(Practice4Activity.this, "Sorry, an exception has occurred", Toast.LENGTH_SHORT).show();
        }

    }

    // Loads the questions from the buffered stream
    private void loadQuestions() {
        // Any failure, from opening the resource to a missing "Questions" key, leaves questList as
        // it was and shows a toast; on the first run that leaves it null.
        try {
            bReader = new BufferedReader(new InputStreamReader(getBaseContext().getResources().openRawResource(R.raw.will_prcont)));
            StringBuilder buf = new StringBuilder();
            String line;
            // readLine strips line terminators, so the buffer holds the file's text with its line
            // breaks removed before parsing.
            while ((line = bReader.readLine()) != null) {
                buf.append(line);
            }

            // Expects a top-level object whose "Questions" array holds objects with "Question",
            // "CorrectAnswer" and an "Answers" array of objects carrying "Answer", the keys
            // showQuestion reads.
            JSONObject questJSONObject = new JSONObject(buf.toString());

            questList = questJSONObject.getJSONArray("Questions");
        } catch (Exception e) {
            Toast.makeText(Practice4Activity.this, "Sorry, an exception has occurred", Toast.LENGTH_SHORT).show();
        } finally {
            // The close runs whether or not parsing succeeded, and any exception from it is shown
            // as a toast instead of being passed up.
            try {
                bReader.close();
            } catch (Exception e) {
                Toast.makeText(Practice4Activity.this, "Sorry, an exception has occurred", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Displays the question based on the current question index
    @SuppressWarnings("deprecation")
    private void showQuestion() {
        // Everything runs in one try, so a malformed item stops drawing midway and shows a toast;
        // changes made before the failure, such as the new question text, stay on screen.
        try {
            JSONObject nextQues = getQuesList().getJSONObject(quesIndex);
            String quesString = nextQues.getString("Question");
            // CorrectAnswer is stored in the JSON as a string and parsed once per item; "1" puts 1
            // in correctAns, pointing to the second option, and later visits reuse the cached
            // value.
            if (correctAns[quesIndex] == -1)
                correctAns[quesIndex] = Integer.parseInt(nextQues.getString("CorrectAnswer"));

            // move animates the score and the radio group, and move2 the question text; fresh
            // instances are loaded on each call.
            Animation animation1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move);
            Animation animation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move2);

            scoreTV.setText("Item N°: " + (quesIndex + 1) + " / 20");
            scoreTV.startAnimation(animation1);

            question.setText(quesString.toCharArray(), 0, quesString.length());
            question.startAnimation(animation2);
            //make sure that the radiogroup starts with nothing checked
            answers.check(-1);
            answers.startAnimation(animation1);
            imageView3 = Practice4Activity.this.findViewById(R.id.imageView3);
            // Markers from the previous item are hidden so a result never shows against a new
            // question.
            if (imageView3.getVisibility() == View.VISIBLE) {
                imageView3.setVisibility(View.INVISIBLE);

            }
            imageView4 = Practice4Activity.this.findViewById(R.id.imageView4);
            if (imageView4.getVisibility() == View.VISIBLE) {
                imageView4.setVisibility(View.INVISIBLE);

            }
            // Only the first two entries of Answers are shown, matching the two visible buttons.
            JSONArray answerList = nextQues.getJSONArray("Answers");

            // Setting the text of the radio buttons for the next question
            quesString = answerList.getJSONObject(0).getString("Answer");
            answer1.setText(quesString.toCharArray(), 0, quesString.length());

            quesString = answerList.getJSONObject(1).getString("Answer");
            answer2.setText(quesString.toCharArray(), 0, quesString.length());

            // The stored index must be 0 or 1 for either button to match. A value of 2 would take
            // a hidden entry's text, so every tap would show the wrong marker, and an index past
            // the array's end throws.
            corantxt = answerList.getJSONObject(correctAns[quesIndex]).getString("Answer");

            // If that option was already selected by the user earlier, it should be so when she
            // comes back to the question
            if (selected[quesIndex] == 0) {
                answers.check(R.id.a0);
            }
            if (selected[quesIndex] == 1) {
                answers.check(R.id.a1);
            }


            // The two checks cover every index from 0 to 19, so exactly one of Finish and Next
            // shows on each item; at 19 only Finish shows.
            if (quesIndex == 19) {
                Finish.setVisibility(View.VISIBLE);
                Next.setVisibility(View.GONE);
                Next.setEnabled(false);

            }
            if (quesIndex < 19) {
                Finish.setVisibility(View.GONE);
                Next.setVisibility(View.VISIBLE);
                Next.setEnabled(true);

            }
        } catch (Exception e) {
            Toast.makeText(Practice4Activity.this, "Sorry, an exception has occurred at Line 100 + selected[quesIndex]", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated main menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Sends the store link as plain text through a chooser, so the user picks the app that
            // shares it.
            case R.id.menu_item_share:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject here");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Check out this: https://play.google.com/store/apps/details?id=com.em.futuretenses&hl=en_US");
                startActivity(Intent.createChooser(shareIntent, "Shearing Option"));
                return true;
            case R.id.menu_item_other:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/search?q=Example%20Developer&c=apps"));
                // setPackage limits the intent to the Play Store app; if no activity can handle
                // it, startActivity throws ActivityNotFoundException, which is caught and shown as
                // a toast.
                intent.setPackage("com.android.vending");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(Practice4Activity.this, "Sorry, an exception has occurred", Toast.LENGTH_SHORT).show();
                }
                return true;
            case R.id.menu_item_rate:
                Intent ratingIntent = new Intent(Intent.ACTION_VIEW);
                ratingIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.em.futuretenses&hl=en_US"));
                // Same Play Store restriction as above, here opening this app's own listing.
                ratingIntent.setPackage("com.android.vending");
                try {
                    startActivity(ratingIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(Practice4Activity.this, "Sorry, an exception has occurred", Toast.LENGTH_SHORT).show();
                }
                return true;
            default:
                // Items this menu does not handle go to the default behaviour.
                return super.onOptionsItemSelected(item);
        }
    }

    //mobile ads
    @Override
    public void onPause() {
        // The null check covers a banner that was never assigned; pausing it stops its work while
        // the activity is hidden.
        if (adView3 != null) {
            adView3.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Restarts the banner that onPause paused.
        if (adView3 != null) {
            adView3.resume();
        }
        super.onResume();
    }

    //mobile ads
    @Override
    public void onDestroy() {
        // Releases the banner before the activity itself is destroyed.
        if (adView3 != null) {
            adView3.destroy();
        }
        super.onDestroy();
    }
}
