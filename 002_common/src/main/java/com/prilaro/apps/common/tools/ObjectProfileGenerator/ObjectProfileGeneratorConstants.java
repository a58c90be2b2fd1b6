/*
 * Defines the shared constants for the object profile generator tools and holds no logic of its
 * own. Most fields are dotted key names, not values: connection and login settings, tool
 * selectors, custom and default view definitions per object type, content-type label keys, sizing
 * and display-order keys, and status and assignee field-group names. The final block is ready-made
 * error and warning text, some of it with numbered placeholders that the caller fills in order.
 * Every field is static final and the class declares no methods, so there is no state to share and
 * no call order to respect. Each field is a compile-time constant that Java inlines into the
 * classes that read it, so changing a value here takes effect only once those classes are
 * recompiled.
 */
package com.prilaro.apps.common.tools.ObjectProfileGenerator;

/**
 * The class is abstract, so it cannot be instantiated directly; callers read the fields through
 * the class name, and a subclass would only inherit them.
 */
public abstract class ObjectProfileGeneratorConstants
{

	/**
	 * The string is the name of the setting, not the path itself; the same holds for every String
	 * in this opening block, whose actual values are supplied wherever these keys are resolved.
	 */
	public static final String OBJECT_PROFILE_GENERATOR_SOSA_PATH = "object.profile.generator.sosa.path";

	public static final String OBJECT_PROFILE_GENERATOR_LOGGER_SETTINGS = "object.profile.generator.logger.settings";

	/**
	 * Only the key name for the login user lives here, and the password constant below is likewise
	 * just a key name; neither field holds a credential.
	 */
	public static final String OBJECT_PROFILE_GENERATOR_USER_NAME = "object.profile.generator.username";

	public static final String OBJECT_PROFILE_GENERATOR_PASSWORD = "object.profile.generator.password";

	public static final String OBJECT_PROFILE_GENERATOR_STRUTS_CONFIGFILE_PATH = "object.profile.generator.struts.configtile.path";

	/**
	 * This key names the config XML location for the object profiles and is separate from the
	 * OP_CONFIG_ and REGISTRY_SETTINGS_ path keys further down, so each can point at a different
	 * file.
	 */
	public static final String OBJECT_PROFILES_OP_CONFIG_PATH = "op.config.xml.file.path";

	/**
	 * This is the only int field in the class and is not a key; it is a fixed negative number that
	 * callers use directly.
	 */
	public static final int EXIT_CODE = -1;

	/**
	 * The three tool keys differ only in their leading words, and a lookup matches only on the
	 * exact string, so a typo in either place selects nothing.
	 */
	public static final String OBJECT_STRING_GENERATOR_TOOL = "object.string.generator.tool";

	public static final String OBJECT_PROFILE_GENERATOR_TOOL = "object.profile.generator.tool";

	public static final String SOSA_PROPERTIES_GENERATOR_TOOL = "sosa.properties.generator.tool";

	/**
	 * Host and port are both stored as String keys; this class does not fix the type of the port
	 * value that is read under the key.
	 */
	public static final String OPENPAGES_SERVICE_HOST = "openpages.service.host";

	public static final String OPENPAGES_SERVICE_PORT = "openpages.service.port";



	//--------------------Constants For The Config.Xml Template---------------------------------------//

	//For The View Tag For Views.Object Profiles.DetailView
	public static final String CUSTOM_DEFINITION_BUS_ENTITY_DETAIL_VIEW = "custom.definition.busentity.detail.view";

	/**
	 * Every detail-view key has the shape custom.definition.<type>.detail.view or
	 * default.definition.<type>.detail.view, and the custom and default halves cover the same
	 * eighteen types with identical type segments, so code can pair a custom key with its default
	 * by swapping only the first word.
	 */
	public static final String CUSTOM_DEFINITION_ACCOUNT_DETAIL_VIEW = "custom.definition.account.detail.view";

	public static final String CUSTOM_DEFINITION_SUBACCOUNT_DETAIL_VIEW = "custom.definition.subaccount.detail.view";

	public static final String CUSTOM_DEFINITION_PROCESS_DETAIL_VIEW = "custom.definition.process.detail.view";

	public static final String CUSTOM_DEFINITION_SUBPROCESS_DETAIL_VIEW = "custom.definition.subprocess.detail.view";

	public static final String CUSTOM_DEFINITION_CONTROL_OBJECTIVE_DETAIL_VIEW = "custom.definition.controlobjective.detail.view";

	public static final String CUSTOM_DEFINITION_RISK_DETAIL_VIEW = "custom.definition.risk.detail.view";
	
	public static final String CUSTOM_DEFINITION_CONTROL_DETAIL_VIEW = "custom.definition.control.detail.view";

	public static final String CUSTOM_DEFINITION_TEST_DETAIL_VIEW = "custom.definition.test.detail.view";

	public static final String CUSTOM_DEFINITION_TEST_RESULT_DETAIL_VIEW = "custom.definition.testresult.detail.view";

	public static final String CUSTOM_DEFINITION_SIGNATURE_DETAIL_VIEW = "custom.definition.signature.detail.view";
	
