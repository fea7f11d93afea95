/*
 * Evaluates boolean expressions over rule names, such as "(a|b)+c". tokenize splits the string and
 * parse reorders the tokens into postfix with an operator stack. calcu walks the postfix list,
 * asks the RuleModel for each named rule's result and combines the values. setRuleModel must come
 * before calcu.
 */
package sqre;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class RuleOper 
{
	private RuleModel       ruleModel = null;

	public void  setRuleModel(RuleModel   model)
	{   ruleModel = model;   }

    /**
     * Each operator character becomes its own token and each maximal run of other characters
     * becomes one RULE name; e.g. "a-b_c" gives a, -, b_c. Spaces are not removed here, so they
     * end up inside names.
     */
    private   List<RuleNameObj>   tokenize(String ruleString)
	{
    	List<RuleNameObj>          ls  = 
			     new ArrayList<RuleNameObj>();
		int     oper = 0;
		// rname rname+rname-rname|rname	
		RuleNameObj                    ruleObj;
		int        i = 0;
		int    slen = 0;
		slen = ruleString.length();
		char     ch;
		while(i<slen) 
		{
			ch = ruleString.charAt(i);
			oper = RuleMode.getOperatorValue(ch);
			if( oper != RuleMode.VOID )       //operator
			{
				ruleObj = new RuleNameObj();
				ruleObj.mode = oper;
				ls.add(ruleObj);
				i++;
				continue;
			}	
			//规则名
			ruleObj = new RuleNameObj();
			ruleObj.mode = RuleMode.RULE;
			ruleObj.name += ch;
			while(++i<slen)
			{
				ch = ruleString.charAt(i);
				oper = RuleMode.getOperatorValue(ch);
				if( oper == RuleMode.VOID )
					ruleObj.name+=ch;
				else break;     
			}
			ls.add(ruleObj);
		}
		return ls;
	}
    //NDLList is from left to right!
	private List<RuleNameObj> parse(  List<RuleNameObj>   ls  ) 
	{
		RuleNameObj    obj;
		SqStack   ms1 = new SqStack();   //stack for operator
		//ended match list
		List<RuleNameObj>     lss = new ArrayList<RuleNameObj>();
        Iterator<RuleNameObj> it = ls.iterator();
		while( it.hasNext() ) 
		{
        	obj = it.next();
			if( obj.mode  == RuleMode.RULE)
				lss.add(obj);
			else if( obj.mode == RuleMode.BRACKET_LEFT )
			{
				ms1.push(obj);
			}
			else if(obj.mode == RuleMode.BRACKET_RIGHT)
			{
				// An unmatched ')' makes top() throw once the stack is empty; MergeRule.Init and
				// ExecuteRules catch this.
				while( ms1.top().mode != RuleMode.BRACKET_LEFT)
					lss.add(  ms1.pop()  );
                ms1.pop();
			}			
			else 
			{
				// Operators of equal or higher precedence are popped first, so operators are
				// left-associative: "a|b+c" becomes a b c + | and "a-b-c" becomes a b - c -. A '('
				// has precedence 0 and is never popped here.
				while(!ms1.isEmpty())
				{
					if(getValue(ms1.top()) >= getValue(obj))
						lss.add(  ms1.pop() );
					else break;
				}
				ms1.push(obj);
			}
		}
		// append the remaining operators
		while( !ms1.isEmpty() )
			lss.add(  ms1.pop() );
		return lss;
	}
    //求逆波兰式的值
	public int calcu(List<RuleNameObj> ls, String  text)
	{
		// Each named rule re-scans the text through ExecuteOneRule. The left operand node itself
		// receives the result and its mode becomes VOID, and ExecuteRules passes a freshly parsed
		// list on each call.
		SqStack  ms2  = new SqStack();
		Iterator<RuleNameObj> it = ls.iterator();
		RuleNameObj    a,b,obj;
		while( it.hasNext() ) 
		{
			obj  =  it.next();
			if( obj.mode == RuleMode.RULE )
			{
				obj.value = 
	        		 ruleModel.ExecuteOneRule(obj.name, text);
				ms2.push(obj);
			}
			else {
				// Values are 1, 0 or -1 (rule not found) and combine bitwise: AND gives a&b, OR
				// gives a|b, and NOT keeps a only when b is exactly 0, so a right operand of -1
				// counts as true.
				b= ms2.pop();
				a = ms2.pop();
				if( obj.mode == RuleMode.OPER_AND)
					a.value = a.value & b.value;
				else if( obj.mode == RuleMode.OPER_NOT)
					a.value = a.value & ( (b.value==0)?1:0 );
				else if(obj.mode == RuleMode.OPER_OR)
					a.value = a.value | b.value;
				a.mode = RuleMode.VOID;
				ms2.push(a);
			}
		}
		a  = ms2.pop();
		return a.value;
	}
	
	/**
	 * Each result goes into a new node, so the RULE tokens in ls keep their mode and MergeRule can
	 * evaluate its stored list again on every Execute.
	 */
	public int calcu(List<RuleNameObj> ls, Vector<WordItem>   varWordList)
	{
		SqStack ms2  = new SqStack();
		Iterator<RuleNameObj> it = ls.iterator();
		RuleNameObj    a,b,obj;
		while( it.hasNext() ) 
		{
			obj  =  it.next();
			if( obj.mode == RuleMode.RULE )
			{
				obj.value = 
	            ruleModel.ExecuteOneRule(obj.name, varWordList);
				ms2.push(obj);
			}
			else if( obj.mode == RuleMode.VOID)
			{
				ms2.push(obj);
			}
			else
			{
				b= ms2.pop();
				a = new RuleNameObj();
				a.value = ms2.pop().value;
				if( obj.mode == RuleMode.OPER_AND)
					a.value = a.value & b.value;
				else if( obj.mode == RuleMode.OPER_NOT)
					a.value = a.value & ( (b.value==0)?1:0 );
				else if(obj.mode == RuleMode.OPER_OR)
					a.value = a.value | b.value;
				a.mode = RuleMode.VOID;
				ms2.push(a);
			}
		}
		a  = ms2.pop();
		return a.value;
	}
	
	/**
	 * Returns the postfix form; e.g. "praise-brand_first" becomes praise, brand_first, -.
	 */
	public  List<RuleNameObj> getNblList(String  ruleString)
	{
		List<RuleNameObj>   objlist  = tokenize(ruleString);
		objlist  = parse(objlist);
		return  objlist;
	}
	
	/**
	 * Any exception, such as one from unbalanced brackets or a missing operand, is printed and -1
	 * is returned.
	 */
	public int ExecuteRules(String  ruleString, String  text)
	{
		//parser rule string 
		int                            result = -1;
		try
		{
    		List<RuleNameObj>   objlist  = getNblList(ruleString);
    		result = calcu(objlist, text);   
		}
		catch(Exception e)
		{   e.printStackTrace();  } 
		return  result;
	}    
	
	/**
	 * Tokens other than the three operators get 0, which keeps '(' below every operator in parse.
	 */
	public static int getValue(RuleNameObj   s) 
	{
		if( s.mode == RuleMode.OPER_AND)
			return 2;
		else if( s.mode == RuleMode.OPER_NOT)
			return 2;
		else if(s.mode == RuleMode.OPER_OR)
			return 1;
		 return 0;
	}
	public static void main(String  argv[])
	{
			    
	}
}
