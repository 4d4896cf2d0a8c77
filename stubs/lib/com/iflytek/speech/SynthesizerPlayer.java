// Stand-in for iFlytek's SynthesizerPlayer (text to speech): it makes no sound but records every
// text it is asked to speak, and tells the listener, on the main looper, what a real player
// reports: buffered, play begins, 0% then 100% played, end (no error). A pause stops the progress
// until resume(); cancel() stops it for good.
package com.iflytek.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SynthesizerPlayer {
    private static final List<String> spokenTexts = Collections.synchronizedList(new ArrayList<String>());

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int volume;
    private String text;
    private SynthesizerPlayerListener listener;
    private int percent;
    private boolean paused;

    public static SynthesizerPlayer createSynthesizerPlayer(Context context, String params) {
        return new SynthesizerPlayer();
    }

    // Every text any player was asked to speak, oldest first.
    public static List<String> getSpokenTexts() {
        return spokenTexts;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void playText(String text, String params, final SynthesizerPlayerListener listener) {
        spokenTexts.add(text);
        this.text = text;
        this.listener = listener;
        percent = -1;
        paused = false;
        if (listener != null) {
            handler.post(new Runnable() {
                public void run() {
                    if (SynthesizerPlayer.this.listener == listener) {
                        listener.onBufferPercent(100, 0, SynthesizerPlayer.this.text.length());
                        listener.onPlayBegin();
                        play();
                    }
                }
            });
        }
    }

    // Reports progress up to the end of the text unless a listener call pauses or cancels it.
    private void play() {
        while (listener != null && !paused && percent < 100) {
            percent = percent < 0 ? 0 : 100;
            listener.onPlayPercent(percent, 0, text.length());
        }
        if (listener != null && !paused) {
            SynthesizerPlayerListener done = listener;
            listener = null;
            done.onEnd(null);
        }
    }

    public void pause() {
        if (listener != null && !paused) {
            paused = true;
            listener.onPlayPaused();
        }
    }

    public void resume() {
        if (listener != null && paused) {
            paused = false;
            listener.onPlayResumed();
            play();
        }
    }

    public void cancel() {
        listener = null;
        paused = false;
    }
}
