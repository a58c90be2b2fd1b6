/*
 * Builds the object-profile, object-string and registry-setting XML files from the Struts tile
 * definitions and the content type metadata read through ObjectProfileGeneratorUtil. The
 * constructor does all the work: it logs in and loads every tile definition named in the struts
 * config into tileDefProperties. When the matching tool properties are "true", it then walks each
 * content type, turns its Detail, List and Folder tiles into ordered PropertyVO lists, and hands
 * the collected maps to the writer classes. populateTilesElement fills the shared propertyVOList
 * and displayTypesMap, and getObjectViewProperties turns those maps into PropertyVO objects while
 * filling labelInfoSet for the strings file. The field contentTypeName holds the type being
 * processed and is read by most helpers, so their results depend on where main's loop currently
 * is.
 */
package com.prilaro.apps.common.tools.ObjectProfileGenerator;

import com.prilaro.apps.common.util.BundlePropertyUtil;
import com.prilaro.apps.common.util.StringConstants;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.PropertyType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.logging.Log;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This class is for Runtime tool
 * it does following operation:
 * reads the struts config file
 * reads all the tile definition files listed in it
 * generates the object-profiles-op-config.xml
 * generates the object-strings-op-config.xml
 * generates the registry-settings-op-config.xml
 */

public class ConfigTilesManager {
	
	// constants and static values
	private static final Log logger = LoggerFactory.getLogger();

	
	// fields
	private String contentTypeName = "unknown";  // content type currently being processed
	/**
	 * Filled once by setTileDefProperties and only read afterwards; every tile lookup, including
	 * extends and putList references, goes through getElement against this map.
	 */
	private Map tileDefProperties; // key = tile definition name, value = tile definition element
	/**
	 * Raw list of LinkedHashMap entries, one per tile whose puts name a property. It is replaced
	 * with a new list for each view and read back by getObjectViewProperties, which turns each map
	 * into a PropertyVO.
	 */
	public List  propertyVOList;
	/**
	 * Set by populateObjectViews before the properties of a view are built; loadSystemProperties
	 * reads it to choose between all system properties and name.short only.
	 */
	private boolean isDetailView;
	/**
	 * Collects display-type properties (from includeDeleted puts and root.groups lists) while
	 * tiles are walked. getActorSelectorDisplayType replaces it with an empty map before each
	 * selector lookup, so only entries from that lookup end up in the DisplayType it returns.
	 */
	private Map displayTypesMap;
	/**
	 * Bundle names found under tiles that extend base.currency. Nothing here clears it, so it
	 * grows across all content types, and setPropertyName gives properties of these bundles the
	 * Currency display type without a metadata check.
	 */
	private Set currencyBundles = new HashSet();
	/**
	 * Keyed by the label name formatted from bundle and property, so a repeated label overwrites
	 * the earlier PropertyVO; it accumulates over every content type and view and feeds the
	 * strings file.
	 */
	private Map labelInfoSet;
	
	
	
	

	/**
	 * Construction runs the whole tool: login, then tile loading and optional profile and string
	 * generation inside loadConfingInfo, then the optional registry file. Login and registry
	 * failures propagate as exceptions, and tile loading failures surface as
	 * IllegalStateException. Failures during profile or string generation are caught and logged
	 * inside main and do not stop construction.
	 */
	public ConfigTilesManager(String strutsConfigFilePath, String userName, String password, String host, String port) throws Exception  
	{
		// Login to AppServer
		ObjectProfileGeneratorUtil.login(userName,password,host,port);
		// Get tool properties
		String isGenerateRegistrySettings = ObjectProfileGenerator.getProperty("sosa.properties.generator.tool");
		
		// Must run before the registry step because getDisplayNameForActorSelector looks up its
		// tile in tileDefProperties, which this call fills.
		this.loadConfingInfo(strutsConfigFilePath);        // Load ContentTypes
				
		// Generate registry-settings-op-config.xml if it's applicable
		if (StringConstants.TRUE.equalsIgnoreCase(isGenerateRegistrySettings)) {	
			System.out.println("Started generating registry-settings-op-config.xml file");
			System.out.println("\r\n");
			// Registry generation needs only the tile map and the registry properties, so it also
			// runs when profile and string generation are off and displayTypesMap and labelInfoSet
			// were never created.
			this.writeToRegistrySettingXML(); 			// Generate RegistrySetting xml
			System.out.println("Successfully generated registry-settings-op-config.xml file");
			System.out.println("\r\n");
			System.out.println(ObjectProfileGeneratorUtil.generateLine(80, "*"));
			System.out.println("\r\n");
		}
	}
	// Load Struts configfile, tile definition file and generate object profiles xml and string xml
	private void loadConfingInfo(String strutsConfigFilePath) {
		// Both flags are compared case-insensitively with StringConstants.TRUE; any other value,
		// including a missing one, counts as off.
		String isObjectProfileGenerator= ObjectProfileGenerator.getProperty("object.profile.generator.tool");
		String isObjectStringGenerator = ObjectProfileGenerator.getProperty("object.string.generator.tool");
		// initialize All tile definitions
		this.setTileDefProperties(strutsConfigFilePath);				// Load TileProperties
		System.out.println(ObjectProfileGeneratorUtil.generateLine(80,"*"));
		System.out.println("\r\n");
		// Generate op config file if it's applicable
		if (StringConstants.TRUE.equalsIgnoreCase(isObjectProfileGenerator) || StringConstants.TRUE.equalsIgnoreCase(isObjectStringGenerator)) {
			// The two maps are created only here, so main and its helpers can use them only when
			// at least one of the two generators is enabled.
			displayTypesMap = new HashMap();
			labelInfoSet = new HashMap();
			// main is an ordinary private method of this instance, not a program entry point; it
			// processes every content type and writes the requested files.
			this.main(isObjectProfileGenerator,isObjectStringGenerator);	
		}
		

	}
	/*
	 * Adds the system property fields to the given list.
	 */
	private void loadSystemProperties( List propertyVOList ) throws Exception 
		{
			// In the Detail view every name in SYSTEM_PROPERTIES is added, each with its display
			// order from the tool properties; other views get only name.short.
			// getObjectViewProperties calls this before it adds any tile property.
			if (isDetailView){
				
				String[] SYSTEM_PROPERTIES = ObjectProfileGeneratorUtil.SYSTEM_PROPERTIES;			
				int length = SYSTEM_PROPERTIES.length;
				
				// add all system fields in the DetailView			
				for(int i=0; i<length; i++){
					String systemProperty = SYSTEM_PROPERTIES[i];		
					this.addPropertyVO(propertyVOList, systemProperty);				
				}	
				
				// add Comments system property for SOXTask,ProjectActionItem and SOXSignature
				if(contentTypeName.equals("SOXTask")||contentTypeName.equals("ProjectActionItem")||contentTypeName.equals("SOXSignature")){				
					// The comment field takes the position after the last system property: with
					// seven system properties it gets order "8". Unlike the entries from
					// addPropertyVO, it receives textarea defaults instead of the default display
					// type.
					String order = Integer.toString(length+1);
					PropertyVO propertyVO = this.getPropertyVO(order,"comment");
					// set the default values of textarea
					propertyVO.setDefaultTextAreaProperties();
					propertyVOList.add(propertyVO);
				}				
			} else {
				this.addPropertyVO(propertyVOList,"name.short");			
			}		
		}

	private boolean isDetailViewValid(String viewType){  
		boolean isValid = false;
		// True only for the exact, case-sensitive view name "Detail".
		if (viewType.equals("Detail")) {
			isValid = true;
		}		
		return isValid;
				
	} // end of method isDetailViewValid
	
	/**
	 * Returns a list of labels for property names
	 * @return the labelInfoSet
	 */
	public Map getLabelInfoList() {
		return labelInfoSet;
	}
	/**
	 * @param propertyVO the propertyVO to set
	 * @throws Exception 
	 */
	public void addLabelInfo(PropertyVO propertyVO) throws Exception {
		// checkSystemProperty may rewrite the name before the test. System properties get no label
		// entry; every other property is stored under the label key built from its bundle and
		// name, and a later property with the same key replaces the earlier one.
		String propertyTypeName = propertyVO.getPropertyName();
		propertyTypeName = ObjectProfileGeneratorUtil.checkSystemProperty(propertyTypeName);
		if (!ObjectProfileGeneratorUtil.isSystemProperty(propertyTypeName)) {
		 // create label name; unique key in the strings file
		 propertyTypeName = ObjectProfileGeneratorUtil.formatedPropertyName(propertyVO.getBundleName(),propertyTypeName);
		 labelInfoSet.put(propertyTypeName,propertyVO);
		}
	}
	
	
	/**
	 * This method adds system property into propertyVO object which is a type of VO class. 
	 * 
	 * @param propertiesList            - System property and its values will be added to this list
	 * @param systemProperty            - system property name
	 */
	private void addPropertyVO(List propertiesList, String systemProperty)
	{
		// Each system property entry is built with the fixed values "Display" and "system". Its
		// order comes from the tool properties through getSystemPropertyDisplayOrder, so a name
		// with no mapping ends up with an empty order string.
		String displayProperty = "Display";
		String propertyType ="system";
		String order = getSystemPropertyDisplayOrder(systemProperty);
		// create a PropertyVO object and pass required attributes for the created object
		PropertyVO propertyVO = new PropertyVO(displayProperty,systemProperty,order,propertyType);
		// set default for the system property
		propertyVO.setDefaultDisplayType();
		// add all the system properties with its values  in the propertyList.
		propertiesList.add(propertyVO);		
		
		
	}
	
	private String getSystemPropertyDisplayOrder(String systemProperty) {
		// Maps each of seven system property names to its display.order tool property. The
		// comparison is case-sensitive, and any other name, such as "comment", returns the empty
		// string.
		String systemPropertyOrder = "";
		if (systemProperty.equals("name.short")){
			systemPropertyOrder = ObjectProfileGenerator.getProperty("name.display.order");
		} else if (systemProperty.equals("location")) { 
			systemPropertyOrder = ObjectProfileGenerator.getProperty("location.display.order");	
		} else if (systemProperty.equals("description")) {
			systemPropertyOrder = ObjectProfileGenerator.getProperty("description.display.order");	
		} else if (systemProperty.equals("creationDate")) {
			systemPropertyOrder = ObjectProfileGenerator.getProperty("creation.date.display.order");	
		} else if (systemProperty.equals("modifiedDate")) {
			systemPropertyOrder = ObjectProfileGenerator.getProperty("modified.date.display.order");
		} else if (systemProperty.equals("creator")) {
			systemPropertyOrder = ObjectProfileGenerator.getProperty("creator.display.order"); 
		} else if (systemProperty.equals("modifiedBy")) {
			systemPropertyOrder = ObjectProfileGenerator.getProperty("modifiedby.display.order");	
		}
		return systemPropertyOrder;
	}
		
