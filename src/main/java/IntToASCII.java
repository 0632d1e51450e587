/**
 * Converts between byte values and the text of the ASCII column. Printable characters show as
 * themselves, control characters by their standard ASCII names and 128 to 255 as the Latin-1
 * character of that code.
 */
public class IntToASCII
{
  /**
   * Names of the control characters 0 to 31; 127 is DEL.
   */
  private final String[] controlNames = {
      "NUL", "SOH", "STX", "ETX", "EOT", "ENQ", "ACK", "BEL",
      "BS", "HT", "LF", "VT", "FF", "CR", "SO", "SI",
      "DLE", "DC1", "DC2", "DC3", "DC4", "NAK", "SYN", "ETB",
      "CAN", "EM", "SUB", "ESC", "FS", "GS", "RS", "US"
  };
  private final String DELETE_NAME = "DEL";

  /**
   * Returns the text shown for a byte value.
   * @param value - byte value, 0 to 255
   * @return the character, or the control character's name
   */
  public String intToASCII(int value)
  {
    if (value >= 0 && value < controlNames.length)
    {
      return controlNames[value];
    }
    else if (value == 127)
    {
      return DELETE_NAME;
    }
    else
    {
      return String.valueOf((char) value);
    }
  }

  /**
   * Returns the byte value of text shown by intToASCII.
   * @param text - a character or a control character's name
   * @return the byte value, or Integer.MIN_VALUE for text that names none
   */
  public int ASCIItoInt(String text)
  {
    for (int i = 0; i < controlNames.length; i++)
    {
      if (controlNames[i].equals(text))
      {
        return i;
      }
    }
    if (DELETE_NAME.equals(text))
    {
      return 127;
    }
    if (text.length() == 1)
    {
      int value = text.charAt(0);
      if ((value >= 32 && value < 127) || (value >= 128 && value <= 255))
      {
        return value;
      }
    }
    return Integer.MIN_VALUE;
  }
}
