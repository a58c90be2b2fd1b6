package com.prilaro.apps.common.util;

import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.prilaro.apps.common.taglib.html.HtmlStringUtil;
import com.prilaro.sdk.admin.ViewTypeId;
import com.prilaro.sdk.admin.currency.CurrencyId;
import com.prilaro.sdk.admin.datamodel.HierarchyId;
import com.prilaro.sdk.admin.datamodel.HierarchyLevelId;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileResourceAssociationId;
import com.prilaro.sdk.admin.objectprofile.ProfileFieldId;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectTypeId;
import com.prilaro.sdk.admin.objectprofile.ProfileViewId;
import com.prilaro.sdk.admin.process.ProcessId;
import com.prilaro.sdk.admin.registry.RegistryEntryId;
import com.prilaro.sdk.admin.system.SubSystemFieldId;
import com.prilaro.sdk.admin.system.SubSystemId;
import com.prilaro.sdk.common.ObjectId;
import com.prilaro.sdk.common.QueryDefinitionId;
import com.prilaro.sdk.i18n.I18NTranslationId;
import com.prilaro.sdk.i18n.KeyCategoryId;
import com.prilaro.sdk.i18n.KeyId;
import com.prilaro.sdk.i18n.LocaleId;
import com.prilaro.sdk.metadata.BundleTypeId;
import com.prilaro.sdk.metadata.ContentTypeAssociationId;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.EnumValId;
import com.prilaro.sdk.metadata.FileTypeId;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.metadata.dependency.ControllerId;
import com.prilaro.sdk.metadata.dependency.DependencyId;
import com.prilaro.sdk.repository.AclId;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.VersionId;
import com.prilaro.sdk.rule.RulesetExecuteSessionId;
import com.prilaro.sdk.rule.RulesetId;
import com.prilaro.sdk.security.ActorAclId;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.role.RoleAssignmentId;
import com.prilaro.sdk.security.role.RoleTemplateId;

import java.text.MessageFormat;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringEscapeUtils;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Static string helpers. Most methods accept null and return "", null, false or -1 instead of
 * throwing.
 */
public final class StringUtil
{
    /**
     * Group 1 runs lazily from "OP-" to the first colon. Group 2 is the message and cannot contain
     * brackets. Group 3 is the optional bracketed part with its brackets, and group 4 is its inner
     * text. Example: "OP-123:Bad input[trace]" gives "OP-123", "Bad input", "[trace]" and "trace".
     */
    public static final String ERROR_MESSAGING_REGEX_PATTERN = "(OP-.+?):([^\\[\\]]+)(\\[(.+)\\])?";

    public static final String PATH_DELIMITER = "/";
    public static final String PROTOCOL_SEPARATOR = "//";
    public static final String COLON = ":";
    /**
     * Simple Html tags escape characters
     */
    public static final String[][] BASIC_ESCAPE =
        { { "&", "&amp;" }, { "\"", "&quot;" }, { "<", "&lt;" },
            { ">", "&gt;" } };
    /**
     * This map is filled once in the static block below and only read afterwards, through
     * getLabelKey.
     */
    private static final Map<String, String> ACTION_TO_LABELS_MAP =
        new HashMap<String, String>();
    static
    {
        ACTION_TO_LABELS_MAP.put("enable", "com.action.link.enable.label");
        ACTION_TO_LABELS_MAP.put("disable", "com.action.link.disable.label");
        ACTION_TO_LABELS_MAP.put("default",
                                 "com.action.link.make.default.label");
        ACTION_TO_LABELS_MAP.put("copy", "com.action.link.copy.label");
        ACTION_TO_LABELS_MAP.put("delete", "com.action.link.delete.label");
        ACTION_TO_LABELS_MAP.put("edit", "com.button.edit");
    }

    /**
     * Desc:
     * <p>
     * Validate a String:
     * <ul>
     * <li>validates String is NOT null</li>
     * <li>validates String is not blank</li>
     * </ul>
     * This method is functionally equivalent to calling
     * String.trim().length() > 0. Trim within this method does not modify the
     * string, and it is not included in the following examples.
     * <p>
     * <b>Examples of validation results in JSP</b>
     * <p>
     * <table border = "1">
     * <tr>
     * <td>Input</td>
     * <td>Result</td>
     * <tr>
     * <td>null</td>
     * <td>false</td>
     * <tr>
     * <td>""</td>
     * <td>false</td>
     * <tr>
     * <td>" "</td>
     * <td>false</td>
     * <tr>
     * <td>"    "</td>
     * <td>false</td>
     * <tr>
     * <td>"    a    "</td>
     * <td>true</td>
     * <tr>
     * <td>"a"</td>
     * <td>true</td>
     * <tr>
     * <td>"z"</td>
     * <td>true</td>
     * <tr>
     * <td>"hello"</td>
     * <td>true</td>
     * <tr>
     * <td>"1"</td>
     * <td>true</td>
     * <tr>
     * <td>"547636547"</td>
     * <td>true</td>
     * </table>
     * @param s
     *            java.lang.String
     * @return boolean- true if the trimmed String is not empty, else false
     */
    public static boolean isGood(String s)
    {
        if (s == null)
        {
            return false;
        }
        if (s.trim().length() > 0)
        {
            return true;
        }
        return false;
    }

