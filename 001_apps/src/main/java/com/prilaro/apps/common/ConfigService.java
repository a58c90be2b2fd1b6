/*
 * Loads a JSON configuration file from a repository folder, keeps it in the shared ConfigCache,
 * validates it and writes it back. Subclasses name the file and parse its stream in
 * loadConfigObjects, usually through deserializeJson, which runs getReadableConfig and stores the
 * result in the cache. Reads return a fresh object rebuilt from JSON, so edits reach the cache and
 * the repository only through saveConfig or createConfig, which run getWritableConfig first.
 * Issues found by the validator are stored on the config: fatal ones abort, and warnings are
 * rethrown only after the file is written. A separate metadata JSON resource is parsed into a map,
 * localized for the session locale, and rebuilt when the locale or the application text changes.
 */
package com.prilaro.apps.common;

import com.ibm.openpages.api.Check;
import com.ibm.openpages.api.metadata.ITypeDefinition;
import com.ibm.openpages.api.service.IConfigurationService;
import com.ibm.openpages.api.service.IMetaDataService;
import com.prilaro.apps.common.file.FileClient;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.ResourceUtil;
import com.prilaro.aurora.clientapi.AuroraSession;
import com.prilaro.aurora.clientapi.AuroraSessionException;
import com.prilaro.aurora.clientapi.AuroraSessionFactory;
import com.prilaro.aurora.common.AuroraEnv;
import com.prilaro.aurora.common.AuroraNamingException;
import com.prilaro.aurora.common.LoginInfo;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.aurora.common.logging.StartupLogger;
import com.prilaro.aurora.common.objectid.ResourceId;
import com.prilaro.aurora.common.objectid.VersionId;
import com.prilaro.aurora.service.framework.ServiceDelegateFactory;
import com.prilaro.aurora.service.repository.IRepositoryServiceDelegate;
import com.prilaro.aurora.service.repository.resource.ResourceNotFoundException;
import com.prilaro.aurora.service.repository.storage.Location;
import com.prilaro.aurora.service.security.SecurityUtil;
import com.prilaro.aurora.util.ErrorHandlingUtil;
import com.prilaro.sdk.admin.configuration.Config;
import com.prilaro.sdk.admin.configuration.ConfigCache;
import com.prilaro.sdk.admin.configuration.ConfigIssue;
import com.prilaro.sdk.admin.configuration.ConfigValidationException;
import com.prilaro.sdk.admin.configuration.IConfig;
import com.prilaro.sdk.helper.ObjectIdMapper;
import com.prilaro.sdk.i18n.I18NApplicationStringCache;
import com.prilaro.sdk.i18n.LocaleId;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.FileTypeSummary;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.ResourceOptions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.core.io.Resource;

/**
 * Subclasses must supply getFileName and loadConfigObjects. getFileName is the cache key and the
 * repository path, relative to the root folder, for every overload that takes no file name.
 */
public abstract class ConfigService {

	/**
	 * Holds the localized metadata map for this service instance. Besides the parsed JSON, it
	 * carries "localeId" and "applicationTextLastMod" entries, which decide whether the map must
	 * be rebuilt. loadConfigMetadata() replaces it with the raw parsed map.
	 */
	protected Map<String, Object> configResourceMetadataMap;
	/**
	 * Source of the metadata JSON. When it is null, loadConfigMetadata returns null and no
	 * metadata map is built.
	 */
	protected Resource configMetaResource;
	protected Resource defaultConfigDataResource;
	/**
	 * Default validator for overloads that take none. Both constructors reject null, so it is
	 * never null after construction.
	 */
	protected IConfigValidator validator;
	/**
	 * Injected through the setter, not by the constructors, so localization and service-factory
	 * calls need that injection to have happened first.
	 */
	protected IServiceHelper serviceHelper;
			
	/**
	 * Root folders are joined directly to the file name by getResourcePath, so the file name must
	 * not start with a slash. For example, "deck/app.json" becomes
	 * "/Configurations/deck/app.json".
	 */
	private final static String CONFIG_FOLDER_LEGACY = "/End User Applications Config/";
	private final static String CONFIG_FOLDER = "/Configurations/";
	protected static final String CONFIG_LAST_MODIFIED_DATE = "configLastModifiedDate";

	// true: configs are read from the legacy folder, false: from the Configurations folder
	private boolean useLegacyConfigFolder = true;
	
	
	@Autowired
	public void setServiceHelper(IServiceHelper serviceHelper) {
		this.serviceHelper = serviceHelper;
	}

	public ConfigService(IConfigValidator validator) {
		Check.checkNotNull(validator, "validator cannot be null");
		this.validator = validator;
	}
	
	/**
	 * Only the metadata JSON is kept, wrapped as UTF-8 bytes. A null string or an encoding failure
	 * leaves configMetaResource null, so later metadata lookups yield null.
	 */
	public ConfigService(IConfigValidator validator, String jsonString, String jsonStringMeta, HttpServletRequest request) {
		Check.checkNotNull(validator, "validator cannot be null");
		this.validator = validator;
		
		try {
			this.configMetaResource = new ByteArrayResource(jsonStringMeta.getBytes("UTF-8"));
		} catch (Exception e) {
			// ignore
		}
	}
	
