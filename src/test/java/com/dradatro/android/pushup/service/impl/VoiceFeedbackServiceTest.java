/*
 * Drives VoiceFeedbackService through EventManager and checks which audio clips it plays, in
 * order. listen() maps each asset clip's offset in the package to its path, so that Robolectric's
 * media player shadow records the path of every clip opened. speak() fires events, idle() runs the
 * service's "VoiceFeedbackThread" looper and then the main looper, and the recorded paths are
 * compared with lists built by clips(). setUp must install the mapping before the service is
 * created. tearDown destroys the service and resets the DataSource transform, so later tests get
 * plain sources again.
 */
package com.dradatro.android.pushup.service.impl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetManager;
import android.os.Looper;

import com.dradatro.android.common.util.events.EventManager;
import com.dradatro.android.common.viewmodel.VoiceFeedbackSettings;
import com.dradatro.android.gamification.events.AwardEvent;
import com.dradatro.android.pushup.activities.Phone;
import com.dradatro.android.pushup.events.voiceFeedback.BeatRecordSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.CongratulationsRecordSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.CrackSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.GetReadyEvent;
import com.dradatro.android.pushup.events.voiceFeedback.MotivationEvent;
import com.dradatro.android.pushup.events.voiceFeedback.PushButtonEvent;
import com.dradatro.android.pushup.events.voiceFeedback.PushSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.PushUpsToGoSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.RestNowSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.TrainingCompletedEvent;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Phone.Network.class, Phone.Battery.class})
public class VoiceFeedbackServiceTest {
    // Written from the player's callback and cleared at the start of each speak call.
    private List<String> played;
    private ServiceController<VoiceFeedbackService> controller;

    @Before
    public void setUp() throws IOException {
        played = listen();
        selectLanguage("en");
        // The service is created after the language is chosen, so its first clips already come
        // from the English folder.
        controller = Robolectric.buildService(VoiceFeedbackService.class).create();
    }

    /** From now on, each clip the player opens (half a second long) is named in the list returned, e.g. "audio/en/rest.mp3". */
    public static List<String> listen() throws IOException {
        // The player opens asset clips by file descriptor: name each by its offset in the package.
        final List<String> played = Collections.synchronizedList(new ArrayList<String>());
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        final Map<Long, String> clipAt = new HashMap<Long, String>();
        for (String name : assets.list("audio")) {
            // A top-level entry with nothing listed under it is taken as a clip file itself, such
            // as audio/beep.mp3; folders contribute each of their files.
            String[] inFolder = assets.list("audio/" + name);
            for (String file : inFolder.length == 0 ? new String[] {""} : inFolder) {
                String path = file.isEmpty() ? "audio/" + name : "audio/" + name + "/" + file;
                // The start offset is the lookup key because the player reaches the clip through a
                // file descriptor and an offset, not a path.
                clipAt.put(assets.openFd(path).getStartOffset(), path);
            }
        }
        // Each clip the player opens is recorded, and its path is returned as the key of the data
        // source.
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            played.add(clipAt.get(offset));
            return clipAt.get(offset);
        });
        // Every source reports a 500 ms duration with no preparation delay, so a run of clips
        // finishes in a known time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        return played;
    }

    /** Lets a running service's thread hand the events' clips to the player, and the player play them. */
    public static void idle() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            // Only the service's own thread is idled; other loopers are left as they are.
            if (looper.getThread().getName().equals("VoiceFeedbackThread")) {
                shadowOf(looper).idle();
            }
        }
        // One minute of main-looper time lets queued clips play one after another; six clips of
        // 500 ms need only 3 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
    }

    @After
    public void tearDown() {
        controller.destroy();
        DataSource.reset();
    }

    private static void selectLanguage(String language) {
        VoiceFeedbackSettings settings = PushUpViewModel.getInstance().getSettingsViewModel().getVoiceFeedbackSettings();
        settings.selectedLanguageInfo.set(settings.getLanguageInfo(language));
    }

    /** Fires the events and returns the clips played, after the service thread and the player are done. */
    private List<String> speak(Object... events) {
        played.clear();
        for (Object event : events) {
            EventManager.getInstance().fire(event);
        }
        idle();
        // A copy is returned so that the next call's clear() does not change a result already
        // taken.
        return new ArrayList<String>(played);
    }

    public static List<String> clips(String folder, String... names) {
        List<String> paths = new ArrayList<String>();
        for (String name : names) {
            // For example, clips("audio/en", "rest") gives ["audio/en/rest.mp3"].
            paths.add(folder + "/" + name + ".mp3");
        }
        return paths;
    }

    @Test
    public void recordSessionSpeaksGetReadyTheRecordToBeatAndRest() {
        // 42 is spoken as the clips "40" and "2", followed by "pullUps".
        assertEquals(clips("audio/en", "getReady", "40", "2", "pullUps", "toBeatRecord", "rest"),
                speak(new GetReadyEvent(), new BeatRecordSpeakEvent(42), new RestNowSpeakEvent()));
    }

    @Test
    public void trainingSpeaksToGoAwardAndCompletedInTheSelectedLanguage() {
        assertEquals(clips("audio/en", "12", "pullUps", "toGo1", "trainingCompleted", "theAward"),
                speak(new PushUpsToGoSpeakEvent(12), new TrainingCompletedEvent(), new AwardEvent()));
        selectLanguage("de");
        // In German, 21 is expected as "toGo0", "1s", "and", "20", "pullUps": the ones come before
        // the tens, and the to-go clip comes first.
        assertEquals(clips("audio/de", "toGo0", "1s", "and", "20", "pullUps"), speak(new PushUpsToGoSpeakEvent(21)));
    }

    @Test
    public void otherEventsSpeakTheirClips() {
        // Six events give five clips: CrackSpeakEvent(1) plays "firstCrack", CrackSpeakEvent(5)
        // plays "finalBurst", and CrackSpeakEvent(6) plays nothing.
        assertEquals(clips("audio/en", "record", "firstCrack", "finalBurst", "3", "motivation5"),
                speak(new CongratulationsRecordSpeakEvent(), new CrackSpeakEvent(1), new CrackSpeakEvent(5),
                        new CrackSpeakEvent(6), new PushSpeakEvent(3), new MotivationEvent(5)));
    }

    @Test
    public void beepOnlyWhileNoSpeechPlays() {
        // Beeps come from the top audio folder, not the language folder, and two presses in a row
        // give two beeps.
        assertEquals(clips("audio", "beep", "beep"), speak(new PushButtonEvent(), new PushButtonEvent()));
        // While the rest clip is playing, the press gives no beep.
        assertEquals(clips("audio/en", "rest"), speak(new RestNowSpeakEvent(), new PushButtonEvent()));
    }
}
