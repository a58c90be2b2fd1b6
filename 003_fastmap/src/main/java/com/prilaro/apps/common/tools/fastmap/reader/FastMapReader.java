package com.prilaro.apps.common.tools.fastmap.reader;

import com.prilaro.apps.common.tools.fastmap.FastMapLoader;
import com.prilaro.apps.common.tools.fastmap.configuration.FastMapOptions;
import com.prilaro.apps.common.tools.fastmap.excel.ExcelUtil;
import com.prilaro.apps.common.tools.fastmap.logging.OPLog;
import com.prilaro.apps.common.tools.fastmap.logging.OPMessage;
import com.prilaro.apps.common.tools.fastmap.opresource.OPFolder;
import com.prilaro.apps.common.tools.fastmap.opresource.OPResource;
import com.prilaro.apps.common.tools.fastmap.opresource.OPResourceManager;
import com.prilaro.apps.common.tools.fastmap.opresource.property.PropertyField;
import com.prilaro.apps.common.tools.fastmap.opresource.property.PropertyValueBase;
import com.prilaro.apps.common.tools.fastmap.opresource.property.PropertyValueMultiValue;
import com.prilaro.apps.common.tools.fastmap.opresource.property.PropertyValueSimple;
import com.prilaro.apps.common.tools.fastmap.util.ExternalKeyManager;
import com.prilaro.apps.common.tools.fastmap.util.OPUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.service.util.ObjectPropertyUtil;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.application.util.ObjectNameUtil;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeAssociation;
import com.prilaro.sdk.metadata.ContentTypeAssociationCache;
import com.prilaro.sdk.metadata.ContentTypeAssociationMap;
import com.prilaro.sdk.metadata.EnumType;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.repository.HierFindResourceOptions;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.ResourceNotFoundException;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.search.Condition;
import com.prilaro.sdk.search.ContentTypeCriteria;
import com.prilaro.sdk.search.MultiValueCondition;
import com.prilaro.sdk.search.SimpleCondition;
import com.prilaro.sdk.search.Value;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FastMapReader {
    protected OPAppSession session;
    
    private ExternalKeyManager externalKeyMgr = null;

    private String fileName = null;
    
    private FastMapLoader fastMap;
           
    private List<FMSheet> sheets = null;
    
    private Map<String, MissingParent> missingParents = new HashMap<String, MissingParent>();
    
    private int rowcount = -1;
    
    public FastMapLoader getFastMap() {
        return fastMap;
    }
    
    public FastMapOptions getOptions()
    {
        return fastMap.getOptions();
    }
    
    public OPLog getLogger()
    {
        return fastMap.getOPLog();
    }
    
    public String getContentType(String dataType) {
        return getOptions().getContentTypeSettings().getContentType(dataType);
    }

    public FastMapReader(FastMapLoader fastMap, String fileName) {
        super();
        this.fastMap = fastMap;
        this.fileName = fileName;
        this.session = fastMap.getSession();
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    
    protected boolean shouldProcessSheet(FMSheet sheet)
    {
        //
        // See if this sheet has been marked as ignored...
        //
        String[] ignoreArray = getFastMap().getSettings().getIgnoreSheets().split(";");
        // The ignore list is separated by ";", and entries are trimmed and compared
        // case-insensitively.
        for (String ignore : ignoreArray) {
            if (sheet.getName().equalsIgnoreCase(ignore.trim())) {
                return false;
            }
        }

        //
        // Make sure its a valid content type...
        //
        boolean ret = true;
        String contentType = getContentType(sheet.getName());
        if (getOptions().getContentTypeSettings().isValidContentType(contentType)) {
            // Signature and document types are refused with a warning even though they are valid
            // content types.
            if (contentType.equals("SOXSignature")) {
                OPMessage error = new OPMessage("CT-0002", sheet.getName(), sheet.getName());
                error.setIsWarning(true);
                getLogger().logMessage(error, null);
                ret = false;
            }
            else if (contentType.equals("SOXDocument")){
                OPMessage error = new OPMessage("CT-0003", sheet.getName(), sheet.getName());
                error.setIsWarning(true);
                getLogger().logMessage(error, null);
                ret = false;
            }
        } else {
            OPMessage error = new OPMessage("CT-0001", sheet.getName(), sheet.getName());
            error.setIsWarning(true);

            getLogger().logMessage(error, null);
            ret = false;
        }
        return ret;
    }
    
    // default worksheet initialization unless subclasses override
    protected void initializeSheet(FMSheet sheet) throws Exception {
        // get the property fields for the worksheet
        PropertyFieldManager fieldMan = new PropertyFieldManager(getFastMap());
        // Settings are 1-based and row numbers are 0-based. With header 1 and first data row 2,
        // nothing is skipped after the header, and the next row read is index 1.
        int headerRowIdx = getFastMap().getSettings().getHeaderRow() - 1;
        int firstDataRowIdx = getFastMap().getSettings().getFirstDataRow() - 1;

        // skip any rows that are not the header row
        RowData rowData = sheet.next();
        while (rowData.getRowNum() < headerRowIdx)
        {
            rowData = sheet.next();
        }

        // need to process the header row
        fieldMan.addFieldsFromSheet(sheet, rowData);

        // skip any rows that are before the first data row
        while (rowData.getRowNum() < firstDataRowIdx - 1)
        {
            rowData = sheet.next();
        }
    }
    
    /**
     * Returns a list of all resources that are associated with the data in the
     * rowData object. If a supported parent is found it comes first in the
     * list, followed by the child.
     * 
     * @param rowData
     * @return List of resources
     */
    protected List<OPResource> getAssets(RowData rowData) throws Exception {

        String contentType = getContentType(rowData.getRowDefinition().getDataType());
        List<OPResource> col = new ArrayList<OPResource>();

        // First get the child resource, because our validation of how
        // property values
        // are handled depends on the resource's contentType, which can be
        // a string to an Id for multi-level spreadsheets
        OPResource child = getChild(rowData, contentType);

        // Then figure out the parent for the specified child, this helps us
        // translate the parent content type string to a Id in the
        // multi-level case (SOX)
        OPResource parent = getParent(rowData, contentType, child);

        if (child != null) {
            if (parent != null) {

                // CTA check
                ContentTypeAssociationMap ctaMap = ContentTypeAssociationCache.getAllRelations();

                ContentType childCType = session.getMetaDataService().getContentType(contentType);
                ContentType parentCType = session.getMetaDataService().getContentType(parent.getContentType());

                ContentTypeAssociation cta = ctaMap.getContentTypeAssociation(parentCType.getContentTypeId(),
                                childCType.getContentTypeId());

                // A parent whose content type association is missing or unsupported is dropped
                // with an error. The child is still returned on its own.
                if (cta == null || cta.getIsSupported() == 0) {
                    getLogger().logMessage(
                                    new OPMessage("FM-PARENT-0003", parent.getContentType(), rowData.getRowDefinition()
                                                    .getDataType(), child.getRowOrigin()));
                } else {
                    col.add(parent);
                }
            }
            col.add(child);

        }
        
        return col;
    }

    protected void validate(OPResource res, RowDefinition rowDefinition) {

        ResourceValidator validator = new ResourceValidator(getFastMap());
        List<OPMessage> errors = validator.validate(res, rowDefinition);

        for (Iterator<OPMessage> itr = errors.iterator(); itr.hasNext();) {
            OPMessage msg = itr.next();
            getLogger().logMessage(msg);

        }
    }

    protected void validateAndAdd(RowData rowData, List<OPResource> assets) {

        OPResource parent = null;
        OPResource child = null;
        OPResourceManager mgr = new OPResourceManager(getFastMap());

        // getAssets returns either the child alone or the parent followed by the child. An empty
        // list leaves child null, and nothing is added.
        if (assets.size() == 1) {
            child = assets.get(0);
        } else if (assets.size() == 2) {
            parent = assets.get(0);
            child = assets.get(1);
        }

        if (child != null) {

            child.setRowOrigin(rowData.getRowNum());

            // if you are deleting, validation probably doesn't matter
            if (child.getCRUDOperation() != 3 || (mgr.isResourceAlreadyProcessed(child.getFullPath())
                    && getFastMap().getSettings().getShouldUseFirstInstance())) {
                validate(child, rowData.getRowDefinition());
            }

            if (parent != null) {
                // The parent is treated as missing only when the loader does not hold it and the
                // look-ahead finds no name for it. Several children of one missing parent share a
                // single MissingParent entry, keyed by the parent's full path.
                if (!getFastMap().doesResourceExist(parent.getFullPath()) && !checkParentName(rowData, child, parent)) {
                    String propertyName = "Parent Objects";

                    // Business entities report the level column instead of "Parent Objects". N is
                    // the number of pieces from splitting the relative path on "/", and a leading
                    // "/" adds an empty first piece.
                    if ("SOXBusEntity".equals(child.getContentType())) {
                        propertyName = "Parent.Entity Level";
                        String parentPath = mgr.getRelativePath(parent);
                        String[] paths = parentPath.split("/");
                        propertyName += (" " + paths.length);
                    }
                    PropertyField prop = rowData.getRowDefinition().getPropertyField(propertyName);

                    OPMessage message = new OPMessage("FM-PARENT-0002", parent.getFullPath(), rowData
                                    .getRowDefinition().getDataType(), child.getRowOrigin(), prop);

                    MissingParent missingParent = missingParents.get(parent.getFullPath());
                    if (missingParent == null) {
                        missingParent = new MissingParent(parent.getFullPath(), child.getFullPath(), message);
                        missingParents.put(parent.getFullPath(), missingParent);
                    } else {
                        missingParent.addErrorMessage(message);
                    }

                } 
                
                    // This child may be the parent that an earlier row was waiting for. If so, its
                    // entry is removed here, so the error is never flushed in processSheet.
                    MissingParent missingParent = missingParents.remove(child.getFullPath());
                    if (missingParent != null) {
                        OPResource orphan = getFastMap().getResourceManager().getResource(missingParent.childPath);

                        // find where the child resources are
                        List<OPResource> resources = getFastMap().getResourceManager().getResources(orphan.getContentType());
                        // The orphan's position in its type's list is the point where the child
                        // and its same-type ancestors must be inserted so they load before it.
                        int index = resources.indexOf(orphan);

                        // move both the child and its descendants
                        // before the parent
                        List<OPResource> resourceHierarchy = new ArrayList<OPResource>();
                        resourceHierarchy.add(child);
                        resourceHierarchy.addAll(retrieveHierarchy(parent.getFullPath(), orphan.getContentType()));

                        // Each resource is inserted at the same index, so later list entries end
                        // up ahead of earlier ones. Ancestors therefore precede the child.
                        // Resources already ahead of the orphan are left in place.
                        for (OPResource resource : resourceHierarchy) {
                            int compIndex = resources.indexOf(resource);
                            if(compIndex == -1 || compIndex > index) {
                                getFastMap().getResourceManager().removeResource(resource.getFullPath());
                                getFastMap().addResource(index, resource);
                            }
                        }
                    }
                    else {
                        // add resource to list
                        getFastMap().addResource(child);
                    }

                    boolean associate = true;

                    String removeAssociation =
                                    OPUtil.getMapProperty(rowData, "Remove Association");
                    // Blank or "N" keeps the association and "Y" removes it. Any other value is
                    // logged, and the association is still added.
                    if (!OPUtil.isBlank(removeAssociation)) {
                        if ("Y".equalsIgnoreCase(removeAssociation)) {
                            associate = false;
                        } else if (!"N".equalsIgnoreCase(removeAssociation)) {
                            getLogger().logMessage(
                                            new OPMessage("PROP-0006", removeAssociation, rowData.getRowDefinition()
                                                            .getDataType(), child.getRowOrigin()));
                        }
                    }

                    if (associate) {
                        // relationship is both the parent and child
                        getFastMap().addResourceRelationship(parent, child);
                    } else {
                        // remove any existing relationships
                        getFastMap().removeResourceRelationship(parent, child);
                    }
            } else {
                // there is no parent for this object
                missingParents.remove(child.getFullPath());
                getFastMap().addResource(0, child);
            }
        }
    }
    
    /**
     * Collects the resource at this path and then its same-type ancestors. Recursion stops at a
     * missing resource or a different content type.
     */
    private List<OPResource> retrieveHierarchy(String leafFullPath, String contentType){
        List<OPResource> hierarchy = new ArrayList<OPResource>();
        OPResource rootRes = getFastMap().getResourceManager().getResource(leafFullPath);
        
        if (rootRes == null || !contentType.equals(rootRes.getContentType())) {
            //The leaf item is not the same type as the worksheet.
            return hierarchy;
        }
        //add current resource at root level
        hierarchy.add(rootRes);
        //go one more level up
        List<String> parentPaths = getFastMap().getResourceManager().getResourceParentFullPaths(rootRes);
        for(String parentPath : parentPaths) {
            hierarchy.addAll(retrieveHierarchy(parentPath, contentType));
        }
        return hierarchy;
    }
    
    /**
     * Initailize the resource object.
     * 
     * @param rowData
     *            the worksheet row data
     * @param res
     *            the object to initialize
     * @param sContentType
     *            the object content type
     * @param folder
     *            the location of the object in the repsoitory.
     * @throws Exception
     * 
     */
    protected void initializeResource(RowData rowData, OPResource res, String sContentType, OPFolder folder)
                    throws Exception {
        res.setContentType(sContentType, getOptions().getContentTypeSettings());
        OPResourceManager mgr = new OPResourceManager(getFastMap());

        res.setRelativePath(folder.getName());
        res.setParentFolder(mgr.getParentFolderFromRelativePath(folder.getName(), sContentType));

        String nextPropertyKey;
        String resourceName = null;

        // loop through each property value for the row, and translate it
        for (PropertyField propertyField : rowData.getRowDefinition().getPropertyFields()) {

            nextPropertyKey = propertyField.getPropertyKey();

            // Only fields for this resource's content type are read, and reserved fields are
            // skipped.
            if (res.getContentType().equals(propertyField.getContentType())) {
                if (!propertyField.getIsReservedField()) {

                    // The name is stored only on the resource, not as a property value. The
                    // description is stored both ways.
                    if (nextPropertyKey.equals("System Fields.Name")) {
                        resourceName = OPUtil.getMapProperty(rowData, nextPropertyKey);

                        res.setName(resourceName);
                    }
                    else if (nextPropertyKey.equals("System Fields.Description")) {
                        res.setDescription(OPUtil.getMapProperty(rowData,nextPropertyKey));
                        res.addPropertyValue(getResourceProperty(res, rowData, propertyField));
                    }
                    else {
                        res.addPropertyValue(getResourceProperty(res, rowData, propertyField));
                    }
                }
            }
        }

        // A business entity with no name takes the last folder segment, so "/Global/EMEA" gives
        // "EMEA".
        if (sContentType.equals("SOXBusEntity") && OPUtil.isBlank(res.getName())) {
            int i = folder.getName().lastIndexOf("/");
            res.setName(folder.getName().substring(i + 1));
        }
        else if(resourceName == null || resourceName.length() == 0) {
            findAndSetResourceName(rowData, res);
        }

        OPUtil.correctSelfContainedPath(res);

        // mark the object for deletion if requested
        String delete = OPUtil.getMapProperty(rowData, "Delete");
        if (!OPUtil.isBlank(delete)) {
            if ("Y".equalsIgnoreCase(delete)) {
                res.setCRUDOperation(3);
            } else if (!"N".equalsIgnoreCase(delete)) {
                getLogger().logMessage(
                                new OPMessage("PROP-0006", delete, rowData.getRowDefinition().getDataType(), res
                                                .getRowOrigin(), rowData.getRowDefinition().getPropertyField(
                                                "Delete")));
            }
        }

        // Scoping replaces the parent folder, except for business entities, before getFullPath is
        // used below. This means the repository check and the external-key lookup both see the
        // scoped location for other types.
        if (externalKeyMgr.getIsScopeEnabled() && !"SOXBusEntity".equals(res.getContentType())) {
            res.setParentFolder(mgr.getParentFolderFromRelativePath(externalKeyMgr.getScopedPath(),
                            res.getContentType()));
        }

        // Only a resource still at operation 0 reaches this repository check.
        // findAndSetResourceName always leaves 1 or 2 and a "Y" in Delete leaves 3, so this runs
        // only for rows that carry their own name and are not deletes.
        if (res.getCRUDOperation() == 0) {
            // this is where we check the repository to determine if this is
            // really to be an update or create.

            try {
                RepositoryService repSvc;
                repSvc = session.getRepositoryService();
                ResourceSummary sdkRes = repSvc.getResourceSummary(res.getFullPath());

                if (sdkRes != null) {
                    // if we have a date to compare to and it is older than
                    // what is in the repository, ignore the object
                    Date exportDate = getOptions().getInputSettings().getExportDate();

                    if (exportDate != null && !getOptions().getInputSettings().getDisableConflictDetection()) {
                        if (exportDate.before(sdkRes.getModifiedDate())) {
                            // exclude the object from loading
                            res.setCRUDOperation(4);

                            OPMessage warn = new OPMessage("RESOURCE-0001", res.getName(), rowData.getRowDefinition()
                                            .getDataType(), res.getRowOrigin());
                            warn.setIsWarning(true);
                            getLogger().logMessage(warn, null);
                        } else
                            res.setCRUDOperation(2);
                    } else
                        res.setCRUDOperation(2);
                }
            } catch (ResourceNotFoundException e) {
                // No resource exists at this full path, so the row gets 1. Any other exception is
                // swallowed and leaves the operation at 0.
                res.setCRUDOperation(1);
            } catch (Exception e) {

            }
        }
    }

    /**
     * If a resource name has not been defined for the given object, use the
     * external key properties to look up an existing resource and take its
     * name; otherwise generate a name.
     * 
     * @param rowData
     * @param res
     * @return true if the resource is new
     */
    public boolean findAndSetResourceName(RowData rowData, OPResource res) {
        String resourceName = null;
        boolean isNew = true;
        try {
            // get external key property types
            List<PropertyType> pTypes = externalKeyMgr.getExternalKeyPropertyTypes(res.getContentType());

            if (pTypes != null) {

                RepositoryService repSvc = session.getRepositoryService();
                MetaDataService mdSvc = session.getMetaDataService();

                // we need to loop through all of the external keys being
                // used in FastMap (if there is more than one).
                HierFindResourceOptions options = new HierFindResourceOptions();

                ContentType cType = mdSvc.getContentType(res.getContentType());
                ContentTypeCriteria ctc = new ContentTypeCriteria(cType.getContentTypeId());
                options.addCriteria(ctc);

                StringBuilder keyStr = new StringBuilder();

                // build a query to determine if there is a resource in the
                // repository that has the expected keys. If there is, use
                // the name discovered. Otherwise generate a Name.
                for (PropertyType pType : pTypes) {
                    PropertyValueBase value = res.getPropertyValue(createPropertyKey(pType));

                    // Scoped key format: each key is "<property type id>,<value>", and keys are
                    // joined with ":". Ids 101 and 102 with values X and Y give "101,X:102,Y".
                    if (externalKeyMgr.getIsScoped(res.getContentType())) {
                        if (keyStr.length() > 0)
                            keyStr.append(":");
                        keyStr.append(pType.getPropertyTypeId() + ",");

                        if (value != null && value.getValue() != null) {
                            if (pType.getDataType() == 7) {
                                EnumType enumType = pType.getEnumType();
                                if (value instanceof PropertyValueMultiValue) {
                                    List<String> values = ((PropertyValueMultiValue) value).getValues();
                                    boolean first = true;
                                    for (String val : values) {
                                        if (!first)
                                            keyStr.append(",");

                                        else
                                            first = false;
                                        keyStr.append(ObjectPropertyUtil.findEnumValue(val, enumType));
                                    }
                                } else {
                                    if (StringUtil.isGood((String) value.getValue())) {
                                        keyStr.append(ObjectPropertyUtil.findEnumValue((String) value.getValue(),
                                                        enumType));
                                    }
                                }

                            } else {
                                keyStr.append(value.getValue().toString());
                            }
                        }

                    } else if (value != null && value.getValue() != null && value.getValue().toString().length() > 0) {

                        Object o = null;

                        if (pType.getDataType() == 3
                                        || pType.getDataType() == 11) {

                            o = new SimpleCondition(pType.getPropertyTypeId(), 1,
                                            new Value((String) value.getValue()));
                        } else if (pType.getDataType() == 1) {
                            // Values for data type 1 must parse as an int. A value that does not
                            // parse adds no condition and no part of the key string.
                            try {
                                // check that the key value is an integer
                                // value
                                o = new SimpleCondition(pType.getPropertyTypeId(), 1,
                                                new Value(Integer.parseInt((String) value.getValue())));
                            } catch (NumberFormatException ignored) {

                            }
                        } else if (pType.getDataType() == 7) {
                            EnumType enumType = pType.getEnumType();
                            if (value instanceof PropertyValueMultiValue) {
                                MultiValueCondition mvCondition = new MultiValueCondition(pType.getPropertyTypeId(),
                                                1);
                                List<String> values = ((PropertyValueMultiValue) value).getValues();
                                for (String val : values) {
                                    mvCondition.addValue(ObjectPropertyUtil.findEnumValue(val, enumType));
                                }
                                o = mvCondition;
                            } else {
                                o = new SimpleCondition(pType.getPropertyTypeId(), 1,
                                                new Value(ObjectPropertyUtil.findEnumValue((String) value.getValue(),
                                                                enumType).intValue()));
                            }
                        }

                        if (o != null) {

                            ctc.addCondition((Condition) o);

                            if (keyStr.length() > 0)
                                keyStr.append(",");
                            
                            // Unscoped key format is "<property name> = <value>" joined with ",",
                            // for example "Key = C-1,Region = East".
                            keyStr.append(pType.getName() + " = " + value.getValue());
                        }
                    }
                }

                // Names already assigned in this run are cached per content type by key string.
                // The cache is created empty the first time a content type is seen.
                Map<String, String> keyStrs = externalKeyMgr.getExternalKeys(res.getContentType());

                if (keyStrs != null) {
                    resourceName = keyStrs.get(keyStr.toString());
                } else {
                    keyStrs = new HashMap<String, String>();
                    externalKeyMgr.setExternalKeys(res.getContentType(), keyStrs);
                }

                if (externalKeyMgr.getIsScoped(res.getContentType())) {

                    // Scoped types never query the repository. They reuse the cached name for the
                    // same key string, or else generate a new name and cache it.
                    if (resourceName == null) {
                        String parentName = getParentLookAhead(rowData, res);

                        resourceName = ObjectNameUtil.generateAutoName(res.getContentType(), parentName,
                                        1, session);

                        keyStrs.put(keyStr.toString(), resourceName);
                    }
                    else {
                        isNew = false;
                    }

                } else {
                    if (resourceName == null && ctc.getConditions().size() > 0) {
                        // query the repository, find the first resource
                        // with key that matches...
                        List<ResourceSummary> resources = repSvc.findResources(options);

                        // Only the first match is used, and more than one match logs KEY-0001. The
                        // parent folder is taken from the matched resource's repository path.
                        if (resources != null && resources.size() > 0) {
                            if (resources.size() > 1) {
                                OPMessage warn = new OPMessage("KEY-0001", keyStr.toString(), rowData
                                                .getRowDefinition().getDataType());
                                getLogger().logMessage(warn);
                            }

                            ResourceSummary resSDK = resources.get(0);

                            // I don't really care which one, I just need to
                            // know thet it exists. We may need to do some
                            // other things if there are multiple hits.
                            resourceName = StringUtil.removeExtension(resSDK.getName());
                            
                            String fullPath = resSDK.getFullPath();
                            res.setParentFolder(fullPath.substring(0, fullPath.lastIndexOf("/")));

                            isNew = false;
                        }

                        else if (ObjectNameUtil.isAutoNamed(res.getContentType(), 1)) {

                            String parentName = getParentLookAhead(rowData, res);

                            resourceName = ObjectNameUtil.generateAutoName(res.getContentType(), parentName,
                                            1, session);

                            keyStrs.put(keyStr.toString(), resourceName);

                        }

                    }
                }

            }
            // With no external keys, or no match and no auto-naming, a name is always generated
            // here.
            if (resourceName == null) {
                // auto name the resource. We dont know what the key is on the parent,
                // but assume that the name works if the parent is already in the repository
                String parentName = getParentLookAhead(rowData, res);

                resourceName = ObjectNameUtil.generateAutoName(res.getContentType(), parentName,
                                1, session);
            }
        } catch (Exception e) {
            
            OPMessage error = new OPMessage("SYS-0001", e.getMessage(), rowData.getRowDefinition().getDataType(), res
                            .getRowOrigin());
            getLogger().logMessage(error, e);
            
            LoggerFactory.getLogger().error("Exception setting resource name.", e);
        }

        res.setName(resourceName);

        // The result is always 1 for a new resource or 2 for an existing one. This is what makes
        // initializeResource skip its own repository check.
        if (isNew)
            res.setCRUDOperation(1);
        else
            res.setCRUDOperation(2);

        return isNew;
    }

    protected OPResource getChild(RowData rowData, String contentType) throws Exception {
        OPResource res = new OPResource(rowData.getRowDefinition().getDataType(), rowData.getRowNum());

        // first get the folder path, and initialize the object by setting the
        // content type and property values
        String folderPath = OPUtil.getMapProperty(rowData, "Folder Path");

        // Folder sources are tried in order: "Folder Path", child levels, "Parent Path", then
        // parent levels.
        if (OPUtil.isBlank(folderPath)) {
            folderPath = getFolder(rowData, "Child").getName();

            if (OPUtil.isBlank(folderPath)) {

                // SOX specific - look for the folder path from the parent.
                folderPath = OPUtil.getMapProperty(rowData, "Parent Path");

                if (OPUtil.isBlank(folderPath)) {
                    folderPath = getFolder(rowData, "Parent").getName();
                }
            }
        }

        // THIS DOES THE INITIALIZATION OF THE OPRESOURCE OBJECT
        initializeResource(rowData, res, contentType, new OPFolder(folderPath));

        OPResourceManager mgr = new OPResourceManager(getFastMap());

        // Business entities keep the folder taken from their own level columns when scoping is on.
        if (externalKeyMgr.getIsScopeEnabled() && !"SOXBusEntity".equals(res.getContentType())) {
            res.setParentFolder(mgr.getParentFolderFromRelativePath(externalKeyMgr.getScopedPath(), contentType));
        }

        return res;
    }

    protected PropertyValueBase getResourceProperty(OPResource res, RowData rowData, PropertyField nextField) {
        PropertyValueBase prop = null;
        String sNextPropertyValue = OPUtil.getMapProperty(rowData, nextField.getPropertyKey());
        // Blank cells become null rather than an empty string.
        if (OPUtil.isBlank(sNextPropertyValue)) {
            sNextPropertyValue = null;
        }

        // the value we use depends on the dataType & displayType

        if (nextField.getDisplayType().equals("multiselect")) {
            prop = new PropertyValueMultiValue(nextField.getPropertyKey(), ExcelUtil.getExcelList(
                            sNextPropertyValue, getOptions().getInputSettings().getMultiSelectDelim()));
        } else if (nextField.getDisplayType().equals("multivalueduserselector")
                        || nextField.getDisplayType().equals("multivaluedgroupselector")
                        || nextField.getDisplayType().equals("multivaluedusergroupselector")) {
            List<String> listValue = ExcelUtil.getExcelList(sNextPropertyValue, getOptions().getInputSettings()
                            .getMultiActorDelim());
            String sValue = null;
            String blankFieldSymbol = getOptions().getDictionary().getLocalizedTranslation("*blank*");
            if (listValue != null) {
                // Actor lists are wrapped as "$;u1$;u2$;". An empty list gives "", and a null list
                // gives a null value. A cell equal to the localized blank symbol is kept
                // unchanged.
                if (listValue.size() == 0) {
                    sValue = "";
                } else if (OPUtil.isBlank(blankFieldSymbol) || !sNextPropertyValue.trim().equals(blankFieldSymbol)) {
                    sValue = "$;";
                    for (String item : listValue) {
                        sValue += item;
                        sValue += "$;";
                    }
                } else {
                    sValue = blankFieldSymbol;
                }
            }
            prop = new PropertyValueSimple(nextField.getPropertyKey(), sValue);
        } else {
            prop = new PropertyValueSimple(nextField.getPropertyKey(), sNextPropertyValue);
        }

        PropertyField pField = rowData.getRowDefinition().getPropertyField(nextField.getPropertyKey());

        // Display values are replaced by system values when a translation exists. Unknown values
        // are kept as entered.
        if (pField.getDisplayType().equals("dropdown") && (prop.getValue() != null)) {

            String systemValue = pField.getTranslatedEnumValue(prop.getValue().toString());
            if (systemValue != null) {
                prop.setValue(systemValue);
            }
        } else if (pField.getDisplayType().equals("multiselect") && (prop.getValue() != null)) {

            PropertyValueMultiValue mvProp = (PropertyValueMultiValue) prop;
            List<String> values = mvProp.getValues();

            List<String> sysValues = new ArrayList<String>();

            for (String value : values) {

                String systemValue = pField.getTranslatedEnumValue(value);
                if (systemValue != null) {
                    sysValues.add(systemValue);
                } else {
                    sysValues.add(value);
                }
            }
            mvProp.setValues(sysValues);
        }

        return prop;
    }

    protected OPResource getParent(RowData rowData, String childContentType, OPResource child) {
        OPResource res = null;

        try {

            MetaDataService mdSvc = session.getMetaDataService();

            ContentType cType = null;

            if (externalKeyMgr.getScopedResource() != null) {
                cType = mdSvc.getContentType(externalKeyMgr.getScopedResource().getContentTypeId());
            }

            // When scoping is on and the scope resource is of a different type than the child, the
            // scope resource becomes the parent. It is added to the loader only once.
            if (externalKeyMgr.getIsScopeEnabled() && cType != null && !cType.getName().equals(childContentType)) {

                res = new OPResource(rowData.getRowDefinition().getDataType(), rowData.getRowNum());

                res.setName(StringUtil.removeExtension(externalKeyMgr.getScopedResource().getName()));
                String fullPath = externalKeyMgr.getScopedResource().getFullPath();
                res.setParentFolder(fullPath.substring(0, fullPath.lastIndexOf("/")));
                res.setContentType(cType.getName(), getOptions().getContentTypeSettings());
                
                if (!getFastMap().doesResourceExist(res.getFullPath())) {
                    getFastMap().addResource(res);
                }
            }

            else {
                res = getParentByPathAttributes(rowData, childContentType, child);
            }
        } catch (Exception e) {
            OPMessage error = new OPMessage("SYS-0001", e.getMessage(), rowData.getRowDefinition().getDataType(),
                            rowData.getRowNum());
            getLogger().logMessage(error, e);
            
            LoggerFactory.getLogger().error("Exception identifying parent resource.", e);
        }

        return res;
    }

    protected OPResource getParentByPathAttributes(RowData rowData, String childContentType, OPResource child)
                    throws Exception {
        OPResource res = new OPResource(rowData.getRowDefinition().getDataType(), rowData.getRowNum());

        String contentType = OPUtil.getMapProperty(rowData, "Parent Object Types");
        String convertedContentType = getContentType(contentType);

        String name = OPUtil.getMapProperty(rowData, "Parent Objects");
        String folderPath = OPUtil.getMapProperty(rowData, "Parent Path");

        if (OPUtil.isBlank(folderPath)) {
            OPFolder folder = getFolder(rowData, "Parent");
            folderPath = folder.getName();

            // Without "Parent Path", a business entity's parent is the second-to-last segment of
            // its level folder. "/Global/EMEA/France" gives folder "/Global/EMEA" and name "EMEA".
            if (childContentType.equals("SOXBusEntity")) {
                convertedContentType = childContentType;
                // The folder path will contain the name of the business entity.
                // Try to parse that out.

                int i = folderPath.lastIndexOf("/");

                // A top-level path such as "/Global" has its only "/" at index 0, so there is no
                // parent.
                if (i <= 0)
                    return null;

                folderPath = folderPath.substring(0, i);
                i = folderPath.lastIndexOf("/");
                name = folderPath.substring(i + 1);
            }
        }

        if (OPUtil.isBlank(name)) {
            // A blank parent name is an error only when orphans are not allowed and the child's
            // operation is not 2, 3 or 4. Either way no parent is returned.
            if (!getOptions().getInputSettings().getAllowOrphans() && child.getCRUDOperation() != 2
                            && child.getCRUDOperation() != 3 && child.getCRUDOperation() != 4) {

                PropertyField prop = rowData.getRowDefinition().getPropertyField("Parent Objects");

                getLogger().logMessage(
                                new OPMessage("FM-PARENT-0001", child.getName(), rowData.getRowDefinition()
                                                .getDataType(), res.getRowOrigin(), prop));

            }

            res = null;
        } else // look up the content type if the name does not map directly...
        if (OPUtil.isBlank(convertedContentType)) {

            // The parent type column did not map to a content type. The error shows the pair as
            // "name=type".
            PropertyField prop = rowData.getRowDefinition().getPropertyField(
                            "Parent Object Types");

            getLogger().logMessage(
                            new OPMessage("CT-0001", name + "=" + contentType, rowData.getRowDefinition()
                                            .getDataType(), res.getRowOrigin(), prop));

            res = null;
        } else {
            res.setParentFolder(folderPath);
            OPUtil.correctSelfContainedPath(res);

            // check this only for new objects

            if (child.getCRUDOperation() == 1) {

                // For a new self-contained child, its own name is stripped from the relative path.
                // "/A/B/Child" gives "/A/B". A mismatch with the parent folder is logged, but the
                // parent is still returned.
                String childPath = child.getRelativePath();

                if (child.getIsSelfContained()) {
                    childPath = childPath.substring(0, childPath.lastIndexOf(child.getName()) - 1);

                    if (!res.getParentFolder().equals(childPath)) {

                        PropertyField prop = rowData.getRowDefinition().getPropertyField(
                                        "Folder Path");

                        getLogger().logMessage(
                                        new OPMessage("FM-FOLDER-0001", childPath, rowData.getRowDefinition()
                                                        .getDataType(), res.getRowOrigin(), prop));
                    }
                }
            }

            OPResourceManager mgr = new OPResourceManager(getFastMap());

            res.setContentType(convertedContentType, getOptions().getContentTypeSettings());
            folderPath = mgr.getParentFolderFromRelativePath(res.getParentFolder(), convertedContentType);
            res.setParentFolder(folderPath);

            res.setName(name);
        }

        return res;
    }

    /**
     * Look ahead on the spreadsheet for a match on the key fields, 
     * and return the name that is already stored there.
     * It also works if you have a parent defined in the list which is missing 
     * the name, and if you specify the name in another defined parent which is 
     * in the list later in the sreadsheet.
     * 
     * @param rowData
     * @param child
     * @return an empty string if there was no match.
     */
    protected String getParentLookAhead(RowData rowData, OPResource child) {
        String parentName = "";

        // The child is marked 4 for the duration of the lookup so getParentByPathAttributes does
        // not log FM-PARENT-0001. The finally block always restores the original operation, even
        // on error.
        int savedCrudOperation = child.getCRUDOperation();

        try {
            child.setCRUDOperation(4);
            OPResource parent = getParent(rowData, child.getContentType(), child);

            if (parent != null) {
                if (getFastMap().doesResourceExist(parent.getFullPath())) {
                    parentName = parent.getName();
                } else if (ObjectNameUtil.isAutoNamed(parent.getContentType(), 1)) {
                    Map<String, String> keyStrs = getExternalKeys(parent.getContentType());

                    if (keyStrs != null) {
                        List<PropertyType> pTypes = externalKeyMgr.getExternalKeyPropertyTypes(parent.getContentType());

                        StringBuilder keyStr = new StringBuilder();

                        // build the key string the same way as when the
                        // external keys were stored, using the parent name
                        // as the key value.
                        if (externalKeyMgr.getIsScoped(parent.getContentType())) {
                            for (PropertyType pType : pTypes) {

                                if (keyStr.length() > 0)
                                    keyStr.append(":");
                                keyStr.append(pType.getPropertyTypeId() + "," + parent.getName());
                            }
                        } else {
                            for (PropertyType pType : pTypes) {

                                if (keyStr.length() > 0)
                                    keyStr.append(",");
                                keyStr.append(pType.getName() + " = " + parent.getName());
                            }
                        }

                        // see if it is already in the list and use that name.
                        String storedName = keyStrs.get(keyStr.toString());

                        if (storedName != null) {
                            parentName = storedName;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // no processing for now as this is a hueristic method
            parentName = "";
        } finally {
            child.setCRUDOperation(savedCrudOperation);
        }
        return parentName;
    }

    protected boolean checkParentName(RowData rowData, OPResource child, OPResource parent) {
        String parentName = getParentLookAhead(rowData, child);

        if (StringUtil.isGood(parentName)) {
            // update the parent name; if the parent is self-contained, its path too
            String oldName = parent.getName();
            parent.setName(parentName);
            try {
                if (parent.getIsSelfContained()) {
                    // update the path as well - does this break the relative
                    // path?
                    // ToDo: Maintain path, but update name

                    String oldPath = parent.getParentFolder();
                    // Only the last path segment is swapped. For example, "/A/P1" with old name
                    // "P1" and new name "P2" becomes "/A/P2".
                    if (oldPath.endsWith("/" + oldName)) {
                        String parentPath = oldPath.substring(0, oldPath.lastIndexOf(oldName));
                        parent.setParentFolder(parentPath + parentName);
                    }
                }
            } catch (Exception e) {
                OPMessage error = new OPMessage("SYS-0001", e.getMessage(), rowData.getRowDefinition().getDataType(),
                                rowData.getRowNum());
                getLogger().logMessage(error, e);
                LoggerFactory.getLogger().error("Exception checking for self-contained resource.", e);
            }
            // True means the parent was resolved from the sheet, so validateAndAdd records no
            // missing-parent error.
            return true;
        }

        return false;
    }
    
    protected boolean handleExcludedResource(OPResource res) {
        // subclasses can override this to decide whether an excluded resource should be processed any further
        // mark for delete in this case and return true to continue processing this resource
        res.setCRUDOperation(3);
        return true;
    }
    
    protected void finishSheet(FMSheet worksheet) {
        boolean fullLoad = getOptions().getInputSettings().getFullLoad();
        
        if (fullLoad) {
            // Load all of the sheet's resources so we can get a diff 
            // with repository
            //
            String contentType = getContentType(worksheet.getName());
            List<OPResource> resources = getFastMap().getResourceManager().getResources(contentType);
            
            // When the loader holds no resources of this sheet's type, nothing is compared, so an
            // empty sheet marks nothing for deletion.
            if (resources == null || resources.size() == 0)
                return;
            
            // Rather than searching the resources every time
            // load into a map to facilitate a lookup
            Map<String, OPResource> resMap = new HashMap<String, OPResource>();
            // Resources are keyed by name. A later resource with the same name replaces the
            // earlier one in the map.
            for (OPResource res : resources) {
                resMap.put(res.getName(), res);
            }
            
            // Now get what is in the repository and check it
            // against what was in the spreadsheet
            //
            try {
                RepositoryService repSvc = session.getRepositoryService();
                MetaDataService  mdSvc = session.getMetaDataService();
                
                ContentType cType = mdSvc.getContentType(contentType);
                
                HierFindResourceOptions options = new HierFindResourceOptions();

                // Setup the paging control
                //
                int pageSize = 500;
                options.setPagingOn(true);
                options.setResultsPerPage(pageSize);
                
                // Query based on the content type
                //
                ContentTypeCriteria childCtc = new ContentTypeCriteria(cType.getContentTypeId());

                List<Condition> conditions = getExcludedResourceConditions(contentType);
                if (conditions != null && conditions.size() > 0) {
                    for (Condition condition : conditions) {
                        // add in the condition to the criteria
                        childCtc.addCondition(condition);
                    }
                }
                options.addCriteria(childCtc);
                options.setReturnType(cType.getContentTypeId());
                
                // When the scope resource has the sheet's own type, nothing is queried. Otherwise
                // the search is limited to children of the scope resource.
                if (externalKeyMgr.getIsScopeEnabled()) {
                    // If we are scoped then make sure the child is not
                    // the scoping item
                    if (externalKeyMgr.getScopedResource().getContentTypeId().equals(cType.getContentTypeId())) {
                        // No need to query for the child since the scope is itself
                        return;
                    }
                    // Add the child relationship criteria on the parent scoping item 
                    childCtc.addParentAssociation(externalKeyMgr.getScopedResource().getContentTypeId());
                    options.setScopeResourceId(externalKeyMgr.getScopedResource().getResourceId());
                    // Query the content type of the parent scoping item
                    ContentTypeCriteria scopeCtc = new ContentTypeCriteria(externalKeyMgr.getScopedResource().getContentTypeId());
                    options.addCriteria(scopeCtc);
                }
                
                int excludedCount = 0;
                int pageNum = 1;
                // Now execute the search
                do {
                    options.setPageNum(pageNum);
                    List<ResourceSummary> foundResources = repSvc.findResources(options);
                    
                    // Go thru resources from repository search and see if they exist in the data file
                    //
                    for (ResourceSummary res : foundResources){
                        // need to strip the extension
                        String resName = StringUtil.removeExtension(res.getName());
                        OPResource fmResource = resMap.get(resName);
                        if (fmResource == null) {
                            // we have a resource that wasn't in the file, lets get it ready to delete from repository
                            excludedCount++;
                            // Row -1 marks a resource that came from the repository rather than
                            // from a sheet row.
                            OPResource excludedResource = new OPResource(worksheet.getName(), -1);
                            excludedResource.setName(resName);
                            excludedResource.setContentType(contentType, getOptions().getContentTypeSettings());
                            
                            String fullPath = res.getFullPath();
                            excludedResource.setParentFolder(fullPath.substring(0, fullPath.lastIndexOf("/")));
                            if (handleExcludedResource(excludedResource)) {
                                getFastMap().addResource(excludedResource);
                            }
                        }
                    }
                    
                    // A full page means there may be more results. If the total is an exact
                    // multiple of 500, one extra empty page is fetched. Errors are logged and not
                    // rethrown.
                    if (foundResources.size() == pageSize) {
                        pageNum++;
                    } else {
                        pageNum = 0;
                    }
                  
                } while (pageNum > 0);
                
                // Now we have all of the resources to be excluded
            } catch (Exception e) {
                getLogger().logMessage(new OPMessage("SYS-0001", e.getMessage(), worksheet.getName()), e);
                LoggerFactory.getLogger().error("Exception during full load.", e);
            }
        }
    }
    
    /**
     * Returns a list of conditions which identify which resources should be queried for exclusion purposes
     * This could return null or an empty list for default behavior. Overides for custom behavior
     * 
     * @param contentType
     * @return the conditions, or null
     */
    protected List<Condition> getExcludedResourceConditions(String contentType) 
    {
        // default is no conditions to filter
        return null;    
    }
    
    protected Map<String, String> getExternalKeys(String contentType)
    {
        // Returns null before process() has created the key manager.
        if (externalKeyMgr == null)
            return null;
        
        return externalKeyMgr.getExternalKeys(contentType);
    }
    
    protected OPFolder getFolder(RowData rowData, String parentChildPrefix) {
        String prefix = parentChildPrefix + "." + "Entity Level" + " ";
        String ret = getLevels(rowData, prefix);
        boolean isSubfolder = false;
        
        prefix = parentChildPrefix + "." + "Subfolder Level" + " ";
        String subFolder = getLevels(rowData, prefix);
        
        // Entity levels come first, then subfolder levels. A and B with subfolder S give "/A/B/S",
        // and both blank give an empty name.
        if (!OPUtil.isBlank(subFolder)) {
            isSubfolder = true;
            if (!OPUtil.isBlank(ret)) {
                ret += "/";
            }
            ret += subFolder;
        }
        
        if (!OPUtil.isBlank(ret)) {
            ret = "/" + ret;
        }
        
        OPFolder o = new OPFolder(ret);
        o.setSubfolder(isSubfolder);
        
        return o;
    }
    
    protected String getFolderPath(RowData rowData, String parentChildPrefix) {
        return getFolder(rowData, parentChildPrefix).getName();
    }
    
    protected String getLevels(RowData rowData, String prefix) {
        // Columns are read as "<prefix>1", "<prefix>2", and so on until the first blank. A gap
        // ends the path, so values after it are ignored.
        int i = 1;
        String ret = "";
        String next = OPUtil.getMapProperty(rowData, prefix + i);
        while (!OPUtil.isBlank(next)) {
            if (i > 1)
                ret += "/";
            ret += next;
            i++;
            next = OPUtil.getMapProperty(rowData, prefix + i);
        }
        return ret;
    }
    
    protected boolean processRow(RowData rowData) throws Exception {
        if (!shouldProcessRow(rowData)) {
            //
            // We have a blank row in the spreadsheet, skip processing of this row...
            //
            return false;        
        }
        
        // Create the main repository object from the row data...
        //
        List<OPResource> assets = getAssets(rowData);

        validateAndAdd(rowData, assets);
        
        return true;
    }
    
    protected boolean shouldProcessRow(RowData rowData)
    {
        // A row counts as blank only when every cell is blank.
        boolean allBlank = true;
        
        List<String> values = rowData.getColumnValues();
        for (String value : values) {
            if (!OPUtil.isBlank(value)) {
                allBlank = false;
                break;
            }
        }
        return !allBlank;
    }
    
    protected void processSheet(FMSheet sheet) throws Exception {
        
        // Header rows must be consumed before the loop so that the first next() here returns the
        // first data row.
        initializeSheet(sheet);
        while(sheet.hasNext()) {
            
            RowData rowData = sheet.next();
            
            if (rowData.getValidationMessages() != null) {
                for (OPMessage message : rowData.getValidationMessages()) {
                    getLogger().logMessage(message);
                }
            }
            processRow(rowData);
        }
        finishSheet(sheet);
        
        //After reading rows in the sheet, any missing parent error should be flagged as error.
        for (MissingParent missingParent : missingParents.values()) {
            for (OPMessage message : missingParent.errorMessages) {
                getLogger().logMessage(message);
            }
        }
        missingParents = new HashMap<String, MissingParent>();
    }
    
    protected String createPropertyKey(PropertyType pType) throws Exception {
        MetaDataService  mdSvc = session.getMetaDataService();
        BundleType bType = mdSvc.getBundleType(pType.getBundleTypeId());

        // Keys take the form "<bundle>.<property>", the same form as "System Fields.Name", so they
        // match the row's property keys.
        return bType.getName() + "." + pType.getName();
    }
    
    public int getRowCount() throws Exception {
        // -1 means not yet read. If no handler is found or reading fails, it stays -1 and the next
        // call tries again.
        if (rowcount < 0) {
            try {
                IFMHandler handler = getHandler();
                if (handler != null) {
                    rowcount = handler.getRowCount(new File(getFileName()).getAbsolutePath(), getOptions().getInputSettings());
                }
            } catch (Exception e) {
                LoggerFactory.getLogger().error("Exception reading File.", e);
                
                OPMessage msg = new OPMessage("FILE-0004");
                getLogger().logMessage(msg);
            }
        }
        return rowcount;
    }
    
    public List<FMSheet> getSheets() throws Exception {
        // The sheet list is read once and cached. It stays null if reading fails.
        if (sheets == null) {
            try {
                IFMHandler handler = getHandler();
                if (handler != null) {
                    sheets = handler.getFMSheets(new File(getFileName()).getAbsolutePath(), getOptions().getInputSettings());
                }
            } catch (Exception e) {
                LoggerFactory.getLogger().error("Exception reading File.", e);
                
                OPMessage msg = new OPMessage("FILE-0004");
                getLogger().logMessage(msg);
            }
        }
        return sheets;
    }
    
    // Orders the sheets so that parents come before children; sheets without
    // a content type go to the end.
    private List<FMSheet> orderSheets(List<FMSheet> sheets) throws Exception {
        
        // Sheets with a content type are placed at that type's index in the sorted list, and
        // sheets without one are added after them in their original order.
        ContentTypeAssociationCache.getAllRelations();
        List<String> cTypes = new ArrayList<String>();
        for (FMSheet sheet : sheets) {
            String CTName = getContentType(sheet.getName());
            if (CTName == null) {
                continue;
            }
            ContentType newCType = session.getMetaDataService().getContentType(CTName);
            cTypes.add(newCType.getName());
        }
        OPUtil.sortContentTypes(cTypes, session.getMetaDataService());
        
        FMSheet[] orderedSheets = new FMSheet[sheets.size()];
        // Unmapped sheets start right after the slots taken by mapped sheets.
        int placement = cTypes.size();
        for (FMSheet sheet : sheets) {
            String CTName = getContentType(sheet.getName());
            if (CTName == null) {
                orderedSheets[placement] = sheet;
                placement++;
                continue;
            }
            ContentType cType = session.getMetaDataService().getContentType(CTName);
            int idx = cTypes.indexOf(cType.getName());
            orderedSheets[idx] = sheet;
        }
        return Arrays.asList(orderedSheets);
    }
    
    /**
     * Return an IFMHandler that matches the file extension.
     * @return the handler, or null if none matches
     * @throws Exception 
     */
    private IFMHandler getHandler() throws Exception {
        IFMHandler handler;
        // determine the file extension.
        String fileExtension = fileName.substring(fileName.lastIndexOf('.') + 1);
        
        handler = FMHandlerFactory.getFMHandler(session, getOptions().getInputSettings(), fileExtension);
        if (handler == null) {
            OPMessage msg = new OPMessage("FILE-0004");
            getLogger().logMessage(msg);
         }
        
        return handler;
    }
    
    
    public void process() throws Exception {
       
        // The key manager must exist before any sheet is read. Most methods below use it without a
        // null check.
        externalKeyMgr = new ExternalKeyManager(fastMap);
        
        // process the sheets
        //
        if (getSheets() != null) {
            sheets = orderSheets(getSheets());
        }
       
        // No sheet is processed if reading or ordering the file already logged an error.
        if (sheets != null && getLogger().getNumberOfErrors() == 0) {
            for (FMSheet sheet : getSheets()) {
                // The definition, synonyms and instruction sheets hold no resources and are always
                // skipped.
                if (sheet.getName().equals("Definition") || sheet.getName().equals(getOptions().getInputSettings().getSynonymsSheetName()) || sheet.getName().equals("INSTRUCTIONS"))
                    continue;
                
                if(shouldProcessSheet(sheet)) {
    
                    // Create and cache the external key text if used.
                    //
                    try {
                        externalKeyMgr.cacheExternalKeys(getContentType(sheet.getName()));
                    } catch (Exception e) {
                        String errorStr = OPUtil.getLocalizedError(e, fastMap.getSession());
                        String detail = "Exception loading key field cache. (" + errorStr + ")";
                        OPMessage error = new OPMessage("SYS-0001", detail);
    
                        getLogger().logMessage(error, null);
                        LoggerFactory.getLogger().error(detail, e);
                    }

                    // The view object type is taken from the first processed sheet, and only when
                    // it is blank.
                    if (getFastMap().getSettings().getViewObjectType().trim().length() == 0) {
                        getFastMap().getSettings().setViewObjectType(getContentType(sheet.getName()));
                    }
    
                    processSheet(sheet);
                }
            }
        }
    }
    
    /**
     * One entry per missing parent path. childPath is the first child recorded, and errorMessages
     * collects the errors from every child.
     */
    private class MissingParent {
        List<OPMessage> errorMessages = new ArrayList<OPMessage>();
        String parentPath = null;
        String childPath = null;
        
        MissingParent(String parentPath, String childPath, OPMessage error) {
            this.parentPath = parentPath;
            this.childPath = childPath;
            this.errorMessages.add(error);
        }
        
        void addErrorMessage(OPMessage error) {
            errorMessages.add(error);
        }
    }
    
}
