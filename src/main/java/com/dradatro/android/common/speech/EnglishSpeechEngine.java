/*
 * Overrides both steps of SpeechEngine: hundreds always say their digit, so 118 gives 1, hundred,
 * 18, and gender is ignored throughout.
 */
package com.dradatro.android.common.speech;

import com.dradatro.android.common.util.NumberFormatter;

import java.util.List;

/** English: "one hundred forty two" is 1, hundred, 40, 2; numbers have no gender. */
public class EnglishSpeechEngine extends SpeechEngine {

    @Override
    protected void addHundreds(List<String> clips, int hundreds, int rest, NounGender gender,
            NumberFormatter formatter) {
        clips.add(formatter.format(hundreds));
        clips.add(HUNDRED);
    }

    @Override
    protected void addBelowHundred(List<String> clips, int number, NounGender gender,
            NumberFormatter formatter) {
        int units = number % 10;
        // Below twenty and round tens are single clips, e.g. 15 and 30; 37 splits into 30 and 7.
        if (number < 20 || units == 0) {
            clips.add(formatter.format(number));
        } else {
            clips.add(formatter.format(number - units));
            clips.add(formatter.format(units));
        }
    }
}
