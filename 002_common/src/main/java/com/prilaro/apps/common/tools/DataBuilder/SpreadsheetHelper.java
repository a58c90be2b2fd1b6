package com.prilaro.apps.common.tools.DataBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Reads the users and memberships worksheets of the ARME spreadsheet, hands out users per object
 * profile, and writes rows to the user memberships CSV.
 */
public class SpreadsheetHelper {

	private static String			spreadsheetName		= null;
	private static String			usersSheetName		= null;
	private static String			membershipsSheetName= null;
	
	private static Sheet			usersSheet			= null;
	private static Sheet			membershipsSheet	= null;
	
	private static File				spreadsheetFile		= null;
	private static Workbook			workBook			= null;
	
	private static Map 				profileUsersMap     = null;
	private static Map				userIndexMap        = null;
	private static Map				folderProfileMap	= null;
	
	private static final String		USER_NAME_HEADER		= "User Name";
		
	//  open the spreadsheet

	static {

		try {

			spreadsheetName = Configuration.getArmeSpreadsheeteName();
			spreadsheetFile = new File(spreadsheetName);
			workBook = getExcelWorkBook(spreadsheetName);
			
			usersSheetName = Configuration.getUsersWorksheet();
			usersSheet = workBook.getSheet(usersSheetName);
			if (usersSheet == null)
				throw new Exception("Unable to retrieve worksheet: " + usersSheetName);
			
			membershipsSheetName = Configuration.getMembershipsWorksheet();
			membershipsSheet = workBook.getSheet(membershipsSheetName);
			if (membershipsSheet == null)
				throw new Exception("Unable to retrieve worksheet: " + membershipsSheetName);

		} catch (Exception ex) {
			// Because this is thrown from a static initializer, the first use of the class fails
			// with ExceptionInInitializerError, and later uses fail with NoClassDefFoundError.
			throw new RuntimeException("Error reading ARME spreadsheet", ex);
		}
	}
	
	//  returns Workbook instance for either XLS or XLSX files

	public static Workbook getExcelWorkBook(String absoluteFilePath) throws Exception {
		
		Workbook workbook = null;
		
		// A path with no '.' makes substring throw. An extension other than .xls or .xlsx returns
		// null.
		String fileExtension = absoluteFilePath.substring(absoluteFilePath.lastIndexOf('.'));

		if (fileExtension.equalsIgnoreCase(".xls")) {
			POIFSFileSystem fs = new POIFSFileSystem(new FileInputStream(absoluteFilePath));
			workbook = new HSSFWorkbook(fs);
		} else if (fileExtension.equalsIgnoreCase(".xlsx")) {
			workbook = new XSSFWorkbook(absoluteFilePath);
		}
		
		return workbook;
	}

	//  write out the user membership csv file
	public static void writeAssigneeMembership(String userName, String folderPath) throws Exception {
		// Example: "A/B/C" becomes "Yes,user,A,B,C". If All Access is column 6, then 6 - (1 + 3) =
		// 2 commas are added, so X lands in column 6. A negative difference adds no commas.
		String commaDelimitedPath =  folderPath.replace('/', ',');
		String[] split = commaDelimitedPath.split(",");
		int elementCount = split.length;
		String membershipString = "Yes," + userName + "," + commaDelimitedPath;
		
		int allAccessColumn = getHeaderColumn("All Access", membershipsSheet);
		int columnDifference = allAccessColumn - (1 + elementCount);
		
		for (int i = 0; i < columnDifference; i++) 
			membershipString = membershipString.concat(",");
		
		membershipString = membershipString.concat("X");
		PrintStream membershipsCSV = FileManager.getUserMembershipsPS();
		membershipsCSV.print(membershipString + "\r\n");
	}
	
	//  Returns the column number of the given heading string.
	//  Use in combination with getCell because that method requires column numbers
	private static int getHeaderColumn(String heading, Sheet workSheet) throws Exception {
		
		Cell headingCell = null;
		final int HEADING_ROW = 0;
		
		Row row = workSheet.getRow(HEADING_ROW);
		
		for (Cell cell : row) {			
			
			if (heading.equals(getCell(workSheet, HEADING_ROW, cell.getColumnIndex()))) {
				headingCell = cell;
				break;
			}
		}		
		
		if (headingCell == null) 
			throw new Exception("The " + heading + " column does not exist" + " in sheet: " + workSheet);		
		
		return headingCell.getColumnIndex();
	}	
	
