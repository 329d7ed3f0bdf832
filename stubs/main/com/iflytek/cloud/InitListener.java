/*
 * Stand-in for the iflytek speech SDK's InitListener, the type of RecognizerDialog's second
 * constructor argument. The app passes null and the stand-in never calls it.
 */
package com.iflytek.cloud;

public interface InitListener {
}
