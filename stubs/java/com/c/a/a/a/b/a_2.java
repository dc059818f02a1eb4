/*
 * Stand-in for the recycler adapter base library (com.c.a.a.a): an item of a multi-type list.
 */
package com.c.a.a.a.b;

public interface a_2 {
    int getItemType();
}
