package com.ellator.game.puzzjc.lib;

/**
 * Handle for one sound. clip is the SoundPool id or -1, and index is the clip number used by the
 * file lists.
 */
public class ClbSoundClip{
    public short index; // 사운드 index
    public short bLoad; // 로드 여부 - 0: 로드 안됨. 1: 로드 됨

    public int clip;

    public short param;
}
