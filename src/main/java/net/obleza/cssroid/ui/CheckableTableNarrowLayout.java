/*
 * Same checkable row as its parent, but inflated from the narrow layout resource through the
 * parent's layout-taking constructor; that layout must hold the same view IDs.
 */
package net.obleza.cssroid.ui;

import android.content.Context;
import android.util.AttributeSet;

import net.obleza.cssroid.R;

public class CheckableTableNarrowLayout extends CheckableTableLayout {
    public CheckableTableNarrowLayout(Context context) {
        this(context, null);
    }

    public CheckableTableNarrowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckableTableNarrowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(R.layout.common_checkable_table_narrow, context, attrs, defStyle);
    }
}
