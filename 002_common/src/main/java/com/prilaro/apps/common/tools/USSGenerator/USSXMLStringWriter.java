/*
 * Builds an XML document of display strings for object types, their fields and their enum values
 * under one default locale, and writes it to a UTF-8 file from the constructor. The constructor
 * stores the bundle set and the object-type map, then builds root, objectStrings and
 * localeStrings, and fills localeStrings by walking each bundle. Qualifying bundles add an
 * objectTypeString, each non-system property adds a fieldString, and each value of a property's
 * enum adds an enumValueString. Object-type labels are looked up in _objectTypes and fall back to
 * the name itself. Because _objectTypes is static, each construction replaces the map used by
 * every instance and by the public label getters.
 */
package com.prilaro.apps.common.tools.USSGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Comment;
import org.jdom.Document;
import org.jdom.Element;

public class USSXMLStringWriter 
{   
    private Document   document;
    
    private static final String OBJECT_STRINGS            = "objectStrings";
    private static final String LOCALE_STRINGS            = "localeStrings";
    private static final String OBJECT_TYPE_STRING        = "objectTypeString";
    private static final String FIELD_STRING              = "fieldString";
    private static final String SINGULAR_VALUE            = "singularValue";
    private static final String PLURAL_VALUE              = "pluralValue";    
    private static final String SUPPLED_BY_VENDOR         = "suppliedByVendor";    
    private static final String GUIDANCE                  = "guidance";
    private static final String OVERRIDDEN_BY_USER        = "overriddenByUser";
    private static final String FIELD_GROUP               = "fieldGroup";
    private static final String FIELD                     = "field";
    private static final String ENUM_VALUE_STRING         = "enumValueString";
    private static final String VALUE                     = "value";     

    private static final String DEFAULT_LOCALE_NAME       = "U.S. English";
    
    /**
     * The constructor replaces this set. Bundles are written in the iteration order of the
     * caller's set, so a HashSet gives no fixed order.
     */
    private Set _bundleTypes = new HashSet();                 //holds the primary bundle types
    public final static String TRUE = Boolean.TRUE.toString();
    public final static String FALSE = Boolean.FALSE.toString();
    
    /**
     * Being public and static, this field is overwritten class-wide by each constructor call. The
     * label getters on any instance therefore read the most recently supplied map.
     */
    public static Map _objectTypes =  new LinkedHashMap();  //holds object types by name
    
    public USSXMLStringWriter(String fileName, Set bundleTypes, Map objectTypes) throws Exception
    {   
        _bundleTypes = bundleTypes;
        _objectTypes = objectTypes;
        
        addObjectProfileConfigaration();
        save(new File(fileName));
    }
    
    /**
     * Builds the configuration document with its object strings section.
     */
    private void addObjectProfileConfigaration() throws Exception
    {
        Element root = new Element("openpagesConfiguration");
        root.setAttribute("xmlFormatVersion", "1.27");
        // The attribute is set before the comment is added, unlike the registry writer. Attributes
        // are not child content, so the resulting XML is the same.
        root.addContent(new Comment(USSUtility.getWarning()));
        document = new Document(root);
        
        //add object strings section
        addObjectStrings(root);
    }//end addObjectProfileConfigaration
    
    /**
     * Adds the object strings section for the default locale.
     * 
     * @param root Element document root
     * @throws Exception
     */
    private void addObjectStrings(Element root) throws Exception 
    {
        //objectStrings section
        Element objectStrings = new Element(OBJECT_STRINGS);
        root.addContent(objectStrings);
        
        //localeStrings section
        Element localeStrings = new Element(LOCALE_STRINGS);
        // The locale name is fixed, so every string belongs to one locale. The attribute key
        // reuses the registry writer's public NAME constant.
        String localString = USSXMLStringWriter.DEFAULT_LOCALE_NAME;
        localeStrings.setAttribute(USSXMLRegistryWriter.NAME, localString);
        objectStrings.addContent(localeStrings);
        
        //objectTypeString section
        addObjectTypeString(localeStrings); 
    }
    
