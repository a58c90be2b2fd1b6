/*
 * Builds, edits and stores a reporting dimension: a hierarchy whose ordered levels each point
 * either at an object type or at a level of another hierarchy. Editing screens get one read-only
 * selector action form per level, and the tree selectors get option lists built as object-literal
 * text from entity hierarchies, object types and the levels of their hierarchies. Lookups of
 * object types, hierarchies and hierarchy levels go through a per-session cache filled by
 * initializeCache or on demand by getCachedObject. Create and update name and number the levels
 * before the write, then save the hierarchy and its translated names inside one transaction.
 */
package com.prilaro.apps.common.reportingframework.configuration.objectTypeDimension;

import com.prilaro.apps.common.FrameworkConfiguration;
import com.prilaro.apps.common.actionForm.SDKObjectActionForm;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.i18n.I18NTranslationDialogString;
import com.prilaro.apps.common.i18n.IHasTranslatableFields;
import com.prilaro.apps.common.objecttype.GRCObjectType;
import com.prilaro.apps.common.util.ApplicationLabelUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.ObjectUtil;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.common.util.TransactionUtil;
import com.prilaro.apps.service.util.ApplicationServiceConstants;
import com.prilaro.apps.service.util.ObjectTypeUtil;
import com.prilaro.aurora.webapp.taglib.aurora.DojoEncode;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.datamodel.DataModelOptions;
import com.prilaro.sdk.admin.datamodel.Hierarchy;
import com.prilaro.sdk.admin.datamodel.HierarchyId;
import com.prilaro.sdk.admin.datamodel.HierarchyLevel;
import com.prilaro.sdk.admin.datamodel.HierarchyLevelId;
import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.common.OPTransaction;
import com.prilaro.sdk.common.ObjectId;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.metadata.MetaDataService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.tiles.ComponentContext;

/**
 * Holds no instance state; the only state its static methods share is the session attribute group
 * under DATA_CACHE_KEY, which maps composite id strings to the objects they name.
 */
public class ObjectTypeHierarchyDimensionUtil
{
    public static final String ROOT_LEVEL_ID = "rootObjectTypeId";
    public static final String SELECTED_LEVEL_ID = "selectedObjectTypeId";
    
    static final String JSON_FORMAT_SELECT_OPTIONS = "options:[%s]";
    /**
     * Arguments are label, value, icon and children, in that order; children is a comma-separated
     * run of entries already formatted with JSON_FORMAT_CHILD_OBJECT.
     */
    static final String JSON_FORMAT_TOP_LEVEL_OBJECT = "{label:'%s',value:'%s',icon:'%s',children:[%s]}";
    static final String JSON_FORMAT_CHILD_OBJECT = "{label:'%s',value:'%s',icon:'%s'}";

    /**
     * Set as the action context of a selection form whose object type has associated child types,
     * so the page can offer a link to drill further down.
     */
    static final String INCLUDE_OBJECT_TYPE_SELECTION_LINK = "includeObjectTypeSelectionLink";
    /**
     * Shared by every method that puts a label into quoted selector text; each label is passed
     * through it before formatting.
     */
    private static final DojoEncode _dojoEncoder = new DojoEncode();

    /**
     * Names the session attribute group used as the object cache; getCachedObject reads and fills
     * it, and initializeCache clears and reloads it.
     */
    private static final String DATA_CACHE_KEY = "ObjectTypeHierarchyMap";

    /**
     * Retrieval utility
     * @return Hierarchy
     */
    static Hierarchy retrieve(HierarchyId dimensionId,
            final HttpServletRequest request) throws OpenpagesException
    {
        Hierarchy dimension = null;
        final AdminService adminService = HttpContext.getAdminService(request);        
        // Filters by the given id, by hierarchy type 12 and asks for levels to be loaded, so the
        // returned hierarchy carries its level list.
        final DataModelOptions options = assembleOptions(dimensionId, 12, null);
        final List<Hierarchy> dimensions = adminService.listHierarchies(options);
        // Only the first match is used; when nothing matches, the method returns null and callers
        // such as update must have a valid id.
        if(dimensions.size() > 0) 
        {
            dimension = dimensions.get(0);
        }
        return dimension;
    }
    
    static void populateActionForm(ObjectTypeHierarchyDimensionActionForm actionForm,
            Hierarchy dimension, 
            ComponentContext componentContext,
            HttpServletRequest request) throws OpenpagesException
    {
        actionForm.setObject(dimension);
        actionForm.setObjectId(ObjectUtil.assembleCompositeId(dimension.getHierarchyId()));

        // The selection forms are built first because the dimension summary on the next step is
        // joined from their labels.
        List<SDKObjectActionForm> selectionActionForms = createSelectionActionForms(
                dimension.getLevels(), request);
        actionForm.setSelectionActionForms(selectionActionForms);
        actionForm.setDimension(assembleDimension(selectionActionForms));
        
        actionForm.setStatus(ApplicationLabelUtil.getStatus(dimension.getIsEnabled(), request));
        // The edit link carries the dimension's id and the submit action "edit".
        actionForm.setLinkParameters(assembleLinkParameters(dimension, "edit", request));
    }
    
