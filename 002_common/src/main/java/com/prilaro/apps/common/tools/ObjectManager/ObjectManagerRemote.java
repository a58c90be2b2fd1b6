/*
 * Command-line client that sends Object Manager operations (validate, dump, load, verify or sync
 * of a configuration) to a REST service and relays their results. main first reads
 * ./ObjectManager.properties into the shared objectManagerProps. It then runs one command, or,
 * when the first argument is a prefix of "batch", it runs each line of a command file.
 * executeCommand counts the real arguments, matches the command and object words by prefix and
 * hands off to an execute*Command method. That method clears the shared invalidCommand flag and
 * calls invokeObjectManager, which posts the request, waits for the log file named in the reply,
 * echoes its lines and returns the number on its "Exit Value: " line.
 */
package com.prilaro.apps.common.tools.ObjectManager;

import com.ibm.json.java.JSONObject;
import com.prilaro.tool.encrypt.CryptUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.net.URI;
import java.net.URL;
import java.util.Arrays;
import java.util.Properties;
import java.util.StringTokenizer;

import org.apache.commons.codec.binary.Base64;
import org.apache.wink.client.ClientConfig;
import org.apache.wink.client.ClientResponse;
import org.apache.wink.client.Resource;
import org.apache.wink.client.RestClient;

public class ObjectManagerRemote extends ObjectManager {
	
