/*
 * Runs a twenty-item multiple-choice tense drill. It reads a JSON question bank from a raw
 * resource, shuffles it once into the static questList, and shows one item at a time with three
 * radio answers. onCreate loads the bank before initViews binds the views and sizes the per-item
 * arrays, and showQuestion redraws whatever quesIndex points at. Picking an answer compares its
 * text with corantxt, which showQuestion sets, and shows one of two marker images. Next moves
 * forward up to item 20, where Finish offers a retake of the same order or a return home with an
 * interstitial ad.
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
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class Practice6Activity extends AppCompatActivity {

    private TextView scoreTV, question;
    private RadioButton answer1, answer2, answer3;
    /**
     * Text of the current item's correct answer, written by showQuestion and read by checkanswer,
     * so the check matches whatever text is displayed.
     */
    private String corantxt;
    private RadioGroup answers;
    /**
     * Per-item cache of the correct answer index, parsed from the JSON the first time an item is
     * shown; -1 marks an item not yet shown.
     */
    private int[] correctAns = null;
    private AdView adView3;
    private InterstitialAd mInterstitialAd;
    private ImageView imageView3, imageView4;
    private TextView Finish, Next;

    private BufferedReader bReader = null;
    /**
     * Static, so the shuffled order outlives this activity instance and is shared by any later one
     * in the same process; loadQuestions replaces it on each create.
     */
    private static JSONArray questList;

    private static JSONArray getQuesList() {
        return questList;
    }

    /**
     * Position of the shown item; nextListener keeps it within 0 to 19.
     */
    private int quesIndex = 0;
    /**
     * Per-item stored radio choice, 0 to 2 for a0 to a2, or -1 for none; showQuestion reads it to
     * restore a choice when an item is shown.
     */
    private int[] selected = null;

    /**
     * Runs on a click of any answer button, after the group has checked it. Both markers are
     * hidden first so only one is shown at a time; then the checked button's text is matched
     * against corantxt, showing imageView3 on a match and imageView4 otherwise.
     */
    private final View.OnClickListener checkanswer = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            answers = findViewById(R.id.answers);
            imageView3 = findViewById(R.id.imageView3);
            imageView4 = findViewById(R.id.imageView4);
            if (imageView3.getVisibility() == View.VISIBLE || imageView4.getVisibility() == View.VISIBLE) {
                imageView3.setVisibility(View.GONE);
                imageView4.setVisibility(View.GONE);
            }
            RadioButton radioButton = findViewById(answers.getCheckedRadioButtonId());
            String select = radioButton.getText().toString();
            if (select.equals(corantxt)) {
                imageView3.setVisibility(View.VISIBLE);
            } else {
                imageView4.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * Reachable only on item 20, where showQuestion swaps Finish in for Next.
     */
    private final View.OnClickListener finishListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(Practice6Activity.this);
            alertDialog.setTitle("Fine!");
            alertDialog.setMessage("That was a 20 item practice session. Tap Retake to take the same items or " +
                    " Restart the activity from Main to get a NEW set of items.");
            alertDialog.setPositiveButton("Retake", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // initViews refills selected and correctAns with -1 and shows the current
                    // index. The reset to 0 below then shows the first item of the same shuffled
                    // order.
                    initViews();
                    quesIndex=0;
                    showQuestion();
                }
            });
            alertDialog.setNegativeButton("Home", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The interstitial was requested in onCreate; if it has not finished loading,
                    // the user leaves without an ad.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                    // Closes this activity whether or not the ad was shown.
                    finish();
                }
            });
            alertDialog.show();
        }
    };
    private final View.OnClickListener nextListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            quesIndex++;
            // Clamps at the last item, so extra taps redraw item 20. Example: at index 19 the
            // increment gives 20, which is set back to 19.
            if (quesIndex >= 20) quesIndex = 19;
            showQuestion();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // smallestScreenWidthDp does not change with rotation, so a device of 480 dp or more on
        // its short side gets the landscape layout with orientation locked, and smaller devices
        // get the portrait layout.
        int width = getResources().getConfiguration().smallestScreenWidthDp;
        if (width >= 480) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setContentView(R.layout.practice_land);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.practice_port);
        }
        MobileAds.initialize(getBaseContext(), "ca-app-pub-0000000000000000~0000000000");
        adView3 = findViewById(R.id.adView3);
        AdRequest adRequest3 = new AdRequest.Builder().build();
        adView3.loadAd(adRequest3);
        // Loaded up front so it has time to be ready when the user taps Home.
        mInterstitialAd = new InterstitialAd(Practice6Activity.this);
        mInterstitialAd.setAdUnitId(getString(R.string.interAdF1));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        try {
            // Must run before initViews, which sizes selected and correctAns from questList. If
            // loading fails on the first launch, questList stays null, and initViews ends in its
            // catch with a toast.
            loadQuestions();
        }catch (Exception w){w.printStackTrace();}
        initViews();
    }
    /**
     * Binds the views, wires the listeners, and resets both per-item arrays to -1 with one slot
     * per loaded question, then draws the current item. Any failure, such as a view absent from
     * the chosen layout or questList being null, ends in the toast.
     */
    private void initViews() {
        try {
            TextView title = findViewById(R.id.textView1);
            title.setText("Put the verb between brackets in the right tense.");
            question = findViewById(R.id.question);
            answers = findViewById(R.id.answers);
            answer1 = findViewById(R.id.a0);
            answer2 = findViewById(R.id.a1);
            answer3 = findViewById(R.id.a2);
            answer1.setOnClickListener(checkanswer);
            answer2.setOnClickListener(checkanswer);
            answer3.setOnClickListener(checkanswer);
            scoreTV = findViewById(R.id.scoreTV);
            imageView3 = findViewById(R.id.imageView3);
            imageView4 = findViewById(R.id.imageView4);
            imageView3.setVisibility(View.INVISIBLE);
            imageView4.setVisibility(View.INVISIBLE);
            Finish = findViewById(R.id.Finish);
            Finish.setOnClickListener(finishListener);
            Next = findViewById(R.id.Next);
            Next.setOnClickListener(nextListener);
            selected = new int[getQuesList().length()];
            Arrays.fill(selected, -1);
            correctAns = new int[getQuesList().length()];
            Arrays.fill(correctAns, -1);
            showQuestion();
        }catch (Exception e){
            Toast.makeText(this, "Sorry, an exception has occurred", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the whole raw resource line by line into one string, parses it, takes the Questions
     * array and shuffles it. readLine drops the line breaks, which JSON does not need between
     * tokens.
     */
    private void loadQuestions() {

        try {
	        
	                bReader = new BufferedReader(new InputStreamReader(getBaseContext().getResources()
	                        .openRawResource(R.raw.futures)));
	                StringBuilder json = new StringBuilder();
	                String str;
	                while ((str = bReader.readLine()) != null) {
	                    json.append(str);
	                }
	                JSONObject questJSONObject = new JSONObject(json.toString());

	                questList = questJSONObject.getJSONArray("Questions");

	                final Random rnd = new Random();
	                // Seeding with the clock gives a new order on each create.
	                rnd.setSeed(System.currentTimeMillis());

	                // Shuffle the questions in place
	                for (int i = questList.length() - 1; i >= 0; --i) {
	                    // Fisher-Yates: j is drawn from 0..i and item j swaps into slot i, which
	                    // is then fixed. Example with three items: i=2 takes j from 0..2, i=1 from
	                    // 0..1, and i=0 always swaps slot 0 with itself.
	                    final int j = rnd.nextInt(i + 1);

	                    final Object object = questList.get(j);
	                    questList.put(j, questList.get(i));
	                    questList.put(i, object);
	                }

          }catch (Exception x){
               Toast.makeText(this, "Sorry, an exception has occurred", Toast.LENGTH_SHORT).show();
          }finally {

              // Runs on success and failure alike to close the reader.
              try {
                  bReader.close();
              } catch (Exception w) {
                  Toast.makeText(this, "Sorry, an exception has occurred", Toast.LENGTH_SHORT).show();
              }
        }


}
    /**
     * Redraws the item at quesIndex: question text, three answers, cleared or restored choice,
     * hidden markers and the Next/Finish pair. Any JSON error or index past the end of the list
     * ends in the toast.
     */
    private void showQuestion() {
        try {
            JSONObject quesObject = getQuesList().getJSONObject(quesIndex);
            String questionD = quesObject.getString("Question");


            if (correctAns[quesIndex] == -1) {
                // CorrectAnswer is stored as a string and parsed to an int, which is later used as
                // an index into Answers, so it must be 0, 1 or 2.
                correctAns[quesIndex] = Integer.parseInt(quesObject.getString("CorrectAnswer"));

            }
            final Animation animation1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move);
            final Animation animation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move2);

            // The total is fixed at 20, not taken from the list length. Example: index 4 shows
            // "Item N°: 5 / 20".
            scoreTV.setText("Item N°: " + (quesIndex+1) + " / " + 20);
            scoreTV.startAnimation(animation1);

            question.setText(questionD.toCharArray(), 0, questionD.length());
            question.startAnimation(animation2);

            // -1 clears the group before any stored choice is restored below.
            answers.check(-1);
            answers.startAnimation(animation1);
            imageView3 = findViewById(R.id.imageView3);
            // Markers go back to INVISIBLE, keeping their space in the layout, whereas checkanswer
            // hides them with GONE.
            if (imageView3.getVisibility() == View.VISIBLE) {
                imageView3.setVisibility(View.INVISIBLE);
            }
            imageView4 = findViewById(R.id.imageView4);
            if (imageView4.getVisibility() == View.VISIBLE) {
                imageView4.setVisibility(View.INVISIBLE);
            }

            JSONArray ansObjectList = quesObject.getJSONArray("Answers");
            JSONObject ans1Object = ansObjectList.getJSONObject(0);
            String ans1Str = ans1Object.getString("Answer");
            answer1.setText(ans1Str.toCharArray(), 0, ans1Str.length());

            JSONObject ans2Object = ansObjectList.getJSONObject(1);
            String ans2Str = ans2Object.getString("Answer");
            answer2.setText(ans2Str.toCharArray(), 0, ans2Str.length());

            JSONObject ans3Object = ansObjectList.getJSONObject(2);
            String ans3Str = ans3Object.getString("Answer");
            answer3.setText(ans3Str.toCharArray(), 0, ans3Str.length());

            // Turns the correct index into its text; an index outside the three answers makes
            // getJSONObject throw.
            JSONObject corfinal = ansObjectList.getJSONObject(correctAns[quesIndex]);
            corantxt = corfinal.getString("Answer");

            //=========================== restore My selected ==============================
            if (selected[quesIndex] == 0) {
                answers.check(R.id.a0);
            }
            if (selected[quesIndex] == 1) {
                answers.check(R.id.a1);
            }
            if (selected[quesIndex] == 2) {
                answers.check(R.id.a2);
            }
            // Item 20 swaps Next for Finish, and every earlier item shows Next; Next is also
            // disabled so it cannot fire while gone.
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
        }catch (Exception e){Toast.makeText(this, "Sorry, an exception has occurred!", Toast.LENGTH_SHORT).show();}
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.menu_item_share:
            {
                // Shares a plain-text message through the system chooser.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject here");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Check out this: https://play.google.com/store/apps/details?id=com.em.futuretenses&hl=en_US");
                startActivity(Intent.createChooser(shareIntent, "Shearing Option"));
                return true;
            }
            case R.id.menu_item_rate:
            {
                Intent ratingIntent = new Intent(Intent.ACTION_VIEW);
                ratingIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.em.futuretenses&hl=en_US"));
                // Limiting the intent to the store app's package makes startActivity throw
                // ActivityNotFoundException when that app is not installed, which the toast
                // reports.
                ratingIntent.setPackage("com.android.vending");
                try {
                    startActivity(ratingIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "Sorry, an exception has occurred", Toast.LENGTH_SHORT).show();
                }
                return true;

            }
            case R.id.menu_item_other:
            {
                Intent otherAppsIntent = new Intent(Intent.ACTION_VIEW);
                otherAppsIntent.setData(Uri.parse("https://play.google.com/store/search?q=Example%20Developer&c=apps"));
                otherAppsIntent.setPackage("com.android.vending");
                try {
                    startActivity(otherAppsIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "Sorry, an exception has occurred", Toast.LENGTH_SHORT).show();
                }
                return true;

            }
            default:
                // Items not handled here go to the superclass.
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        // Forwards the pause to the banner; the null check guards against a layout without
        // adView3.
        if (adView3 != null) {
            adView3.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (adView3 != null) {
            adView3.resume();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Releases the banner before the activity is destroyed.
        if (adView3 != null) {
            adView3.destroy();
        }
        super.onDestroy();
    }
}
