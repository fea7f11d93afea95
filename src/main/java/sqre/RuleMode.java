/*
 * Token codes and operator characters for expressions that combine rule names, used by RuleOper.
 */
package sqre;

public class RuleMode 
{
	public  static    char[]        operatorChar = {'+', '-', '|', '(', ')'}; 
	
	public static final int  VOID = 0 ;
	public static final int  RULE = 1;
	public static final int  OPER_AND = 2;   //+
	public static final int  OPER_OR  = 3;   //|
	public static final int  OPER_NOT = 4;   //-
	public static final int  BRACKET_LEFT  = 5;   //(
	public static final int  BRACKET_RIGHT  = 6;   //)
	
	//check ch is a operator
	public static boolean isOperator(char ch)
	{
	     int len = operatorChar.length;
	     for(int i = 0; i < len; i++)
	     {
	    	  if( ch == operatorChar[i] )
	            return true;
	     }
	     return false;
	}
	   
	/**
	 * A character with no code here yields VOID, which RuleOper.tokenize treats as part of a rule
	 * name; e.g. the '_' in "brand_first" stays inside the name.
	 */
	public static int getOperatorValue(char ch)
	{
		switch(ch)
		{
			case '+':
				return  OPER_AND;
			case '-':
				return  OPER_NOT;
			case '|':
				return  OPER_OR;
			case '(':
				return  BRACKET_LEFT;
			case ')':
				return BRACKET_RIGHT;
		}
        return  VOID;
	}
}
