/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin;

import java.util.Date;
import java.util.List;
import java.util.Map;

import com.ibm.openpages.api.service.local.resource.process.AssociateResourceProcess;
import com.ibm.openpages.api.service.local.resource.process.CopyResourceProcess;
import com.prilaro.sdk.admin.currency.Currency;
import com.prilaro.sdk.admin.currency.CurrencyId;
import com.prilaro.sdk.admin.currency.CurrencyNotFoundException;
import com.prilaro.sdk.admin.currency.CurrencyOptions;
import com.prilaro.sdk.admin.currency.ExchangeRate;
import com.prilaro.sdk.admin.currency.ExchangeRateException;
import com.prilaro.sdk.admin.currency.ExchangeRateOptions;
import com.prilaro.sdk.admin.datamodel.DataModelOptions;
import com.prilaro.sdk.admin.displaytype.AbstractDisplayType;
import com.prilaro.sdk.admin.datamodel.Hierarchy;
import com.prilaro.sdk.admin.datamodel.HierarchyId;
import com.prilaro.sdk.admin.datamodel.HierarchyLevel;
import com.prilaro.sdk.admin.globalsearch.GlobalSearchProcessOptions;
import com.prilaro.sdk.admin.globalsearch.GlobalSearchStatus;
import com.prilaro.sdk.admin.module.Module;
import com.prilaro.sdk.admin.module.ModuleOptions;
import com.prilaro.sdk.admin.objectprofile.IProfileObjectField;
import com.prilaro.sdk.admin.objectprofile.IProfileView;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileResourceAssociation;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileResourceAssociationId;
import com.prilaro.sdk.admin.objectprofile.ProfileFieldId;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectTypeId;
import com.prilaro.sdk.admin.objectprofile.ProfileViewId;
import com.prilaro.sdk.admin.objectprofile.PropertyTypeField;
import com.prilaro.sdk.admin.process.LogOptions;
import com.prilaro.sdk.admin.process.Process;
import com.prilaro.sdk.admin.process.ProcessId;
import com.prilaro.sdk.admin.process.ProcessLog;
import com.prilaro.sdk.admin.process.ProcessOptions;
import com.prilaro.sdk.admin.registry.RegistryEntry;
import com.prilaro.sdk.admin.registry.RegistryException;
import com.prilaro.sdk.admin.registry.RegistryEntrySummary;
import com.prilaro.sdk.admin.rls.RLSContentTypeRules;
import com.prilaro.sdk.admin.system.SubSystem;
import com.prilaro.sdk.admin.system.SubSystemField;
import com.prilaro.sdk.admin.system.SubSystemFieldId;
import com.prilaro.sdk.admin.system.SubSystemOptions;
import com.prilaro.sdk.admin.user.UserConfigurationOptions;
import com.prilaro.sdk.admin.user.UserPreferencesOptions;
import com.prilaro.sdk.common.ErrorMessage;
import com.prilaro.sdk.common.ErrorMessageId;
import com.prilaro.sdk.common.QueryDefinitionId;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.EncryptionAlgorithm;
import com.prilaro.sdk.security.OPKeyStore;

public class AdminService {
	public List<ObjectProfile> getObjectProfiles() {
		throw new UnsupportedOperationException();
	}

	public List<ObjectProfile> getObjectProfiles(ActorId actorId, boolean associatedOnly) {
		throw new UnsupportedOperationException();
	}

	public ObjectProfile getObjectProfile(ObjectProfileId objectProfileId) throws ProfileNotFoundException {
		throw new UnsupportedOperationException();
	}

	public ObjectProfile getObjectProfile(String name) throws ProfileNotFoundException {
		throw new UnsupportedOperationException();
	}

	public ObjectProfile getDefaultObjectProfile() throws ProfileNotFoundException {
		throw new UnsupportedOperationException();
	}

	public ObjectProfile getFallbackObjectProfile() throws ProfileNotFoundException {
		throw new UnsupportedOperationException();
	}

	public ObjectProfile getPreferredObjectProfile(ActorId actorId) {
		throw new UnsupportedOperationException();
	}

	public void setPreferredObjectProfile(ActorId actorId, ObjectProfileId objectProfileId) {
		throw new UnsupportedOperationException();
	}

	public ObjectProfile copyObjectProfile(ObjectProfile newProfile, ObjectProfile sourceProfile) {
		throw new UnsupportedOperationException();
	}

	public void createObjectProfile(ObjectProfile objectProfile) {
		throw new UnsupportedOperationException();
	}

