package com.prilaro.apps.common.objectprofile;

import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectTypeId;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.validator.GenericValidator;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * Action form for the object profile object View.
 */
public class ObjectViewDetailListActionForm
    extends AbstractObjectProfileActionForm
{
    /**
     * The key string differs from the class name, so lookups by this key must use the string as
     * written.
     */
    public static String KEY = "ObjectViewListActionForm";

    private List<AbstractObjectProfileActionForm> _objectSummaryForms;
    private ProfileObjectTypeId _objectTypeId;
    private String _viewTypeName;
    private long _viewTypeId;
    private long _viewId;
    private List _invisibleForms;

    // Constructor.
    public ObjectViewDetailListActionForm()
    {
        // Defaults are non-null so validate and the getters work before anything is loaded.
        _objectSummaryForms = new ArrayList<AbstractObjectProfileActionForm>();
        _objectTypeId = new ProfileObjectTypeId();
        _viewTypeName = "";
        _invisibleForms = new ArrayList();
    }

    /**
     * Get the list of field view forms that make up this view.
     * @return A <code>List</code> of view forms.
     */
    public List getObjectSummaryForms()
    {
        return _objectSummaryForms;
    }

    /**
     * Set the list of view forms.
     * @param viewForms
     */
    public void setObjectSummaryForms(
        List<AbstractObjectProfileActionForm> viewForms)
    {
        _objectSummaryForms = viewForms;
    }

    /**
     * Get ObjectType id.
     * @return the profile object type id
     */
    public ProfileObjectTypeId getObjectTypeId()
    {
        return _objectTypeId;
    }

    /**
     * Set ObjectType id.
     * @param objectTypeId
     */
    public void setObjectTypeId(ProfileObjectTypeId objectTypeId)
    {
        _objectTypeId = objectTypeId;
    }

    /**
     * Get View Type Name.
     * @return the view type name
     */
    public String getViewTypeName()
    {
        return _viewTypeName;
    }

    /**
     * Set View Type Name.
     * @param viewTypeName
     */
    public void setViewTypeName(String viewTypeName)
    {
        _viewTypeName = viewTypeName;
    }

    /**
     * Get list of Invisible View.
     * @return the invisible forms
     */
    public List getInvisibleForms()
    {
        return _invisibleForms;
    }

    /**
     * Set list Invisible View.
     * @param invisibleForms
     */
    public void setInvisibleForms(List invisibleForms)
    {
        _invisibleForms = invisibleForms;
    }

    /**
     * Get View Type ID.
     * @return the view type id
     */
    public long getViewTypeId()
    {
        return _viewTypeId;
    }

    /**
     * Setting View Type ID.
     * @param viewTypeId
     */
    public void setViewTypeId(long viewTypeId)
    {
        _viewTypeId = viewTypeId;
    }

    /**
     * Get View ID.
     * @return the view id
     */
    public long getViewId()
    {
        return _viewId;
    }

    /**
     * Setting view ID.
     * @param viewId
     */
    public void setViewId(long viewId)
    {
        _viewId = viewId;
    }

    /**
     * Resets the form to its initial values.
     */
    public void clear()
    {
        super.clear();
        _objectSummaryForms = new ArrayList<AbstractObjectProfileActionForm>();
        _objectTypeId = new ProfileObjectTypeId();
        _invisibleForms = new ArrayList();
        _viewTypeName = "";
        // Ids go back to 0 and the view type name to empty, the same state as a new form.
        _viewId = 0;
        _viewTypeId = 0;
    }

    /**
     * Validates the "object order" values submitted for each object summary
     * form; each value must be an integer and must not repeat.
     *
     * @see org.apache.struts.action.ActionForm#validate(org.apache.struts.action.ActionMapping, javax.servlet.http.HttpServletRequest)
     */
    public ActionErrors validate(
        ActionMapping mapping,
        HttpServletRequest request)
    {
        ActionErrors errors = new ActionErrors();
        List<String> elementsList = new ArrayList<String>();

        // Back and cancel are matched case-sensitively and skip all checks.
        if ( ("back").equals(getSubmitAction())
                || ("cancel").equals(getSubmitAction()) ) {
            return errors;
        }

        // validate if all the order values are valid.
        if (_objectSummaryForms != null && _objectSummaryForms.size() > 0) {
            int listSize = _objectSummaryForms.size();
            String objectOrder = "";
            for (int i = 0; i < listSize; i++) {
                // One parameter per summary form, objectHidden0 to objectHidden(n-1) by list
                // position. Blank values are skipped.
                objectOrder = RequestUtil.getValue(request, "objectHidden" + i);
                if (StringUtil.isGood(objectOrder)) {
                    if(!GenericValidator.isInt(objectOrder)) {
                        // Each invalid value adds its own objectOrder error, and checking
                        // continues.
                        ErrorHandler.addErrorForProperty(errors, "objectOrder", "com.exception.invalid.object.order");
                    } else {
                        // Duplicates are found by string equality: "3" and "03" both pass, while
                        // two "3" values report a duplicate.
                        if(!elementsList.contains(objectOrder)) {
                            elementsList.add(objectOrder);
                        } else {
                            ErrorHandler.addErrorForProperty(errors, "objectOrder", "com.exception.duplicate.object.order");
                        }
                    }
                }
            }
            return errors;
        }
        return errors;
    }
}
