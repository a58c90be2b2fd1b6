/*
 * Loads the Struts property form for a repository object in create, edit, display and context
 * modes, adding object-specific rules on top of PropertyFormLoaderAction. doLoad runs the
 * inherited load and then adds auto-naming, parent-folder selection, field indices and the
 * file-upload flag to the form that load produced. The other methods supply field-level behaviour:
 * building each PropertyActionForm, deciding its read-only and required state, pruning or adding
 * profile fields, adding a file-upload section, and building link parameters and locations.
 * Per-field display data travels mainly through each PropertyActionForm's messages map, keyed by
 * names such as nameLinkOnClick. The mode and the submitAction request parameter select most
 * branches.
 */
package com.prilaro.apps.sosa;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.admin.AdminClient;
import com.prilaro.apps.common.classifier.ClassifierAttributesBean;
import com.prilaro.apps.common.classifier.ClassifierUtil;
import com.prilaro.apps.common.fielddependency.FieldDependencyUtil;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.objectprofile.ObjectProfileUtil;
import com.prilaro.apps.common.objecttype.ObjectTypeUtil;
import com.prilaro.apps.common.propertyForm.DerivedFieldActionForm;
import com.prilaro.apps.common.propertyForm.DetailTableLayout;
import com.prilaro.apps.common.propertyForm.EnumValWrapper;
import com.prilaro.apps.common.propertyForm.FileUploadActionForm;
import com.prilaro.apps.common.propertyForm.PropertyActionForm;
import com.prilaro.apps.common.propertyForm.PropertyFormActionForm;
import com.prilaro.apps.common.propertyForm.PropertyFormLoaderAction;
import com.prilaro.apps.common.propertyForm.PropertyFormUtil;
import com.prilaro.apps.common.propertyForm.url.UrlField;
import com.prilaro.apps.common.resource.AbstractResourceActionForm;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.resource.ResourceFull;
import com.prilaro.apps.common.state.PageParameter;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.taglib.html.HtmlStringUtil;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeContextUtil;
import com.prilaro.apps.common.tree.TreeUtil;
import com.prilaro.apps.common.util.ApplicationException;
import com.prilaro.apps.common.util.BundlePropertyUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.LoggingHelper;
import com.prilaro.apps.common.util.ObjectContextUtil;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.ResourceUtil;
import com.prilaro.apps.common.util.StringConstants;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.service.util.ObjectTypeConstants;
import com.prilaro.apps.sosa.reportingperiod.ReportingPeriodUtil;
import com.prilaro.apps.sosa.util.ComplianceObjectLoaderUtil;
import com.prilaro.apps.sosa.util.SOXUtil;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.displaytype.AbstractDisplayType;
import com.prilaro.sdk.admin.displaytype.IDisplayType;
import com.prilaro.sdk.admin.objectprofile.IProfileView;
import com.prilaro.sdk.admin.objectprofile.ProfileFieldOrder;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.PropertyTypeField;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.application.repository.FolderSW;
import com.prilaro.sdk.application.repository.ObjectSW;
import com.prilaro.sdk.application.util.IdConverter;
import com.prilaro.sdk.application.util.ObjectNameUtil;
import com.prilaro.sdk.application.util.ObjectPropertyUtil;
import com.prilaro.sdk.i18n.I18NApplicationString;
import com.prilaro.sdk.i18n.LocaleNotFoundException;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.metadata.EnumVal;
import com.prilaro.sdk.metadata.FileTypeSummary;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.MetadataCache;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.repository.AccessDeniedException;
import com.prilaro.sdk.repository.Label;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.Property;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceNotFoundException;
import com.prilaro.sdk.repository.ResourceOptions;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.repository.Version;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;
import org.apache.struts.util.LabelValueBean;

/**
 * 
 * SosaPropertyFormLoaderAction extends PropertyFormLoaderAction to set
 * SOSA-specific context for the loaded properties.
 * 
 */
public class SosaPropertyFormLoaderAction extends PropertyFormLoaderAction {
	/**
	 * Tiles context attribute whose text picks the action menu context in setActionMenuContext; a
	 * blank or missing value leaves the form's context untouched.
	 */
	private static final String ATTRIBUTE_ACTIVITY_VIEW_TYPE = "activity.view.type";
	/**
	 * Application-text key for the download link text that setNameFieldLinkParameters puts on the
	 * Name field of file objects outside create mode.
	 */
	private static final String KEY_VIEW_FILE_LABEL = "com.label.view.file";
	/**
	 * Application-text key for the link text that opens an object whose type does not use the
	 * default JSP in its custom form.
	 */
	private static final String KEY_VIEW_FORM_LABEL = "com.label.view.form";
	/**
	 * Column size for the Comment text area that addNecessaryFields builds when the profile lacks
	 * that field.
	 */
	private static final String DEFAULT_COMMENT_COLUMNS = "60";
	/**
	 * Row count for that same synthetic Comment text area.
	 */
	private static final String DEFAULT_COMMENT_ROWS = "5";
	/**
	 * Client-side function the Name field link calls; the onClick text becomes
	 * displayCustomForm('view.form.do', '<params>');.
	 */
	private static final String DISPLAY_CUSTOM_FORM = "displayCustomForm";
	
	/**
	 * Entry point for the form load. When shouldLoadForm refuses, the existing field forms are
	 * kept and nothing below the early return runs. Otherwise the inherited load fills the form
	 * first, and every later step reads what it built: the mode, the object type name and the map
	 * of field forms.
	 */
	@Override
	protected void doLoad(AbstractActionForm abstractActionForm, ActionErrors errors, 
			ComponentContext context, HttpServletRequest request, 
			HttpServletResponse response, ServletContext servletContext)
        throws Exception {
		
		// The cast requires the form passed in to be a SosaPropertyFormActionForm, the type
		// createActionFormInstance supplies; any other form type fails here with
		// ClassCastException.
		SosaPropertyFormActionForm actionForm = (SosaPropertyFormActionForm) abstractActionForm;
		
		// This is the overridden shouldLoadForm below, so types that do not use the default JSP
		// always reach the full load.
		if (! shouldLoadForm(abstractActionForm, context, request)) {
			// Only the values that drive dependent fields are refreshed from the request; the
			// field forms themselves are not rebuilt.
			FieldDependencyUtil.refreshControllerValues(actionForm, actionForm.getPropertyActionForms(), request);
			return;
		}
		
		super.doLoad(actionForm, errors, context, request, response, servletContext);
		
		String objectTypeName = actionForm.getObjectTypeName();
		setActionMenuContext(actionForm, context);
		
		String mode = actionForm.getMode();
		if ("create".equals(mode)) {
    		// The name is generated before folder handling so the create form opens with it
    		// filled; setAutoNameAttributes runs inside, so the Name field's read-only flags are
    		// set the same way as in edit mode.
    		autoGenerateName(actionForm, objectTypeName, 1, request);
		
    		// Only types with a folder selector popup get a computed parent folder and the extra
    		// Location field messages the selector reads.
    		if (SOXUtil.hasFolderSelectorPopup(objectTypeName, request)) {
    			TreeMap<String, PropertyActionForm> propertyActionForms = actionForm.getPropertyActionFormsHashMap();
    			// May be null when the profile has no Location field; the parent folder id is
    			// still stored on the form, and only the messages and icon are skipped.
    			PropertyActionForm propertyActionForm = PropertyFormUtil.getPropertyActionForm("Location", 
    		            "System Fields", propertyActionForms);
    			
    			String parentFolderId = determineParentFolderId(objectTypeName, 
    					actionForm, context, servletContext, request);
    			// An empty or missing id falls back to SOXUtil.determineRootFolderSelectionPath,
    			// which sets the form's root folder selection instead of a parent folder.
    			if (StringUtil.isGood(parentFolderId)) {
    				actionForm.setParentFolderId(parentFolderId);
    			} else {
    				SOXUtil.determineRootFolderSelectionPath(actionForm, objectTypeName, request);
    			}
    			
    			if (propertyActionForm != null) {
		    		Map<String, String> messages = propertyActionForm.getMessages();
		    		// The selector receives both ids through the messages map; a missing root
		    		// selection id is stored as the empty string rather than null.
		    		messages.put("parentFolderId", actionForm.getParentFolderId());
		    		String rootFolderSectionId = (actionForm.getRootFolderSelectionId() != null) ? 
		    				actionForm.getRootFolderSelectionId().toString() : "";
		    		messages.put("rootFolderSelectionId", rootFolderSectionId);
		    		
		    		// The icon path is prefixed with the servlet context path so it resolves under
		    		// whatever context root the application runs in.
		    		propertyActionForm.setIcon(request.getContextPath() + "/images/icon-folder.gif");
		    		propertyActionForm.setIconAltText(RequestUtil.getMessage(request, "com.alt.text.folder.selector"));
    			} 
    		}
    		
		} else if ("edit".equals(mode)) {
			// Edit mode only sets the auto-name flags and Name label; it never regenerates the
			// stored name.
			setAutoNameAttributes(actionForm, objectTypeName, request);
		}
		
		// Computed after the inherited load because getIsAssociatedObject reads the mode the load
		// set on the form.
		actionForm.setIsAssociatedObject(getIsAssociatedObject(actionForm, context, request));
		// Indices are assigned once every field form exists, so the numbers follow the final list
		// order used for Struts indexed properties.
		setStrutsIndices(actionForm);
		
		// The same isFileUpload test gates the upload section in setFileUpload, so the flag and
		// the section agree.
		actionForm.setFileUpload(isFileUpload(actionForm, request));
	}
	
