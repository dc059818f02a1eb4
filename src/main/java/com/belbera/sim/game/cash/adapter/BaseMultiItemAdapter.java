/*
 * Serves as the base for RecyclerView adapters with several item view types, each registered with
 * a layout and an optional SpacingConfig. The constructor stores the context and tag, builds a
 * default config, then calls the subclass's registerItemTypes, which records each type's layout
 * and config through addSpacing. createItemDecoration turns those configs into offsets. The
 * a(holder, position) override runs the superclass's version first, then passes holders of view
 * type 273 to the ItemClickListener.
 */
package com.belbera.sim.game.cash.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.belbera.sim.game.cash.adapter.decoration.SpacingItemDecoration;
import com.belbera.sim.game.cash.adapter.decoration.SpacingItemDecoration.SpacingConfig;
import com.belbera.sim.game.cash.util.Utility;
import com.hello.star.loveball.R;

public abstract class BaseMultiItemAdapter<T extends com.c.a.a.a.b.a_2, K extends com.c.a.a.a.c_2> extends com.c.a.a.a.a_2<T, K> {
    private SparseArray<SpacingConfig> spacingConfigs;
    protected Context context;
    private ItemClickListener itemClickListener;
    /**
     * Always null: a type registered with it has a null config, so SpacingItemDecoration gives
     * those items no offsets.
     */
    protected final SpacingConfig defaultSpacingConfig = null;
    protected SpacingConfig spacingConfig;
    private String tag = "";

    protected abstract void registerItemTypes();

    @Override
    public void onBindViewHolder(K holder, int position) {
        a(holder, position);
    }

    public BaseMultiItemAdapter(Context ctx, String tag) {
        super(null);
        init(ctx, tag);
    }

    private void init(Context ctx, String tag) {
        this.context = ctx;
        this.tag = tag;
        this.spacingConfigs = new SparseArray<>();
        // Must be set before registerItemTypes, because subclasses pass it to addSpacing; it holds
        // 0 vertical and 10dp horizontal spacing. registerItemTypes runs inside the base
        // constructor, before any subclass field initializers.
        this.spacingConfig = SpacingItemDecoration.createSpacingConfig(Utility.dip2px(ctx, 10.0f));
        registerItemTypes();
    }

    protected void addSpacing(int type, int layoutResId, SpacingConfig spacingConfig) {
        super.a(type, layoutResId);
        // Putting the same type again replaces its earlier config.
        this.spacingConfigs.put(type, spacingConfig);
    }

    @Override
    protected final void a(int type, int layoutResId) {
        super.a(type, layoutResId);
    }

    public RecyclerView.ItemDecoration createItemDecoration() {
        return new SpacingItemDecoration(this.spacingConfigs);
    }

    @Override
    protected View a(int layoutResId, ViewGroup parent) {
        View view;
        try {
            // If inflating the requested layout throws, the item_empty layout is inflated instead,
            // so a view is still returned.
            view = d.inflate(layoutResId, parent, false);
        } catch (Exception e) {
            view = d.inflate(R.layout.item_empty, parent, false);
        }
        return view;
    }

    @Override
    public void a(com.c.a.a.a.c_2 holder, int position) {
        super.a((K) holder, position);
        switch (holder.getItemViewType()) {
            case 273:
                notifyItemClick(holder);
                return;
            default:
                return;
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    protected void notifyItemClick(com.c.a.a.a.c_2 holder) {
        if (this.itemClickListener != null) {
            this.itemClickListener.onItemClick(holder);
        }
    }

    public interface ItemClickListener<K extends com.c.a.a.a.c_2> {
        void onItemClick(K holder);
    }
}
