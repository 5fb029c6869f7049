package uk.co.zaldato.learnchinese;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uk.co.zaldato.learnchinese.View.MainActivity.MainActivity;

/**
 * Starts the app as the Android host would: Robolectric creates the launcher activity, and this
 * prints what its screen shows. Not named like a test, so only `mvn test -Dtest=AppLauncher` runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    private static final int[] grades = {R.id.linearLay1, R.id.linearLay2, R.id.linearLay3,
            R.id.linearLay4, R.id.linearLay5, R.id.linearLay6};

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println(activity.getTitle());
        for (int i = 0; i < grades.length; i++) {
            StringBuilder tiles = new StringBuilder("Grade " + (i + 1) + ":");
            addTexts(activity.findViewById(grades[i]), tiles);
            System.out.println(tiles);
        }
    }

    private static void addTexts(View view, StringBuilder tiles) {
        if (view instanceof TextView) {
            tiles.append("  [").append(((TextView) view).getText()).append("]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                addTexts(((ViewGroup) view).getChildAt(i), tiles);
            }
        }
    }
}