	/**
	 * Works out the folder a new object will be created in, as an id string. Attachments and OPX
	 * files take the tree's default folder, or the request or type root folder when the tree has
	 * no current node type; compliance objects other than business entities resolve the Location
	 * text under the IC document folder; every other type resolves it under the current project
	 * folder in the selected reporting period. Location text uses ' / ' separators, which become
	 * '/' in the path.
	 */
	protected String determineParentFolderId(String objectTypeName, SosaPropertyFormActionForm actionForm, 
			ComponentContext context, ServletContext servletContext, HttpServletRequest request) throws Exception {
		String parentFolderId = null;
		
		if (SOXUtil.isAttachment(objectTypeName, request) || 
				SOXUtil.isOPXFile(objectTypeName, request)) {
			// use the selected folder
			ResourceId targetFolderId = null;
			// A non-blank current node type means a tree node is selected, so the type's default
			// folder is used instead of the request parameter.
			if (StringUtil.isGood(HttpContext.getTreeContext(request).getCurrentNodeType())) {
				targetFolderId = SOXUtil.determineDefaultFolder(objectTypeName, request);
			} else {
				targetFolderId = getParentFolderId(objectTypeName, request);
			}
			parentFolderId = targetFolderId.toString();
		} else if (SOXUtil.isComplianceObject(objectTypeName, request) &&
				! SOXUtil.isBusinessEntity(objectTypeName, request)) {
			 // Example: Location 'Europe / Sales' resolves to the IC document folder path followed
			 // by '/Europe/Sales'.
			 Resource parentFolder = SosaClient.getResource(
					 SosaClient.getICDocumentFolderPath() + 
					 "/" + actionForm.getLocation().replaceAll(" / ", "/"), request);
			 parentFolderId = parentFolder.getResourceId().toString();
		} else {
			String fullPath = SosaClient.getCurrentProjectFolderPath() + 
					"/" + actionForm.getLocation().replaceAll(" / ", "/");
			// The selected reporting period is passed so the path is looked up as of that period.
			ResourceId folderId = SosaClient.getResourceId(fullPath, 
					SosaClient.getReportingPeriodSelection(request), request);
			parentFolderId = IdConverter.toString(folderId);
		}
		
		return parentFolderId;
	}

	/**
	 * Supplies the form subclass that doLoad and the other casts in this class expect.
	 */
	protected AbstractActionForm createActionFormInstance() {
		return new SosaPropertyFormActionForm();
	}

	/**
	 * Builds the request parameters for a link to the summary's object. Page parameters name the
	 * object as both context and primary. On a full page load with no actionMenuContext request
	 * value, tree parameters come from the current tree context unchanged; otherwise they come
	 * from a rebuilt or extended tree context, and partialPageRefresh is set to false.
	 */
	protected Map<String, String> createLinkParameters(ResourceSummary summary,
			ComponentContext componentContext, HttpServletRequest request,
			ServletContext servletContext) throws Exception {
		
		PageParameters parameters = assembleParameters(summary, request);
		
		Map<String, String> linkParameters = PageParameterUtil.createMap(parameters);
		TreeContext treeContext = HttpContext.getTreeContext(request);
		String actionMenuContext = RequestUtil.getValue(request, "actionMenuContext");
		if (! ObjectContextUtil.getIsPartialPageRefresh(request) && 
				! StringUtil.isGood(actionMenuContext)) {
			linkParameters.putAll(TreeUtil.createLinkMap(treeContext));
		} else {
			String loadContext = getLoadContext(componentContext);
			String startValue = RequestUtil.getValue(request, "start");
			// When a start parameter is present and the load context is not childHierarchy, the
			// tree context is rebuilt from request parameters; otherwise the object's node is
			// pushed onto the current tree context.
			if (StringUtil.isGood(startValue) && ! "childHierarchy".equals(loadContext)) {
				treeContext = TreeContextUtil.rebuildTreeContextFromRequestParameters(request, false);
			} else {
				treeContext = TreeUtil.pushResourceTreeNode(summary, treeContext, request);
			}
			linkParameters.putAll(TreeUtil.createLinkMap(treeContext));
			linkParameters.put("partialPageRefresh", StringConstants.FALSE);
		}
		
		return linkParameters;
	}

	/**
	 * Delegates to SosaClient.getIcon; the component context is not used.
	 */
	protected String getFileIcon(ResourceSummary summary, ComponentContext context, 
			HttpServletRequest request) throws Exception {
		return SosaClient.getIcon(summary, request);
	}

	/**
	 * Shows the inherited lock icon only when no reporting period is selected or the selected one
	 * is active; for an inactive period the result is the empty string.
	 */
	@Override
	protected String getLockedIcon(ResourceSummary summary,
			ComponentContext context, HttpServletRequest request) throws Exception {
		String icon = "";
		if (SosaClient.getReportingPeriodSelection(request) == null || 
				ReportingPeriodUtil.isActivePeriod(request)) {
			icon = super.getLockedIcon(summary, context, request);
		}
		return icon;
	}

	/**
	 * Reads showSystemFiles from the request; a missing value or anything other than 'true' (case
	 * ignored) parses to false.
	 */
	protected String getLocation(ResourceSummary resource,
			ComponentContext context, HttpServletRequest request) throws Exception {
		Boolean showSystemFiles = Boolean.parseBoolean(RequestUtil.getValue(request, "showSystemFiles"));
		return getLocation(resource, showSystemFiles, context, request);
	}
	
	/**
	 * In create mode the location comes from folders: the request's folder if its path lies under
	 * the type's root (or under the repository root when system files are shown), else the type's
	 * default folder fetched in navigate mode. In other modes the resource's own relative path is
	 * returned.
	 */
	private String getLocation(ResourceSummary resource, Boolean showSystemFiles, 
			ComponentContext context, HttpServletRequest request) throws Exception {
		
		String location = "";
		// The tiles context must carry a mode attribute; a missing one throws NullPointerException
		// here.
		String mode = context.getAttribute("mode").toString();
		String objectTypeName = SosaClient.getObjectTypeName(resource.getContentTypeId(), request);
		
		if ("create".equals(mode)) {
			ContentType objectType = MetadataCache.getContentType(resource.getContentTypeId());
			
			String objectRootFolder = "";
			if (showSystemFiles) {
				// With system files shown, the root is the repository root's full path, so any
				// request folder passes the prefix test.
				objectRootFolder = SosaClient.getSummary("/", request).getFullPath();
			} else {
				objectRootFolder = objectType.getRootFolderPath();
			}
			
			// First try to get the folder id from the request
			ResourceId requestFolderId = RequestUtil.getFolderId(request);
			// With no folder id in the request, the type's default folder below is used directly.
			if (requestFolderId != null) {
				Resource requestFolder = FolderSW.get(requestFolderId, 
						ResourceClient.getReportingPeriodSelection(request), 
						HttpContext.getOpenpagesSession(request));
				//check if the folder is under the object root
				if (requestFolder.getFullPath().startsWith(objectRootFolder)) {
					// A request folder whose path does not start with the root path is ignored and
					// the default folder below is used instead.
					location = SOXUtil.getRelativePath(objectTypeName, showSystemFiles, true, requestFolder, request);
					return location;
				}
			}
			
			// Now grab the default folder based on the folder type
			ResourceId targetFolderId = SOXUtil.determineDefaultFolder(objectTypeName, request);
			ResourceOptions options = new ResourceOptions();
			options.setIsNavigateMode(true);
			Resource targetFolder = SosaClient.getResource(targetFolderId, options, request);
			// This overload takes no showSystemFiles flag, unlike the two other getRelativePath
			// calls in this method.
			location = SOXUtil.getRelativePath(objectTypeName, targetFolder, request);
		} else {
			location = SOXUtil.getRelativePath(objectTypeName, showSystemFiles, true, resource, request);
		}
		
		return location;
	}
    
    /**
     * Chooses the title key and arguments for the form's table heading. Create mode uses the
     * adding-child keys, also naming the parent when the page parameters carry a positive parent
     * object id; a SOXSignature with submitAction revoke.pre gets the revoke title; every other
     * case clears the title and lets ComplianceObjectLoaderUtil set the text.
     */
    protected void setTableText(AbstractActionForm actionForm, ComponentContext componentContext, 
    		HttpServletRequest request, ServletContext servletContext) throws Exception {
        
        String mode = (String) componentContext.getAttribute("mode");
        SosaPropertyFormActionForm sosaPropertyFormActionForm = (SosaPropertyFormActionForm) actionForm;
        if ("create".equals(mode)) {
            long parentObjectId = PageParameterUtil.getParentObjectId(sosaPropertyFormActionForm.getParameters());
            // Parent object ids of 0 or less are treated as no parent, so only the primary is
            // named.
            if (parentObjectId > 0) {
                sosaPropertyFormActionForm.setTableTitleKey("com.label.adding.child.to.parent");
                sosaPropertyFormActionForm.setTableTitleArguments(new Object[] { sosaPropertyFormActionForm.getParameters().getPrimary(),
                        sosaPropertyFormActionForm.getParameters().getParent() });
            } else {
                sosaPropertyFormActionForm.setTableTitleKey("com.label.adding.child");
                sosaPropertyFormActionForm.setTableTitleArguments(new Object[] { sosaPropertyFormActionForm.getParameters().getPrimary() });
            }
        } else if ("SOXSignature".equals(actionForm.getObjectTypeName()) && 
                		"revoke.pre".equals(request.getParameter("submitAction"))) {
            sosaPropertyFormActionForm.setTableTitleKey("com.label.revoking.associated.signature");
            sosaPropertyFormActionForm.setTableTitleArguments(new Object[] { sosaPropertyFormActionForm.getParameters().getPrimary() });
        } else {
            sosaPropertyFormActionForm.setTableTitleKey("");
            sosaPropertyFormActionForm.setTableTitleArguments(null);
            ComplianceObjectLoaderUtil.setTableText(actionForm, componentContext, request, servletContext);
        }
    }
    
