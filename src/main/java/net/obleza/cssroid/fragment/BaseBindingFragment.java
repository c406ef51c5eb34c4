package net.obleza.cssroid.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Objects;

import s2.a_2;

public abstract class BaseBindingFragment<T extends a_2> extends BaseFragment {
    private T binding;

    @Override
    public View Z1(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The field is assigned before onBindingCreated runs, because getBinding() throws until
        // then.
        binding = createBinding(inflater, container);
        onBindingCreated(getBinding());
        return getBinding().a();
    }

    @Override
    public void c2() {
        super.c2();
        // After this, getBinding() throws NullPointerException until Z1 assigns a new binding.
        binding = null;
    }

    protected abstract T createBinding(
            LayoutInflater inflater,
            ViewGroup container
    );

    public void onBindingCreated(T binding) {
        // no-op by default
    }

    /**
     * Throws NullPointerException whenever binding is null, which is before Z1 runs or after c2.
     * It never returns null.
     */
    public final T getBinding() {
        T current = binding;
        Objects.requireNonNull(current);
        return current;
    }
}
