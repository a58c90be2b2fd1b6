/*
 * Builds the audit-trail table for one object page, either as property changes or as association
 * changes, chosen by the tile's "load.context" attribute. doLoad fetches the object's summary and
 * change log for the selected reporting period, then hands the log to one of two builders. The
 * property builder uses the object's "Detail" profile view to decide which property, name,
 * description and location changes become rows. Each row is a form whose values are formatted,
 * redacted or HTML-encoded by setValuesAndTrackChangesLink. Both row lists are sorted newest first
 * by LogComparator before being stored on the action form.
 */
package com.prilaro.apps.sosa;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.objectprofile.ObjectProfileUtil;
import com.prilaro.apps.common.objecttype.ObjectTypeUtil;
import com.prilaro.apps.common.resource.AbstractResourceLoaderAction;
import com.prilaro.apps.common.resource.AssociationLogActionForm;
import com.prilaro.apps.common.resource.ResourceAuditTrailActionForm;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.resource.ResourceLogActionForm;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.util.BundlePropertyUtil;
import com.prilaro.apps.common.util.DisplayNameGenerator;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.sosa.util.ComplianceObjectLoaderUtil;
import com.prilaro.apps.sosa.util.SOXUtil;
import com.prilaro.sdk.admin.displaytype.ActorSelector;
import com.prilaro.sdk.admin.displaytype.IDisplayType;
import com.prilaro.sdk.admin.objectprofile.FieldView;
import com.prilaro.sdk.admin.objectprofile.IProfileObjectField;
import com.prilaro.sdk.admin.objectprofile.ProfileFieldOrder;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.PropertyTypeField;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.BundleTypeId;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.repository.AssociationLog;
import com.prilaro.sdk.repository.Bundle;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.Property;
import com.prilaro.sdk.repository.PropertyLog;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceDescriptionLog;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceLocationLog;
import com.prilaro.sdk.repository.ResourceLog;
import com.prilaro.sdk.repository.ResourceNameLog;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.repository.VersionLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;
import org.apache.struts.util.ResponseUtils;

/**
 * Tiles loader action; each call derives everything from the request and component context, and
 * the only instance state lives in the short-lived comparators it creates.
 */
public class ObjectAuditTrailLoaderAction extends AbstractResourceLoaderAction {
	
    /**
     * Entry point called by the base loader. The context object id comes from the page parameters,
     * and both the summary and the log are read against the user's current reporting period, so
     * history shown matches that period. Any "load.context" other than "log.properties" or
     * "associated", including a missing one, ends in an IllegalStateException.
     */
    protected void doLoad(AbstractActionForm form,
    		ActionErrors errors,
    		ComponentContext context,
    		HttpServletRequest request,
    		HttpServletResponse response,
    		ServletContext servletContext)
    		throws Exception {
    	ResourceAuditTrailActionForm actionForm = (ResourceAuditTrailActionForm) form;
    	
    	PageParameters params = actionForm.getParameters();
    	
    	ResourceId id = new ResourceId(PageParameterUtil.getContextObjectId(params));
    	ResourceSummary summary = getResourceSummary(id, request);
    	actionForm.setResourceSummary(summary);
    	
    	// The log is fetched once here and shared by whichever branch runs below.
    	ResourceLog log = getResourceLog(id, request);

    	String loadContext = (String)context.getAttribute("load.context");
    	String objectTypeName = (String) context.getAttribute("objectType");

    	if ("log.properties".equals(loadContext) == true) {
    		actionForm.setAuditTrailLog(getPropertyAuditTrail(summary, log, context, servletContext, request));

    	}
    	
       	else if ("associated".equals(loadContext) == true) {
       		// The optional "objectType" tile attribute is passed on as a filter so only
       		// associations to that object type are listed.
       		actionForm.setAuditTrailLog(getAssociationAuditTrail(log, objectTypeName, request));
       	}
       	
    	else {
    		throw new IllegalStateException("Unexpected load.context value: " + loadContext);
       	}
    }
	