	/**
	 * This method returns PropertyVO object.
	 * 
	 * @param order           	- Display order of the property
	 * @param systemProperty    - system property name
	 * @return PropertyVO       - Returns PropertyVO object
	 */

	private PropertyVO getPropertyVO(String order, String systemProperty)
	{
		// Takes the same fixed values as addPropertyVO, but the caller supplies the order and no
		// default display type is applied, so the caller sets the display type itself.
		String displayProperty = "Display";
		String propertyType ="system";
	
		// create a PropertyVO object and pass required attributes for the created object
		PropertyVO propertyVO = new PropertyVO(displayProperty,systemProperty,order,propertyType);
	
		return propertyVO;
	}
	
	/**
	 * Reads the struts config file, collects the tile definition files listed in it
	 * and loads all tile definitions into tileDefProperties.
	 * @param configTileDefPath path of the struts config file
	 */
	private void setTileDefProperties(String configTileDefPath)
	{
		// Any failure inside, including the checks below, is logged and rethrown as an
		// IllegalStateException.
		try{
			
			// Each step feeds the next: the config path, the definitions-config value read from
			// it, the file names XMLUtil derives from that value, and the map XMLUtil builds from
			// those files. A blank result at any step throws.
			if (!StringUtil.isGood(configTileDefPath))
			{
				String message = "Config tile path is not valid";
				logger.error("Config tile path is not valid");
				throw new IllegalStateException(message);
			}
			
			String configTileDefinitionNames = this.getConfigTileDefinationName(configTileDefPath);
			
			if (!StringUtil.isGood(configTileDefinitionNames))
			{
				String message = "Config tile names are not valid";
				logger.error("Config tile names are not valid");
				throw new IllegalStateException(message);
			}
			
			String[] configTileNames = XMLUtil.getAllTilesNames(configTileDefinitionNames);
			
			if (!StringUtil.isGood(configTileNames))
			{
				String message = "Config tile names are not valid";
				logger.error("Config tile names are not valid");
				throw new IllegalStateException(message);
			}
			
			this.tileDefProperties = XMLUtil.getTileDefProperties(configTileNames);
			
		}catch(Exception ex){
			// The catch covers the whole block, so the specific IllegalStateExceptions thrown
			// above are logged twice and wrapped once more. Callers see this generic message, with
			// the specific one as the cause.
			String message = "Unable to load the struts config files";
			logger.error("Unable to load the struts config files", ex );
			throw new IllegalStateException(message, ex);
		}		
		
	}
	/**
	 * Returns the value of the "definitions-config" set-property of the plug-in elements.
	 * @param configTileDefPath path of the struts config file
	 * @return comma separated list of tile definition files, or an empty string
	 * @throws IOException 
	 * @throws SAXException 
	 * @throws ParserConfigurationException 
	 */
	
	private String getConfigTileDefinationName(String configTileDefPath) throws ParserConfigurationException, IOException, SAXException{
		
		// Only the first matching set-property counts. Plug-in elements are scanned in document
		// order, and the search returns as soon as one has property equal to definitions-config,
		// ignoring case. With no match the result stays the empty string, which
		// setTileDefProperties treats as an error.
		String configTileDefinitionNames = "";
		
		
		Document document     = XMLUtil.parseXML(configTileDefPath);
		
		NodeList nodes = document.getElementsByTagName("plug-in");
		
		int nodesSize = nodes.getLength();
		
		for (int i =0; i < nodesSize; i++){
			
			Element element  = (Element) nodes.item(i);
			
			// getElementsByTagName returns descendants at any depth, so set-property elements
			// nested deeper inside a plug-in are searched too.
			NodeList propertyNodeList = element.getElementsByTagName("set-property");
			
			int propertyNodeListSize = propertyNodeList.getLength();
			
			for (int j =0; j < propertyNodeListSize; j++){
				
				Element propertyElement = (Element) propertyNodeList.item(j);
				
				String propertyAttriubute = propertyElement.getAttribute("property");
				
				// An element without a property attribute gets an empty string from getAttribute
				// and fails the comparison.
				if (propertyAttriubute != null && propertyAttriubute.equalsIgnoreCase("definitions-config")){
					
					configTileDefinitionNames = propertyElement.getAttribute("value");
					
					return configTileDefinitionNames;
					
				}
			}
		}
		
		return configTileDefinitionNames;	
		
	}
	
	/**
	 * returns the element for tileName
	 * @param tileDefName
	 * @return element
	 */
	private Element getElement(String tileDefName) {
		// A blank name throws IllegalArgumentException, while a non-blank name that is not a
		// loaded definition returns null. The view lookups below rely on that null to fall back
		// from a custom to a default definition.
		if (!StringUtil.isGood(tileDefName)) {
			String message = "Tile definition cannot be blank or null";
			logger.error("Tile definition cannot be blank or null");
			throw new IllegalArgumentException(message);
		}
		return (Element)tileDefProperties.get(tileDefName);
	}
	/**
	 * For each contentType and its object view (Details, List and Tree)
	 * this method populates the Map object with all the data and all the Map objects will be added into a propertyVOList.
	 * 
	 * @param element         tile definition element
	 * @param isDisplayType   true when collecting display type properties only
	 */
	
	private void populateTilesElement(final Element element,boolean isDisplayType) {
		// Works depth-first. The extended parent tile is processed before this tile's own put
		// elements, and tiles referenced from putList add values are processed after them, so
		// parent maps land earlier in propertyVOList. With isDisplayType false each parent is
		// first merged into this element through TilesUtil.mergeElements; with true no merge
		// happens.
		boolean isCurrency = false;
		// used for getting " <extends>" from the tiles.				
		NamedNodeMap attributes =  element.getAttributes();						
		int attributesLength = attributes.getLength();				
		for (int i=0; i < attributesLength; i++) {					
			Node attribute = attributes.item(i);					
			String nodeName = attribute.getNodeName();					
				if (nodeName.equals("extends")) {	
					String nodeValue = attribute.getNodeValue();
					// Extending base.currency marks this tile as a currency definition and stops
					// the attribute scan, so base.currency itself is never looked up, merged or
					// walked.
					if ("base.currency".equals(nodeValue)) {
						isCurrency = true;
						break;
					}
					// The parent is resolved by name through tileDefProperties, and the recursion
					// follows chains of extends to any depth.
					Element navElement = this.getElement(nodeValue);					
					// merge the navElement to element in case of extends 										
					if (!isDisplayType) 
						TilesUtil.mergeElements(element,navElement);							
					this.populateTilesElement(navElement, isDisplayType);							
				} 				
		} // end of getting extends from the each tiles.
		
		NodeList nodeList = element.getElementsByTagName("put");		
		Map elementProperties = null;		
		int nodeListLength = nodeList.getLength();  		
		// The map is created only when there is at least one put, so a tile without puts adds
		// nothing to propertyVOList.
		if ( nodeListLength > 0 ){
			elementProperties =new LinkedHashMap();
		}		
		for(int i=0;i < nodeListLength;i++)   {			
			Element child = (Element) nodeList.item(i);
			// Puts whose value is name.short, ignoring case, are left out of the map, since
			// name.short reaches the view through loadSystemProperties; the includeDeleted check
			// below still sees them.
			if (!child.getAttribute("value").equalsIgnoreCase("name.short")) {
				String propertyKey = child.getAttribute("name");			
				String propertyValue = child.getAttribute("value");			
				elementProperties.put(propertyKey, propertyValue);		
				// In a currency tile the bundle value is remembered in currencyBundles and also
				// stored as property.name, so checkForProperty accepts the map even without a
				// property put. Example: bundle.name="Amounts" gives the map both bundle.name and
				// property.name equal to "Amounts".
				if ((isCurrency && propertyKey.equals("bundle.name")) || (isCurrency && propertyKey.equals("bundle"))) {
					currencyBundles.add(propertyValue);	
					elementProperties.put("property.name", child.getAttribute("value"));
				}
			}
			
			// An includeDeleted put becomes an includeDisabled display-type property. The map key
			// is fixed, so a later includeDeleted put overwrites the earlier entry.
			if (child.getAttribute("name").equals("includeDeleted")) { 
				DisplayTypeProperty displayTypeProperty = new DisplayTypeProperty("includeDisabled", child
						.getAttribute("value"));
				displayTypesMap.put("includeDeleted", displayTypeProperty);
			}							
		}		
		// Maps without a property or property.name key are dropped, so tiles that only carry
		// layout puts leave no entry.
		if (elementProperties!=null && this.checkForProperty(elementProperties)) 
			propertyVOList.add(elementProperties);
	
	// recursively check for <putList> element in the tiles and get the nested extends value from the tiles
	
		NodeList nodePutlist = element.getElementsByTagName("putList");		
		// Every add value is looked up as a tile name. Values naming loaded definitions are walked
		// recursively, others are skipped after the lookup, and a blank value throws from
		// getElement. For a root.groups list each add value is stored as startingGroup under the
		// same key, so the last one wins.
		int nodePutListSize = nodePutlist.getLength();	 		
		for(int i=0;i < nodePutListSize;i++)   {					
			Element child = (Element) nodePutlist.item(i);	
			String name = child.getAttribute("name");			
			NodeList addNodeList = child.getElementsByTagName("add");		
			int addNodeListSize = addNodeList.getLength(); 			
			for(int j=0;j < addNodeListSize;j++)   {				
				Element temp = (Element) addNodeList.item(j);				
				String propertyName = temp.getAttribute("value");				
				Element tileElement = this.getElement(propertyName);
				if (name.equalsIgnoreCase("root.groups")) { 
					DisplayTypeProperty displayTypeProperty = new DisplayTypeProperty("startingGroup", propertyName);
					displayTypesMap.put("root.groups", displayTypeProperty);
				}
				if (tileElement!= null) {
					this.populateTilesElement(tileElement, isDisplayType);
				}
			}			
		}		
		
	}
	// Populates Overview page content types only
	private void getOverviewContentTypeList(List overviewContentTypes, Element element) {
		// used for getting " <extends>" from the tiles.				
		NamedNodeMap attributes =  element.getAttributes();						
		// Follows extends chains like populateTilesElement but always merges the parent into the
		// element. The types.list entries gathered for the parent chain are added before those of
		// the current tile.
		int attributesLength = attributes.getLength();				
		for (int i=0; i < attributesLength; i++) {					
			Node attribute = attributes.item(i);					
			String nodeName = attribute.getNodeName();					
			if (nodeName.equals("extends")) {	
													
				Element navElement = this.getElement(attribute.getNodeValue());					
				// merge the navElement to element in case of extends 										
				TilesUtil.mergeElements(element,navElement);									
				this.getOverviewContentTypeList(overviewContentTypes, navElement);						
			}		
		} // end of getting extends from the each tiles.
		// collect the content types listed in the <putList> "types.list" of this tile
		getOverviewObjectTypeList(overviewContentTypes, element);
	}

