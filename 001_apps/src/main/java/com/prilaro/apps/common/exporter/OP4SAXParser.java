package com.prilaro.apps.common.exporter;

import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.cache.CacheException;
import com.prilaro.sdk.common.ObjectId;
import com.prilaro.sdk.common.OpenpagesConstants;
import com.prilaro.sdk.common.ValidationException;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeNotFoundException;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.metadata.EnumType;
import com.prilaro.sdk.metadata.EnumVal;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.repository.Bundle;
import com.prilaro.sdk.repository.Property;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceNode;
import com.prilaro.sdk.repository.Version;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.w3c.dom.Document;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.LocatorImpl;

/**
 * An XMLReader that reads no XML text. It walks a list of ResourceNodes and emits SAX events for
 * resources, their properties and content type metadata. Only parse(InputSource) with a
 * ResourceNodeInputSource produces output. No SAX features or properties are recognized.
 */
public class OP4SAXParser implements XMLReader {
	
	/*************
	 * Constants *
	 *************/
	
	/** Bundle name for system properties. */
	private static final      String SYSTEM_BUNDLE                     = "sxsys";
	
	/** Bundle name for unknown bundle */
	private static final      String UNKNOWN_BUNDLE                     = "_unknown";
	
	/** Used for building tag names for system properties. */
	private static final      String GET_SUFFIX                       = "get";

	/** attribute type constant */
	private static final      String CDATA                                = "CDATA";

	/** the record type attribute value - used for record tags */
	private static final      String RECORD                               = "record";
	/** SOXDatatype record type key */
	private static final      String SOX_DATATYPES                        = "SOXDatatypes";
	
	/** OPElementPropertyType key */
	private static final      String PROPERTY                             = "property";

	
	/** SOXPropertyName attribute constant */
	private static final      String PROPERTY_NAME                        = "propertyName";

	/** SOXPropertyType attribute constant */
	private static final      String PROPERTY_TYPE                        = "propertyType";

	/** Bundle attribute constant */
	private static final      String BUNDLE_NAME                          = "bundleName";
	
	/** tag constant for description tags */
	private static final      String DESC                                 = "description";
	
	
	/** The prefix for extracting content type names. */
	private static final    String CONTENT_TYPE_PREFIX                    = "SOX";
	
	/** Used for tracking enumeration properties. */
	private static final      String VALUE                             = "value";
	
	/** Used for tracking enumeration properties. */
	private static final      String ENUMERATED_VALUES                    = "enumeratedValues";

	/** Used for tracking multi-valued properties. */
	private static final      String TRUE                                 = "true";
	
	/** Used for tracking multi-valued properties. */
	private static final      String FALSE                                = "false";
	
	/** Used for tracking multi-valued properties. */
	private static final      String IS_MULTIVALUED                       = "isMultiValued";
	
	/** Used for tracking required properties. */
	private static final      String IS_REQUIRED                          = "isRequired";
	
	/** Used for tracking ID. */
	private static final      String IS_ID                                = "isId";
	
	/** Boolean Property Datatype Name. */
	private static final      String OP_BOOLEAN                           = "OP_BOOLEAN";
	
	/** Currency Property Datatype Name. */
	private static final      String OP_CURRENCY                          = "OP_CURRENCY";
	
	/** Date Property Datatype Name. */
	private static final      String OP_DATE                              = "OP_DATE";
	
	/** Enumeration Property Datatype Name. */
	private static final      String OP_ENUM                              = "OP_ENUM";
	
	/** Integer Property Datatype Name. */
	private static final      String OP_INTEGER                           = "OP_INTEGER";
	
	/** String Property Datatype Name. */
	private static final      String OP_STRING                            = "OP_STRING";
	
	/** Unsupported Property Datatype Name. */
	private static final      String OP_UNDEFINED                         = "OP_UNDEFINED";
	
	/** Unknown Property Value. */
	private static final      String VALUE_UNKNOWN                        = "UNKNOWN";
	
	/** Used to track metadata for system properties. */
	private static final      String SYSTEM_PROPERTIES                    = "_SystemProperties";
	
	/** OP Logger */
	static Log logger = LoggerFactory.getLogger();
	
	
	/**
	 * System properties to include in each resource. Entries in this array must
	 * have a matching getter method in the Resource interface!
	 */
	protected static final String[] systemPropertiesToInclude = {"Name",
		"Description", "ModifiedDate", "ResourceId", "VersionId",
		"FullPath", "ParentFolderId", "Creator", "CreationDate"};
	
	/**
	 * ArrayList of Method objects used to return system property data on
	 * Resources.
	 */
	protected static List                        systemPropertyGetters;
	
	/** OpenPages Session. */
	protected OpenpagesSession                   opSession;
	
	/** OPMetadataService object**/
	protected MetaDataService metaDataService;
	
	/** Registered content handler. */
	protected ContentHandler                     contentHandler;
	
	/** Registered DTD handler. */
	protected DTDHandler                         dtdHandler;
	
	/** Registered entity resolver. */
	protected EntityResolver                     entityResolver;
	
	/** Registered error handler. */
	protected ErrorHandler                       errorHandler;
	