	public static final String CUSTOM_DEFINITION_MILESTONE_DETAIL_VIEW = "custom.definition.milestone.detail.view";
	
	public static final String CUSTOM_DEFINITION_TASK_DETAIL_VIEW = "custom.definition.task.detail.view";
	
	public static final String CUSTOM_DEFINITION_ISSUE_DETAIL_VIEW = "custom.definition.issue.detail.view";
	
	/**
	 * This is the default half of the detail-view keys. It matches the custom half type for type,
	 * so adding a type means adding one constant to each half.
	 */
	public static final String DEFAULT_DEFINITION_BUS_ENTITY_DETAIL_VIEW = "default.definition.busentity.detail.view";

	public static final String DEFAULT_DEFINITION_ACCOUNT_DETAIL_VIEW = "default.definition.account.detail.view";

	public static final String DEFAULT_DEFINITION_SUBACCOUNT_DETAIL_VIEW = "default.definition.subaccount.detail.view";

	public static final String DEFAULT_DEFINITION_PROCESS_DETAIL_VIEW = "default.definition.process.detail.view";

	public static final String DEFAULT_DEFINITION_SUBPROCESS_DETAIL_VIEW = "default.definition.subprocess.detail.view";

	public static final String DEFAULT_DEFINITION_CONTROL_OBJECTIVE_DETAIL_VIEW = "default.definition.controlobjective.detail.view";

	public static final String DEFAULT_DEFINITION_RISK_DETAIL_VIEW = "default.definition.risk.detail.view";
	
	public static final String DEFAULT_DEFINITION_CONTROL_DETAIL_VIEW = "default.definition.control.detail.view";

	public static final String DEFAULT_DEFINITION_TEST_DETAIL_VIEW = "default.definition.test.detail.view";

	public static final String DEFAULT_DEFINITION_TEST_RESULT_DETAIL_VIEW = "default.definition.testresult.detail.view";

	public static final String DEFAULT_DEFINITION_SIGNATURE_DETAIL_VIEW = "default.definition.signature.detail.view";
	
	public static final String DEFAULT_DEFINITION_MILESTONE_DETAIL_VIEW = "default.definition.milestone.detail.view";
	
	public static final String DEFAULT_DEFINITION_TASK_DETAIL_VIEW = "default.definition.task.detail.view";
	
	public static final String DEFAULT_DEFINITION_ISSUE_DETAIL_VIEW = "default.definition.issue.detail.view";
	
	/**
	 * The type segments here are run together (riskassessment, lossevent) or mixed case (KRI,
	 * KRIValue). The case is part of the key, so these strings must stay exactly as written.
	 */
	public static final String CUSTOM_DEFINITION_RISK_ASSESSMENT_DETAIL_VIEW = "custom.definition.riskassessment.detail.view";
	
	public static final String CUSTOM_DEFINITION_LOSS_EVENT_DETAIL_VIEW = "custom.definition.lossevent.detail.view";
	
	public static final String CUSTOM_DEFINITION_KRI_DETAIL_VIEW="custom.definition.KRI.detail.view";
	
	public static final String CUSTOM_DEFINITION_KRI_VALUE_DETAIL_VIEW="custom.definition.KRIValue.detail.view";
	
	public static final String DEFAULT_DEFINITION_RISK_ASSESSMENT_DETAIL_VIEW = "default.definition.riskassessment.detail.view";
	
	public static final String DEFAULT_DEFINITION_LOSS_EVENT_DETAIL_VIEW = "default.definition.lossevent.detail.view";
	
	public static final String DEFAULT_DEFINITION_KRI_DETAIL_VIEW="default.definition.KRI.detail.view";
	
	public static final String DEFAULT_DEFINITION_KRI_VALUE_DETAIL_VIEW="default.definition.KRIValue.detail.view";
		
	
	
	//For The View Tag For Views.Object Profiles.Listview
	
	public static final String CUSTOM_DEFINITION_BUS_ENTITY_LIST_VIEW = "custom.definition.busentity.list.view";

	/**
	 * The list-view keys repeat the detail-view scheme with list.view as the suffix and cover the
	 * same eighteen types in both the custom and the default half.
	 */
	public static final String CUSTOM_DEFINITION_ACCOUNT_LIST_VIEW = "custom.definition.account.list.view";

	public static final String CUSTOM_DEFINITION_SUBACCOUNT_LIST_VIEW = "custom.definition.subaccount.list.view";

	public static final String CUSTOM_DEFINITION_PROCESS_LIST_VIEW = "custom.definition.process.list.view";

	public static final String CUSTOM_DEFINITION_SUBPROCESS_LIST_VIEW = "custom.definition.subprocess.list.view";

	public static final String CUSTOM_DEFINITION_CONTROL_OBJECTIVE_LIST_VIEW = "custom.definition.controlobjective.list.view";

	public static final String CUSTOM_DEFINITION_RISK_LIST_VIEW = "custom.definition.risk.list.view";
	