	// Populates Overview page content types only
	private void getOverviewObjectTypeList(List overviewContentTypes, Element element) {
		// Only putList elements named types.list, ignoring case, contribute. Each add value is
		// appended as is, in document order, with no duplicate check.
		NodeList nodePutlist = element.getElementsByTagName("putList");		
		int putListSize = nodePutlist.getLength();	 		
		for(int i=0;i < putListSize;i++)   {							
			Element childElement = (Element) nodePutlist.item(i);						
			String putListName = childElement.getAttribute("name");			
			if (putListName.equalsIgnoreCase("types.list")) {
				NodeList addNodeList = childElement.getElementsByTagName("add");
				int nodeListSize = addNodeList.getLength();
				for(int j=0;j < nodeListSize;j++)   {
					Element addElement = (Element) addNodeList.item(j);				
					String propertyName = addElement.getAttribute("value");				
					overviewContentTypes.add(propertyName);
				}
			}
		}
	}
	
	/**
	 * Check for the property key "property" and "property.name" are present in the 
	 * map; returns false if neither key is present.
	 * 
	 * @param elementProperties
	 * @return boolean
	 */
	private boolean checkForProperty(Map elementProperties){
		boolean isValid = false;
		if ((elementProperties.containsKey("property"))|| 
				elementProperties.containsKey("property.name")) {
			isValid = true;
		}
		return isValid;
	}
	
	private List getObjectViewProperties() throws Exception{
		// Each map in propertyVOList becomes one PropertyVO, filled key by key through
		// constructPropertyVO.
		List objectViewProperties = new ArrayList();
		this.loadSystemProperties(objectViewProperties); // system properties come first in the view
		// The size is read once before the loop. Maps appended to propertyVOList while the loop
		// runs, for example by an actor-selector lookup inside constructPropertyVO, are therefore
		// not visited.
		int propertyVOListSize = propertyVOList.size();	

		for(int i=0; i<propertyVOListSize; i++){
		
			// The cast works for the LinkedHashMap entries from populateTilesElement, since
			// LinkedHashMap extends HashMap. Iteration follows the order of the put elements in
			// the tile, and that order matters because setPropertyName reads the bundle name
			// already set on the PropertyVO.
			HashMap propertyMap = (HashMap)propertyVOList.get(i);

			Iterator iterator = propertyMap.keySet().iterator();
		
			PropertyVO propertyVO = new PropertyVO();
			
			while(iterator.hasNext()){
				String propertyKey = (String)iterator.next();				
				String propertyValue = (String) propertyMap.get(propertyKey);
				this.constructPropertyVO(propertyKey,propertyValue, propertyVO);			
					
			}
				
			
			// The order is assigned before the keep-or-drop test and counts only kept entries.
			// With seven system properties the first tile property gets "8", and if it is dropped
			// the next one gets "8" again.
			String order = Integer.toString(objectViewProperties.size()+1);
			
			propertyVO.setOrder(order);
			
			String propertyValue = propertyVO.getDisplayType().getName();
			if (propertyValue.equalsIgnoreCase(BundlePropertyUtil.getDataTypeString(3))) { // set default display type values for data type 3
				propertyVO.setDefaultDisplayType();
			}
			// Properties whose label is "unspecified", ignoring case, get no entry in the strings
			// file. All others are recorded, even ones the test below drops from the view.
			if (!propertyVO.getLabel().equalsIgnoreCase("unspecified")) {
			 this.addLabelInfo(propertyVO);
			}
			String propertyName = propertyVO.getPropertyName();
			String bundleName = propertyVO.getBundleName();
			
			// A property is kept when its display type passes checkDataTypeNew and, in addition,
			// either its name and bundle are not yet in the list or checkDataType accepts it.
			// Example: a second property with the same name and bundle stays only if checkDataType
			// returns true for it.
			if ((this.checkPropertyName(objectViewProperties,propertyName,bundleName) || this.checkDataType(objectViewProperties,propertyVO)) && this.checkDataTypeNew(objectViewProperties,propertyVO)){
			objectViewProperties.add(propertyVO);					
			}			
				
		}
		
		return objectViewProperties;
	}

	/**
	 * Returns false for data types 5 (outside the ORM module) and 8, for an unspecified bundle,
	 * or when the property type exists for the content type.
	 * 
	 * @param objectViewProperties       : List object is stored all the required properties.
	 * @param propertyVO                 : Property information which is configured for the Object View.
	 * @return boolean
	 * @throws Exception 
	 */
	
	private boolean checkDataType(List objectViewProperties,PropertyVO propertyVO) throws Exception{
		// Rules are tested in order and the first match rejects. The last rule rejects a property
		// that containsPropertyType reports for the content type in contentTypeName.
		boolean isValidDataType = true;		
		String dataType; 		
		dataType = propertyVO.getDisplayType().getName();
		
		if(BundlePropertyUtil.getDataTypeString(5).equalsIgnoreCase(dataType) && !ObjectProfileGeneratorUtil.isORMModule()){
			isValidDataType = false;
		} else if(BundlePropertyUtil.getDataTypeString(8).equalsIgnoreCase(dataType)){ 
			isValidDataType = false;
		} else if (propertyVO.getBundleName().equals("unspecified")) {
			
			isValidDataType = false;
			
		} else if(ObjectProfileGeneratorUtil.containsPropertyType(contentTypeName,propertyVO.getBundleName(),propertyVO.getPropertyName())){
			isValidDataType = false;
		}
					
		
		return isValidDataType;
	}
	
	private boolean checkPropertyName(List propertyVOC,String name, String bundle){
		
		// Passes when no entry in the list has both the same property name and the same bundle
		// name, compared case-sensitively. The name "unspecified", in any case, always fails.
		boolean isCheckPassed = true;
		if(name.equalsIgnoreCase("unspecified")){
			return false;
		}
		int propertyVOCLength = propertyVOC.size();
		for(int i=0; i<propertyVOCLength; i++){
			
			PropertyVO propertyVO = (PropertyVO)propertyVOC.get(i);			
			if(propertyVO.getPropertyName().equals(name) && propertyVO.getBundleName().equals(bundle)){
				isCheckPassed = false;
				break;
			}		
				
		}
		
		return isCheckPassed;
	}
	
	private boolean checkDataTypeNew(List objectViewProperties,PropertyVO propertyVO) throws Exception{
		// Holds only the first two rules of checkDataType, which lets it be combined with AND in
		// the keep test. Data type 5 is rejected outside the ORM module and data type 8 always,
		// whatever the bundle.
		boolean isValidDataType = true;		
		String dataType; 		
		dataType = propertyVO.getDisplayType().getName();
		
		if(BundlePropertyUtil.getDataTypeString(5).equalsIgnoreCase(dataType) && !ObjectProfileGeneratorUtil.isORMModule()){
			isValidDataType = false;
		} else if(BundlePropertyUtil.getDataTypeString(8).equalsIgnoreCase(dataType)){
			isValidDataType = false;
		} 
					
		
		return isValidDataType;
	}
	
	private void writeToObjectProfilesXML(Map contentTypeInfo){
		// The three writer constructors are called for their effect only; no reference to the
		// writer objects is kept, and each output path comes from the tool properties.
		new XMLWriter(ObjectProfileGenerator.getProperty("op.config.xml.file.path"),contentTypeInfo);		
	}
	private void writeToObjectStringXML() {
		// Writes labelInfoSet, so it has to follow the content-type loop in main that fills it.
		new XMLStringWriter(ObjectProfileGenerator.getProperty("object.string.config.file.path"),this.getLabelInfoList());
	}
	private void writeToRegistrySettingXML() throws Exception {
		// The registry properties from ObjectProfileGeneratorUtil gain the actor selector display
		// format under the configured registry name, replacing any value already stored under that
		// name.
		Map registryProperties = loadRegistryProperties();
		new XMLRegistrySettingWriter(ObjectProfileGenerator.getProperty("registry.settings.op.config.file.path"),registryProperties);
	}
	
	private Map loadRegistryProperties() throws Exception {
		Map registryProperties = ObjectProfileGeneratorUtil.getRegistryProperties();
		// update the default SoSa Selector Registry settings
		String actorSelectorRegistryName =  ObjectProfileGenerator.getProperty("default.definition.selector.registry.name");
		
		String actorSelectorDisplayName =this.getDisplayNameForActorSelector();
		
		registryProperties.put(actorSelectorRegistryName,actorSelectorDisplayName);
		
		return registryProperties;
	}

	private String getDisplayNameForActorSelector() {
		// Turns the add values in the selector tile's putLists into a format string. Ignoring
		// case, email, firstname, lastName and description map to %EM, %FN, %LN and %DN. Example:
		// email then lastName gives "%EM;_%LN;_", and cutting the last character returns
		// "%EM;_%LN;".
		String displayNameFormatString ="";
		StringBuffer displayNameFormat = new StringBuffer();
		String selectorTableFieldList = ObjectProfileGenerator.getProperty("default.definition.selector.table.field.list");
		
		Element element = this.getElement(selectorTableFieldList);
		if (element!=null) {
			NodeList nodePutlist = element.getElementsByTagName("putList");		
			int nodePutListSize = nodePutlist.getLength();	 		
			for(int i=0;i < nodePutListSize;i++)   {					
				Element child = (Element) nodePutlist.item(i);	
				child.getAttribute("name");			
				NodeList addNodeList = child.getElementsByTagName("add");		
				int addNodeListSize = addNodeList.getLength(); 			
				for(int j=0;j < addNodeListSize;j++)   {				
					Element temp = (Element) addNodeList.item(j);				
					String propertyName = temp.getAttribute("value");				
					
					if (propertyName.equalsIgnoreCase("email")) {
						displayNameFormat.append("%EM");
					} else if (propertyName.equalsIgnoreCase("firstname")) {
						displayNameFormat.append("%FN");
					} else if (propertyName.equalsIgnoreCase("lastName")) {
						displayNameFormat.append("%LN");
					} else if (propertyName.equalsIgnoreCase("description")) {
						displayNameFormat.append("%DN");
					}
									
					// The test checks the whole buffer, not the current value, so once a token has
					// been written every later add value appends ";_", matched or not.
					if (!(displayNameFormat.toString().equals(""))) {
						displayNameFormat.append(";_");
					}
				}			
			}
			// With no matching value, or no selector tile found, the format falls back to "%DN;".
			if (displayNameFormat.length() > 0) {
				displayNameFormatString = displayNameFormat.toString().substring(0,displayNameFormat.length()-1);
			} else {
				displayNameFormatString ="%DN".concat(";");
			}
		} else {
			displayNameFormatString ="%DN".concat(";");
		}
		
		return displayNameFormatString;
	}

