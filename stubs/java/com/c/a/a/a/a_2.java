/*
 * Stand-in for the recycler adapter base library (com.c.a.a.a): an adapter of multi-type items,
 * each type with its own row layout.
 */
package com.c.a.a.a;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class a_2<T extends com.c.a.a.a.b.a_2, K extends c_2> extends RecyclerView.Adapter<K> {
    private final SparseIntArray layouts = new SparseIntArray();
    private List<T> data;
    protected LayoutInflater d;

    public a_2(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
    }

    /**
     * Registers the row layout of an item type.
     */
    protected void a(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    protected View a(int layoutResId, ViewGroup parent) {
        return d.inflate(layoutResId, parent, false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (d == null) {
            d = LayoutInflater.from(parent.getContext());
        }
        return (K) new c_2(a(layouts.get(viewType), parent));
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        a(holder, position);
    }

    public void a(K holder, int position) {
        a(holder, data.get(position));
    }

    protected abstract void a(K holder, T item);

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getItemType();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }
}
