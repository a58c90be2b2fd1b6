package com.prilaro.apps.common.objecttype.subSystemExclusion;

import com.prilaro.apps.common.objecttype.AbstractObjectTypeActionForm;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.sdk.admin.system.SubSystemField;
import com.prilaro.sdk.metadata.PropertyType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * Form shared by the create and edit pages and the exclusion list. The selected sub-system ids
 * come from getSelectedItems() of the parent form.
 */
public class SubSystemExclusionActionForm extends AbstractObjectTypeActionForm {
	
    /** _fieldIds - list of fields which exclusion is associated to */
	private String[] _fieldIds = {};
	/** _subSystemId - subSystemId */
	private String _subSystemId = "";
	/** _subSystemfield - SubSystemField object */
	private SubSystemField _subSystemfield = new SubSystemField();
	/** _fieldName - field name */
	private String _fieldName = "";
	/** _fieldSubSystems - subSystems that are associated to a field */
	private List _fieldSubSystems = new ArrayList();
    /** _fields - list of fields which exclusion can be associated to */
	private Map _fields = new HashMap();
	/** _subSystems - list of subSystems which exclusion can be placed on*/
	private List _subSystems = new ArrayList();
	/** _propertyType - PropertyType object associated to a field */
	private PropertyType _propertyType = new PropertyType();
	
    /**
     * Gets field object Ids.
     * @return _fieldIds
     */
    public String[] getFieldId()
    {
        return _fieldIds;
    }

    /**
     * Sets field object Ids.
     * @param fieldIds _fieldIds
     */
    public void setFieldId(String[] fieldIds)
    {
        _fieldIds = fieldIds;
    }
	
    /**
     * Gets fields that exclusions could be 
     * created on
     *
     * @return map of labels to lists of field options.
     */
    public Map getFields()
    {
        return _fields;
    }
    
    /**
     * Sets fields that exclusions could be 
     * created on
     *
     * @param fields map of labels to lists of field options.
     */
    public void setFields(Map fields)
    {
        _fields = fields;
    }
	
	 /**
	  * Get SubSystem Id.
	  * @return subSystemId
	  */
	public String getSubSystemId()
	{
		return _subSystemId;
	}

	/**
	 * Gets current propertyTypeId.
	 *
	 * @return long
	 *
	 * @see AbstractObjectTypeActionForm#getObjectId()
	 */
	public long getObjectId()
	{
		// Follows whatever PropertyType was last given to setPropertyType. It is not taken from
		// the field ids.
		return _propertyType.getPropertyTypeId().getId();
	}
  
	/**
	 *
	 * @return SubSystemField
	 */
	public SubSystemField getGenericObject()
	{
		
		return _subSystemfield;
	}
	
   /**
    * Set subSystemId for the exclusion
    * @param subSystemId string Id.
    */
    public void setSubSystemId(String subSystemId)
    {
        _subSystemId = subSystemId;
    }
    
    /**
     * Get list of subSystems
     * @return list.
     */
     public List getSubSystems()
     {
         return _subSystems;
     }

     /**
      * Set list of subsystems.
      * @param subSystems list of SubSystem objects.
      */
     public void setSubSystems(List subSystems)
     {
         _subSystems = subSystems;
     }
     
     /**
      * Get field name
      * @return field name.
      */
      public String getFieldName()
      {
          return _fieldName;
      }

      /**
       * Set field name associated to exclusion.
       * @param fieldName string field name.
       */
      public void setFieldName(String fieldName)
      {
          _fieldName = fieldName;
      }
     
  
    /**
     * Get subSystemField
     * @return subSystemField.
     */
     public SubSystemField getSubSystemfield()
     {
         return _subSystemfield;
     }

     /**
      * Set subSystemField.
      * @param subSystemfield SubSystemField object.
      */
     public void setSubSystemfield(SubSystemField subSystemfield)
     {
         _subSystemfield = subSystemfield;
     }
     
     /**
      * Get subSystems excluded on a field.
      * @return fieldSubSystems list of SubSystem objects.
      */
      public List getFieldSubSystems()
      {
          return _fieldSubSystems;
      }

      /**
       * Set subSystems excluded on the field.
       * @param fieldSubSystems list of SubSystem objects.
       */
      public void setFieldSubSystems(List fieldSubSystems)
      {
          _fieldSubSystems = fieldSubSystems;
      }
      
   
      /**
       * Get PropertyType
       * @return _propertyType PropertyType object.
       */
       public PropertyType getPropertyType()
       {
           return _propertyType;
       }

       /**
        * Set PropertyType
        * @param propertyType PropertyType object.
        */
       public void setPropertyType(PropertyType propertyType)
       {
           _propertyType = propertyType;
       }
     
    /**
     * Reset all member variables to their defaults.
     */
    public void clear()
    {
        // The parent state is reset first. Every member then gets a new instance rather than being
        // emptied in place, so lists or maps handed out earlier keep their contents.
        super.clear();
        
        _fieldIds = new String[0];
        _subSystemId = "";
        _subSystemfield = new SubSystemField();
        _fieldName = "";
        _fieldSubSystems = new ArrayList();
        _fields = new HashMap();
        _subSystems = new ArrayList();
        _propertyType = new PropertyType();
       
    }
 	       
    /**
     * Validates the data navigation and helps override ActionForm validation.
     * <p>Note: For each new Attribute created, the validate() method needs
     * to be amended to include specific validation rules required by this
     * attribute.
     *
     * @param mapping ActionMapping instance to use.
     * @param request HttpServletRequest instance to use.
     *
     * @return ActionErrors instance to collect error
     *         messages to send to the JSP rendered.
     * 
     */
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request)
    {
        ActionErrors errors = new ActionErrors();
        String[] subSystemIds = getSelectedItems();
        int subSystemIdsSize = subSystemIds.length;
        
        int filedIdsSize = _fieldIds.length;
        
        // A field selection is required only outside edit mode. In edit mode the loader fills in
        // the single field being edited.
        if (!"edit".equals(getMode()))
        {
        	if(filedIdsSize == 0)
        	{
        		ErrorHandler.handleError(-1508, errors, request);
        	}
        }
        
        // At least one sub-system is required in every mode. An edit can therefore never leave a
        // field with no exclusions; removing all of them goes through the list's remove action.
        if (subSystemIdsSize == 0)
    	{
    		ErrorHandler.handleError(-1507, errors, request);
    	}
        

        // The parent's validation errors are added after this form's own errors.
        errors.add(super.validate(mapping, request));

        return errors;
    }    
}
