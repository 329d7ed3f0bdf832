/*
 * Stand-in for the iflytek speech SDK's SpeechError, the type of RecognizerDialogListener.onError.
 * The typed-text RecognizerDialog stand-in never fails, so none is created.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {
}
