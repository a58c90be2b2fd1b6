/*
 * Form wrapping one content type association for display and editing. Child and parent names, a
 * relation type label and its choices, and an editable flag sit beside the wrapped association,
 * while the id, status and relation type id are read straight from it. Relation type text maps to
 * and from the numeric association type 1 or 3. validate checks min against max for children and
 * parents only in edit mode, and only when the submit action is neither back nor cancel.
 */
package com.prilaro.apps.common.objecttype;

import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.metadata.ContentTypeAssociation;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

public class ContentTypeAssociationDetailForm  extends AbstractObjectTypeActionForm
{
    private String _childName = "";
    private String _parentName = "";
    private String _relationType = "";
    private String _relationTypeId = "";
    private List<String> _relationTypes = new ArrayList<String>();
    private boolean _isRelationTypeEditable = false;
    private String _associationType = "";
    /**
     * Starts as a new empty association; the id, status and type accessors all read this object,
     * so replacing it with setGenericObject changes all of them.
     */
    private ContentTypeAssociation _contentTypeAssoc = new ContentTypeAssociation();
   
    
    public ContentTypeAssociationDetailForm()
    {
    }
    
    public ContentTypeAssociationDetailForm(
            ContentTypeAssociation contentTypeAssoc)
    {
        _contentTypeAssoc = contentTypeAssoc;
    }
    

    public ContentTypeAssociation getGenericObject()
    {
        return _contentTypeAssoc;
    }

    public long getObjectId()
    {
        return _contentTypeAssoc.getAssociationId().getId();
    }


    public void setGenericObject(ContentTypeAssociation contentTypeAssoc)
    {
        _contentTypeAssoc = contentTypeAssoc;
    }

    /**
     * @return Returns the _childName.
     */
    public String getChildName()
    {
        return _childName;
    }

    /**
     * @param name The name to set.
     */
    public void setChildName(String name)
    {
        _childName = name;
    }
    
    public boolean getStatus()
    {
        // Only the value 1 counts as supported; 0 or any other value reads as false.
        return _contentTypeAssoc.getIsSupported() == 1;
    }

    public void setStatus()
    {
        // Writes back 1 when the current value is 1 and 0 otherwise, so any value other than 1
        // becomes 0.
        if (getStatus())
        {
            _contentTypeAssoc.setIsSupported(1);
        }
        else
        {
            _contentTypeAssoc.setIsSupported(0);
        }
    }
    /**
     * @return Returns the _parentName.
     */
    public String getParentName()
    {
        return _parentName;
    }
    /**
     * @param name The name to set.
     */
    public void setParentName(String name)
    {
        _parentName = name;
    }

    /**
     * @return Returns the _relationTypes.
     */
    public List getRelationTypes()
    {
        return _relationTypes;
    }

    /**
     * @param types The types to set.
     */
    public void setRelationTypes(List types)
    {
        _relationTypes = types;
    }

    /**
     * @return Returns the _relationType.
     */
    public String getRelationType()
    {
        // The label is derived only while the stored text is not good per StringUtil, and it is
        // kept once set. Type 1 gives "Association", type 3 gives "Reference", and any other type
        // leaves the stored text as it was.
        if (!StringUtil.isGood(_relationType))
        {
            int type = _contentTypeAssoc.getType(); 
    
            if(type == 1)
            {                
                _relationType = "Association";
            }
            else if(type == 3)
            {
                _relationType = "Reference";
            }
       } 
        return _relationType;
    }
    public String getRelationTypeId()
    {
        return String.valueOf(_contentTypeAssoc.getType());
    }

    /**
     * @param type The type to set.
     */
    public void setRelationType(String type)
    {
        // The strings "1" and "3" set the numeric type on the association and leave the label text
        // alone. Any other string is stored as the label text, with the numeric type unchanged.
        // Example: "3" makes getRelationTypeId return "3". A null argument throws
        // NullPointerException.
        if(type.equals(String.valueOf(1)))
        {
            _contentTypeAssoc.setType(1);
        }
        else if(type.equals(String.valueOf(3)))
        {
            _contentTypeAssoc.setType(3);
        }
        else
        {
            _relationType = type;
        }
    }

    /**
     * @return Returns the _isRelationTypeEditable.
     */
    public boolean getIsRelationTypeEditable()
    {
        return _isRelationTypeEditable;
    }

    /**
     * @param editable The editable to set.
     */
    public void setIsRelationTypeEditable(boolean editable)
    {
        _isRelationTypeEditable = editable;
    }    
    
    /**
     * Validates the data entry of this form
     * @param mapping the struts action strategy for the request
     * @param request the HttpServletRequest
     * @return the validation errors to be reported to the user via the body
     */
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request)
    {
        ActionErrors errors = new ActionErrors();
        // Back and cancel submissions skip the min/max checks, so leaving the page yields no
        // validation errors from this form.
        if (!"back".equals(getSubmitAction()) &&
                !"cancel".equals(getSubmitAction()))
        {
            validateMinMaxChildrenValue(mapping, request, errors);
            validateMinMaxParentValue(mapping, request, errors);
        }

        return errors;
    }
    
    
    
    protected void validateMinMaxChildrenValue(ActionMapping mapping, HttpServletRequest request, ActionErrors errors)
    {
    	// Only edit mode, in any letter case, is checked; a null mode throws NullPointerException.
    	if(getMode().equalsIgnoreCase("edit")) {
    		int minValue = getGenericObject().getMinChildren();
            int maxValue = getGenericObject().getMaxChildren();
            
            checkMinMax(errors, minValue, maxValue);
    	}       
            
    }
    
    protected void validateMinMaxParentValue(ActionMapping mapping, HttpServletRequest request, ActionErrors errors)
    {    	
    	if(getMode().equalsIgnoreCase("edit")) {
    		// Example: min parents 3 and max parents 2 fails the check.
    		int minValue = getGenericObject().getMinParents();
            int maxValue = getGenericObject().getMaxParents();
            System.out.println(minValue);
            checkMinMax(errors, minValue, maxValue);            
    	}       
    }
    
    private void checkMinMax(final ActionErrors errors, int minValue, int maxValue) {
    	// Equal values pass, and only a min strictly above the max adds an error. That error is
    	// always reported against the maxChildren property, including for the parent limits.
    	if (minValue > maxValue)
        {
    		ErrorHandler.addErrorForProperty(errors, "maxChildren", "com.exception.invalid.datatype.default.min.max.value");
        }
    } 
    
    
    /** Clear this action form */
    public void clear()
    {
        super.clear();
        _contentTypeAssoc = new ContentTypeAssociation();
        _childName = "";
        _parentName = "";
        _relationType = "";
        // After clear the relation type list is null rather than empty, so callers of
        // getRelationTypes must handle null until it is set again.
        _relationTypes = null;
        _isRelationTypeEditable = false;
    }

}