	/**
	 * A Map containing Sets of PropertyDescriptor objects. The key is the
	 * content type name of a resource (or SYSTEM_PROPERTIES for the system
	 * properties); the value is the Set of PropertyDescriptor objects for it.
	 */
	protected Map                                resourceMetadataMap;
	
	/** The DOM document */
	protected Document                           document;
	
	/** Dummy location information for the sax parser */
	private static LocatorImpl                   dummyLocator;
	
	/**
	 * Static constructor - responsible for constructing system properties and
	 * Locator.
	 */
	static {
		
		// The getter list follows the order of systemPropertiesToInclude. A NoSuchMethodException
		// ends the loop, so only the names before the missing getter get a Method, and the later
		// names never appear in any output.
		systemPropertyGetters = new ArrayList(systemPropertiesToInclude.length);
		int i = 0;
		
		try {
			for (; i < systemPropertiesToInclude.length; i++) {
				String propertyName = systemPropertiesToInclude[i];
				// Each getter is looked up with no parameter types, as "get" plus the name; for
				// example "ModifiedDate" gives getModifiedDate().
				Method getter = Resource.class.getMethod(
						GET_SUFFIX + propertyName, null);
				systemPropertyGetters.add(getter);
			}
		} catch (NoSuchMethodException ex) {
			if(logger.isFatalEnabled()){
				logger.fatal( "SAX parser failed to introspect system properties", ex);
			}
			ex.printStackTrace();
		}
		
		// There is no source text, so every SAXParseException raised here carries this fixed
		// location: line 1, column 1.
		dummyLocator = new LocatorImpl();
		dummyLocator.setColumnNumber(1);
		dummyLocator.setLineNumber(1);
		dummyLocator.setSystemId("com.prilaro.apps.common.OPSAXParser");
		dummyLocator.setPublicId("");
	}

	/**
	 * Constructor. 
	 * 
	 * @param opSession
	 *            OpenpagesSession object
	 */
	public OP4SAXParser ( OpenpagesSession opSession) throws SAXException, OpenpagesSessionException, OpenpagesServiceException {
		super();
		this.opSession = opSession;
		try {
			// Both failures are logged and rethrown, so no parser exists without a metadata
			// service.
			this.metaDataService = opSession.getMetaDataService();
		} catch (OpenpagesSessionException e) {
			if(logger.isFatalEnabled()){
				logger.fatal("SAX parser failed to retreive MetaDataService: ", e);
			}
			throw e;
		} catch (OpenpagesServiceException e){
			if(logger.isFatalEnabled()){
				logger.fatal("SAX parser failed to retreive MetaDataService: ", e);
			}
			throw e;
		}

		this.resourceMetadataMap = new HashMap();
	}

	/**
	 * Return the current content handler.
	 * 
	 * @return The current content handler, or null if none has been registered.
	 * 
	 * @see org.xml.sax.XMLReader#getContentHandler()
	 */
	public ContentHandler getContentHandler() {
		return this.contentHandler;
	}

	/**
	 * Return the current DTD handler.
	 * 
	 * @return The current DTD handler, or null if none has been registered.
	 * 
	 * @see org.xml.sax.XMLReader#getDTDHandler()
	 */
	public DTDHandler getDTDHandler() {
		return this.dtdHandler;
	}

	/**
	 * Return the current entity resolver.
	 * 
	 * @return The current entity resolver, or null if none has been registered.
	 * 
	 * @see org.xml.sax.XMLReader#getEntityResolver()
	 */
	public EntityResolver getEntityResolver() {
		return this.entityResolver;
	}

	/**
	 * Return the current error handler.
	 * 
	 * @return The current error handler, or null if none has been registered.
	 * 
	 * @see org.xml.sax.XMLReader#getErrorHandler()
	 */
	public ErrorHandler getErrorHandler() {
		return this.errorHandler;
	}

	/**
	 * Look up the value of a feature. No features are recognized.
	 * 
	 * @param name
	 *            The feature name.
	 * @return never returns normally.
	 * @exception SAXNotRecognizedException
	 *                Always, since no feature is recognized.
	 * @see org.xml.sax.XMLReader#getFeature(java.lang.String)
	 */
	public boolean getFeature(String name) throws SAXNotRecognizedException,
	SAXNotSupportedException {
		throw new SAXNotRecognizedException("Feature " + name
				+ " is not recognized.");
	}

	/**
	 * Look up the value of a property. No properties are recognized.
	 * 
	 * @param name
	 *            The property name.
	 * @return never returns normally.
	 * @exception org.xml.sax.SAXNotRecognizedException
	 *                Always, since no property is recognized.
	 * @see org.xml.sax.XMLReader#getProperty(java.lang.String)
	 */
	public Object getProperty(String name) throws SAXNotRecognizedException,
	SAXNotSupportedException {
		throw new SAXNotRecognizedException("Property " + name
				+ " is not recognized.");
	}

	/**
	 * Parsing from a system identifier (URI) is not supported.
	 * 
	 * @see org.xml.sax.XMLReader#parse(java.lang.String)
	 */
	public void parse(String systemId) throws IOException, SAXException {
		throw new UnsupportedOperationException("Method parse() not yet implemented.");

	}

