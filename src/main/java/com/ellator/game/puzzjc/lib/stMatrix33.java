package com.ellator.game.puzzjc.lib;

/**
 * Nine-int matrix storage with static helpers: init zeroes every entry, and copy overwrites p's
 * entries with o's while keeping p's own array.
 */
public class stMatrix33 {
    public int[] mat;

    public stMatrix33() {
        mat = new int[9];
    }

    public static void init(final stMatrix33 matrix) {
        for (int i = 0; i < 9; i++) {
            matrix.mat[i] = 0;
        }
    }

    public static void copy(stMatrix33 p, stMatrix33 o) {
        int[] peer = o.mat;
        for (int i = 0; i < 9; i++) {
            p.mat[i] = peer[i];
        }
    }
}