	public static final String CUSTOM_DEFINITION_CONTROL_LIST_VIEW = "custom.definition.control.list.view";

	public static final String CUSTOM_DEFINITION_TEST_LIST_VIEW = "custom.definition.test.list.view";

	public static final String CUSTOM_DEFINITION_TEST_RESULT_LIST_VIEW = "custom.definition.testresult.list.view";

	public static final String CUSTOM_DEFINITION_SIGNATURE_LIST_VIEW = "custom.definition.signature.list.view";
	
	public static final String CUSTOM_DEFINITION_MILESTONE_LIST_VIEW = "custom.definition.milestone.list.view";
	
	public static final String CUSTOM_DEFINITION_TASK_LIST_VIEW = "custom.definition.task.list.view";
	
	public static final String CUSTOM_DEFINITION_ISSUE_LIST_VIEW = "custom.definition.issue.list.view";
	
	/**
	 * This is the default half of the list-view keys, matching the custom half above one for one.
	 */
	public static final String DEFAULT_DEFINITION_BUS_ENTITY_LIST_VIEW = "default.definition.busentity.list.view";

	public static final String DEFAULT_DEFINITION_ACCOUNT_LIST_VIEW = "default.definition.account.list.view";

	public static final String DEFAULT_DEFINITION_SUBACCOUNT_LIST_VIEW = "default.definition.subaccount.list.view";

	public static final String DEFAULT_DEFINITION_PROCESS_LIST_VIEW = "default.definition.process.list.view";

	public static final String DEFAULT_DEFINITION_SUBPROCESS_LIST_VIEW = "default.definition.subprocess.list.view";

	public static final String DEFAULT_DEFINITION_CONTROL_OBJECTIVE_LIST_VIEW = "default.definition.controlobjective.list.view";

	public static final String DEFAULT_DEFINITION_RISK_LIST_VIEW = "default.definition.risk.list.view";
	
	public static final String DEFAULT_DEFINITION_CONTROL_LIST_VIEW = "default.definition.control.list.view";

	public static final String DEFAULT_DEFINITION_TEST_LIST_VIEW = "default.definition.test.list.view";

	public static final String DEFAULT_DEFINITION_TEST_RESULT_LIST_VIEW = "default.definition.testresult.list.view";

	public static final String DEFAULT_DEFINITION_SIGNATURE_LIST_VIEW = "default.definition.signature.list.view";
	
	public static final String DEFAULT_DEFINITION_MILESTONE_LIST_VIEW = "default.definition.milestone.list.view";
	
	public static final String DEFAULT_DEFINITION_TASK_LIST_VIEW = "default.definition.task.list.view";
	
	public static final String DEFAULT_DEFINITION_ISSUE_LIST_VIEW = "default.definition.issue.list.view";
	
	public static final String CUSTOM_DEFINITION_RISK_ASSESSMENT_LIST_VIEW = "custom.definition.riskassessment.list.view";
	
	public static final String CUSTOM_DEFINITION_LOSS_EVENT_LIST_VIEW = "custom.definition.lossevent.list.view";
	
	public static final String CUSTOM_DEFINITION_KRI_LIST_VIEW="custom.definition.KRI.list.view";
	
	public static final String CUSTOM_DEFINITION_KRI_VALUE_LIST_VIEW="custom.definition.KRIValue.list.view";
	
	public static final String DEFAULT_DEFINITION_RISK_ASSESSMENT_LIST_VIEW = "default.definition.riskassessment.list.view";
	
	public static final String DEFAULT_DEFINITION_LOSS_EVENT_LIST_VIEW = "default.definition.lossevent.list.view";
	
	public static final String DEFAULT_DEFINITION_KRI_LIST_VIEW="default.definition.KRI.list.view";
	
	public static final String DEFAULT_DEFINITION_KRI_VALUE_LIST_VIEW="default.definition.KRIValue.list.view";
		

	
	//For The View Tag For Views.Object Profiles.Tree
	
	public static final String CUSTOM_DEFINITION_ACCOUNT_TREE_VIEW = "custom.definition.account.tree.view";

	/**
	 * The tree-view section covers fifteen types in each half. There are no bus entity, signature
	 * or milestone tree keys, so code that builds tree keys for those types finds no constant
	 * here.
	 */
	public static final String CUSTOM_DEFINITION_SUBACCOUNT_TREE_VIEW = "custom.definition.subaccount.tree.view";

	public static final String CUSTOM_DEFINITION_PROCESS_TREE_VIEW = "custom.definition.process.tree.view";

	public static final String CUSTOM_DEFINITION_SUBPROCESS_TREE_VIEW = "custom.definition.subprocess.tree.view";

	public static final String CUSTOM_DEFINITION_CONTROL_OBJECTIVE_TREE_VIEW = "custom.definition.controlobjective.tree.view";

	public static final String CUSTOM_DEFINITION_RISK_TREE_VIEW = "custom.definition.risk.tree.view";
	
	public static final String CUSTOM_DEFINITION_CONTROL_TREE_VIEW = "custom.definition.control.tree.view";

