package com.ixvono.gesicamobile.util;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Saves and restores the state of each child of a view group apart, keyed by the child's index.
 * Compound views that hold several copies of the same layout (so the same view ids) use it to keep
 * one child's state from overwriting another's.
 */
public class ChildrenViewStateHelper {

    private static final String CHILD_STATE = "childState";

    private final ViewGroup viewGroup;

    public ChildrenViewStateHelper(final ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    public SparseArray<Parcelable> saveChildrenState() {
        final SparseArray<Parcelable> childrenState = new SparseArray<>();
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            final SparseArray<Parcelable> childState = new SparseArray<>();
            viewGroup.getChildAt(i).saveHierarchyState(childState);
            final Bundle bundle = new Bundle();
            bundle.putSparseParcelableArray(CHILD_STATE, childState);
            childrenState.put(i, bundle);
        }
        return childrenState;
    }

    /**
     * Children without a saved entry (or a null array) are left as they are.
     */
    public void restoreChildrenState(final SparseArray<Parcelable> childrenState) {
        if (childrenState == null) {
            return;
        }
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            final Bundle bundle = (Bundle) childrenState.get(i);
            if (bundle == null) {
                continue;
            }
            final SparseArray<Parcelable> childState = bundle.getSparseParcelableArray(CHILD_STATE);
            final View child = viewGroup.getChildAt(i);
            if (childState != null) {
                child.restoreHierarchyState(childState);
            }
        }
    }
}
