/*
 * Checks a classifier config and gathers every problem as a localized ConfigIssue instead of
 * stopping at the first. Common fields are checked first: the name, the type, the username, the
 * password, the request URL and the id. The type then selects either the per-field checks for an
 * enumeration or the checks for an association. The association checks resolve the object type
 * before the object path, because the path check needs the resolved ContentType. Field references
 * take the form bundle.field and are checked against MetadataCache, and the PropertyType found is
 * returned so callers can test its data type.
 */
package com.prilaro.apps.common.classifier;

import com.ibm.openpages.api.service.IConfigurationService;
import com.ibm.openpages.api.service.IServiceFactory;
import com.prilaro.apps.common.IConfigValidator;
import com.prilaro.apps.common.IServiceHelper;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.aurora.util.StringUtil;
import com.prilaro.aurora.util.ValidationUtil;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.configuration.ConfigIssue;
import com.prilaro.sdk.admin.configuration.IConfig;
import com.prilaro.sdk.i18n.LocaleNotFoundException;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.MetadataCache;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.repository.RepositoryService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Validates the Classifier configuration by looking at the values specified in the
 * Classifier configuration UI and returning a list of ConfigIssues. If a value is presumed
 * invalid, 'true' is passed as the first argument
 * when constructing the ConfigIssue.
 */
public class ClassifierConfigValidator implements IConfigValidator
{
    public static final String NAME = "label.admin.classifier.configUI.name";
    public static final String TYPE = "label.admin.classifier.configUI.classifierType";
    public static final String USERNAME = "label.admin.classifier.configUI.username";
    public static final String PASSWORD = "label.admin.classifier.configUI.password";
    public static final String URL = "label.admin.classifier.configUI.urlForRequest";
    public static final String ID = "label.admin.classifier.configUI.id";
    public static final String TARGET_FIELD = "label.admin.classifier.configUI.targetField";
    public static final String OBJECT_TYPE = "label.admin.classifier.configUI.assoc.objectType";
    public static final String ASSOCIATION_TYPE = "label.admin.classifier.configUI.assoc.type";
    public static final String OBJECT_PATH = "label.admin.classifier.configUI.assoc.objectPath";
    public static final String NAME_FIELD = "label.admin.classifier.configUI.assoc.nameField";
    public static final String DESCRIPTION_FIELD = "label.admin.classifier.configUI.assoc.descField";

    public static final String INVALID_FIELD = "admin.classifier.configUI.validation.invalid.fieldValue";
    public static final String INVALID_FIELD_SYNTAX = "admin.classifier.validation.invalid.field.syntax";
    public static final String INVALID_OBJECT_PATH = "admin.classifier.configUI.validation.invalid.objectPath";
    public static final String FIELD_NOT_FOUND = "admin.classifer.validation.target.field.not.found";
    public static final String STRING_FIELD_NOT_FOUND = "admin.classifier.configUI.validation.stringFieldNotFound";
    public static final String VALUE_REQUIRED = "admin.classifier.validation.value.required";

    public List<ConfigIssue> validate(HttpServletRequest request, IServiceHelper serviceHelper, IConfig config)
            throws Exception
    {

        // Every check below adds to this one list and none returns early, so the caller gets all
        // issues in a single pass.
        List<ConfigIssue> configIssues = new ArrayList<ConfigIssue>();
        // Get the service factory.
        IServiceFactory serviceFactory = serviceHelper.getServiceFactory(request, config);
        // The configuration service is used here only to look up localized message and label text.
        IConfigurationService configService = serviceFactory.createConfigurationService();

        ClassifierConfig classifierConfig = (ClassifierConfig) config;

        // Validate the name
        if (!ValidationUtil.isFileNameAttachmentValid(classifierConfig.getName()))
        {
            addInvalidFieldValue(configIssues, INVALID_FIELD, NAME, serviceHelper, configService);
        }

        // Validate the type
        String classifierType = classifierConfig.getClassifierType();
        // The comparison ignores case, so "enumeration" or "ASSOCIATION" is accepted. Any other
        // value is reported with the value-required message.
        if (!classifierType.equalsIgnoreCase("Enumeration") &&
                !classifierType.equalsIgnoreCase("Association"))
        {
            addInvalidFieldValue(configIssues, VALUE_REQUIRED, TYPE, serviceHelper, configService);
        }
      
        // Validate the username, password, urlForRequest & id

        if (!StringUtil.isGood(classifierConfig.getUserName()))
        {
            addInvalidFieldValue(configIssues, VALUE_REQUIRED, USERNAME, serviceHelper, configService);
        }

        if (!StringUtil.isGood(classifierConfig.getPassword()))
        {
            addInvalidFieldValue(configIssues, VALUE_REQUIRED, PASSWORD, serviceHelper, configService);
        }

        if (!StringUtil.isGood(classifierConfig.getUrlForRequest()))
        {
            addInvalidFieldValue(configIssues, VALUE_REQUIRED, URL, serviceHelper, configService);
        }

        if (!StringUtil.isGood(classifierConfig.getId()))
        {
            addInvalidFieldValue(configIssues, VALUE_REQUIRED, ID, serviceHelper, configService);
        }

        // Any type other than Enumeration, including one already reported above, goes on to the
        // association checks.
        if (classifierType.equalsIgnoreCase("Enumeration"))
        {
            validateEnumerationFields(classifierConfig, configIssues, serviceHelper, configService);
        }
        else // Association
        {
            validateAssociationFields(classifierConfig, configIssues, serviceHelper, configService, request);
        }

        return configIssues;
    }

