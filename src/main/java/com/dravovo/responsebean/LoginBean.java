/*
 * Adds no fields; a login reply parsed as this keeps only BaseBean's fields.
 */
package com.dravovo.responsebean;

public class LoginBean extends BaseBean {
}
