/*
 * Builds a cache for each content type that maps an external key string to a resource name. The
 * constructor reads the parent resource from the loader settings once. When that resource
 * resolves, it records the resource and a path relative to its content type's root folder; any
 * failure logs a SCOPE message and turns scope off. cacheExternalKeys reads the type's key
 * properties from admin settings, pages through a repository search and fills the shared
 * externalKeys map, which getExternalKeys reads. A type has no map until cacheExternalKeys or
 * setExternalKeys has stored one.
 */
package com.prilaro.apps.common.tools.fastmap.util;

import com.prilaro.apps.common.tools.fastmap.FastMapLoader;
import com.prilaro.apps.common.tools.fastmap.logging.OPMessage;
import com.prilaro.apps.common.util.StringConstants;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.repository.Bundle;
import com.prilaro.sdk.repository.HierFindResourceOptions;
import com.prilaro.sdk.repository.Property;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.search.ContentTypeCriteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class ExternalKeyManager
{
    private FastMapLoader fastMap;
    private OPAppSession session;
    /**
     * The outer key is the content type name; the inner map goes from external key string to
     * resource name without extension.
     */
    private Map<String, Map<String, String>> externalKeys = null;
    /**
     * Ends true only when the parent resource and its root folder both resolved in the
     * constructor.
     */
    private boolean scopeEnabled = false;
    private ResourceSummary scopedResource;
    private String scopedPath;

    public ExternalKeyManager(FastMapLoader fastMap)
    {
        this.fastMap= fastMap;
        this.session = fastMap.getSession();
        this.externalKeys = new HashMap<String, Map<String, String>>();

        String scope = fastMap.getSettings().getParentResource();
        // A null or empty parent resource setting leaves scope off and the scoped fields null.
        if (scope!=null && scope.length()>0)
        {
            try
            {
                scope = scope.trim();
                // Set before the lookups so that the catch block and the missing-root branch can
                // turn it back off.
                this.scopeEnabled = true;

                RepositoryService repSvc = this.session.getRepositoryService();
                MetaDataService mdSvc = this.session.getMetaDataService();

                this.scopedResource = repSvc.getResourceSummary(scope);

                ContentType cType = mdSvc.getContentType(this.scopedResource.getContentTypeId());
                String parentRoot = fastMap.getOptions().getContentTypeSettings().getRootFolder(cType.getName());
                // scopedResource stays set here. cacheExternalKeys also tests scopeEnabled, so its
                // searches are not limited to this resource.
                if (parentRoot ==null)
                {
                    OPMessage error = new OPMessage("SCOPE-0002",cType.getName());
                    fastMap.getOPLog().logMessage(error,null);
                    scopeEnabled = false;
                }
                else
                {
                    this.scopedPath = this.scopedResource.getFullPath();
                    // Drops the last path segment, the resource's own name. Example: full path
                    // R/A/B/x with parentRoot R gives R/A/B, and removing the first R/ then gives
                    // A/B. A path with no slash makes substring throw, which the catch turns into
                    // SCOPE-0001.
                    this.scopedPath = this.scopedPath.substring(0,this.scopedPath.lastIndexOf("/"));
                    // replaceFirst reads parentRoot plus a slash as a regular expression and
                    // removes only its first match, wherever it occurs.
                    this.scopedPath = this.scopedPath.replaceFirst(parentRoot+"/", "");
                }
            }
            catch (Exception e)
            {
                // Any exception here is logged once as SCOPE-0001 with the scope text, and scope
                // stays off; scopedResource keeps whatever was assigned before the failure.
                String errorStr = OPUtil.getLocalizedError(e, fastMap.getSession());
                String detail = errorStr+" : '"+scope+"'";
                OPMessage error = new OPMessage("SCOPE-0001", detail);
                fastMap.getOPLog().logMessage(error, null);
                LoggerFactory.getLogger().error("Exception reading FastMap scope.",e);
                this.scopeEnabled = false;
            }
        }
    }

    public boolean getIsScopeEnabled()
    {
        return this.scopeEnabled;
    }

    public boolean getIsScoped(String contentType)
    {
        boolean scoped = false;
        try
        {
            // The Scoped entry defaults to true, so a type counts as scoped whenever scope is
            // enabled, unless its entry says otherwise. Any exception while reading the entry
            // yields false.
            String contentTypeScoped = this.session.getAdminService().getEntryValue("/OpenPages/Applications/GRCM/FastMap/Key Fields/"+contentType+"/Scoped", StringConstants.TRUE);
            if (this.scopeEnabled && contentTypeScoped.equalsIgnoreCase(StringConstants.TRUE))
            {
                scoped = true;
            }
        }
        catch (Exception e)
        {
            scoped = false;
        }

        return scoped;
    }


    public String getScopedPath()
    {
        return this.scopedPath;
    }

    public ResourceSummary getScopedResource()
    {
        return this.scopedResource;
    }

    /**
     * Returns null for a type with no stored map; otherwise it returns the cached map itself, so
     * changes made to it show in later lookups.
     */
    public Map<String,String> getExternalKeys(String contentType) {
        return this.externalKeys.get(contentType);
    }
    /**
     * Replaces any map already stored for the type, including one filled by cacheExternalKeys.
     */
    public void setExternalKeys(String contentType, Map<String, String> externalKeys) {
        this.externalKeys.put(contentType, externalKeys);
    }


    /**
    * Returns the property types that contain external key
    * fields for this content type, read from the admin setting
    * "Key Fields/&lt;contentType&gt;/Key".  If the setting is empty,
    * this returns null.  Otherwise it should be a comma separated
    * list of bundle and property names, like this:
    * bundlename.propertyname,bundlename.propertyname
    */
    public List<PropertyType> getExternalKeyPropertyTypes(String contentType) throws Exception
    {
        AdminService adminSvc = this.session.getAdminService();
        MetaDataService mdSvc = this.session.getMetaDataService();
        // The entry defaults to an empty string, which makes the method return null.
        String keyValue = adminSvc.getEntryValue("/OpenPages/Applications/GRCM/FastMap/Key Fields/"+contentType+"/Key", "");

        List<PropertyType> pTypes = null;
        if (keyValue.length() > 0)
        {
            // StringTokenizer skips empty tokens, so a setting of ",," yields no keys and the
            // result stays null even though the setting is not empty.
            StringTokenizer keyFields = new StringTokenizer(keyValue, ",");
            while (keyFields.hasMoreTokens())
            {
                String key = keyFields.nextToken();
                if (key != null && key.length() > 0)
                {
                    // Only the first two dot-separated parts are used, each trimmed; example: "
                    // Bund . Prop " gives bundle Bund and property Prop. A key without a dot makes
                    // the second nextToken throw NoSuchElementException, which propagates out.
                    StringTokenizer st = new StringTokenizer(key, ".");
                    String bundleName = st.nextToken().trim();
                    String propName = st.nextToken().trim();

                    BundleType bType = mdSvc.getBundleType(bundleName);
                    PropertyType pType = mdSvc.getPropertyType(bType.getBundleTypeId(), propName);
                    // The list is created on the first key, so it is null only when no key token
                    // was found; a repeated key is added once for each occurrence.
                    if (pTypes == null)
                    {
                        pTypes = new ArrayList<PropertyType>();
                    }
                    pTypes.add(pType);
                }
            }

            return pTypes;
        }
        else
        {
            return pTypes;
        }
    }


    /**
    * Builds the external key string of a resource: for each key property
    * its property type id, a comma and its value(s), joined by ":".
    */
   protected String getExternalKeyString(List<PropertyType> pTypes, Resource resource)
   {
       StringBuilder keyStr = new StringBuilder();

       // Store the external key property type ids.
       for(PropertyType pType : pTypes) {
           if (keyStr.length() > 0) {
               keyStr.append(":");
           }
           // Example: key types with ids P1 and P2, holding X and the list [Y, Z], give
           // "P1,X:P2,YZ", using each id's string form; list items are joined with no separator.
           keyStr.append(pType.getPropertyTypeId() + ",");

           // Store the external key property values.
           Bundle bundle = resource.getLatestVersion().getBundle(pType.getBundleTypeId());
           // A missing bundle, property or value still leaves the id and comma, so all such
           // resources share a key like "P1,".
           if (bundle != null) {
               Property prop = bundle.getProperty(pType.getName());
               if ((prop != null) && (prop.getValue() != null)) {
                   if (prop.getValue() instanceof List) {
                       for (Object val : (List) prop.getValue()) {
                           keyStr.append(val.toString());
                       }
                   } else {
                       keyStr.append(prop.getValue().toString());
                   }
               }
           }
       }

       return keyStr.toString();
   }


    /**
     * Does nothing when the type has no key setting. Otherwise it fetches resources of the type in
     * pages of 500, limited to scopedResource when scope is enabled and the type's Scoped entry is true.
     */
    public void cacheExternalKeys(String contentType) throws Exception
    {
        List<PropertyType> pTypes = getExternalKeyPropertyTypes(contentType);
        if (pTypes != null)
        {
            RepositoryService repSvc = this.session.getRepositoryService();
            MetaDataService mdSvc = this.session.getMetaDataService();
            AdminService adminSvc = this.session.getAdminService();
            HierFindResourceOptions options = new HierFindResourceOptions();


            String scopedValue = adminSvc.getEntryValue("/OpenPages/Applications/GRCM/FastMap/Key Fields/"+contentType+"/Scoped", StringConstants.TRUE);
            // Without a scope resource id, the search is not limited to one parent resource.
            if (this.scopeEnabled && this.scopedResource != null && scopedValue.equalsIgnoreCase(StringConstants.TRUE))
            {
                ResourceId parentId = this.scopedResource.getResourceId();
                options.setScopeResourceId(parentId);
            }

            options.setIncludeCustomProperties(true);

            List<PropertyTypeId> pTypeIds = new ArrayList<PropertyTypeId>();
            for (PropertyType pType : pTypes)
            {
                pTypeIds.add(pType.getPropertyTypeId());
            }

            int pageSize = 500;
            options.setPagingOn(true);
            options.setResultsPerPage(pageSize);
            ContentType scopeType;
            int pageNum = 1;


            scopeType = mdSvc.getContentType(contentType);
            ContentTypeCriteria ctc = new ContentTypeCriteria(scopeType.getContentTypeId());
            options.addCriteria(ctc);

            long timer = System.currentTimeMillis();
            // Page through the results until a page comes back short.
            do
            {
                options.setPageNum(pageNum);
                options.setReturnProperties(pTypeIds);
                options.setIncludeCustomProperties(true);

                long start = System.currentTimeMillis();
                List<Resource> resources = repSvc.findResources(options);
                if (this.fastMap.getOptions().getInputSettings().getDebugMode())
                {
                    System.out.println("FindResources call in "+(System.currentTimeMillis()-start)+"ms.");
                }

                // The map is fetched or created inside the loop but reused for the type, so
                // repeated calls add to and overwrite the existing map rather than clearing it.
                Map<String,String> keyMap = this.externalKeys.get(contentType);
                if (keyMap == null)
                {
                    keyMap = new HashMap<String,String>();
                    this.externalKeys.put(contentType, keyMap);
                }

                // Resources with the same key string overwrite each other, so the last one found
                // wins.
                for (Resource resource : resources)
                {
                    // Map the external key value to the resource name without its extension.
                    keyMap.put(getExternalKeyString(pTypes, resource), StringUtil.removeExtension(resource.getName()));
                }


                // The reported time runs from before the first page, so it is cumulative, unlike
                // the per-call time above.
                if (resources.size()>0 && this.fastMap.getOptions().getInputSettings().getDebugMode())
                {
                    System.out.println("Retrieved "+resources.size() + " Keys for " + contentType + ": "+ (System.currentTimeMillis()-timer)+"ms.");
                }

                // A full page of 500 may be followed by more, so the next page is requested; a
                // short page ends the loop. With exactly 1000 matches, a third call returns 0
                // resources and stops it, since pageNum 0 only signals the end.
                if (resources.size() == pageSize)
                {
                    pageNum++;
                }
                else
                {
                    pageNum = 0;
                }
            }
            while (pageNum > 0);
        }
    }
}
