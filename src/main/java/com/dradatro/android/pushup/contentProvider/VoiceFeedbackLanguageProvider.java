/*
 * Builds the list of voice feedback languages from a fixed code table. Each entry carries the
 * installed clip version read from the default shared preferences, and updateLanguageInfo writes
 * it back. Ids are table positions plus one, and every lookup rebuilds the whole list, so each
 * call returns new info objects reflecting the preferences at that moment.
 */
package com.dradatro.android.pushup.contentProvider;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dradatro.android.common.viewmodel.VoiceFeedbackLanguageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The voice feedback languages the app ships (English, German, French, Italian, Spanish), each with the
 * clip version last installed, kept in the preferences.
 */
public class VoiceFeedbackLanguageProvider {
    /**
     * Preference key prefix; the language id is appended, e.g. vf_language_version_3 for fr.
     */
    static final String KEY_VERSION = "vf_language_version_";
    private static final String[] LANGUAGES = {"en", "de", "fr", "it", "es"};
    /**
     * Passed to every info beside the stored version, which reads 0 until a version was written.
     */
    private static final int CURRENT_VERSION = 1;

    private static VoiceFeedbackLanguageProvider instance;

    private final Context context;
    private final SharedPreferences preferences;

    private VoiceFeedbackLanguageProvider(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static synchronized VoiceFeedbackLanguageProvider getInstance(Context context) {
        // Keeps one instance per application context; a call with a different application context
        // replaces it.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new VoiceFeedbackLanguageProvider(context.getApplicationContext());
        }
        return instance;
    }

    public List<VoiceFeedbackLanguageInfo> getLanguageInfos() {
        List<VoiceFeedbackLanguageInfo> result = new ArrayList<VoiceFeedbackLanguageInfo>();
        for (int i = 0; i < LANGUAGES.length; i++) {
            // Ids start at 1: en is 1, de 2, fr 3, it 4, es 5.
            int id = i + 1;
            // A key never written reads as 0.
            result.add(new VoiceFeedbackLanguageInfo(id, LANGUAGES[i], 2, true, preferences.getInt(KEY_VERSION + id, 0), CURRENT_VERSION));
        }
        return result;
    }

    /**
     * Null for an unknown id.
     */
    public VoiceFeedbackLanguageInfo getLanguageInfo(Integer id) {
        for (VoiceFeedbackLanguageInfo info : getLanguageInfos()) {
            if (info.getId() == id) {
                return info;
            }
        }
        return null;
    }

    /**
     * Null for a language the app has no voice for.
     */
    public VoiceFeedbackLanguageInfo getLanguageInfo(String languageCode) {
        for (VoiceFeedbackLanguageInfo info : getLanguageInfos()) {
            // Case is ignored, so "DE" finds id 2; a null code matches nothing, since
            // equalsIgnoreCase is false for null.
            if (info.language.get().equalsIgnoreCase(languageCode)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Stores the language's installed clip version.
     */
    public void updateLanguageInfo(VoiceFeedbackLanguageInfo info) {
        // commit writes synchronously and blocks the caller until the value is on disk; the info's
        // id selects the key.
        preferences.edit().putInt(KEY_VERSION + info.getId(), info.version.get()).commit();
    }
}