    /**
     * Create the action forms required for service layer objects to be
     * displayed in a combination of readonly dropdown selectors.
     * @param dimensionLevels
     * @param request
     * @return
     */
    static List<SDKObjectActionForm> createSelectionActionForms(
            List<HierarchyLevel> dimensionLevels,
            final HttpServletRequest request) throws OpenpagesException
    {
        // Yields one form per dimension level, in the same order as the levels, so the forms can
        // be shown as a chain of read-only dropdowns.
        final List<SDKObjectActionForm> actionForms = new ArrayList<SDKObjectActionForm>();
        
        /*
         * Collect up the ids of the recursive hierarchy levels the dimension
         * levels are associated with.
         */
        List<HierarchyLevelId> recursiveHierarchyLevelIds = new ArrayList<HierarchyLevelId>();
        for(HierarchyLevel level : dimensionLevels)
        {
            if(level.getAssociatedHierarchyLevelId() != null)
            {
                recursiveHierarchyLevelIds.add(level.getAssociatedHierarchyLevelId());
            }
        }
        
        // Because i is incremented at the end of each pass, while handling the level at index k it
        // equals k+1, the index of the following level.
        int i=1;
        for(HierarchyLevel level : dimensionLevels)
        {
            /*
             * Construct the last context that the read-only selector should be
             * directed to...  the action form will include all providers
             * selected up to this point.
             */
            String childId = null;
            // The last level has no following level, so its childId stays null and its form gets
            // no selection.
            if(i < dimensionLevels.size())
            {
                HierarchyLevel childLevel = dimensionLevels.get(i);
                // For the following level, an associated hierarchy level id takes precedence over
                // its object type id; this mirrors how the following level's own form is built
                // below.
                if(childLevel.getAssociatedHierarchyLevelId() != null)
                {
                    childId = ObjectUtil.assembleCompositeId(childLevel.getAssociatedHierarchyLevelId());
                }
                else
                {
                    childId = ObjectUtil.assembleCompositeId(childLevel.getContentTypeId());
                }
            }
            
            SDKObjectActionForm actionForm = new SDKObjectActionForm();
            // Levels with an object type and levels tied to another hierarchy's level fill the
            // form differently; a level with neither still adds an empty form, keeping the list
            // aligned with the levels.
            if(level.getContentTypeId() != null)
            {
                populateActionForm(actionForm, level.getContentTypeId(), childId, request);
            }
            else
            {
                if(level.getAssociatedHierarchyLevelId() != null)
                {
                    populateDimensionLevelActionForm(actionForm,
                            level, childId, request);
                }
            }

            actionForms.add(actionForm);
            i++;
        }
        
        return actionForms;
    }

    static void populateActionForm(SDKObjectActionForm actionForm, 
            ContentTypeId objectTypeId,
            String selectedChildId,
            final HttpServletRequest request) throws OpenpagesException
    {
        final MetaDataService service = HttpContext.getMetadataService(request);
        
        // Loads the object type summary from the metadata service and hands it to the
        // summary-based overload, which does the actual filling.
        final ContentTypeSummary objectType = service.getContentTypeSummary(objectTypeId);
        populateActionForm(actionForm, objectType, selectedChildId, request);
    }
    
    static void populateActionForm(SDKObjectActionForm actionForm, 
            ContentTypeSummary objectType,
            String selectedChildId,
            final HttpServletRequest request) throws OpenpagesException
    {
        actionForm.setObject(objectType);
        // The same composite id is used as both object id and type id, since the form's object is
        // the type itself.
        final String compositeId = ObjectUtil.assembleCompositeId(objectType.getObjectId());
        actionForm.setObjectId(compositeId);
        actionForm.setTypeId(compositeId);        
        
        // The child check uses the associated-children relation of the object type; a type with no
        // children gets no drill-down link.
        if (hasChildTypes(objectType.getContentTypeId(),request))
        {
            // If the user can drill down further to select additional
            // object types then a link to launch the selector must be provided
            actionForm.setActionContext(INCLUDE_OBJECT_TYPE_SELECTION_LINK);
        }
        
        // The label is the singular translated name of the object type for the request's locale.
        String label = I18NClient.getObjectTypeString(objectType.getContentTypeId(), request).getSingularLabel();
        actionForm.setLabel(label);

        final String iconPath = ObjectTypeUtil.determineIconPath(objectType.getCategoryId(), objectType.getName());
        actionForm.setIcons(Arrays.asList(iconPath));
        
        // The selection holds just the id of the following level, so the read-only selector shows
        // that level as the one chosen under this one.
        if(selectedChildId != null)
        {
            String[] selections = { selectedChildId };
            actionForm.setSelections(selections);
        }
    }
    
    static void populateActionForm(SDKObjectActionForm actionForm,
            Hierarchy hierarchy, 
            String selectedChildId,
            final HttpServletRequest request) throws OpenpagesException
    {
        // Unlike the object type overload, the object id comes from the hierarchy while the type
        // id comes from the hierarchy's content type.
        actionForm.setObject(hierarchy);
        actionForm.setObjectId(ObjectUtil.assembleCompositeId(hierarchy.getObjectId()));
        actionForm.setTypeId(ObjectUtil.assembleCompositeId(hierarchy.getContentTypeId()));        
        actionForm.setLabel(I18NClient.getLabel(hierarchy, request));
        
        // The icon is taken from the hierarchy's object type summary, so that summary must exist
        // for the given content type.
        ContentTypeSummary objectType = ObjectTypeUtil.getObjectTypeSummary(
                hierarchy.getContentTypeId(), HttpContext.getOpenpagesSession(request));
        final String icon = ObjectTypeUtil.determineIconPath(objectType.getCategoryId(), objectType.getName());
        actionForm.setIcons(Arrays.asList(icon));
        
        if(selectedChildId != null)
        {
            String[] selections = { selectedChildId };
            actionForm.setSelections(selections);
        }
    }
    
    static void populateDimensionLevelActionForm(SDKObjectActionForm actionForm,
            HierarchyLevel dimensionLevel,
            String selectedChildId,
            final HttpServletRequest request) throws OpenpagesException
    {
        // The form keeps the dimension level as its object, but its label, id, type and icon come
        // from the associated level of the other hierarchy.
        actionForm.setObject(dimensionLevel);
        
        final String recursiveLevelId = ObjectUtil.assembleCompositeId(dimensionLevel.getAssociatedHierarchyLevelId());
        // Requires the level to have an associated hierarchy level id that getCachedObject can
        // resolve; the lookup result is used without a null check.
        final HierarchyLevel rhLevel = (HierarchyLevel) getCachedObject(recursiveLevelId, request);
        
        actionForm.setLabel(I18NClient.getLabel(rhLevel, request));

        // The object id is the associated level's composite id, not the dimension level's own id,
        // matching the childId built for it in createSelectionActionForms.
        actionForm.setObjectId(recursiveLevelId);
        
        // When the associated level has no object type of its own, resolveObjectTypeId falls back
        // to the object type of the hierarchy that level belongs to.
        ContentTypeId objectTypeId = resolveObjectTypeId(rhLevel.getHierarchyLevelId(), request);
        final ContentTypeSummary objectType = ObjectTypeUtil.getObjectTypeSummary(objectTypeId,
                HttpContext.getOpenpagesSession(request));
        actionForm.setTypeId(ObjectUtil.assembleCompositeId(objectType.getObjectId()));

        final String iconPath = ObjectTypeUtil.determineIconPath(objectType.getCategoryId(), objectType.getName());
        actionForm.setIcons(Arrays.asList(iconPath));        
        
        if (hasChildTypes(objectType.getContentTypeId(),request))
        {
            // If the user can drill down further to select additional
            // object types then a link to launch the selector must be provided
            actionForm.setActionContext(INCLUDE_OBJECT_TYPE_SELECTION_LINK);
        }
               
        if(selectedChildId != null)
        {
            String[] selections = { selectedChildId };
            actionForm.setSelections(selections);
        }
    }
    