	/**
	 * Generate SAX events for a list of resource nodes, followed by the
	 * metadata of the system properties and of all SOX content types.
	 * 
	 * @param input
	 *            - a ResourceNodeInputSource containing a list of ResourceNode
	 * @see org.xml.sax.XMLReader#parse(org.xml.sax.InputSource)
	 */
	public void parse(InputSource input) throws IOException, SAXException {
		// The input must be a ResourceNodeInputSource, or the cast throws ClassCastException. A
		// content handler and an error handler must be registered before parsing, since both are
		// dereferenced without a null check.
		List results = ((ResourceNodeInputSource) input).getResourceNodeList();

		// This must be stored before generateAllMetadata runs, which reads it back without a null
		// check. All resources are written first, then all metadata records, inside the same
		// document.
		resourceMetadataMap.put(SYSTEM_PROPERTIES, getSystemPropertyMetadata());
		this.contentHandler.startDocument();
		this.parse(results);
		this.generateAllMetadata();
		this.contentHandler.endDocument();
	}

	/**
	 * Register an object to receive content events.
	 * 
	 * @param handler
	 *            the ContentHandler object to be registered as the recipient of
	 *            the content events in this parser pass.
	 * @see org.xml.sax.XMLReader#setContentHandler(org.xml.sax.ContentHandler)
	 */
	public void setContentHandler(ContentHandler handler) {
		contentHandler = handler;
	}

	/**
	 * Register an object to receive DTD events.
	 * 
	 * @param handler
	 *            - the DTDHandler object to be registered as the recipient of
	 *            the DTD events.
	 * @see org.xml.sax.XMLReader#setDTDHandler(org.xml.sax.DTDHandler)
	 */
	public void setDTDHandler(DTDHandler handler) {
		dtdHandler = handler;
	}

	/**
	 * Register an object to resolve external entities.
	 * 
	 * @param resolver
	 *            - the EntityResolver object to be registered.
	 * @see org.xml.sax.XMLReader#setEntityResolver(org.xml.sax.EntityResolver)
	 */
	public void setEntityResolver(EntityResolver resolver) {
		this.entityResolver = resolver;
	}

	/**
	 * Register an object to receive error events.
	 * 
	 * The parser will use this to report error events.
	 * 
	 * @param handler
	 *            - the ErrorHandler object to be registered as the recipient of
	 *            the error events.
	 * @see org.xml.sax.XMLReader#setErrorHandler(org.xml.sax.ErrorHandler)
	 */
	public void setErrorHandler(ErrorHandler handler) {
		this.errorHandler = handler;
	}

	/**
	 * Set the value of a feature. No features are recognized.
	 * 
	 * @param name
	 *            The feature name.
	 * @param value
	 *            The requested feature value.
	 * @exception org.xml.sax.SAXNotRecognizedException
	 *                Always, since no feature is recognized.
	 * @see org.xml.sax.XMLReader#setFeature(java.lang.String, boolean)
	 */
	public void setFeature(String name, boolean value)
	throws SAXNotRecognizedException, SAXNotSupportedException {
		throw new SAXNotRecognizedException("Feature " + name
				+ " is not recognized.");
	}

	/**
	 * Set the value of a property. No properties are recognized.
	 * 
	 * @param name
	 *            The property name.
	 * @param value
	 *            The requested property value.
	 * @exception org.xml.sax.SAXNotRecognizedException
	 *                Always, since no property is recognized.
	 * @see org.xml.sax.XMLReader#setProperty(java.lang.String,
	 *      java.lang.Object)
	 */
	public void setProperty(String name, Object value)
	throws SAXNotRecognizedException, SAXNotSupportedException {
		throw new SAXNotRecognizedException("Property " + name
				+ " is not recognized.");
	}

	/** Support method to parse a list of resources */
	protected void parse( List nodeList ) throws SAXException {
		// nodeList must not be null; each node recurses through its own associations.
		Iterator i = nodeList.iterator();
		while( i.hasNext() ){
			this.parse( (ResourceNode)i.next() );
		}
	}

	/**
	 * Generate the element for one resource node, its properties and,
	 * recursively, its associated nodes.
	 * 
	 * @param node
	 *            - the ResourceNode to output.
	 */
	protected void parse( ResourceNode node ) throws SAXException {
		String localName = null;
		try {
			Resource resource = node.getResource();
			String nameSpace = "";
			// If the content type lookup fails and the error handler returns normally, the element
			// name is the empty string.
			localName = getSOXResourceType( resource );
			String qName = nameSpace + localName;
			// Metadata is looked up only for the first resource of each content type name and then
			// cached for the life of this parser.
			if( !resourceMetadataMap.containsKey( localName ) ) {
				resourceMetadataMap.put( localName, getMetadataForResource(resource) );
			}
			// Id attributes must be built before startElement, since SAX delivers attributes with
			// the start tag. Property elements and then associated nodes are emitted between start
			// and end, so the XML nesting follows the association depth.
			Attributes attributes = getIds( resource );
			contentHandler.startElement(nameSpace, localName, qName, attributes);
			getAllSpecifiedProperties(resource);
			List subNodes = node.getAssociations();
			parse( subNodes );

			contentHandler.endElement(nameSpace, localName, qName);

		} catch (SAXException se) {
		// Every enclosing parse(ResourceNode) catches and rethrows, so one failure deep in the
		// tree is logged once per ancestor level.
		logger.fatal("An error occurred while generating xml for the resource '"+node+"'", se);
		throw se;
		}
	}