	public static void main(String[] args) {
		int nExitCode = 0;
		boolean failOnError = false;
		
		// Called for its side effect of filling objectManagerProps, which every command later
		// passes to invokeObjectManager; the returned logger setting is not used here.
		getLoggerPropertiesFile();
		
		try {
			System.out.println("==============================");
			System.out.println(" Object Manager Admin Utility V" + ObjectManagerRemote.getObjectManagerVersion());
			System.out.println("==============================\n");
			if (args.length > 0)
			{
				// Any prefix of "batch" counts, so "b", "bat" and, after trimming, a blank first
				// argument all select batch mode; anything else is run as a single command.
				if (!"batch".startsWith(args[0].trim())) {	// Not a batch command, just do the normal command
					nExitCode = executeCommand(args);
				}
				else {	// "batch" command
					nExitCode = executeBatchCommand(args, failOnError);
				}				
			}
			// The execute*Command methods clear invalidCommand only when a command is dispatched,
			// so a flag still set here means nothing matched; the usage text is printed and the
			// exit code becomes -2.
			if (invalidCommand) {
				System.out.println("SYNTAX ERROR: Invalid command! The following commands are available:");
				System.out.println("	-client dump configuration <user-name> <password> [<config-folder-path> [<config-label>]]\n");
				System.out.println("	-client load configuration <user-name> <password> [<config-folder-path> [<config-label>]]\n");
				System.out.println("	-client verify configuration <user-name> <password> [<config-folder-path> [<config-label>]]\n");
				System.out.println("	-server dump configuration <user-name> <password> [<config-folder-path> [<config-label>]]\n");
				System.out.println("	-server load configuration <user-name> <password> [<config-folder-path> [<config-label>]]\n");
				System.out.println("	-server verify configuration <user-name> <password> [<config-folder-path> [<config-label>]]\n\n");
				
				nExitCode = -2;
			}
		}
		catch (IOException e) {
			System.out.println("Unable to find the specified batch load file.");
			e.printStackTrace();
			nExitCode = -1;
		}

		System.exit(nExitCode);
	}
	
	
	/*
	 * The purpose of this method is to execute a set of commands that are specified in the 
	 * command file.
	 * 
	 */
	private static int executeBatchCommand(String [] args, boolean failOnError) throws FileNotFoundException, IOException {
		
		// Keeps the most recent failing code when fail_on_error is off, so one failing line makes
		// the whole batch return nonzero even if later lines pass.
		int nExitCode = 0;
		String batchModeUsername = "", batchModePassword = "", 
		       batchModeDirectory = "", batchModeFile = "";

		// Get the user name, password, and folder arguments
		try
		{
			// Expected form: batch <any> <user> <password> <folder> <command-file>; args[1] is
			// never read. Fewer than six arguments end the process with -2.
			batchModeUsername = args[2];
			batchModePassword = args[3];
			batchModeDirectory = args[4];
			batchModeFile = args[5];
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			System.out.println("Invalid number of arguments for batch load: " + args.length);
			System.out.println("6 arguments required.");
			System.exit(-2);
		}				
		
		BufferedReader inputStream =
			new BufferedReader(new FileReader(batchModeFile));
		String line;
		// Counts only lines that run a command; comment, echo and fail_on_error lines do not
		// advance it.
		int batchCount = 1;
		
		while ((line = inputStream.readLine()) != null) {
			
	    	invalidCommand = false;
	    	// Tokens past the 24th on a line are dropped; unused slots stay null, and
	    	// executeCommand stops counting arguments at the first null.
	    	String [] lineArgs = new String[24];  // Just a big hardcoded buffer to accomodate the separation of the command line arguments for processing below.
	    	
	    	// Parse the line of text for command line arguments
	       	StringTokenizer st = new StringTokenizer(line);
	       	
	       	int tokens;
	    	for (tokens = 0; tokens < lineArgs.length && st.hasMoreTokens(); tokens++) {
	    		lineArgs[tokens] = st.nextToken();		
    		} 
    		      
	    	// Each line is classified by its first token: blank lines and '#' comments are
	    	// ignored, '>' lines are echoed with the first '>' removed, and a fail_on_error token
	    	// sets the stop policy for the lines after it.
	    	if (tokens == 0 || lineArgs[0].startsWith("#")) {
	    		// Skip blank lines and comments
	    	}
	    	else if (lineArgs[0].startsWith(">")) {
	    		System.out.println(line.replaceFirst(">", ""));
	    	}
	    	else if (lineArgs[0].startsWith("fail_on_error")) {
	    		// Only the first token is examined, so "fail_on_error=true" turns stopping on,
	    		// while "fail_on_error true" (two tokens) turns it off.
	    		if (-1 == lineArgs[0].toLowerCase().indexOf("true"))
	    			failOnError = false;
	    		else 
	    			failOnError = true;
	    	}	    		
	    	else {	// Process line as a command, but with default username, password, and folder arguments (all specified once at command line)
	    		// A first token that is not "l", "lo", "loa" or "load" is taken as a config label:
	    		// "MyLabel" becomes load configuration <user> <password> <folder> MyLabel. Slot 5
	    		// is filled before slot 0 is overwritten. Lines that start with a load prefix are
	    		// passed on as full commands with their own user, password and folder.
	    		if (!"load".startsWith(lineArgs[0])) {
	    			lineArgs[5] = lineArgs[0];
	    			lineArgs[4] = batchModeDirectory;
	    			lineArgs[0] = "load";
	    			lineArgs[1] = "configuration";
	    			lineArgs[2] = batchModeUsername;
	    			lineArgs[3] = batchModePassword;
	    		}
	    		int tempExitCode;
	    		// Set before the call so that, if executeCommand dispatches nothing, the flag
	    		// stays true and the line is reported with -2; a dispatched command clears it
	    		// first.
	    		invalidCommand = true;
	    		try {
	    			tempExitCode = ObjectManagerRemote.executeCommand(lineArgs);
	    		} catch (IllegalStateException e) {
	    			tempExitCode = -1;
	    		}
	    		if (invalidCommand) {
	    			System.out.println("Invalid command on this batch line.");
	    			tempExitCode = -2;
	    		}
	    		
	    		// -13 is not treated as a failure: it neither stops the batch nor changes the
	    		// returned code.
	    		if (tempExitCode != 0 && -13 != tempExitCode) {
	    			// Stop on the failing error code only if we have been told to explicitly do so
		    		if (failOnError)
		    			System.exit(tempExitCode);
		    		else
		    			nExitCode = tempExitCode;
	    		}
		    	System.out.println("");
		    	System.out.println("==============================");
				System.out.println("Batch number " + batchCount++ + " completed.");
				System.out.println("==============================");
				System.out.println("");
	    	}
       }
		
       inputStream.close();
       
       return nExitCode;
	}
	
	
	/*
	 * The purpose of this method is to act as an entry point for a single command-line invocation
	 * of Object Manager to execute commands other than a batch mode, since the batch mode actually
	 * repeatedly executes that command but with modified command parameters.
	 * 
	 */
	public static int executeCommand(String[] args) {
		// Stays 0 when no command matches; callers detect that case through invalidCommand, not
		// through this value.
		int nExitCode = 0;
		
		logger.debug("Object Manager Starting ...");
		
		// Determine the actual number of commands passed in (ignoring trailing null arguments)
		int argCount = 0;
		
		System.out.println("List of command line arguments:");
		
		// The batch buffer ends in nulls, so counting stops at the first null; the fourth argument
		// (index 3, the password) is masked in the listing.
		for (argCount = 0; (argCount < args.length) && (args[argCount] != null); argCount++) {
			if (argCount == 3) {
				System.out.println("\tArg " + (argCount+1) + ": <****>");
			}
			else {
				System.out.println("\tArg " + (argCount+1) + ": <" + args[argCount] + ">");
			}
		}
		System.out.println("Total number of arguments: " + argCount);
        // Truncating to the counted arguments lets the execute*Command methods use args.length to
        // tell which optional arguments were given.
        args = Arrays.copyOf(args,argCount);
		
		/* Command line syntax validation */
		if (argCount >= 3 && argCount <= 7 && 
			args[0].trim().length() >= 1 && args[0].trim().length() <= 8 &&
			args[1].trim().length() >= 1 && args[1].trim().length() <= 13) {
			// Both words match by prefix, so "d conf" means dump configuration. Because validate
			// is tested first, "v" selects validate and "ve" or longer selects verify. The outer
			// test admits 3 to 7 arguments, but each branch needs 4 to 6, so 3 or 7 fall through
			// unmatched.
			String command = args[0];
			String object = args[1];

			if ("validate".startsWith(command) && "configuration".startsWith(object) && argCount >=4 && argCount <= 6) 
            {
				nExitCode = executeValidateCommand(args);
			}
			else
			if ("dump".startsWith(command) && "configuration".startsWith(object) && argCount >=4 && argCount <= 6) 
            {
				nExitCode = executeDumpCommand(args);
			}
			else
			if ("load".startsWith(command) && "configuration".startsWith(object) && argCount >=4 && argCount <= 6) 
            {
				nExitCode = executeLoadCommand(args);
			}
			else
			if ("verify".startsWith(command) && "configuration".startsWith(object) && argCount >=4 && argCount <= 6) 
            {
				nExitCode = executeVerifyCommand(args);
			}
			else
			if ("sync".startsWith(command) && "configuration".startsWith(object) && argCount >=4 && argCount <= 6) 
            {
				nExitCode = executeSyncCommand(args);
			}
		}
		return nExitCode;
	}
	
