package com.prilaro.apps.common;

import com.ibm.openpages.api.Context;
import com.ibm.openpages.api.OpenPagesException;
import com.ibm.openpages.api.metadata.IEnumValue;
import com.ibm.openpages.api.metadata.IFieldDefinition;
import com.ibm.openpages.api.resource.IBooleanField;
import com.ibm.openpages.api.resource.ICurrencyField;
import com.ibm.openpages.api.resource.IDateField;
import com.ibm.openpages.api.resource.IEnumField;
import com.ibm.openpages.api.resource.IField;
import com.ibm.openpages.api.resource.IFloatField;
import com.ibm.openpages.api.resource.IIdField;
import com.ibm.openpages.api.resource.IIntegerField;
import com.ibm.openpages.api.resource.IMultiEnumField;
import com.ibm.openpages.api.resource.IReferenceField;
import com.ibm.openpages.api.resource.IStringField;
import com.ibm.openpages.api.service.IConfigurationService;
import com.ibm.openpages.api.service.IServiceFactory;
import com.ibm.openpages.api.service.ServiceFactory;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.admin.configuration.IConfig;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Stateless helpers shared by the application for text lookup, field conversion and service
 * factory creation.
 */
public class ServiceHelper implements IServiceHelper {
    /**
     * <p>
     * Get the localized application text corresponding to the input key.
     * </p>
     * 
     * @param configurationService
     *            the configuration service.
     * @param key
     *            the key for which the application text is required.
     * 
     * @return the localized application text.
     */
    public String getLocalizedApplicationText( IConfigurationService configurationService, String key) {
        // A failed lookup returns the key itself, so a missing translation shows the raw key
        // instead of failing the caller.
        try {
            return configurationService.getLocalizedApplicationText( key);
        } catch (OpenPagesException e) {
            return key;
        }
    }

    /**
     * <p>
     * Constructs a Map having Field Definition data for the supplied field
     * definition.
     * </p>
     * 
     * @param fieldDef
     *            supplies the field definition.
     * @return a Map having Field Defnition data.
     */
    public Map<String, Object> convertFieldDefinition(final IFieldDefinition fieldDef) {
        // The map holds only the keys "name" and "label", and a fresh map is built on every call.
        final Map<String, Object> fieldMap = new HashMap<String, Object>();
        final String name = fieldDef.getName();
        fieldMap.put( "name", name );

        final String label = fieldDef.getLocalizedLabel();
        fieldMap.put( "label", label );

        return fieldMap;
    }

    /**
     * <p>
     * Constructs a Map having Field Definition data for the supplied field
     * definition.
     * </p>
     * 
     * @param fieldDef
     *            supplies the field definition.
     * @param displayType
     *            supplies the display type.
     * 
     * @return a Map having Field Defnition data.
     */
    public Map<String, Object> convertFieldDefinition(final IFieldDefinition fieldDef, final String displayType) {
        // Same as the single-argument form, plus "displayType", which is stored as given,
        // including null.
        final Map<String, Object> fieldMap = new HashMap<String, Object>();
        final String name = fieldDef.getName();
        fieldMap.put( "name", name );

        final String label = fieldDef.getLocalizedLabel();
        fieldMap.put( "label", label );

        fieldMap.put( "displayType", displayType );

        return fieldMap;
    }

