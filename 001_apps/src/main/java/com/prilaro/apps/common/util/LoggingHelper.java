package com.prilaro.apps.common.util;

import com.ibm.openpages.api.OpenPagesException;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.admin.ErrorMessageCache;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.common.ErrorMessage;
import com.prilaro.sdk.common.IOpenpagesException;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;

/**
 * This class is used primarily to log any exception or Throwable to the configured logger based on the Logging Levels configured in the Error message settings in OpenPages.<ul>
 * <li>debug
 * <li>info
 * <li>warn
 * <li>error
 * <li>fatal
 * </ul>
 */
public class LoggingHelper {

  private static final String DEBUG = "debug";

  private static final String INFO = "info";

  private static final String WARN = "warn";

  private static final String ERROR = "error";

  private static final String FATAL = "fatal";
  
  private static final Map<String, Integer> logLevelTranslationMap = new HashMap<String, Integer>(5);
  
  static {
    logLevelTranslationMap.put(DEBUG, 1);
    logLevelTranslationMap.put(INFO, 2);
    logLevelTranslationMap.put(WARN, 3);
    logLevelTranslationMap.put(ERROR, 4);
    logLevelTranslationMap.put(FATAL, 5);
  }

  /**
   * Path to setting that have logging level
   */
  private static final String LOG_LEVEL_SETTING = "/OpenPages/Applications/Common/Configuration/Error Messages/Logging Level";

  /**
   * Generic message used to describe an error event.
   */
  private static final String LOG_MESSAGE = "Application Error!";


  /**
   * Log the specified error message to the logger at error level.<br>
   * <p>
   * This method never returns a null.
   * </p>
   *
   * @param messageId
   *        Unique identifier for an error message in the corresponding local messages bundle.
   * @param invokingClass
   *        The fully qualified name of the class from which this method is being invoked.
   * @return exception
   *         The exception to be thrown.
   */
  public static IOpenpagesException logError(int messageId, String invokingClass) {
	    Log logger = LoggerFactory.getLogger(invokingClass);
    IOpenpagesException rtn;
    
    ErrorMessage em = ErrorMessageCache.getMessage(messageId);
    rtn = new ApplicationException(em);
    logger.error(LOG_MESSAGE, (ApplicationException) rtn);
    
    return rtn;
  }


  /**
   * Log the specified error message to the logger at error level.<br>
   * <p>
   * This method never returns a null.
   * </p>
   *
   * @param messageId
   *        Unique identifier for an error message in the corresponding local messages bundle.
   * @param e
   *        The exception that was caught, or being used as the base to throw a new exception.
   * @param invokingClass
   *        The fully qualified name of the class from which this method is being invoked.
   * @return exception
   *         The exception to be thrown.
   */
  public static IOpenpagesException logError(final int messageId, final Throwable e, final String invokingClass) {
	    Log logger = LoggerFactory.getLogger(invokingClass);
    IOpenpagesException rtn;
    
    ErrorMessage em = ErrorMessageCache.getMessage(messageId);
    rtn = new ApplicationException(em, e);
    logger.error(LOG_MESSAGE, (ApplicationException) rtn);
    
    return rtn;
  }


  /**
   * Log the specified exception to the logger at error level.<br>
   * <p>
   * This method never returns a null.<br>
   * Exceptions that are not OpenPages exceptions are wrapped in a generic ApplicationException.
   * </p>
   *
   * @param t
   *        The exception that was caught, or being used as the base to throw a new exception.
   * @param invokingClass
   *        The fully qualified name of the class from which this method is being invoked.
   * @return exception
   *         The exception to be thrown.
   */
  public static IOpenpagesException logError(final Throwable t, final String invokingClass) {
	    Log logger = LoggerFactory.getLogger(invokingClass);
    IOpenpagesException rtn;

    if (t instanceof IOpenpagesException) {
      logger.error(LOG_MESSAGE, t);
      rtn = (IOpenpagesException) t;
    } else if (t instanceof OpenPagesException && ((OpenPagesException) t).getCode() != null) {
      rtn = new ApplicationException((int) ((OpenPagesException) t).getCode().getCode(), ((OpenPagesException) t).getParameters(), t);
      logger.error(LOG_MESSAGE, (ApplicationException) rtn);
    } else {
      ErrorMessage em = ErrorMessageCache.getMessage(ErrorHandler.UNKNOWN_ERROR_CODE);
      rtn = new ApplicationException(em, t);
      logger.error(LOG_MESSAGE, (ApplicationException) rtn);
    }

    return rtn;
  }
  
  public static boolean shouldTheExceptionBeLogged (final Throwable t) {
    boolean log = true;

    if (t instanceof IOpenpagesException) {
      
      // get setting's log level
      String logLevelSetting = Registry.getStringValue(LOG_LEVEL_SETTING, WARN);
      logLevelSetting = logLevelSetting.trim().toLowerCase();
      
      Integer configuredLevel = logLevelTranslationMap.get(logLevelSetting);
      int logLevel = configuredLevel != null ? configuredLevel : logLevelTranslationMap.get(WARN);

      // figure out if this exception should be logged or ignored
      log = ((IOpenpagesException)t).getLevel() >= logLevel;
    }

    return log;  
  }
}
