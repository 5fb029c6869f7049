/*
 * Loads radical records from the kangxi.json asset into a private static list the first time they
 * are asked for, then returns that same list on later calls. getKangxiList triggers
 * ParseJsonToList on demand, logs any JSON failure and returns whatever the list then holds.
 */
package uk.co.zaldato.learnchinese;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.zaldato.learnchinese.Model.Kangxi;

public class KangxiManager {
    private static List<Kangxi> kangxiList = new ArrayList<Kangxi>();

    public static List<Kangxi> getKangxiList(Context context) {
        if (kangxiList == null || kangxiList.size() == 0) {
            try {
                ParseJsonToList(context);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return kangxiList;
    }

    /**
     * Runs only while the list is empty. Entries missing Radical, Meaning or Pinyin are logged and
     * skipped, while a missing Number or StrokeCount becomes 0 through optInt.
     */
    public static void ParseJsonToList(Context context) throws JSONException {
        if (!kangxiList.isEmpty()) {
            return;
        }
        String jsonStr = getJSONFromAsset(context);
        JSONArray jsonArr = new JSONArray(jsonStr);
        kangxiList = new ArrayList<Kangxi>();
        for (int i=0; i<jsonArr.length(); i++){
            try{
                JSONObject jsonObject = jsonArr.getJSONObject(i);
                Kangxi kangxi = new Kangxi();
                kangxi.setNumber(jsonObject.optInt("Number"));
                kangxi.setRadical(jsonObject.getString("Radical"));
                kangxi.setMeaning(jsonObject.getString("Meaning"));
                kangxi.setPinyin(jsonObject.getString("Pinyin"));
                kangxi.setStrokeCount(jsonObject.optInt("StrokeCount"));
                kangxiList.add(kangxi);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Reads kangxi.json into one buffer sized by available() and decodes it as UTF-8. Returns null
     * on IOException.
     */
    private static String getJSONFromAsset(Context context) {
        String json = null;
        try {

            InputStream is = context.getAssets().open("kangxi.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }
}
