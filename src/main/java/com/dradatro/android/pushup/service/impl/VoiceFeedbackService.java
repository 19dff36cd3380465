/*
 * Turns workout events into spoken audio: each event type is registered to a handler method by
 * name, and each handler maps the event to one or more named mp3 clips played through a
 * VoicePlayer. Numbers are split into clip names by a language-specific speech engine, and the
 * language comes from the currently selected voice feedback language. createClip resolves every
 * clip name to a bundled or downloaded audio folder. The player is created in onCreate and
 * released in onDestroy, so handlers rely on running between the two.
 */
package com.dradatro.android.pushup.service.impl;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.audio.SpeechClip;
import com.dradatro.android.common.speech.DurationUnit;
import com.dradatro.android.common.speech.EnglishSpeechEngine;
import com.dradatro.android.common.speech.FrenchSpeechEngine;
import com.dradatro.android.common.speech.GermanSpeechEngine;
import com.dradatro.android.common.speech.ItalianSpeechEngine;
import com.dradatro.android.common.speech.NounGender;
import com.dradatro.android.common.speech.SpanishSpeechEngine;
import com.dradatro.android.common.speech.SpeechEngine;
import com.dradatro.android.common.speech.VoicePlayer;
import com.dradatro.android.common.util.NumberFormatter;
import com.dradatro.android.common.util.StorageUtil;
import com.dradatro.android.common.util.StringUtil;
import com.dradatro.android.common.util.logging.Log2;
import com.dradatro.android.common.viewmodel.VoiceFeedbackLanguageInfo;
import com.dradatro.android.gamification.events.AwardEvent;
import com.dradatro.android.pushup.FitnessAppConfiguration;
import com.dradatro.android.pushup.events.EventMethod;
import com.dradatro.android.pushup.events.voiceFeedback.BeatRecordSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.CongratulationsRecordSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.CrackSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.GetReadyEvent;
import com.dradatro.android.pushup.events.voiceFeedback.MotivationEvent;
import com.dradatro.android.pushup.events.voiceFeedback.PushButtonEvent;
import com.dradatro.android.pushup.events.voiceFeedback.PushMotivationEvent;
import com.dradatro.android.pushup.events.voiceFeedback.PushSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.PushUpsToGoSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.RestNowSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.TrainingCompletedEvent;
import com.dradatro.android.pushup.pro.ProHelper;
import com.dradatro.android.pushup.service.RTService;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;
import com.dradatro.android.pushup.viewmodel.PushUpVoiceFeedbackSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class VoiceFeedbackService extends RTService {

	private static final String logTag = VoiceFeedbackService.class
			.getSimpleName();
	private VoicePlayer voiceFeedbackPlayer;
	/**
	 * Taken once from the view model singleton, but selectedLanguageInfo is read again for each
	 * clip, so a language change applies to the next clip without recreating the service.
	 */
	private PushUpVoiceFeedbackSettings voiceFeedbackSettings = PushUpViewModel
			.getInstance().getSettingsViewModel()
			.getVoiceFeedbackSettings();
	/**
	 * Replaced on every speakNumber call by the engine that matches the current language.
	 */
	private SpeechEngine speechEngine;

	public VoiceFeedbackService() {
		super("VoiceFeedbackThread");
	}

	@Override
	public void onCreate() {
		// The player is built before the base onCreate runs, so it already exists when the base
		// class starts its own work.
		voiceFeedbackPlayer = new VoicePlayer(this.getApplicationContext());
		voiceFeedbackPlayer.init();
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// After the base teardown, the player is released only if its init succeeded, then dropped
		// so nothing uses it afterward.
		super.onDestroy();
		if (voiceFeedbackPlayer != null) {
			if (voiceFeedbackPlayer.isInitialized()) {
				voiceFeedbackPlayer.release();
			}
		}
		voiceFeedbackPlayer = null;
	}

	/**
	 * Pairs each event class with the handler method name from EventMethod, for example
	 * PushSpeakEvent with PUSH_SPEAK. Adding an event needs a matching entry here and in
	 * unregisterEventHandlers.
	 */
	@Override
	protected final void registerEventHandlers() {
		registerEvent(PushButtonEvent.class, EventMethod.BUTTON_PUSHED.getName());
		registerEvent(PushSpeakEvent.class, EventMethod.PUSH_SPEAK.getName());
		registerEvent(CongratulationsRecordSpeakEvent.class,EventMethod.SPEAK_CONGRATULATIONS_RECORD.getName());
		registerEvent(RestNowSpeakEvent.class, EventMethod.SPEAK_REST_NOW.getName());
		registerEvent(PushUpsToGoSpeakEvent.class,EventMethod.SPEAK_PUSH_UPS_TO_GO.getName());
		registerEvent(BeatRecordSpeakEvent.class, EventMethod.SPEAK_BEAT_RECORD.getName());
		registerEvent(CrackSpeakEvent.class, EventMethod.SPEAK_CRACK.getName());
		registerEvent(MotivationEvent.class, EventMethod.SPEAK_MOTIVATION.getName());
		registerEvent(AwardEvent.class, EventMethod.AWARD.getName());
		registerEvent(TrainingCompletedEvent.class, EventMethod.TRAINING_COMPLETED.getName());
		registerEvent(PushMotivationEvent.class, EventMethod.SPEAK_PUSH_MOTIVATION.getName());
		registerEvent(GetReadyEvent.class, EventMethod.SPEAK_GET_READY.getName());
	}

	/**
	 * Mirrors registerEventHandlers entry for entry, so every registration is undone.
	 */
	@Override
	protected final void unregisterEventHandlers() {
		unregisterEvent(PushButtonEvent.class, EventMethod.BUTTON_PUSHED.getName());
		unregisterEvent(PushSpeakEvent.class, EventMethod.PUSH_SPEAK.getName());
		unregisterEvent(CongratulationsRecordSpeakEvent.class,EventMethod.SPEAK_CONGRATULATIONS_RECORD.getName());
		unregisterEvent(RestNowSpeakEvent.class, EventMethod.SPEAK_REST_NOW.getName());
		unregisterEvent(PushUpsToGoSpeakEvent.class,EventMethod.SPEAK_PUSH_UPS_TO_GO.getName());
		unregisterEvent(BeatRecordSpeakEvent.class, EventMethod.SPEAK_BEAT_RECORD.getName());
		unregisterEvent(CrackSpeakEvent.class, EventMethod.SPEAK_CRACK.getName());
		unregisterEvent(MotivationEvent.class, EventMethod.SPEAK_MOTIVATION.getName());
		unregisterEvent(AwardEvent.class, EventMethod.AWARD.getName());
		unregisterEvent(TrainingCompletedEvent.class, EventMethod.TRAINING_COMPLETED.getName());
		unregisterEvent(PushMotivationEvent.class, EventMethod.SPEAK_PUSH_MOTIVATION.getName());
		unregisterEvent(GetReadyEvent.class, EventMethod.SPEAK_GET_READY.getName());
	}

	/**
	 * Handles push up events.
	 * 
	 * @param event
	 *            the latest {@link PushSpeakEvent}.
	 */
	public void onPushSpeak(PushSpeakEvent event) {
		if (event != null) {
			int pushups = event.getValue();
			speakNumber(pushups, NounGender.object);
		}
	}

	public void onSpeakGetReady(GetReadyEvent event){
		if(event!=null){
			playClip("getReady");
		}
	}

	/**
	 * Speaks a number of pushes out.
	 * 
	 * @param number
	 *            the numberto speak out.
	 * @param gender
	 *            the NounGender of the object. [needed in some languages like
	 *            German]
	 */
	private void speakNumber(int number, NounGender gender) {
		// The language code picks the engine; the match ignores case, so "DE" and "de" both select
		// German. For any code outside de, en, fr, it and es, strList stays null, createClips
		// returns an empty list, and playAll receives no clips.
		ProHelper.getInstance();
		getLanguage();

		List<String> strList = null;
		List<SpeechClip> clips = new ArrayList<SpeechClip>();
		if (getLanguage().equalsIgnoreCase("de")) {
			speechEngine = new GermanSpeechEngine();
			strList = speechEngine.getClipNames(number, gender, 0,
					DurationUnit.SECONDS, new NumberFormatter());
		} else if (getLanguage().equalsIgnoreCase("en")) {
			speechEngine = new EnglishSpeechEngine();
			strList = speechEngine.getClipNames(number, gender, 0,
					DurationUnit.SECONDS, new NumberFormatter());
		} else if (getLanguage().equalsIgnoreCase("fr")) {
			speechEngine = new FrenchSpeechEngine();
			strList = speechEngine.getClipNames(number, gender, 0,
					DurationUnit.SECONDS, new NumberFormatter());
		} else if (getLanguage().equalsIgnoreCase("it")) {
			speechEngine = new ItalianSpeechEngine();
			strList = speechEngine.getClipNames(number, gender, 0,
					DurationUnit.SECONDS, new NumberFormatter());
		} else if (getLanguage().equalsIgnoreCase("es")) {
			speechEngine = new SpanishSpeechEngine();
			strList = speechEngine.getClipNames(number, gender, 0,
					DurationUnit.SECONDS, new NumberFormatter());
		}
		// Names that cannot be resolved to a file location are dropped by createClips, so the
		// player gets only clips that have a path.
		clips.addAll(createClips(strList));
		voiceFeedbackPlayer.playAll(clips);
	}

	/**
	 * Plays the given clip.
	 * 
	 * @param clipName
	 *            the clip to be played.
	 */
	private void playClip(String clipName) {
		ProHelper.getInstance();
		getLanguage();

		SpeechClip clip = createClip(clipName);
		voiceFeedbackPlayer.play(clip);
	}

	boolean beepPlaying = false;

	/**
	 * Handles the PushButtonEvent and plays a beep sound.
	 * 
	 * @param event
	 *            the latest {@link PushButtonEvent}.
	 */
	public void onButtonPushed(PushButtonEvent event) {
		if (event != null) {
			// A beep starts when the player is idle. While something is playing, it starts only if
			// beepPlaying is still true, which lets a beep follow a beep but not interrupt speech.
			if (!voiceFeedbackPlayer.isPlaying() || beepPlaying) {
				ProHelper.getInstance();
				getLanguage();

				beepPlaying = true;
				SpeechClip clip = createClip("beep");
				// The listener receives this service so that playback callbacks can reach its
				// state.
				clip.setPlaybackListener(new BeepListener(this));
				voiceFeedbackPlayer.play(clip);
			}
		}
	}

	public void onSpeakCongratulationsRecord(
			CongratulationsRecordSpeakEvent event) {
		playClip("record");
	}

	public void onSpeakRestNow(RestNowSpeakEvent event) {
		playClip("rest");
	}

	public void onSpeakPushUpsToGo(PushUpsToGoSpeakEvent event) {
		if (event != null) {
			speakPushUpsToGo(event.getValue(), false);
		}
	}

	/**
	 * Speaks all pushes to go.
	 * 
	 * @param number
	 *            all pushes to go.
	 * @param isRecord
	 *            if it is a record.
	 */
	private void speakPushUpsToGo(int number, boolean isRecord) {
		// Fixes the clip order. With "de" and isRecord true it plays toGo0, the number clips, the
		// exercise name clip, then toBeatRecord. With "en" it plays the number, the exercise name,
		// then toGo1 or toBeatRecord. The match is case-sensitive, unlike speakNumber.
		String language = getLanguage();
		String pre = null, post = null;
		if (language.equals("en")) {
			if (isRecord) {
				post = "toBeatRecord";
			} else {
				post = "toGo1";
			}
		} else if (language.equals("de")) {
			pre = "toGo0";
			if (isRecord) {
				post = "toBeatRecord";
			}
		} else if (language.equals("fr")) {
			pre = "toGo0";
			if (isRecord) {
				post = "toBeatRecord";
			}
		} else if (language.equals("it")) {
			pre = "toGo0";
			if (isRecord) {
				post = "toBeatRecord";
			}
		} else if (language.equals("es")) {
			pre = "toGo0";
			if (isRecord) {
				post = "toBeatRecord";
			}
		}
		if (pre != null) {
			playClip(pre);
		}
		// The female gender is passed so that engines with gendered numerals choose the right word
		// forms.
		speakNumber(number, NounGender.female);

		// The exercise name from the app configuration is used directly as a clip name, so an
		// audio file with that name must exist.
		String exerciseName = ((FitnessAppConfiguration) ApplicationStatus.getInstance().getAppConfiguration())
				.getExerciseName();
		playClip(exerciseName);
		if (post != null) {
			playClip(post);
		}
	}

	public void onSpeakBeatRecord(BeatRecordSpeakEvent event) {
		if (event != null) {
			int pushups = event.getValue();
			speakPushUpsToGo(pushups, true);
		}
	}

	public void onSpeakCrack(CrackSpeakEvent event) {
		if (event != null) {
			// Crack numbers 1 to 5 map to fixed clips; any other value plays nothing.
			switch (event.getCrackNr()) {
			case 1:
				playClip("firstCrack");
				break;
			case 2:
				playClip("secondCrack");
				break;
			case 3:
				playClip("thirdCrack");
				break;
			case 4:
				playClip("fourthCrack");
				break;
			case 5:
				playClip("finalBurst");
				break;
			}
		}
	}

	private List<SpeechClip> createClips(List<String> clipNames) {
		// Returns an empty list for null input, so callers can pass the result straight to
		// playAll.
		List<SpeechClip> clips = new Vector<SpeechClip>();
		if (clipNames != null) {
			for (String name : clipNames) {
				SpeechClip clip = createClip(name);
				if (clip != null) {
					clips.add(clip);
				}
			}
		}
		return clips;
	}

	private SpeechClip createClip(String clipName) {
		SpeechClip clip = null;

		// Null or empty names yield a null clip.
		if (clipName != null && !clipName.equals("")) {
			String language = getLanguage();
			boolean isBuiltinLanguage = voiceFeedbackSettings.selectedLanguageInfo.get().isBuiltIn.get();
			boolean isLangIndependent = false;

			// Any name containing "cheering" is checked as just "cheering", so variants such as
			// "cheering2" count as language-independent when "cheering" is in the command list.
			if (StringUtil.contains(VoiceFeedbackLanguageInfo.LANGUAGE_INDEPENDENT_COMMANDS, clipName.contains("cheering") ? "cheering" : clipName)) {
				isLangIndependent = true;
			}

			String path = null;
			// Built-in languages and language-independent clips use the relative "audio" folder.
			// Downloaded languages use <storage>/voices/pushup, and if storage is unavailable the
			// path stays null and no clip is made.
			if (isBuiltinLanguage || isLangIndependent) {
				path = "audio";
			} else {
				if (StorageUtil.isStorageAvailable()) {
					path = StorageUtil.getStoragePath()
							+ File.separator + "voices"
							+ File.separator + "pushup";
				}
			}

			if (path != null) {
				// Only language-dependent clips get a language subfolder. For example, "rest" with
				// a downloaded "fr" resolves to <storage>/voices/pushup/fr/rest.mp3.
				if (!isLangIndependent) {
					path += File.separator + language;
				}
				clip = new SpeechClip(clipName + ".mp3", path);
			}
		}
		return clip;
	}

	private String getLanguage() {
		VoiceFeedbackLanguageInfo info = voiceFeedbackSettings.selectedLanguageInfo.get();
		return info.language.get();
	}

	public void onSpeekMotivation(MotivationEvent event) {
		if (event != null) {
			int motivation = event.getMotivation();
			// Negative values are skipped; for example, 3 plays "motivation3".
			if (motivation >= 0) {
				String clipName = "motivation" + motivation;
				Log2.d(logTag, "onSpeekMotivation: " + clipName);
				playClip(clipName);
			}
		}
	}

	public void onAward(AwardEvent event) {
		if(event != null){
			Log2.d(logTag,"onAward");
			playClip("theAward");
		}
	}

	public void onTrainingCompleted(TrainingCompletedEvent event) {
		if (event != null) {
			Log2.d(logTag, "onTrainingCompleted");
			playClip("trainingCompleted");
		}
	}

	public void onSpeakPushMotivation(PushMotivationEvent event) {
		if (event != null) {
			int motivation = event.getMotivation();
			// Negative values are skipped; for example, 2 plays "push2".
			if (motivation >= 0) {
				String clipName = "push" + motivation;
				Log2.d(logTag, "onSpeekPush: " + clipName);
				playClip(clipName);
			}
		}
	}
}