    static String assembleDimension(List<SDKObjectActionForm> objectTypeActionForms)
    {
        // Joins the form labels in order with " > "; for labels Process, Risk and Control the
        // result is "Process > Risk > Control", and an empty list gives an empty string.
        StringBuilder sb = new StringBuilder();     
        for(Iterator<SDKObjectActionForm> it = objectTypeActionForms.iterator(); it.hasNext(); )
        {
            final SDKObjectActionForm actionForm = it.next();
            sb.append(actionForm.getLabel());
            // The separator is added only when another form follows, so the text never ends with a
            // separator.
            if(it.hasNext())
            {
                sb.append(" ");
                sb.append(">");
                sb.append(" ");
            }
        }
        return sb.toString();
    }
    
    /**
     * Assemble the necessary link parameters required for the given
     * hierarchy.
     * @return
     */
    public static Map<String, String> assembleLinkParameters(Hierarchy object,
            String submitAction,
            final HttpServletRequest request) throws OpenpagesException
    {
        final Map<String, String> linkParameters = new HashMap<String, String>();
        // The id is rendered with StringUtil.objectIdToString, not the composite id format used
        // elsewhere for selector values.
        linkParameters.put("objectId", StringUtil.objectIdToString(object.getHierarchyId()));
        linkParameters.put("submitAction", submitAction);
        return linkParameters;
    }  
               
    static Hierarchy instantiateDimensionObject()
    {        
        // Type 12 matches the filter in retrieve, so dimensions created from this object can later
        // be found by retrieve; they start enabled and not vendor supplied.
        final Hierarchy dimension = new Hierarchy();
        dimension.setType(12);
        dimension.setIsEnabled(true);
        dimension.setIsSuppliedByVendor(false);
        return dimension;
    }

    static HierarchyLevel instantiateLevelObject(ContentTypeSummary objectType,
            HierarchyId dimensionId)
    {
        final HierarchyLevel level = new HierarchyLevel();
        level.setHierarchyId(dimensionId);
        // A null object type yields a level that has only its hierarchy id set.
        if(objectType != null)
        {        
            level.setContentTypeId(objectType.getContentTypeId());
            level.setName(objectType.getName());
        }
        return level;
    }
    
    /**
     * Copies name and description from a level of another hierarchy and links to it by that
     * level's id, rather than copying its object type.
     */
    static HierarchyLevel instantiateLevelObject(HierarchyLevel existingHierarchyLevel,
            HierarchyId dimensionId)
    {
        final HierarchyLevel level = new HierarchyLevel();
        level.setHierarchyId(dimensionId);
        if(existingHierarchyLevel != null)
        {
            level.setName(existingHierarchyLevel.getName());
            level.setDescription(existingHierarchyLevel.getDescription());
            level.setAssociatedHierarchyLevelId(existingHierarchyLevel.getHierarchyLevelId());
        }
        return level;
    }
        
    static void createDimension(ObjectTypeHierarchyDimensionActionForm actionForm,
            final HttpServletRequest request) throws Exception
    {
        final Hierarchy dimension = actionForm.getHierarchy();
        // Level names and ordinals are set before the transaction begins, so those metadata and
        // cache lookups are not part of the transaction.
        setLevels(dimension,request);
        
        OPTransaction opTransaction = TransactionUtil.getTransaction(request);
        try
        {
            opTransaction.begin();
            
            final AdminService adminService = HttpContext.getAdminService(request);
            // The admin service returns the stored hierarchies, which the string save uses to
            // attach the translated names.
            final List<Hierarchy> hierarchies = adminService.addHierarchies(new Hierarchy[] { dimension });
            
            // Saving the translations in the same transaction means a failure there also undoes
            // the added hierarchy.
            saveHierarchyStrings(actionForm, hierarchies, dimension, request);

            opTransaction.commit();
        }
        catch(Exception exception)
        {
            // Any failure rolls back both the hierarchy and the strings, and the original
            // exception is rethrown to the caller.
            opTransaction.rollback();
            throw exception;
        }        
    }

    static void updateDimension(ObjectTypeHierarchyDimensionActionForm actionForm,
            final HttpServletRequest request) throws Exception
    {        
        final Hierarchy dimension = actionForm.getHierarchy();
        // Follows the same order as createDimension: rename and renumber levels first, then write
        // hierarchy and strings together in one transaction.
        setLevels(dimension,request);
        final AdminService adminService = HttpContext.getAdminService(request);
        
        OPTransaction opTransaction = TransactionUtil.getTransaction(request);
        try
        {
            opTransaction.begin();
            
            final List<Hierarchy> hierarchies = adminService.updateHierarchies(new Hierarchy[] { dimension });
            
            saveHierarchyStrings(actionForm, hierarchies, dimension, request);

            opTransaction.commit();
        }
        catch(Exception exception)
        {
            opTransaction.rollback();
            throw exception;
        }        
    }    

    public static void saveHierarchyStrings(IHasTranslatableFields actionForm,
            List<Hierarchy> hierarchies, Hierarchy dimension, 
            final HttpServletRequest request) throws Exception
    {
        // Expects the form's translations to hold a list under the key "name".
        final List<I18NTranslationDialogString> nameStrings = (List) actionForm.getTranslations().get("name");
        for(I18NTranslationDialogString nameString : nameStrings)
        {
            // Every translation entry is given the dimension's current name before mapping, so all
            // entries refer to the saved hierarchy by that name.
            nameString.setName(dimension.getName());
        }        
        I18NClient.mapHierarchyStringsAndSave(nameStrings, 
                hierarchies, request);
    }
            
