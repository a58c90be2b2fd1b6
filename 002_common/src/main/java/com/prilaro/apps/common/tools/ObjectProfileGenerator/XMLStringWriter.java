/*
 * Builds a JDOM tree of label strings for content types, their fields and, optionally, enum
 * values, then writes it to a file as indented UTF-8 XML. All the work runs from the constructor:
 * it loads the content types, keeps the label map, builds the tree under a root carrying a format
 * version, and saves it. The fields are shared state, filled in that order, and save depends on
 * document already being set. Exceptions are only printed to standard error, so callers get no
 * signal that the file was not written.
 */
package com.prilaro.apps.common.tools.ObjectProfileGenerator;

import com.prilaro.apps.common.util.StringConstants;
import com.prilaro.sdk.metadata.ContentTypeSummary;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;

/**
 * This class generates the XML object strings configuration file
 */
public class XMLStringWriter
{
    /**
     * Set by addObjectProfileConfigaration. save writes whatever this holds, so the tree must be
     * built first.
     */
    private Document document;

    private static final String OBJECT_STRINGS = "objectStrings";

    private static final String LOCALE_STRINGS = "localeStrings";

    private static final String OBJECT_TYPE_STRING = "objectTypeString";

    private static final String FIELD_STRING = "fieldString";

    private static final String SINGULAR_VALUE = "singularValue";

    private static final String PLURAL_VALUE = "pluralValue";

    private static final String SUPPLED_BY_VENDOR = "suppliedByVendor";

    private static final String OVERRIDDEN_BY_USER = "overriddenByUser";

    private static final String FIELD_GROUP = "fieldGroup";

    private static final String FIELD = "field";

    private static final String ENUM_VALUE_STRING = "enumValueString";

    private static final String VALUE = "value";

    /**
     * Raw list whose entries are cast to ContentTypeSummary on each read.
     */
    private List _contentTypes;

    /**
     * Only passed on to getAssociatedPropertyTypes, where it shapes the field labels.
     */
    private Map _labelInfoMap;

    public XMLStringWriter(String fileName, Map labelInfoMap)
    {
        try
        {
            // Loaded before building because every add method reads _contentTypes.
            _contentTypes = ObjectProfileGeneratorUtil.getContentTypes();

            _labelInfoMap = labelInfoMap;

            addObjectProfileConfigaration();

            save(new File(fileName));
        }
        catch (Exception exception)
        {
            // The exception is swallowed, so the constructor returns normally even when no file
            // was saved.
            exception.printStackTrace(System.err);
        }
    }

    // create the root element and the document
    private void addObjectProfileConfigaration() throws Exception
    {
        Element root = new Element(XMLUtil.OPENPAGES_CONFIGARATION);

        // set XML format version
        root.setAttribute(XMLUtil.XML_FORMAT_VERSION_STRING, "1.23");

        document = new Document(root);

        addObjectProfiles(root);
    }

    private void addObjectProfiles(Element root) throws Exception
    {
        Element objectStrings = new Element(OBJECT_STRINGS);
        root.addContent(objectStrings);

        Element localeStrings = new Element(LOCALE_STRINGS);

        // One locale from the properties; every string in the output sits under this single
        // localeStrings element.
        String localString = ObjectProfileGenerator.getProperty("default.locale.name");

        localeStrings.setAttribute("name", localString);

        objectStrings.addContent(localeStrings);

        // Child order in the output follows the call order: object types, then fields, then enum
        // values.
        addObjectTypeString(localeStrings);

        addFieldString(localeStrings);

        // add enum objectStrings if IS_ALL_OBJECT_STRING is true
        if (StringConstants.TRUE.equalsIgnoreCase(ObjectProfileGeneratorUtil.IS_ALL_OBJECT_STRING))
        {
            // Runs only when the flag equals true ignoring case, for example "TRUE" or "true".
            addEnumValString(localeStrings);
        }
    }