	/**
	 * Returns a cached copy, loading it from the repository on a cache miss, then either runs the
	 * validator or checks the issues already stored on it. If the first load fails with only
	 * non-fatal issues, that failure is not rethrown here. Fatal issues always surface as one
	 * localized SimpleException rather than the issue list.
	 */
	public IConfig getConfig(HttpServletRequest request, boolean validate, boolean ignoreExitingIssues) throws Exception {
		// 'ignoreExitingIssues' skips the check for fatal issues already stored on the config
		
		IConfig config = getConfig();
		
		if (config == null) {
	    	try {
		 		// load config for first time
	    		loadConfig(getConfigResource(request), false, request);
				// Read back from the cache, because loadConfig stores the parsed config there
				// through setConfig rather than returning it.
				config = getConfig();
	    	}
	    	catch (ConfigValidationException ex) {
	    		if (ex.hasFatal()) {
	    			IConfigurationService configurationService = serviceHelper.getServiceFactory(request, config).createConfigurationService();
	    			throw new SimpleException(serviceHelper.getLocalizedApplicationText(configurationService, "deck.exception.config.has.fatal.issues"));
	    		}
	    	}
		}
		
		if (validate) {
			// Clearing the flag makes the three-argument validate run the validator instead of
			// rethrowing the issues stored on the config.
			config.setValidated(false); // force validation
			
			try {
				validate(config, request);
			}
	    	catch (ConfigValidationException ex) {
	    		if (ex.hasFatal()) {
	    			IConfigurationService configurationService = serviceHelper.getServiceFactory(request, config).createConfigurationService();
	    			throw new SimpleException(serviceHelper.getLocalizedApplicationText(configurationService, "deck.exception.config.has.fatal.issues"));
	    		}
	    	}				
		}
		else {
			// Without validation, only stored fatal issues block the call and warnings pass. With
			// ignoreExitingIssues set, even fatal ones are skipped.
			if (config.getConfigIssues() != null && config.getConfigIssues().size() > 0 && !ignoreExitingIssues) {
				// if we have config issues in cache but we are not running validation, we need to check for fatal issues
				for (ConfigIssue configIssue : config.getConfigIssues()) {
					if (configIssue.isFatal()) {
		    			IConfigurationService configurationService = serviceHelper.getServiceFactory(request, config).createConfigurationService();
		    			throw new SimpleException(serviceHelper.getLocalizedApplicationText(configurationService, "deck.exception.config.has.fatal.issues"));
					}
				}
			}
		}
		// The caller gets a copy, so changes to it are lost unless passed to saveConfig.
		return config;
	}

	public IConfig getConfig(HttpServletRequest request, boolean validate) throws Exception {
		return getConfig(request, validate, false);
	}
	
	/**
	 * Validates when nothing is cached or the cached copy was never marked validated. A cached
	 * config with validated true only has its stored fatal issues checked.
	 */
	public IConfig getConfig(HttpServletRequest request) throws Exception {
		IConfig cachedConfig = getConfig();
		return getConfig(request, cachedConfig == null || !cachedConfig.isValidated());
	}

	public IConfig getConfig() throws Exception {
		return getConfig(getFileName());
	}

	/**
	 * Returns null for a null name or a cache miss. The JSON round trip builds a new object of the
	 * same concrete class, so only properties Jackson writes and reads survive into the copy.
	 */
	public IConfig getConfig(String fileName) throws Exception {
		IConfig config = null;
		if (fileName != null) {
			config = ConfigCache.getConfig(fileName);
			
			// load a copy of the stored copy into the new object
			if (config != null) {
				ObjectMapper mapper = new ObjectMapper();
				String json = mapper.writeValueAsString(config);
		        config = (IConfig) mapper.readValue(json, config.getClass());			
			}
		}
		return config;
	}
	
	public IConfig getConfig(String fileName, HttpServletRequest request) throws Exception {
		return getConfig(fileName);
	}

	/**
	 * Sends a single-entry update map to the cache. The refresh mode passed depends on whether the
	 * cache already holds an entry under fileName.
	 */
	protected void setConfig(IConfig config, String fileName) {
		Map<String, IConfig> updates = new HashMap<String, IConfig>();
		updates.put(fileName, config);
		
		if (ConfigCache.getConfig(fileName) != null)
			ConfigCache.getCache().doRefresh(3, updates);
		else
			ConfigCache.getCache().doRefresh(1, updates);
	}

	public void saveConfig(IConfig config, HttpServletRequest request) throws Exception {
		saveConfig(config, getFileName(), request);
	}

	public void saveConfig(IConfig config, String fileName, HttpServletRequest request) throws Exception {
		saveConfig(config, fileName, validator, request);
	}
	
