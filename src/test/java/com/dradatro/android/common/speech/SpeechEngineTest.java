/*
 * Checks the clip names each language's SpeechEngine produces for whole numbers, written as
 * compact "number=clips" cases. It also checks that every clip the engines can name for 0 to 999,
 * plus a fixed list of voice prompts, exists as an mp3 under that language's assets folder.
 */
package com.dradatro.android.common.speech;

import static org.junit.Assert.assertEquals;

import com.dradatro.android.common.util.NumberFormatter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;

public class SpeechEngineTest {

    /** Each case is "number=clips", the clips joined by spaces. */
    private static void assertClips(SpeechEngine engine, NounGender gender, String... cases) {
        for (String c : cases) {
            // The case is split at the first '=' only; an empty right side, as in "1000=", expects
            // no clips at all.
            String[] parts = c.split("=", 2);
            // The case text is the assertion message, so a failure names the number and the clips
            // that were expected.
            assertEquals(c, parts[1], String.join(" ", engine.getClipNames(Integer.parseInt(parts[0]),
                    gender, 0, DurationUnit.SECONDS, new NumberFormatter())));
        }
    }

    @Test
    public void english() {
        // In English, 42 is 40 then 2 and 999 is 9 hundred 90 9. The numbers 1000 and -1 give no
        // clips, which marks 0 to 999 as the range that is spoken.
        assertClips(new EnglishSpeechEngine(), NounGender.female, "0=0", "1=1", "13=13", "40=40",
                "42=40 2", "100=1 hundred", "305=3 hundred 5", "999=9 hundred 90 9", "1000=", "-1=");
    }

    @Test
    public void german() {
        // In German, units come before tens, joined by "and", and a 1 used before "and" is the
        // clip 1s. The female gender turns a standalone or final 1 into 1f but leaves the 1s in 21
        // unchanged.
        assertClips(new GermanSpeechEngine(), NounGender.object, "1=1", "17=17", "30=30", "21=1s and 20",
                "45=5 and 40", "100=hundred", "101=hundred 1", "234=2 hundred 4 and 30");
        assertClips(new GermanSpeechEngine(), NounGender.female, "1=1f", "21=1s and 20", "101=hundred 1f");
    }

    @Test
    public void french() {
        // In French, 17 is 10 7, the seventies are 60 with 10 to 19, and 80 is 4 20. The word
        // "and" appears only in 21, 31 and 71, and the female gender changes the final 1 to 1f.
        assertClips(new FrenchSpeechEngine(), NounGender.object, "1=1", "16=16", "17=10 7", "21=20 and 1",
                "22=20 2", "70=60 10", "71=60 and 11", "77=60 10 7", "80=4 20", "81=4 20 1", "91=4 20 11",
                "100=hundred", "200=2 hundred", "342=3 hundred 40 2");
        assertClips(new FrenchSpeechEngine(), NounGender.female, "1=1f", "31=30 and 1f");
    }

    @Test
    public void italian() {
        // In Italian, 21 and 38 use the clips 20s and 30s before the unit, while 23 uses the plain
        // 20 clip.
        assertClips(new ItalianSpeechEngine(), NounGender.object, "1=1", "19=19", "20=20", "21=20s 1",
                "23=20 3", "38=30s 8", "100=hundred", "128=hundred 20s 8", "500=5 hundred");
        assertClips(new ItalianSpeechEngine(), NounGender.female, "1=1f", "21=20s 1f");
    }

    @Test
    public void spanish() {
        // Spanish has single clips up to 30 and for round hundreds such as 100, 200 and 500. From
        // 31 on, tens and units are joined by "and", and female forms cover 1, 21, 41 and the
        // hundreds, as in 301=300f 1f.
        assertClips(new SpanishSpeechEngine(), NounGender.object, "1=1", "15=15", "16=16", "21=21",
                "25=25", "30=30", "31=30 and 1", "100=100", "101=hundred 1", "200=200", "567=500 60 and 7");
        assertClips(new SpanishSpeechEngine(), NounGender.female, "1=1f", "21=21f", "41=40 and 1f",
                "200=200f", "301=300f 1f");
    }

    /** Every clip the engines name for 0 to 999 and every clip VoiceFeedbackService plays, in each language. */
    @Test
    public void everyClipTheVoiceNamesIsThere() {
        SpeechEngine[] engines = {new EnglishSpeechEngine(), new GermanSpeechEngine(), new FrenchSpeechEngine(),
                new ItalianSpeechEngine(), new SpanishSpeechEngine()};
        String[] languages = {"en", "de", "fr", "it", "es"};
        List<String> missing = new ArrayList<String>();
        for (int i = 0; i < engines.length; i++) {
            String language = languages[i];
            // English needs the prompt toGo1, where the other languages need toGo0.
            TreeSet<String> clips = new TreeSet<String>(Arrays.asList(language.equals("en") ? "toGo1" : "toGo0", "getReady",
                    "pullUps", "toBeatRecord", "rest", "record", "firstCrack", "secondCrack", "thirdCrack", "fourthCrack",
                    "finalBurst", "theAward", "trainingCompleted", "motivation0", "motivation1", "motivation2",
                    "motivation3", "motivation4", "motivation5"));
            // Every gender is tried for each number, so gendered clips such as 1f and 200f are
            // checked too.
            for (int number = 0; number < 1000; number++) {
                for (NounGender gender : NounGender.values()) {
                    clips.addAll(engines[i].getClipNames(number, gender, 0, DurationUnit.SECONDS, new NumberFormatter()));
                }
            }
            for (String clip : clips) {
                // Paths are relative to the working directory, so the test must run from the
                // folder that holds src.
                if (!new File("src/main/assets/audio/" + language + "/" + clip + ".mp3").isFile()) {
                    missing.add(language + "/" + clip);
                }
            }
        }
        // Comparing against an empty list makes a failure show every missing clip at once.
        assertEquals(new ArrayList<String>(), missing);
    }
}
