/*
 * Response with no fields of its own beyond success, message and code.
 */
package com.dravovo.responsebean;

public class ChangeStatusBean extends BaseBean {
}
