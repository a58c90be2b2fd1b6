package com.prilaro.apps.common.taglib.file;

import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.SessionUtil;
import com.prilaro.apps.session.OPAppSession;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * LogonTag - creates an OpenPages session with the given credentials, unless
 * one already exists for the HTTP session.
 */

public class LogonTag extends TagSupport implements Cloneable
{
	/**	
	 * Constants 
	 */
	
	protected static final String SERVER_PORT_KEY = "openpages.service.port"; // Server Port
	protected static final String SERVER_HOST_KEY = "openpages.service.host"; // Server Host

	/**
	 * Member variables
	 */

	private String username;
	private String password;
		
	/**
	 * Construct an instance of the LogonTag
	 */

	public LogonTag( ) 
	{
		super( );
		// Constructor and release share initState so both start from null credentials.
		initState( );
	} // constructor
	
	
	/**
	 * @see javax.servlet.jsp.tagext.TagSupport#doStartTag()
	 */

	public int doStartTag( ) throws JspException 
	{
		// -------------------------------------------------------------
		// Look up the OpenPages session of the HTTP session
		// -------------------------------------------------------------
		HttpServletRequest httpRequest = (HttpServletRequest)pageContext.getRequest( );
		// getSession(true) creates the HTTP session if missing, so the lookup below always has one
		// to check.
		HttpSession httpSession = httpRequest.getSession( true );
		
		// The credentials are used only when no OpenPages session is stored yet; an existing
		// session is kept even if different credentials are given.
		OPAppSession opSession = HttpContext.getOpenpagesSession( httpSession );
		
		//---------------------------------------------------------------
		// Check if session is already created
		//---------------------------------------------------------------
		if(opSession != null)	
		{
			return super.doStartTag();
		}
		
		
		//---------------------------------------------------------------
		// If not found create one
		//---------------------------------------------------------------
		try
		{
			opSession = SessionUtil.createSession(getUsername(),getPassword(),null,false,httpRequest);
			HttpContext.setOpenpagesSession(httpRequest,opSession);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// A creation failure fails the page with the original message only.
			throw new JspException(e.getMessage());
		}
		return super.doStartTag( );
	} // doStartTag( )


	/**
	 * Accessor methods
	 */

	private String getUsername( ) 
	{
		return username;
	} // getUsername( )
	

	private String getPassword( ) 
	{
		return password;
	} // getPassword( )


	public void setUsername( String username ) 
	{
		this.username = username;
	} // setUsername( )
	

	public void setPassword( String password ) 
	{
		this.password = password;
	} // setPassword( )


	/**
	 * @see javax.servlet.jsp.tagext.TagSupport#release()
	 */
	public void release()
	{   
		// --------------------------------------------------------------
		// Call our state init class
		// --------------------------------------------------------------
		initState( );

		// --------------------------------------------------------------
		// Call our superclass
		// --------------------------------------------------------------
		super.release( );
	} // release( )

	
	/**
	 * Init all instance variables
	 */

	protected void initState() 
	{
		// Credentials are cleared on release so a pooled handler does not keep the previous page's
		// password.
		this.username = null;
		this.password = null;
	} // initState()

} // LogonTag
