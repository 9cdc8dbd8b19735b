/*
 * Holds numeric response codes for the network package as public static final int constants, with
 * no state or methods.
 */
package com.zy.gamapp.network;

/**
 * Each constant's name repeats its own value, so renumbering a code without renaming it would
 * leave the name wrong.
 */
public class ResponseCode {
    public static final int CODE_100 = 100;
    public static final int CODE_9 = 9;
    public static final int CODE_16 = 16;
    public static final int CODE_20 = 20;
    public static final int CODE_1010 = 1010;
    public static final int CODE_1008 = 1008;
    public static final int CODE_1006 = 1006;
    public static final int CODE_120009 = 120009;
    public static final int CODE_2801 = 2801;
    public static final int CODE_1011 = 1011;
    public static final int CODE_1012 = 1012;
    public static final int CODE_1013 = 1013;
    public static final int CODE_1014 = 1014;
    public static final int CODE_120210 = 120210;
    public static final int CODE_120006 = 120006;
    public static final int CODE_120211 = 120211;
    public static final int CODE_120212 = 120212;
    public static final int CODE_120213 = 120213;

    /**
     * These are compile-time constants, so other classes get their values inlined and must be
     * recompiled if a value changes.
     */
    public static final int CODE_120214 = 120214;
    public static final int CODE_120215 = 120215;
    public static final int CODE_120216 = 120216;
    public static final int CODE_120217 = 120217;
    public static final int CODE_120218 = 120218;
}
