package com.prilaro.apps.common.tools.fastmap.util;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.tools.fastmap.FastMapLoader;
import com.prilaro.apps.common.tools.fastmap.logging.Dictionary;
import com.prilaro.apps.common.tools.fastmap.logging.OPMessage;
import com.prilaro.apps.common.tools.fastmap.opresource.OPResource;
import com.prilaro.apps.common.tools.fastmap.opresource.property.PropertyField;
import com.prilaro.apps.common.tools.fastmap.opresource.property.PropertyValueBase;
import com.prilaro.apps.common.tools.fastmap.reader.RowData;
import com.prilaro.apps.common.util.ApplicationException;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.common.util.UrlField;
import com.prilaro.apps.service.ServiceException;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.ErrorMessageCache;
import com.prilaro.sdk.admin.displaytype.CurrencyType;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.PropertyTypeField;
import com.prilaro.sdk.common.IOpenpagesException;
import com.prilaro.sdk.common.NotUpToDateException;
import com.prilaro.sdk.i18n.I18NCache;
import com.prilaro.sdk.i18n.I18NErrorString;
import com.prilaro.sdk.i18n.I18NPropertyTypeString;
import com.prilaro.sdk.i18n.LocaleId;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeAssociation;
import com.prilaro.sdk.metadata.ContentTypeAssociationCache;
import com.prilaro.sdk.metadata.ContentTypeAssociationMap;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.CurrencyPropertyType;
import com.prilaro.sdk.metadata.EnumType;
import com.prilaro.sdk.metadata.EnumVal;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.repository.AccessDeniedException;
import com.prilaro.sdk.repository.Bundle;
import com.prilaro.sdk.repository.CheckOutException;
import com.prilaro.sdk.repository.ClassifierProperty;
import com.prilaro.sdk.repository.CurrencyProperty;
import com.prilaro.sdk.repository.InvalidPropertyException;
import com.prilaro.sdk.repository.MoveException;
import com.prilaro.sdk.repository.Property;
import com.prilaro.sdk.repository.ResourceExistsException;
import com.prilaro.sdk.repository.ResourceLockedException;
import com.prilaro.sdk.repository.ResourceNotFoundException;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

public class OPUtil implements FastMapConstants {

	public static boolean isBlank(String sValue) {
		// A whitespace-only string counts as blank.
		if (null == sValue || sValue.trim().equals(""))
			return true;
		return false;
	}
	
	public static List getList(String inputString, String delim, boolean bTrim) {
		// A null delimiter becomes empty, so StringTokenizer returns the whole input as one token.
		// A null input throws.
		if (delim == null) delim = "";
		List list = new ArrayList();
		if (!inputString.equals("")) {
			// StringTokenizer skips empty tokens between consecutive delimiters, but trimming can
			// still yield empty strings. Example: "a, b,,c" with "," and trim gives [a, b, c].
			StringTokenizer st = new StringTokenizer(inputString, delim);
			while (st.hasMoreTokens()) {
				String str = st.nextToken();
				if (bTrim) {
					str = str.trim();
				}
				list.add(str);
			}
			return list;
		} else {
			return list;
		}
	}

	/**
	 * Returns the string value associated with the key in the input map.
	 * Never returns a null. Instead, returns empty string.
	 * 
	 * @param o
	 *            an input row
	 * @param key
	 * @return a property value, may be empty string
	 */
	public static String getMapProperty(RowData o, String key) {
		String ret = o.getColumnValue(key);
		if (ret == null)
			ret = "";
		return ret;
	}

	public static String getLocalizedOrigin(OPMessage message, Dictionary dictionary) {

		StringBuilder origin = new StringBuilder();
		if (message.getSheetName() != null) {
			origin.append(dictionary.getLocalizedTranslation("Sheet") + ": " + message.getSheetName());
		}
		// A negative row means no row is known. Parts are joined with ", ", e.g. "Sheet: S1, Row:
		// 4, Column: 2 (Name)".
		if (message.getRow() >= 0) {
			if (origin.length() > 0) {
				origin.append(", ");
			}

			origin.append(dictionary.getLocalizedTranslation("Row") + ": " + message.getRow());
		}
		if (message.getColumnIndex() != null) {
			if (origin.length() > 0) {
				origin.append(", ");
			}

			origin.append(dictionary.getLocalizedTranslation("Column") + ": " + message.getColumnIndex() + " ("
					+ message.getColumnName() + ")");
		}

		return origin.toString();
	}
	
