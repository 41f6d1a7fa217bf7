/*
 * Builds and splits seven-character proposal identifiers made of a two-digit AO part, a
 * one-character type and a four-digit sequence number. The getters only check the total length and
 * then cut the identifier at fixed offsets. The builders check each part on its own before joining
 * them. The width fields fix every offset, so changing one moves all the substrings.
 */
package esa.isoc.util;

public final class ProposalIdentifierEncoding
{
  public static final String MY_SCRATCH_AO_PREFIX = "66";
  private static int AO_LENGTH = 2;
  private static int TYPE_LENGTH = 1;
  private static int SEQ_LENGTH = 4;
  
  public static String getAO(String proposalId)
  {
    validateAsProposalId(proposalId);
    return proposalId.substring(0, AO_LENGTH);
  }
  
  public static int getAOasInt(String proposalId)
  {
    // The length check does not test for digits, so Integer.valueOf throws NumberFormatException
    // if the first two characters are not numeric.
    return Integer.valueOf(getAO(proposalId));
  }

  public static String getProposalType(String proposalId)
  {
    validateAsProposalId(proposalId);
    return proposalId.substring(AO_LENGTH, AO_LENGTH + TYPE_LENGTH);
  }
  
  public static String getSequenceNumber(String proposalId)
  {
    validateAsProposalId(proposalId);
    // Takes everything after the first three characters, so "05A0012" gives "0012" and
    // getSequenceNumberAsInt gives 12.
    return proposalId.substring(AO_LENGTH + TYPE_LENGTH);
  }
  
  public static int getSequenceNumberAsInt(String proposalId)
  {
    return Integer.valueOf(getSequenceNumber(proposalId));
  }
  
  public static String getProposalId(int AO, String type, int sequence)
  {
    // Both numbers are padded with Formatter.padLeft and then face the same checks as the string
    // overload, so any result of the wrong width is rejected there.
    return getProposalId(Formatter.padLeft(String.valueOf(AO), AO_LENGTH, '0').toString(), type, 
      Formatter.padLeft(String.valueOf(sequence), SEQ_LENGTH, '0').toString());
  }
  
  public static String getProposalId(String AO, String type, String sequence)
  {
    // When several parts are bad, the checks run AO first, then sequence, then type, and the first
    // failure decides the message.
    validateAO(AO);
    validateSeq(sequence);
    validateType(type);
    return AO + type + sequence;
  }

  private static void validateType(String type)
  {
    // Any single character passes, digits or not. Null or empty is rejected.
    if (type == null || type.length() != TYPE_LENGTH)
    {
      throw new IllegalArgumentException(
        "String content does not qualify as TYPE part of proposal identifier: "
          + "'" + type + "'");
    }
  }

  private static void validateSeq(String sequence)
  {
    if (sequence == null || sequence.length() != SEQ_LENGTH
        || !sequence.matches("\\d+"))
    {
      throw new IllegalArgumentException(
        "String content does not qualify as Sequence number part of " +
        		"proposal identifier: "
          + "'" + sequence + "'");
    }
  }

  private static void validateAO(String AO)
  {
    if (AO == null || AO.length() != AO_LENGTH || !AO.matches("\\d+"))
    {
      throw new IllegalArgumentException(
        "String content does not qualify as AO part of proposal identifier: "
          + "'" + AO + "'");
    }
  }

  private static void validateAsProposalId(String id)
  {
    if (id == null || id.length() != AO_LENGTH + TYPE_LENGTH + SEQ_LENGTH)
    {
      throw new IllegalArgumentException(
          "String content does not qualify as proposal identifier: " + "'"
            + id + "'");
    }
    
  }
  
  // we don't want instances...
  private ProposalIdentifierEncoding() {}
}
