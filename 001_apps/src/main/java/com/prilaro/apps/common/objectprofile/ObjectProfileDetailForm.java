/*
 * Struts form for the object profile detail page, wrapping a single ObjectProfile. The name and
 * description accessors read and write that profile directly, so request binding fills the same
 * object that ObjectProfileDetailAction later saves. The profile id string, status, profile list
 * and the default and fallback flags are kept on the form itself. validate checks name and then
 * description unless the submit action is back or cancel.
 */
package com.prilaro.apps.common.objectprofile;

import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.common.ValidationUtil;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

public class ObjectProfileDetailForm extends AbstractObjectProfileActionForm
{

    private String				_objectProfileId;
    /**
     * Starts as a new ObjectProfile, so the delegating setters have a target even before any
     * profile is supplied.
     */
    private ObjectProfile _objectSummary	= new ObjectProfile();
    /**
     * A raw list with no element type, replaced wholesale by setProfiles.
     */
    private List				_objectProfiles	= new ArrayList();
    private String				_status;
    /**
     * Both flags are bound from checkboxes; the action resets them to false when their parameters
     * are absent from the request.
     */
    private boolean				_isDefault;
	private boolean				_isFallback;

    public ObjectProfileDetailForm()
    {
    }

    /**
     * @param objectProfile
     */
    public ObjectProfileDetailForm(ObjectProfile objectProfile)
    {
        super();

        _objectSummary = objectProfile;
    }

    public ObjectProfile getObjectSummary()
    {
        return _objectSummary;
    }

    /**
     * @param profile
     */
    public void setObjectSummary(ObjectProfile profile)
    {
        _objectSummary = profile;
    }

    public long getObjectId()
    {
        // Returns the numeric id from the wrapped profile's ObjectProfileId.
        return _objectSummary.getObjectProfileId().getId();
    }

    public String getName()
    {
        return _objectSummary.getName();
    }

    public String getDescription()
    {
        return _objectSummary.getDescription();
    }

    /**
     * @param profiles
     */
    public void setProfiles(List profiles)
    {
        _objectProfiles = profiles;
    }

    public List getProfiles()
    {
        return _objectProfiles;
    }

    /**
     * @param string
     */
    public void setName(String string)
    {
        // Writes into the wrapped profile itself, not into a copy kept on the form.
        _objectSummary.setName(string);
    }

    /**
     * @param string
     */
    public void setDescription(String string)
    {
        _objectSummary.setDescription(string);
    }

    /**
     * @param string
     */
    public void setProfileId(String string)
    {
        _objectProfileId = string;
    }

    public String getProfileId()
    {
        return _objectProfileId;
    }

    /**
     * @param status
     *            The status to set.
     */
    public void setStatus(String status)
    {
        this._status = status;
    }

    /**
     * @return Returns the status.
     */
    public String getStatus()
    {
        return _status;
    }

    /**
     * @param isDefault
     */
    public void setIsDefault(boolean isDefault)
    {
        _isDefault = isDefault;
    }

    public boolean getIsDefault()
    {
        return _isDefault;
    }

	public void setIsFallback(boolean isFallback)
	{
		_isFallback = isFallback;
	}
	
	public boolean getIsFallback()
	{
		return _isFallback;
	}

	@Override
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request)
    {
		ActionErrors errors = new ActionErrors();
    
		if ("back".equals(getSubmitAction()) || "cancel".equals(getSubmitAction()))
		{
			return errors;
		}

		// Name is checked before description, so any name error is added to the result first.
		validateName(mapping, request, errors);
		validateDescription(mapping, request, errors);
		
		return errors;
    }
    
    /**
     * Validates description
     * @param mapping
     * @param request
     * @param errors
     */
    protected void validateDescription(ActionMapping mapping, HttpServletRequest request, ActionErrors errors)
    {    
    	String description = getDescription();
    	
    	// A null description is skipped with no error.
    	if(description != null)
    	{
	        // Only the description is trimmed; the name is checked exactly as entered.
	        description = description.trim();
	        
	        if (!ValidationUtil.isValidLength(description, 2048))
	        {
	        	// The error gives the character count, the encoded length and the limit of 2048 as
	        	// separate values, since the two lengths are computed separately.
	        	Object[] params = new Object[]{new Integer(description.length()), 
	        								  new Integer(ValidationUtil.getEncodedStringLength(description)),
	        								  new Integer(2048)}; 
	            	         				  
	            ErrorHandler.addErrorForProperty(errors, "description", "com.validation.resource.description.length", params);
	        } 
	        else
	        {
	            // The trimmed value is written back only when it passes, so an over-long
	            // description keeps its surrounding whitespace.
	            setDescription(description);
	        }
    	}
    }
    
    /**
     * Validates the name
     * @param mapping
     * @param request
     * @param errors
     */
    protected void validateName(ActionMapping mapping, HttpServletRequest request, ActionErrors errors)
    {
    	String name = getName();
        
        // A null name passes without error; only a name that is present gets checked.
        if(name != null)
        {
	        // A name rejected by isGood or made only of whitespace gets the required-name error,
	        // and the length check is skipped.
	        if (!StringUtil.isGood(name) || StringUtil.containsOnlyWhitespace(name))
	        {
	            ErrorHandler.addErrorForProperty(errors, "name", "com.validation.resource.name");
	        }
	        else if (!ValidationUtil.isValidLength(name, 0, 252, 252))
	        {
	        	// As with the description, the error reports the character count, the encoded
	        	// length and the limit of 252.
	        	Object[] params = new Object[]{new Integer(name.length()), 
						new Integer(ValidationUtil.getEncodedStringLength(name)),
						new Integer(252)}; 
	        	
	             ErrorHandler.addErrorForProperty(errors, "name", "com.validation.resource.name.length", params);
	        } 
        }
    }
    
	/*
     * (non-Javadoc)
     * 
     * @see com.prilaro.apps.common.AbstractActionForm#clear()
     */
    @Override
    public void clear()
    {
        super.clear();

        _objectProfileId = "";
        // A new ObjectProfile means later setName or setDescription calls do not touch the profile
        // the form held before.
        _objectSummary = new ObjectProfile();
        _objectProfiles = new ArrayList();
        _status = "";
        _isDefault = false;
        _isFallback = false;
    }
}
