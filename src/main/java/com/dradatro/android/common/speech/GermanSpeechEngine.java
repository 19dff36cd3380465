/*
 * Only addBelowHundred is overridden; hundreds use the base rule, so 142 gives hundred, 2, and,
 * 40.
 */
package com.dradatro.android.common.speech;

import com.dradatro.android.common.util.NumberFormatter;

import java.util.List;

/**
 * German: the units come before the tens ("zweiundvierzig" is 2, and, 40). One is "eins" when
 * counting, "eine" for a female noun and "ein" (1s) inside a compound ("einundzwanzig").
 */
public class GermanSpeechEngine extends SpeechEngine {

    @Override
    protected void addBelowHundred(List<String> clips, int number, NounGender gender,
            NumberFormatter formatter) {
        int units = number % 10;
        if (number == 1 && gender == NounGender.female) {
            clips.add(formatter.format(1) + FEMALE);
        } else if (number < 20 || units == 0) {
            clips.add(formatter.format(number));
        } else {
            // Compounds put the units first: 42 gives 2, and, 40, and 21 gives 1s, and, 20
            // whatever the gender, since only a lone 1 takes the female form.
            clips.add(units == 1 ? formatter.format(1) + SHORT : formatter.format(units));
            clips.add(AND);
            clips.add(formatter.format(number - units));
        }
    }
}
