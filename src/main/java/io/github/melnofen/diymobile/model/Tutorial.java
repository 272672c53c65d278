package io.github.melnofen.diymobile.model;

/**
 * One numbered step of an article, filled by Gson like Article.
 */
public class Tutorial {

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
