/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import com.ibm.openpages.api.service.local.resource.process.AssociateResourceProcess;
import com.ibm.openpages.api.service.local.resource.process.CopyResourceProcess;
import com.prilaro.aurora.common.AuroraEnv;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.currency.Currency;
import com.prilaro.sdk.admin.currency.CurrencyAlreadyExistsException;
import com.prilaro.sdk.admin.currency.CurrencyId;
import com.prilaro.sdk.admin.currency.CurrencyNotFoundException;
import com.prilaro.sdk.admin.currency.CurrencyOptions;
import com.prilaro.sdk.admin.currency.ExchangeRate;
import com.prilaro.sdk.admin.currency.ExchangeRateException;
import com.prilaro.sdk.admin.currency.ExchangeRateOptions;
import com.prilaro.sdk.admin.datamodel.DataModelOptions;
import com.prilaro.sdk.admin.datamodel.Hierarchy;
import com.prilaro.sdk.admin.datamodel.HierarchyId;
import com.prilaro.sdk.admin.datamodel.HierarchyLevel;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.i18n.I18NStringKey;
import com.prilaro.sdk.i18n.I18NService;
import com.prilaro.sdk.admin.datamodel.HierarchyLevelId;
import com.prilaro.sdk.admin.displaytype.AbstractDisplayType;
import com.prilaro.sdk.admin.displaytype.DisplayTypeHelper;
import com.prilaro.sdk.admin.globalsearch.GlobalSearchProcessAction;
import com.prilaro.sdk.admin.globalsearch.GlobalSearchProcessOptions;
import com.prilaro.sdk.admin.globalsearch.GlobalSearchStatus;
import com.prilaro.sdk.admin.module.Module;
import com.prilaro.sdk.admin.module.ModuleOptions;
import com.prilaro.sdk.admin.objectprofile.AbstractView;
import com.prilaro.sdk.admin.objectprofile.FieldView;
import com.prilaro.sdk.admin.objectprofile.HierarchyView;
import com.prilaro.sdk.admin.objectprofile.IProfileObjectField;
import com.prilaro.sdk.admin.objectprofile.IProfileView;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileConstants;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileHelper;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileResourceAssociation;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileResourceAssociationId;
import com.prilaro.sdk.admin.objectprofile.ProfileFieldId;
import com.prilaro.sdk.admin.objectprofile.ProfileFieldOrder;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectTypeId;
import com.prilaro.sdk.admin.objectprofile.ProfileSection;
import com.prilaro.sdk.admin.objectprofile.ProfileSectionId;
import com.prilaro.sdk.admin.objectprofile.ProfileViewId;
import com.prilaro.sdk.admin.objectprofile.PropertyTypeField;
import com.prilaro.sdk.admin.process.LogOptions;
import com.prilaro.sdk.admin.process.Process;
import com.prilaro.sdk.admin.process.ProcessId;
import com.prilaro.sdk.admin.process.ProcessLog;
import com.prilaro.sdk.admin.process.ProcessOptions;
import com.prilaro.sdk.admin.process.ProcessTypeId;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.admin.registry.RegistryEntry;
import com.prilaro.sdk.admin.registry.RegistryEntryId;
import com.prilaro.sdk.admin.registry.RegistryEntrySummary;
import com.prilaro.sdk.admin.registry.RegistryException;
import com.prilaro.sdk.admin.rls.FLSRule;
import com.prilaro.sdk.admin.rls.RLSContentTypeRules;
import com.prilaro.sdk.admin.rls.RLSRule;
import com.prilaro.sdk.admin.rls.RLSRuleException;
import com.prilaro.sdk.admin.rls.RuleConditions;
import com.prilaro.sdk.admin.system.SubSystem;
import com.prilaro.sdk.admin.system.SubSystemField;
import com.prilaro.sdk.admin.system.SubSystemFieldId;
import com.prilaro.sdk.admin.system.SubSystemId;
import com.prilaro.sdk.admin.system.SubSystemNotFoundException;
import com.prilaro.sdk.admin.system.SubSystemOptions;
import com.prilaro.sdk.admin.user.UserConfigurationOptions;
import com.prilaro.sdk.admin.user.UserPreferencesOptions;
import com.prilaro.sdk.common.ErrorMessage;
import com.prilaro.sdk.common.InvalidArgumentException;
import com.prilaro.sdk.common.ErrorMessageId;
import com.prilaro.sdk.common.ObjectExistsException;
import com.prilaro.sdk.common.IllegalOperationException;
import com.prilaro.sdk.common.QueryDefinitionId;
import com.prilaro.sdk.i18n.I18NService;
import com.prilaro.sdk.i18n.I18NStringKey;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.search.QueryDefinitionListOptions;
import com.prilaro.sdk.search.SearchService;
import com.prilaro.sdk.search.definition.QueryDefinition;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.ActorNotFoundException;
import com.prilaro.sdk.security.EncryptionAlgorithm;
import com.prilaro.sdk.security.OPKeyStore;
import com.prilaro.sdk.util.PlatformStore;

public class AdminService {
	/** The session of the calling user; null for the platform's own calls. */
	private final OpenpagesSession session;

	public AdminService() {
		this(null);
	}

	public AdminService(OpenpagesSession session) {
		this.session = session;
	}

	/**
	 * While the system administration mode is on, only administrators (super users) make changes
	 * (code -5302).
	 */
	public void checkSystemAdministrationMode() throws OpenpagesSessionException, OpenpagesServiceException {
		if (session != null && isInSystemAdministrationMode()
				&& !session.getSecurityService().isSuperUser(new ActorId(session.getAuroraSession().getUserId().getId()))) {
			throw new IllegalOperationException(-5302);
		}
	}

	private static final String PROFILES = "admin.objectProfiles";
	private static final String PROFILE_ACTORS = "admin.profileActors";
	private static final String PREFERRED_PROFILES = "admin.preferredProfiles";
	private static final String RESOURCE_ASSOCIATIONS = "admin.profileResourceAssociations";
	private static final String REGISTRY = "admin.registry";
	/** The mark of a registry value kept encrypted. */
	private static final String ENCRYPTED_VALUE = "[#ENC#]";
	private static final String SETTINGS = "admin.settings";
	private static final String REGISTRY_LAST_MODIFIED = "registry.lastModified";
	private static final String SYSTEM_ADMINISTRATION_MODE = "systemAdministrationMode";
	private static final String USER_CONFIGURATIONS = "admin.userConfigurations";
	private static final String USER_PREFERENCES = "admin.userPreferences";
	private static final String CURRENCIES = "admin.currencies";
	private static final String KEY_STORE = "keyStore";
	private static final String EXCHANGE_RATES = "admin.exchangeRates";
	private static final String REPORTING_SCHEMA_STATUS = "reportingSchemaStatus";
	private static final int RPS_ENABLED = 1;
	private static final int RPS_NOT_EXISTS = 2;
	private static final int RPS_DISABLED = 3;
	private static final int ERROR_NAME_TAKEN = -1200;
	private static final int ERROR_SCHEMA_NOT_EXISTS = -3620;
	private static final int ERROR_SCHEMA_EXISTS = -3621;
	private static final int ERROR_EXCLUDED = -1203;
	private static final String PROCESSES = "admin.processes";
	private static final String PROCESS_LOGS = "admin.processLogs";
	/** Hierarchy id -> Hierarchy with its levels. */
	private static final String HIERARCHIES = "admin.hierarchies";
	private static final String PROP_TYPE_HIERARCHIES = "admin.propTypeHierarchies";
	/** Object type id -> its fields' ids -> the names of their columns in the reporting schema. */
	private static final String RPS_COLUMN_DEFINITIONS = "admin.rpsColumnDefinitions";
	/** Process types and the status of a process that finished well. */
	private static final int PROCESS_CREATE_SCHEMA = 8;
	private static final int PROCESS_DROP_SCHEMA = 10;
	private static final int PROCESS_RECREATE_SCHEMA = 20;
	private static final int PROCESS_ENABLE_SCHEMA = 12;
	private static final int PROCESS_DISABLE_SCHEMA = 16;
	private static final int PROCESS_REPORTING_FRAMEWORK = 36;
	private static final int PROCESS_FINISHED_SUCCESS = 16;
	private static final String RLS_RULES = "admin.rlsRules";
	private static final String MODULES = "admin.modules";
	private static final String SUB_SYSTEMS = "admin.subSystems";
	private static final String SEARCH_INDEX_BUILT = "globalSearch.index";
	private static final String SEARCH_ENABLED = "globalSearch.enabled";
	private static final String SEARCH_FILES = "globalSearch.fileSearch";
	private static final String SUB_SYSTEM_FIELDS = "admin.subSystemFields";
	private static final String[] VIEW_TYPE_NAMES = { "Folder", "Filtered List", "Overview", "Grid", "Creation", "List",
			"Context", "Detail", "MOE Top", "Sub-List View", "Sub-Hierarchy View", "Home Page" };
	/** The platform's display types: name and implementation class; the id is the position + 1. */
	private static final String[][] DISPLAY_TYPES = { { "Text", "Text" }, { "Text Area", "TextArea" },
			{ "Rich Text", "RichText" }, { "Integer", "IntegerType" }, { "Decimal", "DecimalType" }, { "Date", "DateType" },
			{ "Currency", "CurrencyType" }, { "Boolean", "BooleanType" }, { "Enumerated String", "EnumeratedString" },
			{ "Reference", "LinkType" }, { "List", "EnumeratedString" }, { "Radio Button/Checkbox", "CheckboxType" },
			{ "On Demand", "TextArea" }, { "On Demand Rich Text", "RichText" }, { "User Selector", "ActorSelector" } };

	/** Display types of each data type, its default first (index: 1 integer, 2 decimal, 3 string,
	 * 4 date, 5 currency, 6 boolean, 7 enumeration, 8 reference, 11 long string). */
	private static final String[][] DATA_TYPE_DISPLAY_TYPES = { {}, { "Integer" }, { "Decimal" }, { "Text", "Text Area", "User Selector" },
			{ "Date" }, { "Currency" }, { "Boolean" }, { "List", "Radio Button/Checkbox", "Enumerated String" }, { "Reference" },
			{}, {}, { "Text Area", "Text", "Rich Text", "On Demand", "On Demand Rich Text" } };

	public List<ObjectProfile> getObjectProfiles() {
		List<ObjectProfile> result = new ArrayList<ObjectProfile>();
		for (ObjectProfile profile : profiles().values()) {
			result.add(read(profile));
		}
		return result;
	}

	public List<ObjectProfile> getObjectProfiles(ActorId actorId, boolean associatedOnly) {
		if (!associatedOnly) {
			return getObjectProfiles();
		}
		List<ObjectProfile> result = new ArrayList<ObjectProfile>();
		for (Long profileId : associatedProfileIds(actorId)) {
			ObjectProfile profile = profiles().get(profileId);
			if (profile != null) {
				result.add(read(profile));
			}
		}
		return result;
	}

	public ObjectProfile getObjectProfile(ObjectProfileId objectProfileId) throws ProfileNotFoundException {
		return read(stored(objectProfileId));
	}