	/**
	 * Validation is forced, with no reload, so the validator always runs on the given object. A
	 * fatal issue aborts before the repository is touched. Otherwise the file is checked out
	 * unless it already is, overwritten with the JSON of getWritableConfig, checked in if this
	 * call checked it out, reread for its modified date, and cached.
	 */
	public void saveConfig(IConfig config, String fileName, IConfigValidator validator, HttpServletRequest request) throws Exception {

		IRepositoryServiceDelegate repositoryServiceDelegate = getRepositoryServiceDelegate(request);
		RepositoryService repositoryService = HttpContext.getRepositoryService(request);
		ResourceId resourceIdConfig = null;
		com.prilaro.sdk.repository.Resource configResource = null;

		ConfigValidationException cvex = null;
		
		// fatal issues abort the save, other issues are rethrown after saving
		try {
			validate(config, validator, false, request, true);
		}
		catch (ConfigValidationException ex) {
			if (ex.hasFatal()) {
				throw ex;
			} else {
				cvex = ex;
			}
		}
		
		// A path that does not resolve throws here, after validation but before any checkout, so
		// nothing is changed.
		resourceIdConfig = repositoryServiceDelegate.getResourceId(getResourcePath(fileName));
	
		configResource = repositoryServiceDelegate.getResource(resourceIdConfig, new ResourceOptions());

		// check if file already checked out by someone else (or us), if not checkout otherwise we just update and wait for checkin by other user.
		boolean preCheckedOut = configResource.getCheckedOut();
		
		// When the file is already checked out, the update goes into that existing checkout and no
		// check-in is done by this call.
		if (!preCheckedOut) {
			configResource = repositoryService.checkoutFile(resourceIdConfig);
		}
		
		// The finally block checks the file back in even when serialization or the update throws,
		// so a failed save does not leave a checkout behind.
		try {
		ObjectMapper mapper = new ObjectMapper();
		ByteArrayOutputStream configOs = new ByteArrayOutputStream();
        
		mapper.writeValue(configOs, getWritableConfig(config, request));
		ByteArrayInputStream configIs = new ByteArrayInputStream(configOs.toByteArray());

		// The byte count must be set on the latest version before updateResource streams the same
		// bytes from configIs.
		configResource.getLatestVersion().setContentLength(configOs.toByteArray().length);
		repositoryService.updateResource(configResource, configIs);
		} finally {
		// If the resource was not previously checked out, check it in.
		if (!preCheckedOut) {
			repositoryService.checkinFile(resourceIdConfig);
		}
		}
		// reload config resource for latest version/date
		configResource = repositoryServiceDelegate.getResource(resourceIdConfig, new ResourceOptions());
		
		//Store the config and the lastModifiedDate in the cache
		config.setConfigLastModifiedDate(configResource.getModifiedDate().getTime());
		// The caller's own instance is what gets cached, with the repository's modified date.
		// Later getConfig calls hand out copies of it.
		setConfig(config, fileName);
		
		// Warnings are thrown only after the file and cache were updated, so this exception does
		// not mean the save failed.
		if (cvex != null) {
			throw cvex;
		}
	}
	
	protected void createConfig(IConfig config, String fileName, HttpServletRequest request) throws Exception {
		createConfig(config, fileName, this.validator, request);
	}
	
	/**
	 * Same validation rules as saveConfig, but it creates a new file resource instead of updating
	 * one, creating the parent folder when missing.
	 */
	protected void createConfig(IConfig config, String fileName, IConfigValidator validator, HttpServletRequest request) throws Exception {

		IRepositoryServiceDelegate repositoryServiceDelegate = getRepositoryServiceDelegate(request);
		RepositoryService repositoryService = HttpContext.getRepositoryService(request);
		ConfigValidationException cvex = null;
		
		// fatal issues abort the creation, other issues are rethrown after creating
		try {
			validate(config, validator, false, request, true);
		}
		catch (ConfigValidationException ex) {
			if (ex.hasFatal()) {
				throw ex;
			} else {
				cvex = ex;
			}
		}		
		
		ObjectMapper mapper = new ObjectMapper();
		ByteArrayOutputStream configOs = new ByteArrayOutputStream();
        
		mapper.writeValue(configOs, getWritableConfig(config, request));
		ByteArrayInputStream configIs = new ByteArrayInputStream(configOs.toByteArray());

		// A name with exactly one slash is split into folder and file. For example,
		// "deck/main.json" gives parent "/Configurations/deck" and file "main.json". Names with no
		// slash, or with more than one, are used whole as the file name directly under the root
		// folder.
		String[] splitFileName = fileName.split("/");
		String srcParentPath = getRootFolderName();
		String srcFileName = null;
		if (splitFileName.length == 2) {
			srcParentPath += splitFileName[0];
			srcFileName = splitFileName[1];
		} else {
			srcFileName = fileName;
		}
		
		ResourceId parentFolderResourceId = null;
		// Only a missing folder is handled: it is created and then looked up again. Any other
		// lookup error propagates.
		try {
			parentFolderResourceId = repositoryServiceDelegate.getResourceId(srcParentPath);
		} catch(ResourceNotFoundException ex) {
			ResourceClient.createFolder(srcParentPath, request).getResourceId();
			parentFolderResourceId = repositoryServiceDelegate.getResourceId(srcParentPath);
		}
		
		IMetaDataService metadataService = serviceHelper.getServiceFactory(request).createMetaDataService();
		// The content type id comes from the "SysXMLDocument" type, parsed as a long from the
		// string form of its id.
		ITypeDefinition sysXmlDoc = metadataService.getType("SysXMLDocument");
		
		// The file type is resolved from the file name together with the "application/json" MIME
		// type.
		FileTypeSummary fileTypeSummary = FileClient.getFileTypeForFile(srcFileName, "application/json", request);
		
		com.prilaro.sdk.repository.Resource resource = ResourceUtil.createFileResource(srcFileName, null, parentFolderResourceId, 
				new ContentTypeId(Long.parseLong(sysXmlDoc.getId().toString())), 
				fileTypeSummary.getFileTypeId(), true, new ArrayList<>(), configOs.toByteArray().length);
		resource.getLatestVersion().setContentLength(configOs.toByteArray().length);
		
		repositoryService.createResource(resource, configIs);
		
		//Store the config and the lastModifiedDate in the cache
		config.setConfigLastModifiedDate(new Date().getTime());
		setConfig(config, fileName);
		
		if (cvex != null) {
			throw cvex;
		}
	}	

	
	/**
	 * The lookup goes through getConfigResource, so a missing file, or any lookup failure, yields
	 * null and nothing is deleted. The cache entry is evicted only when present, passing the
	 * object currently cached.
	 */
	public void deleteConfig(String fileName, HttpServletRequest request) throws Exception {
		com.prilaro.sdk.repository.Resource res = getConfigResource(fileName, request);
		
		if (res != null) {
			ResourceClient.delete(res.getResourceId(), request);
			
			if (ConfigCache.getConfig(fileName) != null) {
				Map<String, IConfig> updates = new HashMap<String, IConfig>();
				updates.put(fileName, ConfigCache.getConfig(fileName));
				ConfigCache.getCache().doRefresh(2, updates);
			}
		}
	}
	
