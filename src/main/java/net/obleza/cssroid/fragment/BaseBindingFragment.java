package net.obleza.cssroid.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Objects;

import androidx.viewbinding.ViewBinding;

public abstract class BaseBindingFragment<T extends ViewBinding> extends BaseFragment {
    private T binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The field is assigned before onBindingCreated runs, because getBinding() throws until
        // then.
        binding = createBinding(inflater, container);
        onBindingCreated(getBinding());
        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, getBinding() throws NullPointerException until onCreateView assigns a new binding.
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
     * Throws NullPointerException whenever binding is null, which is before onCreateView runs or after onDestroyView.
     * It never returns null.
     */
    public final T getBinding() {
        T current = binding;
        Objects.requireNonNull(current);
        return current;
    }
}
