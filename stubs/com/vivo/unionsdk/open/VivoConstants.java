/*
 * Stand-in for the vivo union SDK's constants (com.vivo.unionsdk.open.VivoConstants): the pages
 * jumpTo opens.
 */
package com.vivo.unionsdk.open;

public class VivoConstants {
	public enum JumpType {
		FORUM
	}
}