    void validateAssociationFields(ClassifierConfig config, List<ConfigIssue> configIssues,
            IServiceHelper serviceHelper, IConfigurationService configService, HttpServletRequest request)
            throws Exception
    {
        // The object type is resolved first, and its ContentType is passed to the path check. When
        // the object type is missing or unknown, that ContentType is null and the path check only
        // tests that a path is present.
        ContentType objType = validateObjectType(config, configIssues, serviceHelper, configService);
        validateObjectPath(config, configIssues, serviceHelper, configService, request, objType);

        //Validate Association Type
        String assocType = config.getAssociationType();

        // The isGood test comes first, so equalsIgnoreCase is never called on a null type. Only
        // Parent or Child, in any case, passes.
        if (!StringUtil.isGood(assocType) || 
                (!assocType.equalsIgnoreCase("Parent") && !assocType.equalsIgnoreCase("Child")))
        {
            addInvalidFieldValue(configIssues, VALUE_REQUIRED, ASSOCIATION_TYPE, serviceHelper, configService);
        }
        
        // Validate the nameField
        String nameField = config.getNameField();
        
        //Target field should be of type string (data type 3)
        PropertyType field = validateFieldExists(nameField, NAME_FIELD, configIssues, serviceHelper, configService);
        
        // A null field means validateFieldExists has already reported the problem, so the type
        // test is skipped and no second issue is added for the same input.
        if ((field != null) && (field.getDataType() != 3))
        {
            addInvalidFieldValue(configIssues, STRING_FIELD_NOT_FOUND, NAME_FIELD, serviceHelper, configService);
        }

        // Validate the descriptionField
        String descField = config.getDescriptionField();
        
        //Target field should be of type string (data type 3)
        field = validateFieldExists(descField, DESCRIPTION_FIELD,configIssues, serviceHelper, configService);
        
        if ((field != null) && (field.getDataType() != 3))
        {
            addInvalidFieldValue(configIssues, STRING_FIELD_NOT_FOUND, DESCRIPTION_FIELD, serviceHelper, configService);
        }
    }
    void validateEnumerationFields(ClassifierConfig classifierConfig,
                                   List<ConfigIssue> configIssues,
                                   IServiceHelper serviceHelper,
                                   IConfigurationService configService) throws Exception 
    {
        // Validate the field(s)
        List<Map<String, String>> fields = classifierConfig.getFields();
        
        // Each map's "value" entry holds the bundle.field reference. Every entry is reported under
        // the same TARGET_FIELD label, and an empty list adds no issues.
        for (int i = 0; i < fields.size(); i++)
        {
            validateFieldExists(fields.get(i).get("value"), TARGET_FIELD, configIssues, serviceHelper, configService);
        }  
    }

