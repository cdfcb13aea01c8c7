/*
 * Callback that receives one AllAddressBean.DeliveryAddressBean item.
 */
package com.bm.kdjc.interfaces;

import com.bm.kdjc.bean.AllAddressBean;

public interface EditAddressListener {
    public void editAddress(AllAddressBean.DeliveryAddressBean deliveryAddressBean);

}
