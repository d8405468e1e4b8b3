/*
 * Holds one app entry that is read from or written to the cached XML list, and derives the single
 * sort letter that PinyinComparator orders by.
 */
package com.galtenor.kxqp.swipe;

import com.galtenor.kxqp.PinyinParser;

public  class CachedAppInfo{
    public String gameLib;
    public String gameName;
    public int verCode;
    public String verName;
    public String icon;
    public int flags;
    /**
     * Either one uppercase letter from A to Z or "#" for anything else; the constructor sets it.
     */
    public String sortLetters;
    public CachedAppInfo(String gameLib, String gameName, int verCode, String verName, String icon, int flags){
        this.gameLib = gameLib;
        this.gameName = gameName;
        this.verCode = verCode;
        this.verName = verName;
        this.icon = icon;
        this.flags = flags;
        // Uses the first character of the spelling PinyinParser returns for gameName: a spelling
        // that starts with "w" gives "W", and one that starts with a digit gives "#". An empty
        // spelling makes substring throw StringIndexOutOfBoundsException.
        String sortString = PinyinParser.getInstance().getSelling(gameName).substring(0, 1).toUpperCase();
        if (sortString.matches("[A-Z]")) {
            setSortLetters(sortString.toUpperCase());
        } else {
            setSortLetters("#");
        }
    }
    /**
     * Writes the attributes parseAppDetails reads back (glib, gver, gvname, gname, ppath, flag).
     * gvname and gname are escaped (&, < and "): "A&B" becomes "A&amp;B", which the reader turns
     * back into "A&B".
     */
    public static StringBuffer CacheToSb(CachedAppInfo info){
        // verName goes through String.valueOf, so a null version name is written as the text
        // "null"; gameName is used directly, so it must not be null here.
        return new StringBuffer()
                .append("<glist glib=\"" + info.gameLib + "\" ")
                .append("gver=\"" +info.verCode + "\" ")
                .append("gvname=\"" + String.valueOf(info.verName).replace("&","&amp;").replace("<","&lt;").replace("\"","&quot;") + "\" ")
                .append("gname=\"" + info.gameName.replace("&","&amp;").replace("<","&lt;").replace("\"","&quot;") + "\" " )
                .append("ppath=\"" + info.icon + "\" ")
                .append("flag=\"" + info.flags + "\" ")
                .append("/>")
                ;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters){
        this.sortLetters = sortLetters;
    }

    @Override
    public String toString() {
        return "CachedAppInfo{" +
                "gameLib='" + gameLib + '\'' +
                ", gameName='" + gameName + '\'' +
                ", verCode=" + verCode +
                ", verName='" + verName + '\'' +
                ", icon='" + icon + '\'' +
                ", flags=" + flags +
                ", sortLetters='" + sortLetters + '\'' +
                '}';
    }

}
