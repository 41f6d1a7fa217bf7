package esa.isoc.util;

import java.text.ParseException;
import java.util.regex.Pattern;

public class SkyCoordinateParserImpl implements SkyCoordinateParser
{
  @Override
  public ParseResult parseB(String s) throws SkyCoordinateParseException
  {
    return parse(s, CoordinateType.B);
  }

  @Override
  public ParseResult parseL(String s) throws SkyCoordinateParseException
  {
    return parse(s, CoordinateType.L);
  }

  @Override
  public ParseResult parseRa(String s) throws SkyCoordinateParseException
  {
    return parse(s, CoordinateType.RA);
  }

  @Override
  public ParseResult parseDec(String s) throws SkyCoordinateParseException
  {
    return parse(s, CoordinateType.DEC);
  }

  public ParseResult parse(String s, CoordinateType type) 
      throws SkyCoordinateParseException
  {
    ParseResult parseResult = null;
    
    // Null or blank input gives a null result rather than an exception.
    if ( s == null || s.trim().length() == 0)
    {
      return parseResult;
    }
    
    RuntimeException rte = null;
    try
    {
      // Decimal is tried first, so a plain number such as "12.5" is never read as sexagesimal.
      parseResult = parseDecimal(s, type);
    }
    catch (ParseException e)
    {
      // not decimal, try sexagesimal below
    }
    catch (RuntimeException e)
    {
      rte = e;
    }
    // A non-number also reaches here as NumberFormatException from the decimal parser, a
    // RuntimeException kept in rte.
    if (parseResult == null)
    {
      try
      {
        // A SkyCoordinateParseException from the sexagesimal parser propagates unchanged; only
        // runtime errors are replaced by the decimal one.
        parseResult = parseSexagesimal(s, type);
      }
      catch (RuntimeException e)
      {
        //RuntimeExceptions indicate an unexpected error and should never
        //happen, so we prefer the decimal parser's exception.
        throw rte;
      }
    }
    return parseResult;
  }
  
  public ParseResult parseSexagesimal(String s, CoordinateType axis) 
      throws SkyCoordinateParseException
  {
    ParseResult parseResult = null;
    // At least three non-blank characters are needed, e.g. "1:2", to hold two fields and a
    // separator.
    if (s == null || s.trim().length() < 3)
    {
      throw new SkyCoordinateParseException("Need text to parse, have none",0);
    }
    
    // Sexagesimal may only be separated with single non-numeric characters, 
    // like '[+-]h:m:s.ff' or [+-]d:m.mmm' etc.
    // Try to find the separator
    String sep = findSexagesimalSeparator(s);
    // If the input has no digits followed by a non-digit, the regex leaves the string unchanged,
    // so sep is the whole input and is rejected here unless it is one character.
    if (sep != null && sep.length() == 1)
    {
      // replace the separator with ':'
      String parse  = null;
      if (":".equals(sep))
      {
        // keep as is
        parse = s;
      }
      else
      {
        // replace separator with ':'
        parse = s.replaceAll(Pattern.quote(sep), ":");
      }
      
      // The Formatter only can't handle a leading "+"
      // so simply remove it.
      parse = parse.replaceAll("^(\\s*)\\+","$1");
      
      Double v = null;
      Formatter formatter = new Formatter();
      try
      {
        // Each axis is parsed by its own Formatter method.
        if (CoordinateType.DEC.equals(axis))
        {
          v = formatter.parseDecString(parse);
        }
        else if (CoordinateType.RA.equals(axis))
        {
          v = formatter.parseRaString(parse);
        }
        else if (CoordinateType.L.equals(axis))
        {
          v = formatter.parseLString(parse);
        }
        else if (CoordinateType.B.equals(axis))
        {
          v = formatter.parseBString(parse);
        }
        
        parseResult = new ParseResult(v, CoordinateFormat.SEXAGESIMAL, 
            axis, s);
        
      }
      catch (ParseException pe)
      {
        SkyCoordinateParseException s2 = new SkyCoordinateParseException(
            pe.getMessage(), pe.getErrorOffset());
        s2.initCause(pe);
        throw s2;
      }
    }
    else
    {
      throw new SkyCoordinateParseException("Can't use '" 
          + sep + "' as separator", 0);
    }
    
    return parseResult;
  }

  public ParseResult parseDecimal(String s, CoordinateType axis) 
      throws ParseException
  {
    return new ParseResult(Double.parseDouble(s), CoordinateFormat.DECIMAL, axis, s);
  }
  
  public String findSexagesimalSeparator(String s)
  {
    //First non digit
    return s.replaceAll("\\s*[+-]?\\s*\\d+([^\\d]).*", "$1");
  }
}
