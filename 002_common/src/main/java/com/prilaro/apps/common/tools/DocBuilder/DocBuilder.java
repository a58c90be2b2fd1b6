package com.prilaro.apps.common.tools.DocBuilder;

import com.prilaro.apps.common.tools.ObjectManager.util.ClientApiUtil;
import com.prilaro.aurora.clientapi.AuroraSession;
import com.prilaro.aurora.clientapi.metadata.MetadataClient;
import com.prilaro.aurora.common.AuroraEnv;
import com.prilaro.aurora.common.objectid.AssetTypeId;
import com.prilaro.aurora.common.valueobject.AssetTypeVO;
import com.prilaro.sdk.Openpages;
import com.prilaro.sdk.OpenpagesLoginException;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.repository.Bundle;
import com.prilaro.sdk.repository.Property;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceExistsException;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceNotFoundException;
import com.prilaro.sdk.repository.ResourceSet;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.repository.ResourceTypeId;
import com.prilaro.sdk.repository.SubResourceTypeId;
import com.prilaro.sdk.repository.Version;
import com.prilaro.sdk.repository.VisibilityTypeId;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Random;

public class DocBuilder {
	
	private static String HOSTNAME = "localhost";
	private static String PORTNUMBER = "7001";
	private static Properties properties;
	private static Openpages openpages;
	private static OpenpagesSession openpagesSession;
	private static RepositoryService repositoryService;
	private static MetaDataService metaDataService;
    private static ResourceSet DefaultSet;
    private static Random rand = new Random();
    private static final boolean DEBUG = true;
    private static String PROPERTIES_FILE_NAME;
    private static final String BaseFileName = "IcelandicDictionary.txt";
    private static final File BaseFile = new File(BaseFileName);
    /**
     * Read once at class load; File.length returns 0 when the file does not exist.
     */
    private static final long BaseFileSize = BaseFile.length();
    private static final String LinkFileName = "CollegeWebpages.txt";
    private static final File LinkFile = new File(LinkFileName);
    private static FileInputStream BaseFileInputStream;
    /**
     * Every name here must be present in the properties file. loadPropertiesFile checks presence
     * only, so a non-numeric value fails later in Integer.parseInt.
     */
    static final String[] ExpectedProperties = { "DOCBUILDER_VERSION",
    	"IC_ROOT_FOLDER",
    	"BUS_ENTITY_ROOT_FOLDER",
    	"DOC_ROOT_FOLDER",
    	"TOTAL_DOCUMENTS",
    	"TOTAL_LINKS",
    	"SOXProcess_Percent",
    	"SOXSubprocess_Percent",
    	"SOXAccount_Percent",
    	"SOXSubaccount_Percent",
    	"SOXControlObjective_Percent",
    	"SOXRisk_Percent",
    	"SOXControl_Percent",
    	"SOXTest_Percent",
    	"SOXTestResult_Percent",
    	"MAX_VERSIONS",
    	"NEW_CONTENT_CHANCE"
    };  
    
    static int folderCnt = 0; // count # of folders created
    private static int totalResourceCnt = 0;; // Total number of Resources in System
    private static int totalDocumentCnt = 0; // Total number of Documents processed
    private static int totalLinkCnt = 0; // Total number of Links processed
    private static int totalVersionCnt = 0; // Total number of versions generated
    private static int max_name_size = 0;
    
    
    // Internal Class representing the assets in system and the associations to be made
    private class BuilderNode {
    	
    	private String name = "";
    	private int resourceCnt = 0;
    	private int documentCnt = 0;
    	private int linkCnt = 0;
    	private int versionCnt = 0;
    	private int docPercent = 0;
    	private int linkPercent = 0;
    	
    	BuilderNode() {}
    	
    	BuilderNode(String Name) {
    		this.setName(new String(Name));
    	}
    	
