/*
 * Part of the stand-in phone: its text-to-speech engine. Like a phone with a speech engine installed, it answers
 * a new TextToSpeech with onInit(SUCCESS) on the main thread once bound (Robolectric's engine never answers), and
 * what it speaks comes out on the phone's output ("speech: ...").
 */
package device;

import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextToSpeech;

@Implements(TextToSpeech.class)
public class Speech extends ShadowTextToSpeech {
    @Implementation
    @Override
    protected int initTts() {
        new Handler(Looper.getMainLooper()).post(() -> getOnInitListener().onInit(TextToSpeech.SUCCESS));
        return TextToSpeech.SUCCESS;
    }

    @Implementation
    @Override
    protected int speak(CharSequence text, int queueMode, android.os.Bundle params, String utteranceId) {
        Phone.out.println("speech: " + text);
        return super.speak(text, queueMode, params, utteranceId);
    }
}
