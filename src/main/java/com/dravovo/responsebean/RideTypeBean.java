package com.dravovo.responsebean;

import java.io.Serializable;

/**
 * Entry of the "ride_type" lists in sync responses; the app reads none of its keys.
 */
public class RideTypeBean implements Serializable {
}
