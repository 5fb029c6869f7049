/*
 * Quizzes one lesson: each character is shown in turn and the user picks its definition among four
 * choices. onCreate loads the lesson's characters, shuffles them and copies them into a remaining
 * list whose head is the current question. initialize shows that head or, when none remain, saves
 * score and time and finishes. verfiyAnswer scores the choice, removes the head, and after a 500
 * ms pause calls initialize again. Tapping the character or pinyin speaks the character.
 */
package uk.co.zaldato.learnchinese.View;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;

import uk.co.zaldato.learnchinese.HanziManager;
import uk.co.zaldato.learnchinese.Model.Hanzi;
import uk.co.zaldato.learnchinese.R;

public class TestActivity extends AppCompatActivity {

    Context context = this;

    List<Hanzi> hanziList;
    List<Hanzi> hanziListCompleted;
    /**
     * Questions not yet answered; the current one is always at index 0.
     */
    List<Hanzi> hanziListRemaining;
    Hanzi _selectedHanzi;
    List<String> anwserList;
    List<RadioButton> anwserButtons;
    Button answerCheck_btn;
    TextToSpeech tts;
    int correctAnswersTotal;
    TextView hanzi_tv;
    TextView pinyin_tv;
    TextView correctTotal_tv;
    TextView total_tv;
    TextView grade_tv;
    RadioButton radio1_btn;
    RadioButton radio2_btn;
    RadioButton radio3_btn;
    RadioButton radio4_btn;
    RadioGroup radioGroup;
    Integer grade;
    Integer lesson;
    private SharedPreferences sharedPref;
    private SharedPreferences.Editor editor;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setTitle(getResources().getString(R.string.app_name));

        sharedPref = this.getSharedPreferences(
                this.getString(R.string.app_name), Context.MODE_PRIVATE);
        editor = sharedPref.edit();

        hanziList = new ArrayList<>();

        Intent intent = getIntent();
        // Missing extras default to grade 0 and lesson 0.
        grade = intent.getIntExtra("grade", 0);
        lesson = intent.getIntExtra("lesson", 0);

