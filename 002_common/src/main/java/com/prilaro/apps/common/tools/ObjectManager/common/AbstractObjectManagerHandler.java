package com.prilaro.apps.common.tools.ObjectManager.common;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.XMLEncoder;
import com.prilaro.apps.common.tools.ObjectManager.util.I18NUtil;
import com.prilaro.apps.common.tools.ObjectManager.util.SessionCountTracker;
import com.prilaro.apps.service.object.ObjectService;
import com.prilaro.apps.service.objectmodel.ObjectModelService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.aurora.service.framework.process.ProcessUtil;
import com.prilaro.aurora.util.StringUtil;
import com.prilaro.aurora.util.ValidationUtil;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.rls.FLSPropertyAccess;
import com.prilaro.sdk.admin.rls.FLSRule;
import com.prilaro.sdk.admin.rls.RLSContentTypeRules;
import com.prilaro.sdk.admin.rls.RLSRule;
import com.prilaro.sdk.common.ErrorMessageId;
import com.prilaro.sdk.i18n.I18NService;
import com.prilaro.sdk.i18n.KeyId;
import com.prilaro.sdk.i18n.LocaleId;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.search.SearchService;
import com.prilaro.sdk.security.SecurityService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.helpers.AttributesImpl;

/**
 * This class is the abstract base class for all of the Object Manager handler
 * classes which hosts the common methods and attributes required by all of the
 * handler classes.
 *
 */
public abstract class AbstractObjectManagerHandler implements IObjectManagerHandler, CommonAttributes, CommonConstants {

    /** Use this when indenting during XML dump (once per level). */
    private static final String PAD = "    "; // 4 spaces


    /**
     * One encoder instance is shared by all handlers.
     */
    private static final XMLEncoder xmlEncoder = new XMLEncoder();

    /*Storage for validation*/
    protected static String currentContentTypeName;
    protected static boolean isJspBasedContentType;
    protected static boolean isFileUploadContentType;
    protected static String currentBundleTypeName;
    protected static String currentPropertyTypeName;
    protected static String currentContentTypeRelationshipSetname;
    protected static Map<String, List<String>> contentTypeRelationshipFromXML;
    protected static String currentLocaleName;
    protected static String currentIncludedFieldGroupName;
    protected static String currentIncludedFieldName;
    protected static String currentRecursiveHierarchyTypeName;
    protected static ArrayList<String> userGroupTypesFromXML;
    protected static String objectProfileViewForObjectTypeName;
    protected static String multiValuedString;
    protected static String currentObjectProfile;

    protected static ArrayList<AttributesImpl> profilesFromXML;
    protected static ArrayList<AttributesImpl> bundleTypesFromXML;
    protected static ArrayList<String> currencyBundleTypesFromXML;
    protected static ArrayList<AttributesImpl> contentTypesFromXML;
    protected static ArrayList<AttributesImpl> resourcesFromXML;
    protected static ArrayList<AttributesImpl> dateDimensionTypesFromXML;
    protected static ArrayList<AttributesImpl> recursiveHierarchyTypesFromXML;
    protected static Map<String, ArrayList<AttributesImpl>> recursiveHierarchyLevelTypesFromXML;
    protected static Map<String, ArrayList<AttributesImpl>> propertyTypesFromXML;
    // large text properties per content type name
    protected static Map<String, List<String>> largeTextPropertiesFromXML;
    protected static Map<String, ArrayList<AttributesImpl>> enumValuesFromXML;
    protected static ArrayList<AttributesImpl> applicationStringKeysFromXML;
    protected static ArrayList<AttributesImpl> applicationStringKeyCategoriesFromXML;

    /*Validation for QueryDef, AppExtReg and PresetFilter*/
    protected static String contentTypeNameQueryDef;
    // stores the name of property type when processing condition in Query Def, for data element which is not field in Query Def,
    // we need to find the property type which supports it.
    protected static String propertyTypeNameAsCondition;
    // stores the name of bundle type when processing condition in Query Def, for data element which is not field in Query Def,
    // we need to find the bundle type which supports it.
    protected static String bundleTypeNameAsCondition;
    // stores the type of Condition, could be a defined queryRef, an Expression or a relation condition set
    protected static String currentConditionType;

    // Validation for Query
    // stores the property type name used in Display Property in Query,
    protected static String displayTypePropertyName;
    // Validation for PropertyUpdateRule
    // stores the content type name that used as dependency in PropertyUpdateRule
    protected static String dependencyContentType;
    // stores the bundle type name that used as controller in PropertyUpdateRule
    protected static String controllerBundleType;
    // stores the property type name that used as controller in PropertyUpdateRule
    protected static String controllerPropertyType;
    // stores the property type name that used as dependentProperty in PropertyUpdateRule
    protected static String dependentPropertyType;
    // Validation for Date Dimension Type and Recursive Hierarchy Type
    // stores the name of the parent if its qName is parentDataModel
    protected static String parentDataModelName;
    // stores the type of the parent if its qName is parentDataModel
    protected static Integer parentDataModelType;
    protected static LocaleId parentLocaleId;
    protected static String parentObjectProfileViewType;
    // Validation for PropertyDependencyRule
    // stores the name of the content type used by dependencyRule
    protected static String propertyUpdateRuleContentType;
    protected static String propertyUpdateRuleBundle;
    protected static String propertyUpdateRuleProperty;

    /** Reference to the OP metadata service */
    protected static MetaDataService metaDataService = null;

    // stores the result of validation status
    protected boolean validationStatus = true;

