package com.prilaro.apps.common.objecttype.dependency;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Validates the controlling and dependent picklists selected when a
 * dependent picklist is defined, before moving on to the mapping page.
 */
public class DependentPicklistAction extends FieldDependencyAction
{


    /**
     * This method handles the Next button functionality.
     *
     * @param abstractActionForm The ActionFormd.
     * @param mapping The Action Mapping.
     * @param errors An Action Errors object.
     * @param request The request object.
     * @return An Action Forward
     * @throws Exception if unexpected exceptions occur
     */
    @Override
    protected ActionForward handleNext( AbstractActionForm abstractActionForm,
                                        ActionMapping mapping,
                                        ActionErrors errors,
                                        HttpServletRequest request )
        throws Exception
    {
        // Every validation failure returns this default forward so the user stays on the current
        // page. Only a full pass switches to "next".
        ActionForward af = getDefaultMapping( mapping, request );

        MetaDataService service = HttpContext.getMetadataService( request );
        ContentType objectType = PageParameterUtil.getContextObjectType( request );
        PicklistActionForm picklistActionForm = (PicklistActionForm) abstractActionForm;
        
        // controlling picklist id
        String controllingPicklistId = picklistActionForm.getControllingField();
        
        // dependent picklist id
        String dependentPicklistId = picklistActionForm.getDependentField();

        // check for controlling picklist
        if( !StringUtil.isGood( controllingPicklistId ) || controllingPicklistId.equals( "0" ) )
        {
            // An empty id and "0" both count as no selection. The localized column heading is
            // passed as the error argument, so the shared code -3382 names the missing field.
            String message = RequestUtil.getMessage( request, "com.column.heading.controlling.picklist" );
            ErrorHandler.handleError( -3382, errors, false, message, request );
            return af;
        }

        // check for dependent picklist
        if( !StringUtil.isGood( dependentPicklistId ) || dependentPicklistId.equals( "0" ) )
        {
            // reset dependent field
            picklistActionForm.setDependentField( "" );
            // The controlling field is checked first, so at most one of these two errors is
            // reported per submit.
            String message = RequestUtil.getMessage( request, "com.column.heading.dependent.picklist" );
            ErrorHandler.handleError( -3382, errors, false, message, request );
            return af;
        }

        // Both ids are non-empty and not "0" from here on.
        PropertyTypeId controllingFieldId = StringUtil.stringToPropertyTypeId( controllingPicklistId );
        PropertyTypeId dependentFieldId = StringUtil.stringToPropertyTypeId( dependentPicklistId );

        // This runs before the same-field check below, so it is called even when both ids name one
        // field.
        DependencyUtil.checkForCyclicRelationshipForPicklist( objectType, controllingFieldId, dependentFieldId, request );

        // The mapping save uses the same literal 4 as the dependency behavior, so the two values
        // must stay in step.
        int behaviourType = 4;
        DependencyUtil.hasBehaviorType( dependentFieldId, behaviourType, objectType, request );

        PropertyType dependentField = service.getPropertyType( dependentFieldId );

        // These two errors do not return early. They leave af at the default mapping, so the page
        // is redisplayed with the error.
        if( controllingFieldId.equals( dependentFieldId ) )
        {
            PropertyType propertyType = service.getPropertyType( controllingFieldId );
            ErrorHandler.handleError( -1504, errors, false, propertyType.getName(), request );

        }
        else if( dependentField.getIsComputed() )
        {
            ErrorHandler.handleError( -1501, errors, false, dependentField.getName(), request );

        }
        else
        {
            // This is the only path that advances to the mapping page.
            af = mapping.findForward( "next" );
        }

        return af;
    }
}
