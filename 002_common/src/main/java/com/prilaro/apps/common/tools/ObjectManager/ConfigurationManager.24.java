package com.prilaro.apps.common.tools.ObjectManager;

import com.prilaro.apps.common.tools.ObjectManager.util.ConfigUtil;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.aurora.common.objectid.ContentTypeId;
import com.prilaro.aurora.util.MiscUtil;
import com.prilaro.aurora.util.StringUtil;
import com.prilaro.aurora.util.ValidationUtil;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.DisplayType;
import com.prilaro.sdk.admin.currency.Currency;
import com.prilaro.sdk.admin.currency.CurrencyId;
import com.prilaro.sdk.admin.currency.CurrencyNotFoundException;
import com.prilaro.sdk.admin.currency.ExchangeRate;
import com.prilaro.sdk.admin.currency.ExchangeRateException;
import com.prilaro.sdk.admin.displaytype.AbstractDisplayType;
import com.prilaro.sdk.admin.displaytype.ActorSelector;
import com.prilaro.sdk.admin.displaytype.BusinessEntitySelector;
import com.prilaro.sdk.admin.displaytype.CurrencyType;
import com.prilaro.sdk.admin.displaytype.DisplayTypeHelper;
import com.prilaro.sdk.admin.displaytype.RichText;
import com.prilaro.sdk.admin.displaytype.Text;
import com.prilaro.sdk.admin.displaytype.TextArea;
import com.prilaro.sdk.admin.objectprofile.PropertyTypeField;
import com.prilaro.sdk.metadata.ContentTypeNotFoundException;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceNotFoundException;
import com.prilaro.sdk.repository.ResourceOptions;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.SecurityService;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The SDK services and session are static, so every instance of this handler shares whatever
 * values were last assigned to them.
 */
public class ConfigurationManager extends DefaultHandler {
    static OPAppSession opSession;
    static MetaDataService metaDataService;
    static RepositoryService repositoryService;
    static SecurityService securityService;
    static AdminService adminService;

    private String actorName = null;
    private boolean bValidation;
    private String mode = "";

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

    /**
     * Maps each reference key to the resource full path. A repeated key overwrites the earlier
     * path.
     */
    private final HashMap<String, String> hmResourceReferenceKeyMap = new HashMap<String, String>();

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
}
