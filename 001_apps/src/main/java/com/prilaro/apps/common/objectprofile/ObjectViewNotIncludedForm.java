package com.prilaro.apps.common.objectprofile;

import com.prilaro.sdk.admin.ViewTypeId;

/**
 * 
 * This form will hold the information about the object views which are not belongs to
 * a given object profile. 
 * 
 */
public class ObjectViewNotIncludedForm extends AbstractObjectProfileActionForm {

	public static String KEY="ObjectViewNotIncludedForm";

	/**
	 * Default Constructor
	 */
	public ObjectViewNotIncludedForm() {
	}

	/**
	 * This is the Object Id which is potentially not related to an object profile.
	 */
	private long _objectId;
	
	/**
	 * Return the Object-View name.
	 * @return
	 */
	public String getName() {
		return _name;
	}

	/**
	 * Set the object-view name
	 * @param name
	 */
	public void setName(String name) {
		_name = name;
	}

	/**
	 * Return the Object-View id.
	 * @return
	 */
	public long getObjectId() {
		return _objectId;
	}

	/**
	 * Set the object-view id
	 * @param objectId
	 */
	public void setObjectId(long objectId) {
		_objectId = objectId;
	}

	/**
	 * This method return the View-Type Id  
	 * @return
	 */
	public ViewTypeId getViewTypeId() {
		return _viewTypeId;
	}
	/**
	 * Set the view Type Id
	 * @param viewTypeId
	 */
	public void setViewTypeId(ViewTypeId viewTypeId) {
		_viewTypeId = viewTypeId;
	}

	/**
	 * This method returns the description.
	 * @return
	 */
	public String getDescription() {
		return _description;
	}

	/**
	 * This method will set the description.
	 * @param desc
	 */
	public void setDescription(String desc) {
		_description = desc;
	}
    /**
     * Resets every field to its starting value: empty name and description, a new ViewTypeId and
     * id 0.
     */
    public void clear() {
        super.clear();
        _description = "";
        _viewTypeId = new ViewTypeId();
        _name = "";
        _objectId = 0L;
        
    }
	
	private String _description = "";
	private String _name = "";
	private ViewTypeId _viewTypeId = new ViewTypeId();
}
