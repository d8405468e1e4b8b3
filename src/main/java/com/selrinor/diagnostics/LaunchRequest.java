package com.selrinor.diagnostics;

/**
 * A launch of a clone from a file, handed through the download steps.
 */
public class LaunchRequest {
}
