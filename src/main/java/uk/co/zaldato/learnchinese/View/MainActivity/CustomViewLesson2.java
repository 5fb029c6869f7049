/*
 * Builds a lesson tile for a given grade and lesson, showing "Lesson n, score%" and a progress bar
 * that reflects how recently the lesson was tested. The constructor taking grade and lesson
 * inflates the layout, finds the text view and bar, and fills them through updateProgress.
 * updateProgress reads the same preference keys TestActivity writes and can be called again to
 * refresh the tile. ShowSelected paints the tile background red.
 */
package uk.co.zaldato.learnchinese.View.MainActivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import uk.co.zaldato.learnchinese.R;

public class CustomViewLesson2 extends LinearLayout {
    private TextView textView;
    private ProgressBar progressBar;
    public int get_grade() {
        return _grade;
    }

    private int _grade;
    private int _lesson;

    public int get_lesson() {
        return _lesson;
    }

    private SharedPreferences sharedPref;

    private LinearLayout innerLinearLayout;
    private LinearLayout linearLayout;

    public CustomViewLesson2(Context context)
    {
        super(context);

        initializeView(context);
    }

    /**
     * Only this constructor locates the text view and progress bar, so updateProgress needs a tile
     * built through it.
     */
    public CustomViewLesson2(Context context, int grade, int lesson)
    {
        super(context);

        _grade = grade;
        _lesson = lesson;

        initializeView(context);

        // The inflated root's first child must be a layout holding the text view and then the
        // progress bar, in that order.
        innerLinearLayout = (LinearLayout)linearLayout.getChildAt(0);
        textView = (TextView)innerLinearLayout.getChildAt(0);
        progressBar = (ProgressBar)innerLinearLayout.getChildAt(1);

        updateProgress();
    }

    /**
     * Called by the constructor and again by MainActivity.onStart, so scores written by a finished
     * test show up on return.
     */
    public void updateProgress() {
        // Width-3 padding gives "Lesson 4,  85%" for a stored 85 under key g2l4; a missing key
        // gives 0.
        String percentage = String.format("%1$3s", sharedPref.getInt("g" + _grade + "l" + _lesson, 0));
        textView.setText("Lesson " + _lesson + ", " + percentage + "%");

        long p = sharedPref.getLong("g" + _grade + "l" + _lesson + "Date", 0);
        Date past = new Date(p);
        Date today = new Date();

        int prog = 0;

        // A stored time of 0 means never tested and leaves the bar at 0; otherwise whole days are
        // bucketed in steps of five, so 3 days gives 100 and 47 days gives 10.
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

        progressBar.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(finalProg);
            }
        });
    }

    public CustomViewLesson2(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // getTag() gives null when no tag is set; the resulting exception is only printed and
        // construction continues.
        try {
            getTag().toString();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        initializeView(context);
    }

    /**
     * Must run before linearLayout or sharedPref are used; it inflates the layout into this view
     * and resets the background to transparent.
     */
    private void initializeView(Context context) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.activity_main_layout2, this, true);

        linearLayout = (LinearLayout)this.getChildAt(0);
        linearLayout.setBackgroundColor(Color.TRANSPARENT);

        sharedPref = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
    }

    public void ShowSelected() {
        linearLayout.setBackgroundColor(Color.RED);
    }
}
