/*
 * Study screen that steps through a list of characters and shows each one's readings, radical,
 * statistics, stroke animation and examples. onCreate reads grade, lesson and position from the
 * intent. A non-zero lesson selects that lesson's list; otherwise it uses the list the search
 * screen left in HanziManager.filteredHanziList. DisplayNewHanzi renders hanziList.get(listPos),
 * and the prev and next buttons move listPos with wrap-around. The test button runs through a
 * billing purchase unless the upgrade is already recorded in shared preferences; the billing
 * callbacks then record the purchase and start TestActivity, and a successful test closes this
 * screen.
 */
package uk.co.zaldato.learnchinese.View.StudyLessonActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.Constants;
import com.anjlab.android.iab.v3.TransactionDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

import uk.co.zaldato.learnchinese.HanziManager;
import uk.co.zaldato.learnchinese.KangxiManager;
import uk.co.zaldato.learnchinese.Model.Hanzi;
import uk.co.zaldato.learnchinese.Model.Kangxi;
import uk.co.zaldato.learnchinese.Model.PurpleCulture;
import uk.co.zaldato.learnchinese.Model.Translation;
import uk.co.zaldato.learnchinese.MyBilling;
import uk.co.zaldato.learnchinese.R;
import uk.co.zaldato.learnchinese.View.SearchActivity.SearchActivity;
import uk.co.zaldato.learnchinese.View.TestActivity;

public class StudyLessonActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler {

    List<Hanzi> hanziList;
    /**
     * Index of the shown character in hanziList. The prev and next handlers keep it in range by
     * wrapping.
     */
    int listPos=0;

    TextView hanzi_tv;
    TextView pinyin_tv;
    TextView meaning_tv;
    TextView radical_tv;
    TextView radicalPinyin_tv;
    TextView radicalMeaning_tv;
    TextView hsk_tv;
    TextView generalStandard_tv;
    TextView frequency_tv;
    TextView strokeCount_tv;
    WebView svg_wv;

    LinearLayout exampleSentences_lv;
    LinearLayout exampleWords_lv;
    Button prev_btn;
    Button next_btn;
    TextView total_tv;
    TextView correctTotal_tv;

    TextView grade_tv;

    /**
     * A grade and lesson of 0 both together mean the screen was opened from search.
     */
    int grade;
    int lesson;

    Hanzi hanzi;
    TextToSpeech tts;

    Context context = this;

    private Button testBtn;

