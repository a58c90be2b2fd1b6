/*
 * Builds query definitions from queryDefinition elements on import, and writes them back out as
 * XML on export. On import, readXML either finds the stored definition for the content type and
 * name and works on a clone of it, or creates a new one. It then fills in the fields and a fresh
 * options object. The child ConditionsHandler reads getContentTypeId and getOptions to add its
 * criteria to that object. save stores the result and passes the definition id to the parent
 * QueryDefinitionsHandler. In validate mode, readXML only reports attribute results and checks
 * that the content type exists.
 */
package com.prilaro.apps.common.tools.ObjectManager.metadata.querydefinition;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.common.tools.ObjectManager.util.ConfigUtil;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceManager;
import com.prilaro.apps.service.validation.ValidationServiceUtil;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeNotFoundException;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.repository.HierFindResourceOptions;
import com.prilaro.sdk.repository.InvalidPropertyException;
import com.prilaro.sdk.search.ContentTypeCriteria;
import com.prilaro.sdk.search.QuerySortOrder;
import com.prilaro.sdk.search.definition.QueryDefinition;
import com.prilaro.sdk.search.definition.QueryDefinitionNotFoundException;

import java.io.Writer;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Query definitions handler
 *
 * This unit is responsible for handling the <b>queryDefinition</b> tags within ObjectManager

 *
 */
public class QueryDefinitionHandler extends AbstractObjectManagerHandler {

    /**
     * Reset to true by each readXML. Cleared by a bad name, a failed lookup, an unknown type, a
     * non-Public visibility or an unknown content type. When false, save skips saving.
     */
    private boolean bValidQueryDefinition = true;

    /**
     * Either a clone of the stored definition or a new one. Stays null when bValidation is off,
     * the name is invalid or no content type id was found, so save then does nothing.
     */
    private QueryDefinition qDef = null;

    /**
     * Held from the start tag and copied into the options only in save, after the child elements
     * have added their criteria.
     */
    private String expression = null;

    final String  XML_ATTR_VALUE_OBJECTTYPE   = "contentType";
    /**
     * Looked up from the contentType attribute. ConditionsHandler rejects a conditions element
     * whose own contentType differs from it.
     */
    private ContentTypeId cTypeId             = null;

    /**
     *
     * Constructor for QueryDefinitionHandler.
     *
     */
    public QueryDefinitionHandler(ObjectManagerSession session, Locator documentLocator) {
        super(session, documentLocator, TYPE_OBJECT);
    }

    public ContentTypeId getContentTypeId() {
        return cTypeId;
    }

    public String getId() {
        return "queryDefinition";
    }

    public String getDTDElement() {
        return "queryDefinition";
    }

    /**
     * The content model allows any number of criteriaList and sortOrders children. The
     * ConditionsHandler DTD appended below also brings in the condition and conditionGroup
     * declarations.
     */
    public String getDTD() {
        StringBuffer sbDTDContents = new StringBuffer();

        sbDTDContents.append("<!ELEMENT queryDefinition (criteriaList*, sortOrders*)>" + "\r\n");
        sbDTDContents.append("<!ATTLIST queryDefinition name CDATA #REQUIRED>" + "\r\n");
        sbDTDContents.append("<!ATTLIST queryDefinition description CDATA #REQUIRED>" + "\r\n");
        sbDTDContents.append("<!ATTLIST queryDefinition type CDATA #REQUIRED>" + "\r\n");
        sbDTDContents.append("<!ATTLIST queryDefinition visibility CDATA #REQUIRED>" + "\r\n");
        sbDTDContents.append("<!ATTLIST queryDefinition contentType CDATA #REQUIRED>" + "\r\n");
        sbDTDContents.append("<!ATTLIST queryDefinition creator CDATA #REQUIRED>" + "\r\n");
        sbDTDContents.append("<!ATTLIST queryDefinition creationDate CDATA #REQUIRED>" + "\r\n");
        sbDTDContents.append("<!ATTLIST queryDefinition lastModifiedOn CDATA #REQUIRED>" + "\r\n");
        sbDTDContents.append("<!ATTLIST queryDefinition lastModifiedBy CDATA #REQUIRED>" + "\r\n");
        sbDTDContents.append("<!ATTLIST queryDefinition checkAcl CDATA #REQUIRED>" + "\r\n");
        sbDTDContents.append("<!ATTLIST queryDefinition expression CDATA #REQUIRED>" + "\r\n");
        sbDTDContents.append("<!ATTLIST queryDefinition suppliedByVendor CDATA #REQUIRED>" + "\r\n");
        sbDTDContents.append("\r\n");

        sbDTDContents.append("<!ELEMENT criteriaList (conditions)*>" + "\r\n");
        sbDTDContents.append("\r\n");

        ConditionsHandler handler = new ConditionsHandler(session, documentLocator);
        sbDTDContents.append(handler.getDTD());

        return sbDTDContents.toString();
    }