        // Loads the shared static character list only when it is missing or empty.
        if (HanziManager.hanziList == null || HanziManager.hanziList.size() == 0) {
            try {  //Create the list of Hanzi
                HanziManager.ParseJsonToList(context);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        hanziList = HanziManager.GetHanziLessonList(grade,lesson);
        Collections.shuffle(hanziList);

        hanzi_tv = findViewById(R.id.hanzi_tv);
        pinyin_tv = findViewById(R.id.pinyin_tv);

        anwserButtons = new ArrayList<>();
        radio1_btn = findViewById(R.id.radioButton1);
        radio2_btn = findViewById(R.id.radioButton2);
        radio3_btn = findViewById(R.id.radioButton3);
        radio4_btn = findViewById(R.id.radioButton4);
        anwserButtons.add(radio1_btn);
        anwserButtons.add(radio2_btn);
        anwserButtons.add(radio3_btn);
        anwserButtons.add(radio4_btn);
        radioGroup = findViewById(R.id.radioGroup);
        answerCheck_btn = findViewById(R.id.answerButton);
        total_tv = findViewById(R.id.total_tv);
        correctTotal_tv = findViewById(R.id.correctTotal_tv);
        grade_tv = findViewById(R.id.grade_tv);
        grade_tv.setText("Grade:" + grade + "  Lesson:" + lesson);

        // A separate copy so answered questions can be removed while hanziList keeps the full
        // count for scoring and progress.
        hanziListRemaining = new ArrayList<>();
        hanziListRemaining.addAll(hanziList);

        initialize();

        // Stays disabled until a choice is checked. The radio group listener below enables it while
        // the shown question is unanswered.
        answerCheck_btn.setEnabled(false);

        answerCheck_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answerCheck_btn.setEnabled(false);
                verfiyAnswer();
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An answered question has left the remaining list, so a choice made during the
                // 500 ms pause leaves the button disabled.
                answerCheck_btn.setEnabled(hanziListRemaining.contains(_selectedHanzi));
            }
        });

        // Initialisation is asynchronous; the Chinese language is only set once it reports
        // success.
        tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if(status != TextToSpeech.ERROR) {
                    tts.setLanguage(Locale.CHINESE);
                }
            }
        });

        hanzi_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String speak = hanzi_tv.getText().toString();
                tts.speak(speak, TextToSpeech.QUEUE_FLUSH, null);
            }
        });

        // Tapping the pinyin speaks the character text, the same as tapping the character.
        pinyin_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String speak = hanzi_tv.getText().toString();
                tts.speak(speak, TextToSpeech.QUEUE_FLUSH, null);
            }
        });
    }

    /**
     * Shows the next question, or when none remain saves the result and closes the screen.
     */
    public void initialize() {
        if (hanziListRemaining.size() > 0) {
            _selectedHanzi = hanziListRemaining.get(0);

            hanzi_tv.setText(_selectedHanzi.getCharacter());
            pinyin_tv.setText(_selectedHanzi.getPinyin());

            anwserList = populate_anwserList();

            radio1_btn.setText(anwserList.get(0));
            radio2_btn.setText(anwserList.get(1));
            radio3_btn.setText(anwserList.get(2));
            radio4_btn.setText(anwserList.get(3));

            radioGroup.clearCheck();

            // Shows the current question's position, e.g. 10 questions with 7 remaining gives "4 /
            // 10".
            total_tv.setText((hanziList.size() - (hanziListRemaining.size()) + 1) + " / " + hanziList.size());
            correctTotal_tv.setText("" + correctAnswersTotal);

            for (RadioButton radioButton : anwserButtons) {
                radioButton.setBackgroundColor(Color.TRANSPARENT);
            }

            answerCheck_btn.setEnabled(false);
        }
        else {
            // The score is truncated to whole percent: 2 of 3 correct gives 66; an empty lesson
            // divides 0 by 0 and the NaN casts to 0.
            double correctA = correctAnswersTotal;
            double total = hanziList.size();

            double result = (correctA / total) * 100;
            int progress = (int)result;

            // Key such as g1l3, read back by the lesson tiles on the start screen.
            String gradeLesson = "g" + grade + "l" + lesson;
            editor.putInt(gradeLesson, progress);

            Date date = new Date();
            editor.putLong(gradeLesson+"Date", date.getTime());
            // commit writes synchronously before finish, so the start screen sees the new score in
            // onStart.
            editor.commit();

            setResult(RESULT_OK, null);
            finish();
        }
    }

    /**
     * Returns without changes when no choice is checked; otherwise scores the choice and moves on.
     */
    public void verfiyAnswer() {
        if (radioGroup.getCheckedRadioButtonId() == View.NO_ID) {
            return;
        }

        // get selected radio button from radioGroup
        int selectedId = radioGroup.getCheckedRadioButtonId();

        RadioButton radioButton = findViewById(selectedId);
        String selectedAnswer = radioButton.getText().toString();
        MediaPlayer mp = null;

        // Marks the chosen button before the correct one is marked green below.
        radioButton.setBackgroundColor(Color.argb(155,255,150,230));

        // Comparison ignores case, while the green highlight below uses exact equality.
        if (selectedAnswer.equalsIgnoreCase(_selectedHanzi.getDefinition())) {
            correctAnswersTotal++;
            // Sound
            mp = MediaPlayer.create(this, R.raw.correct);
            mp.start();
        } else {
            mp = MediaPlayer.create(this, R.raw.incorrect);
            mp.start();
        }

        // Clean up
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });

        for (RadioButton radioButton1 : anwserButtons)
        {
            if (radioButton1.getText().equals(_selectedHanzi.getDefinition())) {
                radioButton1.setBackgroundColor(Color.argb(155,0,255,0));
            }
        }

        // Removing the head makes the next question current and makes the radio listener keep the
        // button disabled during the pause.
        hanziListRemaining.remove(0);

        // The 500 ms pause leaves both colours visible before initialize clears them.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initialize();
            }
        }, 500);

    }

    /**
     * Returns the correct definition plus three distinct distractors in random order; distractors
     * come from indices other than 0, and the loop only ends once three are found that differ from
     * each other and from the correct one.
     */
    public List<String> populate_anwserList () {
        List<String> answerList = new ArrayList<>();
        List<Integer> indexList = new ArrayList<>();
        // Add the correct answer
        answerList.add(_selectedHanzi.getDefinition());
        // Add other possible choices
        while (indexList.size() < 3) {
            int size = hanziList.size();
            int index = (new Random()).nextInt(size);
            if (index != 0 && !indexList.contains(index) && !answerList.contains(hanziList.get(index).getDefinition())) {
                indexList.add(index);
                answerList.add(hanziList.get(index).getDefinition());
            }
        }

        Collections.shuffle(answerList); // Mix up answer choices
        return answerList;
    }

    @Override
    protected void onDestroy() {
        // Frees the speech engine before the activity goes away.
        tts.shutdown();
        super.onDestroy();
    }
}
