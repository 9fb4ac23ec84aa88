/*
 * Parsed only for the shared success, message and code keys.
 */
package com.dravovo.responsebean;

public class EditCarBean extends BaseBean {
}
