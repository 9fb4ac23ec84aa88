/*
 * Declares an empty class with no fields or methods, so it carries no data.
 */
package com.dravovo.responsebean;

public class RideResponseComman {
}
