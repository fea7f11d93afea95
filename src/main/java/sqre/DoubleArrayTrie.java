package sqre;

import java.util.Arrays;
import java.util.Vector;

/*
 * Double array trie of the variable words.
 * state 1 is the root; a char c leads from state s to base[s]+c+1,
 * code 0 marks the end of a word; check[t] holds the state that owns t,
 * 0 when t is free.
 */
public class DoubleArrayTrie
{
	private  int[]           base  = new int[1024];
	private  int[]           check = new int[1024];
	
	/**
	 * Marks the root's slot as taken, so relocate never picks a base that puts a child on state 1.
	 */
	public DoubleArrayTrie()
	{   check[1] = -1;   }
	
	//state after code from s, 0 when there is none
	private int  next(int s, int code)
	{
		int t = base[s] + code;
		if(base[s] == 0 || t >= check.length || check[t] != s)
			return 0;
		return t;
	}
	
	private int  walk(String word)
	{
		int s = 1;
		for(int i = 0; i < word.length() && s != 0; i++)
			s = next(s, word.charAt(i) + 1);
		return s;
	}
	
	public boolean isPrefixWord(String word)
	{   return walk(word) != 0;   }
	
	public boolean Exists(String word)
	{
		int s = walk(word);
		return s != 0 && next(s, 0) != 0;
	}
	
	public void  Insert(String word)
	{
		int s = 1;
		for(int i = 0; i <= word.length(); i++)
		{
			int code = (i < word.length()) ? word.charAt(i) + 1 : 0;
			int t = next(s, code);
			if(t == 0)
			{
				// If s has no base yet, or the slot belongs to another state, move all children of
				// s so the new code fits too.
				if(base[s] == 0 || owner(base[s] + code) != 0)
					relocate(s, code);
				t = base[s] + code;
				check[t] = s;
			}
			s = t;
		}
	}
	
	//check[t], growing the arrays to hold t
	private int  owner(int t)
	{
		if(t >= check.length)
		{
			// Doubling keeps growth amortised, and t + 1 covers a jump past twice the length.
			int len = Math.max(t + 1, check.length * 2);
			base  = Arrays.copyOf(base, len);
			check = Arrays.copyOf(check, len);
		}
		return check[t];
	}
	
	private Vector<Integer>  children(int s)
	{
		Vector<Integer>  codes = new Vector<Integer>();
		// Codes run up to Character.MAX_VALUE + 1 because chars are stored shifted by one.
		for(int code = 0; base[s] != 0 && code <= Character.MAX_VALUE + 1
				&& base[s] + code < check.length; code++)
			if(check[base[s] + code] == s)
				codes.add(code);
		return codes;
	}
	
	//move the children of s to a new base where code is free too
	private void  relocate(int s, int code)
	{
		Vector<Integer>  codes = children(s);
		int               b = 0;
		boolean        free = false;
		while(!free)
		{
			b++;
			free = owner(b + code) == 0;
			for(int i = 0; free && i < codes.size(); i++)
				free = owner(b + codes.get(i)) == 0;
		}
		//the children's own children point at their new states
		for(int t = 0; t < check.length; t++)
			if(check[t] > 0 && check[check[t]] == s)
				check[t] = b + check[t] - base[s];
		for(int i = 0; i < codes.size(); i++)
		{
			int from = base[s] + codes.get(i), to = b + codes.get(i);
			base[to]    = base[from];
			check[to]   = s;
			base[from]  = 0;
			check[from] = 0;
		}
		// Set last, because both loops above need the old base to find the old positions.
		base[s] = b;
	}
}
