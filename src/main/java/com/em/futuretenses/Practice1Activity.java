/*
 * Runs a 20-item quiz in which each item shows a sentence and three answer choices read from a raw
 * JSON resource. onCreate picks a layout by smallest screen width, starts a banner and an
 * interstitial ad, then loads and shuffles the question array into the static questList before
 * initViews wires the views and listeners. showQuestion renders the item at quesIndex, caches its
 * correct index in correctAns and keeps the correct label in corantxt. Tapping a radio button
 * compares that button's label with corantxt and shows one of two result icons. Next advances
 * quesIndex, capped at 19, and Finish offers a retake in the same order or a return home.
 */
package com.em.futuretenses;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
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

public class Practice1Activity extends AppCompatActivity {

    /**
     * Held as a field so the finally block in loadQuestions can close it after reading.
     */
    private BufferedReader bReader = null;

    /**
     * stores the question list
     */
    private static JSONArray questList = null;

    /**
     * Finish and Next are shown alternately: Finish only on the item at index 19, Next on every
     * earlier item.
     */
    private TextView Finish;
    private TextView Next;

    private RadioGroup answers;

    /**
     * select button for answer 1
     */
    private RadioButton answer1;
    /**
     * select button for answer 2
     */
    private RadioButton answer2;
    /**
     * select button for answer 3
     */
    private RadioButton answer3;
    /**
     * Set by showQuestion and compared by string equality with the checked button's label, so any
     * two choices with identical text would both count as correct.
     */
    private String corantxt;

    /**
     * Runs on every radio tap. It clears both result icons first, so only the outcome of the
     * latest tap stays visible.
     */
    private final OnClickListener checkanswer = new OnClickListener() {

        @Override
        public void onClick(View view) {

            answers=findViewById(R.id.answers);
            imageView3 = findViewById(R.id.imageView3);
            imageView4 = findViewById(R.id.imageView4);


            if (imageView3.getVisibility()==View.VISIBLE || imageView4.getVisibility()==View.VISIBLE){
                imageView3.setVisibility(View.GONE);
                imageView4.setVisibility(View.GONE);
            }

            // A RadioButton toggles itself before its click listener runs, so the checked id here
            // is the id of the button just tapped.
            RadioButton rButton = findViewById(answers.getCheckedRadioButtonId());
            String checkedradio=rButton.getText().toString();


            if (checkedradio.equals(corantxt)) {

                imageView3.setVisibility(View.VISIBLE);


            }

            else

            {
                imageView4.setVisibility(View.VISIBLE);


            }

        }

    };

    /**
     * Returns null until loadQuestions has parsed the file; initViews then throws on length() and
     * shows its toast.
     */
    private static JSONArray getQuesList()

    {
        return questList;
    }

