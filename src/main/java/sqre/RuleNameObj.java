/*
 * Expression token: rule name, RuleMode code and evaluated result.
 */
package sqre;

class RuleNameObj
{
	public String name  ="";
	public int    mode = RuleMode.VOID;
	public int value = -1;
}
