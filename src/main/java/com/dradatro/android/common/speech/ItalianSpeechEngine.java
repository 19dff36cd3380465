/*
 * Only addBelowHundred is overridden; hundreds use the base rule, and units are spoken by a
 * recursive call.
 */
package com.dradatro.android.common.speech;

import com.dradatro.android.common.util.NumberFormatter;

import java.util.List;

/**
 * Italian: tens then units in one word; the tens drop their last vowel (20s) before uno and otto
 * ("ventuno", "ventotto"). One is "una" (1f) for a female noun ("ventuna").
 */
public class ItalianSpeechEngine extends SpeechEngine {

    @Override
    protected void addBelowHundred(List<String> clips, int number, NounGender gender,
            NumberFormatter formatter) {
        int units = number % 10;
        if (number == 1 && gender == NounGender.female) {
            clips.add(formatter.format(1) + FEMALE);
        } else if (number < 20) {
            clips.add(formatter.format(number));
        } else {
            String tens = formatter.format(number - units);
            // Units 1 and 8 shorten the tens: 28 gives 20s, 8 and a female 21 gives 20s, 1f, while
            // 35 gives 30, 5 and 40 just 40.
            clips.add(units == 1 || units == 8 ? tens + SHORT : tens);
            if (units > 0) {
                addBelowHundred(clips, units, gender, formatter);
            }
        }
    }
}
