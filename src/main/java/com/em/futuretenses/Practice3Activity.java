/*
 * Runs a 20-item, two-choice quiz contrasting will + verb with going to + verb. The items are read
 * from its own raw JSON resource, with a banner ad and an interstitial ad on screen. onCreate
 * chooses the layout, starts the ads, parses the questions into this class's static list and hands
 * off to initViews. initViews wires the widgets, sizes per-item arrays and draws the current item
 * via showQuestion. An answer tap compares the tapped label with the correct text cached by
 * showQuestion and shows one of two markers. Next moves through the items, and Finish offers a
 * retake or a return home.
 */
package com.em.futuretenses;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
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

public class Practice3Activity extends AppCompatActivity {
	private BufferedReader bReader = null;
	/**
	 * Static and private to this class, so it is shared by every instance of this activity but
	 * separate from other activities' lists; each onCreate reparses it, and a failed parse keeps
	 * the previous contents.
	 */
	private static JSONArray questList;
	private static JSONArray getQuesList() { return questList; }
	private TextView question, scoreTV;
	private RadioButton answer1, answer2;
	private RadioGroup answers;
	private TextView Next,Finish;
	private ImageView imageView3;
    private ImageView imageView4;
	/**
	 * Correct answer's text for the current item; written by showQuestion, read by checkanswer.
	 */
	private String corantxt;

    private AdView adView3;
    private InterstitialAd mInterstitialAd;

	/**
	 * The tap checks the button before this listener runs, so the checked id is the one just
	 * tapped. Its label is compared with corantxt: equal shows imageView3, otherwise imageView4.
	 */
	private final View.OnClickListener checkanswer = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
            answers = findViewById(R.id.answers);
            imageView3 = findViewById(R.id.imageView3);
            imageView4 = findViewById(R.id.imageView4);
			// Resetting both markers first guarantees only the latest verdict stays visible.
			if (imageView3.getVisibility() == View.VISIBLE || imageView4.getVisibility() == View.VISIBLE) {
				imageView3.setVisibility(View.GONE);	
				imageView4.setVisibility(View.GONE);
				}