	/**
	 * Get system property metadata information for all resources. Stored with
	 * the key SYSTEM_PROPERTIES.
	 * 
	 * @return Set containing PropertyDescriptor objects for all system properties.
	 */
	protected Set getSystemPropertyMetadata() {
		PropertyDescriptor localPropertyType = null;

		Iterator sp = null; // system properties
		Set systemPropertyMetadata = new HashSet( systemPropertyGetters.size());

		Method systemPropertyGetter = null;
		Class returnType = null;
		String propertyName = null;
		String systemPropertyName = null;

		sp = systemPropertyGetters.iterator();
		while ( sp.hasNext() ) {
			systemPropertyGetter = (Method) sp.next();

			returnType = systemPropertyGetter.getReturnType();
			propertyName = systemPropertyGetter.getName();
			// This strips the three-character "get" prefix; for example getFullPath gives
			// "FullPath".
			systemPropertyName = propertyName.startsWith(GET_SUFFIX) ? propertyName
					.substring(3) : propertyName;

					// The order of the tests matters: ObjectId getters take code 1 and are marked
					// as ids. Only the boxed Long and Integer classes match the third test; a
					// primitive long or int return type falls through to code 3. getDatatypeName
					// turns 1 into OP_INTEGER and 4 into OP_DATE. Code 3 becomes OP_STRING only if
					// OpenpagesConstants.STRING_TYPES contains it, otherwise OP_UNDEFINED.
					if ( ObjectId.class.isAssignableFrom(returnType) ) {
						localPropertyType = new PropertyDescriptor( systemPropertyName, 1, true );
					} else if ( Date.class.isAssignableFrom(returnType) ) {
						localPropertyType = new PropertyDescriptor( systemPropertyName, 4, false );
					} else if ( ( Long.class.isAssignableFrom(returnType)) || ( Integer.class.isAssignableFrom(returnType) ) ) {
						localPropertyType = new PropertyDescriptor( systemPropertyName, 1, false );
					} else {
						localPropertyType = new PropertyDescriptor( systemPropertyName, 3, false );
					}

					// PropertyDescriptor does not override equals or hashCode, so the set keeps
					// every instance. HashSet iteration order is unspecified, so the order of the
					// metadata fields in the output may vary between runs.
					systemPropertyMetadata.add(localPropertyType);
		}

		return systemPropertyMetadata;
	}

/**
 * Get a set of PropertyDescriptor objects representing the metadata of a resource.
 * 
 * @param resource
 *            - Resource to get metadata of.
 * @return - Set containing all PropertyDescriptor objects that describe this
 *         resource.
 */
	protected Set getMetadataForResource(Resource resource) throws SAXException {

		// Lookup failures go to errorHandler.fatalError. If it returns instead of throwing, the
		// properties gathered so far (possibly none) are returned and cached for that type.
		HashSet propertySet = new HashSet();
		PropertyType propertyType;
		ContentType contentType;
		BundleType bundleType;
		try {
			ContentTypeId contentTypeId = resource.getContentTypeId();
			contentType = metaDataService.getContentType(contentTypeId);
			ArrayList bundleTypes = contentType.getBundleTypes();
			Iterator bt = bundleTypes.iterator();
			bundleType = null;
			while (bt.hasNext()) {
				bundleType = (BundleType) bt.next();

				ArrayList propertyTypes = bundleType.getPropertyTypes();
				Iterator pt = propertyTypes.iterator();
				while (pt.hasNext()) {
					propertyType = (PropertyType) pt.next();
					// Properties of all bundles are pooled into one set. Each descriptor keeps its
					// own bundle type for getBundleName.
					propertySet.add(new PropertyDescriptor( propertyType, bundleType ));
				}
			}
		}
		catch (ContentTypeNotFoundException ctnfe) {
			errorHandler.fatalError(new SAXParseException("Error retrieving content type: OP session Exception", dummyLocator, ctnfe));
		}
		catch (ValidationException ve) {
			errorHandler.fatalError(new SAXParseException("Error retrieving content type: OP session Exception", dummyLocator, ve));
		}
		catch (CacheException cache) {
			errorHandler.fatalError(new SAXParseException("Error retrieving content type: OP session Exception", dummyLocator, cache));
		} catch (OpenpagesSessionException e) {
			errorHandler.fatalError(new SAXParseException("Error retrieving content type: OP session Exception", dummyLocator, e));
		} catch (OpenpagesServiceException e) {
			errorHandler.fatalError(new SAXParseException("Error retrieving content type: OP Service Exception", dummyLocator, e));
		}


		return propertySet;
	}
	
	
	/**
	 * Retrieves all system ids for the given resource.
	 * 
	 * @param resource
	 *            - The Resource to retrieve ids for.
	 * 
	 * @return - The Attributes object containing all of the system ids.
	 */
	protected Attributes getIds(Resource resource) throws SAXException {

		AttributesImpl attributes = new AttributesImpl();

		Method systemPropertyGetter = null;
		String propertyName = null;
		Object value = null;

		// Only system properties whose name ends in "Id" become attributes.
		Iterator sp = systemPropertyGetters.iterator();
		while (sp.hasNext()) {
			try {
				systemPropertyGetter = (Method) sp.next();
				// A null argument array means a no-argument call. A failure on one getter is
				// logged at debug level and skipped, so the other system properties are still
				// processed.
				value = systemPropertyGetter.invoke(resource, null);
				String getterName = systemPropertyGetter.getName();
				propertyName = getterName.startsWith(GET_SUFFIX) ? getterName.substring(3) : getterName;

				// Null values are omitted. Only names ending in "Id" become attributes:
				// ResourceId, VersionId and ParentFolderId among the included names.
				if ((value != null) && (propertyName.endsWith("Id"))) {
					attributes.addAttribute("", propertyName, propertyName, CDATA, value.toString());
				}
			} catch (Exception e) {
				logger.debug( "failed to retrieve value for system property on resource(" + resource + ") property (" + propertyName + ")");
			}
		}
		return attributes;
	}

