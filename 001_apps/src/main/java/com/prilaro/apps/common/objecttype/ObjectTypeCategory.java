package com.prilaro.apps.common.objecttype;

/**
 * A read-only pair of category id and name, with no setters after construction.
 */
public class ObjectTypeCategory {
	
	private int _categoryId;
	private String _name;
	
	/**
	 * Constructor
	 * @param categoryId	
	 * @param name
	 */
	public ObjectTypeCategory(int categoryId, String name) {
		_categoryId = categoryId;
		_name = name;
	}
	
	/**
	 * Get the object type categoryId
	 * @return
	 */
	public int getCategoryId() {
		return _categoryId;
	}
	
	/**
	 * Get the object type category name
	 * @return
	 */
	public String getName() {
		return _name;
	}

}