	/**
	 * Built once and cached. A name that appears on several rows is added once per row, each time
	 * with the profile from its first row.
	 */
	public static Map getProfileUsersMap() throws Exception {

		//  store the results in a Map for faster processing
		//  don't need to parse the results every time you call this method
		if (profileUsersMap == null) {
			
			profileUsersMap = new HashMap();
			userIndexMap = new HashMap();
			
			List objectProfiles = Configuration.getObjectProfiles();
			Iterator itr = objectProfiles.iterator();
			
			//  seed profileName  to userName map with keys
			while (itr.hasNext()) {
				String objectProfileName = (String) itr.next();
				List list = new ArrayList();
				profileUsersMap.put(objectProfileName, list);
				// Every configured profile starts at index 0. getProfileUser depends on this entry
				// existing.
				userIndexMap.put(objectProfileName, new Integer(0));
			}
		
			List<String> userList = getUserList();
			int userNameColumn = getHeaderColumn(USER_NAME_HEADER, usersSheet);
			
			for (String user: userList) {
				//  only the first row with this user name is used
				for (Row row: usersSheet) {					
					String userName = getCell(usersSheet, row.getRowNum(), userNameColumn);					
					if (!user.equals(userName)) 
						continue;
					
					int profileColumn = getHeaderColumn("Profile", usersSheet);
					String userProfileName = getCell(usersSheet, row.getRowNum(), profileColumn);
					List userProfileList = (List) profileUsersMap.get(userProfileName);
					
					// A profile that is blank or not listed in Configuration.getObjectProfiles
					// ends here.
					if (userProfileList == null) {
						profileUsersMap = null;
						throw new Exception ("Unable to find a users profile list for: " + userProfileName);						
					}
					
					userProfileList.add(user);
					break;
				}
			}			
		}		
		
		return profileUsersMap;		
	}
	
	public static List<String> getUserList() throws Exception {
		
		try {
			
			List<String> usersList = new ArrayList<String>();

			int userNameColumn = getHeaderColumn(USER_NAME_HEADER, usersSheet);
			for (Row row : usersSheet) {

				String userName = getCell(usersSheet, row.getRowNum(), userNameColumn);

				// Don't want to grab the header data
				if (row.getRowNum() == 0 || userName.length() <= 0)
					continue;

				usersList.add(userName);				
			}
			
			return usersList;

		} catch (Exception ex) {
			throw(new Exception("Unable to retrieve the list of users", ex));
		}
	}
		
	//  Check how many users are members of the folder path. If the size exceeds the limit,
	//  grab a random existing user                                                             
	//  otherwise return a new user
	//
	//  return either a new user or an existing one                                    

	public static String getUser(String folderName, String profileName) throws Exception {
		
		String newUser = "";
		List userList = null;
		Map profileUserMap = null;
		
		int membershipLimit = Configuration.getMembershipLimit();
		
		//  get the folder to profile map
		Map folderProfileMap = getFolderProfileMap();
		
		//  get the profile to user(s) map for the given folder
		profileUserMap = (Map) folderProfileMap.get(folderName);
		
		if (profileUserMap == null) {
			
			profileUserMap = new HashMap();
			userList = new ArrayList();

			newUser = getProfileUser(profileName);
			userList.add(newUser);
			profileUserMap.put(profileName, userList);
			writeAssigneeMembership(newUser,folderName);
			
		} else {
			
			userList = (List) profileUserMap.get(profileName);
			
			if (userList == null)
				userList = new ArrayList();
			
			if (userList.size() >= membershipLimit && membershipLimit > 0) {
				//  the list is full, so grab a random user from the list
				int randIndex = Configuration.getRandInt(membershipLimit);
				newUser = (String) userList.get(randIndex);
			} else {
				newUser = getProfileUser(profileName);
				userList.add(newUser);
				profileUserMap.put(profileName, userList);
				writeAssigneeMembership(newUser,folderName);
			}
		}
		
		//  replace the old profileUserMap with our new one
		folderProfileMap.put(folderName, profileUserMap);
		return newUser;
	}
	
	public static Map getFolderProfileMap() {
		if (folderProfileMap == null)
			folderProfileMap = new HashMap();
		
		return folderProfileMap;		
	}
			
	//  Hands out the users of a profile in turn, so the same user isn't assigned
	//  to every resource
	
	public static String getProfileUser(String profileName) throws Exception {
		
		Map profileMap = getProfileUsersMap();
		List profileUsersList = (List) profileMap.get(profileName);
		
		if (profileUsersList == null || profileUsersList.isEmpty())
			throw new Exception("There are no users for the object profile: " + profileName);
		
		// userIndexMap is filled by getProfileUsersMap, so that call must come first.
		Integer indexObject = (Integer) userIndexMap.get(profileName);
		int index = indexObject.intValue();
		
		String user = (String) profileUsersList.get(index);
		
		//  increment the index for this profile. If we increased it too far
		//  then reset to 0
		if (index + 1 >= profileUsersList.size()) {
			indexObject = new Integer(0);
		} else {		
			indexObject = new Integer(index + 1);
		}
		
		userIndexMap.put(profileName, indexObject);
		return user;		
	}			
	
	//  Returns cell value as a string for a row and column values. 

	public static String getCell(Sheet workSheet, int row, int column) {
		
		String value = null;
		
		// Grab the data from the spreadsheet
		final Row ROW = workSheet.getRow(row);
		
		if (ROW != null) {
			
			final Cell CELL = ROW.getCell((short) column);
			if (CELL != null) {
				
				int cellType = CELL.getCellType();
				
				if (cellType == Cell.CELL_TYPE_FORMULA) {				
					Workbook wb = workSheet.getWorkbook();
					CreationHelper helper = wb.getCreationHelper();
					FormulaEvaluator evaluator = helper.createFormulaEvaluator();
					cellType = evaluator.evaluateFormulaCell(CELL);
				}
				
				if (cellType == Cell.CELL_TYPE_BLANK || cellType == Cell.CELL_TYPE_STRING) {
					value = CELL.getRichStringCellValue().toString();
				}
			}				
		}
		
		if (value == null) 
			value = "";

		return value.trim();
	}		
}
