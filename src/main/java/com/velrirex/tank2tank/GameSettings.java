/*
 * Single shared holder of game options. load copies computer level, game type, sound and vibration
 * from the given SharedPreferences, falling back to 1, 0, true and true, and keeps that object.
 * save writes the fields back under the same keys and commits, so load must run before save.
 */
package com.velrirex.tank2tank;

import android.content.SharedPreferences;

/**
 * 游戏设置类。
 */
public final class GameSettings {

	private static GameSettings instance = null;

	private SharedPreferences preferences;

	/**
	 * 最高分数。
	 */
	private int topScore = 0;

	/**
	 * 最后一次游戏结果。
	 */
	public int lastResult = 0;

	/**
	 * 游戏类型。
	 */
	public int gameType = 0;

	/**
	 * 计算机对抗难度级别。
	 */
	public int computerLevel = 1;

	/**
	 * 声音开关。
	 */
	public boolean soundEnabled = true;

	/**
	 * 震动开关。
	 */
	public boolean vibrateEnabled = true;

	/**
	 * 私有化的默认构造方法，避免对象被随意构造，实现单例模式。
	 */
	private GameSettings() {
		super();
	}

	/**
	 * 创建或者获得当前类的唯一实例。
	 * 
	 * @return 当前类的唯一实例。
	 */
	public static GameSettings getInstance() {
		// Created on the first call; every later call returns that same object.
		if (instance == null) {
			instance = new GameSettings();
		}
		return instance;
	}

	/**
	 * 从系统存储中加载以保存的设置数据。
	 */
	public final void load(SharedPreferences pref) {
		// Kept so that save writes to the same store that was read.
		this.preferences = pref;

		this.computerLevel = pref.getInt("computerLevel", 1);
		this.gameType = pref.getInt("gameType", 0);

		this.soundEnabled = pref.getBoolean("sound", true);
		this.vibrateEnabled = pref.getBoolean("vibrate", true);
	}

	/**
	 * 判断是否可以进行新游戏。
	 * 
	 * @return 结果。
	 */
	public final boolean isNewGame() {
		// True only while lastResult is 0.
		return lastResult == 0;
	}

	/**
	 * 以键值对的形式保存所有设置到系统存储。
	 */
	public final void save() {
		// preferences is null until load has run.
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("computerLevel", this.computerLevel);
		editor.putInt("gameType", this.gameType);
		editor.putBoolean("sound", this.soundEnabled);
		editor.putBoolean("vibrate", this.vibrateEnabled);
		editor.putInt("topScore", this.topScore);
		editor.commit();
	}

}
