/*
 * Matches a combination of variable names such as "brand+good-bad", where words after '+' or at
 * the start must occur and a word after '-' must not. Init tokenizes the rule string, and
 * mergeMatchList folds each bracket group and each '-x-y' chain into one synthetic name that
 * varMap assigns to its member words. Execute renames incoming names through varMap. It then
 * checks presence alone with ExecuteAny (direction 0) or order as well with ExecuteDirection
 * (direction 1).
 */
package sqre;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class VarRule  extends Rule  
{
	protected   String   ruleType = "var";
	private     int     direction = 0;      //any match  mode
	private     Map<String,String>        varMap = 
			       new HashMap<String,String>();
	private     Vector<MWord>       matchList = new Vector<MWord>();
    private     Map<String,Integer>    operMap = new HashMap<String,Integer>();
    
	public VarRule()
	{   }
	
	public VarRule(String name, String srule)
	{
		super(name,srule); 
	}
	
	/**
	 * 0 selects ExecuteAny and 1 selects ExecuteDirection; any other value makes Execute return 0.
	 */
	public void setMatchDirection(int  value)
	{   direction = value; }
	
	/**
	 * Returns VOID for every character until Init fills operMap.
	 */
	public int getMatchType(char ch)
	{
		String          key = String.valueOf(ch);
		if(operMap.containsKey(key))
			return operMap.get(key);
		return MatchType.VOID;
	}
	/*
	 * Get matchword list
	 */
	private Vector<MWord>  GetMatchList()
	{
		// Removes spaces and tabs from ruleString itself, then cuts it as RuleOper.tokenize does;
		// e.g. "brand+(good|great)" gives brand, +, (, good, |, great, ).
		ruleString = ruleString.replaceAll(" ", "");
		ruleString = ruleString.replaceAll("\t", "");
		Vector<MWord>      matchList = new Vector<MWord>();
		MWord       mword;
		int            mtype=0;
		int        i = 0;
		int    slen = 0;
		slen = ruleString.length();
		char     ch;
		while(i<slen) 
		{
			ch = ruleString.charAt(i);
			mtype = getMatchType(ch);
			if( mtype != MatchType.VOID)      //operator
			{
				mword = new MWord();
				mword.mtype = mtype;
				matchList.add(mword);
				i++;
				continue;
			}	
			mword = new MWord();
			mword.mtype = MatchType.WORD;
			mword.word+=ch;
			while(++i<slen)
			{
				ch = ruleString.charAt(i);
				mtype = getMatchType(ch);
				if( mtype == MatchType.VOID )
					mword.word+=ch;
				else break;     
			}
			matchList.add(mword);
		}
		return matchList;
	}
	
	/**
	 * matchList is cleared first, so a repeated Init does not append to an old list. An empty rule
	 * string fails.
	 */
	private boolean parserRule()
	{
		Vector<MWord>    mlist =GetMatchList();
		matchList.clear();
		if(mlist.size()==0) 
			return false;
		if(!this.mergeMatchList(mlist))
			return false;
		return true;
	}
	
	/**
	 * Returns false on a '|' outside brackets or on a stray ')'.
	 */
	private boolean mergeMatchList(Vector<MWord>  mlist)
	{
		MWord                  mword  = null;
		MWord                  nmword = null;
		MWord                   midword=null;
		int                              i = 0;
		int                        listlen = mlist.size();
		while(   i < listlen)
		{
			mword = mlist.elementAt(i);
			// A bracket group becomes one word named after the index of its first inner token, and
			// every WORD inside maps to that name, so any one of them satisfies the group.
			// Operators inside are ignored. E.g. brand, +, (, good, |, great, ) yields brand, +,
			// __mergeor_3, with good and great mapped to __mergeor_3.
			if(mword.mtype == MatchType.BRACKET_LEFT)
			{
				i++;
				mword = mlist.elementAt(i); 
				//use the position in the rule as namespace
				String newvname = "__mergeor_"+i;
				while(mword.mtype != MatchType.BRACKET_RIGHT)
				{
					if(mword.mtype == MatchType.WORD) 
						varMap.put(mword.word, newvname);
					i++;
					if(i>=listlen) break;
					mword = mlist.elementAt(i);
				}
				MWord   mwordobj = new MWord();
				mwordobj.word = newvname;
				mwordobj.mtype = MatchType.WORD;
				matchList.add(mwordobj);
				i++;
			}
			else if( mword.mtype == MatchType.OPER_AND)
			{
				matchList.add(mword);
				i++;
			}
			else if( mword.mtype == MatchType.OPER_OR)
			{
				//print rule parser error
				System.out.println("rule parser error!");
				return false;
			}
			else if(mword.mtype == MatchType.OPER_NOT)
			{
				matchList.add(mword);
				// When another '-' sits two tokens ahead, the whole '-word' chain is folded into
				// one word named after its first word. E.g. a, -, b, -, c, -, d maps b, c and d to
				// __merge_b and yields a, -, __merge_b, so any of them being present fails the
				// rule. i then jumps past the chain.
				int j = i +2;
				if(j < listlen)
				{
				  nmword = mlist.elementAt(j);  
				  midword= mlist.elementAt(j-1);
				  if( nmword.mtype == MatchType.OPER_NOT && 
						midword.mtype == MatchType.WORD)
				  {
				      String newvname = "__merge_"+midword.word;
                      varMap.put(midword.word, newvname);
                      midword= mlist.elementAt(j+1); 
					  while(true) 
					  {
						 varMap.put(midword.word, newvname);
						 if(j+2 >= listlen) { j+=2; break; }
						 j+=2;
						  nmword = mlist.elementAt(j); 
						  midword= mlist.elementAt(j+1); 
						  if(nmword.mtype == MatchType.OPER_NOT && 
							midword.mtype == MatchType.WORD)
							continue;
						  else break;	  
					  }
					  MWord    mwordobj = new MWord();
					  mwordobj.word = newvname;
					  mwordobj.mtype = MatchType.WORD;
					  matchList.add(mwordobj);
					  i = j;
					  continue;
				  }
				}
				// Without a chain, the token after '-' becomes its operand and both tokens are
				// consumed.
				mword = mlist.elementAt(i+1);
				matchList.add(mword);
				i+=2;
			}
			else if( mword.mtype == MatchType.WORD)
			{
				matchList.add(mword);
				i++;
			}
			else
			{
				System.out.println("rule parser error!");
				return false;
			}
		}
		return true;
	}
	/*
	 * Initialize var rule!
	 * return true,initialize success!
	 * resturn false,initialize failed!
	 */
	public boolean Init()
	{
        // operMap must be filled before parsing, because getMatchType reads it to split the rule
        // string.
        operMap.put("+", new Integer(MatchType.OPER_AND));
    	operMap.put("|", new Integer(MatchType.OPER_OR));
    	operMap.put("-", new Integer(MatchType.OPER_NOT));
    	operMap.put("(", new Integer(MatchType.BRACKET_LEFT));
    	operMap.put(")", new Integer(MatchType.BRACKET_RIGHT));
		if(!this.parserRule())
		{
			System.out.println("parser rule failed!");
			return false;
		}
		return true;
	}
	
	/**
	 * Works on copies, so the caller's items are unchanged; e.g. an incoming great becomes
	 * __mergeor_3.
	 */
	public int Execute(Vector<WordItem>   varWordList)
	{
		//word direction convert,real word--->var_name  
		Vector<WordItem>   wordList = new Vector<WordItem>();
		for(int i=0; i<varWordList.size(); i++)
		{
			WordItem   witem = new WordItem();
			witem.word = varWordList.get(i).word;
			witem.pos  = varWordList.get(i).pos;
			if(varMap.containsKey(witem.word))
				witem.word = varMap.get(witem.word);
			wordList.add(witem);
		}
		int rs = 0;
		if(direction == 0)     //any match
			rs = this.ExecuteAny(wordList);
		else if(direction == 1)   //same direction
		{
		   rs = this.ExecuteDirection(wordList);	
		   return rs;
		}
		return rs;
	}
	
	/**
	 * Builds the set of present names and walks matchList, with oper holding the last operator
	 * seen, so order and repeats do not matter. E.g. brand+good-bad gives 1 for [brand, good] and
	 * 0 for [brand, good, bad]. An empty matchList gives 1, and any other token type gives -1.
	 */
	public int ExecuteAny(Vector<WordItem>   varWordList)
	{
		WordItem                                 item = null;
        //Contain word string list!
		Map<String,String>                 varWordMap = 
			new HashMap<String,String>(); 
		for(int i = 0; i < varWordList.size(); i++)
		{
			item = varWordList.get(i);
			varWordMap.put(item.word, "1");
		}
		MWord  mword = null;
		int                            i = 0;
		// operator:
		// 1:   'and'     0: 'not'
		int                        oper = -1;
		int                    mlen = matchList.size();
		while( i<mlen)
		{
			mword = matchList.get(i);
			if( mword.mtype == MatchType.WORD)
			{
				if(oper == -1)
					oper = 1;
				if( oper == 1)
				{
					if(!varWordMap.containsKey(mword.word))
						return 0;
					i++;
					continue;
				}
				else if(oper == 0)
				{
				  if(varWordMap.containsKey(mword.word))
					return 0;
				  i++;
				}
			}
			else if(mword.mtype == MatchType.OPER_AND )
			{
				oper = 1;
				i++;
			}
			else if( mword.mtype == MatchType.OPER_NOT)
			{
				oper = 0;
				i++;
			}
			else
			{   //print error   undefined opertion!
				return -1;
			}	
		}
		return 1;
	}
	/*
	 * Execute rule with ' Same Direction '
	 *  return  0,   Not Match!
	 *  return  1,   match!
	 */
	public int  ExecuteDirection(Vector<WordItem>  varWordList)
	{
		// Each required word is searched for only after the previous match. A middle '-x' fails if
		// x occurs before the next word. A leading '-x' fails if x comes before the first word,
		// and a trailing '-x' fails if x comes after the last match. E.g. brand+good gives 0 for
		// [good, brand]. matchList must be non-empty.
		int                matchpos = 0;         //word pos
		int                  matchlen = matchList.size();
		//1:  '+'      0:    '-'
		int                   oper = 1;
		MWord                  nword = null;
		MWord                  mword = null;
		int                   noper = -1;
		mword = matchList.get(matchpos);
		if( mword.mtype == MatchType.OPER_NOT)
		{    oper = 0;   }
		if(oper == 0)
		{   
			matchpos++;
			mword = matchList.get(matchpos);
		}
		WordItem     item = null;         //Word Item
		int        i = 0;                     //Pos of word item!
		int wlen = varWordList.size();
		while( i<=wlen)
		{
			if(oper == 0)
			{
				if(matchpos+1<matchlen)
				{
					// mword is the negated word, and nword becomes the word after it.
					mword          =      matchList.get(matchpos);
                    matchpos++;
                    nword          =     matchList.get(matchpos);
					noper = 1;
					if(nword.mtype == MatchType.OPER_NOT)
						noper = 0;
					matchpos++;
                    nword               =     matchList.get(matchpos);
                    
					//find word1's first occprence pos
					boolean   flag = false;
					while( i<wlen )
					{
						item = varWordList.get(i);
						if( nword.word.equals(item.word) )
						{
							flag = true;
    						matchpos++;
							i++;
							break;
						}
						else if(mword.word.equals(item.word))
						{    return 0;   }
						i++;
					}
					//cannot find word  :   word1
					if(flag == false)
					{	return 0;     }
					// At the end of matchList the match is complete; otherwise the next operator
					// sets oper and the following word is loaded.
					if(matchpos<matchlen)
					{
						mword = matchList.get(matchpos);
						oper = 1;
						if(mword.mtype == MatchType.OPER_NOT)
							oper = 0;
						matchpos++;
						mword=matchList.get(matchpos);
					}
					else    //end: nword exists,   success
					{   
						return 1;
					}
				}
				else
				{
					// The negated word is last, so it must not occur in the remaining items.
					while( i<wlen)
					{
						item = varWordList.get(i);
						if( mword.word.equals(item.word))
							return 0;
						i++;
					}
					return 1;
				}
			}   //    end if(oper == 0)
			else
			{
				//find word     'word'
				boolean   flag = false;
				while( i<wlen )
				{
					item = varWordList.get(i);
					if( mword.word.equals(item.word) )
					{
						flag = true;
						i++;
						break;
					}
					i++;
				}
				if(flag == false)
				{	return 0;     }
				if(flag == true)
				{	
					// If the word just found is the last one, the match is complete; otherwise
					// matchpos skips the operator, setting oper from it.
					if(matchpos == matchlen-1)
						return 1;
					else
					{
						matchpos++;
						mword = matchList.get(matchpos);
						oper  = 1;
						if(mword.mtype == MatchType.OPER_NOT)
							oper = 0;
						matchpos++;
						mword = matchList.get(matchpos);
					}
				}
			}                  //end oper == 1
		}                       //end while
		return 0;
	}
	
	public static void main(String    argv[])
	{
		
		
	}
}
