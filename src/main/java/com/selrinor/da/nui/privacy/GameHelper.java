package com.selrinor.da.nui.privacy;

/**
 * The helper GameUtil keeps in its gameHelper field (null until set).
 */
public class GameHelper {
}
