/*
 * Read-only row of the uploader ranking. MainActivity builds one per doc of the ranking response.
 */
package models;

public class Ranking {

    private String sellingPoint, name, email, photo;
    private int count;

    public Ranking(String sellingPoint, String name, String email, int count, String photo) {
        this.sellingPoint = sellingPoint;
        this.name = name;
        this.email = email;
        // Number of uploads; 0 when the response doc has no count.
        this.count = count;
        this.photo = photo;
    }

    public String getSellingPoint() {
        return sellingPoint;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public int getCount() {
        return count;
    }

    public String getPhoto() {
        return photo;
    }
}
