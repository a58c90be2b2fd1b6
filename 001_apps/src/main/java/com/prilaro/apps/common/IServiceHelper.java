package com.prilaro.apps.common;

import com.ibm.openpages.api.metadata.IFieldDefinition;
import com.ibm.openpages.api.resource.IField;
import com.ibm.openpages.api.service.IConfigurationService;
import com.ibm.openpages.api.service.IServiceFactory;
import com.prilaro.sdk.admin.configuration.IConfig;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Helper passed to IConfigValidator.validate, giving access to localized texts, field conversion
 * and API service factories.
 */
public interface IServiceHelper {

	/**
	 * Looks up application text for the message key through the given configuration service.
	 */
	public String getLocalizedApplicationText(final IConfigurationService configurationService, final String sMessageKey);
	
	/**
	 * Returns a Map that includes basic properties of the field
	 * 
	 * @param field
	 * @return a Map of field properties
	 */
	public Map<String, Object> convertFieldDefinition(IFieldDefinition field);
	
	/**
	 * Returns a Map that includes basic properties of the field
	 * 
	 * @param field
	 * @param locale
	 * 
	 * @return a Map of field properties
	 */
	public Map<String, Object> convertFieldDefinition(IFieldDefinition field, String locale);

	/**
	 * Returns the underlying field value;
	 * 
	 * @param field
	 * @return field value
	 */
	public Object getFieldValue(IField field);

	/**
	 * Returns the IServiceFactory for the given request and configuration.
	 * 
	 * @param request
	 * @param config
	 * @return the IServiceFactory
	 */
	public IServiceFactory getServiceFactory(final HttpServletRequest request, final IConfig config);
	
	/**
	 * Same as the variant above, but without a config object.
	 */
	public IServiceFactory getServiceFactory(final HttpServletRequest request);

}