    /**
     * Add Object type string
     * 
     * @param localeStrings Element Local strings section
     */
    private void addObjectTypeString(Element localeStrings) 
    {
        Iterator itr = _bundleTypes.iterator();    
        //loop through bundle type list    
        while (itr.hasNext()) 
        {
             BundleType bundle = (BundleType) itr.next();
             // Only non-null, protected bundles whose content type is not "SOXProjectItem" get an
             // object type string. Other non-null bundles still get field strings below. The
             // constant-first equals call lets a null content type pass this test.
             if (bundle != null && bundle.getIsProtected() && !"SOXProjectItem".equals(bundle.getContentType()))
             {
                 // The content type is mapped to an object type name, and that name is the key
                 // used for the label lookups.
                 String objectTypeName = UssXmlManager.getObjectTypeWrapper().getObjectName(bundle.getContentType());
                 String singularLabel  = getSingularLabelForObjectType(objectTypeName);
                 String pluralLabel    = getPluralLabelForObjectType(objectTypeName);
                 Element objectTypeString = new Element(OBJECT_TYPE_STRING);
                 objectTypeString.setAttribute(USSXMLRegistryWriter.NAME, objectTypeName);
                 objectTypeString.setAttribute(SINGULAR_VALUE, singularLabel);
                 objectTypeString.setAttribute(PLURAL_VALUE, pluralLabel);
                 objectTypeString.setAttribute(SUPPLED_BY_VENDOR, TRUE);
                 objectTypeString.setAttribute(OVERRIDDEN_BY_USER, FALSE);
                 localeStrings.addContent(objectTypeString);
             }//end if
                 
             //fieldstring section
             if (bundle == null)
                 continue;
             List properties = bundle.getPropertyTypes();
             int propertySize = properties.size();
             for (int i = 0; i < propertySize; i++) 
             {
                 PropertyType property = (PropertyType) properties.get(i);
                 // Fields are skipped for system properties and for every bundle whose content
                 // type is "Milestone". Here equals is called on getContentType, so a null content
                 // type throws NullPointerException even though the earlier check allowed it.
                 if (USSUtility.isNotSystyemProperty(property) && !bundle.getContentType().equals("Milestone") )
                 {
                     Element propertyTypeString = new Element(FIELD_STRING);
                     String fieldName = property.getName(); 
                     // When USSUtility.isGood rejects the label, the field name is written back
                     // into the property object itself, so later readers also see it. For example,
                     // field "Status" with no usable label gets singular and plural values of
                     // "Status".
                     if (!USSUtility.isGood(property.getFieldLabel()))
                         property.setFieldLabel(fieldName);
                     
                     propertyTypeString.setAttribute(USSXMLRegistryWriter.NAME, fieldName);
                     // fieldGroup is the bundle name rather than the object type name. The same
                     // bundle name is passed to addEnumType as its objectTypeName.
                     propertyTypeString.setAttribute(FIELD_GROUP, bundle.getName());
                     propertyTypeString.setAttribute(SINGULAR_VALUE, property.getFieldLabel());
                     propertyTypeString.setAttribute(PLURAL_VALUE, property.getFieldLabel());
                     propertyTypeString.setAttribute(GUIDANCE, property.getDescription());
                     propertyTypeString.setAttribute(SUPPLED_BY_VENDOR, TRUE);
                     propertyTypeString.setAttribute(OVERRIDDEN_BY_USER, FALSE);
                     localeStrings.addContent(propertyTypeString);
                     
                     //add enumValue strings
                     addEnumType(bundle.getName(), property, localeStrings);
                  }//end if
             }//end for
        }//end while
    }//end addObjectTypeString

    /**
     * Adds an enum value string for each value of the property's enum type.
     * 
     * @param objectTypeName String Object type name    
     * @param property PropertyType property type
     * @param propertyType Element propertyType
     */
    private void addEnumType(String objectTypeName, PropertyType property, Element propertyType)
    {
        // A property without an enum type adds nothing.
        if (property.getEnumType() !=null )
        {
            EnumType enum_types = property.getEnumType();
            List enumValues = enum_types.getValues();
            int enumValuesSize = enumValues.size();
            for (int j=0;j<enumValuesSize; j++)
            {
                Element enumValue = new Element(ENUM_VALUE_STRING);
                EnumVal enumVal = (EnumVal) enumValues.get(j);
                String enumName = enumVal.getName();
                String fieldName = property.getName();
                enumValue.setAttribute(USSXMLRegistryWriter.NAME, enumName);
                enumValue.setAttribute(FIELD, fieldName);
                enumValue.setAttribute(FIELD_GROUP, objectTypeName);
                // The value attribute repeats the enum name. For example, an enum value named
                // "Open" yields name="Open" and value="Open".
                enumValue.setAttribute(VALUE, enumName);
                enumValue.setAttribute(SUPPLED_BY_VENDOR, TRUE);
                enumValue.setAttribute(OVERRIDDEN_BY_USER, FALSE);
                propertyType.addContent(enumValue);
            }//end for
        }//end if
    }//end addEnumType

   
    /**
     * 
     * @param objectTypeName String Object type name
     * @return String object type plural label.
     */
    public String getPluralLabelForObjectType(String objectTypeName)
    {
        // Unknown names fall back to the name itself. For example, if "Risk" is not in the map,
        // both the singular and the plural label become "Risk".
        ObjectType objectType = ( ObjectType ) _objectTypes.get(objectTypeName);

        if (objectType != null)
        {
            return objectType.getPluralLabel();
        }       
        
        return objectTypeName;
    }
    
    /**
     * 
     * @param objectTypeName String object type name.
     * @return String Returns object type sigular label.
     */
    public String getSingularLabelForObjectType(String objectTypeName)
    {
        ObjectType objectType = ( ObjectType  ) _objectTypes.get(objectTypeName);
        if (objectType != null)
        {
            return objectType.getSingularLabel();
        }       
               
        return objectTypeName;
    }
    
    /**
     * Save the XML object
     * 
     * @param file output file
     * @throws IOException
     */
    private void save(File file) throws IOException 
    {
        // The outputter settings match the registry writer's: newlines, four-space indentation and
        // a UTF-8 declaration.
        StringOutputter outputter = new StringOutputter();
        outputter.setNewlines(true);
        outputter.setEncoding("UTF-8");
        outputter.setIndentSize(4);

        // The writer uses UTF-8 to match the declared encoding, and an existing file is
        // overwritten.
        OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
        outputter.output(document, writer);
        writer.close();
    }//end save
    
}//end class