	/**
	 * Builds property-change rows. Only properties placed on the profile's "Detail" view are
	 * tracked: their ids are collected first, then version-log property entries, name, description
	 * and location entries are turned into rows. Name changes are always included, while
	 * description and location changes appear only if those system fields are on the view. Returns
	 * the rows sorted newest first, then by property label.
	 */
	private List getPropertyAuditTrail(
            ResourceSummary summary, ResourceLog resourceLog,
            ComponentContext context,
            ServletContext servletContext,
            HttpServletRequest request)
            throws Exception {
             
        // Retrieve Object Profile
        String objectTypeName = getObjectTypeName(context, servletContext, request);

        ProfileObjectType profileObjectType = getProfileObjectType(objectTypeName, request);

        // With no "Detail" view the field list stays empty, so no property, description or
        // location rows are produced and only name changes can appear.
        FieldView fieldView = (FieldView)profileObjectType.getView("Detail");
        
        List<ResourceLogActionForm> result = new ArrayList<ResourceLogActionForm>();
        List<ProfileFieldOrder> fieldsList = new ArrayList<ProfileFieldOrder>();
        if (fieldView != null) {
        	fieldsList = fieldView.getFields();
        }
        
        List<PropertyTypeId> propertyTypeIds = new ArrayList<PropertyTypeId>();
        Map<PropertyTypeId, IDisplayType> displayTypeMap = new HashMap<PropertyTypeId, IDisplayType>();

        MetaDataService metaDataService = HttpContext.getMetadataService(request);
            
        // Save propertyTypeIds along with their associated display type into a
        // Map for future use.
        Iterator iterator = fieldsList.iterator();
            
        // Each view field contributes its property type id to the filter list and its display type
        // to the map, keyed by the same id.
        while (iterator.hasNext()) {
            ProfileFieldOrder fieldOrder =  (ProfileFieldOrder) iterator.next();                
            PropertyTypeId propertyTypeId = fieldOrder.getPropertyTypeId();
            PropertyType propertyType = metaDataService.getPropertyType(propertyTypeId);
                
            IProfileObjectField pof = profileObjectType.getField(fieldOrder.getFieldId());
            IDisplayType displayType = pof.getDisplayType();
                
            // For a complex property the nested member ids are added to the filter so changes to
            // its members are shown too; those members get no map entry, so their rows are built
            // with a null display type.
            if (propertyType.getIsComplexProperty()) {
                // In case of complex bundle fetch all the nested propertyTypeIds 
                BundleType nestedBundle = propertyType.getNestedBundleType();
                Iterator propertyIt = nestedBundle.getPropertyTypes().iterator();

                while (propertyIt.hasNext()) {
                    PropertyType pType = (PropertyType)propertyIt.next();
                    propertyTypeIds.add(pType.getPropertyTypeId());
                }          
            }
                
            propertyTypeIds.add(fieldOrder.getPropertyTypeId());
            displayTypeMap.put(fieldOrder.getPropertyTypeId(), displayType);
                
        }
             
        // Property-level changes are skipped entirely for custom-form object types unless the
        // registry switch enables them; name, description and location rows below are unaffected.
        if (includePropertyLogInAuditTrail(objectTypeName, request)) {
            // loop through version log for property updates
            Iterator versionIter = resourceLog.getVersionLog().iterator();
            while (versionIter.hasNext()) {
                
                
                VersionLog versionLog = (VersionLog)versionIter.next();
                
                Iterator propertyIter = versionLog.getPropertyLog().iterator();
                while (propertyIter.hasNext()) {
                    PropertyLog log = (PropertyLog)propertyIter.next();
        
                    PropertyTypeId propertyTypeId = log.getPropertyTypeId();
                
                    // The version id on each row comes from the version log entry, while the
                    // resource id is the audited object's own id.
                    if (propertyTypeIds.contains(propertyTypeId)) {
                        ResourceLogActionForm form = createResourceLogActionForm(log,
                        										   displayTypeMap.get(propertyTypeId),
                        										   request,
                                                                   summary.getResourceId().getId(),
                                                                   versionLog.getObjectId().getId());
                        
                        if (form != null) {
                            result.add(form);
                        }            
                    }
                 }
            }            
        }
        
        // Name, Description and Location are looked up in the "System Fields" bundle so their ids
        // can be matched against the view's ids.
        BundleTypeId systemBundleTypeId = metaDataService.getBundleTypeId("System Fields");
        
        PropertyType nameProp = metaDataService.getPropertyType(systemBundleTypeId, "Name");
        List<ResourceNameLog> nameLog = resourceLog.getNameLog();
        
        if (nameLog != null) {
            // If Name is not on the view this lookup yields null and the row falls back to plain,
            // HTML-encoded values.
            IDisplayType displayType = displayTypeMap.get(nameProp.getPropertyTypeId());
            
            for (ResourceNameLog log : nameLog) {
                ResourceLogActionForm form = createResourceNameLogActionForm(nameProp, displayType, log, request);
                if (form != null) {
                    result.add(form);
                }            
            }
        }
         
        PropertyType descriptionProp = metaDataService.getPropertyType(systemBundleTypeId, "Description");
        
        if (propertyTypeIds.contains(descriptionProp.getPropertyTypeId())) {            
            List<ResourceDescriptionLog> descriptionLog = resourceLog.getDescriptionLog();
         
            if (descriptionLog != null) {
                IDisplayType displayType = displayTypeMap.get(descriptionProp.getPropertyTypeId());
                
                for (ResourceDescriptionLog log : descriptionLog) {
                    ResourceLogActionForm form = createResourceDescriptionLogActionForm(descriptionProp, log, displayType, request);
                
                    if (form != null) {
                        result.add(form);
                    }                
                }
            }
        }
        
           
   
        PropertyType locationProp = metaDataService.getPropertyType(systemBundleTypeId, "Location");
        
        if (propertyTypeIds.contains(locationProp.getPropertyTypeId())) {              
            List<ResourceLocationLog> locationLog = resourceLog.getLocationLog();
            
            if (locationLog != null) {
                IDisplayType displayType = displayTypeMap.get(locationProp.getPropertyTypeId());
                String rootFolderPath = ""; 

                // Location paths are shown relative to the content type's root folder; when the
                // "showSystemFiles" request value is true the root is "/" and full paths are shown
                // instead.
                boolean showSystemFiles = StringUtil.isGoodAndTrue(RequestUtil.getValue(request, "showSystemFiles"));
                if (showSystemFiles) {
                    rootFolderPath = "/";
                }
                
                else {      
                    rootFolderPath = ObjectTypeUtil.getContentTypeRootFolderPath(summary.getContentTypeId(), request);
                }
                
                for (ResourceLocationLog log : locationLog) {
                    ResourceLogActionForm form = createResourceLocationLogActionForm(locationProp, log, displayType, rootFolderPath, showSystemFiles, request);
                    
                    if (form != null) {
                        result.add(form);
                    }                
                }
            }
        }
        
        // sort result using modified date in descending order
        Collections.sort(result, new LogComparator(request));
         
        return result;
    }
	
