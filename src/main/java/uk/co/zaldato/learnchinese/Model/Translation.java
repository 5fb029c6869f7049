/*
 * Holds one Chinese text with its English meaning and pinyin; all three start null.
 */
package uk.co.zaldato.learnchinese.Model;

public class Translation {
    public String Chinese;
    public String English;
    public String Pinyin;
}
