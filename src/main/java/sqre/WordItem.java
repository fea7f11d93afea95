/*
 * Word or variable name plus its character index in the text.
 */
package sqre;

public class WordItem 
{
	public             String           word = null;
	public             int                 pos = 0;
	
	public static void main(String    argv[])
	{
		
	}
	
}
