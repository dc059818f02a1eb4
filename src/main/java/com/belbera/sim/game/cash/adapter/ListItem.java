/*
 * Pairs a list row's view type with its payload; both are set once in the constructor and never
 * change, so an item keeps the same type for its whole life.
 */
package com.belbera.sim.game.cash.adapter;

/**
 * One row of a multi-type list: its view type and the data it shows.
 */
public class ListItem<T> implements com.c.a.a.a.b.a_2 {
    private final int type;
    private final T data;

    public ListItem(int type, T data) {
        this.type = type;
        this.data = data;
    }

    public T getData() {
        return data;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
