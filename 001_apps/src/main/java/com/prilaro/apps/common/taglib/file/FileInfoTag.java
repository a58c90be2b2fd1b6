package com.prilaro.apps.common.taglib.file;

import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.logging.Log;

/**
 * Tag that passes on the information to retrieve the information of a File object
 */
public class FileInfoTag extends TagSupport 
{
	/**
	 * Logger for this class
	 */
	
	static Log logger = LoggerFactory.getLogger();

	//--------------------------------------------------------------------
	// Constants
	//--------------------------------------------------------------------
	public static final SimpleDateFormat DATE_FORMAT = 
		                                                new SimpleDateFormat( "yyyy.MM.dd HH:mm:ss" );

	//--------------------------------------------------------------------
	// Member Variables
	//--------------------------------------------------------------------
	private String id = null;       
	private String file = null;
	private String fileId = null;
	private String props = null;
	private String separator = ",";
	private boolean fetchContent = false;
	private java.util.Date asOfTime = null;
	private String fileinfoNamespacePrefix = "info";

	/**
	 * Stores the summary in given name. 
	 * If not given stored in the output stream
	 */

	public int doStartTag() throws JspException
	{
		ResourceSummary fileInfoData = null;
		getPropertyNames();
		// Attributes are reset in the finally block even on failure, so a reused handler never
		// sees values from an earlier use.
		try
		{
			HttpServletRequest httpRequest = (HttpServletRequest)pageContext.getRequest();
			// fileId takes precedence over file when both are set; fileId must parse as a long,
			// and a NumberFormatException surfaces as a JspException.
			if(fileId != null)
			{
				ResourceId resourceId = new ResourceId( Long.parseLong(fileId) );			
				fileInfoData = getSummary(resourceId, httpRequest);
			}
			else
			{
				fileInfoData = getSummary(file, httpRequest);
			}
			
			if (logger.isDebugEnabled()) logger.debug("ResourceSummary: "+fileInfoData.toString());
			// With id the summary goes to a page-scope attribute, matching the variable declared
			// by FileInfoTagTEI; without it the summary's toString is written into the page.
			if(this.id != null)
			{
				pageContext.setAttribute(id, fileInfoData, PageContext.PAGE_SCOPE);
				if (logger.isDebugEnabled()) logger.debug("Successfully set the summary in "+ id);
			}
			else
			{
				pageContext.getOut().println(fileInfoData);
				if (logger.isDebugEnabled()) logger.debug("Successfully set the summary in output stream");
			}
		} 
		catch(Exception e) 
		{
			// Any failure, including session creation or lookup, is rethrown carrying only the
			// original exception's toString, without its cause.
			throw new JspException(e.toString());
		}
		finally
		{
			//--------------------------------------------------------------------
			// Rollback to default settings
			//--------------------------------------------------------------------
          id = null;       
          file = null;
          fileId = null;
          props = null;
          separator = ",";
          fetchContent = false;
          asOfTime = null;
          fileinfoNamespacePrefix = "info";
		}
		return SKIP_BODY;
	} // doStartTag()
	
	/**
	 * Get the property names from the getProperties attribute
	 * @return names of the properties to be retrieved
	 */
	
	protected String[] getPropertyNames(){
		String[] propertyNames = null;
		
		// With no getProperties attribute this returns null, not an empty array.
		if (this.props != null){
			StringTokenizer propSplitter = 
				new StringTokenizer(props, separator);
			
			// Example: props "name,size,,owner" with separator "," gives 3 names; StringTokenizer
			// skips empty tokens, and each character of separator is a delimiter on its own.
			int numProps = propSplitter.countTokens();
			propertyNames = new String[numProps];
			
			for (int i=0; 
			     i < numProps && propSplitter.hasMoreTokens();  
			     i++)
			{
				propertyNames[i] = propSplitter.nextToken();
			}
		}
		return propertyNames;
	}

	/**
	 * Retrieves summary for a given resource id
	 * @param resourceId : resource id 
	 */
	
	private ResourceSummary getSummary(ResourceId resourceId, HttpServletRequest request) throws Exception
	{
		// Ensures a valid session exists before the repository service is fetched from it.
		if(!HttpContext.isValidSession(request))
		{
			HttpContext.createValidSession(request);
		}
		RepositoryService repositoryService = HttpContext.getRepositoryService(request);
		return repositoryService.getResourceSummary(resourceId);
 	} // getSummary()
	
