package com.prilaro.apps.common.roletemplate;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.user.PermissionListActionForm;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.common.ValidationUtil;
import com.prilaro.sdk.security.role.RoleTemplate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.LabelValueBean;

public class RoleTemplateDetailActionForm extends AbstractActionForm {

    /**
     * Checked with ValidationUtil.isValidLength. A 300-character name gives the arguments (name
     * label, 300, its encoded length, 256).
     */
    protected static final int NAME_MAX_LENGTH = 256;
    public static final int DESCRIPTION_MAX_LENGTH = 2048;


    /**
     * Never null after construction or clear(), so getRoleTemplate().getName() in validation needs
     * no null check.
     */
    private RoleTemplate _roleTemplate = new RoleTemplate();

    /** Status. */
    private String _status = "";

    /** The map of parameters passed along when following links. */
    private Map _linkMap = new HashMap();

    /** ACL list form for the role template. */
    private RoleTemplateACLListActionForm _roleTemplateACLListActionForm
        = new RoleTemplateACLListActionForm();

    /** used for all indicated application permissions. */
    private PermissionListActionForm _permissionListActionForm
        = new PermissionListActionForm();

    
    /** roleType. */
    private String _roleType = "";

    private List<LabelValueBean> _roleTypes = new ArrayList<LabelValueBean>();

    /**
     * Gets the RoleTemplate to modify/maintain
     *
     * @return the RoleTemplate
     */
    public RoleTemplate getRoleTemplate() {
        return _roleTemplate;
    }

    /**
     * Sets the RoleTemplate.
     *
     * @param roleTemplate Sets the RoleTemplate
     */
    public void setRoleTemplate(RoleTemplate roleTemplate) {
         _roleTemplate = roleTemplate;
    }

    /**
     * Gets the status.
     *
     * @return status
     */
    public String getStatus() {
        return _status;
    }

    /**
     * Sets the status.
     *
     * @param status Sets the status.
     */
    public void setStatus(String status) {
        _status = status;
    }

    /**
     * Gets the link parameters passed to the form representing the
     * parameters value in the url.
     *
     * @return Map of link parameters
     */
    public Map getLinkParams() {
        return _linkMap;
    }

    /**
     * Sets the link parameters.
     *
     * @param map the link parameters
     */
    public void setLinkParams(Map map) {
        _linkMap = map;
    }

    /**
     * Gets the role template object id.
     *
     * @return the object id
     */
    public long getObjectId() {
        return (_roleTemplate.getObjectId()).getId();
    }

    
    /**
     * Returns the ACL list ActionForm for the ACL page.
     * 
     * @return ACL list ActionForm
     */
    public RoleTemplateACLListActionForm getRoleTemplateACLListActionForm() {
        return _roleTemplateACLListActionForm;
    }
    
    /**
     * Sets the ACL list ActionForm for a
     * RoleTemplate.
     * 
     * @param aclListActionForm
     *            ACL list ActionForm
     */
    public void setRoleTemplateACLListActionForm(
			RoleTemplateACLListActionForm aclListActionForm) {
		_roleTemplateACLListActionForm = aclListActionForm;
	}

    /**
     * Returns the permission list ActionForm for the role details page.
     *
     * @return permission list ActionForm
     */
    public PermissionListActionForm getPermissionListActionForm() {
        return _permissionListActionForm;
    }

    /**
     * Sets the Permission list ActionForm for the role details page.
     *
     * @param permissionListActionForm
     *            the ActionForm
     */
    public void setPermissionListActionForm(
            PermissionListActionForm permissionListActionForm) {
        _permissionListActionForm = permissionListActionForm;
    }

    
    /**
     * @return role Type.
     */
    public String getRoleType() {
        return _roleType;
    }

    /**
     * @param roleType set role Type; current role type.
     */
    public void setRoleType(String roleType) {
        _roleType = roleType;
    }

    /**
     * @return roleType list.
     */
    public List<LabelValueBean> getRoleTypes() {
        return _roleTypes;
    }

    /**
     * @param types  set role type; a list of role type.
     */
    public void setRoleTypes(List<LabelValueBean> types) {
        _roleTypes = types;
    }

    
    /**
     * Clear the form.
     */
    public void clear() {
        super.clear();
        _roleTemplate = new RoleTemplate();
        _status = "";
        // After clear() getLinkParams returns null, not the empty map the form starts with.
        _linkMap = null;
        _roleTemplateACLListActionForm = new RoleTemplateACLListActionForm();
        _permissionListActionForm = new PermissionListActionForm();
        _roleType = "";
        _roleTypes = new ArrayList<LabelValueBean>();
    }

    /**
     * @see com.prilaro.apps.common.AbstractActionForm#reset(
     *   ActionMapping, javax.servlet.http.HttpServletRequest)
     */
    public void reset(ActionMapping mapping, HttpServletRequest request) {
        super.reset(mapping, request);

        // Don't reset the selected permissions if we are creating
        // a role template or we won't see the permissions
        // the user chose at all.
        if (("create".equals(getMode())) == false) {
            // Outside create mode, selections are emptied before the request is applied, so boxes
            // left unchecked end up unselected.
            _roleTemplateACLListActionForm.setSelectedItems(new String[0]);
            _permissionListActionForm.setSelectedPermissions(new String[0]);
        }
    }

    /**
     * @see com.prilaro.apps.common.AbstractActionForm#validate(
     *   ActionMapping, javax.servlet.http.HttpServletRequest)
     */
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {

    	// Name and description errors go into one ActionErrors, so both can be reported at once.
    	ActionErrors errors = new ActionErrors();
    	validateName(mapping, request, errors);
        // The mapping is passed as null; validateDescription does not read it.
        validateDescription(null, errors, request);
        return errors;
    }

    /**
     * Validate the name.
     *
     * @param mapping The mapping used to select this instance.
     * @param request The servlet request we are processing.
     * @param errors ActionErrors to be sent back to the appropriate
     */
    protected void validateName(
                ActionMapping mapping, HttpServletRequest request,
                ActionErrors errors) {

        String name = getRoleTemplate().getName();
        // A missing or blank name is reported as -105 and skips the length check.
        if (StringUtil.isGood(name) == false) {
            ErrorHandler.handleError(-105, errors, request);
        } else if (! (ValidationUtil.isValidLength(name, NAME_MAX_LENGTH))) {
            Object[] args = { RequestUtil.getMessage(request, "com.label.name"),
                new Integer(name.length()),
                new Integer(ValidationUtil.getEncodedStringLength(name)),
                new Integer(NAME_MAX_LENGTH) };
            ErrorHandler.handleError(-3381, errors, false, args, request);
        }
    }

    /**
     * Validate the description.
     *
     * @param mapping The mapping used to select this instance.
     * @param errors ActionErrors to be sent back to the appropriate
     *            client.
     * @param request the Http request.
     */
    protected void validateDescription(ActionMapping mapping,
        ActionErrors errors, HttpServletRequest request) {

        String description = getRoleTemplate().getDescription();
        // The description is optional. Only a present value is checked against
        // DESCRIPTION_MAX_LENGTH.
        if (StringUtil.isGood(description)) {
	        if (! (ValidationUtil.isValidLength(description, DESCRIPTION_MAX_LENGTH))) {
	            Object[] args = { RequestUtil.getMessage(request, "com.label.description"),
	                new Integer(description.length()),
	                new Integer(ValidationUtil.getEncodedStringLength(description)),
	                new Integer(DESCRIPTION_MAX_LENGTH) };
	            ErrorHandler.handleError(-3381, errors, false, args, request);
	        }
        }
    }
}
