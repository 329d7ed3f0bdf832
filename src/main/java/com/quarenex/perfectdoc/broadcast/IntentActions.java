/*
 * Shared broadcast action strings, plus a static flag that other code can use to record whether a
 * receiver is registered.
 */
package com.quarenex.perfectdoc.broadcast;

/**
 * Package: com.quarenex.perfectdoc.broadcast
 */
public class IntentActions {

    public static final String ACTION_ASK_QUESTION = "intent_filter_ask_question";

    public static final String ACTION_REFRESH_MAIN = "intent_filter_refresh_main";

    public static final String ACTION_FINISH_ROOM = "intent_filter_finish_room";

    public static final String ACTION_FINISH_UPDATE_ACTIVITY ="intent_filter_finish_update_activity";

    /**
     * Process-wide and starts false; nothing in this class changes it.
     */
    public static boolean registered  = false;

}