    /**
     * Prefers the session-scoped SOXObjectActionForm; when it is absent or its load status is
     * empty, the request-scoped ActivityViewContextActionForm is returned instead, which may
     * itself be null.
     */
    protected AbstractActionForm getParentActionForm(HttpServletRequest request) {
        AbstractActionForm parentActionForm = RequestUtil.findActionForm(
                "SOXObjectActionForm", "session", request);
        if (parentActionForm == null || parentActionForm.getLoadStatus().equals("")) {
            /* fall back to the activity view context form */
            parentActionForm = RequestUtil.findActionForm(
                    "ActivityViewContextActionForm", "request", request);
        }
        
        return parentActionForm;
    }
    
    /**
     * Returns the folder named in the request, or the object type's root folder when the request
     * names none.
     */
    protected ResourceId getParentFolderId(String objectTypeName, HttpServletRequest request) throws Exception {
        ResourceId folderId = RequestUtil.getFolderId(request);
        
        if (folderId == null) {
        	folderId = SosaClient.getRootFolderResourceId(objectTypeName, request);
        }
        
        return folderId;
    }
    
    /**
     * After the inherited setup, and outside display mode, turns two fields of the listed
     * action-item and task bundles into dropdowns: Predecessor lists sibling objects, and Percent
     * Complete lists fixed steps except in context mode. In display mode those fields are
     * formatted by setPropertyValue instead.
     */
    @Override
    protected void setDisplayParameters(PropertyActionForm propertyActionForm, IDisplayType displayType, 
    		ResourceId resourceId, ContentTypeId objectTypeId, ComponentContext componentContext, 
    		HttpServletRequest request) throws Exception {
        
        super.setDisplayParameters(propertyActionForm, displayType, resourceId, objectTypeId, componentContext, request);
        String mode = propertyActionForm.getMode();
        
        if ( ! "display".equals(mode)) {
	        String bundleName = propertyActionForm.getBundleName();
	        // Bundle names are matched exactly; fields of any other bundle keep the inherited
	        // display.
	        if ("OpenPagesStandardIssueActionItem".equals(bundleName) || 
	                "OpenPagesStandardProjectActionItem".equals(bundleName) || 
	                "ProjectActionItem".equals(bundleName) || 
	                "SOXTask".equals(bundleName)) {
	            String propertyName = propertyActionForm.getPropertyName();
	            if ("Predecessor".equals(propertyName)) {
	                setPredecessorPropertyDisplay(propertyActionForm, resourceId, objectTypeId, 
	                		componentContext, request);
	            } else if ("Percent Complete".equals(propertyName) &&
	            		! "context".equals(mode)) {
	                setPercentCompletePropertyDisplay(propertyActionForm, resourceId, objectTypeId, 
	                		componentContext, request);
	            }
	        }
        }
    }
    
    /**
     * Lets the inherited code set the value, then, in display and context modes only, replaces the
     * raw Predecessor and Percent Complete values of the listed bundles with readable text,
     * setting value and original value alike.
     */
    @Override
    protected void setPropertyValue(Property property, PropertyType propertyType, PropertyActionForm propertyActionForm, 
    		PropertyTypeField field, boolean isReadOnly, HttpServletRequest request) throws Exception {
        
        super.setPropertyValue(property, propertyType, propertyActionForm, field, isReadOnly, request);
        
        String mode = propertyActionForm.getMode();
        
        if ("display".equals(mode) || "context".equals(mode)) {
        	String bundleName = propertyActionForm.getBundleName();
            if ("OpenPagesStandardIssueActionItem".equals(bundleName) || 
                    "OpenPagesStandardProjectActionItem".equals(bundleName) || 
                    "ProjectActionItem".equals(bundleName) || 
                    "SOXTask".equals(bundleName)) {
                String propertyName = propertyActionForm.getPropertyName();
                if ("Predecessor".equals(propertyName)) {
                    // The raw Predecessor value must be a String; it is resolved to the referenced
                    // object's display name.
                    String value = SosaClient.getObjectDisplayName((String)propertyActionForm.getProperty().getValue(), request);
                    propertyActionForm.setValue(value);
                    propertyActionForm.setOriginalValue(value);
                } else if ("Percent Complete".equals(propertyName)) {
                	Object obj = propertyActionForm.getProperty().getValue();
                	Integer propValue = null;
                	// The stored value may be an Integer or a String; e.g. '50' becomes 50, while
                	// null, any other type or an empty string leaves null for the formatter. A
                	// non-numeric string makes Integer.valueOf throw NumberFormatException.
                	if (obj instanceof java.lang.Integer) {
                		propValue = ((Integer)obj).intValue();
                	}
                	else if (obj instanceof java.lang.String) {
                		String str = (String)obj;
                	
                		if (StringUtil.isGood(str)) {
                			propValue = Integer.valueOf(str);
                		}
                	}
                    
                    String value = ComplianceObjectLoaderUtil.getPercentCompleteValue(propValue, request);
                    propertyActionForm.setValue(value);
                    propertyActionForm.setOriginalValue(value);
                }
            }
        }
    }
    
    /**
     * Switches Predecessor to the sibling dropdown display type and fills its options from
     * getSiblingObjectOptions.
     */
    private void setPredecessorPropertyDisplay(PropertyActionForm propertyActionForm, ResourceId resourceId, 
    		ContentTypeId objectTypeId, ComponentContext componentContext, 
    		HttpServletRequest request) throws Exception {
        
        propertyActionForm.setDisplayType("Dropdown Sibling Object Selector");
        List<LabelValueBean> options = getSiblingObjectOptions(resourceId, propertyActionForm.getMode(), 
        		objectTypeId, componentContext, request);
        propertyActionForm.setOptions(options);
    }
    
    /**
     * Switches Percent Complete to the value dropdown display type and fills it with the fixed
     * percentage steps.
     */
    private void setPercentCompletePropertyDisplay(PropertyActionForm propertyActionForm, ResourceId resourceId, 
    		ContentTypeId objectTypeId, ComponentContext componentContext, 
    		HttpServletRequest request) throws Exception {
        
        propertyActionForm.setDisplayType("Dropdown Value Selector");
        List<LabelValueBean> options = getPercentCompleteOptions(resourceId, propertyActionForm.getMode(), 
        		objectTypeId, componentContext, request);
        propertyActionForm.setOptions(options);
    }
    
    /**
     * Lists objects of the given type that share a parent with the item, for a Predecessor choice.
     * Create mode reads the parent id and parent type id from page parameters and loads direct
     * children in the selected reporting period; edit mode gathers children of all the item's
     * parents. The list always starts with a blank option, excludes the item's own id, and holds
     * only that blank option in any other mode.
     */
    protected List<LabelValueBean> getSiblingObjectOptions(ResourceId actionItemId, String mode, 
    		ContentTypeId objectTypeId, ComponentContext context, 
    		HttpServletRequest request) throws Exception {
    	
        List<Resource> siblings = null;
        if ("create".equals(mode)) {
            PageParameters parameters = getParameters(context, request);
            ResourceId parentId = ResourceUtil.getResourceId(PageParameterUtil.getParentObjectId(parameters));
            ContentTypeId parentTypeId = new ContentTypeId(PageParameterUtil.getParentTypeId(parameters));
            siblings = ObjectSW.getDirectChildren(parentId, parentTypeId, objectTypeId, null, 
            		SosaClient.getReportingPeriodSelection(request), null, HttpContext.getOpenpagesSession(request));
        } else if ("edit".equals(mode)) {
        	// Edit mode looks up every parent of the item, so an item under two parents is offered
        	// siblings from both.
        	List<ResourceFull> parents = SosaClient.getParents(actionItemId, request);
        	List<ResourceId> parentIds = ResourceUtil.getResourceIds(parents);
        	siblings = SosaClient.getChildren(parentIds, objectTypeId, null, request);
        }
        
        List<LabelValueBean> options = new ArrayList<LabelValueBean>();
        // The blank first option has an empty label and an empty value.
        options.add( new LabelValueBean("", ""));
        if (siblings != null) {
            for (Resource sibling : siblings) {
                if (! sibling.getResourceId().equals(actionItemId)) {
                    // Labels are object names without their file extension; values are object id
                    // strings.
                    LabelValueBean lvb = new LabelValueBean(StringUtil.removeExtension(sibling.getName()), 
                    		StringUtil.objectIdToString(sibling.getResourceId()));
                    options.add(lvb);
                }
            }
            return options;
        } else {
            return options;
        }
    }

    /**
     * Returns seven fixed options: a localized selection prompt with an empty value, then 0, 25,
     * 50, 75 and 100 with localized labels. None of the arguments except the request is read, so
     * every item gets the same list.
     */
    protected List<LabelValueBean> getPercentCompleteOptions(ResourceId actionItemId, String mode, 
    		ContentTypeId objectTypeId, ComponentContext context, 
    		HttpServletRequest request) throws Exception {
    	
        List<LabelValueBean> options = new ArrayList<LabelValueBean>();
        
        LabelValueBean lempty = new LabelValueBean(RequestUtil.getMessage(request, "com.option.selection"), "");
        options.add(lempty);
        String zero = RequestUtil.getMessage(request, "option.task.percent.complete.0");
        LabelValueBean l0 = new LabelValueBean(zero, "0");
        options.add(l0);
        String twentyFive = RequestUtil.getMessage(request, "option.task.percent.complete.25");
        LabelValueBean l25 = new LabelValueBean(twentyFive, "25");
        options.add(l25);
        String fifty = RequestUtil.getMessage(request, "option.task.percent.complete.50");
        LabelValueBean l50 = new LabelValueBean(fifty, "50");
        options.add(l50);
        String seventyFive = RequestUtil.getMessage(request, "option.task.percent.complete.75");
        LabelValueBean l75 = new LabelValueBean(seventyFive, "75");
        options.add(l75);
        String oneHundred = RequestUtil.getMessage(request, "option.task.percent.complete.100");
        LabelValueBean l100 = new LabelValueBean(oneHundred, "100");
        options.add(l100);
        
        return options;
    }
    
