package com.prilaro.apps.common.objectprofile;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * Loads the associated field sections of the activity view wizard body. Only the
 * "associatedParents" and "associated" load contexts do anything.
 */
public class ActivityViewAssociatedFieldsLoaderAction extends AbstractBodyLoaderAction
{

    @Override
    protected AbstractActionForm createActionFormInstance()
    {
        // The form is always an ActivityViewDetailActionForm, which the cast in doLoad relies on.
        return new ActivityViewDetailActionForm();
    }

    @Override
    protected void doLoad( 
        AbstractActionForm abstractActionForm,
        ActionErrors errors, ComponentContext context, 
        HttpServletRequest request, HttpServletResponse response, 
        ServletContext servletContext )
        throws Exception
    {
        ActivityViewDetailActionForm detailForm =
            (ActivityViewDetailActionForm)abstractActionForm;
        String loadContext = getLoadContext( context );


        //List used for storing all the activity object types
        List<ActivityViewObjectType> allObjectTypes = detailForm.getObjectTypes();
        
        //List for storing parent and child view object types
        List<ActivityViewObjectType> hierarchyObjectTypes = new ArrayList<ActivityViewObjectType>();
        

        ActivityViewHelperBean helperBean = detailForm.getHelperBean();
          
        // The associated object types are a new list holding the same elements. Adding to or
        // removing from the form's object type list later does not change it.
        if ("associatedParents".equals(loadContext))
        {
            // The parents step is not a listing.
            detailForm.setListing(false);
            
            //Updates the section property in root object type
            helperBean.updatedSectionProperty(detailForm);

            // Add fields to the default sections
            helperBean.populateNonSectionFields(detailForm, allObjectTypes);

            // Disable Derived fields, Update System Name field, and
            // update column width for all fields, if this is a Grid
            // view.
            if ("Grid".equals(detailForm.getViewType()))
            {
                // These three Grid-only adjustments run before the field properties are updated
                // below, so that update works on the adjusted fields.
                helperBean.disableDerivedFields( allObjectTypes );
                helperBean.UpdateSystemNameField( allObjectTypes );
                helperBean.updateFieldsWithDefaultColumnWidth( detailForm.getObjectProfileId(),allObjectTypes, request );
            }

            //Adds all the ActivityViewObjectTypes to the list
            hierarchyObjectTypes.addAll(allObjectTypes);
            
            //Updates all parent & immediate child object types as a property in the form
            detailForm.setAssociatedObjectTypes(hierarchyObjectTypes);
                    
            //Updates fields properties such as label,description etc for all object types(parent followed by immediate child)
            helperBean.updatedFieldProperties(detailForm, request);
            
            // If this is a Grid, also update the report fragment
            
            if ("Grid".equals(detailForm.getViewType()))
            {
               // The Grid report fragment is updated last, after all the field properties are set.
               helperBean.updateReportFragment(detailForm,request);          
            }
            
        }
        else if ("associated".equals(loadContext))
        {
            //Updates the child listing object types in the helperBean
            
            helperBean.updateChildListingObjectTypes(detailForm, allObjectTypes);

            // Update the report fragment property based on the
            // submitted form values
            helperBean.updateReportFragmentProperty(detailForm, request);
                        
            //Sorts the listing fields for all the activity object types
            helperBean.sortListingFields(detailForm, request);            
        }
       
    }
}
