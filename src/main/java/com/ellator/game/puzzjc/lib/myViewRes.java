/*
 * Base for drawable resources, holding an id, a kind and an end frame; the constructors narrow id
 * and end frame to short and kind to byte.
 */
package com.ellator.game.puzzjc.lib;

public class myViewRes {
    public short id;
    public byte res_kind;
    public short end_frame;

    public myViewRes() {
    }

    public myViewRes(int id_, int kind_) {
        this.id = (short)id_;
        this.res_kind = (byte) kind_;
        this.end_frame = 0;
    }

    public myViewRes(int id_, int kind_, int end_f) {
        this.id = (short)id_;
        this.res_kind = (byte)kind_;
        this.end_frame = (short) end_f;
    }
}
