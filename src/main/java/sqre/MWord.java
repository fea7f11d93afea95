/*
 * One VarRule rule-string token: word text plus its MatchType code.
 */
package sqre;

public class MWord {
	public String word = "";
	public int mtype  = MatchType.VOID;
}
