/*
 * Overrides both steps; the units after and come from a recursive call.
 */
package com.dradatro.android.common.speech;

import com.dradatro.android.common.util.NumberFormatter;

import java.util.List;

/**
 * Spanish: one word each up to 29 ("veintiuno"), then tens "y" units ("treinta y dos"). A hundred
 * is "cien" alone and "ciento" before more (hundred); 200 to 900 are words of their own
 * ("doscientos"). One, 21 and the hundreds take a female form (1f, 21f, 200f) for a female noun.
 */
public class SpanishSpeechEngine extends SpeechEngine {

    @Override
    protected void addHundreds(List<String> clips, int hundreds, int rest, NounGender gender,
            NumberFormatter formatter) {
        if (hundreds == 1) {
            // Exactly 100 speaks the clip 100; 101 to 199 speak hundred followed by the rest, e.g.
            // 121 gives hundred, 21.
            clips.add(rest == 0 ? formatter.format(100) : HUNDRED);
        } else {
            // 200 to 900 use one clip named after the full value, e.g. 300 gives 300, or 300f for
            // a female noun.
            clips.add(withGender(formatter.format(hundreds * 100), gender));
        }
    }

    @Override
    protected void addBelowHundred(List<String> clips, int number, NounGender gender,
            NumberFormatter formatter) {
        int units = number % 10;
        if (number == 1 || number == 21) {
            clips.add(withGender(formatter.format(number), gender));
        } else if (number < 30 || units == 0) {
            clips.add(formatter.format(number));
        } else {
            clips.add(formatter.format(number - units));
            clips.add(AND);
            addBelowHundred(clips, units, gender, formatter);
        }
    }

    private static String withGender(String clip, NounGender gender) {
        return gender == NounGender.female ? clip + FEMALE : clip;
    }
}