	/**
	 * Outputs the non-id system properties and the user specified properties
	 * of a Resource as elements to the content handler.
	 * 
	 * @param resource
	 *            - Resource object to retrieve properties from.
	 */
	protected void getAllSpecifiedProperties(Resource resource)
	throws SAXException {
		Method systemPropertyGetter = null;
		String propertyName = null;
		Object value = null;
		char[] valueChars = null;
		String nameSpace = null; 

		Iterator sp = systemPropertyGetters.iterator();
		while (sp.hasNext()) {
			try {
				systemPropertyGetter = (Method) sp.next();
				value = systemPropertyGetter.invoke(resource, null);
				String getterName = systemPropertyGetter.getName();
				propertyName = getterName.startsWith(GET_SUFFIX) ? getterName.substring(3) : getterName;
				// ids are output as attributes by getIds, the rest as elements
				if ((value != null)  && !(propertyName.endsWith("Id")) ) {
					AttributesImpl attribute = new AttributesImpl();
					attribute.addAttribute("", "bundleName", "bundleName", CDATA, SYSTEM_BUNDLE);
					contentHandler.startElement(nameSpace, propertyName, propertyName, attribute);
					valueChars = xmlNormalizeAsContent(value);
					contentHandler.characters(valueChars, 0, valueChars.length);
					contentHandler.endElement(nameSpace, propertyName, propertyName);
				}
			}
			catch (SAXException e) {
				throw e;
			}
			catch (Exception e) {
				logger.debug( "failed to retrieve value for system property on resource(" + resource + ") property (" + propertyName + ")");
			}
		}

		//
		// Process user specified properties.
		//

		Version version = resource.getLatestVersion();
		// A resource without a latest version or bundles gets only its system property elements,
		// which are already written at this point.
		if (version == null) return;

		List bundles = version.getBundles();
		Bundle bundle;
		if (bundles == null) return;
		Iterator b = bundles.iterator();
		while(b.hasNext()) {
			bundle = (Bundle) b.next();
			List properties = bundle.getProperties();
			Iterator p = properties.iterator();
			Property property;
			while (p.hasNext()) {
				property = (Property) p.next();
				// Property names are made NMTOKEN-like; for example "Due Date" becomes "Due_Date".
				// Distinct names can normalize to the same element name.
				propertyName = xmlNormalizeAsNMTOKEN (property.getName());
				value = property.getValue();
				// Null property values produce no element at all. An empty string produces an
				// element with empty content.
				if (value != null) {
					if (logger.isDebugEnabled()) {
						logger.debug("processing property named: " + property.getName());
					}

					if (logger.isDebugEnabled()) {
						logger.debug("looking up string for value: " + value);
					}
					
					String pValue = null;
					try{
						pValue = getStringValue(property);
					}catch(Exception e){
						logger.error(e,e);
					}
					// getStringValue never returns null, so UNKNOWN is written only when it
					// throws.
					if (pValue == null) {
						pValue = VALUE_UNKNOWN;
					}
					
					if (logger.isDebugEnabled()) {
						logger.debug("processing property '" + propertyName + "' = '" + pValue + "'");
					}
					AttributesImpl attribute = new AttributesImpl();
					// The bundle name attribute is written as returned by the bundle type, without
					// normalization.
					attribute.addAttribute("", "bundleName", "bundleName", CDATA, bundle.getBundleType().getName());
					contentHandler.startElement(nameSpace, propertyName, propertyName, attribute);
					valueChars = xmlNormalizeAsContent(pValue);
					contentHandler.characters(valueChars, 0, valueChars.length);
					contentHandler.endElement(nameSpace, propertyName, propertyName);
				}
			}
		}
	}

