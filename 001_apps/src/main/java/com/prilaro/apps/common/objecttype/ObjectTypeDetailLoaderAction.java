package com.prilaro.apps.common.objecttype;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.MetaDataService;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class ObjectTypeDetailLoaderAction extends AbstractBodyLoaderAction
{
    /**
     * Fills in the detail form.
     * 
     * @param abstractActionForm
     *            The form containing fields to be included when populating the
     *            title in which this body will be embedded. This should be a
     *            sub class of
     *            <code>com.prilaro.apps.common.AbstractActionForm</code>.
     * @param componentContext
     *            The tiles component tag context.
     * @param request
     *            The current <code>HttpServletRequest</code>.
     * @param response
     *            The current <code>HttpServletResponse</code>.
     * @param servletContext
     *            The servlet context
     * @throws Exception
     *             Thrown if errors occur while filling in the appropriate
     *             attributes.
     */
    protected void doLoad(AbstractActionForm abstractActionForm, ActionErrors errors, 
            ComponentContext componentContext, HttpServletRequest request, HttpServletResponse response, 
            ServletContext servletContext)
        throws Exception
    {
        // The mode comes from the tiles attribute "form.mode". Any value other than "create" loads
        // an existing object type.
        String mode = (String)componentContext.getAttribute("form.mode");

        ObjectTypeForm form = (ObjectTypeForm)abstractActionForm;
        form.setMode(mode);

        if ("create".equals(mode)) {
            // In create mode the form is cleared and given the default property-form JSP. The
            // multi-versionable flag follows the same "on" rule as the submit handlers.
            form.clear();          
            if ("on".equals(RequestUtil.getValue(request, "isMultiVersionable"))){
            	form.setIsMultiVersionable(true);
			}else{
				form.setIsMultiVersionable(false);
			}
			form.setJspPath("/propertyForm/renderProperties.jsp");
        }
        else {
            form.clear();
            
            // Load up the appropriate object type definition. There should be one in
            // the current context
            ContentType contentType = PageParameterUtil.getContextObjectType(request);
            // This expects the page context to hold an object type. The form is filled from a
            // clone of it.
            contentType = (ContentType)contentType.clone();
            String jspPath = contentType.getJspPath();
            // A non-empty JSP path selects the "use jsp" add method, and otherwise "upload
            // existing" is selected. These are the two values updateContentType branches on.
            if (StringUtil.isGood(jspPath)) {
                form.setSelectedAddMethod("com.object.type.add.method.use.jsp");
                form.setJspPath(jspPath);
                boolean isCustomField = ObjectTypeUtil.isCustomForm(contentType, request);
                form.setIsCustomForm(isCustomField);
            }
            else {
            	form.setSelectedAddMethod("com.object.type.add.method.upload.existing");
            }
            MetaDataService metadataService = HttpContext.getMetadataService(request);
        	// The count of files stored with this type is shown on the detail page.
        	int countOfFiles =  metadataService.getCountOfFilesWithContentType(contentType.getContentTypeId());
        	form.setCountAssociatedFiles(countOfFiles);
        	form.setIsMultiVersionable(contentType.getIsMultiVersionable());
            form.setIsFtsEnabled(contentType.getIsFtsEnabled());
            // Retrieve labels dependent on type
            form.setSingularLabel(I18NClient.getObjectTypeLabel(contentType, false, request));
            form.setPluralLabel(I18NClient.getObjectTypeLabel(contentType, true, request));
            
            // The form keeps this clone, and handleUpdate clones it again before applying changes.
            form.setContentType(contentType);
            form.setIcon("/images/icon-objecttype.gif");
            try {
                String label = I18NClient.getApplicationText("com.column.heading.object.type", request);
                form.setObjectTypeLabel(label);
            } catch (Exception e) {
                // the label stays unset if the text cannot be resolved
            }
        }
    }

    /**
     * Create an instance of the action form that this body uses.
     * 
     * @return An instance of the <code>ObjectTypeForm</code>
     *
     * @see com.prilaro.apps.common.objecttype.ObjectTypeForm
     */
    public AbstractActionForm createActionFormInstance()
    {
        return new ObjectTypeForm();
    }
}
