package com.prilaro.apps.common.admin;

import com.prilaro.apps.common.FrameworkConfiguration;
import com.prilaro.apps.common.objectprofile.ObjectProfileUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringConstants;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.ProfileNotFoundException;
import com.prilaro.sdk.admin.currency.Currency;
import com.prilaro.sdk.admin.currency.CurrencyAlreadyExistsException;
import com.prilaro.sdk.admin.currency.CurrencyId;
import com.prilaro.sdk.admin.currency.CurrencyNotFoundException;
import com.prilaro.sdk.admin.currency.CurrencyOptions;
import com.prilaro.sdk.admin.currency.ExchangeRate;
import com.prilaro.sdk.admin.currency.ExchangeRateException;
import com.prilaro.sdk.admin.currency.ExchangeRateOptions;
import com.prilaro.sdk.admin.displaytype.IDisplayType;
import com.prilaro.sdk.admin.objectprofile.IProfileObjectField;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.objectprofile.ProfileFieldId;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectTypeId;
import com.prilaro.sdk.admin.objectprofile.PropertyTypeField;
import com.prilaro.sdk.admin.registry.RegistryCache;
import com.prilaro.sdk.admin.registry.RegistryEntry;
import com.prilaro.sdk.admin.registry.RegistryEntryId;
import com.prilaro.sdk.admin.registry.RegistryEntrySummary;
import com.prilaro.sdk.admin.registry.RegistryException;
import com.prilaro.sdk.common.ValidationException;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.security.ActorNotFoundException;
import com.prilaro.sdk.security.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * 
 * Wrapper class to get adminservice and utilities classes from controller
 */
public class AdminClient {

	/**
	 * An arbitrary string which uniquely identifies the request attribute named.
	 * May be appended with strings that further qualify the attribute
	 */
	protected static final String OBJECT_PROFILE_KEY_PREFIX = "object.profile."; //$NON-NLS-1$;//OpConstants.UNCHECKED

	/**
	 * Name of the default object profile
	 */
	protected static final String DEFAULT_OBJECT_PROFILE_NAME = "Default"; //$NON-NLS-1$//OpConstants.UNCHECKED

	/**
	 * Returns the current object profile for the given name. The result of the
	 * first call is stored in the request so that subsequent will get the value
	 * from the request.
	 * 
	 * @param name
	 *            The name of the object profile to be loaded
	 * @param request
	 * @return The current object profile
	 * @throws ProfileNotFoundException
	 * @throws OpenpagesServiceException
	 * @throws OpenpagesSessionException
	 */
	public static ObjectProfile getObjectProfile(String name,
			HttpServletRequest request) throws OpenpagesServiceException,
			OpenpagesSessionException, ProfileNotFoundException {

		// A bad name is rejected before it can become part of the attribute key; the message comes
		// from the request's resource bundle with "name" as its argument.
		if (!StringUtil.isGood(name)) {

			Object[] args = { "name" }; //$NON-NLS-1$//OpConstants.UNCHECKED

			String msg = RequestUtil.getMessage(request,
					"com.exception.invalid.argument", args); //$NON-NLS-1$
			
			throw new IllegalArgumentException(msg);
		}

		//
		// Create attribute key for storing profile
		//
		User user = HttpContext.getUserContext(request).getUser();

		// The key holds the profile name and the user's actor id, so profiles with different
		// names, or the same name for different users, get separate request attributes; for the
		// name "Default" the key is "object.profile.Default." followed by the actor id.
		String key = new StringBuilder(OBJECT_PROFILE_KEY_PREFIX).append(name)
				.append(".").append(user.getActorId()).toString();//$NON-NLS-1$//OpConstants.UNCHECKED

		ObjectProfile objectProfile = (ObjectProfile) request.getAttribute(key);

		// If the profile hasn't already been loaded, load it and put it in
		// the request
		if (objectProfile == null) {

			AdminService adminService = HttpContext.getAdminService(request);

			objectProfile = adminService.getObjectProfile(name);

			request.setAttribute(key, objectProfile);
		}

		return objectProfile;
	}

