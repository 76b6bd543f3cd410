/*
 * Static screen size and tablet type; Util reads SCREEN_HEIGHT for view heights.
 */
package com.vallelia.jiocandidate.utility;

public class ScreenDimension {

	public static double SCREEN_HEIGHT = 0;
	public static double SCREEN_WIDTH = 0;
	public static TabletType TAB_TYPE;

	public enum TabletType {

		SEVEN_INCH, TEN_INCH;
	}
}
