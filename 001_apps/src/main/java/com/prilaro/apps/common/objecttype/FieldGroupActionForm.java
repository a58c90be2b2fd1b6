/*
 * Form for a field group that wraps one bundle type, whose id becomes the object id, and holds the
 * list of field definition forms shown for it. clear() resets the base fields and replaces both
 * with new empty values, so the list is not null after a clear.
 */
package com.prilaro.apps.common.objecttype;

import com.prilaro.sdk.metadata.BundleType;

import java.util.ArrayList;
import java.util.List;

/**
 * This is an action form for field group operations.
 */
public class FieldGroupActionForm extends AbstractObjectTypeActionForm
{
    public static String KEY = "FieldGroupActionForm";
    
    private BundleType _bundleType = new BundleType();
    private List _fieldDefinitionActionForms = new ArrayList();

    public FieldGroupActionForm()
    {

    }

    public FieldGroupActionForm(BundleType bundleType)
    {
        _bundleType = bundleType;
    }
    
    public BundleType getGenericObject()
    {
        return _bundleType;
    }    
    
    public void setFieldSummaryActionForms(List fieldDefinitionActionForms)
    {
        _fieldDefinitionActionForms = fieldDefinitionActionForms;
    }

    public List getFieldSummaryActionForms()
    {
        return _fieldDefinitionActionForms;
    }    
    
    public long getObjectId()
    {
        // Reads through the bundle type's id object, so a bundle type without one cannot give an
        // object id.
        return _bundleType.getBundleTypeId().getId();
    }
    
    public void setGenericObject(BundleType bundleType)
    {
        _bundleType = bundleType;
    }    

    /** Clear this action form */
    public void clear()
    {
        super.clear();
        _bundleType = new BundleType();
        _fieldDefinitionActionForms = new ArrayList();
    }
    
}
