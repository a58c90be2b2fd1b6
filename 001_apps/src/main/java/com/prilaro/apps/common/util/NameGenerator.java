package com.prilaro.apps.common.util;

import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.MetaDataService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;

/**
 * Generates names in a repeatable format based on a format string provided by the user
 */
public class NameGenerator {
  static final String c_className = NameGenerator.class.getName();
  Log   m_logger = LoggerFactory.getLogger(c_className);
  
  // Local constants
  private static final String c_SemiColon = ";";
  private static final String c_Percent         = "%";
  private static final String c_sDelimiter      = c_Percent;
  private static final String c_PARENT          = "PARENT";
  private static final String c_USER            = "USER";
  private static final String c_NUMBER          = "NUMBER";
  private static final String c_UCASE_PARENT_FORMAT = "P";
  private static final String c_LCASE_PARENT_FORMAT = "p";
  private static final String c_UCASE_USER_FORMAT = "U";
  private static final String c_LCASE_USER_FORMAT = "u";
  private static final String c_UCASE_NUMBER_FORMAT = "N";
  private static final String c_LCASE_NUMBER_FORMAT = "n";
  private static final String c_Zero      = "0";
  private static final String c_OpenBrace = "{";
  private static final String c_CloseBrace = "}";

  /**
   * Map key for parent name value in argsMap
   */
  public static final String PARENT_NAME_KEY = "parent.name.key";

  /**
   * Map key for user name value in argsMap
   */
  public static final String USER_NAME_KEY = "user.name.key";

  
  /**
   * Generate Name method, general common Name Generator logic
   * 
   * @param contentTypeId the content type whose counter supplies the sequence number
   * @param formatString  the name format
   * @param argsMap       values for the parent and user name
   * @param opSession     the OpenPages session
   * 
   * @return String the generated name
   */
  public String generateName(ContentTypeId contentTypeId, String formatString, HashMap argsMap, OpenpagesSession opSession) throws OpenpagesSessionException, OpenpagesServiceException {
    if(contentTypeId == null) {
      List args = new ArrayList();
      args.add("contentTypeId");
      throw new com.prilaro.sdk.common.InvalidArgumentException(-100, args);
    } 
    if(!StringUtil.isGood(formatString)) {
      List args = new ArrayList();
      args.add("formatString");
      throw new com.prilaro.sdk.common.InvalidArgumentException(-100, args);
    } 
    if(opSession == null) {
      List args = new ArrayList();
      args.add("opSession");
      throw new com.prilaro.sdk.common.InvalidArgumentException(-100, args);
    } 
    
    int sequenceNumber = 0;
    String msgString = "";
    Object[] objMsgArguments = null;
    List list = parseFormat(formatString);
    // First element of the list is messagestring
    msgString = (String)list.get(0);
    if(!StringUtil.isGood(msgString)){
      // Since the list returned does not have a valid message string, this is an invalid state.
      throw new InvalidStateException(InvalidStateException.NAME_GENERATOR_FORMAT_MISSING);
    }
    String formedName = null;
    String textString = "";
    if (list.size() > 1){
      objMsgArguments = new Object[list.size() - 1];
      for(int i=1;i<list.size(); i++){
        // Retrieve the next element from the list
        textString = (String)list.get(i);
        if (textString.equals(c_NUMBER)){
          // If context is NUMBER, then get the next sequence number.
          MetaDataService metaDataService = opSession.getMetaDataService();
          sequenceNumber = metaDataService.getNextCounter(contentTypeId);
          // The total length of the sequence number has already been adjusted in the message string.
          objMsgArguments[i - 1] = new Long(sequenceNumber);
        } else if (textString.equals(c_PARENT)) {
          // If context is PARENT, then the parent name should already be initialized in the argsMap
          if (argsMap == null || argsMap.get(PARENT_NAME_KEY) == null){
            // Cannot resolve PARENT , hence this is an invalid state.
            throw new InvalidStateException(InvalidStateException.NAME_GENERATOR_MISSING_PARENT_KEY);
          } else {
            objMsgArguments[i - 1] = argsMap.get(PARENT_NAME_KEY);
          }
        } else if (textString.equals(c_USER)) {
          // If context is USER, then the user name should already be initialized in the argsMap
          if (argsMap == null || argsMap.get(USER_NAME_KEY) == null){
            // Cannot resolve USER , hence this is an invalid state.
            throw new InvalidStateException(InvalidStateException.NAME_GENERATOR_MISSING_USER_KEY);
          } else {
            objMsgArguments[i - 1] = argsMap.get(USER_NAME_KEY);
          }  
        } 
      }
      formedName = StringUtil.formatMessage(msgString,objMsgArguments);
      return formedName;
    } // if (list.size() > 1)
    else {
      // There is only one element of list, hence assign the message string directly to name variable
      formedName = msgString;
    }
    
    return formedName;
  }
  
