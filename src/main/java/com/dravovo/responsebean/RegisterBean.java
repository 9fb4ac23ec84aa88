/*
 * Adds no fields; the registration reply keeps only what BaseBean declares.
 */
package com.dravovo.responsebean;

public class RegisterBean extends BaseBean {
}
