/*
 * Renders one lesson entry declared in a layout with a tag: the constructor inflates its layout,
 * parses grade and lesson from the tag, finds the radio button and progress bar, then calls
 * displayLessonName. That method reads the lesson's stored score and last test time from the
 * app-named preferences file. It shows a Chinese numeral with the score, and sets the bar to a
 * freshness value that drops as days pass since the test.
 */
package uk.co.zaldato.learnchinese.View.MainActivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import uk.co.zaldato.learnchinese.R;

public class CustomViewLesson extends LinearLayout {

    private RadioButton radioButton;
    private ProgressBar progressBar;
    private LinearLayout linearLayout;
    private int lesson;
    private int grade;
    private SharedPreferences sharedPref;

    public CustomViewLesson(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.activity_main_lesson, this, true);

        // A tag must be set in the layout, or getTag() gives null here; grade is the digit at
        // index 1, and for tags not nine characters long the lesson is the digit at index 3.
        String tag = getTag().toString();

        grade = Character.getNumericValue(tag.charAt(1));

        if (tag.length() == 9) {
            lesson = Character.getNumericValue(tag.charAt(3) + tag.charAt(4));
        }
        else
        {
            lesson = Character.getNumericValue(tag.charAt(3));
        }

        // Inflating with this as root and attach true makes child 0 the layout's root; its first
        // two children must be the radio button and then the progress bar.
        linearLayout = (LinearLayout)this.getChildAt(0);
        radioButton = (RadioButton)linearLayout.getChildAt(0);
        progressBar = (ProgressBar)linearLayout.getChildAt(1);
        // Same preferences file and key scheme that TestActivity writes scores and dates into.
        sharedPref = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);

        displayLessonName();
    }

    /**
     * Lessons 1 to 12 get a Chinese numeral label; any other lesson number leaves the label empty.
     */
    public void displayLessonName() {
        String lessonName = "";

        switch (lesson) {
            case 1:
                lessonName = "一";
                break;
            case 2:
                lessonName = "二";
                break;
            case 3:
                lessonName = "三";
                break;
            case 4:
                lessonName = "四";
                break;
            case 5:
                lessonName = "五";
                break;
            case 6:
                lessonName = "六";
                break;
            case 7:
                lessonName = "七";
                break;
            case 8:
                lessonName = "八";
                break;
            case 9:
                lessonName = "九";
                break;
            case 10:
                lessonName = "十";
                break;
            case 11:
                lessonName = "十一";
                break;
            case 12:
                lessonName = "十二";
                break;
        }

        // The score is right-aligned to width 3, so a stored 7 under key g1l3 gives the text "三
        // 7%"; a missing key gives 0.
        String percentage = String.format("%1$3s", sharedPref.getInt("g" + grade + "l" + lesson, 0));
        radioButton.setText(lessonName + " " + percentage + "%");

        // Milliseconds since the epoch of the last finished test; 0 means the lesson was never
        // tested and the bar stays at 0.
        long p = sharedPref.getLong("g" + grade + "l" + lesson + "Date", 0);
        Date past = new Date(p);
        Date today = new Date();

        int prog = 0;

        // Ten points are lost per five whole days, and the day count is truncated: 4.9 days gives
        // 100, 12 days gives 80, and 50 days or more gives 0.
        if (p != 0) {
            long diff = today.getTime() - past.getTime();
            long dif = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
            if (dif < 5) {
                prog = 100;
            }
            else if (dif < 10) {
                prog = 90;
            }
            else if (dif < 15) {
                prog = 80;
            }
            else if (dif < 20) {
                prog = 70;
            }
            else if (dif < 25) {
                prog = 60;
            }
            else if (dif < 30) {
                prog = 50;
            }
            else if (dif < 35) {
                prog = 40;
            }
            else if (dif < 40) {
                prog = 30;
            }
            else if (dif < 45) {
                prog = 20;
            }
            else if (dif < 50) {
                prog = 10;
            }
        }

        final int finalProg = prog;

        // The bar update is posted to the view's message queue and runs later on the UI thread
        // instead of inside this call.
        progressBar.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(finalProg);
            }
        });
    }

    public int getGrade() {return grade;}

    public int getLesson() {return lesson;}

    public RadioButton getRadioButton() {return radioButton;}

    public ProgressBar getProgressBar() {return progressBar;}
}
