/*
 * Callback that receives a distance string and an area name.
 */
package com.bm.kdjc.interfaces;

public interface NearTitleClickCallback {
    public void actionRight(String distance, String areaName);
}
