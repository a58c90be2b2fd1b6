package com.prilaro.apps.common;

import com.prilaro.apps.common.base.BodyItem;
import com.prilaro.apps.common.util.StringConstants;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.AuroraEnv;
import com.prilaro.sdk.admin.registry.Registry;

import java.util.ArrayList;
import java.util.List;

/**
 * Form bean carrying page-level display settings to the page. Most string fields start as "", but
 * _subNavigation, _productImage and _profileInfoJson start as null.
 */
public class PageActionForm extends AbstractActionForm {

	/**
	 * Indicates whether or not browser cache is disabled
	 */
	private String _disableBrowserCache = StringConstants.FALSE;

	/**
	 * Contains the list of body definition keys for a page
	 */
	private List _bodyDefinitionNames = new ArrayList();

	/**
	 * Items added to the body of the page.
	 */
	private List<BodyItem> _bodyItems = new ArrayList<BodyItem>();

    /**
     * HTML Code representing the breadcrumb portion of the web page
     */
    private String breadcrumbs = "";
    
    /**
     * Contains the key for the object for which help should be displayed
     */
    private String _helpKey = "";
    
    /**
     * Contains the path for a help page that is not tied to an object (such as the error page).
     */
    private String _helpPath = "";

    /**
     * Indicates whether or not the page will display with a secondary navigation bar
     */
    private String _subNavigation = null;

    /**
     * Contains the key of the object type for which the page will enter into system admin mode
     */
    private String _sSystemAdminModeKey = "";

    /**
     * Indicates whether or not the user has permission to perform system admin on the object type
     * for which the page will enter into system admin mode
     */
    private boolean _bHasSystemAdminModePermission = false;

    /**
     * Indicates whether or not the page will be in system admin mode
     */
    private boolean _isInSystemAdminMode = false;
    
    private String _productImage;
    
    private boolean _isGlobalSearchConfigured = false;

	private String _profileID = "";

	private String _profileInfoJson;

    
	/**
	 * This defaults to true, while every other boolean flag here defaults to false.
	 */
	private boolean _hasAddNewGlobalLaunch = true;
    /**
     * Define whether or not browser cache is disabled
     * @param disablebrowserCache This value of this parameter should one of either
     *               "true" or "false"
     */
    public final void setIsDisableBrowserCache(String disablebrowserCache) {
        // The value is stored without checking that it is "true" or "false".
        _disableBrowserCache = disablebrowserCache;
    }
    
    /**
     * Retrieve whether or not browser is disabled
     */
    public final String getIsDisableBrowserCache() {
        return _disableBrowserCache;
    }

    /**
     * Set a list of names of bodies that will be included in this page
     * when rendered.
     * @param bodyDefinitionNames a list of names of bodies that will be included in this page
     */
    public final void setBodyDefinitionNames(List bodyDefinitionNames) {
    		// A null list is ignored, so the getter never returns null. A non-null list is kept as
    		// given, not copied, so later changes to it show here.
    		if (bodyDefinitionNames != null)
    			_bodyDefinitionNames = bodyDefinitionNames;
    }

	/**
	 * Get a list of names of bodies that will be included in this page
	 * when rendered.
	 */
    public final List getBodyDefinitionNames() {
        return _bodyDefinitionNames;
    }

    /**
     * Get the list of BodyItems
     */
    public List<BodyItem> getBodyItems() {
        return _bodyItems;
    }

    /**
     * Sets the list of BodyItems
     */
    public void setBodyItems(List<BodyItem> bodyItems) {
        // Unlike setBodyDefinitionNames, null is stored as is, so getBodyItems can return null
        // after this call.
        _bodyItems = bodyItems;
    }

    /**
     * Define the help key associated with this page.
     * @param helpKey the help key associated with this page.
     */
    public final void setHelpKey(String helpKey) {
        // A value rejected by StringUtil.isGood leaves the previous key in place, initially "".
        if(StringUtil.isGood(helpKey)) {
            _helpKey = helpKey;
        }
    }

	/**
     * Get the help key associated with this page.
     */
    public final String getHelpKey() {
        return _helpKey;
    }

	/**
     * Get the Accessibility URL (or an empty string if it's not defined)
     */
    public final String getAccessibilityURL() {
		// The registry is read on every call rather than cached in the form. "" is the fallback
		// when the key is not set.
		String accessibilityURL = Registry.getStringValue(
                "/OpenPages/Applications/Common/Accessibility/URL", "");
		return accessibilityURL;
    }

