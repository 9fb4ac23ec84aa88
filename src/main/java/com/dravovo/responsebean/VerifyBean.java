/*
 * Adds nothing, so the verify reply parses exactly as RegisterEmailBean.
 */
package com.dravovo.responsebean;

public class VerifyBean extends RegisterEmailBean {
}
