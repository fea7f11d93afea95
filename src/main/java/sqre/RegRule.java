/*
 * Matches a Java regular expression against the variable names found in the text, not against the
 * raw words. Init compiles the rule string. Execute joins the word list into one string and
 * returns 1 if the pattern occurs anywhere in it, else 0.
 */
package sqre;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegRule extends Rule{

	protected String ruleType = "reg";
	protected  Pattern                   pattern = null;
	
	public RegRule()
	{  }
	
    public RegRule(String name, String srule)
    {
    	super(name,srule); 
    }
	
    public boolean Init()
    {
    	// Execute relies on this compiled pattern; an invalid expression makes compile throw
    	// PatternSyntaxException.
    	pattern = Pattern.compile(ruleString);
    	return true;
    }
    
    public int Execute(Vector<WordItem>   varWordList)
    {
    	String   text  = ConvertText(varWordList);
    	Matcher  m = pattern.matcher(text);
    	if(m.find())
    		return 1;
    	return 0;
    }
    
    /**
     * Between consecutive items it appends as many '#' as their positions differ, so the gap
     * length is visible to the pattern; e.g. brand at 0 and good at 9 give "brand#########good".
     */
    private String  ConvertText(Vector<WordItem>   varWordList)
    {
		WordItem                    item;
		StringBuffer   strbuf = new StringBuffer();
		for(int  i= 0; i < varWordList.size(); i++)
		{
			item = varWordList.elementAt(i);
			if( i>0 )
			{
		 	   for( int  j = 0; j < item.pos - varWordList.elementAt(i-1).pos; j++)
		 		  strbuf.append('#');
			}
		  	strbuf.append(item.word);
		}
		return strbuf.toString();
    }
    
	public static void main(String argv[])
	{
		Pattern  pattern =        
		Pattern.compile("catword.*polar2");	
		Matcher    m = pattern.matcher("catword######################################polar2");	
		if(m.find())
		{
			System.out.println("OK");
		}
		else
		{
			System.out.println("failed");
		}
			
	}
}