    	public String toString() {
    		String x = new String(getName()+":");
    		    		
    		// Pads so the counts line up. The loop runs to max_name_size inclusive, so the longest
    		// name gets one space after its colon, and "SOXRisk" (7 chars) against a 19-char
    		// maximum gets 13.
    		for (int i = getName().length(); i <= max_name_size; i++) {
    			x += " ";
    		}
    		
    		x += getResourceCnt()+" / "+getDocumentCnt()+" / "+getLinkCnt()+" / "+getVersionCnt();
    		return x;
    	}
    	
    	public String getName() {
    		return name;
    	}
    	
    	public int getResourceCnt() {
    		return resourceCnt;
    	}
    	
    	public int getDocumentCnt() {
    		return documentCnt;
    	}
    	    	
    	public int getLinkCnt() {
    		return linkCnt;
    	}
    	
    	public int getVersionCnt() {
    		return versionCnt;
    	}
    	
    	public int getDocPercent() {
    		return docPercent;
    	}
    	
    	public int getLinkPercent() {
    		return linkPercent;
    	}
    	    	
    	public void setName(String name) {
    		this.name = name;
    		// max_name_size is static and shared by all nodes, so it holds the longest name ever
    		// set; toString uses it for column padding.
    		if (this.name.length() > max_name_size)
    			max_name_size = this.name.length();
    	}
    	
    	public void setResourceCnt(int resourceCnt) {
    		// Subtracting the old count first keeps totalResourceCnt equal to the sum across nodes
    		// even if a node's count is set more than once.
    		if (this.resourceCnt > 0) {
    			totalResourceCnt = totalResourceCnt - this.resourceCnt;
    		}
    		this.resourceCnt = resourceCnt;
    		totalResourceCnt = totalResourceCnt + this.resourceCnt;
    	}
		    	
    	/**
    	 * Unlike the increment and add methods, these setters change only the node and leave the
    	 * static totals untouched.
    	 */
    	public void setDocumentCnt(int documentCnt) {
    		this.documentCnt = documentCnt;
    	}
    	
    	public void setLinkCnt(int linkCnt) {
    		this.linkCnt = linkCnt;
    	}
    	
    	public void setVersionCnt(int versionCnt) {
    		this.versionCnt = versionCnt;
    	}
    	
    	public void setDocPercent(int percent) {
    		this.docPercent = percent;
    	}
    	
    	public void setLinkPercent(int percent) {
    		this.linkPercent = percent;
    	}
    	
    	/**
    	 * Every increment, decrement, add and subtract moves the matching static total too, so
    	 * node counters and totals stay in step.
    	 */
    	public void incrementDocumentCnt() {
    		this.documentCnt++;
    		totalDocumentCnt++;
    	}
    	
    	public void decrementDocumentCnt() {
    		this.documentCnt--;
    		totalDocumentCnt--;
    	}
		
    	public void incrementLinkCnt() {
    		this.linkCnt++;
    		totalLinkCnt++;
    	}
    	
    	public void decrementLinkCnt() {
    		this.linkCnt--;
    		totalLinkCnt--;
    	}
    	
    	public void incrementVersionCnt() {
    		this.versionCnt++;
    		totalVersionCnt++;
    	}
    	
    	public void decrementVersionCnt() {
    		this.versionCnt--;
    		totalVersionCnt--;
    	}

    	public void addToDocumentCnt(int i) {
    		this.documentCnt += i;
    		totalDocumentCnt += i;
    	}
    	
    	public void subtractFromDocumentCnt(int i) {
    		this.documentCnt -= i;
    		totalDocumentCnt -= i;
    	}
    	
    	public void addToLinkCnt(int i) {
    		this.linkCnt += i;
    		totalLinkCnt += i;
    	}
    	
    	public void subtractFromLinkCnt(int i) {
    		this.linkCnt -= i;
    		totalLinkCnt -= i;
    	}
    	
    	public void addToVersionCnt(int i) {
    		this.versionCnt += i;
    		totalVersionCnt += i;
    	}
    	
    	public void subtractFromVersionCnt(int i) {
    		this.versionCnt -= i;
    		totalVersionCnt -= i;
    	}
    }
    
    private static HashMap Nodes = new HashMap();
    
