// Stand-in for iFlytek's SpeechError: the error a player ends with. This stand-in never fails, so
// it always ends with none (null).
package com.iflytek.speech;

public class SpeechError {
}
