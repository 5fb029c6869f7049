/*
 * Checks the search screen: text typed into the box, or passed in by a search intent, filters
 * characters by definition or numbered pinyin and shows the count, and a tapped result opens the
 * study screen on that character.
 */
package uk.co.zaldato.learnchinese.View.SearchActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uk.co.zaldato.learnchinese.HanziManager;
import uk.co.zaldato.learnchinese.Model.Hanzi;
import uk.co.zaldato.learnchinese.R;
import uk.co.zaldato.learnchinese.View.StudyLessonActivity.StudyLessonActivity;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @After
    public void reloadCharacters() {
        // The second test swaps in its own three-entry list, and resetting the static list keeps
        // that list from reaching other tests.
        HanziManager.setHanziList(new ArrayList<Hanzi>());
    }

    @Test
    public void typedQueryListsMatchesThatOpenTheStudyScreen() {
        // No list is set first, so this test searches the character data the app loads on its own.
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText editText = activity.findViewById(R.id.editText);
        TextView results = activity.findViewById(R.id.textView);
        ListView listView = activity.findViewById(R.id.listView);

        // There is no submit step: setting the text alone refreshes the results.
        editText.setText("big");
        assertEquals("Results: 1", results.getText().toString());
        assertEquals("大", ((Hanzi) listView.getAdapter().getItem(0)).getCharacter());

        // A numbered pinyin query matches, while the row shows the accented form.
        editText.setText("ni3");
        assertEquals("Results: 1", results.getText().toString());
        TextView pinyin = listView.getAdapter().getView(0, null, listView).findViewById(R.id.pinyin_tv);
        assertEquals("nǐ", pinyin.getText().toString());

        listView.getAdapter().getView(0, null, listView).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The study screen opened with lesson 0 shows the query in place of grade and lesson, and
        // it offers no options menu.
        assertEquals(0, intent.getIntExtra("lesson", -1));
        StudyLessonActivity study = Robolectric.buildActivity(StudyLessonActivity.class, intent).setup().get();
        assertEquals("你", ((TextView) study.findViewById(R.id.hanzi_tv)).getText().toString());
        assertEquals("Search: ni3", ((TextView) study.findViewById(R.id.grade_tv)).getText().toString());
        assertFalse(study.onCreateOptionsMenu(null));
    }

    @Test
    public void searchIntentFillsTheBoxAndExactMatchesComeFirst() {
        HanziManager.setHanziList(new ArrayList<>(Arrays.asList(
                hanzi("大", "dà", "big; great"), hanzi("巨", "jù", "big"), hanzi("你", "nǐ", "you"))));
        // ACTION_SEARCH with a QUERY extra, in the form a system search delivers it.
        Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "big");

        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();

        assertEquals("big", ((EditText) activity.findViewById(R.id.editText)).getText().toString());
        assertEquals("Results: 2", ((TextView) activity.findViewById(R.id.textView)).getText().toString());
        ListView listView = activity.findViewById(R.id.listView);
        // 巨 is listed first although it comes after 大 in the list: its definition equals the
        // query, while 大's only contains it.
        assertEquals("巨", ((Hanzi) listView.getAdapter().getItem(0)).getCharacter());
        assertEquals("大", ((Hanzi) listView.getAdapter().getItem(1)).getCharacter());
    }

    private static Hanzi hanzi(String character, String pinyin, String definition) {
        // Other fields stay null; matching here needs only character, pinyin and definition.
        Hanzi hanzi = new Hanzi();
        hanzi.setCharacter(character);
        hanzi.setPinyin(pinyin);
        hanzi.setDefinition(definition);
        return hanzi;
    }
}
