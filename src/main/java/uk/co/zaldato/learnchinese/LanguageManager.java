/*
 * Declares an empty class with no members.
 */
package uk.co.zaldato.learnchinese;

public class LanguageManager {
}