            int checkedRadioButtonId = answers.getCheckedRadioButtonId();
            RadioButton answerRadio = findViewById(checkedRadioButtonId);
            String check_txt =  answerRadio.getText().toString();
            if(check_txt.equals(corantxt))
			imageView3.setVisibility(View.VISIBLE);
			else
			imageView4.setVisibility(View.VISIBLE);
		}
	};
	/**
	 * Cached index of each item's correct answer, -1 until showQuestion reads "CorrectAnswer" for
	 * that item.
	 */
	private int[] correctAns = null;
	
	/**
	 * The Finish button that opens this dialog is visible only on index 19, the last item.
	 */
	private final View.OnClickListener finishListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {	
		AlertDialog.Builder dialog = new AlertDialog.Builder(Practice3Activity.this);
		dialog.setTitle("Fine!");
		dialog.setMessage("That was a 20 item practice session. Tap Retake to take the test again. "+
		"Practice makes perfect!");
		dialog.setPositiveButton("Retake", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
		// initViews clears the arrays and shows the old index, so the index is reset after it and
		// the item drawn again to reach item 1.
		initViews();
		quesIndex = 0;
		showQuestion();
		}
		});
            // Home dismisses the dialog, shows the interstitial only when it is already loaded,
            // then finishes the activity.
            dialog.setNegativeButton("Home", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                    finish();
                }
            });
		dialog.show();
		}
		};
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Configuration config = getResources().getConfiguration();
        // The short screen side in dp is fixed per device, so 480 or more always locks landscape
        // and anything smaller locks portrait; both layouts need the same view ids.
        if (config.smallestScreenWidthDp >= 480) {

        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    	    setContentView(R.layout.practice_land);
    	
        }
        else	
        {
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	
    	    setContentView(R.layout.practice_port);
        }

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        // The banner's lifecycle is forwarded by onPause, onResume and onDestroy at the end of the
        // class.
        adView3 = findViewById(R.id.adView3);
        AdRequest adRequest = new AdRequest.Builder().build();

        adView3.loadAd(adRequest);

        // Loaded once at creation; if it is not ready when Home is tapped, the activity finishes
        // without it.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interAdF1));
        AdRequest adRequestInter = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequestInter);

		// Must come before initViews, which reads the list length; with no list loaded, initViews
		// catches the failure and shows a toast.
		try {
			loadQuestions();
		} catch (Exception e) {
			e.printStackTrace();
		}

		initViews();
	}
 
	/**
	 * Binds views and listeners, hides the third radio button, hides both markers, allocates
	 * selected and correctAns at the list's length filled with -1, and draws the item at
	 * quesIndex. Any exception, such as a null list after a failed load, ends in a toast instead
	 * of a crash.
	 */
	private void initViews() {
		try {			
			((TextView)findViewById(R.id.textView1)).setText("Complete with will + Verb OR Going to +verb");
			question = findViewById(R.id.question);
			answers = findViewById(R.id.answers);		
			answer1 = findViewById(R.id.a0);
			answer2 = findViewById(R.id.a1);		
			RadioButton answer3 = findViewById(R.id.a2);		
			answer3.setVisibility(View.GONE);
			answer1.setOnClickListener(checkanswer);
			answer2.setOnClickListener(checkanswer);		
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
			
		} catch (Exception e) {
			Toast.makeText(this, "Sorry, an exception has occurred", Toast.LENGTH_SHORT).show();
		}
	}
		
	/**
	 * Reads the resource line by line into one string and parses its "Questions" array. Any error
	 * shows a toast and leaves questList as it was; the reader is closed in the finally block.
	 */
	private void loadQuestions() {
		try {
			bReader = new BufferedReader(new InputStreamReader(getBaseContext().getResources().openRawResource(R.raw.will_go)));
			String line = null;
			StringBuilder stringBuilder = new StringBuilder();
			while( ( line = bReader.readLine() ) != null )			
			{
				stringBuilder.append( line );
			}
			questList = new JSONObject(stringBuilder.toString()).getJSONArray("Questions");
		} catch (Exception e) {
			Toast.makeText(this, "Sorry, an exception has occurred", Toast.LENGTH_SHORT).show();
		}
		finally{
			try {
					bReader.close();
				} catch (Exception e) {
					Toast.makeText(this, "Sorry, an exception has occurred", Toast.LENGTH_SHORT).show();
				}
		}		
	}
	
/**
 * Steps forward one item. Example: at index 19 a click makes it 20, the clamp sets it back to 19,
 * and the last item is simply redrawn.
 */
