/*
 * Generates Java source files from one or more XML mapping files that describe content types, the
 * parent and child links between them, and which ones are exposed as value objects. Parsing fills
 * static maps keyed by content type name and by VO class name; the generate methods then read
 * those maps to emit the VO classes, a factory and lookup utility, a delegating support class and
 * the service interface, all written below a destination root. The order is fixed: every mapping
 * file must be parsed first, then generateVOFiles fills createdVOMap, which
 * generateObjectFactoryFile reads, and generateComplianceWSSupportFile produces both the support
 * class and the interface.
 */
package com.prilaro.apps.common.tools.WebserviceCodeGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/** 
 * This class helps to covert the Webservices xml mapping file info to Java stubs.
 */
public class WebservicesCodeGenerator {

	/**
	 * Shared parser factory and builder, created again by each constructor call; because they are
	 * static, a second instance replaces the builder used by the first.
	 */
	private static DocumentBuilderFactory 	dbFactory			= null;
	private static DocumentBuilder 			docBuilder			= null;
	/**
	 * Per-instance DOM of the last parsed mapping file; each call to populateContentTypeInfo
	 * overwrites it.
	 */
	private 	   Document 				document			= null;

	/**
	 * Content type names already emitted as VO classes, stored with key and value equal; it marks
	 * nodes as visited during the relationship walk and later drives the factory branches.
	 */
	private static HashMap createdVOMap = new HashMap();
	/**
	 * VO class names for which a retrieval method has already been generated; being static, it
	 * stays filled, so a second getAllRetrievalAPI call in the same JVM emits nothing.
	 */
	private static HashMap createMethodMap = new HashMap();
	/**
	 * Parent content type name to a comma-joined list of child content type names, such as "B,C"
	 * after two relationship rows for parent A.
	 */
	private static HashMap relationShipMap = new HashMap();
	/**
	 * Content type name to VO class name, filled only for content types marked expose="true"; a
	 * missing entry means the type has no generated class.
	 */
	private static HashMap voClassNameMap = new HashMap();
	/**
	 * Reverse of voClassNameMap, VO class name to content type name; when two types share a VO
	 * class name, the one parsed last wins.
	 */
	private static HashMap voContentTypeNameMap = new HashMap();
	/**
	 * Content type name to the suffix used for generated getter, setter and retrieval method
	 * names, filled for every contentTypeInfo whether exposed or not.
	 */
	private static HashMap methodNameMap = new HashMap();
	
	
	/**
	 * Four spaces, used as one indentation level in all generated source.
	 */
	private static String TAB = "    ";
	private static String NEW_LINE = "\n";
	/**
	 * Root directory below which writeToFile creates the package directories.
	 */
	private String filePath = null;
	
	/**
	 * Only prepares the parser; nothing is read or written until populateContentTypeInfo and the
	 * generate methods are called.
	 */
	public WebservicesCodeGenerator(String filePath) throws Exception{
		this.filePath = filePath;
        dbFactory = DocumentBuilderFactory.newInstance();
        dbFactory.setIgnoringComments(true);
        // Any of these setFeature calls can fail with ParserConfigurationException if the platform
        // parser lacks the feature, and that failure is rethrown wrapped, so construction then
        // fails.
        try {
        	// Do not resolve external entities or DTDs from the mapping files
        	dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        	dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        	dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        	dbFactory.setExpandEntityReferences(false);
        	docBuilder = dbFactory.newDocumentBuilder();        
        } catch(ParserConfigurationException pcException){
        	throw new Exception(pcException);
        }        
	}
		
    /**
     * Parses one mapping file and merges its data into the static maps, so calling it for several
     * files accumulates content from all of them; entries with the same key in a later file
     * replace earlier ones.
     */
    private void populateContentTypeInfo(String file) throws Exception{

        try {
            // Parse and I/O failures are rethrown as plain Exceptions whose message holds the
            // original exception text.
            document = docBuilder.parse(file);
        }catch (SAXException saxException) {
            throw new Exception(" SAX Parse error : " + saxException);
        }catch (IOException ioException) {
            throw new Exception(" File not found / IO error : " + ioException);            
        }

        // Takes the document element, so a processing instruction or DOCTYPE placed before it is
        // passed over.
        Element rootNode = document.getDocumentElement();
        // Relationships are read before type info, though neither pass depends on the other's
        // result; getElementsByTagName matches at any depth under the root.
        NodeList nodes = rootNode.getElementsByTagName("contentTypeRelationship");
        populateContentTypeRelationships( nodes );

        // Reuses the same variable for the second element list; the first list has already been
        // consumed.
        nodes = rootNode.getElementsByTagName("contentTypeInfo");
        populateContentTypeRelatedInfo( nodes ); 
    }
    
	/**
	 * For each contentTypeInfo element, records its method name suffix and, if exposed, the
	 * forward and reverse VO class name mappings.
	 */
	private void populateContentTypeRelatedInfo( NodeList nodes ){

        Node nodeItem = null;
        String contentTypeName = "";
        String voClassName = "";
        String methodName = "";
        String expose = "";
        NamedNodeMap nodeMap = null;

        // An empty NodeList leaves all maps unchanged.
        for (int i = 0 ; i < nodes.getLength();i++){

            nodeItem = nodes.item(i);

            nodeMap = nodeItem.getAttributes();
                        
            // Elements without any attributes are skipped; an element that has some attributes but
            // lacks one of the four read below makes getNamedItem return null, and the following
            // getNodeValue call then throws.
            if(nodeItem.hasAttributes()){        
                // Attribute values are taken as is, without trimming, so surrounding spaces become
                // part of map keys and generated names.
                contentTypeName = nodeMap.getNamedItem("name").getNodeValue();
                expose = nodeMap.getNamedItem("expose").getNodeValue();
                voClassName = nodeMap.getNamedItem("voObjectName").getNodeValue();
                methodName = nodeMap.getNamedItem("methodName").getNodeValue();
                // Recorded before the expose check, so unexposed types still have a method name
                // even though no class is generated for them.
                methodNameMap.put(contentTypeName,methodName);
                // Only the exact, case-sensitive string "true" exposes a type; "TRUE" or "yes"
                // leaves it out of both VO maps.
                if (expose.equals("true")){                	
                	voClassNameMap.put(contentTypeName,voClassName);      
                	voContentTypeNameMap.put(voClassName,contentTypeName);                		                	            	
                }                
            }            
        }        
    }