    private final static String[] resourceNames = {
        "SOXProcess",
        "SOXSubprocess",
        "SOXAccount",
        "SOXSubaccount",
        "SOXControlObjective",
        "SOXRisk",
        "SOXControl",
        "SOXTest",
        "SOXTestResult"
    };
    
    static int getNewFileCnt = 0;
    static ArrayList filesCreated = new ArrayList(); // keep track of temporary files I've created
    static BufferedReader linkStream;

    /* WALK THROUGH
     * Loads properties from the properties file
     * Sets up a BuilderNode for each unique resource we're going to create objects for
     * Count total # of Resoures in System
     * Determine the percentage to attribute to each 
     * Connect to openpages
     * Grab the root folders listed in the properties file
     * Grab the IC root folder Resource
     * Call the helper method to run the logic on this data
     */
	public static void main(String args[]) throws Exception {
		
	    try {
	    	System.out.println("\n\n\n=====================");
	    	System.out.println("DocBuilders");
	    	System.out.println("Example Software Co.");
	    	System.out.println("=====================\n\n");
	    	
	    	properties = new Properties();
	        loadPropertiesFile("DocBuilder.properties");
        	
	    	System.out.println("Adding BuilderNodes to Nodes Map");
	    	DocBuilder dummy = new DocBuilder();
	        for (int i = 0; i < resourceNames.length; i++) {
	        	// BuilderNode is an inner, non-static class, so each instance needs an enclosing
	        	// DocBuilder, which dummy supplies. Keys are the asset type names that helper
	        	// later matches against content type names.
	        	Nodes.put(resourceNames[i], dummy.new BuilderNode(resourceNames[i]));
	        }
	        
	        /* Start processing... */
	        Date start = new Date();
	        System.out.println("Started processing @ "+start.toString());
	        
	        // Count Resources in System
	        System.out.println("\nCounting numer of resources in system");
	        // Must run before the percent loop, which divides by each node's resource count.
	        countResources();

            // A non-numeric value throws NumberFormatException here, which stops the run before
            // login.
            int TotalDocs = Integer.parseInt(properties.getProperty("TOTAL_DOCUMENTS"));
            int TotalLinks = Integer.parseInt(properties.getProperty("TOTAL_LINKS"));
	        
	    	// Determine the percentage to attribute to each 
	    	Collection c = Nodes.values();
	    	Iterator itr = c.iterator();
	    	int p, total_p = 0;
	    	while (itr.hasNext()) {
	    		BuilderNode temp = (BuilderNode)itr.next();
	    		// A missing "_Percent" property counts as 0. ExpectedProperties requires all nine,
	    		// so this default only matters for names added to resourceNames without a matching
	    		// property.
	    		p = Integer.parseInt(properties.getProperty(temp.getName()+"_Percent","0"));
	    		total_p += p;
	    		if (temp.getResourceCnt() > 0) {
		    		// Stored as expected items per resource times 100, truncated by int division.
		    		// Example: p=20, TOTAL_DOCUMENTS=1000 and 80 resources give 20*1000/80 = 250,
		    		// i.e. 2.5 documents each. A node with no resources keeps 0 and gets nothing,
		    		// but its percent still counts toward the 100 total.
		    		temp.setDocPercent(p*TotalDocs/temp.getResourceCnt());
		    		temp.setLinkPercent(p*TotalLinks/temp.getResourceCnt());
	    		}
	    	}
	    	// Checked after all percents are computed but before login, so a bad distribution
	    	// stops the run without opening an SDK session.
	    	if (total_p != 100) {
	    		throw new Exception("Percent distribution adds up to "+total_p+"%, not 100%");
	    	}

	        // Log into openpages
	        login();

	        // Grab the root folders listed in the properties file
	        String ROOT_FOLDER = properties.getProperty("IC_ROOT_FOLDER");
	        String BUS_ENT_ROOT_FOLDER = properties.getProperty("BUS_ENTITY_ROOT_FOLDER");
	        String DOC_ROOT_FOLDER = properties.getProperty("DOC_ROOT_FOLDER");
	        
	        // Grab the IC root folder Resource
	        Resource icRoot = repositoryService.getResource(ROOT_FOLDER);	
	      	      
	    	// Call the helper method to run the logic on this data
	    	System.out.println("\n\nCreating documents...");
	    	// helper walks the whole IC tree from here; an exception it does not catch ends the
	    	// walk, and the finally block still prints stats.
	    	helper(icRoot.getResourceId());
	    	
	    	Date end = new Date();
	    	System.out.println("\n\nFinished processing @ "+end.toString());
	    	System.out.println("Elapsed Time (s):  "+((end.getTime()-start.getTime())/1000));
	    	
	    } catch (Exception e) {
	        e.printStackTrace();
	    } finally {
	    	
	    	// print some stats
	    	System.out.println("\n\nSTATS:\n===============================");
	    	// The finally block runs on success and on failure, so after an error the stats show
	    	// partial counts.
	    	System.out.println("Created "+folderCnt+" new folders");        	
	    	System.out.println("\n\nNumber / Documents / Links / Versions associated with:");
	    	Collection c = Nodes.values();
	    	Iterator itr = c.iterator();
	    	while (itr.hasNext()) {
	    		System.out.println((BuilderNode)itr.next());
	    	}
	    	System.out.println("TOTAL:\t\t "+totalResourceCnt+" / "+totalDocumentCnt+" / "+totalLinkCnt+" / "+totalVersionCnt);
	    	
	        // logout runs only if login got as far as creating a session; it also deletes the temp
	        // files, so they stay on disk when no session exists.
	        if (openpagesSession != null) {
	        	logout();
	        }
	    }
	}
	

