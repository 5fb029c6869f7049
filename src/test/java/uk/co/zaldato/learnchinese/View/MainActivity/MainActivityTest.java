/*
 * Exercises the home screen and its lesson tiles: the tile count per grade, a saved score and its
 * faded bar once the screen returns, and the intents that the tiles, study button and search item
 * start. Scores live in the app's shared preferences under keys such as g2l4 for grade 2 lesson 4,
 * each with a matching Date key. Two public static helpers are shared with other test classes.
 */
package uk.co.zaldato.learnchinese.View.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import uk.co.zaldato.learnchinese.R;
import uk.co.zaldato.learnchinese.View.SearchActivity.SearchActivity;
import uk.co.zaldato.learnchinese.View.StudyLessonActivity.StudyLessonActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void homeShowsEveryLessonAndOpensLessonsAndSearch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        int[] grades = {R.id.linearLay1, R.id.linearLay2, R.id.linearLay3, R.id.linearLay4, R.id.linearLay5, R.id.linearLay6};
        // Expected tile counts for grades 1 to 6, in the order of the layouts above.
        int[] lessons = {9, 9, 13, 22, 31, 49};
        for (int i = 0; i < grades.length; i++) {
            assertEquals(lessons[i], tiles(activity, grades[i]).size());
        }

        // A score saved 12 days ago shows once the screen comes back, with the bar faded to 80.
        preferences().edit().putInt("g2l4", 75)
                .putLong("g2l4Date", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(12)).commit();
        // These calls run in the order Android uses when an activity comes back from the
        // background.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Tiles are collected row by row, so index 3 of grade 2 is lesson 4, matching the g2l4
        // key.
        CustomViewLesson2 tile = tiles(activity, R.id.linearLay2).get(3);
        // The label and bar sit two LinearLayouts deep inside the tile: label first, bar second.
        LinearLayout inner = (LinearLayout) ((LinearLayout) tile.getChildAt(0)).getChildAt(0);
        assertEquals("Lesson 4,  75%", ((TextView) inner.getChildAt(0)).getText().toString());
        assertEquals(80, ((ProgressBar) inner.getChildAt(1)).getProgress());

        tile.performClick();
        assertStarted(activity, StudyLessonActivity.class, 2, 4);
        activity.findViewById(R.id.studyBtn).performClick();
        assertStarted(activity, StudyLessonActivity.class, 1, 1);
        shadowOf(activity).clickMenuItem(R.id.search);
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lessonViewTakesGradeAndLessonFromItsTag() {
        preferences().edit().putInt("g1l3", 60).putLong("g1l3Date", System.currentTimeMillis()).commit();
        // The tag g1l3 gives the view its grade and lesson, in the same g<grade>l<lesson> form as
        // the preference keys.
        AttributeSet attributes = Robolectric.buildAttributeSet().addAttribute(android.R.attr.tag, "g1l3").build();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomViewLesson view = new CustomViewLesson(activity, attributes);
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();

        // The label shows the lesson as a Chinese numeral followed by the score.
        assertEquals("三  60%", view.getRadioButton().getText().toString());
        // A score dated now keeps the bar full, unlike the 12-day-old score above.
        assertEquals(100, view.getProgressBar().getProgress());
    }

    public static void assertStarted(Activity activity, Class<?> started, int grade, int lesson) {
        // getNextStartedActivity hands out intents in start order and removes each one, so
        // successive calls check successive starts.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(started.getName(), intent.getComponent().getClassName());
        assertEquals(grade, intent.getIntExtra("grade", -1));
        assertEquals(lesson, intent.getIntExtra("lesson", -1));
    }

    private static SharedPreferences preferences() {
        Context context = RuntimeEnvironment.getApplication();
        // The same preferences file, named by the app_name string, that the score tiles are
        // checked against.
        return context.getSharedPreferences(context.getString(R.string.app_name), 0);
    }

    /**
     * Each grade layout holds rows and each row holds tiles; every child is cast, so any other
     * view there fails with ClassCastException.
     */
    public static List<CustomViewLesson2> tiles(MainActivity activity, int gradeLayout) {
        List<CustomViewLesson2> tiles = new ArrayList<>();
        ViewGroup grade = activity.findViewById(gradeLayout);
        for (int row = 0; row < grade.getChildCount(); row++) {
            ViewGroup rowLayout = (ViewGroup) grade.getChildAt(row);
            for (int i = 0; i < rowLayout.getChildCount(); i++) {
                tiles.add((CustomViewLesson2) rowLayout.getChildAt(i));
            }
        }
        return tiles;
    }
}
