/*
 * Represents one entry in a report tree: a name, a depth level, an int type code drawn from the
 * constants below, a numeric set id and a link, plus holders for associated documents, issues,
 * sort values, a path and free-form properties. The isX methods each compare nodeType with a
 * single constant, and toString renders the scalar fields as a newline-separated summary. Getters
 * hand out the stored list and map references themselves, so callers that modify them change the
 * node's own state.
 */
package com.prilaro.apps.common.report;

import com.prilaro.apps.common.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ReportNode
{
   /**
    * nodeType holds any int, since setNodeType does no range check; a code outside 0 to 8 makes
    * every isX method return false, isUndefined included.
    */
   public final static int UNDEFINEDTYPE = 0;
   public final static int BUSINESSENTITY = 1;
   public final static int ACCOUNT = 2;
   public final static int PROCESS = 3;
   public final static int RISK = 4;
   public final static int CONTROL = 5;
   public final static int TEST = 6;
   public final static int ISSUE = 7;
   public final static int DOCUMENT = 8;

   private String name = null;
   private int level = -1;
   private int nodeType = UNDEFINEDTYPE;
   /**
    * Starts at -1 and keeps that value through the no-argument constructor, whereas clear() resets
    * it to 0, so -1 and 0 both occur as "no set" values.
    */
   private long nodeSet = -1;
   private String link = "";
   private ArrayList associatedDocuments = new ArrayList();
   private ArrayList associatedIssues = new ArrayList();
   private String path = "";
   private ArrayList sortValues = new ArrayList();
   private HashMap properties = new HashMap();


   /**
    * Sets only name and level; nodeType stays UNDEFINEDTYPE, nodeSet stays -1, and link and path
    * stay empty.
    */
   public ReportNode()
   {
      this.name = "";
      this.level = 0;
   }


   /**
    * The name is stored as given, so a null name here reaches getDisplayName and toString
    * unchanged.
    */
   public ReportNode(int level, String name, long nodeSet, int nodeType)
   {
      this.name = name;
      this.level = level;
      this.nodeType = nodeType;
      this.nodeSet = nodeSet;
   }


   public int getLevel()
   {
      return this.level;
   }


   public String getName()
   {
      return this.name;
   }

   /**
    * Returns name without extension
    *
    * @return Report name
    */
   public String getDisplayName()
   {
      return StringUtil.removeExtension(this.name);
   }


   public void setLevel(int level)
   {
      this.level = level;
   }


   public void setName(String name)
   {
      this.name = name;
   }


   public String toString()
   {
      StringBuffer sb = new StringBuffer();

      sb.append("Name: "+name+"\n");
      sb.append("Level: "+level+"\n");

      String type = "";

      // ISSUE, DOCUMENT, UNDEFINEDTYPE and any unknown code all fall to the empty default; for
      // example, nodeType 7 prints the line "Type: " with nothing after it.
      switch(nodeType)
      {
         case BUSINESSENTITY:
            type = "Business Unit";
            break;

         case ACCOUNT:
            type = "Account";
            break;

         case PROCESS:
            type = "Process";
            break;

         case RISK:
            type = "Risk";
            break;

         case CONTROL:
            type = "Control";
            break;

         case TEST:
            type = "Test";
            break;

         case ISSUE:
         case DOCUMENT:
         case UNDEFINEDTYPE:
         default:
            break;

      }

      sb.append("Type: "+type+"\n");
      sb.append("Set ID: "+nodeSet+"\n");
      // The link line has no trailing newline, unlike the lines before it.
      sb.append("Link: "+link);

      return sb.toString();
   }


   public boolean isBusinessEntity()
   {
      if(nodeType == ReportNode.BUSINESSENTITY)
      {
         return true;
      }
      else
      {
         return false;
      }
   }


   public boolean isAccount()
   {
      if(nodeType == ReportNode.ACCOUNT)
      {
         return true;
      }
      else
      {
         return false;
      }
   }


   public boolean isProcess()
   {
      if(nodeType == ReportNode.PROCESS)
      {
         return true;
      }
      else
      {
         return false;
      }
   }


   public boolean isRisk()
   {
      if(nodeType == ReportNode.RISK)
      {
         return true;
      }
      else
      {
         return false;
      }
   }


   public boolean isControl()
   {
      if(nodeType == ReportNode.CONTROL)
      {
         return true;
      }
      else
      {
         return false;
      }
   }


   public boolean isTest()
   {
      if(nodeType == ReportNode.TEST)
      {
         return true;
      }
      else
      {
         return false;
      }
   }


   public boolean isIssue()
   {
      if(nodeType == ReportNode.ISSUE)
      {
         return true;
      }
      else
      {
         return false;
      }
   }


   public boolean isDocument()
   {
      if(nodeType == ReportNode.DOCUMENT)
      {
         return true;
      }
      else
      {
         return false;
      }
   }


   public boolean isUndefined()
   {
      if(nodeType == ReportNode.UNDEFINEDTYPE)
      {
         return true;
      }
      else
      {
         return false;
      }
   }


   /**
    * Resets only the scalar fields, with nodeType 0 being UNDEFINEDTYPE; the associated lists,
    * path, sort values and properties keep their contents.
    */
   public void clear()
   {
      this.name = "";
      this.level = 0;
      this.nodeSet = 0;
      this.nodeType = 0;
      this.link = "";
   }


   public long getNodeSet()
   {
      return nodeSet;
   }


   public int getNodeType()
   {
      return nodeType;
   }


   public void setNodeSet(long nodeSet)
   {
      this.nodeSet = nodeSet;
   }


   public void setNodeType(int nodeType)
   {
      this.nodeType = nodeType;
   }


   public String getLink()
   {
      return link;
   }


   public void setLink(String link)
   {
      this.link = link;
   }


   /**
    * Returns the node's own list, so adding to it adds to this node's documents.
    */
   public ArrayList getAssociatedDocuments()
   {
      return associatedDocuments;
   }


   public ArrayList getAssociatedIssues()
   {
      return associatedIssues;
   }


   /**
    * Replaces the stored reference with no null check; a null here makes getAssociatedDocuments
    * return null.
    */
   public void setAssociatedDocuments(ArrayList associatedDocuments)
   {
      this.associatedDocuments = associatedDocuments;
   }


   public void setAssociatedIssues(ArrayList associatedIssues)
   {
      this.associatedIssues = associatedIssues;
   }


   public String getPath()
   {
      return path;
   }


   public ArrayList getSortValues()
   {
      return sortValues;
   }


   public void setPath(String path)
   {
      this.path = path;
   }


   public void setSortValues(ArrayList sortValues)
   {
      this.sortValues = sortValues;
   }


   public HashMap getProperties()
   {
      return properties;
   }


   /**
    * Replaces the map wholesale; entries put into the previous map are no longer reachable through
    * this node.
    */
   public void setProperties(HashMap properties)
   {
      this.properties = properties;
   }
}
