/*
 * Holds a major.minor.patch version triple, ordered component by component. Equality comes from
 * compareTo and the hash from the three numbers, so "2" and "2.0.0" are equal and hash alike. Only
 * toString keeps the number of components the value was given with. The string constructor guesses
 * the separator and defaults missing parts to 0.
 */
package esa.isoc.util;

public class SoftwareVersionBean implements Comparable<SoftwareVersionBean>
{
  private int major;
  private int minor;
  private int patch;
  private String version;
  
  public SoftwareVersionBean(int major)
  {
    this(major, 0);
    // Overwrites the three-part text set by the chained constructor, so toString shows "3" and not
    // "3.0.0".
    this.version = String.valueOf(major);
  }

  public SoftwareVersionBean(int major, int minor)
  {
    this(major, minor, 0);
    this.version = major + "." + minor;
  }

  public SoftwareVersionBean(int major, int minor, int patch)
  {
    this(new int[]{major, minor, patch});
  }
  
  public SoftwareVersionBean(int[] v)
  {
    // Arrays of any other length, including empty ones, are rejected.
    if (v.length != 3)
    {
      throw new IllegalArgumentException("Need three components");
    }
    this.major = v[0];
    this.minor = v[1];
    this.patch = v[2];
    this.version = this.major + "." + this.minor + "." + this.patch;
  }
  
  public SoftwareVersionBean(String version)
  {
    //Get first separator
    String separator = "\\.";
    try
    {
      // The first non-digit character after the leading ones is taken as the separator, e.g.
      // "1-2-3" and "v1-2-3" use "-"; an all-digit string throws inside and keeps the default ".".
      separator = version.replaceFirst("^\\D*", "").replaceAll("\\d", "").charAt(0) + "";
      // Escapes '.', '*' or '+' so that the split below treats the separator as a literal
      // character.
      separator = separator.replaceAll("([\\.\\*\\+])","\\\\$1");
    }
    catch (IndexOutOfBoundsException iobe){}
    
    // split by separator
    String[] vs = version.replaceAll("[^\\d" + separator + "]", "")
        .split(separator);
    
    // Missing components default to 0, so "2" equals "2.0.0"; parts past the third are ignored.
    int[] v = {0,0,0};
    // Counts the parts that parsed. Example: "v1.2-beta" gets the separator "." and reduces to
    // "1.2", so v becomes {1,2,0}, n is 2, and the text is "1.2".
    int n = 0;
    for (int i = 0; i < vs.length && i < v.length; i++)
    {
      try
      {
        v[i] = Integer.parseInt(vs[i]);
        n++;
      }
      catch (NumberFormatException nfe)
      {
        // A bad later part stays 0 and is not counted. A bad first part propagates, e.g. "v"
        // reduces to "", which splits to [""].
        if (i == 0)
        {
          throw nfe; //Need at least one number...
        }
      }
    }
    
    this.major = v[0];
    this.minor = v[1];
    this.patch = v[2];
    this.version = this.major + (n > 1 ? "." + this.minor + 
        (n > 2 ? "." + this.patch : "") : "");
  }

  public int getMajor()
  {
    return this.major;
  }

  public int getMinor()
  {
    return this.minor;
  }

  public int getPatch()
  {
    return this.patch;
  }

  @Override
  public String toString()
  {
    return this.version;
  }
  
  @Override
  public int compareTo(SoftwareVersionBean o)
  {
    // The first differing component decides: 1.10.0 against 1.9.5 gives 10 - 9, which is positive.
    int c = this.major - o.major;
    if (c == 0)
    {
      c = this.minor - o.minor;
      if (c == 0)
      {
        c = this.patch - o.patch;
      }
    }
    return c;
  }
  
  @Override
  public int hashCode()
  {
    return (this.major + "." + this.minor + "." + this.patch).hashCode();
  }
  
  @Override
  public boolean equals(Object obj)
  {
    if (obj instanceof SoftwareVersionBean)
    {
      return this.compareTo((SoftwareVersionBean)obj) == 0;
    }
    // Any other object, including null, falls to Object identity, which cannot match here.
    return super.equals(obj);
  }
  
  public boolean atLeast(SoftwareVersionBean v)
  {
    // Example: "2.1" is at least "2.0.5" because its minor part 1 exceeds 0.
    return this.compareTo(v) >= 0; 
  }

}