    /**
     * Uses the latest version already held by a full Resource; a plain summary, or a Resource
     * without a latest version, is reloaded under the selected reporting period label and its
     * latest version returned.
     */
    protected Version getVersion(ResourceSummary resource, HttpServletRequest request) throws Exception {
    	Version version = null;
    	if (resource instanceof Resource) {
    		version = ((Resource)resource).getLatestVersion();
    	}
    	
    	if (version == null) {
    		LabelId labelId = SosaClient.getReportingPeriodSelection(request);
    		Resource theResource = ResourceClient.getResource(resource.getResourceId(), labelId, request);
    		version = theResource.getLatestVersion();
    	}
    	
    	return version;
    }
    
    /**
     * Delegates to SosaClient.determineObjectDisplayName; the component context is not used.
     */
    protected String determineResourceDisplayName(ResourceSummary resource, 
			ComponentContext componentContext, HttpServletRequest request) throws Exception {
    	
		return SosaClient.determineObjectDisplayName(resource, request);
	}

    
	/**
	 * Builds the form for one profile field, or returns null when the field is hidden for this
	 * resource, mode and display type, so callers must skip nulls. Identity and mode are set
	 * first, then the label, read-only and required flags, the value, type-specific choices,
	 * display parameters, the element id and guidance, dependencies and links, so later steps find
	 * the bundle and property names already on the form.
	 */
	protected PropertyActionForm createPropertyActionForm(PropertyFormActionForm propertyFormActionForm, 
			Property property, PropertyTypeField field, ProfileFieldOrder profileFieldOrder, 
			ComponentContext componentContext, HttpServletRequest request) throws Exception {
		
		PropertyActionForm propertyActionForm = createPropertyActionFormInstance(
				property.getPropertyType(), field);

		MetaDataService metaDataService = HttpContext.getMetadataService(request);
		PropertyType propertyType = property.getPropertyType();
		String propertyName = propertyType.getName();
		String mode = propertyFormActionForm.getMode();
		Resource resource = propertyFormActionForm.getResource();
		ContentTypeId objectTypeId = resource.getContentTypeId();
		ContentType objectType = metaDataService.getContentType(objectTypeId);
		String displayTypeName = ObjectProfileUtil
				.getDisplayTypeName(field.getDisplayType(), request);
		propertyActionForm.setDisplayType(displayTypeName);

		// Hidden fields return before any labels, values or options are computed for them.
		if (isResourceAttributeHidden(resource, propertyType, mode, displayTypeName, request)) {
			return null;
		}
		
		propertyActionForm.setParameters(propertyFormActionForm.getParameters());

		// System fields are recognised only by the exact bundle name 'System Fields'.
		boolean isSystemField = "System Fields".equals(field
				.getBundleName());

		// Property form specific actions
		propertyActionForm.setIsSystemType(isSystemField);
		propertyActionForm.setMode(mode);
		propertyActionForm.setBundleName(field.getBundleName());
		propertyActionForm.setDataType(propertyType.getDataType());
		propertyActionForm.setPropertyName(propertyName);
		propertyActionForm.setProperty(property);


		// Resource property actions
		if (resource != null) {
			propertyActionForm.setResourceId(StringUtil.objectIdToString(resource.getResourceId()));
			propertyActionForm.setContentTypeId(StringUtil.objectIdToString(resource.getContentTypeId()));
			propertyActionForm.setObjectTypeName(objectType.getName());
			propertyActionForm.setName(resource.getName());
	        
		}
		boolean isRequired = isRequired(objectTypeId, field, mode, isSystemField, request);

		// Both branches format the label the same way: required fields pass one argument to
		// com.field.label.format, optional fields pass the label plus an empty second argument, so
		// the message pattern decides how the two render.
		if (isSystemField) {
			String labelText = determineSystemFieldLabel(field.getName(), request);
			if(!isRequired) {
				propertyActionForm.setLabel(RequestUtil.getMessage(request, "com.field.label.format", new Object[] { labelText, "" }));
			} else {
				propertyActionForm.setLabel(RequestUtil.getMessage(request, "com.field.label.format", labelText));
			}
		} else {
			String labelText = determinePropertyFieldLabel(field, request);
			if(!isRequired) {
				propertyActionForm.setLabel(RequestUtil.getMessage(request, "com.field.label.format", new Object[] { labelText, "" }));
			} else {
				propertyActionForm.setLabel(RequestUtil.getMessage(request, "com.field.label.format", labelText));
			}
		}
		
		// unformatted label text
		propertyActionForm.setRawLabel(determinePropertyFieldLabel(field, request));

		boolean isReadOnly = isReadOnly(resource, objectType, property, propertyType, field,
				profileFieldOrder, mode, isSystemField, request);
		propertyActionForm.setIsReadOnly(isReadOnly);
		propertyActionForm.setIsRequired(isRequired);

		propertyActionForm.setIsComputed(propertyType.getIsComputed());

		// Set display type defaults
		propertyActionForm
				.setSpanColumns(((AbstractDisplayType) field.getDisplayType())
						.getSpanColumns());		

		if (isReadOnly) {
			propertyActionForm.setEnumValStyle(2);
		} else {
			if (objectType.getCategoryId() != 16
					&& (field.getName().equals(propertyType.getName()))) {
				propertyActionForm.setEnumValStyle(3);
			} else {
				propertyActionForm.setEnumValStyle(1);
			}
		}

		if (isSystemField) {
			boolean isDerivedField = BundlePropertyUtil.isDerivedField(
					field.getBundleName(), propertyName);
			// Derived system fields are filled only outside create mode; in create mode they get
			// no value at all, because the else-if below excludes derived fields too.
			if (isDerivedField && ! "create".equals(mode)) {
				DerivedFieldActionForm derivedFieldActionForm = (DerivedFieldActionForm) propertyActionForm;
				
				List<Resource> values = getDerivedFieldDisplayValues(propertyName, resource,
						componentContext, SosaClient.getReportingPeriodSelection(request), request);

				derivedFieldActionForm.setDerivedFieldResourceList(values);
				
				TreeContext treeContext = HttpContext.getTreeContext(request);
				List<String> list = new ArrayList<String>(values.size());
				Map<String, String> messages = derivedFieldActionForm.getMessages();
				// Each related resource adds, in list order, a small icon path with its first
				// character removed and a singular type label stored under messages key
				// objectTypeLabelKey_ followed by its type id.
				for (Resource thisResource : values) {
					list.add(SosaClient.getIcon(thisResource.getContentTypeId(), request, "SMALL").substring(1));
					ContentType thisObjectType = MetadataCache.getContentType(thisResource.getContentTypeId());
					String value = I18NClient.getObjectTypeSingularLabel(thisObjectType, request);
					String key = "objectTypeLabelKey_" + thisResource.getContentTypeId().toString();
					messages.put(key, value);
				}
				derivedFieldActionForm.setIcons(list);
				
				setDerivedFieldLinkParameters(values, treeContext, derivedFieldActionForm, request);

			} else if ( ! isDerivedField) {
				// Ordinary system fields take their display value from the resource. An
				// access-denied error with code -3002 is logged and replaced by an
				// ApplicationException with code -3008; any other code is rethrown unchanged.
				try {
					String value = getResourceDisplayValue(propertyName, resource,
							componentContext, request);
					propertyActionForm.setValue(value);
					propertyActionForm.setOriginalValue(value);
				} catch (AccessDeniedException e) {
					if(e.getCode() == -3002) {
						LoggingHelper.logError(e, e.getStackTrace()[0].getClassName());
						throw new ApplicationException(-3008);
					}
					throw e;
				}
			}
			
		} else {
			// Non-system fields go through the overridden setPropertyValue, so the Predecessor and
			// Percent Complete formatting above applies to them.
			setPropertyValue(property, propertyType, propertyActionForm, 
					field, isReadOnly, request);
		}
		
		// Data type codes pick extra choices: 7 fills options through setEnumValues, 6 fills the
		// two options of setBooleanValues, 12 attaches classifier attributes; any other type gets
		// none.
		if (property.getPropertyType().getDataType() == 7) {
			setEnumValues(propertyActionForm, property, mode, request);	
		}else if  (property.getPropertyType().getDataType() == 6) {
				setBooleanValues(propertyActionForm, property, mode,  request);	
		} else if (property.getPropertyType().getDataType() == 12) {
			ClassifierUtil util = new ClassifierUtil();
			ClassifierAttributesBean bean = util
					.getClassifierFieldBean(propertyType, objectTypeId, request);
			propertyActionForm.setClassifierAttributes(bean);
		}

		IDisplayType displayType = field.getDisplayType();
		// In create mode the parent folder id is passed instead of the resource id; this is the id
		// getSiblingObjectOptions receives for a Predecessor field.
		ResourceId displayResourceId = ("create"
				.equalsIgnoreCase(mode)) ? resource.getParentFolderId() : resource
				.getResourceId();
		setDisplayParameters(propertyActionForm, displayType, displayResourceId,
				objectTypeId, componentContext, request);

		// The guidance header id below is this same element id plus '.fieldGuidanceHeaderId'.
		String formElementId = HtmlStringUtil.prepareFormFieldId(propertyActionForm);
		propertyActionForm.setFormElementId(formElementId);

		// Field guidance is never shown in context mode, even when AdminClient allows it.
		boolean canDisplayFieldGuidance = (AdminClient.canDisplayFieldGuidance(request)
				&& ! mode.equals("context"));
		propertyActionForm.setDisplayFieldGuidance(canDisplayFieldGuidance);
		if (canDisplayFieldGuidance) {
			propertyActionForm.setFieldGuidance(getPropertyFieldGuidance(field, request));
			String fieldLabel = determinePropertyFieldLabel(field, request);
			String guidanceHeaderText = assembleFieldGuidanceHeaderText(request, fieldLabel);
			propertyActionForm.setFieldGuidanceHeader(guidanceHeaderText);
			
			String fieldGuidanceHeaderId = HtmlStringUtil.prepareFormFieldId(propertyActionForm) + 
					".fieldGuidanceHeaderId";
			propertyActionForm.setFieldGuidanceHeaderId(fieldGuidanceHeaderId);
		}
		
		// The remaining steps run once value, label, options and display settings are already on
		// the form.
		populateDisplayResources(propertyActionForm, request);

		setFieldDependencies(propertyFormActionForm, propertyActionForm, 
				field, profileFieldOrder, request);
		
		setNameFieldLinkParameters(propertyActionForm, resource, objectType, mode, request);
		
		// Launcher URL fields get extra attributes built from the property type's default value,
		// which must be a String; isReadOnly also makes these fields read-only.
		if (UrlField.isLauncher(propertyType, displayTypeName)) {
			UrlField.setLauncherAttributes(objectTypeId, resource, (String) 
					propertyType.getDefaultValue(), propertyActionForm, request);
		}

		return propertyActionForm;
	}
	