    /**
     * Builds a row for a rename, stripping the file extension from both the old and the new name
     * before formatting.
     */
    private ResourceLogActionForm createResourceNameLogActionForm(PropertyType propertyType,
    																IDisplayType displayType,
    																ResourceNameLog log,
			   														HttpServletRequest request) throws Exception {

    	ResourceLogActionForm form = new ResourceLogActionForm();
    	form.setLog(log);
    	form.setName(BundlePropertyUtil.getPropertyTypeLabel(propertyType, request));

    	form.setVersionId(log.getVersionId().getId());
    	form.setResourceId(log.getResourceId().getId());
    	form.setPropertyTypeId(propertyType.getPropertyTypeId().getId());
                       
    	String oldValue = StringUtil.removeExtension(log.getOldName());
    
    	String newValue = StringUtil.removeExtension(log.getName());
    
    	form.setModifiedBy(getActorDisplayName(log.getModifiedBy(), request));
    	form.setModifiedDate(log.getModifiedDate());
    	form.setFormattedDate(getFormattedDate(log.getModifiedDate(), request));
    
    	setValuesAndTrackChangesLink(form, displayType, propertyType, oldValue, newValue, request);
 
    	return form;
    }
    
    /**
     * Builds a row for a description change; the old and new description strings are passed
     * through unchanged to the shared formatter.
     */
    private ResourceLogActionForm createResourceDescriptionLogActionForm(PropertyType propertyType,
    																	   ResourceDescriptionLog log,
    																	   IDisplayType displayType,
			   															   HttpServletRequest request) throws Exception {

    	ResourceLogActionForm form = new ResourceLogActionForm();

        String oldValue = log.getOldDescription();
        String newValue = log.getDescription();

        form.setLog(log);
        form.setVersionId(log.getVersionId().getId());
        form.setResourceId(log.getResourceId().getId());
        form.setPropertyTypeId(propertyType.getPropertyTypeId().getId());
        form.setName(BundlePropertyUtil.getPropertyTypeLabel(propertyType, request));
        
        form.setModifiedBy(getActorDisplayName(log.getModifiedBy(), request));
        form.setModifiedDate(log.getModifiedDate());
        form.setFormattedDate(getFormattedDate(log.getModifiedDate(), request));

        setValuesAndTrackChangesLink(form, displayType, propertyType, oldValue, newValue, request);
 
        return form;      
    }
   
