/*
 * Base for per-character game data: subclasses must initialise, save to and load from a numbered
 * buffer, and copy from another instance.
 */
package com.ellator.game.puzzjc.data;

/**
 * ゲーム中の各キャラごとのパラメータ
 *
 */
public abstract class GameCharInfo {
	// データ初期化
	abstract public void Initialize();

	// =============================
	// データ書き出し・読み出し
	// =============================
	// データの保存
	abstract public int SaveData(int bufflen, int saveBuffID);
	abstract public int LoadData(int bufflen, int loadBuffID);
	
	// データのコピー
	abstract public void copy(GameCharInfo charInfo);
	
}
