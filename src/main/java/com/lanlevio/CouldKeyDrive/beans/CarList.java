/*
 * Mutable brand entry with an int id, display name, image address and index letter. Unlike the
 * getter-only beans, it has setters, so it can be built or edited in code as well as read.
 */
package com.lanlevio.CouldKeyDrive.beans;

/**
 * 品牌
 */
public class CarList {
    private int id;
    private String name;
    private String imgurl;
    private String letter;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }
}
