package com.prilaro.apps.common.objecttype;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.state.PageParameter;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.tree.TreeContextUtil;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringConstants;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.common.util.TransactionUtil;
import com.prilaro.sdk.common.OPTransaction;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.metadata.FileType;
import com.prilaro.sdk.metadata.MetaDataService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This class handles create, update and delete (well sort of) object types, using
 * the <code>ObjectTypeForm</code> to collect information from the user.
 */
public class ObjectTypeDetailAction extends BaseAction
{
    /**
     * This method is invoked by the system to handle a user requesting to update an
     * Object Type Definition.
     * 
     * @param actionForm
     *          The form data the user submitted
     * @param mapping
     *          The mapping that directed the request
     * @param errors
     *          The <code>ActionErrors</code> instance to which any validation errors
     *          that occur should be added
     * @param request
     *          The incoming <code>HttpServletRequest</code>
     * 
     * @return The <code>ActionForward</code> to which this request should be directed
     */
    protected ActionForward handleUpdate(AbstractActionForm actionForm, ActionMapping mapping,
            ActionErrors errors, HttpServletRequest request)
            throws Exception
    {
        // handleUpdate works on the result of clone() rather than on the content type the form
        // holds.
        ObjectTypeForm form = (ObjectTypeForm)actionForm;
        ContentType contentType = (ContentType)form.getContentType().clone();

        // Exceptions from the update propagate out of this method, so the "success" forward is
        // reached only on a normal return.
        updateContentType(form, contentType, request);
        return mapping.findForward("success");
    }

    /**
     * This method is invoked by the system to handle the user creating a new object type.     
     * @param actionForm
     *          The form data the user submitted
     * @param mapping
     *          The mapping that directed the request
     * @param errors
     *          The <code>ActionErrors</code> instance to which any validation errors
     *          that occur should be added
     * @param request
     *          The incoming <code>HttpServletRequest</code>
     * 
     * @return The <code>ActionForward</code> to which this request should be directed
     */
    protected ActionForward handleCreate(AbstractActionForm actionForm, ActionMapping mapping,
            ActionErrors errors, HttpServletRequest request)
            throws Exception
    {
        // Get the current transaction
        OPTransaction opTransaction = TransactionUtil.getTransaction(request);

        // af starts as the default mapping. It is returned unchanged when an exception is handled
        // below, so a failed create goes back to the default page.
        ActionForward af = getDefaultMapping(mapping, request);
        try {
            // Every step from here to commit runs in one transaction, and any exception rolls the
            // whole create back.
            opTransaction.begin();

            ObjectTypeForm form = (ObjectTypeForm)actionForm;
            ContentType contentType = form.getGenericObject();

            // An unchecked checkbox is absent from the request, so any value other than "on",
            // including a missing one, means false. The form is updated as well as the content
            // type.
            if ("on".equals(RequestUtil.getValue(request, "isMultiVersionable"))){
            	form.setIsMultiVersionable(true);
			}else{
				form.setIsMultiVersionable(false);
			}

            contentType.setIsMultiVersionable(form.getIsMultiVersionable());

			// Same rule as isMultiVersionable: only "on" enables full-text search.
			if ("on".equals(RequestUtil.getValue(request, "isFtsEnabled"))){
            	form.setIsFtsEnabled(true);
			}else{
				form.setIsFtsEnabled(false);
			}

            contentType.setIsFtsEnabled(form.getIsFtsEnabled());

            // A new object type always gets the form's JSP path, exactly one file type ("txt
            // (text/plain)") and an empty bundle type list.
            contentType.setJspPath(form.getJspPath());
            List<FileType> fileTypes = new ArrayList<FileType>();
            MetaDataService metaDataService = HttpContext.getMetadataService(request);
            FileType fileType = metaDataService.getFileType("txt (text/plain)");
            fileTypes.add(fileType);
            // The cast holds because fileTypes was created as an ArrayList just above.
            contentType.setFileTypes((ArrayList)fileTypes);
            contentType.setBundleTypes(new ArrayList());
            contentType.setCategoryId(form.getCategory());
            // Type 3 is the same value updateContentType assigns for the "use jsp" add method.
            contentType.setType(3);
            
            // The root folder is created before addContentType, so the added content type already
            // carries its folder id.
            contentType.setRootFolderId(
                    ObjectTypeUtil.createRootFolder(
                    		form.getCategory(),
                    		contentType,
                            request));
            	
            // In advanced object type management mode, register a default entry for valid categories
            if (  ObjectTypeUtil.isAdvancedObjectTypeManagementModeEnabled(request)
          	    && ObjectTypeUtil.isValidCategory(form.getCategory()))
                { 
                    // The registry entry is added before the content type is stored, inside the
                    // same transaction.
                    ObjectTypeUtil.addDefaultRegistryEntryForObjectType(contentType, request);
                }
            // Later steps use the instance returned by addContentType, not the one that was built
            // here.
            contentType = metaDataService.addContentType(contentType);

            // Update the navigation tree so that the newly created object type displays in the tree. 
            TreeContextUtil.updateTreeContext(contentType, "objecttype", request);

            opTransaction.commit();
            af = mapping.findForward("success");

            // include the page parameters so that the list page can access
            // them to update the context correctly
            PageParameter parameter = PageParameterUtil.assembleParameter(contentType.getName(), request);
            // The same parameter fills both positions of PageParameters. The resulting query
            // string is appended to the success path.
            af = assembleForward(af, new PageParameters(parameter, parameter));
        } catch (Exception e) {
            // The rollback runs before handleException records the error, and af is still the
            // default mapping.
            opTransaction.rollback();
            handleException(e, actionForm, mapping, errors, request);
        }

        return af;
    }