	/**
	 * Hook applied to the config just before it is serialized by saveConfig and createConfig. By
	 * default it returns the same object unchanged.
	 */
	protected IConfig getWritableConfig(IConfig rawConfig, HttpServletRequest request) throws Exception {
		return rawConfig;
	}
	
	/**
	 * Hook applied right after deserializeJson parses a config and before it is cached. By default
	 * it returns the same object unchanged.
	 */
	protected IConfig getReadableConfig(IConfig rawConfig, HttpServletRequest request) throws Exception {
		return rawConfig;
	}
	
	/**
	 * Allows for localization and customization of the config json metadata (values included in the config html. 
	 * Override in an implementing concrete instance
	 * @return the localized map that will end up in the html as a js object
	 */
	public Map<String, Object> getConfigResourceMetadataMap(HttpServletRequest request) throws Exception{
		// The single field is shared by all requests. If a call for locale X builds the map, a
		// call for locale Y rebuilds and overwrites it, and the next locale X call rebuilds again.
		// A null parse result is stored as well.
		Map<String, Object> metadataMap = configResourceMetadataMap;
		if (metadataMap == null || needsStringKeySubstitution(request, metadataMap)) {
			metadataMap = loadConfigMetadata(configMetaResource);
			if (metadataMap != null) {
				translateConfigResourceMetadataMap(request, metadataMap);
			}
			configResourceMetadataMap = metadataMap;
		}
    	return metadataMap;
	}
	
	/**
	 * Localizes text and sets a few other values
	 * Override in an implementing concrete instance
	 * 
	 * @param request
	 * @param rawConfigResourceMetadataMap
	 * @throws Exception
	 */
	protected void translateConfigResourceMetadataMap(HttpServletRequest request, Map<String, Object> rawConfigResourceMetadataMap) throws Exception{
		
		// These two entries are what needsStringKeySubstitution compares later. Being a LocaleId
		// and a Date, not strings, they are skipped by the replacement pass that follows.
		rawConfigResourceMetadataMap.put("localeId", HttpContext.getOpenpagesSession(request).getLocaleId());
		rawConfigResourceMetadataMap.put("applicationTextLastMod", I18NApplicationStringCache.getCache().getLastModified());

		IConfigurationService configurationService = serviceHelper.getServiceFactory(request).createConfigurationService();
		replaceStringKeysWithLocalizedApplicationText(rawConfigResourceMetadataMap, configurationService);
		
		// Added after the replacement pass, so the pattern string is not itself looked up as a
		// text key.
		rawConfigResourceMetadataMap.put("dateTimePattern", I18NClient.getFormatString(I18NClient.STYLE_MEDIUM, I18NClient.STYLE_SHORT, request));
	}