	public ObjectProfile getObjectProfile(String name) throws ProfileNotFoundException {
		for (ObjectProfile profile : profiles().values()) {
			if (profile.getName() != null && name != null && profile.getName().equals(name.trim())) {
				return read(profile);
			}
		}
		throw profileNotFound(name);
	}

	public ObjectProfile getDefaultObjectProfile() throws ProfileNotFoundException {
		for (ObjectProfile profile : profiles().values()) {
			if (profile.getIsDefaultSelection()) {
				return read(profile);
			}
		}
		throw profileNotFound("default");
	}

	public ObjectProfile getFallbackObjectProfile() throws ProfileNotFoundException {
		for (ObjectProfile profile : profiles().values()) {
			if (profile.getIsFallback()) {
				return read(profile);
			}
		}
		throw profileNotFound("fallback");
	}

	public ObjectProfile getPreferredObjectProfile(ActorId actorId) {
		Long preferred = store().<Long, Long>table(PREFERRED_PROFILES).get(Long.valueOf(actorId.getId()));
		if (preferred != null && profiles().containsKey(preferred)) {
			return read(profiles().get(preferred));
		}
		for (Long profileId : associatedProfileIds(actorId)) {
			if (profiles().containsKey(profileId)) {
				return read(profiles().get(profileId));
			}
		}
		// a user with no profile of their own is given the profile selected by default
		for (ObjectProfile profile : profiles().values()) {
			if (profile.getIsDefaultSelection()) {
				return read(profile);
			}
		}
		return null;
	}

	public void setPreferredObjectProfile(ActorId actorId, ObjectProfileId objectProfileId) {
		stored(objectProfileId);
		associate(actorId.getId(), objectProfileId.getId());
		store().<Long, Long>table(PREFERRED_PROFILES).put(Long.valueOf(actorId.getId()), Long.valueOf(objectProfileId.getId()));
		store().save();
	}

	public ObjectProfile copyObjectProfile(ObjectProfile sourceProfile, ObjectProfile newProfile) throws ProfileExistsException {
		ObjectProfile copy = copy(sourceProfile);
		copy.setObjectProfileId(null);
		copy.setName(newProfile.getName());
		copy.setDescription(newProfile.getDescription());
		copy.setIsDisabled(newProfile.getIsDisabled());
		copy.setIsDefaultSelection(newProfile.getIsDefaultSelection());
		copy.setIsFallback(newProfile.getIsFallback());
		// a view's child views may be of another object type: their new ids are known once all types are copied
		Map<ProfileViewId, ProfileViewId> newViewIds = new HashMap<ProfileViewId, ProfileViewId>();
		for (ProfileObjectType objectType : copy.getObjectTypes()) {
			objectType.setObjectTypeId(null);
			for (PropertyTypeField field : objectType.getFields()) {
				field.setFieldId(null);
			}
			for (IProfileView view : objectType.getViews()) {
				if (view.getViewId() != null) {
					ProfileViewId newViewId = new ProfileViewId(store().nextId());
					newViewIds.put(view.getViewId(), newViewId);
					((AbstractView) view).setViewId(newViewId);
				}
				// the view's fields follow the copied fields (matched again by their field definitions)
				if (view instanceof FieldView) {
					for (ProfileFieldOrder fieldOrder : ((FieldView) view).getFields()) {
						fieldOrder.setFieldId(null);
					}
				}
			}
		}
		for (ProfileObjectType objectType : copy.getObjectTypes()) {
			for (IProfileView view : objectType.getViews()) {
				List<ProfileViewId> childViewIds = view.getChildViewIds();
				for (int i = 0; i < childViewIds.size(); i++) {
					if (newViewIds.containsKey(childViewIds.get(i))) {
						childViewIds.set(i, newViewIds.get(childViewIds.get(i)));
					}
				}
			}
		}
		List<ObjectProfileResourceAssociation> associations = new ArrayList<ObjectProfileResourceAssociation>();
		// copies of the source's associations: those handed out stay the source's own
		for (ObjectProfileResourceAssociation handedOut : resourceAssociations(sourceProfile.getObjectProfileId())) {
			ObjectProfileResourceAssociation association = copy(handedOut);
			association.setAssociationId(null);
			associations.add(association);
		}
		createObjectProfile(copy);
		for (ObjectProfileResourceAssociation association : associations) {
			association.setObjectProfileId(copy.getObjectProfileId());
		}
		associateResourcesToObjectProfiles(associations);
		copyHomePageLists(sourceProfile.getName(), copy.getName(), newViewIds);
		return getObjectProfile(copy.getObjectProfileId());
	}

	/**
	 * The copy's home page gets the source's lists: copies of the registry settings under the
	 * source's name in the home page folder, and its views get the filters of the source's views.
	 */
	private void copyHomePageLists(String source, String copy, Map<ProfileViewId, ProfileViewId> newViewIds) {
		String home = "/OpenPages/Applications/GRCM/Home Page/";
		Map<String, RegistryEntrySummary> settings = new HashMap<String, RegistryEntrySummary>();
		for (RegistryEntrySummary setting : store().<String, RegistryEntrySummary>table(REGISTRY).values()) {
			if (setting.getPath().startsWith(home + source + "/")) {
				settings.put(home + copy + setting.getPath().substring(home.length() + source.length()), setting);
			}
		}
		putEntries(settings);
		SearchService searchService = new SearchService(null);
		try {
			for (Map.Entry<ProfileViewId, ProfileViewId> viewIds : newViewIds.entrySet()) {
				QueryDefinitionListOptions options = new QueryDefinitionListOptions();
				options.setProfileViewId(viewIds.getKey());
				for (QueryDefinition filter : searchService.getQueryDefinitions(options)) {
					searchService.associateQueryDefinitionToProfileView(filter.getQueryDefinitionId(), viewIds.getValue());
				}
			}
		} catch (OpenpagesSessionException e) {
			throw new IllegalStateException(e);
		} catch (OpenpagesServiceException e) {
			throw new IllegalStateException(e);
		}
	}

	public void createObjectProfile(ObjectProfile objectProfile) throws ProfileExistsException {
		for (ObjectProfile profile : profiles().values()) {
			if (profile.getName() != null && profile.getName().equals(objectProfile.getName())) {
				throw new ProfileExistsException(null, new ErrorMessage(new ErrorMessageId(-2001), "The object profile "
						+ objectProfile.getName() + " exists already."), null, null);
			}
		}
		objectProfile.setObjectProfileId(new ObjectProfileId(store().nextId()));
		write(objectProfile);
	}

	public void updateObjectProfile(ObjectProfile objectProfile) {
		// The object types given are added or updated; the others stay, unless removeObjectType
		// took them out.
		List<ProfileObjectType> given = objectProfile.getObjectTypes();
		objectProfile.setObjectTypes(read(stored(objectProfile.getObjectProfileId())).getObjectTypes());
		for (ProfileObjectType objectType : given) {
			objectProfile.setObjectType(objectType);
		}
		for (ContentTypeId contentTypeId : new ArrayList<ContentTypeId>(objectProfile.getRemovedObjectTypes())) {
			objectProfile.removeObjectType(contentTypeId);
		}
		objectProfile.getRemovedObjectTypes().clear();
		// The profile lists its object types in their order.
		objectProfile.getObjectTypes().sort((a, b) -> Integer.compare(a.getObjectOrder(), b.getObjectOrder()));
		write(objectProfile);
	}

	public void enableObjectProfile(ObjectProfileId objectProfileId) {
		stored(objectProfileId).setIsDisabled(false);
		store().save();
	}

	public void disableObjectProfile(ObjectProfileId objectProfileId) {
		stored(objectProfileId).setIsDisabled(true);
		store().save();
	}

	public void deleteObjectProfile(ObjectProfileId objectProfileId) throws ProfileNotFoundException {
		ObjectProfile profile = stored(objectProfileId);
		// Users without a profile of their own log on with the default and fallback profiles.
		if (profile.getIsDefaultSelection() || profile.getIsFallback()) {
			throw new IllegalOperationException(-2002);
		}
		Long id = Long.valueOf(objectProfileId.getId());
		profiles().remove(id);
		for (List<Long> profileIds : store().<Long, List<Long>>table(PROFILE_ACTORS).values()) {
			profileIds.remove(id);
		}
		store().<Long, Long>table(PREFERRED_PROFILES).values().removeAll(Collections.singleton(id));
		Iterator<ObjectProfileResourceAssociation> it = associations().values().iterator();
		while (it.hasNext()) {
			if (objectProfileId.equals(it.next().getObjectProfileId())) {
				it.remove();
			}
		}
		store().save();
	}

	public ProfileObjectType getObjectProfileObjectType(ObjectProfileId objectProfileId, ProfileObjectTypeId objectTypeId) {
		ProfileObjectType objectType = objectType(stored(objectProfileId), objectTypeId);
		return objectType == null ? null : copy(objectType);
	}

	public ProfileObjectType updateObjectProfileObjectType(ObjectProfileId objectProfileId, ProfileObjectType objectType) {
		ObjectProfile profile = read(stored(objectProfileId));
		profile.setObjectType(objectType);
		write(profile);
		return copy(objectType);
	}

	public ProfileObjectType updateObjectProfileObjectType(ObjectProfileId objectProfileId, ProfileObjectType objectType,
			boolean refreshCache) {
		return updateObjectProfileObjectType(objectProfileId, objectType);
	}

	public IProfileObjectField getProfileField(ObjectProfileId objectProfileId, ProfileObjectTypeId objectTypeId, ProfileFieldId fieldId) {
		ProfileObjectType objectType = objectType(stored(objectProfileId), objectTypeId);
		IProfileObjectField field = objectType == null ? null : objectType.getField(fieldId);
		return field == null ? null : (IProfileObjectField) copy((PropertyTypeField) field);
	}

	public void updateObjectProfileField(ObjectProfileId objectProfileId, ProfileObjectTypeId objectTypeId, PropertyTypeField field) {
		ObjectProfile profile = read(stored(objectProfileId));
		requiredObjectType(profile, objectTypeId).setField(field);
		write(profile);
	}

	public void updateObjectProfileDisplayType(ObjectProfileId objectProfileId, ProfileObjectTypeId objectTypeId,
			ProfileFieldId fieldId, AbstractDisplayType displayType) {
		ObjectProfile profile = read(stored(objectProfileId));
		IProfileObjectField field = requiredObjectType(profile, objectTypeId).getField(fieldId);
		if (field == null) {
			throw refused(-1103, "The object profile field " + fieldId + " does not exist.", null);
		}
		((PropertyTypeField) field).setDisplayType(displayType);
		write(profile);
	}

	public IProfileView getObjectProfileView(ObjectProfileId objectProfileId, ProfileViewId viewId) {
		for (ProfileObjectType objectType : stored(objectProfileId).getObjectTypes()) {
			IProfileView view = objectType.getView(viewId);
			if (view != null) {
				return copy(view);
			}
		}
		return null;
	}