    @Override
	public boolean isShowProcessing()
	{
		return true;
	}

    /* handle query definition elements here*/

    protected void readXML (String namespaceURI, String localName, String qName, Attributes attrList) {

        // Validate mode only reports problems; it never builds or changes qDef.
        if (isValidateMode()) {
            // Perform validation for import mode
            queryDefinitionValidation(qName, attrList);
        } else {
            // Reset here so a failure on an earlier element does not block this one.
            bValidQueryDefinition = true;   // pre-suppose it's ok
            String              contentTypeString = null;
            try {
                String name = getValue(attrList, "name");
                String description = getValue(attrList, "description");
                String typeString = getValue(attrList, "type");
                String visibilityString = getValue(attrList, "visibility");
                String checkAclString = getValue(attrList, "checkAcl");
                String isSuppliedByVendorString = getValue(attrList, "suppliedByVendor");

                contentTypeString = getValue(attrList, XML_ATTR_VALUE_OBJECTTYPE);
                expression = getValue(attrList, "expression");
                // An unknown name throws ContentTypeNotFoundException, which skips every step
                // below and goes to the handler at the end.
                cTypeId = getMetaDataService().getContentTypeId(contentTypeString);

                // bValidation is inherited. When it is false, no definition is looked up or built.
                if (bValidation) {
                    if (!isNameValid(name)) {
                        validationError("Invalid Query Definition name (" + (name != null ? name : "") + ") specified.");
                        bValidQueryDefinition = false;
                    } else {

                        // see if a query definition exists
                        try {
                            // The lookup uses the trimmed name. The clone is what gets edited, and
                            // save passes it to saveQueryDefinition.
                            QueryDefinition actualQueryDefinition =  getSearchService().getQueryDefinition(cTypeId, name.trim());
                            if (actualQueryDefinition != null) {
                            	qDef = (QueryDefinition) actualQueryDefinition.clone();
                            }
                        } catch (QueryDefinitionNotFoundException e) {
                            // Not found is the normal case for a new definition, so it is not
                            // treated as an error.
                            qDef = null;
                        } catch (Exception e) {
                            // Any other lookup failure marks the definition invalid, which also
                            // stops a new one being created below.
                            bValidQueryDefinition = false;
                            printException("Problem encountered while getting query definition (" + name + ")", e);
                        }

                        // none exists yet ... create a new one
                        if (qDef == null) {
                            if (cTypeId != null && bValidQueryDefinition) {
                                qDef = new QueryDefinition();
                                qDef.setName(name);
                                qDef.setContentTypeId(cTypeId);
                                // Only set when the attribute is present. Boolean.valueOf yields
                                // true only for "true" in any case, so for example "yes" gives
                                // false.
                                if (isSuppliedByVendorString != null) {
                                    qDef.setIsSuppliedByVendor(Boolean.valueOf(isSuppliedByVendorString));
                                }
                            }
                        }

                        // Runs for both an existing and a new definition, so these attributes
                        // overwrite the stored values.
                        if (qDef != null) {
                            qDef.setDescription(description);

                            Integer queryDefinitionType = QueryDefinitionUtil.getQueryDefinitionType(typeString);
                            if (queryDefinitionType != null) {
                                qDef.setType(queryDefinitionType);
                            } else {
                                validationError("Invalid Query Definition Type ("
                                                + (typeString != null ? typeString : "")
                                                + ") specified.");
                                bValidQueryDefinition = false;
                            }

                            // only public visibility is accepted
                            if (visibilityString.equals("Public")) {
                                Integer queryDefinitionVisibility = QueryDefinitionUtil.getQueryDefinitionVisibility(visibilityString);
                                if (queryDefinitionVisibility != null) {
                                    qDef.setVisibility(queryDefinitionVisibility);
                                } else {
                                    validationError("Invalid Query Definition visibility ("
                                                    + (visibilityString != null ? visibilityString : "")
                                                    + ") specified.");
                                    bValidQueryDefinition = false;
                                }
                            } else {
                                // Any other value, for example "Private", marks the definition
                                // invalid without writing a validation message.
                                bValidQueryDefinition = false;
                            }

                            // A new options object replaces whatever the stored definition
                            // carried, so its old criteria are not kept. Each conditions child
                            // then adds its ContentTypeCriteria here through getOptions.
                            HierFindResourceOptions options = new HierFindResourceOptions();
                            qDef.setOptions(options);

                            // set the conditions checkAcl condition
                            Integer queryDefinitionAcl = QueryDefinitionUtil.getQueryDefinitionAcl (checkAclString);
                            // An unknown checkAcl string is reported but does not clear
                            // bValidQueryDefinition, so the definition can still be saved with the
                            // ACL setting left unset by this code.
                            if (queryDefinitionAcl != null) {
                                options.setCheckAclFor(queryDefinitionAcl);
                            } else {
                                validationError("Invalid Query Definition ACL ("
                                                + (checkAclString != null ? checkAclString : "")
                                                + ") specified.");
                            }
                        }
                    }
                }
            } catch (ContentTypeNotFoundException ctnf) {
              bValidQueryDefinition = false;
              // The message arguments are the attribute name and the content type value that
              // failed the lookup.
              String[] args = {XML_ATTR_VALUE_OBJECTTYPE, contentTypeString};
              validationError(getMessage("com.om.error.object.doesnot.exist", args));
            } catch (Exception e) {
                // Other failures are only printed. bValidQueryDefinition keeps whatever value it
                // had reached, so save may still run.
                printException("", e);
            }
        }
    }

