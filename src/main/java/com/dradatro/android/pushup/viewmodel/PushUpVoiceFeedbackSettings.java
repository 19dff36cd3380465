/*
 * Supplies voice-feedback language entries from VoiceFeedbackLanguageProvider, using the
 * application context held by the shared view model. Each lookup checks the entry with
 * ExerciseHelper.isLanguageAvailable and, when the check fails, sets its isAvailable flag to
 * false. Entries that pass keep whatever flag the provider gave them, since the flag is only
 * cleared here.
 */
package com.dradatro.android.pushup.viewmodel;

import android.content.Context;

import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.common.viewmodel.VoiceFeedbackLanguageInfo;
import com.dradatro.android.common.viewmodel.VoiceFeedbackSettings;
import com.dradatro.android.pushup.contentProvider.VoiceFeedbackLanguageProvider;
import com.dradatro.android.pushup.util.ExerciseHelper;

import java.util.List;

public class PushUpVoiceFeedbackSettings extends VoiceFeedbackSettings {
    /**
     * Does nothing, so the init call from PushUpViewModel.setApplicationContext has no effect for
     * this class; each lookup fetches the context itself.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public VoiceFeedbackLanguageInfo getLanguageInfo(Integer id) {
        VoiceFeedbackLanguageInfo result = VoiceFeedbackLanguageProvider.getInstance(PushUpViewModel.getInstance().getApplicationContext()).getLanguageInfo(id);
        // The double negative reads: if result is non-null and its language is unavailable. A null
        // result is returned unchanged.
        if (!(result == null || ExerciseHelper.isLanguageAvailable(result))) {
            result.isAvailable.set(Boolean.valueOf(false));
        }
        return result;
    }

    @Override
    public VoiceFeedbackLanguageInfo getLanguageInfo(String languageCode) {
        VoiceFeedbackLanguageInfo result = VoiceFeedbackLanguageProvider.getInstance(PushUpViewModel.getInstance().getApplicationContext()).getLanguageInfo(languageCode);
        if (!(result == null || ExerciseHelper.isLanguageAvailable(result))) {
            result.isAvailable.set(Boolean.valueOf(false));
        }
        return result;
    }

    @Override
    public List<VoiceFeedbackLanguageInfo> getLanguageInfos() {
        // Expects a non-null list with non-null entries, because the loop checks each one
        // directly. Unlike the single lookups, this gets the context through
        // ViewModel.getInstance().
        List<VoiceFeedbackLanguageInfo> result = VoiceFeedbackLanguageProvider.getInstance(ViewModel.getInstance().getApplicationContext()).getLanguageInfos();
        for (VoiceFeedbackLanguageInfo voiceFeedbackLanguageInfo : result) {
            if (!ExerciseHelper.isLanguageAvailable(voiceFeedbackLanguageInfo)) {
                voiceFeedbackLanguageInfo.isAvailable.set(Boolean.valueOf(false));
            }
        }
        return result;
    }
}
