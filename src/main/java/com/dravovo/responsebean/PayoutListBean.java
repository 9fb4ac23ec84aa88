package com.dravovo.responsebean;

/**
 * Declares nothing beyond BaseBean, so only BaseBean's fields are read.
 */
public class PayoutListBean extends BaseBean {
}
