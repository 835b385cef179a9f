/*
 * A holder for one catalog entry's string fields. The screens that parse the JSON catalog fill it
 * through setters, and AppListAdapter reads title, packageName, image and size directly within the
 * package. Each field stays null until its setter runs.
 */
package com.talnolix.hotapps.freegames;

/**
 * One app of the catalog.
 */
public class AppModel {

    public String category;
    String title;
    String packageName;
    String image;
    String size;
    String rates;
    String appCategory;
    String priority;

    public void setCategory(String category) {
        this.category = category;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setRates(String rates) {
        this.rates = rates;
    }

    public void setAppCategory(String appCategory) {
        this.appCategory = appCategory;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }
}