	/**
	 * 
	 * @param request
	 * @param configResourceMetadataMap
	 * @return true if localizing the text is needed, false otherwise
	 */
	protected boolean needsStringKeySubstitution(HttpServletRequest request, Map<String, Object> configResourceMetadataMap) {
		// The casts rely on the types stored by translateConfigResourceMetadataMap. A raw map
		// fresh from JSON lacks the date entry, so the date is null and the method returns true.
		Date textSubstitutionDate = (Date) configResourceMetadataMap.get("applicationTextLastMod");
		LocaleId textSubstitionLocaleId = (LocaleId) configResourceMetadataMap.get("localeId");
		
		if ((textSubstitutionDate != null && textSubstitutionDate.equals(I18NApplicationStringCache.getCache().getLastModified()))
			&& textSubstitionLocaleId.equals(HttpContext.getOpenpagesSession(request).getLocaleId())
		) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Replaces any String value in the map with the corresponding text loaded from the I18N repository
	 * The value must contain the string key used to lookup the I18N-translated value
	 * @param aMap
	 * @param configurationService
	 */
	private void replaceStringKeysWithLocalizedApplicationText(Map<String, Object> aMap,
			IConfigurationService configurationService) {
		// Every string value is treated as a text key and replaced by its lookup result, and
		// nested maps are handled recursively. In lists, only map elements are processed, so plain
		// strings inside lists stay as they are. entry.setValue changes values without altering
		// the map's structure, which is allowed during iteration.
		for (Map.Entry<String, Object> entry : aMap.entrySet()) {
			
			if (entry.getValue() instanceof String) {
				entry.setValue(serviceHelper.getLocalizedApplicationText(configurationService, (String) entry.getValue()));
			} else if (entry.getValue() instanceof Map) {
				Map<String, Object> nestedMap = (Map<String, Object>) entry.getValue();
				replaceStringKeysWithLocalizedApplicationText(nestedMap, configurationService);
			} else if (entry.getValue() instanceof List) {
				List array = (List) entry.getValue();
				for (int i = 0; i < array.size(); i++) {
					if (array.get(i) instanceof Map ) {
						Map<String, Object> nestedMap = (Map<String, Object>) array.get(i);
						replaceStringKeysWithLocalizedApplicationText(nestedMap, configurationService);
					}
				}
			}
		}		
	}

	public void setConfigResourceMetadata(Resource configMetaResource) {
		this.configMetaResource = configMetaResource;
	}

	public Resource getDefaultConfigDataResource() {
		return defaultConfigDataResource;
	}

	public void setDefaultConfigDataResource(Resource defaultConfigDataResource) {
		this.defaultConfigDataResource = defaultConfigDataResource;
	}
	
	// "---- config validation ---- "
	
	public void validate(HttpServletRequest request, boolean force) throws Exception {
		// getConfig returns a copy, so the validated flag and the issues set here are recorded on
		// that copy only and the cache is not updated.
		IConfig config = getConfig();
		if (force) {
			config.setValidated(false); // force validation
		}
		validate(config, request);
	}
	
	/**
	 * Unlike the forced overload, this one loads the file on a cache miss but keeps any validated
	 * flag already on the cached copy.
	 */
	public void validate(HttpServletRequest request) throws Exception {
		IConfig config = getConfig();
		
		if (config == null) {
			// the config is not in the cache yet, load it from the config folder
			loadConfig(getConfigResource(request), false, request);
			config = getConfig();
		}
		validate(config, request);
	}
	
	public void validate(IConfig config, HttpServletRequest request) throws Exception {
		validate(config, this.validator, request);
	}
	
	public void validate(IConfig config, IConfigValidator validator, HttpServletRequest request) throws Exception {
	
		// The outcome depends on the state. Not yet validated: the validator runs. Validated with
		// stored issues: those are rethrown without running it, so validated true with 2 issues
		// throws those 2. Validated with no issues: nothing happens. getConfigIssues is expected
		// to be non-null.
		if (!config.isValidated() || config.getConfigIssues().size() > 0) {
			
			if (config.isValidated() && config.getConfigIssues().size() > 0) {
				// throw existing issues
				throw new ConfigValidationException(config.getConfigIssues());
			} else {
				// run the validation
				config.setConfigIssues(validator.validate(request, serviceHelper, config));
				
				if (config.getConfigIssues().size() > 0) {
					Log logger = LoggerFactory.getLogger();

					for (ConfigIssue configIssue : config.getConfigIssues()) {
						// Each issue is logged, as error if fatal and warn otherwise, with its
						// error number in brackets and its cause when present.
						String msg = formatConfigIssueMessage(configIssue, request);
						
						if (configIssue.isFatal()) {
							if (configIssue.getOriginalCause() != null)
								logger.error(msg + " [" + configIssue.getErrorNumber() + "]", configIssue.getOriginalCause());
							else
								logger.error(msg + " [" + configIssue.getErrorNumber() + "]");
						} else {
							if (configIssue.getOriginalCause() != null)
								logger.warn(msg + " [" + configIssue.getErrorNumber() + "]", configIssue.getOriginalCause());
							else
								logger.warn(msg + " [" + configIssue.getErrorNumber() + "]");
						}
					}
					// Thrown whenever any issue exists, fatal or not. Callers use hasFatal to
					// decide whether to stop.
					throw new ConfigValidationException(config.getConfigIssues());
				} else {
					// if there aren't any issues, set validated = true
					config.setValidated(true);				
				}
			}
		}
	}
	
	public void validate(IConfig config, boolean reloadBeforeValidating, HttpServletRequest request, boolean force) throws Exception {
		validate(config, this.validator, reloadBeforeValidating, request, force);
	}
	
	/**
	 * With reloadBeforeValidating, the passed config is discarded and replaced by a fresh copy of
	 * the file just reloaded from the repository. The caller's unsaved edits are therefore not the
	 * ones validated.
	 */
	public void validate(IConfig config, IConfigValidator validator, boolean reloadBeforeValidating, HttpServletRequest request, boolean force) throws Exception {

		if (reloadBeforeValidating) {
			reload(request, null);
			config = getConfig();
		}
		if (force) {
			config.setValidated(false);
		}
		validate(config, validator, request);
	}
	
	/**
	 * Rereads the file from the repository into the cache. loadConfig clears the validated flag,
	 * so the next getConfig(request) call validates again.
	 */
	public void reload(HttpServletRequest request, HttpServletResponse response) throws Exception {
		loadConfig(getConfigResource(request), false, request);
	}
	
	/**
	 * Obtain the error number of the current config
	 * @return Error number string
	 * @throws Exception returns exception thrown by getConfig
	 */
	@Deprecated
	public String getErrorNumber() throws Exception {
	    return getConfig().getErrorNumber();
	}
	
	/**
	 * Uses getFileName as the cache key and drops the parsed object, which stays reachable through
	 * the cache.
	 */
	protected void deserializeJson(InputStream inputStream, boolean isInitializing, ObjectMapper mapper, Class<? extends Config> valueType, HttpServletRequest request) throws JsonMappingException, JsonParseException, Exception {
		deserializeJson(inputStream, getFileName(), isInitializing, mapper, valueType, request);
	}
	
	/**
	 * Parses the stream, passes the result through getReadableConfig and caches it under fileName.
	 * Jackson mapping and parse errors each become a ConfigValidationException holding one fatal
	 * issue with a new error number. Any other exception is logged and rethrown unchanged.
	 */
	protected IConfig deserializeJson(InputStream inputStream, String fileName, boolean isInitializing, ObjectMapper mapper, Class<? extends Config> valueType, HttpServletRequest request) throws ConfigValidationException, Exception {
        IConfig object = null;
        try {
        	object = (IConfig) mapper.readValue(inputStream, valueType);
        	
        	object = getReadableConfig(object, request);
        	setConfig(object, fileName);
        } catch (JsonMappingException jme) {
			List<String> msgs = getExceptionMessage(jme);
			String issne = "Error Summary: " + msgs.get(0);
			String ise = "Line Number: " + msgs.get(1);
			String istde = "Error Description: " + msgs.get(2);
			String errorNumber = ErrorHandlingUtil.getUniqueErrorNumber();
			// The message looks like "Error Number: <n>; Error Summary: <class>; Line Number: 7;
			// Error Description: <text>", with the parts taken in order from the three-element
			// list.
			String msg = "Error Number: " + errorNumber + "; " + issne + "; " + ise + "; " + istde;
			logException(jme, isInitializing, msg);
			throw new ConfigValidationException(Arrays.asList(new ConfigIssue[]{new ConfigIssue(true, errorNumber, msg, jme)}));
        } catch (JsonParseException jpe) {
			List<String> msgs = getExceptionMessage(jpe);
			String issne = "Error Summary: " + msgs.get(0);
			String ise = "Line Number: " + msgs.get(1);
			String istde = "Error Description: " + msgs.get(2);
			String errorNumber = ErrorHandlingUtil.getUniqueErrorNumber();
			String msg = "Error Number: " + errorNumber + "; " + issne + "; " + ise + "; " + istde;
			logException(jpe, isInitializing, msg);
			throw new ConfigValidationException(Arrays.asList(new ConfigIssue[]{new ConfigIssue(true, errorNumber, msg, jpe)}));
		} catch (Exception e) {
			logException(e, isInitializing, e.toString());
			throw e;
		}		
        return object;
	}

	/**
	 * Startup errors go to the startup log and later ones to the regular log. Only the message
	 * text is logged, not the exception's stack trace.
	 */
	protected void logException(Exception ex, boolean isInitializing, String msg) {
		if(isInitializing) {
    		StartupLogger logger = StartupLogger.getLogger();
    		logger.error(msg);
    	} else {
			Log logger = LoggerFactory.getLogger();
			logger.error(msg);
		}
	}

	/**
	 * Builds three strings, the exception class name, the line and a description, from the printed
	 * stack trace split on spaces. Matching uses regular expressions, so the dots in the
	 * class-name pattern match any character.
	 */
	private List<String> getExceptionMessage(JsonMappingException jme) {
		List<String> msgs = new ArrayList<String>();
		String issne = null;
		String ise = null;
		String istde = null; 

		issne = jme.getClass().getName();

		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		jme.printStackTrace(pw);
		String[] tokens = sw.toString().split(" ");

		boolean jlnePrefix = false;
		boolean invalidType = false;
		boolean istde5 = false;
		boolean istde6 = false;

		// The first "instantiate", "line:" or "incompatible" token ends the scan, so later flags
		// are not seen. The two other tokens only set flags and let scanning go on. With no match,
		// ise stays null and is shown as "null".
		for(int i = 0; i < tokens.length; i++) {
			if(tokens[i].matches("instantiate")) {
				istde5 = true;
				ise = "Not Specified";
				break;
			} else if(tokens[i].matches("line:")) {
				// The trailing character of the next token is dropped. For example, a location
				// like "line: 7, column: 12" yields the token "7," and so "7".
				ise = tokens[i+1].substring(0, tokens[i+1].length()-1);
				break;
			} else if(tokens[i].matches("incompatible")) {
				istde6 = true;
				ise = "Not Specified";
				break;
			} else if(tokens[i].matches("org.codehaus.jackson.map.exc.UnrecognizedPropertyException:")) {
				jlnePrefix = true;
			} else if(tokens[i].matches("Integer")) {
				invalidType = true;
			}
		}		

		String postfix = "";

		// Splitting on double quotes puts the first quoted text, such as a field name, at index 1.
		// The last quoted text sits at length minus 2.
		String[] token2 = sw.toString().split("\"");

		// Descriptions are chosen by priority: instantiation, then incompatible node, then
		// unrecognized field, then Integer type, then the fallback about a missing '['.
		if(istde5) {
			postfix = "Please check whether a '{' is missing.";
			istde = "Exception caused by element "+token2[1]+" cannot be instantiated. "+postfix;
		} else if(istde6) {
			postfix = "element.";
			istde = "Exception caused by the TextNode incompatible with the ObjectNode. Please check whether a '{' is missing in the "+token2[token2.length-2]+" "+postfix;
		} else if(jlnePrefix) {
			istde = "Exception caused by unrecognized field "+"\""+token2[1]+"\"";
		} else if(invalidType) {
			istde = "Exception caused by invalid type. The value type of the "+token2[1]+" needs to be an Integer.";
		} else {
			// With no quotes at all in the trace, the fallback names the "outmost" element.
			if(token2.length<=1) postfix = "outmost";
			else                 postfix = token2[token2.length-2];

			istde = "Exception caused by that can not deserialize instance of java.util.ArrayList out of START_OBJECT token at the "+postfix+" element. Please check whether a '[' is missing nearby.";
		}

		msgs.add(issne);
		msgs.add(ise);
		msgs.add(istde);
		
		return msgs;
	}

	/**
	 * Reads the line the same way as the mapping variant, then scans for the first "character" or
	 * "token" clue. A "character" preceded by "unquoted" keeps the scan going, so a later clue can
	 * replace that description.
	 */
	private List<String> getExceptionMessage(JsonParseException jpe) {
		List<String> msgs = new ArrayList<String>();
		String issne = jpe.getClass().getName();

		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		jpe.printStackTrace(pw);
		String[] tokens = sw.toString().split(" ");

		String ise = "";
		for(int i = 0; i < tokens.length; i++) {
			if(tokens[i].matches("line:")) {
				ise = tokens[i+1].substring(0, tokens[i+1].length()-1);
				break;
			}
		}

		String istde = "";
		for(int i = 0; i < tokens.length; i++) {
			if(tokens[i].matches("character")) {
				if(tokens[i-1].equals("unquoted")) {
					// keep scanning, a later token may give a more specific description
					istde = "Exception caused by illegal unquoted character nearby.";
				} else {
					// The character is read from inside the next token. For example, "('}'" gives
					// "}", which is not a letter, so the missing-punctuation text is used. "('a'"
					// gives "a", and the message quotes "'a'" from characters 1 to 3.
					String str = tokens[i+1].substring(2, 3);

					if(str.matches("^[a-zA-Z]+$"))
						istde = "Exception caused by unexpected character "+tokens[i+1].substring(1, 4);
					else
						istde = "Exception caused by lacking of character ':' , ']' , '}' , ',' , etc. Or a key-value element missing nearby.";

					break;
				}
			}

			if(tokens[i].matches("token")) {
				// Only the first three characters of the following token are quoted in the
				// description.
				istde = "Exception caused by unrecognized token "+tokens[i+1].substring(0, 3);
				break;
			}
		}

		msgs.add(issne);
		msgs.add(ise);
		msgs.add(istde);

		return msgs;
	}
	
	private com.prilaro.sdk.repository.Resource getConfigResource(HttpServletRequest request) {
		return getConfigResource(this.getFileName(), request);
	}	
	
	protected com.prilaro.sdk.repository.Resource getConfigResource(String fileName, HttpServletRequest request) {
		// The lookup runs under a system session instead of the user's, logged out after it. Any
		// failure, including a missing file, yields null.
		com.prilaro.sdk.repository.Resource res = null;
		AuroraSession auroraSession = null;
		try {
			// A null request makes getAuroraSession log in a new system session, which the finally
			// block logs out even when the lookup fails.
			auroraSession = getAuroraSession(null);
			IRepositoryServiceDelegate repositoryServiceDelegate = (IRepositoryServiceDelegate) ServiceDelegateFactory.getDelegate(auroraSession.getAccessToken(), IRepositoryServiceDelegate.class, 1, new Properties());
	
			// Look up the config resource by its path
			ResourceId configResourceId = repositoryServiceDelegate.getResourceId(getResourcePath(fileName));
			res = repositoryServiceDelegate.getResource(configResourceId, new ResourceOptions());				
		} catch(Exception ex) {
			// discard exception we will simply return null for resource.
		} finally {
			if (auroraSession != null) {
				auroraSession.logout();
			}
		}
		return res;
	}
	
	/**
	 * The latest version's id is mapped to a repository version, and its storage location is read
	 * through the request user's session. The stream is returned open, and loadConfig passes it to
	 * loadConfigObjects.
	 */
	protected InputStream getInputStream(com.prilaro.sdk.repository.Resource res, HttpServletRequest request) throws Exception{
		// Get a configuration stream for the JSON config file
		VersionId configVersionId = ObjectIdMapper.getVOVersionId(res.getLatestVersion().getVersionId());
		IRepositoryServiceDelegate repositoryServiceDelegate = getRepositoryServiceDelegate(request);
		Location location = repositoryServiceDelegate.getLocation(new ResourceId(res.getResourceId().getId()), configVersionId);
		InputStream configIs = location.getInputStream();
		
		return configIs;
		
	}
	
	/**
	 * With a request, the delegate is bound to the user's existing session. Passing null logs in a
	 * new system session through getAuroraSession.
	 */
	public IRepositoryServiceDelegate getRepositoryServiceDelegate(HttpServletRequest request) throws AuroraSessionException, AuroraNamingException {
		AuroraSession auroraSession = getAuroraSession(request);
	    
	    // Get an instance of the repository service delegate, used for finding a
	    // object/resource by path, accessing attributes, etc.
	    IRepositoryServiceDelegate repositoryServiceDelegate = (IRepositoryServiceDelegate) ServiceDelegateFactory.getDelegate(auroraSession.getAccessToken(), IRepositoryServiceDelegate.class, 1, new Properties());
	    return repositoryServiceDelegate;
	}

	/**
	 * A null request logs in a new session with the fixed system login and system password, and
	 * logging it out is left to the caller, as getConfigResource does. Otherwise the session
	 * already attached to the request's login is reused.
	 */
	private AuroraSession getAuroraSession(HttpServletRequest request) throws AuroraSessionException {
		AuroraSession auroraSession = null;
		if(request == null) {
			LoginInfo loginInfo = new LoginInfo("OPSystem", SecurityUtil.getSystemPassword());
			auroraSession = AuroraSessionFactory.create(AuroraEnv.getProperties());
			auroraSession.login(loginInfo);
		}else{
			auroraSession = HttpContext.getOpenpagesSession(request).getAuroraSession();
		}
		return auroraSession;
	}

	/**
	 * Implementations must leave the parsed config cached under getFileName. loadConfig reads it
	 * back with getConfig() right away and expects a non-null object.
	 */
	protected abstract void loadConfigObjects(InputStream inputStream, boolean isInitializing, HttpServletRequest request) throws Exception;
	protected abstract String getFileName();
	
	/**
	 * res must not be null, because getInputStream dereferences it at once. Afterwards the cache
	 * holds the parsed config, unvalidated and stamped with the repository modified date.
	 */
	protected void loadConfig(com.prilaro.sdk.repository.Resource res, boolean isInitializing, HttpServletRequest request) throws Exception {
		InputStream inputStream = getInputStream(res, request);
	
		loadConfigObjects(inputStream, isInitializing, request);
		
		// This resets the metadata map to the raw JSON, which has no "applicationTextLastMod"
		// entry. As a result, the next getConfigResourceMetadataMap call localizes it again.
		loadConfigMetadata();
		IConfig config = getConfig();
		
		// A freshly loaded file is never treated as validated, whatever flag the parsed JSON
		// carried.
		config.setValidated(false);
		
		//Stash the last modified date time from the config resource file
		config.setConfigLastModifiedDate(res.getModifiedDate().getTime());
		
		//Store the config and Date in cache
		setConfig(config, getFileName());
	}
	
	protected void loadConfigMetadata() {
		configResourceMetadataMap = loadConfigMetadata(configMetaResource);
	}
	
	/**
	 * Returns null for a null resource or any read or parse failure, so callers must handle a null
	 * map.
	 */
	protected Map<String, Object> loadConfigMetadata(Resource resource) {
		Map<String, Object> map = null;		
		if (resource != null) {
			ObjectMapper mapperMeta = new ObjectMapper();
			try {
				map = mapperMeta.readValue(resource.getInputStream(), HashMap.class);
			} catch(Exception ex) {
				// suppress, and return null map
			}
		}
		return map;
	}
	
	/**
	 * Example: with the legacy folder, "app.json" becomes "/End User Applications
	 * Config/app.json".
	 */
	protected String getResourcePath(String fileName) {
		return getRootFolderName() + fileName;
	}
	
	public long getConfigLastModifiedDate() throws Exception {
            return getConfig().getConfigLastModifiedDate();		
	}
	
	/**
	 * True when the cache holds an entry for getFileName. Checking this still builds a full copy
	 * through getConfig().
	 */
	public boolean getIsConfigLoaded() throws Exception {
		IConfig config = getConfig();
		if (config != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Angle brackets are escaped so the message can be shown as HTML. With a request, the
	 * localized fatal or warning template has {0} replaced by the message. Without one, a fatal
	 * "a<b" becomes "Configuration Issue (FATAL): a&lt;b".
	 */
	protected String formatConfigIssueMessage(ConfigIssue configIssue, HttpServletRequest request) {
		String msg = configIssue.getMessage();
		if (msg == null) {
			msg = "";
		}
		//Handle the html in case the msg contains any html tags.
		msg = msg.replace("<", "&lt;");
		msg = msg.replace(">", "&gt;");		
		if (request!=null) {
			String key = configIssue.isFatal() ? "application.config.issue.fatal" : "application.config.issue.warning";
			String text = RequestUtil.getMessage(request, key);
			text = text.replace("{0}", msg);
			return text;
		}
		else {
			return "Configuration Issue" + (configIssue.isFatal() ? " (FATAL): " : " (WARNING): ") + msg;
		}
	}	
	/**
	 * Every repository path in this class, in getResourcePath and in createConfig's parent folder,
	 * starts from this folder. The legacy folder is the default until a subclass calls
	 * setUseLegacyConfigFolder(false).
	 */
	protected String getRootFolderName() {
		return isUseLegacyConfigFolder() ? CONFIG_FOLDER_LEGACY : CONFIG_FOLDER;
	}

	protected boolean isUseLegacyConfigFolder() {
		return useLegacyConfigFolder;
	}

	protected void setUseLegacyConfigFolder(boolean useLegacyConfigFolder) {
		this.useLegacyConfigFolder = useLegacyConfigFolder;
	}
	
}