	/**
	 * Generate an XML representation of the system property metadata and of
	 * the metadata of every SOX content type.
	 * 
	 * @throws SAXException -
	 *             If the content handler or error handler fails.
	 */
	protected void generateAllMetadata() throws SAXException {
		// get all system properties first
		Set systemProperties = (Set) resourceMetadataMap.get(SYSTEM_PROPERTIES);

		AttributesImpl systemAttribute = new AttributesImpl();
		systemAttribute.addAttribute("", RECORD, RECORD, CDATA, SYSTEM_PROPERTIES);
		contentHandler.startElement("", SOX_DATATYPES, SOX_DATATYPES, systemAttribute);
		Iterator f = systemProperties.iterator();
		while (f.hasNext()) {
			PropertyDescriptor pd = (PropertyDescriptor) f.next();
			this.generateMetadataForField(
					SYSTEM_BUNDLE,
					pd.getName(),
					pd.getOpType(),
					pd.isId(),
					pd.getMetadata());
		}
		contentHandler.endElement("", SOX_DATATYPES, SOX_DATATYPES);


		//now get all content types

		try {
			List contentTypes = metaDataService.getContentTypeList();
			Iterator ict = contentTypes.iterator();
			while (ict.hasNext()) {		
				ContentTypeSummary contentTypeSummary = (ContentTypeSummary) ict.next();
				ContentType contentType = metaDataService.getContentType(contentTypeSummary.getContentTypeId());
				String ctName = contentType.getName();
				// Every content type whose name starts with "SOX" is described, whether or not any
				// resource of that type was parsed. A type with no bundle types writes no record.
				// A type whose bundles have no property types writes an empty record.
				if (ctName.startsWith("SOX")) {
					List bundles = contentType.getBundleTypes();
					Iterator ib = bundles.iterator();
					if (ib.hasNext()) {
						AttributesImpl attribute = new AttributesImpl();
						attribute.addAttribute("","record","record",CDATA,ctName) ;
						contentHandler.startElement("",SOX_DATATYPES,SOX_DATATYPES,attribute);

						while (ib.hasNext()) {
							BundleType bundleType = ( BundleType ) ib.next();
							Iterator ip = bundleType.getPropertyTypes().iterator();
							while ( ip.hasNext() ) {
								PropertyType propertyType = (PropertyType) ip.next();
								// Content type fields are never marked as ids here.
								this.generateMetadataForField (
										bundleType.getName(),
										propertyType.getName(),
										propertyType.getDataType(),
										false,
										propertyType);
							}
						}		        	

						contentHandler.endElement("",SOX_DATATYPES,SOX_DATATYPES);
					}
				}
			}
		}
		catch (ValidationException ve) {
			errorHandler.fatalError(new SAXParseException("Error retrieving content type: OP session Exception", dummyLocator, ve));
		}
		catch (ContentTypeNotFoundException ctnfe) {
			errorHandler.fatalError(new SAXParseException("Error retrieving content type: OP session Exception", dummyLocator, ctnfe));
		}
		catch (CacheException cache) {
			errorHandler.fatalError(new SAXParseException("Error retrieving content type: OP session Exception", dummyLocator, cache));
		} catch (OpenpagesSessionException e) {
			errorHandler.fatalError(new SAXParseException("Error retrieving content type: OP session Exception", dummyLocator, e));
		} catch (OpenpagesServiceException e) {
			errorHandler.fatalError(new SAXParseException("Error retrieving content type: OP Service Exception", dummyLocator, e));
		}
	}

/**
 * Generate an XML representation of all metadata information stored in the
 * resourceMetadataMap.
 * 
 * @throws SAXException -
 *             If the content handler fails.
 */
	protected void generateMetadata() throws SAXException {
		// Writes one record per cached entry, including SYSTEM_PROPERTIES if present. HashMap
		// iteration order is unspecified, so record order may vary.
		Iterator i = resourceMetadataMap.keySet().iterator();
		while (i.hasNext()) {
			String soxRecord = (String) i.next();
			Set fields = (Set) resourceMetadataMap.get(soxRecord);
			AttributesImpl attribute = new AttributesImpl();
			attribute.addAttribute("", RECORD, RECORD, CDATA, soxRecord);
			contentHandler.startElement("", SOX_DATATYPES, SOX_DATATYPES, attribute);

			Iterator f = fields.iterator();
			while (f.hasNext()) {
				PropertyDescriptor pd = (PropertyDescriptor) f.next();
				this.generateMetadataForField( pd.getBundleName(), pd.getName(), pd.getOpType(), pd.isId(), pd.getMetadata() );
			}
			contentHandler.endElement("", SOX_DATATYPES, SOX_DATATYPES);
		}
		
	}

/**
 * Generate an XML representation of the metadata information for one field.
 * 
 * @param bundleName
 *            - the bundle the field belongs to.
 * @param propertyName
 *            - the field name.
 * @param dataTypeCode
 *            - the OpenPages data type code of the field.
 * @param isId
 *            - whether the field is an id.
 * @param opMetadata
 *            - the OpenPages property type, or null for system properties.
 */
	protected void generateMetadataForField( String bundleName, String propertyName, int dataTypeCode, boolean isId, PropertyType opMetadata) throws SAXException {
		// Only the field name is normalized; the bundle name is written as passed.
		String fieldName = xmlNormalizeAsNMTOKEN(propertyName);
		String dataType = getDatatypeName(dataTypeCode);

		//
		// Begin tag.
		//
		AttributesImpl attribute = new AttributesImpl();
		attribute.addAttribute("", PROPERTY_NAME,PROPERTY_NAME, CDATA, fieldName );
		attribute.addAttribute("", PROPERTY_TYPE, PROPERTY_TYPE, CDATA, dataType );
		attribute.addAttribute("", BUNDLE_NAME, BUNDLE_NAME, CDATA, bundleName );
		// The isId attribute is written only when true and is absent otherwise.
		if( isId ) {
			attribute.addAttribute("",IS_ID, IS_ID, CDATA, TRUE );
		}
		contentHandler.startElement("", PROPERTY, PROPERTY, attribute );

		
		// System properties pass null here, so their property element has attributes but no
		// children.
		if ( opMetadata != null ) {
			//
			// Description
			//
			String description = opMetadata.getDescription();
			if ( description != null ) {
				contentHandler.startElement("", DESC, DESC, null );
				// Description text and enumeration names are written as is, without the character
				// replacement applied to property values.
				contentHandler.characters(description.toCharArray(), 0, description.length());
				contentHandler.endElement("",DESC, DESC);
			}

			// 7 is the enumeration data type code
			if ( dataTypeCode == 7 ) {
				//
				// Enumerated Values
				// use SDK EnumType to get enum values
				EnumType enumType = opMetadata.getEnumType();
				// Values are written in the order the EnumType returns them, one value element per
				// EnumVal name.
				ArrayList values = enumType.getValues();

				contentHandler.startElement("", ENUMERATED_VALUES, ENUMERATED_VALUES, null );
				Iterator v = values.iterator();
				while ( v.hasNext() ) {
					String value = ((EnumVal) v.next()).getName();
					contentHandler.startElement("",VALUE, VALUE, null );
					contentHandler.characters(value.toCharArray(), 0, value.length());
					contentHandler.endElement("",VALUE, VALUE);
				}
				contentHandler.endElement("",ENUMERATED_VALUES, ENUMERATED_VALUES);
			}

			// Both flags are written as the literal text "true" or "false".
			String isMultiValued = opMetadata.getIsMultiValued() ? TRUE : FALSE;
			contentHandler.startElement("",IS_MULTIVALUED, IS_MULTIVALUED, null );
			contentHandler.characters(isMultiValued.toCharArray(), 0, isMultiValued.length());
			contentHandler.endElement("",IS_MULTIVALUED, IS_MULTIVALUED);

			String isRequired = opMetadata.getIsRequired() ? TRUE : FALSE;
			contentHandler.startElement("",IS_REQUIRED, IS_REQUIRED, null  );
			contentHandler.characters(isRequired.toCharArray(), 0, isRequired.length());
			contentHandler.endElement("",IS_REQUIRED, IS_REQUIRED)  ;
		}

		//
		// End tag.
		//
		contentHandler.endElement("", PROPERTY, PROPERTY);

	}

	
	/** Utility to generate the propertyType enum key name. */
	private String getDatatypeName(int type) {
		// Maps data type codes 1, 4, 5, 6 and 7 to fixed names. Any other code, including -1 from
		// a descriptor without a PropertyType, is OP_STRING only if listed in STRING_TYPES, and
		// OP_UNDEFINED otherwise.
		String typeName = null;
		switch (type) {
		case 1:
			typeName = OP_INTEGER;
			break;
		case 4:
			typeName = OP_DATE;
			break;
		case 5:
			typeName = OP_CURRENCY;
			break;
		case 6:
			typeName = OP_BOOLEAN;
			break;
		case 7:
			typeName = OP_ENUM;
			break;
		default:
			if (OpenpagesConstants.STRING_TYPES.contains(type)) {
				typeName = OP_STRING;
			} else {
				typeName = OP_UNDEFINED;
			}
		break;
		}
		return typeName;
	}
	
