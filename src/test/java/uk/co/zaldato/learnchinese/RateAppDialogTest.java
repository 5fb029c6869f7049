/*
 * Drives the rating prompt on the home screen through three outcomes: the positive button opens
 * the store page, a prompt already rated shows nothing new, and the negative button opens a
 * lesson.
 */
package uk.co.zaldato.learnchinese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.zaldato.learnchinese.View.MainActivity.MainActivityTest.assertStarted;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import uk.co.zaldato.learnchinese.View.MainActivity.MainActivity;
import uk.co.zaldato.learnchinese.View.StudyLessonActivity.StudyLessonActivity;

@RunWith(RobolectricTestRunner.class)
public class RateAppDialogTest {

    @Test
    public void promptShowsOnceAndOpensTheStoreOrALesson() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        new RateAppDialog(activity).ShowDialog();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs queued main-thread tasks so that any started activity is recorded before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=uk.co.zaldato.learnchinese", store.getDataString());

        RateAppDialog again = new RateAppDialog(activity);
        // A fresh dialog already sees the rating from the positive click, so that state outlives
        // the dialog object.
        assertTrue(again.AppIsRated);
        again.ShowDialog();
        // The latest dialog is still the first one, so ShowDialog put up nothing new.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());

        // Clearing the flag by hand brings the prompt back so the negative button can be reached.
        again.AppIsRated = false;
        again.ShowDialog();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertStarted(activity, StudyLessonActivity.class, 1, 3);
    }
}