    /**
     * This method is invoked by the system to handle a user requesting to delete an
     * Object Type Definition.
     * 
     * @param actionForm
     *          The form data the user submitted
     * @param mapping
     *          The mapping that directed the request
     * @param errors
     *          The <code>ActionErrors</code> instance to which any validation errors
     *          that occur should be added
     * @param request
     *          The incoming <code>HttpServletRequest</code>
     * 
     * @return The <code>ActionForward</code> to which this request should be directed
     */
    protected ActionForward handleDelete(AbstractActionForm actionForm, ActionMapping mapping,
        ActionErrors errors, HttpServletRequest request)
        throws Exception
    {
        // Delete receives the list page's form, not an ObjectTypeForm.
        ObjectTypeListActionForm form = (ObjectTypeListActionForm)actionForm;
        ActionForward af = getDefaultMapping(mapping, request);

        // Each selected id is checked on its own. A rejected id records an error, and the loop
        // continues with the remaining ids.
        String[] objectTypeIds = form.getSelectedItems();
        List<ContentTypeId> deleteIds = new ArrayList<ContentTypeId>();
        int objectTypeIdsLength = objectTypeIds.length;
        for (int i=0 ; i < objectTypeIdsLength; i++) {
            ContentTypeId contentTypeId = StringUtil.stringToContentTypeId(objectTypeIds[i]);
            MetaDataService metaDataService = HttpContext.getMetadataService(request);
            ContentType contentType = metaDataService.getContentType(contentTypeId);
            // Only object types of category 16 that are not in use may be deleted
            if (contentType.getCategoryId() == 16 &&
                    !metaDataService.isInUse(contentTypeId)){
            	// Vendor supplied object types cannot be deleted
            	if (contentType.getIsSuppliedByVendor()){
            		// Records an error naming the type and leaves it out of deleteIds.
            		ErrorHandler.handleError(-1204,
            							errors, false, contentType.getName(), request);
            	}
            	else{
            		deleteIds.add(contentTypeId);
            	}
            }
            else{
            	 // Reached when the category is not 16 or the type is in use. The type is skipped
            	 // with an error.
            	 ErrorHandler.handleError(-1202,
						errors, false, contentType.getName(), request);
            }
        }
		// Delete the object types
		if (deleteIds.size() > 0) {
			// All accepted ids are deleted in one call. The forward switches to "success" whenever
			// at least one id was accepted, even if others produced errors.
			ObjectTypeUtil.deleteContentTypes(request, deleteIds);
			af = mapping.findForward("success");
		}
        // The form is cleared on every path, so the selection never carries over to the next
        // request.
        actionForm.clear();
        return af;
    }