	/**
	 * This constructs PropertyVO object with all the valid values for
	 * various keys in the map object. And this PropertyVO object stored in the list
	 * 
	 * @param propertykey
	 * @param propertyValue
	 * @return PropertyVO object
	 * @throws Exception 
	 */	
	private PropertyVO constructPropertyVO(String propertykey, String propertyValue, PropertyVO propertyVO) throws Exception
	{		
		// Keys are matched ignoring case and the first matching branch applies; unlisted keys are
		// ignored. The property key relies on a bundle set by an earlier key of the same map. For
		// ProjectActionItem the bundle is rewritten at once by replaceBundleName.
		if (propertykey.equalsIgnoreCase("property.name") ||
				propertykey.equalsIgnoreCase("property")) {			
			this.setPropertyName(propertyValue,propertyVO); // if the property is not found, an error is logged
		} else if (propertykey.equalsIgnoreCase("bundle.name") ||
				propertykey.equalsIgnoreCase("bundle")) {
			propertyVO.setBundleName(propertyValue);
			if("ProjectActionItem".equals(this.contentTypeName)){
				this.replaceBundleName(propertyVO);			
			}
		} else if (propertykey.equalsIgnoreCase("property.list")) {
			// Four different tile keys all set the view type, and setViewTypeForProperty later
			// calls setViewType again with the view name.
			propertyVO.setViewType(propertyValue);
		} else if (propertykey.equalsIgnoreCase("list.config.body")) {
			propertyVO.setViewType(propertyValue);
		} else if (propertykey.equalsIgnoreCase("prop.body")) {
			propertyVO.setViewType(propertyValue);
		} else if (propertykey.equalsIgnoreCase("tree.config.body")) {
			propertyVO.setViewType(propertyValue);
		} else if (propertykey.equalsIgnoreCase("column.size")) {
			propertyVO.setColumnSize(propertykey,propertyValue);
		} else if (propertykey.equalsIgnoreCase("label")) {
			propertyVO.setLabel(propertykey,propertyValue);
		} else if (propertykey.equalsIgnoreCase("row.size")) {
			propertyVO.setRowSize(propertykey,propertyValue);
		} else if (propertykey.equalsIgnoreCase("display.type")) {	
			// Selector display types are built from the selector tile through
			// getActorSelectorDisplayType; every other value is set directly as the display type.
			String propValue = propertyValue.trim();		
			if (propValue.equalsIgnoreCase("select.user") ||
					propValue.equalsIgnoreCase("select.group") ||	
							propValue.equalsIgnoreCase("select.user.group")) {
				DisplayType displayType = this.getActorSelectorDisplayType(propertyValue);
				propertyVO.setDisplayType(displayType);				
			} else {
				propertyVO.setDisplayType(propertyValue);
				}				
			} else if (propertykey.equalsIgnoreCase("select.user.group")) {
				propertyVO.setDisplayTypeProperties("startingGroup", propertyValue);
		} else if (propertykey.equalsIgnoreCase("select.user.group.include.subgroups")) {			
			// Only "yes", ignoring case, gives TRUE, and any other value gives FALSE. The result
			// is stored as includeDisabled, while includeSubGroups is always TRUE and
			// minimumAccess is empty.
			propertyValue = propertyValue.equalsIgnoreCase("yes") ? StringConstants.TRUE : StringConstants.FALSE;
			propertyVO.setDisplayTypeProperty("includeDisabled", propertyValue);
			propertyVO.setDisplayTypeProperty("includeSubGroups", StringConstants.TRUE);
			propertyVO.setDisplayTypeProperty("minimumAccess", "");
		}
		
		return propertyVO;		
		
	} // end of method constructPropertyVO
	
	private void setPropertyName(String propertyValue, PropertyVO propertyVO) throws Exception{
		
		// For a non-system name, the bundle already on the PropertyVO decides the outcome. A blank
		// or "unspecified" bundle leaves the PropertyVO unchanged, and a currency bundle gets the
		// name and the Currency display type without a metadata check. Names unknown to the
		// content type are logged and reset, and known names get a display type from their
		// metadata data type.
		if (!this.checkForSystemProperties(propertyValue)) {
			String bundleName = propertyVO.getBundleName();  
			String[] bundleInfo = {propertyValue,bundleName,contentTypeName};
			try {    
				if (StringUtil.isGood(bundleName) && !(bundleName.equals("unspecified"))) {
									
					if(currencyBundles.contains(bundleName)) {
						propertyVO.setPropertyName(propertyValue);
						propertyVO.setDisplayType("Currency");
					} else if(!ObjectProfileGeneratorUtil.containsPropertyType(contentTypeName,bundleName,propertyValue)){		
						
						String message = ObjectProfileGeneratorUtil.getMessage(" The property '{0}' for a bundle  '{1}'  of a content type '{2}' was not found.", bundleInfo);
						logger.error(message);
						propertyVO.reset(); // the configured property name is not valid, so it is not added to the generated profile
						
					} else {
						
						propertyVO.setPropertyName(propertyValue);
						PropertyType propertyType = ObjectProfileGeneratorUtil.getPropertyType(contentTypeName,bundleName,propertyValue);
						int dataType = propertyType.getDataType();
						// The data type number is turned into a display type string; an empty
						// string leaves whatever display type the PropertyVO already had.
						String displayType = BundlePropertyUtil.getDataTypeString(dataType);
						
						if(StringUtil.isGood(displayType)){
							propertyVO.setDisplayType(displayType);
						}
						
					}
				}	
			} catch (Exception e){
				// Lookup failures are logged with the same message as a missing property and then
				// swallowed, so the PropertyVO keeps whatever was set before the failure.
				String message = ObjectProfileGeneratorUtil.getMessage(" The property '{0}' for a bundle  '{1}'  of a content type '{2}' was not found.", bundleInfo);
				logger.error(message,e);		
			}	
	}else {
		 // This is used for getting system properties.
		propertyVO.setPropertyName(propertyValue);
		propertyVO.setPropertyType("system");
		propertyVO.setDefaultDisplayType();							
	}		
		
}
	
	private boolean checkForSystemProperties(String propertyName){
		// Eight names, compared ignoring case, count as system properties here. The list includes
		// comment, which getSystemPropertyDisplayOrder does not map to an order.
		boolean isSystemProperty = false;
		
		if(propertyName.equalsIgnoreCase("name.short")){
			isSystemProperty = true;
		} else if(propertyName.equalsIgnoreCase("creator")){
			isSystemProperty = true;
		} else if(propertyName.equalsIgnoreCase("modifiedDate")){
			isSystemProperty = true;
		} else if(propertyName.equalsIgnoreCase("creationDate")){
			isSystemProperty = true;
		} else if(propertyName.equalsIgnoreCase("description")){
			isSystemProperty = true;
		} else if(propertyName.equalsIgnoreCase("comment")){
			isSystemProperty = true;
		} else if(propertyName.equalsIgnoreCase("location")){
			isSystemProperty = true;
		} else if(propertyName.equalsIgnoreCase("modifiedBy")){
			isSystemProperty = true;
		}		
		return isSystemProperty;
	}

	public DisplayType getActorSelectorDisplayType(String displayTypeName) throws Exception {
		// Clears displayTypesMap first, so the result holds only what this selector tile yields.
		// All three selector names read the same tool property and so resolve to the same tile. An
		// unrecognised or blank name, or a tile that is not loaded, returns null.
		this.displayTypesMap = new HashMap();
		DisplayType displayType = null;
		if (StringUtil.isGood(displayTypeName)) {
			Element element = null;
			if (displayTypeName.equalsIgnoreCase("select.user")) { 				
				String tileDefName = ObjectProfileGenerator.getProperty("default.definition.display.type.user.select");
				element = this.getElement(tileDefName);  
			} else if (displayTypeName.equalsIgnoreCase("select.group")) { 				
				String tileDefName = ObjectProfileGenerator.getProperty("default.definition.display.type.user.select");
				element = this.getElement(tileDefName);  
			} else if (displayTypeName.equalsIgnoreCase("select.user.group")) { 				
				String tileDefName = ObjectProfileGenerator.getProperty("default.definition.display.type.user.select");
				element = this.getElement(tileDefName);  
			}
			if (element != null) {
				displayType = getActorSelectorDisplayType(element, displayTypeName); 
			}
		}
		return displayType;
	}
	public DisplayType getActorSelectorDisplayType(Element element, String displayTypeName) throws Exception {
		// Walking with isDisplayType true skips merging but still fills displayTypesMap and may
		// append property maps to propertyVOList. When entries were found, they are added in the
		// map's iteration order, followed by includeSubGroups TRUE and an empty minimumAccess;
		// otherwise the DisplayType carries only its name.
		this.populateTilesElement(element,true);
		DisplayType displayType = new DisplayType(displayTypeName);
		if (this.displayTypesMap.size() > 0) {
			Iterator anIterator = this.displayTypesMap.keySet().iterator();			
			while (anIterator.hasNext()) {
				String key = (String)anIterator.next();
				DisplayTypeProperty displayTypeProperty = (DisplayTypeProperty)this.displayTypesMap.get(key);
				displayType.addDisplayTypeProperty(displayTypeProperty);
			}
			displayType.addDisplayTypeProperty("includeSubGroups", StringConstants.TRUE);
			displayType.addDisplayTypeProperty("minimumAccess", "");
			return displayType;			
		
		}
		return displayType;
	}
		
	
	private void main(String isObjectProfileGenerator,String isObjectStringGenerator) {		
		try {
			// The LinkedHashMap keeps the content types in the order returned by
			// getContentTypeNames, so the profile file lists them in that order.
			Map contentTypeInfo = new LinkedHashMap();															
			String[] contentTypes = ObjectProfileGeneratorUtil.getContentTypeNames();
			int contentTypeLength = contentTypes.length;
			for (int i= 0; i < contentTypeLength; i++) {
				
				// Every helper called in this iteration reads contentTypeName, so it has to be
				// assigned before anything else.
				contentTypeName = contentTypes[i];
				ObjectTypeProperty objectTypeProperty = new ObjectTypeProperty(contentTypeName);
				// This looping is to add Object Overview Tab information for the Object Details pageName
				if (this.checkContentTypeForOverview(contentTypeName)) {
					List overviewContentTypes = objectTypeProperty.getOverviewContentTypes();
					// Special processing for SOXMilestone to add SOXMilestone and ProjectActionItem
					if ("SOXMilestone".equals(contentTypeName)) {
						overviewContentTypes.add("SOXMilestone");
						overviewContentTypes.add("ProjectActionItem");
					} else {
						Element element = this.getElementForOverview(contentTypeName); 
						this.getOverviewContentTypeList(overviewContentTypes,element);
					}
				}
				// used for checking weather the contentType exist in the struts-xml file or not
				// and to process the content type information. 
				if (this.isContentTypeNotInConfigFile(contentTypeName)) {
					// Types without tile configuration get only a Detail view. propertyVOList is
					// replaced with an empty list, so only the system properties and the bundle
					// properties added by setPropertyVO appear.
					propertyVOList = new ArrayList();
					this.populateObjectViews(objectTypeProperty,true,"Detail");
				} else {
					// Configured types always get Detail and List views. A missing definition for
					// either one throws and ends the whole run before any file is written.
					this.populateObjectViews(objectTypeProperty,true,this.getElementForDetailview(contentTypeName),"Detail");
					
					// Populating ListView
					this.populateObjectViews(objectTypeProperty,false,this.getElementForListview(contentTypeName),"List");
					// Populating FolderView
					if(this.checkContentTypeForTreeView(contentTypeName)){
						this.populateObjectViews(objectTypeProperty,false,this.getElementForTreeview(contentTypeName),"Folder");
					}
				}
					// add objectTypeProperties Map into contentTypeInfo Map object
					contentTypeInfo.put(contentTypeName,objectTypeProperty);
			}				
			// Writing starts only after every content type has been processed, so a failure for
			// any type means neither file is produced.
			if (StringConstants.TRUE.equalsIgnoreCase(isObjectProfileGenerator)) {		
				System.out.println("Started generating object-profiles-op-config.xml file");
				System.out.println("\r\n");
				this.writeToObjectProfilesXML(contentTypeInfo);     //write the content into XML
				System.out.println("Successfully generated object-profiles-op-config.xml file");
				System.out.println("\r\n");
				System.out.println(ObjectProfileGeneratorUtil.generateLine(80, "*"));
				System.out.println("\r\n");
			}
						
			if (StringConstants.TRUE.equalsIgnoreCase(isObjectStringGenerator)) {
				// Generate object-strings-op-config.xml if it's applicable
					
				System.out.println("Started generating object-strings-op-config.xml file");
				System.out.println("\r\n");
				this.writeToObjectStringXML();
				System.out.println("Successfully generated object-strings-op-config.xml file");
				System.out.println("\r\n");
				System.out.println(ObjectProfileGeneratorUtil.generateLine(80, "*"));
				System.out.println("\r\n");
			}
			return;
		}
		catch(Exception ex){
			// Errors are logged and printed but not rethrown, so the constructor finishes normally
			// and may still generate the registry file.
			String message = "The requested operation could not be completed.";
			logger.error("The requested operation could not be completed.",ex);
			ex.printStackTrace();
		}
	} // end of method main

