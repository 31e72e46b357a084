/*
 * Enemy variant holding no data: initialise and copy do nothing, loading returns 0, and both save
 * methods return 1.
 */
package com.ellator.game.puzzjc.data;

public class GameCharInfo_Enemy extends GameCharInfo{

	@Override
	public void Initialize() {
	}

	@Override
	public int LoadData(int bufflen, int loadBuffID) {
		return 0;
	}

	@Override
	public int SaveData(int bufflen, int sveBuffID) {
		return 1;
	}
	public int SaveData_Resource() {
		return 1;
	}

	@Override
	public void copy(GameCharInfo charInfo) {
	}
}