    // add the objectTypeStrings
    private void addObjectTypeString(Element localeStrings)
    {
        int contentTypesLength = _contentTypes.size();

        // One objectTypeString per content type; three content types give three elements.
        for (int i = 0; i < contentTypesLength; i++)
        {
            ContentTypeSummary contentType = (ContentTypeSummary) _contentTypes.get(i);

            String objectTypeName = contentType.getName();

            String singularLabel = ObjectProfileGeneratorUtil.getSingularLabelForObjectType(objectTypeName);

            String pluralLabel = ObjectProfileGeneratorUtil.getPluralLabelForObjectType(objectTypeName);

            Element objectTypeString = new Element(OBJECT_TYPE_STRING);

            objectTypeString.setAttribute("name", objectTypeName);

            objectTypeString.setAttribute(SINGULAR_VALUE, singularLabel);

            objectTypeString.setAttribute(PLURAL_VALUE, pluralLabel);

            // Object type strings are always marked vendor-supplied and not overridden by the
            // user.
            objectTypeString.setAttribute(SUPPLED_BY_VENDOR, StringConstants.TRUE);

            objectTypeString.setAttribute(OVERRIDDEN_BY_USER, StringConstants.FALSE);

            localeStrings.addContent(objectTypeString);
        }
    }

    // add the fieldStrings
    private void addFieldString(Element localeStrings) throws Exception
    {
        // Each entry is a PropertyTypeInfo built from the content types and the label map.
        List properties = ObjectProfileGeneratorUtil.getAssociatedPropertyTypes(_contentTypes, _labelInfoMap);

        int propertiesSize = properties.size();

        for (int i = 0; i < propertiesSize; i++)
        {
            PropertyTypeInfo propertyTypeInfo = (PropertyTypeInfo) properties.get(i);

            String propertyName = propertyTypeInfo.getPropertyTypeName();

            Element fieldString = new Element(FIELD_STRING);

            fieldString.setAttribute("name", propertyName, Namespace.NO_NAMESPACE);

            fieldString.setAttribute(FIELD_GROUP, propertyTypeInfo.getBundleName(), Namespace.NO_NAMESPACE);

            fieldString.setAttribute(SINGULAR_VALUE, propertyTypeInfo.getLabelName(), Namespace.NO_NAMESPACE);

            // The plural attribute reuses the singular label, so both attributes carry the same
            // text.
            fieldString.setAttribute(PLURAL_VALUE, propertyTypeInfo.getLabelName());

            fieldString.setAttribute(SUPPLED_BY_VENDOR, StringConstants.TRUE);

            // Unlike object types, the override flag comes from each property's own info.
            fieldString.setAttribute(OVERRIDDEN_BY_USER, propertyTypeInfo.getIsOverRiddenByUser());

            localeStrings.addContent(fieldString);
        }
    }

    // add enumValueStrings
    private void addEnumValString(Element localeStrings) throws Exception
    {
        List enumValues = ObjectProfileGeneratorUtil.getAssociatedEnumValues(_contentTypes);

        int enumValuesSize = enumValues.size();

        for (int i = 0; i < enumValuesSize; i++)
        {
            EnumValInfo enumValInfo = (EnumValInfo) enumValues.get(i);

            String enumName = enumValInfo.getEnumVal().getName();

            Element enumValueString = new Element(ENUM_VALUE_STRING);
            enumValueString.setAttribute("name", enumName);
            enumValueString.setAttribute(FIELD_GROUP, enumValInfo.getBundleName());
            enumValueString.setAttribute(FIELD, enumValInfo.getPropertyTypeName());
            // The value attribute repeats the enum name, with no separate label lookup.
            enumValueString.setAttribute(VALUE, enumName);
            enumValueString.setAttribute(SUPPLED_BY_VENDOR, StringConstants.TRUE);
            enumValueString.setAttribute(OVERRIDDEN_BY_USER, StringConstants.FALSE);

            localeStrings.addContent(enumValueString);
        }
    }

    private void save(File file) throws IOException
    {
        XMLStringOutputter outputter = new XMLStringOutputter();

        // Newlines with an indent of 4 give one element per line, nested by depth.
        outputter.setNewlines(true);

        outputter.setEncoding("UTF-8");

        outputter.setIndentSize(4);

        // FileOutputStream replaces any existing file at this path.
        Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");

        try
        {
            outputter.output(document, writer);
        }
        finally
        {
            // Closed in finally, so the file handle is released even if output throws.
            writer.close();
        }
    }
}
