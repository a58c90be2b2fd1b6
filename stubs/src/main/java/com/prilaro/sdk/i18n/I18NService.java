/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.i18n;

import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.objectprofile.FieldView;
import com.prilaro.sdk.admin.objectprofile.IProfileView;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileHelper;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.ProfileSection;
import com.prilaro.sdk.admin.objectprofile.ProfileSectionId;
import com.prilaro.sdk.admin.objectprofile.ProfileViewId;
import com.prilaro.sdk.common.ErrorMessageId;
import com.prilaro.sdk.common.ObjectId;
import com.prilaro.sdk.common.QueryDefinitionId;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.EnumValId;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.search.definition.QueryDefinition;
import com.prilaro.sdk.search.definition.QueryDefinitionCache;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.SecurityService;
import com.prilaro.sdk.util.PlatformStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Locales, application string keys with their categories, and the strings of each locale:
 * application strings, error strings and the strings of objects (object types, fields, enum
 * values, sections, views, query definitions). All of it is configuration, kept in the platform
 * store. A locale has a string for every key: the key's value until a translation is saved.
 */
public class I18NService {

	/** Locale id -> OpenpagesLocale. */
	static final String LOCALES = "i18n.locales";
	/** Key category id -> KeyCategory. */
	static final String KEY_CATEGORIES = "i18n.keyCategories";
	/** Key id -> I18NStringKey. */
	static final String KEYS = "i18n.keys";
	/** "key name:locale id" -> I18NApplicationString (saved translations). */
	static final String APPLICATION_STRINGS = "i18n.applicationStrings";
	/** "key name:locale id" -> ObjectId of the string while none is saved (its node in the translation trees). */
	static final String UNSAVED_APPLICATION_STRING_IDS = "i18n.unsavedApplicationStringIds";
	/** "error message id:locale id" -> I18NErrorString. */
	static final String ERROR_STRINGS = "i18n.errorStrings";
	/** "object id class:object id:locale id" -> I18NObjectString. */
	static final String OBJECT_STRINGS = "i18n.objectStrings";
	/** "applicationStrings" -> Date of the last change of keys or application strings. */
	static final String LAST_MODIFIED = "i18n.lastModified";

	private static final int ERROR_LOCALE_NOT_FOUND = -5101;

	private final OpenpagesSession session;

	public I18NService(OpenpagesSession session) {
		this.session = session;
	}

	public I18NApplicationString getApplicationString(KeyId keyId, LocaleId localeId) throws OpenpagesSessionException, OpenpagesServiceException, LocaleNotFoundException {
		I18NStringKey key = getKey(keyId);
		return key == null ? null : getApplicationString(key.getName(), localeId);
	}