	/**
	 * Groups child content type names under their parent by appending each contentTypeRelationship
	 * row to a comma-joined string.
	 */
	private void populateContentTypeRelationships( NodeList nodes ){

        Node nodeItem = null;
        String parentString = "";
        String assocChildString = "";
        NamedNodeMap nodeMap = null;
        
        for (int i = 0 ; i < nodes.getLength();i++){
            nodeItem = nodes.item(i);  
            nodeMap = nodeItem.getAttributes();
            
            // Rows without attributes are skipped; a row missing parent or child throws when
            // getNodeValue is called on the null attribute.
            if(nodeItem.hasAttributes()){        
                parentString = nodeMap.getNamedItem("parent").getNodeValue();
                assocChildString = nodeMap.getNamedItem("child").getNodeValue();
                // Appends to any list already stored for this parent, including one from an
                // earlier mapping file; for parent A with rows child=B then child=C the stored
                // value goes from "B" to "B,C", and a repeated pair is appended twice.
                String assocChilds = (String)relationShipMap.get(parentString);
                if (assocChilds != null){
                    assocChilds = assocChilds + "," + assocChildString;
                }else{
                    assocChilds = assocChildString;
                }
                // Overwrites the previous joined string with the extended one, so the map holds
                // one entry per parent.
                relationShipMap.put(parentString,assocChilds);
            }            
        }
    }
	
    /**
     * Builds the source text of one VO class that extends ComplianceObject and holds one array
     * field, with setter and getter, for each exposed child type listed in cTypes.
     */
    private void createFile(String contentType, String voClassName, String[] cTypes) throws Exception{

    	StringBuffer sb = new StringBuffer();
    	// Every generated VO class goes into this fixed package, which the factory and retrieval
    	// methods also hardcode as a prefix.
    	String packageName = "com.prilaro.webservices.compliance.vo";
    	
    	sb.append("package " + packageName + ";");
    	sb.append(NEW_LINE);
    	sb.append("import java.io.Serializable;");
    	sb.append(NEW_LINE);
    	sb.append("import java.util.List;");
    	sb.append(NEW_LINE);
    	sb.append("public class " + voClassName + " extends ComplianceObject implements Serializable{");
    	sb.append(NEW_LINE);
    	sb.append(NEW_LINE);    	
    	
    	// Child order in the generated class follows the order of the relationship rows; a child
    	// listed twice yields a duplicate field and accessors.
    	for (int i =0; i< cTypes.length ; i++){
    	    
    	    // The method name suffix comes from the child's own contentTypeInfo, not the parent's;
    	    // an unexposed child still has one but is skipped below.
    	    String methodName = (String)methodNameMap.get(cTypes[i]);
    		String voName = (String) voClassNameMap.get(cTypes[i]);
    		// Children without an exposed VO class produce no member at all.
    		if(voName != null){
    			// Lowers the first character to form the field name: for voName "RiskItem", ch is
    			// "R" and variable becomes "riskItem". replaceFirst treats ch as a regular
    			// expression, which matches a plain letter at the start.
    			String ch = voName.charAt(0) + "";
    			String variable = voName.replaceFirst(ch,ch.toLowerCase());

        		// Field type is an array of the child VO class, so each parent holds all its
        		// children of that type.
        		sb.append(TAB + "private " + voName + "[] " + variable + ";");
            	sb.append(NEW_LINE);

    			sb.append(TAB + "/**" + NEW_LINE);
    			sb.append(TAB + " * Sets the collection of " + variable + NEW_LINE);
    			sb.append(TAB + " * @param " + variable + " The " + voName + " to set." + NEW_LINE);
    			sb.append(TAB + " */");
	        	sb.append(NEW_LINE);        		
	        	// Setter name is "set" plus the methodName attribute, independent of the VO class
	        	// name; with methodName "Risks" it is setRisks.
	        	sb.append(TAB + "public void set" + methodName + "(" + voName + "[] " + variable+ "){");
	        	sb.append(NEW_LINE);
	        	sb.append(TAB + TAB + "this." + variable + " = " + variable + ";");
	        	sb.append(NEW_LINE);
	        	sb.append(TAB + "}");
	        	sb.append(NEW_LINE);
	        	

        		sb.append(TAB + "/**" + NEW_LINE);
    			sb.append(TAB + " * Retreives the collection of " + variable + NEW_LINE);
    			sb.append(TAB + " * @return Returns the " +  variable + NEW_LINE);
    			sb.append(TAB + " */");
	        	sb.append(NEW_LINE);
    
	        	// Getter mirrors the setter, using "get" plus the same suffix.
	        	sb.append(TAB + "public " + voName + "[] get" + methodName + "(){");
	        	sb.append(NEW_LINE);
	        	sb.append(TAB + TAB + "return " +  variable + ";");
	        	sb.append(NEW_LINE);
	        	sb.append(TAB + "}");
	        	sb.append(NEW_LINE);
    		}
    	}
    	   	    	    	
    	// Closes the class body; the finished text is then written as voClassName.java in the VO
    	// package.
    	sb.append("}");
    	sb.append(NEW_LINE);    
    	writeToFile( packageName,  voClassName,  sb.toString());    	
    }    
	
    /**
     * Creates one directory per package segment below filePath and then writes the class file
     * there. For example, "com.prilaro.webservices.compliance.vo" becomes
     * filePath/com/prilaro/webservices/compliance/vo/Name.java. An existing file is overwritten.
     * The bytes use the platform default charset.
     */
    private void writeToFile(String packageName, String voClassName, String sb) throws Exception{
    	    	
    	// Splits the package name on dots so each segment becomes one directory level.
    	StringTokenizer st = new StringTokenizer(packageName,".");
    	    	
    	File file = null;
    	// Each iteration extends this path by one segment, so the final value is the full package
    	// directory.
    	String existingPath = filePath;
    	while (st.hasMoreTokens()){
    		// Uses "/" as separator, which java.io.File accepts on common platforms.
    		file = new File(existingPath + "/" + st.nextToken());
        	if (!file.exists()){
        		file.mkdir();
        		System.out.println(file.getPath());
        	}
        	// Continues from the directory just checked or created, so nested segments land inside
        	// their parents.
        	existingPath = file.getPath();    	        	
    	}
    	
    	System.out.println(existingPath  + "/" + voClassName + ".java");
    	// The stream writes the whole source in one call and is closed after the write; a failure
    	// during the write propagates before close is reached.
    	FileOutputStream fos  = new FileOutputStream(existingPath  + "/" + voClassName + ".java");
    	fos.write(sb.getBytes());
    	fos.close();
    }
    
