/*
 * Checks HanziManager's static character list: how a grade's characters are cut into lessons,
 * which entries of hanzi.json parsing keeps, and that every line of graphics.txt is read. Tests
 * replace that shared static list, so an @After step resets it.
 */
package uk.co.zaldato.learnchinese;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.zaldato.learnchinese.Model.Hanzi;
import uk.co.zaldato.learnchinese.Model.SvgModel;

@RunWith(RobolectricTestRunner.class)
public class HanziManagerTest {

    @After
    public void reloadCharacters() {
        // The list is static, so without this a hand-made list would outlive the test that set it.
        HanziManager.setHanziList(new ArrayList<Hanzi>());
    }

    @Test
    public void lessonsTakeTwentyCharactersAndTheLastLessonOfAGradeTakesTheRest() {
        List<Hanzi> list = new ArrayList<>();
        // 175 grade-1 entries: eight lessons of 20 use indices 0 to 159, which leaves 15 for
        // lesson 9; lesson 3 covers indices 40 to 59.
        for (int i = 0; i < 175; i++) {
            list.add(hanzi(1, "g1 " + i));
        }
        list.add(hanzi(2, "g2 0"));
        HanziManager.setHanziList(list);

        List<Hanzi> lesson3 = HanziManager.GetHanziLessonList(1, 3);
        assertEquals(20, lesson3.size());
        assertEquals("g1 40", lesson3.get(0).getCharacter());
        assertEquals("g1 59", lesson3.get(19).getCharacter());
        List<Hanzi> lesson9 = HanziManager.GetHanziLessonList(1, 9);
        assertEquals(15, lesson9.size());
        assertEquals("g1 160", lesson9.get(0).getCharacter());
        // A lesson out of range gives the whole grade.
        assertEquals(175, HanziManager.GetHanziLessonList(1, 10).size());
        // The one grade-2 entry forms its own lesson 1, so lessons are counted within a grade, not
        // across the whole list.
        assertEquals(1, HanziManager.GetHanziLessonList(2, 1).size());
    }

    @Test
    public void parsingSkipsEntriesWithAMissingKeyOrAnEmptyDefinition() throws Exception {
        // The first entry is complete apart from StrokeCount and is kept. The second lacks
        // HskLevel and PurpleCulture, and the third has an empty Definition, so both are dropped.
        String json = "[{\"Character\":\"一\",\"Pinyin\":\"yī\",\"Definition\":\"one\",\"Radical\":\"一\",\"HskLevel\":1,\"PurpleCulture\":{}},"
                + "{\"Character\":\"二\",\"Pinyin\":\"èr\",\"Definition\":\"two\",\"Radical\":\"二\"},"
                + "{\"Character\":\"三\",\"Pinyin\":\"sān\",\"Definition\":\"\",\"Radical\":\"一\",\"PurpleCulture\":{}}]";
        AssetManager assets = mock(AssetManager.class);
        // The mocked asset manager hands ParseJsonToList this string in place of the bundled file.
        when(assets.open("hanzi.json")).thenReturn(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
        Context context = mock(Context.class);
        when(context.getAssets()).thenReturn(assets);

        HanziManager.ParseJsonToList(context);

        assertEquals(1, HanziManager.hanziList.size());
        assertEquals("一", HanziManager.hanziList.get(0).getCharacter());
        assertEquals(0, (int) HanziManager.hanziList.get(0).getStrokeCount());
    }

    @Test
    public void strokeDataKeepsEveryLineOfGraphicsTxt() {
        // Reads the real graphics.txt through the application context, so the counts below depend
        // on that file.
        List<SvgModel> svgList = SvgManager.getSvgList(RuntimeEnvironment.getApplication());

        assertEquals(12, svgList.size());
        assertEquals("一", svgList.get(0).getCharacter());
        assertEquals("黑", svgList.get(11).getCharacter());
        assertEquals(1, svgList.get(11).getStrokes().length());
    }

    private static Hanzi hanzi(int grade, String character) {
        Hanzi hanzi = new Hanzi();
        hanzi.setHskLevel(grade);
        hanzi.setCharacter(character);
        return hanzi;
    }
}