	/**
	 * Returns true if the content type has no configuration in the struts-xml file,
	 * i.e. it is SOXExternalDocument or a custom form content type.
	 * 
	 * @param contentTypeName
	 * @return boolean
	 * @throws Exception 
	 */
	public boolean isContentTypeNotInConfigFile(String contentTypeName) throws Exception{
		// Each call fetches the custom form content type ids and the content type through
		// ObjectProfileGeneratorUtil. The SOXExternalDocument name check is exact and
		// case-sensitive.
		boolean isContentTypeNotInConfigFile = false;
		List customContentTypes = ObjectProfileGeneratorUtil.getCustomFormContentTypeIds();
		ContentType contentType = ObjectProfileGeneratorUtil.getContentType(contentTypeName);
		ContentTypeId contentTypeId = contentType.getContentTypeId();
		if(contentType.getName().equals("SOXExternalDocument") || customContentTypes.contains(contentTypeId)) {
			isContentTypeNotInConfigFile = true;
		}
		return isContentTypeNotInConfigFile;
	}
	
	/**
	 * This method processes viewType for content Type.
	 * 
	 * @param objectTypeProperty : object type the view is added to.
	 * @param isDetailView       : true for the Detail view.
	 * @param element            : tile definition element of the view.
	 * @param viewType           : it holds Detail,List,Folder as a View name. 
	 * @throws Exception 
	 */
	private void populateObjectViews(ObjectTypeProperty objectTypeProperty, boolean isDetailView,Element element,String viewType) throws Exception
	{
		this.isDetailView = isDetailView; // used for checking weather the config xml file is detail view or other views
										//Under Details only system properties will be added.		
		propertyVOList = new ArrayList();
		// Each configured view starts with a fresh propertyVOList, filled by walking its tile with
		// merging on, and then builds the PropertyVO list from it.
		this.populateTilesElement(element,false);
		this.populateObjectViews(objectTypeProperty, isDetailView, viewType);
	}
	private void populateObjectViews(ObjectTypeProperty objectTypeProperty, boolean isDetailView,String viewType) throws Exception
	{
		// The field is set again here because the path in main for types without tile
		// configuration calls this overload directly.
		this.isDetailView = isDetailView; // used for checking weather the config xml file is detail view or other views
										//Under Details only system properties will be added.		
		List objectViewProperties = getObjectViewProperties();
				
		// For types without tile configuration, every bundle property of the content type is
		// appended after the system properties.
		if (this.isContentTypeNotInConfigFile(contentTypeName)) {				
			this.setPropertyVO(objectViewProperties);				
				
		}	
		// setViewTypeForProperty also rewrites rich text display types before the list is stored
		// under the view name.
		this.setViewTypeForProperty(objectViewProperties,viewType);
		
		// add objectViewProperties Map into objectTypeProperty Map object	
		objectTypeProperty.addObjectTypeViews(viewType, objectViewProperties);
	
	}	
	
	/**
	 * This method returns boolean value..
	 * If we are having DetailView view for the SOXExternalDocument then only returns true to the caller else false
	 *
	 * @return boolean
	 */
	
	private boolean isObjectTypeExistInConfigTile(){
		boolean isObjectTypeExistInConfigTile = false;
		// True only while a Detail view of SOXExternalDocument is being built, judged from the
		// shared isDetailView and contentTypeName fields.
		if(this.isDetailView && contentTypeName.equals("SOXExternalDocument")){
			isObjectTypeExistInConfigTile = true;
		}
		return isObjectTypeExistInConfigTile;
	}
	
	private void setPropertyVO(List objectViewProperties) throws Exception{
		// Walks every property of every bundle of the current content type, in metadata order. The
		// bundle name is set before setPropertyName, which needs it to look up the data type.
		List bundleTypes = ObjectProfileGeneratorUtil.getBundleTypes(this.contentTypeName); //get the all bundles list of this ContentType
		int bundlesSize = bundleTypes.size();
		for(int i=0; i<bundlesSize; i++){
			BundleType bundletype = (BundleType)bundleTypes.get(i);//get the singleBundle
			List properties = bundletype.getPropertyTypes();// get properties names
			int propertiesSize = properties.size();
			for(int j=0; j<propertiesSize; j++){
				PropertyType propertyType = (PropertyType)properties.get(j);
				String propertyName = propertyType.getName();
				PropertyVO propertyVO = new PropertyVO();
				String bundleName = bundletype.getName();
				propertyVO.setBundleName(bundleName);
				propertyVO.setPropertyName(propertyName);
				this.setPropertyName(propertyName,propertyVO);
				//set the default display type values for data type 3
				String propertyValue = propertyVO.getDisplayType().getName(); 
				// A property named exactly URL gets the default display type and then the display
				// type "URL". Otherwise data type 3 properties get the default display type, as in
				// getObjectViewProperties.
				if ("URL".equals(propertyName)) {
					propertyVO.setDefaultDisplayType();
					propertyVO.setDisplayType(propertyName);
				} else if (propertyValue.equals(BundlePropertyUtil.getDataTypeString(3))) { 
					
					propertyVO.setDefaultDisplayType();
				
				}
				// Uses the same ordering and keep test as for tile properties: the order is the
				// current list size plus one, counted over kept entries only.
				propertyVO.setOrder(Integer.toString(objectViewProperties.size()+1));
				if ((this.checkPropertyName(objectViewProperties,propertyName,bundleName) || this.checkDataType(objectViewProperties,propertyVO)) && this.checkDataTypeNew(objectViewProperties,propertyVO)){
				objectViewProperties.add(propertyVO);					
				}				
			}			
		}		
	}
	/**
	 * This method sets the viewName as ListView or DetailView or FolderView.
	 * 
	 * @param propertyVOC
	 * @param viewName
	 */
	private void setViewTypeForProperty(List propertyVOC, String viewName){
		
		// Rich text properties have their size properties normalised first. set(i) stores the same
		// object back, so the list keeps its size and order.
		int propertyVOCSize = propertyVOC.size();
		for(int i=0; i<propertyVOCSize; i++){
			
			PropertyVO propertyVO = (PropertyVO) propertyVOC.get(i);
			if (propertyVO.getDisplayType().getName().equals("rich.text.area")) {
				DisplayType displayType = this.populateDisplayTypePropertiesForRichText(propertyVO);
				propertyVO.setDisplayType(displayType);				
			}			
			propertyVO.setViewType(viewName); // this call sets the viewType as ListView or Detail view or FolderView based on viewName.
			propertyVOC.set(i, propertyVO);
			
		}
	}
	
	/**
	 * This method replaces the bundle name of the property with the bundle name used by ProjectActionItem.
	 * 
	 * @param propertyVO  -  property whose bundle name has to be replaced.
	 */
	private void replaceBundleName(PropertyVO propertyVO){ 
		// special case for the contentType ProjectActionItem:
		// "SOXTask" bundle names are mapped to "ProjectActionItem" bundle names
		
		String bundleName = propertyVO.getBundleName();
		// keyChanged is still false whenever the later branches are tested, so the rules reduce to
		// this: names starting with SOXProjectItem become SOXProjectItem, other names have each
		// SOXTask replaced by ProjectActionItem, other SOX names lose that prefix, and the rest
		// get ProjectActionItem in front. Examples: "SOXTaskDates" becomes
		// "ProjectActionItemDates", "SOXDates" becomes "Dates", and "Dates" becomes
		// "ProjectActionItemDates".
		boolean keyChanged = false;
		
		if (bundleName.startsWith("SOXProjectItem")){
			bundleName = this.getSharedBundle();
			keyChanged = true;
		} else if (bundleName.indexOf("SOXTask") !=-1) {
			// replaceAll takes a regular expression, but "SOXTask" has no special characters, so
			// this acts as a literal replacement of every occurrence.
			bundleName = bundleName.replaceAll("SOXTask", "ProjectActionItem");
			keyChanged = true;
		} else if (bundleName.startsWith("SOX")&& !keyChanged) {
			bundleName = bundleName.substring("SOX".length(),bundleName.length());
		} else if (!keyChanged) {
			bundleName = "ProjectActionItem".concat(bundleName);
		}	
		propertyVO.setBundleName(bundleName);
	}
	// This method returns shared bundle for the contentType ProjectActionItem
	private String getSharedBundle(){
		return "SOXProjectItem";
	}
	
	/**
	 * Returns false for content types that have no tree view
	 * (SOXBusEntity, SOXSignature, SOXMilestone, ProjectActionItem), true otherwise.
	 * 
	 * @return boolean
	 */
	private boolean checkContentTypeForTreeView(String contentTypeName){			
		// A blank name throws IllegalStateException. Names are compared case-sensitively, so only
		// the exact four spellings turn the tree view off.
		if (!StringUtil.isGood(contentTypeName)) {		
			String message = "ContentType does not exist";
			logger.error("ContentType does not exist");
			throw new IllegalStateException(message);
		}
		
		boolean contentTypeListViewEnabled = true;
		// This condition is for filtering SOXBusEntity,SOXSignature,SOXMilestone,ProjectActionItem tree view
		if (contentTypeName.equals("SOXBusEntity")||contentTypeName.equals("SOXSignature")
				
				||contentTypeName.equals("SOXMilestone")||contentTypeName.equals("ProjectActionItem")) {
						
			contentTypeListViewEnabled = false;
						
		}		
		return contentTypeListViewEnabled;
	}
	