    /**
     * Walks the relationship graph depth first from the given content type and writes one VO class
     * for each exposed type it reaches. A type that is no parent in any contentTypeRelationship
     * has no children.
     */
    private void generateVOFiles(String contentTypeName) throws Exception{
    	
    	String contentTypes = (String) relationShipMap.get(contentTypeName);
    	// For a stored value "B,C" this yields {"B","C"}; an empty array means the generated class
    	// has no child members and the loop below does nothing.
    	String[] cTypes = (contentTypes == null) ? new String[0] : contentTypes.split(",");
    	String voClassName = (String) voClassNameMap.get(contentTypeName);
    	// The starting type and every type reached here must be exposed; the loop below only
    	// recurses into exposed children, so only the initial call can hit this.
    	if(voClassName == null){
    		throw new Exception("VO class name not specified for object type : " + contentTypeName + ". Check webservices mapping file.");
    	}
    	// The class is written before any child is visited, so a parent file exists even if a
    	// later child fails.
    	createFile (contentTypeName, voClassName, cTypes);
    	// Marked as visited only after its file is written; a cycle such as A to B to A stops
    	// because A is already in the map when B lists it.
    	createdVOMap.put(contentTypeName,contentTypeName);    	    	
    	    	
    	for (int i =0; i< cTypes.length ; i++){
    		// Children that are unexposed or already generated are skipped, so each content type
    		// produces at most one file per run.
    		if((!createdVOMap.containsKey(cTypes[i])) && voClassNameMap.get(cTypes[i]) != null){
    	    	generateVOFiles(cTypes[i]);        			    			
    		}
    	}    	   	    	
    }

    /**
     * Writes BaseComplianceObjectUtil, whose getInstance maps a content type name to a new VO
     * object and whose getContentTypeName maps an object back to its content type name, using only
     * the types reached by generateVOFiles.
     */
    private void generateObjectFactoryFile() throws Exception{

    	StringBuffer sb = new StringBuffer();
    	StringBuffer sbContentTypeName = new StringBuffer();
    	String contentTypeName = "";
    	String voObjectName = "";
    	// The utility lives in the internal package and imports the whole VO package so it can
    	// name each VO class unqualified.
    	String packageName = "com.prilaro.webservices.compliance.internal";
    	    	
    	sb.append("package " + packageName + ";");
    	sb.append(NEW_LINE);
    	sb.append("import com.prilaro.webservices.compliance.vo.*;");
    	sb.append(NEW_LINE);    	
	    	sb.append("public class BaseComplianceObjectUtil {");
    	sb.append(NEW_LINE);
    	// Value returned by the generated getContentTypeName when no class name matches.
    	sb.append(TAB + "public static String DEFAULT_CONTENT_TYPE = \"__XXX__\";");
    	sb.append(NEW_LINE);    	    	
    	sb.append(TAB + "private BaseComplianceObjectUtil(){}");
    	sb.append(NEW_LINE);    	    	
    	sb.append(TAB + "/**" + NEW_LINE);
		sb.append(TAB + " * This API returns the VO object based on the content type name provided." + NEW_LINE);
		sb.append(TAB + " * @param contentTypeName content type name" + NEW_LINE);
		sb.append(TAB + " * @return BaseComplianceObject returns the base compliance object" + NEW_LINE);
    	sb.append(TAB + " */" + NEW_LINE);
    	sb.append(NEW_LINE);    	    	
    	// The generated method builds one if block per content type; when none match and neither
    	// fixed name applies, it returns null.
    	sb.append(TAB + "public static BaseComplianceObject getInstance(String contentTypeName){");
    	sb.append(NEW_LINE);
    	sb.append(TAB + TAB + "ComplianceObject compObject = null;");
    	sb.append(NEW_LINE);    	    	
    	
    	// Values equal keys in createdVOMap, so this iterates the generated content type names;
    	// HashMap order is unspecified, so branch order in the output can differ between runs.
    	Collection collection = createdVOMap.values();

    	Iterator it = collection.iterator();
    	while(it.hasNext()){
    		
    		// If generateVOFiles has not run, the collection is empty and only the two fixed
    		// branches are emitted.
    		contentTypeName = (String)it.next();
    		voObjectName = (String)voClassNameMap.get(contentTypeName);
    		// A blank or missing VO class name aborts generation; types in createdVOMap always
    		// passed the same lookup during the walk, so this guards against that map changing in
    		// between.
    		if (voObjectName == null || voObjectName.trim().length() == 0){
    			throw new Exception("VO class name not provided");
    		}
    		    		
        	// Branches are independent ifs without else, and each content type name appears once,
        	// so at most one of these generated branches sets compObject.
        	sb.append(TAB + TAB + "if (contentTypeName.equals(\"" + contentTypeName + "\")){");
        	sb.append(NEW_LINE);    	    	
        	sb.append(TAB + TAB + TAB + "compObject = new " + voObjectName + "();");
        	sb.append(NEW_LINE);        	
        	sb.append(TAB + TAB + "}");
        	sb.append(NEW_LINE);    	    	

            // Collected separately so the reverse lookup can be inserted into getContentTypeName
            // later; comparison is by fully qualified class name, so a subclass instance does not
            // match its parent's branch.
            sbContentTypeName.append(TAB + TAB + "if (object.getClass().getName().equals(\"com.prilaro.webservices.compliance.vo." + voObjectName + "\")){");
        	sbContentTypeName.append(NEW_LINE);    	    	
        	sbContentTypeName.append(TAB + TAB + TAB + "contentTypeName = \"" + contentTypeName + "\";");
        	sbContentTypeName.append(NEW_LINE);        	
        	sbContentTypeName.append(TAB + TAB + "}");
        	sbContentTypeName.append(NEW_LINE);    	    	    	
    	}
    	
    	// These two content types are mapped to fixed classes and return at once, independent of
    	// the mapping files.
    	sb.append(TAB + TAB + "if (contentTypeName.equals(\"SOXDocument\")){");
    	sb.append(NEW_LINE);    	    	
    	sb.append(TAB + TAB + TAB + "BaseComplianceObject baseCompObject = new Attachment();");
    	sb.append(NEW_LINE);        	
    	sb.append(TAB + TAB + TAB + "return baseCompObject;");
    	sb.append(NEW_LINE);    	    	
    	sb.append(TAB + TAB + "}");
    	sb.append(NEW_LINE);    	    	
    	    	
    	sb.append(TAB + TAB + "if (contentTypeName.equals(\"SOXExternalDocument\")){");
    	sb.append(NEW_LINE);    	    	
    	sb.append(TAB + TAB + TAB + "BaseComplianceObject baseCompObject = new ExternalUrlLink();");
    	sb.append(NEW_LINE);        	
    	sb.append(TAB + TAB + TAB + "return baseCompObject;");
    	sb.append(NEW_LINE);    	    	
    	sb.append(TAB + TAB + "}");
    	sb.append(NEW_LINE);    	    	
    	    	
    	// Reached when no fixed branch returned; the value is whatever the generated branches
    	// assigned, or null.
    	sb.append(TAB + "return compObject;");
    	sb.append(NEW_LINE);        	
    	sb.append(TAB + "}");
    	sb.append(NEW_LINE);    	    	
    	sb.append(NEW_LINE);    	    	
    	
    	sb.append(TAB + "/**" + NEW_LINE);
		sb.append(TAB + " * This API returns the content type name for a given compliance object." + NEW_LINE);
		sb.append(TAB + " * @param object base compliance object" + NEW_LINE);
		sb.append(TAB + " * @return String returns the content type name of the object" + NEW_LINE);
    	sb.append(TAB + " */" + NEW_LINE);    	
    	sb.append(NEW_LINE);    	    	
    	    	
    	// Starts from DEFAULT_CONTENT_TYPE and overwrites it for each matching class name; since
    	// the ifs do not stop, the last matching block wins.
    	sb.append(TAB + "public static String getContentTypeName(BaseComplianceObject object){");
    	sb.append(NEW_LINE);    	    	
    	sb.append(TAB + TAB + "String contentTypeName = DEFAULT_CONTENT_TYPE;");
    	sb.append(NEW_LINE);    	    	   	
    	// The generated blocks from the loop come first, so the fixed Attachment and
    	// ExternalUrlLink checks below take precedence if a mapping also uses those class names.
    	sb.append(sbContentTypeName.toString());
        // Fixed reverse mappings matching the two fixed cases in getInstance.
        sb.append(TAB + TAB + "if (object.getClass().getName().equals(\"com.prilaro.webservices.compliance.vo.Attachment\")){");
    	sb.append(NEW_LINE);    	    	   	        
    	sb.append(TAB + TAB + TAB + "contentTypeName = \"SOXDocument\";");
    	sb.append(NEW_LINE);            	
    	sb.append(TAB + TAB + "}");
    	sb.append(NEW_LINE);    	    	
    	
        sb.append(TAB + TAB + "if (object.getClass().getName().equals(\"com.prilaro.webservices.compliance.vo.ExternalUrlLink\")){");
    	sb.append(NEW_LINE);    	    	   	        
    	sb.append(TAB + TAB + TAB + "contentTypeName = \"SOXExternalDocument\";");
    	sb.append(NEW_LINE);            	
    	sb.append(TAB + TAB + "}");
    	sb.append(NEW_LINE);    	    	
    	
    	sb.append(NEW_LINE);    	    	
    	// Returns DEFAULT_CONTENT_TYPE when the object's class matched nothing.
    	sb.append(TAB + TAB + "return contentTypeName;");
    	sb.append(NEW_LINE);    	    	
    	sb.append(TAB + "}");
    	sb.append(NEW_LINE);    	    	
    	sb.append(NEW_LINE);    	    	
    	
    	sb.append("}");
    	// Written into the internal package alongside ComplianceWebServicesSupport.
    	writeToFile(packageName, "BaseComplianceObjectUtil", sb.toString());    	    	
    }
    
