/*
 * Collects a generated OpenPages XML configuration as separate section files and then joins them
 * into one output file. A static initializer runs the first time the class is used. It recreates
 * the output and profile files and opens a PrintStream for each temporary section file, the log
 * and two CSV files; any failure there prints the stack trace and ends the JVM. Other classes get
 * the streams through the getters and write their sections, then call assembleOuput, which closes
 * the section streams and copies them into the output in an order set by the Configuration flags.
 */
package com.prilaro.apps.common.tools.DataBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;

public class FileManager {
	
	/**
	 * Receives the joined XML, which assembleOuput and writeFileToOutput write into after all
	 * sections are finished.
	 */
	private static PrintStream		outputPS 					= null;
	private static PrintStream		actorsPS 					= null;
	private static PrintStream		foldersPS 					= null;
	private static PrintStream		subFoldersPS				= null;
	private static PrintStream		resourcesPS					= null;
	private static PrintStream		resRelationshipsPS 			= null;
	private static PrintStream		groupRelationshipsPS		= null;
	private static PrintStream		roleAssignmentsPS	 		= null;
	private static PrintStream		profilePS					= null;			
	private static PrintStream		logPS						= null;	
	private static PrintStream		entityFoldersPS				= null;
	private static PrintStream		userMembershipsPS			= null;
	
	/**
	 * Section files are written first, copied whole into the output by assembleOuput, then marked
	 * for deletion when the JVM exits.
	 */
	private static final String		ACTORS_TEMP_FILE_NAME				= "_tmp_actors";
	private static final String		GROUP_RELATIONSHIPS_TEMP_FILE_NAME	= "_tmp_group_relationships";
	private static final String		FOLDERS_TEMP_FILE_NAME				= "_tmp_folders";
	private static final String		SUB_FOLDERS_TEMP_FILE_NAME			= "_tmp_sub_folders";
	private static final String		RESOURCES_TEMP_FILE_NAME			= "_tmp_resources";
	private static final String		RESOURCE_RELATIONSHIPS_TEMP_FILE_NAME	= "_tmp_resource_relationships";
	private static final String		ROLE_ASSIGNMENTS_TEMP_FILE_NAME		= "_tmp_role_assignments";
	/**
	 * Created fresh on each run and kept afterwards, since assembleOuput never deletes it.
	 */
	private static final String		PROFILE_FILE_NAME					= "arme-profiles-op-config.xml";
	/**
	 * Read only, never written here: it must be supplied beside the program and is copied into the
	 * output only under simplified security.
	 */
	private static final String 	ROLE_TEMPLATES_FILE_NAME			= "role-templates-include.xml";
	
	/**
	 * These three files are kept as separate results and are never merged into the XML output.
	 */
	private static final String		LOG_FILE_NAME						= "DataBuilder.log";
	private static final String		ENTITY_FOLDERS_FILE_NAME			= "entity_folders.csv";
	private static final String		USER_MEMBERSHIPS_FILE_NAME			= "user_memberships.csv";
	