	public static Date parseDate(String dateString, String format) throws ParseException {
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe and
		// these methods are static. The parse is lenient by default.
		SimpleDateFormat formatter = new SimpleDateFormat(format);

		return formatter.parse(dateString);
	}
	
	public static String formatDate(Date date) {
		// The "0" is not a pattern letter, so it is a literal and the output always ends in ".0"
		// without milliseconds.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.0");

		return formatter.format(date);
	}

	/**
	 * Converts OpenPages internal Exception code and message to localized 
	 * error message.
	 * @param e error occurred
	 * @param opSession OpenPages session
	 * @return localized error message
	 */
	public static String getLocalizedError(Throwable e, OPAppSession opSession) {
		return getLocalizedError(e, null, opSession);
	}
	
	/**
	 * Converts OpenPages internal Exception code and message to localized error message.
	 * If resource name is provided - it is used as an 'arg0' parameter when 
	 * constructing message.
	 *  
	 * @param e error occurred
	 * @param resource a resource that caused error
	 * @param opSession OpenPages session
	 * @return localized error message
	 */
	public static String getLocalizedError(Throwable e, OPResource resource, OPAppSession opSession) {
		StringBuilder errorMessage = new StringBuilder();
		// Unwrap a ServiceException to its original cause
		Throwable exception = e; 
		if (exception instanceof ServiceException)
		{
			ServiceException se = (ServiceException)exception;
			exception = se.getOriginalCause();
		}
		IOpenpagesException opException;
		if (exception instanceof IOpenpagesException) {
			opException = (IOpenpagesException)exception;
		} else {
			opException = new ApplicationException(ErrorMessageCache.getMessage(-2), exception);
		}

		I18NErrorString i18nMsg = I18NCache.getErrorString(opException.getCode(), opSession.getLocaleId());
		
		// Only when the session locale has no text for this code is the default locale tried. If
		// looking up the default locale throws, the caller gets null instead of a message.
		if (i18nMsg == null) {
			// fall back to the default locale
			try
			{
				LocaleId defaultLocaleId = I18NClient.getDefaultLocale().getLocaleId();
				i18nMsg = I18NCache.getErrorString(opException.getCode(), defaultLocaleId);
			}
			catch(Exception localeException)
			{
				return null;
			}
		}
		
		Object[] args = determineErrorArguments(exception, resource, opSession);
		if (args.length > 0) {
			errorMessage.append(StringUtil.formatMessage(i18nMsg.getTranslatedString(), args));
		} else {
			errorMessage.append(i18nMsg.getTranslatedString());
		}
		
		// append the original message for generic application errors
		if (opException.getCode() == -2) {
			errorMessage.append(" (" + exception.getMessage() + ")");
		}
		
		return errorMessage.toString();
	}

	
	public static Object[] determineErrorArguments(Throwable exception, OPResource resource, OPAppSession opSession) {
		Object[] args = new Object[0];
		
		// Only the first matching branch sets the arguments. The resource name is used only when a
		// resource was passed in.
		if (resource != null 
			&& (exception instanceof AccessDeniedException 
					|| exception instanceof ResourceExistsException
					|| exception instanceof ResourceLockedException
					|| exception instanceof ResourceNotFoundException
					|| exception instanceof CheckOutException
					|| exception instanceof MoveException)) {
			args = new Object[1];
			args[0] = resource.getName();
		} else if (exception instanceof InvalidPropertyException) {
			InvalidPropertyException invalidPropertyException = 
				(InvalidPropertyException)exception;
			// add params to error message
			args = new Object[invalidPropertyException.getParameters().size()];
			invalidPropertyException.getParameters().toArray(args);
			
			// The first parameter is expected to be a numeric property type id. It is replaced by
			// the property's label, and if parsing or the lookup fails the raw parameters are
			// kept.
			try	{
				// get the property type
				String propertyTypeIdStr = (String)invalidPropertyException.getParameters().get(0);
				PropertyTypeId propertyTypeId = new PropertyTypeId(Long.parseLong(propertyTypeIdStr));
				opSession.getMetaDataService().getPropertyType(propertyTypeId);
				I18NPropertyTypeString objString =
					(I18NPropertyTypeString)opSession.getI18NService().getObjectString(propertyTypeId, opSession.getLocaleId());
				
				// replace the param with the property name
				args[0] = objString.getSingularLabel();
			} catch (Exception e) {
				// if the label cannot be resolved the raw parameters are kept
			}
						
		} else if (exception instanceof NotUpToDateException) {
			// get the resource name - the first parameter
			NotUpToDateException opex = (NotUpToDateException)exception;
			args = new Object[2];
			
			String resourceName = (String)opex.getParameters().get(0);
			args[0] = StringUtil.removeExtension(resourceName);
			// the second one is the parent folder name
			args[1] = (String)opex.getParameters().get(1);
		}
		else if (exception instanceof IOpenpagesException) {
			IOpenpagesException openpagesException =  (IOpenpagesException)exception;
			
			// This code's message takes the current user name instead of the exception parameters.
			if (openpagesException.getCode() == -5066) {
				args = new Object[] {opSession.getInfo().getUserName()};
			} 
			else {
				List params = openpagesException.getParameters();
				if (params != null) {
					args = params.toArray();
				}
			}
		}		
						
		return args;
	}
	