    public static boolean isGood(String[] sa)
    {
        if (sa == null)
        {
            return false;
        }
        // Only the array itself is checked. An array of nulls or blanks still counts as good.
        if (sa.length > 0)
        {
            return true;
        }
        return false;
    }

    /**
     * Desc:
     * <p>
     * Check to see if a string containing html contains content.
     * <p>
     * It is meant to be used in instances in which a user tried to enter
     * content into an HTML textarea/rich-text control.
     * <p>
     * Strings longer than 100 characters or containing an image tag are
     * considered good. Otherwise checks that, after html tags are removed, the
     * string is null, empty or a whitespace = all results are invalid.
     * <p>
     * <b>Examples of validation results</b>
     * <p>
     * <table border = "1">
     * <tr>
     * <td>Input</td>
     * <td>Result</td>
     * <tr>
     * <td>null</td>
     * <td>false</td>
     * <tr>
     * <td>""</td>
     * <td>false</td>
     * <tr>
     * <td>" "</td>
     * <td>false</td>
     * <tr>
     * <td>"&nsp;"</td>
     * <td>false</td>
     * <tr>
     * <td>"a"</td>
     * <td>true</td>
     * <tr>
     * <td>" a "</td>
     * <td>true</td>
     * <tr>
     * <td>"&nsp; a &nsp;"</td>
     * <td>true</td>
     * </table>
     * @param s - the string to check
     * @return boolean - returns true if string is good
     */
    public static boolean isGoodHtml(String s)
    {
        if (s == null)
        {
            return false;
        }
        String html = s.trim();
        // A trimmed length over 100 counts as content without stripping tags, so a long string
        // made only of markup still passes.
        if (html.length() > 100)
        {
            return true;
        }
        // The image test matches only the exact "<img" and "<IMG" spellings. An image alone is
        // enough to count as content even when no text is present.
        if ((html.indexOf("<img") == -1) && (html.indexOf("<IMG") == -1))
        {
            /**
             * get rid of any remaining tags
             */
            html = StringUtil.stripHtmlTags(html);
            /**
             * replace whitespace and nonbreaking whitespace and give up
             * still empty.
             */
            html = html.replaceAll("[\\s\\u00A0]+", "");
            // \s does not match U+00A0, so it is listed separately. That catches non-breaking
            // spaces, including those produced by unescaping "&nbsp;" in stripHtmlTags.
            if (html.length() > 0)
            {
                return true;
            }
            return false;
        }
        return true;
    }

    public static boolean isGoodAndTrue(String s)
    {
        // This is an exact, case-sensitive match against StringConstants.TRUE, so "TRUE " or
        // "True" may fail.
        if (isGood(s) && s.equals(StringConstants.TRUE))
        {
            return true;
        }
        return false;
    }

    /**
     * Takes a String and will return true if it contains only whitespace.
     * Returns false for null or empty strings.
     * @param s
     * @return
     */
    public static boolean containsOnlyWhitespace(String s)
    {
        if (s == null || s.length() <= 0)
        {
            return false;
        }
        char cha[] = s.toCharArray();
        for (int i = 0; i < s.length(); i++)
        {
            char c = cha[i];
            // Character.isWhitespace is false for U+00A0, so a string of non-breaking spaces is
            // not treated as whitespace only.
            if (!Character.isWhitespace(c))
            {
                return false;
            }
        }
        return true;
    }

