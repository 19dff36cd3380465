/*
 * Subclasses supply the voice catalogue through the lookup methods. The chosen voice is persisted
 * only as its integer id and rebuilt through getLanguageInfo(Integer) whenever it is read, so the
 * lookups must be able to answer before the setting is first read.
 */
package com.dradatro.android.common.viewmodel;

import android.content.Context;

import com.dradatro.android.common.util.settings.Setting;

import java.util.List;
import java.util.Locale;

/**
 * The voices on offer and the one chosen, stored by its id; until one is chosen, the voice in the
 * device's language, else the English one.
 */
public abstract class VoiceFeedbackSettings {
    public static final String KEY_SELECTED_LANGUAGE = "vf_selected_language";

    public Setting<VoiceFeedbackLanguageInfo> selectedLanguageInfo = new Setting<VoiceFeedbackLanguageInfo>(
            VoiceFeedbackLanguageInfo.class, KEY_SELECTED_LANGUAGE, null, new Setting.Mapper<VoiceFeedbackLanguageInfo>() {
        public String map(VoiceFeedbackLanguageInfo value) {
            // Only the id is written, e.g. "7"; everything else comes from the catalogue again on
            // reading.
            return String.valueOf(value.getId());
        }

        public VoiceFeedbackLanguageInfo unmap(String stored) {
            // Stored text that is not a number makes Integer.valueOf throw NumberFormatException.
            return getLanguageInfo(Integer.valueOf(stored));
        }
    }) {
        @Override
        protected VoiceFeedbackLanguageInfo getDefaultValue() {
            // The device's language code, e.g. "de", is matched as given. Without a match the
            // English entry is used, which is null if the catalogue lacks it too.
            VoiceFeedbackLanguageInfo info = getLanguageInfo(Locale.getDefault().getLanguage());
            return info != null ? info : getLanguageInfo("en");
        }
    };

    public abstract void init(Context context);

    public abstract VoiceFeedbackLanguageInfo getLanguageInfo(Integer id);

    public abstract VoiceFeedbackLanguageInfo getLanguageInfo(String languageCode);

    public abstract List<VoiceFeedbackLanguageInfo> getLanguageInfos();
}
