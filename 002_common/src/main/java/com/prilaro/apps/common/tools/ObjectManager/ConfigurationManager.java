package com.prilaro.apps.common.tools.ObjectManager;

import com.prilaro.aurora.common.AuroraEnv;
import com.prilaro.aurora.common.logging.LoggerFactory;

import org.apache.commons.logging.Log;
import org.xml.sax.helpers.DefaultHandler;

import com.ibm.json.java.JSONObject;
import com.ibm.rave.openpages.model.ContainerElement;
import com.ibm.rave.openpages.model.Diagram;
import com.ibm.rave.openpages.model.Element;
import com.ibm.rave.openpages.model.ElementFactory;
import com.ibm.rave.openpages.model.flow.FlowDiagram;
import com.ibm.rave.openpages.model.flow.OPProcess;
import com.ibm.rave.openpages.model.states.PredefinedStates;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.common.tools.ObjectManager.common.IObjectManagerHandler;
import com.prilaro.apps.common.tools.ObjectManager.util.ClientApiUtil;
import com.prilaro.apps.common.tools.ObjectManager.util.ConfigUtil;
import com.prilaro.apps.common.tools.ObjectManager.util.DumpConfig;
import com.prilaro.apps.common.tools.ObjectManager.util.I18NUtil;
import com.prilaro.apps.common.tools.ObjectManager.util.SDKUtil;
import com.prilaro.apps.common.tools.ObjectManager.util.SessionCountTracker;
import com.prilaro.apps.common.util.StringConstants;
import com.prilaro.apps.service.object.CreateObjectOptions;
import com.prilaro.apps.service.object.ObjectService;
import com.prilaro.apps.service.object.UpdateObjectOptions;
import com.prilaro.apps.service.util.ApplicationParameters;
import com.prilaro.apps.service.util.ObjectProfileUtil;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;
import com.prilaro.apps.session.OPAppContext;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.aurora.clientapi.AuroraSession;
import com.prilaro.aurora.clientapi.AuroraSessionException;
import com.prilaro.aurora.clientapi.admin.AdminClient;
import com.prilaro.aurora.clientapi.asset.AssetClient;
import com.prilaro.aurora.clientapi.asset.FileExistsException;
import com.prilaro.aurora.clientapi.asset.NotFoundException;
import com.prilaro.aurora.clientapi.channel.ChannelClient;
import com.prilaro.aurora.clientapi.common.AssetLocation;
import com.prilaro.aurora.clientapi.metadata.MetadataClient;
import com.prilaro.aurora.common.AuroraNamingException;
import com.prilaro.aurora.common.I18n;
import com.prilaro.aurora.common.objectid.ActorId;
import com.prilaro.aurora.common.objectid.BundleDefId;
import com.prilaro.aurora.common.objectid.BundleDefTypeId;
import com.prilaro.aurora.common.objectid.ContentTypeId;
import com.prilaro.aurora.common.objectid.EnumTypeId;
import com.prilaro.aurora.common.objectid.LabelId;
import com.prilaro.aurora.common.valueobject.ActorVO;
import com.prilaro.aurora.common.valueobject.AssetTypeVO;
import com.prilaro.aurora.common.valueobject.BundleDefinitionVO;
import com.prilaro.aurora.common.valueobject.ChannelVO;
import com.prilaro.aurora.common.valueobject.ContentTypeVO;
import com.prilaro.aurora.common.valueobject.EnumTypeVO;
import com.prilaro.aurora.common.valueobject.EnumValVO;
import com.prilaro.aurora.common.valueobject.GroupVO;
import com.prilaro.aurora.common.valueobject.ListOptions;
import com.prilaro.aurora.common.valueobject.PageSpecVO;
import com.prilaro.aurora.common.valueobject.PageTemplateVO;
import com.prilaro.aurora.common.valueobject.PropertyDefinitionVO;
import com.prilaro.aurora.common.valueobject.ResourceAclVO;
import com.prilaro.aurora.common.valueobject.ResourceBundleVO;
import com.prilaro.aurora.common.valueobject.ResourceDetailVO;
import com.prilaro.aurora.common.valueobject.ResourcePropertyVO;
import com.prilaro.aurora.common.valueobject.ResourceSummaryVO;
import com.prilaro.aurora.common.valueobject.SiteInfoVO;
import com.prilaro.aurora.common.valueobject.StorageServerVO;
import com.prilaro.aurora.service.common.ResourcePropertyHelper;
import com.prilaro.aurora.service.framework.process.ProcessUtil;
import com.prilaro.aurora.util.FileIOUtil;
import com.prilaro.aurora.util.MiscUtil;
import com.prilaro.aurora.util.StringUtil;
import com.prilaro.aurora.util.ValidationUtil;
import com.prilaro.aurora.webapp.jspparams.BooleanParamTypeSpec;
import com.prilaro.aurora.webapp.jspparams.DateParamTypeSpec;
import com.prilaro.aurora.webapp.jspparams.DecimalParamTypeSpec;
import com.prilaro.aurora.webapp.jspparams.EnumStringParamTypeSpec;
import com.prilaro.aurora.webapp.jspparams.IntegerParamTypeSpec;
import com.prilaro.aurora.webapp.jspparams.JspInputParamSpec;
import com.prilaro.aurora.webapp.jspparams.JspInputParamTypeSpec;
import com.prilaro.aurora.webapp.jspparams.JspPageSpec;
import com.prilaro.aurora.webapp.jspparams.JspParametersSpec;
import com.prilaro.aurora.webapp.jspparams.MultiFileParamTypeSpec;
import com.prilaro.aurora.webapp.jspparams.SimpleStringParamTypeSpec;
import com.prilaro.aurora.webapp.jspparams.SingleFileParamTypeSpec;
import com.prilaro.aurora.webapp.jspparams.TimeParamTypeSpec;
import com.prilaro.sdk.OpenpagesLoginException;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.DisplayType;
import com.prilaro.sdk.admin.DisplayTypeId;
import com.prilaro.sdk.admin.ProfileNotFoundException;
import com.prilaro.sdk.admin.ViewType;
import com.prilaro.sdk.admin.currency.Currency;
import com.prilaro.sdk.admin.currency.CurrencyId;
import com.prilaro.sdk.admin.currency.CurrencyNotFoundException;
import com.prilaro.sdk.admin.currency.CurrencyOptions;
import com.prilaro.sdk.admin.currency.ExchangeRate;
import com.prilaro.sdk.admin.currency.ExchangeRateException;
import com.prilaro.sdk.admin.displaytype.AbstractDisplayType;
import com.prilaro.sdk.admin.displaytype.ActorSelector;
import com.prilaro.sdk.admin.displaytype.BusinessEntitySelector;
import com.prilaro.sdk.admin.displaytype.CurrencyType;
import com.prilaro.sdk.admin.displaytype.DisplayTypeHelper;
import com.prilaro.sdk.admin.displaytype.IDisplayType;
import com.prilaro.sdk.admin.displaytype.RichText;
import com.prilaro.sdk.admin.displaytype.Text;
import com.prilaro.sdk.admin.displaytype.TextArea;
import com.prilaro.sdk.admin.module.Module;
import com.prilaro.sdk.admin.module.ModuleOptions;
import com.prilaro.sdk.admin.objectprofile.AbstractView;
import com.prilaro.sdk.admin.objectprofile.FieldView;
import com.prilaro.sdk.admin.objectprofile.HierarchyView;
import com.prilaro.sdk.admin.objectprofile.IProfileView;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileCache;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.objectprofile.ProfileFieldId;
import com.prilaro.sdk.admin.objectprofile.ProfileFieldOrder;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectTypeId;
import com.prilaro.sdk.admin.objectprofile.ProfileSection;
import com.prilaro.sdk.admin.objectprofile.ProfileSectionId;
import com.prilaro.sdk.admin.objectprofile.ProfileViewId;
import com.prilaro.sdk.admin.objectprofile.PropertyTypeField;
import com.prilaro.sdk.admin.process.ProcessId;
import com.prilaro.sdk.admin.registry.RegistryEntry;
import com.prilaro.sdk.admin.registry.RegistryEntrySummary;
import com.prilaro.sdk.admin.registry.RegistryException;
import com.prilaro.sdk.application.util.ObjectPropertyUtil;
import com.prilaro.sdk.common.ErrorMessageId;
import com.prilaro.sdk.common.IllegalOperationException;
import com.prilaro.sdk.common.OPTransaction;
import com.prilaro.sdk.common.ObjectId;
import com.prilaro.sdk.common.QueryDefinitionId;
import com.prilaro.sdk.common.Util;
import com.prilaro.sdk.helper.ObjectIdMapper;
import com.prilaro.sdk.i18n.AbstractI18NObjectString;
import com.prilaro.sdk.i18n.I18NApplicationString;
import com.prilaro.sdk.i18n.I18NContentTypeString;
import com.prilaro.sdk.i18n.I18NEnumValString;
import com.prilaro.sdk.i18n.I18NErrorString;
import com.prilaro.sdk.i18n.I18NKeyOptions;
import com.prilaro.sdk.i18n.I18NObjectProfileViewString;
import com.prilaro.sdk.i18n.I18NObjectString;
import com.prilaro.sdk.i18n.I18NObjectStringCache;
import com.prilaro.sdk.i18n.I18NOptions;
import com.prilaro.sdk.i18n.I18NPropertyTypeString;
import com.prilaro.sdk.i18n.I18NSectionString;
import com.prilaro.sdk.i18n.I18NService;
import com.prilaro.sdk.i18n.I18NStringKey;
import com.prilaro.sdk.i18n.KeyCategory;
import com.prilaro.sdk.i18n.KeyCategoryId;
import com.prilaro.sdk.i18n.KeyId;
import com.prilaro.sdk.i18n.LocaleId;
import com.prilaro.sdk.i18n.OpenpagesLocale;
import com.prilaro.sdk.i18n.util.I18NSorter;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.BundleTypeId;
import com.prilaro.sdk.metadata.BundleTypeNotFoundException;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeAssociation;
import com.prilaro.sdk.metadata.ContentTypeAssociationMap;
import com.prilaro.sdk.metadata.ContentTypeNotFoundException;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.metadata.CurrencyPropertyType;
import com.prilaro.sdk.metadata.EnumType;
import com.prilaro.sdk.metadata.EnumVal;
import com.prilaro.sdk.metadata.EnumValId;
import com.prilaro.sdk.metadata.FileTypeId;
import com.prilaro.sdk.metadata.FileTypeNotFoundException;
import com.prilaro.sdk.metadata.FileTypeSummary;
import com.prilaro.sdk.metadata.HierarchyType;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.MetadataVOMapper;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.metadata.PropertyTypeNotFoundException;
import com.prilaro.sdk.metadata.computation.ComputationHandlerDefinition;
import com.prilaro.sdk.metadata.computation.ComputationHandlerId;
import com.prilaro.sdk.repository.AccessDeniedException;
import com.prilaro.sdk.repository.Acl;
import com.prilaro.sdk.repository.Bundle;
import com.prilaro.sdk.repository.CheckOutException;
import com.prilaro.sdk.repository.ClassifierProperty;
import com.prilaro.sdk.repository.CurrencyProperty;
import com.prilaro.sdk.repository.DatabaseInfo;
import com.prilaro.sdk.repository.FileLocation;
import com.prilaro.sdk.repository.InvalidAssociationException;
import com.prilaro.sdk.repository.Label;
import com.prilaro.sdk.repository.LabelNotFoundException;
import com.prilaro.sdk.repository.NodeExistsException;
import com.prilaro.sdk.repository.NodeListOptions;
import com.prilaro.sdk.repository.Property;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.RepositoryVOMapper;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceLock;
import com.prilaro.sdk.repository.ResourceLockedException;
import com.prilaro.sdk.repository.ResourceNameInvalidException;
import com.prilaro.sdk.repository.ResourceNode;
import com.prilaro.sdk.repository.ResourceNotFoundException;
import com.prilaro.sdk.repository.ResourceOptions;
import com.prilaro.sdk.repository.ResourceSet;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.repository.ResourceTypeId;
import com.prilaro.sdk.repository.SetId;
import com.prilaro.sdk.repository.SetNode;
import com.prilaro.sdk.repository.SetNotFoundException;
import com.prilaro.sdk.repository.SubResourceTypeId;
import com.prilaro.sdk.repository.Version;
import com.prilaro.sdk.repository.VisibilityTypeId;
import com.prilaro.sdk.rule.Criterion;
import com.prilaro.sdk.rule.ObjectDeleteRule;
import com.prilaro.sdk.rule.ObjectDisassociateRule;
import com.prilaro.sdk.rule.PropertyUpdate;
import com.prilaro.sdk.rule.PropertyUpdateRule;
import com.prilaro.sdk.rule.PropertyUpdateRuleValue;
import com.prilaro.sdk.rule.Rule;
import com.prilaro.sdk.rule.RuleConstants;
import com.prilaro.sdk.rule.RuleService;
import com.prilaro.sdk.rule.Ruleset;
import com.prilaro.sdk.rule.RulesetExecuteLogEntry;
import com.prilaro.sdk.rule.RulesetExecuteSession;
import com.prilaro.sdk.search.QueryDefinitionListOptions;
import com.prilaro.sdk.search.SearchCriteria;
import com.prilaro.sdk.search.SearchService;
import com.prilaro.sdk.search.definition.QueryDefinition;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.ActorNotFoundException;
import com.prilaro.sdk.security.Group;
import com.prilaro.sdk.security.SecurityService;
import com.prilaro.sdk.security.User;
import com.prilaro.sdk.trigger.TriggerDefinition;
import com.prilaro.sdk.trigger.TriggerDefinitionCache;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.Locator;

/*
 * Constants used to name the XML elements, attributes and values the
 * configuration parser reads.
 */

/**
 * Holds the element names, attribute names and raw text fragments used to read and write
 * configuration XML. As a SAX DefaultHandler it can be handed to a SAX parser, and any callback it
 * does not override does nothing.
 */

/**
 * Holds the fixed text pieces used to write the configuration XML by string concatenation. As a
 * SAX DefaultHandler it can also receive parse callbacks. The pieces come in three shapes. A
 * container tag is complete and ends in ">\r\n". An element opening such as "<page" has no closing
 * bracket, so attributes can follow. An attribute opening ends just after its opening double
 * quote. Every line ends in "\r\n", so text written between these pieces should use the same
 * ending or the file will mix line styles.
 */

/**
 * Extends the SAX DefaultHandler, so parsing arrives as separate callbacks and all state between
 * them lives in the instance fields below. None of these fields are synchronized, so two parses
 * running at once on one instance would mix their state.
 */

/**
 * SAX DefaultHandler that also holds the ObjectManager run settings. initialize() fills them from
 * a Properties object, and several of them (handlers, dumpConfig, xmlEncoder, the helpers and
 * configuratorExecution) are static, so each initialize overwrites them for every instance.
 */

/**
 * This part of the class writes the configuration export. Output is built by string concatenation
 * with CRLF line ends and fixed indentation, and values are passed through getXmlEncoding before
 * being placed inside attribute quotes.
 */

/**
 * This tool facilitates configuration management of registry hierarchies and
 * channel folders (page templates and page specs), written out as configuration XML.
 */

/**
 * This SAX handler keeps per-run state in its instance fields: mode, the form-based type map and
 * the dump counter. assetClient and metadataClient are static and must be set before any dump
 * method runs, because the dump methods call them directly.
 */

/**
 * Extends SAX's DefaultHandler, so an instance can be handed to a SAX parser as its callback.
 * writeDTD produces the internal DTD that heads each written configuration file.
 */

/**
 * SAX handler for the configuration file. load, verify and validate each pass this same instance
 * to the parser, so the counters live on the instance and add up across calls; only verify resets
 * nVerificationErrors.
 */

/**
 * SAX handler that either loads configuration XML into the platform or verifies it against the
 * platform. State built up for an element lives in fields and is cleared when the element closes,
 * so the next sibling starts clean.
 */

/**
 * SAX handler that holds the configuration object currently being parsed in its fields.
 * endDocument hands over to postProcessing once the parser reaches the end of the input.
 */

/**
 * This class converts between numeric codes and display names for metadata and object profile
 * entities. The lookup maps are filled by populateObjectStringInfoMaps.
 */

/**
 * The service fields are static, so they are shared by every instance and must be assigned before
 * any lookup runs.
 */

/**
 * Holds the state of the element currently being read from the xml. In verification mode
 * differences from the platform are reported.
 */

/**
 * The <code>com.prilaro.apps.common.tools.ObjectManager.ConfigurationManager</code>
 * is a SAX handler used to load and verify configuration definitions.
 */

/**
 * The SDK services and session are static, so every instance of this handler shares whatever
 * values were last assigned to them.
 */

/**
 * This class is a SAX handler that sends each element to a handler loaded by id. The services, the
 * mappings and the handler cache are static, so all instances share them.
 */

/**
 * SAX handler whose preProcessing and postProcessing calls pair up: a trigger setting changed
 * before a migrate is put back afterwards.
 */

/**
 * Holds the configuration.manager.* key names, fixed file names, and XML element and attribute
 * names used by this class. As a SAX DefaultHandler, any content callback this class does not
 * override ignores its event.
 */
public class ConfigurationManager extends DefaultHandler {

	//  Logger used to display debug statements

    /** The logger. */


    
	static Log logger = LoggerFactory.getLogger();    

    private static final String openPagesHome = AuroraEnv.getProperty("openpages.home.dir");

    /**
     * Built once when the class loads. Whether this file exists when initialize runs decides if
     * BOM filtering is on.
     */
    /**
     * Built once, when the class loads, from openPagesHome, so a later change to
     * openpages.home.dir is not seen. It must stay below openPagesHome: static fields initialise
     * in textual order, and using a field's simple name before its declaration will not compile.
     */
    private static final String EXPORT_FILTERS_CONFIG_FILE = new String(openPagesHome+"/ObjectManagerExportFilters.xml");


    /**
     * Starts false for each new instance. Unlike explisitListingValue, it belongs to the instance
     * and is not shared.
     */
    private boolean bBOMConfigEnabled = false;
    /**
     * Static and rewritten by every initialize. It is "false" when the export filters file exists
     * and "true" when it does not.
     */
    
    /**
     * Written as the explicitListing attribute of <objectProfiles> and
     * <actorObjectProfileAssociationSets>.
     */
    
	/**
	 * Static and not final, so every instance shares one value and a change made through any of
	 * them is seen by all. It holds the text "true", not a boolean.
	 */
	private static String explisitListingValue = "true";

    // ===============================================================================================================
	// Static Constants

    public static final String CONFIGURATION_MANAGER_FILTER_LABEL = "configuration.manager.filter.label";
    public static final String CONFIGURATION_MANAGER_VERBOSE = "configuration.manager.verbose";
    public static final String CONFIGURATION_MANAGER_VALIDATION = "configuration.manager.validation";
    public static final String CONFIGURATION_MANAGER_VENDOR_MODE = "configuration.manager.vendor.mode";
    
    public static final String CONFIGURATION_MANAGER_MIGRATE_CONFIGURATION_OBJECTS = "configuration.manager.migrate.configuration.objects";
    /**
     * Ends in a dot, unlike the single keys around it, so it acts as the start of longer keys.
     * Dropping the dot would change every key formed by appending to it.
     */
    public static final String CONFIGURATION_MANAGER_MIGRATE_CONFIGURATION_EXCLUDE_REGISTRY_ENTRY = "configuration.manager.migrate.configuration.exclude.registry.entry.";

    public static final String CONFIGURATION_MANAGER_DUMP_MODULES = "configuration.manager.dump.modules";
    
    public static final String CONFIGURATION_MANAGER_DUMP_FILE_TYPES = "configuration.manager.dump.file.types";
    public static final String CONFIGURATION_MANAGER_DUMP_BUNDLE_TYPES = "configuration.manager.dump.bundle.types";

    public static final String CONFIGURATION_MANAGER_DUMP_FILE_UPLOAD_CONTENT_TYPES = "configuration.manager.dump.file.upload.content.types";
    public static final String CONFIGURATION_MANAGER_DUMP_JSP_BASED_CONTENT_TYPES = "configuration.manager.dump.jsp.based.content.types";
    public static final String CONFIGURATION_MANAGER_DUMP_CONTENT_TYPE_RELATIONSHIP_SETS = "configuration.manager.dump.content.type.relationship.sets";
    
    public static final String CONFIGURATION_MANAGER_DUMP_APP_PERMISSIONS = "configuration.manager.dump.app.permissions";
    
    public static final String CONFIGURATION_MANAGER_DUMP_ACTORS = "configuration.manager.dump.actors";
    public static final String CONFIGURATION_MANAGER_DUMP_ACTOR_GROUP_MEMBERSHIPS = "configuration.manager.dump.actor.group.memberships";
    
    public static final String CONFIGURATION_MANAGER_DUMP_ACTOR_OBJECT_PROFILE_ASSOCIATIONS = "configuration.manager.dump.actor.object.profile.associations";
    
    public static final String CONFIGURATION_MANAGER_DUMP_NON_FORM_BASED_RESOURCES = "configuration.manager.dump.non.form.based.resources";

    public static final String CONFIGURATION_MANAGER_DUMP_FORM_BASED_CONTENT_TYPES = "configuration.manager.dump.form.based.content.types";
    public static final String CONFIGURATION_MANAGER_DUMP_FORM_BASED_RESOURCES = "configuration.manager.dump.form.based.resources";
    
    public static final String CONFIGURATION_MANAGER_DUMP_CHANNELS = "configuration.manager.dump.channels";
    public static final String CONFIGURATION_MANAGER_DUMP_RESOURCE_SETS = "configuration.manager.dump.resource.sets";
     
    public static final String CONFIGURATION_MANAGER_DUMP_ASSOCIATED_RESOURCES = "configuration.manager.dump.associated.resources";
    public static final String CONFIGURATION_MANAGER_DUMP_RULE_SETS = "configuration.manager.dump.rule.sets";
    public static final String CONFIGURATION_MANAGER_DUMP_RULE_SET_EXECUTE_SESSIONS = "configuration.manager.dump.rule.set.execute.sessions";
    public static final String CONFIGURATION_MANAGER_DUMP_REGISTRY = "configuration.manager.dump.registry";
    
    public static final String CONFIGURATION_MANAGER_DUMP_OBJECT_PROFILES = "configuration.manager.dump.object.profiles";

    public static final String CONFIGURATION_MANAGER_DUMP_RECURSIVE_HIERARCHY = "configuration.manager.dump.recursive.hierarchy";
    public static final String CONFIGURATION_MANAGER_DUMP_DATE_DIMENSION_TYPE = "configuration.manager.dump.date.dimension.type";
    public static final String CONFIGURATION_MANAGER_DUMP_OBJECT_TYPE_DIMENSION = "configuration.manager.dump.object.type.dimension";
    
    public static final String CONFIGURATION_MANAGER_DUMP_RECURSIVE_HIERARCHY_STRINGS = "configuration.manager.dump.recursive.hierarchy.strings";
    public static final String CONFIGURATION_MANAGER_DUMP_DATE_DIMENSION_TYPE_STRINGS = "configuration.manager.dump.date.dimension.type.strings";
    public static final String CONFIGURATION_MANAGER_DUMP_OBJECT_TYPE_DIMENSION_STRINGS = "configuration.manager.dump.object.type.dimension.strings";
    
    public static final String CONFIGURATION_MANAGER_DUMP_DATE_DIMENSION_TYPE_ASSOCIATIONS = "configuration.manager.dump.date.dimension.type.associations";
    
    public static final String CONFIGURATION_MANAGER_DUMP_LOCALES = "configuration.manager.dump.locales";
    public static final String CONFIGURATION_MANAGER_DUMP_APPLICATION_STRING_KEY_CATEGORIES = "configuration.manager.dump.application.string.key.categories";
    public static final String CONFIGURATION_MANAGER_DUMP_APPLICATION_STRING_KEYS = "configuration.manager.dump.application.string.keys";
    public static final String CONFIGURATION_MANAGER_DUMP_APPLICATION_STRINGS = "configuration.manager.dump.application.strings";
    public static final String CONFIGURATION_MANAGER_DUMP_ERROR_STRINGS = "configuration.manager.dump.error.strings";
    public static final String CONFIGURATION_MANAGER_DUMP_OBJECT_STRINGS = "configuration.manager.dump.object.strings";
    
    public static final String CONFIGURATION_MANAGER_DUMP_QUERY_DEFINITIONS = "configuration.manager.dump.query.definitions";
    
    public static final String CONFIGURATION_MANAGER_DUMP_CURRENCY_EXCHANGE_RATES = "configuration.manager.dump.currency.exchange.rates";
    public static final String CONFIGURATION_MANAGER_DUMP_CURRENCIES = "configuration.manager.dump.currencies";
    
    public static final String CONFIGURATION_MANAGER_DUMP_JOB_TYPES = "configuration.manager.dump.job.types";
    
    public static final String CONFIGURATION_MANAGER_DISABLE_TRIGGERS = "configuration.manager.disable.triggers";
    /**
     * This key sits under configuration.manager.migrate.configuration, not under
     * configuration.manager.disable.triggers, so the two constants name different keys.
     */
    public static final String CONFIGURATION_MANAGER_DISABLE_TRIGGERS_REGISTRY_ENTRY = "configuration.manager.migrate.configuration.disable.all.triggers";

    public static final String CONFIGURATION_MANAGER_DUMP_RECORD_LEVEL_SECURITY_RULESETS = "configuration.manager.dump.record.level.security.rulesets";

    public static final String CONFIGURATION_MANAGER_ENABLE_VERIFY = "configuration.manager.enable.command.verify";

    public static final String CONFIGURATION_MANAGER_DUMP_RESOURCES_ROOT_FOLDER = "configuration.manager.dump.resources.root.folder";

    /**
     * Ends in a dot, like the exclude registry entry prefix above.
     */
    public static final String CONFIGURATION_MANAGER_DUMP_REGISTRY_ROOT_ENTRY = "configuration.manager.dump.registry.root.entry.";
    /**
     * A value, not a key. It has the same text as FOLDER_SEPARATOR_STRING, but the two are
     * separate constants and editing one leaves the other unchanged.
     */
    public static final String CONFIGURATION_MANAGER_DUMP_REGISTRY_DEFAULT_ROOT_ENTRY = "/";

    public static final String CONFIGURATION_MANAGER_LOAD_RESOURCE_SET_CHILDREN_SEPARATELY = "configuration.manager.load.resource.set.children.separately";
    public static final String CONFIGURATION_MANAGER_LOAD_RESOURCE_IGNORE_UNDEFINED_PROPERTY_VALUE = "configuration.manager.load.resource.ignore.undefined.property.value";

    public static final String CONFIGURATION_MANAGER_DUMP_ASSOCIATED_RESOURCES_SET = "configuration.manager.dump.associated.resources.set";
    /**
     * Private, unlike the keys around it, so only this class can use it. It is a value, not a key,
     * since its text does not start with configuration.manager.
     */
    private static final String CONFIGURATION_MANAGER_DUMP_ASSOCIATED_RESOURCES_DEFAULT_SET = "SOX.ProjectDefault";
    public static final String CONFIGURATION_MANAGER_DUMP_ASSOCIATED_RESOURCES_LABEL = "configuration.manager.dump.associated.resources.label";
    public static final String CONFIGURATION_MANAGER_DUMP_ASSOCIATED_RESOURCES_PREFETCH_SIZE = "configuration.manager.dump.associated.resources.prefetch.size";
    /**
     * This and the next two constants end in a dot, like the registry prefixes, and act as the
     * start of longer keys.
     */
    public static final String CONFIGURATION_MANAGER_DUMP_ASSOCIATED_RESOURCES_ROOT_NODE = "configuration.manager.dump.associated.resources.root.node.";
    public static final String CONFIGURATION_MANAGER_DUMP_ASSOCIATED_RESOURCES_INCLUDE_CONTENT_TYPE = "configuration.manager.dump.associated.resources.include.content.type.";
    public static final String CONFIGURATION_MANAGER_DUMP_ASSOCIATED_RESOURCES_EXCLUDE_CONTENT_TYPE = "configuration.manager.dump.associated.resources.exclude.content.type.";

    public static final String CONFIGURATION_MANAGER_PRESERVE_RESOURCE_OWNERSHIP = "configuration.manager.preserve.resource.ownership";
    public static final String CONFIGURATION_MANAGER_FORCE_UPDATE_OBJECT_STRINGS = "configuration.manager.force.update.object.strings";
    public static final String CONFIGURATION_MANAGER_FORCE_UPDATE_APPLICATION_STRINGS = "configuration.manager.force.update.application.strings";
    public static final String CONFIGURATION_MANAGER_STRIP_INVALID_XML = "configuration.manager.strip.invalid.xml";

    public static final String OPENPAGES_SERVICE_HOST = "openpages.service.host";
    public static final String OPENPAGES_SERVICE_PORT = "openpages.service.port";

    /**
     * Bare file names with no folder part.
     */
    protected static final String CONFIG_XML_FILE_NAME = "op-config.xml";
    protected static final String FILE_CONTENT_ZIP_FILE_NAME = "op-file-content.zip";
    protected static final String CUSTOM_FORMS_JAR_FILE_NAME = "op-custom-forms.jar";
    protected static final String JOB_TYPE_ZIP_FILE_NAME = "op-jobtypes.zip";

    private static final String RESOURCE_FILE_EXTENSION = ".txt";
    private static final String FOLDER_SEPARATOR_STRING = "/";
    private static final int BUFFER_SIZE = 2048;
    /**
     * 200 * 1024 = 204,800, which is a hundred times BUFFER_SIZE.
     */
    private static final int JOB_TYPE_BUFFER_SIZE = 200 * 1024;
    private static final int FILENAME_MAX_LENGTH = 256;
    private static final int STRING_PROPERTY_MAX_LENGTH = 4000;
    /**
     * Any real key equal to this string would share its map slot, so no stored name may equal it.
     */
    private static final String FOLDER_COUNT_TREE_MAP_KEY = "__OPENPAGES_FOLDER_COUNT_TREE_MAP_KEY__";

    /**
     * The spaces on both sides are part of the symbol: joining "A" and "B" with it gives "A -->
     * B".
     */
    private static final String PARENT_CHILD_RELATIONSHIP_SYMBOL = " --> ";

    /**
     * A charset name in the form the Java charset API accepts. Changing it changes the bytes of
     * any text written with it.
     */
    private static final String XML_ENCODING = "UTF-8";
    /**
     * Always the two characters '\r' then '\n', whatever line separator the host platform uses.
     */
    private static final String CRLF = "\r\n";                      // carriage return / line feed
    private static final String SPACE = " ";
    
    /**
     * A relative path, so it resolves against the process working directory, not against
     * openpages.home.dir as the export filters file does.
     */
    private static final String AURORA_CONF_PATH = "./aurora/conf";
    /**
     * Resolves to "./aurora/conf/aurora.properties".
     */
    private static final String AURORA_PROPERTIES_PATH = AURORA_CONF_PATH + "/aurora.properties";
    private static final String CUSTOM_FORM_AURORA_KEY_PREFIX = "forms.altxslt.";
    /**
     * Resolves to "./aurora/conf/Forms".
     */
    private static final String CUSTOM_FORM_AURORA_LOCATION = AURORA_CONF_PATH + "/Forms";
    
    private static final String NO_ASSOCIATED_BUNDLE = "noAssociatedBundle";
    
    // These are the common official XML configuration object represented in the XML configuration file.
    private static final String NAME = "name";
    private static final String DESCRIPTION = "description";
    private static final String TYPE = "type";
    private static final String REFERENCE_KEY = "referenceKey";
    private static final String XML_CONFIG_PARENT_PARENT_KEY = "parentReferenceKey";
    private static final String OVERWRITE = "overwrite";
    
    // Data type values
    private static final String XML_CONFIG_DATA_TYPE_INTEGER = "Integer";
    private static final String XML_CONFIG_DATA_TYPE_LONG_STRING = "Long String";
    private static final String XML_CONFIG_DATA_TYPE_CURRENCY = "Currency";
    private static final String XML_CONFIG_DATA_TYPE_ENUM = "Enumerated String";
    
    private static final String XML_CONFIG_DISPLAY_ORDER = "displayOrder";
    private static final String XML_CONFIG_DEFAULT_SELECTION = "defaultSelection";
    private static final String XML_CONFIG_FALLBACK = "fallback";
    
    private static final String XML_CONFIG_VERSION = "version";
    private static final String XML_CONFIG_FULL_PATH = "fullPath";
    private static final String XML_CONFIG_XML_FORMAT_VERSION = "xmlFormatVersion";
    private static final String XML_CONFIG_OPENPAGES_CONFIGURATION = "openpagesConfiguration";
    /**
     * Kept as text, so "1.31" and "1.310" are different values even though they are equal as
     * numbers.
     */
    private static final String XML_CONFIG_OPENPAGES_CONFIGURATION_XML_FORMAT_VERSION = "1.31";

    private static final String XML_CONFIG_SYSTEM_INFO = "systemInformation";
    private static final String XML_CONFIG_SYSTEM_INFO_RETRIEVAL_DATE = "retrievalDate";
    private static final String XML_CONFIG_SYSTEM_INFO_OPENPAGES = "openpages";
    private static final String XML_CONFIG_SYSTEM_INFO_OPERATING_SYSTEM = "operatingSystem";
    private static final String XML_CONFIG_SYSTEM_INFO_JAVA_RUNTIME_ENV = "javaRuntimeEnvironment";
    private static final String XML_CONFIG_SYSTEM_INFO_DATABASE = "database";
    private static final String XML_CONFIG_SYSTEM_INFO_DATABASE_DRIVER = "databaseDriver";

    private static final String XML_CONFIG_MODULES = "modules";
    private static final String XML_CONFIG_MODULE = "module";
    
    public static final String XML_CONFIG_BUNDLE_TYPES = "bundleTypes";
    public static final String XML_CONFIG_BUNDLE_TYPE = "bundleType";
    
    private static final String XML_CONFIG_JOB_TYPES = "jobTypes";
    private static final String XML_CONFIG_JOB_TYPE = "jobType";

    private static final String XML_CONFIG_JOB_TYPE_BUNDLE_NAME = "bundleTypeName";
    
    private static final String XML_ATTR_VALUE_BUNDLE_TYPE_TYPE_CONTENTTYPE = "Content Type";
    private static final String XML_ATTR_VALUE_BUNDLE_TYPE_TYPE_JOB = "Job";
    private static final String XML_ATTR_VALUE_BUNDLE_TYPE_TYPE_FILETYPE = "File Type";
    private static final String XML_ATTR_VALUE_BUNDLE_TYPE_TYPE_SYSTEM = "System";
    private static final String XML_ATTR_VALUE_BUNDLE_TYPE_TYPE_TEMPLATE = "Template";
    private static final String XML_ATTR_VALUE_BUNDLE_TYPE_TYPE_NESTED = "Nested";

    private static final String XML_CONFIG_PROPERTY_TYPE = "propertyType";
    private static final String XML_CONFIG_PROPERTY_TYPE_DATA_TYPE = "dataType";
    private static final String XML_CONFIG_PROPERTY_TYPE_MIN_VALUE = "minValue";
    private static final String XML_CONFIG_PROPERTY_TYPE_MAX_VALUE = "maxValue";
    private static final String XML_CONFIG_PROPERTY_TYPE_DEFAULT_VALUE = "defaultValue";
    private static final String XML_CONFIG_PROPERTY_TYPE_REQUIRED = "required";
    private static final String XML_CONFIG_PROPERTY_TYPE_ENCRYPTED = "encrypted";

    private static final String XML_CONFIG_PROPERTY_TYPE_CURRENCY_CODE = 	"currencyCode";
    
    private static final String XML_CONFIG_PROPERTY_TYPE_IS_DIMENSION = 	"isDimension";
    private static final String XML_CONFIG_PROPERTY_TYPE_IS_FACT = 			"isFact";
    private static final String XML_CONFIG_PROPERTY_TYPE_MULTI_VALUED = 	"multiValued";
    private static final String XML_CONFIG_PROPERTY_TYPE_INCLUDE_CONVERSION = 	"includeConversion";
    private static final String XML_CONFIG_PROPERTY_TYPE_DATA_LENGTH = 		"dataLength";
    
    private static final String XML_CONFIG_PROPERTY_TYPE_LOOKUP_TABLE = 	"lookupTable";
    private static final String XML_CONFIG_PROPERTY_TYPE_LOOKUP_COLUMN = 	"lookupColumn";
    private static final String XML_CONFIG_PROPERTY_TYPE_SEARCH_ENABLED = 	"searchEnabled";

    private static final String XML_CONFIG_ENUM_TYPE = "enumType";
    private static final String XML_CONFIG_ENUM_VALUE = "enumValue";
    private static final String XML_CONFIG_COMPUTATION_HANDLER = "computationHandler";
    private static final String XML_CONFIG_COMPUTATION_HANDLER_ATTRIBUTE = "computationHandlerAttribute";
    private static final String XML_CONFIG_VALUE = "value";
    private static final String XML_CONFIG_GUIDANCE_VALUE = "guidancee";

    //
    // Content Type definition.
    //
    private static final String XML_CONFIG_FILE_UPLOAD_CONTENT_TYPES = "fileUploadContentTypes";
    private static final String XML_CONFIG_JSP_BASED_CONTENT_TYPES = "jspBasedContentTypes";
    private static final String XML_CONFIG_FORM_BASED_CONTENT_TYPES = "formBasedContentTypes";
    private static final String XML_CONFIG_CONTENT_TYPE = "contentType";
    private static final String XML_CONFIG_CONTENT_TYPE_MULTI_VERSIONABLE = "multiVersionable";
    private static final String XML_CONFIG_CONTENT_TYPE_JSP_PATH = "jspPath";
    private static final String XML_CONFIG_CONTENT_TYPE_SCHEMA = "schema";
    private static final String XML_CONFIG_CONTENT_TYPE_EMPTY_DOC = "emptyDoc";
    /**
     * Same text as XML_CONFIG_PROPERTY_TYPE_SEARCH_ENABLED. The two are separate constants, so
     * editing one leaves the other unchanged.
     */
    private static final String XML_CONFIG_CONTENT_TYPE_SEARCH_ENABLED = 	"searchEnabled";
    private static final String XML_CONFIG_ROOT_FOLDER = 	"rootFolder";
    
    /**
     * Same "System" text as XML_ATTR_VALUE_BUNDLE_TYPE_TYPE_SYSTEM. Content type categories and
     * bundle types use separate constants, so editing one leaves the other unchanged.
     */
    private static final String XML_ATTR_VALUE_CONTENT_TYPE_CATEGORY_SYSTEM = "System";
    private static final String XML_ATTR_VALUE_CONTENT_TYPE_CATEGORY_MASTER = "Master";
    private static final String XML_ATTR_VALUE_CONTENT_TYPE_CATEGORY_COMPLIANCE = "Compliance";
    private static final String XML_ATTR_VALUE_CONTENT_TYPE_CATEGORY_SECONDARY_COMPLIANCE = "Secondary Compliance";
    private static final String XML_ATTR_VALUE_CONTENT_TYPE_CATEGORY_VIZ_DIAGRAM = "Viz Diagram";    
    private static final String XML_ATTR_VALUE_CONTENT_TYPE_CATEGORY_CUSTOM_FORM = "Custom Form";    

    private static final String XML_CONFIG_CONTENT_TYPE_BUNDLE_TYPE_ASSIGNMENT = "bundleTypeAssignment";
    private static final String XML_CONFIG_CONTENT_TYPE_FILE_TYPE_ASSIGNMENT = "fileTypeAssignment";
    
    private static final String XML_CONFIG_CONTENT_TYPE_RELATIONSHIP_SETS = "contentTypeRelationshipSets";
    private static final String XML_CONFIG_CONTENT_TYPE_RELATIONSHIP_SET = "contentTypeRelationshipSet";
    private static final String XML_CONFIG_CONTENT_TYPE_RELATIONSHIP_SET_INHERITS_FROM = "inheritsFrom";
    private static final String XML_CONFIG_CONTENT_TYPE_RELATIONSHIP = "contentTypeRelationship";
    private static final String XML_CONFIG_CONTENT_TYPE_RELATIONSHIP_PARENT = "parent";
    private static final String XML_CONFIG_CONTENT_TYPE_RELATIONSHIP_CHILD = "child";
    /**
     * Same text as TYPE, kept as a separate constant.
     */
    private static final String XML_CONFIG_CONTENT_TYPE_RELATIONSHIP_TYPE = "type";
    private static final String XML_CONFIG_CONTENT_TYPE_RELATIONSHIP_ENABLED = "enabled";
    private static final String XML_CONFIG_CONTENT_TYPE_RELATIONSHIP_MIN_PARENTS = "minParents";
    private static final String XML_CONFIG_CONTENT_TYPE_RELATIONSHIP_MAX_PARENTS = "maxParents";
    private static final String XML_CONFIG_CONTENT_TYPE_RELATIONSHIP_MIN_CHILDREN = "minChildren";
    private static final String XML_CONFIG_CONTENT_TYPE_RELATIONSHIP_MAX_CHILDREN = "maxChildren";
    
    private static final String XML_ATTR_VALUE_CONTENT_TYPE_RELATIONSHIP_TYPE_ASSOCIATION = "Association";
    private static final String XML_ATTR_VALUE_CONTENT_TYPE_RELATIONSHIP_TYPE_ATTACHMENT = "Attachment";
    private static final String XML_ATTR_VALUE_CONTENT_TYPE_RELATIONSHIP_TYPE_REFERENCE = "Reference";

    /**
     * Same text as XML_CONFIG_CONTENT_TYPE_RELATIONSHIP_ENABLED, kept as a separate constant.
     */
    private static final String XML_CONFIG_ENABLED = "enabled";
    private static final String XML_CONFIG_HIDDEN = "hidden";
    /**
     * Same text as XML_CONFIG_PROPERTY_TYPE_ENCRYPTED, kept as a separate constant.
     */
    private static final String XML_CONFIG_ENCRYPTED = "encrypted";
    private static final String XML_CONFIG_PROTECTED = "protected";

    private static final String XML_CONFIG_APPENDBYDELIMITER = "appendByDelimiter";
    private static final String XML_CONFIG_APPENDPOLICY = "appendPolicy";
    /**
     * Ends in "=", so a full value is this text followed by whatever comes after the equals sign,
     * for example "allowDuplicatesOf=" plus a name.
     */
    private static final String XML_CONFIG_APPENDPOLICY_VALUE_DUP = "allowDuplicatesOf=";

    private static final String XML_CONFIG_SCORE = "score";

    private static final String XML_CONFIG_IS_COMMENT_REQUIRED = "isCommentRequired";
    private static final String XML_CONFIG_IS_ATTACHMENT_REQUIRED = "isAttachmentRequired";

    private static final String XML_ATTR_VALUE_AND = "and";
    private static final String XML_ATTR_VALUE_OR = "or";

    /**
     * An int code, separate from the text value "Job" in XML_ATTR_VALUE_BUNDLE_TYPE_TYPE_JOB.
     * Nothing here ties the two together.
     */
    private static final int BUNDLE_DEF_TYPE_JOB = 4;

    private static final String XML_CONFIG_ACTOR_GROUP_MEMBERSHIPS = "actorGroupMemberships";
    private static final String XML_CONFIG_ACTOR_GROUP_MEMBERSHIP = "actorGroupMembership";

    private static final String XML_CONFIG_ACTOR_GROUP_MEMBERSHIP_EXPLICIT_GROUP_LISTING = "explicitGroupListing";
    private static final String XML_CONFIG_ACTOR_GROUP_MEMBERSHIP_GROUP = "group";


	/**
	 * Must stay declared above IS_GROUP_ENTITY_START, which uses it by simple name in its
	 * initializer. Moving it below is a compile error for an illegal forward reference.
	 */
	final private static String IS_GROUP_ENTITY = "isEntityGroup";
	final private static String ROOT_ENTITY_GROUP_NAME = "Security Domains";
	final private static String ROOT_ENTITY_FOLDER_NAME = "BusinessEntity";
	final private static String RESOURCE_BUS_ENTITY = "SOXBusEntity";
	/**
	 * Built from IS_GROUP_ENTITY, so it reads isEntityGroup=" and ends with an opening double
	 * quote. It matches the attribute only when written with an equals sign right after the name
	 * and a double-quoted value. Renaming IS_GROUP_ENTITY changes this prefix as well.
	 */
	final private static String IS_GROUP_ENTITY_START = IS_GROUP_ENTITY + "=" + "\"";
	/**
	 * Joins an entity group name and its id into one string. A group name that itself contains a
	 * caret makes the joined text ambiguous to split back into name and id.
	 */
	final private static String ENTITY_GROUP_NAME_ID_SEPARATOR = "^";
	
	final private static String XML_CONFIG_ACTOR_OBJECT_PROFILE_ASSOCIATION_SETS = "actorObjectProfileAssociationSets";
	final private static String XML_CONFIG_ACTOR_OBJECT_PROFILE_ASSOCIATION_SET = "actorObjectProfileAssociationSet";
	final private static String XML_CONFIG_ACTOR_OBJECT_PROFILE_ASSOCIATION = "actorObjectProfileAssociation";
	final private static String XML_CONFIG_ACTOR_OBJECT_PROFILE_ASSOCIATION_PREFERRED = "preferred";
	
	final private static String XML_CONFIG_EXPLICIT_LISTING = "explicitListing";
	
	final private static String XML_CONFIG_NON_FORM_BASED_RESOURCES = "nonFormBasedResources";
	final private static String XML_CONFIG_FORM_BASED_RESOURCES = "formBasedResources";
	final private static String XML_CONFIG_RESOURCE = "resource";
	final private static String XML_CONFIG_RESOURCE_SHORT_NAME = "shortName";
	final private static String XML_CONFIG_RESOURCE_PRIMARY_PARENT = "primaryParent";
	final private static String XML_CONFIG_RESOURCE_PARENT_FOLDER = "parentFolder";
	final private static String XML_CONFIG_RESOURCE_RESOURCE_TYPE = "resourceType";
	final private static String XML_CONFIG_RESOURCE_SUB_RESOURCE_TYPE = "subResourceType";
	final private static String XML_CONFIG_RESOURCE_STORAGE_SERVER = "storageServer";
	final private static String XML_CONFIG_RESOURCE_CONTENT_LENGTH = "contentLength";
	final private static String XML_CONFIG_RESOURCE_CONTENT_LOCATION = "contentLocation";
	final private static String XML_CONFIG_RESOURCE_MULTI_VERSIONABLE = "multiVersionable";
	final private static String XML_CONFIG_RESOURCE_CONTENT_LANGUAGE = "contentLanguage";
	final private static String XML_CONFIG_RESOURCE_FILE_TYPE = "fileType";
	final private static String XML_CONFIG_RESOURCE_CONTENT_TYPE = "contentType";
	final private static String XML_CONFIG_RESOURCE_SOURCE_RESOURCE = "sourceResource";
	final private static String XML_CONFIG_RESOURCE_CREATOR = "creator";
	final private static String XML_CONFIG_RESOURCE_CREATION_DATE = "creationDate";
	final private static String XML_CONFIG_RESOURCE_CHECKED_OUT = "checkedOut";
	final private static String XML_CONFIG_RESOURCE_CHECKED_OUT_BY = "checkedOutBy";
	final private static String XML_CONFIG_RESOURCE_CHECKED_OUT_DATE = "checkedOutDate";
	final private static String XML_CONFIG_RESOURCE_MODIFIED_BY = "modifiedBy";
	final private static String XML_CONFIG_RESOURCE_MODIFICATION_DATE = "modificationDate";
	final private static String XML_CONFIG_RESOURCE_VISIBILITY_TYPE = "visibilityType";
	final private static String XML_CONFIG_RESOURCE_INHERIT_ACLS = "inheritAcls";
	final private static String XML_CONFIG_RESOURCE_EXPLICIT_ACL_LISTING = "explicitAclListing";
	
	final private static String XML_ATTR_VALUE_RESOURCE_TYPE_ASSET = "Asset";
	/**
	 * The value for this resource type is "Folder", not "Collection".
	 * JSP_PARAMETER_DATA_TYPE_FOLDER has the same text, so the value alone does not say which is
	 * meant. The attribute it was read from decides.
	 */
	final private static String XML_ATTR_VALUE_RESOURCE_TYPE_COLLECTION = "Folder";
	final private static String XML_ATTR_VALUE_RESOURCE_TYPE_TEMP = "Temp Resource";
	final private static String XML_ATTR_VALUE_RESOURCE_TYPE_LINK = "Link";
	/**
	 * "Normal" is also the value of XML_ATTR_VALUE_RESOURCE_VISIBILITY_TYPE_NORMAL. Whether it was
	 * read from subResourceType or visibilityType decides its meaning.
	 */
	final private static String XML_ATTR_VALUE_RESOURCE_SUB_TYPE_NORMAL = "Normal";
	final private static String XML_ATTR_VALUE_RESOURCE_SUB_TYPE_RENDITION = "Rendition";
	final private static String XML_ATTR_VALUE_RESOURCE_SUB_TYPE_AGGREGATED = "Aggregated";
	final private static String XML_ATTR_VALUE_RESOURCE_VISIBILITY_TYPE_NORMAL = "Normal";
	/**
	 * "System" is also the value of XML_ATTR_VALUE_QUERY_DEFINITION_TYPE_SYSTEM, so the text alone
	 * does not tell a visibility type from a query definition type.
	 */
	final private static String XML_ATTR_VALUE_RESOURCE_VISIBILITY_TYPE_SYSTEM = "System";
	final private static String XML_ATTR_VALUE_RESOURCE_VISIBILITY_TYPE_CHANNEL = "Channel";
	final private static String XML_ATTR_VALUE_RESOURCE_VISIBILITY_TYPE_DESTINATION = "Destination";

	final private static String XML_CONFIG_RESOURCE_ACL = "acl";
	final private static String XML_CONFIG_RESOURCE_ACL_CAN_READ = "canRead";
	final private static String XML_CONFIG_RESOURCE_ACL_CAN_WRITE = "canWrite";
	final private static String XML_CONFIG_RESOURCE_ACL_CAN_DELETE = "canDelete";
	final private static String XML_CONFIG_RESOURCE_ACL_CAN_MANAGE = "canManage";
	final private static String XML_CONFIG_RESOURCE_ACL_CAN_ASSOCIATE = "canAssociate";
	/**
	 * These three ACL values are spelled the same as the query definition ACL values further down.
	 * Changing one set alone makes the two sets read different text. "Not Granted" contains a
	 * space.
	 */
	final private static String XML_ATTR_VALUE_RESOURCE_ACL_DENIED = "Denied";
	final private static String XML_ATTR_VALUE_RESOURCE_ACL_NOT_GRANTED = "Not Granted";
	final private static String XML_ATTR_VALUE_RESOURCE_ACL_GRANTED = "Granted";

	final private static String XML_CONFIG_RESOURCE_BUNDLE = "bundle";
	final private static String XML_CONFIG_RESOURCE_PROPERTY = "property";
	final private static String XML_CONFIG_RESOURCE_PROPERTY_USE_DEFAULT_VALUE = "useDefaultValue";
	final private static String XML_CONFIG_RESOURCE_PROPERTY_VALUE_ENTRY = "propertyValue";
	final private static String XML_CONFIG_RESOURCE_NESTED_PROPERTY = "nestedProperty";
	final private static String XML_CONFIG_RESOURCE_NESTED_PROPERTY_VALUE = "nestedPropertyValue";

	final private static String XML_CONFIG_LOCAL_CODE = "localCode";
	final private static String XML_CONFIG_LOCAL_AMOUNT = "localAmount";
	final private static String XML_CONFIG_EXCHANGE_RATE = "exchangeRate";
	final private static String XML_CONFIG_BASE_CODE = "baseCode";
	final private static String XML_CONFIG_BASE_AMOUNT = "baseAmount";
	
	final private static String XML_CONFIG_CHANNELS = "channels";
	final private static String XML_CONFIG_CHANNEL = "channel";
	final private static String XML_CONFIG_CHANNEL_DESTINATION = "channelDestination";
	final private static String XML_CONFIG_CHANNEL_DESTINATION_FTP_PATH = "ftpPath";
	final private static String XML_CONFIG_CHANNEL_DESTINATION_USER_NAME = "userName";
	final private static String XML_CONFIG_CHANNEL_DESTINATION_PASSWORD = "password";
	final private static String XML_CONFIG_CHANNEL_DESTINATION_URL = "url";
	final private static String XML_ATTR_VALUE_CHANNEL_TYPE_WEBSITE = "Website";

	final private static String XML_CONFIG_CHANNEL_FOLDER = "channelFolder";
	
	/**
	 * Both extensions are stored without a leading dot. A file name built from them needs the dot
	 * added, for example home plus "." plus "pagetemplate" gives home.pagetemplate.
	 */
	final private static String PAGE_TEMPLATE_FILE_EXTENSION = "pagetemplate";
	final private static String PAGE_FILE_EXTENSION = "pagespec";
	final private static String XML_CONFIG_PAGE_TEMPLATE = "pageTemplate";
	final private static String XML_CONFIG_PAGE_TEMPLATE_OUTPUT_FILE_EXTENSION = "outputFileExtension";
	final private static String XML_CONFIG_PAGE_TEMPLATE_JSP_RESOURCE = "jspResource";

	final private static String XML_CONFIG_JSP_PARAMETER_TYPE = "jspParameterType";
	final private static String XML_CONFIG_JSP_PARAMETER_TYPE_DATA_TYPE = "dataType";
	final private static String XML_CONFIG_JSP_PARAMETER_TYPE_INPUT_FIELD_LABEL = "inputFieldLabel";
	final private static String XML_CONFIG_JSP_PARAMETER_TYPE_INPUT_FIELD_TOOLTIP = "inputFieldTooltip";
	final private static String XML_CONFIG_JSP_PARAMETER_TYPE_DEFAULT_VALUE = "defaultValue";
	final private static String XML_CONFIG_JSP_PARAMETER_TYPE_REQUIRED = "required";
	final private static String XML_CONFIG_JSP_PARAMETER_TYPE_INTERACTIVE = "interactive";

	final private static String JSP_PARAMETER_DATA_TYPE_BOOLEAN = "Boolean";
	final private static String XML_CONFIG_JSP_BOOLEAN_PARAMETER_TYPE_DETAIL = "jspBooleanParameterTypeDetail";
	final private static String XML_CONFIG_JSP_BOOLEAN_PARAMETER_TYPE_DETAIL_TRUE_STRING = "trueString";
	final private static String XML_CONFIG_JSP_BOOLEAN_PARAMETER_TYPE_DETAIL_FALSE_STRING = "falseString";

	final private static String JSP_PARAMETER_DATA_TYPE_DATE = "Date";
	final private static String XML_CONFIG_JSP_DATE_PARAMETER_TYPE_DETAIL = "jspDateParameterTypeDetail";
	final private static String XML_CONFIG_JSP_DATE_PARAMETER_TYPE_DETAIL_MIN_YEAR = "minYear";
	final private static String XML_CONFIG_JSP_DATE_PARAMETER_TYPE_DETAIL_MAX_YEAR = "maxYear";
	final private static String XML_CONFIG_JSP_DATE_PARAMETER_TYPE_DETAIL_FORMAT_STRING = "formatString";

	final private static String JSP_PARAMETER_DATA_TYPE_DECIMAL = "Decimal";
	final private static String XML_CONFIG_JSP_DECIMAL_PARAMETER_TYPE_DETAIL = "jspDecimalParameterTypeDetail";
	final private static String XML_CONFIG_JSP_DECIMAL_PARAMETER_TYPE_DETAIL_UNITS_LABEL = "unitsLabel";
	final private static String XML_CONFIG_JSP_DECIMAL_PARAMETER_TYPE_DETAIL_MIN_VALUE = "minValue";
	final private static String XML_CONFIG_JSP_DECIMAL_PARAMETER_TYPE_DETAIL_MAX_VALUE = "maxValue";

	final private static String JSP_PARAMETER_DATA_TYPE_ENUMERATED_STRING = "Enumerated String";
	final private static String XML_CONFIG_JSP_ENUMERATED_STRING_PARAMETER_TYPE_DETAIL = "jspEnumeratedStringParameterTypeDetail";
	final private static String XML_CONFIG_JSP_ENUMERATED_STRING_PARAMETER_TYPE_DETAIL_VALUE = "jspEnumeratedStringParameterTypeDetailValue";

	final private static String JSP_PARAMETER_DATA_TYPE_FOLDER = "Folder";

	final private static String JSP_PARAMETER_DATA_TYPE_INTEGER = "Integer";
	final private static String XML_CONFIG_JSP_INTEGER_PARAMETER_TYPE_DETAIL = "jspIntegerParameterTypeDetail";
	/**
	 * Same attribute names as the decimal detail (unitsLabel, minValue, maxValue). Only the
	 * enclosing jspIntegerParameterTypeDetail or jspDecimalParameterTypeDetail element tells the
	 * two apart.
	 */
	final private static String XML_CONFIG_JSP_INTEGER_PARAMETER_TYPE_DETAIL_UNITS_LABEL = "unitsLabel";
	final private static String XML_CONFIG_JSP_INTEGER_PARAMETER_TYPE_DETAIL_MIN_VALUE = "minValue";
	final private static String XML_CONFIG_JSP_INTEGER_PARAMETER_TYPE_DETAIL_MAX_VALUE = "maxValue";

	final private static String JSP_PARAMETER_DATA_TYPE_MULTIPLE_FILES = "Multiple Files";
	final private static String XML_CONFIG_JSP_MULTIPLE_FILES_PARAMETER_TYPE_DETAIL = "jspMultipleFilesParameterTypeDetail";
	final private static String XML_CONFIG_JSP_MULTIPLE_FILES_PARAMETER_TYPE_DETAIL_CONTENT_TYPE_LIST = "contentTypeList";
	final private static String XML_CONFIG_JSP_MULTIPLE_FILES_PARAMETER_TYPE_DETAIL_FILE_TYPE_LIST = "fileTypeList";
	final private static String XML_CONFIG_JSP_MULTIPLE_FILES_PARAMETER_TYPE_DETAIL_INITIAL_FOLDER = "initialFolder";
	final private static String XML_CONFIG_JSP_MULTIPLE_FILES_PARAMETER_TYPE_DETAIL_NAVIGATION_ALLOWED = "navigationAllowed";

	final private static String JSP_PARAMETER_DATA_TYPE_SIMPLE_STRING = "Simple String";
	final private static String XML_CONFIG_JSP_SIMPLE_STRING_PARAMETER_TYPE_DETAIL = "jspSimpleStringParameterTypeDetail";
	final private static String XML_CONFIG_JSP_SIMPLE_STRING_PARAMETER_TYPE_DETAIL_FIELD_LENGTH = "fieldLength";

	final private static String JSP_PARAMETER_DATA_TYPE_SINGLE_FILE = "Single File";
	final private static String XML_CONFIG_JSP_SINGLE_FILE_PARAMETER_TYPE_DETAIL = "jspSingleFileParameterTypeDetail";
	/**
	 * Same four attribute names as the multiple files detail. Only the enclosing
	 * jspSingleFileParameterTypeDetail or jspMultipleFilesParameterTypeDetail element tells them
	 * apart.
	 */
	final private static String XML_CONFIG_JSP_SINGLE_FILE_PARAMETER_TYPE_DETAIL_CONTENT_TYPE_LIST = "contentTypeList";
	final private static String XML_CONFIG_JSP_SINGLE_FILE_PARAMETER_TYPE_DETAIL_FILE_TYPE_LIST = "fileTypeList";
	final private static String XML_CONFIG_JSP_SINGLE_FILE_PARAMETER_TYPE_DETAIL_INITIAL_FOLDER = "initialFolder";
	final private static String XML_CONFIG_JSP_SINGLE_FILE_PARAMETER_TYPE_DETAIL_NAVIGATION_ALLOWED = "navigationAllowed";

	final private static String JSP_PARAMETER_DATA_TYPE_TIME = "Time";
	final private static String XML_CONFIG_JSP_TIME_PARAMETER_TYPE_DETAIL = "jspTimeParameterTypeDetail";
	final private static String XML_CONFIG_JSP_TIME_PARAMETER_TYPE_DETAIL_EARLIEST_TIME = "earliestTime";
	final private static String XML_CONFIG_JSP_TIME_PARAMETER_TYPE_DETAIL_LATEST_TIME = "latestTime";

	final private static String XML_CONFIG_PAGE = "page";
	/**
	 * Holds the same text as XML_CONFIG_PAGE_TEMPLATE, so both constants match the same name in
	 * the input. Editing one without the other makes them stop matching the same name.
	 */
	final private static String XML_CONFIG_PAGE_PAGE_TEMPLATE = "pageTemplate";

	final private static String XML_CONFIG_JSP_PARAMETER_BINDING = "jspParameterBinding";

	final private static String XML_CONFIG_RESOURCE_SETS = "resourceSets";
	final private static String XML_CONFIG_RESOURCE_SET = "resourceSet";
	final private static String XML_CONFIG_RESOURCE_NODE = "resourceNode";
	final private static String XML_CONFIG_RESOURCE_NODE_CHILD = "resourceNodeChild";
	final private static String XML_CONFIG_PRIMARY = "primary";

	final private static String XML_CONFIG_RULE_SETS = "ruleSets";
	final private static String XML_CONFIG_RULE_SET = "ruleSet";
	final private static String XML_CONFIG_RULE_SET_ID = "ruleSetId";
	final private static String XML_CONFIG_DEFUNCT = "defunct";
	final private static String XML_CONFIG_RULE = "rule";
	final private static String XML_CONFIG_OBJECT_DELETE_RULE = "objectDeleteRule";
	final private static String XML_CONFIG_OBJECT_DISASSOCIATE_RULE = "objectDisassociateRule";
	final private static String XML_CONFIG_PROPERTY_UPDATE_RULE = "propertyUpdateRule";
	final private static String XML_CONFIG_PARENT_CONTENT_TYPE = "parentContentType";
	final private static String XML_CONFIG_CHILD_CONTENT_TYPE = "childContentType";
	final private static String XML_CONFIG_RULE_CRITERIA = "criteria";
	final private static String XML_CONFIG_RULE_CRITERION = "criterion";
	final private static String XML_CONFIG_LOGICAL_OPERATOR = "logicalOperator";
	final private static String XML_CONFIG_OPERATOR = "operator";
	final private static String XML_CONFIG_RECURSIVE = "recursive";

	final private static String XML_CONFIG_RULE_SET_EXECUTE_SESSIONS = "ruleSetExecuteSessions";
	final private static String XML_CONFIG_RULE_SET_EXECUTE_SESSION = "ruleSetExecuteSession";
	final private static String XML_CONFIG_CHECK_ACLS = "checkAcls";
	final private static String XML_CONFIG_IGNORE_LOCKS = "ignoreLocks";
	final private static String XML_CONFIG_CONTINUE_ON_ERROR = "continueOnError";
	
	final private static String XML_CONFIG_LOGGING_LEVEL = "loggingLevel";
	final private static String XML_CONFIG_HIGH = "High";
	final private static String XML_CONFIG_MEDIUM = "Medium";
	final private static String XML_CONFIG_LOW = "Low";
	
	final private static String XML_ATTR_VALUE_QUERY_DEFINITION_VISIBILITY_PRIVATE = "Private";
	final private static String XML_ATTR_VALUE_QUERY_DEFINITION_VISIBILITY_PUBLIC = "Public";
	final private static String XML_ATTR_VALUE_QUERY_DEFINITION_TYPE_PERSONAL = "Personal";
	final private static String XML_ATTR_VALUE_QUERY_DEFINITION_TYPE_SYSTEM = "System";
	final private static String XML_ATTR_VALUE_QUERY_DEFINITION_ACL_DENIED = "Denied";
	final private static String XML_ATTR_VALUE_QUERY_DEFINITION_ACL_GRANTED = "Granted";
	final private static String XML_ATTR_VALUE_QUERY_DEFINITION_ACL_NOT_GRANTED = "Not Granted";
	final private static String XML_ATTR_VALUE_QUERY_DEFINITION_SEARCH_OPERATOR_EQUAL_TO = "equalTo";
	final private static String XML_ATTR_VALUE_QUERY_DEFINITION_SEARCH_OPERATOR_NOT_EQUAL_TO = "notEqualTo";
	final private static String XML_ATTR_VALUE_QUERY_DEFINITION_SEARCH_OPERATOR_LESS_THAN = "lessThan";
	final private static String XML_ATTR_VALUE_QUERY_DEFINITION_SEARCH_OPERATOR_LESS_THAN_OR_EQUAL = "lessThanOrEqual";
	final private static String XML_ATTR_VALUE_QUERY_DEFINITION_SEARCH_OPERATOR_GREATER_THAN = "greaterThan";
	final private static String XML_ATTR_VALUE_QUERY_DEFINITION_SEARCH_OPERATOR_GREATER_THAN_OR_EQUAL = "greaterThanOrEqual";
	final private static String XML_ATTR_VALUE_QUERY_DEFINITION_SEARCH_OPERATOR_LIKE = "like";
	final private static String XML_ATTR_VALUE_QUERY_DEFINITION_SEARCH_OPERATOR_BETWEEN = "between";
	final private static String XML_ATTR_VALUE_QUERY_DEFINITION_SEARCH_OPERATOR_IN = "in";
	final private static String XML_ATTR_VALUE_QUERY_DEFINITION_SEARCH_OPERATOR_NOT_IN = "notIn";
	/**
	 * "Date", "Integer" and "Enumerated String" are also JSP parameter data type values. The
	 * attribute they were read from decides whether they are a condition data type or a JSP one.
	 * "Long String" has no JSP counterpart here.
	 */
	final private static String XML_ATTR_CONDITION_DATA_TYPE_DATE = "Date";
	final private static String XML_ATTR_CONDITION_DATA_TYPE_INTEGER = "Integer";
	final private static String XML_ATTR_CONDITION_DATA_TYPE_STRING = "String";
	final private static String XML_ATTR_CONDITION_DATA_TYPE_LONG_STRING = "Long String";
	final private static String XML_ATTR_CONDITION_DATA_TYPE_ENUM = "Enumerated String";
	final private static String XML_ATTR_VALUE_QUERY_DEFINITION_SEARCH_TYPE_SIMPLE_CONDITION = "Simple Condition";
	final private static String XML_ATTR_VALUE_QUERY_DEFINITION_SEARCH_TYPE_IN_CONDITION = "In Condition";
	final private static String XML_ATTR_VALUE_QUERY_DEFINITION_SEARCH_TYPE_RANGE_CONDITION = "Range Condition";
	
	final private static String XML_CONFIG_START_TIME = "startTime";
	final private static String XML_CONFIG_END_TIME = "endTime";
	final private static String XML_CONFIG_ELAPSED_TIME = "elapsedTime";
	final private static String XML_CONFIG_STATUS = "status";
	final private static String XML_CONFIG_RULE_SET_EXECUTE_SESSION_STATUS_INITIATED = "Initiated";
	/**
	 * The constant named with OK holds the text "Completed", so "Completed" is the status to
	 * expect in the input, not "OK".
	 */
	final private static String XML_CONFIG_RULE_SET_EXECUTE_SESSION_STATUS_OK = "Completed";
	final private static String XML_CONFIG_RULE_SET_EXECUTE_SESSION_STATUS_FAILED = "Failed";
	final private static String XML_CONFIG_RULE_SET_EXECUTE_SESSION_STATUS_IN_PROGRESS = "In Progress";
	final private static String XML_CONFIG_RULE_SET_EXECUTE_SESSION_STATUS_UNKNOWN = "Unknown";
	final private static String XML_CONFIG_LOG_ENTRY = "logEntry";
	final private static String XML_CONFIG_LOG_ENTRY_MESSAGE = "message";
	final private static String XML_CONFIG_RULE_SET_EXECUTE_SESSION_LOG_ENTRY_TYPE_ERROR = "Error";
	final private static String XML_CONFIG_RULE_SET_EXECUTE_SESSION_LOG_ENTRY_TYPE_WARNING = "Warning";
	final private static String XML_CONFIG_RULE_SET_EXECUTE_SESSION_LOG_ENTRY_TYPE_INFO = "Info";

	final private static String XML_CONFIG_REGISTRY = "registry";
	final private static String XML_CONFIG_REGISTRY_ENTRY = "registryEntry";

	final private static String XML_CONFIG_OBJECT_PROFILES = "objectProfiles";
	final private static String XML_CONFIG_OBJECT_PROFILE = "objectProfile";
	final private static String XML_CONFIG_INCLUDED_OBJECT_TYPE = "includedObjectType";
	final private static String XML_CONFIG_INCLUDED_FIELD_GROUP = "includedFieldGroup";
	final private static String XML_CONFIG_INCLUDED_FIELD = "includedField";



	/****************************************************************************************************
	 * Declaration of XML configuration strings                                                         *
	 ****************************************************************************************************/
	// General strings
	
	private static final String XML_CONFIG_INCLUDED_OBJECT_TYPE_OVERVIEW = "overview";
    private static final String XML_CONFIG_INCLUDED_OBJECT_TYPE_OVERVIEW_SHOW_DESCRIPTION = "showDescription";

	// filtered list views
	private static final String XML_CONFIG_INCLUDED_OBJECT_TYPE_FILTERED_LIST_VIEW = "filteredListView";
    private static final String XML_CONFIG_INCLUDED_OBJECT_TYPE_HOME_PAGE_VIEW = "homePageView";
    /**
     * This name and the one below differ only in the spelling "Defintion" versus "Definition".
     * They are separate element names, so merging them changes which documents match.
     */
    private static final String XML_CONFIG_ASSOCIATED_QUERY_DEFINITION_OLD = "associatedQueryDefintion";
    private static final String XML_CONFIG_ASSOCIATED_QUERY_DEFINTION = "associatedQueryDefinition";
    private static final String XML_CONFIG_QUERY_DEFINITIONS = "queryDefinitions";
    private static final String XML_CONFIG_OBJECT_TYPE_REFERENCE = "objectTypeReference";
    private static final String XML_CONFIG_READ_ONLY = "readOnly";
    private static final String XML_CONFIG_REQUIRED = "required";

    //display Type
	private static final String XML_CONFIG_INCLUDED_FIELD_DISPLAY_TYPE = "displayType";
    private static final String XML_ATTR_DISPLAY_TYPE_SPAN_COLUMNS = "spanColumns";
    private static final String XML_CONFIG_INCLUDED_FIELD_DISPLAY_TYPE_PROPERTY = "displayTypeProperty";
    private static final String XML_CONFIG_INCLUDED_FIELD_DISPLAY_TYPE_PROPERTY_VALUE = "displayTypePropertyValue";
    private static final String XML_CONFIG_INCLUDED_FIELD_VIEW = "view";

    // object profile field display order
    private static final String XML_CONFIG_OBJECT_PROFILE_DISPLAY_ORDER = "displayOrder";

    // constants for the qualifiers of the display types
    // text areas
    private static final String XML_ATTR_VALUE_LONG_STRING_QUALIFIER_MEDIUM_IDENTIFIER = "Medium";
    private static final String XML_ATTR_VALUE_LONG_STRING_QUALIFIER_LARGE_IDENTIFIER = "Large";
    private static final String XML_ATTR_VALUE_DISPLAY_TYPE_TEXT = "Text";
    /**
     * Text and Text Area share the property name "columns", held in two constants. Changing one
     * alone would make the two display types diverge.
     */
    private static final String XML_ATTR_VALUE_DISPLAY_TYPE_TEXT_PROPERTY_COLUMNS = "columns";
    private static final String XML_ATTR_VALUE_DISPLAY_TYPE_TEXT_PROPERTY_MAX_LENGTH = "maxLength";
    private static final String XML_ATTR_VALUE_DISPLAY_TYPE_TEXT_AREA = "Text Area";
    private static final String XML_ATTR_VALUE_DISPLAY_TYPE_RICH_TEXT = "Rich Text";
    private static final String XML_ATTR_VALUE_DISPLAY_TYPE_TEXT_AREA_PROPERTY_COLUMNS = "columns";
    private static final String XML_ATTR_VALUE_DISPLAY_TYPE_TEXT_AREA_PROPERTY_ROWS = "rows";
    private static final String XML_ATTR_VALUE_DISPLAY_TYPE_RICH_TEXT_AREA_PROPERTY_COLUMN_UNIT = "columnUnit";
    private static final String XML_ATTR_VALUE_DISPLAY_TYPE_RICH_TEXT_AREA_PROPERTY_ROW_UNIT = "rowUnit";
    /**
     * Allowed values for the columnUnit and rowUnit properties of a rich text area.
     */
    private static final String XML_ATTR_VALUE_DISPLAY_TYPE_RICH_TEXT_AREA_PROPERTY_PERCENT_UNIT = "Percent";
    private static final String XML_ATTR_VALUE_DISPLAY_TYPE_RICH_TEXT_AREA_PROPERTY_PIXELS_UNIT = "Pixels";
    private static final String XML_ATTR_VALUE_DISPLAY_TYPE_CURRENCY = "Currency";
    // Display type: currency
    private static final String XML_ATTR_VALUE_DISPLAY_TYPE_CURRENCY_EXCHANGE_RATE_READ_ONLY = "exchangeRateReadOnly";

    //display type: selectors
    private static final String XML_ATTR_VALUE_DISPLAY_TYPE_USER_DROPDOWN = "User Dropdown";
    private static final String XML_ATTR_VALUE_DISPLAY_TYPE_GROUP_SELECTOR = "Group Selector";
    private static final String XML_ATTR_VALUE_DISPLAY_TYPE_USER_SELECTOR = "User Selector";
    private static final String XML_ATTR_VALUE_DISPLAY_TYPE_USER_GROUP_SELECTOR = "User/Group Selector";
    private static final String XML_ATTR_VALUE_DISPLAY_TYPE_MULTI_VALUED_USER_SELECTOR = "Multi Valued User Selector";
    private static final String XML_ATTR_VALUE_DISPLAY_TYPE_MULTI_VALUED_GROUP_SELECTOR = "Multi Valued Group Selector";
    private static final String XML_ATTR_VALUE_DISPLAY_TYPE_MULTI_VALUED_USER_GROUP_SELECTOR = "Multi Valued User/Group Selector";
    //common display type properties (user, user/group and multi-valued users and groups)
    private static final String XML_ATTR_VALUE_DISPLAY_TYPE_ACTOR_SELECTOR_PROPERTY_INCLUDE_DISABLED = "includeDisabled";
    private static final String XML_ATTR_VALUE_DISPLAY_TYPE_ACTOR_SELECTOR_PROPERTY_INCLUDE_SUB_GROUPS = "includeSubGroups";
    private static final String XML_ATTR_VALUE_DISPLAY_TYPE_ACTOR_SELECTOR_PROPERTY_MINIMUM_ACCESS = "minimumAccess";
    private static final String XML_ATTR_VALUE_DISPLAY_TYPE_ACTOR_SELECTOR_PROPERTY_STARTING_GROUP = "startingGroup";

    //display type: business entity selector
    private static final String XML_ATTR_VALUE_DISPLAY_TYPE_BUSINESS_ENTITY_SELECTOR = "Business Entity Selector";
    private static final String XML_ATTR_VALUE_DISPLAY_TYPE_BUSINESS_ENTITY_SELECTOR_PROPERTY_ROOT_NODE_FULL_PATH = "rootNodeFullPath";
    private static final String XML_ATTR_VALUE_DISPLAY_TYPE_BUSINESS_ENTITY_SELECTOR_PROPERTY_NO_OF_LEVELS = "noOfLevels";

    private static final String XML_CONFIG_LOCALES = "locales";
	private static final String XML_CONFIG_LOCALE = "locale";
	private static final String XML_CONFIG_LOCALE_ISO_LANGUAGE_CODE = "isoLanguageCode";
	private static final String XML_CONFIG_LOCALE_ISO_TERRITORY_CODE = "isoTerritoryCode";
	private static final String XML_CONFIG_LOCALE_NLS_LANGUAGE = "nlsLanguage";
	private static final String XML_CONFIG_LOCALE_NLS_TERRITORY = "nlsTerritory";
	private static final String XML_CONFIG_LOCALE_NLS_SORT = "nlsSort";
	private static final String XML_CONFIG_LAST_MODIFIED_ON = "lastModifiedOn";
	private static final String XML_CONFIG_LAST_MODIFIED_BY = "lastModifiedBy";

	// Application strings
	private static final String XML_CONFIG_APPLICATION_STRING_KEY_CATEGORIES = "applicationStringKeyCategories";
	private static final String XML_CONFIG_APPLICATION_STRING_KEY_CATEGORY = "applicationStringKeyCategory";
	private static final String XML_CONFIG_APPLICATION_STRING_KEYS = "applicationStringKeys";
	private static final String XML_CONFIG_APPLICATION_STRING_KEY = "applicationStringKey";
	private static final String XML_CONFIG_CATEGORY = "category";
	private static final String XML_CONFIG_SUPPLIED_BY_VENDOR = "suppliedByVendor";
	private static final String XML_CONFIG_OVERRIDDEN_BY_USER = "overriddenByUser";
	private static final String XML_CONFIG_APPLICATION_STRINGS = "applicationStrings";
	private static final String XML_CONFIG_APPLICATION_STRING = "applicationString";
	
	// Locale strings
	private static final String XML_CONFIG_LOCALE_STRINGS = "localeStrings";

	// Error strings
	private static final String XML_CONFIG_ERROR_STRINGS = "errorStrings";
	private static final String XML_CONFIG_ERROR_STRING = "errorString";

	// Object strings
	private static final String XML_CONFIG_OBJECT_STRINGS = "objectStrings";
	private static final String XML_CONFIG_OBJECT_TYPE_STRING = "objectTypeString";
	private static final String XML_CONFIG_FIELD_STRING = "fieldString";
	private static final String XML_CONFIG_ENUM_VALUE_STRING = "enumValueString";
	private static final String XML_CONFIG_VIEW_NAME_STRING = "viewString";
	private static final String XML_CONFIG_SECTION_NAME_STRING = "sectionString";
	
    // inner view types of a view
	public static final String INNER_VIEW_TYPE_CHILD_LIST = "ChildList";
	public static final String INNER_VIEW_TYPE_CHILD_HIER = "ChildHier";
	// Configuration data strings
	private static final String XML_CONFIG_FIELD_GROUP = "fieldGroup";
	private static final String XML_CONFIG_FIELD = "field";
	private static final String XML_CONFIG_SINGULAR_VALUE = "singularValue";
	private static final String XML_CONFIG_PLURAL_VALUE = "pluralValue";

	// Repository strings
	private static final String XML_CONFIG_GUIDANCE = "guidance";
	private static final String XML_CONFIG_MOVE_RESOURCES = "moveResources";
	private static final String XML_CONFIG_DELETE_RESOURCES = "deleteResources";
	private static final String XML_CONFIG_DELETE_ASSOCIATED_RESOURCES = "deleteAssociatedResources";
	private static final String XML_CONFIG_RENAME_RESOURCES = "renameResources";
	private static final String XML_CONFIG_UNLOCK_ASSOCIATED_RESOURCES = "unlockAssociatedResources";
	private static final String XML_CONFIG_TARGET_FOLDER = "targetFolder";
	private static final String XML_CONFIG_SOURCE_RESOURCE = "sourceResource";
	private static final String XML_CONFIG_SOURCE_RESOURCE_SET = "sourceResourceSet";
	private static final String XML_CONFIG_INCLUDE_CONTENT_TYPE = "includeContentType";
	private static final String XML_CONFIG_RENAME_RESOURCE = "renameResource";
	private static final String XML_CONFIG_OLD_FULL_NAME = "oldFullName";
	private static final String XML_CONFIG_NEW_SHORT_NAME = "newShortName";

	// SystemAdminMode Strings
	private static final String XML_CONFIG_SYSTEM_ADMIN_MODE = "systemAdminMode";
    
	// Currency Management strings
	private static final String XML_CONFIG_BASE_CURRENCY = "baseCurrency";
	private static final String XML_CONFIG_CURRENCIES = "currencies";
	private static final String XML_CONFIG_CURRENCY = "currency";
	private static final String XML_CONFIG_CURRENCY_ISO_CODE = "isoCode";
	private static final String XML_CONFIG_CURRENCY_START_DATE = "startDate";
	private static final String XML_CONFIG_EXCHANGE_RATES = "exchangeRates";
	private static final String XML_CONFIG_RATE = "rate";

	// Document upload strings
	private static final String XML_CONFIG_UPLOAD_FILE = "uploadFile";
	private static final String XML_CONFIG_UPLOAD_FILE_DATA_TYPE = "dataType";
	/**
	 * The dataType value for an uploadFile element that carries exchange rate data. It contains a
	 * space, so it must be compared as the full string.
	 */
	private static final String XML_CONFIG_UPLOAD_FILE_DATA_TYPE_EXCHANGE_RATES = "Exchange Rates";


	private static final String DATE_FORMAT_CUSTOM = "yyyy-mm-dd HH:mm:ss";
	/**
	 * Upper-case MM and HH in this pattern give a zero-padded, 24-hour timestamp. Because the
	 * largest unit comes first, the text sorts in time order.
	 */
	private static final String DATE_FORMAT_OP = "yyyy-MM-dd HH:mm:ss";
		
	/**
	 * The declaration promises UTF-8, so whatever writes this text must really encode in UTF-8, or
	 * non-ASCII names will be misread. The line ends in CRLF and is followed by one blank line.
	 */
	private static final String XML_START = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n\r\n";

	/**
	 * This opens the root element and stamps the format version attribute into every generated
	 * document. The output must end with a matching closing tag for the root.
	 */
	private static final String XML_CONFIG_START = "<openpagesConfiguration xmlFormatVersion=\"1.31\">\r\n";
		 
	/**
	 * A bare double quote, used both to open an attribute value after "=" and to close it. Values
	 * are concatenated between two quotes as-is, so a value holding a quote, "&" or "<" must be
	 * escaped before it is appended, or the XML breaks.
	 */
	private static final String XML_END_STRING = "\"";
	/**
	 * This self-closing ending is shared by the computation handler attribute and job type
	 * finishers below. Changing it changes how all of them end.
	 */
	private static final String XML_CONFIG_ELEMENT_FINISH = "/>\r\n";

	/**
	 * Unlike the padded fragments, this one carries no leading space. A space must go between it
	 * and the tag name, or "<module" + "name=" runs together as "<modulename=".
	 */
	private static final String XML_CONFIG_NAME_START = "name=" + XML_END_STRING;
	// padding for full path
	private static final String XML_CONFIG_FULL_PATH_START = "                                                          fullPath=\"";
	private static final String XML_CONFIG_CONTENT_TYPE_ATTR_START = "contentType=\"";
	private static final String XML_CONFIG_PARENT_CONTENT_TYPE_START = "parentContentType=\"";
	private static final String XML_CONFIG_TIMESTAMP = "timestamp";
	/**
	 * Built from the shared name so the written attribute always matches the name used elsewhere.
	 * It yields timestamp=" with no leading space.
	 */
	private static final String XML_CONFIG_TIMESTAMP_START = XML_CONFIG_TIMESTAMP + "=" + XML_END_STRING;
	
	/**
	 * The attribute fragments below carry leading spaces but no line break. Each one needs at
	 * least one whitespace character before it when appended after a closing quote.
	 */
	private static final String XML_CONFIG_SYSTEM_INFO_START = "    <systemInformation";
	private static final String XML_CONFIG_SYSTEM_INFO_RETRIEVAL_DATE_START = "                       retrievalDate=\"";
	private static final String XML_CONFIG_SYSTEM_INFO_OPENPAGES_START = "                       openpages=\"";
	private static final String XML_CONFIG_SYSTEM_INFO_OPERATING_SYSTEM_START = "                       operatingSystem=\"";
	private static final String XML_CONFIG_SYSTEM_INFO_JAVA_RUNTIME_ENV_START = "                       javaRuntimeEnvironment=\"";
	private static final String XML_CONFIG_SYSTEM_INFO_DATABASE_START = "                       database=\"";
	private static final String XML_CONFIG_SYSTEM_INFO_DATABASE_DRIVER_START = "                       databaseDriver=\"";
	private static final String XML_CONFIG_SYSTEM_INFO_SYSTEM_ADMIN_MODE_START = "                       systemAdminMode=\"";

    /**
     * This is a prebuilt <systemAdminMode enabled="true"/> line with the same four-space indent
     * and CRLF ending as the other elements. It is only written paired with the disabled form that
     * follows the same section.
     */

	/**
	 * Expands to four spaces, then <systemAdminMode enabled="true"/> and CRLF. The disabled form
	 * below differs only in "false".
	 */
	private static final String XML_CONFIG_SYSTEM_INFO_SYSTEM_ADMIN_MODE_ENABLE_START = "    <" + XML_CONFIG_SYSTEM_ADMIN_MODE + " enabled=" + XML_END_STRING + String.valueOf(true) + XML_END_STRING + XML_CONFIG_ELEMENT_FINISH;
    
    /**
     * The disabled counterpart of the line above. It is also written once, directly after
     * <systemInformation>, so the document starts with the flag off.
     */
	private static final String XML_CONFIG_SYSTEM_INFO_SYSTEM_ADMIN_MODE_DISABLE_START = "    <" + XML_CONFIG_SYSTEM_ADMIN_MODE + " enabled=" + XML_END_STRING + String.valueOf(false) + XML_END_STRING + XML_CONFIG_ELEMENT_FINISH;
	private static final String XML_CONFIG_SYSTEM_INFO_FINISH = "/>\r\n";
	private static final String XML_CONFIG_MODULES_START = "    <modules>\r\n";
	private static final String XML_CONFIG_MODULE_START = "        <module";
	private static final String XML_CONFIG_MODULE_DESCRIPTION_START = "                description=\"";
	private static final String XML_CONFIG_MODULE_VERSION_START = "                version=\"";
	private static final String XML_CONFIG_MODULE_ENABLED_START = "                enabled=\"";
	/**
	 * Composed from XML_CONFIG_LAST_MODIFIED_ON, so renaming that constant changes the name in
	 * both the parsed and the written attribute. The other fragments built from shared names below
	 * behave the same way.
	 */
	private static final String XML_CONFIG_MODULE_LAST_MODIFIED_ON_START = "                " + XML_CONFIG_LAST_MODIFIED_ON + "=" + XML_END_STRING;
	private static final String XML_CONFIG_MODULE_FINISH = "/>\r\n";
	private static final String XML_CONFIG_MODULES_FINISH = "    </modules>\r\n";

    // Bundle type strings
	private static final String XML_CONFIG_BUNDLE_TYPES_START = "    <bundleTypes>\r\n";
	private static final String XML_CONFIG_BUNDLE_TYPE_START = "        <bundleType";
	private static final String XML_CONFIG_BUNDLE_TYPE_DESCRIPTION_START = "                    description=\"";
	private static final String XML_CONFIG_BUNDLE_TYPE_TYPE_START = "                    type=\"";
	private static final String XML_CONFIG_BUNDLE_TYPE_SUPPLIED_BY_VENDOR_START = "                    " +
													  XML_CONFIG_SUPPLIED_BY_VENDOR + "=" + XML_END_STRING;

	// Job type strings
	private static final String XML_CONFIG_JOB_TYPES_START = "    <jobTypes>\r\n";
	private static final String XML_CONFIG_JOB_TYPE_START = "        <jobType";
	private static final String XML_CONFIG_JOB_TYPE_BUNDLE_NAME_START = "                    bundleTypeName=\"";

	// Property type strings
	private static final String XML_CONFIG_PROPERTY_TYPE_START = "            <propertyType";
	private static final String XML_CONFIG_PROPERTY_TYPE_DESCRIPTION_START = "                          description=\"";
	private static final String XML_CONFIG_PROPERTY_TYPE_DATA_TYPE_START = "                          dataType=\"";
	private static final String XML_CONFIG_PROPERTY_TYPE_MIN_VALUE_START = "                          minValue=\"";
	private static final String XML_CONFIG_PROPERTY_TYPE_MAX_VALUE_START = "                          maxValue=\"";
	private static final String XML_CONFIG_PROPERTY_TYPE_DEFAULT_VALUE_START = "                          defaultValue=\"";
	private static final String XML_CONFIG_PROPERTY_TYPE_REQUIRED_START = "                          " +
													  XML_CONFIG_REQUIRED + "=" + XML_END_STRING;
	private static final String XML_CONFIG_PROPERTY_TYPE_ENCRYPTED_START = "                          encrypted=\"";
	private static final String XML_CONFIG_PROPERTY_TYPE_CURRENCY_CODE_START = "                          currencyCode=\"";
	private static final String XML_CONFIG_PROPERTY_TYPE_IS_DIMENSION_START = "                          isDimension=\"";
	private static final String XML_CONFIG_PROPERTY_TYPE_IS_FACT_START = "                          isFact=\"";
	private static final String XML_CONFIG_PROPERTY_TYPE_MULTI_VALUED_START = "                          multiValued=\"";
	private static final String XML_CONFIG_PROPERTY_TYPE_LOOKUP_TABLE_START = "                          lookupTable=\"";
	private static final String XML_CONFIG_PROPERTY_TYPE_LOOKUP_COLUMN_START = "                          lookupColumn=\"";
	private static final String XML_CONFIG_PROPERTY_TYPE_INCLUDE_CONVERSION_START = "                          includeConversion=\"";
	private static final String XML_CONFIG_PROPERTY_TYPE_SUPPLIED_BY_VENDOR_START = "                          " +
													  XML_CONFIG_SUPPLIED_BY_VENDOR + "=" + XML_END_STRING;
	private static final String XML_CONFIG_PROPERTY_TYPE_DATA_LENGTH_START = "                          dataLength=\"";
	private static final String XML_CONFIG_PROPERTY_TYPE_SEARCH_ENABLED_START = "                          searchEnabled=\"";
	/**
	 * Has no indentation, unlike its neighbours, and yields spanColumns=" exactly.
	 */
	private static final String XML_ATTR_DISPLAY_TYPE_SPAN_COLUMNS_START = XML_ATTR_DISPLAY_TYPE_SPAN_COLUMNS + "=" + XML_END_STRING;
	// Enum type strings
	private static final String XML_CONFIG_ENUM_TYPE_START = "                <enumType";
	private static final String XML_CONFIG_ENUM_TYPE_DESCRIPTION_START = "                          description=\"";
	private static final String XML_CONFIG_ENUM_VALUE_START = "                    <enumValue";
	private static final String XML_CONFIG_ENUM_VALUE_VALUE_START = "                               value=\"";
	private static final String XML_CONFIG_ENUM_VALUE_DISPLAY_ORDER_START = "                               displayOrder=\"";
	private static final String XML_CONFIG_ENUM_VALUE_HIDDEN_START = "                               hidden=\"";
	private static final String XML_CONFIG_ENUM_VALUE_SCORE_START = "                               score=\"";
	private static final String XML_CONFIG_ENUM_VALUE_IS_COMMENT_REQUIRED_START = "                               isCommentRequired=\"";
	private static final String XML_CONFIG_ENUM_VALUE_IS_ATTACHMENT_REQUIRED_START = "                               isAttachmentRequired=\"";
	private static final String XML_CONFIG_ENUM_VALUE_DESCRIPTION_START = "                               description=\"";
	private static final String XML_CONFIG_COMPUTATION_HANDLER_START = "                <computationHandler";
	private static final String XML_CONFIG_COMPUTATION_HANDLER_ATTRIBUTE_START = "                    <computationHandlerAttribute";
	private static final String XML_CONFIG_COMPUTATION_HANDLER_ATTRIBUTE_VALUE_START = "                                                 value=\"";

	/**
	 * Closing tags indent four spaces per nesting level to mirror their openers: bundleTypes 4,
	 * bundleType 8, propertyType 12, enumType and computationHandler 16, enumValue and
	 * computationHandlerAttribute 20.
	 */
	private static final String XML_CONFIG_ENUM_TYPE_FINISH = "                </enumType>\r\n";
	/**
	 * Computation handler attributes are self-closing, so they carry no child content. Their
	 * parent computationHandler gets a full closing tag instead.
	 */
	private static final String XML_CONFIG_COMPUTATION_HANDLER_ATTRIBUTE_FINISH = XML_CONFIG_ELEMENT_FINISH;
	private static final String XML_CONFIG_COMPUTATION_HANDLER_FINISH = "                </computationHandler>\r\n";
	private static final String XML_CONFIG_PROPERTY_TYPE_FINISH = "            </propertyType>\r\n";
	private static final String XML_CONFIG_BUNDLE_TYPE_FINISH = "        </bundleType>\r\n";
	private static final String XML_CONFIG_BUNDLE_TYPES_FINISH = "    </bundleTypes>\r\n";
	/**
	 * Job types end as self-closing elements, so a jobType can hold no nested elements in this
	 * output.
	 */
	private static final String XML_CONFIG_JOB_TYPE_FINISH = XML_CONFIG_ELEMENT_FINISH;
	private static final String XML_CONFIG_JOB_TYPES_FINISH = "    </jobTypes>\r\n";

	// Currency management strings
	private static final String XML_CONFIG_CURRENCIES_START = "    <" + XML_CONFIG_CURRENCIES + ">\r\n";
	/**
	 * Left without ">" so attributes can follow. It must later be closed with ">" or "/>".
	 */
	private static final String XML_CONFIG_CURRENCY_START = "        <" + XML_CONFIG_CURRENCY;
    /**
     * Carries no leading space, so one must be inserted after "<currency" before this is appended.
     */
    private static final String XML_CONFIG_CURRENCY_ISO_CODE_START = XML_CONFIG_CURRENCY_ISO_CODE + "=" + XML_END_STRING;
	private static final String XML_CONFIG_CURRENCY_START_DATE_START = "                      " +
														XML_CONFIG_CURRENCY_START_DATE + "=" + XML_END_STRING;
	private static final String XML_CONFIG_CURRENCY_ENABLED_START = "                  enabled=\"";
	private static final String XML_CONFIG_CURRENCIES_FINISH = "    </" + XML_CONFIG_CURRENCIES + ">\r\n";

	//Exchange rates strings
	private static final String XML_CONFIG_EXCHANGE_RATES_START = "    <" + XML_CONFIG_EXCHANGE_RATES + ">\r\n";
	private static final String XML_CONFIG_EXCHANGE_RATE_START = "        <exchangeRate";
	private static final String XML_CONFIG_RATE_START = "                      " + XML_CONFIG_RATE + "=" + XML_END_STRING;
	private static final String XML_CONFIG_EXCHANGE_RATES_FINISH = "    </" + XML_CONFIG_EXCHANGE_RATES + ">\r\n";

	// Content Type strings
	private static final String XML_CONFIG_FILE_UPLOAD_CONTENT_TYPES_START = "    <fileUploadContentTypes>\r\n";
	private static final String XML_CONFIG_JSP_BASED_CONTENT_TYPES_START = "    <jspBasedContentTypes>\r\n";
	private static final String XML_CONFIG_FORM_BASED_CONTENT_TYPES_START = "    <formBasedContentTypes>\r\n";
	private static final String XML_CONFIG_CONTENT_TYPE_START = "        <contentType";
	private static final String XML_CONFIG_CONTENT_TYPE_DESCRIPTION_START = "                     description=\"";
	private static final String XML_CONFIG_CONTENT_TYPE_ROOT_FOLDER_START = "                     rootFolder=\"";
	private static final String XML_CONFIG_CONTENT_TYPE_CATEGORY_START = "                     " +
														XML_CONFIG_CATEGORY + "=" + XML_END_STRING;
	private static final String XML_CONFIG_CONTENT_TYPE_MULTI_VERSIONABLE_START = "                     multiVersionable=\"";
	private static final String XML_CONFIG_CONTENT_TYPE_SEARCH_ENABLED_START = "                     searchEnabled=\"";
	private static final String XML_CONFIG_CONTENT_TYPE_JSP_PATH_START = "                     jspPath=\"";
	private static final String XML_CONFIG_CONTENT_TYPE_SCHEMA_START = "                     schema=\"";
	private static final String XML_CONFIG_CONTENT_TYPE_EMPTY_DOC_START = "                     emptyDoc=\"";
	private static final String XML_CONFIG_CONTENT_TYPE_SUPPLIED_BY_VENDOR_START = "                     " +
														XML_CONFIG_SUPPLIED_BY_VENDOR + "=" + XML_END_STRING;
	/**
	 * Indented twelve spaces, which places bundleTypeAssignment one level inside a contentType
	 * element (eight spaces).
	 */
	private static final String XML_CONFIG_CONTENT_TYPE_BUNDLE_TYPE_ASSIGNMENT_START = "            <bundleTypeAssignment";
    /**
     * This is the same self-closing text as the other leaf finishes. It closes the tag begun by a
     * start piece, so it must come after the last attribute's closing quote, and no child content
     * can follow for that element.
     */
    private static final String XML_CONFIG_JSP_TIME_PARAMETER_TYPE_DETAIL_FINISH = "/>\r\n";
    private static final String XML_CONFIG_PAGE_TEMPLATE_FINISH = "                </pageTemplate>\r\n";

    /**
     * Element indentation grows by four spaces per level: channels at 4, channel at 8,
     * channelFolder at 12, page at 16 and jspParameterBinding at 20. A new nesting level should
     * keep that step of four.
     */
    private static final String XML_CONFIG_PAGE_START = "                <page";
    /**
     * Attribute openings are padded so the name lines up just after the element name on the line
     * above. "<page" sits at column 16 and "<page " is 6 characters, giving column 22. This
     * alignment only holds if each attribute starts on a new line.
     */
    private static final String XML_CONFIG_PAGE_DESCRIPTION_START = "                      description=\"";
        private static final String XML_CONFIG_PAGE_PAGE_TEMPLATE_START = "                      pageTemplate=\"";

    private static final String XML_CONFIG_JSP_PARAMETER_BINDING_START = "                    <jspParameterBinding";
    /**
     * The piece ends with an open double quote, so the caller must append the value and then a
     * closing quote. Under XML rules, a value holding a raw double quote, "<" or "&" must be
     * escaped first. Otherwise the attribute ends early and the file no longer parses.
     */
    private static final String XML_CONFIG_JSP_PARAMETER_BINDING_VALUE_START = "                                         value=\"";
    private static final String XML_CONFIG_JSP_PARAMETER_BINDING_FINISH = "/>\r\n";

    private static final String XML_CONFIG_PAGE_FINISH = "                </page>\r\n";
    private static final String XML_CONFIG_CHANNEL_FOLDER_FINISH = "            </channelFolder>\r\n";
    private static final String XML_CONFIG_CHANNEL_FINISH = "        </channel>\r\n";
    private static final String XML_CONFIG_CHANNELS_FINISH = "    </channels>\r\n";
    /**
     * Container tags like this one are complete, with ">" and the line ending included, and take
     * no attributes. The matching FINISH piece must be written after all children.
     */
    private static final String XML_CONFIG_RESOURCE_SETS_START = "    <resourceSets>\r\n";
    private static final String XML_CONFIG_RESOURCE_SET_START =
        "        <resourceSet";
    private static final String XML_CONFIG_RESOURCE_SET_DESCRIPTION_START =
        "                     description=\"";

    private static final String XML_CONFIG_RESOURCE_NODE_START = "            <resourceNode";
    private static final String XML_CONFIG_RESOURCE_NODE_CHILD_START = "                <resourceNodeChild";
    private static final String XML_CONFIG_RESOURCE_NODE_CHILD_PRIMARY_START = "                                   primary=\"";
    private static final String XML_CONFIG_RESOURCE_NODE_CHILD_FINISH = "/>\r\n";
    private static final String XML_CONFIG_RESOURCE_NODE_FINISH = "            </resourceNode>\r\n";
    private static final String XML_CONFIG_RESOURCE_SET_FINISH = "        </resourceSet>\r\n";
    private static final String XML_CONFIG_RESOURCE_SETS_FINISH = "    </resourceSets>\r\n";
    private static final String XML_CONFIG_RULE_SETS_START = "    <ruleSets>\r\n";
    /**
     * "<ruleSet" starts at column 8, and "<ruleSet " is 9 characters, so its attribute openings
     * are padded to column 17.
     */
    private static final String XML_CONFIG_RULE_SET_START =
        "        <ruleSet";
    private static final String XML_CONFIG_RULE_SET_DESCRIPTION_START =
        "                 description=\"";
    private static final String XML_CONFIG_RULE_SET_TYPE_START =
        "                 type=\"";
        /**
         * This is an attribute value, not markup. It goes bare between the quotes opened by
         * XML_CONFIG_RULE_SET_TYPE_START, and the inner space is part of the value.
         */
        private static final String XML_ATTR_VALUE_RULE_SET_TYPE_OBJECT_RESET = "Object Reset";
    private static final String XML_CONFIG_RULE_SET_CREATOR_START = "                 creator=\"";
    private static final String XML_CONFIG_RULE_SET_CREATION_DATE_START = "                 creationDate=\"";
    private static final String XML_CONFIG_RULE_SET_DEFUNCT_START = "                 defunct=\"";
    private static final String XML_CONFIG_RULE_START = "            <rule";
    private static final String XML_CONFIG_RULE_DESCRIPTION_START =
        "                  description=\"";
    private static final String XML_CONFIG_RULE_TYPE_START =
        "                  type=\"";
        /**
         * These are values for the rule type attribute, written bare between the quotes opened by
         * XML_CONFIG_RULE_TYPE_START. Each one names the same operation as one of the
         * objectDeleteRule, objectDisassociateRule and propertyUpdateRule openings below.
         */
        private static final String XML_ATTR_VALUE_RULE_TYPE_OBJECT_DELETE = "Object Delete";
        private static final String XML_ATTR_VALUE_RULE_TYPE_OBJECT_DISASSOCIATE = "Object Disassociate";
        private static final String XML_ATTR_VALUE_RULE_TYPE_PROPERTY_UPDATE = "Property Update";
    private static final String XML_CONFIG_OBJECT_DELETE_RULE_START = "                <objectDeleteRule";
    private static final String XML_CONFIG_OBJECT_DISASSOCIATE_RULE_START = "                <objectDisassociateRule";
    private static final String XML_CONFIG_OBJECT_DISASSOCIATE_RULE_CHILD_CONTENT_TYPE_START = "                                        childContentType=\"";
    private static final String XML_CONFIG_PROPERTY_UPDATE_RULE_START = "                <propertyUpdateRule";
    private static final String XML_CONFIG_PROPERTY_UPDATE_RULE_BUNDLE_START = "                    <bundle";
    /**
     * Property update rules nest three deep: bundle at 20, property at 24 and propertyValue at 28.
     * Bundle and property are closed by their FINISH tags, so their openings need ">" before
     * children are written. A propertyValue entry closes itself.
     */
    private static final String XML_CONFIG_PROPERTY_UPDATE_RULE_PROPERTY_START = "                        <property";
    private static final String XML_CONFIG_PROPERTY_UPDATE_RULE_USE_DEFAULT_VALUE_START = "                                  useDefaultValue=\"";
    private static final String XML_CONFIG_PROPERTY_UPDATE_RULE_PROPERTY_VALUE_ENTRY_START = "                            <propertyValue";
    private static final String XML_CONFIG_PROPERTY_UPDATE_RULE_PROPERTY_VALUE_ENTRY_FINISH = "/>\r\n";
    private static final String XML_CONFIG_PROPERTY_UPDATE_RULE_PROPERTY_FINISH = "                        </property>\r\n";
    private static final String XML_CONFIG_PROPERTY_UPDATE_RULE_BUNDLE_FINISH = "                    </bundle>\r\n";
    private static final String XML_CONFIG_PROPERTY_UPDATE_RULE_FINISH = "                </propertyUpdateRule>\r\n";





    private static final String XML_CONFIG_RULE_CRITERIA_START = "                <criteria";
    /**
     * Unlike most attribute openings, this one has no leading padding. Whatever comes before it
     * must supply at least one whitespace character. Otherwise the text runs into the element name
     * as "<criterialogicalOperator=", which is not well-formed XML.
     */
    private static final String XML_CONFIG_RULE_CRITERIA_LOGICAL_OPERATOR_START = "logicalOperator=\"";
    private static final String XML_CONFIG_RULE_CRITERION_START = "                    <criterion";
        /**
         * This opening is also unpadded, so a separator must come before it. The property and
         * operator openings that follow carry their own alignment padding.
         */
        private static final String XML_CONFIG_RULE_CRITERION_BUNDLE_START = "bundle=\"";
        private static final String XML_CONFIG_RULE_CRITERION_PROPERTY_START = "                               property=\"";
        private static final String XML_CONFIG_RULE_CRITERION_OPERATOR_START = "                               operator=\"";
    private static final String XML_CONFIG_RULE_CRITERION_PROPERTY_VALUE_ENTRY_START = "                        <propertyValue";
    private static final String XML_CONFIG_RULE_CRITERION_PROPERTY_VALUE_ENTRY_FINISH = "/>\r\n";
    private static final String XML_CONFIG_RULE_CRITERION_FINISH = "                    </criterion>\r\n";
    private static final String XML_CONFIG_RULE_CRITERIA_FINISH = "                </criteria>\r\n";
    private static final String XML_CONFIG_RULE_FINISH = "            </rule>\r\n";
    private static final String XML_CONFIG_RULE_SET_FINISH = "        </ruleSet>\r\n";
    private static final String XML_CONFIG_RULE_SETS_FINISH = "    </ruleSets>\r\n";
    // Rule Set Execute Sessions
    private static final String XML_CONFIG_RULE_SET_EXECUTE_SESSIONS_START =
        "    <ruleSetExecuteSessions>\r\n";
    /**
     * "<ruleSetExecuteSession " is 23 characters and starts at column 8, so every session
     * attribute below is padded to column 31.
     */
    private static final String XML_CONFIG_RULE_SET_EXECUTE_SESSION_START =
        "        <ruleSetExecuteSession";
    private static final String XML_CONFIG_RULE_SET_EXECUTE_SESSION_DESCRIPTION_START =
        "                               description=\"";
    private static final String XML_CONFIG_RULE_SET_EXECUTE_SESSION_RULE_SET_START =
        "                               ruleSet=\"";
    private static final String XML_CONFIG_RULE_SET_EXECUTE_SESSION_CHECK_ACLS_START =
        "                               checkAcls=\"";
    private static final String XML_CONFIG_RULE_SET_EXECUTE_SESSION_IGNORE_LOCKS_START =
        "                               ignoreLocks=\"";
    private static final String XML_CONFIG_RULE_SET_EXECUTE_SESSION_CONTINUE_ON_ERROR_START =
        "                               continueOnError=\"";
    private static final String XML_CONFIG_RULE_SET_EXECUTE_SESSION_LOGGING_LEVEL_START =
        "                               loggingLevel=\"";
    private static final String XML_CONFIG_RULE_SET_EXECUTE_SESSION_CREATOR_START =
        "                               creator=\"";
    private static final String XML_CONFIG_RULE_SET_EXECUTE_SESSION_CREATION_DATE_START =
        "                               creationDate=\"";
    private static final String XML_CONFIG_RULE_SET_EXECUTE_SESSION_START_TIME_START =
        "                               startTime=\"";
    private static final String XML_CONFIG_RULE_SET_EXECUTE_SESSION_END_TIME_START =
        "                               endTime=\"";
    private static final String XML_CONFIG_RULE_SET_EXECUTE_SESSION_ELAPSED_TIME_START =
        "                               elapsedTime=\"";
    private static final String XML_CONFIG_RULE_SET_EXECUTE_SESSION_STATUS_START =
        "                               status=\"";
    // Source Resource
    private static final String XML_CONFIG_RULE_SET_EXECUTE_SESSION_SOURCE_RESOURCE_START =
        "            <sourceResource";
    /**
     * The source resource is a single tag with no children: the opening, its attributes, then this
     * self-closing end.
     */
    private static final String XML_CONFIG_RULE_SET_EXECUTE_SESSION_SOURCE_RESOURCE_FINISH =
        "/>\r\n";
    // Log Entries
    private static final String XML_CONFIG_RULE_SET_EXECUTE_SESSION_LOG_ENTRY_START =
        "            <logEntry";
    private static final String XML_CONFIG_RULE_SET_EXECUTE_SESSION_LOG_ENTRY_TYPE_START =
        "                      type=\"";
    private static final String XML_CONFIG_RULE_SET_EXECUTE_SESSION_LOG_ENTRY_MESSAGE_START =
        "                      message=\"";
    private static final String XML_CONFIG_RULE_SET_EXECUTE_SESSION_LOG_ENTRY_FINISH =
        "/>\r\n";
    // Finish
    private static final String XML_CONFIG_RULE_SET_EXECUTE_SESSION_FINISH =
        "        </ruleSetExecuteSession>\r\n";
    private static final String XML_CONFIG_RULE_SET_EXECUTE_SESSIONS_FINISH =
        "    </ruleSetExecuteSessions>\r\n";
    // Registry
    private static final String XML_CONFIG_REGISTRY_START =
        "    <registry>\r\n";
    private static final String XML_CONFIG_REGISTRY_ENTRY_START =
        "        <registryEntry";
    private static final String XML_CONFIG_REGISTRY_ENTRY_DESCRIPTION_START =
        "                       description=\"";
    private static final String XML_CONFIG_REGISTRY_ENTRY_VALUE_START =
        "                       value=\"";
    private static final String XML_CONFIG_REGISTRY_ENTRY_HIDDEN_START =
        "                       hidden=\"";
    private static final String XML_CONFIG_REGISTRY_ENTRY_ENCRYPTED_START =
        "                       encrypted=\"";
    private static final String XML_CONFIG_REGISTRY_ENTRY_PROTECTED_START =
        "                       protected=\"";
    private static final String XML_CONFIG_REGISTRY_ENTRY_FINISH =
        "/>\r\n";
    private static final String XML_CONFIG_REGISTRY_FINISH =
        "    </registry>\r\n";

    // Object Profiles
    private static final String XML_CONFIG_OBJECT_PROFILE_START =
        "        <objectProfile";
    private static final String XML_CONFIG_OBJECT_PROFILE_DESCRIPTION_START =
        "                       description=\"";
    private static final String XML_CONFIG_OBJECT_PROFILE_DEFAULT_SELECTION_START =
        "                       defaultSelection=\"";
    private static final String XML_CONFIG_OBJECT_PROFILE_FALLBACK_START =
        "                       fallback=\"";
    private static final String XML_CONFIG_OBJECT_PROFILE_ENABLED_START =
        "                       enabled=\"";
        // Included Object Types
        private static final String XML_CONFIG_INCLUDED_OBJECT_TYPE_START =
            "            <includedObjectType";
        private static final String XML_CONFIG_INCLUDED_OBJECT_TYPE_DISPLAY_ORDER_START =
            "                                displayOrder=\"";
            // Overview
            private static final String XML_CONFIG_INCLUDED_OBJECT_TYPE_OVERVIEW_START =
                "                <overview";
            /**
             * This opening is unpadded like the logicalOperator opening, so a space must come
             * between "<overview" and it.
             */
            private static final String XML_CONFIG_INCLUDED_OBJECT_TYPE_OVERVIEW_SHOW_DESCRIPTION_START =
                "showDescription=\"";
                // Object Type References
                private static final String XML_CONFIG_OVERVIEW_OBJECT_TYPE_START =
                    "                    <objectTypeReference";
                private static final String XML_CONFIG_OVERVIEW_OBJECT_TYPE_FINISH =
                    "/>\r\n";
            private static final String XML_CONFIG_INCLUDED_OBJECT_TYPE_OVERVIEW_FINISH =
                "                </overview>\r\n";
            // Filtered List View
            private static final String XML_CONFIG_INCLUDED_OBJECT_TYPE_FILTERED_LIST_VIEW_START =
                "                <filteredListView>\r\n";
                // Associated Query Definition
                private static final String XML_CONFIG_ASSOCIATED_QUERY_DEFINTION_START =
                    "                    <associatedQueryDefinition";
                private static final String XML_CONFIG_ASSOCIATED_QUERY_DEFINTION_FINISH =
                    "/>\r\n";
            private static final String XML_CONFIG_INCLUDED_OBJECT_TYPE_FILTERED_LIST_VIEW_FINISH =
                "                </filteredListView>\r\n";
            // Home Page View
            private static final String XML_CONFIG_INCLUDED_OBJECT_TYPE_HOME_PAGE_VIEW_START =
                "                <homePageView>\r\n";
            private static final String XML_CONFIG_INCLUDED_OBJECT_TYPE_HOME_PAGE_VIEW_FINISH =
                "                </homePageView>\r\n";

            // Included Field Groups
            private static final String XML_CONFIG_INCLUDED_FIELD_GROUP_START =
                "                <includedFieldGroup";
                // Included Fields
                private static final String XML_CONFIG_INCLUDED_FIELD_START =
                    "                    <includedField";
                private static final String XML_CONFIG_INCLUDED_FIELD_READ_ONLY_START =
                    "                                   readOnly=\"";
                private static final String XML_CONFIG_INCLUDED_FIELD_REQUIRED_START =
                    "                                   required=\"";
                // Included Display Type
                private static final String XML_CONFIG_INCLUDED_FIELD_DISPLAY_TYPE_START =
                    "                        <displayType";
                /**
                 * displayType holds children, unlike the self-closing leaves. Its opening must be
                 * closed with ">" before displayTypeProperty children are written, and this
                 * closing tag must come after them. The same applies to displayTypeProperty and
                 * its value entries.
                 */
                private static final String XML_CONFIG_INCLUDED_FIELD_DISPLAY_TYPE_FINISH =
                    "                        </displayType>\r\n";
                // Display Type Properties
                private static final String XML_CONFIG_INCLUDED_FIELD_DISPLAY_TYPE_PROPERTY_START =
                    "                            <displayTypeProperty";
                private static final String XML_CONFIG_INCLUDED_FIELD_DISPLAY_TYPE_PROPERTY_FINISH =
                    "                            </displayTypeProperty>\r\n";
                // Display Type Property Values
                private static final String XML_CONFIG_INCLUDED_FIELD_DISPLAY_TYPE_PROPERTY_VALUE_START =
                    "                                <displayTypePropertyValue";
                private static final String XML_CONFIG_INCLUDED_FIELD_DISPLAY_TYPE_PROPERTY_VALUE_FINISH =
                    "/>\r\n";
                // Views
                private static final String XML_CONFIG_INCLUDED_FIELD_VIEW_START =
                    "                        <view";
                    /**
                     * "<view" sits at column 24 and "<view " is 6 characters, so displayOrder is
                     * padded to column 30.
                     */
                    private static final String XML_CONFIG_INCLUDED_FIELD_VIEW_DISPLAY_ORDER_START =
                        "                              displayOrder=\"";
                private static final String XML_CONFIG_INCLUDED_FIELD_VIEW_FINISH =
                    "/>\r\n";
                private static final String XML_CONFIG_INCLUDED_FIELD_FINISH =
                    "                    </includedField>\r\n";
            private static final String XML_CONFIG_INCLUDED_FIELD_GROUP_FINISH =
                "                </includedFieldGroup>\r\n";
        private static final String XML_CONFIG_INCLUDED_OBJECT_TYPE_FINISH =
            "            </includedObjectType>\r\n";
        private static final String XML_CONFIG_OBJECT_PROFILE_FINISH =
            "        </objectProfile>\r\n";
    private static final String XML_CONFIG_OBJECT_PROFILES_FINISH =
        "    </objectProfiles>\r\n";

    /**
     * Each locale is a single self-closing element whose attributes carry all its data, so the
     * list has no deeper nesting.
     */
    private static final String XML_CONFIG_LOCALES_START =
        "    <locales>\r\n";
    private static final String XML_CONFIG_LOCALE_START =
        "        <locale";
    private static final String XML_CONFIG_LOCALE_DESCRIPTION_START =
        "                description=\"";
    private static final String XML_CONFIG_LOCALE_ENABLED_START =
        "                enabled=\"";
    private static final String XML_CONFIG_LOCALE_ISO_LANGUAGE_CODE_START =
        "                isoLanguageCode=\"";
    private static final String XML_CONFIG_LOCALE_ISO_TERRITORY_CODE_START =
        "                isoTerritoryCode=\"";
    private static final String XML_CONFIG_LOCALE_NLS_LANGUAGE_START =
        "                nlsLanguage=\"";
    private static final String XML_CONFIG_LOCALE_NLS_TERRITORY_START =
        "                nlsTerritory=\"";
    private static final String XML_CONFIG_LOCALE_NLS_SORT_START =
        "                nlsSort=\"";
    private static final String XML_CONFIG_LOCALE_LAST_MODIFIED_ON_START =
        "                lastModifiedOn=\"";
    private static final String XML_CONFIG_LOCALE_LAST_MODIFIED_BY_START =
        "                lastModifiedBy=\"";
    private static final String XML_CONFIG_LOCALE_FINISH =
        "/>\r\n";
    private static final String XML_CONFIG_LOCALES_FINISH =
        "    </locales>\r\n";
    /**
     * Categories and keys are flat lists of self-closing entries. A key's category attribute holds
     * a category name as text, so the name written there must match a category entry exactly.
     */
    private static final String XML_CONFIG_APPLICATION_STRING_KEY_CATEGORIES_START =
        "    <applicationStringKeyCategories>\r\n";
    private static final String XML_CONFIG_APPLICATION_STRING_KEY_CATEGORY_START =
        "        <applicationStringKeyCategory";
    private static final String XML_CONFIG_APPLICATION_STRING_KEY_CATEGORY_DESCRIPTION_START =
        "                                      description=\"";
    private static final String XML_CONFIG_APPLICATION_STRING_KEY_CATEGORY_FINISH =
        "/>\r\n";
    private static final String XML_CONFIG_APPLICATION_STRING_KEY_CATEGORIES_FINISH =
        "    </applicationStringKeyCategories>\r\n";
    private static final String XML_CONFIG_APPLICATION_STRING_KEYS_START =
        "    <applicationStringKeys>\r\n";
    private static final String XML_CONFIG_APPLICATION_STRING_KEY_START =
        "        <applicationStringKey";
    private static final String XML_CONFIG_APPLICATION_STRING_KEY_DESCRIPTION_START =
        "                              description=\"";
    private static final String XML_CONFIG_APPLICATION_STRING_KEY_ENABLED_START =
        "                              enabled=\"";
    private static final String XML_CONFIG_APPLICATION_STRING_KEY_CATEGORY_NAME_START =
        "                              category=\"";
    private static final String XML_CONFIG_APPLICATION_STRING_KEY_VALUE_START =
        "                              value=\"";
    private static final String XML_CONFIG_APPLICATION_STRING_KEY_SUPPLIED_BY_VENDOR_START =
        "                              suppliedByVendor=\"";
    private static final String XML_CONFIG_APPLICATION_STRING_KEY_OVERRIDDEN_BY_USER_START =
        "                              overriddenByUser=\"";
    private static final String XML_CONFIG_APPLICATION_STRING_KEY_FINISH =
        "/>\r\n";
    private static final String XML_CONFIG_APPLICATION_STRING_KEYS_FINISH =
        "    </applicationStringKeys>\r\n";
    /**
     * localeStrings sits at column 8 and the string entries below sit at column 12. That
     * indentation places applicationString, errorString, objectTypeString, fieldString and
     * enumValueString entries inside a localeStrings element, which is opened with its attributes
     * and ">" and ended with its FINISH tag.
     */
    private static final String XML_CONFIG_LOCALE_STRINGS_START =
        "        <localeStrings";
    private static final String XML_CONFIG_LOCALE_STRINGS_FINISH =
        "        </localeStrings>\r\n";
    private static final String XML_CONFIG_APPLICATION_STRINGS_START =
        "    <applicationStrings>\r\n";
    private static final String XML_CONFIG_APPLICATION_STRING_START =
        "            <applicationString";
    private static final String XML_CONFIG_APPLICATION_STRING_CATEGORY_NAME_START =
        "                               category=\"";
    private static final String XML_CONFIG_APPLICATION_STRING_VALUE_START =
        "                               value=\"";
    private static final String XML_CONFIG_APPLICATION_STRING_SUPPLIED_BY_VENDOR_START =
        "                               suppliedByVendor=\"";
    private static final String XML_CONFIG_APPLICATION_STRING_OVERRIDDEN_BY_USER_START =
        "                               overriddenByUser=\"";
    private static final String XML_CONFIG_APPLICATION_STRING_FINISH =
        "/>\r\n";
    private static final String XML_CONFIG_APPLICATION_STRINGS_FINISH =
        "    </applicationStrings>\r\n";
    private static final String XML_CONFIG_ERROR_STRINGS_START =
        "    <errorStrings>\r\n";
    private static final String XML_CONFIG_ERROR_STRING_START =
        "            <errorString";
    private static final String XML_CONFIG_ERROR_STRING_VALUE_START =
        "                         value=\"";
    private static final String XML_CONFIG_ERROR_STRING_SUPPLIED_BY_VENDOR_START =
        "                         suppliedByVendor=\"";
    private static final String XML_CONFIG_ERROR_STRING_OVERRIDDEN_BY_USER_START =
        "                         overriddenByUser=\"";
    private static final String XML_CONFIG_ERROR_STRING_FINISH =
        "/>\r\n";
    private static final String XML_CONFIG_ERROR_STRINGS_FINISH =
        "    </errorStrings>\r\n";
    private static final String XML_CONFIG_OBJECT_STRINGS_START =
        "    <objectStrings>\r\n";
    private static final String XML_CONFIG_OBJECT_TYPE_STRING_START =
        "            <objectTypeString";
    private static final String XML_CONFIG_OBJECT_TYPE_STRING_SINGULAR_VALUE_START =
        "                              singularValue=\"";
    private static final String XML_CONFIG_OBJECT_TYPE_STRING_PLURAL_VALUE_START =
        "                              pluralValue=\"";
    private static final String XML_CONFIG_OBJECT_TYPE_STRING_SUPPLIED_BY_VENDOR_START =
        "                              suppliedByVendor=\"";
    private static final String XML_CONFIG_OBJECT_TYPE_STRING_OVERRIDDEN_BY_USER_START =
        "                              overriddenByUser=\"";
    private static final String XML_CONFIG_OBJECT_TYPE_STRING_FINISH =
        "/>\r\n";
    private static final String XML_CONFIG_FIELD_STRING_START =
        "            <fieldString";
    private static final String XML_CONFIG_FIELD_STRING_FIELD_GROUP_START =
        "                         fieldGroup=\"";
    private static final String XML_CONFIG_FIELD_STRING_SINGULAR_VALUE_START =
        "                         singularValue=\"";
    private static final String XML_CONFIG_FIELD_STRING_PLURAL_VALUE_START =
        "                         pluralValue=\"";
    private static final String XML_CONFIG_FIELD_STRING_GUIDANCE_START =
        "                         guidance=\"";
    private static final String XML_CONFIG_FIELD_STRING_SUPPLIED_BY_VENDOR_START =
        "                         suppliedByVendor=\"";
    private static final String XML_CONFIG_FIELD_STRING_OVERRIDDEN_BY_USER_START =
        "                         overriddenByUser=\"";
    private static final String XML_CONFIG_FIELD_STRING_FINISH =
        "/>\r\n";
    /**
     * The enum value string openings carry no finish of their own here. The entry still has to be
     * ended with a self-closing "/>\r\n" after its last attribute, like the other string entries.
     */
    private static final String XML_CONFIG_ENUM_VALUE_STRING_START =
        "            <enumValueString";
    private static final String XML_CONFIG_ENUM_VALUE_STRING_FIELD_START =
        "                             field=\"";
    private static final String XML_CONFIG_ENUM_VALUE_STRING_FIELD_GROUP_START =
        "                             fieldGroup=\"";
    private static final String XML_CONFIG_ENUM_VALUE_STRING_VALUE_START =
        "                             value=\"";

    // Constants section
    private final static String XML_CONFIG_ENUM_VALUE_STRING_SUPPLIED_BY_VENDOR_START="                             suppliedByVendor=\"";
    /**
     * Attribute fragments end with an opening quote. The caller appends the value and then the
     * closing quote, and for the last attribute also a finish string such as
     * XML_CONFIG_ENUM_VALUE_STRING_FINISH.
     */
    private final static String XML_CONFIG_ENUM_VALUE_STRING_OVERRIDDEN_BY_USER_START="                             overriddenByUser=\"";
    /**
     * Closes the element as self-closing ("/>"), so no separate end tag is written. All line
     * endings here are CRLF ("\r\n").
     */
    private final static String XML_CONFIG_ENUM_VALUE_STRING_FINISH = "/>\r\n";

    /**
     * Attribute lines for viewString are indented one column past the element name. The element
     * starts at 12 spaces and "<viewString" is 11 characters, so attributes start at 12 + 11 + 1 =
     * 24.
     */
    private final static String XML_CONFIG_VIEW_NAME_STRING_START = "            <viewString";
    private final static String XML_CONFIG_VIEW_NAME_STRING_FINISH = "/>\r\n";
    private final static String XML_CONFIG_VIEW_STRING_VALUE_START = "                        value=\"";
    private final static String XML_CONFIG_VIEW_GUIADNCE_STRING_VALUE_START = "                        guidancee=\"";

    /**
     * Same layout as viewString: "<sectionString" is 14 characters, so its attributes are indented
     * 12 + 14 + 1 = 27 spaces. Keep these widths in step if the element names change.
     */
    private final static String XML_CONFIG_SECTION_NAME_STRING_START = "            <sectionString";
    private final static String XML_CONFIG_SECTION_STRING_VALUE_START = "                           value=\"";

    private final static String XML_CONFIG_VIEW_NAME = "objectView";
    private final static String XML_CONFIG_OBJECT_TYPE = "objectType";
    private final static String XML_CONFIG_VIEW_OBJECT_CONTEXT = "objectContext";

    private final static String XML_CONFIG_PROFILE = "profile";

    private final static String XML_CONFIG_SECTION_STRING_VIEW_START = "                           objectView=\"";
    private final static String XML_CONFIG_VIEW_STRING_OBJECT_TYPE_START = "                        objectType=\"";
    private final static String XML_CONFIG_VIEW_STRING_PROFILE_START = "                        profile=\"";
    private final static String XML_CONFIG_VIEW_STRING_SUPPLIED_BY_VENDOR_START = "                        suppliedByVendor=\"";
    private final static String XML_CONFIG_VIEW_STRING_OVERRIDDEN_BY_USER_START = "                        overriddenByUser=\"";
    
    private final static String XML_CONFIG_SECTION_STRING_OBJECT_TYPE_START = "                           objectType=\"";
    private final static String XML_CONFIG_SECTION_STRING_OBJECT_CONTEXT_START = "                           objectContext=\"";
    private final static String XML_CONFIG_SECTION_STRING_PROFILE_START = "                           profile=\"";
    private final static String XML_CONFIG_SECTION_STRING_SUPPLIED_BY_VENDOR_START = "                           suppliedByVendor=\"";
    private final static String XML_CONFIG_SECTION_STRING_OVERRIDDEN_BY_USER_START = "                           overriddenByUser=\"";

    private final static String XML_CONFIG_RECORD_LEVEL_SECURITY_RULESETS_START = "</openpagesConfiguration>\r\n";

    /**
     * Closing tags are written with the same CRLF endings as the opening fragments, so the output
     * keeps one line-ending style.
     */
    private final static String XML_CONFIG_OBJECT_STRINGS_FINISH = "    </objectStrings>\r\n";
    private final static String XML_CONFIG_FINISH = "</openpagesConfiguration>\r\n";
    private final static String OBJECT_PROFILE = "ObjectProfile";
    private final static String INCLUDED_OBJECT_TYPE = "Included Object Type";
    private final static String INCLUDED_FIELD_GROUP = "Included Field Group";
    private final static String INCLUDED_FIELD = "Included Field";
    private final static String INCLUDED_OBJECT_TYPE_OVERVIEW = "Overview";
    private final static String OBJECT_TYPE_REFERENCE = "Object Type Reference";
    private final static String INCLUDED_FIELD_DISPLAY_TYPE = "Display Type";
    private final static String VIEW_TYPE = "View Type";
    private final static String DISPLAY_TYPE_PROPERTY = "Display Type Property";
    private final static String ACTOR_SELECTOR_STARTING_GROUP= "startingGroup";
    private final static String ACTOR_SELECTOR_MINIMUM_ACCESS = "minimumAccess";
    
    private final static String VERIFICATION = "Verification";
    private final static String LOADER = "Loader";

    private final static String DUMP = "Dump";
    private final static String VALIDATION = "Validation";
 
    private final static String VIEW_TYPE_DETAIL = "Detail";
    private final static String VIEW_TYPE_LIST = "List";
    private final static String VIEW_TYPE_FILTERED_LIST = "Filtered List";
    private final static String VIEW_TYPE_CONTEXT = "context";
    private final static String VIEW_TYPE_HOME_PAGE = "Home Page";
    private final static String VIEW_TYPE_FOLDER = "Folder";
    private final static String READ = "Read";
    /**
     * Access rights are distinct powers of two (1, 2, 4, 8, 16), so they combine with bitwise OR
     * and are tested with AND. For example, Read|Delete = 1|4 = 5, and 5 & WRITE_VALUE == 0 shows
     * that Write is absent.
     */
    private final static int READ_VALUE = 1;
    private final static String WRITE = "Write";
    private final static int WRITE_VALUE = 2;
    private final static String DELETE = "Delete";
    private final static int DELETE_VALUE = 4;
    private final static String MANAGE = "Manage";
    private final static int MANAGE_VALUE = 8;
    private final static String ASSOCIATE = "Associate";
    private final static int ASSOCIATE_VALUE = 16;
   
    /**
     * Zero has no bits set, so ANDing it with any access value gives 0.
     */
    private final static int NO_MINIMUM_ACCESS_CHECK = 0;
    /**
     * Apart from 0, these masks are all-ones bit patterns: 1, 3 (binary 11), 7 (111) and 15
     * (1111). For example, 7 = 1|2|4 and 15 = 1|2|4|8, the OR of the lowest four access values
     * above.
     */
    private final static int MIN_ACCESS_ACL_MASK_SETTING_RW = 1;
    private final static int MIN_ACCESS_ACL_MASK_SETTING_RWD = 3;
    private final static int MIN_ACCESS_ACL_MASK_SETTING_RWDM = 7;
    private final static int MIN_ACCESS_ACL_MASK_SETTING_ASSOCIATE = 15;
    /**
     * 16 is one more than 15, the largest value that fits in the four lowest access bits, and it
     * equals ASSOCIATE_VALUE.
     */
    private final static int MIN_ACCESS_ACL_MASK_SETTING_LIMIT = 16;
    
    private final static String APPLICATION_STRING_KEY_CATEGORY = "Application String Key Category";
    private final static String APPLICATION_STRING_KEY = "Application String Key";
    private final static String ERROR_STRING = "Error String";
    private final static String OBJECT_TYPE_STRING = "Object Type String";
    private final static String FIELD_STRING = "Field String";
    private final static String ENUM_VALUE_STRING = "Enum Value String";
    
    private final static String FIELD_GROUP = "Field group";
    private final static String CONTENT_TYPE ="Content Type";

    // Exit codes
    public final static int EXIT_CODE_LOGIN_FAILED = -3;
    /**
     * The exit codes are negative and distinct so a calling process can tell failure causes apart
     * by status alone. Like the handler ids, they are inlined into callers at compile time.
     */
    public final static int EXIT_CODE_CONNECT_FAILED = -4;    
    public final static int EXIT_CODE_LOAD_EXCEPTIONS = -11;
    public final static int EXIT_CODE_LOAD_VALIDATION_ERRORS = -12;
    public final static int EXIT_CODE_LOAD_DEBUG_ERRORS = -13;
    public final static int EXIT_CODE_REQUIRES_PERMISSION = -14;
    
    /**
     * Public compile-time String constants are inlined into every class that reads them. Changing
     * a value here needs those classes recompiled, or they keep the old text.
     */
    public final static String HANDLER_ID_MODULE = "module";
    public final static String HANDLER_ID_BUNDLE_TYPE = "bundleType";
    public final static String HANDLER_ID_FILE_UPLOAD_CONTENT_TYPE = "fileUploadContentTypes";
    public final static String HANDLER_ID_NON_FORM_BASED_OBJECT_TYPE_ROOT_RESOURCE = "nonFormBasedObjectTypeRootResource";
    public final static String HANDLER_ID_JSP_BASED_CONTENT_TYPE = "jspBasedContentTypes";
    public final static String HANDLER_ID_RPS_COLUMN_DEFINITIONS = "rpsColumnDefinitions";
    public final static String HANDLER_ID_CONTENT_TYPE_REL_SET = "contentTypeRelationshipSet";
    public final static String HANDLER_ID_ACTOR_GROUP_MEMBERSHIP = "actorGroupMembership";
    public final static String HANDLER_ID_QUERY_DEFINITIONS = "queryDefinitions";
    public final static String HANDLER_ID_CURRENCY = "currency";
    public final static String HANDLER_ID_BASE_CURRENCY = "baseCurrency";
    public final static String HANDLER_ID_EXCHANGE_RATE = "exchangeRate";
    public final static String HANDLER_ID_NON_FORM_BASED_RESOURCE = "nonFormBasedResources";
    public final static String HANDLER_ID_FORM_BASED_CONTENT_TYPE = "formBasedContentTypes";
    public final static String HANDLER_ID_FORM_BASED_RESOURCE = "formBasedResources";
    public final static String HANDLER_ID_CHANNEL = "channel";
    public final static String HANDLER_ID_RESOURCE_SET = "resourceSet";
    public final static String HANDLER_ID_RULE_SET = "ruleSet";
    public final static String HANDLER_ID_RULE_SET_EXECUTE_SESSION = "ruleSetExecuteSession";
    public final static String HANDLER_ID_REGISTRY = "registry";
    public final static String HANDLER_ID_OBJECT_PROFILE = "objectProfile";
    public final static String HANDLER_ID_ACTOR_OBJ_PROF_ASSO = "actorObjectProfileAssociation";
    public final static String HANDLER_ID_LOCALE = "locale";
    public final static String HANDLER_ID_APP_STRING_KEY_CATEGORY = "applicationStringKeyCategory";
    public final static String HANDLER_ID_APP_STRING_KEY = "applicationStringKey";
    public final static String HANDLER_ID_APP_STRING = "applicationString";
    public final static String HANDLER_ID_ERR_STRING = "errorString";
    public final static String HANDLER_ID_OBJ_STRING = "objectString";
    public final static String HANDLER_ID_JOB_TYPE = "jobType";
    public final static String HANDLER_ID_MOVE_RESOURCE = "moveResource";
    public final static String HANDLER_ID_DELETE_RESOURCE = "deleteResource";
    public final static String HANDLER_ID_DELETE_ASSO_RESOURCE = "deleteAssociatedResource";
    public final static String HANDLER_ID_RENAME_RESOURCE = "renameResource";
    public final static String HANDLER_ID_UNLOCK_ASSO_RESOURCE = "unlockAssociatedResource";
    // Handler id for unspecified sections.
    public final static String HANDLER_ID_UNSPECIFIED = "unSpecifiedHandler";
    public final static String HANDLER_ID_RECORD_LEVEL_SECURITY_RULESETS = "rlsRuleSet";
    
    public final static int FIELD_OBJECT_NAME_MAX_LENGTH = 252;

    /**
     * OpenPages service host name.
     */
    private String openpagesServiceHost = null;
    /**
     * OpenPages service port.
     */
    private String openpagesServicePort = null;
    
    /**
     * Holds a transaction only while a file resource update is in progress. It must be null
     * between resource elements.
     */
 
    // Session transaction to perform operations within
    private OPTransaction opTransaction = null;

    static ResourcePropertyHelper resourcePropertyHelper; 
    private final static String METADATA_RESOURCE = "com.prilaro.aurora.locale.metadata.Metadata";
    
    static FileIOUtil fileIOUtil;

    private static XMLEncoder xmlEncoder;
    
    /**
     * Verification counters go up by one per child element and are reported when the section
     * closes.
     */

    /**
     * Per-instance tallies start at zero, so each instance counts only its own run. Verification
     * requests are counted apart from the objects below.
     */
    private int bundleTypeVerificationRequests = 0;
    
    private int fileUploadContentTypeVerificationRequests = 0;
    
    private int jspBasedContentTypeVerificationRequests = 0;
    
    private int contentTypeRelationshipSetVerificationRequests = 0;
    
    private int actorGroupMembershipsVerificationRequests = 0;
    
    private int nonFormBasedResourceVerificationRequests = 0;
    
    private int resourceSetVerificationRequests = 0;
    
    private int registryVerificationRequests = 0;
    
    private int objectProfileVerificationRequests = 0;
    
    private int resourceDeletionVerificationRequests = 0;
    
    private int applicationStringKeysVerificationRequests = 0;
    
    private int applicationStringVerificationRequests = 0;
    
    private int errorStringVerificationRequests = 0;
    
    private int objectStringVerificationRequests = 0;
    private int queryDefinitionVerificationRequests = 0;
    
    /**
     * Load-mode totals per type, reported with the created, updated and skipped totals when the
     * section closes.
     */
   
    /**
     * Four families of counters follow: objects seen, created, updated and skipped. Not every
     * category has all four, so a category missing from a later family has no such counter.
     */
    private int moduleObjects = 0;
    

    private int bundleTypeObjects = 0;
    
    private int fileUploadContentTypeObjects = 0;
    
    private int jspBasedContentTypeObjects = 0;

	// Counters
    
    private int contentTypeRelationshipSetObjects = 0;
    
    private int actorGroupMembershipObjects = 0;
    
    private int actorObjectProfileAssociationObjects = 0;
                                      
    /**
     * These counters are instance fields. Some are reset by their own branch, while others, such
     * as nonFormBasedResourceObjects, accumulate across branches within one run.
     */

	//  Count of non-form-based resource objects dumped, used for providing processing feedback

    
   
    private int nonFormBasedResourceObjects = 0;
    /**
     * TreeMap keeps its keys sorted, so every key must be comparable with the others. With natural
     * ordering, a null key throws NullPointerException. It stays null until a map is assigned.
     */
    TreeMap nonFormBasedResourceTypesTreeMap = null;
    
    private int formBasedContentTypeObjects = 0;
    
    private int formBasedResourceObjects = 0;
    
    private int channelObjects = 0;
    
    private int resourceSetObjects = 0;
    TreeMap resourceSetParentChildTypesTreeMap = null;
    
    private int ruleSetObjects = 0;
    
    private int ruleSetExecuteSessionRequests = 0;

    
    private int registryObjects = 0;
    
    private int objectProfileObjects = 0;     
    
    private int localeObjects = 0;
    private int applicationStringKeyCategoryObjects = 0;
    
    private int applicationStringKeyObjects = 0;     
    
    private int applicationStringObjects = 0;     
    
    private int errorStringObjects = 0;     
    
    private int objectStringObjects = 0;     
    
    private int moveResourceRequests = 0;     
    
    private int deleteResourceRequests = 0;     
    
    private int deleteAssociatedResourceRequests = 0;     
    
    private int renameResourceRequests = 0;     
    
    private int unlockAssociatedResourceRequests = 0;
    
    private int jobTypeObjects = 0;     
    
    private int currencyObjects = 0;     
    
    private int baseCurrencyObjects = 0;     
    
    private int exchangeRateObjects = 0;    
    
    
    private int moduleObjectsCreated = 0;
    
    private int fileUploadContentTypeObjectsCreated = 0;
    
    private int jspBasedContentTypeObjectsCreated = 0;
    
    private int contentTypeRelationshipSetObjectsCreated = 0;
    
    private int formBasedContentTypeObjectsCreated = 0;

    
    private int resourceSetObjectsCreated = 0;
    
    private int ruleSetObjectsCreated = 0;
    
    private int registryObjectsCreated = 0;
    
    private int objectProfileObjectsCreated = 0;     
    
    private int localeObjectsCreated = 0;
    
    private int applicationStringKeyObjectsCreated = 0;
    
    private int applicationStringObjectsCreated = 0;     
    
    private int errorStringObjectsCreated = 0;     
    
    private int objectStringObjectsCreated = 0; 
    
    private int currencyObjectsCreated = 0;     
    
    private int baseCurrencyObjectsCreated = 0;     
    
    private int exchangeRateObjectsCreated = 0;   
    private int filesUploaded = 0;
    

    private int moduleObjectsUpdated = 0;
    
    private int fileUploadContentTypeObjectsUpdated = 0;
    
    private int jspBasedContentTypeObjectsUpdated = 0;
    
    private int contentTypeRelationshipSetObjectsUpdated = 0;
    
    private int formBasedContentTypeObjectsUpdated = 0;
    
    private int resourceSetObjectsUpdated = 0;
    
    private int ruleSetObjectsUpdated = 0;
    
    private int registryObjectsUpdated = 0;
    
    private int objectProfileObjectsUpdated = 0;     
    
    private int localeObjectsUpdated = 0;
    
    private int applicationStringKeyObjectsUpdated = 0;
    
    private int applicationStringObjectsUpdated = 0;     
    
    private int errorStringObjectsUpdated = 0;     
    
    private int objectStringObjectsUpdated = 0; 
    
    private int currencyObjectsUpdated = 0;     
    
    private int baseCurrencyObjectsUpdated = 0;     
    
    private int exchangeRateObjectsUpdated = 0;  
    
    
    private int moduleObjectsSkipped = 0;
    
    private int fileUploadContentTypeObjectsSkipped = 0;
    
    private int jspBasedContentTypeObjectsSkipped = 0;
    
    private int contentTypeRelationshipSetObjectsSkipped = 0;
    
    private int resourceSetObjectsSkipped = 0;
    
    private int ruleSetObjectsSkipped = 0;
    
    private int registryObjectsSkipped = 0;
    
    private int objectProfileObjectsSkipped = 0;     
    
    private int localeObjectsSkipped = 0;
    
    private int applicationStringKeyObjectsSkipped = 0;
    private int applicationStringObjectsSkipped = 0;     
    private int errorStringObjectsSkipped = 0;     
    private int objectStringObjectsSkipped = 0; 
    private int currencyObjectsSkipped = 0;     
    private int baseCurrencyObjectsSkipped = 0;     
    private int exchangeRateObjectsSkipped = 0;  
    
    /**
     * Section flags start false, so nothing is handled as inside a section until its flag is set.
     */
    private boolean processingModules = false;
    private boolean processingBundleTypes = false;
    private boolean processingFileUploadContentTypes = false;
    private boolean processingJspBasedContentTypes = false;
    private boolean processingContentTypeRelationshipSets = false;
    private boolean processingActorGroupMemberships = false;
    private boolean processingActorObjectProfileAssociations = false;
    private boolean processingNonFormBasedResources = false;
    private boolean processingFormBasedContentTypes = false;
    private boolean processingFormBasedResources = false;
    private boolean processingChannels = false;
    private boolean processingResourceSets = false;
    private boolean processingRuleSets = false;
    private boolean processingRuleSetExecuteSessions = false;
    private boolean processingRegistry = false;
    private boolean processingObjectProfiles = false;
    private boolean processingLocales = false;
    private boolean processingApplicationStringKeys = false;
    private boolean processingApplicationStrings = false;
    private boolean processingErrorStrings = false;
    private boolean processingObjectStrings = false;
    private boolean processingMoveResources = false;
    private boolean processingDeleteResources = false;
    private boolean processingDeleteAssociatedResources = false;
    private boolean processingRenameResources = false;
    private boolean processingUnlockAssociatedResources = false;
    private boolean processingJobTypes = false;
    private boolean processingQueryDefinitions = false;
    private boolean processingCurrencies = false;
    private boolean processingExchangeRates = false;
    
    
    private RegistryEntry rootRegistryEntry = null;

    private boolean bPreserveResourceOwnership = false;

    /** <code>String</code> containing name of the current bundle type. */
    /**
     * These names start as empty strings rather than null, so equals() or concatenation on them
     * does not throw before the first real name is stored.
     */
    private String currentBundleTypeName = "";

    /** <code>String</code> containing name of the current property type. */
    private String currentPropertyTypeName = "";

    /** <code>String</code> containing name of the current enum type. */
    private String currentEnumTypeName = "";
    private String currentEnumValueName = "";
    private String currentComputationHandlerName = "";
    private String computHandlerAttributeValue = "";
    private String computHandlerAttributeName = "";

    /** <code>String</code> containing name of the current content type. */
    private String currentContentTypeName = "";
    
    
    /**
     * Used in membership messages. It is cleared when each membership or association set closes.
     */

	
    private String actorName = null; 
    private ActorId memberActorId = null;
    /**
     * Raw ArrayList: the compiler checks no element type here, so every reader must cast elements
     * to whatever type the writer stored.
     */
    private ArrayList actorGroupIds = null;
    private ArrayList oldActorGroups = null;
    private boolean bExplicitGroupListing = false;
    /**
     * Unlike the raw lists around it, these are typed as String, so the compiler rejects other
     * element types.
     */
    private ArrayList<String> xmlActorGroupMemberNames= null;
    private ArrayList<String> xmlActorGroupNames= null;
    private ArrayList newActorObjectProfileIds = null;
    private ObjectProfileId actorPreferredProfileId = null;
    private ArrayList oldActorObjectProfiles = null;
    private boolean bExplicitListing = false;
    /**
     * Fully qualified because a different ActorId, from com.prilaro.aurora.common.objectid, is
     * already imported as memberActorId's type. The two are not interchangeable.
     */
    private com.prilaro.sdk.security.ActorId actorId = null;
    private Actor actorFromXml = null;
	//validation vars
    /**
     * Starts true, so the run counts as valid until code explicitly sets it false.
     */
    private boolean bValid = true;
    private boolean bProfileUserAssociationExplicitListing = false;
    private ArrayList actorsWithObjectProfileAssociationsFromXml = null;


    //configuration object (Bundle) cache

    /** The current <code>BundleType</code> object. */

    private BundleType bundleType = null;
	
    private ArrayList propertyTypes = null;

    /** The current <code>PropertyType</code> object. */

    private PropertyType propertyType = null;

    /**
     * Defaults to true, so conversion is on unless switched off.
     */
    private boolean includeConversion = true;

    /** The current <code>EnumType</code> object. */

    private EnumType enumType = null;
    private ComputationHandlerDefinition computationHandler = null;
    private ComputationHandlerId handlerId = null;

	//  Used for storing metadata about Enumerated String parameter types

    private ArrayList enumValues = null;
    private ArrayList actualEnumValues = null;
    private ArrayList changedEnumValues = null;
    private ArrayList removedEnumValues = null;

    /** The <code>BundleType</code> object that represents a Field Group. */
    private BundleType fieldGroup = null;
		
    private PropertyType field = null;
    private EnumType actualEnumType = null;
    private ArrayList enumValuesFromXml = null;

	//  AssetTypeVO Object representing a Content Type object

    /** The current content type. */
    private AssetTypeVO contentType = null;
    private ArrayList contentTypesFromXml = null;
    private ArrayList bundleTypeIds = null;
    private ArrayList bundleTypeIdsFromXml = null;
    private ArrayList fileTypeIds = null;
    private ArrayList fileTypeIdsFromXml = null;

	//  Used for holding the form-based Content Types (Asset Types), keyed by name
    private HashMap hmFormBasedContentTypes = null;

    /** The <code>ContentTypeAssociationMap</code> object. */
    private ContentTypeAssociationMap contentTypeAssociationMap = null;
    private HierarchyType contentTypeRelationshipSet = null;

    private ArrayList contentTypeRelationships = null;

	// Instance of ContentTypeAssociation.
    private ContentTypeAssociation contentTypeAssociation = null;
    private ResourceId folderResId = null;
    /**
     * A boxed Boolean allows a third state, null, apart from true and false. Unboxing it while
     * null throws NullPointerException, so check for null first.
     */
    private Boolean inheritResAcls = null;

    /** The <code>ResourceId</code> object used to verify the configuration xml. */
    private ResourceId verifyResourceId = null;
    private Resource resourceDetail = null;
    private File resourceFile = null;
    private String resOwner = null;
    private Bundle bundle = null;
    private ArrayList resAcls = null; 
    private ArrayList oldResAcls = null;
    private boolean bResExplicitAclListing = false;
    private ArrayList bundles = null;

    /** The list of current properties. */
    private ArrayList properties = null;
    private Property property = null;
    private String resourcePropertyValueString = null;
    private ArrayList enumPropertyValues = null;
    /**
     * Starts at zero and is an int, the same as the tallies above.
     */
    private int propertyValueEntryCount = 0;
    private boolean isCurrencyProperty = false;
    private CurrencyProperty currencyProperty = null;
    private String nestedPropertyName = null;
    private CreateObjectOptions createObjectOptions = null;
    private UpdateObjectOptions updateObjectOptions = null;
    private String resourceName = null;
    private String resourceObjectTypeName = null;
    private ContentTypeSummary _resourceObjectType = null;
    private boolean _autoName = false;
    /**
     * Holds -1 until a value is assigned.
     */
    private int _objectTypeCategoryId = -1;
    private String _primaryParentFullPath = null;
    private String _primaryParentKey = null;
    private String _referenceKey = null;
    /**
     * Defaults to true, so a resource whose property value is undefined is still loaded unless
     * this is turned off. The skip flag below starts false, so no load is skipped by default.
     */
    private boolean bLoadResourceWithUndefinedPropValue = true;
    private boolean bSkipResourceLoad = false;

    /**
     * Maps each reference key to the resource full path. A repeated key overwrites the earlier
     * path.
     */
    
    // Cache of resource reference keys.
    private final HashMap<String, String> hmResourceReferenceKeyMap = 
    	new HashMap<String,String>();
    
    
   
    /**
     * Static, so one session is shared by every ConfigurationManager in the JVM. Assigning it
     * through one instance changes it for all of them.
     */
    
    /**
     * These service fields are static, so every instance in the JVM shares the same session and
     * clients.
     */
	
	/**
	 * These clients and services are static, so every ConfigurationManager shares them. Each
	 * constructor that logs in or receives sessions replaces them for all existing instances too,
	 * so two managers with different users cannot hold separate sessions at once.
	 */
	static AuroraSession auroraSession = null;
	/**
	 * These services are static, so every instance shares them.
	 */

	static OPAppSession opSession = null;
   
    /**
     * These clients and services are static like the sessions above. They hold one set per JVM,
     * not one per instance, and any instance can replace them for all.
     */

    // Aurora domain clients
	/**
	 * Shared by every instance and must be assigned before any dump runs.
	 */

	/**
	 * These clients are shared by all instances and must be assigned before dumpResource is
	 * called.
	 */
    
    /**
     * These clients are shared by all instances and must be set before any parsing starts.
     */
	static AdminClient adminClient = null;

	//  AssetClient object used for managing folder tasks
    

    /**
     * These services are static, so every instance shares them. Static createBundle depends on
     * metaDataService being assigned first; if it is not, the failure is caught and surfaces as
     * "BundleTypeId is not valid".
     */

    /** The asset client. */
	
	static AssetClient assetClient = null;
    
	static ChannelClient channelClient = null;

	//  MetadataClient object used for managing Form metadata (i.e. certain aspects of Content Types) tasks
    

    /** The metadata client. */
	static MetadataClient metadataClient = null;

    // Getting SDK service

	/**
	 * This is static, so every instance shares one service, and it has to be set before any dump
	 * runs.
	 */
    

  /**
   * These services are shared by all instances and must be set before any lookup method runs.
   */
	// OpenPages Core-Services

    /** The metadata service. */

	/**
	 * These services are static, so they are shared by all instances and must be set before any
	 * dump runs.
	 */
	static MetaDataService metaDataService = null;

    
	static RepositoryService repositoryService = null;
    
	static SecurityService securityService = null;
    
	static RuleService ruleService = null;
    


    /**
     * Static, so every instance shares the same service and session.
     */
	static AdminService adminService = null;
    

    /** The I18N service. */
	static I18NService i18nService = null;
    
	static SearchService searchService = null;
    
	static ObjectService objectService = null;

	private HashMap hmDeferredAsset = null;

    /** Assets whose processing is deferred until the document has been parsed. */
	private ArrayList deferredAssetList = null;

	private com.prilaro.aurora.common.objectid.ResourceId folderResourceId = null;
	private Boolean inheritAcls = null;
	private boolean bExplicitAclListing = false;
	private String resourceOwner = null;
    

	private ChannelVO channel = null;
	private ArrayList channelDestinations = null;
	private ArrayList channelFolderContents = null;
    

	private ContentTypeId pageTemplateContentTypeId = null;
	private ContentTypeId pageSpecContentTypeId = null;

	private PageTemplateVO pageTemplate = null;
	private JspParametersSpec jspParametersSpec = null;
	private JspInputParamSpec jspParameterType = null;
	private ArrayList jspEnumeratedStringParameterTypeValues = null;
	private ArrayList jspParameterTypes = null;
	private boolean bOverwriteJspParameterType = false;

	private PageSpecVO page = null;
	private JspPageSpec jspPageSpec = null;
	private ArrayList jspParameterBindings = null;
	private boolean bOverwriteJspParameterBinding = false;
    

	private ResourceSet resourceSet = null;
	private SetNode rootNode = null;
	private SetNode currentNode = null;
	private HashMap hmResourceSetParentNodes = null;
	private ResourceId resourceNodeResourceId = null;
	private ArrayList resourceNodeChildren = null;

    /**
     * Starts true and is only ever set to false in this class, so one bad value marks the whole
     * rule set invalid for the rest of the parse.
     */
	

	/**
	 * Validity flags start true and are cleared when the current element being processed is
	 * rejected.
	 */
	private boolean bRuleSetValid = true;
    
	private Ruleset ruleSet = null;
    
	private ArrayList rules = null;
 
	private Rule rule = null;
    

	private ArrayList propertyUpdates = null;
	private PropertyUpdate propertyUpdate = null;
	private ArrayList propertyUpdateValues = null;
	private BundleType propertyUpdateRuleBundleType = null;
    

	private Criterion criterion = null;
	private ArrayList criterionValues = null;
	private ArrayList criteria = null;
	private PropertyType propertyTypeForValidation = null;


	/**
	 * Entries must stay lower case, because validateCriterionOperator lower-cases its input before
	 * comparing.
	 */
	/**
	 * Only these comparison operators are accepted for a rule criterion. "like" is lower case and
	 * matched as written.
	 */
	private static final String[] allowedCriterionOperators = { "=", "<>", ">",
			"<", ">=", "<=", "like" };
    

	private RulesetExecuteSession ruleSetExecuteSession = null;
	private ArrayList ruleSetExecuteSessionScope = null;

	private Map registryEntries = null;
	private RegistryEntrySummary registryEntrySummary = null;

	private boolean bObjectProfileValid = true;
    
	
	//	Object Profile vars
	private ObjectProfile objectProfile = null;

	
	private ProfileObjectType includedObjectType = null;
	private com.prilaro.sdk.metadata.ContentTypeId includedObjectTypeContentTypeId = null;
	private Map changedObjectTypes = null;
	private List includedObjectTypesInUpdate = null;

	private List objectTypesInObjectProfile = null;
	private HierarchyView includedObjectTypeOverview = null;
	/**
	 * Created on first use by verifyObjectTypeReference and compared against the overview's
	 * content types afterwards.
	 */
	private ArrayList objectTypeReferenceIds = null;
	private BundleType includedFieldGroup = null;
	
	private PropertyTypeField includedField = null;
	private List<PropertyTypeId> fieldIdsInUpdate = null;

	private List fieldIdsInObjectType = null;

	private AbstractDisplayType includedFieldDisplayType = null;
	
	/**
	 * Keyed by view type name. These are the views kept for the current object type.
	 */
	private TreeMap tmIncludedObjectTypeFieldViewsMap = null;
	private Map fieldsInViewForUpdateMap = null;
	
	private Map fieldsInViewMap = null;
	private boolean propertyBelongsToDisplayType = false;
	/**
	 * Created eagerly, unlike most collections here, so it is never null when first used.
	 */
	private Map displayTypeProperties = new HashMap();
	private String displayTypeName = null;
	private String displayTypeProperty = null;
	private String displayTypePropertyValue = null;

	private int minimumAccess = 0;
	private Map modifiedDetailViewFieldOrders = null;
	private Map modifiedListViewFieldOrders = null;
	private Map modifiedFilteredListViewFieldOrders = null;
	private Map modifiedHomePageViewFieldOrders = null;
	private Map modifiedFolderViewFieldOrders = null;
	private Map computationHandlerAttributeMap = null;
	private Map modifiedContextViewOrders = null;


	PropertyTypeId nameFieldPropertyId = null;
	boolean bObjectProfileExplicitListing = false;
	ArrayList oldObjectProfileNames = null;
	ArrayList newObjectProfileNames = null;
		

	private ObjectProfileId profileId = null;

	private ProfileObjectTypeId objectTypeId = null;

	/**
	 * Set as a side effect of getObjectTypeOverview.
	 */
	private ProfileViewId includedObjectTypeOverviewId = null;

	DisplayTypeId displayTypeId = null;

	private IProfileView filteredListView = null;
	private IProfileView homePageView = null;

	private List existingQueryDefinitionList = null;
	private List newQueryDefinitionList = null;

	private boolean bLocaleValid = true;

	
	private OpenpagesLocale locale = null;
	private boolean bLocaleEnabled = false;
	private boolean bApplicationStringKeyValid = true;
	private I18NStringKey applicationStringKey = null;
	
	private ArrayList applicationStringKeyList = null;
	

    /** The locale context. */
	private LocaleId localeContext = null;
	
	private I18NSorter sorter = null;
	private boolean bApplicationStringValid = true;
    
	private I18NApplicationString applicationString = null;
	private ArrayList applicationStringList = null;
	boolean forceUpdateApplicationStrings = false;
	private boolean bErrorStringValid = true;
    
	private I18NErrorString errorString = null;
	private ArrayList errorStringList = null;

	private HashMap hmFieldStringFieldGroupInfoMap = null;
	private HashMap hmEnumValueStringFieldGroupInfoMap = null;

	private HashMap hmEnumValueStringFieldInfoMap = null;


	private HashMap<ProfileObjectTypeId, ObjectProfileId> hmObjectTypeProfileInfoMap = null;
	private HashMap<ProfileViewId, ProfileObjectTypeId> hmViewObjectTypeInfoMap = null;
    

	private HashMap<ProfileSectionId, ProfileViewId> hmSectionViewInfoMap = null;
	private HashMap<ProfileSectionId, String> hmSectionNameIdInfoMap = null;

	private boolean bObjectStringValid = true;
	private I18NObjectString objectString = null;
	private ArrayList objectStringList = null;
	boolean forceUpdateObjectStrings = false;

  /**
   * This cache maps a profile name to that profile's object type name-to-id map. It is filled
   * lazily by convertObjectContextNameToIdString.
   */

	/**
	 * Created eagerly and keyed by name, then by a second name, to reach the object type id.
	 */
	private Map<String, Map<String, ProfileObjectTypeId>> profileObjectTypeInfo = new HashMap<String, Map<String, ProfileObjectTypeId>>();

	ResourceId targetFolderResourceId = null;
	SetId sourceResourceSetId = null;
	private ArrayList includeContentTypeIds = null;


    // This variable stores the configuration destination folder path



	private String configFolderPath = null;

    // configuration label
	private String configLabel = null;
    


	private boolean bVerbose = false;
	private boolean bValidation = false;


	/**
	 * When true, lookups that find nothing report verification errors rather than only returning
	 * null.
	 */

	/**
	 * When true, differences found between the xml and the platform are reported.
	 */
	private boolean bVerificationMode = false;

	private boolean bValidationMode = false;

	private int nVerificationErrors = 0;

	private int nValidationErrors = 0;

	// Exceptions

	private int nExceptions = 0;
	/**
	 * nExceptions counts printException calls. This counts the calls that carried an exception
	 * object, plus every logException call.
	 */

	private int nDebugExceptions = 0;

	private boolean bVendorMode = false;
	private boolean bMigrateConfigurationObjects = false;
    
    // These flags are used to conditionally export specific objects

	private boolean bDumpModules = true;

	private boolean bDumpBundleTypes = true;
	private boolean bDumpFileUploadContentTypes = true;
	private boolean bDumpJspBasedContentTypes = true;
	private boolean bDumpContentTypeRelationshipSets = true;
	private boolean bDumpActorGroupMemberships = true;
	private boolean bDumpActorObjectProfileAssociations = true;
	private boolean bDumpNonFormBasedResources = true;
	private boolean bDumpNonFormBasedObjectTypeRootResources = true;
	private boolean bDumpFormBasedContentTypes = true;
	private boolean bDumpFormBasedResources = true;
	private boolean bDumpChannels = true;
	private boolean bDumpResourceSets = true;
    /**
     * This is the only dump flag that defaults to false. Turning it on clears the non-form
     * resource and resource set flags in initialize.
     */
    /**
     * This flag is false by default. Because it shares the item name "resourceSet" with
     * bDumpResourceSets, the associated export runs only when that flag is false.
     */
	/**
	 * The only dump switch that is off by default. Every other category is dumped unless turned
	 * off.
	 */
	private boolean bDumpAssociatedResources = false;
	private boolean bDumpRuleSets = true;
	private boolean bDumpRuleSetExecuteSessions = true;
	private boolean bDumpRegistry = true;
	private boolean bDumpObjectProfiles = true;
	private boolean bDumpLocales = true;
	private boolean bDumpApplicationStringKeyCategories = true;
	private boolean bDumpApplicationStringKeys = true;
	private boolean bDumpApplicationStrings = true;
	private boolean bDumpErrorStrings = true;
	private boolean bDumpObjectStrings = true;
	private boolean bDumpJobTypes = true;
	private boolean bDumpQueryDefinitions = true;
	private boolean bDumpCurrencyExchangeRates = true;
	private boolean bDumpCurrencies = true;
	private boolean bDumpRecordLevelSecurityRuleSets = true;
    /** Tracks if the registry value that toggles Triggers was changed **/

	private boolean bWasRegistryTriggerValueChanged = false;
    // This value should match the label you enter into the "Label" 
    // field for each filter component that you wish to execute.

    // Dump Resource Label

	private String filterLabelName = null;

    //If bDumpAssociatedResources = true, then bDumpResourceSets and
    //bDumpNonFormBasedResources will automatically be set to false in
    //order to avoid duplications.
    //If configuration.manager.dump.resources.root.folder is not specified,  val = "/" [default]
    
    // Dump Resources Start Location Root
	
	/**
	 * Resources are dumped from the repository root unless a narrower path is set.
	 */
	private String strDumpResourcesRoot = "/";

    //Whether the children of resource sets are loaded separately.
	private boolean bLoadResourceSetChildrenSeparately = true;
    
    /* include custom forms jar in configuration output  */

	private ZipOutputStream contentZipOutputStream = null;
	private ZipOutputStream jobTypeZipOutputStream = null;
	private ZipFile contentZipFile = null;
	private ZipFile jobTypeZipFile = null;
	/**
	 * This jar stream is created only when the first custom form is found, and it is closed once
	 * the form-based content types are finished.
	 */

	private JarOutputStream customFormsJarOutputStream = null;
	private JarFile customFormsJarFile = null;
	private boolean customFormXSDsProcessed = false;

	// Login
	/**
	 * Credentials default to empty strings rather than null.
	 */
	private String masterUserName = "";
	private String masterPassword = "";
	private String currentUserName = "";

	// Document Locator




	private Locator documentLocator = null;

    //If this value is set to false, standard output and error are captured
    //in an internal buffer.


	private boolean bCommandLineExecution = true;

    //If this value is true, the ObjectManager is running in the context of a
    //Configurator.
	
	/**
	 * This public static flag is read by several branches. It widens what runs under a process id
	 * and turns on bomUtil filtering of actors.
	 */
	/**
	 * When true, dumpResource skips the include-list check and dumps every resource it is given.
	 */

	/**
	 * If set to true, turns the object manger tool into content configurator
	 * 
	 */
	/**
	 * Public and static, so setting it affects every instance in the JVM.
	 */
	public static boolean configuratorExecution = false;

    //Properties the ObjectManager runs with, kept for later use.


	private Properties objectManagerProps = null;
	/**
	 * Collects character data for the current element. SAX may deliver one text node in several
	 * chunks, so text is appended here rather than read in a single call.
	 */
	private StringBuffer cdata = new StringBuffer();



	//  Mode used for dumping and creating objects

	// ObjectManager mode
	/**
	 * Only passed along to printException when writing the DTD fails. It starts as an empty
	 * string, not null.
	 */


	/**
	 * Used as the label passed to printException.
	 */
		

    /** The current pass mode. */
	

	//validate, synchronize
	private String mode = "";
	/**
	 * long, so very large configuration files cannot overflow the element count.
	 */
	private long elementCounter = 0;

    //sysOut and sysErr are used to capture a reference to the standard pipes
    //so that standard output can be rerouted.


	PrintStream sysOut = null;
	PrintStream newSysOut = null;
	PrintStream sysErr = null;
	PrintStream newSysErr = null;
	ByteArrayOutputStream baos = null;

	private int statusCode = 0;
	private boolean currentChildValid = true;
	private boolean currentParentValid = true;
    
  //This object is for BOM functionality. We will instantiate this class once.



	// BOM management support

	private BOMUtil bomUtil = new BOMUtil();
    
    //This is set when run with process. We need the information in shutdownHook


	
	ProcessId omProcessId = null;
    
	boolean validationResult = true;
    

	/**
	 * Current Object Manager session
	 */
    


	private ObjectManagerSession omSession;

	/**
	 * These mappings and the handler map are static and shared across all instances.
	 */
	private static Properties validationHandlerMappings;
	private static Properties objectsMappings;

	private static Map handlers;
	
	private IObjectManagerHandler parentHandler;

	public ConfigurationManager(ProcessId objectManagerProcessId,
			OPAppSession opSessionInstance, AuroraSession auroraSessionInstance,
			String configFolderPath, String configLabel,
			Properties objectManagerProps, boolean bCommandLineExecution) {
		// Everything in this constructor sits in one try block. Any exception, including a failed
		// content type lookup, is reported through printException with the current mode. The
		// remaining steps are then skipped, so omSession may stay null and initialize may never
		// run.
		try {
			omProcessId = objectManagerProcessId;
			opSession = opSessionInstance;
			auroraSession = auroraSessionInstance;
			// With no Aurora session, the static Aurora clients keep whatever an earlier instance
			// set, and both page content type ids stay null.
			if (auroraSession != null) {
				adminClient = auroraSession.getAdminClientInstance();
				assetClient = auroraSession.getAssetClientInstance();
				channelClient = auroraSession.getChannelClientInstance();
				metadataClient = auroraSession.getMetadataClientInstance();

				// Resolve the content types used for page templates and page specs
				ContentTypeVO pageTemplateContentTypeVO = metadataClient
						.getContentType("text/xml", "pagetemplate");
				pageTemplateContentTypeId = pageTemplateContentTypeVO
						.getContentTypeId();
				ContentTypeVO pageSpecContentTypeVO = metadataClient
						.getContentType("text/xml", "pagespec");
				pageSpecContentTypeId = pageSpecContentTypeVO
						.getContentTypeId();
			}
			if (opSession != null) {
				metaDataService = opSession.getMetaDataService();
				repositoryService = opSession.getRepositoryService();
				securityService = opSession.getSecurityService();
				ruleService = opSession.getRuleService();
				adminService = opSession.getAdminService();
				i18nService = opSession.getI18NService();
				searchService = opSession.getSearchService();
				objectService = opSession.getObjectService();
			}
			// This line reads opSession without a null check. A null session therefore ends
			// construction here through the catch below, before omSession is created.
			currentUserName = opSession.getInfo().getUserName();
			masterUserName = currentUserName;
			// In this constructor omSession is created before initialize runs. The credential
			// constructors do it the other way round.
			omSession = new ObjectManagerSession(objectManagerProcessId,
					configFolderPath, configLabel, opSession, auroraSession,
					objectManagerProps, bomUtil);
			initialize(configFolderPath, configLabel, objectManagerProps,
					bCommandLineExecution, null);
			validationResult = true;
		} catch (Exception e) {
			printException("", e, mode);
		}
	}

	public ConfigurationManager(String userName, String password,
			String configFolderPath, String configLabel,
			Properties objectManagerProps) {
		// Defaults to command-line execution.
		this(userName, password, configFolderPath, configLabel,
				objectManagerProps, true);
	}

	public ConfigurationManager(String userName, String password,
			String configFolderPath, String configLabel,
			Properties objectManagerProps, boolean bCommandLineExecution) {
		// initialize runs before the master credentials are stored, so it sees the empty-string
		// defaults, not the supplied user name and password.
		initialize(configFolderPath, configLabel, objectManagerProps,
				bCommandLineExecution, null);
		this.masterUserName = userName;
		this.masterPassword = password;
		// omSession takes the static opSession and auroraSession as they stand after userLogin
		// returns, so login must come first.
		userLogin(userName);
		omSession = new ObjectManagerSession(opSession, auroraSession,
				objectManagerProps, bomUtil);
	}

	public ConfigurationManager(String userName, String password,
			String configFolderPath, String configLabel,
			Properties objectManagerProps, boolean bCommandLineExecution,
			PrintStream extOut) {
		// extOut is handed to initialize. The other constructors pass null here.
		initialize(configFolderPath, configLabel, objectManagerProps,
				bCommandLineExecution, extOut);
		this.masterUserName = userName;
		this.masterPassword = password;
		// Same order as the constructor above. Only the output stream passed to initialize
		// differs.
		userLogin(userName);
		omSession = new ObjectManagerSession(opSession, auroraSession,
				objectManagerProps, bomUtil);
	}

    /**
     * objectManagerProps must not be null, because it is read without a check. omProcessId must
     * already be set before this call: it is only read here and it switches between process mode
     * and property-driven mode. dumpConfig must already be assigned before the dump selection
     * runs.
     */
    private void initialize( String configFolderPath, String configLabel, Properties objectManagerProps, boolean bCommandLineExecution, PrintStream extOut )
    {
    	 try
         {
    		    // Runs before any argument is stored in a field. loadSettings therefore sees the
    		    // fields as they stood before this call. Any exception is rethrown unchecked and
    		    // stops initialize before streams, handlers or settings are touched.
    		    loadSettings();
    		 
		        // A hook is added only outside process mode. Every call to initialize in that mode
		        // adds one more hook.
		        if ( omProcessId == null )  //shutdown hook only when not run as a process
		        {
			        Runtime.getRuntime().addShutdownHook(new Thread() 
			        	{
				            @Override
				            public void run() 
				            {
				            	// Runs on the JVM shutdown thread at exit, not on the thread that
				            	// called initialize.
				            	postProcessing();
				            }
			            });
		        }
         } catch (Exception e)
         {
        	e.printStackTrace();
             throw new RuntimeException (e);
         }
        // Static, so calling initialize clears the handlers for all instances.
        handlers = new HashMap();
        this.bCommandLineExecution = bCommandLineExecution;
        // Boolean.valueOf returns false when the key is missing. Any value other than "true" in
        // any letter case also gives false. The field is static.
        configuratorExecution = Boolean.valueOf ( objectManagerProps.getProperty ( "configuration.manager.isconfigurator" ) );
        
    	//Boolean indicating whether to use BOM config or not
        bBOMConfigEnabled = new File( EXPORT_FILTERS_CONFIG_FILE).exists();
        //Default value for explicit listing tag
        explisitListingValue = (String.valueOf(!bBOMConfigEnabled));

        // An external stream takes precedence over bCommandLineExecution. Stdout and stderr are
        // both sent to it, and the originals are kept in sysOut and sysErr.
        if (extOut != null )
        {
            sysOut = System.out;
            sysErr = System.err;
            System.setOut(extOut);
            System.setErr(extOut);
        }
        else
        {
            // Used only when no external stream was passed. Both pipes go to one in-memory buffer,
            // so their output is interleaved and the buffer keeps growing for the whole run.
            if ( bCommandLineExecution == false )
            {
                //Capture regular standard out and error
                sysOut = System.out;
                sysErr = System.err;

                //Use internal streams by default
                baos = new ByteArrayOutputStream();
                // These are locals that shadow the fields of the same names. The fields stay null,
                // so captured text is only reachable through baos.
                PrintStream newSysOut = new PrintStream(baos);
                PrintStream newSysErr = new PrintStream(baos);

                System.setOut(newSysOut);
                System.setErr(newSysErr);
            }
        }
        
        try
        {
        	// If the filters file fails to load, initialize aborts. Any stream redirection done
        	// above stays in place when that happens.
        	if(bBOMConfigEnabled)
            	bomUtil.load(EXPORT_FILTERS_CONFIG_FILE);
        }
        catch(Exception e)
        {  
        	e.printStackTrace();
            throw new RuntimeException (e);
        }

        // A null folder means the working directory.
        if ( configFolderPath != null )
            this.configFolderPath = configFolderPath;
        else
            this.configFolderPath = ".";
        this.configLabel = configLabel;

        this.objectManagerProps = objectManagerProps;

        // In process mode outside a configurator, the verbose and validation properties are
        // ignored. Verbose is always off and validation always on.
        if ( omProcessId != null && configuratorExecution == false )
        {
        	bVerbose = false;
        	bValidation = true;
        }
        else
        {
            String verboseString = objectManagerProps.getProperty ( "configuration.manager.verbose" );
            if ( verboseString == null )
            {
                bVerbose = false;
            }
            else
            {
                // new Boolean(String) is true only for "true" in any letter case. So "yes" or "1"
                // turns the option off, even for validation, which defaults to true only when the
                // key is absent.
                bVerbose = new Boolean ( verboseString );
            }
            String validationString = objectManagerProps.getProperty ( "configuration.manager.validation" );
            if ( validationString == null )
            {
                bValidation = true;
            }
            else
            {
                bValidation = new Boolean ( validationString );
            }
        }

        String vendorModeString = objectManagerProps.getProperty ( "configuration.manager.vendor.mode" );
        // Vendor mode and migration are read only outside process mode. Otherwise they keep their
        // defaults of false.
        if ( vendorModeString != null && omProcessId == null )
        {
            bVendorMode = Boolean.valueOf ( vendorModeString );
        }

        String migrateConfigurationObjectsString = objectManagerProps.getProperty ( "configuration.manager.migrate.configuration.objects" );
        if ( migrateConfigurationObjectsString != null && omProcessId == null )
        {
            bMigrateConfigurationObjects = new Boolean ( migrateConfigurationObjectsString );
        }

        // When migrating, the dump flags are fixed further down and nothing is added to
        // dumpConfig. Otherwise dumpConfig collects the selected item ids.
        if ( bMigrateConfigurationObjects == false )
        {
        	Properties dumpMappings = new Properties();
            String cmMapFile = "com/prilaro/apps/common/tools/ObjectManager/util/conf-mgr-prop-mappings.properties";
            ClassLoader classLoader = ConfigurationManager.class.getClassLoader();
            // getResourceAsStream returns null if the mapping file is not on the classpath.
            // Properties.load(null) then throws NullPointerException, which the IOException catch
            // below does not handle.
            InputStream is = classLoader.getResourceAsStream(cmMapFile);
    		try
    		{
    			dumpMappings.load(is);
    		} catch (IOException e)
    		{
    			e.printStackTrace();
    		}
        	// Each mapping key is a handler id and its value is the property that enables it. In
        	// process mode, every mapped id is selected whatever the properties say. The local
        	// handlerId shadows the field of that name.
        	for ( Iterator it = dumpMappings.keySet().iterator(); it.hasNext(); )
        	{
        		String handlerId = (String)it.next();
        		String confPropKey = dumpMappings.getProperty( handlerId );
        		if ( omProcessId == null || configuratorExecution )
        		{
        			String dumpFlagString = objectManagerProps.getProperty ( confPropKey );
                    if ( dumpFlagString != null )
                    {
                    	if ( new Boolean ( dumpFlagString ).booleanValue() ) 
                    	{
                    		dumpConfig.addSelectedItem( handlerId );
                    	}
                    }
        		}
        		else
        		{
        			dumpConfig.addSelectedItem( handlerId );
        		}
        	}

        	// For each key below: if the key is absent, the flag keeps its default and the item is
        	// not selected. If present and "true", the flag is set and the item is added. If
        	// present and false, only the flag is cleared; an id already added by the mapping loop
        	// stays selected.
        	if ( omProcessId == null || configuratorExecution == true )
        	{
	            String dumpModulesString = objectManagerProps.getProperty ( "configuration.manager.dump.modules" );
	            if ( dumpModulesString != null )
	            {
	                bDumpModules = new Boolean ( dumpModulesString ).booleanValue();
	                if ( bDumpModules ) 
	                	dumpConfig.addSelectedItem( "module" );
	            }
	
	            String dumpBundleTypesString = objectManagerProps.getProperty ( "configuration.manager.dump.bundle.types" );
	            if ( dumpBundleTypesString != null )
	            {
	                bDumpBundleTypes = new Boolean ( dumpBundleTypesString ).booleanValue();
	                if ( bDumpBundleTypes ) 
	                	dumpConfig.addSelectedItem( "bundleType" );
	            }
	
	            String dumpFileUploadContentTypesString = objectManagerProps.getProperty ( "configuration.manager.dump.file.upload.content.types" );
	            if ( dumpFileUploadContentTypesString != null )
	            {
	                bDumpFileUploadContentTypes = new Boolean ( dumpFileUploadContentTypesString ).booleanValue();
	                if ( bDumpFileUploadContentTypes ) 
	                	dumpConfig.addSelectedItem( "fileUploadContentTypes" );
	            }
	
	            String dumpJspBasedContentTypesString = objectManagerProps.getProperty ( "configuration.manager.dump.jsp.based.content.types" );
	            if ( dumpJspBasedContentTypesString != null )
	            {
	                bDumpJspBasedContentTypes = new Boolean ( dumpJspBasedContentTypesString ).booleanValue();
	                if ( bDumpJspBasedContentTypes ) 
	                	dumpConfig.addSelectedItem( "jspBasedContentTypes" );
	            }
	
	            String dumpContentTypeRelationshipSetsString = objectManagerProps.getProperty ( "configuration.manager.dump.content.type.relationship.sets" );
	            if ( dumpContentTypeRelationshipSetsString != null )
	            {
	                bDumpContentTypeRelationshipSets = new Boolean ( dumpContentTypeRelationshipSetsString ).booleanValue();
	                if ( bDumpContentTypeRelationshipSets ) 
	                	dumpConfig.addSelectedItem( "contentTypeRelationshipSet" );
	            }
	
	            String dumpActorGroupMembershipsString = objectManagerProps.getProperty ( "configuration.manager.dump.actor.group.memberships" );
	            if ( dumpActorGroupMembershipsString != null )
	            {
	                bDumpActorGroupMemberships = new Boolean ( dumpActorGroupMembershipsString ).booleanValue();
	                if ( bDumpActorGroupMemberships ) 
	                	dumpConfig.addSelectedItem( "actorGroupMembership" );
	            }
	
	            String dumpActorObjectProfileAssociationsString = objectManagerProps.getProperty ( "configuration.manager.dump.actor.object.profile.associations" );
	            if ( dumpActorObjectProfileAssociationsString != null )
	            {
	                bDumpActorObjectProfileAssociations = new Boolean ( dumpActorObjectProfileAssociationsString ).booleanValue();
	                if ( bDumpActorObjectProfileAssociations ) 
	                	dumpConfig.addSelectedItem( "actorObjectProfileAssociation" );
	            }
	
	            String dumpNonFormBasedResourcesString = objectManagerProps.getProperty ( "configuration.manager.dump.non.form.based.resources" );
	            if ( dumpNonFormBasedResourcesString != null )
	            {
	                bDumpNonFormBasedResources = new Boolean ( dumpNonFormBasedResourcesString ).booleanValue();
	                if ( bDumpNonFormBasedResources ) 
	                	dumpConfig.addSelectedItem( "nonFormBasedResources" );
	            }
	
	            String dumpFormBasedContentTypesString = objectManagerProps.getProperty ( "configuration.manager.dump.form.based.content.types" );
	            if ( dumpFormBasedContentTypesString != null )
	            {
	                bDumpFormBasedContentTypes = new Boolean ( dumpFormBasedContentTypesString ).booleanValue();
	                if ( bDumpFormBasedContentTypes ) 
	                	dumpConfig.addSelectedItem( "formBasedContentTypes" );
	            }
	
	            String dumpFormBasedResourcesString = objectManagerProps.getProperty ( "configuration.manager.dump.form.based.resources" );
	            if ( dumpFormBasedResourcesString != null )
	            {
	                bDumpFormBasedResources = new Boolean ( dumpFormBasedResourcesString ).booleanValue();
	                if ( bDumpFormBasedResources ) 
	                	dumpConfig.addSelectedItem( "formBasedResources" );
	            }

	            String dumpChannelsString = objectManagerProps.getProperty ( "configuration.manager.dump.channels" );
	            if ( dumpChannelsString != null )
	            {
	                bDumpChannels = new Boolean ( dumpChannelsString ).booleanValue();
	                if ( bDumpChannels ) 
	                	dumpConfig.addSelectedItem( "channel" );
	            }

	            String dumpResourceSetsString = objectManagerProps.getProperty ( "configuration.manager.dump.resource.sets" );
	            if ( dumpResourceSetsString != null )
	            {
	                bDumpResourceSets = new Boolean ( dumpResourceSetsString ).booleanValue();
	                if ( bDumpResourceSets ) 
	                	dumpConfig.addSelectedItem( "resourceSet" );
	            }
	
	            // This adds the same "resourceSet" id as the resource set key, so either key alone
	            // selects it.
	            String dumpAssociatedResourcesString = objectManagerProps.getProperty ( "configuration.manager.dump.associated.resources" );
	            if ( dumpAssociatedResourcesString != null )
	            {
	               bDumpAssociatedResources = new Boolean ( dumpAssociatedResourcesString ).booleanValue();
	               if ( bDumpAssociatedResources ) 
	                	dumpConfig.addSelectedItem( "resourceSet" );
	            }
	            
	            //If bDumpAssociatedResources == true, automatically disable
	            //non-form based resources and resource set dumps.
	            if ( bDumpAssociatedResources )
	            {
	                // This applies the rule in the field comment on bDumpAssociatedResources. The
	                // flags are cleared, but dumpConfig still gets "nonFormBasedResources" and
	                // keeps "resourceSet" if it was added above.
	                bDumpNonFormBasedResources = false;
	                dumpConfig.addSelectedItem( "nonFormBasedResources" );
	                bDumpResourceSets = false;
	            }
	
	            String dumpRuleSetsString = objectManagerProps.getProperty ( "configuration.manager.dump.rule.sets" );
	            if ( dumpRuleSetsString != null )
	            {
	                bDumpRuleSets = new Boolean ( dumpRuleSetsString ).booleanValue();
	                if ( bDumpRuleSets ) 
	                	dumpConfig.addSelectedItem( "ruleSet" );
	            }
	
	            String dumpRuleSetExecuteSessionsString = objectManagerProps.getProperty ( "configuration.manager.dump.rule.set.execute.sessions" );
	            if ( dumpRuleSetExecuteSessionsString != null )
	            {
	                bDumpRuleSetExecuteSessions = new Boolean ( dumpRuleSetExecuteSessionsString ).booleanValue();
	                if ( bDumpRuleSetExecuteSessions ) 
	                	dumpConfig.addSelectedItem( "ruleSetExecuteSession" );
	            }
	
	            String dumpRegistryString = objectManagerProps.getProperty ( "configuration.manager.dump.registry" );
	            if ( dumpRegistryString != null )
	            {
	                bDumpRegistry = new Boolean ( dumpRegistryString ).booleanValue();
	                if ( bDumpRegistry ) 
	                	dumpConfig.addSelectedItem( "registry" );
	            }
	            
	            String dumpObjectProfilesString = objectManagerProps.getProperty ( "configuration.manager.dump.object.profiles" );
	            if ( dumpObjectProfilesString != null )
	            {
	                bDumpObjectProfiles = new Boolean ( dumpObjectProfilesString ).booleanValue();
	                if ( bDumpObjectProfiles ) 
	                	dumpConfig.addSelectedItem( "objectProfile" );
	            }
	
	            String dumpLocalesString = objectManagerProps.getProperty ( "configuration.manager.dump.locales" );
	            if ( dumpLocalesString != null )
	            {
	                bDumpLocales = new Boolean ( dumpLocalesString ).booleanValue();
	                if ( bDumpLocales ) 
	                	dumpConfig.addSelectedItem( "locale" );
	            }
	
	            String dumpApplicationStringKeyCategoriesString = objectManagerProps.getProperty ( "configuration.manager.dump.application.string.key.categories" );
	            if ( dumpApplicationStringKeyCategoriesString != null )
	            {
	                bDumpApplicationStringKeyCategories = new Boolean ( dumpApplicationStringKeyCategoriesString ).booleanValue();
	                if ( bDumpApplicationStringKeyCategories ) 
	                	dumpConfig.addSelectedItem( "applicationStringKeyCategory" );
	            }
	
	            String dumpApplicationStringKeysString = objectManagerProps.getProperty ( "configuration.manager.dump.application.string.keys" );
	            if ( dumpApplicationStringKeysString != null )
	            {
	                bDumpApplicationStringKeys = new Boolean ( dumpApplicationStringKeysString ).booleanValue();
	                if ( bDumpApplicationStringKeys ) 
	                	dumpConfig.addSelectedItem( "applicationStringKey" );
	            }
	
	            String dumpApplicationStringsString = objectManagerProps.getProperty ( "configuration.manager.dump.application.strings" );
	            if ( dumpApplicationStringsString != null )
	            {
	                bDumpApplicationStrings = new Boolean ( dumpApplicationStringsString ).booleanValue();
	                if ( bDumpApplicationStrings ) 
	                	dumpConfig.addSelectedItem( "applicationString" );
	            }
	
	            String dumpErrorStringsString = objectManagerProps.getProperty ( "configuration.manager.dump.error.strings" );
	            if ( dumpErrorStringsString != null )
	            {
	                bDumpErrorStrings = new Boolean ( dumpErrorStringsString ).booleanValue();
	                if ( bDumpErrorStrings ) 
	                	dumpConfig.addSelectedItem( "errorString" );
	            }
	
	            String dumpObjectStringsString = objectManagerProps.getProperty ( "configuration.manager.dump.object.strings" );
	            if ( dumpObjectStringsString != null )
	            {
	                bDumpObjectStrings = new Boolean ( dumpObjectStringsString ).booleanValue();
	                if ( bDumpObjectStrings ) 
	                	dumpConfig.addSelectedItem( "objectString" );
	            }
	
	            String dumpJobTypesString = objectManagerProps.getProperty ( "configuration.manager.dump.job.types" );
	            if ( dumpJobTypesString != null )
	            {
	                bDumpJobTypes = new Boolean ( dumpJobTypesString ).booleanValue();
	                if ( bDumpJobTypes ) 
	                	dumpConfig.addSelectedItem( "jobType" );
	            }

	            String dumpQueryDefinitionsString = objectManagerProps.getProperty ( "configuration.manager.dump.query.definitions" );
	            if ( dumpQueryDefinitionsString != null )
	            {
	                // Boolean.valueOf parses the same way as new Boolean here.
	                bDumpQueryDefinitions = Boolean.valueOf ( dumpQueryDefinitionsString ).booleanValue();
	                if ( bDumpQueryDefinitions ) 
	                	dumpConfig.addSelectedItem( "queryDefinitions" );
	            }
	
	            String dumpCurrenciesString = objectManagerProps.getProperty ( "configuration.manager.dump.currencies" );
	            if ( dumpCurrenciesString != null )
	            {
	                bDumpCurrencies = new Boolean ( dumpCurrenciesString ).booleanValue();
	                if ( bDumpCurrencies ) 
	                	dumpConfig.addSelectedItem( "currency" );
	            }
	
	            String dumpCurrencyExchangeRatesString = objectManagerProps.getProperty ( "configuration.manager.dump.currency.exchange.rates" );
	            if ( dumpCurrencyExchangeRatesString != null )
	            {
	                bDumpCurrencyExchangeRates = new Boolean ( dumpCurrencyExchangeRatesString ).booleanValue();
	                if ( bDumpCurrencyExchangeRates ) 
	                	dumpConfig.addSelectedItem( "exchangeRate" );
	            }

	            String dumpRecordLevelSecurityRulesetsString = objectManagerProps.getProperty ( "configuration.manager.dump.record.level.security.rulesets" );
	            if ( dumpRecordLevelSecurityRulesetsString != null )
	            {
	                bDumpRecordLevelSecurityRuleSets = new Boolean ( dumpRecordLevelSecurityRulesetsString ).booleanValue();
	                if ( bDumpRecordLevelSecurityRuleSets ) 
	                	dumpConfig.addSelectedItem( "rlsRuleSet" );
	                dumpConfig.getSelectedItems();
	            }
        	}
        	else
        	{
        		//Running as a process: every item is selected
        		dumpConfig.addSelectedItem( "module" );
        		// These ids must match the strings used in the property branch above, because both
        		// feed the same dumpConfig selection.
        		dumpConfig.addSelectedItem( "bundleType" );
        		dumpConfig.addSelectedItem( "fileUploadContentTypes" );
        		dumpConfig.addSelectedItem( "jspBasedContentTypes" );
        		dumpConfig.addSelectedItem( "contentTypeRelationshipSet" );
        		dumpConfig.addSelectedItem( "actorGroupMembership" );
        		dumpConfig.addSelectedItem( "actorObjectProfileAssociation" );
        		dumpConfig.addSelectedItem( "nonFormBasedResources" );
        		dumpConfig.addSelectedItem( "formBasedContentTypes" );
        		dumpConfig.addSelectedItem( "formBasedResources" );
        		dumpConfig.addSelectedItem( "channel" );
        		dumpConfig.addSelectedItem( "resourceSet" );
        		dumpConfig.addSelectedItem( "ruleSet" );
        		dumpConfig.addSelectedItem( "ruleSetExecuteSession" );
        		dumpConfig.addSelectedItem( "registry" );
        		dumpConfig.addSelectedItem( "objectProfile" );
        		dumpConfig.addSelectedItem( "locale" );
        		dumpConfig.addSelectedItem( "applicationStringKeyCategory" );
        		dumpConfig.addSelectedItem( "applicationStringKey" );
        		dumpConfig.addSelectedItem( "applicationString" );
        		dumpConfig.addSelectedItem( "errorString" );
        		dumpConfig.addSelectedItem( "objectString" );
        		dumpConfig.addSelectedItem( "jobType" );
        		dumpConfig.addSelectedItem( "queryDefinitions" );
        		dumpConfig.addSelectedItem( "currency" );
        		dumpConfig.addSelectedItem( "exchangeRate" );
        		dumpConfig.addSelectedItem( "rlsRuleSet" );
        	}
        }
        else
        {
        	// In migration mode the per-type dump properties are not read and this fixed set
        	// applies.
        	bDumpModules = false;
            bDumpBundleTypes = true;
            bDumpFileUploadContentTypes = true;
            bDumpJspBasedContentTypes = true;
            bDumpContentTypeRelationshipSets = true;
            bDumpActorGroupMemberships = false;
            bDumpActorObjectProfileAssociations = true;
            bDumpNonFormBasedResources = false;
            bDumpFormBasedContentTypes = false;
            bDumpFormBasedResources = false;
            bDumpChannels = false;
            bDumpResourceSets = false;
            bDumpAssociatedResources = false;
            bDumpRuleSets = false;
            bDumpRuleSetExecuteSessions = false;
            bDumpRegistry = true;
            bDumpObjectProfiles = true;
            bDumpLocales = true;
            bDumpApplicationStringKeyCategories = true;
            bDumpApplicationStringKeys = true;
            bDumpApplicationStrings = true;
            bDumpErrorStrings = true;
            bDumpObjectStrings = true;
            bDumpJobTypes = false;
            bDumpCurrencies = false;
            bDumpCurrencyExchangeRates = false;
            bDumpQueryDefinitions = true;
            bDumpRecordLevelSecurityRuleSets = true;
        }

        String dumpResourcesRootString = objectManagerProps.getProperty ( "configuration.manager.dump.resources.root.folder" );
        // A blank or whitespace-only value keeps the default "/". A non-blank value is stored
        // untrimmed, so " /x" keeps its leading space.
        if (dumpResourcesRootString != null && dumpResourcesRootString.trim().length() > 0 && (omProcessId == null || configuratorExecution))
        {
            strDumpResourcesRoot = dumpResourcesRootString;
        }

        String loadResourceSetChildrenSeparatelyString = objectManagerProps.getProperty ( "configuration.manager.load.resource.set.children.separately" );
        if (loadResourceSetChildrenSeparatelyString != null && (omProcessId == null || configuratorExecution))
        {
            bLoadResourceSetChildrenSeparately = new Boolean ( loadResourceSetChildrenSeparatelyString ).booleanValue();
        }

        // Read in every mode, unlike its neighbours. Boolean.parseBoolean gives false for any
        // value other than "true", while an absent key keeps the default of true.
        String loadResourceWithUndefinedPropValue = objectManagerProps.getProperty ( "configuration.manager.load.resource.ignore.undefined.property.value" );
        if (loadResourceWithUndefinedPropValue != null)
        {
        	bLoadResourceWithUndefinedPropValue = Boolean.parseBoolean( loadResourceWithUndefinedPropValue );
        }

        //If configuration.manager.preserve.resource.ownership is specified, set bPreserveResourceOwnership
        String preserveResourceOwnershipString = objectManagerProps.getProperty ( "configuration.manager.preserve.resource.ownership" );
        if (preserveResourceOwnershipString != null && (omProcessId == null || configuratorExecution))
        {
            bPreserveResourceOwnership = new Boolean ( preserveResourceOwnershipString ).booleanValue();
        }

        // In process mode the filter label, host and port are not read and stay as they were.
        if ( omProcessId == null )
        {
        	filterLabelName = objectManagerProps.getProperty ( "configuration.manager.filter.label" );

            openpagesServiceHost = objectManagerProps.getProperty ( "openpages.service.host");
            openpagesServicePort = objectManagerProps.getProperty ( "openpages.service.port");
        }

        // The strip option is honoured only outside process mode. Otherwise the default encoder is
        // used. In both cases the static encoder is replaced.
        String stripInvalidXml = objectManagerProps.getProperty ( "configuration.manager.strip.invalid.xml" );
        if (stripInvalidXml != null && omProcessId == null)
        {
            boolean bStripInvalidXml = new Boolean ( stripInvalidXml ).booleanValue();
            xmlEncoder = new XMLEncoder(bStripInvalidXml);
        }
        else
        {
            xmlEncoder = new XMLEncoder();
        }

        logger.info ( "Configuration Manager Starting (Validation: " + bValidation + " Verbose: " + bVerbose + ")..." );
        // The static helpers are created last. If any earlier step throws, they keep their
        // previous values, which is null on a first run.
        resourcePropertyHelper = new ResourcePropertyHelper();
        fileIOUtil = new FileIOUtil();
    }


    /*******************************************************
     * This is the login method
     *******************************************************/
    private void userLogin(String userName)
    {
        String password = null;

        try
        {
            if (!userName.equals(this.currentUserName))
            {
                if (userName.equals(this.masterUserName)) {
                    password = this.masterPassword;
                }
                else {
                    //
                    // Both the user name and password of regular user account is the same.
                    //
                    password = userName;
                }

                try
                {
                    auroraSession = ClientApiUtil.login(userName, password, 
                                                        this.openpagesServiceHost, this.openpagesServicePort, 
                                                        this.bVendorMode);
                }
                
                catch (AuroraSessionException ase)
                {
                    //
                    // Login as this user failed
                    //
                    if (userName.equals(this.masterUserName))
                    {
                        System.out.println("ERROR: Unable to login to the OpenPages Platform as user " + userName + 
                                           ". Please make sure that the user name and password are correct.");
                        
                        if (this.bCommandLineExecution) 
                        {
                            logger.fatal(ase.getMessage(), ase);
                            System.exit(-3); 
                        }
                        else {
                            throw new RuntimeException(ase);
                        }
                    }
                    else {
                        //
                        // In case, login as a regular user failed, we will fallback to use the master user account.
                        //
                        try {
                            userName = this.masterUserName;
                            password = this.masterPassword;							
                            
                            auroraSession = ClientApiUtil.login(userName, password, 
                                                                this.openpagesServiceHost, this.openpagesServicePort, 
                                                                this.bVendorMode);                              
                        }
                        catch (Exception e) {
                            throw e;
                        }
                    }
                }

                catch (AuroraNamingException sle) 
                {
                    //
                    // Aurora naming service exception
                    //
                    System.out.println("ERROR: Unable to connect to the OpenPages Platform (Host: " + 
                    (this.openpagesServiceHost != null ? this.openpagesServiceHost : "NULL") + " Port: " + 
                    (this.openpagesServicePort != null ? this.openpagesServicePort : "NULL") + 
                    ").  Please make sure that the OpenPages Platform JVM is running.");
                    
                    if (this.bCommandLineExecution) 
                    {
                        logger.fatal(sle.getMessage(), sle);
                        System.exit(-4);
                    }
                    else {
                        throw new RuntimeException(sle);
                    }
                }				
                catch (Exception e)
                {
                    System.out.println("Unknown exception:");
                    e.printStackTrace();
                    
                    if (this.bCommandLineExecution) 
                    {
                        logger.fatal(e.getMessage(), e);
                        System.exit(-3);
                    }
                    else {
                        throw new RuntimeException(e);
                    }
                }

                ObjectManagerLocal.ConfigureLogger();
                
                try 
                {
                    opSession = SDKUtil.login(userName, password, 
                                              this.openpagesServiceHost, this.openpagesServicePort, 
                                              this.bVendorMode);
                    
                    // Set the SetId attribute to the OpenPages Application context
                    SetId setId = ApplicationParameters.getAssociationSetId(opSession);
                    opSession.setAppContextAttribute(OPAppContext.SET_ID, setId); 
                }
                catch (OpenpagesLoginException ase)
                {
                    //
                    // Login as this user failed
                    //
                    if (userName.equals(this.masterUserName))
                    {
                        System.out.println("ERROR: Unable to login to the OpenPages Platform as user " + userName + 
                                           ". Please make sure that the user name and password are correct.");
                        
                        if (this.bCommandLineExecution) 
                        {
                            logger.fatal(ase.getMessage(), ase);
                            System.exit(-3); 
                        }
                        else {
                            throw new RuntimeException(ase);
                        }
                    }
                    else {
                        //
                        // In case, login as a regular user failed, we will fallback to use the master user account.
                        //
                        try {
                            userName = this.masterUserName;
                            password = this.masterPassword;							
                            
                            opSession = SDKUtil.login(userName, password, 
                                                      this.openpagesServiceHost, this.openpagesServicePort, 
                                                      this.bVendorMode); 
                            
                            // Set the SetId attribute to the OpenPages Application context
                            SetId setId = ApplicationParameters.getAssociationSetId(opSession);
                            opSession.setAppContextAttribute(OPAppContext.SET_ID, setId);
                        }
                        catch (Exception e) {
                            throw e;
                        }
                    }
                } catch (Exception e)
                {
                    System.out.println("Unknown exception:");
                    e.printStackTrace();
                    
                    if (this.bCommandLineExecution) 
                    {
                        logger.fatal(e.getMessage(), e);
                        System.exit(-3);
                    }
                    else {
                        return;
                    }
                }
  
                //
                // Initialize Client Domains here
                //
                if (auroraSession != null) 
                {
                    adminClient = auroraSession.getAdminClientInstance();
                    assetClient = auroraSession.getAssetClientInstance();
                    channelClient = auroraSession.getChannelClientInstance();
                    metadataClient = auroraSession.getMetadataClientInstance();
                    
                    //
                    // Get the 'pagetemplate /text/xml'
                    //
                    ContentTypeVO pageTemplateContentTypeVO = metadataClient.getContentType("text/xml", "pagetemplate");
                    this.pageTemplateContentTypeId = pageTemplateContentTypeVO.getContentTypeId();
                    
                    //
                    // Get the 'pagespec /text/xml'
                    //
                    ContentTypeVO pageSpecContentTypeVO = metadataClient.getContentType("text/xml", "pagespec");
                    this.pageSpecContentTypeId = pageSpecContentTypeVO.getContentTypeId();
                }
                
                //
                // Initialize SDK Services here
                //
                if (opSession != null) 
                {
                    metaDataService = opSession.getMetaDataService();
                    repositoryService = opSession.getRepositoryService();
                    securityService = opSession.getSecurityService();
                    ruleService = opSession.getRuleService();
                    adminService = opSession.getAdminService();
                    i18nService = opSession.getI18NService();
                    searchService = opSession.getSearchService();
                    objectService = opSession.getObjectService();
                }
                
                this.currentUserName = userName;
            }
        }
        catch (Exception e) {
            printException("", e, this.mode);
        }
    }

    private boolean checkPermission(String[] permissions, boolean isInclusive)
    {
        boolean hasPerm = true;

        try
        {
            //
            // First thing we will check through SecurityService if the logged in user is the super-user or not.
            // If the logged in user is the super-user, 
            // then no need to check for the permissions; super-user always has all permissions
            //
            if (!securityService.isSuperUser(ConfigUtil.getActorId(opSession, this.currentUserName))) 
            {
                //
                // Check for the hasPermission
                // If isInclusive = false, it stops as soon as it hits a permission that the user has
                // If isInclusive = true, it stops as soon as it hits a permission that the user doesn't have
                //
                for (String perm : permissions)
                {
                    hasPerm = securityService.hasPermission(perm);

                    if (hasPerm && !isInclusive) break;
                    else if (!hasPerm && isInclusive) break;
                }
            }
        }
        catch (Exception e)
        {
            printException("Failed to check for permission.", e, this.mode);
            hasPerm = false;
        }

        return hasPerm;
    }

	/**
	 * Writes the selected items, in dumpConfig's order, to one <openpagesConfiguration> document
	 * at <configFolderPath>/[<configLabel>-]op-config.xml. A registered handler takes precedence
	 * over a built-in branch of the same name. Any exception ends the export, is reported through
	 * printException, and the finally block still closes the file.
	 */
	public void dump() {
	    
		omSession.setMode(2);
		
		int moduleObjects = 0;
	    int bundleTypeObjects = 0;
	    int fileUploadContentTypeObjects = 0;
	    int jspBasedContentTypeObjects = 0;
	    int contentTypeRelationshipSetObjects = 0;
	    int actorGroupMembershipObjects = 0;
	    int actorObjectProfileAssociationObjects = 0;
	    int formBasedContentTypeObjects = 0;
	    int formBasedResourceObjects = 0;
	    int channelObjects = 0;
	    int resourceSetObjects = 0;
	    int ruleSetObjects = 0;
	    int exchangeRateObjects = 0;
	    
	    OutputStreamWriter xmlOutput = null;

	    try {
            logStartingMessage();
            mode = "Dump";

		    String[] permissions = new String[]{"All/SOX/Administration/ExportConfiguration"};
            // The permission check runs before the folder or any file is created. Without the
            // permission, the JVM exits with status -14 and nothing is written.
            if (!checkPermission(permissions, true)) {
                printException("Must be a superuser or have '"+permissions[0]+"' permission enabled.", null, mode);
              System.exit(-14);
            }

		    File configFolder = new File(configFolderPath);
	        // The result of mkdirs is not checked. A folder that cannot be created shows up as the
	        // FileOutputStream below throwing, which the outer catch reports.
	        if (!configFolder.exists()) configFolder.mkdirs();
		    
			// For folder "/tmp/cfg" and label "R1" the result is "/tmp/cfg/R1-op-config.xml"; with
			// no label it is "/tmp/cfg/op-config.xml". An existing file with that name is
			// overwritten.
			String xmlConfigFilePath = configFolderPath
				                       + "/"
				                       + (configLabel!=null ? configLabel+"-" : "")
				                       + "op-config.xml";
	
	        File xmlConfigFile = new File(xmlConfigFilePath);
	        OutputStream fileOutputStream = new FileOutputStream(xmlConfigFile);
		    OutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
	        // The writer encodes UTF-8 to match the encoding named in the XML declaration written
	        // below. The two must be changed together.
	        xmlOutput = new OutputStreamWriter(bufferedOutputStream, "UTF-8");
	        
		    Date startTimestamp = null;
	        Date finishTimestamp = null;
	        
	        // Start processing
            startTimestamp = new Date();
            System.out.println("\nProcessing started at " + startTimestamp.toString());

			xmlOutput.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n\r\n");

			// The DTD must come after the declaration and before the root element, so these writes
			// keep this order.
			writeDTD(xmlOutput);
			// The root element opened here is closed only after the item loop. An exception or an
			// early return leaves it unclosed.
			xmlOutput.write("<openpagesConfiguration " + "xmlFormatVersion=\"" + "1.31" + "\">\r\n");

			
			// Dump system info
			System.out.println("\nDumping System Information ...");
            DatabaseInfo databaseInfo = repositoryService.getDatabaseInfo();
            boolean bSystemAdminMode = getSystemAdminMode();
            // The retrieval date uses Date.toString, which is in the JVM default time zone. The
            // host name comes from the machine running the export, not from the server.
            xmlOutput.write("    <systemInformation name=\""
							+ getXmlEncoding(InetAddress.getLocalHost().getHostName()) + "\""
							+ "\r\n"
							+ "                       retrievalDate=\""
							+ getXmlEncoding(startTimestamp.toString()) + "\""
							+ "\r\n"
							+ "                       openpages=\""
							+ getXmlEncoding(auroraSession.getReleaseNumber()) + "\""
							+ "\r\n"
							+ "                       operatingSystem=\""
							+ getXmlEncoding(System.getProperty("os.name")
											 + " "
											 + System.getProperty("os.version")) + "\""
							+ "\r\n"
							+ "                       javaRuntimeEnvironment=\""
							+ getXmlEncoding(System.getProperty("java.runtime.version")) + "\""
							+ "\r\n"
							+ "                       database=\""
							+ getXmlEncoding(databaseInfo.getDatabaseProductVersion()) + "\""
							+ "\r\n"
							+ "                       databaseDriver=\""
							+ getXmlEncoding(databaseInfo.getDriverName() + " " +
											 databaseInfo.getDriverVersion()) + "\""
							+ "\r\n"
							+ "                       systemAdminMode=\""
							+ bSystemAdminMode + "\""
							+ "/>\r\n");
	
	        // After the system information the flag element is written with enabled="false". In
	        // this method, a section that needs the flag writes the enabled form before its
	        // opening tag and this disabled form after its closing tag. Between sections the flag
	        // is therefore back to false.
	        xmlOutput.write(XML_CONFIG_SYSTEM_INFO_SYSTEM_ADMIN_MODE_DISABLE_START);
	        
	        // Dump all the selected items
	        Locale sessionLocale = omSession.getLocale();
	        int index = 0;
	        String objectName = null;
	        List dumpObjectList = dumpConfig.getSelectedItems();
	        
	        // When bBOMConfigEnabled is true, items not included by bomUtil are dropped before the
	        // loop. They get neither a progress update nor a section. The Iterator is used because
	        // removing by index inside a counting loop would skip the element after each removed
	        // one.
	        if ( bBOMConfigEnabled ) {
	            Iterator it = dumpObjectList.iterator();
	            while (it.hasNext()){
	                String name = (String)it.next();
	                if ( !bomUtil.isIncluded( name) ) {
	                    it.remove();
	                }
	            }
	        }

            // The first process update reports 10 percent and lists the items that survived the
            // bomUtil filter.
            if (omProcessId != null) {
    	        ProcessUtil.updateProcess(auroraSession.getAccessToken(), omProcessId, 8, 
    	                                  "Exporting the following metadata: " + dumpObjectList,
    	                                  10, new Date(), null, 
    	                                  null, null, null, null);
            }

	        // Asset types used by the content type exports
	        ArrayList assetTypes = null;

	        // Asset types are fetched once and shared by the file upload, JSP-based, form-based
	        // and content type root resource branches. When all three content type flags are off,
	        // the list stays null.
	        if (bDumpFileUploadContentTypes ||
	                bDumpJspBasedContentTypes ||
	                bDumpFormBasedContentTypes) {
                // Load all asset types
                assetTypes = metadataClient.getAssetTypes();
			}

	        // List options for the resource exports
	        ListOptions listOptions = new ListOptions();
	        listOptions.setTypeFilter(0);
	        
	        // Handle the label Id if Label specified
	        Label filterLabel = null;
	        // A named filter label must exist, because a failed lookup throws and ends the export
	        // through the outer catch. With no name, the label with id -1 is looked up instead.
	        // Either way listOptions receives an aurora LabelId built from the SDK label's numeric
	        // id.
	        if ( filterLabelName != null && filterLabelName.length() > 0 ) {
		        filterLabel = repositoryService.getLabel(filterLabelName);
		        listOptions.setLabelId(new LabelId(filterLabel.getLabelId().getId()));
	        } else {
		        filterLabel = repositoryService.getLabel(new LabelId(-1L));
		        listOptions.setLabelId(new LabelId(filterLabel.getLabelId().getId()));
	        }
	        
	        // Load the actors (ie. users/groups)
	        ArrayList actorList = securityService.getActorList();
	        
	        // Form-based content type hashmap
	        hmFormBasedContentTypes = new HashMap();
	        
	        for(index = 0; index < dumpObjectList.size(); index++) {
	            String selectedObject = (String)dumpObjectList.get(index);
	            
	            // update the op process
                if (omProcessId != null) {
                    // Progress runs from 15 for the first item to 90 for the last. With 5 items,
                    // index 2 gives 15 + 150/4 = 52.5, reported as 52. With a single item the
                    // divisor is 0, and 0*75.0/0 is NaN, which the int cast turns into 0.
                    double progress =  15.0 + ((index*75.0)/(dumpObjectList.size()-1));
                    ProcessUtil.updateProcess(auroraSession.getAccessToken(), omProcessId, 8, 
                                              "Exporting all selected items of type: '" + selectedObject +"'",
                                              (int)progress, new Date(), null, 
                                              null, null, null, null);
                }
	            
				// The handler lookup comes first. An item name present in handlerMappings is never
				// handled by the built-in branches below, even when a matching flag and branch
				// exist.
				if (handlerMappings.containsKey(selectedObject)) {
				    try {
                        // The display name comes from the key "label.<item>.plural". If that
                        // lookup throws for any reason, the raw item name is printed instead.
                        objectName = I18NUtil.getMessage("label." + selectedObject + ".plural", sessionLocale);
                    } catch (Exception e) {
                        objectName = selectedObject;
                    }
                    String message = I18NUtil.getMessage("com.om.dumping", sessionLocale, new Object[] {objectName});
                    System.out.println("\n" + message);
                    // currentHandler is read right after loadHandlerInstance, so the two calls
                    // must stay together and in this order.
                    loadHandlerInstance(selectedObject);
                    currentHandler.dump(xmlOutput);
	            } else if (bDumpModules && "module".equals(selectedObject)) {
                    System.out.println("\nDumping Modules ...");
                    ModuleOptions moduleOptions = new ModuleOptions();
                    // setRetrieveInstalledOnly(false) includes modules that are not installed, and
                    // each module's enabled attribute records its state.
                    moduleOptions.setRetrieveInstalledOnly(false);
                    ArrayList modules = (ArrayList) adminService.getModules(
                            moduleOptions);
                    if (modules != null && modules.size() > 0) {
                        xmlOutput.write("    <modules>\r\n");
                        moduleObjects = 0;
                        // moduleObjects serves as the loop index and, after the loop, as the
                        // module count for showComplete and the counts.
                        for (; moduleObjects < modules.size(); moduleObjects++) {
                            Module module = (Module) modules.get(moduleObjects);

                            xmlOutput.write(
                                    "        <module name=\""
                                            + getXmlEncoding(module.getName())
                                            + "\""
                                            + "\r\n"
                                            + "                description=\""
                                            + getXmlEncoding(module.getDescription())
                                            + "\""
                                            + "\r\n"
                                            + "                version=\""
                                            + getXmlEncoding(module.getVersion())
                                            + "\""
                                            + "\r\n"
                                            + "                enabled=\""
                                            + module.getIsEnabled()
                                            + "\""
                                            + "\r\n"
                                            + "                lastModifiedOn=\""
                                            + getXmlEncoding(
                                            (module.getModifyDate() != null)
                                                    ? module.getModifyDate()
                                                    .toString()
                                                    : "")
                                            + "\""
                                            + "/>\r\n");

                            showProcessing(moduleObjects + 1, 10);
                        }
                        xmlOutput.write("    </modules>\r\n");
                        showComplete(moduleObjects);
                        getCounts().addProcessedCount("module", 1, moduleObjects);
                    }
                } else if(bDumpBundleTypes && "bundleType".equals(selectedObject)) {
			    	ArrayList bundleDefinitions = metadataClient.getBundleDefinitions();
			    	// Bundle definitions are sorted by name, ignoring case, so the output order
			    	// depends only on the names. Collections.sort reorders the returned list in
			    	// place.
			    	Collections.sort(bundleDefinitions, new Comparator() {
						public int compare(Object object1, Object object2) {
						BundleDefinitionVO bundleDefVO1 = (BundleDefinitionVO) object1;
						BundleDefinitionVO bundleDefVO2 = (BundleDefinitionVO) object2;
						return bundleDefVO1.getName().compareToIgnoreCase(bundleDefVO2.getName());
						}
					});
					dumpBundleDefinitions(bundleDefinitions, xmlOutput, true);
			    } else if(bDumpFileUploadContentTypes&&"fileUploadContentTypes".equals(selectedObject)) {
					System.out.println("\nDumping File Upload Content Types ...");
				    if (assetTypes != null && assetTypes.size() > 0) {
						boolean fileUploadContentTypesFound = false;
				        for(int i = 0; i < assetTypes.size(); i++) {
						    AssetTypeVO assetType = (AssetTypeVO)assetTypes.get(i);
						    if  (bomUtil.isIncluded("fileUploadContentTypes",
							    		"contentType",
										new String[] {"name", assetType.getName()})) {
								// Validate if this Content Type is a File Upload Asset
						        if (assetType.getMasterView() != null) hmFormBasedContentTypes.put(assetType.getName(), assetType.getAssetTypeId());
						        else if (assetType.getJspPath() == null ||
							    		assetType.getJspPath().length() <= 0) {
								// The wrapper, preceded by the enabled flag, opens on the first
								// matching type so that no empty <fileUploadContentTypes> appears.
								// The closing tag and the disabled flag follow only when it was
								// opened.
								if (!fileUploadContentTypesFound) {
								    xmlOutput.write(XML_CONFIG_SYSTEM_INFO_SYSTEM_ADMIN_MODE_ENABLE_START);
								    xmlOutput.write("    <fileUploadContentTypes>\r\n");
								    fileUploadContentTypesFound = true;
								}
	
								fileUploadContentTypeObjects++;
	
								// Dump file upload root folder
								if ((assetType.getAssetTypeCategoryId()).intValue() == 24) {
								    xmlOutput.write(XML_CONFIG_SYSTEM_INFO_SYSTEM_ADMIN_MODE_DISABLE_START);
	
								    com.prilaro.aurora.common.objectid.ResourceId rootFolderId = assetType.getRootFolderId();
								    ResourceSummaryVO rootFolderResourceSummary = assetClient.getSummary(rootFolderId);
								    dumpResource(rootFolderResourceSummary, null, xmlOutput);
								    nonFormBasedResourceObjects++;
	
								    xmlOutput.write(XML_CONFIG_SYSTEM_INFO_SYSTEM_ADMIN_MODE_ENABLE_START);
								}
	
								xmlOutput.write(
								    "        <contentType name=\""
								        + getXmlEncoding(assetType.getName()) + "\""
								        + "\r\n"
								        + "                     description=\""
								        + getXmlEncoding(assetType.getDescription()) + "\""
								        + "\r\n"
								        + "                     rootFolder=\""
								        + getXmlEncoding(getResourcePath(assetType.getRootFolderId())) + "\""
								        + "\r\n"
								        + "                     category=\""
								        + getXmlEncoding(getContentTypeCategoryString(assetType.getAssetTypeCategoryId())) + "\""
								        + "\r\n"
								        + "                     multiVersionable=\""
								        + (assetType.getIsMultiVersionable()) + "\""
								        + "\r\n"
								        + "                     suppliedByVendor=\""
								        + (assetType.getIsSuppliedByVendor()).toString() + "\""
								        + "\r\n"
								        + "                     searchEnabled=\""
								        + (assetType.getIsFtsEnabled()) + "\"");
	
								xmlOutput.write(">\r\n");
	
								// A null bundle id, or one whose definition comes back null, is
								// skipped without any message. The same applies to file type ids
								// below.
								ArrayList bundleTypeAssignments = assetType.getBundleDefIds();
								if (bundleTypeAssignments != null && bundleTypeAssignments.size() > 0) {
					            	for (int j = 0; j < bundleTypeAssignments.size(); j++) {
					            		BundleDefinitionVO bundleType = null;
	                            		BundleDefId bundleTypeId = (BundleDefId)bundleTypeAssignments.get(j);
	                            		if (bundleTypeId != null) bundleType = metadataClient.getBundleDefinition(bundleTypeId);
	                            		if (bundleType != null) {
	                            			xmlOutput.write(
	                            				"            <bundleTypeAssignment name=\"" +
	                            				getXmlEncoding(bundleType.getName()) + "\"" +
	                            				"/>" +
	                            				"\r\n"
			                            	);
			                            }
					                }
			                    }
	
								ArrayList fileTypeAssignments = assetType.getContentTypeIds();
								if (fileTypeAssignments != null && fileTypeAssignments.size() > 0) {
					            	for (int j = 0; j < fileTypeAssignments.size(); j++) {
					            		ContentTypeVO fileType = null;
	                            		ContentTypeId fileTypeId = (ContentTypeId)fileTypeAssignments.get(j);
	                            		if (fileTypeId != null) fileType = metadataClient.getContentType(fileTypeId);
	                            		if (fileType != null) {
	                            			xmlOutput.write(
	                            				"            <fileTypeAssignment name=\"" +
	                            				getXmlEncoding(fileType.getName()) + "\"" +
	                            				"/>" +
	                            				"\r\n"
			                            	);
			                            }
					                }
			                    }
							    
								xmlOutput.write("        </contentType>\r\n");
	
								showProcessing(fileUploadContentTypeObjects, 10);
						        }
						    }
						}
						if (fileUploadContentTypesFound) {
						    xmlOutput.write("    </fileUploadContentTypes>\r\n");
						    xmlOutput.write(XML_CONFIG_SYSTEM_INFO_SYSTEM_ADMIN_MODE_DISABLE_START);
						}
					    showComplete(fileUploadContentTypeObjects);
					    // These calls sit inside the assetTypes check. With no asset types,
					    // neither the completion message nor a processed count is reported for
					    // this item.
					    getCounts().addProcessedCount("fileUploadContentTypes", 1, fileUploadContentTypeObjects);
				    }
			    } else if(bDumpJspBasedContentTypes&&"jspBasedContentTypes".equals(selectedObject)) {
				    // Dump non form-based resources (root folder)
				    System.out.println("\nDumping Non Form-based Resources ...");
				    // This branch writes two sections. It first writes the distinct root folders
				    // of JSP-based types as <nonFormBasedResources>, then writes the
				    // <jspBasedContentTypes> elements.
				    xmlOutput.write("    <nonFormBasedResources>\r\n");
				    
				    List<String> rootFolders = new ArrayList<String>();
				    // assetTypes is loaded above because the same flag that guards this branch
				    // triggers that load.
				    for(AssetTypeVO objectType : (List<AssetTypeVO>)assetTypes) {
				    	if(bomUtil.isIncluded("jspBasedContentTypes",
				    			"contentType",
								new String[] {"name", objectType.getName()})) {
							if (objectType.getJspPath() != null && objectType.getJspPath().length() != 0) {
					    		String rootFolderPath = objectType.getRootFolderPath(); 
					    		// Several JSP-based types may share a root folder path, and the
					    		// list ensures each path is dumped once. Two types under "/A" and
					    		// one under "/B" give two root folder resources.
					    		if (!rootFolders.contains(rootFolderPath)) {
					    			rootFolders.add(rootFolderPath);
					    			com.prilaro.aurora.common.objectid.ResourceId rootFolderId = objectType.getRootFolderId();
									ResourceSummaryVO rootFolderResourceSummary = assetClient.getSummary(rootFolderId);
									dumpResource(rootFolderResourceSummary, null, xmlOutput);
					    			nonFormBasedResourceObjects++;
					    		}
							}
				    	}
					}
			    
					xmlOutput.write("    </nonFormBasedResources>\r\n");
			    
			    	showComplete(nonFormBasedResourceObjects);
			    	// nonFormBasedResourceObjects is an instance counter that the file upload
			    	// branch also increments. The number reported here includes root folders
			    	// already dumped by that item earlier in the same run.
			    	getCounts().addProcessedCount("nonFormBasedResources", 1, nonFormBasedResourceObjects);
	
			    	System.out.println("\nDumping JSP-based Content Types ...");
	
				    if (assetTypes != null && assetTypes.size() > 0) {
				    boolean jspBasedContentTypesFound = false;
						for(int i = 0; i < assetTypes.size(); i++) {
						    AssetTypeVO assetType = (AssetTypeVO)assetTypes.get(i);
						    if (bomUtil.isIncluded("jspBasedContentTypes",
						    					   "contentType",
												   new String[] {"name", assetType.getName()})) {
								if ((assetType.getJspPath() != null) && (assetType.getJspPath().length() > 0)) {
								    if (!jspBasedContentTypesFound) {
									xmlOutput.write(XML_CONFIG_SYSTEM_INFO_SYSTEM_ADMIN_MODE_ENABLE_START);
									xmlOutput.write("    <jspBasedContentTypes>\r\n");
									jspBasedContentTypesFound = true;
								    }
		
								    jspBasedContentTypeObjects++;
		
								    // Dump JSP-based content type, bundle type, and file type association info
								    xmlOutput.write(
										"        <contentType name=\""
											+ getXmlEncoding(assetType.getName()) + "\""
											+ "\r\n"
											+ "                     description=\""
											+ getXmlEncoding(assetType.getDescription()) + "\""
											+ "\r\n"
											+ "                     rootFolder=\""
											+ getXmlEncoding(getResourcePath(assetType.getRootFolderId())) + "\""
											+ "\r\n"
											+ "                     category=\""
											+ getXmlEncoding(getContentTypeCategoryString(assetType.getAssetTypeCategoryId())) + "\""
											+ "\r\n"
											+ "                     multiVersionable=\""
											+ (assetType.getIsMultiVersionable()) + "\""
											+ "\r\n"
											+ "                     suppliedByVendor=\""
											+ (assetType.getIsSuppliedByVendor()).toString() + "\""
											+ "\r\n"
											+ "                     searchEnabled=\""
											+ (assetType.getIsFtsEnabled()) + "\"");
		
								    xmlOutput.write(
										"\r\n"
											+ "                     jspPath=\""
											+ getXmlEncoding(assetType.getJspPath()) + "\"");
		
								    xmlOutput.write(">\r\n");
		
						            ArrayList bundleTypeAssignments = assetType.getBundleDefIds();
									if (bundleTypeAssignments != null && bundleTypeAssignments.size() > 0) {
						            	for (int j = 0; j < bundleTypeAssignments.size(); j++) {
						            		BundleDefinitionVO bundleType = null;
		                            		BundleDefId bundleTypeId = (BundleDefId)bundleTypeAssignments.get(j);
		                            		if (bundleTypeId != null) bundleType = metadataClient.getBundleDefinition(bundleTypeId);
		                            		if (bundleType != null) {
		                            			xmlOutput.write(
		                            				"            <bundleTypeAssignment name=\"" +
		                            				getXmlEncoding(bundleType.getName()) + "\"" +
		                            				"/>" +
		                            				"\r\n"
				                            	);
				                            }
						                }
				                    }
		
						            ArrayList fileTypeAssignments = assetType.getContentTypeIds();
									if (fileTypeAssignments != null && fileTypeAssignments.size() > 0) {
						            	for (int j = 0; j < fileTypeAssignments.size(); j++) {
						            		ContentTypeVO fileType = null;
		                            		ContentTypeId fileTypeId = (ContentTypeId)fileTypeAssignments.get(j);
		                            		if (fileTypeId != null) fileType = metadataClient.getContentType(fileTypeId);
		                            		if (fileType != null) {
		                            			xmlOutput.write(
		                            				"            <fileTypeAssignment name=\"" +
		                            				getXmlEncoding(fileType.getName()) + "\"" +
		                            				"/>" +
		                            				"\r\n"
				                            	);
				                            }
						                }
				                    }
									
								    xmlOutput.write("        </contentType>\r\n");
		
								    showProcessing(jspBasedContentTypeObjects, 10);
								}
						    }
						}
		
						if (jspBasedContentTypesFound) {
						    xmlOutput.write("    </jspBasedContentTypes>\r\n");
						    xmlOutput.write(XML_CONFIG_SYSTEM_INFO_SYSTEM_ADMIN_MODE_DISABLE_START);
						}
					    showComplete(jspBasedContentTypeObjects);
					    getCounts().addProcessedCount("jspBasedContentTypes", 1, jspBasedContentTypeObjects);
				    }
			    } else if(bDumpContentTypeRelationshipSets&&"contentTypeRelationshipSet".equals(selectedObject)) {
				
					System.out.println("\nDumping Content Type Relationship Sets ...");
				
			    	// This section always switches the flag on, even when no relationship set is
			    	// written, and switches it off after closing.
			    	xmlOutput.write(XML_CONFIG_SYSTEM_INFO_SYSTEM_ADMIN_MODE_ENABLE_START);
					xmlOutput.write("    <contentTypeRelationshipSets>\r\n");
					contentTypeRelationshipSetObjects = dumpContentTypeRelationshipSets(0,
							 															xmlOutput);
					xmlOutput.write("    </contentTypeRelationshipSets>\r\n");
					showComplete(contentTypeRelationshipSetObjects);
					getCounts().addProcessedCount("contentTypeRelationshipSet", 1, contentTypeRelationshipSetObjects);
					xmlOutput.write(XML_CONFIG_SYSTEM_INFO_SYSTEM_ADMIN_MODE_DISABLE_START);
					
				} else if (bDumpActorGroupMemberships
					&& "actorGroupMembership"
					.equals(selectedObject)) {
					System.out.println("\nDumping Actor Group Memberships ...");
					List actors = adminClient.getActors();
					if (actors != null && actors.size() > 0) {
					
					    xmlOutput.write(
					        "    <actorGroupMemberships>\r\n");
					
					    for(int i = 0; i < actors.size(); i++) {
					        ActorVO actor = (ActorVO)actors.get(i);
					        String actorName = actor.getName();
					        String isEntityGroup = Boolean.toString(false);
					        String isEntityForParentGroup = Boolean.toString(false);
					        String entityPath = null;
					       
					        // When the actor has a context resource, its path replaces the name
					        // and isEntityGroup becomes "true". The same substitution is done for
					        // each group below.
					        entityPath = getResourcePath((ResourceId)actor.getContextResourceId());
					        if(entityPath != null && entityPath.length() >0) {
					            actorName = entityPath;
					            isEntityGroup = Boolean.toString(true);
					        }
					        
					        boolean isActorIncluded = bomUtil.isIncluded(null,
					                "actorGroupMembership",
					                false,
					                new String[] {"name", actorName});
					        
					        ArrayList groups = actor.getGroups();
					        // The map is keyed by group name or path, so a repeated name is
					        // written once, with the flag from its last occurrence. HashMap gives
					        // the <group> elements no fixed order.
					        Map<String, String> groupNames = new HashMap<String, String>();
					        for(int j = 0; (groups != null) && (j < groups.size()) ; j++) {
					            ActorVO group = (ActorVO) groups.get(j);
					            String groupName = group.getName();
					            isEntityForParentGroup = Boolean.toString(false);
					            
					            String folderPath = null;
					            
					            folderPath = getResourcePath((ResourceId)group.getContextResourceId());
					            if(folderPath != null && folderPath.length() >0){
					                groupName = folderPath;
					                isEntityForParentGroup = Boolean.toString(true);
					            }                
					            // A group goes into the map when bomUtil includes the group
					            // itself, which also marks the actor as included, or when the
					            // actor is already included. Groups of an actor that is still not
					            // included are dropped.
					            if ( bomUtil.isIncluded("actorGroupMembership",
			                            "group",
			                            new String[] {"name", groupName})){
					                
			                        if(!isActorIncluded) {
			                            isActorIncluded = true;
			                          }
							        groupNames.put(groupName, isEntityForParentGroup);                       
						        }else {
						            if(isActorIncluded) {
						                groupNames.put(groupName, isEntityForParentGroup);
						            }
						        }
					        }
					        // An actor is written only when it ended up included and has at least
					        // one group to list.
					        if(isActorIncluded && groupNames.size() >0){
				                xmlOutput.write(
				                "        <actorGroupMembership name=\""
				                        + getXmlEncoding(actorName) + "\""
				                        + " "
				                        + "isEntityGroup=\""
				                        + getXmlEncoding(isEntityGroup) + "\""
				                        + ">"
				                        + "\r\n");
				                
				                Iterator iterator = groupNames.keySet().iterator();
				                while(iterator.hasNext()){
				                    String groupName = (String) iterator.next();
				                    isEntityForParentGroup = groupNames.get(groupName);
						            xmlOutput.write(
						                    "            <group name=\""
						                            + getXmlEncoding(groupName) + "\""
						                            + " "
						                            + "isEntityGroup=\""
						                            + getXmlEncoding(isEntityForParentGroup) + "\"" 
						                            + "/>" + "\r\n");
				                }
			
				                xmlOutput.write(
				                "        </actorGroupMembership>\r\n");
			
				                actorGroupMembershipObjects++;
			
				                showProcessing(actorGroupMembershipObjects, 10);
					        }
					    }

					    xmlOutput.write(
					        "    </actorGroupMemberships>\r\n");
					    showComplete(actorGroupMembershipObjects);
					    getCounts().addProcessedCount("actorGroupMembership", 1, actorGroupMembershipObjects);
					}
			    } else if (bDumpCurrencyExchangeRates && "exchangeRate".equals(selectedObject)) {
			    
			    System.out.println("\nDumping Currency Exchange Rates ...");
			    
			    // Dump exchange rates
				CurrencyOptions currencyOptions = new CurrencyOptions();
				currencyOptions.setOnlyEnabled(false);	          
			    ArrayList currencies = (ArrayList) adminService.getCurrencies(currencyOptions);
			    // HH gives a 24-hour clock. Dates are formatted in the JVM default time zone.
			    SimpleDateFormat dateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
			    if (currencies != null && currencies.size() > 0) {
			    	xmlOutput.write("    <exchangeRates>\r\n");
	
			        int noOfCurrencies = currencies.size();
	
			        for (int currencyIndex = 0; currencyIndex < noOfCurrencies; currencyIndex++) {
		
			            Currency currency = (Currency) currencies.get(currencyIndex);
		
			            CurrencyId currencyId = currency.getCurrencyId();
		
			            String currencyISOCode = currency.getIsoCode();
		
			    		// Currencies are filtered by ISO code. Every historical rate of an
			    		// included currency is written as its own <exchangeRate>.
			    		if ( bomUtil.isIncluded(null,
		                    "exchangeRate",
		                        new String[] {"isoCode", currencyISOCode})) {
			    		
			    		    ArrayList exchangeRateHistoryList = (ArrayList) adminService.getExchangeRateHistory(currencyId);
			
					        int noOfExchangeRates = exchangeRateHistoryList.size();
					
					        for (int exchangeRateIndex = 0; exchangeRateIndex < noOfExchangeRates; exchangeRateIndex++) {
			    		        ExchangeRate exchangeRate = (ExchangeRate) exchangeRateHistoryList.get(exchangeRateIndex);
				                String formattedExchangeRate = formatExchangeRate(exchangeRate.getRate());
				                xmlOutput.write(
								"        <exchangeRate isoCode=\""
								        + getXmlEncoding(currencyISOCode) + "\""
								        + "\r\n"
								        + "                      startDate=\""
								        + getXmlEncoding(dateFormat.format(exchangeRate.getAsOfDate())) + "\""
								        + "\r\n"
								        + "                      rate=\""
								        + getXmlEncoding(formattedExchangeRate) + "\""
								        + "/>" + "\r\n");
			            // exchangeRateObjects counts written rates, not currencies.
			            exchangeRateObjects++;
			            showProcessing(exchangeRateObjects, 10);
					        }
			
			    		}
			    	}
			    	xmlOutput.write("    </exchangeRates>\r\n");
	
			    }
			    showComplete(exchangeRateObjects);
			    getCounts().addProcessedCount("exchangeRate", 1, exchangeRateObjects);
			    	
		    } else if (bDumpCurrencies && "currency".equals(selectedObject)) {
			    
			    System.out.println("\nDumping Currencies ...");


				CurrencyOptions currencyOptions = new CurrencyOptions();
				// Disabled currencies are listed too, and their state is recorded in the enabled
				// attribute.
				currencyOptions.setOnlyEnabled(false);
	
		        // Dump the currencies
				List currencies = adminService.getCurrencies(currencyOptions);
		        if (currencies != null ) {
		            
		            xmlOutput.write("    <currencies>\r\n");
		
		            int currenciesCount = currencies.size();
		            for (int currencyObjectIndex = 0; currencyObjectIndex < currenciesCount; 
		                    currencyObjectIndex++) {
		                
		                Currency currency = (Currency)currencies.get(currencyObjectIndex);
		                
		                String currencyISOCode = currency.getIsoCode();
		                boolean enabled = currency.getIsEnabled();
		                
			    		if ( bomUtil.isIncluded(null,
		                        "currency",
		                            new String[] {"isoCode", currencyISOCode})) {
			                xmlOutput.write(
		                            "        <currency isoCode=\""
		                            + getXmlEncoding(currencyISOCode) + "\"" + "\r\n"
		                            + "                  enabled=\""
		                            + getXmlEncoding(Boolean.valueOf(enabled).toString()) + "\""
		                            + "/>" + "\r\n");
			                // currencyObjects is an instance field and is not reset in this
			                // branch; the pre-increment reports the number written so far.
			                showProcessing(++currencyObjects, 10);
			    		}
		            }
            }
            xmlOutput.write("    </currencies>\r\n");

            showComplete(currencyObjects);
            getCounts().addProcessedCount("currency", 1, currencyObjects);
        }else if(bDumpNonFormBasedObjectTypeRootResources&&"nonFormBasedObjectTypeRootResource".equals(selectedObject)) {
		
					System.out.println("\nDumping Non Form-based Content Type Root Resources ...");
				xmlOutput.write("    <nonFormBasedResources>\r\n");
				
				// This item needs assetTypes, which is loaded only when one of the three content
				// type flags is set. Unlike the JSP branch, every type with a JSP path is dumped
				// here, with no bomUtil filter and no merging of shared root folders.
				for(AssetTypeVO objectType : (List<AssetTypeVO>)assetTypes) {
					if (objectType.getJspPath() != null
						&& objectType.getJspPath().length() != 0) {
					
						com.prilaro.aurora.common.objectid.ResourceId rootFolderId = objectType.getRootFolderId();
						ResourceSummaryVO rootFolderResourceSummary = assetClient.getSummary(rootFolderId);
						dumpResource(rootFolderResourceSummary, null, xmlOutput);
						nonFormBasedResourceObjects++;
						 
					}
				}			
				xmlOutput.write("    </nonFormBasedResources>\r\n");			
							
			showComplete(nonFormBasedResourceObjects);
				getCounts().addProcessedCount("nonFormBasedObjectTypeRootResource", 1,
														nonFormBasedResourceObjects);
				
				} else if(bDumpNonFormBasedResources&&"nonFormBasedResources".equals(selectedObject)&&(this.omProcessId == null || configuratorExecution)) {
				// Dump non form-based resources (entire tree for each resource type)
		
				    System.out.println("\nDumping Non Form-based Resources ...");
				    xmlOutput.write("    <nonFormBasedResources>\r\n");
	
		            // Check to see if there is a dump resources start root location set
                    ArrayList rootPathList = null;
                    // A start root other than "/" is resolved under the filter label. If it is not
                    // found or any lookup throws, rootPathList stays null, exactly as when the
                    // root is "/".
                    if (strDumpResourcesRoot != null && strDumpResourcesRoot.equals("/") == false) {
                        ResourceSummaryVO resourcesRoot = null; 
                        try {
                            ResourceId resIdRoot = assetClient.getResourceByFullPath(strDumpResourcesRoot, listOptions.getLabelId());
                            if (resIdRoot != null)
                                resourcesRoot = assetClient.getResourceSummaryByLabel(
						new com.prilaro.aurora.common.objectid.ResourceId(resIdRoot.getId()), 
                                                listOptions.getLabelId()); 
                        } catch (Exception ex) {
                            resourcesRoot = null;
                        }
                         
                        if (resourcesRoot != null) {
                        	rootPathList = new ArrayList();
                            rootPathList.add(resourcesRoot);
                        }
                    }
					nonFormBasedResourceObjects = dumpResources(rootPathList, listOptions, false, 0, xmlOutput);
					xmlOutput.write("    </nonFormBasedResources>\r\n");
					showComplete(nonFormBasedResourceObjects);
					// The content zip is closed as soon as these resources are written. The field
					// keeps the closed stream, so other branches see a non-null value.
					if (contentZipOutputStream != null) {
					    contentZipOutputStream.close();
					}	
					getCounts().addProcessedCount("nonFormBasedResources", 1, 
							nonFormBasedResourceObjects);
				} else if(bDumpFormBasedContentTypes&&"formBasedContentTypes".equals(selectedObject)) {
					// Dump form-based content types, bundle type, and file type association info
				System.out.println("\nDumping Form-based Content Types ...");
				if (assetTypes != null && assetTypes.size() > 0) {
					boolean formBasedContentTypesFound = false;
						for(int i = 0; i < assetTypes.size(); i++) {
							AssetTypeVO assetType = (AssetTypeVO)assetTypes.get(i);
							if (assetType.getMasterView() != null) {
								if (!formBasedContentTypesFound) {
									xmlOutput.write("    <formBasedContentTypes>\r\n");
									formBasedContentTypesFound = true;
								}
	
								formBasedContentTypeObjects++;
	
								// Dump form-based content type, bundle type, and file type association info
								xmlOutput.write(
									"        <contentType name=\""
										+ getXmlEncoding(assetType.getName()) + "\""
										+ "\r\n"
										+ "                     description=\""
										+ getXmlEncoding(assetType.getDescription()) + "\""
										+ "\r\n"
										+ "                     rootFolder=\""
										+ getXmlEncoding(getResourcePath(assetType.getRootFolderId())) + "\""
										+ "\r\n"
										+ "                     category=\""
										+ getXmlEncoding(getContentTypeCategoryString(assetType.getAssetTypeCategoryId())) + "\""
										+ "\r\n"
										+ "                     multiVersionable=\""
										+ (assetType.getIsMultiVersionable()) + "\""
										+ "\r\n"
										+ "                     searchEnabled=\""
										+ (assetType.getIsFtsEnabled()) + "\"");
	
								if (assetType.getMasterView() != null) {
								    xmlOutput.write(
									"\r\n"
									    + "                     schema=\""
									    + getXmlEncoding(getResourcePath(assetType.getSchema()))
									    + "\""
									    + "\r\n"
									    + "                     emptyDoc=\""
									    + getXmlEncoding(getResourcePath(assetType.getEmptyDoc()))
									    + "\"");
							    
								/* include custom forms XSLT and JSP in the custom forms jar */
							    String customFormKey = "forms.altxslt."+assetType.getName();
							    // Any non-null value of this environment property marks the type
							    // as a custom form; the value itself is not used.
							    String isCustomForm = auroraSession.getEnvironmentProperty(customFormKey);
							    if (isCustomForm != null) {
							    	if(bVerbose) System.out.println("Copying custom Form-based content type files ("+assetType.getName()+") ...");
	
									String customXSLTFileName = assetType.getName()+".xslt";
									String customJSPFileName = assetType.getName()+".jsp";
									String customXSLTFileSrcPath = "./aurora/conf/Forms/"+customXSLTFileName;
									String customJSPFileSrcPath = "./aurora/conf/Forms/"+customJSPFileName;
								    File customXSLTFile = new File(customXSLTFileSrcPath);
								    File customJSPFile = new File(customJSPFileSrcPath);
	                            	
	                            	// The jar is created on the first custom form only and shared
	                            	// by later types in the same loop. Its name follows the config
	                            	// file pattern: "<folder>/[<label>-]op-custom-forms.jar".
	                            	if (customFormsJarOutputStream == null) {
	                            		String customFormsJarPath = configFolderPath +
	                                    							"/" +
	                                    							(configLabel!=null ? configLabel+"-" : "") +
	                                    							"op-custom-forms.jar";

	                            		FileOutputStream jarFileOutputStream = new FileOutputStream(customFormsJarPath);
	                                    customFormsJarOutputStream = new JarOutputStream(new BufferedOutputStream(jarFileOutputStream));
								    } // if
	                            	
	                            	FileInputStream formComponentFIS = new FileInputStream(customXSLTFile);
	                            	BufferedInputStream formComponentBIS = new BufferedInputStream(formComponentFIS, 2048);
	                            	// Entry names keep the "aurora/conf/Forms/" prefix so the jar
	                            	// mirrors the source layout. Both the .xslt and the .jsp must
	                            	// exist. A missing file throws FileNotFoundException and ends
	                            	// the whole export.
	                            	JarEntry jarEntry = new JarEntry("aurora/conf/Forms/"+customXSLTFile.getName());
	                            	customFormsJarOutputStream.putNextEntry(jarEntry);
	                            	byte[] data = new byte[2048];
	        					    int count;
	        					    // Only count bytes are written per read because the last read
	        					    // may fill the 2048-byte buffer only partly. read returns -1
	        					    // at end of stream.
	        					    while ((count=formComponentBIS.read(data, 0, 2048)) != -1) {
	        					    	customFormsJarOutputStream.write(data, 0, count);
	        					    } // while
	        					    formComponentBIS.close();
	        					    formComponentFIS.close();
	                            	
	                            	formComponentFIS = new FileInputStream(customJSPFile);
	                            	formComponentBIS = new BufferedInputStream(formComponentFIS, 2048);
	                            	jarEntry = new JarEntry("aurora/conf/Forms/"+customJSPFile.getName());
	                            	customFormsJarOutputStream.putNextEntry(jarEntry);
	        					    while ((count=formComponentBIS.read(data, 0, 2048)) != -1) {
	        					    	customFormsJarOutputStream.write(data, 0, count);
	        					    } // while
	        					    formComponentBIS.close();
	        					    formComponentFIS.close();
							    } // if
							} // if (assetType.getMasterView() != null)
	
							    xmlOutput.write(">\r\n");
	
								ArrayList bundleTypeAssignments = assetType.getBundleDefIds();
								if (bundleTypeAssignments != null && bundleTypeAssignments.size() > 0) {
					            	for (int j = 0; j < bundleTypeAssignments.size(); j++) {
					            		BundleDefinitionVO bundleType = null;
	                            		BundleDefId bundleTypeId = (BundleDefId)bundleTypeAssignments.get(j);
	                            		if (bundleTypeId != null) bundleType = metadataClient.getBundleDefinition(bundleTypeId);
	                            		if (bundleType != null) {
	                            			xmlOutput.write(
	                            				"            <bundleTypeAssignment name=\"" +
	                            				getXmlEncoding(bundleType.getName()) + "\"" +
	                            				"/>" +
	                            				"\r\n"
			                            	);
			                            }
					                }
			                    }
	
								ArrayList fileTypeAssignments = assetType.getContentTypeIds();
								if (fileTypeAssignments != null && fileTypeAssignments.size() > 0) {
					            	for (int j = 0; j < fileTypeAssignments.size(); j++) {
					            		ContentTypeVO fileType = null;
	                            		ContentTypeId fileTypeId = (ContentTypeId)fileTypeAssignments.get(j);
	                            		if (fileTypeId != null) fileType = metadataClient.getContentType(fileTypeId);
	                            		if (fileType != null) {
	                            			xmlOutput.write(
	                            				"            <fileTypeAssignment name=\"" +
	                            				getXmlEncoding(fileType.getName()) + "\"" +
	                            				"/>" +
	                            				"\r\n"
			                            	);
			                            }
					                }
			                    }
								
								xmlOutput.write("        </contentType>\r\n");
	
								showProcessing(formBasedContentTypeObjects, 10);
							}
						}

						// Add the form schema files to the custom forms jar and finish it
						if (customFormsJarOutputStream != null) {
							File customFormFolder = new File("./aurora/conf/Forms");
							// listFiles returns null when the folder is missing or cannot be
							// listed. This point is reached only after a custom form file was
							// opened from that same folder.
							File[] customFormFiles = customFormFolder.listFiles();
							byte[] data = new byte[2048];
							for (int f = 0; f < customFormFiles.length; f++) {
								if (customFormFiles[f].isFile() && customFormFiles[f].canRead()) {
									String fileName = customFormFiles[f].getName();
									// The extension is taken after the last dot, so "a.b.xsd"
									// gives "xsd". A name without a dot yields the whole name,
									// because lastIndexOf returns -1 and the substring then starts
									// at 0.
									String fileNameExt = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
									if (fileNameExt.equals("xsd")) {
										FileInputStream formComponentFIS = new FileInputStream(customFormFiles[f]);
										BufferedInputStream formComponentBIS = new BufferedInputStream(formComponentFIS, 2048);
										JarEntry jarEntry = new JarEntry("aurora/conf/Forms/" + fileName);
										customFormsJarOutputStream.putNextEntry(jarEntry);
										int count;
										while ((count = formComponentBIS.read(data, 0, 2048)) != -1) {
											customFormsJarOutputStream.write(data, 0, count);
										} // while
										formComponentBIS.close();
										formComponentFIS.close();
									}
								}
							}
							customFormsJarOutputStream.close();
						}
	
						// The closing tag depends on the lazily opened wrapper, so a run with no
						// master-view types writes no <formBasedContentTypes> at all.
						if (formBasedContentTypesFound) {
							xmlOutput.write("    </formBasedContentTypes>\r\n");
						}
						showComplete(formBasedContentTypeObjects);
						getCounts().addProcessedCount("formBasedContentTypes", 1, formBasedContentTypeObjects);
					}
				} else if(bDumpFormBasedResources&&"formBasedResources".equals(selectedObject)) {
					// Dump form-based resources (entire tree for each resource type)
					System.out.println("\nDumping Form-based Resources ...");
	
						xmlOutput.write("    <formBasedResources>\r\n");
	
						formBasedResourceObjects = dumpResources(null, listOptions, true, 0, xmlOutput);
						xmlOutput.write("    </formBasedResources>\r\n");
					showComplete(formBasedResourceObjects);
					getCounts().addProcessedCount("formBasedResources", 1, formBasedResourceObjects);
				// The form-based resources share contentZipOutputStream with the other resource
				// branches, and it is closed here once this tree is written.
				if (contentZipOutputStream != null) {
				    contentZipOutputStream.close();
				}
			    } else if(bDumpChannels&&"channel".equals(selectedObject)) {

				    // Dump channels
		
				    System.out.println("\nDumping Channels ...");
		
				    ArrayList channels = channelClient.getChannels();
				    if (channels != null && channels.size() > 0) {
			    		xmlOutput.write("    <channels>\r\n");

						for(int i = 0; i < channels.size(); i++) {
		    			ResourceSummaryVO channel = (ResourceSummaryVO)(channels.get(i));
						// The channel detail is loaded for every channel before filtering, because
						// bomUtil matches on the detail's name.
						ChannelVO channelDetail = channelClient.getChannelDetail(channel.getResourceId());
							    
						if  (bomUtil.isIncluded("channels", "channel",
							    		new String[] {"name", channelDetail.getName()})) {
							channelObjects++;
							xmlOutput.write(
								"        <channel name=\""
							        + getXmlEncoding(channelDetail.getName()) + "\""
							        + "\r\n"
							        + "                 description=\""
							        + getXmlEncoding(channelDetail.getDescription()) + "\""
							        + "\r\n"
							        + "                 type=\""
							        + getXmlEncoding(getChannelTypeString(new Integer(channelDetail.getType()))) + "\""
							        + ">"
							        + "\r\n");
							    
						    ArrayList channelDestinations = channelDetail.getSiteInfo();
						    if (channelDestinations != null && channelDestinations.size() > 0) {
		    					for (int j = 0; j < channelDestinations.size(); j++) {
		        					SiteInfoVO channelDestination = (SiteInfoVO)channelDestinations.get(j);
								if (channelDestination != null) {
					    			xmlOutput.write(
									    "            <channelDestination name=\""
							                + getXmlEncoding(channelDestination.getHostname()) + "\""
							                + "\r\n"
							                + "                                ftpPath=\""
						    	            + getXmlEncoding(channelDestination.getFtpdir()) + "\""
							                + "\r\n"
							                + "                                userName=\""
						    	            + getXmlEncoding(channelDestination.getUsername()) + "\""
							                + "\r\n"
							                + "                                password=\""
							                + getXmlEncoding(channelDestination.getPassword()) + "\""
							                + "\r\n"
							                + "                                url=\""
							                + getXmlEncoding(channelDestination.getSiteurl()) + "\""
							                + "/>\r\n");
								}
		    					}
						    }
							    
						    // The channel's folder content is written inside its <channel>
						    // element, after all of its destinations.
						    dumpChannelFolder(channel, channel, xmlOutput);
							    
							xmlOutput.write("        </channel>\r\n");
								    
							showProcessing(channelObjects + 1, 10);
					    	}
						}
						xmlOutput.write("    </channels>\r\n");
						showComplete(channelObjects);
						getCounts().addProcessedCount("channel", 1, channelObjects);
				    }
				} else if(bDumpResourceSets&&"resourceSet".equals(selectedObject)) {

				    // Dump named resource sets
				
				    System.out.println("\nDumping Resource Sets ...");
					    
					ArrayList resourceSets = assetClient.getSets();
					if (resourceSets != null && resourceSets.size() > 0) {
					xmlOutput.write("    <resourceSets>\r\n");
							    
		            // resourceSetObjects serves as the loop index and, after the loop, as the
		            // count of sets written.
		            for (resourceSetObjects = 0; resourceSetObjects < resourceSets.size(); resourceSetObjects++) {
						ResourceSet resourceSet = (ResourceSet)resourceSets.get(resourceSetObjects);
		        		xmlOutput.write(
						    "        <resourceSet name=\""
					        + getXmlEncoding(resourceSet.getName()) + "\""
					        + "\r\n"
					        + "                     description=\""
					        + getXmlEncoding(resourceSet.getDescription()) + "\""
					        + ">"
					        + "\r\n");
							    
		        		SetId setId = resourceSet.getSetId();
		        		ResourceId resourceId = resourceSet.getRoot().getResourceId();
						
						NodeListOptions nlOptions = null;
						// The resource set nodes are listed under the same filter label as the
						// resources, so both sections describe the same labelled state.
						if (filterLabel != null) {
						    nlOptions = new NodeListOptions();
						    nlOptions.setLabelId(
								new LabelId(filterLabel.getLabelId().getId()));
						}
		        		ResourceNode rootResourceNode =	assetClient.getNodes(setId, resourceId, nlOptions);
		        		dumpResourceSetNode(rootResourceNode, true, xmlOutput);
							    
				    	xmlOutput.write("        </resourceSet>\r\n");

					    showProcessing(resourceSetObjects + 1, 10);
			        }
					xmlOutput.write("    </resourceSets>\r\n");
					showComplete(resourceSetObjects);
					getCounts().addProcessedCount("resourceSet", 1, resourceSetObjects);
				}
			    } else if(bDumpAssociatedResources&&"resourceSet".equals(selectedObject)) {
				
				    System.out.println("\nDumping Associated Resources ...");
				
				    String associatedResourcesSetName = objectManagerProps.getProperty("configuration.manager.dump.associated.resources.set");
				    // The default set name replaces the configured one when the property is
				    // missing or blank, when omProcessId is null, or when configuratorExecution is
				    // true. A configured name is kept only for a run with a process id outside the
				    // configurator.
				    if ( associatedResourcesSetName == null || associatedResourcesSetName.trim().length() <= 0 || this.omProcessId == null || configuratorExecution) {
				        System.out.println("\tResource Set name not specified.  Using the default.");
	                    associatedResourcesSetName = "SOX.ProjectDefault";
				    }
				    
				    // Try getting the resource set object
				    ResourceSet associatedResourcesSet = null;
				    try {
				        associatedResourcesSet = repositoryService.getSet(associatedResourcesSetName);
				    } catch (SetNotFoundException snfe) {
				        System.out.println("ERROR: Set name (" + associatedResourcesSetName + ") does not exist!");
				        // A missing set ends dump() at once. Later selected items are skipped and
				        // </openpagesConfiguration> is never written, though the finally block
				        // still flushes and closes the file. Every other return in this branch has
				        // the same effect.
				        return;
				    } catch (Exception e) {
				        associatedResourcesSet = null;
				        printException("", e, mode);
				    }
				    
				    // Verify set object
				    if (associatedResourcesSet != null) {
				        // Associated resource sets use the resource set ID and NodeListOptions object
				        SetId associatedResourceSetId = associatedResourcesSet.getSetId();
				        NodeListOptions nodeListOptions = new NodeListOptions();
				        
				        // Build the default NodeListOptions object
				        nodeListOptions.setBottomUp();
				        nodeListOptions.setShowLocks(false);
				        nodeListOptions.setUseFileIO(true);
				        nodeListOptions.setPagingMode(0);
				        nodeListOptions.setMemoryFlushOn(true);
				        nodeListOptions.setIncludeCustomProperties(false);
				        nodeListOptions.setCacheResources(false);
				        
				        // Set the label ID if there is one defined
				        String associatedResourcesLabelName = objectManagerProps.getProperty("configuration.manager.dump.associated.resources.label");
				        com.prilaro.sdk.repository.LabelId associatedResourcesLabelId = null;
				        // A configured label is used only when omProcessId is null. Otherwise the
				        // latest objects are retrieved.
				        if ( associatedResourcesLabelName != null && associatedResourcesLabelName.trim().length() > 0 && this.omProcessId == null) {
				            // Try getting the label object
				            Label associatedResourcesLabel = null;
				            try {
				                associatedResourcesLabel = repositoryService.getLabel(associatedResourcesLabelName);
				            } catch (LabelNotFoundException lnfe) {
				                System.out.println("ERROR: Label name (" + associatedResourcesLabelName + ") does not exist!");
				                return;
				            } catch (Exception e) {
				                associatedResourcesLabel = null;
				                printException("", e, mode);
				            }
				            
				            // Verify label object
				            if (associatedResourcesLabel != null) {
				                associatedResourcesLabelId = associatedResourcesLabel.getLabelId();
				            }
				        }
				        if (associatedResourcesLabelId != null) {
				            System.out.println("\tRetrieving the objects specified by label: " + associatedResourcesLabelName);
				            nodeListOptions.setLabelId(associatedResourcesLabelId);
				        } else {
				            System.out.println("\tRetrieving the latest objects (no label will be used)");
				        }
				        
				        // Set custom prefetch size if defined
				        String associatedResourcesPrefetchSizeStr = objectManagerProps.getProperty("configuration.manager.dump.associated.resources.prefetch.size");
				        Integer associatedResourcesPrefetchSizeInt = null;
				        // A prefetch size that is not a number is reported and ignored, leaving
				        // the options' default size.
				        if ( associatedResourcesPrefetchSizeStr != null && associatedResourcesPrefetchSizeStr.trim().length() > 0 && this.omProcessId == null) {
				            try {
				                associatedResourcesPrefetchSizeInt = new Integer(associatedResourcesPrefetchSizeStr);
				            } catch (Exception e) {
				                associatedResourcesPrefetchSizeInt = null;
				                printException("", e, mode);
				            }
				        }
				        if (associatedResourcesPrefetchSizeInt != null) {
				            nodeListOptions.setPrefetchSize(associatedResourcesPrefetchSizeInt.intValue());
				        }
				        
				        // Build root node ID
				        String rootNode = null;
				        ArrayList rootNodeIds = null;
				        
				        int nRootNodesProcessed = 0;
				        boolean bProcessing = true;
				        while (bProcessing) {
				            // Root nodes come from numbered properties ".1", ".2", and so on, read
				            // until the first missing or blank one. If ".1" and ".3" are set but
				            // ".2" is not, only ".1" is used. Under a process id the loop ends at
				            // once unless configuratorExecution is true.
				            rootNode = objectManagerProps.getProperty("configuration.manager.dump.associated.resources.root.node." + (nRootNodesProcessed + 1));
				            if ( rootNode != null && rootNode.trim().length() > 0 && (this.omProcessId == null || configuratorExecution)) {
				                // Try getting the root node object
				                ResourceId rootNodeResourceId = null;
				                try {
				                    rootNodeResourceId = repositoryService.getResourceId(rootNode, associatedResourcesLabelId);
				                } catch (ResourceNotFoundException rnfe) {
				                    System.out.println("ERROR: Resource root node (" + rootNode + ") does not exist!");
				                    return;
				                } catch (Exception e) {
				                    rootNodeResourceId = null;
				                    printException("", e, mode);
				                }
				                
				                // Validate the resource ID object
				                if (rootNodeResourceId != null) {
				                    // Try getting the resource object
				                    ResourceSummary rootNodeResourceSummary = null;
				                    try {
				                        if(associatedResourcesLabelId != null) {
				                            rootNodeResourceSummary = repositoryService.getResourceSummary(rootNodeResourceId, associatedResourcesLabelId);
				                        }
				                        else {
				                            rootNodeResourceSummary = repositoryService.getResourceSummary(rootNodeResourceId);
				                        }
				                    } catch (Exception e) {
				                        rootNodeResourceSummary = null;
				                        printException("", e, mode);
				                    }
				                    
				                    if (rootNodeResourceSummary != null) {
				                        // Check for a resource type
				                        if (rootNodeResourceSummary.getIsFolder() == false) {
				                            System.out.println("\tAdding root node: " + rootNode);
				                            
				                            // Add the resource node to the list of root nodes
				                            if (rootNodeIds == null) {
				                                rootNodeIds = new ArrayList();
				                            }
				                            rootNodeIds.add(rootNodeResourceId);
				                        }
				                    }
				                }
				                
				                nRootNodesProcessed++;
				            } else {
				                bProcessing = false;
				            }
				        }
				        
				        // Include the root node(s) (only descendents will be included)
				        if (rootNodeIds != null) {
				            nodeListOptions.setRootNodeIds(rootNodeIds);
				        }

				        // Search all resources below the root folder
				        SearchCriteria baseCriteria = new SearchCriteria();
				        baseCriteria.setSearchScopeDir(new ResourceId(1L));
				        baseCriteria.setSearchSubFolders(true);
				        nodeListOptions.setBaseCriteria(baseCriteria);
				        
				        ArrayList parentResourceNodes = null;

				        System.out.println("\tRetrieving Parent Resource Nodes ...");
				        
				        try {
				            // A listing failure is reported and leaves the list null. The export
				            // of this item continues with what remains.
				            parentResourceNodes = repositoryService.listNodes(associatedResourceSetId, nodeListOptions);
				        } catch (Exception e) {
				            parentResourceNodes = null;
				            printException("", e, mode);
				        }
				        
				        // Switch to top-down so the children tree can be retrieved
				        nodeListOptions.setTopDown();
				        
				        // Build content type filter to include
				        String includeContentType = null;
				        ArrayList includeContentTypeIds = null;
				        int nIncludeContentTypesProcessed = 0;
				        bProcessing = true;
				        while (bProcessing) {
				            includeContentType = objectManagerProps.getProperty("configuration.manager.dump.associated.resources.include.content.type." + (nIncludeContentTypesProcessed + 1));
				            // Include types are read only when omProcessId is null. Exclude types
				            // are also read when configuratorExecution is true, so under the
				            // configurator only exclusion filtering can apply.
				            if ( includeContentType != null && includeContentType.trim().length() > 0 && this.omProcessId == null ) {
				                // Get the content type summary object
				                ContentTypeSummary includeContentTypeSummary = null;
				                try {
				                    includeContentTypeSummary = metaDataService.getContentTypeSummary(includeContentType);
				                } catch (ContentTypeNotFoundException ctnfe) {
				                    System.out.println("ERROR: Include content type (" + includeContentType + ") does not exist!");
				                    return;
				                } catch (Exception e) {
				                    includeContentTypeSummary = null;
				                    printException("", e, mode);
				                }
				                
				                // Get the content type ID object
				                com.prilaro.sdk.metadata.ContentTypeId includeContentTypeId = null;
				                if (includeContentTypeSummary != null) {
				                    includeContentTypeId = includeContentTypeSummary.getContentTypeId();
				                }
				                
				                // Validate the content type ID object
				                if (includeContentTypeId != null) {
				                    System.out.println("\tIncluding content type: " + includeContentType);
				                    
				                    // Add the content type to the list to include
				                    if (includeContentTypeIds == null) {
				                        includeContentTypeIds = new ArrayList();
				                    }
				                    includeContentTypeIds.add(includeContentTypeId);
				                }
				                
				                nIncludeContentTypesProcessed++;
				            } else {
				                bProcessing = false;
				            }
				        }
				        
				        // Include the content type(s) (either all of them or the specific content types)
				        if (includeContentTypeIds != null) {
				            nodeListOptions.includeContentTypes(includeContentTypeIds);
				        }
				        
				        // Build content type filter to exclude
				        String excludeContentType = null;
				        ArrayList excludeContentTypeIds = null;
				        int nExcludeContentTypesProcessed = 0;
				        bProcessing = true;
				        while (bProcessing) {
				            excludeContentType = objectManagerProps.getProperty("configuration.manager.dump.associated.resources.exclude.content.type." + (nExcludeContentTypesProcessed + 1));
				            if ( excludeContentType != null && excludeContentType.trim().length() > 0 && (this.omProcessId == null || configuratorExecution) ) {
				                // Get the content type summary object
				                ContentTypeSummary excludeContentTypeSummary = null;
				                try {
				                    excludeContentTypeSummary = metaDataService.getContentTypeSummary(excludeContentType);
				                } catch (ContentTypeNotFoundException ctnfe) {
				                    System.out.println("ERROR: Exclude content type (" + excludeContentType + ") does not exist!");
				                    return;
				                } catch (Exception e) {
				                    excludeContentTypeSummary = null;
				                    printException("", e, mode);
				                }
				                
				                // Get the content type ID object
				                com.prilaro.sdk.metadata.ContentTypeId excludeContentTypeId = null;
				                if (excludeContentTypeSummary != null) {
				                    excludeContentTypeId = excludeContentTypeSummary.getContentTypeId();
				                }
				                
				                // Validate the content type ID object
				                if (excludeContentTypeId != null) {
					                System.out.println("\tExcluding content type: " + excludeContentType);
					                
				                    // Add the content type to the list to exclude
				                    if (excludeContentTypeIds == null) {
				                    	excludeContentTypeIds = new ArrayList();
				                    }
				                    excludeContentTypeIds.add(excludeContentTypeId);
				                }
				                
				                nExcludeContentTypesProcessed++;
				            } else {
				                bProcessing = false;
				            }
				        }
				        
				        // Hide the excluded content type(s)
				        if (excludeContentTypeIds != null) {
				            nodeListOptions.hideContentTypes(excludeContentTypeIds);
				        }
				        
				        // This conflict check runs after both filters have already been put on the
				        // options. Like the other errors here, it ends the whole dump, not only
				        // this item.
				        if ((includeContentTypeIds != null) && (excludeContentTypeIds != null)) {
				        	System.out.println("ERROR: Both Include and Exclude content type(s) were specified! Only one content type filtering mechanism is allowed during an export.");
				        	return;
				        }
				        
				        // List child nodes based on this resource set and the above node list options
				        ArrayList childResourceNodes = null;

				        System.out.println("\tRetrieving Child Resource Nodes ...");
				        
				        try {
				            childResourceNodes = repositoryService.listNodes(associatedResourceSetId, nodeListOptions);
				        } catch (Exception e) {
				            childResourceNodes = null;
				            printException("", e, mode);
				        }
				        
				        // Combine the parent and child trees to include all required resources
				        System.out.println("\tCombining Parent and Child Association Trees ...");
				        // The combined tree drives both sections that follow. When it is null,
				        // neither the resources nor the resource set mapping is written for this
				        // item.
				        ResourceNode combinedResourceNode = combineParentChildAssociationTrees(associatedResourcesSet, parentResourceNodes, childResourceNodes);

				        if (combinedResourceNode != null) {
				            // Export the file resources first
				        	System.out.println("\tExporting Resources ...");
				            xmlOutput.write("    <nonFormBasedResources>\r\n");
				            // The map is handed to dumpAssociatedResources for this one tree.
				            // getInternalLabelId converts the SDK label id, which is null when no
				            // label applies.
				            HashMap hmAssociatedResources = new HashMap();
				            LabelId labelId = getInternalLabelId(associatedResourcesLabelId);
				            
				            dumpAssociatedResources(combinedResourceNode, labelId, hmAssociatedResources, xmlOutput);
				            xmlOutput.write("    </nonFormBasedResources>\r\n");
				            showComplete(nonFormBasedResourceObjects);
				            if (contentZipOutputStream != null) {
				            	contentZipOutputStream.close();
				            } // if
				            
				            // Export the association mapping
				            System.out.println("\tExporting Resource Associations ...");
				            xmlOutput.write("    <resourceSets>\r\n");
				            xmlOutput.write(
					            "        <resourceSet name=\""
						        + getXmlEncoding(associatedResourcesSet.getName()) + "\""
						        + "\r\n"
						        + "                     description=\""
						        + getXmlEncoding(associatedResourcesSet.getDescription()) + "\""
						        + ">"
						        + "\r\n");
				            
				            // Dump the resource set starting with the root node
				            dumpResourceSetNode(combinedResourceNode, true, xmlOutput);
				            xmlOutput.write("        </resourceSet>\r\n");
				            xmlOutput.write("    </resourceSets>\r\n");
				            // The associated export always reports exactly one resource set,
				            // whatever the tree contains.
				            resourceSetObjects = 1;
				            showComplete(resourceSetObjects);
				            getCounts().addProcessedCount("resourceSet", 1, resourceSetObjects);
				        }
				    }				
				} else if(bDumpRuleSets&&"ruleSet".equals(selectedObject)) {
					
					System.out.println("\nDumping Rule Sets ...");
					    
					ArrayList ruleSets = null;
					// A failure to list rule sets is treated the same as having none. Nothing is
					// reported except a count of 0.
					try {
						ruleSets = ruleService.getRulesets();
					} catch (Exception e) {
						ruleSets = null;
					}
					System.out.println("Number of Rule Sets = " + (ruleSets != null ? ruleSets.size() : 0));
					if (ruleSets != null && ruleSets.size() > 0) {
					xmlOutput.write("    <ruleSets>\r\n");
							    
		            for (ruleSetObjects = 0; ruleSetObjects < ruleSets.size(); ruleSetObjects++) {
						Ruleset ruleSet = (Ruleset)ruleSets.get(ruleSetObjects);
						// Rule sets are filtered by their id string, not by name.
						if ( bomUtil.isIncluded("ruleSets", "ruleSet", new String[] {"ruleSetId", ruleSet.getRulesetId().toString()}) ) {
		        		xmlOutput.write(
						    "        <ruleSet name=\""
					        + getXmlEncoding(ruleSet.getName()) + "\""
					        + "\r\n"
					        + "                 description=\""
					        + getXmlEncoding(ruleSet.getDescription()) + "\""
					        + "\r\n"
					        + "                 type=\""
					        + getXmlEncoding(getRuleSetTypeString(new Integer(ruleSet.getType()))) + "\""
					        + "\r\n"
					        + "                 creator=\""
					        + getXmlEncoding(ConfigUtil.getActorName(opSession, ruleSet.getCreatedBy())) + "\""
					        + "\r\n"
					        + "                 creationDate=\""
					        + getXmlEncoding(ruleSet.getCreationDate().toString()) + "\""
					        + "\r\n"
					        + "                 defunct=\""
					        + new Boolean(ruleSet.getIsDefunct()) + "\""
					        + ">"
					        + "\r\n");
							    
					    ArrayList rules = ruleSet.getRules();
					    if (rules != null && rules.size() > 0) {
					    	// criteriaContentTypeId is declared once per rule set and assigned by
					    	// each of the three handled rule types. It names the content type
					    	// whose bundle types resolve the criterion properties.
					    	com.prilaro.sdk.metadata.ContentTypeId criteriaContentTypeId = null;
					
					        for(int i = 0; i < rules.size(); i++) {
						    Rule rule = (Rule)(rules.get(i));
					    	xmlOutput.write(
							    "            <rule name=\""
						        + getXmlEncoding(rule.getName()) + "\""
						        + "\r\n"
						        + "                  description=\""
						        + getXmlEncoding(rule.getDescription()) + "\""
						        + "\r\n"
						        + "                  type=\""
						        + getXmlEncoding(getRuleTypeString(new Integer(rule.getRuleType()))) + "\""
						        + ">"
						        + "\r\n");
					
					                // Types 2, 3 and 1 are matched to ObjectDeleteRule,
					                // ObjectDisassociateRule and PropertyUpdateRule by the casts
					                // below. Any other type writes only the <rule> element and its
					                // criteria.
					                if (rule.getRuleType() == 2) {
							    ObjectDeleteRule objectDeleteRule = (ObjectDeleteRule)(rules.get(i));
							    criteriaContentTypeId = objectDeleteRule.getContentTypeId();
						
							    xmlOutput.write(						
								"                <objectDeleteRule contentType=\""
							            + getXmlEncoding(getContentTypeName(objectDeleteRule.getContentTypeId())) + "\""
							            + "/>"
							            + "\r\n");
	
						        } else if (rule.getRuleType() == 3) {
							    ObjectDisassociateRule objectDisassociateRule = (ObjectDisassociateRule)(rules.get(i));
							    criteriaContentTypeId = objectDisassociateRule.getChildContentTypeId();
						
							    xmlOutput.write(						
							        "                <objectDisassociateRule parentContentType=\""
							            + getXmlEncoding(getContentTypeName(objectDisassociateRule.getParentContentTypeId())) + "\""
							            + "\r\n"
							            + "                                        childContentType=\""
							            + getXmlEncoding(getContentTypeName(objectDisassociateRule.getChildContentTypeId())) + "\""
							            + "/>"
							            + "\r\n");
						        } else if (rule.getRuleType() == 1) {
							    PropertyUpdateRule propertyUpdateRule = (PropertyUpdateRule)(rules.get(i));
							    criteriaContentTypeId = propertyUpdateRule.getContentTypeId();
						
							    xmlOutput.write(						
							        "                <propertyUpdateRule contentType=\""
							            + getXmlEncoding(getContentTypeName(propertyUpdateRule.getContentTypeId())) + "\""
							            + ">"
							            + "\r\n");
							    
							    ContentType propertyUpdateContentType = metaDataService.getContentType(criteriaContentTypeId);
							    ArrayList bundleTypes = propertyUpdateContentType.getBundleTypes();
							    
							    ArrayList propertyUpdates = propertyUpdateRule.getPropertyUpdates();
							    if (propertyUpdates != null && propertyUpdates.size() > 0) {
							        for(int j = 0; j < propertyUpdates.size(); j++) {
								    String bundleName = null;
								    String propertyName = null;
						    
								    PropertyUpdate propertyUpdate = (PropertyUpdate)(propertyUpdates.get(j));
							            PropertyTypeId propertyTypeId = propertyUpdate.getPropertyTypeId();
								    
								    // Each bundle type is asked for the property id first. On a
								    // miss, the nested bundle types of its complex properties are
								    // searched, and the first match stops that inner search. The
								    // outer loop does not stop, so the last bundle that resolves
								    // the id sets bundleName and propertyName. If none resolves
								    // it, both stay null.
								    for(int k = 0; k < bundleTypes.size(); k++) {
									BundleType bundleType = (BundleType)(bundleTypes.get(k));
									PropertyType propertyType = null;
						
									try {
						    			    propertyType = bundleType.getPropertyType(propertyTypeId);
									} catch (Exception e) {
										propertyType = null;
									}
						
								    	    if (propertyType == null) {
								        	List propertyTypes = bundleType.getPropertyTypes();
								        	int propertyTypeCount = propertyTypes.size();
									        for (int x = 0; x < propertyTypeCount; x++)
									        {
										    PropertyType apropertyType = (PropertyType)propertyTypes.get(x);
									            if (apropertyType.getIsComplexProperty())
									            {
										        BundleType nestedBundleType = apropertyType.getNestedBundleType();
										    PropertyType napropertyType = nestedBundleType.getPropertyType(propertyTypeId);
										        if (napropertyType != null)
										        {
											    propertyType = napropertyType;
											    propertyName = propertyType.getName();
											    bundleName = nestedBundleType.getName();
											    break;
											}
										    }
								            } // for
								    }
								    else {
									bundleName = bundleType.getName();
									propertyName = propertyType.getName();
								    } // else
								}
								
							        xmlOutput.write(
								    "                    <bundle name=\""
								    + getXmlEncoding(bundleName) + "\""
								    + ">"
							            + "\r\n");
									
								xmlOutput.write(
								    "                        <property name=\""
								    + getXmlEncoding(propertyName) + "\""
								    + "\r\n"
								    + "                                  useDefaultValue=\""
								    + new Boolean(propertyUpdate.getUseDefaultVal()) + "\""
								    + ">"
							            + "\r\n");
							                
							    	ArrayList propertyUpdateValues = propertyUpdate.getValues();
						    		if (propertyUpdateValues != null) {
							            for (int x = 0; x < propertyUpdateValues.size(); x++)
							            {
						        	        PropertyUpdateRuleValue propertyUpdateRuleValue =  (PropertyUpdateRuleValue)propertyUpdateValues.get(x);
				        						xmlOutput.write(
										    "                            <propertyValue name=\""
									            + getXmlEncoding(propertyUpdateRuleValue.getPropertyUpdateRuleValue()) + "\""
									            + "/>\r\n");
							            }
							        }
								    
								xmlOutput.write(
							        "                        </property>\r\n");
								    
								xmlOutput.write(
								"                    </bundle>\r\n");	
				    				    	}
						            } // if (propertyUpdates != null && propertyUpdates.size() > 0)
							    
							    xmlOutput.write("                </propertyUpdateRule>\r\n");
					        	} // else if (rule.getRuleType() == 1)
						    
					    	ArrayList criteria = rule.getCriteria();
						    // Criteria are written only when a content type is known for resolving
						    // their property ids.
						    if (criteria != null && criteria.size() > 0 && criteriaContentTypeId != null) {
						        ContentType criteriaContentType = metaDataService.getContentType(criteriaContentTypeId);
						        ArrayList bundleTypes = criteriaContentType.getBundleTypes();
						        
						        xmlOutput.write(
					                "                <criteria logicalOperator=\""
					                    + getXmlEncoding(getRuleCriteriaLogicalOperatorString(new Integer(rule.getLogicalOperator()))) + "\""
					                    + ">"
					                    + "\r\n");
						        
						        for(int j = 0; j < criteria.size(); j++) {
							    String bundleName = null;
							    String propertyName = null;
						
						            Criterion criterion = (Criterion)(criteria.get(j));
							    PropertyTypeId propertyTypeId = criterion.getPropertyTypeId();
							    
							    // Criterion property ids are resolved the same way as property
							    // updates. The last bundle that knows the id supplies the bundle
							    // and property names.
							    for(int k = 0; k < bundleTypes.size(); k++) {
								BundleType bundleType = (BundleType)(bundleTypes.get(k));
								PropertyType propertyType = null;
						
								try {
						    		    propertyType = bundleType.getPropertyType(propertyTypeId);
								} catch (Exception e) {
									propertyType = null;
								}
						
								if (propertyType == null) {
								    List propertyTypes = bundleType.getPropertyTypes();
								    int propertyTypeCount = propertyTypes.size();
									        for (int x = 0; x < propertyTypeCount; x++)
									        {
										    PropertyType apropertyType = (PropertyType)propertyTypes.get(x);
									            if (apropertyType.getIsComplexProperty())
									            {
										        BundleType nestedBundleType = apropertyType.getNestedBundleType();
										    PropertyType napropertyType = nestedBundleType.getPropertyType(propertyTypeId);
										        if (napropertyType != null)
										        {
											    propertyType = napropertyType;
											    propertyName = propertyType.getName();
											    bundleName = nestedBundleType.getName();
											    break;
											}
										    }
								            } // for
								}
								else {
								    bundleName = bundleType.getName();
								    propertyName = propertyType.getName();
								} // else
							}
							
					                xmlOutput.write(
						            "                    <criterion bundle=\""
							    + getXmlEncoding(bundleName) + "\""
							    + "\r\n"
							    + "                               property=\""
							    + getXmlEncoding(propertyName) + "\""
							    + "\r\n"
							    + "                               operator=\""
							    + getXmlEncoding(criterion.getOperator()) + "\""
							    + ">"
							    + "\r\n");
					                xmlOutput.write(
						            "                        <propertyValue name=\""
							    + getXmlEncoding(criterion.getValue()) + "\""
							    + "/>\r\n");
					                xmlOutput.write(
						            "                    </criterion>\r\n");
					        	} // for(int j = 0; j < criteria.size(); j++)
							    
					      		xmlOutput.write(
					                "                </criteria>\r\n");
						    } // if (criteria != null && criteria.size() > 0 && criteriaContentTypeId != null)
		
		    			    xmlOutput.write(
					    "            </rule>\r\n");
					    } // for(int i = 0; i < rules.size(); i++)
					    } // if (rules != null && rules.size() > 0)
		
					xmlOutput.write(
					    "        </ruleSet>\r\n");
					    
					showProcessing(ruleSetObjects + 1, 10);
	        		}
				}
				xmlOutput.write("    </ruleSets>\r\n");
				showComplete(ruleSetObjects);
				getCounts().addProcessedCount("ruleSet", 1, ruleSetObjects);
				}
			    } else if(bDumpRuleSetExecuteSessions&&"ruleSetExecuteSession".equals(selectedObject)) {
				
				
				System.out.println("\nDumping Rule Set Execute Sessions ...");
				    
				ArrayList ruleSetExecuteSessions = null;
				try {
				    ruleSetExecuteSessions = ruleService.getRulesetExecuteSessions(1);
				} catch (Exception e) {
				    ruleSetExecuteSessions = null;
				    // Listing failures for sessions are only logged, and the item then writes no
				    // section.
				    logException("", e, mode);
				}
				
				if (ruleSetExecuteSessions != null && ruleSetExecuteSessions.size() > 0) {
				    xmlOutput.write("    <ruleSetExecuteSessions>\r\n");
				    
				    for (ruleSetExecuteSessionRequests = 0; ruleSetExecuteSessionRequests < ruleSetExecuteSessions.size(); ruleSetExecuteSessionRequests++) {
				        RulesetExecuteSession ruleSetExecuteSession = (RulesetExecuteSession)ruleSetExecuteSessions.get(ruleSetExecuteSessionRequests);
				        Date creationDate = ruleSetExecuteSession.getCreationDate();
					    Date startTime = ruleSetExecuteSession.getStartDate();
					    Date endTime = ruleSetExecuteSession.getEndDate();
					    String elapsedTimeString = null;
					
					    if (startTime != null && endTime != null) {
				        // Elapsed time is split into hours, minutes and seconds. For 3,725,000 ms:
				        // 3725 s gives 1 hour with 125 s left, which gives 2 minutes and 5
				        // seconds.
				        long elapsedTimeMilliseconds = endTime.getTime() - startTime.getTime();
					        int timeInSeconds = (int)elapsedTimeMilliseconds / 1000;
					        int elapsedTimeHours = timeInSeconds / 3600;
					        timeInSeconds -= (elapsedTimeHours * 3600);
					        int elapsedTimeMinutes = timeInSeconds / 60;
					        timeInSeconds -= (elapsedTimeMinutes * 60);
					        int elapsedTimeSeconds = timeInSeconds;
					        elapsedTimeString = elapsedTimeHours + " hour(s) " +
					                elapsedTimeMinutes + " minute(s) " +
				        	        elapsedTimeSeconds + " second(s)";
				        }
				        
					    Ruleset ruleSet = null;
					    try {
					        ruleSet = ruleService.getRuleset(ruleSetExecuteSession.getRulesetId());
					    } catch (Exception e) {
					        ruleSet = null;
					    }	
					
					    // A session whose rule set cannot be loaded gets no element. The loop
					    // counter still counts it, so the number reported after the loop equals
					    // all sessions returned.
					    if (ruleSet != null) {
					        xmlOutput.write(
					            "        <ruleSetExecuteSession name=\"" + getXmlEncoding(ruleSetExecuteSession.getName()) + "\"" + "\r\n" +
					            "                               description=\"" + getXmlEncoding(ruleSetExecuteSession.getDescription()) + "\"" + "\r\n" +
					            "                               ruleSet=\"" + getXmlEncoding(ruleSet.getName()) + "\"" + "\r\n" +
						        "                               checkAcls=\"" + (new Boolean(ruleSetExecuteSession.getDoAclChecking())) + "\"" + "\r\n" +
						        "                               ignoreLocks=\"" + (new Boolean(ruleSetExecuteSession.getIgnoreLocks())) + "\"" + "\r\n" +
						        "                               continueOnError=\"" + (new Boolean(ruleSetExecuteSession.getContinueOnError())) + "\"" + "\r\n" +
						        "                               loggingLevel=\"" + getXmlEncoding(getRuleSetExecuteSessionLoggingLevelString(new Integer(ruleSetExecuteSession.getLoggingLevel()))) + "\"" + "\r\n" +
						        "                               creator=\"" + getXmlEncoding(ConfigUtil.getActorName(opSession, ruleSetExecuteSession.getExecutedBy())) + "\"" + "\r\n" +
					            "                               creationDate=\"" + getXmlEncoding(creationDate!=null?creationDate.toString():"Null") + "\"" + "\r\n" +
						        "                               startTime=\"" + getXmlEncoding(startTime!=null?startTime.toString():"") + "\"" + "\r\n" +
						        "                               endTime=\"" + getXmlEncoding(endTime!=null?endTime.toString():"") + "\"" + "\r\n" +
						        "                               elapsedTime=\"" + getXmlEncoding(elapsedTimeString!=null?elapsedTimeString:"") + "\"" + "\r\n" +
						        "                               status=\"" + getXmlEncoding(getRuleSetExecuteSessionStatusString(new Integer(ruleSetExecuteSession.getStatus()))) + "\"" + ">" + "\r\n");
					
					        ArrayList scope = ruleSetExecuteSession.getScope();
					        if (scope != null && scope.size() > 0) {
					            for (int i = 0; i < scope.size(); i++) {
					                ResourceId sourceResourceId = (ResourceId)scope.get(i);
						            ResourceSummary sourceResourceSummary = null;
						            try {
						                sourceResourceSummary = repositoryService.getResourceSummary(sourceResourceId);
						            } catch (Exception e) {
						                sourceResourceSummary = null;
						                logException("", e, mode);
						            }
						        
					                if (sourceResourceSummary != null) {
					                    xmlOutput.write(
						                    "            <sourceResource name=\"" + getXmlEncoding(sourceResourceSummary.getFullPath()) + "\"" + "/>\r\n");
				        		}
				            }
					        }
					        
					        ArrayList logEntries = null;
					        try {
                                logEntries = ruleService.getRulesetExecuteLogEntries(ruleSetExecuteSession.getRulesetExecuteSessionId());
						    } catch (Exception e) {
					            logEntries = null;
					        }
					
					        if (logEntries != null && logEntries.size() > 0) {
					            for (int i = 0; i < logEntries.size(); i++) {
							        RulesetExecuteLogEntry logEntry = (RulesetExecuteLogEntry)logEntries.get(i);
					 		        Date logEntryTimestamp = logEntry.getTimeLogged();
					            xmlOutput.write(
					                "            <logEntry timestamp=\"" + getXmlEncoding(logEntryTimestamp!=null?logEntryTimestamp.toString():"Null") + "\"" + "\r\n" +
						                    "                      type=\"" + getXmlEncoding(getRuleSetExecuteSessionLogEntryTypeString(new Integer(logEntry.getEntryType()))) + "\"" + "\r\n" +
						                    "                      message=\"" + getXmlEncoding(logEntry.getMessage()) + "\"" + "/>\r\n");
					        } 
					        } // if (logEntries != null && logEntries.size() > 0)
					    
					
					        xmlOutput.write(
						    "        </ruleSetExecuteSession>\r\n");
				   
						    showProcessing(ruleSetExecuteSessionRequests + 1, 10);
				   	    } // if (ruleSet != null)
				    } // for (ruleSetExecuteSessionRequests = 0; ruleSetExecuteSessionRequests < ruleSetExecuteSessions.size(); ruleSetExecuteSessionRequests++)
					xmlOutput.write(
					    "    </ruleSetExecuteSessions>\r\n");
					showComplete(ruleSetExecuteSessionRequests);
					getCounts().addProcessedCount("ruleSetExecuteSession", 2, ruleSetExecuteSessionRequests);
				}
			    } else if(bDumpRegistry&&"registry".equals(selectedObject)) {
				   
				    // Dump registry
				
				    System.out.println("\nDumping Registry ...");
				    
				    String rootEntry = null;
				    ArrayList rootEntries = new ArrayList();
				
				    String excludedRootEntry = null;
				    ArrayList excludedRootEntries = new ArrayList();
				
				    int nRootEntriesProcessed = 0;   
				    int nExcludedRootEntriesProcessed = 0;   
				    boolean bProcessing = true;
				
				    while (bProcessing) {
				    	// Under a process id the registry always starts at "/" and the numbered
				    	// root entry properties are ignored.
				    	if (this.omProcessId != null) {
				    		rootEntries.add("/");
				    		bProcessing = false;
				    		continue;
				    	}
				        // Root entries are numbered properties ".1", ".2", and so on. The first
				        // missing or blank number ends the list.
				        rootEntry = objectManagerProps.getProperty("configuration.manager.dump.registry.root.entry." + (nRootEntriesProcessed + 1));
				        if ( rootEntry != null && rootEntry.trim().length() > 0 ) {
				        	rootEntries.add(rootEntry);
				            nRootEntriesProcessed++;
				        } else {
				            bProcessing = false;
				        }
				    }
				
				    bProcessing = true;
				    while (bProcessing) {
				    	// Under a process id outside the configurator, the exclusion list comes
				    	// from StringConstants. Otherwise it comes from the numbered exclude
				    	// properties, read until the first missing or blank one.
				    	if (this.omProcessId != null && !configuratorExecution) {
				    		excludedRootEntries.addAll(StringConstants.excludedRegistryEntries);
				    		bProcessing = false;
				    		continue;
				    	}
				        excludedRootEntry = objectManagerProps.getProperty("configuration.manager.migrate.configuration.exclude.registry.entry." + (nExcludedRootEntriesProcessed + 1));
				        if ( excludedRootEntry != null && excludedRootEntry.trim().length() > 0) {
				        	excludedRootEntries.add(excludedRootEntry);
				        	nExcludedRootEntriesProcessed++;
				        } else {
				            bProcessing = false;
				        }
				    }
				
				    // Get root registry entry ("/")
				    try {
						// The root entry "/" is always fetched into rootRegistryEntry, whatever
						// roots were requested. A failure is only logged.
						rootRegistryEntry = (RegistryEntry)(Object)adminService.getEntry("/");
				    } catch (Exception e) {
				        rootRegistryEntry = null;
				        logException("Could not retrive root (\"/\") registry entry.", e, mode);
				    }
				    
				    // An empty root list falls back to "/", so the <registry> wrapper is always
				    // written.
				    if (rootEntries == null || rootEntries.size() == 0) 
				    	rootEntries.add("/");
				    if (rootEntries != null && rootEntries.size() > 0) {
				        xmlOutput.write("    <registry>\r\n");
				        for (int i = 0; i < rootEntries.size(); i++) {
				        	rootEntry = (String)(rootEntries.get(i));
				        	if (rootEntry != null) {
				        		// Each root entry is exported with its subtree, except entries in
				        		// excludedRootEntries, which is handed to dumpRegistryEntry.
				        		System.out.println("\tRetrieving the registry entries starting at entry: " + rootEntry);
				        		RegistryEntry registryRootEntry = null;
				        		try {
				        			registryRootEntry = (RegistryEntry)(Object) adminService.getEntry(rootEntry);
				        		} catch (RegistryException re) {
				        			registryRootEntry = null;
				        			System.out.println("ERROR: Could not retrieve registry entry: " + rootEntry);
				        		} catch (Exception e) {
				        			registryRootEntry = null;
				        			logException("", e, mode);
				        		}
				
				        		// Continue with the next entry when this one cannot be retrieved
				        		if (registryRootEntry != null) {
				            	dumpRegistryEntry(registryRootEntry, excludedRootEntries, xmlOutput);
					    		} else {
					    			System.out.println("ERROR: Could not retrieve registry entry: " + rootEntry);
					    		}
				        	}
				        }
				        xmlOutput.write("    </registry>\r\n");
				    }
					showComplete(registryObjects);
					getCounts().addProcessedCount("registry", 1, registryObjects);
			    } else if(bDumpObjectProfiles&&"objectProfile".equals(selectedObject)) {
				// Dump object profiles
				System.out.println("\nDumping Object Profiles ...");
				List objectProfiles = null;
				try {
					objectProfiles = adminService.getObjectProfiles();
				} catch (Exception e) {
					objectProfiles = null;
				}
				if (objectProfiles != null && objectProfiles.size() > 0) {
					// The explicitListing attribute takes the static explisitListingValue, which
					// this class initialises to "true".
					xmlOutput.write("    <objectProfiles explicitListing=\""
				                    + explisitListingValue + "\">" + "\r\n");
					for(int i = 0; i < objectProfiles.size(); i++) {
						ObjectProfile objectProfile = (ObjectProfile)(objectProfiles.get(i));
						if ( bomUtil.isIncluded("objectProfiles", "objectProfile",
								new String[] {"name", objectProfile.getName()})) {
							objectProfileObjects++;
							
							xmlOutput.write(
				    			"        <objectProfile name=\""
				    		        + getXmlEncoding(objectProfile.getName()) + "\""
				    		        + "\r\n"
				    		        + "                       description=\""
				    		        + getXmlEncoding(objectProfile.getDescription()) + "\""
				    		        + "\r\n"
							    	+ "                       defaultSelection=\""
				    		        + getXmlEncoding(String.valueOf(objectProfile.getIsDefaultSelection())) + "\""
				    		        + "\r\n"
				    		        + "                       fallback=\""
				    		        + getXmlEncoding(String.valueOf(objectProfile.getIsFallback())) + "\""
				    		        + "\r\n"
							    	+ "                       enabled=\""
				    		        + getXmlEncoding(String.valueOf(!objectProfile.getIsDisabled())) + "\""
				    		        + ">"
				    		        + "\r\n");
				
						    List objectTypes = objectProfile.getObjectTypes();
					        if (objectTypes != null && objectTypes.size() > 0) {
					            for (int j = 0; j < objectTypes.size(); j++) {
							        ProfileObjectType objectType = (ProfileObjectType)(objectTypes.get(j));
							    xmlOutput.write(
							        "            <includedObjectType name=\""
									+ getXmlEncoding(objectType.getName()) + "\""
									+ "\r\n"
									+ "                                displayOrder=\""
									+ objectType.getObjectOrder() + "\""
									+ ">"
									+ "\r\n");
					
					    		List objectTypeViews = objectType.getViews();
							    	TreeMap tmObjectTypeFieldViewsMap = null;
							    	tmObjectTypeFieldViewsMap = new TreeMap();
							        HierarchyView objectTypeOverview = null;
							    	List queryList = null;
							    	String objectTypeViewTypeName = null;
					
							    	if (objectTypeViews != null && objectTypeViews.size() > 0) {
							        	for (int k = 0; k < objectTypeViews.size(); k++) {
								        AbstractView abstractView = (AbstractView)(objectTypeViews.get(k));
								        if ((Object) abstractView instanceof HierarchyView) objectTypeOverview = (HierarchyView)(Object)abstractView;
								        else if (abstractView instanceof FieldView) {
								        	FieldView fieldView = (FieldView)abstractView;
								        	List fieldList = fieldView.getFields();
								        	if (fieldList != null) {
								        		ArrayList fieldViewList = null;
							            		for(int y = 0; y < fieldList.size(); y++) {
									    		ProfileFieldOrder fieldOrder = (ProfileFieldOrder)(fieldList.get(y));
									        	// One "viewTypeName=order" string is collected per
									        	// view for each property type id. A field at order 3
									        	// in view type "X" gives "X=3". The TreeMap sorts by
									        	// id, so the ids must be comparable with each other.
									        	String value =
							                    			(fieldView.getViewTypeName() + "=" + fieldOrder.getObjectOrder());
																
									        	if (tmObjectTypeFieldViewsMap.containsKey(fieldOrder.getPropertyTypeId())) {
							                    			fieldViewList = (ArrayList)(tmObjectTypeFieldViewsMap.get(fieldOrder.getPropertyTypeId()));
									        	} else { fieldViewList = new ArrayList(); }
						
							                    		fieldViewList.add(value);
							                    		tmObjectTypeFieldViewsMap.put(fieldOrder.getPropertyTypeId(), fieldViewList);
								        	}
								        } 
								    }
								    // When an object type has several Filtered List or Home Page
								    // views, only the last one's type name and queries are kept.
								    if (abstractView.getViewTypeName().equals("Filtered List") ||
									abstractView.getViewTypeName().equals("Home Page")) {
								        objectTypeViewTypeName = abstractView.getViewTypeName();
								
								        QueryDefinitionListOptions options = new QueryDefinitionListOptions();
								        options.setType(4);
								
								        ProfileViewId profileViewId = (ProfileViewId)abstractView.getObjectId();
								        options.setProfileViewId(profileViewId);
								
								        queryList = searchService.getQueryDefinitions(options);
								    }	
								}
					        	}
			
							// Dump object top level overview page associations
							    if (objectTypeOverview != null) {
									 xmlOutput.write(
									     "                <overview showDescription=\""
									     + ((HierarchyView)objectTypeOverview).getShowDescription() + "\""
									     + ">"
									     + "\r\n");
					
									 // An overview content type is written only when it is also
									 // one of the profile's object types, and at most once per
									 // overview entry.
									 List overviewObjectTypes = objectTypeOverview.getContentTypes();
									 if (overviewObjectTypes != null && overviewObjectTypes.size() > 0) {
									 for (int k = 0; k < overviewObjectTypes.size(); k++) {
									     com.prilaro.sdk.metadata.ContentTypeId contentTypeId = (com.prilaro.sdk.metadata.ContentTypeId)(overviewObjectTypes.get(k));
									     if (contentTypeId != null) {
										 for (int m = 0; m < objectTypes.size(); m++) {
										     ProfileObjectType profileObjectType = (ProfileObjectType)(objectTypes.get(m));
										     if (profileObjectType.getContentTypeId().equals(contentTypeId)) {
						
											 xmlOutput.write(
											     "                    <objectTypeReference name=\""
											     + getXmlEncoding(getContentTypeName(contentTypeId)) + "\""
											     + "/>\r\n");
										         break;
										     }
										 }
									     }
									 }
									 
									 }
					
									 xmlOutput.write(
									     "                </overview>\r\n");
							    }
			
							// Dump filtered list / home page queries
							    if (queryList != null) {
							        // queryList and objectTypeViewTypeName are assigned together,
							        // so the type name is set whenever queryList is non-null.
							        if (objectTypeViewTypeName.equals("Filtered List")) {
								    xmlOutput.write(
									"                <filteredListView>\r\n");
							        } else if (objectTypeViewTypeName.equals("Home Page")) {
								    xmlOutput.write(
									"                <homePageView>\r\n");
								}
								
								int queryListSize = queryList.size();
								        if (queryListSize > 0) {
								            for (int n = 0; n < queryListSize; n++) {
								                QueryDefinition queryDef = (QueryDefinition)queryList.get(n);
									    if (queryDef != null) {
									        xmlOutput.write(
											"                    <associatedQueryDefinition name=\""
											    + getXmlEncoding(queryDef.getName()) + "\""
									                    + "/>\r\n");
									    }
								        }
								}
								 
								if (objectTypeViewTypeName.equals("Filtered List")) {
								    xmlOutput.write(
									"                </filteredListView>\r\n");
							        } else if (objectTypeViewTypeName.equals("Home Page")) {
								    xmlOutput.write(
									"                </homePageView>\r\n");
								}
							} // if (queryList != null)
			
							    TreeMap tmObjectTypeFieldsMap = null;
							    tmObjectTypeFieldsMap = new TreeMap();

							    List objectTypeFields = objectType.getFields();
							    ArrayList groupedFields = null;
							    
							    if (objectTypeFields != null && objectTypeFields.size() > 0) {
							        for (int k = 0; k < objectTypeFields.size(); k++) {
								 	PropertyTypeField field = (PropertyTypeField)(objectTypeFields.get(k));
								 	// Fields are grouped by bundle name. The TreeMap writes the
								 	// groups in ascending bundle name order, and fields keep their
								 	// original order within a group.
								 	groupedFields = (ArrayList)tmObjectTypeFieldsMap.get(field.getBundleName());
								 	if (groupedFields == null) {
								     		groupedFields = new ArrayList();
								 	}
								 
								 	groupedFields.add(field);
								 	tmObjectTypeFieldsMap.put(field.getBundleName(), groupedFields);
							    }
						}
								
							    if (tmObjectTypeFieldsMap != null && tmObjectTypeFieldsMap.size() > 0 ) {
								Iterator iter = tmObjectTypeFieldsMap.keySet().iterator();
								while(iter.hasNext()) {
								    Object key = iter.next();
						
								    // Only String keys produce a group; any other key type is
								    // skipped.
								    if (key instanceof String) groupedFields = (ArrayList)tmObjectTypeFieldsMap.get(key);
								    else groupedFields = null;
							
								    if (groupedFields != null && groupedFields.size() > 0) { 
								        xmlOutput.write(
								            "                <includedFieldGroup name=\""
				    				            + getXmlEncoding((String)key) + "\""
				    				            + ">"
				    				            + "\r\n");
							
				    				    for (int x = 0; x < groupedFields.size(); x++) {
								        	PropertyTypeField field = (PropertyTypeField)(groupedFields.get(x));
							
				    						if (field != null) {
				    				    		xmlOutput.write(
								    				"                    <includedField name=\""
								    				    + getXmlEncoding(field.getName()) + "\""
								    				    + "\r\n"
						                				    + "                                   readOnly=\""
				    								    + field.getReadOnly() + "\""
				    								    + "\r\n"
						                				    + "                                   required=\""
				    								    + field.getRequired() + "\""
				    								    + ">"
				    								    + "\r\n");
				    				    
								    			AbstractDisplayType displayType = (AbstractDisplayType)(field.getDisplayType());
										dumpDisplayTypeInfo(displayType, xmlOutput);
										dumpViewInfo(field, tmObjectTypeFieldViewsMap, xmlOutput);
						
				    				    		xmlOutput.write(
								    				"                    </includedField>\r\n");
							    				}
							    			} 
							    			xmlOutput.write(
				    				            "                </includedFieldGroup>\r\n");
								    }
								}
						    	}
					        	xmlOutput.write(
							    "            </includedObjectType>\r\n");
				    		} // for (int j = 0; j < objectTypes.size(); j++)
				    		} // if (objectTypes != null && objectTypes.size() > 0)
					
					    		xmlOutput.write(
							    "        </objectProfile>\r\n");
					    
					    		showProcessing(objectProfileObjects + 1, 10);
				    		} // if (bomUtil.isIncluded(...))
					} // for(int i = 0; i < objectProfiles.size(); i++)
				
					xmlOutput.write("    </objectProfiles>\r\n");
					showComplete(objectProfileObjects);
					getCounts().addProcessedCount("objectProfile", 1, objectProfileObjects);
				}
			    } else if(bDumpActorObjectProfileAssociations&&"actorObjectProfileAssociation".equals(selectedObject)) {
				    // Dump actor's ObjectProfile Associations
				
		            System.out.println("\nDumping Actor Object Profile Associations ...");				    

				    int actorCount = actorList.size();
				
				    if (actorList != null && actorCount > 0) {
						
						xmlOutput.write("    <actorObjectProfileAssociationSets explicitListing=\""
						                    + explisitListingValue + "\">" + "\r\n");
				    	for(int i = 0; i < actorCount; i++) {
				
						    Actor actor = (Actor)actorList.get(i);
						    // Outside the configurator every actor is considered. Under the
						    // configurator, bomUtil filters by actor name. Actors with no
						    // associated profiles get no element.
						    if( !configuratorExecution 
						        || (bomUtil.isIncluded( "actorObjectProfileAssociationSets", 
						    		"actorObjectProfileAssociationSet", 
						    		new String[] {"name", actor.getName()} ) )) 
						    {					
							    // Each actor costs two service calls here, even when it has no
							    // profiles and writes nothing.
							    List associatedProfiles = adminService.getObjectProfiles(actor.getActorId(), true);				
							    ObjectProfile preferredProfile = adminService.getPreferredObjectProfile(actor.getActorId());					
							    if (associatedProfiles != null && associatedProfiles.size() > 0) {				    
									xmlOutput.write(
									"        <actorObjectProfileAssociationSet name=\""
									+ getXmlEncoding(actor.getName()) + "\"" 
									+ ">" 
									+ "\r\n");
							
								    for (int j=0; j < associatedProfiles.size(); j++) { 					
								    	ObjectProfile associatedProfile = (ObjectProfile)associatedProfiles.get(j);
									    xmlOutput.write(
									    "            <actorObjectProfileAssociation name=\""
									    + getXmlEncoding(associatedProfile.getName()) + "\"");
									    // object profiles are only tagged "preferred" when more than one is associated with an actor
									    if ( (associatedProfiles.size() > 1) && associatedProfile.equals(preferredProfile) )
								            xmlOutput.write(" preferred=\"true\"");						
									    xmlOutput.write("/>\r\n");
								    }
								    xmlOutput.write("        </actorObjectProfileAssociationSet>\r\n");
								    showProcessing(actorObjectProfileAssociationObjects++, 10);
							    }
				    		} // if (!configuratorExecution || ...)  
				    		
				    	} // for
				    	xmlOutput.write("    </actorObjectProfileAssociationSets>\r\n");
			            showComplete(actorObjectProfileAssociationObjects);
			            getCounts().addProcessedCount("actorObjectProfileAssociation", 1, actorObjectProfileAssociationObjects);
				    } // if (actorList != null && actorCount > 0)
			    } else if(bDumpLocales&&"locale".equals(selectedObject)) {
				
		            // Dump locale
				    System.out.println("\nDumping Locales ...");
				
				List locales = null;
				try {
				    locales = i18nService.getLocales(null);
				} catch (Exception e) {
				    locales = null;
				}
				if (locales != null && locales.size() > 0) {
				    xmlOutput.write("    <locales>\r\n");
				    // localeObjects serves as the loop index and, after the loop, as the count
				    // passed to showComplete and the counts.
				    for(localeObjects = 0; localeObjects < locales.size(); localeObjects++) {
				        OpenpagesLocale locale = (OpenpagesLocale)(locales.get(localeObjects));
					xmlOutput.write(
					    "        <locale name=\""
				            + getXmlEncoding(locale.getName()) + "\""
					    + "\r\n"
					    + "                description=\""
					    + getXmlEncoding(locale.getDescription()) + "\""
					    + "\r\n"
					    + "                enabled=\""
					    + locale.getIsEnabled() + "\""
					    + "\r\n"
					    + "                isoLanguageCode=\""
					    + getXmlEncoding(locale.getIsoLanguageCode()) + "\""
					    + "\r\n"
					    + "                isoTerritoryCode=\""
					    + getXmlEncoding(locale.getIsoTerritoryCode()) + "\""
					    + "\r\n"
					    + "                nlsLanguage=\""
					    + getXmlEncoding(locale.getNlsLanguage()) + "\""
					    + "\r\n"
					    + "                nlsTerritory=\""
					    + getXmlEncoding(locale.getNlsTerritory()) + "\""
					    + "\r\n"
					    + "                nlsSort=\""
					    + getXmlEncoding(locale.getNlsSort()) + "\""
					    + "\r\n"
					    + "                lastModifiedOn=\""
					    + getXmlEncoding(locale.getModifyDate().toString()) + "\""
					    + "\r\n"
					    + "                lastModifiedBy=\""
					    + getXmlEncoding(ConfigUtil.getActorName(opSession, 
	                            locale.getLastModifiedBy())) + "\""
					    + "/>\r\n");
				
					    showProcessing(localeObjects + 1, 10);
				    }
				    xmlOutput.write("    </locales>\r\n");
				    showComplete(localeObjects);
				    getCounts().addProcessedCount("locale", 1, localeObjects);
				}
			    } else if(bDumpApplicationStringKeyCategories&&"applicationStringKeyCategory".equals(selectedObject)) {
				
				    // Dump application string key categories
				    System.out.println("\nDumping Application String Key Categories ...");

				    List applicationStringKeyCategories = null;
				try {
		    			applicationStringKeyCategories = i18nService.getKeyCategories(null);
				} catch (Exception e) {
		    			applicationStringKeyCategories = null;
				}
				if (applicationStringKeyCategories != null && applicationStringKeyCategories.size() > 0) {
				    xmlOutput.write("    <applicationStringKeyCategories>\r\n");
	
				    // The loop index doubles as the reported count, so filtered-out categories are
				    // included in the final number.
				    for(applicationStringKeyCategoryObjects = 0;  applicationStringKeyCategoryObjects < applicationStringKeyCategories.size(); applicationStringKeyCategoryObjects++) {
					KeyCategory keyCategory = (KeyCategory)(applicationStringKeyCategories.get(applicationStringKeyCategoryObjects));
					if ( bomUtil.isIncluded(null,
	                        "applicationStringKeyCategory",
	                            new String[] {"name", keyCategory.getName()} ) )
					{
					    xmlOutput.write(
						"        <applicationStringKeyCategory name=\""
					        + getXmlEncoding(keyCategory.getName()) + "\""
						+ "\r\n"
						+ "                                      description=\""
					    	+ getXmlEncoding(keyCategory.getDescription()) + "\""
				    		+ "/>\r\n");
				
				    		showProcessing(applicationStringKeyCategoryObjects + 1, 10);
					}
				    }
				    xmlOutput.write("    </applicationStringKeyCategories>\r\n");
				    showComplete(applicationStringKeyCategoryObjects);
				    getCounts().addProcessedCount("applicationStringKeyCategory", 1, applicationStringKeyCategoryObjects);
				}
	    			} else if(bDumpApplicationStringKeys&&"applicationStringKey".equals(selectedObject)) {
				// Dump application string keys
				System.out.println("\nDumping Application String Keys ...");
				
				    List applicationStringKeys = null;
				try {
		    			applicationStringKeys = getApplicationStringKeys();
				} catch (Exception e) {
		    			applicationStringKeys = null;
				}
				if (applicationStringKeys != null && applicationStringKeys.size() > 0) {
				    xmlOutput.write("    <applicationStringKeys>\r\n");
							    
				    // As with categories, the final count is the number of keys returned, not the
				    // number written.
				    for(applicationStringKeyObjects = 0; applicationStringKeyObjects < applicationStringKeys.size(); applicationStringKeyObjects++) {
					I18NStringKey stringKey = (I18NStringKey)(applicationStringKeys.get(applicationStringKeyObjects));
					if ( bomUtil.isIncluded(null,
	                        "applicationStringKey",
	                            new String[] {"name", stringKey.getName()} ) )
					{
					    xmlOutput.write(
						"        <applicationStringKey name=\""
						+ getXmlEncoding(stringKey.getName()) + "\""
						+ "\r\n"
						+ "                              description=\""
						+ getXmlEncoding(stringKey.getDescription()) + "\""
						+ "\r\n"
						+ "                              enabled=\""
						+ (new Boolean(stringKey.getIsEnabled())) + "\""
						+ "\r\n"
						+ "                              category=\""
						+ getXmlEncoding(getKeyCategoryName(stringKey.getCategoryId())) + "\""
					    + "\r\n"
					    + "                              value=\""
					    + getXmlEncoding(stringKey.getKeyValue()) + "\""
					    + "\r\n"
					    + "                              suppliedByVendor=\""
					    + (new Boolean(stringKey.getIsSuppliedByVendor())) + "\""
					    + "\r\n"
					    + "                              overriddenByUser=\""
					    + (new Boolean(stringKey.getIsOverriddenByUser())) + "\""
					    + "/>\r\n");
				
					    showProcessing(applicationStringKeyObjects + 1, 10);
					}
				    }
					
				    xmlOutput.write("    </applicationStringKeys>\r\n");
				    showComplete(applicationStringKeyObjects);
				    getCounts().addProcessedCount("applicationStringKey", 1, applicationStringKeyObjects);
				}
			    } else if(bDumpApplicationStrings&&"applicationString".equals(selectedObject)) {
				
				    // Dump application strings
				    System.out.println("\nDumping Application Strings ...");
				
				    List locales = null;
				
				    // applicationStringObjects is reset so it can act as the marker that
				    // <applicationStrings> has been opened. The closing tag is written only when
				    // it is non-zero.
				    applicationStringObjects = 0;
				
				    try {
				        locales = i18nService.getLocales(null);
				    } catch (Exception e) {
				        locales = null;
				    }
					if (locales != null && locales.size() > 0) {
					for(int localeIndex = 0; localeIndex < locales.size(); localeIndex++) {
					    OpenpagesLocale locale = (OpenpagesLocale)(locales.get(localeIndex));
						if ( bomUtil.isIncluded("applicationStrings", "localeStrings",
	                            new String[] {"name", locale.getName()} ) ) 
						{
					        List applicationStrings = null;
					
					        try {
                                I18NOptions i18nOptions = new I18NOptions();
                                i18nOptions.setLocaleId(locale.getLocaleId());
                                applicationStrings = i18nService.getApplicationStrings(i18nOptions);
					        } catch (Exception e) {
							printException("", e, mode);
					            applicationStrings = null;
					        }
					
					        if (applicationStrings != null && applicationStrings.size() > 0) {
						    if (applicationStringObjects == 0) xmlOutput.write("    <applicationStrings>\r\n");
	
						    xmlOutput.write(
						        "        <localeStrings name=\""
						        + getXmlEncoding(locale.getName()) + "\""
						        + ">"
						        + "\r\n");
					
					            for(int x = 0; x < applicationStrings.size(); x++) {
						        I18NApplicationString applicationString = (I18NApplicationString)applicationStrings.get(x);
							// Each string is filtered by both the locale name and the string key.
							if ( bomUtil.isIncludedAttrFilters("localeStrings", "applicationString",
		                            	    2,
								    					"name", locale.getName(), "name", applicationString.getKey() ) )
						        {
						            xmlOutput.write(
							        "            <applicationString name=\""
						                + getXmlEncoding(applicationString.getKey()) + "\""
						                + "\r\n"
						                + "                               category=\""
						                + getXmlEncoding(getKeyCategoryName(applicationString.getCategoryId())) + "\""
						                + "\r\n"
						                + "                               value=\""
						                + getXmlEncoding(applicationString.getTranslatedString()) + "\""
							        + "\r\n"
						                + "                               suppliedByVendor=\""
						                + (new Boolean(applicationString.getIsSuppliedByVendor())) + "\""
						                + "\r\n"
						                + "                               overriddenByUser=\""
						                + (new Boolean(applicationString.getIsOverriddenByUser())) + "\""
						                + "/>\r\n");
					
						                showProcessing(++applicationStringObjects, 10);
						        }
						    }
					
					            xmlOutput.write("        </localeStrings>\r\n");
					        }
					    }
					}
				    }
					
		        if (applicationStringObjects != 0) {
		            xmlOutput.write("    </applicationStrings>\r\n");
				}
				
				showComplete(applicationStringObjects);
				getCounts().addProcessedCount("applicationString", 1, applicationStringObjects);
			    } else if(bDumpErrorStrings&&"errorString".equals(selectedObject)) {
				
				    // Dump error strings
				    System.out.println("\nDumping Error Strings ...");
				
				    List locales = null;
				
				    // errorStringObjects is reset here and, like the application string counter,
				    // decides whether the opening and closing <errorStrings> tags are written.
				    errorStringObjects = 0;
				
				    try {
				        locales = i18nService.getLocales(null);
				    } catch (Exception e) {
				    	locales = null;
				    }
					if (locales != null && locales.size() > 0) {
					for(int localeIndex = 0; localeIndex < locales.size(); localeIndex++) {
					    OpenpagesLocale locale = (OpenpagesLocale)(locales.get(localeIndex));
	
						if ( bomUtil.isIncluded("errorStrings", "localeStrings",
		                            new String[] {"name", locale.getName()} ) ) 
						{
					        List errorStrings = null;
					
					        try {
								I18NOptions i18nOptions = new I18NOptions();
								i18nOptions.setLocaleId(locale.getLocaleId());
					            errorStrings = i18nService.getErrorStrings(i18nOptions);
					        } catch (Exception e) {
							printException("", e, mode);
					            errorStrings = null;
					        }
						
					        if (errorStrings != null && errorStrings.size() > 0) {
						    if (errorStringObjects == 0) xmlOutput.write("    <errorStrings>\r\n");
	
						    xmlOutput.write(
						        "        <localeStrings name=\""
						        + getXmlEncoding(locale.getName()) + "\""
						        + ">"
						        + "\r\n");
	
							    for(int x = 0; x < errorStrings.size(); x++) {
							        I18NErrorString errorString = (I18NErrorString)errorStrings.get(x);
							    
							// An error string is matched by its numeric message id in decimal, the
							// same value written as its name.
							if ( bomUtil.isIncludedAttrFilters("localeStrings", "errorString",
		                            	    2,
								    					"name", locale.getName(), "name", Long.toString(errorString.getErrorMessageId().getId())))
							{
								xmlOutput.write(
								   "            <errorString name=\""
								   + errorString.getErrorMessageId().getId() + "\""
								   + "\r\n"
								   + "                         value=\""
								   + getXmlEncoding(errorString.getTranslatedString()) + "\""
								   + "\r\n"
								   + "                         suppliedByVendor=\""
								   + (new Boolean(errorString.getIsSuppliedByVendor())) + "\""
								   + "\r\n"
								   + "                         overriddenByUser=\""
								   + (new Boolean(errorString.getIsOverriddenByUser())) + "\""
								   + "/>\r\n");
							
								showProcessing(++errorStringObjects, 10);
							}
							 } // for
								
							 xmlOutput.write("        </localeStrings>\r\n");
						    }
						}
					} // for(int localeIndex = 0; localeIndex < locales.size(); localeIndex++)
				}
					 
				if (errorStringObjects != 0) {
				    xmlOutput.write("    </errorStrings>\r\n");
				}
				    
				showComplete(errorStringObjects);
				getCounts().addProcessedCount("errorString", 1, errorStringObjects);
			    } else if(bDumpObjectStrings&&"objectString".equals(selectedObject)) {
				
				// Dump object strings
				System.out.println("\nDumping Object Strings ...");
				  
				   List locales = null;
					  
				   // objectStringObjects is reset so that the first locale with object strings
				   // triggers the map setup and the opening <objectStrings> tag.
				   objectStringObjects = 0; 
					  
				   try {
				        locales = i18nService.getLocales(null);
					  } 
					  catch (Exception e) {
					    locales = null;
					  }

					  if (locales != null && locales.size() > 0) {

					    for(int localeIndex = 0; localeIndex < locales.size(); localeIndex++) {
							
						    OpenpagesLocale locale = (OpenpagesLocale)(locales.get(localeIndex));
							
							if ( bomUtil.isIncluded("objectStrings", "localeStrings",
			                            new String[] {"name", locale.getName()} ) ) 
							{
								List objectStrings = null;
								
							    try 
								{
								    I18NOptions i18nOptions = new I18NOptions();
								    i18nOptions.setLocaleId(locale.getLocaleId());
								    objectStrings = i18nService.getObjectStrings(i18nOptions);					
								}
								catch (Exception e) {
							printException("", e, mode);
								    objectStrings = null;
								}
							
								if (objectStrings != null && objectStrings.size() > 0) {
									
									if (objectStringObjects == 0) 
									{
										// populateObjectStringInfoMaps runs when the first locale
										// with object strings is reached, before any of its
										// strings are examined.
										populateObjectStringInfoMaps();
										xmlOutput.write("    <objectStrings>\r\n");	
									}

									xmlOutput.write(
									"        <localeStrings name=\""
									+ getXmlEncoding(locale.getName()) + "\""
									+ ">"
									+ "\r\n");
								
									for(int x = 0; x < objectStrings.size(); x++) {
														    
										AbstractI18NObjectString abstractObjectString = (AbstractI18NObjectString)(objectStrings.get(x));
														
										if ((Object) abstractObjectString instanceof I18NContentTypeString) {
										    I18NContentTypeString objectTypeString = (I18NContentTypeString)(Object)(abstractObjectString);

									        com.prilaro.sdk.metadata.ContentTypeId objectTypeId = null;
									        try {
							                    objectTypeId = objectTypeString.getContentTypeId();
									        } catch (Exception e) {
							                    printException("", e, mode);
									            objectTypeId = null;
									        }
			
									        String contentTypeName = getContentTypeName(objectTypeId);
									        
									        if ( !bomUtil.isIncludedAttrFilters("localeStrings", "objectTypeString",
			                            	        2,
								    						"name", locale.getName(), "name", contentTypeName) )
									        {
									            continue;
									        }
									        
									        // A type string with a null or empty type name writes
									        // nothing. It is still counted, because only the
									        // continue statements skip the counter.
									        if (contentTypeName != null && !contentTypeName.equals("")) {
										        xmlOutput.write(
											        "            <objectTypeString name=\""
							                                    + getXmlEncoding(getContentTypeName(objectTypeId)) + "\""
									                            + "\r\n"
							    			                    + "                              singularValue=\""
							    				                + getXmlEncoding(objectTypeString.getSingularLabel()) + "\""
							    				                + "\r\n"
							    				                + "                              pluralValue=\""
							    				                + getXmlEncoding(objectTypeString.getPluralLabel()) + "\""
							    				                + "\r\n"
							    				                + "                              suppliedByVendor=\""
							    				                + (new Boolean(objectTypeString.getIsSuppliedByVendor())) + "\""
							    				                + "\r\n"
						                        			    + "                              overriddenByUser=\""
							    				                + (new Boolean(objectTypeString.getIsOverriddenByUser())) + "\""
							    				                + "/>\r\n");
									        }
									   	} 
									   	else
									   	if ((Object) abstractObjectString instanceof I18NPropertyTypeString) {
									   	    I18NPropertyTypeString fieldString = (I18NPropertyTypeString)(Object)(abstractObjectString);
			
									   	    PropertyTypeId fieldId = null;
									            try {
				        				            fieldId = fieldString.getPropertyTypeId();
				    		                    } catch (Exception e) {
							                    printException("", e, mode);
									                fieldId = null;
				                                        }
			
			    				            String bundleTypeName = getBundleTypeNameFromPropertyType(fieldId);
						                    String propertyTypeName = getPropertyTypeName(fieldId);
	
							                // The narrow check on the field group and field name
							                // runs first. When it fails, inclusion of the whole
							                // field group is enough.
							                boolean isInBOM = bomUtil.isIncludedAttrFilters("localeStrings", "fieldString",
				                	            2,
									    							"name", locale.getName(), "fieldGroup", bundleTypeName, "name", propertyTypeName );
						
						                    if ( !isInBOM ) {
						                        // check if given field group is included
			        			                isInBOM = bomUtil.isIncludedAttrFilters("localeStrings", "fieldString",
				                	                2,
									    							"name", locale.getName(), "fieldGroup", bundleTypeName );
							                }
						
						                    if ( !isInBOM ) {
						                        continue;
						                    }

											xmlOutput.write(
											"            <fieldString name=\""
											+ getXmlEncoding(propertyTypeName) + "\""
											+ "\r\n"
											+ "                         fieldGroup=\""
											+ getXmlEncoding(bundleTypeName) + "\""
											+ "\r\n"
											+ "                         singularValue=\""
											+ getXmlEncoding(fieldString.getSingularLabel()) + "\""
											+ "\r\n"
		                        				    + "                         pluralValue=\""
											+ getXmlEncoding("") + "\""
											+ "\r\n"
											+ "                         guidance=\""
											+ getXmlEncoding(fieldString.getPluralLabel()) + "\""
											+ "\r\n"
											+ "                         suppliedByVendor=\""
											+ (new Boolean(fieldString.getIsSuppliedByVendor())) + "\""
											+ "\r\n"
											+ "                         overriddenByUser=\""
											+ (new Boolean(fieldString.getIsOverriddenByUser())) + "\""
											+ "/>\r\n");
										}
									   	else
										if ((Object) abstractObjectString instanceof I18NEnumValString) {
										    I18NEnumValString enumValueString = (I18NEnumValString)(Object)(abstractObjectString);
										    String enumValName = null;
			
									   	    try
			        				            {
										        EnumValId enumValueId = null;
							                    try 
									        {
											enumValueId = enumValueString.getEnumValId();
									        } 
									        catch (Exception e) 
									        {
							   				printException("", e, mode);
									            enumValueId = null;
										}
			
									        String bundleTypeName = getBundleTypeNameFromEnumVal(enumValueId);
			                        			String propertyTypeName = getPropertyTypeNameFromEnumVal(enumValueId);
			
							                // The enum value name is looked up only when the
							                // bundle type resolved; otherwise it stays null.
							                if ( bundleTypeName != null )
							                {
							                    enumValName = getEnumValName(enumValueId);
							                }
					
					    		            // Checks go from most to least specific: value name,
					    		            // then field, then field group. The first one that
					    		            // matches keeps the string.
					    		            boolean isInBOM = bomUtil.isIncludedAttrFilters("localeStrings", "enumValueString",
						                	   		2,
									        			   			"name", locale.getName(), "fieldGroup", bundleTypeName, 
									        			   			"field", propertyTypeName, "name", enumValName);
						
						                    if ( !isInBOM ) {
		    			                        isInBOM = bomUtil.isIncludedAttrFilters("localeStrings", "enumValueString",
				                	                2,
									    			   			"name", locale.getName(), "fieldGroup", bundleTypeName, 
									        			   			"field", propertyTypeName);
						                    }
						
						                    if ( !isInBOM ) {
		    			                        isInBOM = bomUtil.isIncludedAttrFilters("localeStrings", "enumValueString",
				                	                2,
									    			   			"name", locale.getName(), "fieldGroup", bundleTypeName);
						                    }
						
						                    if ( !isInBOM ) {
						                        continue;
						                    }

										xmlOutput.write(
										    "            <enumValueString name=\""
								  		    + getXmlEncoding(enumValName) + "\""
										    + "\r\n"
										    + "                             field=\""
										    + getXmlEncoding(propertyTypeName) + "\""
										    + "\r\n"
									   	    + "                             fieldGroup=\""
										    + getXmlEncoding(bundleTypeName) + "\""
										    + "\r\n"
										    + "                             value=\""
										    + getXmlEncoding(enumValueString.getLabel()) + "\""
										    + "\r\n"
										    + "                             suppliedByVendor=\""
						                            			    + (new Boolean(enumValueString.getIsSuppliedByVendor())) + "\""
										    + "\r\n"
						                            			    + "                             overriddenByUser=\""
						                            			    + (new Boolean(enumValueString.getIsOverriddenByUser())) + "\""
						                            			    + "/>\r\n");
			
							    } catch (Exception e) {
							        // Any failure on one enum value is logged and that value is
							        // skipped. The locale continues with its next string.
							        logger.error("Unable to export enum value: \n" + enumValueString + "\nException follows. \n", e);
							        continue;
							    }
							} else if ((Object) abstractObjectString instanceof I18NObjectProfileViewString) {
									
							    I18NObjectProfileViewString viewNameString = (I18NObjectProfileViewString)(Object)(abstractObjectString);
										   
								ProfileViewId viewId = null;
								ObjectProfile profile = null;
								IProfileView currentView = null;
								String currentViewType = null;
								String viewName = null;
									
						        try {
			        			    viewId = viewNameString.getProfileViewId();
									
									ProfileObjectType objectType = getObjectType(viewId);
									// With no object type, the bomUtil checks are skipped and
									// currentViewType stays null, so nothing is written for this
									// view string.
									if (objectType != null)
									{
							    		
							    		profile = getProfile(objectType.getObjectTypeId());
							    		
							    		currentView = getProfileView(profile.getObjectProfileId(), viewId);
							    		currentViewType = currentView.getViewTypeName();
									    viewName = currentView.getName();
							    		
										boolean isInBOM = bomUtil.isIncludedAttrFilters("localeStrings", "viewString",
			    			                2,
										    			   			"name", locale.getName(), "profile", profile.getName(), 
										    			   			"objectType", objectType.getName(), "name", viewName );
							
			    				        if ( !isInBOM ) {
			    					        // check if object type is included in this profile
			    					        isInBOM =  bomUtil.isIncludedAttrFilters("localeStrings", "viewString",
					    							2,
		    				                   			"name", locale.getName(), "profile", profile.getName(), 
		    					        	   			"objectType", objectType.getName());
					        			}
							
			    				        if ( !isInBOM ) {
					                        // if profile is not included then skip over it
			    					        isInBOM =  bomUtil.isIncludedAttrFilters("localeStrings", "viewString",
					    							2,
		    				                   			"name", locale.getName(), "profile", profile.getName());
			    				        }
							
			    				        if ( !isInBOM ) {
								    continue;
								} 
									}
									
									// export only activity views that are not sub-list or sub-hierarchy views
								    	if ((currentViewType != null) && isActivityView(currentViewType) && !"Sub-List View".equals(currentViewType) && !"Sub-Hierarchy View".equals(currentViewType) )
								    	{
								    		xmlOutput.write(
											    "            <viewString name=\""
											    + getXmlEncoding(viewName) + "\""
											    + "\r\n"
											    + "                        objectType=\""
											    + getXmlEncoding(objectType.getName()) + "\""
											    + "\r\n"
											    + "                        profile=\""
											    + getXmlEncoding(profile.getName()) + "\""
											    + "\r\n"
											    + "                        value=\""
										            + getXmlEncoding(viewNameString.getName()) + "\""
										            + "\r\n"
										            + "                        guidancee=\""
										            + getXmlEncoding(viewNameString.getGuidance()) + "\""
										            + "\r\n"
										            + "                        suppliedByVendor=\""
										            + (new Boolean(viewNameString.getIsSuppliedByVendor())) + "\""
										            + "\r\n"
										            + "                        overriddenByUser=\""
						            			+ (new Boolean(viewNameString.getIsOverriddenByUser())) + "\""
								            		+ "/>\r\n");
								    		}
								} catch (Exception e) {
								        logger.error("Unable to export view name: \n" + viewNameString + "\nException follows. \n", e);
								        continue;
								}
							} else {								
									
									// Object strings of any other class are skipped without being
									// counted.
									if (!((Object) abstractObjectString instanceof I18NSectionString)) {
		    							continue;
		    						}
							
							    	I18NSectionString sectionNameString = (I18NSectionString)(Object)(abstractObjectString);
							    	ProfileSectionId sectionId = null;
							
									try {
			        							sectionId = sectionNameString.getProfileSectionId();
			        							String sectionName = hmSectionNameIdInfoMap.get(sectionId);
			        							ProfileViewId viewId = hmSectionViewInfoMap.get(sectionId);
							    	// A section with no entry in hmSectionViewInfoMap is skipped
							    	// without being counted.
							    	if (viewId == null)
							    			continue;
							
			        							ProfileObjectType objectType = getObjectType(viewId);
			        							ObjectProfile profile = getProfile(objectType.getObjectTypeId());
			        							IProfileView view = getProfileView(profile.getObjectProfileId(), viewId);
			        							String viewName = view.getName();
							
			    	        String objectContext = "";
								
			    	        String viewTypeName = view.getViewTypeName();
							    	// For views that are not activity views, the view type name
							    	// stands in for the view name in both the filter and the
							    	// output.
							    	if (!isActivityView(viewTypeName))
									viewName = view.getViewTypeName();
							
			    	        // A view name containing "ChildHier" or "ChildList" is replaced by the
			    	        // top view from getTopMOEView. objectContext is derived from the
			    	        // original name; otherwise objectContext stays empty.
			    	        if ( viewName.contains("ChildHier") ||
										viewName.contains("ChildList"))
			    	        {
											String topViewName = getTopMOEView(viewName);
											objectContext = getObjectContextFromViewName(profile.getObjectProfileId(), viewName);
			 					viewName = topViewName;
			        }
			        							
			    				    		boolean isInBOM = bomUtil.isIncludedAttrFilters("localeStrings", "sectionString",
			                            	    	2, "name", locale.getName(), 
						    					   		"profile", profile.getName(), "objectType", objectType.getName(), "objectView", viewName, 
					    					   			"name", sectionName);
							
			        							if ( !isInBOM ) {
			            							// check if object view is included
			            							isInBOM =  bomUtil.isIncludedAttrFilters("localeStrings", "sectionString",
				        							    	2, "name", locale.getName(), 
									    				   		"profile", profile.getName(), "objectType", objectType.getName(), "objectView", viewName);
			        							}
		        							
			    				    		if ( !isInBOM ) {
			            							// check if object type is included in this profile
			            							isInBOM =  bomUtil.isIncludedAttrFilters("localeStrings", "sectionString",
				        							   	2, "name", locale.getName(), 
									    				   		"profile", profile.getName(), "objectType", objectType.getName());
			    				    		}
		        							
			        							if ( !isInBOM ) {
			    				    			// if profile is not included then skip over it
			    				    			isInBOM =  bomUtil.isIncludedAttrFilters("localeStrings", "sectionString",
			                    	        			2, "name", locale.getName(), 
								        		   			"profile", profile.getName());
			        							}
       
			    				    		if ( !isInBOM ) {
			            							continue;
			        							}
			
							    	xmlOutput.write(
							                "            <sectionString name=\""
							                + getXmlEncoding(sectionName) + "\""
							                + "\r\n"
		            						+ "                           objectView=\""
							                + getXmlEncoding(viewName) + "\""
									+ "\r\n"
							                + "                           objectType=\""
									+ getXmlEncoding(objectType.getName()) + "\""
									+ "\r\n"
		        							+ "                           objectContext=\""
									+ getXmlEncoding(objectContext) + "\""
									+ "\r\n"
		            						+ "                           profile=\""
									+ getXmlEncoding(profile.getName()) + "\""
									+ "\r\n"
							                + "                           value=\""
									+ getXmlEncoding(sectionNameString.getName()) + "\""
							                + "\r\n"
							                + "                           suppliedByVendor=\""
							                + (new Boolean(sectionNameString.getIsSuppliedByVendor())) + "\""
							                + "\r\n"
							                + "                           overriddenByUser=\""
									+ (new Boolean(sectionNameString.getIsOverriddenByUser())) + "\""
							                + "/>\r\n");
							        } catch (Exception e) {
							            // Any failure on one section string is logged and that
							            // string is skipped, so one bad entry does not stop its
							            // locale.
							            logger.error("Unable to export section name: \n" + sectionNameString + "\nException follows. \n", e);
							            continue;
							}
						}
							
									// This counter is reached only by strings not skipped by a
									// continue. It drives both the progress output and the closing
									// <objectStrings> tag.
									showProcessing(++objectStringObjects, 10);
								}

		            				xmlOutput.write("        </localeStrings>\r\n");
								}
							}
						}
					}
					
				if (objectStringObjects != 0) {
					xmlOutput.write("    </objectStrings>\r\n");
				}
						
				showComplete(objectStringObjects);
				getCounts().addProcessedCount("objectString", 1, objectStringObjects);
			    }
			} // for
			xmlOutput.write("</openpagesConfiguration>\r\n");
			System.out.println();
			// The summary is printed after the root element is closed but before the elapsed time
			// is computed, so the elapsed time includes printing it.
			getCounts().printSummary(omSession, System.out, logger);
			finishTimestamp = new Date();
			// The elapsed time is in milliseconds, measured from the start timestamp taken before
			// the XML declaration was written.
			long elapsedTime = finishTimestamp.getTime() -
		                               startTimestamp.getTime();
	            System.out.println("\nProcessing finished at "+finishTimestamp.toString());
	            System.out.println("Elapsed time: "+elapsedTime+" milliseconds");
	    } catch(Exception e) {
			// Any exception reaching this catch ends the export. The file keeps whatever was
			// written before it and has no closing root tag.
			printException("", e, mode);
	    } finally {
		// Closing the writer also closes the buffered and file streams beneath it. An IOException
		// here is reported and not rethrown, so dump() returns normally.
		if(xmlOutput != null)
		{
		    try {
			xmlOutput.flush();
			xmlOutput.close();
		    } catch (IOException ioe) {
				printException("", ioe, mode);
		    }
		}
	    }
	}


	/*
	 * Recursively writes registry entries to the config xml, skipping excluded entries.
	 */
	private void dumpRegistryEntry(RegistryEntry registryEntry, ArrayList excludedEntries, OutputStreamWriter xmlOutput)
	{
		try
		{
			// Exclusion matches the exact absolute path and skips the whole subtree. A null
			// exclusion list writes nothing at all.
			if (registryEntry != null && excludedEntries != null && !excludedEntries.contains(registryEntry.absolutePath()))
			{
				// Failing this filter only omits this entry's element; its children are still
				// checked on their own.
				if (bomUtil.isIncluded(null,"registryEntry", new String [] {"name", registryEntry.absolutePath()}))
				{
					// the root entry itself is not written, but its children are still visited
					if (!rootRegistryEntry.equals(registryEntry))
					{
						xmlOutput.write("        <registryEntry name=\"" + getXmlEncoding(registryEntry.absolutePath()) + "\"" + "\r\n"
										+ "                       description=\"" + getXmlEncoding(registryEntry.getDescription()) + "\"" + "\r\n"
										+ "                       hidden=\"" + new Boolean(registryEntry.getIsHidden()) + "\"" + "\r\n"
										+ "                       encrypted=\"" + new Boolean(registryEntry.getIsEncrypted()) + "\"" + "\r\n"
										+ "                       protected=\"" + new Boolean(registryEntry.getIsProtected()) + "\"");
						// The value attribute is left out when the entry has no value.
						if (registryEntry.getValue(null)!=null)
						{
							xmlOutput.write("\r\n"
											+ "                       value=\"" + getXmlEncoding(registryEntry.getValue("")) + "\"");
						}
						xmlOutput.write("/>\r\n");
						// Running total across the whole dump that counts only entries actually
						// written. It feeds the progress output below.
						registryObjects++;
					}
				}
				List childRegistryEntries = registryEntry.nodes();
				if (childRegistryEntries != null && childRegistryEntries.size() > 0)
				{
					for (int i = 0; i < childRegistryEntries.size(); i++)
					{
						RegistryEntry childRegistryEntry = (RegistryEntry)childRegistryEntries.get(i);
						dumpRegistryEntry(childRegistryEntry, excludedEntries, xmlOutput);
					}
				}
				showProcessing(registryObjects, 10);
			}
		}
		catch (Exception e)
		{
			// An exception ends this entry and its remaining children, but the caller's loop goes
			// on with the siblings.
			printException("", e,mode);
		}
	}

	/*
	 * Combines the parent and child associations as ResouceNode objects into one ResouceNode tree.
	 */
	private ResourceNode combineParentChildAssociationTrees(ResourceSet associatedResourcesSet,
															ArrayList parentResourceNodes,
															ArrayList childResourceNodes)
	{
		ResourceNode combinedResourceNodeRoot = null;

		if (associatedResourcesSet != null && parentResourceNodes != null)
		{
			ResourceId rootResourceId = associatedResourcesSet.getRoot().getResourceId();
			HashMap hmResourceNodes = new HashMap();

			for (int i = 0; i < parentResourceNodes.size(); i++)
			{
				ResourceNode parentResourceNode = (ResourceNode)parentResourceNodes.get(i);
				if (parentResourceNode != null)
				{
					// flip the nodes for one loop in the hash map.
					invertParentAssociationTree(parentResourceNode, rootResourceId, hmResourceNodes);
				}
			}

			for (int i = 0; i < childResourceNodes.size(); i++)
			{
				ResourceNode childResourceNode = (ResourceNode)childResourceNodes.get(i);
				if (childResourceNode != null)
				{
					ArrayList descendantNodes = childResourceNode.getAssociations();
					if (descendantNodes != null && descendantNodes.size() > 0)
					{
						// Child-side descendants are attached only to nodes already reached
						// through the parent trees. A child whose id is not in the map is dropped.
						ResourceNode storedChildResourceNode = (ResourceNode)hmResourceNodes.get(childResourceNode.getResourceId());
						if (storedChildResourceNode != null)
						{
							for (int j = 0; j < descendantNodes.size(); j++)
							{
								ResourceNode descendantNode = (ResourceNode)descendantNodes.get(j);
								if (descendantNode != null)
								{
									storedChildResourceNode.addAssociation(descendantNode);
								}
							}
							hmResourceNodes.put(storedChildResourceNode.getResourceId(), storedChildResourceNode);
						}
					}
				}
			}
			// Null when either input is null or when no parent tree reached the root id.
			combinedResourceNodeRoot = (ResourceNode)hmResourceNodes.get(rootResourceId);
		}
		return combinedResourceNodeRoot;
	}

	/*
	 * Inverts the parent association tree so that the parents are in the associations position in the ResourceNode objects in parentResourcesNodes.
	 */
	private void invertParentAssociationTree(ResourceNode parentResourceNode, ResourceId rootResourceId, HashMap hmResourceNodes)
	{
		if (parentResourceNode != null)
		{
			ResourceNode storedParentResourceNode = (ResourceNode)hmResourceNodes.get(parentResourceNode.getResourceId());
			if (storedParentResourceNode == null)
			{
				// clone so that reversing the associations leaves the original node untouched
				storedParentResourceNode = (ResourceNode)parentResourceNode.clone();
				// Cleared so the stored clone collects only the reversed edges added below.
				storedParentResourceNode.clearAssociations();
				hmResourceNodes.put(storedParentResourceNode.getResourceId(), storedParentResourceNode);
			}
			// The root is the stopping point, so its own associations in the parent tree are never
			// walked.
			if (rootResourceId.equals(storedParentResourceNode.getResourceId()))
			{
				return;
			}
			// flip one level
			ArrayList childResourceNodes = parentResourceNode.getAssociations();
			if (childResourceNodes != null && childResourceNodes.size() > 0)
			{
				for (int i = 0; i < childResourceNodes.size(); i++)
				{
					ResourceNode childResourceNode = (ResourceNode)childResourceNodes.get(i);
					invertParentAssociationTree(childResourceNode, rootResourceId, hmResourceNodes);
					// The recursive call has always stored the child by this point, because the
					// store happens before the root check.
					ResourceNode resourceNode = (ResourceNode)hmResourceNodes.get(childResourceNode.getResourceId());
					resourceNode.addAssociation(storedParentResourceNode);
					hmResourceNodes.put(resourceNode.getResourceId(), resourceNode);
				}
			}
		}
	}


	/*
	 * Recursively dumps a channel folder with its ACLs, page templates, page specs and subfolders.
	 */
	private void dumpChannelFolder(ResourceSummaryVO rootFolder, ResourceSummaryVO folder, OutputStreamWriter xmlOutput)
	{
		try
		{
			String logicalFolderPath = null;
			String logicalParentFolderPath = null;
			String folderName = null;
			// The root folder is written as "/" with an empty parent; all other paths are made
			// relative to the root.
			if (rootFolder.getResourceId().equals(folder.getResourceId()))
			{
				logicalFolderPath = "/";
				logicalParentFolderPath = "";
				folderName = "/";
			}
			else
			{
				logicalFolderPath = getLogicalChannelResourcePath(rootFolder, folder.getFullPath());
				ResourceSummaryVO parentFolder = assetClient.getSummary(folder.getParentFolderId());
				logicalParentFolderPath = getLogicalChannelResourcePath(rootFolder, parentFolder.getFullPath());
				folderName = folder.getName();
			}
			// The filter is keyed by the logical path relative to the root folder, not the full
			// repository path.
			boolean isChannelFolderIncluded = bomUtil.isIncluded("channel", "channelFolder", new String [] {"name",logicalFolderPath});
			if (isChannelFolderIncluded)
			{
				StorageServerVO storageServer = null;
				if (folder.getStorageServerId() != null)
				{
					storageServer = assetClient.getStorageServer(folder.getStorageServerId());
				}
				ActorVO creator = null;
				if (folder.getCreator() != null)
				{
					// A failed actor lookup is logged and leaves the creator attribute empty
					// instead of abandoning the folder.
					try
					{
						creator = adminClient.getActor(folder.getCreator());
					}
					catch (Exception e)
					{
						logException("", e, mode);
					}
				}
				ActorVO modifiedBy = null;
				if (folder.getModifiedById() != null)
				{
					try
					{
						modifiedBy = adminClient.getActor(folder.getModifiedById());
					}
					catch (Exception e)
					{
						logException("", e, mode);
					}
				}
				xmlOutput.write("            <channelFolder name=\"" + getXmlEncoding(logicalFolderPath) + "\"" + "\r\n"
								+ "                           shortName=\"" + getXmlEncoding(folderName) + "\"" + "\r\n"
								+ "                           parentFolder=\"" + getXmlEncoding(logicalParentFolderPath) + "\"" + "\r\n"
								+ "                           description=\"" + getXmlEncoding(folder.getDescription()) + "\"" + "\r\n"
								+ "                           storageServer=\"" + (storageServer != null ? getXmlEncoding(storageServer.getName()) : "") + "\"" + "\r\n"
								+ "                           creator=\"" + (creator != null ? getXmlEncoding(creator.getName()) : "") + "\"" + "\r\n"
								+ "                           creationDate=\"" + getXmlEncoding(folder.getCreationDate().toString()) + "\"" + "\r\n"
								+ "                           modifiedBy=\"" + (modifiedBy != null ? getXmlEncoding(modifiedBy.getName()) : "") + "\"" + "\r\n"
								+ "                           modificationDate=\"" + getXmlEncoding(folder.getModifiedDate().toString()) + "\"" + "\r\n"
								+ "                           inheritAcls=\"" + folder.getAclInherited() + "\"" + ">" + "\r\n");

				ArrayList acls = assetClient.getResourceAcls(folder.getResourceId());
				if (acls != null && acls.size() > 0)
				{
					for (int i = 0; i < acls.size(); i++)
					{
						ResourceAclVO acl = (ResourceAclVO)acls.get(i);
						// Unlike creator and modifiedBy, a failed actor lookup here is not caught
						// locally. It ends this folder and its subfolders at the outer catch.
						xmlOutput.write("                <acl name=\"" + getXmlEncoding((adminClient.getActor(acl.getActorId())).getName()) + "\"" + "\r\n"
										+ "                     canRead=\"" + getResourceAclPermissionString(acl.getCanRead()) + "\"" + "\r\n"
										+ "                     canWrite=\"" + getResourceAclPermissionString(acl.getCanWrite()) + "\"" + "\r\n"
										+ "                     canDelete=\"" + getResourceAclPermissionString(acl.getCanDelete()) + "\"" + "\r\n"
										+ "                     canManage=\"" + getResourceAclPermissionString(acl.getCanManage()) + "\"" + "\r\n"
										+ "                     canAssociate=\"" + getResourceAclPermissionString(acl.getCanAssociate()) + "\"" + "/>\r\n");

					}
				}
			}

			ArrayList folders = null;
			ArrayList pageTemplates = null;
			ArrayList pages = null;

			// This is a local list. The field of the same name is left untouched, as are the
			// fields shadowed by the locals below.
			ArrayList channelFolderContents = channelClient.getFolderContents(folder.getResourceId());
			if (channelFolderContents != null && channelFolderContents.size() > 0)
			{
				for (int i = 0; i < channelFolderContents.size(); i++)
				{
					ResourceSummaryVO channelFolderObject = (ResourceSummaryVO)channelFolderContents.get(i);
					// Content that is neither a folder, a page template nor a page spec is
					// ignored. Templates and pages of an excluded folder are skipped, but its
					// subfolders are still collected.
					if (!(channelFolderObject.getIsFolder()))
					{
						if (isChannelFolderIncluded && channelFolderObject.getContentTypeId().equals(this.pageTemplateContentTypeId))
						{
							if (pageTemplates == null)
							{
								pageTemplates = new ArrayList();
							}
							pageTemplates.add(channelFolderObject);
						}
						else if (isChannelFolderIncluded && channelFolderObject.getContentTypeId().equals(this.pageSpecContentTypeId))
						{
							if (pages == null)
							{
								pages = new ArrayList();
							}
							pages.add(channelFolderObject);
						}
					}
					else
					{
						if (folders == null)
						{
							folders = new ArrayList();
						}
						folders.add(channelFolderObject);
					}
				}
			}
			// Templates and pages are collected first and written afterwards, so within a folder
			// every pageTemplate precedes every page, whatever order the listing returns.
			if (pageTemplates != null && pageTemplates.size() > 0)
			{
				for (int j = 0; j < pageTemplates.size(); j++)
				{
					ResourceSummaryVO pageTemplate = (ResourceSummaryVO)pageTemplates.get(j);
					PageTemplateVO pageTemplateDetail = channelClient.getPageTemplate(pageTemplate.getResourceId());

					String pageTemplateName = getShortName(pageTemplateDetail.getName(), "pagetemplate");
					if (bomUtil.isIncluded(null, "pageTemplate", new String[] { "name", pageTemplateName }))
					{
						JspParametersSpec jspParametersSpec = pageTemplateDetail.getJspParametersSpec();
						xmlOutput.write("                <pageTemplate name=\"" + getXmlEncoding(pageTemplateName) + "\"" + "\r\n"
										+ "                              description=\"" + getXmlEncoding(jspParametersSpec.getDescription()) + "\"" + "\r\n"
										+ "                              outputFileExtension=\"" + getXmlEncoding(jspParametersSpec.getFileExtension()) +"\"" + "\r\n"
										+ "                              jspResource=\"" + getXmlEncoding(jspParametersSpec.getJspResourcePath())+"\"" + ">" + "\r\n");

						JspInputParamSpec[] jspParameterTypes = jspParametersSpec.getInputParamSpecs();
						if (jspParameterTypes != null && jspParameterTypes.length > 0)
						{
							for (int k = 0; k < jspParameterTypes.length; k++)
							{
								JspInputParamSpec jspParameterType = jspParameterTypes[k];
								dumpJspParameterType(jspParameterType, xmlOutput);
							}
						}
						xmlOutput.write("                </pageTemplate>\r\n");
					}
				}
			}
			if (pages != null && pages.size() > 0)
			{
				for (int j = 0; j < pages.size(); j++)
				{
					ResourceSummaryVO page = (ResourceSummaryVO)pages.get(j);
					PageSpecVO pageDetail = channelClient.getPageSpec(page.getResourceId());
					String pageName = getShortName(pageDetail.getName(), "pagespec");
					if (bomUtil.isIncluded(null, "page", new String [] {"name", pageName}))
					{
						JspPageSpec jspPageSpec = pageDetail.getJspPageSpec();
						com.prilaro.aurora.common.objectid.ResourceId pageTemplateId = jspPageSpec.getPageTemplateId();
						String pageTemplatePath = getResourcePath(pageTemplateId);
						// The template reference is made relative to the root folder and shortened
						// the same way as template names.
						String logicalPageTemplatePath = getShortName(getLogicalChannelResourcePath(rootFolder, pageTemplatePath),"pagetemplate");

						xmlOutput.write("                <page name=\"" + getXmlEncoding(pageName) + "\"" + "\r\n"
										+ "                      description=\"" + getXmlEncoding(jspPageSpec.getDescription()) + "\"" + "\r\n"
										+ "                      pageTemplate=\"" + getXmlEncoding(logicalPageTemplatePath) + "\"" + ">" + "\r\n");

						JspPageSpec.ParameterBinding[] jspParameterBindings = jspPageSpec.getParameterBindings();
						if (jspParameterBindings != null && jspParameterBindings.length > 0)
						{
							for (int k = 0; k < jspParameterBindings.length; k++)
							{
								JspPageSpec.ParameterBinding jspParameterBinding = jspParameterBindings[k];
								if (jspParameterBinding != null)
								{
									xmlOutput.write("                    <jspParameterBinding name=\"" + getXmlEncoding(jspParameterBinding.getParamName()) + "\"" + "\r\n"
													+ "                                         value=\"" + getXmlEncoding(jspParameterBinding.getParamValue()) + "\"" + "/>\r\n");
								}
							}
						}
						xmlOutput.write("                </page>\r\n");
					}
				}
			}
			if (isChannelFolderIncluded)
			{
				xmlOutput.write("            </channelFolder>\r\n");
			}
			// Subfolders are visited only after the closing tag, so channel folders come out as
			// flat siblings linked by their parentFolder attribute, not as nested elements. They
			// are visited even when this folder is excluded.
			if (folders != null && folders.size() > 0)
			{
				for (int j = 0; j < folders.size(); j++)
				{
					ResourceSummaryVO childFolder = (ResourceSummaryVO)folders.get(j);
					dumpChannelFolder(rootFolder, childFolder, xmlOutput);
				}
			}
		}
		catch (Exception e)
		{
			printException("", e,mode);
		}
	}


	/**
	 * This method writes XML output-handling Jsp parameter types
	 *
	 * @param jspParameterType
	 * @param xmlOutput
	 */
	private void dumpJspParameterType(JspInputParamSpec jspParameterType,
									  OutputStreamWriter xmlOutput) {

		// Catch and display any exceptions that might occur.
		try {
			String baseTypeName  = null;     //  Hold the type of the jsp parameter type object
			JspInputParamTypeSpec jspInputParamTypeSpec = null; //  Used to for holding attribute values common to all JSP parameter types
			if (jspParameterType != null) {
				baseTypeName = jspParameterType.getBaseTypeName();
				jspInputParamTypeSpec = jspParameterType.getTypeSpec();
			}
			// If the spec is null, or it lacks a base type name or type spec, nothing is written.
			if ((baseTypeName != null) && (jspInputParamTypeSpec != null)) {
				//  Write all common attributes to the XML output file.
				xmlOutput.write("                    <jspParameterType name=\"" + this.getXmlEncoding(jspParameterType.getJspParamName()) + "\"" + "\r\n"
					          + "                                      dataType=\"" + this.getXmlEncoding(baseTypeName) + "\"" + "\r\n"
					          + "                                      inputFieldLabel=\"" + this.getXmlEncoding(jspParameterType.getInputFieldLabel()) + "\"" + "\r\n"
					          + "                                      inputFieldTooltip=\"" + this.getXmlEncoding(jspParameterType.getInputFieldTooltip()) + "\"" + "\r\n"
					          + "                                      defaultValue=\"" + this.getXmlEncoding(jspParameterType.getDefaultStringValue()) + "\"" + "\r\n"
					          + "                                      hidden=\"" + jspParameterType.isHidden() + "\"" + "\r\n"
					          + "                                      required=\"" + jspParameterType.isRequired() + "\"" + "\r\n"
					          + "                                      interactive=\"" + jspParameterType.isInteractive() + "\"" + ">" + "\r\n");
				String trueString = null;
				String falseString = null;
				String minYearString = null;
				String maxYearString = null;
				String formatString = null;
				String unitsLabelString = null;
				String minValueString = null;
				String maxValueString = null;
				String fieldLengthString = null;
				String contentTypeListString = null;
				String fileTypeListString = null;
				String initialFolderString = null;
				String earliestTimeString = null;
				String latestTimeString = null;

				// Each branch casts the type spec to the class that matches baseTypeName. A spec
				// of another class raises ClassCastException, which is reported through
				// printException.
				if (baseTypeName.equals("Boolean") == true) {  //  Check to see if a Boolean type. If so, write out Boolean-specific attributes.
					trueString = ((BooleanParamTypeSpec)jspInputParamTypeSpec).getTrueString();
					falseString = ((BooleanParamTypeSpec)jspInputParamTypeSpec).getFalseString();
					xmlOutput.write("                        <jspBooleanParameterTypeDetail name=\"" + this.getXmlEncoding(jspParameterType.getJspParamName()) + "\"" + "\r\n"
								  + "                                                       trueString=\"" + this.getXmlEncoding(trueString) + "\"" + "\r\n"
								  + "                                                       falseString=\"" + this.getXmlEncoding(falseString) + "\"" + "/>" + "\r\n");
				}
				else {  //  Check for Date type
					if (baseTypeName.equals("Date") == true) {  //  Check to see if a Date type. If so, write out Date-specific attributes
						Integer minYear = ((DateParamTypeSpec)jspInputParamTypeSpec).getMinYear();
						// A missing bound is written as an empty attribute, not omitted. The same
						// applies to maxYear and the Decimal and Integer min/max values.
						minYearString = ((minYear != null) ? minYear.toString() : "");
						Integer maxYear = ((DateParamTypeSpec)jspInputParamTypeSpec).getMaxYear();
						maxYearString = ((maxYear != null) ? maxYear.toString() : "");
						formatString = ((DateParamTypeSpec)jspInputParamTypeSpec).getJavaFormatString();
						xmlOutput.write("                        <jspDateParameterTypeDetail name=\"" + this.getXmlEncoding(jspParameterType.getJspParamName()) + "\"" + "\r\n"
								      + "                                                    minYear=\"" + this.getXmlEncoding(minYearString) + "\"" + "\r\n"
								      + "                                                    maxYear=\"" + this.getXmlEncoding(maxYearString) + "\"" + "\r\n"
								      + "                                                    formatString=\"" + this.getXmlEncoding(formatString) + "\"" + "/>" + "\r\n");
					}
					else {  //  Check for Decimal type
						if (baseTypeName.equals("Decimal") == true) {  //  Check to see if a Decimal type. If so, write out Decimal-specific attributes
							unitsLabelString = ((DecimalParamTypeSpec)jspInputParamTypeSpec).getUnitsLabel();
							Double minValue = ((DecimalParamTypeSpec)jspInputParamTypeSpec).getMinValue();
							minValueString = ((minValue != null) ? minValue.toString() : "");
							Double maxValue = ((DecimalParamTypeSpec)jspInputParamTypeSpec).getMaxValue();
							maxValueString = ((maxValue != null) ? maxValue.toString() : "");
							xmlOutput.write("                        <jspDecimalParameterTypeDetail name=\"" + this.getXmlEncoding(jspParameterType.getJspParamName()) + "\"" + "\r\n"
									      + "                                                       unitsLabel=\"" + this.getXmlEncoding(unitsLabelString) + "\"" + "\r\n"
									      + "                                                       minValue=\"" + this.getXmlEncoding(minValueString) + "\"" + "\r\n"
									      + "                                                       maxValue=\"" + this.getXmlEncoding(maxValueString) + "\"" + "/>" + "\r\n");
						}
						else {  //  Check for Enumerated String type
							if (baseTypeName.equals("Enumerated String") == true) {  //  Check to see if an Enumerated String type. If so, write out Enumerated String-specific attributes
								// This local array is separate from the enumValues field.
								String[] enumValues = ((EnumStringParamTypeSpec)jspInputParamTypeSpec).getEnumValues();
								xmlOutput.write("                        <jspEnumeratedStringParameterTypeDetail name=\"" + this.getXmlEncoding(jspParameterType.getJspParamName()) + "\"" + ">" + "\r\n");
								// A null array gives an empty detail element with no value
								// children.
								for (int i = 0; ((enumValues != null) && (enumValues.length > i)); i++) {
									xmlOutput.write("                            <jspEnumeratedStringParameterTypeDetailValue name=\"" + this.getXmlEncoding(enumValues[i]) + "\"" + "/>" + "\r\n");
								}
								xmlOutput.write("                        </jspEnumeratedStringParameterTypeDetail>" + "\r\n");
							}
							else {  //  Check for Folder type
								// Folder parameters get only the common jspParameterType
								// attributes and no detail element.
								if (baseTypeName.equals("Folder") == true) {  // Check to see if a Folder type. If so, no attributes are needed.
								}
								else {  //  Check for Integer type
									if (baseTypeName.equals("Integer") == true) {  //  If an Integer type, then write out Integer-specific attributes
										unitsLabelString = ((IntegerParamTypeSpec)jspInputParamTypeSpec).getUnitsLabel();
										Integer minValue = ((IntegerParamTypeSpec)jspInputParamTypeSpec).getMinValue();
										minValueString = ((minValue != null) ? minValue.toString() : "");
										Integer maxValue = ((IntegerParamTypeSpec)jspInputParamTypeSpec).getMaxValue();
										maxValueString = ((maxValue != null) ? maxValue.toString() : "");
										xmlOutput.write("                        <jspIntegerParameterTypeDetail name=\"" + this.getXmlEncoding(jspParameterType.getJspParamName()) + "\"" + "\r\n"
											          + "                                                       unitsLabel=\"" + this.getXmlEncoding(unitsLabelString) + "\"" + "\r\n"
											          + "                                                       minValue=\"" + this.getXmlEncoding(minValueString) + "\"" + "\r\n"
											          + "                                                       maxValue=\"" + this.getXmlEncoding(maxValueString) + "\"" + "/>" + "\r\n");
									}
									else {  //  Check for Multiple Files type
										if (baseTypeName.equals("Multiple Files") == true) {  //  If a Multiple Files type, write out Multiple Files-specific attributes
											String[] contentTypes = ((MultiFileParamTypeSpec)jspInputParamTypeSpec).getAllowedAssetTypes();
											// The allowed content types and file extensions are
											// each flattened into one attribute string by
											// convertListToString.
											contentTypeListString = this.convertListToString(contentTypes);
											String[] fileTypes = ((MultiFileParamTypeSpec)jspInputParamTypeSpec).getAllowedFileExtensions();
											fileTypeListString = this.convertListToString(fileTypes);
											initialFolderString = ((MultiFileParamTypeSpec)jspInputParamTypeSpec).getInitialFolder();
											xmlOutput.write("                        <jspMultipleFilesParameterTypeDetail name=\"" + this.getXmlEncoding(jspParameterType.getJspParamName()) + "\"" + "\r\n"
										 			      + "                                                             contentTypeList=\"" + this.getXmlEncoding(contentTypeListString) + "\"" + "\r\n"
											  			  + "                                                             fileTypeList=\"" + this.getXmlEncoding(fileTypeListString) + "\"" + "\r\n"
												          + "                                                             initialFolder=\"" + this.getXmlEncoding(initialFolderString) + "\"" + "\r\n"
													      + "                                                             navigationAllowed=\"" + ((MultiFileParamTypeSpec)jspInputParamTypeSpec).isNavigationAllowed() + "\"" + "/>" + "\r\n");
										}
										else {  //  Check for Simple String type
											if (baseTypeName.equals("Simple String") == true) {  // Check to see if a Simple String type. If so, write out the Simple String-specific attributes
												int fieldLength = ((SimpleStringParamTypeSpec)jspInputParamTypeSpec).getFieldLength();
												// The field length is a primitive, so it is always
												// written. For example, 50 becomes "50".
												fieldLengthString = (new Integer(fieldLength)).toString();
												xmlOutput.write("                        <jspSimpleStringParameterTypeDetail name=\"" + this.getXmlEncoding(jspParameterType.getJspParamName()) + "\"" + "\r\n"
												              + "                                                            fieldLength=\"" + this.getXmlEncoding(fieldLengthString) + "\"" + "/>" + "\r\n");
											}
											else {  //  Check for Single File type.
												if (baseTypeName.equals("Single File") == true) {  // If a Single File type, write out Single File-specific attributes
													String[] contentTypes = ((SingleFileParamTypeSpec)jspInputParamTypeSpec).getAllowedAssetTypes();
													contentTypeListString = this.convertListToString(contentTypes);
													String[] fileTypes = ((SingleFileParamTypeSpec)jspInputParamTypeSpec).getAllowedFileExtensions();
													fileTypeListString = this.convertListToString(fileTypes);
													initialFolderString = ((SingleFileParamTypeSpec)jspInputParamTypeSpec).getInitialFolder();
													xmlOutput.write("                        <jspSingleFileParameterTypeDetail name=\"" + this.getXmlEncoding(jspParameterType.getJspParamName()) + "\"" + "\r\n"
																  + "                                                          contentTypeList=\"" + this.getXmlEncoding(contentTypeListString) + "\"" + "\r\n"
																  + "                                                          fileTypeList=\"" + this.getXmlEncoding(fileTypeListString) + "\"" + "\r\n"
																  + "                                                          initialFolder=\"" + this.getXmlEncoding(initialFolderString) + "\"" + "\r\n"
																  + "                                                          navigationAllowed=\"" + ((SingleFileParamTypeSpec)jspInputParamTypeSpec).isNavigationAllowed() + "\"" + "/>" + "\r\n");
												}
												else {
													if (baseTypeName.equals("Time") == true) {  // If a Time type, write out Time-specific attributes
														earliestTimeString = ((TimeParamTypeSpec)jspInputParamTypeSpec).getMinValueString();
														latestTimeString = ((TimeParamTypeSpec)jspInputParamTypeSpec).getMaxValueString();
														xmlOutput.write("                        <jspTimeParameterTypeDetail name=\"" + this.getXmlEncoding(jspParameterType.getJspParamName()) + "\""  + "\r\n"
															  + "                                                    earliestTime=\"" + this.getXmlEncoding(earliestTimeString) + "\"" + "\r\n"
															  + "                                                    latestTime=\"" + this.getXmlEncoding(latestTimeString) + "\"" + "/>" + "\r\n");
													}
													else { // Display message that an unknown type was found and stop without closing the element
														System.out.println("Unknown JSP Parameter Data Type: " + baseTypeName);
														return;
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}

				// The closing tag is reached only after one of the known type names has matched.
				xmlOutput.write("                    </jspParameterType>" + "\r\n");
			}
		}
		catch (Exception e) {
			// Exceptions are reported and not rethrown, so the caller gets no signal that the
			// output for this parameter may be incomplete.
			this.printException("", e, this.mode);
		}
	}

	/**
	 * This method retrieves the logical path of a Resource object. Returns a String object
	 * representing the path of the resource.
	 *
	 * @param rootFolder
	 * @param resourcePath
	 * @return
	 */
	public static String getLogicalChannelResourcePath(	com.prilaro.aurora.common.valueobject.ResourceSummaryVO rootFolder,
														String resourcePath) {

		//  Object representing the logical path of the resource
		String logicalChannelResourcePath = null;

		//  Path of the root folder
		String rootFolderPath = rootFolder.getFullPath();

		//  Catch any exceptions that might occur when determining the logical path
		try {

			//  Is the root folder path equal to the resource path?
			if (rootFolder.getFullPath().equals(resourcePath) == true) {

				//  If so, then the resource path is the root folder path (i.e. '/' like Unix root folder),
				//  and just need to return back that path
				logicalChannelResourcePath = "/";
			}
			else {

				//  Does the resource path start with the root folder path?
				if (resourcePath.startsWith(rootFolderPath) == true) {

					//  If so, determine the logical path by taking the substring of the resource path based
					//  on the string length of the root folder path
					logicalChannelResourcePath = resourcePath.substring(rootFolderPath.length());
				}
			}
		}
		catch (Exception e) {

			//  Write out the exception stack trace to the log file
			logger.error("The following exception occurred:\n",e);
		}

		//  Return the logical path of the resource to the method caller
		return logicalChannelResourcePath;
	}

	/**
	 * This method writes XML output-handling resource set node objects and, recursively, their child nodes
	 *
	 * @param resourceNode
	 * @param root
	 * @param xmlOutput
	 */
	private void dumpResourceSetNode(ResourceNode resourceNode,
									 boolean root,
									 OutputStreamWriter xmlOutput) {
		try {
			if (resourceNode != null) {
				Resource resource = resourceNode.getResource();
				// Check to see if there are any associated resources by getting all the Resource objects.
				ArrayList childResourceNodes = resourceNode.getAssociations();
				// A node with no associations writes nothing and ends the recursion.
				if ((childResourceNodes != null) &&
					(childResourceNodes.size() > 0)) {
					xmlOutput.write("            <resourceNode name=\"" + this.getXmlEncoding(resource.getFullPath()) + "\"" + ">" + "\r\n");
					for (int i = 0; (i < childResourceNodes.size()); i++) {
						ResourceNode childResourceNode = (ResourceNode) childResourceNodes.get(i);
						if (childResourceNode != null) {
							Resource childResource = childResourceNode.getResource();
							// The primary flag is computed relative to the parent resource's id,
							// not the child's own.
							xmlOutput.write("                <resourceNodeChild name=\"" + this.getXmlEncoding(childResource.getFullPath()) + "\"" + "\r\n"
								          + "                                   primary=\"" + childResourceNode.getIsPrimaryAssociation(resource.getResourceId()) + "\"" + "/>" + "\r\n");
						}
					}
					xmlOutput.write("            </resourceNode>" + "\r\n");
				}
				else {
					return;
				}
				// Children's resourceNode elements are written only after this node's element is
				// closed, so the output is a flat, depth-first list of elements, not nested ones.
				// Each node is still listed before its descendants.
				for (int i = 0; (i < childResourceNodes.size()); i++) {
					ResourceNode childResourceNode = (ResourceNode) childResourceNodes.get(i);
					this.dumpResourceSetNode(childResourceNode, false, xmlOutput);
				}
			}
		}
		catch (Exception e) {
			// Failures in one subtree are reported and swallowed. The caller's remaining siblings
			// are still processed.
			this.printException("", e, this.mode);
		}
	}

	/**
	 * This method dumps the resource of a resource node and, recursively, the resources of its associated nodes.
	 *
	 * @param resourceNode
	 * @param labelId
	 * @param hmAssociatedResources
	 * @param xmlOutput
	 */
	private void dumpAssociatedResources(ResourceNode resourceNode,
										 LabelId labelId,
										 HashMap hmAssociatedResources,
										 OutputStreamWriter xmlOutput) {
		try {
			if (resourceNode != null) {
				Resource resource = resourceNode.getResource();
				// The node's own resource is dumped, with its parent folders, before any
				// associated nodes.
				this.dumpAssociatedResource(this.getInternalResourceId(resource.getResourceId()), labelId, hmAssociatedResources, xmlOutput);
				// Check to see if there are any associated resources by getting all the Resource objects.
				ArrayList childResourceNodes = resourceNode.getAssociations();
				if ((childResourceNodes != null) &&
					(childResourceNodes.size() > 0)) {
					for (int i = 0; (i < childResourceNodes.size()); i++) {
						ResourceNode childResourceNode = (ResourceNode) childResourceNodes.get(i);
						// Because of the dedup map, a resource shared by several nodes is written
						// only once across the whole traversal.
						this.dumpAssociatedResources(childResourceNode, labelId, hmAssociatedResources, xmlOutput);
					}
				}
				else {
					return;
				}
			}
		}
		catch (Exception e) {
			this.printException("", e, this.mode);
		}
	}

	/**
	 * This method dumps a resource, after its parent folders, unless it has already been dumped.
	 *
	 * @param parentResourceId
	 * @param labelId
	 * @param hmAssociatedResources
	 * @param xmlOutput
	 */
	private void dumpAssociatedResource(com.prilaro.aurora.common.objectid.ResourceId parentResourceId,
										LabelId labelId,
										HashMap hmAssociatedResources,
										OutputStreamWriter xmlOutput) {
		try {
			if (parentResourceId != null) {
				ResourceSummaryVO resource = null;
				// The lookup is keyed by ResourceId. A resource counts as already dumped only if
				// an equal id was stored earlier in the same map.
				resource = (ResourceSummaryVO)hmAssociatedResources.get(parentResourceId);
				if (resource == null) {  //  Check to see if the resource has already been dumped. Is it already present?
					if (labelId != null) {  //  If not present, then get the resource by label if there is a label
						// With a label, the summary comes from the labelled version; without one,
						// getSummary is used.
						resource = assetClient.getResourceSummaryByLabel(parentResourceId, labelId);
					}
					else {
						resource = assetClient.getSummary(parentResourceId);
					}
					//  The root folder "/" is not dumped.
					if (resource.getFullPath().equals("/") == false) {
						com.prilaro.aurora.common.objectid.ResourceId primaryParentResourceId = resource.getParentFolderId(); //  Get resource's parent resource identifier
						//  Dump the parent folder first
						dumpAssociatedResource(primaryParentResourceId, labelId, hmAssociatedResources, xmlOutput);
						this.dumpResource(resource, labelId, xmlOutput);
						// The map entry is added only after the resource has been written. Later
						// calls with an equal ResourceId then skip it, so a resource reached
						// through several associations is dumped once.
						hmAssociatedResources.put(parentResourceId, resource);
						// This counter covers only resources dumped through the association path,
						// and it carries across calls on the same instance.
						this.nonFormBasedResourceObjects++;
						this.showProcessing(this.nonFormBasedResourceObjects, 10);
					}
				}
			}
		}
		catch (Exception e) {
			// On failure, the id is not recorded, so a later call with the same id tries again.
			this.printException("", e, this.mode);
		}
	}

	/**
	 * This method is used for dumping out either the form-based or the non-form-based resource objects.
	 *
	 * @param resourceList
	 * @param listOptions
	 * @param formBased
	 * @param lastResourceCount
	 * @param xmlOutput
	 * @return
	 */
	private int dumpResources(ArrayList resourceList,
							  ListOptions listOptions,
							  boolean formBased,
							  int lastResourceCount,
							  OutputStreamWriter xmlOutput) {
		try {
			ArrayList resources; // Used for holding the list of resources to process
			// A null list means start from the top-level folder contents. Recursive calls always
			// pass the list they fetched.
			if (resourceList == null) { // If the list of resources is null, then retrieve the top level folder contents
				resources = assetClient.getTopLevelFolderContents(listOptions);
			}
			else {
				resources = resourceList;
			}
			if ((resources != null) &&
				(resources.size() > 0)) { // Iterate through list of resources.
				for (int i=0; (i < resources.size()); i++) {
					ResourceSummaryVO resource = (ResourceSummaryVO)resources.get(i); // Get the resource object
					boolean bProcessResource = false; // Initialize the processing boolean flag
					String contentTypeName = null;
					AssetTypeVO contentType = null;
					//  Check to see if resource is folder (resource type 2). If not, then get the content type
					if ((resource.getResourceTypeId().getId() != 2L) &&
						(resource.getAssetTypeId() != null)) {
						// This is a local variable, separate from the contentType field.
						contentType = metadataClient.getAssetType(resource.getAssetTypeId());
						contentTypeName = contentType.getName();
					}
					// Check to see if the resource is associated with a Content Type that represents a Form (resource type 1, sub type 1). If so, set the processing boolean flag
					if ((contentTypeName != null) &&
						(hmFormBasedContentTypes.get(contentTypeName) != null) &&
						(resource.getResourceTypeId().getId() == 1L) &&
						(resource.getSubResourceTypeId().getId() == 1L)) {
						// formBased selects one side of the split. True dumps only form-based
						// resources. False dumps everything else, including folders and resources
						// without a content type.
						if (formBased == true) {
							bProcessResource = true;
						}
					}
					else {
						if (formBased == false) {
							bProcessResource = true;
						}
					}
					if (bProcessResource == true) {
						lastResourceCount++; // Increment resource count by 1
						// The label for fetching comes from listOptions, so every resource in one
						// run is dumped against the same label.
						this.dumpResource(resource, listOptions.getLabelId(), xmlOutput); // Write the resource object to the XML output
						this.showProcessing(lastResourceCount, 10); // Show processing feedback
					}
					// Get the contents of the resource in case it is a folder.
					ArrayList subResourceList = assetClient.getFolderContents(resource.getResourceId(), listOptions);
					// The running count is threaded through the recursion. For example, starting
					// at 0, three resources at the top level and two in a subfolder give 5.
					lastResourceCount = this.dumpResources(subResourceList, listOptions, formBased, lastResourceCount, xmlOutput); // Recursively process the sub-resources
				}
			}
			return lastResourceCount; // Return the number of resources processed
		}
		catch (Exception e) {
			this.printException("", e, this.mode);
		}
		// On an exception, the count reached so far in this call is returned, and the remaining
		// siblings at this level are skipped.
		return lastResourceCount; // Return the number of resources processed
	}



/*=====================================================================================
 ============================ RESOURCE DUMP ROUTINES ===================================
 =====================================================================================*/
	private void dumpResource( ResourceSummaryVO resource, LabelId labelId, OutputStreamWriter xmlOutput ) {
		// Any exception below is caught at the end of this method and only printed. The resource
		// element may then be left partly written in xmlOutput, and the caller goes on to the next
		// resource.
		try {
			// Determine the path for the parent folder
			ResourceSummaryVO parentFolderResource = null;
			// If a label is given, get the parent folder summary for that label; otherwise get the current one.
			if( labelId != null )
				parentFolderResource = assetClient.getResourceSummaryByLabel( resource.getParentFolderId(), labelId );
			else
				parentFolderResource = assetClient.getSummary( resource.getParentFolderId() );

			getResourcePath( resource.getParentFolderId(), labelId);
			String parentFolderPath = parentFolderResource.getFullPath();

			// Check if we should potentially dump this resource (is it in our include list?)
			if( configuratorExecution == true ||
					bomUtil.isIncluded(null, "resource", new String[] { "name", resource.getFullPath() } ) ||
					bomUtil.isIncluded(null, "resource", new String[] { "shortName", resource.getName(), "parentFolder", parentFolderPath } ) ||
					bomUtil.isIncluded(null, "resource", new String[] { "parentFolder", parentFolderPath } ) ||
					bomUtil.isIncluded(null, "resource", new String[] { "parentFolder", parentFolderPath + "/*" } ) ) {
				// Determine the "extra" properties (2 = folder resource type)
				String contentTypeName = null;
				AssetTypeVO contentType = null;
				// Folders get no content type, content length or file type, so those three
				// attributes are written empty for them.
				if( resource.getResourceTypeId().getId() != 2L && resource.getAssetTypeId() != null) {
					contentType = metadataClient.getAssetType( resource.getAssetTypeId() );
					contentTypeName = contentType.getName();
				}

				StorageServerVO storageServer = null;
				if( resource.getStorageServerId() != null )
					storageServer = assetClient.getStorageServer( resource.getStorageServerId() );

				Long contentLength = null;
				if( resource.getResourceTypeId().getId() != 2L && resource.getContentLength() != null )
					contentLength = resource.getContentLength();

				ContentTypeVO fileType = null;
				if( resource.getResourceTypeId().getId() != 2L && resource.getContentTypeId() != null )
					fileType = metadataClient.getContentType( resource.getContentTypeId() );

				// Actor lookup failures are logged and the attribute is left empty, so one unknown
				// actor does not stop the resource from being dumped.
				ActorVO creator = null;
				if( resource.getCreator() != null ){
					try{
						creator = adminClient.getActor( resource.getCreator() );
					} catch ( Exception e ) { 
						logException("", e, mode); 
					}
				}
				
                ActorVO checkedOutBy = null;
                // The checked-out actor is looked up only while the resource is checked out. The
                // checkedOutDate attribute follows the same rule.
                if( resource.getCheckedOut() && resource.getCheckedOutBy() != null ) {
                    try{
                        checkedOutBy = adminClient.getActor( resource.getCheckedOutBy() );
                    } catch( Exception e ) {
                    	logException("", e, mode); 
                    }
                }

				ActorVO modifiedBy = null;
				if( resource.getModifiedById() != null ){
					try{
						modifiedBy = adminClient.getActor( resource.getModifiedById() );
					} catch ( Exception e ) {
						logException("", e, mode); 
					}
				}
				
				// Check to see if we need to dump the file content (1 = file resource type)
                String contentLocation = "";
				if( resource.getResourceTypeId().getId() == 1L ) {
					// Retrieve the file content location
                    AssetLocation assetLocation = null;
					// With a label, the content comes from the labelled state; otherwise it comes
					// from the resource's current version id.
					if( labelId != null )
						assetLocation = assetClient.getAssetLocation( resource.getResourceId(), labelId );
                    else
					    assetLocation = assetClient.getAssetLocation( resource.getResourceId(), resource.getVersionId() );
					contentLocation = resource.getFullPath();

					// Create the zip entry for our content
                    com.prilaro.sdk.metadata.ContentTypeId contentTypeId =  new com.prilaro.sdk.metadata.ContentTypeId(  resource.getAssetTypeId().getId() );
                    
                    // Get the content type category
        			ContentTypeSummary ctSummary = metaDataService.getContentTypeSummary( contentTypeId );                    
					// The entry name is the resource's full path, the same string written as
					// contentLocation, so each XML element can be matched to its zip entry. Zip
					// entry names must be unique within one archive, so a second resource with the
					// same full path makes putNextEntry throw, and the outer catch ends that
					// resource.
					ZipEntry zipEntry = new ZipEntry( contentLocation );
					if(ctSummary.getCategoryId() == 24 ){  // need to insert path
                                FileLocation location = repositoryService.getFileLocation(resource.getResourceId(), resource.getVersionId());
                                ByteArrayOutputStream os = null;
                                String diagramJSON  = null;
                            
                                // The diagram content is read fully into memory and decoded as
                                // UTF-8 before it is parsed.
                                os = new ByteArrayOutputStream();
                                location.read(os);
                                diagramJSON = os.toString("UTF-8");
                                String jsonToWrite = diagramJSON;
                                // Empty content is written to the zip unchanged, without being
                                // parsed.
                                if (diagramJSON.length() > 0 ) {
                                    Diagram model = null;
                                        try {
                                                model = (Diagram)ElementFactory.elementFromJSONString(diagramJSON);
                                        } catch (IOException ioe) {
                                                        printException( ioe.getMessage(), ioe, mode);
                                        }
                                      // The parsed diagram is given paths in its elements and then
                                      // serialized again. What goes into the zip is the modified
                                      // JSON, not the stored bytes.
                                      insertPathInElements(model);
                                      JSONObject modifiedDiagramJSON = model.toJSON();
                                      jsonToWrite = modifiedDiagramJSON.serialize();
                                }
                                   // Set up the content output stream if needed
                                    if( contentZipOutputStream == null ) {
                                        // The archive is created on the first file that has
                                        // content and is then shared by every later resource
                                        // dumped by this instance. For example, configFolderPath
                                        // "/out" with configLabel "L1" gives
                                        // "/out/L1-op-file-content.zip", and with no label it
                                        // gives "/out/op-file-content.zip".
                                        String contentZipPath = configFolderPath + "/" + ((configLabel != null) ? (configLabel + "-") : "") + "op-file-content.zip";
                                        FileOutputStream zipFileOutputStream = new FileOutputStream( contentZipPath );
                                        contentZipOutputStream = new ZipOutputStream( new BufferedOutputStream(zipFileOutputStream) );
                                    }
                                    else {
                                    if( bVerbose )
                                        System.out.println("Retrieving content for " + resource.getFullPath() + " ..." );
                                    }
                                    contentZipOutputStream.putNextEntry( zipEntry );
                                     contentZipOutputStream.write( jsonToWrite.getBytes("UTF-8") );
                                    // Stream the data out to our file
                                    assetLocation.read( contentZipOutputStream );        
                        }
					else if( resource.getContentLength().intValue() != 0 ) {
					    // Set up the content output stream if needed
						if( contentZipOutputStream == null ) {
							// This branch is reached only when the length is non-zero. A
							// zero-length file gets no zip entry, but its contentLocation
							// attribute is still written.
							String contentZipPath = configFolderPath + "/" + ((configLabel != null) ? (configLabel + "-") : "") + "op-file-content.zip";
							FileOutputStream zipFileOutputStream = new FileOutputStream( contentZipPath );
							contentZipOutputStream = new ZipOutputStream( new BufferedOutputStream(zipFileOutputStream) );
						}
						if( bVerbose )
							System.out.println("Retrieving content for " + resource.getFullPath() + " ..." );

						contentZipOutputStream.putNextEntry( zipEntry );

						// Stream the data out to our file
						assetLocation.read( contentZipOutputStream );
					}
					else if( metaDataService.getContentTypeSummary( new com.prilaro.sdk.metadata.ContentTypeId( resource.getAssetTypeId().getId() ) ).getCategoryId() == 24 ){
						assetLocation.read( contentZipOutputStream );
					}
				}

				// Write the resource object
				xmlOutput.write( "        <resource name=\"" + getXmlEncoding(resource.getFullPath()) + "\"" + "\r\n" +
				                 "                  shortName=\"" + getXmlEncoding(resource.getName()) + "\"" + "\r\n" +
				                 "                  parentFolder=\"" + getXmlEncoding(parentFolderPath) + "\"" + "\r\n" +
				                 "                  description=\"" + getXmlEncoding(resource.getDescription()) + "\"" + "\r\n" +
				                 "                  resourceType=\"" + getXmlEncoding(getResourceTypeString(resource.getResourceTypeId())) + "\"" + "\r\n" +
				                 "                  subResourceType=\"" + getXmlEncoding(getSubResourceTypeString(resource.getSubResourceTypeId())) + "\"" + "\r\n" +
				                 "                  storageServer=\"" + ((storageServer != null) ? getXmlEncoding(storageServer.getName()) : "") + "\"" + "\r\n" +
				                 "                  contentLength=\"" + ((contentLength != null) ? getXmlEncoding( contentLength.toString()) : "") + "\"" + "\r\n" +
				                 "                  contentLocation=\"" + ((contentLocation != null) ? getXmlEncoding(contentLocation) : "") + "\"" + "\r\n" +
				                 "                  multiVersionable=\"" + resource.getIsMultiVersionable() + "\"" + "\r\n" +
				                 "                  contentLanguage=\"" + getXmlEncoding(resource.getContentLanguage()) + "\"" + "\r\n" +
				                 "                  fileType=\"" + ((fileType != null) ? getXmlEncoding(fileType.getName()) : "") + "\"" + "\r\n" +
				                 "                  contentType=\"" + ((contentType != null) ? getXmlEncoding(contentTypeName) : "") + "\"" + "\r\n" +
				                 "                  sourceResource=\"" + getXmlEncoding(getResourcePath( resource.getSourceResourceId() ) ) + "\"" + "\r\n" +
				                 "                  creator=\"" + ((creator != null) ? getXmlEncoding(creator.getName()) : "") + "\"" + "\r\n" +
				                 "                  creationDate=\"" + getXmlEncoding(resource.getCreationDate().toString()) + "\"" + "\r\n" +
				                 "                  checkedOut=\"" + resource.getCheckedOut() + "\"" + "\r\n" +
                                 "                  checkedOutBy=\"" + ((checkedOutBy != null) ? getXmlEncoding(checkedOutBy.getName()) : "") + "\"" + "\r\n" +
                                 "                  checkedOutDate=\"" + (resource.getCheckedOut() ? getXmlEncoding(resource.getCheckedOutDate().toString()) : "") + "\"" + "\r\n" +
				                 "                  modifiedBy=\"" + ((modifiedBy != null) ? getXmlEncoding(modifiedBy.getName()) : "") + "\"" + "\r\n" +
				                 "                  modificationDate=\"" + getXmlEncoding(resource.getModifiedDate().toString()) + "\"" + "\r\n" +
				                 "                  visibilityType=\"" + getXmlEncoding(getVisibilityTypeString(resource.getVisibilityType())) + "\"" + "\r\n" +
				                 "                  inheritAcls=\"" + resource.getAclInherited() + "\"" + ">" + "\r\n" );

				// Get the resource ACLs
                ArrayList acls = assetClient.getResourceAcls(resource.getResourceId());
				// Each ACL is written as its own child element of the resource, before the
				// bundles.
				if( acls != null && acls.size() > 0 )
					for( int j=0; j < acls.size(); j++ ) {
						ResourceAclVO acl = (ResourceAclVO)acls.get( j );
						// Unlike the creator, checkedOutBy and modifiedBy lookups above, a failed
						// actor lookup here is not caught locally. It ends the whole resource
						// through the outer catch.
						xmlOutput.write( "            <acl name=\"" + getXmlEncoding(adminClient.getActor( acl.getActorId() ).getName()) + "\"" + "\r\n" +
						                 "                 canRead=\"" + getResourceAclPermissionString(acl.getCanRead()) + "\"" + "\r\n" +
						                 "                 canWrite=\"" + getResourceAclPermissionString(acl.getCanWrite()) + "\"" + "\r\n" +
						                 "                 canDelete=\"" + getResourceAclPermissionString(acl.getCanDelete()) + "\"" + "\r\n" +
						                 "                 canManage=\"" + getResourceAclPermissionString(acl.getCanManage()) + "\"" + "\r\n" +
						                 "                 canAssociate=\"" + getResourceAclPermissionString(acl.getCanAssociate()) + "\"" + "/>\r\n" );
					}

				// Get the resource bundles
                ResourceDetailVO resourceDetail = null;
                Resource resDetail = null;
                // With a label, both the value-object detail and the SDK resource are read for
                // that same label. This keeps the bundles listed here and the property types
                // resolved from resDetail in the same labelled state.
                if( labelId != null ) {
                    resourceDetail = assetClient.getResourceByLabel( resource.getResourceId(), labelId );
                    //get the respective resource based on the Label Id.
                    ResourceOptions resourceOptions = new ResourceOptions();
                    resourceOptions.setLabelId(labelId);
                    resDetail = repositoryService.getResource(resource.getResourceId(), resourceOptions);
                }
                else {
				    resourceDetail = assetClient.getDetail( resource.getResourceId() );
                    resDetail = repositoryService.getResource(resource.getResourceId());
                }

				ArrayList bundles = resourceDetail.getBundle();
                
                //getting the version of resource
                Version version = resDetail.getLatestVersion();
                
				if( bundles != null && bundles.size() > 0 ) {
					for( int j=0; j < bundles.size(); j++ ) {
						ResourceBundleVO bundle = (ResourceBundleVO)bundles.get( j );
						
                        //get the bundle object
						BundleTypeId bundleTypeId = new BundleTypeId(bundle.getDefinition().getBundleDefId().getId());
						// The value-object bundle is paired with the SDK bundle through the bundle
						// definition id, so each property's data type can be read below.
						Bundle resBundle = version.getBundle(bundleTypeId);
                        
						xmlOutput.write( "            <bundle name=\"" + getXmlEncoding(bundle.getName()) + "\"" + ">" + "\r\n" );

						ArrayList properties = bundle.getProperties();
						if( properties != null && properties.size() > 0 ) {
							for( int k=0; k < properties.size(); k++ ) {
								ResourcePropertyVO property = (ResourcePropertyVO)properties.get( k );

								// The property is looked up by name in the SDK bundle. Its data
								// type decides which of the branches below writes its values.
								Property resBundleproperty = resBundle.getProperty(property.getName());
								boolean isCurrencyProperty = false;
								CurrencyProperty currencyProperty = null;

								// Properties of data type 5 are handled as currency properties,
								// and the cast below relies on that.
								if (resBundleproperty.getPropertyType().getDataType() == 5) {
                                     isCurrencyProperty = true;
                                     currencyProperty = (CurrencyProperty)resBundleproperty;
								}

								xmlOutput.write( "                <property name=\"" + getXmlEncoding(property.getName()) + "\"" + ">" + "\r\n" );

								if(isCurrencyProperty) {
									/*get the nested currency properties from the currency property and dump the contents*/
									Integer localCode = (Integer)currencyProperty.getLocalCodeProperty().getValue();
                                    String localCodeISOCode = null;
                                    if ( localCode != null) {
                                        localCodeISOCode = adminService.getCurrency( new CurrencyId(localCode.longValue()) ).getIsoCode();
                                    }        
                                    Integer baseCode =  (Integer)currencyProperty.getBaseCodeProperty().getValue();
                                    String baseCodeISOCode = null;
                                    if ( baseCode != null ) {
                                        baseCodeISOCode = adminService.getCurrency( new CurrencyId(baseCode.longValue()) ).getIsoCode();
                                    }
									Object localAmount = currencyProperty.getLocalAmountProperty().getValue();
									Object exchangeRate = currencyProperty.getExchangeRateProperty().getValue();
									dumpNestedCurrencyField("localCode", localCodeISOCode, xmlOutput);
									dumpNestedCurrencyField("localAmount", localAmount, xmlOutput);
									dumpNestedCurrencyField("exchangeRate", exchangeRate, xmlOutput);
									dumpNestedCurrencyField("baseCode", baseCodeISOCode, xmlOutput);
								}
								else if(resBundleproperty.getPropertyType().getDataType() == 11) {
									/*get the large text data for large text property*/
									List<PropertyTypeId> returnProperties = new ArrayList<PropertyTypeId>();
									// Large text is fetched with a second call limited to this one
									// property, with large-text retrieval switched on. If the
									// property is not returned, the name attribute is written
									// empty.
									returnProperties.add(resBundleproperty.getPropertyType().getPropertyTypeId());
									//build the resource option object that retrieves the large text data of this property
									ResourceOptions resourceOptions = new ResourceOptions();
									resourceOptions.setRetrieveLargeTextData(true);
									resourceOptions.setReturnProperties(returnProperties);
									Resource r = repositoryService.getResource(resource.getResourceId(),resourceOptions);
									Property p = r.getProperty(bundleTypeId, resBundleproperty.getPropertyType().getPropertyTypeId());
									String propertyValue = null;
									if(p != null){
										propertyValue = (String)(p.getValue());
									}
									xmlOutput.write( "                    <propertyValue name=\"" + (propertyValue!=null?getXmlEncoding( propertyValue ):"") + "\"" + "/>\r\n" );
								}
								else if( ObjectPropertyUtil.isEnumMetadataType(bundle.getDefinition().getPropertyDef(property.getName())) == false ) {
									// Each entry in the returned list is written as its own
									// propertyValue element.
									ArrayList propertyValues = getResourcePropertyValues( property );
									int propertyValuesCount = propertyValues.size();
									for( int x = 0; x < propertyValuesCount; x++ ) {
										String propertyValue = (String)propertyValues.get( x );
										xmlOutput.write( "                    <propertyValue name=\"" + propertyValue + "\"" + "/>\r\n" );
									}
								}
								/*enum metadata properties*/
								else {
									dumpEnumMetadataTypes(property, xmlOutput);
								}

								xmlOutput.write( "                </property>\r\n" );
							}
						}

						xmlOutput.write( "            </bundle>\r\n" );
					}
				}

				xmlOutput.write( "        </resource>\r\n" );
             }
		}
		catch( Exception e ) {
			printException("", e, mode);
		}
	}

	/**
	 * Writes one nestedProperty wrapper with a single value, and a null value gives an empty
	 * attribute. Errors are printed and not thrown, so the caller still writes the remaining
	 * fields.
	 */
	private void dumpNestedCurrencyField( String name, Object value, OutputStreamWriter xmlOutput ) {
		try {
			xmlOutput.write( "                    <nestedProperty name=\"" + name + "\"" + ">" + "\r\n" );
			xmlOutput.write( "                        <nestedPropertyValue name=\"" + ((value != null) ? getXmlEncoding( value.toString() ) : "") + "\"" + "/>\r\n" );
			xmlOutput.write( "                    </nestedProperty>\r\n" );
		}
		catch( Exception e ) {
			printException("", e, mode);
		}
	}

	
	/**
	 * given the string object EnumId from the enum property this method converts it into the EnumTypeId
	 */
	private EnumTypeId convertEnumMetadataStringIdToEnumMetadataPropertyId(String enumMetadataId) {
                 //a non-empty id is parsed as a number, otherwise 0 is used
                 long propVoValueLong = StringUtil.isGood(enumMetadataId) ? Long.parseLong(enumMetadataId) : 0;
                 
                 // A value that is not numeric makes Long.parseLong throw NumberFormatException.
                 // It reaches the catch in dumpEnumMetadataTypes, and nothing is written for that
                 // property.
                 EnumTypeId id = new EnumTypeId(propVoValueLong);
                 return id;
    }
	
	/*dumping the enum metadata types*/
	private void dumpEnumMetadataTypes(ResourcePropertyVO property, OutputStreamWriter xmlOutput) {
		try {			
                // The enum property's value holds the enum type id as a string. A null value is
                // passed as null.
                EnumTypeId  enumTypeId =  convertEnumMetadataStringIdToEnumMetadataPropertyId(property.getValue() != null ? property.getValue().toString():null);
				//get the EnumType object for the id
                EnumType enumType  = repositoryService.getEnumMetadataValue(enumTypeId);
                
                // When no enum type is found, nothing is written inside the enclosing property
                // element.
                if(enumType != null) {
                	xmlOutput.write( "                \t<enumType name=\"" + getXmlEncoding(enumType.getName()) + "\"" + "\r\n" +
                            "                          \tdescription=\"" + getXmlEncoding(enumType.getDescription()) + "\"" + ">" + "\r\n" );
                
                // Use enum type VO to get the values
                EnumTypeVO enumTypeVO = MetadataVOMapper.getEnumTypeVO(enumType);
                ArrayList enumValues = null;
                if (enumTypeVO != null) {
                	enumValues = enumTypeVO.getValues();
                }
                
                // score, isCommentRequired, isAttachmentRequired and description are written only
                // when non-null. displayOrder and isHidden must be non-null, because toString on
                // either would throw and leave the enumType element unclosed.
                if(enumValues != null && enumValues.size() > 0) {
                       int enumValuesSize = enumValues.size();
                       for(int k=0; k < enumValuesSize; k++) {
                                 EnumValVO enumValue = (EnumValVO)enumValues.get( k );
                                 xmlOutput.write( "                    \t<enumValue name=\"" + getXmlEncoding(enumValue.getName()) + "\"" + "\r\n" +
                                		          "                               \tvalue=\"" + enumValue.getValue() + "\"" + "\r\n" +
                                		          "                               \tdisplayOrder=\"" + enumValue.getDisplayOrder().toString() + "\"" + "\r\n" +
                                		          ((enumValue.getScore() != null) ? "                                score=\"" + enumValue.getScore() + "\"" + "\r\n" : "") +
                                		          ((enumValue.getIsCommentRequired() != null) ? "                                isCommentRequired=\"" + enumValue.getIsCommentRequired() + "\"" + "\r\n" : "") +
                                		          ((enumValue.getIsAttachmentRequired() != null) ? "                                isAttachmentRequired=\"" + enumValue.getIsAttachmentRequired() + "\"" + "\r\n" : "")+
                                		          ((enumValue.getDescription() != null) ? "                                description=\"" + getXmlEncoding(enumValue.getDescription()) + "\"" + "\r\n" : "") +
                                		          "                               \thidden=\"" + enumValue.getIsHidden().toString() + "\"" + "/>\r\n" );
                       }
                }
                
                xmlOutput.write( "                \t</enumType>\r\n" );
                }
		} catch(Exception e) {
			// Errors are printed and not rethrown, so the caller goes on to close the property
			// element.
			printException("", e, mode);
		}
	}

	/**
	 * Dumps all of the ContentTypeRelationshipSet objects to XML.
	 * @param xmlOutput XML output stream.
	 */
	private int dumpContentTypeRelationshipSets(int contentTypeRelationshipSetObjects, OutputStreamWriter xmlOutput) {
		// Any exception ends the walk over the remaining hierarchy types, but the count reached so
		// far is still returned, so the caller gets a partial total instead of an error.
		try {
			// Obtain ArrayList of HierarchyType objects
			List hierarchyTypes = (ArrayList)metaDataService.getHierarchyTypes();

			int hierarchyTypesSize = hierarchyTypes.size();

			if ((hierarchyTypes == null) || (hierarchyTypesSize <= 0))
				return contentTypeRelationshipSetObjects;

			for (int i=0; i<hierarchyTypesSize; i++) {
				HierarchyType hierarchyType = (HierarchyType) hierarchyTypes.get(i);
				String hierarchyTypeName = hierarchyType.getName();

				String inheritsFrom = hierarchyType.getInheritsFrom();

				// Handle contentTypeRelationshipSet element if it is included based on BOM
				if (bomUtil.isIncluded(null, "contentTypeRelationshipSet", new String[] {"name",hierarchyTypeName})) {
					// Create <contentTypeRelationshipSet> element tag
					xmlOutput.write("        <contentTypeRelationshipSet name=\"" +
							hierarchyTypeName + "\"" + "\r\n" +
							"                                    inheritsFrom=\"" +
							(inheritsFrom!=null?inheritsFrom:"") +"\"" + ">" +
							"\r\n");

					// Obtain ArrayList of ContentTypeAssociation objects
					ArrayList contentTypeRelationships =
							(ArrayList)metaDataService.getHierarchyTypeRules(hierarchyTypeName);

					// Create and write <contentTypeRelationship> element tag.
					dumpContentTypeRelationships(contentTypeRelationships, xmlOutput);

					// Increment count of contentTypeRelationshipSet objects found
					contentTypeRelationshipSetObjects++;

					// Create and write </contentTypeRelationshipSet> element tag.
					xmlOutput.write("        </contentTypeRelationshipSet>\r\n");
				}
			}
		}
		catch (Exception e) {
			printException("", e, mode);
			// Continue processing
		}

		// Return the count of contentTypeRelationshipSet objects found
		return contentTypeRelationshipSetObjects;
	}

	/**
	 * Dumps all of the ContentTypeRelationship objects to XML.
	 * @param contentTypeRelationships List of ContentTypeAssociation objects.
	 * @param xmlOutput XML output stream.
	 */
	private void dumpContentTypeRelationships(List contentTypeRelationships, OutputStreamWriter xmlOutput) {
		try {
			int contentTypeRelationshipsSize = contentTypeRelationships.size();

			if ((contentTypeRelationships == null) || (contentTypeRelationshipsSize <= 0))
				return;

			// Null entries are skipped. An exception on one entry stops every later relationship
			// in this set, because the catch sits outside the loop.
			for (int i=0; i<contentTypeRelationshipsSize; i++) {
				ContentTypeAssociation contentTypeAssociation =	(ContentTypeAssociation) contentTypeRelationships.get(i);
				if (contentTypeAssociation != null) {
					// Obtain parent name
					com.prilaro.sdk.metadata.ContentTypeId parentId = contentTypeAssociation.getParentId();
					String parentName = getContentTypeName(parentId);

					// Obtain child name
					com.prilaro.sdk.metadata.ContentTypeId childId = contentTypeAssociation.getChildId();
					String childName = getContentTypeName(childId);

					// Obtain type value
					int type = contentTypeAssociation.getType();
					String typeName = "";

					// This name only feeds the BOM filter below; the type attribute written out
					// comes from getContentTypeRelationshipTypeString instead. Any code other than
					// 1, 2 or 3 gives an empty name, which is what the filter then matches
					// against.
					switch (type) {
					case 1:
						typeName = "Association";
						break;
					case 2:
						typeName = "Attachment";
						break;
					case 3:
						typeName = "Reference";
						break;
					default:
						typeName = "";
					}

					// Handle contentTypeRelationship element if it is included based on BOM
					if (bomUtil.isIncludedAttrFilters("contentTypeRelationshipSet", "contentTypeRelationship", 2,
							"name",contentTypeAssociation.getHierarchyType(),
							"parent", parentName, "child", childName,
							"type", typeName)) {
						// Obtain type
						int typeId = contentTypeAssociation.getType();
						String associationType = getContentTypeRelationshipTypeString(new Integer(typeId));

						// Obtain state
						int isSupported = contentTypeAssociation.getIsSupported();

						// Determine if state is supported for ContentTypeRelationship
						boolean bIsSupported = getBooleanFromInt(isSupported);

						// Obtain min. parents value
						int minParents = contentTypeAssociation.getMinParents();

						// Obtain max. parents value
						int maxParents = contentTypeAssociation.getMaxParents();

						// Obtain min. children value
						int minChildren = contentTypeAssociation.getMinChildren();

						// Obtain max. children value
						int maxChildren = contentTypeAssociation.getMaxChildren();

						// Write <contentTypeRelationship> element tag

						xmlOutput.write("            <contentTypeRelationship " +
								"parent=\"" + getXmlEncoding(parentName) + "\"" + "\r\n" +
								"                                     child=\"" + getXmlEncoding(childName) + "\"" + "\r\n" +
								"                                     type=\"" + getXmlEncoding(associationType) + "\"" + "\r\n" +
								"                                     enabled=\"" + bIsSupported + "\"" + "\r\n" +
								"                                     minParents=\"" + minParents + "\"" + "\r\n" +
								"                                     maxParents=\"" + maxParents + "\"" + "\r\n" +
								"                                     minChildren=\"" + minChildren + "\"" + "\r\n" +
								"                                     maxChildren=\"" + maxChildren + "\"" + "/>\r\n");

							// Increment contentTypeRelationshipSet object.
							contentTypeRelationshipSetObjects++;
					}
				}
			}
		}
		catch (Exception e) {
			printException("", e, mode);
			// Continue processing
		}
	}

	/**
	 * Prints only on nonzero exact multiples of max. With max 100 it prints at 100, 200 and so on,
	 * and never at 0. The modulo needs max to be nonzero.
	 */
	private void showProcessing(int count, int max, boolean showNumber) {
		if (showNumber) {
			if (count > 0 && count%max == 0)
				System.out.println("      " + count + " processed");
		}
	}

	private void showProcessing(int count, int max) {
		this.showProcessing(count, max, true);
	}

	private void showComplete(int count) {
		System.out.println("      " + count + " total");
	}

	/**
	 * Unlike printException, this does not change nExceptions or nDebugExceptions. The session
	 * counter is only bumped when a session exists.
	 */
	private void loaderException(String info, Exception e) {
		if(this.omSession != null)
			getCounts().addExceptionCount(1);
		String text = null;
		if(((info != null) && (info.trim().length() > 0))) {
			text = info;
		}
		else {
			text = "An unexpected exception occurred.";
		}
		System.out.println("\n\nLOADER EXCEPTION" + printLocation() + ": " +
				text + " Please see ObjectManager.log for details.");
		logger.error((mode==null?"":mode) + " EXCEPTION" + printLocation() +
				": " + text, e);
		String message = null;
		if (e != null) {
			message = e.getMessage();
			if(message != null)
				System.out.println("Error Message: " + message + "\n");
		}
		ValidationResult ctResult = new ValidationResult();
		ctResult.setIsValid(false);
		ctResult.setType(-1);
		ctResult.setMessage(ValidationServiceUtil.objectManagerLoaderException(text,e));
		this.sendToValidationReport(ctResult);
	}

	/**
	 * Returns an empty string when no locator has been set, so messages read the same outside a
	 * parse. Otherwise it gives, for example, " (Line: 12 Column: 4)".
	 */
	private String printLocation() {
		return (documentLocator!=null?" (Line: " + documentLocator.getLineNumber() +
				" Column: " + documentLocator.getColumnNumber() + ")":"");
	}

	/**
	 * nExceptions goes up on every call. The debug counters and the log entry only happen when an
	 * exception object is passed. Without one, the message still goes to the console and the
	 * validation report.
	 */
	private void printException(String info, Exception e, String objName) {
		nExceptions++;
		if(this.omSession != null)
			getCounts().addExceptionCount(1);
		String text = null;
		if(((info != null) && (info.trim().length() > 0))) {
			text = info;
		}
		else {
			text = "An unexpected exception occurred.";
		}
		String message = null;
		if (e != null) {
			nDebugExceptions++;
			if(this.omSession != null)
				getCounts().addDebugExceptionCount(1);
			message = e.getMessage();
			logger.error((objName==null?"":objName) + " EXCEPTION" + printLocation() +
					": " + text, e);
		}
		System.out.println("\n\n" + (objName==null?"":objName) + " EXCEPTION" + printLocation() +
				": " + text + " Please see ObjectManager.log for details.");
		if(message != null)
			System.out.println("Error Message: " + message + "\n");
		ValidationResult ctResult = new ValidationResult();
		ctResult.setIsValid(false);
		ctResult.setType(-1);
		ctResult.setMessage(ValidationServiceUtil.objectManagerException(text,e));
		this.sendToValidationReport(ctResult);
	}

	/**
	 * Log only: nothing goes to the console or the validation report, and only the debug counters
	 * change.
	 */
	private void logException(String info, Exception e, String objName) {
		nDebugExceptions++;
		if(this.omSession != null)
			getCounts().addDebugExceptionCount(1);
		String text = null;
		if(((info != null) && (info.trim().length() > 0))) {
			text = info;
		}
		else {
			text = "The following unexpected exception occurred: ";
		}
		logger.error((objName==null?"":objName) + " EXCEPTION" + printLocation() +
				": " + text, e);
	}

	private void logStartingMessage() {
		// Pick the start message by session mode: 2 dump, 3 verify, 4 validate, otherwise load
		String msgKey= null;
		switch(omSession.getMode()) {
		case 2:
			msgKey = "com.om.info.dumping";
			break;
		case 3:
			msgKey = "com.om.info.verifying";
			break;
		case 4:
			msgKey = "com.om.info.validating";
			break;
		default:
			msgKey = "com.om.info.loading";
			break;
		}

		// The arguments are passed in this fixed order. A null label becomes an empty string so
		// the message never shows "null".
		String startingMessage = I18NUtil.getMessage(msgKey, omSession.getLocale(),
				new Object[] {masterUserName, configFolderPath,
				(configLabel!=null?configLabel:"")});
		System.out.println("\n" + startingMessage);
		logger.info(startingMessage);
	}

	/**
	 * Errors go to the report with type -1 and warnings with type 0, and both are marked not
	 * valid. The handler count drops by 2 per error. This calls getCounts() without the session
	 * check the exception methods do.
	 */
	private void validationError(String message) {
		String msg = "VALIDATION ERROR" + printLocation() +
		": " + message;
		System.out.println(msg);
		logger.error(msg);
		getCounts().addCount("unSpecifiedHandler",-2);
		ValidationResult ctResult = new ValidationResult();
		ctResult.setIsValid(false);
		ctResult.setType(-1);
		ctResult.setMessage(ValidationServiceUtil.objectManagerValidationError(message));
		this.sendToValidationReport(ctResult);

	}

	private void validationErrorNotFound(String element, String name) {
		validationError(element + "(" + (name!=null?name:"Null") + ") does not exist.");
	}

	private void validationErrorNotFound(String element, String name, String parentElement, String parentName) {
		validationError("Element '" + element + "'(" + (name!=null?name:"Null") + ") belonging to " + parentElement + "(" + (parentName!=null?parentName:"Null") + ") does not exist!");
	}

	private void validationErrorNotFoundForAttribute(String element, String name, String parentElement, String parentName) {
		// Both parent values are needed for the longer form. If either is missing, the message
		// names only the attribute.
		if ((parentElement != null) && (parentName != null))
			validationError("Attribute '" + element + "'(" + (name!=null?name:"Null") + ") belonging to " + parentElement + "(" + (parentName!=null?parentName:"Null") + ") does not exist!");
		else
			validationError("Attribute '" + element + "'(" + (name!=null?name:"Null") + ") does not exist!");
	}

	private void validationWarning(String message) {
		String msg = "VALIDATION WARNING" + printLocation() +
		": " + message;
		System.out.println(msg);
		logger.warn(msg);
		ValidationResult ctResult = new ValidationResult();
		ctResult.setIsValid(false);
		ctResult.setType(0);
		ctResult.setMessage(ValidationServiceUtil.objectManagerValidationWarning(message));
		this.sendToValidationReport(ctResult);
	}

	/**
	 * Prints the stack trace to the console as well as the log, so e must not be null.
	 */
	private void verificationException(String info, Exception e) {
		String text = null;
		if(((info != null) && (info.trim().length() > 0))) {
			text = info;
		}
		else {
			text = "The following unexpected exception occurred:";
		}
		text = "VERIFICATION EXCEPTION" + printLocation() +
		": " + text;
		System.out.println(text);
		e.printStackTrace();
		logger.error(text, e);
	}

	private void verificationError(String element1, String name1, String element2, String name2, String attr, String valueActual, String valueVerify) {
		verificationError("Attribute '" + attr + "' for element '" + element2 + "'(" + (name2!=null?name2:"Null") + ")" + " of " + element1 + "(" + name1 + ")" + " did not verify.  XML Value: " + valueVerify + "  OPX Platform Value: " + valueActual);
	}

	/**
	 * The values are wrapped in angle brackets, so empty or whitespace-only values stay visible.
	 * The overload above prints them bare.
	 */
	private void verificationError(String element, String name, String attr, String valueActual, String valueVerify) {
		verificationError("Attribute '" + attr + "' for element '" + element + "'(" + (name!=null?name:"Null") + ")" + " did not verify.  XML Value: <" + valueVerify + ">  OPX Platform Value: <" + valueActual + ">");
	}

	private void verificationErrorForElement(String element, String name, String nameActual, String parentElement, String parentName) {
		// The platform's name is shown only when isNameValid accepts it; otherwise a shorter
		// message is printed with no value comparison.
		if (isNameValid(nameActual))
			verificationError("Element '" + element + "'(" + (name!=null?name:"Null") + ") belonging to " + parentElement + "(" + (parentName!=null?parentName:"Null") + ") does not verify.  XML Value: " + name + "  OPX Platform Value: " + nameActual);
		else
			verificationError("Element '" + element + "'(" + (name!=null?name:"Null") + ") belonging to " + parentElement + "(" + (parentName!=null?parentName:"Null") + ") did not verify!");
	}

	private void verificationErrorRemoved(String element, String name) {
		verificationError(element + "(" + (name!=null?name:"Null") + ") is removed from the xml file, but exists in the database!");
	}

	private void verificationErrorRemoved(String element, String name, String parentElement, String parentName) {
		verificationError(element + "(" + (name!=null?name:"Null") + ") is removed from " + parentElement + "(" + (parentName!=null?parentName:"Null") + ") in the xml file, but exists in the database!");
	}

	private void verificationErrorNotFound(String element, String name) {
		verificationError("Element '" + element + "'(" + (name!=null?name:"Null") + ") is added to the xml file and does not exist in the database!");
	}

	private void verificationErrorNotFound(String element, String name, String parentElement, String parentName) {
		verificationError("Element '" + element + "'(" + (name!=null?name:"Null") + ") belonging to " + parentElement + "(" + (parentName!=null?parentName:"Null") + ") not found in OPX Platform!");
	}

	/**
	 * Verification errors only reach the console and the log, not the validation report. Each one
	 * lowers the handler count by 3.
	 */
	private void verificationError(String message) {
		message = "VERIFICATION ERROR" + printLocation() +
		": " + message;
		System.out.println(message);
		logger.error(message);
		getCounts().addCount("unSpecifiedHandler",-3);
	}


    
	/**
	 * Static, so it is shared by all instances and must be filled before writeDTD runs. Only
	 * containsKey is used here, with object names taken from dumpConfig.
	 */
	private static Properties handlerMappings	= null;																							// object manager handlers for each object
	/**
	 * Static and shared. Its getAllObjects list decides which handler elements enter the DTD, and
	 * in what order.
	 */
	private static DumpConfig dumpConfig 			= null;																							// config file containing dump handlers for each object
	
	/**
	 * Reassigned by loadHandlerInstance for each mapped key. After writeDTD it refers to the
	 * handler of the last mapped object in the dump list.
	 */
	private IObjectManagerHandler currentHandler 	= null;																							// handler for the currently processed object 	
	
	
	/******************************************************************************************************************
	* Function Name:	writeDTD
	* Description:		Builds the internal DTD of the configuration file and writes it to the given output.
	******************************************************************************************************************/
	private void writeDTD(OutputStreamWriter xmlOutput)
	{
		// Builds the whole internal subset in memory and writes it with one call, so a failure
		// while building leaves xmlOutput untouched. dumpConfig and handlerMappings must be set
		// before this runs. If either is null, the resulting NullPointerException is caught below
		// and nothing is written.
		String dtdContents 			= null;
		
		try
		{
			// Three buffers are used because the root content model is only complete after the
			// handler loop, while the header must precede it. They are joined in header, root,
			// contents order at the end.
			StringBuffer sbDTDHeader	= new StringBuffer();
			StringBuffer sbDTDRoot		= new StringBuffer();
			StringBuffer sbDTDContents	= new StringBuffer();
			
			// 1. Root declaration
			sbDTDHeader.append("<!DOCTYPE openpagesConfiguration [\r\n");
			
			// The DOCTYPE above opens the internal subset with "[", which stays open until the
			// "]>" appended at the end. The name after DOCTYPE must match the root element of
			// every file this DTD heads.
			sbDTDHeader.append("\r\n");
							
			// 2. Internal Subset DTD Definitions
			sbDTDRoot.append("<!ELEMENT openpagesConfiguration (systemInformation | ");

			// Attributes
			sbDTDContents.append("<!ATTLIST openpagesConfiguration xmlFormatVersion CDATA #REQUIRED>\r\n");
			// Only xmlFormatVersion is declared on the root. It is #REQUIRED, so a validating
			// parser rejects a file whose root element lacks it.
			sbDTDContents.append("\r\n");
			
			// Contains String based collection of all possible objects
			List dumpObjectList 	= dumpConfig.getAllObjects();
			// Each key should appear only once in the dump list and must not name an element
			// declared in the fixed part below, because XML allows one element type declaration
			// per name. A repeated key appends its declarations twice. With an empty list, the
			// root group goes straight from systemInformation to modules.
			for(int i=0; i<dumpObjectList.size(); i++)
			{
				// The list is raw. A non-String entry throws ClassCastException, which the catch
				// below reports.
				String objectKey 	= (String) dumpObjectList.get(i);
				
				// Objects in the dump config that have no handler mapping are skipped silently.
				// They get neither a root entry nor declarations, so such elements stay undeclared
				// in this DTD.
				if(handlerMappings.containsKey(objectKey) == true)
				{
					// The two calls below read currentHandler right after this, so
					// loadHandlerInstance has to leave it set to the handler for objectKey.
					// Otherwise they would use the previous object's handler, or the field's
					// initial null on the first pass.
					loadHandlerInstance(objectKey);
					
					// The root content model is built as "systemInformation | a | b | ...
					// exchangeRates)*>", so every piece appended here must end with " | ". The
					// fixed list below supplies the last name and the closing ")*>". Because the
					// group is a repeated choice, root children may appear in any order and any
					// number of times.
					sbDTDRoot.append(currentHandler.getDTDElement() + " | ");
					
					// Handler declarations land ahead of the fixed ones, in dump list order. XML
					// allows an element to be referenced before it is declared, so their position
					// in the subset does not affect validity.
					sbDTDContents.append(currentHandler.getDTD() + "\r\n");
				}
			}
			
			// Every name listed here must have an ELEMENT declaration further down. A new
			// top-level section needs its name added before "exchangeRates)*>" and its
			// declarations added to sbDTDContents.
			sbDTDRoot.append("modules | bundleTypes | fileUploadContentTypes | jspBasedContentTypes | ");
			sbDTDRoot.append("contentTypeRelationshipSets | actorGroupMemberships | actorObjectProfileAssociationSets | ");
			sbDTDRoot.append("nonFormBasedResources | formBasedContentTypes | formBasedResources | ");
			sbDTDRoot.append("channels | resourceSets | ruleSets | ruleSetExecuteSessions | registry | ");
			sbDTDRoot.append("objectProfiles | locales | applicationStringKeyCategories | applicationStringKeys | ");
			sbDTDRoot.append("applicationStrings | errorStrings | objectStrings | moveResources | deleteResources | ");
			sbDTDRoot.append("deleteAssociatedResources | renameResources | unlockAssociatedResources | ");
			sbDTDRoot.append("systemAdminMode | jobTypes | baseCurrency | currencies | exchangeRates)*>\r\n");
												
			// systemAdminMode is an optional attribute here and also a top-level element declared
			// further down. The two declarations are independent of each other.
			sbDTDContents.append("<!ELEMENT systemInformation EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST systemInformation name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST systemInformation retrievalDate CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST systemInformation openpages CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST systemInformation operatingSystem CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST systemInformation javaRuntimeEnvironment CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST systemInformation database CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST systemInformation databaseDriver CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST systemInformation systemAdminMode CDATA #IMPLIED>\r\n");
				
			// Modules
			sbDTDContents.append("\r\n");
			// A wrapper declared as (x)* may be empty. An EMPTY element may carry attributes but
			// no children or text.
			sbDTDContents.append("<!ELEMENT modules (module)*>\r\n");
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT module EMPTY>\r\n");
			// Adding a #REQUIRED attribute to any element makes existing files that lack it
			// invalid under a validating parser. #IMPLIED attributes may be left out.
			sbDTDContents.append("<!ATTLIST module name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST module description CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST module version CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST module enabled CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST module lastModifiedOn CDATA #IMPLIED>\r\n");
			
			// BundleTypes
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT bundleTypes (bundleType)*>\r\n");
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT bundleType (propertyType)*>\r\n");
			sbDTDContents.append("<!ATTLIST bundleType name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST bundleType description CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST bundleType type CDATA #REQUIRED>\r\n");			
			sbDTDContents.append("<!ATTLIST bundleType suppliedByVendor CDATA #IMPLIED>\r\n");
			
			// Property Types sub-collections
			sbDTDContents.append("\r\n");
			// Both children are optional. When both are present, enumType must come before
			// computationHandler.
			sbDTDContents.append("<!ELEMENT propertyType (enumType?, computationHandler?)>\r\n");
			sbDTDContents.append("<!ATTLIST propertyType name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST propertyType description CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST propertyType dataType CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST propertyType minValue CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST propertyType maxValue CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST propertyType defaultValue CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST propertyType required CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST propertyType encrypted CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST propertyType currencyCode CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST propertyType isDimension CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST propertyType isFact CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST propertyType multiValued CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST propertyType searchEnabled CDATA #REQUIRED>\r\n");			
			sbDTDContents.append("<!ATTLIST propertyType lookupTable CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST propertyType lookupColumn CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST propertyType includeConversion CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST propertyType suppliedByVendor CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST propertyType dataLength CDATA #IMPLIED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT enumType (enumValue)*>\r\n");
			sbDTDContents.append("<!ATTLIST enumType name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST enumType description CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT enumValue EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST enumValue name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST enumValue value CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST enumValue displayOrder CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST enumValue hidden CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST enumValue score CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST enumValue isCommentRequired CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST enumValue isAttachmentRequired CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST enumValue description CDATA #IMPLIED>\r\n");
						
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT computationHandler (computationHandlerAttribute)*>\r\n");
			sbDTDContents.append("<!ATTLIST computationHandler name CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT computationHandlerAttribute EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST computationHandlerAttribute name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST computationHandlerAttribute value CDATA #REQUIRED>\r\n");
						
			// Content Types		
			sbDTDContents.append("\r\n");
			// contentType is declared once and shared by fileUploadContentTypes,
			// jspBasedContentTypes and formBasedContentTypes, so changing it changes all three.
			sbDTDContents.append("<!ELEMENT fileUploadContentTypes (contentType)*>\r\n");
			sbDTDContents.append("\r\n");
			// A comma list is a sequence: all bundleTypeAssignment children must come before any
			// fileTypeAssignment.
			sbDTDContents.append("<!ELEMENT contentType (bundleTypeAssignment*, fileTypeAssignment*)>\r\n");
			sbDTDContents.append("<!ATTLIST contentType name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST contentType description CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST contentType rootFolder CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST contentType category CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST contentType multiVersionable CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST contentType searchEnabled CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST contentType jspPath CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST contentType schema CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST contentType emptyDoc CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST contentType suppliedByVendor CDATA #IMPLIED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT bundleTypeAssignment EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST bundleTypeAssignment name CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT fileTypeAssignment EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST fileTypeAssignment name CDATA #REQUIRED>\r\n");
						
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT jspBasedContentTypes (contentType)*>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT contentTypeRelationshipSets (contentTypeRelationshipSet)*>\r\n");
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT contentTypeRelationshipSet (contentTypeRelationship*)>\r\n");
			sbDTDContents.append("<!ATTLIST contentTypeRelationshipSet name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST contentTypeRelationshipSet inheritsFrom CDATA #REQUIRED>\r\n");
				
			sbDTDContents.append("\r\n");			
			sbDTDContents.append("<!ELEMENT contentTypeRelationship EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST contentTypeRelationship parent CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST contentTypeRelationship child CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST contentTypeRelationship type CDATA #REQUIRED>\r\n");			
			sbDTDContents.append("<!ATTLIST contentTypeRelationship enabled CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST contentTypeRelationship minParents CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST contentTypeRelationship maxParents CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST contentTypeRelationship minChildren CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST contentTypeRelationship maxChildren CDATA #IMPLIED>\r\n");
			
			sbDTDContents.append("\r\n");			
			sbDTDContents.append("<!ELEMENT actorGroupMemberships (actorGroupMembership)*>\r\n");
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT actorGroupMembership (group)*>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ATTLIST actorGroupMembership name CDATA #REQUIRED>\r\n");	
			sbDTDContents.append("<!ATTLIST actorGroupMembership explicitGroupListing CDATA #IMPLIED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT group EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST group name CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT actorObjectProfileAssociationSets (actorObjectProfileAssociationSet)*>\r\n");
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT actorObjectProfileAssociationSet (actorObjectProfileAssociation)*>\r\n");
			
			sbDTDContents.append("\r\n");			
			sbDTDContents.append("<!ATTLIST actorObjectProfileAssociationSet name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST actorObjectProfileAssociationSet explicitListing CDATA #IMPLIED>\r\n");
						
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT actorObjectProfileAssociation EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST actorObjectProfileAssociation name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST actorObjectProfileAssociation preferred CDATA #IMPLIED>\r\n");
						
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT nonFormBasedResources (resource)*>\r\n");
			sbDTDContents.append("\r\n");
			// resource is shared by nonFormBasedResources and formBasedResources. Its acl children
			// must all precede its bundle children.
			sbDTDContents.append("<!ELEMENT resource (acl*, bundle*)>\r\n");
			sbDTDContents.append("<!ATTLIST resource name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST resource shortName CDATA #REQUIRED>\r\n");	
			sbDTDContents.append("<!ATTLIST resource parentFolder CDATA #REQUIRED>\r\n");	
			sbDTDContents.append("<!ATTLIST resource referenceKey CDATA #IMPLIED>\r\n");	
			sbDTDContents.append("<!ATTLIST resource description CDATA #IMPLIED>\r\n");	
			sbDTDContents.append("<!ATTLIST resource resourceType CDATA #REQUIRED>\r\n");			
			sbDTDContents.append("<!ATTLIST resource subResourceType CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST resource storageServer CDATA #REQUIRED>\r\n");	
			sbDTDContents.append("<!ATTLIST resource contentLength CDATA #REQUIRED>\r\n");	
			sbDTDContents.append("<!ATTLIST resource contentLocation CDATA #IMPLIED>\r\n");	
			sbDTDContents.append("<!ATTLIST resource multiVersionable CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST resource contentLanguage CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST resource fileType CDATA #REQUIRED>\r\n");	
			sbDTDContents.append("<!ATTLIST resource contentType CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST resource sourceResource CDATA #REQUIRED>\r\n");	
			sbDTDContents.append("<!ATTLIST resource creator CDATA #REQUIRED>\r\n");	
			sbDTDContents.append("<!ATTLIST resource creationDate CDATA #REQUIRED>\r\n");	
			sbDTDContents.append("<!ATTLIST resource checkedOut CDATA #REQUIRED>\r\n");	
			sbDTDContents.append("<!ATTLIST resource checkedOutBy CDATA #REQUIRED>\r\n");	
			sbDTDContents.append("<!ATTLIST resource checkedOutDate CDATA #REQUIRED>\r\n");	
			sbDTDContents.append("<!ATTLIST resource modifiedBy CDATA #REQUIRED>\r\n");	
			sbDTDContents.append("<!ATTLIST resource modificationDate CDATA #REQUIRED>\r\n");				
			sbDTDContents.append("<!ATTLIST resource visibilityType CDATA #REQUIRED>\r\n");	
			sbDTDContents.append("<!ATTLIST resource inheritAcls CDATA #REQUIRED>\r\n");	
			sbDTDContents.append("<!ATTLIST resource explicitAclListing CDATA #IMPLIED>\r\n");
			
			sbDTDContents.append("\r\n");
			// acl is also used under channelFolder, so its attributes apply in both places.
			sbDTDContents.append("<!ELEMENT acl EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST acl name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST acl canRead CDATA #REQUIRED>\r\n");	
			sbDTDContents.append("<!ATTLIST acl canWrite CDATA #REQUIRED>\r\n");	
			sbDTDContents.append("<!ATTLIST acl canDelete CDATA #REQUIRED>\r\n");	
			sbDTDContents.append("<!ATTLIST acl canManage CDATA #REQUIRED>\r\n");	
			sbDTDContents.append("<!ATTLIST acl canAssociate CDATA #IMPLIED>\r\n");		
				
			sbDTDContents.append("\r\n");
			// bundle is also the child of propertyUpdateRule.
			sbDTDContents.append("<!ELEMENT bundle (property)*>\r\n");
			sbDTDContents.append("<!ATTLIST bundle name CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			// enumType is declared once for both propertyType and property, and propertyValue is
			// also the child of criterion. The order is fixed: values first, then nested
			// properties, then at most one enumType.
			sbDTDContents.append("<!ELEMENT property (propertyValue*,nestedProperty*,enumType?)>\r\n");
			sbDTDContents.append("<!ATTLIST property name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST property value CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST property useDefaultValue CDATA #IMPLIED>\r\n");
			
			sbDTDContents.append("\r\n");						
			sbDTDContents.append("<!ELEMENT propertyValue EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST propertyValue name CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");						
			sbDTDContents.append("<!ELEMENT nestedProperty (nestedPropertyValue*)>\r\n");
			sbDTDContents.append("<!ATTLIST nestedProperty name CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT nestedPropertyValue EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST nestedPropertyValue name CDATA #REQUIRED>\r\n");
					
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT formBasedContentTypes (contentType)*>\r\n");
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT formBasedResources (resource)*>\r\n");
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT channels (channel)*>\r\n");
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT channel (channelDestination*, channelFolder*)>\r\n");
			sbDTDContents.append("<!ATTLIST channel name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST channel description CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST channel type CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT channelDestination EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST channelDestination name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST channelDestination ftpPath CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST channelDestination userName CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST channelDestination password CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST channelDestination url CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			// Children must come in this order: acl entries, then page templates, then pages.
			sbDTDContents.append("<!ELEMENT channelFolder (acl*, pageTemplate*, page*)>\r\n");
			sbDTDContents.append("<!ATTLIST channelFolder name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST channelFolder shortName CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST channelFolder parentFolder CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST channelFolder description CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST channelFolder storageServer CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST channelFolder creator CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST channelFolder creationDate CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST channelFolder modifiedBy CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST channelFolder modificationDate CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST channelFolder inheritAcls CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST channelFolder explicitAclListing CDATA #IMPLIED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT pageTemplate (jspParameterType)*>\r\n");
			sbDTDContents.append("<!ATTLIST pageTemplate name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST pageTemplate description CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST pageTemplate outputFileExtension CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST pageTemplate jspResource CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			// Each detail element is optional, but any that appear must follow the listed order
			// and occur at most once. The DTD does not tie the detail element to the dataType
			// attribute.
			sbDTDContents.append("<!ELEMENT jspParameterType (jspBooleanParameterTypeDetail?, jspDateParameterTypeDetail?, jspDecimalParameterTypeDetail?, jspEnumeratedStringParameterTypeDetail?, jspIntegerParameterTypeDetail?, jspMultipleFilesParameterTypeDetail?, jspSimpleStringParameterTypeDetail?, jspSingleFileParameterTypeDetail?, jspTimeParameterTypeDetail?)>\r\n");
			sbDTDContents.append("<!ATTLIST jspParameterType name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jspParameterType inputFieldLabel CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jspParameterType inputFieldTooltip CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jspParameterType dataType CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jspParameterType defaultValue CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jspParameterType hidden CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jspParameterType required CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jspParameterType interactive CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST jspParameterType overwrite CDATA #IMPLIED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT jspBooleanParameterTypeDetail EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST jspBooleanParameterTypeDetail name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jspBooleanParameterTypeDetail trueString CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jspBooleanParameterTypeDetail falseString CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT jspDateParameterTypeDetail EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST jspDateParameterTypeDetail name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jspDateParameterTypeDetail minYear CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jspDateParameterTypeDetail maxYear CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jspDateParameterTypeDetail formatString CDATA #REQUIRED>\r\n");
						
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT jspDecimalParameterTypeDetail EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST jspDecimalParameterTypeDetail name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jspDecimalParameterTypeDetail unitsLabel CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jspDecimalParameterTypeDetail minValue CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jspDecimalParameterTypeDetail maxValue CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT jspEnumeratedStringParameterTypeDetail (jspEnumeratedStringParameterTypeDetailValue)*>\r\n");
			sbDTDContents.append("<!ATTLIST jspEnumeratedStringParameterTypeDetail name CDATA #REQUIRED>\r\n");
						
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT jspEnumeratedStringParameterTypeDetailValue EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST jspEnumeratedStringParameterTypeDetailValue name CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");			
			sbDTDContents.append("<!ELEMENT jspIntegerParameterTypeDetail EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST jspIntegerParameterTypeDetail name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jspIntegerParameterTypeDetail unitsLabel CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jspIntegerParameterTypeDetail minValue CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jspIntegerParameterTypeDetail maxValue CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT jspMultipleFilesParameterTypeDetail EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST jspMultipleFilesParameterTypeDetail name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jspMultipleFilesParameterTypeDetail contentTypeList CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jspMultipleFilesParameterTypeDetail fileTypeList CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jspMultipleFilesParameterTypeDetail initialFolder CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jspMultipleFilesParameterTypeDetail navigationAllowed CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT jspSimpleStringParameterTypeDetail EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST jspSimpleStringParameterTypeDetail name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jspSimpleStringParameterTypeDetail fieldLength CDATA #REQUIRED>\r\n");
						
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT jspSingleFileParameterTypeDetail EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST jspSingleFileParameterTypeDetail name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jspSingleFileParameterTypeDetail contentTypeList CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jspSingleFileParameterTypeDetail fileTypeList CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jspSingleFileParameterTypeDetail initialFolder CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jspSingleFileParameterTypeDetail navigationAllowed CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT jspTimeParameterTypeDetail EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST jspTimeParameterTypeDetail name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jspTimeParameterTypeDetail earliestTime CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jspTimeParameterTypeDetail latestTime CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			// A page names its template through the pageTemplate attribute, not by nesting inside
			// it.
			sbDTDContents.append("<!ELEMENT page (jspParameterBinding)*>\r\n");
			sbDTDContents.append("<!ATTLIST page name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST page description CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST page pageTemplate CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT jspParameterBinding EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST jspParameterBinding name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jspParameterBinding value CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jspParameterBinding overwrite CDATA #IMPLIED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT resourceSets (resourceSet)*>\r\n");
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT resourceSet (resourceNode)*>\r\n");
			sbDTDContents.append("<!ATTLIST resourceSet name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST resourceSet description CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT resourceNode (resourceNodeChild)*>\r\n");
			sbDTDContents.append("<!ATTLIST resourceNode name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST resourceNode referenceKey CDATA #IMPLIED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT resourceNodeChild EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST resourceNodeChild name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST resourceNodeChild primary CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST resourceNodeChild referenceKey CDATA #IMPLIED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT ruleSets (ruleSet)*>\r\n");
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT ruleSet (rule)*>\r\n");
			sbDTDContents.append("<!ATTLIST ruleSet name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST ruleSet description CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST ruleSet type CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST ruleSet creator CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST ruleSet creationDate CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST ruleSet defunct CDATA #IMPLIED>\r\n");
						
			sbDTDContents.append("\r\n");
			// A rule may carry any subset of these children, each at most once and in this order.
			sbDTDContents.append("<!ELEMENT rule (objectDeleteRule?, objectDisassociateRule?, propertyUpdateRule?, criteria?)>\r\n");
			sbDTDContents.append("<!ATTLIST rule name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST rule description CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST rule type CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT criteria (criterion)*>\r\n");
			sbDTDContents.append("<!ATTLIST criteria logicalOperator CDATA #REQUIRED>\r\n");
						
			sbDTDContents.append("\r\n");
			// Reuses the propertyValue element declared for property.
			sbDTDContents.append("<!ELEMENT criterion (propertyValue)*>\r\n");
			sbDTDContents.append("<!ATTLIST criterion bundle CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST criterion property CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST criterion operator CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT objectDeleteRule EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST objectDeleteRule contentType CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT objectDisassociateRule EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST objectDisassociateRule parentContentType CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST objectDisassociateRule childContentType CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT propertyUpdateRule (bundle)*>\r\n");
			sbDTDContents.append("<!ATTLIST propertyUpdateRule contentType CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT ruleSetExecuteSessions (ruleSetExecuteSession)*>\r\n");
			sbDTDContents.append("\r\n");
			// All sourceResource children come before any logEntry children.
			sbDTDContents.append("<!ELEMENT ruleSetExecuteSession (sourceResource*, logEntry*)>\r\n");
			sbDTDContents.append("<!ATTLIST ruleSetExecuteSession name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST ruleSetExecuteSession description CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST ruleSetExecuteSession ruleSet CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST ruleSetExecuteSession checkAcls CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST ruleSetExecuteSession ignoreLocks CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST ruleSetExecuteSession continueOnError CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST ruleSetExecuteSession loggingLevel CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST ruleSetExecuteSession creator CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST ruleSetExecuteSession creationDate CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST ruleSetExecuteSession startTime CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST ruleSetExecuteSession endTime CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST ruleSetExecuteSession elapsedTime CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST ruleSetExecuteSession status CDATA #IMPLIED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT logEntry EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST logEntry timestamp CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST logEntry type CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST logEntry message CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT registry (registryEntry)*>\r\n");
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT registryEntry EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST registryEntry name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST registryEntry description CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST registryEntry hidden CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST registryEntry encrypted CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST registryEntry protected CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST registryEntry value CDATA #IMPLIED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT objectProfiles (objectProfile)*>\r\n");
			sbDTDContents.append("<!ATTLIST objectProfiles explicitListing CDATA #IMPLIED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT objectProfile (includedObjectType)*>\r\n");
			sbDTDContents.append("<!ATTLIST objectProfile name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST objectProfile description CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST objectProfile defaultSelection CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST objectProfile fallback CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST objectProfile enabled CDATA #IMPLIED>\r\n");
			
			sbDTDContents.append("\r\n");
			// Children must come in this order: overview, filteredListView, homePageView, then any
			// number of field groups.
			sbDTDContents.append("<!ELEMENT includedObjectType (overview?, filteredListView?, homePageView?, includedFieldGroup*)>\r\n"); 
			sbDTDContents.append("<!ATTLIST includedObjectType name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST includedObjectType displayOrder CDATA #IMPLIED>\r\n");
			
			sbDTDContents.append("\r\n"); 
			sbDTDContents.append("<!ELEMENT overview (objectTypeReference)*>\r\n");
			sbDTDContents.append("<!ATTLIST overview showDescription CDATA #IMPLIED>\r\n");
			
			sbDTDContents.append("\r\n"); 
			sbDTDContents.append("<!ELEMENT objectTypeReference EMPTY>\r\n"); 
			sbDTDContents.append("<!ATTLIST objectTypeReference name CDATA #REQUIRED>\r\n");
					
			sbDTDContents.append("\r\n"); 
			sbDTDContents.append("<!ELEMENT filteredListView (associatedQueryDefinition)*>\r\n");
			sbDTDContents.append("\r\n"); 
			sbDTDContents.append("<!ELEMENT homePageView (associatedQueryDefinition)*>\r\n");

			sbDTDContents.append("\r\n"); 
			sbDTDContents.append("<!ELEMENT associatedQueryDefinition EMPTY>\r\n"); 
			sbDTDContents.append("<!ATTLIST associatedQueryDefinition name CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n"); 
			sbDTDContents.append("<!ELEMENT includedFieldGroup (includedField)*>\r\n"); 
			sbDTDContents.append("<!ATTLIST includedFieldGroup name CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");					
			sbDTDContents.append("<!ELEMENT includedField (displayType?, view*)>\r\n");
			sbDTDContents.append("<!ATTLIST includedField name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST includedField readOnly CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST includedField required CDATA #IMPLIED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT displayType (displayTypeProperty)*>\r\n");
			sbDTDContents.append("<!ATTLIST displayType name CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT displayTypeProperty (displayTypePropertyValue)*>\r\n");
			sbDTDContents.append("<!ATTLIST displayTypeProperty name CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT displayTypePropertyValue EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST displayTypePropertyValue name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST displayTypePropertyValue fullPath CDATA #IMPLIED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT view EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST view name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST view displayOrder CDATA #IMPLIED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT locales (locale)*>\r\n");
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT locale EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST locale name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST locale description CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST locale enabled CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST locale isoLanguageCode CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST locale isoTerritoryCode CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST locale nlsLanguage CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST locale nlsTerritory CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST locale nlsSort CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST locale lastModifiedOn CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST locale lastModifiedBy CDATA #IMPLIED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT applicationStringKeyCategories (applicationStringKeyCategory)*>\r\n");
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT applicationStringKeyCategory EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST applicationStringKeyCategory name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST applicationStringKeyCategory description CDATA #IMPLIED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT applicationStringKeys (applicationStringKey)*>\r\n");
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT applicationStringKey EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST applicationStringKey name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST applicationStringKey description CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST applicationStringKey enabled CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST applicationStringKey category CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST applicationStringKey value CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST applicationStringKey suppliedByVendor CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST applicationStringKey overriddenByUser CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			// applicationStrings, errorStrings and objectStrings all share the single
			// localeStrings declaration below.
			sbDTDContents.append("<!ELEMENT applicationStrings (localeStrings)*>\r\n"); 
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT errorStrings (localeStrings)*>\r\n");
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT objectStrings (localeStrings)*>\r\n");
			
			sbDTDContents.append("\r\n");
			// A repeated choice, so string entries of all kinds may be mixed in any order inside
			// one localeStrings.
			sbDTDContents.append("<!ELEMENT localeStrings (applicationString | errorString | objectTypeString | ");
			sbDTDContents.append("fieldString | enumValueString | viewString | sectionString)*>\r\n");
			sbDTDContents.append("<!ATTLIST localeStrings name CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT applicationString EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST applicationString name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST applicationString category CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST applicationString value CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST applicationString suppliedByVendor CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST applicationString overriddenByUser CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT errorString EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST errorString name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST errorString value CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST errorString suppliedByVendor CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST errorString overriddenByUser CDATA #REQUIRED>\r\n");
						
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT objectTypeString EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST objectTypeString name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST objectTypeString singularValue CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST objectTypeString pluralValue CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST objectTypeString suppliedByVendor CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST objectTypeString overriddenByUser CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT fieldString EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST fieldString name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST fieldString fieldGroup CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST fieldString singularValue CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST fieldString pluralValue CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST fieldString guidance CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST fieldString suppliedByVendor CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST fieldString overriddenByUser CDATA #REQUIRED>\r\n");
						
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT enumValueString EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST enumValueString name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST enumValueString field CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST enumValueString fieldGroup CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST enumValueString value CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST enumValueString suppliedByVendor CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST enumValueString overriddenByUser CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT viewString EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST viewString name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST viewString objectType CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST viewString profile CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST viewString value CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST viewString suppliedByVendor CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST viewString overriddenByUser CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT sectionString EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST sectionString name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST sectionString objectView CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST sectionString objectType CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST sectionString objectContext CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST sectionString profile CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST sectionString value CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST sectionString suppliedByVendor CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST sectionString overriddenByUser CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT moveResources (targetFolder)*>\r\n");
			sbDTDContents.append("\r\n");			
			// sourceResource is declared once and used by targetFolder, deleteResources,
			// sourceResourceSet and ruleSetExecuteSession.
			sbDTDContents.append("<!ELEMENT targetFolder (sourceResource)*>\r\n");
			sbDTDContents.append("<!ATTLIST targetFolder name CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT sourceResource EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST sourceResource name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST sourceResource recursive CDATA #IMPLIED>\r\n");
			
			sbDTDContents.append("\r\n");
			// deleteAssociatedResources and unlockAssociatedResources both reuse
			// sourceResourceSet, declared below.
			sbDTDContents.append("<!ELEMENT deleteResources (sourceResource)*>\r\n");
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT deleteAssociatedResources (sourceResourceSet)*>\r\n");
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT renameResources (renameResource)*>\r\n");
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT renameResource EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST renameResource oldFullName CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST renameResource newShortName CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT unlockAssociatedResources (sourceResourceSet)*>\r\n");
			sbDTDContents.append("\r\n");
			// All includeContentType children must precede any sourceResource children.
			sbDTDContents.append("<!ELEMENT sourceResourceSet (includeContentType*, sourceResource*)>\r\n");
			sbDTDContents.append("<!ATTLIST sourceResourceSet name CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT includeContentType EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST includeContentType name CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			// Declared EMPTY, so the mode is carried only in the required enabled attribute.
			sbDTDContents.append("<!ELEMENT systemAdminMode EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST systemAdminMode enabled CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT jobTypes (jobType)*>\r\n");
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT jobType EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST jobType name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jobType bundleTypeName CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");			
			sbDTDContents.append("<!ELEMENT baseCurrency EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST baseCurrency isoCode CDATA #REQUIRED>\r\n");

			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT currencies (currency)*>\r\n");
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT currency EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST currency isoCode CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST currency enabled CDATA #IMPLIED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT exchangeRates (exchangeRate)*>\r\n");
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT exchangeRate EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST exchangeRate isoCode CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST exchangeRate startDate CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST exchangeRate rate CDATA #IMPLIED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT uploadFile EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST uploadFile name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST uploadFile dataType CDATA #REQUIRED>\r\n");
						
			// Close definition
			sbDTDContents.append("\r\n");
			// Closes the internal subset opened in the header. The trailing blank line separates
			// the DOCTYPE from whatever follows in xmlOutput.
			sbDTDContents.append("]>\r\n\r\n");			
								
			// Assemble DTD
			StringBuffer sbDTD	= new StringBuffer();
			
			// The order is fixed. The header opens the DOCTYPE and its "[" subset, the root
			// element declaration follows inside it, and the contents end with the closing "]>".
			sbDTD.append(sbDTDHeader);
			sbDTD.append(sbDTDRoot);
			sbDTD.append(sbDTDContents);
			
			dtdContents			= sbDTD.toString();
						
			if(dtdContents != null)
			{
				// This is the only write. An IOException here may leave part of the DTD already in
				// the output.
				xmlOutput.write(dtdContents);		
			}
		}
		catch(Exception e)
		{			
			// Every failure ends here: null configuration, a handler error, a non-String key or a
			// write error. It is reported through printException with an empty message and the
			// current mode. The method then returns normally, so the caller cannot tell that the
			// DTD is missing or incomplete.
			printException("", e, mode);			
		}	
	}	


	public ConfigurationManagerResult load(){

        omSession.setMode(1);

    	// Initialize the validation globals
        AbstractObjectManagerHandler.initializeValidationGlobals();        
        
    	ConfigurationManagerResult output = new ConfigurationManagerResult();
    	
    	String result = "";
	
    	try {
	
    	    mode = "Loader";

            // For this action user must be a superuser or have one of the Import Configuration
            // permission enabled.
            String[] permissions = new String[1];
            permissions[0] = "All/SOX/Administration/ImportConfiguration";
    	    if (!checkPermission(permissions, true)) {
            	printException("Must be a superuser or have '"+ permissions[0] + "' permission enabled.", null, mode);
	            // System.exit does not return, so neither the finally block nor postProcessing
	            // runs on this path.
	            System.exit(-14);        	
            }
            
            StringBuffer resultsBuffer = null;
            if (!bCommandLineExecution) {
                resultsBuffer = new StringBuffer(2048);
            }

            logStartingMessage();

            // For folder "/cfg" and label "v1" the path is "/cfg/v1-op-config.xml"; with a null
            // label it is "/cfg/op-config.xml".
            String xmlConfigFilePath = configFolderPath + "/" + 
    				(configLabel!=null ? (configLabel + "-") : "") + "op-config.xml";
    		File fileXmlConfig = new File(xmlConfigFilePath);
    		
            SAXParser saxParser = newConfigParser();

            Date startTimestamp = null;
            Date finishTimestamp = null;

            startTimestamp = new Date();
            System.out.println("\nProcessing started at " + startTimestamp.toString());

            saxParser.parse(fileXmlConfig, this);

            // Process any assets that have been deferred
            if (deferredAssetList != null) {
                if (deferredAssetList.size()>0) {
                    ProcessDeferredAssets();
                }
            }
            
            System.out.println("");

            // Output result summary.
            getCounts().printSummary(this.omSession, System.out, logger);

            // This is logged before the handler counts are added below, so it shows only the debug
            // exceptions this class counted itself.
            logger.debug("Total Debug Exceptions: " + nDebugExceptions);
            nDebugExceptions += getCounts().getDebugExceptions();
            nExceptions += getCounts().getExceptions();
            nValidationErrors += getCounts().getValidationErrors();
            nVerificationErrors += getCounts().getVerificationErrors();

            finishTimestamp = new Date();

            // Wall-clock duration in milliseconds, including the deferred asset step and the
            // summary output.
            long elapsedTime = finishTimestamp.getTime() - startTimestamp.getTime();
            System.out.println("\nProcessing finished at " + finishTimestamp.toString());
            System.out.println("Elapsed time: " + elapsedTime + " milliseconds");
            
            // If were running asynchronously, build the output message
            if (!bCommandLineExecution) {
            	//Undo the PrintStream Output Redirects
	                System.setOut(sysOut);
	                System.setErr(sysErr);
	                
	                if (baos != null) {
	                	result = baos.toString();
	                }
            }
            
            
            // Set the status code and return
            if (nDebugExceptions > 0) {
                statusCode = -13;
            }
            // The checks run from lowest to highest priority and each match overwrites the last.
            // With validation errors and exceptions both present the code ends as -11, not -12;
            // with none it stays 0.
            if (nValidationErrors > 0) {
                statusCode = -12;
            }
            if (nExceptions > 0) {
                statusCode = -11;
            }
        }
        catch (Exception e) {
    		loaderException("", e);
	        statusCode = -1;
	        output.setResult(e.toString());
	        return output;
        }
        finally {
        	// This also runs after the catch block has returned. There the exception text is kept,
        	// the captured output is appended after a newline, and the -1 status set in the catch
        	// is what gets stored.
        	if (output.getResult() == null)
        		output.setResult(result);
        	else
        		output.setResult(output.getResult() + "\n" + result);
        	output.setStatusCode(statusCode);
        	
        	postProcessing();
        	
        }
    	
    	return output;
	}
	
	/**
	 * Verifies the configuration file, if the verify command is enabled.
	 * 
	 * @return The number of errors that occured during the verification of the import file,
	 *         or -1 if an exception occurred before any error was counted
	 */
	public int verify() {
		
		// The count is reset on every call so that it reflects only this verification run.
		nVerificationErrors = 0;
		
        // Boolean parsing treats only "true" (any case) as true. A missing or different value
        // disables verify, and 0 is returned without parsing anything.
        boolean enableVerifyValue = (new Boolean(objectManagerProps.getProperty("configuration.manager.enable.command.verify"))).booleanValue();        		
		if (!enableVerifyValue) {
			System.out.println("The 'verify' option has been deprecated. Please use 'validate' or 'v' instead.");
			return nVerificationErrors;
		}
		
		omSession.setMode(3);
		
		bVerificationMode = true;
		
		mode = "Verification";

		try {

			logStartingMessage();
			
        	String[] permissions = new String[2];
    		permissions[0] = "All/SOX/Administration/ImportConfiguration";
    		permissions[1] = "All/SOX/Administration/ExportConfiguration";
        	if (!checkPermission(permissions, false))
	        {
	            printException("Must be a superuser or have '"+ permissions[0] + "' or '" + permissions[1] + "' permission enabled.", null, mode);
	            System.exit(-14);
	        }

            String xmlConfigFilePath = configFolderPath + "/" + 
					(configLabel!=null ? (configLabel + "-") : "") + "op-config.xml";
			File fileXmlConfig = new File(xmlConfigFilePath);
			
            SAXParser saxParser = newConfigParser();

            Date startTimestamp = null;
            Date finishTimestamp = null;

            startTimestamp = new Date();
            System.out.println("\nProcessing started at " + startTimestamp.toString());

            saxParser.parse(fileXmlConfig, this);
            
            System.out.println("\nSummary of verifications processed ");

            // Output result summary.
            getCounts().printSummary(this.omSession, System.out, logger);

            finishTimestamp = new Date();

            long elapsedTime = finishTimestamp.getTime() - startTimestamp.getTime();
            System.out.println("\nProcessing finished at " + finishTimestamp.toString());
            System.out.println("Elapsed time: " + elapsedTime + " milliseconds");           
			
		} catch (Exception e) {
	
			loaderException("", e);	
			// -1 is used only when no error had been counted before the exception; otherwise the
			// count reached so far is returned.
			if (nVerificationErrors==0)
				nVerificationErrors = -1;
		}
		
		return nVerificationErrors;

	}
	
	/**
	 * Runs a validating parse of the config file.
	 * 
	 * @return True if validation was successful, false if it was not.
	 */
	public boolean validate() {
		
		omSession.setMode(4);
		
		bValidationMode = true;
		mode = "Validation";
		
		// Initialize the validation globals
        AbstractObjectManagerHandler.initializeValidationGlobals();
        
        try {
        	
        	String[] permissions = new String[2];
    		permissions[0] = "All/SOX/Administration/ImportConfiguration";
    		permissions[1] = "All/SOX/Administration/ExportConfiguration";
        	if (!checkPermission(permissions, false))
	        {
	            printException("Must be a superuser or have '"+ permissions[0] + "' or '" + permissions[1] + "' permission enabled.", null, mode);
	            System.exit(-14);
	        }

        	logStartingMessage();
        	
            String xmlConfigFilePath = configFolderPath + "/" + 
					(configLabel!=null ? (configLabel + "-") : "") + "op-config.xml";
			File fileXmlConfig = new File(xmlConfigFilePath);
			
            SAXParser saxParser = newConfigParser();
            
            // Here is the validation
            saxParser.parse(fileXmlConfig, this);
        	
        }
        catch (Exception e) {
        }
                
        // Parse exceptions are ignored above, so the answer depends only on what the handlers left
        // in validationResult.
        return validationResult;
	}
	
	private static SAXParser newConfigParser() throws Exception {
		SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
		// Turns on DTD validation; validity errors go to this handler's error callbacks.
		saxParserFactory.setValidating(true);
		saxParserFactory.setNamespaceAware(false);
		// References to external general entities are not expanded while parsing.
		saxParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		saxParserFactory.setXIncludeAware(false);
		return saxParserFactory.newSAXParser();
	}
	
	private void UpdateNonFormBasedResourceStats(long resourceType, String  contentType) {

        if (nonFormBasedResourceTypesTreeMap == null) {
            nonFormBasedResourceTypesTreeMap = new TreeMap();
        }

        if (nonFormBasedResourceTypesTreeMap != null) {

            Object key = null;

            // 2 counts folders, 1 counts files by content type
            if (resourceType == 2L) {
                // Folder counts share the map with content type names under this fixed key.
                // Resource types other than 1 and 2 are not counted.
                key = "__OPENPAGES_FOLDER_COUNT_TREE_MAP_KEY__";
            }
            else if (resourceType == 1L) {
                key = contentType;
            }

            if (key != null) {
                long counter = 0;
                Long countLong = null;
                if (nonFormBasedResourceTypesTreeMap.containsKey(key)) {
                    Object countObject = nonFormBasedResourceTypesTreeMap.get(key);
                    if (countObject instanceof Long) {
                        countLong = (Long) countObject;
                        if (countLong != null) {
                            counter = ((Long) countLong).longValue();
                        }
                    }
                }

                // A key seen for the first time starts at 1.
                counter++;
                countLong = new Long(counter);
                if (countLong != null) {
                    nonFormBasedResourceTypesTreeMap.put(key, countLong);
                }
            }
        }
    }

    private void printNonFormBasedResourceStats() {
        String summary = ""; 
        if (nonFormBasedResourceTypesTreeMap != null && nonFormBasedResourceTypesTreeMap.size() > 0) {
            Object key = null;
            Long count = null;

            // The folder count is printed first; the loop below skips its key and lists the
            // content types in the TreeMap's sorted key order.
            key = "__OPENPAGES_FOLDER_COUNT_TREE_MAP_KEY__";
            count = (Long) nonFormBasedResourceTypesTreeMap.get(key);
            if (count != null) {
                summary += "\tFolders: " + count;
            }

            Iterator iter = nonFormBasedResourceTypesTreeMap.keySet().iterator();
            while (iter.hasNext()) {
                key = iter.next();
                if (key instanceof String && !((String)key).equals("__OPENPAGES_FOLDER_COUNT_TREE_MAP_KEY__")) {
                    count = (Long) nonFormBasedResourceTypesTreeMap.get(key);
                    if (count != null) {
                        summary += "\n\t" + (String)key + " Content Types: " + count;
                    }
                }
            }
        }

        // If nothing was counted, the summary is an empty string.
        getCounts().addProcessedCount("nonFormBasedResources", 1, nonFormBasedResourceObjects, summary);
    }

    private void UpdateResourceSetStats(ResourceId parentResourceId, ResourceId childResourceId) {

        // A pair with a missing id is not counted.
        if (parentResourceId == null || childResourceId == null) return;

        String parentContentTypeName = null;
        String childContentTypeName = null;
        try {
        	ContentTypeSummary cts = repositoryService.getContentType(parentResourceId);
        	ContentTypeSummary childCts = repositoryService.getContentType(childResourceId);
            parentContentTypeName = cts.getName();
            childContentTypeName = childCts.getName();
        }
        catch (Exception e) {
            parentContentTypeName = null;
            childContentTypeName = null;
        }

        if (parentContentTypeName == null || childContentTypeName == null) return;

        if (resourceSetParentChildTypesTreeMap == null) {
            resourceSetParentChildTypesTreeMap = new TreeMap();
        }

        if (resourceSetParentChildTypesTreeMap != null) {

            Object key = null;

            // Parent and child type names "A" and "B" give the key "A --> B". Every association
            // between those two types adds to that one entry.
            key =   parentContentTypeName + " --> " + childContentTypeName;

        if (key != null) {
                long counter = 0;
                Long countLong = null;
                if (resourceSetParentChildTypesTreeMap.containsKey(key)) {
                    Object countObject = resourceSetParentChildTypesTreeMap.get(key);
                    if (countObject instanceof Long) {
                        countLong = (Long) countObject;
                        if (countLong != null) {
                            counter = ((Long) countLong).longValue();
                        }
                    }
                }

                counter++;
                countLong = new Long(counter);
                if (countLong != null) {
                    resourceSetParentChildTypesTreeMap.put(key, countLong);
                }
            }
        }
    }

    private void printResourceSetStats() {
        String resourceSetSummary = "";

        getCounts().addProcessedCount("resourceSet", 1, resourceSetObjects);
        getCounts().addCount("resourceSet", 3, resourceSetObjectsCreated);
        getCounts().addCount("resourceSet", 4, resourceSetObjectsUpdated);
        getCounts().addCount("resourceSet", -1, resourceSetObjectsSkipped);

        if (resourceSetParentChildTypesTreeMap != null && resourceSetParentChildTypesTreeMap.size() > 0) {
            Object key = null;
            Long count = null;
            Iterator iter = resourceSetParentChildTypesTreeMap.keySet().iterator();
            while (iter.hasNext()) {
                key = iter.next();
                if (key instanceof String) {
                    count = (Long) resourceSetParentChildTypesTreeMap.get(key);
                    if (count != null) {
                        // The newline goes only between entries, so the summary has no leading or
                        // trailing line break.
                        if (resourceSetSummary.length() > 0) {
                            resourceSetSummary += "\n";
                        }
                        resourceSetSummary += "\t" + (String)key + " Associations: " + count;
                    }
                }
            }
        }

        getCounts().addProcessedCount("resourceSet", 1, 0, resourceSetSummary);
    }

    /**
	 * SAX DefaultHandler method - Receive notification of beginning of an XML document.
	 * 
	 * @see org.xml.sax.ContentHandler#startDocument()
	 */
    @Override
    public void startDocument() {
        if (bVerbose) {
            System.out.println("Start of document ...");
        }

        // This runs at the start of every parse, so load, verify and validate all do the
        // pre-processing step.
        preProcessing();
    }

    /**
	 * SAX DefaultHandler method - Receive an object for locating the origin of SAX document events
	 * 
	 * @see org.xml.sax.ContentHandler#setDocumentLocator(org.xml.sax.Locator)
	 */
    @Override
	public void setDocumentLocator(Locator locator)	{
	    documentLocator = locator;
	}
	
	/**
	  * Allows other classes using this class as an embedded object 
	  * to determine whether the processing succeeded or failed.
	  */
	public boolean omProcessStatus() {
		// This reports the same flag that validate returns.
		return (validationResult);
	};	
    
    /*
     * Finishes the configuration element that just ended, both in load mode
     * and in verification mode.
     */
    @Override
    public void endElement(String namespaceURI, String localName, String qName) {
        // The qualified name is preferred. The local name is used when the parser reports an empty
        // qName.
        String element = null;
        if (qName != null && qName.trim().length() > 0) {
            element = qName;
        } else {
            element = localName;
        }
        try {
            // In validation mode only mapped validation handlers run; none of the load or
            // verification branches below run.
            if (bValidationMode) {
                String mappingLookup = getValidationMappingLookup(element);
                if (validationHandlerMappings.get(mappingLookup) != null) {
                    // This sets currentHandler, so it must come before endElements.
                    loadValidationHandlerInstance(element);
                    currentHandler.endElements();
                    if (currentHandler.validationStatus() == false)
                        validationResult = false;
                }
            } else if (objectsMappings.get(element) != null) {
                currentHandler.reconcile();
                currentHandler.endElements();
                if (currentHandler.validationStatus() == false)
                    validationResult = false;
                // In session mode 3 the completion line is printed only for handlers that support
                // verification.
                if (omSession.getMode() != 3 || currentHandler.isVerifySupported())
                    showComplete(getCounts().getProcessedCount(currentHandler.getId()));
                currentHandler = null;
                parentHandler = null;
            } else if (handlerMappings.get(element) != null) {
                // load() runs in both modes. In verification mode verify() is called first and
                // load() right after it; the cdata hand-off below happens only in load mode.
                if (bVerificationMode)
                    currentHandler.verify();
                else if (element.equalsIgnoreCase("rlsRule")
                        || element.equalsIgnoreCase("flsRule")
                        || element.equalsIgnoreCase("homePageTab")) {
                    // These three elements carry character data. The buffer is handed over and
                    // replaced so that the next element starts empty.
                    currentHandler.setCdata(cdata.toString());
                    cdata = new StringBuffer();
                }
                currentHandler.load();
                if (currentHandler.validationStatus() == false)
                    validationResult = false;
                int status = currentHandler.getStatus();
                // Statuses -2, -3 and -4 are not added to the counts.
                if (status != -2 && status != -3 && status != -4)
                    getCounts().addCount(currentHandler.getId(), status, 1);
                showProcessing(getCounts().getProcessedCount(currentHandler.getId()),
                        10, currentHandler.isShowProcessing());
                lastHandlerId = currentHandler.getId();
                // The current handler is popped to its parent and parentHandler moves up one
                // level. At the top level both become null.
                currentHandler = currentHandler.getParentHandler();
                parentHandler = (currentHandler != null) ? currentHandler.getParentHandler() : null;
            } else if (element.equals("systemAdminMode")) {
                /*
                 * Do nothing!
                 */
            } else if (element.equals("modules")) {
                if (!bVerificationMode) {
                    showComplete(moduleObjects);
                    getCounts().addProcessedCount("module", 1, moduleObjects);
                    // The created, updated and skipped totals are filed under statuses 3, 4 and
                    // -1, the same scheme every section below uses.
                    getCounts().addCount("module", 3, moduleObjectsCreated);
                    getCounts().addCount("module", 4, moduleObjectsUpdated);
                    getCounts().addCount("module", -1, moduleObjectsSkipped);
                    processingModules = false;
                }
            } else if (element.equals("bundleTypes")) {
                if (!bVerificationMode) {
                    showComplete(bundleTypeObjects);
                    getCounts().addProcessedCount("bundleType", 1, bundleTypeObjects);
                    processingBundleTypes = false;
                } else {
                    showComplete(bundleTypeVerificationRequests);
                    getCounts().addProcessedCount("bundleType", 1, bundleTypeVerificationRequests);
                }
            } else if (element.equals("fileUploadContentTypes")) {
                if (!bVerificationMode) {
                    showComplete(fileUploadContentTypeObjects);
                    getCounts().addProcessedCount("fileUploadContentTypes", 1, fileUploadContentTypeObjects);
                    getCounts().addCount("fileUploadContentTypes", 3,
                            fileUploadContentTypeObjectsCreated);
                    getCounts().addCount("fileUploadContentTypes", 4,
                            fileUploadContentTypeObjectsUpdated);
                    getCounts().addCount("fileUploadContentTypes", -1,
                            fileUploadContentTypeObjectsSkipped);
                    processingFileUploadContentTypes = false;
                } else {
                    showComplete(fileUploadContentTypeVerificationRequests);
                    getCounts().addProcessedCount("fileUploadContentTypes", 1,
                            fileUploadContentTypeVerificationRequests);
                    processingFileUploadContentTypes = false;
                }
            } else if (element.equals("jspBasedContentTypes")) {
                if (!bVerificationMode) {
                    showComplete(jspBasedContentTypeObjects);
                    getCounts().addProcessedCount("jspBasedContentTypes", 1,
                            jspBasedContentTypeObjects);
                    getCounts().addCount("jspBasedContentTypes", 3, jspBasedContentTypeObjectsCreated);
                    getCounts().addCount("jspBasedContentTypes", 4, jspBasedContentTypeObjectsUpdated);
                    getCounts().addCount("jspBasedContentTypes", -1, jspBasedContentTypeObjectsSkipped);
                    processingJspBasedContentTypes = false;
                } else {
                    // A failed lookup leaves the list null, and verifyContentTypes receives it
                    // that way.
                    ArrayList actualContentTypes = null;
                    try {
                        actualContentTypes = metadataClient.getAssetTypes();
                    } catch (Exception e) {
                        /*
                         * No existing Content Types!
                         */
                    }
                    verifyContentTypes(actualContentTypes, contentTypesFromXml);
                    showComplete(jspBasedContentTypeVerificationRequests);
                    getCounts().addProcessedCount("jspBasedContentTypes", 1,
                            jspBasedContentTypeVerificationRequests);
                    processingJspBasedContentTypes = false;
                    // The collected list is dropped so that another section starts empty.
                    this.contentTypesFromXml = null;
                }
            } else if (element.equals("contentTypeRelationshipSets")) {
                if (!bVerificationMode) {
                    showComplete(contentTypeRelationshipSetObjects);
                    getCounts().addProcessedCount("contentTypeRelationshipSet", 1,
                            contentTypeRelationshipSetObjects);
                    getCounts().addCount("contentTypeRelationshipSet", 3,
                            contentTypeRelationshipSetObjectsCreated);
                    getCounts().addCount("contentTypeRelationshipSet", 4,
                            contentTypeRelationshipSetObjectsUpdated);
                    getCounts().addCount("contentTypeRelationshipSet", -1,
                            contentTypeRelationshipSetObjectsSkipped);
                    processingContentTypeRelationshipSets = false;
                } else {
                    showComplete(contentTypeRelationshipSetVerificationRequests);
                    getCounts().addProcessedCount("contentTypeRelationshipSet", 1,
                            contentTypeRelationshipSetVerificationRequests);
                    processingContentTypeRelationshipSets = false;
                }
            } else if (element.equals("actorGroupMemberships")) {
                if (bVerificationMode) {

                    /*
                     * Verify Actors that do not have Group Memberships in the
                     * XML which exist in OPX Platform Database.
                     */

                    ArrayList<String> dbActorNames = new ArrayList<String>();
                    // Only active actors with at least one group are compared. Their names take
                    // the same path-or-name form as the XML list.
                    ArrayList<ActorVO> actors = adminClient.getActiveActors();
                    for (ActorVO actor : actors) {
                        List<GroupVO> actorGroups = actor.getGroups();
                        if (actorGroups != null && actorGroups.size() > 0) {
                            String friendlyActorName = null;
                            if (actor.getContextResourceId() != null)
                                friendlyActorName = getResourcePath((ResourceId) actor
                                        .getContextResourceId());
                            else
                                friendlyActorName = actor.getName();
                            dbActorNames.add(friendlyActorName);
                        }
                    }

                    for (String dbActorName : dbActorNames) {
                        // The XML must list every such actor; any actor it leaves out is reported.
                        if (!xmlActorGroupMemberNames.contains(dbActorName)) {
                            verificationError("actorGroupMembership"
                                    + " with name (" + dbActorName + ") does" + " not verify.");
                        }
                    }

                    showComplete(actorGroupMembershipsVerificationRequests);
                    getCounts().addProcessedCount("actorGroupMembership", 1,
                            actorGroupMembershipsVerificationRequests);
                    processingActorGroupMemberships = false;
                    return;
                } else {
                    showComplete(actorGroupMembershipObjects);
                    getCounts().addProcessedCount("actorGroupMembership", 1, actorGroupMembershipObjects);
                    processingActorGroupMemberships = false;
                }
            } else if (element.equals("actorObjectProfileAssociationSets")) {
                if (!bVerificationMode) {
                    // With explicit listing, actors that have object profile associations in the
                    // database but no association set in the XML lose their associations.
                    if (bProfileUserAssociationExplicitListing == true) {
                        List actorsWithObjectProfileAssociationsFromTheDb =
                                new ArrayList();
                        List actorList = securityService.getActorList();
                        if (actorList != null && actorList.size() > 0) {
                            int actorCount = actorList.size();
                            for (int i = 0; i < actorCount; i++) {
                                Actor actor = (Actor) actorList.get(i);
                                ArrayList associatedProfiles =
                                        (ArrayList) adminService
                                                .getObjectProfiles(actor.getActorId(), true);
                                if (associatedProfiles != null && associatedProfiles.size() > 0)
                                    actorsWithObjectProfileAssociationsFromTheDb.add(actor);
                            }

                        }
                        List actorsWithRemovedAssociations =
                                removedObjects(
                                        actorsWithObjectProfileAssociationsFromTheDb,
                                        actorsWithObjectProfileAssociationsFromXml);

                        if (actorsWithRemovedAssociations != null) {
                            int actorsWithRemovedAssociationsSize =
                                    actorsWithRemovedAssociations.size();
                            // The same empty id list is passed for every actor, because none of
                            // these actors has profiles listed in the XML.
                            List associatedProfileIds =
                                    new ArrayList();
                            for (int i = 0; i < actorsWithRemovedAssociationsSize; i++) {
                                Actor actorWithRemovedAssociations =
                                        (Actor) actorsWithRemovedAssociations.get(i);
                                disassociateObjectProfilesFromActorNotProvidedInXml(
                                        actorWithRemovedAssociations, associatedProfileIds);
                            }
                        }
                    }
                    showComplete(actorObjectProfileAssociationObjects);
                    getCounts().addProcessedCount("actorObjectProfileAssociation", 1,
                            actorObjectProfileAssociationObjects);
                    processingActorObjectProfileAssociations = false;
                    this.actorsWithObjectProfileAssociationsFromXml = null;
                }
            } else if (element.equals("baseCurrency")) {
                if (!bVerificationMode) {
                    getCounts().addProcessedCount("baseCurrency", 1, baseCurrencyObjects);
                    getCounts().addCount("baseCurrency", 3, baseCurrencyObjectsCreated);
                    getCounts().addCount("baseCurrency", 4, baseCurrencyObjectsUpdated);
                    getCounts().addCount("baseCurrency", -1, baseCurrencyObjectsSkipped);
                }
            } else if (element.equals("currencies")) {
                if (!bVerificationMode) {
                    showComplete(currencyObjects);
                    getCounts().addProcessedCount("currency", 1, currencyObjects);
                    getCounts().addCount("currency", 3, currencyObjectsCreated);
                    getCounts().addCount("currency", 4, currencyObjectsUpdated);
                    getCounts().addCount("currency", -1, currencyObjectsSkipped);
                }
            } else if (element.equals("exchangeRates")) {
                if (!bVerificationMode) {
                    showComplete(exchangeRateObjects);
                    getCounts().addProcessedCount("exchangeRate", 1, exchangeRateObjects);
                    getCounts().addCount("exchangeRate", 3, exchangeRateObjectsCreated);
                    getCounts().addCount("exchangeRate", 4, exchangeRateObjectsUpdated);
                    getCounts().addCount("exchangeRate", -1, exchangeRateObjectsSkipped);
                }
            } else if (element.equals("nonFormBasedResources")) {
                if (!bVerificationMode) {
                    // Log back in as the master admin user.
                    if (bPreserveResourceOwnership)
                        userLogin(masterUserName);
                    showComplete(nonFormBasedResourceObjects);
                    printNonFormBasedResourceStats();
                } else {
                    showComplete(nonFormBasedResourceVerificationRequests);
                    getCounts().addProcessedCount("nonFormBasedResources", 1,
                            nonFormBasedResourceVerificationRequests);
                }
                processingNonFormBasedResources = false;
            } else if (element.equals("formBasedContentTypes")) {
                if (!bVerificationMode) {
                    showComplete(formBasedContentTypeObjects);
                    getCounts().addProcessedCount("formBasedContentTypes", 1,
                            formBasedContentTypeObjects);
                    processingFormBasedContentTypes = false;
                }
            } else if (element.equals("formBasedResources")) {
                if (!bVerificationMode) {
                    // Log back in as the master admin user.
                    if (bPreserveResourceOwnership)
                        userLogin(masterUserName);
                    showComplete(formBasedResourceObjects);
                    getCounts().addProcessedCount("formBasedResources", 1,
                            formBasedResourceObjects);
                    processingFormBasedResources = false;
                }
            } else if (element.equals("channels")) {
                if (!bVerificationMode) {
                    showComplete(channelObjects);
                    getCounts().addProcessedCount("channel", 1, channelObjects);
                    processingChannels = false;
                }
            } else if (element.equals("resourceSets")) {
                if (!bVerificationMode) {
                    showComplete(resourceSetObjects);
                    printResourceSetStats();
                } else {
                    showComplete(resourceSetVerificationRequests);
                    getCounts().addProcessedCount("resourceSet", 1,
                            resourceSetVerificationRequests);
                }
                processingResourceSets = false;
            } else if (element.equals("ruleSets")) {
                if (!bVerificationMode) {
                    showComplete(ruleSetObjects);
                    getCounts().addProcessedCount("ruleSet", 1, ruleSetObjects);
                    getCounts().addCount("ruleSet", 3, ruleSetObjectsCreated);
                    getCounts().addCount("ruleSet", 4, ruleSetObjectsUpdated);
                    getCounts().addCount("ruleSet", -1, ruleSetObjectsSkipped);
                    processingRuleSets = false;
                }
            } else if (element.equals("ruleSetExecuteSessions")) {
                if (!bVerificationMode) {
                    showComplete(ruleSetExecuteSessionRequests);
                    getCounts().addProcessedCount("ruleSetExecuteSession", 1,
                            ruleSetExecuteSessionRequests);
                    processingRuleSetExecuteSessions = false;
                }
            } else if (element.equals("registry")) {
                if (!bVerificationMode) {
                    // Registry entries are saved in one batch when the section closes. If the
                    // batch fails, the processed total moves to skipped (plus one), and the
                    // processed, created and updated totals drop to zero, so the summary shows
                    // none of the section as applied.
                    if (registryEntries != null) {
                        try {
                            adminService.saveEntries(registryEntries);
                        } catch (Exception e) {
                            registryObjectsSkipped = registryObjects;
                            registryObjectsCreated = 0;
                            registryObjectsUpdated = 0;
                            registryObjects = 0;
                            getCounts().addCount("registry", -4, 1);
                            registryObjectsSkipped++;
                            printException("Registry entry could not be updated.", e,
                                    mode);
                        }
                    }
                    showComplete(registryObjects);
                    getCounts().addProcessedCount("registry", 1, registryObjects);
                    getCounts().addCount("registry", 3, registryObjectsCreated);
                    getCounts().addCount("registry", 4, registryObjectsUpdated);
                    getCounts().addCount("registry", -1, registryObjectsSkipped);
                } else {
                    showComplete(registryVerificationRequests);
                    getCounts().addProcessedCount("registry", 1, registryVerificationRequests);
                }
                processingRegistry = false;
            } else if (element.equals("objectProfiles")) {
                if (!bVerificationMode) {
                    // With explicit listing, object profiles that existed before the load but are
                    // absent from the XML are deleted. A profile that cannot be found or deleted
                    // is reported, and the loop moves on to the rest.
                    if (bObjectProfileExplicitListing == true) {
                        ArrayList objectProfilesToBeRemoved =
                                (ArrayList) removedObjects(oldObjectProfileNames,
                                        newObjectProfileNames);
                        if (objectProfilesToBeRemoved != null) {
                            int noOfRemovedObjectProfiles =
                                    objectProfilesToBeRemoved.size();
                            for (int i = 0; i < noOfRemovedObjectProfiles; i++) {
                                String objectProfileName =
                                        (String) objectProfilesToBeRemoved.get(i);
                                try {
                                    ObjectProfileId objectProfileId =
                                            adminService.getObjectProfile(objectProfileName)
                                                    .getObjectProfileId();
                                    adminService.deleteObjectProfile(objectProfileId);
                                } catch (ProfileNotFoundException e) {
                                    printException("Object Profile to be deleted cannot"
                                            + " be found", e, mode);
                                } catch (Exception e) {
                                    printException(
                                            "Problem encountered while delteing" + " Object Profile ("
                                                    + objectProfileName + ")", e, mode);
                                }
                            }
                        }
                    }
                    showComplete(objectProfileObjects);
                    getCounts().addProcessedCount("objectProfile", 1, objectProfileObjects);
                    getCounts().addCount("objectProfile", 3, objectProfileObjectsCreated);
                    getCounts().addCount("objectProfile", 4, objectProfileObjectsUpdated);
                    getCounts().addCount("objectProfile", -1, objectProfileObjectsSkipped);
                } else {
                    showComplete(objectProfileVerificationRequests);
                    getCounts().addProcessedCount("objectProfile", 1,
                            objectProfileVerificationRequests);
                }
                processingObjectProfiles = false;
            } else if (element.equals("locales")) {
                if (!bVerificationMode) {
                    showComplete(localeObjects);
                    getCounts().addProcessedCount("locale", 1, localeObjects);
                    getCounts().addCount("locale", 3, localeObjectsCreated);
                    getCounts().addCount("locale", 4, localeObjectsUpdated);
                    getCounts().addCount("locale", -1, localeObjectsSkipped);
                    processingLocales = false;
                }
            } else if (element.equals("applicationStringKeys")) {
                if (!bVerificationMode) {
                    if (applicationStringKeyList != null
                            && applicationStringKeyList.size() > 0) {
                        try {
                            i18nService.putKeys(applicationStringKeyList);
                        } catch (Exception e) {
                            printException("", e, mode);
                        }
                    }
                    processingApplicationStringKeys = false;
                    showComplete(applicationStringKeyObjects);
                    getCounts().addProcessedCount("applicationStringKey", 1,
                            applicationStringKeyObjects);
                    getCounts().addCount("applicationStringKey", 3,
                            applicationStringKeyObjectsCreated);
                    getCounts().addCount("applicationStringKey", 4,
                            applicationStringKeyObjectsUpdated);
                    getCounts().addCount("applicationStringKey", -1,
                            applicationStringKeyObjectsSkipped);
                    applicationStringKeyList = null;
                } else {
                    showComplete(applicationStringKeysVerificationRequests);
                    getCounts().addProcessedCount("applicationStringKey", 1,
                            applicationStringKeysVerificationRequests);
                    applicationStringKeyList = null;
                }
            } else if (element.equals("applicationStrings")) {
                if (!bVerificationMode) {
                    showComplete(applicationStringObjects);
                    getCounts().addProcessedCount("applicationString", 1, applicationStringObjects);
                    getCounts().addCount("applicationString", 3, applicationStringObjectsCreated);
                    getCounts().addCount("applicationString", 4, applicationStringObjectsUpdated);
                    getCounts().addCount("applicationString", -1, applicationStringObjectsSkipped);
                    processingApplicationStrings = false;
                } else {
                    showComplete(applicationStringVerificationRequests);
                    getCounts().addProcessedCount("applicationString", 1,
                            applicationStringVerificationRequests);
                }
            } else if (element.equals("errorStrings")) {
                if (!bVerificationMode) {
                    showComplete(errorStringObjects);
                    getCounts().addProcessedCount("errorString", 1, errorStringObjects);
                    getCounts().addCount("errorString", 3, errorStringObjectsCreated);
                    getCounts().addCount("errorString", 4, errorStringObjectsUpdated);
                    getCounts().addCount("errorString", -1, errorStringObjectsSkipped);
                    processingErrorStrings = false;
                } else {
                    showComplete(errorStringVerificationRequests);
                    getCounts().addProcessedCount("errorString", 1,
                            errorStringVerificationRequests);
                }
            } else if (element.equals("objectStrings")) {
                if (!bVerificationMode) {
                    showComplete(objectStringObjects);
                    getCounts().addProcessedCount("objectString", 1, objectStringObjects);
                    getCounts().addCount("objectString", 3, objectStringObjectsCreated);
                    getCounts().addCount("objectString", 4, objectStringObjectsUpdated);
                    getCounts().addCount("objectString", -1, objectStringObjectsSkipped);
                    processingObjectStrings = false;
                } else {
                    showComplete(objectStringVerificationRequests);
                    getCounts().addProcessedCount("objectString", 1, objectStringVerificationRequests);
                }
            } else if (element.equals("moveResources")) {
                if (!bVerificationMode) {
                    showComplete(moveResourceRequests);
                    getCounts().addProcessedCount("moveResource", 2, moveResourceRequests);
                    processingMoveResources = false;
                }
            } else if (element.equals("deleteResources")) {
                if (!bVerificationMode) {
                    showComplete(deleteResourceRequests);
                    getCounts().addProcessedCount("deleteResource", 2, deleteResourceRequests);
                } else {
                    showComplete(resourceDeletionVerificationRequests);
                    getCounts().addProcessedCount("deleteResource", 2,
                            resourceDeletionVerificationRequests);
                }
                processingDeleteResources = false;
            } else if (element.equals("deleteAssociatedResources")) {
                if (!bVerificationMode) {
                    showComplete(deleteAssociatedResourceRequests);
                    getCounts().addProcessedCount("deleteAssociatedResource", 2,
                            deleteAssociatedResourceRequests);
                    processingDeleteAssociatedResources = false;
                }
            } else if (element.equals("renameResources")) {
                if (!bVerificationMode) {
                    showComplete(renameResourceRequests);
                    getCounts().addProcessedCount("renameResource", 2, renameResourceRequests);
                    processingRenameResources = false;
                }
            } else if (element.equals("unlockAssociatedResources")) {
                if (!bVerificationMode) {
                    showComplete(unlockAssociatedResourceRequests);
                    getCounts().addProcessedCount("unlockAssociatedResource", 2,
                            unlockAssociatedResourceRequests);
                    processingUnlockAssociatedResources = false;
                }
            } else if (element.equals("jobTypes")) {
                if (!bVerificationMode) {
                    showComplete(jobTypeObjects);
                    getCounts().addProcessedCount("jobType", 1, jobTypeObjects);
                    processingJobTypes = false;
                }
            } else if (element.equals("module")) {
                /*
                 * Nothing to do for now. It is sort of a dummy validation
                 * object.
                 */
            } else if (element.equals("bundleType")) {
                if (!bVerificationMode) {
                    // Property types from the child elements are attached before the save. A null
                    // bundle type id means add; otherwise the type is updated and its long string
                    // fields get their display type adjusted.
                    if (bundleType != null) {
                        if (propertyTypes != null)
                            bundleType.setPropertyTypes(propertyTypes);
                        if (bundleType.getBundleTypeId() == null) {
                            try {
                                metaDataService.addBundleType(bundleType);
                            } catch (Exception e) {
                                logException("", e, mode);
                                validationError("Problem encountered while adding"
                                        + " bundle type (" + bundleType.getName() + ")");
                            }
                        } else {
                            try {
                                metaDataService.updateBundleType(bundleType);
                                try {
                                    updateLargeTextDisplayType();
                                } catch (Exception e) {
                                    logException("", e, mode);
                                    validationError("Problem encountered while updating the"
                                            + " Display Type of the Long String fields from"
                                            + " Field Group '" + bundleType.getName() + "'.");
                                }
                            } catch (BundleTypeNotFoundException e) {
                                validationError("A bundle type of this name '"
                                        + bundleType.getName()
                                        + "' already exists in the database. "
                                        + "Please provide a unique bundle type.");
                                logException("", e, mode);
                            } catch (IllegalOperationException e) {
                                /*
                                 * The error is only reported if the Bundle Type
                                 * is not protected, not built-in and not a
                                 * template.
                                 */
                                if (!bundleType.getIsProtected()
                                        && bundleType.getBundleTypeId().getId() != 1
                                        && !bundleType.getIsTemplate()) {
                                    validationError("Problem encountered while updating bundle type" +
                                            " (" + bundleType.getName() + "). Either improper attribute"
                                            + " values are provided or this operation is illegal.");
                                    logException("", e, mode);
                                }
                            } catch (Exception e) {
                                logException("", e, mode);
                                validationError("Problem encountered while updating bundle type" + " (" +
                                        bundleType.getName() + ")");
                            }
                        }
                        // Both lists are cleared so that nothing carries into the next bundle
                        // type.
                        if (propertyTypes != null)
                            propertyTypes = null;
                        bundleTypeObjects++;
                        showProcessing(bundleTypeObjects, 10);
                        bundleType = null;
                    }
                } else {
                    bundleTypeVerificationRequests++;
                    showProcessing(bundleTypeVerificationRequests, 10);
                    fieldGroup = null;
                }
            } else if (element.equals("jobType")) {
                if (!bVerificationMode) {
                    jobTypeObjects++;
                    showProcessing(jobTypeObjects, 10);
                }
            } else if (element.equals("propertyType")) {
                if (!bVerificationMode) {
                    if (propertyType != null) {
                        if (propertyTypes != null) {
                            // Data type 5 is a currency property type.
                            if (propertyType.getDataType() == 5) {
                                CurrencyPropertyType currencyPropertyType = (CurrencyPropertyType) propertyType;
                                currencyPropertyType.setIsTwoField(!includeConversion);
                                propertyTypes.add(currencyPropertyType);
                            } else if (bundleType != null)
                                propertyTypes.add(propertyType);
                        }
                        propertyType = null;
                    }
                } else {
                    field = null;
                }
            } else if (element.equals("computationHandler")) {
                if (!bVerificationMode) {
                    // The computation handler is accepted only if every attribute name in the XML
                    // is one of the handler's own attribute names. For example, handler attributes
                    // {a, b} accept XML {a} but reject XML {a, c}.
                    if (bundleType != null && propertyType != null && computationHandler != null) {
                        boolean bComputationHandlerSet = false;

                        Map dbcomputHandlerAttributeMap = computationHandler.getAttributes();
                        Set dbcomputHandlerAttributeKeySet = dbcomputHandlerAttributeMap.keySet();
                        Set computationHandlerAttributeMapKeySet = computationHandlerAttributeMap
                                .keySet();
                        if (dbcomputHandlerAttributeKeySet.containsAll(computationHandlerAttributeMapKeySet)) {
                            bComputationHandlerSet = true;

                        }

                        if (bComputationHandlerSet) {
                            propertyType.setComputationHandlerId(handlerId);
                            propertyType
                                    .setComputationHandlerAttributeValues(computationHandlerAttributeMap);
                        } else {
                            validationError("Invalid Computation Handler Attribute Name or Attribute Value" +
                                    " (Attribute might require a value) for Computation Handler Name" + " (" +
                                    (currentComputationHandlerName != null ? currentComputationHandlerName : "") +
                                    ") specified in Property Type (" + currentPropertyTypeName + ")" + " in" +
                                    " Bundle Type (" + currentBundleTypeName + ").");
                            // Clearing both fields drops this property type, and the whole bundle
                            // type, because the bundleType end tag saves nothing when bundleType
                            // is null.
                            bundleType = null;
                            propertyType = null;
                        }
                    }
                    computationHandlerAttributeMap = null;
                } else {
                    if (computationHandler != null && field != null) {

                        boolean isValidComputationHandlerAttributes = true;
                        Set dbcomputHandlerAttributeKeySet = field
                                .getComputationHandlerAttributeValues().keySet();
                        Set computationHandlerAttributeMapKeySet = computationHandlerAttributeMap.keySet();
                        // Verification applies the same subset rule on names, then compares each
                        // value. A name with no stored value compares against null and is always
                        // reported.
                        if (!dbcomputHandlerAttributeKeySet.containsAll(computationHandlerAttributeMapKeySet)) {
                            isValidComputationHandlerAttributes = false;
                            validationError("Invalid Computation Handler Attribute Name for Computation" +
                                    " Handler Name (" +
                                    (currentComputationHandlerName != null ? currentComputationHandlerName
                                            : "")
                                    + ") specified for Property Type (" + currentPropertyTypeName
                                    + ") belonging to Bundle Type (" +
                                    currentBundleTypeName + ").");
                        } else
                            isValidComputationHandlerAttributes = true;
                        Map dbcomputHandlerAttributeMap = field.getComputationHandlerAttributeValues();
                        if (!computationHandlerAttributeMap.isEmpty() && isValidComputationHandlerAttributes) {
                            Iterator it = (computationHandlerAttributeMap.keySet()).iterator();

                            while (it.hasNext()) {

                                String key = (String) (it.next());
                                String value = (String) computationHandlerAttributeMap.get(key);
                                String existingValue = (String) dbcomputHandlerAttributeMap.get(key);
                                if (!value.equals(existingValue))
                                    verificationError("Element 'ComputationHandlerAttributeValue'" +
                                            " (" + value + ") of" +
                                            " 'ComputationHandlerAttributeName' (" + key + ")" +
                                            " specified for Property Type (" + field.getName() +
                                            ") belonging to Bundle Type (" + fieldGroup.getName() +
                                            ") does not verify. XML Value: " + value +
                                            " OPX Platform Value: " + existingValue);
                            }
                        }
                    }
                    computationHandlerAttributeMap = null;
                }
            }

            else if (element.equals("enumType")) {
                if (!bVerificationMode) {
                    if (enumType != null) {
                        // Enum values stored in the database but missing from the XML are put back
                        // into enumValues in both branches, so the saved enum type keeps every
                        // existing value. An error is reported only when the owning bundle type is
                        // in use.
                        if (actualEnumValues != null) {

                            ArrayList removedEnumvalues = (ArrayList) removedObjects(
                                    actualEnumValues, enumValues);
                            if (removedEnumvalues != null &&
                                    removedEnumvalues.size() > 0
                                    && bundleType != null &&
                                    isInUse(bundleType.getBundleTypeId())) {
                                for (int i = 0; i < removedEnumvalues.size(); i++) {
                                    EnumVal removedEnumValue = (EnumVal) removedEnumvalues.get(i);
                                    enumValues.add(removedEnumValue);
                                    validationError("Bundle Type (" + bundleType.getName() +
                                            ") in use , so cannot remove enumValue ("
                                            + removedEnumValue.getName() + ") from enumType(" +
                                            enumType.getName());
                                }
                            } else {
                                if (removedEnumvalues != null && removedEnumvalues.size() > 0
                                        && bundleType != null) {

                                    for (int i = 0; i < removedEnumvalues.size(); i++) {
                                        EnumVal removedEnumValue = (EnumVal) removedEnumvalues.get(i);
                                        enumValues.add(removedEnumValue);
                                    }
                                }
                            }
                            // Reordering applies only when some values changed position. An empty
                            // or null sorted result leaves enumValues in its current order.
                            if (changedEnumValues != null && changedEnumValues.size() > 0 &&
                                    enumValues != null) {

                                ArrayList sortedEnumValues =
                                        (ArrayList) getSortedEnumValues(enumValues, changedEnumValues);
                                if (sortedEnumValues != null && sortedEnumValues.size() > 0)
                                    enumValues = sortedEnumValues;
                            }
                        }
                        if (enumValues != null)
                            enumType.setValues(enumValues);

                        // An enum type inside a property element becomes that property's value.
                        // Otherwise it belongs to the property type being defined.
                        if (property != null &&
                                ObjectPropertyUtil.isEnumMetadataType(property.getPropertyType())) {
                            property.setValue(enumType);
                        } else {
                            propertyType.setEnumType(enumType);
                        }

                        enumType = null;
                        enumValues = null;
                        actualEnumValues = null;
                        changedEnumValues = null;
                        removedEnumValues = null;
                    }
                } else {
                    // Verification reports enum values stored in the database but missing from the
                    // XML.
                    if (actualEnumType != null && actualEnumValues != null) {
                        verifyRemovedEnumValues(actualEnumValues, enumValuesFromXml);
                    }
                    actualEnumType = null;
                    actualEnumValues = null;
                    enumValuesFromXml = null;
                }
            } else if (element.equals("enumValue")) {

            } else if (element.equals("contentType")) {
                if (!bVerificationMode) {
                    if (contentType != null) {
                        if (bVerbose) {
                            if (processingFileUploadContentTypes)
                                System.out.println("File Upload Content Type " +
                                        (fileUploadContentTypeObjects + 1) + ":\n" + contentType.toString() +
                                        "\n");
                            else if (processingJspBasedContentTypes)
                                System.out.println("JSP-based Content Type " +
                                        (jspBasedContentTypeObjects + 1) + ":\n" + contentType.toString() + "\n");
                            else {
                                System.out.println("Form-based Content Type " +
                                        (formBasedContentTypeObjects + 1) + ":\n" + contentType.toString() + "\n");
                            }
                        }
                        if (fileTypeIds != null && fileTypeIds.size() > 0)
                            contentType.setContentTypeIds(fileTypeIds);
                        // A content type with no asset type id is new. Only new ones look for
                        // custom form files.
                        if (contentType.getAssetTypeId() == null) {
                            /*
                             * A new Content Type may have custom xslt/jsp Form
                             * files in the custom forms jar file, named
                             * <label>-op-custom-forms.jar. If both files are
                             * found there, they are copied to the Forms
                             * folder and the xslt is registered in
                             * aurora.properties.
                             */
                            File customXSLTSrcFile = null;
                            File customJSPSrcFile = null;
                            String customXSLTFileName = contentType.getName() + ".xslt";
                            String customJSPFileName = contentType.getName() + ".jsp";
                            // The custom forms jar is opened at most once and then reused for
                            // later content types. With configLabel "abc" the path is
                            // configFolderPath + "/abc-op-custom-forms.jar"; with no label it ends
                            // in "/op-custom-forms.jar". If opening fails, the field stays null
                            // and opening is tried again for the next new content type.
                            if (customFormsJarFile == null) {
                                String customFormsJarPath = configFolderPath +
                                        "/" + ((configLabel != null) ? configLabel + "-" : "") +
                                        "op-custom-forms.jar";
                                try {
                                    customFormsJarFile = new JarFile(customFormsJarPath);
                                } catch (Exception e) {
                                    /*
                                     * Custom Forms jar file was not supplied.
                                     */
                                    customFormsJarFile = null;
                                }
                            }
                            if (customFormsJarFile != null) {
                                String customXSLTEntryPath = "aurora/conf/Forms/" +
                                        customXSLTFileName;

                                // JarFile returns no stream for an entry name it does not contain,
                                // so a missing form file leaves its source file null.
                                JarEntry jarEntry = new JarEntry(customXSLTEntryPath);
                                InputStream jarEntryIS = customFormsJarFile.getInputStream(jarEntry);
                                if (jarEntryIS != null) {
                                    // deleteOnExit only covers the case where the copy below never
                                    // runs. After a successful copy the temporary file is deleted
                                    // explicitly.
                                    customXSLTSrcFile = File.createTempFile("opc", null, null);
                                    customXSLTSrcFile.deleteOnExit();
                                    BufferedInputStream jarEntryBIS = new BufferedInputStream(
                                            jarEntryIS);
                                    byte data[] = new byte[2048];
                                    FileOutputStream customXSLTSrcFileFOS = new FileOutputStream(
                                            customXSLTSrcFile);
                                    BufferedOutputStream customXSLTSrcFileBOS = new BufferedOutputStream(
                                            customXSLTSrcFileFOS, 2048);
                                    int count;
                                    // The entry is copied in 2048-byte chunks until read returns
                                    // -1.
                                    while ((count = jarEntryBIS.read(data, 0, 2048)) != -1) {
                                        customXSLTSrcFileBOS.write(data, 0, count);
                                    }

                                    /*
                                     * Flush the output & close it.
                                     */
                                    customXSLTSrcFileBOS.flush();
                                    customXSLTSrcFileBOS.close();
                                    customXSLTSrcFileFOS.close();
                                    jarEntryBIS.close();
                                }
                                String customJSPEntryPath = "aurora/conf/Forms/" +
                                        customJSPFileName;
                                jarEntry = new JarEntry(customJSPEntryPath);
                                jarEntryIS = customFormsJarFile.getInputStream(jarEntry);
                                if (jarEntryIS != null) {
                                    customJSPSrcFile = File.createTempFile("opc", null, null);
                                    customJSPSrcFile.deleteOnExit();
                                    BufferedInputStream jarEntryBIS = new BufferedInputStream(
                                            jarEntryIS);
                                    byte data[] = new byte[2048];
                                    FileOutputStream customJSPSrcFileFOS = new FileOutputStream(
                                            customJSPSrcFile);
                                    BufferedOutputStream customJSPSrcFileBOS = new BufferedOutputStream(
                                            customJSPSrcFileFOS, 2048);
                                    int count;
                                    while ((count = jarEntryBIS.read(data, 0, 2048)) != -1) {
                                        customJSPSrcFileBOS.write(data, 0, count);
                                    }

                                    /*
                                     * Flush the output & close it.
                                     */
                                    customJSPSrcFileBOS.flush();
                                    customJSPSrcFileBOS.close();
                                    customJSPSrcFileFOS.close();
                                    jarEntryBIS.close();
                                }
                            }
                            // The custom form is set up only when both the xslt and the jsp are in
                            // the jar. Either one alone is ignored.
                            if (customXSLTSrcFile != null && customXSLTSrcFile.exists() &&
                                    customJSPSrcFile != null && customJSPSrcFile.exists()) {

                                if (bVerbose)
                                    System.out.println(
                                            "Setting up custom Form-based content type environment" +
                                            " (" + contentType.getName() + ") ...");

                                // Deploy the custom form XSDs only once.
                                if (!customFormXSDsProcessed) {
                                    // Every .xsd entry in the jar is copied, whatever its folder,
                                    // into ./aurora/conf/Forms under its bare file name.
                                    Enumeration customFormEntries = customFormsJarFile
                                            .entries();
                                    while (customFormEntries.hasMoreElements()) {
                                        JarEntry jarEntry = (JarEntry) customFormEntries.nextElement();
                                        String jarEntryFullPath = jarEntry.getName();

                                        jarEntryFullPath.substring(0,
                                                jarEntryFullPath.lastIndexOf("/"));
                                        String jarEntryFileName = jarEntryFullPath.substring(
                                                jarEntryFullPath.lastIndexOf("/") + 1,
                                                jarEntryFullPath.length());
                                        // The extension is the text after the last dot.
                                        // "forms/risk.xsd" gives "xsd"; a directory entry such as
                                        // "forms/" gives an empty name and an empty extension.
                                        String jarEntryFileExt = jarEntryFileName.substring(
                                                jarEntryFileName.lastIndexOf(".") + 1,
                                                jarEntryFileName.length());
                                        if (jarEntryFileExt.equals("xsd")) {
                                            InputStream jarEntryIS = customFormsJarFile
                                                    .getInputStream(jarEntry);
                                            if (jarEntryIS != null) {
                                                File xsdSrcFile = File.createTempFile("opc",
                                                        null, null);
                                                xsdSrcFile.deleteOnExit();
                                                BufferedInputStream jarEntryBIS = new BufferedInputStream(
                                                        jarEntryIS);
                                                byte data[] = new byte[2048];
                                                FileOutputStream xsdSrcFileFOS = new FileOutputStream(
                                                        xsdSrcFile);
                                                BufferedOutputStream xsdSrcFileBOS = new BufferedOutputStream(
                                                        xsdSrcFileFOS, 2048);
                                                int count;
                                                while ((count = jarEntryBIS.read(data, 0, 2048)) != -1) {
                                                    xsdSrcFileBOS.write(data, 0, count);
                                                }

                                                /*
                                                 * Flush the output & close it.
                                                 */
                                                xsdSrcFileBOS.flush();
                                                xsdSrcFileBOS.close();
                                                xsdSrcFileFOS.close();
                                                jarEntryBIS.close();

                                                if (xsdSrcFile != null && xsdSrcFile.exists()) {

                                                    // The destination is relative to the working
                                                    // directory, the same base used for
                                                    // aurora.properties below.
                                                    String xsdFileDestPath =
                                                            "./aurora/conf/Forms/" +
                                                                    jarEntryFileName;
                                                    fileIOUtil.copyFile(
                                                            xsdSrcFile,
                                                            new File(xsdFileDestPath),
                                                            true);
                                                    xsdSrcFile.delete();
                                                }
                                            }
                                        }
                                    }
                                    customFormXSDsProcessed = true;
                                }

                                String customXSLTFileDestPath = "./aurora/conf/Forms/" +
                                        customXSLTFileName;
                                String customJSPFileDestPath = "./aurora/conf/Forms/" +
                                        customJSPFileName;

                                fileIOUtil.copyFile(
                                        customXSLTSrcFile,
                                        new File(customXSLTFileDestPath),
                                        true);
                                customXSLTSrcFile.delete();

                                fileIOUtil
                                        .copyFile(customJSPSrcFile, new File(customJSPFileDestPath), true);
                                customJSPSrcFile.delete();

                                // Registering a custom form rewrites aurora.properties through
                                // Properties.store, which does not keep the file's comments or key
                                // order. For a content type "Memo" the entry is
                                // forms.altxslt.Memo=aurora/conf/Forms/Memo.xslt.
                                Properties auroraProps = new Properties();
                                auroraProps.load(new FileInputStream(
                                        "./aurora/conf/aurora.properties"));
                                String customFormPropKey = "forms.altxslt." + contentType.getName();
                                String customFormPropValue = "aurora/conf/Forms/"
                                        + customXSLTFileName;
                                auroraProps.setProperty(customFormPropKey, customFormPropValue);
                                auroraProps.store(new FileOutputStream("./aurora/conf/aurora.properties"),
                                        null);
                            }

                            // Bundle type ids are attached in a second step. The new content type
                            // is re-read by name to get its id, then updated.
                            metadataClient.addAssetType(contentType);

                            if (bundleTypeIds != null && bundleTypeIds.size() > 0) {
                                /*
                                 * The bundle type ids are attached only once
                                 * the content type has been created.
                                 */
                                contentType = metadataClient.getAssetTypeByName(contentType.getName());
                                contentType.setBundleDefIds(bundleTypeIds);
                                metadataClient.updateAssetType(contentType);
                            }
                            // Counters follow whichever section flag is set. Form-based is the
                            // fallback when neither the file-upload flag nor the JSP-based flag is
                            // set.
                            if (processingFileUploadContentTypes) {
                                fileUploadContentTypeObjectsCreated++;
                            } else if (processingJspBasedContentTypes)
                                jspBasedContentTypeObjectsCreated++;
                            else
                                formBasedContentTypeObjectsCreated++;
                        } else {
                            if (bundleTypeIds != null && bundleTypeIds.size() > 0)
                                contentType.setBundleDefIds(bundleTypeIds);
                            metadataClient.updateAssetType(contentType);
                            if (processingFileUploadContentTypes) {
                                fileUploadContentTypeObjectsUpdated++;
                            } else if (processingJspBasedContentTypes) {
                                jspBasedContentTypeObjectsUpdated++;
                            } else
                                formBasedContentTypeObjectsUpdated++;
                        }
                        if (processingFileUploadContentTypes) {
                            fileUploadContentTypeObjects++;
                            showProcessing(fileUploadContentTypeObjects, 10);
                        } else if (processingJspBasedContentTypes) {
                            jspBasedContentTypeObjects++;
                            showProcessing(jspBasedContentTypeObjects, 10);
                        } else {
                            formBasedContentTypeObjects++;
                            showProcessing(formBasedContentTypeObjects, 10);
                        }
                        contentType = null;
                    }
                } else {
                    // Verification compares ids and collects each content type. The
                    // jspBasedContentTypes end tag compares the collected list against the
                    // platform.
                    verifyBundleTypeIds(bundleTypeIds, bundleTypeIdsFromXml);
                    verifyFileTypeIds(fileTypeIds, fileTypeIdsFromXml);
                    if (contentType != null) {

                        if (this.contentTypesFromXml == null) {
                            this.contentTypesFromXml = new ArrayList();
                        }
                        this.contentTypesFromXml.add(contentType);
                    }
                    if (processingFileUploadContentTypes) {
                        fileUploadContentTypeVerificationRequests++;
                        showProcessing(fileUploadContentTypeVerificationRequests, 10);
                    } else if (processingJspBasedContentTypes) {
                        jspBasedContentTypeVerificationRequests++;
                        showProcessing(jspBasedContentTypeVerificationRequests, 10);
                    }
                    contentType = null;
                    bundleTypeIds = null;
                    bundleTypeIdsFromXml = null;
                    fileTypeIds = null;
                    fileTypeIdsFromXml = null;
                }
            } else if (element.equals("contentTypeRelationshipSet")) {
                if (!bVerificationMode) {
                    if (contentTypeRelationshipSet != null) {
                        // All relationships of a set are saved in one call. A failure is printed,
                        // and the set is counted anyway.
                        if (contentTypeRelationships != null &&
                                contentTypeRelationships.size() > 0) {
                            try {
                                metaDataService.setContentTypeAssociations(contentTypeRelationships);
                            } catch (Exception e) {
                                printException("", e, mode);
                            }
                        }
                    }
                    contentTypeRelationshipSetObjects++;
                    showProcessing(contentTypeRelationshipSetObjects, 10);
                } else {
                    contentTypeRelationshipSetVerificationRequests++;
                    showProcessing(contentTypeRelationshipSetVerificationRequests, 10);
                }
            } else if (element.equals("contentTypeRelationship")) {
                /*
                 * Nothing to do for now. It is sort of a dummy validation
                 * object.
                 */
            } else if (element.equals("actorGroupMembership")) {
                if (bVerificationMode) {
                    // Group memberships are checked in both directions. With XML groups {A, B} and
                    // database groups {B, C}, A is reported as not existing and C as not
                    // verifying.
                    ActorVO memberActor = adminClient.getActor(memberActorId);
                    List<GroupVO> actorGroups = memberActor.getGroups();

                    List<String> dbActorGroupNames = new ArrayList<String>();
                    for (GroupVO group : actorGroups) {
                        String friendlyActorName = null;
                        // Group names use the resource path when the group has a context resource,
                        // so that they match the form used in the XML.
                        if (group.getContextResourceId() != null)
                            friendlyActorName = getResourcePath((ResourceId) group.getContextResourceId());
                        else
                            friendlyActorName = group.getName();
                        dbActorGroupNames.add(friendlyActorName);
                    }

                    for (String groupName : xmlActorGroupNames) {
                        if (!dbActorGroupNames.contains(groupName))
                            verificationError("group (" + groupName + ") does not exist for " +
                                    "actorGroupMembership" + " (" + actorName + ").");
                    }
                    for (String dbGroupName : dbActorGroupNames) {
                        if (!xmlActorGroupNames.contains(dbGroupName))
                            verificationError("group (" + dbGroupName + ") does not verify for " +
                                    "actorGroupMembership" + " (" + actorName + ").");
                    }
                    showProcessing(++actorGroupMembershipsVerificationRequests, 10);
                    return;
                } else {
                    // The membership counter moves only when an actor name was read.
                    SetActorGroupMemberships(memberActorId, actorGroupIds, oldActorGroups);
                    if (actorName != null) {
                        actorGroupMembershipObjects++;
                        showProcessing(actorGroupMembershipObjects, 10);
                        actorName = null;
                        memberActorId = null;
                    }
                }
            } else if (element.equals("actorObjectProfileAssociationSet")) {
                if (!bVerificationMode) {
                    // Associations are made only for a valid set. Disassociation of profiles left
                    // out of the XML also needs explicit listing.
                    if (actorFromXml != null && newActorObjectProfileIds != null && bValid) {
                        associateObjectProfilesToActor(actorFromXml, newActorObjectProfileIds,
                                actorPreferredProfileId);
                    }
                    if (actorFromXml != null && newActorObjectProfileIds != null && bExplicitListing &&
                            bValid)
                        disassociateObjectProfilesFromActorNotProvidedInXml(actorFromXml,
                                newActorObjectProfileIds);
                    actorObjectProfileAssociationObjects++;
                    showProcessing(actorObjectProfileAssociationObjects, 10);
                    actorName = null;
                    actorId = null;
                    actorFromXml = null;
                    newActorObjectProfileIds = null;
                    // bValid is reset so that one invalid set does not block the next one.
                    bValid = true;
                }
            } else if (element.equals("baseCurrency")) {
                baseCurrencyObjects++;
                showComplete(baseCurrencyObjects);
            } else if (element.equals("currency")) {
                if (!bVerificationMode) {
                    currencyObjects++;
                    showProcessing(currencyObjects, 10);
                }
            } else if (element.equals("exchangeRate")) {
                // Exchange rates are counted in verification mode as well.
                exchangeRateObjects++;
                showProcessing(exchangeRateObjects, 10);
            } else if (element.equals("resource")) {
                if (!bVerificationMode) {
                    // A resource with no object type only carries folder ACLs. They apply only
                    // when a folder id was set.
                    if (_resourceObjectType == null) {
                        if (folderResId != null) {
                            this.SetResourceACLs(null, resAcls, oldResAcls);
                            this.SetInheritACLs(folderResId, inheritResAcls);
                            folderResId = null;
                        }
                    } else {
                        // Object-based resources of the listed kinds go through objectService. All
                        // other resources go through the repository file path below, which needs a
                        // detail, a file and bundles.
                        if (_resourceObjectType.getType() != 1
                                && ("SOXBusEntity".equals(resourceObjectTypeName)
                                        || _objectTypeCategoryId == 12
                                        || _objectTypeCategoryId == 20)) {
                            Resource object = null;
                            if (this.resourceDetail == null) {
                                // Creation is skipped when a property error set bSkipResourceLoad
                                // or when no folder path was given.
                                if (!bSkipResourceLoad &&
                                        StringUtil.isGood(createObjectOptions
                                                .getFolderFullPath())) {
                                    object = objectService.create(resourceName, bundles,
                                            resourceObjectTypeName, createObjectOptions);
                                }
                            } else {
                                // update Resource
                                List<Bundle> bundleListForUpdate =
                                        transferResourceProperties(
                                                resourceDetail.getResourceId(),
                                                bundles);
                                object = objectService.update(
                                        resourceDetail.getResourceId(),
                                        bundleListForUpdate,
                                        updateObjectOptions);
                            }
                            // The reference key maps to the saved full path so that later elements
                            // can refer to this object.
                            if (object != null) {
                                addReferenceKey(_referenceKey,
                                        object.getFullPath());
                            }
                        } else if (resourceDetail != null && resourceFile != null
                                && bundles != null) {
                            try {
                                Version resourceVersion = null;
                                // A new resource gets one initial version sized to the file. An
                                // existing one reuses its latest version with the new length.
                                if (resourceDetail.getResourceId() == null) {
                                    /*
                                     * Add a version to this newly created
                                     * resource.
                                     */
                                    resourceVersion = new Version();
                                    resourceVersion.setComment("Initial version");
                                    resourceVersion.setContentLength(resourceFile.length());
                                    ArrayList versions = new ArrayList();
                                    versions.add(resourceVersion);
                                    resourceDetail.setVersions(versions);
                                } else {
                                    /*
                                     * Reuse the latest version of the existing
                                     * resource.
                                     */
                                    resourceVersion = resourceDetail.getLatestVersion();
                                    resourceVersion.setComment("Updated version");
                                    resourceVersion.setContentLength(resourceFile.length());
                                }
                                resourceDetail.getLatestVersion().setBundles(bundles);
                                // hmDeferredAsset is non-null only when a file-reference property
                                // of this resource named a path that did not resolve yet. In that
                                // case the resource is queued in deferredAssetList with its file,
                                // owner, detail and ACLs instead of being saved now.
                                if (hmDeferredAsset == null) {
                                    FileInputStream resourceFIS = new FileInputStream(resourceFile);
                                    ResourceSummary savedresourceDetail = null;

                                    if (resourceDetail.getResourceId() == null) {
                                        savedresourceDetail = repositoryService.createResource(resourceDetail,
                                                resourceFIS);
                                    } else {
                                        /*
                                         * Look for missing Properties and
                                         * Bundles (if any) in order to update
                                         * the Resource.
                                         */
                                        ArrayList<Bundle> bundleListForUpdate = transferResourceProperties(
                                                resourceDetail.getResourceId(), bundles);
                                        if (bundleListForUpdate != null)
                                            resourceDetail.getLatestVersion().setBundles(bundleListForUpdate);

                                        // The update order for an existing file resource is: write
                                        // the new content to the version's file location, save the
                                        // resource metadata, save the version, check the file in,
                                        // then commit. opTransaction is cleared after the commit
                                        // so the rollback at the end of this element does not
                                        // touch it.
                                        FileLocation fileLocation = repositoryService.getFileLocation(
                                                resourceDetail.getResourceId(),
                                                resourceDetail.getVersionId());
                                        fileLocation.write(resourceFIS);

                                        repositoryService.updateResource(resourceDetail, null);
                                        repositoryService.updateResource(resourceDetail.getResourceId(),
                                                resourceVersion, null);
                                        repositoryService.checkinFile(resourceDetail.getResourceId());

                                        opTransaction.commit();
                                        opTransaction = null;
                                        ResourceOptions options = new ResourceOptions();
                                        savedresourceDetail = repositoryService.getResource(
                                                resourceDetail.getResourceId(), options);
                                    }
                                    // ACLs are set after the save because they need the saved
                                    // resource id.
                                    SetResourceACLs(savedresourceDetail.getResourceId(), resAcls, oldResAcls);
                                    resourceFIS.close();
                                    // The local file is deleted once it is uploaded. A deferred
                                    // resource keeps its file for the later load.
                                    resourceFile.delete();
                                    addReferenceKey(_referenceKey, savedresourceDetail.getFullPath());
                                } else {
                                    hmDeferredAsset.put("resourceFile", resourceFile);
                                    hmDeferredAsset.put("resourceOwner", resOwner);
                                    hmDeferredAsset.put("resourceDetail", resourceDetail);
                                    hmDeferredAsset.put("resourceAcls", resAcls);
                                    if (deferredAssetList == null)
                                        deferredAssetList = new ArrayList();
                                    deferredAssetList.add(hmDeferredAsset);
                                    hmDeferredAsset = null;
                                }

                            } catch (Exception e) {
                                // A failure is recorded as a validation error. The per-resource
                                // fields below are still cleared, so the next resource starts
                                // clean.
                                validationError(
                                        "Problem encountered while creating resource.\n");
                                logException("", e, mode);
                            }
                        }
                        resourceDetail = null;
                        resourceFile = null;
                        resOwner = null;
                        bundles = null;
                        resourceObjectTypeName = null;
                        _resourceObjectType = null;
                        resourceName = null;
                        _referenceKey = null;
                        bSkipResourceLoad = false;
                    }
                    // A transaction still open at this point is rolled back. That covers every
                    // path that did not reach the commit above, including the create path and any
                    // update that threw part way through.
                    if (opTransaction != null) {
                        opTransaction.rollback();
                        opTransaction = null;
                    }
                    if (processingNonFormBasedResources) {
                        nonFormBasedResourceObjects++;
                        showProcessing(nonFormBasedResourceObjects, 10);
                    } else if (processingFormBasedResources) {
                        formBasedResourceObjects++;
                        showProcessing(formBasedResourceObjects, 10);
                    }
                } else {
                    // Validate Resource Properties.
                    if (verifyResourceId != null) {
                        if (bundles != null && bundles.size() > 0)
                            verifyResourceProperties(verifyResourceId, bundles);
                        verifyResourceId = null;
                    }
                    showProcessing(++nonFormBasedResourceVerificationRequests, 10);
                }
            } else if (element.equals("bundle")) {
                // Inside rule sets a bundle element only names the bundle type for a property
                // update, so it is cleared here.
                if (processingRuleSets) {
                    /*
                     * null or empty is ok.
                     */
                    propertyUpdateRuleBundleType = null;
                } else {
                    // Properties are attached only if at least one was collected, and they are
                    // cleared for the next bundle.
                    if (bundles != null && bundle != null) {
                        if (properties != null && properties.size() > 0) {
                            bundle.setProperties(properties);
                            properties = null;
                        }
                        bundles.add(bundle);
                        bundle = null;
                    }
                }
            } else if (element.equals("property")) {
                if (processingRuleSets) {
                    // A property update is kept only when it has both a target and values.
                    if (propertyUpdates != null && propertyUpdate != null &&
                            propertyUpdateValues != null) {
                        propertyUpdate.setValues(propertyUpdateValues);
                        propertyUpdates.add(propertyUpdate);
                    }
                    propertyUpdateValues = null;
                    propertyUpdate = null;

                } else {
                    if (property != null) {
                        PropertyType propertyType = property.getPropertyType();
                        if (propertyType != null) {
                            // In this branch the XML text holds enum value names, and each name is
                            // mapped to its stored value. A multi-valued property splits the text
                            // on commas; empty tokens are dropped but spaces are kept. "High,,Low"
                            // gives two names, while "High, Low" gives " Low", which matches no
                            // value.
                            if (propertyType.getDataType() == 7) {
                                boolean bMultiValued = false;
                                if (propertyType.getIsMultiValued()) {
                                    bMultiValued = true;
                                }
                                if (resourcePropertyValueString != null &&
                                        resourcePropertyValueString.trim().length() > 0) {
                                    if (bMultiValued) {
                                        StringTokenizer tokenizer = new StringTokenizer(
                                                resourcePropertyValueString, ",", false);
                                        while (tokenizer.hasMoreTokens()) {
                                            String token = tokenizer.nextToken();
                                            enumPropertyValues.add(token);
                                        }
                                    } else {
                                        // A single-valued property takes the whole text as one
                                        // name, commas included.
                                        enumPropertyValues.add(resourcePropertyValueString);
                                    }
                                }

                                Integer value = null;
                                ArrayList valueList = null;
                                EnumType enumType = propertyType.getEnumType();
                                ArrayList enumValues = enumType.getValues();
                                // Names must match an enum value name exactly. Each name that
                                // matches nothing is reported, and resourceDetail is cleared,
                                // which stops the repository file save at the resource end tag.
                                for (int i = 0; enumPropertyValues != null &&
                                        enumPropertyValues.size() > i; i++) {
                                    String propValueString = (String) enumPropertyValues.get(i);
                                    boolean bEnumPropertyValueFound = false;
                                    for (int j = 0; enumValues != null &&
                                            enumValues.size() > j; j++) {
                                        EnumVal enumVal = (EnumVal) enumValues.get(j);
                                        if (enumVal.getName().equals(propValueString)) {
                                            bEnumPropertyValueFound = true;
                                            if (bMultiValued) {
                                                if (valueList == null) {
                                                    valueList = new ArrayList();
                                                }
                                                valueList.add(enumVal.getValue());
                                            } else {
                                                value = enumVal.getValue();
                                            }
                                            break;
                                        }
                                    }
                                    if (bEnumPropertyValueFound == false) {
                                        validationError("Invalid enumeration value (" +
                                                propValueString + ") specified for Property (" +
                                                propertyType.getName() + ") " +
                                                "contained in Bundle (" + bundle.getBundleType().getName() +
                                                ")!");
                                        resourceDetail = null;
                                    }
                                }
                                // A multi-valued property is set only if at least one name
                                // matched, and a single-valued one only if its name matched.
                                // Otherwise the value stays null and the required-value check
                                // below applies.
                                if (bMultiValued) {
                                    if (valueList != null && valueList.size() > 0)
                                        property.setValue(valueList);
                                } else {
                                    if (value != null)
                                        property.setValue(value);
                                }
                            } else if (!ObjectPropertyUtil.isEnumMetadataType(propertyType)) {
                                // A file-reference value is a resource path. If no resource has
                                // that path yet, it is kept in the deferred map under
                                // "BundleType->Property", for example "Risk->Evidence", so the
                                // resource can be queued instead of saved.
                                if (propertyType.getDataType() == 8) {
                                    if (resourcePropertyValueString != null &&
                                            resourcePropertyValueString.trim().length() > 0) {
                                        Resource resource =
                                                getResourceByFullPathName(resourcePropertyValueString);
                                        if (resource != null) {
                                            property.setValue(resource.getResourceId());
                                        } else {
                                            if (bVerbose)
                                                System.out.println(
                                                        "File Reference Property Value (" +
                                                                resourcePropertyValueString +
                                                                ") does not yet exist!");
                                            if (hmDeferredAsset == null)
                                                hmDeferredAsset = new HashMap();
                                            String key = bundle.getBundleType().getName() +
                                                    "->" + property.getName();
                                            hmDeferredAsset.put(key, resourcePropertyValueString);
                                        }
                                    }
                                } else {
                                    property.setValue(getDataTypeObject(new Integer(
                                            propertyType.getDataType()), resourcePropertyValueString));
                                }
                            }
                            // A missing value is an error when the property is required and has no
                            // default. Otherwise it is an error only when loading with undefined
                            // values is disabled. In that case the object-based load is skipped
                            // through bSkipResourceLoad as well.
                            if (property.getValue() == null) {
                                if (propertyType.getIsRequired() &&
                                        propertyType.getDefaultValue() == null) {
                                    validationError("Required Property (" + propertyType.getName() +
                                            ") contained in Bundle (" + bundle.getBundleType().getName() +
                                            ") needs a value specified since it has no default defined!");
                                    resourceDetail = null;
                                } else if (bLoadResourceWithUndefinedPropValue == false) {
                                    String undefinedPropertyValueErrorString = "Property (" +
                                            propertyType.getName() +
                                            ") contained in Bundle (" +
                                            bundle.getBundleType().getName() + ") needs a value specified.";
                                    validationError(undefinedPropertyValueErrorString);
                                    logException(undefinedPropertyValueErrorString, null, mode);
                                    bSkipResourceLoad = true;
                                    resourceDetail = null;
                                    undefinedPropertyValueErrorString = null;
                                }
                            }
                            // A currency property is added through currencyProperty rather than
                            // property.
                            if (properties != null) {
                                // Data type 5 is a currency property.
                                if (propertyType.getDataType() == 5)
                                    properties.add(currencyProperty);
                                else
                                    properties.add(property);
                            }
                        }
                    }
                }
            } else if (element.equals("propertyValue")) {
                /*
                 * Nothing to do for now. It is sort of a dummy validation
                 * object.
                 */
            } else if (element.equals("channel")) {
                if (!bVerificationMode) {
                    if (channel != null) {
                        channelObjects++;
                        showProcessing(channelObjects, 10);
                        channel = null;
                    }
                }
            } else if (element.equals("channelDestination")) {
                if (!bVerificationMode) {
                    // A channel with a resource id is updated. Otherwise it is created with the
                    // collected destinations, and the returned channel replaces the field so that
                    // later elements see its id.
                    if (channel != null) {
                        try {
                            if (channel.getSummary() != null &&
                                    channel.getSummary().getResourceId() != null) {
                                channelClient.updateChannelDetail(channel);
                            } else {
                                channel.setSiteInfo(channelDestinations);
                                channel = channelClient.createChannel(channel);
                            }
                        } catch (Exception e) {
                            loaderException("", e);
                        }
                    }
                }
            }
            // Folder Resource Id to which the Channel was added.
            else if (element.equals("channelFolder")) {
                if (!bVerificationMode) {
                    if (folderResourceId != null) {
                        this.SetResourceACLs(folderResourceId, resAcls, oldResAcls);
                        this.SetInheritAcls(folderResourceId, inheritAcls);
                        folderResourceId = null;
                    }
                }
            } else if (element.equals("pageTemplate")) {
                if (!bVerificationMode) {
                    if (pageTemplate != null) {
                        JspInputParamSpec[] jspParameterTypeArray = new JspInputParamSpec[jspParameterTypes
                                .size()];
                        for (int i = 0; i < jspParameterTypes.size(); i++) {
                            jspParameterTypeArray[i] = (JspInputParamSpec) jspParameterTypes.get(i);
                        }
                        jspParametersSpec.setInputParamSpecs(jspParameterTypeArray);
                        pageTemplate.setJspParametersSpec(jspParametersSpec);
                        try {
                            // An existing page template is updated under the channel found by the
                            // template's own resource id. A new one is created in
                            // folderResourceId.
                            if (pageTemplate.getSummary() != null &&
                                    pageTemplate.getSummary().getResourceId() != null) {
                                ResourceSummaryVO channel = channelClient.getChannel(pageTemplate
                                        .getSummary().getResourceId());
                                channelClient.updatePageTemplate(pageTemplate,
                                        channel.getResourceId());
                            } else
                                channelClient.createPageTemplate(pageTemplate, folderResourceId);
                        } catch (Exception e) {
                            loaderException("", e);
                        }
                        jspParameterTypes = null;
                        pageTemplate = null;
                    }
                }
            } else if (element.equals("jspParameterType")) {
                if (!bVerificationMode) {
                    if (jspParameterType != null && jspParameterTypes != null) {
                        /*
                         * Unless overwriting is requested, an existing
                         * parameter type of the same name is kept.
                         */
                        boolean bAddJspParameterType = true;
                        // When the template already exists and overwriting is off, a stored
                        // parameter type with the same name is kept instead of the XML one. Only
                        // the first match counts.
                        if (pageTemplate.getSummary() != null &&
                                pageTemplate.getSummary().getResourceId() != null &&
                                !bOverwriteJspParameterType) {
                            JspInputParamSpec[] existingJspParameterTypes =
                                    jspParametersSpec.getInputParamSpecs();
                            // Parameter types already stored on the template are searched by name
                            // only.
                            if (existingJspParameterTypes != null &&
                                    existingJspParameterTypes.length > 0) {
                                for (int i = 0; i < existingJspParameterTypes.length; i++) {
                                    JspInputParamSpec existingJspParameterType =
                                            existingJspParameterTypes[i];
                                    if (existingJspParameterType.getJspParamName().equals(
                                            jspParameterType.getJspParamName())) {
                                        jspParameterTypes.add(existingJspParameterType);
                                        bAddJspParameterType = false;
                                        break;
                                    }
                                }
                            }
                        }
                        if (bAddJspParameterType)
                            jspParameterTypes.add(jspParameterType);

                    }
                    jspParameterType = null;
                }
            } else if (element.equals("jspEnumeratedStringParameterTypeDetail")) {
                if (!bVerificationMode) {
                    if (jspEnumeratedStringParameterTypeValues != null &&
                            jspEnumeratedStringParameterTypeValues.size() > 0) {
                        String[] enumValueArray = new String[jspEnumeratedStringParameterTypeValues
                                .size()];
                        for (int i = 0; i < jspEnumeratedStringParameterTypeValues.size(); i++) {
                            enumValueArray[i] = (String) jspEnumeratedStringParameterTypeValues.get(i);
                        }
                        JspInputParamTypeSpec jspParameterTypeSpecificDetail = new EnumStringParamTypeSpec();
                        if (jspParameterType != null && jspParameterTypeSpecificDetail != null) {
                            ((EnumStringParamTypeSpec) jspParameterTypeSpecificDetail)
                                    .setEnumValues(enumValueArray);
                            jspParameterType.setTypeSpec(jspParameterTypeSpecificDetail);
                        }
                    }
                }
            } else if (element.equals("page")) {
                if (!bVerificationMode) {
                    if (page != null) {
                        // Pages follow the same pattern as page templates: bindings go into an
                        // array, then the page is updated or created.
                        JspPageSpec.ParameterBinding[] jspParameterBindingArray = new JspPageSpec.ParameterBinding[jspParameterBindings
                                .size()];
                        for (int i = 0; i < jspParameterBindings.size(); i++) {
                            jspParameterBindingArray[i] = (JspPageSpec.ParameterBinding) jspParameterBindings
                                    .get(i);
                        }
                        jspPageSpec.setParameterBindings(jspParameterBindingArray);
                        page.setJspPageSpec(jspPageSpec);
                        try {
                            if (page.getSummary() != null &&
                                    page.getSummary().getResourceId() != null) {
                                ResourceSummaryVO channel = channelClient
                                        .getChannel(page.getSummary().getResourceId());
                                channelClient.updatePageSpec(page, channel.getResourceId());
                            } else
                                channelClient.createPageSpec(page, folderResourceId);
                        } catch (Exception e) {
                            loaderException("", e);
                        }
                        jspParameterBindings = null;
                        page = null;
                    }
                }
            } else if (element.equals("resourceSet")) {
                if (!bVerificationMode) {
                    // Resource sets load in one of two ways. Normally the whole node tree is built
                    // and saved at the resourceSet end tag. With children loaded separately, the
                    // set is created at a resourceNode end tag and this end tag only clears state.
                    if (!this.bLoadResourceSetChildrenSeparately) {
                        if (resourceSet != null && rootNode != null) {
                            ResourceSet resourceSetToUpdate = null;
                            try {
                                // A NotFoundException means the set is created. Any other lookup
                                // failure is logged and also leads to creation, since
                                // resourceSetToUpdate stays null.
                                resourceSetToUpdate = assetClient.getSet(resourceSet.getName());
                            } catch (NotFoundException nfe) {
                                resourceSetToUpdate = null;
                            } catch (Exception e) {
                                logException("", e, mode);
                            }

                            try {
                                if (resourceSetToUpdate != null) {
                                    resourceSetToUpdate
                                            .setDescription(resourceSet.getDescription());
                                    resourceSetToUpdate.setRoot(rootNode);

                                    System.out.println("      Updating Resource Set "
                                            + resourceSetToUpdate.getName() + " ...");
                                    // An existing set keeps its identity; only its description and
                                    // root are replaced.
                                    this.updateResourceSet(resourceSetToUpdate);
                                    resourceSetObjectsUpdated++;
                                } else {
                                    resourceSet.setRoot(rootNode);

                                    System.out.println("      Creating Resource Set "
                                            + resourceSet.getName() + " ...");

                                    this.createResourceSet(resourceSet);
                                    resourceSetObjectsCreated++;
                                }
                            } catch (Exception e) {
                                resourceSetObjectsSkipped++;
                                loaderException("", e);
                            }

                            rootNode = null;
                            resourceSetObjects++;
                            showProcessing(resourceSetObjects, 10);
                            resourceSet = null;
                        }
                    } else {
                        rootNode = null;
                        resourceSet = null;
                    }
                } else {
                    /*
                     * Nothing to do.
                     */
                    resourceSet = null;
                }
            } else if (element.equals("resourceNode")) {
                if (!bVerificationMode) {
                    if (!this.bLoadResourceSetChildrenSeparately) {
                        // Only the first resourceNode end tag inside a set sets the root; later
                        // ones leave it as it is.
                        if (rootNode == null) {
                            rootNode = currentNode;
                        }
                    } else {
                        /*
                         * Do this only while no Resource Set has been
                         * processed yet.
                         */
                        if (resourceSetObjects == 0 && resourceSet != null &&
                                resourceNodeResourceId != null) {
                            rootNode = new SetNode(resourceNodeResourceId);
                            ResourceSet resourceSetToCreate = null;
                            try {
                                resourceSetToCreate = assetClient.getSet(resourceSet.getName());
                            } catch (NotFoundException nfe) {
                                resourceSetToCreate = null;
                            } catch (Exception e) {
                                logException("", e, mode);
                            }
                            if (resourceSetToCreate == null) {
                                try {
                                    resourceSet.setRoot(rootNode);

                                    System.out.println("      Creating Resource Set "
                                            + resourceSet.getName() + " ...");

                                    this.createResourceSet(resourceSet);
                                    resourceSetObjectsCreated++;
                                } catch (Exception e) {
                                    resourceSetObjectsSkipped++;
                                    loaderException("", e);
                                }
                            }
                            rootNode = null;
                            resourceSetObjects++;
                            showProcessing(resourceSetObjects, 10);
                        }
                    }
                } else {
                    // Children are compared in both directions. If the repository has {A, B} and
                    // the XML lists {B, C}, then A is reported as missing from the list and C as
                    // wrongly listed.
                    if (resourceSet != null && resourceNodeResourceId != null &&
                            resourceNodeChildren != null) {
                        ResourceNode resourceNode = null;
                        try {
                            resourceNode = repositoryService.getNodes(resourceSet.getSetId(),
                                    resourceNodeResourceId, 1);
                        } catch (Exception e) {
                            resourceNode = null;
                        }
                        if (resourceNode != null) {
                            ArrayList childNodes = resourceNode.getAssociations();
                            if ((childNodes != null && childNodes.size() > 0)
                                    || resourceNodeChildren.size() > 0) {
                                /*
                                 * At this time, the Repository has to have at
                                 * least one or more Parent-Child associations.
                                 */
                                if (childNodes == null || childNodes.size() == 0) {
                                    verificationError("The specified parent resource (" +
                                            getResourcePath(resourceNodeResourceId) + ") does not have" +
                                            " any children.");
                                }
                                /*
                                 * Remove the children found both in the
                                 * Repository and in the XML list.
                                 */
                                for (int i = 0; i < childNodes.size(); i++) {
                                    ResourceNode childNode = (ResourceNode) childNodes.get(i);
                                    ResourceId childResourceId = childNode.getResourceId();
                                    for (int j = 0; j < resourceNodeChildren.size(); j++) {
                                        if (childResourceId
                                                .equals((ResourceId) resourceNodeChildren.get(j))) {
                                            // Matched children are removed from both lists. i is
                                            // stepped back so that the element shifted into slot i
                                            // is not skipped.
                                            resourceNodeChildren.remove(j);
                                            childNodes.remove(i);
                                            i--;
                                            break;
                                        }
                                    }
                                }
                                /*
                                 * What remains does not verify: repository
                                 * children missing from the list and listed
                                 * <resourceNodeChild> elements missing from
                                 * the repository.
                                 */
                                for (int i = 0; i < childNodes.size(); i++) {
                                    ResourceNode childNode = (ResourceNode) childNodes.get(i);
                                    ResourceId childResourceId = childNode.getResourceId();
                                    verificationError("The resource (" +
                                            getResourcePath(childResourceId) +
                                            ") is a valid child of parent (" +
                                            getResourcePath(resourceNodeResourceId) +
                                            ") but was not found in the list.");
                                }
                                for (int i = 0; i < resourceNodeChildren.size(); i++) {
                                    ResourceId childListResourceId =
                                            (ResourceId) resourceNodeChildren.get(i);
                                    verificationError("The resource (" +
                                            getResourcePath(childListResourceId) +
                                            ") was incorrectly listed as a child of parent (" +
                                            getResourcePath(resourceNodeResourceId) + ").");
                                }
                            }
                        } else {
                            verificationError("Could not retrieve Resource Node object.");
                        }
                    }
                    resourceNodeChildren = null;
                    resourceNodeResourceId = null;
                    showProcessing(++resourceSetVerificationRequests, 10);
                }
            } else if (element.equals("resourceNodeChild")) {
                /*
                 * Nothing to do.
                 */
            } else if (element.equals("ruleSet")) {
                if (!bVerificationMode) {
                    if (ruleSet != null) {
                        if (bRuleSetValid) {
                            // Rules are attached only if at least one rule element was collected.
                            if (rules != null && rules.size() > 0)
                                ruleSet.setRules(rules);
                            Ruleset existingRuleSet = null;
                            try {
                                existingRuleSet = ruleService.getRuleset(ruleSet.getName());
                            } catch (Exception e) {
                                existingRuleSet = null;
                            }
                            try {
                                // An existing ruleset is replaced, not merged: it is removed first
                                // and then created from the XML. If createRuleset fails after the
                                // removal, no ruleset of that name remains.
                                if (existingRuleSet != null) {
                                    ruleService.removeRuleset(existingRuleSet.getRulesetId());
                                    ruleSetObjectsUpdated++;
                                } else
                                    ruleSetObjectsCreated++;
                                ruleService.createRuleset(ruleSet);
                            } catch (Exception e) {
                                printException("", e, mode);
                            }
                        } else {
                            System.out.println("Ruleset (" +
                                    (ruleSet.getName() != null ? ruleSet.getName() : "") +
                                    ") will not be loaded due to the above validation issues.");
                            ruleSetObjectsSkipped++;
                        }
                        showProcessing(++ruleSetObjects, 10);
                    }
                    rules = null;
                    ruleSet = null;
                }
            } else if (element.equals("rule")) {
                if (!bVerificationMode) {
                    if (rules != null && rule != null)
                        rules.add(rule);
                    rule = null;
                }
            } else if (element.equals("objectDeleteRule")) {
                /*
                 * Nothing to do for now. It is sort of a dummy validation
                 * object.
                 */
            } else if (element.equals("objectDisassociateRule")) {
                /*
                 * Nothing to do for now. It is sort of a dummy validation
                 * object.
                 */
            } else if (element.equals("propertyUpdateRule")) {
                if (!bVerificationMode) {
                    if (rule != null && propertyUpdates != null)
                        ((PropertyUpdateRule) rule).setPropertyUpdates(propertyUpdates);
                    propertyUpdates = null;
                }
            } else if (element.equals("criteria")) {
                if (!bVerificationMode) {
                    if (rule != null && criteria != null)
                        rule.setCriteria(criteria);
                    criteria = null;
                }
            } else if (element.equals("criterion")) {
                if (!bVerificationMode) {
                    if (criteria != null && criterion != null && criterionValues != null &&
                            !criterionValues.isEmpty()) {
                        // A criterion keeps only its last value. With values "a" and "b" it is set
                        // to "b".
                        criterion.setValue((String) criterionValues.get(criterionValues.size() - 1));
                        criteria.add(criterion);
                    }
                    criterionValues = null;
                    criterion = null;
                }
            } else if (element.equals("ruleSetExecuteSession")) {
                if (!bVerificationMode) {
                    // A session runs only when its scope has at least one entry. Otherwise it is
                    // dropped without being counted.
                    if (ruleSetExecuteSession != null && ruleSetExecuteSessionScope != null &&
                            ruleSetExecuteSessionScope.size() > 0) {
                        ruleSetExecuteSession.setScope(ruleSetExecuteSessionScope);
                        try {
                            ruleService.executeRuleset(ruleSetExecuteSession);
                        } catch (Exception e) {
                            printException("", e, mode);
                        }
                        showProcessing(++ruleSetExecuteSessionRequests, 10);
                    }
                    ruleSetExecuteSessionScope = null;
                    ruleSetExecuteSession = null;
                }
            } else if (element.equals("registryEntry")) {
                if (bVerificationMode) {
                    /*
                     * Nothing to do.
                     */
                    showProcessing(++registryVerificationRequests, 10);
                }
            } else if (element.equals("objectProfile")) {
                if (!bVerificationMode) {
                    if (objectProfile != null) {
                        if (bObjectProfileValid) {
                            // An existing profile takes the reordered object types, then drops
                            // object types not named in the update. The removal needs profileId
                            // and a non-empty included set.
                            if (objectProfile.getObjectProfileId() != null) {
                                /*
                                 * Apply the reordered Object Types.
                                 */

                                if (changedObjectTypes != null && changedObjectTypes.size() > 0) {
                                    try {
                                        List changedObjectTypesList = new ArrayList(changedObjectTypes.values());
                                        objectProfile.setObjectTypes(changedObjectTypesList);
                                    } catch (Exception ex) {
                                        printException("Problem encountered while updating object type display order", ex, mode);
                                    }
                                }

                                if ((objectProfile != null) &&
                                        (profileId != null) && includedObjectTypesInUpdate != null &&
                                        includedObjectTypesInUpdate.size() > 0) {

                                    List actualObjectTypes = objectProfile.getObjectTypes();
                                    for (int i = 0; i < actualObjectTypes.size(); i++) {
                                        ProfileObjectType actualObjectType =
                                                (ProfileObjectType) actualObjectTypes.get(i);
                                        ProfileObjectTypeId actualObjectTypeId =
                                                actualObjectType.getObjectTypeId();

                                        if (actualObjectTypeId != null) {
                                            if (!includedObjectTypesInUpdate.contains(actualObjectTypeId)) {
                                                objectProfile.removeObjectType(actualObjectType.getContentTypeId());
                                            }
                                        }
                                    }
                                }

                                try {
                                    adminService.updateObjectProfile(objectProfile);
                                    objectProfileObjectsUpdated++;
                                } catch (Exception e) {
                                    printException("", e, mode);
                                }
                            } else {
                                try {
                                    adminService.createObjectProfile(objectProfile);
                                    objectProfileObjectsCreated++;
                                } catch (Exception e) {
                                    printException("", e, mode);
                                }
                            }

                            // These fields are cleared only after a valid profile. An invalid one
                            // leaves them to be reset on the next profile.
                            profileId = null;
                            changedObjectTypes = null;
                            includedObjectTypesInUpdate = null;
                        } else {
                            System.out.println("Object Profile (" +
                                    (objectProfile.getName() != null ? objectProfile.getName() : "") +
                                    ") will not be loaded due to the above validation issues.");
                            objectProfileObjectsSkipped++;
                        }
                    }
                    showProcessing(++objectProfileObjects, 10);
                    objectProfile = null;
                } else {
                    // Verification reports object types stored on the profile but missing from the
                    // XML.
                    objectTypesRemovedFromObjectProfile();
                    objectProfile = null;
                    objectTypesInObjectProfile = null;
                    showProcessing(++objectProfileVerificationRequests, 10);
                }
            } else if (element.equals("includedObjectType")) {
                if (!bVerificationMode) {
                    if (objectProfile != null && includedObjectType != null) {
                        /*
                         * Remove the fields that are not part of the update.
                         */
                        if (includedObjectType != null && objectTypeId != null &&
                                fieldIdsInUpdate != null && fieldIdsInUpdate.size() > 0) {
                            List actualFields = includedObjectType.getFields();
                            for (int i = 0; i < actualFields.size(); i++) {
                                PropertyTypeField actualField = (PropertyTypeField) actualFields.get(i);
                                ProfileFieldId actualFieldId = actualField.getFieldId();
                                if (actualFieldId != null) {
                                    if (!fieldIdsInUpdate.contains(actualField.getPropertyTypeId())) {
                                        includedObjectType.removeField(actualFieldId);
                                    }
                                }
                            }
                        }

                        /*
                         * View gathering code.
                         */

                        if (tmIncludedObjectTypeFieldViewsMap != null) {
                            // Update 'Display Order' of included Fields in the Views.

                            if (modifiedDetailViewFieldOrders != null &&
                                    modifiedDetailViewFieldOrders.isEmpty() == false) {
                                updateFieldDisplayOrderInView("Detail", modifiedDetailViewFieldOrders);
                            }
                            if (modifiedListViewFieldOrders != null &&
                                    modifiedListViewFieldOrders.isEmpty() == false) {
                                updateFieldDisplayOrderInView("List", modifiedListViewFieldOrders);
                            }
                            if (modifiedFilteredListViewFieldOrders != null &&
                                    modifiedFilteredListViewFieldOrders.isEmpty() == false) {
                                updateFieldDisplayOrderInView("Filtered List",
                                        modifiedFilteredListViewFieldOrders);
                            }
                            if (modifiedFolderViewFieldOrders != null &&
                                    modifiedFolderViewFieldOrders.isEmpty() == false) {
                                updateFieldDisplayOrderInView("Folder", modifiedFolderViewFieldOrders);
                            }
                            if (modifiedHomePageViewFieldOrders != null &&
                                    modifiedHomePageViewFieldOrders.isEmpty() == false) {
                                updateFieldDisplayOrderInView("Home Page",
                                        modifiedHomePageViewFieldOrders);
                            }
                            if (modifiedContextViewOrders != null &&
                                    modifiedContextViewOrders.isEmpty() == false) {
                                updateFieldDisplayOrderInView("context", modifiedContextViewOrders);
                            }

                            /*
                             * Remove the Included Fields that have no
                             * corresponding Properties in the XML file or
                             * remove OP Core deleted properties from the View.
                             */
                            removeFieldsFromView();

                            removeViewsFromObjectType();

                            List<FieldView> fieldViews = new ArrayList<>();
                            // Each gathered view is set on the object type. Only views that
                            // already have an object id are saved directly here.
                            Iterator it = (tmIncludedObjectTypeFieldViewsMap.values()).iterator();
                            while (it.hasNext()) {
                                FieldView fieldView = (FieldView) it.next();
                                if (fieldView != null) {
                                    /*
                                     * Reconfirm.
                                     */
                                    includedObjectType.setView(fieldView);

                                    if (fieldView.getObjectId() != null) {
                                        fieldViews.add(fieldView);
                                    }
                                }
                            }

                            // A ProfileNotFoundException causes the object type to be saved on the
                            // profile first, and the views are then saved once more. A second
                            // failure falls through to the outer handler.
                            try {
                                if (!fieldViews.isEmpty()) {
                                    updateObjectProfileViews(fieldViews);
                                }
                            } catch (ProfileNotFoundException e) {
                                // Update the object profile object type first, then retry the views.
                                adminService.updateObjectProfileObjectType(objectProfile.getObjectProfileId(), includedObjectType);
                                updateObjectProfileViews(fieldViews);
                            }
                        }

                        if (includedObjectTypeOverview != null) {
                            includedObjectType.setView(includedObjectTypeOverview);
                        }

                        if (homePageView != null) {
                            includedObjectType.setView(homePageView);
                        }

                        /*
                         * Do not add the Object Type to the Object Profile if
                         * it is only being reordered.
                         */
                        if (!(objectTypeId != null && changedObjectTypes != null && changedObjectTypes
                                .containsKey(objectTypeId))) {
                            objectProfile.setObjectType(includedObjectType);
                        }
                        includedObjectType = null;
                    }
                    objectTypeId = null;
                    modifiedDetailViewFieldOrders = null;
                    modifiedListViewFieldOrders = null;
                    modifiedFilteredListViewFieldOrders = null;
                    modifiedHomePageViewFieldOrders = null;
                    modifiedFolderViewFieldOrders = null;
                    fieldIdsInUpdate = null;
                    fieldsInViewForUpdateMap = null;
                    nameFieldPropertyId = null;
                    modifiedContextViewOrders = null;
                } else {
                    // Verification reports fields and views that the XML left out of this object
                    // type.
                    fieldsRemovedFromTheObjectType();
                    fieldsRemovedFromView();
                    removeViewsFromObjectType();
                    includedObjectType = null;
                }
            } else if (element.equals("overview")) {
                if (!bVerificationMode) {
                    if (includedObjectType != null && includedObjectTypeOverview != null &&
                            objectTypeReferenceIds != null) {
                        // An existing overview has its old references replaced by the ones from
                        // the XML. A new overview only gains the XML references.
                        if (includedObjectTypeOverviewId != null) {
                            /*
                             * Replace the old object type overview references
                             * with the references from the XML.
                             */
                            List existingRefIds = includedObjectTypeOverview.getContentTypes();
                            includedObjectTypeOverview.removeContentTypes(existingRefIds);
                        }
                        includedObjectTypeOverview.addContentTypes(objectTypeReferenceIds);
                    }
                } else {
                    verifyObjectTypeReferencesNotProvided(includedObjectTypeOverview,
                            objectTypeReferenceIds);
                    objectTypeReferenceIds = null;
                    includedObjectTypeOverview = null;
                }
            } else if (element.equals("objectTypeReference")) {
                /*
                 * Nothing to do for now. It is sort of a dummy validation
                 * object.
                 */
            } else if (element.equals("filteredListView")) {
                if (!bVerificationMode) {
                    // Query definitions associated with the view but missing from the XML are
                    // disassociated. Each failure is printed, and the loop continues with the
                    // rest.
                    List removedAssociations = removedObjects(existingQueryDefinitionList,
                            newQueryDefinitionList);
                    if (removedAssociations != null) {
                        int removedAssociationsSize = removedAssociations.size();
                        for (int i = 0; i < removedAssociationsSize; i++) {
                            QueryDefinition queryDefinition = (QueryDefinition) removedAssociations
                                    .get(i);
                            QueryDefinitionId queryDefnId = queryDefinition.getQueryDefinitionId();
                            ProfileViewId profileViewId = filteredListView.getViewId();
                            try {
                                searchService.disassociateQueryDefinitionFromProfileView(queryDefnId,
                                        profileViewId);
                            } catch (Exception e) {
                                printException("Problem encountered while disassociating query" +
                                        " definition from profile view.", e, mode);
                            }
                        }
                    }
                } else {
                    // Verification reports the same removed associations instead of changing them.
                    List removedAssociations = removedObjects(existingQueryDefinitionList,
                            newQueryDefinitionList);
                    if (removedAssociations != null) {
                        int removedAssociationsSize = removedAssociations.size();
                        for (int i = 0; i < removedAssociationsSize; i++) {
                            QueryDefinition queryDefinition = (QueryDefinition) removedAssociations
                                    .get(i);
                            verificationErrorRemoved("Associated Query Definition",
                                    queryDefinition.getName());
                        }
                    }
                }
                filteredListView = null;
                existingQueryDefinitionList = null;
            } else if (element.equals("homePageView")) {
                if (!bVerificationMode) {
                    List<QueryDefinition> removedAssociations = removedObjects(existingQueryDefinitionList,
                            newQueryDefinitionList);
                    if (removedAssociations != null) {
                        for (QueryDefinition queryDefinition : removedAssociations) {
                            QueryDefinitionId queryDefnId = queryDefinition.getQueryDefinitionId();
                            ProfileViewId profileViewId = homePageView.getViewId();
                            try {
                                searchService.disassociateQueryDefinitionFromProfileView(queryDefnId,
                                        profileViewId);
                            } catch (Exception e) {
                                printException("Problem encountered while disassociating query" +
                                        " definition from profile view.", e, mode);
                            }
                        }
                    }
                } else {
                    List<QueryDefinition> removedAssociations = removedObjects(existingQueryDefinitionList,
                            newQueryDefinitionList);
                    if (removedAssociations != null) {
                        for (QueryDefinition queryDefinition : removedAssociations) {
                            verificationErrorRemoved("Associated Query Definition",
                                    queryDefinition.getName());
                        }
                    }
                }
                homePageView = null;
                existingQueryDefinitionList = null;
            } else if (element.equals("includedFieldGroup")) {
                /*
                 * Nothing to do.
                 */
            } else if (element.equals("includedField")) {
                if (!bVerificationMode) {
                    if (includedObjectType != null && includedField != null) {
                        includedObjectType.setField(includedField);
                        includedField = null;
                    }
                } else {
                    includedField = null;
                }
            } else if (element.equals("displayType")) {
                // The display type is rebuilt with the same class and span-columns flag. Every
                // other setting comes from displayTypeProperties.
                if (!bVerificationMode && includedField != null && displayTypeId != null) {
                    try {
                        String className = ((Object) includedFieldDisplayType).getClass().getName();
                        boolean spanColumns = includedFieldDisplayType.getSpanColumns();
                        includedFieldDisplayType = DisplayTypeHelper.constructDisplayType(displayTypeId,
                                new Date(), className, displayTypeProperties);
                        includedFieldDisplayType.setSpanColumns(spanColumns);
                        includedField.setDisplayType(includedFieldDisplayType);
                    } catch (Exception ex) {
                        printException("DisplayType" + displayTypeProperty +
                                "was not updated", ex, mode);
                    }
                }
                includedFieldDisplayType = null;
                displayTypeName = null;
                displayTypeId = null;
                // A fresh map, not null, is left for the next displayType, because
                // displayTypeProperty end tags put entries into it directly.
                displayTypeProperties = new HashMap<>();
            } else if (element.equals("displayTypeProperty")) {
                // For minimumAccess, the numeric field replaces whatever text the XML gave.
                if ("minimumAccess".equals(displayTypeProperty))
                    displayTypePropertyValue = Integer.toString(minimumAccess);
                if (!bVerificationMode) {
                    if (displayTypePropertyValue != null)
                        displayTypeProperties.put(displayTypeProperty, displayTypePropertyValue);
                } else if (isNameValid(displayTypePropertyValue) && propertyBelongsToDisplayType) {
                    String actualPropertyValue = getPropertyValue(displayTypeProperty,
                            includedFieldDisplayType);
                    if (actualPropertyValue != null &&
                            !actualPropertyValue.trim().equals(displayTypePropertyValue.trim())) {
                        verificationErrorForElement("displayTypePropertyValue",
                                displayTypePropertyValue, actualPropertyValue,
                                "Display Type Property", displayTypeProperty);
                    }
                }
                minimumAccess = 0;
                displayTypeProperty = null;
                displayTypePropertyValue = null;
            } else if (element.equals("locale")) {
                if (!bVerificationMode) {
                    if (locale != null) {
                        // Locale create or update is followed by an enable or disable call, but
                        // only when the stored state differs from the XML.
                        if (bLocaleValid) {
                            OpenpagesLocale storedLocale = null;
                            if (locale.getLocaleId() != null) {
                                try {
                                    storedLocale = i18nService.updateLocale(locale);
                                    localeObjectsUpdated++;
                                } catch (Exception e) {
                                    storedLocale = null;
                                    printException("", e, mode);
                                }
                            } else {
                                try {
                                    storedLocale = i18nService.createLocale(locale);
                                    localeObjectsCreated++;
                                } catch (Exception e) {
                                    storedLocale = null;
                                    printException("", e, mode);
                                }
                            }
                            if (storedLocale != null && bLocaleEnabled != storedLocale.getIsEnabled()) {
                                try {
                                    if (bLocaleEnabled)
                                        i18nService.enableLocale(storedLocale.getLocaleId());
                                    else
                                        i18nService.disableLocale(storedLocale.getLocaleId());
                                } catch (Exception e) {
                                    printException("", e, mode);
                                }
                            }
                        } else {
                            System.out.println("Locale (" +
                                    (locale.getName() != null ? locale.getName() : "") +
                                    ") will not be loaded due to the above validation issues.");
                            localeObjectsSkipped++;
                        }
                    }
                    showProcessing(++localeObjects, 10);
                    locale = null;
                }
            } else if (element.equals("applicationStringKey")) {
                if (!bVerificationMode) {
                    if (applicationStringKey != null) {
                        if (bApplicationStringKeyValid) {
                            // Keys are collected here and saved in one batch when
                            // applicationStringKeys closes.
                            if (applicationStringKeyList == null)
                                applicationStringKeyList = new ArrayList();
                            applicationStringKeyList.add(applicationStringKey);
                            if (applicationStringKey.getKeyId() != null)
                                applicationStringKeyObjectsUpdated++;
                            else
                                applicationStringKeyObjectsCreated++;
                        } else {
                            System.out.println("Application String Key (" +
                                    (applicationStringKey.getName() != null ? applicationStringKey.getName() : "") +
                                    ") will not be loaded due to the above validation issues.");
                            applicationStringKeyObjectsSkipped++;
                        }
                    }
                    // String keys report progress every 250 elements rather than every 10.
                    showProcessing(++applicationStringKeyObjects, 250);
                    applicationStringKey = null;
                } else {
                    if (applicationStringKey != null) {
                        if (applicationStringKeyList == null)
                            applicationStringKeyList = new ArrayList();
                        applicationStringKeyList.add(applicationStringKey);
                    }
                    showProcessing(++applicationStringKeysVerificationRequests, 10);
                    applicationStringKey = null;
                }
            } else if (element.equals("localeStrings")) {
                if (!bVerificationMode) {
                    // Strings are saved per localeStrings block in three separate calls. A failure
                    // in one list does not stop the other two.
                    if (localeContext != null) {
                        if (applicationStringList != null && applicationStringList.size() > 0) {
                            try {
                                i18nService.updateStrings(applicationStringList);
                            } catch (Exception e) {
                                printException("", e, mode);
                            }
                        }
                        if (errorStringList != null && errorStringList.size() > 0) {
                            try {
                                i18nService.updateStrings(errorStringList);
                            } catch (Exception e) {
                                printException("", e, mode);
                            }
                        }
                        if (objectStringList != null && objectStringList.size() > 0) {
                            try {
                                i18nService.updateStrings(objectStringList);
                            } catch (Exception e) {
                                printException("", e, mode);
                            }
                        }
                        applicationStringList = null;
                        errorStringList = null;
                        objectStringList = null;
                        localeContext = null;
                    }
                }
                if (bVerificationMode) {
                    if (localeContext != null) {
                        applicationStringList = null;
                        errorStringList = null;
                        objectStringList = null;
                        localeContext = null;
                        sorter = null;
                    }
                }
            } else if (element.equals("applicationString")) {
                if (!bVerificationMode) {
                    // A string is collected and counted only inside a localeStrings block. Outside
                    // one it is ignored.
                    if (localeContext != null) {
                        if (applicationString != null) {
                            if (bApplicationStringValid) {
                                if (applicationStringList == null)
                                    applicationStringList = new ArrayList();
                                applicationStringList.add(applicationString);
                                if (applicationString.getTranslationId() != null)
                                    applicationStringObjectsUpdated++;
                                else
                                    applicationStringObjectsCreated++;
                            } else {
                                System.out.println("Application String (" +
                                        (applicationString.getKey() != null ? applicationString.getKey() : "") +
                                        ") will not be loaded due to the above validation issues.");
                                applicationStringObjectsSkipped++;
                            }
                        }
                        showProcessing(++applicationStringObjects, 250);
                        applicationString = null;
                    }
                }
                if (bVerificationMode) {
                    if (localeContext != null) {
                        if (applicationString != null) {
                            if (applicationStringList == null)
                                applicationStringList = new ArrayList();
                            applicationStringList.add(applicationString);
                        }
                        showProcessing(++applicationStringVerificationRequests, 10);
                        applicationString = null;
                    }
                }
            } else if (element.equals("errorString")) {
                if (!bVerificationMode) {
                    if (localeContext != null) {
                        if (errorString != null) {
                            if (bErrorStringValid) {
                                if (errorStringList == null)
                                    errorStringList = new ArrayList();
                                errorStringList.add(errorString);
                                if (errorString.getTranslationId() != null)
                                    errorStringObjectsUpdated++;
                                else
                                    errorStringObjectsCreated++;
                            } else {
                                System.out.println("Error String will not be loaded due to" +
                                        " the above validation issues.");
                                errorStringObjectsSkipped++;
                            }
                        }
                        showProcessing(++errorStringObjects, 10);
                        errorString = null;
                    }
                }
                if (bVerificationMode) {
                    if (localeContext != null) {
                        if (errorString != null) {
                            if (errorStringList == null)
                                errorStringList = new ArrayList();
                            errorStringList.add(errorString);
                        }
                        showProcessing(++errorStringVerificationRequests, 10);
                        errorString = null;
                    }
                }
            } else if (element.equals("objectTypeString")) {
                // Object type, field, enum value, view and section strings all go into
                // objectStringList and share the object string counters.
                if (!bVerificationMode) {
                    if (localeContext != null) {
                        if (objectString != null) {
                            if (bObjectStringValid) {
                                if (objectStringList == null)
                                    objectStringList = new ArrayList();
                                objectStringList.add(objectString);
                                if (objectString.getI18NObjectId() != null)
                                    objectStringObjectsUpdated++;
                                else
                                    objectStringObjectsCreated++;
                            } else {
                                System.out.println("Object String will not be loaded due to" +
                                        " the above validation issues.");
                                objectStringObjectsSkipped++;
                            }
                        }
                        showProcessing(++objectStringObjects, 10);
                        objectString = null;
                    }
                }
                if (bVerificationMode) {
                    if (localeContext != null) {
                        if (objectString != null) {
                            if (objectStringList == null)
                                objectStringList = new ArrayList();
                            objectStringList.add(objectString);
                        }
                        showProcessing(++objectStringVerificationRequests, 10);
                        objectString = null;
                    }
                }
            } else if (element.equals("fieldString")) {
                if (!bVerificationMode) {
                    if (localeContext != null) {
                        if (objectString != null) {
                            if (bObjectStringValid) {
                                if (objectStringList == null)
                                    objectStringList = new ArrayList();
                                objectStringList.add(objectString);
                                if (objectString.getI18NObjectId() != null)
                                    objectStringObjectsUpdated++;
                                else
                                    objectStringObjectsCreated++;
                            } else {
                                System.out.println("Object String will not be loaded due to" +
                                        " the above validation issues.");
                                objectStringObjectsSkipped++;
                            }
                        }
                        showProcessing(++objectStringObjects, 10);
                        objectString = null;
                    }
                }
                if (bVerificationMode) {
                    if (localeContext != null) {
                        if (objectString != null) {
                            if (objectStringList == null)
                                objectStringList = new ArrayList();
                            objectStringList.add(objectString);
                        }
                        showProcessing(++objectStringVerificationRequests, 10);
                        objectString = null;
                    }
                }
            } else if (element.equals("enumValueString")) {
                if (!bVerificationMode) {
                    if (localeContext != null) {
                        if (objectString != null) {
                            if (bObjectStringValid) {
                                if (objectStringList == null)
                                    objectStringList = new ArrayList();
                                objectStringList.add(objectString);
                                if (objectString.getI18NObjectId() != null)
                                    objectStringObjectsUpdated++;
                                else
                                    objectStringObjectsCreated++;
                            } else {
                                System.out.println("Object String will not be loaded due to" +
                                        " the above validation issues.");
                                objectStringObjectsSkipped++;
                            }
                        }
                        showProcessing(++objectStringObjects, 10);
                        objectString = null;
                    }
                }
                if (bVerificationMode) {
                    if (localeContext != null) {
                        if (objectString != null) {
                            if (objectStringList == null)
                                objectStringList = new ArrayList();
                            objectStringList.add(objectString);
                        }
                        showProcessing(++objectStringVerificationRequests, 10);
                        objectString = null;
                    }
                }
            } else if (element.equals("viewString")) {
                if (!bVerificationMode) {
                    if (localeContext != null) {
                        if (objectString != null) {
                            if (bObjectStringValid) {
                                if (objectStringList == null)
                                    objectStringList = new ArrayList();
                                objectStringList.add(objectString);
                                if (objectString.getI18NObjectId() != null)
                                    objectStringObjectsUpdated++;
                                else
                                    objectStringObjectsCreated++;
                            } else {
                                System.out.println("Object String will not be loaded due to" +
                                        " the above validation issues.");
                                objectStringObjectsSkipped++;
                            }
                        }
                        showProcessing(++objectStringObjects, 10);
                        objectString = null;
                    }
                }
                if (bVerificationMode) {
                    if (localeContext != null) {
                        if (objectString != null) {
                            if (objectStringList == null)
                                objectStringList = new ArrayList();
                            objectStringList.add(objectString);
                        }
                        showProcessing(++objectStringVerificationRequests, 10);
                        objectString = null;
                    }
                }
            } else if (element.equals("sectionString")) {
                if (!bVerificationMode) {
                    if (localeContext != null) {
                        if (objectString != null) {
                            if (bObjectStringValid) {
                                if (objectStringList == null)
                                    objectStringList = new ArrayList();
                                objectStringList.add(objectString);
                                if (objectString.getI18NObjectId() != null)
                                    objectStringObjectsUpdated++;
                                else
                                    objectStringObjectsCreated++;
                            } else {
                                System.out.println("Object String will not be loaded due to" +
                                        " the above validation issues.");
                                objectStringObjectsSkipped++;
                            }
                        }
                        showProcessing(++objectStringObjects, 10);
                        objectString = null;
                    }
                }
                if (bVerificationMode) {
                    if (localeContext != null) {
                        if (objectString != null) {
                            if (objectStringList == null)
                                objectStringList = new ArrayList();
                            objectStringList.add(objectString);
                        }
                        showProcessing(++objectStringVerificationRequests, 10);
                        objectString = null;
                    }
                }
            } else if (element.equals("targetFolder")) {
                if (!bVerificationMode) {
                    targetFolderResourceId = null;
                }
            } else if (element.equals("sourceResourceSet")) {
                if (!bVerificationMode) {
                    sourceResourceSetId = null;
                    includeContentTypeIds = null;
                }
            } else if (element.equals("includeContentType")) {
                /*
                 * Nothing to do.
                 */
            } else if (element.equals("sourceResource")) {
                /*
                 * Nothing to do.
                 */
            } else if (element.equals("renameResource")) {
                if (!bVerificationMode) {

                }
            }
        } catch (Exception e) {
            // An exception ends handling of this element only, and parsing continues. In
            // validation mode it is not reported here.
            if (!bValidationMode) {
                loaderException("", e);
            }
        }
    }
    

    @Override
    public void endDocument() {
        if (bVerbose)
            System.out.println("End of document ...");

        // postProcessing runs while documentLocator is still set; the locator is cleared only
        // afterwards.
        postProcessing();

        //clear the document locator reference
        documentLocator = null;
    }

    //Suppresses values that already exist in multi-value strings (Multi-value enumerations)
    private String appendByDelimiter(String originalValue, String appendingValue, String delimiter, List<String> allowDuplicates) {
        // Order is kept and the first occurrence wins. Duplicates inside originalValue itself are
        // dropped too, unless they are listed in allowDuplicates, which must not be null. Entries
        // are trimmed before comparison, so with delimiter "," the inputs "A, B" and "B,C" give
        // "A,B,C".
        Collection<String> values = new ArrayList<String>();

        if (originalValue != null) {
            // String.split reads delimiter as a regular expression, but the join below appends it
            // verbatim. The two agree only for delimiters without regex metacharacters, such as
            // "," or ";".
            for (String origVal : originalValue.split(delimiter)) {
                origVal = origVal.trim();
                if (!values.contains(origVal) || allowDuplicates.contains(origVal)) {
                    values.add(origVal);
                }
            }
        }

        if (appendingValue != null) {
            for (String appVal : appendingValue.split(delimiter)) {
                appVal = appVal.trim();
                if (!values.contains(appVal) || allowDuplicates.contains(appVal)) {
                    values.add(appVal);
                }
            }
        }

        StringBuilder builder = new StringBuilder();
        // When both inputs are null the result is an empty string, not null.
        for (Iterator<String> it = values.iterator(); it.hasNext();) {
            if (builder.length() > 0) {
                builder.append(delimiter);
            }
            builder.append(it.next());
        }
        return builder.toString();
    }

    private void validatePropertyValue(PropertyType propertyType, String propertyValue) {
        if (propertyType != null) {
            int nDataType = propertyType.getDataType();

            //validate an enumeration value
            if (nDataType == 7
                    && propertyValue != null
                    && propertyValue.trim().length() > 0) {
                // The enumeration check runs only for data type 7 with a non-blank value. A null
                // or blank value skips it.
                boolean bEnumValueMatch = false;
                String validEnumVals = "";
                EnumType enumType = propertyType.getEnumType();
                // If the property type has no enum type, no check happens and the value is
                // accepted.
                if (enumType != null) {
                    ArrayList enumVals = enumType.getValues();
                    for (int i = 0; enumVals != null && enumVals.size() > i; i++) {
                        EnumVal enumVal = (EnumVal) enumVals.get(i);
                        // The match is exact and case-sensitive on the untrimmed value, so " High"
                        // or "high" does not match "High".
                        if (propertyValue.equals(enumVal.getName())) {
                            bEnumValueMatch = true;
                            break;
                        }
                        // Names are collected only until a match breaks the loop. The list is
                        // shown only on a mismatch, and by then every name has been appended.
                        validEnumVals += enumVal.getName() + "\n";
                    }
                    if (!bEnumValueMatch) {
                        validationError("Enumeration value ("
                                + (propertyValue != null
                                        ? propertyValue
                                        : "Null")
                                + ")"
                                + " is not valid for Property Type ("
                                + (propertyType.getName() != null
                                        ? propertyType.getName()
                                        : "Null")
                                + ").  " + "Valid enumeration values include:\n"
                                + (validEnumVals != null
                                        ? validEnumVals
                                        : ""));
                        bRuleSetValid = false;
                    }
                }
            }

            //validate date property value
            if (nDataType == 4) {
                // Runs for any date-typed value, including null or blank; validateDate decides
                // what it accepts.
                validateDate(propertyValue);
            }
        }
    }
    /**
     *
     * METHOD to perform depth first recursion (if needed) to unlock all
     * associated items
     *
     * @param sourceResourceSetId
     * @param sourceResourceId
     * @param bRecursive
     *
     */
    private void unlockAssociatedResourceTree(SetId sourceResourceSetId,
            ResourceId sourceResourceId,
            boolean bRecursive) {
        // Either id being null makes this a no-op. Failures to read locks, fetch nodes or unlock
        // are swallowed, so the method never reports whether anything stayed locked.
        if (sourceResourceSetId != null
                && sourceResourceId != null) {
            ArrayList lockList = null;
            try {
                lockList = repositoryService.getLocks(sourceResourceId);

            } catch (Exception e) {
                lockList = null;
            }
            for (int i = 0; lockList != null && i < lockList.size(); i++) {
                ResourceLock resourceLock = (ResourceLock) lockList.get(i);
                // Only locks held directly on this resource are released; inherited locks are left
                // alone.
                if (!resourceLock.getIsInherited()) {
                    try {
                        repositoryService.unlockTree(sourceResourceSetId, resourceLock.getLockId());
                        
                    } catch (Exception e) {
                    }
                }
            }

            if (bRecursive) {
                ResourceNode resourceNode = null;
                try {
                    // Depth 1 fetches only the direct associations. Deeper levels are reached by
                    // the recursive call, and each child is unlocked with the same set id as its
                    // parent.
                    resourceNode = repositoryService.getNodes(sourceResourceSetId, sourceResourceId, 1);

                } catch (Exception e) {
                    resourceNode = null;
                }
                if (resourceNode != null) {
                    ArrayList childNodeList = resourceNode.getAssociations();
                    for (int i = 0; childNodeList != null && childNodeList.size() > i; i++) {
                        ResourceNode childResourceNode = (ResourceNode) childNodeList.get(i);
                        this.unlockAssociatedResourceTree(sourceResourceSetId,
                                childResourceNode.getResourceId(),
                                bRecursive);
                    }
                }
            }
        }
    }

    /**
     * Copies property values from transferBundleList onto the resource's current bundles, matching
     * first by bundle type name and then by property name. The returned list is the resource's own
     * bundle list, changed in place. Properties with no counterpart keep their values, and
     * transfer entries with no counterpart are ignored.
     */
    private ArrayList<Bundle> transferResourceProperties(ResourceId resourceId, ArrayList transferBundleList) {
        Resource actualResourceDetail = getResourceById(resourceId);
        //if the resource is missing some bundles apply the appropriate bundle
        addMissingBundlesToResource(actualResourceDetail);
        ArrayList<Bundle> actualBundleList = actualResourceDetail.getLatestVersion().getBundles();

        if (actualBundleList == null)
            return actualBundleList;

        //iterate over each resource bundle
        for (int i = 0; i < actualBundleList.size(); i++) {
            //get the actual bundle from the resource details
            Bundle actualBundle = actualBundleList.get(i);
            String actualBundleName = actualBundle.getBundleType().getName();
            Bundle transferBundle = null;
            //find the matching bundle in the transferBundleList
            for (int x = 0; x < transferBundleList.size(); x++) {
                Bundle bundleCandidate = (Bundle) transferBundleList.get(x);
                // The first bundle with a matching name wins; later duplicates in
                // transferBundleList are ignored.
                if (actualBundleName.equals(bundleCandidate.getBundleType().getName())) {
                    transferBundle = bundleCandidate;
                    break;
                }
            }
            //if the transfer bundle is found
            if (transferBundle != null) {

                //get all the properties for the bundle from the resource details
                ArrayList<Property> actualBundlePropertyList = actualBundle.getProperties();

                //if this value is set to true the bundle will be updated
                boolean bActualBundleUpdated = false;

                //cycle through each of the bundle properties
                List<Property> transferBundlePropertyList = transferBundle.getProperties();
                for (int j = 0; j < actualBundlePropertyList.size(); j++) {
                    //get the actual property within the bundle
                    Property actualBundleProperty = actualBundlePropertyList.get(j);
                    String actualBundlePropertyName = actualBundleProperty.getName();
                    //find the matching property within the transferBundle
                    Property transferProperty = null;
                    for (int y = 0; y < transferBundlePropertyList.size(); y++) {
                        Property propertyCandidate = transferBundlePropertyList.get(y);
                        if (actualBundlePropertyName.equals(propertyCandidate.getName())) {
                            transferProperty = propertyCandidate;
                            break;
                        }
                    }
                    //sets the property value if the transfer property is found
                    if (transferProperty != null) {
                        // set the property value for non-currency properties
                        if (actualBundleProperty.getPropertyType().getDataType() != 5) {
                            // The transfer value is copied as is, null included, so a null in the
                            // transfer property clears the actual value.
                            actualBundleProperty.setValue(transferProperty.getValue());
                            actualBundlePropertyList.set(j, actualBundleProperty);
                        } else {
                            try {
                                //check if the property is a currency property
                                CurrencyProperty actualCurrencyBundleProperty = (CurrencyProperty) actualBundleProperty;
                                CurrencyProperty transferCurrencyProperty = (CurrencyProperty) transferProperty;

                                // Get LocalAmount property from transferCurrencyProperty
                                if (transferCurrencyProperty.getLocalAmountProperty().getValue() != null) {
                                    // new BigDecimal(double) keeps the exact binary value, so 0.1
                                    // becomes 0.1000000000000000055511151231257827.... Only
                                    // non-null parts are copied. The casts assume Double for
                                    // amount and rate and Integer for the code.
                                    BigDecimal transferLocalAmount = new BigDecimal(((Double) transferCurrencyProperty.getLocalAmountProperty().getValue()).doubleValue());
                                    actualCurrencyBundleProperty.setLocalAmount(transferLocalAmount);
                                }

                                // Get Exchange rate property from transferCurrencyProperty
                                if (transferCurrencyProperty.getExchangeRateProperty().getValue() != null) {
                                    BigDecimal transferExchangeRate = new BigDecimal(((Double) transferCurrencyProperty.getExchangeRateProperty().getValue()).doubleValue());
                                    actualCurrencyBundleProperty.setExchangeRate(transferExchangeRate);
                                }

                                // Get LocalCode property from transferCurrencyProperty
                                if (transferCurrencyProperty.getLocalCodeProperty().getValue() != null) {
                                    int transferLocalCode = ((Integer) transferCurrencyProperty.getLocalCodeProperty().getValue()).intValue();
                                    actualCurrencyBundleProperty.setLocalCode(transferLocalCode);
                                }

                                actualBundlePropertyList.set(j, actualCurrencyBundleProperty);
                            } catch (Exception e) {
                                // A wrong value type lands here after the earlier setters have
                                // already run, so the currency property can be left partly
                                // updated. The bundle is still flagged as updated below.
                                System.out.println("Problem encountered while setting values to currency property.");
                            }
                        }
                        //bundles are updated
                        bActualBundleUpdated = true;
                    }
                }

                //update the actual bundle if any of its properties changed
                if (bActualBundleUpdated) {
                    actualBundle.setProperties(actualBundlePropertyList);
                    actualBundleList.set(i, actualBundle);
                }
            }

        }

        return actualBundleList;
    }

    /* METHOD to add the bundles of the content type that are missing from the resource
     * 
     */
    private void addMissingBundlesToResource(Resource resource) {
        //apply appropriate bundle to resource to make them match
        ArrayList allBundlesForContentType = createBundles(resource.getContentTypeId());

        //get the bundles currently on the resource
        ArrayList<Bundle> resourceBundleList = resource.getLatestVersion().getBundles();

        // Keyed by bundle type name. Only the presence of a key is checked, so it does not matter
        // which duplicate the map keeps.
        HashMap hm = new HashMap();

        //build a map for the resource bundles using the bundle name as the key
        for (int i = 0; i < resourceBundleList.size(); i++) {
            Bundle bundle = resourceBundleList.get(i);
            String name = bundle.getBundleType().getName();
            hm.put(name, bundle);
        }

        for (int i = 0; i < allBundlesForContentType.size(); i++) {
            Bundle cTypeBundle = (Bundle) allBundlesForContentType.get(i);
            if (!hm.containsKey(cTypeBundle.getBundleType().getName())) {
                // Appended to the resource's own list. Nested bundle types never appear here
                // because createBundles skips them.
                resourceBundleList.add(cTypeBundle);
            }
        }

        //update the resource with the correct bundles
        resource.getLatestVersion().setBundles(resourceBundleList);

    }

    /**
     * Builds one fresh bundle with default-valued properties for each non-nested bundle type of
     * the content type, or an empty list if there are none. Any failure inside, including an
     * unknown id or a failing createBundle, is rethrown as "ContentTypeId not valid" without the
     * cause.
     */
    public ArrayList createBundles(com.prilaro.sdk.metadata.ContentTypeId contentTypeId) {

        if (contentTypeId == null) {
            throw new IllegalArgumentException("ContentTypeId is null");
        }

        ArrayList bundles = new ArrayList();

        try {

            ContentType contentType = getContentType(contentTypeId);

            ArrayList bundleTypes = contentType.getBundleTypes();

            // Loop through the bundle types and create them
            if (bundleTypes != null) {
                for (int i = 0; i < bundleTypes.size(); i++) {

                    BundleType bundleType = (BundleType) bundleTypes.get(i);

                    // Create the bundle
                    Bundle bundle = null;
                    if (!bundleType.getIsNestedBundle()) {
                        bundle = createBundle(bundleType.getBundleTypeId());
                    }

                    // createBundle returns null when the bundle type cannot be found; such types
                    // are left out instead of failing the whole list.
                    if (bundle != null) {
                        // Add the created bundle to the list
                        bundles.add(bundle);
                    }
                }
            }

        } catch (Exception e) {
            throw new IllegalArgumentException("ContentTypeId not valid");
        }

        return bundles;

    }

    /**
     * Returns null rather than throwing when the lookup yields no bundle type. A lookup that
     * throws becomes an IllegalArgumentException.
     */
    public static Bundle createBundle(BundleTypeId bundleTypeId) {

        if (bundleTypeId == null) {
            throw new IllegalArgumentException("BundleTypeId is null");
        }

        // Attempt to look up the bundle type based on the given id
        BundleType bundleType = null;

        try {
            bundleType = metaDataService.getBundleType(bundleTypeId);
        } catch (Exception e) {
            throw new IllegalArgumentException("BundleTypeId is not valid");
        }

        if (bundleType != null) {

            // A bundletype was found so create a bundle
            Bundle newBundle = new Bundle();

            // Assign the bundletype to the new bundle
            newBundle.setBundleType(bundleType);

            // Loop through the properties and create them
            ArrayList propertyTypes = bundleType.getPropertyTypes();

            // Create an array for the new properties
            ArrayList newProperties = new ArrayList();

            // Loop through the propertytype references and create them
            for (int i = 0; i < propertyTypes.size(); i++) {
                // Get the property type
                PropertyType propertyType = (PropertyType) propertyTypes.get(i);

                // Create the property
                Property newProperty = createProperty(propertyType, null);
                // Passing null to createProperty makes it fall back to each property type's
                // default value.
                newProperties.add(newProperty);
            }

            // Add the properties to the new bundle
            newBundle.setProperties(newProperties);

            return newBundle;
        }

        // A bundletype was not found, return null
        return null;
    }

    /**
     * Returns null when propertyType is null. A null value is replaced by the type's default when
     * one exists; any non-null value, even an empty one, is kept as given.
     */
    public static Property createProperty(PropertyType propertyType, Object value) {
        // Create a property to hold the detail
        Property property = null;
        if (propertyType != null) {

            // If a value was not supplied, try to default one
            if (value == null) {
                if (propertyType.getDefaultValue() != null) {
                    value = propertyType.getDefaultValue();
                }
            }

            // Create a type-specific property (5 = currency, 12 = classifier)
            if (propertyType.getDataType() == 5) {
                // Currency properties get no value here, so neither a supplied value nor the
                // default is applied to them.
                property = new CurrencyProperty();

                property.setPropertyType(propertyType);
                property.setName(propertyType.getName());
            } else if (propertyType.getDataType() == 12) {
                property = new ClassifierProperty();

                property.setValue(value);
                property.setPropertyType(propertyType);
                property.setName(propertyType.getName());
            } else {
                property = new Property();

                property.setValue(value);
                property.setPropertyType(propertyType);
                property.setName(propertyType.getName());
            }
        }

        return property;
    }

    /**
     * Stops at the first bundle or property that cannot be found, but reports every value mismatch
     * and carries on. A value missing on either side counts as a match. Values are compared with
     * equals, so an Integer 1 and a Long 1 differ.
     */
    private void verifyResourceProperties(com.prilaro.aurora.common.objectid.ResourceId resourceId,
            ArrayList verifyBundleList) {
        // get the resource detail 
        ResourceDetailVO actualResourceDetail = null;
        try {
            // Any exception while fetching is reported the same way as a missing resource.
            actualResourceDetail = assetClient.getDetail(resourceId);
        } catch (Exception e) {
            actualResourceDetail = null;
        }
        if (actualResourceDetail == null) {
            verificationError("Could not retrieve Resource Detail for verifying properties!");
            return;
        }

        String resourceName = actualResourceDetail.getSummary().getFullPath();

        // get the bundle list from the resource detail
        ArrayList actualBundleList = actualResourceDetail.getBundle();
        if (actualBundleList == null || actualBundleList.size() == 0) {
            verificationError("The Resource Detail for verifying properties has either a null or empty bundle list!");
            return;
        }

        // iterating the bundle list we need to verify
        for (int i = 0; i < verifyBundleList.size(); i++) {
            // get the bundle we need to verify
            ResourceBundleVO verifyBundle = (ResourceBundleVO) verifyBundleList.get(i);
            String verifyBundleName = verifyBundle.getDefinition().getName();

            // find the matching actual bundle from the actual bundle list
            ResourceBundleVO actualBundle = null;
            for (int x = 0; x < actualBundleList.size(); x++) {
                ResourceBundleVO bundleCandidate = (ResourceBundleVO) actualBundleList.get(x);
                if (verifyBundleName.equals(bundleCandidate.getDefinition().getName())) {
                    actualBundle = bundleCandidate;
                    break;
                }
            }
            if (actualBundle == null) {
                verificationError("Could not find bundle (" + verifyBundleName + ") for resource (" + resourceName + ")");
                return;
            }

            // get the bundle property list we need to verify
            ArrayList verifyBundlePropertyList = verifyBundle.getProperties();

            // get the actual property list from the actual bundle
            ArrayList actualBundlePropertyList = actualBundle.getProperties();

            // iterating over the bundle property list to verify
            for (int j = 0; j < verifyBundlePropertyList.size(); j++) {
                // get the bundle property to verify
                ResourcePropertyVO verifyBundleProperty = (ResourcePropertyVO) verifyBundlePropertyList.get(j);
                String verifyBundlePropertyName = verifyBundleProperty.getName();

                // find the matching actual property from the actual property list
                ResourcePropertyVO actualProperty = null;
                for (int y = 0; y < actualBundlePropertyList.size(); y++) {
                    ResourcePropertyVO propertyCandidate = (ResourcePropertyVO) actualBundlePropertyList.get(y);
                    if (verifyBundlePropertyName.equals(propertyCandidate.getName())) {
                        actualProperty = propertyCandidate;
                        break;
                    }
                }
                if (actualProperty == null) {
                    verificationError("Could not find property (" + verifyBundlePropertyName + ") in bundle (" + verifyBundleName + ") for resource (" + resourceName + ")");
                    return;
                }

                // compare the verify property value with the actual property value
                if (verifyBundleProperty.getValue() != null
                        && actualProperty.getValue() != null
                        && !verifyBundleProperty.getValue().equals(actualProperty.getValue())) {
                    verificationError("The property value did not match for property (" + verifyBundlePropertyName + ") in bundle (" + verifyBundleName + ") for resource (" + resourceName + ")");
                }
            }
        }
    }

    /**
     * Same rules as the overload above: a missing bundle or property ends the check, a mismatch is
     * reported and checking continues, and a null on either side passes.
     */
    private void verifyResourceProperties(ResourceId resourceId,
            ArrayList verifyBundleList) {
        // get the resource detail 
        Resource actualResourceDetail = getResourceById(resourceId);

        if (actualResourceDetail == null) {
            verificationError("Could not retrieve Resource Detail for verifying properties!");
            return;
        }

        String resourceName = actualResourceDetail.getFullPath();

        // get the bundle list from the resource detail
        List<Bundle> actualBundleList = actualResourceDetail.getLatestVersion().getBundles();
        if (actualBundleList == null || actualBundleList.size() == 0) {
            verificationError("The Resource Detail for verifying properties has either a null or empty bundle list!");
            return;
        }

        // iterating the bundle list we need to verify
        for (int i = 0; i < verifyBundleList.size(); i++) {
            // get the bundle we need to verify
            Bundle verifyBundle = (Bundle) verifyBundleList.get(i);
            String verifyBundleName = verifyBundle.getBundleType().getName();

            // find the matching actual bundle from the actual bundle list
            Bundle actualBundle = null;
            for (int x = 0; x < actualBundleList.size(); x++) {
                Bundle bundleCandidate = (Bundle) actualBundleList.get(x);
                if (verifyBundleName.equals(bundleCandidate.getBundleType().getName())) {
                    actualBundle = bundleCandidate;
                    break;
                }
            }
            if (actualBundle == null) {
                verificationError("Could not find bundle (" + verifyBundleName + ") for resource (" + resourceName + ")");
                return;
            }

            // get the bundle property list we need to verify
            List<Property> verifyBundlePropertyList = verifyBundle.getProperties();

            // get the actual property list from the actual bundle
            List<Property> actualBundlePropertyList = actualBundle.getProperties();

            // iterating over the bundle property list to verify
            for (int j = 0; j < verifyBundlePropertyList.size(); j++) {
                // get the bundle property to verify
                Property verifyBundleProperty = verifyBundlePropertyList.get(j);
                String verifyBundlePropertyName = verifyBundleProperty.getName();

                // find the matching actual property from the actual property list
                Property actualProperty = null;
                for (int y = 0; y < actualBundlePropertyList.size(); y++) {
                    Property propertyCandidate = (Property) actualBundlePropertyList.get(y);
                    if (verifyBundlePropertyName.equals(propertyCandidate.getName())) {
                        actualProperty = propertyCandidate;
                        break;
                    }
                }
                if (actualProperty == null) {
                    verificationError("Could not find property (" + verifyBundlePropertyName + ") in bundle (" + verifyBundleName + ") for resource (" + resourceName + ")");
                    return;
                }

                // compare the verify property value with the actual property value
                if (verifyBundleProperty.getValue() != null
                        && actualProperty.getValue() != null) {

                    // Currency values go to verifyCurrencyPropertyValues only when both sides are
                    // currency properties; otherwise equals on the plain values decides.
                    if (verifyBundleProperty instanceof CurrencyProperty
                            && actualProperty instanceof CurrencyProperty) {
                        verifyCurrencyPropertyValues(verifyBundleProperty, actualProperty,
                                verifyBundlePropertyName, verifyBundleName, resourceName);

                    } else {
                        if (!verifyBundleProperty.getValue().equals(actualProperty.getValue())) {
                            verificationError("The property value did not match for property (" + verifyBundlePropertyName + ") in bundle (" + verifyBundleName + ") for resource (" + resourceName + ")");
                        }
                    }
                }
            }
        }
    }

	private void ProcessDeferredAssets()
	{
		if (deferredAssetList != null)
		{
			System.out.println("\nDeferred Asset Processing (" + deferredAssetList.size() + " assets) starting ...");

			int passCount = 1;
			int oldListSize = deferredAssetList.size();
			int newListSize = oldListSize;

			// Repeat passes while each pass still resolves some of the deferred assets.
			while (passCount == 1 || (oldListSize > newListSize && deferredAssetList.size() > 0))
			{
				oldListSize = newListSize;

				for (int i=0; i<deferredAssetList.size(); ++i)
				{
					boolean allPropertiesResolved = true;
					HashMap hmDeferredAssetEntry = (HashMap)deferredAssetList.get(i);
					Resource deferredResource = (Resource)hmDeferredAssetEntry.get("resourceDetail");
					ResourceDetailVO resourceDetail = RepositoryVOMapper.getResourceDetailVO(deferredResource);
					ArrayList bundles = resourceDetail.getBundle();

					if (bVerbose)
					{
						System.out.println("Pass " + passCount + ": Processing deferred asset " + getResourcePath(resourceDetail.getSummary().getParentFolderId()) + "/" + resourceDetail.getSummary().getName() + " ...");
					}

					if (bundles != null && bundles.size() > 0)
					{
						for (int j=0; j<bundles.size(); ++j)
						{
							ResourceBundleVO bundle = (ResourceBundleVO)bundles.get(j);
							ArrayList properties = bundle.getProperties();

							if (properties != null && properties.size() > 0)
							{
								for (int k=0; k<properties.size(); ++k)
								{
									ResourcePropertyVO property = (ResourcePropertyVO)properties.get(k);

									// Data type 8 values are resource ids, so their recorded paths
									// must resolve to existing resources before the asset can be
									// saved.
									if (property.getDefinition().getDataTypeId().intValue() == 8)
									{
										String key = bundle.getDefinition().getName() + "->" + property.getName();
										String valueString = (String)hmDeferredAssetEntry.get(key);

										// A property with no recorded path under its
										// "bundle->property" key, such as "Main->Link", does not
										// hold the asset back.
										if (valueString != null)
										{
											com.prilaro.aurora.common.objectid.ResourceId resourceId = getResourceId(valueString);

											if (resourceId != null)
											{
												property.setValue(resourceId);
											}
											else
											{
												// An unresolved reference keeps the whole entry in
												// the list for a later pass, since another deferred
												// asset created in this pass may be the target.
												allPropertiesResolved = false;
											}
										}
									}
								}
							}
						}

						if (allPropertiesResolved)
						{
							System.out.println("      Pass " + passCount + ": Creating asset " + getResourcePath(resourceDetail.getSummary().getParentFolderId()) + "/" + resourceDetail.getSummary().getName());

		    				ContentTypeSummary resourceTypeSummary = null;

		    				try
		    				{
		        				resourceTypeSummary = metaDataService.getContentTypeSummary(new com.prilaro.sdk.metadata.ContentTypeId(resourceDetail.getSummary().getAssetTypeId().getId()));
		    				}
		    				catch (Exception e)
		    				{
								printException(e.getMessage(), e, mode);
		    				}

                            File resourceFile = (File)hmDeferredAssetEntry.get("resourceFile");

							Resource resource = null;

							try
							{
								if (resourceDetail.getSummary().getFullPath() != null)
	                            {
                                    resource = getResourceByFullPathName(resourceDetail.getSummary().getFullPath());
	                            }
							}
							catch (Exception e)
							{
								// We will just attempt to create the asset.
							}

							// No existing resource, either because there is no full path or
							// because the lookup failed, means create. Otherwise the existing
							// resource is updated.
							if (resource == null)
							{
					            try
					            {
					            	String resourceOwner = (String)hmDeferredAssetEntry.get("resourceOwner");

		    						if (resourceTypeSummary != null)
                					{
                    					if (resourceTypeSummary.getCategoryId() == 24)
                        				{
											try
											{
                                        		processImportDiagram(resourceFile);
	    									}
	    									catch (Exception e)
	    									{
		    									throw e;
		    								}
                        				}
                					}

				                    FileInputStream resourceFIS = new FileInputStream(resourceFile);
				                    ArrayList resourceAcls = (ArrayList)hmDeferredAssetEntry.get("resourceAcls");

									// The create runs under the recorded owner's login only when
									// ownership is preserved and an owner was recorded.
									if (bPreserveResourceOwnership && resourceOwner != null)
									{
										userLogin(resourceOwner);
									}

				    				ResourceDetailVO savedResourceDetail = assetClient.createFile(resourceDetail, resourceFile.length(), null, resourceFIS);
				    				ConfigurationManager.this.SetResourceAcls(savedResourceDetail.getResourceId(), resourceAcls, null);

							    	resourceFIS.close();

		                            // File save completed, so delete the import file.
		                            resourceFile.delete();

		                            // Removing the entry and stepping i back keeps the loop on the
		                            // entry that shifted into slot i.
		                            deferredAssetList.remove(i);
									--i;
							    }
                                catch (FileExistsException feee)
                                {
									// Do nothing; the file already exists.
							    }
	    						catch (Exception e)
	    	    				{
	  				                // A failed create leaves the entry in the list for another
	  				                // pass.
	  				                printException("", e, mode);
	    						}
							}
							else // Update resource.
							{
		    						OPTransaction trn = null;

	    							try
		    						{
		    							if (resourceTypeSummary != null)
                						{
                    						if (resourceTypeSummary.getCategoryId() == 24)
                        					{
												try
												{
                                            		processImportDiagram(resourceFile);
	    										}
	    										catch (Exception e)
	    										{
		    										throw e;
		    									}
                        					}
                						}

                    					Resource resourceToUpdate = RepositoryVOMapper.getResource(resourceDetail);

                            			trn = opSession.getTransaction();
                            			trn.begin();

		    							Resource checkedOutResource = repositoryService.checkoutFile(resourceToUpdate.getResourceId());

		    							// The update carries the versions of the checked-out copy
		    							// before it is written and checked in, all inside one
		    							// transaction.
		    							resourceToUpdate.setVersions(checkedOutResource.getVersions());
					                    repositoryService.updateResource(resourceToUpdate, new FileInputStream(resourceFile));
		    							repositoryService.checkinFile(checkedOutResource.getResourceId());

					                    trn.commit();
		    							// Clearing trn after commit keeps the catch block from
		    							// rolling back a committed transaction.
		    							trn = null;

                    					deferredAssetList.remove(i);
		    							--i;
	    							}
		    						catch (Exception e)
	    	    					{
                        				printException(e.getMessage(), e, mode);

										if (trn  != null)
	    								{
	        								try
	        								{
	            								trn.rollback();
	        								}
							                catch (Exception ex)
	        								{
												printException("Problem occurred when rolling back transaction. ", ex, mode);
											}
	    								}
	    							}
							}
						}
					}
					else
					{
						System.out.println("There are no bundles for this asset!");

                        // An asset with no bundles is dropped without being created, so it cannot
                        // keep the loop going.
                        deferredAssetList.remove(i);
						--i;
					}
				}

				newListSize = deferredAssetList.size();
				++passCount;
			}

			// Whatever is left after the last pass could not be resolved or saved, and is only
			// reported.
			if (deferredAssetList.size() > 0)
			{
				System.out.println("The following assets have one or more file reference property values that cannot be resolved:");

				for (int i=0; i<deferredAssetList.size(); ++i)
				{
					HashMap hmDeferredAssetEntry = (HashMap)deferredAssetList.get(i);
					Resource deferredResource = (Resource)hmDeferredAssetEntry.get("resourceDetail");
					ResourceDetailVO resourceDetail = RepositoryVOMapper.getResourceDetailVO(deferredResource);

					System.out.println(getResourcePath(resourceDetail.getSummary().getParentFolderId()) + "/" + resourceDetail.getSummary().getName());
				}
			}

			System.out.println("Deferred Asset Processing complete.");
		}
	}

    /**
     * Adds the member to every group in newActorGroupIds. Groups it was in before but are not in
     * the new list are removed. For example, new {A,B} and old {B,C} add A and B and remove C. A
     * null member id does nothing.
     */
    private void SetActorGroupMemberships(ActorId memberActorId, ArrayList newActorGroupIds, ArrayList oldActorGroups)
	{
		if (memberActorId == null)
		{
			return;
		}

		ArrayList oldActorGroupIds = null;

		if (oldActorGroups != null)
		{
			for (int i=0; i<oldActorGroups.size(); ++i)
			{
				ActorVO oldActorGroup = (ActorVO)oldActorGroups.get(i);

				if (oldActorGroupIds == null)
				{
					oldActorGroupIds = new ArrayList();
				}

				oldActorGroupIds.add(oldActorGroup.getActorId());
			}
		}

		// Groups present in both lists are taken out of the removal list so the member keeps them.
		if (newActorGroupIds != null && newActorGroupIds.size() > 0
			&& oldActorGroupIds != null && oldActorGroupIds.size() > 0)
		{
			for (int i=0; i<newActorGroupIds.size(); ++i)
			{
				ActorId newActorGroupId = (ActorId)newActorGroupIds.get(i);

				for (int j=0; j<oldActorGroupIds.size(); ++j)
				{
					ActorId oldActorGroupId = (ActorId)oldActorGroupIds.get(j);

					if (oldActorGroupId.equals(newActorGroupId))
					{
						oldActorGroupIds.remove(j);
					}
				}
			}
		}

		if (newActorGroupIds != null)
		{
			for (int i=0; i<newActorGroupIds.size(); ++i)
			{
				ActorId newActorGroupId = (ActorId)newActorGroupIds.get(i);

				try
				{
					// Adding to a group the member already belongs to is attempted anyway. Its
					// failure is ignored like any other.
					adminClient.addGroupMember(newActorGroupId, memberActorId);
				}
				catch (Exception e)
				{
					// Failures to add the actor to the group are ignored.
				}
			}
		}

		if (oldActorGroupIds != null)
		{
			for (int i=0; i<oldActorGroupIds.size(); ++i)
			{
				ActorId oldActorGroupId = (ActorId)oldActorGroupIds.get(i);

				try
				{
					adminClient.removeGroupMember(oldActorGroupId, memberActorId);
				}
				catch (Exception e)
				{
					// Failures to remove the actor from the group are ignored.
				}
			}
		}
	}

	/**
	 * Stamps resourceId onto every new ACL, changing the caller's list entries. Old ACLs whose
	 * actor also has a new ACL are removed from oldResourceAcls, so only actors missing from the
	 * new set lose their permissions. Both lists go to one setPermissions call.
	 */
	private void SetResourceAcls(com.prilaro.aurora.common.objectid.ResourceId resourceId, ArrayList newResourceAcls, ArrayList oldResourceAcls)
	{
		if (resourceId != null && newResourceAcls != null && newResourceAcls.size() > 0)
		{
			for (int i=0; i<newResourceAcls.size(); ++i)
			{
				ResourceAclVO newResourceAcl = (ResourceAclVO)newResourceAcls.get(i);
				newResourceAcl.setResourceId(resourceId);
				newResourceAcls.set(i, newResourceAcl);
			}
		}

		if (newResourceAcls != null && newResourceAcls.size() > 0
			&& oldResourceAcls != null && oldResourceAcls.size() > 0)
		{
			for (int i=0; i<newResourceAcls.size(); ++i)
			{
				ResourceAclVO newResourceAcl = (ResourceAclVO)newResourceAcls.get(i);

				for (int j=0; j<oldResourceAcls.size(); ++j)
				{
					ResourceAclVO oldResourceAcl = (ResourceAclVO)oldResourceAcls.get(j);

					if (oldResourceAcl.getActorId().equals(newResourceAcl.getActorId()))
					{
						oldResourceAcls.remove(j);
					}
				}
			}
		}

		// The call is made when either list has entries, so the ACLs can be only granted or only
		// removed.
		if ((newResourceAcls != null && newResourceAcls.size() > 0)
			|| (oldResourceAcls != null && oldResourceAcls.size() > 0))
		{
			try
			{
				assetClient.setPermissions(newResourceAcls, oldResourceAcls);
			}
			catch (Exception e)
			{
				printException("", e, mode);
			}
		}
	}

	/**
	 * Same matching as the ACL method above, but for SDK Acl objects. Grants and removals are
	 * separate calls, and a failure in one does not stop the other.
	 */
	private void SetResourceACLs(ResourceId resourceId, ArrayList newResourceAcls, ArrayList oldResourceAcls)
	{
		if (resourceId != null && newResourceAcls != null && newResourceAcls.size() > 0)
		{
			for (int i=0; i<newResourceAcls.size(); ++i)
			{
				Acl newResourceAcl = (Acl)newResourceAcls.get(i);
				newResourceAcl.setResourceId(resourceId);
				newResourceAcls.set(i, newResourceAcl);
			}
		}

		if (newResourceAcls != null && newResourceAcls.size() > 0
			&& oldResourceAcls != null && oldResourceAcls.size() > 0)
		{
			for (int i=0; i<newResourceAcls.size(); ++i)
			{
				Acl newResourceAcl = (Acl)newResourceAcls.get(i);

				for (int j=0; j<oldResourceAcls.size(); ++j)
				{
					Acl oldResourceAcl = (Acl)oldResourceAcls.get(j);

					if (oldResourceAcl.getActorId().equals(newResourceAcl.getActorId()))
					{
						oldResourceAcls.remove(j);
					}
				}
			}
		}

		if (newResourceAcls != null && newResourceAcls.size() > 0)
		{
			try
			{
				repositoryService.setResourceAcls(newResourceAcls);
			}
			catch (Exception e)
			{
				printException("Unable to update ACLs", e, mode);
			}
		}

		if (oldResourceAcls != null && oldResourceAcls.size() > 0)
		{
			try
			{
				repositoryService.removeResourceAcls(oldResourceAcls);
			}
			catch (Exception e)
			{
				printException("Unable to remove ACLs", e, mode);
			}
		}
	}

	/**
	 * A null inheritAcls leaves the folder unchanged. The folder is updated only when the flag
	 * actually differs.
	 */
	private void SetInheritAcls(com.prilaro.aurora.common.objectid.ResourceId resourceId, Boolean inheritAcls)
	{
		if (resourceId != null && inheritAcls != null)
		{
			try
			{
				ResourceSummaryVO folderSummary = assetClient.getSummary(resourceId);

				if (!folderSummary.getAclInherited().equals(inheritAcls))
				{
					folderSummary.setAclInherited(inheritAcls);
					assetClient.updateFolder(folderSummary);
				}
			}
			catch (Exception e)
			{
				printException("", e, mode);
			}
		}
	}

	/**
	 * The folder is updated only when its inherit flag differs from inheritAcls.
	 */
	private void SetInheritACLs(ResourceId resourceId, boolean inheritAcls)
	{
		if (resourceId != null)
		{
			try
			{
				ResourceSummary folderSummary = getResourceSummaryById(resourceId);

				if (folderSummary.getIsAclInherited() != inheritAcls)
				{
					folderSummary.setIsAclInherited(inheritAcls);
					repositoryService.updateFolder(folderSummary);
				}
			}
			catch (Exception e)
			{
				printException("", e, mode);
			}
		}
	}

	private String getXmlEncoding(String unencodedValue)
	{
		String xmlEncoding = "";

		if (unencodedValue != null)
		{
			xmlEncoding = xmlEncoder.encode(unencodedValue);
		}

		return xmlEncoding;
	}

	/**
	 * Returns null when there is no definition or no default. For a multi-valued property only the
	 * first default is returned, and it must be an Integer.
	 */
	private String getDefaultPropertyValue(PropertyDefinitionVO propertyDefinition)
	{
		String defaultPropertyValue = null;

		if (propertyDefinition != null)
		{
			if (propertyDefinition.getDefaultValue() != null)
			{
				if (propertyDefinition.getIsMultiValued())
				{
					ArrayList defaultValueList = (ArrayList)propertyDefinition.getDefaultValue();

					if (defaultValueList != null && defaultValueList.size() > 0)
					{
						defaultPropertyValue = ((Integer)defaultValueList.get(0)).toString();
					}
				}
				else
				{
					defaultPropertyValue = propertyDefinition.getDefaultValue().toString();
				}
			}
		}

		return defaultPropertyValue;
	}

	/**
	 * Returns "" when the id is null or the lookup throws, so callers can concatenate the result
	 * into messages.
	 */
	private String getResourcePath(com.prilaro.aurora.common.objectid.ResourceId resourceId)
	{
		String resourcePath = "";

		try
		{
			ResourceSummaryVO resource = null;

			if (resourceId != null)
			{
				resource = assetClient.getSummary(resourceId);

                if (resource != null)
                {
                    resourcePath = resource.getFullPath();
                }
			}
		}
		catch (Exception e)
		{
			printException("", e, mode);
		}

		return resourcePath;
	}

	private String getResourcePath(com.prilaro.aurora.common.objectid.ResourceId resourceId, LabelId labelId)
	{
		// Without a label this falls back to the unlabelled lookup.
		if (labelId == null)
		{
			return getResourcePath(resourceId);
		}
		else
		{
			String resourcePath = "";

			try
			{
				if (resourceId != null)
				{
					ResourceSummary resource = repositoryService.getResourceSummary(resourceId, labelId);
					resourcePath = resource.getFullPath();
				}
			}
			catch (Exception e)
			{
				printException("", e, mode);
			}

			return resourcePath;
		}
	}

	/**
	 * Returns null when the path is null or cannot be resolved. Deferred processing treats null as
	 * "not yet resolvable".
	 */
	private com.prilaro.aurora.common.objectid.ResourceId getResourceId(String resourcePath)
	{
		com.prilaro.aurora.common.objectid.ResourceId resourceId = null;

		try
		{
			if (resourcePath != null)
			{
				resourceId = assetClient.getResourceByFullPath(resourcePath);
			}
		}
		catch (Exception e)
		{
			resourceId = null;
		}

		return resourceId;
	}

	private String getResourcePath(ResourceId resourceId)
	{
		String resourcePath = "";

		try
		{
			ResourceSummary resource = null;

			if (resourceId != null)
			{
				resource = repositoryService.getResourceSummary(resourceId);

				if (resource != null)
				{
					resourcePath = resource.getFullPath();
				}
			}
		}
		catch (Exception e)
		{
			printException("", e, mode);
		}

		return resourcePath;
	}

	/**
	 * Returns null when the path cannot be resolved, rather than mapping a null id.
	 */
	private ResourceId getSdkResourceId(String resourcePath)
	{
		com.prilaro.aurora.common.objectid.ResourceId resourceId = null;

		try
		{
			resourceId = getResourceId(resourcePath);
		}
		catch (Exception e)
		{
			resourceId = null;
		}

        if (resourceId != null)
        {
            return ObjectIdMapper.getSDKResourceId(resourceId);
        }
        else
        {
            return null;
        }
	}

	private com.prilaro.aurora.common.objectid.ResourceId getInternalResourceId(ResourceId sdkResourceId)
	{
        if (sdkResourceId != null)
        {
            return ObjectIdMapper.getVOResourceId(sdkResourceId);
        }
        else
        {
            return null;
        }
	}

	private LabelId getInternalLabelId(com.prilaro.sdk.repository.LabelId sdkLabelId)
	{
        if (sdkLabelId != null)
        {
            return ObjectIdMapper.getVOLabelId(sdkLabelId);
        }
        else
        {
            return null;
        }
	}

	/**
	 * Returns the property's values as XML-encoded strings. The list is empty when the value or
	 * definition is null.
	 */
	private ArrayList getResourcePropertyValues(ResourcePropertyVO property)
	{
		ArrayList propertyValues = new ArrayList();

		if (property.getValue() != null && property.getDefinition() != null)
        {
            switch (property.getDefinition().getDataTypeId())
            {
				case 7:
                {
					EnumTypeVO enumType = property.getDefinition().getEnumType();

					if (enumType != null)
					{
						ArrayList propValues = null;

						if (property.getDefinition().getIsMultiValued())
						{
							propValues = (ArrayList)property.getValue();
						}
						else
						{
							propValues = new ArrayList();
							propValues.add(property.getValue());
						}

						ArrayList enumValues = enumType.getValues();

						// Names come out in the enum type's order, not in the order of the stored
						// values. Stored values that match no enum entry are dropped.
						if (enumValues != null && enumValues.size() > 0 && propValues != null && propValues.size() > 0)
						{
							for (int i=0; i<enumValues.size(); ++i)
							{
								EnumValVO enumValue = (EnumValVO)enumValues.get(i);

								for (int j=0; j<propValues.size(); ++j)
								{
									Integer propValue = (Integer)propValues.get(j);

									if (enumValue.getValue().equals(propValue))
									{
										propertyValues.add(getXmlEncoding(enumValue.getName()));
										// Stopping at the first match adds each enum name at most
										// once, even if the value is stored twice.
										break;
									}
								}
							}
						}
					}

					break;
				}
				case 8:
				{
					// A resource id value is exported as its full path, or "" if the path cannot
					// be looked up.
					propertyValues.add(getXmlEncoding(getResourcePath((com.prilaro.aurora.common.objectid.ResourceId)property.getValue())));
					break;
				}
				default:
				{
					String unprocessedPropertyValue = getXmlEncoding(property.getValue().toString());
					String propertyValue = "";

					// Any double quote left after encoding is written as &quot;, so a"b becomes
					// a&quot;b.
					for (int i=0; i<unprocessedPropertyValue.length(); ++i)
					{
						char cVal = unprocessedPropertyValue.charAt(i);

						if (cVal == '"')
						{
							propertyValue += "&quot;";
						}
						else
						{
							propertyValue += cVal;
						}
					}

					propertyValues.add(propertyValue);
					break;
				}
			}
		}

		return propertyValues;
	}

	/**
	 * SDK Property counterpart of the method above, with the same enum ordering, path and quoting
	 * rules.
	 */
	private ArrayList getResourcePropertyValues(Property property)
	{
		ArrayList propertyValues = new ArrayList();

		if (property.getValue() != null && property.getPropertyType() != null)
        {
            switch (property.getPropertyType().getDataType())
            {
				case 7:
                {
					EnumType enumType = property.getPropertyType().getEnumType();

					if (enumType != null)
					{
						ArrayList propValues = null;

						if (property.getPropertyType().getIsMultiValued())
						{
							propValues = (ArrayList)property.getValue();
						}
						else
						{
							propValues = new ArrayList();
							propValues.add(property.getValue());
						}

						ArrayList enumValues = enumType.getValues();

						if (enumValues != null && enumValues.size() > 0 && propValues != null && propValues.size() > 0)
						{
							for (int i=0; i<enumValues.size(); ++i)
							{
								EnumVal enumValue = (EnumVal)enumValues.get(i);

								for (int j=0; j<propValues.size(); ++j)
								{
									Integer propValue = (Integer)propValues.get(j);

									if (enumValue.getValue().equals(propValue))
									{
										propertyValues.add(getXmlEncoding(enumValue.getName()));
										break;
									}
								}
							}
						}
					}

					break;
				}
				case 8:
				{
					propertyValues.add(getXmlEncoding(getResourcePath((com.prilaro.aurora.common.objectid.ResourceId)property.getValue())));
					break;
				}
				default:
				{
					String unprocessedPropertyValue = getXmlEncoding(property.getValue().toString());
					String propertyValue = "";

					for (int i=0; i<unprocessedPropertyValue.length(); ++i)
					{
						char cVal = unprocessedPropertyValue.charAt(i);

						if (cVal == '"')
						{
							propertyValue += "&quot;";
						}
						else
						{
							propertyValue += cVal;
						}
					}

					propertyValues.add(propertyValue);
					break;
				}
			}
		}

		return propertyValues;
	}


  /**
   * The code-to-label pairs must stay in step with the overload below, getBundleTypeType and
   * getBundleTypeTypeId. An unlisted id becomes "Unknown (ID: n)", which the reverse methods do
   * not recognize.
   */
  private String getBundleTypeTypeString(long typeId)
  {
    if (typeId == 3L)
    {
      return "Content Type";
    }
    else if (typeId == 4L)
    {
      return "Job";
    }
    else if (typeId == 2L)
    {
      return "File Type";
    }
    else if (typeId == 1L)
    {
      return "System";
    }
    else if (typeId == 5L)
    {
      return "Template";
    }
    else if (typeId == 6L)
    {
      return "Nested";
    }
    return "Unknown (ID: " + typeId + ")";
  }
  private String getBundleTypeTypeString(BundleDefTypeId bundleTypeTypeId)
  {
    if (bundleTypeTypeId.getId() == 3L)
    {
      return "Content Type";
    }
    else if (bundleTypeTypeId.getId() == 4L)
    {
      return "Job";
    }
    else if (bundleTypeTypeId.getId() == 2L)
    {
      return "File Type";
    }
    else if (bundleTypeTypeId.getId() == 1L)
    {
      return "System";
    }
    else if (bundleTypeTypeId.getId() == 5L)
    {
      return "Template";
    }
    else if (bundleTypeTypeId.getId() == 6L)
    {
      return "Nested";
    }
    return "Unknown (ID: " + bundleTypeTypeId.getId() + ")";
  }

  /**
   * Unrecognized text returns null, not an id.
   */
  private BundleDefTypeId getBundleTypeType(String bundleTypeTypeString)
  {
    BundleDefTypeId bundleTypeType = null;

    if (bundleTypeTypeString.equals("Content Type"))
    {
      bundleTypeType = new BundleDefTypeId(3L);
    }
    else if (bundleTypeTypeString.equals("Job"))
    {
      bundleTypeType = new BundleDefTypeId(4L);
    }
    else if (bundleTypeTypeString.equals("File Type"))
    {
      bundleTypeType = new BundleDefTypeId(2L);
    }
    else if (bundleTypeTypeString.equals("System"))
    {
      bundleTypeType = new BundleDefTypeId(1L);
    }
    else if (bundleTypeTypeString.equals("Template"))
    {
      bundleTypeType = new BundleDefTypeId(5L);
    }
    else if (bundleTypeTypeString.equals("Nested"))
    {
      bundleTypeType = new BundleDefTypeId(6L);
    }
    return bundleTypeType;
  }

  /**
   * Unrecognized text returns 0, which matches none of the listed ids.
   */
  private long getBundleTypeTypeId(String bundleTypeTypeString)
  {
    long bundleTypeType = 0;

    if (bundleTypeTypeString.equals("Content Type"))
    {
      bundleTypeType = 3L;
    }
    else if (bundleTypeTypeString.equals("Job"))
    {
      bundleTypeType = 4L;
    }
    else if (bundleTypeTypeString.equals("File Type"))
    {
      bundleTypeType = 2L;
    }
    else if (bundleTypeTypeString.equals("System"))
    {
      bundleTypeType = 1L;
    }
    else if (bundleTypeTypeString.equals("Template"))
    {
      bundleTypeType = 5L;
    }
    else if (bundleTypeTypeString.equals("Nested"))
    {
      bundleTypeType = 6L;
    }
    return bundleTypeType;
  }

  /**
   * This must stay paired with getContentTypeCategory. An unlisted code becomes "Unknown (ID: n)",
   * and that label maps back to null.
   */
  private String getContentTypeCategoryString(Integer contentTypeCategoryId)
  {
    if (contentTypeCategoryId.intValue() == 4)
    {
      return "System";
    }
    else if (contentTypeCategoryId.intValue() == 8)
    {
      return "Master";
    }
    else if (contentTypeCategoryId.intValue() == 12)
    {
      return "Compliance";
    }

    else if (contentTypeCategoryId.intValue() == 20)
    {
      return "Secondary Compliance";
    }
    else if (contentTypeCategoryId.intValue() == 24)
    {
      return "Viz Diagram";
    }
    else if (contentTypeCategoryId.intValue() == 16)
    {
      return "Custom Form";
    }

    return "Unknown (ID: " + contentTypeCategoryId.intValue() + ")";
  }

  private Integer getContentTypeCategory(String contentTypeCategoryString)
  {
    Integer contentTypeCategory = null;

    // A null or unrecognized category string returns null.
    if (contentTypeCategoryString != null)
    {
      if (contentTypeCategoryString.equals("System"))
      {
        contentTypeCategory = new Integer(4);
      }
      else if (contentTypeCategoryString.equals("Master"))
      {
        contentTypeCategory = new Integer(8);
      }
      else if (contentTypeCategoryString.equals("Compliance"))
      {
        contentTypeCategory = new Integer(12);
      }
      else if (contentTypeCategoryString.equals("Secondary Compliance"))
      {
        contentTypeCategory = new Integer(20);
      }
      else if (contentTypeCategoryString.equals("Viz Diagram"))
      {
        contentTypeCategory = new Integer(24);
      }
      else if (contentTypeCategoryString.equals("Custom Form"))
      {
        contentTypeCategory = new Integer(16);
      }
    }
    return contentTypeCategory;
  }

  private Object getDataTypeObject(Integer dataType,
                                   String  data)
  {
    Object object = null;

    // Null, empty or whitespace-only data returns null without calling the helper.
    if (data != null && data.trim().length() > 0)
    {
      object = ResourcePropertyHelper.getObjectValue(dataType,data);
    }
    return object;
  }

  /**
   * Every code listed here must stay paired with getPropertyTypeDataType. Codes with no entry
   * produce an "Unknown (ID: n)" label, which does not convert back.
   */
  private String getPropertyTypeDataTypeString(Integer dataType)
  {
    final String RESOURCE_NAME = "com.prilaro.aurora.locale.metadata.Metadata";

    if (dataType.intValue() == 1)
    {
      return I18n.getMessage(RESOURCE_NAME,"integer.type", null);
    }
    else if (dataType.intValue() == 2)
    {
      return I18n.getMessage(RESOURCE_NAME,"float.type", null);
    }
    else if (dataType.intValue() == 3)
    {
      return I18n.getMessage(RESOURCE_NAME,"string.type", null);
    }
    else if (dataType.intValue() == 4)
    {
      return I18n.getMessage(RESOURCE_NAME,"date.type", null);
    }
    else if (dataType.intValue() == 5)
    {
      return I18n.getMessage(RESOURCE_NAME,"currency.type", null);
    }
    else if (dataType.intValue() == 6)
    {
      return I18n.getMessage(RESOURCE_NAME,"boolean.type", null);
    }
    else if (dataType.intValue() == 7)
    {
      return I18n.getMessage(RESOURCE_NAME,"enum.type", null);
    }
    else if (dataType.intValue() == 8)
    {
      return I18n.getMessage(RESOURCE_NAME,"reference.type", null);
    }
    else if (dataType.intValue() == 10)
    {
      return I18n.getMessage(RESOURCE_NAME,"report.type", null);
    }
    else if (dataType.intValue() == 12)
    {
      return I18n.getMessage(RESOURCE_NAME,"classifier.type", null);
    }
    else if (dataType.intValue() == 11)
    {
      return I18n.getMessage(RESOURCE_NAME,"long.string.type", null);
    }

    return "Unknown (ID: " + dataType.intValue() + ")";
  }

  private Integer getPropertyTypeDataType(String dataTypeString)
  {
    final String RESOURCE_NAME = "com.prilaro.aurora.locale.metadata.Metadata";

    Integer dataType = null;

    // Matching uses the localized labels, so the input must come from
    // getPropertyTypeDataTypeString under the same locale. Unmatched text, including an "Unknown
    // (ID: n)" label, returns null.
    if (dataTypeString.equals(I18n.getMessage(RESOURCE_NAME,"integer.type", null)))
    {
      dataType = new Integer(1);
    }
    else if (dataTypeString.equals(I18n.getMessage(RESOURCE_NAME,"float.type", null)))
    {
      dataType = new Integer(2);
    }
    else if (dataTypeString.equals(I18n.getMessage(RESOURCE_NAME,"string.type", null)))
    {
      dataType = new Integer(3);
    }
    else if (dataTypeString.equals(I18n.getMessage(RESOURCE_NAME,"date.type", null)))
    {
      dataType = new Integer(4);
    }
    else if (dataTypeString.equals(I18n.getMessage(RESOURCE_NAME,"currency.type", null)))
    {
      dataType = new Integer(5);
    }
    else if (dataTypeString.equals(I18n.getMessage(RESOURCE_NAME,"boolean.type", null)))
    {
      dataType = new Integer(6);
    }
    else if (dataTypeString.equals(I18n.getMessage(RESOURCE_NAME,"enum.type", null)))
    {
      dataType = new Integer(7);
    }
    else if (dataTypeString.equals(I18n.getMessage(RESOURCE_NAME,"reference.type", null)))
    {
      dataType = new Integer(8);
    }
    else if (dataTypeString.equals(I18n.getMessage(RESOURCE_NAME,"report.type", null)))
    {
      dataType = new Integer(10);
    }
    else if (dataTypeString.equals(I18n.getMessage(RESOURCE_NAME,"classifier.type", null)))
    {
      dataType = new Integer(12);
    }
    else if (dataTypeString.equals(I18n.getMessage(RESOURCE_NAME,"long.string.type", null)))
    {
      dataType = new Integer(11);
    }
    return dataType;
  }

  private String getContentTypeName(com.prilaro.sdk.metadata.ContentTypeId contentTypeId)
  {
    String contentTypeName = null;

    // Any failure is turned into null, so callers cannot tell a missing content type from a failed
    // lookup.
    try
    {
      contentTypeName = metaDataService.getContentTypeNameForId(contentTypeId);
    }
    catch(Exception e)
    {
      contentTypeName = null;
    }
    return contentTypeName;
  }

  private String getPropertyTypeName(PropertyTypeId propertyTypeId)
  {
    String propertyTypeName = null;
    // Any failure, including a lookup that returns no property type, is reported as null.
    try
    {
      PropertyType propertyType = metaDataService.getPropertyType(propertyTypeId);
      propertyTypeName = propertyType.getName();
    }
    catch(Exception e)
    {
      propertyTypeName = null;
    }
    return propertyTypeName;
  }

  /**
   * Unlike the other name lookups, failures here propagate to the caller.
   */
  private String getEnumValName(EnumValId enumValId) throws Exception
  {
    String enumValName = null;
    EnumVal enumVal = metaDataService.getEnumVal(enumValId);
    enumValName = enumVal.getName();
    return enumValName;
  }

  private IProfileView getProfileView(ObjectProfileId profileId, ProfileViewId viewId) throws Exception
  {
    String viewName = null;
    IProfileView view = adminService.getObjectProfileView(profileId, viewId);

    return view;
  }

  private IProfileView getProfileView(ObjectProfile profile, String objectTypeName, String profileViewName,String objectContext) throws Exception
  {
    IProfileView profileView = null;
    String viewName = null;

    // With a non-empty context the child hierarchy view name is tried first. The plain
    // profileViewName is used when isNameValid rejects that derived name.
    if(objectContext!=null && objectContext.length()>0)
    {
      String objectContextIds = convertObjectContextNameToIdString(profile,objectContext);
      viewName = getViewNameFromObjectContext(profileViewName,objectContextIds);
    }

    if(!isNameValid(viewName))
    {
        viewName = profileViewName;
    }
    ProfileObjectType objectType = ObjectProfileUtil.getProfileObjectType(profile, objectTypeName);
    List<IProfileView> objectTypeViews = objectType.getViews();
    // Standard view names are matched against the view type name. Any other name is matched
    // against the view's own name, and only among the view types listed below. The first match
    // wins, and null is returned when nothing matches.
    for(IProfileView view : objectTypeViews)
    {
      if(!isActivityView(viewName))
      {
        if(view.getViewTypeName().equals(viewName))
        {
          profileView  = view;
          break;
        }
      }
      else
      {
        if("MOE Top".equals(view.getViewTypeName()) || "Grid".equals(view.getViewTypeName()) || "Sub-Hierarchy View".equals(view.getViewTypeName()) || "Sub-List View".equals(view.getViewTypeName()) || "Creation".equals(view.getViewTypeName()))
        {
          if(view.getName().equals(viewName))
          {
            profileView  = view;
            break;
          }
        }
      }
    }
    return profileView;
  }

  private boolean isActivityView(String viewString)
  {
    boolean isActivityView = false;
    // Any name outside these seven standard view type names counts as an activity view, including
    // null.
    if(!("Detail".equals(viewString) || "List".equals(viewString) || "Folder".equals(viewString) || "Filtered List".equals(viewString) || "Context".equals(viewString) || "Home Page".equals(viewString) || "Overview".equals(viewString)))
    {
      isActivityView = true;
    }
    return isActivityView;
  }

  // Builds a child view name of the form "<topViewName>-ChildHier-<objectContext>"
  private String getViewNameFromObjectContext(String topViewName,String objectContext) throws Exception
  {
    // For example, "Risk Top" with context "101.205" gives "Risk Top-ChildHier-101.205".
    // getTopMOEView and getObjectContextFromViewName parse this exact layout, so any change here
    // must be matched there.
    StringBuffer viewName = new StringBuffer(topViewName);
    viewName.append("-");
    viewName.append("ChildHier");
    viewName.append("-");
    viewName.append(objectContext);
    return viewName.toString();
  }


  /**
   * Converts an object context of the form "Issue.Testing" to Id format i.e ObjTypeId.ObjTypeId
   */
  private String convertObjectContextNameToIdString(ObjectProfile profile, String objectContext) throws Exception
  {
    String profileName = profile.getName();

    // Object type maps are cached by profile name for the life of this instance. Renaming or
    // adding object types in a profile is not seen once that profile has been cached.
    Map<String,ProfileObjectTypeId> objectTypeInfo = profileObjectTypeInfo.get(profileName);
    if(objectTypeInfo == null)
    {
      objectTypeInfo = com.prilaro.apps.common.tools.ObjectManager.admin.objectprofile.ObjectProfileUtil.getObjectTypesMap(profile);
      profileObjectTypeInfo.put(profileName, objectTypeInfo);
    }

    StringBuffer contextIdString = new StringBuffer();
    // Each dot-separated name must be a key in the profile's object type map. For example,
    // "Issue.Testing" with ids 101 and 205 becomes "101.205", in the same order.
    List contextstrings = StringUtil.split(objectContext,".");
    int size = contextstrings.size();
    for (int i=0; i < size; i++)
    {
      if (i !=0)
      {
        contextIdString.append(".");
      }
      String objectTypeName = (String)contextstrings.get(i);
      ProfileObjectTypeId objectTypeId = objectTypeInfo.get(objectTypeName);
      contextIdString.append(String.valueOf(objectTypeId.getId()));
    }
    return contextIdString.toString();
  }

  /**
   * Strips the child suffix to recover the top view name; "ChildHier" is checked before
   * "ChildList". For example, "Risk Top-ChildHier-101.205" gives "Risk Top", because the cut at
   * the marker's index minus 1 also drops the hyphen before it.
   */
  private String getTopMOEView(String childViewName)
  {
    String subString = null;
    if(childViewName.contains("ChildHier"))
    {
      subString = "ChildHier";
    }
    else if(childViewName.contains("ChildList"))
    {
      subString = "ChildList";
    }
    int subStringIndex = childViewName.lastIndexOf(subString);
    String topMOEName = childViewName.substring(0,subStringIndex-1);
    return topMOEName;
  }
  /**
   * Converts the object type ids at the end of a child view name to an object context e.g Issue.Testing
   */
  private String getObjectContextFromViewName(ObjectProfileId profileId,String childViewName) throws Exception
  {
    StringBuffer objectContext = new StringBuffer();
    String subString = null;
    // Only the text after the last hyphen is read as the context, so the ids must be numeric and
    // dot-separated. For example, "Risk Top-ChildHier-101.205" is read as 101 and 205, and each id
    // is resolved to its object type name in the given profile. Any non-numeric segment makes
    // Long.parseLong throw NumberFormatException.
    int lastIndexHyphenChar = childViewName.lastIndexOf("-");
    String context = childViewName.substring(lastIndexHyphenChar+1);
    List contextStrings = StringUtil.split(context,".");
    int size = contextStrings.size();
    for(int i=0; i<size; i++)
    {
      if(i!=0)
      {
        objectContext.append(".");
      }
      long id = Long.parseLong((String)contextStrings.get(i));
      ProfileObjectTypeId objectTypeId = new ProfileObjectTypeId(id);
      ProfileObjectType objectType = adminService.getObjectProfileObjectType(profileId, objectTypeId);
      String objectTypeName = objectType.getName();
      objectContext.append(objectTypeName);
    }
    return objectContext.toString();
  }

  private ProfileObjectType getObjectType(ProfileViewId viewId) throws Exception
  {
    ProfileObjectType objectType = null;

    // This depends on populateObjectStringInfoMaps having run, because these maps are null until
    // then. The result is null when the view or its object type is not in the maps.
    ProfileObjectTypeId objectTypeId = hmViewObjectTypeInfoMap.get(viewId);
    ObjectProfileId profileId = hmObjectTypeProfileInfoMap.get(objectTypeId);

    if(objectTypeId!=null && profileId!=null)
    {
        objectType = adminService.getObjectProfileObjectType(profileId, objectTypeId);
    }
    return objectType;
  }

  private ObjectProfile getProfile(ProfileObjectTypeId objectTypeId) throws Exception
  {
    String viewName = null;

    // An object type missing from the map gives a null profile id, which is passed to
    // getObjectProfile as is.
    ObjectProfileId profileId = hmObjectTypeProfileInfoMap.get(objectTypeId);
    ObjectProfile profile = adminService.getObjectProfile(profileId);

    return profile;
  }

  /**
   * All lookup maps are replaced on every call, so entries from an earlier call never linger.
   * Later puts overwrite earlier ones for the same id.
   */
  private void populateObjectStringInfoMaps()
  {
    hmFieldStringFieldGroupInfoMap = new HashMap();
    hmEnumValueStringFieldGroupInfoMap = new HashMap();
    hmEnumValueStringFieldInfoMap = new HashMap();
    hmObjectTypeProfileInfoMap = new HashMap();
    hmViewObjectTypeInfoMap = new HashMap();
    hmSectionViewInfoMap = new HashMap();
    hmSectionNameIdInfoMap = new HashMap();

    ArrayList bundleTypes = null;
    try
    {
      bundleTypes = metaDataService.getBundleTypeList();
    }
    catch(Exception e)
    {
      bundleTypes = null;
    }
    // If the bundle type list cannot be read, the field and enum maps stay empty and the profile
    // maps are still built.
    if (bundleTypes != null && bundleTypes.size() > 0)
    {
      for (int i = 0; i < bundleTypes.size(); i++)
      {
        BundleType   bundleType = (BundleType)bundleTypes.get(i);
        ArrayList propertyTypes = bundleType.getPropertyTypes();

        if (propertyTypes != null && propertyTypes.size() > 0)
        {
          for (int j= 0; j < propertyTypes.size();j++)
          {
            PropertyType propertyType = (PropertyType)propertyTypes.get(j);

            hmFieldStringFieldGroupInfoMap.put(propertyType.getPropertyTypeId(),bundleType.getBundleTypeId());

            EnumType enumType=propertyType.getEnumType();
            if (enumType != null)
            {
              ArrayList enumValues = enumType.getValues();
              if (enumValues != null && enumValues.size() >0)
              {
                for (int k=0; k < enumValues.size(); k++)
                {
                  EnumVal enumValue = (EnumVal)enumValues.get(k);
                  hmEnumValueStringFieldGroupInfoMap.put(enumValue.getEnumValId(),bundleType.getBundleTypeId());
                  hmEnumValueStringFieldInfoMap.put(enumValue.getEnumValId(),propertyType.getPropertyTypeId());
                }
              }
            }
          }
        }
      }
    }
    try
    {
      List<ObjectProfile>profiles = adminService.getObjectProfiles();
      for(ObjectProfile profile : profiles)
      {
        List<ProfileObjectType>profileObjectTypes = profile.getObjectTypes();
        for(ProfileObjectType objectType : profileObjectTypes)
        {
          hmObjectTypeProfileInfoMap.put(objectType.getObjectTypeId(),profile.getObjectProfileId());
          List<IProfileView> views = objectType.getViews();
          for(IProfileView view : views)
          {
            // Every field view is mapped to its object type, but sections are recorded only for
            // Detail, MOE Top and Sub-Hierarchy View views.
            if (view instanceof FieldView)
            {
              FieldView fieldView = (FieldView) view;
                String viewTypeName = fieldView.getViewTypeName();
                hmViewObjectTypeInfoMap.put(fieldView.getViewId(),objectType.getObjectTypeId());

              if("Detail".equals(viewTypeName) || "MOE Top".equals(viewTypeName) || "Sub-Hierarchy View".equals(viewTypeName))
              {
                List<ProfileSection> sections = fieldView.getSections();
                for(ProfileSection section : sections)
                {
                  hmSectionViewInfoMap.put(section.getProfileSectionId(), fieldView.getViewId());
                  hmSectionNameIdInfoMap.put(section.getProfileSectionId(), section.getName());
                }
              }
            }
          }
        }
      }
    }
    catch(Exception e)
    {
      bundleTypes = null;
    }
  }

  private String getBundleTypeNameFromPropertyType(PropertyTypeId propertyTypeId)
  {
    String bundleTypeName = null;
    // A property type not seen by populateObjectStringInfoMaps gives a null bundle type id here.
    // Any failure of the lookup yields a null name.
    BundleTypeId  bundleTypeId = (BundleTypeId)hmFieldStringFieldGroupInfoMap.get(propertyTypeId);
    BundleType bundleType = null;
    try
    {
      bundleType = metaDataService.getBundleType(bundleTypeId);
    }
    catch(Exception e)
    {
      bundleType = null;
    }
    if (bundleType != null)
    {
      bundleTypeName = bundleType.getName();
    }
    return bundleTypeName;
  }

  private String getBundleTypeNameFromEnumVal(EnumValId enumValId)
  {
    String bundleTypeName = null;
    BundleTypeId  bundleTypeId = (BundleTypeId)hmEnumValueStringFieldGroupInfoMap.get(enumValId);
    BundleType bundleType = null;

    // An enum value not seen by populateObjectStringInfoMaps returns null before any lookup.
    if (bundleTypeId == null)
    {
      return bundleTypeName;
    }
    else
    {
      try
      {
        bundleType = metaDataService.getBundleType(bundleTypeId);
      }
      catch(Exception e)
      {
        bundleType = null;
      }
      if (bundleType != null)
      {
        bundleTypeName = bundleType.getName();
      }
      return bundleTypeName;
    }
  }

  private String getPropertyTypeNameFromEnumVal(EnumValId enumValId)
  {
    String propertyTypeName = null;
    PropertyTypeId propertyTypeId = (PropertyTypeId)hmEnumValueStringFieldInfoMap.get(enumValId);
    PropertyType propertyType = null;

    try
    {
      propertyType = metaDataService.getPropertyType(propertyTypeId);
    }
    catch(Exception e)
    {
      propertyType = null;
    }
    if (propertyType != null)
    {
      propertyTypeName = propertyType.getName();
    }
    return propertyTypeName;
  }


	/**
	 * Any failure in the lookup is treated like a missing category and yields null.
	 */
	private String getKeyCategoryName(KeyCategoryId keyCategoryId)
	{
		String keyCategoryName = null;
		
		KeyCategory keyCategory = null;
		
		try 
		{
			//key category requires com.prilaro.sdk.i18n.KeyCategoryId
			keyCategory = i18nService.getKeyCategory(keyCategoryId);
		}
		catch  (Exception e)
		{
			keyCategory = null;
		}		

		if (keyCategory != null)
			keyCategoryName = keyCategory.getName();

		return keyCategoryName;
	}
	
	/**
	 * Null input throws NullPointerException, as in every number-to-text converter here. Unmapped
	 * values are shown as "Unknown (ID: n)".
	 */
	private String getContentTypeRelationshipTypeString(Integer contentTypeRelationshipType) 
	{
		// return Pretty-Print Content Type Relationship Type 
		if (contentTypeRelationshipType.intValue() == 1)
			return "Association";
		else if (contentTypeRelationshipType.intValue() == 2)
			return "Attachment";
		else if (contentTypeRelationshipType.intValue() == 3)
			return "Reference";		
		return "Unknown (ID: " + contentTypeRelationshipType.intValue() + ")";
	}

	/**
	 * Returns null for unrecognised text. Null input throws NullPointerException, as in the other
	 * string-to-number converters except getResourceAclPermission.
	 */
	private Integer getContentTypeRelationshipType(String contentTypeRelationshipTypeString) 
	{
		// convert Pretty-Print Content Type Relationship Type to Integer for instantiating relationship
		Integer contentTypeRelationshipType = null;

		if (contentTypeRelationshipTypeString.equals("Association")) 
		{
			contentTypeRelationshipType = new Integer(1);
		}
		else if (contentTypeRelationshipTypeString.equals("Attachment")) 
		{
			contentTypeRelationshipType = new Integer(2);
		}
		else if (contentTypeRelationshipTypeString.equals("Reference")) 
		{
			contentTypeRelationshipType = new Integer(3);
		}
		
		return contentTypeRelationshipType;
	}


	/**
	 * Only 1 ("Object Reset") is mapped; anything else shows its id.
	 */
	private String getRuleSetTypeString(Integer ruleSetType) 
	{
		// return Pretty-Print Rule Set Type for display
		if (ruleSetType.intValue() == 1)
			return "Object Reset";
		return "Unknown (ID: " + ruleSetType.intValue() + ")";
	}

	private Integer getRuleSetType(String ruleSetTypeString) 
	{
		// convert Pretty-Print Rule Set Type to Integer for instantiating Rule Set
		Integer ruleSetType = null;
		if (ruleSetTypeString.equals("Object Reset")) 
		{
			ruleSetType = new Integer(1);
		}
		
		return ruleSetType;
	}
	
	private String getRuleTypeString(Integer ruleType) 
	{
		// return Pretty-Print Rule Type for display
		if (ruleType.intValue() == 2)
			return "Object Delete";
		else if (ruleType.intValue() == 3)
			return "Object Disassociate";
		else if (ruleType.intValue() == 1)
			return "Property Update";		
		return "Unknown (ID: " + ruleType.intValue() + ")";
	}
	
	private String getRuleSetExecuteSessionLoggingLevelString(Integer ruleSetExecuteSessionLoggingLevel) 
	{
		// return Pretty-Print Rule Set Execute Session Logging Level for display
		if (ruleSetExecuteSessionLoggingLevel.intValue() == 3)
			return "High";
		else if (ruleSetExecuteSessionLoggingLevel.intValue() == 2)
			return "Medium";
		else if (ruleSetExecuteSessionLoggingLevel.intValue() == 1)
			return "Low";		
		return "Unknown (ID: " + ruleSetExecuteSessionLoggingLevel.intValue() + ")";
	}

	/**
	 * Numbers must match getRuleSetExecuteSessionLoggingLevelString: Low=1, Medium=2, High=3.
	 */
	private Integer getRuleSetExecuteSessionLoggingLevel(String ruleSetExecuteSessionLoggingLevelString) 
	{
		// convert Pretty-Print Rule Set Execute Session Logging Level to Integer for instantiating Rule Set Execute Session Logging Level
		Integer ruleSetExecuteSessionLoggingLevel = null;
		if (ruleSetExecuteSessionLoggingLevelString.equals("High")) 
		{
			ruleSetExecuteSessionLoggingLevel = new Integer(3);
		}
		else if (ruleSetExecuteSessionLoggingLevelString.equals("Medium")) 
		{
			ruleSetExecuteSessionLoggingLevel = new Integer(2);
		}
		else if (ruleSetExecuteSessionLoggingLevelString.equals("Low")) 
		{
			ruleSetExecuteSessionLoggingLevel = new Integer(1);
		}
		
		return ruleSetExecuteSessionLoggingLevel;
	}

	/**
	 * -2 maps to a plain "Unknown" without its id. Any other unmapped value shows its number.
	 */
	private String getRuleSetExecuteSessionStatusString(Integer ruleSetExecuteSessionStatus) 
	{
		// return Pretty-Print Rule Set Execute Session Status for display
		if (ruleSetExecuteSessionStatus.intValue() == 0)
			return "Initiated";
		else if (ruleSetExecuteSessionStatus.intValue() == 1)
			return "Completed";
		else if (ruleSetExecuteSessionStatus.intValue() == -1)
			return "Failed";
		else if (ruleSetExecuteSessionStatus.intValue() == 2)
			return "In Progress";		
		else if (ruleSetExecuteSessionStatus.intValue() == -2)
			return "Unknown";		

		return "Unknown (ID: " + ruleSetExecuteSessionStatus.intValue() + ")";
	}


	/**
	 * The codes come from RuleConstants, so the mapping follows whatever values those constants
	 * hold.
	 */
	private String getRuleSetExecuteSessionLogEntryTypeString(Integer ruleSetExecuteSessionLogEntryType) 
	{
		// return Pretty-Print Rule Set Execute Session Log Entry Type for display
		if (ruleSetExecuteSessionLogEntryType.intValue() == RuleConstants.ENTRY_TYPE_ERROR)
			return "Error";
		else if (ruleSetExecuteSessionLogEntryType.intValue() == RuleConstants.ENTRY_TYPE_WARNING)
			return "Warning";
		else if (ruleSetExecuteSessionLogEntryType.intValue() == RuleConstants.ENTRY_TYPE_INFO)
			return "Info";
		return "Unknown (ID: " + ruleSetExecuteSessionLogEntryType.intValue() + ")";
	}

	
	/**
	 * Visibility and type use the same numbers with opposite meanings. Visibility is Private=4 and
	 * Public=8; type is System=4 and Personal=8.
	 */
	private String getQueryDefinitionVisibilityString(Integer queryDefinitionVisibility) 
	{
		// return Pretty-Print Query Definition Visibility for display
		if (queryDefinitionVisibility.intValue() == 4)
			return "Private";
		else if (queryDefinitionVisibility.intValue() == 8)
			return "Public";
		
		return "Unknown (ID: " + queryDefinitionVisibility.intValue() + ")";
	}

	/**
	 * The two checks are not chained, but the strings are exclusive, so at most one assignment
	 * happens. Unrecognised text gives null, and null input throws.
	 */
	private  Integer getQueryDefinitionVisibility(String queryDefinitionVisibilityString) 
	{
		// convert Pretty-Print Query Definition Visibility to Integer for instantiating queryDefinition
		Integer queryDefinitonVisibility = null;
		if (queryDefinitionVisibilityString.equals("Private")) 
		{
			queryDefinitonVisibility = new Integer(4);
		}
		if (queryDefinitionVisibilityString.equals("Public")) 
		{
			queryDefinitonVisibility = new Integer(8);
		}
		
		return queryDefinitonVisibility;
	}

	private String getQueryDefinitionTypeString(Integer queryDefinitionType) 
	{
		// return Pretty-Print Query Definition Type for display
		if (queryDefinitionType.intValue() == 8)
			return "Personal";
		else if (queryDefinitionType.intValue() == 4)
			return "System";
		
		return "Unknown (ID: " + queryDefinitionType.intValue() + ")";
	}

	private  Integer getQueryDefinitionType(String queryDefinitionTypeString) 
	{
		// convert Pretty-Print Query Definition Type to Integer for instantiating queryDefinition
		Integer queryDefinitonType = null;
		if (queryDefinitionTypeString.equals("Personal")) 
		{
			queryDefinitonType = new Integer(8);
		}
		if (queryDefinitionTypeString.equals("System")) 
		{
			queryDefinitonType = new Integer(4);
		}
		
		return queryDefinitonType;
	}


	/**
	 * Uses the same -1/0/1 scheme as getResourceAclPermissionString.
	 */
	private String getQueryDefinitionAclString(Integer queryDefinitionAcl) 
	{
		// return Pretty-Print Query Definition Acl for display
		if (queryDefinitionAcl.intValue() == -1)
			return "Denied";
		else if (queryDefinitionAcl.intValue() == 1)
			return "Granted";
		else if (queryDefinitionAcl.intValue() == 0)
			return "Not Granted";
		return "Unknown (ID: " + queryDefinitionAcl.intValue() + ")";
	}

	/**
	 * Numbers must match getRuleTypeString: Property Update=1, Object Delete=2, Object
	 * Disassociate=3.
	 */
	private Integer getRuleType(String ruleTypeString) {
		// convert Pretty-Print Rule Type to Integer for instantiating Rule Set
		Integer ruleType = null;
		if (ruleTypeString.equals("Object Delete")) 
		{
			ruleType = new Integer(2);
		}
		else if (ruleTypeString.equals("Object Disassociate")) 
		{
			ruleType = new Integer(3);
		}
		
		else if (ruleTypeString.equals("Property Update")) 
		{
			ruleType = new Integer(1);
		}
		return ruleType;
	}
	
	private String getRuleCriteriaLogicalOperatorString(Integer ruleCriteriaLogicalOperator) 
	{
		// return Pretty-Print Rule Criteria Logical Operator for display
		if (ruleCriteriaLogicalOperator.intValue() == 1)
			return "and";
		else if (ruleCriteriaLogicalOperator.intValue() == 2)
			return "or";
		return "Unknown (ID: " + ruleCriteriaLogicalOperator.intValue() + ")";
	}

	/**
	 * This is the only converter that ignores case, so "AND" and "And" both map to 1.
	 */
	private Integer getRuleCriteriaLogicalOperator(String ruleCriteriaLogicalOperatorString) 
	{
		// convert Pretty-Print Rule Criteria Logical Operator to Integer for instantiating RuleObjectTypePropertiesCriterion
		Integer ruleCriteriaLogicalOperator = null;
		if (ruleCriteriaLogicalOperatorString.equalsIgnoreCase("and"))
		{
			ruleCriteriaLogicalOperator = new Integer(1);
		}
		else if (ruleCriteriaLogicalOperatorString.equalsIgnoreCase("or")) 
		{
			ruleCriteriaLogicalOperator = new Integer(2);
		}
		return ruleCriteriaLogicalOperator;
	}

	/**
	 * Returns the trimmed, lower-cased operator when it is in allowedCriterionOperators, e.g. "
	 * LIKE " becomes "like". Null or unlisted input gives null.
	 */
	private String validateCriterionOperator(String operator) 
	{
		// Checks to see if the value passed is a valid operator according to the allowed operators list
		String validatedOperator = null;
		if (operator != null)
		{
			String cleanedUpOperator = operator.trim().toLowerCase();		
			for (int i = 0; i < allowedCriterionOperators.length; i++) 
			{
				if (allowedCriterionOperators[i].equals(cleanedUpOperator))
				{
					validatedOperator = cleanedUpOperator;
					break;
				}
			}
		}
		return validatedOperator;
	}



	/**
	 * These numbers must match getResourceType and getResourceTypeId, which build the same values
	 * into two different id classes.
	 */
	private String getResourceTypeString(com.prilaro.aurora.common.objectid.ResourceTypeId resourceTypeId) {
		// return Pretty-Print Resource Type for display
		if (resourceTypeId.getId() == 1)
			return "Asset";
		else if (resourceTypeId.getId() == 2)
			return "Folder";
		else if (resourceTypeId.getId() == 0)
			return "Temp Resource";
		else if (resourceTypeId.getId() == 3)
			return "Link";
		return "Unknown (ID: " + resourceTypeId.getId() + ")";
	}


	private com.prilaro.aurora.common.objectid.ResourceTypeId getResourceType(String resourceTypeString) {
		// convert Pretty-Print Resource Type to Integer for instantiating Resource Type Id object
		com.prilaro.aurora.common.objectid.ResourceTypeId resourceType = null;
		if (resourceTypeString.equals("Asset")) 
		{
			resourceType = new com.prilaro.aurora.common.objectid.ResourceTypeId(1L);
		}
		else if (resourceTypeString.equals("Folder")) 
		{
			resourceType = new com.prilaro.aurora.common.objectid.ResourceTypeId(2L);
		}
		else if (resourceTypeString.equals("Temp Resource")) 
		{
			resourceType = new com.prilaro.aurora.common.objectid.ResourceTypeId(0L);
		}
		else if (resourceTypeString.equals("Link")) 
		{
			resourceType = new com.prilaro.aurora.common.objectid.ResourceTypeId(3L);
		}
		
		return resourceType;
	}

	/**
	 * This mirrors getResourceType but produces the sdk repository ResourceTypeId. Keep both in
	 * step.
	 */
	private ResourceTypeId getResourceTypeId(String resourceTypeString) {
		// convert Pretty-Print Resource Type to Integer for instantiating OPA ResourceTypeId object
		ResourceTypeId resourceTypeId = null;
		if (resourceTypeString.equals("Asset")) 
		{
			resourceTypeId = new ResourceTypeId(1L);
		}
		else if (resourceTypeString.equals("Folder")) 
		{
			resourceTypeId = new ResourceTypeId(2L);
		}
		else if (resourceTypeString.equals("Temp Resource")) 
		{
			resourceTypeId = new ResourceTypeId(0L);
		}
		else if (resourceTypeString.equals("Link")) 
		{
			resourceTypeId = new ResourceTypeId(3L);
		}
		
		return resourceTypeId;
	}


	private String getSubResourceTypeString(com.prilaro.aurora.common.objectid.SubResourceTypeId subResourceTypeId) {
		// return Pretty-Print Sub-Resource Type for display
		if (subResourceTypeId.getId() == 1)
			return "Normal";
		else if (subResourceTypeId.getId() == 2)
			return "Rendition";
		else if (subResourceTypeId.getId() == 3)
			return "Aggregated";
		return "Unknown (ID: " + subResourceTypeId.getId() + ")";
	}


	private com.prilaro.aurora.common.objectid.SubResourceTypeId getSubResourceType(String subResourceTypeString) {
		// convert Pretty-Print Sub-Resource Type to Integer for instantiating SubResourceTypeId object
		com.prilaro.aurora.common.objectid.SubResourceTypeId subResourceType = null;
		if (subResourceTypeString.equals("Normal")) 
		{
			subResourceType = new com.prilaro.aurora.common.objectid.SubResourceTypeId(1L);
		}
		else if (subResourceTypeString.equals("Rendition")) 
		{
			subResourceType = new com.prilaro.aurora.common.objectid.SubResourceTypeId(2L);
		}
		else if (subResourceTypeString.equals("Aggregated")) 
		{
			subResourceType = new com.prilaro.aurora.common.objectid.SubResourceTypeId(3L);
		}
		
		return subResourceType;
	}


	/**
	 * This mirrors getSubResourceType for the sdk repository SubResourceTypeId.
	 */
	private SubResourceTypeId getSubResourceTypeId(String subResourceTypeName) {
		// convert Pretty-Print Sub-Resource Type to Integer for instantiating OPA SubResourceTypeId object
		SubResourceTypeId subResourceTypeId = null;
		if (subResourceTypeName.equals("Normal")) 
		{
			subResourceTypeId = new SubResourceTypeId(1L);
		}
		else if (subResourceTypeName.equals("Rendition")) 
		{
			subResourceTypeId = new SubResourceTypeId(2L);
		}
		else if (subResourceTypeName.equals("Aggregated")) 
		{
			subResourceTypeId = new SubResourceTypeId(3L);
		}
		
		return subResourceTypeId;
	}


	private String getVisibilityTypeString(com.prilaro.aurora.common.objectid.VisibilityTypeId visibilityTypeId) {
		// return Pretty-Print Visibility Type for display
		if (visibilityTypeId.getId() == 1)
			return "Normal";
		else if (visibilityTypeId.getId() == 2)
			return "System";
		else if (visibilityTypeId.getId() == 3)
			return "Channel";
		else if (visibilityTypeId.getId() == 4)
			return "Destination";
		return "Unknown (ID: " + visibilityTypeId.getId() + ")";
	}

	private com.prilaro.aurora.common.objectid.VisibilityTypeId getVisibilityType(String visibilityTypeString) {
		// convert Pretty-Print Visibility Type to Integer for instantiating VisibilityTypeId object
		com.prilaro.aurora.common.objectid.VisibilityTypeId visibilityType = null;
		if (visibilityTypeString.equals("Normal")) 
		{
			visibilityType = new com.prilaro.aurora.common.objectid.VisibilityTypeId(1L);
		}
		else if (visibilityTypeString.equals("System")) 
		{
			visibilityType = new com.prilaro.aurora.common.objectid.VisibilityTypeId(2L);
		}
		else if (visibilityTypeString.equals("Channel")) 
		{
			visibilityType = new com.prilaro.aurora.common.objectid.VisibilityTypeId(3L);
		}
		else if (visibilityTypeString.equals("Destination")) 
		{
			visibilityType = new com.prilaro.aurora.common.objectid.VisibilityTypeId(4L);
		}
		return visibilityType;
	}

	/**
	 * This mirrors getVisibilityType for the sdk repository VisibilityTypeId.
	 */
	private VisibilityTypeId getVisibilityTypeId(String visibilityTypeString) {
		// convert Pretty-Print Visibility Type to Integer for instantiating OPA VisibilityTypeId object
		VisibilityTypeId visibilityType = null;
		if (visibilityTypeString.equals("Normal")) 
		{
			visibilityType = new VisibilityTypeId(1L);
		}
		else if (visibilityTypeString.equals("System")) 
		{
			visibilityType = new VisibilityTypeId(2L);
		}
		else if (visibilityTypeString.equals("Channel")) 
		{
			visibilityType = new VisibilityTypeId(3L);
		}
		else if (visibilityTypeString.equals("Destination")) 
		{
			visibilityType = new VisibilityTypeId(4L);
		}
		return visibilityType;
	}



	/**
	 * Stored channel values are offset by one, so 1 means "Website". The Unknown text shows the
	 * value minus one: 3 prints "Unknown (ID: 2)". This must stay in step with getChannelType,
	 * which stores "Website" as 1.
	 */
	private String getChannelTypeString(Integer channelType) {
		// return Pretty-Print Channel Type for display
		if (channelType.intValue() - 1 == 0)
			return "Website";
		return "Unknown (ID: " + (channelType.intValue() - 1) + ")";
	}


	private Integer getChannelType(String channelTypeString) {
		// convert Pretty-Print Channel Type to Integer for instantiating Channel object
		Integer channelType = null;
		if (channelTypeString.equals("Website")) 
		{
			channelType = new Integer(1);
		}
		return channelType;
	}


	private String getResourceAclPermissionString(Integer resourceAclPermission) {
		// return Pretty-Print Resource Acl Permission for display
		if (resourceAclPermission.intValue() == -1)
			return "Denied";
		else if (resourceAclPermission.intValue() == 0)
			return "Not Granted";
		else if (resourceAclPermission.intValue() == 1)
			return "Granted";
		return "Unknown (ID: " + resourceAclPermission.intValue() + ")";
	}


	/**
	 * This is the only converter that accepts null, returning null instead of throwing.
	 */
	private Integer getResourceAclPermission(String resourceAclPermissionString) {
		// convert Pretty-Print Resource Acl Permission to Integer for instantiating Resource object
		Integer resourceAclPermission = null;
		if (resourceAclPermissionString != null) 
		{		
			if (resourceAclPermissionString.equals("Denied")) 
			{
				resourceAclPermission = new Integer(-1);
			}
			else if (resourceAclPermissionString.equals("Not Granted")) 
			{
				resourceAclPermission = new Integer(0);
			}
			else if (resourceAclPermissionString.equals("Granted")) 
			{
				resourceAclPermission = new Integer(1);
			}
		}
		return resourceAclPermission;
	}


	/**
	 * Strips a trailing extension given without its dot, and drops the character before it as
	 * well. Example: "report.xml" with "xml" gives lastIndexOf 7 and substring(0, 6), so "report".
	 * If the name is only the extension, the index is -1, the exception is printed and the name is
	 * returned unchanged.
	 */
	public static String getShortName(String name, String fileExtension)
	{
		String shortName = name;
		
		try
		{
			if (name != null && fileExtension != null)
				if (name.endsWith(fileExtension))
					shortName = name.substring(0, name.lastIndexOf(fileExtension)-1);
		}
		
		catch (Exception e)
		{
			System.out.println("The following unexpected exception occurred:");
			e.printStackTrace();		
		}

		return shortName;
	}

	
	/**
	 * This is static and needs the static adminService set first. Any failure, including a null
	 * name, yields null.
	 */
	public static ObjectProfile getObjectProfile(String name) 
	{
		// returns a Ojbect Type (i.e. ObjectProfile - admin) from its name
		// requires adminService to be instantiated
		ObjectProfile objectProfile = null;

		try 
		{
			objectProfile = adminService.getObjectProfile(name.trim());
		}
		catch (Exception e) 
		{
			objectProfile = null;
		}
		
		return objectProfile;
	}


	private ProfileObjectType getIncludedObjectType(ObjectProfile profile,
			String name) 
	{
		// returns an includedObjectType (i.e. ProfileObjectType - admin) from its name

		ProfileObjectType includedObjectType = null;		

		if (profile != null && name != null)
		{
			try
			{
				List objectTypes = profile.getObjectTypes();
				if (objectTypes != null && objectTypes.size() > 0)
				{
					for (int i = 0; i < objectTypes.size(); i++)
					{
						ProfileObjectType objectType = (ProfileObjectType) objectTypes.get(i);
						if (objectType != null && objectType.getName() != null)
						{
							// Case-sensitive match on the trimmed name. The first matching type
							// wins.
							if (objectType.getName().equals(name.trim()))
							{
								includedObjectType = objectType;								
								break;
							}
						}
					}

					// Not-found is reported only in verification mode and only when the profile
					// has at least one object type. A null or empty type list returns null
					// silently.
					if (includedObjectType == null && this.bVerificationMode) // VERIFICATION for includedObjectType Not Found
						verificationErrorNotFound("includedObjectType", name);
				}
			}
			catch (Exception e)
			{
				includedObjectType = null;
				printException("", e, mode.toUpperCase());
			}
		}

		return includedObjectType;
	}

	/**
	 * On success this also stores the view's id in includedObjectTypeOverviewId. When no view is
	 * found the previously stored id is kept.
	 */
	private IProfileView getObjectTypeOverview(ProfileObjectType includedObjectType, String name) 
	{
		IProfileView view = null;		

		if (includedObjectType != null && name != null)
		{
			try
			{
				view = includedObjectType.getView(name.trim());	
				
				if (view == null && this.bVerificationMode) // VERIFICATION for Child Included Object Type Overview Not Found
					validationErrorNotFound("overview", "Overview", "Included Object Type", includedObjectType.getName());

				if (view != null)	
					this.includedObjectTypeOverviewId = view.getViewId();
			}
			catch (Exception e)
			{
				view = null;
				printException("", e, mode.toUpperCase());
			}
		}

		return view;
	}


	/**
	 * A missing content type is reported as a validation error labelled with objectType, and null
	 * is returned. Any other failure is printed and also returns null.
	 */
	private com.prilaro.sdk.metadata.ContentTypeId getContentTypeId(String name, String objectType) 
	{
		// returns a content type id from a content type SUMMARY
		com.prilaro.sdk.metadata.ContentTypeId contentTypeId = null;
		ContentTypeSummary contentTypeSummary = null;
		try 
		{
			if (name != null)
			{
				contentTypeSummary = metaDataService.getContentTypeSummary(name.trim());
				if (contentTypeSummary != null)
					contentTypeId = contentTypeSummary.getContentTypeId();
			}
		}
		
		catch (ContentTypeNotFoundException e) 
		{
			validationErrorNotFound(objectType, name);
		}
		catch (Exception e) 
		{
			contentTypeId = null;
			printException("", e, mode);
		}

		return contentTypeId;
	}

	
	
	/**
	 * Records every resolved reference id in objectTypeReferenceIds, including ids missing from
	 * the overview. Call it once per provided reference before
	 * verifyObjectTypeReferencesNotProvided, which flags overview content types absent from that
	 * list.
	 */
	private void verifyObjectTypeReference(HierarchyView includedObjectTypeOverview, String name) 
	{
		// Checks the Object Type Reference element(i.e. name) against the ContentTypeIds of the includedObjectTypeOverview

		if ((includedObjectTypeOverview != null && name != null))
		{
			com.prilaro.sdk.metadata.ContentTypeId verfiyRefId = getContentTypeId(name, "Object Type Reference");

			if (verfiyRefId != null) {

				ArrayList actualRefIds = (ArrayList ) includedObjectTypeOverview.getContentTypes();

				if ((actualRefIds != null) && (!actualRefIds.contains(verfiyRefId)))
					this.verificationError("Element objectTypeReference("+ name + ") does not exist in 'overview' for Profile Object Type (" + this.includedObjectType.getName() + ")");

				// add this ID to the local list
				if (this.objectTypeReferenceIds == null)
					this.objectTypeReferenceIds = new ArrayList();

				// The list is never cleared here, so ids from earlier calls on the same instance
				// stay in it.
				this.objectTypeReferenceIds.add(verfiyRefId);
			}	
		}	
	}
	
	/**
	 * Reports each content type in the overview that no earlier verifyObjectTypeReference call
	 * recorded. If its name cannot be resolved, the message shows "Null".
	 */
	private void verifyObjectTypeReferencesNotProvided(HierarchyView overview, ArrayList verifyRefIds) 
	{
		// Checks to see if there are any defined Object Type References that are not "verified" object type references
		
		if ((overview != null) && (verifyRefIds != null))
		{			
			ArrayList actualRefIds = (ArrayList) this.includedObjectTypeOverview.getContentTypes();
	
			// loop through the actual references to see if they match up to any of the verified references
			for (int i = 0; i<actualRefIds.size(); i++)
			{
				com.prilaro.sdk.metadata.ContentTypeId actualRefId = (com.prilaro.sdk.metadata.ContentTypeId) actualRefIds.get(i);
				if ((actualRefId != null) && (!verifyRefIds.contains(actualRefId)))
				{
					String name = null;
					try { name = metaDataService.getContentTypeNameForId(actualRefId); } catch (Exception e) { }
					verificationError("Object Type Reference("+ ((name != null) ? name : "Null") + ") is not associated with 'overview' element for Profile Object Type(" + this.includedObjectType.getName() + ")");
				}
			}
		}

	}
	
	

	/**
	 * A missing field group is reported as a validation error. Any other failure returns null
	 * without a report.
	 */
	private BundleType getFieldGroup(String name) 
	{
		// returns a field group (i.e. BundleType) from its name
		BundleType bundleType = null;
		
		try 
		{
			if (name != null)
				bundleType = metaDataService.getBundleType(name.trim());
		}
		catch (BundleTypeNotFoundException e) 
		{
			validationErrorNotFound("Field group", name);
		}
		catch (Exception e) 
		{
			bundleType = null;
		}

		return bundleType;
	}

	/**
	 * The first field with an exactly equal name wins. A null group or name returns null with no
	 * error, and only a failed search is reported.
	 */
	private PropertyTypeId getIncludedFieldId(String fieldName, BundleType includedFieldGroup)
	{
		PropertyTypeId includedFieldId= null;
			
		if(includedFieldGroup != null && fieldName != null)
		{
			ArrayList fields = includedFieldGroup.getPropertyTypes();
			if(fields != null)
			{
				for(int i=0; i<fields.size(); i++)
				{
					PropertyType field = (PropertyType)fields.get(i);
					if(fieldName.equals(field.getName()))
					{
						includedFieldId = field.getPropertyTypeId();
						break;
					}
				}		
			}
			if(includedFieldId == null){
				validationError("Included Field(" + (fieldName != null ? fieldName : "Null") + ") does not belong to " +
									 "Included Field Group" + "(" + 
									 ((includedFieldGroup.getName() != null) ? includedFieldGroup.getName() : "Null") + ").");
			}
		}
		return includedFieldId;
	}

	/**
	 * Matches on PropertyTypeId and returns null without reporting if the field is absent.
	 */
	private PropertyTypeField getIncludedField(PropertyTypeId includedFieldId, ProfileObjectType includedObjectType)
	{
		PropertyTypeField includedField= null;
	
		if(includedFieldId != null && includedObjectType != null)
		{
			List objectTypeFields = includedObjectType.getFields();
			if(objectTypeFields != null && objectTypeFields.size() > 0)
			{
				for(int j=0; j<objectTypeFields.size(); j++)
				{
					PropertyTypeField field = (PropertyTypeField)objectTypeFields.get(j);
					if(field.getPropertyTypeId().equals(includedFieldId))
					{	
						includedField = field;
						break;
					}
				}
			}
		}
		return includedField;
	}


	/**
	 * Any lookup failure, including a display type that is not found, becomes null. A null name is
	 * also reported as not found.
	 */
	private DisplayTypeId getDisplayTypeId(String name)
	{
		DisplayTypeId displayTypeId = null;
		DisplayType displayType= null;
	
		if(name != null)
		{
			try{
				displayType= adminService.getDisplayType(name.trim());
				displayTypeId= displayType.getDisplayTypeId();
			}
			catch(Exception e)
			{
				displayTypeId = null;
			}
		}	
		if(displayTypeId == null)
			validationErrorNotFound("Display Type", name);
		return displayTypeId;
	}

	/**
	 * A null name returns null without reporting an error.
	 */
	private ViewType getViewType(String name)
	{
		ViewType viewType= null;

		if(name != null)
		{
			try{
				viewType = adminService.getViewType(name.trim());
			}
			catch(Exception e)
			{
				viewType= null;
			}
	
			if(viewType == null)
				validationErrorNotFound("View Type", name);
		}
		return viewType;
	}

	/**
	 * Removes from the profile each object type whose id was not collected from the xml. If none
	 * were collected, nothing is removed. The message is reported whether or not verification mode
	 * is on.
	 */
	private void objectTypesRemovedFromObjectProfile()
	{
		try{
			if(objectProfile != null && profileId != null && (objectTypesInObjectProfile != null && objectTypesInObjectProfile.size() > 0))
			{
				List 								actualObjectTypes = objectProfile.getObjectTypes();
				for(int i=0; i<actualObjectTypes.size(); i++)
				{
					ProfileObjectType actualObjectType = (ProfileObjectType)actualObjectTypes.get(i);
					ProfileObjectTypeId actualObjectTypeId = actualObjectType.getObjectTypeId();
					if(actualObjectTypeId != null && !objectTypesInObjectProfile.contains(actualObjectTypeId))
					{
						objectProfile.removeObjectType(actualObjectType.getContentTypeId());
						
						verificationError("Object Type (" + actualObjectType.getName() + ") was not included in the Object Profile(" + objectProfile.getName() + ") in the xml.");
					}
				}
			}
		}
		catch(Exception ex)
		{
			printException("Problem encountered during retrieving object types not included in the object profile.", ex, mode);
		}
	}
	
	/**
	 * Takes a map of PropertyTypeId to Integer display order. It applies the map to the view only
	 * if no non-null order appears twice. For example, {A=2, B=3, C=2} reports a duplicate and
	 * leaves the view unchanged, while null orders are never counted as duplicates.
	 */
	private void updateFieldDisplayOrderInView(String viewTypeName, Map displayOrdersMap)
	{
		Set uniqueDisplayOrders = new HashSet();
		boolean isValidFields = true;
		
		if(displayOrdersMap != null)
		{
			Iterator iterator = displayOrdersMap.keySet().iterator();
			while(iterator.hasNext())
			{
				PropertyTypeId key = (PropertyTypeId)iterator.next();
				Integer value = (Integer)displayOrdersMap.get(key);
				if (!(value==null) && !uniqueDisplayOrders.add(value))
				{
					String includedObjectTypeName = null;

					if(includedObjectType != null)
						includedObjectTypeName = includedObjectType.getName();
					
					isValidFields = false;

					validationError("Field Display Order for Included Object Type '" + (((includedObjectTypeName!=null)?includedObjectTypeName : "Null")) + "' is duplicated for '" + viewTypeName + "' View.");
					
					break;
				}
			}
			if(isValidFields)
			{
				if(includedObjectType != null)
				{
					FieldView fieldView = (FieldView)includedObjectType.getView(viewTypeName);
					if(fieldView != null)
					{
						fieldView.setFields(displayOrdersMap);
						
						// The name field always stays first in the view.
						if(nameFieldPropertyId != null)
						{
							int nameOrder = fieldView.getFieldOrder(nameFieldPropertyId);	
							if(nameOrder != 1)
								fieldView.setField(nameFieldPropertyId, 1);
						}
											
						// The view is stored under its trimmed name. removeViewsFromObjectType
						// later removes every view whose type name is not a key here, so a view
						// that fails validation is removed.
						tmIncludedObjectTypeFieldViewsMap.put(viewTypeName.trim(), fieldView);
					}
				}
			}
		}
	}

	/**
	 * fieldIdsInObjectType holds PropertyTypeIds, so the check uses the property type id, but
	 * removal needs the ProfileFieldId. An empty or null list removes nothing.
	 */
	private void fieldsRemovedFromTheObjectType()
	{
		try
		{
			if(includedObjectType != null && objectTypeId != null && (fieldIdsInObjectType != null && fieldIdsInObjectType.size() > 0))
			{
				List actualFields = includedObjectType.getFields();
				for(int i=0; i<actualFields.size(); i++)
				{
					PropertyTypeField actualField = (PropertyTypeField)actualFields.get(i);
					ProfileFieldId actualFieldId = actualField.getFieldId();
					PropertyTypeId actualFieldPropertyTypeId = actualField.getPropertyTypeId();
					if(actualFieldId != null && !fieldIdsInObjectType.contains(actualFieldPropertyTypeId))
					{
            includedObjectType.removeField(actualFieldId);
						
						if(bVerificationMode)
						{
							String fieldName = null;
							
							try
							{
								// A failed name lookup is ignored and the message shows "Null".
								fieldName = metaDataService.getPropertyType(actualFieldPropertyTypeId).getName();
							}catch(Exception e){}							
							
							verificationError("Field (" + ((fieldName!=null) ? fieldName : "Null") + ") was deleted from the Object Type(" + includedObjectType.getName() + ") in the xml");
						}
					}
				}
			}
		}
		catch(Exception ex)
		{			
			printException("Problem Encountered while retrieving fields removed from the object type ", ex, mode);
		}
	}

	/**
	 * Only views already saved (with an object id) and listed in fieldsInViewMap are pruned. Each
	 * removed field is reported, and a failed name lookup prints null.
	 */
	private void fieldsRemovedFromView()
	{
		try{
			Iterator it = tmIncludedObjectTypeFieldViewsMap.keySet().iterator();
			while(it.hasNext())
			{
				String viewTypeName = (String)it.next();
				FieldView fieldView = (FieldView)tmIncludedObjectTypeFieldViewsMap.get(viewTypeName);
				if(fieldView != null && fieldView.getObjectId() != null && fieldsInViewMap != null)
				{					
					ArrayList fieldsInView = (ArrayList)fieldsInViewMap.get(viewTypeName);
					if(fieldsInView!= null)
					{
						List actualsFields = (ArrayList)fieldView.getFields();
						for(int i=0; i<actualsFields.size(); i++)
						{
							ProfileFieldOrder actualField = (ProfileFieldOrder)actualsFields.get(i);
							PropertyTypeId actualFieldId = actualField.getPropertyTypeId();
						
							if(!fieldsInView.contains(actualFieldId))
							{
								fieldView.removeField(actualFieldId);

								String fieldName = null;

								try
								{
									fieldName = metaDataService.getPropertyType(actualFieldId).getName();
								}catch(Exception e){}							
								
								verificationError("Field  '"+ fieldName + "' is deleted from the view '" + viewTypeName + "' in the xml");
							}
						}
					}
					// Putting a value for a key that is already present is not a structural change
					// to the TreeMap, so the keySet iterator stays valid.
					tmIncludedObjectTypeFieldViewsMap.put(viewTypeName, fieldView);	
				}
			}
		}
		catch(Exception ex)
		{
			printException("Problem Encountered while retrieving fields removed from the view. ", ex, mode);
		}
	}
	
	/**
	 * Does the same as fieldsRemovedFromView but reads fieldsInViewForUpdateMap and reports
	 * nothing. A view without an entry in that map is left untouched.
	 */
	private void removeFieldsFromView()
	{
		try{
			Iterator it = tmIncludedObjectTypeFieldViewsMap.keySet().iterator();
			while(it.hasNext())
			{
				String viewTypeName = (String)it.next();
				FieldView fieldView = (FieldView)tmIncludedObjectTypeFieldViewsMap.get(viewTypeName);
				if(fieldView != null && fieldView.getObjectId() != null)
				{					
					ArrayList fieldsInView = (ArrayList)fieldsInViewForUpdateMap.get(viewTypeName);
					if(fieldsInView!= null)
					{
						List actualsFields = (ArrayList)fieldView.getFields();
						for(int i=0; i<actualsFields.size(); i++)
						{
							ProfileFieldOrder actualField = (ProfileFieldOrder)actualsFields.get(i);
							PropertyTypeId actualFieldId = actualField.getPropertyTypeId();
						
							if(!fieldsInView.contains(actualFieldId))
								fieldView.removeField(actualFieldId);
						}
						tmIncludedObjectTypeFieldViewsMap.put(viewTypeName, fieldView);
					}
				}
			}
		}
		catch(Exception ex)
		{
			printException("Problem Encountered while retrieving fields removed from the view. ", ex, mode);
		}
	}
	
	/**
	 * Removes every view of a saved object type that is not kept in
	 * tmIncludedObjectTypeFieldViewsMap. The "Overview" view is always kept. The message is
	 * skipped for views where isFieldViewMOEView returns true.
	 */
	private void removeViewsFromObjectType()
	{
		try{
			if(includedObjectType != null && includedObjectType.getObjectId() != null)
			{
				List actualViews = (ArrayList)includedObjectType.getViews();
				for(int i=0; i<actualViews.size(); i++)
				{
					IProfileView actualView = (IProfileView)actualViews.get(i);
					String actualViewTypeName = actualView.getViewTypeName();
				
					if(!tmIncludedObjectTypeFieldViewsMap.containsKey(actualViewTypeName) && !actualViewTypeName.equals("Overview"))
					{
						includedObjectType.removeView(actualView.getViewId());
						if(bVerificationMode && !isFieldViewMOEView(actualViewTypeName))
							verificationError("View  '"+ actualViewTypeName + "' is deleted from the Object Type '" + includedObjectType.getName() + "' in the xml");
					}
				 }
			}
		}
		catch(Exception ex)
		{
			printException("Problem Encountered while retrieving views removed from the object type. ", ex, mode);
		}
	}
	
	/**
	 * The session attribute is held at FALSE only for the duration of the update. It is cleared in
	 * finally, so it never outlives a failed call. ProfileNotFoundException reaches the caller,
	 * while any other exception is only printed.
	 */
	private void updateObjectProfileViews(List fieldViews) throws ProfileNotFoundException
	{
		if(fieldViews != null)
		{
			try
			{
				opSession.setAttribute("profile.cache.refresh", Boolean.FALSE);
				adminService.updateObjectProfileViews(profileId, objectTypeId, fieldViews);	

			}
			catch (ProfileNotFoundException pe)
			{
				throw pe;
			}
			catch(Exception ex)
			{
				printException("There was problem updating Object Profile View!", ex, mode);
			}		
			finally
			{
				opSession.setAttribute("profile.cache.refresh", null);
			}
		}
	}
	
	/**
	 * Writes debug output to standard out only.
	 */
	private void printObjectTypesDisplayOrder(ObjectProfile objectProfile)
	{
		List objectTypes = objectProfile.getObjectTypes();
		for(int i=0; i<objectTypes.size(); i++)
		{
			ProfileObjectType obj = (ProfileObjectType)objectTypes.get(i);
			System.out.println("Object Type: " + obj.getObjectId() + " " + obj.getName() + " Order: " + obj.getObjectOrder());
		}
	}
	/**
	 * Writes debug output to standard out only.
	 */
	private void printDisplayOrder(IProfileView view)
	{
		if(view != null)
		{
			List fields = ((FieldView)view).getFields();
			for(int i=0; i<fields.size(); i++)
			{
				ProfileFieldOrder fieldOrder = (ProfileFieldOrder)fields.get(i);
				System.out.println("*****" + fieldOrder.getFieldId() + " "+ fieldOrder.getPropertyTypeId() + " " +  fieldOrder.getObjectOrder());
			}
		}
	}
	/**
	 * Returns 0 when the field is absent from the view, so 0 means "not in view". The message uses
	 * the name of the includedField member, not fieldPropertyTypeId. Any exception also yields 0.
	 */
	private int getFieldDisplayOrder(String viewName, ProfileObjectType includedObjectType, PropertyTypeId fieldPropertyTypeId)
	{
		int displayOrder = 0;
		
		if(viewName != null && includedObjectType != null && fieldPropertyTypeId != null)
		{	
			try{
				IProfileView view = includedObjectType.getView(viewName);
				if(view != null)
				{
					List fields = ((FieldView)view).getFields();
					for(int i=0; i<fields.size(); i++)
					{
						ProfileFieldOrder fieldOrder = (ProfileFieldOrder)fields.get(i);
						PropertyTypeId actualFieldPropertyTypeId = fieldOrder.getPropertyTypeId();
						if(actualFieldPropertyTypeId.equals(fieldPropertyTypeId))
						{
							displayOrder = fieldOrder.getObjectOrder();
							break;
						}
					}
					if(displayOrder == 0 && bVerificationMode)
						verificationError("Included Field(" + includedField.getName() + ") is not included in '" + viewName + "' view in OPX Platform");
				} 
			}
			catch(Exception e)
			{
				displayOrder = 0;
				
				printException("", e, mode);
			}
		}
		return displayOrder;
	}
	
	/**
	 * The property name is trimmed before the lookup in the display type's parameter map. A
	 * missing property is reported as not found.
	 */
	private boolean displayTypeHasProperty(String propertyName, AbstractDisplayType displayType)
	{
		boolean bDisplayTypeHasProperty = false;
		Map 		properties = null;
	
		if(propertyName != null && displayType != null)
		{
			try{
				properties = DisplayTypeHelper.getParamMap(displayType);
				if(properties != null && properties.containsKey(propertyName.trim()))
					bDisplayTypeHasProperty = true;
				else	
					validationErrorNotFound("Display Type Property", propertyName);
			}
			catch(Exception e)
			{
				bDisplayTypeHasProperty = false;
	
				verificationException("", e);
			}
		}
		return bDisplayTypeHasProperty;
	}

	/**
	 * Unlike the other lookups, a missing key is not reported, so callers must handle null.
	 */
	private I18NStringKey getApplicationStringKey(String name)
	{
		I18NStringKey applicationStringKey= null;
	
		if(name != null)
		{
			try{
				applicationStringKey = i18nService.getKey(name.trim());
			}
			catch(Exception e)
			{
				applicationStringKey = null;
			}
		}	
		return applicationStringKey;
	}
	
	/**
	 * A missing category is reported only when a category name was given.
	 */
	private KeyCategory getApplicationStringKeyCategory(String category)
	{
		KeyCategory keyCategory = null;
		if(category != null)
		{
			try{
				
				keyCategory = i18nService.getKeyCategory(category.trim());
			}
			catch(Exception e)
			{
				keyCategory = null;
			}	
			if(keyCategory == null)
				validationErrorNotFound("Application String Key Category", category);
		}
		return keyCategory;	
	}
	
	/**
	 * Gathers the keys of every category. Any failure returns null rather than a partial list.
	 */
	private List getApplicationStringKeys()
	{
		List applicationStringKeys = new ArrayList();
		List<KeyCategory> applicationStringKeyCategories = null;
		try
		{
			applicationStringKeyCategories = i18nService.getKeyCategories(null);
			for(KeyCategory keyCat : applicationStringKeyCategories)
			{		
				I18NKeyOptions options = new I18NKeyOptions();
				options.setCategoryId(keyCat.getKeyCategoryId());
				List<I18NStringKey> keys = i18nService.getKeys(options);
				for(I18NStringKey key : keys)
					applicationStringKeys.add(key);
			}
		}
		catch(Exception e)
		{
			applicationStringKeys = null;
		}
		return applicationStringKeys;
	}
	
	/**
	 * Only reports keys that the xml left out. Nothing is deleted, and the check relies on
	 * I18NStringKey equality.
	 */
	private void removedApplicationStringKeys()
	{
		List removedKeys = null; 
		
		if(applicationStringKeyList != null && applicationStringKeyList.size() > 0)
		{			
			List actualApplicationStringKeys = getApplicationStringKeys();
			if(actualApplicationStringKeys != null && actualApplicationStringKeys.size() > 0)
			{
				for(int i=0; i<actualApplicationStringKeys.size(); i++)
				{
					I18NStringKey actualApplicationStringKey = (I18NStringKey)actualApplicationStringKeys.get(i);
					if(!applicationStringKeyList.contains(actualApplicationStringKey))
					{
						if(bVerificationMode)
							verificationErrorRemoved("Application String Key", actualApplicationStringKey.getName());
					}
				}
			}
		}
	}

	
	
	/**
	 * Also sets the locale member as a side effect, leaving it null when the lookup fails.
	 */
	private LocaleId getLocaleId(String name)
	{
		LocaleId	localeId = null;
		
		if(name != null)
		{
			try{
				locale = i18nService.getLocaleByName(name);
			}
			catch(Exception e)
			{
				locale = null;
			}
			if(locale != null)
				localeId = locale.getLocaleId();
			else
				validationErrorNotFound("Locale", name);
		}
		return localeId;
	}
		

	/**
	 * The found string is cloned before it is returned, so the caller gets its own object. A
	 * missing string is reported as not found.
	 */
	private I18NApplicationString getI18NApplicationString(String name, LocaleId id)
	{
		I18NApplicationString applicationString = null;

		if(name != null)
		{
			try{
				applicationString = i18nService.getApplicationString(name, localeContext);			
			}
			catch(Exception e)
			{
				applicationString = null;
			}
			if(applicationString != null)
			{
				applicationString = (I18NApplicationString)applicationString.clone();
			}	
			else
				validationErrorNotFound("Application String", name);
		}	
		return applicationString;
	}

	/**
	 * A null expected value means the attribute was not given and nothing is checked. An empty
	 * expected value matches a null actual value, and in that case the sorter is not consulted.
	 */
	private void verifyStringAttribute(String element, String elementValue, 
																		 String attribute, String actualAttributeValue, 
																		 String verifyAttributeValue) 
	{
		if(verifyAttributeValue != null)
		{
			boolean matches= false;
			if(verifyAttributeValue.length() == 0 && actualAttributeValue == null)
				matches= true;

			// Localized strings are compared with the locale's sorter.
			if(localeContext != null && sorter != null && !matches)
			{	
				int compareInt = sorter.compare(actualAttributeValue, verifyAttributeValue);
				if(compareInt == 0)
					matches= true;
			}
			else if(verifyAttributeValue.equals(actualAttributeValue))
				matches= true;

			if(!matches)
				verificationError(element, elementValue, attribute, actualAttributeValue, verifyAttributeValue);
		}	
	}
	
	private void verifyBooleanAttribute(String element, String elementValue,
																			String attribute, boolean actualAttributeValue,
																			String verifyAttributeValue) 
	{
		if(verifyAttributeValue != null)
		{
			// A value rejected by isValidBooleanValue is reported as a mismatch, whatever the
			// actual value.
			if(isValidBooleanValue(verifyAttributeValue))
			{
				// new Boolean(String) is true only for "true", ignoring case.
				if((new Boolean(verifyAttributeValue)).booleanValue() != actualAttributeValue)
					verificationError(element, elementValue, attribute, Boolean.toString(actualAttributeValue), verifyAttributeValue);
			}
			else
			{
				verificationError(element, elementValue, attribute, Boolean.toString(actualAttributeValue), verifyAttributeValue);
			}
		}
	}

	/**
	 * A value that does not parse, such as " 5" with a space, is reported as invalid and not
	 * compared. A valid expected value against a null actual value is always a mismatch.
	 */
	private void verifyIntegerAttribute(String element, String elementValue,
																			String attribute, Integer actualAttributeValue,
																			String verifyAttributeValue) 
	{
		Integer intVerifyAttributeValue = null;

		if(verifyAttributeValue != null)
		{
			try{intVerifyAttributeValue= new Integer(verifyAttributeValue);}
			catch(NumberFormatException nfe){
				validationError("Integer value(" + ((verifyAttributeValue != null) ? verifyAttributeValue : "Null") + ") is Invalid.");
			}
			
			if(intVerifyAttributeValue != null && !intVerifyAttributeValue.equals(actualAttributeValue))
				verificationError(element, elementValue, attribute, (actualAttributeValue != null ? actualAttributeValue.toString() : null), verifyAttributeValue);
		}
	}

	/**
	 * Same check as the overload above, with an extra object and value passed through to the error
	 * message.
	 */
	private void verifyIntegerAttribute(String object, String objectValue, String element, String elementValue,
																			String attribute, Integer actualAttributeValue,
																			String verifyAttributeValue) 
	{
		Integer intVerifyAttributeValue = null;

		if(verifyAttributeValue != null)
		{
			try{intVerifyAttributeValue= new Integer(verifyAttributeValue);}
			catch(NumberFormatException nfe){
				validationError("Integer value(" + ((verifyAttributeValue != null) ? verifyAttributeValue : "Null") + ") is Invalid.");
			}
			
			if(intVerifyAttributeValue != null && !intVerifyAttributeValue.equals(actualAttributeValue))
				verificationError(object, objectValue, element, elementValue, attribute, (actualAttributeValue != null ? actualAttributeValue.toString() : null), verifyAttributeValue);
		}
	}

    /***************************************************************************
     *                       Common Tasks                                      *
     **************************************************************************/



    /**
     * Returns property value for a given property name. If not found, then null
     * is returned.
     *
     * @param propertyName The <code>String</code> that represents the name of the property.
     * @param displayType An <code>AbstractDisplayType</code> object.
     * @return A <code>String</code> that represents the value of a property.
     */
    private String getPropertyValue(String propertyName,
            AbstractDisplayType displayType)
    {
        String propertyValue = null;

        if ((propertyName != null) && (displayType != null))
        {
            try
            {
                // A failed lookup is reported through verificationException and yields null rather
                // than propagating.
                Map properties = DisplayTypeHelper.getParamMap(displayType);

                if ((properties != null) && properties.containsKey(propertyName.trim()))
                {
                    propertyValue = (String) properties.get(propertyName);
                }
            }
            catch (Exception e)
            {
                propertyValue = null;
                verificationException("", e);
            }
        }

        return propertyValue;
    }

    /*
     * Update operations
     */

    /**
     * Updates the list of Application Strings, Error Strings and
     * Object Strings in the i18n Service.
     *
     * @param strings A <code>List</code> containing all strings to be updated to i18n service.
     */
    private void updateApplicationOrErrorOrObjectStrings(List strings)
    {
        // A null or empty list makes no call. A failing update is printed, not thrown, so the pass
        // continues.
        if ((strings != null) && (strings.size() > 0))
        {
            try
            {
                i18nService.updateStrings(strings);
            }
            catch (Exception e)
            {
                printException("Problem encountered while updating Application/Error/object strings!", e, mode);
            }
        }
    }



    /**
     * Returns an Error Message ID for the indicated error
     * message ID <code>String</code>. If it is not a number, then null
     * is returned.
     *
     * @param name A <code>String</code> containing the ID of the error message.
     * @return A <code>Long</code> containing the error message ID.
     */
    private Long getErrorMessageId(String name)
    {
        Long messageId = null;
        if (name != null && name.trim().length() > 0)
        {
            try
            {
                // The text is parsed untrimmed, so " 12" fails and is reported like any other
                // non-number, while "12" gives 12. Null or blank text returns null with no error.
                messageId = new Long(name);
            }
            catch (Exception e)
            {
                validationErrorNotFound("ErrorString", name);
                messageId = null;
            }
        }
        return messageId;
    }

    /**
     * Returns an error string object for the indicated message ID. If not found,
     * then null is returned.
     *
     * @param messageId A <code>Long</code> containing Message ID.
     *
     * @return An <code>I18NErrorString</code> containing Error String object associated with an Error Message ID.
     */
    private I18NErrorString getErrorString(Long messageId)
    {
        ErrorMessageId errorMessageId = new ErrorMessageId(messageId);

        I18NErrorString existingErrorString = null;

        try
        {
            // A lookup that throws is treated the same as one that finds nothing, and is reported
            // as not found.
            existingErrorString = i18nService.getErrorString(errorMessageId,
                    localeContext);
        }
        catch (Exception e)
        {
            existingErrorString = null;
        }

        if (existingErrorString == null)
        {
            validationErrorNotFound("Error String", messageId
                    .toString());
        }

        return existingErrorString;
    }

    /**
     * Returns object string for the indicated locale. If not found,
     * then null is returned.
     *
     * @param objectTypeId An <code>ObjectId</code> object.
     * @param localeContext An <code>LocaleId</code> object.
     * @param objectType A <code>String</code> naming the object type, used in the error message.
     * @param name The <code>String</code> that represents the name of the string.
     * @return An <code>I18NObjectString</code> object.
     */
    private I18NObjectString getObjectString(ObjectId objectTypeId,
            LocaleId localeContext, String objectType, String name)
    {
        I18NObjectString objectTypeString = null;

        try
        {
            // A lookup that throws is treated the same as one that finds nothing, and is reported
            // under the given object type and name.
            objectTypeString = i18nService.getObjectString(objectTypeId,
                    localeContext);
        }
        catch (Exception e)
        {
            objectTypeString = null;
        }

        if (objectTypeString == null)
        {
            validationErrorNotFound(objectType, name);
        }

        return objectTypeString;
    }

    /***************************************************************************
     *                       Field Operations                                  *
     **************************************************************************/

    /**
     * Returns a field with the specified name in the specified field group.
     * If not found, then null is returned.
     *
     * @param fieldName A <code>String</code> containing property name.
     * @param fieldGroupName A <code>String</code> containing field group name.
     * @return A <code>PropertyType</code> containing specified field.
     */
    private PropertyType getField(String fieldName, String fieldGroupName)
    {
        PropertyType field = null;

        if (fieldName != null && fieldGroupName != null)
        {
            BundleType fieldGroup = getFieldGroup(fieldGroupName);
            // A missing field group raises no error here. Only a missing field inside an existing
            // group is reported.
            if (fieldGroup != null)
            {
                ArrayList allFieldGroupFields = fieldGroup.getPropertyTypes();
                if (allFieldGroupFields != null)
                {
                    for (int i = 0; i < allFieldGroupFields.size(); i++)
                    {
                        PropertyType currentfield = (PropertyType) allFieldGroupFields.get(i);

                        String currentFieldName = currentfield.getName();

                        // Only the searched name is trimmed, and the first field whose name
                        // matches exactly is returned.
                        if ((currentFieldName != null)
                                && fieldName.trim().equals(currentFieldName))
                        {
                            field = currentfield;
                            break;
                        }
                    }
                }

                if (field == null)
                {
                    // Null names are shown as "Null" so the message can still be built.
                    validationError("Field (" + ((fieldName != null) ? fieldName : "Null") + ") " +
                            "does not exist in Field Group (" +
                            ((fieldGroupName != null) ? fieldGroupName : "Null") + ").");
                }
            }
        }

        return field;
    }

    /**
     * Returns the enum value id corresponding to the given enum value for a given
     * field, i.e., property type name, in a given field group, i.e, bundle type name.
     * If not found, then null is returned.
     *
     * @param name A <code>String</code> containing enum value name.
     * @param field A <code>PropertyType</code> object.
     * @param fieldGroupName A <code>String</code> containing field group name.
     * @return An <code>EnumValId</code> object.
     */
    private EnumValId getEnumValueId(String name, PropertyType field,
            String fieldGroupName)
    {
        EnumValId enumValueId = null;
        String fieldName = null;

        // A null argument, a field without an id, a name with no match and a field that is not
        // enumerated all end in the does-not-exist error below. A field that is not enumerated
        // reports both errors.
        if ((name != null) && (field != null) && (field.getPropertyTypeId() != null) && (fieldGroupName != null))
        {
            fieldName = field.getName();

            EnumType enumType = field.getEnumType();

            if (enumType != null)
            {
                ArrayList allFieldEnumVals = enumType.getValues();

                if (allFieldEnumVals != null)
                {
                    for (int i = 0; i < allFieldEnumVals.size(); i++)
                    {
                        EnumVal enumVal = (EnumVal) allFieldEnumVals.get(i);

                        // Names are compared with case, unlike getEnumValByName, which ignores
                        // case.
                        if (name.equals(enumVal.getName()))
                        {
                            enumValueId = enumVal.getEnumValId();

                            break;
                        }
                    }
                }
            }
            else
            {
                validationError("Field (" + ((fieldName != null) ? fieldName : "Null") + ") " +
                        "of Field Group (" +
                        ((fieldGroupName != null) ? fieldGroupName : "Null") + ") " +
                        "is not an Enumerated String data type.");
            }
        }

        if (enumValueId == null)
        {
            validationError("Enumerated Value (" +
                    ((name != null) ? name : "Null") + ") " +
                    "does not exist in Field (" +
                    ((fieldName != null) ? fieldName : "Null") + ") " +
                    "of Field Group (" +
                    ((fieldGroupName != null) ? fieldGroupName : "Null") + ").");
        }

        return enumValueId;
    }

    /*
     * Content Type Operations
     */

    /**
     * Returns content type for indicated <code>String</code> name and stores it as
     * the current content type. If not found, then null is returned.
     *
     * @param contentTypeName A <code>String</code> containing the actual name.
     * @return An <code>AssetTypeVO</code> object.
     */
    private AssetTypeVO getAssetTypeByName(String contentTypeName)
    {
        // The current content type is overwritten on every call. It becomes null when the name is
        // null or unknown, or when the lookup fails. The bundle lookup methods read its name in
        // their log messages.
        contentType = null;

        if (contentTypeName != null)
        {
            try
            {
                contentType = metadataClient.getAssetTypeByName(contentTypeName
                        .trim());
            }
            catch (Exception e)
            {
                contentType = null;
            }
        }

        return contentType;
    }

    /**
     * Returns resource id object for a given resource path. If not found,
     * then null is returned.
     *
     * @param name A <code>String</code> containing name of the resource.
     * @return A <code>ResourceId</code> for a given resource path.
     */
    private com.prilaro.aurora.common.objectid.ResourceId getResourceByFullPath(
            String name)
    {
        com.prilaro.aurora.common.objectid.ResourceId resourceId = null;

        if (name != null)
        {
            try
            {
                // Failures are logged and yield null. The id returned is the aurora ResourceId,
                // not the sdk type held in the verifyResourceId field.
                resourceId = assetClient.getResourceByFullPath(name);
            }
            catch (Exception e)
            {
                logException("", e, mode);
            }
        }

        return resourceId;
    }

    /**
     * This is a utility method to verify resourceIds.
     *
     * @param element A <code>String</code> containing parent.
     * @param elementValue A <code>String</code> containing parent's name.
     * @param attribute A <code>String</code> containing attribute.
     * @param actualAttributeValue A <code>ResourceId</code> resource ID.
     * @param verifyAttributeValue A <code>String</code> object for verification.
     */
    private void verifyResourceId(String element, String elementValue,
            String attribute,
            com.prilaro.aurora.common.objectid.ResourceId actualAttributeValue,
            String verifyAttributeValue)
    {
        // A null expected value skips the check. An expected path that does not resolve is
        // reported as not found. One that resolves to a different resource is reported together
        // with the actual path.
        if (verifyAttributeValue != null)
        {
            com.prilaro.aurora.common.objectid.ResourceId verifyResourceId = getResourceId(verifyAttributeValue);

            if (verifyResourceId == null)
            {
                validationErrorNotFoundForAttribute(attribute, verifyAttributeValue, element, elementValue);
            }
            else if (!verifyResourceId.equals(actualAttributeValue))
            {

                String actualResourcePath = getResourcePath(actualAttributeValue);

                verificationError(element, elementValue, attribute, actualResourcePath, verifyAttributeValue);
            }
        }
    }

    /*
     * Bundle Type Assignments Operations
     */

    /**
     * Returns <code>BundleDefId</code> that corresponds to the
     * the indicated <code>String</code> name assigned to a content type.
     * If not found, then null is returned.
     *
     * @param name A <code>String</code> containing the actual name.
     * @return A <code>BundleDefId</code> object.
     */
    private BundleDefId getBundleDefinitionIdForName(String name)
    {
        BundleDefId bundleTypeId = null;

        if (name != null)
        {
            try
            {
                bundleTypeId = metadataClient.getBundleDefinitionIdForName(name);
            }
            catch (Exception e)
            {
                // This message reads the current content type, so a content type must have been
                // set first. After a logged failure, the null result still falls through to the
                // validation error below.
                logger.error("The following exception occurred when processing the bundle type assignment" +
                        " (" + name + ") " + "for the content type" +
                        " (" + contentType.getName() + ") :\n", e);
            }

            if (bundleTypeId == null)
            {
                validationError("Non-existent Bundle Type Assignment" +
                        " (" + ((name != null) ? name : "") + ") " + "specified in Content Type" +
                        " (" + currentContentTypeName + ").");
            }
        }

        return bundleTypeId;
    }

    /**
     * Returns name of the bundle definition id (ie bundle type id) assigned to a content
     * type. If not found, then null is returned.
     *
     * @param bundleTypeId A <code>BundleDefId</code> object.
     * @return A <code>String</code> containing name of the bundle definition.
     */
    private String getBundleDefinitionName(BundleDefId bundleTypeId)
    {
        String bundleDefinitionName = null;

        if (bundleTypeId != null)
        {
            try
            {
                // Any failure leaves the name null and is logged with the current content type's
                // name.
                bundleDefinitionName = metadataClient.getBundleDefinition(bundleTypeId).getName();
            }
            catch (Exception e)
            {
                logger.error("The following exception occurred when getting name for bundle type assignment Id for the content type" +
                        " (" + contentType.getName() + ") :\n", e);
            }
        }

        return bundleDefinitionName;
    }

      /*
     * File Type Assignments Operations
     */

    /**
     * Returns file type for the indicated <code>String</code> name assigned to a content type. If not found,
     * then null is returned.
     *
     * @param name A <code>String</code> containing the actual name.
     * @return A <code>ContentTypeVO</code> object.
     */
    private ContentTypeVO getContentTypeByName(String name)
    {
        ContentTypeVO contentTypeVO = null;
        ContentTypeId contentTypeId = null;

        if (name != null)
        {
            try
            {
                contentTypeVO = metadataClient.getContentTypeByName(name);
            }
            catch (Exception e)
            {
                logException("", e, mode);
            }

            if (contentTypeVO != null)
            {
                contentTypeId = contentTypeVO.getContentTypeId();
            }

            if (contentTypeId == null)
            {
                validationError("Non-existent File Type Assignment" +
                        " (" + ((name != null) ? name : "") + ") " + "specified in Content Type" +
                        " (" + currentContentTypeName + ").");
            }
        }

        return contentTypeVO;
    }

    /**
     * Returns name of the file type that is assigned to a content type. If not found,
     * then null is returned.
     *
     * @param contentTypeId A <code>ContentTypeId</code> of the file type.
     * @return A <code>String</code> containing name of the file type.
     */
    private String getContentTypeName(ContentTypeId contentTypeId)
    {
        String contentTypeName = null;

        if (contentTypeId != null)
        {
            try
            {
                // Failures are logged and give null.
                contentTypeName = metadataClient.getContentType(contentTypeId).getName();
            }
            catch (Exception e)
            {
                logException("", e, mode);
            }
        }

        return contentTypeName;
    }


    /*
     * Assignment Verification Methods
     */

    /**
     * Verifies Bundle Type Assignment. If the xml does not contain the current assignments,
     * they are marked as removed. If the assignments do not exist, they are marked as missing .
     *
     * @param bundleTypeIds A <code>List</code> containing bundleTypeIds.
     * @param bundleTypeIdsFromXml A <code>List</code> containing bundleTypeIds defined in the XML file.
     */
    private void verifyBundleTypeIds(List bundleTypeIds, List bundleTypeIdsFromXml)
    {
        // Removed assignments are reported before missing ones. A name that cannot be read appears
        // as null in the message.
        List removedBundleTypeIds = removedObjects(bundleTypeIds, bundleTypeIdsFromXml);

        if (removedBundleTypeIds != null)
        {
            int removedBundleTypeIdsSize = removedBundleTypeIds.size();

            for (int i = 0; i < removedBundleTypeIdsSize; i++)
            {
                BundleDefId bundleTypeId = (BundleDefId) removedBundleTypeIds.get(i);

                String bundleName = getBundleDefinitionName(bundleTypeId);

                verificationErrorRemoved("bundleTypeAssignment", bundleName, "Content Type", currentContentTypeName);
            }
        }

        List addedBundleTypeIds = addedObjects(bundleTypeIds,bundleTypeIdsFromXml);

        if (addedBundleTypeIds != null)
        {
            int addedBundleTypeIdsSize = addedBundleTypeIds.size();

            for (int i = 0; i < addedBundleTypeIdsSize; i++)
            {
                BundleDefId bundleTypeId = (BundleDefId) addedBundleTypeIds.get(i);

                String bundleName = getBundleDefinitionName(bundleTypeId);

                verificationErrorNotFound("bundleTypeAssignment", bundleName, "Content Type", currentContentTypeName);
            }
        }
    }

   /**
     * Verifies File Type Assignment. If the xml does not contain the current assignments,
     * they are marked as removed. If the assignments do not exist, they are marked as missing.
     *
     * @param fileTypeIds A <code>List</code> containing fileTypeIds.
     * @param fileTypeIdsFromXml A <code>List</code> containing fileTypeIds defined in the XML file.
     */
    private void verifyFileTypeIds(List fileTypeIds, List fileTypeIdsFromXml)
    {
        // Removed file type assignments are reported before missing ones. A name that cannot be
        // read appears as null in the message.
        List removedFileTypeIds = removedObjects(fileTypeIds, fileTypeIdsFromXml);

        if (removedFileTypeIds != null)
        {
            int removedFileTypeIdsSize = removedFileTypeIds.size();

            for (int i = 0 ; i < removedFileTypeIdsSize; i++)
            {
                ContentTypeId fileTypeId = (ContentTypeId) removedFileTypeIds.get(i);

                String contentTypeName = getContentTypeName(fileTypeId);

                verificationErrorRemoved("fileTypeAssignment", contentTypeName, "Content Type", currentContentTypeName);
            }
        }

        List addedFileTypeIds = addedObjects(fileTypeIds,fileTypeIdsFromXml);

        if (addedFileTypeIds != null)
        {
            int addedFileTypeIdsSize = addedFileTypeIds.size();

            for (int i = 0; i < addedFileTypeIdsSize; i++)
            {
                ContentTypeId fileTypeId = (ContentTypeId) addedFileTypeIds.get(i);

                String contentTypeName = getContentTypeName(fileTypeId);

                verificationErrorNotFound("fileTypeAssignment", contentTypeName, "Content Type", currentContentTypeName);
            }
        }

    }

    /**
     * Verifies Content Type. If the xml does not contain the current list of content types,
     * they are marked as removed.
     *
     * @param actualContentTypes A <code>List</code> containing contentTypes.
     * @param contentTypesFromXml A <code>List</code> containing contentTypes defined in the XML file.
     */
    private void verifyContentTypes(List actualContentTypes, List contentTypesFromXml)
    {
        // Only removals are checked here. Content types that appear only in the XML raise nothing.
        List removedContentTypes = removedObjects(actualContentTypes, contentTypesFromXml);

        if (removedContentTypes != null)
        {
            int removedContentTypesSize = removedContentTypes.size();

            for (int i = 0; i < removedContentTypesSize; i++)
            {
                AssetTypeVO contentType = (AssetTypeVO) removedContentTypes.get(i);

                String contentTypeName = contentType.getName();

                verificationErrorRemoved("contentType", contentTypeName);
            }
        }
    }

    /***************************************************************************
     *                       ATTRIBUTE Operations                              *
     **************************************************************************/

   /**
     * Creates a <code>HierarchyType</code> with the given name and adds it to the
     * metadata service. If this fails, then null is returned.
     *
     * @param name A <code>String</code> containing hierarchy type name.
     * @param inheritsFrom A <code>String</code> naming the type it inherits from.
     * @return A <code>HierarchyType</code> object.
     */
    private HierarchyType getHierarchyType(String name, String inheritsFrom)
    {
        HierarchyType hierarchyType = null;

        if (name != null)
        {
            try
            {
                // This creates the hierarchy type and registers it with the metadata service. If
                // registering fails, null is returned even though the object was built.
                hierarchyType = new HierarchyType(name, inheritsFrom);

                metaDataService.addHierarchyType(hierarchyType);
            }
            catch (Exception e)
            {
                hierarchyType = null;
            }
        }

        return hierarchyType;
    }


    /**
     * Verifies whether the association is enabled.
     *
     * @param parent A <code>String</code> containing parent ID.
     * @param child A <code>String</code> containing child ID.
     * @param type A <code>String</code> containing content type.
     * @param actualIsSupported An <code>int</code> object.
     * @param isEnabled A <code>String</code> that indicates if the association is valid.
     */
    private void verifyIsAssociationEnabled(String parent, String child, String type, int actualIsSupported, String isEnabled)
    {
        if ((isValidBooleanValue(isEnabled)))
        {
            // Only 1 counts as supported on the platform side, so 0, 2 or -1 all read as false. An
            // isEnabled value rejected by isValidBooleanValue skips the check entirely.
            boolean verifyIsSupported = Boolean.valueOf(isEnabled).booleanValue();
            boolean bActualIsSupported = false;

            if (actualIsSupported == 1)
            {
                bActualIsSupported = true;
            }

            if (verifyIsSupported != bActualIsSupported)
            {
                verificationError("Atttribute 'enabled' with parent(" + parent + ") , child(" + child + ") " +
                        "and type(" + type + ") " +
                        "did not verify. XML Value: <" + isEnabled + ">  " +
                        "OPX Platform Value: <" + bActualIsSupported  + ">");
            }
        }
    }

    /**
     * Returns true if the given int is 1, otherwise false.
     *
     * @param intValue An <code>int</code> object.
     * @return A <code>boolean</code> object.
     */
    private boolean getBooleanFromInt(int intValue)
    {
        // Only exactly 1 gives true.
        if (intValue == 1)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /***************************************************************************
     *                    Computation Handler Operations                       *
     **************************************************************************/

   /**
     * Returns property type for a given BundleTypeID and name of property type.
     * If not found, then null is returned.
     *
     * @param bundleTypeId A <code>BundleTypeId</code> of Field Group.
     * @param fieldName A <code>String</code> of property type name.
     * @return A <code>PropertyType</code> object.
     */
    private PropertyType getField(BundleTypeId bundleTypeId, String fieldName)
    {
        PropertyType field = null;

        if (bundleTypeId != null && fieldName != null)
        {
            try
            {
                // A lookup that throws is reported the same way as a field that is not found.
                field = metaDataService.getPropertyType(bundleTypeId, fieldName);
            }
            catch (Exception e)
            {
                field = null;
            }

            if (field == null)
            {
                validationError("Field " + fieldName + "not found. Or " +
                        "field does not belong to the field group");
            }
        }

        return field;
    }

    /**
     * Returns computation handler definition for a given name. If not found,
     * then null is returned.
     *
     * @param compHandlerName A <code>String</code> containing name of the computation
     * handler definition.
     * @return A <code>ComputationHandlerDefinition</code> object.
     */
    private ComputationHandlerDefinition getComputationHandler(String compHandlerName)
    {
        ComputationHandlerDefinition compHandlerDef = null;

        if ((compHandlerName != null))
        {
            try
            {
                // A lookup that throws is treated as an unknown handler.
                compHandlerDef = metaDataService.getComputationHandlerDefinition(compHandlerName);
            }
            catch (Exception e)
            {
                compHandlerDef = null;
            }

            if (compHandlerDef == null)
            {
                // For an unknown handler, the current bundle and property types are cleared before
                // the error is reported. Later steps that test them for null then treat them as
                // absent.
                bundleType = null;
                propertyType = null;

                validationError("Invalid Computation Handler Name" +
                        " (" + ((compHandlerName != null) ? compHandlerName : "") +
                        ") " + "specified in Property Type" +
                        " (" + currentPropertyTypeName + ") " + "in Bundle Type" +
                        " (" + currentBundleTypeName + ").");
            }
        }

        return compHandlerDef;
    }

    /**
     * Returns the enum value from the list whose name matches the given enum value,
     * ignoring case.
     *
     * @param enumValues A <code>List</code> of enum value.
     * @param enumVal An <code>EnumVal</code> object.
     * @return An <code>EnumVal</code> object.
     */
    public static EnumVal getEnumValue(List enumValues, EnumVal enumVal)
    {
        // The list, the value and every name must be non-null, or this throws. The first name that
        // matches ignoring case is returned.
        int enumValueSize = enumValues.size();
        for (int i = 0; i < enumValueSize; i++)
        {
            EnumVal actualEnumVal = (EnumVal) enumValues.get(i);
            if (actualEnumVal.getName().equalsIgnoreCase(enumVal.getName()))
            {
                return actualEnumVal;
            }
        }

        return null;
    }

    /**
     * Returns enum value for the given enum val name and a <code>List</code>.
     *
     * @param enumValues A <code>List</code> of enum values.
     * @param name A <code>String</code> name of the object.
     * @return An <code>EnumVal</code> object.
     */
    public static EnumVal getEnumValByName(List enumValues, String name)
    {
        // Null inputs give null. Otherwise the first name that matches ignoring case is returned.
        if ((enumValues == null) || (name == null))
        {
            return null;
        }
        int enumValueSize = enumValues.size();
        for (int i = 0; i < enumValueSize; i++)
        {
            EnumVal actualEnumVal = (EnumVal) enumValues.get(i);
            if (actualEnumVal.getName().equalsIgnoreCase(name))
            {
                return actualEnumVal;
            }
        }

        return null;
    }

      /**
     * Returns a <code>String</code> for the data type.
     *
     * @param dataTypeId An <code>int</code> type ID.
     * @return A <code>String</code> containing name of the data type.
     */
    public static String getDataTypeString(int dataTypeId)
    {
        // Codes with no case, such as 0 or 9, return the unknown type text.
        switch (dataTypeId)
        {
            case 1:
                return I18n.getMessage("com.prilaro.aurora.locale.metadata.Metadata", "integer.type", null);

            case 2:
                return I18n.getMessage("com.prilaro.aurora.locale.metadata.Metadata", "float.type", null);

            case 3:
                return I18n.getMessage("com.prilaro.aurora.locale.metadata.Metadata", "string.type", null);

            case 4:
                return I18n.getMessage("com.prilaro.aurora.locale.metadata.Metadata", "date.type", null);

            case 5:
                return I18n.getMessage("com.prilaro.aurora.locale.metadata.Metadata", "currency.type", null);

            case 6:
                return I18n.getMessage("com.prilaro.aurora.locale.metadata.Metadata", "boolean.type", null);

            case 7:
                return I18n.getMessage("com.prilaro.aurora.locale.metadata.Metadata", "enum.type", null);

            case 8:
                return I18n.getMessage("com.prilaro.aurora.locale.metadata.Metadata", "reference.type", null);

            case 10:
                return I18n.getMessage("com.prilaro.aurora.locale.metadata.Metadata", "report.type", null);

            case 11:
                return I18n.getMessage("com.prilaro.aurora.locale.metadata.Metadata", "long.string.type", null);

            case 12:
                return I18n.getMessage("com.prilaro.aurora.locale.metadata.Metadata", "classifier.type", null);

            default:
                return I18n.getMessage("com.prilaro.aurora.locale.metadata.Metadata", "unknown.type", null);
        }

    }

    /**
     * Verifies removed enum values. If the xml does not contain the current enum values,
     * they are marked as removed.
     *
     * @param actualList A <code>List</code> containing enum values.
     * @param xmlList A <code>List</code> containing enum values defined in the xml file.
     */
    private void verifyRemovedEnumValues(List actualList, List xmlList)
    {
        try
        {
            // With no actual values or no XML list there is nothing to compare. An empty XML list
            // with actual values reports every actual value as removed.
            if ((actualList == null) || (actualList.size() <= 0) || (xmlList == null))
            {
                return;
            }

            int actualListSize = actualList.size();
            for (int i = 0; i < actualListSize; i++)
            {
                EnumVal actualEnumVal = (EnumVal) actualList.get(i);

                // Get the corresponding Enum Val
                EnumVal xmlEnumVal = getEnumValue(xmlList, actualEnumVal);

                if (xmlEnumVal == null)
                {
                    // It is not in the xml
                    verificationErrorRemoved("enumValue", actualEnumVal.getName(), "enumType",
                            currentEnumTypeName);
                }
            }
        }
        catch (Exception e)
        {
            // Failures are printed rather than thrown, so processing goes on.
            printException("Problem encountered while finding removed enum values from the xml!", e, mode);
        }
    }

    /*
     * Set Property Type Methods
     */

    /**
     * Returns true if the default value for property type is valid
     * and within the range of minimum and maximum values defined
     * for the property.  Otherwise it returns false.
     *
     * @param defaultValue A <code>String</code> that represents the default value for the property.
     * @param minRange A <code>String</code> that represents the minimum value for the property.
     * @param maxRange A <code>String</code> that represents the maximum value for the property.
     * @return A <code>boolean</code> that indicates whether the the default value for property is valid.
     */
    private boolean isValidIntegerDefaultValue(String defaultValue,
            String minRange, String maxRange)
    {
        // All three strings must be present and be integers. Unlike setPropertyTypeDefaultValue, a
        // missing bound makes the default invalid. For example, default "4" with min "1" and no
        // max returns false.
        boolean isValid = false;

        if (isNameValid(minRange) && isNameValid(maxRange)
                && isNameValid(defaultValue))
        {
            if (isValidInteger(minRange) && isValidInteger(maxRange)
                    && isValidInteger(defaultValue))
            {
                isValid = isIntegerInRange(Integer.parseInt(defaultValue),
                        Integer.parseInt(minRange), Integer.parseInt(maxRange));
            }
        }

        return isValid;
    }

    /**
     * Removes the changed enum values from the list, then merges the changed
     * ones back in by object order.
     * @param enumValues A <code>List</code> of the current enum values.
     * @param changedEnumValues A <code>List</code> of the changed enum values.
     * @return A <code>List</code> of the sorted enum values.
     */
    public static List getSortedEnumValues(List enumValues,
            List changedEnumValues)
    {
        // The caller's list is changed in place. Every changed value is removed from it before the
        // remaining values are keyed by object order.
        enumValues.removeAll(changedEnumValues);
        Map enumValueMap = new HashMap();
        int anEnumValueSize = enumValues.size();
        for (int i = 0; i < anEnumValueSize; i++)
        {
            EnumVal anEnumVal = (EnumVal) enumValues.get(i);
            // Values are keyed by object order, so values that share an order keep only the last
            // one put. For example, orders 1, 2, 2 leave two entries.
            enumValueMap.put(new Integer(anEnumVal.getObjectOrder()), anEnumVal);
        }
        // The order of the returned list follows the iteration order of the map that Util.putItems
        // returns, not the order of either input list.
        Map sortedEnumMap = Util.putItems(enumValueMap, changedEnumValues);
        List sortedEnumValues = new ArrayList();
        sortedEnumValues.addAll(sortedEnumMap.values());
        return sortedEnumValues;
    }

    /**
     * Returns a <code>boolean</code> which indicates whether the specified
     * bundle type is in use.
     *
     * @param bundleTypeId A <code>BundleTypeId</code> that specifies the BundleTypeId
     * @return A <code>boolean</code> which indicates the status of the bundle type
     */
    public static boolean isInUse(BundleTypeId bundleTypeId)
    {
        boolean inUse = false;
        try
        {
            // This uses the shared static metadata service, which must be assigned first. Any
            // failure is printed and answers false.
            inUse = metaDataService.isInUse(bundleTypeId);
        }
        catch (Exception e)
        {
            System.out
                    .println("Problem encountered while determining if bundle type is in use.");
        }
        return inUse;
    }

    /**
     * Sets an integer default value for the current property type if it lies
     * within the given minimum and maximum values.
     *
     * @param defaultValueString A <code>String</code> that represents the default value.
     * @param minValueString A <code>String</code> that represents the minimum value.
     * @param maxValueString A <code>String</code> that represents the maximum value.
     */
    private void setPropertyTypeDefaultValue(String defaultValueString, String minValueString, String maxValueString)
    {
        boolean isValid = false;

        boolean isValidMinValueString = isValidValue(minValueString);
        boolean isValidMaxValueString = isValidValue(maxValueString);
        boolean isValidDefaultValueString = isValidValue(defaultValueString);

        // A default that is missing or not an integer is skipped: no error is raised and nothing
        // is set.
        if (isValidDefaultValueString && isValidInteger(defaultValueString)) {

            // Bounds are tried in turn: both, then min only, then max only. When neither bound is
            // usable, any integer default is accepted. For example, min "5", no max and default
            // "3" fails, while default "7" passes.
            int defaultValue = Integer.parseInt(defaultValueString);

            /* Both minimum and maximum values are valid */
            if (isValidMinValueString && isValidMaxValueString && isValidInteger(minValueString) && isValidInteger(maxValueString)) {
                isValid = isIntegerInRange(defaultValue, Integer.parseInt(minValueString), Integer.parseInt(maxValueString));

            } else if (isValidValue(minValueString) && isValidInteger(minValueString)) { /* Only minimum value is valid */

                // Bounds are inclusive, so a default equal to the minimum or the maximum is
                // accepted.
                int minValue = Integer.parseInt(minValueString);
                isValid =  defaultValue >= minValue;

            } else if(isValidValue(maxValueString) && isValidInteger(maxValueString)){ /* Only maximum value is valid */

                int maxValue = Integer.parseInt(maxValueString);
                isValid = defaultValue <= maxValue;

            } else { /* Both maximum and minimum values are invalid */
                isValid = true;
            }

            /* Set default value only if we have a valid range */
            if(isValid && propertyType != null){

                propertyType.setDefaultValue(defaultValueString);

            } else {

                if(propertyType != null){

                    validationError("Provide a valid integer value for 'defaultValue' of property type (" + propertyType.getName() + ")");

                    // A property type with no id yet is cleared as the current type. One that
                    // already has an id stays current, and its default is left unchanged.
                    if (propertyType.getPropertyTypeId() == null)
                    {
                        propertyType = null;
                    }
                }
            }
        }
    }

    /*
     * Content Type Associations Operation
     */

    /**
     * Returns content type association object for given the three id's. If not found,
     * then null is returned.
     *
     * @param parentContentTypeId The <code>ContentTypeId</code> of the parent.
     * @param childContentTypeId The <code>ContentTypeId</code> of the child.
     * @param type A <code>Integer</code> containing association type.
     * @return A <code>ContentTypeAssociation</code> object.
     */
    private ContentTypeAssociation getContentTypeAssociation(
            com.prilaro.sdk.metadata.ContentTypeId parentContentTypeId,
            com.prilaro.sdk.metadata.ContentTypeId childContentTypeId,
            Integer type)
    {
        ContentTypeAssociation contentTypeAssociation = null;

        if (parentContentTypeId != null && childContentTypeId != null
                && type != null)
        {
            try
            {
                // The association map must be set first. Otherwise the call fails, the failure is
                // printed and null is returned.
                contentTypeAssociation = contentTypeAssociationMap
                        .getContentTypeAssociation(parentContentTypeId,
                                childContentTypeId, type);
            }
            catch (Exception e)
            {
                printException("Problem encountered while getting content type association!", e, mode);
            }
        }

        return contentTypeAssociation;
    }
	

	/**
	 * Returns the objects which exist in <b>actualList</b> but not in
	 * <b>xmlList</b>.
	 *
	 * @param actualList
	 *            The collection of existing objects.
	 * @param xmlList
	 *            The collection of objects from the XML file.
	 * @return The collection of objects which exist in <b>actualList</b> but
	 *         not in <b>xmlList</b>, or null if there are none.
	 */
	private List removedObjects(List actualList, List xmlList)
	{
		List removedObjects = null;

		try
		{
			// Returns null for "none" and also after an exception, so callers cannot tell the two
			// apart.
			if (actualList == null || actualList.size() <= 0)
				return removedObjects;

			if (xmlList == null || xmlList.size() <= 0)
			{
				// Returns the caller's own list, not a copy.
				removedObjects = actualList;

				return removedObjects;
			}

			int actualListSize = actualList.size();

			for (int i = 0; i < actualListSize; i++)
			{
				Object objectFromActualList = actualList.get(i);

				// Matching uses equals. A duplicate in actualList that is missing from xmlList
				// appears once per occurrence.
				if (!xmlList.contains(objectFromActualList))
				{
					if (removedObjects == null)
						removedObjects = new ArrayList();

					removedObjects.add(objectFromActualList);
				} // End if
			} // End for
		} // End try
		catch (Exception e)
		{
			printException("Problem encountered while finding removed objects from the xml!", e, mode);

			removedObjects = null;
		} // End catch

		return removedObjects;
	} // End removedObjects

	/**
	 * Returns the objects which exist in <b>xmlList</b> but not in
	 * <b>actualList</b>.
	 *
	 * @param actualList
	 *            The collection of existing objects.
	 * @param xmlList
	 *            The collection of objects from the XML file.
	 * @return The collection of objects which exist only in <b>xmlList</b>,
	 *         or null if there are none.
	 */
	private List addedObjects(List actualList, List xmlList)
	{
		List addedObjects = null;

		try
		{
			if (xmlList == null || xmlList.size() <= 0)
				return addedObjects;

			if (actualList == null || actualList.size() <= 0)
			{
				// Returns the caller's own list, not a copy.
				addedObjects = xmlList;

				return addedObjects;
			}

			int xmlListSize = xmlList.size();

			for (int i = 0; i < xmlListSize; i++)
			{
				Object objectFromXmlList = xmlList.get(i);

				// Matching uses equals. Each xmlList entry is checked against the whole
				// actualList.
				if (!actualList.contains(objectFromXmlList))
				{
					if (addedObjects == null)
						addedObjects = new ArrayList();

					addedObjects.add(objectFromXmlList);
				} // End if
			} // End for
		} // End try
		catch (Exception e)
		{
			printException("Problem encountered while finding added objects to the xml!", e, mode);

			addedObjects = null;
		} // End catch

		return addedObjects;
	} // End addedObjects

	/**
	 * Converts the specified String into a String which is in Proper Case.
	 * Works for both single and multiword Strings.
	 */
	private String convertToProperCase(String rawString)
	{
		StringBuffer sb = null;
		String properString = null;
		String token = null;
		StringTokenizer tokenizer = null;
		boolean bFirstToken = true;

		sb = new StringBuffer();

		// A null rawString makes StringTokenizer throw. Runs of whitespace become a single space,
		// so "  hELLO   world" gives "Hello World".
		tokenizer = new StringTokenizer(rawString);

		while (tokenizer.hasMoreTokens())
		{
			token = tokenizer.nextToken();

			if (!bFirstToken)
				sb.append(" ");

			else
				bFirstToken = false;

			sb.append(token.substring(0, 1).toUpperCase() + token.substring(1).toLowerCase());
		} // End while

		properString = sb.toString();

		return properString;
	} // End convertToProperCase

	/**
	 * Converts the list of tokens of Strings into a comma seperated list.
	 */
	private String convertListToString(String[] inputList)
	{
		String convertedString = "";

		// A null array gives "". {"a","b"} gives "a,b".
		for (int i = 0; inputList != null && inputList.length > i; i++)
		{
			convertedString += inputList[i];

			if (inputList.length > i + 1)
				convertedString += ",";
		} // End for

		return convertedString;
	} // End convertListToString

	/**
	 * Parses a comma seperated list of tokens and stores each token into a
	 * String[] array.
	 */
	private String[] convertStringToList(String inputString)
	{
		String[] convertedList = null;

		// Empty tokens are dropped and spaces are kept, so "a,, b" gives {"a"," b"}.
		StringTokenizer tokenizer = new StringTokenizer(inputString, ",", false);

		convertedList = new String[tokenizer.countTokens()];

		for (int i = 0; tokenizer.hasMoreTokens(); i++)
		{
			String token = tokenizer.nextToken();

			convertedList[i] = token;
		} // End for

		return convertedList;
	} // End convertStringToList

	/**
	 * Validates the specified input String t be not empty or null.
	 */
	private boolean isNameValid(String name)
	{
		boolean bIsValid = false;

		// Unlike isValidName, this does not trim and reports no error, so "  " passes here.
		if (name != null && name.length() > 0)
			bIsValid = true;

		return bIsValid;
	} // End isNameValid

	/**
	 * Validates the specified input String t be not empty or null.
	 */
	private boolean isValidName(String name)
	{
		boolean bIsValid = false;

		if (name != null && name.trim().length() > 0)
			bIsValid = true;

		if (!bIsValid)
			validationError("Attribute 'name' is either empty or not provided.");

		return bIsValid;
	} // End isValidName

	private boolean isValidValue(String value)
	{
		boolean bIsValid = false;

		if (value != null && value.trim().length() > 0)
			bIsValid = true;

		return bIsValid;
	} // End isValidValue

	private boolean isValidStringValue(String value, String atrributeName)
	{
		boolean bIsValid = false;

		if (value != null && value.trim().length() > 0)
			bIsValid = true;

		if (!bIsValid)
			validationError("Attribute (" + atrributeName + ") is either empty or is not provided.");
		
		return bIsValid;
	} // End isValidStringValue

	private boolean isValidBooleanValue(String name)
	{
		boolean bValue = false;

		// The comparison is case-sensitive and untrimmed, so "True" and " true" are rejected.
		if (name != null && name.trim().length() > 0 && (name.equals("true") || name.equals("false")))
			bValue = true;

		if (!bValue)
			validationError("Provide a valid boolean value(true or false)!");

		return bValue;
	} // End isValidBooleanValue

	private boolean isValidInteger(String value)
	{
		boolean isValid = false;

		if (value != null)
		{
			try
			{
				// Accepts a leading sign. Rejects values outside the int range and values with
				// surrounding spaces.
				Integer.parseInt(value);

				isValid = true;
			} // End try
			catch (NumberFormatException nfe)
			{
				isValid = false;
			}
		} // End if

		return isValid;
	} // End isValidInteger

	private boolean isIntegerInRange(int value, int minRange, int maxRange)
	{
		if (value >= minRange && value <= maxRange)
			return true;

		return false;

	} // End isIntegerInRange

	private DisplayType getDisplayTypeDefinition(IDisplayType displayType)
	{
		DisplayType displayTypeDefinition = null;

		if (displayType != null)
		{
			long lDisplayTypeId = displayType.getDisplayTypeId().getId();
			List displayTypes = null;

			try
			{
				// Any failure here is treated as "not found", and the method returns null.
				displayTypes = adminService.getDisplayTypes();
			} // End try
			catch (Exception e)
			{
				displayTypes = null;
			}

			if (displayTypes != null)
			{
				DisplayType dt = null;

				// search the display types ArrayList...
				for (int i = 0; i < displayTypes.size(); i++)
				{
					dt = (DisplayType) displayTypes.get(i);

					// The first display type with a matching id wins.
					if (dt.getDisplayTypeId().getId() == lDisplayTypeId)
					{
						displayTypeDefinition = dt;

						break;
					} // End if
				} // End for
			} // End if
		} // End if

		return displayTypeDefinition;
	} // End getDisplayTypeDefinition

	private String convertUnitToString(int unit)
	{
		String unitStr = "";

		// Only 8 and 12 are mapped. Any other unit gives "".
		if (unit == 8)
			unitStr = "Pixels";

		else if (unit == 12)
			unitStr = "Percent";

		return unitStr;
	} // End convertUnitToString

	private List getMinimumAccessAcls(IDisplayType displayType)
	{
		int tmpMask;

		// The cast throws ClassCastException unless the display type is an ActorSelector.
		int mask = ((ActorSelector) displayType).getMinimumAccess();

		List Acls = new ArrayList();

		// A mask above 15 adds "Associate" and has 16 removed before the thresholds below. For
		// example, 21 gives Associate, then 5 gives Read, Write, Delete.
		if (mask > 15)
		{
			Acls.add("Associate");
		}

		if (mask > 15)
			tmpMask = mask - 16;

		else
			tmpMask = mask;

		if (tmpMask > 7)
		{
			Acls.add("Manage");
			Acls.add("Read");
			Acls.add("Write");
			Acls.add("Delete");
		} // End if
		else if (tmpMask > 3)
		{
			Acls.add("Read");
			Acls.add("Write");
			Acls.add("Delete");
		} // End else if
		else if (tmpMask > 1)
		{
			Acls.add("Read");
			Acls.add("Write");
		} // End else if
		else if (tmpMask > 0)
		{
			Acls.add("Read");
		} // End else if

		return Acls;
	} // End getMinimumAccessAcls

	private void dumpBundleDefinitions(List<BundleDefinitionVO> bundleDefinitions, OutputStreamWriter xmlOutput, boolean checkBOM) throws Exception
	{
		String xmlEncodedString = "";
		// override bDumpBundleTypes flag if bBOMConfigEnabled is
		// TRUE & CFG BundleType ID found in BOM
		boolean bDumpBundleTypes = (bBOMConfigEnabled && bomUtil.isIncluded("bundleTypes")) ? true : this.bDumpBundleTypes;

		// print message if necessary
		if (bDumpBundleTypes)
			System.out.println("\n" + "Dumping Bundle Types ...");

		// With a null or empty list nothing is written, not even the wrapper tags, although the
		// "Dumping" message above may already have been printed.
		if (bundleDefinitions != null && bundleDefinitions.size()>0)
		{
			// Only the wrapper lines depend on this flag. The bundleType elements below are
			// written either way, so with the flag off they appear without the bundleTypes and
			// systemAdminMode lines around them.
			if (bDumpBundleTypes)
			{
				xmlOutput.write(XML_CONFIG_SYSTEM_INFO_SYSTEM_ADMIN_MODE_ENABLE_START); // <systemAdminMode enabled="true"/>
				xmlOutput.write("    " + "<bundleTypes>" + "\r\n");
			}

			// counts the bundle types written
			int btDumpedCtr = 0;

			// bundleTypeObjects is a field used as the loop index, so showProcessing gets the
			// position in the full list, not the number written. If the third definition is
			// written, it gets 3.
			for (bundleTypeObjects = 0; bundleTypeObjects < bundleDefinitions.size(); bundleTypeObjects++)
			{
				BundleDefinitionVO bundleDefinition = bundleDefinitions.get(bundleTypeObjects);
				if (!checkBOM || bomUtil.isIncluded("bundleTypes", "bundleType", new String[] { "name", bundleDefinition.getName() }))
				{
					BundleType bundleType = metaDataService.getBundleType(bundleDefinition.getName());
					// This counter goes up before the nested-type test below, so a nested type
					// that is skipped there still adds to btDumpedCtr and to the processed count.
					btDumpedCtr++;
					// A nested bundle type is written only when omProcessId is set, checkBOM is
					// true and the BOM names this type. Top-level types need only the filter in
					// the enclosing if.
					if (!bundleType.getIsNestedBundle() || (bundleType.getIsNestedBundle() && omProcessId!= null && checkBOM && bomUtil.isIncluded("bundleTypes", "bundleType", new String[] { "name", bundleDefinition.getName() })))
					{
						// dump bundleTypes tag information
						xmlEncodedString = getXmlEncoding(bundleDefinition.getName());

						String desc = getXmlEncoding(bundleDefinition.getDescription());

						String value = "";
						String bType = getBundleTypeTypeString(bundleDefinition.getType());
						value = getXmlEncoding(bType);

						String suppliedByVendor = getXmlEncoding(bundleDefinition.getIsSuppliedByVendor().toString());

						xmlOutput.write("        " + "<bundleType name=\"" + xmlEncodedString + "\"" + "\r\n" + "                    " + "description=\"" + desc + "\"" + "\r\n"
								+ "                    " + "type=\"" + value + "\"" + "\r\n" + "                    " + "suppliedByVendor=\"" + suppliedByVendor + "\"" + ">" + "\r\n");

						// Process PropertyType data
						ArrayList propertyDefinitions = bundleDefinition.getPropertyDefs();

						if (propertyDefinitions != null && propertyDefinitions.size() > 0)
						{
							// Filter attributes and remove from list
							int numExcluded = 0;
							// LinkedHashMap keeps the properties in the order returned by
							// getPropertyDefs, so the written order does not depend on hashing.
							Map<PropertyDefinitionVO, Boolean> propertyTypeDumpRules = new LinkedHashMap<>();
							
							for (int j = 0; j < propertyDefinitions.size(); j++)
							{
								PropertyDefinitionVO propertyDefinition = (PropertyDefinitionVO) propertyDefinitions.get(j);
								if (checkBOM && !bomUtil.isIncludedAttrFilters("bundleType", "propertyType", 2, "name", bundleDefinition.getName(), "name", propertyDefinition.getName()))
								{
									numExcluded++;
									propertyTypeDumpRules.put(propertyDefinition, false);
									continue;
								}
								else
								{
									propertyTypeDumpRules.put(propertyDefinition, true);
								}																
							}
							/* 
							 * If everything is excluded, we need to insert the entire set of property values back into the Map.
							 * This prevents us from generating a malformed XML file. 
							 */
							if (numExcluded == propertyDefinitions.size())
							{
								Iterator ptIt = propertyTypeDumpRules.entrySet().iterator();
						        while (ptIt.hasNext())
						        {
						            Map.Entry currentEntry = (Map.Entry) ptIt.next();
						            PropertyDefinitionVO currentPropertyDefinition = (PropertyDefinitionVO) currentEntry.getKey();
						            // Setting a new value on a key that is already present is not
						            // a structural change, so the iterator stays valid and the
						            // insertion order is kept.
						            propertyTypeDumpRules.put(currentPropertyDefinition, true);
						        }
							}
							Iterator ptIt = propertyTypeDumpRules.entrySet().iterator();
					        while (ptIt.hasNext())
					        {
					            Map.Entry currentEntry = (Map.Entry) ptIt.next();
					            PropertyDefinitionVO propertyDefinition = (PropertyDefinitionVO) currentEntry.getKey();
					            Boolean included = (Boolean) currentEntry.getValue();
					            if (!included)
					            {
					            	continue;
					            }						 
								PropertyType propertyType = metaDataService.getPropertyType(bundleType.getBundleTypeId(), propertyDefinition.getName());

								Object minValue = null;

								Object maxValue = null;

								// get the correct min and max based on datatype, and also detect
								// if the 2-field option is enabled for the Currency datatype
								CurrencyPropertyType currencyPropertyType = null;

								// Only data type 5 is cast to CurrencyPropertyType. Every other
								// type takes its min and max from the definition.
								if (propertyType.getDataType() == 5)
									currencyPropertyType = (CurrencyPropertyType) propertyType;

								if (currencyPropertyType != null)
								{
									minValue = currencyPropertyType.getMinValue();

									maxValue = currencyPropertyType.getMaxValue();

									includeConversion = !currencyPropertyType.getIsTwoField();
								} // End if
								else
								{
									minValue = propertyDefinition.getMinValue();

									maxValue = propertyDefinition.getMaxValue();

									// includeConversion is a field, so it is reset for every
									// property. Without this, a two-field currency property would
									// leak false into the properties after it.
									includeConversion = true;
								} // End else
						        Integer propDefLengthQualifier = propertyDefinition.getLengthQualifier();
						        String propDefLengthQualifierStringValue = convertLengthQualifierIntToString(propDefLengthQualifier);
								// This opening tag is left unterminated. The optional lookup
								// attributes and the ">" written below complete it, so these three
								// writes must stay in this order.
								xmlOutput.write("            " + "<propertyType name=\"" + getXmlEncoding(propertyDefinition.getName()) + "\"" + "\r\n" + "                          " + "description=\""
										+ getXmlEncoding(propertyDefinition.getDescription()) + "\"" + "\r\n" + "                          " + "dataType=\"" + getXmlEncoding(propertyDefinition.getDataTypeString()) + "\""
										+ "\r\n" + "                          " + "minValue=\"" + (minValue != null ? getXmlEncoding(minValue.toString()) : "") + "\"" + "\r\n" + "                          "
										+ "maxValue=\"" + (maxValue != null ? getXmlEncoding(maxValue.toString()) : "") + "\"" + "\r\n" + "                          " + "defaultValue=\""
										+ getXmlEncoding(getDefaultPropertyValue(propertyDefinition)) + "\"" + "\r\n" + "                          " + "required=\"" + propertyDefinition.getIsRequired()
										+ "\"" + "\r\n" + "                          " + "encrypted=\"" + propertyDefinition.getIsEncrypted() + "\"" + "\r\n" + "                          " + "currencyCode=\""
										+ getXmlEncoding(propertyDefinition.getCurrencyCode()) + "\"" + "\r\n" + "                          " + "isDimension=\"" + propertyDefinition.getIsDimension() + "\""
										+ "\r\n" + "                          " + "isFact=\"" + propertyDefinition.getIsFact() + "\"" + "\r\n" + "                          " + "multiValued=\""
										+ propertyDefinition.getIsMultiValued() + "\"" + "\r\n" + "                          " + "searchEnabled=\"" + propertyDefinition.getIsFtsEnabled() + "\"" + "\r\n");
								
								if (ObjectPropertyUtil.isEnumMetadataType(propertyDefinition))
								{									
									xmlOutput.write("                          " +"lookupTable=\"" + propertyDefinition.getLookupTable().toString() + "\""+"\r\n"
											+ "                          "+"lookupColumn=\"" + propertyDefinition.getLookupColumn().toString()+"\""+"\r\n");
								}
								xmlOutput.write("                          " + "includeConversion=\"" + includeConversion + "\""
										+ "\r\n" + "                          " + "suppliedByVendor=\"" + propertyDefinition.getIsSuppliedByVendor().toString() + "\"" + "\r\n" + "                          "
										+ "dataLength=\"" + (propDefLengthQualifierStringValue != null ? propDefLengthQualifierStringValue : "")  + "\"" + ">" + "\r\n");

								EnumTypeVO enumType = propertyDefinition.getEnumType();

								if (enumType != null)
								{
									xmlOutput.write("                " + "<enumType name=\"" + getXmlEncoding(enumType.getName()) + "\"" + "\r\n" + "                          " + "description=\""
											+ getXmlEncoding(enumType.getDescription()) + "\"" + ">" + "\r\n");

									ArrayList enumValues = enumType.getValues();

									if (enumValues != null && enumValues.size() > 0)
									{
										for (int k = 0; k < enumValues.size(); k++)
										{
											EnumValVO enumValue = (EnumValVO) enumValues.get(k);

											// score, isCommentRequired, isAttachmentRequired and
											// description are written only when non-null.
											// displayOrder and hidden are converted with toString,
											// so they must never be null.
											xmlOutput.write("                    " + "<enumValue name=\"" + getXmlEncoding(enumValue.getName()) + "\"" + "\r\n" + "                               " + "value=\""
													+ enumValue.getValue() + "\"" + "\r\n" + "                               " + "displayOrder=\"" + enumValue.getDisplayOrder().toString() + "\"" + "\r\n"
													+ (enumValue.getScore() != null ? "                               " + "score=\"" + enumValue.getScore() + "\"" + "\r\n" : "")
													+ (enumValue.getIsCommentRequired() != null ? "                               " + "isCommentRequired=\"" + enumValue.getIsCommentRequired() + "\"" + "\r\n" : "")
													+ (enumValue.getIsAttachmentRequired() != null ? "                               " + "isAttachmentRequired=\"" + enumValue.getIsAttachmentRequired() + "\"" + "\r\n" : "")
													+ (enumValue.getDescription() != null ? "                               " + "description=\"" + getXmlEncoding(enumValue.getDescription()) + "\"" + "\r\n" : "")
													+ "                               " + "hidden=\"" + enumValue.getIsHidden().toString() + "\"" + "/>" + "\r\n");
										} // End for
									} // End if

									xmlOutput.write("                " + "</enumType>" + "\r\n");
								} // End if

								ComputationHandlerDefinition compHandlerDef = propertyType.getComputationHandlerDefinition();
								if (compHandlerDef != null)
								{
									Map comHandlerAttributeMap = new HashMap();
									xmlOutput.write("                " + "<computationHandler name=\"" + getXmlEncoding(propertyType.getComputationHandlerDefinition().getName()) + "\"" + ">" + "\r\n");
									comHandlerAttributeMap = propertyType.getComputationHandlerAttributeValues();
									// The attribute map must be non-null, and each value must be
									// non-null because toString is called on it.
									if (!comHandlerAttributeMap.isEmpty()) {
										Iterator it = comHandlerAttributeMap.keySet().iterator();
										while (it.hasNext()) {
											String comHandlerAttributeName = (String) it.next();
											xmlOutput.write("                    " + "<computationHandlerAttribute name=\""
													+ getXmlEncoding(comHandlerAttributeName) + "\"" + "\r\n"	
												    + "                                                 " + "value=\""
													+ getXmlEncoding((comHandlerAttributeMap.get(comHandlerAttributeName))
															.toString())
													+ "\"" + "/>" + "\r\n");											
											}
									}
									xmlOutput.write("                " + "</computationHandler>" + "\r\n");
								}

								xmlOutput.write("            " + "</propertyType>" + "\r\n");							
							}
						}

						xmlOutput.write("        " + "</bundleType>" + "\r\n");
						
						// Print message if necessary
						showProcessing(bundleTypeObjects + 1, 10);
					}
				}
			}		

			
			if (bDumpBundleTypes)
			{
				xmlOutput.write("    " + "</bundleTypes>" + "\r\n");
				showComplete(btDumpedCtr);
				
				// increment processed items counter
				getCounts().addProcessedCount("bundleType", 1, btDumpedCtr);
				
				xmlOutput.write(XML_CONFIG_SYSTEM_INFO_SYSTEM_ADMIN_MODE_DISABLE_START);					
			}
		}
	}
	

    /**
     * Writes one displayType element, with one displayTypeProperty child per type-specific
     * setting. Any exception is passed to printException and stops further output for this
     * element. Nothing is rethrown.
     */
    private void dumpDisplayTypeInfo(AbstractDisplayType displayType, OutputStreamWriter xmlOutput) {
        try {
            if (displayType != null) {
                DisplayType displayTypeDefinition = getDisplayTypeDefinition(displayType);
                xmlOutput.write("                        <displayType name=\"" + getXmlEncoding(displayTypeDefinition.getName()) + "\""
                        + " " + "spanColumns=\""
                        + getXmlEncoding(String.valueOf(displayType.getSpanColumns())) + "\"" + ">" + "\r\n");

                // The branch is chosen by the definition's name string, and each cast assumes the
                // matching SDK class. A mismatch throws ClassCastException, which ends this
                // element in the outer catch.
                if (displayTypeDefinition.getName().equals("Text")) {
                    Text textDT = (Text) displayType;
                    // << Columns >>
                    xmlOutput.write("                            <displayTypeProperty name=\"" +
                            getXmlEncoding("columns") + "\"" + ">" + "\r\n");
                    // Numeric and boolean values are concatenated directly. Only names and paths
                    // go through getXmlEncoding.
                    xmlOutput.write("                                <displayTypePropertyValue name=\"" +
                            textDT.getColumns() + "\"" + "/>" + "\r\n");
                    xmlOutput.write("                            </displayTypeProperty>" + "\r\n");
                    // << MaxLength >>
                    xmlOutput.write("                            <displayTypeProperty name=\"" +
                            getXmlEncoding("maxLength") + "\"" + ">" + "\r\n");
                    xmlOutput.write("                                <displayTypePropertyValue name=\"" +
                            textDT.getMaxLength() + "\"" + "/>" + "\r\n");
                    xmlOutput.write("                            </displayTypeProperty>" + "\r\n");
                } else if (displayTypeDefinition.getName().equals("Text Area")) {
                    TextArea textAreaDT = (TextArea) displayType;
                    // << Columns >>
                    xmlOutput.write("                            <displayTypeProperty name=\"" +
                            getXmlEncoding("columns") + "\"" + ">" + "\r\n");
                    xmlOutput.write("                                <displayTypePropertyValue name=\"" +
                            textAreaDT.getColumns() + "\"" + "/>" + "\r\n");
                    xmlOutput.write("                            </displayTypeProperty>" + "\r\n");
                    // << Rows >>
                    xmlOutput.write("                            <displayTypeProperty name=\"" +
                            getXmlEncoding("rows") + "\"" + ">" + "\r\n");
                    xmlOutput.write("                                <displayTypePropertyValue name=\"" +
                            textAreaDT.getRows() + "\"" + "/>" + "\r\n");
                    xmlOutput.write("                            </displayTypeProperty>" + "\r\n");
                } else if (displayTypeDefinition.getName().equals("Rich Text")) {
                    RichText richTextAreaDT = (RichText) displayType;
                    // << Columns >>
                    xmlOutput.write("                            <displayTypeProperty name=\"" +
                            getXmlEncoding("columns") + "\"" + ">" + "\r\n");
                    xmlOutput.write("                                <displayTypePropertyValue name=\"" +
                            richTextAreaDT.getColumns() + "\"" + "/>" + "\r\n");
                    xmlOutput.write("                            </displayTypeProperty>" + "\r\n");
                    // << Column Unit >>
                    xmlOutput.write("                            <displayTypeProperty name=\"" +
                            getXmlEncoding("columnUnit") + "\"" + ">" + "\r\n");
                    xmlOutput.write("                                <displayTypePropertyValue name=\"" +
                            convertUnitToString(richTextAreaDT.getColumnUnit()) + "\"" + "/>" + "\r\n");
                    xmlOutput.write("                            </displayTypeProperty>" + "\r\n");
                    // << Rows >>
                    xmlOutput.write("                            <displayTypeProperty name=\"" +
                            getXmlEncoding("rows") + "\"" + ">" + "\r\n");
                    xmlOutput.write("                                <displayTypePropertyValue name=\"" +
                            richTextAreaDT.getRows() + "\"" + "/>" + "\r\n");
                    xmlOutput.write("                            </displayTypeProperty>" + "\r\n");
                    // << Row Unit >>
                    xmlOutput.write("                            <displayTypeProperty name=\"" +
                            getXmlEncoding("rowUnit") + "\"" + ">" + "\r\n");
                    xmlOutput.write("                                <displayTypePropertyValue name=\"" +
                            convertUnitToString(richTextAreaDT.getRowUnit()) + "\"" + "/>" + "\r\n");
                    xmlOutput.write("                            </displayTypeProperty>" + "\r\n");
                } else if (displayTypeDefinition.getName().equals("Currency")) {
                    CurrencyType currencyDT = (CurrencyType) displayType;
                    // << Exchange Rate Read Only >>
                    xmlOutput.write("                            <displayTypeProperty name=\"" +
                            getXmlEncoding("exchangeRateReadOnly") + "\"" + ">" + "\r\n");
                    xmlOutput.write("                                <displayTypePropertyValue name=\"" +
                            currencyDT.getExchangeRateReadOnly() + "\"" + "/>" + "\r\n");
                    xmlOutput.write("                            </displayTypeProperty>" + "\r\n");
                } else if (displayTypeDefinition.getName().equals("User Dropdown")
                        || displayTypeDefinition.getName().equals("Group Selector")
                        || displayTypeDefinition.getName().equals("User Selector")
                        || displayTypeDefinition.getName().equals("User/Group Selector")
                        || displayTypeDefinition.getName().equals("Multi Valued User Selector")
                        || displayTypeDefinition.getName().equals("Multi Valued Group Selector")
                        || displayTypeDefinition.getName().equals("Multi Valued User/Group Selector")) {
                    ActorSelector actorSelectorDT = (ActorSelector) displayType;
                    // << Include Disabled >>
                    xmlOutput.write("                            <displayTypeProperty name=\"" +
                            getXmlEncoding("includeDisabled") + "\"" + ">" + "\r\n");
                    xmlOutput.write("                                <displayTypePropertyValue name=\"" +
                            actorSelectorDT.getIncludeDisabled() + "\"" + "/>" + "\r\n");
                    xmlOutput.write("                            </displayTypeProperty>" + "\r\n");

                    // << Include SubGroups >>
                    xmlOutput.write("                            <displayTypeProperty name=\"" +
                            getXmlEncoding("includeSubGroups") + "\"" + ">" + "\r\n");
                    xmlOutput.write("                                <displayTypePropertyValue name=\"" +
                            actorSelectorDT.getIncludeSubGroups() + "\"" + "/>" + "\r\n");
                    xmlOutput.write("                            </displayTypeProperty>" + "\r\n");

                    // << Min Access >>
                    List Acls = getMinimumAccessAcls(displayType);
                    xmlOutput.write("                            <displayTypeProperty name=\"" +
                            getXmlEncoding("minimumAccess") + "\"" + ">" + "\r\n");
                    // A null or empty ACL list still writes one value with an empty name, so
                    // minimumAccess always has at least one child.
                    if (Acls != null && Acls.size() > 0) {
                        for (int i = 0; i < Acls.size(); i++) {
                            xmlOutput.write("                                <displayTypePropertyValue name=\"" +
                                    Acls.get(i) + "\"" + "/>" + "\r\n");
                        }
                    } else {
                        xmlOutput.write("                                <displayTypePropertyValue name=\"" + "\"" + "/>" + "\r\n");
                    }
                    xmlOutput.write("                            </displayTypeProperty>" + "\r\n");

                    // << Starting Group >>
                    try {
                        // A null or default starting group still writes the startingGroup
                        // property, with an empty name and fullPath, so the element shape is the
                        // same either way.
                        if (actorSelectorDT.getStartingGroup() != null && !ActorSelector.DEFAULT_STARTING_GROUP.equals(actorSelectorDT.getStartingGroup())) {
                            Actor startingActor = securityService.getActor(actorSelectorDT.getStartingGroup());
                            ResourceId contextResourceId = startingActor.getContextResourceId();
                            String fullPath = "";
                            // An actor with no context resource is written with an empty fullPath.
                            if (contextResourceId != null) {
                                Resource startingResource = repositoryService.getResource(contextResourceId);
                                fullPath = startingResource.getFullPath();
                            }
                            // This local actorName hides the field of the same name. The field is
                            // not changed here.
                            String actorName = ConfigUtil.getActorName(opSession, actorSelectorDT.getStartingGroup());
                            xmlOutput.write("                            <displayTypeProperty name=\"" +
                                    getXmlEncoding("startingGroup") + "\"" + ">" + "\r\n");
                            xmlOutput.write("                                <displayTypePropertyValue name=\"" +
                                    getXmlEncoding(actorName) + "\"" + "\r\n" +
                                    "                                                          fullPath=\"" +
                                    getXmlEncoding(fullPath) + "\"" + "/>" + "\r\n");
                            xmlOutput.write("                            </displayTypeProperty>" + "\r\n");
                        } else {
                            xmlOutput.write("                            <displayTypeProperty name=\"" +
                                    getXmlEncoding("startingGroup") + "\"" + ">" + "\r\n");
                            xmlOutput.write("                                <displayTypePropertyValue name=\"" +
                                    "\"" + "\r\n" +
                                    "                                                          fullPath=\"" +
                                    "\"" + "/>" + "\r\n");
                            xmlOutput.write("                            </displayTypeProperty>" + "\r\n");
                        }
                    } catch (Exception e) {
                        printException("", e, mode);
                    }
                }

                // This is a separate if rather than part of the chain above. The name tested here
                // is not in that chain, so at most one type-specific block runs.
                if (displayTypeDefinition.getName().equals("Business Entity Selector")) {
                    BusinessEntitySelector beSelectorDT = (BusinessEntitySelector) displayType;
                    // << Root Node Full Path >>
                    xmlOutput.write("                            <displayTypeProperty name=\"" +
                            getXmlEncoding("rootNodeFullPath") + "\"" + ">" + "\r\n");
                    xmlOutput.write("                                <displayTypePropertyValue name=\"" +
                            beSelectorDT.getRootNodeFullPath() + "\"" + "/>" + "\r\n");
                    xmlOutput.write("                            </displayTypeProperty>" + "\r\n");
                    // << No of Levels >>
                    xmlOutput.write("                            <displayTypeProperty name=\"" +
                            getXmlEncoding("noOfLevels") + "\"" + ">" + "\r\n");
                    xmlOutput.write("                                <displayTypePropertyValue name=\"" +
                            beSelectorDT.getNoOfLevels() + "\"" + "/>" + "\r\n");
                    xmlOutput.write("                            </displayTypeProperty>" + "\r\n");
                }
                xmlOutput.write("                        </displayType>" + "\r\n");
            }
        } catch (Exception e) {
            printException("", e, mode);
        }
    }

    /**
     * Each list entry has the form "viewName=displayOrder" and is split at the first "=". For
     * example, "Detail=3" gives view "Detail" and order "3", and "A=B=2" gives view "A" and order
     * "B=2". An entry without "=" makes substring throw, and the outer catch then ends the whole
     * loop.
     */
    private void dumpViewInfo(PropertyTypeField field, TreeMap tmObjectTypeFieldViewsMap, OutputStreamWriter xmlOutput) {
        try {
            if (field != null && tmObjectTypeFieldViewsMap != null) {
                ArrayList fieldViewList = (ArrayList) tmObjectTypeFieldViewsMap.get(field.getPropertyTypeId());
                if (fieldViewList != null) {
                    for (int i = 0; i < fieldViewList.size(); i++) {
                        String value = (String) fieldViewList.get(i);
                        String fieldViewName = value.substring(0, value.indexOf("="));
                        // Views recognised by isFieldViewMOEView are left out of the output.
                        if (isFieldViewMOEView(fieldViewName)) {
                            continue;
                        }
                        String fieldViewDisplayOrder = value.substring(value.indexOf("=") + 1, value.length());

                        xmlOutput.write("                        <view name=\"" +
                                getXmlEncoding(fieldViewName) + "\"" + "\r\n" +
                                "                              displayOrder=\"" +
                                getXmlEncoding(fieldViewDisplayOrder) + "\"" + "/>" + "\r\n");
                    }
                }
            }
        } catch (Exception e) {
            printException("", e, mode);
        }
    }

    /**
     * Null returns 0 without an error. Text that does not parse as an int, and values of 0 or
     * less, also return 0 and report a validation error. For example, " 5 " gives 5 and "abc"
     * gives 0 plus an error.
     */
    private int parseDisplayOrder(String strDisplayOrder) {
        int nDisplayOrder = 0;
        if (strDisplayOrder != null) {
            try {
                nDisplayOrder = (new Integer(strDisplayOrder.trim())).intValue();
            } catch (Exception e) {
                nDisplayOrder = 0;
            }
            if (nDisplayOrder <= 0) {
                validationError("Invalid DisplayOrder" + " " +
                        "'" + (strDisplayOrder != null ? strDisplayOrder : "Null") + "'" + " " +
                        "is provided");
            }
        }
        return nDisplayOrder;
    }


    /**
     * Looks up the definition by trimmed name and instantiates its implementation class through a
     * no-argument constructor. Only the display type id is set; every other property keeps the
     * class's defaults. An unknown name returns null without any report.
     */
    private AbstractDisplayType createDisplayTypeInstance(String name) {
        AbstractDisplayType abstractDisplayType = null;
        try {
            if (name != null) {
                DisplayType displayTypeDefinition = null;
                try {
                    displayTypeDefinition = adminService.getDisplayType(name.trim());

                } catch (Exception e) {
                    // A lookup failure is treated the same as an unknown name: null, with no
                    // message.
                    displayTypeDefinition = null;

                }
                if (displayTypeDefinition != null) {
                    Class c = MiscUtil.loadClass(DisplayTypeHelper.class, displayTypeDefinition.getImplementationClassName());
                    abstractDisplayType = (AbstractDisplayType) c.newInstance();
                    abstractDisplayType.setDisplayTypeId(displayTypeDefinition.getDisplayTypeId());

                }
            }
        } catch (Exception e) {
            printException("", e, mode);
        }
        return abstractDisplayType;
    }

    /**
     * Returns false when the query itself fails, so a failure looks the same as the mode being
     * off.
     */
    private boolean getSystemAdminMode() {
        boolean bSystemAdminMode = false;
        try {
            bSystemAdminMode = adminService.isInSystemAdministrationMode();
        } catch (Exception e) {
            printException("", e, mode);
            bSystemAdminMode = false;
        }
        return bSystemAdminMode;
    }

    /**
     * A failure to switch modes is only reported, so callers continue in whatever mode is
     * currently set.
     */
    private void setSystemAdminMode(boolean bSystemAdminMode) {
        try {
            adminService.setSystemAdministrationMode(bSystemAdminMode);
        } catch (Exception e) {
            printException("", e, mode);
        }
    }

    /**
     * Codes rejected by isValidValue return null silently. An unknown code reports a validation
     * error, and any other failure is only logged. All of these paths return null.
     */
    private Currency getCurrency(String isoCode) {
        Currency currency = null;
        if (isValidValue(isoCode)) {
            try {
                currency = adminService.getCurrency(isoCode);
            } catch (CurrencyNotFoundException ex) {
                validationError(
                        "Currency with isoCode(" + isoCode + ") was not found in the database.");
            } catch (Exception e) {
                logException(
                        "Problem encountered while getting currency for isoCode(" + isoCode + ")", e, mode);
                currency = null;
            }
        }
        return currency;

    }

    /**
     * Returns null whenever getCurrency does, including blank or unknown codes.
     */
    private CurrencyId getCurrencyId(String isoCode) {
        Currency currency = getCurrency(isoCode);
        CurrencyId currencyId = null;
        if (currency != null) {
            currencyId = currency.getCurrencyId();
        }
        return currencyId;
    }

    /**
     * Returns null when the currency cannot be resolved or has no rate. Not-found and
     * exchange-rate exceptions are dropped without any message.
     */
    private ExchangeRate getExchangeRate(String isoCode) {
        ExchangeRate exchangeRate = null;
        Currency currency = getCurrency(isoCode);
        if (currency != null) {
            try {
                exchangeRate = adminService.getExchangeRate(currency.getCurrencyId());
            } catch (CurrencyNotFoundException e) {
            } catch (ExchangeRateException e) {
            } catch (Exception e) {
                logException(
                        "Problem encountered while getting exchange rate for currency with isoCode(" + isoCode + ")", e, mode);
            }
        }
        return exchangeRate;
    }

    /**
     * Blank or null input returns null with no error. The untrimmed string is parsed, so " 1.5"
     * fails with a validation error while "1.50" is kept with scale 2.
     */
    private BigDecimal getBigDecimal(String val) {
        BigDecimal bigDecimalValue = null;
        if (val != null && val.trim().length() > 0) {
            try {
                bigDecimalValue = new BigDecimal(val);
            } catch (NumberFormatException e) {
                validationError("Provide a valid BigDecimal value.");
            } catch (Exception e) {
                logException(
                        "Problem encountered while getting BigDecimal value for " + val, e, mode);
            }
        }
        return bigDecimalValue;
    }

    /**
     * The two paths must match exactly, including case. The check is skipped entirely when
     * bValidation is off.
     */
    private void validateFullPath(String longName, String fullPath) {
        if (bValidation) {
            if (!longName.equals(fullPath)) {
                validationError("Resource name (" +
                        (longName != null ? longName : "") +
                        ") does not match specified parent folder and short name.");
            }
        }
    }

    /**
     * The 256-character limit applies to the short name only. The message shows the long name but
     * reports the short name's length.
     */
    private void validateFileNameLength(String shortName, String longName) {
        if (bValidation) {
            if (!ValidationUtil.isValidLength(shortName, 256)) {
                validationError("Resource name (" +
                        (longName != null ? longName : "") +
                        ") is too long.  Its length of " +
                        shortName.length() +
                        " exceeds the " +
                        256 +
                        " character limit.");
            }
        }
    }

    private void addReferenceKey(String referenceKey, String fullPath) {
        // Keys rejected by StringUtil.isGood are not recorded.
        if (StringUtil.isGood(referenceKey)) {
            hmResourceReferenceKeyMap.put(referenceKey, fullPath);
        }
    }

    private void validateFolderName(String shortName, String longName) {
        if (bValidation) {
            if (!ValidationUtil.isFolderNameValid(shortName)) {
                validationError("Folder name (" +
                        (longName != null ? longName : "") +
                        ") is not valid.");
            }
        }
    }

    /**
     * Unlike the other validate methods, this check runs whether or not bValidation is set. A
     * missing folder reports a validation error, while other failures are only logged. Both cases
     * return false.
     */
    private boolean validateParentFolder(String folderPath) {
        try {
            repositoryService.getResourceId(folderPath);
            return true;
        } catch (ResourceNotFoundException rnfe) {
            validationError("Parent folder name (" +
                    (folderPath != null ? folderPath : "") +
                    ") does not exist.");
        } catch (Exception e) {
            logException(
                    "Problem encountered while getting resource Id for resource with full path " +
                            folderPath, e, mode);
        }
        return false;
    }

    private void validateFileName(String shortName, String longName) {
        if (bValidation) {
            if (!ValidationUtil.isFileNameValid(shortName)) {
                validationError("File name (" +
                        (longName != null ? longName : "") +
                        ") is not valid.");
            }
        }
    }

    /**
     * A missing resource returns null without logging. Other failures also return null but are
     * logged, so callers cannot tell the two apart from the result.
     */
    private ResourceId getResourceIdByFullPath(String pathName) {
        ResourceId resourceId = null;
        try {
            resourceId = repositoryService.getResourceId(pathName);
        } catch (ResourceNotFoundException rnfe) {
            // we don't want to log this exception.
            resourceId = null;
        } catch (Exception e) {
            resourceId = null;
            logException(
                    "Problem encountered while getting resource Id for resource with full path " + pathName, e, mode);
        }
        return resourceId;
    }

    /**
     * Large text values are fetched in the same call, so reading them later needs no extra
     * repository request.
     */
    private Resource getResourceById(ResourceId resourceId) {
        Resource resource = null;
        try {
            ResourceOptions options = new ResourceOptions();
            // We want all the large text value to be retrieved at once.
            options.setRetrieveLargeTextData(true);
            resource = repositoryService.getResource(resourceId, options);
        } catch (Exception e) {
            resource = null;
            logException("Problem encountered while getting resource for a given Id.", e, mode);
        }
        return resource;
    }

    /**
     * Every failure, including a missing resource, is logged and returns null.
     */
    private ResourceSummary getResourceSummaryById(ResourceId resourceId) {
        ResourceSummary resourceSummary = null;
        try {
            resourceSummary = repositoryService.getResourceSummary(resourceId);
        } catch (Exception e) {
            resourceSummary = null;
            logException("Problem encountered while getting resource for a given Id.", e, mode);
        }
        return resourceSummary;
    }

    /**
     * A missing resource gives null without logging. Only other failures are logged.
     */
    private ResourceSummary getResourceSummaryByFullPath(String fullPathName) {
        ResourceSummary resourceSummary = null;
        try {
            resourceSummary = repositoryService.getResourceSummary(fullPathName);
        } catch (ResourceNotFoundException e) {
            // We do not want to log 'Resource Not found' as an exception.
        } catch (Exception e) {
            resourceSummary = null;
            logException(
                    "Problem encountered while getting resource summary for a given full path name(" +
                            fullPathName + ").", e, mode);
        }
        return resourceSummary;
    }

    /**
     * A missing resource gives null without logging. Only other failures are logged.
     */
    private Resource getResourceByFullPathName(String fullPathName) {
        Resource resource = null;
        try {
            resource = repositoryService.getResource(fullPathName);
        } catch (ResourceNotFoundException e) {
        } //We do not want to log 'Resource Not found' as an exception.
        catch (Exception e) {
            resource = null;
            logException(
                    "Problem encountered while getting resource for a given full path name(" + fullPathName + ").", e, mode);
        }
        return resource;
    }

    /**
     * The return type is fully qualified because the imported ContentTypeId is the aurora class, a
     * different type with the same simple name.
     */
    private com.prilaro.sdk.metadata.ContentTypeId getContentTypeId(String name) {
        com.prilaro.sdk.metadata.ContentTypeId contentTypeId = null;
        ContentTypeSummary contentTypeSummary = null;
        try {
            if (name != null) {
                // The name is trimmed before lookup. A null name returns null without any message.
                contentTypeSummary = metaDataService.getContentTypeSummary(name.trim());
                if (contentTypeSummary != null) {
                    contentTypeId = contentTypeSummary.getContentTypeId();
                }
            }
        } catch (ContentTypeNotFoundException ctnfe) {
            // An unknown content type is reported as a validation error rather than logged, and
            // null is returned.
            validationError(
                    "Content Type (" + name + ") not found.");
        } catch (Exception e) {
            contentTypeId = null;
            logException(
                    "Problem encountered while retrieving id for content type(" +
                            name + ").", e, mode);
        }
        return contentTypeId;
    }

	//minimum access rights mapping
	private static Map minimumAccessMap = null;
	/**
	 * Static and shared by every instance. SimpleDateFormat keeps mutable state, so it must not be
	 * used by several threads at once.
	 */
	
	//formatting for the date/time duration field
	private static final SimpleDateFormat dateformatter = new SimpleDateFormat("yyyy:MM:DD hh.mm.ss,SSS");

	/**
	 * Returns null when the name is null or the bundle type is unknown. An unknown type records a
	 * validation error; other failures are only logged.
	 */
	private BundleTypeId getBundleTypeId(String name)
	{
		BundleTypeId bundleTypeId = null;
		try {
			if (name != null) {
				bundleTypeId = metaDataService.getBundleTypeId(name.trim());
			}
		} catch (BundleTypeNotFoundException e) {
			validationError("Bundle Type (" + name + ") not found.");
		} catch (Exception e) {
			bundleTypeId = null;
			logException("Problem encountered while retrieving id for bundle type(" + name + ").", e, mode);
		}
		return bundleTypeId;
	}

	/**
	 * Returns null unless both arguments are non-null and the property type exists on that bundle
	 * type.
	 */
	private PropertyTypeId getPropertyTypeId(BundleTypeId bundleTypeId, String propertyTypeName)
	{
		PropertyTypeId propertyTypeId = null;
		try {
			if (propertyTypeName != null && bundleTypeId != null) {
				propertyTypeId = metaDataService.getPropertyTypeId(bundleTypeId, propertyTypeName.trim());
			}
		} catch (PropertyTypeNotFoundException e) {
			validationError("Property Type (" + propertyTypeName + ") not found for specified bundle Type");
		} catch (Exception e) {
			propertyTypeId = null;
			logException("Problem encountered while retrieving id for property type(" + propertyTypeName + ").", e, mode);
		}
		return propertyTypeId;
	}

	/**
	 * Returns null for a null name, an unknown file type, or a null summary.
	 */
	private FileTypeId getFileTypeId(String name)
	{
		FileTypeId fileTypeId = null;
		FileTypeSummary fileTypeSummary = null;
		try {
			if (name != null) {
				fileTypeSummary = metaDataService.getFileTypeSummary(name.trim());
				if (fileTypeSummary != null) {
					fileTypeId = fileTypeSummary.getFileTypeId();
				}
			}
		} catch (FileTypeNotFoundException e) {
			validationError("File Type (" + name + ") not found.");
		} catch (Exception e) {
			fileTypeId = null;
			logException("Problem encountered while retrieving id for file type(" + name + ").", e, mode);
		}
		return fileTypeId;
	}

	/**
	 * Returns null on any failure. Known causes are reported as validation errors; anything else
	 * is only logged.
	 */
	private Resource checkoutFile(ResourceId id)
	{
		Resource resource = null;
		try {
			resource = repositoryService.checkoutFile(id);
		} catch (AccessDeniedException ade) {
			validationError("File cannot be checked out because the user does not have write permissions.");
		} catch (ResourceLockedException rle) {
			validationError("File cannot be checked out because the resource is locked.");
		} catch (CheckOutException coe) {
			validationError("File cannot be checked out because someone has checked out the file or could not check out the file.");
		} catch (ResourceNotFoundException rfe) {
			validationError("Resource cannot be found.");
		} catch (Exception e) {
			logException("Problem encountered while checking out file.", e, mode);
		}
		return resource;
	}

	/**
	 * Returns null if the folders could not be created.
	 */
	private ArrayList createFolders(ArrayList paths)
	{
		ArrayList resources = null;
		try {
			resources = repositoryService.createFolders(paths);
		} catch (AccessDeniedException ade) {
			validationError("Folder cannot be created out because the user creating the resource does not have write permissions in the folder.");
		} catch (ResourceNameInvalidException rnie) {
			validationError("Folder name contains invalid characters.");
		} catch (Exception e) {
			logException("Problem encountered while creating a folder.", e, mode);
		}
		return resources;
	}

	/**
	 * Returns null on any exception, not only when the type is missing.
	 */
	private ContentType getContentType(com.prilaro.sdk.metadata.ContentTypeId contentTypeId)
	{
		ContentType contentType = null;
		try {
			contentType = metaDataService.getContentType(contentTypeId);
		} catch (Exception e) {
			//a missing content type is reported as null
		}
		return contentType;
	}

	private void associateObjectProfilesToActor(Actor actor, List<ObjectProfileId> profileIds,
			ObjectProfileId preferredProfileId) throws OpenpagesServiceException, OpenpagesSessionException,
			ActorNotFoundException
	{
		if (actor != null && profileIds != null) {
			// The set is rebuilt on every call, so duplicates are removed only within this call.
			// The same user can be added to actorsWithObjectProfileAssociationsFromXml again by a
			// later call.
			Set actorIdSet = new HashSet();
			int userCount = 0;
			List userList = new ArrayList();
			com.prilaro.sdk.security.ActorId userId = null;
			User user = null;
			//a group is expanded to all of its users, including those of subgroups
			if (actor.isGroup()) {
				// Users are looked up through this.actorId, not the actor argument, so the field
				// must already hold the id of that actor.
				// actorsWithObjectProfileAssociationsFromXml must be non-null before this method
				// runs.
				userList = getUsers(this.actorId, true, true);
				userCount = userList.size();
				for (int index = 0; index < userCount; index++) {
					user = (User)userList.get(index);
					userId = user.getActorId();
					if (!actorIdSet.contains(userId)) {
						actorIdSet.add(userId);
						actorsWithObjectProfileAssociationsFromXml.add(user);
					}
				}
			} else if (!actorIdSet.contains(this.actorId)) {
				actorIdSet.add(this.actorId);
				actorsWithObjectProfileAssociationsFromXml.add(securityService.getUser(this.actorId));
			}

			// The associations and the preferred profiles for every actor commit or roll back
			// together.
			OPTransaction transaction = opSession.getTransaction();
			try {
				transaction.begin();
				List<com.prilaro.sdk.security.ActorId> actorIdList = new ArrayList<com.prilaro.sdk.security.ActorId>(actorIdSet);
				// One actor uses the per-actor call. Zero or several actors use the per-profile
				// call with the whole list. A group with no users therefore sends an empty actor
				// list once per profile.
				if (actorIdList.size() != 1) {
					for (ObjectProfileId profileIdFromXml : profileIds) {
						adminService.associateActorsToObjectProfile(profileIdFromXml, actorIdList);
					}
				} else {
					com.prilaro.sdk.security.ActorId singleActorId = actorIdList.get(0);
					adminService.associateObjectProfilesToActor(singleActorId, profileIds);
				}
				if (preferredProfileId != null) {
					for (com.prilaro.sdk.security.ActorId associatedActorId : actorIdList) {
						adminService.setPreferredObjectProfile(associatedActorId, preferredProfileId);
					}
				}
				transaction.commit();
			} catch (Exception exception) {
				logException("", exception, mode);
				loaderException("Problem encountered while associating Object Profiles to actor(" + actorName + ").", exception);
				try {
					transaction.rollback();
					bValid = false;
				} catch (Exception e) {
					logException("", e, mode);
					loaderException("Problem encountered while associating Object Profiles to actor(" + actorName + ").", e);
				}
			}
		}
	}

	/**
	 * Returns the group's users in name order. The result is empty, never null, when there are
	 * none.
	 */
	public List getUsers(com.prilaro.sdk.security.ActorId groupId, boolean includeSubgroups, boolean includeInactive)
			throws OpenpagesServiceException, OpenpagesSessionException, ActorNotFoundException
	{
		Group group = securityService.getGroup(groupId);
		Map userMap = getUsersInGroup(group, includeSubgroups, includeInactive);
		List userList = new ArrayList();
		if (userMap != null && userMap.size() > 0) {
			Iterator iter = userMap.keySet().iterator();
			while (iter.hasNext()) {
				Object key = iter.next();
				userList.add(userMap.get(key));
			}
		}
		return userList;
	}

	private Map getUsersInGroup(Group group, boolean includeSubgroups, boolean includeDeleted)
			throws OpenpagesServiceException, OpenpagesSessionException, ActorNotFoundException
	{
		//users sorted by name
		Map userMap = new TreeMap();
		ArrayList actorList = null;
		if (includeSubgroups) {
			actorList = securityService.getAllGroupMembers(group.getActorId());
		} else {
			actorList = group.getMembers();
		}
		if (actorList != null) {
			int actorsCount = actorList.size();
			for (int i = 0; i < actorsCount; i++) {
				Actor actor = (Actor)actorList.get(i);
				// Only users are kept; groups are dropped. Disabled users are included only when
				// includeDeleted is true.
				if (actor.isUser() && (includeDeleted || actor.getIsEnabled())) {
					User user = null;
					if (actor instanceof User) {
						user = (User)actor;
					} else {
						// Members not returned as User objects are fetched as users by id.
						user = securityService.getUser(actor.getActorId());
					}
					userMap.put(user.getName(), user);
				}
			}
		}
		return userMap;
	}

	/**
	 * Every user of the actor loses each object profile that is not in actorObjectProfileIds. A
	 * group is expanded to all its users, including subgroup members. If the users cannot be
	 * looked up, nothing is removed.
	 */
	private void disassociateObjectProfilesFromActorNotProvidedInXml(Actor actor, List actorObjectProfileIds)
	{
		ArrayList userList = new ArrayList();
		if (actor.isGroup()) {
			try {
				userList = (ArrayList)getUsers(this.actorId, true, true);
			} catch (Exception e) {
				//no users to process
			}
		} else if (actor.isUser()) {
			try {
				com.prilaro.sdk.security.ActorId userActorId = actor.getActorId();
				User user = securityService.getUser(userActorId);
				if (user != null) {
					userList.add(user);
				}
			} catch (Exception e) {
				//no users to process
			}
		}
		int userCount = userList.size();
		for (int index = 0; index < userCount; index++) {
			User user = (User)userList.get(index);
			com.prilaro.sdk.security.ActorId userId = user.getActorId();
			List existingActorObjectProfiles = new ArrayList();
			try {
				// If this lookup fails, the list stays empty and nothing is removed for this user.
				// The loop goes on to the next user.
				existingActorObjectProfiles = (ArrayList)adminService.getObjectProfiles(userId, true);
			} catch (Exception e) {
				logException("", e, mode);
				validationError("Problem encountered while getting existing associated object profiles to actor " + actorName);
			}
			//collect the profiles the user has that are not in the given list
			List removedActorObjectProfileIds = new ArrayList();
			int objectProfileSize = existingActorObjectProfiles.size();
			for (int i = 0; i < objectProfileSize; i++) {
				ObjectProfile existingProfile = (ObjectProfile)existingActorObjectProfiles.get(i);
				ObjectProfileId existingProfileId = existingProfile.getObjectProfileId();
				// A null profile id is never removed. Matching relies on ObjectProfileId.equals.
				if (existingProfileId != null && !actorObjectProfileIds.contains(existingProfileId)) {
					removedActorObjectProfileIds.add(existingProfileId);
				}
			}
			if (removedActorObjectProfileIds.size() > 0) {
				try {
					adminService.disassociateObjectProfilesFromActor(userId, removedActorObjectProfileIds);
				} catch (Exception e) {
					logException("", e, mode);
					validationError("Problem encountered while disassociating Object Profiles from actor " + user.getName());
				}
			}
		}
	}

	/**
	 * The date must be non-null. An empty string is accepted without checking.
	 */
	private void validateDate(String date)
	{
		if (!date.equals("")) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date dateValue = null;
			try {
				// Parsing is strict, so a day 31 in a 30-day month or an hour of 24 is rejected
				// instead of rolled over.
				dateFormat.setLenient(false);
				dateValue = dateFormat.parse(date);
			} catch (ParseException parseException) {
				logException("", parseException, mode);
			}
			if (dateValue == null) {
				validationError("Invalid DateFormat '" + date +
								"' is entered. Please provide date in 'yyyy-mm-dd HH:mm:ss' format");
				bRuleSetValid = false;
			}
		}
	}
    
	static
	{
		// Each access right maps to a distinct power of two, stored as a decimal string: 1, 2, 4,
		// 8, 16.
		minimumAccessMap = new HashMap();
		minimumAccessMap.put("Read",Integer.toString(1));
		minimumAccessMap.put("Write",Integer.toString(2));
		minimumAccessMap.put("Delete",Integer.toString(4));
		minimumAccessMap.put("Manage",Integer.toString(8));
		minimumAccessMap.put("Associate",Integer.toString(16));
		
		validationHandlerMappings = new Properties();
		handlerMappings = new Properties();
		objectsMappings = new Properties(); 
		handlers = new HashMap();
	}

	/**
	 * Mappings are loaded into static Properties, so calling this again adds to the existing
	 * entries instead of replacing them. A missing classpath resource gives a null stream, and
	 * load then throws.
	 */
	private static void loadSettings() throws Exception {
		
		String validationHandlerFile = 
			"com/prilaro/apps/common/tools/ObjectManager/util/validationHandler.properties";
		String defaultHandlerFile = "com/prilaro/apps/common/tools/ObjectManager/util/handler.properties";
		
		// A file named by om.handler.mappings replaces the bundled handler mappings. If that file
		// cannot be read, the bundled file is used instead.
		String sysConfHandlerFile = System.getProperty("om.handler.mappings");
		if(sysConfHandlerFile != null && sysConfHandlerFile.trim().length() > 0) {
			//load configured handler mapping file
			try {
				handlerMappings.load(new FileInputStream(sysConfHandlerFile));
			} catch (Exception e) {
				//use default file
			    ClassLoader classLoader = ConfigurationManager.class.getClassLoader();
		        InputStream is = classLoader.getResourceAsStream(defaultHandlerFile);
		        handlerMappings.load(is);
			}		
		} else {
			//Load class loader
		    ClassLoader classLoader = ConfigurationManager.class.getClassLoader();
	        InputStream is = classLoader.getResourceAsStream(defaultHandlerFile);
	        handlerMappings.load(is);
		}
		
        //Load class loader for validationHandler
        if(validationHandlerFile != null && validationHandlerFile.trim().length() > 0) {
        	ClassLoader classLoader = ConfigurationManager.class.getClassLoader();
            InputStream is = classLoader.getResourceAsStream(validationHandlerFile);
            validationHandlerMappings.load(is);
        }
        
        //set objects mapping for dump
		String defaultObjectsFile = 
	           "com/prilaro/apps/common/tools/ObjectManager/util/objects.properties";

		// om.objects.mappings overrides the bundled object mappings in the same way, with the same
		// fallback.
		String sysConfObjectsFile = System.getProperty("om.objects.mappings");
		if(sysConfObjectsFile != null && sysConfObjectsFile.trim().length() > 0) {
			//load configured oject mapping file
			try {
				objectsMappings.load(new FileInputStream(sysConfObjectsFile));
			} catch (Exception e) {
				//use default
			    ClassLoader classLoader = ConfigurationManager.class.getClassLoader();
		        InputStream is = classLoader.getResourceAsStream(defaultObjectsFile);
		        objectsMappings.load(is);
			}		
		} else {
			//Load class loader
		    ClassLoader classLoader = ConfigurationManager.class.getClassLoader();
	        InputStream is = classLoader.getResourceAsStream(defaultObjectsFile);
	        objectsMappings.load(is);
		}
		
		dumpConfig = DumpConfig.load();
	
	}
	
	private final void loadHandlerInstance(String omHandlerId) {
        //check the handler properties for a mapping
        //from the objectmanager element/handler id to the handler class
		String handlerClassName = handlerMappings.getProperty(omHandlerId); 
        // The cache is keyed by class name and shared with loadValidationHandlerInstance, so an
        // element handler and a validation handler that map to the same class reuse one instance.
        if (handlers.containsKey(handlerClassName)) {
            //use a previously created instance to improve load efficiency
            //by avoiding recreation costs
            parentHandler = currentHandler;
            currentHandler = (IObjectManagerHandler)handlers.get(handlerClassName);
            // A cached instance still holds state from the element it last handled, so clear() has
            // to run before it is reused.
            currentHandler.clear(); //reset the handler state (important for re-use)
        } else {
            try {
				//get the class instance of the handler for later instantiation
				Class c = MiscUtil.loadClass(this.getClass(), handlerClassName);
				//get the constructor with ObjectManagerSession and Locator parameters
				Class paramTypes[] = new Class[]{ObjectManagerSession.class, Locator.class};
				Constructor constructor = c.getConstructor(paramTypes);

				parentHandler = currentHandler;
				Object[] params = new Object[]{omSession, documentLocator};
				currentHandler = (IObjectManagerHandler)constructor.newInstance(params );

				// Only non-nested handlers are cached. A nested handler can be active at the same
				// time as another of its class, so each occurrence gets a fresh instance.
				if (!currentHandler.getIsNested()) {
					handlers.put(handlerClassName, currentHandler);
				}
            } catch (Throwable t) {
            	t.printStackTrace();
            	logger.fatal("Fatal configuration error by DEVELOPER!", t);
            	throw new RuntimeException(t);
            }
        }
        
        //hook up the parent to this handler
        if (null != currentHandler) {
        	currentHandler.setParentHandler(parentHandler);
        }        
    }

    private final void loadValidationHandlerInstance(String omHandlerId) { 
		
    	//check the handler properties for a mapping
        //from the objectmanager element/validationHandler id to the validationHandler class
		String validationHandlerClassName = validationHandlerMappings.getProperty(omHandlerId); 
        
        if (handlers.containsKey(validationHandlerClassName)) {
            //use a previously created instance to improve load efficiency
            //by avoiding recreation costs
            parentHandler = currentHandler;
            currentHandler = (IObjectManagerHandler)handlers.get(validationHandlerClassName);
            currentHandler.clear();
        } else if (null != validationHandlerClassName) {
            try {
				//get the class instance of the handler for later instantiation
				Class c = MiscUtil.loadClass(this.getClass(), validationHandlerClassName);
				//get the constructor with ObjectManagerSession and Locator parameters
				Class paramTypes[] = new Class[]{ObjectManagerSession.class, Locator.class};
				Constructor constructor = c.getConstructor(paramTypes);

				parentHandler = currentHandler;
				Object[] params = new Object[]{omSession, documentLocator};
				currentHandler = (IObjectManagerHandler)constructor.newInstance(params );
				
            	// Validation handlers are cached whether or not they are nested.
            	handlers.put(validationHandlerClassName, currentHandler);
            } catch (Throwable t) {
            	t.printStackTrace();
            	logger.fatal("Fatal configuration error by DEVELOPER, in validation mode!", t);
            	throw new RuntimeException(t);
            }
        }
        
        //hook up the parent to this handler
        if (null != currentHandler) {
        	currentHandler.setParentHandler(parentHandler);
        }        
    }

	private String lastHandlerId = null;
	
	private SessionCountTracker getCounts() {
		return omSession.getCountTracker();
	}

	private void verifyCurrencyPropertyValues(Property verifyProperty,
											  Property actualProperty,
											  String verifyBundlePropertyName,
											  String verifyBundleName,
											  String resourceName)
	{
		boolean propertyValuesEqual = true;

		//compare local code, local amount and exchange rate of both currency properties
		CurrencyProperty verifyCurrencyProperty = (CurrencyProperty)verifyProperty;
		CurrencyProperty actualCurrencyProperty = (CurrencyProperty)actualProperty;
		// The local code must be an Integer and the amount and rate must be Strings, or the casts
		// throw ClassCastException.
		Integer verifyPropertyLocalCode = (Integer)verifyCurrencyProperty.getLocalCodeProperty().getValue();
		String verifyPropertyLocalAmount = (String)verifyCurrencyProperty.getLocalAmountProperty().getValue();
		String verifyPropertyExchangeRate = (String)verifyCurrencyProperty.getExchangeRateProperty().getValue();

		Integer actualPropertyLocalCode = (Integer)actualCurrencyProperty.getLocalCodeProperty().getValue();
		String actualPropertyLocalAmount = (String)actualCurrencyProperty.getLocalAmountProperty().getValue();
		String actualPropertyExchangeRate = (String)actualCurrencyProperty.getExchangeRateProperty().getValue();

		// A null on either side counts as a match. Only two non-null values that differ mark the
		// properties unequal.
		if (verifyPropertyLocalCode != null &&
			actualPropertyLocalCode != null &&
			!verifyPropertyLocalCode.equals(actualPropertyLocalCode))
		{
			propertyValuesEqual = false;
		}
		
		if (verifyPropertyLocalAmount != null &&
			actualPropertyLocalAmount != null &&
			!verifyPropertyLocalAmount.equals(actualPropertyLocalAmount))
		{
			propertyValuesEqual = false;
		}

		if (verifyPropertyExchangeRate != null &&
			actualPropertyExchangeRate != null &&
			!verifyPropertyExchangeRate.equals(actualPropertyExchangeRate))
		{
			propertyValuesEqual = false;
		}

		if (!propertyValuesEqual ) {
			//property values don't match
			verificationError("The property value did not match for property (" +
							  verifyBundlePropertyName +
							  ") in bundle (" +
							  verifyBundleName +
							  ") for resource (" +
							  resourceName +
							  ")");
		}
	}

	/**
	 * The match is exact and case-sensitive. A null view returns false.
	 */
	private boolean isFieldViewMOEView(String fieldView) {
		
		//views
		//1. "Sub-Hierarchy View"
		//2. "MOE Top"
		//3. "Grid"
		//4. "Sub-List View"
		//5. "Sub-Detail View"
		//6. "Creation"

		boolean moeView = false;
		
		if("Sub-Hierarchy View".equals(fieldView) ||
		   "MOE Top".equals(fieldView) ||
		   "Grid".equals(fieldView) ||
		   "Sub-List View".equals(fieldView) ||
		   "Sub-Detail View".equals(fieldView) ||
		   "Creation".equals(fieldView) ) 
		{
			moeView = true;
		}

		return moeView;
	}
	
	/**
	 * Returns the text before the first ".txt". "report.txt" gives "report", and so does
	 * "report.txt.bak". A name without ".txt", a name starting with ".txt", and a null name all
	 * give "".
	 */
	private String getObjectName( String name )
	{
		String objectName = "";
		if( StringUtil.isGood( name ) )
		{
			// strip the file type of the object name
			int index = name.indexOf(".txt");
			if (index > 0) {
				objectName = name.substring( 0, index );
			}
		}
		
		return( objectName );
	}
	
	
	/**
	 * The format uses the default locale. In US English, 1.5 gives "1.50", 1234.5 gives
	 * "1,234.50", and 0.123456789 rounds to "0.12345679".
	 */
	private String formatExchangeRate(double exchangeRate)
	{
		NumberFormat numberFormat = NumberFormat.getNumberInstance();
		
		int SYSTEM_MAX_FRACTION_DIGITS = 8;
		int SYSTEM_MIN_FRACTION_DIGITS = 2;

		//set min and max so we generate consistent output values
		numberFormat.setMinimumFractionDigits(SYSTEM_MIN_FRACTION_DIGITS);
		numberFormat.setMaximumFractionDigits(SYSTEM_MAX_FRACTION_DIGITS);
		
		Number number = new Double(exchangeRate);
		String formattedExchangeRate = numberFormat.format(number);

		return formattedExchangeRate;
	}
	
	
	
	public boolean hasAssociateTriggers(){
		boolean hasTriggers;
		// Checks four lookups in a fixed order and stops at the first one that returns a non-empty
		// list. A null list and an empty list both count as no triggers.
		List<TriggerDefinition> triggerDefinitions = TriggerDefinitionCache.getTriggerDefinition("associate.objects", true);  
	    hasTriggers = (triggerDefinitions != null && triggerDefinitions.size()>0);
	    if (!hasTriggers){
	    	triggerDefinitions = TriggerDefinitionCache.getTriggerDefinition("associate.objects", false);  
		    hasTriggers = (triggerDefinitions != null && triggerDefinitions.size()>0);
	    }
	    if (!hasTriggers){
	    	triggerDefinitions = TriggerDefinitionCache.getTriggerDefinition("disassociate.objects", true);  
		    hasTriggers = (triggerDefinitions != null && triggerDefinitions.size()>0);
	    }
	    if (!hasTriggers){
	    	triggerDefinitions = TriggerDefinitionCache.getTriggerDefinition("disassociate.objects", false);  
		    hasTriggers = (triggerDefinitions != null && triggerDefinitions.size()>0);
	    }
	    return hasTriggers;

	}
	
	/**
	 * When any associate or disassociate trigger exists, the set is first created with only its
	 * root node, and each association is then added node by node inside one transaction. Otherwise
	 * the whole set goes to createSet in a single call.
	 */
	public void createResourceSet(ResourceSet resourceSet) throws Exception {
		
		if (hasAssociateTriggers()){
		
			OPTransaction trn = null;
			try {
				trn = opSession.getTransaction();
				if (trn != null) {
					trn.begin();
				}		
				
				ResourceSet set = new ResourceSet();
				set.setName(resourceSet.getName());
				set.setDescription(resourceSet.getDescription());
				set.setHierarchyType(resourceSet.getHierarchyType());
				// The copy carries only the root's resource id. The child associations are written
				// afterwards by saveAssociations from the original tree.
				set.setRoot(new SetNode(resourceSet.getRoot().getResourceId()));

				assetClient.createSet(set);
				
				SetNode root = resourceSet.getRoot();
				// A NodeExistsException stops the walk but is swallowed, so the transaction still
				// commits whatever was written before it.
				try {
					saveAssociations(resourceSet.getSetId(), root);
				} catch (NodeExistsException e) {
					
				}
				if (trn != null) {
					trn.commit();
				}
			} catch (Exception e) {
				// Any other failure rolls back a transaction that was obtained and rethrows the
				// same exception.
				if (trn != null) {
					trn.rollback();
				}
				throw e;
			}
		
		}
		else{
			assetClient.createSet(resourceSet);
		}
	}
	
	

	public void updateResourceSet(ResourceSet resourceSet) throws Exception {
		
		if (hasAssociateTriggers()){
			OPTransaction trn = null;
			try {
				trn = opSession.getTransaction();
				if (trn != null) {
					trn.begin();
				}		
				
				// The full tree is kept in root before the set's root is replaced by a bare node.
				// This way updateSet writes only the set itself, and the associations are applied
				// after it.
				SetNode root = resourceSet.getRoot();
				resourceSet.setRoot(new SetNode(root.getResourceId()));
	
				assetClient.updateSet(resourceSet);
				
				try {
					saveAssociations(resourceSet.getSetId(), root);
				} catch (NodeExistsException e) {
					
				}
				if (trn != null) {
					trn.commit();
				}
			} catch (Exception e) {
				if (trn != null) {
					trn.rollback();
				}
				throw e;
			}
		}
		else{
			assetClient.updateSet(resourceSet);
		}
	}



	/**
	 * Walks the tree depth first. For each node it adds the new associations, then removes the
	 * deleted ones, then descends into the child nodes. The repository is called for every node,
	 * even when a list is empty.
	 */
	public static void saveAssociations(SetId setId, SetNode node) throws OpenpagesSessionException, OpenpagesServiceException, ResourceLockedException,
			AccessDeniedException, NodeExistsException, InvalidAssociationException {
		List<ResourceId> newAssociations = node.getNewAssociations();
		ArrayList<ResourceId> newChildIds = new ArrayList<ResourceId>();
		for (ResourceId childNodeId : newAssociations) {
			newChildIds.add(childNodeId);
		}
		repositoryService.addAssociationsToSet(setId, node.getResourceId(), newChildIds);

		List<ResourceId> delAssociations = node.getDelAssociations();
		ArrayList<ResourceId> delChildIds = new ArrayList<ResourceId>();
		for (ResourceId childNodeId : delAssociations) {
			delChildIds.add(childNodeId);
		}
		repositoryService.removeAssociationsFromSet(setId, node.getResourceId(), delChildIds);

		List<SetNode> associations = node.getAssociations();
		for (SetNode childNode : associations) {
			saveAssociations(setId, childNode);
		}
	}

	
	
	
	/**
	 * Maps 1 to "Medium" and 2 to "Large". Null and any other value give the empty string.
	 */
	private String convertLengthQualifierIntToString(Integer dataLength) {
		String propDefLengthQualifierStringValue = "";
		if (dataLength != null) {
			switch (dataLength) {
			case 1:
				propDefLengthQualifierStringValue = "Medium";
				break;
			case 2:
				propDefLengthQualifierStringValue = "Large";
				break;
			default:
				propDefLengthQualifierStringValue = "";
				break;
			}
		}
		return propDefLengthQualifierStringValue;
	}

	/**
	 * The inverse of the method above. Unknown names give 0, and a null argument throws
	 * NullPointerException.
	 */
	private int convertLengthQualifierStringToInt(String dataLength) {
		if (dataLength.equalsIgnoreCase("Medium")) {
			return 1;
		} else if (dataLength.equalsIgnoreCase("Large")) {
			return 2;
		} else {
			return 0;
		}
	}
	
	
	/**
	 * For each property type with data type 11 and length qualifier 2 ("Large" above), every
	 * profile field bound to it moves from "Text Area" to "On Demand" and from "Rich Text" to "On
	 * Demand Rich Text". propertyTypes must be filled before the call.
	 */
	private void updateLargeTextDisplayType () throws Exception {
		for (int i = 0; i < propertyTypes.size(); i++) {
			PropertyType pType = (PropertyType) propertyTypes.get(i);
			if (pType.getDataType() == 11 && pType.getLengthQualifier() == 2) {
				// need to change display type for this large text field
				List<ObjectProfile> profiles = adminService.getObjectProfiles();
				for (ObjectProfile profile : profiles) {
					List<ProfileObjectType> pObjTypes = profile.getObjectTypes();
					for (ProfileObjectType pObjType : pObjTypes) {
						PropertyTypeField field = null;
						List<PropertyTypeField> fields = pObjType.getFields();
						// Only the first field with a matching property type id in each object
						// type is changed.
						for (PropertyTypeField propertyTypeField : fields) {
							if (propertyTypeField.getPropertyTypeId().equals(pType.getPropertyTypeId()))
								{
									field = propertyTypeField;
									break;
								}							
						}
						if (field != null) {

								DisplayType origDisplayType = adminService.getDisplayType(field.getDisplayType().getDisplayTypeId());
								if (! ("Text Area".equals(origDisplayType.getName()) || 
										"Rich Text".equals(origDisplayType.getName()) )) {
									// only Text Area and Rich Text fields are switched
									continue;
								}
								
								String newDisplayType = "";
								if ("Text Area".equals(origDisplayType.getName())) {
									// the original display type was Text Area, replace with On Demand						
									newDisplayType = "On Demand";
								} else if ("Rich Text".equals(origDisplayType.getName())) {
									// the original display type is rich text, replace with On Demand Rich Text
									newDisplayType = "On Demand Rich Text";
								}
								DisplayType displayType = null;
								List<DisplayType> displayTypes = adminService.getDisplayTypes(pType.getDataType());
								// The target display type must exist among those of this data
								// type. If several share the name, the last one wins.
								for (DisplayType dt : displayTypes) {
									if (dt.getName().equals(newDisplayType)) {
										displayType = dt;
									}
								}		
								// A fresh display-type instance is built from the implementation
								// class name. Only its id is set before it replaces the field's
								// display type.
								final Class<? extends AbstractDisplayType> c = MiscUtil.loadClass(DisplayTypeHelper.class, displayType.getImplementationClassName());
								AbstractDisplayType abstractDisplayType = c.newInstance();
								abstractDisplayType.setDisplayTypeId(displayType.getDisplayTypeId());
								field.setDisplayType(abstractDisplayType);
								adminService.updateObjectProfileField(profile.getObjectProfileId(), pObjType.getObjectTypeId(), field);
							}						
					}
				}
			}
		}
	}
	/**
	 * The temp file is created empty and deleted on exit. If the content zip cannot be opened or
	 * the entry is missing, it stays empty and no error is raised.
	 */
	private void createTempResourceFile(String nameString, String contentLocation) throws Exception{
		String name = nameString;
		resourceFile = File.createTempFile("opc", null, null);
		resourceFile.deleteOnExit();
		
		if(contentZipFile==null){
			// For example, folder "/cfg" with label "L" gives "/cfg/L-op-file-content.zip", and
			// with no label "/cfg/op-file-content.zip". An open failure is ignored, so the next
			// call tries again. Once opened, the zip is reused.
			String contentZipPath = new StringBuilder(String.valueOf(configFolderPath)).append("/").append((configLabel != null ? configLabel + "-" : "")).append("op-file-content.zip").toString();
			try{
				contentZipFile = new ZipFile(contentZipPath);
			}catch(Exception ex){
			}
		}
		
		
		if(contentZipFile!=null){
			try {
				// A non-blank contentLocation takes precedence over nameString as the entry name.
				if(contentLocation != null && contentLocation.trim().length()>0){
					name = contentLocation;
				}
				ZipEntry zipEntry = new ZipEntry(name);
				InputStream zipEntryIS = contentZipFile.getInputStream(zipEntry);
				
				// Just to be safe check if the name starts with a / : 
				if (zipEntryIS == null && name != null && name.charAt(0) == '/'){
					name = name.substring(1);
					zipEntry = new ZipEntry(name);
					zipEntryIS = contentZipFile.getInputStream(zipEntry);
				}
				
				if (zipEntryIS != null) {
					BufferedInputStream zipEntryBIS = new BufferedInputStream(zipEntryIS);
					byte data[] = new byte[2048];
					FileOutputStream resourceFileFOS = new FileOutputStream(resourceFile);
					BufferedOutputStream resourceFileBOS = new BufferedOutputStream(resourceFileFOS, 2048);
					int count;
					// write the content to the tmp File
					while ((count = zipEntryBIS.read(data, 0, 2048)) != -1) {
						resourceFileBOS.write(data, 0, count);
					}
	
					resourceFileBOS.flush();
					resourceFileBOS.close();
					resourceFileFOS.close();
					zipEntryBIS.close();
				} else {
					// entry not found in the zip file; nothing is copied
				}
			} catch (Exception e) {
				throw e;
			}
		}
	}
	
	
	/**
	 * A read failure is only logged, and verification still runs with a null string.
	 */
	private void verifyImportDiagram(File vizFile) {
		if(vizFile != null && vizFile.exists() && vizFile.isFile() && vizFile.canRead()){
			FileInputStream vizFIS = null;
			byte byteData[] = null;
			String vizString = null;
			
			try {
				vizFIS = new FileInputStream(vizFile);
				int fileLength = (int) vizFile.length();
				byteData=new byte[fileLength];
				vizFIS.read(byteData);
				vizFIS.close();
				vizString = new String(byteData, "UTF-8");
			} catch (Exception ioe) {
				printException(ioe.getMessage(), ioe, mode);
			}
			
			verifyImportDiagram(vizString);
		}
	}
	

	
	private void verifyImportDiagram(String vizJSONString) {
		
		FlowDiagram model = null;
		try {
			// A parse failure, or a root that is not a FlowDiagram, is reported as one generic
			// verification error.
			model = (FlowDiagram) ElementFactory.elementFromJSONString(vizJSONString);
			verifyFullPathsForElements(model);
		}
		catch (Exception e) {
			verificationError("Problem occurred while verifying Diagram data.");
		}
	}
	
	
	/**
	 * Only elements of the listed type categories are checked. A non-empty fullPath there must
	 * name an existing resource. A FlowDiagram's children, its process and the process's children
	 * are all visited.
	 */
	private void verifyFullPathsForElements(Element element) {
		int elementTypeCategory = element.getTypeCategory();
		if(elementTypeCategory == 9 ||
			elementTypeCategory == 10 || 
			elementTypeCategory == 0 ||
			elementTypeCategory == 5 || 
			elementTypeCategory == 4 ||
			elementTypeCategory == 3 ||
			elementTypeCategory == 6 ||
			elementTypeCategory == 7 ||
			elementTypeCategory == 1){
				
			String fullPath = (String)element.getProperty("fullPath");
			if(StringUtil.isGood(fullPath)){
				try {
					Resource elementResource = null;
					try{
						elementResource = repositoryService.getResource(fullPath);
					}catch(ResourceNotFoundException rnfe){
						// A missing resource is reported, but traversal continues into the
						// children.
						verificationError ("Resource \"" + fullPath + "\" doesn't exist.");
					}
					
					if(element instanceof FlowDiagram){
						List<Element> children = ((ContainerElement)element).getChildren();
						if(children != null){
							for(Element child : children){
								verifyFullPathsForElements(child);
							}
						}
						OPProcess process = ((FlowDiagram) element).getProcess();
						if(process != null){
							verifyFullPathsForElements(process);
							
							// Also go through all children that are on the process
							List<Element> processChildren = process.getChildren();
							for(Element processChild : processChildren){
								verifyFullPathsForElements(processChild);
							}
						}
					}else if(element instanceof ContainerElement){
						List<Element> containerElementChildren = ((ContainerElement)element).getChildren();
						if(containerElementChildren != null && containerElementChildren.size()>0){
							for(Element containerChild : containerElementChildren){
								verifyFullPathsForElements(containerChild);
							}
						}
					}
				} catch (Exception e){
					verificationException("Error occuren while verifying resource paths in diagram data.", e);
				}
			}
		}
	}
	
	
	/**
	 * Rewrites the diagram file in place, with ids resolved against this repository.
	 */
	private void processImportDiagram(File vizFile) throws Exception {
		if(vizFile != null && vizFile.exists() && vizFile.isFile() && vizFile.canRead()){
			FileInputStream vizFIS = null;
			byte byteData[] = null;
			String vizString = null;
			
			try {
				vizFIS = new FileInputStream(vizFile);
				int fileLength = (int) vizFile.length();
				byteData=new byte[fileLength];
				vizFIS.read(byteData);
				vizFIS.close();
				vizString = new String(byteData, "UTF-8");
			} catch (Exception ioe) {
				printException(ioe.getMessage(), ioe, mode);
			}
			
			
			try {
				String outputString = processImportDiagram(vizString);
				
				FileOutputStream vizFOS = new FileOutputStream(vizFile);
				if(vizFile.canWrite()){
					vizFOS.write(outputString.getBytes("UTF-8"));
				}
				
			} catch (Exception ioe) {
				throw ioe;
			}
		}
	}
	
	/**
	 * A null or blank string is returned unchanged. Otherwise the diagram is parsed, its ids are
	 * replaced, and it is serialized again.
	 */
	private String processImportDiagram(String jsonString) throws Exception {
		FlowDiagram model = null;
		if(StringUtil.isGood(jsonString)){
			try {
				model = (FlowDiagram) ElementFactory.elementFromJSONString(jsonString);
				replaceIdsForElements(model);
			}
			catch (Exception e) {
				throw e;
			}
			return model.toJSON().serialize();
		}
		return jsonString;
	}
	
	
	
	@SuppressWarnings("unused")
	private void insertPathInElements(Element element) {
		int elementTypeCategory = element.getTypeCategory();
		if(elementTypeCategory == 9 ||
			elementTypeCategory == 10 || 
			elementTypeCategory == 0 ||
			elementTypeCategory == 5 || 
			elementTypeCategory == 4 ||
			elementTypeCategory == 3 ||
			elementTypeCategory == 6 ||
			elementTypeCategory == 7 ||
			elementTypeCategory == 1){
				
			long elementId = Long.parseLong(element.getId());
			Resource elementResource = null;
			try {
				elementResource = repositoryService.getResource(new ResourceId(elementId));
				if(elementResource != null){
					String fullPath = elementResource.getFullPath();
					element.setProperty("fullPath", fullPath);
				}
			}catch(ResourceNotFoundException rnfe){
				element.setState(PredefinedStates.DELETED);
			} catch (Exception e){
				printException(e.getMessage(), e, mode);
			}
			if(element instanceof FlowDiagram){
				List<Element> children = ((Diagram)element).getChildren();
				for(Element child : children){
					insertPathInElements(child);
				}
				OPProcess process = ((FlowDiagram) element).getProcess();
				// Also go through all children that are on the process
				List<Element> processChildren = process.getChildren();
				for(Element processChild : processChildren){
					insertPathInElements(processChild);
				}
			}else if (element instanceof ContainerElement){
				List<Element> containerElementChildren = ((ContainerElement)element).getChildren();
				if(containerElementChildren != null && containerElementChildren.size()>0){
					for(Element containerChild : containerElementChildren){
						insertPathInElements(containerChild);
					}
				}
			}
		}
	}
	
	
	
	/**
	 * Only the listed type categories that carry a fullPath are resolved. The element id becomes
	 * the resource id found at that path, any "url" property gets the same id as fileId, and
	 * fullPath is removed. Children are visited only below an element that carried a good
	 * fullPath.
	 */
	private Element replaceIdsForElements(Element element) throws Exception {
		int elementTypeCategory = element.getTypeCategory();
		if(elementTypeCategory == 9 ||
			elementTypeCategory == 10 || 
			elementTypeCategory == 0 ||
			elementTypeCategory == 5 || 
			elementTypeCategory == 4 ||
			elementTypeCategory == 3 ||
			elementTypeCategory == 6 ||
			elementTypeCategory == 7 ||
			elementTypeCategory == 1){
			
			String fullPath = (String)element.getProperty("fullPath");
			if(StringUtil.isGood(fullPath)){
				try {
					Resource elementResource = null;
					try{
						elementResource = repositoryService.getResource(fullPath);
					}catch(ResourceNotFoundException rnfe){
						// A missing resource for category 9 only drops fullPath and keeps the old
						// id. For every other category it aborts the import.
						if(elementTypeCategory == 9){
							element.removeProperty("fullPath");
						}else{
							throw (rnfe);
						}
					}
					if (elementResource != null){
						element.setID(Long.toString(elementResource.getResourceId().getId()));
						
						String crossTrackUrlString = (String)element.getProperty("url");
						if(StringUtil.isGood(crossTrackUrlString)){
							String newCrossTrackUrlString = getNewCrossTrackUrl(crossTrackUrlString, elementResource.getResourceId().getId());
							element.setProperty("url", newCrossTrackUrlString);
						}
						element.removeProperty("fullPath");
					}
					
					if(element instanceof FlowDiagram){
						List<Element> children = ((ContainerElement)element).getChildren();
						if(children != null){
							for(Element child : children){
								replaceIdsForElements(child);
							}
						}
						OPProcess process = ((FlowDiagram) element).getProcess();
						if(process != null){
							replaceIdsForElements(process);
							
							// Also go through all children that are on the process
							List<Element> processChildren = process.getChildren();
							for(Element processChild : processChildren){
								replaceIdsForElements(processChild);
							}
						}
					}else if(element instanceof ContainerElement){
						List<Element> containerElementChildren = ((ContainerElement)element).getChildren();
						if(containerElementChildren != null && containerElementChildren.size()>0){
							for(Element containerChild : containerElementChildren){
								replaceIdsForElements(containerChild);
							}
						}
					}

				} catch (Exception e){
					throw e;
				}
			}
		}
		
		return element;
	}
	
	
	private String getNewCrossTrackUrl(String urlString, long newResourceId) throws MalformedURLException{
		String newCrossTrackUrlString = null;
		try {
			URL crossTrackUrl = new URL(urlString);
			StringBuilder sb = new StringBuilder();
			
			String applicationURL = AuroraEnv.getProperty("application.url.path");
			int pathIndex = applicationURL.lastIndexOf("/");
			sb.append(applicationURL.substring(0, pathIndex));
			sb.append(crossTrackUrl.getPath() + "?");
			newCrossTrackUrlString = sb.toString();
			
			String queryString = crossTrackUrl.getQuery();
			String[] queryParams = queryString.split("&");
			
			for(int i = 0; i < queryParams.length; i++){
				if(queryParams[i].contains("fileId=")){
					// Text before the last "fileId=" in that parameter is kept, so "xfileId=5"
					// becomes "xfileId=42".
					int fileIdIndex = queryParams[i].lastIndexOf("fileId=");
					queryParams[i] = queryParams[i].substring(0, fileIdIndex) + "fileId=" + Long.toString(newResourceId);
				}
				newCrossTrackUrlString += queryParams[i];
			}
			return newCrossTrackUrlString;
		} catch (MalformedURLException murle){
			throw murle;
		}
		
	}
	
	
	/**
	 * Type -1 sets status -4 and clears validationResult for the rest of the run. Every other type
	 * keeps status 8.
	 */
	public void sendToValidationReport(ValidationResult result){
		List<String> params = new ArrayList<String>();
		params.add(result.getFix());
		int status = 8;
		if (result.getType() == -1) {
			status = -4;	
			validationResult = false;
		} 
		// The process log is updated only when omProcessId is set. isValid mirrors types -1, 0 and
		// 1, and is 8 for anything else.
		if (omProcessId != null){
			Integer isValid = 8;
			if(result.getType() == -1){
				isValid = -1;
			}
			if(result.getType() == 0){
				isValid = 0;
			}
			if(result.getType() == 1){
				isValid = 1;
			}
			String processLogString = printLocation() + ": " + result.getMessage();
        	try {
				ProcessUtil.updateProcess(auroraSession.getAccessToken(), omProcessId, status, processLogString, 50, new Date(), null, new KeyId(result.getOpErrorCode()), params, new ErrorMessageId(result.getType()), isValid);
			} catch (Exception e) {
				// failures to update the process log are ignored
			}
        }
	}

    /**
     * Post Processing Hook. Resets any changed configuration.
     */
    public void postProcessing()
    {
        try
        {
            //Toggle Triggers if they were changed
            if(bWasRegistryTriggerValueChanged)
            {
                // Cleared before the toggle, so a second call (such as the one from finalize) does
                // not flip the entry back again.
                bWasRegistryTriggerValueChanged = false;
                String disableTriggersRegEntry = objectManagerProps.getProperty("configuration.manager.migrate.configuration.disable.all.triggers");
                boolean disableTriggersRegValue = new Boolean(adminService.getEntryValue(disableTriggersRegEntry, "false")).booleanValue();
                // This inverts the current value rather than restoring a saved one. It restores
                // the prior state only if nothing else changed the entry after preProcessing.
                adminService.setEntryValue(disableTriggersRegEntry, new Boolean(!disableTriggersRegValue).toString());
            }
        }
        catch (Exception e)
        {
            //always print an error, but choose the correct log mode
            printException("Problem encountered while Toggling Triggers in PostProcessing.", e, mode);
        }

        //Clear the Profile Cache
        try
        {
			Object profileRefresh = null;
			if (opSession != null)
				profileRefresh = opSession.getAttribute("profile.cache.refresh");
			
            // Caches refresh only when the attribute is exactly Boolean.FALSE; a null session or a
            // missing attribute skips the refresh.
            if ((profileRefresh != null) && profileRefresh.equals(Boolean.FALSE))
			{
            	I18NObjectStringCache.getCache().doRefresh(0, null);

                ObjectProfileCache.refreshFullCache(true);
                
				// Clearing the attribute makes the refresh run once per flag set.
				opSession.setAttribute("profile.cache.refresh", null);
		    }
        }
        catch (Exception e)
        {
			//always print an error, but choose the correct log mode
		    printException("Problem encountered refreshing caches in PostProcessing.", e, mode);
		}
    }

    /**
     * Pre Processing Hook. Sets up any configuration to be performed on object migrate.
     */
    public void preProcessing()
    {
        try
        {
            String	disableTriggersRegistryLocation = objectManagerProps.getProperty("configuration.manager.migrate.configuration.disable.all.triggers");
            // A missing property or any text other than "true" (any case) reads as false.
            boolean disableTriggersPropertyValue	= new Boolean( objectManagerProps.getProperty("configuration.manager.disable.triggers") ).booleanValue();
            boolean disableTriggersRegistryValue	= new Boolean( adminService.getEntryValue(disableTriggersRegistryLocation, "false") ).booleanValue();

            // Determine if the registry flags disabling triggers needs to be changed.
            if ( disableTriggersPropertyValue != disableTriggersRegistryValue )
            {
                bWasRegistryTriggerValueChanged = true;
                adminService.setEntryValue(disableTriggersRegistryLocation, new Boolean(disableTriggersPropertyValue).toString());
            }
        }
        catch (Exception e)
        {
            //always print an error, but choose the correct log mode
            printException("Problem encountered while Toggling Triggers in PreProcessing", e, mode);
        }
    }

    /**
     * Runs the post processing hook when the object is collected.
     */
    @Override
	protected void finalize()
    {
		postProcessing();
    }

    /**
     * Handle character data, basically we save any characters found for later use.
     */
    @Override
	public void characters( char[] ch, int start, int length)
    {
        // SAX may split one text node across several calls, so the chunks are accumulated.
        String cdatas = new String(ch, start, length);
        this.cdata.append(cdatas);
    }

    @SuppressWarnings("unused")
	private String getValidationMappingLookup (String element)
    {
        String lookup = element;
        if (processingRuleSets)
        {
            // For example, "rule" becomes "ruleSets_rule".
            lookup = new StringBuilder("ruleSets_").append(element).toString();
        }
        return lookup;
    }
    
} // End class ConfigurationManager