    /**
     * Emits ComplianceWebServicesSupport, which implements IComplianceWebServices by delegating
     * each method to a ComplianceWebServicesManager, and also triggers generation of that
     * interface with matching retrieval declarations.
     */
    public void generateComplianceWSSupportFile() throws Exception{    	
    	
    	StringBuffer sb = new StringBuffer();
    	// Same internal package as the factory utility, so both generated classes share a
    	// directory.
    	String packageName = "com.prilaro.webservices.compliance.internal";    	

    	sb.append("package " + packageName + ";");
    	sb.append(NEW_LINE);
    	sb.append("import java.util.List;");
    	sb.append(NEW_LINE);
    	// The interface named here is the one generateComplianceWebServicesIntf writes below, so
    	// the two must declare the same methods.
    	sb.append("public class ComplianceWebServicesSupport implements com.prilaro.webservices.compliance.IComplianceWebServices{");
    	sb.append(NEW_LINE);
    	// Each generated support instance creates its own manager, and every emitted method calls
    	// through this field.
    	sb.append(TAB + "ComplianceWebServicesManager cwsManager = new ComplianceWebServicesManager();");
    	sb.append(NEW_LINE);
    	sb.append(NEW_LINE);    	

    	sb.append(TAB + "public com.prilaro.webservices.metadata.CurrencyMetaData[] getAvailableCurrencies(com.prilaro.webservices.security.SecurityToken arg0){");
    	sb.append(NEW_LINE);
    	sb.append(TAB + TAB + "return cwsManager.getAvailableCurrencies(arg0);");    	
    	sb.append(NEW_LINE);
    	sb.append(TAB + "}");
    	sb.append(NEW_LINE);
    	sb.append(NEW_LINE);
    	
    	sb.append(TAB + "public java.lang.String getBaseISOCode(com.prilaro.webservices.security.SecurityToken arg0){");
    	sb.append(NEW_LINE);
    	sb.append(TAB + TAB + "return cwsManager.getBaseISOCode(arg0);");    	
    	sb.append(NEW_LINE);
    	sb.append(TAB + "}");
    	sb.append(NEW_LINE);
    	
    	sb.append(TAB + "public com.prilaro.webservices.metadata.MetaDataDetails getMetaData(com.prilaro.webservices.security.SecurityToken arg0, com.prilaro.webservices.compliance.vo.BaseComplianceObject arg1, com.prilaro.webservices.common.OpenpagesLocale arg2){");
    	sb.append(NEW_LINE);
    	sb.append(TAB + TAB + "return cwsManager.getMetaData(arg0, arg1, arg2);");    	
    	sb.append(NEW_LINE);
    	sb.append(TAB + "}");
    	sb.append(NEW_LINE);

		sb.append(TAB + "public long createComplianceObject(com.prilaro.webservices.security.SecurityToken arg0, com.prilaro.webservices.compliance.vo.BaseComplianceObject arg1){");
    	sb.append(NEW_LINE);
    	sb.append(TAB + TAB + "return cwsManager.createComplianceObject(arg0, arg1);");    	
    	sb.append(NEW_LINE);
    	sb.append(TAB + "}");
    	sb.append(NEW_LINE);
		
    	sb.append(TAB + "public long createComplianceObject(com.prilaro.webservices.security.SecurityToken arg0, long arg1, com.prilaro.webservices.compliance.vo.ComplianceObject arg2){");
    	sb.append(NEW_LINE);
    	sb.append(TAB + TAB + "return cwsManager.createComplianceObject(arg0, arg1, arg2);");    	
    	sb.append(NEW_LINE);
    	sb.append(TAB + "}");
    	sb.append(NEW_LINE);
    	
    	sb.append(TAB + "public long createIssue(com.prilaro.webservices.security.SecurityToken arg0, long arg1, com.prilaro.webservices.compliance.vo.IssueDetails arg2, com.prilaro.webservices.compliance.vo.ActionItemDetails[] arg3){");
    	sb.append(NEW_LINE);
    	sb.append(TAB + TAB + "return cwsManager.createIssue(arg0, arg1, arg2, arg3);");    	
    	sb.append(NEW_LINE);
    	sb.append(TAB + "}");
    	sb.append(NEW_LINE);
    	
    	sb.append(TAB + "public com.prilaro.webservices.compliance.vo.ComplianceObject[] getComplianceObjects(com.prilaro.webservices.security.SecurityToken arg0, com.prilaro.webservices.compliance.vo.ComplianceObject arg1, com.prilaro.webservices.compliance.SelectionFilters arg2){");
    	sb.append(NEW_LINE);
    	// The manager returns a List, which the generated code converts to the typed array the
    	// interface declares.
    	sb.append(TAB + TAB + "List coList = cwsManager.getComplianceObjects(arg0, arg1, arg2);");    	
    	sb.append(NEW_LINE);
    	// toArray with a typed empty array yields an array of that element type, so the cast
    	// succeeds as long as every element is a ComplianceObject.
    	sb.append(TAB + TAB + "return (com.prilaro.webservices.compliance.vo.ComplianceObject[]) coList.toArray(new com.prilaro.webservices.compliance.vo.ComplianceObject[]{});");
    	sb.append(NEW_LINE);
    	sb.append(TAB + "}");
    	sb.append(NEW_LINE);    	
    	
    	sb.append(TAB + "public com.prilaro.webservices.compliance.vo.ComplianceObject[] getComplianceObjects(com.prilaro.webservices.security.SecurityToken arg0, long arg1, com.prilaro.webservices.compliance.vo.ComplianceObject arg2, com.prilaro.webservices.compliance.SelectionFilters arg3){");
    	sb.append(NEW_LINE);
    	sb.append(TAB + TAB + "List coList = cwsManager.getComplianceObjects(arg0, arg1, arg2, arg3);");    	
    	sb.append(NEW_LINE);
    	sb.append(TAB + TAB + "return (com.prilaro.webservices.compliance.vo.ComplianceObject[]) coList.toArray(new com.prilaro.webservices.compliance.vo.ComplianceObject[]{});");
    	sb.append(NEW_LINE);
    	sb.append(TAB + "}");
    	sb.append(NEW_LINE);    	
    	
    	sb.append(TAB + "public com.prilaro.webservices.compliance.vo.BusinessEntity[] getBusinessEntities(com.prilaro.webservices.security.SecurityToken arg0, int arg1, com.prilaro.webservices.compliance.SelectionFilters arg2){");
    	sb.append(NEW_LINE);
    	// Business entities are fetched by level with the content type name fixed to
    	// "SOXBusEntity", and cast to a BusinessEntity array.
    	sb.append(TAB + TAB + "List coList = cwsManager.getComplianceObjectsByLevel(\"SOXBusEntity\", arg0, arg1, arg2);");    	
    	sb.append(NEW_LINE);
    	sb.append(TAB + TAB + "return (com.prilaro.webservices.compliance.vo.BusinessEntity[]) coList.toArray(new com.prilaro.webservices.compliance.vo.BusinessEntity[]{});");
    	sb.append(NEW_LINE);
    	sb.append(TAB + "}");
    	sb.append(NEW_LINE);    	
    	    	
    	sb.append(TAB + "public com.prilaro.webservices.compliance.vo.ComplianceObject getComplianceObject(com.prilaro.webservices.security.SecurityToken arg0, long arg1){");
    	sb.append(NEW_LINE);
    	sb.append(TAB + TAB + "return cwsManager.getComplianceObject(arg0, arg1);");    	
    	sb.append(NEW_LINE);
    	sb.append(TAB + "}");
    	sb.append(NEW_LINE);

    	sb.append(TAB + "public void updateComplianceObject(com.prilaro.webservices.security.SecurityToken arg0, com.prilaro.webservices.compliance.vo.ComplianceObject arg1){");
    	sb.append(NEW_LINE);
    	sb.append(TAB + TAB + "cwsManager.updateComplianceObject(arg0, arg1);");    	
    	sb.append(NEW_LINE);
    	sb.append(TAB + "}");
    	sb.append(NEW_LINE);
    	
    	sb.append(TAB + "public void updateComplianceObject(com.prilaro.webservices.security.SecurityToken arg0, long arg1, java.lang.String[] arg2, java.lang.String[] arg3){");
    	sb.append(NEW_LINE);
    	sb.append(TAB + TAB + "cwsManager.updateComplianceObject(arg0, arg1, arg2, arg3);");    	
    	sb.append(NEW_LINE);
    	sb.append(TAB + "}");
    	sb.append(NEW_LINE);
    	
    	sb.append(TAB + "public com.prilaro.webservices.compliance.vo.ReportingPeriod[] getAvailableReportingPeriods(com.prilaro.webservices.security.SecurityToken arg0){");
    	sb.append(NEW_LINE);
    	sb.append(TAB + TAB + "return cwsManager.getAvailableReportingPeriods(arg0);");    	
    	sb.append(NEW_LINE);    	    	
    	sb.append(TAB + "}");
    	sb.append(NEW_LINE);
    	
    	
    	// Index 0 holds the method bodies for this class and index 1 the matching interface
    	// declarations, so both files get the same set of retrieval methods from one pass.
    	String[] methodSignatures = getAllRetrievalAPI();   
    	sb.append(methodSignatures[0]);
    	sb.append(NEW_LINE);    	
    	sb.append("}");
    	sb.append(NEW_LINE);
    	
    	// The interface is written before the support class; calling getAllRetrievalAPI again
    	// would return empty strings because createMethodMap is already filled.
    	generateComplianceWebServicesIntf(methodSignatures[1]);
    	// Written last, after the interface file exists on disk.
    	writeToFile( packageName,  "ComplianceWebServicesSupport",  sb.toString());    	
    } 
    
