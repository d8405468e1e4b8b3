package com.selrinor.da.nui.uuu;

/**
 * The debug log file that ATFU's native debug dialogs write (ATFU.currentDfp). Its handling is
 * native; the Java side only carries it.
 */
public class DFP {
}