	/**
	 * This methods returns boolean value to the caller and checks the contentType supports the overview page, 
	 * This is used for adding Object Overview Tab information for the Object
	 * 
	 * @return boolean
	 */
	
	private boolean checkContentTypeForOverview(String contentTypeName){		
		// Case-sensitive match against five names. getElementForOverview has no branch for
		// SOXMilestone; main fills that type's list without a tile.
		boolean contentTypeOverviewEnabled = false;
		// This condition is for  SOXBusEntity, SOXAccount, SOXProcess, RiskAssessment, SOXMilestone enables/adds
		if (contentTypeName.equals("SOXBusEntity")||contentTypeName.equals("SOXAccount")
				||contentTypeName.equals("SOXProcess")||contentTypeName.equals("RiskAssessment")||
				contentTypeName.equals("SOXMilestone")) {						
			contentTypeOverviewEnabled = true;						
		}		
		return contentTypeOverviewEnabled;
	}
	
	private Element getElementForDetailview(String contentTypeName) throws Exception
	{
		
		// Each known content type first tries its custom.definition property and falls back to
		// default.definition when that tile is not loaded. ProjectActionItem shares the task
		// definitions of SOXTask. A blank name from the properties makes getElement throw
		// IllegalArgumentException before the checks below.
		String tileDefName ="";
		Element element = null;
		if (contentTypeName.equalsIgnoreCase("SOXBusEntity")) { 
			// ConfigProperties: It will checks whether custom definition tile file exists or not 
			// in op-config.properties file. If it is available, it uses custom definition tile file
			// otherwise uses default(OOTB) definition tile file
			tileDefName = ObjectProfileGenerator.getProperty("custom.definition.busentity.detail.view");
			element = this.getElement(tileDefName);
			if (element == null) {
				tileDefName = ObjectProfileGenerator.getProperty("default.definition.busentity.detail.view");
				element = this.getElement(tileDefName);
			}
		}
		else if (contentTypeName.equalsIgnoreCase("SOXAccount")){			
			tileDefName = ObjectProfileGenerator.getProperty("custom.definition.account.detail.view");
			element = this.getElement(tileDefName); 
			if (element == null) {
				tileDefName = ObjectProfileGenerator.getProperty("default.definition.account.detail.view");
				element = this.getElement(tileDefName);  
			}
		} else if (contentTypeName.equalsIgnoreCase("SOXSubaccount")){			
			tileDefName = ObjectProfileGenerator.getProperty("custom.definition.subaccount.detail.view");
			element = this.getElement(tileDefName);  
			if (element == null) {
				tileDefName = ObjectProfileGenerator.getProperty("default.definition.subaccount.detail.view");
				element = this.getElement(tileDefName); 
			}
		} else if (contentTypeName.equalsIgnoreCase("SOXProcess")) {			
			tileDefName = ObjectProfileGenerator.getProperty("custom.definition.process.detail.view");
			element = this.getElement(tileDefName);   
			if (element == null) {
				tileDefName = ObjectProfileGenerator.getProperty("default.definition.process.detail.view");
				element = this.getElement(tileDefName);  
			}
		} else if (contentTypeName.equalsIgnoreCase("SOXSubprocess")) {			
			tileDefName = ObjectProfileGenerator.getProperty("custom.definition.subprocess.detail.view");
			element = this.getElement(tileDefName);  
			if (element == null) {
				tileDefName = ObjectProfileGenerator.getProperty("default.definition.subprocess.detail.view");
				element = this.getElement(tileDefName);  
			}
		} else if (contentTypeName.equalsIgnoreCase("SOXControlObjective")) {
			tileDefName = ObjectProfileGenerator.getProperty("custom.definition.controlobjective.detail.view");
			element = this.getElement(tileDefName);  
			if (element == null) {
				tileDefName = ObjectProfileGenerator.getProperty("default.definition.controlobjective.detail.view");
				element = this.getElement(tileDefName);  
			}
		} else if (contentTypeName.equalsIgnoreCase("SOXRisk")) {
			tileDefName = ObjectProfileGenerator.getProperty("custom.definition.risk.detail.view");
			element = this.getElement(tileDefName);  
			if (element == null) {
				tileDefName = ObjectProfileGenerator.getProperty("default.definition.risk.detail.view");
				element = this.getElement(tileDefName);  
			}
		} else if (contentTypeName.equalsIgnoreCase("SOXControl")) {			
			tileDefName = ObjectProfileGenerator.getProperty("custom.definition.control.detail.view");
			element = this.getElement(tileDefName);
			if (element == null) {
				tileDefName = ObjectProfileGenerator.getProperty("default.definition.control.detail.view");
				element = this.getElement(tileDefName); 
			}
		} else if (contentTypeName.equalsIgnoreCase("SOXTest")) {			
			tileDefName = ObjectProfileGenerator.getProperty("custom.definition.test.detail.view");
			element = this.getElement(tileDefName);  
			if (element == null) {
				tileDefName = ObjectProfileGenerator.getProperty("default.definition.test.detail.view");
				element = this.getElement(tileDefName);   
			}
		} else if (contentTypeName.equalsIgnoreCase("SOXTestResult")) {			
			tileDefName = ObjectProfileGenerator.getProperty("custom.definition.testresult.detail.view");
			element = this.getElement(tileDefName);  
			if (element == null) {
				tileDefName = ObjectProfileGenerator.getProperty("default.definition.testresult.detail.view");
				element = this.getElement(tileDefName);    
			}
		} else if (contentTypeName.equalsIgnoreCase("SOXSignature")){			
			tileDefName = ObjectProfileGenerator.getProperty("custom.definition.signature.detail.view");
			element = this.getElement(tileDefName);   
			if (element == null) {
				tileDefName = ObjectProfileGenerator.getProperty("default.definition.signature.detail.view");
				element = this.getElement(tileDefName); 
			}
		} else if (contentTypeName.equalsIgnoreCase("SOXMilestone")){			
			tileDefName = ObjectProfileGenerator.getProperty("custom.definition.milestone.detail.view");
			element = this.getElement(tileDefName);    
			if (element == null) {
				tileDefName = ObjectProfileGenerator.getProperty("default.definition.milestone.detail.view");
				element = this.getElement(tileDefName);    
			}
		} else if (contentTypeName.equalsIgnoreCase("SOXTask")){			
			tileDefName = ObjectProfileGenerator.getProperty("custom.definition.task.detail.view");
			element = this.getElement(tileDefName);
			if (element == null) {
				tileDefName = ObjectProfileGenerator.getProperty("default.definition.task.detail.view");
				element = this.getElement(tileDefName);  
			}
		} else if (contentTypeName.equalsIgnoreCase("ProjectActionItem")){			
			tileDefName = ObjectProfileGenerator.getProperty("custom.definition.task.detail.view");
			element = this.getElement(tileDefName);
			if (element == null) {
				tileDefName = ObjectProfileGenerator.getProperty("default.definition.task.detail.view");
				element = this.getElement(tileDefName);  
			}
		} else if (contentTypeName.equalsIgnoreCase("SOXIssue")) {			
			tileDefName = ObjectProfileGenerator.getProperty("custom.definition.issue.detail.view");
			element = this.getElement(tileDefName); 
			if (element == null) {
				tileDefName = ObjectProfileGenerator.getProperty("default.definition.issue.detail.view");
				element = this.getElement(tileDefName); 
			}
		} else if (contentTypeName.equalsIgnoreCase("RiskAssessment")) {
			tileDefName = ObjectProfileGenerator.getProperty("custom.definition.riskassessment.detail.view");
			element = this.getElement(tileDefName); 
			if (element == null) { 
				tileDefName = ObjectProfileGenerator.getProperty("default.definition.riskassessment.detail.view");
				element = this.getElement(tileDefName); 
			}
		} else if (contentTypeName.equalsIgnoreCase("LossEvent")) {
			tileDefName = ObjectProfileGenerator.getProperty("custom.definition.lossevent.detail.view");
			element = this.getElement(tileDefName);   
			if (element == null) {
				tileDefName = ObjectProfileGenerator.getProperty("default.definition.lossevent.detail.view");
				element = this.getElement(tileDefName);      
			}
		} else if (contentTypeName.equalsIgnoreCase("KeyRiskIndicator")) {
			tileDefName = ObjectProfileGenerator.getProperty("custom.definition.KRI.detail.view");
			element = this.getElement(tileDefName);    
			if (element == null) {
				tileDefName = ObjectProfileGenerator.getProperty("default.definition.KRI.detail.view");
				element = this.getElement(tileDefName);        
			}
		} else if (contentTypeName.equalsIgnoreCase("KeyRiskIndicatorValue")) {
			tileDefName = ObjectProfileGenerator.getProperty("custom.definition.KRIValue.detail.view");
			element = this.getElement(tileDefName);
			if (element == null) {
				tileDefName = ObjectProfileGenerator.getProperty("default.definition.KRIValue.detail.view"); 
				element = this.getElement(tileDefName);        
			}
		}
		
		// Separate messages report an unknown content type, which leaves the name empty, and a
		// definition that is not loaded, which leaves the element null; both end in
		// IllegalStateException.
		if (!StringUtil.isGood(tileDefName)) {
			
			String[] contentType = {tileDefName,contentTypeName};
			String message = ObjectProfileGeneratorUtil.getMessage("tile definition '{0}' does not exist for the content '{1}' ", contentType);
			logger.error(message);
			throw new IllegalStateException(message);
		}
		if (element == null) {
			String[] contentType = {tileDefName,contentTypeName};
			String message = ObjectProfileGeneratorUtil.getMessage("element {0} does not exist for the content {1}", contentType);
			logger.error(message);
			throw new IllegalStateException(message);
		}
		return element;
	
	}
	private Element getElementForListview(String contentTypeName) throws Exception
	{
		
		// Follows the same custom-then-default pattern as the Detail lookup over the same nineteen
		// content types, using the list.view keys.
		String tileDefName = "";
		Element element = null;
		if (contentTypeName.equalsIgnoreCase("SOXBusEntity")) { 
			tileDefName = ObjectProfileGenerator.getProperty("custom.definition.busentity.list.view");
			element = this.getElement(tileDefName);
			if (element == null) {
				tileDefName = ObjectProfileGenerator.getProperty("default.definition.busentity.list.view");
				element = this.getElement(tileDefName);
			}
		} else if (contentTypeName.equalsIgnoreCase("SOXAccount")){			
			tileDefName = ObjectProfileGenerator.getProperty("custom.definition.account.list.view");
			element = this.getElement(tileDefName); 
			if (element == null) {
				tileDefName = ObjectProfileGenerator.getProperty("default.definition.account.list.view");
				element = this.getElement(tileDefName);  
			}
		} else if (contentTypeName.equalsIgnoreCase("SOXSubaccount")){			
			tileDefName = ObjectProfileGenerator.getProperty("custom.definition.subaccount.list.view");
			element = this.getElement(tileDefName);  
			if (element == null) {
				tileDefName = ObjectProfileGenerator.getProperty("default.definition.subaccount.list.view");
				element = this.getElement(tileDefName); 
			}
		} else if (contentTypeName.equalsIgnoreCase("SOXProcess")) {			
			tileDefName = ObjectProfileGenerator.getProperty("custom.definition.process.list.view");
			element = this.getElement(tileDefName);   
			if (element == null) {
				tileDefName = ObjectProfileGenerator.getProperty("default.definition.process.list.view");
				element = this.getElement(tileDefName);  
			}
		} else if (contentTypeName.equalsIgnoreCase("SOXSubprocess")) {			
			tileDefName = ObjectProfileGenerator.getProperty("custom.definition.subprocess.list.view");
			element = this.getElement(tileDefName);  
			if (element == null) {
				tileDefName = ObjectProfileGenerator.getProperty("default.definition.subprocess.list.view");
				element = this.getElement(tileDefName);  
			}
		} else if (contentTypeName.equalsIgnoreCase("SOXControlObjective")) {
			tileDefName = ObjectProfileGenerator.getProperty("custom.definition.controlobjective.list.view");
			element = this.getElement(tileDefName);  
			if (element == null) {
				tileDefName = ObjectProfileGenerator.getProperty("default.definition.controlobjective.list.view");
				element = this.getElement(tileDefName);  
			}
		} else if (contentTypeName.equalsIgnoreCase("SOXRisk")) {
			tileDefName = ObjectProfileGenerator.getProperty("custom.definition.risk.list.view");
			element = this.getElement(tileDefName);  
			if (element == null) {
				tileDefName = ObjectProfileGenerator.getProperty("default.definition.risk.list.view");
				element = this.getElement(tileDefName);  
			}
		} else if (contentTypeName.equalsIgnoreCase("SOXControl")) {			
			tileDefName = ObjectProfileGenerator.getProperty("custom.definition.control.list.view");
			element = this.getElement(tileDefName);
			if (element == null) {
				tileDefName = ObjectProfileGenerator.getProperty("default.definition.control.list.view");
				element = this.getElement(tileDefName); 
			}
		} else if (contentTypeName.equalsIgnoreCase("SOXTest")) {			
			tileDefName = ObjectProfileGenerator.getProperty("custom.definition.test.list.view");
			element = this.getElement(tileDefName);  
			if (element == null) {
				tileDefName = ObjectProfileGenerator.getProperty("default.definition.test.list.view");
				element = this.getElement(tileDefName);   
			}
		} else if (contentTypeName.equalsIgnoreCase("SOXTestResult")) {			
			tileDefName = ObjectProfileGenerator.getProperty("custom.definition.testresult.list.view");
			element = this.getElement(tileDefName);  
			if (element == null) {
				tileDefName = ObjectProfileGenerator.getProperty("default.definition.testresult.list.view");
				element = this.getElement(tileDefName);    
			}
		} else if (contentTypeName.equalsIgnoreCase("SOXSignature")){			
			tileDefName = ObjectProfileGenerator.getProperty("custom.definition.signature.list.view");
			element = this.getElement(tileDefName);   
			if (element == null) {
				tileDefName = ObjectProfileGenerator.getProperty("default.definition.signature.list.view");
				element = this.getElement(tileDefName); 
			}
		} else if (contentTypeName.equalsIgnoreCase("SOXMilestone")){			
			tileDefName = ObjectProfileGenerator.getProperty("custom.definition.milestone.list.view");
			element = this.getElement(tileDefName);    
			if (element == null) {
				tileDefName = ObjectProfileGenerator.getProperty("default.definition.milestone.list.view");
				element = this.getElement(tileDefName);    
			}
		} else if (contentTypeName.equalsIgnoreCase("SOXTask")){			
			tileDefName = ObjectProfileGenerator.getProperty("custom.definition.task.list.view");
			element = this.getElement(tileDefName);
			if (element == null) {
				tileDefName = ObjectProfileGenerator.getProperty("default.definition.task.list.view");
				element = this.getElement(tileDefName);  
			}
		} else if (contentTypeName.equalsIgnoreCase("ProjectActionItem")){			
			tileDefName = ObjectProfileGenerator.getProperty("custom.definition.task.list.view");
			element = this.getElement(tileDefName);
			if (element == null) {
				tileDefName = ObjectProfileGenerator.getProperty("default.definition.task.list.view");
				element = this.getElement(tileDefName);  
			}
		} else if (contentTypeName.equalsIgnoreCase("SOXIssue")) {			
			tileDefName = ObjectProfileGenerator.getProperty("custom.definition.issue.list.view");
			element = this.getElement(tileDefName); 
			if (element == null) {
				tileDefName = ObjectProfileGenerator.getProperty("default.definition.issue.list.view");
				element = this.getElement(tileDefName); 
			}
		} else if (contentTypeName.equalsIgnoreCase("RiskAssessment")) {
			tileDefName = ObjectProfileGenerator.getProperty("custom.definition.riskassessment.list.view");
			element = this.getElement(tileDefName); 
			if (element == null) { 
				tileDefName = ObjectProfileGenerator.getProperty("default.definition.riskassessment.list.view");
				element = this.getElement(tileDefName); 
			}
		} else if (contentTypeName.equalsIgnoreCase("KeyRiskIndicator")) {
			tileDefName = ObjectProfileGenerator.getProperty("custom.definition.KRI.list.view");
			element = this.getElement(tileDefName);    
			if (element == null) {
				tileDefName = ObjectProfileGenerator.getProperty("default.definition.KRI.list.view");
				element = this.getElement(tileDefName);        
			}
		} else if (contentTypeName.equalsIgnoreCase("KeyRiskIndicatorValue")) {
			tileDefName = ObjectProfileGenerator.getProperty("custom.definition.KRIValue.list.view");
			element = this.getElement(tileDefName);
			if (element == null) {
				tileDefName = ObjectProfileGenerator.getProperty("default.definition.KRIValue.list.view"); 
				element = this.getElement(tileDefName);        
			}
		} else if (contentTypeName.equalsIgnoreCase("LossEvent")) {
			tileDefName = ObjectProfileGenerator.getProperty("custom.definition.lossevent.list.view");
			element = this.getElement(tileDefName);   
			if (element == null) {
				tileDefName = ObjectProfileGenerator.getProperty("default.definition.lossevent.list.view");
				element = this.getElement(tileDefName);      
			}
		}

		if (!StringUtil.isGood(tileDefName)) {
			
			String[] contentType = {tileDefName,contentTypeName};
			String message = ObjectProfileGeneratorUtil.getMessage("tile definition '{0}' does not exist for the content '{1}' ", contentType);
			logger.error(message);
			throw new IllegalStateException(message);
		}
		if (element == null) {
			String[] contentType = {tileDefName,contentTypeName};
			String message = ObjectProfileGeneratorUtil.getMessage("element {0} does not exist for the content {1}", contentType);
			logger.error(message);
			throw new IllegalStateException(message);
		}
		return element;
	
	}
	