	public void updateObjectProfile(ObjectProfile objectProfile) {
		throw new UnsupportedOperationException();
	}

	public void enableObjectProfile(ObjectProfileId objectProfileId) {
		throw new UnsupportedOperationException();
	}

	public void disableObjectProfile(ObjectProfileId objectProfileId) {
		throw new UnsupportedOperationException();
	}

	public void deleteObjectProfile(ObjectProfileId objectProfileId) throws ProfileNotFoundException {
		throw new UnsupportedOperationException();
	}

	public ProfileObjectType getObjectProfileObjectType(ObjectProfileId objectProfileId, ProfileObjectTypeId objectTypeId) {
		throw new UnsupportedOperationException();
	}

	public ProfileObjectType updateObjectProfileObjectType(ObjectProfileId objectProfileId, ProfileObjectType objectType) {
		throw new UnsupportedOperationException();
	}

	public ProfileObjectType updateObjectProfileObjectType(ObjectProfileId objectProfileId, ProfileObjectType objectType,
			boolean refreshCache) {
		throw new UnsupportedOperationException();
	}

	public IProfileObjectField getProfileField(ObjectProfileId objectProfileId, ProfileObjectTypeId objectTypeId, ProfileFieldId fieldId) {
		throw new UnsupportedOperationException();
	}

	public void updateObjectProfileField(ObjectProfileId objectProfileId, ProfileObjectTypeId objectTypeId, PropertyTypeField field) {
		throw new UnsupportedOperationException();
	}

	public void updateObjectProfileDisplayType(ObjectProfileId objectProfileId, ProfileObjectTypeId objectTypeId,
			ProfileFieldId fieldId, AbstractDisplayType displayType) {
		throw new UnsupportedOperationException();
	}

	public IProfileView getObjectProfileView(ObjectProfileId objectProfileId, ProfileViewId viewId) {
		throw new UnsupportedOperationException();
	}

	public List<IProfileView> getObjectProfileChildViews(ObjectProfileId objectProfileId, ProfileViewId parentViewId) {
		throw new UnsupportedOperationException();
	}

	public IProfileView updateObjectProfileView(ObjectProfileId objectProfileId, ProfileObjectTypeId objectTypeId, IProfileView view) {
		throw new UnsupportedOperationException();
	}

	public IProfileView updateObjectProfileView(ObjectProfileId objectProfileId, ProfileObjectTypeId objectTypeId, IProfileView view,
			boolean refreshCache) {
		throw new UnsupportedOperationException();
	}

	public void updateObjectProfileViews(ObjectProfileId objectProfileId, ProfileObjectTypeId objectTypeId, List<IProfileView> views) throws ProfileNotFoundException {
		throw new UnsupportedOperationException();
	}

	public IProfileView createViewAndAssociateFilters(ObjectProfileId objectProfileId, IProfileView view,
			Map<String, QueryDefinitionId> filters) {
		throw new UnsupportedOperationException();
	}

	public IProfileView createViewAndAssociateFilters(ObjectProfileId objectProfileId, IProfileView view,
			Map<String, QueryDefinitionId> filters, boolean refreshCache) {
		throw new UnsupportedOperationException();
	}

	public IProfileView updateViewAndAssociateFilters(ObjectProfileId objectProfileId, ProfileObjectTypeId objectTypeId,
			IProfileView view, Map<String, QueryDefinitionId> filters) {
		throw new UnsupportedOperationException();
	}

	public IProfileView updateViewAndAssociateFilters(ObjectProfileId objectProfileId, ProfileObjectTypeId objectTypeId,
			IProfileView view, Map<String, QueryDefinitionId> filters, boolean refreshCache) {
		throw new UnsupportedOperationException();
	}

	public void associateActorsToObjectProfile(ObjectProfileId objectProfileId, List<ActorId> actorIds) {
		throw new UnsupportedOperationException();
	}

	public void disassociateActorsFromObjectProfile(ObjectProfileId objectProfileId, List<ActorId> actorIds) {
		throw new UnsupportedOperationException();
	}

	public void associateObjectProfilesToActor(ActorId actorId, List<ObjectProfileId> objectProfileIds) {
		throw new UnsupportedOperationException();
	}

	public void disassociateObjectProfilesFromActor(ActorId actorId, List<ObjectProfileId> objectProfileIds) {
		throw new UnsupportedOperationException();
	}

	public void associateReportsToObjectProfile(ObjectProfileId objectProfileId, List<ResourceId> reportIds) {
		throw new UnsupportedOperationException();
	}

