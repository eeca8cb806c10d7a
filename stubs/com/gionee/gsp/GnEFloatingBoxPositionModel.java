/*
 * Stand-in for the Gionee Amigo game SDK's floating-box positions (com.gionee.gsp.GnEFloatingBoxPositionModel).
 */
package com.gionee.gsp;

public enum GnEFloatingBoxPositionModel {
	LEFT_TOP
}
