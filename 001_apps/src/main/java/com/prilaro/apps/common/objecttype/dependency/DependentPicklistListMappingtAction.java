package com.prilaro.apps.common.objecttype.dependency;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.metadata.dependency.Controller;
import com.prilaro.sdk.metadata.dependency.ControllerId;
import com.prilaro.sdk.metadata.dependency.Dependency;
import com.prilaro.sdk.metadata.dependency.DependencyAssociation;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Saves the value mapping between a controlling and a dependent picklist,
 * creating a new dependency or updating an existing one.
 */
public class DependentPicklistListMappingtAction extends BaseAction
{

    /**
     * This method handles the saving of a new dependent picklist.
     *
     * @param actionForm The Action Formd.
     * @param mapping The Action Mapping.
     * @param errors An Action Errors object.
     * @param request The request object.
     * @return An Action Forward
     * @throws Exception if unexpected exceptions occur
     */
    @Override
    protected ActionForward handleCreate( AbstractActionForm actionForm,
                                          ActionMapping mapping,
                                          ActionErrors errors,
                                          HttpServletRequest request )
        throws Exception
    {
        // Create mode goes straight to the shared save logic.
        return setDependencyForPicklist(actionForm, mapping, errors, request);
    }



    /**
     * This method handles the saving of the dependent picklist update.
     *
     * @param actionForm The Action Formd.
     * @param mapping The Action Mapping.
     * @param errors An Action Errors object.
     * @param request The request object.
     * @return An Action Forward
     * @throws Exception if unexpected exceptions occur
     */
    @Override
    protected ActionForward handleUpdate( AbstractActionForm actionForm,
                                          ActionMapping mapping,
                                          ActionErrors errors,
                                          HttpServletRequest request )
        throws Exception
    {
        PicklistActionForm picklistActionForm = (PicklistActionForm) actionForm;
        // This is the id stored by the list page's link action for the dependency being edited.
        ControllerId controllerId = DependencyUtil.getControllerId(request);

        Dependency dependency = picklistActionForm.getDependency();

        // clone the dependency
        Dependency clonedDependency = (Dependency) dependency.clone();

        // remove old controller values from cloned dependecy
        clonedDependency.removeController( controllerId );

        // set the cloned dependency in formd
        picklistActionForm.setDependency( clonedDependency );

        // The old controller was removed above and a new one is built from the submitted ids.
        // Together these replace that controller's value mapping.
        return setDependencyForPicklist( picklistActionForm, mapping, errors, request );
    }



