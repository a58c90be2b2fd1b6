/*
 * Handles the signature property form on the server. It creates signatures through
 * SignatureService, revokes them, refuses update and delete, and builds error arguments. The
 * createObject overload without options makes empty CreateSignatureOptions and delegates to the
 * full overload. That overload resets the configured status field to its default, has the service
 * create the signature, and then loads the parent to queue an on-load alert naming the parent's
 * type. handleRevoke delegates to revokeSignature and picks the forward according to whether any
 * errors were recorded.
 */
package com.prilaro.apps.sosa.signature;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.PageStateEnum;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.state.PageStateUtil;
import com.prilaro.apps.common.util.BundlePropertyUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RenderScriptVariablesUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.service.signature.CreateSignatureOptions;
import com.prilaro.apps.service.signature.SignatureService;
import com.prilaro.apps.sosa.SOXConfiguration;
import com.prilaro.apps.sosa.SOXObjectType;
import com.prilaro.apps.sosa.SosaClient;
import com.prilaro.apps.sosa.SosaPropertyFormAction;
import com.prilaro.apps.sosa.SosaPropertyFormActionForm;
import com.prilaro.apps.sosa.SpecialObjectFieldsSettings;
import com.prilaro.apps.sosa.activityview.ActivityViewUtil;
import com.prilaro.sdk.common.OperationNotSupportedException;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.repository.Bundle;
import com.prilaro.sdk.repository.Property;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts action that handles the server side events of the signature property form:
 * creating and revoking signatures. Updating and deleting signatures is not supported.
 * <p>
 */
public class SignaturePropertyFormAction extends SosaPropertyFormAction {


    /**
     * Create and save a signature object.
     */
    protected Resource createObject(String name, String description, String folderPath, String comment,
        List<Bundle> bundles, String objectTypeName, ResourceId parentObjectId, HttpServletRequest request)
        throws Exception {

        // Fresh options are created on each call; the overload below fills in their description
        // and comment.
        CreateSignatureOptions options = new CreateSignatureOptions();

        return createObject(name, description, folderPath, comment, bundles, objectTypeName, parentObjectId, options, request);
    }

    /**
     * The options must be non-null, because description and comment are set on them before
     * anything else.
     */
    protected Resource createObject(String name, String description, String folderPath, String comment,
        List<Bundle> bundles, String objectTypeName, ResourceId parentObjectId, CreateSignatureOptions options, HttpServletRequest request)
        throws Exception {

        options.setDescription(description);
        options.setComment(comment);

        // A new signature starts with the default value of the configured status field
        SOXObjectType objectType = SOXConfiguration.getSignatureType(request);
        SpecialObjectFieldsSettings fieldSettingsObject = SOXConfiguration.getSpecialObjectFieldSettingsValues(objectType, request);
        // The status property is looked up in the caller's bundles by the configured bundle type
        // name and property type name. Those same bundles are passed to the service.
        Property statusProperty = BundlePropertyUtil.findProperty(fieldSettingsObject.getStatusBundleType().getName(),
            fieldSettingsObject.getStatusPropertyType().getName(), bundles);
        // Whatever status value the form submitted is replaced by the property type's default
        // before the signature is created.
        statusProperty.setValue(statusProperty.getPropertyType().getDefaultValue());

        SignatureService service = HttpContext.getSignatureService(request);

        // If create throws, no alert is queued and the parent is not loaded.
        Resource newObject =  service.create(options, bundles, parentObjectId);

        // if no exception is thrown above, give the alert message
        Resource parentResource = SosaClient.getResource(parentObjectId, SosaClient.getReportingPeriodSelection(request), request); 
        // The parent is fetched in the request's reporting period only to learn its content type,
        // which supplies the label for the alert.
        ContentTypeId objectTypeId = parentResource.getContentTypeId();

        MetaDataService metaDataservice = HttpContext.getMetadataService(request);
        ContentType parentObjectType = metaDataservice.getContentType(objectTypeId);

        String objectTypeString = I18NClient.getObjectTypeSingularLabel(parentObjectType, request);

        // The parent type's singular label is the alert's only argument. The notification is
        // stored as a script variable, so it appears when the next page loads.
        RenderScriptVariablesUtil.addOnLoadNotificationAsScriptVariable("com.alert.object.signed.off",
                new String[]{objectTypeString}, "/Alerts/Object Signed Off", request);

        return newObject;
    }

    /**
     * Revoke a signature.
     */
    protected ActionForward handleRevoke(AbstractActionForm abstractActionForm, ActionMapping mapping, ActionErrors errors,
        HttpServletRequest request) throws Exception {

        // Failures during revoking are reported through errors, which is what the check below
        // reads.
        revokeSignature(abstractActionForm, errors, request);

        if (errors.isEmpty()) {

            PageParameters parameters = PageParameterUtil.get(request);
            String formName = mapping.getName();

            // Only for the AssociatedObjectActionForm mapping does a successful revoke store, in
            // page state, the associated-object view URL built from the form's file id.
            if ("AssociatedObjectActionForm".equals(formName)) {
                ResourceId resourceId = StringUtil.stringToResourceId(abstractActionForm.getFileId());
                String url = ActivityViewUtil.assembleViewAssociatedObjectURL(resourceId, mapping, parameters, request);
                PageStateUtil.setPageState(PageStateEnum.ASSOCIATED_CONTENT_PANE_URL, url, request);
            }

            return mapping.findForward("success");
        } else {
            // When any error was recorded, the default mapping is returned and the "success"
            // forward is not taken.
            return getDefaultMapping(mapping, request);
        }

    }

    /**
     * Unsupported operation
     */
    @Override
    protected ActionForward handleUpdate(AbstractActionForm abstractActionForm, ActionMapping mapping, ActionErrors errors,
        HttpServletRequest request) throws Exception {

        // Update always throws instead of saving any change.
        throw new OperationNotSupportedException();

    }

    /**
     * Unsupported operation
     */
    @Override
    protected ActionForward handleDelete(AbstractActionForm abstractActionForm, ActionMapping mapping, ActionErrors errors,
        HttpServletRequest request) throws Exception {

        // Delete always throws, matching the refusal in SignatureListAction.
        throw new OperationNotSupportedException();

    }

    /**
     * Uses the name of the parent folder resource, without extension, as error argument.
     */
    protected Object[] determineErrorArguments(Throwable exception, AbstractActionForm abstractActionForm,
        HttpServletRequest request) {
    
        // The form must be a SosaPropertyFormActionForm, or the cast throws a ClassCastException
        // before any lookup is made.
        SosaPropertyFormActionForm actionForm = (SosaPropertyFormActionForm)abstractActionForm;
        
        Object[] args = new Object[1];
        String resourceName = "";
        
        // Any failure while resolving the parent folder leaves resourceName at its initial value,
        // so an argument is still produced and the caller still gets a one-element array.
        try {
        
            ResourceSummary resource = ResourceClient.getSummary(
                                            StringUtil.stringToResourceId(actionForm.getParentFolderId()), 
                                            request);
            resourceName = resource.getName();
        
        } catch (Exception e) {
            
            // Ignore.  No resource name available.
            
        }
        
        args[0] = StringUtil.removeExtension(resourceName);
            
        return args;

    }
}
