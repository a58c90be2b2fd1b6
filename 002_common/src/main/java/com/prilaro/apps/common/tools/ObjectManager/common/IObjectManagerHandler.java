package com.prilaro.apps.common.tools.ObjectManager.common;

import java.io.Writer;

import org.xml.sax.Attributes;

/**
 * 
 * Each Config Object must implement this interface
 *
 */
public interface IObjectManagerHandler
{
	/**
	 * getHandlerType returns one of these two values.
	 */
	public static final int TYPE_OBJECT = 1;
	public static final int TYPE_REQUEST = 2;

	/**
	 * Status signs: negative values are failures or skips, zero means nothing has happened yet,
	 * and positive values are outcomes. Code that tests for failure can check for a value below
	 * zero.
	 */
	public static final int STATUS_EXCEPTION = -4;
	public static final int STATUS_VERIFICATION_ERROR = -3;
	public static final int STATUS_VALIDATION_ERROR = -2;
	public static final int STATUS_SKIPPED = -1;
	public static final int STATUS_NONE = 0;
	
	public static final int STATUS_VALID = 1;	
	public static final int STATUS_VERIFIED = 2;
	public static final int STATUS_CREATED = 3;
	public static final int STATUS_UPDATED = 4;
	public static final int STATUS_DELETED = 5;	
	public static final int STATUS_ENABLED = 6;
	public static final int STATUS_DISABLED = 7;	
	
	/**
	 * Return a unique name that identifies this Config Object
	 * 
	 * @return id of this Config Object
	 */
	public String getId();
	
	/**
	 * Return type of this handler
	 * 
	 * @return - TYPE_OBJECT, TYPE_REQUEST
	 */
	public int getHandlerType();
	
	/**
	 * @return status - STATUS_*
	 */
	public int getStatus();

	/**
	 * HierarchyHandler returns true here and reports progress while it dumps.
	 */
	public boolean isShowProcessing();		

	/**
	 * Return Parent Handler object
	 * 
	 * @Return Parent Handler
	 */
	public IObjectManagerHandler getParentHandler();
	
	/**
	 * Set Parent Handler object
	 * 
	 * @param parentHandler -  Parent Handler
	 */
	public void setParentHandler(IObjectManagerHandler parentHandler);
	
	/**
	 * Return the DTD XML Element
	 * @return
	 */
	public String getDTDElement();
	
	/**
	 * 
	 * @return DTD tags that represent this handler
	 */
	public String getDTD();
	
	/**
	 * Performs the necessary context initialization when load XML starts to process this Config Object
	 */
	public void startElements();
	
	/**
	 * Performs the necessary operations when load XML completes processing of this Config Object
	 */
	public void endElements();	

	/**
	 * Read XML corresponding to the given Config Object
	 * 
	 * @param namespaceURI
	 * @param localName
	 * @param qName
	 * @param attrList
	 */
	public void readElement(String namespaceURI, String localName, String qName, Attributes attrList);
	
	/**
	 * Read XML corresponding to the given Config Object List
	 * 
	 * @param namespaceURI
	 * @param localName
	 * @param qName
	 * @param attrList
	 */
	public void readListElement(String namespaceURI, String localName, String qName, Attributes attrList);
	
	/**
	 * 
	 * @return True if this Config Object supports pre-load verification
	 */
	public boolean isVerifySupported();
	
	/**
	 * Verify XML against the Config Object for errors and discrepancies
	 */
	public void verify();
	
	/**
	 * Create/Update the XML corresponding to this Config Object
	 */
	public void load();

	/**
	 * Reconcile differences between XML and the Config Object
	 */
	public void reconcile();
	
	/**
	 * Dump the Config Object
	 * 
	 * @return content of the Config Object dump
	 */
	public byte[] dump();	
		
	/**
	 * Dump the Config Object
	 * 
	 * @param out - XML out
	 */
	public void dump(Writer out);	
	
	/**
	 * Clears out all class attributes and reset the Handler for future use
	 */
	public void clear();
	
	/**
	 * 
	 * @return True if this config should be treated as an individual object or as a sub-object/item
	 */
	public boolean getIsNested();
	
	/**
	 * Each Config Object supplies its own meaning for this flag.
	 */
	public boolean validationStatus();
	
	/**
	 * Receives the character data read between an element's tags.
	 */
	public void setCdata(String characters);
	
	public boolean isInError();

}