    /*  NAVIGATION LOGIC */
    // Walks the folder tree recursively and creates documents and links for matching resources
    protected static void helper(ResourceId fid) throws Exception {
    	
    	// Grab the resource for the passed folder id
    	Resource current = repositoryService.getResource(fid);
    	System.out.println("+--Processing:  "+current.getFullPath());
    	
    	// Grab this file's subfolders and contents (non-recursively)
    	ArrayList al = repositoryService.getAccessibleChildren(current.getResourceId());
    	Iterator i = al.iterator();
		while (i.hasNext()) {
			ResourceSummary rs = (ResourceSummary)i.next();

			if (rs.getIsFolder()) {
				// recurse into subfolders
				helper(rs.getResourceId());
			} else {
                // The resource summary contains the primary key for the metadata
    	    	ContentTypeSummary cts = repositoryService.getContentType(rs.getResourceId());
    	    	String name = cts.getName();

                // Lookup the Builder Node
    	    	BuilderNode temp;
    	    	// Only children whose content type name is one of resourceNames get documents or
    	    	// links; all other files are skipped.
    	    	if ( (temp = (BuilderNode)Nodes.get(name)) != null) {
    	    		
    	    		// 1) Based on the BuilderNode #documents, create the documents associated with this node 
    	    		int tmp_percent = temp.getDocPercent();
    	    		// Each pass spends 100 of the budget. The random test uses the remainder, so
    	    		// 250 yields 2 documents per resource plus a third half the time. Below 100
    	    		// there is at most one pass, taken with that percent chance.
    	    		while (tmp_percent > 0 && (rand.nextInt(100) < tmp_percent)) {
    		    		try {   			
    			    	    //generate file placement
    	    		    	ResourceId targetFolder = generateFolderPlacement(current.getFullPath());   	    				 

    			    	    System.out.println("|   +---Creating document and associating it to "+rs.getName());

    			    	    // Insert document
    			    	    ResourceId doc = insertDocument(targetFolder, rs.getResourceId(), temp.getName()+"_Document_"+temp.getDocumentCnt());
    			    	    // Incremented only after insertDocument returns, so a
    			    	    // ResourceExistsException leaves the count, and therefore the next
    			    	    // generated name, unchanged.
    			    	    temp.incrementDocumentCnt();

    			    	    // Generate Document Content (Versions)
    			    	    temp.addToVersionCnt(generateVersions(doc,true)+1);   	    	
    		    		} catch (ResourceExistsException ree) {
    		    			System.out.println("|   |   +--->Unable to create resource, conflicting name!!!");
    		    		}
    	    			tmp_percent -= 100;
    	    		    	
    	    		} // end while loop for Documents
    	    		    	    	    			    	    		

    	    		
    	    		// 2) Based on the BuilderNode #Links, create the links associated with this node
    	    		tmp_percent = temp.getLinkPercent();
    	    		// Same budget rule as documents: a link percent of 150 gives 1 link per
    	    		// resource plus a second half the time, and 40 gives one link 40% of the time.
    	    		while (tmp_percent > 0 && (rand.nextInt(100) < tmp_percent)) {

    	    			try {
    			    	    //generate file placement
    	    		    	ResourceId targetFolder = generateFolderPlacement(current.getFullPath());   	    				 

    			    	    System.out.println("|   +--Creating link and associating it to "+rs.getName());

    			    	    // Insert link
    			    	    ResourceId link = insertLink(targetFolder, rs.getResourceId(), temp.getName()+"_Link_"+temp.getLinkCnt());
    			    	    temp.incrementLinkCnt();

    			    	    // Generate Link Content (Versions)
    			    	    temp.addToVersionCnt(generateVersions(link,false)+1);
    	    			} catch (ResourceExistsException ree) {
    	    				System.out.println("|   |   +--->Unable to create resource, conflicting name!!!");
    	    			}
    	    			tmp_percent -= 100;
    	    		}
    	    		    	    		    	    	    	    		
    	    	} // end if 'temp' in Nodes    

			} // end of if(folder) else
			
		}

	}    
	
