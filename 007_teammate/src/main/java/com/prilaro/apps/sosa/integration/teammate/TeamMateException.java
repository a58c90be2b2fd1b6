/*
 * Checked exception with a severity of TYPE_WARN or TYPE_ERROR; only the (int, String) constructor
 * sets it, the others leave TYPE_ERROR, and that constructor accepts any int.
 */
package com.prilaro.apps.sosa.integration.teammate;

public class TeamMateException
   extends Exception
{
   public final static int TYPE_WARN = 1;

   public final static int TYPE_ERROR = 2;

   private int _type = TYPE_ERROR;

   public TeamMateException()
   {
      super();
   }

   public TeamMateException(String message)
   {
      super(message);
   }

   public TeamMateException(String message, Throwable cause)
   {
      super(message, cause);
   }

   public TeamMateException(int type, String message)
   {
      super(message);

      _type = type;
   }

   public int getType()
   {
      return _type;
   }
}