	public void disassociateReportsFromObjectProfile(ObjectProfileId objectProfileId, List<ResourceId> reportIds) {
		throw new UnsupportedOperationException();
	}

	public void associateResourcesToObjectProfiles(List<ObjectProfileResourceAssociation> associations) {
		throw new UnsupportedOperationException();
	}

	public void disassociateResourcesFromObjectProfiles(List<ObjectProfileResourceAssociationId> associationIds) {
		throw new UnsupportedOperationException();
	}

	public List<DisplayType> getDisplayTypes() {
		throw new UnsupportedOperationException();
	}

	public List<DisplayType> getDisplayTypes(int dataType) {
		throw new UnsupportedOperationException();
	}

	public DisplayType getDisplayType(String name) {
		throw new UnsupportedOperationException();
	}

	public DisplayType getDisplayType(DisplayTypeId displayTypeId) {
		throw new UnsupportedOperationException();
	}

	public List<ViewType> getViewTypes() {
		throw new UnsupportedOperationException();
	}

	public ViewType getViewType(String name) {
		throw new UnsupportedOperationException();
	}

	public RegistryEntry getEntry(String path) throws RegistryException {
		throw new UnsupportedOperationException();
	}

	public RegistryEntrySummary getEntrySummary(String path) {
		throw new UnsupportedOperationException();
	}

	public String getEntryValue(String path, String defaultValue) {
		throw new UnsupportedOperationException();
	}

	public void setEntryValue(String path, String value) {
		throw new UnsupportedOperationException();
	}

	public void saveEntries(Map<String, RegistryEntrySummary> entries) {
		throw new UnsupportedOperationException();
	}

	public void removeEntries(List<String> paths) {
		throw new UnsupportedOperationException();
	}

	public List<UserConfiguration> getUserConfigurations(UserConfigurationOptions options) {
		throw new UnsupportedOperationException();
	}

	public void setUserConfigurations(ActorId actorId, List<UserConfiguration> userConfigurations) {
		throw new UnsupportedOperationException();
	}

	public Map getUserPreferences(UserPreferencesOptions options) {
		throw new UnsupportedOperationException();
	}

	public void setUserPreferences(ActorId actorId, Map preferences) {
		throw new UnsupportedOperationException();
	}

	public void setUserPreferences(ActorId actorId, String path, String value) {
		throw new UnsupportedOperationException();
	}

	public Currency getBaseCurrency() {
		throw new UnsupportedOperationException();
	}

	public Currency getCurrency(CurrencyId currencyId) throws CurrencyNotFoundException {
		throw new UnsupportedOperationException();
	}

	public Currency getCurrency(String isoCode) throws CurrencyNotFoundException {
		throw new UnsupportedOperationException();
	}

	public List<Currency> getCurrencies(CurrencyOptions options) {
		throw new UnsupportedOperationException();
	}

	public Currency addCurrency(Currency currency) {
		throw new UnsupportedOperationException();
	}

	public Currency updateCurrency(Currency currency) {
		throw new UnsupportedOperationException();
	}

	public void enableCurrencies(List<CurrencyId> currencyIds) {
		throw new UnsupportedOperationException();
	}

	public void disableCurrencies(List<CurrencyId> currencyIds) {
		throw new UnsupportedOperationException();
	}

	public ExchangeRate getExchangeRate(CurrencyId currencyId) throws CurrencyNotFoundException, ExchangeRateException {
		throw new UnsupportedOperationException();
	}

	public ExchangeRate getExchangeRate(CurrencyId currencyId, Date asOfDate) throws ExchangeRateException {
		throw new UnsupportedOperationException();
	}

	public List<ExchangeRate> getExchangeRates(ExchangeRateOptions options) {
		throw new UnsupportedOperationException();
	}

	public List<ExchangeRate> getExchangeRateHistory(CurrencyId currencyId) {
		throw new UnsupportedOperationException();
	}

	public void setExchangeRates(List<ExchangeRate> exchangeRates) {
		throw new UnsupportedOperationException();
	}

	public List<Hierarchy> listHierarchies(DataModelOptions options) {
		throw new UnsupportedOperationException();
	}

	public List<HierarchyLevel> listHierarchyLevels(DataModelOptions options) {
		throw new UnsupportedOperationException();
	}

	public Hierarchy getHierarchy(String name, Integer type) {
		throw new UnsupportedOperationException();
	}

	public Hierarchy getHierarchyById(HierarchyId hierarchyId) {
		throw new UnsupportedOperationException();
	}

	public List<Hierarchy> addHierarchies(Hierarchy[] hierarchies) {
		throw new UnsupportedOperationException();
	}