	/**
	 * Retrieves the current user's object profile. Only the first call in a
	 * request will access the persistent store. The result is stored in the
	 * request so that subsequent calls will get the value from the request
	 * instead of repeatedly accessing the persistent store.
	 * 
	 * @param request
	 * @return The object profile for the current user
	 * @throws ValidationException
	 * @throws RegistryException
	 * @throws ActorNotFoundException
	 * @throws OpenpagesServiceException
	 * @throws OpenpagesSessionException
	 * @throws ProfileNotFoundException
	 */
	public static ObjectProfile getObjectProfile(HttpServletRequest request)
			throws OpenpagesServiceException, OpenpagesSessionException,
			ProfileNotFoundException, ValidationException, RegistryException,
			ActorNotFoundException {

		/**
		 * An arbitrary string which uniquely identifies the request attribute
		 * named.
		 */
		String REQUEST_KEY_OBJECT_PROFILE = "op.objectProfile"; //$NON-NLS-1$

		// This key carries no name or actor id, so once a profile is stored here, every later call
		// on the same request returns it unchanged.
		ObjectProfile userProfile = (ObjectProfile) request
				.getAttribute(REQUEST_KEY_OBJECT_PROFILE);

		// If profile hasn't already been loaded into request, load it
		// and put into request
		if (userProfile == null) {
			User user = HttpContext.getUserContext(request).getUser();
			userProfile = ObjectProfileUtil.getUserObjectProfile(user
					.getActorId(), request);
			request.setAttribute(REQUEST_KEY_OBJECT_PROFILE, userProfile);
		}

		return userProfile;
	}

	/**
	 * Gets the display type object associated with the specified content type
	 * id and field id for the specified display type class such as @see
	 * ListValuesDisplayType or @see PropertylinkDisplayType
	 * @param <T>
	 * 
	 * @param contentTypeId
	 *            The content type id of the field.
	 * @param fieldId
	 *            The profile field id of the field for which to get the display
	 *            type.
	 * @param displayType
	 *            The class for the display type.
	 * @return The specified display type for the specified content type id and
	 *         field id, or null if either are null or the display type does not
	 *         exist.
	 * @throws Exception
	 */
	public static <T extends IDisplayType> T getDisplayTypeObject(
			ContentTypeId contentTypeId, ProfileFieldId fieldId,
			Class<T> displayType, HttpServletRequest request) throws Exception {
		// Null arguments return null rather than throwing, before the user's profile is loaded.
		if (contentTypeId == null || fieldId == null || displayType == null) {
			return null;
		}
		ObjectProfile objectProfile = AdminClient.getObjectProfile(request);
		ProfileObjectType profileObjectType = objectProfile.getObjectType(contentTypeId);
		// The user's profile may not define this content type; that case is treated as "no display
		// type".
		if (profileObjectType == null) {
			return null;
		}
		IProfileObjectField field = profileObjectType
				.getField(fieldId);
		// isAssignableFrom also accepts subclasses, so asking for a base display type matches its
		// subtypes; a mismatch yields null instead of a ClassCastException.
		if (field == null
				|| !displayType.isAssignableFrom(field.getDisplayType()
						.getClass())) {
			return null;
		}
		// This cast cannot fail, because the check above has already confirmed the type.
		return displayType.cast(field.getDisplayType());
	}

	/**
	 * Gets the PropertyTypeField associated with the specified profile object
	 * type ID and profile field ID.
	 * 
	 * @param profileObjectTypeId
	 *            The profile object type ID.
	 * @param profileFieldId
	 *            The profile field ID.
	 * @return The PropertyTypeField associated with the specified profile
	 *         object type ID and profile field ID, or null if the specified
	 *         field is not a property type field.
	 * @throws OpenpagesServiceException
	 * @throws OpenpagesSessionException
	 * @throws ProfileNotFoundException
	 * @throws ValidationException
	 * @throws RegistryException
	 * @throws ActorNotFoundException
	 */
	public static PropertyTypeField getPropertyTypeField(
			ProfileObjectTypeId profileObjectTypeId,
			ProfileFieldId profileFieldId, HttpServletRequest request)
			throws OpenpagesServiceException, OpenpagesSessionException,
			ProfileNotFoundException, ValidationException, RegistryException,
			ActorNotFoundException {

		// Only the profile id is taken from the request-cached user profile; the field itself is
		// fetched from the admin service on every call.
		ObjectProfile objectProfile = getObjectProfile(request);

		ObjectProfileId objectprofileId = objectProfile.getObjectProfileId();

		AdminService adminService = HttpContext.getAdminService(request);

		IProfileObjectField field = adminService.getProfileField(objectprofileId,
				profileObjectTypeId, profileFieldId);

		PropertyTypeField propertyTypeField = null;
		// instanceof is also false for a null field, so a missing field and a field of another
		// kind both give null.
		if (field instanceof PropertyTypeField) {
			propertyTypeField = (PropertyTypeField) field;
		}

		return propertyTypeField;
	}

