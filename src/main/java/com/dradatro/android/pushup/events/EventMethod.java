/*
 * Pairs each voice feedback event with the handler method name given to RTService.registerEvent,
 * which registers by name rather than by reference, so each string has to equal a method name of
 * the registering service exactly.
 */
package com.dradatro.android.pushup.events;

/** The handler methods VoiceFeedbackService registers for the session events, by name. */
public enum EventMethod {
    BUTTON_PUSHED("onButtonPushed"),
    PUSH_SPEAK("onPushSpeak"),
    SPEAK_CONGRATULATIONS_RECORD("onSpeakCongratulationsRecord"),
    SPEAK_REST_NOW("onSpeakRestNow"),
    SPEAK_PUSH_UPS_TO_GO("onSpeakPushUpsToGo"),
    SPEAK_BEAT_RECORD("onSpeakBeatRecord"),
    SPEAK_CRACK("onSpeakCrack"),
    SPEAK_MOTIVATION("onSpeekMotivation"),
    AWARD("onAward"),
    TRAINING_COMPLETED("onTrainingCompleted"),
    SPEAK_PUSH_MOTIVATION("onSpeakPushMotivation"),
    SPEAK_GET_READY("onSpeakGetReady");

    private final String name;

    EventMethod(String name) {
        this.name = name;
    }

    /**
     * Returns the handler method name, not the constant's name() value.
     */
    public String getName() {
        return name;
    }
}
