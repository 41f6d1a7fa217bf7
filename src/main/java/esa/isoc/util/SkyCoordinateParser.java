package esa.isoc.util;

import java.text.ParseException;

/**
 * Parse sky coordinates in decimal and sexagesimal format.
 * 
 * 
 */
public interface SkyCoordinateParser
{
  
  /**
   * Format of the original coordinate string.
   */
  //FIXME: maybe 'notation' is a better name and sounds less technical.
  public enum CoordinateFormat {
    DECIMAL,
    SEXAGESIMAL;
  }
  
  /**
   * Type of the coordinate.
   */
  //FIXME: reported 'type' sounds a bit awkward - maybe 'axis' or 'component'
  //       is a better word choice? 
  public enum CoordinateType {
    RA,
    DEC,
    L,
    B;
  }
  
  
  /**
   * A result of a parsing operation.
   */
  //FIXME: beans should be in esa.isoc.([pc]ui|model).bean (or some such)
  public static class ParseResult
  {
    /**
     * Null when constructed for a null value; the fields have package access, so the parser sets
     * them without setters.
     */
    Double value;
    CoordinateFormat format;
    CoordinateType type;
    String input;
    
    ParseResult(Double value, CoordinateFormat format, CoordinateType type, 
        String input)
    {
      super();
      this.value = value;
      this.format = format;
      this.type = type;
      this.input = input;
    }

    @Override
    public String toString()
    {
      // Example output: "12.5 [DECIMAL, RA parsed from '12.5']".
      return this.value + " ["+ this.format + ", " + this.type 
          + " parsed from '" + this.input + "']";
    }

    /**
     * The parsed value.
     */
    public Double getValue()
    {
      return this.value;
    }

    /**
     * The format of the source string.
     */
    public CoordinateFormat getFormat()
    {
      return this.format;
    }

    /**
     * The type of the coordinate.
     */
    public CoordinateType getType()
    {
      return this.type;
    }

    /**
     * The source String.
     */
    public String getInput()
    {
      return this.input;
    }
    
  }
  
  /**
   * Exception indicating a parse error.
   *
   */
  public static class SkyCoordinateParseException extends ParseException
  {
    public SkyCoordinateParseException(String s, int errorOffset)
    {
      super(s, errorOffset);
    }

  }
  
  /**
   * The parse methods return a result or throw; the implementation returns null for null or blank
   * input.
   */
  ParseResult parseRa(String s) throws SkyCoordinateParseException;
  ParseResult parseDec(String s) throws SkyCoordinateParseException;
  ParseResult parseL(String s) throws SkyCoordinateParseException;
  ParseResult parseB(String s) throws SkyCoordinateParseException;

}
