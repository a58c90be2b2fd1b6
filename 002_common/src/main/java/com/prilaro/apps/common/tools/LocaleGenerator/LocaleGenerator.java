package com.prilaro.apps.common.tools.LocaleGenerator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Locale Generator take a template openpagesConfig.xml file and translation
 * file(s)and generate new config file with new locale data.
 */
public class LocaleGenerator
{
    // General Constants
    private static final String _XML_ENCODING = "UTF-8"; 

    // XLIFF XML attribute strings
    private static final String _XLIFF_ATTRIBUTE_RESNAME    = "resname";
    private static final String _XLIFF_ELEMENT_TARGET       = "target";
    private static       String _XLIFF_TRANSUNIT_PATH       = "(/xliff/file/trans-unit|/xliff/file/body/trans-unit)";      
   
    // OpenPages Configuration XML Attribute String Values
    private static final String _XML_ATTRIBUTE_NAME         = "name";
    private static final String _XML_ATTRIBUTE_VALUE        = "value";
    private static final String _XML_ATTRIBUTE_SINGULARVALUE    = "singularValue";
    private static final String _NODE_LABEL                      = ".label";
    private static final String _XML_ATTRIBUTE_PLURALVALUE      = "pluralValue";
    private static final String _NODE_LABEL_PLURAL                = ".label.plural";

    
    // OpenPages Configuration XML Path Strings
    private static       String _APPLICATION_LOCALE_NAME_PATH        = "/openpagesConfiguration/applicationStrings/localeStrings/@name";
    private static       String _ERROR_LOCALE_NAME_PATH              = "/openpagesConfiguration/errorStrings/localeStrings/@name";
    private static       String _OBJECT_LOCALE_NAME_PATH             = "/openpagesConfiguration/objectStrings/localeStrings/@name";
    /**
     * This is an XPath union of three name attributes; updateLocaleName renames every match.
     */
    private static       String _LOCALE_NAME_PATH                    = "(" + _APPLICATION_LOCALE_NAME_PATH + "|" 
                                                                           + _ERROR_LOCALE_NAME_PATH + "|"
                                                                           + _OBJECT_LOCALE_NAME_PATH + ")";
    private static       String _APPLICATION_STRING_PATH             = "/openpagesConfiguration/applicationStrings/localeStrings/applicationString";
    private static       String _ERROR_STRING_PATH                   = "/openpagesConfiguration/errorStrings/localeStrings/errorString";
    private static       String _ENUMVAL_STRING_PATH                 = "/openpagesConfiguration/objectStrings/localeStrings/enumValueString";
    private static       String _SINGLEVALUE_STRING_PATH             = "(" + _APPLICATION_STRING_PATH + "|" 
                                                                           + _ERROR_STRING_PATH + "|"
                                                                           + _ENUMVAL_STRING_PATH + ")";
    private static       String _OBJECT_STRING_PATH                  = "/openpagesConfiguration/objectStrings/localeStrings/objectTypeString";
    private static       String _FIELD_STRING_PATH                   = "/openpagesConfiguration/objectStrings/localeStrings/fieldString";
    private static       String _MULTIVALUE_STRING_PATH              = "(" + _OBJECT_STRING_PATH + "|"
                                                                           + _FIELD_STRING_PATH + ")";

    // Special Strings
    private static       String _OBFUSCATED_LOCALE_NAME = "Obfuscated English";
    private static       int    _MAX_STRING_VALUE_LENGTH  = 4000;

    // Object variables
    private String _transXliffFilename = null;
    /**
     * This maps an XLIFF resname to its target text. Keys are unique, and parseTranslationXliff
     * enforces that.
     */
    private Map _transMap = new HashMap();

    private String _sourceXmlFilename = null;
    private String _targetXmlFilename = null;

    private Document _xmlDocument = null;

    private String _localeName = null;

    private boolean _isObfuscated = false;



    /**
     * Constructor
     */
    public LocaleGenerator( String localeName, String sourceFilename,  
                            String transXliffFilename, String targetFilename ) {
        _localeName        = localeName;
        _sourceXmlFilename = sourceFilename;
        _transXliffFilename = transXliffFilename;
        _targetXmlFilename  = targetFilename;
        // localeName must not be null, because equals is called on it.
        _isObfuscated       = localeName.equals( _OBFUSCATED_LOCALE_NAME ); 
    }

    /* ---------------------------------- Private Utility Methods -------------------------------------- */


    /**
     * Creates and returns a Document object from the source xml file
     */
    private Document getDocumentFromXmlFile( String fileName ) 
        throws ParserConfigurationException,java.io.IOException,org.xml.sax.SAXException 
        {
        // Create document object from the configuration file
        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
        // Do not resolve external entities
        docBuilderFactory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
        docBuilderFactory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
        DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
        FileInputStream xmlStream = new FileInputStream( new File( fileName ) );
        try {
            InputSource xmlSource = new InputSource(xmlStream);
            return docBuilder.parse(xmlSource);
        } finally {
            xmlStream.close();
        }
    }
    
