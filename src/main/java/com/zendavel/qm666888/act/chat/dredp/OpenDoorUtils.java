/*
 * Holds public static mutable state: two flags and a counter.
 */
package com.zendavel.qm666888.act.chat.dredp;

public class OpenDoorUtils {

	public static boolean fromPicAct = false;
	public static int openBlueToolCnt = 0;
	public static boolean showOpenDoorTip = false;
}
