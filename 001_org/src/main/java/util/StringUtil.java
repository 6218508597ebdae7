/*
 * Static helpers that join an array with a delimiter and replace spaces with underscores while
 * dropping quotes.
 */
package util;

public class StringUtil {

	public static String join(String[] str, String delim){
		String retval = null;
		// An empty array yields null rather than an empty string.
		if(str.length > 0){
			retval = new String();
			for(int i = 0; i < str.length - 1; i++){
				retval += str[i] + delim;
			}
			retval += str[str.length-1];
		}
		return retval;
	}
	
	public static String stripProblematicCharacters(String input){
		String retVal = input;
		retVal = retVal.replaceAll(" ", "_");
		retVal = retVal.replaceAll("'", "");
		retVal = retVal.replaceAll("\"", "");
		return retVal;
	}
}