	/**
	 * Builds the option list for an enum property. Create mode lists only non-hidden values; edit
	 * and display also keep a hidden value when it is the current selection, or one of the
	 * selections for multi-valued fields; other modes list none. Single-valued fields then get a
	 * leading selection prompt. Example: values A, hidden B and C with B selected give prompt, A,
	 * B, C in edit but prompt, A, C in create. An enum type with no values leaves the form's list
	 * untouched.
	 */
	private void setEnumValues(PropertyActionForm propertyActionForm,
			Property property, String mode, HttpServletRequest request)
			throws OpenpagesSessionException, OpenpagesServiceException,
			LocaleNotFoundException {
		List enumVals = property.getPropertyType().getEnumType().getValues();
		Object selectedEnumValue = property.getValue();
		int enumValsSize = enumVals.size();
		if (enumValsSize > 0) {
			boolean isMultiValued = property.getPropertyType().getIsMultiValued();
			List<EnumValWrapper> filteredEnums = new ArrayList<EnumValWrapper>();
			// Mode comparisons in this method ignore case, unlike most mode checks in this class.
			if (mode.equalsIgnoreCase("create")) {
				for (int i = 0; i < enumValsSize; i++) {
					EnumVal enumVal = (EnumVal) enumVals.get(i);
					if ( ! enumVal.getIsHidden()) {
						filteredEnums.add(new EnumValWrapper(BundlePropertyUtil.getEnumValueLabel(enumVal, request), enumVal));
					}
				}
			} else if (mode.equalsIgnoreCase("edit") || mode.equalsIgnoreCase("display")) {
				if (!isMultiValued) {
					for (int i = 0; i < enumValsSize; i++) {
						EnumVal enumVal = (EnumVal) enumVals.get(i);
						if ( ! enumVal.getIsHidden() || enumVal.getValue().equals(selectedEnumValue)) {
							filteredEnums.add(new EnumValWrapper(BundlePropertyUtil.getEnumValueLabel(enumVal, request), enumVal));
						}
					}
				// if we are multivalued, selectedEnumValue is a List of selected values...
				} else {
					List enumValList = (List)selectedEnumValue;
					// No current selection is treated as an empty list, so hidden values are
					// dropped just as in create mode.
					if ( enumValList == null ) {
						enumValList = new ArrayList();
					}
					for (int i = 0; i < enumValsSize; i++) {
						EnumVal enumVal = (EnumVal) enumVals.get(i);
						if ( ! enumVal.getIsHidden() || enumValList.contains(enumVal.getValue()) ) { 
							filteredEnums.add(new EnumValWrapper(BundlePropertyUtil.getEnumValueLabel(enumVal, request), enumVal));
						}
					}
				}
			}

			if (!isMultiValued) {
				// The prompt is a fresh EnumVal whose name is the empty string, inserted at index
				// 0 ahead of all filtered values.
				EnumVal anEnum = new EnumVal();
				String optionSelection = RequestUtil.getMessage(request, "com.option.selection");
				anEnum.setName("");
				filteredEnums.add(0, new EnumValWrapper(optionSelection, anEnum));
			}
			propertyActionForm.setEnumVals(filteredEnums);
		}
	}
	
	/**
	 * Always offers exactly two options, true then false, whose values are the lower-cased
	 * StringConstants.TRUE and FALSE. Unlike single-valued enums there is no selection prompt, and
	 * the mode is not read.
	 */
	private void setBooleanValues(PropertyActionForm propertyActionForm, Property property, String mode, HttpServletRequest request) {
		List<EnumValWrapper> enums = new ArrayList<EnumValWrapper>(2);
		enums.add(new EnumValWrapper(RequestUtil.getMessage(request, "com.label.boolean.true"),
				new EnumVal(StringConstants.TRUE.toLowerCase(), 0)));
		enums.add(new EnumValWrapper(RequestUtil.getMessage(request, "com.label.boolean.false"),
				 new EnumVal(StringConstants.FALSE.toLowerCase(), 0)));
		
		propertyActionForm.setEnumVals(enums);
	}

	/**
	 * Maps each related resource's id string to its link parameters, or to null when its type has
	 * no profile object type or the user cannot read it. When two resources share an id string,
	 * the later one's entry replaces the earlier.
	 */
	private void setDerivedFieldLinkParameters(List<Resource> values,
			TreeContext treeContext,
			DerivedFieldActionForm derivedFieldActionForm,
			HttpServletRequest request) throws Exception {
		Map<String, Map<String, String>> allLinksMap = new HashMap<String, Map<String, String>>();
		
		//Iterating through each resource selected
		for (Resource thisResource : values) {
			ContentType thisObjectType = MetadataCache.getContentType(thisResource.getContentTypeId());
			String objectTypeName = thisObjectType.getName();
			ProfileObjectType objectType = ObjectProfileUtil.getProfileObjectType(objectTypeName, request);
			ResourceId resourceId = thisResource.getResourceId();
			// Create a map of link parameters for each object if it can be read, otherwise set a null value for this object
			boolean hasAccess = false;
			// A service error during the access check is swallowed and treated as no read access,
			// so one failing resource does not stop the rest of the list.
			try {
				hasAccess = ResourceClient.hasAccess(thisResource, "canRead", request);
			} catch (OpenpagesServiceException e) {
				/* treated as no access */
			}
			if (objectType != null && hasAccess) {
				// Tree link parameters are merged with page parameters that name the resource as
				// both context and primary; on shared keys the page parameters win because they
				// are put last.
				Map<String, String> linkParameters = TreeContextUtil.getLinkParameters(thisResource, objectTypeName, request);
				PageParameter parameter = PageParameterUtil.assembleParameter(thisResource, request);
				PageParameters pageParameters = new PageParameters(parameter, parameter);
				linkParameters.putAll(PageParameterUtil.createMap(pageParameters));
				allLinksMap.put(resourceId.toString(), linkParameters);
			} else {
				allLinksMap.put(resourceId.toString(), null);
			}
		}
		derivedFieldActionForm.setDerivedFieldLinkParameters(allLinksMap);
	}
	
