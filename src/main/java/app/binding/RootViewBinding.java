/*
 * Wraps an already built view of any type without looking up children, so getRoot returns exactly
 * what bind received.
 */
package app.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * 最上位にあたるビューのバインディング
 */
public final class RootViewBinding implements ViewBinding {

    private final View rootView;

    @Override
    public View getRoot() {
        return rootView;
    }

    private RootViewBinding(View rootView) {
        this.rootView = rootView;
    }

    public static RootViewBinding bind(View rootView) {
        // A null root is rejected here, with the parameter name as the message.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new RootViewBinding(rootView);
    }
}