	public static String removeInvalidNameChars(String value) {

		char[] chars = { '/', '\\', '?', ':', '[', ']', '*', '~', '`', '!', '@', '#', '$', '%', '^', '&', '|', '\'' };
        return removeChars(value, chars);
	}

	public static String removeChars(String value, char[] characters) {
		
		StringBuilder builder = new StringBuilder();

		// A null value gives an empty string, not null.
		if (value != null) {
			for (int i = 0; i < value.length(); i++) {
				boolean append = true;
				
				for (char ch : characters) {
					if (ch == value.charAt(i)) {
						append = false;
						break;
					}
				}
				
				if (append) {
					builder.append(value.charAt(i));
				}
			}
		}
		return builder.toString();	
	}
	
	public static String removeChar(String value, char character) {
		char[] chars = {character};
		return removeChars(value, chars);		
	}
	
    public static Bundle createBundle(BundleType bundleType,
    		boolean defaultRequiredValues, boolean defaultNotRequiredValues) 
    {
        if (bundleType == null) {
            throw new IllegalArgumentException("BundleType is null");
        }
        
        Bundle newBundle = new Bundle();
        newBundle.setBundleType(bundleType);

        List<PropertyType> propertyTypes = bundleType.getPropertyTypes();
        ArrayList<Property> newProperties = new ArrayList<Property>();
        
        for (int i = 0; i < propertyTypes.size(); i++) {
            PropertyType propertyType = propertyTypes.get(i);
            
            // Required and optional properties are defaulted under separate flags.
            boolean defaultValue = propertyType.getIsRequired() ? defaultRequiredValues : defaultNotRequiredValues;
            Property newProperty = createProperty(propertyType, null, defaultValue);
            newProperties.add(newProperty);
        }
        newBundle.setProperties(newProperties);
        
        return newBundle;
    }

