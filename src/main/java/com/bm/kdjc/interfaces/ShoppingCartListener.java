/*
 * Callbacks carrying an item id, key and count, plus checked-state changes.
 */
package com.bm.kdjc.interfaces;

/**
 * 右侧的购物车列表
 */
public interface ShoppingCartListener {

    public void action(String id, String key, int num);

    public void isChecked(boolean isChecked);

    public void setChecked(boolean isChecked, int num);
}
