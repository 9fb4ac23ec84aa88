/*
 * Adds nothing to the inherited success, message and code keys.
 */
package com.dravovo.responsebean;

public class DocumentBean extends BaseBean {
}