    /**
     * Convenience overload that always shows paths relative to the root folder.
     */
    private ResourceLogActionForm createResourceLocationLogActionForm(PropertyType propertyType,
            ResourceLocationLog log, IDisplayType displayType, 
            String rootFolderPath, HttpServletRequest request) throws Exception {
    	return createResourceLocationLogActionForm(propertyType, log, displayType, rootFolderPath,
    						false, request);
    }
    
    /**
     * Builds a row for a move. Each folder path is shown only when it is longer than the root
     * path; otherwise the value becomes null. Relative display drops the root plus one separator
     * character: with root "/Docs/Risk" (10 chars) a parent of "/Docs/Risk/Q1/Reviews" becomes
     * "Q1/Reviews".
     */
    private ResourceLogActionForm createResourceLocationLogActionForm(PropertyType propertyType,
            														  ResourceLocationLog log,
            														  IDisplayType displayType, 
            														  String rootFolderPath,
            														  boolean showSystemFiles, 
            														  HttpServletRequest request) throws Exception {
        ResourceLogActionForm form = new ResourceLogActionForm();
        String oldValue = "";
        String newValue = "";
        
        form.setLog(log);
        form.setVersionId(log.getVersionId().getId());
        form.setResourceId(log.getResourceId().getId());
        form.setPropertyTypeId(propertyType.getPropertyTypeId().getId());
        form.setName(BundlePropertyUtil.getPropertyTypeLabel(propertyType, request));
        
        // A parent equal to or shorter than the root, for example the root itself, yields null
        // rather than an empty relative path.
        if (log.getOldParentFolder() != null && 
                log.getOldParentFolder().length() > rootFolderPath.length()) {
                    
            if (showSystemFiles) {
                oldValue = log.getOldParentFolder();                    
            } else {
                // The extra +1 skips the "/" that follows the root prefix.
                oldValue = log.getOldParentFolder().substring(rootFolderPath.length() + 1);
            }    
        } else {
            oldValue = null;
        }
                    
        if (log.getParentFolder() != null && 
                log.getParentFolder().length() > rootFolderPath.length()) {
                    
            if (showSystemFiles) {
                newValue = log.getParentFolder();                    
            } else {
                newValue = log.getParentFolder().substring(rootFolderPath.length() + 1);
            }    
      
        } else {
            newValue = null;
        }        
        form.setModifiedBy(getActorDisplayName(log.getModifiedBy(), request));
 
        form.setModifiedDate(log.getModifiedDate());
        form.setFormattedDate(getFormattedDate(log.getModifiedDate(), request));

        setValuesAndTrackChangesLink(form, displayType, propertyType, oldValue, newValue, request);
 
        return form;      
    }

    /**
     * Builds association rows from every version's association log, drops entries rejected by the
     * type filter, and sorts them newest first.
     */
    private List getAssociationAuditTrail(ResourceLog resourceLog, String objectTypeName, HttpServletRequest request)
        throws Exception {
        List<AssociationLogActionForm> result = new ArrayList<AssociationLogActionForm>();
    
        Iterator versionIter = resourceLog.getVersionLog().iterator();
        while (versionIter.hasNext()) {
            VersionLog versionLog = (VersionLog)versionIter.next();
                    
            Iterator associationIter = versionLog.getAssociationLog().iterator();
            while (associationIter.hasNext()) {
                AssociationLog log = (AssociationLog)associationIter.next();
                    
                AssociationLogActionForm form = createAssociationLogActionForm(log, objectTypeName, request);
                if (form != null) {
                    result.add(form);
                }
            }
        }
            
        Collections.sort(result, new LogComparator(request));
            
        return result;
    }

    /**
     * Reads the change log of the object as seen in the user's selected reporting period.
     */
    private ResourceLog getResourceLog(ResourceId resourceId, HttpServletRequest request) throws Exception {
        LabelId labelId = SosaClient.getReportingPeriodSelection(request);
        return SosaClient.getResourceLog(resourceId, labelId, request);
    }

