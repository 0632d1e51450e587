/*
 * Evaluates an integer infix expression with the two-stack method, one stack for values and one
 * for operators. eval tokenizes the string and pushes each number. Before an operator is pushed,
 * eval applies every stacked operator of equal or higher precedence. The levels from low to high
 * are + and -, then *, then ^, then %. ')' unwinds back to the matching '(', and the operators
 * left at the end are applied before the top value is returned.
 */
import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.Stack;

public class Infix {
	

  public static int eval (String exp) throws IOException {

    Stack valueStack = new Stack();
    Stack operatorStack = new Stack();
    StreamTokenizer tokens = new StreamTokenizer(new StringReader (exp));
    // With '-' ordinary it always comes out as an operator token, so "5-3" is 5, '-', 3 rather
    // than 5 followed by -3.
    tokens.ordinaryChar('-');

    tokens.nextToken();

    while (tokens.ttype != StreamTokenizer.TT_EOF) {

      if (tokens.ttype == StreamTokenizer.TT_NUMBER) {
	// Numbers are parsed as doubles and truncated, so "3.9" gives 3.
	int value = (int)tokens.nval;
	valueStack.push (new Integer(value));
      } else {
	char op = (char)tokens.ttype;
	if (op == '(') 
	  operatorStack.push (new Integer(op));
	else if (op == '+' || op == '-') {
	  while (!operatorStack.empty()) {
	    // Popping and pushing back acts as a peek at the top operator.
	    char top = (char)popInt(operatorStack);
	    operatorStack.push(new Integer(top));
	    // Equal precedence is applied first, so "8-3-2" gives (8-3)-2 = 3. For "2+3*4", '*' finds
	    // '+' on top and stops, and the final unwind gives 3*4 = 12, then 2+12 = 14.
	    if (top == '^' || top == '%' || top == '*' ||
		top == '+' || top == '-')
	      performOperation ((char)popInt(operatorStack), valueStack);
	    else break;
	  }
	  operatorStack.push (new Integer(op));
	} else if (op == '*') {
	  while (!operatorStack.empty()) {
	    char top = (char)popInt(operatorStack);
	    operatorStack.push(new Integer(top));
	    if (top == '^' || top == '%' || top == '*')
	      performOperation ((char)popInt(operatorStack), valueStack);
	    else break;
	  }
	  operatorStack.push(new Integer(op));
	} else if (op == '^') {
	  while (!operatorStack.empty()) {
	    char top = (char)popInt(operatorStack);
	    operatorStack.push(new Integer(top));
	    if (top == '^' || top == '%')
	      performOperation ((char)popInt(operatorStack), valueStack);
	    else break;
	  }
	  operatorStack.push (new Integer(op));
	} else if (op == '%') {
	  while (!operatorStack.empty()) {
	    char top = (char)popInt(operatorStack);
	    operatorStack.push(new Integer(top));
	    if (top == '%')
	      performOperation ((char)popInt(operatorStack), valueStack);
	    else break;
	  }
	  operatorStack.push(new Integer(op));
	} else if (op == ')') {
	  //unwind the operatorStack
	  while(!operatorStack.empty()) {
	    char top = (char)popInt(operatorStack);
	    // The '(' is dropped here; with no '(' on the stack the loop empties it.
	    if (top == '(') break;
	    if (top == '^' || top == '%' || top == '*' ||
		top == '+' || top == '-')
	      performOperation (top, valueStack);
	  }
	}
      }

      tokens.nextToken();
    }

    while (!operatorStack.empty()) {
      //unwind the rest of the operatorStack
      char op = (char)popInt(operatorStack);
      if (op == '^' || op == '%' || op == '*' ||
	  op == '+' || op == '-')
	performOperation (op, valueStack);
    }

    // Only the top value is returned; any values below it are left unread.
    return popInt(valueStack);
  }
  
  private static void error (String msg)
  {
  }

  private static int popInt (Stack s)
  {
    return((Integer)s.pop()).intValue();
  }

  private static void performOperation (char op, Stack valueStack)
  {
    // The right operand is on top, so for "7-2" r is 2 and l is 7, giving 5. A % with r of 0
    // throws ArithmeticException.
    int r = popInt (valueStack), l = popInt(valueStack);

    if (op == '+')
      valueStack.push (new Integer(l+r));
    else if (op == '-')
      valueStack.push (new Integer(l-r));
    else if (op == '^')
      valueStack.push (new Integer((int)Math.pow(l,r)));
    else if (op == '%')
      valueStack.push (new Integer(l%r));
    else if (op =='*')
      valueStack.push (new Integer(l*r));
  }
}
