/*
 * Package-private single-method callback that receives a View.
 */
package net.obleza.cssroid.fragment.detail;

import android.view.View;

interface ViewBoundListener {

    void onViewBound(View view);
}
