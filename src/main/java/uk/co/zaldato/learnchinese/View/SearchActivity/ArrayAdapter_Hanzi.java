/*
 * Shows each search result as a row with character, pinyin and definition, and opens the study
 * screen when a row is tapped. getView inflates a row or reuses one, stores the row's position and
 * text views in fields, and then calls initialize to fill them from hanziList. The click handler
 * puts the whole result list in HanziManager.filteredHanziList and starts StudyLessonActivity with
 * grade 0, lesson 0 and the tapped index.
 */
package uk.co.zaldato.learnchinese.View.SearchActivity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import uk.co.zaldato.learnchinese.HanziManager;
import uk.co.zaldato.learnchinese.Model.Hanzi;
import uk.co.zaldato.learnchinese.R;
import uk.co.zaldato.learnchinese.View.StudyLessonActivity.StudyLessonActivity;

public class ArrayAdapter_Hanzi extends ArrayAdapter<Hanzi> {
    private List<Hanzi> hanziList;
    private TextView hanzi_tv;
    private TextView pinyin_tv;
    private TextView meaning_tv;
    private int position;
    private Context context;

    public ArrayAdapter_Hanzi(Context context, List<Hanzi> hanziList) {
        super(context, 0, hanziList);
        this.context=context;
        this.hanziList=hanziList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // initialize reads this field and the text-view fields, so getView must set them before
        // calling it. They only ever describe the row bound most recently.
        this.position = position;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.search_item, parent, false);
        }

        hanzi_tv = convertView.findViewById(R.id.hanzi_tv);
        pinyin_tv = convertView.findViewById(R.id.pinyin_tv);
        meaning_tv = convertView.findViewById(R.id.meaning_tv);

        initialize();

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Grade and lesson 0 make StudyLessonActivity use filteredHanziList instead of a
                // lesson list, so the position sent here indexes into this same list.
                HanziManager.filteredHanziList = hanziList;
                Intent intent = new Intent(context, StudyLessonActivity.class);
                intent.putExtra("grade", 0);
                intent.putExtra("lesson", 0);
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    public void initialize()
    {
        // Throws if position is outside hanziList.
        final Hanzi hanzi =hanziList.get(position);

        hanzi_tv.setText(hanzi.getCharacter());
        pinyin_tv.setText(hanzi.getPinyin());
        meaning_tv.setText(hanzi.getDefinition());

    }

}
