/*
 * Builds one database view per content type, turning the property values of its bundles into
 * columns, and can drop those views again. createViews reads the content types, bundles and
 * property types from the SDK metadata service, assembles a select list, a from list and a where
 * list for each type, and runs the combined statement over JDBC. dropViews applies the same naming
 * rule to remove them. The credentials live in static fields that the constructor or main fills
 * in, and both methods connect to an application server and an Oracle database on localhost.
 */
package com.prilaro.apps.common.tools.ObjectManager;

import com.prilaro.sdk.Openpages;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class ReportingManager {

	private static final String STARS = "**********************";
	
	/**
	 * Static, so each constructor call replaces the values that every later createViews or
	 * dropViews call uses.
	 */
	private static String database = "";
	private static String dbUserName = "";
	private static String dbPassword = "";
	private static String userName = "";
	private static String password = "";
	
	public ReportingManager(String userName, String password, String database, String dbUserName, String dbPassword){
		ReportingManager.userName = userName;
		ReportingManager.password = password;
		
		ReportingManager.database = database;
		ReportingManager.dbUserName = dbUserName;
		ReportingManager.dbPassword = dbPassword;
	}
	
	/**********************************************  Basic DB Connect routine **********************************/
	private static Connection getDBConnection(String db,String user,String password) throws ClassNotFoundException, SQLException {
		// Loads the Oracle thin driver by name; the database name becomes the SID, e.g. "db1"
		// gives "jdbc:oracle:thin:@localhost:1521:db1".
		String driver = "oracle.jdbc.driver.OracleDriver";  
		String connectString = "jdbc:oracle:thin:@localhost:1521:" + db;
		// The password is masked in this log line.
		System.out.println("Getting DB conection: "+ driver + ", "+connectString+", U:"+user+", P:****\n");
		Class.forName(driver);
		
		Connection conn = DriverManager.getConnection(connectString, user, password);
		
		return conn;
	}
	
	private static void closeConn(Connection conn) {
		if (conn != null) {
			try {
				// Close errors are ignored so the finally blocks that call this never throw.
				conn.close();
			} catch (Exception e) {	}
		}
	}
	
	private static String headerString(String text) {
		// headerString("X") yields "\/", the stars, "   X   ", the stars and "\/"; the doubled
		// backslash is a single character.
		return "\\/" + STARS + "   " + text + "   " + STARS + "\\/";
	}
	
	private static String footerString(String text) {
		return "/\\" + STARS + "   " + text + "   " + STARS + "/\\\n";
	}
	
	/**
	 * Codes 3 and 11 both map to String, and any unlisted code, such as 9, gives UNKNOWN; e.g. 1
	 * returns " - (Integer)".
	 */
	private static String getDataTypeString(int dataType) {
		String returnType = "UNKNOWN";
		switch (dataType) {
		case 1 : 
			returnType = "Integer";
			break;
		case 2 : 
			returnType = "Float";
			break;
		case 3 : 
			returnType = "String";
			break;
		case 11 : 
			returnType = "String";
			break;
		case 4 : 
			returnType = "Date";
			break;
		case 5 : 
			returnType = "Currency";
			break;
		case 6 : 
			returnType = "Boolean";
			break;
		case 7 : 
			returnType = "Enumeration";
			break;
		case 8 : 
			returnType = "File Reference";
			break;
		case 10 : 
			returnType = "Report Fragment";
			break;
		case 12 : 
			returnType = "Classifier";
			break;
		default : 
		}
		
		return " - (" + returnType + ")";
	}
	/**
	 * Each content type gets a fresh set of the three strings; after its last property they are
	 * joined with spaces and run as one statement.
	 */
	protected static void createViews() {
		String sqlStr = "";
		String whereStr = "";
		String fromStr = "";
		
		String tableId = "";
		String enumId = "";
		
		Connection conn = null;
		try {
			// Connects to the application server at localhost port 7001 with the static
			// credentials.
			Openpages op = Openpages.getInstance("localhost",7001);
			OpenpagesSession os = op.createSession(userName, password);
			
			conn = getDBConnection(database, dbUserName, dbPassword);
			
			Statement statement = conn.createStatement();
			
			MetaDataService ms = os.getMetaDataService();
			
			ArrayList contentTypes = ms.getContentTypeList();
			
			// The list holds summaries, so each full ContentType is fetched again by name.
			for (int i=0 ; i < contentTypes.size() ; i++) {
				ContentType ct = ms.getContentType(((ContentTypeSummary)contentTypes.get(i)).getName());
				
				System.out.println(headerString("Content Type " + ct.getName()));
				System.out.println(ct.getName());
				
				// Spaces in the type name become underscores, e.g. "Risk Area" gives the view
				// "Risk_AreaView".
				sqlStr = "create or replace view " + ct.getName().replace(' ', '_') + "View as \nselect ";
				
				whereStr = "where ";
				fromStr = "from ";
				
				ArrayList bundleTypes = ct.getBundleTypes();
				
				for (int btPtr = 0 ; btPtr < bundleTypes.size() ; btPtr++) {
					BundleType bt = (BundleType)bundleTypes.get(btPtr);
					System.out.println("     " + bt.getName());
					
					ArrayList propertyTypes = bt.getPropertyTypes();
					for (int propPtr=0 ; propPtr<propertyTypes.size() ; propPtr++) {
						PropertyType pt = (PropertyType)propertyTypes.get(propPtr);
						// Every property after the first, in this bundle or a later one, follows a separator.
						if ((propPtr > 0) || (btPtr > 0)) {
							sqlStr += ", ";
							fromStr += ",";
							whereStr += " and \n";
						}
						
						System.out.println("          " + pt.getPropertyTypeId().getId()+ ": " +pt.getName()+ getDataTypeString(pt.getDataType()));
						
						// The alias joins the bundle and property indexes, e.g. bundle 1, property
						// 2 gives "p12"; the very first property always gets "p00", which the join
						// conditions below refer to.
						tableId = "p"+btPtr+""+propPtr;
						
						//Data type 7 is an enumeration: its display name comes from the enum view
						if (7 == pt.getDataType()) {
							enumId = "e"+btPtr+""+propPtr;
							// For an enumeration the column shows the name from the enum view;
							// otherwise it shows the raw value. In both cases the column alias is
							// the property name with underscores.
							sqlStr += enumId+".name "+pt.getName().replace(' ', '_');
						} else {
							sqlStr += tableId+".value "+ pt.getName().replace(' ', '_');
						}
						fromStr += "openpages.propertyvals "+tableId;
						// Each property table alias is restricted to its own property definition
						// id.
						whereStr += "("+tableId+".propertydefid="+pt.getPropertyTypeId().getId()+") \n";
						if (7 == pt.getDataType()) {
							fromStr += ", openpages.enumview "+enumId;
							// The enum alias is matched to the same definition and then to its
							// property row by value.
							whereStr += "and ("+enumId+".propertydefid="+pt.getPropertyTypeId().getId()+") and \n";
							whereStr += "("+enumId+".value="+tableId+".value) \n";
						}
						// Every alias after p00 is joined to p00 on bundlelistid. E.g. one bundle
						// with properties A (id 5) and B (id 9) gives "select p00.value A,
						// p01.value B from openpages.propertyvals p00,openpages.propertyvals p01
						// where (p00.propertydefid=5) and (p01.propertydefid=9) and
						// (p00.bundlelistid=p01.bundlelistid)".
						if ((propPtr > 0) || (btPtr > 0)) {
							whereStr += "and (p00.bundlelistid="+tableId+".bundlelistid)";
						}
					}
				}
				System.out.println(footerString("Content Type " + ct.getName()));
				
				System.out.println(headerString("View for " + ct.getName()));
				
				// A type with no bundles gets no statement at all.
				if (bundleTypes.size() > 0) {
					System.out.println(sqlStr);
					System.out.println(fromStr);
					System.out.println(whereStr);
					// executeUpdate runs the DDL; a failure here goes to the outer catch and skips
					// the remaining content types.
					statement.executeUpdate(sqlStr+" "+fromStr+" "+whereStr);
				} else {
					System.out.println("There are no bundles. No view created");
				}
				System.out.println(footerString("View for " + ct.getName()));
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			closeConn(conn);
		}
	}
	/**
	 * Drops a view only for types that have bundles, the same condition under which createViews
	 * creates one, and derives the name the same way.
	 */
	protected static void dropViews() {
		String sqlStr = "";
		Connection conn = null;
		
		try {
			Openpages op = Openpages.getInstance("localhost",7001);
			OpenpagesSession os = op.createSession(userName, password);
			
			conn = getDBConnection(database, dbUserName, dbPassword);
			
			Statement statement = conn.createStatement();
			
			MetaDataService ms = os.getMetaDataService();
			
			ArrayList contentTypes = ms.getContentTypeList();

			System.out.println("\n\n"+STARS+"  Dropping genereated views  "+STARS);
			

			for (int i=0 ; i < contentTypes.size() ; i++) {
				ContentType ct = ms.getContentType(((ContentTypeSummary)contentTypes.get(i)).getName());
			
				ArrayList bundleTypes = ct.getBundleTypes();
				
				if (bundleTypes.size() > 0) {
					sqlStr = "drop view "+ct.getName().replace(' ', '_')+"View";
					System.out.println(sqlStr);
					try {
						// Each drop has its own catch, so a missing view is reported and the loop
						// goes on.
						statement.executeUpdate(sqlStr);
						System.out.println("Done.\n");
					} catch (SQLException e) {
						e.printStackTrace();
					}

				}
			}
			System.out.println("\n\n"+STARS+"  Dropping of views complete  "+STARS);
			

		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			closeConn(conn);
		}
	}
	/**
	 * Sets the static credentials directly instead of using the constructor, then creates and
	 * drops the views, so they exist only between the two calls.
	 */
	public static void main(String[] args) {
		userName = "OPAdministrator";
		password = "PASSWORD_PLACEHOLDER";
		database = "db1";
		dbUserName = "opreports";
		dbPassword = "DB_PASSWORD_PLACEHOLDER";
		
		
		createViews();
		dropViews();
	}
}
