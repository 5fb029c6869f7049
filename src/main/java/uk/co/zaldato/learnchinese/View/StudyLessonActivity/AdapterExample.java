/*
 * Builds rows for example translations, each showing Chinese, pinyin and English text. Tapping a
 * row speaks the Chinese through the shared TextToSpeech, and a long press copies it to the
 * clipboard. StudyLessonActivity calls getView directly with a null convertView and parent and
 * adds each result to a LinearLayout, so every call inflates a new row. combinePinyin chooses
 * between showing the pinyin inline in brackets and showing it on a separate small line.
 */
package uk.co.zaldato.learnchinese.View.StudyLessonActivity;

import android.content.ClipboardManager;
import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import uk.co.zaldato.learnchinese.Model.Translation;
import uk.co.zaldato.learnchinese.R;

public class AdapterExample extends ArrayAdapter<Translation> {
    private Context context;
    private List<Translation> exampleList;
    private TextView chinese_tv;
    private TextView pinyin_tv;
    private TextView english_tv;
    /**
     * These public fields are overwritten on every getView call, so they hold only the last row
     * built.
     */
    public LinearLayout outerLayout;
    public String textToSpeak;

    TextToSpeech tts;

    private boolean combinePinyin = false;

    public AdapterExample(Context context, List<Translation> exampleList, TextToSpeech tts, boolean combinePinyin) {
        super(context, 0, exampleList);
        this.context=context;
        this.exampleList=exampleList;
        this.tts=tts;
        this.combinePinyin=combinePinyin;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.activity_study_example, parent, false);
        }

        chinese_tv = convertView.findViewById(R.id.chinese_tv);
        pinyin_tv = convertView.findViewById(R.id.pinyin_tv);
        english_tv = convertView.findViewById(R.id.english_tv);
        outerLayout = convertView.findViewById(R.id.outerLayout);

        final Translation example =getItem(position);

        // Combined form: Chinese "你好" with Pinyin "nǐ hǎo" shows "你好 (nǐ hǎo)", and the separate
        // pinyin line is hidden.
        if (combinePinyin) {
            chinese_tv.setText(example.Chinese + " (" + example.Pinyin + ")");
            pinyin_tv.setVisibility(View.GONE);
        }
        else {
            chinese_tv.setText(example.Chinese);
            // Drops the first character of Pinyin, so Pinyin must not be empty or substring
            // throws. Visibility is set back to VISIBLE because a reused row may have been hidden
            // by the combined mode.
            pinyin_tv.setText(example.Pinyin.substring(1));
            pinyin_tv.setTextSize(10f);
            pinyin_tv.setVisibility(View.VISIBLE);
        }
        english_tv.setText(example.English);

        outerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // QUEUE_FLUSH drops any speech still playing, so the latest tap is heard straight
                // away.
                tts.speak(example.Chinese, TextToSpeech.QUEUE_FLUSH, null);
            }
        });

        outerLayout.setOnLongClickListener(new View.OnLongClickListener(){
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager clipboardManager = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setText(example.Chinese);

                Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_SHORT).show();
                // Returning true consumes the long press, so the tap listener does not also speak.
                return true;
            }
        });

        return convertView;
    }
}