	//  initialize output file
	//  If this step fails, exit the program immediately
	//  To turn off the exception printing, just take out the printStackTrace method calls
	static {
		try {
			File output = new File(Configuration.getOutputFileName());
			// The old file is removed first because createNewFile returns false when the file
			// already exists; a false result here means a fresh file could not be made.
			output.delete();
			
			if (!output.createNewFile())
				throw new Exception("Unable to create output file " + output.getAbsolutePath());
			
			//  a file containing our Role Templates must be present
			File templates = new File(ROLE_TEMPLATES_FILE_NAME);
			// This check runs only when simplified security is on, since the templates are never
			// copied otherwise.
			if (Configuration.useSimplifiedSecurity() && !templates.exists()) {
				System.err.println("You should have a file with pre-defined role templates called " + ROLE_TEMPLATES_FILE_NAME + 
						" for the DataBuilder to work with the simplified security model");
				// Thrown inside the try, so the catch below also ends the program with exit code
				// -1.
				throw new IllegalStateException("File does not exist:  " + ROLE_TEMPLATES_FILE_NAME);				
			}
			
			//  doing this in case we need to generate the profile file
			File profileOutput = new File(PROFILE_FILE_NAME);
			profileOutput.delete();
				
			if (!profileOutput.createNewFile())
				throw new Exception("Unable to create profile output file " + profileOutput.getAbsolutePath());
			
			System.out.println("Writing OpenpagesXML to file:  " + output.getAbsolutePath());
			outputPS = new PrintStream(new FileOutputStream(output));
			
			// FileOutputStream truncates any section file left from an earlier run, so old content
			// is never merged.
			actorsPS 					= new PrintStream(new FileOutputStream(ACTORS_TEMP_FILE_NAME));
			foldersPS 					= new PrintStream(new FileOutputStream(FOLDERS_TEMP_FILE_NAME));
			subFoldersPS				= new PrintStream(new FileOutputStream(SUB_FOLDERS_TEMP_FILE_NAME));
			resourcesPS					= new PrintStream(new FileOutputStream(RESOURCES_TEMP_FILE_NAME));
			resRelationshipsPS			= new PrintStream(new FileOutputStream(RESOURCE_RELATIONSHIPS_TEMP_FILE_NAME));
			roleAssignmentsPS			= new PrintStream(new FileOutputStream(ROLE_ASSIGNMENTS_TEMP_FILE_NAME));
			groupRelationshipsPS   		= new PrintStream(new FileOutputStream(GROUP_RELATIONSHIPS_TEMP_FILE_NAME));		
			logPS						= new PrintStream(new FileOutputStream(LOG_FILE_NAME));
			entityFoldersPS 			= new PrintStream(new FileOutputStream(ENTITY_FOLDERS_FILE_NAME));
			userMembershipsPS			= new PrintStream(new FileOutputStream(USER_MEMBERSHIPS_FILE_NAME));	
			profilePS					= new PrintStream(new FileOutputStream(profileOutput));
		}
		catch (Exception ex) {
			ex.printStackTrace();
			// Exiting here means no caller ever gets a null stream from the getters.
			System.exit(-1);
		}
	}
	