	/**
	 * Retrieves summary for a given file path
	 * @param path : File Path
	 */
	private ResourceSummary getSummary(String path, HttpServletRequest request) throws Exception
	{
		if(!HttpContext.isValidSession(request))
		{
			HttpContext.createValidSession(request);
		}
		RepositoryService repositoryService = HttpContext.getRepositoryService(request);
		return repositoryService.getResourceSummary(path);
	} // getSummary
	
	
	/**
	 * Accessor methods
	 */

	public String getId()
	{
		return id;
	} // getId
	
	public void setId(String id)
	{
		this.id = id;
	} // setId
	
	public String getFile()
	{
		return file ;
	} // getFile
	
	public void setFile(String file)
	{
		this.file= file;
	} // setFile

	public String getFileId()
	{
		return fileId;
	} // getFileId

	public void setFileId(String fileId)
	{
		this.fileId = fileId;
	} // setFileId

	public String getGetProperties()
	{
		return props;
	} // getGetProperties

	public void setGetProperties(String props)
	{
		this.props = props;
	} // setGetProperties


	public String getSeparator()
	{
		return separator;
	} // getSeparator

	public void setSeparator(String separator)
	{
		this.separator = separator;
	} // setSeparator

	public String getFetchContent()
	{
		// The attribute is exposed as the strings "true" or "false".
		return fetchContent ? Boolean.TRUE.toString() : Boolean.FALSE.toString();
	} // getFetchContent

	public void setFetchContent(String fetchContent)
	{
		// Only the exact string "true" enables fetching; "TRUE", "yes" or null all give false.
		setContentFetched(Boolean.TRUE.toString().equals(fetchContent));
	} // setFetchContent


	public String getInfoPrefix()
	{
		return fileinfoNamespacePrefix;
	} // getInfoPrefix

	public void setInfoPrefix(String fileinfoNamespacePrefix)
	{
		this.fileinfoNamespacePrefix = fileinfoNamespacePrefix;
	} // setInfoPrefix


	/**
	 * Did the client ask for this tag to retrieve content so it could be modified?
	 */

	public boolean isContentFetched() 
	{
		return fetchContent;
	} // isContentFetched( )
	
	public void setContentFetched( boolean fetchContent ) 
	{
		this.fetchContent = fetchContent;
	} // setContentFetched( )

	/**
	 * Sets the as-of time, given as a Date, a String in DATE_FORMAT, or null.
	 */

	public void setAsOf( Object asOf ) 
	{
		// Null clears the time; a String must match DATE_FORMAT, and an unparsable string or any
		// other type throws IllegalArgumentException.
		if ( asOf == null || asOf instanceof Date ) 
		{
			this.asOfTime = (Date)asOf;
		}
		else if ( asOf instanceof String ) 
		{
			try 
			{
				synchronized ( DATE_FORMAT )
				{
					this.asOfTime = DATE_FORMAT.parse((String)asOf);
				}
			}
			catch ( ParseException pex ) 
			{
				throw new IllegalArgumentException( "asOf: " + asOf );
			}
		}
		else 
		{
			throw new IllegalArgumentException( "asOf: " + asOf.getClass( ).getName( ) );
		}
	} // setAsOf( )

	public Date getAsOfTime( ) 
	{
		return this.asOfTime;
	} // getAsOfTime( )

	public void setAsOfTime( Date asOfTime ) 
	{
		this.asOfTime = asOfTime;
	} // setAsOfTime( )


	/**
	 * Returns the DateFormat object used for parsing
	 */

	public static SimpleDateFormat getDateFormat( ) 
	{
		// Returns the shared instance, not a copy, so changes made by a caller affect all parsing
		// here.
		return DATE_FORMAT;
	} // getDateFormat( )

	
	/**
	 * Cleans up this tag handler instance.
	 */
	
	public void release() 
	{
		//--------------------------------------------------------------------
		// Reset the attributes to their defaults
		//--------------------------------------------------------------------
        id = null;       
        // Same defaults as the finally block in doStartTag; keep the two lists in step when adding
        // an attribute.
        file = null;
        fileId = null;
        props = null;
        separator = ",";
        fetchContent = false;
        asOfTime = null;
        fileinfoNamespacePrefix = "info";
		//--------------------------------------------------------------------
		// Clear out the state in the parent class
		//--------------------------------------------------------------------
		super.release( );
	} // release()

} // FileInfoTag