    /**
     * These fields are static and shared by every handler, so values left by one element are seen
     * by the next; call this before each run. Until it is called, the strings and collections here
     * are null. The row and field level security fields and bundleTypeObject are not reset here.
     */
    public static void initializeValidationGlobals() {
        currentContentTypeName = "";
        isJspBasedContentType = false;
        isFileUploadContentType = false;
        currentBundleTypeName = "";
        currentPropertyTypeName = "";
        currentContentTypeRelationshipSetname = "";
        contentTypeRelationshipFromXML = new HashMap<String, List<String>>();
        currentLocaleName = "";
        currentIncludedFieldGroupName = "";
        currentIncludedFieldName = "";
        currentRecursiveHierarchyTypeName = "";
        userGroupTypesFromXML = new ArrayList<String>();
        objectProfileViewForObjectTypeName = "";
        multiValuedString = "";
        currentObjectProfile = "";

        profilesFromXML = new ArrayList<AttributesImpl>();
        bundleTypesFromXML = new ArrayList<AttributesImpl>();
        currencyBundleTypesFromXML = new ArrayList<String>();
        contentTypesFromXML = new ArrayList<AttributesImpl>();
        resourcesFromXML = new ArrayList<AttributesImpl>();
        propertyTypesFromXML = new HashMap<String, ArrayList<AttributesImpl>>();
        largeTextPropertiesFromXML = new HashMap<String, List<String>>();
        dateDimensionTypesFromXML = new ArrayList<AttributesImpl>();
        recursiveHierarchyTypesFromXML = new ArrayList<AttributesImpl>();
        recursiveHierarchyLevelTypesFromXML = new HashMap<String, ArrayList<AttributesImpl>>();
        enumValuesFromXML = new HashMap<String, ArrayList<AttributesImpl>>();
        applicationStringKeysFromXML = new ArrayList<AttributesImpl>();
        applicationStringKeyCategoriesFromXML = new ArrayList<AttributesImpl>();

        contentTypeNameQueryDef = "";

        propertyTypeNameAsCondition = "";
        bundleTypeNameAsCondition = "";
        currentConditionType = "";

        displayTypePropertyName = "";

        dependencyContentType = "";
        controllerBundleType = "";
        controllerPropertyType = "";
        dependentPropertyType = "";

        parentDataModelName = "";
        parentDataModelType = null;
        parentLocaleId = null;

        propertyUpdateRuleContentType = "";
        propertyUpdateRuleBundle = "";
        propertyUpdateRuleProperty = "";

        parentObjectProfileViewType = "";
    }

    /**
     * Named booleans for the flag parameters of the getXxxAttr methods, so each call site reads as
     * what it asks for. Each pair holds true and false.
     */
    public class VallidationAttr {
    	public static final boolean DO_VALIDATION = true;
    	public static final boolean DONOT_VALLIDATE = false;

    	public static final boolean CAN_BE_NULL = true;
    	public static final boolean CANNOT_BE_NULL = false;

    	public static final boolean CAN_BE_EMPTY = true;
    	public static final boolean CANNOT_BE_EMPTY = false;

    	public static final boolean FILTER_ILLEGAL_CHARS = true;
    	public static final boolean DONOT_FILTER_ILLEGAL_CHARS = false;

    	public static final boolean TRIM_STRING = true;
    	public static final boolean DONOT_TRIM_STRING = false;

    	public static final boolean CHECK_STRING_LENGTH = true;
    	public static final boolean DONOT_CHECK_STRING_LENGTH = false;

    	public static final boolean MUST_BE_POSITIVE = true;
    	public static final boolean IGNORE_POSITIVE_CHECK = false;

    	public static final boolean CAN_BE_ZERO = true;
    	public static final boolean CANNOT_BE_ZERO = false;
    }

    /** Type of this handler */
    private int handlerType = 1;

    /** Saved session context */
    protected ObjectManagerSession session;

    /** Locator used to determine where in the XML file problems occurred */
    protected Locator documentLocator;

    /** Parent of this handler object */
    private IObjectManagerHandler parentHandler;

    /** Whether validation is on for this session */
    protected boolean bValidation = true;

    /** Whether to log verbose output or not */
    protected boolean bVerbose = false;

    /** Whether this handler is nested/child to another handler type */
    protected boolean bNested = false;

    /** Dumped object count */
    private int dumpedObjectCount = 0;

    /** Logger instance */
    protected Log logger;

    /** Whether this handler is at the beginning of processing a new file */
    private boolean isBeginning = false;

    /** Whether this handler object data is verifiable */
    private boolean isVerifiable = false;

    /** Whether this XML element is defining the entire scope for this object */
    private boolean isExplicitListing = false;

    /** Handler status used during processing */
    private int status = 0;

    protected static BundleType bundleTypeObject = null;

    /* Row and field level security state */
    protected static ContentTypeId currentRLSContentTypeId;
    /**
     * These are set once when the class loads and shared by all handlers;
     * initializeValidationGlobals does not reset them.
     */
    protected static List<RLSRule> currentRlsRuleForContentType = new ArrayList<RLSRule>();
    protected static RLSRule currentRlsRule = null;
    protected static List<FLSRule> currentFlsRuleForContentType = new ArrayList<FLSRule>();
    protected static List<FLSPropertyAccess> currentFlsPropertyAccessForContentType = new ArrayList<FLSPropertyAccess>();
    protected static FLSRule currentFlsRule = null;
    protected static RLSContentTypeRules currentContentTypeRules = null;

    /**
     * Creates a new instance of an Object Manager handler object.
     *
     * @param session The current processing session
     * @param documentLocator Locator used to determine where in the XML file
     * problems occurred
     * @param handlerType Type of this handler
     */
    public AbstractObjectManagerHandler(ObjectManagerSession session, Locator documentLocator, int handlerType) {
        this.handlerType = handlerType;
        this.session = session;
        this.documentLocator = documentLocator;
        this.logger = LoggerFactory.getLogger(this.getClass().getName());
        // The validation and verbose flags are read once here; later changes to the session do not
        // reach an existing handler.
        bValidation = session.isValidationOn();
        bVerbose = session.isVerbose();

        // getDeclaredMethod sees only methods declared on the runtime class itself, not inherited
        // ones. A subclass of a verifiable handler that does not redeclare verifyContent is
        // therefore treated as not verifiable, and verify() does nothing for it.
        try {
            // If this instance is verifiable, it will have overridden the
            // verifyContent() method, establishing itself as verifiable.
            this.getClass().getDeclaredMethod("verifyContent");
            isVerifiable = true;
        }
        catch (NoSuchMethodException e) {
            isVerifiable = false;
        }

        try { 
		// metaDataService is static, so each new handler replaces it for all handlers. On failure
		// the exception is printed and the previous value is kept.
		metaDataService = session.getOpenpagesSession().getMetaDataService();
	} catch(Exception e) { e.printStackTrace(); }

    }

