package uk.co.zaldato.learnchinese.Model;

import org.json.JSONArray;

/**
 * One line of graphics.txt: a character and its stroke paths.
 */
public class SvgModel {
    private String character;
    private JSONArray strokes;

    public String getCharacter() {return character;}

    public void setCharacter(String character) {this.character = character;}

    public JSONArray getStrokes() {return strokes;}

    public void setStrokes(JSONArray strokes) {this.strokes = strokes;}
}
