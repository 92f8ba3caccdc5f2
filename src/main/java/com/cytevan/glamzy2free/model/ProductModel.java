package com.cytevan.glamzy2free.model;

//Class to hold product data
public class ProductModel {
	
	public int id;
	public String name;
	public String brand_name;
	public String type_name;
	public String product_image;
	public String shader_name;
    /**
     * rgb is kept as text; no format is checked here.
     */
    public String rgb;

    // The same catalogue product, whichever list built this object, has the same id.
    @Override
    public boolean equals(Object other) {
        return other instanceof ProductModel && ((ProductModel) other).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

}
