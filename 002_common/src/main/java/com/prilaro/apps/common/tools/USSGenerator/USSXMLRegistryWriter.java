/*
 * Builds an XML configuration document of registry settings, and optionally application
 * permissions, with JDOM and writes it to a file before the constructor returns. Each constructor
 * stores the caller's maps, builds the root element with a warning comment and format version, and
 * appends the registry section. The three-argument constructor then appends the permissions
 * section. Both constructors finish by saving. The document field is created only by
 * addObjectProfileConfigaration, so it must run before the permissions section is added or the
 * file is saved.
 */
package com.prilaro.apps.common.tools.USSGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Comment;
import org.jdom.Document;
import org.jdom.Element;

public class USSXMLRegistryWriter
{
    //private fields
    private Document   document;
    public  static final String NAME                      = "name";
    private static final String REGISTRY                  = "registry";
    private static final String REGISTRY_ENTRY            = "registryEntry";
    private static final String LOCALE_STRINGS            = "localeStrings";
    private static final String DESC                      = "description";
    private static final String HIDDEN                    = "hidden";
    private static final String ENCRYPTED                 = "encrypted";
    private static final String PROCTETED                 = "protected";
    private static final String VALUE                     = "value";
    private static final String DEFAULT_LOCALE_NAME       = "U.S. English";
    private static final String APP_PERMISSIONS           = "applicationPermissions";
    private static final String APP_PERMISSION            = "applicationPermission";
    private static final String PARENT                    = "parent";
    private static final String FULL_NAME                 = "fullName";
    private static final String EDITABLE                  = "editable";
     
    /**
     * The constructors replace this default with the caller's map, so the order of the output
     * follows that map's iteration order.
     */
    private Map _registryEntries  =  new LinkedHashMap();//holds registry entries wrapper
    private Map  _appPermissionEntries = new LinkedHashMap();//holds appplcaiton permission entries
    
     /**
     *Constructor
     * @param fileName String file name
     * @param registryEntries Map registry entries
     */
    public USSXMLRegistryWriter(String fileName, Map registryEntries) throws Exception
    {
        _registryEntries = registryEntries;
        // This must run first because it creates the document that the later steps add to and
        // save.
        addObjectProfileConfigaration();
        save(new File(fileName));
    }
    
    /**
     * Same as the two-argument form, but it also writes the application permissions of the map given
     * by the caller.
     */
    public USSXMLRegistryWriter(String fileName, Map registryEntries, Map appPermission) throws Exception
    {
        _registryEntries = registryEntries;
        _appPermissionEntries= appPermission;
        addObjectProfileConfigaration();
        // Runs after the registry section is built, so applicationPermissions is placed after
        // registry under the root.
        addApplciationSettings(document.getRootElement());
        save(new File(fileName));
    }
    
    /**
     * Builds the configuration document with its registry section.
     */
    private void addObjectProfileConfigaration() throws Exception
    {
        Element root = new Element("openpagesConfiguration");
        root.addContent(new Comment(USSUtility.getWarning()));
        root.setAttribute("xmlFormatVersion", "1.27");
        // This is the only assignment of document, and save and addApplciationSettings both read
        // it.
        document = new Document(root);
        addRegistrySettings(root);
    }
    
    /**
     * Adds the registry section with one entry per registry setting.
     * 
     * @param root Element document root
     * @throws Exception
     */
    private void addRegistrySettings(Element root) throws Exception {
        
        Element registryEntry = new Element(REGISTRY);
        root.addContent(registryEntry);
        
        //will loop through registry entries, each group preceded by a comment with its key
        Iterator registryEntriesItr = _registryEntries.keySet().iterator();     
        // The map is expected to hold String keys mapped to Lists of RegistrySettingWrapper. A
        // value of another type throws ClassCastException, which leaves the constructor before
        // save, so no file is written.
        while (registryEntriesItr.hasNext()) 
        {   
             String registryKey = (String) registryEntriesItr.next();
             List registryEntries = (List) _registryEntries.get(registryKey);
             // Each key's comment comes before its group of entries. A key with an empty list
             // still emits the comment, with no entries after it.
             registryEntry.addContent(new Comment(registryKey));
             
             int registryEntriesSize = registryEntries.size();
             for(int i=0; i<registryEntriesSize;i++)
             {
                 RegistrySettingWrapper wrapper = (RegistrySettingWrapper) registryEntries.get(i);
                 List registrySettings = wrapper.getRegistrySettings();
                 Iterator registrySettingsItr = registrySettings.iterator();
                 while (registrySettingsItr.hasNext()) 
                  {
                      // Each summary produces one flat registryEntry element. The entries of all
                      // wrappers under a key share the single registry element and are not nested
                      // per wrapper.
                      RegistryEntrySummary summary = (RegistryEntrySummary) registrySettingsItr.next();
                      Element registryStrings = new Element(REGISTRY_ENTRY);
                      registryStrings.setAttribute(NAME, summary.getPath());   
                      registryStrings.setAttribute(DESC, summary.getDescription());
                      // The flag getters return objects that are turned into text with toString,
                      // such as "true" or "false". A null flag throws NullPointerException here.
                      registryStrings.setAttribute(HIDDEN, summary.getIsHidden().toString());  
                      registryStrings.setAttribute(ENCRYPTED, summary.getIsEncrypted().toString()); 
                      registryStrings.setAttribute(PROCTETED, summary.getIsProtected().toString());
                      registryStrings.setAttribute(VALUE, summary.getValue());
                      registryEntry.addContent(registryStrings); 
                  }
             }
         }//end while   
    }
    
    /**
     * Adds the application permissions section.
     * 
     * @param root Element document root
     * @throws Exception
     */
    private void addApplciationSettings(Element root) throws Exception {
        //application permission section
        Element applicationPermissions = new Element(APP_PERMISSIONS);
        root.addContent(applicationPermissions);
        
        // Only the map's values are read and its keys are ignored. Permissions appear in the map's
        // iteration order.
        Iterator appEntriesItr = _appPermissionEntries.values().iterator();  
        
        while(appEntriesItr.hasNext())
        {
            ApplicationPermission permission = (ApplicationPermission) appEntriesItr.next();
            Element appPermissionElement = new Element(APP_PERMISSION);  
            appPermissionElement.setAttribute(NAME, permission.getName());   
            appPermissionElement.setAttribute(DESC, permission.getDescription());
            appPermissionElement.setAttribute(PARENT, permission.getParent());
            appPermissionElement.setAttribute(FULL_NAME, permission.getFullName());
            // editable is rendered with toString, so a null value throws NullPointerException.
            appPermissionElement.setAttribute(EDITABLE, permission.getEditable().toString());
            applicationPermissions.addContent(appPermissionElement);    
        }
    }
    
    
    /**
     * Save the XML object
     * 
     * @param file output file
     * @throws IOException
     */
    private void save(File file) throws IOException 
    {
        // The outputter is configured for newlines, four-space indentation and a UTF-8 encoding
        // declaration.
        StringOutputter outputter = new StringOutputter();
        outputter.setNewlines(true);
        outputter.setEncoding("UTF-8");
        outputter.setIndentSize(4);

        // The writer uses UTF-8 explicitly so the bytes match the encoding that the outputter
        // declares. An existing file is overwritten.
        OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
        outputter.output(document, writer);
        writer.close();
    }//end save
    
}//end Class
