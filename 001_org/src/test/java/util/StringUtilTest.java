/*
 * Checks that StringUtil.join puts the delimiter only between items and returns null for an empty
 * array, and that stripProblematicCharacters turns spaces into underscores and drops quotes.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class StringUtilTest {

	@Test
	public void joinPutsTheDelimiterBetweenItemsAndGivesNullForNone(){
		assertEquals("a/b/c", StringUtil.join(new String[]{"a", "b", "c"}, "/"));
		assertEquals("a", StringUtil.join(new String[]{"a"}, "/"));
		assertNull(StringUtil.join(new String[0], "/"));
	}

	@Test
	public void stripProblematicCharactersTurnsSpacesToUnderscoresAndDropsQuotes(){
		assertEquals("its_a_x", StringUtil.stripProblematicCharacters("it's a \"x\""));
	}
}