    /* HELPER LOGIC */
    // Accepts a resource full path (IC), returns the id of the matching document folder
    // Assume the document folders match the IC folders except for the root folder name
    // The folder is created if it doesn't exist yet
    protected static ResourceId generateFolderPlacement(String icPath) throws Exception {

        ResourceId newFolderId = null;

    	String ROOT_FOLDER = properties.getProperty("IC_ROOT_FOLDER");
        String BUS_ENT_ROOT_FOLDER = properties.getProperty("BUS_ENTITY_ROOT_FOLDER");
        String DOC_ROOT_FOLDER = properties.getProperty("DOC_ROOT_FOLDER");
        
        String newFolder = "";
    	
    	// A plain string prefix test: with IC_ROOT_FOLDER "/IC" and DOC_ROOT_FOLDER "/Docs",
    	// "/IC/A/B" becomes "/Docs/A/B". A sibling such as "/ICX" also passes this test.
    	if (icPath.startsWith(ROOT_FOLDER)) {
    		// swap the IC root for the document root
    		newFolder = DOC_ROOT_FOLDER+icPath.substring(ROOT_FOLDER.length(),icPath.length());
    	}
    	else {
    	    throw new Exception("Sent an invalid folder path to generate a folder placement");
    	}
    	
    	/* if it doesn't exist create the folder */
    	try {
    		// Lookup-or-create; the finally re-reads the folder in both cases so the returned id
    		// comes from the repository. folderCnt grows by 1 per createFolders call, since the
    		// list holds one path.
    		repositoryService.getResource(newFolder);
    	} catch (ResourceNotFoundException rnfe) {
    		ArrayList al = new ArrayList();
    		al.add(newFolder);
    		repositoryService.createFolders(al);
    		System.out.println("|   +---Created Folder(s):  "+al.toString());
    		folderCnt += al.size(); // counter to keep track of folders created
    	} finally {
    		newFolderId = repositoryService.getResource(newFolder).getResourceId();    		
    	}
    	    	
    	return newFolderId;
    }
    