    BillingProcessor billingProcessor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study);


        // Makes the hardware volume keys adjust the media stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        this.setTitle(getResources().getString(R.string.app_name));

        hanziList = new ArrayList<>();

        Intent intent = getIntent();
        // Created here and released in onDestroy. Its results come back through this activity's
        // IBillingHandler methods and onActivityResult.
        billingProcessor = new BillingProcessor(this, "YOUR_LICENSE_KEY", this);
        billingProcessor.initialize();

        grade = intent.getIntExtra("grade",0);
        lesson = intent.getIntExtra("lesson",0);
        listPos = intent.getIntExtra("position",0);

        // Loads the dictionary only if it has not been parsed yet. A parse error is only logged.
        if(HanziManager.hanziList.size()==0 || HanziManager.hanziList==null) {
            try {
                HanziManager.ParseJsonToList(context);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        hanziList = HanziManager.hanziList;

        // A lesson of 0 means search mode, which relies on ArrayAdapter_Hanzi having set
        // filteredHanziList before it started this activity.
        if (lesson != 0) {
            hanziList = HanziManager.GetHanziLessonList(grade, lesson);
        }
        else {
            hanziList=HanziManager.filteredHanziList;
        }



        // finish does not stop onCreate. The rest still runs, and DisplayNewHanzi returns early on
        // an empty list.
        if (hanziList.size() == 0)
            finish();

        hanzi_tv = findViewById(R.id.hanzi_tv);
        pinyin_tv = findViewById(R.id.pinyin_tv);
        meaning_tv = findViewById(R.id.meaning_tv);
        radical_tv = findViewById(R.id.radical_tv);
        radicalPinyin_tv = findViewById(R.id.radicalPinyin_tv);
        radicalMeaning_tv = findViewById(R.id.radicalMeaning_tv);
        hsk_tv = findViewById(R.id.hsk_tv);
        generalStandard_tv = findViewById(R.id.generalStandard_tv);
        frequency_tv = findViewById(R.id.frequency_tv);
        strokeCount_tv = findViewById(R.id.strokeCount_tv);
        svg_wv = findViewById(R.id.svg_wv);

        exampleSentences_lv = findViewById(R.id.exampleSentences_lv);
        exampleWords_lv = findViewById(R.id.exampleWords_lv);

        prev_btn = findViewById(R.id.prevButton);
        next_btn = findViewById(R.id.nextButton);

        testBtn = findViewById(R.id.testBtn);

        total_tv = findViewById(R.id.total_tv);
        correctTotal_tv = findViewById(R.id.correctTotal_tv);

        grade_tv = findViewById(R.id.grade_tv);
        grade_tv.setText("Grade:" + grade + "  Lesson:" + lesson);

        // With grade 0 and lesson 3 the header reads "Grade:  Lesson:3". With both at 0 the next
        // check replaces it with the search query.
        if (grade == 0) {
            grade_tv.setText("Grade:  Lesson:" + lesson);
        }

        if (grade == 0 && lesson == 0) {
            grade_tv.setText("Search: " + SearchActivity.queryString);
        }

        // The engine is set up asynchronously. Chinese and a rate of 0.6 (below the normal 1.0)
        // are applied only if initialisation succeeds.
        tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if(status == TextToSpeech.SUCCESS){
                    tts.setLanguage(Locale.CHINESE);
                    tts.setSpeechRate(0.6f);
                }
            }
        });

        DisplayNewHanzi();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The handlers are attached again on every onStart, each replacing the previous one.
        prev_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Wraps backwards: with 5 characters, pressing prev at index 0 goes to 4.
                listPos--;
                if (listPos < 0) listPos=hanziList.size()-1;

                DisplayNewHanzi();
            }
        });

        next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Wraps forwards: with 5 characters, pressing next at index 4 goes to 0.
                listPos++;
                if (listPos >= hanziList.size()) listPos=0;

                DisplayNewHanzi();
            }
        });

        testBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without the stored upgrade flag this starts the purchase flow. TestActivity then
                // starts from onProductPurchased, or from onBillingError when the item is already
                // owned.
                if (!MyBilling.GetUpgradePurchasedFromSharePref(context)) {
                    billingProcessor.purchase(StudyLessonActivity.this, "upgrade_001");
                }
                else {
                    StartTestActivity();
                }
            }
        });

        pinyin_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Speaks whatever character is currently shown. Tapping the character itself does
                // the same.
                String hanziStr = hanzi_tv.getText().toString();
                tts.speak(hanziStr, TextToSpeech.QUEUE_FLUSH, null);
            }
        });

        hanzi_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String hanziStr = hanzi_tv.getText().toString();
                tts.speak(hanziStr, TextToSpeech.QUEUE_FLUSH, null);
            }
        });

        // Reload on release to replay the stroke animation
        svg_wv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the release is consumed and reloads the page. Returning false for other
                // events lets the WebView handle them.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    svg_wv.reload();
                    return true;
                }

                return false;
            }
        });

    }

    private void StartTestActivity() {
        Intent testIntent = new Intent(context, TestActivity.class);

        testIntent.putExtra("grade",grade);
        testIntent.putExtra("lesson",lesson);

        // Request code 100 is checked in onActivityResult to close this screen after the test.
        startActivityForResult(testIntent, 100);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void DisplayNewHanzi() {
        if (hanziList.size() < 1) return;

        // listPos comes from the intent on first display and is not checked against the list size.
        hanzi = hanziList.get(listPos);

        hanzi_tv.setText(hanzi.getCharacter());
        pinyin_tv.setText(hanzi.getPinyin());
        meaning_tv.setText(hanzi.getDefinition());
        radical_tv.setText(hanzi.getRadical());

        // Cleared first so that a character with no matching radical entry shows blanks instead of
        // the previous character's values.
        radicalPinyin_tv.setText("");
        radicalMeaning_tv.setText("");

        for (Kangxi kangxi : KangxiManager.getKangxiList(this))
        {
            if (kangxi.getRadical() == null) continue;

            // There is no break, so the last Kangxi entry whose radical string contains this
            // radical wins.
            if (kangxi.getRadical().contains(hanzi.getRadical())) {
                radicalPinyin_tv.setText(kangxi.getPinyin());
                radicalMeaning_tv.setText(kangxi.getMeaning());
            }
        }

        try {
            // If any of these getters returns null, toString throws, the rest of the block is
            // skipped, and those views keep the previous character's text. A frequency rank of
            // null or 0 is shown as blank.
            hsk_tv.setText(hanzi.getHskLevel().toString());
            generalStandard_tv.setText(hanzi.getGeneralStandard().toString());

            if (hanzi.getFrequencyRank()==null || hanzi.getFrequencyRank() == 0) {
                frequency_tv.setText("");
            }
            else {
                frequency_tv.setText(hanzi.getFrequencyRank().toString());
            }

            strokeCount_tv.setText(hanzi.getStrokeCount().toString());
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // The asset name is the first code point in decimal; for example, 一 (U+4E00) loads
            // svgs/19968.svg. codePointAt also reads characters that are stored as surrogate
            // pairs.
            int hanziUnicode = Character.codePointAt(hanzi.getCharacter(),0);
            String svgFilePath = "svgs/" + hanziUnicode + ".svg";
            String strokeFile = "file:///android_asset/" + svgFilePath;

            svg_wv.loadUrl(strokeFile);


        } catch (NullPointerException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Text size steps down from 18 to 16 if the meaning spans more than two lines, then to 14
        // if it still does.
        meaning_tv.setTextSize(18);
        if (meaning_tv.getLineCount()> 2) meaning_tv.setTextSize(16);
        if (meaning_tv.getLineCount()> 2) meaning_tv.setTextSize(14);

        total_tv.setText((listPos + 1) + " / " + hanziList.size());
        correctTotal_tv.setText("");

        // Each getView call with null views inflates a new row. The container is emptied first so
        // that rows from the previous character are not kept.
        List<Translation> exampleSentenceList = hanzi.PurpleCulture.ExampleSentences;
        AdapterExample adapterExampleSentence = new AdapterExample(this, exampleSentenceList, tts, false);
        int totalSentences = adapterExampleSentence.getCount();

        exampleSentences_lv.removeAllViews();
        for(int i=0; i< totalSentences; i++) {
            View item = adapterExampleSentence.getView(i, null, null);
            exampleSentences_lv.addView(item);
        }

        PurpleCulture.Reading currentReading = null;
        exampleWords_lv.removeAllViews();

        // The last reading whose pinyin equals the displayed pinyin is chosen. If none matches,
        // the example-word area stays empty.
        for (PurpleCulture.Reading reading : hanzi.PurpleCulture.Readings) {
            if (hanzi.getPinyin().equals(reading.Pinyin.Pinyin)) {
                currentReading = reading;
            }
        }

        if (currentReading != null) {
            List<Translation> exampleWordList = currentReading.ExampleWords;
            // Word examples use the combined form, with the pinyin in brackets after the Chinese.
            AdapterExample adapterExampleWords = new AdapterExample(this, exampleWordList, tts, true);
            int totalWords = adapterExampleWords.getCount();

            for (int i = 0; i < totalWords; i++) {
                View item = adapterExampleWords.getView(i, null, null);
                exampleWords_lv.addView(item);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops speech and shuts down the engine, and releases the billing processor, before the
        // activity is destroyed.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }

        if (billingProcessor!=null) {
            billingProcessor.release();
        }

        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false shows no options menu in search mode.
        if (grade == 0 && lesson == 0) return false;

        getMenuInflater().inflate(R.menu.menu, menu);

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.search:
                Intent intent = new Intent(context, SearchActivity.class);
                context.startActivity(intent);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onProductPurchased(@NonNull String s, @Nullable TransactionDetails transactionDetails) {
        MyBilling.WriteUpgradePurchasedToSharePref(context, true);
        StartTestActivity();
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable throwable) {
        // An item that is already owned is treated like a new purchase: the flag is saved and the
        // test starts.
        if (errorCode == Constants.BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED) {
            MyBilling.WriteUpgradePurchasedToSharePref(context, true);
            StartTestActivity();
        }
    }

    @Override
    public void onBillingInitialized() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The billing processor gets the first chance at the result. Results it does not handle go
        // to the superclass.
        if (!billingProcessor.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode,resultCode, data);

        // A test that returns RESULT_OK also closes this study screen.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            finish();
        }

    }

}
