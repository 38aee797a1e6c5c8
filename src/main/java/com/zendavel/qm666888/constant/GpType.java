/*
 * Group type codes held as strings. Values 70 and 90 also appear in MsgType with other meanings,
 * so the two sets must not be mixed.
 */
package com.zendavel.qm666888.constant;

public class GpType {

    public static final String GP_TYPE_RECOMMENT = "100";
    public static final String GP_TYPE_DOOR = "60";
    public static final String GP_TYPE_SECTION = "90";

    public static final String GP_TYPE_CHAT = "70";

    public static final String GP_TYPE_SINGLE_CHAT = "80";
}
