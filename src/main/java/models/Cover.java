/*
 * Holds one uploaded cover as strings. Every field except id is set once in the constructor and
 * only read afterwards.
 */
package models;

public class Cover {

    private String id, upload, image, ean, user, photourl, letter;

    public Cover(String upload, String image, String ean, String user, String photourl, String letter) {
        this.upload = upload;
        this.image = image;
        this.ean = ean;
        this.user = user;
        this.photourl = photourl;
        this.letter = letter;
    }

    /**
     * id has no getter and stays null until setId is called.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getUpload() {
        return upload;
    }

    public String getImage() {
        return image;
    }

    public String getEan() {
        return ean;
    }

    public String getUser() {
        return user;
    }

    public String getPhotourl() {
        return photourl;
    }

    public String getLetter() {
        return letter;
    }
}
