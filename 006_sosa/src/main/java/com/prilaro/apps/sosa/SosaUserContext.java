/*
 * Per-user state that extends UserContext with a report folder, an overview cache manager, folders
 * keyed by object type name, and report-scope folders keyed by scope. All of it is reset by
 * clear(), which also clears the base context.
 */
package com.prilaro.apps.sosa;

import com.prilaro.apps.common.util.UserContext;
import com.prilaro.apps.sosa.assessment.OverviewCacheManager;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.security.User;

import java.util.HashMap;

public class SosaUserContext  extends UserContext
{
    public SosaUserContext (User user)
    {
        super (user);
        // Field initializers have run by this point, so the maps exist when clear() empties them.
        clear();
    }    
    
    public ResourceSummary getReportFolder()
    {
        return _reportFolder;
    }    
    public void setReportFolder (ResourceSummary reportFolder)
    {
        _reportFolder = reportFolder;
    }
    
    /**
     * Returns null for a type name that has no stored folder. Storing a folder under the same name
     * again replaces the earlier one.
     */
    public ResourceSummary getFolder (String objectTypeName )
    {
        return (ResourceSummary) _folders.get(objectTypeName);
    }       
 
    public void setFolder (String objectTypeName, ResourceSummary folder)
    {
        _folders.put (objectTypeName, folder);
    }
    
    public OverviewCacheManager getOverviewCacheManager()
    {
        return _overviewCache;
    }    
    public void setOverviewCacheManager (OverviewCacheManager overviewCache)
    {
        _overviewCache = overviewCache;
    }
    
    public ResourceSummary getReportScopeFolder (String scope)
    {
        return (ResourceSummary) _reportScopes.get (scope);
    }
    
    
    public void setReportScopeFolder (String scope, ResourceSummary summary)
    {
        _reportScopes.put (scope, summary);
    }
    
    /**
     * The base state is cleared first, and then every value held here is dropped. The maps are
     * emptied in place, not replaced.
     */
    public void clear()
    {
        super.clear();
        _reportFolder = null;
        _overviewCache = null;
        _reportScopes.clear();
        _folders.clear();
    }
    
    private ResourceSummary _reportFolder = null;
    private OverviewCacheManager _overviewCache = null;
    /**
     * These maps are untyped, so the getters cast the values back to ResourceSummary.
     */
    private HashMap _reportScopes = new HashMap();
    private HashMap _folders = new HashMap(); 
}