    /**
     * <p>
     * Gets the field value of IField type.
     * </p>
     * 
     * @param field
     *            supplies the IField object.
     * @return the field value.
     */
    public Object getFieldValue( final IField field) {
        // This check runs before any type test, so an unset field of any type returns null and the
        // branches below only see fields with a value.
        if (field.isNull()) {
            return null;
        } else if (field instanceof ICurrencyField) {
            final ICurrencyField currencyField = (ICurrencyField) field;
            // The base amount is returned, not any other amount the currency field may carry.
            Double value = currencyField.getBaseAmount();
            return value;
        } else if (field instanceof IIdField) {
            final IIdField idField = (IIdField) field;
            return idField.getValue();
        } else if (field instanceof IBooleanField) {
            IBooleanField booleanField = (IBooleanField) field;
            return booleanField.getValue();
        } else if (field instanceof IIntegerField) {
            IIntegerField integerField = (IIntegerField) field;
            return integerField.getValue();
        } else if (field instanceof IDateField) {
            IDateField dateField = (IDateField) field;
            return dateField.getValue();
        } else if (field instanceof IStringField) {
            IStringField stringField = (IStringField) field;
            return stringField.getValue();
        } else if (field instanceof IEnumField) {
            IEnumField eField = (IEnumField) field;
            IEnumValue enumValue = eField.getEnumValue();
            // A single enum yields the IEnumValue itself, not its name or label.
            return enumValue;
        } else if (field instanceof IReferenceField) {
            IReferenceField referenceField = (IReferenceField) field;
            return referenceField.getValue();
        } else if (field instanceof IFloatField) {
            IFloatField floatField = (IFloatField) field;
            return floatField.getValue();
        } else if (field instanceof IMultiEnumField) {
            IMultiEnumField enumField = (IMultiEnumField) field;
            return enumField.getEnumValues();
        }

        // Any IField subtype without a branch above ends here, so a new field type needs its own
        // branch.
        throw new RuntimeException( "Invalid type of field." );
    }

    /**
     * <p>
     * Helper method for getting instance of service factory.
     * </p>
     * 
     * @param request
     *            the HTTP servlet request.
     * @param config
     *            OpenPages configuration.
     * 
     * @return reference of <code>ServiceFactory</code>.
     */
    public IServiceFactory getServiceFactory( final HttpServletRequest request, final IConfig config) {
        final IServiceFactory serviceFactory;

        // A new Context is built on every call, so no settings carry over between requests.
        final Context requestCtx = new Context();

        // add the session information from this request to the context
        OpenpagesSession opSession = HttpContext.getOpenpagesSession( request);
        // The caller's session is always placed in the context, for both local and remote use.
        requestCtx.put( "com.ibm.openpages.sdk.service.session", opSession);

        // If the webapp is running outside the server, then set the related
        // environment details to access
        // the ServiceFactory.
        if (config != null) {
            // A missing "remote" property means local, and Boolean.parseBoolean treats any value
            // other than "true" (case ignored) as false.
            final boolean remote = config.getPropertyAsString( "remote") != null ? Boolean
                    .parseBoolean( config.getPropertyAsString( "remote")) : false;
            if (remote) {
                // Connection details are passed on as raw strings from the configuration. A
                // missing property puts null under its key, and the port is never parsed here.
                requestCtx.put( "com.ibm.openpages.api.service.local", false);
                requestCtx.put( "com.ibm.openpages.sdk.service.hostname", config.getPropertyAsString( "remote.host"));
                requestCtx.put( "com.ibm.openpages.sdk.service.port", config.getPropertyAsString( "remote.port"));
                requestCtx.put( "com.ibm.openpages.api.service.protocol", config.getPropertyAsString( "remote.protocol"));
                requestCtx.put( "com.ibm.openpages.sdk.service.username", config.getPropertyAsString( "remote.user"));
                requestCtx.put( "com.ibm.openpages.sdk.service.password", config.getPropertyAsString( "remote.password"));
            }
        }

        // create the service factory with the given context
        serviceFactory = ServiceFactory.getServiceFactory( requestCtx);

        return serviceFactory;
    }

    /**
     * <p>
     * Helper method for getting instance of service factory.
     * </p>
     * 
     * @param request
     *            the HTTP servlet request.
     * 
     * @return reference of <code>ServiceFactory</code>.
     */
    public IServiceFactory getServiceFactory( final HttpServletRequest request) {
        // Without a configuration the remote settings are never applied.
        return getServiceFactory( request, null);
    }
}
