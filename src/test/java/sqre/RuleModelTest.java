/*
 * Tests RuleModel against a fixed vocabulary: setUp defines four list variables plus a file-backed
 * "place" variable read from a temporary UTF-8 file. Each test adds VarRule, RegRule or MergeRule
 * objects, must call InitRules before querying, and then checks the 1/0/-1 results of
 * ExecuteOneRule, ExecuteRules, ExecuteOneRuleDelete or HitRules. The helpers flatten the word
 * list for string comparison, build order-sensitive rules, and capture what main methods print.
 */
package sqre;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.TreeSet;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

public class RuleModelTest
{
	/**
	 * Rebuilt by setUp before every test, so rules added in one test never leak into another.
	 */
	private RuleModel   model;

	@Before
	public void setUp() throws Exception
	{
		model = new RuleModel();
		model.AddVariable("brand", "王老吉,Apple");
		model.AddVariable("brand2", "王老");
		model.AddVariable("good", "tasty,great");
		model.AddVariable("bad", "awful");
		// Holds one word per line, so "place" gets "Beijing" and "上海" and is matched like the list
		// variables.
		File file = File.createTempFile("place", ".txt");
		file.deleteOnExit();
		Files.write(file.toPath(), "Beijing\n上海\n".getBytes("UTF-8"));
		model.AddFileVariable("place", file.getPath());
	}

	/**
	 * Joins each matched item as "variable@charOffset" with single spaces, for example "brand@7
	 * brand@15".
	 */
	private String words(String text)
	{
		String s = "";
		for(WordItem item : model.GetWItemList(text))
			s += item.word + "@" + item.pos + " ";
		return s.trim();
	}

	/**
	 * Calling setMatchDirection(1) makes the rule order-sensitive: "brand+good" then matches
	 * "apple tasty" but not "tasty apple", while an undirected rule matches both.
	 */
	private VarRule direction(String name, String srule)
	{
		VarRule rule = new VarRule(name, srule);
		rule.setMatchDirection(1);
		return rule;
	}

	/**
	 * Passing the rule name as the assertion message identifies which rule's array differed.
	 */
	private void assertResults(String ruleName, String[] texts, int... want)
	{
		int[] got = new int[texts.length];
		for(int i = 0; i < texts.length; i++)
			got[i] = model.ExecuteOneRule(ruleName, texts[i]);
		assertArrayEquals(ruleName, want, got);
	}

	@Test
	public void findsLongestLowerCasedWordsAtCharPositions()
	{
		model.AddFileVariable("none", "no/such/file.txt");
		assertTrue(model.InitRules());
		assertEquals("brand@7 brand@15", words("I love 王老吉 and Apple"));
		// 王老 maps to brand2 because 王老吉 is absent, 上海 starts after "王老 在" at 4, and "BEIJING"
		// matches the file entry "Beijing" case-insensitively. The unreadable file added above
		// does not make InitRules fail.
		assertEquals("brand2@0 place@4 place@7", words("王老 在上海 BEIJING"));
	}

	@Test
	public void initRulesRejectsBadRuleAndRunsAgain()
	{
		model.AddRule(new VarRule("bad_or", "brand|good"));
		// "|" outside a group makes "brand|good" invalid, so InitRules returns false until the
		// rule is deleted.
		assertFalse(model.InitRules());
		model.deleteRule("bad_or");
		// Once deleted, the name is unknown and ExecuteOneRule reports -1.
		assertEquals(-1, model.ExecuteOneRule("bad_or", "apple"));
		model.AddRule(direction("bg", "brand+good"));
		model.AddRule(direction("pg", "(brand|place)+good"));
		assertTrue(model.InitRules());
		model.AddRule(new VarRule("b", "brand"));
		assertTrue(model.InitRules());
		assertEquals(1, model.ExecuteOneRule("bg", "apple tasty"));
		assertEquals(1, model.ExecuteOneRule("pg", "beijing great"));
	}

	@Test
	public void varRuleAnyOrder()
	{
		model.AddRule(new VarRule("any", "brand+good-bad"));
		model.AddRule(new VarRule("groups", "(brand|place)+(good|bad)"));
		model.InitRules();
		assertResults("any", new String[]{"tasty apple", "apple tasty awful"}, 1, 0);
		assertResults("groups", new String[]{"beijing is great", "awful"}, 1, 0);
	}