	public static final String CUSTOM_DEFINITION_TEST_TREE_VIEW = "custom.definition.test.tree.view";

	public static final String CUSTOM_DEFINITION_TEST_RESULT_TREE_VIEW = "custom.definition.testresult.tree.view";
	
	public static final String CUSTOM_DEFINITION_TASK_TREE_VIEW = "custom.definition.task.tree.view";
	
	public static final String CUSTOM_DEFINITION_ISSUE_TREE_VIEW = "custom.definition.issue.tree.view";
	
	/**
	 * This is the default half of the tree-view keys, again matching the custom half type for
	 * type, including the four types declared at the end of the section.
	 */
	public static final String DEFAULT_DEFINITION_ACCOUNT_TREE_VIEW = "default.definition.account.tree.view";

	public static final String DEFAULT_DEFINITION_SUBACCOUNT_TREE_VIEW = "default.definition.subaccount.tree.view";

	public static final String DEFAULT_DEFINITION_PROCESS_TREE_VIEW = "default.definition.process.tree.view";

	public static final String DEFAULT_DEFINITION_SUBPROCESS_TREE_VIEW = "default.definition.subprocess.tree.view";

	public static final String DEFAULT_DEFINITION_CONTROL_OBJECTIVE_TREE_VIEW = "default.definition.controlobjective.tree.view";

	public static final String DEFAULT_DEFINITION_RISK_TREE_VIEW = "default.definition.risk.tree.view";
	
	public static final String DEFAULT_DEFINITION_CONTROL_TREE_VIEW = "default.definition.control.tree.view";

	public static final String DEFAULT_DEFINITION_TEST_TREE_VIEW = "default.definition.test.tree.view";

	public static final String DEFAULT_DEFINITION_TEST_RESULT_TREE_VIEW = "default.definition.testresult.tree.view";	
	
	public static final String DEFAULT_DEFINITION_TASK_TREE_VIEW = "default.definition.task.tree.view";
	
	public static final String DEFAULT_DEFINITION_ISSUE_TREE_VIEW = "default.definition.issue.tree.view";	
	
	public static final String CUSTOM_DEFINITION_RISK_ASSESSMENT_TREE_VIEW = "custom.definition.riskassessment.tree.view";
	
	public static final String CUSTOM_DEFINITION_KRI_TREE_VIEW = "custom.definition.KRI.tree.view";
	
	public static final String CUSTOM_DEFINITION_KRI_VALUE_TREE_VIEW = "custom.definition.KRIValue.tree.view";
	
	public static final String CUSTOM_DEFINITION_LOSS_EVENT_TREE_VIEW = "custom.definition.lossevent.tree.view";
	
	public static final String DEFAULT_DEFINITION_RISK_ASSESSMENT_TREE_VIEW = "default.definition.riskassessment.tree.view";
	
	public static final String DEFAULT_DEFINITION_KRI_TREE_VIEW = "default.definition.KRI.tree.view";
	
	public static final String DEFAULT_DEFINITION_KRI_VALUE_TREE_VIEW = "default.definition.KRIValue.tree.view";
	
	public static final String DEFAULT_DEFINITION_LOSS_EVENT_TREE_VIEW = "default.definition.lossevent.tree.view";
	
	//For View Tag For Views.Object Profiles.Overview

	public static final String CUSTOM_DEFINITION_BUS_ENTITY_OVERVIEW = "custom.definition.busentity.overview";

	/**
	 * Overview keys exist for only four types: bus entity, account, process and risk assessment,
	 * each in a custom and a default form. They end in .overview, without the .view suffix that
	 * the other view keys carry.
	 */
	public static final String CUSTOM_DEFINITION_ACCOUNT_OVERVIEW = "custom.definition.account.overview";

	public static final String CUSTOM_DEFINITION_PROCESS_OVERVIEW = "custom.definition.process.overview";

	public static final String CUSTOM_DEFINITION_RISK_ASSESSMENT_OVERVIEW = "custom.definition.riskassessment.overview";

	public static final String DEFAULT_DEFINITION_BUS_ENTITY_OVERVIEW = "default.definition.busentity.overview";

	public static final String DEFAULT_DEFINITION_ACCOUNT_OVERVIEW = "default.definition.account.overview";

	public static final String DEFAULT_DEFINITION_PROCESS_OVERVIEW = "default.definition.process.overview";

	public static final String DEFAULT_DEFINITION_RISK_ASSESSMENT_OVERVIEW = "default.definition.riskassessment.overview";
	
	//For  View Tag For Views.Object Profiles.Generic.Fields.Displaytype
	
	public static final String DEFAULT_DEFINITION_DISPLAY_TYPE_USER_SELECT = "default.definition.display.type.user.select";
	
	public static final String DEFAULT_DEFINITION_DISPLAY_TYPE_GROUP_SELECT = "default.definition.display.type.user.select";
	
	public static final String DEFAULT_DEFINITION_DISPLAY_TYPE_USER_GROUP_SELECT = "default.definition.display.type.user.select";
	
	//----------------Modifiable Constants of DefaultSystem Properties -----------------------------//	
	