    // Accepts the resource id and returns number of new versions generated
    protected static int generateVersions(ResourceId rid, boolean newContent) throws Exception {

        int maxVersions = Integer.parseInt(properties.getProperty("MAX_VERSIONS"));
    	// The number of extra versions is 0 to MAX_VERSIONS-1; Random.nextInt requires
    	// MAX_VERSIONS to be at least 1.
    	int actualVersions = rand.nextInt(maxVersions);
    	int percent = Integer.parseInt(properties.getProperty("NEW_CONTENT_CHANCE"));
    	File file;

    	if (rid==null)
    		throw new Exception ("Can not generate versions on a null Resource Id");
    	
        Resource resource = repositoryService.getResource(rid);
    	
    	for(int i=0; i<actualVersions; i++) {

    		file = null;
    		FileInputStream fis = null;
    		
    		// New content is a random slice of the large base text file
    		if (newContent && (rand.nextInt(100) < percent)) {
    			file = getNewFile();
    			fis = new FileInputStream(file);
    		}

    	    // Checkout if not already checked out
    		if (!resource.getCheckedOut()) {
    			repositoryService.checkoutFile(rid);
    		}

    		// Set up data for this version's submission
    		long contentLength = 0;
    		if (file != null) {
    			contentLength = file.length();
    		}

    		Version version = resource.getLatestVersion();			
    		version.setContentLength(contentLength);
    	    try {
    	        repositoryService.updateResource(rid, version, fis);
    	    } finally {
    	        if (fis != null) {
    	            fis.close();
    	        }
    	    }

    		// Check back in 
    	    repositoryService.checkinFile(rid);
    	}

    	return actualVersions;
    }

    // This should only be called when the resource doesn't already exist
    // Creates a new document and associates it with the given resource
    // Returns the new document's resource id
    protected static ResourceId insertDocument(ResourceId fid, ResourceId pid, String name) throws ResourceExistsException, Exception {
    	
		try {
    	    File f = getNewFile();
		    FileInputStream fis = new FileInputStream(f);


		    // Insert the Resource
		    ArrayList v = new ArrayList();
		    // The version length is taken from the temp file so it matches the stream passed to
		    // createResource.
		    v.add(new Version("Initial Version of document",f.length(),null));
		    Resource r = new Resource(
		    		name,
                    "", /* notes */
                    new ResourceTypeId(1L),
                    new SubResourceTypeId(1L),
                    fid, /* parent folder resource id */
                    true,
                    null,
                    metaDataService.getFileType("html (text/html)").getFileTypeId(),
                    metaDataService.getContentType("SOXDocument").getContentTypeId(),
                    null, /* ContentTypeFormId */
                    new VisibilityTypeId(1L),
                    true,
                    v  /* ArrayList of Versions */

		    );
		    
		    ResourceSummary rs;
		    try {
		        rs = repositoryService.createResource(r,fis);
		    } finally {
		        fis.close();
		    }

            // associate this resource with bus ents in the "SOX.ProjectDefault" resource set
            if (rs.getResourceId() == null)
            	throw new Exception("Attempting to return a null resource Id from insertDocument()");

            ArrayList c = new ArrayList();
            c.add(rs.getResourceId());
		    // Ties the new document to pid within the SOX.ProjectDefault set loaded by login, so
		    // login must run first.
		    repositoryService.addAssociationsToSet(DefaultSet.getSetId(), pid, c);
		    
		    return rs.getResourceId();
		    
		} catch (Exception e) {
		    System.out.println("|   |   +--->Failed to insert a document!!!");
			throw e;
		}
    	    	    	    	
    }
    
