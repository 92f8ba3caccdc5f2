package com.cytevan.glamzy2free.model;

//Class to hold product type data
public class ProductTypeModel {
	
	public int id;
	public String name;
	public String brand;
	public String category;
	public String product_image;
	public String shader_name;
    /**
     * Plain holder; every String starts null until filled.
     */
    public String product_display;
}