	public static RegistryEntry getRegistryEntry(String path,
			HttpServletRequest request) throws ValidationException,
			OpenpagesSessionException, OpenpagesServiceException,
			RegistryException {

		AdminService adminService = HttpContext.getAdminService(request);
		// getEntry's result is cast to RegistryEntry, so a return of any other type fails here
		// with a ClassCastException.
		RegistryEntry entry = adminService.getEntry(path);
		return entry;
	}

	public static RegistryEntrySummary getRegistryEntrySummary(String path,
			HttpServletRequest request) throws ValidationException,
			OpenpagesSessionException, OpenpagesServiceException,
			RegistryException {

		AdminService adminService = HttpContext.getAdminService(request);
		return adminService.getEntrySummary(path);
	}

	public static RegistryEntrySummary getRegistryEntrySummary(RegistryEntryId registryEntryId) {
		// The entry comes from RegistryCache alone, so this overload needs no request or admin
		// service.
		RegistryEntry rtn = RegistryCache.getEntryById(registryEntryId);
		return rtn.getSummary();
	}

	/**
	 * Returns the Currency with the specified id.
	 * 
	 * @param currencyId
	 *            The currency id.
	 * @return The Currency with the specified id
	 * @throws OpenpagesServiceException
	 * @throws OpenpagesSessionException
	 * @throws CurrencyNotFoundException
	 */
	public static Currency getCurrency(CurrencyId currencyId,
			HttpServletRequest request) throws OpenpagesServiceException,
			OpenpagesSessionException, CurrencyNotFoundException {

		AdminService adminService = HttpContext.getAdminService(request);
		return adminService.getCurrency(currencyId);
	}
	
	/**
	 * Returns the Currency for the specified ISO code.
	 * 
	 * @param isoCode
	 *            A ISO code
	 * @return The currency for the specified ISO code
	 * @throws OpenpagesServiceException 
	 * @throws CurrencyNotFoundException 
	 * @throws OpenpagesSessionException 
	 */
	public static Currency getCurrency(String isoCode,
			HttpServletRequest request) throws OpenpagesServiceException, OpenpagesSessionException, CurrencyNotFoundException {
		
		AdminService adminService = HttpContext.getAdminService(request);
		return adminService.getCurrency(isoCode);
	}

	/**
	 * Returns a list of enabled Currency's.
	 * 
	 * @return A list of enabled Currency's
	 * @throws OpenpagesServiceException 
	 * @throws OpenpagesSessionException 
	 */
	public static List getEnabledCurrencies(HttpServletRequest request) throws OpenpagesServiceException, OpenpagesSessionException {
		
		CurrencyOptions options = new CurrencyOptions();
		// Only enabled currencies are requested, so no filtering is done on this side.
		options.setOnlyEnabled(true);
		return getCurrencies(options, request);
	}

	/**
	 * Returns a list of disabled Currency's.
	 * 
	 * @return A list of disabled Currency's
	 * @throws OpenpagesSessionException 
	 * @throws OpenpagesServiceException 
	 */
	public static List getDisabledCurrencies(HttpServletRequest request) throws OpenpagesServiceException, OpenpagesSessionException {
		
		CurrencyOptions options = new CurrencyOptions();
		// The list is filtered by getIsEnabled below, so the result holds only disabled currencies
		// whatever this option makes the service return.
		options.setOnlyEnabled(false);
		List allCurrencies = getCurrencies(options, request);
		
		List disabledCurrencies = new ArrayList();
		
		// The loop keeps the service's order and copies into a new list, leaving the fetched list
		// unchanged; an empty fetch gives an empty result.
		for(Iterator it = allCurrencies.iterator(); it.hasNext();) {
			Currency currency = (Currency) it.next();
			if(!currency.getIsEnabled()) {
				disabledCurrencies.add(currency);
			}
		}
		
		return disabledCurrencies;
	}
	

	/**
	 * Returns a Map of enabled Currency's to the ExchangeRate for each of those
	 * Currency's.
	 * 
	 * @return A Map of enabled Currency's to the ExchangeRate for each of those
	 *         Currency's
	 * @throws OpenpagesServiceException
	 * @throws OpenpagesSessionException
	 * @throws CurrencyNotFoundException
	 * @throws ExchangeRateException
	 */
	public static Map<Currency, ExchangeRate> getEnabledCurrencyRateMap(HttpServletRequest request) throws OpenpagesServiceException,
			OpenpagesSessionException, CurrencyNotFoundException, ExchangeRateException {

		// A HashMap keeps no order and depends on Currency's equals and hashCode; two currencies
		// that compare equal would leave one entry with the rate fetched last.
		Map<Currency, ExchangeRate> map = new HashMap<>();
		List enabledCurrencies = getEnabledCurrencies(request);

		for (Iterator itr = enabledCurrencies.iterator(); itr.hasNext();) {
			Currency nextCurrency = (Currency) itr.next();
			// Each currency costs one service call, and any CurrencyNotFoundException or
			// ExchangeRateException aborts the whole map, with no partial result returned.
			map.put(nextCurrency, getExchangeRate(nextCurrency.getCurrencyId(),request));
		}
		return map;
	}

