package com.prilaro.apps.common.filter;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.prilaro.apps.common.admin.AdminClient;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.objectprofile.ObjectProfileUtil;
import com.prilaro.apps.common.objecttype.ObjectTypeUtil;
import com.prilaro.apps.common.propertyForm.EnumValWrapper;
import com.prilaro.apps.common.user.ActorUtil;
import com.prilaro.apps.common.user.UserClient;
import com.prilaro.apps.common.util.BundlePropertyUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.service.util.ApplicationServiceConstants;
import com.prilaro.apps.service.util.ObjectPropertyUtil;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.DisplayType;
import com.prilaro.sdk.admin.currency.CurrencyCache;
import com.prilaro.sdk.admin.displaytype.ActorSelector;
import com.prilaro.sdk.admin.objectprofile.FieldView;
import com.prilaro.sdk.admin.objectprofile.IProfileObjectField;
import com.prilaro.sdk.admin.objectprofile.IProfileView;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileCache;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileConstants;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.objectprofile.ProfileFieldId;
import com.prilaro.sdk.admin.objectprofile.ProfileFieldOrder;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.PropertyTypeField;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.common.QueryDefinitionId;
import com.prilaro.sdk.i18n.I18NObjectString;
import com.prilaro.sdk.i18n.I18NPropertyTypeString;
import com.prilaro.sdk.i18n.I18NQueryDefinitionString;
import com.prilaro.sdk.i18n.LocaleId;
import com.prilaro.sdk.i18n.LocaleNotFoundException;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.BundleTypeId;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeNotFoundException;
import com.prilaro.sdk.metadata.CurrencyPropertyType;
import com.prilaro.sdk.metadata.EnumVal;
import com.prilaro.sdk.metadata.EnumValId;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.MetadataCache;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.repository.FindResourceList;
import com.prilaro.sdk.repository.HierFindResourceOptions;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.search.ActorInGroupCondition;
import com.prilaro.sdk.search.Condition;
import com.prilaro.sdk.search.ConditionGroup;
import com.prilaro.sdk.search.ContentTypeCriteria;
import com.prilaro.sdk.search.QueryDefinitionListOptions;
import com.prilaro.sdk.search.QuerySortOrder;
import com.prilaro.sdk.search.RangeCondition;
import com.prilaro.sdk.search.SearchService;
import com.prilaro.sdk.search.SimpleCondition;
import com.prilaro.sdk.search.Value;
import com.prilaro.sdk.search.definition.QueryDefinition;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.User;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

/**
 * Helper class for the filters.
 */
public class FilterUtil {
    /**
     * Filled once by the static initializer. Afterwards only setFilterOptionsMap changes the
     * structures it holds.
     */
    private static final Map<String, SystemPropertyStructure> systemStructureByNameMap =
        new HashMap<String, SystemPropertyStructure>(7);

    /**
     * Per-locale option lists shared by all sessions, filled lazily by initFilterOptions.
     */
    private static final Map<LocaleId, List<EnumValWrapper>> stringOptionsMap =
        new ConcurrentHashMap<LocaleId, List<EnumValWrapper>>();
    private static final Map<LocaleId, List<EnumValWrapper>> folderOptionsMap =
        new ConcurrentHashMap<LocaleId, List<EnumValWrapper>>();
    private static final Map<LocaleId, List<EnumValWrapper>> systemDateOptionsMap =
        new ConcurrentHashMap<LocaleId, List<EnumValWrapper>>();
    private static final Map<LocaleId, List<EnumValWrapper>> systemActorOptionsMap =
        new ConcurrentHashMap<LocaleId, List<EnumValWrapper>>();
    private static final Map<LocaleId, List<EnumValWrapper>> systemDateValuesMap =
        new ConcurrentHashMap<LocaleId, List<EnumValWrapper>>();
    private static final Map<LocaleId, List<EnumValWrapper>> dateValuesMap =
        new ConcurrentHashMap<LocaleId, List<EnumValWrapper>>();
    private static final Map<LocaleId, List<EnumValWrapper>> numericOptionsMap =
        new ConcurrentHashMap<LocaleId, List<EnumValWrapper>>();
    

    /**
     * Replaces the property's data type in the "type" JSON value for actor display types.
     */
    public static final int PSEUDO_DATATYPE_ACTOR = 100;
    /**
     * Replaces the data type in "type" for the derived Orphan field.
     */
    public static final int PSEUDO_DATATYPE_ORPHAN = 99;
    /**
     * Selector passed to getSelectedFilterOption; not a data type.
     */
    private static final int STRING_OPTIONS = 0;
    
    private static final int NUMERIC_OPTIONS = 1;

    static {
        // Must stay after the map field initializers. Static initialization runs in textual order,
        // and systemStructureByNameMap has to exist before initPropertyStructures fills it.
        initPropertyStructures();
    }

    /**
     * Retrieve the query definition that is currently stored in the session for an object type.
     * 
     * @param request servlet request
     * @param objectTypeName name of the object type
     * @return the query definition that is currently stored in the session
     */
    public static QueryDefinition getQueryDefinition(HttpServletRequest request, String objectTypeName) {
        // The key is "QUERY_DEFINITION:" plus the object type name. The set, has and remove
        // methods must build the same key. getSession(false) never creates a session.
        return (QueryDefinition) HttpContext.getAttribute(
            request.getSession(false),
            "QUERY_DEFINITION",
            new StringBuilder("QUERY_DEFINITION").append(":").append(objectTypeName).toString());
    }

    /**
     * Check to see if the query definition exists in the session for an object type.
     *  
     * @param request servlet request
     * @param objectTypeName name of the object type
     * @return true if the query definition exists for the object type in this session
     */
    public static boolean hasQueryDefinition(HttpServletRequest request, String objectTypeName) {
        return HttpContext.hasAttribute(
            request.getSession(false),
            "QUERY_DEFINITION",
            new StringBuilder("QUERY_DEFINITION").append(":").append(objectTypeName).toString());
    }

    /**
     * Get the object type name from a query definition
     * 
     * @param request servlet request
     * @param query query definition that is being passed
     * @return the object type name for this query definition
     * @exception Exception
     */
    public static String getObjectTypeNameFromQuery(HttpServletRequest request, QueryDefinition query) throws Exception {
        ContentTypeId ctId = query.getContentTypeId();
        MetaDataService metaDataService = HttpContext.getMetadataService(request);
        ContentType ct = metaDataService.getContentType(ctId);
        return ct.getName();
    }

