/*
 * Loads character entries from the bundled hanzi.json asset into a shared static list once, then
 * slices that list by HSK grade and into 20-entry lessons. ParseJsonToList must run before
 * GetListByGrade or GetHanziLessonList, since both read hanziList and return empty results until
 * it has been filled. ParsePurpleCultureJson builds the nested culture data for each entry.
 * filteredHanziList is only held here, through its getter and setter, for other code to use.
 */
package uk.co.zaldato.learnchinese;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.zaldato.learnchinese.Model.Hanzi;
import uk.co.zaldato.learnchinese.Model.PurpleCulture;
import uk.co.zaldato.learnchinese.Model.Translation;

public class HanziManager {
    public static List<Hanzi> hanziList = new ArrayList<Hanzi>();
    public static List<Hanzi> filteredHanziList = new ArrayList<>();
    /**
     * Number of lessons per grade. GetHanziLessonList gives the lesson equal to this count all
     * remaining entries of that grade instead of a fixed 20.
     */
    public static final int LessonTotalGrade1 = 9;
    public static final int LessonTotalGrade2 = 9;
    public static final int LessonTotalGrade3 = 13;
    public static final int LessonTotalGrade4 = 22;
    public static final int LessonTotalGrade5 = 31;
    public static final int LessonTotalGrade6 = 49;

    public static List<Hanzi> getHanziList() {
        return hanziList;
    }

    public static void setHanziList(List<Hanzi> hanziList) {
        HanziManager.hanziList = hanziList;
    }

    public static List<Hanzi> getFilteredHanziList() {
        return filteredHanziList;
    }

    public static void setFilteredHanziList(List<Hanzi> filteredHanziList) {
        HanziManager.filteredHanziList = filteredHanziList;
    }

