/*
 * Mutable record of a named command setup, with a Type from the two constants and previous/next
 * values as strings and ints.
 */
package com.pellavio.volbtntrackctrl;

public class AppInfo {
	
	public static final int TYPE_BROADCAST=0;
	public static final int TYPE_SERVICE=1;

	public String Name;
	public String Command;
	public String Class;
	public int Type;
	
	public String Prev;
	public String Next;
	public int iPrev;
	public int iNext;
	public boolean isAmp=false;
}