	private static List getCurrencies(CurrencyOptions options, HttpServletRequest request)
			throws OpenpagesServiceException, OpenpagesSessionException {

		AdminService adminService = HttpContext.getAdminService(request);
		return adminService.getCurrencies(options);
	}

	public static ExchangeRate getExchangeRate(CurrencyId currencyId,
			HttpServletRequest request) throws OpenpagesServiceException,
			OpenpagesSessionException, CurrencyNotFoundException,
			ExchangeRateException {

		AdminService adminService = HttpContext.getAdminService(request);
		return adminService.getExchangeRate(currencyId);
	}

	private static List getExchangeRates(ExchangeRateOptions options, HttpServletRequest request)
			throws OpenpagesServiceException, OpenpagesSessionException,
			CurrencyNotFoundException {

		AdminService adminService = HttpContext.getAdminService(request);
		return adminService.getExchangeRates(options);
	}

	private static Currency addCurrency(Currency currency, HttpServletRequest request)
			throws OpenpagesServiceException, OpenpagesSessionException,
			CurrencyAlreadyExistsException {

		AdminService adminService = HttpContext.getAdminService(request);
		return adminService.addCurrency(currency);
	}

	private static Currency updateCurrency(Currency currency, HttpServletRequest request)
			throws OpenpagesServiceException, OpenpagesSessionException,
			CurrencyNotFoundException, CurrencyAlreadyExistsException {

		AdminService adminService = HttpContext.getAdminService(request);
		return adminService.updateCurrency(currency);
	}

	public static void enableCurrencies(List currencyIds, HttpServletRequest request)
			throws OpenpagesServiceException, OpenpagesSessionException,
			CurrencyNotFoundException {

		AdminService adminService = HttpContext.getAdminService(request);
		adminService.enableCurrencies(currencyIds);
	}

	public static void disableCurrencies(List currencyIds, HttpServletRequest request)
			throws OpenpagesServiceException, OpenpagesSessionException,
			CurrencyNotFoundException {

		AdminService adminService = HttpContext.getAdminService(request);
		adminService.disableCurrencies(currencyIds);
	}

	public static List getExchangeRateHistory(CurrencyId currencyId, HttpServletRequest request)
			throws OpenpagesServiceException, OpenpagesSessionException,
			CurrencyNotFoundException {

		AdminService adminService = HttpContext.getAdminService(request);
		return adminService.getExchangeRateHistory(currencyId);
	}

	public static void setExchangeRates(List exchangeRates,
			HttpServletRequest request) throws OpenpagesServiceException,
			OpenpagesSessionException, CurrencyNotFoundException {

		AdminService adminService = HttpContext.getAdminService(request);
		adminService.setExchangeRates(exchangeRates);
	}

	/**
	 * Returns the base Currency.
	 * 
	 * @return The base Currency
	 * @throws OpenpagesServiceException
	 * @throws OpenpagesSessionException
	 * @throws CurrencyNotFoundException
	 */
	public static Currency getBaseCurrency(HttpServletRequest request)
			throws OpenpagesServiceException, OpenpagesSessionException,
			CurrencyNotFoundException {

		AdminService adminService = HttpContext.getAdminService(request);
		return adminService.getBaseCurrency();
	}
	
	/**
	 * Registry path of the setting; the value is read as text and converted to a boolean.
	 */
	private static final String SHOW_FIELD_GUIDANCE = "Configuration/Show Field Guidance"; //$NON-NLS-1$

	/**
	 * Returns whether guidance information should be displayed.
	 * 
	 * @return True if guidance information should be displayed, false if not.
	 * @throws Exception
	 */
	public static boolean canDisplayFieldGuidance(HttpServletRequest request)
			throws Exception {
		// When the setting is unset, StringConstants.TRUE is used, so guidance is shown by
		// default.
		String showFieldGuidance = FrameworkConfiguration.getSetting(
				SHOW_FIELD_GUIDANCE, StringConstants.TRUE, request);
		return StringUtil.stringToBoolean(showFieldGuidance);
	}


}
