/*
 * Adds no fields, so this reply carries only what BaseBean declares.
 */
package com.dravovo.responsebean;

public class HeatMapBean extends BaseBean {
}
