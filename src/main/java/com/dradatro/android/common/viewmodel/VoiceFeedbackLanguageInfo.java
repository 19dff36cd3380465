/*
 * Describes one voice. Language, built-in state, installed version and availability are binding
 * observables, so bound views follow their changes. The id, gender and current version are fixed
 * at construction.
 */
package com.dradatro.android.common.viewmodel;

import android.content.Context;

import gueei.binding.Observable;

import java.util.Locale;

/**
 * One voice of the voice feedback: its language, the speaker's gender (2 male, else female), whether
 * its clips ship with the app, and the version of its clips on the device against the current one.
 */
public class VoiceFeedbackLanguageInfo {
    /**
     * Clips that are the same in every language; they lie outside the language folders.
     */
    public static final String[] LANGUAGE_INDEPENDENT_COMMANDS = {"beep", "cheering"};

    private final int id;
    private final int gender;
    private final int currentVersion;
    public final Observable<String> language;
    public final Observable<Boolean> isBuiltIn;
    public final Observable<Integer> version;
    /**
     * Starts true for every voice, whatever the other constructor arguments are.
     */
    public final Observable<Boolean> isAvailable = new Observable<Boolean>(Boolean.class, true);

    public VoiceFeedbackLanguageInfo(int id, String language, int gender, boolean builtIn, int version, int currentVersion) {
        this.id = id;
        this.gender = gender;
        this.currentVersion = currentVersion;
        this.language = new Observable<String>(String.class, language);
        this.isBuiltIn = new Observable<Boolean>(Boolean.class, builtIn);
        this.version = new Observable<Integer>(Integer.class, version);
    }

    public int getId() {
        return id;
    }

    public int getGender() {
        return gender;
    }

    public int getCurrentVersionOfLanguage() {
        return currentVersion;
    }

    /**
     * Compares the installed clip version with the current one. For example, 2 against 3 means an
     * update is offered; an equal or higher installed version means none.
     */
    public boolean isUpdateAvailable() {
        return version.get() < currentVersion;
    }

    /**
     * The language's name in the device's language, e.g. "German" for "de".
     */
    public String getLanguageLongFormat(Context context) {
        // The Locale is built from the language code alone, and getDisplayLanguage names it in the
        // default locale's language.
        return new Locale(language.get()).getDisplayLanguage();
    }
}
