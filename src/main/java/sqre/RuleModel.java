/*
 * Turns raw text into a list of variable names and runs named rules over it. Words are registered
 * under variable names and rules are added by name. InitRules then loads every word into the trie
 * and initializes each rule, and it must run before any text is checked. Text is lowercased and
 * scanned for the longest known words, and each hit is replaced by its variable name, which is
 * what the rules see.
 */
package sqre;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class  RuleModel 
{
    //map for store var name to real var set!
	private  Map<String,String>             varMap = 
			  new HashMap<String,String>();
	//map for rules
	private  Map<String,Rule>              ruleMap = 
		    new HashMap<String,Rule>();
	//cache for find words in input text
	private  DoubleArrayTrie              dat = 
			  new DoubleArrayTrie();        
	//parse logical relationship between rules
	private  RuleOper                                  ruleOper = 
			 new RuleOper(); 
	
	/**
	 * Lowercasing is the only normalization, and both stored words and input text pass through it,
	 * so matching ignores case.
	 */
	public String  NormText(String text)
	{  return text.toLowerCase();   }
	
	/**
	 * Splits on commas without trimming, so "a, b" stores " b" with its leading space; e.g.
	 * ("brand", "王老吉,Apple") maps 王老吉 and apple to brand. A word listed again under another name
	 * is remapped to that name.
	 */
	public void  AddVariable(String   name, String  value)
	{
		String[]  vlist = value.split(",");
		for(int i = 0; i < vlist.length; i++)
			varMap.put(NormText(vlist[i]), name);
	}
	
	/**
	 * Reads one word per line as UTF-8. If the file cannot be opened, the error is printed and
	 * nothing is added.
	 */
	public void  AddFileVariable(String   name, String  path)
	{
		BufferedReader reader=null;
		try {
			reader = new BufferedReader(new
					InputStreamReader(
							new FileInputStream(path), "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		if(reader == null)
			return;
		String s=null;
		try {
			while((s=reader.readLine())!=null){
				varMap.put(NormText(s), name);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Rules are keyed by name, so a second rule with the same name replaces the first.
	 */
	public void  AddRule(Rule  rule)
	{
		ruleMap.put(rule.getRuleName(), rule);
	}
	
	public void deleteRule(String   ruleName)
	{
		ruleMap.remove(ruleName);
	}
	
	public String  GetWordVarName(String  word)
	{
		if(!varMap.containsKey(word))
			return null;
		return varMap.get(word);
	}
	
	/**
	 * Call this after every variable and rule is added, because the trie is filled only here.
	 * Rules are initialized in HashMap order.
	 */
	public boolean InitRules()
	{
		ruleOper.setRuleModel(this);
		String                      word = "";
        Iterator   iter = varMap.entrySet().iterator();
		while(iter.hasNext())
		{
		   Map.Entry entry = (Map.Entry)iter.next();
		   word = (String)entry.getKey();
		   try
		   {
	  		  dat.Insert(word);
		   }
		   catch(Exception e)
		   {
			   e.printStackTrace();
		   }
		}
		boolean rs = true;
		iter = ruleMap.entrySet().iterator();
		while(iter.hasNext())
		{
			Rule   rule;
			Map.Entry entry = (Map.Entry)iter.next();
			rule = (Rule)entry.getValue();
			rule.setRuleModel(this);
			rs = rule.Init();
		    // The first failing Init ends the loop, and rules later in iteration order stay
		    // uninitialized.
		    if(!rs)
		    	return false;
		}
		return true;
	}
	//Find substr's occurrence positions in one string
	//vector store :  [word,pos] key values.
	//text is already normed.
	public Vector<WordItem>  GetWordOccPos(String  text)
	{
		WordItem    witem;
		Vector<WordItem>   wordPosList = new Vector<WordItem>();
		//左侧匹配
	    int    i   = 0;
		int    slen = 0;
		String           word    = "";
		int   v= -1;
		int    j = 0;
        slen = text.length();
        char     ch;
        while(i<slen)
        {
        	//统计最大长度的词，例如王老吉 和 王老 ，取最大词 王老吉
        	v = -1;
        	ch = text.charAt(i);
        	word = String.valueOf(ch);
        	j = i;
        	while( j<slen && dat.isPrefixWord(word) ) 
        	{
		        if( dat.Exists(word) )
		    	      v = j;
			    j++;
			    if(j >= slen) break;
			    word = text.substring(i, j+1);
        	}
		    // Example: if Exists holds for the substrings ending at i+1 and i+2, v is i+2, a
		    // three-character item is stored at pos i and scanning resumes at i+3. With no hit, i
		    // moves on one character.
		    if(v >= 0)
		    {
  		    	word = text.substring(i, v+1);
		    	witem = new WordItem();
		    	witem.word = word;
		    	witem.pos  = i;
		    	wordPosList.add(witem);
		    	i = v+1;    
		    }
		    else i++;        	
        }
		return wordPosList;
	}
	//rule model delete rule 
	public int  ExecuteOneRuleDelete(String  srule, String  text)
	{
		VarRule      rule = new VarRule("", srule);
		rule.setRuleModel(this);
		if(!rule.Init())
			return -1;
		return rule.Execute(this.GetWItemList(text));
	}
	/*
	 * text:  input text
	 *  return:  word item list
	 */
	public Vector<WordItem>   GetWItemList(String   text1)
	{
		String           text = NormText(text1);
		Vector<WordItem>         varWordList = new Vector<WordItem>();
		Vector<WordItem>         wordPosList = null;
		WordItem                     item;
		try
		{
		  //Find  key word set in text! 
		  wordPosList = this.GetWordOccPos(text);
		}
		catch(Exception e)
		{   return  varWordList;  }
		// Map   subword to varName
		for(int   i=0; i<wordPosList.size(); i++)
		{
		   item = wordPosList.elementAt(i);
		   WordItem     naItem = new  WordItem();
		   naItem.word = this.GetWordVarName(item.word);
		   naItem.pos  = item.pos;
		   varWordList.add(naItem);
		}
		
		return  varWordList;
	}
	/*
	 * ruleName: rule name!
	 * text: input text
	 * return 1:  match rule!
	 * return 0:  not match rule!
	 * reuturn  -1:  rule not find
	 */
	public int  ExecuteOneRule(String  ruleName, String  text1)
	{
		int       result = -1;
		if(!ruleMap.containsKey(ruleName))
			return -1;
		Vector<WordItem>   varWordList = this.GetWItemList(text1);
		Rule       rule = ruleMap.get(ruleName);
		result = rule.Execute(varWordList);
		return result;
	}
	
	/*
	 * ruleName: rule name!
	 * varWordList: word item list of the input text
	 * return 1:  match rule!
	 * return 0:  not match rule!
	 * reuturn  -1:  rule not find
	 */
    public int  ExecuteOneRule(String  ruleName, 
    		Vector<WordItem>   varWordList)
    {
		// Takes a list that is already built, so HitRules scans the text once for all rules.
		int       result = -1;
		if(!ruleMap.containsKey(ruleName))
		{
			return -1;
		}
		Rule       rule = ruleMap.get(ruleName);
		result = rule.Execute(varWordList);
		return result;
    }
    
	/**
	 * Evaluates an expression over rule names such as "praise|brand_first", and each named rule
	 * scans the text again. It returns -1 if parsing or evaluation throws.
	 */
	public int ExecuteRules(String srule, String text)
	{
		int            rs   = -1;
		//remove all Blank characters
		String ruleString = srule.replaceAll(" ", "");
		ruleString = ruleString.replaceAll("\t", "");
		rs = ruleOper.ExecuteRules(ruleString, text);
		return rs;
	}
	//Execute All Rules
	public Vector<String>   HitRules(String  text)
	{
		// A rule name is kept only when its rule returns exactly 1, and names come out in HashMap
		// order.
		Vector<WordItem>   varWordList = this.GetWItemList(text);
		Vector<String>          result = new Vector<String>();
	    Iterator   iter = ruleMap.entrySet().iterator();
		while(iter.hasNext())
		{
			  Rule   rule;
			  Map.Entry entry = (Map.Entry)iter.next();
			  rule = (Rule)entry.getValue();
			  int rs = this.ExecuteOneRule(rule.getRuleName(), varWordList);
			  if(rs==1)
				  result.add(rule.getRuleName());
		}
		return result;
	}
	
	/**
	 * For "Apple is great", if the scan yields apple at 0 and great at 9, praise and brand_first
	 * return 1, and good_first computes 1 and not 1, which gives 0.
	 */
	public static void  main(String  argv[])
	{
		RuleModel     model = new RuleModel();
		model.AddVariable("brand", "王老吉,Apple");
		model.AddVariable("good", "tasty,great");
		model.AddVariable("bad", "awful");
		model.AddRule(new VarRule("praise", "brand+good-bad"));
		model.AddRule(new RegRule("brand_first", "brand.*good"));
		model.AddRule(new MergeRule("good_first", "praise-brand_first"));
		model.InitRules();
		for(int i = 0; i < argv.length; i++)
			System.out.println(argv[i] + " -> " + model.HitRules(argv[i]));
	}
}
