/*
 * Evaluates an integer infix expression for one position of a BinBuffer. The letter n stands for
 * that offset, and "[expr]" reads the buffer value at the index expr computes. Values and
 * operators go on two stacks, and dealWithOperator applies stacked operators by the isLowerOrder
 * precedence test before pushing a new one. lastPushed tracks whether a value or an operator came
 * last, which lets the code reject two values in a row and treat a leading or repeated '-' as
 * unary. The tokenizer is built once in the constructor and read to its end by the first
 * evaluateExpression call.
 */
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.Stack;

public class InfixEvaluator
{
  private Stack valStack;
  private Stack opStack;
  private StreamTokenizer stok;
  /**
   * Counts tokens read so far, for the position shown in error messages.
   */
  private int counter = 0;
  private final int VARIABLE = 0, OPERATOR = 1;
  /**
   * Starts as neither VARIABLE nor OPERATOR, so a leading number is accepted and a leading '-' is
   * caught by the empty value stack.
   */
  private int lastPushed = 100;

  public InfixEvaluator(String exp)
  {
    valStack = new Stack();
    opStack = new Stack();
    stok = new StreamTokenizer(new StringReader(exp));
    stok.ordinaryChar('-');
    stok.ordinaryChar('/');
    // Making n and N ordinary returns them as single characters instead of part of a word token.
    stok.ordinaryChar('n');
    stok.ordinaryChar('N');
  }

  public int evaluateExpression(BinBuffer bb, int offset) throws Exception {
  counter++;
    stok.nextToken();
    
    while(stok.ttype != StreamTokenizer.TT_EOF)
    {
			if(stok.ttype == StreamTokenizer.TT_NUMBER)
			{

			// A number right after a number or n is rejected, so "n 3" throws.
			if(lastPushed == VARIABLE)  {
				//if the last thing was a variable then we can't have a number here.
				throw new Exception("Consecutive variables " + ((Integer)valStack.pop()).intValue() + " followed by " + ((int)stok.nval) + 
				" not legal. Check for missing operators.");
			}
			int value = (int)stok.nval;
			valStack.push(new Integer(value));
			lastPushed = VARIABLE;
			}
			else
			{
				char symbol = (char)stok.ttype;
      
				if(symbol == '[')
					opStack.push(new Character(symbol));				
				else if(symbol == ']') {
				char val = ((Character)opStack.pop()).charValue();
				// Pops and applies operators back to the matching '['. If the stack runs out
				// first, the loop stops.
				for(; val != '['; val = ((Character)opStack.pop()).charValue())
					{
					if(isAnOperator(val )) {
						if(valStack.size() < 2) {
							throw new Exception("Operator '" + val + "' proceeded by ']' not legal. (" + counter + ")");
						}
						int result = performOperation(val, ((Integer)valStack.pop()).intValue(), ((Integer)valStack.pop()).intValue());
						valStack.push(new Integer(result));
					}
					if(opStack.empty()) break;
				}
				
				int index = ((Integer)valStack.pop()).intValue();
				// An index outside the buffer, or one that reads -1, makes the whole expression
				// give -1 at once. For example "[n+1]" at offset 5 reads index 6.
				if(index < 0 || index > bb.getLength()-1)
					return -1;
				if(bb.getValueAt(index) == -1)
					return -1;
				valStack.push(new Integer(bb.getValueAt(index)));
			}
				
				else if(symbol == '(')
					opStack.push(new Character(symbol));
				else if(symbol == ')')
				{
					char parenC = ((Character)opStack.pop()).charValue();
          while(parenC != '(')				 {
						if(isAnOperator(parenC))
						{
							if(valStack.size() < 2) {
								throw new Exception("Operator '" + parenC + "' proceeded by ')' not legal. (" + counter + ")");
							}
							int result = performOperation(parenC, ((Integer)valStack.pop()).intValue(),((Integer)valStack.pop()).intValue());
							valStack.push(new Integer(result));
						}
						if(opStack.empty()) break;
						parenC = ((Character)opStack.pop()).charValue();
      	    }
        }
				else if (symbol == 'n' || symbol == 'N') {
					// n is replaced by the offset being evaluated.
					valStack.push(new Integer(offset));
					lastPushed = VARIABLE;

				}
        else
        {
          dealWithOperator(symbol);
					lastPushed = OPERATOR;
        }
			}
      stok.nextToken();
					counter++;
    }
    
    while(!opStack.empty())
    {
			char parenC = ((Character)opStack.pop()).charValue();
			if(isAnOperator(parenC))
			{
	    	int result = performOperation(parenC, ((Integer)valStack.pop()).intValue(),((Integer)valStack.pop()).intValue());
				valStack.push(new Integer(result));
			}
    } 
    // More than one value left means two values had no operator between them, as in "3 n".
    if(valStack.size() > 1) {
      int last = ((Integer)valStack.pop()).intValue();
      int first = ((Integer)valStack.pop()).intValue();
      throw new Exception("Two consecutive variables " + first+" follwoed immediately by " + last + 
				" not legal. Check for missing operators.");
    }
    return ((Integer)valStack.pop()).intValue();
 } 