	@Test
	public void varRuleSameDirection()
	{
		model.AddRule(direction("plus", "brand+good"));
		model.AddRule(direction("notFirst", "-bad+brand"));
		model.AddRule(direction("notLast", "brand-bad"));
		model.AddRule(direction("notChainLast", "brand-bad-place"));
		model.AddRule(direction("notChain", "brand-bad-place+good"));
		model.AddRule(direction("group", "(brand|place)+good+bad"));
		model.InitRules();
		assertResults("plus", new String[]{"apple tasty", "tasty apple"}, 1, 0);
		assertResults("notFirst", new String[]{"apple awful", "awful apple"}, 1, 0);
		assertResults("notLast", new String[]{"apple", "apple awful", "awful apple"}, 1, 0, 1);
		assertResults("notChainLast", new String[]{"awful apple", "apple tasty", "apple beijing"}, 1, 1, 0);
		assertResults("notChain", new String[]{"apple tasty", "apple beijing tasty"}, 1, 0);
		assertResults("group", new String[]{"beijing great awful", "great beijing awful"}, 1, 0);
	}

	@Test
	public void regRuleOverVariableNames()
	{
		model.AddRule(new RegRule("re", "brand.*good"));
		model.InitRules();
		assertResults("re", new String[]{"apple, then tasty", "tasty apple"}, 1, 0);
		model.AddRule(new RegRule("near", "brand.{0,9}good"));
		model.InitRules();
		assertResults("near", new String[]{"we all say that apple is tasty", "apple, we all say it is tasty"}, 1, 0);
	}

	@Test
	public void mergeRuleAndRuleExpressions()
	{
		model.AddRule(new VarRule("b", "brand"));
		model.AddRule(new VarRule("g", "good"));
		model.AddRule(new VarRule("x", "(bad|place)"));
		model.AddRule(new MergeRule("m", "b-x"));
		model.InitRules();
		assertResults("m", new String[]{"apple", "apple in beijing", "apple"}, 1, 0, 1);
		assertEquals(1, model.ExecuteRules("b + (g | x)", "apple awful"));
		assertEquals(0, model.ExecuteRules("b + (g | x)", "apple"));
		// A trailing operator makes the expression unparsable, giving -1 rather than 0.
		assertEquals(-1, model.ExecuteRules("b+", "apple"));
	}

	@Test
	public void hitRulesOfEveryKind()
	{
		model.AddRule(new VarRule("grp", "(brand|place)"));
		model.AddRule(new VarRule("b", "brand"));
		model.AddRule(new VarRule("bg", "brand+good"));
		model.AddRule(direction("gb", "good+brand"));
		model.AddRule(new VarRule("bad", "bad"));
		model.AddRule(new RegRule("re", "brand.*good"));
		model.AddRule(new MergeRule("m", "b-bad"));
		model.InitRules();
		// The TreeSet sorts the hits so their order does not matter; "gb" misses because brand
		// comes before good here, and "bad" misses because awful is absent.
		assertEquals("[b, bg, grp, m, re]",
				new TreeSet<String>(model.HitRules("Apple tastes great")).toString());
	}

	@Test
	public void executeOneRuleDeleteKeepsNothing()
	{
		model.AddRule(new VarRule("b", "brand"));
		model.InitRules();
		assertEquals(1, model.ExecuteOneRuleDelete("brand+good", "apple tasty"));
		assertEquals(0, model.ExecuteOneRuleDelete("brand+good", "apple"));
		assertEquals(1, model.ExecuteOneRuleDelete("(brand|place)-bad", "beijing"));
		assertEquals(-1, model.ExecuteOneRuleDelete("brand|good", "apple"));
		// The one-off expressions above were not kept, so only the rule "b" can hit.
		assertEquals(new Vector<String>(java.util.Arrays.asList("b")), model.HitRules("apple tasty"));
	}

	private String printed(Runnable main)
	{
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf));
		// The finally block restores System.out even if main throws.
		try { main.run(); }
		finally { System.setOut(out); }
		return buf.toString();
	}

	@Test
	public void examplesPrint()
	{
		String hits = printed(() -> RuleModel.main(new String[]{"Apple tastes great", "awful"}));
		// Accepts both orders of the two hit names, since the printed order is not fixed.
		assertTrue(hits, hits.matches("(?s)Apple tastes great -> \\[(praise, brand_first|brand_first, praise)\\]\\s+awful -> \\[\\]\\s*"));
		assertEquals("OK", printed(() -> RegRule.main(new String[0])).trim());
	}
}