    /**
     * Method used to update the enabled status of an existing hierarchy
     * @param hierarchyId
     * @param enable
     * @param request
     * @throws OpenpagesException
     */
    static void update(HierarchyId hierarchyId, boolean enable, 
            final HttpServletRequest request) throws OpenpagesException
    {
        // Uses retrieve, so the id must belong to a type 12 hierarchy; the status change is
        // written without the transaction handling used by create and update.
        Hierarchy hierarchy = retrieve(hierarchyId, request);
        hierarchy.setIsEnabled(enable);
        
        AdminService adminService = HttpContext.getAdminService(request);
        adminService.updateHierarchies(new Hierarchy[]{ hierarchy });
    }
    
    /**
     * Delete an existing hierarchy
     * @param hierarchyId
     * @param request
     * @throws OpenpagesException
     */
    static void delete(HierarchyId hierarchyId, 
            final HttpServletRequest request) throws OpenpagesException
    {
        AdminService adminService = HttpContext.getAdminService(request);
        // Deletes by id through the admin service in a single-element array.
        adminService.deleteHierarchies(new HierarchyId[]{ hierarchyId });
    }  

    
    /**
     * Assemble a DataModelOptions object for the purposes of a more detailed
     * retrieval of objects from the service layer
     * @param hierarchyId
     * @param type
     * @param objectTypeId
     * @return
     */
    static DataModelOptions assembleOptions(HierarchyId hierarchyId,
            int type, ContentTypeId objectTypeId)
    {
        final DataModelOptions options = new DataModelOptions();
        // A null hierarchy id leaves the options unfiltered by id, which the listing methods use
        // to fetch every hierarchy of a type.
        if(hierarchyId != null)
        {
            options.setHierarchyId(hierarchyId);
        }
        
        // The type filter is a list, but only the single given type is put in it.
        final List<Integer> types = new ArrayList<>();
        types.add(type);
        options.setHierarchyType(types);
        
        if(objectTypeId != null)
        {
            options.setContentTypeId(objectTypeId);
        }
        // Levels are always requested, since callers read getLevels on the results.
        options.setRetrieveLevels(true);
        return options;
    }
 
    /**
     * Basic utility method to maintain the name and ordinal number of the
     * HierarchyLevels related to an ObjectTypeHierarchyDimension.  Each level
     * name is the dimension name followed by the name of the level's object
     * type or associated recursive hierarchy level.
     */
    private static void setLevels(Hierarchy dimension,
            final HttpServletRequest request) throws OpenpagesException
    {
        MetaDataService metaDataService = HttpContext.getMetadataService(request);
        
        List<HierarchyLevel> levels = dimension.getLevels();
        // Ordinals start at 1 and follow list order, so the level order in the list becomes the
        // stored order.
        int i=1;
        for(HierarchyLevel level : levels)
        {
            String name = dimension.getName();
            if(level.getContentTypeId() != null)
            {
                String objectTypeName = metaDataService.getContentTypeNameForId(level.getContentTypeId());
                // A level named from an object type gets that type's name after a dot; with
                // dimension name Dim and type name Risk the level becomes Dim.Risk.
                name += "." + objectTypeName;
            }
            if(level.getAssociatedHierarchyLevelId() != null)
            {
                HierarchyLevel associatedLevel = 
                    (HierarchyLevel) getCachedObject(
                            ObjectUtil.assembleCompositeId(level.getAssociatedHierarchyLevelId()), request);
                // A linked level appends the linked level's name; a level with both ids set gets
                // both parts, object type first.
                name += "." + associatedLevel.getName();
            }
            
            level.setName(name);
            level.setOrdinalNumber(i);
            i++;
        }        
    }
    
    static List<HierarchyLevel> generateLevels(String compositeId,
            HierarchyId dimensionId,
            final HttpServletRequest request) throws OpenpagesException
    {
        final List<HierarchyLevel> levels = new ArrayList<HierarchyLevel>();
        // A blank or null composite id yields an empty list.
        if(StringUtil.isGood(compositeId))
        {
            AbstractObject object = getCachedObject(compositeId, request);
            // An id that getCachedObject cannot resolve, such as a level id with no match, also
            // yields an empty list.
            if(object == null)
            {
                return levels;
            }
            if(object instanceof ContentTypeSummary)
            {
                // An object type gives a single level pointing at that type.
                levels.add(instantiateLevelObject((ContentTypeSummary) object, dimensionId));
            }
            else if(object instanceof Hierarchy)
            {
                Hierarchy hierarchy = (Hierarchy) object;
                List<HierarchyLevel> recursiveHierarchyLevels = hierarchy.getLevels();
                // A hierarchy gives one linked level for each of its levels, in its level order.
                for(HierarchyLevel recursiveHierarchylevel : recursiveHierarchyLevels)
                {
                    levels.add(instantiateLevelObject(
                            recursiveHierarchylevel, dimensionId));
                }
                return levels;
            }
            else if(object instanceof HierarchyLevel)
            {
                // A single hierarchy level gives one level linked to it.
                levels.add(instantiateLevelObject((HierarchyLevel) object, dimensionId));
            }
        }
        
        return levels;
    }
    
