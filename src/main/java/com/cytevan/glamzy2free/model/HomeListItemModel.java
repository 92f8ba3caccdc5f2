/*
 * Plain holder that pairs a list item's title with an image source string.
 */
package com.cytevan.glamzy2free.model;

public class HomeListItemModel {

    public String title, imgSRC;

}