	//For Label and Label.Plural of Contenttypes-------------
	
	public final static String CUSTOM_SOXBUSENTITY_LABEL = "custom.SOXBusEntity.label";

	/**
	 * Each content type has a label key and a plural key built by appending .plural, for example
	 * custom.SOXRisk.label and custom.SOXRisk.label.plural. The section covers twenty types, and
	 * the type segment is the mixed-case content-type name rather than the lowercase segment used
	 * in the view keys.
	 */
	public final static String CUSTOM_SOXBUSENTITY_LABEL_PLURAL = "custom.SOXBusEntity.label.plural";

	public final static String CUSTOM_SOXACCOUNT_LABEL = "custom.SOXAccount.label";

	public final static String CUSTOM_SOXACCOUNT_LABEL_PLURAL = "custom.SOXAccount.label.plural";

	public final static String CUSTOM_SOXSUBACCOUNT_LABEL = "custom.SOXSubaccount.label";

	public final static String CUSTOM_SOXSUBACCOUNT_LABEL_PLURAL = "custom.SOXSubaccount.label.plural";

	public final static String CUSTOM_SOXPROCESS_LABEL = "custom.SOXProcess.label";

	public final static String CUSTOM_SOXPROCESS_LABEL_PLURAL = "custom.SOXProcess.label.plural";

	public final static String CUSTOM_SOXSUBPROCESS_LABEL = "custom.SOXSubprocess.label";

	public final static String CUSTOM_SOXSUBPROCESS_LABEL_PLURAL = "custom.SOXSubprocess.label.plural";

	public final static String CUSTOM_SOXCONTROLOBJECTIVE_LABEL = "custom.SOXControlObjective.label";

	public final static String CUSTOM_SOXCONTROLOBJECTIVE_LABEL_PLURAL = "custom.SOXControlObjective.label.plural";

	public final static String CUSTOM_SOXRISK_LABEL = "custom.SOXRisk.label";

	public final static String CUSTOM_SOXRISK_LABEL_PLURAL = "custom.SOXRisk.label.plural";
	
	public final static String CUSTOM_SOXCONTROL_LABEL = "custom.SOXControl.label";

	public final static String CUSTOM_SOXCONTROL_LABEL_PLURAL = "custom.SOXControl.label.plural";

	public final static String CUSTOM_SOXTEST_LABEL = "custom.SOXTest.label";

	public final static String CUSTOM_SOXTEST_LABEL_PLURAL = "custom.SOXTest.label.plural";

	public final static String CUSTOM_SOXTESTRESULT_LABEL = "custom.SOXTestResult.label";

	public final static String CUSTOM_SOXTESTRESULT_LABEL_PLURAL = "custom.SOXTestResult.label.plural";
	
	public final static String CUSTOM_SOXISSUE_LABEL = "custom.SOXIssue.label";

	public final static String CUSTOM_SOXISSUE_LABEL_PLURAL = "custom.SOXIssue.label.plural";

	public final static String CUSTOM_SOXTASK_LABEL = "custom.SOXTask.label";

	public final static String CUSTOM_SOXTASK_LABEL_PLURAL = "custom.SOXTask.label.plural";
	
	/**
	 * Unlike most of its neighbours, this content type has no SOX prefix in its key segment.
	 */
	public final static String CUSTOM_PROJECTACTIONITEM_LABEL = "custom.ProjectActionItem.label";

	public final static String CUSTOM_PROJECTACTIONITEM_LABEL_PLURAL = "custom.ProjectActionItem.label.plural";
	
	public final static String CUSTOM_SOXSIGNATURE_LABEL = "custom.SOXSignature.label";

	public final static String CUSTOM_SOXSIGNATURE_LABEL_PLURAL = "custom.SOXSignature.label.plural";
	
	public final static String CUSTOM_SOXMILESTONE_LABEL = "custom.SOXMilestone.label";

	public final static String CUSTOM_SOXMILESTONE_LABEL_PLURAL = "custom.SOXMilestone.label.plural";
	
	public final static String CUSTOM_SOXEXTERNALDOCUMENT_LABEL = "custom.SOXExternalDocument.label";

	public final static String CUSTOM_SOXEXTERNALDOCUMENT_LABEL_PLURAL = "custom.SOXExternalDocument.label.plural";
	
	public final static String CUSTOM_RISK_ASSESSMENT_LABEL = "custom.RiskAssessment.label";

	public final static String CUSTOM_RISK_ASSESSMENT_LABEL_PLURAL = "custom.RiskAssessment.label.plural";
	
	public final static String CUSTOM_LOSS_EVENT_LABEL = "custom.LossEvent.label";

	public final static String CUSTOM_LOSS_EVENT_LABEL_PLURAL = "custom.LossEvent.label.plural";
	
	/**
	 * The label keys for this type spell its segment as KeyRiskIndicator, while the view keys use
	 * KRI and KRIValue. The two groups therefore cannot be derived from one shared token.
	 */
	public final static String CUSTOM_KRI_LABEL="custom.KeyRiskIndicator.label";
	