    public static String getRootSelectorOptionsJson(final HttpServletRequest request)
        throws OpenpagesException
    {
        // Builds two groups of top-level options: the entity hierarchies first, then every other
        // object type, each group sorted by label.
        List<Hierarchy> entityHierarchies = retrieveEntityHierarchies(request);     
         
         final Map<String,Hierarchy> hierarchylabelMap = 
            new TreeMap<String,Hierarchy>(
                new Comparator<String>()
                {
                    @Override
                    public int compare(String label1, String label2)
                    {
                        try
                        {
                            // Labels are ordered by the locale-aware compare; if that throws,
                            // plain String ordering is used for that pair.
                            return I18NClient.compare(label1, label2, false, request);
                        }
                        catch (Exception e)
                        {
                            return label1.compareTo(label2);
                        }
                    }
                }
            );
        
        for(Hierarchy entityHierarchy : entityHierarchies)
        {
            String label = I18NClient.getLabel(entityHierarchy, request);
            // The map is keyed by label, so two hierarchies with the same label leave only the
            // later one in the options.
            hierarchylabelMap.put(label,entityHierarchy);
        }
        
        // Every entity hierarchy node and its child levels share the same business entity icon.
        final String bizEntityiconPath = FrameworkConfiguration.getBusinessEntityIconRelativePath(request);
        StringBuilder buffer = new StringBuilder();
        for(String label : hierarchylabelMap.keySet())
        {
            // The buffer is empty only before the first entry, and each entry is longer than one
            // character, so commas go between entries and never before the first.
            if (buffer.length()>1)
                buffer.append(",");

            Hierarchy hierarchy = hierarchylabelMap.get(label);
            label = _dojoEncoder.encode(label);
            final String id = ObjectUtil.assembleCompositeId(hierarchy.getHierarchyId());
            
             /*
              * Create the preliminary set of children which would be under the
              * recursive hierarchy's node at the top level!
              */
             StringBuilder levelsBuffer = new StringBuilder();
             // The hierarchy's levels become child options whose value is each level's composite
             // id.
             levelsBuffer.append(
                 createChildLevelJson(hierarchy.getLevels(), 
                     ObjectTypeHierarchyDimensionUtil.JSON_FORMAT_CHILD_OBJECT,
                     bizEntityiconPath, request));
             
             buffer.append(String.format(ObjectTypeHierarchyDimensionUtil.JSON_FORMAT_TOP_LEVEL_OBJECT,
                     label, id, bizEntityiconPath, levelsBuffer.toString()));
        }
        
        // The same GRC object type list is loaded into the cache by initializeCache.
        List<GRCObjectType> grcObjectTypes = FrameworkConfiguration.getGRCObjectTypes(request);
       
        final Map<String,GRCObjectType> objectTypeLabelMap = 
            new TreeMap<String,GRCObjectType>(
                new Comparator<String>()
                {
                    @Override
                    public int compare(String label1, String label2)
                    {
                        try
                        {
                            return I18NClient.compare(label1, label2, false, request);
                        }
                        catch (Exception e)
                        {
                            return label1.compareTo(label2);
                        }
                    }
                }
            );        
        
        for(GRCObjectType objectType : grcObjectTypes)
        {
            // Types named SOXBusEntity are skipped here because the entity hierarchies above
            // already stand for them.
            if ("SOXBusEntity".equals(objectType.getName()) )
            {
                // Business entities are represented by the entity hierarchies added above
                continue;
            }
            
            String objectTypeLabel = 
                I18NClient.getObjectTypeString(objectType.getContentTypeId(), request).getSingularLabel();
            // Keyed by singular label, so object types that share a label collapse to the last one
            // put.
            objectTypeLabelMap.put(objectTypeLabel, objectType);
        }
        
        for(String objectTypeLabel : objectTypeLabelMap.keySet())
        {
            if (buffer.length()>1)
                buffer.append(",");
            
            GRCObjectType objectType = objectTypeLabelMap.get(objectTypeLabel);
    
            // The icon is picked from the type's category and name.
            String iconPath = ObjectTypeUtil.determineObjectTypeIconRelativePath(
                    objectType.getCategoryId(),objectType.getName());
            String label = _dojoEncoder.encode(objectTypeLabel);
            String id = ObjectUtil.assembleCompositeId(objectType.getContentTypeId());
        
            String json;
            final StringBuilder levelsBuffer;
            
            // This check comes from the other ObjectTypeUtil class, named in full because the
            // imported ObjectTypeUtil shares the simple name.
            if(com.prilaro.apps.common.objecttype.ObjectTypeUtil.isRecursiveObjectType(objectType, request))
            {            
                /*
                 * If a recursive hierarchy has been defined for the current
                 * object type then fetch it for use in creating the required
                 * JSON.
                 */
                Hierarchy recursiveHierarchy = retrieveRecursiveHierarchy(
                    objectType.getContentTypeId(), request);
                
                // A recursive type without a hierarchy is shown like a plain type, as a leaf with
                // no children.
                if (recursiveHierarchy == null)
                {
                    /*
                     * There is no recursive hierarchy
                     */
                    levelsBuffer = null;
                }
                else
                {
                    /*
                     * Create the preliminary set of children which would be
                     * under the recursive hierarchy's node at the top level!
                     */
                    id = ObjectUtil.assembleCompositeId(recursiveHierarchy.getHierarchyId());
                    levelsBuffer = createChildLevelJson(recursiveHierarchy.getLevels(),
                            ObjectTypeHierarchyDimensionUtil.JSON_FORMAT_CHILD_OBJECT,
                            iconPath, request);
                }
            }
            else
            {
                levelsBuffer = null;
            }
    
            // A null levels buffer means a leaf entry; otherwise a node with children, even if the
            // hierarchy has no levels.
            if(levelsBuffer == null)
            {
                json = String.format(
                        ObjectTypeHierarchyDimensionUtil.JSON_FORMAT_CHILD_OBJECT, 
                        label,id, iconPath);
            }
            else
            {
                json = String.format(
                        ObjectTypeHierarchyDimensionUtil.JSON_FORMAT_TOP_LEVEL_OBJECT, 
                        label,id,iconPath, levelsBuffer.toString());
        
            }
            buffer.append(json);
        }
        // Wraps all entries as options:[...], which gives options:[] when there are no hierarchies
        // or types.
        return String.format(ObjectTypeHierarchyDimensionUtil.JSON_FORMAT_SELECT_OPTIONS, buffer.toString());        
    }
    
