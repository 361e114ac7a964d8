/*
 * Builds every launcher screen with a Resources shadow whose raw-file opening always throws. Each
 * screen must catch the failure, show the fixed error toast, and stay open rather than crash or
 * finish.
 */
package com.em.futuretenses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.res.Resources;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = UnreadableQuestionsTest.UnreadableRawFiles.class)
public class UnreadableQuestionsTest {

    /** Resources whose raw files cannot be opened. */
    @Implements(Resources.class)
    public static class UnreadableRawFiles extends ShadowResources {
        /**
         * Every raw id fails the way a missing one does, so the screens' error path runs without
         * changing the files.
         */
        @Implementation
        protected InputStream openRawResource(int id) {
            throw new Resources.NotFoundException("unreadable: " + id);
        }
    }

    @Test
    public void everyScreenToastsAndStaysOpenWhenItsQuestionsCannotBeRead() {
        for (Class<?> screen : MainActivityTest.SCREENS) {
            // Cleared for each screen, so the latest toast belongs to the screen just built and
            // not to the one before.
            ShadowToast.reset();
            Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
            // The class name is the failure message, naming the screen that did not toast.
            assertEquals(screen.getName(), "Sorry, an exception has occurred", ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());
        }
    }
}
