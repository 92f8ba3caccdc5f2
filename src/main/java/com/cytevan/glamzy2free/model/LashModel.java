package com.cytevan.glamzy2free.model;

//Class to hold false lash data
public class LashModel {

    /**
     * All four strings start null until filled.
     */
    public String brand_name, name, type_name, lash_image;
}