	/**
	 * Argument layout shared by all execute*Command methods: args[2] user, args[3] password,
	 * optional args[4] folder and args[5] label; a label is only read when a folder is given too,
	 * and absent ones are passed as null.
	 */
	private static int executeSyncCommand(String[] args) {
		// Clearing the shared flag is what tells main and executeBatchCommand that the command was
		// recognised.
		invalidCommand = false;
		String userName = args[2];
		String password = args[3];
		String configFolderPath = null;
		String configLabel = null;

		if (args.length >= 5) {
			configFolderPath = args[4];
		}
		
		if (args.length == 6) {
			configLabel = args[5];
		}
		
		int nExitCode = invokeObjectManager("sync", userName, password, configFolderPath, configLabel, objectManagerProps);

		return nExitCode;
	}

	private static int executeVerifyCommand(String[] args) {
		invalidCommand = false;
		String userName = args[2];
		String password = args[3];
		String configFolderPath = null;
		String configLabel = null;

		if (args.length >= 5) {
			configFolderPath = args[4];
		}
		
		if (args.length == 6) {
			configLabel = args[5];
		}
		
		int nExitCode = invokeObjectManager("verify", userName, password, configFolderPath, configLabel, objectManagerProps);

		return nExitCode;
		
	}

	private static int executeLoadCommand(String[] args) {
		invalidCommand = false;
		String userName = args[2];
		String password = args[3];
		String configFolderPath = null;
		String configLabel = null;

		if (args.length >= 5 ) {
			configFolderPath = args[4];
		}
		
		if (args.length == 6) {
			configLabel = args[5];
		}
		
		int nExitCode = invokeObjectManager("load", userName, password, configFolderPath, configLabel, objectManagerProps);

		// Only load is recorded in the history file, including failing status codes from the
		// server; an exception from invokeObjectManager skips the record.
		logHistory("load", configFolderPath, configLabel, nExitCode);
		
		return nExitCode;
	}
	
	private static int executeDumpCommand(String[] args) {
		invalidCommand = false;
		String userName = args[2];
		String password = args[3];
		String configFolderPath = null;
		String configLabel = null;

		if (args.length >= 5 ) {
			configFolderPath = args[4];
		}
		
		if (args.length == 6) {
			configLabel = args[5];
		}
		
		int nExitCode = invokeObjectManager("dump", userName, password, configFolderPath, configLabel, objectManagerProps);

		return nExitCode;
	}
	
