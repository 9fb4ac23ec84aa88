/*
 * Declares only an empty inner class, TransactionsBean, with no fields.
 */
package com.dravovo.bean;

public class TransactionsListBean {

    public class TransactionsBean {
    }
}