    /**
     * Turns one association log entry into a row, or returns null so the caller skips it. With a
     * type filter, entries whose type differs from the filter, or whose type cannot be resolved,
     * are dropped.
     */
    private AssociationLogActionForm createAssociationLogActionForm(AssociationLog log, String objectTypeName,
            HttpServletRequest request) throws Exception {
        ContentTypeId contentTypeId = log.getContentTypeId();
        
        // skip associations of other object types when a type filter is given
        if (StringUtil.isGood(objectTypeName)) {
            try {
                String logObjectType = SosaClient.getObjectTypeName(contentTypeId, request);
                if (!objectTypeName.equals(logObjectType)) {
                    return null;
                }
            } catch (Exception ex) {
                // A failed type lookup is treated as a non-match, so one bad entry does not abort
                // the whole table.
                return null;
            }
        }
        
        AssociationLogActionForm form = new AssociationLogActionForm();
        form.setLog(log);
        // The default label is the associated object's name without its extension; the two cases
        // below override it.
        form.setName(StringUtil.removeExtension(log.getName()));
        form.setModifiedBy(getActorDisplayName(log.getModifiedBy(), request));
        form.setModifiedDate(log.getModifiedDate());
        form.setFormattedDate(getFormattedDate(log.getModifiedDate(), request));
        form.setIcon(getIcon(contentTypeId, request));
        
        // Signature associations are labelled with the signer of the referenced signature object
        // instead of its name.
        if (SOXConfiguration.getObjectTypeId("SOXSignature", request).equals(contentTypeId)) {
            ResourceSummary file = SosaClient.getResourceCheckDeleted(log.getResourceId(), null, request);
            form.setName(SosaClient.getSigner(file, request));
        } else if (SOXConfiguration.getObjectTypeId("SOXDocument", request).equals(contentTypeId)) {
            // Document associations keep their full name, extension included.
            form.setName(log.getName());
        }
        
        return form;
    }

    /**
     * Decides whether property changes are listed. It returns false only when the object type does
     * not use the default page and the registry flag is off; the flag defaults to false if unset.
     */
    private boolean includePropertyLogInAuditTrail(String objectTypeName, HttpServletRequest request) throws Exception { 
    	ContentTypeSummary objectType = SosaClient.getObjectType(objectTypeName, request);

        boolean showAuditTrailForCustomForms = Registry.getBooleanValue("/OpenPages/Applications/GRCM/Audit Trail/Show Audit Trail For Custom Forms", false);
  
        // if custom profile, include property log if Registry has been set
        if ((!SOXUtil.usesDefaultJsp(objectType, request)) && (!showAuditTrailForCustomForms)) {
            return false;
        }
      
        return true;
    }

    /**
     * Overrides the base summary lookup so the summary is read for the selected reporting period,
     * matching the log.
     */
    protected ResourceSummary getResourceSummary(ResourceId id, HttpServletRequest request ) throws OpenpagesException {
        LabelId labelId = SosaClient.getReportingPeriodSelection(request);        
        return SosaClient.getSummary(id, labelId, request);    
    }
      
    private String getIcon(ContentTypeId contentTypeId, HttpServletRequest request) throws OpenpagesException {
        return SosaClient.getIcon(contentTypeId, request);
    }

    /**
     * Chooses the object type for table headings from the tile's "objectType" attribute, falling
     * back to the form's own type when the attribute is empty or missing.
     */
    protected void setTableText(AbstractActionForm actionForm,
            ComponentContext componentContext,
            HttpServletRequest request,
            ServletContext servletContext) throws Exception {
            
    	String objectTypeName = (String) componentContext.getAttribute("objectType");

    	if (!StringUtil.isGood(objectTypeName)) {
    		objectTypeName = actionForm.getObjectTypeName();
    	}

    	ComplianceObjectLoaderUtil.setTableText(objectTypeName, actionForm, componentContext, request, servletContext);
    }

