/*
 * Holds readings for a character, each a pinyin Translation with example words, plus example
 * sentences; every list starts empty.
 */
package uk.co.zaldato.learnchinese.Model;

import java.util.ArrayList;
import java.util.List;

public class PurpleCulture {
    public List<Reading> Readings = new ArrayList<>();
    public List<Translation> ExampleSentences = new ArrayList<>();
    public class Reading {
        public Translation Pinyin = new Translation();
        public List<Translation> ExampleWords = new ArrayList<>();
    }
}