    /**
     * Writes IComplianceWebServices with fixed method declarations and Javadoc, followed by the
     * per-VO retrieval declarations passed in as methodSignature.
     */
    public void generateComplianceWebServicesIntf(String methodSignature) throws Exception{    	
    	
    	StringBuffer sb = new StringBuffer();
    	// The interface goes in the parent package, one level above internal and vo.
    	String packageName = "com.prilaro.webservices.compliance";    	

    	sb.append("package " + packageName + ";");
    	sb.append(NEW_LINE);
    	
    	sb.append("public interface IComplianceWebServices {");
    	sb.append(NEW_LINE);
    	    	
    	sb.append(TAB + "/**" + NEW_LINE);
    	sb.append(TAB + " * This method returns the metadata object for the input compliance object type" + NEW_LINE);
    	sb.append(TAB + " *" + NEW_LINE);
    	sb.append(TAB + " * @param token Security token object" + NEW_LINE);
    	sb.append(TAB + " * @param baseComplianceObject Compliance object" + NEW_LINE);
    	sb.append(TAB + " * @param locale Locale object" + NEW_LINE);
    	sb.append(TAB + " * @return The metadata object corresponds to the input compliance object" + NEW_LINE);
    	sb.append(TAB + " */" + NEW_LINE);
    	sb.append(TAB + "public com.prilaro.webservices.metadata.MetaDataDetails getMetaData(com.prilaro.webservices.security.SecurityToken securityToken, com.prilaro.webservices.compliance.vo.BaseComplianceObject baseComplianceObject, com.prilaro.webservices.common.OpenpagesLocale locale);" + NEW_LINE);
    	sb.append(NEW_LINE);    	    	
    	
    	sb.append(TAB + "/**" + NEW_LINE);
    	sb.append(TAB + " * Create a new standalone compliance object, identified by its full path" + NEW_LINE);
    	sb.append(TAB + " *" + NEW_LINE);
    	sb.append(TAB + " * @param token Security token object" + NEW_LINE);
    	sb.append(TAB + " * @param complianceObject Compliance object that has to be created" + NEW_LINE);
    	sb.append(TAB + " * @return Created compliance object's id" + NEW_LINE);
    	sb.append(TAB + " */" + NEW_LINE);
    	sb.append(TAB + "public long createComplianceObject(com.prilaro.webservices.security.SecurityToken token, com.prilaro.webservices.compliance.vo.BaseComplianceObject baseComplianceObject);" + NEW_LINE);
    	sb.append(NEW_LINE);    	    	

    	sb.append(TAB + "/**" + NEW_LINE);
    	sb.append(TAB + " * Create a new compliance object and associate it with the parent object, identified by the parentId" + NEW_LINE);
    	sb.append(TAB + " *" + NEW_LINE);
    	sb.append(TAB + " * @param token Security token object" + NEW_LINE);
    	sb.append(TAB + " * @param parentId Identitifies the resource object to assiciated with" + NEW_LINE);
    	sb.append(TAB + " * @param complianceObject Compliance object that has to be created" + NEW_LINE);
    	sb.append(TAB + " * @return Created compliance object's id" + NEW_LINE);
    	sb.append(TAB + " */" + NEW_LINE);
    	sb.append(TAB + "public long createComplianceObject(com.prilaro.webservices.security.SecurityToken token, long parentId, com.prilaro.webservices.compliance.vo.ComplianceObject complianceObject);" + NEW_LINE);
    	sb.append(NEW_LINE);    	    	
    	
    	sb.append(TAB + "/**" + NEW_LINE);
    	sb.append(TAB + " * Create an issue and action item, associated with the parent object identified by the input id" + NEW_LINE);
    	sb.append(TAB + " *" + NEW_LINE);
    	sb.append(TAB + " * @param token Security token object" + NEW_LINE);
    	sb.append(TAB + " * @param parentId Identitifies the resource object to assiciated with" + NEW_LINE);
    	sb.append(TAB + " * @param issue Issue object" + NEW_LINE);
    	sb.append(TAB + " * @param actionItems Action item objects, can be null" + NEW_LINE);
    	sb.append(TAB + " * @return Created issue's id" + NEW_LINE);
    	sb.append(TAB + " */" + NEW_LINE);
    	sb.append(TAB + "public long createIssue(com.prilaro.webservices.security.SecurityToken token, long parentId, com.prilaro.webservices.compliance.vo.IssueDetails issueDetails, com.prilaro.webservices.compliance.vo.ActionItemDetails[] actionItemDetails);" + NEW_LINE);
    	sb.append(NEW_LINE);    	    	
    	    	
    	sb.append(TAB + "/**" + NEW_LINE);
    	sb.append(TAB + " * This method returns all compliance objects for input compliance object type" + NEW_LINE);
    	sb.append(TAB + " *" + NEW_LINE);
    	sb.append(TAB + " * @param token Security token object" + NEW_LINE);
    	sb.append(TAB + " * @param complianceObject the type of compliance objects that have to be retrieved" + NEW_LINE);
    	sb.append(TAB + " * @param filters Selectdion filters object" + NEW_LINE);
    	sb.append(TAB + " * @return Array of compliance objects" + NEW_LINE);
    	sb.append(TAB + " */" + NEW_LINE);
    	sb.append(TAB + "public com.prilaro.webservices.compliance.vo.ComplianceObject[] getComplianceObjects(com.prilaro.webservices.security.SecurityToken token, com.prilaro.webservices.compliance.vo.ComplianceObject complianceObject, com.prilaro.webservices.compliance.SelectionFilters selectionFilters);" + NEW_LINE);
    	sb.append(NEW_LINE);    	    	

    	sb.append(TAB + "/**" + NEW_LINE);
    	sb.append(TAB + " * This method returns all child compliance objects under the input root," + NEW_LINE);
    	sb.append(TAB + " * identified by rootId and for the input compliance object type" + NEW_LINE);
    	sb.append(TAB + " *" + NEW_LINE);
    	sb.append(TAB + " * @param token Security token object" + NEW_LINE);
    	sb.append(TAB + " * @param parentId Parent Id identifies the parent compliance object to assicate with" + NEW_LINE);
    	sb.append(TAB + " * @param complianceObject the type of compliance objects that have to be retrieved" + NEW_LINE);
    	sb.append(TAB + " * @param filters Selectdion filters object" + NEW_LINE);
    	sb.append(TAB + " * @return Array of compliance objects" + NEW_LINE);
    	sb.append(TAB + " */" + NEW_LINE);
    	sb.append(TAB + "public com.prilaro.webservices.compliance.vo.ComplianceObject[] getComplianceObjects(com.prilaro.webservices.security.SecurityToken token, long parentId, com.prilaro.webservices.compliance.vo.ComplianceObject complianceObject, com.prilaro.webservices.compliance.SelectionFilters selectionFilters);" + NEW_LINE);
    	sb.append(NEW_LINE);    	    	
    	
    	sb.append(TAB + "/**" + NEW_LINE);
    	sb.append(TAB + " * This method returns all child business entities satisfying the selection criteria" + NEW_LINE);
    	sb.append(TAB + " *" + NEW_LINE);
    	sb.append(TAB + " * @param token Security token object" + NEW_LINE);
    	sb.append(TAB + " * @param level Level of entities returned" + NEW_LINE);
    	sb.append(TAB + " * @param filters Selectdion filters object" + NEW_LINE);
    	sb.append(TAB + " * @return Array of business entities" + NEW_LINE);
    	sb.append(TAB + " */");
    	sb.append(TAB + "public com.prilaro.webservices.compliance.vo.BusinessEntity[] getBusinessEntities(com.prilaro.webservices.security.SecurityToken token, int level, com.prilaro.webservices.compliance.SelectionFilters selectionFilters);" + NEW_LINE);
    	sb.append(NEW_LINE);    	    	
    	    	
    	sb.append(TAB + "/**" + NEW_LINE);
    	sb.append(TAB + " * Create an issue and action item, associated with the parent object identified by the input id" + NEW_LINE);
    	sb.append(TAB + " *" + NEW_LINE);
    	sb.append(TAB + " * @param token Security token object" + NEW_LINE);
    	sb.append(TAB + " * @param complianceObjectId Id for the compliance object to retrieve" + NEW_LINE);
    	sb.append(TAB + " */" + NEW_LINE);
    	sb.append(TAB + "public com.prilaro.webservices.compliance.vo.ComplianceObject getComplianceObject(com.prilaro.webservices.security.SecurityToken token, long complianceObjectId);" + NEW_LINE);
    	sb.append(NEW_LINE);    	    	
    	
    	sb.append(TAB + "/**" + NEW_LINE);
    	sb.append(TAB + " * Create an issue and action item, associated with the parent object identified by the input id" + NEW_LINE);
    	sb.append(TAB + " *" + NEW_LINE);
    	sb.append(TAB + " * @param token Security token object" + NEW_LINE);
    	sb.append(TAB + " * @param complianceObject Compliance object" + NEW_LINE);
    	sb.append(TAB + " */" + NEW_LINE);
    	sb.append(TAB + "public void updateComplianceObject(com.prilaro.webservices.security.SecurityToken token, com.prilaro.webservices.compliance.vo.ComplianceObject complianceObject);" + NEW_LINE);
    	sb.append(NEW_LINE);    	    	
    	
    	sb.append(TAB + "/**" + NEW_LINE);
    	sb.append(TAB + " * Update a compliance object by the input custom property names and values" + NEW_LINE);
    	sb.append(TAB + " *" + NEW_LINE);
    	sb.append(TAB + " * All date type must be in either \"yyyy-MM-dd\" or \"yyy-MM-dd hh:mm:ss\" format." + NEW_LINE);
    	sb.append(TAB + " *" + NEW_LINE);
    	sb.append(TAB + " * @param token Security token object" + NEW_LINE);
    	sb.append(TAB + " * @param id Compliance object id" + NEW_LINE);
    	sb.append(TAB + " * @param propertyNames Names of property fields to update" + NEW_LINE);
    	sb.append(TAB + " * @param propertyValues Values of property fields to update to" + NEW_LINE);
    	sb.append(TAB + " */" + NEW_LINE);
    	sb.append(TAB + "public void updateComplianceObject(com.prilaro.webservices.security.SecurityToken token, long id, java.lang.String[] propertyNames, java.lang.String[] propertyValues);" + NEW_LINE);
    	sb.append(NEW_LINE);    	    	
    	
    	sb.append(TAB + "/**" + NEW_LINE);
    	sb.append(TAB + " * Return all availabe reporting periods" + NEW_LINE);
    	sb.append(TAB + " *" + NEW_LINE);    	
    	sb.append(TAB + " * @param token Security token" + NEW_LINE);
    	sb.append(TAB + " * @return An array of reporting periods" + NEW_LINE);
    	sb.append(TAB + " */" + NEW_LINE);
    	sb.append(TAB + "public com.prilaro.webservices.compliance.vo.ReportingPeriod[] getAvailableReportingPeriods(com.prilaro.webservices.security.SecurityToken token);" + NEW_LINE);
    	sb.append(NEW_LINE);
    	
    	sb.append(TAB + "/**" + NEW_LINE);
    	sb.append(TAB + " * Returns all the Available Currencies meta data." + NEW_LINE);
    	sb.append(TAB + " *" + NEW_LINE);
    	sb.append(TAB + " * @param token Security token" + NEW_LINE);
    	sb.append(TAB + " * @return An array of CurrencyMetaData" + NEW_LINE);
    	sb.append(TAB + " */" + NEW_LINE);
    	sb.append(TAB + "public com.prilaro.webservices.metadata.CurrencyMetaData[] getAvailableCurrencies(com.prilaro.webservices.security.SecurityToken token);" + NEW_LINE);
    	sb.append(NEW_LINE);    	
    	
    	sb.append(TAB + "/**" + NEW_LINE);
    	sb.append(TAB + " * Returns the Base Currency ISO Code." + NEW_LINE);
    	sb.append(TAB + " *" + NEW_LINE);
    	sb.append(TAB + " * @param token Security token" + NEW_LINE);
    	sb.append(TAB + " * @return Base Currency ISO Code." + NEW_LINE);
    	sb.append(TAB + " */" + NEW_LINE);
    	sb.append(TAB + "public java.lang.String getBaseISOCode(com.prilaro.webservices.security.SecurityToken token);" + NEW_LINE);
    	sb.append(NEW_LINE);
    	
    	// Appended as is; it already carries Javadoc and a trailing blank line for each method,
    	// and is empty when no VO class was exposed.
    	sb.append(methodSignature);
    	
    	sb.append("}");    	    	
    	// Closes the interface and writes it as IComplianceWebServices.java.
    	writeToFile( packageName,  "IComplianceWebServices",  sb.toString());    	    	    	
    }
        
