package com.ellator.game.puzzjc.goomaket;

/**
 * Result of an in-app billing call: the response code (0 is success) and its message.
 */
public class IabResult {
    int mResponse;
    String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }
    public int getResponse() { return mResponse; }
    public String getMessage() { return mMessage; }
    public boolean isSuccess() { return mResponse == 0; }
    /**
     * Any non-zero response counts as a failure.
     */
    public boolean isFailure() { return !isSuccess(); }
}