    /**
     * Builds a row for one property change. The user's read permission is checked on the property
     * of the object's latest version; if it is denied, both values become the localized
     * confidential label, the row is flagged as redacted, and no real value is formatted.
     * Otherwise values are formatted, converted for actor fields and special action-item fields,
     * and passed to the shared formatter.
     */
    private ResourceLogActionForm createResourceLogActionForm(PropertyLog log, 
    															IDisplayType displayType,
    															HttpServletRequest request,
    															long resourceId,
    															long versionId
    ) throws Exception {
        String oldValue = "";
        String newValue = "";    
        
        MetaDataService metadataService = HttpContext.getMetadataService(request);
   
        ResourceLogActionForm form = new ResourceLogActionForm();
    	form.setLog(log);
                
        form.setVersionId(versionId);
        form.setResourceId(resourceId);

        form.setPropertyId(log.getPropertyId().getId());
    	form.setPropertyTypeId(log.getPropertyTypeId().getId());
    	PropertyType type = metadataService.getPropertyType(log.getPropertyTypeId());
    	form.setName(BundlePropertyUtil.getPropertyTypeLabel(type, request));
    	form.setModifiedBy(getActorDisplayName(log.getModifiedBy(), request));
    	form.setModifiedDate(log.getModifiedDate());
    	form.setFormattedDate(getFormattedDate(log.getModifiedDate(), request));
        
      
        // The property is located by bundle name and property name in the latest version's
        // bundles, so read rights follow the current version, not the logged one.
        String bundleTypeName = BundlePropertyUtil.getBundleType(type.getBundleTypeId(), request).getName();
        LabelId labelId = SosaClient.getReportingPeriodSelection(request);
        Resource resource = ResourceClient.getResource(new ResourceId(resourceId), labelId, request);
        List<Bundle> bundles = resource.getLatestVersion().getBundles();
        
        boolean userCanRead;
        Property property = BundlePropertyUtil.getProperty(bundleTypeName, type.getName(), bundles, type, true, request);
        userCanRead = property.getCanRead();
        
        // Returning here skips setValuesAndTrackChangesLink, so redacted rows never get the
        // rich-text or track-changes flags.
        if (!userCanRead) {
                
            String labelConfidential = I18NClient.getApplicationText("com.acl.confidential", request);
                    
            form.setOldValue(labelConfidential);
            form.setNewValue(labelConfidential);
            form.setRedacted(true);
                    
            return form;
        }  

    PropertyTypeField field = null;

    	
        // Multi-valued properties are formatted one value at a time and joined by the form's
        // formatValues; single values are formatted directly.
        if (type.getIsMultiValued()) {
            String[] oldValues = BundlePropertyUtil.formatPropertyValues(type, log.getOldValue(), field, 2, null, request);
            String[] newValues = BundlePropertyUtil.formatPropertyValues(type, log.getValue(), field, 2, null, request);

            oldValue = ResourceLogActionForm.formatValues(oldValues);
            newValue = ResourceLogActionForm.formatValues(newValues);
        } else{
            
            oldValue = BundlePropertyUtil.formatPropertyValue(type, log.getOldValue(), field, 2, null, request);
            newValue = BundlePropertyUtil.formatPropertyValue(type, log.getValue(), field, 2, null, request);
        }
                
       // Actor selector fields store raw actor values, which are replaced here by display names.
       if (displayType instanceof ActorSelector) {
           oldValue = DisplayNameGenerator.generateDisplayNameFromFieldValue(oldValue, request);
           newValue = DisplayNameGenerator.generateDisplayNameFromFieldValue(newValue, request);
       }
                          
        
       BundleType bundleType = metadataService.getBundleType(log.getBundleTypeId());

       // For issue and project action items, Predecessor holds an object reference shown by that
       // object's display name, and Percent Complete holds an Integer turned into its display
       // text; these override the generic formatting above.
       if (("OpenPagesStandardIssueActionItem".equals(bundleType.getName())) || 
		        ("OpenPagesStandardProjectActionItem".equals(bundleType.getName()))) {
          
           PropertyType propertyType = metadataService.getPropertyType(log.getPropertyTypeId());
      
           if ("Predecessor".equals(propertyType.getName())) {
                                
                oldValue = SosaClient.getObjectDisplayName((String)log.getOldValue(), request);
                newValue = SosaClient.getObjectDisplayName((String)log.getValue(), request);
            } else if ("Percent Complete".equals(propertyType.getName())) {
                    
                oldValue = ComplianceObjectLoaderUtil.getPercentCompleteValue((Integer)log.getOldValue(), request);
                newValue = ComplianceObjectLoaderUtil.getPercentCompleteValue((Integer)log.getValue(), request);
            }
        }
       
        setValuesAndTrackChangesLink(form, displayType, type, oldValue, newValue, request);
    
        return form;
    }

