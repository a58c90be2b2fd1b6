package com.prilaro.apps.common.resource;

import com.prilaro.apps.common.actionForm.PopupListElementActionForm;
import com.prilaro.apps.common.actionForm.RowElementActionForm;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * ActionForm for an ObjectListRow
 * 
 * <br><br>
 * See also {@link com.prilaro.apps.common.actionForm.RowElementActionForm} {@link com.prilaro.apps.util.tags.ObjectListTag} 
 * and {@link com.prilaro.apps.common.ObjectHelper}
 */
public class ResourceRowActionForm extends AbstractResourceActionForm implements IObjectListRow {

	/**
	 * The list of {@link com.prilaro.apps.common.actionForm.RowElementActionForm}s that make up the row
	 */
	private List<RowElementActionForm> _fieldList = new ArrayList<RowElementActionForm>();
	
	/**
	 * The list of {@link com.prilaro.apps.common.actionForm.PopupListElementActionForm}s that make up the row popup items
	 */
	private List<PopupListElementActionForm> _popupList = new ArrayList<PopupListElementActionForm>();
	
	/**
	 * The ID of checbox that maps to this object row when there are multiple objects in
	 * the list. If there is only one object in the list, the
	 * description is used instead as the ID of the only row of
	 * checkboxes.
	 */
	private String _checkboxId = "button";
	
	/**
	 * The name of the resource in the row
	 */
	private String _resourceName = "";

	/**
	 * Constructs a new {@link ResourceRowActionForm}for the specified resource ID
	 * 
	 * @param resourceId the objectId to set
	 */
	public ResourceRowActionForm(String resourceId) {
		// A row always carries its resource ID from the start, because equals depends on it.
		super();
		setResourceId(resourceId);
	}	// end public ResourceRowActionForm()

	/**
	 * Constructs a new {@link ResourceRowActionForm}for the specified resource ID, and also
	 * gives in a list of {@link com.prilaro.apps.common.actionForm.RowElementActionForm}s that make up the row
	 * 
	 * @param resourceId the objectId to set
	 * @param fieldList The list of {@link com.prilaro.apps.common.actionForm.RowElementActionForm}s that make up the row
	 */
	public ResourceRowActionForm(String resourceId, List<RowElementActionForm> fieldList) {
		super();
		setResourceId(resourceId);
		// The given list is stored by reference, so later adds through this form also change the
		// caller's list.
		_fieldList = fieldList;
	}	// end public ResourceRowActionForm( ... List fieldList )
	

	/**
	 * Sets the list of {@link RowElementActionForm}s that make up the row, or the {@link ResourceRowActionForm}.
	 * 
	 * @param fieldList the list of {@link RowElementActionForm}s
	 */
	public void setFieldList(List<RowElementActionForm> fieldList) {
		_fieldList = fieldList;
	}	// end public void setFieldList( List fieldList )	
	
	/**
	 * Adds on more {@link RowElementActionForm}s that make up the row
	 * 
	 * @param field the {@link RowElementActionForm} to add
	 */
	public void addToFieldList(RowElementActionForm field) {
		// Null fields are ignored, so the row never holds null elements added this way.
		if(field != null) {
			_fieldList.add(field);
		}
	}	// end public void addToFieldList( RowElementActionForm field )

	/**
	 * Adds on more {@link RowElementActionForm}s at a specific location that make up the row
	 * 
	 * @param field the {@link RowElementActionForm} to add
	 */
	public void addToFieldList(RowElementActionForm field, int index) {
		if(field != null) {
			// The index must be between 0 and the list size, or List.add throws
			// IndexOutOfBoundsException.
			_fieldList.add(index, field);
		}
	}	// end public void addToFieldList( RowElementActionForm field, int index )
	
