/*
 * Data holder for one radical with its number, meaning, pinyin and stroke count; only radical,
 * meaning and pinyin have getters, so number and strokeCount can be written but not read from
 * outside.
 */
package uk.co.zaldato.learnchinese.Model;

/**
 * One Kangxi radical of kangxi.json. Radical may hold the radical's variant forms too.
 */
public class Kangxi {
    private int number;
    private String radical;
    private String meaning;
    private String pinyin;
    private int strokeCount;

    public void setNumber(int number) {this.number = number;}

    public String getRadical() {return radical;}

    public void setRadical(String radical) {this.radical = radical;}

    public String getMeaning() {return meaning;}

    public void setMeaning(String meaning) {this.meaning = meaning;}

    public String getPinyin() {return pinyin;}

    public void setPinyin(String pinyin) {this.pinyin = pinyin;}

    public void setStrokeCount(int strokeCount) {this.strokeCount = strokeCount;}
}
