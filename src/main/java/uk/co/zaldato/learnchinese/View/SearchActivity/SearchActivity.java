/*
 * Searches the loaded dictionary for a query and shows the matches in a list that updates on every
 * edit. onCreate takes the initial query from a search intent, loads HanziManager.hanziList if it
 * is still empty, and fills an ArrayAdapter_Hanzi with getResultList. A text watcher then reruns
 * the search and swaps the adapter's contents. The query is kept in the static queryString, which
 * the study screen reads for its header and which getResultList reads directly.
 */
package uk.co.zaldato.learnchinese.View.SearchActivity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;

import uk.co.zaldato.learnchinese.HanziManager;
import uk.co.zaldato.learnchinese.Model.Hanzi;
import uk.co.zaldato.learnchinese.PinYinNumericalToAccentedConverter;
import uk.co.zaldato.learnchinese.R;

public class SearchActivity extends AppCompatActivity {
    private List<Hanzi> resultsList;
    private EditText editText;
    private TextView textView;
    ListView listView;
    Context context = this;

    /**
     * Static so StudyLessonActivity can show it as "Search: ..." in its header. Each onCreate
     * resets it to "".
     */
    public static String queryString;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        resultsList = new ArrayList<>();
        queryString="";

        Intent intent = getIntent();

        // The query comes from the intent only when the system search action launched this screen;
        // otherwise the search starts empty.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            queryString = intent.getStringExtra(SearchManager.QUERY);
        }

        // getResultList copies HanziManager.hanziList, so the dictionary has to be parsed before
        // the first search. A JSONException is only logged.
        if(HanziManager.hanziList.size()==0 || HanziManager.hanziList==null) {
            try {
                HanziManager.ParseJsonToList(context);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        editText = findViewById(R.id.editText);
        textView = findViewById(R.id.textView);
        listView = findViewById(R.id.listView);

        // The text is set before the watcher is added, so this call does not trigger
        // afterTextChanged, and the initial results are computed on the next line.
        editText.setText(queryString);
        resultsList=getResultList();
        textView.setText("Results: " + resultsList.size());

        final ArrayAdapter_Hanzi adapter = new ArrayAdapter_Hanzi(this, resultsList);

        listView.setAdapter(adapter);

        listView.requestFocus();

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each edit. It updates the shared query before getResultList reads it.
                queryString = editText.getText().toString();

                resultsList=getResultList();


                textView.setText("Results: " + resultsList.size());
                // The existing adapter's contents are replaced in place, so the list view keeps
                // the same adapter.
                adapter.clear();
                adapter.addAll(resultsList);
                adapter.notifyDataSetChanged();
            }
        });
    }

    // Exact matches first, then partial matches (definition matched on word boundaries)
    List<Hanzi> getResultList() {
        // Works on a copy so that removals leave the shared dictionary untouched. An entry matched
        // in the first pass is removed before the second pass, so it cannot be added twice. For
        // example, with the query "water", a definition that is exactly "water" is listed first,
        // "drinking water" is listed in the second pass, and "waterfall" is not listed.
        List<Hanzi> hanziListCopy = new ArrayList<>(HanziManager.hanziList);
        List<Hanzi> tempList = new ArrayList<>();

        for (Iterator<Hanzi> i = hanziListCopy.iterator(); i.hasNext();) {
            Hanzi hanzi = i.next();

            // Character, pinyin and definition are tested in that order, and the first field that
            // matches adds the entry. The query is converted with toPinyin for every comparison.
            if (hanzi.getCharacter().equals(PinYinNumericalToAccentedConverter.toPinyin(queryString))) {
                i.remove();
                tempList.add(hanzi);
            } else if (hanzi.getPinyin().equals(PinYinNumericalToAccentedConverter.toPinyin(queryString))) {
                i.remove();
                tempList.add(hanzi);
            } else if (hanzi.getDefinition().equals(PinYinNumericalToAccentedConverter.toPinyin(queryString))) {
                i.remove();
                tempList.add(hanzi);
            }
        }

        for (Iterator<Hanzi> i = hanziListCopy.iterator(); i.hasNext();) {
            Hanzi hanzi = i.next();

            // Pattern.quote makes any regex characters in the query match literally. The \b on
            // each side requires word boundaries. The leading and trailing .* are needed because
            // matches must match the whole definition.
            String queryRegex = ".*\\b" + Pattern.quote(PinYinNumericalToAccentedConverter.toPinyin(queryString)) + "\\b.*";

            // If the converted query is empty, contains is true for every character, so every
            // entry left after the first pass is returned.
            if (hanzi.getCharacter().contains(PinYinNumericalToAccentedConverter.toPinyin(queryString))) {
                i.remove();
                tempList.add(hanzi);
            } else if (hanzi.getPinyin().contains(PinYinNumericalToAccentedConverter.toPinyin(queryString))) {
                i.remove();
                tempList.add(hanzi);
            } else if (hanzi.getDefinition().matches(queryRegex)) {
                i.remove();
                tempList.add(hanzi);
            }
        }

        return tempList;
    }
}
