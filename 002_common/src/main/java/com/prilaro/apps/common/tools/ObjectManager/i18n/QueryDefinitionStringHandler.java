/*
 * Converts between queryDefinitionString elements and I18NQueryDefinitionString objects. On load,
 * readString resolves the object type by name, then the query definition by type and name. It
 * clones the cached string for the enclosing LocaleStringsHandler's locale and sets the file's
 * label as the singular label, returning null when a lookup step fails. On dump, toXML looks up
 * the query definition and its object type name, applies the BOM filter, and writes name, object
 * type, label and two flags.
 */
package com.prilaro.apps.common.tools.ObjectManager.i18n;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.sdk.i18n.AbstractI18NObjectString;
import com.prilaro.sdk.i18n.AbstractI18NString;
import com.prilaro.sdk.i18n.I18NCache;
import com.prilaro.sdk.i18n.I18NQueryDefinitionString;
import com.prilaro.sdk.i18n.LocaleId;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeNotFoundException;
import com.prilaro.sdk.search.definition.QueryDefinition;
import com.prilaro.sdk.search.definition.QueryDefinitionNotFoundException;

import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

/**
 * This class provides the ability to dump and load QueryDefinition string info,
 * on a per-LocaleString value basis
 * 
 *
 */
public class QueryDefinitionStringHandler extends AbstractObjectStringHandler {
    public static final String XML_CONFIG_QUERY_DEFINITION_STRING = "queryDefinitionString";
    public static final String OBJECT_TYPE = "objectType";
    public static final String LABEL = "label";

    public QueryDefinitionStringHandler(ObjectManagerSession session, Locator documentLocator) {
        super(session, documentLocator);
    }

    @Override
	public AbstractI18NObjectString readString(Attributes attrList) throws Exception {
        String name = getValue(attrList, "name");
        if (bValidation)
            if (!isValidValue(name))
                invalidAttributeValue("name", name);

        String objectTypeName = getValue(attrList, OBJECT_TYPE);
        if (bValidation)
            if (!isValidValue(objectTypeName))
                invalidAttributeValue(OBJECT_TYPE, objectTypeName);

        ContentTypeId objectTypeId = null;
        // An unknown object type is reported as an invalid objectType value and leaves
        // objectTypeId null. That skips the query definition lookup below, so the method returns
        // null.
        try {
            ContentType objectType = getMetaDataService().getContentType(
                    objectTypeName);
            objectTypeId = objectType.getContentTypeId();
        } catch (ContentTypeNotFoundException e) {
            invalidAttributeValue(OBJECT_TYPE, objectTypeName);
        }

        String label = getValue(attrList, LABEL);
        if (bValidation)
            if (!isValidValue(label))
                invalidAttributeValue(LABEL, label);

        I18NQueryDefinitionString string = null;

        // Both values are needed for the lookup; a missing name or an unresolved type returns null
        // with no further error.
        if (objectTypeId != null && name != null) {
            try {
                QueryDefinition qd = getSearchService().getQueryDefinition(
                        objectTypeId, name);

                LocaleId localeId = getLocaleStringsHandler().getLocaleId();

                // The cached string is cloned, so the label is set on a copy and not on the object
                // that I18NCache holds.
                string = (I18NQueryDefinitionString) I18NCache.getObjectString(qd
                        .getQueryDefinitionId(), localeId).clone();

                // always set we want any translation in the file
                string.setSingularLabel(label);
            } catch (QueryDefinitionNotFoundException e) {
                // A query definition missing for this type and name is reported with both values,
                // and null is returned. Other exceptions propagate to the caller.
                validationError(getMessage("com.om.invalid.no.qd.found.1", name, objectTypeName));
               
            }
        }
        
        return string;
    }
    
    @Override
    public String getDTD() {

        // Declares five required attributes. readString reads only name, objectType and label, so
        // suppliedByVendor and overriddenByUser are carried on dump only.
        StringBuffer sbDTDElements = new StringBuffer();

        sbDTDElements.append("<!ELEMENT " + XML_CONFIG_QUERY_DEFINITION_STRING
                + " EMPTY>" + "\r\n");

        sbDTDElements.append("<!ATTLIST " + XML_CONFIG_QUERY_DEFINITION_STRING
                + " " + "name" + " CDATA #REQUIRED>" + "\r\n");

        sbDTDElements.append("<!ATTLIST " + XML_CONFIG_QUERY_DEFINITION_STRING
                + " " + OBJECT_TYPE + " CDATA #REQUIRED>" + "\r\n");

        sbDTDElements.append("<!ATTLIST " + XML_CONFIG_QUERY_DEFINITION_STRING
                + " " + LABEL + " CDATA #REQUIRED>" + "\r\n");

        sbDTDElements.append("<!ATTLIST " + XML_CONFIG_QUERY_DEFINITION_STRING
                + " " + "suppliedByVendor" + " CDATA #REQUIRED>" + "\r\n");

        sbDTDElements.append("<!ATTLIST " + XML_CONFIG_QUERY_DEFINITION_STRING
                + " " + "overriddenByUser" + " CDATA #REQUIRED>" + "\r\n");

        sbDTDElements.append("" + "\r\n");
        
        return sbDTDElements.toString();
    }
    
    @Override
    public String getDTDElement() {
        return XML_CONFIG_QUERY_DEFINITION_STRING;
    }
    
    @Override
    public String getId() {
        return XML_CONFIG_QUERY_DEFINITION_STRING;
    }

    protected void toXML(Writer writer, LocaleId localeId, AbstractI18NString string,
            int padIndex) throws Throwable {

        // The cast needs a query definition string; the shown caller, ObjectStringSetHandler,
        // passes only those.
        I18NQueryDefinitionString qdString = (I18NQueryDefinitionString) string;

        QueryDefinition qd = getSearchService().getQueryDefinition(
                qdString.getQueryDefinitionId());

        // If the type is not found and invalidAttributeValue returns normally, objectTypeName
        // stays null for both the BOM check and the objectType attribute.
        String objectTypeName = null;
        try {
            ContentType objectType = getMetaDataService().getContentType(
                    qd.getContentTypeId());
            objectTypeName = objectType.getName();
        } catch (ContentTypeNotFoundException e) {
            invalidAttributeValue(OBJECT_TYPE, objectTypeName);
            
        }
        
        // The BOM check has no parent element and matches on both name and object type, so
        // same-named definitions under different types are filtered separately.
        if (!session.getBOMUtil().isIncluded(null, XML_CONFIG_QUERY_DEFINITION_STRING,
                new String[] {"name", qd.getName(), OBJECT_TYPE, objectTypeName}))
            return;

        writeElementStart(writer, XML_CONFIG_QUERY_DEFINITION_STRING, padIndex,
                false);
        
        writeAttribute(writer, "name", qd.getName(), padIndex);
        
        writeAttribute(writer, OBJECT_TYPE, objectTypeName, padIndex);
        // The label attribute comes from the string's getName, while readString stores the file's
        // label with setSingularLabel.
        writeAttribute(writer, LABEL, qdString.getName(), padIndex);

        // Both flags are written as the literal text true or false.
        writeAttribute(writer, "suppliedByVendor", qdString
                .getIsSuppliedByVendor() ? "true" : "false", padIndex);
        writeAttribute(writer, "overriddenByUser", qdString
                .getIsOverriddenByUser() ? "true" : "false", padIndex);

        writeElementEnd(writer, XML_CONFIG_QUERY_DEFINITION_STRING, padIndex,
                false, false);

    }

}