    /**
     * Export of the whole set goes through QueryDefinitionsHandler, which calls the two-argument
     * toXML for each definition.
     */
    protected void toXML(Writer xmlOutput) throws Throwable {
        // delegate to the query definitions handler
        QueryDefinitionsHandler handler = new QueryDefinitionsHandler(session, documentLocator);
        handler.toXML(xmlOutput);
    }

    // writes a single query definition; called directly with the definition
    protected void toXML(Writer xmlOutput, QueryDefinition queryDef) throws Throwable {
        // The cast assumes the options are HierFindResourceOptions, as readXML sets them.
        HierFindResourceOptions options = (HierFindResourceOptions) queryDef.getOptions();
        ContentType cType = getMetaDataService().getContentType(queryDef.getContentTypeId());
        String type = QueryDefinitionUtil.getQueryDefinitionTypeString(queryDef.getType());
        String acl = QueryDefinitionUtil.getQueryDefinitionAclString(options.getCheckAclFor());
        String visibility = QueryDefinitionUtil.getQueryDefinitionVisibilityString(queryDef.getVisibility());
        String creator = ConfigUtil.getActorName(session.getOpenpagesSession(), queryDef.getCreatedBy());
        String modifier = ConfigUtil.getActorName(session.getOpenpagesSession(), queryDef.getLastModifiedBy());

        writeElementStart(xmlOutput, "queryDefinition", 2, false);
        // The name is trimmed on output, matching the trimmed lookup on import.
        writeAttribute(xmlOutput, "name", queryDef.getName().trim(), 3);
        writeAttribute(xmlOutput, "description", queryDef.getDescription(), 3);
        writeAttribute(xmlOutput, "type", type, 3);
        writeAttribute(xmlOutput, "visibility", visibility, 3);
        writeAttribute(xmlOutput, XML_ATTR_VALUE_OBJECTTYPE, cType.getName(), 3);
        writeAttribute(xmlOutput, "checkAcl", acl, 3);
        writeAttribute(xmlOutput, "suppliedByVendor", Boolean.toString(queryDef.getIsSuppliedByVendor()), 3);
        // A null expression is written as an empty string, so the required attribute is always
        // present.
        writeAttribute(xmlOutput, "expression", (options.getExpression() == null ? "" : options.getExpression()), 3);
        writeAttribute(xmlOutput, "lastModifiedBy", modifier, 3);
        writeAttribute(xmlOutput, "creator", creator, 3);
        writeAttribute(xmlOutput, "lastModifiedOn", queryDef.getModifyDate().toString(), 3);
        writeAttribute(xmlOutput, "creationDate", queryDef.getCreatedOn().toString(), 3);
        writeElementEnd(xmlOutput, "queryDefinition", 2, false, true);

        // criteriaList is always written, even when empty. Each ContentTypeCriteria becomes one
        // conditions element at indent 4, and its conditions are written at indent 5.
        writeElementStart(xmlOutput, "criteriaList", 3, true);
        ConditionsHandler cHandler = new ConditionsHandler(session, documentLocator);
        for (ContentTypeCriteria ctc : options.getCriteriaList()) {
            cHandler.toXML(xmlOutput, ctc);
        }
        writeElementEnd(xmlOutput, "criteriaList", 3, true, true);

        // sortOrders is written only when there is at least one entry.
        if (options.getSortOrders().size() > 0) {
            writeElementStart(xmlOutput, "sortOrders", 3, true);
            SortOrderHandler soHandler = new SortOrderHandler(session, documentLocator);
            for (Iterator sIter = options.getSortOrders().iterator(); sIter.hasNext();) {
                QuerySortOrder order = (QuerySortOrder) sIter.next();
                soHandler.toXML(xmlOutput, order);
            }
            writeElementEnd(xmlOutput, "sortOrders", 3, true, true);
        }
        writeElementEnd(xmlOutput, "queryDefinition", 2, true, true);

    }

