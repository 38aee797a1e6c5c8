package com.zendavel.qm666888.utils;

/**
 * Process-wide flags and values shared between screens.
 */
public class ValUtils {

    /** A text-content screen (MsgConViewAct, ShowRuleViewAct) is open. */
    public static boolean isShowTextContent = false;
    /** A scanner screen is open. */
    public static boolean isShowScanCode = false;
    /** MyCodeAct is open. */
    public static boolean isShowMyCode = false;
    /** A moment/red packet is being opened. */
    public static boolean isOpeningTw = false;
    /** A message was just removed locally. */
    public static boolean isDelMsg = false;
    /** The user went from a recommendation to a group. */
    public static boolean isRcmToGrp = false;
    /** Screen y of the recommendation link, 0 until measured. */
    public static int rcmLinkY = 0;

    /** Add-friend payment waiting for the web payment page to return. */
    public static String payForFriGno;
    public static String payForFriOid;
    public static String payForFriAmount;
}