    /**
     * Define the help path associated with this page
     * @param helpPath the help path associated with this page.
     */
    public final void setHelpPath(String helpPath) {
        // As with setHelpKey, a value rejected by StringUtil.isGood keeps the previous path.
        if(StringUtil.isGood(helpPath))
            _helpPath = helpPath;
    }

    /**
     * Get the path to the help file associated with this page
     */
    public final String getHelpPath() {
        return _helpPath;
    }

    /**
     * Indicates whether or not to display sub navigation
     */
    public final void setSubNavigation(String sSubNavigation) {
        // There is no default here: the field stays null until this setter is called.
        _subNavigation = sSubNavigation;
    }

    /**
     * Indicates whether or not to display sub navigation
     */
    public final String getSubNavigation() {
        return _subNavigation;
    }

    /**
     * Define the key of the object type for which this page will enter
     * into system admin mode (incorporated from a JSP tag for the list view)
     */
    public final void setSystemAdminModeKey(String sSystemAdminModeKey) {
        _sSystemAdminModeKey = sSystemAdminModeKey;
    }

   	/**
     * Get the key of the object type for which this page will enter
     * into system admin mode
     */
    public final String getSystemAdminModeKey() {
        return _sSystemAdminModeKey;
    }

    /**
     * Define whether or not the user has permission to perform
     * system admin on the object type (incorporated from a JSP
     * tag for the list view)
     */
    public final void setHasSystemAdminModePermission(boolean bHasSystemAdminModePermission) {
        _bHasSystemAdminModePermission = bHasSystemAdminModePermission;
    }

   	/**
     * Get whether or not the user has permission to perform
     * system admin on the object type
     */
    public final boolean getHasSystemAdminModePermission() {
        return _bHasSystemAdminModePermission;
    }

    /**
     * Determine if this page is currently in system admin mode or not.
     */
    public boolean getIsInSystemAdminMode() {
        return _isInSystemAdminMode;
    }

    /**
     * Set whether or not this page is currently in system admin mode or not.
     */
    public void setIsInSystemAdminMode(boolean isInSystemAdminMode) {
        _isInSystemAdminMode = isInSystemAdminMode;
    }

    /**
     * Retrieve the breadcrumb block for the page which contains the hierarchy of parent objects.
     */
    public String getBreadcrumbs() {
        return breadcrumbs;
    }

    /**
     * Set content for the breadcrumb block. It contains the hierarchy of parent objects.
     */
    public void setBreadcrumbs(String breadcrumbs) {
        this.breadcrumbs = breadcrumbs;
    }
    
    /**
     * This value is not stored; each call asks AuroraEnv again.
     */
    public boolean getIsCloud() {
		return AuroraEnv.isCloud();
	}
    
    public boolean getIsGlobalSearchConfigured() {
		return _isGlobalSearchConfigured;
	}
    
    public void setIsGlobalSearchConfigured(boolean isConfigured) {
    	_isGlobalSearchConfigured = isConfigured;
	}
       
    /**
     * Set the name of the image file to use as the product image on the page
     */
    public void setProductImage(String imageFile) {
    	_productImage = imageFile;
    }
    
    /**
     * Get the name of the image file to use as the product image on the page
     */
    public String getProductImage() {
    	return _productImage;
    } 

    
    /**
     * A jsonified structure of the profile information
     */
    public void setProfileInfoJson(String profileInfoJson) {
		_profileInfoJson = profileInfoJson;
	}
    /**
     * A jsonified structure of the profile information
     */
	public String getProfileInfoJson() {
		return _profileInfoJson;
	}
    
	/**
	 * Does this profile have a "Create New" option for any object in the profile.
	 * @param bHasAddNewGlobalLaunch true if there is a "create new" for this object.
	 */
	public final void setHasAddNewGlobalLaunch(boolean bHasAddNewGlobalLaunch) {
		_hasAddNewGlobalLaunch = bHasAddNewGlobalLaunch ;
	}
	/**
	 * Does this profile have a "Create New" option for any object in the profile.
	 * @return true if there is a "create new" for this object.
	 */
	public final boolean getHasAddNewGlobalLaunch (){
		return _hasAddNewGlobalLaunch;
	}
	
	/**
	 * setter for profile id
	 */
	public void setProfileID(String profileID) {
		this._profileID = profileID;
	}
	
	/**
	 * getter for profile id
	 */
	public String getProfileID() {
		return _profileID;
	}
}
