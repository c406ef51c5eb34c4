/*
 * Hosts the first-run tutorial: it adds a TutorialFragment on creation and answers that fragment's
 * start callback. Pressing back opens a yes/no dialog, and only the positive answer finishes the
 * activity. Starting from the tutorial records that it was shown, then either opens a stored
 * deferred deep link or, when none is handled, restarts to the top screen.
 */
package net.obleza.cssroid.activity.top;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.BaseFragmentActivity;
import net.obleza.cssroid.fragment.top.TutorialFragment;
import net.obleza.cssroid.managers.DeepLinkManager;
import net.obleza.cssroid.util.AlertDialogHelper;
import net.obleza.cssroid.util.NavigationIntents;
import net.obleza.cssroid.util.PreferenceUtils;

public class TutorialActivity extends BaseFragmentActivity implements TutorialFragment.OnTutorialStartListener {


	@Override
	protected OnBackPressedCallback createBackPressedCallback() {
		// Created enabled, so every back press goes to the close confirmation instead of the
		// default back behaviour.
		return new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				handleBackPress(TutorialActivity.this);

			}
		};
	}

	static void handleBackPress(@NonNull TutorialActivity activity) {
		activity.showCloseConfirmDialog();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tutorial);
		showTutorialFragment();
	}

	private void showTutorialFragment() {
		TutorialFragment fragment = TutorialFragment.newInstance();
		// The fragment is added, not replaced, into the tutorial page container and committed
		// straight away.
		FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
		fragmentManager.add(R.id.tutorial_page_layout, fragment);
		fragmentManager.commit();
	}

	private boolean handleDeferredDeeplink() {
		String deferredDeeplink = PreferenceUtils.getString(this,
				"prefKeyDeferredDeeplink");

		// An empty stored link returns before the try block, so nothing is removed from
		// preferences in that case.
		if (deferredDeeplink.isEmpty()) return false;

		// A parse or handling exception is swallowed and yields false; the finally block removes
		// the stored link in every path from here, so a deferred link is tried at most once.
		try {
			Uri deeplinkUri = Uri.parse(deferredDeeplink);
			return DeepLinkManager.handleDeepLink(this, deeplinkUri);
		} catch (Exception ignore) {
		} finally {
			PreferenceUtils.remove(this,
					"prefKeyDeferredDeeplink");
		}
		return false;
	}

	private void showCloseConfirmDialog() {
		AlertDialogHelper.createDialogWithMessageTwoButtons(
				null, R.string.message_tutorial_app_close_confirm,
				R.string.yes, R.string.no).show(getSupportFragmentManager(), null);
	}

	@Override
	public void onDialogButtonClicked(@Nullable String key, Bundle params, int whichButton) {
		// Only the positive button closes the tutorial; any other button leaves the activity open.
		if (whichButton == DialogInterface.BUTTON_POSITIVE) {
			finish();
		}
	}

	@Override
	public void onStartClick() {
		// The flag is saved before navigating, so it is set whichever route is taken.
		PreferenceUtils.putBoolean(this, "prefKeyTutorialDisplayed", true);
		// 後からdeepLinkを起動するために遅延起動分があれば処理
		if (!handleDeferredDeeplink()) {
			NavigationIntents.restartToTop(this);
		}
	}
}