	public List<IProfileView> getObjectProfileChildViews(ObjectProfileId objectProfileId, ProfileViewId parentViewId) {
		List<IProfileView> result = new ArrayList<IProfileView>();
		IProfileView parent = getObjectProfileView(objectProfileId, parentViewId);
		if (parent != null) {
			for (ProfileViewId childViewId : parent.getChildViewIds()) {
				IProfileView child = getObjectProfileView(objectProfileId, childViewId);
				if (child != null) {
					result.add(child);
				}
			}
		}
		return result;
	}

	public IProfileView updateObjectProfileView(ObjectProfileId objectProfileId, ProfileObjectTypeId objectTypeId, IProfileView view) {
		ObjectProfile profile = read(stored(objectProfileId));
		requiredObjectType(profile, objectTypeId).setView(view);
		write(profile);
		return copy(view);
	}

	public IProfileView updateObjectProfileView(ObjectProfileId objectProfileId, ProfileObjectTypeId objectTypeId, IProfileView view,
			boolean refreshCache) {
		return updateObjectProfileView(objectProfileId, objectTypeId, view);
	}

	public void updateObjectProfileViews(ObjectProfileId objectProfileId, ProfileObjectTypeId objectTypeId, List<IProfileView> views) throws ProfileNotFoundException {
		if (objectProfileId == null) {
			throw profileNotFound(null);
		}
		ObjectProfile profile = read(stored(objectProfileId));
		ProfileObjectType objectType = objectTypeId == null ? null : objectType(profile, objectTypeId);
		if (objectType == null) {
			throw profileNotFound("object type " + objectTypeId + " of " + profile.getName());
		}
		for (IProfileView view : views) {
			objectType.setView(view);
		}
		write(profile);
	}

	public IProfileView createViewAndAssociateFilters(ObjectProfileId objectProfileId, IProfileView view,
			Map<String, QueryDefinitionId> filters) {
		ObjectProfile profile = read(stored(objectProfileId));
		ProfileObjectType objectType = requiredObjectType(profile, view.getObjectTypeId());
		objectType.setView(view);
		write(profile);
		associateFilters(profile, objectType, view, filters);
		return getObjectProfileView(objectProfileId, view.getViewId());
	}

	public IProfileView createViewAndAssociateFilters(ObjectProfileId objectProfileId, IProfileView view,
			Map<String, QueryDefinitionId> filters, boolean refreshCache) {
		return createViewAndAssociateFilters(objectProfileId, view, filters);
	}

	public IProfileView updateViewAndAssociateFilters(ObjectProfileId objectProfileId, ProfileObjectTypeId objectTypeId,
			IProfileView view, Map<String, QueryDefinitionId> filters) {
		ObjectProfile profile = read(stored(objectProfileId));
		ProfileObjectType objectType = requiredObjectType(profile, objectTypeId);
		objectType.setView(view);
		write(profile);
		associateFilters(profile, objectType, view, filters);
		return getObjectProfileView(objectProfileId, view.getViewId());
	}

	public IProfileView updateViewAndAssociateFilters(ObjectProfileId objectProfileId, ProfileObjectTypeId objectTypeId,
			IProfileView view, Map<String, QueryDefinitionId> filters, boolean refreshCache) {
		return updateViewAndAssociateFilters(objectProfileId, objectTypeId, view, filters);
	}

	public void associateActorsToObjectProfile(ObjectProfileId objectProfileId, List<ActorId> actorIds) {
		stored(objectProfileId);
		for (ActorId actorId : actorIds) {
			associate(actorId.getId(), objectProfileId.getId());
		}
		store().save();
	}

	public void disassociateActorsFromObjectProfile(ObjectProfileId objectProfileId, List<ActorId> actorIds) {
		for (ActorId actorId : actorIds) {
			disassociate(actorId.getId(), objectProfileId.getId());
		}
		store().save();
	}

	public void associateObjectProfilesToActor(ActorId actorId, List<ObjectProfileId> objectProfileIds) {
		for (ObjectProfileId objectProfileId : objectProfileIds) {
			stored(objectProfileId);
			associate(actorId.getId(), objectProfileId.getId());
		}
		store().save();
	}

	public void disassociateObjectProfilesFromActor(ActorId actorId, List<ObjectProfileId> objectProfileIds) {
		for (ObjectProfileId objectProfileId : objectProfileIds) {
			disassociate(actorId.getId(), objectProfileId.getId());
		}
		store().save();
	}

	public void associateReportsToObjectProfile(ObjectProfileId objectProfileId, List<ResourceId> reportIds) {
		ObjectProfile profile = stored(objectProfileId);
		for (ResourceId reportId : reportIds) {
			if (!profile.getReportIds().contains(reportId)) {
				profile.getReportIds().add(reportId);
			}
		}
		store().save();
	}

	public void disassociateReportsFromObjectProfile(ObjectProfileId objectProfileId, List<ResourceId> reportIds) {
		stored(objectProfileId).getReportIds().removeAll(reportIds);
		store().save();
	}

	public void associateResourcesToObjectProfiles(List<ObjectProfileResourceAssociation> associations) {
		for (ObjectProfileResourceAssociation association : associations) {
			stored(association.getObjectProfileId());
			if (association.getAssociationId() == null) {
				association.setAssociationId(new ObjectProfileResourceAssociationId(store().nextId()));
			}
			associations().put(Long.valueOf(association.getAssociationId().getId()), copy(association));
			HANDED_OUT.remove(Long.valueOf(association.getAssociationId().getId()));
		}
		store().save();
	}

	public void disassociateResourcesFromObjectProfiles(List<ObjectProfileResourceAssociationId> associationIds) {
		for (ObjectProfileResourceAssociationId associationId : associationIds) {
			if (associationId != null) {
				associations().remove(Long.valueOf(associationId.getId()));
				HANDED_OUT.remove(Long.valueOf(associationId.getId()));
			}
		}
		store().save();
	}

	public List<DisplayType> getDisplayTypes() {
		List<DisplayType> result = new ArrayList<DisplayType>();
		for (int i = 0; i < DISPLAY_TYPES.length; i++) {
			result.add(new DisplayType(new DisplayTypeId(i + 1), DISPLAY_TYPES[i][0],
					AbstractDisplayType.class.getPackage().getName() + "." + DISPLAY_TYPES[i][1]));
		}
		return result;
	}

	/** The display types a field of the data type may have, its default first. */
	public List<DisplayType> getDisplayTypes(int dataType) {
		List<DisplayType> result = new ArrayList<DisplayType>();
		String[] names = dataType >= 0 && dataType < DATA_TYPE_DISPLAY_TYPES.length ? DATA_TYPE_DISPLAY_TYPES[dataType] : new String[0];
		for (String name : names) {
			result.add(getDisplayType(name));
		}
		return result;
	}

	/** The data type's default display type, for a field given without one. */
	private static AbstractDisplayType defaultDisplayType(int dataType) throws Exception {
		List<DisplayType> displayTypes = new AdminService().getDisplayTypes(dataType);
		if (displayTypes.isEmpty()) {
			return null;
		}
		DisplayType displayType = displayTypes.get(0);
		return DisplayTypeHelper.constructDisplayType(displayType.getDisplayTypeId(), null, displayType.getImplementationClassName(), null);
	}

	public DisplayType getDisplayType(String name) {
		for (DisplayType displayType : getDisplayTypes()) {
			if (displayType.getName().equals(name)) {
				return displayType;
			}
		}
		return null;
	}

	public DisplayType getDisplayType(DisplayTypeId displayTypeId) {
		for (DisplayType displayType : getDisplayTypes()) {
			if (displayType.getDisplayTypeId().equals(displayTypeId)) {
				return displayType;
			}
		}
		return null;
	}

	public List<ViewType> getViewTypes() {
		List<ViewType> result = new ArrayList<ViewType>();
		for (int i = 0; i < VIEW_TYPE_NAMES.length; i++) {
			long id = i + 1;
			String implementation = (id == ObjectProfileConstants.ViewType.OVERVIEW_TYPE_ID.getId()
					|| id == ObjectProfileConstants.ViewType.SUB_HIERARCHY_TYPE_ID.getId() ? HierarchyView.class : FieldView.class).getName();
			result.add(new ViewType(new ViewTypeId(id), VIEW_TYPE_NAMES[i], VIEW_TYPE_NAMES[i], implementation));
		}
		return result;
	}

	public ViewType getViewType(String name) {
		for (ViewType viewType : getViewTypes()) {
			if (viewType.getName().equals(name)) {
				return viewType;
			}
		}
		return null;
	}

	/** The registry entry at the path; null when there is none (RegistryUtil reads a missing entry as empty). */
	public RegistryEntry getEntry(String path) throws RegistryException {
		return Registry.getEntry(path);
	}

	public RegistryEntrySummary getEntrySummary(String path) {
		RegistryEntry entry = Registry.getEntry(path);
		return entry == null ? null : entry.getSummary();
	}

	public String getEntryValue(String path, String defaultValue) {
		return Registry.getStringValue(path, defaultValue);
	}

	public void setEntryValue(String path, String value) {
		RegistryEntrySummary summary = getEntrySummary(path);
		if (summary == null) {
			summary = new RegistryEntrySummary();
			summary.setPath(path);
		}
		summary.setValue(value);
		Map<String, RegistryEntrySummary> entries = new HashMap<String, RegistryEntrySummary>();
		entries.put(path, summary);
		putEntries(entries);
	}

	public void saveEntries(Map<String, RegistryEntrySummary> entries) throws OpenpagesSessionException, OpenpagesServiceException {
		checkSystemAdministrationMode();
		putEntries(entries);
	}

	private void putEntries(Map<String, RegistryEntrySummary> entries) {
		Map<String, RegistryEntrySummary> table = store().table(REGISTRY);
		for (Map.Entry<String, RegistryEntrySummary> entry : entries.entrySet()) {
			RegistryEntrySummary given = entry.getValue();
			String path = registryPath(entry.getKey() != null ? entry.getKey() : given.getPath());
			if ("/".equals(path)) {
				continue;
			}
			String parent = path.substring(0, path.lastIndexOf('/'));
			String folder = "";
			for (String part : parent.split("/")) {
				if (part.length() > 0) {
					folder = folder + "/" + part;
					if (!table.containsKey(folder)) {
						RegistryEntrySummary summary = new RegistryEntrySummary();
						summary.setRegistryEntryId(new RegistryEntryId(store().nextId()));
						summary.setName(part);
						summary.setPath(folder);
						table.put(folder, summary);
					}
				}
			}
			RegistryEntrySummary summary = (RegistryEntrySummary) given.clone();
			// An encrypted setting keeps its value encrypted and marked; one no longer encrypted, in clear.
			boolean marked = summary.getValue() != null && summary.getValue().startsWith(ENCRYPTED_VALUE);
			if (summary.getValue() != null && summary.getIsEncrypted() != marked) {
				summary.setValue(marked ? com.prilaro.aurora.service.util.ConfigurationUtil.decrypt(summary.getValue().substring(ENCRYPTED_VALUE.length()))
						: ENCRYPTED_VALUE + com.prilaro.tool.encrypt.CryptUtil.encrypt(summary.getValue()));
			}
			RegistryEntrySummary existing = table.get(path);
			summary.setRegistryEntryId(existing != null ? existing.getRegistryEntryId() : new RegistryEntryId(store().nextId()));
			summary.setName(path.substring(path.lastIndexOf('/') + 1));
			summary.setPath(path);
			table.put(path, summary);
		}
		registryChanged();
	}