    /**
     * This method performs the task of adding or updating 
     * the dependency for a picklist
     *
     * @param actionForm The Action Formd.
     * @param mapping The Action Mapping.
     * @param errors An Action Errors object.
     * @param request The request object.
     * @return success action forward
     * @throws Exception if the create operation fails
     */
    private ActionForward setDependencyForPicklist( AbstractActionForm actionForm,
                                                    ActionMapping mapping,
                                                    ActionErrors errors,
                                                    HttpServletRequest request )
        throws Exception
    {
        // Returned when the submitted mapping is empty, so the mapping page is shown again.
        ActionForward af = getDefaultMapping( mapping, request );

        ContentType objectType = PageParameterUtil.getContextObjectType( request );

        // cast the action form to PicklistActionForm
        PicklistActionForm picklistActionForm = (PicklistActionForm) actionForm;

        // get the picklist mapping formd
        PicklistMappingActionForm picklistMappingActionForm = picklistActionForm.getPicklistMappingActionForm();

        // get the dependent field id
        PropertyTypeId dependentFieldId = StringUtil.stringToPropertyTypeId(picklistActionForm.getDependentField());

        // get the ids for the field mapping
        String fieldIds = picklistMappingActionForm.getIds();

        // it should not be empty 
        if( !StringUtil.isGood( fieldIds ) )
        {
            String message = RequestUtil.getMessage( request, "com.label.picklist.mapping.values" );
            ErrorHandler.handleError( -3382, errors, false, message, request );
            return af;
        }

        // remove the last comma
        int idsLength = fieldIds.length();
        // The loader writes the ids with a trailing comma, for example "3:1,4:1," becomes
        // "3:1,4:1". The last character is dropped without checking that it is a comma.
        if( idsLength > 0 )
        {
            fieldIds = fieldIds.substring( 0, idsLength - 1 );
        }

        // mappingIds will contain mapping between enum ids of
        // dependent picklist and controlling picklist. Each element in
        // this list will be element in format eg: 3:1
        // where 3 is the enum val id of the dependent picklist and 1 is
        // the enum val id of the controlling picklist.

        List<String> mappingIds = StringUtil.split( fieldIds, ",");

        // get the dependency
        Dependency dependency = picklistActionForm.getDependency();

        // if the dependency is created from dependent fields list page only
        // then set the behaviour, dependent field content type and id
        // property
        if( "create".equals( picklistActionForm.getMode() ) )
        {
            // Behavior 4 must match the value used for the existing-dependency lookup below and by
            // DependentPicklistAction.
            dependency.setBehavior( 4 );

            // set the content type
            dependency.setContentTypeId( objectType.getContentTypeId() );

            // set the dependent field id
            dependency.setPropertyTypeId( dependentFieldId );
        }

        // set the controlling field type id
        PropertyTypeId controllerFieldId = StringUtil.stringToPropertyTypeId(picklistActionForm.getControllingField());

        // create a new controller
        Controller controller = new Controller();

        // set the content type id of the owner object type
        controller.setContentTypeId( objectType.getContentTypeId() );

        // set the property type id
        controller.setPropertyTypeId( controllerFieldId );

        // execute the loop for the number of elements in mappingIds list
        for( String mappingId : mappingIds )
        {
            // create a new association object
            DependencyAssociation association = new DependencyAssociation();

            // split the mapping string by : character
            String controllerValueId, dependentValueId;
            // A pair without ":" leaves index 1 out of range, which throws
            // ArrayIndexOutOfBoundsException. The order "dependent:controller" must match
            // getMappingId in the loader.
            String[ ] associationMappingIds = mappingId.split( ":" );

            // dependent value id will be the first element in the array
            dependentValueId = associationMappingIds[0];

            // controller value id will be the second element in the array
            controllerValueId = associationMappingIds[1];

            // set the controller value id
            association.setControllerValueId( StringUtil.stringToEnumValId(controllerValueId) );

            // set the dependent value id
            association.setDependentValueId( StringUtil.stringToEnumValId(dependentValueId) );

            // add association to the controller object
            controller.addAssociation( association );
        }

        // now add controller to dependency
        dependency.addController( controller );

        // In create mode an existing dependency for the same dependent field and behavior is
        // reused. If one exists, the new controller is added to a clone of it, and the form's
        // dependency is not saved.
        if( "create".equals( picklistActionForm.getMode() ) )
        {
            Dependency baseDependency = DependencyUtil.getDependencyForDependentField( dependency.getPropertyTypeId(),
                                                                                             4,
                                                                                             objectType,
                                                                                             request );

            // if the matching dependency is not found then create a create a new dependency
            if( baseDependency == null )
            {
                // A brand-new dependency is always saved as enabled.
                dependency.setBehavior( 4 );
                dependency.setIsDisabled( false );
                af = addDependency( dependency, mapping, errors, request );

            }
            else
            {
                //update the existing dependency
                HttpContext.getMetadataService( request );

                // clone the dependency
                Dependency clonedDependency = (Dependency) baseDependency.clone();

                // add the new controlling values
                clonedDependency.addController( controller );

                // Adding to a clone leaves the dependency object that was looked up unchanged if
                // the update fails.
                af = updateDependency( clonedDependency, mapping, errors, request );
            }

        }
        else if( "edit".equals( picklistActionForm.getMode() ) )
        {
            // In edit mode the form's dependency already lacks the old controller (removed in
            // handleUpdate) and now holds the new one.
            af = updateDependency( dependency, mapping, errors, request );
        }
        else
        {
            // Any other mode saves nothing and only forwards.
            af = mapping.findForward( "success" );
        }

        return af;
    }

    

    /**
     * This method performs the actual adding of the dependency
     *
     * @param dependency the dependency to add
     * @throws Exception if the create operation fails
     */
    private ActionForward addDependency( Dependency dependency,
                                         ActionMapping mapping,
                                         ActionErrors errors,
                                         HttpServletRequest request )
        throws Exception
    {

        // Only OpenpagesServiceException is turned into a page error. On that error the input page
        // is shown again. Any other exception propagates.
        try
        {
            MetaDataService metadataService = HttpContext.getMetadataService(request);
            metadataService.addDependency( dependency, true);
        }
        catch( OpenpagesServiceException e )
        {
            DependencyUtil.handleCircularDependencyError( e, errors );
            return mapping.getInputForward();
        }
        return mapping.findForward( "success" );
    }



    /**
     * This method performs the actual updating of the dependency
     * @param dependency the dependency to update
     * @throws Exception if the update operation fails
     */
    private ActionForward updateDependency( Dependency dependency,
                                            ActionMapping mapping,
                                            ActionErrors errors,
                                            HttpServletRequest request )
        throws Exception
    {

        // This has the same error handling as addDependency: service errors return to the input
        // page, and all others propagate.
        try
        {
            MetaDataService metadataService = HttpContext.getMetadataService(request);

            // update the dependency
            metadataService.updateDependency( dependency, true );

        }
        catch( OpenpagesServiceException e )
        {
            DependencyUtil.handleCircularDependencyError( e, errors );
            return mapping.getInputForward();
        }
        return mapping.findForward( "success" );
    }


}
