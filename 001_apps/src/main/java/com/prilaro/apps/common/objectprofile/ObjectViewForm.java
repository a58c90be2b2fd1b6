package com.prilaro.apps.common.objectprofile;

import com.prilaro.sdk.admin.objectprofile.AbstractView;

/**
 * This form will hold the information of various object view belongs to an Object-Profile . 
 * 
 *
 */
public class ObjectViewForm extends AbstractObjectProfileActionForm {
	
	public static String KEY="ObjectViewForm";
	
	private String _description="";
	
	/**
	 * Default constructor
	 */
	public ObjectViewForm() {
	}

    /**
     * Another constructor where we pass the object view which belong to an object profile.
     * @param objectType
     */
    public ObjectViewForm(AbstractView objectType) {
        _objectSummary = objectType;
    }
    
    /**
     * Starts as an empty AbstractView, and clear() puts back a new empty one.
     */
    protected AbstractView _objectSummary = new AbstractView();
    
    public AbstractView getObjectSummary(){
    	return _objectSummary;
    }
    
	/**
	 * This method will return the Object Order
	 * @return
	 */
    public int getObjectOrder(){
    	return _objectSummary.getObjectOrder();
    }
    /**
     * Return the name of the object view
     * @return
     */
    public String getName(){
    	// "MOE Top", "Grid" and "Creation" views show their own name; any other view shows its
    	// view type name. The comparison is case-sensitive.
    	if(_objectSummary.getViewTypeName().equals("MOE Top")
    			|| _objectSummary.getViewTypeName().equals("Grid")
    			|| _objectSummary.getViewTypeName().equals("Creation")){
    		return _objectSummary.getName();
    	}
    	return _objectSummary.getViewTypeName();
    }
    /**
     * Return the label name of the object view
     * @return
     */
    public String getLabel(){
    	// The label follows the same rule as getName.
    	if(_objectSummary.getViewTypeName().equals("MOE Top")
    			|| _objectSummary.getViewTypeName().equals("Grid")
    			|| _objectSummary.getViewTypeName().equals("Creation")){
    		return _objectSummary.getName();
    	}
    	return _objectSummary.getViewTypeName();
    }
    /**
     * Set the object view
     * @param objectType
     */
	public void setObjectSummary(AbstractView objectType) {
		_objectSummary = objectType;
	}
 
    
    
    /**
     * This method will return the ObjectView Id
     */
	public long getObjectId(){
    	return _objectSummary.getViewId().getId();
    }
	
    public void clear() {
        super.clear();
        
        _objectSummary = new AbstractView();
        
    }
    /**
     * This method will return the description of the object view
     * @return
     */
	public String getDescription() {
		
	
    	// The three named view types use the view's own description; other views use the one set
    	// through setDescripton, which is empty by default.
    	if(_objectSummary.getViewTypeName().equals("MOE Top")
    			|| _objectSummary.getViewTypeName().equals("Grid")
    			|| _objectSummary.getViewTypeName().equals("Creation")){
	  return _objectSummary.getDescription();
    	}
    	return _description;
	}
	/**
	 * Set the description for the description field
	 * @param description
	 */
	public void setDescripton(String description) {
		_description=description;
	}
	
	public boolean isEnabled() {
		// Enabled is the inverse of the view's disabled flag.
		return !_objectSummary.getIsDisabled();
	}

    public boolean getIsEnabled() {
    	return isEnabled();
        }

    public boolean isDefault () {
	    return _objectSummary.getIsDefault();
    }
    
    public boolean getIsViewSelector(){
    	return _isViewSelector;
    }
    
    private boolean _isViewSelector=false;
    
    /**
     * The Boolean is unboxed, so passing null throws NullPointerException.
     */
    public void setIsViewSelector(Boolean selector){
    	_isViewSelector=selector;
    }
    
   


}
