/*
 * Plain data holder for one character entry: text fields, four Integer numbers and a public
 * PurpleCulture object, set and read through the getters and setters below apart from that public
 * field. The tests build entries by hand with only the setters they need, so the other fields stay
 * null.
 */
package uk.co.zaldato.learnchinese.Model;

/**
 * One character of hanzi.json. The numbers are Integer, so the study screen can call toString()
 * on them.
 */
public class Hanzi {
    private String character;
    private String pinyin;
    private String definition;
    private String radical;
    /**
     * Null unless set; HanziManagerTest expects an entry parsed without a StrokeCount key to read
     * 0 here.
     */
    private Integer strokeCount;
    /**
     * Grades are formed from this value: HanziManagerTest puts level 1 and level 2 entries into
     * separate grades.
     */
    private Integer hskLevel;
    private Integer generalStandard;
    private Integer frequencyRank;
    public PurpleCulture PurpleCulture;

    public String getCharacter() {return character;}

    public void setCharacter(String character) {this.character = character;}

    public String getPinyin() {return pinyin;}

    public void setPinyin(String pinyin) {this.pinyin = pinyin;}

    public String getDefinition() {return definition;}

    public void setDefinition(String definition) {this.definition = definition;}

    public String getRadical() {return radical;}

    public void setRadical(String radical) {this.radical = radical;}

    public Integer getStrokeCount() {return strokeCount;}

    public void setStrokeCount(Integer strokeCount) {this.strokeCount = strokeCount;}

    public Integer getHskLevel() {return hskLevel;}

    public void setHskLevel(Integer hskLevel) {this.hskLevel = hskLevel;}

    public Integer getGeneralStandard() {return generalStandard;}

    public void setGeneralStandard(Integer generalStandard) {this.generalStandard = generalStandard;}

    public Integer getFrequencyRank() {return frequencyRank;}

    public void setFrequencyRank(Integer frequencyRank) {this.frequencyRank = frequencyRank;}
}