	public final static String CUSTOM_KRI_LABEL_PLURAL="custom.KeyRiskIndicator.label.plural";
	
	public final static String CUSTOM_KRI_VALUE_LABEL="custom.KeyRiskIndicatorValue.label";
	
	public final static String CUSTOM_KRI_VALUE_LABEL_PLURAL="custom.KeyRiskIndicatorValue.label.plural";
	
	/**
	 * This key holds the switch that covers all object strings at once; it is read like the other
	 * keys, and its value type is not set here.
	 */
	public final static String GENERATE_ALL_OBJECT_STRINGS = "generate.all.object.strings";
	
	/**
	 * Sizing keys come in three families: the generic row.size and column.size, the name and
	 * description sizes under system.property, and the rich text sizes. The rich text warning near
	 * the end of the class quotes default numbers in its own text.
	 */
	public final static String DEFAULT_ROW_SIZE = "row.size";
	
	public final static String DEFAULT_COLUMN_SIZE = "column.size";
	
	public final static String DEFAULT_NAME_COLUMN_SIZE = "system.property.name.column.size";
	
	public final static String DEFAULT_DESC_ROW_SIZE = "system.property.desc.row.size";
	
	public final static String DEFAULT_DESC_COLUMN_SIZE = "system.property.desc.column.size";
	
	/**
	 * The key string ends in max.size while the constant says MAX_LENGTH; lookups use the string,
	 * not the constant name.
	 */
	public final static String STRING_MAX_LENGTH = "string.max.size";
	
	public final static String DEFAULT_RICH_TEXT_ROW_SIZE = "rich.text.row.size";
	
	public final static String DEFAULT_RICH_TEXT_COLUMN_SIZE = "rich.text.column.size";
	
	/**
	 * Seven display-order keys follow, one for each standard field: name, location, description,
	 * creation date, modified date, creator and modified by. Each key is separate, so the ordering
	 * for one field can change without touching the others.
	 */
	public final static String NAME_DISPLAY_ORDER = "name.display.order";

	public final static String LOCATION_DISPLAY_ORDER = "location.display.order";
	
	public final static String DESCRIPTION_DISPLAY_ORDER = "description.display.order";
	
	public final static String CREATION_DATE_DISPLAY_ORDER = "creation.date.display.order";
	
	public final static String MODIFIED_DATE_DISPLAY_ORDER = "modified.date.display.order";
	
	public final static String CREATOR_DISPLAY_ORDER = "creator.display.order";
	
	public final static String MODIFIED_BY_DISPLAY_ORDER = "modifiedby.display.order";
	
	/**
	 * These keys name the default values for percent complete, assignee, status, closed and
	 * revoked. The constants are keys only; the defaults themselves are supplied elsewhere.
	 */
	public final static String DEFAULT_PERCENT_COMPLETE_VALUE = "default.percent.complete.value";
	
	public final static String DEFAULT_ASSIGNEE_VALUE = "default.assignee.value";
	
	public final static String DEFAULT_STATUS_VALUE = "default.status.value";
	
	public final static String DEFAULT_CLOSED_VALUE = "default.closed.value";
	
	public final static String DEFAULT_REVOKED_VALUE = "default.revoked.value";
	
	/**
	 * This is the locale key; the separate locale-not-found message text appears in the message
	 * block below.
	 */
	public final static String DEFAULT_LOCALE_NAME = "default.locale.name";
	
	/**
	 * The path keys here name the object string config file, the registry settings config file,
	 * the sosa-to-registry migration properties and the sosa properties. Each is resolved
	 * independently of the others.
	 */
	public final static String OBJECT_STRING_CONFIG_FILE_PATH  =  "object.string.config.file.path";
	
	public final static String REGISTRY_SETTINGS_OP_CONFIG_FILE_PATH  =  "registry.settings.op.config.file.path";
	
	public final static String OP_CONFIG_MIGRATE_SOSA_TO_REGISTRY_PROPERTIES_PATH = "op.config.migrate.sosa.to.registry.properties.path";
	
	public final static String OP_CONFIG_SOSA_PROPERTIES_PATH = "op.config.sosa.properties.path";
	
	public final static String REGISTRY_SETTINGS_OP_CONFIG_PATH = "registry.settings.op.config.file.path";

	/**
	 * The selector keys give the default field list for a selector table and the registry name
	 * used for the selector.
	 */
	public final static String DEFAULT_DEFINITION_SELECTOR_TABLE_FIELD_LIST = "default.definition.selector.table.field.list";

	public final static String DEFAULT_DEFINITION_SELECTOR_REGISTRY_NAME = "default.definition.selector.registry.name";

	/**
	 * This key holds the signature auto-lock default and has no companion field-group or
	 * field-name key.
	 */
	public final static String DEFAULT_SIGNATURE_AUTOLOCK = "default.signature.autolock";
	//Default field names
	public static final String DEFAULT_DEFINITION_ACTION_ITEM_ASSIGNEE_FIELD = "default.definition.action.item.assignee.field";
	
