/*
 * Process-wide mutable static settings: debugEnabled gates the debug log calls and logTagName is
 * their tag, which MainAct overwrites from a string resource.
 */
package com.velrirex.tank2tank;

/**
 * 游戏的配置信息。
 */
public final class GameConfig {
	public static String stateWatermark = "uf";

	private static String unusedTagGt = "gt";

	private static int unusedLevel = 0;

	private static String unusedUa = "ua";

	private static String unusedUr = "ur";

	public static boolean debugEnabled = true;

	static {
		unusedLevel = 100;
	}

	public static String logTagName = "Tank2TankEn";

}