    /**
     * Parses only while hanziList is empty, so repeat calls reuse the first result. A malformed
     * top-level array throws JSONException to the caller. A bad entry is logged and skipped, so
     * one broken record does not stop the load.
     */
    public static void ParseJsonToList(Context context) throws JSONException {
        if (!hanziList.isEmpty()) {
            return;
        }
        String jsonStr = getJSONFromAsset(context);
        JSONArray jsonArr = new JSONArray(jsonStr);
        hanziList = new ArrayList<Hanzi>();
        for (int i=0; i<jsonArr.length(); i++){
            try{
                JSONObject jsonObject = jsonArr.getJSONObject(i);
                Hanzi hanzi = new Hanzi();
                hanzi.setCharacter(jsonObject.getString("Character"));
                hanzi.setPinyin(jsonObject.getString("Pinyin"));
                hanzi.setDefinition(jsonObject.getString("Definition"));
                // Keeps only the first char of Radical, and an empty Radical throws here so the
                // entry is skipped. A missing Character, Pinyin, Definition, Radical or
                // PurpleCulture also skips the entry.
                hanzi.setRadical(jsonObject.getString("Radical").substring(0,1));
                // optInt yields 0 for an absent or non-numeric field, so an entry without an HSK
                // level gets level 0 and matches no grade from 1 to 6.
                hanzi.setStrokeCount(jsonObject.optInt("StrokeCount"));
                hanzi.setHskLevel(jsonObject.optInt("HskLevel"));
                hanzi.setGeneralStandard(jsonObject.optInt("GeneralStandard"));
                hanzi.setFrequencyRank(jsonObject.optInt("FrequencyRank"));
                hanzi.PurpleCulture = ParsePurpleCultureJson(jsonObject.getJSONObject("PurpleCulture"));

                // Entries with an empty definition are parsed but never added.
                if (hanzi.getDefinition().length() > 0)
                    hanziList.add(hanzi);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Builds the culture block. Any failure inside is logged, and the returned object holds
     * whatever was added before it. Both arrays are fetched first, so a missing Readings or
     * ExampleSentences leaves the object empty. A sentence missing Chinese, Pinyin or English
     * stops all later sentences.
     */
    private static PurpleCulture ParsePurpleCultureJson(JSONObject jsonObject) throws JSONException {
        PurpleCulture purpleCulture = new PurpleCulture();
        try {
            JSONArray jsonReadings = jsonObject.getJSONArray("Readings");
            JSONArray jsonExampleSentences = jsonObject.getJSONArray("ExampleSentences");

            //Parse all readings
            for (int i = 0; i< jsonReadings.length(); i++) {
                // Reading is an inner class, so it needs the enclosing purpleCulture instance to
                // be created.
                PurpleCulture.Reading reading = purpleCulture.new Reading();
                JSONObject jsonReading = jsonReadings.getJSONObject(i);
                JSONObject jsonPinyin = jsonReading.getJSONObject("Pinyin");
                JSONArray jsonExampleWords = jsonReading.getJSONArray("ExampleWords");

                //Set reading pinyin
                Translation readingPinyin = new Translation();
                // optString gives an empty string for missing fields, so readings and example
                // words never abort on absent keys.
                readingPinyin.Pinyin = jsonPinyin.optString("Pinyin");
                readingPinyin.English = jsonPinyin.optString("English");
                reading.Pinyin = readingPinyin;

                //Set reading example words
                for (int j = 0; j< jsonExampleWords.length(); j++) {
                    JSONObject jsonWord = jsonExampleWords.getJSONObject(j);
                    Translation exampleWord = new Translation();
                    exampleWord.Chinese = jsonWord.optString("Chinese");
                    exampleWord.Pinyin = jsonWord.optString("Pinyin");
                    exampleWord.English = jsonWord.optString("English");
                    reading.ExampleWords.add(exampleWord);
                }
                purpleCulture.Readings.add(reading);
            }

            //Set culture example sentences
            for (int i = 0; i< jsonExampleSentences.length(); i++) {
                Translation exampleSentence = new Translation();
                JSONObject jsonExampleSentence = jsonExampleSentences.getJSONObject(i);
                exampleSentence.Chinese = jsonExampleSentence.getString("Chinese");
                exampleSentence.Pinyin = jsonExampleSentence.getString("Pinyin");
                exampleSentence.English = jsonExampleSentence.getString("English");
                purpleCulture.ExampleSentences.add(exampleSentence);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return  purpleCulture;
    }

    /**
     * Scans linearly and keeps the asset order. It returns a new list, so changing the result
     * leaves hanziList untouched.
     */
    public static List<Hanzi> GetListByGrade(final int grade) {
        List<Hanzi> filtered = new ArrayList<Hanzi>();
        for (Hanzi hanzi: hanziList) {
            if (hanzi.getHskLevel() == grade)
                filtered.add(hanzi);
        }
        return filtered;
    }

    /**
     * Lessons are numbered from 1 and cover 20 entries each. For lesson 3, start is 20*3-20 = 40
     * and stop is 60, giving indexes 40 to 59.
     */
    public static List<Hanzi> GetHanziLessonList(final int grade, final int lesson){
        List<Hanzi> list = GetListByGrade(grade);
        int startIndex = 20* lesson -20;
        int stopIndex = startIndex + 20;
        // For the last lesson of grades 1 to 6, stop is widened to the list end so that lesson
        // takes the leftovers: grade 1 lesson 9 runs from 160 to the end. Other grades get no
        // widening.
        switch (grade) {
            case 1:
                if (lesson == LessonTotalGrade1) {
                    stopIndex = list.size();
                }
                break;
            case 2:
                if (lesson == LessonTotalGrade2) {
                    stopIndex = list.size();
                }
                break;
            case 3:
                if (lesson == LessonTotalGrade3) {
                    stopIndex = list.size();
                }
                break;
            case 4:
                if (lesson == LessonTotalGrade4) {
                    stopIndex = list.size();
                }
                break;
            case 5:
                if (lesson == LessonTotalGrade5) {
                    stopIndex = list.size();
                }
                break;
            case 6:
                if (lesson == LessonTotalGrade6) {
                    stopIndex = list.size();
                }
                break;
        }

        // When the range overruns the list, subList throws, the error is logged and the whole
        // grade list is returned. With 150 entries, lesson 8 gives start 140 and stop 160, so all
        // 150 come back.
        try{
            list = list.subList(startIndex, stopIndex);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    /**
     * Reads the whole asset into one buffer sized by available() and decodes it as UTF-8. Returns
     * null if opening or reading throws IOException.
     */
    private static String getJSONFromAsset(Context context) {
        String json = null;
        try {

            InputStream is = context.getAssets().open("hanzi.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }
}
