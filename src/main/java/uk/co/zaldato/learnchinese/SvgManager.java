/*
 * Loads per-character stroke data from graphics.txt, where each line holds one JSON object, into a
 * private static list that is built once and then reused. getSvgList parses on demand. Lines that
 * fail to parse are skipped so the rest still load.
 */
package uk.co.zaldato.learnchinese;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.zaldato.learnchinese.Model.SvgModel;

public class SvgManager {
    private static List<SvgModel> svgList = new ArrayList<SvgModel>();

    /**
     * Returns the cached list, parsing first when it is empty. A JSONException is logged and the
     * current list is returned.
     */
    public static List<SvgModel> getSvgList(Context context) {
        if (svgList == null || svgList.size() == 0) {
            try {
                ParseJsonToList(context);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return svgList;
    }

    public static void ParseJsonToList(Context context) throws JSONException {
        if (!svgList.isEmpty()) {
            return;
        }

        List<String> list = getJSONFromAsset(context);
        svgList = new ArrayList<SvgModel>();
        //try/catch per line so a parse error skips only that item
        for (int i=0; i<list.size(); i++){
            try{
                String json = list.get(i);
                JSONObject jsonObject = new JSONObject(json);
                SvgModel svgModel = new SvgModel();
                svgModel.setCharacter(jsonObject.getString("character"));
                // Strokes are kept as the raw JSONArray. Lines missing "character" or "strokes"
                // are dropped.
                svgModel.setStrokes(jsonObject.getJSONArray("strokes"));
                svgList.add(svgModel);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Reads line by line with the platform default charset, and try-with-resources closes the
     * reader and stream even on error. Returns null on IOException.
     */
    private static List<String> getJSONFromAsset(Context context) {
        List<String> list = new ArrayList<String>();
        try (InputStream is = context.getAssets().open("graphics.txt");
             BufferedReader rd = new BufferedReader(new InputStreamReader(is))) {
            String line = rd.readLine();
            while (line != null) {
                list.add(line);
                line = rd.readLine();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return list;
    }
}