    /**
     * This method is invoked by the system to handle linking to the detail page for an
     * object type.
     * 
     */
    protected ActionForward handleLink(AbstractActionForm abstractActionForm, ActionMapping mapping, ActionErrors errors,
            HttpServletRequest request)
            throws Exception
    {
        // Rebuild the context based on the page parameters
        TreeContextUtil.rebuildTreeContextFromRequestParameters(request, true);

        return mapping.findForward("link");
    }

    /**
     * This is a convenience method that is used to update an existing
     * <code>ContentType</code> with information from the current <code>HttpServletRequest</code>.
     * 
     * @param form
     *          The form instance that contains the form fields
     * @param contentType
     *          The <code>ContentType</code> to be updated
     * @param request
     *          The current request
     * 
     * @throws Exception
     *          Thrown if any exception or error occurs while reading request parameters,
     *          or saving changes to the <code>ContentType</code>
     */
    private void updateContentType(ObjectTypeForm form, ContentType contentType, HttpServletRequest request)
        throws Exception
    {
        // type stays 0 if the selected add method matches neither known value. It is still written
        // by setType below.
        int type = 0;
        if ("on".equals(RequestUtil.getValue(request, "isMultiVersionable"))){
        	form.setIsMultiVersionable(true);
		}else{
			form.setIsMultiVersionable(false);
		}
        contentType.setIsMultiVersionable(form.getIsMultiVersionable());

		if ("on".equals(RequestUtil.getValue(request, "isFtsEnabled"))){
        	form.setIsFtsEnabled(true);
		}else{
			form.setIsFtsEnabled(false);
		}
        contentType.setIsFtsEnabled(form.getIsFtsEnabled());   

        MetaDataService metaDataService = HttpContext.getMetadataService(request);
        // The "use jsp" method replaces any existing file types with the single text/plain type.
        if ("com.object.type.add.method.use.jsp".equals(form.getSelectedAddMethod())) {
            contentType.setJspPath(form.getJspPath());
            List<FileType> fileTypes = new ArrayList<FileType>();
            FileType fileType = metaDataService.getFileType("txt (text/plain)");
            fileTypes.add(fileType);
            contentType.setFileTypes((ArrayList)fileTypes);
            // Selected "specify jsp path" thereby setting object type to generated
            type = 3;
        }
        else if ("com.object.type.add.method.upload.existing".equals(form.getSelectedAddMethod())) {
            // The "upload existing" method keeps the current file types and clears the JSP path.
            List<FileType> fileTypes = contentType.getFileTypes();
            contentType.setFileTypes((ArrayList)fileTypes);
            contentType.setJspPath(null);
            // Selected "specify fileTypes/bundleTypes" thereby setting object type to uploaded 
            type = 1;
        }

        // Always set the type; in advanced mode the form's category and type override it
        contentType.setType(type);
        if (ObjectTypeUtil.isAdvancedObjectTypeManagementModeEnabled(request))
        {
        	contentType.setCategoryId(form.getCategory());
        	contentType.setType(form.getType());
        }
        // The update is stored here with no transaction begun in this class.
        metaDataService.updateContentType(contentType);
    }

