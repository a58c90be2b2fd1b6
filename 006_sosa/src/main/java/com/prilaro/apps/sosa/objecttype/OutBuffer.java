/*
 * The space, ln and sp settings are static, so they apply to every instance. Both flags start
 * false, giving no indentation or line breaks until they are set.
 */
package com.prilaro.apps.sosa.objecttype;

/**
 * Simple formatter for string buffers. Keeps an indentation level that can be
 * incremented and decremented, and appends printed strings to a buffer.
 */

public class OutBuffer {

  public static String space = "    ";
  public static boolean ln = false;
  public static boolean sp = false;
  private int level = 0;
  protected StringBuffer sb = null;

  StringBuffer buffer = new StringBuffer();
  public OutBuffer() {
  }

  public void incr() {
    ++level;
  }

  public void decr() {
    if( level == 0 ) {
      return;
    }
    --level;
  }

  public void print( String s ) {
    printStart( s );
    printEnd( null );
  }

  public void print( String s, int i ) {
    // A negative step dedents before printing and a positive one indents after. An opening tag
    // thus prints at the outer level with its children one deeper, and a closing tag printed with
    // -1 lines up with it again. For example, at level 1 with sp set, print("<div>", +1) writes
    // four spaces then <div> and leaves level 2.
    if( i < 0 ) {
      decr();
    }
    printStart( s );
    printEnd( null );
    
    if( i > 0 ) {
      incr();
    }
  }

  private void printStart( String s ) {
    sb = new StringBuffer();
    if( sp && ( level > 0 )) {
      for( int i = 0; i < level; ++i ) {
        sb.append( space );
      }
    }
    sb.append( s );
  }

  private void printEnd( String s ) {
    if( s != null ) {
      sb.append( s );
    }
    doOut();
    sb = null;
  }

  private void doOut() {
    buffer.append( sb.toString() );
    if( ln ) {
      buffer.append( "\n" );
    }
  }
  
  public String getString(){
    return this.buffer.toString();
  }

}
