package net.obleza.cssroid.activity.inquiry

import com.google.android.material.snackbar.Snackbar

/**
 * Fades the shown snackbar in over 500 ms. It then waits 4000 ms, fades it out over 500 ms and
 * dismisses it.
 */
class SnackbarFadeCallback(private val snackbar: Snackbar) : Snackbar.Callback() {

    override fun onShown(sb: Snackbar) {
        sb.apply {
            view.alpha = 0f
            view.animate()
                .alpha(1f)
                .setDuration(500)
                .withEndAction {
                    fadeOutAfterDelay(snackbar, this)
                }
                .start()
        }
    }

    private fun fadeOutAfterDelay(snackbar: Snackbar, sb: Snackbar) {
        // If the snackbar given to the constructor is no longer shown when the fade-in ends, no
        // fade-out or dismiss is scheduled.
        if (snackbar.isShown) {
            sb.view.animate()
                .alpha(0f)
                .setDuration(500)
                .setStartDelay(4000)
                .withEndAction {
                    dismissSnackbar(sb)
                }
                .start()
        }
    }

    private fun dismissSnackbar(snackbar: Snackbar) {
        snackbar.dismiss()
    }
}
