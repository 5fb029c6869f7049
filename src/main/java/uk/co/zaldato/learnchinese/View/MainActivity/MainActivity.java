/*
 * Runs the start screen: onCreate loads the character list if the static store is empty, wires the
 * study and test buttons, and builds one tile per lesson for each of six grades. Tiles are kept in
 * a list so onStart can refresh their scores each time the screen becomes visible again. Tapping a
 * tile opens the study screen for that tile's grade and lesson. The action bar menu opens search.
 */
package uk.co.zaldato.learnchinese.View.MainActivity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import uk.co.zaldato.learnchinese.HanziManager;
import uk.co.zaldato.learnchinese.KangxiManager;
import uk.co.zaldato.learnchinese.R;
import uk.co.zaldato.learnchinese.RateAppDialog;
import uk.co.zaldato.learnchinese.View.SearchActivity.SearchActivity;
import uk.co.zaldato.learnchinese.View.StudyLessonActivity.StudyLessonActivity;
import uk.co.zaldato.learnchinese.View.TestActivity;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    static final String TAG = "Debug";
    private Button studyBtn;
    private Button testBtn;
    private int grade = 1;
    private int lesson = 1;
    Context context = this;
    /**
     * Every tile built by populateLessonViews, kept so onStart can refresh them.
     */
    private List<CustomViewLesson2> customViewList;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Hardware volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setTitle(getResources().getString(R.string.app_name));

        // Parses the characters only when the shared static list is missing or empty; a parse
        // error is printed and startup continues.
        if (HanziManager.hanziList == null || HanziManager.hanziList.size() == 0) {
            try {  //Create the list of Hanzi
                HanziManager.ParseJsonToList(context);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        KangxiManager.getKangxiList(this);

        studyBtn = findViewById(R.id.studyBtn);
        testBtn = findViewById(R.id.testBtn);
        studyBtn.setOnClickListener(this);
        testBtn.setOnClickListener(this);

        // Must exist before populateLessonViews adds tiles to it.
        customViewList = new ArrayList<>();
        populateLessonViews();
    }

    /**
     * onStart runs after onCreate and on each return from another screen, so scores saved by a
     * finished test show here; any exception from a tile refresh is printed and stops the
     * remaining refreshes.
     */
    @Override
    protected void onStart() {
        super.onStart();

        try {
            for (CustomViewLesson2 customViewLesson : customViewList) {
                customViewLesson.updateProgress();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * One section per grade, each sized by that grade's lesson total.
     */
    private void populateLessonViews(){
        populateLessonViews(findViewById(R.id.linearLay1), 1, HanziManager.LessonTotalGrade1);
        populateLessonViews(findViewById(R.id.linearLay2), 2, HanziManager.LessonTotalGrade2);
        populateLessonViews(findViewById(R.id.linearLay3), 3, HanziManager.LessonTotalGrade3);
        populateLessonViews(findViewById(R.id.linearLay4), 4, HanziManager.LessonTotalGrade4);
        populateLessonViews(findViewById(R.id.linearLay5), 5, HanziManager.LessonTotalGrade5);
        populateLessonViews(findViewById(R.id.linearLay6), 6, HanziManager.LessonTotalGrade6);
    }

    /**
     * Lays tiles out three per row by i % 3: 1 opens a new row aligned left, 2 centres, 0 aligns
     * right. With 7 lessons the rows are 1-3, 4-6 and 7 alone; since lesson 1 always opens a row,
     * the first RelativeLayout below is only used if no row is opened.
     */
    private void populateLessonViews(LinearLayout parent, int grade, int lessons){
        RelativeLayout relativeLayout = new RelativeLayout(this);
        for (int i = 1; i <= lessons; i++) {
            int remainder = i % 3;
            final CustomViewLesson2 cvl2 = new CustomViewLesson2(this, grade, i);

            customViewList.add(cvl2);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            switch (remainder){
                case 0:
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    break;
                case 1:
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    relativeLayout = new RelativeLayout(this);
                    ViewGroup.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    relativeLayout.setLayoutParams(lp);
                    parent.addView(relativeLayout);
                    break;
                case 2:
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                    break;
            }
            relativeLayout.addView(cvl2, params);

            // cvl2 is final so the listener opens the study screen for this tile's own grade and
            // lesson.
            cvl2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, StudyLessonActivity.class);
                    intent.putExtra("grade", cvl2.get_grade());
                    intent.putExtra("lesson", cvl2.get_lesson());
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Only the study button acts; test button clicks reach here and are ignored.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.studyBtn) {
            Intent intent = new Intent(context, StudyLessonActivity.class);
            intent.putExtra("grade", grade);
            intent.putExtra("lesson", lesson);

            RateAppDialog rate = new RateAppDialog(context);

            // For grade 1 lesson 3 on an unrated app the rating dialog is shown and the lesson is
            // not started.
            if (grade == 1 && lesson == 3 && !rate.AppIsRated) {
                rate.ShowDialog();
            }
            else {
                context.startActivity(intent);
            }
        } //else nothing
    }  //onClick

    /**
     * Opens the test screen for the grade and lesson held in the fields, passed under the same
     * extra names as the study screen.
     */
    public void getTestActivity() {
        Intent intent = new Intent(context, TestActivity.class);
        intent.putExtra("grade", grade);
        intent.putExtra("lesson", lesson);
        context.startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.search) {
            // The search item opens SearchActivity; other items go to the default handling.
            Intent intent = new Intent(context, SearchActivity.class);
            context.startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onDestroy () {
        super.onDestroy();
    }
}