	private Element getElementForTreeview(String contentTypeName) throws Exception
	{
		// No branch exists for the four types excluded by checkContentTypeForTreeView, so calling
		// this for them throws.
		String tileDefName = "";

		Element element = null;
		 if (contentTypeName.equalsIgnoreCase("SOXAccount")){			
			tileDefName = ObjectProfileGenerator.getProperty("custom.definition.account.tree.view");
			element = this.getElement(tileDefName); 
			if (element == null) {
				tileDefName = ObjectProfileGenerator.getProperty("default.definition.account.tree.view");
				element = this.getElement(tileDefName);  
			}
		} else if (contentTypeName.equalsIgnoreCase("SOXSubaccount")){			
			tileDefName = ObjectProfileGenerator.getProperty("custom.definition.subaccount.tree.view");
			element = this.getElement(tileDefName);  
			if (element == null) {
				tileDefName = ObjectProfileGenerator.getProperty("default.definition.subaccount.tree.view");
				element = this.getElement(tileDefName); 
				// If neither subaccount tree definition is loaded, the default subaccount list
				// view tile serves as the Folder view; no other type has this third fallback.
				if (element == null) {
					tileDefName = ObjectProfileGenerator.getProperty("default.definition.subaccount.list.view");
					element = this.getElement(tileDefName); 
				}
			}
		} else if (contentTypeName.equalsIgnoreCase("SOXProcess")) {			
			tileDefName = ObjectProfileGenerator.getProperty("custom.definition.process.tree.view");
			element = this.getElement(tileDefName);   
			if (element == null) {
				tileDefName = ObjectProfileGenerator.getProperty("default.definition.process.tree.view");
				element = this.getElement(tileDefName);  
			}
		} else if (contentTypeName.equalsIgnoreCase("SOXSubprocess")) {			
			tileDefName = ObjectProfileGenerator.getProperty("custom.definition.subprocess.tree.view");
			element = this.getElement(tileDefName);  
			if (element == null) {
				tileDefName = ObjectProfileGenerator.getProperty("default.definition.subprocess.tree.view");
				element = this.getElement(tileDefName);  
			}
		} else if (contentTypeName.equalsIgnoreCase("SOXControlObjective")) {
			tileDefName = ObjectProfileGenerator.getProperty("custom.definition.controlobjective.tree.view");
			element = this.getElement(tileDefName);  
			if (element == null) {
				tileDefName = ObjectProfileGenerator.getProperty("default.definition.controlobjective.tree.view");
				element = this.getElement(tileDefName);  
			}
		} else if (contentTypeName.equalsIgnoreCase("SOXRisk")) {
			tileDefName = ObjectProfileGenerator.getProperty("custom.definition.risk.tree.view");
			element = this.getElement(tileDefName);  
			if (element == null) {
				tileDefName = ObjectProfileGenerator.getProperty("default.definition.risk.tree.view");
				element = this.getElement(tileDefName);  
			}
		} else if (contentTypeName.equalsIgnoreCase("SOXControl")) {			
			tileDefName = ObjectProfileGenerator.getProperty("custom.definition.control.tree.view");
			element = this.getElement(tileDefName);
			if (element == null) {
				tileDefName = ObjectProfileGenerator.getProperty("default.definition.control.tree.view");
				element = this.getElement(tileDefName); 
			}
		} else if (contentTypeName.equalsIgnoreCase("SOXTest")) {			
			tileDefName = ObjectProfileGenerator.getProperty("custom.definition.test.tree.view");
			element = this.getElement(tileDefName);  
			if (element == null) {
				tileDefName = ObjectProfileGenerator.getProperty("default.definition.test.tree.view");
				element = this.getElement(tileDefName);   
			}
		} else if (contentTypeName.equalsIgnoreCase("SOXTestResult")) {			
			tileDefName = ObjectProfileGenerator.getProperty("custom.definition.testresult.tree.view");
			element = this.getElement(tileDefName);  
			if (element == null) {
				tileDefName = ObjectProfileGenerator.getProperty("default.definition.testresult.tree.view");
				element = this.getElement(tileDefName);    
			}
		} else if (contentTypeName.equalsIgnoreCase("SOXTask")){			
			tileDefName = ObjectProfileGenerator.getProperty("custom.definition.task.tree.view");
			element = this.getElement(tileDefName);
			if (element == null) {
				tileDefName = ObjectProfileGenerator.getProperty("default.definition.task.tree.view");
				element = this.getElement(tileDefName);  
			}
		} else if (contentTypeName.equalsIgnoreCase("SOXIssue")) {			
			tileDefName = ObjectProfileGenerator.getProperty("custom.definition.issue.tree.view");
			element = this.getElement(tileDefName); 
			if (element == null) {
				tileDefName = ObjectProfileGenerator.getProperty("default.definition.issue.tree.view");
				element = this.getElement(tileDefName); 
			}
		} else if (contentTypeName.equalsIgnoreCase("RiskAssessment")) {
			tileDefName = ObjectProfileGenerator.getProperty("custom.definition.riskassessment.tree.view");
			element = this.getElement(tileDefName); 
			if (element == null) { 
				tileDefName = ObjectProfileGenerator.getProperty("default.definition.riskassessment.tree.view");
				element = this.getElement(tileDefName); 
			}
		} 
		else if (contentTypeName.equalsIgnoreCase("LossEvent")) {
			tileDefName = ObjectProfileGenerator.getProperty("custom.definition.lossevent.tree.view");
			element = this.getElement(tileDefName);   
			if (element == null) {
				tileDefName = ObjectProfileGenerator.getProperty("default.definition.lossevent.tree.view");
				element = this.getElement(tileDefName);      
			}
		} 
		else if (contentTypeName.equalsIgnoreCase("KeyRiskIndicator")) {
			tileDefName = ObjectProfileGenerator.getProperty("custom.definition.KRI.tree.view");
			element = this.getElement(tileDefName);    
			if (element == null) {
				tileDefName = ObjectProfileGenerator.getProperty("default.definition.KRI.tree.view");
				element = this.getElement(tileDefName);        
			}
		} else if (contentTypeName.equalsIgnoreCase("KeyRiskIndicatorValue")) {
			tileDefName = ObjectProfileGenerator.getProperty("custom.definition.KRIValue.tree.view");
			element = this.getElement(tileDefName);
			if (element == null) {
				tileDefName = ObjectProfileGenerator.getProperty("default.definition.KRIValue.tree.view"); 
				element = this.getElement(tileDefName);        
			}
		} 
		
		if (!StringUtil.isGood(tileDefName)) {
			String[] contentType = {tileDefName,contentTypeName};
			String message = ObjectProfileGeneratorUtil.getMessage("tile definition '{0}' does not exist for the content '{1}' ", contentType);
			logger.error(message);
			throw new IllegalStateException(message);
		}
		if (element == null) {
			String[] contentType = {tileDefName,contentTypeName};
			String message = ObjectProfileGeneratorUtil.getMessage("element {0} does not exist for the content {1}", contentType);
			logger.error(message);
			throw new IllegalStateException(message);
		}
		return element;
	
	}
	private Element getElementForOverview(String contentTypeName) throws Exception
	{
		// Only four types have overview definitions here; any other name leaves tileDefName empty
		// and throws.
		String tileDefName = "";
		Element element = null;
		if (contentTypeName.equalsIgnoreCase("SOXBusEntity")) { 
			tileDefName = ObjectProfileGenerator.getProperty("custom.definition.busentity.overview");
			element = this.getElement(tileDefName);
			if (element == null) {
				tileDefName = ObjectProfileGenerator.getProperty("default.definition.busentity.overview");
				element = this.getElement(tileDefName);
			}
		} else if (contentTypeName.equalsIgnoreCase("SOXAccount")){			
			tileDefName = ObjectProfileGenerator.getProperty("custom.definition.account.overview");
			element = this.getElement(tileDefName); 
			if (element == null) {
				tileDefName = ObjectProfileGenerator.getProperty("default.definition.account.overview");
				element = this.getElement(tileDefName);  
			}
		} else if (contentTypeName.equalsIgnoreCase("SOXProcess")) {			
			tileDefName = ObjectProfileGenerator.getProperty("custom.definition.process.overview");
			element = this.getElement(tileDefName);   
			if (element == null) {
				tileDefName = ObjectProfileGenerator.getProperty("default.definition.process.overview");
				element = this.getElement(tileDefName);  
			}
		} else if (contentTypeName.equalsIgnoreCase("RiskAssessment")) {
			tileDefName = ObjectProfileGenerator.getProperty("custom.definition.riskassessment.overview");
			element = this.getElement(tileDefName); 
			if (element == null) { 
				tileDefName = ObjectProfileGenerator.getProperty("default.definition.riskassessment.overview");
				element = this.getElement(tileDefName); 
			}
		} 
		if (!StringUtil.isGood(tileDefName)) {
			String[] contentType = {tileDefName,contentTypeName};
			String message = ObjectProfileGeneratorUtil.getMessage("tile definition '{0}' does not exist for the content '{1}' ", contentType);
			logger.error(message);
			throw new IllegalStateException(message);
		}
		if (element == null) {
			String[] contentType = {tileDefName,contentTypeName};
			String message = ObjectProfileGeneratorUtil.getMessage("element {0} does not exist for the content {1}", contentType);
			logger.error(message);
			throw new IllegalStateException(message);
		}
		return element;
	
	}
	private DisplayType populateDisplayTypePropertiesForRichText(PropertyVO propertyVO){
		
		// Rebuilds the property list of the rich text display type. Each existing property is
		// kept, with a columnUnit entry inserted after column.size and a rowUnit entry after
		// row.size. When checkRichTextValues rejects the values, both sizes are replaced with the
		// rich.text tool properties.
		DisplayType displayType = propertyVO.getDisplayType();
		List displayTypesProperties = new ArrayList();
		List currentDisplayTypeProperties = displayType.getDisplayTypeProperties();
		int displayTypeSize;		displayTypeSize = currentDisplayTypeProperties.size();
		
		boolean isValidRichTextValue =  checkRichTextValues(propertyVO,currentDisplayTypeProperties);
		for (int j = 0; j< displayTypeSize; j++) {
			String displayPropertyValue;
			DisplayTypeProperty displayTypeProperty = (DisplayTypeProperty) currentDisplayTypeProperties.get(j);
			displayTypesProperties.add(displayTypeProperty);
			String displayPropertyName = displayTypeProperty.getName();
			String value = displayTypeProperty.getValue();
			if (displayPropertyName.equals("column.size")) {
				displayPropertyValue = value;
				if (!isValidRichTextValue) {
					displayPropertyValue = ObjectProfileGenerator.getProperty("rich.text.column.size");
				}
				// A percent sign and everything after it are cut from the stored column size, so
				// "80%" is stored as "80".
				int displayPropertyIndex = displayPropertyValue.indexOf("%");
				if ( displayPropertyIndex != -1) {
					displayPropertyValue = displayPropertyValue.substring(0,displayPropertyIndex);
				}
				displayTypeProperty.setValue(displayPropertyValue);
				// The unit comes from the original value, not from the replacement: "80%" gives
				// Percent, "600" gives Pixels, and an empty value gives an empty unit.
				displayPropertyValue = formatRichTextValue(value);
				displayTypesProperties.add(new DisplayTypeProperty("columnUnit",displayPropertyValue));
			} else if (displayPropertyName.equals("row.size")) {
				if (!isValidRichTextValue) {
					displayPropertyValue = ObjectProfileGenerator.getProperty("rich.text.row.size");
					displayTypeProperty.setValue(displayPropertyValue);
				}
			// Row sizes always get the unit Pixels, whether or not the value was replaced.
			displayTypesProperties.add(new DisplayTypeProperty("rowUnit", "Pixels"));
			}
		}
		displayType.setDisplayTypeProperties(displayTypesProperties);
		return displayType;
		
	}
	