    public static Property createProperty(PropertyType propertyType, Object value, boolean defaultValue) 
    {
        if (propertyType == null) {
            throw new IllegalArgumentException("PropertyType is null");
        }
        // A default is filled in only when no value was given, the caller asked for defaults, the
        // type has a default, and the field is not a URL launcher.
        if (value == null && defaultValue && propertyType.getDefaultValue() != null && !UrlField.isLauncher(propertyType, "URL")) {
            value = propertyType.getDefaultValue();
        }

        Property property = null;
        // 5 = currency, 12 = classifiers
        if (propertyType.getDataType() == 5) {
            // The currency property's local currency code starts at the default of the type's
            // local code property.
            property = new CurrencyProperty(propertyType);
            ((CurrencyProperty)property).getLocalCodeProperty().setValue(((CurrencyPropertyType)propertyType).getLocalCodeProperty().getDefaultValue());

        } else if (propertyType.getDataType() == 12) {
            property = new ClassifierProperty(value, propertyType);
        } else {
            property = new Property(value, propertyType);
        }

        return property;	
    }	
    
	/**
	 * @param res
	 * 
	 * Called for self-contained items that have a relativePath that
	 * does not include itself.  Appends the name to the relative path
	 * and henceforth the relativePath is a full-path.
	 * @throws Exception 
	 */
	public static void correctSelfContainedPath(OPResource res) throws Exception {
		if (res.getIsSelfContained()) {
			String[] pathParts = res.getParentFolder().split("/");
			// The name is appended only when the last folder segment is not already the name, so a
			// second call changes nothing. Example: parent "Root/Sub", name "X" gives
			// "Root/Sub/X".
			if (pathParts != null  && !pathParts[pathParts.length -1].equals(res.getName())) {
				String folderPath = res.getParentFolder();
				res.setParentFolder(folderPath + "/" + res.getName());
	
				res.setRelativePath(res.getRelativePath() + "/" + res.getName());
			}
		}
	}
	
	 /*
	   * Need to get the contentTypes sorted in accordance with the hierarchy
	   * */
	  public static void sortContentTypes(List<String> contentTypes, MetaDataService mdSvc) throws Exception {

		  // Note: the content type list can be shuffled around repeatedly as different types need to be placed.
		  ContentTypeAssociationMap ctaMap = ContentTypeAssociationCache.getAllRelations();

		// Advances only when no parent had to be moved; after a move the same index now holds a
		// different type, so it is checked again. Example: with [B, A] and A a supported parent of
		// B, B moves behind A to give [A, B], and index 0 (now A) is checked next.
		for (int i = 0; i < contentTypes.size();) {

			
			boolean next = true; 
			String contentType = contentTypes.get(i);
			ContentTypeId cTypeId = mdSvc.getContentTypeId(contentType);

			// Get an objects parent content type during adding 
			List<ContentTypeAssociation> ctas = ctaMap.getParentContentTypeRules(cTypeId);
			
			int placement = i;

			// For this content type, see if any of the parents are not before it in the list.
			for (ContentTypeAssociation cta : ctas) {

				// Skip unsupported relationships
				if (cta.getIsSupported() == 0)
					continue;
				
				String parentContentType = mdSvc.getContentType(cta.getParentId()).getName();

				int parentIdx = contentTypes.indexOf(parentContentType);

				// If the parent is not in the list or already before the child do nothing.
				if (parentIdx <= placement)
					continue;
			
				// Check if this is possibly a cyclic relationship
				
				boolean cyclic = false;

				List<ContentTypeAssociation> childCtas = ctaMap.getChildContentTypeRules(cTypeId);
				for (ContentTypeAssociation childCta : childCtas) 
				{
					if (childCta.getIsSupported() == 1 &&
							childCta.getChildId().equals(cta.getParentId()))
					{
						cyclic = true;
						break;
					}
				}
				
				// A parent that is also a supported child of this type would be moved around
				// forever, so that pair is left in its current order.
				if (cyclic)
				{
					continue;
				}
				
				// Remove it from its current location.
				String child = contentTypes.remove(placement);

			    // The child sat before the parent, so removing it shifts the parent down one and
			    // the parent's old index becomes the slot right after it.
			    placement = parentIdx;
				// Put it back at the parent's old index, which is now right after the parent.
				contentTypes.add(placement, child);
				
				
				// We need to check all parents again for the new position
				next = false;
			}

			if (next)
				i++;
		}
	}