    /**
     * Parses the input trans unit xliff file. For each trans-unit, the value of 
     * the "resname" attribute and the value of the "target" element is extracted
     * and entered into the translation map using resname as the key and target value
     * as the map value. Duplicate resname keys is considered an error!
     */
    private void parseTranslationXliff()
        throws IOException,
               RuntimeException,
               org.xml.sax.SAXException,
               TransformerException,
               ParserConfigurationException 
    {
        if( _isObfuscated ) 
            return;    

        // Create a Document and Element object from the configuration file
        Document xliffDocument  = getDocumentFromXmlFile( _transXliffFilename );
        
        // Extract all trans unit nodes 
        NodeList transUnitList = XPathAPI.selectNodeList( xliffDocument, _XLIFF_TRANSUNIT_PATH );
        int numberTransUnits = transUnitList.getLength();
        
        // Walk thru the list of nodes extracting the resname and target value
        //  into the translation map
        Element nextTransUnit = null;
        Attr    nextResname   = null;
        String  resnameString = null;
        Node    nextTranslationTarget = null;
        String  translatedString      = null;
        
        for (int i=0; i < numberTransUnits; i++ ) {
            nextTransUnit = (Element)transUnitList.item(i);
            // Every trans-unit needs a resname attribute. getNamedItem returns null when it is
            // missing, and the next line then throws NullPointerException.
            nextResname   = (Attr)nextTransUnit.getAttributes().getNamedItem( _XLIFF_ATTRIBUTE_RESNAME );
            resnameString = nextResname.getNodeValue();
            // The trans-unit must contain a target element, or item(0) is null and this throws.
            // Only the target's first child node is read. An empty target gives "", and that empty
            // string is still stored and later overwrites the source value.
            nextTranslationTarget = nextTransUnit.getElementsByTagName(_XLIFF_ELEMENT_TARGET).item(0).getFirstChild();
            translatedString      = ( nextTranslationTarget == null ) ? "" : nextTranslationTarget.getNodeValue();

            // Duplicates are checked before insertion, so the first repeated resname aborts the
            // whole run.
            if( _transMap.containsKey( resnameString ) ) {
                throw new RuntimeException( "Duplicate resname [" + resnameString + 
                                             "] in file [" + _transXliffFilename + "]" );
            }
            _transMap.put( resnameString, translatedString );
        }
    }

    /**
     * Creates the Document based on the source XML file
     */
    private void parseSourceXML() 
        throws IOException, org.xml.sax.SAXException, ParserConfigurationException 
    {
        _xmlDocument = getDocumentFromXmlFile( _sourceXmlFilename );
    }

    /**
     * Updates the locale names of the application, error and object strings within the source XML document to match the newly specified name.
     */
    private void updateLocaleName() throws TransformerException {
        NodeList localeStringsNameAttributes = XPathAPI.selectNodeList( _xmlDocument, _LOCALE_NAME_PATH ) ;
        for ( int i = 0; i < localeStringsNameAttributes.getLength(); i++ )
            ((Attr) localeStringsNameAttributes.item( i )).setValue( _localeName );
    }
            
    /**
     * Updates all translated values for all strings within the source XML document.
     */
    private void updateAllStrings() throws TransformerException {

        // For all singleString type nodes do...        
        NodeList stringList = XPathAPI.selectNodeList( _xmlDocument, _SINGLEVALUE_STRING_PATH );
        int numberStrings = stringList.getLength();
        
        // Walk through each of the string nodes to perform the translations
        // Strings are identified by the combination of the string element type 
        //  and the name attribute of the element.
        Node nextStringNode = null;
        Attr nextStringNameAttribute = null;
        String nextTranslation      = null;
        Attr nextStringValueAttribute = null;
        
        for( int i = 0; i < numberStrings; i++ ) {
            nextStringNode = stringList.item( i );
            nextStringNameAttribute = (Attr)nextStringNode.getAttributes().getNamedItem( _XML_ATTRIBUTE_NAME );
            
            // Lookup translation value...
            nextTranslation = (String)_transMap.get( nextStringNameAttribute.getNodeValue() );
            if( nextTranslation != null || _isObfuscated ) {
    
                // Get string value attribute in order to replace its value
                nextStringValueAttribute = (Attr)nextStringNode.getAttributes().getNamedItem( _XML_ATTRIBUTE_VALUE );
                if( _isObfuscated ) {
                    nextTranslation = obfuscate( nextStringValueAttribute.getValue() );
                }
                nextStringValueAttribute.setValue( nextTranslation );
            }
        }

        // For all multiString type nodes do...        
        stringList = XPathAPI.selectNodeList( _xmlDocument, _MULTIVALUE_STRING_PATH );
        numberStrings = stringList.getLength();
        
        // Walk through each of the multiString nodes to perform the translations
        // Strings are identified by the combination of the string element type 
        //  and the name attribute of the element. The label of the string is found by
        //  adding the appropriate suffix to the end of the name.
        nextStringNode = null;
        nextStringNameAttribute = null;
        Attr nextSingleStringAttribute = null;
        String nextSingleTranslation = null;
        Attr nextPluralStringAttribute = null;
        String nextPluralTranslation  = null;
        
        for( int i = 0; i < numberStrings; i++ ) {
            nextStringNode = stringList.item( i );
            nextStringNameAttribute = (Attr)nextStringNode.getAttributes().getNamedItem( _XML_ATTRIBUTE_NAME );
            // Translation keys are the name plus a suffix. For name "Risk", the singular key is
            // "Risk.label" and the plural key is "Risk.label.plural". The two values are updated
            // independently.
            nextSingleStringAttribute = (Attr)nextStringNode.getAttributes().getNamedItem( _XML_ATTRIBUTE_SINGULARVALUE );
            
            // Lookup single translation...
            nextSingleTranslation = (String)_transMap.get( nextStringNameAttribute.getNodeValue() + _NODE_LABEL);
            
            // Get plural value attribute...
            nextPluralStringAttribute = (Attr)nextStringNode.getAttributes().getNamedItem( _XML_ATTRIBUTE_PLURALVALUE );
            
            // Lookup plural translation...
            nextPluralTranslation  = (String)_transMap.get( nextStringNameAttribute.getNodeValue() + _NODE_LABEL_PLURAL );

            // Update single translation string
            if( nextSingleTranslation != null || _isObfuscated ) {
                if( _isObfuscated ) {
                    nextSingleTranslation = obfuscate( nextSingleStringAttribute.getValue() );
                }
                nextSingleStringAttribute.setValue( nextSingleTranslation );
            }

            // Update plural translation string
            if( nextPluralTranslation != null || _isObfuscated ) {
                if( _isObfuscated ) {
                    nextPluralTranslation = obfuscate( nextPluralStringAttribute.getValue() );
                }
                nextPluralStringAttribute.setValue( nextPluralTranslation );
            }
        }
    }

