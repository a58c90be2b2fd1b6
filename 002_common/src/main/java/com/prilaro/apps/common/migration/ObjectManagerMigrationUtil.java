/*
 * Starts object manager dump, validate and load processes under a system login. setOPAppSession
 * must run first: it stores the application session in a static field, builds an AuroraSession
 * from that session's service settings and logs it in with the static login info. Each starter
 * queries the admin service for processes of one type in status 4 or 8 and takes the first result
 * as parent when its name matches. It then builds an ObjectManagerProcess with the stored sessions
 * and object manager properties and starts it through ProcessUtil. Any exception in a starter is
 * printed and yields null instead of a ProcessId.
 */
package com.prilaro.apps.common.migration;

import com.prilaro.apps.common.migration.process.ObjectManagerProcess;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.aurora.clientapi.AuroraSession;
import com.prilaro.aurora.clientapi.AuroraSessionException;
import com.prilaro.aurora.clientapi.AuroraSessionFactory;
import com.prilaro.aurora.service.framework.process.ProcessUtil;
import com.prilaro.aurora.service.security.InternalLoginInfo;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.OpenpagesSessionInfo;
import com.prilaro.sdk.admin.process.ProcessId;
import com.prilaro.sdk.admin.process.ProcessOptions;
import com.prilaro.sdk.common.IllegalOperationException;

import java.io.FileInputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * This class provides object migration services.
 */
public class ObjectManagerMigrationUtil
{
    /**
     * Shared by every call and null until setOPAppSession; a starter called earlier fails inside
     * its try block and returns null.
     */
    private static OPAppSession opSession = null;
    private static AuroraSession auroraSession = null;
    private static String SYSTEM_USER = "OPSystem";
    private static String LOGGED_IN = "y2dVM1pHfLNVDkr2fTCLHg==";
    /**
     * Built during class initialization from the two fields declared before it, which static
     * initializers, running in textual order, have already set.
     */
    private static InternalLoginInfo loginInfo = new InternalLoginInfo( SYSTEM_USER, LOGGED_IN );
    /**
     * Loads the object manager properties file.
     */
    private static Properties loadObjectManagerProperties()
    {
    	// Any failure while opening or reading MigrationConstants.OM_PROPERTY_FILE is printed, and
    	// the Properties are returned holding whatever was loaded, possibly nothing.
    	Properties objectManagerProps = new Properties();
        FileInputStream fis = null;
        try
        {
        	// The stream is assigned inside the call so the finally block can close it whenever it
        	// was opened, even when load fails.
        	objectManagerProps.load( fis = new FileInputStream( MigrationConstants.OM_PROPERTY_FILE ) );
        }
        catch( Exception e )
            {
            e.printStackTrace();
            }
        finally
        {
        	if ( fis != null )
        	{
        		try
        		{
        			fis.close();
        		}
        		catch( Exception e )
	            {
	            e.printStackTrace();
	            }
        	}
        }
        return objectManagerProps;
    }

