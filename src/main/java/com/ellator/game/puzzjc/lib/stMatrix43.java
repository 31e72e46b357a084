package com.ellator.game.puzzjc.lib;

/**
 * Twelve-int matrix storage with static helpers: init zeroes every entry, and copy overwrites p's
 * entries with o's while keeping p's own array.
 */
public class stMatrix43 {
    public int[] mat;

    public stMatrix43() {
        mat = new int[12];
    }

    public static void init(final stMatrix43 matrix) {
        for (int i = 0; i < 12; i++) {
            matrix.mat[i] = 0;
        }
    }

    public static void copy(stMatrix43 p, stMatrix43 o) {
        int[] peer = o.mat;
        for (int i = 0; i < 12; i++) {
            p.mat[i] = peer[i];
        }
    }
}
