/*
 * Covers the study screen for a lesson and its quiz button. The first test walks through grade 1
 * lesson 1: the fields shown for each character, stepping past either end of the lesson, speech on
 * tap and copying on long press. The second checks that the quiz opens only after the billing
 * callbacks report the upgrade, either bought or already owned, and that the flag is then stored.
 */
package uk.co.zaldato.learnchinese.View.StudyLessonActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.zaldato.learnchinese.View.MainActivity.MainActivityTest.assertStarted;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.anjlab.android.iab.v3.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import uk.co.zaldato.learnchinese.MyBilling;
import uk.co.zaldato.learnchinese.R;
import uk.co.zaldato.learnchinese.View.TestActivity;

@RunWith(RobolectricTestRunner.class)
public class StudyLessonActivityTest {

    @Test
    public void lessonShowsEachCharacterAndSpeaksAndCopiesIt() {
        StudyLessonActivity activity = open(1, 1);

        assertEquals("Grade:1  Lesson:1", text(activity, R.id.grade_tv));
        assertEquals("1 / 6", text(activity, R.id.total_tv));
        assertEquals("一", text(activity, R.id.hanzi_tv));
        assertEquals("yī", text(activity, R.id.pinyin_tv));
        assertEquals("one; a, an; alone", text(activity, R.id.meaning_tv));
        assertEquals("一 yī one", text(activity, R.id.radical_tv) + " " + text(activity, R.id.radicalPinyin_tv) + " " + text(activity, R.id.radicalMeaning_tv));
        // HSK level, general standard, frequency rank and stroke count, joined with spaces.
        assertEquals("1 1 2 1", text(activity, R.id.hsk_tv) + " " + text(activity, R.id.generalStandard_tv) + " " + text(activity, R.id.frequency_tv) + " " + text(activity, R.id.strokeCount_tv));
        // The stroke drawing is loaded from an asset named by the character's decimal code point;
        // 19968 is U+4E00, 一.
        assertEquals("file:///android_asset/svgs/19968.svg", shadowOf((WebView) activity.findViewById(R.id.svg_wv)).getLastLoadedUrl());
        ViewGroup sentence = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.exampleSentences_lv)).getChildAt(0);
        assertEquals("我有一个哥哥。", ((TextView) sentence.findViewById(R.id.chinese_tv)).getText().toString());
        assertEquals("Wǒ yǒu yí ge gēge.", ((TextView) sentence.findViewById(R.id.pinyin_tv)).getText().toString());

        // Previous on the first character wraps round to the last.
        activity.findViewById(R.id.prevButton).performClick();
        assertEquals("6 / 6", text(activity, R.id.total_tv));
        assertEquals("好 nǚ", text(activity, R.id.hanzi_tv) + " " + text(activity, R.id.radicalPinyin_tv));
        // The frequency field is expected to be empty for this character.
        assertEquals("", text(activity, R.id.frequency_tv));
        ViewGroup words = activity.findViewById(R.id.exampleWords_lv);
        assertEquals(2, words.getChildCount());
        assertEquals("好吃 (hǎochī)", ((TextView) words.getChildAt(0).findViewById(R.id.chinese_tv)).getText().toString());
        // Next on the last character wraps back to the first.
        activity.findViewById(R.id.nextButton).performClick();
        assertEquals("一", text(activity, R.id.hanzi_tv));

        activity.findViewById(R.id.hanzi_tv).performClick();
        // The test reads tts directly, so that field must stay visible to this package.
        assertEquals("一", shadowOf(activity.tts).getLastSpokenText());
        sentence = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.exampleSentences_lv)).getChildAt(0);
        sentence.performClick();
        assertEquals("我有一个哥哥。", shadowOf(activity.tts).getLastSpokenText());
        // A long press copies the sentence instead of speaking it and confirms with a toast.
        sentence.performLongClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("我有一个哥哥。", clipboard.getText().toString());
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quizStartsOnlyOnceTheBillingLibraryReportsTheUpgrade() {
        StudyLessonActivity activity = open(2, 1);

        activity.findViewById(R.id.testBtn).performClick();
        // Without the stored upgrade, the button starts no activity on its own.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A cancelled purchase neither starts the quiz nor stores the upgrade.
        activity.onBillingError(Constants.BILLING_RESPONSE_RESULT_USER_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(MyBilling.GetUpgradePurchasedFromSharePref(activity));

        // A reported purchase of upgrade_001 starts the quiz for the open grade and lesson.
        activity.onProductPurchased("upgrade_001", null);
        assertStarted(activity, TestActivity.class, 2, 1);
        // After that, the button starts the quiz directly.
        activity.findViewById(R.id.testBtn).performClick();
        assertStarted(activity, TestActivity.class, 2, 1);

        StudyLessonActivity owner = open(1, 2);
        MyBilling.WriteUpgradePurchasedToSharePref(owner, false);
        // An already-owned error counts as a purchase: it starts the quiz and stores the flag
        // again.
        owner.onBillingError(Constants.BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED, null);
        assertStarted(owner, TestActivity.class, 1, 2);
        assertTrue(MyBilling.GetUpgradePurchasedFromSharePref(owner));
    }

    private static StudyLessonActivity open(int grade, int lesson) {
        // The screen reads its grade and lesson from these int extras.
        Intent intent = new Intent().putExtra("grade", grade).putExtra("lesson", lesson);
        return Robolectric.buildActivity(StudyLessonActivity.class, intent).setup().get();
    }

    private static String text(StudyLessonActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