    public static boolean checkProtocolSeparator(String url)
    {
        if (!StringUtil.isGood(url))
        {
            return false;
        }
        int index = url.indexOf(COLON + PROTOCOL_SEPARATOR);
        if (index < 0)
        {
            return false;
        }
        else
        {
            if (url.endsWith(COLON + PROTOCOL_SEPARATOR)
                || url.endsWith(COLON + PATH_DELIMITER))
            {
                return false;
            }
            int slashCount = StringUtil.countToken(PROTOCOL_SEPARATOR, url);
            if (slashCount <= 1)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
    }

    /**
     * Desc:
     * <p>
     * Counts the number of times a substring occurs in a string.
     * <p>
     * Overlaps are counted.
     * <p>
     * <h3>Examples</h3>
     * <ul>
     * <li>substring null, string= null, returns 0
     * <li>substring !null string= null, returns 0
     * <li>substring null, string= !null, returns 0
     * <li>substring = "t" , string = "testing"
     * <li>substring = "z" , string = "testing"
     * </ul>
     * @param token
     *            String
     * @param target
     *            String
     * @return int - returns 0 if either argument is null
     */
    public static int countToken(String token, String target)
    {
        int tokenIndex = 0, count = 0;
        if (!(StringUtil.isGood(token) && StringUtil.isGood(target)))
        {
            return count;
        }
        while (tokenIndex != -1)
        {
            tokenIndex = target.indexOf(token, tokenIndex);
            if (tokenIndex > -1)
            {
                // The index moves on by one, not by the token length, so overlapping matches are
                // counted. Example: "//" in "a///b" counts 2.
                tokenIndex++;
                count++;
            }
        }
        return count;
    }

    public static String objectIdToString(ObjectId id)
    {
        if (id == null)
        {
            // A null id gives the empty string, not "null".
            return "";
        }
        return Long.toString(id.getId());
    }

    /**
     * This is used by the ResourceId, ActorId and plain-long converters, so they accept dotted
     * forms. stringToRegistryEntryId repeats the same rule inline. The other converters need plain
     * digits.
     */
    private static String parseLastIdFromString(String dotDelimitedString)
    {
        // Only the text after the last dot is kept, and only when that dot is neither the first
        // nor the last character. Example: "x.y.123" gives "123". ".5" and "12." are returned
        // unchanged, and "12." then fails in Long.parseLong with NumberFormatException.
        int index = dotDelimitedString.lastIndexOf(".");
        if (index > 0 && index + 1 < dotDelimitedString.length())
        {
            dotDelimitedString =
                dotDelimitedString.substring(index + 1);
        }
        return dotDelimitedString;
    }

    /**
     * Converter contract shared by the stringTo*Id methods: null or blank input gives null. Any
     * other non-numeric text, including digits with surrounding spaces, throws
     * NumberFormatException, because isGood trims but Long.parseLong does not.
     */
    public static ResourceId stringToResourceId(String resourceId)
    {
        ResourceId objectId = null;
        if (isGood(resourceId))
        {
            resourceId = parseLastIdFromString(resourceId);
            long longId = Long.parseLong(resourceId);
            objectId = new ResourceId(longId);
        }
        return objectId;
    }

    public static VersionId stringToVersionId(String versionId)
    {
        VersionId objectId = null;
        if (isGood(versionId))
        {
            long longId = Long.parseLong(versionId);
            objectId = new VersionId(longId);
        }
        return objectId;
    }

    public static ContentTypeId stringToContentTypeId(String contentTypeId)
    {
        ContentTypeId objectId = null;
        if (isGood(contentTypeId))
        {
            long longId = Long.parseLong(contentTypeId);
            objectId = new ContentTypeId(longId);
        }
        return objectId;
    }

    public static DependencyId stringToDependencyId(String dependencyId)
    {
        DependencyId objectId = null;
        if (isGood(dependencyId))
        {
            long longId = Long.parseLong(dependencyId);
            objectId = new DependencyId(longId);
        }
        return objectId;
    }

    public static ControllerId stringToControllerId(String controllerId)
    {
        ControllerId objectId = null;
        if (isGood(controllerId))
        {
            long longId = Long.parseLong(controllerId);
            objectId = new ControllerId(longId);
        }
        return objectId;
    }

    public static AclId stringToAclId(String id)
    {
        AclId objectId = null;
        if (isGood(id))
        {
            long longId = Long.parseLong(id);
            objectId = new AclId(longId);
        }
        return objectId;
    }

    public static ActorId stringToActorId(String id)
    {
        ActorId objectId = null;
        if (isGood(id))
        {
            id = parseLastIdFromString(id);
            long longId = Long.parseLong(id);
            objectId = new ActorId(longId);
        }
        return objectId;
    }

    public static BundleTypeId stringToBundleTypeId(String id)
    {
        BundleTypeId objectId = null;
        if (isGood(id))
        {
            long longId = Long.parseLong(id);
            objectId = new BundleTypeId(longId);
        }
        return objectId;
    }

    public static ProfileObjectTypeId stringToProfileObjectTypeId(String objectTypeId)
    {
        ProfileObjectTypeId objectId = null;
        if (isGood(objectTypeId))
        {
            long longId = Long.parseLong(objectTypeId);
            objectId = new ProfileObjectTypeId(longId);
        }
        return objectId;
    }

    public static ObjectProfileId stringToObjectProfileId(String objectProfileId)
    {
        ObjectProfileId objectId = null;
        if (isGood(objectProfileId))
        {
            long longId = Long.parseLong(objectProfileId);
            objectId = new ObjectProfileId(longId);
        }
        return objectId;
    }

    public static FileTypeId stringToFileTypeId(String id)
    {
        FileTypeId objectId = null;
        if (isGood(id))
        {
            long longId = Long.parseLong(id);
            objectId = new FileTypeId(longId);
        }
        return objectId;
    }

    public static PropertyTypeId stringToPropertyTypeId(String propertyTypeId)
    {
        PropertyTypeId objectId = null;
        if (isGood(propertyTypeId))
        {
            long longId = Long.parseLong(propertyTypeId);
            objectId = new PropertyTypeId(longId);
        }
        return objectId;
    }

    public static EnumValId stringToEnumValId(String enumValId)
    {
        EnumValId objectId = null;
        if (isGood(enumValId))
        {
            long longId = Long.parseLong(enumValId);
            objectId = new EnumValId(longId);
        }
        return objectId;
    }

    public static ProfileFieldId stringToObjectFieldId(String objectFieldId)
    {
        ProfileFieldId objectId = null;
        if (isGood(objectFieldId))
        {
            long longId = Long.parseLong(objectFieldId);
            objectId = new ProfileFieldId(longId);
        }
        return objectId;
    }

    public static ProfileViewId stringToObjectViewId(String objectViewId)
    {
        ProfileViewId objectId = null;
        if (isGood(objectViewId))
        {
            long longId = Long.parseLong(objectViewId);
            objectId = new ProfileViewId(longId);
        }
        return objectId;
    }

    public static ViewTypeId stringToViewTypeId(String viewTypeId)
    {
        ViewTypeId objectId = null;
        if (isGood(viewTypeId))
        {
            long longId = Long.parseLong(viewTypeId);
            objectId = new ViewTypeId(longId);
        }
        return objectId;
    }

    public static ContentTypeAssociationId stringToContentTypeAssociationId(
                                                                            String associationId)
    {
        ContentTypeAssociationId objectId = null;
        if (isGood(associationId))
        {
            long longId = Long.parseLong(associationId);
            objectId = new ContentTypeAssociationId(longId);
        }
        return objectId;
    }

    /**
     * Desc:
     * <p>
     * Removes the file extension from a filename. Supports multiple '.' seperated words; only the part
     * after the last '.' is removed.
     * <ul>
     * <li>Will return an empty string for a null filename.
     * <li>Will throw a exception if a substring fails.
     * </ul>
     * @param filename
     * @return String the String minus the extension
     */
    public static String removeExtension(String filename)
    {
        if (filename == null)
        {
            return "";
        }
        String lopped = filename;
        int index = filename.lastIndexOf(".");;
        // Only the last extension is removed, and a leading dot is kept. Example: "archive.tar.gz"
        // gives "archive.tar", and ".profile" is returned unchanged.
        if (index > 0)
        {
            lopped = filename.substring(0, index);
        }
        return lopped;
    }
    /**
     * Desc:
     * <p>
     * Return a filename which does NOT trip up windows because of a reserved
     * name
     * <ul>
     *    <li>COM1
     *    <li>COM2
     *    <li>LPT1
     *    <li>LPT2
     *    <li>NUL
     *    <li>CON
     * </ul>
     * @param filename
     * @return
     */
    public static String getValidWinFileName(String filename){
      if (filename == null)
      {
          return "";
      }
      String lopped = filename;
      String extn = "";
      // This splits at the first dot, unlike removeExtension, so the reserved-name test sees only
      // the part before any dot. Example: "con.tar.gz" gives "con_op.tar.gz", and "COM1." gives
      // "COM1_op". A name starting with a dot is not split.
      int index = filename.indexOf(".");
      if (index > 0)
      {
          lopped = filename.substring(0, index);
          extn = filename.substring(index+1);
      }
      if (lopped.equalsIgnoreCase("COM1") ||
          lopped.equalsIgnoreCase("COM2") ||
          lopped.equalsIgnoreCase("LPT1") ||
          lopped.equalsIgnoreCase("LPT2") ||
          lopped.equalsIgnoreCase("NUL") ||
          lopped.equalsIgnoreCase("CON")){
          lopped += "_op";
      }
      // An extension that is empty or only whitespace is dropped along with its dot.
      return lopped + (extn.trim().length() == 0 ? "" : "."+extn);
  }
    /**
     * Desc:
     *  <ul>
     *  <li>Utility method which takes in a fully formed directory path
     *  and returns only the file name.</li>
     *  <li>Uses the last index of '/' or '\' to determine the splitting index.</li>
     *  <li>Will throw a exception if a substring fails.</li>
     *  <li>If a null string is passed, returns an empty string.</li>
     *  <li>If a valid path is not found, returns the original string back to the caller.</li></ul>
     *
     *
     * @param filename
     * @return String the filename
     */
    public static String removePath(String filename)
    {
        if (filename == null)
        {
            return "";
        }
        // The forward slash is checked before the backslash, so "a/b\c" gives "b\c". A separator
        // at index 0 is not treated as a path, so "/file" is returned unchanged.
        int index = filename.lastIndexOf("/");;
        if (index > 0 && index <= filename.length())
        {
            return filename.substring(index + 1);
        }
        index = filename.lastIndexOf("\\");
        if (index > 0 && index <= filename.length())
        {
            return filename.substring(index + 1);        
        }
        return filename;
    }

    /**
     * Desc:
     * Gets the file extension from a filename assuming the rightmost period '.' is the start of the extension.
     *  <ul>
     *  <li>will return a empty string if there is no extension
     *  <li>will include the period '.' in the extension
     *  </ul>
     *
     * @param filename to be parsed
     * @return String the file extension including the period '.'
     */
    public static String getExtension(String filename)
    {
        if (filename == null)
        {
            return "";
        }
        String extension = "";
        int index = filename.lastIndexOf(".");;
        // A dot at index 0 marks a hidden file, not an extension. Example: ".bashrc" gives "" and
        // "a.b.txt" gives ".txt".
        if (index > 0)
        {
            extension = filename.substring(index, filename.length());
        }
        return extension;
    }

    /**
     * Desc. Takes a delimited string to an arraylist. This will not throw an exception if the delimeter is not found.<p>
     * Note: a delimiter at the start of the string is not split on.
     *
     * @param toSplit - string to be split
     * @param delimiterStr - the delimiter on which to split
     * @return ArrayList the split list
     * <ul>
     * <li>Assumes the delimiter is a string</li>
     * <li>returns an array list using the delimiter, if the delimiter is found.</li>
     * </ul>
     * Returns the original string in an arraylist.
     *
     */
    public static ArrayList<String> split(String toSplit, String delimiterStr)
    {
        ArrayList<String> pieces = new ArrayList<String>();

        if (toSplit != null)
        {
            if (delimiterStr == null)
            {
                pieces.add(toSplit);
            }
            else
            {
                int delimiter = toSplit.indexOf(delimiterStr);
                int lastDelimiter = 0;

                if (delimiter >= 0)
                {

                    // The loop starts only when the first match is past index 0. A string that
                    // begins with the delimiter is therefore not split and comes back as one
                    // trimmed piece. Example: split("a, b ,c", ",") gives [a, b, c].
                    while (delimiter > 0)
                    {
                        pieces.add(toSplit.substring(lastDelimiter, delimiter).trim());
                        lastDelimiter = delimiter + delimiterStr.length();
                        delimiter = toSplit.indexOf(delimiterStr, lastDelimiter);
                    }

                    pieces.add(toSplit.substring(lastDelimiter, toSplit.length()).trim());
                }
                else
                {
                    // When there is no delimiter, the original string is added untrimmed. Pieces
                    // from an actual split are trimmed.
                    pieces.add(toSplit);
                }
            }
        }

        return pieces;
    }

    /**
     * Desc. Replaces the first occurance, if it exists, of the toBeReplaced substring with the replacement.  The search is done
     * starting at the beginning.
     *
     * @param toBeReplaced - the string to be replaced in the original string.
     * @param original - the string which will have a value replaced in it.
     * @param replacement - the string to be substituted for the toBeReplaced string.
     * @return - a string with the replaced value.  If the toBeReplaced string is not found then the original string is returned.
     *
     */
    public static String replace(String original, String toBeReplaced,
                                 String replacement)
    {
        StringBuffer buffer = new StringBuffer(original);
        int idx = -1;
        int offset = toBeReplaced.length();

        // A fromIndex of -2 is treated by indexOf as 0, so the search starts at the beginning and
        // only the first match is replaced. Example: replace("a.b.c", ".", "-") gives "a-b.c".
        if ((idx = original.indexOf(toBeReplaced, idx - 1)) > -1)
        {
            buffer.replace(idx, idx + offset, replacement);
        }

        return buffer.toString();
    }

    /**
     * Desc. Replaces all occurances of a particular string in the original string.
     *
     * @param toBeReplaced - the string to be replaced in the original string.
     * @param original - the string which will have a value replaced in it.
     * @param replacement - the string to be substituted for the toBeReplaced string.
     * @return - a string with the replaced value.  If the toBeReplaced string is not found then the original string is returned.
     *
     */
    public static String replaceAll(String original, String toBeReplaced,
                                    String replacement)
    {
        StringBuffer buffer = new StringBuffer(original);
        int idx = original.length();
        int offset = toBeReplaced.length();

        // This works from the right with lastIndexOf on the unchanged original. Each replacement
        // lies to the right of every match still to be found, so those indexes stay valid in the
        // buffer. Example: "a.b.c" with "." to "--" replaces index 3, then index 1, giving
        // "a--b--c".
        while ((idx = original.lastIndexOf(toBeReplaced, idx - 1)) > -1)
        {
            buffer.replace(idx, idx + offset, replacement);
            // The next match must end at or before this one starts, so overlapping matches are skipped.
            idx -= Math.max(offset - 1, 0);
        }

        return buffer.toString();
    }

    /**
     * Desc.
     * <ul>
     * <li>Interpret a string as true or false: yes or no.</li>
     * <li>Will null check for String passed in.</li>
     * <li>Will also trim the String.</li>
     * </ul>
     *
     * @param value - expected string is yes, or true
     * @return
     *          If input is "yes" true is returned.
     *          If input is "true" true is returned
     *          <br>
     *          Otherwise false is returned.  Even when input equals "no" or "false", and also for null input.
     *
     */
    public static boolean stringToBoolean(String value)
    {
        boolean bool = false;
        if (isGood(value))
        {
            // isGood has already ruled out null and blank. Only "yes" or "true" in any case, after
            // trimming, give true.
            String trimValue = value.trim();
            if (trimValue.equalsIgnoreCase("yes")
                || trimValue.equalsIgnoreCase("true"))
            {
                bool = true;
            }
        }
        return bool;
    }

    /**
     * Desc. Converts a string to a Label id object
     *
     * @param id
     * @return LabelId  -  object
     *
     */
    public static LabelId stringToLabelId(String id)
    {
        LabelId objectId = null;
        if (isGood(id))
        {
            long longId = Long.parseLong(id);
            objectId = new LabelId(longId);
        }
        return objectId;
    }

    public static RulesetId stringToRulesetId(String id)
    {
        RulesetId objectId = null;
        if (isGood(id))
        {
            long longId = Long.parseLong(id);
            objectId = new RulesetId(longId);
        }
        return objectId;
    }
    /**
     *
     * Desc: Converts a string to a Ruleset Execute Session id object.
     *
     * @param id
     * @return
     */
    public static RulesetExecuteSessionId stringToRulesetExecuteSessionId(String id)
    {
        RulesetExecuteSessionId objectId = null;
        if (isGood(id))
        {
            long longId = Long.parseLong(id);
            objectId = new RulesetExecuteSessionId(longId);
        }
        return objectId;
    }

    public static LocaleId stringToLocaleId(String localeId)
    {
        LocaleId objectId = null;
        if (isGood(localeId))
        {
            long longId = Long.parseLong(localeId);
            objectId = new LocaleId(longId);
        }
        return objectId;
    }

    public static SubSystemId stringToSubSytemId(String subSystemId)
    {
        SubSystemId objectId = null;
        if (isGood(subSystemId))
        {
            long longId = Long.parseLong(subSystemId);
            objectId = new SubSystemId(longId);
        }
        return objectId;
    }

    public static SubSystemFieldId stringToSubSytemFieldId(String subSystemFieldId)
    {
        SubSystemFieldId objectId = null;
        if (isGood(subSystemFieldId))
        {
            long longId = Long.parseLong(subSystemFieldId);
            objectId = new SubSystemFieldId(longId);
        }
        return objectId;
    }

    public static KeyId stringToKeyId(String key)
    {
        KeyId keyId = null;
        if (isGood(key))
        {
            long longId = Long.parseLong(key);
            keyId = new KeyId(longId);
        }
        return keyId;
    }

    public static KeyCategoryId stringToKeyCategoryId(String keyCategory)
    {
        KeyCategoryId keyCategoryId = null;
        if (isGood(keyCategory))
        {
            long longId = Long.parseLong(keyCategory);
            keyCategoryId = new KeyCategoryId(longId);
        }
        return keyCategoryId;
    }

    public static ProcessId stringToProcessId(String id)
    {
        ProcessId objectId = null;
        if (isGood(id))
        {
            objectId = new ProcessId(Long.parseLong(id));
        }
        return objectId;
    }

    /**
     * Desc:
     * Static Utility to check whether the supplied string is an integer
     * @param s string to check
     * @return true if the string is an integer, false otherwise
     */
    public static boolean isInteger(String s)
    {
        if (!StringUtil.isGood(s))
        {
            return false;
        }
        try
        {
            // Integer.parseInt does not trim, so " 5" is rejected even though isGood accepts it.
            // Values outside the int range also return false.
            Integer.parseInt(s);
        }
        catch (NumberFormatException nfe)
        {
            return false;
        }
        return true;
    }

    /**
     * Desc:
     * Static Utility to check whether the supplied string is an long
     * @param s string to check
     * @return true if the string is an long, false otherwise
     */
    public static boolean isLong(String s)
    {
        if (!StringUtil.isGood(s))
        {
            return false;
        }
        try
        {
            // Long.parseLong does not trim, so " 5" is rejected. Values outside the long range
            // return false.
            Long.parseLong(s);
        }
        catch (NumberFormatException nfe)
        {
            return false;
        }
        return true;
    }

    public static int parseInteger(String s)
        throws NumberFormatException
    {
        return Integer.parseInt(s);
    }

    public static List<String> parsePath(String path)
    {
        List<String> elements = new ArrayList<String>();
        if (isGood(path))
        {
            // StringTokenizer drops empty tokens and does not trim. Example: "/a//b /" gives [a,
            // "b "]. Null or blank input gives an empty list.
            StringTokenizer st = new StringTokenizer(path, PATH_DELIMITER);
            while (st.hasMoreElements())
            {
                String element = (String)st.nextElement();
                elements.add(element);
            }
            return elements;
        }
        else
        {
            return elements;
        }
    }

    // trims leading and trailing whitespace from each path element
    public static String trimPathWhitespace(String path)
    {
        // The splitter keeps empty elements, so the separator count is preserved. The joiner never
        // sees nulls, because Splitter does not produce them. Example: " a / b /" gives "a/b/".
        final Splitter path_splitter =
            Splitter.on(PATH_DELIMITER).trimResults();
        final Joiner path_joiner =
            Joiner.on(PATH_DELIMITER).skipNulls();
        return path_joiner.join(path_splitter.split(path));
    }

    public static ProfileFieldId stringToProfileFieldId(String id)
    {
        ProfileFieldId profileFieldId = null;
        if (isGood(id))
        {
            profileFieldId = new ProfileFieldId(Long.parseLong(id));
        }
        return profileFieldId;
    }

    public static ProfileViewId stringToProfileViewId(String id)
    {
        ProfileViewId profileViewId = null;
        if (isGood(id))
        {
            profileViewId = new ProfileViewId(Long.parseLong(id));
        }
        return profileViewId;
    }

    public static I18NTranslationId stringToI18NTranslationId(String id)
    {
        I18NTranslationId objectId = null;
        if (isGood(id))
        {
            objectId = new I18NTranslationId(Long.parseLong(id));
        }
        return objectId;
    }

    public static RoleTemplateId stringToRoleTemplateId(String id)
    {
        RoleTemplateId objectId = null;
        if (isGood(id))
        {
            objectId = new RoleTemplateId(Long.parseLong(id));
        }
        return objectId;
    }

    /**
     * Desc.
     *  <ul>
     *  <li>Converts a string to a role assignment id.</li>
     *<li> Null validates incoming string, also validates string length > 0</li>
     *  </ul>
     *
     * @param id
     * @return RoleAssignmentId object or null if string fails validation.
     *
     */
    public static RoleAssignmentId stringToRoleAssignmentId(String id)
    {
        RoleAssignmentId objectId = null;
        if (isGood(id))
        {
            objectId = new RoleAssignmentId(Long.parseLong(id));
        }
        return objectId;
    }

    public static ActorAclId stringToActorAclId(String id)
    {
        ActorAclId objectId = null;
        if (isGood(id))
        {
            objectId = new ActorAclId(Long.parseLong(id));
        }
        return objectId;
    }

    public static RegistryEntryId stringToRegistryEntryId(String id)
    {
        RegistryEntryId objectId = null;
        if (isGood(id))
        {
            String stringId = new String(id);
            int index = stringId.lastIndexOf(".");
            // This has the same rule as parseLastIdFromString. Example: "reg.42" gives 42.
            if (index > 0 && index + 1 < id.length())
            {
                stringId = stringId.substring(index + 1);
            }
            long longId = Long.parseLong(stringId);
            objectId = new RegistryEntryId(longId);
        }
        return objectId;
    }

    public static CurrencyId stringToCurrencyId(String id)
    {
        CurrencyId objectId = null;
        if (isGood(id))
        {
            objectId = new CurrencyId(Long.parseLong(id));
        }
        return objectId;
    }

    public static QueryDefinitionId stringToQueryDefinitionId(String id)
    {
        QueryDefinitionId objectId = null;
        if (isGood(id))
        {
            objectId = new QueryDefinitionId(Long.parseLong(id));
        }
        return objectId;
    }

    public static String formatMessage(String pattern, Object[] args)
    {
        //Escape any single quotes so that MessageFormat will not treat them as a special character.
        final String encodedPattern = pattern.replaceAll("'", "''");
        return MessageFormat.format(encodedPattern, args);
    }

    public static String join(String[] strings, String delimiter)
    {
        final List<String> tmp = new ArrayList<String>();
        Collections.addAll(tmp, strings);
        return join(tmp, delimiter);
    }

    public static String join(List<String> strings, String delimiter)
    {
        final StringBuilder builder = new StringBuilder();
        final Iterator<String> itr = strings.iterator();
        while (itr.hasNext())
        {
            builder.append(itr.next());
            // A blank delimiter is dropped entirely, not appended. Example: joining [a, b] with "
            // " gives "ab". Null elements are appended as the text "null".
            if (itr.hasNext() && isGood(delimiter))
            {
                builder.append(delimiter);
            }
        }
        return builder.toString();
    }

    /**
     *
     * Desc:
     *      Extracts the Object id from the given string.
     *
     * @param objectId
     * @return long - returns the id, or -1 if the string is not good
     */
    public static long stringToId(String objectId)
    {
        long oId = -1;
        if (isGood(objectId))
        {
            objectId = parseLastIdFromString(objectId);
            // Null or blank input gives -1. Otherwise this follows the dotted-id rule, so "x.7"
            // gives 7.
            oId = Long.parseLong(objectId);
        }
        return oId;
    }

    public static String stripHtmlTags(String str)
    {
        if (str != null && str.length() > 0)
        {
            if (HtmlStringUtil.isHtml(str))
            {
                // first take the br, p and li tags and replace with
                // line breaks
                str = str.replaceAll("(?i)(<br\\s*?/>|</p>|</li>)", "\r\n");
                // Insert bullet string in place of list item tags
                str = str.replaceAll("(?i)<li.*?>", "&bull; ");
                // now strip out all remaining tags
                str = str.replaceAll("<.*?>", "");
    
                // Unescaping runs after the tag passes, so text such as "&lt;b&gt;" comes out as a
                // literal "<b>" and is not removed as a tag.
                str = StringEscapeUtils.unescapeHtml(str);
            }
        }

        return str;
    }

    /**
     * Escape HTML special characters in String str (using basic escape sequences)
     *
     * @param str
     * @return
     * @see com.prilaro.apps.common.util.StringUtil#BASIC_ESCAPE
     */
    public static String htmlEscape(String str)
    {
        if (str != null && str.length() > 0)
        {
            for (final String[] esc : BASIC_ESCAPE)
            {
                // The order of BASIC_ESCAPE matters: "&" is replaced first, so the ampersands
                // inside the later "&quot;", "&lt;" and "&gt;" are not escaped again. None of the
                // four characters is special in a regular expression, so replaceAll treats each
                // one literally.
                str = str.replaceAll(esc[0], esc[1]);
            }
        }
        return str;
    }

    public static String safeToString(Object object)
    {
        if (object == null)
        {
            // The null marker ends with a newline, unlike the text returned for non-null objects.
            return "null\n";
        }
        return object.toString();
    }

    public static String getLabelKey(String action)
    {
        // Keys are case-sensitive. An unmapped or null action gives null.
        return ACTION_TO_LABELS_MAP.get(action);
    }

    public static HierarchyId stringToHierarchyId(String id)
    {
        HierarchyId hierarchyId = null;

        if (isGood(id))
        {
            long lId = Long.parseLong(id);
            hierarchyId = new HierarchyId(lId);
        }

        return hierarchyId;
    }

    public static HierarchyLevelId stringToHierarchyLevelId(String id)
    {
        HierarchyLevelId hierarchyLevelId = null;
        if (isGood(id))
        {
            long lId = Long.parseLong(id);
            hierarchyLevelId = new HierarchyLevelId(lId);
        }

        return hierarchyLevelId;
    }

    public static ObjectProfileResourceAssociationId stringToProfileResourceAssociationId(
                                                                                          final String id)
    {
        ObjectProfileResourceAssociationId associationId = null;
        if (isGood(id))
        {
            long lId = Long.parseLong(id);
            associationId = new ObjectProfileResourceAssociationId(lId);
        }
        return associationId;
    }

    /**
     * checks for strings with decimal points '.'
     *
     * @param str - must not be null
     * @return true if string passed in contains a '.'
     */
    public static boolean hasDecimalValue(final String str)
    {
        return str.contains(".");
    }

    /**
     *
     * Analyzes the supplied string and returns a new string that is truncated at the length provided back to the previous
     * whitespace character position and then formatted with the localized format.field.truncation message.
     *
     * @see java.text.MessageFormat ... Use of special escaping characters like the single quote (') for formatting.
     * @param string  - String to truncate.
     * @param length  - Length of the truncated string after a whitespace.
     * @param request - Request used for lookup of the format.field.truncation localized message.
     * @return String - New String that has been truncated at the previous whitespace.
     */
    public static String truncateString(final String string, final int length,
                                        final HttpServletRequest request)
    {
        String truncated;
        String formatted;

        if (string == null)
        {
            return "";
        }
        if (string.length() <= length)
        {
            return string;
        }
        // Truncate the string after the length is achieved ...
        truncated = string.substring(0, length);

        // Walk backwards to the previous whitespace ...
        int index = truncated.lastIndexOf(" ");
        if (index>0)
        {
        truncated = truncated.substring(0, index);
        }
        // New String with the truncation marker inserted
        formatted = RequestUtil.getMessage(request,
                                           "format.field.truncation",
                                           new String[] { truncated });
        return formatted;
    }

    /**
     *  Utility to determine if the supplied Java String is in normalized form using unicode NFC.  If the string
     *  already exists in NFC form then it simply returns the input value; otherwise it will normalize the string
     *  via unicode using the Canonical decomposition followed by Canonical composition.
     *
     */
    public static String normalizeString(String value)
    {
        String normalized_string = value;
        // Null or blank values are returned as they are. The isNormalized check avoids building a
        // new string when the value is already in NFC.
        if (isGood(value) && !Normalizer.isNormalized(value, Normalizer.Form.NFC))
        {
            normalized_string = Normalizer.normalize(value, Normalizer.Form.NFC);
        }
        return normalized_string;
    }

    /**
     *
     * Desc:
     *      Regex for error messaging syntax:
     *
     *      OP-<number>:<message>[<stacktrace>]
     *
     *      numbered group 1 = "OP-<number>" // bounded by "OP-" at front and ":" at end
     *      numbered group 2 = "<message>"   // bounded by ":" at front and "[" at end
     *      numbered group 3 = "[<stacktrace>]" // bounded by "[" at front and "]" at end, inclusive.
     *
     * @return String ERROR_MESSAGING_REGEX_PATTERN
     */
    public static String getErrorMessagingRegexPattern()
    {
        return ERROR_MESSAGING_REGEX_PATTERN;
    }

    /**
     * Converts a json string to make it usable in dojo widget props.
     *
     * @param str
     * @return
     */
    public static String convertJsonStringForDojoProps(String str) {
        // this converts single quotes to escaped single quotes to avoid removal/conversion of
        // single quotes and then converts all double quotes to single quotes.
        return str.replace("'", "\\'").replace("\"", "'");
    }

    public static String prettyPrintJson(String uglyJsonString) throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        // The JSON is read into generic maps and lists and then written back indented. Malformed
        // input throws from readValue.
        Object json = mapper.readValue(uglyJsonString, Object.class);
        return mapper.writerWithDefaultPrettyPrinter().writeValueAsString(json);
    }
}