  // Private methods
  /**
   * parseFormat method: parses formatString in format name Generator understands,
   * The method returns back a List with the message string as first element, then the argument types (NUMBER, PARENT, USER) in the subsequent elements
   * @param       format    the format string
   * @return      List retList with nameGenerator parse strings loaded into it
   */
  private static List parseFormat (String format){
    List retList = new ArrayList();
    // The percent % is used as the delimiter in format string provided by user
    StringTokenizer strToken = new StringTokenizer (format, c_sDelimiter, true);
    String messageString = "";
    // Load the first element as empty, later this will be replaced with messageString, after parsing is complete
    retList.add(messageString);
    // Initialize counter for format specification (like {0}, {1} etc.
    int argCnt = 0;
    // sIndex value used to determine , ";" location in the tokens
    int sIndex = -1;
    // Two String objects, which will be used to hold current token and previous token in the loop
    String tokenString = "";
    String previousToken = "";
    // Boolean flag used to track, presence of %N;x% context in format String
    boolean isNumberExists = false;
    // This while loop uses the StringTokenizer to retrieve and parse the percent % delimited String section by section
    while (strToken.hasMoreTokens()){
      tokenString = strToken.nextToken();
      sIndex = tokenString.indexOf(c_SemiColon);
      if ((tokenString.startsWith(c_UCASE_NUMBER_FORMAT) || tokenString.startsWith(c_LCASE_NUMBER_FORMAT))
          && previousToken.equals(c_Percent) && sIndex > -1){
        // This token starts with NUMBER ( or n)
        String numPart = tokenString.substring(1,sIndex);
        // The number part gives the count of digits of the sequence number
        try{
          int numLength = Integer.parseInt(numPart);
          messageString = messageString + getNumberFormatElement(argCnt,numLength) + tokenString.substring(sIndex + 1);
          isNumberExists = true;
        } catch (NumberFormatException numberFormatException) {
      	  throw new InvalidStateException(InvalidStateException.NAME_GENERATOR_INVALID_NUMBER_FORMAT);
        }
        retList.add(c_NUMBER);
        argCnt++;
      } else if ((tokenString.startsWith(c_UCASE_PARENT_FORMAT) || tokenString.startsWith(c_LCASE_PARENT_FORMAT))
          && previousToken.equals(c_Percent) && sIndex > -1){
        // This token starts with PARENT ( or p)
        messageString = messageString + c_OpenBrace + argCnt + c_CloseBrace + tokenString.substring(sIndex + 1);
        retList.add(c_PARENT);
        argCnt++;
      } else if ((tokenString.startsWith(c_UCASE_USER_FORMAT) || tokenString.startsWith(c_LCASE_USER_FORMAT))
          && previousToken.equals(c_Percent) && sIndex > -1){
        // This token starts with USER ( or u)
        messageString = messageString + c_OpenBrace + argCnt + c_CloseBrace + tokenString.substring(sIndex + 1);
        retList.add(c_USER);
        argCnt++;
      } else if(previousToken.equals(c_Percent) || sIndex > -1){
        throw new InvalidStateException(InvalidStateException.NAME_GENERATOR_INVALID_FORMAT);
      } else if (!tokenString.equals(c_Percent)){
        // The else execute, only when tokenString is a fixed name prefix, and not a PARENT,USER or NUMBER specification
        messageString = messageString + tokenString;
     
      }
      // Assign current token to previousToken, such that it can be referenced in the nextiteration
      previousToken = tokenString;
    }
    if (isNumberExists){
      // Check for various error conditions that can occur if user has not done proper sequencing in the format String
      sIndex = messageString.indexOf(c_SemiColon);
      if (sIndex > -1 || previousToken.equals(c_Percent) || tokenString.equals(c_Percent)){
        throw new InvalidStateException(InvalidStateException.NAME_GENERATOR_INVALID_FORMAT);
      }
      // Load the messageString (passed to MessageFormat.format() later) to first element of list returned
      retList.set(0,messageString);
      return retList;
    } else {
     throw new InvalidStateException(InvalidStateException.NAME_GENERATOR_INVALID_NUMBER_FORMAT);
    }
  }
  /**
   * getNumberFormatElement Creates the java MessageFormat template, for example user specified 
   * patterns like %N;6% it creates {0,number,000000} depending on format user specified
   * @param    index     sequential counter to print java.util.MessageFormat Substitution variable
   * @param    numLength number of digits to pad the number part
   * @return   String   numFormat
   */
  private static String getNumberFormatElement (int index, int numLength){
    String numZeroesString = "";
    String numFormat = "";
    for (int i= 0; i < numLength; i++){
      numZeroesString = numZeroesString + c_Zero;
    }
    numFormat = c_OpenBrace + index + ",number," + numZeroesString + c_CloseBrace;
    return numFormat;
  }
}
