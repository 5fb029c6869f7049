/*
 * Checks where toPinyin puts the tone mark, how it reads v, u: and tone 5, and that text without
 * tone numbers is left untouched.
 */
package uk.co.zaldato.learnchinese;

import static org.junit.Assert.assertEquals;
import static uk.co.zaldato.learnchinese.PinYinNumericalToAccentedConverter.toPinyin;

import org.junit.Test;

public class PinYinNumericalToAccentedConverterTest {

    @Test
    public void toneMarkGoesOnAOrEThenTheOOfOuThenTheLastVowel() {
        assertEquals("nǐ hǎo", toPinyin("ni3 hao3"));
        assertEquals("xiè", toPinyin("xie4"));
        assertEquals("dōu", toPinyin("dou1"));
        // guo has no a, e or ou, so the last vowel, o, takes the mark.
        assertEquals("guó", toPinyin("guo2"));
        assertEquals("Zhōngguó", toPinyin("Zhong1guo2"));
    }

    @Test
    public void vAndUColonStandForUmlautAndFiveIsTheNeutralTone() {
        assertEquals("lǜ nǚ", toPinyin("lv4 nu:3"));
        // The second xie ends in 5 and loses its digit without gaining a mark.
        assertEquals("xièxie", toPinyin("xie4xie5"));
    }

    @Test
    public void textWithoutToneNumbersComesBackUnchanged() {
        for (String text : new String[] {"big", "你好", "nǐ hǎo", ""}) {
            assertEquals(text, toPinyin(text));
        }
    }
}