    // This should only be called when the resource doesn't already exist
    // Creates a new link and associates it with the given resource
    // Returns the new link's resource id
    protected static ResourceId insertLink(ResourceId fid, ResourceId pid, String name) throws Exception {

		try {
		    // Create Bundle
			BundleType bt = metaDataService.getBundleType("SOXExternalDocument");
			ArrayList propertyTypes = bt.getPropertyTypes();
			// The URL goes into the first property type of the SOXExternalDocument bundle; the
			// link's content is that bundle, which is why the version length is 0.
			PropertyType externalDocType = (PropertyType)propertyTypes.get(0);
			Property property = new Property(getNewLink(),externalDocType);
			ArrayList props = new ArrayList();
			props.add(property);
			Bundle bundle = new Bundle(props,bt);
			
	    	// Insert Link
			ArrayList v = new ArrayList();
			ArrayList bundles = new ArrayList();
			bundles.add(bundle);
			v.add(new Version("Initial Version of Link",0L,bundles));
		    Resource r = new Resource(
		    		name,
                    "", /* notes */
                    new ResourceTypeId(1L),
                    new SubResourceTypeId(1L),
                    fid, /* parent folder resource id */
                    true,
                    null,
                    metaDataService.getFileType("txt (text/plain)").getFileTypeId(),
                    metaDataService.getContentType("SOXExternalDocument").getContentTypeId(), /* SOXExternalDocument */
                    null, /* ContentTypeFormId */
                    new VisibilityTypeId(1L),
                    true,
                    v  /* ArrayList of Versions */
		    );
	
		    // createResource is given a stream over an empty Dummy.txt in the working directory;
		    // createNewFile leaves an existing file as is. It is not added to filesCreated, so
		    // logout does not delete it.
		    File f = new File("Dummy.txt");
		    f.createNewFile();
		    FileInputStream fis = new FileInputStream(f);
		    ResourceSummary rs;
		    try {
		        rs = repositoryService.createResource(r,fis);
		    } finally {
		        fis.close();
		    }
		    
		    // associate this resource with bus ents in the "SOX.ProjectDefault" resource set
            if (rs.getResourceId() == null)
            	throw new Exception("Attempting to return a null resource Id from insertLink()");

            ArrayList c = new ArrayList();
		    c.add(rs.getResourceId());
		    repositoryService.addAssociationsToSet(DefaultSet.getSetId(), pid, c);
		    
		    return rs.getResourceId();
		    	    	    		    
		} catch (Exception e) {
		    System.out.println("|   |   +--->Failed to insert a link!!!");
			throw e;
		}
    }
    
    
    // Returns a portion of the Icelandic Dictionary
    private static File getNewFile() throws Exception {
    	
    	BaseFileInputStream = new FileInputStream(BaseFile);
    	
		// create a new file from portions of main dictionary
		int skip = rand.nextInt((int)BaseFileSize-1);
		// skip lies in [0, BaseFileSize-1) and size in [0, BaseFileSize-skip-1), so the slice always
		// ends before the last byte. Example: a 1000-byte file with skip 400 gives a size from 0
		// to 598.
		int size = rand.nextInt((int)BaseFileSize-skip-1);
		
		byte[] b = new byte[size];
		System.out.println("|   |   +---Creating file from "+skip+" to "+(skip+size)+" with maximum of ["+BaseFileSize+"]...TOTAL SIZE="+size);
		BaseFileInputStream.skip(skip);
		BaseFileInputStream.read(b);
				
		// write file out to disk
		File f = new File("Document"+getNewFileCnt+".html");
		getNewFileCnt++;
		filesCreated.add(f); //save file info in global cache for later cleaning
		FileOutputStream fos = new FileOutputStream(f);
		fos.write(b);
		fos.close();
				
		BaseFileInputStream.close();
		
		return f;
    }
    
	private static String getNewLink() throws Exception {
		
		String s;
		if (linkStream == null) {
			linkStream = new BufferedReader( new InputStreamReader( new FileInputStream(LinkFile) ) );
		}
		
		// start over from the top of the link file when it runs out
		if (!linkStream.ready()) { 
			linkStream.close();
			linkStream = new BufferedReader( new InputStreamReader( new FileInputStream(LinkFile) ) );
		}
		
		s = new String(linkStream.readLine());
		
		System.out.println("|   |   +---Attaching Link to \""+s+"\"");
		return s;
	}
	