	/**
	 * Adds link messages only to the system Name field. Types other than SOXDocument and OPX files
	 * get a view-form link when they do not use the default JSP; file types get, in create mode, a
	 * label message keyed by type, and otherwise a download link. Each link uses '#' as its URL
	 * and carries the real navigation in nameLinkOnClick.
	 */
	protected void setNameFieldLinkParameters(PropertyActionForm propertyActionForm, 
			Resource resource, ContentType objectType, String mode, HttpServletRequest request) throws Exception {
		
		String bundleName = propertyActionForm.getBundleName();
		String propertyName = propertyActionForm.getPropertyName();

		if ("System Fields".equals(bundleName) && 
				"Name".equals(propertyName)) {
			
			if ( ! "SOXDocument".equals(objectType.getName()) && 
					! SOXUtil.isOPXFile(objectType.getName(), request)) {
			
				// Types that use the default JSP get no link messages on their Name field.
				if ( ! SOXUtil.usesDefaultJsp(objectType, request)) {
					Map<String, String> messages = propertyActionForm.getMessages();
					String viewFormLabel = I18NClient.getApplicationText(
							KEY_VIEW_FORM_LABEL, request);
					
					PageParameters pageParameters = PageParameterUtil.get(request);
					// Parameters start with submitAction=link, the file id and the type name as
					// currentNodeName, followed by the page parameters from
					// generateRequestParameters.
					String linkParams = "submitAction=link&fileId=" + resource.getResourceId() + 
							"&" + "currentNodeName" + "=" + objectType.getName() + 
							PageParameterUtil.generateRequestParameters(pageParameters);
					String onClick = DISPLAY_CUSTOM_FORM + "('view.form.do', '" + linkParams + "');";
					messages.put("nameLinkOnClick", onClick);
					messages.put("nameLinkText", viewFormLabel);
					messages.put("nameLinkUrl", "#");
				}
			} else {
				if ("create".equals(mode)) {
					/*
					 * setting a key here to let the JSP display a 
					 * different message based on the object type name. 
					 */
					String key = "objectTypeLabelKey_";
					// The key ends in the form's object type name, e.g.
					// objectTypeLabelKey_SOXDocument; when neither test matches, it stays the bare
					// prefix objectTypeLabelKey_.
					if ("SOXDocument".equals(objectType.getName()) || 
							ObjectTypeConstants.OPX_FILE_TYPES.contains(propertyActionForm.getObjectTypeName())) {
						key += propertyActionForm.getObjectTypeName();
					}
					String value = RequestUtil.getMessage(request, 
							"com.label.file.name.field.derived");
					Map<String, String> messages = propertyActionForm.getMessages();
					messages.put(key, value);
					
				} else {
					Map<String, String> messages = propertyActionForm.getMessages();
					String viewFileLabel = I18NClient.getApplicationText(
							KEY_VIEW_FILE_LABEL, request);
					// The download URL carries the field's own page parameters and is opened by
					// the client-side navigate call placed in the onClick.
					String url = "download.file.do?submitAction=link" + 
							PageParameterUtil.generateRequestParameters(propertyActionForm.getParameters());
					String onClick = "openpages.html.navigate(event, this, '" + url + "');";
					messages.put("nameLinkOnClick", onClick);
					messages.put("nameLinkText", viewFileLabel);
					messages.put("nameLinkUrl", "#");
				}
			}
		}
	}

	
	/**
	 * Maps the activity view type to parent, child or detail by substring, tested in that order,
	 * so a value containing both 'parent' and 'child' gives parent. Any other non-blank value sets
	 * the empty context, and a blank value returns without touching the form.
	 */
	protected void setActionMenuContext(SosaPropertyFormActionForm actionForm, 
			ComponentContext componentContext) {
		
		String viewType = (String) componentContext.getAttribute(ATTRIBUTE_ACTIVITY_VIEW_TYPE);
		if ( ! StringUtil.isGood(viewType)) {
			return;
		}
		
		if (viewType.contains("parent")) {
			actionForm.setActionMenuContext("parent");
		} else if (viewType.contains("child")) {
			actionForm.setActionMenuContext("child");
		} else if (viewType.contains("detail")) {
			actionForm.setActionMenuContext("detail");
		} else {
			actionForm.setActionMenuContext("");
		}
	}
	
	/**
	 * Numbers the field forms 0, 1, 2 and onward in the list's iteration order, overwriting any
	 * earlier indices; an empty list changes nothing.
	 */
	protected void setStrutsIndices(SosaPropertyFormActionForm actionForm) {
		int indexNumber = 0;
		for (PropertyActionForm propertyActionForm : actionForm.getPropertyActionForms()) {
			propertyActionForm.setIndexNumber(indexNumber++);
		}
	}
	
