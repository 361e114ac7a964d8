/*
 * Checks the launcher wiring through the manifest. It resolves the package's launch intent instead
 * of naming MainActivity, builds that activity under Robolectric, taps each exercise button in
 * turn and compares the next started activity with the expected class. SCREENS is also read by the
 * unreadable-questions test.
 */
package com.em.futuretenses;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The seven exercises, in the launcher's order. */
    static final Class<?>[] SCREENS = {Practice1Activity.class, Practice2Activity.class,
            Practice3Activity.class, Practice4Activity.class, Practice5Activity.class,
            Practice6Activity.class, TrickyQuizActivity.class};

    @Test
    public void launcherOpensEachExercise() throws Exception {
        // Asking the package manager also proves the manifest marks this activity as the entry
        // point; if it does not, launch is null and the next line throws.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.em.futuretenses");
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity main = Robolectric.buildActivity(launcher, launch).setup().get();

        int[] buttons = {R.id.practice1, R.id.practice2, R.id.practice3, R.id.practice4,
                R.id.practice5, R.id.practice6, R.id.trickyQuiz};
        for (int i = 0; i < buttons.length; i++) {
            // getNextStartedActivity consumes the recorded intent, so each tap is checked against
            // its own start and not an earlier one.
            main.findViewById(buttons[i]).performClick();
            assertEquals(SCREENS[i].getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
