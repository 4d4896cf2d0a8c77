// Stand-in for iFlytek's SynthesizerPlayerListener: told how a SynthesizerPlayer's speech goes.
package com.iflytek.speech;

public interface SynthesizerPlayerListener {
    void onBufferPercent(int percent, int beginPos, int endPos);

    void onPlayBegin();

    void onPlayPaused();

    void onPlayResumed();

    void onPlayPercent(int percent, int beginPos, int endPos);

    void onEnd(SpeechError error);
}
