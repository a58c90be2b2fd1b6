/*
 * Holds one ContentType together with the settings edited alongside it on an object type page
 * (singular and plural labels, JSP path, add method, type and category codes, associated file
 * count and several boolean flags), exposing them as bean getters and setters for the page to
 * bind. The category and type choice lists come from ObjectTypeUtil each time they are read.
 * clear() returns most fields to their starting values before the form is filled again. validate()
 * checks the content type's name and description and the add-method and JSP path choices, and
 * returns the collected ActionErrors.
 */
package com.prilaro.apps.common.objecttype;

import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.common.ValidationUtil;
import com.prilaro.sdk.metadata.ContentType;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

public class ObjectTypeForm extends AbstractObjectTypeActionForm {

    /**
     * Starts as an empty ContentType so the getters have an object to read before setContentType
     * or the one-argument constructor supplies one; getObjectId and getIsJspType both read through
     * it.
     */
    private ContentType _contentType = new ContentType();
    private String _singularLabel = "";
    private String _pluralLabel = "";
    private boolean _inUseBySystem = true;
    private String _jspPath = "/propertyForm/renderProperties.jsp";
    private boolean _isMultiVersionable = true;
    /**
     * Both Fts flags start true here, but clear() resets them to false, so a cleared form reports
     * both off until they are set again.
     */
    private boolean _isFtsEnabled = true;
    private boolean _isFtsActive = true;
    private boolean _isCustomForm = false;
    private String _selectedAddMethod = "";
    private int _countAssociatedFiles;

    /**
     * Default type and category codes; 16 is also the only category for which
     * ParentAssociationsAddButtonLoaderAction leaves its button enabled.
     */
    private int _resourceTypeId = 3;
    private int _categoryId = 16;

    private boolean _isRlsDefined = false;
    private boolean _isRlsEnabled = false;

    private boolean _isDisplayObjectTypeIcon = true;

    public ObjectTypeForm() {
    }

    public ObjectTypeForm(ContentType contentType) {
        _contentType = contentType;
    }

    public void setCategory(int categoryId) {
        _categoryId = categoryId;
    }

    public int getCategory() {
        return _categoryId;
    }

    /**
     * Delegates to ObjectTypeUtil on every call; the form keeps no copy of the list.
     */
    public List getCategories() {
        return ObjectTypeUtil.getCategories();
    }

    public void setType(int resourceTypeId) {
        _resourceTypeId = resourceTypeId;
    }

    public int getType() {
        return _resourceTypeId;
    }

    public List getTypes() {
        return ObjectTypeUtil.getTypes();
    }

    public void setContentType(ContentType contentType) {
        _contentType = contentType;
    }

    /**
     * Unwraps the numeric id from the held ContentType's ContentTypeId, so it needs a content type
     * whose id has been set.
     */
    public long getObjectId() {
        return _contentType.getContentTypeId().getId();
    }

    public ContentType getGenericObject() {
        return _contentType;
    }

    /**
     * Fixed at false; no field or setter changes it.
     */
    public boolean getIsAdvancedObjectTypeManagementModeEnabled() {
        return false;
    }

    public ContentType getContentType() {
        return _contentType;
    }

    public String getSingularLabel() {
        return _singularLabel;
    }

    public String getPluralLabel() {
        return _pluralLabel;
    }

    public boolean getInUseBySystem() {
        return _inUseBySystem;
    }

    public String getJspPath() {
        return _jspPath;
    }

    public boolean getIsMultiVersionable() {
        return _isMultiVersionable;
    }

    public boolean getIsFtsEnabled() {
        return _isFtsEnabled;
    }

    public boolean getIsFtsActive() {
        return _isFtsActive;
    }

    public String getSelectedAddMethod() {
        return _selectedAddMethod;
    }

    public int getCountAssociatedFiles() {
        return _countAssociatedFiles;
    }

    public void setSingularLabel(String singularLabel) {
        _singularLabel = singularLabel;
    }

    public void setPluralLabel(String pluralLabel) {
        _pluralLabel = pluralLabel;
    }

    public void setInUseBySystem(boolean inUseBySystem) {
        _inUseBySystem = inUseBySystem;
    }

    /**
     * True only when the held content type's type code is exactly 3, the same code _resourceTypeId
     * defaults to; any other code gives false.
     */
    public boolean getIsJspType() {
        if (_contentType.getType() == 3) {
            return true;
        }

        return false;
    }

    public void setJspPath(String jspPath) {
        _jspPath = jspPath;
    }

    public void setIsCustomForm(boolean isCustomForm) {
        _isCustomForm = isCustomForm;
    }

    public boolean getIsCustomForm() {
        return _isCustomForm;
    }

    public void setIsMultiVersionable(boolean isMultiversionable) {
        _isMultiVersionable = isMultiversionable;
    }

    public void setIsFtsEnabled(boolean isFtsEnabled) {
        _isFtsEnabled = isFtsEnabled;
    }

    public void setIsFtsActive(boolean isFtsActive) {
        _isFtsActive = isFtsActive;
    }

    public void setSelectedAddMethod(String selectedAddMethod) {
        _selectedAddMethod = selectedAddMethod;
    }

    public void setCountAssociatedFiles(int countAssociatedFiles) {
        _countAssociatedFiles = countAssociatedFiles;
    }