    static String getInitialRootSelectionJson(final String currentSelectionId,
            List<HierarchyLevel> dimensionLevels,
            final HttpServletRequest request) throws OpenpagesException
    {        
        // Produces the default selected value for the root selector, with the same label, value
        // and icon fields as the option entries.
        final String formatter = "defaultValue:{label:'%s',value:'%s',icon:'%s'}";

        String label = "";
        String compositeId = "";
        String iconPath = "";
        // A current selection wins; without one, the dimension's first level decides the default.
        if(StringUtil.isGood(currentSelectionId))
        {
            compositeId = currentSelectionId;
            Object object = getCachedObject(currentSelectionId, request);
            // A GRCObjectType comes from the entries initializeCache loads; a cached object of any
            // other type than the three tested leaves label and icon empty while the value keeps
            // the given id.
            if(object instanceof GRCObjectType)
            {
                GRCObjectType objectType = (GRCObjectType) object;
                label = 
                    I18NClient.getObjectTypeString(objectType.getContentTypeId(),
                            request).getSingularLabel();
                iconPath = ObjectTypeUtil.determineObjectTypeIconRelativePath(
                        objectType.getCategoryId(), objectType.getName());
            }
            else if(object instanceof Hierarchy)
            {
                Hierarchy recursiveHierarchy = (Hierarchy) object;
                label = I18NClient.getLabel(recursiveHierarchy, request);
                // Hierarchy and level icons both resolve to the icon of the underlying object
                // type.
                iconPath = determineIcon(recursiveHierarchy.getHierarchyId(), request);             
            }
            else if(object instanceof HierarchyLevel)
            {
                HierarchyLevel recursiveHierarchyLevel = (HierarchyLevel) object;
                label = I18NClient.getLabel(recursiveHierarchyLevel, request);
                iconPath = determineIcon(recursiveHierarchyLevel.getHierarchyLevelId(), request);
            }
        }
        else
        {
            if(!dimensionLevels.isEmpty())
            {
                // Only the first level matters, since it is the root of the chain of selectors.
                HierarchyLevel dimensionLevel = dimensionLevels.get(0);
                if(dimensionLevel.getContentTypeId() != null)
                {
                    ContentTypeSummary objectType = ObjectTypeUtil.getObjectTypeSummary(dimensionLevel.getContentTypeId(), HttpContext.getOpenpagesSession(request));
                    label = 
                        I18NClient.getObjectTypeString(objectType.getContentTypeId(),
                                request).getSingularLabel();
                    compositeId = ObjectUtil.assembleCompositeId(dimensionLevel.getContentTypeId());
                    iconPath = ObjectTypeUtil.determineObjectTypeIconRelativePath(
                            objectType.getCategoryId(), objectType.getName());
                }
                else if(dimensionLevel.getAssociatedHierarchyLevelId() != null)
                {
                    // The associated level must be resolvable through the cache; its label and
                    // icon are read without a null check.
                    compositeId = ObjectUtil.assembleCompositeId(dimensionLevel.getAssociatedHierarchyLevelId()); 
                    HierarchyLevel recursiveHierarchyLevel = 
                        (HierarchyLevel) getCachedObject(compositeId, request);
                    label = I18NClient.getLabel(recursiveHierarchyLevel, request);
                    iconPath = determineIcon(recursiveHierarchyLevel.getHierarchyLevelId(), request);                     
                }
            }
            else
            {
                // With no selection and no levels, a translated default prompt is shown and the
                // value is empty.
                label = RequestUtil.getMessage(request, "com.option.default.value.selection");
                compositeId = "";
            }
        }

        // Only the label is encoded; the id and icon path are inserted as they are.
        return String.format(formatter,_dojoEncoder.encode(label),
                compositeId,iconPath);
    }    

    
    static List<Hierarchy> retrieveEntityHierarchies(final HttpServletRequest request) 
        throws OpenpagesException
    {
        // Looks up the object type named SOXBusEntity and lists every type 4 hierarchy built on
        // it.
        final ContentTypeId entityTypeId = 
            ObjectTypeUtil.getObjectTypeId(
                    "SOXBusEntity",
                    HttpContext.getOpenpagesSession(request));
        
        final DataModelOptions options = assembleOptions(null, 4,
                entityTypeId);
        AdminService adminService = HttpContext.getAdminService(request);
        return adminService.listHierarchies(options);
    }

    /**
     * This method is used to retrieve the recursive hierarchy for a specific
     * object type
     * @param objectTypeId
     * @return
     * @throws OpenpagesException
     */
    static Hierarchy retrieveRecursiveHierarchy(ContentTypeId objectTypeId,
            final HttpServletRequest request) throws OpenpagesException
    {
        // Lists type 4 hierarchies for the given object type and returns the first, or null when
        // none exist or the list is null.
        final DataModelOptions options = assembleOptions(null, 4,
                objectTypeId);
        AdminService adminService = HttpContext.getAdminService(request);
        List<Hierarchy> recursiveHierarchies = adminService.listHierarchies(options);
        if(recursiveHierarchies != null && recursiveHierarchies.size() > 0)
        {
            return recursiveHierarchies.get(0);
        }
        return null;
    }
    
    /**
     * Utility method used to determine if the specified object type has known
     * children!
     * @param objectTypeId
     * @param request
     * @return
     * @throws OpenpagesException
     */
    static boolean hasChildTypes(ContentTypeId objectTypeId,
            final HttpServletRequest request) throws OpenpagesException
    {
        // True when the object type has at least one associated child type in the object type
        // model.
        return !ObjectTypeUtil.getAssociatedObjectTypeIds(objectTypeId, 
                ApplicationServiceConstants.ASSOCIATED_CHILDREN, HttpContext.getOpenpagesSession(request)).isEmpty();
    }
    
    private static StringBuilder createChildLevelJson(List<HierarchyLevel> levels,
            String formatter, String iconPath, final HttpServletRequest request)
        throws OpenpagesException
    {
        // Formats one entry per level with the given formatter, all sharing one icon, joined by
        // commas; an empty level list gives an empty builder.
        final StringBuilder levelsBuffer = new StringBuilder();
        for(HierarchyLevel level : levels)
        {              
            if(levelsBuffer.length() > 0)
            {
                levelsBuffer.append(",");
            }              
            String levelLabel = I18NClient.getLabel(level, request);
            String fixedLevelLabel = _dojoEncoder.encode(levelLabel);
            // Each entry's value is the level's composite id, which getCachedObject and
            // getChildObjectTypesJSON can resolve later.
            String levelId = ObjectUtil.assembleCompositeId(level.getHierarchyLevelId());
            levelsBuffer.append(String.format(formatter, fixedLevelLabel, 
                    levelId, iconPath));
        }
        return levelsBuffer;
    }

