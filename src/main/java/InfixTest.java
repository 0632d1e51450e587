/**
 * 
 * Small test driver for the LangParser.
 *
 */

public class InfixTest {
  
  public static void main(String[] args) {
    String indexC = "n";
  	try {
  	    // Builds a LangParser from the one-character expression "n".
  	    LangParser le = new LangParser(indexC);
   		BinBuffer bb = new ArrayBinBuffer();
      	// Adds two rows before writing offset 0, then a third.
      	bb.addRow();bb.addRow();
			bb.setValueAt(0,500);
      		bb.addRow();
		if(le.canPerform()) {
		}
      	System.out.println(le.getErrorMessage());
		le.performCommand(bb, 0);
		// Prints offset 0 after the command has run at offset 0.
		System.out.println(bb.getValueAt(0));
	   } catch(Exception e) {
			// Any exception is reported only by its message.
			System.out.println(e.getMessage());
		}
  }
}