	/* Accepts nothing, returns nothing
	 * counts the resources in the system for each BuilderNode
	 */
	private static void countResources()
		throws Exception
	{
        AuroraSession auroraSession = null;
		
		try {
	        System.out.println("\nLogging into Aurora...");
	        // HOSTNAME and PORTNUMBER come from the properties file and are not in
	        // ExpectedProperties, so loadPropertiesFile does not check them. This session uses the
	        // Aurora client API, separate from the SDK session that login() opens.
	        auroraSession = ClientApiUtil.login(
	        			"OPAdministrator", AuroraEnv.getProperty("openpages.admin.password"),
						properties.getProperty("HOSTNAME"),
						properties.getProperty("PORTNUMBER")
						);
			
	        MetadataClient metadataClient = auroraSession.getMetadataClientInstance();
			AssetTypeId atid;
			AssetTypeVO atvo;
			
			// Count 
			Collection c = Nodes.values();
			Iterator itr = c.iterator();
			while (itr.hasNext()) {
				BuilderNode temp = (BuilderNode)itr.next();
				atvo = metadataClient.getAssetTypeByName(temp.getName());
				atid = atvo.getAssetTypeId();				
				// The per-node count of files with that asset type; setResourceCnt also updates
				// totalResourceCnt.
				temp.setResourceCnt(metadataClient.getCountOfFilesWithAssetType(atid));
			}
			
			
			System.out.println("Logging out of Aurora...\n");
			auroraSession.logout();
			auroraSession = null;
			return;
		} catch (Exception e) {
			System.out.println("Unable to count resources in System");
			throw e;
		} finally {
	        if (auroraSession != null) {
	        	auroraSession.logout();
	        }	
		}
	}

	/* Accepts nothing, returns nothing
	 * establishes a session with openpages 
	 */
	public static void login()
		throws OpenpagesLoginException, OpenpagesSessionException,
			   OpenpagesServiceException, Exception
	{
		
		try {
	        System.out.println("Logging into Openpages...");
	        openpages = Openpages.getInstance(
	        		properties.getProperty("HOSTNAME"),
					Integer.parseInt(properties.getProperty("PORTNUMBER"))
					);
	        openpagesSession = openpages.createSession("OPAdministrator", AuroraEnv.getProperty("openpages.admin.password"));
	        repositoryService = openpagesSession.getRepositoryService();
	        metaDataService = openpagesSession.getMetaDataService();
	        // DefaultSet must be loaded before insertDocument or insertLink, which add
	        // associations to it.
	        DefaultSet = repositoryService.getSet("SOX.ProjectDefault");
	        return;
		} catch (Exception e) {
			System.out.println("Unable to log into openpages");
			throw e;
		}
        		
	}

	/* Accepts nothing, returns nothing
	 * deletes the temporary files and ends the openpages session 
	 */
	public static void logout() throws Exception {
		
		try {
	    	System.out.println("Cleaning up temporary files");

	    	// Counts only files actually deleted; a failed delete is passed over without a
	    	// message.
	    	Iterator itr = filesCreated.iterator();
	    	File f;
	    	int cnt = 0;
	    	while (itr.hasNext()) {
	    		f = (File)itr.next();
	    		if (f.delete()) {
	    			cnt++; 
	    		}
	    	}
	   
	    	System.out.println("Deleted "+cnt+" temporary files\n");
	    	System.out.println("Logging out of Openpages...");

	        openpagesSession.logout();
	        return;
		} catch (Exception e) {
			System.out.println("Unable to log out of openpages");
			throw e;
		}
        		
	}
	
	/* Accepts the full qualified filename of the propertiesfile, returns nothing
	 * fills up a Properties object with the properties found there 
	 */
	protected static void loadPropertiesFile(String filename) throws Exception {
		
		try {
	    	System.out.print("\n\nLoading properties file @ "+filename+" ...");
	    	FileInputStream fis = new FileInputStream(filename);
	    	try {
	    	    properties.load(fis);
	    	} finally {
	    	    fis.close();
	    	}
	    	// test to verify all needed properties are set
	    	boolean failed = false;
	    	
	    	// Every missing name is reported before the exception is thrown, rather than stopping
	    	// at the first.
	    	for(int i = 0; i < ExpectedProperties.length; i++) {
	    		if (properties.getProperty(ExpectedProperties[i]) == null) {
	    			System.out.println("\nMissing property "+ExpectedProperties[i]);
	    			failed = true;
	    		}
	    	}

	    	if (failed) {
	    		throw new Exception("Properties missing from Properties File @ "+filename);
	    	}
	    	else {
	    	    System.out.print("Success\n\n");
	    	}    			
		} catch (Exception e) {
			System.out.println("Unable to locate file @ "+filename);
			throw e;
		}

	}

		
}