	/**
	 * Each object type in this block follows one shape: definition keys for its status and
	 * assignee fields, then keys for the status field group, status field name and status target
	 * value, then keys for the assignee field group and field name. The project action item
	 * definition keys say action.item, while its field-group keys say projectactionitem.
	 */
	public static final String DEFAULT_DEFINITION_ACTION_ITEM_STATUS_FIELD = "default.definition.action.item.status.field";
	
	public static final String DEFAULT_PROJECTACTIONITEM_STATUS_FIELDGROUP_NAME = "default.projectactionitem.status.fieldgroup.name";
	
	public static final String DEFAULT_PROJECTACTIONITEM_STATUS_FIELD_NAME="default.projectactionitem.status.field.name";
	
	public final static String DEFAULT_PROJECTACTIONITEM_STATUS_FIELD_TARGET_VALUE = "default.projectactionitem.status.field.target.value";
	
	public static final String DEFAULT_PROJECTACTIONITEM_ASSIGNEE_FIELDGROUP_NAME = "default.projectactionitem.assignee.fieldgroup.name";
	
	public static final String DEFAULT_PROJECTACTIONITEM_ASSIGNEE_FIELD_NAME="default.projectactionitem.assignee.field.name";
	
	/**
	 * The SOX issue keys repeat the same shape with soxissue as the type segment.
	 */
	public static final String DEFAULT_DEFINITION_SOXISSUE_ASSIGNEE_FIELD = "default.definition.soxissue.assignee.field";
	
	public static final String DEFAULT_DEFINITION_SOXISSUE_STATUS_FIELD = "default.definition.soxissue.status.field";
	
	
	public static final String DEFAULT_SOXISSUE_STATUS_FIELDGROUP_NAME = "default.soxissue.status.fieldgroup.name";
	
	public static final String DEFAULT_SOXISSUE_STATUS_FIELD_NAME = "default.soxissue.status.field.name";
	
	public final static String DEFAULT_SOXISSUE_STATUS_FIELD_TARGET_VALUE = "default.soxissue.status.field.target.value";
	
	public static final String DEFAULT_SOXISSUE_ASSIGNEE_FIELDGROUP_NAME = "default.soxissue.assignee.fieldgroup.name";
	
	public static final String DEFAULT_SOXISSUE_ASSIGNEE_FIELD_NAME = "default.soxissue.assignee.field.name";
	/**
	 * The SOX signature keys cover status only, with a field group, field name and target value
	 * but no assignee keys, so any code that expects an assignee pair for every type finds none
	 * here.
	 */
	public static final String DEFAULT_DEFINITION_SOXSIGNATURE_STATUS_FIELD = "default.definition.soxsignature.status.field";
	public static final String DEFAULT_SOXSIGNATURE_STATUS_FIELDGROUP_NAME = "default.soxsignature.status.fieldgroup.name";
	public static final String DEFAULT_SOXSIGNATURE_STATUS_FIELD_NAME = "default.soxsignature.status.field.name";
	public static final String DEFAULT_SOXSIGNATURE_STATUS_FIELD_TARGET_VALUE = "default.soxsignature.status.field.target.value";
	
	
	/**
	 * The SOX task keys use the same full status and assignee shape as the issue and action item
	 * keys above.
	 */
	public static final String DEFAULT_DEFINITION_SOXTASK_ASSIGNEE_FIELD = "default.definition.soxtask.assignee.field";
	
	public static final String DEFAULT_DEFINITION_SOXTASK_STATUS_FIELD = "default.definition.soxtask.status.field";
	
	
	public static final String DEFAULT_SOXTASK_STATUS_FIELDGROUP_NAME = "default.soxtask.status.fieldgroup.name";
	
	public static final String DEFAULT_SOXTASK_STATUS_FIELD_NAME = "default.soxtask.status.field.name";
	
	public final static String DEFAULT_SOXTASK_STATUS_FIELD_TARGET_VALUE = "default.soxtask.status.field.target.value";
	
	public static final String DEFAULT_SOXTASK_ASSIGNEE_FIELDGROUP_NAME = "default.soxtask.assignee.fieldgroup.name";
	
	public static final String DEFAULT_SOXTASK_ASSIGNEE_FIELD_NAME = "default.soxtask.assignee.field.name";
	
	/**
	 * This key names the ORM module entry in the config and is the last key constant before the
	 * message texts.
	 */
	public static final String OP_CONFIG_ORM_MODULE = "op.config.orm.module";
	
	//Error messages
	
	public static final String UNEXPECTED_EXCEPTION = "Unexpected exception has raised";
	
	/**
	 * From here on the strings are finished message texts rather than keys, so editing one changes
	 * the text that is produced, not which setting is read.
	 */
	public static final String INVALID_USERNAME_PASSWORD = "Invalid user name or password. Please try again.";

	/**
	 * The next four messages cover the tile config path, the tile names, loading the struts config
	 * files and a blank tile definition. None of them takes a placeholder, so each is used as is.
	 */
	public static final String EXCEPTION_CONFIG_TILE_PATH_NOT_VALID = "Config tile path is not valid";
	
