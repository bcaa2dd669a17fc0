/*
 * Holds a category's name and type, both fixed at construction since there are no setters.
 * Serializable lets it be put into intents and bundles.
 */
package com.zenlelia.neighbourhood.Models;

import java.io.Serializable;

public class Category implements Serializable {

    private String name;

    private String type;

    public Category(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