    void addInvalidFieldValue(List<ConfigIssue> configIssues, String invalidLookupStr, String fieldLookupStr,
            IServiceHelper serviceHelper, IConfigurationService configService)
    {
        // Both the message template and the field label are looked up in the current locale, and
        // every "{0}" in the template is replaced by the label. For example, a template "{0} is
        // required" with the label "Username" would give "Username is required".
        String invalidField = serviceHelper.getLocalizedApplicationText(configService, invalidLookupStr);
        String field = serviceHelper.getLocalizedApplicationText(configService, fieldLookupStr);
        invalidField = invalidField.replace("{0}", field);
        // Each issue built here is flagged true, marking the value as invalid.
        configIssues. add(new ConfigIssue(true, invalidField));
    }
    /**
     * validate a target field name
     * @param bundleAndfieldName (<bundle>.<field>)
     * @return the property type of the field, or null if it is not valid
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     * @throws LocaleNotFoundException
     */
    public PropertyType validateFieldExists(String bundleAndfieldName,
                                           String inputLabel,
                                           List<ConfigIssue> configIssues,
                                           IServiceHelper serviceHelper,
                                           IConfigurationService configService) 
                                                   throws OpenpagesServiceException, OpenpagesSessionException, LocaleNotFoundException
    {
    	PropertyType propertyType = null;
        // A blank reference is reported as required and returns null, so callers skip their
        // data-type check.
        if (!StringUtil.isGood(bundleAndfieldName)) 
        {
            addInvalidFieldValue(configIssues, VALUE_REQUIRED, inputLabel, serviceHelper, configService);
            return null;
        }

        // The split is on a literal dot. "Bundle.Field" gives two parts. "Bundle.Sub.Field" gives
        // three, and "Bundle." gives one because Java drops the trailing empty string; both of
        // those fall into the syntax issue.
        String[] fieldParts = bundleAndfieldName.split("\\.");
        
        if (fieldParts.length != 2)
        {
            String targetField = serviceHelper.getLocalizedApplicationText(configService, inputLabel);
            String invalidSyntax = serviceHelper.getLocalizedApplicationText(configService, INVALID_FIELD_SYNTAX);
            // The label and the syntax message are joined and then HTML-escaped, unlike the other
            // messages in this class, which are added as looked up.
            invalidSyntax = StringEscapeUtils.escapeHtml(targetField +": " + invalidSyntax);
            configIssues.add(new ConfigIssue(true, invalidSyntax));
            return null; 
        }

        // Both parts are trimmed and joined again, so " Bundle . Field " is looked up as
        // "Bundle.Field".
        String bundleName = fieldParts[0].trim();
        String fieldName = fieldParts[1].trim();
        try
	    {
	    	// A null result and a thrown exception lead to the same not-found issue. That issue
	    	// names only the field part, not the bundle, and in both cases the method returns
	    	// null.
	    	propertyType = MetadataCache.getPropertyType(bundleName+"."+fieldName);
	    	if (propertyType==null)
	    	{
	    		String invalidField = serviceHelper.getLocalizedApplicationText(configService, FIELD_NOT_FOUND);
	 	        invalidField = invalidField.replace("{0}", fieldName);
	 	       configIssues. add(new ConfigIssue(true, invalidField));
	    	}
	    }
	    catch (Exception ex)
	    {
	    	String invalidField = serviceHelper.getLocalizedApplicationText(configService, FIELD_NOT_FOUND);
 	        invalidField = invalidField.replace("{0}", fieldName);
 	       configIssues. add(new ConfigIssue(true, invalidField));
	    }    

	    return propertyType;
    }

    private void validateObjectPath(ClassifierConfig config, List<ConfigIssue> configIssues,
            IServiceHelper serviceHelper, IConfigurationService configService, HttpServletRequest request,
            ContentType objType) throws OpenpagesSessionException, OpenpagesServiceException
    {
        // Validate path to object
        String objTypePath = config.getObjectPath();
        // Only null counts as missing here. An empty path still goes on to the repository lookup.
        if ((objTypePath == null))
        {
            addInvalidFieldValue(configIssues, VALUE_REQUIRED, OBJECT_PATH, serviceHelper, configService);
        }
        else if (objType != null) // objectType does exist
        {
            // The root folder path and the configured path are joined with no separator added, so
            // any separator has to come from one of the two strings.
            String path = objType.getRootFolderPath() + objTypePath;
            //We now need to verify the entire path
            RepositoryService repositoryService = HttpContext.getRepositoryService(request);
            try
            {
                // The returned resource is not kept. Only whether the lookup throws matters, and
                // any exception is reported as an invalid object path.
                repositoryService.getResource(path);
            }
            catch (Exception ex)
            {
                addInvalidFieldValue(configIssues, INVALID_OBJECT_PATH, OBJECT_PATH, serviceHelper, configService);
            }
        }
    }

    private ContentType validateObjectType(ClassifierConfig config, List<ConfigIssue> configIssues,
            IServiceHelper serviceHelper, IConfigurationService configService)
    {
        ContentType objType = null;
        // Validate objectType
        String objectType = config.getObjectType();
        // Only a null object type is reported as required. Any other value is looked up in
        // MetadataCache, and an unknown name is reported as invalid. The null returned in both
        // cases tells validateObjectPath to skip its repository check.
        if ((objectType == null))
        {
            addInvalidFieldValue(configIssues, VALUE_REQUIRED, OBJECT_TYPE, serviceHelper, configService);
        }
        else
        {
            objType = MetadataCache.getContentType(objectType);
            if (objType == null)
            {
                addInvalidFieldValue(configIssues, INVALID_FIELD, OBJECT_TYPE, serviceHelper, configService);
            }
        }
        return objType;
    }
}
