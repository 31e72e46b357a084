/*
 * A single-method callback that compares two arbitrary objects and returns an int.
 */
package com.ellator.game.puzzjc.lib;

public interface CompareTo_Delegate {
    int compareTo(Object o1, Object o2);
}
