/*
 * Stand-in for the recycler adapter base library (com.c.a.a.a): a row's holder, which finds each
 * child view once and then keeps it.
 */
package com.c.a.a.a;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class c_2 extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public c_2(View itemView) {
        super(itemView);
    }

    public View a(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public c_2 a(int viewId, CharSequence text) {
        ((TextView) a(viewId)).setText(text);
        return this;
    }
}
