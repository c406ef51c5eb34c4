/*
 * Base for sort-choice panels. The arguments carry a layout id and the current sort order,
 * onCreateView inflates that layout and passes it to setupViews, and a click reports the clicked
 * view's tag to the listener and then removes the fragment. Subclasses must tag each clickable
 * view with an Integer order, since onClick casts the tag to int.
 */
package net.obleza.cssroid.fragment.common;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.obleza.cssroid.fragment.BaseFragment;

public abstract class BaseListSortFragment extends BaseFragment implements View.OnClickListener {

    protected OnSortSelectedListener sortListener;

    protected static BaseListSortFragment attachArguments(int layout, int sortOrder, BaseListSortFragment fragment) {
        Bundle args = new Bundle();
        args.putInt("argsKeyLayoutId", layout);
        args.putInt("argsKeySortOrder", sortOrder);
        fragment.setArguments(args);
        return fragment;
    }

    abstract void setupViews(View root);

    @Override
    public void onAttach(Context context) {
        // The host activity becomes the listener when it implements the interface; otherwise the
        // field stays null unless a subclass sets it.
        if (context instanceof OnSortSelectedListener) {
            sortListener = (OnSortSelectedListener) context;
        }
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(getArguments().getInt("argsKeyLayoutId"), container, false);
        setupViews(root);
        return root;
    }

    @Override
    public void onClick(View view) {
        if (sortListener != null) {
            sortListener.onSortSelected(((int) view.getTag()));
        }
        // The fragment removes itself even when no listener received the choice.
        getParentFragmentManager().beginTransaction().remove(this).commit();
    }

    public interface OnSortSelectedListener {
        void onSortSelected(int SortOrder);
    }
}