    /**
     * Obfuscates a string value by appending an underscore and a
     * double-byte character. 
     */
    private String obfuscate( String string ) {
        // This suffix is two chars long, an underscore plus one non-ASCII character. The "- 3"
        // below relies on that length.
        String appendMe = "_\u672a";

        // Careful of string overflow. Reduce size of string if we would overflow.
        if( (string.length() + appendMe.length()) >= _MAX_STRING_VALUE_LENGTH )
            string = string.substring( 0, _MAX_STRING_VALUE_LENGTH - 3 );

        string += appendMe;
        return string;
    }

    /**
     * This method serializes the translated xml file out to the file system.
     */
    private void outputResults() throws IOException, org.xml.sax.SAXException, TransformerException {
        File createFile = new File( _targetXmlFilename );

        // Recursively create missing parent directories
        File parentDir = createFile.getParentFile();
        if( parentDir != null )
            parentDir.mkdirs();

        // An existing target is not kept. FileOutputStream below truncates it, and this call only
        // creates the file when it is absent.
        createFile.createNewFile();
        // The DOM is serialized through this writer, so characters in the output are encoded as
        // UTF-8.
        OutputStreamWriter output = new OutputStreamWriter( new FileOutputStream( _targetXmlFilename ), _XML_ENCODING );

        // Use a Transformer for output
        TransformerFactory tFactory = TransformerFactory.newInstance();
        // A transformer with no stylesheet copies the document unchanged.
        Transformer transformer = tFactory.newTransformer();
        
        DOMSource source = new DOMSource( _xmlDocument );
        StreamResult result = new StreamResult( output );
        
        transformer.transform( source, result );
        output.flush();
        output.close();
    }
    
    /**
     * Main
     */
    public static void main( String[] argv) {
        
        String localeName           = null;
        String sourceFilename       = null;
        String translationFilename  = null;
        String targetFilename       = null;
        
        // Fewer than four arguments raise ArrayIndexOutOfBoundsException. The catch below then
        // prints usage and exits with 1.
        try{
            // Get and parse the input parameters...
            localeName            = argv[0];
            sourceFilename        = argv[1];
            translationFilename   = argv[2];
            targetFilename        = argv[3];
    
            // Create new instance of the LocaleGenerator
            LocaleGenerator generator = new LocaleGenerator( localeName, sourceFilename, 
                                                             translationFilename, targetFilename );
            
            // Proceed with the translation
            System.out.println( "Loading " + translationFilename );
            // The XLIFF file is loaded first, so a duplicate resname stops the run before the
            // source is read. parseSourceXML must run before the update steps, because they work
            // on _xmlDocument.
            generator.parseTranslationXliff();
    
            System.out.println( "Reading " + sourceFilename );
            generator.parseSourceXML();
            
            System.out.println("Performing translation" );
            generator.updateLocaleName();
            generator.updateAllStrings();
            
            System.out.println( "Writing " + targetFilename ); 
            generator.outputResults(); 
            
            System.exit( 0 );
        }
        catch( Exception e) {
             // System.exit with an error code...
                System.out.println("Usage: LocaleGenerator {locale name} {source filename} {xliff filename} {target filename}" );
                System.out.print("RUN FAILED: " );
                System.out.println( e );
                System.out.print("Trace =============================================================" );
                e.printStackTrace(System.out);
                System.out.print("===================================================================" );
                // Exit code 1 marks any failure, including bad arguments and duplicate resnames.
                System.exit( 1 );
        }
    }
}