    /**
     * Return the JSON which should be used to generate the object type treeview
     * structure
     * @param compositeRootObjectTypeId
     * @param includeDescendants
     * @param request
     * @return
     * @throws Exception
     */
    public static String getChildObjectTypesJSON(
            String compositeRootObjectTypeId, 
            Boolean includeDescendants, 
            final HttpServletRequest request)
        throws Exception
    {
        // The two formatters use double quotes, unlike the single-quoted selector formats
        // elsewhere.
        String retJsonFormater = "{status:true,objectTypeList:[%s]}";
        String objectTypeJsonFormatter = "{label:\"%s\", id:\"%s\", icon:\"%s\"}";     

        StringBuffer buffer = new StringBuffer("");
     
        ContentTypeId rootObjectTypeId = null;
        
        // We need to account for the case when a user has selected a level
        // within the hierarchy of a recursive hierarchy.  In this case we
        // don't want to list all of the object types from the root but only
        // those which are at levels below the current one!
        ObjectId objectId = ObjectUtil.extractObjectId(compositeRootObjectTypeId);
        if (objectId instanceof ContentTypeId)
        {
            // Normal case
            rootObjectTypeId = ((ContentTypeId) objectId);
        }
        else if (objectId instanceof HierarchyLevelId)
        {
            // Level selected -- include only those items it can descend to!
            HierarchyLevel rhLevel = (HierarchyLevel) getCachedObject(compositeRootObjectTypeId, request);
            // Both the level and its hierarchy must be resolvable through the cache; the chosen
            // root then becomes the hierarchy's object type.
            Hierarchy rh = (Hierarchy) getCachedObject(ObjectUtil.assembleCompositeId(rhLevel.getHierarchyId()), request);
            rootObjectTypeId = rh.getContentTypeId();
            
            String icon = determineIcon(rootObjectTypeId, request);
            
            List<HierarchyLevel> levels = rh.getLevels();
            // Only the levels after the chosen one are listed; for levels A, B, C with B chosen,
            // indexOf gives 1, position is 2 and only C is added. If indexOf finds nothing it
            // returns -1, making position 0, so every level is listed.
            int position = levels.indexOf(rhLevel) + 1;
            
            List<HierarchyLevel> selectableLevels = new ArrayList<>();
            for (int i=position; i<levels.size(); i++)
            {
                selectableLevels.add(levels.get(i));
            }
            
            buffer.append(
                createChildLevelJson(selectableLevels,
                    objectTypeJsonFormatter,
                    icon, request));
        }
        else
        {
            // Unrecognized id type
            throw new IllegalStateException("Unrecognized type: " + compositeRootObjectTypeId);
        }
       
        // The object types under the root, optionally with all descendants, keyed by label in the
        // order the map provides.
        Map<String,ContentTypeSummary> labelMap 
            = com.prilaro.apps.common.objecttype.ObjectTypeUtil
                .getObjectTypes(rootObjectTypeId,includeDescendants,request);
            
        for(String label : labelMap.keySet())
        {
            ContentTypeSummary childType = labelMap.get(label);
            
            // The root type is left out so the list holds only types below it.
            if (childType.getContentTypeId().equals(rootObjectTypeId))
            {
                // The root itself is not listed
                continue;
            }

            // In the level case the buffer may already hold level entries, so a comma is needed
            // before the first type too.
            if (buffer.length()>0)
                buffer.append(",");
            
            String icon = ObjectTypeUtil.determineObjectTypeIconRelativePath(
                    childType.getCategoryId(), childType.getName());
            
            boolean hasHierarchy = false;
            
            if(com.prilaro.apps.common.objecttype.ObjectTypeUtil.isRecursiveObjectType(
                    childType,request))
            {            
                /*
                 * If a recursive hierarchy has been defined for the current
                 * object type then fetch it for use in creating the required
                 * JSON.
                 */
                Hierarchy recursiveHierarchy = retrieveRecursiveHierarchy(
                    childType.getContentTypeId(), request);
                
                if (recursiveHierarchy != null)
                {
                    hasHierarchy  = true;
                    
                    String id = ObjectUtil.assembleCompositeId(recursiveHierarchy.getHierarchyId());
                    String hierarchyLabel = I18NClient.getLabel(recursiveHierarchy, request);
                    String fixedhierarchyLabel = _dojoEncoder.encode(hierarchyLabel);
                    
                    // A recursive type with a hierarchy adds an entry for the hierarchy itself
                    // followed by one entry per hierarchy level.
                    buffer.append(
                           String.format(objectTypeJsonFormatter,
                                   fixedhierarchyLabel, id, icon));
                    buffer.append(",");
            
                    /*
                     * Create the preliminary set of children which would be
                     * under the recursive hierarchy's node at the top level!
                     */
                    final StringBuilder levelsBuffer = 
                        createChildLevelJson(recursiveHierarchy.getLevels(),
                            objectTypeJsonFormatter,icon, request);             
                    buffer.append(levelsBuffer);               
                }
            }
            
            // A plain type, or a recursive type without a hierarchy, is listed by its own object
            // type id and label.
            if (!hasHierarchy)
            {
                String id = ObjectUtil.assembleCompositeId(childType.getContentTypeId());
                buffer.append(String.format(objectTypeJsonFormatter, 
                         _dojoEncoder.encode(label), id, icon ));
            }
        }
        
        return String.format(retJsonFormater, buffer.toString());     
    }
    