	private static int executeValidateCommand(String[] args) {
		invalidCommand = false;
		String userName = args[2];
		String password = args[3];
		String configFolderPath = null;
		String configLabel = null;

		if (args.length >= 5) {
			configFolderPath = args[4];
		}
		
		if (args.length == 6)
			configLabel = args[5];
		
		int nExitCode = invokeObjectManager("validate", userName, password, configFolderPath, configLabel, objectManagerProps);
		
		return nExitCode;
	}

	
	/*
	 * The purpose of this method is to keep a basic record of when Object Manager load events occurred and
	 * to what directory.
	 * 
	 */
	private static void logHistory(String cmd, String path, String label, int exitCode) {
		// Appends one CSV line, millis,cmd,exitCode,path,label, to ./ObjectManager.history in the
		// working directory; a null folder or label is written as the text null. Write errors are
		// ignored so history never alters the command's result.
		try {
			BufferedWriter bw = new BufferedWriter(new FileWriter("./ObjectManager.history", true));
			String line = String.format("%d,%s,%d,%s,%s", System.currentTimeMillis(), cmd, exitCode, path, label);
			bw.write(line);
			bw.newLine();
			bw.close();
		}
		catch(Exception e) {
		}		
	}

    private static String getPropertiesFile() {
        // Relative to the current working directory, so the tool must be started from the folder
        // that holds its properties.
        String propertyFile = "./ObjectManager.properties";

		return propertyFile;
    }

    private static String getLoggerPropertiesFile() {
    	String propertyFile = getPropertiesFile();
    	
        // load the Object Manager properties
    	objectManagerProps = new Properties();
        try {
            FileInputStream propsStream = new FileInputStream(propertyFile);
            try {
                objectManagerProps.load(propsStream);
            } finally {
                propsStream.close();
            }
        } catch (Exception e) {
            System.out.println("Unable to read the properties file " + propertyFile + ": " + e);
        }
        
        return objectManagerProps.getProperty("object.manager.logger.settings");
    }
    
	private static String getObjectManagerVersion() {
		String implementationVersion = null;

		// The version comes from the package's Implementation-Version manifest entry; when the
		// package or entry is absent, "unknown" is shown.
		objectManagerPackage =  Package.getPackage(OBJECT_MANAGER_PACKAGE_NAME);
		if (objectManagerPackage != null) {
			implementationVersion = objectManagerPackage.getImplementationVersion();
		}

		if (implementationVersion == null) {
			implementationVersion = "unknown";
		}
		
		return implementationVersion;
	}
    
