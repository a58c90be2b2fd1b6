package com.prilaro.apps.common.registry;

import com.prilaro.apps.common.FrameworkConfiguration;
import com.prilaro.apps.common.admin.AdminClient;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.MessageHelper;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.aurora.common.AuroraEnv;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.aurora.service.util.ConfigurationUtil;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.registry.RegistryEntry;
import com.prilaro.sdk.admin.registry.RegistryEntrySummary;
import com.prilaro.sdk.admin.registry.RegistryException;
import com.prilaro.sdk.common.validation.ValidationException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.prefs.BackingStoreException;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;

/**
 * Utility class to manage registry entries
 *
 *
 */
public class RegistryUtil {
        
    private static final Log logger = LoggerFactory.getLogger();

    public static final String SETTING_VALUE = "settingValue";
    /**
     * A stored value that starts with this marker is decrypted by getDecryptedValue after the
     * marker is stripped.
     */
    public static final String ENC_PREFIX = "[#ENC#]";
    
    /**
     * This setting is read on every child lookup. A trimmed value that StringUtil.stringToBoolean
     * accepts as true shows hidden entries.
     */
    private static final String SHOW_HIDDEN_SETTINGS_KEY = "Configuration/Show Hidden Settings";
    private static final String SHOW_HIDDEN_SETTINGS_DEFAULT_VALUE = "false";

    /**
     * Matching is by exact full path after trimming. Only these two entries are removed, and their
     * subtrees are never reached through the tree.
     */
    public static final ArrayList<String> NON_ORM_MODULES_REGISTRY_SETTINGS = new ArrayList<String>()
    {{
        add("/OpenPages/Solutions/IAM");
        add("/OpenPages/Solutions/PCM");
    }};
    /**
     * Retrieve child registry entries of a registry entry
     * @param parentPath the registry path of the parent entry
     * @param request the current request
     
     * @return List containing the child registry entries
     * @throws OpenpagesSessionException
     * @throws OpenpagesServiceException
     * @throws RegistryException
     * @throws BackingStoreException
     */
    public static List<RegistryEntrySummary> getChildEntries(final String parentPath, 
                                                             final HttpServletRequest request)
        throws OpenpagesSessionException, OpenpagesServiceException, RegistryException, BackingStoreException    {
        RegistryEntry entry = null;
        List<RegistryEntrySummary> children = new ArrayList<RegistryEntrySummary>();
        
        // get registry entry
        entry = AdminClient.getRegistryEntry(parentPath, request);

        // get children names
        String[] childList = entry.childrenNames();

        // get children summaries
        for (int i=0; i<childList.length; i++) {
            String name = childList[i];
            // The join avoids a doubled slash. "/OpenPages" with "Applications" and "/OpenPages/"
            // with "Applications" both give "/OpenPages/Applications".
            String childPath = "";
            
            if ( parentPath.endsWith("/") ) {
                childPath = parentPath + name;
            }
            else {
                childPath = parentPath + "/" + name;
            }                      
            
            RegistryEntrySummary childEntry = AdminClient.getRegistryEntrySummary(childPath, request);

            /**
             * to check if the registry entry should be shown or not.
             * On Cloud instance we hide all Registry entries related to non-orm solutions(IAM, PCM)
             * Also, if the registry entry is suppose to be hidden, check with the session setting 
             * and decide if should be displayed or not.
             */
            boolean bShowHiddenSettings = false;
            String strShowHiddenSettings = FrameworkConfiguration.getSetting(SHOW_HIDDEN_SETTINGS_KEY, 
                                                                             SHOW_HIDDEN_SETTINGS_DEFAULT_VALUE, request).trim();
            
            bShowHiddenSettings = StringUtil.stringToBoolean(strShowHiddenSettings);
            // A child is kept only if it is not a listed non-ORM path on a cloud instance, and it
            // is either not hidden or hidden settings are enabled. The cloud rule applies even
            // when hidden settings are shown.
            if (!(AuroraEnv.isCloud() && RegistryUtil.isNonORMSolutionModuleSetting(childEntry.getPath())) && 
                (childEntry.getIsHidden() == false || bShowHiddenSettings == true))
            {
                children.add(childEntry);
            }
        }        
        
        // The list is never null. When there are no children, or all of them are filtered out, it
        // is empty.
        return children;        
    }
    