	/**
	 * Only ASCII letters, digits, '_', '-' and '.' are kept. Letters outside ASCII are replaced,
	 * e.g. "Café" becomes "Caf_".
	 */
	protected static final String VALID_FOR_XML_NAMES = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789_-.";
	
	/**
	 * Replaces every character not in VALID_FOR_XML_NAMES with an underscore
	 * ( '_' ), so that the result may be used as an XML name.
	 * Returns an empty string for null input.
	 */
	protected String xmlNormalizeAsNMTOKEN (String s) {
		// null becomes "" so callers can always use the result as a string.
		if (s == null) return "";
		
		StringBuffer sx = new StringBuffer (s);

		// The length never changes: each UTF-16 unit is replaced separately, so one supplementary
		// character becomes "__".
		for ( int i = 0; i < s.length(); i++ ) {
			if ( VALID_FOR_XML_NAMES.indexOf( sx.charAt( i ) ) < 0 ) {
				sx.setCharAt( i, '_' );
			}
		}
		return sx.toString();
	}
	
	/** Method to return the record/tag containing the sox record */
	protected  String getSOXResourceType(Resource resource) throws SAXException {
		// The empty string is returned when the lookup fails and the error handler's fatalError
		// returns without throwing.
		String SOXType = "";
		try {
		    SOXType = metaDataService.getContentType(resource.getContentTypeId()).getName();
		}
		catch (ContentTypeNotFoundException ctnfe) {
			errorHandler.fatalError(new SAXParseException("Error retrieving content type: OP session Exception", dummyLocator,ctnfe));
		}
		catch (ValidationException ve) {
			errorHandler.fatalError(new SAXParseException("Error retrieving content type: OP session Exception", dummyLocator, ve));
		}
		catch (CacheException cache) {
			errorHandler.fatalError(new SAXParseException("Error retrieving content type: OP session Exception", dummyLocator, cache));
		} catch (OpenpagesSessionException e) {
			errorHandler.fatalError(new SAXParseException("Error retrieving content type: OP session Exception", dummyLocator, e));
		} catch (OpenpagesServiceException e) {
			errorHandler.fatalError(new SAXParseException("Error retrieving content type: OP Service Exception", dummyLocator, e));
		}
		return SOXType;
	}