    @Override
    public int getHandlerType() {
        return handlerType;
    }

    @Override
    public void startElements() {
        isBeginning = true;
    }

    @Override
    public void endElements() {
        isBeginning = false;
    }

    @Override
    public IObjectManagerHandler getParentHandler() {
        return parentHandler;
    }

    @Override
    public void setParentHandler(IObjectManagerHandler parentHandler) {
        this.parentHandler = parentHandler;
    }

    /**
     * Status values used in this class: 0 default, 1 read, 2 verifying, -1 load or exception
     * failure, -2 validation error or warning, -3 verification error, -4 exception error. Any
     * negative value counts as in error.
     */
    @Override
    public final boolean isInError() {
        return status < 0;
    }

    @Override
    public final int getStatus() {
        return status;
    }

    /** Default implementation.  Override as necessary. */
    @Override
    public boolean isShowProcessing() {
        return false;
    }

    @Override
    public final void readListElement(String namespaceURI, String localName, String qName, Attributes attrList) {
        // Only a present, non-empty attribute changes the flag, and nothing resets it, not even
        // clear(); once true it stays true for this handler. Boolean.valueOf gives true only for
        // "true" in any case.
        String isExplicitListingString = getValue(attrList, "explicitListing");
        if (this.isNameValid(isExplicitListingString)) {
            isExplicitListing = Boolean.valueOf(isExplicitListingString);
        }

        readListXML(namespaceURI, localName, qName, attrList);
    }

    @Override
    public final void readElement(String namespaceURI, String localName, String qName, Attributes attrList) {
        printLoading();

        String isExplicitListingString = getValue(attrList, "explicitListing");
        if (this.isNameValid(isExplicitListingString)) {
            isExplicitListing = Boolean.valueOf(isExplicitListingString);
        }

        // When requiresValidParent() is true in load mode, the parent handler must already be set.
        // If the parent has any negative status, this element is reported as a validation error
        // and readXML is not called.
        if (this.isLoadMode() && this.requiresValidParent() && this.getParentHandler().isInError()) {
            // Don't process the element if our parent was in error
            validationError(getMessage("com.om.skip.due.to.parent.error", qName));
        } else {
            readXML(namespaceURI, localName, qName, attrList);

            // Status is -2 only if readXML reported a validation error or warning. Any other
            // status, including -3 or -4, is overwritten with 1.
            if (status != STATUS_VALIDATION_ERROR) {
                // Mark this handler as read unless validation failed
                this.setStatus(STATUS_VALID);
            }
        }
    }

    @Override
    public boolean isVerifySupported() {
        return isVerifiable;
    }

    public void incrementCount() {
        this.getCounts().addProcessedCount(this.getId(), this.handlerType);
    }

    @Override
    public final void load() {
        // The processed count is added before the status check, so elements that failed validation
        // are counted too. A -2 status becomes -1 and save() is skipped.
        this.incrementCount();

        // Elements that failed validation are not saved
        if (status == STATUS_VALIDATION_ERROR) {
            this.setStatus(STATUS_SKIPPED);
            return;
        }

        try {
            this.save();
        } catch (Throwable t) {
            this.setStatus(STATUS_SKIPPED);
            this.printException("", t);
        }
    }

    @Override
    public void reconcile() {
        // Delete any items that do not appear in this explicit list
        if (isExplicitListing && status != STATUS_VALIDATION_ERROR) {
            // This runs only when explicitListing was given as true and the status is not exactly
            // -2.
            try {
                reconcileItems();
            } catch (Throwable t) {
                this.setStatus(STATUS_SKIPPED);
                this.printException("", t);
            }
        }
    }

    @Override
    public final void verify() {
        if (!isVerifiable) {
            return; // Not verifiable
        }

        // The element is counted and set to status 2 before verifyContent runs. A throw there
        // leaves -1; a verificationError leaves -3.
        this.getCounts().addProcessedCount(this.getId(), this.handlerType);
        this.setStatus(STATUS_VERIFIED);

        try {
            verifyContent();
        } catch (Throwable t) {
            this.setStatus(STATUS_SKIPPED);
            this.printException("", t);
        }
    }

