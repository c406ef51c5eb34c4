/*
 * Holds messages while paused and delivers them on resume. handleMessage either dispatches a
 * message at once or stores a copy of it if shouldQueue accepts it. resume then re-sends the
 * stored copies in arrival order.
 */
package net.obleza.cssroid;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

public abstract class BufferingHandler extends Handler {
  private final ArrayList<Message> pendingMessages = new ArrayList<Message>();
  private boolean paused;

  protected abstract boolean shouldQueue(Message msg);

  public final void pause() {
    paused = true;
  }

  abstract void dispatch(Message msg);

  public final void resume() {
    paused = false;
    while (!pendingMessages.isEmpty()) {
      Message msg = pendingMessages.get(0);
      pendingMessages.remove(0);
      sendMessage(msg);
    }
  }

  @Override
  public final void handleMessage(Message msg) {
    if (paused) {
      if (shouldQueue(msg)) {
        // A copy is kept because the Looper recycles the original Message once handleMessage
        // returns.
        Message sendMsg = new Message();
        sendMsg.copyFrom(msg);
        pendingMessages.add(sendMsg);
      }
    } else {
      dispatch(msg);
    }
  }
}