    /**
     * Retrieve child registry entries of a registry entry
     * @param parentPath the registry path of the parent entry
     * @param opSession the current application session
     
     * @return List containing the child registry entries
     * @throws ValidationException
     * @throws OpenpagesSessionException
     * @throws OpenpagesServiceException
     * @throws RegistryException
     * @throws BackingStoreException
     */
    public static List getChildEntries(final String parentPath, 
                                                             final OPAppSession opSession)
        throws ValidationException, OpenpagesSessionException, OpenpagesServiceException, RegistryException, BackingStoreException 
    {
        RegistryEntry entry = null;
        
        List children = new ArrayList();
        
        // get registry entry
        AdminService adminService = opSession.getAdminService();

        // This variant follows the same rules as the request-based one. It resolves the entry and
        // the setting through the application session instead of the request.
        entry = adminService.getEntry(parentPath);

        // get children names
        String[] childList = entry.childrenNames();

        // get children summaries
        for (int i=0; i<childList.length; i++) {
            String name = childList[i];
            String childPath = "";
            
            if ( parentPath.endsWith("/") ) {
                childPath = parentPath + name;
            }
            else {
                childPath = parentPath + "/" + name;
            }                      
            
            RegistryEntrySummary childEntry = opSession.getAdminService().getEntrySummary(childPath);

            /**
             * to check if the registry entry should be shown or not.
             * On Cloud instance we hide all Registry entries related to non-orm solutions(IAM, PCM)
             * Also, if the registry entry is suppose to be hidden, check with the session setting 
             * and decide if should be displayed or not.
             */
            boolean bShowHiddenSettings = false;
            String strShowHiddenSettings = FrameworkConfiguration.getSetting(SHOW_HIDDEN_SETTINGS_KEY, 
                                                                             SHOW_HIDDEN_SETTINGS_DEFAULT_VALUE, opSession).trim();
            
            bShowHiddenSettings = StringUtil.stringToBoolean(strShowHiddenSettings);
            // This uses the same filter as the request-based variant. Both must be changed
            // together, or the two callers will see different children.
            if (!(AuroraEnv.isCloud() && RegistryUtil.isNonORMSolutionModuleSetting(childEntry.getPath())) && 
                (childEntry.getIsHidden() == false || bShowHiddenSettings == true))
            {
                children.add(childEntry);
            }
        }        
        
        return children;        
    }

    /**
     * Delete the specified  registry entries.
     * @param registryEntryPaths the registry entries to delete
     * @param request the current request
     * @throws OpenpagesSessionException
     * @throws OpenpagesServiceException
     * @throws RegistryException
     */
    public static void deleteRegistryEntries(final List registryEntryPaths, 
                                             final HttpServletRequest request )
        throws OpenpagesSessionException, OpenpagesServiceException, RegistryException {

        AdminService service = HttpContext.getAdminService(request);

        // The admin service is fetched before this check. A null list raises
        // IllegalArgumentException with a localized message, while an empty list is passed on to
        // removeEntries.
        if (registryEntryPaths == null)
        {
            String message = MessageHelper.construct("com.exception.invalid.registries", request);
            logger.error(message);
            throw new IllegalArgumentException(message);
        }

        service.removeEntries(registryEntryPaths);
       
    }
    