	public static final String EXCEPTION_CONFIG_TILE_NAMES_NOT_VALID = "Config tile names are not valid";
	
	public static final String EXCEPTION_LOAD_CONFIG_FILES = "Unable to load the struts config files";
	
	public static final String EXCEPTION_TILE_DEF_NULL = "Tile definition cannot be blank or null";
	
	/**
	 * The placeholders fill in order as {0} the property name, {1} the bundle name and {2} the
	 * content type, so the caller must pass its arguments in that sequence.
	 */
	public static final String EXCEPTION_BUNDLE_PROPERTY_NOT_FOUND =" The property '{0}' for a bundle  '{1}'  of a content type '{2}' was not found.";
	
	public static final String EXCEPTION_UNKNOWN = "The requested operation could not be completed.";
	
	public static final String EXCEPTION_CONTENT_TYPE_NOT_FOUND = "ContentType does not exist";
	
	/**
	 * This message carries no bundle name; the bundle-type message with {0} further down is the
	 * variant that names the bundle type.
	 */
	public static final String EXCEPTION_BUNDLE_TYPE_NOT_FOUND = "BundleType does not exist";
	
	/**
	 * Here {0} is the property and {1} the bundle, the same order as the longer property-not-found
	 * message above.
	 */
	public static final String EXCEPTION_PROPERTY_TYPE_NOT_FOUND = "Property '{0}' of a Bundle '{1}' does not exist";
	
	/**
	 * The bundle and property messages cover both a null and a blank name, so one message serves
	 * both checks.
	 */
	public static final String EXCEPTION_BUNDLE_NAME_NOT_NULL = "BundleName cannot be null or blank";
	
	public static final String EXCEPTION_PROPERTY_NAME_NOT_NULL = "PropertyName cannot be null or blank";
	
	/**
	 * Here {0} is the tile definition name and {1} the content.
	 */
	public static final String EXCEPTION_TILE_DEF_NOT_FOUND = "tile definition '{0}' does not exist for the content '{1}' ";
	
	/**
	 * The placeholders are not quoted in this template. For example, the arguments Header and
	 * SOXRisk give "element Header does not exist for the content SOXRisk".
	 */
	public static final String EXCEPTION_ELEMENT_NOT_FOUND = "element {0} does not exist for the content {1}";
	
	/**
	 * Three placeholders fill in order: {0} the enum value, {1} the property and {2} the field
	 * group, so a missing enum value reports all three names.
	 */
	public static final String EXCEPTION_ENUM_NOT_FOUND = "Enum value {0} for the Property {1} of the Field Group {2} does not exist";
	
	public static final String EXCEPTION_CONTENT_TYPES_NOT_FOUND = "ContentTypes does not exist";
	
	/**
	 * This is the only bundle-type message with a placeholder; {0} takes the bundle type name.
	 */
	public static final String EXCEPTION_BUNDLE_TYPES_NOT_FOUND = "BundleType {0} does not exist";
	
	public static final String EXCEPTION_DOCUMENTS_NOT_FOUND = "Documents are not specified";
	
	public static final String EXCEPTION_CONFIG_TILES_PATH_NOT_VALID = "Config tile definition files arenot found in the path";
	
	/**
	 * The singular and plural file-name messages both cover null and empty input; the plural one
	 * suits checks on a whole list of names.
	 */
	public static final String EXCEPTION_FILE_NOT_FOUND = "File name cannot be null or empty";
	
	public static final String EXCEPTION_FILES_NOT_FOUND = "File names cannot be null or empty";
	
	/**
	 * This text names the DocumentBuilder.parse() method from javax.xml.parsers, so it fits only
	 * the case where that call returned null.
	 */
	public static final String EXCEPTION_DOCUMENTS_NOT_NULL = "Document returned from DocumentBuilder.parse() method is null";
	
	/**
	 * Here {0} is the rejected file name.
	 */
	public static final String EXCEPTION_FILE_NAME_NOT_VALID = "'{0}'is not a valid file name";
	
	public static final String EXCEPTION_PARSE_TILES = "Unable to parse the tiles config files";
	
	/**
	 * The message gives no detail beyond the failure itself, so callers that need the cause must
	 * report it separately.
	 */
	public static final String EXCEPTION_SOSA_PATH_NOT_FOUND = "Unable to get the sosa path";
	
	public static final String EXCEPTION_OBJECT_TYPE_NOT_FOUND = "Object Type not found";
	
	public static final String EXCEPTION_LOCALE_NOT_FOUND = "Locale not found";
	
	public static final String EXCEPTION_UNABLE_TO_LOAD_PROPERTY_FILE = "Unable to load the property file";
	
	/**
	 * This is a warning rather than an exception message: {0} is the property and {1} the bundle.
	 * The fallback numbers appear inside the text, so if the rich text defaults change, this
	 * string must be edited to match.
	 */
	public static final String EXCEPTION_RICH_TEXT_INVALID_VALUES = "Validate Warning : Rich Text properties of the property '{0}' for a bundle '{1}' are not valid, reverting to default row & column values(250, 100%) ";
	
}
