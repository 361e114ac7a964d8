/*
 * Plays the drag-and-drop quiz over the futures file. A right option is dropped on the gap, then a
 * wrong one on the next item; each time the test checks the gap's verdict text and colour, the
 * running score, and that the options stop starting drags. It then skips to item 20, finishes with
 * Retake and checks the reported score and the reset. dragAndDrop stands in for a real drag by
 * reading the drag state that a touch leaves on the view root.
 */
package com.em.futuretenses;

import static com.em.futuretenses.PracticeActivitiesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TrickyQuizActivityTest {

    /**
     * Options in file answer order, so OPTIONS[i] carries answer i.
     */
    private static final int[] OPTIONS = {R.id.text1, R.id.text2, R.id.text3};

    @Test
    public void droppingOptionsOnTheGapIsJudgedAndScored() throws Exception {
        Activity quiz = Robolectric.buildActivity(TrickyQuizActivity.class).setup().get();
        JSONArray file = QuestionFiles.read(quiz, R.raw.futures);
        TextView gap = quiz.findViewById(R.id.text5);
        String first = text(quiz, R.id.tVquest);

        JSONObject item = QuestionFiles.find(file, first);
        int right = Integer.parseInt(item.getString("CorrectAnswer"));
        View option = quiz.findViewById(OPTIONS[right]);
        // A right drop: the gap answers "Yes", turns mygreen and the score rises to 1.
        dragAndDrop(option, gap);
        assertEquals("Yes, \"" + QuestionFiles.answer(item, right) + "\" is the correct answer.",
                gap.getText().toString());
        assertEquals(quiz.getColor(R.color.mygreen), ((ColorDrawable) gap.getBackground()).getColor());
        assertEquals("Your score so far is: 1 / 20", text(quiz, R.id.scoreTV));
        // After a right drop only that option stays visible, and touching any option no longer
        // starts a drag.
        for (int i = 0; i < OPTIONS.length; i++) {
            View each = quiz.findViewById(OPTIONS[i]);
            assertEquals(i == right ? View.VISIBLE : View.GONE, each.getVisibility());
            assertFalse(each.dispatchTouchEvent(touchDown()));
        }

        quiz.findViewById(R.id.Next).performClick();
        item = QuestionFiles.find(file, text(quiz, R.id.tVquest));
        right = Integer.parseInt(item.getString("CorrectAnswer"));
        // Next clears the previous verdict from the gap.
        assertEquals("", gap.getText().toString());
        // (right + 1) % 3 always picks a wrong option (right 2 gives option 0); the verdict still
        // names the right answer, this time with "No" on Red, and the score stays at 1.
        option = quiz.findViewById(OPTIONS[(right + 1) % OPTIONS.length]);
        dragAndDrop(option, gap);
        assertEquals("No, \"" + QuestionFiles.answer(item, right) + "\" is the correct answer.",
                gap.getText().toString());
        assertEquals(quiz.getColor(R.color.Red), ((ColorDrawable) gap.getBackground()).getColor());
        assertEquals("Your score so far is: 1 / 20", text(quiz, R.id.scoreTV));
        assertFalse(option.dispatchTouchEvent(touchDown()));

        // Items 3 to 20 are skipped unanswered, so the final score stays 1.
        for (int k = 3; k <= 20; k++) {
            quiz.findViewById(R.id.Next).performClick();
        }
        PracticeActivitiesTest.finish(quiz, AlertDialog.BUTTON_POSITIVE);
        // The message keeps the app's own spacing, "1/ 20". After Retake the score resets to 0,
        // the first question returns, and options start drags again.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .contains("your score is: 1/ 20"));
        assertEquals("Your score so far is: 0 / 20", text(quiz, R.id.scoreTV));
        assertEquals(first, text(quiz, R.id.tVquest));
        assertTrue(quiz.findViewById(R.id.text1).dispatchTouchEvent(touchDown()));
    }

    private static MotionEvent touchDown() {
        // A down event at (0, 0); the options start their drag on touch down.
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0);
    }

    /**
     * Touches the option down, which starts its drag, then drops what that drag carries on the
     * gap.
     */
    private static void dragAndDrop(View option, View gap) {
        // The view root records the local state of the drag a view starts; it is cleared first so
        // that the state read afterwards comes from this touch.
        Object root = ReflectionHelpers.callInstanceMethod(option, "getViewRootImpl");
        ReflectionHelpers.setField(root, "mLocalDragState", null);
        assertTrue(option.dispatchTouchEvent(touchDown()));
        Object dragged = ReflectionHelpers.getField(root, "mLocalDragState");
        // The quiz must pass the option view itself as the drag's local state, and the drop
        // handler receives it from there.
        assertSame(option, dragged);
        // Only ACTION_DROP is sent, with no started or entered events before it, so the gap's
        // listener must judge from the drop alone.
        gap.dispatchDragEvent(DragEventBuilder.newBuilder()
                .setAction(DragEvent.ACTION_DROP).setLocalState(dragged).build());
    }
}
