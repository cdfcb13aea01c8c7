package com.bm.kdjc.bean;

/**
 * 充值金额的bean
 * 
 */
public class ChongzhiBean {

}