    /**
     * Save the specified  registry entries.
     * @param registries map of values keyed by path
     * @param request the current request
     * @throws OpenpagesSessionException
     * @throws OpenpagesServiceException
     * @throws RegistryException
     */
    public static void saveRegistryEntries(final Map registries, final HttpServletRequest request  )
        throws OpenpagesSessionException, OpenpagesServiceException, RegistryException {

        AdminService service = HttpContext.getAdminService(request);

        if (registries == null)
        {
            String message = MessageHelper.construct("com.exception.invalid.registries", request);
            logger.error(message);
            throw new IllegalArgumentException(message);
        }

        // Menu data is cleared only after saveEntries returns. If the save throws, it is left
        // untouched.
        service.saveEntries(registries);

        HttpContext.clearMenuData(request);
    }

    
    /**
     * Retrieve registry entry summary for a registry entry
     * @param path the path of the registry entry
     * @param request the current request
     
     * @return RegistryEntrySummary for the registry entry
     * @throws OpenpagesSessionException
     * @throws OpenpagesServiceException
     * @throws RegistryException
     */
    public static RegistryEntrySummary getRegistryEntrySummary(final String path, 
                                                               final HttpServletRequest request)
        throws OpenpagesSessionException, OpenpagesServiceException, RegistryException    {

        AdminService adminService = HttpContext.getAdminService(request);

        // When the entry is not found, this empty summary is returned. Its value is null, so
        // isFolder treats it as a folder.
        RegistryEntrySummary summary = new RegistryEntrySummary();
        
        RegistryEntry entry = adminService.getEntry(path);
        if (entry != null) {
            String absPath = entry.absolutePath();
            // The value is read by the entry's absolute path, not by the path passed in.
            String value = adminService.getEntryValue(absPath, null);        
            
            summary.setName(entry.name());
            summary.setValue(value);
            summary.setIsHidden(entry.getIsHidden());
            summary.setIsEncrypted(entry.getIsEncrypted());
        }
        
        return summary;        
    }

    /**
     * Determine if the given registry entry is a leaf or a node.  We consider a node
     * as having children and no data. 
     * @param summary the registry entry
     * @param request the current request
     * @return true if folder entry, false otherwise
     */
    public static boolean isFolder(final RegistryEntrySummary summary, 
                                   final HttpServletRequest request) {
         
        // An entry without a value is a folder.
        if (summary.getValue() == null) {
            // This depends only on the value, and the request is not used. An entry whose value is
            // an empty string counts as a setting, not a folder.
            return true;
        }

        return false;        
    }
    
    /**
     * checks if the Registry entry is specific for non-ORM solutions (IAM / PCM)
     * @param settingStr Registry setting path
     * @return true if the setting belongs to non-ORM module, else false
     */
    public static boolean isNonORMSolutionModuleSetting(String settingStr)
    {
        // Null or blank paths are never treated as non-ORM settings.
        if(settingStr != null && settingStr.trim().length() > 0)
        {
            if (NON_ORM_MODULES_REGISTRY_SETTINGS.contains(settingStr.trim()))
                return true;
            else
                return false;
        }
        else
            return false;
    }
    

    /**
     * Return decrypted string of the input encrypted data.
     * @param encryptedValue encrypted data as a string.
     * @return decrypted data as a string
     */
    public static String getDecryptedValue(String encryptedValue) throws Exception {
        String registryValue = encryptedValue;
        // A value without the marker is returned unchanged. A null argument throws
        // NullPointerException from startsWith.
        if (encryptedValue.startsWith(RegistryUtil.ENC_PREFIX)) {
            registryValue = ConfigurationUtil.decrypt(encryptedValue.substring(RegistryUtil.ENC_PREFIX.length()));
        }
        return (registryValue); 
    }

    /**
     * Errors are added to the name property, and at most one error is added per call. A blank name
     * gets the missing-name message.
     */
    public static void validateName(String name, boolean isFolder, ActionErrors errors){
        // Folder names must match both patterns. Setting names must only avoid backslash,
        // ampersand, slash, double quote and single quote.
        if (!StringUtil.isGood(name))
            ErrorHandler.addErrorForProperty(errors, "name", "com.validate.registry.name");
        else if (isFolder){
            // validate for folder names
            if (!(name.matches("[\\s-_a-zA-Z0-9.]+")) || !(name.matches("[^\\\\&/\"']+")))
                ErrorHandler.addErrorForProperty(errors, "name", "com.validation.registry.name.invalid");
        } else if (!(name.matches("[^\\\\&/\"']+"))){
            // validate for registry setting names
            ErrorHandler.addErrorForProperty(errors, "name", "com.validation.registry.name.invalid");
        }
    }
}
