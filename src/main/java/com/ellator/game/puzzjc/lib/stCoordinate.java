/*
 * Mutable u/v coordinate pair with static helpers: init zeroes it, and copy writes o's values into
 * p.
 */
package com.ellator.game.puzzjc.lib;

public class stCoordinate {
    public int u;
    public int v;

    public stCoordinate() {
    }

    public static void init(final stCoordinate coordinate) {
        coordinate.u = 0;
        coordinate.v = 0;
    }

    public static void copy(stCoordinate p, stCoordinate o) {
        p.u = o.u;
        p.v = o.v;
    }
}
