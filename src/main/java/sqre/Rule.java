/*
 * Base rule holding a name, a rule string, a mode and the owning RuleModel, with Init and Execute
 * as hooks for subclasses. RuleModel.InitRules calls setRuleModel and then Init once; Execute then
 * runs for each word list.
 */
package sqre;

import java.util.Vector;

public class Rule 
{
	
	protected  String    ruleName  = "";
	protected  String    ruleType  = "";
	protected  String    ruleString = "";
	protected  int                ruleMode= 1;
	protected  RuleModel    ruleModel  = null;
	
	public  Rule()
	{    }
	
	public  Rule(String name, String srule)
	{
		ruleName = name;
		ruleString = srule;
	}
	
	public void setRuleModel(RuleModel   model)
	{  ruleModel = model;   }
	
	public void setRule(String name, String srule)
	{
		ruleName = name;
		ruleString = srule;
	}

	public String  getRuleName()
	{   return ruleName;   }
	
	public void setRuleMode(int  value)
	{  ruleMode = value;    }
	
	public int  getRuleMode()
	{  return ruleMode;    }
	
	public String  getRuleString()
	{   return ruleString;   }
	
	public boolean Init()
	{
		return true;
	}
	
	/**
	 * The default returns 0, the no-match result.
	 */
	public int Execute(Vector<WordItem>   varWordList)
	{
		return 0;
	}
}
