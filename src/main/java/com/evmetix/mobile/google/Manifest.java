/*
 * Holds the package's C2D_MESSAGE permission name as a constant.
 */
package com.evmetix.mobile.google;

public final class Manifest 
{
	public static final class permission { public static final String C2D_MESSAGE = "com.evmetix.mobile.google.permission.C2D_MESSAGE"; }
}