	private boolean checkRichTextValues(PropertyVO propertyVO,List displayTypeProperties){
		// Starts from valid and marks the set invalid on any bad value: a negative numeric value,
		// a row.size containing %, or a column.size whose number before % is outside 0 to 100.
		// Example: column.size "120%" fails, "50%" passes, and "600" passes as a non-negative
		// number.
		int displayTypeSize = displayTypeProperties.size();
		String displayPropertyName;
		String value;

		boolean isDefault = true;
		
		for(int j=0; j<displayTypeSize; j++){
				
			DisplayTypeProperty displayTypeProperty = (DisplayTypeProperty)displayTypeProperties.get(j);
			displayPropertyName = displayTypeProperty.getName();
			value = displayTypeProperty.getValue();
			
            if(ObjectProfileGeneratorUtil.isNumeric(value)){ 
            	
                // Numeric values are checked only for their sign, whatever property they belong
                // to, and skip the row and column rules below.
                int val = Integer.parseInt(value);
                if (val < 0) {
                	isDefault = false;
                 }
            }
			else if (displayPropertyName.equals("row.size")){
				if (value.indexOf("%")!=-1){
					isDefault = false;
				}
			}
			else if (displayPropertyName.equals("column.size")) {
				String columnValue = displayTypeProperty.getValue();
				if (columnValue.indexOf("%") != -1) {
					String formatColumnValue = columnValue.substring(0,columnValue.indexOf("%"));
					// The text before % is parsed directly; a non-numeric prefix makes
					// Integer.parseInt throw NumberFormatException, which this method does not
					// catch.
					int column = Integer.parseInt(formatColumnValue);
					if (column < 0 || column > 100 ) {
						isDefault = false;
					}
				}
			}
		}
		
		if (!isDefault) {
			String[] bundleInfo = {propertyVO.getBundleName(),propertyVO.getPropertyName()};
			String message = ObjectProfileGeneratorUtil.getMessage("Validate Warning : Rich Text properties of the property '{0}' for a bundle '{1}' are not valid, reverting to default row & column values(250, 100%) ",bundleInfo);
			logger.error(message);
		}
		return isDefault;		
	}
	private String formatRichTextValue(String value) {
		// Returns Percent when the value contains %, Pixels for any other non-blank value, and an
		// empty string for blank input.
		String unitStr = "";
		if (StringUtil.isGood(value)) {
			if (value.indexOf("%") != -1) {
				unitStr = "Percent";
			} else {
				unitStr = "Pixels";
			}
		} 
		return unitStr;
	}
	
}
