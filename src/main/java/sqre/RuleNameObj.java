package sqre;

class RuleNameObj
{
	public String name  ="";
	public int    mode = 0;
	public int value = -1;
}
