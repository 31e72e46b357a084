/*
 * The set of calls a game screen must answer: file save, load and delete by kind, resource load
 * and free by id, per-frame Update and Paint, key and touch input with button lookup, tutorial and
 * effect drawing, chip and mission-gauge accessors, and a proc-mode state machine read, changed
 * and advanced through the last three methods.
 */
package com.ellator.game.puzzjc.cdata;

public interface GameInterface
{
	boolean LoadFile(int workId, int mode, int paramLogin);
	boolean SaveFile(int fileKind, int param_1, int param_2);
	boolean DeleteFile(int fileKind, int param, int param2);

	boolean LoadResource(int resId);
	boolean FreeResource(int resId);
		
	void Update();
	void Paint();

	void GameStart();
	boolean InputProcess(int activeKey);
	boolean InitSetting(int initFlag);
	
	boolean TouchClick(int screenX, int screenY);
	boolean TouchRelease(int screenX, int screenY);
	boolean TouchDrag(int startX, int startY);
	
	int CheckButton(int touchKind, int buttonIndex);
	void TouchSetting(int initFlag, int scrollY);
	
	void ApplyBettingUp();
	
	void DrawTutorial(int tutorialMode, int screenOffsetX, int screenOffsetY);
	void DrawEffect();
	
	void AddChipCount_Game(long addCnt);
	void AddCurChip_Game(long addCnt);
	long GetCurChip_Game();
	void SetCurChip_Game(long value);
	long GetChipCount_Game();
	void SetChipCount_Game(long value);
	int GetStepState();
	void SetStepState(int stepKind, int sub, int value);
	void SetMissionGageCnt_Game(short cnt);
	int GetMissionGageCnt_Game();
	int GetMissionGageMaxCnt_Game();
	void AddMissionGageCnt_Game(int addCnt);
	
	public void ApplyAddChipCount();
		
	int GetProcState();									// 현재 proc mode 를 얻는다
	void ChangeProcState(int procMode);					// proc mode 를 변경한다
	void UpdateProcState();								// proc mode 를 업데이트 한다
}