    static AbstractObject getCachedObject(String compositeId,
            final HttpServletRequest request) throws OpenpagesException
    {
        // Returns the cached object when present; otherwise fetches it by the kind of id, stores
        // it and returns it.
        AbstractObject object = (AbstractObject) 
            HttpContext.getAttribute(request.getSession(), DATA_CACHE_KEY, compositeId);
        if(object == null)
        {
            /*
             * The object wasn't found in the cache hash map.  Retrieve it
             * from the backend and store it in the cache.
             */
            ObjectId objectId = ObjectUtil.extractObjectId(compositeId);
            // Object type ids are fetched as content type summaries from the metadata service.
            if(objectId instanceof ContentTypeId)
            {
                MetaDataService metadataService = HttpContext.getMetadataService(request);
                ContentTypeSummary cts =  metadataService.getContentTypeSummary((ContentTypeId) objectId);

                HttpContext.setAttribute(request.getSession(), DATA_CACHE_KEY, compositeId, cts);
                
                return cts;
            }
            else if(objectId instanceof HierarchyId)
            {
                AdminService adminService = HttpContext.getAdminService(request);
                Hierarchy hierarchy = adminService.getHierarchyById((HierarchyId) objectId);

                HttpContext.setAttribute(request.getSession(), DATA_CACHE_KEY, compositeId, hierarchy);
                return hierarchy;
            }
            else if(objectId instanceof HierarchyLevelId)
            {
                DataModelOptions options = new DataModelOptions();
                options.setHierarchyLevelIds(Arrays.asList((HierarchyLevelId) objectId));
                AdminService adminService = HttpContext.getAdminService(request);
                List<HierarchyLevel> recursiveHierarchyLevels = 
                    adminService.listHierarchyLevels(options);
                // A level id with no match returns null and stores nothing, so a later call
                // repeats the lookup.
                if(!recursiveHierarchyLevels.isEmpty())
                {
                    HierarchyLevel level = recursiveHierarchyLevels.get(0);
                    HttpContext.setAttribute(request.getSession(), DATA_CACHE_KEY, compositeId, level);
                    return level;
                }
                else
                {
                    return null;
                }
            }
            else
            {
                // Only object type, hierarchy and hierarchy level ids are supported.
                throw new IllegalStateException("Unrecognized type: " + compositeId);
            }
        }
        
        return object;
    }
    
    static void initializeCache(final HttpServletRequest request) throws OpenpagesException
    {
        /*
         * Clear up the key which is being used in our map!
         */
        HttpContext.clearAttributes(request.getSession(), DATA_CACHE_KEY);

        /*
         * Retrieve all of the Hierarchy objects and add them into the hash map
         * cache which can be leveraged by the widgets!
         */
        AdminService adminService = HttpContext.getAdminService(request);        
        // The cache group is cleared first, then every type 4 hierarchy and each of its levels is
        // stored under its composite id.
        DataModelOptions options = assembleOptions(null, 4,
                null);
        List<Hierarchy> recursiveHierarchies = adminService.listHierarchies(options);
        for(Hierarchy hierarchy : recursiveHierarchies)
        {
            String hierarchyId = ObjectUtil.assembleCompositeId(hierarchy.getHierarchyId());
            HttpContext.setAttribute(request.getSession(),
                    DATA_CACHE_KEY, hierarchyId, hierarchy);
            List<HierarchyLevel> levels = hierarchy.getLevels();
            for(HierarchyLevel level : levels)
            {
                String levelId = ObjectUtil.assembleCompositeId(level.getHierarchyLevelId());
                HttpContext.setAttribute(request.getSession(), DATA_CACHE_KEY, levelId, level);
            }
        }
        
        /*
         * Retrieve all of the GRC object types and load those into the hash
         * map cache.
         */
        List<GRCObjectType> grcObjectTypes = FrameworkConfiguration.getGRCObjectTypes(request);
        // Object types are stored as GRCObjectType entries, which is the type
        // getInitialRootSelectionJson tests for.
        for(GRCObjectType objectType : grcObjectTypes)
        {
            String objectTypeId = ObjectUtil.assembleCompositeId(objectType.getContentTypeId());
            HttpContext.setAttribute(request.getSession(),
                    DATA_CACHE_KEY, objectTypeId, objectType);
        }
    }
    
    /**
     * Gives the object type a level stands for: its own content type when set, otherwise the
     * content type of the hierarchy it belongs to.
     */
    private static final ContentTypeId resolveObjectTypeId(HierarchyLevelId recursiveLevelId,
            final HttpServletRequest request) throws OpenpagesException
    {
        final HierarchyLevel recursiveLevel = (HierarchyLevel) getCachedObject(
                ObjectUtil.assembleCompositeId(recursiveLevelId),request);

        /*
         * If the level isn't pointing to a specific object type, then drill
         * up to the parent hierarchy and get its content type.
         */
        ContentTypeId objectTypeId = null;
        if(recursiveLevel.getContentTypeId() == null)
        {
            final String compHierarchyId = 
                ObjectUtil.assembleCompositeId(recursiveLevel.getHierarchyId());
            // The hierarchy is resolved through the cache, so it must exist for the level's
            // hierarchy id.
            final Hierarchy recursiveHierarchy = (Hierarchy) getCachedObject(
                    compHierarchyId, request);
            objectTypeId = recursiveHierarchy.getContentTypeId();
        }
        else
        {
            objectTypeId = recursiveLevel.getContentTypeId();
        }
        return objectTypeId;
    }
    
    private static final String determineIcon(HierarchyLevelId recursiveLevelId,
            final HttpServletRequest request) throws OpenpagesException
    {
        // Resolves the level to its object type and then uses the object type icon.
        final ContentTypeId objectTypeId = resolveObjectTypeId(recursiveLevelId, request);
        return determineIcon(objectTypeId, request);
    }
    
    private static final String determineIcon(HierarchyId recursiveHierarchyId,
            final HttpServletRequest request) throws OpenpagesException
    {
        final String compHierarchyId = 
            ObjectUtil.assembleCompositeId(recursiveHierarchyId);
        // Uses the cached hierarchy's object type for the icon.
        final Hierarchy recursiveHierarchy = (Hierarchy) getCachedObject(
                compHierarchyId, request);
        return determineIcon(recursiveHierarchy.getContentTypeId(), request);
    }    

    private static final String determineIcon(ContentTypeId objectTypeId,
            final HttpServletRequest request) throws OpenpagesException
    {
        String icon = "";
        ContentTypeSummary objectType = 
            ObjectTypeUtil.getObjectTypeSummary(objectTypeId, HttpContext.getOpenpagesSession(request));
        // An unknown object type gives an empty icon path instead of failing.
        if (objectType!=null)
        {
            icon = ObjectTypeUtil.determineObjectTypeIconRelativePath(objectType.getCategoryId(), objectType.getName());
        }
        return icon;
    }  
}
