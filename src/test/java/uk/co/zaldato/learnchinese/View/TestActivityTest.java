/*
 * Runs the whole path from a home tile through the study screen into the quiz, answers three of
 * six questions right, then checks the saved score, the result passed back and the refreshed tile.
 */
package uk.co.zaldato.learnchinese.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import uk.co.zaldato.learnchinese.MyBilling;
import uk.co.zaldato.learnchinese.R;
import uk.co.zaldato.learnchinese.View.MainActivity.CustomViewLesson2;
import uk.co.zaldato.learnchinese.View.MainActivity.MainActivity;
import uk.co.zaldato.learnchinese.View.MainActivity.MainActivityTest;
import uk.co.zaldato.learnchinese.View.StudyLessonActivity.StudyLessonActivity;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Test
    public void quizScoreIsSavedAndShownOnTheHomeTile() {
        // The host's part: Robolectric's MediaPlayer plays the sounds once it knows the media.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Storing the upgrade first lets the test button start the quiz without any billing
        // callback.
        MyBilling.WriteUpgradePurchasedToSharePref(home.get(), true);
        // Tile 0 of grade 1 is lesson 1, so the score below is saved under g1l1.
        MainActivityTest.tiles(home.get(), R.id.linearLay1).get(0).performClick();
        // The study screen is built from the intent the tile started, so grade 1 lesson 1 carries
        // through to the quiz.
        StudyLessonActivity study = Robolectric.buildActivity(StudyLessonActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup().get();
        study.findViewById(R.id.testBtn).performClick();
        Intent quizIntent = shadowOf(study).getNextStartedActivity();
        TestActivity quiz = Robolectric.buildActivity(TestActivity.class, quizIntent).setup().get();

        for (int question = 1; question <= 6; question++) {
            assertEquals(question + " / 6", ((TextView) quiz.findViewById(R.id.total_tv)).getText().toString());
            // Check stays disabled until a choice is made.
            assertFalse(quiz.answerCheck_btn.isEnabled());
            // Questions 1, 3 and 5 are answered right, the others wrong.
            for (RadioButton choice : quiz.anwserButtons) {
                // A choice whose text equals the definition is the right answer; odd questions
                // pick it, and even ones pick the first other choice.
                if (choice.getText().toString().equals(quiz._selectedHanzi.getDefinition()) == (question % 2 == 1)) {
                    choice.performClick();
                    break;
                }
            }
            assertTrue(quiz.answerCheck_btn.isEnabled());
            quiz.answerCheck_btn.performClick();
            // Another choice during the pause must not let the answered question be checked again.
            (quiz.anwserButtons.get(0).isChecked() ? quiz.anwserButtons.get(1) : quiz.anwserButtons.get(0)).performClick();
            assertFalse(quiz.answerCheck_btn.isEnabled());
            // Advancing the looper by 500 ms lets the pause after a check run out, which brings up
            // the next question or, after the sixth, ends the quiz.
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }

        assertTrue(quiz.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(quiz).getResultCode());
        SharedPreferences preferences = quiz.getSharedPreferences(quiz.getString(R.string.app_name), 0);
        // Three right out of six gives 50, stored under g1l1 with a g1l1Date time close to now.
        assertEquals(50, preferences.getInt("g1l1", 0));
        assertTrue(System.currentTimeMillis() - preferences.getLong("g1l1Date", 0) < 60000);

        // Passing RESULT_OK back to the study screen closes it too.
        shadowOf(study).receiveResult(quizIntent, Activity.RESULT_OK, null);
        assertTrue(study.isFinishing());
        // Restarting home makes it read the new score.
        home.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        CustomViewLesson2 tile = MainActivityTest.tiles(home.get(), R.id.linearLay1).get(0);
        LinearLayout inner = (LinearLayout) ((LinearLayout) tile.getChildAt(0)).getChildAt(0);
        assertEquals("Lesson 1,  50%", ((TextView) inner.getChildAt(0)).getText().toString());
        // A score dated now keeps the bar full.
        assertEquals(100, ((ProgressBar) inner.getChildAt(1)).getProgress());
    }
}
