package com.prilaro.apps.common;

import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.clientapi.AuroraSessionException;
import com.prilaro.aurora.common.AuroraNamingException;
import com.prilaro.aurora.common.objectid.ResourceId;
import com.prilaro.aurora.service.repository.IRepositoryServiceDelegate;
import com.prilaro.aurora.service.repository.RepositoryServiceException;
import com.prilaro.aurora.service.repository.resource.ResourceNotFoundException;
import com.prilaro.aurora.service.security.InvalidAccessTokenException;
import com.prilaro.sdk.admin.configuration.Config;
import com.prilaro.sdk.admin.configuration.IConfig;
import com.prilaro.sdk.repository.FolderListOptions;
import com.prilaro.sdk.repository.ResourceSummary;

import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;

/**
 * Extends the ConfigService to handle folders of configurable objects.
 * This service is for configurable objects which contain more than one config object per file.
 *
 */
public abstract class MultiFileConfigService extends ConfigService {

    /**
     * Hashtable makes single get and put calls synchronized. The get-then-put sequences below are
     * not atomic, so concurrent misses may each build an entry, and the last put wins.
     */
    Map<String, Resource> defaultConfigDataResourceMap = new Hashtable<String, Resource>();
    /**
     * Keyed by object type name. It holds metadata maps that have already been translated.
     */
    Map<String, Map<String, Object>> configResourceMetadataMapOfMaps = new Hashtable<String, Map<String, Object>>();

    public MultiFileConfigService(IConfigValidator validator) {
        super(validator);
    }

    protected abstract Class<? extends Config> getConfigClass();

    @Override
    public IConfig getConfig(String fileName, HttpServletRequest request) throws Exception {
        return getConfig(fileName, request, getConfigClass());
    }

    /**
     * Gets a configuration object (which represents a bundle in OpenPages), and tries to 
     * load the requested configuration file containing the given object into the config object.
     * 
     * @param String fileName The name of the JSON file containing the configuration data for the selected config object
     * @param request
     * @param configClass
     * @return context configuration object containing the configuration of the requested object
     * @throws Exception if the requested configuration object cannot be properly loaded for any reason
     */
    public IConfig getConfig(String fileName, HttpServletRequest request, final Class<? extends Config> configClass) throws Exception {
    	
        // The in-memory cache is checked first. Only a miss reaches the repository or the
        // classpath.
        IConfig config = this.getConfig(fileName);
        
        if (config == null) {
        	
    	    // For this case the name is significant - serves as the map key
	        com.prilaro.sdk.repository.Resource configDataResource = this.getConfigResource(fileName, request);
	        ObjectMapper mapper = new ObjectMapper();
	        
	        // A file in the repository takes priority over any classpath default.
	        if (configDataResource != null) {
	
                // File was found in the domain-specific Config subfolder
                InputStream configIn = this.getInputStream(configDataResource, request);
                config = deserializeJson(configIn, fileName, false, mapper, configClass, request);
	            // Cached under the same fileName that was looked up, so the next call returns this
	            // instance.
	            super.setConfig(config, fileName);
	            
	        } else {
	        	
	            // File wasnt found in the designated Config subfolder, use defaults if possible.
	        	if (StringUtil.isGood(fileName) && getDefaultConfigDataResource(fileName).exists()) {
	        	    
                    // FileNames and Resources are keyed to storage in the map
                    config = deserializeJson(getDefaultConfigDataResource(fileName).getInputStream(), fileName, false, mapper, configClass, request);
	        	} else {
                    // No defaults, just instantiate a blank object of the requested type.
	        	    config = configClass.newInstance();
	        	}
	        	
	            // With a blank fileName, a new object is still returned but not cached, so each
	            // such call creates a fresh one.
	            if (StringUtil.isGood(fileName) && config != null) {
	            	super.setConfig(config, fileName);
	            }
	        }
        }
		return config;
    }
    
    /**
     * Returns a collection of IConfig objects which have been extracted from a collection of files.
     * The filenames are extracted from the files, and used to get the Config objects which contain 
     * the details for the indicated folder.
     * @param folder
     * @param request
     * @return
     * @throws Exception
     */
    public List<IConfig> getConfigs(String folder, HttpServletRequest request) throws Exception {

        List<IConfig> list = new ArrayList<IConfig>();
        // A missing folder yields an empty list. A ResourceNotFoundException from a later
        // getConfig returns the configs collected so far.
        try {
            
            List<ResourceSummary> files = getFiles(folder, request);
            for (int i = 0; i < files.size(); i++) {
                String s = files.get(i).getName();
                s = s.trim();
                // The trimmed "folder/name" string is the cache key. Its folder part selects the
                // classpath default file.
                list.add(getConfig(folder + "/" + s, request));
            }

        } catch (ResourceNotFoundException e) {
            return list;
        }

        return list;
    }
    
