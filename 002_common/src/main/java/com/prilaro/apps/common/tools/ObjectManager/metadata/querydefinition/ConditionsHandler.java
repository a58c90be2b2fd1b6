package com.prilaro.apps.common.tools.ObjectManager.metadata.querydefinition;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.repository.HierFindResourceOptions;
import com.prilaro.sdk.search.Condition;
import com.prilaro.sdk.search.ConditionGroup;
import com.prilaro.sdk.search.ContentTypeCriteria;

import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

/**
 * Query definition conditions handler
 *
 * This class handles the <b>conditions</b> element for query definitions
 * minimally the logical operator must be specified.
 *
 */
public class ConditionsHandler extends AbstractObjectManagerHandler {
    private ContentTypeCriteria ctc = null;
    private boolean bValidQueryDefinition = true;
    private ContentTypeId cTypeId = null;

    /**
    *
    * Constructor for ConditionsHandler.
    *
    */
    public ConditionsHandler(ObjectManagerSession session, Locator documentLocator) {
        super(session, documentLocator, TYPE_OBJECT);
    }

    public String getId() {
        return "conditions";
    }

    public String getDTDElement() {
        return "conditions";
    }

    public ContentTypeId getContentTypeId() {
        return cTypeId;
    }

    public String getDTD() {
        StringBuffer sbDTDContents = new StringBuffer();

        sbDTDContents.append("<!ELEMENT conditions (condition | conditionGroup)*>" + "\r\n");
        sbDTDContents.append("<!ATTLIST conditions logicalOperator CDATA #REQUIRED>" + "\r\n");
        sbDTDContents.append("<!ATTLIST conditions contentType CDATA #REQUIRED>" + "\r\n");
        sbDTDContents.append("\r\n");

        // The child element declarations are appended after this element's own declarations.
        ConditionHandler  cHandler = new ConditionHandler(session, documentLocator);
        sbDTDContents.append(cHandler.getDTD());

        ConditionGroupHandler gHandler = new ConditionGroupHandler(session, documentLocator);
        sbDTDContents.append(gHandler.getDTD());

        return sbDTDContents.toString();
    }

    protected void readXML (String nameSpaceURI, String localName, String qName, Attributes attrList) {
        if (!isValidateMode()) {
            ContentTypeId           qdId             = null;

            try {
                // The parent must be a QueryDefinitionHandler. A null content type id there means
                // the definition element did not resolve its type, so this element adds no
                // criteria.
                qdId = ((QueryDefinitionHandler)getParentHandler()).getContentTypeId();
                if (qdId != null) {
                    String logicalOperator = getValue(attrList, "logicalOperator");
                    String contentTypeName = getValue(attrList, "contentType");

                    cTypeId = getContentTypeId(contentTypeName);
                    if (cTypeId == null) {
                        // When the lookup threw, getContentTypeId has already reported it. A null
                        // result from the service gets no message here.
                        setStatus(STATUS_VALIDATION_ERROR);
                        return;
                    } else if (!cTypeId.equals(qdId)) {
                        String qCTypeName = getMetaDataService().getContentTypeNameForId(qdId);
                        validationError("Query definition content type (" + qCTypeName + ") and conditions content type " +
                                        "(" + contentTypeName + ") do not match. ");
                        // Clearing the id keeps getContentTypeId from returning a type that was
                        // just rejected.
                        cTypeId = null;
                        setStatus(STATUS_VALIDATION_ERROR);
                        return;
                    } else {
                        ctc = new ContentTypeCriteria(cTypeId);
                        Integer conditionsLogicalOperator = getOperator(logicalOperator);
                        // getOperator has already reported an unknown operator. The criteria are
                        // still added, just without setAndOr.
                        if (ctc != null && conditionsLogicalOperator != null)
                            ctc.setAndOr(conditionsLogicalOperator);
                    }
                } else {
                    return;
                }
            } catch (Exception e) {
                printException("", e);
            }

            // Reached after a matching content type, or after the try block threw. The criteria go
            // onto the options object that the parent definition holds.
            HierFindResourceOptions options = ((QueryDefinitionHandler)getParentHandler()).getOptions();
            if (ctc != null)
                options.addCriteria(ctc);

        } else {
            // Perform validation for import mode
            conditionsValidation (qName, attrList);
        }

    }

    /**
    *
    *  Non-standard XML writer method.  Call this directly with the criteria.
    *
    *  @param  xmlOutput the Writer to write to.
    *  @param  ctc the ContentTypeCriteria to query for conditions and write
    *  @throws Throwable any exception that occurs
    *
    */
    protected void toXML(Writer xmlOutput, ContentTypeCriteria ctc) throws Throwable {
        ContentType cType = getMetaDataService().getContentType(ctc.getContentTypeId());
        String operator = QueryDefinitionUtil.getConditionsLogicalOperatorString(ctc.getAndOr());

        // The attributes are written before any child element. Children follow one indent level
        // deeper, at 5.
        writeElementStart(xmlOutput, "conditions", 4, false);
        writeAttribute(xmlOutput, "logicalOperator", operator, 5);
        writeAttribute(xmlOutput, "contentType", cType.getName(), 5);
        writeElementEnd(xmlOutput, "conditions", 4, false, true);

        ConditionHandler       cHandler = new ConditionHandler(session, documentLocator);
        ConditionGroupHandler  gHandler = new ConditionGroupHandler(session, documentLocator);

        for (Condition c : ctc.getConditions()) {
            // Groups go to their own handler, which writes their nested conditions. Every other
            // condition is written as a single element.
            if (c instanceof ConditionGroup) {
                gHandler.toXML(xmlOutput, (ConditionGroup) c, 5);
            } else {
                cHandler.toXML(xmlOutput, c, 5);
            }
        }
        writeElementEnd(xmlOutput, "conditions", 4, true, true);

    }

    /**
     *
     *  Validate a conditions XML representation.  Performs no checks.
     *
     *  @param  qName the element qualified name
     *  @param  attrList the element attributes
     */
    public void conditionsValidation (String qName, Attributes attrList) {
    }

    /**
    *
    *  Query the ConditionsHandler for ContentTypeCriteria associated with this handler
    *
    */
    protected ContentTypeCriteria getContentTypeCriteria() {
        return ctc;
    }

    /**
    *
    * Query the system for the content type id
    *
    * @param contentTypeName the name of the content type whose id is requested
    * returns null, if the name is invalid
    *
    */
    private ContentTypeId getContentTypeId(String contentTypeName) {
        // Returns null when the service throws, and reports the error here. Callers only need a
        // null check.
        ContentTypeId contentTypeId = null;

        try {
            contentTypeId = getMetaDataService().getContentTypeId(contentTypeName);
        } catch (Exception e) {
            validationError("Invalid content type (" + contentTypeName + ") specified.");
        }

        return contentTypeId;
    }

    /**
    *
    * Query the system for the conditions logical operator
    *
    * @param operatorString the name of the conditions logical operator
    *
    * returns null, if the operator is invalid
    *
    */
    private Integer getOperator(String operatorString) {
        Integer operator = QueryDefinitionUtil.getConditionsLogicalOperator(operatorString);

        if (operator == null) {
            // A null operator string is shown as empty in the message.
            validationError("Invalid Condition Logical Operator (" + (operatorString != null ? operatorString : "") + ") specified.");
        }

        return operator;
    }

}
