package uk.co.zaldato.learnchinese;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns pinyin written with tone numbers into pinyin with tone marks, so "ni3 hao3" becomes
 * "nǐ hǎo" and "lv4" becomes "lǜ". Text without tone numbers comes back unchanged.
 */
public class PinYinNumericalToAccentedConverter {
    // A syllable is a run of letters ("v" and "u:" stand for ü) followed by its tone, 1 to 5.
    private static final Pattern syllablePattern = Pattern.compile("([a-zA-ZüÜ:]+)([1-5])");
    private static final String vowels = "aeiouüAEIOUÜ";
    private static final String[] marks = {"āáǎà", "ēéěè", "īíǐì", "ōóǒò", "ūúǔù", "ǖǘǚǜ",
            "ĀÁǍÀ", "ĒÉĚÈ", "ĪÍǏÌ", "ŌÓǑÒ", "ŪÚǓÙ", "ǕǗǙǛ"};

    public static String toPinyin(String text) {
        Matcher matcher = syllablePattern.matcher(text);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            String syllable = matcher.group(1).replace("u:", "ü").replace("U:", "Ü")
                    .replace('v', 'ü').replace('V', 'Ü');
            int tone = Integer.parseInt(matcher.group(2));
            int markIndex = getMarkIndex(syllable);

            // A run with no vowel is no syllable, and it is kept as it is, number included.
            if (markIndex < 0) {
                syllable = matcher.group();
            }
            // Tone 5 is the neutral tone, which has no mark.
            else if (tone < 5) {
                String vowelMarks = marks[vowels.indexOf(syllable.charAt(markIndex))];
                syllable = syllable.substring(0, markIndex) + vowelMarks.charAt(tone - 1) + syllable.substring(markIndex + 1);
            }
            matcher.appendReplacement(result, Matcher.quoteReplacement(syllable));
        }
        matcher.appendTail(result);
        return result.toString();
    }

    /**
     * a or e takes the mark; in "ou" the o does; otherwise the last vowel. Returns -1 when the
     * syllable has no vowel.
     */
    private static int getMarkIndex(String syllable) {
        String lower = syllable.toLowerCase();
        int index = lower.indexOf('a');
        if (index < 0) index = lower.indexOf('e');
        if (index < 0) index = lower.indexOf("ou");
        for (int i = lower.length() - 1; index < 0 && i >= 0; i--) {
            if (vowels.indexOf(lower.charAt(i)) >= 0) index = i;
        }
        return index;
    }
}
