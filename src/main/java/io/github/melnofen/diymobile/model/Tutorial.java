/*
 * One step of an article, read by Gson from the "tutorials" array into these fields; it offers
 * getters only.
 */
package io.github.melnofen.diymobile.model;

import java.io.Serializable;

public class Tutorial implements Serializable {

    private String image_url;
    private String title;
    private String descriptions;

    public String getImage_url() {
        return image_url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescriptions() {
        return descriptions;
    }
}