	public boolean isAnOperator(char symbol) {
		return isAnOperator((int)symbol);
	}
  private void dealWithOperator(char symbol) throws Exception {
	  
	  //if symbol is a minus sign preceded by an operator or by nothing, then convert it to a 
	  //multiply sign and place -1 on the value stack.
	  if(symbol == '-') {
		  // A unary minus becomes "-1 *". For "-3", -1 is pushed and '*' is stacked, giving -3 at
		  // the end. For "2*-3", the stacked '*' first gives 2*-1 = -2, then -2*3 = -6.
		  if(lastPushed == OPERATOR || valStack.isEmpty()) {
				valStack.push(new Integer(-1));
				symbol = '*';
		  }
	  }
          while(!opStack.empty())
          {
            char syma = ((Character)opStack.peek()).charValue();
            if(!isLowerOrder(symbol, syma))
              break;
            opStack.pop();
	    if(valStack.size() < 2) {
				throw new Exception("Operator '" + symbol + "' without value. (" + counter + ")");
	    }
					int result = performOperation(syma, 
          ((Integer)valStack.pop()).intValue(), 
          ((Integer)valStack.pop()).intValue());
          valStack.push(new Integer(result));
          }
        opStack.push(new Character(symbol));
  }
  
  /**
   * Returns true when the stacked operator b must be applied before a is pushed. For example a =
   * '+' and b = '*' is true, while '(' and '[' always give false, which stops the unwinding there.
   */
  private boolean isLowerOrder(char a, char b)
  {
    boolean result;
    if(a == '+' || a == '-')
      result = (b == '^' || b == '%' || b == '*' ||
      b == '+' || b == '-' || b == '/');
    else if( a == '/')
      result = (b == '^' || b == '%' || b == '*' ||
        b == '/');
    else if(a == '*')
      result = (b == '^' || b == '%' || b == '*' || b == '/');
    else if(a == '^')
      result = (b == '^' || b == '%');
    else if(a == '%')
      result = (b == '^');
    else result = false;
    return result;
  }

  private boolean isAnOperator(int c)
  {
    return  (c == '^' || c == '%' || c == '*' || c == '-' || c == '+' || c == '/');
  }

  /**
   * v1 is the value popped first, the right operand, so for "7-2" v1 is 2 and v2 is 7. Division
   * truncates toward zero and throws ArithmeticException on a zero divisor. An unknown operator
   * gives Integer.MIN_VALUE.
   */
  private int performOperation(int operator, int v1, int v2)
  {
    int result;
    if(operator == '+')
      result = v2 + v1;
    else if(operator == '-')
      result = v2 - v1;
    else if(operator == '^')
      result = (int)Math.pow(v2,v1);
    else if(operator == '%')
      result = v2%v1;
    else if(operator == '*')
      result = v2*v1;
    else if(operator == '/')
			result = v2 / v1;
    else
      result = Integer.MIN_VALUE;

    return result;
  }

}
