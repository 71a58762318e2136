package com.velrirex.tank2tank.save;

/**
 * 游戏flag变量, 或者说特殊参数定义
 * 
 */
public final class GameFlags
{

	/**
	 * 请求停止游戏线程时置为true
	 */
	public static boolean stopRequested = false;
}
