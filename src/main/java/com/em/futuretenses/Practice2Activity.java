/*
 * Runs a 20-item, two-choice quiz on future verb forms. The items are read from a raw JSON
 * resource, and the screen carries a banner ad and an interstitial ad. onCreate picks a landscape
 * or portrait layout, starts the ads, parses the questions into a static list, then calls
 * initViews. initViews binds widgets and listeners, sizes per-item arrays to that list and draws
 * the current item through showQuestion. Tapping an answer compares its label with the correct
 * text cached by showQuestion and shows one of two marker images. Next advances the shared index,
 * and Finish offers a restart or a return home.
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

public class Practice2Activity extends AppCompatActivity {
	private BufferedReader bReader = null;
	/**
	 * Static, so the parsed list outlives a single activity instance; each onCreate replaces it
	 * with a fresh parse, and a failed parse leaves whatever an earlier instance of this class
	 * loaded.
	 */
	private static JSONArray questList;
	private static JSONArray getQuesList() { return questList; }
	private TextView question, scoreTV;
	private RadioButton answer1, answer2;
	private RadioGroup answers;
	private TextView Next,Finish;
	/**
	 * Text of the correct answer for the item on screen, set by showQuestion; checkanswer compares
	 * labels by string equality, not by button position.
	 */
	private String corantxt;
	
	private ImageView imageView3;
    private ImageView imageView4;

    private AdView adView3;
    private InterstitialAd mInterstitialAd;

	/**
	 * Runs when either answer button is tapped; the tap has already checked that button, so
	 * getCheckedRadioButtonId returns it. A label equal to corantxt shows imageView3, any other
	 * shows imageView4.
	 */
	private final View.OnClickListener checkanswer = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
            answers = findViewById(R.id.answers);
            imageView3 = findViewById(R.id.imageView3);
            imageView4 = findViewById(R.id.imageView4);

			// Hiding both first means at most one marker is visible after each tap, even when
			// switching from a wrong answer to the right one.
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
	 * Index into each item's "Answers" array, -1 until showQuestion first parses that item's
	 * "CorrectAnswer"; initViews refills it with -1.
	 */
	private int[] correctAns = null;

	
	/**
	 * Reached from the Finish button, which showQuestion shows only on the 20th item (index 19).
	 */
	private final View.OnClickListener finishListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {	
		AlertDialog.Builder dialog = new AlertDialog.Builder(Practice2Activity.this);
		dialog.setTitle("Fine!");
		dialog.setMessage("That was a 20 item practice session.Tap Retake to take the test again. "+
		"Practice makes perfect!");
		dialog.setPositiveButton("Retake", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {					
		// initViews resets both arrays and renders the item at the old index, so the index is reset
		// afterwards and the item shown again to land on item 1.
		initViews();
		quesIndex = 0;
		showQuestion();
					}
					});
					
		// Home closes the dialog, shows the interstitial only if it has finished loading, and ends
		// the activity either way.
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Configuration config = getResources().getConfiguration();
        // smallestScreenWidthDp is the screen's short side and does not change with rotation, so a
        // device gets the same layout every time; both layouts must hold every view id looked up
        // below.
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

        // The banner is paused, resumed and destroyed by the lifecycle methods at the end of the
        // class.
        adView3 = findViewById(R.id.adView3);
        AdRequest adRequest = new AdRequest.Builder().build();

        adView3.loadAd(adRequest);
        
   // The interstitial is requested once here; Home shows it only if it loaded by then, and no
   // second request is made.
   mInterstitialAd = new InterstitialAd(this);
   mInterstitialAd.setAdUnitId(getString(R.string.interAdF1));
   AdRequest adRequestInter = new AdRequest.Builder().build();
   mInterstitialAd.loadAd(adRequestInter);
		
		// Questions must load before initViews, which sizes its arrays from the list length; if
		// nothing ever loaded, that call throws and initViews shows its toast.
		try {
			loadQuestions();
		} catch (Exception e) {
			e.printStackTrace();
		}
		initViews();
	}

 
	/**
	 * Rebinds every widget and listener, hides the third radio button so only two choices remain,
	 * hides both markers, and refills selected and correctAns with -1 at the list's length. Any
	 * failure, including a null list, is caught and reported with a toast.
	 */
	private void initViews() {
		try {		
			((TextView)findViewById(R.id.textView1)).setText("Put the verb in Simple Future or in Future Continuous.");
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
	 * Joins the resource's lines into one string and takes the "Questions" array from its
	 * top-level object. A read or parse error shows a toast and leaves questList unchanged; the
	 * finally block closes the reader.
	 */
	private void loadQuestions() {
		try {
			bReader = new BufferedReader(new InputStreamReader(getBaseContext().getResources().openRawResource(R.raw.sf_fc)));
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
 * Advances to the next item. Example: from index 18 a click gives 19, and showQuestion then swaps
 * Next for Finish; the clamp holds the index at 19 if another click arrives.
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
	 * Zero-based item on screen, shared by showQuestion, nextListener and the Retake handler; the
	 * code keeps it within 0 to 19.
	 */
	private int quesIndex = 0;
	private int[] selected = null;
	/**
	 * Draws item quesIndex. It caches the correct index on the first visit, sets the counter,
	 * question and both answer labels, clears the check and the markers, restores a stored choice
	 * and toggles Next and Finish. Each item needs "Question", a numeric "CorrectAnswer" and at
	 * least two "Answers". A missing key or out-of-range index jumps to the catch, leaving the
	 * screen partly updated.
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
            
            // The counter is 1-based: index 0 shows "Item N°: 1 / 20".
            scoreTV.setText("Item N°: " + (quesIndex+1) + " / 20");
			scoreTV.startAnimation(myAnim);
			
			question.setText(quesTxt.toCharArray(), 0, quesTxt.length());
			question.startAnimation(myAnim2);
			// Clearing the group stops the previous item's choice from carrying over before the
			// restore below.
			answers.check(-1);
			answers.startAnimation(myAnim);

            imageView3 = findViewById(R.id.imageView3);
			// Markers are hidden with INVISIBLE here, keeping their layout space, whereas
			// checkanswer uses GONE; both leave them hidden for the new item.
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
			
			// With "CorrectAnswer" set to "1", this reads the second entry's text, the same string
			// placed on answer2.
			corantxt = answersArray.getJSONObject( correctAns[quesIndex]  ).getString("Answer");
			
			// A stored 0 checks the first button, 1 the second, and -1 leaves both unchecked.
			if(selected[quesIndex] == 0)answers.check(R.id.a0);
			if(selected[quesIndex] == 1)answers.check(R.id.a1);

			// The session length is fixed at 20 here, independent of the list's length: index 19
			// shows Finish, and every lower index shows Next.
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
		// Returning true makes the inflated menu visible.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
// Handles share, rate and more-apps items; any other item goes to the superclass.
switch (item.getItemId()) {
			
			case R.id.menu_item_share:
						// Sends the store link as plain text through a chooser, so the user picks
						// the receiving app.
						Intent i = new Intent(Intent.ACTION_SEND);
						i.setType("text/plain");
						i.putExtra(Intent.EXTRA_SUBJECT, "Subject here");
						
						i.putExtra(Intent.EXTRA_TEXT, "Check out this: https://play.google.com/store/apps/details?id=com.em.futuretenses" +"&hl=en_US");
						startActivity(Intent.createChooser(i, "Shearing Option"));

						return true;

			case R.id.menu_item_rate:
									Intent i1 = new Intent(Intent.ACTION_VIEW);
						            i1.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.em.futuretenses" +"&hl=en_US"));
						// Limiting the intent to com.android.vending makes startActivity throw
						// ActivityNotFoundException when that package is absent, which is caught
						// with a toast.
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
	  // Pausing the banner before super.onPause stops its activity while the screen is hidden; the
	  // null check covers an onCreate that ended before adView3 was set.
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
	  // Destroying the banner releases its resources along with the activity.
	  if (adView3 != null) adView3.destroy();
	  super.onDestroy();
	}
}