	/**
	 * Get the value of a Property as a String.
	 * 
	 * @param property
	 *            - the Property to get the value from.
	 */
	protected String getStringValue(Property property) {
		PropertyType pType = property.getPropertyType();
		Object value = property.getValue();
		StringBuffer translation = new StringBuffer();
		//
		// Handle Enumerations (data type 7) differently from regular properties.
		//
		if (pType.getDataType() == 7 && value != null) {
			if (pType.getIsMultiValued()) {
				if (logger.isDebugEnabled()) {
					logger.debug("\n\n**** Found matching property. Type: Multi-Value Enum ****\n\n");
				}
				ArrayList values = (ArrayList) value;
				for (int v = 0; v < values.size(); v++) {
					int eValue = ((Integer) values.get(v)).intValue();
					if (translation.length() > 0) {
						translation.append(',');
					}
					translation.append(pType.getEnumType().getValue(eValue)	);
				}
			}
			else {
				if (logger.isDebugEnabled()) {
					logger.debug("\n\n**** Found matching property.  Type: Enum ****\n\n");
				}
				if ( value != null ) {
					int eValue = ((Integer) value).intValue();
					translation.append(pType.getEnumType().getValue(eValue));
				}
			}
		}else if(value != null) {
			translation.append(value.toString());
		}
		return translation.toString();
	}

	/**
	 * Converts the object to XML element content.
	 * 
	 * The Object is coerced into a String by invoking its
	 * <code>toString()</code> method; each character that is not legal in XML
	 * text is then replaced with a '?' character.
	 * 
	 * @param o - the object to normalise, must not be null
	 * @return - char[] of <code>o</code>, of zero length if
	 *           <code>o</code> toString yields a zero-length String.
	 */
	protected char[] xmlNormalizeAsContent(Object o) {
		// o must not be null. toCharArray returns a new array, so replacing characters in place
		// leaves the caller's string unchanged.
		char[] rawChars = o.toString().toCharArray();
		
		for (int i = 0; i < rawChars.length; i++ ) {
			char c = rawChars[i];
			if (Character.isHighSurrogate(c) && i + 1 < rawChars.length && Character.isLowSurrogate(rawChars[i + 1])) {
				i++;
				continue;
			}
			
			if (!( c == 0x9
				|| c == 0xA
				|| c == 0xD
				|| ( 0x20 <= c && c <= 0xD7FF )
				|| ( 0xE000 <= c && c <= 0xFFFD )
				|| ( 0x10000 <= c && c <= 0x10FFFF )
				) ) {
				rawChars[i] = '?';
			}
		}
	
		return rawChars;
	}
	
	

	/**
	 *  Holds information about a property that will be used to generate XML.
	 **/
	protected static class PropertyDescriptor {
		/**
		 * Equality is by identity, so a Set of these never merges descriptors that have the same
		 * name.
		 */
		boolean isId = false;
		boolean isSystemProperty = false;
		PropertyType op_metadata = null;
		BundleType op_bundleType = null;
		String description = "";
		String name = "";
		int opType = -1;
		
		/**
		 * Used for system properties only. Codes 7 and 5 only log a warning; the descriptor is
		 * still built with that code.
		 */
		PropertyDescriptor (String name, int opType, boolean isId) {
			// 7 (enumeration) and 5 (currency) are not supported for system properties
			if ( opType == 7 || opType == 5 ) {
				logger.warn("Cannot process system property " + name + " with typecode = " + opType);
			}
			this.name = name;
			this.description = "SOX System Property";
			this.opType = opType;
			this.isId = isId;
			this.isSystemProperty = true;
		}
		
		/**
		 * A null PropertyType leaves the defaults: opType -1, and an empty name and description.
		 */
		PropertyDescriptor (PropertyType pt, BundleType bundleType) {
			if ( pt != null ) {
				opType = pt.getDataType();
				name = pt.getName();
				description = pt.getDescription();
			}
			op_metadata = pt;
			op_bundleType = bundleType;
			isId = false;
			isSystemProperty = false;
		}
		
		String getDescription() {
			return description;
		}
		
		String getName() {
			return name;
		}
		
		int getOpType() {
			return opType;
		}

		/**
		 * The order of checks matters: system properties always report sxsys. A missing bundle
		 * type, or any exception from it, gives _unknown.
		 */
		String getBundleName() {
			try{
				if ( isSystemProperty ) return SYSTEM_BUNDLE;
				if ( op_bundleType == null ) return UNKNOWN_BUNDLE;
				return op_bundleType.getName();
			} catch (Exception e) {
				return UNKNOWN_BUNDLE;
			}
		}

		PropertyType getMetadata() {
			return op_metadata;
		}
		
		boolean isSystemProperty() {
			return isSystemProperty;
		}
		
		boolean isId() {
			return isId;
		}

	}
}