    @Override
    public final byte[] dump() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Writer writer = new PrintWriter(out);
            dump(writer);
            writer.flush();
            return out.toByteArray();
        } catch (Throwable t) {
            this.setStatus(STATUS_SKIPPED);
            this.printException("", t);
            return new byte[0];
        }
    }

    @Override
    public final void dump(Writer writer) {
        try {
            toXML(writer);
        } catch (Throwable t) {
            this.setStatus(STATUS_SKIPPED);
            this.printException("", t);
        } finally {
            this.getCounts().addProcessedCount(this.getId(), this.handlerType, dumpedObjectCount);
        }
    }

    @Override
    public void clear() {
        // isExplicitListing, isBeginning and validationStatus are left as they are. Subclasses
        // reset their own state in clearAll(), which is called last.
        status = 0;
        parentHandler = null;
        dumpedObjectCount = 0;
        clearAll();
    }

    @Override
    public void setCdata(String cdata) {
    }

    /**
     * Simple empty method here, override if necessary.
     *
     * @param namespaceURI the namespace of the element
     * @param localName the local name of the element
     * @param qName the qualified name of the element (including prefix if
     * present)
     * @param attrList the list of attributes which this method can ignore or
     * use as needed
     */
    protected void readListXML(String namespaceURI, String localName, String qName, Attributes attrList) {
        // Default state is OK
        setStatus(STATUS_NONE);

        // Empty implementation - override to complete functionality
    }

    /**
     * Simple empty method here, override if necessary.
     *
     * @param namespaceURI the namespace of the element
     * @param localName the local name of the element
     * @param qName the qualified name of the element (including prefix if
     * present)
     * @param attrList the list of attributes which this method can ignore or
     * use as needed
     */
    protected void readXML(String namespaceURI, String localName, String qName, Attributes attrList) {
        // Default state is OK
        setStatus(STATUS_NONE);

        // Empty implementation - override to complete functionality
    }

    /**
     * Simple empty method here, override if necessary.
     *
     * @throws Throwable in event of error
     */
    protected void save() throws Throwable {
        // Default state is OK
        setStatus(STATUS_NONE);

        // Empty implementation - override to complete functionality
    }

    /**
     * Simple empty method here, override if necessary.
     *
     * @throws Throwable in event of error
     */
    protected void reconcileItems() throws Throwable {
        // Default state is OK
        setStatus(STATUS_NONE);

        // Empty implementation - override to complete functionality
    }

    /**
     * Simple empty method here, override if necessary.
     *
     * @throws Throwable in event of error
     */
    protected void verifyContent() throws Throwable {
        // Default state is OK
        setStatus(STATUS_NONE);

        // Empty implementation - override to complete functionality
    }

    /**
     * Simple empty method here, override if necessary.
     *
     * @param writer the Writer object to take the XML output
     * @throws Throwable in event of error
     */
    protected void toXML(Writer writer) throws Throwable {
        // Default state is OK
        setStatus(STATUS_NONE);

        // Empty implementation - override to complete functionality
    }

    protected void clearAll() {
    }

    protected final boolean isExplicitListing() {
        return isExplicitListing;
    }

    protected final boolean isLoadMode() {
        // Session modes are 1 load, 2 dump, 3 verify and 4 validate.
        if (session.getMode() == MODE_LOAD)
        {
            return true;
        }
        return false;
    }

    protected final boolean isDumpMode() {
        if (session.getMode() == MODE_DUMP)
        {
            return true;
        }
        return false;
    }

    protected final boolean isVerifyMode() {
        if (session.getMode() == MODE_VERIFY)
        {
            return true;
        }
        return false;
    }

    protected final boolean isValidateMode() {
        if (session.getMode() == MODE_VALIDATE)
        {
            return true;
        }
        return false;
    }

    protected boolean requiresValidParent() {
        return false;
    }

    protected final SessionCountTracker getCounts() {
        return session.getCountTracker();
    }

    protected final void setStatus(int status) {
        this.status = status;
    }

    /**
     * Whitespace-only names pass here, unlike isValidValue below.
     */
    protected boolean isNameValid(String name) {
        if (name != null && name.length() > 0)
        {
            return true;
        }
        return false;
    }

    protected boolean isValidValue(String value) {
        if (value != null && value.trim().length() > 0) {
            return true;
        }
        return false;
    }

    protected boolean isValidString(String value, boolean canBeNull, boolean canBeEmpty) {
        boolean result = true;

        // Nothing is trimmed here, so " " counts as not empty.
        if (value == null && !canBeNull) {
            result = false;
        } else if (value != null && value.length() <= 0 && !canBeEmpty) {
            result = false;
        }

        return result;
    }

    protected boolean isValidBoolean(String value) {
        boolean result = true;

        if (null != value && value.length() > 0) {
            // This check is case-sensitive: "TRUE" fails here even though Boolean.parseBoolean
            // would accept it.
            if (!(value.equals("true") || value.equals("false"))) {
                result = false;
            }
        } else {
            result = false;
        }

        return result;
    }

    protected boolean isValidInteger(String value, boolean isPositive, boolean canBeZero, List<Integer> validList) {
        boolean result = true;

        try {
            int intValue = Integer.parseInt(value);
            if (isPositive) {
                if (canBeZero) {
                    result = (intValue >= 0);
                } else {
                    result = (intValue > 0);
                }
            }

            if (null != validList) {
                // When a valid list is given, its result replaces the positive/zero result. For
                // example, with isPositive set and a list holding -1, "-1" passes. Any parse
                // failure gives false, including null, an empty string, "1.5" or a value outside
                // the int range.
                result = validList.contains(intValue);
            }
        } catch (Exception ex) {
            result = false;
        }

        return result;
    }

    protected String getStringAttr(Attributes attrList, String attrName, String defValue, boolean doTrim, boolean doValidation, boolean canBeNull, boolean canBeEmpty,
                                   boolean checkLength, int maxLength, boolean filterIllegalChars, char[] customIllegalCharSet) {
        String newValue = attrList.getValue(attrName);
        // Null and empty are checked on the raw value before trimming, so "   " passes a
        // CANNOT_BE_EMPTY check and is returned as "". A failed check is reported but does not
        // stop the method; the value is still returned.
        if (doValidation && !isValidString(newValue, canBeNull, canBeEmpty))
            invalidAttributeValue(attrName, newValue);

        if (null != newValue) {
            defValue = doTrim ? newValue.trim() : newValue;
        }

        // When the attribute is absent, these checks run on defValue instead. Length is checked on
        // the trimmed value, both in characters and in encoded length, and either one over
        // maxLength fails.
        if (doValidation && null != defValue) {
            if (checkLength && ((defValue.length() > maxLength) || (ValidationUtil.getEncodedStringLength(defValue) > maxLength))) {
                invalidAttributeValue(attrName, newValue);
            }

            // A value that passes the custom character set falls through to the default set check,
            // so with a custom set both checks apply.
            if (filterIllegalChars && customIllegalCharSet != null
                    && !ValidationServiceUtil.isValidName(defValue, customIllegalCharSet)) {
                invalidAttributeValue(attrName, newValue);
            }
            else if (filterIllegalChars && !ValidationServiceUtil.isValidName(defValue)) {
                invalidAttributeValue(attrName, newValue);
            }
        }

        return defValue;
    }

    protected String getStringAttr(Attributes attrList, String attrName, String defValue) {
        return getStringAttr(attrList, attrName, defValue, VallidationAttr.TRIM_STRING, VallidationAttr.DO_VALIDATION, VallidationAttr.CANNOT_BE_NULL, VallidationAttr.CANNOT_BE_EMPTY, VallidationAttr.DONOT_CHECK_STRING_LENGTH, 0, VallidationAttr.DONOT_FILTER_ILLEGAL_CHARS, null);
    }

    protected String getStringAttr(Attributes attrList, String attrName, String defValue, boolean filterIllegalChars) {
        return getStringAttr(attrList, attrName, defValue, VallidationAttr.TRIM_STRING, VallidationAttr.DO_VALIDATION, VallidationAttr.CANNOT_BE_NULL, VallidationAttr.CANNOT_BE_EMPTY, VallidationAttr.DONOT_CHECK_STRING_LENGTH, 0, filterIllegalChars, null);
    }

    protected String getStringAttr(Attributes attrList, String attrName, String defValue, int maxLength) {
        return getStringAttr(attrList, attrName, defValue, VallidationAttr.TRIM_STRING, VallidationAttr.DO_VALIDATION, VallidationAttr.CANNOT_BE_NULL, VallidationAttr.CANNOT_BE_EMPTY, VallidationAttr.CHECK_STRING_LENGTH, maxLength, VallidationAttr.DONOT_FILTER_ILLEGAL_CHARS, null);
    }

    protected String getStringAttr(Attributes attrList, String attrName, String defValue, int maxLength, boolean filterIllegalChars) {
        return getStringAttr(attrList, attrName, defValue, VallidationAttr.TRIM_STRING, VallidationAttr.DO_VALIDATION, VallidationAttr.CANNOT_BE_NULL, VallidationAttr.CANNOT_BE_EMPTY, VallidationAttr.CHECK_STRING_LENGTH, maxLength, filterIllegalChars, null);
    }

    protected String getStringAttr(Attributes attrList, String attrName, String defValue, boolean canBeNull, boolean canBeEmpty) {
        return getStringAttr(attrList, attrName, defValue, VallidationAttr.TRIM_STRING, VallidationAttr.DO_VALIDATION, canBeNull, canBeEmpty, VallidationAttr.DONOT_CHECK_STRING_LENGTH, 0, VallidationAttr.DONOT_FILTER_ILLEGAL_CHARS, null);
    }

    protected String getStringAttr(Attributes attrList, String attrName, String defValue, boolean canBeNull, boolean canBeEmpty, int maxLength) {
        return getStringAttr(attrList, attrName, defValue, VallidationAttr.TRIM_STRING, VallidationAttr.DO_VALIDATION, canBeNull, canBeEmpty, VallidationAttr.CHECK_STRING_LENGTH, maxLength, VallidationAttr.DONOT_FILTER_ILLEGAL_CHARS, null);
    }

    protected int getIntegerAttr(Attributes attrList, String attrName, int defValue, boolean doValidation, boolean canBeNull, boolean canBeEmpty, boolean isPositive, boolean canBeZero, List<Integer> validList) {
        String newValue = attrList.getValue(attrName);
        boolean isValid = false;

        if (doValidation) {
            if (newValue == null && canBeNull) {
                isValid = true;
            } else if (newValue != null && newValue.length() == 0 && canBeEmpty) {
                isValid = true;
            } else {
                isValid = isValidInteger(newValue, isPositive, canBeZero, validList);
            }

            if (!isValid) {
                invalidAttributeValue(attrName, newValue);
            }
        }

        // An accepted empty string reaches parseInt, which throws; the catch keeps defValue.
        if (null != newValue && isValid) {
            try {
                defValue = Integer.parseInt(newValue);
            } catch (Exception ex) {
            }
        }
        return defValue;
    }

    protected int getIntegerAttr(Attributes attrList, String attrName, int defValue, List<Integer> validList){
        return getIntegerAttr(attrList, attrName, defValue, VallidationAttr.DO_VALIDATION, VallidationAttr.CANNOT_BE_NULL, VallidationAttr.CANNOT_BE_EMPTY, VallidationAttr.MUST_BE_POSITIVE, VallidationAttr.CAN_BE_ZERO, validList);
    }

    protected int getIntegerAttr(Attributes attrList, String attrName, int defValue) {
        return getIntegerAttr(attrList, attrName, defValue, VallidationAttr.DO_VALIDATION, VallidationAttr.CANNOT_BE_NULL, VallidationAttr.CANNOT_BE_EMPTY, VallidationAttr.MUST_BE_POSITIVE, VallidationAttr.CAN_BE_ZERO, null);
    }

    protected int getIntegerAttr(Attributes attrList, String attrName, int defValue, boolean canBeNull, boolean canBeEmpty, boolean isPositive, boolean canBeZero){
        return getIntegerAttr(attrList, attrName, defValue, VallidationAttr.DO_VALIDATION, canBeNull, canBeEmpty, isPositive, canBeZero, null);
    }

    protected boolean getBooleanAttr(Attributes attrList, String attrName, boolean defValue, boolean doValidation, boolean canBeNull, boolean canBeEmpty) {
        String newValue = attrList.getValue(attrName);
        // isValid starts true, so with validation off any present value is parsed.
        // Boolean.parseBoolean gives true only for "true" in any case, and false for anything
        // else.
        boolean isValid = true;

        if (doValidation) {
            if (newValue == null && canBeNull) {
                isValid = true;
            } else if (newValue != null && newValue.length() == 0 && canBeEmpty) {
                isValid = true;
            } else {
                isValid = isValidBoolean(newValue);
            }

            if (!isValid) {
                invalidAttributeValue(attrName, newValue);
            }
        }

        if (null != newValue && isValid) {
            try {
                defValue = Boolean.parseBoolean(newValue);
            } catch (Exception ex) {
            }
        }
        return defValue;
    }

    protected boolean getBooleanAttr(Attributes attrList, String attrName, boolean defValue, boolean canBeNull, boolean canBeEmpty){
        return getBooleanAttr(attrList, attrName, defValue, VallidationAttr.DO_VALIDATION, canBeNull, canBeEmpty);
    }

    protected boolean getBooleanAttr(Attributes attrList, String attrName, boolean defValue) {
        return getBooleanAttr(attrList, attrName, defValue, VallidationAttr.DO_VALIDATION, VallidationAttr.CANNOT_BE_NULL, VallidationAttr.CANNOT_BE_EMPTY);
    }

    protected String getMessage(String key) {
        return I18NUtil.getMessage(key, session.getLocale());
    }
    protected String getMessage(String key, Object... args) {
        return I18NUtil.getMessage(key, session.getLocale(), args);
    }

    /**
     * Returns the value of the xml attribute for a specified key.
     *
     * @param attrList the list of attributes
     * @param attributeKey the attribute key
     * @return the String value of the found attribute.
     */
    protected final String getValue(Attributes attrList, String attributeKey) {
        return attrList.getValue(getAttrName(attributeKey));
    }

    /** Log invalid attribute value and set in error */
    protected final void invalidAttributeValue(String attrKey, String value) {
        // The object name comes from the "label.<id>.singular" message key.
        String objectName = getMessage("label." + getId() + ".singular");
        String attributeName = objectName + " " + getAttrName(attrKey);
        String message = getMessage("com.om.invalid.attribute", attributeName, value == null ? "" : value);
        this.validationError(message);
    }

    protected final void validationErrorOrWarning(String errorMessage, String objectManagerErrorMessage, int type) {
        String msg = getMessage("com.om.validation.error")
                + (documentLocator != null ? (" (" + getMessage("com.om.validation.line") + ": " + documentLocator.getLineNumber() + " " + getMessage("com.om.validation.column") + ": " + documentLocator.getColumnNumber() + ")") : "") + ": "
                + errorMessage;

        System.out.println(msg);
        logger.error(msg);
        this.getCounts().addCount(this.getId(), -2);
        // Warnings and errors both set status -2. A warning therefore also stops readElement from
        // marking the handler read, makes load() skip save(), and makes reconcile() skip
        // reconcileItems().
        this.setStatus(STATUS_VALIDATION_ERROR);

        // The validation report is written only when the session runs under a process id. Without
        // one, the message goes only to the console and the log.
        if (session.getProcessId() != null) {
            ValidationResult ctResult = new ValidationResult();
            ctResult.setIsValid(false);
            ctResult.setType(type);
            ctResult.setMessage(objectManagerErrorMessage);
            sendToValidationReport(ctResult);
        }
    }

    /** Log validation error encountered and set in error */
    protected final void validationError(String errorMessage) {
        validationErrorOrWarning(errorMessage, ValidationServiceUtil.objectManagerValidationError(errorMessage),
                                 -1);
    }

    /** Log validation warning encountered and set in error */
    protected final void validationWarning(String errorMessage) {
        validationErrorOrWarning(errorMessage, ValidationServiceUtil.objectManagerValidationWarning(errorMessage),
                                 0);
    }

    /** Log verification error encountered and set in error */
    protected void verificationError(String errorMessage) {
        String msg = getMessage("com.om.verification.error")
                + (documentLocator != null ? (" (" + getMessage("com.om.validation.line") + ": " + documentLocator.getLineNumber() + " " + getMessage("com.om.validation.column") + ": " + documentLocator.getColumnNumber() + ")") : "") + ": "
                + errorMessage;

        System.out.println(msg);
        logger.error(msg);
        // Verification errors are counted and logged but never sent to the validation report.
        this.getCounts().addCount(this.getId(), -3);
        this.setStatus(STATUS_VERIFICATION_ERROR);
    }

    /** Log exception encountered and set in error */
    protected void exceptionError(String errorMessage, Throwable t) {
        String msg = getMessage("com.om.default.exception")
                + (documentLocator != null ? (" (" + getMessage("com.om.validation.line") + ": " + documentLocator.getLineNumber() + " " + getMessage("com.om.validation.column") + ": " + documentLocator.getColumnNumber() + ")") : "") + ": "
                + errorMessage;

        System.out.println(msg);
        logger.error(msg);
        // Sets -4, then printException reports the problem as type -1, which also clears
        // validationStatus.
        this.getCounts().addCount(this.getId(), -4);
        this.setStatus(STATUS_EXCEPTION);
        printException(errorMessage, t);
    }

    /** Log exception encountered to the debug log */
    protected final void logException(String errorMessage, Throwable t) {
        String errorText = null;
        String modeName = getModeName();

        if (null != errorMessage && errorMessage.trim().length() > 0) {
            errorText = errorMessage;
        } else {
            errorText = getMessage("com.om.default.ex.error.text");
        }

        logger.debug(modeName + " "
                + getMessage("com.om.default.exception")
                + (documentLocator != null ? (" (" + getMessage("com.om.validation.line") + ": " + documentLocator.getLineNumber() + " " + getMessage("com.om.validation.column") + ": " + documentLocator.getColumnNumber() + ")") : "") + ": "
                + errorText, t);
    }

    /** Log and print the message and report it to the validation report */
    protected final void printMessage(String message, Throwable t, int validationResult) {
        String errorText = null;
        String modeName = getModeName();

        if (null != message && message.trim().length() > 0) {
            errorText = message;
        } else {
            errorText = getMessage("com.om.default.ex.error.text");
        }

        String cause = null;
        if (t != null)
        {
            cause = t.getMessage();

            logger.debug(modeName + " "
                    + getMessage("com.om.default.exception")
                    + (documentLocator != null ? (" (" + getMessage("com.om.validation.line") + ": " + documentLocator.getLineNumber() + " " + getMessage("com.om.validation.column") + ": " + documentLocator.getColumnNumber() + ")") : "") + ": "
                    + errorText, t);

            logger.error(message, t);
        }

        // Print a message to the system console
        System.out.println(modeName + " "
                + getMessage("com.om.default.exception")
                + (documentLocator != null ? (" (" + getMessage("com.om.validation.line") + ": " + documentLocator.getLineNumber() + " " + getMessage("com.om.validation.column") + ": " + documentLocator.getColumnNumber() + ")") : "") + ": "
                + errorText + " " + getMessage("com.om.see.om.log"));

        if (null != cause) {
            System.out.println(getMessage("com.om.error.message") + cause + "\n");
        }

        // The exception count goes up once per call, even when no throwable was given.
        this.getCounts().addExceptionCount(1);

        if (session.getProcessId() != null) {
            ValidationResult ctResult = new ValidationResult();
            // Only -1 is reported as invalid; 0 and 1 are reported as valid.
            ctResult.setIsValid((validationResult != -1));
            ctResult.setType(validationResult);
            ctResult.setMessage(ValidationServiceUtil.objectManagerException(message, t));
            sendToValidationReport(ctResult);
        }
    }

    /** Log exception encountered as an error */
    protected final void printException(String errorMessage, Throwable t) {
        printMessage(errorMessage, t, -1);
    }

    protected final String getModeName() {
        String modeName = "";
        // Validate mode, and any other mode, gets an empty name.
        if (isLoadMode()) {
            modeName = getMessage("om.mode.load");
        } else if (isDumpMode()) {
            modeName = getMessage("om.mode.dump");
        } else if (isVerifyMode()) {
            modeName = getMessage("om.mode.verify");
        }
        return modeName;
    }

    /**
     * Attribute names are used as given; every lookup and write goes through here.
     */
    protected final String getAttrName(String attrKey) {
        return attrKey;
    }

    /**
     * Each attribute goes on its own line, indented padIndex times four spaces plus eight more:
     * padIndex 2 gives 16 spaces. The value is XML-encoded, and null writes "".
     */
    protected final void writeAttribute(Writer writer, String attrKey, String value, int padIndex) throws IOException {
        String padding = "";
        for (int i = 0; i < padIndex; i++) {
            padding += PAD;
        }

        writer.write("\r\n" + padding + "        " + getAttrName(attrKey) + "=\"" + getXmlEncoding(value) + "\"");
    }

    protected final void writeElementStart(Writer writer, String attrKey, int padIndex, boolean isClosed) throws IOException {
        String padding = "";
        for (int i = 0; i < padIndex; i++) {
            padding += PAD;
        }

        writer.write("\r\n" + padding + "<" + getAttrName(attrKey));

        // With isClosed false the tag stays open so attributes can follow; writeElementEnd then
        // closes it.
        if (isClosed) {
            writer.write(">");
        }
    }

    protected final void writeElementEnd(Writer writer, String attrKey, int padIndex, boolean isClosed, boolean hasChildElements) throws IOException {
        String padding = "";
        for (int i = 0; i < padIndex; i++) {
            padding += PAD;
        }

        // Open with no children writes "/>". Open with children writes only ">", so a second call
        // with isClosed true is needed for the closing tag. Otherwise it writes the closing tag on
        // a new line.
        if (!isClosed && !hasChildElements) {
            writer.write("/>");
        } else if (!isClosed && hasChildElements) {
            writer.write(">");
        } else {
            writer.write("\r\n" + padding + "</" + getAttrName(attrKey) + ">");
        }
    }

    /**
     * Same as above, except the closing tag starts on a new line only when addCrLf is set.
     */
    protected final void writeElementEnd(Writer writer, String attrKey, int padIndex, boolean isClosed, boolean hasChildElements, boolean addCrLf) throws IOException {
        String padding = "";
        String crlfStr = addCrLf ? "\r\n" : "";
        for (int i = 0; i < padIndex; i++) {
            padding += PAD;
        }

        if (!isClosed && !hasChildElements) {
            writer.write("/>");
        } else if (!isClosed && hasChildElements) {
            writer.write(">");
        } else {
            writer.write(crlfStr + padding + "</" + getAttrName(attrKey) + ">");
        }
    }

    protected final void writeXmlData(Writer writer, String data, int padIndex, boolean asCData, boolean addCrLf) throws IOException {
        String padding = "";
        String crlfStr = addCrLf ? "\r\n" : "";
        for (int i = 0; i < padIndex; i++) {
            padding += PAD;
        }

        // Data is written as given. Inside CDATA it is not encoded, and without CDATA the caller
        // must encode it.
        if (asCData) {
            writer.write(crlfStr + padding + "<![CDATA[" + data + "]]>");
        } else {
            writer.write(crlfStr + padding + data);
        }
    }

    protected static String getXmlEncoding(String unencodedValue) {
        String xmlEncoding = "";

        // null encodes to an empty string.
        if (unencodedValue != null) {
            xmlEncoding = xmlEncoder.encode(unencodedValue);
        }

        return xmlEncoding;
    }

    /**
     * Use to display progress for large data sets.
     *
     * @param count current count
     * @param interval user-specified count interval at which to print progress
     * @param reportCount whether to print to the console the count processed so
     * far or not
     */
    protected void showProcessing(int count, int interval, boolean reportCount) {
        // interval 0 throws ArithmeticException unless reportCount is false or count is not
        // positive, since those checks short-circuit first. With interval 100, this prints at 100,
        // 200 and so on.
        if (reportCount && (count > 0) && ((count % interval) == 0)) {
            System.out.println("      " + count + " processed");
        }
    }

    /**
     * Use to display progress for large data sets.
     *
     * @param count current count
     * @param interval user-specified count interval at which to print progress
     */
    protected void showProcessing(int count, int interval) {
        showProcessing(count, interval, true);
    }

    /**
     * Print a count of the number of objects processed (at the end of an
     * action)
     *
     * @param count count of objects processed
     */
    protected void showComplete(int count) {
        System.out.println("      " + count + " total");
    }

    protected void incrementDumpedObjectCount(int count) {
        dumpedObjectCount += count;
    }

    /** Get the OpenPages Repository Service */
    protected RepositoryService getRepositoryService() throws Exception {
        return session.getOpenpagesSession().getRepositoryService();
    }

    /** Get the OpenPages Admin Service */
    protected AdminService getAdminService() throws Exception {
        return session.getOpenpagesSession().getAdminService();
    }

    /** Get the OpenPages Security Service */
    protected SecurityService getSecurityService() throws Exception {
        return session.getOpenpagesSession().getSecurityService();
    }

    /** Get the OpenPages I18N Service */
    protected I18NService getI18NService() throws Exception {
        return session.getOpenpagesSession().getI18NService();
    }

    /** Get the OpenPages Metadata Service */
    protected MetaDataService getMetaDataService()
            throws Exception {
        return session.getOpenpagesSession().getMetaDataService();
    }

    /** Get the OpenPages Search Service */
    protected SearchService getSearchService() throws Exception {
        return session.getOpenpagesSession().getSearchService();
    }

    /** Get the OpenPages Object Service */
    protected ObjectService getObjectService() throws Exception {
        return session.getOpenpagesSession().getObjectService();
    }

    /** Get the OpenPages Object Model Service */
    protected ObjectModelService getObjectModelService() throws Exception {
        return session.getOpenpagesSession().getObjectModelService();
    }

    /**
     * Prints the loading (or verifying) message once at the beginning of a
     * new set of elements.
     */
    private void printLoading() {
        // The message is printed only once after each startElements(). The key switches to the
        // verifying text in verify mode.
        if (!isBeginning) {
            return;
        }

        String msgKey = "com.om.loading";

        if (isVerifyMode()) {
            msgKey = "com.om.verifying";
        }

        String pluralName = getMessage("label." + getId() + ".plural");
        System.out.println("\n" + getMessage(msgKey, pluralName));

        isBeginning = false;
    }

    protected List removedObjects(List actualList, List xmlList) {
        List removedObjects = null;
        try {
            // Returns null both when nothing was removed and on error. When the XML list is null
            // or empty, the actual list itself is returned, not a copy. Membership uses equals
            // through contains.
            if (actualList == null || actualList.size() <= 0) {
                // nothing can have been removed
            } else if (xmlList == null || xmlList.size() <= 0) {
                removedObjects = actualList;
            } else {
                Object objectFromActualList;
                for (int i = 0; i < actualList.size(); i++) {
                    objectFromActualList = actualList.get(i);
                    if (!xmlList.contains(objectFromActualList)) {
                        if (removedObjects == null) {
                            removedObjects = new ArrayList();
                        }

                        removedObjects.add(objectFromActualList);
                    }
                }
            }
        } catch (Exception ex) {
            printException(getMessage("com.om.error.print.message"), ex);
            removedObjects = null;
        }

        return removedObjects;
    }

    public boolean isEmailAddressValid(String emailAddress) {
        // first level check
        if (StringUtil.isGood(emailAddress)) {
            // second level check
            if (emailAddress.matches("([^(@\\.)]+([.]*[^(@\\.)]+)*@[#\\[\\]0-9a-zA-Z_'-]+(\\.[#\\[\\]0-9a-zA-Z_-]+)+)?")) {
                // third level check
                if (emailAddress.indexOf(" ") < 0) {
                    return true;
                }
            }
        }

        // Any failing check reports a validation error, which also sets this handler's status to
        // -2.
        validationError("Email Address (" + (emailAddress != null ? emailAddress : "") + ") is not valid.");
        return false;
    }

    public boolean isValidThroughValidation(List<ValidationResult> results) {
        // TODO - implement logic to skip processing based on prior validation results
        return true;
    }

    public String getBackgroundColorForValidationResult(int valCode) {
        // -1 is red and 0 is blue; 1 and any other code are white.
        if (valCode == -1) {
            return "red";
        } else if (valCode == 0) {
            return "blue";
        } else if (valCode == 1) {
            return "white";
        } else {
            return "white";
        }
    }

    /** Sends a failed result with the given message to the validation report. */
    protected void sendErrorToValidationReport(String message) {
        ValidationResult result = new ValidationResult();
        result.setIsValid(false);
        result.setType(-1);
        result.setMessage(message);
        sendToValidationReport(result);
    }

    public void sendToValidationReport(ValidationResult result) {
        List<String> params = new ArrayList<String>();
        params.add(result.getFix());
        int status = 8;
        // Only type -1 clears validationStatus, and nothing in this class sets it back to true;
        // clear() leaves it as it is. Type -1 posts process status -4; every other type posts 8.
        if (result.getType() == -1) {
            status = -4;
            validationStatus = false;
        }
        if (session.getProcessId() != null) {

            // isValid mirrors the result type for -1, 0 and 1; any other type is sent as 8.
            Integer isValid = 8;
            if (result.getType() == -1) {
                isValid = -1;
            }
            if (result.getType() == 0) {
                isValid = 0;
            }
            if (result.getType() == 1) {
                isValid = 1;
            }
            
            // For a problem at line 12, column 5 this gives "(12, 5) message".
            String processLogString = "("+ this.documentLocator.getLineNumber() + ", " + this.documentLocator.getColumnNumber() +") " + result.getMessage();
            // A failed process update is swallowed, and processing continues.
            try
            {
	            ProcessUtil.updateProcess(session.getAuroraSession().getAccessToken(), session.getProcessId(), status, processLogString,
	        		  							50, new Date(), null,
	        		  							new KeyId(result.getOpErrorCode()), params,
	        		  							new ErrorMessageId(result.getType()), isValid);
            }
            catch(Exception e)
            {
            	// do nothing
            }
        } else if (result.getType() == -1) {
            // Without a process (command line) the error goes to the console and the log.
            String msg = getMessage("com.om.validation.error")
                    + (documentLocator != null ? (" (" + getMessage("com.om.validation.line") + ": " + documentLocator.getLineNumber() + " " + getMessage("com.om.validation.column") + ": " + documentLocator.getColumnNumber() + ")") : "") + ": "
                    + result.getMessage();
            System.out.println(msg);
            logger.error(msg);
        }
    }
    
    @Override
	public boolean validationStatus() {
		return this.validationStatus;
	}

	@Override
	public boolean getIsNested() {
		return this.bNested;
	}
}