    private static int invokeObjectManager(String operation, String userName, String password, 
			  String configFolderPath, String configLabel,
			  Properties objectManagerProps) {
    	
    	try {
	        // invoke object manager on the server to execute the operation
	        String hostName = objectManagerProps.getProperty("openpages.service.host");
	        String port = objectManagerProps.getProperty("openpages.rest.port");
	        if (port == null) {
	        	port = "10108";
	        }
	        String restContextRoot = objectManagerProps.getProperty("openpages.rest.context.root");
	        if (restContextRoot == null) {
	            restContextRoot = "grc";
	           }
	        
	        Resource request = createResource("/objectmanager/" + operation, userName, password, hostName, port, restContextRoot);
	        
	        // The full client property set travels as the text Properties.store writes, so the
	        // receiving side can rebuild it with Properties.load.
	        String properties = propertiesToString(objectManagerProps);
	        
	        // Credentials are sent twice: CryptUtil-encrypted in the JSON body, and in the Basic
	        // Authorization header set by createResource.
	        String encryptedUserName = CryptUtil.encrypt(userName);
	        String encryptedPassword = CryptUtil.encrypt(password);
	
	        JSONObject propertiesJSON = new JSONObject();
	        propertiesJSON.put("operation", operation);
	        propertiesJSON.put("userName", encryptedUserName);
	        propertiesJSON.put("password", encryptedPassword);
	        propertiesJSON.put("configLabel", configLabel);
	        propertiesJSON.put("configFolderPath", configFolderPath);
	        propertiesJSON.put("objectManagerProps", properties);
	        String body = propertiesJSON.toString();
	   
	        ClientResponse response = request.accept("application/json")
							        				 .contentType("application/json")
							        				 .post(body);
	        
	        // Ensure the operation is a success.
	        int statusCode = response.getStatusCode();
	        // A 401 or any other non-200 status is returned as the exit code itself, so for
	        // example a 500 becomes the process exit status.
	        if (statusCode == 401) {
	        	System.out.println("ERROR: Unable to login to the OpenPages Platform as user " + userName + "." +
	        			                "Please make sure that the user name and password are correct." );
	        	return statusCode;
	        }
	        
	        if(statusCode != 200) {
	        	System.out.println(statusCode + "-" + response.getMessage());
	        	return statusCode;
	        }
	
	        String responseBody = response.getEntity(String.class);
	        JSONObject responseJSON = JSONObject.parse(responseBody);
	        
	        // The reply names the log file as a URI; new File(URI) accepts only a file: URI, so
	        // that path must be reachable from this machine.
	        String logURIStr = (String) responseJSON.get("logURI");
	        int totalWaitMilliSec = 0;
	        // The server writes its log when the run ends; one not seen here within the setting's seconds (a server on another machine) ends the wait.
	        int maxWaitSec = Integer.parseInt(objectManagerProps.getProperty("object.manager.remote.log.wait.seconds", "3600").trim());
	        URI logURI = new URI(logURIStr);
	        File logFile = new File(logURI);
	        while (!logFile.exists()) {
	        	if (totalWaitMilliSec >= maxWaitSec * 1000) {
	        		System.out.println("ERROR: The server's log " + logFile + " did not appear within " + maxWaitSec + " seconds.");
	        		return -1;
	        	}
	        	// Backoff: 200 ms steps for the first second (5 polls), 1 s steps until 10 s (9
	        	// more), then 10 s steps until maxWaitSec; with the default 3600 the wait gives up
	        	// after about an hour.
	        	int waitMilliSec =(totalWaitMilliSec < 1000) ? 200 : 
	        		((totalWaitMilliSec < 10000) ? 1000 : 10000); 
	        	Thread.sleep(waitMilliSec);
	        	totalWaitMilliSec += waitMilliSec;
	        }
	
	        BufferedReader rdr = new BufferedReader(new FileReader(logFile)); 
	        
	        int exitValue = 0;
	        
	        try {
	        while (true) {
	        	// End of file does not end the run: the reader sleeps a second and tries again,
	        	// stopping only on the "Exit Value: " line.
	        	String inbuf = rdr.readLine();
	        	if (inbuf == null) {
	        		Thread.sleep(1000);
	        		continue;
	        	}
	        	if (inbuf.startsWith("Exit Value: ")) {
	        		// 12 is the length of "Exit Value: ", so "Exit Value: -1" yields -1; the
	        		// marker line itself is not echoed.
	        		exitValue = Integer.parseInt(inbuf.substring(12));
	        		break;
	        	}
	        	System.out.println(inbuf);
	        }
	        
	        } finally {
	        	rdr.close();
	        }
	        return  exitValue;
        } catch (Throwable e) {
        	e.printStackTrace();
            throw new IllegalStateException("Error while trying to invoke remote configuration manager", e);
        }

    }
    
    private static String propertiesToString(Properties props) {
    	StringWriter wtr = new StringWriter();
    	try {
			// store writes a comment header and a timestamp comment before the entries, which
			// Properties.load skips; on a write error the text written so far is returned.
			props.store(wtr, "Object Manager Invocation");
		} catch (Exception e) {
		}
    	
    	return wtr.toString();
    	
    }
    
    private static Resource createResource(String path, String userName, String password, String hostName, String port, String restContextRoot) 
    throws Exception
    {
  	
    	String baseUrl = "http://"+ hostName+ ":"+port+ "/" + restContextRoot + "/api";
    	
      
    	ClientConfig config = new ClientConfig();
    	// A read timeout of 0 means none, so the POST waits for the reply however long the server
    	// takes.
    	config.readTimeout(0);
    	RestClient restClient = new RestClient(config);
    	
      
    	URL url = new URL( baseUrl + path );
    	// Rebuilding with the multi-argument URI constructor percent-encodes characters a URI
    	// cannot hold as they are, such as spaces in the path.
    	URI uri = new URI( url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef() );  
    	Resource resource = restClient.resource(uri.toURL().toString());  
      
    	String authHeader = getBasicAuthEncodedString(userName, password);
    	resource.header("Authorization", authHeader);
      
    	return resource;  
    }  
    
    private static String getBasicAuthEncodedString(String userid, String password) {
      // For user "a" and password "b" this gives "a:b", Base64 "YTpi" and header "Basic YTpi";
      // bytes use the platform default charset, and false asks encodeBase64 for no line breaks.
      String credential = userid + ":" + password;
      byte[] credBytes = credential.getBytes();
      byte[] encodedCredBytes = Base64.encodeBase64(credBytes, false);
      String credEncodedString = "Basic " + new String( encodedCredBytes );
     
      return credEncodedString;
    }

}
