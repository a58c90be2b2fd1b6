package com.prilaro.apps.sosa.scor;

import com.prilaro.apps.common.resource.AbstractResourceActionForm;

import java.util.ArrayList;

/**
 * Action form for the SCOR list page, containing a list of SCOR action form objects.
 * 
 *
 * @pp:tagfile library="sosa.tld"
 * 
 * @struts:form name="SCORListActionForm" 
 *              extends="com.prilaro.apps.common.resource.AbstractResourceActionForm"
 *
 */
public class SCORListActionForm extends AbstractResourceActionForm
{

    /**
     * Never null after construction or clear(), unless a caller passes null to the setter.
     */
    private ArrayList _scorActionForms;

    public static String KEY = "SCORListActionForm";

    public SCORListActionForm()
    {
        _scorActionForms = new ArrayList();
    }    

    /**
     * @pp.bean.getter 
     * @pp.bean.setter
    */
    public void setSCORActionForms(ArrayList scorActionForms) 
    {
        // Stores the caller's list itself, so later changes to that list appear on the form.
        _scorActionForms = scorActionForms;
    }

    /**
     * A list of SCOR action form objects to display on a table.  
     * @pp.bean.getter
     */
    public ArrayList getSCORActionForms() 
    {
        return _scorActionForms;
    }

    @Override
    public void clear()
    {
        super.clear();
        // A new list, so rows from an earlier load are not shown again.
        _scorActionForms = new ArrayList();
    }
}