private final View.OnClickListener nextListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			quesIndex++;
			// a session holds 20 items
			if(quesIndex>=(20)) quesIndex=19;
			showQuestion();
		}
	};

	/**
	 * Position of the item on screen, starting at 0 and held within 0 to 19 by nextListener and
	 * the Retake handler.
	 */
	private int quesIndex = 0;
	private int[] selected = null;
	/**
	 * Renders the item at quesIndex: caches its correct index on the first visit, updates the
	 * counter and texts, clears the check and markers, restores any stored choice and switches
	 * between Next and Finish. Items need "Question", a numeric "CorrectAnswer" and two "Answers";
	 * missing data ends in the catch with the screen only partly updated.
	 */
	private void showQuestion() {
		try {
			JSONObject questObj = getQuesList().getJSONObject(quesIndex);
			String quesTxt = questObj.getString("Question");

            if(correctAns[quesIndex]==-1)
            {
                correctAns[quesIndex] = Integer.parseInt(questObj.getString("CorrectAnswer"));
            }

			Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move);
		    Animation myAnim2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move2);
            
            // Shown 1-based, so index 19 reads "Item N°: 20 / 20".
            scoreTV.setText("Item N°: " + (quesIndex+1) + " / 20");
			scoreTV.startAnimation(myAnim);
			
			question.setText(quesTxt.toCharArray(), 0, quesTxt.length());
			question.startAnimation(myAnim2);
			// Unchecking first keeps the previous item's selection from showing on the new one.
			answers.check(-1);
			answers.startAnimation(myAnim);
			
            // Uses INVISIBLE, keeping the layout space, while checkanswer uses GONE; either way no
            // verdict is shown for a freshly drawn item.
            imageView3 = findViewById(R.id.imageView3);
			if (imageView3.getVisibility() == View.VISIBLE) {
                imageView3.setVisibility(View.INVISIBLE);
			}

            imageView4 = findViewById(R.id.imageView4);
			if (imageView4.getVisibility() == View.VISIBLE) {
                imageView4.setVisibility(View.INVISIBLE);
			}
			
			JSONArray answersArray = questObj.getJSONArray("Answers");
		
			String anser1 = answersArray.getJSONObject(0).getString("Answer");		
			answer1.setText(anser1.toCharArray(), 0, anser1.length());
			
			String anser2 = answersArray.getJSONObject(1).getString("Answer");		
			answer2.setText(anser2.toCharArray(), 0, anser2.length());
			
			// Maps the cached index to text; for example, a "CorrectAnswer" of "0" makes corantxt
			// the first button's label.
			corantxt = answersArray.getJSONObject( correctAns[quesIndex]  ).getString("Answer");
			
			// Choice 0 checks a0 and choice 1 checks a1; -1 checks nothing.
			if(selected[quesIndex] == 0)answers.check(R.id.a0);
			if(selected[quesIndex] == 1)answers.check(R.id.a1);

			// Twenty items are assumed whatever the list's length: the last index gets Finish, and
			// earlier ones get an enabled Next.
			if(quesIndex==19) {
				Finish.setVisibility(View.VISIBLE);
				Next.setVisibility(View.GONE);   
        		Next.setEnabled(false);
			}
			if(quesIndex<(19)) {
				Finish.setVisibility(View.GONE);
				Next.setVisibility(View.VISIBLE);				
        		Next.setEnabled(true);
			}

		} catch (Exception e) {
			Toast.makeText(this, "Sorry, an exception has occurred at Line 100 + selected[quesIndex]", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true lets the menu be displayed.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
// Share, rate and more-apps are handled here; other items are passed to the superclass.
switch (item.getItemId()) {
			
			case R.id.menu_item_share:
						// Offers the store link as plain text through a chooser titled by the
						// string below.
						Intent i = new Intent(Intent.ACTION_SEND);
						i.setType("text/plain");
						i.putExtra(Intent.EXTRA_SUBJECT, "Subject here");
						
						i.putExtra(Intent.EXTRA_TEXT, "Check out this: https://play.google.com/store/apps/details?id=com.em.futuretenses" +"&hl=en_US");
						startActivity(Intent.createChooser(i, "Shearing Option"));

						return true;

			case R.id.menu_item_rate:
									Intent i1 = new Intent(Intent.ACTION_VIEW);
						            i1.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.em.futuretenses" +"&hl=en_US"));
						// Restricting the intent to com.android.vending means a missing package
						// raises ActivityNotFoundException, handled with a toast.
						i1.setPackage("com.android.vending");
						try {
							startActivity(i1);
						} catch (ActivityNotFoundException e) {
							Toast.makeText(this, "Sorry, an exception has occurred", Toast.LENGTH_SHORT).show();
						}

						return true;

			case R.id.menu_item_other:
                    Intent i2 = new Intent(Intent.ACTION_VIEW);
				            i2.setData(Uri.parse("https://play.google.com/store/search?q=Sample%20Developer&c=apps"));
				i2.setPackage("com.android.vending");
				try {
					startActivity(i2);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(this, "Sorry, an exception has occurred", Toast.LENGTH_SHORT).show();
				}
				            
						return true;    
		}
		return super.onOptionsItemSelected(item);
	    }
	
	@Override
	public void onPause() {
	  // The banner is paused before super.onPause; the null check covers an onCreate that stopped
	  // before adView3 was assigned.
	  if (adView3 != null) adView3.pause();
	  super.onPause();
	}

	@Override
	public void onResume() {
	  if (adView3 != null) adView3.resume();
	  super.onResume();
	}
	
	@Override
	public void onDestroy() {
	  // Destroys the banner before the activity itself is torn down.
	  if (adView3 != null) adView3.destroy();
	  super.onDestroy();
	}
}
