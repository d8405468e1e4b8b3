package com.android.app.cloud.data;

/**
 * The outcome of a ping report: a result code, the node picked and the server's message.
 */
public class ReportResult {
    public int code;
    public CloudNode node;
    public String message;

    public ReportResult(int code, CloudNode node) {
        this.code = code;
        this.node = node;
    }

    @Override
    public String toString() {
        return "ReportResult{code=" + code + ", node=" + (node == null ? null : node.regionId + "/" + node.pingIP)
                + ", message=" + message + "}";
    }
}
