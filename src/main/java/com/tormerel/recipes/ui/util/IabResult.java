/*
 * Pairs a billing response code with a message that carries the code, such as "Unable to buy item
 * (response: 7)".
 */
package com.tormerel.recipes.ui.util;

/**
 * The outcome of a billing call: the store's response code (IabHelper.BILLING_RESPONSE_RESULT_OK
 * is success) and a message that tells what was asked.
 */
public class IabResult {
    int response;
    String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message + " (response: " + response + ")";
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Only code 0 counts as success; every other code, from the store or the helper, is a failure.
     */
    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }
}
