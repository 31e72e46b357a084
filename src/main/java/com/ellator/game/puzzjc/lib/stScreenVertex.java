package com.ellator.game.puzzjc.lib;

/**
 * Integer screen position with static helpers: init zeroes x and y, and copy writes o's values
 * into p.
 */
public class stScreenVertex {
    public int x;
    public int y;

    public stScreenVertex() {
    }

    public static void init(final stScreenVertex sv) {
        sv.x = 0;
        sv.y = 0;
    }

    public static void copy(stScreenVertex p, stScreenVertex o) {
        p.x = o.x;
        p.y = o.y;
    }
}