    /**
     * Gets a list of files contained within a given folder within the current bundle
     * 
     * @param folder
     * @param request
     * @return
     * @throws AuroraSessionException
     * @throws AuroraNamingException
     * @throws InvalidAccessTokenException
     * @throws ResourceNotFoundException
     * @throws RepositoryServiceException
     * @throws RemoteException
     */
    public List<ResourceSummary> getFiles(String folder, HttpServletRequest request) throws AuroraSessionException, AuroraNamingException, InvalidAccessTokenException, ResourceNotFoundException, RepositoryServiceException, RemoteException {
    	
        IRepositoryServiceDelegate repositoryService = getRepositoryServiceDelegate(request);
        // Plain concatenation with the root folder name, so the separator must come from one of
        // the two parts.
        ResourceId folderId = repositoryService.getResourceId(getRootFolderName() + folder);
        FolderListOptions folderOptions = new FolderListOptions(); 
        folderOptions.setIncludeAll();
        @SuppressWarnings("unchecked")
        List<ResourceSummary> files = (ArrayList<ResourceSummary>) repositoryService.listFolder(folderId, folderOptions);
        
        return files;
    }
    
    /**
     * Looks for a default configuration JSON file within the classpath.
     * 
     * @param fileName
     * @return
     */
    public Resource getDefaultConfigDataResource(String fileName) {

        Resource df = null;
        
        // If the given name contains a forward slash, the part before the first slash
        // is used as prefix of the generic default file, e.g. "SBA/..." becomes "SBA_config.json".
        // A plain file name such as "saicm_config.json" stays the same.

        if (fileName.indexOf('/') >= 0) {
        	// Only the first segment is kept, e.g. "A/B/c.json" becomes "A_config.json". fileName
        	// must not be null.
        	fileName = fileName.split("/")[0] + "_config.json";
        }
        
        // Keyed by the derived name, so all files under one folder share one Resource.
        df = defaultConfigDataResourceMap.get(fileName);
        
        if (df == null) {
            df = new ClassPathResource("config/" + fileName);
            defaultConfigDataResourceMap.put(fileName, df);
        }
        
        return df;
    }

    /**
     * Gets a map of metadata about a type of context from a metadata file for the context type.  
     */
    public Map<String, Object> getConfigResourceMetadataMap(String objType, HttpServletRequest request) throws Exception {
    
        Map<String, Object> map = configResourceMetadataMapOfMaps.get(objType);
        
        // Metadata is translated before it is stored, so cached maps are always translated.
        if (map == null) {
            map = loadConfigMetadata(new ClassPathResource("config/" + objType));
            
            translateConfigResourceMetadataMap(request, map);
            
            configResourceMetadataMapOfMaps.put(objType,map);
                        
        } else if (needsStringKeySubstitution(request,map)) {
            // It's possible to change the locale of the session, so the localized strings need to
            // be reloaded from the classpath resource and re-translated.
            configResourceMetadataMapOfMaps.remove(objType);
            // The entry was just removed, so this call takes the null branch and returns. The
            // recursion is at most one level deep.
            return getConfigResourceMetadataMap(objType, request);
        }
        
        return map;
    }
     
    /** 
     * @see ConfigService.saveConfig(IConfig,String,HttpServletRequest) 
     */
    @Override
    public void saveConfig(final IConfig config,final String fileName,final HttpServletRequest request) throws Exception {

        // Whether the file already exists in the repository decides between create and save. The
        // validator variant below makes the same choice.
        if (this.getConfigResource(fileName, request) == null) {
            super.createConfig(config, fileName, request);
            
        } else {
            super.saveConfig(config, fileName, request);                        
        }
    }
    
    /** 
     * @see ConfigService.saveConfig(IConfig,String,IConfigValidator,HttpServletRequest) 
     */
    @Override
    public void saveConfig(final IConfig config,final String fileName,final IConfigValidator validator,final HttpServletRequest request) throws Exception {
         
        if (this.getConfigResource(fileName, request) == null) {
            super.createConfig(config, fileName, validator, request);
            
        } else {
            super.saveConfig(config, fileName, validator, request);
        }
    }
    
    /**
     * Not supported by this service; overridden so that the ConfigService definition is not used.
     */
    @Override
    protected String getFileName() {
        throw new UnsupportedOperationException("Method not implemented.");
    }
    
    /**
    * Not supported by this service; overridden so that the ConfigService definition is not used.
    */    
    @Override
    protected void loadConfigObjects(InputStream in, boolean isInitializing, HttpServletRequest request) throws Exception {
        throw new UnsupportedOperationException("Method not implemented.");
    }
            
    /**
     * Metadata is reloaded as soon as the resource is replaced.
     */
    @Override
    public void setConfigResourceMetadata(Resource configMetaResource) {
        super.setConfigResourceMetadata(configMetaResource);
        loadConfigMetadata();
    }

}