    /**
     * Built and loaded in onCreate, and shown only from the Home button if it has finished loading
     * by then.
     */
    private InterstitialAd mInterstitialAd;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // For example, a 600dp tablet gets the landscape layout locked, while a 360dp phone gets
        // the portrait layout.
        int screenLayout = getResources().getConfiguration().smallestScreenWidthDp;
        if (screenLayout >= 480){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setContentView(R.layout.practice_land);
        }
        else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.practice_port);
        }

        // The ads SDK is initialized before either ad request below is built.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        adView3 = findViewById(R.id.adView3);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView3.loadAd(adRequest);


        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interAdF1));

        AdRequest adRequest2 = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest2);




        // If loading fails, questList keeps whatever it held before. The catch in initViews then
        // reports any error with a toast.
        try {
            loadQuestions();
        } catch (Exception e) {

            e.printStackTrace();
        }

        // Must run after loadQuestions, because it sizes selected and correctAns from the length
        // of questList.
        initViews();
    }

    /**
     * listener for the next button
     */
    private final OnClickListener nextListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Example: at index 19, a tap gives 20, which is clamped back to 19, so the last item
            // is simply shown again.
            quesIndex++;
            if (quesIndex >= 20) {
                quesIndex = 19;
            }

            showQuestion();
        }
    };

    /**
     * listener for the finish button
     */
    private final OnClickListener finishListener = new OnClickListener() {

        @Override
        public void onClick(View v) {


            // The dialog's two buttons restart the same shuffled order or leave the screen.
            AlertDialog.Builder  builder = new AlertDialog.Builder(Practice1Activity.this);
            builder.setTitle("Fine!");
            builder.setMessage("That was a 20 item practice session. Tap Retake to take the same items or  Restart the activity from Main to get a new set of items.");
            builder.setPositiveButton("Retake", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // initViews resets selected and correctAns to -1 and shows the current index.
                    // Setting quesIndex to 0 and showing again restarts the same 20 items in the
                    // same order.
                    initViews();
                    quesIndex=0;
                    showQuestion();

                }
            });
            builder.setNegativeButton("Home", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();

                    // If the ad has not loaded yet, the activity closes without showing one.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }

                    // Closes this activity, so the previous screen on the back stack returns.
                    finish();
                }
            });
            builder.show();

        }
    };


    private ImageView imageView3;
    private ImageView imageView4;

    /**
     * Caches each item's correct choice index; -1 means it has not yet been parsed from the JSON.
     */
    private int correctAns[] = null;
    /**
     * indicates current question number
     */
    private int quesIndex = 0;
    private TextView question;
    private TextView scoreTV;

    /**
     * initializes views in this activity and shows the first question
     */
    private void initViews() {
        // All lookups share one try block, so any failure, such as a null list, shows one toast
        // and leaves the later views unwired.
        try {

            final TextView title = findViewById(R.id.textView1);
            title.setText("What's the tense of the verb in this sentence?");
            this.question = findViewById(R.id.question);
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

            // Both arrays span the whole list, although only indices 0 to 19 are ever displayed;
            // -1 marks an entry with no value.
            selected = new int[getQuesList().length()];
            Arrays.fill(selected, -1);

            correctAns = new int[getQuesList().length()];
            Arrays.fill(correctAns, -1);
            // Shows the item at the current quesIndex, which is not necessarily the first one.
            showQuestion();
        } catch (Exception e) {

            Toast.makeText(Practice1Activity.this, "Sorry, an exception has occurred", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * indicates selected answers
     */
    private int[] selected = null;

    /**
     * loads questions from the JSON file to the questList
     */
    private void loadQuestions() {
        try {
            // Reads the raw resource line by line; the lines are joined without separators, which
            // JSON parsing tolerates because whitespace between tokens is optional.
            bReader = new BufferedReader(new InputStreamReader(getBaseContext().getResources()
                    .openRawResource(R.raw.formprac)));

            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = bReader.readLine()) != null) {
                builder.append(line);
            }

            JSONObject questions = new JSONObject(builder.toString());
            // The resource must be a top-level object holding a "Questions" array, otherwise the
            // catch shows a toast.
            questList = questions.getJSONArray("Questions");

            // shuffle the questions
            Random rand = new Random();
            // Seeding with the current time gives a different order on each load.
            rand.setSeed(System.currentTimeMillis());
            // Fisher–Yates shuffle: for each i from the last index down, pick j in [0, i] and
            // swap. With three items, i=2 picks from 0..2, i=1 from 0..1, and i=0 swaps with
            // itself, so every order is equally likely.
            for (int i = questList.length() - 1; i >= 0; --i) {
                int j = rand.nextInt(i + 1);
                Object tmp = questList.get(j);
                questList.put(j, questList.get(i));
                questList.put(i, tmp);
            }

        } catch (Exception e) {
            Toast.makeText(Practice1Activity.this, "Sorry, an exception has occurred", Toast.LENGTH_SHORT).show();
        } finally {
            try {
                bReader.close();
            } catch (Exception e) {
                Toast.makeText(Practice1Activity.this, "Sorry, an exception has occurred", Toast.LENGTH_SHORT).show();
            }
        }

    }


    /**
     * shows the question which has quesIndex as its index in the questions list
     */
    private void showQuestion() {
        try {
            // Throws if quesIndex is beyond the list length; the catch at the end reports it with
            // a toast.
            JSONObject quesObj =
                    getQuesList().getJSONObject(quesIndex);
            String quesTxt = quesObj.getString("Question");

            JSONArray answers = null;
            JSONObject answer = null;

            // Parsed once per index from the string field "CorrectAnswer"; the value must be 0, 1
            // or 2, because it indexes the Answers array below.
            if (correctAns[quesIndex] == -1)
                correctAns[quesIndex] = Integer.parseInt(quesObj.getString("CorrectAnswer"));

            //Animations of the next question:

            Animation animUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move);
            Animation animRight = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move2);

            // Index 0 shows as "Item N°: 1 / 20".
            scoreTV.setText("Item N°: " +(quesIndex + 1)+ " / 20");
            scoreTV.startAnimation(animUp);

            // The overload that takes flags exists from API 24; older devices use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= 24) {
                question.setText(Html.fromHtml(quesTxt, Html.FROM_HTML_MODE_LEGACY));
            } else{
                question.setText(Html.fromHtml(quesTxt));
            }


            question.startAnimation(animRight);

            // Clears the previous item's selection. Clearing it from code does not fire the click
            // listener, so no result icon appears.
            this.answers.check(-1);

            this.answers.startAnimation(animUp);
            //Animations finish

            //hide the result icons of the previous question
            imageView3=findViewById(R.id.imageView3);
            // INVISIBLE keeps the icons' layout space, whereas checkanswer uses GONE when it
            // clears them.
            if (imageView3.getVisibility()==View.VISIBLE){
                imageView3.setVisibility(View.INVISIBLE);
            }
            imageView4=findViewById(R.id.imageView4);
            if (imageView4.getVisibility()==View.VISIBLE){
                imageView4.setVisibility(View.INVISIBLE);
            }

            // initiate the three answers view
            answers = quesObj.getJSONArray("Answers");

            // Each item needs at least three Answer objects, each with an "Answer" string.
            answer = answers.getJSONObject(0);
            String txt = answer.getString("Answer");


            answer1.setText(txt.toCharArray(), 0, txt.length());


            answer = answers.getJSONObject(1);
            txt = answer.getString("Answer");
            answer2.setText(txt.toCharArray(), 0, txt.length());



            answer = answers.getJSONObject(2);
            txt = answer.getString("Answer");
            answer3.setText(txt.toCharArray(), 0, txt.length());



            // The correct label is taken from the cached index, so checkanswer can compare text
            // rather than button ids.
            answer = answers.getJSONObject(correctAns[quesIndex]);
            corantxt = answer.getString("Answer");




            // Restores a stored choice for this index; the value -1 leaves all three buttons
            // unchecked.
            if (selected[quesIndex] == 0) {
                this.answers.check(R.id.a0);
            }

            if (selected[quesIndex] == 1) {
                this.answers.check(R.id.a1);
            }

            if(selected[quesIndex] == 2) {
                this.answers.check(R.id.a2);
            }

            // The two branches are mutually exclusive: index 19 shows Finish and hides and
            // disables Next, and every lower index does the reverse.
            if (quesIndex == 19) {
                this.Finish.setVisibility(View.VISIBLE);
                this.Next.setVisibility(View.GONE);
                this.Next.setEnabled(false);
            }

            if (quesIndex < 19) {
                this.Finish.setVisibility(View.GONE);
                this.Next.setVisibility(View.VISIBLE);
                this.Next.setEnabled(true);
            }
        } catch (Exception e) {
            Toast.makeText(Practice1Activity.this, "Sorry, an exception has occurred at Line 100 + selected[quesIndex]", Toast.LENGTH_SHORT).show();
        }

    }

    //MENU
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the shared menu with the other-apps, rate and share entries handled below.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


            switch (item.getItemId()) {
                case R.id.menu_item_other:
                    final Intent otherapps = new Intent(Intent.ACTION_VIEW);
                    otherapps.setData(Uri.parse("https://play.google.com/store/search?q=Sample%20Developer&c=apps"));
                    // Restricting the intent to the store app's package means that, where the
                    // store app is missing, startActivity throws ActivityNotFoundException, which
                    // is caught here.
                    otherapps.setPackage("com.android.vending");
                    try {
                        startActivity(otherapps);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(Practice1Activity.this, "Sorry, an exception has occurred", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                case R.id.menu_item_rate:
                    final Intent rating = new Intent(Intent.ACTION_VIEW);
                    rating.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.em.futuretenses&hl=en_US"));
                    rating.setPackage("com.android.vending");
                    try {
                        startActivity(rating);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(Practice1Activity.this, "Sorry, an exception has occurred", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                case R.id.menu_item_share:
                    final Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_SUBJECT, "Subject here");
                    share.putExtra(Intent.EXTRA_TEXT, "Check out this: https://play.google.com/store/apps/details?id=com.em.futuretenses&hl=en_US");

                    // The chooser lets the user pick any app that accepts plain text.
                    startActivity(Intent.createChooser(share, "Shearing Option"));
                    return true;
                default:
                    // Unhandled items fall through to the superclass.
                    return super.onOptionsItemSelected(item);
            }
        }


    /**
     * Banner found in onCreate; the lifecycle methods below forward pause, resume and destroy to
     * it.
     */
    private AdView adView3;


    @Override
    public void onPause() {
        // The null check covers lifecycle calls arriving before onCreate has assigned the banner.
        if(adView3 != null) {
            adView3.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if(adView3 != null) {
            adView3.resume();
        }
        super.onResume();

    }

    @Override
    public void onDestroy() {
        if(adView3 != null) {
            adView3.destroy();
        }
        super.onDestroy();
    }
    }
