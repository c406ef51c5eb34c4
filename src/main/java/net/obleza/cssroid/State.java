package net.obleza.cssroid;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import net.obleza.cssroid.activity.BaseFragmentActivity;

/**
 * The handler is attached and resumed in onResume, paused in onPause and detached in onDestroy. Messages arriving
 * while paused are queued.
 */
public class State extends Fragment {

  public final ActivityMessageHandler handler = new ActivityMessageHandler();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setRetainInstance(true);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    handler.attach(null);
  }

  @Override
  public void onPause() {
    super.onPause();

    handler.pause();
  }

  @Override
  public void onResume() {
    super.onResume();

    handler.attach((BaseFragmentActivity) getActivity());
    handler.resume();
  }
}
