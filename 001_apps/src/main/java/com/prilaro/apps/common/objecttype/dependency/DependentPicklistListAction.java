package com.prilaro.apps.common.objecttype.dependency;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.service.objectmodel.ObjectModelService;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.dependency.ControllerId;
import com.prilaro.sdk.metadata.dependency.Dependency;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Handles the actions of the dependent picklist list: deleting, editing
 * and enabling or disabling the selected dependent picklists.
 */
public class DependentPicklistListAction extends ObjectTypeFieldDependencyListAction
{

    
    /**
     * This method performs the task of deleting
     * the selected dependent picklists.
     *
     * @param actionForm The Action Formd.
     * @param mapping The Action Mapping.
     * @param errors An Action Errors object.
     * @param request The request object.
     * @return delete action forward
     * @throws Exception if the delete operation fails
     */
    @Override
    protected ActionForward handleDelete( AbstractActionForm actionForm,
                                          ActionMapping mapping,
                                          ActionErrors errors,
                                          HttpServletRequest request )
        throws Exception
    {
        String[] selectedItems = null;

        // Any other form type leaves the selection null, and nothing is removed.
        if( actionForm instanceof FieldDependencyListActionForm  )
        {
            FieldDependencyListActionForm form = (FieldDependencyListActionForm) actionForm;
    
            selectedItems = form.getSelectedItems();
        }
        
        if (null != selectedItems)
        {
            // All selected ids are converted first and then removed in one service call. An empty
            // array still makes that call, with an empty list.
            List<ControllerId> controllerIds = new ArrayList<ControllerId>();
            int numItems = selectedItems.length;
            for( int i = 0;i < numItems; ++i )
            {
                ControllerId controllerId = StringUtil.stringToControllerId(selectedItems[i]);
                controllerIds.add(controllerId);
            }
            OPAppSession appSession = HttpContext.getOpenpagesSession(request);
            ObjectModelService omService = appSession.getObjectModelService();
            omService.removeDependentPicklistsByController(controllerIds);
        }

        // The "delete" forward is returned whether or not anything was removed.
        return mapping.findForward("delete");
    }



    /**
     * This method executes the link facility
     *     mapping list
     *
     * @param actionForm The Action Formd.
     * @param mapping The Action Mapping.
     * @param errors An Action Errors object.
     * @param request The request object.
     * @return edit action forward
     * @throws Exception if the operation fails
     */
    @Override
    protected ActionForward handleLink( AbstractActionForm actionForm,
                                        ActionMapping mapping,
                                        ActionErrors errors,
                                        HttpServletRequest request )
        throws Exception
    {
        String[] selectedItems = null;

        if( actionForm instanceof FieldDependencyListActionForm  )
        {
            FieldDependencyListActionForm form = (FieldDependencyListActionForm) actionForm;
    
            selectedItems = form.getSelectedItems();
        }
        
        // A null selection or an empty array stores no controller id but still forwards to "edit".
        if (null != selectedItems)
        {
            ControllerId controllerId;
            controllerId = null;
            // only the first selected item is used
            for( int i = 0, numItems = selectedItems.length;i < numItems; ++i )
            {
                controllerId = StringUtil.stringToControllerId(selectedItems[i]);
                // This stores the id that the mapping loader reads back with getControllerId in
                // edit mode. Only the first selected item can be edited at a time.
                DependencyUtil.setControllerId(controllerId, request);
                break;
            }
        }
        return mapping.findForward("edit");
    }



    /**
     * This method performs the task of disassociating
     * the selected dependent picklists.
     *
     * @param abstractActionForm The Action Formd.
     * @param mapping The Action Mapping.
     * @param errors An Action Errors object.
     * @param request The request object.
     * @return success action forward
     * @throws Exception if the operation fails
     */
    @Override
    protected ActionForward handleDisassociate( AbstractActionForm abstractActionForm,
                                                ActionMapping mapping,
                                                ActionErrors errors,
                                                HttpServletRequest request )
        throws Exception
    {
        String[] selectedItems = null;

        if( abstractActionForm instanceof FieldDependencyListActionForm  )
        {
            FieldDependencyListActionForm form = (FieldDependencyListActionForm) abstractActionForm;
            selectedItems = form.getSelectedItems();
        }
        
        if (null != selectedItems)
        {
            MetaDataService service = HttpContext.getMetadataService(request);
            ControllerId controllerId = null;
            
            for( int i = 0, numItems = selectedItems.length;i < numItems; ++i )
            {
                // Each selected dependency is toggled on its own. A selection mixing enabled and
                // disabled items swaps the state of each one.
                controllerId = StringUtil.stringToControllerId(selectedItems[i]);
    
                // get the dependency object 
                Dependency dependency = service.getDependency( controllerId );
                // clone the dependency
                Dependency clonedDependency = (Dependency) dependency.clone();
    
                // toggle the disabled property
                boolean isBeingDisabled = !clonedDependency.getIsDisabled();
    
                // update the cloned dependency object
                clonedDependency.setIsDisabled( isBeingDisabled );
    
                // The second argument is true only when the dependency is being enabled.
                try
                {
                    // call the method to update the dependency
                    service.updateDependency( clonedDependency, !isBeingDisabled );
                }
                catch( OpenpagesServiceException e )
                {
                    // A service failure on one item is recorded and the loop moves on to the rest.
                    // Other exception types stop the loop. The "success" forward is still
                    // returned.
                    DependencyUtil.handleCircularDependencyError( e, errors );
                }
            }
        }
        return mapping.findForward( "success" );
    }
}
