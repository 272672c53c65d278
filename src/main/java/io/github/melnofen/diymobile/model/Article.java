/*
 * Serializable article record filled by Gson from the API's JSON. Field names such as image_url
 * match the JSON keys because the converter uses field names as they are. materials and tutorials
 * have no setters, so only deserialization fills them.
 */
package io.github.melnofen.diymobile.model;

import java.io.Serializable;
import java.util.List;

public class Article implements Serializable {

    private int id;
    private String title;
    private String time;
    private String image_url;
    private String[] materials;
    /**
     * Nested array of Tutorial objects; it stays null when the JSON lacks it.
     */
    private List<Tutorial> tutorials;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String[] getMaterials() {
        return materials;
    }

    public List<Tutorial> getTutorials() {
        return tutorials;
    }
}
