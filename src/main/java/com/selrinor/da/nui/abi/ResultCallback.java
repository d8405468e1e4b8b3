/*
 * Receives an event code, a result code and a file path.
 */
package com.selrinor.da.nui.abi;

public interface ResultCallback {
    public void onResult(int event, int resultCode, String filePath);
}
