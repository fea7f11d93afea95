/*
 * Combines other rules by name. Init turns a string such as "praise-brand_first" into a postfix
 * list through RuleOper. Execute evaluates that list, running each named rule from the model on
 * the same word list.
 */
package sqre;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class MergeRule extends Rule{
	
	protected String ruleType = "merge";
	protected List<RuleNameObj> nblList = new ArrayList<RuleNameObj>();
	protected RuleOper ruleOper = new RuleOper();
	
	public MergeRule()
	{	}
	
	public MergeRule(String name, String srule)
	{
		super(name,srule); 
	}
	public boolean Init()
	{
	    try
	    {
	    	// ruleOper keeps the model it is given here and uses it to look up named rules when
	    	// Execute runs, so RuleModel.InitRules sets the model before calling Init.
	    	ruleOper.setRuleModel(ruleModel);
	    	nblList = ruleOper.getNblList(ruleString);
	    }
	    catch(Exception e)
	    {
	    	System.out.println(e);
	    	return false;
	    }
	    // An empty postfix list would make calcu pop an empty stack, so it counts as a failed
	    // Init.
	    if(nblList.size() == 0)
	    	return false;
		return true;
	}
	
	public int Execute(Vector<WordItem>   varWordList)
	{
		int  rs = ruleOper.calcu(nblList, varWordList);
		return rs;
	} 
	
	public static void main(String argv[])
	{
			
	}
	
}