	public List<Hierarchy> updateHierarchies(Hierarchy[] hierarchies) {
		throw new UnsupportedOperationException();
	}

	public void deleteHierarchies(HierarchyId[] hierarchyIds) {
		throw new UnsupportedOperationException();
	}

	public Map<PropertyTypeId, List<HierarchyId>> listPropTypeHierarchyAssociations(DataModelOptions options) {
		throw new UnsupportedOperationException();
	}

	public void savePropTypeHierarchyAssociations(Map<PropertyTypeId, List<HierarchyId>> associations) {
		throw new UnsupportedOperationException();
	}

	public RLSContentTypeRules getRLSRules(ContentTypeId contentTypeId) {
		throw new UnsupportedOperationException();
	}

	public List<RLSContentTypeRules> getAllRLSRules() {
		throw new UnsupportedOperationException();
	}

	public void saveRLSRules(RLSContentTypeRules rules) {
		throw new UnsupportedOperationException();
	}

	public RLSContentTypeRules validateRLSRules(RLSContentTypeRules rules) {
		throw new UnsupportedOperationException();
	}

	public List<SubSystem> getSubSystems() {
		throw new UnsupportedOperationException();
	}

	public SubSystem getSubSystem(String name) {
		throw new UnsupportedOperationException();
	}

	public List<SubSystemField> getSubSystemFields(SubSystemOptions options) {
		throw new UnsupportedOperationException();
	}

	public SubSystemField createSubSystemField(SubSystemField field) {
		throw new UnsupportedOperationException();
	}

	public SubSystemField updateSubSystemField(SubSystemField field) {
		throw new UnsupportedOperationException();
	}

	public void deleteSubSystemField(SubSystemFieldId fieldId) {
		throw new UnsupportedOperationException();
	}

	public List<Process> getProcessList(ProcessOptions options) {
		throw new UnsupportedOperationException();
	}

	public Process getLatestProcess(int processType) {
		throw new UnsupportedOperationException();
	}

	public List<ProcessLog> getProcessLogs(ProcessId processId, LogOptions options) {
		throw new UnsupportedOperationException();
	}

	public void launchProcess(AssociateResourceProcess process) {
		throw new UnsupportedOperationException();
	}

	public void launchProcess(CopyResourceProcess process) {
		throw new UnsupportedOperationException();
	}

	public RPSInfo getReportingSchemaInfo() {
		throw new UnsupportedOperationException();
	}

	public boolean isReportingSchemaEnabled() {
		throw new UnsupportedOperationException();
	}

	public void createReportingSchema() {
		throw new UnsupportedOperationException();
	}

	public void recreateReportingSchema() {
		throw new UnsupportedOperationException();
	}

	public void enableReportingSchema() {
		throw new UnsupportedOperationException();
	}

	public void disableReportingSchema() {
		throw new UnsupportedOperationException();
	}

	public void dropReportingSchema() {
		throw new UnsupportedOperationException();
	}

	public List<RPSColumnDefinition> getColumnDefinitions(ContentTypeId contentTypeId) {
		throw new UnsupportedOperationException();
	}

	public void saveColumnDefinitions(List<RPSColumnDefinition> columnDefinitions) {
		throw new UnsupportedOperationException();
	}

	public void refreshReportingFramework(Map<String, Object> parameters) {
		throw new UnsupportedOperationException();
	}

	public GlobalSearchStatus getGlobalSearchStatus() {
		throw new UnsupportedOperationException();
	}

	public void runGlobalSearchProcess(GlobalSearchProcessOptions options) {
		throw new UnsupportedOperationException();
	}

	public boolean isInSystemAdministrationMode() {
		throw new UnsupportedOperationException();
	}

	public void setSystemAdministrationMode(boolean inSystemAdministrationMode) {
		throw new UnsupportedOperationException();
	}

	public ErrorMessage getErrorMessage(ErrorMessageId messageId) {
		throw new UnsupportedOperationException();
	}

	public List<Module> getModules(ModuleOptions options) {
		throw new UnsupportedOperationException();
	}

	public OPKeyStore getconfigureKeyStore() {
		throw new UnsupportedOperationException();
	}

	public void configureKeyStore(OPKeyStore keyStore) {
		throw new UnsupportedOperationException();
	}

	public void enabledisableEncryptionKey(boolean enable) {
		throw new UnsupportedOperationException();
	}

	public List<EncryptionAlgorithm> getAlgorithmList() {
		throw new UnsupportedOperationException();
	}
}
