/*
 * Holds two poster text strings, one for the king PK poster and one for the cat PK poster, each
 * read and written through its own getter and setter with no checks.
 */
package com.alsania.show.bean;

public class GamePosterTextBean {
    private String kingPkPosterContent;
    private String catPkPosterContent;

    public String getKingPkPosterContent() {
        return kingPkPosterContent;
    }

    public void setKingPkPosterContent(String kingPkPosterContent) {
        this.kingPkPosterContent = kingPkPosterContent;
    }

    public String getCatPkPosterContent() {
        return catPkPosterContent;
    }

    public void setCatPkPosterContent(String catPkPosterContent) {
        this.catPkPosterContent = catPkPosterContent;
    }
}
