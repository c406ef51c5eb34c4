package net.obleza.cssroid;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import net.obleza.cssroid.activity.BaseFragmentActivity;

/**
 * The handler is attached and resumed in q2, paused in l2 and detached in a2. Messages arriving
 * while paused are queued.
 */
public class State extends Fragment {

  public final ActivityMessageHandler handler = new ActivityMessageHandler();

  @Override
  public void V1(Bundle savedInstanceState) {
    super.V1(savedInstanceState);

    r3(true);
  }

  @Override
  public void a2() {
    super.a2();

    handler.attach(null);
  }

  @Override
  public void l2() {
    super.l2();

    handler.pause();
  }

  @Override
  public void q2() {
    super.q2();

    handler.attach((BaseFragmentActivity) B0());
    handler.resume();
  }
}
