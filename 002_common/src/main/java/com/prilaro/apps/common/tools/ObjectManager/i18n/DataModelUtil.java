package com.prilaro.apps.common.tools.ObjectManager.i18n;

import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.datamodel.DataModelOptions;
import com.prilaro.sdk.admin.datamodel.Hierarchy;
import com.prilaro.sdk.admin.datamodel.HierarchyId;
import com.prilaro.sdk.admin.datamodel.HierarchyLevel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Class DataModelUtil provides functionality to get the admin objects with the help of admin service
 * caching the data there by avoiding multiple round trips to the server when already retrieved data 
 * is needed. 
 */
public class DataModelUtil
{

    /** The hierarchies. */
    private static Map<String, Hierarchy> hierarchies = new HashMap<String, Hierarchy>();
    
    /** The hierarchy levels. */
    private static Map<String, HierarchyLevel> hierarchyLevels = new HashMap<String, HierarchyLevel>();   
    
    /**
     * Gets the admin hierarchy for name.
     * 
     * @param adminService the admin service
     * @param type the type
     * @param name name of Hierarchy
     * @return the hierarchy
     * @throws Exception the exception
     */
    public static Hierarchy getHierarchy(AdminService adminService, int type, String name)  throws Exception
    {
        // The cache key joins type and name with "^". For example, type 4 and name "Fiscal" give
        // "4^Fiscal".
        Hierarchy hierarchy = hierarchies.get(type+ "^" + name);
        if (hierarchy==null)
        {
            // A null result is stored too, but the null check above treats it as absent. A name
            // the server does not know is therefore fetched again on every call.
            hierarchy = adminService.getHierarchy(name, new Integer(type));
            hierarchies.put(type+ "^" +name,hierarchy);
        }
        return hierarchy;
    }
  
    /**
     * Gets the admin hierarchy level for name.
     * 
     * @param adminService the admin service
     * @param hierarchyId the hierarchy id
     * @param name name of hierarchy level
     * @return the hierarchy level
     * @throws Exception the exception
     */
    public static HierarchyLevel getHierarchyLevel(AdminService adminService, HierarchyId hierarchyId, String name) throws Exception
    {
        HierarchyLevel level = hierarchyLevels.get(hierarchyId+ "^" + name);
        if (level==null)
        {
            DataModelOptions options = new DataModelOptions();
            options.setHierarchyId(hierarchyId);
            // One server call caches every level of the hierarchy, so later lookups of sibling
            // levels hit the map. A name that is not in the list returns null, is not cached, and
            // is fetched again next time.
            List <HierarchyLevel> levels =  adminService.listHierarchyLevels(options);   
            for (HierarchyLevel l : levels)
            {
                hierarchyLevels.put(hierarchyId +"^"+ l.getName(), l);
                if (l.getName().equals(name))
                    level = l;
            }
            return level;
        }
        else
            return level;
    }
 
    /**
     * Clear hierarchies map.
     * 
     * @throws Exception the exception
     */
    public static void clearHierarchiesMap() throws Exception
    {
        // These maps are static, so entries outlive a single handler until cleared.
        // AbstractHierarchyStringsHandler.reconcile clears both after saving.
        hierarchies.clear();
    }
    
    /**
     * Clear hierarchy levels map.
     * 
     * @throws Exception the exception
     */
    public static void clearHierarchyLevelsMap() throws Exception
    {
        hierarchyLevels.clear();
    }
}