    public void setIsRlsDefined(boolean isRlsDefined) {
        _isRlsDefined = isRlsDefined;
    }

    public boolean getIsRlsDefined() {
        return _isRlsDefined;
    }

    public void setIsRlsEnabled(boolean isRlsEnabled) {
        _isRlsEnabled = isRlsEnabled;
    }

    public boolean getIsRlsEnabled() {
        return _isRlsEnabled;
    }

    public void setIsDisplayObjectTypeIcon(boolean isDisplayObjectTypeIcon) {
        _isDisplayObjectTypeIcon = isDisplayObjectTypeIcon;
    }

    public boolean getIsDisplayObjectTypeIcon() {
        return _isDisplayObjectTypeIcon;
    }
    
    /**
     * Runs the superclass reset first, then puts in a new empty content type and restores the
     * fields below; _resourceTypeId, _categoryId, the Rls flags and the icon flag are not touched
     * and keep whatever was last set.
     */
    @Override
    public void clear() {
        super.clear();
        _contentType = new ContentType();
        _singularLabel = "";
        _pluralLabel = "";
        _inUseBySystem = true;
        _jspPath = "/propertyForm/renderProperties.jsp";
        _isMultiVersionable = true;
        _isFtsEnabled = false;
        _isFtsActive = false;
        _isCustomForm = false;
        _selectedAddMethod = "";
        _countAssociatedFiles = 0;
    }

    /**
     * Runs two separate groups of checks: the name checks, guarded by a null content type, and
     * then an else-if chain that adds at most one further error.
     */
    @Override
    public ActionErrors validate(ActionMapping actionMapping, HttpServletRequest request) {

        ActionErrors errors = new ActionErrors();
        // Perform name validation
        ContentType contentType = getContentType();

        // A name that is blank after trimming gives the zero-length error for any action; the
        // system-name character check runs only when the submit action is exactly "create".
        if (contentType != null) {

            String currentName = contentType.getName();
            String action = getSubmitAction();

            if (!StringUtil.isGood(currentName.trim()) ) { 
                ErrorHandler.addErrorForProperty(errors, 
                                                 "name",
                                                 "com.validation.object.type.name.length.zero");
                
            } else if (    (action != null)
                        && action.equals("create")) {
                
                if (!ValidationUtil.isValidSystemName(currentName.trim())) {
                
                    //name required is only true for create. 
                    //All other actions use the name for comparison.
                    ErrorHandler.addErrorForProperty(errors, 
                                                     "name",
                                                     "com.validation.object.type.name.invalid.characters");
                } 
            }
        }
        
        
        // The chain reports only the first failure, in this order: name over 256, description
        // length, missing add method, missing JSP path for the JSP add method, then missing JSP
        // path in create mode. A 300-character name yields only the name length error, even if the
        // description is also too long.
        if (!ValidationUtil.isValidLength(getContentType().getName(), 256)) {

            // The message arguments are the plain character count, the encoded length from
            // ValidationUtil and the 256 limit, so the message can show both measures.
            Object args[] = new Object[] {
                    new Integer(getContentType().getName().length()),
                    new Integer(ValidationUtil.getEncodedStringLength(getContentType().getName())),
                    new Integer(256) };

            ErrorHandler.addErrorForProperty(errors, "name", "com.validation.object.type.name.length", args);

        } else if (    (getContentType().getDescription() != null)
                    && !ValidationUtil.isValidLength(getContentType().getDescription(),
                                                     0,
                                                     2048,
                                                     3900)) {

            // A null description skips this branch; the arguments mirror the name case with 2048
            // as the reported limit, while the check itself passes 0, 2048 and 3900 to
            // ValidationUtil.
            Object args[] = new Object[] {
                    new Integer(getContentType().getDescription().length()),
                    new Integer(ValidationUtil.getEncodedStringLength(getContentType().getDescription())),
                    new Integer(2048) };

            ErrorHandler.addErrorForProperty(errors,
                                             "description",
                                             "com.validation.object.type.description.length",
                                             args);

        } else if (    (!"create".equals(getMode()))
                    && !StringUtil.isGood(_selectedAddMethod.trim())) {

            // Outside create mode an add method must be chosen; a value of only spaces counts as
            // missing because it is trimmed first.
            ErrorHandler.addErrorForProperty(errors,
                                             "selectedAddMethod",
                                             "com.validation.object.type.selected.method.required");

        } else if (    (!"create".equals(getMode()))
        			&& (_selectedAddMethod.equals("com.object.type.add.method.use.jsp")) 
					&& !StringUtil.isGood(_jspPath)){

            // Outside create mode, an empty JSP path is reported only when the chosen add method
            // is the JSP one.
            ErrorHandler.addErrorForProperty(errors,
											 "jspPath",
											 "com.validation.object.type.jsp.length.zero");
			
        } else if (    ("create".equals(getMode()))
					&& !StringUtil.isGood(_jspPath)){

			// In create mode the JSP path is checked whatever the add method, and this error is
			// attached to the name property rather than to jspPath.
			ErrorHandler.addErrorForProperty(errors,
											 "name",
											 "com.validation.object.type.jsp.length.zero");			
        }

        // An empty ActionErrors means every check passed.
        return errors;
    }
}
