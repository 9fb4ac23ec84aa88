/*
 * Declares nothing of its own; Gson fills only BaseBean's fields here.
 */
package com.dravovo.responsebean;

public class InvoiceListBean extends BaseBean {
}