    /**
     * Builds one retrieval method per distinct exposed VO class, returning the implementations and
     * the interface declarations as a pair of strings.
     */
    private String[] getAllRetrievalAPI(){
    
    	StringBuffer sb = new StringBuffer();
    	StringBuffer sbSignature = new StringBuffer();
    	
    	// Covers every exposed VO class from the mapping files, including ones the relationship
    	// walk never reached and so never generated.
    	Collection classNameValues = voClassNameMap.values();
    	Iterator it = classNameValues.iterator();
		String returnType = null;
		String voPackageName = "com.prilaro.webservices.compliance.vo.";
    	while(it.hasNext()){
    		returnType = (String)it.next();
    		System.out.println(createMethodMap.toString());
    		// Skips VO class names already handled, so a class name shared by two content types
    		// yields one method, and repeated calls in the same JVM yield none.
    		if (createMethodMap.containsKey(returnType)){
    			continue;
    		}
    		// Each value in voClassNameMap was also put into the reverse map as a key, so this
    		// lookup finds a content type name, the last one parsed for that class.
    		String contentTypeName = (String)voContentTypeNameMap.get(returnType);
    		// Default method suffix is the content type's methodName attribute, overridden below
    		// for two content types.
    		String methodName = (String)methodNameMap.get(contentTypeName);
    		    		
    		// These two content types get fixed suffixes, giving getChildBusinessEntities and
    		// getControlObjectives, instead of their methodName attributes.
    		if(contentTypeName.equals("SOXBusEntity")){
    			methodName =  "ChildBusinessEntities";
    		}
    		
    		if(contentTypeName.equals("SOXControlObjective")){
    			methodName =  "ControlObjectives";
    		}

			// Javadoc
    		    		
    	sbSignature.append(TAB + "/**" + NEW_LINE);
    	// The Javadoc is built in sbSignature, so it appears only in the interface and not in the
    	// support class.
    	sbSignature.append(TAB + " * This method returns all child " + returnType + " objects under the given parent, identified by rootId" + NEW_LINE);
    	sbSignature.append(TAB + " *" + NEW_LINE);
    	sbSignature.append(TAB + " * All date type must be in either \"yyyy-MM-dd\" or \"yyy-MM-dd hh:mm:ss\" format." + NEW_LINE);
	    sbSignature.append(TAB + " *" + NEW_LINE);    	
    	sbSignature.append(TAB + " * @param token Security token object" + NEW_LINE);
    	sbSignature.append(TAB + " * @param parentId Parent compliance object id" + NEW_LINE);
    	sbSignature.append(TAB + " * @param propertyNames Names of property fields to update" + NEW_LINE);
    	sbSignature.append(TAB + " * @return An array of " + returnType + " objects" + NEW_LINE);
    	sbSignature.append(TAB + " */" + NEW_LINE);
    		    		
    		// Method implementation
			sb.append(TAB + "public "+ voPackageName + returnType + "[] get" + methodName + "(com.prilaro.webservices.security.SecurityToken token, long parentId, com.prilaro.webservices.compliance.SelectionFilters selectionFilters){");
			sb.append(NEW_LINE);
			
			// Same signature as the implementation line above but ending in a semicolon, so
			// interface and class stay in step.
			sbSignature.append(TAB + "public "+ voPackageName + returnType + "[] get" + methodName + "(com.prilaro.webservices.security.SecurityToken token, long parentId, com.prilaro.webservices.compliance.SelectionFilters selectionFilters);");    	
			sbSignature.append(NEW_LINE);
			sbSignature.append(NEW_LINE);
			
			// The content type name is baked into the generated call as a string literal, telling
			// the manager which type of children to fetch under parentId.
			sb.append(TAB + TAB + "List coList = cwsManager.getComplianceObjects(\"" + contentTypeName + "\", token, parentId, selectionFilters);");    	
			sb.append(NEW_LINE);
			// Converts the returned List into an array of this VO class, as the declared return
			// type requires.
			sb.append(TAB + TAB + "return (" + voPackageName + returnType + "[]) coList.toArray(new " + voPackageName + returnType + "[]{});");
			sb.append(NEW_LINE);    	    	
			sb.append(TAB + "}");
			sb.append(NEW_LINE);
			// Recorded only after both strings are appended, marking this class name as done.
			createMethodMap.put(returnType,returnType);
    		// Method End
    	}
    	// Always a two-element array; both elements are empty strings when every VO class was
    	// already handled.
    	return new String[]{sb.toString(),sbSignature.toString()};
    }    
    
