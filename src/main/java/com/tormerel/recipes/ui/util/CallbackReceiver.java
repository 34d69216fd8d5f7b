/*
 * Wraps a BroadcastReceiver so that any broadcast it receives calls a single no-argument callback,
 * ignoring the intent.
 */
package com.tormerel.recipes.ui.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CallbackReceiver extends BroadcastReceiver {
  public interface Callback {
    void onReceived();
  }

  private final Callback listener;

  public CallbackReceiver(Callback listener) {
    this.listener = listener;
  }

  @Override public void onReceive(Context context, Intent intent) {
    // A null listener is allowed and simply makes each broadcast a no-op.
    if (listener != null) {
      listener.onReceived();
    }
  }
}