	/**
	 * Returns the list of {@link RowElementActionForm}s that make up the row.
	 * <br>---------------------------------------------------<br>
	 * It` called getElements() instead of getFieldList() because
	 * the latter is an automatically generated method based on
	 * the column headings. Because the data types may differ in
	 * a column, the method is called  getElements(), and should
	 * be used instead.
	 * 
	 * @return List of {@link RowElementActionForm}s
	 */
	public List<RowElementActionForm> getElements() {
		return _fieldList;
	}	// end public List getElements()	
	
	/**
	 * Sets the list of {@link com.prilaro.apps.common.actionForm.PopupListElementActionForm}s that make up the row popup items
	 * 
	 * @param popupList The list of {@link com.prilaro.apps.common.actionForm.PopupListElementActionForm}s that make up the row popup items
	 * 
	 * @see com.prilaro.apps.common.resource.IObjectListRow 
	 */
	public void setPopupList(List<PopupListElementActionForm> popupList) {
		_popupList = popupList;
	}

	/**
	 * Adds to the list of {@link com.prilaro.apps.common.actionForm.PopupListElementActionForm}s that make up the row popup items
	 * 
	 * @param field the field to add
	 * 
	 * @see com.prilaro.apps.common.resource.IObjectListRow 
	 */
	public void addToPopupList(PopupListElementActionForm field) {
		if( field != null ) {
			// Null popup items are ignored, just as with field elements.
			_popupList.add( field );
		}
	}

	/**
	 * Gets the list of {@link com.prilaro.apps.common.actionForm.PopupListElementActionForm}s that make up the row popup items
	 * 
	 * @return the list of {@link com.prilaro.apps.common.actionForm.PopupListElementActionForm}s that make up the row popup items
	 */
	public List<PopupListElementActionForm> getPopupList() {
		return _popupList;
	}

	/**
	 * Sets the checkboxId the row is associated with
	 * 
	 * @param checkboxId the checkboxId the row is associated with	
	 */
	public void setCheckboxId(String checkboxId) {
		_checkboxId = checkboxId;
	}	// end public void setCheckboxId( String checkboxId )

	/**
	 * Returns the checkboxId the row is associated with
	 * 
	 * @return the checkboxId the row is associated with
	 */
	public String getCheckboxId() {
		return _checkboxId;
	}	// end public String getCheckboxId()
	
	/**
	 * Gets the name of the resource contained in this row
	 * @return the name of the resource contained in this row
	 */
	public String getResourceName() {
		return _resourceName;
	}

	/**
	 * Sets the name of the resource contained in this row
	 * @param resourceName the name of the resource contained in this row
	 */
	public void setResourceName(String resourceName) {
		_resourceName = resourceName;
	}
	
	/**
	 * Implementation of {@link com.prilaro.apps.common.resource.AbstractResourceActionForm#clear()}.  Clears all
	 * the private member variables.
	 */
	public void clear() {
		super.clear();
		_fieldList = new ArrayList<RowElementActionForm>();
		_popupList = new ArrayList<PopupListElementActionForm>();
		// Restores the same default checkbox ID as the field initializer.
		_checkboxId = "button";
		_resourceName = "";
	}	// end public void clear()
	
	/**
	 * @see com.prilaro.apps.common.AbstractActionForm#validate(ActionMapping, HttpServletRequest)
	 */
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
		// Rows never report errors, and super.validate is not consulted.
		ActionErrors errors = new ActionErrors();
		return errors;
	}
	
	/**
	 * Rows can only be compared by ID for equality
	 */
	public boolean equals(Object anObject) {
		// Equality depends only on the resource ID. Other fields such as the name or elements are
		// not compared.
		if (!(anObject instanceof ResourceRowActionForm)) {
			return false;
		}
		ResourceRowActionForm inObject = (ResourceRowActionForm) anObject;
		return inObject.getResourceId().equals(getResourceId());
	}
	
	/**
	 * Returns a hash code value of this object. <br>
	 * 
	 * @return the hash code of the object.
	 */
	public int hashCode() {
		// A constant hash stays consistent with equality by ID, but every row falls in the same
		// hash bucket.
		return 0;
	}
}
