/*
 * Plain public-field record of a URL with downloaded and total counts.
 */
package com.selrinor.da.nui.abi;

public class DownloadProgress {
	public String url;
	public int downloaded;
	public int total;
}
