/*
 * No fields of its own; only BaseBean's are parsed for a trip detail.
 */
package com.dravovo.responsebean;

public class TripDetailResponse extends BaseBean {
}
