/*
 * Last-in-first-out stack of expression tokens kept at the tail of a LinkedList; pop and top on an
 * empty stack throw NoSuchElementException.
 */
package sqre;

import java.util.LinkedList;

class SqStack
{
	private LinkedList<RuleNameObj>   stackList = 
			new LinkedList<RuleNameObj>();
	
	public SqStack()
	{   }
	
	public boolean isEmpty()
	{
		return stackList.isEmpty();
	}
	
	public void push(RuleNameObj  expession)
	{
	     stackList.addLast(expession);
	}
	
	public RuleNameObj  pop()
	{
	     return stackList.removeLast();
	}
	
	public RuleNameObj  top()
	{
		  return stackList.getLast();
	}
	
	public int  size()
	{
		return stackList.size();
	}
}