	/**
	 * True only for file or OPX file types in create or edit mode, and never when submitAction is
	 * checkin.
	 */
	protected boolean isFileUpload(AbstractResourceActionForm actionForm, HttpServletRequest request) {
		String mode = actionForm.getMode();
		String objectTypeName = actionForm.getObjectTypeName();
		String submitAction = request.getParameter("submitAction");

		if ((SOXUtil.isFile(objectTypeName, request) || 
				SOXUtil.isOPXFile(objectTypeName, request)) &&
				("create".equals(mode) || "edit".equals(mode))
				&& ! "checkin".equals(submitAction)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Decides editability, and the first matching rule wins: a selected reporting period, context
	 * or display mode, a read-only profile field other than Name, or a lock not held by the
	 * current user (signatures excepted) make a field read-only. Next come system audit fields,
	 * Location in edit mode and Location at creation for some types, with the Name system field
	 * settled wholly by isNamePropertyReadOnly. Last come write access, launcher URL fields and
	 * the property's own canWrite flag.
	 */
	private boolean isReadOnly(Resource resource, ContentType objectType, Property property, PropertyType propertyType,
			PropertyTypeField field, ProfileFieldOrder profileFieldOrder, String mode, boolean isSystemField, 
			HttpServletRequest request) throws Exception {

		// Any selected reporting period makes every field read-only, before the mode is even
		// checked.
		Label label = HttpContext.getUserContext(request).getSelectedReportingPeriod();
		if (label != null) {
			return true;
		}

		if ("context".equals(mode) || "display".equals(mode)) {
			return true;
		}
		String propertyName = propertyType.getName();

		// Name is exempt here because isNamePropertyReadOnly applies the profile flag itself and
		// allows entry in create mode.
		if (profileFieldOrder.getIsReadOnly() && ! "Name".equals(propertyName)) {
			return true;
		}

		// A locked object stays editable only if it is checked out by the current user;
		// SOXSignature objects skip this test.
		if ((resource.getIsLocked()) && ! "SOXSignature".equals(objectType.getName())) {
			if (!resource.getCheckedOut()) {
				return true;
			} else if (!resource.getCheckedOutBy().equals(
					HttpContext.getUserContext(request).getUser().getActorId())) {
				return true;
			}
		}
		
		ResourceId resourceId = resource.getResourceId();

		// The four audit fields are read-only in every mode that reaches here; Location is
		// read-only in edit mode, and in create mode for self-contained or master types and
		// category-4 types.
		if (isSystemField) {
			if ("Created By".equals(propertyName)
					|| "Creation Date".equals(propertyName)
					|| "Last Modified By".equals(propertyName)
					|| "Last Modification Date"
							.equals(propertyName)) {
				return true;
			}
			else if ("edit".equals(mode)
					&& "Location".equals(propertyName)) {
				return true;
			}
			else if ("create".equals(mode) && (ObjectTypeUtil.isSelfContainedOrMasterObjectType(objectType)
					|| objectType.getCategoryId() == 4)
					&& "Location".equals(propertyName)) {
				return true;
			} else if ("Name".equals(propertyName)) {
				return isNamePropertyReadOnly(profileFieldOrder.getIsReadOnly(), objectType,
						resourceId, mode, request);
			}

		}

		// Check user permissions on the object
		if (null != resourceId) {
			// Only a non-null resource id triggers the write-permission check.
			if (! ResourceClient.hasAccess(resource, "canWrite", request)) {
				return true;
			}
		}

		String displayTypeName = ObjectProfileUtil
				.getDisplayTypeName(field.getDisplayType(), request);
		if (UrlField.isLauncher(propertyType, displayTypeName)) {
			return true;
		}

		if (!property.getCanWrite()) {
			return true;
		}

		return false;
	}

	/**
	 * Files (SOXDocument and OPX file types) and signatures always have read-only names, as do
	 * existing objects without write access. For auto-named types the profile flag applies only if
	 * auto names are editable, otherwise the name is read-only; for other types a read-only
	 * profile still allows entry in create mode. Example: an auto-named, non-editable type is
	 * read-only in every mode, while a manually named type with a read-only profile is editable
	 * only when creating.
	 */
	protected boolean isNamePropertyReadOnly(boolean isProfileReadOnly, ContentType objectType, 
			ResourceId resourceId, String mode, HttpServletRequest request) throws
			OpenpagesServiceException, OpenpagesSessionException,
			ResourceNotFoundException {

		// Name field for files is not editable, always read-only
		if ("SOXDocument".equals(objectType.getName()) ||
				ObjectTypeConstants.OPX_FILE_TYPES.contains(objectType.getName())) {
			return true;
		} else if ("SOXSignature".equals(objectType.getName())) {
			return true;
		} else if (null != resourceId) {
			if (! ResourceClient.hasAccess(resourceId, "canWrite", request)) {
				return true;
			}
		}

		// The 1 passed here is the same value setAutoNameAttributes and autoGenerateName pass to
		// the same helpers.
		boolean isAutoNamed = ObjectNameUtil.isAutoNamed(objectType.getName(), 1);
		if (isAutoNamed) {
			boolean canEdit = ObjectNameUtil.isAutoNameEditable(objectType.getName());
			if (canEdit) {
				return isProfileReadOnly;
			} else {
				return true;
			}
		} else if (isProfileReadOnly) {
			// only readonly if not create mode. Otherwise, give edit access!
			return ! "create".equals(mode);
		} else {
			return false;
		}
	}
	
	/**
	 * Adds one rule to the inherited one: the system Comment field is required when a SOXSignature
	 * is being revoked, marked by submitAction revoke.pre. Every other field is required only if
	 * the inherited check says so.
	 */
	@Override
	protected boolean isRequired(ContentTypeId objectTypeId, PropertyTypeField propertyTypeField,
			String mode, boolean isSystemField, HttpServletRequest request) throws Exception {
		if (super.isRequired(objectTypeId, propertyTypeField, mode, isSystemField, request)) {
			return true;
		}
		
		ContentTypeSummary objectType = HttpContext.getMetadataService(request)
				.getContentTypeSummary(objectTypeId);
		
        String submitAction = request.getParameter("submitAction");
        boolean isSignatureObjectType = "SOXSignature".equals(objectType.getName());
        boolean isRevokeMode = "revoke.pre".equals(submitAction);
        boolean isSystemCommentField = isSystemField &&
        		"Comment".equals(propertyTypeField.getName());
        if (isSignatureObjectType && isRevokeMode && isSystemCommentField) {
            return true;
        }
		
		return false;
	}
	
	/**
	 * Prunes the ordered profile fields in place in three passes that run in turn, each on what
	 * the previous left: signature revocation and file check-in keep only the Comment field;
	 * creating a signature drops the configured status field; types not using the default JSP keep
	 * only Location when creating, or only system fields in other modes. For revocation and
	 * check-in, addNecessaryFields adds a Comment field when the list lacks one.
	 */
	protected void removeIrrelevantFields(List<ProfileFieldOrder> orderedFields, String objectTypeName, 
			String mode, HttpServletRequest request) throws Exception {
        if (("SOXSignature".equals(objectTypeName) && 
                "revoke.pre".equals(request.getParameter("submitAction"))) ||
                (("SOXDocument".equals(objectTypeName) 
                		|| SOXUtil.isOPXFile(objectTypeName, request)) && 
                				"checkin".equals(request.getParameter("submitAction")))) {
            // For signature revocation and file check-in only the Comment field is kept,
            // so this logic drops all but the comment field
            PropertyType commentPropertyType = BundlePropertyUtil.getPropertyType(
            			"Comment", "System Fields", request);
            PropertyTypeId commentPropertyTypeId = commentPropertyType.getPropertyTypeId();
            Iterator<ProfileFieldOrder> itr = orderedFields.iterator();
            while (itr.hasNext()) {
                ProfileFieldOrder profileFieldOrder = itr.next();
                if ( ! commentPropertyTypeId.equals(profileFieldOrder.getPropertyTypeId())) {
                    itr.remove();
                }
            }
        }
        // Remove the status field when creating a signature
        if ("SOXSignature".equals(objectTypeName) && mode.equals("create")) {
            // The status field comes from the signature type's special field settings; only its
            // first occurrence is removed, as the loop stops after one match.
            SOXObjectType signatureType = SOXConfiguration.getSignatureType(request);
            SpecialObjectFieldsSettings fieldSettingsObject = 
            		SOXConfiguration.getSpecialObjectFieldSettingsValues(signatureType, request);
            PropertyTypeId propertyTypeId = fieldSettingsObject.getStatusPropertyType().getPropertyTypeId();
            Iterator<ProfileFieldOrder> itr = orderedFields.iterator();
            while (itr.hasNext()) {
                ProfileFieldOrder profileFieldOrder = itr.next();
                if (propertyTypeId.equals(profileFieldOrder.getPropertyTypeId())) {
                    itr.remove();
                    break;
                }
            }
        }

		// This pass runs for every type, after the two passes above, and acts only on types that
		// do not use the default JSP.
		ContentTypeSummary objectType = SosaClient.getObjectType(objectTypeName, request);
		if ( ! SOXUtil.usesDefaultJsp(objectType, request)) {
			if (mode.equals("create")) {
				// only leave the location field
				PropertyType locationPropertyType = BundlePropertyUtil.getPropertyType(
							"Location", "System Fields", request);
				PropertyTypeId locationPropertyTypeId = locationPropertyType.getPropertyTypeId();
			    Iterator<ProfileFieldOrder> itr = orderedFields.iterator();
			    while (itr.hasNext()) {
			        ProfileFieldOrder profileFieldOrder = itr.next();
			        if ( ! locationPropertyTypeId.equals(profileFieldOrder.getPropertyTypeId())) {
			            itr.remove();
			        }
			    }
			} else {
				MetaDataService service = HttpContext.getMetadataService(request);
				Iterator<ProfileFieldOrder> itr = orderedFields.iterator();
				while (itr.hasNext()) {
					ProfileFieldOrder profileFieldOrder = itr.next();
					PropertyTypeId propertyTypeId = profileFieldOrder.getPropertyTypeId();
					PropertyType propertyType = service.getPropertyType(propertyTypeId);
					// Each field's bundle name is looked up through metadata so system fields can
					// be recognised by both field and bundle name.
					String bundleName = service.getBundleType(propertyType.getBundleTypeId()).getName();
					String fieldName = propertyType.getName();
					if ( ! ObjectPropertyUtil.isSystemField(fieldName, bundleName)) {
						itr.remove();
					}
				}
			}
        }
	}

	/**
	 * In create mode the partial page refresh flag decides; in other modes the form counts as
	 * associated only when the resolved action form name is AssociatedObjectActionForm.
	 */
	protected boolean getIsAssociatedObject(PropertyFormActionForm propertyFormActionForm, 
			ComponentContext componentContext, HttpServletRequest request) throws Exception {
		String mode = propertyFormActionForm.getMode();
		if ("create".equals(mode)) {
			return ObjectContextUtil.getIsPartialPageRefresh(request);
		} else {
			String actionFormName = getActionFormName(componentContext, request);
			return "AssociatedObjectActionForm".equals(actionFormName);
		}
	}
	
	/**
	 * For signature revocation and file check-in, guarantees a System Fields Comment field by
	 * building one when the map lacks it: editable, not required, a text area of up to 2048
	 * characters with the default size, stored under key 'System Fields.Comment'. An existing
	 * Comment field is left as it is.
	 */
	protected void addNecessaryFields(TreeMap<String, PropertyActionForm> propertyActionForms, 
			Resource resource, String objectTypeName, String mode, 
			Map<String, String> fieldIdMap, HttpServletRequest request) throws Exception {
		
        // Since && binds tighter than ||, the last clause reads as an OPX file type together with
        // a checkin submitAction.
        if (("SOXSignature".equals(objectTypeName) &&
                "revoke.pre".equals(request.getParameter("submitAction"))) ||
                ("SOXDocument".equals(objectTypeName) &&
                		"checkin".equals(request.getParameter("submitAction"))) ||
                		ObjectTypeConstants.OPX_FILE_TYPES.contains(objectTypeName) &&
                		"checkin".equals(request.getParameter("submitAction"))) {
        	// The comment field should always be there when revoking a signature or checking in a file.  If the
        	// profile doesn't list that field for those objects, put it there in the list anyways.
        	
        	PropertyActionForm propertyActionForm = 
        			PropertyFormUtil.getPropertyActionForm(
        					"Comment", "System Fields", propertyActionForms);
        	if (propertyActionForm == null) {
				propertyActionForm = new PropertyActionForm();
				propertyActionForm.setIsSystemType(true);
				propertyActionForm.setMode(mode);
				propertyActionForm.setBundleName("System Fields");
				propertyActionForm.setPropertyName("Comment");
				PropertyType propertyType = BundlePropertyUtil.getPropertyType(
							"Comment", "System Fields", request);
				Property property = BundlePropertyUtil.createProperty(propertyType , "");
				propertyActionForm.setProperty(property);
				propertyActionForm.setIsReadOnly(false);
				propertyActionForm.setIsRequired(false);
				propertyActionForm.setIsComputed(false);
				propertyActionForm.setEnumValStyle(3);
				if (resource != null) {
					propertyActionForm.setResourceId(StringUtil.objectIdToString(resource.getResourceId()));
					propertyActionForm.setContentTypeId(StringUtil.objectIdToString(resource.getContentTypeId()));
					propertyActionForm.setObjectTypeName(objectTypeName);
				}
				String propertyLabel = I18NClient.getApplicationText(
						"com.label.comment", request);
				propertyActionForm.setRawLabel(propertyLabel);
				
				String labelText = determineSystemFieldLabel("Comment", request);
				propertyActionForm.setLabel(RequestUtil.getMessage(request, "com.field.label.format", labelText));
				propertyActionForm.setDisplayType("Text Area");

				propertyActionForm.setMaximumFieldLength(2048);
				propertyActionForm.setColumnSize(DEFAULT_COMMENT_COLUMNS);
				propertyActionForm.setRowSize(DEFAULT_COMMENT_ROWS);
				
			    // setFormFieldId assigns this field's element id through the shared fieldIdMap.
			    setFormFieldId(propertyActionForm, fieldIdMap);
				
				String key = propertyActionForm.getBundleName() + ".Comment";
				propertyActionForms.put(key, propertyActionForm);
        	}
        }
	}

	/**
	 * 
	 * Set information about displaying the file upload button.  Populate
	 * a property action form with the appropriate content type information
	 * and put it at the end of the current detail layout as a separate
	 * section.
	 * 
	 * @param actionForm
	 * @param componentContext
	 * @param profileView
	 * @param request
	 * @throws Exception 
	 */
	protected void setFileUpload(PropertyFormActionForm actionForm, 
			ComponentContext componentContext, IProfileView profileView, 
			HttpServletRequest request) throws Exception {
		
		// The upload section is added only when isFileUpload holds, that is for files in create or
		// edit mode outside check-in.
		if ( ! isFileUpload(actionForm, request)) {
			return;
		}
		
		if (actionForm.getMode().equals("view")) {
			return;
		}
		
		String sectionLabel = I18NClient.getApplicationText(
					"com.label.file.upload", request);
		DetailTableLayout detailTableLayout = actionForm.getDetailTableLayout();
		
		// A null resource id, as for an object not yet created, becomes 'new' in the section key.
		String resourceIdStr = (actionForm.getResourceId() != null) ? 
				actionForm.getResourceId().toString() : "new";
		detailTableLayout.addSection( "upload", 
				profileView.getViewId().toString(), resourceIdStr, sectionLabel);
		
		TreeMap<String, PropertyActionForm> propertyActionForms = 
	    		actionForm.getPropertyActionFormsHashMap();
	    PropertyActionForm propertyActionForm = 
	    			createFileUploadPropertyForm(actionForm, componentContext, request);
	    // The current map size is the counter in the key, e.g. 12 existing entries give counter
	    // 12, formatted with counterNumberFormat.
	    String key = assembleActionFormMapKey("Core Attributes", 
	    		"Resource Full Path", 
	    		propertyActionForms.size(), counterNumberFormat);
		propertyActionForms.put(key, propertyActionForm);
		
		// Only when the optimized file upload registry flag is on (default false) and all three
		// texts resolve are the upload and applet messages set; if any text is missing, none of
		// them is set.
		if (Registry.getBooleanValue("/OpenPages/Applications/Common/Optimized File Upload", false)) {
			Map<String, String> messages = propertyActionForm.getMessages();
			I18NApplicationString standardDesc = I18NClient.getApplicationString(
					"com.label.file.upload.description", request);
			I18NApplicationString appletText = I18NClient.getApplicationString(
					"com.label.file.upload.applet.button", request);
			I18NApplicationString appletDesc = I18NClient.getApplicationString(
					"com.label.file.upload.applet.description", request);
			if (standardDesc != null && appletText != null && appletDesc != null) {
				messages.put("fileUploadText", standardDesc.getTranslatedString());
				messages.put("fileUploadAppletText", appletText.getTranslatedString());
				messages.put("fileUploadAppletDesc", appletDesc.getTranslatedString());
			}
		}
		detailTableLayout.addField(propertyActionForm, true);
	}
	
	
	/**
	 * Builds a FileUploadActionForm standing in for the Core Attributes Resource Full Path field,
	 * with an empty value, editable and required only in create mode. When field guidance is
	 * enabled it lists the type's allowed file extensions joined by the localized list delimiter,
	 * e.g. pdf and doc with delimiter ', ' give 'pdf, doc'.
	 */
	protected PropertyActionForm createFileUploadPropertyForm(PropertyFormActionForm actionForm,
															  ComponentContext componentContext, HttpServletRequest request) throws Exception {

		PropertyActionForm propertyActionForm = new FileUploadActionForm();
		propertyActionForm.setIsSystemType(true);
		propertyActionForm.setMode(actionForm.getMode());
		populateDisplayResources(propertyActionForm, request);
		propertyActionForm.setBundleName("Core Attributes");
		propertyActionForm.setPropertyName("Resource Full Path");
		PropertyType propertyType = BundlePropertyUtil.getPropertyType(
					"Resource Full Path", 
					"Core Attributes", request);
		Property property = BundlePropertyUtil.createProperty(propertyType , "");
		propertyActionForm.setProperty(property);
		String formElementId =  HtmlStringUtil.prepareFormFieldId(propertyActionForm);
		propertyActionForm.setFormElementId(formElementId);
		propertyActionForm.setDescriptionText(formElementId);
		propertyActionForm.setIsReadOnly(false);
		// Required only in create mode, so editing an existing file does not demand a new upload.
		propertyActionForm.setIsRequired("create".equals(actionForm.getMode()));
		propertyActionForm.setIsComputed(false);
		propertyActionForm.setEnumValStyle(3);
		Resource resource = actionForm.getResource();
		if (resource != null) {
			propertyActionForm.setResourceId(StringUtil.objectIdToString(resource.getResourceId()));
			propertyActionForm.setContentTypeId(StringUtil.objectIdToString(resource.getContentTypeId()));
			propertyActionForm.setObjectTypeName(actionForm.getObjectTypeName());
		}
		String propertyLabel = I18NClient.getApplicationText(
					"com.select.file.label", request);
		propertyActionForm.setRawLabel(propertyLabel);
		propertyActionForm.setLabel(RequestUtil.getMessage(request, "com.field.label.format", propertyLabel));
		propertyActionForm.setDisplayType("File Upload");

		// maximum file name length
		propertyActionForm.setMaximumFieldLength(252);


		// Unlike createPropertyActionForm, guidance here is not turned off for context mode.
		boolean canDisplayFieldGuidance = AdminClient.canDisplayFieldGuidance(request);
		propertyActionForm.setDisplayFieldGuidance(canDisplayFieldGuidance);
		if (canDisplayFieldGuidance) {
			String guidanceKey = "com.select.file.field.guidance";
			String listDelimiter = I18NClient.getApplicationText("com.list.delimiter", request);
			ContentType objectType = actionForm.getObjectType();
			List<FileTypeSummary> fileTypeList = objectType.getFileTypes();
			StringBuffer buffer = new StringBuffer();
			// The delimiter goes before every extension except the first, so a type with no file
			// types yields an empty list text.
			for (FileTypeSummary fileTypeSummary : fileTypeList) {
				if (buffer.length() > 0) {
					buffer.append(listDelimiter);
				}
				buffer.append(fileTypeSummary.getFileExtension());
			}
			propertyActionForm.setFieldGuidance(RequestUtil.getMessage(request, 
					"com.select.file.field.guidance", buffer.toString()));
			String guidanceHeaderText = assembleFieldGuidanceHeaderText(request, 
					propertyLabel);
			propertyActionForm.setFieldGuidanceHeader(guidanceHeaderText);
			String fieldGuidanceHeaderId = HtmlStringUtil.prepareFormFieldId(propertyActionForm) + 
					".fieldGuidanceHeaderId";
			propertyActionForm.setFieldGuidanceHeaderId(fieldGuidanceHeaderId);
		}
		
		return propertyActionForm;
	}

	/**
	 * Widens the inherited decision: when the base class would skip loading, types that do not use
	 * the default JSP are loaded anyway, as is any type whose lookup or check throws. Only
	 * default-JSP types keep the inherited false.
	 */
	@Override
	protected boolean shouldLoadForm(AbstractActionForm abstractActionForm, ComponentContext componentContext, HttpServletRequest request) {
		boolean loadForm = super.shouldLoadForm(abstractActionForm, componentContext, request);
		if ( ! loadForm) {
			String objectTypeName = abstractActionForm.getObjectTypeName();
			try {
				// Any exception from the type lookup or the JSP check is swallowed and the form is
				// loaded.
				ContentTypeSummary objectType = SosaClient.getObjectType(objectTypeName, request);
				if (SOXUtil.usesDefaultJsp(objectType, request)) {
					return loadForm;
				} else {
					return true;
				}
			} catch (Exception e) {
				return true;
			}
		} else {
			return loadForm;
		}
	}

    /**
     * Sets the auto-name attributes first, then, for auto-named types, stores a generated name on
     * the form based on the parent object from the page parameters, which may be null.
     */
    protected void autoGenerateName(PropertyFormActionForm actionForm, String objectTypeName, 
    		int operation, HttpServletRequest request) throws Exception {
    	setAutoNameAttributes(actionForm, objectTypeName, request);
    	boolean isAutoNamed = actionForm.getIsAutoNamed();
    	if (isAutoNamed) {
    		Resource parent = findParentObject(actionForm, request);
    		String name = ObjectNameUtil.generateAutoName(
    				objectTypeName, parent, 1, 
    				HttpContext.getOpenpagesSession(request));
    		actionForm.setName(name);
    	}
	}
    
    /**
     * Records whether the type is auto-named. For default-JSP auto-named types that have a Name
     * field, it also marks the name read-only unless auto names are editable, and in that case
     * resets the Name label with the single-argument format that createPropertyActionForm uses for
     * required fields.
     */
    protected void setAutoNameAttributes(PropertyFormActionForm actionForm, String objectTypeName, 
	    	HttpServletRequest request) throws Exception {    	
        boolean isAutoNamed = ObjectNameUtil.isAutoNamed(objectTypeName, 1);
        actionForm.setIsAutoNamed(isAutoNamed);
		if (SOXUtil.usesDefaultJsp(actionForm.getObjectType(), request) && 
				isAutoNamed) {
			// names are read-only unless this flag specifies otherwise
			boolean isAutoNameEditable = ObjectNameUtil.isAutoNameEditable(objectTypeName);
	    	PropertyActionForm propertyActionForm = PropertyFormUtil.getPropertyActionForm(
	        		"Name", "System Fields", actionForm);
	    	
	    	// nothing to update without a Name field
	    	if (propertyActionForm == null) {
	    		return;
	    	}
	    	actionForm.setIsAutoNamedReadOnly(! isAutoNameEditable);
	    	if ( ! isAutoNameEditable) {
				String labelText = getNameLabel(request);
				String fieldLabel = RequestUtil.getMessage(request, "com.field.label.format", labelText);
				propertyActionForm.setLabel(fieldLabel);
	    	}   	
    	}
	}

	/**
	 * Looks up the parent object named in the page parameters through the repository service; when
	 * no parent id resolves, it returns null without calling the service.
	 */
	private Resource findParentObject(PropertyFormActionForm actionForm,
			HttpServletRequest request) throws OpenpagesSessionException,
			OpenpagesServiceException, IllegalArgumentException,
			AccessDeniedException, ResourceNotFoundException {
		
		PageParameters parameters = actionForm.getParameters();
		ResourceId parentId = ResourceUtil.getResourceId(PageParameterUtil.getParentObjectId(parameters));
		
		RepositoryService repService = HttpContext.getOpenpagesSession(request).getRepositoryService();
		Resource parentResource = null;
		if(parentId != null) {
			parentResource = repService.getResource(parentId);
		}
		return parentResource;
	}

    /**
     * Builds page parameters naming the object as both context and primary, as two separate
     * PageParameter instances with the same id, type id and type name.
     */
    protected PageParameters assembleParameters(ResourceSummary object, HttpServletRequest request) throws Exception {
		
		long objectId = object.getResourceId().getId();
		long objectTypeId = object.getContentTypeId().getId();
		String objectTypeName = HttpContext.getMetadataService(request).getContentTypeNameForId(object.getContentTypeId());
		
		PageParameter context = new PageParameter(objectId, objectTypeId, objectTypeName);
		PageParameter primary = new PageParameter(objectId, objectTypeId, objectTypeName);
		
		return new PageParameters(context, primary);
	}    
}