	public void removeEntries(List<String> paths) throws OpenpagesSessionException, OpenpagesServiceException {
		checkSystemAdministrationMode();
		Map<String, RegistryEntrySummary> table = store().table(REGISTRY);
		for (String path : paths) {
			String removed = registryPath(path);
			Iterator<String> it = table.keySet().iterator();
			while (it.hasNext()) {
				String candidate = it.next();
				if (candidate.equals(removed) || candidate.startsWith(removed + "/")) {
					it.remove();
				}
			}
		}
		registryChanged();
	}

	public List<UserConfiguration> getUserConfigurations(UserConfigurationOptions options) {
		List<UserConfiguration> result = new ArrayList<UserConfiguration>();
		for (UserConfiguration configuration : store().<String, UserConfiguration>table(USER_CONFIGURATIONS).values()) {
			if ((options.getActorId() == null || options.getActorId().equals(configuration.getActorId()))
					&& (options.getProfileId() == null || options.getProfileId().equals(configuration.getProfileId()))
					&& (options.getCategory() == null || options.getCategory().equals(configuration.getCategory()))
					&& (options.getKey() == null || options.getKey().equals(configuration.getKey()))) {
				result.add(copy(configuration));
			}
		}
		return result;
	}

	public void setUserConfigurations(ActorId actorId, List<UserConfiguration> userConfigurations) {
		Map<String, UserConfiguration> table = store().table(USER_CONFIGURATIONS);
		for (UserConfiguration configuration : userConfigurations) {
			String key = actorId.getId() + "|" + configuration.getProfileId() + "|" + configuration.getCategory() + "|"
					+ configuration.getKey() + "|" + configuration.getValuePart();
			if (configuration.getValue() == null) {
				table.remove(key);
			} else {
				table.put(key, copy(configuration));
			}
		}
		store().save();
	}

	public Map getUserPreferences(UserPreferencesOptions options) {
		Map<Object, Map<String, String>> result = new HashMap<Object, Map<String, String>>();
		Map<Long, Map<String, String>> table = store().table(USER_PREFERENCES);
		for (Object actorId : options.getActorIds()) {
			Map<String, String> preferences = table.get(Long.valueOf(((ActorId) actorId).getId()));
			result.put(actorId, preferences == null ? new HashMap<String, String>() : new HashMap<String, String>(preferences));
		}
		return result;
	}

	public void setUserPreferences(ActorId actorId, Map preferences) {
		Map<String, String> stored = userPreferences(actorId);
		for (Object entry : preferences.entrySet()) {
			Map.Entry e = (Map.Entry) entry;
			if (e.getValue() == null) {
				stored.remove(String.valueOf(e.getKey()));
			} else {
				stored.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
			}
		}
		store().save();
	}

	public void setUserPreferences(ActorId actorId, String path, String value) {
		if (value == null) {
			userPreferences(actorId).remove(path);
		} else {
			userPreferences(actorId).put(path, value);
		}
		store().save();
	}

	public Currency getBaseCurrency() {
		for (Currency currency : currencies().values()) {
			if (currency.getIsBase()) {
				return copy(currency);
			}
		}
		return null;
	}

	public Currency getCurrency(CurrencyId currencyId) throws CurrencyNotFoundException {
		Currency currency = currencyId == null ? null : currencies().get(Long.valueOf(currencyId.getId()));
		if (currency == null) {
			throw currencyNotFound(String.valueOf(currencyId));
		}
		return copy(currency);
	}

	public Currency getCurrency(String isoCode) throws CurrencyNotFoundException {
		for (Currency currency : currencies().values()) {
			if (currency.getIsoCode() != null && currency.getIsoCode().equalsIgnoreCase(isoCode)) {
				return copy(currency);
			}
		}
		throw currencyNotFound(isoCode);
	}

	public List<Currency> getCurrencies(CurrencyOptions options) {
		List<Currency> result = new ArrayList<Currency>();
		for (Currency currency : currencies().values()) {
			if (options == null || !options.getOnlyEnabled() || currency.getIsEnabled()) {
				result.add(copy(currency));
			}
		}
		return result;
	}

	public Currency addCurrency(Currency currency) throws CurrencyAlreadyExistsException {
		for (Currency existing : currencies().values()) {
			if (existing.getIsoCode() != null && existing.getIsoCode().equalsIgnoreCase(currency.getIsoCode())) {
				throw new CurrencyAlreadyExistsException(null, new ErrorMessage(new ErrorMessageId(-11100), "The currency "
						+ currency.getIsoCode() + " exists already."), null, null);
			}
		}
		Currency stored = copy(currency);
		stored.setCurrencyId(new CurrencyId(store().nextId()));
		stored.setCreatedOn(new Date());
		stored.setModifiedOn(stored.getCreatedOn());
		currencies().put(Long.valueOf(stored.getCurrencyId().getId()), stored);
		store().save();
		return copy(stored);
	}

	public Currency updateCurrency(Currency currency) throws CurrencyNotFoundException, CurrencyAlreadyExistsException {
		getCurrency(currency.getCurrencyId());
		for (Currency existing : currencies().values()) {
			if (!existing.getCurrencyId().equals(currency.getCurrencyId()) && existing.getIsoCode() != null
					&& existing.getIsoCode().equalsIgnoreCase(currency.getIsoCode())) {
				throw new CurrencyAlreadyExistsException(null, new ErrorMessage(new ErrorMessageId(-11100), "The currency "
						+ currency.getIsoCode() + " exists already."), null, null);
			}
		}
		Currency stored = copy(currency);
		stored.setModifiedOn(new Date());
		currencies().put(Long.valueOf(stored.getCurrencyId().getId()), stored);
		store().save();
		return copy(stored);
	}

	public void enableCurrencies(List<CurrencyId> currencyIds) {
		for (CurrencyId currencyId : currencyIds) {
			getCurrency(currencyId);
			currencies().get(Long.valueOf(currencyId.getId())).setIsEnabled(true);
		}
		store().save();
	}

	/** Disables the currencies; the base currency stays enabled (code -11108). */
	public void disableCurrencies(List<CurrencyId> currencyIds) {
		for (CurrencyId currencyId : currencyIds) {
			if (getCurrency(currencyId).getIsBase()) {
				throw refused(-11108, "The base currency cannot be disabled.", Collections.singletonList(getCurrency(currencyId).getIsoCode()));
			}
		}
		for (CurrencyId currencyId : currencyIds) {
			currencies().get(Long.valueOf(currencyId.getId())).setIsEnabled(false);
		}
		store().save();
	}

	public ExchangeRate getExchangeRate(CurrencyId currencyId) throws CurrencyNotFoundException, ExchangeRateException {
		getCurrency(currencyId);
		return getExchangeRate(currencyId, new Date());
	}

