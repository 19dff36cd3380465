/*
 * Only addBelowHundred is overridden, so hundreds follow the base rule; the method calls itself
 * for the units and for the part above 60 or 80.
 */
package com.dradatro.android.common.speech;

import com.dradatro.android.common.util.NumberFormatter;

import java.util.List;

/**
 * French: words up to seize, then "dix-sept" (10, 7); "et" before un and onze ("vingt et un",
 * "soixante et onze"); seventy is "soixante-dix" (60, 10), eighty "quatre-vingts" (4, 20) and
 * ninety "quatre-vingt-dix" (4, 20, 10). One is "une" (1f) for a female noun.
 */
public class FrenchSpeechEngine extends SpeechEngine {

    @Override
    protected void addBelowHundred(List<String> clips, int number, NounGender gender,
            NumberFormatter formatter) {
        int units = number % 10;
        if (number == 1 && gender == NounGender.female) {
            clips.add(formatter.format(1) + FEMALE);
        } else if (number <= 16) {
            clips.add(formatter.format(number));
        } else if (number < 20) {
            clips.add(formatter.format(10));
            clips.add(formatter.format(units));
        } else if (number < 70) {
            clips.add(formatter.format(number - units));
            // Units 1 get and: 31 gives 30, and, 1 (1f for a female noun); 40 adds nothing more.
            if (units == 1) {
                clips.add(AND);
            }
            if (units > 0) {
                addBelowHundred(clips, units, gender, formatter);
            }
        } else if (number < 80) {
            clips.add(formatter.format(60));
            // The seventies are 60 plus 10 to 19, so 77 gives 60, then 10, 7 from the recursive
            // call; 71 also adds and, then 11.
            if (number == 71) {
                clips.add(AND);
            }
            addBelowHundred(clips, number - 60, gender, formatter);
        } else {
            clips.add(formatter.format(4));
            clips.add(formatter.format(20));
            if (number > 80) {
                addBelowHundred(clips, number - 80, gender, formatter);
            }
        }
    }
}