    /**
     * Command-line entry point that parses the given mapping files and then runs the three
     * generation steps in order.
     */
    public static void main(String[] args) throws Exception {
            
                
        // Expects three arguments: the output root, the directory holding the mapping files and a
        // comma-separated list of file names; fewer arguments throw ArrayIndexOutOfBoundsException
        // here or below.
        String destPath = args[0];
        String filePath = args[1];
        // For "a.xml,b.xml" this yields two names, each joined to filePath with "/"; spaces around
        // commas are kept in the names.
        String[] fileNames = args[2].split(",");
        
        // One generator instance serves all files; the static maps it fills are shared regardless.
        WebservicesCodeGenerator wsGenerator = new WebservicesCodeGenerator(destPath);
        String file = "";
        try{
        	// Files are parsed in argument order, so later files extend relationship lists and
        	// replace earlier type entries with the same name.
        	for(int i =0;i< fileNames.length;i++){
        		file = filePath + "/" + fileNames[i];
        		wsGenerator.populateContentTypeInfo(file);
        	}
        }catch (SAXException saxException) {
            throw new Exception(" SAX Parse error : " + saxException);
        }catch (IOException ioException) {
            throw new Exception(" File not found / IO error : " + ioException);            
        }
        
        // The walk starts at the "SOXBusEntity" content type, which must be exposed in one of the
        // mapping files or this call throws.
        wsGenerator.generateVOFiles("SOXBusEntity");        
        // Must follow generateVOFiles, since it reads the createdVOMap entries that the walk
        // produced.
        wsGenerator.generateObjectFactoryFile();        
        // Writes the interface and then the support class; it reads only the parsed maps and
        // createMethodMap, not createdVOMap.
        wsGenerator.generateComplianceWSSupportFile();        
        
    }

}