	/** The rate in force as the day of the date ends: a rate set on a day holds for that day. */
	public ExchangeRate getExchangeRate(CurrencyId currencyId, Date asOfDate) throws ExchangeRateException {
		Calendar day = Calendar.getInstance();
		day.setTime(asOfDate);
		day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE) + 1, 0, 0, 0);
		day.set(Calendar.MILLISECOND, 0);
		Date nextDay = day.getTime();
		ExchangeRate found = null;
		for (ExchangeRate rate : getExchangeRateHistory(currencyId)) {
			Date start = rate.getStartDate() != null ? rate.getStartDate() : rate.getAsOfDate();
			if ((start == null || start.before(nextDay)) && (rate.getEndDate() == null || !rate.getEndDate().before(nextDay))) {
				found = rate;
			}
		}
		Currency base = getBaseCurrency();
		if (found == null && base != null && base.getCurrencyId().equals(currencyId)) {
			found = new ExchangeRate();
			found.setCurrencyId(currencyId);
			found.setBaseCurrencyId(currencyId);
			found.setRate(1);
		}
		if (found == null) {
			throw new ExchangeRateException(null, new ErrorMessage(new ErrorMessageId(-11104), "The currency " + currencyId
					+ " has no exchange rate on " + asOfDate + "."), null, null);
		}
		return found;
	}

	public List<ExchangeRate> getExchangeRates(ExchangeRateOptions options) {
		List<ExchangeRate> result = new ArrayList<ExchangeRate>();
		for (Currency currency : currencies().values()) {
			try {
				result.add(getExchangeRate(currency.getCurrencyId(), new Date()));
			} catch (ExchangeRateException e) {
				// a currency without a current rate has none to list
			}
		}
		return result;
	}

	public List<ExchangeRate> getExchangeRateHistory(CurrencyId currencyId) {
		List<ExchangeRate> result = new ArrayList<ExchangeRate>();
		for (ExchangeRate rate : store().<Long, ExchangeRate>table(EXCHANGE_RATES).values()) {
			if (currencyId != null && currencyId.equals(rate.getCurrencyId())) {
				result.add(copy(rate));
			}
		}
		return result;
	}

	public void setExchangeRates(List<ExchangeRate> exchangeRates) {
		Map<Long, ExchangeRate> table = store().table(EXCHANGE_RATES);
		Date now = new Date();
		for (ExchangeRate given : exchangeRates) {
			ExchangeRate rate = copy(given);
			Date start = rate.getAsOfDate() != null ? rate.getAsOfDate() : (rate.getStartDate() != null ? rate.getStartDate() : now);
			rate.setStartDate(start);
			rate.setModifyDate(now);
			Currency base = getBaseCurrency();
			if (rate.getBaseCurrencyId() == null && base != null) {
				rate.setBaseCurrencyId(base.getCurrencyId());
			}
			for (ExchangeRate previous : table.values()) {
				if (previous.getCurrencyId().equals(rate.getCurrencyId()) && previous.getEndDate() == null
						&& !previous.getStartDate().after(start)) {
					previous.setEndDate(start);
				}
			}
			table.put(Long.valueOf(store().nextId()), rate);
		}
		store().save();
	}

	/**
	 * The hierarchy asked for, or those of the types and object type asked for (all when none is
	 * given); with their levels when asked.
	 */
	public List<Hierarchy> listHierarchies(DataModelOptions options) {
		List<Hierarchy> result = new ArrayList<Hierarchy>();
		for (Hierarchy hierarchy : hierarchies().values()) {
			if ((options.getHierarchyId() == null || options.getHierarchyId().equals(hierarchy.getHierarchyId()))
					&& (options.getHierarchyType() == null || options.getHierarchyType().isEmpty() || options.getHierarchyType().contains(hierarchy.getType()))
					&& (options.getContentTypeId() == null || options.getContentTypeId().equals(hierarchy.getContentTypeId()))) {
				Hierarchy found = copy(hierarchy);
				if (!options.getRetrieveLevels()) {
					found.setLevels(new ArrayList<HierarchyLevel>());
				}
				result.add(found);
			}
		}
		return result;
	}

	/** The stored levels of the hierarchy asked for (of all when none is given), or only those of the level ids asked for. */
	public List<HierarchyLevel> listHierarchyLevels(DataModelOptions options) {
		List<HierarchyLevel> result = new ArrayList<HierarchyLevel>();
		for (Hierarchy hierarchy : hierarchies().values()) {
			if (options.getHierarchyId() == null || options.getHierarchyId().equals(hierarchy.getHierarchyId())) {
				for (HierarchyLevel level : copy(hierarchy).getLevels()) {
					if (options.getHierarchyLevelIds() == null || options.getHierarchyLevelIds().contains(level.getHierarchyLevelId())) {
						result.add(level);
					}
				}
			}
		}
		return result;
	}

	/** The hierarchy of that name and type; null when there is none. */
	public Hierarchy getHierarchy(String name, Integer type) {
		for (Hierarchy hierarchy : hierarchies().values()) {
			if (hierarchy.getName().equals(name) && (type == null || type.equals(hierarchy.getType()))) {
				return copy(hierarchy);
			}
		}
		return null;
	}

	public Hierarchy getHierarchyById(HierarchyId hierarchyId) {
		Hierarchy hierarchy = hierarchies().get(Long.valueOf(hierarchyId.getId()));
		return hierarchy == null ? null : copy(hierarchy);
	}

	/** Stores the new hierarchies (a name is used once within a type) with ids for them and their levels. */
	public List<Hierarchy> addHierarchies(Hierarchy[] hierarchies) {
		List<Hierarchy> result = new ArrayList<Hierarchy>();
		for (Hierarchy hierarchy : hierarchies) {
			checkHierarchyName(hierarchy);
			Hierarchy stored = copy(hierarchy);
			stored.setHierarchyId(new HierarchyId(store().nextId()));
			result.add(putHierarchy(stored));
		}
		store().save();
		return result;
	}

	/** The refusal of an operation, with its error code and the arguments of its message. */
	private static IllegalOperationException refused(int code, String text, List<String> parameters) {
		return new IllegalOperationException(null, new ErrorMessage(new ErrorMessageId(code), text), null, parameters, null);
	}

	/** A hierarchy's name is used by no other hierarchy of its type. */
	private void checkHierarchyName(Hierarchy hierarchy) {
		Hierarchy named = getHierarchy(hierarchy.getName(), hierarchy.getType());
		if (named != null && !named.getHierarchyId().equals(hierarchy.getHierarchyId())) {
			throw refused(ERROR_NAME_TAKEN, "A hierarchy named " + hierarchy.getName() + " exists already.", Collections.singletonList(hierarchy.getName()));
		}
	}

	/** Replaces the stored hierarchies of those ids; new levels get ids and strings. */
	public List<Hierarchy> updateHierarchies(Hierarchy[] hierarchies) {
		List<Hierarchy> result = new ArrayList<Hierarchy>();
		for (Hierarchy hierarchy : hierarchies) {
			if (!hierarchies().containsKey(Long.valueOf(hierarchy.getHierarchyId().getId()))) {
				throw new IllegalArgumentException("The hierarchy " + hierarchy.getHierarchyId() + " does not exist.");
			}
			checkHierarchyName(hierarchy);
			result.add(putHierarchy(copy(hierarchy)));
		}
		store().save();
		return result;
	}

	/**
	 * Numbers the hierarchy's levels in their order, gives the new ones ids, stores it with the
	 * application strings of its and its levels' labels (their names until translated); a copy of it.
	 */
	private static Hierarchy putHierarchy(Hierarchy hierarchy) {
		List<I18NStringKey> labels = new ArrayList<I18NStringKey>();
		labels.add(new I18NStringKey("com.hierarchy." + hierarchy.getHierarchyId(), null, hierarchy.getName(), hierarchy.getName(), true));
		int ordinal = 1;
		for (HierarchyLevel level : hierarchy.getLevels()) {
			if (level.getHierarchyLevelId() == null) {
				level.setHierarchyLevelId(new HierarchyLevelId(store().nextId()));
			}
			level.setHierarchyId(hierarchy.getHierarchyId());
			level.setOrdinalNumber(Integer.valueOf(ordinal++));
			labels.add(new I18NStringKey("com.hierarchylevel." + level.getHierarchyLevelId(), null, level.getName(), level.getName(), true));
		}
		hierarchies().put(Long.valueOf(hierarchy.getHierarchyId().getId()), hierarchy);
		try {
			new I18NService(null).putKeys(labels);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return copy(hierarchy);
	}

	private static Map<Long, Hierarchy> hierarchies() {
		return store().table(HIERARCHIES);
	}

	public void deleteHierarchies(HierarchyId[] hierarchyIds) {
		for (HierarchyId hierarchyId : hierarchyIds) {
			hierarchies().remove(Long.valueOf(hierarchyId.getId()));
		}
		store().save();
	}

	/** Each date field that has date dimensions -> the ids of those hierarchies. */
	public Map<PropertyTypeId, List<HierarchyId>> listPropTypeHierarchyAssociations(DataModelOptions options) {
		Map<PropertyTypeId, List<HierarchyId>> associations = new HashMap<PropertyTypeId, List<HierarchyId>>();
		for (Map.Entry<Long, ArrayList<Long>> entry : store().<Long, ArrayList<Long>>table(PROP_TYPE_HIERARCHIES).entrySet()) {
			List<HierarchyId> hierarchyIds = new ArrayList<HierarchyId>();
			for (Long id : entry.getValue()) {
				hierarchyIds.add(new HierarchyId(id.longValue()));
			}
			associations.put(new PropertyTypeId(entry.getKey().longValue()), hierarchyIds);
		}
		return associations;
	}

	/** Replaces the date dimensions of each field the map names (an empty list leaves it none). */
	public void savePropTypeHierarchyAssociations(Map<PropertyTypeId, List<HierarchyId>> associations) {
		Map<Long, ArrayList<Long>> stored = store().table(PROP_TYPE_HIERARCHIES);
		for (Map.Entry<PropertyTypeId, List<HierarchyId>> entry : associations.entrySet()) {
			ArrayList<Long> ids = new ArrayList<Long>();
			for (HierarchyId hierarchyId : entry.getValue()) {
				ids.add(Long.valueOf(hierarchyId.getId()));
			}
			if (ids.isEmpty()) {
				stored.remove(Long.valueOf(entry.getKey().getId()));
			} else {
				stored.put(Long.valueOf(entry.getKey().getId()), ids);
			}
		}
		store().save();
	}

	/** The record and field level security rules of the object type; null when it has none. */
	public RLSContentTypeRules getRLSRules(ContentTypeId contentTypeId) {
		RLSContentTypeRules rules = store().<Long, RLSContentTypeRules>table(RLS_RULES).get(Long.valueOf(contentTypeId.getId()));
		return rules == null ? null : copy(rules);
	}

	public List<RLSContentTypeRules> getAllRLSRules() {
		return copy(new ArrayList<RLSContentTypeRules>(store().<Long, RLSContentTypeRules>table(RLS_RULES).values()));
	}

	/** Stores the rules of the object type; refused when a condition is not understood. */
	public void saveRLSRules(RLSContentTypeRules rules) throws RLSRuleException {
		List<Exception> errors = new ArrayList<Exception>();
		for (RLSRule rule : rules.getRules()) {
			checkConditions(rule.getConditions(), rules.getContentTypeId(), errors);
		}
		for (FLSRule rule : rules.getFlsRules()) {
			checkConditions(rule.getConditions(), rules.getContentTypeId(), errors);
		}
		if (!errors.isEmpty()) {
			throw (RLSRuleException) errors.get(0);
		}
		store().<Long, RLSContentTypeRules>table(RLS_RULES).put(Long.valueOf(rules.getContentTypeId().getId()), copy(rules));
		store().save();
	}

	/** The rules, each whose condition is not understood (RuleConditions) holding an error that names it. */
	public RLSContentTypeRules validateRLSRules(RLSContentTypeRules rules) {
		for (RLSRule rule : rules.getRules()) {
			checkConditions(rule.getConditions(), rules.getContentTypeId(), rule.getErrors());
		}
		for (FLSRule rule : rules.getFlsRules()) {
			checkConditions(rule.getConditions(), rules.getContentTypeId(), rule.getErrors());
		}
		return rules;
	}

	private static void checkConditions(String conditions, ContentTypeId contentTypeId, List<Exception> errors) {
		String term = RuleConditions.invalidTerm(conditions, contentTypeId);
		if (term != null) {
			errors.add(new RLSRuleException(null, new ErrorMessage(new ErrorMessageId(-1710), "The condition " + term
					+ " is not understood."), null, Collections.singletonList(term), null));
		}
	}

	/** The sub-systems of the platform (a new platform knows the ones the code names). */
	public List<SubSystem> getSubSystems() {
		Map<Long, SubSystem> subSystems = store().table(SUB_SYSTEMS);
		if (subSystems.isEmpty()) {
			long id = store().nextId();
			subSystems.put(id, new SubSystem(new SubSystemId(id), "Reporting Framework"));
			store().save();
		}
		return copy(new ArrayList<SubSystem>(subSystems.values()));
	}

	public SubSystem getSubSystem(String name) {
		for (SubSystem subSystem : getSubSystems()) {
			if (subSystem.getName().equals(name)) {
				return subSystem;
			}
		}
		throw new SubSystemNotFoundException(null, com.prilaro.sdk.security.SecurityService.errorMessage(-1107, "No such sub-system"), null, null);
	}

	/** The exclusions of the sub-system, object type and field the options name (each when given). */
	public List<SubSystemField> getSubSystemFields(SubSystemOptions options) {
		Map<Long, SubSystem> subSystems = new HashMap<Long, SubSystem>();
		for (SubSystem subSystem : getSubSystems()) {
			subSystems.put(subSystem.getSubSystemId().getId(), subSystem);
		}
		List<SubSystemField> fields = new ArrayList<SubSystemField>();
		for (SubSystemField field : store().<Long, SubSystemField>table(SUB_SYSTEM_FIELDS).values()) {
			if ((options.getSubSystemId() == null || options.getSubSystemId().equals(field.getSubSystemId()))
					&& (options.getContentTypeId() == null || options.getContentTypeId().equals(field.getContentTypeId()))
					&& (options.getPropertTypeId() == null || options.getPropertTypeId().equals(field.getPropertyTypeId()))) {
				SubSystemField found = copy(field);
				found.setSubSystem(subSystems.get(field.getSubSystemId().getId()));
				fields.add(found);
			}
		}
		return fields;
	}

	/** A new exclusion; the field of the object type excluded from the sub-system already is refused. */
	public SubSystemField createSubSystemField(SubSystemField field) throws OpenpagesException {
		if (store().<Long, SubSystemField>table(SUB_SYSTEM_FIELDS).containsValue(field)) {
			throw new ObjectExistsException(null, new ErrorMessage(new ErrorMessageId(ERROR_EXCLUDED), "The field is excluded from the sub-system already."), null,
					java.util.Arrays.asList(new MetaDataService().getPropertyType(field.getPropertyTypeId()).getName(),
							store().<Long, SubSystem>table(SUB_SYSTEMS).get(field.getSubSystemId().getId()).getName()), null);
		}
		SubSystemField stored = copy(field);
		stored.setSubSystemFieldId(new SubSystemFieldId(store().nextId()));
		stored.setSubSystem(null);
		store().<Long, SubSystemField>table(SUB_SYSTEM_FIELDS).put(stored.getSubSystemFieldId().getId(), stored);
		store().save();
		return copy(stored);
	}

	public SubSystemField updateSubSystemField(SubSystemField field) {
		SubSystemField stored = copy(field);
		stored.setSubSystem(null);
		store().<Long, SubSystemField>table(SUB_SYSTEM_FIELDS).put(stored.getSubSystemFieldId().getId(), stored);
		store().save();
		return copy(stored);
	}

	public void deleteSubSystemField(SubSystemFieldId fieldId) {
		store().<Long, SubSystemField>table(SUB_SYSTEM_FIELDS).remove(fieldId.getId());
		store().save();
	}

	/**
	 * The processes (of the types and statuses asked for, or the one asked for) with their children.
	 * Without types asked for, only the processes no other process started are listed; the
	 * processes of a type asked for are listed whether they run under another process or not.
	 */
	public List<Process> getProcessList(ProcessOptions options) {
		List<Process> result = new ArrayList<Process>();
		for (Process process : processes().values()) {
			boolean wanted = options.getProcessId() != null ? options.getProcessId().equals(process.getObjectId())
					: process.getParentProcessId() == null || !options.getProcessTypes().isEmpty();
			if (wanted && (options.getProcessTypes().isEmpty() || options.getProcessTypes().contains(processType(process)))
					&& (options.getStatuses().isEmpty() || options.getStatuses().contains(Integer.valueOf(process.getStatus())))) {
				result.add(withChildren(copy(process), options.getDepth()));
			}
		}
		return result;
	}

	/** The process of that type created last; null when there is none. */
	public Process getLatestProcess(int processType) {
		Process latest = null;
		for (Process process : processes().values()) {
			if (processType(process).intValue() == processType && (latest == null
					|| (process.getCreatedOn() != null && (latest.getCreatedOn() == null || !process.getCreatedOn().before(latest.getCreatedOn()))))) {
				latest = process;
			}
		}
		return latest == null ? null : copy(latest);
	}

	public List<ProcessLog> getProcessLogs(ProcessId processId, LogOptions options) {
		List<ProcessLog> logs = store().<Long, List<ProcessLog>>table(PROCESS_LOGS).get(Long.valueOf(processId.getId()));
		return logs == null ? new ArrayList<ProcessLog>() : copy(new ArrayList<ProcessLog>(logs));
	}

	public void launchProcess(AssociateResourceProcess process) {
		throw new UnsupportedOperationException();
	}

	public void launchProcess(CopyResourceProcess process) {
		throw new UnsupportedOperationException();
	}

	public RPSInfo getReportingSchemaInfo() {
		return new RPSInfo(reportingSchemaStatus());
	}

	public boolean isReportingSchemaEnabled() {
		return reportingSchemaStatus() == RPS_ENABLED;
	}

	public void createReportingSchema() throws OpenpagesServiceException, OpenpagesSessionException {
		if (reportingSchemaStatus() != RPS_NOT_EXISTS) {
			throw refused(ERROR_SCHEMA_EXISTS, "The reporting schema exists already.", null);
		}
		setReportingSchemaStatus(RPS_ENABLED);
		recordProcess(PROCESS_CREATE_SCHEMA, "Create Reporting Schema");
	}

	public void recreateReportingSchema() throws OpenpagesServiceException, OpenpagesSessionException {
		setReportingSchemaStatus(RPS_ENABLED);
		recordProcess(PROCESS_RECREATE_SCHEMA, "Recreate Reporting Schema");
	}

	public void enableReportingSchema() throws OpenpagesServiceException, OpenpagesSessionException {
		if (reportingSchemaStatus() == RPS_NOT_EXISTS) {
			throw refused(ERROR_SCHEMA_NOT_EXISTS, "The reporting schema does not exist.", null);
		}
		setReportingSchemaStatus(RPS_ENABLED);
		recordProcess(PROCESS_ENABLE_SCHEMA, "Enable Reporting Schema");
	}

	public void disableReportingSchema() throws OpenpagesServiceException, OpenpagesSessionException {
		if (reportingSchemaStatus() == RPS_NOT_EXISTS) {
			throw refused(ERROR_SCHEMA_NOT_EXISTS, "The reporting schema does not exist.", null);
		}
		setReportingSchemaStatus(RPS_DISABLED);
		recordProcess(PROCESS_DISABLE_SCHEMA, "Disable Reporting Schema");
	}

	public void dropReportingSchema() throws OpenpagesServiceException, OpenpagesSessionException {
		setReportingSchemaStatus(RPS_NOT_EXISTS);
		recordProcess(PROCESS_DROP_SCHEMA, "Drop Reporting Schema");
	}

	/** The reporting schema's column names of the object type's fields, in the order they were named. */
	public List<RPSColumnDefinition> getColumnDefinitions(ContentTypeId contentTypeId) {
		List<RPSColumnDefinition> result = new ArrayList<RPSColumnDefinition>();
		Map<Long, String> columns = store().<Long, LinkedHashMap<Long, String>>table(RPS_COLUMN_DEFINITIONS).get(Long.valueOf(contentTypeId.getId()));
		if (columns != null) {
			for (Map.Entry<Long, String> column : columns.entrySet()) {
				RPSColumnDefinition definition = new RPSColumnDefinition();
				definition.setObjectTypeId(contentTypeId);
				definition.setPropertyDefId(new PropertyTypeId(column.getKey().longValue()));
				definition.setColumnName(column.getValue());
				result.add(definition);
			}
		}
		return result;
	}

	/** Names the column of each definition's field in its object type's reporting table, in place of the name it had. */
	public void saveColumnDefinitions(List<RPSColumnDefinition> columnDefinitions) {
		Map<Long, LinkedHashMap<Long, String>> stored = store().table(RPS_COLUMN_DEFINITIONS);
		for (RPSColumnDefinition definition : columnDefinitions) {
			Long typeId = Long.valueOf(definition.getObjectTypeId().getId());
			if (!stored.containsKey(typeId)) {
				stored.put(typeId, new LinkedHashMap<Long, String>());
			}
			stored.get(typeId).put(Long.valueOf(definition.getPropertyDefId().getId()), definition.getColumnName());
		}
		store().save();
	}

	/** The generation runs at once; its process keeps what was asked for as its description. */
	public void refreshReportingFramework(Map<String, Object> parameters) throws OpenpagesServiceException, OpenpagesSessionException {
		StringBuilder asked = new StringBuilder();
		for (Map.Entry<String, Object> parameter : new TreeMap<String, Object>(parameters).entrySet()) {
			asked.append(asked.length() == 0 ? "" : ", ").append(parameter.getKey()).append('=').append(parameter.getValue());
		}
		recordProcess(PROCESS_REPORTING_FRAMEWORK, "Reporting Framework Generation").setDescription(asked.toString());
		store().save();
	}

	/** The search index: enabled once a process created it, until one drops it; ready for use unless disabled. */
	public GlobalSearchStatus getGlobalSearchStatus() {
		Map<String, Object> settings = store().table(SETTINGS);
		GlobalSearchStatus status = new GlobalSearchStatus();
		boolean built = settings.get(SEARCH_INDEX_BUILT) != null;
		status.setIsEnabled(built);
		status.setIsReadyForUse(built && !Boolean.FALSE.equals(settings.get(SEARCH_ENABLED)));
		status.setIsSyncRequired(built && !searchIndex().equals(settings.get(SEARCH_INDEX_BUILT)));
		status.setIsFileAttchSearchEnabled(Boolean.TRUE.equals(settings.get(SEARCH_FILES)));
		return status;
	}

	/**
	 * Runs the global search process of the options' action at once: creating or synchronizing the
	 * index records the names of the objects in the repository by their ids; each run is a finished
	 * process of type 230 with its log.
	 */
	public void runGlobalSearchProcess(GlobalSearchProcessOptions options) {
		Map<String, Object> settings = store().table(SETTINGS);
		GlobalSearchProcessAction action = options.getAction();
		String message = action.name();
		switch (action) {
		case CREATE_INDEX:
		case SYNC_INDEX:
			HashMap<Long, String> index = searchIndex();
			settings.put(SEARCH_INDEX_BUILT, index);
			message = index.size() + " objects indexed";
			break;
		case DROP_INDEX:
			settings.remove(SEARCH_INDEX_BUILT);
			settings.remove(SEARCH_ENABLED);
			break;
		case ENABLE_SEARCH:
		case DISABLE_SEARCH:
			settings.put(SEARCH_ENABLED, Boolean.valueOf(action == GlobalSearchProcessAction.ENABLE_SEARCH));
			break;
		case ENABLE_FILE_SEARCH:
		case DISABLE_FILE_SEARCH:
			settings.put(SEARCH_FILES, Boolean.valueOf(action == GlobalSearchProcessAction.ENABLE_FILE_SEARCH));
			break;
		default:
			message = getGlobalSearchStatus().getIsSyncRequired() ? "The index needs a synchronization" : "The index is up to date";
		}
		Date now = new Date();
		Process process = new Process();
		process.setProcessId(new ProcessId(store().nextId()));
		process.setProcessTypeId(new ProcessTypeId(230));
		process.setName(action.name());
		process.setDescription(message);
		process.setStatus(PROCESS_FINISHED_SUCCESS);
		process.setPercentComplete(100);
		process.setIsFinished(true);
		process.setCreatedOn(now);
		processes().put(Long.valueOf(process.getObjectId().getId()), process);
		ProcessLog log = new ProcessLog();
		log.setStartTime(now);
		log.setEndTime(now);
		store().<Long, List<ProcessLog>>table(PROCESS_LOGS).put(Long.valueOf(process.getObjectId().getId()),
				new ArrayList<ProcessLog>(Collections.singletonList(log)));
		store().save();
	}

	/** The names of the objects by their ids as the index was last built (none once dropped). */
	public Map<Long, String> getBuiltSearchIndex() {
		Map<Long, String> index = store().<String, Map<Long, String>>table(SETTINGS).get(SEARCH_INDEX_BUILT);
		return index == null ? new HashMap<Long, String>() : index;
	}

	/** The names of the objects in the repository (without the extension of their resource) by their ids, as the index holds them. */
	private static HashMap<Long, String> searchIndex() {
		HashMap<Long, String> index = new HashMap<Long, String>();
		for (Map.Entry<Long, Resource> resource : store().<Long, Resource>table(RepositoryService.RESOURCES).entrySet()) {
			if (!resource.getValue().getIsFolder()) {
				index.put(resource.getKey(), resource.getValue().getName(false));
			}
		}
		return index;
	}

	public boolean isInSystemAdministrationMode() {
		return Boolean.TRUE.equals(store().table(SETTINGS).get(SYSTEM_ADMINISTRATION_MODE));
	}

	public void setSystemAdministrationMode(boolean inSystemAdministrationMode) {
		store().<String, Object>table(SETTINGS).put(SYSTEM_ADMINISTRATION_MODE, Boolean.valueOf(inSystemAdministrationMode));
		store().save();
	}

	public ErrorMessage getErrorMessage(ErrorMessageId messageId) {
		return ErrorMessageCache.getMessage(messageId);
	}

	/** The modules installed on the platform (table "admin.modules"; a new install has none). */
	public List<Module> getModules(ModuleOptions options) {
		return new ArrayList<Module>(store().<String, Module>table(MODULES).values());
	}

	/**
	 * The key store of the installation. A new install makes one with a new key: its password is
	 * the setting openpages.keystore.password (else openpages.admin.password); with neither set
	 * the key store stays empty until one is configured.
	 */
	public OPKeyStore getconfigureKeyStore() {
		PlatformStore store = store();
		synchronized (store) {
			OPKeyStore keyStore = (OPKeyStore) store.table(SETTINGS).get(KEY_STORE);
			String password = AuroraEnv.getProperty("openpages.keystore.password", AuroraEnv.getProperty("openpages.admin.password"));
			if (keyStore == null && password != null) {
				keyStore = new OPKeyStore();
				keyStore.setName("OpenPages");
				keyStore.setKeyPairAlias("openpages");
				keyStore.setLocation("keystore/openpages.p12");
				keyStore.setAlgorithmId("AES-256");
				keyStore.setPassword(password);
				keyStore.setEnabled(true);
				configureKeyStore(keyStore);
			}
			return keyStore == null ? new OPKeyStore() : copy(keyStore);
		}
	}

	/**
	 * Makes a new key of the key store's algorithm and writes it, under the key pair alias and
	 * protected by the password, to the key store file at the location (a path under the platform
	 * home folder); the key store then replaces the one configured before.
	 */
	public void configureKeyStore(OPKeyStore keyStore) {
		String[] required = { keyStore.getName(), keyStore.getKeyPairAlias(), keyStore.getLocation(), keyStore.getPassword() };
		String[] names = { "name", "keyPairAlias", "location", "password" };
		for (int i = 0; i < required.length; i++) {
			if (required[i] == null || required[i].trim().length() == 0) {
				throw new InvalidArgumentException(-100, Collections.singletonList(names[i]));
			}
		}
		java.io.File home = new java.io.File(AuroraEnv.getOpenpagesHomeDir()).getAbsoluteFile();
		java.io.File file = new java.io.File(home, keyStore.getLocation()).getAbsoluteFile();
		if (!file.toPath().normalize().startsWith(home.toPath().normalize())) {
			throw new InvalidArgumentException(-100, Collections.singletonList("location"));
		}
		int keySize = 0;
		for (EncryptionAlgorithm algorithm : getAlgorithmList()) {
			if (algorithm.getAlgorithmId().equals(keyStore.getAlgorithmId())) {
				keySize = Integer.parseInt(algorithm.getAlgorithmId().substring(4));
			}
		}
		if (keySize == 0) {
			throw new InvalidArgumentException(-100, Collections.singletonList("algorithmId"));
		}
		try {
			javax.crypto.KeyGenerator generator = javax.crypto.KeyGenerator.getInstance("AES");
			generator.init(keySize);
			java.security.KeyStore keys = java.security.KeyStore.getInstance("PKCS12");
			keys.load(null, null);
			char[] password = keyStore.getPassword().toCharArray();
			keys.setEntry(keyStore.getKeyPairAlias(), new java.security.KeyStore.SecretKeyEntry(generator.generateKey()),
					new java.security.KeyStore.PasswordProtection(password));
			file.getParentFile().mkdirs();
			java.io.OutputStream out = new java.io.FileOutputStream(file);
			try {
				keys.store(out, password);
			} finally {
				out.close();
			}
		} catch (java.io.IOException | java.security.GeneralSecurityException e) {
			throw new IllegalStateException("Cannot write the key store " + file, e);
		}
		store().<String, Object>table(SETTINGS).put(KEY_STORE, copy(keyStore));
		store().save();
	}

	/** Switches the key store's key on or off. */
	public void enabledisableEncryptionKey(boolean enable) {
		OPKeyStore keyStore = getconfigureKeyStore();
		keyStore.setEnabled(enable);
		store().<String, Object>table(SETTINGS).put(KEY_STORE, keyStore);
		store().save();
	}

	public List<EncryptionAlgorithm> getAlgorithmList() {
		return java.util.Arrays.asList(new EncryptionAlgorithm("AES-128"), new EncryptionAlgorithm("AES-256"));
	}

	/** 1 enabled, 2 not created (a new install), 3 disabled. */
	private static int reportingSchemaStatus() {
		Integer status = (Integer) store().table(SETTINGS).get(REPORTING_SCHEMA_STATUS);
		return status == null ? RPS_NOT_EXISTS : status.intValue();
	}

	private static void setReportingSchemaStatus(int status) {
		store().<String, Object>table(SETTINGS).put(REPORTING_SCHEMA_STATUS, Integer.valueOf(status));
		store().save();
	}

	/** Keeps a copy of the process record (AbstractProcess records its runs here). */
	public static void saveProcess(Process process) {
		PlatformStore store = store();
		synchronized (store) {
			processes().put(Long.valueOf(process.getObjectId().getId()), copy(process));
			store.save();
		}
	}

	/**
	 * Adds an entry to the log of the process, in the store only: the store's next save (the
	 * process saves it at each status it records, and at its end) writes it to the file.
	 */
	public static void addProcessLog(ProcessId processId, ProcessLog log) {
		PlatformStore store = store();
		synchronized (store) {
			Map<Long, List<ProcessLog>> logs = store.table(PROCESS_LOGS);
			List<ProcessLog> processLogs = logs.get(Long.valueOf(processId.getId()));
			if (processLogs == null) {
				processLogs = new ArrayList<ProcessLog>();
				logs.put(Long.valueOf(processId.getId()), processLogs);
			}
			processLogs.add(log);
		}
	}

	/**
	 * Keeps a process the session's user ran, finished at once, with its log (one entry from its
	 * start to its end).
	 */
	private Process recordProcess(int type, String name) throws OpenpagesServiceException, OpenpagesSessionException {
		Date now = new Date();
		Process process = new Process();
		ProcessId processId = new ProcessId(store().nextId());
		process.setProcessId(processId);
		process.setProcessTypeId(new ProcessTypeId(type));
		process.setName(name);
		process.setStatus(PROCESS_FINISHED_SUCCESS);
		process.setPercentComplete(100);
		process.setIsFinished(true);
		process.setCreatedOn(now);
		if (session != null) {
			try {
				process.setCreatedBy(session.getSecurityService().getUser(session.getInfo().getUserName()).getActorId());
			} catch (ActorNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
		ProcessLog log = new ProcessLog();
		log.setStartTime(now);
		log.setEndTime(new Date());
		List<ProcessLog> logs = new ArrayList<ProcessLog>();
		logs.add(log);
		processes().put(Long.valueOf(processId.getId()), process);
		store().<Long, List<ProcessLog>>table(PROCESS_LOGS).put(Long.valueOf(processId.getId()), logs);
		store().save();
		return process;
	}

	private static Map<Long, Process> processes() {
		return store().table(PROCESSES);
	}

	private static Integer processType(Process process) {
		return Integer.valueOf(process.getProcessTypeId() == null ? 0 : (int) process.getProcessTypeId().getId());
	}

	/** The process with its child processes down to that depth (0: none). */
	private static Process withChildren(Process process, int depth) {
		List<Process> children = new ArrayList<Process>();
		if (depth > 0) {
			for (Process candidate : processes().values()) {
				if (candidate.getParentProcessId() != null && candidate.getParentProcessId().equals(process.getObjectId())) {
					children.add(withChildren(copy(candidate), depth - 1));
				}
			}
		}
		process.setChildProcesses(children);
		return process;
	}

	private static PlatformStore store() {
		return PlatformStore.get();
	}

	private static Map<Long, ObjectProfile> profiles() {
		return store().table(PROFILES);
	}

	private static Map<Long, ObjectProfileResourceAssociation> associations() {
		return store().table(RESOURCE_ASSOCIATIONS);
	}

	/**
	 * The currencies, seeded on first use with the ISO currencies the Java runtime knows; the base
	 * currency (the only one enabled then) is the one of the setting openpages.base.currency, else
	 * the currency of the default locale's country (none when that locale names no country).
	 */
	private static Map<Long, Currency> currencies() {
		PlatformStore store = store();
		Map<Long, Currency> table = store.table(CURRENCIES);
		synchronized (store) {
			if (table.isEmpty()) {
				String baseCode = AuroraEnv.getProperty("openpages.base.currency", null);
				if (baseCode == null) {
					try {
						baseCode = java.util.Currency.getInstance(Locale.getDefault()).getCurrencyCode();
					} catch (IllegalArgumentException e) {
						// the default locale names no country: no base currency until one is set
					}
				}
				List<java.util.Currency> known = new ArrayList<java.util.Currency>(java.util.Currency.getAvailableCurrencies());
				Collections.sort(known, new Comparator<java.util.Currency>() {
					public int compare(java.util.Currency a, java.util.Currency b) {
						return a.getCurrencyCode().compareTo(b.getCurrencyCode());
					}
				});
				Date now = new Date();
				for (java.util.Currency iso : known) {
					Currency currency = new Currency();
					currency.setCurrencyId(new CurrencyId(store.nextId()));
					currency.setIsoCode(iso.getCurrencyCode());
					currency.setName(iso.getDisplayName(Locale.US));
					currency.setSymbol(iso.getSymbol(Locale.US));
					currency.setFractionDigits(Math.max(iso.getDefaultFractionDigits(), 0));
					currency.setIsBase(iso.getCurrencyCode().equalsIgnoreCase(baseCode));
					currency.setIsEnabled(currency.getIsBase());
					currency.setCreatedOn(now);
					currency.setModifiedOn(now);
					table.put(Long.valueOf(currency.getCurrencyId().getId()), currency);
				}
				// every currency starts with a rate of 1 against the base currency
				CurrencyId baseId = null;
				for (Currency currency : table.values()) {
					baseId = currency.getIsBase() ? currency.getCurrencyId() : baseId;
				}
				for (Currency currency : table.values()) {
					ExchangeRate rate = new ExchangeRate();
					rate.setCurrencyId(currency.getCurrencyId());
					rate.setBaseCurrencyId(baseId);
					rate.setRate(1);
					rate.setStartDate(now);
					rate.setModifyDate(now);
					store.<Long, ExchangeRate>table(EXCHANGE_RATES).put(Long.valueOf(store.nextId()), rate);
				}
				store.save();
			}
		}
		return table;
	}

	private static ProfileNotFoundException profileNotFound(Object profile) {
		return new ProfileNotFoundException(null, new ErrorMessage(new ErrorMessageId(0), "The object profile " + profile
				+ " does not exist."), null, null);
	}

	private static CurrencyNotFoundException currencyNotFound(String currency) {
		return new CurrencyNotFoundException(null, new ErrorMessage(new ErrorMessageId(0), "The currency " + currency
				+ " does not exist."), null, null);
	}

	/** The stored profile itself (not a copy). */
	private static ObjectProfile stored(ObjectProfileId objectProfileId) {
		ObjectProfile profile = objectProfileId == null ? null : profiles().get(Long.valueOf(objectProfileId.getId()));
		if (profile == null) {
			throw profileNotFound(objectProfileId);
		}
		return profile;
	}

	/** A copy of a stored profile, with its resource associations. */
	private static ObjectProfile read(ObjectProfile stored) {
		ObjectProfile profile = copy(stored);
		profile.setResourceAssociations(resourceAssociations(profile.getObjectProfileId()));
		return profile;
	}

	/**
	 * The associations handed out since each was last stored: as the platform's cache does, a read
	 * gives the same object again, so a tab changed on it is in the lists read before it is saved.
	 */
	private static final Map<Long, ObjectProfileResourceAssociation> HANDED_OUT = new java.util.concurrent.ConcurrentHashMap<Long, ObjectProfileResourceAssociation>();
	/** The store the handed out associations were read from; another (written by a tool) drops them. */
	private static PlatformStore handedOutOf;

	private static List<ObjectProfileResourceAssociation> resourceAssociations(ObjectProfileId objectProfileId) {
		if (handedOutOf != store()) {
			HANDED_OUT.clear();
			handedOutOf = store();
		}
		List<ObjectProfileResourceAssociation> result = new ArrayList<ObjectProfileResourceAssociation>();
		for (ObjectProfileResourceAssociation association : associations().values()) {
			if (association.getObjectProfileId() != null && association.getObjectProfileId().equals(objectProfileId)) {
				result.add(HANDED_OUT.computeIfAbsent(Long.valueOf(association.getAssociationId().getId()), id -> copy(association)));
			}
		}
		return result;
	}

	/**
	 * Stores the profile: its object types, fields and views get ids where they have none (also on
	 * the given objects), object types and fields given by id only get their names from the
	 * metadata, and only one profile stays the default selection and the fallback.
	 */
	private static void write(ObjectProfile objectProfile) {
		MetaDataService metaData = new MetaDataService();
		for (ProfileObjectType objectType : objectProfile.getObjectTypes()) {
			if (objectType.getObjectTypeId() == null) {
				objectType.setObjectTypeId(new ProfileObjectTypeId(store().nextId()));
			}
			try {
				if (objectType.getName() == null && objectType.getContentTypeId() != null) {
					objectType.setName(metaData.getContentTypeNameForId(objectType.getContentTypeId()));
				}
				for (PropertyTypeField field : objectType.getFields()) {
					if (field.getFieldId() == null) {
						field.setFieldId(new ProfileFieldId(store().nextId()));
					}
					if (field.getName() == null && field.getPropertyTypeId() != null) {
						PropertyType propertyType = metaData.getPropertyType(field.getPropertyTypeId());
						field.setName(propertyType.getName());
						field.setBundleTypeId(propertyType.getBundleTypeId());
						field.setBundleName(metaData.getBundleType(propertyType.getBundleTypeId()).getName());
					}
					if (field.getDisplayType() == null && field.getPropertyTypeId() != null) {
						field.setDisplayType(defaultDisplayType(metaData.getPropertyType(field.getPropertyTypeId()).getDataType()));
					}
				}
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			for (IProfileView view : new ArrayList<IProfileView>(objectType.getViews())) {
				prepareView(objectProfile, objectType, view);
			}
			Set<ProfileViewId> viewIds = new HashSet<ProfileViewId>();
			for (Iterator<IProfileView> it = objectType.getViews().iterator(); it.hasNext();) {
				if (!viewIds.add(it.next().getViewId())) {
					it.remove();
				}
			}
		}
		ObjectProfile stored = copy(objectProfile);
		stored.setResourceAssociations(new ArrayList<ObjectProfileResourceAssociation>());
		for (ObjectProfile other : profiles().values()) {
			if (!other.getObjectProfileId().equals(stored.getObjectProfileId())) {
				if (stored.getIsDefaultSelection()) {
					other.setIsDefaultSelection(false);
				}
				if (stored.getIsFallback()) {
					other.setIsFallback(false);
				}
			}
		}
		profiles().put(Long.valueOf(stored.getObjectProfileId().getId()), stored);
		store().save();
	}

	/**
	 * Gives the view (and the child views added to it) ids and its object type; a child view of
	 * another object type of the profile (a sub-view of an activity view) is kept with that type.
	 */
	private static void prepareView(ObjectProfile profile, ProfileObjectType objectType, IProfileView view) {
		if (view.getViewId() == null) {
			((AbstractView) view).setViewId(new ProfileViewId(store().nextId()));
			objectType.setView(view);
		}
		view.setObjectTypeId(objectType.getObjectTypeId());
		if (view instanceof FieldView) {
			for (FieldView child : ObjectProfileHelper.getAddedChildViews((FieldView) view)) {
				ProfileObjectType childType = child.getObjectTypeId() == null ? null : objectType(profile, child.getObjectTypeId());
				childType = childType == null ? objectType : childType;
				prepareView(profile, childType, child);
				childType.setView(child);
				view.removeChildView(child.getViewId());
				view.getChildViewIds().add(child.getViewId());
			}
			for (ProfileSection section : ((FieldView) view).getSections()) {
				if (section.getProfileSectionId() == null) {
					section.setProfileSectionId(new ProfileSectionId(store().nextId()));
				}
				section.setViewId(view.getViewId());
			}
			for (ProfileFieldOrder fieldOrder : ((FieldView) view).getFields()) {
				// a field placed with no width gets the width FieldView.setField gives
				if (fieldOrder.getColumnWidth() == null) {
					fieldOrder.setColumnWidth(Integer.valueOf(200));
				}
				if (fieldOrder.getFieldId() == null && fieldOrder.getPropertyTypeId() != null) {
					IProfileObjectField field = objectType.getField(fieldOrder.getPropertyTypeId());
					if (field != null) {
						fieldOrder.setFieldId(((PropertyTypeField) field).getFieldId());
					}
				}
			}
		}
	}

	/**
	 * Gives each child view of the view (and theirs) the filter (query definition) named for it by
	 * the child view's name: the filter becomes the child view's only one; one not named has none.
	 */
	private static void associateFilters(ObjectProfile profile, ProfileObjectType objectType, IProfileView view,
			Map<String, QueryDefinitionId> filters) {
		if (filters == null) {
			return;
		}
		SearchService searchService = new SearchService(null);
		try {
			for (ProfileViewId childViewId : view.getChildViewIds()) {
				// a sub-view is kept with its own object type, which may be another of the profile
				IProfileView child = null;
				for (ProfileObjectType each : profile.getObjectTypes()) {
					child = child == null ? each.getView(childViewId) : child;
				}
				if (child == null) {
					continue;
				}
				associateFilters(profile, objectType, child, filters);
				QueryDefinitionId filterId = filters.get(child.getName());
				QueryDefinitionListOptions options = new QueryDefinitionListOptions();
				options.setProfileViewId(childViewId);
				for (QueryDefinition existing : searchService.getQueryDefinitions(options)) {
					if (!existing.getQueryDefinitionId().equals(filterId)) {
						searchService.disassociateQueryDefinitionFromProfileView(existing.getQueryDefinitionId(), childViewId);
					}
				}
				if (filterId != null) {
					searchService.associateQueryDefinitionToProfileView(filterId, childViewId);
				}
			}
		} catch (OpenpagesSessionException e) {
			throw new IllegalStateException(e);
		} catch (OpenpagesServiceException e) {
			throw new IllegalStateException(e);
		}
	}

	private static ProfileObjectType objectType(ObjectProfile profile, ProfileObjectTypeId objectTypeId) {
		for (ProfileObjectType objectType : profile.getObjectTypes()) {
			if (objectType.getObjectTypeId() != null && objectType.getObjectTypeId().equals(objectTypeId)) {
				return objectType;
			}
		}
		return null;
	}

	private static ProfileObjectType requiredObjectType(ObjectProfile profile, ProfileObjectTypeId objectTypeId) {
		ProfileObjectType objectType = objectType(profile, objectTypeId);
		if (objectType == null) {
			throw profileNotFound("object type " + objectTypeId + " of " + profile.getName());
		}
		return objectType;
	}

	private static List<Long> associatedProfileIds(ActorId actorId) {
		List<Long> profileIds = store().<Long, List<Long>>table(PROFILE_ACTORS).get(Long.valueOf(actorId.getId()));
		return profileIds == null ? new ArrayList<Long>() : new ArrayList<Long>(profileIds);
	}

	private static void associate(long actorId, long profileId) {
		Map<Long, List<Long>> table = store().table(PROFILE_ACTORS);
		List<Long> profileIds = table.get(Long.valueOf(actorId));
		if (profileIds == null) {
			profileIds = new ArrayList<Long>();
			table.put(Long.valueOf(actorId), profileIds);
		}
		if (!profileIds.contains(Long.valueOf(profileId))) {
			profileIds.add(Long.valueOf(profileId));
		}
	}

	private static void disassociate(long actorId, long profileId) {
		List<Long> profileIds = store().<Long, List<Long>>table(PROFILE_ACTORS).get(Long.valueOf(actorId));
		if (profileIds != null) {
			profileIds.remove(Long.valueOf(profileId));
		}
		Map<Long, Long> preferred = store().table(PREFERRED_PROFILES);
		if (Long.valueOf(profileId).equals(preferred.get(Long.valueOf(actorId)))) {
			preferred.remove(Long.valueOf(actorId));
		}
	}

	private static Map<String, String> userPreferences(ActorId actorId) {
		Map<Long, Map<String, String>> table = store().table(USER_PREFERENCES);
		Map<String, String> preferences = table.get(Long.valueOf(actorId.getId()));
		if (preferences == null) {
			preferences = new HashMap<String, String>();
			table.put(Long.valueOf(actorId.getId()), preferences);
		}
		return preferences;
	}

	/** A registry path in the form "/A/B". */
	private static String registryPath(String path) {
		StringBuilder sb = new StringBuilder();
		for (String part : path.split("/")) {
			if (part.trim().length() > 0) {
				sb.append('/').append(part.trim());
			}
		}
		return sb.length() == 0 ? "/" : sb.toString();
	}

	/** Notes when the registry changed, so that every program's RegistryCache tells its listeners. */
	private static void registryChanged() {
		Map<String, Object> settings = store().table(SETTINGS);
		Long previous = (Long) settings.get(REGISTRY_LAST_MODIFIED);
		long now = System.currentTimeMillis();
		settings.put(REGISTRY_LAST_MODIFIED, Long.valueOf(previous != null && previous.longValue() >= now ? previous.longValue() + 1 : now));
		store().save();
		Registry.exists("/");
	}

	/** A deep copy, so that no caller holds the stored objects. */
	@SuppressWarnings("unchecked")
	private static <T> T copy(T value) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(value);
			out.close();
			return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		} catch (Exception e) {
			throw new IllegalStateException("Cannot copy " + value, e);
		}
	}
}
