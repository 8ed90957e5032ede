/*
 * Stand-in for the Nokia UI API's DeviceControl, which no package registry serves.
 * The emulated phone has no backlight: setLights only keeps the level it was given.
 */
package com.nokia.mid.ui;

public class DeviceControl
{
	public static int level;

	public static void setLights(int num, int level)
	{
		DeviceControl.level = level;
	}
}