	/**
	 * The string of the key in the locale (without a locale id, the platform's first locale);
	 * null for an unknown key.
	 */
	public I18NApplicationString getApplicationString(String key, LocaleId localeId) throws OpenpagesSessionException, OpenpagesServiceException, LocaleNotFoundException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			if (localeId == null) {
				Map<Long, OpenpagesLocale> locales = store.table(LOCALES);
				localeId = locales.isEmpty() ? null : locales.get(Collections.min(locales.keySet())).getLocaleId();
			}
			requireLocale(store, localeId);
			return applicationString(store, key, localeId);
		}
	}

	/** The key; null when there is none. */
	public I18NStringKey getKey(KeyId keyId) throws OpenpagesSessionException, OpenpagesServiceException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			I18NStringKey key = keyId == null ? null : store.<Long, I18NStringKey>table(KEYS).get(Long.valueOf(keyId.getId()));
			return key == null ? null : (I18NStringKey) key.clone();
		}
	}

	/** The key of that name; null when there is none. */
	public I18NStringKey getKey(String key) throws OpenpagesSessionException, OpenpagesServiceException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			I18NStringKey found = keyByName(store, key);
			return found == null ? null : (I18NStringKey) found.clone();
		}
	}

	public List getKeyCategories(I18NOptions options) throws OpenpagesSessionException, OpenpagesServiceException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			List result = new ArrayList();
			for (KeyCategory category : store.<Long, KeyCategory>table(KEY_CATEGORIES).values()) {
				result.add(category.clone());
			}
			return result;
		}
	}

	/** The category; null when there is none. */
	public KeyCategory getKeyCategory(KeyCategoryId keyCategoryId) throws OpenpagesSessionException, OpenpagesServiceException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			KeyCategory category = keyCategoryId == null ? null : store.<Long, KeyCategory>table(KEY_CATEGORIES).get(Long.valueOf(keyCategoryId.getId()));
			return category == null ? null : (KeyCategory) category.clone();
		}
	}

	/** The category of that name; null when there is none. */
	public KeyCategory getKeyCategory(String name) throws OpenpagesSessionException, OpenpagesServiceException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			for (KeyCategory category : store.<Long, KeyCategory>table(KEY_CATEGORIES).values()) {
				if (category.getName().equals(name)) {
					return (KeyCategory) category.clone();
				}
			}
			return null;
		}
	}

	public KeyCategory createKeyCategory(String name, String description) throws OpenpagesSessionException, OpenpagesServiceException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			if (getKeyCategory(name) != null) {
				throw new com.prilaro.sdk.common.IllegalOperationException(null, SecurityService.errorMessage(-1200, "A key category named " + name + " already exists"), null, java.util.Arrays.asList(name), null);
			}
			KeyCategory category = new KeyCategory(new KeyCategoryId(store.nextId()), name, description);
			store.<Long, KeyCategory>table(KEY_CATEGORIES).put(Long.valueOf(category.getKeyCategoryId().getId()), category);
			store.save();
			return (KeyCategory) category.clone();
		}
	}

	/** The keys of the options' category, or all keys. */
	public List getKeys(I18NKeyOptions options) throws OpenpagesSessionException, OpenpagesServiceException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			KeyCategoryId categoryId = options == null ? null : options.getCategoryId();
			List result = new ArrayList();
			for (I18NStringKey key : store.<Long, I18NStringKey>table(KEYS).values()) {
				if (categoryId == null || categoryId.equals(key.getCategoryId())) {
					result.add(key.clone());
				}
			}
			return result;
		}
	}

	public OpenpagesLocale getLocale(LocaleId localeId) throws OpenpagesSessionException, OpenpagesServiceException, LocaleNotFoundException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			return (OpenpagesLocale) requireLocale(store, localeId).clone();
		}
	}

	/** The locale of the code (language, or language_territory as in en_US). */
	public OpenpagesLocale getLocale(String localeCode) throws OpenpagesSessionException, OpenpagesServiceException, LocaleNotFoundException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			OpenpagesLocale locale = localeByCode(store, localeCode);
			if (locale == null) {
				throw localeNotFound(localeCode);
			}
			return (OpenpagesLocale) locale.clone();
		}
	}

	public OpenpagesLocale getLocaleByName(String name) throws OpenpagesSessionException, OpenpagesServiceException, LocaleNotFoundException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			OpenpagesLocale locale = localeByName(store, name);
			if (locale == null) {
				throw localeNotFound(name);
			}
			return (OpenpagesLocale) locale.clone();
		}
	}

	/** All locales, or only the enabled ones when the options ignore disabled locales. */
	public List<OpenpagesLocale> getLocales(I18NOptions options) throws OpenpagesSessionException, OpenpagesServiceException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			return locales(store, options != null && options.getIgnoreDisabled());
		}
	}

	/**
	 * The strings of the object in the locale: the saved ones, or ones to fill in (a query
	 * definition's name is its own name until translated).
	 */
	public I18NObjectString getObjectString(ObjectId objectId, LocaleId localeId) throws OpenpagesSessionException, OpenpagesServiceException, LocaleNotFoundException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			requireLocale(store, localeId);
			return objectString(store, objectId, localeId);
		}
	}

	/** The saved object strings of the options' locale, or of all locales. */
	public List getObjectStrings(I18NOptions options) throws OpenpagesSessionException, OpenpagesServiceException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			return strings(store, OBJECT_STRINGS, options == null ? null : options.getLocaleId());
		}
	}

	/**
	 * Adds the keys, or updates those that exist (by id, else by name): description, value,
	 * category and the user-override flag.
	 */
	public void putKeys(List keys) throws OpenpagesSessionException, OpenpagesServiceException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			Map<Long, I18NStringKey> table = store.table(KEYS);
			for (Object object : keys) {
				I18NStringKey key = (I18NStringKey) ((I18NStringKey) object).clone();
				I18NStringKey old = key.getKeyId() != null ? table.get(Long.valueOf(key.getKeyId().getId())) : keyByName(store, key.getName());
				if (old != null) {
					key.setKeyId(old.getKeyId());
					key.setIsEnabled(old.getIsEnabled());
				} else {
					key.setKeyId(new KeyId(store.nextId()));
					key.setIsEnabled(true);
				}
				table.put(Long.valueOf(key.getKeyId().getId()), key);
			}
			touch(store);
			store.save();
		}
	}

	/** Adds the locale, disabled; its name and code must be new. */
	public OpenpagesLocale createLocale(OpenpagesLocale locale) throws OpenpagesSessionException, OpenpagesServiceException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			if (localeByName(store, locale.getName()) != null || localeByCode(store, locale.getLocaleCode()) != null) {
				throw new com.prilaro.sdk.common.IllegalOperationException(null, SecurityService.errorMessage(-1200, "A locale named " + locale.getName() + " or with code " + locale.getLocaleCode() + " already exists"), null, java.util.Arrays.asList(locale.getName()), null);
			}
			OpenpagesLocale stored = (OpenpagesLocale) locale.clone();
			stored.setLocaleId(new LocaleId(store.nextId()));
			stored.setIsEnabled(false);
			stored.setModified(userId(), new Date());
			store.<Long, OpenpagesLocale>table(LOCALES).put(Long.valueOf(stored.getLocaleId().getId()), stored);
			store.save();
			return (OpenpagesLocale) stored.clone();
		}
	}

	/** Saves the locale's settings; whether it is enabled stays as stored. */
	public OpenpagesLocale updateLocale(OpenpagesLocale locale) throws OpenpagesSessionException, OpenpagesServiceException, LocaleNotFoundException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			OpenpagesLocale old = requireLocale(store, locale.getLocaleId());
			OpenpagesLocale stored = (OpenpagesLocale) locale.clone();
			stored.setIsEnabled(old.getIsEnabled());
			stored.setModified(userId(), new Date());
			store.<Long, OpenpagesLocale>table(LOCALES).put(Long.valueOf(stored.getLocaleId().getId()), stored);
			store.save();
			return (OpenpagesLocale) stored.clone();
		}
	}

	public void enableLocale(LocaleId localeId) throws OpenpagesSessionException, OpenpagesServiceException, LocaleNotFoundException {
		setEnabled(localeId, true);
	}

	public void disableLocale(LocaleId localeId) throws OpenpagesSessionException, OpenpagesServiceException, LocaleNotFoundException {
		setEnabled(localeId, false);
	}

	/** The string of every key in the options' locale, or in every locale. */
	public List getApplicationStrings(I18NOptions options) throws OpenpagesSessionException, OpenpagesServiceException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			LocaleId localeId = options == null ? null : options.getLocaleId();
			List result = new ArrayList();
			for (OpenpagesLocale locale : locales(store, false)) {
				if (localeId == null || localeId.equals(locale.getLocaleId())) {
					for (I18NStringKey key : store.<Long, I18NStringKey>table(KEYS).values()) {
						result.add(applicationString(store, key.getName(), locale.getLocaleId()));
					}
				}
			}
			return result;
		}
	}

	/** The error string in the locale: the saved one, or an empty one to fill in. */
	public I18NErrorString getErrorString(ErrorMessageId errorMessageId, LocaleId localeId) throws OpenpagesSessionException, OpenpagesServiceException, LocaleNotFoundException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			requireLocale(store, localeId);
			I18NErrorString string = store.<String, I18NErrorString>table(ERROR_STRINGS).get(errorMessageId.getId() + ":" + localeId.getId());
			if (string != null) {
				return (I18NErrorString) string.clone();
			}
			string = new I18NErrorString();
			string.setErrorMessageId(errorMessageId);
			string.setLocaleId(localeId);
			return string;
		}
	}

	/** The saved error strings of the options' locale, or of all locales. */
	public List getErrorStrings(I18NOptions options) throws OpenpagesSessionException, OpenpagesServiceException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			return strings(store, ERROR_STRINGS, options == null ? null : options.getLocaleId());
		}
	}

	public void updateString(AbstractI18NString string) throws OpenpagesSessionException, OpenpagesServiceException {
		List<AbstractI18NString> strings = new ArrayList<AbstractI18NString>();
		strings.add(string);
		updateStrings(strings);
	}

	/**
	 * Saves the strings (application, error or object strings) for their locales; a string saved
	 * for the first time gets a translation id.
	 */
	public void updateStrings(List<? extends AbstractI18NString> strings) throws OpenpagesSessionException, OpenpagesServiceException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			for (AbstractI18NString string : strings) {
				requireLocale(store, string.getLocaleId());
				AbstractI18NString stored = (AbstractI18NString) string.clone();
				if (stored.getTranslationId() == null) {
					stored.setTranslationId(new I18NTranslationId(store.nextId()));
				}
				if (stored instanceof I18NApplicationString) {
					I18NApplicationString applicationString = (I18NApplicationString) stored;
					if (keyByName(store, applicationString.getKey()) == null) {
						throw new com.prilaro.sdk.common.IllegalOperationException(null, SecurityService.errorMessage(-3000, "No application string key named " + applicationString.getKey()), null, java.util.Arrays.asList(applicationString.getKey()), null);
					}
					store.<String, AbstractI18NString>table(APPLICATION_STRINGS).put(applicationString.getKey() + ":" + stored.getLocaleId().getId(), stored);
					touch(store);
				} else if (stored instanceof I18NErrorString) {
					store.<String, AbstractI18NString>table(ERROR_STRINGS).put(((I18NErrorString) stored).getErrorMessageId().getId() + ":" + stored.getLocaleId().getId(), stored);
				} else {
					store.<String, AbstractI18NString>table(OBJECT_STRINGS).put(objectStringKey(((I18NObjectString) stored).getI18NObjectId(), stored.getLocaleId()), stored);
				}
			}
			store.save();
		}
	}

	// ---- store work, shared with I18NCache ----

	static I18NApplicationString applicationString(PlatformStore store, String key, LocaleId localeId) {
		I18NApplicationString string = store.<String, I18NApplicationString>table(APPLICATION_STRINGS).get(key + ":" + localeId.getId());
		if (string != null) {
			return (I18NApplicationString) string.clone();
		}
		I18NStringKey stringKey = keyByName(store, key);
		if (stringKey == null) {
			return null;
		}
		string = new I18NApplicationString();
		// Not saved yet (no translation id), it still has an id of its own, kept in the store.
		Map<String, ObjectId> unsavedIds = store.table(UNSAVED_APPLICATION_STRING_IDS);
		ObjectId id = unsavedIds.get(key + ":" + localeId.getId());
		if (id == null) {
			id = new I18NTranslationId(store.nextId());
			unsavedIds.put(key + ":" + localeId.getId(), id);
		}
		string.setUnsavedId(id);
		string.setKey(stringKey.getName());
		string.setCategoryId(stringKey.getCategoryId());
		string.setLocaleId(localeId);
		string.setIsSuppliedByVendor(stringKey.getIsSuppliedByVendor());
		string.setTranslatedString(stringKey.getKeyValue());
		return string;
	}

	static I18NObjectString objectString(PlatformStore store, ObjectId objectId, LocaleId localeId) {
		I18NObjectString string = store.<String, I18NObjectString>table(OBJECT_STRINGS).get(objectStringKey(objectId, localeId));
		if (string != null) {
			return (I18NObjectString) string.clone();
		}
		if (objectId instanceof ContentTypeId) {
			// An object type's label is its name until a label is saved.
			I18NContentTypeString contentTypeString = new I18NContentTypeString();
			try {
				String name = new MetaDataService().getContentType((ContentTypeId) objectId).getName();
				contentTypeString.setSingularLabel(name);
				contentTypeString.setPluralLabel(name);
			} catch (Exception e) {
				// no such object type: no label
			}
			string = contentTypeString;
		} else if (objectId instanceof PropertyTypeId) {
			// A field's label is its name until a label is saved.
			I18NPropertyTypeString propertyTypeString = new I18NPropertyTypeString();
			try {
				String name = new MetaDataService().getPropertyType((PropertyTypeId) objectId).getName();
				propertyTypeString.setSingularLabel(name);
				propertyTypeString.setPluralLabel(name);
			} catch (Exception e) {
				// no such field: no label
			}
			string = propertyTypeString;
		} else if (objectId instanceof EnumValId) {
			// A picklist value is labelled by its name until translated.
			I18NEnumValString enumValString = new I18NEnumValString();
			try {
				String name = new MetaDataService().getEnumVal((EnumValId) objectId).getName();
				enumValString.setLabel(name);
			} catch (Exception e) {
				// a value the platform does not hold has no label
			}
			string = enumValString;
		} else if (objectId instanceof ProfileSectionId) {
			// A section is labelled by its name in that locale as its view holds it, else by its name.
			I18NSectionString sectionString = new I18NSectionString();
			for (ObjectProfile profile : new AdminService().getObjectProfiles()) {
				for (ProfileObjectType objectType : profile.getObjectTypes()) {
					for (IProfileView view : objectType.getViews()) {
						for (ProfileSection section : view instanceof FieldView ? ((FieldView) view).getSections() : Collections.<ProfileSection>emptyList()) {
							if (objectId.equals(section.getProfileSectionId())) {
								String localizedName = ObjectProfileHelper.getUpdatedLocalizedNames(section).get(localeId);
								sectionString.setName(localizedName != null ? localizedName : section.getName());
							}
						}
					}
				}
			}
			string = sectionString;
		} else if (objectId instanceof ProfileViewId) {
			// A view is labelled by its name in that locale as the view holds it, else by its name.
			I18NObjectProfileViewString viewString = new I18NObjectProfileViewString();
			for (ObjectProfile profile : new AdminService().getObjectProfiles()) {
				for (ProfileObjectType objectType : profile.getObjectTypes()) {
					IProfileView view = objectType.getView((ProfileViewId) objectId);
					if (view != null) {
						String localizedName = view instanceof FieldView ? ObjectProfileHelper.getUpdatedLocalizedNames((FieldView) view).get(localeId) : null;
						viewString.setName(localizedName != null ? localizedName : view.getName());
						viewString.setGuidance(view.getGuidance());
					}
				}
			}
			string = viewString;
		} else if (objectId instanceof QueryDefinitionId) {
			QueryDefinition definition = QueryDefinitionCache.getQueryDefinition((QueryDefinitionId) objectId);
			I18NQueryDefinitionString queryDefinitionString = new I18NQueryDefinitionString();
			if (definition != null) {
				queryDefinitionString.setName(definition.getName());
				queryDefinitionString.setSingularLabel(definition.getName());
			}
			string = queryDefinitionString;
		} else {
			string = new I18NObjectString();
		}
		string.setI18NObjectId(objectId);
		string.setLocaleId(localeId);
		return string;
	}

	static I18NErrorString errorString(PlatformStore store, int errorCode, LocaleId localeId) {
		I18NErrorString string = store.<String, I18NErrorString>table(ERROR_STRINGS).get(errorCode + ":" + localeId.getId());
		return string == null ? null : (I18NErrorString) string.clone();
	}

	static List<OpenpagesLocale> locales(PlatformStore store, boolean enabledOnly) {
		List<OpenpagesLocale> result = new ArrayList<OpenpagesLocale>();
		for (OpenpagesLocale locale : store.<Long, OpenpagesLocale>table(LOCALES).values()) {
			if (!enabledOnly || locale.getIsEnabled()) {
				result.add((OpenpagesLocale) locale.clone());
			}
		}
		return result;
	}

	static OpenpagesLocale localeByCode(PlatformStore store, String localeCode) {
		for (OpenpagesLocale locale : store.<Long, OpenpagesLocale>table(LOCALES).values()) {
			if (locale.getLocaleCode() != null && locale.getLocaleCode().equals(localeCode)) {
				return locale;
			}
		}
		return null;
	}

	static I18NStringKey keyByName(PlatformStore store, String name) {
		for (I18NStringKey key : store.<Long, I18NStringKey>table(KEYS).values()) {
			if (key.getName().equals(name)) {
				return key;
			}
		}
		return null;
	}

	private static OpenpagesLocale localeByName(PlatformStore store, String name) {
		for (OpenpagesLocale locale : store.<Long, OpenpagesLocale>table(LOCALES).values()) {
			if (locale.getName() != null && locale.getName().equals(name)) {
				return locale;
			}
		}
		return null;
	}

	private static String objectStringKey(ObjectId objectId, LocaleId localeId) {
		return objectId.getClass().getSimpleName() + ":" + objectId.getId() + ":" + localeId.getId();
	}

	private static List strings(PlatformStore store, String table, LocaleId localeId) {
		List result = new ArrayList();
		for (AbstractI18NString string : store.<String, AbstractI18NString>table(table).values()) {
			if (localeId == null || localeId.equals(string.getLocaleId())) {
				result.add(string.clone());
			}
		}
		return result;
	}

	private static void touch(PlatformStore store) {
		store.<String, Date>table(LAST_MODIFIED).put("applicationStrings", new Date());
	}

	private void setEnabled(LocaleId localeId, boolean enabled) {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			OpenpagesLocale locale = requireLocale(store, localeId);
			locale.setIsEnabled(enabled);
			locale.setModified(userId(), new Date());
			store.save();
		}
	}

	private OpenpagesLocale requireLocale(PlatformStore store, LocaleId localeId) {
		OpenpagesLocale locale = localeId == null ? null : store.<Long, OpenpagesLocale>table(LOCALES).get(Long.valueOf(localeId.getId()));
		if (locale == null) {
			throw localeNotFound(String.valueOf(localeId));
		}
		return locale;
	}

	private LocaleNotFoundException localeNotFound(String locale) {
		return new LocaleNotFoundException(null, SecurityService.errorMessage(ERROR_LOCALE_NOT_FOUND, "Locale not found: " + locale), null, null);
	}

	private ActorId userId() {
		if (session == null || session.getAuroraSession() == null || session.getAuroraSession().getUserId() == null) {
			return null;
		}
		return new ActorId(session.getAuroraSession().getUserId().getId());
	}
}
