import java.io.StreamTokenizer;
import java.io.StringReader;

/**
 *  Parses the given expression checking for errors and
 *  parses.
 */

public class LangParser{
	private String command;
	private StreamTokenizer stok;
	
	//set of operators that break up the stream of characters 

	
	private char[] OpsAndStructure = {'+', '-', '*', '/', '^', '%', '(', ')', '[', ']', 'N', 'n'};

	//counts for checking for balanced operators and parenthesis
	private int countLeftBkt = 0;
	private int countRightBkt = 0;
	private int countLeftParen = 0;
	private int countRightParen = 0;
	private int countOp = 0;
	private int countVars = 0;
	
	private String error = "";
	private boolean canPerform = true;
	
	private int lastType = -1;
	
	private final int OPERATOR = 0;
	private final int VALUE = 1;
	
	public LangParser (String tokens){
		command = tokens.trim();
		checkForErrors();
		stok = new StreamTokenizer(new StringReader(tokens));
	}

	/**
	 * Scans the trimmed command once; each problem found is appended to error and clears
	 * canPerform.
	 */
	private void checkForErrors (){
		//check if expression is empty
		if (command.equals("") || command.equals(" ") || command.equals("  ")){
			error += "Empty Expression. ";
			canPerform = false;
		}
		// operators and structure characters are read as ordinary characters
		stok = new StreamTokenizer(new StringReader(command));
		for (int i = 0; i < OpsAndStructure.length; i++){
			// Without this, '/' would start a comment, '-' would join a following number and 'n'
			// would be read as a word.
			stok.ordinaryChar(OpsAndStructure[i]);
		}
		try {
			stok.nextToken();
			while (stok.ttype != StreamTokenizer.TT_EOF){
				char tok = (char) stok.ttype;
				if (stok.ttype == StreamTokenizer.TT_NUMBER){
					//is numeric 
					countVars++;
					// Brackets and parentheses leave lastType unchanged, so two values separated
					// only by them still count as consecutive.
					if(lastType == VALUE){
						error += "Cannot have two consecutive values. ";
						canPerform = false;
					}
					lastType = VALUE;
				}
				else if (tok == '('){
					countLeftParen++;
				}
				else if (tok == ')'){
					countRightParen++;
				}
				else if (tok == '['){
					countLeftBkt++;
				}
				else if (tok == ']'){
					countRightBkt++;
				}
				else if (tok == '+' || tok == '-' || tok == '*' || tok == '/'
					|| tok == '^' || tok == '%'){
					countOp++;
					lastType = OPERATOR;
				}
				else if (tok == 'N' || tok == 'n'){
					countVars++;
					lastType = VALUE;
				}
				else {
					// An unrecognised token ends the scan here, so the bracket checks below are
					// not reached.
					canPerform = false;
					error += "Contains illegal value " + stok.sval + ". ";
					return;
				}
				// tokenize again.
				stok.nextToken();
			}
		}
		catch (Exception ex){
			ex.printStackTrace();
		}
		// Only totals are compared; nesting order is not checked.
		if (countLeftBkt > countRightBkt){
			error += "'[' without ']'. ";
			canPerform = false;
		}
		if (countRightBkt > countLeftBkt){
			error += "']' without '['.\n";
			canPerform = false;
		}
		if (countRightParen > countLeftParen){
			error += "')' without '('. ";
			canPerform = false;
		}
	}
	
	public boolean canPerform(){
		return canPerform;
	}
	public String getErrorMessage(){
		return error;
	}
	/**performCommand evaluates the expression for the cell at the given index
	 * and stores the result in the buffer. Returns false once an evaluation has failed.
	 */
	public boolean performCommand(BinBuffer buffer,int index){
		InfixEvaluator conversion = new InfixEvaluator(command);
		try{
			int value = conversion.evaluateExpression(buffer, index);
			buffer.setValueAt(index, value);
		}
		catch (Exception ex){
			// Evaluation failures are added to error and clear canPerform.
			error += ex.getMessage();
			canPerform = false;
		}
		return canPerform;
	}
}
