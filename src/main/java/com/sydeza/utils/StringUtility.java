/*
 * Static string helpers with no shared state apart from the read-only charsArray table. They cover
 * blank checks, an MD5 hex digest, grouping digits in threes, replacing Vietnamese accented
 * letters with base letters, shortening text at a word boundary, and splitting bracketed pairs.
 * Two further helpers record the position of each alternative written inside parentheses and split
 * text while keeping fields at either end.
 */
package com.sydeza.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class StringUtility {
	
	/**
	 * Row 0 holds base letters; every accented letter in row i (i ≥ 1) maps to charAt(i-1) of row
	 * 0, e.g. row 11 "đ" maps to 'd'.
	 */
	private static String[] charsArray={"aAeEoOuUiIdDyY",
		"áàạảãâấầậẩẫăắằặẳẵ",
		"ÁÀẠẢÃÂẤẦẬẨẪĂẮẰẶẲẴ",
		"éèẹẻẽêếềệểễ",
		"ÉÈẸẺẼÊẾỀỆỂỄ",
		"óòọỏõôốồộổỗơớờợởỡ",
		"ÓÒỌỎÕÔỐỒỘỔỖƠỚỜỢỞỠ",
		"úùụủũưứừựửữ",
		"ÚÙỤỦŨƯỨỪỰỬỮ",
		"íìịỉĩ",
		"ÍÌỊỈĨ",
		"đ",
		"Đ",
		"ýỳỵỷỹ",
		"ÝỲỴỶỸ"};
	
	public static boolean isBlank(String string) {
		if(string == null) return true;
		// The literal text "null", in any letter case, also counts as blank.
		if(string.toLowerCase().equals("null")) return true;
		if(string.trim().equals("")) return true;
		return false;
	}
	
	//hash MD5
	public static String MD5Hash(String password){
		String result = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");			
			md.update(password.getBytes());
			byte[] digest = md.digest();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < digest.length; ++i) {
				// Masking makes each byte 0–255 and padding keeps two digits, e.g. 0x0A gives
				// "0a", so the result has 32 characters.
				String h = Integer.toHexString(digest[i] & 0xFF);
				while (h.length() < 2)
				   h = "0" + h;
		        
		        sb.append(h);
			}

		    result = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			result = "";
		}
		return result;
	}
	
	public static String FomatNumber(long number){
	 	try {
	 		String result = "";
			// Every value of zero or below returns "0", so the minus-sign step further down never
			// applies.
			if(number<=0) return "0";
 
			String str = Long.toString(number);
			// Peels off three digits from the right per pass, e.g. 1234567 gives "1.234.567".
			while(str.length()>3){
				
				if(!result.equals("")) result = "." + result;
				result = str.substring(str.length()-3, str.length()) + result;
				str = str.substring(0, str.length()-3);
			}
			if(str.length()>0){
				if(!result.equals("")) result = "." + result;
				result = str + result;
				
			}
			if(number<0) result = "-" + result;
			return result;
		} catch (Exception e) {
		}
		return Long.toString(number);
	}
	
	public static String FomatNumber(long number, String moneySplit){
	 	try {
	 		String minus = "";
	 		String result = "";
			// The sign is removed before grouping and prepended at the end, e.g. -1234567 with ","
			// gives "-1,234,567".
			if(number<0) {minus = "-";number = number*-1;}
			if(number>0){
 
			String str = Long.toString(number);
			while(str.length()>3){
				
				if(!result.equals("")) result = moneySplit + result;
				result = str.substring(str.length()-3, str.length()) + result;
				str = str.substring(0, str.length()-3);
			}
			if(str.length()>0){
				if(!result.equals("")) result = moneySplit + result;
				result = str + result;
				
			}
			if(number<0) result = "-" + result;
			}else{
				result = "0";
			}
			
			return minus + result;
		} catch (Exception e) {
		}

		return Long.toString(number);
	}
	
	public static String FomatNumber(String strNumber){
		try {
			String str = strNumber;
			String result = "";
			// Groups characters blindly, so the input should contain digits only; a null input
			// throws inside the try and is returned unchanged.
			while(str.length()>3){
				
				if(!result.equals("")) result = "." + result;
				result = str.substring(str.length()-3, str.length()) + result;
				str = str.substring(0, str.length()-3);
			}
			if(str.length()>0){
				if(!result.equals("")) result = "." + result;
				result = str + result;
			}
			return result;
		} catch (Exception e) {
		}
		return strNumber;
	}
	
 
	public static String FomatNumber(String strNumber, String moneySplit){
		try{
		String str = strNumber;
		String result = "";
		while(str.length()>3){
			
			if(!result.equals("")) result = moneySplit + result;
			result = str.substring(str.length()-3, str.length()) + result;
			str = str.substring(0, str.length()-3);
		}
		if(str.length()>0){
			if(!result.equals("")) result = moneySplit + result;
			result = str + result;
		}
		return result;
		}catch (Exception e) {
		}
		return strNumber;
	}
	
	public static String RemoveSignature(String str){
		String result=str;
		String organic=charsArray[0];
		if(str==null||str.equals("")) return "";
		// Each replace covers every occurrence in the string, e.g. "Đường" becomes "Duong".
		for(int i=1;i<charsArray.length;i++)
		{
			String signa=charsArray[i];
			for(int j=0;j<signa.length();j++)
				{
				Character character=signa.charAt(j);
				Character sorgan=organic.charAt(i-1);
				result=result.replace(character.toString(), sorgan.toString());
				}
			
		}
		return result;
		
	}

	public static String getLead(String str, int numChar) {
		String result = "";
		if(!isBlank(str)){ 
			result = str;
			
			if(result.length() > numChar){
				// Looks for the first space at or after numChar-7, e.g. numChar 20 searches from
				// index 13; a later space can make the result longer than numChar.
				int le = result.indexOf(" ", numChar-7);
				// With no space, or one only at index 0, the cut falls at exactly numChar.
				if(le <= 0) le = numChar;
				result = result.substring(0, le) + "...";
			}
		}
		return result;
	}

	public static String getFirstJsonString(String str) {
		
		str = str.substring(0, str.length()-1);  // remove last char;
		int last = str.lastIndexOf("]");	
		// For input shaped like "[[1,2],abc]", keeps up to the last ']' after dropping the final
		// character, giving "[1,2]".
		String result = str.substring(1,last+1);
		return result;
	}
	
	public static String getSecondJsonString(String str) {
		
		str = str.substring(0, str.length()-1);  // remove last char;
		str = str.substring(1);  // remove first char;
		int last = str.lastIndexOf("]");	
		// Skipping past the last ']' and the comma after it gives "abc" for "[[1,2],abc]".
		String result = str.substring(last+2);
		return result;
	}
	
	public static boolean checkIsNumber(String str) {
		if(str==null||str.length()<=0) return false;
		// Accepts unsigned digits with an optional decimal part: "12.5" passes, while "-1" and
		// ".5" fail.
		return str.matches("\\d+(?:\\.\\d+)?");
	}
	
	
	
	public static boolean getClickableString(String inputString,List<String> cuttedStrings, List<Integer> start, List<Integer> end)
	{
		try {
			boolean result=true;
			List<String> arrStrWord = new ArrayList<String>();
			List<Integer> tstart = new ArrayList<Integer>();
			List<Integer> tend = new ArrayList<Integer>();
			if(inputString != null && inputString.length()>0)
			{
				{
					boolean isCutting = true;
					int cur = 0;
					while(isCutting){
						// Searching resumes at the previous ')', and an unmatched '(' stops the
						// scan.
						int st = inputString.indexOf("(", cur);
						if(st<0) { isCutting = false;}
						else{
							cur = inputString.indexOf(")", st);
							if(cur<0) isCutting = false;
							else{
								String word = inputString.substring(st+1, cur);
								word = word.replace("/", ",");// tach o day ne
								word = word.replace("-", ",");
								word = word.replace("|", ",");
								String[] arrWord = word.split(",");
								
								// Offsets index into inputString: for "go (a/bc)", "a" gets start
								// 4 and end 4, and "bc" gets start 6 and end 7, so end is the last
								// character's index.
								int curPos = st;
								for(int j =0; j< arrWord.length;j++){	
									String str = arrWord[j];
								
								arrStrWord.add(str);
								tstart.add(curPos+1);
								tend.add(curPos + str.length());
								curPos += str.length() + 1;
								}
							}
						}		
						
					}
				}
			}
			// Results are appended to the caller's lists without clearing them, and the method
			// returns true whenever it completes.
			if(start!=null) start.addAll(tstart);
			if(end!=null) end.addAll(tend);
			if(cuttedStrings!=null) cuttedStrings.addAll(arrStrWord);
			return result;
		} catch (Exception e) {
			throw e;
		}
		
	}
	
	public static String[] splitStringWithCheckStartEnd(String list, String vChar)
	{
		try {
			
			// startsWith treats vChar literally while split treats it as a regex.
			if(list.startsWith(vChar))
			{
				list=" "+list;
			}
			if(list.endsWith(vChar))
			{
				// Padding a space keeps edge fields, since split drops trailing empty strings;
				// e.g. "a,b," gives "a", "b" and " ".
				list+=" ";
			}
			
			return list.split(vChar);
			
		} catch (Exception e) {
			throw e;
		}
		
	}
}
