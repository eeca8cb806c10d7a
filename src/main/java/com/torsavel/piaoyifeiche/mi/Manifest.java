/*
 * Holds the app's custom JPUSH_MESSAGE permission name as a constant.
 */
package com.torsavel.piaoyifeiche.mi;

public final class Manifest {


	public static final class permission {


		public static final String JPUSH_MESSAGE = "com.torsavel.piaoyifeiche.mi.permission.JPUSH_MESSAGE";
	}
}