    /**
     * Check to see if this query definition is the same as the one that is currently stored in the session
     * 
     * @param request servlet request
     * @param query query definition to verify
     * @return true if this query definition is the same as the one that is currently stored in the session
     * @exception Exception
     */
    public static boolean isQueryInSessionCache(HttpServletRequest request, QueryDefinition query) throws Exception {
        // Only saved ids are compared, so a cached definition with a null id never matches.
        QueryDefinition cachedDef = getQueryDefinition(request, getObjectTypeNameFromQuery(request, query));
        if (cachedDef != null) {
            QueryDefinitionId cachedDefId = cachedDef.getQueryDefinitionId();
            if (cachedDefId != null && cachedDefId.equals(query.getQueryDefinitionId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Create a default query definition based on a content type ID
     * 
     * @param contentTypeId ContentTypeId to search on
     * @return the default query definition
     * @exception Exception
     */
    public static QueryDefinition getDefaultQueryDefinition(ContentTypeId contentTypeId) throws Exception {
        // The definition has a single criteria for the content type, with no conditions.
        QueryDefinition queryDef = new QueryDefinition();
        queryDef.setContentTypeId(contentTypeId);

        ContentTypeCriteria criterion = new ContentTypeCriteria(contentTypeId);
        HierFindResourceOptions options = new HierFindResourceOptions();
        options.addCriteria(criterion);
        queryDef.setOptions(options);

        return queryDef;
    }

    /**
     * Store a query definition in a session
     * 
     * @param request servlet request
     * @param objectTypeName name of the object type
     * @param query query definition to store in the session
     */
    public static void setQueryDefinition(HttpServletRequest request, String objectTypeName, QueryDefinition query) {
        HttpContext.setAttribute(request.getSession(false), "QUERY_DEFINITION", new StringBuilder(
            "QUERY_DEFINITION").append(":").append(objectTypeName).toString(), query);
    }

    /**
     * Remove a query definition from a session
     * 
     * @param request servlet request
     * @param objectTypeName name of the object type
     */
    public static void removeQueryDefinition(HttpServletRequest request, String objectTypeName) {
        // Removal stores null under the same key.
        HttpContext.setAttribute(request.getSession(false), "QUERY_DEFINITION", new StringBuilder(
            "QUERY_DEFINITION").append(":").append(objectTypeName).toString(), null);
    }

    /**
     * @return the system property structures keyed by property name
     */
    public static Map<String, SystemPropertyStructure> getSystemStructureByNameMap() {
        return systemStructureByNameMap;
    }

    /**
     * @return the string filter options keyed by locale
     */
    public static Map<LocaleId, List<EnumValWrapper>> getStringOptionsMap() {
        return stringOptionsMap;
    }

    /**
     * @return the system date filter options keyed by locale
     */
    public static Map<LocaleId, List<EnumValWrapper>> getSystemDateOptionsMap() {
        return systemDateOptionsMap;
    }

    /**
     * @return the system actor filter options keyed by locale
     */
    public static Map<LocaleId, List<EnumValWrapper>> getSystemActorOptionsMap() {
        return systemActorOptionsMap;
    }

    /**
     * @return the system date values keyed by locale
     */
    public static Map<LocaleId, List<EnumValWrapper>> getSystemDateValuesMap() {
        return systemDateValuesMap;
    }

    /**
     * @return the date values keyed by locale
     */
    public static Map<LocaleId, List<EnumValWrapper>> getDateValuesMap() {
        return dateValuesMap;
    }

    /**
     * @return the numeric filter options keyed by locale
     */
    public static Map<LocaleId, List<EnumValWrapper>> getNumericOptionsMap() {
        return numericOptionsMap;
    }

    /**
     * System property structure (internal bean class)
     */
    public static class SystemPropertyStructure {
        /**
         * _filterOptionsMap stays null until initFilterOptions runs for a first locale, and it
         * stays null for Orphan.
         */
        private Integer _order = null;
        private String _displayTypeName = null;
        private Map<LocaleId, List<EnumValWrapper>> _filterOptionsMap = null;
        private String _labelKey = null;
        private String _optionsId = null;
        private String _criteriaId = null;

        /**
         * Constructor
         * 
         * @param order property order
         * @param displayTypeName display type name
         * @param labelKey resource bundle key of the label
         * @param optionsId ID of the filter options
         * @param criteriaId ID of the filter criteria
         */
        SystemPropertyStructure(
            Integer order,
            String displayTypeName,
            String labelKey,
            String optionsId,
            String criteriaId) {
            _order = order;
            _displayTypeName = displayTypeName;
            _labelKey = labelKey;
            _optionsId = optionsId;
            _criteriaId = criteriaId;
        }

        /**
         * Get the property order
         * 
         * @return get the property order
         */
        public Integer getOrder() {
            return _order;
        }

        /**
         * Set the property order
         * 
         * @param order property order
         */
        void setOrder(Integer order) {
            _order = order;
        }

        /**
         * Get the property's display type name
         * 
         * @return property's display type name
         */
        public String getDisplayTypeName() {
            return _displayTypeName;
        }

        /**
         * Set the property's display type name
         * 
         * @param displayTypeName property's display type name to set
         */
        void setDisplayTypeName(String displayTypeName) {
            _displayTypeName = displayTypeName;
        }

        /**
         * Get the map of filter options that can be displayed for this property
         * 
         * @return a map of filter options that can be displayed for this property
         */
        public Map<LocaleId, List<EnumValWrapper>> getFilterOptionsMap() {
            return _filterOptionsMap;
        }

        /**
         * Set the map of filter options that can be displayed for this property
         * 
         * @param filterOptionsMap map of filter options to set
         */
        void setFilterOptionsMap(Map<LocaleId, List<EnumValWrapper>> filterOptionsMap) {
            _filterOptionsMap = filterOptionsMap;
        }

        /**
         * Get the ID of the property's label key in the resource bundle
         * 
         * @return ID of the property's label key in the resource bundle
         */
        public String getLabelKey() {
            return _labelKey;
        }

        /**
         * Get the ID of the filter options associated with this property
         * 
         * @return ID of the filter options associated with this property
         */
        public String getOptionsId() {
            return _optionsId;
        }

        /**
         * Get the ID of the filter criteria associated with this property
         * 
         * @return ID of the filter criteria associated with this property
         */
        public String getCriteriaId() {
            return _criteriaId;
        }
    }

    /**
     * Store the query definition wrapper in the session manager
     * 
     * @param objectTypeName name of the object type
     * @param query query definition wrapper to be stored
     * @param request servlet request
     */
    public static void setQueryDefWrapper(String objectTypeName, QueryDefWrapper query, HttpServletRequest request) {
        // Stored under the bare object type name in its own namespace, unlike the prefixed query
        // definition key.
        HttpContext.setAttribute(request.getSession(false), "QUERY_DEFINITION_WRAPPER", objectTypeName, query);
    }

    /**
     * Get the query definition wrapper from the session manager
     * 
     * @param objectTypeName name of the object type
     * @param request servlet request
     * @return retrieved query definition wrapper
     */
    public static QueryDefWrapper getQueryDefWrapper(String objectTypeName, HttpServletRequest request) {
        return (QueryDefWrapper) HttpContext.getAttribute(request.getSession(false), "QUERY_DEFINITION_WRAPPER", objectTypeName);
    }

    /**
     * Remove the query definition wrapper from the session manager
     * 
     * @param objectTypeName name of the object type
     * @param request servlet request
     */
    public static void removeQueryDefWrapper(String objectTypeName, HttpServletRequest request) {
        HttpContext.removeAttribute(request.getSession(false), "QUERY_DEFINITION_WRAPPER", objectTypeName);
    }

    /**
     * Get the sort order for the query definition
     * 
     * @param request servlet request
     * @param objectTypeName name of the object type
     * @return query definition sort order
     */
    public static QuerySortOrder getQuerySortOrder(HttpServletRequest request, String objectTypeName) {
        // The key is "querySortOrder:" plus the object type name.
        return (QuerySortOrder) HttpContext.getAttribute(
            request.getSession(false),
            "querySortOrder",
            new StringBuilder("querySortOrder").append(":").append(objectTypeName).toString());
    }

    /**
     * Cache the result set
     * 
     * @param objectTypeName name of the object type
     * @param queryDefinition QueryDefinition for this result set
     * @param resources the resources for this result set
     * @param request servlet request
     * @exception Exception
     */
    public static void cacheResultSet(
        String objectTypeName,
        QueryDefinition queryDefinition,
        FindResourceList resources,
        HttpServletRequest request) throws Exception {
        ResultSetCache resultSet = new ResultSetCache();
        resultSet.setObjectTypeName(objectTypeName);
        resultSet.setQueryDefinition(queryDefinition);
        // The wrapper and the sort order are read from the session now, so the cache reflects the
        // state at the time the list was run.
        resultSet.setQueryDefWrapper(getQueryDefWrapper(objectTypeName, request));
        resultSet.setQuerySortOrder(getQuerySortOrder(request, objectTypeName));
        resultSet.setTotalResultCount(resources.getTotalResultCount());
        resultSet.setFirstRowCached(queryDefinition.getOptions().getReturnStartRow());
        resultSet.setLastRowCached(queryDefinition.getOptions().getReturnLastRow());
        // Must come after setQueryDefinition and setQueryDefWrapper, because getResultSetLabel
        // reads both from the cache.
        resultSet.setLabel(getResultSetLabel(resultSet, request));
        // Resources without a ResourceId are skipped, so this list can be shorter than the page.
        resultSet.setObjectIds(getResourceListAsStrings(resources));
        if (resources.getFirstId() != null) {
            resultSet.setFirstObjectId(resources.getFirstId().toString());
        }
        if (resources.getLastId() != null) {
            resultSet.setLastObjectId(resources.getLastId().toString());
        }
        // One slot per session: caching a list replaces the cache of any other object type.
        HttpContext.setAttribute(
            request.getSession(false),
            "RESULT_SET_CACHE",
            "RESULT_SET_CACHE",
            resultSet);

    }

    /**
     * Update the result set
     * 
     * @param queryDefinition QueryDefinition for this result set
     * @param resources the resources for this result set
     * @param request servlet request
     */
    public static void updateResultSet(QueryDefinition queryDefinition, FindResourceList resources, HttpServletRequest request) {
        // Requires a result set cached by cacheResultSet.
        ResultSetCache cache = getResultSet(request);
        List<String> list = cache.getObjectIds();
        // Pads the cached id list with nulls up to lastRow so that page rows can be written by
        // index. Example: 50 cached ids and a page ending at row 100 grows the list to 100
        // entries, and rows not fetched yet stay null. The start row is used directly as a list
        // index.
        int lastRow = queryDefinition.getOptions().getReturnLastRow();
        // Presizing is done only for ArrayList; other lists grow through add.
        if (list instanceof ArrayList) {
            ((ArrayList<String>) list).ensureCapacity(lastRow);
        }
        while (list.size() < lastRow) {
            list.add(null);
        }
        int listIndex = queryDefinition.getOptions().getReturnStartRow();
        List<String> resIds = getResourceListAsStrings(resources);
        for (int i = 0; i < resIds.size(); i++) {
            // Rows may lie beyond the end of the cached list; grow it when needed.
            try {
                list.set(listIndex, resIds.get(i));
            }
            catch (IndexOutOfBoundsException e) {
                // Pads to listIndex plus the full page size, which leaves room for every remaining
                // id. So this catch runs at most once per call, and the list can end with some
                // extra null entries.
                while (list.size() < listIndex + resIds.size()) {
                    list.add(null);
                }
                list.set(listIndex, resIds.get(i));
            }
            listIndex++;
        }
    }

    /**
     * Get the result set
     * 
     * @param request servlet request
     * @return result set
     */
    public static ResultSetCache getResultSet(HttpServletRequest request) {
        Object object =
            HttpContext.getAttribute(request.getSession(false), "RESULT_SET_CACHE", "RESULT_SET_CACHE");
        if (object == null) {
            return null;
        }
        else {
            // Any other object under this key is removed, so later calls do not keep failing on
            // it. The caller gets null, as when nothing is cached.
            if (!(object instanceof ResultSetCache)) {

                // An unexpected object is removed from the session
                clearResultSet(request);
                return null;
            }
            return (ResultSetCache) object;
        }
    }

    /**
     * Clear the result set
     * 
     * @param request servlet request
     */
    public static void clearResultSet(HttpServletRequest request) {
        HttpContext.removeAttribute(request.getSession(false), "RESULT_SET_CACHE", "RESULT_SET_CACHE");
    }

    /**
     * Get the result set label
     * 
     * @param resultSetCache cached result set
     * @param request servlet request
     * @return result set label
     * @exception OpenpagesSessionException,
     * @exception OpenpagesServiceException,
     * @exception LocaleNotFoundException,
     * @exception ContentTypeNotFoundException
     */
    private static String getResultSetLabel(ResultSetCache resultSetCache, HttpServletRequest request)
        throws OpenpagesSessionException, OpenpagesServiceException, LocaleNotFoundException, ContentTypeNotFoundException {
        // The label comes from the named query first, then the quick or advanced wrapper, then the
        // object type label, and otherwise is an empty string.
        QueryDefinition queryDef = resultSetCache.getQueryDefinition();
        if (queryDef != null && StringUtil.isGood(queryDef.getName())) {
            // Names at visibility 8 are looked up in the user's locale; other names are used as
            // stored.
            if (queryDef.getVisibility() == 8) {
                // Look up a translation
                I18NQueryDefinitionString objString =
                    (I18NQueryDefinitionString) I18NClient.getObjectString(
                        queryDef.getObjectId(),
                        I18NClient.getCurrentUserLocale(request).getLocaleId(),
                        request);
                return objString.getName();
            }
            else {
                return queryDef.getName();
            }
        }
        QueryDefWrapper queryDefWrapper = resultSetCache.getQueryDefWrapper();
        if (queryDefWrapper != null) {
            if (queryDefWrapper.isQuickFilter()) {
                return I18NClient.getApplicationText("com.filtered.list.view.filterbar.quick.filter", request);
            }
            else {
                return I18NClient.getApplicationText("com.filtered.list.view.filterbar.advanced.quick.filter", request);
            }
        }
        if (queryDef != null) {
            ContentType objectType = ObjectTypeUtil.getContentType(request, queryDef.getContentTypeId());
            return I18NClient.getObjectTypeLabel(objectType, true, request);
        }
        return "";
    }

    /**
     * Get the list of all resources as Strings
     * 
     * @param resources list of all resources to be returned
     * @return list as Strings
     */
    public static List<String> getResourceListAsStrings(FindResourceList resources) {
        // Ids become decimal strings, and null ids are skipped.
        List<String> resourceIds = new ArrayList<String>();
        Iterator iter = resources.iterator();
        ResourceId resourceId;
        while (iter.hasNext()) {
            resourceId =((ResourceSummary) iter.next()).getResourceId();
            if (resourceId != null) {
                resourceIds.add(String.valueOf(resourceId.getId()));
            }
        }
        return resourceIds;
    }

    /**
     * Verify if this filter exists in this profile
     * 
     * @param ctId content type ID of the filter
     * @param qdId query definition ID of the filter
     * @param opId object profile ID
     * @param request servlet request
     * @return true if this filter exists in this profile
     * @exception Exception
     */
    public static boolean isFilterInProfile(ContentTypeId ctId, QueryDefinitionId qdId, ObjectProfileId opId,
        HttpServletRequest request) throws Exception {
        QueryDefinitionListOptions options = new QueryDefinitionListOptions();
        options.setQueryDefinitionId(qdId);
        options.setContentTypeId(ctId);
        // Any failure resolving the profile, object type or "Filtered List" view returns false.
        // Errors from the search below still propagate.
        try {
            ObjectProfile profile = ObjectProfileUtil.getObjectProfile(request, opId);
            ProfileObjectType poType = profile.getObjectType(ctId);
            IProfileView view = poType.getView("Filtered List");
            options.setProfileViewId(view.getViewId());
        } catch (Exception e) {
            return false;
        }
        SearchService searchService = HttpContext.getSearchService(request);
        List<QueryDefinition> publicQueries = searchService.getQueryDefinitions(options);
        // The filter exists if a search matching its id, content type and view returns anything.
        if (publicQueries != null && publicQueries.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Get the list of public filters for an object type name and a profile
     * 
     * @param objectTypeName name of the object type
     * @param request servlet request
     * @return list of retrieved public filters
     * @exception Exception
     */
    public static List<QueryDefinition> getPublicFilters(String objectTypeName, HttpServletRequest request) throws Exception {
        return getPublicFilters(objectTypeName, AdminClient.getObjectProfile(request), request);
    }

    /**
     * Get the list of public filters for an object type name and a profile
     * 
     * @param objectTypeName name of the object type
     * @param objectProfile ObjectProfile whose object type is to be displayed
     * @param request servlet request
     * @return list of retrieved public filters
     * @exception Exception
     */
    @SuppressWarnings("unchecked")
    public static List<QueryDefinition> getPublicFilters(String objectTypeName, ObjectProfile objectProfile,
        HttpServletRequest request) throws Exception {
        QueryDefinitionListOptions options = new QueryDefinitionListOptions();
        // Type 4 is the value setQueriesInfo treats as public.
        options.setType(4);
        options.setVisibility(8);

        ProfileObjectType pot = ObjectProfileUtil.getProfileObjectType(objectTypeName, objectProfile, request);

        IProfileView view = pot.getView("Filtered List");
        options.setProfileViewId(view.getViewId());
        options.setContentTypeId(pot.getContentTypeId());

        SearchService searchService = HttpContext.getSearchService(request);
        List<QueryDefinition> publicQueries = searchService.getQueryDefinitions(options);

        // Sort the query definitions by name
        if (publicQueries != null && publicQueries.size() > 1) {
            Collections.sort(publicQueries, new Comparator<QueryDefinition>() {
                public int compare(QueryDefinition o1, QueryDefinition o2) {
                    return o1.getName().compareTo(o2.getName());
                }
            });
        }
        return publicQueries;
    }

    /**
     * Returns the name of the public filter associated with the filter id passed in
     * 
     * @param filterID the public filter id to find the name
     * @param objectTypeName the object type name we are looking for the filter name in
     * @param request servlet request
     * @return the name of the public filter
     * @throws Exception 
     */
    public static String getPublicFilterNameFromFilterID(long filterID, String objectTypeName, HttpServletRequest request)
        throws Exception {
        // Returns null when no public filter has this id.
        List<QueryDefinition> filters = getPublicFilters(objectTypeName, request);
        if (filters != null) {
            for (QueryDefinition filterDefinition : filters) {
                if (filterID == filterDefinition.getObjectId().getId()) {
                    return filterDefinition.getName();
                }
            }
        }
        return null;
    }

    /**
     * Get the list of private (personal) filters for an object type name and a profile
     * 
     * @param objectTypeName name of the object type
     * @param request servlet request
     * @return list of retrieved private filters
     * @exception Exception
     */
    @SuppressWarnings("unchecked")
    public static List<QueryDefinition> getPrivateFilters(String objectTypeName, HttpServletRequest request)
        throws Exception {
        QueryDefinitionListOptions options = new QueryDefinitionListOptions();
        options.setType(8);
        options.setVisibility(4);

        ProfileObjectType pot = ObjectProfileUtil.getProfileObjectType(objectTypeName, request);

        options.setContentTypeId(pot.getContentTypeId());

        SearchService searchService = HttpContext.getSearchService(request);
        List<QueryDefinition> personalQueries = searchService.getQueryDefinitions(options);
        // Keep the queries of enabled object types and sort them by name
        if (personalQueries != null && !personalQueries.isEmpty()) {
           // The returned list must be modifiable, because the object type itself is added.
           // Private filters on that type alone are then kept.
           List<ContentTypeId> allowedObjectTypeIds = com.prilaro.apps.service.util.ObjectTypeUtil.getEnabledAssociatedObjectTypeIds(pot.getContentTypeId(), ApplicationServiceConstants.ASSOCIATED_PARENTS, HttpContext.getOpenpagesSession(request));
           allowedObjectTypeIds.add(pot.getContentTypeId());
           
           // A private filter is dropped when any of its criteria targets a type outside the
           // allowed list.
           List<QueryDefinition> filteredPersonalQueries = filterQueryDefsByContentType(personalQueries, allowedObjectTypeIds);
           Collections.sort(filteredPersonalQueries, new Comparator<QueryDefinition>() {
               public int compare(QueryDefinition o1, QueryDefinition o2) {
                   return o1.getName().compareTo(o2.getName());
               }
           });
           return filteredPersonalQueries;
       } else {
           // Always non-null, so callers iterate without checking for null.
           return new ArrayList<QueryDefinition>();
       }
    }

    /**
     * Return only those filters from the input set whose criteria all belong to the
     * supplied content type IDs.
     * 
     * @param queries The filters to process
     * @param allowedObjectTypeIds The allowed (enabled) object types
     * @return Those filters whose criteria only use the supplied object types.
     */
   public static List<QueryDefinition> filterQueryDefsByContentType(List<QueryDefinition> queries, final List<ContentTypeId> allowedObjectTypeIds) {
      // The set is built once per call, so each lookup is constant time and duplicate ids
      // collapse.
      Predicate<ContentTypeCriteria> objectTypeFilter = new Predicate<ContentTypeCriteria>() {
         Set<ContentTypeId> uniqueEnabledObjectTypeIds = new HashSet<ContentTypeId>(allowedObjectTypeIds);
    
         @Override
         public boolean apply(ContentTypeCriteria c) {
            return uniqueEnabledObjectTypeIds.contains(c.getContentTypeId());
         }
      };
      List<QueryDefinition> nonDisabledDefs = new ArrayList<QueryDefinition>();
      for (QueryDefinition q : queries) {
         // Iterables.all is true for an empty criteria list, so a definition without criteria is
         // kept. A definition with null options is dropped.
         if (q.getOptions() != null && Iterables.all(((HierFindResourceOptions) q.getOptions()).getCriteriaList(), objectTypeFilter)) {
            nonDisabledDefs.add(q);
         }
      }
      return nonDisabledDefs;
   }

    /**
     * Get the list of homepage filters for an object type name and a profile
     * 
     * @param objectTypeName name of the object type
     * @param request servlet request
     * @return list of retrieved homepage filters
     * @exception Exception
     */
    public static List<QueryDefinition> getHomePageFilters(String objectTypeName, HttpServletRequest request) throws Exception {
        return getHomePageFilters(objectTypeName, request, null);
    }

    /**
     * Get the list of homepage filters for a profile
     * 
     * @param profileId ObjectProfileId 
     * @param request servlet request
     * @param portletFilter Filter to use to compare filters against
     * @return list of retrieved homepage filters
     * @exception Exception
     */
    public static List<QueryDefinition> getHomePageFilters(ObjectProfileId profileId, HttpServletRequest request, org.apache.commons.collections4.Predicate portletFilter) throws Exception {
        List<QueryDefinition> filters = new ArrayList<QueryDefinition>();
        
        QueryDefinitionListOptions queryDefinitionListOptions = new QueryDefinitionListOptions();
        queryDefinitionListOptions.setType(4);
        queryDefinitionListOptions.setVisibility(8);
        queryDefinitionListOptions.setObjectProfileId(profileId);
        queryDefinitionListOptions.setViewTypeId(ObjectProfileConstants.ViewType.HOME_PAGE_TYPE_ID);

        SearchService searchService = HttpContext.getSearchService(request);
        List<QueryDefinition> filterList = searchService.getQueryDefinitions(queryDefinitionListOptions);

        filters.addAll(filterQueryDefinitionList(filterList, portletFilter));
        
        return filters;
    }
    
    /**
     * Get the list of homepage filters for an object type name and a profile
     * 
     * @param objectTypeName name of the object type
     * @param request servlet request
     * @param portletFilter Filter to use to compare filters against
     * @return list of retrieved homepage filters
     * @exception Exception
     */
    public static List<QueryDefinition> getHomePageFilters(String objectTypeName, HttpServletRequest request, org.apache.commons.collections4.Predicate portletFilter) throws Exception {
        List<QueryDefinition> filters = new ArrayList<QueryDefinition>();
        
        QueryDefinitionListOptions queryDefinitionListOptions = new QueryDefinitionListOptions();
        queryDefinitionListOptions.setType(4);
        queryDefinitionListOptions.setVisibility(8);

        ProfileObjectType profileObjectType = ObjectProfileUtil.getProfileObjectType(objectTypeName, request);
        queryDefinitionListOptions.setContentTypeId(profileObjectType.getContentTypeId());

        // No home page views gives an empty list.
        List<IProfileView> views = profileObjectType.getViews(ObjectProfileConstants.ViewType.HOME_PAGE_TYPE_ID);
        if (views == null) {
            return filters;
        }   

        SearchService searchService = HttpContext.getSearchService(request);
        ContentTypeId contentTypeId = profileObjectType.getContentTypeId();
        queryDefinitionListOptions.setContentTypeId(contentTypeId);

        // One search per home page view, reusing the options with only the view id changed.
        // Results are concatenated without removing duplicates.
        for (IProfileView view : views) {
            queryDefinitionListOptions.setProfileViewId(view.getViewId());
            List<QueryDefinition> filterList = searchService.getQueryDefinitions(queryDefinitionListOptions);
            
            filters.addAll(filterQueryDefinitionList(filterList, portletFilter));
        }

        return filters;
    }

    /**
     * Returns the filters that the portlet filter accepts; all filters
     * are returned when no portlet filter is given.
     * 
     * @param queryDefinitions filters to check
     * @param portletFilter predicate evaluated on each filter's object ID
     * @return the accepted filters
     */
    
    private static List<QueryDefinition> filterQueryDefinitionList(List<QueryDefinition> queryDefinitions, org.apache.commons.collections4.Predicate portletFilter) {
     // queryDefinitions must be non-null.
     List<QueryDefinition> filters = new ArrayList<QueryDefinition>();

     for (QueryDefinition filter : queryDefinitions) {
         if (portletFilter != null) {
             // Only allow filters into this filter list if portletFilter says they are allowed to be there
             if (!portletFilter.evaluate(Long.toString(filter.getObjectId().getId()))) {
                 continue;
             }
         }
         filters.add(filter);
     }
     
     return filters;
 }
    
    /**
     * Verify if this filter (the query ID passed in) is private for the logged in user and the object type name
     * 
     * @param objectTypeName name of the object type
     * @param request servlet request
     * @param queryDefId query ID
     * @return true if this filter is private for the logged in user and the object type name
     * @exception Exception
     */
    public static boolean canEditOrDeleteFilter(String objectTypeName, HttpServletRequest request, QueryDefinitionId queryDefId)
        throws Exception {
        // "Private" means returned by getPrivateFilters, so private filters on types outside the
        // allowed list are not editable here.
        List<QueryDefinition> privateFilters = getPrivateFilters(objectTypeName, request);
        for (QueryDefinition queryDef : privateFilters) {
            if (queryDef.getQueryDefinitionId().equals(queryDefId)) {
                return true;
            }

        }
        return false;
    }

    /**
     * Verify if this filter (the query ID passed in) is private for the logged in user, or public or on the home page for the object type name
     * 
     * @param objectTypeName name of the object type
     * @param request servlet request
     * @param queryDefId query ID
     * @return true if this filter is private, public or a home page filter
     * @exception Exception
     */
    public static boolean canViewFilter(String objectTypeName, HttpServletRequest request, QueryDefinitionId queryDefId)
        throws Exception {
        // Checks private, then public, then home page filters. Each step is a separate search, so
        // an early match saves the later searches.
        if (canEditOrDeleteFilter(objectTypeName, request, queryDefId)) {
            return true;
        }
        List<QueryDefinition> publicFilters = getPublicFilters(objectTypeName, request);
        for (QueryDefinition queryDef : publicFilters) {
            if (queryDef.getQueryDefinitionId().equals(queryDefId)) {
                return true;
            }

        }

        List<QueryDefinition> homePageFilters = getHomePageFilters(objectTypeName, request);
        for (QueryDefinition queryDef : homePageFilters) {
            if (queryDef.getQueryDefinitionId().equals(queryDefId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Adds the JSONObjects for the queryDefinitions passed in
     * 
     * @param jsonAry was modified with the queryDefinition information
     * @param queries list of the queries
     * @param request servlet request
     * @exception Exception
     */
    public static void setQueriesInfo(JSONArray jsonAry, List<QueryDefinition> queries, HttpServletRequest request)
        throws Exception {
        LocaleId localeId = I18NClient.getCurrentUserLocale(request).getLocaleId();
        for (QueryDefinition queryDefinition : queries) {
            JSONObject jsonQuery;
            JSONArray jsonConditions;
            // Type 4 is treated as public. Public names are translated unless filterContext is
            // "objectType".
            boolean isParentCriteria, isPublic = queryDefinition.getType() == 4;
            String name = queryDefinition.getName();
            String filterContext = request.getParameter("filterContext");
            if (isPublic && !"objectType".equals(filterContext)) {
                I18NObjectString i18nObjectString = I18NClient.getObjectString(queryDefinition.getObjectId(), localeId, request);
                name = ((I18NQueryDefinitionString) i18nObjectString).getName();
            }
            // The object is added first and filled through the reference.
            jsonAry.add(jsonQuery = new JSONObject());
            HierFindResourceOptions options = (HierFindResourceOptions) queryDefinition.getOptions();
            jsonQuery.put("id", queryDefinition.getQueryDefinitionId().toString());
            jsonQuery.put("description", queryDefinition.getDescription() == null ? "" : queryDefinition.getDescription());
            jsonQuery.put("name", name);
            jsonQuery.put("isPublic", String.valueOf(isPublic));
            // Concatenating with "" turns a null expression into the text "null".
            jsonQuery.put("logicInput", options.getExpression() + "");
            jsonQuery.put("isPrimaryParent", options.getHonorPrimaryAssociation());
            jsonQuery.put("conditions", (jsonConditions = new JSONArray()));
            JSONArray parentConditions = new JSONArray();
            jsonQuery.put("parentConditions", parentConditions);
            List<ContentTypeCriteria> criteriaList = options.getCriteriaList();
            for (ContentTypeCriteria criteria : criteriaList) {
                // A criteria whose content type is not the return type is a parent criteria. When
                // there are several, the last one sets parentObjectType.
                isParentCriteria = !criteria.getContentTypeId().equals(options.getReturnType());
                if (isParentCriteria) {
                    jsonQuery.put("parentObjectType", criteria.getContentTypeId().getId());
                    // add conditions for this parent
                    parentConditions.addAll(createJSONConditions(criteria.getConditions(), request));
                }
                else {
                    jsonConditions.addAll(createJSONConditions(criteria.getConditions(), request));
                }
            }
        }
    }

    /**
     * Create the list of JSONObjects (of conditions) from a condition list
     * 
     * @param conditions condition objects to be converted into JSON
     * @param request servlet request
     * @return list of jsonObjects that is built
     * @exception Exception
     */
    public static List<JSONObject> createJSONConditions(List<Condition> conditions, HttpServletRequest request) throws Exception {
        List<JSONObject> jsonObjects = new ArrayList<JSONObject>();
        for (Condition condition : conditions) {
            if (condition instanceof ConditionGroup) {
                ConditionGroup group = (ConditionGroup) condition;
                // A labelled group of two or more conditions is collapsed into one operator 7
                // condition. Its values are stripped of wildcards and joined with commas. Example:
                // "%abc%" and "x%", both with operator 7, become "abc,x". Because the wildcards
                // are gone, the merged value usually reads back as equals for string fields.
                if (StringUtil.isGood(group.getLabel()) && group.getConditions().size() > 1) {
                    // If it's a named group with more than one condition, aggregate the values
                    // into one and turn into a single condition.
                    List<Condition> groupedConditions = group.getConditions();
                    // The first condition's attribute is used for the whole group, so all members
                    // are expected to share one property.
                    Object attribute = groupedConditions.get(0).getAttribute();
                    String combinedValue = "";
                    for (Condition groupCondition : groupedConditions) {
                        if (groupCondition instanceof SimpleCondition) {
                            Value value = ((SimpleCondition) groupCondition).getValue();
                            // make a combined value - comma separated
                            if (combinedValue.length() > 0) {
                                combinedValue += ",";
                            }
                            String stringValue = value.getStringValue();
                            if (stringValue != null) {
                                String operator = getSelectedStringOption(value, groupCondition.getOperator());
                                if ("containing".equals(operator)) {
                                    stringValue = stringValue.substring(1, stringValue.length() - 1);
                                } else if ("starting_with".equals(operator)) {
                                    stringValue = stringValue.substring(0, stringValue.length() - 1);
                                } else if ("ending_with".equals(operator)) {
                                    stringValue = stringValue.substring(1, stringValue.length());
                                }
                            }
                            combinedValue += stringValue;
                        }
                    }
                    Condition combinedCondition = new SimpleCondition(attribute, 7, combinedValue);
                    jsonObjects.add(createJSONCondition(combinedCondition, request));
                }
                else {
                    // Otherwise add the conditions of the group one by one.
                    jsonObjects.addAll(createJSONConditions(group.getConditions(), request));
                }
            }
            else {
                jsonObjects.add(createJSONCondition(condition, request));
            }
        }
        return jsonObjects;
    }

    /**
     * Create the JSONObject from one condition
     * 
     * @param condition condition object to convert into JSON
     * @param request servlet request
     * @return jsonObject that is built
     * @exception Exception
     */
    public static JSONObject createJSONCondition(Condition condition, HttpServletRequest request) throws Exception {
        JSONObject jsonCondition = new JSONObject();
        // The attribute's string form must parse as a long property type id. Data types not listed
        // in the switch produce JSON with only the id and the label.
        PropertyType propertyType =
            MetadataCache.getPropertyType(new PropertyTypeId(new Long(condition.getAttribute().toString()).longValue()));
        jsonCondition.put("propertyTypeId", condition.getAttribute().toString());
        jsonCondition.put("label", condition.getLabel());
        int dataType = propertyType.getDataType();
        Iterator/*Value*/values = null;
        Value value = null;
        switch (dataType) {
            case 1:
                // System users have a different name in the bundle
                SystemPropertyStructure structure = getSystemStructureByNameMap().get(propertyType.getName());
                // Only system fields whose structure is "User Selector" (Created By and Last
                // Modified By) take this branch. Any other data type 1 field falls through to the
                // numeric handling below.
                if (structure != null && structure.getDisplayTypeName().equals("User Selector")) {
                    // resolve the user name
                    values = condition.valueIterator();
                    value = (Value) values.next();
                    int iUserId = value.getIntValue();
                    ActorId userId = new ActorId(iUserId);
                    String userName = null;
                    // -1 is the value convertSimpleCondition replaces with the current user's id
                    // at run time. It is returned as the placeholder so the client shows the
                    // logged in user.
                    if (-1 == iUserId) {
                        userName = "##{logged in user}##";
                    }
                    else {
                        User user = UserClient.getUser(userId, request);
                        userName = user.getName();
                    }
                    jsonCondition.put("value", userName);
                    break;
                }
                // otherwise fall through to the numeric handling
            case 2:
            case 5:
                values = condition.valueIterator();
                // The first value is read before the range test. For ranges a second iterator
                // rereads both the low and the high value.
                value = (Value) values.next();
                if (condition instanceof RangeCondition) {
                    jsonCondition.put("operator", "between");
                    Iterator/*Value*/itValues = condition.valueIterator();
                    Value lowValue = (Value) itValues.next();
                    Value highValue = (Value) itValues.next();
                    String lowStringValue = null, highStringValue = null;
                    // Data type 1 ranges are formatted as integers with style 1. All others go
                    // through getFormattedNumber with style 2.
                    if (1 == dataType) {
                        lowStringValue = I18NClient.formatNumber(lowValue.getIntValue(), 1, request);
                        highStringValue = I18NClient.formatNumber(highValue.getIntValue(), 1, request);
                    }
                    else {
                        lowStringValue = getFormattedNumber(new Double(lowValue.getFloatValue()), request);
                        highStringValue = getFormattedNumber(new Double(highValue.getFloatValue()), request);
                    }
                    JSONObject valueObject = new JSONObject();
                    valueObject.put("lowValue", lowStringValue);
                    valueObject.put("highValue", highStringValue);
                    jsonCondition.put("value", valueObject);
                }
                else {
                    // A single value whose type is neither 1 nor 2 leaves both "value" and
                    // "operator" unset.
                    if (value.getType() == 1) {
                        String strIntValue = I18NClient.formatNumber(value.getIntValue(), 1, request);
                        jsonCondition.put("value", strIntValue);
                        jsonCondition.put("operator", getSelectedFilterOption(condition, NUMERIC_OPTIONS));
                    }
                    else if (value.getType() == 2) {
                        double dblValue = value.getFloatValue();
                        jsonCondition.put("value", getFormattedNumber(dblValue, request));
                        jsonCondition.put("operator", getSelectedFilterOption(condition, NUMERIC_OPTIONS));
                    }

                }
                break;
            case 3:
            case 11: {
                // Actor-in-group conditions carry a string value and no operator.
                if (condition instanceof ActorInGroupCondition) {
                    jsonCondition.put("value", ((ActorInGroupCondition) condition).getStringValue());
                    break;
                }
                String operator = getSelectedFilterOption(condition, STRING_OPTIONS);
                jsonCondition.put("operator", operator);
                value = (Value) condition.valueIterator().next();
                String stringValue = value.getStringValue();
                // Remove full path from location property
                if ("Location".equals(propertyType.getName())) {
                    if ("starting_with".equals(operator)
                        || "equals".equals(operator)) {
                        stringValue = stringValue.replaceFirst("/", "");
                    }
                    // The same pattern getSelectedStringOption strips before choosing the
                    // operator, so the operator and the shown value stay consistent.
                    stringValue =
                        stringValue.replaceFirst(
                            "/\\\\' [|][|] NAME00 [|][|] \\\\'",
                            "");
                }
                // Reverses the wildcards added by assembleStringSearchValue: "%abc%" becomes
                // "abc", "abc%" becomes "abc", and "%abc" becomes "abc".
                if ("containing".equals(operator)) {
                    stringValue = stringValue.substring(1, stringValue.length() - 1);
                } else if ("starting_with".equals(operator)) {
                    stringValue = stringValue.substring(0, stringValue.length() - 1);
                } else if ("ending_with".equals(operator)) {
                    stringValue = stringValue.substring(1, stringValue.length());
                }
                jsonCondition.put("value", stringValue);
                break;
            }
            case 4: {
                values = condition.valueIterator();
                Value valueDate = (Value) values.next();
                Date lowValue = valueDate.getDateValue();
                valueDate = (Value) values.next();
                Date highValue = valueDate.getDateValue();
                // Whole days between the two ends, truncated. Example: a span of 30 days and 5
                // hours gives 30.
                long days = (highValue.getTime() - lowValue.getTime()) / (24 * 60 * 60 * 1000);
                String dateFormat =
                    I18NClient.getFormatString(I18NClient.getCalendarWidgetDateStyle(request), I18NClient
                        .getCalendarWidgetTimeStyle(request), request);
                // Formats in the JVM default time zone.
                SimpleDateFormat format = new SimpleDateFormat(dateFormat);
                String strLow = format.format(lowValue);
                String strHigh = format.format(highValue);
                // Checks run in order: equal formatted ends, then the NOW_LOW marker, then the
                // NOW_HIGH marker, then an explicit range. The date format's resolution decides
                // whether the ends are equal. With a date-only format, two times on the same day
                // read back as on_this_date.
                if (strLow.equals(strHigh)) {
                    jsonCondition.put("operator", "on_this_date");
                    jsonCondition.put("value", strLow);
                }
                else if (lowValue.equals(FilterConstants.NOW_LOW)) {
                    jsonCondition.put("operator", "in_the_next");
                    jsonCondition.put("value", days + "");
                } else if (highValue.equals(FilterConstants.NOW_HIGH))  {
                    jsonCondition.put("operator", "within_the_last");
                    jsonCondition.put("value", days + "");
                } else {
                    jsonCondition.put("operator", "in_the_range");
                    JSONObject valueObject = new JSONObject();
                    valueObject.put("startDate", strLow);
                    valueObject.put("endDate", strHigh);
                    jsonCondition.put("value", valueObject);
                }
                break;
            }
            case 6: {
                value = (Value) condition.valueIterator().next();
                jsonCondition.put("value", value.getBooleanValue());
                break;
            }
            // Each int value is mapped back to its EnumValId. Values with no matching enum value
            // are dropped from "values".
            case 7: {
                if (condition != null) {
                    JSONArray valsAry = new JSONArray();
                    Iterator/*Value*/itValues = condition.valueIterator();
                    while (itValues.hasNext()) {
                        Value itemValue = (Value) itValues.next();
                        // lookup enum name
                        int intValue = itemValue.getIntValue();
                        EnumValId enumValId = ObjectPropertyUtil.findEnumValIdByValue(intValue, propertyType.getEnumType());
                        if (enumValId != null) {
                            valsAry.add(enumValId.toString());
                        }
                    }
                    jsonCondition.put("values", valsAry);
                }
            }
        }
        return jsonCondition;
    }

    /**
     * Get the option selected by the user
     * 
     * @param condition condition
     * @param searchOptions filter search options
     * @return the user-selected filter option
     */
    public static String getSelectedFilterOption(Condition condition, int searchOptions) {
        Iterator/*Value*/values = condition.valueIterator();
        int operator = condition.getOperator();
        if (searchOptions == STRING_OPTIONS) {
            Value value = (Value) values.next();
            return getSelectedStringOption(value, operator);
        }
        else if (searchOptions == NUMERIC_OPTIONS) {
            // Operator 5 maps to more_than, 3 to less_than and 1 to equals. Every other operator
            // code reads back as between.
            if (operator == 5) {
                return "more_than";
            }
            else if (operator == 3) {
                return "less_than";
            }
            else if (operator == 1) {
                return "equals";
            }
            else {
                return "between";
            }
        }
        // An unknown searchOptions value returns null.
        return null;
    }

    /**
     * Get the string option selected by the user
     * 
     * @param value value of the string option
     * @param operator condition operator
     * @return user-selected filter option
     */
    public static String getSelectedStringOption(Value value,  int operator) {
        // The value must have a non-null string value.
        String stringValue = value.getStringValue();
        // Strip off the escaped characters for location search
        stringValue =
            stringValue.replaceFirst(
                "/\\\\' [|][|] NAME00 [|][|] \\\\'",
                "");
        // The position of the % wildcards identifies the string option
        if (stringValue.startsWith("%") && stringValue.endsWith("%") && operator == 7) {
            return "containing";
        } else if (stringValue.endsWith("%") && operator == 7) {
            return "starting_with";
        } else if (stringValue.startsWith("%") && operator == 7) {
            return "ending_with";
        } 
        return "equals";
    }

    /**
     * Format a number as per the user's locale.
     * 
     * @param number the number to be formatted, can be integer, float or double
     * @param request servlet request
     * @return the formatted number
     * @throws Exception 
     */
    public static String getFormattedNumber(Number number, HttpServletRequest request) throws Exception {
        // null gives an empty string; other numbers use format style 2.
        if (number == null) {
            return "";
        }
        return I18NClient.formatNumber(number, 2, request);
    }

    /**
     * Get the filter definition attributes for Dojo that are cached on the request, creating the map if needed.
     * 
     * @param request The HttpServletRequest to use to cache data about.
     * @return a map that contains name / value pairs that describe a filter definition for Dojo.
     */
    public static Map<String, String> getDojoFilterDefAttributes(HttpServletRequest request) {
        // One map per request, created on first use and shared by every caller in that request.
        Map<String, String> attrs = (Map<String, String>) request.getAttribute("FILTER_DEF_ATTRIBUTES");
        if (attrs == null) {
            attrs = new HashMap<String, String>();
            request.setAttribute("FILTER_DEF_ATTRIBUTES", attrs);
        }
        return attrs;
    }

    /**
     * Add attributes to the Dojo filter definition attributes map.
     * 
     * @param newAttributes New attributes to add to the request.
     * @param request The request to add the attributes to.
     */
    public static void updateDojoFilterDefAttributes(Map<String, String> newAttributes, HttpServletRequest request) {
        Map<String, String> attributes = getDojoFilterDefAttributes(request);
        // New values replace existing keys.
        attributes.putAll(newAttributes);
    }

    /**
     * Add an attribute to the Dojo filter definition attributes map.
     * 
     * @param name New attribute name.
     * @param value New attribute value.
     * @param request The request to add the attribute to.
     */
    public static void updateDojoFilterDefAttributes(String name, String value, HttpServletRequest request) {
        Map<String, String> attributes = getDojoFilterDefAttributes(request);
        attributes.put(name, value);
    }

    /**
     * Builds the localized strings for the filter widgets as serialized JSON. Labels go through
     * the field label format with an empty second argument.
     */
    public static String getSerializedWidgetStrings(HttpServletRequest request) throws Exception {
        MessageFormat label = new MessageFormat(I18NClient.getApplicationText("com.field.label.format", request));

        JSONObject json = new JSONObject();

        // widgets
        json.put("quickFilter", label.format(new Object[] { I18NClient.getApplicationText(
            "com.label.filtered.list.view.quick.filter", request), "" }));
        json.put("savedFilters", label.format(new Object[] { I18NClient.getApplicationText(
            "com.label.filtered.list.view.saved.filters", request), "" }));
        json.put("go", I18NClient.getApplicationText("com.button.apply", request));
        json.put("applyFilter", I18NClient.getApplicationText("filter.button.apply.filter", request));
        json.put("clearFilter", I18NClient.getApplicationText("filter.button.clear.filter", request));
        json.put("openEditor", I18NClient.getApplicationText("filter.button.open.editor", request));
        json.put("closeEditor", I18NClient.getApplicationText("filter.button.close.editor", request));
        json.put("editorActions", I18NClient.getApplicationText("filter.button.editor.actions", request));
        json.put("newFilter", I18NClient.getApplicationText("filter.menu.item.filter.new", request));
        json.put("save", I18NClient.getApplicationText("filter.menu.item.filter.save", request));
        json.put("titleSaveAs", I18NClient.getApplicationText("filter.popup.filter.save.as", request));
        json.put("saveAs", I18NClient.getApplicationText("filter.menu.item.filter.save.as", request));
        json.put("rename", I18NClient.getApplicationText("filter.menu.item.filter.rename", request));
        json.put("revertToSaved", I18NClient.getApplicationText("filter.menu.item.filter.revert", request));
        json.put("deleteFilter", I18NClient.getApplicationText("filter.menu.item.filter.delete", request));
        json.put("addCondition", I18NClient.getApplicationText("com.button.admin.add", request));
        json.put("deleteCondition", I18NClient.getApplicationText("com.button.delete", request));
        json.put("logic", label.format(new Object[] { I18NClient.getApplicationText("filter.label.logic", request), "" }));
        json.put("edit", I18NClient.getApplicationText("com.label.edit", request));
        json.put("reset", I18NClient.getApplicationText("com.button.reset", request));

        json.put("filterName", I18NClient.getApplicationText("filter.label.name", request));
        json.put("conditionField", I18NClient.getApplicationText("filter.label.condition.field", request));
        json.put("clearComplexLogic", I18NClient.getApplicationText("filter.label.clear.complex.logic", request));
        json.put("useComplexLogic", I18NClient.getApplicationText("filter.label.use.complex.logic", request));
        json.put("filterEditor", I18NClient.getApplicationText("filter.label.filter.editor", request));
        json.put("filterDescription", I18NClient.getApplicationText("filter.label.description", request));
        json.put("filterApplied", I18NClient.getApplicationText("filter.label.name.filter.applied", request));
        json.put("guidanceTitle", I18NClient.getApplicationText("com.filtered.logic.guidance.title", request));
        json.put("guidanceDesc", I18NClient.getApplicationText("com.filtered.logic.guidance.desc", request));

        JSONObject jsonStringCondition = new JSONObject();
        jsonStringCondition.put("conditionText", I18NClient.getApplicationText("filter.label.condition.text", request));
        jsonStringCondition.put("startsWith", I18NClient.getApplicationText("filter.string.options.starting_with", request));
        jsonStringCondition.put("endsWith", I18NClient.getApplicationText("filter.string.options.ending_with", request));
        jsonStringCondition.put("contains", I18NClient.getApplicationText("filter.string.options.containing", request));
        jsonStringCondition.put("equals", I18NClient.getApplicationText("filter.string.options.matching", request));

        json.put("stringCondition", jsonStringCondition);

        JSONObject jsonDateCondition = new JSONObject();
        jsonDateCondition.put("conditionNumber", I18NClient.getApplicationText("filter.label.condition.number", request));
        jsonDateCondition.put("conditionDate", I18NClient.getApplicationText("filter.label.condition.date", request));
        jsonDateCondition.put("withinTheLast", I18NClient.getApplicationText("filter.date.values.last", request));
        jsonDateCondition.put("inTheNext", I18NClient.getApplicationText("filter.date.values.next", request));
        jsonDateCondition.put("onThisDate", I18NClient.getApplicationText("filter.date.values.specific", request));
        jsonDateCondition.put("inTheRange", I18NClient.getApplicationText("filter.date.values.range", request));
        jsonDateCondition.put("startDate", label.format(new Object[] {I18NClient.getApplicationText("filter.label.prompt.start.date", request), ""}));
        jsonDateCondition.put("endDate", label.format(new Object[] {I18NClient.getApplicationText("filter.label.prompt.end.date", request), ""}));
        jsonDateCondition.put("days", I18NClient.getApplicationText("com.label.passwordexpiresindays", request));
        jsonDateCondition.put("calendar", I18NClient.getApplicationText("com.image.alt.Calendar", request));
        jsonDateCondition.put("dateFormat", I18NClient.getFormatString(I18NClient.getCalendarWidgetDateStyle(request), I18NClient
            .getCalendarWidgetTimeStyle(request), request));
        jsonDateCondition.put("dateFormatHint", I18NClient.getLocalizedHintTextForDateField(request));

        json.put("dateCondition", jsonDateCondition);

        JSONObject jsonNumberCondition = new JSONObject();
        jsonNumberCondition.put("conditionNumber", I18NClient.getApplicationText("filter.label.condition.number", request));
        jsonNumberCondition.put("lessThan", I18NClient.getApplicationText("filter.numeric.options.less_than", request));
        jsonNumberCondition.put("lessThanEqual", I18NClient.getApplicationText("filter.numeric.options.less_than_equal", request));
        jsonNumberCondition.put("moreThan", I18NClient.getApplicationText("filter.numeric.options.more_than", request));
        jsonNumberCondition.put("moreThanEqual", I18NClient.getApplicationText("filter.numeric.options.more_than_equal", request));
        jsonNumberCondition.put("equals", I18NClient.getApplicationText("filter.numeric.options.equals", request));
        jsonNumberCondition.put("notEqual", I18NClient.getApplicationText("filter.numeric.options.notEqual", request));
        jsonNumberCondition.put("between", I18NClient.getApplicationText("filter.numeric.options.between", request));
        jsonNumberCondition.put("conditionTrue", I18NClient.getApplicationText("com.label.boolean.true", request));
        jsonNumberCondition.put("conditionFalse", I18NClient.getApplicationText("com.label.boolean.false", request));
        // The base currency's ISO code, which is not localized.
        jsonNumberCondition.put("conditionCurrency", CurrencyCache.getBaseCurrency().getIsoCode());

        json.put("numberCondition", jsonNumberCondition);

        JSONObject jsonEnumCondition = new JSONObject();
        jsonEnumCondition.put("conditionValues", I18NClient.getApplicationText("filter.label.condition.values", request));
        jsonEnumCondition.put("conditionNoValues", I18NClient.getApplicationText("filter.label.condition.no.values", request));
        jsonEnumCondition.put("conditionSelectValues", I18NClient.getApplicationText("filter.label.condition.select.values", request));
        jsonEnumCondition.put("selectAll", I18NClient.getApplicationText("filter.label.condition.select.all", request));
        jsonEnumCondition.put("unselectAll", I18NClient.getApplicationText("filter.label.condition.unselect.all", request));
        jsonEnumCondition.put("showHidden", I18NClient.getApplicationText("filter.label.toggle.hidden.enum.values", request));

        json.put("enumCondition", jsonEnumCondition);

        JSONObject jsonActorCondition = new JSONObject();
        jsonActorCondition.put("conditionUser", I18NClient.getApplicationText("filter.label.condition.user", request));
        jsonActorCondition.put("conditionGroup", I18NClient.getApplicationText("filter.label.condition.group", request));
        jsonActorCondition.put("conditionUserGroup", I18NClient.getApplicationText("filter.label.condition.usergroup", request));
        jsonActorCondition.put("loggedInUser", I18NClient.getApplicationText("filter.logged.in.user.display", request));

        String userName = HttpContext.getUserName(request);
        jsonActorCondition.put("userName", userName);
        jsonActorCondition.put("userDisplayName", ActorUtil.getActorDisplayName(userName, request));
        
        json.put("actorCondition", jsonActorCondition);

        JSONObject jsonOrphanCondition = new JSONObject();
        jsonOrphanCondition.put("indirect", I18NClient.getApplicationText("com.label.orphan.indirect", request));
        jsonOrphanCondition.put("direct", I18NClient.getApplicationText("com.label.orphan.direct", request));

        json.put("orphanCondition", jsonOrphanCondition);
        
        return json.serialize();
    }

    /**
     * Creation and modification date share order 3 and one label key, and Created By and Last
     * Modified By share order 4. Each pair is told apart by the "created" and "modified" options
     * from initFilterOptions.
     */
    private static void initPropertyStructures() {
        SystemPropertyStructure nameStructure =
            new SystemPropertyStructure(
                0,
                "Text",
                "filter.label.names",
                "NameFilterModifier",
                "NameFilterCriteria");
        SystemPropertyStructure descStructure =
            new SystemPropertyStructure(
                1,
                "Text",
                "filter.label.descriptions",
                "DescriptionFilterModifier",
                "DescriptionFilterCriteria");
        SystemPropertyStructure folderStructure =
            new SystemPropertyStructure(
                2,
                "Text",
                "filter.label.folder.paths",
                "FolderFilterModifier",
                "FolderFilterCriteria");

        SystemPropertyStructure createdDateStructure =
            new SystemPropertyStructure(
                3,
                "List",
                "filter.label.system.dates",
                "DateRangeFilterModifier",
                "DateRangeFilterCriteria");
        SystemPropertyStructure createdByStructure =
            new SystemPropertyStructure(
                4,
                "User Selector",
                "filter.label.system.users",
                "UserFilterModifier",
                "UserFilterCriteria");
        SystemPropertyStructure modifiedDateStructure =
            new SystemPropertyStructure(
                3,
                "List",
                "filter.label.system.dates",
                "DateRangeFilterModifier",
                "DateRangeFilterCriteria");
        SystemPropertyStructure modifiedByStructure =
            new SystemPropertyStructure(
                4,
                "User Selector",
                "filter.label.system.users",
                "UserFilterModifier",
                "UserFilterCriteria");

        // Derived field with a pseudo display type
        SystemPropertyStructure orphanStructure =
            new SystemPropertyStructure(
                5,
                "Orphan",
                "filter.label.system.orphan",
                "OrphanFilterModifier",
                "OrphanFilterCriteria");

        // Keys must equal the system field names from the "System Fields" bundle.
        // fetchSystemFields and createJSONCondition look structures up by those names, and fields
        // without an entry are skipped.
        systemStructureByNameMap.put("Name", nameStructure);
        systemStructureByNameMap.put("Description", descStructure);
        systemStructureByNameMap.put("Location", folderStructure);
        systemStructureByNameMap.put("Creation Date", createdDateStructure);
        systemStructureByNameMap.put("Created By", createdByStructure);
        systemStructureByNameMap.put("Last Modification Date", modifiedDateStructure);
        systemStructureByNameMap.put("Last Modified By", modifiedByStructure);
        systemStructureByNameMap.put("Orphan", orphanStructure);
    }

    /**
     * Initializes all the filter options for the locale of the session
     * 
     * @param request servlet request
     * @throws Exception 
     */
    public static void initFilterOptions(HttpServletRequest request) throws Exception {
        LocaleId localeId = HttpContext.getOpenpagesSession(request).getLocaleId();
        // An entry in stringOptionsMap marks all seven maps as filled for the locale. It is put
        // last, after the other six maps are filled.
        if (stringOptionsMap.get(localeId) != null) {
            return;
        }
        List<EnumValWrapper> stringOptions = new ArrayList<EnumValWrapper>(3);
        List<EnumValWrapper> folderOptions = new ArrayList<EnumValWrapper>(4);
        List<EnumValWrapper> systemDateOptions = new ArrayList<EnumValWrapper>(2);
        List<EnumValWrapper> systemActorOptions = new ArrayList<EnumValWrapper>(2);
        List<EnumValWrapper> systemDateValueOptions = new ArrayList<EnumValWrapper>(5);
        List<EnumValWrapper> dateValueOptions = new ArrayList<EnumValWrapper>(5);
        List<EnumValWrapper> numericOptions = new ArrayList<EnumValWrapper>(4);

         // Create and initialize built-in String options (keyed by locale):
        stringOptions.add(
            new EnumValWrapper(
                RequestUtil.getMessage(request, "filter.string.options.starting_with"),
                new EnumVal("starting_with", 0)));
        stringOptions.add(
            new EnumValWrapper(
                RequestUtil.getMessage(request, "filter.string.options.containing"),
                new EnumVal("containing", 1)));
        stringOptions.add(
            new EnumValWrapper(
                RequestUtil.getMessage(request, "filter.string.options.matching"),
                new EnumVal("equals", 2)));

        // Create and initialize built-in Folder options (keyed by locale):
        folderOptions.add(
            new EnumValWrapper(
                RequestUtil.getMessage(request, "filter.string.options.starting_with"),
                new EnumVal("starting_with", 0)));
        folderOptions.add(
            new EnumValWrapper(
                RequestUtil.getMessage(request, "filter.string.options.containing"),
                new EnumVal("containing", 1)));
        folderOptions.add(
            new EnumValWrapper(
                RequestUtil.getMessage(request, "filter.string.options.matching"),
                new EnumVal("equals", 2)));
        folderOptions.add(
            new EnumValWrapper(
                RequestUtil.getMessage(request, "filter.string.options.ending_with"),
                new EnumVal("ending_with", 3)));
        folderOptionsMap.put(localeId, folderOptions);

        // Create and initialize built-in SystemDate options (keyed by locale):
        systemDateOptions.add(
            new EnumValWrapper(
                RequestUtil.getMessage(request, "filter.date.options.created_date"),
                new EnumVal("created", 0)));
        systemDateOptions.add(
            new EnumValWrapper(
                RequestUtil.getMessage(request, "filter.date.options.modified_date"),
                new EnumVal("modified", 1)));
        systemDateOptionsMap.put(localeId, systemDateOptions);

        // Create and initialize built-in SystemActor options (keyed by locale):
        systemActorOptions.add(
            new EnumValWrapper(
                RequestUtil.getMessage(request, "filter.actor.options.created_by"),
                new EnumVal("created", 0)));
        systemActorOptions.add(
            new EnumValWrapper(
                RequestUtil.getMessage(request, "filter.actor.options.modified_by"),
                new EnumVal("modified", 1)));
        systemActorOptionsMap.put(localeId, systemActorOptions);

        // Create and initialize built-in SystemDate values (keyed by locale):
        systemDateValueOptions.add(
            new EnumValWrapper(
                RequestUtil.getMessage(request, "filter.date.values.anytime"),
                new EnumVal("anytime", 0)));

        // Each value's name is a signed month offset as text, for example "-3" for the last three
        // months.
        systemDateValueOptions.add(
            new EnumValWrapper(
                RequestUtil.getMessage(request, "filter.date.values.last_3_months"),
                new EnumVal("-3", 1)));
        systemDateValueOptions.add(
            new EnumValWrapper(
                RequestUtil.getMessage(request, "filter.date.values.last_6_months"),
                new EnumVal("-6", 2)));
        systemDateValueOptions.add(
            new EnumValWrapper(
                RequestUtil.getMessage(request, "filter.date.values.last_9_months"),
                new EnumVal("-9", 3)));
        systemDateValueOptions.add(
            new EnumValWrapper(
                RequestUtil.getMessage(request, "filter.date.values.last_year"),
                new EnumVal("-12", 4)));
        systemDateValuesMap.put(localeId, systemDateValueOptions);

        // Create and initialize general Date values (keyed by locale):
        dateValueOptions.addAll(systemDateValueOptions);
        dateValueOptions.add(
            new EnumValWrapper(
                RequestUtil.getMessage(request, "filter.date.values.next_3_months"),
                new EnumVal("3", 5)));
        dateValueOptions.add(
            new EnumValWrapper(
                RequestUtil.getMessage(request, "filter.date.values.next_6_months"),
                new EnumVal("6", 6)));
        dateValueOptions.add(
            new EnumValWrapper(
                RequestUtil.getMessage(request, "filter.date.values.next_9_months"),
                new EnumVal("9", 7)));
        dateValueOptions.add(
            new EnumValWrapper(
                RequestUtil.getMessage(request, "filter.date.values.next_year"),
                new EnumVal("12", 8)));
        dateValuesMap.put(localeId, dateValueOptions);

        // Create and initialize built-in numeric options (keyed by locale):
        numericOptions.add(
            new EnumValWrapper(
                RequestUtil.getMessage(request, "filter.numeric.options.equals"),
                new EnumVal("equals", 0)));
        numericOptions.add(
            new EnumValWrapper(
                RequestUtil.getMessage(request, "filter.numeric.options.more_than"),
                new EnumVal("more_than", 1)));
        numericOptions.add(
            new EnumValWrapper(
                RequestUtil.getMessage(request, "filter.numeric.options.less_than"),
                new EnumVal("less_than", 2)));
        numericOptions.add(
            new EnumValWrapper(
                RequestUtil.getMessage(request, "filter.numeric.options.between"),
                new EnumVal("between", 3)));
        numericOptionsMap.put(localeId, numericOptions);
        stringOptionsMap.put(localeId, stringOptions);

        // Assign options to the System display types
        SystemPropertyStructure structure;
        String displayTypeName;
        // Every structure gets the shared per-locale map, not this locale's list, so it also sees
        // locales initialized later. Location is tested by key before display type: it is "Text"
        // like Name, but needs the folder options, which add ending_with.
        Iterator it = systemStructureByNameMap.keySet().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            structure = systemStructureByNameMap.get(key);
            if ("Location".equals(key)) {
                structure.setFilterOptionsMap(folderOptionsMap);
            } else {
                displayTypeName = structure.getDisplayTypeName();
                if ("Text".equals(displayTypeName)) {
                    structure.setFilterOptionsMap(stringOptionsMap);
                } else if ("List".equals(displayTypeName)) {
                    structure.setFilterOptionsMap(systemDateOptionsMap);
                } else if ("User Selector".equals(displayTypeName)) {
                    structure.setFilterOptionsMap(systemActorOptionsMap);
                } else if ("Multi Valued User Selector".equals(displayTypeName)) {
                    structure.setFilterOptionsMap(systemActorOptionsMap);
                }
            }
        }
    }

    /**
     * Reload localized text
     * 
     * @param key key of the resource bundle
     * @param localeId locale whose options are reloaded
     * @param request servlet request
     * @throws Exception 
     */
    @SuppressWarnings("unchecked")
    public static void reloadApplicationText(String key, LocaleId localeId, HttpServletRequest request) throws Exception {
        // Only keys starting with "filter." trigger a rebuild. initFilterOptions rebuilds for the
        // session's locale, so the rebuild happens here only when localeId is that locale. For any
        // other locale, removing the marker lets the next initFilterOptions call from that locale
        // rebuild it.
        if (key.startsWith("filter.")) {
            stringOptionsMap.remove(localeId);
            initFilterOptions(request);
        }
    }

    /**
     * Normalize a folder path entered by the user: trim it, turn backslashes into forward slashes, remove the spaces
     * around slashes and strip leading and trailing forward slashes.
     * 
     * @param value input value from the user
     * @return the processed input
     */
    private static String preprocessLocationValue(String value) {
        // Example: " a \ b / c/ " becomes "a/b/c". Each replace makes one pass, so only one space
        // on each side of a slash is removed: "a  /b" becomes "a /b".
        String processedValue = value.trim().replace('\\', '/').replace(" /", "/").replace("/ ", "/");
        // Removes any number of leading and trailing slashes.
        return StringUtils.strip(processedValue, "/");
    }

    /**
     * Build the search pattern for a string condition by adding % wildcards, and a leading / for folder paths,
     * according to the operator.
     * 
     * @param value user-entered value to be processed
     * @param operator filter operator to be used
     * @param propertyTypeName name of the property in use
     * @return the processed value
     */
    public static String assembleStringSearchValue(String value, String operator, String propertyTypeName) {
        // Location example for "a/b": containing gives "%a/b%", ending_with gives "%a/b",
        // starting_with gives "/a/b%", and any other operator gives "/a/b". For other fields,
        // equals keeps "x", ending_with gives "%x", starting_with gives "x%", and any other
        // operator gives "%x%". The operator must be non-null, because a switch on a null String
        // throws.
        if ("Location".equals(propertyTypeName)) {
            String processedValue = preprocessLocationValue(value);
            switch (operator) {
                case "containing":
                    return '%' + processedValue + '%';
                case "ending_with":
                    return '%' + processedValue;
                case "starting_with":
                    return '/' + processedValue + '%';
                default:
                    return '/' + processedValue;
            }
        } else {
            switch (operator) {
                case "equals":
                    return value;
                case "ending_with":
                    return '%' + value;
                case "starting_with":
                    return value + '%';
                default:
                    return '%' + value + '%';
            }
        }
    }

    /**
     * Adjust a simple condition before it is run: actor selector values get the logged in user substituted and
     * multi valued selectors match anywhere, string data is compared case insensitively and the implied logged in
     * user of the system user fields is resolved.
     * 
     * @param condition condition object to be converted
     * @param contentTypeId ContentTypeId whose object type the conditions are going to be converted 
     * @param actor logged-in user
     * @param profileId object profile of the user
     * @param adminService admin service used to look up display types
     * @exception OpenpagesSessionException
     * @exception OpenpagesServiceException
     */
    public static void convertSimpleCondition(
        SimpleCondition condition,
        ContentTypeId contentTypeId,
        Actor actor,
        ObjectProfileId profileId,
        AdminService adminService) throws OpenpagesSessionException, OpenpagesServiceException {

        PropertyTypeId propertyTypeId = (PropertyTypeId) condition.getAttribute();
        // look for displayType
        ObjectProfile profile = ObjectProfileCache.getProfile(profileId);
        ProfileObjectType profileObjectType = profile.getObjectType(contentTypeId);
        PropertyTypeField propertyTypeField = ObjectProfileUtil.getPropertyTypeField(propertyTypeId, profileObjectType);

        PropertyType propertyType = MetadataCache.getPropertyType(propertyTypeId);
        int dataType = propertyType.getDataType();

        // If the display type is user selector, then we need additional processing...
        if (propertyTypeField != null && propertyTypeField.getDisplayType() instanceof ActorSelector) {
            condition.setCompareAsCaseInsensitive(false);
            condition.setOperator(7);

            String value = condition.getStringValue();

            // value can be null if there is no value specified in the search condition.
            if (value != null) {
                // substitute the logged in user placeholder
                value = value.replace("##{logged in user}##", actor.getName());

                // Multi valued selectors match the value anywhere in the stored list
                DisplayType displayType = adminService.getDisplayType(propertyTypeField.getDisplayType().getDisplayTypeId());
                // A value that already contains % is left unchanged, so converting the same
                // condition twice does not wrap it again.
                if ((displayType.getName().equals("Multi Valued User Selector")
                        || displayType.getName().equals("Multi Valued User/Group Selector")
                        || displayType.getName().equals("Multi Valued Group Selector")) && !value.contains("%")) {
                    value = "%" + value + "%";
                }

                condition.setValue(value);
            }
            
            return;
        }


        // Case insensitive support of string data.
        if (dataType == 3 || dataType == 11) {
            condition.setCompareAsCaseInsensitive(true);
        }

        String propertyTypeName = propertyType.getName();

        // check for implied logged in user filters
        if (("Created By".equals(propertyTypeName) || "Last Modified By".equals(propertyTypeName)) && -1 == condition.getIntValue()) {
            condition.setValue((int) actor.getObjectId().getId());
            return;
        }
    }
    

    /**
     * Replaces every placeholder occurrence with the actor's name. A null value is left as is.
     */
    public static void convertActorInGroupCondition(ActorInGroupCondition condition, Actor actor) {
        String value = condition.getStringValue();
        if (value != null) {
            value = value.replace("##{logged in user}##", actor.getName());
            condition.setValue(value);
        }
    }
    
    /**
     * Move a relative date range to today. If the high date is the "now" marker, the range ends at the end of today
     * and reaches back the same number of days. Otherwise, if the low date is the "now" marker, the range starts
     * today and reaches forward the same number of days.
     * 
     * @param condition condition object to be converted
     */
    public static void convertDateRangeCondition(Condition condition) {
        // Only range conditions on data type 4 are changed; the condition is modified in place.
        PropertyTypeId typeId = (PropertyTypeId) condition.getAttribute();
        PropertyType type = MetadataCache.getPropertyType(typeId);
        if ((condition instanceof RangeCondition) && (type.getDataType() == 4)) {
            // Midnight today in the JVM default time zone. HOUR is the 12-hour field, so AM_PM
            // must also be set to 0 to reach 00:00.
            Calendar c = Calendar.getInstance();
            c.set(Calendar.MILLISECOND, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.HOUR, 0);
            c.set(Calendar.AM_PM, 0);
            long nowLow = c.getTime().getTime();
            RangeCondition rc = (RangeCondition) condition;
            Value value = rc.getHighValue();
            Date highValue = value.getDateValue();
            value = rc.getLowValue();
            Date lowValue = value.getDateValue();
            long lHighValue = highValue.getTime();
            long lLowValue = lowValue.getTime();
            // diff is the whole number of days between the stored ends, truncated. It must be
            // computed from the stored values before setHighValue and setLowValue replace them.
            // Example: a span of 7 days and 23 hours gives 7.
            int diff = new Long((lHighValue - lLowValue) / (1000 * 60 * 60 * 24)).intValue();
            c.setTimeInMillis(nowLow);
            // The "now" markers are replaced by real times for today. A range ending at NOW_HIGH
            // ends at 23:59:59 today, and its low end is moved back diff days from there. Example:
            // diff 7 gives a low end of 23:59:59 seven days ago. The high marker is checked first,
            // so it wins when both markers are present.
            if (highValue.equals(FilterConstants.NOW_HIGH)) {
                c.add(Calendar.DATE, 1);
                c.add(Calendar.SECOND, -1);
                rc.setHighValue(c.getTime());
                c.add(Calendar.DATE, -diff);
                rc.setLowValue(c.getTime());
            }
            else if (lowValue.equals(FilterConstants.NOW_LOW)) {
                rc.setLowValue(c.getTime());
                c.add(Calendar.DATE, diff);
                rc.setHighValue(c.getTime());
            }
        }
    }


    /**
     * See dealWithConditions
     * @param query the query to be modified
     * @param request servlet request
     * @exception Exception
     */
    public static void setRuntimeSettings(QueryDefinition query, HttpServletRequest request) throws Exception {
        // Conditions of the given query are modified in place.
        HierFindResourceOptions options = (HierFindResourceOptions) query.getOptions();
        List<ContentTypeCriteria> criteria = options.getCriteriaList();
        Iterator/*Condition*/iterator = null;
        Condition condition = null;
        Actor actor = HttpContext.getUserContext(request).getUser();
        ObjectProfile profile = AdminClient.getObjectProfile(request);
        ObjectProfileId profileId = profile.getObjectProfileId();

        // For each content type condition that contains one or more conditions,
        for (ContentTypeCriteria contentTypeCriteria : criteria) {
            List<Condition> conditions = contentTypeCriteria.getConditions();
            iterator = conditions.iterator();
            // For each condition,
            while (iterator.hasNext()) {
                condition = (Condition) iterator.next();
                dealWithConditions(condition, contentTypeCriteria.getContentTypeId(), actor, profileId, HttpContext.getAdminService(request));
            }
        }
    }

    /**
     * For file content types, make sure the filter has the "Is System" condition set
     * @param options the criteria to be modified
     * @param contentTypeId content type of the filter
     * @param request servlet request
     */
    public static void setCommonCriteria(HierFindResourceOptions options, ContentTypeId contentTypeId, HttpServletRequest request) {

        ContentType cType = MetadataCache.getContentType(contentTypeId);
        if (cType.getType() == 1) {
            try {
                PropertyType pType = BundlePropertyUtil.getPropertyType("Is System", "System Fields", request);
                // "N" hides system rows unless the request sets showSystemFiles. An equal
                // condition already present stops another from being added.
                String isSystemFile = "N";
                String showSystemFiles = RequestUtil.getValue(request,"showSystemFiles");
                if (StringUtil.isGoodAndTrue(showSystemFiles)) {
                    isSystemFile = "Y";
                }

                SimpleCondition templateCondition = new SimpleCondition(pType.getPropertyTypeId(), 1, isSystemFile);

                // loop thru all the conditions; if we can't find template condition then add it
                ContentTypeCriteria ctCriteria = options.getCriteria(contentTypeId);
                Iterator/*Criteria*/iterator = ctCriteria.getConditions().iterator();
                while (iterator.hasNext()) {
                    Condition condition = (Condition) iterator.next();
                    if (condition.equals(templateCondition)) {
                        return;
                    }
                }
                ctCriteria.addCondition(templateCondition);
            }
            catch (Exception e) {
                // the condition is skipped when it cannot be built
            }
        }
    }

    /**
     * Adjust a condition for running, recursing into condition groups.
     *
     * @param condition condition object to be converted
     * @param contentTypeId ContentTypeId of the conditions
     * @param actor logged-in user
     * @param profileId ObjectProfileId 
     * @param adminService admin service used to look up display types
     * @exception OpenpagesSessionException
     * @exception OpenpagesServiceException
     */
    public static void dealWithConditions(Condition condition,
        ContentTypeId contentTypeId,
        Actor actor,
        ObjectProfileId profileId,
        AdminService adminService
    ) throws OpenpagesSessionException, OpenpagesServiceException {

        // Groups are handled depth-first. Range conditions are filtered by data type inside
        // convertDateRangeCondition.
        if (condition instanceof SimpleCondition) {

            convertSimpleCondition(((SimpleCondition) condition), contentTypeId, actor, profileId, adminService);

        }
        else if (condition instanceof RangeCondition) {

            convertDateRangeCondition(condition);

        } else if (condition instanceof ActorInGroupCondition){
        	convertActorInGroupCondition((ActorInGroupCondition) condition, actor);
        }

        else if (condition instanceof ConditionGroup) {
            List<Condition> groupConditions = ((ConditionGroup) condition).getConditions();
            for (Condition subGroupCondition : groupConditions) {
                dealWithConditions(subGroupCondition, contentTypeId, actor, profileId, adminService);
            }
        }

    }


    /**
     * Map a month difference to a date range constant: "3", "6", "9" or "12" looking forward, or "-3", "-6", "-9"
     * or "-12" looking back; "0" when the difference is not recognized.
     * 
     * @param diff the month difference
     * @param isForwardLooking true for future ranges
     * @return the date range constant
     */
    public static String getDateRangeConstant(int diff, boolean isForwardLooking) {
        // diff and diff minus 12 give the same result, so a month difference that wraps past the
        // year end reads like its positive form: -9 gives "3" or "-3". 0 gives the full year. Any
        // other value gives "0".
        String outputValue = "0";

        if (isForwardLooking) {
            if (3 == diff || -9 == diff) {
                outputValue = "3";
            }
            else if (6 == diff || -6 == diff) {
                outputValue = "6";
            }
            else if (9 == diff || -3 == diff) {
                outputValue = "9";
            }
            else if (diff == 0) {
                outputValue = "12";
            }

        }
        else {
            if (3 == diff || -9 == diff) {
                outputValue = "-3";
            }
            else if (6 == diff || -6 == diff) {
                outputValue = "-6";
            }
            else if (9 == diff || -3 == diff) {
                outputValue = "-9";
            }
            else if (diff == 0) {
                outputValue = "-12";
            }

        }

        return outputValue;
    }

    /**
     * Add the system fields that have a filter structure to the JSON array
     *
     * @param jsonAry array the fields are added to
     * @param includeDerivedFields true to include derived fields such as Orphan
     * @param request servlet request
     * @exception Exception
     */
    public static void fetchSystemFields(JSONArray jsonAry, boolean includeDerivedFields, HttpServletRequest request)
        throws Exception {
        BundleType sysBundleType = MetadataCache.getBundleType("System Fields");
        List<PropertyType> sysFields = sysBundleType.getPropertyTypes();
        for (PropertyType propertyType : sysFields) {
            String propertyTypeName = propertyType.getName();
            SystemPropertyStructure structure = getSystemStructureByNameMap().get(propertyTypeName);
            if (structure == null) {
                continue;
            }
            JSONObject json = new JSONObject();
            String label = assemblePropertyFieldText(sysBundleType.getBundleTypeId(), propertyType.getPropertyTypeId(), request);
            json.put("bundleTypeId", String.valueOf(sysBundleType.getBundleTypeId()));
            json.put("isSystem", true);
            json.put("propertyTypeId", String.valueOf(propertyType.getPropertyTypeId()));
            json.put("name", propertyTypeName);
            json.put("label", label);
            json.put("bundle", "System Fields");
            String displayType = structure.getDisplayTypeName();
            // Actor display types replace the data type with PSEUDO_DATATYPE_ACTOR.
            if ("User Dropdown".equals(displayType) || "User Selector".equals(displayType)
                || "Multi Valued User Selector".equals(displayType)) {
                json.put("type", PSEUDO_DATATYPE_ACTOR);
                json.put("displayType", displayType);
            }
            else if ("Orphan".equals(displayType)) {
                // Orphan is emitted only when includeDerivedFields is true.
                if (!includeDerivedFields) {
                    continue;
                }
                json.put("type", PSEUDO_DATATYPE_ORPHAN);
                json.put("displayType", displayType);
            }
            else {
                json.put("type", propertyType.getDataType());
            }
            jsonAry.add(json);
        }
    }

    /**
     * Build a field label qualified with the field name and, when given, the bundle name
     *
     * @param label field label
     * @param name field name
     * @param bundle bundle name
     * @param request servlet request
     * @return the qualified label
     */
    static String buildFieldLabel(String label, String name, String bundle, HttpServletRequest request)
        throws OpenpagesServiceException, OpenpagesSessionException, LocaleNotFoundException {
        StringBuilder builder = new StringBuilder();
        // When a bundle is given, the bundle pattern receives label, bundle and name as arguments
        // 0, 1 and 2. Otherwise the name pattern receives label and name.
        if (StringUtil.isGood(bundle)) {
            MessageFormat bundleFormat =
                new MessageFormat(I18NClient.getApplicationText("filter.label.field.selector.qualify.bundle", request));
            builder.append(bundleFormat.format(new Object[] { label, bundle, name }));
        }
        else if (StringUtil.isGood(name)) {
            MessageFormat nameFormat =
                new MessageFormat(I18NClient.getApplicationText("filter.label.field.selector.qualify.name", request));
            builder.append(nameFormat.format(new Object[] { label, name }));
        }
        else {
            builder.append(label);
        }
        return builder.toString();
    }

    /**
     * Add the fields of a profile object type to the JSON array
     *
     * @param jsonAry array the fields are added to
     * @param profileObjectType profile object type whose fields are added
     * @param filterOnAllFields true for all fields, false for the fields of the Detail view
     * @param qualifyFieldList true to make duplicate labels unique
     * @param request servlet request
     * @exception Exception
     */
    public static void fetchFields(JSONArray jsonAry, ProfileObjectType profileObjectType, boolean filterOnAllFields,
        boolean qualifyFieldList, HttpServletRequest request) throws Exception {
        if (filterOnAllFields) {
            List<PropertyTypeField> profileOrderedFields = profileObjectType.getFields();
            if (qualifyFieldList) {
                // With qualification, the output follows HashMap iteration order, not the profile
                // order.
                Map<String, PropertyTypeField> labelMap = new HashMap<String, PropertyTypeField>();
                Set<String> labelSet = new HashSet<String>();
                for (PropertyTypeField propertyTypeField : profileOrderedFields) {
                    addFieldToLabelMap(propertyTypeField, labelMap, labelSet, request);
                }
                for (Map.Entry<String, PropertyTypeField> entry : labelMap.entrySet()) {
                    String label = entry.getKey();
                    PropertyTypeField profileField = entry.getValue();
                    addFieldToJSON(jsonAry, profileObjectType, profileField, label, request);
                }
                return;
            }
            for (PropertyTypeField propertyTypeField : profileOrderedFields) {
                String label = assemblePropertyFieldText(propertyTypeField.getBundleTypeId(),
                    propertyTypeField.getPropertyTypeId(), request);
                addFieldToJSON(jsonAry, profileObjectType, propertyTypeField, label, request);
            }
            return;
        }
        // Without filterOnAllFields, the Detail view's order is used and fields that are not
        // PropertyTypeField are skipped.
        FieldView detailView = (FieldView) profileObjectType.getView("Detail");
        List<ProfileFieldOrder> detailOrderedFields = detailView.getFields();
        if (qualifyFieldList) {
            Map<String, PropertyTypeField> labelMap = new HashMap<String, PropertyTypeField>();
            Set<String> labelSet = new HashSet<String>();
            for (ProfileFieldOrder detailfieldOrder : detailOrderedFields) {
                ProfileFieldId fieldId = detailfieldOrder.getFieldId();
                IProfileObjectField field = profileObjectType.getField(fieldId);
                if (field instanceof PropertyTypeField) {
                    addFieldToLabelMap((PropertyTypeField) field, labelMap, labelSet, request);
                }
            }
            for (Map.Entry<String, PropertyTypeField> entry : labelMap.entrySet()) {
                String label = entry.getKey();
                PropertyTypeField profileField = entry.getValue();
                addFieldToJSON(jsonAry, profileObjectType, profileField, label, request);
            }
            return;
        }
        for (ProfileFieldOrder detailfieldOrder : detailOrderedFields) {
            ProfileFieldId fieldId = detailfieldOrder.getFieldId();
            IProfileObjectField field = profileObjectType.getField(fieldId);
            if (field instanceof PropertyTypeField) {
                PropertyTypeField propertyTypeField = (PropertyTypeField) field;
                String label = assemblePropertyFieldText(propertyTypeField.getBundleTypeId(),
                    propertyTypeField.getPropertyTypeId(), request);
                addFieldToJSON(jsonAry, profileObjectType, (PropertyTypeField) field, label, request);
            }
        }
    }

    /**
     * Add a field to the label map. Duplicate labels are qualified with the field name, and then
     * with the bundle name, to keep them unique.
     *
     * @param profileField field to add
     * @param labelMap fields keyed by label
     * @param labelSet labels in use
     * @param request servlet request
     * @exception Exception
     */
    private static void addFieldToLabelMap(PropertyTypeField profileField, Map<String, PropertyTypeField> labelMap,
        Set<String> labelSet, HttpServletRequest request) throws Exception {
        // Builds a map of unique labels to fields. A system field is stored under its plain label,
        // replacing whatever was there, and its label is not added to labelSet. The first custom
        // field with a label keeps the plain label. On a clash, both fields move to the label
        // qualified by field name. If that name-qualified label is also taken, they move to the
        // label qualified by name and bundle. Example: "Owner" fields named A and then B become
        // qualify(Owner, A) and qualify(Owner, B). A third "Owner" named A in another bundle then
        // moves the earlier A, and itself goes, under the bundle-qualified form. Labels are never
        // removed from labelSet, so a label a field has moved away from still counts as taken.
        boolean isSystemField = "System Fields".equals(profileField.getBundleName());
        String label = assemblePropertyFieldText(profileField.getBundleTypeId(), profileField.getPropertyTypeId(), request);
        if (isSystemField) {
            // A system field replaces any custom field stored under the same plain label.
            labelMap.put(label, profileField);
        }
        else if (labelSet.contains(label)) {
            PropertyTypeField mapField = labelMap.get(label);
            if (mapField != null && !isSystemField) {
                String labelName = buildFieldLabel(label, mapField.getName(), null, request);
                if (labelSet.contains(labelName)) {
                    PropertyTypeField nameField = labelMap.get(labelName);
                    if (nameField != null) {
                        String labelNameBundle =
                            buildFieldLabel(label, nameField.getName(), nameField.getBundleName(), request);
                        labelMap.remove(labelName);
                        labelMap.put(labelNameBundle, nameField);
                        labelSet.add(labelNameBundle);
                    }
                    String mapLabelNameBundle =
                        buildFieldLabel(label, mapField.getName(), mapField.getBundleName(), request);
                    labelMap.remove(label);
                    labelMap.put(mapLabelNameBundle, mapField);
                    labelSet.add(mapLabelNameBundle);
                }
                else {
                    labelMap.remove(label);
                    labelMap.put(labelName, mapField);
                    labelSet.add(labelName);
                }
            }
            // By this point the earlier holder of the plain label has been moved under its
            // name-qualified label, if it could be. This step places the new field under its own
            // name-qualified label. If that label is taken, the field goes under its
            // bundle-qualified label instead.
            String labelName = buildFieldLabel(label, profileField.getName(), null, request);
            if (labelSet.contains(labelName)) {
                mapField = labelMap.get(labelName);
                if (mapField != null && !isSystemField) {
                    String labelNameBundle =
                        buildFieldLabel(label, mapField.getName(), mapField.getBundleName(), request);
                    labelMap.remove(labelName);
                    labelMap.put(labelNameBundle, mapField);
                    labelSet.add(labelNameBundle);
                }
                String labelNameBundle =
                    buildFieldLabel(label, profileField.getName(), profileField.getBundleName(), request);
                labelMap.put(labelNameBundle, profileField);
                labelSet.add(labelNameBundle);
            }
            else {
                labelMap.put(labelName, profileField);
                labelSet.add(labelName);
            }
        }
        else {
            labelMap.put(label, profileField);
            labelSet.add(label);
        }
    }

    /**
     * Add a profile field to the JSON array; computed fields and, without text indexes, text block fields are skipped
     *
     * @param jsonAry array the field is added to
     * @param profileObjectType profile object type of the field
     * @param propertyTypeField field to add
     * @param label field label
     * @param request servlet request
     * @exception Exception
     */
    public static void addFieldToJSON(JSONArray jsonAry, ProfileObjectType profileObjectType,
        PropertyTypeField propertyTypeField, String label, HttpServletRequest request) throws Exception {
        String bundleName = propertyTypeField.getBundleName();
        PropertyType propertyType = MetadataCache.getPropertyType(propertyTypeField.getPropertyTypeId());
        if (propertyType.getIsComputed()) {
            return;
        }
        // Data type 11 fields are offered only when the registry setting is true; it defaults to
        // false.
        if (propertyType.getDataType() == 11
            && !Registry.getBooleanValue("/OpenPages/Platform/Database/Text Indexes", false)) {
            return;
        }
        String boundleTypeId = String.valueOf(propertyTypeField.getBundleTypeId());
        String displayType = ObjectProfileUtil.getDisplayTypeName(propertyTypeField.getDisplayType(), request);
        if ("System Fields".equals(bundleName)) {
            if (!"Primary Association Path".equals(propertyType.getName())
                && !"Business Entity Structure".equals(propertyType.getName())
                && !"Comment".equals(propertyType.getName())) {
                JSONObject json = createJSONField(propertyType, boundleTypeId, label, displayType, true, request);
                // The system structure's display type overrides the profile's for system fields.
                SystemPropertyStructure structure = getSystemStructureByNameMap().get(propertyType.getName());
                if (structure != null) {
                    displayType = structure.getDisplayTypeName();
                }
                if ("User Dropdown".equals(displayType) || "User Selector".equals(displayType)
                    || "Multi Valued User Selector".equals(displayType)) {
                    json.put("type", PSEUDO_DATATYPE_ACTOR);
                    json.put("displayType", displayType);
                }
                else if ("Orphan".equals(displayType)) {
                    json.put("type", PSEUDO_DATATYPE_ORPHAN);
                }
                else {
                    json.put("type", propertyType.getDataType());
                }
                jsonAry.add(json);
            }
        }
        else {
            JSONObject json = createJSONField(propertyType, boundleTypeId, label, displayType, false, request);
            // Only custom fields carry the profile object type id and the field id.
            json.put("profileObjectTypeId", String.valueOf(profileObjectType.getObjectId().getId()));
            json.put("profileFieldId", propertyTypeField.getFieldId().getId());
            jsonAry.add(json);
        }
    }

    /**
     * Create the JSON description of a field
     *
     * @param propertyType property type of the field
     * @param boundleTypeId bundle type ID as a string
     * @param label field label
     * @param displayType display type name
     * @param isSystem true for system fields
     * @param request servlet request
     * @return the JSON object of the field
     * @exception Exception
     */
    public static JSONObject createJSONField(PropertyType propertyType, String boundleTypeId, String label,
        String displayType, boolean isSystem, HttpServletRequest request) throws Exception {
        JSONObject json = new JSONObject();
        String propertyTypeName = propertyType.getName();
        json.put("bundleTypeId", boundleTypeId);
        json.put("isSystem", isSystem);
        PropertyTypeId propertyTypeId = propertyType.getPropertyTypeId();
        // currency fields are filtered on their base amount
        if (propertyType instanceof CurrencyPropertyType) {
            CurrencyPropertyType curPropType = (CurrencyPropertyType) propertyType;
            propertyTypeId = curPropType.getBaseAmountProperty().getPropertyTypeId();
            json.put("currencyCode", curPropType.getCurrencyCode());
        }
        json.put("propertyTypeId", String.valueOf(propertyTypeId));
        json.put("name", propertyTypeName);
        json.put("label", label);
        if (ActorUtil.isActorDisplayType(displayType)) {
            json.put("type", PSEUDO_DATATYPE_ACTOR);
            json.put("displayType", displayType);
        }
        else {
            json.put("type", propertyType.getDataType());
        }
        // "value" is the EnumVal object id. Hidden values are included and flagged.
        if (7 == propertyType.getDataType()) {
            List enumVals = propertyType.getEnumType().getValues();
            JSONArray jsonValues = new JSONArray();
            Iterator itEnums = enumVals.iterator();
            while (itEnums.hasNext()) {
                EnumVal enumVal = (EnumVal) itEnums.next();
                long value = enumVal.getObjectId().getId();
                label = BundlePropertyUtil.getEnumValueLabel(enumVal, request);
                JSONObject jsonValue = new JSONObject();
                jsonValue.put("name", enumVal.getName());
                jsonValue.put("label", label);
                jsonValue.put("value", value);
                jsonValue.put("isHidden", enumVal.getIsHidden());
                jsonValues.add(jsonValue);
            }
            json.put("options", jsonValues);
            return json;
        }
        return json;
    }

    /**
     * Get the localized label of a field, falling back to the property type name
     *
     * @param bundleTypeId bundle type of the field
     * @param propertyTypeId property type of the field
     * @param request servlet request
     * @return the field label
     * @exception Exception
     */
    public static String assemblePropertyFieldText(BundleTypeId bundleTypeId, PropertyTypeId propertyTypeId,
        HttpServletRequest request) throws Exception {
        String text = null;
        // Falls back to the property type name when no usable translated label exists.
        I18NPropertyTypeString propertyString = I18NClient.getFieldString(propertyTypeId, request);
        if (propertyString != null) {
            text = propertyString.getSingularLabel();
        }
        if (!StringUtil.isGood(text)) {
            PropertyType propertyType = BundlePropertyUtil.getPropertyType(bundleTypeId, propertyTypeId, request);
            text = propertyType.getName();
        }
        return text;
    }

    /**
     * Add the custom fields of a content type to the JSON array
     *
     * @param jsonAry array the fields are added to
     * @param contentType content type whose fields are added
     * @param request servlet request
     * @exception Exception
     */
    public static void fetchCustomFields(JSONArray jsonAry, ContentType contentType, HttpServletRequest request)
        throws Exception {
        // Without RLS mode, display types come from the first active profile that has the field.
        boolean isRlsMode = false;
        fetchCustomFields(jsonAry, contentType, request, isRlsMode);
    }

    /**
     * Add the custom fields of a content type to the JSON array
     *
     * @param jsonAry array the fields are added to
     * @param contentType content type whose fields are added
     * @param request servlet request
     * @param isRlsMode true to take the display types from the current user's profile
     * @exception Exception
     */
    public static void fetchCustomFields(JSONArray jsonAry, ContentType contentType, HttpServletRequest request,
        boolean isRlsMode) throws Exception {
        List bundleTypes = contentType.getBundleTypes();
        Iterator bundIter = bundleTypes.iterator();
        while (bundIter.hasNext()) {
            BundleType bundleType = (BundleType) bundIter.next();
            List propertyTypes = bundleType.getPropertyTypes();
            Iterator propIter = propertyTypes.iterator();
            while (propIter.hasNext()) {
                PropertyType propertyType = (PropertyType) propIter.next();
                if (propertyType.getIsComputed() || (propertyType.getDataType() == 11
                    && !Registry.getBooleanValue("/OpenPages/Platform/Database/Text Indexes", false))) {
                    continue;
                }
                // The display type stays "" when no field is found.
                String displayType = "";
                if (isRlsMode) {
                    displayType = getProfileObjectFieldDisplayType(contentType.getContentTypeId(),
                        propertyType.getPropertyTypeId(), request);
                }
                else {
                    IProfileObjectField field = getDefaultProfileObjectField(contentType.getContentTypeId(),
                        propertyType.getPropertyTypeId(), request);
                    if (field != null) {
                        displayType = ObjectProfileUtil.getDisplayTypeName(field.getDisplayType(), request);
                    }
                }
                String label = assemblePropertyFieldText(bundleType.getBundleTypeId(), propertyType.getPropertyTypeId(),
                    request);
                String boundleTypeId = String.valueOf(bundleType.getBundleTypeId());
                // A null bundle name becomes the text "null".
                String bundleName = String.valueOf(bundleType.getName());
                JSONObject json = createJSONField(propertyType, boundleTypeId, label, displayType, false, request);
                json.put("bundle", bundleName);
                // URL fields whose default value starts with $ are launcher URLs
                boolean isLauncherURL = false;
                int dataType = propertyType.getDataType();
                // Launcher URLs are data type 3 fields with display type "URL" whose default value
                // text starts with "$".
                if (dataType == 3 && displayType.equals("URL")) {
                    Object defaultVaule = propertyType.getDefaultValue();
                    boolean startWithDollar = false;
                    if (defaultVaule != null) {
                        startWithDollar = defaultVaule.toString().startsWith("$");
                    }
                    if (startWithDollar) {
                        isLauncherURL = true;
                    }
                }
                json.put("isLauncherURL", isLauncherURL);
                jsonAry.add(json);
            }
        }
    }

    /**
     * Find the field of a property type in the first active object profile that has it
     *
     * @param contentTypeId content type of the field
     * @param propertyTypeId property type of the field
     * @param request servlet request
     * @return the field, or null if no active profile has it
     * @exception Exception
     */
    public static IProfileObjectField getDefaultProfileObjectField(ContentTypeId contentTypeId,
        PropertyTypeId propertyTypeId, HttpServletRequest request) throws Exception {
        // The first active profile in list order wins.
        List profileList = ObjectProfileUtil.getActiveObjectProfiles(request);
        Iterator iter = profileList.iterator();
        while (iter.hasNext()) {
            ObjectProfile objectProfile = (ObjectProfile) iter.next();
            ProfileObjectType profileObjectType = objectProfile.getObjectType(contentTypeId);
            if (profileObjectType != null) {
                IProfileObjectField field = profileObjectType.getField(propertyTypeId);
                if (field != null) {
                    return field;
                }
            }
        }
        return null;
    }

    /**
     * Get the display type name of a field in the current user's object profile
     *
     * @param contentTypeId content type of the field
     * @param propertyTypeId property type of the field
     * @param request servlet request
     * @return the display type name, or an empty string
     * @exception Exception
     */
    public static String getProfileObjectFieldDisplayType(ContentTypeId contentTypeId, PropertyTypeId propertyTypeId,
        HttpServletRequest request) throws Exception {
        String displayType = "";
        User currentUser = HttpContext.getUserContext(request).getUser();
        ObjectProfile objectProfile = ObjectProfileUtil.getUserObjectProfile(currentUser.getActorId(), request);
        ProfileObjectType objectType = objectProfile.getObjectType(contentTypeId);
        if (objectType != null) {
            List<PropertyTypeField> objectFields = objectType.getFields();
            if (objectFields != null) {
                // There is no break, so the last matching field sets the display type. The result
                // is "" when nothing matches.
                for (PropertyTypeField objectField : objectFields) {
                    if (objectField.getPropertyTypeId().equals(propertyTypeId)) {
                        displayType = ObjectProfileUtil.getDisplayTypeName(objectField.getDisplayType(), request);
                    }
                }
                return displayType;
            }
        }
        return displayType;
    }
    
    /**
     * Store the current navigational filtered list view in the session
     * @param objectTypeName name of the object type
     * @param view the current view
     * @param request servlet request
     */
    public static void setCurrentNavigationalView(String objectTypeName, String view, HttpServletRequest request) {
        // Stored in the QUERY_DEFINITION namespace with the "currentNavView:" prefix, separate
        // from the query keys.
        HttpContext.setAttribute(request.getSession(false), "QUERY_DEFINITION", new StringBuilder("currentNavView").append(":").append(objectTypeName).toString(), view);
    }

    /**
     * Get the current navigational filtered list view from session
     * @param objectTypeName name of the object type
     * @param request servlet request
     * @return the current navigational filtered list view
     */
    public static String getCurrentNavigationalView(String objectTypeName, HttpServletRequest request) {
        return (String)HttpContext.getAttribute(request.getSession(false), "QUERY_DEFINITION", new StringBuilder("currentNavView").append(":").append(objectTypeName).toString());
    }
    
    /**
     * Gets the latest modification time of the public and private filters of the objectTypeName passed.
     * 
     * @param objectTypeName name of the object type
     * @param request servlet request
     * @return the latest modification time in milliseconds, 0 if there are no filters
     * @throws Exception
     */
    public static long getFilterListLastModifed(String objectTypeName, HttpServletRequest request) throws Exception {
        // The latest modify time over public and private filters, or 0 when there are none.
        long lastModified = 0L;

        List<QueryDefinition> publicQueries = getPublicFilters(objectTypeName, request);
        if (publicQueries != null) {
            for (QueryDefinition query : publicQueries) {
                long queryLastModifed = query.getModifyDate().getTime();
                lastModified = queryLastModifed > lastModified ? queryLastModifed : lastModified;
            }
        }

        List<QueryDefinition> privateQueries = getPrivateFilters(objectTypeName, request);
        if (privateQueries != null) {
            for (QueryDefinition query : privateQueries) {
                long queryLastModifed = query.getModifyDate().getTime();
                lastModified = queryLastModifed > lastModified ? queryLastModifed : lastModified;
            }
        }
        
        return lastModified;
    }
}
