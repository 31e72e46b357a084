package com.ellator.game.puzzjc.lib;

/**
 * Sixteen-int matrix storage, used by Viewport for its frustum matrix; init zeroes every entry,
 * and copy overwrites p's entries with o's.
 */
public class stMatrix44 {
    public int[] mat;

    public stMatrix44() {
        mat = new int[16];
    }

    public static void init(final stMatrix44 matrix) {
        for (int i = 0; i < 16; i++) {
            matrix.mat[i] = 0;
        }
    }

    public static void copy(stMatrix44 p, stMatrix44 o) {
        int[] peer = o.mat;
        for (int i = 0; i < 16; i++) {
            p.mat[i] = peer[i];
        }
    }
}
