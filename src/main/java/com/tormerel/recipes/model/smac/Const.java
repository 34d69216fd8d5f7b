/*
 * Holds the sender id string that RegistrationIntentService passes to InstanceID.getToken.
 */
package com.tormerel.recipes.model.smac;

public interface Const {
    String PROJECT_NUMBER = "YOUR_GCM_SENDER_ID";
}