    /**
     * Supplies the form type that doLoad casts to.
     */
    protected AbstractActionForm createActionFormInstance() {
        return new ResourceAuditTrailActionForm();
    }

    /**
     * Orders rows newest first. Property rows with equal dates are then ordered by label
     * ascending; association rows are ordered by date alone. Pairs of mixed row types compare as
     * equal.
     */
    private static final class LogComparator implements Comparator {
        private HttpServletRequest request;
        
         public LogComparator(HttpServletRequest request) {
             this.request = request;
         }
            
        /**
         * Sorts descending order of modified date and ascending order of property name.
         */
        public int compare(Object o1, Object o2) {
            if ((o1 instanceof ResourceLogActionForm) && (o2 instanceof ResourceLogActionForm)) {
                return compare((ResourceLogActionForm)o1, (ResourceLogActionForm)o2);
            } else if ((o1 instanceof AssociationLogActionForm) && (o2 instanceof AssociationLogActionForm)) {
                return compare((AssociationLogActionForm)o1, (AssociationLogActionForm)o2);
            } else {
                return 0;            
            }
        }

        private int compare(ResourceLogActionForm form1, ResourceLogActionForm form2) {
            int x = 0;
            
            try {
                // Dates are compared through the locale-aware helper, falling back to natural date
                // order if it throws.
                x = I18NClient.compare(form1.getModifiedDate(), form2.getModifiedDate(), false, request);
            } catch (Exception e) {
                x = form1.getModifiedDate().compareTo(form2.getModifiedDate());
            }
            
            if (x != 0) {
                // Negating the result turns ascending date order into descending, for example a
                // row from a later day sorts before one from an earlier day.
                return (-1 * x);
            } else {
                String name1 = form1.getName();
                String name2 = form2.getName();
                
                // If either label is null, x is 0 here, so the two rows are treated as equal.
                if (name1 == null || name2 == null) {
                    return x;
                } else {                
                    int nameCompare = 0;
                    
                    try {
                        nameCompare = I18NClient.compare(name1, name2, false, request);
                    } catch (Exception e) {
                        nameCompare = name1.compareTo(name2);
                    }
                    return nameCompare;
                }
            }
        }

        private int compare(AssociationLogActionForm form1, AssociationLogActionForm form2) {
          
            int x = 0;
            
            try {
                x = I18NClient.compare(form1.getModifiedDate(), form2.getModifiedDate(), false, request);
            } catch (Exception e) {
                // The fallback reads dates from the underlying logs rather than from the forms.
                x = form1.getLog().getModifiedDate().compareTo(form2.getLog().getModifiedDate());
            }

            return (-1 * x);
        }
    }

    /**
     * Final step for every unredacted property row: decides whether old and new values are shown
     * inline or behind a track-changes link. Rich Text and On Demand Rich Text fields, and
     * properties whose data type code is 11, set the link flag and leave the values unset on the
     * form. All other fields get HTML-filtered values, and Text Area fields also get the link.
     */
    private void setValuesAndTrackChangesLink(ResourceLogActionForm form, 
            										  IDisplayType displayType,
            										  PropertyType type,
            										  String oldValue,
            										  String newValue,
            										  HttpServletRequest request)
        								throws Exception {
        
        // A null display type, as for nested members or fields off the view, gives an empty name
        // and so takes the plain-value branch.
        String displayTypeName = (displayType != null) ? ObjectProfileUtil.getDisplayTypeName(displayType, request) : "";
        
        if ("Rich Text".equals(displayTypeName) || "On Demand Rich Text".equals(displayTypeName)) {
               
                form.setDisplayTrackChangesLink(true);
                form.setIsRichText(true);
            } else if (type.getDataType() == 11) {
                form.setDisplayTrackChangesLink(true);
            } else {
                
        		// HTML encode the values to prevent XSS exploits
                form.setOldValue((oldValue != null) ? ResponseUtils.filter(oldValue) : oldValue);             
                form.setNewValue((newValue != null) ? ResponseUtils.filter(newValue) : newValue);
                
                // Text Area values are shown inline and also offer the track-changes link.
                if ("Text Area".equals(displayTypeName)) {
                    form.setDisplayTrackChangesLink(true);
                }
            }
    }
}
