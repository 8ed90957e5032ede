/*
 * Stand-in for the Nokia UI API's FullCanvas, which no package registry serves.
 * A Canvas that takes the whole screen, so the game gets all 240x320 pixels and the
 * raw key codes, the soft keys (-6 left, -7 right) included.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas
{
	protected FullCanvas()
	{
		setFullScreenMode(true);
	}
}
