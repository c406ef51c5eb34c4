/*
 * Refilters a mail domain suggestion adapter with the field text after every edit; the other two
 * callbacks do nothing.
 */
package net.obleza.cssroid.activity.campaign;

import adapter.MailDomainAdapter;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.annotation.NonNull;

final class MailDomainWatcher implements TextWatcher {

    final MailDomainAdapter adapter;

    MailDomainWatcher(@NonNull final MailDomainAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    @Override
    public void afterTextChanged(@NonNull final Editable s) {
        // The whole current text, not just the changed range, is the filter input.
        adapter.getFilter().filter(s.toString());
    }

}
