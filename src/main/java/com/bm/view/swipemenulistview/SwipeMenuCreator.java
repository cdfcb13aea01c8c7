/*
 * Single-method callback that receives a SwipeMenu through create and returns nothing.
 */
package com.bm.view.swipemenulistview;

public interface SwipeMenuCreator {
    public void create(SwipeMenu menu);
}
