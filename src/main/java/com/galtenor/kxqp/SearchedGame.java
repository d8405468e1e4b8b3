/*
 * Carries one game entry from a search result: the GameDetail fields plus an icon, version name,
 * category, download count, price and an index letter for sorted lists. Each of the three
 * constructors only forwards its arguments to the GameDetail constructor of the same shape and
 * sets none of the fields declared here, so callers fill those afterwards.
 */
package com.galtenor.kxqp;

import android.graphics.drawable.Drawable;

public class SearchedGame extends GameDetail {
	/**
	 * Java serialization compares this value when reading an instance back; a mismatch rejects the
	 * stream.
	 */
	private static final long serialVersionUID = -6414339075958843526L;
    public Drawable iconDrawable;
    public String gameVerName;
    public String gameCate;
    /**
     * Separate from the values passed to super: the first constructor hands price to GameDetail
     * but leaves this price at 0.
     */
    public int downloadTime;
    public int price;
    /** The letter the app lists file the app under: "A" to "Z", or "#". */
    private String sortLetters;

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public SearchedGame(String gameId, String gameName,
			String gImagePath, String downloadUrl, String description,
			int gSize, int downloadTimes, int price, int type
			  ) {
		super(gameId, gameName, gImagePath, downloadUrl, description, gSize,downloadTimes,  price, type);
	}
	/**
	 * gameVerName, gameCate and downloadTime go to GameDetail, not to the same-named fields here,
	 * which stay null and 0.
	 */
	public SearchedGame(String gameId,
			  String gameName,
			  String gImagePath,
			  String downloadUrl,
			  int version_code,
			  int gSize,
			  String gameVerName,
			  String gameCate,
			  int downloadTime,
			  String description,
			  String screenshotUrls,
			  String keyword,
			  String publisher,
			  int price) {
		super(gameId,
				  gameName,
				  gImagePath,
				  downloadUrl,
				  version_code,
				  gSize,
				  gameVerName,
				  gameCate,
				  downloadTime,
				  description,
				  screenshotUrls,
				  keyword,
				  publisher,
				  price);
	}
	/**
	 * Unlike the 14-argument form, this one takes downloadTime as a long, and its eight extra
	 * arguments also go straight to GameDetail.
	 */
	public SearchedGame(String gameId,
			  String gameName,
			  String gImagePath,
			  String downloadUrl,
			  int version_code,
			  int gSize,
			  String gameVerName,
			  String gameCate,
			  long downloadTime,
			  String description,
			  String screenshotUrls,
			  String keyword,
			  String publisher,
			  int price,
			  boolean releaseTime,
			  String relesesDate,
			  String updateTime,
			  String supportedLanguage,
			  boolean fittedModel,
			  int negative_comment,
			  String authorSite,
			  String gameDetailUrl
			  ) {
		super(gameId,
				  gameName,
				  gImagePath,
				  downloadUrl,
				  version_code,
				  gSize,
				  gameVerName,
				  gameCate,
				  downloadTime,
				  description,
				  screenshotUrls,
				  keyword,
				  publisher,
				  price,
				  releaseTime,
				  relesesDate,
				  updateTime,
				  supportedLanguage,
				  fittedModel,
				  negative_comment,
				  authorSite,
				  gameDetailUrl
				  );

	}

}