    /**
     * The system login info is marked as fake.
     */
    static
    {
        // Runs after the loginInfo initializer, so loginInfo is already set when it is marked.
        loginInfo.setIsFake( true );
    }
    /**
     * Create a new AuroraSession object using the OPSession object.
     *
     * @return An AuroraSession
     */
    private static AuroraSession getAuroraSession()
    {
        // Reads opSession, so it throws NullPointerException before opSession is set. All six
        // service URLs are the current session's single service URL.
        OpenpagesSessionInfo currentSessionInfo = opSession.getInfo();
        Properties env = new Properties();
        env.put( "aurora.initialcontext.factory", currentSessionInfo.getInitialContextFactory() );
        env.put( "url.service.security", currentSessionInfo.getServiceUrl() );
        env.put( "url.service.repository", currentSessionInfo.getServiceUrl() );
        env.put( "url.service.workflow", currentSessionInfo.getServiceUrl() );
        env.put( "url.service.transformation", currentSessionInfo.getServiceUrl() );
        env.put( "url.service.sitegenerator", currentSessionInfo.getServiceUrl() );
        env.put( "url.service.rule", currentSessionInfo.getServiceUrl() );
        return AuroraSessionFactory.create( env );
    }
    /**
     * Stores the OPAppSession and logs the system user in to a new AuroraSession.
     */
    public static void setOPAppSession( OPAppSession opAppSession )
    {
        // opSession must be stored first because getAuroraSession reads it. On login failure the
        // AuroraSessionException is rethrown unchecked, with both fields already holding the new
        // values.
        opSession = opAppSession;
        auroraSession = getAuroraSession();
        try
        {
            auroraSession.login( loginInfo );
        }
        catch( AuroraSessionException e )
        {
            throw new RuntimeException( e );
        }
    }
    /**
     * Starts an object manager dump process for the given configuration label.
     */
    public static ProcessId dump( String configLabel,Properties omProps )
    {
        ProcessOptions options = new ProcessOptions();
        // Queries processes of type 100 in status 4 or 8; the process started below is built with
        // type code 130, not 100.
        options.addProcessType( 100 );
        options.addStatus( 4 );
        options.addStatus( 8 );


        try
        {
            ProcessId parentProcessId = null;

        	List<com.prilaro.sdk.admin.process.Process> runningProcessList = opSession.getAdminService().getProcessList( options );
        	// Only the first running process is checked.
        	Iterator<com.prilaro.sdk.admin.process.Process> iterator = runningProcessList.iterator();
        	// An empty list leaves parentProcessId null.
        	if ( iterator.hasNext() )
        	{
        		com.prilaro.sdk.admin.process.Process process = iterator.next();
        		if (process.getName().equals( configLabel ) )
        		{
        			parentProcessId = (ProcessId) process.getObjectId();
        		}
        	}
            // configLabel serves as both process name and configuration label; a null omProps
            // makes the properties come from the file on this call.
            ObjectManagerProcess proc = new ObjectManagerProcess( auroraSession.getAccessToken(), 130, configLabel, configLabel,parentProcessId, opSession, auroraSession, omProps != null ? omProps : loadObjectManagerProperties() );
            ProcessUtil.startManagedProcess( proc );
            return proc.getProcessId();
        }
        catch( IllegalOperationException e )
        {
            e.printStackTrace();
        }
        catch( OpenpagesSessionException e )
        {
            e.printStackTrace();
        }
        catch( OpenpagesServiceException e )
        {
            e.printStackTrace();
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
        // Every exception branch falls through to here, so callers must treat null as a failed
        // start; only Errors escape this method.
        return null;

    }
    /**
     * Passes null properties, so the file is read, as validate and load always do.
     */
    public static ProcessId dump(String configLabel)
    {
    	return dump(configLabel, null);
    }
    /**
     * Starts an object manager validate process.
     */
    public static ProcessId validate( String processName, String configLabel )
    {
        ProcessOptions options = new ProcessOptions();
        // Queries type 110; the process started below is built with type code 140.
        options.addProcessType( 110 );
        options.addStatus( 4 );
        options.addStatus( 8 );

        try
        {
            ProcessId parentProcessId = null;

        	List<com.prilaro.sdk.admin.process.Process> runningProcessList = opSession.getAdminService().getProcessList( options );
        	// Only the first running process is checked.
        	Iterator<com.prilaro.sdk.admin.process.Process> iterator = runningProcessList.iterator();
        	if ( iterator.hasNext() )
        	{
        		com.prilaro.sdk.admin.process.Process process = iterator.next();
        		// The parent is matched by processName; configLabel goes to the process
        		// separately.
        		if (process.getName().equals( processName ) )
        		{
        			parentProcessId = (ProcessId) process.getObjectId();
        		}
        	}

        	// Unlike dump, validate always reads the properties file.
        	ObjectManagerProcess proc = new ObjectManagerProcess( auroraSession.getAccessToken(), 140, processName, configLabel, parentProcessId,opSession,auroraSession,loadObjectManagerProperties() );
            ProcessUtil.startManagedProcess( proc );
            return proc.getProcessId();
        }
        catch( IllegalOperationException e )
        {
            e.printStackTrace();
        }
        catch( OpenpagesSessionException e )
        {
            e.printStackTrace();
        }
        catch( OpenpagesServiceException e )
        {
            e.printStackTrace();
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }

        return null;
    }
    /**
     * Starts an object manager load process.
     */
    public static ProcessId load( String processName,String configLabel )
    {
        ProcessOptions options = new ProcessOptions();
        // Queries type 120; the process started below is built with type code 150.
        options.addProcessType( 120 );
        options.addStatus( 4 );
        options.addStatus( 8 );

        try
        {
            ProcessId parentProcessId = null;

        	List<com.prilaro.sdk.admin.process.Process> runningProcessList = opSession.getAdminService().getProcessList( options );

        	// Only the first running process is checked.
        	Iterator<com.prilaro.sdk.admin.process.Process> iterator = runningProcessList.iterator();
        	if ( iterator.hasNext() )
        	{
        		com.prilaro.sdk.admin.process.Process process = iterator.next();
        		if (process.getName().equals( processName ) )
        		{
        			parentProcessId = (ProcessId) process.getObjectId();
        		}
        	}
            // As in validate, the parent is matched by processName and the properties are read
            // from the file.
            ObjectManagerProcess proc = new ObjectManagerProcess( auroraSession.getAccessToken(), 150,processName, configLabel, parentProcessId , opSession, auroraSession, loadObjectManagerProperties());
            ProcessUtil.startManagedProcess( proc );

            return proc.getProcessId();
        }
        catch( IllegalOperationException e )
        {
            e.printStackTrace();
        }
        catch( OpenpagesSessionException e )
        {
            e.printStackTrace();
        }
        catch( OpenpagesServiceException e )
        {
            e.printStackTrace();
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }

        return null;
    }
}