    /**
     * Relies on readXML having set qDef and its options, and on the children having added their
     * criteria before this runs.
     */
    @SuppressWarnings("unused")
	protected void save() throws Throwable {
        if (qDef == null) {
            return;
        }
        if (!bValidQueryDefinition) {
            // not saved, but still kept from deletion as a listed definition
            ((QueryDefinitionsHandler)getParentHandler()).removeId(qDef.getQueryDefinitionId());
            return;
        }
        try {
            ((HierFindResourceOptions)qDef.getOptions()).setExpression(expression);
            // The saved definition returned by the service replaces qDef, so a new definition has
            // its assigned id for the removeId call below.
            qDef = getSearchService().saveQueryDefinition(qDef);
        } catch (InvalidPropertyException ipe) {
            // Save failures are printed but not rethrown, and removeId still runs with the id qDef
            // holds.
            printException("", ipe);
        } catch (Exception e) { printException("", e); }

        // remove the id from the parent handler
        ((QueryDefinitionsHandler)getParentHandler()).removeId(qDef.getQueryDefinitionId());
    }

    /**
     * Acts only on the queryDefinition element itself. Attribute results from the validation
     * service are forwarded first, then the content type dependency is checked.
     */
    public void queryDefinitionValidation(String qName, Attributes attrList) {

        if (qName.equals("queryDefinition")) {
            List<ValidationResult> results = ValidationServiceManager.validateForObjectManager(qName, attrList);

            for (ValidationResult result : results) {
                sendToValidationReport(result);
            }

            // A session or service failure while listing target content types ends the dependency
            // check and is reported.
            try {
                // The dependency check runs only when isValidThroughValidation accepts the
                // attribute results.
                if (isValidThroughValidation(results)) {
                    contentTypeNameQueryDef = attrList.getValue("contentType");

                    boolean inXML = false;
                    boolean inTarget = false;

                    // the content type must exist in the XML or in the target system
                    for (AttributesImpl attrs : contentTypesFromXML) {

                        // Matches on each collected entry's name attribute, so a content type
                        // defined earlier in the same import file counts as present.
                        if (attrs.getValue("name").equals(contentTypeNameQueryDef)) {
                            inXML = true;
                            break;
                        }
                    }

                    // The target system's full content type list is fetched again on each call.
                    for (ContentTypeSummary ct : session.getOpenpagesSession().getMetaDataService().getContentTypeList()) {

                        if (ct.getName().equals(contentTypeNameQueryDef)) {
                            inTarget = true;
                            break;
                        }
                    }

                    // A failing result is added only when the content type is in neither place.
                    // For example, a name found only in the target system passes.
                    if (!inXML && !inTarget) {
                        ValidationResult result = new ValidationResult();
                        result.setIsValid(false);
                        result.setType(-1);
                        result.setMessage(ValidationServiceUtil.dependencyMissingMessage("queryDefinition", "contentType", contentTypeNameQueryDef));

                        sendToValidationReport(result);
                    }
                }
            } catch (OpenpagesSessionException e) {
                sendErrorToValidationReport(e.getMessage());
            } catch (OpenpagesServiceException e) {
                sendErrorToValidationReport(e.getMessage());
            }
        }
    }

    /*

     Method to retrieve the Query Definition
     @return Query Definition
    */

    public QueryDefinition getQueryDefinition() {

        // Null before readXML has run, or when no definition was found or built.
        return qDef;
    }

    /*

     Method to retrieve Query Definition options
     @return Query Definition options
    */

    public HierFindResourceOptions getOptions() {

        // Called by ConditionsHandler to add its criteria, so it needs qDef to have been set by
        // readXML.
        return (HierFindResourceOptions) qDef.getOptions();
    }
}
