/*
 * Drives the six practice screens end to end under Robolectric with their real raw question files,
 * and also checks the options menu and the wide-screen layouts. session plays one full run of a
 * screen: it matches the shown question to its file item through QuestionFiles, answers right and
 * then wrong, steps through all twenty items, retakes, then finishes with Home. finish and text
 * are shared with the tricky-quiz test.
 */
package com.em.futuretenses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PracticeActivitiesTest {

    /**
     * Answer buttons in file order, so BUTTONS[i] must show answer i; two-answer screens use only
     * the first two.
     */
    private static final int[] BUTTONS = {R.id.a0, R.id.a1, R.id.a2};

    @Test
    public void practice1NamesTheTenseOfMarkedVerbsInShuffledItems() throws Exception {
        // Beyond the session, the marked verb must reach the screen as a StyleSpan, so the
        // question keeps its styling rather than showing as plain text.
        Activity activity = session(Practice1Activity.class, R.raw.formprac, 3, true);
        CharSequence question = ((TextView) activity.findViewById(R.id.question)).getText();
        assertTrue(((Spanned) question).getSpans(0, question.length(), StyleSpan.class).length > 0);
    }

    @Test
    public void practice2SimpleFutureOrFutureContinuous() throws Exception {
        session(Practice2Activity.class, R.raw.sf_fc, 2, false);
    }

    @Test
    public void practice3WillOrGoingTo() throws Exception {
        session(Practice3Activity.class, R.raw.will_go, 2, false);
    }

    @Test
    public void practice4WillOrPresentContinuous() throws Exception {
        session(Practice4Activity.class, R.raw.will_prcont, 2, false);
    }

    @Test
    public void practice5SimpleFutureOrFuturePerfectCountsTwentyItems() throws Exception {
        session(Practice5Activity.class, R.raw.sf_pft, 2, false);
    }

    @Test
    public void practice6VerbInTheRightTenseInShuffledItems() throws Exception {
        session(Practice6Activity.class, R.raw.futures, 3, true);
    }

    @Test
    public void questionFilesHoldTwentyItemsWithDistinctAnswersAndAKeyAmongThem() throws Exception {
        int[] files = {R.raw.formprac, R.raw.sf_fc, R.raw.will_go, R.raw.will_prcont, R.raw.sf_pft, R.raw.futures};
        // Answers per item for each file, in the same order as files; 3 goes with the two screens
        // whose third button shows.
        int[] answers = {3, 2, 2, 2, 2, 3};
        for (int f = 0; f < files.length; f++) {
            JSONArray items = QuestionFiles.read(RuntimeEnvironment.getApplication(), files[f]);
            // At least twenty, because every session shows twenty items.
            assertTrue(items.length() >= 20);
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                assertEquals(item.toString(), answers[f], item.getJSONArray("Answers").length());
                // A repeated answer text collapses in the set, so a size below the expected count
                // flags an item with a duplicate option.
                HashSet<String> distinct = new HashSet<>();
                for (int a = 0; a < answers[f]; a++) {
                    distinct.add(QuestionFiles.answer(item, a));
                }
                assertEquals(item.toString(), answers[f], distinct.size());
                // The key is stored as a string; a non-numeric key makes parseInt throw and fail
                // the test with that exception.
                int key = Integer.parseInt(item.getString("CorrectAnswer"));
                assertTrue(item.toString(), key >= 0 && key < answers[f]);
            }
        }
    }

    @Test
    public void optionsMenuSharesRatesAndSearchesTheStore() {
        // Each menu tap must be handled (returns true) and leave one started intent to inspect.
        // Share wraps a plain-text SEND that names the app's package in a chooser; rate and other
        // both target the store app by package, one with this app's id and one on the search path.
        Activity activity = Robolectric.buildActivity(Practice2Activity.class).setup().get();

        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_item_share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.em.futuretenses"));

        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_item_rate));
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("com.android.vending", rate.getPackage());
        assertEquals("com.em.futuretenses", rate.getData().getQueryParameter("id"));

        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_item_other));
        Intent other = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, other.getAction());
        assertEquals("com.android.vending", other.getPackage());
        assertEquals("/store/search", other.getData().getPath());
    }

    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp-land")
    public void wideScreensGetTheLandscapeLayouts() {
        // These qualifiers describe a large landscape screen, so the screens must request
        // landscape and still show the same counters, starting at item 1 and score 0.
        Activity practice = Robolectric.buildActivity(Practice1Activity.class).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, practice.getRequestedOrientation());
        assertEquals("Item N°: 1 / 20", text(practice, R.id.scoreTV));

        Activity quiz = Robolectric.buildActivity(TrickyQuizActivity.class).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, quiz.getRequestedOrientation());
        assertEquals("Your score so far is: 0 / 20", text(quiz, R.id.scoreTV));
    }

    /**
     * Plays a whole session: the right and a wrong answer on item 1, Next through the 20 items,
     * Finish, Retake back to item 1 of the same items, and Finish again with Home.
     */
    private static Activity session(Class<? extends Activity> screen, int rawId, int answers,
                                    boolean shuffled) throws Exception {
        // Built with default qualifiers, so the screen must lock itself to portrait.
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // Two-answer screens hide the third button with GONE, so it takes no space.
        assertEquals(answers == 3 ? View.VISIBLE : View.GONE, activity.findViewById(R.id.a2).getVisibility());
        JSONArray file = QuestionFiles.read(activity, rawId);

        // The question is matched by its rendered text, so shuffled screens still map to their
        // item; find fails the test if no item renders to it.
        JSONObject item = QuestionFiles.find(file, text(activity, R.id.question));
        for (int i = 0; i < answers; i++) {
            assertEquals(QuestionFiles.answer(item, i), text(activity, BUTTONS[i]));
        }
        int right = Integer.parseInt(item.getString("CorrectAnswer"));
        // The right answer and then a wrong one on the same item: the markers must follow the last
        // choice. (right + 1) % answers always picks another button; for example, right 1 with 2
        // answers gives button 0.
        activity.findViewById(BUTTONS[right]).performClick();
        assertMarkers(activity, true, false);
        activity.findViewById(BUTTONS[(right + 1) % answers]).performClick();
        assertMarkers(activity, false, true);

        List<String> shown = new ArrayList<>();
        shown.add(text(activity, R.id.question));
        // For items 2 to 20, each Next must clear the checked radio button and hide both markers,
        // and the counter must follow k; the first pass expects "Item N°: 2 / 20".
        for (int k = 2; k <= 20; k++) {
            activity.findViewById(R.id.Next).performClick();
            assertEquals("Item N°: " + k + " / 20", text(activity, R.id.scoreTV));
            assertEquals(-1, ((RadioGroup) activity.findViewById(R.id.answers)).getCheckedRadioButtonId());
            assertMarkers(activity, false, false);
            shown.add(text(activity, R.id.question));
        }
        // Twenty different texts prove no item repeats within a run.
        assertEquals(20, new HashSet<>(shown).size());
        List<String> fileOrder = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            fileOrder.add(QuestionFiles.shown(file.getJSONObject(i)));
        }
        // Unshuffled screens must show the file's first twenty items in file order; shuffled ones
        // need only differ from that order.
        if (shuffled) {
            assertNotEquals(fileOrder, shown);
        } else {
            assertEquals(fileOrder, shown);
        }
        // On the last item Next is gone and Finish, checked in finish, takes its place.
        assertEquals(View.GONE, activity.findViewById(R.id.Next).getVisibility());

        // The positive button is Retake: the run restarts at item 1 with the same first question,
        // so the order is kept across a retake.
        finish(activity, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Item N°: 1 / 20", text(activity, R.id.scoreTV));
        assertEquals(shown.get(0), text(activity, R.id.question));

        for (int k = 2; k <= 20; k++) {
            activity.findViewById(R.id.Next).performClick();
        }
        // The negative button is Home, which must close the screen.
        finish(activity, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        return activity;
    }

    /** Taps Finish on the last item, then the "Fine!" dialog's button. */
    static void finish(Activity activity, int button) {
        View finish = activity.findViewById(R.id.Finish);
        assertEquals(View.VISIBLE, finish.getVisibility());
        finish.performClick();
        // The newest dialog shown in this test; the title check ties it to the Finish tap.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Fine!", shadowOf(dialog).getTitle().toString());
        dialog.getButton(button).performClick();
        // Idling the main looper runs what the dialog button posted, so the retake or close has
        // happened before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Checks which of the right (imageView3) and wrong (imageView4) markers show. */
    private static void assertMarkers(Activity activity, boolean right, boolean wrong) {
        // INVISIBLE and GONE both count as hidden here.
        assertEquals(right, activity.findViewById(R.id.imageView3).getVisibility() == View.VISIBLE);
        assertEquals(wrong, activity.findViewById(R.id.imageView4).getVisibility() == View.VISIBLE);
    }

    /**
     * Drops any spans, so the result compares as plain text with QuestionFiles.shown.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