    /**
     * Performs additional supplementation of the standard arguments determined by our
     * super class with additional arguments that the i18n framework uses to generate the 
     * appropriate error messages.
     * <p/>
     * If the super class does <b>not</b> find any arguments <b>and</b> the provided
     * action form is an <i>ObjectTypeForm</i>, then the name of the form's object type
     * is used as the only argument.
     * 
     * @param t
     *            The exception or error that was thrown
     * @param abstractActionForm
     *            The action form that contains the fields
     * @param request
     *            The current <code>HttpServletRequest</code>
     * 
     * @return The set of arguments to the error message
     */
    protected Object[] determineErrorArguments(
            Throwable t,
            AbstractActionForm abstractActionForm,
            HttpServletRequest request)
    {
        Object[] objectTypeArgs = super.determineErrorArguments(t,
                abstractActionForm, request);

        // The object type name is used only when the superclass gives no arguments and the form is
        // an ObjectTypeForm. In every other case the superclass result, even null or empty, is
        // returned as is.
        if (objectTypeArgs == null || objectTypeArgs.length <= 0) {
            if (abstractActionForm instanceof ObjectTypeForm) {
                    ObjectTypeForm form = (ObjectTypeForm) abstractActionForm;
                    ContentType contentType = form.getContentType();

                    objectTypeArgs = new Object[] {
                            contentType.getName() };
                }
            }

        return objectTypeArgs;
    }
    
    /**
     * This builds a new forward that copies module, name and redirect, with the parameters
     * appended to the path. For example, path "/list.do" becomes "/list.do?" followed by the
     * generated parameters. String.valueOf turns a null path into "null".
     */
    protected ActionForward assembleForward(ActionForward existingForward, PageParameters parameters) {
		ActionForward actionForward = new ActionForward();
		actionForward.setModule(existingForward.getModule());
		actionForward.setName(existingForward.getName());
		actionForward.setRedirect(existingForward.getRedirect());

		String path = new StringBuilder(String.valueOf(existingForward.getPath())).append("?").append(PageParameterUtil.generateRequestParameters(parameters)).toString();
		actionForward.setPath(path);

		return actionForward;
	}
    
    /**
     * <p>This method retrieves the child object types of the requested object type (or all descendants unless
     * only children are requested) and writes them to the response as a javascript object with an icon, id and
     * label for each object type.</p>
     * 
     * @param request
     * @param response
     * @throws Exception
    **/
    public void ajaxGetChildObjectTypes(HttpServletRequest request, HttpServletResponse response) throws Exception {
        ContentTypeId rootObjectTypeId = StringUtil.stringToContentTypeId(request.getParameter("objectTypeId"));
        // Only childOnly equal to TRUE, in any case, limits the result to direct children. A
        // missing or other value includes all descendants.
        Boolean includeDescendants = !StringConstants.TRUE.equalsIgnoreCase(request.getParameter("childOnly"));
        Map<String,ContentTypeSummary> labelMap = ObjectTypeUtil.getObjectTypes(rootObjectTypeId, includeDescendants, request);
        // The keys are unquoted, so the output is a JavaScript object literal rather than strict
        // JSON. For example: {status:true,objectTypeList:[{icon:"a.gif",id:12, label:"Risk"}]}
        String retJsonFormater =	    "{status:true,"+
							    	    	"objectTypeList:[%s]"+
							    	    "}";
        String objectTypeJsonFormater =      "{icon:\"%s\","+
                                                "id:%d, "+
								    	        "label:\"%s\""+
        				                   "}";
        StringBuffer buffer = new StringBuffer("");
        // Entries appear in the iteration order of labelMap's key set. A comma is put before every
        // entry except the first.
        for (String label : labelMap.keySet()) {
            ContentTypeSummary childType = labelMap.get(label);
            if (buffer.length() > 0 ){
                buffer.append(",");
            }
            // Double quotes in a label become &quot; so they cannot end the quoted label string.
            String fixedLabel = StringEscapeUtils.escapeJavaScript(label).replaceAll("\"", "&quot;");
            String icon = com.prilaro.apps.service.util.ObjectTypeUtil.determineIconPath(childType.getCategoryId(), childType.getName());          
            // The %d conversion requires getId() to return an integral value.
            buffer.append(String.format(objectTypeJsonFormater, 
                                icon,
                                childType.getContentTypeId().getId(), 
                                fixedLabel
            ));
        }
        
        String responseTxt = String.format(retJsonFormater, buffer.toString());
        response.setCharacterEncoding("UTF-8");
        response.getOutputStream().write(responseTxt.getBytes("UTF-8"));
    }
}
