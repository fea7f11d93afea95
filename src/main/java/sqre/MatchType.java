/*
 * Codes for VarRule rule-string tokens; VarRule.getMatchType maps each operator character to one
 * of these and every other character to VOID.
 */
package sqre;

public class MatchType {
	public static final int VOID          = 0;
	public static final int WORD          = 1;
	public static final int OPER_AND      = 2;   //+
	public static final int OPER_OR       = 3;   //|
	public static final int OPER_NOT      = 4;   //-
	public static final int BRACKET_LEFT  = 5;   //(
	public static final int BRACKET_RIGHT = 6;   //)

}
