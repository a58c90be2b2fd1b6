/*
 * Holds the list of association detail forms for one object type page, along with the object type
 * id and selection inherited from the base form.
 */
package com.prilaro.apps.common.objecttype;

import java.util.ArrayList;
import java.util.List;

public class AssociationsListActionForm extends AbstractObjectTypeActionForm
{
	//always initialize array list, empty array list is not null
    private List _associationDetailsActionForms = new ArrayList();

    
    public List getObjectSummaryActionForms()
    {
        return _associationDetailsActionForms;
    }

    public void setObjectSummaryActionForms(List associationDetailsActionForms)
    {
        _associationDetailsActionForms = associationDetailsActionForms;
    }
}
