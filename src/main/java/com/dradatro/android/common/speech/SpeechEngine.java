/*
 * getClipNames splits a number into hundreds and rest and hands them to two steps: addHundreds,
 * whose default a language may override, and addBelowHundred, which each language must supply. The
 * rest is passed to addHundreds too, so a language can pick a form by whether anything follows.
 * Clip names are built through the given NumberFormatter plus the constant words and suffixes.
 */
package com.dradatro.android.common.speech;

import com.dradatro.android.common.util.NumberFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a number into the names of the voice clips that speak it in one language. A clip is named
 * after the number its word stands for ("20" for twenty), or "hundred" and "and" for those words.
 * A suffix marks another form of a number's word: FEMALE ("1f") for the female form, SHORT ("20s")
 * for the form a word takes inside a compound. Each language has its own clips in its own folder.
 */
public abstract class SpeechEngine {

    public static final String HUNDRED = "hundred";
    public static final String AND = "and";
    public static final String FEMALE = "f";
    public static final String SHORT = "s";

    /**
     * Returns the clips that speak number (0 to 999) as a count; other numbers give no clips.
     * gender picks the form in languages whose numbers agree with their noun. The sessions speak
     * counts only (they pass 0 and SECONDS), so durationValue and unit add no clips.
     */
    public List<String> getClipNames(int number, NounGender gender, int durationValue,
            DurationUnit unit, NumberFormatter formatter) {
        List<String> clips = new ArrayList<String>();
        // Out of range, e.g. -1 or 1000, the list is returned empty.
        if (number >= 0 && number < 1000) {
            int hundreds = number / 100;
            int rest = number % 100;
            if (hundreds > 0) {
                addHundreds(clips, hundreds, rest, gender, formatter);
            }
            // The rest is spoken when non-zero or when there are no hundreds, so 0 gives
            // addBelowHundred(0) but 300 stops after the hundreds.
            if (rest > 0 || hundreds == 0) {
                addBelowHundred(clips, rest, gender, formatter);
            }
        }
        return clips;
    }

    /** One hundred is "hundred" alone, two hundred and more the units word, then "hundred". */
    protected void addHundreds(List<String> clips, int hundreds, int rest, NounGender gender,
            NumberFormatter formatter) {
        // With the base rule 100 gives hundred, and 250 gives 2, hundred before the rest.
        if (hundreds > 1) {
            clips.add(formatter.format(hundreds));
        }
        clips.add(HUNDRED);
    }

    /** Adds the clips for 0 to 99. */
    protected abstract void addBelowHundred(List<String> clips, int number, NounGender gender,
            NumberFormatter formatter);
}