    public static boolean isEnumMetadataType(PropertyField propertyField) {
    	// Only data type 8 looked up through ENUMTYPES.ENUMTYPEID counts as an enum definition;
    	// null gives false.
    	if (propertyField == null)
    	{
    		return false;
    	}
    	// 8 = enumeration data type
    	if (propertyField.getDataType() == 8 &&
				"ENUMTYPES".equals(propertyField.getLookupTable()) &&
				"ENUMTYPEID".equals(propertyField.getLookupColumn())) {
    		return true;
    	}
    	return false;
    }
    
	public static boolean isExchangeRateReadOnly(FastMapLoader fastMap, PropertyField columnMetaData) {
		
		boolean isReadOnly = false;
		
		// The key must have the form "Bundle.Property"; a key with no dot throws before the try
		// block is reached.
		String[] strTokens  = columnMetaData.getPropertyKey().split("\\."); //$NON-NLS-1$
		String bundleName = strTokens[0];
		String propName = strTokens[1];
		
		String profileName = fastMap.getOptions().getInputSettings().getObjectProfileName();
		
		// Any failed lookup, or a field the profile does not contain, leaves the result false.
		try {
			// Get the displayType from the ObjectProfile
			MetaDataService mdSvc = fastMap.getSession().getMetaDataService();
			String contentType = columnMetaData.getContentType();
			ContentType cType = mdSvc.getContentType(contentType);
			
			AdminService adminSvc = fastMap.getSession().getAdminService();
			ObjectProfile profile = adminSvc.getObjectProfile(profileName);
			ProfileObjectType pObjType = profile.getObjectType(cType.getContentTypeId());
			
			BundleType bType = mdSvc.getBundleType(bundleName);
			PropertyType pType = mdSvc.getPropertyType(bType.getBundleTypeId(), propName);

			PropertyTypeField pField = (PropertyTypeField) pObjType.getField(pType.getPropertyTypeId());
			if (pField != null) {
				CurrencyType currencyType = (CurrencyType)pField.getDisplayType();
				
				isReadOnly = currencyType.getExchangeRateReadOnly();
			}
		} catch (Exception e) {
			// ignore
		}		
		
		return isReadOnly;
	}
    
    public static EnumType getEnumMetadataValue(PropertyValueBase propertyValueBase) {
    	EnumType enumType = null;
    	EnumVal enumVal = null;
    	ArrayList<EnumVal> enumValues = new ArrayList<EnumVal>();
		JSONArray jsonEnumValues = new JSONArray();
		
		// A parse failure leaves the empty array, so the result is an EnumType with no values.
		try{
			jsonEnumValues = JSONArray.parse((String)propertyValueBase.getValue());
		} catch (IOException ioe) {
		}
		    		
		for (int i=0; i < jsonEnumValues.size(); i = i+1 ) {
			
			// Entries that are not JSON objects are skipped.
			if (jsonEnumValues.get(i) instanceof JSONObject) {
				JSONObject jsonValue = (JSONObject)jsonEnumValues.get(i);
				enumVal = new EnumVal();
				enumVal.setName(jsonValue.get("value").toString());
				//This needs to be a unique id so we are using the loop index.
				enumVal.setValue(i+1);
				if (jsonValue.get("description") != null)
					enumVal.setDescription(jsonValue.get("description").toString());
				if (jsonValue.get("score") != null)
					enumVal.setScore(Integer.valueOf(jsonValue.get("score").toString()));
				if (jsonValue.get("requires") instanceof JSONArray) {
					JSONArray requiresValue  = (JSONArray)jsonValue.get("requires");
					if (requiresValue.contains("comment")) {
						enumVal.setIsCommentRequired(true);
					}
					if (requiresValue.contains("attachment")) {
						enumVal.setIsAttachmentRequired(true);
					}
				}
				enumValues.add(enumVal);
			}
		}
		enumType = new EnumType();
		enumType.setName(propertyValueBase.getPropertyName());
		enumType.setValues(enumValues);
		
		return(enumType);
    }
	
}