	/**
	 * Call this once, after every section has been written, because it closes the section streams
	 * and the output, and later writes to them do not reach the files.
	 */
	public static void assembleOuput() throws Exception {
		
		//  close all PrintStreams
		actorsPS.close();
		// Closing flushes each PrintStream, so writeFileToOutput reads the complete content; the
		// log stream is left open.
		foldersPS.close();
		subFoldersPS.close();
		resourcesPS.close();
		resRelationshipsPS.close();
		roleAssignmentsPS.close();
		groupRelationshipsPS.close();
		entityFoldersPS.close();
		userMembershipsPS.close();
		profilePS.close();
						
		outputPS.println("<openpagesConfiguration>");		
		
		// With simplified security and full generation, role templates come first and actors,
		// group relationships and role assignments come after the resources. Without simplified
		// security, actors and group relationships come before the folders.
		if (Configuration.useSimplifiedSecurity() && !Configuration.generateUsersGroupsRolesOnly()) {
			System.out.println("-  Adding Role Templates");			
			writeFileToOutput(ROLE_TEMPLATES_FILE_NAME);
		}
		else if (!Configuration.useSimplifiedSecurity()) {
			System.out.println("-  Adding Actors");
			writeFileToOutput(ACTORS_TEMP_FILE_NAME);
		
			System.out.println("-  Adding Group Relationships");
			writeFileToOutput(GROUP_RELATIONSHIPS_TEMP_FILE_NAME);
		}
		
		//  if you're only generating users, groups, and roles, then we don't need
		//  to include folders or resources
		if (!Configuration.generateUsersGroupsRolesOnly()) {
			System.out.println("-  Adding Folder Resources");
			writeFileToOutput(FOLDERS_TEMP_FILE_NAME);
			
			System.out.println("-  Adding Sub-Folder Resources");
			writeFileToOutput(SUB_FOLDERS_TEMP_FILE_NAME);
		
			System.out.println("-  Adding File Resources");
			writeFileToOutput(RESOURCES_TEMP_FILE_NAME);
		
			System.out.println("-  Adding Resource Relationships");
			writeFileToOutput(RESOURCE_RELATIONSHIPS_TEMP_FILE_NAME);
		}
		
		// Under simplified security these three sections always come last. When users, groups and
		// roles only is also set, they make up the whole body. Without simplified security the
		// role assignments file is written but never merged.
		if (Configuration.useSimplifiedSecurity()) {
			System.out.println("-  Adding Actors");
			writeFileToOutput(ACTORS_TEMP_FILE_NAME);
		
			System.out.println("-  Adding Group Relationships");
			writeFileToOutput(GROUP_RELATIONSHIPS_TEMP_FILE_NAME);
		
			System.out.println("-  Adding Role Assignments");
			writeFileToOutput(ROLE_ASSIGNMENTS_TEMP_FILE_NAME);
		}
		
		outputPS.println("</openpagesConfiguration>");		
		// Closing flushes the assembled XML to disk.
		outputPS.close();
						
		//  delete temp files
		(new File(ACTORS_TEMP_FILE_NAME)).deleteOnExit();
		(new File(GROUP_RELATIONSHIPS_TEMP_FILE_NAME)).deleteOnExit();
		(new File(ROLE_ASSIGNMENTS_TEMP_FILE_NAME)).deleteOnExit();
		(new File(FOLDERS_TEMP_FILE_NAME)).deleteOnExit();
		(new File(SUB_FOLDERS_TEMP_FILE_NAME)).deleteOnExit();
		(new File(RESOURCES_TEMP_FILE_NAME)).deleteOnExit();
		(new File(RESOURCE_RELATIONSHIPS_TEMP_FILE_NAME)).deleteOnExit();
	}
	
	/**
	 * Copies the file's raw bytes into the output with no parsing or encoding change, so the
	 * section must already be well-formed XML. A missing file throws IllegalStateException, which
	 * reaches the caller of assembleOuput.
	 */
	private static void writeFileToOutput(String fileName) throws Exception {
		
		int num = 0;
		
		File file = new File(fileName);
		if (!file.exists())
			throw new IllegalStateException("File does not exist:  " + fileName);
		
		FileInputStream fis = new FileInputStream(file);
		byte [] buffer = new byte[1024];

		// read returns how many bytes it filled, so only num bytes of the 1024-byte buffer are
		// written; -1 marks end of file.
		while ((num = fis.read(buffer)) != -1) {
			outputPS.write(buffer, 0, num);
		}
		
		fis.close();
	}
	
	//  Getters
	
	public static PrintStream getActorsPS() {
		return actorsPS;
	}
	
	public static PrintStream getFoldersPS() {
		return foldersPS;
	}

	public static PrintStream getGroupRelationshipsPS() {
		return groupRelationshipsPS;
	}

	/**
	 * Unlike the section streams, this stream stays writable after assembleOuput.
	 */
	public static PrintStream getLogPS() {
		return logPS;
	}

	public static PrintStream getOutputPS() {
		return outputPS;
	}

	public static PrintStream getResourcesPS() {
		return resourcesPS;
	}

	public static PrintStream getResRelationshipsPS() {
		return resRelationshipsPS;
	}

	public static PrintStream getSubFoldersPS() {
		return subFoldersPS;
	}
	
	public static PrintStream getEntityFoldersPS() {
		return entityFoldersPS;		
	}
	
	public static PrintStream getUserMembershipsPS() {
		return userMembershipsPS;		
	}
	
	/**
	 * Returns the stream of the profile file created in the static initializer.
	 */
	public static PrintStream getProfileRelationshipsPS() {
		return profilePS;		
	}
	
	public static PrintStream getRoleAssignmentsPS() {
		return roleAssignmentsPS;		
	}	
}
